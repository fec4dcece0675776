package com.dalsarix.postermaker.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsarix.postermaker.R;

/**
 * The home screen: create a poster or open the saved ones.
 */
public class MainActivity extends AppCompatActivity {

    static final int CREATE_REQUEST = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, SelectImageTwoActivity.class), CREATE_REQUEST);
            }
        });
        findViewById(R.id.btn_my_posters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SavedHistoryActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser's result describes the new poster's background and size.
        if (requestCode == CREATE_REQUEST && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, PosterActivity.class).putExtras(data.getExtras()));
        }
    }
}
