package com.qihoo.gamecenter.sdk.suspend.core.task.image;

/**
 * Told when an image download ends: the cached path ("" on failure), the url and the error code
 * (0 when none).
 */
public interface ImageDownloadListener {
    void onImageDownloaded(String path, String url, int code);
}
