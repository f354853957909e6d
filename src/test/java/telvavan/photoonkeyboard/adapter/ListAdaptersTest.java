/*
 * Tests the font-row and image-cell adapters in a bare GridView that is made the content of a
 * SettingActivity, so the adapters get a real activity context. The font test clicks a row's radio
 * and reads the choice back from the default SharedPreferences. The image test waits for the cells
 * to load, then gives the adapter a new list and checks that the grid redraws with it.
 */
package telvavan.photoonkeyboard.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import telvavan.photoonkeyboard.R;
import telvavan.photoonkeyboard.activity.SettingActivity;
import telvavan.photoonkeyboard.activity.SettingActivityTest;
import telvavan.photoonkeyboard.activity.ThemeActivityTest;

/**
 * The font and image lists, each in a grid that a caller puts on an Activity of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private SettingActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        grid = new GridView(activity);
        // Replacing the content with the bare grid leaves only the adapter's rows to find.
        activity.setContentView(grid);
    }

    @Test
    public void fontRowsShowTheirNamesAndTheChosenFontIsSaved() {
        grid.setAdapter(new ListFontAdapters(activity, Arrays.asList("Serif", "Sans", "Mono")));
        // Idling lays out the rows so that getChildAt can find them.
        shadowOf(getMainLooper()).idle();
        assertEquals("Sans", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_font)).getText());
        grid.getChildAt(2).findViewById(R.id.radio_font).performClick();
        shadowOf(getMainLooper()).idle();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("Mono", preferences.getString("selectedFont", null));
        // The default of -1 keeps a missing key apart from a saved position.
        assertEquals(2, preferences.getInt("fpos", -1));
        // Only the clicked row, at position 2, may have its radio on.
        SettingActivityTest.assertChecked(grid, 2);
    }

    @Test
    public void imageCellsLoadTheirEntriesAndNewListsRedraw() throws Exception {
        ListImageAdapter adapter = new ListImageAdapter(activity, Arrays.asList(
                "file:///android_asset/bg_theme/bg_1.png", "file:///android_asset/bg_theme/bg_2.png",
                "file:///android_asset/bg_theme/bg_3.png"));
        grid.setAdapter(adapter);
        // Images load in the background, so the wait ends only when the third cell has a drawable.
        ThemeActivityTest.pumpUntil(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2)).getDrawable() != null);
        adapter.setDataChanges(Arrays.asList("file:///android_asset/bg_theme/bg_4.png"));
        shadowOf(getMainLooper()).idle();
        // One entry leaves one child, which shows that setDataChanges replaced the list and made
        // the grid redraw.
        assertEquals(1, grid.getChildCount());
    }
}
