/*
 * Shows a static legal screen from its layout and handles only the back arrow. The arrow goes
 * through onBackPressed, so it behaves like the system back key.
 */
package com.rsa.rsagroceryshop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.utils.LocaleHelper;

/**
 * Lists the open-source libraries the app is built with, each with its licence (the text of
 * key_openSourceLibs).
 */
public class LegalActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper so the layout's strings appear in the chosen
        // language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
