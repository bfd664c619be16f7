package lantazo.passport.ads;

import android.app.Activity;

/**
 * Stand-in for the ad services (stubs/, see README): shows no ad and goes ahead at once.
 */
public class AdMobAdsUtils {
    public static void loadFacebookInterstitialAds(Activity activity, AdsCallBack callBack) {
        callBack.goAhead();
    }
}
