/*
 * Lets the user pick a billing or shipping address for a meal-kit order. Depending on the "from"
 * extra, it then either passes the chosen shipping details on to a review screen or places and
 * pays for the order. Intent extras are read once in initilaizeUI. GetAddressListAsync loads the
 * addresses and splits them into billing and shipping lists shown by adapters, which report
 * selections back through onItemClickListener. Placing an order runs a fixed chain,
 * PlaceOrderAsync, CreditCardAsync, SaveTransactionAsync, then ClearCartAsync after an approved
 * charge, each started from the previous task's onSuccess and passing results through activity
 * fields. A network failure can offer a retry dialog that restarts only the step that failed.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.rsa.rsagroceryshop.adapter.GetAddressListShippingAdapter;
import com.rsa.rsagroceryshop.adapter.MealkitGetAddressListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.RequestGetMealKitClearList;
import com.rsa.rsagroceryshop.models.RequestMealKitSaveTransaction;
import com.rsa.rsagroceryshop.models.RequestMealkitDirectChargeCreditCard;
import com.rsa.rsagroceryshop.models.RequestMealkitPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseCreditCard;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseMealKitPlaceOrder;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Serves as its own click listener for the back arrow, the continue bar and the add-address row;
 * onClick dispatches on the view id.
 */
public class ChooseMealkitBillingAddressActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;

    TextView lblAction;
    ImageView imgBasket,imgBack;
    /**
     * from is replaced by the intent extra in initilaizeUI. Billing is the status text that,
     * compared ignoring case, puts a loaded address into billingList rather than shippingList.
     */
    String from="",Billing="Billing";
    LinearLayout linDeliveryContainer, linShippingContainer;
    RelativeLayout relAddNewAddressContainer;
    RecyclerView recAddressList, recShippingList;
    RelativeLayout relContinue;

    /**
     * Read from the intent with a default of false. When false, the screen skips the first load
     * and opens AddNewAddress straight away.
     */
    boolean isAddressAvailable=true;

    /**
     * Read from the intent only on the order-placing path. paymentType is sent as the payment
     * method in PlaceOrderAsync.
     */
    String mDataDescriptor, mDataValue,paymentType;


    /**
     * Start as intent extras and are overwritten with the checked billing entry's fields.
     * CreditCardAsync copies them into its bill-to block, and timeslot mode forwards them to the
     * review screen.
     */
    String billingAddress,billingCity,billingState,billingZip,billingCountry;

    /**
     * Passed into MealkitGetAddressListAdapter when that adapter is created, so it must be set
     * before the first successful address load.
     */
    onItemClickListener onItemClickListener;
    /**
     * Fixed transaction type string placed in every card charge request built by CreditCardAsync.
     */
    private final String TRANSACTION_TYPE = "authCaptureTransaction";
    /**
     * billingList and shippingList stay null until the first successful load with data. onClick
     * checks null and empty separately to tell "never loaded" from "loaded but empty" in its
     * prompts.
     */
    ArrayList<ResponseGetAddressList.Data> allList,billingList,shippingList;
    /**
     * Address ids the user has checked. Null or empty means nothing is chosen. They survive
     * reloads, so GetAddressListAsync can mark the same entries again after a new address is
     * added.
     */
    String selectedAddressId,selectedBillingAddId;
    /**
     * Loaded from preferences only when from is exactly empty. It supplies the sandbox flag,
     * merchant login and key, and store name used by the payment tasks.
     */
    ResponseGetAOGStoreDetails.Data storeData;
    /**
     * Kept as fields so later loads refresh the rows of an existing adapter instead of building a
     * new one.
     */
    GetAddressListShippingAdapter getAddressListShippingAdapter;
    MealkitGetAddressListAdapter getAddressListAdapter;

    /**
     * Card fields and totals are read only on the order-placing path. totalOrderAmount goes
     * through Utility.convertDecimalFormat each time it is sent.
     */
    String cardNumber,expirationDate,cardCode,totalOrderAmount,mealCartId,shipping_method_data="";
    String orderNote,orderPreferMobileNo,contactMethod,billing_address_id,shipping_address_id;
    /**
     * transactionId is set after an approved charge and shown on the confirmation screen. cartId
     * is only forwarded to the review screen in timeslot mode.
     */
    String transactionId,cartId,shipping_day;
    String shipping_date,shipping_timing_method;
    String shipping_time,shipping_method;
    /**
     * lastMealKitOrderId comes from the place-order response and is sent with the saved
     * transaction. orderId is the order number handed to the confirmation screen.
     */
    String lastMealKitOrderId,orderId;
    /**
     * Order data from a successful place-order response. CreditCardAsync copies it when
     * constructed, and SaveTransactionAsync writes it back so a retry can reuse it.
     */
    ResponseMealKitPlaceOrder.Data responseAOGPlaceOrderData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_choose_billing_address);
        // Runs after setContentView because initilaizeUI looks up views in that layout.
        initilaizeUI();
    }

    private void initilaizeUI() {

        context = this;

        // Chooses the mode. "timeslot" shows shipping addresses and continues to review. Any other
        // value shows billing addresses and places the order. Only an exactly empty value also
        // loads storeData and the card extras.
        from=getIntent().getStringExtra("from");

        // Store details are needed only by the payment tasks, which run only on the order-placing
        // path.
        if (from.equals(""))
        storeData = PrefUtils.getStoreDetails(context);


        isAddressAvailable=getIntent().getBooleanExtra("isAddressAvailable",false);

        // Shipping extras are read in both modes: timeslot forwards them to review, and the order
        // path sends them in PlaceOrderAsync.
        paymentType = getIntent().getStringExtra("paymentType");
        shipping_method_data = getIntent().getStringExtra("shipping_method_data");

        cartId=getIntent().getStringExtra("cartId");
        shipping_day = getIntent().getStringExtra("shipping_day");
        shipping_date = getIntent().getStringExtra("shipping_date");
        shipping_time = getIntent().getStringExtra("shipping_time");
        shipping_timing_method = getIntent().getStringExtra("shipping_timing_method");
        shipping_method = getIntent().getStringExtra("shipping_method");

        // In timeslot mode these fields stay null, because that mode never builds an order or
        // charge request.
        if (from.equals("")){
        mDataDescriptor = getIntent().getStringExtra("mDataDescriptor");
        mDataValue = getIntent().getStringExtra("mDataValue");
        cardNumber = getIntent().getStringExtra("cardNumber");
        expirationDate = getIntent().getStringExtra("expirationDate");
        cardCode = getIntent().getStringExtra("cardCode");
        mealCartId = getIntent().getStringExtra("mealCartId");
        totalOrderAmount = getIntent().getStringExtra("totalOrderAmount");
        orderNote = getIntent().getStringExtra("orderNote");
        orderPreferMobileNo = getIntent().getStringExtra("orderPreferMobileNo");
        contactMethod = getIntent().getStringExtra("contactMethod");

        }

        // Read in both modes, so a timeslot flow can forward the incoming billing details
        // unchanged when no billing entry is checked.
        billingAddress = getIntent().getStringExtra("billingAddress");
        billingCity = getIntent().getStringExtra("billingCity");
        billingState = getIntent().getStringExtra("billingState");
        billingZip = getIntent().getStringExtra("billingZip");
        billingCountry = getIntent().getStringExtra("billingCountry");

        billing_address_id=getIntent().getStringExtra("billing_address_id");
        shipping_address_id=getIntent().getStringExtra("shipping_address_id");

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        lblAction = (TextView) findViewById(R.id.lblAction);

        imgBasket = (ImageView) findViewById(R.id.imgBasket);
        // The icon and label tell the user what the continue bar will do in each mode, matching
        // the branches in onClick.
        if (from.equals("timeslot")){
            imgBasket.setImageResource(R.mipmap.ic_next_arrow);
            lblAction.setText("CONTINUE");
        }else {
            imgBasket.setImageResource(R.mipmap.ic_place_order);
            lblAction.setText("PLACE YOUR ORDER");
        }

        linDeliveryContainer = (LinearLayout) findViewById(R.id.linDeliveryContainer);
        linShippingContainer = (LinearLayout) findViewById(R.id.linShippingContainer);

        // Both sections start hidden. GetAddressListAsync.onSuccess decides which one becomes
        // visible once data arrives.
        linDeliveryContainer.setVisibility(View.GONE);
        linShippingContainer.setVisibility(View.GONE);

        relContinue = (RelativeLayout) findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);

        recShippingList = (RecyclerView) findViewById(R.id.recShippingList);
        recShippingList.setLayoutManager(new LinearLayoutManager(ChooseMealkitBillingAddressActivity.this));
        recShippingList.setNestedScrollingEnabled(false);

        relAddNewAddressContainer = (RelativeLayout) findViewById(R.id.relAddNewAddressContainer);
        relAddNewAddressContainer.setOnClickListener(this);

        recAddressList = (RecyclerView) findViewById(R.id.recAddressList);
        recAddressList.setLayoutManager(new LinearLayoutManager(ChooseMealkitBillingAddressActivity.this));
        recAddressList.setNestedScrollingEnabled(false);

        // Sets the card environment from the store's authorize mode: "sandbox" gives true,
        // anything else false. In timeslot mode storeData is null, so the NullPointerException is
        // caught and the mode is left as it was.
        try {
            if (storeData.getAuthorize_mode().equals("sandbox"))
                EnvironmentConfig.checkCreditCardMode(true);
            else
                EnvironmentConfig.checkCreditCardMode(false);

        } catch ( NullPointerException e) {
            e.printStackTrace();
        }


        // One callback serves both lists. type 1 means the billing list, and any other value the
        // shipping list. Selection is single-choice. For billing ids A, B, C, checking B at
        // position 1 sets selectedBillingAddId to B, copies B's address fields, marks B selected
        // and clears A and C. Unchecking B sets the id to "" and clears only the flags. The
        // billing fields keep B's values.
        setOnItemClickListener(new onItemClickListener() {
            @Override
            public void chooseAddress(int position,boolean isChecked,int type) {
                if (type==1){
                    if (isChecked) {
                        // Copies the address parts here because the charge's bill-to block and the
                        // review screen use these fields, not the id.
                        selectedBillingAddId = billingList.get(position).getAddress_id();
                        billingAddress=billingList.get(position).getAddress_1();
                        billingCity=billingList.get(position).getCity();
                        billingState=billingList.get(position).getState();
                        billingZip=billingList.get(position).getZip_code();
                        billingCountry=billingList.get(position).getCountry();
                    } else
                        selectedBillingAddId = "";

                    // Matches by address id rather than position, so every entry sharing the
                    // clicked entry's id gets the new state and all others are cleared. The
                    // refresh then redraws the checkboxes.
                    if (billingList != null && billingList.size() > 0) {
                        for (int i = 0; i < billingList.size(); i++) {
                            if (billingList.get(i).getAddress_id().equals(billingList.get(position).getAddress_id())) {
                                billingList.get(i).setSelected(isChecked);
                            } else {
                                billingList.get(i).setSelected(false);
                            }
                        }
                        getAddressListAdapter.refreshData(billingList);
                    }

                }else {
                    // Shipping selection stores only the id. The review screen receives it as
                    // shipping_address_id, and no address parts are copied.
                    if (isChecked) {
                        selectedAddressId = shippingList.get(position).getAddress_id();
                    } else
                        selectedAddressId = "";

                    if (shippingList != null && shippingList.size() > 0) {
                        for (int i = 0; i < shippingList.size(); i++) {
                            if (shippingList.get(i).getAddress_id().equals(shippingList.get(position).getAddress_id())) {
                                shippingList.get(i).setSelected(isChecked);
                            } else {
                                shippingList.get(i).setSelected(false);
                            }
                        }
                        getAddressListShippingAdapter.refreshData(shippingList);

                    }
                }
            }
        });

        // With no known addresses, opens AddNewAddress with newAddress true under request code 2.
        // onActivityResult then reloads or closes based on the result code.
        if (isAddressAvailable)
            setAddressList();
        else {
            Intent intent = new Intent(context, AddNewAddress.class);
            intent.putExtra("from", from);
            intent.putExtra("newAddress", true);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Makes the billing list visible and starts a fresh load with an empty status filter. The
     * response is split locally by each entry's own status.
     */
    private void setAddressList() {
        recAddressList.setVisibility(View.VISIBLE);
        new GetAddressListAsync("").execute();
    }

    @Override
    public void onClick(View view) {
        // Continue validates the selection for the current mode before leaving or placing the
        // order. The add-address row always opens AddNewAddress.
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relContinue:
                // In timeslot mode addresses are checked only when shipping_method equals
                // "delivery". Any other method goes straight to review. The null check comes
                // before size() so an unloaded list cannot throw. A null or empty list leads to
                // the add-address dialog, while a loaded list with no choice only gets an info
                // message.
                if (from.equals("timeslot")) {

                    if (shipping_method.equals("delivery") && shippingList==null) {
                        showNewAddressInfoDialog(context, "Please add shipping address");
                    } else if (shipping_method.equals("delivery") && shippingList.size()==0) {
                        showNewAddressInfoDialog(context, "Please add shipping address");
                    } else if (shipping_method.equals("delivery") && TextUtils.isEmpty(selectedAddressId)) {
                        AlertUtil.showInfoDialog(context, "Please choose a delivery address");
                    } else {

                        // Sends the selected ids, not the incoming extras. billing_address_id may
                        // be empty here, since the billing section is hidden in this mode.
                        Intent intent = new Intent(context, MealKitOrderReviewActivity.class);
                        intent.putExtra("cartId", cartId);
                        intent.putExtra("billingAddress", billingAddress);
                        intent.putExtra("billingCity", billingCity);
                        intent.putExtra("billingState", billingState);
                        intent.putExtra("billingZip", billingZip);
                        intent.putExtra("billingCountry", billingCountry);

                        intent.putExtra("shipping_timing_method", shipping_timing_method);
                        intent.putExtra("shipping_method", shipping_method);
                        intent.putExtra("shipping_day", shipping_day);
                        intent.putExtra("shipping_date", shipping_date);
                        intent.putExtra("shipping_time", shipping_time);
                        intent.putExtra("billing_address_id", selectedBillingAddId);
                        intent.putExtra("shipping_address_id", selectedAddressId);
                        intent.putExtra("shipping_method_data", shipping_method_data);
                        startActivity(intent);

                    }
                }else {
                    // Same three-step check for the order path. Null and empty lists route to the
                    // add-address dialog, and a missing choice shows a plain message. Only a
                    // chosen billing id starts the order chain.
                    if (billingList==null) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                    } else if (billingList.size()==0) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                    } else if (TextUtils.isEmpty(selectedBillingAddId)) {
                        AlertUtil.showInfoDialog(context, "Please choose a billing address");
                    } else {
                        // Starts PlaceOrderAsync. Its constructor reads the current fields, so
                        // selectedBillingAddId must already hold the choice.
                        new PlaceOrderAsync().execute();
                    }
                }
                break;
            case R.id.relAddNewAddressContainer:
                // Unlike the startup path, no newAddress extra is sent. The result still returns
                // through request code 2.
                Intent intent = new Intent(context, AddNewAddress.class);
                intent.putExtra("from",from);
                startActivityForResult(intent, 2);
                break;

        }
    }

    /**
     * Shows a dialog that cannot be cancelled, whose only button dismisses it and opens
     * AddNewAddress with request code 2. The user therefore leaves it only by going to add an
     * address. The context is cast to Activity before showing, so callers must pass an Activity.
     */
    private void showNewAddressInfoDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);

        //for dailog animation
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;

        // Dims the window behind to 0.2 and uses a transparent window background so only the
        // custom layout's own drawing shows.
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialog.setCancelable(false);

        //init
        final TextView cancel = (TextView) dialog.findViewById(R.id.btnOk);
        TextView lblMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);

        // The message shows which kind of address is missing. The button always opens the same
        // add-address screen either way.
        lblMessage.setText(msg);

        //perform click action here
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(context, AddNewAddress.class);
                intent.putExtra("from",from);
                ChooseMealkitBillingAddressActivity.this.startActivityForResult(intent, 2);
            }
        });

        //show dialog
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }

    /**
     * Stores the callback that the billing adapter later receives. It must be called before the
     * first adapter is built, or the adapter gets null.
     */
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    //call back method
    public interface onItemClickListener {

        /**
         * position indexes the list selected by type, where 1 is billing and anything else
         * shipping. isChecked is the new checkbox state.
         */
        void chooseAddress(int position, boolean isChecked, int type);
    }

    /**
     * For request code 2, result 2 means an address was saved, so the lists reload. Result 3
     * closes this screen as well. Any other result, such as backing out, leaves the screen as it
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 2) {
            setAddressList();
        }else if (requestCode == 2 && resultCode == 3){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the customer's saved addresses. The constructor fills the request from the stored
     * user and app details. onPreExecute shows a blocking loader, doInBackground calls the
     * address-list service, and onSuccess or onFailure handle the outcome. Every caller in this
     * file passes an empty status.
     */
    public class GetAddressListAsync extends BaseRestAsyncTask<Void, ResponseGetAddressList> {

        boolean isInBackgroundAPI;
        Dialog progressbarfull;
        RequestGetAddressList requestGetAddressList;
        String status;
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
            // Builds a full-screen loader that cannot be cancelled, so the list cannot be touched
            // mid-load. requestWindowFeature is called before setContentView because Android
            // requires window features to be requested before content is set.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        /**
         * Retries are offered only when the loader was still showing. The Utility.showError
         * message, if not null, opens a dialog whose Try Again (type 1) starts a fresh
         * GetAddressListAsync.
         */
        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
                String errorMessage = Utility.showError(error,context);
                if (errorMessage != null) {
                    showConfirmDialogWhileApiError(context, errorMessage, 1);
                }
            }
        }

        @Override
        public void onSuccess(ResponseGetAddressList model) {
            // Dismisses the loader and clears the reference, so a second callback cannot dismiss
            // it twice.
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
            }

            // Only a non-empty data array replaces the lists. A success without data leaves the
            // lists from the previous load in place.
            if (model.getStatus().equalsIgnoreCase("success")) {
                if (model.getData() != null && model.getData().size() > 0) {
                    allList = model.getData();
                    billingList = new ArrayList<>();
                    shippingList = new ArrayList<>();

                    for (int i = 0; i < model.getData().size(); i++) {
                        ResponseGetAddressList.Data data = model.getData().get(i);

                        // Re-marks entries the user had chosen before this reload. An entry whose
                        // id matches either saved id is flagged selected.
                        if (!TextUtils.isEmpty(selectedAddressId) && data.getAddress_id().equals(selectedAddressId))
                            data.setSelected(true);
                        if (!TextUtils.isEmpty(selectedBillingAddId) && data.getAddress_id().equals(selectedBillingAddId))
                            data.setSelected(true);

                        // Entries with status "billing", "Shipping" and "BILLING" split as first
                        // and third to billingList and second to shippingList. Anything not equal,
                        // ignoring case, to "Billing" counts as shipping.
                        if (data.getStatus().equalsIgnoreCase(Billing))
                            billingList.add(data);
                        else
                            shippingList.add(data);
                    }
                }

                // This first pass sets visibility from content alone. The mode block below then
                // overrides it, so only one section ends up visible.
                if (billingList.size() > 0) {
                    linDeliveryContainer.setVisibility(View.VISIBLE);
                    // Creates the billing adapter once with the shared callback. Later loads only
                    // refresh its rows.
                    if (getAddressListAdapter == null) {
                        getAddressListAdapter = new MealkitGetAddressListAdapter(context, billingList, onItemClickListener);
                        recAddressList.setAdapter(getAddressListAdapter);
                    } else {
                        getAddressListAdapter.refreshData(billingList);
                    }
                } else
                    linDeliveryContainer.setVisibility(View.GONE);

                if (shippingList.size() > 0) {
                    linShippingContainer.setVisibility(View.VISIBLE);
                    // Shipping rows are refreshed only through an adapter that already exists. No
                    // shipping adapter is built here.
                    if (getAddressListShippingAdapter != null) {
                        getAddressListShippingAdapter.refreshData(shippingList);
                    }
                } else
                    linShippingContainer.setVisibility(View.GONE);

                // Final visibility by mode. Timeslot shows only shipping addresses and prompts to
                // add one when none exist. The order path shows only billing addresses and prompts
                // likewise.
                if (from.equals("timeslot")){
                    linDeliveryContainer.setVisibility(View.GONE);
                    if (shippingList.size() > 0) {
                        linShippingContainer.setVisibility(View.VISIBLE);
                    } else
                        showNewAddressInfoDialog(context, "Please add shipping address");
                }else {
                    linShippingContainer.setVisibility(View.GONE);
                    if (billingList.size() > 0) {
                        linDeliveryContainer.setVisibility(View.VISIBLE);
                    }  else
                        showNewAddressInfoDialog(context, "Please add billing address");

                }

            }else {
                // A failed status is acted on only for the "Customer address data not found."
                // message. Other messages are not shown. The catch keeps any exception in this
                // branch, such as one from a null field, from crashing the screen.
                try {
                    if (model.getMessage() != null) {
                        if (model.getMessage().equalsIgnoreCase("Customer address data not found.")){
                            // Null lists mean no load has succeeded yet. A delivery order is asked
                            // for a shipping address first, and otherwise for a billing address.
                            // If both lists exist, the server message is shown.
                            if (shipping_method.equals("delivery") && shippingList==null) {
                                showNewAddressInfoDialog(context, "Please add shipping address");
                            } else if (billingList==null) {
                                showNewAddressInfoDialog(context, "Please add billing address");
                            } else {
                                AlertUtil.showInfoDialog(context, model.getMessage());
                            }
                        }
                    }
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<ResponseGetAddressList> doInBackground(final Void... params) {
            return PetesFreshApiService.getInstance().aogCustomerAddressList(requestGetAddressList);
        }
    }

    /**
     * Generic retry dialog for network errors. ErrorType picks the step to restart: 1 reloads
     * addresses, 2 places the order, 3 charges the card, 4 clears the cart. Any other value only
     * dismisses. OK just closes it, leaving the chain stopped at the failed step.
     */
    public void showConfirmDialogWhileApiError(Context context, String errorMessage,int ErrorType) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        //for dailog animation
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;

        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialog.setCancelable(false);

        //init
        final TextView yes = (TextView) dialog.findViewById(R.id.btnSave);
        final TextView cancel = (TextView) dialog.findViewById(R.id.btnCancel);

        // Relabels the layout's save and cancel buttons, so this confirmation layout reads as a
        // retry prompt.
        yes.setText("Try Again");
        cancel.setText("OK");

        TextView lblMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        lblMessage.setText(errorMessage);


        //perform click action here
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Each retry builds a new task, so its constructor re-reads the current activity
                // fields. Type 3 charges again using responseAOGPlaceOrderData from the earlier
                // successful order.
                if (ErrorType == 1)
                    new GetAddressListAsync("").execute();
                else if (ErrorType == 2)
                    new PlaceOrderAsync().execute();
                else if (ErrorType == 3)
                    new CreditCardAsync().execute();
                else if (ErrorType == 4)
                    new ClearCartAsync().execute();
            }
        });

        //perform click action here
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //show dialog
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();

    }

    /**
     * Creates the order on the server. The whole request is built in the constructor from activity
     * fields, so they must be set before construction. A success hands off straight to
     * CreditCardAsync.
     */
    public class PlaceOrderAsync extends BaseRestAsyncTask<Void, ResponseMealKitPlaceOrder> {

        Dialog progressbarfull;
        RequestMealkitPlaceOrder requestMealkitPlaceOrder;

        public PlaceOrderAsync() {
            requestMealkitPlaceOrder = new RequestMealkitPlaceOrder();

            // Uses the billing id chosen on this screen, not the billing_address_id extra.
            requestMealkitPlaceOrder.setBilling_address_id(selectedBillingAddId);
            requestMealkitPlaceOrder.setMeal_cart_id(mealCartId);
            requestMealkitPlaceOrder.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMealkitPlaceOrder.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMealkitPlaceOrder.setRsa_client_id(getString(R.string.client_id));
            requestMealkitPlaceOrder.setDevice_type(Utility.device_type);
            // The same formatted totalOrderAmount fills grand, order, sub and total fields. All
            // four always carry one value.
            requestMealkitPlaceOrder.setGrand_total(Utility.convertDecimalFormat(totalOrderAmount));

            // is_demo is "1" for a sandbox store and "0" otherwise. storeData is dereferenced
            // directly, which relies on the order path having loaded it.
            if (storeData.getAuthorize_mode().equals("sandbox"))
                requestMealkitPlaceOrder.setIs_demo("1");
            else
                requestMealkitPlaceOrder.setIs_demo("0");

            requestMealkitPlaceOrder.setOrder_note(orderNote);
            requestMealkitPlaceOrder.setOrder_perferred_mobile_number(orderPreferMobileNo);
            requestMealkitPlaceOrder.setOrder_total(Utility.convertDecimalFormat(totalOrderAmount));
            requestMealkitPlaceOrder.setPayment_method(paymentType);
            requestMealkitPlaceOrder.setQuestion_reply_contact_method(contactMethod);
            requestMealkitPlaceOrder.setSub_total(Utility.convertDecimalFormat(totalOrderAmount));
            requestMealkitPlaceOrder.setTotal_amount(Utility.convertDecimalFormat(totalOrderAmount));
            requestMealkitPlaceOrder.setVersion(Utility.getAppVersion());
            requestMealkitPlaceOrder.setShipping_date(shipping_date);
            requestMealkitPlaceOrder.setShipping_day(shipping_day);
            requestMealkitPlaceOrder.setShipping_time(shipping_time);
            requestMealkitPlaceOrder.setShipping_method(shipping_method);
            requestMealkitPlaceOrder.setShipping_timing_method(shipping_timing_method);

        }

        /**
         * Same blocking loader as the other tasks, shown before the network call and cleared in
         * either callback.
         */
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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
                String errorMessage = Utility.showError(error,context);
                if (errorMessage != null) {
                    // Retry type 2 rebuilds the order request from the current fields and sends it
                    // again.
                    showConfirmDialogWhileApiError(context, errorMessage, 2);
                }
            }
        }

        @Override
        public void onSuccess(ResponseMealKitPlaceOrder model) {

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
            }

            // Stores the order data and last order id before starting the charge, because the
            // CreditCardAsync constructor reads responseAOGPlaceOrderData.
            if (model.getStatus().equalsIgnoreCase("success")) {
                responseAOGPlaceOrderData = model.getData();
                lastMealKitOrderId=model.getLast_mealkit_order_id();
                new CreditCardAsync().execute();

            } else {
                try {
                    // A server failure shows its message unless it is null or equals "No new
                    // orders available.", ignoring case. Either way the chain stops here.
                    if (model.getMessage() != null && !model.getMessage().equalsIgnoreCase("No new orders available."))
                        AlertUtil.showInfoDialog(context, model.getMessage());
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<ResponseMealKitPlaceOrder> doInBackground(final Void... params) {
            return PetesFreshApiService.getInstance().AogMealKitSaveOrder(requestMealkitPlaceOrder);
        }
    }

    /**
     * Charges the card for the placed order. The constructor nests merchant credentials and a
     * transaction (type, amount, card, customer, bill-to) inside one create-transaction request.
     * The order data is copied into data at construction, so later writes to the activity field do
     * not change this task.
     */
    public class CreditCardAsync extends BaseRestAsyncTask<Void, ResponseCreditCard> {

        Dialog progressbarfull;
        RequestMealkitDirectChargeCreditCard requestCreditCard;
        ResponseMealKitPlaceOrder.Data data;
        public CreditCardAsync() {
            data = responseAOGPlaceOrderData;
            requestCreditCard = new RequestMealkitDirectChargeCreditCard();
            // The request's parts are inner classes, so each is created through the enclosing
            // requestCreditCard instance.
            RequestMealkitDirectChargeCreditCard.CreateTransactionRequest createTransactionRequest = requestCreditCard.new CreateTransactionRequest();

            RequestMealkitDirectChargeCreditCard.MerchantAuthentication merchantAuthentication = requestCreditCard.new MerchantAuthentication();
            merchantAuthentication.setName(storeData.getMerchant_login_id());
            merchantAuthentication.setTransactionKey(storeData.getMerchant_transaction_key());
            createTransactionRequest.setMerchantAuthentication(merchantAuthentication);

            RequestMealkitDirectChargeCreditCard.TransactionRequest transactionRequest = requestCreditCard.new TransactionRequest();
            transactionRequest.setTransactionType(TRANSACTION_TYPE);
            // The charge amount is the same formatted totalOrderAmount sent as the order total in
            // PlaceOrderAsync.
            transactionRequest.setAmount(Utility.convertDecimalFormat(totalOrderAmount));

            RequestMealkitDirectChargeCreditCard.Payment payment = requestCreditCard.new Payment();
            RequestMealkitDirectChargeCreditCard.CreditCard creditCard = requestCreditCard.new CreditCard();
            creditCard.setCardNumber(cardNumber);
            creditCard.setExpirationDate(expirationDate);
            creditCard.setCardCode(cardCode);
            payment.setCreditCard(creditCard);
            transactionRequest.setPayment(payment);

            RequestMealkitDirectChargeCreditCard.Customer customer = requestCreditCard.new Customer();
            customer.setId(PrefUtils.getUser(context).getCustomerId());
            customer.setEmail(PrefUtils.getPrefUserEmail(context));
            transactionRequest.setCustomer(customer);

            RequestMealkitDirectChargeCreditCard.BillTo billTo = requestCreditCard.new BillTo();
            billTo.setFirstName(PrefUtils.getUser(context).getFirstName());
            billTo.setLastName(PrefUtils.getUser(context).getLastName());
            // Bill-to uses the address fields from the checked billing entry. Country is always
            // sent as "USA", whatever billingCountry holds.
            billTo.setAddress(billingAddress);
            billTo.setCity(billingCity);
            billTo.setState(billingState);
            billTo.setZip(billingZip);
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
                String errorMessage = Utility.showError(error,context);
                if (errorMessage != null) {
                    // Retry type 3 builds a new CreditCardAsync, which reads the stored order data
                    // and card fields again.
                    showConfirmDialogWhileApiError(context, errorMessage, 3);
                }
            }
        }

        @Override
        public void onSuccess(ResponseCreditCard model) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
            }

            // A response code of "1" counts as approved and is saved with paymentStatus 2. Any
            // other code, or a missing transaction response, is saved with status 3, so failed
            // charges are recorded too.
            if (model.getTransactionResponse() != null && model.getTransactionResponse().getResponseCode().equals("1")) {
                new SaveTransactionAsync(model,data,2).execute();
                // orderId and transactionId are first read in ClearCartAsync.onSuccess, after the
                // save has finished, so setting them after execute() is in time.
                orderId=data.getOrder_number();
                transactionId=model.getTransactionResponse().getTransId();
            } else {
                //payment fail
                try {
                    // Shows the first top-level message, except "No new orders available.". The
                    // catch covers responses with no message list.
                    if (model.getMessages().getMessage().get(0).getText() != null && !model.getMessages().getMessage().get(0).getText().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, model.getMessages().getMessage().get(0).getText());
                    }
                } catch ( Exception e) {
                    e.printStackTrace();
                }
                new SaveTransactionAsync(model,data,3).execute();
            }

        }

        @Override
        protected Result<ResponseCreditCard> doInBackground(final Void... params) {
            return PetesFreshApiService.getInstance().directChargeCreditCard(requestCreditCard);
        }
    }

    /**
     * Records the charge outcome against the order. paymentStatus 2 means approved and 3 means
     * failed. The constructor builds the whole request, combining the raw card response with
     * fields from the place-order data. Success with status 2 moves on to ClearCartAsync.
     */
    public class SaveTransactionAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {

        Dialog progressbarfull;
        RequestMealKitSaveTransaction requestMealKitSaveTransaction;
        int paymentStatus;
        ResponseCreditCard responseCreditCard;
        public SaveTransactionAsync(ResponseCreditCard model,ResponseMealKitPlaceOrder.Data data,int paymentStatus) {
            // Writes the order data back to the activity field, so onFailure can pass it to the
            // retry dialog.
            responseAOGPlaceOrderData = data;
            this.paymentStatus = paymentStatus;
            responseCreditCard=model;
            requestMealKitSaveTransaction = new RequestMealKitSaveTransaction();
            // Gson turns the whole card response into a JSON string that is stored as the full
            // response text.
            String jsonInString = new Gson().toJson(model);
            requestMealKitSaveTransaction.setTransaction_authorize_full_response(jsonInString);
            requestMealKitSaveTransaction.setDevice_type(Utility.device_type);
            requestMealKitSaveTransaction.setVersion(Utility.getAppVersion());

            requestMealKitSaveTransaction.setLast_mealkit_order_id(lastMealKitOrderId);
            requestMealKitSaveTransaction.setGrand_total(Utility.convertDecimalFormat(data.getGrand_total()));

            requestMealKitSaveTransaction.setRsa_client_id(getString(R.string.client_id));
            // When the charge returned no transaction response, the transaction id is sent as "0".
            if (model.getTransactionResponse() != null)
                requestMealKitSaveTransaction.setTransaction_id(model.getTransactionResponse().getTransId());

            else
                requestMealKitSaveTransaction.setTransaction_id("0");

            requestMealKitSaveTransaction.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMealKitSaveTransaction.setMember_number(PrefUtils.getUser(context).getMemberNumber());

            // results unused; throws on malformed amounts
            Double.parseDouble(data.getGrand_total());
            Double.parseDouble(data.getDiscount_total());

            requestMealKitSaveTransaction.setPayment_status(String.valueOf(paymentStatus));

            // On failure the message is chosen in order: first transaction error text, then first
            // top-level message text, then "Transaction Fail.". An exception while reading either
            // also gives the fixed text.
            if (paymentStatus == 2) {
                requestMealKitSaveTransaction.setPayment_message("Transaction successfully.");
            } else {
                try {
                    if (model.getTransactionResponse() != null && model.getTransactionResponse().getErrors() != null && model.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(model.getTransactionResponse().getErrors()[0].getErrorText()))
                        requestMealKitSaveTransaction.setPayment_message(model.getTransactionResponse().getErrors()[0].getErrorText());
                    else if (model.getMessages() != null && model.getMessages().getMessage() != null && model.getMessages().getMessage().size() > 0 && !TextUtils.isEmpty(model.getMessages().getMessage().get(0).getText()))
                        requestMealKitSaveTransaction.setPayment_message(model.getMessages().getMessage().get(0).getText());
                    else
                        requestMealKitSaveTransaction.setPayment_message("Transaction Fail.");
                } catch ( Exception e) {
                    requestMealKitSaveTransaction.setPayment_message("Transaction Fail.");
                    e.printStackTrace();
                }
            }

            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestMealKitSaveTransaction.setIs_demo("1");
            } else {
                requestMealKitSaveTransaction.setIs_demo("0");
            }

            requestMealKitSaveTransaction.setTrr_type("new");
            // The nested response block repeats the outcome. It holds the id ("0" fallback), demo
            // flag, response message ("-" fallback), auth code ("-" fallback), response code
            // ("Error" when absent), error message and level.
            RequestMealKitSaveTransaction.Transaction_authorize_response transaction_authorize_response = requestMealKitSaveTransaction.new Transaction_authorize_response();
            transaction_authorize_response.setDevice_type(Utility.device_type);


            if (model.getTransactionResponse() != null)
                transaction_authorize_response.setTransaction_id(model.getTransactionResponse().getTransId());

            else
                transaction_authorize_response.setTransaction_id("0");


            if (storeData.getAuthorize_mode().equals("sandbox")) {
                transaction_authorize_response.setIs_demo("1");
            } else {
                transaction_authorize_response.setIs_demo("0");
            }

            try {
                if (model.getTransactionResponse() != null && model.getTransactionResponse().getErrors() != null && model.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(model.getTransactionResponse().getErrors()[0].getErrorText()))
                    transaction_authorize_response.setTransaction_response_message(model.getTransactionResponse().getErrors()[0].getErrorText());
                else if (model.getMessages() != null && model.getMessages().getMessage() != null && model.getMessages().getMessage().size() > 0 && !TextUtils.isEmpty(model.getMessages().getMessage().get(0).getText()))
                    transaction_authorize_response.setTransaction_response_message(model.getMessages().getMessage().get(0).getText());
                else
                    transaction_authorize_response.setTransaction_response_message("-");
            } catch ( Exception e) {
                transaction_authorize_response.setTransaction_response_message("-");
                e.printStackTrace();
            }

            if (model.getTransactionResponse() != null && !TextUtils.isEmpty(model.getTransactionResponse().getAuthCode()))
                transaction_authorize_response.setAuth_code(model.getTransactionResponse().getAuthCode());
            else
                transaction_authorize_response.setAuth_code("-");

            if (model.getTransactionResponse() != null)
                transaction_authorize_response.setTransaction_response_code(model.getTransactionResponse().getResponseCode());
            else
                transaction_authorize_response.setTransaction_response_code("Error");


            // An approved charge sends an empty error message. A failed one uses the same priority
            // as the payment message, with "Error" as its fallback.
            if (paymentStatus == 2)
                transaction_authorize_response.setError_message("");
            else {
                try {
                    if (model.getTransactionResponse() != null && model.getTransactionResponse().getErrors() != null && model.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(model.getTransactionResponse().getErrors()[0].getErrorText()))
                        transaction_authorize_response.setError_message(model.getTransactionResponse().getErrors()[0].getErrorText());
                    else if (model.getMessages() != null && model.getMessages().getMessage() != null && model.getMessages().getMessage().size() > 0 && !TextUtils.isEmpty(model.getMessages().getMessage().get(0).getText()))
                        transaction_authorize_response.setError_message(model.getMessages().getMessage().get(0).getText());
                    else
                        transaction_authorize_response.setError_message("Error");
                } catch ( Exception e) {
                    transaction_authorize_response.setError_message("Error");
                    e.printStackTrace();
                }
            }

            //payment status
            if (paymentStatus == 2) {
                transaction_authorize_response.setLevel("1");
            } else
                transaction_authorize_response.setLevel("2");

            requestMealKitSaveTransaction.setTransaction_authorize_response(transaction_authorize_response);
            RequestMealKitSaveTransaction.Transaction_authorize_request transaction_authorize_request = requestMealKitSaveTransaction.new Transaction_authorize_request();

            // The request block is filled from the place-order response data, including its
            // billing address and totals, not from this screen's billing fields.
            transaction_authorize_request.setStore_id(data.getStore_id());
            transaction_authorize_request.setCustomer_name(data.getCustomer_first_name() + " " + data.getCustomer_last_name());
            transaction_authorize_request.setGrand_total(Utility.convertDecimalFormat(data.getGrand_total()));
            transaction_authorize_request.setAuthorized_amount(Utility.convertDecimalFormat(data.getAuthorized_amount()));
            transaction_authorize_request.setOrder_number(data.getOrder_number());
            transaction_authorize_request.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setCustomer_id(data.getCustomer_id());
            // Joins the app name, store name and order number, for example "<app> <store> Order
            // Number: 1001". storeData must be loaded here.
            transaction_authorize_request.setOrder_description(getResources().getString(R.string.app_name) + " " + storeData.getClientStoreName() + " Order Number: " + data.getOrder_number());
            transaction_authorize_request.setBill_firstname(data.getCustomer_first_name());
            transaction_authorize_request.setBill_lastname(data.getCustomer_last_name());
            transaction_authorize_request.setBill_company("");
            transaction_authorize_request.setBill_address_1(data.getBilling_address_1());
            transaction_authorize_request.setBill_city(data.getBilling_city());
            transaction_authorize_request.setBill_state(data.getBilling_state());
            transaction_authorize_request.setBill_zipcode(data.getBilling_zipcode());
            transaction_authorize_request.setBill_country("USA");

            // set_id is the current time in whole seconds, an underscore, then the meal order id.
            // For example 12345678 ms and order id 77 give "12345_77". A retry therefore sends a
            // new set_id.
            transaction_authorize_request.setSet_id(Long.valueOf(System.currentTimeMillis() / 1000).toString() + "_" + data.getMeal_order_id());
            transaction_authorize_request.setLast_order_id(data.getMeal_order_id());
            transaction_authorize_request.setSet_email(data.getCustomer_email());
            transaction_authorize_request.setSet_user_field_name("member_number");
            transaction_authorize_request.setSet_user_field_name_value(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setTrr_type("new");
            transaction_authorize_request.setAdditional_authorization_percentage_on_total_order(data.getAdditional_authorization_percentage_on_total_order());
            transaction_authorize_request.setDevice_type(Utility.device_type);

            requestMealKitSaveTransaction.setTransaction_authorize_request(transaction_authorize_request);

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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
                String errorMessage = Utility.showError(error,context);
                if (errorMessage != null) {
                    // Uses a dedicated retry dialog, because rebuilding this request needs the
                    // card response, order data and status, which the generic dialog cannot carry.
                    showConfirmDialogWhileSaveTransactionApiError(context, errorMessage,responseCreditCard,responseAOGPlaceOrderData, paymentStatus);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList model) {

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
            }

            // A saved approved payment moves on to clear the cart. A saved failed payment shows
            // the card response's first message, and the user stays on this screen.
            if (model.getStatus().equalsIgnoreCase("success")) {
                if (paymentStatus == 2) {
                    new ClearCartAsync().execute();

                } else {
                    AlertUtil.showInfoDialog(context, responseCreditCard.getMessages().getMessage().get(0).getText());

                }

            } else {
                try {
                    // A server failure shows its message unless it is null or "No new orders
                    // available.". The chain stops without clearing the cart.
                    if (model.getMessage() != null && !model.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, model.getMessage());
                    }
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(final Void... params) {
            return PetesFreshApiService.getInstance().AogMealKitSaveTransaction(requestMealKitSaveTransaction);
        }
    }

    /**
     * Empties the server-side meal cart for mealCartId once payment is saved. On success it opens
     * the confirmation screen and resets the local cart count and saved cart id.
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {

        Dialog progressbarfull;
        RequestGetMealKitClearList requestGetMealKitClearList;
        public ClearCartAsync() {

            requestGetMealKitClearList = new RequestGetMealKitClearList();

            requestGetMealKitClearList.setMeal_cart_id(mealCartId);
            requestGetMealKitClearList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetMealKitClearList.setRsa_client_id(getString(R.string.client_id));
            requestGetMealKitClearList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetMealKitClearList.setDevice_type(Utility.device_type);
            requestGetMealKitClearList.setVersion(Utility.getAppVersion());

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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
            }
            // Unlike the other tasks, the error message and retry (type 4) are handled even when
            // the loader reference is already null.
            String errorMessage = Utility.showError(error,context);
            if (errorMessage != null) {
                showConfirmDialogWhileApiError(context, errorMessage, 4);
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList model) {

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    // Handle or log or ignore
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
            }

            if (model.getStatus().equalsIgnoreCase("success")) {

                    // Passes the transaction id and order number captured in CreditCardAsync, plus
                    // the shipping slot. This activity is not finished here.
                    Intent intent = new Intent(context, MealkitOrderConfirmationActivity.class);
                    intent.putExtra("transactionId", transactionId);
                    intent.putExtra("orderNo", orderId);
                    intent.putExtra("shipping_date", shipping_date);
                    intent.putExtra("shipping_time", shipping_time);
                    intent.putExtra("shipping_timing_method", shipping_timing_method);
                    startActivity(intent);

                // Clears the static meal-kit item count and the saved cart id after the
                // confirmation screen is started.
                Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
                PrefUtils.setPrefMealKitCartId(context,"");

            } else {
                // On a failed clear, only a non-empty message is shown. No confirmation screen
                // opens, even though payment was already saved.
                if (!TextUtils.isEmpty(model.getMessage()))
                    AlertUtil.showInfoDialog(context, model.getMessage());
            }

        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(final Void... params) {
            return PetesFreshApiService.getInstance().AogClearMealKitCart(requestGetMealKitClearList);
        }
    }

    /**
     * Retry dialog for the save step. It keeps the original card response, order data and
     * paymentStatus, so Try Again rebuilds an identical SaveTransactionAsync request, apart from
     * the time-based set_id.
     */
    public void showConfirmDialogWhileSaveTransactionApiError(Context context, String errorMessage,ResponseCreditCard model,ResponseMealKitPlaceOrder.Data data,int paymentStatus) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        //for dailog animation
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;

        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialog.setCancelable(false);

        //init
        final TextView yes = (TextView) dialog.findViewById(R.id.btnSave);
        final TextView cancel = (TextView) dialog.findViewById(R.id.btnCancel);

        yes.setText("Try Again");
        cancel.setText("OK");

        TextView lblMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        lblMessage.setText(errorMessage);


        //perform click action here
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A new task is needed for each attempt. Its constructor runs the full request
                // build again from the kept arguments.
                new SaveTransactionAsync(model, data, paymentStatus).execute();
            }
        });

        //perform click action here
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //show dialog
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();

    }
}
