/*
 * Reads device identifiers and caches each one in a static field, so it is fetched only the first
 * time. Reads that throw are cached as "" and not retried. getDeviceHash hashes the IMEI, serial
 * and Android id together through HashUtil.
 */
package com.qihoo.gamecenter.sdk.suspend.core.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

@SuppressLint({"DefaultLocale"})
public class DeviceInfo
{
  public static final int sdkVersion = Build.VERSION.SDK_INT;

  // Lowercased with the default locale, which is why the DefaultLocale lint warning is suppressed
  // on the class.
  private static final String product = Build.PRODUCT.toLowerCase();
  public static final String model = Build.MODEL.toLowerCase();
  private static final String manufacturer = Build.MANUFACTURER.toLowerCase();
  private static final String display = Build.DISPLAY.toLowerCase();
  private static String imei;
  private static String androidId;
  private static String serialNumber;
  private static String hashedImei;
  private static String deviceHash;

  public static String getSerialNumber()
  {
    if (serialNumber == null) {
      try {
        // The hidden SystemProperties class is reached by reflection. get is static, so the class
        // object passed as receiver is not used. Any failure caches "".
        Class systemProperties = Class.forName("android.os.SystemProperties");

        serialNumber = (String)systemProperties.getMethod("get", new Class[] { String.class }).invoke(systemProperties, new Object[] { "ro.serialno" });
      }
      catch (Exception e) {
        serialNumber = "";
      }
    }
    return serialNumber;
  }

  public static String getAndroidId(ContentResolver resolver)
  {
    // A null result is not cached, so the lookup is repeated on the next call.
    if (androidId == null)
      androidId = Settings.System.getString(resolver, Settings.System.ANDROID_ID);
    return androidId;
  }

  public static String getImei(Context context)
  {
    if (imei == null)
      try {
        // Any exception, such as a missing permission, caches "". A null device id is left
        // uncached and is read again next time.
        imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      }
      catch (Exception e) {
        imei = "";
      }
    return imei;
  }

  public static String getHashedImei(Context context)
  {
    // With a null context and nothing cached, this returns null.
    if ((hashedImei == null) && (context != null)) {
      hashedImei = HashUtil.hash(getImei(context));
    }
    return hashedImei;
  }

  // The three ids are concatenated with no separator before hashing, and the result is cached.
  // context must be non-null.
  public static String getDeviceHash(Context context) {
    if (deviceHash == null) {
      deviceHash = HashUtil.hash(getImei(context) + getSerialNumber() + getAndroidId(context.getContentResolver()));
    }
    return deviceHash;
  }
}
