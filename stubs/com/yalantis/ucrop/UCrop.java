// Replacement for uCrop, the image cropper (not served by a registry): start hands the crop to
// the system crop screen (com.android.camera.action.CROP), which writes the cropped image to the
// destination; getOutput gives that destination back to the caller's onActivityResult.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";

    /** The destination of the last crop started, for a crop screen that does not name it back. */
    private static Uri sLastOutput;
    /** Why the last crop could not start, or null. */
    private static Throwable sLastError;

    private final Bundle mCropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        mCropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Uri source = mCropOptionsBundle.getParcelable(EXTRA_INPUT_URI);
        Uri destination = mCropOptionsBundle.getParcelable(EXTRA_OUTPUT_URI);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // A free-style frame may take any ratio; otherwise the frame keeps the ratio asked for.
        if (!mCropOptionsBundle.getBoolean(Options.EXTRA_FREE_STYLE_CROP, false)
                && mCropOptionsBundle.containsKey(EXTRA_ASPECT_RATIO_X)) {
            intent.putExtra("aspectX", (int) mCropOptionsBundle.getFloat(EXTRA_ASPECT_RATIO_X));
            intent.putExtra("aspectY", (int) mCropOptionsBundle.getFloat(EXTRA_ASPECT_RATIO_Y));
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtras(mCropOptionsBundle);
        sLastOutput = destination;
        sLastError = null;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            sLastOutput = null;
            sLastError = e;
        }
    }

    /** The cropped image's URI, or null when the crop wrote none. */
    public static Uri getOutput(Intent intent) {
        Uri output = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        if (output == null && intent.getData() != null) {
            output = intent.getData();
        }
        if (output == null && sLastOutput != null) {
            // a file destination counts only once the crop screen has written to it
            if (!ContentResolver.SCHEME_FILE.equals(sLastOutput.getScheme())
                    || new File(sLastOutput.getPath()).length() > 0) {
                output = sLastOutput;
            }
        }
        return output;
    }

    public static Throwable getError(Intent result) {
        if (result != null && result.getSerializableExtra(EXTRA_ERROR) instanceof Throwable) {
            return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
        }
        return sLastError;
    }

    /** Crop screen settings; the system crop screen uses the free-style choice. */
    public static class Options {
        public static final String EXTRA_ALLOWED_GESTURES = EXTRA_PREFIX + ".AllowedGestures";
        public static final String EXTRA_HIDE_BOTTOM_CONTROLS = EXTRA_PREFIX + ".HideBottomControls";
        public static final String EXTRA_TOOL_BAR_COLOR = EXTRA_PREFIX + ".ToolbarColor";
        public static final String EXTRA_STATUS_BAR_COLOR = EXTRA_PREFIX + ".StatusBarColor";
        public static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";

        private final Bundle mOptionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return mOptionBundle;
        }

        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
            mOptionBundle.putIntArray(EXTRA_ALLOWED_GESTURES, new int[]{tabScale, tabRotate, tabAspectRatio});
        }

        public void setHideBottomControls(boolean hide) {
            mOptionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        public void setToolbarColor(int color) {
            mOptionBundle.putInt(EXTRA_TOOL_BAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            mOptionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setFreeStyleCropEnabled(boolean enable) {
            mOptionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enable);
        }
    }
}
