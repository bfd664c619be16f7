/*
 * Shows one saved creation full-screen with actions to view its details, share it and delete it.
 * onCreate reads a MyCreationItems from the intent extras as JSON, then loads a SizeItems saved in
 * preferences under the image name; later steps read both. Sharing goes through popups: the JPG
 * branch sends the image file, while the zip branch fills mFilePathList and runs CompressFiles.
 * CompressFiles calls zip(), which reports progress back through setCompressProgress, and then
 * shares the archive. Deletion asks the system on Android 11 and later, and otherwise confirms in
 * a dialog and deletes the files directly.
 */
package lantazo.passport.photomaker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.base.BaseActivity;
import lantazo.passport.photomaker.items.MyCreationItems;
import lantazo.passport.photomaker.items.SizeItems;
import lantazo.passport.photomaker.utils.Constant;
import lantazo.passport.photomaker.utils.Utils;
import lantazo.passport.photomaker.view.AutofitTextView;
import lantazo.passport.photomaker.view.VerticalTextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own toolbar clicks through onClick; the state below is shared between the UI thread
 * and the background zip task.
 */
public class ImageDetailsActivity extends BaseActivity implements View.OnClickListener
{
    private TextView tvTitleText;
    private ImageView ivBack, ivInfo, ivShare, ivDelete;
    private SubsamplingScaleImageView ivZoomImage;
    private ProgressBar pbLoader;

    /**
     * Set only by collectBundleData and read by showInfoPopup; it stays null if the preference
     * entry is missing or is not valid JSON.
     */
    private SizeItems sizeItem;
    private MyCreationItems myCreationItem;
    /**
     * The running zip task; setCompressProgress forwards to it, so zip() may only run while this
     * points at the task doing the work.
     */
    private CompressFiles mCompressFiles;
    private ProgressDialog progressBar;

