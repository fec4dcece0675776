/*
 * Displays the bitmap held in the static sourceBitmap, which the caller must set before starting
 * this screen. The done button finishes with RESULT_OK and back with RESULT_CANCELED; neither
 * result carries a data Intent.
 */
package com.dalsarix.postermaker.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsarix.postermaker.R;

/**
 * Shows the picked image (sourceBitmap, extra "value"); done keeps it, back drops it.
 */
public class CropActivity extends AppCompatActivity {

    public static Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(sourceBitmap);
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.btn_bck).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
