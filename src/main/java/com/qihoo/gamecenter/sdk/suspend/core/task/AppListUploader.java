/*
 * Builds a form body from three pairs, posts it to ServerUrls.floatFilterUrl, and returns the
 * answer text through DownloadHelper.readText.
 */
package com.qihoo.gamecenter.sdk.suspend.core.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.core.download.DownloadHelper;
import com.qihoo.gamecenter.sdk.suspend.core.url.ServerUrls;
import com.qihoo.gamecenter.sdk.suspend.core.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.suspend.core.util.KeyValuePair;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a package list to the server's float filter.
 */
public class AppListUploader {

    /**
     * Posts the key, the packages (comma separated) and the device hash; returns the server's
     * answer, or null on any failure.
     */
    public static String upload(Context context, String key, List packages) {
        List<KeyValuePair> params = new ArrayList<KeyValuePair>();
        params.add(pair("appkey", key));
        // For example, ["a.b","c.d"] joins to "a.b,c.d", and an empty list gives an empty value.
        params.add(pair("pkgs", TextUtils.join(",", packages)));
        params.add(pair("m2", DeviceInfo.getDeviceHash(context)));
        StringBuilder body = new StringBuilder();
        for (KeyValuePair param : params) {
            // Pairs are joined with & in list order and each value is escaped, so the commas
            // travel as %2C, as in appkey=k&pkgs=a.b%2Cc.d followed by &m2= and the escaped hash.
            body.append(body.length() == 0 ? "" : "&").append(param.getName()).append('=')
                    .append(Uri.encode(param.getValue()));
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrls.floatFilterUrl).openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            // The body is finished and closed before readText reads the status.
            out.close();
            // Null when the status is not 200; readText also disconnects.
            return DownloadHelper.readText(conn);
        } catch (Exception e) {
            SuspendLogger.log("AppListUploader", "upload failed: " + e);
            return null;
        }
    }

    private static KeyValuePair pair(String name, String value) {
        KeyValuePair pair = new KeyValuePair();
        pair.setName(name);
        pair.setValue(value);
        return pair;
    }
}
