/*
 * Drives the size-selection screen through Robolectric as a user would, with TestHost playing the
 * system's permission dialog, the camera and the crop screen. The first test checks the two-column
 * list of twelve sizes, then opens and closes the preview bottom sheet. The second answers
 * permission requests with denials while toggling whether the system would still show its
 * rationale, and checks that the screen asks again only in the first case. The third grants both
 * permissions, picks Take Photo, serves a written photo at the camera's output Uri, runs the crop
 * and reads the size and image the editor is started with.
 */
package lantazo.passport.photomaker;

import static lantazo.passport.photomaker.TestHost.chooseInDialog;
import static lantazo.passport.photomaker.TestHost.idle;
import static lantazo.passport.photomaker.TestHost.runCrop;
import static lantazo.passport.photomaker.TestHost.tapListItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import lantazo.passport.photomaker.activity.EditorActivity;
import lantazo.passport.photomaker.activity.PhotoSizeSelectionActivity;
import lantazo.passport.photomaker.items.SizeItems;
import lantazo.passport.photomaker.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

/**
 * NATIVE graphics make Bitmap, Canvas and BitmapFactory do real pixel work, which the size and
 * colour checks on the cropped image rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSizeSelectionActivityTest {

    @Test
    public void showsTheTwelveSizesInTwoColumnsAndThePreviewSheet() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and list adapter exist before they are looked up.
        PhotoSizeSelectionActivity activity = Robolectric.buildActivity(PhotoSizeSelectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.size_list);
        // The cast fails with a ClassCastException, not an assertion, if the list uses another
        // layout manager.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(12, list.getAdapter().getItemCount());
        tapListItem(list, 11); // nothing is granted yet: the tap only asks for permissions
        // The holder for position 11 exists only because tapListItem scrolled there and laid the
        // list out; the last size is expected to read 18 x 12.
        assertEquals("18 x 12", ((TextView) list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tvRowSize)).getText().toString());

        // performClick returns true only when a click listener ran, so this also asserts that the
        // preview view has one.
        assertTrue(activity.findViewById(R.id.preview).performClick());
        // Idling the main looper lets posted work, such as showing the sheet, run before the
        // latest dialog is read.
        idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet must open fully expanded rather than at its peek height.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getBehavior().getState());
        assertTrue(sheet.findViewById(R.id.cancel).performClick());
        idle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aDeniedPermissionIsAskedAgainOnlyWhileTheSystemStillShowsItsDialog() {
        PhotoSizeSelectionActivity activity = Robolectric.buildActivity(PhotoSizeSelectionActivity.class).setup().get();
        tapListItem(activity.findViewById(R.id.size_list), 0);
        // With nothing granted, the first tap records a permission request; the object is kept to
        // compare identity later.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // With a rationale set for CAMERA the system would still show its dialog, so the denial
        // below should lead to a fresh request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // answerPermissions resets the activity's mHasCurrentPermissionsRequest field, ending the
        // open request, then reports the same result for every permission.
        TestHost.answerPermissions(activity, first.requestedPermissions, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        // assertNotSame compares identity: a new PermissionsRequest object means the activity
        // asked again.
        assertNotSame(first, second);

        // denied for good: the system answers at once, so asking again would never end
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        TestHost.answerPermissions(activity, second.requestedPermissions, PackageManager.PERMISSION_DENIED);
        // The last request is still the same object, so no third request was made, and no dialog
        // of the app's own was shown either.
        assertSame(second, shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTappedSizeAsksPermissionsAndSendsTheCroppedCameraPhotoToTheEditor() throws Exception {
        PhotoSizeSelectionActivity activity = Robolectric.buildActivity(PhotoSizeSelectionActivity.class).setup().get();
        // Position 2 is expected to be the 5 x 7 size, checked at the end through the editor's
        // extras.
        tapListItem(activity.findViewById(R.id.size_list), 2);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // answerPermissions in TestHost calls back with this same code, so the activity and the
        // helper must agree on it.
        assertEquals(8810, request.requestCode);
        // assertArrayEquals checks order too: CAMERA first, then READ_MEDIA_IMAGES.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        // No choice of source is offered before the permissions are answered.
        assertNull(ShadowDialog.getLatestDialog());

        // the system's permission dialog: the user allows both
        TestHost.grantPhotoPermissions();
        // Calling the callback directly plays the system's answer; the shadow grant just above
        // makes later permission checks pass as well.
        activity.onRequestPermissionsResult(8810, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // chooseInDialog taps the item with this text in the latest AlertDialog's list and idles,
        // failing if it isn't offered.
        chooseInDialog("Take Photo");

        // the camera writes a 400 x 300 photo to the MediaStore entry it was handed
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must lie inside the external images collection; the test then backs it
        // with its own file.
        assertTrue(output.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // Writes a solid blue 400 x 300 PNG in the cache folder as the captured photo.
        File photo = TestHost.writeImage(new File(activity.getCacheDir(), "camera.png"), 400, 300, Color.BLUE);
        // After registering, opening an input stream on the output Uri through the content
        // resolver returns this file's bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(output, new FileInputStream(photo));
        // The result Intent is empty because the photo is read from the output Uri, not from
        // returned data.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        // runCrop checks the crop request code, builds the crop activity from its intent, asserts
        // it finished by itself and hands its result code and intent back.
        runCrop(activity);

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The size travels as JSON under Constant.bSIZE_ITEM_CLASS and is decoded back with Gson.
        SizeItems size = new Gson().fromJson(editor.getStringExtra(Constant.bSIZE_ITEM_CLASS), SizeItems.class);
        assertEquals("5 x 7", size.getSize());
        // The image extra is a Uri string whose path is read as a local file.
        Bitmap cropped = BitmapFactory.decodeFile(Uri.parse(editor.getStringExtra(Constant.bIMAGE_URI)).getPath());
        // The 400 x 300 photo comes back as a 300 x 300 square.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // The centre pixel must be blue within assertColorNear's tolerance of under 24 per
        // channel.
        TestHost.assertColorNear(Color.BLUE, cropped.getPixel(150, 150));
    }
}
