/*
 * Tests how the installed-package list that LocalAppUploadTask posts to the float filter ends up
 * in FloatPrefs and RemoteTaskManager. The server answers with the posted names it knows under pkg
 * and gpkg. With saveToLocal the answer replaces the stored JSON; without it, only new names are
 * appended after the stored ones. The last test goes through QSuspendAgent.init: the first start
 * replaces the lists and a later start merges into them.
 */
package com.qihoo.gamecenter.sdk.suspend.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.qihoo.gamecenter.sdk.suspend.QSuspendAgent;
import com.qihoo.gamecenter.sdk.suspend.core.task.LocalAppUploadTask;
import com.qihoo.gamecenter.sdk.suspend.core.task.UploadResult;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FloatingIcon;
import standin.Loop;
import standin.StandInServer;

/**
 * The installed packages posted to the stand-in server's float filter, which knows "pkg" = [the
 * app, tank] and "gpkg" = [tank, racing, puzzle].
 */
@RunWith(RobolectricTestRunner.class)
public class PackageListsTest {

    private static final String TANK = "com.example.game.tank";
    private Application app;
    /**
     * Results passed to the task's callback; a non-empty list means the task has finished.
     */
    private final List<UploadResult> answers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        RemoteTaskManager.getInstance().init(app);
    }

    @After
    public void removeIcon() throws Exception {
        FloatingIcon.remove();
    }

    private void upload(boolean saveToLocal) throws Exception {
        // Of these three names, the server knows the app and TANK under pkg and only TANK under
        // gpkg. The answer is therefore pkg [app, TANK] and gpkg [TANK]; notes is in neither.
        List<String> installed = Arrays.asList(app.getPackageName(), TANK, "com.example.notes");
        new LocalAppUploadTask(app, app.getPackageName(), answers::add, saveToLocal).execute(installed);
        Loop.until(() -> !answers.isEmpty());
    }

    @Test
    public void withSaveToLocalTheServersListsReplaceTheStoredOnes() throws Exception {
        // The stored list holds a name that is not in the answer; with saveToLocal that name
        // disappears.
        FloatPrefs.setFloatShowFlag(app, "{\"pkg\":[\"com.example.old\"]}");
        upload(true);
        assertEquals("{\"pkg\":[\"" + app.getPackageName() + "\",\"" + TANK + "\"]}", FloatPrefs.getFloatShowFlag(app));
        assertEquals("{\"gpkg\":[\"" + TANK + "\"]}", FloatPrefs.getStrategyPackageNames(app));
        // RemoteTaskManager's set is rebuilt from the new pkg list.
        assertEquals(new java.util.HashSet<>(Arrays.asList(app.getPackageName(), TANK)),
                RemoteTaskManager.getInstance().floatPackages);
    }

    @Test
    public void withoutItOnlyNamesNotYetStoredAreAddedAndHandedToRemoteTaskManager() throws Exception {
        FloatPrefs.setFloatShowFlag(app, "{\"pkg\":[\"" + app.getPackageName() + "\"]}");
        FloatPrefs.setStrategyPackageNames(app, "{\"gpkg\":[\"com.example.game.racing\",\"" + TANK + ".hd\"]}");
        // Makes RemoteTaskManager read the lists just stored, so the merge is checked against
        // them.
        RemoteTaskManager.getInstance().reloadPackages();
        upload(false);
        // The app was already stored, so only TANK is appended and no name is duplicated.
        assertEquals("{\"pkg\":[\"" + app.getPackageName() + "\",\"" + TANK + "\"]}", FloatPrefs.getFloatShowFlag(app));
        // TANK + ".hd" does not count as TANK, so TANK is appended after the two stored names,
        // which keep their order.
        assertEquals("{\"gpkg\":[\"com.example.game.racing\",\"" + TANK + ".hd\",\"" + TANK + "\"]}",
                FloatPrefs.getStrategyPackageNames(app));
        assertTrue(RemoteTaskManager.getInstance().strategyPackages.contains(TANK));
    }

    @Test
    public void theAppsFirstStartReplacesTheListsAndALaterStartMergesIntoThem() throws Exception {
        PackageInfo tank = new PackageInfo();
        tank.packageName = TANK;
        // Installs TANK so that the package list uploaded at app start includes it.
        shadowOf(app.getPackageManager()).installPackage(tank);
        QSuspendAgent.init(Robolectric.buildActivity(Activity.class).setup().get());
        Loop.until(() -> FloatPrefs.getStrategyPackageNames(app).contains(TANK));

        // Replaces the stored list with one lacking TANK. The second start then keeps racing and
        // appends TANK rather than replacing the list.
        FloatPrefs.setStrategyPackageNames(app, "{\"gpkg\":[\"com.example.game.racing\"]}");
        QSuspendAgent.init(Robolectric.buildActivity(Activity.class).setup().get());
        Loop.until(() -> FloatPrefs.getStrategyPackageNames(app).contains(TANK));
        assertEquals("{\"gpkg\":[\"com.example.game.racing\",\"" + TANK + "\"]}", FloatPrefs.getStrategyPackageNames(app));
    }
}
