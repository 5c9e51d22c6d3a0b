package com.qihoo.gamecenter.sdk.common.resource;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the SDK's art from an asset pack: a zip whose entries are named by the decimal id.
 */
public class DrawableLoader {

    /** The bytes of the entry, or null when the pack or the entry is missing. */
    public static byte[] loadBytes(Context context, String path, int id) {
        try {
            // The pack is opened and scanned from the start on every call.
            ZipInputStream zip = new ZipInputStream(context.getAssets().open(path));
            try {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.getName().equals(String.valueOf(id))) {
                        // At this point the stream yields only the current entry's bytes and stops
                        // at its end.
                        return readAll(zip);
                    }
                }
            } finally {
                // Also runs after the early return above.
                zip.close();
            }
        } catch (Exception e) {
            // Any error, a missing asset included, ends in null.
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The entry as a drawable for this screen, or null. */
    public static Drawable loadDrawable(Context context, String path, int id) {
        byte[] data = loadBytes(context, path, id);
        if (data == null) {
            return null;
        }
        // Bytes that are not an image decode to a null bitmap.
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length));
    }
}
