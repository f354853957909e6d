/*
 * Lists the files in one assets folder and returns each one as a path that includes the folder.
 */
package telvavan.photoonkeyboard.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MethodUltilts {

    private Context context;

    public MethodUltilts(Context context) {
        this.context = context;
    }

    /**
     * The asset paths ("folder/name") of one assets folder, in listing order.
     */
    public List<String> getAllBackground(Context context, String folder) {
        List<String> list = new ArrayList<>();
        try {
            // AssetManager.list gives bare names, so each name gets the folder as a prefix: folder
            // "bg_theme" and name "bg_1.png" give "bg_theme/bg_1.png".
            for (String name : context.getAssets().list(folder)) {
                list.add(folder + "/" + name);
            }
        } catch (IOException e) {
            // A failed listing is logged, and the entries gathered so far are returned, which may
            // be none.
            e.printStackTrace();
        }
        return list;
    }
}
