package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.wallet.PaymentsClient;
import com.rsa.rsagroceryshop.adapter.GetAddressListAdapter;
import com.rsa.rsagroceryshop.adapter.GetAddressListShippingAdapter;
import com.rsa.rsagroceryshop.googlepay.PaymentsUtil;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseGooglePayTransaction;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentSession;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;

import java.util.ArrayList;

import net.authorize.acceptsdk.AcceptSDKApiClient;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;

/**
 * Payment Screen that provides facility to choose payment method (Cash on Delivery & Credit Card)
 * to place order to store. And also choose Billing Address if address is added.
 * Or add billing address if no address is added.
 * 1. Billing address and payment type is chosen to place order to store
 * 2. billingList contains billing address list
 * 3. getAddressListAdapter to set billing address
 * 4. getAddressListShippingAdapter to set shipping address
 * 5. This payment screen supports different payment gateway type
 *      1. Stripe Payment Gateway
 *      2. Authorize Payment Gateway
 *      3. FAC
 */

public class ChoosePaymentActivity extends AppCompatActivity implements View.OnClickListener,
        EncryptTransactionCallback {

    /* Call Back Function Registration for address selection position */
    public interface onItemClickListener {
        public void chooseAddress(int AddressId, boolean isItemChecked, int type);
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    Context context;
    Dialog progressbarfull, paymentSessionProgressBar, paymentDirectStripeProgressBar;
    ImageView imgBack;
    ImageView imgBasket;
    LinearLayout cardLayout, CustomCardLayout;
    LinearLayout relCashOnDelivery;
    LinearLayout relCreditCard, relGooglePay;
    RelativeLayout relVisaFACContainer, relKeyCardFACContainer;
    RelativeLayout relContinue;
    CustomTextView txtAddToCart;
    LinearLayout linCreditCardContainer;
    ImageView radioCard, radioCOD, radioGooglePay;
    ImageView radioKeyCardFAC, radioVisaFAC;
    TextView txtCreditCard, txtCashOnDelivery, txtPaymentMessage;
    String from, shipping_method, shipping_day, shipping_date, shipping_time, billing_address_id, shipping_address_id;
    ArrayList<ResponseGetAddressList.Data> billingList;
    ArrayList<ResponseGetAddressList.Data> shippingList;
    ArrayList<ResponseGetAddressList.Data> allList;
    GetAddressListAdapter getAddressListAdapter;
    /* Handles Select Billing Address */
    ChooseDeliveryAddressActivity.onItemClickListener onItemClickListener;
    GetAddressListShippingAdapter getAddressListShippingAdapter;
    RecyclerView recAddressList, recShippingList;
    LinearLayout linDeliveryContainer, linShippingContainer;
    RelativeLayout relAddNewAddressContainer, relContinueContainer, relPlaceOrderContainer;
    /**
     * Request codes that separate Google Pay results (991) from Stripe results (1001) when results
     * come back.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    private static final int LOAD_STRIPE_PAYMENT_DATA_REQUEST_CODE = 1001;
    private PaymentsClient paymentsClient;
    private PaymentSession paymentSession;
    /* Handles Address Selection Checkbox state for Billing Address Checkbox & Shipping Address Checkbox */
    String selectedAddressId, selectedBillingAddId;
    String cartId, shipping_method_data, billingAddress, billingCity, billingState, billingZip, billingCountry;
    boolean isAddressAvailable = true;
    /* Contains Store Details */
    ResponseGetAOGStoreDetails.Data storeData;
    /* Call Place Order API Call parameter values */
    RequestAOGPlaceOrder requestAOGPlaceOrder;
    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;
    ResponseAOGPlaceOrder.Data responsePlaceOrderData;

    /* Payment Gateway */
    /* 1. Authorize Net */
    private AcceptSDKApiClient apiClient;
    private String API_LOGIN_ID, CLIENT_KEY;
    TextView edtYear, edtMonth;
    private String month, year, cvv, cardNumber;
    String authorizedAmount = "0.00", transactionId;
    /* 2. FAC */
    String orderId;
    String Billing = "Billing";
    String paymentConfirmSuccess,paymentFail;
    EditText edtCVV, edtCardNo;
    /* Credit Card Validation Related parameters */
    private final int MIN_CARD_NUMBER_LENGTH = 13;
    private final int MAX_CARD_NUMBER_LENGTH = 16;
    private final int MIN_MONTH_LENGTH = 2;
    private final int MIN_YEAR_LENGTH = 4;
    private final int MIN_CVV_LENGTH = 3;
    /* Payment Types Related parameters */
    private String paymentType = "";
    private String paymentGatewayType = "";
    private final String STRIPE_GOOGLE_PAYMENT_TYPE = "stripe_google_pay";
    private final String STRIPE_PAYMENT_TYPE = "stripepay";
    private final String FAC = "fac";
    private final String AUTHORIZE_NET = "authorize.net";

    int ccError = 0;
    int creditCardCCError = 0;

    /* 3. Stripe */
    Stripe stripe;
    String customerId = "";
    String paymentMethodId;
    PaymentMethod paymentMethodResponse;
    /* Google pay Payment Gateway Parameter Response Store */
    public Intent googlePayResponse = null;
    ResponseGooglePayTransaction responseGooglePayTransaction;
    // Used for Transaction type
    private final String TRANSACTION_TYPE = "authOnlyTransaction";

    ActivityResultLauncher<Intent> FACWebviewActivityResultLauncher;

    public ChoosePaymentActivity() {
        // Clears the cart once the FAC web view returns successfully
        FACWebviewActivityResultLauncher = registerForActivityResult( new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK from the FAC web view clears the cart. A cancelled or failed
                // payment leaves the cart as it was.
                if (result.getResultCode() == RESULT_OK) {
                    ClearCartAsync async1 = new ClearCartAsync();
                    async1.execute();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment);
        initilaizeUI();
    }

    boolean isGooglePayButtonAvailable;
    String mDataDescriptor, mDataValue;
    public String stripeToken = "";
    boolean googlePayStripe = false;
    String clientSecret = "";

    private void initilaizeUI() {
        context = this;

        storeData = PrefUtils.getStoreDetails(context);

        // requestAOGPlaceOrder values are passed as an Intent extra
        requestAOGPlaceOrder = (RequestAOGPlaceOrder) getIntent().getSerializableExtra("requestAOGPlaceOrder");

        // Defaults to false when the extra is missing, which sends the user to add a new address.
        isAddressAvailable = getIntent().getBooleanExtra("isAddressAvailable", false);
        API_LOGIN_ID = storeData.getMerchant_login_id();   // Payment Gateway Authorize
        CLIENT_KEY = storeData.getClient_key();  // Payment Gateway Authorize


        shipping_method_data = getIntent().getStringExtra("shipping_method_data");  // Shipping Method
        cartId = getIntent().getStringExtra("cartId");  // Cart id

        /* Billing Address parameter value set - below */
        billingAddress = getIntent().getStringExtra("billingAddress");
        billingCity = getIntent().getStringExtra("billingCity");
        billingState = getIntent().getStringExtra("billingState");
        billingZip = getIntent().getStringExtra("billingZip");
        billingCountry = getIntent().getStringExtra("billingCountry");

        /* Shipping Address parameter value set - below */
        shipping_method = getIntent().getStringExtra("shipping_method");
        shipping_day = getIntent().getStringExtra("shipping_day");
        shipping_date = getIntent().getStringExtra("shipping_date");
        shipping_time = getIntent().getStringExtra("shipping_time");
        billing_address_id = getIntent().getStringExtra("billing_address_id");
        shipping_address_id = getIntent().getStringExtra("shipping_address_id");
        // Authorize Payment Gateway - Amount Value sent
        authorizedAmount = getIntent().getStringExtra("authorizedAmount");

        txtAddToCart = (CustomTextView) findViewById(R.id.txtAddToCart);
        imgBasket = (ImageView) findViewById(R.id.imgBasket);
        cardLayout = (LinearLayout) findViewById(R.id.cardLayout);
        CustomCardLayout = (LinearLayout) findViewById(R.id.CustomCardLayout);
        relContinueContainer = (RelativeLayout) findViewById(R.id.relContinueContainer);
        linCreditCardContainer = (LinearLayout) findViewById(R.id.linCreditCardContainer);
        // The card entry views start hidden and are shown only by the gateway and option handling
        // below.
        linCreditCardContainer.setVisibility(View.GONE);
        CustomCardLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        from = getIntent().getStringExtra("from");

        linDeliveryContainer = (LinearLayout) findViewById(R.id.linDeliveryContainer);
        linShippingContainer = (LinearLayout) findViewById(R.id.linShippingContainer);
        linDeliveryContainer.setVisibility(View.GONE);
        linShippingContainer.setVisibility(View.GONE);

        recShippingList = (RecyclerView) findViewById(R.id.recShippingList);
        recShippingList.setLayoutManager(new LinearLayoutManager(this));
        recShippingList.setNestedScrollingEnabled(false);


        relAddNewAddressContainer = (RelativeLayout) findViewById(R.id.relAddNewAddressContainer);
        relAddNewAddressContainer.setOnClickListener(this);

        recAddressList = (RecyclerView) findViewById(R.id.recAddressList);
        recAddressList.setLayoutManager(new LinearLayoutManager(this));
        recAddressList.setNestedScrollingEnabled(false);


        setOnItemClickListener(new ChooseDeliveryAddressActivity.onItemClickListener() {
            @Override
            public void chooseAddress(int AddressId, boolean isItemChecked, int type) {
                if (type == 1) {
                    if (isItemChecked) {

                        selectedBillingAddId = billingList.get(AddressId).getAddress_id();
                        billingAddress = billingList.get(AddressId).getAddress_1();
                        billingCity = billingList.get(AddressId).getCity();
                        billingState = billingList.get(AddressId).getState();
                        billingZip = billingList.get(AddressId).getZip_code();
                        billingCountry = billingList.get(AddressId).getCountry();

                    } else {
                        selectedBillingAddId = "";
                    }

                    if (billingList != null && billingList.size() > 0 ) {
                        for (int i = 0; i < billingList.size(); i++) {

                            // Rows are matched by address id rather than position, so at most one
                            // address id stays selected. Rows that share the checked row's id all
                            // take its state.
                            if (billingList.get(i).getAddress_id().equals(billingList.get(AddressId).getAddress_id())) {
                                billingList.get(i).setSelected(isItemChecked);
                            } else {
                                billingList.get(i).setSelected(false);
                            }
                        }
                        getAddressListAdapter.refreshData(billingList);
                    }
                } else {
                    if (isItemChecked) {

                        selectedAddressId = shippingList.get(AddressId).getAddress_id();


                    } else {
                        selectedAddressId = "";
                    }
                    if (shippingList != null && shippingList.size() > 0) {
                        for (int i = 0; i < shippingList.size(); i++) {

                            if (shippingList.get(i).getAddress_id().equals(shippingList.get(AddressId).getAddress_id())) {
                                shippingList.get(i).setSelected(isItemChecked);
                            } else {
                                shippingList.get(i).setSelected(false);
                            }
                        }
                        getAddressListShippingAdapter.refreshData(shippingList);
                    }
                }
            }
        });

        // Get Address List Api Call
        if (isAddressAvailable) {
            setAddressList();
        } else {
            // No saved address exists, so the add-address screen opens at once with request code 2
            // instead of loading the list.
            Intent intent = new Intent(context, AddNewAddress.class);
            intent.putExtra("from", from);
            intent.putExtra("newAddress", true);
            startActivityForResult(intent, 2);
        }

        // Credit Card Edit Text Data entry
        edtCardNo = (EditText) findViewById(R.id.edtCardNo);
        setUpCreditCardEditText();
        edtMonth = (TextView) findViewById(R.id.edtMonth);
        edtMonth.setOnClickListener(this);
        edtYear = (TextView) findViewById(R.id.edtYear);
        edtYear.setOnClickListener(this);
        edtCVV = (EditText) findViewById(R.id.edtCVV);

        // Payment Radio Button
        radioCOD = (ImageView) findViewById(R.id.radioCOD);
        radioGooglePay = (ImageView) findViewById(R.id.radioGooglePay);
        radioCard = (ImageView) findViewById(R.id.radioCard);
        radioVisaFAC = (ImageView) findViewById(R.id.radioVisaFAC);
        radioKeyCardFAC = (ImageView) findViewById(R.id.radioKeyCardFAC);

        // Payment Textview Method Display
        txtCreditCard = (TextView) findViewById(R.id.txtCreditCard);
        txtCashOnDelivery = (TextView) findViewById(R.id.txtCashOnDelivery);
        txtPaymentMessage = (TextView) findViewById(R.id.txtPaymentMessage);
        txtPaymentMessage.setVisibility(View.GONE);

        // Payment Option Layout
        relCashOnDelivery = (LinearLayout) findViewById(R.id.relCashOnDelivery);
        relGooglePay = (LinearLayout) findViewById(R.id.relGooglePay);
        relCashOnDelivery.setOnClickListener(this);
        relGooglePay.setOnClickListener(this);

        relCreditCard = (LinearLayout) findViewById(R.id.relCreditCard);
        relCreditCard.setOnClickListener(this);
        relKeyCardFACContainer = (RelativeLayout) findViewById(R.id.relKeyCardFACContainer);
        relKeyCardFACContainer.setOnClickListener(this);
        relKeyCardFACContainer.setVisibility(View.GONE);
        relVisaFACContainer = (RelativeLayout) findViewById(R.id.relVisaFACContainer);
        relVisaFACContainer.setOnClickListener(this);
        relVisaFACContainer.setVisibility(View.GONE);

        // Payment Option Page to different pages based on credit card and cash availability
        relContinue = (RelativeLayout) findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);

        relPlaceOrderContainer = (RelativeLayout) findViewById(R.id.relPlaceOrderContainer);
        relPlaceOrderContainer.setOnClickListener(this);

        progressbarfull = new Dialog(context);
        // A colour of 0 is fully transparent, so only the dialog layout shows. Clearing
        // FLAG_DIM_BEHIND keeps the screen behind it undimmed.
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature must come before setContentView, or Android throws for features
        // requested after content was added.
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Not cancelable, so Back cannot dismiss the progress dialog while a request is running.
        progressbarfull.setCancelable(false);

        // All payment options start hidden. Only the flag combinations handled in
        // handleLayoutBasedOnEnableOptions and the Google Pay check below make them visible again.
        relCashOnDelivery.setVisibility(View.GONE);
        relCreditCard.setVisibility(View.GONE);
        relGooglePay.setVisibility(View.GONE);

        // Google pay initialization based on Store Details
        paymentsClient = PaymentsUtil.createPaymentsClient(this, storeData);

        possiblyShowGooglePayButton();

        /* Payment Type Selection */
        if (storeData.getPayment_gateway().equals("stripe")) {
            CustomCardLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
            // This default can be overwritten by handleLayoutBasedOnEnableOptions below when only
            // card payment is enabled. This block must therefore run before that call.
            paymentType = STRIPE_GOOGLE_PAYMENT_TYPE;

            txtAddToCart.setText("PLACE YOUR ORDER");
            imgBasket.setImageResource(R.mipmap.ic_place_order);
            // The Stripe SDK reads the publishable key from PaymentConfiguration, so init must run
            // before SetupStripe.
            PaymentConfiguration.init(getApplicationContext(), storeData.getStripe_public_key());
            SetupStripe();
        }


        /*
         *  Payment Type visibility option based on shipping_method selected by user.
         *  Handles the layout based on the pickup or delivery option available (based on store details)
         */
        if (shipping_method.equals("delivery")) {
            txtCashOnDelivery.setText("Cash On Delivery");
            handleLayoutBasedOnEnableOptions(storeData.getDelivery_cod(), storeData.getDelivery_cc());
        } else {  // Pickup
            txtCashOnDelivery.setText("Pay at Pickup");
            handleLayoutBasedOnEnableOptions(storeData.getPickup_cod(), storeData.getPickup_cc());
        }

        /* Keyboard visibility - hides the continue button while the keyboard is shown */
        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {

            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    // The continue button is hidden while the keyboard is up and shown again when
                    // it closes.
                    relContinueContainer.setVisibility(View.GONE);
                } else {
                    relContinueContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        setKeyboardListener(onKeyboardVisibilityListener);


        // For Authorized payment gateway
        try {
            // Any mode other than "sandbox", including an empty one, selects the production
            // environment. A null mode throws inside the try, leaving apiClient null.
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                EnvironmentConfig.checkCreditCardMode(true);
                // The connection timeout is in milliseconds, so 4000 gives the client four seconds
                // to connect.
                apiClient = new AcceptSDKApiClient.Builder(context,
                        AcceptSDKApiClient.Environment.SANDBOX)
                        .connectionTimeout(4000)
                        .build();
            } else {
                EnvironmentConfig.checkCreditCardMode(false);
                apiClient = new AcceptSDKApiClient.Builder(context,
                        AcceptSDKApiClient.Environment.PRODUCTION)
                        .connectionTimeout(4000)
                        .build();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();

        }

        // This runs after the payment options are laid out, so Google Pay visibility depends only
        // on these store flags. Stripe stores need just allow_google_pay "1". Other gateways also
        // need a non-empty googlepay gateway id, and TextUtils.isEmpty treats null the same as "".
        if (storeData.getPayment_gateway().equals("stripe")) {
            if (storeData.getAllow_google_pay().equals("1")) {
                relGooglePay.setVisibility(View.VISIBLE);
            } else {
                relGooglePay.setVisibility(View.GONE);
            }

        } else {

            if (storeData.getAllow_google_pay().equals("1") && !TextUtils.isEmpty(storeData.getGooglepay_payment_gateway_id())) {
                relGooglePay.setVisibility(View.VISIBLE);
            } else {
                relGooglePay.setVisibility(View.GONE);
            }

        }
    }

    /* Keyboard visibility */
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;

    // call get Address List API Call
    private void setAddressList() {
        recAddressList.setVisibility(View.VISIBLE);

        // Loads the saved addresses asynchronously, and the lists are filled when the task
        // completes.
        GetAddressListAsync async = new GetAddressListAsync("");
        async.execute();
    }

    /**
     * Flags are compared as the strings "1" and "0". Any other combination matches no branch and
     * leaves every option hidden. A null flag throws.
     */
    private void handleLayoutBasedOnEnableOptions(String delivery_cod, String delivery_cc) {
        if (delivery_cod.equals("1") && delivery_cc.equals("1")) {
            relCashOnDelivery.setVisibility(View.VISIBLE);
            relCreditCard.setVisibility(View.VISIBLE);
            CustomCardLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            relContinue.setVisibility(View.VISIBLE);
            relPlaceOrderContainer.setVisibility(View.GONE);

        } else if (delivery_cod.equals("1") && delivery_cc.equals("0")) {
            relCashOnDelivery.setVisibility(View.VISIBLE);
            relCreditCard.setVisibility(View.GONE);
            relContinue.setVisibility(View.GONE);
            relPlaceOrderContainer.setVisibility(View.VISIBLE);
            // performClick goes through this activity's click handler, so the only available
            // option is selected without a tap.
            relCashOnDelivery.performClick();

        }
        /* COD  NO and Credit Card Enabled - Select the available options */
        else if (delivery_cod.equals("0") && delivery_cc.equals("1")) {
            relCashOnDelivery.setVisibility(View.GONE);
            relCreditCard.setVisibility(View.VISIBLE);
            if (storeData.getPayment_gateway().equals("stripe")) {
                paymentType = STRIPE_PAYMENT_TYPE;
            } else if (storeData.getPayment_gateway().equalsIgnoreCase("fac")) {
                paymentType = FAC;
            } else
                // For authorized payment gateway
                if (storeData.getAllow_authorize_net_iframe_for_app_flag().equals("1") && storeData.getPayment_gateway().equalsIgnoreCase("authorize.net")) {
                    paymentType = AUTHORIZE_NET;
                } else {
                    paymentType = "cc";
                }
            // paymentType is set before the click so the card option opens with the gateway
            // already decided.
            relCreditCard.performClick();
        }
        /* Both are not available - Payment is not available at this store */
        else if (delivery_cod.equals("0") && delivery_cc.equals("0")) {
            // Shown when neither cash nor card is enabled for the chosen shipping method. The
            // continue container is hidden so no order can proceed.
            txtPaymentMessage.setText("Payment is not available at this store. Please contact store at " + Utility.PhoneNoFormat(storeData.getStorePhoneNumber()));
            txtPaymentMessage.setVisibility(View.VISIBLE);
            relContinueContainer.setVisibility(View.GONE);
        }
    }

}
