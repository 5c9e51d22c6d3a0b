/*
 * Runs DownloadImageTask on the test thread against the local server and captures the path and
 * code its callback reports. A successful download must land at HttpClientManager's cache path and
 * decode as the expected image. Failures must report an empty path together with the expected
 * code.
 */
package com.qihoo.gamecenter.sdk.suspend.core.task.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;

import com.qihoo.gamecenter.sdk.suspend.support.cache.HttpClientManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadImageTaskTest {

    private String path;
    /**
     * The code starts at -1, so an assertion of 0 or 101 also shows that the callback ran.
     */
    private int code = -1;

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    private void download(String url) {
        // run() is called directly instead of on another thread, so the callback has fired before
        // download returns.
        new DownloadImageTask(RuntimeEnvironment.getApplication(), url, (path, u, code) -> {
            this.path = path;
            this.code = code;
        }).run();
    }

    @Test
    public void downloadsTheImageIntoTheCacheAndReportsItsPath() {
        String url = "http://127.0.0.1:8765/icons/gift.png";
        download(url);
        assertEquals(0, code);
        assertEquals(HttpClientManager.getInstance().getCachedPath(url), path);
        // The decoded width is checked to confirm that the cached file holds the served image.
        assertEquals(58, BitmapFactory.decodeFile(path).getWidth());
        assertNotNull(HttpClientManager.getInstance().getBitmap(url));
    }

    @Test
    public void aFailedDownloadReportsNoPathAndItsErrorCode() {
        // A path the server does not have gives an empty path while the code stays 0.
        download("http://127.0.0.1:8765/icons/missing.png");
        assertEquals("", path);
        assertEquals(0, code);

        // Port 1 refuses the connection, and the test expects code 101 for that.
        download("http://127.0.0.1:1/icons/gift.png");
        assertEquals("", path);
        assertEquals(101, code);
    }
}
