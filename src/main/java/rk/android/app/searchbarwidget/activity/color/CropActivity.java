/*
 * Reads the picture named by the intent's data URI, shows it, and on Done returns the square PNG.
 * If the picture cannot be read, the activity finishes at once without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package rk.android.app.searchbarwidget.activity.color;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.ui.CloseClickListener;
import rk.android.app.searchbarwidget.R;

/**
 * Crops the picked picture to a centred square of SIZE pixels, as wide as the widget's custom
 * background can be, and returns it as PNG bytes in the "icon.photo" extra.
 */
public class CropActivity extends AppCompatActivity {

    public static final int SIZE = 640;

    public Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            picture = null;
        }
        if (picture == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.image)).setImageBitmap(picture);
        findViewById(R.id.button_close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.button_done).setOnClickListener(v -> crop());
    }

    public void crop() {
        // The larger ratio makes the shorter side exactly SIZE: 1280 x 960 gives max(0.5, 0.667) =
        // 0.667 and scales to 853 x 640. Smaller pictures are enlarged the same way.
        float scale = Math.max(SIZE / (float) picture.getWidth(), SIZE / (float) picture.getHeight());
        // Math.max keeps rounding from leaving either side below SIZE, which would make the crop
        // below fail.
        Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.max(SIZE, Math.round(picture.getWidth() * scale)),
                Math.max(SIZE, Math.round(picture.getHeight() * scale)), true);
        // Centres the crop: for 853 x 640 the square starts at x = 106, y = 0.
        Bitmap square = Bitmap.createBitmap(scaled, (scaled.getWidth() - SIZE) / 2, (scaled.getHeight() - SIZE) / 2, SIZE, SIZE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.PNG, 100, png);
        setResult(RESULT_OK, new Intent().putExtra("icon.photo", png.toByteArray()));
        finish();
    }
}