    ArrayList<MyCreationItems> imgList = new ArrayList<MyCreationItems>();
    /**
     * Request code handed to Utils.requestDeletePermission and matched again in onActivityResult;
     * both places must use the same value.
     */
    private final int REQUEST_IMAGE_DELETE = 1010;
    /**
     * Used both as the read buffer length and as the BufferedInputStream size in zip().
     */
    private static final int BUFFER = 2048;
    /**
     * True from CompressFiles.onPreExecute until onPostExecute; both share popups check it so a
     * second archive is not started while one is being written.
     */
    private boolean isZipInProcess = false;
    /**
     * Paths packed by zip(); its size is also the divisor in CompressFiles.publish, so it must be
     * filled before the task starts.
     */
    private ArrayList<String> mFilePathList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The order matters: the layout must exist before findViewById, and collectBundleData must
        // run before setData, which dereferences myCreationItem.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_details);
        collectBundleData();
        initializeWidget();
        setWidgetOperations();
        onCreateActions();
        setData();
    }

    private void collectBundleData()
    {
        Bundle mExtras = getIntent().getExtras();
        try
        {
            if (mExtras != null)
            {
                // The item arrives as a JSON string; passing it through JSONObject first makes
                // malformed text throw JSONException, which the catch below absorbs, leaving the
                // fields unset.
                String strReceiveData = mExtras.getString(Constant.bMY_CREATION_ITEM_CLASS, "");
                myCreationItem = new Gson().
                        fromJson(new JSONObject(strReceiveData).toString(), new TypeToken<MyCreationItems>() {}.getType());

                // The preference key is the image name with Constant.JPG removed, so a name made
                // of X followed by Constant.JPG looks up key X. A missing entry yields "", which
                // JSONObject rejects, so sizeItem stays null while myCreationItem is already set.
                String strSizeItem = Utils.getPref(getActivity(), myCreationItem.getImageName().replace(Constant.JPG, ""), "");
                sizeItem = new Gson().
                        fromJson(new JSONObject(strSizeItem).toString(), new TypeToken<SizeItems>() {}.getType());
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void initializeWidget()
    {
        tvTitleText = findViewById(R.id.tvTitleText);
        ivBack = findViewById(R.id.ivBack);
        ivInfo = findViewById(R.id.ivInfo);
        ivShare = findViewById(R.id.ivShare);
        ivDelete = findViewById(R.id.ivDelete);
        ivZoomImage = findViewById(R.id.ivZoomImage);
        pbLoader = findViewById(R.id.pbLoader);
    }

    private void setWidgetOperations()
    {
        ivBack.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    private void onCreateActions()
    {
        setVisibility(ivBack, true);
        setVisibility(ivInfo, true);
        setVisibility(ivShare, true);
        setVisibility(ivDelete, true);
    }

    private void setData()
    {
        // The title shows the image name, or whatever Utils.nullSafe returns for a null name.
        tvTitleText.setSelected(true);
        tvTitleText.setText(Utils.nullSafe(myCreationItem.getImageName()));

        // Every listener callback, for success or for any load error, hides pbLoader, so the
        // spinner goes away whatever the view reports first.
        ivZoomImage.setImage(ImageSource.uri(myCreationItem.getImagePath()));
        ivZoomImage.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener()
        {
            @Override
            public void onReady() { setVisibility(pbLoader, false); }

            @Override
            public void onImageLoaded() { setVisibility(pbLoader, false); }

            @Override
            public void onPreviewLoadError(Exception e) { setVisibility(pbLoader, false); }

            @Override
            public void onImageLoadError(Exception e) { setVisibility(pbLoader, false); }

            @Override
            public void onTileLoadError(Exception e) { setVisibility(pbLoader, false); }

            @Override
            public void onPreviewReleased() { setVisibility(pbLoader, false); }
        });
    }

    /**
     * Builds a transparent-background dialog with the printed size, original size, file size,
     * modification date, pixel resolution and folder of the image. It needs sizeItem and numeric
     * size strings; a null item or a non-numeric value throws, and the ivInfo case in onClick
     * catches it.
     */
    private void showInfoPopup()
    {
        View dialogView = getLayoutInflater().inflate(R.layout.row_image_info, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(dialogView);

        ImageView ivRowSinglePortion, ivRowClose, ivCopyImagePath;
        TextView tvRowWidth, tvRowPhotoSize, tvRowImageSize, tvRowImageResolution, tvRowImageModifiedDate, tvRowPhotoName,
                tvRowPhotoPath;
        VerticalTextView tvRowHeight;
        AutofitTextView tvRowHeightWidth;

        ivRowClose = dialogView.findViewById(R.id.ivRowClose);
        ivRowSinglePortion = dialogView.findViewById(R.id.ivRowSinglePortion);
        tvRowWidth = dialogView.findViewById(R.id.tvRowWidth);
        tvRowHeight = dialogView.findViewById(R.id.tvRowHeight);
        tvRowHeightWidth = dialogView.findViewById(R.id.tvRowHeightWidth);
        tvRowPhotoName = dialogView.findViewById(R.id.tvRowPhotoName);
        tvRowPhotoSize = dialogView.findViewById(R.id.tvRowPhotoSize);
        tvRowPhotoPath = dialogView.findViewById(R.id.tvRowPhotoPath);
        tvRowImageSize = dialogView.findViewById(R.id.tvRowImageSize);
        tvRowImageModifiedDate = dialogView.findViewById(R.id.tvRowImageModifiedDate);
        tvRowImageResolution = dialogView.findViewById(R.id.tvRowImageResolution);
        ivCopyImagePath = dialogView.findViewById(R.id.ivCopyImagePath);

        // Auto mode reports the stored width and height, while other modes report the new width
        // and height. Each is divided by Constant.pixelAccordingToInch, so a width of 2 × that
        // constant gives 2.0 inches.
        double newWidthInch = 0, newHeightInch = 0;
        if (sizeItem.isForAutoMode())
        {
            newWidthInch = Double.parseDouble(sizeItem.getWidth()) / Constant.pixelAccordingToInch;
            newHeightInch = Double.parseDouble(sizeItem.getHeight()) / Constant.pixelAccordingToInch;
        }
        else
        {
            newWidthInch = Double.parseDouble(sizeItem.getNewWidth()) / Constant.pixelAccordingToInch;
            newHeightInch = Double.parseDouble(sizeItem.getNewHeight()) / Constant.pixelAccordingToInch;
        }

        double mOriginalWidthInch = Double.parseDouble(sizeItem.getOriginalWidth()) / Constant.pixelAccordingToInch;
        double mOriginalHeightInch = Double.parseDouble(sizeItem.getOriginalHeight()) / Constant.pixelAccordingToInch;

        // The thumbnail comes from a copy in the Pictures single-portion folder, looked up by
        // image name, not from getImagePath; if that copy is gone the ImageView just gets a URI to
        // a missing file.
        String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File folder = new File(picturesPath + File.separator + Constant.STORAGE_SINGLE_PORTION_FOLDER_NAME);
        String filePath = myCreationItem.getImageName();
        File mFilePath = new File(folder, filePath);
        Uri mUri = Uri.fromFile(mFilePath);
        ivRowSinglePortion.setImageURI(mUri);

        // The folder that holds the image is shown as a clickable string, and the listener
        // registered next receives the click.
        File imageFile = new File(Utils.nullSafe(myCreationItem.getImagePath()));
        final String strImagePath = imageFile.getParent();
        Utils.setClickableString(strImagePath, strImagePath, tvRowPhotoPath, false, false, true);

        Utils.setEventListener(new Utils.EventListener()
        {
            @Override
            public void onLinkClicked()
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri contentUri = FileProvider.getUriForFile(ImageDetailsActivity.this.getActivity(), getPackageName() + ".provider",
                        new File(myCreationItem.getImagePath()));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("Image/*");
                intent.setDataAndType(contentUri, "image/*");
                startActivity(intent);
            }
        });

        tvRowImageSize.setText(Utils.nullSafe(Utils.getFileSize(imageFile)));
        // Date.toString produces the "EEE MMM dd HH:mm:ss zzzz yyyy" shape, which is re-parsed
        // into a short day/month/year form with a 12-hour clock.
        tvRowImageModifiedDate.setText(Utils.changeDateFormat(new Date(imageFile.lastModified()).toString(),
                "EEE MMM dd HH:mm:ss zzzz yyyy", "dd/MM/yy hh:mm:ss a"));
        // The pixel dimensions come from the decoded bounds returned by
        // Utils.getImageFileResolutions.
        tvRowImageResolution.setText(Utils.getImageFileResolutions(imageFile).outWidth + " x "
                + Utils.getImageFileResolutions(imageFile).outHeight);

        tvRowWidth.setText(Utils.nullSafe(Utils.inchConversion(newWidthInch) + " Inches"));
        tvRowHeight.setText(Utils.nullSafe(Utils.inchConversion(newHeightInch) + " Inches"));
        tvRowHeightWidth.setText(Utils.nullSafe(Utils.inchConversion(newWidthInch) + " x " + Utils.inchConversion(newHeightInch) + " Inches"));
        tvRowPhotoName.setText(Utils.nullSafe(myCreationItem.getImageName()));
        // The int casts drop the fraction, so an original width of 3.9 inches shows as 3.
        tvRowPhotoSize.setText(Utils.nullSafe((int) mOriginalWidthInch + "x" + (int) mOriginalHeightInch + " Inches"));

        ivCopyImagePath.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Copies the folder path, the same string shown in tvRowPhotoPath, not the full
                // file path.
                Utils.copyTextToClipBoard(getActivity(), "Path", strImagePath);
                showToast("Image path copied successfully!");
            }
        });

        ivRowClose.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { alertDialog.dismiss();  } });
        alertDialog.show();
    }

    /**
     * Sends the single image as a one-element EXTRA_STREAM list. FileProvider.getUriForFile uses
     * the "<package>.provider" authority and throws IllegalArgumentException if the file lies
     * outside the paths that provider exposes.
     */
    private void shareImage()
    {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Digital Passport Photo Maker Image.");
        sharingIntent.setType("image/*");

        ArrayList<Uri> files = new ArrayList<Uri>();
        File file = new File(myCreationItem.getImagePath());
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        files.add(uri);

        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(sharingIntent);
    }

    /**
     * On Android 11 and later the deletion is handed to the system through
     * Utils.requestDeletePermission, and the outcome comes back in onActivityResult. Earlier
     * versions show a Yes/No dialog and delete the files here.
     */
    public void confirmFileRemove()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            Utils.requestDeletePermission(this, 0, REQUEST_IMAGE_DELETE, myCreationItem.getImagePath());
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle("Remove creation")
                    .setMessage("Are you sure, You want to remove this image?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try
                            {
                                // The thumbnail copy is deleted first and separately; a failure
                                // there is only logged and does not stop deletion of the main
                                // file.
                                String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                                File myFolder = new File(picturesPath + File.separator + Constant.STORAGE_SINGLE_PORTION_FOLDER_NAME);
                                File file = new File(myFolder, myCreationItem.getImageName());
                                if (file.exists()) file.delete();
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            File mImageFile = new File(myCreationItem.getImagePath());
                            if (mImageFile.exists())
                            {
                                // Only a successful delete of the main file returns RESULT_OK and
                                // leaves the screen; if the file is missing or cannot be deleted,
                                // the dialog closes and the activity stays open.
                                boolean found = mImageFile.delete();
                                if (found)
                                {
                                    setResult(Activity.RESULT_OK);
                                    onBackPressed();
                                }
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });
            builder.create().show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled system prompt, is passed to super only.
        if (requestCode == REQUEST_IMAGE_DELETE && resultCode == RESULT_OK)
        {
            Intent intent = new Intent(getApplicationContext(), MyCreationActivity.class);
            // CLEAR_TOP brings an existing MyCreationActivity to the front and removes the
            // activities above it, so the deleted image is not left on the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            setResult(Activity.RESULT_OK);
            finish();
            Toast.makeText(this, "Delete", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the archive location and creates the folder if needed. Up to API 18 it uses Pictures;
     * later versions use Documents, a directory constant that only exists from API 19. It always
     * returns a File object, whether or not that file exists yet.
     */
    public static File getOutputZipFile(String fileName)
    {
        String picturesPath = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
            picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        else
            picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();

        File zipDir = new File(picturesPath + File.separator + Constant.STORAGE_ZIP_FOLDER_NAME);
        if (!zipDir.exists())
            zipDir.mkdirs();

        return new File(zipDir.getPath() + File.separator + fileName);
    }

    /**
     * Replaces the list rather than appending, so paths from an earlier share are dropped and only
     * the current image is packed.
     */
    private void addFilesToZip()
    {
        mFilePathList = new ArrayList<>();
        mFilePathList.add(myCreationItem.getImagePath());
    }

    /**
     * Called from zip() on the background thread; AsyncTask.publishProgress may be called from
     * there, and the value is delivered to onProgressUpdate on the UI thread.
     */
    public void setCompressProgress(int mProgress)
    {
        mCompressFiles.publish(mProgress);
    }

    /**
     * Writes every path in mFilePathList into one archive at mOutputFilePath, overwriting any
     * earlier file there.
     */
    public void zip(String mOutputFilePath)
    {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try
        {
            FileOutputStream dest = new FileOutputStream(mOutputFilePath);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < mFilePathList.size(); i++)
            {
                // Progress is reported before each file is written, so with four files the first
                // update is 25 and the last is 100, reached before that last file is copied.
                setCompressProgress(i + 1);
                FileInputStream fi = new FileInputStream(mFilePathList.get(i));
                origin = new BufferedInputStream(fi, BUFFER);

                // The entry name is the text after the last "/", so ".../a/img1.jpg" is stored as
                // "img1.jpg". Two paths with the same file name would make putNextEntry throw
                // ZipException, which the catch below handles.
                ZipEntry entry = new ZipEntry(mFilePathList.get(i).substring(mFilePathList.get(i).lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                // Copies in chunks of at most BUFFER bytes; read returns -1 at end of file, and
                // count bounds each write so only the bytes actually read are written.
                while ((count = origin.read(data, 0, BUFFER)) != -1)
                {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            // Closing the ZipOutputStream writes the central directory; without this call the
            // archive would be unreadable.
            out.close();
        }
        catch (Exception e)
        {
            // A failure is logged. doInBackground still returns true, and the share step then
            // finds no file at the output path.
            e.printStackTrace();
            // The streams are closed and the partial archive is removed, so no broken zip is
            // left to share.
            try
            {
                if (origin != null) origin.close();
                if (out != null) out.close();
            }
            catch (IOException ignored)
            {
            }
            new File(mOutputFilePath).delete();
        }
    }

    /**
     * One-shot task: a new instance is created for each zip request because an AsyncTask can only
     * be executed once.
     */
    private class CompressFiles extends AsyncTask<Void, Integer, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
            try
            {
                // The flag is set on the UI thread before the background work begins, so a tap
                // arriving during the zip sees it.
                isZipInProcess = true;
                progressBar = new ProgressDialog(getActivity());
                progressBar.setCancelable(false);
                progressBar.setMessage("Preparing zip file!");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.show();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            // The archive name is the image name with Constant.JPG replaced by Constant.ZIP;
            // shareZipFile rebuilds the same name, and the two expressions must stay identical.
            File file = ImageDetailsActivity.getOutputZipFile(myCreationItem.getImageName().replace(Constant.JPG, Constant.ZIP));
            if (file != null)
            {
                String zipPath = file.getAbsolutePath();
                // An empty list skips zip(), which also keeps publish from dividing by zero.
                if (mFilePathList.size() > 0) zip(zipPath);
            }
            return true;
        }

        public void publish(int progress)
        {
            // Integer arithmetic converts a file count into a percentage: file 1 of 3 gives 100 /
            // 3 = 33.
            publishProgress((progress * 100) / mFilePathList.size());
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            try
            {
                // values[0] is the percentage computed in publish.
                progressBar.setProgress(values[0]);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            Log.d("COMPRESS_TASK", "COMPLETED");

            // Runs on the UI thread after the work ends; it clears the flag so another zip can
            // start, then hands off to shareZipFile.
            progressBar.dismiss();
            isZipInProcess = false;
            shareZipFile();
        }
    }

    private void shareZipFile()
    {
        File zipFile = getOutputZipFile(myCreationItem.getImageName().replace(Constant.JPG, Constant.ZIP));
        // Sharing only happens when the archive exists, so after a failed zip, whose partial file
        // is removed, this silently does nothing.
        if (zipFile != null && zipFile.exists())
        {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/zip");
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", zipFile);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser lets the user pick the target app each time, and the read grant lets
            // that app open the content URI.
            startActivity(Intent.createChooser(sendIntent, "Share zip using"));
        }
    }

    /**
     * First share popup: the zip choice is ignored while an archive is still being built, while
     * the JPG choice is always available.
     */
    private void shareTypeConfirmationPopup()
    {
        View dialogView = getLayoutInflater().inflate(R.layout.row_image_share_type_confirmation, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(dialogView);

        ImageView ivRowZip, ivRowJPG, ivRowClose;

        ivRowZip = dialogView.findViewById(R.id.ivRowZip);
        ivRowJPG = dialogView.findViewById(R.id.ivRowJPG);
        ivRowClose = dialogView.findViewById(R.id.ivRowClose);

        ivRowZip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
                // The flag is checked here and again when Share is pressed in the next popup,
                // because a task can start or finish between the two dialogs.
                if (!isZipInProcess) showZipQualityConfirmationPopup();
            }
        });

        ivRowJPG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
                showImageQualityConfirmationPopup();
            }
        });

        ivRowClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Second step of the zip path; Share prepares the file list and starts a fresh CompressFiles.
     */
    private void showZipQualityConfirmationPopup()
    {
        View dialogView = getLayoutInflater().inflate(R.layout.row_zip_quality_confirmation_popup, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(dialogView);

        ImageView ivRowClose;
        TextView tvRowShare, tvRowCancel;

        tvRowShare = dialogView.findViewById(R.id.tvRowShare);
        tvRowCancel = dialogView.findViewById(R.id.tvRowCancel);
        ivRowClose = dialogView.findViewById(R.id.ivRowClose);

        tvRowShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
                if (!isZipInProcess)
                {
                    // The list must be filled before execute, because publish divides by its size.
                    addFilesToZip();
                    mCompressFiles = new CompressFiles();
                    // THREAD_POOL_EXECUTOR runs the task in parallel rather than queueing it
                    // behind other AsyncTasks on the default serial executor.
                    mCompressFiles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        tvRowCancel.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { alertDialog.dismiss(); } });
        ivRowClose.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { alertDialog.dismiss(); } });
        alertDialog.show();
    }

    /**
     * Second step of the JPG path; Share dismisses the dialog and goes straight to shareImage,
     * with no other setting read here.
     */
    private void showImageQualityConfirmationPopup()
    {
        View dialogView = getLayoutInflater().inflate(R.layout.row_image_quality_confirmation_popup, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(dialogView);

        ImageView ivRowClose;
        TextView tvRowShare, tvRowCancel;

        tvRowShare = dialogView.findViewById(R.id.tvRowShare);
        tvRowCancel = dialogView.findViewById(R.id.tvRowCancel);
        ivRowClose = dialogView.findViewById(R.id.ivRowClose);

        tvRowShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
                shareImage();
            }
        });

        tvRowCancel.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { alertDialog.dismiss(); } });
        ivRowClose.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { alertDialog.dismiss(); } });
        alertDialog.show();
    }

    @Override
    public void onBackPressed()
    {
        // Reached from the back arrow and after a successful pre-Android 11 deletion, in which
        // case the RESULT_OK set just before goes back to the caller.
        super.onBackPressed();
    }

    @Override
    public void onClick(View mView)
    {
        // Only the info popup is wrapped in try/catch, because it parses stored size strings and
        // dereferences sizeItem; delete and share run unguarded.
        switch (mView.getId())
        {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivDelete:
                confirmFileRemove();
                break;

            case R.id.ivInfo:
                try
                {
                    showInfoPopup();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;

            // Share first asks whether to send the image as a zip or as a JPG.
            case R.id.ivShare:
                shareTypeConfirmationPopup();
                break;
        }
    }
}
