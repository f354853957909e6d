/*
 * Lets the user restyle the keyboard from three tabs (styles, asset backgrounds, solid colors) or
 * from a gallery picture that is cropped first. Every choice loads the shared ObjectTheme from
 * ShareTheme, changes its keyboard background fields, saves it, broadcasts the local action
 * "custom_name" and asks for the soft keyboard on a test field. The selected field and which grid
 * is visible decide how a grid tap is read. A gallery pick goes through request 1, which copies
 * the picture to mFileTemp and opens CropActivity, and then request 3, which writes the crop and
 * stores its path. An interstitial ad is requested in onCreate and shown as soon as it loads.
 */
package telvavan.photoonkeyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import telvavan.photoonkeyboard.R;
import telvavan.photoonkeyboard.adapter.AdapterGridView;
import telvavan.photoonkeyboard.adapter.BackgroundFromAssetsAdapter;
import telvavan.photoonkeyboard.item.ItemTheme;
import telvavan.photoonkeyboard.item.ObjectTheme;
import telvavan.photoonkeyboard.util.Constance;
import telvavan.photoonkeyboard.util.MethodUltilts;
import telvavan.photoonkeyboard.util.ShareTheme;

public class ThemeActivity extends Activity implements AdapterView.OnItemClickListener {

    private EditText edtTest;

    private GridView gvColor, gvBackgroundFromAssets;

    private BackgroundFromAssetsAdapter backgroundFromAssetsAdapter;

    private AdapterGridView adapterGridView;

    private ArrayList<ItemTheme> arrChooseTheme;

    /**
     * Holds the raw gallery picture before cropping. It is set in bindView and read by
     * startCropImage.
     */
    private File mFileTemp;

    private List<String> listBackground, listStyle, listStyleTheme;

    /**
     * Reassigned from ShareTheme on every grid tap, so it holds the theme last saved by
     * onItemClick. The crop branch of onActivityResult uses a local of the same name and does not
     * touch this field.
     */
    public static ObjectTheme objectTheme;

    /**
     * Holds either "style" or "background". onItemClick reads it to interpret a tap on the asset
     * grid, and onPostExecute reads it to choose which list the adapter starts with.
     */
    private String selected = "style";

    private MethodUltilts methodUltilts;

    private InterstitialAd interstitialAd;

