package telvavan.photoonkeyboard.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import telvavan.photoonkeyboard.R;
import telvavan.photoonkeyboard.util.Constance;

/**
 * Shows the picture at Constance.IMAGE_PATH in a keyboard-shaped preview. Done leaves the centre
 * of the picture, cut to the preview's shape, in Constance.RESULT_BITMAP and returns RESULT_OK.
 */
public class CropActivity extends Activity {

    private ImageView imgCrop;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        bitmap = BitmapFactory.decodeFile(Constance.IMAGE_PATH);
        // A file that is not a picture ends the crop with no result.
        if (bitmap == null) {
            finish();
            return;
        }
        imgCrop = (ImageView) findViewById(R.id.imgCrop);
        imgCrop.setImageBitmap(bitmap);

        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constance.RESULT_BITMAP = cropCenter();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The largest centred part of the picture with the preview's width to height ratio.
     */
    private Bitmap cropCenter() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = Math.max(1, width * imgCrop.getHeight() / imgCrop.getWidth());
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.max(1, height * imgCrop.getWidth() / imgCrop.getHeight());
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
