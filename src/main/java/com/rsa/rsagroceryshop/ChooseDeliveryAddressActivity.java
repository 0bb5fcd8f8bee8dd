/*
 * Lets the signed-in user choose a saved shipping or billing address and then either continue to
 * order review or place the order and take payment. Intent extras fill the fields,
 * GetAddressListAsync loads the addresses and splits them by status into billingList and
 * shippingList, and the two adapters report taps back through onItemClickListener, which keeps at
 * most one address selected per list. With from equal to "timeslot", Continue opens
 * OrderReviewActivity. Otherwise it runs PlaceOrderAsync, then for card payments CreditCardAsync
 * and SaveTransactionAsync, and finally ClearCartAsync, which opens OrderConfirmationActivity.
 * Each task leaves fields such as responseAOGPlaceOrderData, orderId and transactionId for the
 * next one, and each network failure offers a retry keyed by an int code.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rsa.rsagroceryshop.adapter.GetAddressListAdapter;
import com.rsa.rsagroceryshop.adapter.GetAddressListShippingAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.RequestAogSaveTransaction;
import com.rsa.rsagroceryshop.models.RequestCreditCard;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.RequestGetClearList;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseCreditCard;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Activity that is its own click listener for the back, add-address and continue views; its fields
 * hold intent extras and selection state that the nested async tasks read and write in turn.
 */
public class ChooseDeliveryAddressActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ImageView imgBack, imgBasket;
    LinearLayout linDeliveryContainer, linShippingContainer;
    RelativeLayout relAddNewAddressContainer, relContinue;
    RecyclerView recAddressList, recShippingList;
    GetAddressListAdapter getAddressListAdapter;
    GetAddressListShippingAdapter getAddressListShippingAdapter;
    onItemClickListener onItemClickListener;
    /**
     * Mode string from the intent: "timeslot" shows only shipping addresses and continues to
     * review, while "" also loads store details, the order request and card token data, and places
     * the order. It is compared with equals() directly, so every caller has to supply it.
     */
    String from;
    /**
     * Intent extras plus selection state. selectedAddressId and selectedBillingAddId hold the
     * chosen address ids and are emptied when a row is deselected. orderId and transactionId are
     * set by the payment chain and later handed to the confirmation screen by ClearCartAsync.
     */
    String paymentType, billing_address_id, shipping_address_id, shipping_day, shipping_date, shipping_time,
            shipping_method_data, cartId, shipping_method, cardNumber, billingAddress, billingCity, billingState,
            billingZip, billingCountry, mDataDescriptor, mDataValue, selectedAddressId, selectedBillingAddId, transactionId, orderId;
    /**
     * Order request read from a serializable extra only when from is empty. PlaceOrderAsync adds
     * the payment method, fees and totals to it before sending it.
     */
    RequestAOGPlaceOrder requestAOGPlaceOrder;
    /**
     * Order data returned by the place-order call. CreditCardAsync copies it when constructed, and
     * the SaveTransactionAsync constructor overwrites it, so a retry after a failed save resends
     * the same order data.
     */
    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;
    TextView lblAction;
    /**
     * Status value that routes an address into billingList. The comparison ignores case, and every
     * other status goes to shippingList.
     */
    String Billing = "Billing";
    /**
     * billingList and shippingList stay null until a successful load returns at least one address.
     * The null checks in onClick and in the load task's error branch rely on this.
     */
    ArrayList<ResponseGetAddressList.Data> allList;
    ArrayList<ResponseGetAddressList.Data> shippingList;
    ArrayList<ResponseGetAddressList.Data> billingList;
    /**
     * Fixed transaction type placed into each card request built by CreditCardAsync.
     */
    private final String TRANSACTION_TYPE = "authOnlyTransaction";
    /**
     * Store settings read from preferences only in order mode. They supply the card fee percentage
     * and fixed amount, the merchant credentials and the sandbox flag.
     */
    ResponseGetAOGStoreDetails.Data storeData;
    /**
     * Overwritten in initilaizeUI by the intent extra, which defaults to false when absent, so the
     * screen then goes straight to AddNewAddress.
     */
    boolean isAddressAvailable = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_delivery_address);
        initilaizeUI();
    }

    /**
     * Copies the intent extras into fields, wires up the views and the single-selection listener,
     * and then either loads the address list or sends the user to add a first address.
     */
    private void initilaizeUI() {

        context = this;

        isAddressAvailable = getIntent().getBooleanExtra("isAddressAvailable", false);
        from = getIntent().getStringExtra("from");
        // Store details are loaded only in order mode. Timeslot mode never starts PlaceOrderAsync,
        // CreditCardAsync or SaveTransactionAsync, which are the only readers of storeData.
        if (from.equals("")) {
            storeData = PrefUtils.getStoreDetails(context);
        }
        paymentType = getIntent().getStringExtra("paymentType");
        shipping_method_data = getIntent().getStringExtra("shipping_method_data");
        cartId = getIntent().getStringExtra("cartId");
        shipping_method = getIntent().getStringExtra("shipping_method");
        shipping_day = getIntent().getStringExtra("shipping_day");
        shipping_date = getIntent().getStringExtra("shipping_date");
        shipping_time = getIntent().getStringExtra("shipping_time");
        // The order request and card token fields are needed only when the order is placed from
        // this screen, so timeslot mode leaves them null.
        if (from.equals("")) {
            requestAOGPlaceOrder = (RequestAOGPlaceOrder) getIntent().getSerializableExtra("requestAOGPlaceOrder");
            mDataDescriptor = getIntent().getStringExtra("mDataDescriptor");
            mDataValue = getIntent().getStringExtra("mDataValue");
            cardNumber = getIntent().getStringExtra("cardNumber");
        }
        // Billing fields start from the intent so the card request has a bill-to address even if
        // the user never taps a row. chooseAddress overwrites them when a billing address is
        // selected.
        billingAddress = getIntent().getStringExtra("billingAddress");
        billingCity = getIntent().getStringExtra("billingCity");
        billingState = getIntent().getStringExtra("billingState");
        billingZip = getIntent().getStringExtra("billingZip");
        billingCountry = getIntent().getStringExtra("billingCountry");
        billing_address_id = getIntent().getStringExtra("billing_address_id");
        shipping_address_id = getIntent().getStringExtra("shipping_address_id");

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        lblAction = findViewById(R.id.lblAction);
        imgBasket = findViewById(R.id.imgBasket);
        // Only the action label and icon differ between the two modes. The click handling itself
        // branches on from again in onClick.
        if (from.equals("timeslot")) {
            imgBasket.setImageResource(R.mipmap.ic_next_arrow);
            lblAction.setText("CONTINUE");
        } else {
            imgBasket.setImageResource(R.mipmap.ic_place_order);
            lblAction.setText("PLACE YOUR ORDER");
        }
        linDeliveryContainer = findViewById(R.id.linDeliveryContainer);
        linShippingContainer = findViewById(R.id.linShippingContainer);
        // Both containers stay hidden until the address load decides which one matches the mode
        // and has rows.
        linDeliveryContainer.setVisibility(View.GONE);
        linShippingContainer.setVisibility(View.GONE);

        relContinue = findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);
        recShippingList = findViewById(R.id.recShippingList);

        recShippingList.setLayoutManager(new LinearLayoutManager(this));
        recShippingList.setNestedScrollingEnabled(false);
        relAddNewAddressContainer = findViewById(R.id.relAddNewAddressContainer);
        relAddNewAddressContainer.setOnClickListener(this);
        recAddressList = findViewById(R.id.recAddressList);
        recAddressList.setLayoutManager(new LinearLayoutManager(this));
        recAddressList.setNestedScrollingEnabled(false);

        // The listener must be set before setAddressList runs, because the adapters receive it
        // only when they are first created in the load task. Selection is single-choice and
        // matched by address id. For example, with ids A, B and C, tapping B as selected marks
        // only B; a later call for B with isSelected false clears all three and empties the stored
        // id.
        setOnItemClickListener(new ChooseDeliveryAddressActivity.onItemClickListener() {
            @Override
            public void chooseAddress(int pos, boolean isSelected, int from) {
                // from == 1: billing list, otherwise shipping list
                if (from == 1) {
                    if (isSelected) {
                        // The chosen billing row's fields are copied so that CreditCardAsync's
                        // bill-to block uses this address, not the one passed in the intent.
                        selectedBillingAddId = billingList.get(pos).getAddress_id();
                        billingAddress = billingList.get(pos).getAddress_1();
                        billingCity = billingList.get(pos).getCity();
                        billingState = billingList.get(pos).getState();
                        billingZip = billingList.get(pos).getZip_code();
                        billingCountry = billingList.get(pos).getCountry();
                    } else {
                        selectedBillingAddId = "";
                    }
                    // Rows are compared by address id rather than by position, so any rows that
                    // share the tapped id all take the new state, and every other row is cleared.
                    if (billingList != null && billingList.size() > 0) {
                        for (int i = 0; i < billingList.size(); i++) {
                            if (billingList.get(i).getAddress_id().equals(billingList.get(pos).getAddress_id())) {
                                billingList.get(i).setSelected(isSelected);
                            } else {
                                billingList.get(i).setSelected(false);
                            }
                        }
                        // The adapter is refreshed with the same list instance after the flags
                        // change, so it redraws every row's selection.
                        getAddressListAdapter.refreshData(billingList);
                    }
                } else {
                    if (isSelected) {
                        // Shipping taps only record the id. No address fields are copied, because
                        // the review screen is given just the id.
                        selectedAddressId = shippingList.get(pos).getAddress_id();
                    } else {
                        selectedAddressId = "";
                    }
                    if (shippingList != null && shippingList.size() > 0) {
                        for (int i = 0; i < shippingList.size(); i++) {
                            if (shippingList.get(i).getAddress_id().equals(shippingList.get(pos).getAddress_id())) {
                                shippingList.get(i).setSelected(isSelected);
                            } else {
                                shippingList.get(i).setSelected(false);
                            }
                        }
                        getAddressListShippingAdapter.refreshData(shippingList);
                    }
                }
            }
        });

        // The choice comes from the intent rather than from a server check, so the caller decides
        // whether an address list exists.
        if (isAddressAvailable) {
            setAddressList();
        } else {
            // Request code 2 is shared with every add-address launch on this screen.
            // onActivityResult reloads the list on result code 2 and closes this screen on result
            // code 3.
            Intent intent = new Intent(context, AddNewAddress.class);
            intent.putExtra("from", from);
            intent.putExtra("newAddress", true);
            startActivityForResult(intent, 2);
        }

    }

    /**
     * Each call starts a new load with an empty status filter, so results are split locally by
     * each address's own status.
     */
    private void setAddressList() {
        recAddressList.setVisibility(View.VISIBLE);
        new GetAddressListAsync("").execute();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relAddNewAddressContainer:
                intent = new Intent(context, AddNewAddress.class);
                intent.putExtra("from", from);
                startActivityForResult(intent, 2);
                break;
            // Timeslot mode checks in this order: no list, an empty list, then no selection. All
            // three checks apply only when shipping_method is "delivery", so any other method goes
            // straight to review without an address.
            case R.id.relContinue:
                if (from.equals("timeslot")) {
                    if (shipping_method.equals("delivery") && shippingList == null) {
                        showNewAddressInfoDialog(context, "Please add shipping address");
                    } else if (shipping_method.equals("delivery") && shippingList.size() == 0) {
                        showNewAddressInfoDialog(context, "Please add shipping address");
                    } else if (shipping_method.equals("delivery") && TextUtils.isEmpty(selectedAddressId)) {
                        AlertUtil.showInfoDialog(context, "Please choose a delivery address");
                    } else {
                        intent = new Intent(context, OrderReviewActivity.class);
                        intent.putExtra("cartId", cartId);
                        intent.putExtra("billingAddress", billingAddress);
                        intent.putExtra("billingCity", billingCity);
                        intent.putExtra("billingState", billingState);
                        intent.putExtra("billingZip", billingZip);
                        intent.putExtra("billingCountry", billingCountry);
                        intent.putExtra("shipping_method", shipping_method);
                        intent.putExtra("shipping_day", shipping_day);
                        intent.putExtra("shipping_date", shipping_date);
                        intent.putExtra("shipping_time", shipping_time);
                        // The ids passed on are those chosen on this screen, not the
                        // billing_address_id and shipping_address_id extras that were received.
                        intent.putExtra("billing_address_id", selectedBillingAddId);
                        intent.putExtra("shipping_address_id", selectedAddressId);
                        intent.putExtra("shipping_method_data", shipping_method_data);
                        startActivity(intent);
                    }
                } else {
                    if (billingList == null) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                    } else if (billingList.size() == 0) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                    } else if (TextUtils.isEmpty(selectedBillingAddId)) {
                        AlertUtil.showInfoDialog(context, "Please choose a billing address");
                    } else {
                        // The billing id is written into the shared request before the task is
                        // built, because the PlaceOrderAsync constructor completes the rest of
                        // that same request.
                        requestAOGPlaceOrder.setBilling_address_id(selectedBillingAddId);
                        new PlaceOrderAsync().execute();
                    }
                }
                break;
        }
    }

    /**
     * Non-cancelable message dialog whose only button closes it and opens AddNewAddress with
     * request code 2, so the list reloads when that screen returns result code 2.
     */
    private void showNewAddressInfoDialog(final Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams paramlayout = dialog.getWindow().getAttributes();
        paramlayout.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(paramlayout);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(false);

        final TextView btnOk = dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, AddNewAddress.class);
                intent.putExtra("from", from);
                startActivityForResult(intent, 2);
            }
        });

        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // on a finishing activity's window can fail.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Callback used by both adapters: pos is the row index, isSelected the row's new state, and
     * from is 1 for the billing list or any other value for the shipping list.
     */
    public interface onItemClickListener {
        void chooseAddress(int pos, boolean isSelected, int from);
    }

    public void setOnItemClickListener(ChooseDeliveryAddressActivity.onItemClickListener onItemClickListener1) {
        onItemClickListener = onItemClickListener1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 is handled. Result code 2 reloads the addresses, result code 3
        // closes this screen, and any other result leaves the screen unchanged.
        if (requestCode == 2 && resultCode == 2) {
            setAddressList();
        } else if (requestCode == 2 && resultCode == 3) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the member's saved addresses, splits them into billing and shipping lists, keeps
     * earlier selections, and shows whichever section the mode requires.
     */
    public class GetAddressListAsync extends BaseRestAsyncTask<Void, ResponseGetAddressList> {
        Dialog progressbarfull;
        RequestGetAddressList requestGetAddressList;
        String status = "";
        boolean isInBackgroundAPI;

        /**
         * The request is built from the stored user at construction time. A retry creates a new
         * task, so it reads the preferences again.
         */
        public GetAddressListAsync(String status) {
            this.status = status;
            requestGetAddressList = new RequestGetAddressList();
            requestGetAddressList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetAddressList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetAddressList.setRsa_client_id(getString(R.string.client_id));
            requestGetAddressList.setStatus(status);
            requestGetAddressList.setDevice_type(Utility.device_type);
            requestGetAddressList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0x00000000));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetAddressList> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogCustomerAddressList(requestGetAddressList);
        }

        @Override
        public void onSuccess(ResponseGetAddressList result) {
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }

            // A failed status leaves the existing lists and adapters untouched. Only the "Customer
            // address data not found." message is acted on; any other failure message is ignored.
            if (result.getStatus().equalsIgnoreCase("success")) {

                if (result.getData() != null && result.getData().size() > 0) {

                    // New lists are built on every load. Ids selected before a reload, for example
                    // after adding an address, are marked selected again on the fresh rows.
                    allList = result.getData();

                    billingList = new ArrayList<>();
                    shippingList = new ArrayList<>();

                    for (int i = 0; i < result.getData().size(); i++) {
                        ResponseGetAddressList.Data data = result.getData().get(i);
                        if (!TextUtils.isEmpty(selectedAddressId)) {
                            if (data.getAddress_id().equals(selectedAddressId)) {
                                data.setSelected(true);
                            }
                        }
                        if (!TextUtils.isEmpty(selectedBillingAddId)) {
                            if (data.getAddress_id().equals(selectedBillingAddId)) {
                                data.setSelected(true);
                            }
                        }
                        if (data.getStatus().equalsIgnoreCase(Billing)) {
                            billingList.add(data);
                        } else {
                            shippingList.add(data);
                        }
                    }

                }

                // Adapters are created on the first load and afterwards only refreshed with the
                // new lists, so the listener given at creation stays in use.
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
                // The mode decides the final visibility, overriding the choices above: timeslot
                // shows only shipping, order mode shows only billing, and an empty required list
                // opens the add-address dialog.
                if (from.equals("timeslot")) {
                    linDeliveryContainer.setVisibility(View.GONE);
                    if (shippingList.size() > 0) {
                        linShippingContainer.setVisibility(View.VISIBLE);
                    } else {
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
                    if (result.getMessage() != null && result.getMessage().equalsIgnoreCase("Customer address data not found.")) {
                        // When no addresses exist, the shipping prompt is preferred for delivery
                        // orders. The billing prompt follows while billingList is still null, and
                        // any other case shows the server message as is.
                        if (shipping_method.equals("delivery") && shippingList == null) {
                            showNewAddressInfoDialog(context, "Please add shipping address");
                        } else if (billingList == null) {
                            showNewAddressInfoDialog(context, "Please add billing address");
                        } else {
                            AlertUtil.showInfoDialog(context, result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
                final String sError = Utility.showError(error, context);
                if (sError != null) {
                    showConfirmDialogWhileApiError(context, sError, 1);
                }

            }
        }
    }

    /**
     * Sends the completed order request. A card payment then goes on to authorisation, while any
     * other payment type goes straight to clearing the cart.
     */
    public class PlaceOrderAsync extends BaseRestAsyncTask<Void, ResponseAOGPlaceOrder> {
        Dialog progressbarfull;

        /**
         * Card fees are a percentage of total_amount plus a fixed amount from storeData. For
         * example, a total of 50.00 at 3 percent plus 0.30 gives 1.50 + 0.30 = 1.80 and a grand
         * total of 51.80. Non-card payments keep the fee at 0.0, so the grand total equals the
         * total. total_amount itself is never changed, so a retry computes the same figures again.
         */
        public PlaceOrderAsync() {
            requestAOGPlaceOrder.setPayment_method(paymentType);
            double ccFees = 0.0;
            if (paymentType.equals("cc")) {
                Double tax1Per = Double.parseDouble(requestAOGPlaceOrder.getTotal_amount()) * (Double.parseDouble(storeData.getCredit_card_processing_fees_percentage())) / 100.0;
                Double tax2Base = Double.parseDouble(storeData.getCredit_card_processing_fees_amount());
                ccFees = tax1Per + tax2Base;
            }
            requestAOGPlaceOrder.setCredit_card_fee_amount(Utility.convertDecimalFormat(String.valueOf(ccFees)));
            double grandTotal = Double.parseDouble(requestAOGPlaceOrder.getTotal_amount()) + ccFees;
            requestAOGPlaceOrder.setGrand_total(Utility.convertDecimalFormat(String.valueOf(grandTotal)));
            // The authorised amount is always sent as zero here. CreditCardAsync takes the amount
            // to authorise from the order data the server returns.
            requestAOGPlaceOrder.setAuthorized_amount(Utility.convertDecimalFormat(String.valueOf(0.0)));
            requestAOGPlaceOrder.setDevice_type(Utility.device_type);
            requestAOGPlaceOrder.setVersion(Utility.getAppVersion());
            // is_demo is "1" only when the store's authorize_mode is exactly "sandbox", otherwise
            // "0". The same rule is applied again in SaveTransactionAsync.
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestAOGPlaceOrder.setIs_demo("1");
            } else {
                requestAOGPlaceOrder.setIs_demo("0");
            }
            // A last order id kept in preferences from an earlier attempt is sent with the
            // request. A non-card success stores a new one, and a successful cart clear empties
            // it.
            if (!TextUtils.isEmpty(PrefUtils.getPrefLastOrderId(context))) {
                requestAOGPlaceOrder.setLast_new_order_id(PrefUtils.getPrefLastOrderId(context));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0x00000000));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAOGPlaceOrder> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogPlaceOrder(requestAOGPlaceOrder);
        }

        @Override
        public void onSuccess(ResponseAOGPlaceOrder result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }
            if (result.getStatus().equalsIgnoreCase("success")) {
                // Card orders keep the returned order data for CreditCardAsync. Other payment
                // types record the order id as the last order id, leave transactionId empty and
                // clear the cart at once.
                if (paymentType.equals("cc")) {
                    responseAOGPlaceOrderData = result.getData();
                    new CreditCardAsync().execute();
                } else {
                    orderId = result.getData().getOrder_id();
                    transactionId = "";
                    PrefUtils.setPrefLastOrderId(context, orderId);
                    new ClearCartAsync().execute();
                }
            } else {
                try {
                    // A failed status with the message "No new orders available." is not shown.
                    // Other non-null messages appear in an info dialog, and a null message shows
                    // nothing.
                    if (result.getMessage() != null && !result.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
                final String sError = Utility.showError(error, context);
                if (sError != null) {
                    showConfirmDialogWhileApiError(context, sError, 2);
                }
            }
        }
    }

    /**
     * Builds a card transaction request from the token data, the store's merchant credentials and
     * the order data the server returned, then sends it through the API service.
     */
    public class CreditCardAsync extends BaseRestAsyncTask<Void, ResponseCreditCard> {
        Dialog progressbarfull;
        ResponseAOGPlaceOrder.Data data;
        RequestCreditCard requestCreditCard = new RequestCreditCard();

        /**
         * The order data is copied from the shared field at construction, so a retry through code
         * 3 reuses whatever responseAOGPlaceOrderData holds at that moment.
         */
        public CreditCardAsync() {
            data = responseAOGPlaceOrderData;
            RequestCreditCard.CreateTransactionRequest createTransactionRequest = requestCreditCard.new CreateTransactionRequest();

            RequestCreditCard.MerchantAuthentication merchantAuthentication = requestCreditCard.new MerchantAuthentication();
            merchantAuthentication.setName(storeData.getMerchant_login_id());
            merchantAuthentication.setTransactionKey(storeData.getMerchant_transaction_key());
            createTransactionRequest.setMerchantAuthentication(merchantAuthentication);

            RequestCreditCard.TransactionRequest transactionRequest = requestCreditCard.new TransactionRequest();
            transactionRequest.setTransactionType(TRANSACTION_TYPE);
            // The amount to charge comes from the server's authorized_amount for the order, not
            // from the grand total computed in PlaceOrderAsync.
            transactionRequest.setAmount(Utility.convertDecimalFormat(data.getAuthorized_amount()));

            RequestCreditCard.Payment payment = requestCreditCard.new Payment();
            RequestCreditCard.OpaqueData opaqueData = requestCreditCard.new OpaqueData();
            // Payment is described only by the descriptor and value received as intent extras. The
            // card number extra is not part of this request.
            opaqueData.setDataDescriptor(mDataDescriptor);
            opaqueData.setDataValue(mDataValue);
            payment.setOpaqueData(opaqueData);
            transactionRequest.setPayment(payment);

            RequestCreditCard.Order order = requestCreditCard.new Order();
            order.setDescription(getResources().getString(R.string.app_name) + " " + storeData.getClientStoreName() + " Order Number: " + data.getOrder_number());
            order.setInvoiceNumber(data.getOrder_number());
            transactionRequest.setOrder(order);

            RequestCreditCard.Customer customer = requestCreditCard.new Customer();
            customer.setId(PrefUtils.getUser(context).getCustomerId());
            customer.setEmail(PrefUtils.getPrefUserEmail(context));
            transactionRequest.setCustomer(customer);

            RequestCreditCard.BillTo billTo = requestCreditCard.new BillTo();
            billTo.setFirstName(PrefUtils.getUser(context).getFirstName());
            billTo.setLastName(PrefUtils.getUser(context).getLastName());
            billTo.setAddress(billingAddress);
            billTo.setCity(billingCity);
            billTo.setState(billingState);
            billTo.setZip(billingZip);
            // The bill-to country is fixed, so the billingCountry field is not used in this
            // request.
            billTo.setCountry("USA");
            transactionRequest.setBillTo(billTo);

            createTransactionRequest.setTransactionRequest(transactionRequest);
            requestCreditCard.setCreateTransactionRequest(createTransactionRequest);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.v("TAG", "onPreExecute");
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0x00000000));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseCreditCard> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().creditCard(requestCreditCard);
        }

        @Override
        public void onSuccess(ResponseCreditCard result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }

            if (result.getTransactionResponse().getResponseCode().equals("1")) {
                new SaveTransactionAsync(result, data, 1).execute();
                orderId = data.getOrder_id();
                transactionId = result.getTransactionResponse().getTransId();
            } else {
                try {
                    if (result.getMessages().getMessage().get(0).getText() != null && !result.getMessages().getMessage().get(0).getText().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, result.getMessages().getMessage().get(0).getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new SaveTransactionAsync(result, data, 3).execute();
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
                final String sError = Utility.showError(error, context);
                if (sError != null) {
                    showConfirmDialogWhileApiError(context, sError, 3);
                }
            }
        }
    }

    /**
     * Confirmation dialog with "Try Again" and "OK" buttons. The code picks what to rerun: 1
     * reloads addresses, 2 places the order, 3 authorises the card, 4 clears the cart, and any
     * other value only closes the dialog.
     */
    public void showConfirmDialogWhileApiError(final Context context, String message, int from) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams paramlayout = dialog.getWindow().getAttributes();
        paramlayout.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(paramlayout);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(false);

        final TextView btnSave = dialog.findViewById(R.id.btnSave);
        final TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnSave.setText("Try Again");
        btnCancel.setText("OK");
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // from selects which request is retried
                if (from == 1) {
                    new GetAddressListAsync("").execute();
                } else if (from == 2) {
                    new PlaceOrderAsync().execute();
                } else if (from == 3) {
                    new CreditCardAsync().execute();
                } else if (from == 4) {
                    new ClearCartAsync().execute();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same dialog layout, but "Try Again" rebuilds SaveTransactionAsync from the given gateway
     * response, order data and status, so the saved record matches the failed attempt.
     */
    public void showConfirmDialogWhileSaveTransactionApiError(final Context context, String message, ResponseCreditCard result,
                                                              ResponseAOGPlaceOrder.Data data, int status) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams paramlayout = dialog.getWindow().getAttributes();
        paramlayout.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(paramlayout);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(false);

        final TextView btnSave = dialog.findViewById(R.id.btnSave);
        final TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnSave.setText("Try Again");
        btnCancel.setText("OK");
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new SaveTransactionAsync(result, data, status).execute();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Records the outcome of the card attempt on the server. On success, status 1 continues to
     * clearing the cart, and any other status shows the gateway message.
     */
    public class SaveTransactionAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {

        Dialog progressbarfull;
        RequestAogSaveTransaction requestAogSaveTransaction;
        ResponseCreditCard responseCreditCard;
        int paymentStatus;

        public SaveTransactionAsync(ResponseCreditCard result, ResponseAOGPlaceOrder.Data data, int status) {
            // The shared order data field is overwritten here so that onFailure can pass the same
            // data to the retry dialog.
            responseAOGPlaceOrderData = data;
            paymentStatus = status;
            responseCreditCard = result;
            requestAogSaveTransaction = new RequestAogSaveTransaction();

            Gson gson = new Gson();
            // The whole gateway response is serialised to JSON with Gson and stored alongside the
            // structured fields built below.
            String json = gson.toJson(result);

            requestAogSaveTransaction.setTransaction_authorize_full_response(json);
            requestAogSaveTransaction.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAogSaveTransaction.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAogSaveTransaction.setRsa_client_id(getString(R.string.client_id));
            requestAogSaveTransaction.setLast_new_order_id(data.getOrder_id());
            // The grand total and discount total are parsed from strings and added. For example,
            // 45.00 + 5.00 gives 50.00 for grand_plus_discount_total.
            Double datatotal = Double.parseDouble(data.getGrand_total());
            Double customTotal = Double.parseDouble(data.getDiscount_total());
            double dataAmountTotal = datatotal + customTotal;
            requestAogSaveTransaction.setGrand_plus_discount_total(Utility.convertDecimalFormat(String.valueOf(dataAmountTotal)));
            requestAogSaveTransaction.setAuthorized_amount(Utility.convertDecimalFormat(String.valueOf(data.getAuthorized_amount())));
            requestAogSaveTransaction.setPayment_status(String.valueOf(status));
            // A failed attempt's message comes from the first transaction error text, then from
            // the first top-level message text, and otherwise is "Transaction Fail.". The same
            // fallback is used if reading the response throws.
            if (status == 1) {
                requestAogSaveTransaction.setPayment_message("Transaction successfully.");
            } else {
                try {
                    if (result.getTransactionResponse().getErrors() != null && result.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(result.getTransactionResponse().getErrors()[0].getErrorText())) {
                        requestAogSaveTransaction.setPayment_message(result.getTransactionResponse().getErrors()[0].getErrorText());
                    } else if (result.getMessages() != null && result.getMessages().getMessage() != null && result.getMessages().getMessage().size() > 0 && !TextUtils.isEmpty(result.getMessages().getMessage().get(0).getText())) {
                        requestAogSaveTransaction.setPayment_message(result.getMessages().getMessage().get(0).getText());
                    } else {
                        requestAogSaveTransaction.setPayment_message("Transaction Fail.");
                    }
                } catch (Exception e) {
                    requestAogSaveTransaction.setPayment_message("Transaction Fail.");
                    e.printStackTrace();
                }
            }
            requestAogSaveTransaction.setTransaction_id(result.getTransactionResponse().getTransId());
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestAogSaveTransaction.setIs_demo("1");
            } else {
                requestAogSaveTransaction.setIs_demo("0");
            }
            requestAogSaveTransaction.setTrr_type("new");

            RequestAogSaveTransaction.Transaction_authorize_response transaction_authorize_response = requestAogSaveTransaction.new Transaction_authorize_response();
            transaction_authorize_response.setTransaction_id(result.getTransactionResponse().getTransId());
            transaction_authorize_response.setTransaction_response_code(result.getTransactionResponse().getResponseCode());
            try {
                // The message code and description come from the first transaction error when one
                // exists. Otherwise the code comes from the top-level message and the description
                // from the first transaction message. With neither, both become "-", and an
                // exception also sets the response code to "-".
                if (result.getTransactionResponse().getErrors() != null && result.getTransactionResponse().getErrors().length > 0) {
                    transaction_authorize_response.setMessage_code(result.getTransactionResponse().getErrors()[0].getErrorCode());
                    transaction_authorize_response.setDescription(result.getTransactionResponse().getErrors()[0].getErrorText());
                } else if (result.getTransactionResponse().getMessages() != null && result.getTransactionResponse().getMessages().length > 0) {
                    transaction_authorize_response.setMessage_code(result.getMessages().getMessage().get(0).getCode());
                    transaction_authorize_response.setDescription(result.getTransactionResponse().getMessages()[0].getDescription());
                } else {
                    transaction_authorize_response.setMessage_code("-");
                    transaction_authorize_response.setDescription("-");
                }
            } catch (Exception e) {
                transaction_authorize_response.setTransaction_response_code("-");
                transaction_authorize_response.setMessage_code("-");
                transaction_authorize_response.setDescription("-");
                e.printStackTrace();
            }
            // An empty or missing auth code is stored as "-".
            if (!TextUtils.isEmpty(result.getTransactionResponse().getAuthCode())) {
                transaction_authorize_response.setAuth_code(result.getTransactionResponse().getAuthCode());
            } else {
                transaction_authorize_response.setAuth_code("-");
            }
            // Status 1 leaves the error message empty. Otherwise it follows the same
            // error-then-message order as the payment message, and "Error" is the fallback.
            if (status == 1) {
                transaction_authorize_response.setError_message("");
            } else {
                try {
                    if (result.getTransactionResponse().getErrors() != null && result.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(result.getTransactionResponse().getErrors()[0].getErrorText())) {
                        transaction_authorize_response.setError_message(result.getTransactionResponse().getErrors()[0].getErrorText());
                    } else if (result.getMessages() != null && result.getMessages().getMessage() != null && result.getMessages().getMessage().size() > 0 && !TextUtils.isEmpty(result.getMessages().getMessage().get(0).getText())) {
                        transaction_authorize_response.setError_message(result.getMessages().getMessage().get(0).getText());
                    } else {
                        transaction_authorize_response.setError_message("Error");
                    }
                } catch (Exception e) {
                    transaction_authorize_response.setError_message("Error");
                    e.printStackTrace();
                }
            }
            try {
                if (result.getTransactionResponse().getErrors() != null && result.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(result.getTransactionResponse().getErrors()[0].getErrorText())) {
                    transaction_authorize_response.setTransaction_response_message(result.getTransactionResponse().getErrors()[0].getErrorText());
                } else if (result.getMessages() != null && result.getMessages().getMessage() != null && result.getMessages().getMessage().size() > 0 && !TextUtils.isEmpty(result.getMessages().getMessage().get(0).getText())) {
                    transaction_authorize_response.setTransaction_response_message(result.getMessages().getMessage().get(0).getText());
                } else {
                    transaction_authorize_response.setTransaction_response_message("-");
                }
            } catch (Exception e) {
                transaction_authorize_response.setTransaction_response_message("-");
                e.printStackTrace();
            }
            // Level is "1" for status 1 and "2" for every other status, so status 3 from a
            // declined card is saved as level 2.
            if (status == 1) {
                transaction_authorize_response.setLevel("1");
            } else {
                transaction_authorize_response.setLevel("2");
            }
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                transaction_authorize_response.setIs_demo("1");
            } else {
                transaction_authorize_response.setIs_demo("0");
            }
            transaction_authorize_response.setDevice_type("Android");
            requestAogSaveTransaction.setTransaction_authorize_response(transaction_authorize_response);

            // Mirror of the order as it was sent for authorisation, filled mostly from the
            // server's order data rather than from this screen's billing fields.
            RequestAogSaveTransaction.Transaction_authorize_request transaction_authorize_request = requestAogSaveTransaction.new Transaction_authorize_request();
            transaction_authorize_request.setGrand_total(Utility.convertDecimalFormat(data.getGrand_total()));
            transaction_authorize_request.setAuthorized_amount(Utility.convertDecimalFormat(data.getAuthorized_amount()));
            transaction_authorize_request.setOrder_number(data.getOrder_number());
            transaction_authorize_request.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setCustomer_id(data.getCustomer_id());
            transaction_authorize_request.setCustomer_name(data.getCustomer_first_name() + " " + data.getCustomer_last_name());
            // Only the last four characters of the card number extra are stored. For example, a
            // number ending 1234 yields "1234". This needs a card number of at least four
            // characters.
            transaction_authorize_request.setCredit_number(cardNumber.substring(cardNumber.length() - 4));
            transaction_authorize_request.setOrder_description(getResources().getString(R.string.app_name) + " " + storeData.getClientStoreName() + " Order Number: " + data.getOrder_number());
            transaction_authorize_request.setBill_firstname(data.getCustomer_first_name());
            transaction_authorize_request.setBill_lastname(data.getCustomer_last_name());
            transaction_authorize_request.setBill_company("");
            transaction_authorize_request.setBill_address_1(data.getBilling_address_1());
            transaction_authorize_request.setBill_city(data.getBilling_city());
            transaction_authorize_request.setBill_state(data.getBilling_state());
            transaction_authorize_request.setBill_zipcode(data.getBilling_zipcode());
            transaction_authorize_request.setBill_country("USA");
            // The set id is the current time in whole seconds, an underscore and the order id. For
            // example, seconds value S and order id 42 give "S_42", which differs between attempts
            // made in different seconds.
            transaction_authorize_request.setSet_id(Long.valueOf(System.currentTimeMillis() / 1000).toString() + "_" + data.getOrder_id());
            transaction_authorize_request.setLast_order_id(data.getOrder_id());
            transaction_authorize_request.setSet_email(data.getCustomer_email());
            transaction_authorize_request.setSet_user_field_name("member_number");
            transaction_authorize_request.setSet_user_field_name_value(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setStore_id(data.getStore_id());
            transaction_authorize_request.setTrr_type("new");
            transaction_authorize_request.setAdditional_authorization_percentage_on_total_order(data.getAdditional_authorization_percentage_on_total_order());
            transaction_authorize_request.setDevice_type("Android");
            requestAogSaveTransaction.setTransaction_authorize_request(transaction_authorize_request);
            requestAogSaveTransaction.setDevice_type(Utility.device_type);
            requestAogSaveTransaction.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0x00000000));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogSaveTransaction(requestAogSaveTransaction);
        }

        @Override
        public void onSuccess(ResponseAddToWishList result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }

            if (result.getStatus().equalsIgnoreCase("success")) {
                if (paymentStatus == 1) {
                    new ClearCartAsync().execute();
                } else {
                    AlertUtil.showInfoDialog(context, responseCreditCard.getMessages().getMessage().get(0).getText());
                }
            } else {
                try {
                    if (result.getMessage() != null && !result.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
                final String sError = Utility.showError(error, context);
                if (sError != null) {
                    showConfirmDialogWhileSaveTransactionApiError(context, sError, responseCreditCard, responseAOGPlaceOrderData, paymentStatus);
                }
            }
        }
    }

    /**
     * Clears the member's cart on the server as the last step for both payment paths, then opens
     * the order confirmation screen.
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        Dialog progressbarfull;
        RequestGetClearList requestGetClearList = new RequestGetClearList();

        /**
         * The cart id comes from the intent extra read when this screen was created.
         */
        public ClearCartAsync() {
            requestGetClearList.setCart_id(cartId);
            requestGetClearList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetClearList.setRsa_client_id(getString(R.string.client_id));
            requestGetClearList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetClearList.setDevice_type(Utility.device_type);
            requestGetClearList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0x00000000));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogClearCart(requestGetClearList);
        }

        @Override
        public void onSuccess(ResponseAddToWishList result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }
            if (result.getStatus().equalsIgnoreCase("success")) {
                Intent intent = new Intent(context, OrderConfirmationActivity.class);
                intent.putExtra("transactionId", transactionId);
                intent.putExtra("orderNo", orderId);
                startActivity(intent);
                Utility.TOTAL_CART_ITEMS = 0;
                PrefUtils.setPrefUserCartId(context, "");
                PrefUtils.setPrefLastOrderId(context, "");
            } else {
                if (!TextUtils.isEmpty(result.getMessage())) {
                    AlertUtil.showInfoDialog(context, result.getMessage());
                }
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }
            final String sError = Utility.showError(error, context);
            if (sError != null) {
                showConfirmDialogWhileApiError(context, sError, 4);
            }
        }
    }
}
