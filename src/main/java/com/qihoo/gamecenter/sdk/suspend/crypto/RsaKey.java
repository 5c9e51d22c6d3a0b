/*
 * Parses the key once, in the constructor, and encrypts single blocks with it.
 */
package com.qihoo.gamecenter.sdk.suspend.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * An RSA public key given in X.509 form, encrypting with PKCS#1 padding.
 */
public class RsaKey {

    private final PublicKey key;

    public RsaKey(byte[] x509PublicKey) throws GeneralSecurityException {
        // Bytes that are not a valid X.509 RSA public key make this throw.
        key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509PublicKey));
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        // A new Cipher per call keeps calls independent; PKCS#1 padding limits each input to the
        // key length minus 11 bytes, for example 245 bytes for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
