/*
 * A GridView with only the two-argument constructor, the one used when a layout is inflated.
 */
package telvavan.photoonkeyboard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The settings screen's language grid.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
