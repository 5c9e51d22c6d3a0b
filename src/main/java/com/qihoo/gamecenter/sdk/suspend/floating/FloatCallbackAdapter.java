/*
 * Receives icon download results for FloatingIconManager and resubmits a failed download through
 * the manager's loadIconAsync, at most once per URL.
 */
package com.qihoo.gamecenter.sdk.suspend.floating;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.core.task.image.ImageDownloadListener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class FloatCallbackAdapter implements ImageDownloadListener {

    final FloatingIconManager manager;
    /**
     * Records every URL already resubmitted, and add returning false blocks a second retry; it is
     * a concurrent set because downloads run on the manager's thread pool.
     */
    private final Set<String> retried = ConcurrentHashMap.newKeySet();

    FloatCallbackAdapter(FloatingIconManager manager) {
        this.manager = manager;
    }
    /**
     * Any nonzero code or empty path resubmits the same URL, once for each URL.
     */
    @Override
    public void onImageDownloaded(String path, String url, int code) {

        // 下载失败或没有得到本地路径时重新下载一次
        if((code!=0 || TextUtils.isEmpty(path)) && retried.add(url)) {
            // Uses the manager's stored context, which is set only once init succeeds.
            manager.loadIconAsync(url, manager.context);
        }
    }
}
