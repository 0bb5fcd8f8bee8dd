/*
 * Offers two ways to recover a PIN. Tapping the phone or email option opens ForgotPinActivity with
 * a boolean extra, "phone" or "email", set to true, and the back image closes this screen.
 */
package com.rsa.rsagroceryshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.view.CustomTextView;

public class FoodBazaarForgotActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    TextView txt_phone, txt_email;
    ImageView txtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodbazaar_forgot_pass);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        txtBack = (ImageView) findViewById(R.id.imgBack);
        txtBack.setOnClickListener(this);
        txtBack.setColorFilter(getResources().getColor(R.color.colorBlack));
        // Both fields are typed as TextView but found through a cast to CustomTextView, so the
        // layout views must be CustomTextView instances or the cast fails.
        txt_phone = (CustomTextView) findViewById(R.id.txt_phone);
        txt_email = (CustomTextView) findViewById(R.id.txt_email);
        txt_phone.setOnClickListener(this);
        txt_email.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.txt_phone:
                intent = new Intent(context, ForgotPinActivity.class);
                // Each launch sets only one of the two extras, so ForgotPinActivity finds the
                // other key absent.
                intent.putExtra("phone", true);
                startActivity(intent);
                break;
            case R.id.txt_email:
                intent = new Intent(context, ForgotPinActivity.class);
                intent.putExtra("email", true);
                startActivity(intent);
                break;
            case R.id.imgBack:
                finish();
                break;
            default:
                break;
        }
    }
}
