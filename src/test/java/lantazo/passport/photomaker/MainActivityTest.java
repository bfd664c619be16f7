/*
 * Robolectric tests of the home screen: the launcher intent resolves to MainActivity within an
 * AppController application, its two buttons start the size selection and My Creation screens, and
 * back only exits when pressed twice within MainActivity.EXIT_DELAY.
 */
package lantazo.passport.photomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import lantazo.passport.photomaker.activity.MainActivity;
import lantazo.passport.photomaker.activity.MyCreationActivity;
import lantazo.passport.photomaker.activity.PhotoSizeSelectionActivity;
import lantazo.passport.photomaker.ads.AppController;
import lantazo.passport.photomaker.utils.ExitStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsHomeWhoseButtonsOpenTheScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppController);
        // The launch intent comes from the package manager, so it checks what the manifest
        // declares as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TextView start = home.findViewById(R.id.ivStart);
        assertEquals("Start", start.getText().toString());
        assertTrue(start.performClick());
        // Each click starts one activity; getNextStartedActivity consumes it, so the second check
        // sees only the My Creation start.
        assertEquals(PhotoSizeSelectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.findViewById(R.id.ivMyCreation).performClick());
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksFirstAndLeavesOnlyWhenPressedAgainWithinTheDelay() {
        ExitStrategy.shutDown(); // static: another test may have armed it
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press arms the exit and shows the exit toast without finishing.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Advancing the main looper one millisecond past EXIT_DELAY lets the window expire, so
        // this press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.EXIT_DELAY + 1));
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // A second press inside the new window finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
