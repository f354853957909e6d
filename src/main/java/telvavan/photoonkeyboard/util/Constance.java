package telvavan.photoonkeyboard.util;

import android.graphics.Bitmap;

/**
 * Values handed between ThemeActivity and CropActivity.
 */
public class Constance {

    /** Path of the picture that CropActivity shows. */
    public static String IMAGE_PATH;

    /** The cropped picture that CropActivity leaves for ThemeActivity. */
    public static Bitmap RESULT_BITMAP;
}
