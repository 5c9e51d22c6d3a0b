/*
 * Encrypts bytes with an RSA public key embedded as Base64, building one shared RsaKey on first
 * use. It returns null when the key cannot be built or encryption throws.
 */
package com.qihoo.gamecenter.sdk.suspend.core.util;

import android.util.Base64;

import com.qihoo.gamecenter.sdk.suspend.crypto.RsaKey;

public class RsaCipher
{
  private static RsaKey cipher = null;

  public static byte[] encrypt(byte[] data)
  {
    // A failed build leaves cipher null, so each later call tries again.
    if (cipher == null) {
      try {
        byte[] publicKey = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYVdFA7AueC2diNT/RP+EksTpyv6JLJfT23c2O6TWY0IyLwjGe4VL48GPJhCQcbzzNbEbiMIjVSP0yOilosruoJaxBANLhsODZ5IfRAazGeXxe7rlIvFF8baXubmvL93HUFLvC7bcotE04pol15Aa1jfQzT6jpXZsoXuLPh+vzZwIDAQAB", 0);
        cipher = new RsaKey(publicKey);
      }
      catch (Exception e) {
      }
    }
    try {
      if (cipher != null) {
        return cipher.encrypt(data);
      }
      return null;
    }
    catch (Exception e)
    {
    }
    return null;
  }
}
