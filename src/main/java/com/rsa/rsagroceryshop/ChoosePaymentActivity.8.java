package com.rsa.rsagroceryshop;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.rsa.rsagroceryshop.adapter.GetAddressListAdapter;
import com.rsa.rsagroceryshop.adapter.GetAddressListShippingAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseGooglePayTransaction;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;
import com.stripe.android.model.PaymentMethod;

import java.util.ArrayList;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;

import retrofit.RetrofitError;

/**
 * Screen that lets the user pick billing and shipping addresses and place the order with the
 * chosen payment type.
 */
public class ChoosePaymentActivity extends AppCompatActivity implements View.OnClickListener, EncryptTransactionCallback {

    Context context;

    LinearLayout linShippingContainer;

    RecyclerView recShippingList;

    RecyclerView recAddressList;

    LinearLayout linDeliveryContainer;

    ArrayList<ResponseGetAddressList.Data> shippingList;
    ArrayList<ResponseGetAddressList.Data> billingList;
    GetAddressListAdapter getAddressListAdapter;
    GetAddressListShippingAdapter getAddressListShippingAdapter;
    ChooseDeliveryAddressActivity.onItemClickListener onItemClickListener;
    String from;
    String selectedAddressId;
    String selectedBillingAddId;
    ArrayList<ResponseGetAddressList.Data> allList;
    String shipping_method;
    PaymentMethod paymentMethodResponse;
    Dialog progressbarfull;
    RequestAOGPlaceOrder requestAOGPlaceOrder;
    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;
    ResponseGooglePayTransaction responseGooglePayTransaction;
    ResponseGetAOGStoreDetails.Data storeData;
    String transactionId;

    private String paymentType, paymentGatewayType;
    public Intent googlePayResponse;
    String Billing;

    ResponseAOGPlaceOrder.Data responsePlaceOrderData;
    String orderId;
    ActivityResultLauncher<Intent> FACWebviewActivityResultLauncher;

