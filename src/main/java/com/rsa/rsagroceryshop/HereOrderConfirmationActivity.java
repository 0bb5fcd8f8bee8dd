/*
 * Shows the confirmation for one meal-kit order. On creation it reads the order id from the
 * launching intent, hides the details panel and the OK button, and starts GetViewOrdersListAsync.
 * That task builds its request from the stored user and the order id, shows a progress dialog, and
 * fetches the order details. On success it writes the order number and, only when the order has
 * items, shows the panel and the OK button and binds the item list. The back icon and OK both just
 * go back.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.HereOrderConfirmationListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestViewMealKit;
import com.rsa.rsagroceryshop.models.ResponseViewOrderList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class HereOrderConfirmationActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    RecyclerView orderItemList;
    ImageView imgBack;
    String mealOrderId;

    NestedScrollView OrderDetails;
    TextView txtOrderNo, txtOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_here_order_confirm);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = HereOrderConfirmationActivity.this;

        // If the extra is absent this is null, and it is passed unchanged to setMeal_order_id when
        // the task is constructed.
        mealOrderId = getIntent().getStringExtra("mealOrderId");
        OrderDetails = findViewById(R.id.OrderDetails);
        // Stays hidden unless a successful response carries at least one item, so on failure or an
        // empty order only the back icon can leave the screen.
        OrderDetails.setVisibility(View.GONE);
        orderItemList = findViewById(R.id.orderItemList);
        WrapContentLinearLayoutManager menuItemlayoutManager = new WrapContentLinearLayoutManager(context);
        orderItemList.setLayoutManager(menuItemlayoutManager);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        txtOk = findViewById(R.id.txtOk);
        txtOk.setVisibility(View.GONE);
        txtOk.setOnClickListener(this);

        txtOrderNo = findViewById(R.id.txtOrderNo);

        // Must come last: the task constructor reads mealOrderId and context, and onSuccess writes
        // to the views, so all of them have to be assigned first.
        new GetViewOrdersListAsync().execute();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same back navigation.
            case R.id.imgBack:
            case R.id.txtOk:
                onBackPressed();
                break;

        }
    }

    /**
     * An inner, non-static class, so it reads and updates the enclosing activity's fields and
     * views directly.
     */
    public class GetViewOrdersListAsync extends BaseRestAsyncTask<Void, ResponseViewOrderList> {
        Dialog progressbarfull;
        RequestViewMealKit requestViewMealKit;
        /**
         * onSuccess dismisses the progress dialog only while this is false.
         */
        boolean isInBackgroundAPI = false;

        /**
         * Runs on the thread that creates the task and reads the stored user twice: once for the
         * store id and once for the member number.
         */
        public GetViewOrdersListAsync() {
            requestViewMealKit = new RequestViewMealKit();
            requestViewMealKit.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestViewMealKit.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestViewMealKit.setRsa_client_id(getString(R.string.client_id));
            requestViewMealKit.setMeal_order_id(mealOrderId);
            requestViewMealKit.setDevice_type(Utility.device_type);
            requestViewMealKit.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The no-title feature has to be requested before setContentView, because Android
            // rejects feature requests once content has been added.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the user cannot dismiss the spinner while the request is in
            // flight; only the callbacks close it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseViewOrderList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogGetMyMealKitOrderDetails(requestViewMealKit);

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dismissal and the error alert both run only while the dialog is still
            // referenced.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    // Clearing the reference keeps any later callback from dismissing the same
                    // dialog a second time.
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                // A null message from Utility.showError means no alert is shown.
                String errorMsg = Utility.showError(error, context);
                if (errorMsg != null) {
                    AlertUtil.showInfoDialog(context, errorMsg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseViewOrderList responseMenuItemList) {
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // The comparison ignores case, so "SUCCESS" and "Success" also take this branch.
            if (responseMenuItemList.getStatus().equalsIgnoreCase("success")) {
                if (responseMenuItemList.getData() != null) {
                    // The line break puts the order number on the second line of the label.
                    txtOrderNo.setText("Order #: \n" + responseMenuItemList.getData().getOrder_number());
                }
                // A null data object or an empty item list leaves the panel and the OK button
                // hidden.
                if (responseMenuItemList.getData() != null && responseMenuItemList.getData().getOrder_item_list().size() > 0) {
                    OrderDetails.setVisibility(View.VISIBLE);
                    txtOk.setVisibility(View.VISIBLE);
                    HereOrderConfirmationListAdapter orderItemListAdapter = new HereOrderConfirmationListAdapter(context,
                            responseMenuItemList.getData().getOrder_item_list());
                    orderItemList.setAdapter(orderItemListAdapter);
                }

            } else {
                try {
                    // The text "No new orders available." is not shown. Any other non-null message
                    // appears in an info dialog, and an exception here is only logged.
                    if (responseMenuItemList.getMessage() != null && !responseMenuItemList.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responseMenuItemList.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
