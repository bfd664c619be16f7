/*
 * Shows the image files saved in a folder under the public Pictures directory as a three-column
 * grid, newest first, and lets the user search them by name, select several, delete them or share
 * them as a single zip. myCreationItems holds the full folder listing, while the adapter's items
 * hold what is shown, which may be a search-filtered subset. Selection, delete and share all read
 * the selected flags on the adapter's items. Sharing runs in a fixed order: addFilesToZip fills
 * mFilePathList and zipFileName, the CompressFiles task writes the zip in the background, and
 * shareZipFile then offers it through a FileProvider URI.
 */
package lantazo.passport.photomaker.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lantazo.passport.ads.AdMobAdsUtils;
import lantazo.passport.ads.AdsCallBack;
import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.adapter.AdapterMyCreation;
import lantazo.passport.photomaker.base.BaseActivity;
import lantazo.passport.photomaker.items.MyCreationItems;
import lantazo.passport.photomaker.utils.Constant;
import lantazo.passport.photomaker.utils.GridSpacingItemDecoration;
import lantazo.passport.photomaker.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MyCreationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack, ivSearch, ivSearchClose,ivShare,ivDelete,ivSelectAll;
    private LinearLayout llSearch;
    private CardView cvSearch;
    private EditText edSearch;
    /**
     * True while the search box holds text. It decides which icon ivSearchClose shows and what
     * tapping it does.
     */
    private boolean isSearching;
    private TextView tvDataWarning;
    private RecyclerView rvMyCreation;
    private AdapterMyCreation adapterMyCreation;
    /**
     * Entering it happens on a long press. While it is true, a tap toggles an item's selection
     * instead of opening the detail screen.
     */
    public boolean isSelectionMode = false;
    /**
     * Full, unfiltered list from the last folder scan. Filtering always starts from this list, and
     * deletions remove items from both this list and the adapter.
     */
    public ArrayList<MyCreationItems> myCreationItems = new ArrayList<>();
    private CompressFiles mCompressFiles;
    private static final int BUFFER = 2048;
    private String zipFileName = "";
    /**
     * Set when the zip task starts and cleared when it finishes, so a second share tap during
     * compression is ignored.
     */
    private boolean isZipInProcess = false;
    /**
     * Absolute paths of the selected images, captured when sharing starts. Both zip() and the
     * progress math read it, so it must not change while the task runs.
     */
    private ArrayList<String> mFilePathList = new ArrayList<>();
    private ProgressDialog progressBar;
    private final int REQUEST_MULTIPLE_IMAGE_DELETE = 1011;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Widgets and the adapter must exist before listeners are attached. checkPermission runs
        // last because on success it loads files straight into that adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        initializeWidget();
        setWidgetOperations();
        onCreateAction();
        setData();
        checkPermission();
    }



    private void initializeWidget() {
        ivSearch = findViewById(R.id.ivSearch);
        ivBack = findViewById(R.id.ivBack);
        ivSearchClose = findViewById(R.id.ivSearchClose);
        llSearch = findViewById(R.id.llSearch);
        cvSearch = findViewById(R.id.cvSearch);
        edSearch = findViewById(R.id.edSearch);
        ivShare = findViewById(R.id.ivShare);
        ivDelete = findViewById(R.id.ivDelete);
        ivSelectAll = findViewById(R.id.ivSelectAll);
        tvDataWarning = findViewById(R.id.tvDataWarning);
        rvMyCreation = findViewById(R.id.rvMyCreation);
        rvMyCreation.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The same pixel gap is passed to the three-column spacing decoration, so gaps between and
        // around cells match the layout's dimension.
        int spacingInPixels = (int) getResources().getDimension(com.intuit.sdp.R.dimen._10sdp);
        rvMyCreation.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, true));
        adapterMyCreation = new AdapterMyCreation(getActivity());
        rvMyCreation.setAdapter(adapterMyCreation);
        adapterMyCreation.setEventListener(new AdapterMyCreation.EventListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the adapter's current (possibly filtered) items, not
                // myCreationItems. The item is passed to the detail screen as JSON.
                MyCreationItems obj =  adapterMyCreation.items.get(position);
                if(isSelectionMode){
                    adapterMyCreation.addRemoveSelection(position,getActivity());
                }else{
                    Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
                    intent.putExtra(Constant.bMY_CREATION_ITEM_CLASS, new Gson().toJson(obj));
                    // A RESULT_OK back from the detail screen reloads the folder through
                    // checkPermission.
                    startNewActivityForResult(intent, Constant.oarREQ_CODE_IMAGE_DETAILS_ACTIVITY);
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press always enters selection mode. The toolbar icons appear, the
                // select-all icon is reset, and the pressed position goes to the adapter as the
                // first selection.
                isSelectionMode = true;
                manageSelectionMode();
                adapterMyCreation.manageSelectionMode(position,isSelectionMode,getActivity());
            }
        });
    }

    private void setWidgetOperations() {
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivSearchClose.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivSelectAll.setOnClickListener(this);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke re-filters from the full list, so deleting characters widens the
                // results again without rescanning the folder.
                isSearching = charSequence.toString().length() > 0;
                manageSearching();
                filterMyCreation(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void onCreateAction() {
        setVisibility(ivBack, true);
    }

    private void setData() {
        setTitleText("My Creation");
    }

    /**
     * Share, delete and select-all are visible only in selection mode. Entering the mode always
     * resets the select-all icon to its "select" state.
     */
    public void manageSelectionMode(){
        setVisibility(ivShare, isSelectionMode);
        setVisibility(ivDelete, isSelectionMode);
        setVisibility(ivSelectAll, isSelectionMode);
        if(isSelectionMode){
            manageSelectAll(false);
        }
    }

    public void manageSelectAll(boolean isAllSelected){
        if(isAllSelected){
            // The icon shows the action the next tap performs: when everything is selected it
            // offers to unselect all.
            ivSelectAll.setImageResource(R.drawable.ic_unselect_all);
        }else{
            ivSelectAll.setImageResource(R.drawable.ic_select_all);
        }
    }

    private void manageSearching() {
        if (isSearching) {
            ivSearchClose.setImageResource(R.drawable.ic_close);
        } else {
            ivSearchClose.setImageResource(R.drawable.ic_search);
        }
    }

    // API 33+ grants image reads through READ_MEDIA_IMAGES; the storage permissions are never
    // granted there.
    private String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    private void checkPermission() {
        // When permissions are missing, the list is loaded only later, from
        // onRequestPermissionsResult or onActivityResult. Until then the grid stays empty.
        if (!hasPermissions(this, permissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 8810);
            }
        }else{
            fetchMyCreation();
        }
    }

    boolean hasPermissions(Context context, String[] permissions) {
        // Below API 23, permissions are granted at install, so the method returns true. An empty
        // array also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void fetchMyCreation() {
        // Creating the folder when missing lets listFiles return an empty array rather than null
        // on a fresh install. A null result, such as after an I/O error, leaves the list empty and
        // shows the warning.
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File folder = new File(root + File.separator + Constant.STORAGE_FOLDER_NAME);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        myCreationItems = new ArrayList<>();

        File[] files = folder.listFiles();
        // Newest files first
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File file2) {
                    // Sorts by descending modification time. For times 200 and 100 the comparator
                    // returns -1, so the 200 file comes first, and equal times keep a 0 result.
                    return file.lastModified() > file2
                            .lastModified() ? -1 : (file.lastModified() < file2
                            .lastModified()) ? 1 : 0;
                }
            });
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The id is the file's position after sorting, as a string, so ids change whenever
                // the folder contents change. Nothing starts out selected.
                myCreationItems.add(new MyCreationItems("" + i, files[i].getPath(), files[i].getName(), false));
            }
        }
        adapterMyCreation.addAll(myCreationItems);
        // The "no data" warning is tied to the full list's size here, not to any active filter.
        setVisibility(tvDataWarning, (myCreationItems.size() <= 0));
    }

    private void filterMyCreation(String searchText) {
        // The match is a case-insensitive substring test on the file name: "img" matches
        // "IMG_01.jpg". Empty text restores the full list.
        if (searchText.length() > 0) {
            ArrayList<MyCreationItems> temp = new ArrayList<>();
            for (int i = 0; i < myCreationItems.size(); i++) {
                if (myCreationItems.get(i).getImageName().toLowerCase().contains(searchText.toLowerCase())) {
                    temp.add(myCreationItems.get(i));
                }
            }
            adapterMyCreation.addAll(temp);
        } else {
            adapterMyCreation.addAll(myCreationItems);
        }
        // The warning reflects the filtered result, so a search with no matches shows it even when
        // files exist.
        setVisibility(tvDataWarning, (adapterMyCreation.items.size() <= 0));
    }


    public void confirmFileRemove() {
        // On API 30 and above the files are not deleted here. The selected paths go to a system
        // delete request, and the selected items are kept in finalTempList so onActivityResult can
        // drop the ones actually removed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            ArrayList<MyCreationItems> temp = new ArrayList<>(adapterMyCreation.items);
            ArrayList<String> arrPath = new ArrayList<>();
            finalTempList.clear();
            finalTempList = new ArrayList<>();
            for (int i = 0; i < temp.size(); i++) {
                if(temp.get(i).isSelected()){
                    arrPath.add(temp.get(i).getImagePath());
                    finalTempList.add(temp.get(i));
                }
            }
            Utils.requestMultipleDeletePermission(this,0,REQUEST_MULTIPLE_IMAGE_DELETE,arrPath);
        }else{
            // Below API 30 the app deletes the files itself after the user confirms in a dialog.
            AlertDialog confirmDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Remove creation")
                    .setMessage("Are you sure, You want to remove this image?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // The loop runs over a copy because removeAt changes adapter.items
                            // during it. Iterating the live list would skip items or go out of
                            // range.
                            ArrayList<MyCreationItems> temp = new ArrayList<>(adapterMyCreation.items);
                            for (int i = 0; i < temp.size(); i++) {
                                MyCreationItems obj = temp.get(i);
                                if(obj.isSelected()){
                                    try {
                                        // A file with the same name in the single-portion folder
                                        // is deleted first. Its failure is only logged, so the
                                        // main photo is still attempted.
                                        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                                        File folder = new File(root + File.separator + Constant.STORAGE_SINGLE_PORTION_FOLDER_NAME);
                                        File file = new File(folder, obj.getImageName());
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    File photo = new File(obj.getImagePath());
                                    if (photo.exists()) {
                                        // An item leaves the lists only when the file delete
                                        // reports success. Files that could not be deleted stay
                                        // visible and stay selected until the mode resets below.
                                        if (photo.delete()) {
                                            myCreationItems.remove(obj);
                                            adapterMyCreation.removeAt(adapterMyCreation.items.indexOf(obj),obj);
                                        }
                                    }
                                }
                            }
                            // After the loop, selection mode ends whether or not every delete
                            // worked.
                            setVisibility(tvDataWarning, (adapterMyCreation.items.size() <= 0));
                            isSelectionMode = false;
                            adapterMyCreation.manageSelectionMode(-1,isSelectionMode,getActivity());
                            manageSelectionMode();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    }).create();
            confirmDialog.show();
        }

    }

    private void shareImages() {
        // The two steps must stay in this order: addFilesToZip sets the file list and name that
        // the task and getOutputZipFile read. With nothing selected the task still runs but writes
        // no file, so nothing is shared.
        if (!isZipInProcess) {
            addFilesToZip();
            mCompressFiles = new CompressFiles();
            mCompressFiles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public File getOutputZipFile() {
        // External sdcard location
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        // Create the storage directory if it does not exist
        File folder = new File(root + File.separator + Constant.STORAGE_ZIP_FOLDER_NAME);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The path depends only on zipFileName. Calls made while writing and while sharing resolve
        // to the same file as long as no new share has started.
        return new File(folder.getPath() + File.separator + zipFileName);
    }


    private void addFilesToZip() {
        mFilePathList = new ArrayList<>();
        int totalImages = 0;
        for (int i = 0; i < adapterMyCreation.items.size(); i++) {
            MyCreationItems obj = adapterMyCreation.items.get(i);
            if(obj.isSelected()){
                mFilePathList.add(obj.getImagePath());
                totalImages += 1;
            }
        }
        // The name joins the app name, the current milliseconds, the count and the Constant.ZIP
        // suffix. Three selected images give "<app name><millis>_images_count_3" followed by that
        // suffix, and the time keeps repeated shares from overwriting each other.
        zipFileName = getResources().getString(R.string.app_name) + System.currentTimeMillis() + "_images_count_" + totalImages + Constant.ZIP;
    }

    private class CompressFiles extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            try {
                isZipInProcess = true;
                // Runs on the UI thread before doInBackground. The dialog cannot be cancelled and
                // shows a 0–100 percentage.
                progressBar = new ProgressDialog(getActivity());
                progressBar.setCancelable(false);
                progressBar.setMessage("Preparing zip file!");
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            File fileZip = getOutputZipFile();
            if (fileZip != null) {
                // zip() is skipped for an empty list, which also keeps publish from dividing by
                // zero.
                String root = fileZip.getAbsolutePath();
                if (mFilePathList.size() > 0) {
                    zip(root);
                }
            }
            // Always true. Whether a zip was actually produced is decided later by shareZipFile
            // checking that the file exists; a failed zip() deletes it.
            return true;
        }

        public void publish(int value) {
            // The percentage is the 1-based file index over the file count, using integer
            // division. With 3 files the values are 33, 66 and 100.
            this.publishProgress((value * 100) / mFilePathList.size());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // setting progress percentage
            try {
                progressBar.setProgress(values[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.d("COMPRESS_TASK", "COMPLETED");
            // Runs on the UI thread after the background work. The flag is cleared before sharing,
            // so a new share becomes possible once the chooser opens.
            progressBar.dismiss();
            isZipInProcess = false;
            shareZipFile();
        }
    }

    public void setCompressProgress(int progress) {
        // Called from zip() on the background thread, and depends on mCompressFiles being the task
        // currently running.
        mCompressFiles.publish(progress);
    }
    
    public void zip(String _zipFile) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            // Create zip file to be sent as attachment
            FileOutputStream dest = new FileOutputStream(_zipFile);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < mFilePathList.size(); i++) {
                // Progress is reported before each file is copied, so 100% appears when the last
                // file starts, not when it ends.
                setCompressProgress(i + 1);
                FileInputStream fi = new FileInputStream(mFilePathList.get(i));
                origin = new BufferedInputStream(fi, BUFFER);

                // Each entry is named by the text after the last '/', so the archive is flat with
                // no folders.
                String fileName = mFilePathList.get(i).substring(mFilePathList.get(i).lastIndexOf("/") + 1);
                ZipEntry entry = new ZipEntry(fileName);
                out.putNextEntry(entry);
                int count;
                // Copies in 2048-byte chunks until read returns -1. Only the count actually read
                // is written, so the last partial chunk does not add stale bytes.
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            // Closing the ZipOutputStream writes the archive's central directory. Without it the
            // file on disk is not a readable zip.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The streams are closed and the partial archive is removed, so no broken zip is
            // left to share.
            try {
                if (origin != null) origin.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            new File(_zipFile).delete();
        }
    }

    private void shareZipFile() {
        File fileZip = getOutputZipFile();
        if (fileZip != null) {
            if (fileZip.exists()) {
                // A missing file, from an empty selection or a failed zip, skips the share
                // silently.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/zip");
                // The authority is the package name plus ".provider". Read permission is granted
                // on the URI so the receiving app can open the zip.
                Uri photoURI = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", fileZip);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share zip using"));
            }
        }
        // Selection mode ends after every share attempt, whether or not a chooser was shown.
        setVisibility(tvDataWarning, (adapterMyCreation.items.size() <= 0));
        isSelectionMode = false;
        adapterMyCreation.manageSelectionMode(-1,isSelectionMode,getActivity());
        manageSelectionMode();
    }

    /**
     * Leaves selection mode and returns the select-all icon to its "select" state. Back and
     * select-all both use it.
     */
    private void unSelectAll(){
        isSelectionMode = false;
        adapterMyCreation.manageSelectionMode(-1,isSelectionMode,getActivity());
        manageSelectionMode();
        manageSelectAll(false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 8810: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isGranted = true;
                    // This becomes true only if the system would still explain a missing
                    // permission. If the user blocked every missing one from being asked again,
                    // nothing happens and the grid stays empty.
                    boolean canAskAgain = false;
                    for (int i = 0; i < permissions.length; i++) {
                        // Reads the current grant state for each permission rather than
                        // grantResults. If any is still missing, the same request code 8810 is
                        // sent again while the system will still show its dialog.
                        if(checkSelfPermission(permissions[i]) !=  PackageManager.PERMISSION_GRANTED){
                            isGranted = false;
                            canAskAgain |= shouldShowRequestPermissionRationale(permissions[i]);
                        }
                    }
                    if(!isGranted){
                        if (canAskAgain) requestPermissions(permissions, 8810);
                    }else{
                        fetchMyCreation();
                    }
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the manual permission code re-runs the permission check, which reloads
        // the list when all permissions are held.
        if (requestCode == Constant.oarREQ_CODE_MANUAL_STORE_PERMISSION) {
            checkPermission();
        }
        if(requestCode == Constant.oarREQ_CODE_IMAGE_DETAILS_ACTIVITY){
            if(resultCode == RESULT_OK) {
                checkPermission();
            }
        }
        if (requestCode == REQUEST_MULTIPLE_IMAGE_DELETE) {
            if(resultCode == RESULT_OK) {
                // Only items whose files no longer exist on disk are removed, so items the system
                // did not delete stay in the list. Each is found in the adapter by identity
                // through indexOf.
                for (int i = 0; i < finalTempList.size(); i++) {
                    File photo = new File(finalTempList.get(i).getImagePath());
                    if (!photo.exists()) {
                        myCreationItems.remove(finalTempList.get(i));
                        adapterMyCreation.removeAt(adapterMyCreation.items.indexOf(finalTempList.get(i)), finalTempList.get(i));
                    }
                }
                setVisibility(tvDataWarning, (adapterMyCreation.items.size() <= 0));
                isSelectionMode = false;
                adapterMyCreation.manageSelectionMode(-1,false,getActivity());
                manageSelectionMode();
                finalTempList.clear();
            }
        }
    }
    /**
     * Holds the items that were selected when the API 30+ delete request was sent. It is read and
     * then cleared once the result comes back.
     */
    ArrayList<MyCreationItems> finalTempList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // A visible select-all icon means selection mode is active. The first back press only
        // leaves that mode instead of leaving the screen.
        if(isVisible(ivSelectAll)){
            unSelectAll();
        }else{
            if(Utils.isInternetConnected(this)) {
                // When online, navigation waits for the ad helper to call goAhead. Offline, it
                // goes straight to MainActivity, clearing the activities above it, and this screen
                // finishes.
                AdMobAdsUtils.loadFacebookInterstitialAds(this, new AdsCallBack() {
                    @Override
                    public void goAhead() {
                        Intent intent = new Intent(MyCreationActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
            }else{
                Intent intent = new Intent(MyCreationActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:{
                onBackPressed();
                break;
            }
            case R.id.ivDelete:{
                confirmFileRemove();
                break;
            }
            case R.id.ivSearch:{
                // Hiding the search card clears the text, and through the TextWatcher that
                // restores the full list and resets isSearching.
                if (isVisible(cvSearch)) {
                    setVisibility(cvSearch, false);
                    ivSearch.setImageResource(R.drawable.ic_search);
                    edSearch.setText("");
                    Utils.hideKeyBoard(getActivity(), edSearch);
                } else {
                    setVisibility(cvSearch, true);
                    ivSearch.setImageResource(R.drawable.ic_close);
                    Utils.showKeyBoard(getActivity(), edSearch);
                }
                break;
            }
            case R.id.ivSearchClose:{
                // Clearing the text fires onTextChanged, which sets isSearching to false and
                // reloads the full list.
                if (isSearching) {
                    ivSearchClose.setImageResource(R.drawable.ic_search);
                    edSearch.setText("");
                    Utils.hideKeyBoard(getActivity(), edSearch);
                } else {
                    if (!TextUtils.isEmpty(edSearch.getText().toString()))
                        ivSearchClose.setImageResource(R.drawable.ic_close);
                    Utils.showKeyBoard(getActivity(), edSearch);
                }
                break;
            }
            case R.id.ivSelectAll:{
                // Starts as true and becomes false on the first unselected item, so an empty list
                // counts as all selected and simply leaves selection mode.
                boolean isAllSelected = true;
                for (int i = 0; i < adapterMyCreation.items.size(); i++) {
                    if(!adapterMyCreation.items.get(i).isSelected()){
                        isAllSelected = false;
                    }
                }
                for (int i = 0; i < adapterMyCreation.items.size(); i++) {
                    // Every item is set to the opposite of the all-selected result. With 2 of 3
                    // selected, all three become selected. With 3 of 3, all become unselected and
                    // selection mode ends.
                    adapterMyCreation.items.get(i).setSelected(!isAllSelected);
                }
                if(isAllSelected){
                    unSelectAll();
                }else{
                    manageSelectAll(true);
                    adapterMyCreation.notifyDataSetChanged();
                }
                break;
            }
            case R.id.ivShare:{
                shareImages();
                break;
            }
        }
    }
}