    private InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        loadFBInterstitialAd();
        bindView();

    }

    private void bindView() {
        methodUltilts = new MethodUltilts(this);
        // The task starts before the grids are looked up. This works because onPostExecute runs on
        // the main thread, which cannot happen until bindView and onCreate return, and by then
        // gvBackgroundFromAssets is assigned.
        new getBackgroundFromAssets().execute();
        edtTest = (EditText) findViewById(R.id.edtTest);
        gvColor = (GridView) findViewById(R.id.gvColor);
        gvColor.setOnItemClickListener(this);

        gvBackgroundFromAssets = (GridView) findViewById(R.id.gvBackgroundFromAssets);
        gvBackgroundFromAssets.setOnItemClickListener(this);
        setUpGridViewBackground();
        listBackground = new ArrayList<>();
        // The background list loads here on the main thread from "bg_theme". The two style lists
        // load in the task instead.
        listBackground = methodUltilts.getAllBackground(this, "bg_theme");
        // Opens on the style tab. The adapter does not exist yet, so this only sets selected to
        // "style".
        setVisible(View.VISIBLE, View.GONE, View.GONE, 1);

        // The temporary picture goes to external storage when it is mounted and to the app's
        // private files directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
        }

        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.layGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        findViewById(R.id.chooseStyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab clicks pass refresh 0, so coming back to the style tab puts listStyle back
                // into the adapter after the background tab replaced it.
                setVisible(View.VISIBLE, View.GONE, View.GONE, 0);
            }
        });
        findViewById(R.id.chooseBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(View.GONE, View.VISIBLE, View.GONE, 0);
            }
        });
        findViewById(R.id.chooseColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(View.GONE, View.GONE, View.VISIBLE, 0);
            }
        });

    }

    /**
     * Sends a SHOW_IMPLICIT request for edtTest. The input method service decides whether the
     * keyboard actually appears.
     */
    public void showkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The first three arguments are View visibility values. If color is visible, the color grid
     * replaces the asset grid. Otherwise a visible style picks the style list and anything else
     * picks the background list. refresh applies only to the style case. Before the asset adapter
     * exists only selected changes, and the adapter starts with that list.
     */
    public void setVisible(int style, int bg, int color, int refresh) {
        findViewById(R.id.viewStyle).setVisibility(style);
        findViewById(R.id.viewBg).setVisibility(bg);
        findViewById(R.id.viewColor).setVisibility(color);
        if (color == View.VISIBLE) {
            gvColor.setVisibility(View.VISIBLE);
            gvBackgroundFromAssets.setVisibility(View.GONE);
        } else {
            gvColor.setVisibility(View.GONE);
            gvBackgroundFromAssets.setVisibility(View.VISIBLE);
            if (style == View.VISIBLE) {
                selected = "style";
                if (refresh == 0 && backgroundFromAssetsAdapter != null)
                    backgroundFromAssetsAdapter.updateDataChanges(listStyle);
            } else {
                selected = "background";
                if (backgroundFromAssetsAdapter != null)
                    backgroundFromAssetsAdapter.updateDataChanges(listBackground);
            }
        }
    }

    /**
     * The tapped position in gvColor is the index into this list. For example, tapping the fourth
     * tile (i = 3) selects R.color.bg_clay_blue. Each item's text is a single space.
     */
    private void setUpGridViewBackground() {
        arrChooseTheme = new ArrayList<>();
        arrChooseTheme.add(new ItemTheme(R.color.theme_default, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_red, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_black, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_blue, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_golde, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_lime, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_pink, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_seafoam, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_orange_cream, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_grape, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_midnight, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_rose, " "));
        arrChooseTheme.add(new ItemTheme(R.color.turquoise, " "));
        arrChooseTheme.add(new ItemTheme(R.color.blue_stone, " "));
        arrChooseTheme.add(new ItemTheme(R.color.coral, " "));
        arrChooseTheme.add(new ItemTheme(R.color.peach, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bamboo, " "));
        arrChooseTheme.add(new ItemTheme(R.color.camel, " "));
        arrChooseTheme.add(new ItemTheme(R.color.cotton_candy, " "));
        arrChooseTheme.add(new ItemTheme(R.color.coco, " "));
        arrChooseTheme.add(new ItemTheme(R.color.spring, " "));
        arrChooseTheme.add(new ItemTheme(R.color.rust, " "));
        arrChooseTheme.add(new ItemTheme(R.color.violet, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color546E7A, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFF6D00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFFAB00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFFD600, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorAEEA00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color64DD17, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color00C853, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorff5252, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFF4081, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorE040FB, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color7C4DFF, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color536DFE, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color448AFF, " "));

        adapterGridView = new AdapterGridView(this, R.layout.adapter_theme, arrChooseTheme);
        gvColor.setAdapter(adapterGridView);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The color grid's visibility is checked first, so selected is ignored while the color tab
        // is open. selected still keeps its value from the last style or background tab.
        if (gvColor.getVisibility() == View.VISIBLE) {
            objectTheme = ShareTheme.getmIntance(ThemeActivity.this).getObjectTheme();
            objectTheme.getBackgroundKeyboard().setBackground(false);
            objectTheme.getBackgroundKeyboard().setIsAssets(false);
            objectTheme.getBackgroundKeyboard().setIsDrawable(false);
            // Stores the string of the tapped color resource and clears the background, assets and
            // drawable flags.
            objectTheme.getBackgroundKeyboard().setmColor_bg(getResources().getString(arrChooseTheme.get(i).getIdTheme()));
            ShareTheme.getmIntance(ThemeActivity.this).saveData(objectTheme);
        } else if (selected.equalsIgnoreCase("background")) {
            objectTheme = ShareTheme.getmIntance(ThemeActivity.this).getObjectTheme();
            objectTheme.getBackgroundKeyboard().setIsAssets(true);
            objectTheme.getBackgroundKeyboard().setBackground(false);
            objectTheme.getBackgroundKeyboard().setIsDrawable(false);
            // In this tab the adapter holds listBackground, so the tap position indexes the same
            // list the grid shows.
            objectTheme.getBackgroundKeyboard().setmPath_bg(listBackground.get(i));
            ShareTheme.getmIntance(ThemeActivity.this).saveData(objectTheme);
            backgroundFromAssetsAdapter.setPositionSelected(i);
        } else {
            objectTheme = ShareTheme.getmIntance(ThemeActivity.this).getObjectTheme();
            // Positions 0 to 12 map to "theme_" plus i + 1. For example, i = 4 stores "theme_5". A
            // higher position keeps the previous style name but still receives the flags and path
            // below.
            if (i == 0) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_1");
            else if (i == 1) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_2");
            else if (i == 2) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_3");
            else if (i == 3) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_4");
            else if (i == 4) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_5");
            else if (i == 5) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_6");
            else if (i == 6) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_7");
            else if (i == 7) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_8");
            else if (i == 8) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_9");
            else if (i == 9) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_10");
            else if (i == 10) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_11");
            else if (i == 11) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_12");
            else if (i == 12) objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_13");

            objectTheme.getBackgroundKeyboard().setBackground(false);
            objectTheme.getBackgroundKeyboard().setIsAssets(false);
            objectTheme.getBackgroundKeyboard().setIsDrawable(true);
            // The path comes from listStyleTheme at the index of the tapped listStyle tile. The
            // two lists, loaded from "style_demo" and "style_theme", must therefore line up by
            // position, and listStyleTheme must be at least as long.
            objectTheme.getBackgroundKeyboard().setmPath_bg(listStyleTheme.get(i));
            ShareTheme.getmIntance(ThemeActivity.this).saveData(objectTheme);
            Log.d("loglog 1 =", objectTheme.getBackgroundKeyboard().getmStyleKeyboard());
            backgroundFromAssetsAdapter.setPositionSelected(i);
        }
        // Every branch ends by requesting the keyboard and broadcasting, so the new theme can be
        // seen on the test field.
        showkeyboard();
        sendMessage();

    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers registered with it in
     * this process for "custom_name" get it. The extra is fixed text, and only the action changes.
     */
    private void sendMessage() {
        Intent intent = new Intent("custom_name");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped here, before any request code is checked.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request 1 is the gallery pick. The content is copied to mFileTemp and then cropped.
            // Any exception here starts no crop and says so in a short message.
            case 1: {
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(mFileTemp)) {
                    copyStream(in, out);
                    startCropImage();
                } catch (Exception ee) {
                    Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // The cropped bitmap is read from the static Constance.RESULT_BITMAP, not from the
            // result intent.
            case 3: {
                Bitmap bitmap = Constance.RESULT_BITMAP;
                // The folder sits under external storage at Android/data/<package>/Files and is
                // created along with any missing parents.
                File destination = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files");
                if (!destination.exists()) {
                    destination.mkdirs();
                }
                // The name is "cropped_" followed by the current time in milliseconds, so each
                // crop gets a new file and earlier crops stay on disk.
                long time = Calendar.getInstance().getTime().getTime();
                File cropImg = new File(destination, "cropped_" + time);
                // A crop that can't be written leaves the saved theme untouched.
                try (OutputStream fOutputStream = new FileOutputStream(cropImg)) {
                    // Written as JPEG at quality 100.
                    bitmap.compress(
                            Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                    fOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                String[] mediaToBeScanned = new String[1];
                mediaToBeScanned[0] = cropImg.getAbsolutePath();
                // Asks the media scanner to index the new file. The completion callback does
                // nothing.
                MediaScannerConnection.scanFile(ThemeActivity.this, mediaToBeScanned, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                    }
                });
                // Marks the background as a picture with the crop's path. isDrawable is not
                // changed here, so it keeps whatever the last style or color tap set.
                ObjectTheme objectTheme = ShareTheme.getmIntance(ThemeActivity.this).getObjectTheme();
                objectTheme.getBackgroundKeyboard().setBackground(true);
                objectTheme.getBackgroundKeyboard().setIsAssets(false);
                objectTheme.getBackgroundKeyboard().setmPath_bg(cropImg.getAbsolutePath());
                ShareTheme.getmIntance(ThemeActivity.this).saveData(objectTheme);
                sendMessage();
                // Unlike a grid tap, this requests the keyboard 1000 ms later through a Handler on
                // the main thread's looper rather than right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showkeyboard();
                    }
                }, 1000);

                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCropImage() {
        // The temp file's path reaches CropActivity through the static Constance.IMAGE_PATH and
        // not through an intent extra. Request code 3 routes its result to case 3.
        Constance.IMAGE_PATH = mFileTemp.getPath();
        startActivityForResult(new Intent(this, CropActivity.class), 3);
    }

    /**
     * Copies in 1 KB chunks until read returns -1 or fails. I/O errors are printed, not thrown, so
     * callers cannot tell a partial copy from a full one.
     */
    public static void copyStream(InputStream input, OutputStream output) {
        // Example with a stream that fills the buffer each time: 2500 bytes arrive as reads of
        // 1024, 1024 and 452, then -1, giving three writes.
        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        try {
            bytesRead = input.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        while (bytesRead != -1) {
            try {
                output.write(buffer, 0, bytesRead);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bytesRead = input.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed read ends the loop. If the very first read fails, bytesRead stays 0, so
                // the loop writes nothing and tries one more read.
                bytesRead = -1;
            }
        }
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 routes the picked content to case 1 of onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
    }

    /**
     * The ad is shown from onAdLoaded as soon as loading finishes. Load errors and every other ad
     * event are ignored.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_2));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                showFBInterstitial();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Shows the ad only when it exists and reports itself loaded.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null) {
            if (interstitialAdFB.isAdLoaded()) {
                interstitialAdFB.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads both style lists off the main thread. The adapter is created on the main thread
     * afterwards, with the list of the tab chosen by then.
     */
    @SuppressLint("StaticFieldLeak")
    class getBackgroundFromAssets extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            listStyle = new ArrayList<>();
            listStyleTheme = new ArrayList<>();
            // Both lists are written from the worker thread. The main thread first reads them in
            // onPostExecute, and no grid item exists before that to trigger a style tap.
            listStyle = methodUltilts.getAllBackground(ThemeActivity.this, "style_theme");
            listStyleTheme = methodUltilts.getAllBackground(ThemeActivity.this, "style_demo");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            backgroundFromAssetsAdapter = new BackgroundFromAssetsAdapter(selected.equals("style") ? listStyle : listBackground, ThemeActivity.this, 20);
            gvBackgroundFromAssets.setAdapter(backgroundFromAssetsAdapter);
            super.onPostExecute(aVoid);
        }
    }
}
