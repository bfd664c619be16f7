/*
 * Robolectric tests for the details screen of one saved sheet, which setUp writes with
 * TestHost.savedSheet and passes in as MyCreationItems JSON under the bMY_CREATION_ITEM_CLASS
 * extra. One test checks the title, the info dialog and both ways of sharing; the other checks the
 * delete round trip through MediaStoreHost.
 */
package lantazo.passport.photomaker;

import static lantazo.passport.photomaker.SavePreviewActivityTest.shareAsZip;
import static lantazo.passport.photomaker.SavePreviewActivityTest.text;
import static lantazo.passport.photomaker.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.Gson;

import lantazo.passport.photomaker.activity.ImageDetailsActivity;
import lantazo.passport.photomaker.activity.MyCreationActivity;
import lantazo.passport.photomaker.items.MyCreationItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailsActivityTest {
    private File sheet;
    private ImageDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        TestHost.deviceStorage();
        sheet = TestHost.savedSheet(RuntimeEnvironment.getApplication(), "4x6_passport", 1_700_000_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class).putExtra("bMY_CREATION_ITEM_CLASS",
                new Gson().toJson(new MyCreationItems("0", sheet.getPath(), sheet.getName(), false)));
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tests begin.
        details = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsOneCreationWithItsDetailsAndSharesIt() throws Exception {
        assertEquals("4x6_passport.jpg", text(details.getWindow().getDecorView(), R.id.tvTitleText));
        // Polls until the screen can be drawn and the loader is hidden, meaning the sheet has been
        // shown.
        waitFor(() -> TestHost.drawScreen(details) != null && details.findViewById(R.id.pbLoader).getVisibility() == View.GONE);

        assertTrue(details.findViewById(R.id.ivInfo).performClick());
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.tvRowPhotoPath).getRootView();
        // The photo size 1.33 x 1.5 matches a 4 x 6 sheet split into 3 columns and 4 rows: 4 / 3
        // and 6 / 4.
        assertEquals("1.33 x 1.5 Inches", text(info, R.id.tvRowHeightWidth));
        assertEquals("4x6 Inches", text(info, R.id.tvRowPhotoSize));
        assertEquals("1152 x 1728", text(info, R.id.tvRowImageResolution));

        assertTrue(details.findViewById(R.id.ivShare).performClick());
        // Choosing JPG and then Share sends the file itself with ACTION_SEND_MULTIPLE, addressed
        // by its FileProvider content Uri rather than a file path.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ivRowJPG).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvRowShare).performClick());
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content://lantazo.passport.photomaker.provider/pictures/DigitalPassportPhotoMaker/4x6_passport.jpg", streams.get(0).toString());

        // The zip is written under Documents and named after the sheet; its share intent arrives
        // wrapped in a chooser, so the send intent is read from EXTRA_INTENT.
        File zip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "DigitalPassportPhotoMakerZipFiles/4x6_passport.zip");
        shareAsZip(details);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        // The archive's first entry keeps the jpg's own file name.
        try (ZipFile file = new ZipFile(zip)) {
            assertEquals("4x6_passport.jpg", file.entries().nextElement().getName());
        }
    }

    @Test
    public void deleteGoesThroughTheSystemsRequestAndBackToMyCreation() {
        // Registering the sheet's path gives it media id 1 in the delete request.
        MediaStoreHost.install(sheet.getPath());
        assertTrue(details.findViewById(R.id.ivDelete).performClick());
        // Delete launches an intent sender with request code 1010, whose request lists the sheet's
        // media Uri.
        assertEquals(1010, shadowOf(details).getLastIntentSenderRequest().requestCode);
        assertEquals(List.of(Uri.withAppendedPath(MediaStore.Images.Media.getContentUri("external"), "1")), MediaStoreHost.deleteRequest);

        sheet.delete(); // the user allows; the system deletes
        // Answering that request with RESULT_OK returns to My Creation with CLEAR_TOP, finishes
        // and sets RESULT_OK.
        shadowOf(details).callOnActivityResult(1010, Activity.RESULT_OK, null);
        Intent myCreation = shadowOf(details).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), myCreation.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, myCreation.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }
}
