/*
 * load keeps the app name for the callback, and the server text is read on a worker thread.
 * onPostExecute then parses it on the main thread and calls ConfigCallback once with the state,
 * the raw text, the entries on success and the app name.
 */
package com.qihoo.gamecenter.sdk.suspend.config;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.core.download.DownloadHelper;
import com.qihoo.gamecenter.sdk.suspend.core.url.ServerUrls;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the floating menu configuration of an app from the server in the background. The answer
 * is {"errno":0,"data":[entry, ...]}; any other answer, status or error is reported as state 1.
 */
public class ConfigLoader extends AsyncTask<String, Integer, String> {

    private final ConfigCallback callback;
    private String appName;

    public ConfigLoader(Context context, ConfigCallback callback) {
        this.callback = callback;
    }

    public void load(String appName, String token) {
        this.appName = appName;
        // Query parameters are appended directly to floatConfUrl, each value escaped by
        // Uri.encode; an AsyncTask runs only once, so every load needs a new loader.
        execute(ServerUrls.floatConfUrl + "appname=" + Uri.encode(appName) + "&token=" + Uri.encode(token)
                + ServerUrls.osParam);
    }

    public boolean isRunning() {
        // Both PENDING, before load, and FINISHED, after onPostExecute, give false.
        return getStatus() == Status.RUNNING;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            return DownloadHelper.readText((HttpURLConnection) new URL(urls[0]).openConnection());
        } catch (Exception e) {
            SuspendLogger.log("ConfigLoader", "load failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        ArrayList menus = new ArrayList();
        int state = 1;
        try {
            JSONObject answer = new JSONObject(result);
            JSONArray data = answer.getJSONArray("data");
            // errno is treated as 1 when absent. For example, {"errno":0,"data":[]} gives state 0
            // with an empty list, while an answer with no data array or a null result is caught
            // and stays state 1.
            if (answer.optInt("errno", 1) == 0) {
                for (int i = 0; i < data.length(); i++) {
                    menus.add(new CurrgameConfigEntity(data.getJSONObject(i)));
                }
                state = 0;
            }
        } catch (Exception e) {
            SuspendLogger.log("ConfigLoader", "bad answer: " + result);
        }
        if (callback != null) {
            // On failure menus is passed as null, never as a partly filled list.
            callback.onResult(state, result, state == 0 ? menus : null, appName);
        }
    }
}
