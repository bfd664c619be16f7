/*
 * Builds an editable print sheet of passport-style photo cells from an image URI and a size spec
 * passed in the launching intent, and saves the sheet as a JPEG. onCreate parses the spec, derives
 * how many cells fit across and down the sheet, then fills a grid adapter with one item per cell.
 * Every later edit (cell count, border thickness, corner radius, border pattern or color,
 * replacing one cell's image through camera or gallery plus crop) changes the shared
 * passportPhotoItems list and related fields, then pushes the whole list back into the adapter.
 * Saving scales the layout by a chosen quality multiplier and renders it to files after layout. It
 * then stores the grid settings in preferences under the file name, returns to preview scale and
 * opens a preview screen. A nested bottom sheet edits the same public fields of the activity
 * directly and calls the same update methods.
 */
package lantazo.passport.photomaker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.collection.LruCache;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.theartofdev.edmodo.cropper.CropImage;

import lantazo.passport.ads.AdMobAdsUtils;
import lantazo.passport.ads.AdsCallBack;
import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.adapter.AdapterPassportPhotos;
import lantazo.passport.photomaker.adapter.AdapterPattern;
import lantazo.passport.photomaker.base.BaseActivity;
import lantazo.passport.photomaker.items.ImageQualityItems;
import lantazo.passport.photomaker.items.PassportPhotoItems;
import lantazo.passport.photomaker.items.PatternItems;
import lantazo.passport.photomaker.items.SizeItems;
import lantazo.passport.photomaker.utils.Constant;
import lantazo.passport.photomaker.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorActivity extends BaseActivity implements View.OnClickListener, ColorPickerDialogListener {

    /**
     * Request codes that onActivityResult matches to send a camera capture or a gallery pick on to
     * the crop step.
     */
    private static final int TAKE_PHOTO = Constant.oarREQ_CODE_CAMERA_CAPTURE;
    private static final int CHOOSE_FROM_GALLERY = Constant.oarREQ_CODE_GALLERY_SELECTION;

    private ImageView ivBack, ivSave, ivSizeSelection;
    /**
     * Image from the launching intent. Every newly created cell starts with it, and only the cell
     * the user picks is later switched to a cropped image.
     */
    private Uri imageURI;
    private LinearLayout llAuto, llManual;
    private SizeItems sizeItem;
    private RecyclerView rvPassportPhotos;
    /**
     * rows is the number of cells across the sheet width and is used as the grid span count;
     * columns is the number down the height. newItemWidth and newItemHeight are the current cell
     * size in the spec's units, e.g. max width 1200 and cell width 413 give rows 2.
     */
    private int rows, columns, newItemWidth, newItemHeight;
    /**
     * Multiplier on every layout size: 1 while previewing, raised to the chosen quality only
     * during a save and set back to 1 afterwards.
     */
    public int imageQuality = 1;
    /**
     * maxPhotoSize is the cell-count slider maximum, equal to the starting rows times columns; the
     * border and corner maxima are fixed.
     */
    public int maxPhotoSize = 0, maxBorderSize = 25, maxCornerSize = 100;
    /**
     * Current slider values. The bottom sheet and the popup write them directly before calling the
     * matching manage method, so they must always match what the adapter was last given.
     */
    public int selectedPhotoSize = 0, selectedBorderSize = 7, selectedCornerSize = 0;
    public int selectedPatternImage, selectedPassportBorderColor;
    /**
     * Both flags go to the adapter on every addAll; isForColorBorder picks a solid color border
     * over the pattern image.
     */
    public boolean isForAutoMode = true, isForColorBorder = true;
    /**
     * Static, so it is shared by every instance of this activity; the save step renders whatever
     * view it holds into the single-portion folder.
     */
    public static View singlePortionView;
    private Spinner spSizeSelection;
    private LinearLayout llSizeSelection;
    private ProgressBar pbLoader;
    private LinearLayout llPassportPhotos;
    /**
     * One entry per grid cell, in grid order. The manage methods edit it in place and resend all
     * of it, so its size must equal rows times columns after each change.
     */
    private ArrayList<PassportPhotoItems> passportPhotoItems = new ArrayList<>();
    private AdapterPassportPhotos adapterPassportPhotos;
    /**
     * Set when a cell is tapped, before the picker opens, and read after the crop returns, so it
     * must still index an existing cell at that point.
     */
    private int selectedPassportPhotoPosition;
    private Uri selectedImageUri, croppedImageUri;
    private ArrayList<PatternItems> patternItems = new ArrayList<>();
    /**
     * Written only by loadBitmapAndSaveFromView; null after a failed write, which keeps the save
     * flow from opening the preview.
     */
    private String saveFilePath = null;

    // Method to load bitmap and save to file
    public Bitmap loadBitmapAndSaveFromView(View viewToDraw, String strFileName) {
        // Renders the view through its drawing cache at high quality and builds it at once, so the
        // cache can be read on the next lines.
        viewToDraw.setDrawingCacheEnabled(true);
        viewToDraw.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        viewToDraw.buildDrawingCache(true);
        Bitmap mDrawingCache;

        if (viewToDraw.getDrawingCache() == null) { // When bitmap is VERY large
            mDrawingCache = loadLargeBitmapFromView(viewToDraw);
        } else { // Bitmap created properly
            // The cache is copied because disabling the cache below may release it, and the
            // returned bitmap has to outlive that.
            mDrawingCache = Bitmap.createBitmap(viewToDraw.getDrawingCache());
        }

        viewToDraw.setDrawingCacheEnabled(false);

        Canvas canvas = new Canvas(mDrawingCache);

        try {
            File file;
            // Output goes to the public Pictures directory under the main storage folder, which is
            // created when absent. The mkdirs result is not checked, so a folder that cannot be
            // made shows up as an IOException when the stream opens.
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES).toString();
            File directory = new File(extStorageDirectory + File.separator +
                    Constant.STORAGE_FOLDER_NAME);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // The JPG suffix is added here, and any file with the same name is deleted first, so
            // saving again under one name replaces the earlier sheet.
            strFileName = strFileName + Constant.JPG;
            file = new File(directory, strFileName);
            if (file.exists())
                file.delete();
            FileOutputStream stream = new FileOutputStream(file);
            canvas.drawBitmap(mDrawingCache, 0, 0, null);
            mDrawingCache.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // Set only after a successful write. On IOException it is cleared and no toast
            // appears, but the bitmap is still returned.
            saveFilePath = file.getAbsolutePath();

            showToast("Saved successfully!");
        } catch (IOException e) {
            e.printStackTrace();
            saveFilePath = null;
        }

        // The bitmap is returned whether or not the write worked; the save flow ignores it and
        // checks saveFilePath instead.
        return mDrawingCache;
    }

    // Method to load bitmap and save to file
    public Bitmap loadBitmapAndSaveFromSinglePortionView(View viewToDraw, String strFileName) {
        // Same capture and write as loadBitmapAndSaveFromView, but into the single-portion folder.
        // saveFilePath is never touched here, so a failed write of this file alone does not stop
        // the preview from opening and is only logged.
        viewToDraw.setDrawingCacheEnabled(true);
        viewToDraw.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        viewToDraw.buildDrawingCache(true);
        Bitmap mDrawingCache;

        if (viewToDraw.getDrawingCache() == null) { // When bitmap is VERY large
            mDrawingCache = loadLargeBitmapFromView(viewToDraw);
        } else { // Bitmap created properly
            mDrawingCache = Bitmap.createBitmap(viewToDraw.getDrawingCache());
        }

        viewToDraw.setDrawingCacheEnabled(false);

        Canvas canvas = new Canvas(mDrawingCache);

        try {
            File file;
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES).toString();
            File directory = new File(extStorageDirectory + File.separator +
                    Constant.STORAGE_SINGLE_PORTION_FOLDER_NAME);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            strFileName = strFileName + Constant.JPG;
            file = new File(directory, strFileName);
            if (file.exists())
                file.delete();
            FileOutputStream stream = new FileOutputStream(file);
            canvas.drawBitmap(mDrawingCache, 0, 0, null);
            mDrawingCache.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();

            showToast("Saved successfully!");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mDrawingCache;
    }

    // Creates a VERY large bitmap (when caching is not supported)
    public static Bitmap loadLargeBitmapFromView(View viewToDraw) {
        // Fallback when no drawing cache can be built. It allocates an ARGB_8888 bitmap at the
        // view's current size (4 bytes per pixel, so 1200 by 1800 takes 8,640,000 bytes), lays the
        // view out at its layout-param size and draws it straight onto the bitmap.
        Bitmap returnedBitmap = Bitmap.createBitmap(viewToDraw.getWidth(),
                viewToDraw.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        viewToDraw.layout(0, 0, viewToDraw.getLayoutParams().width, viewToDraw.getLayoutParams().height);
        viewToDraw.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Copies the view's drawing cache into a new bitmap so the result survives disabling the
     * cache; unlike the save methods, this one has no large-view fallback.
     */
    public Bitmap loadBitmapFromView(View viewToDraw) {
        viewToDraw.setDrawingCacheEnabled(true);
        viewToDraw.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        Bitmap b = Bitmap.createBitmap(viewToDraw.getDrawingCache());
        viewToDraw.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Measures the view exactly when both sizes are positive; otherwise it keeps the measured size
     * the view already had. It then lays out at that size and draws the background and the view
     * onto a bitmap of the same size, e.g. 300 and 400 give a 300 by 400 bitmap.
     */
    public Bitmap createCanvasBitmapFromView(View viewToDraw, int width, int height) {
        if (width > 0 && height > 0)
            viewToDraw.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        viewToDraw.layout(0, 0, viewToDraw.getMeasuredWidth(), viewToDraw.getMeasuredHeight());
        //Now, we have to create a new empty bitmap that is exactly the same width and height as the view:
        Bitmap mDrawingCache = Bitmap.createBitmap(viewToDraw.getMeasuredWidth(),
                viewToDraw.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        //Now, we need to set the view's background, so that our saved bitmap will also have a background.
        Canvas canvas = new Canvas(mDrawingCache);
        Drawable bgDrawable = viewToDraw.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }
        viewToDraw.draw(canvas);
        return mDrawingCache;
    }

    /**
     * Stacks the bitmaps top to bottom. The result is as wide as the widest input and as tall as
     * the sum of heights, so 100x50 and 80x30 give 100x80 with the second drawn at y 50 and its
     * right 20 pixels left transparent. An empty list gives a zero size, which createBitmap
     * rejects.
     */
    public static Bitmap combineImages(ArrayList<Bitmap> bitmaps) {
        Bitmap cs = null;

        int width = 0, height = 0;

        for (Bitmap bitmap : bitmaps) {
            width = Math.max(width, bitmap.getWidth());
            height += bitmap.getHeight();
        }

        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);

        int y = 0;
        for (Bitmap bitmap : bitmaps) {
            comboImage.drawBitmap(bitmap, 0f, y, null);
            y += bitmap.getHeight();
        }

        return cs;
    }

    /**
     * Tiles an imageWidth by imageHeight bitmap in patch-sized steps, copying the pixels of the
     * first patch into each tile position, column by column. The config comes from the first
     * patch, and an empty list fails on get(0).
     */
    private Bitmap rebuildBitmapFromPatches(ArrayList<Bitmap> bitmapPatches,
                                            int imageWidth, int imageHeight) {
        int patchWidth = bitmapPatches.get(0).getWidth();
        int patchHeight = bitmapPatches.get(0).getHeight();

        Bitmap freshImage = Bitmap.createBitmap(imageWidth, imageHeight, bitmapPatches.get(0).getConfig());

        int[] patchPixelBuffer = new int[patchWidth * patchHeight];

        for (int x = 0; x < imageWidth; x += patchWidth)
            for (int y = 0; y < imageHeight; y += patchHeight) {
                bitmapPatches.get(0).getPixels(patchPixelBuffer, 0, patchWidth, 0, 0, patchWidth, patchHeight);
                freshImage.setPixels(patchPixelBuffer, 0, patchWidth, x, y, patchWidth, patchHeight);
            }

        return freshImage;
    }

    /**
     * Order matters: the spec must be parsed before onCreateActions reads it, initializeWidget
     * needs the derived sizes and creates the adapter, and setData fills that adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        collectBundleData();
        onCreateActions();
        initializeWidget();
        setWidgetOperations();
        setData();
    }

    /**
     * The size spec arrives as a JSON string; it is parsed once into a JSONObject as a check, then
     * re-serialized and mapped with Gson. On a JSONException or a missing bundle sizeItem stays
     * null, and onCreateActions then fails when it reads it.
     */
    private void collectBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageURI = Uri.parse(bundle.getString(Constant.bIMAGE_URI, ""));
            String strSizeItem = bundle.getString(Constant.bSIZE_ITEM_CLASS, "");
            try {
                JSONObject jsonObject = new JSONObject(strSizeItem);
                sizeItem = new Gson().fromJson(jsonObject.toString(), new
                        TypeToken<SizeItems>() {
                        }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives the grid from the spec, e.g. max width 1200 over width 413 gives 2 across, max
     * height 1800 over height 531 gives 3 down, so 6 cells. Both counts are floored and held at
     * least 1. Because the selected count starts equal to the maximum, the cell size starts equal
     * to the spec size (6 times 413 over 6 is 413). It also resets border, corner, pattern, white
     * border color and both flags, so it serves as the reset for size changes and auto mode.
     */
    private void onCreateActions() {
        rows = (int) (Double.parseDouble(sizeItem.getMaxWidth()) / Double.parseDouble(sizeItem.getWidth()));
        columns = (int) (Double.parseDouble(sizeItem.getMaxHeight()) / Double.parseDouble(sizeItem.getHeight()));
        rows = Math.max(rows, 1);
        columns = Math.max(columns, 1);
        selectedPhotoSize = rows * columns;
        selectedBorderSize = Integer.parseInt(sizeItem.getBorderThickness());
        selectedCornerSize = Integer.parseInt(sizeItem.getCornerRadius());
        selectedPatternImage = R.drawable.ic_pattern_1;
        selectedPassportBorderColor = Color.parseColor("#FFFFFF");
        maxPhotoSize = rows * columns;
        newItemWidth = (int) (maxPhotoSize * Double.parseDouble(sizeItem.getWidth()) / selectedPhotoSize);
        newItemHeight = (int) (maxPhotoSize * Double.parseDouble(sizeItem.getHeight()) / selectedPhotoSize);
        isForAutoMode = true;
        isForColorBorder = true;
    }

    /**
     * The size spinner and grid are set up first because they look up their own views, and the
     * grid needs the sizes derived in onCreateActions.
     */
    private void initializeWidget() {
        initializeSizeSelectionView();
        initRecyclerView();
        pbLoader = findViewById(R.id.pbLoader);
        ivBack = findViewById(R.id.ivBack);
        ivSave = findViewById(R.id.ivSave);
        ivSizeSelection = findViewById(R.id.ivSizeSelection);
        ivSave.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        llAuto = findViewById(R.id.llAuto);
        llManual = findViewById(R.id.llManual);
        // At this point isForAutoMode is always true, because onCreateActions has just set it.
        if (isForAutoMode) {
            llAuto.setBackgroundResource(R.color.colorAutoManualSelectedBG);
            llManual.setBackgroundResource(R.color.colorAutoManualBG);
        } else {
            llAuto.setBackgroundResource(R.color.colorAutoManualBG);
            llManual.setBackgroundResource(R.color.colorAutoManualSelectedBG);
        }
    }

    /**
     * Spinner labels come from the shared size list in the same order, so a selected position
     * indexes that list directly.
     */
    private void initializeSizeSelectionView() {
        spSizeSelection = findViewById(R.id.spSizeSelection);
        llSizeSelection = findViewById(R.id.llSizeSelection);
        llSizeSelection.setVisibility(View.VISIBLE);
        ArrayList<SizeItems> sizeItems = Utils.getSizeSelectionArrayList();
        ArrayList<String> selectItems = new ArrayList<>();

        for (int i = 0; i < sizeItems.size(); i++) {
            selectItems.add(sizeItems.get(i).getSize());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, selectItems);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spSizeSelection.setAdapter(spinnerArrayAdapter);
        setSizeSelectionSpinnerSelection();

        spSizeSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                changeSizeSelection(sizeItems.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setSizeSelectionSpinnerSelection() {
        // The spec's id is used as a spinner position, so ids must equal their index in the size
        // list; the popup menu relies on the same rule.
        spSizeSelection.setSelection(Integer.parseInt(sizeItem.getId()), true);
    }

    /**
     * Runs again whenever the grid shape changes. Each call creates a fresh empty adapter and a
     * layout manager spanning rows, and resets imageQuality to 1, so callers must call addAll
     * afterwards.
     */
    private void initRecyclerView() {
        llPassportPhotos = findViewById(R.id.llPassportPhotos);
        rvPassportPhotos = findViewById(R.id.rvPassportPhotos);
        changeRecyclerViewBG();

        imageQuality = 1;
        changeRecyclerViewLayoutParams();

        rvPassportPhotos.setLayoutManager(new GridLayoutManager(getActivity(), rows > 0 ? rows : 1));
        adapterPassportPhotos = new AdapterPassportPhotos(getActivity());
        rvPassportPhotos.setAdapter(adapterPassportPhotos);
        adapterPassportPhotos.setEventListener(new AdapterPassportPhotos.EventListener() {
            @Override
            public void onItemClick(int position) {
                // The position is stored first because the chosen image only comes back through
                // onActivityResult after the crop.
                selectedPassportPhotoPosition = position;
                chooseImage();
            }
        });
    }

    /**
     * The grid's pixel size is cell size times count times quality, capped at the sheet maximum
     * times quality. For example, cells 413x531 in 2 by 3 at quality 1 give 826 by 1593, and at
     * quality 3 give 2478 by 4779, against caps of 3600 and 5400. The outer container gets the
     * spec's original size times quality. Integer.parseInt here requires whole-number strings for
     * these spec fields.
     */
    private void changeRecyclerViewLayoutParams() {
        ViewGroup.LayoutParams layoutParams = rvPassportPhotos.getLayoutParams();
        int originalMaxWidth = Integer.parseInt(sizeItem.getMaxWidth()) * imageQuality;
        int originalMaxHeight = Integer.parseInt(sizeItem.getMaxHeight()) * imageQuality;
        int maxHeight = Math.min(newItemHeight * imageQuality * columns, originalMaxHeight);
        int maxWidth = Math.min(newItemWidth * imageQuality * rows, originalMaxWidth);
        layoutParams.height = maxHeight;
        layoutParams.width = maxWidth;
        rvPassportPhotos.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams familyPhotoLayoutParams = llPassportPhotos.getLayoutParams();
        familyPhotoLayoutParams.height = Integer.parseInt(sizeItem.getOriginalHeight()) * imageQuality;
        familyPhotoLayoutParams.width = Integer.parseInt(sizeItem.getOriginalWidth()) * imageQuality;
        llPassportPhotos.setLayoutParams(familyPhotoLayoutParams);
    }

    /**
     * All five controls share this activity's onClick, which switches on the view id.
     */
    private void setWidgetOperations() {
        ivBack.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        ivSizeSelection.setOnClickListener(this);
        llAuto.setOnClickListener(this);
        llManual.setOnClickListener(this);
    }

    /**
     * Builds a fresh list with ids "0" up to rows times columns minus one, each carrying the spec
     * size, border, radius, current pattern and color, and the launch image. Replacing the list
     * drops any cell images chosen earlier.
     */
    private void setData() {
        setTitleText("Photo Edit");

        passportPhotoItems = new ArrayList<>();
        for (int i = 0; i < (columns * rows); i++) {
            passportPhotoItems.add(new PassportPhotoItems(i + "",
                    sizeItem.getHeight(), sizeItem.getWidth(),
                    sizeItem.getBorderThickness(), sizeItem.getCornerRadius(),
                    selectedPatternImage, selectedPassportBorderColor, imageURI));
        }
        adapterPassportPhotos.addAll(passportPhotoItems,
                Integer.parseInt(sizeItem.getMaxHeight()),
                Integer.parseInt(sizeItem.getMaxWidth()),
                columns, isForAutoMode, isForColorBorder, imageQuality);
        // Pattern list of 44 entries whose id equals its index; only entry 0 is marked selected,
        // which matches the first pattern that onCreateActions picks.
        patternItems = new ArrayList<>();
        patternItems.add(new PatternItems("0", true, R.drawable.ic_pattern_1, ""));
        patternItems.add(new PatternItems("1", false, R.drawable.ic_pattern_2, ""));
        patternItems.add(new PatternItems("2", false, R.drawable.ic_pattern_3, ""));
        patternItems.add(new PatternItems("3", false, R.drawable.ic_pattern_4, ""));
        patternItems.add(new PatternItems("4", false, R.drawable.ic_pattern_5, ""));
        patternItems.add(new PatternItems("5", false, R.drawable.ic_pattern_6, ""));
        patternItems.add(new PatternItems("6", false, R.drawable.ic_pattern_7, ""));
        patternItems.add(new PatternItems("7", false, R.drawable.ic_pattern_8, ""));
        patternItems.add(new PatternItems("8", false, R.drawable.ic_pattern_9, ""));
        patternItems.add(new PatternItems("9", false, R.drawable.ic_pattern_10, ""));
        patternItems.add(new PatternItems("10", false, R.drawable.ic_pattern_11, ""));
        patternItems.add(new PatternItems("11", false, R.drawable.ic_pattern_12, ""));
        patternItems.add(new PatternItems("12", false, R.drawable.ic_pattern_13, ""));
        patternItems.add(new PatternItems("13", false, R.drawable.ic_pattern_14, ""));
        patternItems.add(new PatternItems("14", false, R.drawable.ic_pattern_15, ""));
        patternItems.add(new PatternItems("15", false, R.drawable.ic_pattern_16, ""));
        patternItems.add(new PatternItems("16", false, R.drawable.ic_pattern_17, ""));
        patternItems.add(new PatternItems("17", false, R.drawable.ic_pattern_18, ""));
        patternItems.add(new PatternItems("18", false, R.drawable.ic_pattern_19, ""));
        patternItems.add(new PatternItems("19", false, R.drawable.ic_pattern_20, ""));
        patternItems.add(new PatternItems("20", false, R.drawable.ic_pattern_21, ""));
        patternItems.add(new PatternItems("21", false, R.drawable.ic_pattern_22, ""));
        patternItems.add(new PatternItems("22", false, R.drawable.ic_pattern_23, ""));
        patternItems.add(new PatternItems("23", false, R.drawable.ic_pattern_24, ""));
        patternItems.add(new PatternItems("24", false, R.drawable.ic_pattern_25, ""));
        patternItems.add(new PatternItems("25", false, R.drawable.ic_pattern_26, ""));
        patternItems.add(new PatternItems("26", false, R.drawable.ic_pattern_27, ""));
        patternItems.add(new PatternItems("27", false, R.drawable.ic_pattern_28, ""));
        patternItems.add(new PatternItems("28", false, R.drawable.ic_pattern_29, ""));
        patternItems.add(new PatternItems("29", false, R.drawable.ic_pattern_30, ""));
        patternItems.add(new PatternItems("30", false, R.drawable.ic_pattern_31, ""));
        patternItems.add(new PatternItems("31", false, R.drawable.ic_pattern_32, ""));
        patternItems.add(new PatternItems("32", false, R.drawable.ic_pattern_33, ""));
        patternItems.add(new PatternItems("33", false, R.drawable.ic_pattern_34, ""));
        patternItems.add(new PatternItems("34", false, R.drawable.ic_pattern_35, ""));
        patternItems.add(new PatternItems("35", false, R.drawable.ic_pattern_36, ""));
        patternItems.add(new PatternItems("36", false, R.drawable.ic_pattern_37, ""));
        patternItems.add(new PatternItems("37", false, R.drawable.ic_pattern_38, ""));
        patternItems.add(new PatternItems("38", false, R.drawable.ic_pattern_39, ""));
        patternItems.add(new PatternItems("39", false, R.drawable.ic_pattern_40, ""));
        patternItems.add(new PatternItems("40", false, R.drawable.ic_pattern_41, ""));
        patternItems.add(new PatternItems("41", false, R.drawable.ic_pattern_42, ""));
        patternItems.add(new PatternItems("42", false, R.drawable.ic_pattern_43, ""));
        patternItems.add(new PatternItems("43", false, R.drawable.ic_pattern_44, ""));
    }

    /**
     * Dialog version of the manual controls. It uses the same sliders and pattern list, and writes
     * the same fields and calls the same manage methods as the bottom sheet.
     */
    private void showManualEditPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.row_manual_edit_popup, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        // The window background is made transparent so that only the inflated layout's own
        // background shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(dialogView);

        ImageView ivClose = dialogView.findViewById(R.id.ivRowClose);
        SeekBar sbRowPhotoSize = dialogView.findViewById(R.id.sbRowPhotoSize);
        SeekBar sbRowBorderSize = dialogView.findViewById(R.id.sbRowBorderSize);
        SeekBar sbRowPhotoCornerSize = dialogView.findViewById(R.id.sbRowPhotoCornerSize);

        RecyclerView rvRowPatter = dialogView.findViewById(R.id.rvRowPatter);
        rvRowPatter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        AdapterPattern adapterPattern = new AdapterPattern(getActivity());
        rvRowPatter.setAdapter(adapterPattern);
        adapterPattern.setEventListener(new AdapterPattern.EventListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a pattern stores its drawable, reapplies it to every cell and moves the
                // highlight to the tapped entry.
                selectedPatternImage = patternItems.get(position).getPatternImage();
                manageBorder();
                changeRecyclerViewBG();
                adapterPattern.setSelection(position);
            }
        });

        adapterPattern.addAll(patternItems);

        // Maxima are set before progress because a SeekBar clamps progress to its current max,
        // which would cut off a stored value above the default.
        sbRowPhotoSize.setMax(maxPhotoSize);
        sbRowBorderSize.setMax(maxBorderSize);
        sbRowPhotoCornerSize.setMax(maxCornerSize);

        // Progress is restored before the listeners are attached, so the restore does not trigger
        // a rebuild through the manage methods.
        sbRowPhotoSize.setProgress(selectedPhotoSize);
        sbRowBorderSize.setProgress(selectedBorderSize);
        sbRowPhotoCornerSize.setProgress(selectedCornerSize);

        //perform seek bar change listener event used for getting the progress value
        sbRowPhotoSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressChangedValue, boolean fromUser) {
                selectedPhotoSize = progressChangedValue;
                managePhotoSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbRowBorderSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressChangedValue, boolean fromUser) {
                selectedBorderSize = progressChangedValue;
                manageBorderSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbRowPhotoCornerSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressChangedValue, boolean fromUser) {
                selectedCornerSize = progressChangedValue;
                manageCornerSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Writes both the pattern and the color into every cell, then resends the list; the adapter
     * picks which one to draw from isForColorBorder.
     */
    public void manageBorder() {
        for (int j = 0; j < passportPhotoItems.size(); j++) {
            passportPhotoItems.get(j).setBorderPatternImage(selectedPatternImage);
            passportPhotoItems.get(j).setBorderColor(selectedPassportBorderColor);
        }
        adapterPassportPhotos.addAll(passportPhotoItems,
                Integer.parseInt(sizeItem.getMaxHeight()),
                Integer.parseInt(sizeItem.getMaxWidth()),
                columns, isForAutoMode, isForColorBorder, imageQuality);
    }

    /**
     * Slider value 0 is skipped, which avoids dividing by zero. Cell size scales by maxPhotoSize
     * over the chosen value, so with max 6 and cells 413x531 a value of 3 gives 826x1062. The
     * sheet 1200 by 1800 then holds 1 across and 1 down, so one cell remains; a value of 6
     * restores 2 by 3.
     */
    public void managePhotoSize() {
        if (selectedPhotoSize > 0) {
            newItemWidth = (int) (maxPhotoSize * Double.parseDouble(sizeItem.getWidth()) / selectedPhotoSize);
            newItemHeight = (int) (maxPhotoSize * Double.parseDouble(sizeItem.getHeight()) / selectedPhotoSize);
            rows = Integer.parseInt(sizeItem.getMaxWidth()) / newItemWidth;
            columns = Integer.parseInt(sizeItem.getMaxHeight()) / newItemHeight;

            rows = Math.max(rows, 1);
            columns = Math.max(columns, 1);

            // The adapter is rebuilt with the new span count before the list is resized; this also
            // resets imageQuality to 1.
            initRecyclerView();
            // Growing: the new cells continue the ids from the last cell plus one and use the new
            // size, current border, radius, pattern, color and the launch image. Existing cells
            // keep their images.
            if ((passportPhotoItems.size() - (rows * columns)) < 0) {
                int countToVisible = ((rows * columns) - passportPhotoItems.size());
                for (int a = 0; a < countToVisible; a++) {
                    String id = "";
                    if (passportPhotoItems.size() > 0)
                        id = "" + (Integer.parseInt(passportPhotoItems.get(Math.max(passportPhotoItems.size() - 1, 0)).getId()) + 1);
                    else
                        id = "0";
                    PassportPhotoItems photoItems = new PassportPhotoItems(id,
                            newItemHeight + "", newItemWidth + "",
                            selectedBorderSize + "", selectedCornerSize + "",
                            selectedPatternImage, selectedPassportBorderColor, imageURI);
                    passportPhotoItems.add(photoItems);
                }
            } else {
                // Shrinking: the start index reduces to rows times columns, so every cell past the
                // new count is removed. Removal goes through a copy, so indexes do not shift
                // during the loop. For example, 6 cells shrinking to 1 removes copies 1 to 5.
                int loopStartFrom = (passportPhotoItems.size() - ((passportPhotoItems.size() - (rows * columns))));
                int loopEndAt = passportPhotoItems.size();
                ArrayList<PassportPhotoItems> passportPhotoItemsTemp = new ArrayList<>(passportPhotoItems);
                //Removing items
                for (int a = loopStartFrom; a < loopEndAt; a++) {
                    passportPhotoItems.remove(passportPhotoItemsTemp.get(a));
                }
            }
            // Every remaining cell takes the new size, so the kept cells resize along with the
            // grid.
            for (int a = 0; a < passportPhotoItems.size(); a++) {
                passportPhotoItems.get(a).setHeight(newItemHeight + "");
                passportPhotoItems.get(a).setWidth(newItemWidth + "");
            }
            if (passportPhotoItems.size() <= 0)
                passportPhotoItems.add(new PassportPhotoItems("0",
                        newItemHeight + "", newItemWidth + "",
                        selectedBorderSize + "", selectedCornerSize + "",
                        selectedPatternImage, selectedPassportBorderColor, imageURI));

            adapterPassportPhotos.addAll(passportPhotoItems,
                    Integer.parseInt(sizeItem.getMaxHeight()),
                    Integer.parseInt(sizeItem.getMaxWidth()),
                    columns, isForAutoMode, isForColorBorder, imageQuality);
        }
    }

    /**
     * Stores the thickness as a string on every cell, then resends the whole list so the adapter
     * redraws it.
     */
    public void manageBorderSize() {
        for (int j = 0; j < passportPhotoItems.size(); j++) {
            passportPhotoItems.get(j).setBorderThickness(selectedBorderSize + "");
        }
        adapterPassportPhotos.addAll(passportPhotoItems,
                Integer.parseInt(sizeItem.getMaxHeight()),
                Integer.parseInt(sizeItem.getMaxWidth()),
                columns, isForAutoMode, isForColorBorder, imageQuality);
    }

    /**
     * Stores the radius as a string on every cell, then resends the list in the same way as border
     * thickness.
     */
    public void manageCornerSize() {
        for (int j = 0; j < passportPhotoItems.size(); j++) {
            passportPhotoItems.get(j).setCornerRadius(selectedCornerSize + "");
        }
        adapterPassportPhotos.addAll(passportPhotoItems,
                Integer.parseInt(sizeItem.getMaxHeight()),
                Integer.parseInt(sizeItem.getMaxWidth()),
                columns, isForAutoMode, isForColorBorder, imageQuality);
    }

    /**
     * Only the tapped cell gets the cropped image. The stored position must still be below the
     * list size when the crop returns, otherwise get throws.
     */
    public void manageImageChange() {
        passportPhotoItems.get(selectedPassportPhotoPosition).setImageURI(croppedImageUri);
        adapterPassportPhotos.addAll(passportPhotoItems,
                Integer.parseInt(sizeItem.getMaxHeight()),
                Integer.parseInt(sizeItem.getMaxWidth()),
                columns, isForAutoMode, isForColorBorder, imageQuality);
    }

    /**
     * The choice is made by comparing label text, so the strings in the array and in the checks
     * must stay identical.
     */
    private void chooseImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Requests any image type through a chooser; the picked URI comes back in the result intent's
     * data.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose from Gallery"), CHOOSE_FROM_GALLERY);
    }

    /**
     * When a URI is available, the camera writes the full image there instead of returning it in
     * the intent.
     */
    private void cameraIntent() {
        Uri outputFileUri = getCaptureImageOutputUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (outputFileUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        }
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Always points at the same profile.png in public Pictures, so each capture replaces the last
     * one, and onActivityResult can rebuild the same URI. FileProvider.getUriForFile throws when
     * no provider with this authority covers the path.
     */
    private Uri getCaptureImageOutputUri() {
        File getImage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Uri outputFileUri = null;
        if (getImage != null) {
            outputFileUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider", new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }

    // Method to save an image to external storage
    private String saveImage(Bitmap image, String mFileName) {
        // Writes an already rendered bitmap into the main folder, replacing a file of the same
        // name. Any failure, Throwable included, is only logged and the path is still returned,
        // and saveFilePath is left unchanged.
        String extStorageDirectory = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES).toString();
        File file = new File(extStorageDirectory + File.separator +
                Constant.STORAGE_FOLDER_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }

        mFileName = mFileName + Constant.JPG;
        file = new File(file, mFileName);
        if (file.exists())
            file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            showToast("Saved successfully!");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    // Method to save an image to external storage
    private String saveSinglePortionImage(Bitmap image, String mFileName) {
        // Same as saveImage, but targets the single-portion folder.
        String extStorageDirectory = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES).toString();
        File file = new File(extStorageDirectory + File.separator +
                Constant.STORAGE_SINGLE_PORTION_FOLDER_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }

        mFileName = mFileName + Constant.JPG;
        file = new File(file, mFileName);
        if (file.exists())
            file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            showToast("Saved successfully!");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private Bitmap getScreenshotFromRecyclerView(RecyclerView view) {
        // Binds every adapter position into a new holder measured at the recycler's width exactly
        // and with free height, captures each holder's drawing cache and adds up the heights. The
        // captures are then stacked into one white-backed bitmap. Each item takes a full-width
        // band, whatever the grid spans are.
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            // maxMemory over 1024 gives kilobytes, e.g. a 256 MB heap gives 262144 and an eighth
            // of that is 32768. LruCache's default sizeOf counts each entry as 1, so the limit
            // applies to the number of entries.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmapCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }

            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);

            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmapCache.get(String.valueOf(i));
                bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint);
                iHeight += bitmap.getHeight();
                // Each capture is recycled right after it is drawn, so the cached bitmaps cannot
                // be used after this loop.
                bitmap.recycle();
            }
        }
        return bigBitmap;
    }

    /**
     * The highlight always moves to Auto. A rebuild only happens when switching from manual mode:
     * onCreateActions restores spec values, the grid is recreated, and setData rebuilds the cells,
     * dropping chosen images and manual sizes.
     */
    public void manageAutoMode() {
        llAuto.setBackgroundResource(R.color.colorAutoManualSelectedBG);
        llManual.setBackgroundResource(R.color.colorAutoManualBG);
        if (!isForAutoMode) {
            isForAutoMode = true;
            onCreateActions();
            initRecyclerView();
            setData();
        }
    }

    /**
     * Collects a file name and an output quality, then runs the save. The quality list's display
     * strings fill the spinner in order, so a selected position indexes the quality list directly.
     */
    private void showCollectSaveImageNameDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.row_save_image_name, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.setView(dialogView);

        EditText edRowFileName = dialogView.findViewById(R.id.edRowFileName);
        TextView tvRowSave = dialogView.findViewById(R.id.tvRowSave);
        TextView tvRowCancel = dialogView.findViewById(R.id.tvRowCancel);
        Spinner spRowImageQuality = dialogView.findViewById(R.id.spRowImageQuality);
        TextView tvPrintSize = dialogView.findViewById(R.id.tvPrintSize);
        tvPrintSize.setText("(" + sizeItem.getSize() + " Print Size)");
        ArrayList<ImageQualityItems> imageQualityItems = Utils.getImageQualityArrayList();
        ArrayList<String> imageQualityItemsDisplay = new ArrayList<>();
        for (int i = 0; i < imageQualityItems.size(); i++) {
            imageQualityItemsDisplay.add(imageQualityItems.get(i).getQualityDisplay());
        }

        ArrayAdapter<String> qualitySpinnerArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item_quality, imageQualityItemsDisplay);
        qualitySpinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_quality);
        spRowImageQuality.setAdapter(qualitySpinnerArrayAdapter);
        // Index 2 is the default. imageQuality is also set here because the selection callback may
        // arrive after a quick tap on Save. Cancelling the dialog returns it to preview size.
        spRowImageQuality.setSelection(2, true);
        imageQuality = 3;
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Any cancel, by back, outside tap or the Cancel button, returns the layout to
                // preview scale.
                imageQuality = 1;
            }
        });

        spRowImageQuality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // Each selection maps straight to the multiplier that the save applies to every
                // layout size.
                imageQuality = imageQualityItems.get(position).getQualityInUse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvRowSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strFileName = edRowFileName.getText().toString();
                // An empty name keeps the dialog open; otherwise it is dismissed and the loader
                // shown.
                if (!TextUtils.isEmpty(strFileName)) {
                    alertDialog.dismiss();
                    setVisibility(pbLoader, true);
                    // The file name is the size label without spaces, an underscore, then the
                    // entered name, e.g. label "2 x 2" and name "photo" give "2x2_photo".
                    final String finalStrFileName = sizeItem.getSize().replace(" ", "") + "_" + strFileName;
                    // The layout and adapter are scaled to the chosen quality before capture, so
                    // the files are rendered at that size rather than preview size.
                    changeRecyclerViewLayoutParams();
                    adapterPassportPhotos.addAll(passportPhotoItems,
                            Integer.parseInt(sizeItem.getMaxHeight()),
                            Integer.parseInt(sizeItem.getMaxWidth()),
                            columns, isForAutoMode, isForColorBorder, imageQuality);
                    // Posted so the capture runs after the recycler has been laid out at the
                    // enlarged size, not the size still on screen.
                    rvPassportPhotos.post(new Runnable() {
                        @Override
                        public void run() {
                            loadBitmapAndSaveFromView(llPassportPhotos, finalStrFileName);
                            loadBitmapAndSaveFromSinglePortionView(singlePortionView, finalStrFileName);
                            // The grid settings are written into the spec and saved as JSON in
                            // preferences keyed by the file name, so the saved image can be
                            // matched to its layout.
                            sizeItem.setForAutoMode(isForAutoMode);
                            sizeItem.setColumns(columns);
                            sizeItem.setRows(rows);
                            sizeItem.setNewHeight(newItemHeight + "");
                            sizeItem.setNewWidth(newItemWidth + "");
                            Utils.setPref(getActivity(), finalStrFileName, new Gson().toJson(sizeItem));
                            // Scale goes back to 1 straight after the capture, so the editor is at
                            // preview size again if it stays open.
                            imageQuality = 1;
                            changeRecyclerViewLayoutParams();
                            adapterPassportPhotos.addAll(passportPhotoItems,
                                    Integer.parseInt(sizeItem.getMaxHeight()),
                                    Integer.parseInt(sizeItem.getMaxWidth()),
                                    columns, isForAutoMode, isForColorBorder, imageQuality);
                            setVisibility(pbLoader, false);
                            // A failed write leaves no file to preview, so the editor stays open.
                            if (EditorActivity.this.saveFilePath == null) {
                                showToast("Image could not be saved!");
                                return;
                            }
                            // The preview gets the sheet path and name, and this editor is
                            // finished so back does not return to it.
                            Intent intent = new Intent(getActivity(), SavePreviewActivity.class);
                            intent.putExtra(Constant.SAVE_FILE_PATH, EditorActivity.this.saveFilePath);
                            intent.putExtra(Constant.SAVE_FILE_NAME, finalStrFileName);
                            startNewActivity(intent);
                            finish();
                        }
                    });
                } else {
                    // The error shows on the field and the keyboard is raised so the name can be
                    // typed.
                    edRowFileName.setError(getString(R.string.please_enter_file_name));
                    Utils.showKeyBoard(getActivity(), edRowFileName);
                }
            }
        });

        tvRowCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener resets imageQuality.
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Swaps in the new spec and repeats the onCreate setup apart from finding views, so manual
     * settings and chosen images are lost.
     */
    private void changeSizeSelection(SizeItems sizeItem) {
        this.sizeItem = sizeItem;
        onCreateActions();
        initRecyclerView();
        setData();
    }

    /**
     * Yes calls the superclass back handling directly, because the overridden onBackPressed would
     * only open this dialog again.
     */
    private void showDiscardChangesConfirmationPopup() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("Discard changes?")
                .setMessage("Are you sure, You want to discard this changes?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EditorActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Camera and gallery results both go to the crop screen with a fixed aspect ratio, and a
     * successful crop replaces the tapped cell's image. The camera URI is rebuilt from the fixed
     * capture file instead of being read from the result intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            selectedImageUri = getCaptureImageOutputUri();
            if (selectedImageUri != null) {
                CropImage.activity(selectedImageUri).setFixAspectRatio(true).start(this);
            }
        }
        if (requestCode == CHOOSE_FROM_GALLERY) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK a gallery result is expected to carry its URI in data.
                selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    CropImage.activity(selectedImageUri).setFixAspectRatio(true).start(this);
                }
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                croppedImageUri = result.getUri();
                manageImageChange();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Save, size choice, and switching between auto and manual all come through here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSave:
                // With a connection, the save dialog opens only when the ad helper calls goAhead;
                // without one it opens at once.
                if (Utils.isInternetConnected(EditorActivity.this)) {
                    AdMobAdsUtils.loadFacebookInterstitialAds(EditorActivity.this, new AdsCallBack() {
                        @Override
                        public void goAhead() {
                            showCollectSaveImageNameDialog();
                        }
                    });
                } else {
                    showCollectSaveImageNameDialog();
                }
                break;
            case R.id.ivSizeSelection:
                final ArrayList<SizeItems> sizeItems = Utils.getSizeSelectionArrayList();
                PopupMenu popup = new PopupMenu(getActivity(), v);
                for (int i = 0; i < sizeItems.size(); i++) {
                    // Menu item ids are the size id plus one, with position as order, and a click
                    // maps back through id minus one. This works only while each size's id equals
                    // its index in the list.
                    popup.getMenu().add(0, (Integer.parseInt(sizeItems.get(i).getId()) + 1), (i + 1), sizeItems.get(i).getSize());
                }
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        changeSizeSelection(sizeItems.get(menuItem.getItemId() - 1));
                        return false;
                    }
                });
                break;
            case R.id.llAuto:
                manageAutoMode();
                break;
            case R.id.llManual:
                // The manual highlight is always set. The list is resent at preview scale only
                // when switching from auto, and the sheet opens on every tap.
                llAuto.setBackgroundResource(R.color.colorAutoManualBG);
                llManual.setBackgroundResource(R.color.colorAutoManualSelectedBG);
                if (isForAutoMode) {
                    isForAutoMode = false;
                    imageQuality = 1;
                    changeRecyclerViewLayoutParams();
                    adapterPassportPhotos.addAll(passportPhotoItems,
                            Integer.parseInt(sizeItem.getMaxHeight()),
                            Integer.parseInt(sizeItem.getMaxWidth()),
                            columns, isForAutoMode, isForColorBorder, imageQuality);
                }
                ManualBottomSheetFragment settingsSheetFragment = new ManualBottomSheetFragment();
                settingsSheetFragment.show(getSupportFragmentManager(), "ManualBottomSheetFragment");
                break;
        }
    }

    /**
     * Every back press, from the hardware key or the back icon, goes through the discard
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        showDiscardChangesConfirmationPopup();
    }

    /**
     * Manual-mode controls shown as a bottom sheet. It has no state of its own beyond views; it
     * reads and writes the host activity's public fields and calls its manage methods, so it must
     * be shown from an EditorActivity.
     */
    public static class ManualBottomSheetFragment extends SuperBottomSheetFragment implements View.OnClickListener {

        private EditorActivity editorActivity;
        private AdapterPattern adapterPattern;
        private CardView cvRowPattern;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            return inflater.inflate(R.layout.fragment_manual_passport_photo,
                    container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The cast fails with a ClassCastException when the sheet is shown from any other
            // activity.
            editorActivity = (EditorActivity) getActivity();

            final SeekBar sbRowPhotoSize = view.findViewById(R.id.sbRowPhotoSize);
            final SeekBar sbRowBorderSize = view.findViewById(R.id.sbRowBorderSize);
            final SeekBar sbRowPhotoCornerSize = view.findViewById(R.id.sbRowPhotoCornerSize);
            LinearLayout llRowAuto = view.findViewById(R.id.llRowAuto);
            LinearLayout llRowManual = view.findViewById(R.id.llRowManual);
            ImageView ivRowColor = view.findViewById(R.id.ivRowColor);
            ImageView ivRowPattern = view.findViewById(R.id.ivRowPattern);
            cvRowPattern = view.findViewById(R.id.cvRowPattern);

            llRowAuto.setOnClickListener(this);
            llRowManual.setOnClickListener(this);
            ivRowColor.setOnClickListener(this);
            ivRowPattern.setOnClickListener(this);

            // The pattern card starts visible only when pattern borders are active.
            managePatternVisibility();

            RecyclerView rvRowPatter = view.findViewById(R.id.rvRowPatter);
            rvRowPatter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            adapterPattern = new AdapterPattern(getActivity());
            rvRowPatter.setAdapter(adapterPattern);
            adapterPattern.setEventListener(new AdapterPattern.EventListener() {
                @Override
                public void onItemClick(int position) {
                    // The nested class can read the activity's private pattern list, and the
                    // tapped index selects from the same order the adapter was given.
                    editorActivity.selectedPatternImage = editorActivity.patternItems.get(position).getPatternImage();
                    editorActivity.manageBorder();
                    editorActivity.changeRecyclerViewBG();
                    adapterPattern.setSelection(position);
                }
            });

            adapterPattern.addAll(editorActivity.patternItems);

            // Maxima are set before progress, for the same clamping reason as in the popup, and
            // progress before the listeners, so the restore does not rebuild the grid.
            sbRowPhotoSize.setMax(editorActivity.maxPhotoSize);
            sbRowBorderSize.setMax(editorActivity.maxBorderSize);
            sbRowPhotoCornerSize.setMax(editorActivity.maxCornerSize);

            sbRowPhotoSize.setProgress(editorActivity.selectedPhotoSize);
            sbRowBorderSize.setProgress(editorActivity.selectedBorderSize);
            sbRowPhotoCornerSize.setProgress(editorActivity.selectedCornerSize);

            //perform seek bar change listener event used for getting the progress value
            sbRowPhotoSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progressChangedValue, boolean fromUser) {
                    editorActivity.selectedPhotoSize = progressChangedValue;
                    editorActivity.managePhotoSize();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            sbRowBorderSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progressChangedValue, boolean fromUser) {
                    editorActivity.selectedBorderSize = progressChangedValue;
                    editorActivity.manageBorderSize();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            sbRowPhotoCornerSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progressChangedValue, boolean fromUser) {
                    editorActivity.selectedCornerSize = progressChangedValue;
                    editorActivity.manageCornerSize();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        /**
         * The sheet's top corner rounding is taken from a dimension resource.
         */
        @Override
        public float getCornerRadius() {
            return getResources().getDimension(R.dimen.manual_sheet_rounded_corner);
        }

        @Override
        public void onClick(View v) {
            // Auto closes the sheet and then resets the grid; Manual only closes it. Color
            // switches to color borders and opens a picker with an alpha slider, starting at the
            // current color; EditorActivity implements the picker listener and gets the choice in
            // onColorSelected. Pattern switches to pattern borders and reapplies them to every
            // cell.
            switch (v.getId()) {
                case R.id.llRowAuto:
                    dismiss();
                    editorActivity.manageAutoMode();
                    break;
                case R.id.llRowManual:
                    dismiss();
                    break;
                case R.id.ivRowColor:
                    editorActivity.isForColorBorder = true;
                    managePatternVisibility();
                    ColorPickerDialog.newBuilder()
                            .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                            .setAllowPresets(false)
                            .setDialogId(0)
                            .setColor(editorActivity.selectedPassportBorderColor)
                            .setShowAlphaSlider(true)
                            .show(getActivity());
                    break;
                case R.id.ivRowPattern:
                    editorActivity.isForColorBorder = false;
                    managePatternVisibility();
                    editorActivity.manageBorder();
                    editorActivity.changeRecyclerViewBG();
                    editorActivity.showInterstitial();
                    break;
            }
        }

        /**
         * The pattern strip is shown only while pattern borders are active, and hidden when a
         * color border is in use.
         */
        private void managePatternVisibility() {
            editorActivity.setVisibility(cvRowPattern, !editorActivity.isForColorBorder);
        }
    }

    private void showInterstitial() {
    }

    /**
     * The dialog id is ignored; the chosen color is stored and written into every cell through
     * manageBorder.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        selectedPassportBorderColor = color;
        manageBorder();
        changeRecyclerViewBG();
        showInterstitial();
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    private void changeRecyclerViewBG() {
    }
}
