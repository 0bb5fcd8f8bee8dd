/*
 * Displays one reward received as a serialized LMRewards in the "Details" extra: its title, detail
 * text, image and valid UPCs. Each field is filled only when it is non-null and non-empty. The
 * additional-details section appears only when the detail text or the UPCs are present. The back
 * arrow delegates to onBackPressed.
 */
package com.rsa.rsagroceryshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.models.GetRewardsListResponse;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.Utility;

public class RewardsDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    GetRewardsListResponse.LMRewards specials;
    Context context;
    TextView txtToolbarTitle, txtProductTitle, txtProductDetails,additionalDetails, txtUpc;
    ImageView imgBack;
    ImageView specialProductImage;
    RelativeLayout imgContainer;
    ScrollView linRewardDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_details);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        Intent i = getIntent();
        // Null when the extra is absent, in which case every view keeps its layout defaults and
        // additionalDetails stays hidden.
        specials = (GetRewardsListResponse.LMRewards) i.getSerializableExtra("Details");
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);
        txtProductDetails = (TextView) findViewById(R.id.txtProductDetails);
        txtUpc = (TextView) findViewById(R.id.txtUpc);
        additionalDetails = (TextView) findViewById(R.id.additionalDetails);
        additionalDetails.setVisibility(View.GONE);
        specialProductImage = (ImageView) findViewById(R.id.specialProductImage);
        linRewardDetails = (ScrollView) findViewById(R.id.linRewardDetails);
        imgContainer = (RelativeLayout) findViewById(R.id.imgContainer);
        if (specials != null) {
            // Views are reset to empty and hidden first, so only the fields present on this reward
            // become visible.
            txtProductTitle.setText("");
            txtProductDetails.setText("");
            txtProductDetails.setVisibility(View.GONE);
            txtUpc.setVisibility(View.GONE);
            if (specials.getTitle() != null && !specials.getTitle().equalsIgnoreCase("")) {
                txtProductTitle.setText(specials.getTitle());
            }
            if (specials.getRewardDetails() != null && !specials.getRewardDetails().equalsIgnoreCase("")) {
                txtProductDetails.setVisibility(View.VISIBLE);
                additionalDetails.setVisibility(View.VISIBLE);
                txtProductDetails.setText(specials.getRewardDetails());
            }
            if (specials.getImageUrl() != null && !specials.getImageUrl().equalsIgnoreCase("")) {
                // The image loads only when a URL is present; otherwise the layout's default image
                // remains.
                Utility.bindImage(context, specials.getImageUrl(), specialProductImage);
            }
            // A non-empty UPC list also reveals the additional-details section, even when the
            // detail text is absent.
            if (specials.getValidUPCs() != null && !specials.getValidUPCs().equalsIgnoreCase("")) {
                txtUpc.setVisibility(View.VISIBLE);
                additionalDetails.setVisibility(View.VISIBLE);
                txtUpc.setText(specials.getValidUPCs());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // The back arrow behaves the same as the system back button.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Attaches a base context wrapped by LocaleHelper.onAttach, matching the rewards list
        // screen.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
