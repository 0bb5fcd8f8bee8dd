/*
 * Confirms a finished meal-kit order using only intent extras and the store details saved in
 * PrefUtils. initilaizeUI reads the order number, transaction id, payment note and shipping
 * choices, writes the pickup or delivery address, and chooses the ready-time sentence. Continue
 * and the system back action both run onBackPressed, which resets shared counters and restarts
 * MainActivity on a cleared task.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;

public class MealkitOrderConfirmationActivity extends AppCompatActivity implements
        View.OnClickListener {
    Context context;
    TextView txtTransactionNo,txtOrderNo;
    RelativeLayout relContinue;
    String transactionId,orderNo;
    TextView txtMessageDetails,txtPickupLocation;
    LinearLayout paymentDetails;
    boolean fromGooglePay;
    /**
     * Shipping extras from the checkout: timing method ("later" or other), date, method ("pickup"
     * or other) and time window text.
     */
    String gPayMessage,shipping_timing_method,shipping_date,shipping_method,shipping_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_order_confirmation);

        initilaizeUI();

    }

    private void initilaizeUI() {
        context = this;

        relContinue = (RelativeLayout) findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);

        transactionId=getIntent().getStringExtra("transactionId");
        orderNo=getIntent().getStringExtra("orderNo");

        fromGooglePay = getIntent().getBooleanExtra("fromGooglePay", false);
        gPayMessage = getIntent().getStringExtra("details");

        shipping_timing_method=getIntent().getStringExtra("shipping_timing_method");
        shipping_date=getIntent().getStringExtra("shipping_date");
        shipping_method=getIntent().getStringExtra("shipping_method");
        shipping_time=getIntent().getStringExtra("shipping_time");

        txtPickupLocation = (TextView) findViewById(R.id.txtPickupLocation);
        // "pickup" selects pickup wording; any other method is labelled as delivery. The address
        // always comes from the saved store details.
        String pickupMeg = shipping_method.equals("pickup") ? "Your Pickup Location: \n" : "Your Delivery Location: \n";
        ResponseGetAOGStoreDetails.Data storeResponse = PrefUtils.getStoreDetails(context);
        // AddressLine2 is included, after the city, only when it is non-null and non-empty.
        // Example without it: "Your Delivery Location: \n" + line1 + ", " + city + " - " + zip.
        if (storeResponse.getAddressLine2() != null && !storeResponse.getAddressLine2().equalsIgnoreCase(""))
            txtPickupLocation.setText(pickupMeg + storeResponse.getAddressLine1() + ", " + storeResponse.getCity()  + ", " + storeResponse.getAddressLine2() + " - " + storeResponse.getZipCode());
        else
            txtPickupLocation.setText(pickupMeg + storeResponse.getAddressLine1() + ", " + storeResponse.getCity() + " - " + storeResponse.getZipCode());

        paymentDetails=(LinearLayout)findViewById(R.id.paymentDetails);
        paymentDetails.setVisibility(View.GONE);



        txtMessageDetails=(TextView)findViewById(R.id.txtMessageDetails);
        // The payment panel appears only when the fromGooglePay extra is true, with the details
        // extra shown in bold through Html.fromHtml.
        if (fromGooglePay) {
            paymentDetails.setVisibility(View.VISIBLE);
            txtMessageDetails.setText(Html.fromHtml("Your order is successfully processed using <b>" + gPayMessage + "</b>."));
        } else {
            paymentDetails.setVisibility(View.GONE);
        }

        txtOrderNo=(TextView)findViewById(R.id.txtOrderNo);
        txtTransactionNo=(TextView)findViewById(R.id.txtTransactionNo);

        // "later" shows the scheduled date and time window. Any other timing shows the store's
        // meal-kit ASAP minutes, or 20 minutes when that value is null.
        if(shipping_timing_method.equals("later"))
        {
            String methodTxt = shipping_method.equals("pickup") ? " will be available for pickup at " : " will be available for delivery at ";
            txtOrderNo.setText("Your Order Number " + orderNo + methodTxt + shipping_date+ " between "+ shipping_time);
        }else {
            if (storeResponse.getMealkit_asap_time()!= null) {
                txtOrderNo.setText("Your Order Number " + orderNo + " will be ready in " + storeResponse.getMealkit_asap_time() + " minutes");
            }else {
                txtOrderNo.setText("Your Order Number " + orderNo + " will be ready in " + "20 minutes");
            }
        }
        // The transaction line stays hidden in both branches; its text is set only when a
        // transaction id was passed.
        if(TextUtils.isEmpty(transactionId))
        {
            txtTransactionNo.setVisibility(View.GONE);
        }else {
            txtTransactionNo.setVisibility(View.GONE);
            txtTransactionNo.setText("Your Transaction ID is " + transactionId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relContinue:
                onBackPressed();
                break;
        }
    }

    /**
     * Finishes this screen and sets the selected tab to 0 and the meal-kit cart count to 0 before
     * starting MainActivity. NEW_TASK, CLEAR_TOP and CLEAR_TASK clear the back stack, so checkout
     * screens cannot be returned to.
     */
    @Override
    public void onBackPressed() {

        ((Activity) context).finish();
        Utility.currentSelectTab = 0;
        Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
