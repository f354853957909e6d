package telvavan.photoonkeyboard.item;

/**
 * What the keyboard is drawn over: a picked picture (background), an assets image (assets), a
 * style image (drawable), or else the solid colour mColor_bg.
 */
public class BackgroundKeyboard {

    private boolean isBackground;
    private boolean isAssets;
    private boolean isDrawable;
    private String mColor_bg;
    private String mPath_bg;
    private String mStyleKeyboard = "theme_1";

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public void setIsAssets(boolean assets) {
        isAssets = assets;
    }

    public void setIsDrawable(boolean drawable) {
        isDrawable = drawable;
    }

    public void setmColor_bg(String mColor_bg) {
        this.mColor_bg = mColor_bg;
    }

    public void setmPath_bg(String mPath_bg) {
        this.mPath_bg = mPath_bg;
    }

    public String getmStyleKeyboard() {
        return mStyleKeyboard;
    }

    public void setmStyleKeyboard(String mStyleKeyboard) {
        this.mStyleKeyboard = mStyleKeyboard;
    }
}
