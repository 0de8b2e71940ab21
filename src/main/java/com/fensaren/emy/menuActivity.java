package com.fensaren.emy;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's home screen, which the exit dialog's Home leads to; its one button opens the
 * favourites again.
 */
public class menuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.btnFavorites).setOnClickListener(view -> startActivity(new Intent(this, FavoriteActivity.class)));
    }
}
