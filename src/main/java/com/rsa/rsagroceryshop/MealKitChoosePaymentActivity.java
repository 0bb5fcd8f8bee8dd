/*
 * Runs the meal-kit checkout payment screen. It reads order, shipping and total details from the
 * launching intent, loads the customer's saved addresses, lets the user pick an address and a
 * payment route, then places the order on the server and charges it. Every route starts with
 * PlaceOrderAsync, whose success handler branches on paymentType: manual cards go to
 * CreditCardCCAsync, Authorize.Net Google Pay to CreditCardAsync, a Stripe card token to
 * SaveTransactionMealStripeAsync, and Stripe Google Pay to AogStripeCreateClientSecretKeyAsync
 * followed by a Stripe confirmation. Charge outcomes are recorded by a save-transaction task, and
 * a successful save clears the meal-kit cart and opens the confirmation screen. Most state lives
 * in activity fields that one step writes and a later step reads, so the tasks have to run in that
 * order.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rsa.rsagroceryshop.adapter.GetAddressListShippingAdapter;
import com.rsa.rsagroceryshop.adapter.MealkitGetAddressListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.googlepay.PaymentsUtil;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateCustomer;
import com.rsa.rsagroceryshop.models.AOGResponseStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.RequestCreditCard;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.RequestGetCompanySettingsByStoreGroup;
import com.rsa.rsagroceryshop.models.RequestGetMealKitClearList;
import com.rsa.rsagroceryshop.models.RequestMealKitSaveTransaction;
import com.rsa.rsagroceryshop.models.RequestMealkitDirectChargeCreditCard;
import com.rsa.rsagroceryshop.models.RequestMealkitPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseAogStripeCreateCustom;
import com.rsa.rsagroceryshop.models.ResponseContactList;
import com.rsa.rsagroceryshop.models.ResponseCreditCard;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseGooglePayTransaction;
import com.rsa.rsagroceryshop.models.ResponseMealKitPlaceOrder;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionConfig;
import com.stripe.android.PaymentSessionData;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.model.Token;
import com.stripe.android.view.BillingAddressFields;
import com.stripe.android.view.CardInputWidget;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import net.authorize.acceptsdk.AcceptSDKApiClient;
import net.authorize.acceptsdk.datamodel.common.Message;
import net.authorize.acceptsdk.datamodel.merchant.ClientKeyBasedMerchantAuthentication;
import net.authorize.acceptsdk.datamodel.transaction.CardData;
import net.authorize.acceptsdk.datamodel.transaction.EncryptTransactionObject;
import net.authorize.acceptsdk.datamodel.transaction.TransactionObject;
import net.authorize.acceptsdk.datamodel.transaction.TransactionType;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;
import net.authorize.acceptsdk.datamodel.transaction.response.EncryptTransactionResponse;
import net.authorize.acceptsdk.datamodel.transaction.response.ErrorTransactionResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Implements OnClickListener so that one onClick switch handles every view registered with
 * setOnClickListener(this). Implements EncryptTransactionCallback so the Accept SDK can report
 * card encryption results to onEncryptionFinished and onErrorReceived.
 */
