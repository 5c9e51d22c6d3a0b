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

/**
 * Uploads a package list in the background, then either replaces or merges the "pkg" and "gpkg"
 * lists stored in FloatPrefs.
 */
public class LocalAppUploadTask extends AsyncTask<List, Integer, UploadResult>
{
  private String key;
  private Context context;
  private UploadCallback callback;
  private boolean saveToLocal;

  public LocalAppUploadTask(Context paramContext, String paramString, UploadCallback paramUploadCallback, boolean paramBoolean)
  {
    this.context = paramContext;
    this.key = paramString;
    this.callback = paramUploadCallback;
    this.saveToLocal = paramBoolean;
  }

  /**
   * Only the first list argument is sent. Returns null when the key is empty, no list is given, or
   * the uploader returns null; onPostExecute then does nothing.
   */
  protected UploadResult doInBackground(List[] paramArrayList)
  {
    UploadResult localUploadResult = null;
    if ((!TextUtils.isEmpty(this.key)) && (paramArrayList != null) && (paramArrayList.length >= 1))
    {
      SuspendLogger.debug("UploadLocalAppPackagesTask", "--------------------------------start to upload apps to server.--------------------------");

      String str = AppListUploader.upload(this.context, this.key, paramArrayList[0]);
      if (str != null)
      {
        localUploadResult = new UploadResult(str);
      }
    }
    return localUploadResult;
  }

  /**
   * Runs on the UI thread. The callback is told before any preference is changed.
   */
  protected void onPostExecute(UploadResult paramUploadResult)
  {
    JSONArray localJSONArray2 = null;
    JSONArray localJSONArray1;
    JSONObject localJSONObject1;
    JSONObject localJSONObject3;
    JSONArray localJSONArray3;

    super.onPostExecute(paramUploadResult);

    if (paramUploadResult != null)
    {
      SuspendLogger.debug("UploadLocalAppPackagesTask", "onPostExecute:" + paramUploadResult.rawResponse);

      if (this.callback != null) {
        this.callback.onResult(paramUploadResult);
      }
      // With saveToLocal the server's lists replace the stored ones. Each is stored wrapped under
      // its own key, e.g. {"pkg":[...]}. A key absent from the response leaves its stored value
      // untouched.
      if (this.saveToLocal) {
        try {
          JSONObject localJSONObject2 = new JSONObject(paramUploadResult.data);

          if (localJSONObject2.has("pkg"))
          {
            JSONObject localJSONObject5 = new JSONObject();
            localJSONObject5.put("pkg", localJSONObject2.optJSONArray("pkg"));
            FloatPrefs.setFloatShowFlag(this.context, localJSONObject5.toString());
          }

          if (localJSONObject2.has("gpkg"))
          {
            JSONObject localJSONObject6 = new JSONObject();
            localJSONObject6.put("gpkg", localJSONObject2.optJSONArray("gpkg"));
            FloatPrefs.setStrategyPackageNames(this.context, localJSONObject6.toString());
          }
        }
        catch (JSONException localJSONException) {
          localJSONException.printStackTrace();
        }
        // Reached even when parsing failed, so the manager rereads whatever is stored.
        RemoteTaskManager.getInstance().reloadPackages();
      }
      else if (!TextUtils.isEmpty(paramUploadResult.data)) {
        // merge the packages reported by the server into the stored lists
        try {
          JSONObject localJSONObject7 = new JSONObject(paramUploadResult.data);

          String str1 = FloatPrefs.getFloatShowFlag(this.context);
          String str2 = FloatPrefs.getStrategyPackageNames(this.context);

          // Stored values are empty on first use; a fresh object and array stand in below so the
          // writes still produce a {"pkg":[...]} shape.
          if (!TextUtils.isEmpty(str1)) {
            localJSONObject1 = new JSONObject(str1);
            if (localJSONObject1 != null)
              localJSONArray1 = localJSONObject1.getJSONArray("pkg");
            else
              localJSONArray1 = null;
          }
          else
          {
            localJSONArray1 = null;
            localJSONObject1 = null;
          }
          if (!TextUtils.isEmpty(str2))
          {
            localJSONObject3 = new JSONObject(str2);
            if (localJSONObject3 != null)
              localJSONArray2 = localJSONObject3.getJSONArray("gpkg");
          }
          else
          {
            localJSONObject3 = null;
          }

          if (localJSONObject1 == null) {
            localJSONObject1 = new JSONObject();
          }
          if (localJSONArray1 == null) {
            localJSONArray1 = new JSONArray();
          }
          if (localJSONObject3 == null) {
            localJSONObject3 = new JSONObject();
          }
          if (localJSONArray2 == null) {
            localJSONArray2 = new JSONArray();
          }
          if (localJSONObject7.has("pkg")) {
            localJSONArray3 = localJSONObject7.getJSONArray("pkg");
            if ((localJSONArray3 != null) && (localJSONArray3.length() > 0))
            {
              int i = localJSONArray3.length();
              for (int j = 0; j < i; j++) {
                String str3 = localJSONArray3.getString(j);

                // A name is skipped when it is already an entry of the stored list (its quoted form
                // occurs in the stored text); new names go both to the stored array and to
                // RemoteTaskManager.
                if ((!TextUtils.isEmpty(str3)) && (str1.indexOf("\"" + str3 + "\"") == -1))
                {
                  localJSONArray1.put(str3);
                  RemoteTaskManager.getInstance().addFloatPackage(str3);
                }
              }
            }
          }
          if (localJSONObject7.has("gpkg")) {
            localJSONArray3 = localJSONObject7.getJSONArray("gpkg");
            if ((localJSONArray3 != null) && (localJSONArray3.length() > 0))
            {
              int k = localJSONArray3.length();
              for (int m = 0; m < k; m++) {
                String str4 = localJSONArray3.getString(m);

                if ((!TextUtils.isEmpty(str4)) && (str2.indexOf("\"" + str4 + "\"") == -1))
                {
                  localJSONArray2.put(str4);
                  RemoteTaskManager.getInstance().addStrategyPackage(str4);
                }
              }
            }
          }

          // Both lists are written back even when nothing was added.
          localJSONObject1.put("pkg", localJSONArray1);

          FloatPrefs.setFloatShowFlag(this.context, localJSONObject1.toString());

          localJSONObject3.put("gpkg", localJSONArray2);

          FloatPrefs.setStrategyPackageNames(this.context, localJSONObject3.toString());
        }
        catch (JSONException localJSONException1)
        {
          // A parse error stops the merge midway; packages already handed to RemoteTaskManager
          // stay there while preferences keep their old values.
          localJSONException1.printStackTrace();
        }
      }
    }
  }
}
