package helpers;

import android.app.Application;

/**
 * Stand-in for the ad services' start-up hook (stubs/, see README): nothing to start.
 */
public class AppInitializer {
    public static void initialize(Application application) {
    }
}
