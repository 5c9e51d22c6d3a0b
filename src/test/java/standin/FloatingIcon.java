package standin;

import com.qihoo.gamecenter.sdk.suspend.dialog.core.FloatingIconManager;

import java.lang.reflect.Field;

/**
 * Removes the floating icon a test's app start showed, and forgets the SDK's icon manager, which
 * otherwise outlives the test with the test's context.
 */
public class FloatingIcon {

    public static void remove() throws Exception {
        FloatingIconManager manager = FloatingIconManager.getInstance(null);
        if (manager != null) {
            manager.destroy();
        }
        // Clears the singleton so getInstance(null) gives null until a new start creates one,
        // which the setup's wait depends on.
        Field instance = FloatingIconManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
