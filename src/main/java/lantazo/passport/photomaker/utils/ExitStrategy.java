/*
 * Keeps a time-limited exit flag in shared static state: startExitDelay sets it, canExit reports
 * it, and a Handler clears it after the delay unless shutDown clears it and cancels the pending
 * reset first.
 */
package lantazo.passport.photomaker.utils;

import android.os.Handler;

public class ExitStrategy {
    private static boolean isAbletoExit = false;
    private static Handler handler = new Handler();
    static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isAbletoExit = false;
        }
    };

    public static boolean canExit() {
        return isAbletoExit;
    }

    public static void startExitDelay(long delay) {
        isAbletoExit = true;
        handler.postDelayed(runnable, delay);
    }

    public static void shutDown() {
        isAbletoExit = false;
        handler.removeCallbacks(runnable);
    }
}
