package com.qihoo.gamecenter.sdk.suspend.core.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class DownloadHelper {

    /**
     * Fetches the url into the file at path. Returns false when the server answers with another
     * status than 200; an IOException passes up. The file only appears once it is complete.
     */
    public static boolean download(Context context, String url, String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(path);
            // The temporary file sits in the target's directory so the rename stays within one
            // file system. Its unique name keeps concurrent downloads apart.
            File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closed before the rename so all bytes are written first.
                out.close();
                in.close();
            }
            // A failed rename also returns false.
            return part.renameTo(file);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The answer's text when the status is 200, else null; the connection is closed after.
     */
    public static String readText(HttpURLConnection conn) throws IOException {
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The "\\A" delimiter makes next() return the whole body as one token. An empty body
            // throws NoSuchElementException.
            return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } finally {
            // Runs on the non-200 path and on exceptions as well.
            conn.disconnect();
        }
    }
}
