/*
 * A Runnable that downloads the image at url to a path chosen by HttpClientManager and then tells
 * the listener the cached path, the url and an error code, all on the thread that runs it.
 */
package com.qihoo.gamecenter.sdk.suspend.core.task.image;

import android.content.Context;

import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.core.download.DownloadHelper;
import com.qihoo.gamecenter.sdk.suspend.support.cache.HttpClientManager;

import java.io.IOException;

public class DownloadImageTask
  implements Runnable
{
  private final String TAG = "DownLoadImageTask";
  private String url;
  private Context context;
  private ImageDownloadListener listener;
  /**
   * Set to 100 for IllegalStateException and 101 for IOException. It stays 0 on success and also
   * when the download just returns false.
   */
  private int errorCode = 0;

  public DownloadImageTask(Context context, String url, ImageDownloadListener listener)
  {
    this.context = context;
    this.listener = listener;
    this.url = url;
  }

  protected String downloadImage()
  {
    // An empty path tells the listener that no image was stored.
    String path = "";

    String downloadPath = HttpClientManager.getInstance().getDownloadPath(this.url);
    try
    {
      if (!DownloadHelper.download(this.context, this.url, downloadPath)) {
        SuspendLogger.debug("DownLoadImageTask", "下载 图片 失败");
      } else {
        path = HttpClientManager.getInstance().getCachedPath(this.url);
        SuspendLogger.debug("DownLoadImageTask", "下载 图片 成功" + path);
      }
    }
    catch (IllegalStateException e) {
      e.printStackTrace();

      this.errorCode = 100;
    } catch (IOException e) {
      e.printStackTrace();

      this.errorCode = 101;
    }
    return path;
  }

  protected void notifyResult(String path)
  {
    if (this.listener != null)
      this.listener.onImageDownloaded(path, this.url, this.errorCode);
  }

  public void run()
  {
    notifyResult(downloadImage());
  }
}
