package com.lorrotec.fleetmanager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the Bitmap handed over in {@link #image} over the whole screen. A tap closes it. A
 * camera-sized picture is too large for an Intent extra, so it does not travel as one.
 */
public class FullScreenImage extends AppCompatActivity {

    /** The picture to show, set by the caller just before it starts this activity. */
    public static Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView displayImage = new ImageView(this);
        displayImage.setBackgroundColor(Color.BLACK);
        displayImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        displayImage.setImageBitmap(image);
        displayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(displayImage);
    }
}
