package telvavan.photoonkeyboard;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of starting the app (run by `mvn test -Dtest=Launch -Dactivity=NAME`): creates
 * the activity NAME, takes it to resumed, lets its background work and image loads finish and
 * writes a PNG of its window to target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "ThemeActivity");
        Class<? extends Activity> type =
                Class.forName("telvavan.photoonkeyboard.activity." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " started; its window is in " + png.getAbsolutePath());
    }
}
