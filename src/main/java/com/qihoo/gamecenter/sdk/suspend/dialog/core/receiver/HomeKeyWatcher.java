/*
 * Watches for the ACTION_CLOSE_SYSTEM_DIALOGS broadcast by registering a HomeKeyReceiver, built
 * with a reference to this watcher, on the stored Context. The registered flag pairs register with
 * unregister, so repeated calls of either do nothing extra.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {

    private Context context;

    private IntentFilter intentFilter;

    private HomeKeyReceiver receiver;

    private boolean registered = false;

    /**
     * Held with package visibility; stays null until setListener is called.
     */
    CloseDialogListener listener;

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    /**
     * A receiver is built only when none is registered, so a later unregister finds the one that
     * is.
     */
    public void register() {
        if (!registered) {
            intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            receiver = new HomeKeyReceiver(this);
            context.registerReceiver(receiver, intentFilter);
            registered = true;
        }
    }

    public void setListener(CloseDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before the first register. If unregisterReceiver throws, the exception is
     * printed and registered stays true.
     */
    public void unregister() {
        if (receiver != null) {
            try {
                if (registered) {
                    context.unregisterReceiver(receiver);
                    registered = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
