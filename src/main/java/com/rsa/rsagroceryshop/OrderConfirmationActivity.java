/*
 * Shows the confirmation for a placed order, filling two labels from the "orderNo" and
 * "transactionId" intent extras. Continue and the back key share one exit, onBackPressed, which
 * resets the shared tab and cart counters in Utility and restarts MainActivity as the root of a
 * new task.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.utils.Utility;

public class OrderConfirmationActivity extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout relContinue;
    String transactionId,orderNo;
    Context context;
    TextView txtTransactionNo,txtOrderNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        relContinue = findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);
        transactionId = getIntent().getStringExtra("transactionId");
        orderNo = getIntent().getStringExtra("orderNo");
        txtOrderNo = findViewById(R.id.txtOrderNo);
        txtTransactionNo = findViewById(R.id.txtTransactionNo);
        txtOrderNo.setText("Your Order No. is "+ orderNo);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so in either
        // case the transaction label is hidden rather than shown without an ID.
        if (TextUtils.isEmpty(transactionId)){
            txtTransactionNo.setVisibility(View.GONE);
        }else{
            txtTransactionNo.setVisibility(View.VISIBLE);
            txtTransactionNo.setText("Your Transaction ID is "+ transactionId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relContinue:
                // Routes through onBackPressed so the button and the system back key leave the
                // screen the same way.
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        ((Activity) context).finish();
        // Reset before MainActivity starts, so it opens on tab 0 with a cart count of 0.
        Utility.currentSelectTab = 0;
        Utility.TOTAL_CART_ITEMS = 0;
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears every activity in the task, so pressing back in
        // MainActivity cannot return here or to the screens before it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
