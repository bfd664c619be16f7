/*
 * Robolectric tests with native graphics that drive the editor screen through its views: the grid
 * of photo cells in auto mode, the size spinner and popup, the manual sheet's sliders, colour and
 * pattern, replacing one cell's photo through the camera and crop, saving the sheet, and the back
 * dialog. Each test opens the editor through TestHost.openEditor and reads the outcome back from
 * the sheet adapter's items and the cell views.
 */
package lantazo.passport.photomaker;

import static lantazo.passport.photomaker.TestHost.chooseInDialog;
import static lantazo.passport.photomaker.TestHost.idle;
import static lantazo.passport.photomaker.TestHost.openEditor;
import static lantazo.passport.photomaker.TestHost.runCrop;
import static lantazo.passport.photomaker.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import lantazo.passport.photomaker.activity.EditorActivity;
import lantazo.passport.photomaker.activity.SavePreviewActivity;
import lantazo.passport.photomaker.adapter.AdapterPassportPhotos;
import lantazo.passport.photomaker.items.PassportPhotoItems;
import lantazo.passport.photomaker.items.SizeItems;
import lantazo.passport.photomaker.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    /**
     * Runs TestHost.deviceStorage before every test, so each one starts from the storage that call
     * sets up.
     */
    @Before
    public void setUp() {
        TestHost.deviceStorage();
    }

    private static RecyclerView sheet(EditorActivity editor) {
        return editor.findViewById(R.id.rvPassportPhotos);
    }

    /**
     * The adapter behind the sheet; its items list holds one entry per photo cell, in cell order.
     */
    private static AdapterPassportPhotos photos(EditorActivity editor) {
        return (AdapterPassportPhotos) sheet(editor).getAdapter();
    }

    /** Checks the sheet: count cells of width x height in the given number of columns. */
    private static void assertSheet(EditorActivity editor, int count, int columns, int width, int height) {
        // Widths and heights are kept as strings that may carry decimals, so they are parsed and
        // truncated toward zero before comparing.
        assertEquals(count, photos(editor).getItemCount());
        assertEquals(columns, ((GridLayoutManager) sheet(editor).getLayoutManager()).getSpanCount());
        for (PassportPhotoItems item : photos(editor).items) {
            assertEquals(width, (int) Double.parseDouble(item.getWidth()));
            assertEquals(height, (int) Double.parseDouble(item.getHeight()));
        }
    }

    private static View cell(EditorActivity editor, int position) {
        return TestHost.listItem(sheet(editor), position);
    }

    private static void waitForPhoto(EditorActivity editor, int position) throws InterruptedException {
        // A cell's photo counts as loaded once its image view holds a drawable; the save tests
        // wait on cell 0 this way before saving.
        waitFor(() -> ((ImageView) cell(editor, position).findViewById(R.id.cvRowPassportPhoto)).getDrawable() != null);
    }

    @Test
    public void autoModeFillsTheSheetAndTheSpinnerAndThePopupChangeTheSize() throws Exception {
        EditorActivity editor = openEditor(0, Color.RED);
        // Twelve cells in three columns means four rows, so the sheet measures 3 x 128 = 384 by 4
        // x 144 = 576.
        assertSheet(editor, 12, 3, 128, 144);
        assertEquals(384, sheet(editor).getLayoutParams().width);
        assertEquals(576, sheet(editor).getLayoutParams().height);

        Spinner spinner = editor.findViewById(R.id.spSizeSelection);
        assertEquals("4 x 6", spinner.getSelectedItem());
        // Index 2 is the third size; the sheet is rebuilt after the selection, so the count is
        // polled rather than read at once.
        spinner.setSelection(2);
        waitFor(() -> photos(editor).getItemCount() == 20);
        assertSheet(editor, 20, 4, 120, 134);

        assertTrue(editor.findViewById(R.id.ivSizeSelection).performClick());
        idle();
        // Every root view the window manager shadow knows is searched; the null check keeps the
        // first list found.
        ListView menu = null;
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(editor.getWindowManager())).getViews())
            if (menu == null) menu = findList(root); // the popup's window holds the only list
        assertEquals(12, menu.getAdapter().getCount());
        assertEquals("6 x 4", menu.getAdapter().getItem(1).toString());
        // Entry 1 is the 6 x 4 size; its 15 cells fill 5 columns by 3 rows.
        menu.performItemClick(null, 1, 1);
        idle();
        assertSheet(editor, 15, 5, 115, 127);
    }

    /**
     * Depth-first search that returns the first ListView in tree order under view, or null when
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        return null;
    }

    @Test
    public void manualModeSlidersColourPatternAndBackToAuto() throws Exception {
        EditorActivity editor = openEditor(0, Color.RED);
        assertTrue(editor.findViewById(R.id.llManual).performClick());
        idle();
        // The manual controls live in a bottom sheet fragment, looked up by its tag after the
        // click has been processed.
        Fragment manual = editor.getSupportFragmentManager().findFragmentByTag("ManualBottomSheetFragment");
        View view = manual.getView();

        SeekBar photoSize = view.findViewById(R.id.sbRowPhotoSize);
        // The slider's maximum equals the auto-mode count of 12; setting it back to 12 restores
        // the original 12 cells of 128 by 144.
        assertEquals(12, photoSize.getMax());
        photoSize.setProgress(6); // half the count: twice the size, so 1 x 2 photos
        // At progress 6 the cells are 2 x 128 = 256 by 2 x 144 = 288, and only two fit, in one
        // column.
        assertSheet(editor, 2, 1, 256, 288);
        photoSize.setProgress(12);
        assertSheet(editor, 12, 3, 128, 144);
        ((SeekBar) view.findViewById(R.id.sbRowBorderSize)).setProgress(3);
        ((SeekBar) view.findViewById(R.id.sbRowPhotoCornerSize)).setProgress(20);
        // Border thickness and corner radius reach every item as the slider's progress in string
        // form.
        for (PassportPhotoItems item : photos(editor).items) {
            assertEquals("3", item.getBorderThickness());
            assertEquals("20", item.getCornerRadius());
        }

        assertTrue(view.findViewById(R.id.ivRowColor).performClick());
        idle();
        // The colour icon shows the picker as a dialog fragment under the tag color-picker-dialog.
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("color-picker-dialog") instanceof ColorPickerDialog);
        editor.onColorSelected(0, Color.GREEN); // the picker's answer
        for (PassportPhotoItems item : photos(editor).items) assertEquals(Color.GREEN, item.getBorderColor());

        assertTrue(view.findViewById(R.id.ivRowPattern).performClick());
        idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.cvRowPattern).getVisibility());
        RecyclerView patterns = view.findViewById(R.id.rvRowPatter);
        // The pattern list has 44 entries; position 5 is the sixth, so every item gets
        // ic_pattern_6.
        assertEquals(44, patterns.getAdapter().getItemCount());
        TestHost.tapListItem(patterns, 5);
        for (PassportPhotoItems item : photos(editor).items) assertEquals(R.drawable.ic_pattern_6, item.getBorderPatternImage());
        // With a pattern set, a cell shows its pattern layer and hides its colour layer.
        assertEquals(View.VISIBLE, cell(editor, 0).findViewById(R.id.ivRowPassportPhotoPattern).getVisibility());
        assertEquals(View.GONE, cell(editor, 0).findViewById(R.id.ivRowPassportPhotoColor).getVisibility());

        // Going back to auto mode rebuilds the default sheet, dropping the manual border of 3 for
        // a thickness of 7.
        assertTrue(view.findViewById(R.id.llRowAuto).performClick());
        idle();
        assertTrue(editor.isForAutoMode);
        assertSheet(editor, 12, 3, 128, 144);
        assertEquals("7", photos(editor).getItem(0).getBorderThickness());
    }

    @Test
    public void aTappedCellAloneTakesTheNewPhoto() throws Exception {
        EditorActivity editor = openEditor(0, Color.RED);
        // Tapping a cell opens the photo-source dialog; the first camera request is answered with
        // RESULT_CANCELED.
        assertTrue(cell(editor, 4).findViewById(R.id.rowContainer).performClick());
        chooseInDialog("Take Photo");
        ShadowActivity.IntentForResult cancelled = shadowOf(editor).getNextStartedActivityForResult();
        // Clearing the started activities leaves the following check to see only what the
        // cancelled result triggers.
        shadowOf(editor).clearNextStartedActivities();
        shadowOf(editor).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, new Intent());
        assertNull(shadowOf(editor).getNextStartedActivityForResult()); // no photo taken: nothing to crop
        assertTrue(cell(editor, 4).findViewById(R.id.rowContainer).performClick());
        chooseInDialog("Take Photo");

        // the camera writes to the FileProvider Uri of Pictures/profile.png
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        // The second request is the capture intent, whose EXTRA_OUTPUT is the content Uri the
        // camera would write to.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content://lantazo.passport.photomaker.provider/pictures/profile.png",
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // The test writes a 200 x 100 green image to that file itself before reporting RESULT_OK,
        // then runs the crop step.
        TestHost.writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "profile.png"), 200, 100, Color.GREEN);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        runCrop(editor);

        // Only cell 4 gets a new image; the other eleven still share cell 0's Uri.
        for (int i = 0; i < 12; i++)
            if (i == 4) assertNotEquals(photos(editor).getItem(0).getImageURI(), photos(editor).getItem(i).getImageURI());
            else assertEquals(photos(editor).getItem(0).getImageURI(), photos(editor).getItem(i).getImageURI());
        Bitmap replaced = BitmapFactory.decodeFile(photos(editor).getItem(4).getImageURI().getPath());
        // The replaced photo decodes 100 pixels wide from the 200 x 100 capture and is green in
        // its middle.
        assertEquals(100, replaced.getWidth());
        TestHost.assertColorNear(Color.GREEN, replaced.getPixel(50, 50));
    }

    @Test
    public void saveWritesTheSheetAtTheChosenQualityAndOpensThePreview() throws Exception {
        EditorActivity editor = openEditor(0, Color.RED);
        // Waiting for cell 0's photo first lets the written sheet be checked for the photo's
        // colour.
        waitForPhoto(editor, 0);
        assertTrue(editor.findViewById(R.id.ivSave).performClick());
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The save dialog shows the print size and preselects 300 dpi.
        assertEquals("(4 x 6 Print Size)", ((TextView) dialog.findViewById(R.id.tvPrintSize)).getText().toString());
        assertEquals("300 dpi", ((Spinner) dialog.findViewById(R.id.spRowImageQuality)).getSelectedItem());

        // An empty file name only sets an error on the field; the dialog stays open.
        assertTrue(dialog.findViewById(R.id.tvRowSave).performClick());
        assertEquals(editor.getString(R.string.please_enter_file_name), ((EditText) dialog.findViewById(R.id.edRowFileName)).getError().toString());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edRowFileName)).setText("passport");
        assertTrue(dialog.findViewById(R.id.tvRowSave).performClick());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file is named from the size and the typed name, under a folder in Pictures.
        File saved = new File(pictures, "DigitalPassportPhotoMaker/4x6_passport.jpg");
        waitFor(saved::exists);
        Bitmap sheet = BitmapFactory.decodeFile(saved.getPath());
        // The written sheet is three times the 384 by 576 preview: 1152 by 1728.
        assertEquals(1152, sheet.getWidth());
        assertEquals(1728, sheet.getHeight());
        // At that scale the first photo spans 384 by 432 pixels, whose centre is 192, 216.
        TestHost.assertColorNear(Color.RED, sheet.getPixel(192, 216)); // middle of the first photo
        // A copy goes to a cache folder, and the sheet's settings are kept as SizeItems JSON in
        // preferences under the file name without its extension.
        assertTrue(new File(pictures, "DigitalPassportPhotoMakerCache/4x6_passport.jpg").exists());
        SizeItems stored = new Gson().fromJson(Utils.getPref(editor, "4x6_passport", ""), SizeItems.class);
        assertEquals("4 x 6", stored.getSize());
        assertTrue(stored.isForAutoMode());

        // After saving, the preview screen is started with the file's path and name, and the
        // editor finishes.
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), preview.getStringExtra("saveFilePath"));
        assertEquals("4x6_passport", preview.getStringExtra("saveFileName"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aCancelledSaveKeepsThePreviewSizeAndAFailedOneKeepsTheEditorOpen() throws Exception {
        EditorActivity editor = openEditor(0, Color.RED);
        waitForPhoto(editor, 0);
        // The manual sheet is opened first, so the later slider change runs with manual mode
        // active.
        assertTrue(editor.findViewById(R.id.llManual).performClick());
        idle();
        View manual = editor.getSupportFragmentManager().findFragmentByTag("ManualBottomSheetFragment").getView();
        assertTrue(editor.findViewById(R.id.ivSave).performClick());
        // Cancelling the save dialog must leave the cells at their preview width of 128.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvRowCancel).performClick());
        idle();
        ((SeekBar) manual.findViewById(R.id.sbRowBorderSize)).setProgress(3);
        assertEquals(128, cell(editor, 0).findViewById(R.id.rowContainer).getLayoutParams().width);

        // a file stands where the sheets' folder belongs, so the sheet cannot be written
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createNewFile returns false when something already stands at that path, so the assertion
        // confirms the blocking file is in place.
        assertTrue(new File(pictures, "DigitalPassportPhotoMaker").createNewFile());
        // Clearing earlier starts lets the null check cover only this save attempt.
        shadowOf(editor).clearNextStartedActivities();
        assertTrue(editor.findViewById(R.id.ivSave).performClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edRowFileName)).setText("passport");
        assertTrue(dialog.findViewById(R.id.tvRowSave).performClick());
        idle();
        // A failed save starts no preview, keeps the editor open and leaves the cells 128 wide.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals(128, cell(editor, 0).findViewById(R.id.rowContainer).getLayoutParams().width);
    }

    @Test
    public void backAsksToDiscardTheChanges() throws Exception {
        EditorActivity editor = openEditor(0, Color.RED);
        shadowOf(editor).setIsTaskRoot(false); // the home and size screens lie below it
        editor.onBackPressed();
        // Back shows a confirmation dialog instead of finishing; only its positive button closes
        // the editor.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Discard changes?", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(editor.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }
}
