/*
 * Lets the user pick a passport photo size, get an image from the camera or the gallery, crop it,
 * and pass both to EditorActivity. Tapping a size stores it in selectedSize and starts a
 * permission check. Once the permissions are granted, a dialog offers Camera or Library. The
 * camera goes through captureLauncher, and the gallery goes through onActivityResult. Both routes
 * start the crop screen on imageUri, and a successful crop sends the cropped image URI and the
 * size JSON onward. The static AppController.adsEnabled flag is cleared while an external picker
 * is open and set again when its result arrives. imageUri and selectedSize are saved across
 * recreation so a result can still be matched to its size.
 */
package lantazo.passport.photomaker.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.adapter.AdapterSize;
import lantazo.passport.photomaker.ads.AppController;
import lantazo.passport.photomaker.base.BaseActivity;
import lantazo.passport.photomaker.items.SizeItems;
import lantazo.passport.photomaker.utils.Constant;
import lantazo.passport.photomaker.utils.GridSpacingItemDecoration;
import lantazo.passport.photomaker.utils.Utils;

import java.util.ArrayList;

import helpers.AdHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoSizeSelectionActivity extends BaseActivity {

    private AdapterSize sizeListAdapter;
    private RecyclerView sizeList;
    private ImageView previewImage;
    /**
     * Must keep the same order as the adapter's items, because onItemClick uses the adapter
     * position as an index into this list.
     */
    private ArrayList<SizeItems> sizes = new ArrayList<>();
    private BottomSheetDialog bottomSheet;
    private int selectedIndex;
    private SizeItems selectedSize;
    private ActivityResultLauncher<Intent> captureLauncher;
    private Uri imageUri;
    private Uri croppedUri;
    /**
     * Filled in onCreate according to the API level and read by both ensurePermissions and
     * hasPermissions.
     */
    private String[] permissions;

    private void launchCamera() {
        String fileName = "New Picture";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        // The empty MediaStore row gives the camera a place to write. If the insert returns null,
        // the intent goes out without EXTRA_OUTPUT and the capture callback shows "Image is not
        // valid".
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (imageUri != null)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Ads stay off while the camera is open. The capture callback turns them back on; the
        // crop result turns them on for any outcome.
        AppController.adsEnabled = false;
        // The result goes to the callback registered in onCreate, not to onActivityResult.
        captureLauncher.launch(captureIntent);
    }

    private void ensurePermissions() {
        if (!hasPermissions(this, permissions)) {
            // hasPermissions always returns true below API 23, so this branch is only reached on
            // API 23 and above. The check here just satisfies the requestPermissions API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 8810 must match the code checked in onRequestPermissionsResult, which reopens
                // the source dialog once everything is granted.
                this.requestPermissions(permissions, 8810);
            }
            return;
        }

        showImageSourceDialog();
    }

    private void showImageSourceDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so changing a label in items also means
                // changing the comparison here.
                if (items[item].equals("Take Photo")) {
                    launchCamera();
                } else if (items[item].equals("Choose from Library")) {
                    openGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Expects a JSON object string under Constant.bSIZE_ITEM_CLASS. A missing key yields an empty
     * string, which JSONObject rejects. The exception is caught and selectedSize stays null until a
     * size is tapped.
     */
    private void readSizeFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                String jsonString = extras.getString(Constant.bSIZE_ITEM_CLASS, "");
                JSONObject obj = new JSONObject(jsonString);
                selectedSize = new Gson().fromJson(obj.toString(), new TypeToken<SizeItems>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result comes back to onActivityResult under Constant.oarREQ_CODE_GALLERY_SELECTION.
     */
    private void openGallery() {
        // Ads stay off until onActivityResult handles the gallery result; that happens on success
        // via the crop result, and on any other result code via the else-if branch.
        AppController.adsEnabled = false;
        Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);

        pickPhoto.setType("image/*");
        Intent chooserIntent = Intent.createChooser(pickPhoto, "Choose from Gallery");
        startActivityForResult(chooserIntent, Constant.oarREQ_CODE_GALLERY_SELECTION);
    }

    private void setupBottomSheet() {
        bottomSheet = new BottomSheetDialog(this);
        // The content view must be set before findViewById, otherwise the cancel button lookup
        // finds nothing.
        bottomSheet.setContentView(R.layout.bottomsheet_layout);
        // The sheet fills the window in both directions.
        bottomSheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheet.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.cancel();
            }
        });
        // The sheet is expanded here and expanded again each time the preview is tapped, before it
        // is shown.
        bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setupViews() {
        setupBottomSheet();
        previewImage = findViewById(R.id.preview);
        previewImage.setVisibility(View.VISIBLE);
        findViewById(R.id.tools_frame).setBackgroundColor(Color.WHITE);
        sizeList = findViewById(R.id.size_list);
        sizeList.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        // The span count of 2 matches the GridLayoutManager above, so the spacing stays correct;
        // the two values must change together.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.col_spacing), true);
        sizeList.addItemDecoration(decoration);
        sizeList.setHasFixedSize(true);
        sizeListAdapter = new AdapterSize(getActivity());
        sizeList.setAdapter(sizeListAdapter);
        sizeListAdapter.setEventListener(new AdapterSize.EventListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes sizes, so sizes must keep the same order as the adapter's
                // items. The tapped entry is the size passed on after cropping.
                selectedIndex = position;
                selectedSize = sizes.get(position);
                ensurePermissions();
            }

        });
    }

    private void loadSizes() {
        setTitleText("Select Passport Photo Size");
        // A fresh list is built, and the same elements in the same order are handed to the
        // adapter, which keeps positions and indexes aligned.
        sizes = new ArrayList<>();
        sizes.addAll(Utils.getSizeSelectionArrayList());
        sizeListAdapter.addAll(sizes);
    }

    /**
     * Request codes: the gallery, the crop screen, and the manual permission code, which reruns
     * the permission check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.oarREQ_CODE_CAMERA_CAPTURE && resultCode == RESULT_OK) {
            if (imageUri != null)
                CropImage.activity(imageUri).setFixAspectRatio(true).start(this);
            AppController.adsEnabled = true;
        }
        if (requestCode == Constant.oarREQ_CODE_GALLERY_SELECTION && resultCode == RESULT_OK) {
            // A picked image replaces imageUri, so the crop screen works on the gallery item
            // instead of any earlier camera entry.
            imageUri = data.getData();
            if (imageUri != null)
                CropImage.activity(imageUri).setFixAspectRatio(true).start(this);
        } else if (requestCode == Constant.oarREQ_CODE_GALLERY_SELECTION) {
            AppController.adsEnabled = true;
        }
        // Result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            AppController.adsEnabled = true;
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                croppedUri = result.getUri();
                // Without a size, for example when the intent carried no valid JSON and no size
                // was tapped, the cropped image is not passed on.
                if (selectedSize != null) {
                    Intent intent = new Intent(getActivity(), EditorActivity.class);
                    intent.putExtra(Constant.bIMAGE_URI, croppedUri.toString());
                    // EditorActivity gets the image as a URI string and the size as Gson JSON
                    // under the same key this screen reads in readSizeFromIntent.
                    intent.putExtra(Constant.bSIZE_ITEM_CLASS, new Gson().toJson(selectedSize));
                    startNewActivity(intent);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
        if (requestCode == Constant.oarREQ_CODE_MANUAL_STORE_PERMISSION) {
            // Reruns the check, so a permission granted elsewhere, such as in system settings,
            // leads straight to the source dialog.
            ensurePermissions();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        // A null selectedSize is written as the JSON text null, which Gson reads back as null on
        // restore.
        outState.putString("selectedSize", new Gson().toJson(selectedSize));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_selection);
        readSizeFromIntent();
        // The camera may outlive this activity; its output entry and the tapped size are kept
        // across recreation.
        if (savedInstanceState != null) {
            // Restoring imageUri lets the capture callback find the camera output even after the
            // activity has been recreated.
            imageUri = savedInstanceState.getParcelable("imageUri");
            // Runs after readSizeFromIntent, so a size saved before recreation takes precedence
            // over the one in the intent.
            selectedSize = new Gson().fromJson(savedInstanceState.getString("selectedSize"), SizeItems.class);
        }
        setBackButtonEnabled(true);
        setupViews();
        loadSizes();


        // On API 33 and above, image access uses READ_MEDIA_IMAGES; earlier versions use the
        // external storage permissions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // Registered in onCreate, before the activity starts, as the AndroidX result API requires;
        // launchCamera can only run later, after a user tap.
        captureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    AppController.adsEnabled = true;
                    if (imageUri != null)
                        CropImage.activity(imageUri).setFixAspectRatio(true).start(PhotoSizeSelectionActivity.this);
                    else
                        Toast.makeText(PhotoSizeSelectionActivity.this, "Image is not valid", Toast.LENGTH_SHORT).show();
                } else {
                    // Cancelled: ads come back and the empty MediaStore entry is removed.
                    AppController.adsEnabled = true;
                    if (imageUri != null) getContentResolver().delete(imageUri, null, null);
                }
            }
        });


        // The static flag is read once at creation. If the activity is recreated while a picker
        // still has ads switched off, no banner is shown.
        if (AppController.adsEnabled) {
            RelativeLayout adLayout = findViewById(R.id.adLayout);
            AdHelper.showBannerAd(this, adLayout, false);
        }


        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 8810) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Checks the current grant state instead of the result array. A permission still
                // denied asks again with code 8810 while the system will still show its dialog, so
                // this handler runs again on the next answer; a permanent denial ends the asking.
                boolean allGranted = true;
                boolean canAskAgain = false;
                // Loops over the permissions array passed to this handler, not the field of the
                // same name, although both hold the same requested set.
                for (int j = 0; j < permissions.length; j++) {
                    if (checkSelfPermission(permissions[j]) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        canAskAgain |= shouldShowRequestPermissionRationale(permissions[j]);
                    }
                }
                if (!allGranted) {
                    if (canAskAgain) requestPermissions(permissions, 8810);
                } else {
                    showImageSourceDialog();
                }
            }
        }
        // Called for every request code, after the handling above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true.
     */
    boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
