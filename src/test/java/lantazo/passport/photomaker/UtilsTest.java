/*
 * Checks the formatting helpers in Utils under Robolectric: file sizes, number grouping and
 * truncation, null handling, date reformatting, and the built-in size and quality lists. The
 * file-size cases get files of exact lengths from fileOf in a per-test temporary folder. The
 * locale case swaps the JVM default and restores it in finally, so later tests keep the original
 * locale.
 */
package lantazo.passport.photomaker;

import static org.junit.Assert.assertEquals;

import lantazo.passport.photomaker.items.ImageQualityItems;
import lantazo.passport.photomaker.items.SizeItems;
import lantazo.passport.photomaker.utils.Constant;
import lantazo.passport.photomaker.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setLength gives the file exactly the requested byte count without writing any data, and the
     * TemporaryFolder rule removes it after each test.
     */
    private File fileOf(long bytes) throws Exception {
        File file = folder.newFile();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    @Test
    public void fileSizesAreShownInBytesKbOrMb() throws Exception {
        // 1023 is below 1024, so only bytes are shown; 11705 / 1024 = 11.4306…, shown as 11.43;
        // 1,572,864 = 1.5 × 1024 × 1024.
        assertEquals("1,023 Bytes", Utils.getFileSize(fileOf(1023)));
        assertEquals("2 KB (2,048 Bytes)", Utils.getFileSize(fileOf(2048)));
        assertEquals("11.43 KB (11,705 Bytes)", Utils.getFileSize(fileOf(11705)));
        assertEquals("1.5 MB (1,572,864 Bytes)", Utils.getFileSize(fileOf(1_572_864)));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma decimal separator
        try {
            // The same text as under the original locale is expected, so getFileSize must not pick
            // up the German comma separator.
            assertEquals("11.43 KB (11,705 Bytes)", Utils.getFileSize(fileOf(11705)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void numbersAreGroupedOnceAndCutToTwoDecimals() {
        // 1234567.899 is cut, not rounded: rounding would give .90. Text that is already grouped
        // keeps a single grouping.
        assertEquals("1,234,567.89", Utils.formatNo("1234567.899"));
        assertEquals("1,234", Utils.formatNo("1,234"));
        assertEquals("", Utils.formatNo(null));
        assertEquals("2.99", Utils.truncateUptoTwoDecimal("2.999"));
        assertEquals("2.5", Utils.truncateUptoTwoDecimal("2.5"));
        assertEquals("7", Utils.truncateUptoTwoDecimal("7"));
        assertEquals("1.33", Utils.inchConversion(128.0 / Constant.pixelAccordingToInch));
        assertEquals("4", Utils.inchConversion(4.0));
    }

    @Test
    public void nullSafeVariantsTreatNullAndTheWordNullAsMissing() {
        // The cast selects the String overload; null, empty and the word null in any letter case
        // all count as missing.
        assertEquals("", Utils.nullSafe((String) null));
        assertEquals("", Utils.nullSafe("Null"));
        assertEquals("", Utils.nullSafe(""));
        assertEquals("x", Utils.nullSafe("x"));
        assertEquals("d", Utils.nullSafe("", "d"));
        assertEquals("d", Utils.nullSafe("NULL", "d"));
        assertEquals("-", Utils.nullSafeDash(null));
        assertEquals("-", Utils.nullSafeDash("null"));
        // In the int overload, 0 counts as missing and falls back to the default.
        assertEquals("d", Utils.nullSafe(0, "d"));
        assertEquals("42", Utils.nullSafe(42, "d"));
    }

    @Test
    public void datesAreReformattedAndAnUnreadableOneGivesNothing() {
        // The expected text comes from the same instant formatted in the default time zone, so the
        // test does not depend on the machine's zone.
        assertEquals(new SimpleDateFormat("dd/MM/yy hh:mm:ss a").format(new Date(1_700_000_000_000L)), Utils.changeDateFormat("Tue Nov 14 22:13:20 UTC 2023", "EEE MMM dd HH:mm:ss zzzz yyyy", "dd/MM/yy hh:mm:ss a"));
        // An unparseable input yields an empty string instead of an exception.
        assertEquals("", Utils.changeDateFormat("yesterday", "EEE MMM dd HH:mm:ss zzzz yyyy", "dd/MM/yy hh:mm:ss a"));
    }

    @Test
    public void sizeAndQualityIdsAreTheirPositions() {
        List<SizeItems> sizes = Utils.getSizeSelectionArrayList();
        assertEquals(12, sizes.size());
        for (int i = 0; i < sizes.size(); i++) {
            SizeItems size = sizes.get(i);
            assertEquals(String.valueOf(i), size.getId());
            String[] inches = size.getSize().split(" x ");
            // Each size label is "W x H" in inches, and the pixel sizes must be those inches times
            // 96.
            assertEquals(Integer.parseInt(inches[0]) * 96, Integer.parseInt(size.getOriginalWidth()));
            assertEquals(Integer.parseInt(inches[1]) * 96, Integer.parseInt(size.getOriginalHeight()));
        }
        List<ImageQualityItems> qualities = Utils.getImageQualityArrayList();
        // Each quality's label must be its in-use value times 100 followed by " dpi".
        for (int i = 0; i < qualities.size(); i++)
            assertEquals(qualities.get(i).getQualityInUse() * 100 + " dpi", qualities.get(i).getQualityDisplay());
    }
}
