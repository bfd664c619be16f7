package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK (stubs/, see README): no ads; init() only reports that it is
 * done.
 */
public class StartAppSDK {
    public static InitParams initParams(Context context, String appId) {
        return new InitParams();
    }

    public static void setTestAdsEnabled(boolean enabled) {
    }

    public static class InitParams {
        private Runnable callback;

        public InitParams setCallback(Runnable callback) {
            this.callback = callback;
            return this;
        }

        public void init() {
            if (callback != null) callback.run();
        }
    }
}
