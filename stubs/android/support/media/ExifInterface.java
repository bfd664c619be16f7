package android.support.media;

import java.io.IOException;

/**
 * Replacement for the support library class (stubs/, see README): subsampling-scale-image-view
 * 3.10.0 still refers to it; it hands on to androidx.exifinterface.
 */
public class ExifInterface extends androidx.exifinterface.media.ExifInterface {
  public ExifInterface(String filename) throws IOException {
    super(filename);
  }
}
