package com.qihoo.gamecenter.sdk.suspend.core.task.image;

import android.content.Context;

import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.core.download.DownloadHelper;
import com.qihoo.gamecenter.sdk.suspend.support.cache.HttpClientManager;

import java.io.IOException;

/**
 * Downloads one image on whichever thread runs it and reports to the listener on that same thread.
 */
public class DownloadImageTask
  implements Runnable
{
  private final String TAG = "DownLoadImageTask";
  private String url;
  private Context context;
  private ImageDownloadListener listener;
  private int errorCode = 0;

  public DownloadImageTask(Context paramContext, String paramString, ImageDownloadListener paramDownloadListener)
  {
    this.context = paramContext;
    this.listener = paramDownloadListener;
    this.url = paramString;
  }

  /**
   * Returns the cached path on success, otherwise an empty string. errorCode becomes 100 for
   * IllegalStateException, 101 for IOException, and stays 0 when the download just returns false.
   */
  protected String downloadImage()
  {
    String str1 = "";

    // The write target comes from the cache manager; the reported path is read back with
    // getCachedPath.
    String str2 = HttpClientManager.getInstance().getDownloadPath(this.url);
    try
    {
      if (!DownloadHelper.download(this.context, this.url, str2)) {
        SuspendLogger.debug("DownLoadImageTask", "下载 图片 失败");
      } else {
        str1 = HttpClientManager.getInstance().getCachedPath(this.url);
        SuspendLogger.debug("DownLoadImageTask", "下载 图片 成功" + str1);
      }
    }
    catch (IllegalStateException localIllegalStateException) {
      localIllegalStateException.printStackTrace();

      this.errorCode = 100;
    } catch (IOException localIOException) {
      localIOException.printStackTrace();

      this.errorCode = 101;
    }
    return str1;
  }

  protected void notifyResult(String paramString)
  {
    if (this.listener != null)
      this.listener.onImageDownloaded(paramString, this.url, this.errorCode);
  }

  public void run()
  {
    String str = downloadImage();

    notifyResult(str);
  }
}
