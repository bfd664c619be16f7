/*
 * Static helpers for an Android photo app: typed SharedPreferences reads and writes, text
 * null-guards and number formatting, network and screen queries, keyboard and clipboard control,
 * styled spans, fixed size and quality lists, image bound reads, zipping, and MediaStore delete
 * requests. The number formatters chain: formatNo and formatToComma both strip commas through
 * removeComma, then cut decimals with truncateUptoTwoDecimal before grouping, and getFileSize
 * reuses them. setEventListener and setClickableString share one static listener, which a click
 * reads only when it happens. The delete requests turn each path into a MediaStore id through
 * getFilePathToMediaID before asking the system.
 */
package lantazo.passport.photomaker.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.items.ImageQualityItems;
import lantazo.passport.photomaker.items.SizeItems;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Utils {
    /**
     * Single shared listener for every span built by setClickableString; setting a new one
     * replaces it for spans built earlier too, and null makes clicks do nothing.
     */
    private static EventListener mEventListener;

    /**
     * Writes go to the app's default preferences file and are committed synchronously, so the
     * value is stored when this returns; the commit result is ignored.
     */
    public static void setPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPref(Context context, String key, String defValue) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        return (p.getString(key, defValue));
    }

    public static void setPref(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Each typed getter must match the type the key was stored with; SharedPreferences throws
     * ClassCastException for a key written as another type and returns defValue only when the key
     * is absent.
     */
    public static boolean getPref(Context context, String key, boolean defValue) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        return (p.getBoolean(key, defValue));
    }

    /**
     * Removes the key from the default preferences, so later getters return their defValue.
     */
    public static void delPref(Context context, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context).edit();
        editor.remove(key);
        editor.commit();
    }

    public static void setPref(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getPref(Context context, String key, int defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return (preferences.getInt(key, defValue));
    }

    public static void setPref(Context context, String key, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getPref(Context context, String key, long defValue) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        return (p.getLong(key, defValue));
    }

    /**
     * This uses a named file separate from the default preferences used above.
     */
    public static void setPref(Context context, String prefName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads from the named private file written by the four-argument setPref, not the default file
     * the other getters use.
     */
    public static String getPref(Context context, String prefName, String key, String defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(
                key, defValue);
    }

    /**
     * Maps null and the literal text "null" in any case to "", but passes an empty string through
     * unchanged.
     */
    public static String nullSafe(String str) {
        if (str == null) return "";
        if (str.equalsIgnoreCase("null")) return "";
        return str;
    }

    /**
     * Unlike the one-argument form, also maps an empty string to def, e.g. nullSafe("", "N/A")
     * gives "N/A".
     */
    public static String nullSafe(String str, String def) {
        if (str == null) return def;
        if (TextUtils.isEmpty(str)) return def;
        if (str.equalsIgnoreCase("null")) return def;
        return str;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so null, "" and "NULL" all give "-".
     */
    public static String nullSafeDash(String str) {
        if (TextUtils.isEmpty(str)) return "-";
        if (str.equalsIgnoreCase("null")) return "-";
        return str;
    }

    /**
     * Zero is treated as missing, e.g. 0 gives def while 5 gives "5".
     */
    public static String nullSafe(int check, String def) {
        if (check == 0) return def;
        return check + "";
    }


    /**
     * Returns true if any network the system lists is connected, not only the active one; a null
     * context or any exception leaves the result false.
     */
    public static boolean isInternetConnected(final Context context) {
        boolean isConnected = false;
        try {
            if (context != null) {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.isConnected()) {
                        isConnected = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Resolves the theme's actionBarSize attribute into pixels for this display; returns 0 when
     * the theme does not define it.
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        return actionBarHeight;
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * close.
     */
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first so the input method has a focused view to attach to; SHOW_FORCED
     * asks it to show even without a user request.
     */
    public static void showKeyBoard(Context context, View view) {
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Builds a new list on each call, with the first argument being the position as text, "0" to
     * "11". In every entry the seventh and eighth arguments equal the label's two inch values
     * times 96, the value of Constant.pixelAccordingToInch, e.g. "4 x 6" gives 384 and 576 and "12
     * x 18" gives 1152 and 1728.
     */
    public static ArrayList<SizeItems> getSizeSelectionArrayList() {
        ArrayList<SizeItems> arrayList = new ArrayList<>();
        arrayList.add(new SizeItems("0", "4 x 6", "128", "144", "384", "576", "384", "576", R.color.purple_200, "7", "0", R.drawable.ic_gradient_size_1));
        arrayList.add(new SizeItems("1", "6 x 4", "115", "127", "575", "381", "576", "384", R.color.colorPrimary, "7", "0", R.drawable.ic_gradient_size_1));
        arrayList.add(new SizeItems("2", "5 x 7", "120", "134", "480", "670", "480", "672", R.color.colorPrimaryVariant, "7", "0", R.drawable.ic_gradient_size_2));
        arrayList.add(new SizeItems("3", "7 x 5", "112", "119", "672", "476", "672", "480", R.color.colorSecondary, "7", "0", R.drawable.ic_gradient_size_2));
        arrayList.add(new SizeItems("4", "6 x 8", "114", "128", "570", "768", "576", "768", R.color.colorSecondaryVariant, "7", "0", R.drawable.ic_gradient_size_1));
        arrayList.add(new SizeItems("5", "8 x 6", "127", "144", "762", "576", "768", "576", R.color.colorOnSecondary, "7", "0", R.drawable.ic_gradient_size_1));
        arrayList.add(new SizeItems("6", "8 x 10", "109", "119", "763", "952", "768", "960", R.color.colorBlack, "7", "0", R.drawable.ic_gradient_size_2));
        arrayList.add(new SizeItems("7", "10 x 8", "120", "127", "960", "762", "960", "768", R.color.purple_200, "7", "0", R.drawable.ic_gradient_size_2));
        arrayList.add(new SizeItems("8", "8 x 12", "109", "127", "763", "1143", "768", "1152", R.color.colorPrimary, "7", "0", R.drawable.ic_gradient_size_1));
        arrayList.add(new SizeItems("9", "12 x 8", "115", "128", "1150", "768", "1152", "768", R.color.colorPrimaryVariant, "7", "0", R.drawable.ic_gradient_size_1));
        arrayList.add(new SizeItems("10", "12 x 18", "115", "132", "1150", "1716", "1152", "1728", R.color.colorSecondary, "7", "0", R.drawable.ic_gradient_size_2));
        arrayList.add(new SizeItems("11", "18 x 12", "123", "127", "1722", "1143", "1728", "1152", R.color.colorSecondaryVariant, "7", "0", R.drawable.ic_gradient_size_2));
        return arrayList;
    }

    /**
     * Six entries whose last argument is the dpi label divided by 100, from 1 for "100 dpi" to 6
     * for "600 dpi"; the first argument is the position as text.
     */
    public static ArrayList<ImageQualityItems> getImageQualityArrayList(){
        ArrayList<ImageQualityItems> arrayList = new ArrayList<>();
        arrayList.add(new ImageQualityItems("0", "100 dpi", 1));
        arrayList.add(new ImageQualityItems("1", "200 dpi", 2));
        arrayList.add(new ImageQualityItems("2", "300 dpi", 3));
        arrayList.add(new ImageQualityItems("3", "400 dpi", 4));
        arrayList.add(new ImageQualityItems("4", "500 dpi", 5));
        arrayList.add(new ImageQualityItems("5", "600 dpi", 6));
        return arrayList;
    }

    /**
     * The pattern keeps no decimals, so fractions are rounded (DecimalFormat defaults to
     * half-even), e.g. 1234567.4 gives "1,234,567" in a US locale; the grouping separator follows
     * the default locale.
     */
    public static String moneyConversion(double money) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(money);
    }

    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 2.0 gives "2" and 1.239 gives
     * "1.24".
     */
    public static String inchConversion(double inches) {
        DecimalFormat formatter = new DecimalFormat("#.##");
        return formatter.format(inches);
    }

    /**
     * Checks only the active network, unlike isInternetConnected; false when there is none.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Replaces the current primary clip; label is the clip's user-visible description and text the
     * copied content.
     */
    public static void copyTextToClipBoard(Context context, String label, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public interface EventListener {
        void onLinkClicked();
    }

    public static void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Only the first occurrence of clickableWord is styled, and the word must occur in
     * wholeSentence: otherwise indexOf returns -1 and setSpan rejects the negative start with an
     * IndexOutOfBoundsException.
     */
    public static void setClickableString(String clickableWord, String wholeSentence, TextView textView, final boolean isBold, final boolean isItalic, final boolean isUnderline) {
        SpannableString spannableString = new SpannableString(wholeSentence);

        int startIndex = wholeSentence.indexOf(clickableWord);
        int endIndex = startIndex + clickableWord.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(isUnderline);
            }

            @Override
            public void onClick(@NonNull View view) {
                //Notify the registered listener that the word was clicked
                if (mEventListener != null) mEventListener.onLinkClicked();
            }
        };

        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isBold) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (isItalic) {
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it onClick
        // never fires.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Colors every character of str, so an empty str gives an empty span range.
     */
    public static SpannableString getSpannableString(String str, int color) {
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, str.length(), 0);
        return spannableString;
    }

    /**
     * Same color span as the two-argument form, with bold, italic and underline each added over
     * the whole string when requested; bold and italic together give two StyleSpans that combine.
     */
    public static SpannableString getSpannableString(String str, int color, boolean isBold, boolean isItalic, boolean isUnderline) {
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, str.length(), 0);
        if (isBold) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (isItalic) {
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (isUnderline) {
            spannableString.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        }
        return spannableString;
    }

    /**
     * Strips commas and groups through formatToComma only when something is left, so null or
     * "null" returns "".
     */
    public static String formatNo(String str){
        String originalStr = removeComma(nullSafe(str));
        if (!TextUtils.isEmpty(originalStr)) originalStr = formatToComma(originalStr);
        return originalStr;
    }

    /**
     * Example after removeComma: "1234.567" has a dot, so it is truncated to "1234.56",
     * reformatted as "1234.56" and grouped in the US locale to "1,234.56"; a value without a dot
     * goes straight to grouping, e.g. "1234567" gives "1,234,567".
     */
    public static String formatToComma(String _value) {
        _value = removeComma(nullSafe(_value));
        if (!TextUtils.isEmpty(_value)) {
            //Before Double conversion we are converting to two digit
            if (_value.contains(".")) {
                //Truncate to two decimals first, then format
                _value = Utils.truncateUptoTwoDecimal(_value);
                // This step drops trailing zeros, e.g. "5.10" becomes "5.1"; Locale.US keeps the
                // dot as separator so Double.valueOf can read the result.
                _value = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(new BigDecimal(_value));
            }
            // Double.valueOf throws NumberFormatException for text that is not a number, and that
            // exception reaches the caller.
            _value = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(_value));
        }
        return _value;
    }

    /**
     * Cuts, never rounds: "12.3456" has the dot at index 2, so it keeps substring(0, 5) = "12.34";
     * "12.3" and "12" come back unchanged.
     */
    public static String truncateUptoTwoDecimal(String value) {
        String formatted = String.valueOf(value);
        if (formatted != null) {
            //it will truncate here
            int indexOfDot = formatted.indexOf(".");
            if (indexOfDot != -1){
                String decimalValue = formatted.substring(indexOfDot + 1);
                if (decimalValue.length() > 2) {
                    formatted = formatted.substring(0, indexOfDot + 3);
                }
            }
        }
        return formatted;
    }

    /**
     * Removes every comma, then tries to parse the result with the default locale's currency
     * format; if that parse succeeds the parsed number's text is returned, otherwise the
     * comma-free string. Empty or null input is returned as given.
     */
    public static String removeComma(String strAmount) {
        String outputValue = strAmount;
        try {
            if (!TextUtils.isEmpty(strAmount)) {
                outputValue = strAmount.replaceAll(",", "");
                try {
                    NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
                    Number number = numberFormat.parse(outputValue);
                    return number.toString();
                } catch (ParseException e) {
                    e.printStackTrace();
                    return outputValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputValue;
    }


    /**
     * Chooses the unit by size: under 1024 bytes shows plain bytes, under 1 MB shows KB, otherwise
     * MB, with the exact byte count in brackets for the last two. E.g. a 2,048-byte file has
     * size_in_kb 2.0 and size_in_mb about 0.002, so it takes the KB branch; a missing file has
     * length 0 and shows as bytes.
     */
    public static String getFileSize(File file) {
        long size_in_bytes = file.length();          // Get length of file in bytes
        double size_in_kb = file.length()/1024.0;         // Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
        double size_in_mb = size_in_kb/1024.0;         // Convert the KB to MegaBytes (1 MB = 1024 KBytes)

        if (size_in_mb < 1) {
            if (size_in_kb < 1) {
                return formatNo("" + file.length()) + " Bytes";
            } else {
                return formatNo("" + size_in_kb) + " KB (" + formatToComma("" + size_in_bytes) + " Bytes)";
            }
        }
        return formatNo("" + size_in_mb) + " MB (" + formatToComma("" + size_in_bytes) + " Bytes)";
    }

    /**
     * Both patterns use the default locale; a date that does not match oldFormat yields "" instead
     * of an exception.
     */
    public static String changeDateFormat(String dateStr, String oldFormat, String newFormat) {
        SimpleDateFormat format1 = new SimpleDateFormat(oldFormat);
        SimpleDateFormat format2 = new SimpleDateFormat(newFormat);
        String formatted = "";
        try {
            formatted = format2.format(format1.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the header, so outWidth, outHeight and
     * outMimeType are filled without allocating pixels, and decodeFile itself returns null.
     */
    public static BitmapFactory.Options getImageFileResolutions(File imageFile){
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bounds);
        return bounds;
    }

    /**
     * Each entry is named by the text after the last '/', so two files with the same name give a
     * duplicate entry and stop the archive. Any exception is logged and the partial archive is
     * deleted, so a failed run leaves no file at zipFileName.
     */
    public static void zip(String[] _files, String zipFileName) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            FileOutputStream dest = new FileOutputStream(zipFileName);
            out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[2048];

            // Each path gets its own input stream and entry, and its bytes are copied in 2048-byte
            // chunks until read returns -1.
            for (int i = 0; i < _files.length; i++) {
                Log.v("Compress", "Adding: " + _files[i]);
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, 2048);

                // E.g. "/sdcard/a/b.jpg" gives the entry name "b.jpg".
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            // Closing the zip stream writes the archive's central directory and flushes the
            // buffered file stream; without it the zip is unreadable.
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
            new File(zipFileName).delete();
        }

    }

    /**
     * Reads only the image header, as getImageFileResolutions does, and formats the size as e.g.
     * "384px X 576px".
     */
    public static String getImageResolution(String imagePath) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, bmOptions);
        int width = bmOptions.outWidth;
        int height = bmOptions.outHeight;
        return String.valueOf(width) + "px X " + String.valueOf(height) + "px";
    }

    /**
     * Acts only on Android 11 (API 30) and above; on earlier versions nothing happens. The system
     * shows a confirmation dialog and reports the user's choice to the activity's onActivityResult
     * with requestCode.
     */
    public static void requestDeletePermission(Activity activity, int grantedResultCode, int requestCode, String filePath){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The path is first turned into a MediaStore row id, because createDeleteRequest needs
            // content URIs, not file paths.
            long fileId = Utils.getFilePathToMediaID(filePath, activity);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), fileId);
            List<Uri> trashList = new ArrayList<>();
            trashList.add(uri);
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), trashList);
            try {
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same flow as requestDeletePermission, but every path goes into one list, so the user
     * confirms all deletions in a single system dialog.
     */
    public static void requestMultipleDeletePermission(Activity activity, int grantedResultCode, int requestCode, ArrayList<String> filePaths){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            List<Uri> trashList = new ArrayList<>();
            for (int i = 0; i < filePaths.size(); i++) {
                long fileId = Utils.getFilePathToMediaID(filePaths.get(i), activity);
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), fileId);
                trashList.add(uri);
            }

            PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), trashList);
            try {
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Looks up the MediaStore Files table by the _data file-path column (the Audio DATA constant
     * names that shared column), so only files MediaStore has indexed can match. Returns 0 when no
     * row matches or the query yields no cursor; with several matches the last row's id wins.
     */
    public static long getFilePathToMediaID(String filePath, Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        final String _id = MediaStore.Files.FileColumns._ID;
        final String data = MediaStore.Audio.Media.DATA;
        long id = 0;

        String selection = data + "=?";
        String[] selectionArgs = new String[] { filePath };
        String[] projection = { _id };

        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = Long.parseLong(cursor.getString(cursor.getColumnIndex(_id)));
            }
            cursor.close();
        }
        return id;
    }
}
