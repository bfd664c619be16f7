/*
 * Robolectric tests of the saved-sheets screen. open writes sheets through TestHost.savedSheet in
 * the order given, then builds the activity, which lists them in reverse order; the helpers read
 * names and selection from the adapter's items. The tests cover sorting and search, opening one
 * sheet, selection mode with select all, zip sharing, permission denial and deletion through
 * MediaStoreHost.
 */
package lantazo.passport.photomaker;

import static lantazo.passport.photomaker.TestHost.idle;
import static lantazo.passport.photomaker.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lantazo.passport.photomaker.activity.ImageDetailsActivity;
import lantazo.passport.photomaker.activity.MainActivity;
import lantazo.passport.photomaker.activity.MyCreationActivity;
import lantazo.passport.photomaker.adapter.AdapterMyCreation;
import lantazo.passport.photomaker.items.MyCreationItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationActivityTest {
    /**
     * Files in the order open created them, so index 0 is the oldest sheet.
     */
    private final List<File> sheets = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.deviceStorage();
        // Photo permissions are granted up front; the denial test overrides them with
        // denyPermissions.
        TestHost.grantPhotoPermissions();
    }

    private MyCreationActivity open(String... namesOldestFirst) throws Exception {
        // Each later name passes a value 60_000 larger to savedSheet; i * 60_000L is computed in
        // long, so it cannot overflow int.
        for (int i = 0; i < namesOldestFirst.length; i++)
            sheets.add(TestHost.savedSheet(RuntimeEnvironment.getApplication(), namesOldestFirst[i], 1_700_000_000_000L + i * 60_000L));
        return Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    }

    private static AdapterMyCreation creations(MyCreationActivity activity) {
        return (AdapterMyCreation) ((RecyclerView) activity.findViewById(R.id.rvMyCreation)).getAdapter();
    }

    private static List<String> names(MyCreationActivity activity) {
        List<String> names = new ArrayList<>();
        for (MyCreationItems item : creations(activity).items) names.add(item.getImageName());
        return names;
    }

    private static List<Boolean> selection(MyCreationActivity activity) {
        List<Boolean> selected = new ArrayList<>();
        for (MyCreationItems item : creations(activity).items) selected.add(item.isSelected());
        return selected;
    }

    private static View item(MyCreationActivity activity, int position) {
        return TestHost.listItem(activity.findViewById(R.id.rvMyCreation), position);
    }

    /** The placeholder icons are one colour each, beside their word: green select all, grey unselect all. */
    private static int iconColor(ImageView icon) {
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // Samples one pixel at x = 2, halfway down, to tell the two placeholder colours apart.
        return bitmap.getPixel(2, bitmap.getHeight() / 2);
    }

    private static boolean warningShown(MyCreationActivity activity) {
        return activity.findViewById(R.id.tvDataWarning).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheSheetsNewestFirstAndFiltersThemByName() throws Exception {
        // An empty list shows the no-data warning; the second open builds a fresh activity over
        // the three new sheets.
        assertTrue(warningShown(open()));

        MyCreationActivity activity = open("4x6_anna", "5x7_Ben", "4x6_carl");
        // Newest first reverses the creation order; the grid has three columns.
        assertEquals(List.of("4x6_carl.jpg", "5x7_Ben.jpg", "4x6_anna.jpg"), names(activity));
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.rvMyCreation)).getLayoutManager()).getSpanCount());
        assertFalse(warningShown(activity));

        EditText search = activity.findViewById(R.id.edSearch);
        // The filter ignores case, so bEN finds one sheet; a text that matches nothing shows the
        // warning, and clearing the text brings all three back.
        search.setText("bEN");
        assertEquals(List.of("5x7_Ben.jpg"), names(activity));
        search.setText("passport");
        assertTrue(warningShown(activity));
        search.setText("");
        assertEquals(3, names(activity).size());
        assertFalse(warningShown(activity));

        // Position 1 of three in reverse order is still creation index 1, so the opened item must
        // carry the path of sheets.get(1); the request code is 559.
        assertTrue(item(activity, 1).performClick());
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(559, details.requestCode);
        MyCreationItems opened = new Gson().fromJson(details.intent.getStringExtra("bMY_CREATION_ITEM_CLASS"), MyCreationItems.class);
        assertEquals(sheets.get(1).getPath(), opened.getImagePath());
    }

    @Test
    public void selectionTogglesSelectAllSwitchesAndBackLeavesSelectionFirst() throws Exception {
        MyCreationActivity activity = open("a", "b", "c");
        ImageView selectAll = activity.findViewById(R.id.ivSelectAll);
        // A long click starts selection mode with only that item selected and shows the share and
        // select-all icons.
        assertTrue(item(activity, 1).performLongClick());
        assertEquals(List.of(false, true, false), selection(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivShare).getVisibility());
        assertEquals(View.VISIBLE, selectAll.getVisibility());

        // In selection mode a plain click toggles its item, so 0 turns on and 1 turns off.
        assertTrue(item(activity, 0).performClick());
        assertTrue(item(activity, 1).performClick());
        assertEquals(List.of(true, false, false), selection(activity));
        assertTrue(item(activity, 1).performClick());
        assertTrue(item(activity, 2).performClick());
        assertEquals(0xFF757575, iconColor(selectAll)); // all selected by hand: the icon offers unselect all
        // Clicking select all while all are selected clears every item and leaves selection mode,
        // hiding the icon.
        assertTrue(selectAll.performClick());
        assertEquals(List.of(false, false, false), selection(activity));
        assertEquals(View.GONE, selectAll.getVisibility());

        assertTrue(item(activity, 2).performLongClick());
        // With one of three selected the icon is green and selects all on click, after which it
        // turns grey.
        assertEquals(0xFF43A047, iconColor(selectAll));
        assertTrue(selectAll.performClick());
        assertEquals(List.of(true, true, true), selection(activity));
        assertEquals(0xFF757575, iconColor(selectAll));

        // The first back press only clears the selection; the second returns home with CLEAR_TOP
        // and finishes.
        activity.onBackPressed();
        assertEquals(List.of(false, false, false), selection(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareZipsTheSelectedSheets() throws Exception {
        MyCreationActivity activity = open("4x6_anna", "4x6_ben", "4x6_carl");
        // Positions 0 and 2 are the newest and oldest sheets.
        assertTrue(item(activity, 0).performLongClick());
        assertTrue(item(activity, 2).performClick());
        assertTrue(activity.findViewById(R.id.ivShare).performClick());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        String zipName = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        // The zip's name ends with _images_count_ and the number of selected sheets, 2 here.
        assertTrue(zipName, zipName.matches("Passport Photo Maker\\d+_images_count_2\\.zip"));
        File zip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DigitalPassportPhotoMakerZipFiles/" + zipName);
        List<String> entries = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) entries.add(entry.getName());
        }
        // Entries follow the list's newest-first order, and sharing ends selection mode, hiding
        // the share icon.
        assertEquals(List.of("4x6_carl.jpg", "4x6_anna.jpg"), entries);
        assertEquals(View.GONE, activity.findViewById(R.id.ivShare).getVisibility());
    }

    @Test
    public void aDeniedPermissionIsNotAskedAgainOnceTheSystemStopsShowingItsDialog() throws Exception {
        // Both permissions are denied before the screen opens, so it asks for CAMERA and
        // READ_MEDIA_IMAGES together.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        MyCreationActivity activity = open("a");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        // After the denied answer no new request follows: the last request is still the same
        // object.
        TestHost.answerPermissions(activity, request.requestedPermissions, PackageManager.PERMISSION_DENIED);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deleteGoesThroughTheSystemsRequestAndDropsTheDeletedSheets() throws Exception {
        MyCreationActivity activity = open("4x6_anna", "4x6_ben", "4x6_carl");
        // Installing the paths in creation order gives ids 1, 2 and 3, oldest to newest.
        MediaStoreHost.install(sheets.get(0).getPath(), sheets.get(1).getPath(), sheets.get(2).getPath());
        assertTrue(item(activity, 0).performLongClick());
        assertTrue(item(activity, 2).performClick());
        assertTrue(activity.findViewById(R.id.ivDelete).performClick());
        assertEquals(1011, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        Uri images = MediaStore.Images.Media.getContentUri("external");
        // Selecting positions 0 and 2, newest then oldest, yields ids 3 then 1 in the request sent
        // with request code 1011.
        assertEquals(List.of(Uri.withAppendedPath(images, "3"), Uri.withAppendedPath(images, "1")), MediaStoreHost.deleteRequest);
        // Every cursor from the id lookups must be closed by the activity.
        for (Cursor cursor : MediaStoreHost.cursors) assertTrue(cursor.isClosed());

        sheets.get(2).delete(); // the user allows; the system deletes both
        sheets.get(0).delete();
        shadowOf(activity).callOnActivityResult(1011, Activity.RESULT_OK, null);
        idle();
        // After RESULT_OK and the reload, only the middle sheet is left and the delete icon is
        // hidden.
        assertEquals(List.of("4x6_ben.jpg"), names(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ivDelete).getVisibility());
    }
}
