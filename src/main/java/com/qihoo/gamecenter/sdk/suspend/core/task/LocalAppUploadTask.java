/*
 * Uploads a list of installed app package names to a server in the background, then applies the
 * server's answer to two stored package lists. doInBackground sends the first list through
 * AppListUploader and wraps a non-null answer in an UploadResult. onPostExecute runs afterwards on
 * the main thread and does nothing for a null result. Otherwise it hands the result to the
 * callback and then either replaces the stored "pkg" and "gpkg" arrays in FloatPrefs, or merges
 * only the new names into them and registers each new name with RemoteTaskManager.
 */
package com.qihoo.gamecenter.sdk.suspend.core.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPrefs;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteTaskManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalAppUploadTask extends AsyncTask<List, Integer, UploadResult>
{
  private String key;
  private Context context;
  private UploadCallback callback;
  /**
   * Chooses how the answer is applied: true overwrites the stored lists and reloads
   * RemoteTaskManager, false merges new names into them.
   */
  private boolean saveToLocal;

  public LocalAppUploadTask(Context context, String key, UploadCallback callback, boolean saveToLocal)
  {
    this.context = context;
    this.key = key;
    this.callback = callback;
    this.saveToLocal = saveToLocal;
  }

  /**
   * Only packageLists[0] is uploaded. The result is null when the key is empty, no list is given,
   * or the uploader returns null.
   */
  protected UploadResult doInBackground(List[] packageLists)
  {
    UploadResult uploadResult = null;
    if ((!TextUtils.isEmpty(this.key)) && (packageLists != null) && (packageLists.length >= 1))
    {
      SuspendLogger.debug("UploadLocalAppPackagesTask", "--------------------------------start to upload apps to server.--------------------------");

      String answer = AppListUploader.upload(this.context, this.key, packageLists[0]);
      if (answer != null)
      {
        uploadResult = new UploadResult(answer);
      }
    }
    return uploadResult;
  }

  protected void onPostExecute(UploadResult uploadResult)
  {
    JSONArray strategyPackages = null;
    JSONArray floatPackages;
    JSONObject floatList;
    JSONObject strategyList;
    JSONArray received;

    super.onPostExecute(uploadResult);

    if (uploadResult != null)
    {
      SuspendLogger.debug("UploadLocalAppPackagesTask", "onPostExecute:" + uploadResult.rawResponse);

      // The callback runs before FloatPrefs is written, so a callback that reads the prefs still
      // sees the old lists.
      if (this.callback != null) {
        this.callback.onResult(uploadResult);
      }
      if (this.saveToLocal) {
        try {
          // Each key present in the answer is stored as its own one-key object, for example
          // {"pkg":[...]}. A key missing from the answer leaves its stored value unchanged. A
          // parse error skips the remaining writes.
          JSONObject answer = new JSONObject(uploadResult.data);

          if (answer.has("pkg"))
          {
            JSONObject wrapped = new JSONObject();
            wrapped.put("pkg", answer.optJSONArray("pkg"));
            FloatPrefs.setFloatShowFlag(this.context, wrapped.toString());
          }

          if (answer.has("gpkg"))
          {
            JSONObject wrapped = new JSONObject();
            wrapped.put("gpkg", answer.optJSONArray("gpkg"));
            FloatPrefs.setStrategyPackageNames(this.context, wrapped.toString());
          }
        }
        catch (JSONException e) {
          e.printStackTrace();
        }
        // Runs even when parsing failed, so RemoteTaskManager reloads from whatever is stored at
        // that point.
        RemoteTaskManager.getInstance().reloadPackages();
      }
      else if (!TextUtils.isEmpty(uploadResult.data)) {
        // merge the packages reported by the server into the stored lists
        try {
          JSONObject answer = new JSONObject(uploadResult.data);

          String storedFloat = FloatPrefs.getFloatShowFlag(this.context);
          String storedStrategy = FloatPrefs.getStrategyPackageNames(this.context);

          // getJSONArray throws when the stored object has no "pkg" key, and that ends the whole
          // merge with nothing written.
          if (!TextUtils.isEmpty(storedFloat)) {
            floatList = new JSONObject(storedFloat);
            if (floatList != null)
              floatPackages = floatList.getJSONArray("pkg");
            else
              floatPackages = null;
          }
          else
          {
            floatPackages = null;
            floatList = null;
          }
          if (!TextUtils.isEmpty(storedStrategy))
          {
            strategyList = new JSONObject(storedStrategy);
            if (strategyList != null)
              strategyPackages = strategyList.getJSONArray("gpkg");
          }
          else
          {
            strategyList = null;
          }

          // These defaults let the first merge, when nothing is stored yet, start from empty
          // objects and arrays.
          if (floatList == null) {
            floatList = new JSONObject();
          }
          if (floatPackages == null) {
            floatPackages = new JSONArray();
          }
          if (strategyList == null) {
            strategyList = new JSONObject();
          }
          if (strategyPackages == null) {
            strategyPackages = new JSONArray();
          }
          if (answer.has("pkg")) {
            received = answer.getJSONArray("pkg");
            if ((received != null) && (received.length() > 0))
            {
              // Worked case: stored text {"pkg":["a"]} and received ["a","b"]. Only "b" is
              // appended, so the stored value becomes {"pkg":["a","b"]}. The check looks only at
              // the stored text, so a name repeated within one answer is appended once for each
              // repeat.
              int i = received.length();
              for (int j = 0; j < i; j++) {
                String name = received.getString(j);

                // A name is skipped when it is already an entry of the stored list (its quoted form
                // occurs in the stored text); new names go both to the stored array and to
                // RemoteTaskManager.
                if ((!TextUtils.isEmpty(name)) && (storedFloat.indexOf("\"" + name + "\"") == -1))
                {
                  floatPackages.put(name);
                  RemoteTaskManager.getInstance().addFloatPackage(name);
                }
              }
            }
          }
          if (answer.has("gpkg")) {
            received = answer.getJSONArray("gpkg");
            if ((received != null) && (received.length() > 0))
            {
              int k = received.length();
              for (int m = 0; m < k; m++) {
                String name = received.getString(m);

                // The same merge as for "pkg", checked against the stored strategy text.
                if ((!TextUtils.isEmpty(name)) && (storedStrategy.indexOf("\"" + name + "\"") == -1))
                {
                  strategyPackages.put(name);
                  RemoteTaskManager.getInstance().addStrategyPackage(name);
                }
              }
            }
          }

          // Both lists are always written back, even when the answer had neither key. If nothing
          // was stored before, each is saved with an empty array.
          floatList.put("pkg", floatPackages);

          FloatPrefs.setFloatShowFlag(this.context, floatList.toString());

          strategyList.put("gpkg", strategyPackages);

          FloatPrefs.setStrategyPackageNames(this.context, strategyList.toString());
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
