/*
 * Checks two helpers. RsaCipher with its built-in key turns 117 input bytes into a 128-byte block
 * and returns null for 118 bytes. DeviceInfo's device hash is the lowercase hex MD5 of the IMEI,
 * serial number and Android ID joined in that order.
 */
package com.qihoo.gamecenter.sdk.suspend.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void encryptsWithTheBuiltInKeyAndGivesNullForTooLongInput() {
        assertEquals(128, RsaCipher.encrypt(new byte[117]).length);
        assertNull(RsaCipher.encrypt(new byte[118]));
    }

    @Test
    public void deviceHashIsTheMd5OfTheDevicesIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String ids = DeviceInfo.getImei(app) + DeviceInfo.getSerialNumber() + DeviceInfo.getAndroidId(app.getContentResolver());
        byte[] md5 = MessageDigest.getInstance("MD5").digest(ids.getBytes("UTF-8"));
        // A %032x format of a positive BigInteger pads with leading zeros, so a digest whose first
        // byte is zero still gives all 32 digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), DeviceInfo.getDeviceHash(app));
    }
}
