package helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad services (stubs/, see README): there is no ad network, so initializing
 * succeeds at once and no banner is ever shown.
 */
public class AdHelper {
    public static void initialize(Context context, InitListener listener) {
        listener.onComplete(true);
    }

    public static void start(Context context) {
    }

    public static void showBannerAd(Activity activity, RelativeLayout adLayout, boolean collapsible) {
        adLayout.setVisibility(View.GONE);
    }
}
