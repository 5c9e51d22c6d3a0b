/*
 * Callback interface that receives one UploadResult through onResult.
 */
package com.qihoo.gamecenter.sdk.suspend.core.task;

public interface UploadCallback {
    void onResult(UploadResult result);
}
