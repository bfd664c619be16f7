/*
 * Shows a saved photo in a zoomable viewer and lets the user inspect its details, delete it, or
 * share it as a JPEG or inside a zip archive. Initialization reads the image path and name from
 * the launching intent, and uses the name to load a stored JSON size record that the info popup
 * later turns into inch measurements. Sharing passes through a chain of popups: the share-type
 * popup leads to the image-quality popup and a send intent, or to the zip-quality popup, which
 * fills the path list and starts the background compress task. That task, zip() and
 * setCompressProgress share mFilePathList, progressBar and isZipInProcess, and onPostExecute hands
 * the finished archive to shareZipFile.
 */
package lantazo.passport.photomaker.activity;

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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.base.BaseActivity;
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

public class SavePreviewActivity extends BaseActivity {

    private TextView tvTitleText;
    private ImageView ivBack, ivShare, ivInfo, ivDelete;
    private SubsamplingScaleImageView ivZoomImage;
    private ProgressBar pbLoader;
    /**
     * saveImageFilePath is the full path that is displayed, deleted and shared; saveImageFileName
     * is a base name used as a preference key and to build file names in the single-portion and
     * zip folders.
     */
    private String saveImageFilePath, saveImageFileName;
    /**
     * Stays null if the extras are missing or the stored value is not a JSON object, in which case
     * showInfoPopup throws and the info click handler catches it.
     */
    private SizeItems sizeItem;
    private ProgressDialog progressBar;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the UI thread, so the share popups
     * refuse to start a second compress task while one runs.
     */
    private boolean isZipInProcess = false;
    /**
     * setCompressProgress forwards through this reference, so it must point at the running task
     * before zip() is called; the zip popup assigns it just before executing.
     */
    private CompressFiles mCompressFiles;
    /**
     * Paths to put in the archive; replaced by addFilesToZip before each run, and its size is the
     * divisor for progress percentages.
     */
    private ArrayList<String> mFilePathList = new ArrayList<>();
    /**
     * Chunk size in bytes for both the read buffer and the BufferedInputStream used while copying
     * each file into the archive.
     */
    private static final int BUFFER = 2048;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initialization, because every view lookup there depends on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_preview);
        initialization();
    }

    private void initialization() {
        tvTitleText = findViewById(R.id.tvTitleText);
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        ivInfo = findViewById(R.id.ivInfo);
        ivDelete = findViewById(R.id.ivDelete);
        ivZoomImage = findViewById(R.id.ivZoomImage);
        pbLoader = findViewById(R.id.pbLoader);

        Bundle mGetBundle = getIntent().getExtras();
        // Without extras no image is loaded, no title is set and sizeItem stays null, but the
        // button listeners below are still attached.
        if (mGetBundle != null) {
            saveImageFilePath = mGetBundle.getString(Constant.SAVE_FILE_PATH);
            saveImageFileName = mGetBundle.getString(Constant.SAVE_FILE_NAME);

            // The key is the file name with every occurrence of Constant.JPG removed; the empty
            // default makes new JSONObject throw JSONException, which is caught and leaves
            // sizeItem null.
            String mValue = Utils.getPref(getActivity(), saveImageFileName.replace(Constant.JPG, ""), "");
            try {
                Gson gson = new Gson();
                // Parsing through JSONObject first rejects text that is not a JSON object before
                // Gson maps it onto SizeItems.
                sizeItem = gson.fromJson(new JSONObject(mValue).toString(), new TypeToken<SizeItems>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ivZoomImage.setImage(ImageSource.uri(saveImageFilePath));
            // Every callback hides the loader, so the spinner disappears whether the image loads,
            // fails, or its preview is released.
            ivZoomImage.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {
                    setVisibility(pbLoader, false);
                }

                @Override
                public void onImageLoaded() {
                    setVisibility(pbLoader, false);
                }

                @Override
                public void onPreviewLoadError(Exception e) {
                    setVisibility(pbLoader, false);
                }

                @Override
                public void onImageLoadError(Exception e) {
                    setVisibility(pbLoader, false);
                }

                @Override
                public void onTileLoadError(Exception e) {
                    setVisibility(pbLoader, false);
                }

                @Override
                public void onPreviewReleased() {
                    setVisibility(pbLoader, false);
                }
            });
            tvTitleText.setText(Utils.nullSafe("Save Image"));
        }

        // Goes through the overridden onBackPressed, which finishes this screen and opens the
        // creations list.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTypeConfirmationPopup();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmFileRemove();
            }
        });

        // Any exception from building the popup, such as a null sizeItem or a size string that
        // will not parse, is printed and no popup appears.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showInfoPopup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes two files: first a copy in the Pictures single-portion folder, whose failure is
     * printed and ignored, then the file at saveImageFilePath.
     */
    public void confirmFileRemove() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Remove creation")
                .setMessage("Are you sure, You want to remove this image?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            String pathSave = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).toString();

                            File myDir = new File(pathSave + File.separator + Constant.STORAGE_SINGLE_PORTION_FOLDER_NAME);
                            File file = new File(myDir, saveImageFileName + Constant.JPG);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        File file = new File(saveImageFilePath);
                        if (file.exists()) {
                            // RESULT_OK is set and the screen left only if this second delete
                            // succeeds; otherwise the dialog just closes and the screen stays.
                            if (file.delete()) {
                                // The result has to be set before onBackPressed calls finish, or
                                // the caller would not receive it.
                                setResult(RESULT_OK);
                                onBackPressed();
                            }
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // Nothing to do here; the dialog dismisses itself when a button is pressed.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    private void showInfoPopup() {
        View mView = getLayoutInflater().inflate(R.layout.row_image_info, null, false);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        // The transparent window background lets the inflated layout supply its own shape and
        // colour.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(mView);

        ImageView ivRowClose = mView.findViewById(R.id.ivRowClose);
        ImageView ivRowSinglePortion = mView.findViewById(R.id.ivRowSinglePortion);
        TextView tvRowWidth = mView.findViewById(R.id.tvRowWidth);
        VerticalTextView tvRowHeight = mView.findViewById(R.id.tvRowHeight);
        AutofitTextView tvRowHeightWidth = mView.findViewById(R.id.tvRowHeightWidth);
        TextView tvRowPhotoName = mView.findViewById(R.id.tvRowPhotoName);
        TextView tvRowPhotoSize = mView.findViewById(R.id.tvRowPhotoSize);
        TextView tvRowPhotoPath = mView.findViewById(R.id.tvRowPhotoPath);
        TextView tvRowImageSize = mView.findViewById(R.id.tvRowImageSize);
        TextView tvRowModifiedDate = mView.findViewById(R.id.tvRowImageModifiedDate);
        TextView tvRowResolution = mView.findViewById(R.id.tvRowImageResolution);
        ImageView ivCopy = mView.findViewById(R.id.ivCopyImagePath);

        double width, height, originalImageWidth, originalImageHeight;

        // Auto mode reads the width and height fields, otherwise the new width and height; each
        // string is divided by Constant.pixelAccordingToInch, so with a divisor of 300 a value of
        // "600" becomes 2.0 inches.
        if (sizeItem.isForAutoMode()) {
            width = Double.parseDouble(sizeItem.getWidth()) / Constant.pixelAccordingToInch;
            height = Double.parseDouble(sizeItem.getHeight()) / Constant.pixelAccordingToInch;
        } else {
            width = Double.parseDouble(sizeItem.getNewWidth()) / Constant.pixelAccordingToInch;
            height = Double.parseDouble(sizeItem.getNewHeight()) / Constant.pixelAccordingToInch;
        }
        originalImageWidth = Double.parseDouble(sizeItem.getOriginalWidth()) / Constant.pixelAccordingToInch;
        // These are truncated to whole numbers when shown further down, so 2.9 inches is displayed
        // as 2.
        originalImageHeight = Double.parseDouble(sizeItem.getOriginalHeight()) / Constant.pixelAccordingToInch;

        String pathSave = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();

        File myDir = new File(pathSave + File.separator + Constant.STORAGE_SINGLE_PORTION_FOLDER_NAME);
        String mFinalImageName = saveImageFileName + Constant.JPG;
        // The thumbnail comes from the copy in the single-portion folder, not from
        // saveImageFilePath, so it is empty if that copy is missing.
        ivRowSinglePortion.setImageURI(Uri.fromFile(new File(myDir, mFinalImageName)));

        File imageFile = new File(Utils.nullSafe(saveImageFilePath));
        // The folder path is what the link shows and what the copy button puts on the clipboard.
        String imageFolderPath = imageFile.getParent();

        Utils.setClickableString(imageFolderPath, imageFolderPath, tvRowPhotoPath, false, false, true);
        Utils.setEventListener(new Utils.EventListener() {
            @Override
            public void onLinkClicked() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority, package name plus ".provider", has to match the FileProvider
                // declared for the app, and the read grant lets the external viewer open the
                // content URI.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), getPackageName() + ".provider", new File(saveImageFilePath));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("Image/*");
                intent.setDataAndType(photoURI, "image/*");
                startActivity(intent);
            }
        });

        tvRowImageSize.setText(Utils.nullSafe(Utils.getFileSize(imageFile)));
        // Date.toString produces text in the pattern given as the input format, which
        // Utils.changeDateFormat re-renders as day/month/year with a 12-hour clock and AM/PM
        // marker.
        tvRowModifiedDate.setText(Utils.changeDateFormat(new Date(imageFile.lastModified()).toString(), "EEE MMM dd HH:mm:ss zzzz yyyy", "dd/MM/yy hh:mm:ss a"));
        tvRowResolution.setText(Utils.getImageFileResolutions(imageFile).outWidth + " x " + Utils.getImageFileResolutions(imageFile).outHeight);
        tvRowWidth.setText(Utils.nullSafe(Utils.inchConversion(width) + " Inches"));
        tvRowHeight.setText(Utils.nullSafe(Utils.inchConversion(height) + " Inches"));
        tvRowHeightWidth.setText(Utils.nullSafe(Utils.inchConversion(width) + " x " + Utils.inchConversion(height) + " Inches"));
        tvRowPhotoName.setText(Utils.nullSafe(mFinalImageName));
        tvRowPhotoSize.setText(Utils.nullSafe((int) originalImageWidth + "x" + (int) originalImageHeight + " Inches"));

        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the containing folder's path, not the full file path.
                Utils.copyTextToClipBoard(getActivity(), "Path", imageFolderPath);
                showToast("Image path copied successfully!");
            }
        });

        ivRowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void shareTypeConfirmationPopup() {
        View mView = getLayoutInflater().inflate(R.layout.row_image_share_type_confirmation, null, false);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(mView);

        ImageView ivRowZip = mView.findViewById(R.id.ivRowZip);
        ImageView ivRowJPG = mView.findViewById(R.id.ivRowJPG);
        ImageView ivRowClose = mView.findViewById(R.id.ivRowClose);

        // The popup closes either way; while a zip task is running, the tap does nothing further.
        ivRowZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (!isZipInProcess) {
                    showZipQualityConfirmationPopup();
                }
            }
        });

        ivRowJPG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                showImageQualityConfirmationPopup();
            }
        });

        ivRowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showImageQualityConfirmationPopup() {
        View mView = getLayoutInflater().inflate(R.layout.row_image_quality_confirmation_popup, null, false);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(mView);

        TextView tvRowShare = mView.findViewById(R.id.tvRowShare);
        TextView tvRowCancel = mView.findViewById(R.id.tvRowCancel);
        ImageView ivRowClose = mView.findViewById(R.id.ivRowClose);

        tvRowShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The dialog is dismissed before sharing so it does not remain open behind the
                // send intent.
                shareImage();
            }
        });

        tvRowCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ivRowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends a single content URI through ACTION_SEND_MULTIPLE, so receiving apps get it in a
     * one-element EXTRA_STREAM list.
     */
    private void shareImage() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Digital Passport Photo Maker Image.");
        shareIntent.setType("image/*");

        ArrayList<Uri> imageUris = new ArrayList<>();
        File imageFile = new File(saveImageFilePath);
        // Uses the same provider authority as the viewer link; the file must lie in a folder the
        // provider exposes.
        imageUris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile));
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(shareIntent);
    }


    private void showZipQualityConfirmationPopup() {
        View mView = getLayoutInflater().inflate(R.layout.row_zip_quality_confirmation_popup, null, false);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(mView);

        TextView tvRowShare = mView.findViewById(R.id.tvRowShare);
        TextView tvRowCancel = mView.findViewById(R.id.tvRowCancel);
        ImageView ivRowClose = mView.findViewById(R.id.ivRowClose);

        tvRowShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Checked again, because a task may have started while this popup was open. The
                // path list is filled before the task exists, since doInBackground reads it right
                // away.
                if (!isZipInProcess) {
                    addFilesToZip();
                    // A fresh task is created each time, because an AsyncTask instance can be
                    // executed only once.
                    mCompressFiles = new CompressFiles();
                    // The thread-pool executor lets this task run alongside other AsyncTasks
                    // instead of waiting behind them on the serial executor.
                    mCompressFiles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        tvRowCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ivRowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void addFilesToZip() {
        // A new list replaces the old one rather than being appended to, so each archive contains
        // exactly the currently shown image.
        mFilePathList = new ArrayList<>();
        mFilePathList.add(saveImageFilePath);
    }

    /**
     * Builds the archive's path inside the zip folder under the chosen public directory, creating
     * the folders if needed; it never returns null, so the callers' null checks always pass.
     */
    public static File getOutputZipFile(String fileName) {
        // Older devices have no public Documents folder, so Pictures is used there
        String pathSave = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();

        File mediaStorageDir = new File(pathSave + File.separator + Constant.STORAGE_ZIP_FOLDER_NAME);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    /**
     * Runs on the background thread from inside zip(); publish converts the count to a percent,
     * and publishProgress carries it to onProgressUpdate on the UI thread.
     */
    public void setCompressProgress(int progress) {
        mCompressFiles.publish(progress);
    }

    /**
     * Any exception is printed and swallowed, so the task still completes and shareZipFile runs.
     * A failed archive is deleted, and sharing happens only if the archive file exists.
     */
    public void zip(String zipPath) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            FileOutputStream dest = new FileOutputStream(zipPath);
            out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < mFilePathList.size(); i++) {

                // Progress is reported before the file is copied, so with a single file the dialog
                // reaches 100 as soon as copying begins.
                setCompressProgress(i + 1);

                FileInputStream fi = new FileInputStream(mFilePathList.get(i));
                origin = new BufferedInputStream(fi, BUFFER);

                // The entry name is the text after the last slash, so "/a/b/img.jpg" becomes
                // "img.jpg"; two paths with the same name would make putNextEntry throw, which
                // sends control to the cleanup below.
                ZipEntry entry = new ZipEntry(mFilePathList.get(i).substring(mFilePathList.get(i).lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                // Only this file's input is closed here; its entry is closed implicitly by the
                // next putNextEntry or by the final close.
                origin.close();
            }

            // Closing the ZipOutputStream writes the archive's central directory and closes the
            // underlying file stream, so the zip is only complete after this call.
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
            new File(zipPath).delete();
        }
    }

    /**
     * Progress values are percentages, and the Boolean result is ignored by onPostExecute.
     */
    private class CompressFiles extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            try {
                isZipInProcess = true;
                // A new dialog is made for each run, and setCancelable(false) keeps it on screen
                // until onPostExecute dismisses it.
                progressBar = new ProgressDialog(getActivity());
                progressBar.setCancelable(false);
                progressBar.setMessage("Preparing zip file!");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // The archive name is the image name with Constant.JPG replaced by Constant.ZIP; a
            // name without that suffix is used unchanged.
            File zipFile = getOutputZipFile(saveImageFileName.replace(Constant.JPG, Constant.ZIP));
            if (zipFile != null) {
                String outputZipPath = zipFile.getAbsolutePath();
                // addFilesToZip always adds one path before the task starts, so this check passes
                // in the flow shown here.
                if (mFilePathList.size() > 0) {
                    zip(outputZipPath);
                }
            }
            // Always true. A failure inside zip() leaves no archive, so shareZipFile shares nothing.
            return true;
        }

        public void publish(int progress) {
            // Integer percent of files started: 1 of 1 gives 100, and 1 of 3 gives 33. Because
            // publish is only called inside the zip loop, the list size is at least one here.
            int currentProgress = ((progress * 100) / (mFilePathList.size()));
            publishProgress(currentProgress);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            try {
                progressBar.setProgress(progress[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.d("COMPRESS_TASK", "COMPLETED");
            progressBar.dismiss();
            // The flag is cleared before sharing, so the user can request another zip as soon as
            // the chooser appears.
            isZipInProcess = false;
            shareZipFile();
        }
    }

    private void shareZipFile() {
        // Recomputes the same path the task wrote to; the existence check means nothing is shared
        // when zip() deleted a failed archive.
        File filePath = getOutputZipFile(saveImageFileName.replace(Constant.JPG, Constant.ZIP));
        if (filePath != null && filePath.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip");
            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // The read grant lets the app chosen in the chooser open the archive through its
            // content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share zip using"));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, MyCreationActivity.class));
    }
}
