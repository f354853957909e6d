/*
 * Robolectric tests of the settings screen: the language grid, the sound and vibration switches,
 * and the back button. Each test opens fresh activities through open() and reads the default
 * SharedPreferences directly to see what the screen wrote. Reopening the screen afterwards checks
 * that the saved values are shown again. The first test asserts the store is empty, so each test
 * starts with nothing saved.
 */
package telvavan.photoonkeyboard.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telvavan.photoonkeyboard.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The app's default store, read here without going through the activity.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void opensWithTheLanguagesAndUnsetSwitchesOffWritingNothing() {
        SettingActivity activity = open();
        GridView grid = activity.findViewById(R.id.gridLang);
        String[] languages = {"English", "Hindi", "Gujarati"};
        // The child count shows that all three rows have been laid out, not only that the adapter
        // holds them.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(languages[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_font)).getText());
        }
        // With nothing saved, the row at position 0 is the checked one.
        assertChecked(grid, 0);
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switchSound)).isChecked());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switchVibration)).isChecked());
        // Opening the screen and showing the switches must not write any key.
        assertTrue(preferences.getAll().isEmpty());
    }

    @Test
    public void choosingALanguageSavesItAndChecksOnlyIt() {
        GridView grid = open().findViewById(R.id.gridLang);
        grid.getChildAt(1).findViewById(R.id.radio_font).performClick();
        // Idling runs the work the click posted, such as redrawing the rows, before the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals("Hindi", preferences.getString("selectedLang", null));
        // The default of -1 keeps a missing key apart from a saved position 0.
        assertEquals(1, preferences.getInt("lpos", -1));
        assertChecked(grid, 1);
        // A second, new screen must read the saved position back and check the Hindi row.
        assertChecked(open().findViewById(R.id.gridLang), 1);
    }

    @Test
    public void eachSwitchIsSavedAtOnceAndShownAgain() {
        SettingActivity activity = open();
        SwitchCompat sound = activity.findViewById(R.id.switchSound);
        // Each click writes at once; the test never triggers a separate save step.
        sound.performClick();
        assertTrue(preferences.getBoolean("sound_enable", false));
        sound.performClick();
        // Here the default is true, so a missing key would fail this check just as a wrong value
        // would.
        assertFalse(preferences.getBoolean("sound_enable", true));
        ((SwitchCompat) activity.findViewById(R.id.switchVibration)).performClick();
        assertTrue(preferences.getBoolean("vibration_enable", false));

        // After two clicks sound is back off, and vibration is on from its single click.
        activity = open();
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switchSound)).isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switchVibration)).isChecked());
    }

    @Test
    public void backClosesTheScreen() {
        SettingActivity activity = open();
        activity.findViewById(R.id.layBack).performClick();
        assertTrue(activity.isFinishing());
    }

    private static SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // setup() takes the activity through create, start and resume; idle then runs posted
        // main-thread work such as laying out the grid.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** In a list of radio rows, only the row checked has its radio on. */
    public static void assertChecked(GridView grid, int checked) {
        // Every row is checked, so a stale radio left on in another row fails the test.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(i == checked, ((RadioButton) grid.getChildAt(i).findViewById(R.id.radio_font)).isChecked());
        }
    }
}
