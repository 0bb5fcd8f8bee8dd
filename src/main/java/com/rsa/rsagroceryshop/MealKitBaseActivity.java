/*
 * Base screen for the meal-kit pages. It inflates a shared layout with a header, a cart icon with
 * its item count, a search field and a content frame, and wires the back icon and the cart. Its
 * fields are package-private, so subclasses in the package can place their content in
 * content_frame and change the header. The cart count is refreshed on every resume.
 */
package com.rsa.rsagroceryshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;

public class MealKitBaseActivity extends AppCompatActivity {

    FrameLayout frameLayout;
    LinearLayout linBaseHeader;
    RelativeLayout relShoppingCart;
    TextView txtTotalItems, txtToolbarTitle, txtFilterBase;
    ImageView imgBack, imgBarcode, imgMic;
    TextView txtTotalResult;
    EditText edtFind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_base);
        initializeUI();
    }

    private void initializeUI() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        linBaseHeader = findViewById(R.id.linBaseHeader);

        relShoppingCart = findViewById(R.id.relShoppingCart);

        // Guests never see the cart. For everyone else, visibility is left to
        // Utility.HideVisibleCartIcon.
        if (PrefUtils.getPrefIsGuestUser(MealKitBaseActivity.this)) {
            relShoppingCart.setVisibility(View.GONE);
        } else {
            Utility.HideVisibleCartIcon(false, relShoppingCart);
        }

        // The listener is attached even when the cart is hidden, but a view set to GONE receives
        // no clicks.
        relShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MealKitBaseActivity.this, MealkitMyCartActivity.class);
                startActivity(intent);
            }
        });

        txtTotalItems = findViewById(R.id.txtTotalItems);

        imgBarcode = findViewById(R.id.imgBarcode);

        imgMic = findViewById(R.id.imgMic);

        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);

        txtFilterBase = findViewById(R.id.txtFilterBase);
        // The filter label and the result count start hidden; a subclass must show them when it
        // needs them.
        txtFilterBase.setVisibility(View.GONE);

        txtTotalResult = findViewById(R.id.txtTotalResult);
        txtTotalResult.setVisibility(View.GONE);

        frameLayout = findViewById(R.id.content_frame);

        edtFind = findViewById(R.id.edtFind);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on resume rather than in onCreate, so the count also updates after returning from
        // the cart screen or any other screen that changes it.
        Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
    }
}
