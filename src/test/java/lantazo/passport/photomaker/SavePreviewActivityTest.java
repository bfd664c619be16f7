/*
 * Exercises the screen that previews a saved passport sheet: sharing it as JPG or ZIP, showing its
 * details, deleting it and going back. Before each test, TestHost points external storage at one
 * emptied folder and writes a 1152 x 1728 sheet, a single-portion image and the saved size under
 * the name 4x6_passport, with a fixed modification time. open() starts the activity with the
 * sheet's path and name as extras. Each test then clicks through the popups the screen shows and
 * reads results from started intents, dialog views, the clipboard and the files on disk.
 */
package lantazo.passport.photomaker;

import static lantazo.passport.photomaker.TestHost.idle;
import static lantazo.passport.photomaker.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import lantazo.passport.photomaker.activity.MyCreationActivity;
import lantazo.passport.photomaker.activity.SavePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePreviewActivityTest {
    /**
     * Rewritten in setUp for each test; its parent folder is what the info popup shows.
     */
    private File sheet;

    @Before
    public void setUp() throws Exception {
        // Must run before savedSheet, which resolves the Pictures folder from the roots set here;
        // it also deletes files left by an earlier test.
        TestHost.deviceStorage();
        // The last argument is the sheet's modification time in milliseconds, which the info test
        // formats and compares.
        sheet = TestHost.savedSheet(RuntimeEnvironment.getApplication(), "4x6_passport", 1_700_000_000_000L);
    }

    /**
     * The name goes without extension, while the file on disk ends in Constant.JPG.
     */
    private SavePreviewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavePreviewActivity.class)
                .putExtra("saveFilePath", sheet.getAbsolutePath())
                .putExtra("saveFileName", "4x6_passport");
        return Robolectric.buildActivity(SavePreviewActivity.class, intent).setup().get();
    }

    /**
     * A missing id throws NullPointerException, and a view that isn't a TextView a
     * ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSavedSheetAndSharesIt() throws Exception {
        SavePreviewActivity preview = open();
        SubsamplingScaleImageView image = preview.findViewById(R.id.ivZoomImage);
        // Glide and the zoomable view decode on background threads, and the view reports ready
        // only from onDraw, so each poll draws the window; the loader being gone marks the load as
        // done.
        waitFor(() -> TestHost.drawScreen(preview) != null && preview.findViewById(R.id.pbLoader).getVisibility() == View.GONE);
        // 1152 is the source width savedSheet wrote.
        assertEquals(1152, image.getSWidth());

        assertTrue(preview.findViewById(R.id.ivShare).performClick());
        // ivRowJPG picks the JPG form in the share-type popup, which opens a second dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ivRowJPG).performClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.tvRowShare).performClick());
        Intent share = shadowOf(preview).getNextStartedActivity();
        // A single file is still sent as ACTION_SEND_MULTIPLE with a list of streams.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // A FileProvider content Uri whose pictures segment maps to the Pictures folder under the
        // storage root set in setUp.
        assertEquals(Uri.parse("content://lantazo.passport.photomaker.provider/pictures/DigitalPassportPhotoMaker/4x6_passport.jpg"), streams.get(0));

        // The zip is expected under Documents, named after the sheet with no .zip extension.
        File zip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "DigitalPassportPhotoMakerZipFiles/4x6_passport");
        shareAsZip(preview);
        // The zip is made off the main thread, so the test polls until a started activity appears.
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        // The started intent carries the send intent under EXTRA_INTENT, as a chooser made by
        // Intent.createChooser does.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        assertEquals(Uri.parse("content://lantazo.passport.photomaker.provider/documents/DigitalPassportPhotoMakerZipFiles/4x6_passport"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // try-with-resources closes the ZipFile; its first entry must be the sheet's JPG.
        try (ZipFile file = new ZipFile(zip)) {
            assertEquals("4x6_passport.jpg", file.entries().nextElement().getName());
        }
    }

    /** Share, then ZIP in the share-type popup, then Share in the zip popup. */
    static void shareAsZip(android.app.Activity activity) {
        assertTrue(activity.findViewById(R.id.ivShare).performClick());
        // Each click opens a new dialog, so getLatestDialog returns the popup opened by the step
        // before.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ivRowZip).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvRowShare).performClick());
    }

    @Test
    public void infoShowsTheSheetsDetails() {
        SavePreviewActivity preview = open();
        assertTrue(preview.findViewById(R.id.ivInfo).performClick());
        // The popup's root is reached from one of its rows, so every detail field can be looked up
        // under it.
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.tvRowPhotoPath).getRootView();
        // These inch figures come from the size stored by savedSheet, the first entry of the size
        // list.
        assertEquals("1.33 x 1.5 Inches", text(info, R.id.tvRowHeightWidth));
        assertEquals("1.33 Inches", text(info, R.id.tvRowWidth));
        assertEquals("1.5 Inches", text(info, R.id.tvRowHeight));
        assertEquals("4x6 Inches", text(info, R.id.tvRowPhotoSize));
        // The pixel size savedSheet wrote for the sheet.
        assertEquals("1152 x 1728", text(info, R.id.tvRowImageResolution));
        assertEquals("4x6_passport.jpg", text(info, R.id.tvRowPhotoName));
        // Only the ending is checked, because the byte count depends on how the PNG compressed.
        assertTrue(text(info, R.id.tvRowImageSize).endsWith(" Bytes)"));
        // The expected text formats the same millisecond time with the same pattern in the default
        // locale and time zone, so it matches wherever the tests run.
        assertEquals(new SimpleDateFormat("dd/MM/yy hh:mm:ss a").format(new Date(1_700_000_000_000L)), text(info, R.id.tvRowImageModifiedDate));

        String folder = sheet.getParent();
        // The path shown is the folder holding the sheet, not the file.
        assertEquals(folder, text(info, R.id.tvRowPhotoPath));
        TextView link = info.findViewById(R.id.tvRowPhotoPath);
        ((android.text.Spanned) link.getText()).getSpans(0, folder.length(), ClickableSpan.class)[0].onClick(link);
        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://lantazo.passport.photomaker.provider/pictures/DigitalPassportPhotoMaker/4x6_passport.jpg", view.getData().toString());

        // The copy button puts the folder path on the clipboard, read back as the primary clip's
        // first item.
        assertTrue(info.findViewById(R.id.ivCopyImagePath).performClick());
        ClipboardManager clipboard = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(folder, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteRemovesBothFilesAndBackGoesToMyCreation() {
        SavePreviewActivity preview = open();
        assertTrue(preview.findViewById(R.id.ivDelete).performClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms; idling lets the posted delete work finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(sheet.exists());
        // A file of the same name in DigitalPassportPhotoMakerCache, beside the sheet's folder,
        // must be gone too.
        assertFalse(new File(sheet.getParentFile().getParentFile(), "DigitalPassportPhotoMakerCache/4x6_passport.jpg").exists());
        assertTrue(preview.isFinishing());
        assertEquals(MyCreationActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // This activity opens on the path just deleted; only its back button is checked, which
        // must finish it and start MyCreationActivity.
        SavePreviewActivity other = open();
        assertTrue(other.findViewById(R.id.ivBack).performClick());
        assertTrue(other.isFinishing());
        assertEquals(MyCreationActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
