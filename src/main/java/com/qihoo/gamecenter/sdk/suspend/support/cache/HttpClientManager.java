package com.qihoo.gamecenter.sdk.suspend.support.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.core.util.HashUtil;

import java.io.File;

/**
 * The SDK's image cache: one file per URL, named by the URL's MD5, in a folder on external storage.
 */
public class HttpClientManager {

    private static final HttpClientManager instance = new HttpClientManager();

    public static HttpClientManager getInstance() {
        return instance;
    }

    private static File file(String url) {
        // The path depends only on the URL's hash and the external storage root, so download and
        // lookup agree on one file.
        return new File(new File(Environment.getExternalStorageDirectory(), "360sdk/cache"), HashUtil.hash(url));
    }

    /** Where the image of the url is to be stored; the folder is made when missing. */
    public String getDownloadPath(String url) {
        File file = file(url);
        // Its result is not used; it is also false when the folder already exists.
        file.getParentFile().mkdirs();
        return file.getPath();
    }

    /** The stored image's path, or "" when the url has not been downloaded. */
    public String getCachedPath(String url) {
        File file = file(url);
        // A directory at that path counts as not cached.
        return file.isFile() ? file.getPath() : "";
    }

    /** The stored image of the url, or null. */
    public Bitmap getBitmap(String url) {
        String path = getCachedPath(url);
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }
}
