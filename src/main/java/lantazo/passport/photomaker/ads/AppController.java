/*
 * Sets up the app when its process starts: it runs AppInitializer, sets a VM StrictMode policy,
 * registers itself for activity callbacks, starts two ad SDKs, and observes the whole process's
 * lifecycle. AdHelper.start runs only from the init listener, after AdHelper.initialize reports
 * success. The activity callbacks log each created activity and count started ones, and the
 * process-lifecycle overrides only call the interface defaults.
 */
package lantazo.passport.photomaker.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.startapp.sdk.adsbase.StartAppSDK;

import helpers.AdHelper;
import helpers.AppInitializer;
import helpers.InitListener;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    public static boolean adsEnabled = true;

    /**
     * Raised by one on every onActivityStarted since the process began; nothing in this class
     * lowers it, so it counts starts rather than visible activities.
     */
    int startedActivityCount = 0;

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        System.out.println("AAA..." + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        Log.d("Monitor", "onActivityCreated: count: " + startedActivityCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with nothing enabled yields a VM policy with no detections or penalties, which
        // replaces whatever policy was set before.
        StrictMode.setVmPolicy(builder.build());
        // Application.onCreate runs before any activity is created, so registering here lets these
        // callbacks see every activity from the first one.
        registerActivityLifecycleCallbacks(this);

        AdHelper.initialize(getApplicationContext(), new InitListener() {
            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onComplete(boolean success) {
                // On failure, AdHelper is initialized but never started, so no further AdHelper ad
                // work begins from here.
                if (success) {
                    AdHelper.start(getApplicationContext());
                }
            }
        });

        StartAppSDK.initParams(this, "YOUR_STARTAPP_APP_ID")
                .setCallback(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
                .init();


        // Turns StartApp test ads off, so the SDK requests normal ads.
        StartAppSDK.setTestAdsEnabled(false);

        // Observe the whole process lifecycle (foreground/background)
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);

    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);

    }


}
