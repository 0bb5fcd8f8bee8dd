/*
 * Shows the details of one grocery order. The order id comes from the launching intent.
 * initializeUI binds the views, hides the order panel and item list, and starts
 * GetViewOrdersListAsync. That task sends the user's store and member details with the order id to
 * the order-details service. Its onSuccess fills the header and amount fields, choosing between
 * two sets of amount getters by comparing the order status with a threshold from the same
 * response. It then groups each item's custom options and passes the items to the list adapter.
 * The task reads the outer fields context, orderId and every view, so those must be assigned
 * before it is created.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rsa.rsagroceryshop.adapter.GroceryViewOrderListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.models.RequestMealKitAddToCart;
import com.rsa.rsagroceryshop.models.RequestViewMealKit;
import com.rsa.rsagroceryshop.models.ResponseViewGroceryItemsList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Holds the views and the item list that the nested task fills. It also handles the back button
 * through its own click listener.
 */
public class ViewGroceryOrderItemActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    RecyclerView cartItemsList;
    WrapContentLinearLayoutManager linearLayoutManager;
    GroceryViewOrderListAdapter groceryViewOrderListAdapter;
    /**
     * Items of the last response. It stays null until onSuccess runs and is replaced by a new list
     * on each onSuccess, so handleCustomUserSelectedOption must only run after that assignment.
     */
    ArrayList<ResponseViewGroceryItemsList.Order_item_list> dataArrayList;
    ImageView imgBack;
    RelativeLayout relViewOrder,pickupDateLayout;
    /**
     * Read from the "orderId" intent extra. If the extra is missing this is null, and null is what
     * goes into the request.
     */
    String orderId;
    TextView txtShippingMethod,txtStoreName,txtOrderNo,txtDate,txtOrderStatus,txtPaymentStatus,txtItemsTotal,txtAmount;
    LinearLayout layCostFee;
    CustomTextView textShippingDate,txtItemCostFee,txtItemTax,txtItemSubTotal,txtItemAdditional,txtItemOrderTotal,txtItemDiscounts,txtItemTotalAmount,txtItemCCFee,txtItemFinalChargeAmount,txtAdditionalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_grocery_orders);
        // initializeUI ends by starting the network call, so the layout has to be set first or the
        // findViewById lookups would return null.
        initializeUI();
    }

    private void initializeUI() {
        // Assigned first because the layout manager below and the task's constructor and dialogs
        // all use context.
        context = this;

        orderId = getIntent().getStringExtra("orderId");
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        relViewOrder = findViewById(R.id.relViewOrder);
        // Stays hidden until a response brings at least one order item.
        relViewOrder.setVisibility(View.GONE);
        cartItemsList = findViewById(R.id.cartItemsList);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        cartItemsList.setLayoutManager(linearLayoutManager);
        cartItemsList.setVisibility(View.GONE);
        txtShippingMethod = findViewById(R.id.txtShippingMethod);
        txtStoreName = findViewById(R.id.txtStoreName);
        txtOrderNo = findViewById(R.id.txtOrderNo);
        txtDate = findViewById(R.id.txtDate);
        txtOrderStatus = findViewById(R.id.txtOrderStatus);
        txtPaymentStatus = findViewById(R.id.txtPaymentStatus);
        txtItemsTotal = findViewById(R.id.txtItemsTotal);
        txtAmount = findViewById(R.id.txtAmount);
        layCostFee = findViewById(R.id.layCostFee);
        txtItemCostFee = findViewById(R.id.txtItemCostFee);
        txtItemTax = findViewById(R.id.txtItemTax);
        txtItemSubTotal = findViewById(R.id.txtItemSubTotal);
        txtItemAdditional = findViewById(R.id.txtItemAdditional);
        txtItemOrderTotal = findViewById(R.id.txtItemOrderTotal);
        txtItemDiscounts = findViewById(R.id.txtItemDiscounts);
        txtItemTotalAmount = findViewById(R.id.txtItemTotalAmount);
        txtItemCCFee= findViewById(R.id.txtItemCCFee);
        txtItemFinalChargeAmount= findViewById(R.id.txtItemFinalChargeAmount);
        txtAdditionalText=findViewById(R.id.txtAdditionalText);
        textShippingDate=findViewById(R.id.textShippingDate);
        pickupDateLayout=findViewById(R.id.pickupDateLayout);

        new GetViewOrdersListAsync().execute();
    }


    @Override
    public void onClick(View v) {
        // Only the back image is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.imgBack:
                ((Activity) context).finish();
        }

    }

    // Groups each item's custom options by option id.
    public void handleCustomUserSelectedOption() {
        // For each item, the raw custom options are turned into RequestMealKitAddToCart objects by
        // serializing with Gson and parsing the JSON back. Whatever shape getCustom_options_arr
        // returns is then read through that type's fields.
        for (int i = 0; i < dataArrayList.size(); i++) {
            ArrayList<ResponseViewGroceryItemsList.SelectedUserCustomOption> selectedOptionsArrayList = new ArrayList<>();
            Gson gson = new Gson();
            String json = gson.toJson(dataArrayList.get(i).getCustom_options_arr());
            ArrayList<RequestMealKitAddToCart> selectedUserCustomOptions = gson.fromJson(json, new TypeToken<ArrayList<RequestMealKitAddToCart>>() {
            }.getType());
            // Each option goes into exactly one group, and groups keep first-seen order. When
            // equality matches on option id, options with ids A, B, A give group A with two
            // entries and group B with one.
            for (int k = 0; k < selectedUserCustomOptions.size(); k++) {
                RequestMealKitAddToCart requestMealKitAddToCart = selectedUserCustomOptions.get(k);
                ResponseViewGroceryItemsList responseViewGroceryItemsList = new ResponseViewGroceryItemsList();
                ResponseViewGroceryItemsList.SelectedUserCustomOption selectedUserCustomOption = responseViewGroceryItemsList.new SelectedUserCustomOption();
                selectedUserCustomOption.setOption_id(requestMealKitAddToCart.getOption_id());
                // The probe carries only an option id. Whether an existing group is found
                // therefore depends on how SelectedUserCustomOption defines equals.
                int index = selectedOptionsArrayList.indexOf(selectedUserCustomOption);
                // The entry copies id, label, option id, price and value, and is built before the
                // lookup result is used, so both branches add the same entry.
                ResponseViewGroceryItemsList.SelectedOptionsArrByGroup selectedOptionsArrByGroup = responseViewGroceryItemsList.new SelectedOptionsArrByGroup();
                selectedOptionsArrByGroup.setId(requestMealKitAddToCart.getId());
                selectedOptionsArrByGroup.setLabel(requestMealKitAddToCart.getLabel());
                selectedOptionsArrByGroup.setOption_id(requestMealKitAddToCart.getOption_id());
                selectedOptionsArrByGroup.setPrice(requestMealKitAddToCart.getPrice());
                selectedOptionsArrByGroup.setValue(requestMealKitAddToCart.getValue());
                if (index != -1) {
                    selectedOptionsArrayList.get(index).getSelectedOptionsArrByGroupArrayList().add(selectedOptionsArrByGroup);
                } else {
                    // A new group takes its label from the first option seen with that option id.
                    // Later options in the group keep their own labels only in their entries.
                    ResponseViewGroceryItemsList responseViewGroceryItemsList1 = new ResponseViewGroceryItemsList();
                    ResponseViewGroceryItemsList.SelectedUserCustomOption selectedUserCustomOption1 = responseViewGroceryItemsList1.new SelectedUserCustomOption();
                    selectedUserCustomOption1.setOption_id(requestMealKitAddToCart.getOption_id());
                    selectedUserCustomOption1.setLabel(requestMealKitAddToCart.getLabel());

                    ArrayList<ResponseViewGroceryItemsList.SelectedOptionsArrByGroup> selectedOptionsArrByGroupArrayList = new ArrayList<>();
                    selectedOptionsArrByGroupArrayList.add(selectedOptionsArrByGroup);

                    selectedUserCustomOption1.setSelectedOptionsArrByGroupArrayList(selectedOptionsArrByGroupArrayList);
                    selectedOptionsArrayList.add(selectedUserCustomOption1);
                }
            }
            // The grouped list replaces the item's previous one rather than appending to it, so
            // another pass over the same items does not duplicate groups.
            dataArrayList.get(i).setSelectedUserCustomOption(selectedOptionsArrayList);

        }
    }

    /**
     * Fetches one order's details. The constructor builds the request, onPreExecute shows a
     * blocking progress dialog, and doInBackground calls the API service. The outcome arrives
     * through the onSuccess or onFailure overrides of BaseRestAsyncTask.
     */
    public class GetViewOrdersListAsync extends BaseRestAsyncTask<Void, ResponseViewGroceryItemsList> {
        Dialog progressbarfull;
        boolean isInBackgroundAPI = false;
        RequestViewMealKit requestViewMealKit = new RequestViewMealKit();

        /**
         * Fills the request when the task is created, using the stored user's client store id and
         * member number, the client id string resource, the outer orderId, the device type and the
         * app version.
         */
        public GetViewOrdersListAsync() {
            requestViewMealKit.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestViewMealKit.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestViewMealKit.setRsa_client_id(getString(R.string.client_id));
            requestViewMealKit.setOrder_id(orderId);
            requestViewMealKit.setDevice_type(Utility.device_type);
            requestViewMealKit.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The dialog has a transparent background, no title and no dimming, and it cannot be
            // cancelled. It stays up until onSuccess or onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The error message is shown only inside this branch, so it appears only while
            // progressbarfull is still set. Nulling the field after dismissal keeps a second
            // callback from dismissing it again.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                // When showError returns null, no dialog is shown.
                String errorString = Utility.showError(error, context);
                if (errorString != null)
                    AlertUtil.showInfoDialog(context, errorString);
            }
        }

        @Override
        protected com.rsa.rsagroceryshop.async.Result<ResponseViewGroceryItemsList> doInBackground(Void... voids) {
            // Runs the order-details call with the request built in the constructor and returns
            // its Result to the base task.
            return PetesFreshApiService.getInstance().AogGetMyOrderDetails(requestViewMealKit);
        }

        @Override
        public void onSuccess(ResponseViewGroceryItemsList responseViewAllGroceryItems) {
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
            // A fresh list on every success, so items from an earlier response never carry over.
            dataArrayList = new ArrayList<>();
            // With no data the screen stays as it is and only the server message may be shown. The
            // header and amounts are filled only when data is present and the status reads
            // "success", ignoring case.
            if (responseViewAllGroceryItems.getData() != null) {
                if (responseViewAllGroceryItems.getStatus().equalsIgnoreCase("success")) {
                    txtShippingMethod.setText(responseViewAllGroceryItems.getData().getShipping_method_name());
                    txtOrderNo.setText(responseViewAllGroceryItems.getData().getOrder_number());
                    txtAmount.setText(Utility.convertAmtToDecimalFormat(responseViewAllGroceryItems.getData().getGrand_total()));
                    txtPaymentStatus.setText(responseViewAllGroceryItems.getData().getPayment_status_name());
                    // Shipping date and time are shown on two lines of the same view.
                    txtDate.setText(responseViewAllGroceryItems.getData().getShipping_date() + "\n" + responseViewAllGroceryItems.getData().getShipping_time());
                    txtOrderStatus.setText(responseViewAllGroceryItems.getData().getStatus_name());
                    txtStoreName.setText(responseViewAllGroceryItems.getData().getClientStoreName());
                    // The percentage value is put into the label as received, without formatting.
                    txtAdditionalText.setText("Additional Authorized (" + responseViewAllGroceryItems.getData().getAdditional_authorization_percentage_on_total_order() + "): ");

                    // A non-null shipping method shows the date row. "store_pickup" labels it as a
                    // pickup date and any other value as a delivery date.
                    if (responseViewAllGroceryItems.getData().getShipping_method() != null) {
                        pickupDateLayout.setVisibility(View.VISIBLE);
                        if (responseViewAllGroceryItems.getData().getShipping_method().equals("store_pickup")) {
                            textShippingDate.setText("Pickup Date: ");
                        } else {
                            textShippingDate.setText("Delivery Date: ");
                        }
                    } else {
                        pickupDateLayout.setVisibility(View.GONE);
                    }
                    // Both values are strings parsed as ints, and a non-numeric value throws
                    // NumberFormatException here. For example, status "3" with threshold "5" gives
                    // 3 < 5 and uses the first set of getters, while status "5" gives 5 < 5,
                    // false, and uses the transaction and api-prefixed getters below.
                    if (Integer.parseInt(responseViewAllGroceryItems.getData().getStatus()) < Integer.parseInt(responseViewAllGroceryItems.getData().getSTATUS_COLUMN_DISPLAY())) {
                        txtItemTax.setText("$" + responseViewAllGroceryItems.getData().getDepartment_tax_amount());
                        txtItemSubTotal.setText("$" + responseViewAllGroceryItems.getData().getSub_total());
                        txtItemAdditional.setText("$" + responseViewAllGroceryItems.getData().getAdditional_authorization_amount());
                        txtItemOrderTotal.setText("$" + responseViewAllGroceryItems.getData().getOrder_total());
                        txtItemDiscounts.setText("$" + responseViewAllGroceryItems.getData().getDiscount_total());
                        txtItemTotalAmount.setText("$" + responseViewAllGroceryItems.getData().getTotal_amount());
                        txtItemCCFee.setText("$" + responseViewAllGroceryItems.getData().getCredit_card_fee_amount());
                        txtItemFinalChargeAmount.setText("$" + responseViewAllGroceryItems.getData().getGrand_total());
                        txtItemCostFee.setText("$" + responseViewAllGroceryItems.getData().getCost_plus_fees_amount());
                        // The items total line is the formatted amount followed by the count, for
                        // example the formatted amount then " (4 Items)".
                        txtItemsTotal.setText(Utility.convertAmtToDecimalFormat(responseViewAllGroceryItems.getData().getAmount())+ " ("+responseViewAllGroceryItems.getData().getTotal_items_count()+" Items)");
                        // The cost-plus-fee row shows only when the amount parses above zero:
                        // "0.00" hides it and "1.50" shows it. A null or non-numeric value throws
                        // here.
                        if (Double.parseDouble(responseViewAllGroceryItems.getData().getCost_plus_fees_amount()) > 0) {
                            layCostFee.setVisibility(View.VISIBLE);
                        } else {
                            layCostFee.setVisibility(View.GONE);
                        }
                    }else{
                        // These are the same views as the branch above, fed from other getters.
                        // Order total and total amount both come from the transaction grand total,
                        // while the final charge comes from the transaction total amount.
                        txtItemTax.setText("$" + responseViewAllGroceryItems.getData().getTransaction_tax_amount());
                        txtItemSubTotal.setText("$" + responseViewAllGroceryItems.getData().getApi_sub_total());
                        txtItemAdditional.setText("$" + responseViewAllGroceryItems.getData().getAdditional_authorization_amount());
                        txtItemOrderTotal.setText("$" + responseViewAllGroceryItems.getData().getTransaction_grand_total());
                        txtItemDiscounts.setText("$" + responseViewAllGroceryItems.getData().getTotal_discount_amount());
                        txtItemTotalAmount.setText("$" + responseViewAllGroceryItems.getData().getTransaction_grand_total());
                        txtItemCCFee.setText("$" + responseViewAllGroceryItems.getData().getApi_credit_card_fee_amount());
                        txtItemFinalChargeAmount.setText("$" + responseViewAllGroceryItems.getData().getTransaction_total_amount());
                        txtItemCostFee.setText("$" + responseViewAllGroceryItems.getData().getApi_cost_plus_fees_amount());
                        txtItemsTotal.setText(Utility.convertAmtToDecimalFormat(responseViewAllGroceryItems.getData().getSubtotal_amount())+" ("+responseViewAllGroceryItems.getData().getTotal_items_count()+ " Items)");
                        // Same visibility rule as above, applied to the api cost-plus-fee amount.
                        if (Double.parseDouble(responseViewAllGroceryItems.getData().getApi_cost_plus_fees_amount()) > 0) {
                            layCostFee.setVisibility(View.VISIBLE);
                        } else {
                            layCostFee.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs outside the "success" check, so items are listed whenever data is present,
                // even if the header was not filled.
                if (responseViewAllGroceryItems.getData().getOrder_item_list() != null && responseViewAllGroceryItems.getData().getOrder_item_list().size() > 0) {
                    dataArrayList.addAll(responseViewAllGroceryItems.getData().getOrder_item_list());
                }
                // Options are grouped before the adapter is built, because the adapter receives
                // this same list. The raw status and threshold strings are passed along with it.
                if (dataArrayList != null && dataArrayList.size() > 0) {
                    relViewOrder.setVisibility(View.VISIBLE);
                    cartItemsList.setVisibility(View.VISIBLE);
                    handleCustomUserSelectedOption();
                    groceryViewOrderListAdapter = new GroceryViewOrderListAdapter(context, dataArrayList, responseViewAllGroceryItems.getData().getStatus(), responseViewAllGroceryItems.getData().getSTATUS_COLUMN_DISPLAY());
                    cartItemsList.setAdapter(groceryViewOrderListAdapter);
                } else {
                    // relViewOrder is not touched here, so it keeps the hidden state set in
                    // initializeUI.
                    cartItemsList.setVisibility(View.GONE);
                }
            } else {
                try {
                    // The "No new orders available." message is compared ignoring case and
                    // suppressed; any other non-null message is shown in an info dialog.
                    if (responseViewAllGroceryItems.getMessage() != null && !responseViewAllGroceryItems.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responseViewAllGroceryItems.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