    /**
     * Places the order on the server, then hands off to the payment step that matches paymentType.
     */
    public class PlaceOrderAsync extends BaseRestAsyncTask<Void, ResponseAOGPlaceOrder> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and does not dim the screen behind it. The user
            // cannot back out while the order is being placed.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        /**
         * The request is built here in the constructor, on the calling thread, before onPreExecute
         * runs. The pref flag is raised first, so the order counts as not yet processed from this
         * point on.
         */
        public PlaceOrderAsync() {
            PrefUtils.setPrefPreviousOrderNotProcess(context, true);

            requestAOGPlaceOrder.setPayment_method(paymentGatewayType);

            double CCfeesAmount = 0.0;
            if (paymentType.equals("cc")) {
                // The card fee is only charged for "cc": total times the store percentage over
                // 100, plus the store's fixed amount. For example, a total of 50.00 at 3 percent
                // plus 0.30 gives 1.50 + 0.30 = 1.80.
                CCfeesAmount = ((Double.parseDouble(requestAOGPlaceOrder.getTotal_amount()) *
                        (Double.parseDouble(storeData.getCredit_card_processing_fees_percentage()))) / 100)
                        + (Double.parseDouble(storeData.getCredit_card_processing_fees_amount()));
            }
            // The fee field is always set, and it is 0.0 for every payment type other than "cc".
            requestAOGPlaceOrder.setCredit_card_fee_amount(Utility.convertDecimalFormat(String.valueOf(CCfeesAmount)));
            // The grand total is the order total plus the card fee, so 50.00 becomes 51.80 for
            // "cc" and stays 50.00 for every other payment type.
            double grandAmount = Double.parseDouble(requestAOGPlaceOrder.getTotal_amount()) + CCfeesAmount;
            requestAOGPlaceOrder.setGrand_total(Utility.convertDecimalFormat(String.valueOf(grandAmount)));

            if (paymentType.equals("stripepay")) {
                // When Stripe gives no billing details, the saved billing address chosen on this
                // screen is used.
                if (paymentMethodResponse != null && paymentMethodResponse.billingDetails != null) {

                    requestAOGPlaceOrder.setCustomer_contact(paymentMethodResponse.billingDetails.phone);
                    requestAOGPlaceOrder.setBilling_address_1(paymentMethodResponse.billingDetails.address.getLine1());
                    requestAOGPlaceOrder.setBilling_address_2(paymentMethodResponse.billingDetails.address.getLine2());
                    requestAOGPlaceOrder.setBilling_city(paymentMethodResponse.billingDetails.address.getCity());
                    requestAOGPlaceOrder.setBilling_state(paymentMethodResponse.billingDetails.address.getState());
                    requestAOGPlaceOrder.setBilling_zipcode(paymentMethodResponse.billingDetails.address.getPostalCode());
                } else {
                    requestAOGPlaceOrder.setBilling_address_id(selectedBillingAddId);
                }
            } else if (paymentType.equals("cc")) {
                requestAOGPlaceOrder.setBilling_address_id(selectedBillingAddId);
            } else {

                // Every type other than "stripepay" and "cc" takes its billing address from the
                // Google Pay result. Any exception in here is only printed, and the request still
                // goes out without these billing fields.
                try {
                    if (responseGooglePayTransaction.getPaymentMethodData() != null && responseGooglePayTransaction.getPaymentMethodData().getInfo() != null && responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress() != null) {

                        requestAOGPlaceOrder.setCustomer_contact("");
                        requestAOGPlaceOrder.setBilling_address_1(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAddress1());
                        requestAOGPlaceOrder.setBilling_address_2(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAddress2());
                        requestAOGPlaceOrder.setBilling_city(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getLocality());
                        requestAOGPlaceOrder.setBilling_state(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAdministrativeArea());
                        requestAOGPlaceOrder.setBilling_zipcode(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getPostalCode());

                        // "0" is the id used when the billing address comes from the wallet and
                        // not from a saved address.
                        requestAOGPlaceOrder.setBilling_address_id("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            requestAOGPlaceOrder.setAuthorized_amount(Utility.convertDecimalFormat(String.valueOf(0.0)));
            requestAOGPlaceOrder.setDevice_type(Utility.device_type);
            requestAOGPlaceOrder.setVersion(Utility.getAppVersion());

            // Only the exact value "sandbox" marks the order as demo, and any other mode sends
            // "0".
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestAOGPlaceOrder.setIs_demo("1");
            } else {
                requestAOGPlaceOrder.setIs_demo("0");
            }
            // last_new_order_id is only sent when an earlier order id was stored, and it is left
            // unset when that pref is empty.
            if (!TextUtils.isEmpty(PrefUtils.getPrefLastOrderId(context))) {
                requestAOGPlaceOrder.setLast_new_order_id(PrefUtils.getPrefLastOrderId(context));
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();

            // The error dialog is only shown while this task still holds its progress dialog, so a
            // second failure call shows nothing.
            if (progressbarfull != null) {
                try {
                    if (progressbarfull != null) {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                final String response = Utility.showError(retrofitError, context);
                if (response != null) {
                    AlertUtil.showInfoDialog(context, response);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAOGPlaceOrder response) {
            if (progressbarfull != null) {
                try {
                    if (progressbarfull != null) {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            if (response.getStatus().equalsIgnoreCase("success")) {

                responsePlaceOrderData = response.getData();
                orderId = response.getData().getOrder_id();
                // The new order id is stored before any payment step runs. A later attempt will
                // then send it as last_new_order_id, through the check that skips an empty id.
                PrefUtils.setPrefLastOrderId(context, orderId);
                responseAOGPlaceOrderData = response.getData();

                // After the order is created, each payment type moves on to its own next step.
                // Unknown types skip payment and go straight to clearing the cart.
                if (paymentType.equals("stripepay")) {
                    new SaveTransactionSTRIPEAsync(response.getData()).execute();
                } else if (paymentType.equals("googlepay")) {
                    new CreditCardAsync().execute();
                } else if (paymentType.equals("stripe_google_pay")) {
                    try {
                        onGenerateMethodResult(googlePayResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (paymentType.equals("cc")) {
                    new CreditCardCCAsync().execute();
                } else if (paymentType.equals("fac") || paymentType.equals("authorize.net")) {

                    // FAC and Authorize.Net pay in a web view at the redirect URL the server
                    // returns. The outcome comes back through FACWebviewActivityResultLauncher.
                    Context mContext = context;
                    Intent FACWebViewIntent = new Intent(mContext, ViewWebViewActivity.class);
                    if (paymentType.equals("fac")) {
                        FACWebViewIntent.putExtra("webTitle", "FAC PAYMENT");
                    } else {
                        FACWebViewIntent.putExtra("webTitle", "AUTHORIZE.NET PAYMENT");
                    }
                    FACWebViewIntent.putExtra("url", response.getRedirectURL());
                    FACWebViewIntent.putExtra("IsWebViewPayment", true);

                    FACWebviewActivityResultLauncher.launch(FACWebViewIntent);

                } else {
                    transactionId = "";
                    PrefUtils.setPrefLastOrderId(context, orderId);
                    new ClearCartAsync().execute();
                }

            } else {
                try {
                    // This server message is not shown to the user, and any other non-null failure
                    // message is.
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseAOGPlaceOrder> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogPlaceOrder(requestAOGPlaceOrder);
        }
    }

    public interface onItemClickListener {
        void chooseAddress(int pos, boolean isShippingAddress, int billingAddId);
    }

    /**
     * Loads the customer's saved addresses and splits them into billing and shipping lists for the
     * two RecyclerViews.
     */
    public class GetAddressListAsync extends BaseRestAsyncTask<Void, ResponseGetAddressList> {

        RequestGetAddressList requestGetProductList;
        Dialog progressbarfull;
        String status;
        boolean isInBackgroundAPI;

        /**
         * The status passed in is sent as the request status, and the store, member and client ids
         * come from the saved user.
         */
        public GetAddressListAsync(String status) {
            this.status = status;
            requestGetProductList = new RequestGetAddressList();
            requestGetProductList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetProductList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetProductList.setRsa_client_id(getString(R.string.client_id));
            requestGetProductList.setStatus(status);
            requestGetProductList.setDevice_type(Utility.device_type);
            requestGetProductList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetAddressList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogCustomerAddressList(requestGetProductList);
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();

            if (progressbarfull != null) {
                try {
                    if (progressbarfull != null) {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                final String response = Utility.showError(retrofitError, context);
                if (response != null) {
                    showConfirmDialogWhileApiError(context, response, 1);
                }
            }
        }

        @Override
        public void onSuccess(ResponseGetAddressList response) {
            // The progress dialog is only dismissed here when isInBackgroundAPI is false.
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    if (progressbarfull != null) {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            if (response.getStatus().equalsIgnoreCase("success")) {

                // The lists are only rebuilt when the response has at least one address. Otherwise
                // billingList and shippingList keep whatever they held before.
                if (response.getData() != null && response.getData().size() > 0) {
                    allList = response.getData();
                    billingList = new ArrayList<>();
                    shippingList = new ArrayList<>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        ResponseGetAddressList.Data cartListData = response.getData().get(i);

                        // A row is marked selected if it matches either the chosen shipping id or
                        // the chosen billing id.
                        if (!TextUtils.isEmpty(selectedAddressId) && cartListData.getAddress_id().equals(selectedAddressId)) {
                            cartListData.setSelected(true);
                        }
                        if (!TextUtils.isEmpty(selectedBillingAddId) && cartListData.getAddress_id().equals(selectedBillingAddId)) {
                            cartListData.setSelected(true);
                        }

                        // Rows whose status equals Billing, ignoring case, are billing addresses,
                        // and every other status goes to the shipping list.
                        if (cartListData.getStatus().equalsIgnoreCase(Billing)) {
                            billingList.add(cartListData);
                        } else {
                            shippingList.add(cartListData);
                        }
                    }
                }
                if (billingList.size() > 0) {
                    linDeliveryContainer.setVisibility(View.VISIBLE);
                    if (getAddressListAdapter == null) {

                        getAddressListAdapter = new GetAddressListAdapter(context, billingList, onItemClickListener);
                        recAddressList.setAdapter(getAddressListAdapter);
                    } else {
                        getAddressListAdapter.refreshData(billingList);
                    }
                } else {
                    linDeliveryContainer.setVisibility(View.GONE);
                }

                if (shippingList.size() > 0) {
                    linShippingContainer.setVisibility(View.VISIBLE);
                    if (getAddressListShippingAdapter == null) {

                        getAddressListShippingAdapter = new GetAddressListShippingAdapter(context, shippingList, onItemClickListener);
                        recShippingList.setAdapter(getAddressListShippingAdapter);
                    } else {
                        getAddressListShippingAdapter.refreshData(shippingList);
                    }
                } else {
                    linShippingContainer.setVisibility(View.GONE);
                }

                // This block overrides the visibility set above. From "timeslot" only shipping is
                // shown, and otherwise only billing is shown.
                if (from.equals("timeslot")) {
                    linDeliveryContainer.setVisibility(View.GONE);

                    if (shippingList.size() > 0) {
                        linShippingContainer.setVisibility(View.VISIBLE);
                    } else {
                        // When the list this screen needs is empty, the user is asked to add an
                        // address, not shown an empty list.
                        showNewAddressInfoDialog(context, "Please add shipping address");
                    }
                } else {
                    linShippingContainer.setVisibility(View.GONE);

                    if (billingList.size() > 0) {
                        linDeliveryContainer.setVisibility(View.VISIBLE);
                    } else {
                        showNewAddressInfoDialog(context, "Please add billing address");
                    }
                }
            } else {
                try {
                    // Only the "not found" message is handled. A delivery order with no shipping
                    // list yet asks for a shipping address, and one with no billing list yet asks
                    // for a billing address.
                    if (response.getMessage() != null && response.getMessage().equalsIgnoreCase("Customer address data not found.")) {
                        if (shipping_method.equals("delivery") && shippingList == null) {
                            showNewAddressInfoDialog(context, "Please add shipping address");
                        } else if (billingList == null) {
                            showNewAddressInfoDialog(context, "Please add billing address");
                        } else {
                            AlertUtil.showInfoDialog(context, response.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

}
