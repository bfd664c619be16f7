package lantazo.passport.photomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import lantazo.passport.photomaker.activity.EditorActivity;
import lantazo.passport.photomaker.activity.PhotoSizeSelectionActivity;
import lantazo.passport.photomaker.utils.Constant;
import lantazo.passport.photomaker.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part in the tests: the user's taps on dialogs, the permission grant, the
 * gallery's answer, and waiting for work that runs on background threads.
 */
final class TestHost {
    private TestHost() {
    }

    /**
     * Lays external storage out as a device does, with Pictures and Documents under its root
     * (Robolectric keeps them apart), at one fixed place: FileProvider keeps the roots it first
     * saw for the whole run.
     */
    static File deviceStorage() {
        File root = new File("target/device-storage").getAbsoluteFile();
        deleteTree(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        return root;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds (Glide and the image view decode on real
     * background threads).
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Draws the activity's window, as a device does on every frame (Robolectric draws none; the
     * zoomable image view only reports ready from its onDraw).
     */
    static Bitmap drawScreen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen;
    }

    /** A PNG of one colour, as a camera or the gallery would hand it over. */
    static File writeImage(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A 4 x 6 sheet as the editor saves it: the sheet, its single portion and its layout, all
     * under one name.
     */
    static File savedSheet(Context context, String name, long modified) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File sheet = writeImage(new File(pictures, Constant.STORAGE_FOLDER_NAME + "/" + name + Constant.JPG), 1152, 1728, Color.RED);
        sheet.setLastModified(modified);
        writeImage(new File(pictures, Constant.STORAGE_SINGLE_PORTION_FOLDER_NAME + "/" + name + Constant.JPG), 384, 432, Color.RED);
        Utils.setPref(context, name, new Gson().toJson(Utils.getSizeSelectionArrayList().get(0)));
        return sheet;
    }

    /** Equal but for JPEG's small changes to each channel. */
    static void assertColorNear(int expected, int actual) {
        assertTrue(String.format("#%08x is not near #%08x", actual, expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /** Taps the item with the given text in the latest list dialog. */
    static void chooseInDialog(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Answers the gallery chooser (request 557) with the given image. */
    static void answerGallery(Activity activity, Uri image) {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(557, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Runs the crop screen the activity started (request 203) and hands its answer back. */
    static void runCrop(Activity activity) {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertTrue(cropper.isFinishing());
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    /** Lays the list out, as the next frame would, at its size to be, and gives the item at position. */
    static View listItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        int width = list.getLayoutParams().width > 0 ? list.getLayoutParams().width : list.getWidth();
        int height = list.getLayoutParams().height > 0 ? list.getLayoutParams().height : list.getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapListItem(RecyclerView list, int position) {
        assertTrue(listItem(list, position).performClick());
        idle();
    }

    /** The system's answer to request 8810: it ends the request, then calls back with one result for all. */
    static void answerPermissions(Activity activity, String[] permissions, int result) {
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(8810, permissions, results);
    }

    static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * The way a user reaches the editor: taps the size at position on the size screen, picks a
     * photo of one colour from the gallery, and lets the crop run.
     */
    static EditorActivity openEditor(int position, int color) throws Exception {
        grantPhotoPermissions();
        PhotoSizeSelectionActivity sizes = Robolectric.buildActivity(PhotoSizeSelectionActivity.class).setup().get();
        tapListItem(sizes.findViewById(R.id.size_list), position);
        chooseInDialog("Choose from Library");
        File photo = writeImage(new File(sizes.getCacheDir(), "gallery" + color + ".png"), 300, 400, color);
        answerGallery(sizes, Uri.fromFile(photo));
        runCrop(sizes);
        Intent editor = shadowOf(sizes).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(EditorActivity.class, editor).setup().get();
    }
}
