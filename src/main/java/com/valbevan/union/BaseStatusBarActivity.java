/*
 * Base activity that sets the status bar to orange (rgb 255, 153, 6) after the normal onCreate;
 * below Lollipop the colour call has no effect.
 */
package com.valbevan.union;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valbevan.tenma.StatusBar.StatusBarCompat;

/**
 * 统一状态栏颜色的Activity
 */
public class BaseStatusBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.rgb(255, 153, 6));
    }
}
