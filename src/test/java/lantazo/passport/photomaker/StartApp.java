/*
 * Finds the launcher activity from the package manager's launch intent, builds it with
 * Robolectric, draws its window through TestHost into a PNG and walks the view tree to print the
 * visible texts. It asserts nothing, so it passes whenever startup, drawing and writing throw
 * nothing.
 */
package lantazo.passport.photomaker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not one of the tests): starts the app the way the launcher does,
 * with Robolectric as the device, writes the screen to target/screens/home.png and prints its
 * texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Returns null if the manifest declares no launcher activity, and the next line would then
        // throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Passing the launch intent gives the activity the same intent a launcher would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        File png = new File("target/screens/home.png");
        // The folder is relative to the working directory and is created if absent.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect on lossless PNG.
            TestHost.drawScreen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + ", screen written to " + png.getAbsolutePath());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that isn't visible is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts aren't printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  [" + ((TextView) view).getText() + "]");
        // Depth-first in child order, so each parent's text prints before its children's.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
