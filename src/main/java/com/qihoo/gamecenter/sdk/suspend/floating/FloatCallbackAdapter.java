package com.qihoo.gamecenter.sdk.suspend.floating;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.core.task.image.DownloadListener2;

class FloatCallbackAdapter implements DownloadListener2{

    final FloatingIconManager manager;

    FloatCallbackAdapter(FloatingIconManager manager) {
        this.manager = manager;
    }
    /**
     * Any nonzero code or empty path resubmits the same URL, with no limit on attempts.
     */
    @Override
    public void onImageDownloaded(String path, String url, int code) {

        // 下载失败或没有得到本地路径时重新下载
        if(code!=0 || TextUtils.isEmpty(path)) {
            manager.loadIconAsync(url, manager.context);
        }
    }
}
