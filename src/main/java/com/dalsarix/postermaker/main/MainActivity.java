package com.dalsarix.postermaker.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsarix.postermaker.R;

/**
 * The home screen: create a poster or open the saved ones.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
