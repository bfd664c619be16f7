package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Replacement for Android Image Cropper's view class (stubs/, see README): only its result type is
 * used here.
 */
public final class CropImageView {
    private CropImageView() {
    }

    /**
     * The cropped image's Uri, or the error that stopped the crop.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
