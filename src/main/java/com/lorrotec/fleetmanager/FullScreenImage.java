package com.lorrotec.fleetmanager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the Bitmap passed as the Parcelable extra "imagebitmap" over the whole screen. A tap
 * closes it.
 */
public class FullScreenImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView displayImage = new ImageView(this);
        displayImage.setBackgroundColor(Color.BLACK);
        displayImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        displayImage.setImageBitmap((Bitmap) getIntent().getParcelableExtra("imagebitmap"));
        displayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(displayImage);
    }
}
