/*
 * Robolectric tests of the theme screen and its crop step. Before each test, the screen is opened,
 * local broadcasts with the action "custom_name" are counted, and the test waits until all 13
 * style thumbnails have drawables. The tests work the style, background and colour tabs and the
 * gallery-to-crop flow. Results are read back from the JSON stored under "object_theme" in the
 * "theme" preferences, from cropped files on external storage, from the ad's log lines and from
 * the soft-keyboard state. Helpers such as pick, saved and pumpUntil share the activity and images
 * fields that open() sets.
 */
package telvavan.photoonkeyboard.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import telvavan.photoonkeyboard.R;
import telvavan.photoonkeyboard.util.Constance;

/**
 * Native graphics gives bitmaps real pixels, so the pixel checks and the PNG and JPEG encoding and
 * decoding in these tests work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeActivityTest {

    private ThemeActivity activity;
    private GridView images;
    /**
     * The number of "custom_name" broadcasts since open(); each action that saves a theme is
     * expected to add one.
     */
    private int broadcasts;

    @Before
    public void open() throws Exception {
        // Clearing the log means the first two ad log entries read later come from this activity.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The receiver is registered after setup, so only broadcasts caused by the test's own
        // actions are counted.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("custom_name"));
        images = activity.findViewById(R.id.gvBackgroundFromAssets);
        // Thumbnails arrive after background work, so the wait ends only when the last of the 13
        // cells has a drawable.
        pumpUntil(() -> images.getChildCount() == 13
                && ((ImageView) images.getChildAt(12)).getDrawable() != null);
    }

    @Test
    public void opensWithStyleThumbnailsColourSwatchesAndTheAd() {
        assertEquals(13, images.getAdapter().getCount());
        for (int i = 0; i < 13; i++) {
            // The index is formatted with two digits starting at one: i = 0 gives "theme_01.png"
            // and i = 12 gives "theme_13.png".
            assertEquals(String.format("style_theme/theme_%02d.png", i + 1), images.getAdapter().getItem(i));
        }
        GridView colours = activity.findViewById(R.id.gvColor);
        // The colour grid starts hidden, yet its adapter already holds all 36 swatches.
        assertEquals(View.GONE, colours.getVisibility());
        assertEquals(36, colours.getAdapter().getCount());
        // A null convertView makes the adapter build a new view for the last swatch, at index 35.
        View swatch = colours.getAdapter().getView(35, null, colours);
        assertEquals(activity.getColor(R.color.color448AFF), ((ColorDrawable) swatch.getBackground()).getColor());
        assertMarked(R.id.viewStyle);
        // The first log entry is the load, with the placement id from fb_interstitial_2; the
        // second must be a show.
        assertEquals("loadAd " + activity.getString(R.string.fb_interstitial_2),
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(1).msg.startsWith("show"));
    }

    @Test
    public void choosingAStyleSavesItAnnouncesItAndAsksForTheKeyboard() throws Exception {
        // Position 4 is saved as "theme_5" with the demo image "style_demo/theme_05.png", so the
        // stored name is the position plus one.
        images.performItemClick(images.getChildAt(4), 4, 4);
        shadowOf(getMainLooper()).idle();
        JSONObject saved = saved();
        assertEquals("theme_5", saved.getString("mStyleKeyboard"));
        // Only the drawable flag is set for a style choice.
        assertFlags(saved, false, false, true);
        assertEquals("style_demo/theme_05.png", saved.getString("mPath_bg"));
        assertEquals(1, broadcasts);
        assertTrue(keyboardShown());
    }

    @Test
    public void backgroundTabShowsAndSavesTheAssetBackgrounds() throws Exception {
        activity.findViewById(R.id.chooseBackground).performClick();
        // Switching tabs moves the marker to the background tab, and the same grid then fills with
        // the four asset backgrounds.
        assertMarked(R.id.viewBg);
        pumpUntil(() -> images.getChildCount() == 4);
        assertEquals("bg_theme/bg_2.png", images.getAdapter().getItem(1));
        images.performItemClick(images.getChildAt(1), 1, 1);
        shadowOf(getMainLooper()).idle();
        JSONObject saved = saved();
        // An asset background sets only the assets flag, and its asset path is saved as the
        // background path.
        assertFlags(saved, false, true, false);
        assertEquals("bg_theme/bg_2.png", saved.getString("mPath_bg"));
        assertEquals(1, broadcasts);

        // Returning to the style tab puts the style list back into the shared grid.
        activity.findViewById(R.id.chooseStyle).performClick();
        assertMarked(R.id.viewStyle);
        assertEquals("style_theme/theme_01.png", images.getAdapter().getItem(0));
    }

    @Test
    public void tabTappedBeforeTheListsLoadShowsItsListOnceLoaded() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks are held until runAll(), so the tab is tapped while its list is still
        // loading.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        images = activity.findViewById(R.id.gvBackgroundFromAssets);
        activity.findViewById(R.id.chooseBackground).performClick();
        background.runAll();
        shadowOf(getMainLooper()).idle();
        assertMarked(R.id.viewBg);
        // The tab tapped during loading still shows its own four entries once all loads finish.
        assertEquals(4, images.getAdapter().getCount());
        assertEquals("bg_theme/bg_1.png", images.getAdapter().getItem(0));
    }

    @Test
    public void colourChoiceSavesItsColourAndKeepsTheEarlierStyle() throws Exception {
        // The style at position 2 is chosen first, so the colour save must keep "theme_3".
        images.performItemClick(images.getChildAt(2), 2, 2);
        activity.findViewById(R.id.chooseColor).performClick();
        assertMarked(R.id.viewColor);
        GridView colours = activity.findViewById(R.id.gvColor);
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertEquals(View.GONE, images.getVisibility());
        // Idling lays out the grid that has just been shown, so getChildAt(1) has a view.
        shadowOf(getMainLooper()).idle();
        colours.performItemClick(colours.getChildAt(1), 1, 1);
        shadowOf(getMainLooper()).idle();
        JSONObject saved = saved();
        assertEquals("#ffc62828", saved.getString("mColor_bg"));
        // All three flags are false, which marks a solid-colour background.
        assertFlags(saved, false, false, false);
        assertEquals("theme_3", saved.getString("mStyleKeyboard"));
        // Two broadcasts: one for the style choice and one for the colour.
        assertEquals(2, broadcasts);
    }

    @Test
    public void galleryPictureIsCroppedSavedAndAnnounced() throws Exception {
        IntentForResult crop = pick(Uri.fromFile(picture()));
        // The chooser used request code 1; the crop it leads to is started with request code 3.
        assertEquals(3, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        ImageView preview = cropActivity.findViewById(R.id.imgCrop);
        // CropActivity decodes Constance.IMAGE_PATH, and a preview 600 pixels tall shows the whole
        // picked picture reached it.
        assertEquals(600, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
        cropActivity.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        Bitmap cut = Constance.RESULT_BITMAP;
        assertEquals(300, cut.getWidth());
        // cropCenter keeps the full width and takes the preview's ratio for the height: a 600 x
        // 300 preview gives 300 * 300 / 600 = 150, cut from rows 225 to 374 of the picture.
        assertEquals(300 * preview.getHeight() / preview.getWidth(), cut.getHeight());
        assertEquals(Color.BLUE, cut.getPixel(0, 0));
        // Both corners fall inside the blue band from row 150 to row 449, which proves the cut is
        // centred. This holds while the preview is no taller than it is wide.
        assertEquals(Color.BLUE, cut.getPixel(299, cut.getHeight() - 1));

        // ThemeActivity receives the crop result and writes the picture into a file named cropped_
        // plus digits.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        File[] files = croppedFiles();
        assertEquals(1, files.length);
        byte[] jpeg = Files.readAllBytes(files[0].toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        // The file starts with FF D8, the JPEG start-of-image marker.
        assertEquals((byte) 0xD8, jpeg[1]);
        JSONObject saved = saved();
        assertTrue(saved.getBoolean("isBackground"));
        assertFalse(saved.getBoolean("isAssets"));
        assertEquals(files[0].getAbsolutePath(), saved.getString("mPath_bg"));
        assertEquals(1, broadcasts);
        assertFalse(keyboardShown());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The keyboard is shown only after a delay, so it stays hidden until one second of
        // main-looper time has passed.
        assertTrue(keyboardShown());

        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // A second result makes a second file, so files are not overwritten.
        assertEquals(2, croppedFiles().length);
    }

    @Test
    public void cancelledOrUnreadablePicksAndCropsSaveNothing() throws Exception {
        activity.findViewById(R.id.layGallery).performClick();
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // If the cancel had started a crop, pick would take that crop instead of its own chooser
        // and fail its request-code check.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // A missing file starts no crop.
        assertNull(pick(Uri.fromFile(new File(activity.getCacheDir(), "missing.png"))));

        IntentForResult crop = pick(Uri.fromFile(picture()));
        CropActivity back = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        back.findViewById(R.id.layBack).performClick();
        assertTrue(back.isFinishing());
        // Back only finishes the crop, which leaves the default result, RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

        File text = new File(activity.getCacheDir(), "note.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        Constance.IMAGE_PATH = text.getPath();
        // Only create() is called, because CropActivity finishes inside onCreate when decoding
        // fails.
        CropActivity notPicture = Robolectric.buildActivity(CropActivity.class, crop.intent).create().get();
        assertTrue(notPicture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(notPicture).getResultCode());

        // None of the paths above may save a theme, write a cropped file or send a broadcast.
        assertNull(activity.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("object_theme", null));
        assertEquals(0, croppedFiles().length);
        assertEquals(0, broadcasts);

        int[] reads = new int[1];
        // Every read fails, and an eleventh read fails the test, so copyStream must give up within
        // ten reads and return without throwing.
        ThemeActivity.copyStream(new InputStream() {
            @Override
            public int read() throws IOException {
                if (++reads[0] > 10) throw new AssertionError("the copy keeps reading a failing picture");
                throw new IOException("provider error");
            }
        }, new ByteArrayOutputStream());
    }

    @Test
    public void backClosesTheScreen() {
        activity.findViewById(R.id.layBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Taps Gallery, checks the chooser and answers it with uri; returns the crop it starts, if any. */
    private IntentForResult pick(Uri uri) {
        activity.findViewById(R.id.layGallery).performClick();
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // This is the crop started by the answer, or null when none was started.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** A 300 x 600 picture, red with a blue band across its middle half. */
    private File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to rows 150 to 450 confines the blue to the middle half of the picture.
        canvas.clipRect(0, 150, 300, 450);
        canvas.drawColor(Color.BLUE);
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private File[] croppedFiles() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/telvavan.photoonkeyboard/Files");
        // The folder is missing until the first crop is saved, and listFiles then returns null,
        // which becomes an empty array.
        File[] files = folder.listFiles((dir, name) -> name.matches("cropped_\\d+"));
        return files == null ? new File[0] : files;
    }

    private JSONObject saved() throws Exception {
        String json = activity.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("object_theme", null);
        assertNotNull(json);
        // Gson stores ObjectTheme's field under its own name, so the background settings sit in a
        // nested object.
        return new JSONObject(json).getJSONObject("backgroundKeyboard");
    }

    private static void assertFlags(JSONObject saved, boolean background, boolean assets, boolean drawable)
            throws Exception {
        assertEquals(background, saved.getBoolean("isBackground"));
        assertEquals(assets, saved.getBoolean("isAssets"));
        assertEquals(drawable, saved.getBoolean("isDrawable"));
    }

    private void assertMarked(int mark) {
        // Exactly one of the three tab markers is visible, and it must be the one given.
        for (int id : new int[]{R.id.viewStyle, R.id.viewBg, R.id.viewColor}) {
            assertEquals(id == mark ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    private boolean keyboardShown() {
        // The shadow InputMethodManager records whether the soft keyboard was asked to show.
        return shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    /** Lets background work and image loads run until done holds. */
    public static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        // Each round lets 20 ms of main-looper time pass and sleeps 10 ms of real time, so
        // background threads can progress. After at most 200 rounds, the final assert fails if the
        // condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
