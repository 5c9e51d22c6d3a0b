package com.qihoo.gamecenter.sdk.suspend.dialog.core.receiver;

/**
 * @功能：监听接口
 */
public interface CloseDialogListener {
    /**
     * 点击home键
     */
    public void onHomeKey();

    /**
     * 点击Recent键
     */
    public void onRecentKey();
}
