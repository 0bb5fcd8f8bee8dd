/*
 * Sets up a shared toolbar screen with a back button, title, search field, barcode and mic icons
 * and a cart badge, and attaches activity_base as its layout. Back finishes the activity and the
 * cart opens MyCartActivity. The filter and result labels start hidden, and guest users never see
 * the cart. On each resume the cart badge is refreshed from the shared count in Utility.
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

public class BaseActivity extends AppCompatActivity {

    /**
     * Fields are package-visible, so other classes in this package can reach the bound views once
     * onCreate has run.
     */
    ImageView imgBack, imgBarcode, imgMic;
    TextView txtFilterBase, txtToolbarTitle, txtTotalItems, txtTotalResult;
    FrameLayout frameLayout;
    LinearLayout linBaseHeader;
    EditText edtFind;
    RelativeLayout relShoppingCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        initializeUI();
    }

    private void initializeUI() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linBaseHeader = findViewById(R.id.linBaseHeader);

        relShoppingCart = findViewById(R.id.relShoppingCart);

        //Hide shopping cart if guest user
        if (!PrefUtils.getPrefIsGuestUser(this)) {
            // A signed-in user's cart area is passed to Utility.HideVisibleCartIcon with false,
            // while a guest's is removed from layout; the click listener below is attached in both
            // cases.
            Utility.HideVisibleCartIcon(false, relShoppingCart);
        }
        else{
            relShoppingCart.setVisibility(View.GONE);
        }

        relShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, MyCartActivity.class);
                startActivity(intent);
            }
        });
        txtTotalItems = findViewById(R.id.txtTotalItems);

        imgBarcode = findViewById(R.id.imgBarcode);
        imgMic = findViewById(R.id.imgMic);

        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtFilterBase = findViewById(R.id.txtFilterBase);
        txtFilterBase.setVisibility(View.GONE);

        txtTotalResult = findViewById(R.id.txtTotalResult);
        txtTotalResult.setVisibility(View.GONE);
        frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        edtFind = (EditText) findViewById(R.id.edtFind);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so the badge shows changes to the shared
        // total made while another screen was in front.
        Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
    }


}
