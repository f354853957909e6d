package telvavan.photoonkeyboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import telvavan.photoonkeyboard.item.ObjectTheme;

/**
 * Keeps the keyboard theme as JSON in the "theme" SharedPreferences, one instance per application.
 */
public class ShareTheme {

    private static final String KEY_THEME = "object_theme";

    private static ShareTheme mIntance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private ShareTheme(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
    }

    public static ShareTheme getmIntance(Context context) {
        Context application = context.getApplicationContext();
        if (mIntance == null || mIntance.context != application) {
            mIntance = new ShareTheme(application);
        }
        return mIntance;
    }

    public void saveData(ObjectTheme objectTheme) {
        preferences.edit().putString(KEY_THEME, gson.toJson(objectTheme)).apply();
    }

    /**
     * The saved theme, or a new default one when none is saved.
     */
    public ObjectTheme getObjectTheme() {
        String json = preferences.getString(KEY_THEME, null);
        return json == null ? new ObjectTheme() : gson.fromJson(json, ObjectTheme.class);
    }
}
