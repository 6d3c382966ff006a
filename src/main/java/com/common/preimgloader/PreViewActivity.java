/*
 * Full-screen viewer built in code. It shows a black ImageView that finishes the activity when
 * tapped, and loads it with Glide from the url at the position passed in the intent.
 */
package com.common.preimgloader;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one picture of the list full screen; a tap closes it.
 */
public class PreViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        // The "imgs" and "position" keys must match StartPreViewActivityUtil; a missing position
        // reads as 0.
        String url = getIntent().getStringArrayListExtra("imgs").get(getIntent().getIntExtra("position", 0));
        Glide.with(this).load(url).into(imageView);
    }
}