public class MealKitChoosePaymentActivity extends AppCompatActivity implements OnClickListener, EncryptTransactionCallback {
    Context context;
    LinearLayout CustomCardLayout, linCreditCardContainer;
    /**
     * Accept SDK client built in initilaizeUI for the sandbox or production environment, chosen
     * from the store's authorize mode, with a 4000 ms connection timeout. The relContinue handler
     * rebuilds it when the hard-coded test card number is entered.
     */
    private AcceptSDKApiClient apiClient;
    /**
     * Authorize.Net login id and client key copied from store data at setup. They are replaced by
     * the store's test-info values when the test card path runs. prepareTransactionObject reads
     * both, and CreditCardAsync reads the login id.
     */
    private String API_LOGIN_ID;
    private String CLIENT_KEY;
    /**
     * progressbarfull blocks the screen while a Stripe card token is created.
     * paymentSessionProgressBar belongs to the PaymentSession listener and is also dismissed from
     * onActivityResult when a Stripe result comes back cancelled.
     */
    Dialog progressbarfull, paymentSessionProgressBar;
    RelativeLayout relContinue, relContinueContainer, relPlaceOrderContainer;
    TextView edtMonth, edtYear;
    ImageView imgBack;
    TextView txtPaymentMessage, txtOrderProcessMessage;
    ImageView radioStripe, radioCard, radioCOD;
    EditText edtCardNo, edtCVV;
    LinearLayout cardLayout;
    ImageView imgBasket;
    RelativeLayout relAddNewAddressContainer;
    RecyclerView recShippingList, recAddressList;
    CustomTextView txtAddToCart;
    TextView txFinalTotal;
    /**
     * Store configuration loaded from preferences. Its payment_gateway value ("stripe" or anything
     * else) selects the whole payment flow, and it also supplies Google Pay flags, sandbox modes
     * and merchant credentials.
     */
    ResponseGetAOGStoreDetails.Data storeData;
    String expirationDate;
    /**
     * The card fields below are filled only by areFormDetailsValid. CreditCardCCAsync,
     * prepareCardDataFromFields and MoveToNextBillingAddressScreen read them afterwards, so they
     * hold stale or null values until validation has run.
     */
    private String cardNumber;
    String cardCode;
    private String month;
    private String cvv;
    private String year;
    String shipping_method;
    /**
     * allList, shippingList and billingList are rebuilt on every successful address load.
     * billingList gets entries whose status equals "Billing" (ignoring case) and shippingList gets
     * all the others.
     */
    ArrayList<ResponseGetAddressList.Data> allList;
    ArrayList<ResponseGetAddressList.Data> shippingList;
    GetAddressListShippingAdapter getAddressListShippingAdapter;
    /**
     * Selection callback handed to the billing address adapter. The adapter calls it with a
     * position, the new checkbox state and an address type.
     */
    ChooseMealkitBillingAddressActivity.onItemClickListener onItemClickListener;
    MealkitGetAddressListAdapter getAddressListAdapter;
    ArrayList<ResponseGetAddressList.Data> billingList;
    String shipping_address_id, billing_address_id;
    /**
     * Transaction type sent to Authorize.Net by both credit-card tasks, so the charge is
     * authorized and captured in one request.
     */
    private final String TRANSACTION_TYPE = "authCaptureTransaction";
    /**
     * paymentType value for the Stripe card route. PlaceOrderAsync and
     * MoveToNextBillingAddressScreen map it to "stripe" in payment_method.
     */
    private final String STRIPE_PAYMENT_TYPE = "stripepay";
    int totalItems;
    /**
     * paymentConfirmSuccess and paymentFail are written by the Stripe payment-result callback in
     * onActivityResult and read when a SaveTransactionStripeAsync is constructed.
     */
    String paymentConfirmSuccess, paymentFail, shipping_day, shipping_date, shipping_time, shipping_method_data, cartId, from;
    String totalOrderAmount;
    /**
     * Google Pay PaymentData parsed with Gson. PlaceOrderAsync reads its billing address and
     * CreditCardAsync reads its tokenization data.
     */
    ResponseGooglePayTransaction responseGooglePayTransaction;
    /**
     * Ids chosen in the address lists, or empty when a choice is cleared. GetAddressListAsync uses
     * them to re-mark the chosen entries after a reload, and relContinue needs
     * selectedBillingAddId to be non-empty.
     */
    String selectedAddressId, selectedBillingAddId;
    /**
     * Static reference to the most recently created instance, assigned in initilaizeUI.
     */
    public static MealKitChoosePaymentActivity mealKitChoosePaymentActivity;
    /**
     * Order id returned by the place-order call and sent back in every save-transaction request.
     */
    String lastMealKitOrderId;
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    LinearLayout relGooglePay, relCreditCard, relStripe;
    /**
     * Request codes passed to AutoResolveHelper and matched in onActivityResult. They differ from
     * request code 2, which the add-address screen uses.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    private static final int LOAD_STRIPE_PAYMENT_DATA_REQUEST_CODE = 1001;
    private PaymentsClient paymentsClient;
    /**
     * Stripe client created in SetupStripe and again before card tokenization. It also confirms
     * PaymentIntents and parses their results in onActivityResult.
     */
    Stripe stripe;
    /**
     * Payment method chosen in Stripe's PaymentSession. It supplies billing details to
     * PlaceOrderAsync, its id to confirmPaymentFromStripe, and its JSON to
     * SaveTransactionStripeAsync.
     */
    PaymentMethod paymentMethodResponse;
    /**
     * Default paymentType for stores whose gateway is "stripe". PlaceOrderAsync maps it to
     * "stripe_with_google_pay".
     */
    private final String STRIPE_GOOGLE_PAYMENT_TYPE = "stripe_google_pay";
    /**
     * paymentType is overwritten from the intent in initilaizeUI and then by the payment-option
     * taps. The encryption callback sets mDataDescriptor and mDataValue. transactionId and orderId
     * are passed to the confirmation screen. clientSecret comes from the Stripe secret-key task.
     */
    String paymentType = "", mealCartId, billingAddress, billingCity, billingState, billingCountry, billingZip,
            mDataDescriptor, mDataValue, orderNote, contactMethod, orderPreferMobileNo, transactionId, customerId = "", orderId, clientSecret = "", shipping_timing_method;
    /**
     * Stripe card token id saved by the createCardToken success callback.
     * SaveTransactionMealStripeAsync sends it to the server.
     */
    public String stripeToken = "";
    /**
     * Result intent from the Stripe Google Pay sheet, kept until the PaymentIntent client secret
     * exists. onGooglePayResult replays it at that point.
     */
    public Intent googlePayResponse = null;
    /**
     * Address status compared case-insensitively to split the loaded addresses into billing and
     * shipping lists.
     */
    String Billing = "Billing";
    /**
     * Created only when SetupStripe runs while paymentType is not STRIPE_GOOGLE_PAYMENT_TYPE.
     */
    private PaymentSession paymentSession;
    /**
     * Set to true once a Stripe payment method has been created from Google Pay. From then on
     * onActivityResult passes results to stripe.onPaymentResult, and SaveTransactionStripeAsync
     * writes a shorter full-response text.
     */
    boolean googlePayStripe = false;
    TextView txtCashOnDelivery, txtCreditCard;
    /**
     * Order data returned by the place-order call. The Google Pay charge, the Stripe save tasks
     * and the retry dialogs read it.
     */
    ResponseMealKitPlaceOrder.Data responseMealKitPlaceOrderData;
    /**
     * The true initializer never shows, because initilaizeUI overwrites it with an intent extra
     * whose default is false.
     */
    boolean isAddressAvailable = true;
    LinearLayout linDeliveryContainer, linShippingContainer;
    /**
     * Order data for the direct card charge. PlaceOrderAsync sets it on the "cc" branch and every
     * SaveTransactionAsync constructor overwrites it. CreditCardCCAsync captures it when
     * constructed.
     */
    ResponseMealKitPlaceOrder.Data responseAOGPlaceOrderData;
    /**
     * Stays false until the asynchronous isReadyToPay check succeeds with true. Tapping Google Pay
     * before then shows the unavailable toast.
     */
    private boolean isGooglePayButtonAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_choose_payment);
        initilaizeUI();

    }

    /**
     * Reads intent extras and store data, binds views, registers click handlers and sets up the
     * gateways. storeData must be loaded first because nearly every later step branches on it.
     */
    private void initilaizeUI() {
        context = this;
        mealKitChoosePaymentActivity = this;
        storeData = PrefUtils.getStoreDetails(context);
        // When this extra is missing the default false applies, and the method ends by opening
        // AddNewAddress instead of loading the address list.
        isAddressAvailable = getIntent().getBooleanExtra("isAddressAvailable", false);
        paymentType = getIntent().getStringExtra("paymentType");
        shipping_method_data = getIntent().getStringExtra("shipping_method_data");
        cartId = getIntent().getStringExtra("cartId");
        linDeliveryContainer = (LinearLayout) findViewById(R.id.linDeliveryContainer);
        linShippingContainer = (LinearLayout) findViewById(R.id.linShippingContainer);
        // Both address sections stay hidden until GetAddressListAsync decides which one to show.
        linDeliveryContainer.setVisibility(View.GONE);
        linShippingContainer.setVisibility(View.GONE);


        txtAddToCart = (CustomTextView) findViewById(R.id.txtAddToCart);
        imgBasket = (ImageView) findViewById(R.id.imgBasket);
        recShippingList = (RecyclerView) findViewById(R.id.recShippingList);
        recShippingList.setLayoutManager(new LinearLayoutManager(this));
        recShippingList.setNestedScrollingEnabled(false);
        relAddNewAddressContainer = (RelativeLayout) findViewById(R.id.relAddNewAddressContainer);
        relAddNewAddressContainer.setOnClickListener(this);
        recAddressList = (RecyclerView) findViewById(R.id.recAddressList);
        recAddressList.setLayoutManager(new LinearLayoutManager(this));
        recAddressList.setNestedScrollingEnabled(false);
        from = getIntent().getStringExtra("from");
        API_LOGIN_ID = storeData.getMerchant_login_id();
        CLIENT_KEY = storeData.getClient_key();
        shipping_day = getIntent().getStringExtra("shipping_day");
        shipping_date = getIntent().getStringExtra("shipping_date");
        shipping_time = getIntent().getStringExtra("shipping_time");
        shipping_timing_method = getIntent().getStringExtra("shipping_timing_method");
        shipping_method = getIntent().getStringExtra("shipping_method");

        // The payments client must exist before the readiness check, which reports its answer
        // asynchronously through setGooglePayAvailable.
        paymentsClient = PaymentsUtil.createPaymentsClient(this, storeData);
        possiblyShowGooglePayButton();

        // Stripe stores default to Stripe Google Pay. PaymentConfiguration is initialized before
        // SetupStripe because SetupStripe reads the publishable key from it. Since paymentType is
        // already STRIPE_GOOGLE_PAYMENT_TYPE here, SetupStripe creates no PaymentSession on this
        // path.
        if (storeData.getPayment_gateway().equals("stripe")) {
            paymentType = STRIPE_GOOGLE_PAYMENT_TYPE;
            PaymentConfiguration.init(
                    getApplicationContext(),
                    storeData.getStripe_public_key()
            );
            SetupStripe();
        }
        mealCartId = getIntent().getStringExtra("mealCartId");
        totalOrderAmount = getIntent().getStringExtra("totalOrderAmount");
        orderNote = getIntent().getStringExtra("orderNote");
        orderPreferMobileNo = getIntent().getStringExtra("orderPreferMobileNo");
        contactMethod = getIntent().getStringExtra("contactMethod");
        // Defaults to 0 when the extra is absent.
        totalItems = getIntent().getIntExtra("totalItems", 0);

        relContinueContainer = (RelativeLayout) findViewById(R.id.relContinueContainer);
        cardLayout = (LinearLayout) findViewById(R.id.cardLayout);
        CustomCardLayout = (LinearLayout) findViewById(R.id.CustomCardLayout);
        linCreditCardContainer = (LinearLayout) findViewById(R.id.linCreditCardContainer);
        linCreditCardContainer.setVisibility(View.GONE);
        CustomCardLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txFinalTotal = (TextView) findViewById(R.id.txFinalTotal);
        // Builds the total label: the amount formatted by Utility, then the item count, so three
        // items end with " (3 Items)".
        txFinalTotal.setText(Utility.convertAmtToDecimalFormat(String.valueOf(totalOrderAmount)) + " (" + totalItems + " Items)");

        edtCardNo = (EditText) findViewById(R.id.edtCardNo);
        // Attaches the watcher that groups card digits in fours as the user types.
        setUpCreditCardEditText();
        edtMonth = (TextView) findViewById(R.id.edtMonth);
        edtMonth.setOnClickListener(this);
        edtYear = (TextView) findViewById(R.id.edtYear);
        edtYear.setOnClickListener(this);
        edtCVV = (EditText) findViewById(R.id.edtCVV);
        radioCOD = (ImageView) findViewById(R.id.radioCOD);
        radioCard = (ImageView) findViewById(R.id.radioCard);
        radioStripe = (ImageView) findViewById(R.id.radioStripe);
        txtOrderProcessMessage = (TextView) findViewById(R.id.txtOrderProcessMessage);
        txtOrderProcessMessage.setVisibility(View.GONE);
        txtCreditCard = (TextView) findViewById(R.id.txtCreditCard);
        txtCashOnDelivery = (TextView) findViewById(R.id.txtCashOnDelivery);

        txtPaymentMessage = (TextView) findViewById(R.id.txtPaymentMessage);
        txtPaymentMessage.setVisibility(View.GONE);
        relGooglePay = (LinearLayout) findViewById(R.id.relGooglePay);
        relGooglePay.setOnClickListener(this);
        relCreditCard = (LinearLayout) findViewById(R.id.relCreditCard);
        relCreditCard.setOnClickListener(this);
        relStripe = (LinearLayout) findViewById(R.id.relStripe);
        relStripe.setOnClickListener(this);
        relContinue = (RelativeLayout) findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);
        // The continue and place-order buttons stay hidden until a payment option is tapped. The
        // Google Pay row starts visible and is re-evaluated further down.
        relContinue.setVisibility(View.GONE);
        relPlaceOrderContainer = (RelativeLayout) findViewById(R.id.relPlaceOrderContainer);
        relPlaceOrderContainer.setOnClickListener(this);
        relPlaceOrderContainer.setVisibility(View.GONE);
        relGooglePay.setVisibility(View.VISIBLE);
        // Address selection callback. Type 1 refers to billingList and any other type to
        // shippingList. A checked box records the entry's id and an unchecked box clears it. The
        // entry's selected flag then takes the checkbox state, and every other entry is cleared,
        // so at most one id is marked before the adapter refreshes.
        setOnItemClickListener(new ChooseMealkitBillingAddressActivity.onItemClickListener() {
            @Override
            public void chooseAddress(int position, boolean checkbox, int adressType) {
                if (adressType == 1) {
                    if (checkbox) {
                        // These billing fields feed the BillTo block of CreditCardCCAsync.
                        // Clearing the selection resets only selectedBillingAddId, so they keep
                        // the last chosen address.
                        selectedBillingAddId = billingList.get(position).getAddress_id();
                        billingAddress = billingList.get(position).getAddress_1();
                        billingCity = billingList.get(position).getCity();
                        billingState = billingList.get(position).getState();
                        billingZip = billingList.get(position).getZip_code();
                        billingCountry = billingList.get(position).getCountry();
                    } else {
                        selectedBillingAddId = "";
                    }


                    if (billingList != null && billingList.size() > 0) {

                        for (int i = 0; i < billingList.size(); i++) {
                            // Matching is by address id, not index, so every entry sharing the
                            // chosen id takes the checkbox state.
                            if (billingList.get(i).getAddress_id().equals(billingList.get(position).getAddress_id())) {
                                billingList.get(i).setSelected(checkbox);
                            } else {
                                billingList.get(i).setSelected(false);
                            }
                        }
                        getAddressListAdapter.refreshData(billingList);
                    }
                } else {
                    if (checkbox) {
                        selectedAddressId = shippingList.get(position).getAddress_id();
                    } else {
                        selectedAddressId = "";
                    }

                    if (shippingList != null && shippingList.size() > 0) {

                        for (int i = 0; i < shippingList.size(); i++) {
                            if (shippingList.get(i).getAddress_id().equals(shippingList.get(position).getAddress_id())) {
                                shippingList.get(i).setSelected(checkbox);
                            } else {
                                shippingList.get(i).setSelected(false);
                            }
                        }
                        getAddressListShippingAdapter.refreshData(shippingList);
                    }
                }
            }

        });
        // With no saved address, AddNewAddress opens at once with newAddress set. Its result comes
        // back under request code 2 in onActivityResult.
        if (isAddressAvailable) {
            setAddressList();
        } else {
            Intent intent = new Intent(context, AddNewAddress.class);
            intent.putExtra("from", "");
            intent.putExtra("newAddress", true);
            startActivityForResult(intent, 2);
        }
        // Hides the bottom continue container while the keyboard is judged open, and shows it
        // again when the keyboard closes.
        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    relContinueContainer.setVisibility(View.GONE);
                } else {
                    relContinueContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // Must come after setOnKeyboardVisibilityListener. The field's current value is passed
        // here and captured by the layout listener, so an earlier call would pass null.
        setKeyboardListener(onKeyboardVisibilityListener);
        // Stripe stores show Google Pay only when allow_google_pay is "1". Other stores also need
        // a non-empty Google Pay gateway id.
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
        // The environment follows authorize_mode: "sandbox" selects SANDBOX and any other value
        // selects PRODUCTION. A NullPointerException, for example from a null mode, is logged, and
        // apiClient keeps its previous value.
        try {
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                EnvironmentConfig.checkCreditCardMode(true);
                apiClient = new AcceptSDKApiClient.Builder(context, AcceptSDKApiClient.Environment.SANDBOX)
                        .connectionTimeout(4000) // result in milliseconds
                        .build();
            } else {
                EnvironmentConfig.checkCreditCardMode(false);
                apiClient = new AcceptSDKApiClient.Builder(context, AcceptSDKApiClient.Environment.PRODUCTION)
                        .connectionTimeout(4000) // result in milliseconds
                        .build();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the billing list and loads all addresses with an empty status filter.
     */
    private void setAddressList() {
        recAddressList.setVisibility(View.VISIBLE);
        new GetAddressListAsync("").execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtMonth:
                setMonthDropdown();
                break;

            case R.id.edtYear:
                setYearDropdown();
                break;

            case R.id.imgBack:
                onBackPressed();
                break;
            // Opens the add-address screen under request code 2 without the newAddress flag. A
            // result of 2 reloads the list.
            case R.id.relAddNewAddressContainer:
                Intent intent = new Intent(context, AddNewAddress.class);
                intent.putExtra("from", "");
                startActivityForResult(intent, 2);
                break;
            // Continue: paymentType "cc" validates the manual card fields. Every other type
            // tokenizes the Stripe card widget. Both paths require a chosen billing address.
            case R.id.relContinue:
                if (paymentType.equals("cc")) {
                    // Validation also copies the card number, month, year and CVV into fields that
                    // the charge request reads later.
                    if (!areFormDetailsValid()) {
                        return;
                    }
                    // A null or empty billing list opens a dialog that leads to AddNewAddress. A
                    // list with nothing selected only asks the user to choose.
                    if (billingList == null) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                        return;
                    } else {
                        if (billingList.size() == 0) {
                            showNewAddressInfoDialog(context, "Please add billing address");
                            return;
                        } else {
                            if (TextUtils.isEmpty(selectedBillingAddId)) {
                                AlertUtil.showInfoDialog(context, "Please choose a billing address");
                                return;
                            }
                        }
                    }


                    // Test card path. When the entered number equals the hard-coded one and the
                    // store's test info enables test card orders, the order note changes, the
                    // Accept SDK client is rebuilt for the test mode, and the test merchant
                    // credentials replace the live ones in memory and in the store details written
                    // back through PrefUtils.
                    if (cardNumber.equals("4111111111111111") && storeData.getAuthorize_test_info().getEnable_test_creditcard_orders().equals("1")) {
                        orderNote = "Testing order";
                        try {
                            if (storeData.getAuthorize_test_info().getAuthorize_mode().equalsIgnoreCase("sandbox")) {
                                EnvironmentConfig.checkCreditCardMode(true);
                                apiClient = new AcceptSDKApiClient.Builder(context, AcceptSDKApiClient.Environment.SANDBOX)
                                        .connectionTimeout(4000) // result in milliseconds
                                        .build();
                            } else {
                                EnvironmentConfig.checkCreditCardMode(false);
                                apiClient = new AcceptSDKApiClient.Builder(context, AcceptSDKApiClient.Environment.PRODUCTION)
                                        .connectionTimeout(4000) // result in milliseconds
                                        .build();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        API_LOGIN_ID = storeData.getAuthorize_test_info().getMerchant_login_id();
                        CLIENT_KEY = storeData.getAuthorize_test_info().getClient_key();
                        storeData.setMerchant_login_id(storeData.getAuthorize_test_info().getMerchant_login_id());
                        storeData.setMerchant_transaction_key(storeData.getAuthorize_test_info().getMerchant_transaction_key());
                        PrefUtils.setStoreDetails(context, storeData);
                    }
                    // For any other card, the order is blocked only when both the merchant login
                    // id and the transaction key are empty.
                    if (!cardNumber.equals("4111111111111111")) {
                        if (TextUtils.isEmpty(storeData.getMerchant_login_id()) && TextUtils.isEmpty(storeData.getMerchant_transaction_key())) {
                            AlertUtil.showInfoDialog(context, "Please setup merchant details first.");
                            return;
                        }
                    }

                    // Creates the order. Its success handler sees paymentType "cc" and charges the
                    // card with CreditCardCCAsync.
                    new PlaceOrderAsync().execute();
                } else {
                    if (billingList == null) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                        return;
                    } else {
                        if (billingList.size() == 0) {
                            showNewAddressInfoDialog(context, "Please add billing address");
                            return;
                        } else {
                            if (TextUtils.isEmpty(selectedBillingAddId)) {
                                AlertUtil.showInfoDialog(context, "Please choose a billing address");
                                return;
                            }
                        }
                    }
                    // getCard returns null when the widget does not hold a complete, valid card.
                    // That case only shows the invalid-card message.
                    CardInputWidget cardInputWidget = findViewById(R.id.cardInputWidget);
                    Card card = cardInputWidget.getCard();
                    if (!(card == null)) {
                        // A non-cancelable progress dialog covers the screen while Stripe creates
                        // the token.
                        progressbarfull = new Dialog(context);
                        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressbarfull.setContentView(R.layout.full_process_dialog);
                        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        progressbarfull.setCancelable(false);
                        progressbarfull.show();
                        // Uses the publishable key that PaymentConfiguration.init stored earlier
                        // in initilaizeUI.
                        stripe = new Stripe(getApplicationContext(),
                                PaymentConfiguration.getInstance(getApplicationContext()).getPublishableKey());

                        stripe.createCardToken(card, new ApiResultCallback<Token>() {
                            @Override
                            public void onSuccess(@NonNull Token token) {
                                if (progressbarfull != null) {
                                    try {
                                        progressbarfull.dismiss();
                                        progressbarfull = null;
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                    } catch (final Error e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The token id goes into the activity field. When paymentType is
                                // STRIPE_PAYMENT_TYPE, the order placed next forwards it through
                                // SaveTransactionMealStripeAsync.
                                String stripeToken = token.getId();
                                MealKitChoosePaymentActivity.this.stripeToken = stripeToken;
                                new PlaceOrderAsync().execute();
                            }

                            // A tokenization error only removes the progress dialog, and the user
                            // stays on the form.
                            public void onError(@NonNull Exception error) {
                                if (progressbarfull != null) {
                                    try {
                                        progressbarfull.dismiss();
                                        progressbarfull = null;
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                    } catch (final Error e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        areFtripeFormDetailsValid();
                    }

                }
                break;
            // Card option. Stripe stores get STRIPE_PAYMENT_TYPE and the Stripe widget layout.
            // Other stores get "cc" and the custom number, month, year and CVV fields. Either way
            // the continue button appears and the card radio is marked.
            case R.id.relCreditCard:
                if (storeData.getPayment_gateway().equals("stripe")) {
                    paymentType = STRIPE_PAYMENT_TYPE;
                    linCreditCardContainer.setVisibility(View.VISIBLE);
                    CustomCardLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    txtAddToCart.setText("PLACE YOUR ORDER");
                    imgBasket.setImageResource(R.mipmap.ic_place_order);
                } else {
                    txtAddToCart.setText("PLACE YOUR ORDER");
                    imgBasket.setImageResource(R.mipmap.ic_place_order);
                    paymentType = "cc";
                    linCreditCardContainer.setVisibility(View.VISIBLE);
                    CustomCardLayout.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.GONE);
                }
                relContinue.setVisibility(View.VISIBLE);
                relPlaceOrderContainer.setVisibility(View.GONE);
                radioStripe.setImageResource(R.mipmap.ic_address_unchecked);
                radioCard.setImageResource(R.mipmap.ic_time_selected);
                radioCOD.setImageResource(R.mipmap.ic_address_unchecked);

                break;
            // Google Pay option. Without a successful readiness check it only shows a toast. A
            // non-Stripe store without a gateway id shows "Coming soon..". Otherwise it picks the
            // Stripe or Authorize.Net Google Pay type and shows the place-order button. The
            // radioCOD image marks this row as selected.
            case R.id.relGooglePay:
                txtAddToCart.setText("PLACE YOUR ORDER");
                imgBasket.setImageResource(R.mipmap.ic_place_order);
                if (!isGooglePayButtonAvailable) {
                    relPlaceOrderContainer.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.googlepay_status_unavailable, Toast.LENGTH_LONG).show();
                } else {
                    if (!storeData.getPayment_gateway().equals("stripe") && TextUtils.isEmpty(storeData.getGooglepay_payment_gateway_id())) {
                        AlertUtil.showInfoDialog(context, "Coming soon..");
                    } else {
                        if (storeData.getPayment_gateway().equals("stripe")) {
                            paymentType = STRIPE_GOOGLE_PAYMENT_TYPE;
                        } else {
                            paymentType = "googlepay";
                        }

                        relPlaceOrderContainer.setVisibility(View.VISIBLE);

                    }
                }
                relContinue.setVisibility(View.GONE);
                linCreditCardContainer.setVisibility(View.GONE);
                CustomCardLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                radioStripe.setImageResource(R.mipmap.ic_address_unchecked);
                radioCard.setImageResource(R.mipmap.ic_address_unchecked);
                radioCOD.setImageResource(R.mipmap.ic_time_selected);
                break;
            // Place order. Authorize.Net Google Pay opens the Google Pay sheet when a gateway id
            // exists. Stripe Google Pay re-initializes PaymentConfiguration and opens the sheet
            // under the Stripe request code, which also requires a gateway id. Any other type
            // creates the order directly.
            case R.id.relPlaceOrderContainer:
                Log.v("TAG", "relPlaceOrderContainer");
                if (paymentType.equals("googlepay")) {
                    Log.v("TAG", "relPlaceOrderContainer 1");
                    if (!TextUtils.isEmpty(storeData.getGooglepay_payment_gateway_id())) {
                        HandleGooglePay(false);
                    } else {
                        AlertUtil.showInfoDialog(context, "Coming soon..");
                    }
                } else if (paymentType.equals(STRIPE_GOOGLE_PAYMENT_TYPE)) {
                    Log.v("TAG", "relPlaceOrderContainer 1");
                    PaymentConfiguration.init(
                            getApplicationContext(),
                            storeData.getStripe_public_key()
                    );
                    if (!TextUtils.isEmpty(storeData.getGooglepay_payment_gateway_id())) {
                        HandleGooglePay(true);
                    } else {
                        AlertUtil.showInfoDialog(context, "Coming soon..");
                    }

                } else {
                    if (paymentType.equals(STRIPE_PAYMENT_TYPE)) {
                        // Shows the processing message for the Stripe card route before the order
                        // is created.
                        txtOrderProcessMessage.setVisibility(View.VISIBLE);
                        new PlaceOrderAsync().execute();
                    } else {
                        new PlaceOrderAsync().execute();
                    }

                }
                break;
            // Sets paymentType to "stripe", which matches none of the named branches in
            // PlaceOrderAsync or MoveToNextBillingAddressScreen, so those take their fallback
            // paths.
            case R.id.relStripe:
                paymentType = "stripe";
                relContinue.setVisibility(View.VISIBLE);
                relPlaceOrderContainer.setVisibility(View.GONE);
                CustomCardLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                radioStripe.setImageResource(R.mipmap.ic_time_selected);
                radioCard.setImageResource(R.mipmap.ic_address_unchecked);
                radioCOD.setImageResource(R.mipmap.ic_address_unchecked);
                break;
        }
    }

    /**
     * Only shows the invalid-card message. It is called when the Stripe widget yields no card.
     */
    private void areFtripeFormDetailsValid() {
        AlertUtil.showInfoDialog(context, "Please enter valid card information");
    }

    /**
     * Year-only picker covering the current year through 25 years ahead. It writes a four-digit
     * year, which meets MIN_YEAR_LENGTH.
     */
    private void setYearDropdown() {
        final Calendar today = Calendar.getInstance();
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                edtYear.setText(Integer.toString(selectedYear));
            }
        }, today.get(Calendar.YEAR), 0);
        builder.showYearOnly().
                setYearRange(today.get(Calendar.YEAR), today.get(Calendar.YEAR) + 25)
                .build().show();
    }

    private void setMonthDropdown() {
        Calendar today = Calendar.getInstance();
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                // Picker months are zero-based; show them as two digits
                int month = selectedMonth + 1;
                String selectedText;
                // Pads single digits, so picker index 2 becomes month 3 and shows "03", while
                // index 11 becomes "12". validateFields requires the two-digit form.
                String value_str = Integer.toString(month);
                int value_int = value_str.length();
                if (value_int == 1) {
                    selectedText = "0" + value_str;
                } else {
                    selectedText = Integer.toString(month);
                }
                edtMonth.setText(selectedText);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        builder.showMonthOnly().build().show();

    }

    /**
     * Packs the login id, client key and card fields into an Accept SDK encryption request. The
     * card fields are set only after areFormDetailsValid has run.
     */
    private EncryptTransactionObject prepareTransactionObject() {
        ClientKeyBasedMerchantAuthentication merchantAuthentication = ClientKeyBasedMerchantAuthentication.
                createMerchantAuthentication(API_LOGIN_ID, CLIENT_KEY);

        return TransactionObject.createTransactionObject(
                TransactionType.SDK_TRANSACTION_ENCRYPTION)
                .cardData(prepareCardDataFromFields())
                .merchantAuthentication(merchantAuthentication)
                .build();
    }

    /**
     * On successful encryption, stores the opaque descriptor and value that
     * MoveToNextBillingAddressScreen passes on, then reloads the address list.
     */
    @Override
    public void onEncryptionFinished(EncryptTransactionResponse encryptionResponse) {
        hideSoftKeyboard();
        hideProgressBar();
        mDataDescriptor = encryptionResponse.getDataDescriptor();
        mDataValue = encryptionResponse.getDataValue();
        new GetAddressListAsync("").execute();
        Log.v("TAG", "DataDescriptor : " + encryptionResponse.getDataDescriptor());

    }

    @Override
    public void onErrorReceived(ErrorTransactionResponse errorResponse) {
        hideSoftKeyboard();
        hideProgressBar();
        Message error = errorResponse.getFirstErrorMessage();
        // Error code E00007 triggers a lookup of the store's support contact.
        // GetGlobalContactSettingsAsync builds the message from the result and falls back to this
        // error's code and text.
        if (error.getMessageCode().equals("E00007")) {
            new GetGlobalContactSettingsAsync(error).execute();
        } else {
            String errorInfo = getString(R.string.code) + error.getMessageCode() + "\n" +
                    getString(R.string.message) + error.getMessageText();
            AlertUtil.showInfoDialog(context, "2131755177\n" + errorInfo);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Hiding needs a focused view's window token, so nothing happens when no view has focus.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void hideProgressBar() {
    }

    /**
     * Strips the grouping spaces, so "4242 4242 4242 4242" yields 16 digits. It then checks for an
     * empty number, month, year and CVV in that order, stops at the first gap, and passes the rest
     * to validateFields.
     */
    private boolean areFormDetailsValid() {
        cardNumber = edtCardNo.getText().toString().replace(" ", "");
        month = edtMonth.getText().toString();
        cvv = edtCVV.getText().toString();
        year = edtYear.getText().toString();

        if (TextUtils.isEmpty(cardNumber)) {
            edtCardNo.setError("Please enter card number");
            edtCardNo.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(month)) {
            AlertUtil.showInfoDialog(context, "Please select month");
            return false;
        }
        if (TextUtils.isEmpty(year)) {
            AlertUtil.showInfoDialog(context, "Please select year");
            return false;
        }
        if (TextUtils.isEmpty(cvv)) {
            edtCVV.setError("Please enter cvv");
            edtCVV.requestFocus();
            return false;
        }
        year = edtYear.getText().toString();
        return validateFields();
    }

    /**
     * Reports true when any card field is an empty string. A null field is skipped, so null counts
     * as not empty.
     */
    private boolean isEmptyField() {
        if (cardNumber != null) {
            if (cardNumber.isEmpty()) {
                return true;
            }
        }
        if (month != null) {
            if (month.isEmpty()) {
                return true;
            }
        }
        if (year != null) {
            if (year.isEmpty()) {
                return true;
            }
        }
        if (cvv != null) {
            if (cvv.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the card number length (13 to 16 digits), month range and width, year width and CVV
     * minimum in that order, and stops at the first failure with an error on that field. The CVV
     * has no upper bound here.
     */
    private boolean validateFields() {
        if (cardNumber.length() < MIN_CARD_NUMBER_LENGTH) {
            edtCardNo.requestFocus();
            edtCardNo.setError(getString(R.string.invalid_card_number));
            return false;
        }
        if (cardNumber.length() > MAX_CARD_NUMBER_LENGTH) {
            edtCardNo.requestFocus();
            edtCardNo.setError(getString(R.string.invalid_card_number_length));
            return false;
        }

        // The month text comes only from the picker, which writes "01" to "12". Parsing any other
        // text would throw NumberFormatException.
        Integer month_int = Integer.parseInt(month);
        if (month_int < 1 || month_int > 12) {
            edtMonth.requestFocus();
            edtMonth.setError(getString(R.string.invalid_month));
            return false;
        }
        if (month.length() < MIN_MONTH_LENGTH) {
            edtMonth.requestFocus();
            edtMonth.setError(getString(R.string.two_digit_month));
            return false;
        }

        if (year.length() < MIN_YEAR_LENGTH) {
            edtYear.requestFocus();
            edtYear.setError(getString(R.string.invalid_year));
            return false;
        }
        if (cvv.length() < MIN_CVV_LENGTH) {
            edtCVV.requestFocus();
            edtCVV.setError(getString(R.string.invalid_cvv));
            return false;
        }
        return true;
    }

    /**
     * Formats the card field into four-digit groups as the user types, keeping the cursor in place
     * across inserted or removed spaces.
     */
    private void setUpCreditCardEditText() {
        edtCardNo.addTextChangedListener(new TextWatcher() {
            private boolean spaceDeleted;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                CharSequence charDeleted = s.subSequence(start, start + count);
                // Records whether the span being replaced is exactly one space. afterTextChanged
                // then moves the cursor one extra step back.
                spaceDeleted = " ".equals(charDeleted.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher removes itself while it rewrites the text, because setText would
                // otherwise re-enter afterTextChanged without end.
                edtCardNo.removeTextChangedListener(this);
                int cursorPosition = edtCardNo.getSelectionStart();
                String withSpaces = formatText(editable);
                edtCardNo.setText(withSpaces);
                // Shifts the cursor by the number of spaces formatting added or removed. Typing
                // the fifth digit of "1234" gives "1234 5", and the cursor moves from 5 to 6.
                edtCardNo.setSelection(cursorPosition + (withSpaces.length() - editable.length()));
                // Deleting only the space in "1234 5678" leaves "12345678", which formats back to
                // "1234 5678". The cursor moves from 4 to 5 and then back to 4, so it lands just
                // before the restored space.
                if (spaceDeleted) {
                    edtCardNo.setSelection(edtCardNo.getSelectionStart() - 1);
                    spaceDeleted = false;
                }
                edtCardNo.addTextChangedListener(this);
            }

            // Keeps digits only and puts a space before every fourth digit after the first group,
            // so "1234567890" becomes "1234 5678 90".
            private String formatText(CharSequence text) {
                StringBuilder formatted = new StringBuilder();
                int count = 0;
                for (int i = 0; i < text.length(); ++i) {
                    if (Character.isDigit(text.charAt(i))) {
                        if (count % 4 == 0 && count > 0)
                            formatted.append(" ");
                        formatted.append(text.charAt(i));
                        ++count;
                    }
                }
                return formatted.toString();
            }
        });
    }

    private CardData prepareCardDataFromFields() {

        // Builds Accept SDK card data from the validated number, month and year, plus the CVV.
        CardData.Builder cardData = new CardData.Builder(cardNumber, month, year);
        cardData.cvvCode(cvv);
        return cardData.build();
    }

    /**
     * Listener
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Set the keyboard visibility change event listener.
     *
     * @param listener The callback listener.
     */
    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.onKeyboardVisibilityListener = listener;
    }

    /**
     * Set the keyboard visibility change event listener.
     *
     * @param listener The callback listener.
     */
    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
        // Watches global layout changes on the first child of the content view and treats a large
        // gap between the root height and the visible frame as an open keyboard.
        final View parentView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so the first reported change can only be the keyboard opening.
            private boolean wasOpened;

            private final int DefaultKeyboardDP = 100;

            // Lollipop includes button bar in the root. Add height of button bar (48dp) to maxDiff
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            private final Rect visibleDisplayFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                // Convert the dp to pixels.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());

                // Conclude whether the keyboard is shown or not.
                parentView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
                // The visible frame shrinks while the keyboard covers the window, so this
                // difference is roughly the keyboard height.
                int heightDiff = parentView.getRootView().getHeight() - (visibleDisplayFrame.bottom - visibleDisplayFrame.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Only transitions are reported. Layout passes that keep the same state return
                // early.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                wasOpened = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }

    /**
     * Bounds applied by validateFields. The month and year values are minimum text widths, not
     * numeric limits.
     */
    private static final int MIN_CARD_NUMBER_LENGTH = 13, MAX_CARD_NUMBER_LENGTH = 16,
            MIN_MONTH_LENGTH = 2, MIN_YEAR_LENGTH = 4, MIN_CVV_LENGTH = 3;

    /**
     * Non-cancelable message dialog whose OK button always finishes the given activity. The exact
     * session-expired text sends the user to LoginActivity in a cleared task. Any other text
     * resets the current tab and cart count and opens MainActivity in a cleared task. The context
     * must be an Activity that is not finishing, or the dialog is not shown.
     */
    public void showInfoDialogWithFinishActivity(final Context context, final String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (message.equalsIgnoreCase("Your session has expired. Please login again.")) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else {
                    ((Activity) context).finish();
                    Utility.currentSelectTab = 0;
                    Utility.TOTAL_CART_ITEMS = 0;
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
        });
        if ((!dialog.isShowing()) && (!((Activity) context).isFinishing()))
            dialog.show();
    }

    /**
     * Non-cancelable dialog whose OK button opens AddNewAddress under request code 2.
     * onActivityResult reloads the address list when that screen returns result 2.
     */
    private void showNewAddressInfoDialog(final Context context, final String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                Intent intent = new Intent(context, AddNewAddress.class);
                intent.putExtra("from", "");
                startActivityForResult(intent, 2);
            }
        });
        if ((!dialog.isShowing()) && (!((Activity) context).isFinishing()))
            dialog.show();
    }

    /**
     * Address selection callback type of this activity. The field and setter use
     * ChooseMealkitBillingAddressActivity's interface of the same shape.
     */
    public interface onItemClickListener {
        public void chooseAddress(int position, boolean checkbox, int addressType);
    }

    public void setOnItemClickListener(ChooseMealkitBillingAddressActivity.onItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * Passes the checkout state to the billing address screen. paymentType is mapped to the server
     * names that PlaceOrderAsync also uses, and the expiry is sent as year-month, so year "2027"
     * and month "03" give "2027-03".
     */
    public void MoveToNextBillingAddressScreen(boolean isAddressAva) {
        Intent intent = new Intent(context, ChooseMealkitBillingAddressActivity.class);
        intent.putExtra("from", "");
        intent.putExtra("mealCartId", mealCartId);
        intent.putExtra("totalOrderAmount", totalOrderAmount);
        String paymType = "";
        if (paymentType.equals("cc")) {
            paymType = "authorize.net";
        } else if (paymentType.equals(STRIPE_PAYMENT_TYPE)) {
            paymType = "stripe";
        } else if (paymentType.equals("googlepay")) {
            paymType = "authorize_with_google_pay";
        } else if (paymentType.equals(STRIPE_GOOGLE_PAYMENT_TYPE)) {
            paymType = "stripe_with_google_pay";
        }
        intent.putExtra("paymentType", paymType);
        intent.putExtra("mDataDescriptor", mDataDescriptor);
        intent.putExtra("mDataValue", mDataValue);
        intent.putExtra("cardNumber", cardNumber);
        intent.putExtra("expirationDate", year + "-" + month);
        intent.putExtra("cardCode", cvv);
        intent.putExtra("orderNote", orderNote);
        intent.putExtra("shipping_day", shipping_day);
        intent.putExtra("shipping_date", shipping_date);
        intent.putExtra("shipping_time", shipping_time);
        intent.putExtra("shipping_method", shipping_method);
        intent.putExtra("shipping_timing_method", shipping_timing_method);
        intent.putExtra("orderPreferMobileNo", orderPreferMobileNo);
        intent.putExtra("contactMethod", contactMethod);
        intent.putExtra("isAddressAvailable", isAddressAva);
        startActivity(intent);
    }

    /**
     * Fetches the member's saved addresses for the current store and fills the billing and
     * shipping lists. Requests are built from the logged-in user in preferences, plus the given
     * status filter.
     */
    public class GetAddressListAsync extends BaseRestAsyncTask<Void, ResponseGetAddressList> {
        Dialog progressbarfull;
        RequestGetAddressList requestGetAddressList;
        boolean isInBackgroundAPI;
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
            return PetesFreshApiService.getInstance().aogCustomerAddressList(requestGetAddressList);

        }

        /**
         * The retry dialog (code 1) runs the address load again. The error dialog appears only
         * when this task's progress dialog was still present.
         */
        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    showConfirmDialogWhileApiError(context, errorMessage, 1);
                }
            }
        }

        @Override
        public void onSuccess(ResponseGetAddressList response) {
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // On a success status with data, every address is marked again if its id matches a
            // stored selection, so choices survive a reload after adding an address. Each address
            // then goes to the billing or shipping list by its status.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null && response.getData().size() > 0) {
                    allList = response.getData();
                    billingList = new ArrayList<>();
                    shippingList = new ArrayList<>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        ResponseGetAddressList.Data item = response.getData().get(i);
                        if (!TextUtils.isEmpty(selectedAddressId) && item.getAddress_id().equals(selectedAddressId)) {
                            item.setSelected(true);
                        }
                        if (!TextUtils.isEmpty(selectedBillingAddId) && item.getAddress_id().equals(selectedBillingAddId)) {
                            item.setSelected(true);
                        }
                        if (item.getStatus().equalsIgnoreCase(Billing)) {
                            billingList.add(item);
                        } else {
                            shippingList.add(item);
                        }
                    }
                }
                // The billing adapter is created once and refreshed on later loads.
                if (billingList.size() > 0) {
                    linDeliveryContainer.setVisibility(View.VISIBLE);
                    if (getAddressListAdapter == null) {
                        getAddressListAdapter = new MealkitGetAddressListAdapter(context, billingList, onItemClickListener);
                        recAddressList.setAdapter(getAddressListAdapter);
                    } else {
                        getAddressListAdapter.refreshData(billingList);
                    }
                } else {
                    linDeliveryContainer.setVisibility(View.GONE);
                }
                if (shippingList.size() > 0) {
                    linShippingContainer.setVisibility(View.VISIBLE);
                    // The shipping adapter is only refreshed if it already exists. This task
                    // creates only the billing adapter.
                    if (getAddressListShippingAdapter != null) {
                        getAddressListShippingAdapter.refreshData(shippingList);
                    }
                } else {
                    linShippingContainer.setVisibility(View.GONE);
                }
                // A "timeslot" origin shows only the shipping section. Any other origin shows only
                // billing. When the needed list is empty, the user is prompted to add an address.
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
                // A non-success status reacts only to the exact "Customer address data not found."
                // message. Delivery orders without a shipping list ask for a shipping address, a
                // missing billing list asks for a billing one, and otherwise the message is shown.
                // Exceptions, such as a null shipping_method, are logged.
                try {
                    if (response.getMessage() != null && response.getMessage().equalsIgnoreCase("Customer address data not found.")) {
                        if (shipping_method.equals("delivery") && shippingList == null) {
                            showNewAddressInfoDialog(context, "Please add shipping address");
                        } else {
                            if (billingList == null) {
                                showNewAddressInfoDialog(context, "Please add billing address");
                            } else {
                                AlertUtil.showInfoDialog(context, response.getMessage());
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Clears the meal-kit cart on the server after a payment has been saved as successful. On
     * success it opens the order confirmation with the transaction and order ids and resets the
     * local cart count and stored cart id.
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        Dialog progressbarfull;
        RequestGetMealKitClearList requestGetMealKitClearList = new RequestGetMealKitClearList();

        public ClearCartAsync() {
            requestGetMealKitClearList.setMeal_cart_id(mealCartId);
            requestGetMealKitClearList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetMealKitClearList.setRsa_client_id(getString(R.string.client_id));
            requestGetMealKitClearList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetMealKitClearList.setDevice_type(Utility.device_type);
            requestGetMealKitClearList.setVersion(Utility.getAppVersion());

        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogClearMealKitCart(requestGetMealKitClearList);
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
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                // Retry code 4 runs the cart clear again.
                showConfirmDialogWhileApiError(context, errorMessage, 4);
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }

            }
            // transactionId and orderId were set when the charge succeeded, because this task only
            // starts after a successful save.
            if (response.getStatus().equalsIgnoreCase("success")) {
                Intent intent = new Intent(context, MealkitOrderConfirmationActivity.class);
                intent.putExtra("transactionId", transactionId);
                intent.putExtra("orderNo", orderId);
                intent.putExtra("shipping_date", shipping_date);
                intent.putExtra("shipping_time", shipping_time);
                intent.putExtra("shipping_method", shipping_method);
                intent.putExtra("shipping_timing_method", shipping_timing_method);
                startActivity(intent);

                Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
                PrefUtils.setPrefMealKitCartId(context, "");

            } else {
                if (!TextUtils.isEmpty(response.getMessage())) {
                    AlertUtil.showInfoDialog(context, response.getMessage());
                }
            }
        }

    }

    /**
     * Non-cancelable error dialog. "Try Again" restarts the step named by the code: 1 address
     * list, 2 place order, 3 Google Pay charge through Authorize.Net, 4 cart clear, 5 direct card
     * charge, 6 Stripe client secret. "OK" only closes it, except for the two charge codes.
     */
    public void showConfirmDialogWhileApiError(final Context context, final String message, final int code) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        dialog.setCancelable(false);
        TextView btnSave = (TextView) dialog.findViewById(R.id.btnSave);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        btnSave.setText("Try Again");
        btnCancel.setText("OK");

        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (code == 1) {
                    new GetAddressListAsync("").execute();
                } else if (code == 2) {
                    new PlaceOrderAsync().execute();
                } else if (code == 3) {
                    new CreditCardAsync().execute();
                } else if (code == 4) {
                    new ClearCartAsync().execute();
                } else if (code == 5) {
                    new CreditCardCCAsync().execute();
                } else if (code == 6) {
                    new AogStripeCreateClientSecretKeyAsync().execute();
                }
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Dismissing after a failed charge call still records the outcome. Payment status
                // 0 with no gateway response sets is_payment_response_null to "1".
                if (code == 3 || code == 5) {
                    new SaveTransactionAsync(null, responseMealKitPlaceOrderData, 0).execute();
                }

            }
        });

        if ((!dialog.isShowing()) && (!((Activity) context).isFinishing()))
            dialog.show();
    }

    /**
     * Reports an Authorize.Net charge outcome to the server. paymentStatus is 2 for an approved
     * charge, 3 for a declined or failed one, and 0 when the gateway gave no response.
     */
    public class SaveTransactionAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        Dialog progressbarfull;
        RequestMealKitSaveTransaction requestMealKitSaveTransaction;
        int paymentStatus;
        ResponseCreditCard responseCreditCard;

        public SaveTransactionAsync(ResponseCreditCard response, ResponseMealKitPlaceOrder.Data data, int paymentStatus) {
            // Overwrites the activity-wide order data as a side effect, so later retries and
            // CreditCardCCAsync instances see this order.
            responseAOGPlaceOrderData = data;
            this.paymentStatus = paymentStatus;
            if (response != null) {
                responseCreditCard = response;
            } else {
                responseCreditCard = new ResponseCreditCard();
            }

            requestMealKitSaveTransaction = new RequestMealKitSaveTransaction();
            try {
                // Gson serializes a null response as the text "null", so the full-response field
                // is never left empty.
                String requestTransaction = new Gson().toJson(response);
                requestMealKitSaveTransaction.setTransaction_authorize_full_response(requestTransaction);
            } catch (Exception e) {
                requestMealKitSaveTransaction.setTransaction_authorize_full_response("Not Found");
            }
            requestMealKitSaveTransaction.setDevice_type(Utility.device_type);
            requestMealKitSaveTransaction.setVersion(Utility.getAppVersion());
            requestMealKitSaveTransaction.setLast_mealkit_order_id(lastMealKitOrderId);
            requestMealKitSaveTransaction.setGrand_total(Utility.convertDecimalFormat(data.getGrand_total()));
            requestMealKitSaveTransaction.setRsa_client_id(getString(R.string.client_id));
            if (paymentStatus == 0) {
                requestMealKitSaveTransaction.setIs_payment_response_null("1");
            } else {
                requestMealKitSaveTransaction.setIs_payment_response_null("0");
            }
            try {
                // A null response throws here, and the catch records "Not found". A response
                // without a transaction block records "0".
                if (response.getTransactionResponse() != null) {
                    requestMealKitSaveTransaction.setTransaction_id(response.getTransactionResponse().getTransId());
                } else {
                    requestMealKitSaveTransaction.setTransaction_id("0");
                }
            } catch (Exception e) {
                requestMealKitSaveTransaction.setTransaction_id("Not found");
            }

            requestMealKitSaveTransaction.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMealKitSaveTransaction.setMember_number(PrefUtils.getUser(context).getMemberNumber());

            // Both totals must parse as doubles, or the constructor throws NumberFormatException
            // before the task runs.
            Double grand_total = Double.parseDouble(data.getGrand_total());
            Double discount = Double.parseDouble(data.getDiscount_total());
            requestMealKitSaveTransaction.setPayment_status(String.valueOf(paymentStatus));
            // For a non-success status, the message prefers the first transaction error text, then
            // the first top-level message text, then a generic retry text. Any exception, such as
            // a null response, also gives the generic text.
            if (paymentStatus == 2) {
                requestMealKitSaveTransaction.setPayment_message("Transaction successfully.");
            } else {
                try {
                    if (response.getTransactionResponse().getErrors() != null && response.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(response.getTransactionResponse().getErrors()[0].getErrorText())) {
                        requestMealKitSaveTransaction.setPayment_message(response.getTransactionResponse().getErrors()[0].getErrorText());
                    } else if (response.getMessages() != null && response.getMessages().getMessage() != null && response.getMessages().getMessage().size() > 0 &&
                            !TextUtils.isEmpty(response.getMessages().getMessage().get(0).getText())) {
                        requestMealKitSaveTransaction.setPayment_message(response.getMessages().getMessage().get(0).getText());
                    } else {
                        requestMealKitSaveTransaction.setPayment_message("Transaction Fail. Please try with different card and if problem still persists contact the store.");
                    }
                } catch (Exception e) {
                    requestMealKitSaveTransaction.setPayment_message("Transaction Fail. Please try with different card and if problem still persists contact the store.");
                    e.printStackTrace();
                }
            }
            // The demo flag follows the Authorize.Net mode: "sandbox" sends "1" and any other mode
            // sends "0".
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestMealKitSaveTransaction.setIs_demo("1");
            } else {
                requestMealKitSaveTransaction.setIs_demo("0");
            }
            requestMealKitSaveTransaction.setTrr_type("new");
            RequestMealKitSaveTransaction.Transaction_authorize_response transaction_authorize_response = requestMealKitSaveTransaction.new Transaction_authorize_response();
            transaction_authorize_response.setDevice_type(Utility.device_type);
            try {
                if (response.getTransactionResponse() != null) {
                    transaction_authorize_response.setTransaction_id(response.getTransactionResponse().getTransId());
                } else {
                    transaction_authorize_response.setTransaction_id("0");
                }
            } catch (Exception e) {
                requestMealKitSaveTransaction.setTransaction_id("Not found");
            }
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                transaction_authorize_response.setIs_demo("1");
            } else {
                transaction_authorize_response.setIs_demo("0");
            }
            requestMealKitSaveTransaction.setDevice_type(Utility.device_type);
            try {
                if (response.getTransactionResponse().getErrors() != null && response.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(response.getTransactionResponse().getErrors()[0].getErrorText())) {
                    transaction_authorize_response.setTransaction_response_message(response.getTransactionResponse().getErrors()[0].getErrorText());
                } else if (response.getMessages() != null && response.getMessages().getMessage() != null && response.getMessages().getMessage().size() > 0 &&
                        !TextUtils.isEmpty(response.getMessages().getMessage().get(0).getText())) {
                    transaction_authorize_response.setTransaction_response_message(response.getMessages().getMessage().get(0).getText());
                } else {
                    if (paymentStatus == 2) {
                        transaction_authorize_response.setTransaction_response_message("Successfully Payment");
                    } else {
                        transaction_authorize_response.setTransaction_response_message("Payment failed");
                    }

                }
            } catch (Exception e) {
                if (paymentStatus == 2) {
                    transaction_authorize_response.setTransaction_response_message("Successfully Payment");
                } else {
                    transaction_authorize_response.setTransaction_response_message("Payment failed");
                }
                e.printStackTrace();
            }
            try {
                // Falls back to "-" when there is no auth code, and to "Not Found" when reading it
                // throws.
                if (response.getTransactionResponse() != null && !TextUtils.isEmpty(response.getTransactionResponse().getAuthCode())) {
                    transaction_authorize_response.setAuth_code(response.getTransactionResponse().getAuthCode());
                } else {
                    transaction_authorize_response.setAuth_code("-");
                }
            } catch (Exception e) {
                transaction_authorize_response.setAuth_code("Not Found");
            }
            // Uses the gateway's response code when present. Otherwise the code is "Success" or
            // "Error" from paymentStatus.
            try {
                if (response.getTransactionResponse() != null) {
                    transaction_authorize_response.setTransaction_response_code(response.getTransactionResponse().getResponseCode());
                } else {
                    if (paymentStatus == 2) {
                        transaction_authorize_response.setTransaction_response_code("Success");
                    } else {
                        transaction_authorize_response.setTransaction_response_code("Error");
                    }
                }
            } catch (Exception e) {
                if (paymentStatus == 2) {
                    transaction_authorize_response.setTransaction_response_code("Success");
                } else {
                    transaction_authorize_response.setTransaction_response_code("Error");
                }

            }
            if (paymentStatus == 2) {
                transaction_authorize_response.setError_message("");
            } else {
                try {
                    if (response.getTransactionResponse().getErrors() != null && response.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(response.getTransactionResponse().getErrors()[0].getErrorText())) {
                        transaction_authorize_response.setError_message(response.getTransactionResponse().getErrors()[0].getErrorText());
                    } else if (response.getMessages() != null && response.getMessages().getMessage() != null && response.getMessages().getMessage().size() > 0
                            && !TextUtils.isEmpty(response.getMessages().getMessage().get(0).getText())) {
                        transaction_authorize_response.setError_message(response.getMessages().getMessage().get(0).getText());
                    } else {
                        if (paymentStatus == 2) {
                            transaction_authorize_response.setError_message("");
                        } else {
                            transaction_authorize_response.setError_message("Error");
                        }

                    }
                } catch (Exception e) {
                    if (paymentStatus == 2) {
                        transaction_authorize_response.setError_message("");
                    } else {
                        transaction_authorize_response.setError_message("Error");
                    }
                }
            }

            // Level "1" marks an approved payment and "2" any other outcome.
            // SaveTransactionStripeAsync uses the same scheme.
            if (paymentStatus == 2) {
                transaction_authorize_response.setLevel("1");
            } else {
                transaction_authorize_response.setLevel("2");
            }
            requestMealKitSaveTransaction.setTransaction_authorize_response(transaction_authorize_response);
            RequestMealKitSaveTransaction.Transaction_authorize_request transaction_authorize_request = requestMealKitSaveTransaction.new Transaction_authorize_request();
            transaction_authorize_request.setStore_id(data.getStore_id());
            transaction_authorize_request.setCustomer_name(data.getCustomer_first_name() + " " + data.getCustomer_last_name());
            transaction_authorize_request.setGrand_total(Utility.convertDecimalFormat(data.getGrand_total()));
            transaction_authorize_request.setAuthorized_amount(Utility.convertDecimalFormat(data.getAuthorized_amount()));
            transaction_authorize_request.setOrder_number(data.getOrder_number());
            transaction_authorize_request.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setCustomer_id(data.getCustomer_id());
            transaction_authorize_request.setOrder_description("2131755098 " + storeData.getClientStoreName() + " Order Number: " + data.getOrder_number());
            transaction_authorize_request.setBill_firstname(data.getCustomer_first_name());
            transaction_authorize_request.setBill_lastname(data.getCustomer_last_name());
            transaction_authorize_request.setBill_company("");
            transaction_authorize_request.setBill_address_1(data.getBilling_address_1());
            transaction_authorize_request.setBill_city(data.getBilling_city());
            transaction_authorize_request.setBill_state(data.getBilling_state());
            transaction_authorize_request.setBill_zipcode(data.getBilling_zipcode());
            transaction_authorize_request.setBill_country("USA");
            // The set id is the current Unix time in seconds, an underscore and the meal order id,
            // so order 512 gives "<seconds>_512".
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
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogMealKitSaveTransaction(requestMealKitSaveTransaction);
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
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    // A failed save offers only "Try Again", which rebuilds the request from the
                    // same response, order data and status.
                    showConfirmDialogWhileSaveTransactionApiError(context, errorMessage, responseCreditCard, responseAOGPlaceOrderData, paymentStatus);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // When the save succeeds, an approved payment moves on to clearing the cart. Any other
            // status shows the gateway's first message, then its description, then a generic
            // failure text.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (paymentStatus == 2) {
                    new MealKitChoosePaymentActivity.ClearCartAsync().execute();
                } else {
                    if (responseCreditCard.getMessages() != null && responseCreditCard.getMessages().getMessage() != null
                            && responseCreditCard.getMessages().getMessage().size() > 0
                            && !TextUtils.isEmpty(responseCreditCard.getMessages().getMessage().get(0).getText())) {
                        AlertUtil.showInfoDialog(context, responseCreditCard.getMessages().getMessage().get(0).getText());
                    } else {
                        if (responseCreditCard.getMessages() != null && !TextUtils.isEmpty(responseCreditCard.getMessages().getDescription())) {
                            AlertUtil.showInfoDialog(context, responseCreditCard.getMessages().getDescription());
                        } else {
                            AlertUtil.showInfoDialog(context, "Payment is failed. Please try again or contact support.");
                        }
                    }
                }
            } else {
                try {
                    // The server's "No new orders available." reply is not shown. Any other
                    // message is.
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports a Stripe PaymentIntent outcome to the server. The transaction id is the
     * PaymentIntent id, paymentStatus is 2 or 3, and the failure text comes from paymentFail.
     */
    public class SaveTransactionStripeAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        Dialog progressbarfull;
        RequestMealKitSaveTransaction requestMealKitSaveTransaction;
        int paymentStatus;

        public SaveTransactionStripeAsync(ResponseMealKitPlaceOrder.Data data, int paymentStatus) {
            this.paymentStatus = paymentStatus;
            requestMealKitSaveTransaction = new RequestMealKitSaveTransaction();
            String requestTransaction = new Gson().toJson(paymentMethodResponse);
            // The full-response text depends on the route. Stripe Google Pay success sends only
            // the confirmed intent JSON. Card success prefixes it with the payment method JSON.
            // Failure sends only the payment method JSON.
            if (paymentStatus == 2 && googlePayStripe) {
                requestMealKitSaveTransaction.setTransaction_authorize_full_response("Payment Confirm:\n" + paymentConfirmSuccess);
            } else if (paymentStatus == 2) {
                requestMealKitSaveTransaction.setTransaction_authorize_full_response(requestTransaction + "\n" + "Payment Confirm:\n" + paymentConfirmSuccess);
            } else {
                requestMealKitSaveTransaction.setTransaction_authorize_full_response(requestTransaction);
            }

            requestMealKitSaveTransaction.setDevice_type(Utility.device_type);
            requestMealKitSaveTransaction.setVersion(Utility.getAppVersion());
            requestMealKitSaveTransaction.setLast_mealkit_order_id(lastMealKitOrderId);
            requestMealKitSaveTransaction.setGrand_total(Utility.convertDecimalFormat(data.getGrand_total()));
            requestMealKitSaveTransaction.setRsa_client_id(getString(R.string.client_id));
            requestMealKitSaveTransaction.setTransaction_id(transactionId);

            requestMealKitSaveTransaction.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMealKitSaveTransaction.setMember_number(PrefUtils.getUser(context).getMemberNumber());

            Double grand_total = Double.parseDouble(data.getGrand_total());
            Double discount = Double.parseDouble(data.getDiscount_total());
            requestMealKitSaveTransaction.setPayment_status(String.valueOf(paymentStatus));
            if (paymentStatus == 2) {
                requestMealKitSaveTransaction.setPayment_message("Payment Successfully.");
            } else {
                requestMealKitSaveTransaction.setPayment_message(paymentFail);

            }
            // The demo flag follows stripe_mode here, not the Authorize.Net mode.
            if (storeData.getStripe_mode().equals("sandbox")) {
                requestMealKitSaveTransaction.setIs_demo("1");
            } else {
                requestMealKitSaveTransaction.setIs_demo("0");
            }
            requestMealKitSaveTransaction.setTrr_type("new");
            RequestMealKitSaveTransaction.Transaction_authorize_response transaction_authorize_response = requestMealKitSaveTransaction.new Transaction_authorize_response();
            transaction_authorize_response.setDevice_type(Utility.device_type);

            transaction_authorize_response.setTransaction_id(transactionId);

            if (storeData.getStripe_mode().equals("sandbox")) {
                transaction_authorize_response.setIs_demo("1");
            } else {
                transaction_authorize_response.setIs_demo("0");
            }

            if (paymentStatus == 2) {
                transaction_authorize_response.setTransaction_response_message("Payment Successfully.");
            } else {
                if (!TextUtils.isEmpty(paymentFail)) {
                    transaction_authorize_response.setTransaction_response_message(paymentFail);
                } else {
                    transaction_authorize_response.setTransaction_response_message("Payment Failed.");
                }

            }
            transaction_authorize_response.setAuth_code("-");

            if (paymentStatus == 2) {
                transaction_authorize_response.setTransaction_response_code("Success");
                transaction_authorize_response.setError_message("");
            } else {
                transaction_authorize_response.setTransaction_response_code("Error");
                transaction_authorize_response.setError_message(paymentFail);
            }
            if (paymentStatus == 2) {
                transaction_authorize_response.setLevel("1");
            } else {
                transaction_authorize_response.setLevel("2");
            }
            requestMealKitSaveTransaction.setTransaction_authorize_response(transaction_authorize_response);
            RequestMealKitSaveTransaction.Transaction_authorize_request transaction_authorize_request = requestMealKitSaveTransaction.new Transaction_authorize_request();
            transaction_authorize_request.setStore_id(data.getStore_id());
            transaction_authorize_request.setCustomer_name(data.getCustomer_first_name() + " " + data.getCustomer_last_name());
            transaction_authorize_request.setGrand_total(Utility.convertDecimalFormat(data.getGrand_total()));
            transaction_authorize_request.setAuthorized_amount(Utility.convertDecimalFormat(data.getAuthorized_amount()));
            transaction_authorize_request.setOrder_number(data.getOrder_number());
            transaction_authorize_request.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setCustomer_id(data.getCustomer_id());
            transaction_authorize_request.setOrder_description("2131755098 " + storeData.getClientStoreName() + " Order Number: " + data.getOrder_number());
            transaction_authorize_request.setBill_firstname(data.getCustomer_first_name());
            transaction_authorize_request.setBill_lastname(data.getCustomer_last_name());
            transaction_authorize_request.setBill_company("");
            transaction_authorize_request.setBill_address_1(data.getBilling_address_1());
            transaction_authorize_request.setBill_city(data.getBilling_city());
            transaction_authorize_request.setBill_state(data.getBilling_state());
            transaction_authorize_request.setBill_zipcode(data.getBilling_zipcode());
            transaction_authorize_request.setBill_country("USA");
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
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogMealKitSaveTransaction(requestMealKitSaveTransaction);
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
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    // Retries with no gateway response.
                    // showConfirmDialogWhileSaveTransactionApiError picks the save task from
                    // paymentType.
                    showConfirmDialogWhileSaveTransactionApiError(context, errorMessage, null, responseMealKitPlaceOrderData, paymentStatus);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (paymentStatus == 2) {
                    new MealKitChoosePaymentActivity.ClearCartAsync().execute();
                } else {
                    AlertUtil.showInfoDialog(context, paymentFail);
                }
            } else {
                try {
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the Stripe card token and order number to the server's Stripe transaction endpoint. A
     * success reply goes straight to clearing the cart.
     */
    public class SaveTransactionMealStripeAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        Dialog progressbarfull;
        RequestMealKitSaveTransaction requestMealKitSaveTransaction;

        public SaveTransactionMealStripeAsync() {
            requestMealKitSaveTransaction = new RequestMealKitSaveTransaction();
            requestMealKitSaveTransaction.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMealKitSaveTransaction.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMealKitSaveTransaction.setRsa_client_id(getString(R.string.client_id));
            requestMealKitSaveTransaction.setLast_mealkit_order_id(lastMealKitOrderId);
            Double grand_total = Double.parseDouble(responseMealKitPlaceOrderData.getGrand_total());
            Double discount = Double.parseDouble(responseMealKitPlaceOrderData.getDiscount_total());
            // The sent total is grand total plus discount total, so "45.00" and "5.00" send 50.0
            // formatted by Utility.
            grand_total = grand_total + discount;
            requestMealKitSaveTransaction.setGrand_total(Utility.convertDecimalFormat(String.valueOf(grand_total)));
            requestMealKitSaveTransaction.setDevice_type(Utility.device_type);
            requestMealKitSaveTransaction.setOrder_number(responseMealKitPlaceOrderData.getOrder_number());
            requestMealKitSaveTransaction.setStripeToken(stripeToken);
            requestMealKitSaveTransaction.setVersion(Utility.getAppVersion());
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogMealSaveStripeTransaction(requestMealKitSaveTransaction);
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
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    // Failures show a plain message with no retry.
                    AlertUtil.showInfoDialog(context, errorMessage);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                new MealKitChoosePaymentActivity.ClearCartAsync().execute();
            } else {
                try {
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Charges a Google Pay token through Authorize.Net. It needs responseGooglePayTransaction from
     * handlePaymentSuccess and responseMealKitPlaceOrderData from the place-order call, both set
     * before construction.
     */
    public class CreditCardAsync extends BaseRestAsyncTask<Void, ResponseCreditCard> {
        Dialog progressbarfull;
        RequestCreditCard requestCreditCard = new RequestCreditCard();


        public CreditCardAsync() {
            RequestCreditCard.CreateTransactionRequest createTransactionRequest = requestCreditCard.new CreateTransactionRequest();
            RequestCreditCard.MerchantAuthentication merchantAuthentication = requestCreditCard.new MerchantAuthentication();
            merchantAuthentication.setName(API_LOGIN_ID);

            merchantAuthentication.setTransactionKey(storeData.getMerchant_transaction_key());
            createTransactionRequest.setMerchantAuthentication(merchantAuthentication);

            RequestCreditCard.TransactionRequest transactionRequest = requestCreditCard.new TransactionRequest();
            transactionRequest.setTransactionType(TRANSACTION_TYPE);
            transactionRequest.setAmount(Utility.convertDecimalFormat(totalOrderAmount));

            RequestCreditCard.Payment payment = requestCreditCard.new Payment();
            RequestCreditCard.OpaqueData opaqueData = requestCreditCard.new OpaqueData();
            // Authorize.Net takes the Google Pay token as opaque data: this fixed descriptor plus
            // the token text Base64-encoded without line breaks.
            opaqueData.setDataDescriptor("COMMON.GOOGLE.INAPP.PAYMENT");
            String token = responseGooglePayTransaction.getPaymentMethodData().getTokenizationData().getToken();
            String base64Token = new String(Base64.encode(token.getBytes(), Base64.NO_WRAP));
            opaqueData.setDataValue(base64Token);
            payment.setOpaqueData(opaqueData);
            transactionRequest.setPayment(payment);

            RequestCreditCard.Order order = requestCreditCard.new Order();
            order.setDescription("2131755098 " + storeData.getClientStoreName() + " Order Number: " + responseMealKitPlaceOrderData.getOrder_number());
            order.setInvoiceNumber(responseMealKitPlaceOrderData.getOrder_number());


            transactionRequest.setOrder(order);

            RequestCreditCard.Customer customer = requestCreditCard.new Customer();
            customer.setId(PrefUtils.getUser(context).getCustomerId());
            customer.setEmail(PrefUtils.getPrefUserEmail(context));
            transactionRequest.setCustomer(customer);

            RequestCreditCard.BillTo billTo = requestCreditCard.new BillTo();
            billTo.setFirstName(PrefUtils.getUser(context).getFirstName());
            billTo.setLastName(PrefUtils.getUser(context).getLastName());


            // The bill-to address comes from the Google Pay billing address, not from the selected
            // saved address.
            billTo.setAddress(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAddress1());
            billTo.setCity(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getLocality());
            billTo.setState(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAdministrativeArea());
            billTo.setZip(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getPostalCode());
            billTo.setCountry("USA");
            transactionRequest.setBillTo(billTo);
            createTransactionRequest.setTransactionRequest(transactionRequest);
            requestCreditCard.setCreateTransactionRequest(createTransactionRequest);
        }

        @Override
        protected Result<ResponseCreditCard> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().creditCard(requestCreditCard);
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
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    showConfirmDialogWhileApiError(context, errorMessage, 3);
                }
            }
        }

        @Override
        public void onSuccess(ResponseCreditCard response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // A result code of "Ok" counts as approved (status 2). Anything else is saved as
            // failed (status 3). orderId is set after the save task starts, but before the cart
            // clear that reads it, because that clear only runs from the save task's later
            // callback.
            if (response.getMessages().getResultCode().equals("Ok")) {
                transactionId = response.getTransactionResponse().getTransId();
                new SaveTransactionAsync(response, responseMealKitPlaceOrderData, 2).execute();
                orderId = responseMealKitPlaceOrderData.getOrder_number();
            } else {
                new SaveTransactionAsync(response, responseMealKitPlaceOrderData, 3).execute();
            }
        }


    }

    /**
     * Runs after an E00007 encryption error. It loads the company's contact settings to show a
     * support email, and falls back to the original error code and text.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, ResponseContactList> {
        Dialog progressbarfull;
        Message ccError;

        public GetGlobalContactSettingsAsync(Message error) {
            this.ccError = error;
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
        protected Result<ResponseContactList> doInBackground(Void... voids) {
            // The request is built on the background thread from the app name, client id, store
            // group and the user's store id.
            RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup = new RequestGetCompanySettingsByStoreGroup();
            requestGetCompanySettingsByStoreGroup.setClientAppName(getString(R.string.app_name));
            requestGetCompanySettingsByStoreGroup.setClientId(getString(R.string.client_id));
            requestGetCompanySettingsByStoreGroup.setStoreGroupId(EnvironmentConfig.GetClientStore());
            requestGetCompanySettingsByStoreGroup.setStoreId(PrefUtils.getUser(context).getClientStoreId());
            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfo(requestGetCompanySettingsByStoreGroup);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            String errorInfo = getString(R.string.code) + ccError.getMessageCode() + "\n" +
                    getString(R.string.message) + ccError.getMessageText();
            AlertUtil.showInfoDialog(context, "2131755177\n" + errorInfo);
        }

        @Override
        public void onSuccess(ResponseContactList response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }

            }
            // Error code "1" in the reply shows the support email message. Any other code shows
            // the original Accept SDK error.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                AlertUtil.showInfoDialog(context, "There is an error in processing the payment.  Please contact the support at " + response.getCompanySettings().getSupportEmail());
            } else {
                String errorInfo = getString(R.string.code) + ccError.getMessageCode() + "\n" +
                        getString(R.string.message) + ccError.getMessageText();
                AlertUtil.showInfoDialog(context, "2131755177\n" + errorInfo);
            }
        }
    }

    /**
     * Non-cancelable dialog with a single "Try Again" button, so the save must be retried before
     * the user can continue. STRIPE_PAYMENT_TYPE retries through SaveTransactionStripeAsync. Every
     * other payment type retries through SaveTransactionAsync with the given response, order data
     * and status.
     */
    public void showConfirmDialogWhileSaveTransactionApiError(final Context context, final String message, final ResponseCreditCard response, final ResponseMealKitPlaceOrder.Data responseAOGPlaceOrderData, int paymentStatus) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        dialog.setCancelable(false);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        btnOk.setText("Try Again");
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);


        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (paymentType.equals(STRIPE_PAYMENT_TYPE)) {
                    new SaveTransactionStripeAsync(responseAOGPlaceOrderData, paymentStatus).execute();
                } else {
                    new SaveTransactionAsync(response, responseAOGPlaceOrderData, paymentStatus).execute();
                }


            }
        });


        if ((!dialog.isShowing()) && (!((Activity) context).isFinishing()))
            dialog.show();
    }

    /**
     * Creates the meal-kit order on the server. The billing source depends on paymentType, and the
     * success handler starts the charge step for that type.
     */
    public class PlaceOrderAsync extends BaseRestAsyncTask<Void, ResponseMealKitPlaceOrder> {
        Dialog progressbarfull;
        RequestMealkitPlaceOrder requestMealkitPlaceOrder = new RequestMealkitPlaceOrder();


        public PlaceOrderAsync() {
            // The Stripe card route uses the PaymentSession method's billing details with address
            // id "0" when they exist, and otherwise the selected saved address.
            if (paymentType.equals(STRIPE_PAYMENT_TYPE)) {
                if (paymentMethodResponse != null && paymentMethodResponse.billingDetails != null) {
                    requestMealkitPlaceOrder.setCustomer_contact(paymentMethodResponse.billingDetails.phone);
                    requestMealkitPlaceOrder.setBilling_address_1(paymentMethodResponse.billingDetails.address.getLine1());
                    requestMealkitPlaceOrder.setBilling_address_2(paymentMethodResponse.billingDetails.address.getLine2());
                    requestMealkitPlaceOrder.setBilling_city(paymentMethodResponse.billingDetails.address.getCity());
                    requestMealkitPlaceOrder.setBilling_state(paymentMethodResponse.billingDetails.address.getState());
                    requestMealkitPlaceOrder.setBilling_zipcode(paymentMethodResponse.billingDetails.address.getPostalCode());
                    requestMealkitPlaceOrder.setBilling_address_id("0");
                } else {
                    requestMealkitPlaceOrder.setBilling_address_id(selectedBillingAddId);
                }

            } else if (paymentType.equals("cc")) {
                requestMealkitPlaceOrder.setBilling_address_id(selectedBillingAddId);
            } else {
                // Google Pay routes take the billing address from the Google Pay result with
                // address id "0". An exception, such as no Google Pay result yet, is logged and
                // the request goes out without billing fields.
                try {
                    if (responseGooglePayTransaction.getPaymentMethodData() != null &&
                            responseGooglePayTransaction.getPaymentMethodData().getInfo() != null && responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress() != null) {
                        requestMealkitPlaceOrder.setCustomer_contact("");
                        requestMealkitPlaceOrder.setBilling_address_1(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAddress1());
                        requestMealkitPlaceOrder.setBilling_address_2(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAddress2());
                        requestMealkitPlaceOrder.setBilling_city(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getLocality());
                        requestMealkitPlaceOrder.setBilling_state(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAdministrativeArea());
                        requestMealkitPlaceOrder.setBilling_zipcode(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getPostalCode());
                        requestMealkitPlaceOrder.setBilling_address_id("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            requestMealkitPlaceOrder.setMeal_cart_id(mealCartId);
            requestMealkitPlaceOrder.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMealkitPlaceOrder.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMealkitPlaceOrder.setRsa_client_id(getString(R.string.client_id));
            requestMealkitPlaceOrder.setDevice_type(Utility.device_type);
            // Grand, order, sub and total amounts are all the same formatted totalOrderAmount.
            requestMealkitPlaceOrder.setGrand_total(Utility.convertDecimalFormat(totalOrderAmount));

            // The demo flag follows authorize_mode for every payment type.
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestMealkitPlaceOrder.setIs_demo("1");
            } else {
                requestMealkitPlaceOrder.setIs_demo("0");
            }
            requestMealkitPlaceOrder.setOrder_note(orderNote);
            requestMealkitPlaceOrder.setShipping_date(shipping_date);
            requestMealkitPlaceOrder.setShipping_day(shipping_day);
            requestMealkitPlaceOrder.setShipping_time(shipping_time);
            requestMealkitPlaceOrder.setShipping_method(shipping_method);
            requestMealkitPlaceOrder.setShipping_timing_method(shipping_timing_method);
            requestMealkitPlaceOrder.setOrder_perferred_mobile_number(orderPreferMobileNo);
            requestMealkitPlaceOrder.setOrder_total(Utility.convertDecimalFormat(totalOrderAmount));
            // paymentType is mapped to the server name: "cc" to authorize.net, STRIPE_PAYMENT_TYPE
            // to stripe, "googlepay" to authorize_with_google_pay, STRIPE_GOOGLE_PAYMENT_TYPE to
            // stripe_with_google_pay. Any other value sends an empty string.
            String paymType = "";
            if (paymentType.equals("cc")) {
                paymType = "authorize.net";
            } else if (paymentType.equals(STRIPE_PAYMENT_TYPE)) {
                paymType = "stripe";
            } else if (paymentType.equals("googlepay")) {
                paymType = "authorize_with_google_pay";
            } else if (paymentType.equals(STRIPE_GOOGLE_PAYMENT_TYPE)) {
                paymType = "stripe_with_google_pay";
            }
            requestMealkitPlaceOrder.setPayment_method(paymType);
            requestMealkitPlaceOrder.setQuestion_reply_contact_method(contactMethod);
            requestMealkitPlaceOrder.setSub_total(Utility.convertDecimalFormat(totalOrderAmount));
            requestMealkitPlaceOrder.setTotal_amount(Utility.convertDecimalFormat(totalOrderAmount));
            requestMealkitPlaceOrder.setVersion(Utility.getAppVersion());
            requestMealkitPlaceOrder.setDevice_type(Utility.device_type);
        }

        @Override
        protected Result<ResponseMealKitPlaceOrder> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogMealKitSaveOrder(requestMealkitPlaceOrder);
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
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    // Retry code 2 places the order again.
                    showConfirmDialogWhileApiError(context, errorMessage, 2);
                }
            }
        }

        @Override
        public void onSuccess(ResponseMealKitPlaceOrder response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // On success, the order data and order id are stored before the charge step that reads
            // them. The Stripe card route saves the token, Stripe Google Pay requests a client
            // secret, "cc" charges the card directly, and every other type charges a Google Pay
            // token through Authorize.Net.
            if (response.getStatus().equalsIgnoreCase("success")) {
                responseMealKitPlaceOrderData = response.getData();
                lastMealKitOrderId = response.getLast_mealkit_order_id();
                if (paymentType.equals(STRIPE_PAYMENT_TYPE)) {
                    orderId = responseMealKitPlaceOrderData.getOrder_number();
                    new SaveTransactionMealStripeAsync().execute();
                } else if (paymentType.equals(STRIPE_GOOGLE_PAYMENT_TYPE)) {
                    orderId = responseMealKitPlaceOrderData.getOrder_number();
                    new AogStripeCreateClientSecretKeyAsync().execute();
                } else if (paymentType.equals("cc")) {
                    responseAOGPlaceOrderData = response.getData();
                    lastMealKitOrderId = response.getLast_mealkit_order_id();
                    new CreditCardCCAsync().execute();
                } else {
                    new CreditCardAsync().execute();
                }
            } else {
                try {
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Charges the entered card directly through Authorize.Net with the store's merchant login id
     * and transaction key, which the test card path may have replaced.
     */
    public class CreditCardCCAsync extends BaseRestAsyncTask<Void, ResponseCreditCard> {
        Dialog progressbarfull;
        RequestMealkitDirectChargeCreditCard requestCreditCard = new RequestMealkitDirectChargeCreditCard();

        /**
         * Captured when the task is constructed. PlaceOrderAsync sets responseAOGPlaceOrderData
         * just before creating this task.
         */
        ResponseMealKitPlaceOrder.Data data = responseAOGPlaceOrderData;

        public CreditCardCCAsync() {
            RequestMealkitDirectChargeCreditCard.CreateTransactionRequest createTransactionRequest = requestCreditCard.new CreateTransactionRequest();
            RequestMealkitDirectChargeCreditCard.MerchantAuthentication merchantAuthentication = requestCreditCard.new MerchantAuthentication();

            merchantAuthentication.setName(storeData.getMerchant_login_id());
            merchantAuthentication.setTransactionKey(storeData.getMerchant_transaction_key());
            createTransactionRequest.setMerchantAuthentication(merchantAuthentication);


            RequestMealkitDirectChargeCreditCard.TransactionRequest transactionRequest = requestCreditCard.new TransactionRequest();
            transactionRequest.setTransactionType(TRANSACTION_TYPE);
            transactionRequest.setAmount(Utility.convertDecimalFormat(totalOrderAmount));


            RequestMealkitDirectChargeCreditCard.Payment payment = requestCreditCard.new Payment();
            RequestMealkitDirectChargeCreditCard.CreditCard creditCard = requestCreditCard.new CreditCard();
            creditCard.setCardNumber(cardNumber);
            // The expiry is sent as year-month, so "2027" and "03" give "2027-03".
            creditCard.setExpirationDate(year + "-" + month);
            creditCard.setCardCode(cvv);
            payment.setCreditCard(creditCard);
            transactionRequest.setPayment(payment);

            RequestMealkitDirectChargeCreditCard.Customer customer = requestCreditCard.new Customer();
            customer.setId(PrefUtils.getUser(context).getCustomerId());
            customer.setEmail(PrefUtils.getPrefUserEmail(context));
            transactionRequest.setCustomer(customer);

            RequestMealkitDirectChargeCreditCard.BillTo billTo = requestCreditCard.new BillTo();
            billTo.setFirstName(PrefUtils.getUser(context).getFirstName());
            billTo.setLastName(PrefUtils.getUser(context).getLastName());
            // The bill-to fields come from the last billing address chosen in the list callback.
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
        protected Result<ResponseCreditCard> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().directChargeCreditCard(requestCreditCard);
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
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    showConfirmDialogWhileApiError(context, errorMessage, 5);
                }
            }
        }

        @Override
        public void onSuccess(ResponseCreditCard response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // Response code "1" counts as approved (status 2). A missing transaction block or any
            // other code is saved as failed (status 3). orderId and transactionId are set before
            // the cart clear reads them, because that clear follows the save task's callback.
            if (response.getTransactionResponse() != null && response.getTransactionResponse().getResponseCode().equals("1")) {
                new SaveTransactionAsync(response, data, 2).execute();
                orderId = data.getOrder_number();
                transactionId = response.getTransactionResponse().getTransId();
            } else {
                new SaveTransactionAsync(response, data, 3).execute();
            }
        }


    }

    /**
     * Asks the server to create a Stripe PaymentIntent for the order total in USD cents and
     * returns its id and client secret.
     */
    public class AogStripeCreateClientSecretKeyAsync extends BaseRestAsyncTask<Void, AOGResponseStripeCreateClientSecretKey> {
        Dialog progressbarfull;
        AOGRequestStripeCreateClientSecretKey aogRequestStripeCreateClientSecretKey = new AOGRequestStripeCreateClientSecretKey();


        public AogStripeCreateClientSecretKeyAsync() {
            aogRequestStripeCreateClientSecretKey.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            aogRequestStripeCreateClientSecretKey.setDevice_type(Utility.device_type);
            aogRequestStripeCreateClientSecretKey.setRsa_client_id(getString(R.string.client_id));
            aogRequestStripeCreateClientSecretKey.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            aogRequestStripeCreateClientSecretKey.setVersion(Utility.getAppVersion());
            aogRequestStripeCreateClientSecretKey.setCurrency("usd");
            // Converts dollars to cents with rounding. "19.99" times 100 is 1998.9999999999998 in
            // double arithmetic, and Math.round gives 1999. A non-numeric total throws
            // NumberFormatException.
            aogRequestStripeCreateClientSecretKey.setAmount(String.valueOf(Math.round(Double.parseDouble(totalOrderAmount) * 100)));
            aogRequestStripeCreateClientSecretKey.setVersion(Utility.getAppVersion());
            aogRequestStripeCreateClientSecretKey.setOrder_description(getResources().getString(R.string.app_name) + " " + storeData.getClientStoreName() + " Order Number: " + orderId);
        }

        @Override
        protected Result<AOGResponseStripeCreateClientSecretKey> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogStripeCreateClientSecretKey(aogRequestStripeCreateClientSecretKey);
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
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    showConfirmDialogWhileApiError(context, errorMessage, 6);
                }
            }
        }

        @Override
        public void onSuccess(AOGResponseStripeCreateClientSecretKey response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // The PaymentIntent id becomes the transaction id. Stripe Google Pay replays the kept
            // Google Pay result. Other routes confirm with the PaymentSession method's id.
            if (response.getStatus().equalsIgnoreCase("success")) {
                transactionId = response.getData().getId();
                clientSecret = response.getData().getClient_secret();

                if (paymentType.equals(STRIPE_GOOGLE_PAYMENT_TYPE)) {
                    try {
                        onGooglePayResult(googlePayResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    confirmPaymentFromStripe(response.getData().getClient_secret(), paymentMethodResponse.id);
                }

            } else {
                try {
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        // This failure path uses AlertUtil's dialog that also finishes the
                        // activity.
                        AlertUtil.showInfoDialogWithFinishActivity(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the Google Pay sheet. The Stripe path uses PaymentsUtil's Stripe request and the
     * Stripe request code. The Authorize.Net path builds the request from JSON, and an empty JSON
     * object or a null request returns without opening the sheet. The Google Pay row stays
     * unclickable until the Stripe result branch of onActivityResult re-enables it. Any exception
     * is rethrown as a RuntimeException with a fixed message.
     */
    private void HandleGooglePay(boolean isStripe) {
        Log.v("TAG", "relPlaceOrderContainer 3");
        relGooglePay.setClickable(false);
        try {
            if (isStripe) {
                AutoResolveHelper.resolveTask(
                        paymentsClient.loadPaymentData(PaymentsUtil.createPaymentDataRequest(totalOrderAmount)),
                        this, LOAD_STRIPE_PAYMENT_DATA_REQUEST_CODE);
            } else {
                JSONObject paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(totalOrderAmount);
                if (paymentDataRequestJson.length() == 0) {
                    return;
                }
                PaymentDataRequest request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString());
                if (request != null) {
                    AutoResolveHelper.resolveTask(
                            paymentsClient.loadPaymentData(request), this, LOAD_PAYMENT_DATA_REQUEST_CODE);
                }
            }
            Log.v("TAG", "relPlaceOrderContainer 4");
        } catch (Exception e) {
            throw new RuntimeException("The price cannot be deserialized from the JSON object.");
        }
    }

    /**
     * Builds a Google Pay API 2.0 request. The card method allows PAN_ONLY and CRYPTOGRAM_3DS,
     * four networks, and a minimal billing address with phone, tokenized by PaymentsUtil's Stripe
     * gateway specification. The transaction info is a FINAL USD total.
     */
    private PaymentDataRequest createPaymentDataRequest(String totalOrderAmount) throws Exception {
        JSONObject tokenizationSpecification = PaymentsUtil.getStripeGatewayTokenizationSpecification();

        // Create PaymentMethodTokenizationParameters
        JSONObject paymentMethodTokenizationParameters = new JSONObject()
                .put("type", "CARD")
                .put("parameters", new JSONObject()
                        .put("allowedAuthMethods", new JSONArray()
                                .put("PAN_ONLY")
                                .put("CRYPTOGRAM_3DS"))
                        .put("allowedCardNetworks", new JSONArray()
                                .put("AMEX")
                                .put("DISCOVER")
                                .put("MASTERCARD")
                                .put("VISA"))
                        .put("billingAddressRequired", true)
                        .put("billingAddressParameters",
                                new JSONObject().put("format", "MIN").put("phoneNumberRequired", true)))

                .put("tokenizationSpecification", tokenizationSpecification);

        JSONObject request = new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray()
                        .put(paymentMethodTokenizationParameters))
                .put("transactionInfo", new JSONObject()
                        .put("totalPrice", PaymentsUtil.getTransactionInfo(totalOrderAmount))
                        .put("totalPriceStatus", "FINAL")
                        .put("currencyCode", "USD"))
                .put("merchantInfo", new JSONObject()
                        .put("merchantName", PaymentsUtil.getMerchantInfo())
                        .put("emailRequired", true)
                        .toString());

        return PaymentDataRequest.fromJson(request.toString());
    }

    /**
     * Asks Google Pay whether this device can pay. An empty readiness JSON skips the check, and a
     * failed task only logs, so the flag stays false in both cases. The completion listener is
     * registered against this activity's lifecycle.
     */
    private void possiblyShowGooglePayButton() {
        final JSONObject isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest();
        if (isReadyToPayJson.length() == 0) {
            return;
        }
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());
        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        Task<Boolean> task = paymentsClient.isReadyToPay(request);
        task.addOnCompleteListener(this,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // show Google Pay as a payment option
                            Log.v("TAG", "isReadyToPay =>Success");
                            setGooglePayAvailable(task.getResult());
                        } else {
                            Log.w("isReadyToPay failed", task.getException());
                        }
                    }
                });

    }

    /**
     * Only stores the flag. The Google Pay click handler reads it, and row visibility is set
     * elsewhere from store settings.
     */
    private void setGooglePayAvailable(boolean b) {
        Log.v("TAG", "setGooglePayAvailable ->" + b);
        if (b) {
            // Show Google as payment option.
            isGooglePayButtonAvailable = true;
        } else {
            // Hide Google as payment option.
            isGooglePayButtonAvailable = false;
        }
    }

    /**
     * Shows and logs the Google Pay status code from a failed loadPaymentData.
     */
    private void handleError(int statusCode) {
        AlertUtil.showInfoDialog(context, "loadPaymentData failed Error code:" + statusCode);
        Log.v("TAG", "handleError ->" + statusCode);
        Log.e("loadPaymentData failed", String.format("Error code: %d", statusCode));
    }


    /**
     * Handles an Authorize.Net Google Pay result. The JSON is parsed once with Gson into the model
     * that later tasks read and once with org.json to reach the raw token. The Base64 form of the
     * token is stored on the model, and the order is then placed. A JSONException is rethrown as a
     * RuntimeException.
     */
    private void handlePaymentSuccess(PaymentData paymentData) {
        String paymentInfo = paymentData.toJson();
        if (paymentInfo == null) {
            return;
        }

        try {
            Gson gson = new Gson();
            ResponseGooglePayTransaction response = gson.fromJson(paymentInfo, ResponseGooglePayTransaction.class);
            JSONObject paymentMethodData =
                    new JSONObject(paymentInfo).getJSONObject("paymentMethodData");

            final JSONObject tokenizationData = paymentMethodData.getJSONObject("tokenizationData");
            final String tokenizationType = tokenizationData.getString("type");
            final String token = tokenizationData.getString("token");
            // If the gateway is set to "example", no payment information is returned - instead, the
            // token will only consist of "examplePaymentMethodToken".
            String base64Token = new String(Base64.encode(token.getBytes(), Base64.NO_WRAP));
            response.getPaymentMethodData().getTokenizationData().setEncodedToken(base64Token);
            // Google's sample gateway returns a placeholder token, so that combination shows a
            // warning dialog. The order is still placed.
            if ("PAYMENT_GATEWAY".equals(tokenizationType)
                    && "examplePaymentMethodToken".equals(token)) {
                final AlertDialog dialog =
                        new AlertDialog.Builder(this)
                                .setTitle("Warning")
                                .setMessage(R.string.gateway_replace_name_example)
                                .setPositiveButton("OK", null)
                                .create();
                dialog.show();
            }
            responseGooglePayTransaction = response;
            new PlaceOrderAsync().execute();

        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v("TAG", "onActivityResult");
        switch (requestCode) {
            // Add-address result 2 reloads the list. When this screen opened because no address
            // existed, it also sets result 210 for its caller. Result 3 closes this screen.
            case 2:
                switch (resultCode) {
                    case 2:
                        setAddressList();
                        if (!isAddressAvailable)
                            setResult(210);
                        break;
                    case 3:
                        finish();
                        break;
                }

                break;
            // value passed in AutoResolveHelper
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                switch (resultCode) {
                    // OK parses the Google Pay data and places an Authorize.Net order. Cancel
                    // shows a toast, and an error shows the status code.
                    case Activity.RESULT_OK:
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        handlePaymentSuccess(paymentData);
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(this, "RESULT_CANCELED", Toast.LENGTH_SHORT).show();
                        Log.v("TAG", "RESULT_CANCELED");
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        handleError(status.getStatusCode());
                        Log.v("TAG", "RESULT_ERROR =>" + status.getStatusCode());
                        break;
                    default:
                }
                break;
            case LOAD_STRIPE_PAYMENT_DATA_REQUEST_CODE:
                switch (resultCode) {
                    // For Stripe Google Pay, the raw result intent is kept for onGooglePayResult
                    // and the order is placed. A client secret is requested only after the order
                    // exists.
                    case Activity.RESULT_OK:
                        String paymentInfo = PaymentData.getFromIntent(data).toJson();

                        Gson gson = new Gson();
                        responseGooglePayTransaction =
                                gson.fromJson(paymentInfo, ResponseGooglePayTransaction.class);

                        if (paymentType.equals(STRIPE_GOOGLE_PAYMENT_TYPE)) {
                            if (resultCode == RESULT_CANCELED) {
                                Log.v("TAG", "On activity result ->RESULT_CANCELED");
                                if (paymentSessionProgressBar != null) {
                                    try {
                                        paymentSessionProgressBar.dismiss();
                                        paymentSessionProgressBar = null;
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                    } catch (final Error e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                if (data != null) {
                                    try {
                                        googlePayResponse = data;

                                        new PlaceOrderAsync().execute();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                        }


                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(this, "RESULT_CANCELED", Toast.LENGTH_SHORT).show();
                        Log.v("TAG", "RESULT_CANCELED");
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        handleError(status.getStatusCode());
                        Log.v("TAG", "RESULT_ERROR =>" + status.getStatusCode());
                        break;
                    default:
                }
                // The Google Pay row becomes clickable again only for Stripe request code results.
                relGooglePay.setClickable(true);
                break;
            default:
                break;

        }

        // For the Stripe card route, or after a Google Pay payment method has been created,
        // results also go to Stripe. A cancelled result dismisses the session progress dialog.
        // Otherwise the card route passes the data to PaymentSession.
        if (paymentType != null && (paymentType.equals(STRIPE_PAYMENT_TYPE) || googlePayStripe)) {
            if (resultCode == RESULT_CANCELED) {
                Log.v("TAG", "On activity result ->RESULT_CANCELED");
                if (paymentSessionProgressBar != null) {
                    try {
                        paymentSessionProgressBar.dismiss();
                        paymentSessionProgressBar = null;
                    } catch (final Exception e) {
                        e.printStackTrace();
                    } catch (final Error e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (paymentType.equals(STRIPE_PAYMENT_TYPE) && data != null) {

                    paymentSession.handlePaymentData(requestCode, resultCode, data);
                }
            }
            // Parses the outcome of confirmPayment. Succeeded saves status 2 with the
            // pretty-printed PaymentIntent. RequiresPaymentMethod stores the last error message,
            // or the status name, and saves status 3. Other statuses record nothing.
            stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
                @Override
                public void onSuccess(@NonNull PaymentIntentResult result) {
                    Log.v("TAG", "onSuccess");
                    final PaymentIntent paymentIntent = result.getIntent();
                    final StripeIntent.Status status = paymentIntent.getStatus();
                    if (status == StripeIntent.Status.Succeeded) {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        paymentConfirmSuccess = gson.toJson(paymentIntent);
                        new SaveTransactionStripeAsync(responseMealKitPlaceOrderData, 2).execute();
                    } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                        paymentFail = paymentIntent.getLastPaymentError() != null
                                ? paymentIntent.getLastPaymentError().getMessage()
                                : String.valueOf(status);
                        new SaveTransactionStripeAsync(responseMealKitPlaceOrderData, 3).execute();
                    }
                }

                @Override
                public void onError(@NonNull Exception e) {
                    e.printStackTrace();
                    // The failure task is built before paymentFail takes this exception's message.
                    new SaveTransactionStripeAsync(responseMealKitPlaceOrderData, 3).execute();
                    paymentFail = e.getMessage();
                    Log.v("TAG", "onError" + e.getMessage());
                }
            });
        }

    }

    /**
     * Turns the kept Google Pay result into a Stripe PaymentMethod and confirms the PaymentIntent
     * with the stored client secret. The outcome returns through onActivityResult. A null
     * PaymentData returns silently, and a creation error is only logged.
     */
    private void onGooglePayResult(Intent data) throws JSONException {

        PaymentData paymentData = PaymentData.getFromIntent(data);
        if (paymentData == null) {
            return;
        }
        JSONObject paymentDataJson = new JSONObject(paymentData.toJson());
        PaymentMethodCreateParams params = PaymentMethodCreateParams.createFromGooglePay(paymentDataJson);
        stripe.createPaymentMethod(params, new ApiResultCallback<PaymentMethod>() {
            @Override
            public void onSuccess(@NonNull PaymentMethod result) {
                // Setting googlePayStripe before confirming makes onActivityResult pass the
                // confirmation result to stripe.onPaymentResult.
                googlePayStripe = true;
                ConfirmPaymentIntentParams confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(result.id,
                        clientSecret);
                stripe.confirmPayment(MealKitChoosePaymentActivity.this, confirmPaymentIntentParams, null);
            }

            @Override
            public void onError(@NonNull Exception e) {
                Log.d("exception", "exception" + e);
            }
        });
    }

    /**
     * Creates the Stripe client from PaymentConfiguration's publishable key, which must already be
     * initialized. A PaymentSession with full billing address, card-only methods and deletable
     * methods is configured only when paymentType is not STRIPE_GOOGLE_PAYMENT_TYPE.
     */
    private void SetupStripe() {
        stripe = new Stripe(
                context,
                PaymentConfiguration.getInstance(context).getPublishableKey()
        );
        if (!paymentType.equals(STRIPE_GOOGLE_PAYMENT_TYPE)) {
            paymentSession = new PaymentSession(this, new PaymentSessionConfig.Builder()
                    .setShippingInfoRequired(false)
                    .setShippingMethodsRequired(false)
                    .setBillingAddressFields(BillingAddressFields.Full)
                    .setCanDeletePaymentMethods(true)
                    .setPaymentMethodTypes(Arrays.asList(PaymentMethod.Type.Card))
                    .build());
            setupPaymentSession();
        }
    }


    /**
     * Starts the PaymentSession and opens Stripe's payment method selection right away. The
     * listener tracks session progress and errors, and shows the place-order button once a method
     * is ready to charge.
     */
    private void setupPaymentSession() {
        paymentSession.init(new PaymentSession.PaymentSessionListener() {
            @Override
            public void onCommunicatingStateChanged(boolean isCommunicating) {
                if (isCommunicating) {
                    paymentSessionProgressBar = new Dialog(context);
                    paymentSessionProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    paymentSessionProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    paymentSessionProgressBar.setContentView(R.layout.full_process_dialog);
                    paymentSessionProgressBar.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    paymentSessionProgressBar.setCancelable(false);
                } else {
                    if (paymentSessionProgressBar != null) {
                        try {
                            paymentSessionProgressBar.dismiss();
                            paymentSessionProgressBar = null;
                        } catch (final Exception e) {
                            e.printStackTrace();
                        } catch (final Error e) {
                            e.printStackTrace();
                        }
                    }

                }
                Log.v("TAG", "onCommunicatingStateChanged isCommunicating =>" + isCommunicating);

            }

            @Override
            public void onError(int errorCode, @NonNull String errorMessage) {
                if (paymentSessionProgressBar != null) {
                    try {
                        paymentSessionProgressBar.dismiss();
                        paymentSessionProgressBar = null;
                    } catch (final Exception e) {
                        e.printStackTrace();
                    } catch (final Error e) {
                        e.printStackTrace();
                    }
                }
                // Session errors use AlertUtil's dialog that also finishes the activity, showing
                // the error code and message.
                AlertUtil.showInfoDialogWithFinishActivity(context, errorCode + "\n" + errorMessage);
                Log.v("TAG", "onError =>" + errorCode + " " + errorMessage);
            }

            @Override
            public void onPaymentSessionDataChanged(@NonNull PaymentSessionData data) {
                if (paymentSessionProgressBar != null) {
                    try {
                        paymentSessionProgressBar.dismiss();
                        paymentSessionProgressBar = null;
                    } catch (final Exception e) {
                        e.printStackTrace();
                    } catch (final Error e) {
                        e.printStackTrace();
                    }
                }
                final PaymentMethod paymentMethod = data.getPaymentMethod();
                // Stores the chosen method and its Stripe customer id. PlaceOrderAsync reads the
                // method's billing details and confirmPaymentFromStripe reads its id.
                if (paymentMethod != null) {
                    paymentMethodResponse = paymentMethod;

                    customerId = paymentMethodResponse.customerId;
                    Log.v("TAG", "paymentMethod =>" + paymentMethod.customerId);
                }
                if (data.isPaymentReadyToCharge()) {
                    Log.v("TAG", "data.isPaymentReadyToCharge()" + data.isPaymentReadyToCharge());
                    relPlaceOrderContainer.setVisibility(View.VISIBLE);
                }

            }
        });
        paymentSession.presentPaymentMethodSelection(null);
    }

    /**
     * Confirms the PaymentIntent with the given payment method id and client secret. Stripe
     * delivers the result to onActivityResult, where stripe.onPaymentResult records it.
     */
    private void confirmPaymentFromStripe(String ClientSecret, String getId) {
        ConfirmPaymentIntentParams confirmPaymentIntentParams;
        confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(getId, ClientSecret, "");
        stripe.confirmPayment(MealKitChoosePaymentActivity.this, confirmPaymentIntentParams);
    }


    /**
     * Requests a Stripe ephemeral key for the given Stripe API version from the server. The key
     * JSON goes back to Stripe through the listener, and the first associated object's id becomes
     * customerId.
     */
    public class AogStripeCreateCustomAsync extends BaseRestAsyncTask<Void, ResponseAogStripeCreateCustom> {
        Dialog progressbarfull;
        final EphemeralKeyUpdateListener keyUpdateListener;
        AOGRequestStripeCreateCustomer aogRequestStripeCreateCustomer;

        public AogStripeCreateCustomAsync(String apiVersion,
                                          EphemeralKeyUpdateListener keyUpdateListener) {
            this.keyUpdateListener = keyUpdateListener;
            aogRequestStripeCreateCustomer = new AOGRequestStripeCreateCustomer();
            aogRequestStripeCreateCustomer.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            aogRequestStripeCreateCustomer.setDevice_type(Utility.device_type);
            aogRequestStripeCreateCustomer.setRsa_client_id(getString(R.string.client_id));
            aogRequestStripeCreateCustomer.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            aogRequestStripeCreateCustomer.setVersion(Utility.getAppVersion());
            aogRequestStripeCreateCustomer.setStripe_api_version(apiVersion);
        }

        @Override
        protected Result<ResponseAogStripeCreateCustom> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogStripeCreateCustom(aogRequestStripeCreateCustomer);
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
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    AlertUtil.showInfoDialog(context, errorMessage);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAogStripeCreateCustom response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                String responseData = new Gson().toJson(response.getData());
                // Stripe's listener receives the response data serialized back to JSON with Gson.
                keyUpdateListener.onKeyUpdate(responseData);
                if (response.getData().getAssociated_objects().size() > 0)
                    customerId = response.getData().getAssociated_objects().get(0).getId();
            } else {
                try {
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stripe ephemeral key provider that starts AogStripeCreateCustomAsync with the requested API
     * version and the listener to update.
     */
    public class ExampleEphemeralKeyProvider implements EphemeralKeyProvider {

        @Override
        public void createEphemeralKey(@NonNull String apiVersion,
                                       @NonNull EphemeralKeyUpdateListener keyUpdateListener) {
            new AogStripeCreateCustomAsync(apiVersion, keyUpdateListener).execute();
        }
    }

}
