/*
 * Runs the payment step: it reads the order request, shipping choice and billing fields from the
 * launching Intent and store settings from preferences, shows cash, card and Google Pay options
 * per those settings, and loads saved addresses for selection. Placing the order comes first; on
 * success paymentType picks the charge step: Stripe confirmation, Authorize.Net opaque data from
 * the Accept SDK or a Google Pay token, or a payment web view. Charge outcomes go to a
 * save-transaction task, whose success clears the cart and opens order confirmation. Inner tasks
 * pass results through shared fields such as responseAOGPlaceOrderData, orderId, transactionId and
 * clientSecret.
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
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
import com.rsa.rsagroceryshop.adapter.GetAddressListAdapter;
import com.rsa.rsagroceryshop.adapter.GetAddressListShippingAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.googlepay.PaymentsUtil;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateCustomer;
import com.rsa.rsagroceryshop.models.AOGResponseStripeAuthorizePaymentIntent;
import com.rsa.rsagroceryshop.models.AOGResponseStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.RequestAogSaveTransaction;
import com.rsa.rsagroceryshop.models.RequestCreditCard;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.RequestGetClearList;
import com.rsa.rsagroceryshop.models.RequestGetCompanySettingsByStoreGroup;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseAogStripeCreateCustom;
import com.rsa.rsagroceryshop.models.ResponseContactList;
import com.rsa.rsagroceryshop.models.ResponseCreditCard;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseGooglePayTransaction;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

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
 * <p>
 * Screen for choosing how to pay: cash on delivery, card through the store's gateway (Stripe, FAC,
 * the hosted Authorize.net form, or the in-app Accept SDK form), or Google Pay. It implements
 * EncryptTransactionCallback so the Accept SDK reports tokenized card data back here.
 * <p>
 * Checkout screen that takes payment through Stripe, Google Pay or Authorize.Net encryption, then
 * places the order and saves the transaction result. paymentType selects the path in
 * onActivityResult.
 * <p>
 * Holds the cart, order, store and card state that the clear-cart and save-transaction tasks read
 * when they build their requests.
 * <p>
 * Screen that lets the user pick billing and shipping addresses and place the order with the
 * chosen payment type.
 */

public class ChoosePaymentActivity extends AppCompatActivity implements View.OnClickListener,
        EncryptTransactionCallback {

    /* Call Back Function Registration for address selection position */
    public interface onItemClickListener {
        public void chooseAddress(int AddressId, boolean isItemChecked, int type);
    }

    /**
     * Callback that setKeyboardListener invokes with true when the visible window shrinks by at
     * least the estimated keyboard height and false when it grows back; it is called on a change
     * of state, not on every layout pass.
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Set to this activity at the start of initilaizeUI; the inner tasks and dialogs use it, so it
     * must be assigned before any of them is constructed.
     */
    Context context;
    /**
     * progressbarfull is the screen's shared blocking dialog, nulled by hideProgressBar and
     * recreated where needed; paymentSessionProgressBar belongs to the Stripe PaymentSession
     * callbacks, and paymentDirectStripeProgressBar is shown while a direct-charge confirmation
     * runs and dismissed in the onPaymentResult callbacks. The inner task classes declare their
     * own progressbarfull fields, which hide this one inside them.
     */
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
    /**
     * from equal to "timeslot" makes the address list show shipping addresses instead of billing
     * ones; shipping_method equal to "delivery" picks the delivery cash and card flags, any other
     * value the pickup flags. The remaining values are forwarded unchanged by
     * MoveToNextBillingAddressScreen.
     */
    String from, shipping_method, shipping_day, shipping_date, shipping_time, billing_address_id, shipping_address_id;
    /**
     * Filled by GetAddressListAsync from entries whose status matches Billing ignoring case;
     * shippingList takes the rest and allList the whole response. They stay null until a response
     * with at least one address arrives, which the Continue and place-order checks treat as no
     * billing address.
     */
    ArrayList<ResponseGetAddressList.Data> billingList;
    ArrayList<ResponseGetAddressList.Data> shippingList;
    ArrayList<ResponseGetAddressList.Data> allList;
    /**
     * Created on the first address response and refreshed afterwards, so the RecyclerView keeps
     * the same adapter across reloads; the shipping adapter follows the same rule.
     */
    GetAddressListAdapter getAddressListAdapter;
    /* Handles Select Billing Address */
    /**
     * This field and its setter use ChooseDeliveryAddressActivity.onItemClickListener, not the
     * interface declared above.
     */
    ChooseDeliveryAddressActivity.onItemClickListener onItemClickListener;
    GetAddressListShippingAdapter getAddressListShippingAdapter;
    RecyclerView recAddressList, recShippingList;
    LinearLayout linDeliveryContainer, linShippingContainer;
    RelativeLayout relAddNewAddressContainer, relContinueContainer, relPlaceOrderContainer;
    /**
     * Request codes passed to AutoResolveHelper for the two Google Pay flows; onActivityResult
     * switches on them alongside code 2 for the add-address screen, so they must stay distinct
     * from 2 and from each other.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    private static final int LOAD_STRIPE_PAYMENT_DATA_REQUEST_CODE = 1001;
    /**
     * Built from the store details in initilaizeUI before possiblyShowGooglePayButton and
     * HandleGooglePay use it.
     */
    private PaymentsClient paymentsClient;
    //for stripe
    private PaymentSession paymentSession;
    /* Handles Address Selection Checkbox state for Billing Address Checkbox & Shipping Address Checkbox */
    String selectedAddressId, selectedBillingAddId;
    // Card billing details
    String cartId, shipping_method_data, billingAddress, billingCity, billingState, billingZip, billingCountry;
    /**
     * The default true is replaced in initilaizeUI by the Intent extra, whose own default is
     * false, so a missing extra sends the user to add an address first.
     */
    boolean isAddressAvailable = true;
    /* Contains Store Details */
    ResponseGetAOGStoreDetails.Data storeData;
    /* Call Place Order API Call parameter values */
    RequestAOGPlaceOrder requestAOGPlaceOrder;
    /**
     * Both fields receive the same data object after a successful place order; the Stripe
     * client-secret tasks read responsePlaceOrderData for the amount, while card charging, saving
     * and retry dialogs read responseAOGPlaceOrderData, which SaveTransactionCCAsync also
     * reassigns.
     */
    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;
    ResponseAOGPlaceOrder.Data responsePlaceOrderData;

    /* Payment Gateway */
    /* 1. Authorize Net */
    private AcceptSDKApiClient apiClient;
    /**
     * Login id and client key for the Accept SDK, copied from store details; the Continue handler
     * swaps in the test credentials when the fixed card number and the store's test flag match.
     */
    private String API_LOGIN_ID, CLIENT_KEY;
    /**
     * Month and year are TextViews filled by pickers, so their text is already in the picker's
     * format when validation reads it.
     */
    TextView edtYear, edtMonth;
    /**
     * Filled by areFormDetailsValid from the form; cardNumber has its spaces removed and is later
     * cut to its last four digits by SaveTransactionCCAsync and forwarded by
     * MoveToNextBillingAddressScreen.
     */
    private String month, year, cvv, cardNumber;
    /**
     * authorizedAmount comes from the Intent extra and is what SaveTransactionSTRIPEAsync reports;
     * transactionId is set by whichever gateway step succeeds and is handed to the confirmation
     * screen by ClearCartAsync.
     */
    String authorizedAmount = "0.00", transactionId;
    /* 2. FAC */
    String orderId;
    /**
     * Address status value that places an entry in billingList; the comparison ignores case.
     */
    String Billing = "Billing";
    /**
     * paymentConfirmSuccess holds the pretty-printed JSON of a succeeded Stripe intent;
     * paymentFail holds the last Stripe failure message passed to SaveTransactionAsync.
     */
    String paymentConfirmSuccess,paymentFail;
    EditText edtCVV, edtCardNo;
    /* Credit Card Validation Related parameters */
    private final int MIN_CARD_NUMBER_LENGTH = 13;
    /**
     * Limits used by validateFields on the space-free card number and the picked month, year and
     * CVV; a 12-digit number fails the minimum and a 17-digit number the maximum.
     */
    private final int MAX_CARD_NUMBER_LENGTH = 16;
    private final int MIN_MONTH_LENGTH = 2;
    private final int MIN_YEAR_LENGTH = 4;
    private final int MIN_CVV_LENGTH = 3;
    /* Payment Types Related parameters */
    private String paymentType = "";
    /**
     * paymentType selects the flow and takes "cod", "cc", "stripepay", "stripe_google_pay",
     * "googlepay", "fac" or "authorize.net"; paymentGatewayType is "cod" or "cc" and is sent as
     * the order's payment_method. Both start empty until an option is chosen.
     */
    private String paymentGatewayType = "";
    /**
     * Several branches compare paymentType with string literals of the same values rather than
     * these constants, so changing a constant's value alone does not change those comparisons.
     */
    private final String STRIPE_GOOGLE_PAYMENT_TYPE = "stripe_google_pay";
    private final String STRIPE_PAYMENT_TYPE = "stripepay";
    private final String FAC = "fac";
    private final String AUTHORIZE_NET = "authorize.net";

    /**
     * Failure counters for the two card-charge tasks: 0 before any failure, 1 after the first, 2
     * after any later one. showConfirmDialogWhileApiError offers Try Again at 1 and OK at 2, so a
     * second failure ends retries and saves the transaction as failed.
     */
    int ccError = 0;
    int creditCardCCError = 0;

    /* 3. Stripe */
    Stripe stripe;
    /**
     * Stripe customer id taken from the PaymentSession's chosen method or from the create-customer
     * response; the direct-charge client-secret request sends it.
     */
    String customerId = "";
    /**
     * Id of the Stripe payment method to confirm, set from the PaymentSession selection or from
     * the method created out of Google Pay data.
     */
    String paymentMethodId;
    /**
     * Last payment method chosen in the PaymentSession; PlaceOrderAsync copies its billing details
     * into the order, and the authorize flow confirms with its id.
     */
    PaymentMethod paymentMethodResponse;
    /* Google pay Payment Gateway Parameter Response Store */
    public Intent googlePayResponse = null;
    /**
     * Parsed Google Pay payment data; its billing address fills the order for Google Pay types and
     * its token is charged by CreditCardAsync.
     */
    ResponseGooglePayTransaction responseGooglePayTransaction;
    // Used for Transaction type
    private final String TRANSACTION_TYPE = "authOnlyTransaction";

    /**
     * Launched from PlaceOrderAsync with the server's redirect URL for fac and authorize.net
     * payments.
     */
    ActivityResultLauncher<Intent> FACWebviewActivityResultLauncher;

    /**
     * Registering in the constructor meets the rule that activity result launchers are registered
     * before the activity is started; any result other than RESULT_OK leaves the cart and this
     * screen as they are.
     */
    public ChoosePaymentActivity() {
        // Clears the cart once the FAC web view returns successfully
        FACWebviewActivityResultLauncher = registerForActivityResult( new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    new ClearCartAsync().execute();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initilaizeUI, which looks up its views by id.
        setContentView(R.layout.activity_choose_payment);
        initilaizeUI();
    }

    /**
     * Set asynchronously by the isReadyToPay check; it stays false until that answer arrives, so
     * tapping Google Pay earlier shows the unavailable toast.
     */
    boolean isGooglePayButtonAvailable;
    /**
     * Encrypted card data from the Accept SDK, sent as opaque data by CreditCardCCAsync after the
     * order is placed.
     */
    String mDataDescriptor, mDataValue;
    /**
     * Stripe token id from the card widget or from the Google Pay token;
     * SaveTransactionSTRIPEAsync sends it with the saved transaction.
     */
    public String stripeToken = "";
    /**
     * Set when a direct-charge confirmation starts; it makes onActivityResult run the Stripe
     * result handling even though paymentType is not "stripepay".
     */
    boolean googlePayStripe = false;
    /**
     * Client secret of the PaymentIntent returned by the server, used by onGooglePayResult to look
     * the intent up.
     */
    String clientSecret = "";

    /**
     * Reads Intent extras and store settings, binds views and listeners, then chooses which
     * payment options appear. Order matters: storeData is loaded before its merchant keys are
     * read, PaymentConfiguration is initialised before SetupStripe builds a Stripe instance from
     * its publishable key, and the payments client exists before the Google Pay readiness check.
     */
    private void initilaizeUI() {
        context = this;

        // Store details saved in preferences; many later lines call methods on it directly, so the
        // screen depends on them having been stored earlier.
        storeData = PrefUtils.getStoreDetails(context);

        // requestAOGPlaceOrder values are passed as an Intent extra
        requestAOGPlaceOrder = (RequestAOGPlaceOrder) getIntent().getSerializableExtra("requestAOGPlaceOrder");

        // When false, the add-address screen opens with request code 2 instead of loading the
        // address list.
        isAddressAvailable = getIntent().getBooleanExtra("isAddressAvailable", false);
        API_LOGIN_ID = storeData.getMerchant_login_id();   // Payment Gateway Authorize
        CLIENT_KEY = storeData.getClient_key();  // Payment Gateway Authorize


        // Extras absent from the Intent come back null; shipping_method is compared with equals
        // below, so it is required.
        shipping_method_data = getIntent().getStringExtra("shipping_method_data");  // Shipping Method
        cartId = getIntent().getStringExtra("cartId");  // Cart id

        /* Billing Address parameter value set - below */
        billingAddress = getIntent().getStringExtra("billingAddress");
        // Starting billing fields; choosing a billing address in the list overwrites them, and
        // CreditCardAsync and CreditCardCCAsync send them in the BillTo block.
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
        // Card entry areas start hidden; the payment option handlers in onClick reveal the one
        // matching the store's gateway.
        linCreditCardContainer.setVisibility(View.GONE);
        CustomCardLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        from = getIntent().getStringExtra("from");

        linDeliveryContainer = (LinearLayout) findViewById(R.id.linDeliveryContainer);
        linShippingContainer = (LinearLayout) findViewById(R.id.linShippingContainer);
        // Both address sections start hidden; GetAddressListAsync shows one of them depending on
        // from.
        linDeliveryContainer.setVisibility(View.GONE);
        linShippingContainer.setVisibility(View.GONE);

        recShippingList = (RecyclerView) findViewById(R.id.recShippingList);
        recShippingList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list moves with its scrolling parent; the billing list
        // below uses the same setting.
        recShippingList.setNestedScrollingEnabled(false);


        relAddNewAddressContainer = (RelativeLayout) findViewById(R.id.relAddNewAddressContainer);
        relAddNewAddressContainer.setOnClickListener(this);

        recAddressList = (RecyclerView) findViewById(R.id.recAddressList);
        recAddressList.setLayoutManager(new LinearLayoutManager(this));
        recAddressList.setNestedScrollingEnabled(false);


        // Receives a list index (named AddressId), whether it is now checked and a type, 1 for
        // billing and anything else for shipping. Checking a billing entry copies its id and
        // address fields; unchecking clears only the id, leaving the last address fields. The
        // loops then leave at most the tapped entry selected, for example tapping index 2 of three
        // marks 2 and clears 0 and 1.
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

                    // Matching by address id rather than index means entries that share the tapped
                    // id receive the same checked state.
                    if (billingList != null && billingList.size() > 0 ) {
                        for (int i = 0; i < billingList.size(); i++) {

                            if (billingList.get(i).getAddress_id().equals(billingList.get(AddressId).getAddress_id())) {
                                billingList.get(i).setSelected(isItemChecked);
                            } else {
                                billingList.get(i).setSelected(false);
                            }
                        }
                        // The adapter is refreshed with the modified list so the radio images
                        // follow the selection.
                        getAddressListAdapter.refreshData(billingList);
                    }
                } else {
                    // Shipping selection keeps only the id; no shipping address fields are copied.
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
            // Loads addresses now; the else branch defers loading until the add-address screen
            // returns result code 2.
            setAddressList();
        } else {
            Intent intent = new Intent(context, AddNewAddress.class);
            intent.putExtra("from", from);
            intent.putExtra("newAddress", true);
            startActivityForResult(intent, 2);
        }

        // Credit Card Edit Text Data entry
        edtCardNo = (EditText) findViewById(R.id.edtCardNo);
        // Installs the formatter that groups digits in fours while typing.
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
        // Shown only when the store allows neither cash nor card.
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
        // Continue is used by the Stripe card widget and the in-app card form; cash, Google Pay,
        // fac and authorize.net use the place-order container instead.
        relContinue.setOnClickListener(this);

        relPlaceOrderContainer = (RelativeLayout) findViewById(R.id.relPlaceOrderContainer);
        relPlaceOrderContainer.setOnClickListener(this);

        // Shared dialog built here; later code shows it or replaces it when hideProgressBar has
        // set it to null.
        progressbarfull = new Dialog(context);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull.setCancelable(false);

        // All three options start hidden; handleLayoutBasedOnEnableOptions and the Google Pay
        // check at the end reveal the allowed ones.
        relCashOnDelivery.setVisibility(View.GONE);
        relCreditCard.setVisibility(View.GONE);
        relGooglePay.setVisibility(View.GONE);

        // Google pay initialization based on Store Details
        paymentsClient = PaymentsUtil.createPaymentsClient(this, storeData);

        // Asynchronous; the result arrives later through setGooglePayAvailable.
        possiblyShowGooglePayButton();

        /* Payment Type Selection */
        if (storeData.getPayment_gateway().equals("stripe")) {
            CustomCardLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
            // Default for a Stripe store, set before SetupStripe so that method skips creating a
            // PaymentSession; handleLayoutBasedOnEnableOptions below may replace it.
            paymentType = STRIPE_GOOGLE_PAYMENT_TYPE;

            txtAddToCart.setText("PLACE YOUR ORDER");
            imgBasket.setImageResource(R.mipmap.ic_place_order);
            // Must run before SetupStripe, which reads the publishable key back from
            // PaymentConfiguration.
            PaymentConfiguration.init(getApplicationContext(), storeData.getStripe_public_key());
            SetupStripe();
        }


        /*
         *  Payment Type visibility option based on shipping_method selected by user.
         *  Handles the layout based on the pickup or delivery option available (based on store details)
         */
        if (shipping_method.equals("delivery")) {
            txtCashOnDelivery.setText("Cash On Delivery");
            // Flags are "1" or "0" strings from store details; the two calls differ only in which
            // pair of flags they pass.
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
                    relContinueContainer.setVisibility(View.GONE);
                } else {
                    relContinueContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // The field was just set by the call above, so the listener passed here is that same
        // instance.
        setKeyboardListener(onKeyboardVisibilityListener);


        // For Authorized payment gateway
        try {
            // Chooses the Accept SDK environment from the store's authorize mode; a null mode
            // throws NullPointerException, which is caught, so apiClient stays null and the
            // Continue handler's own catch reports the later call as a toast.
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                // The same mode flag is passed to EnvironmentConfig, which the Continue handler
                // also updates for the test card.
                EnvironmentConfig.checkCreditCardMode(true);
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

        // For Stripe stores the allow flag alone decides; for other gateways Google Pay also needs
        // a gateway id. This runs after the layout handling, so it sets the option's final
        // visibility.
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

        // The request status is empty; results arrive in GetAddressListAsync.onSuccess, which
        // fills the lists and adapters.
        new GetAddressListAsync("").execute();
    }

    /**
     * Maps the cash and card flags to visible options. Both "1" shows both with Continue; cash
     * alone shows it and selects it by performClick; card alone sets a paymentType for the gateway
     * then clicks the card option, whose handler sets paymentType again; both "0" shows the
     * unavailable message. Any other flag combination leaves every option hidden.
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
            // Cash alone needs no card step, so Continue hides and place order shows.
            relCashOnDelivery.setVisibility(View.VISIBLE);
            relCreditCard.setVisibility(View.GONE);
            relContinue.setVisibility(View.GONE);
            relPlaceOrderContainer.setVisibility(View.VISIBLE);
            // performClick runs the onClick cash branch, so paymentType and the radio images are
            // set as if the user had tapped it.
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
                    // "cc" means the in-app card form whose data the Accept SDK encrypts.
                    paymentType = "cc";
                }
            relCreditCard.performClick();
        }
        /* Both are not available - Payment is not available at this store */
        else if (delivery_cod.equals("0") && delivery_cc.equals("0")) {
            // Utility.PhoneNoFormat formats the store phone for the message.
            txtPaymentMessage.setText("Payment is not available at this store. Please contact store at " + Utility.PhoneNoFormat(storeData.getStorePhoneNumber()));
            txtPaymentMessage.setVisibility(View.VISIBLE);
            // Hiding the continue container removes both action buttons, leaving no way to
            // proceed.
            relContinueContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the view id; each payment option branch sets paymentType,
        // paymentGatewayType, radio images and which action button is visible.
        switch (v.getId()) {
            case R.id.edtMonth:
                setMonthDropdown();
                break;
            case R.id.edtYear:
                setYearDropdown();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relCashOnDelivery:
                // Cash orders use "cod" for both flow and gateway type, so PlaceOrderAsync adds no
                // card fee and its success path clears the cart without a charge step.
                paymentType = "cod";
                paymentGatewayType = "cod";
                linCreditCardContainer.setVisibility(View.GONE);
                CustomCardLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                relContinue.setVisibility(View.GONE);
                relPlaceOrderContainer.setVisibility(View.VISIBLE);
                radioCOD.setImageResource(R.mipmap.ic_time_selected);
                radioGooglePay.setImageResource(R.mipmap.ic_address_unchecked);
                radioCard.setImageResource(R.mipmap.ic_address_unchecked);
                break;
            case R.id.relCreditCard:
                // Card selection reports "cc" as gateway type; the branches set paymentType by the
                // store's gateway: the Stripe card widget, fac with two card-type options, the
                // hosted authorize.net form when its flag is "1", or otherwise the in-app form
                // tokenised by the Accept SDK.
                paymentGatewayType = "cc";
                if (storeData.getPayment_gateway().equals("stripe")){
                    CustomCardLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    paymentType = "stripepay";
                    txtAddToCart.setText("PLACE YOUR ORDER");
                    imgBasket.setImageResource(R.mipmap.ic_place_order);
                }else  if (storeData.getPayment_gateway().equals("fac")){
                    CustomCardLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    paymentType = "fac";
                    txtAddToCart.setText("PLACE YOUR ORDER");
                    imgBasket.setImageResource(R.mipmap.ic_place_order);
                    relVisaFACContainer.setVisibility(View.VISIBLE);
                    relKeyCardFACContainer.setVisibility(View.VISIBLE);
                    // Preselects the first FAC option, which also writes its transaction code into
                    // the order request.
                    relVisaFACContainer.performClick();
                } else if(storeData.getAllow_authorize_net_iframe_for_app_flag().equals("1") && storeData.getPayment_gateway().equals("authorize.net")){
                    CustomCardLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    paymentType = "authorize.net";
                    txtAddToCart.setText("PLACE YOUR ORDER");
                    imgBasket.setImageResource(R.mipmap.ic_place_order);
                }
                else {
                    txtAddToCart.setText("PLACE YOUR ORDER");
                    imgBasket.setImageResource(R.mipmap.ic_place_order);
                    paymentType = "cc";
                    linCreditCardContainer.setVisibility(View.VISIBLE);
                    CustomCardLayout.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.GONE);
                }

                // fac and authorize.net collect card data in the web view after the order exists,
                // so they go straight to place order; the other card types first go through
                // Continue.
                if (paymentType.equals("fac") || paymentType.equals("authorize.net")){
                    relContinue.setVisibility(View.GONE);
                    relPlaceOrderContainer.setVisibility(View.VISIBLE);
                }else {
                    relContinue.setVisibility(View.VISIBLE);
                    relPlaceOrderContainer.setVisibility(View.GONE);
                }
                linCreditCardContainer.setVisibility(View.VISIBLE);
                radioCard.setImageResource(R.mipmap.ic_time_selected);
                radioGooglePay.setImageResource(R.mipmap.ic_address_unchecked);
                radioCOD.setImageResource(R.mipmap.ic_address_unchecked);
                break;
            // Google Pay reports "cc" as gateway type. When readiness is false it toasts and hides
            // place order; a non-Stripe store without a gateway id shows a notice and leaves
            // paymentType unchanged.
            case R.id.relGooglePay:
                paymentGatewayType = "cc";
                txtAddToCart.setText("PLACE YOUR ORDER");
                imgBasket.setImageResource(R.mipmap.ic_place_order);
                if (!isGooglePayButtonAvailable) {
                    relPlaceOrderContainer.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.googlepay_status_unavailable, Toast.LENGTH_LONG).show();
                } else {
                    if (!storeData.getPayment_gateway().equals("stripe")){
                        if (TextUtils.isEmpty(storeData.getGooglepay_payment_gateway_id())) {
                            AlertUtil.showInfoDialog(context, "Coming soon..");
                        } else {
                            paymentType = "googlepay";
                            relPlaceOrderContainer.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Stripe stores charge Google Pay through Stripe, so HandleGooglePay is
                        // later called with true.
                        paymentType = "stripe_google_pay";
                        relPlaceOrderContainer.setVisibility(View.VISIBLE);
                    }
                }
                relContinue.setVisibility(View.GONE);
                linCreditCardContainer.setVisibility(View.GONE);
                CustomCardLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                radioGooglePay.setImageResource(R.mipmap.ic_time_selected);
                radioCOD.setImageResource(R.mipmap.ic_address_unchecked);
                radioCard.setImageResource(R.mipmap.ic_address_unchecked);
                break;
            // The two FAC options write different transaction codes into the order request;
            // PlaceOrderAsync sends whichever was chosen last.
            case R.id.relVisaFACContainer:
                radioKeyCardFAC.setImageResource(R.mipmap.ic_address_unchecked);
                radioVisaFAC.setImageResource(R.mipmap.ic_time_selected);
                requestAOGPlaceOrder.setTransaction_code("256");
                break;
            case R.id.relKeyCardFACContainer:
                radioKeyCardFAC.setImageResource(R.mipmap.ic_time_selected);
                radioVisaFAC.setImageResource(R.mipmap.ic_address_unchecked);
                requestAOGPlaceOrder.setTransaction_code("0");
                break;
            // Continue handles the Stripe card widget and the in-app card form. Both require a
            // loaded, non-empty billing list and a chosen billing address; a missing list opens
            // the add-address prompt, a missing choice an info dialog.
            case R.id.relContinue:
                if (paymentType.equals("stripepay")){
                    if (billingList == null) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                        return;
                    }
                    if (billingList.size() == 0) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                        return;
                    }
                    if (TextUtils.isEmpty(selectedBillingAddId)) {
                        AlertUtil.showInfoDialog(context, "Please choose a billing address");
                        return;
                    }
                    // getCard returns null when the widget does not hold a complete card, which
                    // leads to the error dialog below.
                    Card card = ((CardInputWidget) findViewById(R.id.cardInputWidget)).getCard();
                    if (card != null) {
                        // A fresh dialog replaces the shared one here, and the token callbacks
                        // dismiss and null it.
                        progressbarfull = new Dialog(context);
                        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
                        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        progressbarfull.setCancelable(false);
                        progressbarfull.show();
                        stripe = new Stripe(getApplicationContext(), PaymentConfiguration.getInstance(getApplicationContext()).getPublishableKey());
                        // Tokenisation is asynchronous; onSuccess stores the token id and places
                        // the order, onError closes the dialog and leaves the user on the form.
                        stripe.createCardToken(card, new ApiResultCallback<Token>() {
                            @Override
                            public void onSuccess(@NonNull Token result) {
                                if (progressbarfull != null) {
                                    try {
                                        progressbarfull.dismiss();
                                        progressbarfull = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } catch (Error e) {
                                        e.printStackTrace();
                                    }
                                }
                                String mStripeToken = result.getId();
                                stripeToken = mStripeToken;
                                // PlaceOrderAsync then routes stripepay to
                                // SaveTransactionSTRIPEAsync, which sends stripeToken.
                                new PlaceOrderAsync().execute();
                            }

                            @Override
                            public void onError(@NonNull Exception e) {
                                if (progressbarfull != null) {
                                    try {
                                        progressbarfull.dismiss();
                                        progressbarfull = null;
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    } catch (Error e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        });

                    } else {
                        // Show errors
                        areFtripeFormDetailsValid();
                        return;
                    }
                } else {
                    // Validation runs first because it fills cardNumber, month, year and cvv,
                    // which the checks below and prepareTransactionObject read.
                    if (!areFormDetailsValid())
                        return;
                    if (billingList == null) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                        return;
                    }
                    if (billingList.size() == 0) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                        return;
                    }
                    if (TextUtils.isEmpty(selectedBillingAddId)) {
                        AlertUtil.showInfoDialog(context, "Please choose a billing address");
                        return;
                    }
                    // When this fixed card number is entered and the store's test info enables
                    // test orders, the order note is set to a testing note, the Accept SDK client
                    // is rebuilt for the test mode, and the test login, client key and transaction
                    // key replace the store's and are saved to preferences, so later card tasks
                    // reading storeData use them too.
                    if (cardNumber.equals("4111111111111111")) {
                        if (storeData.getAuthorize_test_info().getEnable_test_creditcard_orders().equals("1")) {
                            requestAOGPlaceOrder.setOrder_note("Testing order");
                            try {
                                if (storeData.getAuthorize_test_info().getAuthorize_mode().equalsIgnoreCase("sandbox")) {
                                    EnvironmentConfig.checkCreditCardMode(true);
                                    apiClient = new AcceptSDKApiClient.Builder(context, AcceptSDKApiClient.Environment.SANDBOX)
                                            .connectionTimeout(4000)
                                            .build();
                                } else {
                                    EnvironmentConfig.checkCreditCardMode(false);
                                    apiClient = new AcceptSDKApiClient.Builder(context, AcceptSDKApiClient.Environment.PRODUCTION)
                                            .connectionTimeout(4000)
                                            .build();
                                }
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            }

                            API_LOGIN_ID = storeData.getAuthorize_test_info().getMerchant_login_id();
                            CLIENT_KEY = storeData.getAuthorize_test_info().getClient_key();
                            storeData.setMerchant_login_id(storeData.getAuthorize_test_info().getMerchant_login_id());
                            storeData.setMerchant_transaction_key(storeData.getAuthorize_test_info().getMerchant_transaction_key());
                            PrefUtils.setStoreDetails(context, storeData);
                        }
                    }
                    // Other numbers need merchant details; this check blocks when both the login
                    // id and the transaction key are empty.
                    if (!cardNumber.equals("4111111111111111")) {
                        if (TextUtils.isEmpty(storeData.getMerchant_login_id()) && TextUtils.isEmpty(storeData.getMerchant_transaction_key())) {
                            AlertUtil.showInfoDialog(context, "Please setup merchant details first.");
                            return;
                        }
                    }
                    // Reuses the shared dialog if it still exists, otherwise rebuilds it;
                    // hideProgressBar in the encryption callbacks dismisses it.
                    if (progressbarfull != null)
                        progressbarfull.show();
                    else {
                        progressbarfull = new Dialog(context);
                        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
                        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        progressbarfull.setCancelable(false);
                        progressbarfull.show();
                    }
                    try {
                        // Encryption is asynchronous and reports through onEncryptionFinished or
                        // onErrorReceived; a NullPointerException raised while building the
                        // request or calling a null client is shown as a toast and closes the
                        // dialog.
                        EncryptTransactionObject transactionObject = prepareTransactionObject();
                        apiClient.getTokenWithRequest(transactionObject, this);
                    } catch (NullPointerException errorLoadString) {
                        Toast.makeText(context, errorLoadString.getMessage(), Toast.LENGTH_LONG).show();
                        hideProgressBar();
                        errorLoadString.printStackTrace();
                    }
                }
                break;
            case R.id.relAddNewAddressContainer:
                intent = new Intent(context, AddNewAddress.class);
                // The result still returns with request code 2 and is handled in onActivityResult.
                intent.putExtra("from","");
                startActivityForResult(intent, 2);
                break;
            case R.id.relPlaceOrderContainer:
                // Resets the billing id to "0" first; onEncryptionFinished and PlaceOrderAsync set
                // it again for types that use a chosen billing address.
                requestAOGPlaceOrder.setBilling_address_id("0");
                if (paymentType.equals("googlepay")) {
                    Log.v("TAG", "relPlaceOrderContainer 1");
                    // Google Pay through a non-Stripe gateway needs a gateway id;
                    // HandleGooglePay(false) builds the request from PaymentsUtil's JSON.
                    if (!TextUtils.isEmpty(storeData.getGooglepay_payment_gateway_id())) {
                        HandleGooglePay(false);
                    } else {
                        AlertUtil.showInfoDialog(context, "Coming soon..");
                    }
                }else    if (paymentType.equals("stripe_google_pay")) {
                    Log.v("TAG", "relPlaceOrderContainer 1");
                    // Re-initialises the Stripe configuration with the store key before the Google
                    // Pay sheet so Stripe calls after it use that key.
                    PaymentConfiguration.init(
                            getApplicationContext(),
                            storeData.getStripe_public_key()
                    );
                    HandleGooglePay(true);
                } else if(paymentType.equals("stripepay")){
                    // stripepay with a PaymentSession reaches this button once the session reports
                    // it is ready to charge, and the order is placed directly.
                    new PlaceOrderAsync().execute();
                } else if(paymentType.equals("fac") || paymentType.equals("authorize.net")){

                    // fac and authorize.net need a chosen billing address, checked the same way as
                    // in Continue.
                    if (billingList == null) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                        return;
                    }
                    if (billingList.size() == 0) {
                        showNewAddressInfoDialog(context, "Please add billing address");
                        return;
                    }
                    if (TextUtils.isEmpty(selectedBillingAddId)) {
                        AlertUtil.showInfoDialog(context, "Please choose a billing address");
                        return;
                    }
                    new PlaceOrderAsync().execute();

                }

                else {
                    // Remaining types, including "cod", place the order with no prior payment
                    // step.
                    new PlaceOrderAsync().execute();
                }
                break;
        }
    }
    /**
     * Starts the Google Pay sheet for the order total. True uses
     * PaymentsUtil.createPaymentDataRequest and LOAD_STRIPE_PAYMENT_DATA_REQUEST_CODE; false
     * builds a PaymentDataRequest from PaymentsUtil's JSON and uses
     * LOAD_PAYMENT_DATA_REQUEST_CODE. Results arrive in onActivityResult.
     */
    private void HandleGooglePay(boolean isStriprPayment) {
        Log.v("TAG", "relPlaceOrderContainer 3");

        // The option stays unclickable until the Stripe request-code branch of onActivityResult
        // makes it clickable again.
        relGooglePay.setClickable(false);
        // Disables the button to prevent multiple clicks.

        try {
            // The total string is parsed and turned back into text, so "25.50" is sent as "25.5";
            // a total that is not a number throws and is rethrown by the catch below.
            double  price = Double.parseDouble(requestAOGPlaceOrder.getTotal_amount());
            if (isStriprPayment){
                Task<PaymentData> task = paymentsClient.loadPaymentData(PaymentsUtil.createPaymentDataRequest(String.valueOf(price)));
                // resolveTask opens the sheet and delivers its result to onActivityResult with the
                // given request code.
                AutoResolveHelper.resolveTask(task, this, LOAD_STRIPE_PAYMENT_DATA_REQUEST_CODE);
            }else {
                JSONObject paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(String.valueOf(price));
                // An empty JSON object means no request could be built, and the sheet is not
                // opened.
                if (paymentDataRequestJson.length() ==0){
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
            // Any exception in the block, not just a bad total, is rethrown as a RuntimeException
            // with this message.
            throw new RuntimeException("The price cannot be deserialized from the JSON object.");
        }
    }

    /**
     * Year-only picker ranging from the current year to 25 years later; the chosen year is written
     * as four digits, which satisfies MIN_YEAR_LENGTH.
     */
    private void setYearDropdown() {
        final Calendar today = Calendar.getInstance();

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {

                        edtYear.setText(Integer.toString(selectedYear));

                    }

                },
                today.get(Calendar.YEAR),
                Calendar.JANUARY);
        builder.showYearOnly().setYearRange(today.get(Calendar.YEAR), today.get(Calendar.YEAR) + 25).build().show();
    }
    /**
     * Month-only picker that starts on the current month; its month is zero-based, so the listener
     * adds one and pads to two digits, 0 becoming "01" and 11 becoming "12".
     */
    private void setMonthDropdown() {
        final Calendar today = Calendar.getInstance();


        MonthPickerDialog.Builder builder;
        builder = new MonthPickerDialog.Builder(context,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        String strMonth;
                        selectedMonth++;
                        int temp = selectedMonth;
                        if (Integer.toString(temp).length() ==1)
                            strMonth = "0" + temp;
                        else
                            strMonth = Integer.toString(temp);
                        edtMonth.setText(strMonth);
                    }
                },
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH));
        builder.showMonthOnly().build().show();

    }
    /**
     * Method to be called to prepare the transaction object using data filled in the form
     */
    private EncryptTransactionObject prepareTransactionObject() {

        // Merchant authentication uses API_LOGIN_ID and CLIENT_KEY as they stand now, including
        // the test swap done by Continue.
        ClientKeyBasedMerchantAuthentication merchantAuthentication =
                ClientKeyBasedMerchantAuthentication.
                        createMerchantAuthentication(API_LOGIN_ID,
                                CLIENT_KEY);


        // The card data comes from the fields filled by areFormDetailsValid, so this must run
        // after that check passes.
        TransactionObject transactionObject =
                TransactionObject.createTransactionObject(
                        TransactionType.SDK_TRANSACTION_ENCRYPTION)
                        .cardData(prepareCardDataFromFields())
                        .merchantAuthentication(merchantAuthentication)
                        .build();


        // The builder returns the encryption transaction typed as TransactionObject, so it is cast
        // back for getTokenWithRequest.
        return (EncryptTransactionObject) transactionObject;
    }
    /**
     * Method to be called on the response receipt of
     * the encryption the card data after calling
     * the getTokenWithRequest method
     *
     * @param encryptTransactionResponse the response
     *                                   received from the AcceptSDK
     */
    //Implemented the interface method to get tokenized card details.
    @Override
    public void onEncryptionFinished(
            final EncryptTransactionResponse encryptTransactionResponse) {
        // Hides the keyboard and dialog before placing the order, which shows its own progress
        // dialog.
        hideSoftKeyboard();
        hideProgressBar();
        // The descriptor and value are kept; CreditCardCCAsync sends them as opaque data once
        // PlaceOrderAsync succeeds with paymentType "cc".
        mDataDescriptor = encryptTransactionResponse.getDataDescriptor();
        mDataValue = encryptTransactionResponse.getDataValue();
        // The chosen billing id goes into the order here; PlaceOrderAsync sets it again for "cc".
        requestAOGPlaceOrder.setBilling_address_id(selectedBillingAddId);
        new PlaceOrderAsync().execute();
        // Only the descriptor is logged, not the encrypted value.
        final String infoMessage = "DataDescriptor : " +
                        encryptTransactionResponse.getDataDescriptor();

        Log.v("TAG",infoMessage);
    }
    @Override
    public void onErrorReceived(ErrorTransactionResponse errorTransactionResponse) {
        hideSoftKeyboard();
        hideProgressBar();
        // Only the first error message is inspected.
        Message message = errorTransactionResponse.getFirstErrorMessage();
        // This one error code triggers a lookup of the store's support contact before a message is
        // shown; other codes show code and text right away.
        if (message.getMessageCode().equals("E00007")) {
            new GetGlobalContactSettingsAsync(message).execute();
        } else {
            String errorMessage = getString(R.string.code) + message.getMessageCode()
                    + "\n" + getString(R.string.message) + message.getMessageText();
           AlertUtil.showInfoDialog(context, getString(R.string.error) + "\n" + errorMessage);


        }
    }
    /**
     * Uses the focused view's window token; with nothing focused the call is skipped.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromInputMethod(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * A null field counts as filled; the method returns true when a field that has been read is
     * the empty string.
     */
    private boolean isEmptyField() {
        if (cardNumber != null && cardNumber.isEmpty() ) {
            return true;
        }
        if (month != null && month.isEmpty()) {
            return true;
        }
        if (year != null && year.isEmpty()) {
            return true;
        }
        if (cvv != null && cvv.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Shows a fixed message and checks nothing; it runs when the Stripe widget yields no card.
     */
    private void areFtripeFormDetailsValid() {
        AlertUtil.showInfoDialog(context,"Please enter valid card information");
    }
    /**
     * Reads the four fields, strips spaces from the card number, and reports the first empty one
     * in the order number, month, year, CVV; the number and CVV fields get an inline error and
     * focus, month and year an info dialog. Non-empty input then goes to validateFields.
     */
    private boolean areFormDetailsValid() {
          cardNumber = edtCardNo.getText().toString().replace(" ", "");

           month = edtMonth.getText().toString();

            cvv = edtCVV.getText().toString();
            year = edtYear.getText().toString();


        if (cardNumber.equals("")) {
            edtCardNo.setError("Please enter card number");
            edtCardNo.requestFocus();
            return false;
        }
        else if(month.equals("")) {
            AlertUtil.showInfoDialog(context,"Please select month");
            return false;
        }
        else if (year.equals("")) {
            AlertUtil.showInfoDialog(context,"Please select year");
            return false;
        }
        else if(cvv.equals("")) {
            edtCVV.setError("Please enter cvv");
            edtCVV.requestFocus();
            return false;
        }
        else{
       year = edtYear.getText().toString();
        if (validateFields())
            return true;
        else
            return false;
        }
    }

    /**
     * Length and range checks in order: card number 13 to 16 digits, month 1 to 12 and two
     * characters, year at least four characters, CVV at least three; the first failure sets an
     * error on its field and returns false. For example "1234567890123" (13 digits) passes the
     * number checks.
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
        // month is non-empty here; the picker writes it as "01" to "12", so parseInt succeeds for
        // picked values.
        int monthInt = Integer.parseInt(month);
        if (monthInt < 1 || monthInt > 12) {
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
     * Reformats the card number as the user types, grouping digits in fours and keeping the cursor
     * in place.
     */
    private void setUpCreditCardEditText() {
        edtCardNo.addTextChangedListener(new TextWatcher() {

            // Records in beforeTextChanged whether the change removes exactly one space, so
            // afterTextChanged can compensate.
            private boolean spaceDeleted;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // With count 0 (an insertion) the subsequence is empty and the flag becomes false.
                CharSequence charDeleted = charSequence.subSequence(start, start + count);
                spaceDeleted = " ".equals(charDeleted.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The listener is removed while the text is replaced, because setText would
                // otherwise call afterTextChanged again and recurse.
                edtCardNo.removeTextChangedListener(this);
                int cursorPosition = edtCardNo.getSelectionStart();
                String withSpaces = formatText(editable);
                edtCardNo.setText(withSpaces);
                // The cursor moves by how much the formatted text grew or shrank; typing a fifth
                // digit into "1234" gives "12345" with cursor 5, formatted to "1234 5", one
                // longer, so the cursor goes to 6, after the new digit.
                edtCardNo.setSelection(cursorPosition + (withSpaces.length() - editable.length()));
                // Deleting a space changes nothing after reformatting, since the space is
                // re-added; stepping back one more puts the cursor before that space. Example:
                // deleting the space of "1234 5" leaves cursor 4, plus 1 for the regrown text
                // gives 5, minus 1 gives 4.
                if (spaceDeleted) {
                    edtCardNo.setSelection(edtCardNo.getSelectionStart() - 1);
                    spaceDeleted = false;
                }
                edtCardNo.addTextChangedListener(this);
            }

            // Keeps digits only and puts a space before every fourth digit after the first group:
            // "12345678" becomes "1234 5678", and "1234-5678" becomes the same. No length cap is
            // applied here.
            private String formatText(CharSequence text) {
                StringBuilder formatted = new StringBuilder();
                int count = 0;
                for (int i = 0; i < text.length(); ++i) {
                    if (Character.isDigit(text.charAt(i))) {
                        if (count % 4 == 0 && count > 0) {
                            formatted.append(" ");
                        }
                        formatted.append(text.charAt(i));
                        ++count;
                    }
                }

                return formatted.toString();
            }
        });
    }

    /**
     * Builds Accept SDK card data from the validated fields, adding the CVV after number, month
     * and year.
     */
    private CardData prepareCardDataFromFields() {
        return new CardData.Builder(cardNumber, month, year).cvvCode(cvv).build();
    }


    /**
     * Dismisses and nulls the shared dialog; errors from dismiss are logged, and later code
     * recreates the dialog when it finds null.
     */
    public void hideProgressBar() {
        if (progressbarfull != null) {
            try {
                progressbarfull.dismiss();
                progressbarfull = null;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Stores the listener that initilaizeUI then passes to setKeyboardListener.
     */
    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        onKeyboardVisibilityListener = listener;
    }

    /**
     * Watches layout passes of the content root and compares the window's visible frame with the
     * root view's height. A difference of at least EstimatedKeyboardDP converted to pixels counts
     * as open; with 148 dp at density 2.0 that is 296 px, so a 1920 px root with a 1200 px visible
     * frame (difference 720) is open.
     */
    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
        // The first child of android.R.id.content is the root of the layout set in onCreate.
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int DefaultKeyboardDP = 100;
            // On Lollipop and later, add 48dp to the estimated keyboard height
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            // One Rect is reused across layout passes to receive the visible frame.
            private final Rect rect = new Rect();

            // Starts false, so a first pass with the keyboard closed does not fire the listener.
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());
                activityRootView.getWindowVisibleDisplayFrame(rect);
                int heightDiff = activityRootView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isOpen = heightDiff >= estimatedKeyboardHeight;
                // An unchanged state ends here, so repeated layout passes with the keyboard up
                // produce a single callback.
                if (isOpen == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                wasOpened = isOpen;
                listener.onVisibilityChanged(isOpen);
            }
        });
    }

    /**
     * Non-cancelable prompt whose OK button opens the add-address screen with this screen's from
     * and request code 2; the result is handled in onActivityResult. It shows only when the
     * activity is not finishing.
     */
    private void showNewAddressInfoDialog(final Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        // A light dim behind the dialog; the other error dialogs use the same value.
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        dialog.setCancelable(false);

        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent addNewAddress = new Intent(context, AddNewAddress.class);
                addNewAddress.putExtra("from", from);
                startActivityForResult(addNewAddress, 2);
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();

        }
    }


    /**
     * Stores the address click listener that GetAddressListAsync hands to both adapters; it must
     * be set before the first address response arrives.
     */
    public void setOnItemClickListener(ChooseDeliveryAddressActivity.onItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Opens ChooseDeliveryAddressActivity with this screen's order request, addresses, shipping
     * choice and card results. The "paymentType" extra carries paymentGatewayType, so it is "cod"
     * or "cc", and from is sent empty.
     */
    public void MoveToNextBillingAddressScreen(boolean isAddressAvailable) {

        Intent billingAddressIntent = new Intent(context, ChooseDeliveryAddressActivity.class);
        billingAddressIntent.putExtra("requestAOGPlaceOrder", requestAOGPlaceOrder);
        billingAddressIntent.putExtra("billingAddress", billingAddress);
        billingAddressIntent.putExtra("billingCity", billingCity);
        billingAddressIntent.putExtra("billingState", billingState);
        billingAddressIntent.putExtra("billingZip", billingZip);
        billingAddressIntent.putExtra("billingCountry", billingCountry);
        billingAddressIntent.putExtra("cartId", cartId);
        billingAddressIntent.putExtra("shipping_method", shipping_method);
        billingAddressIntent.putExtra("shipping_day", shipping_day);
        billingAddressIntent.putExtra("shipping_date", shipping_date);
        billingAddressIntent.putExtra("shipping_time", shipping_time);
        billingAddressIntent.putExtra("billing_address_id", billing_address_id);
        billingAddressIntent.putExtra("shipping_address_id", shipping_address_id);
        billingAddressIntent.putExtra("shipping_method_data", shipping_method_data);
        billingAddressIntent.putExtra("from", "");
        billingAddressIntent.putExtra("paymentType", paymentGatewayType);
        // Opaque data and card number are null unless the Accept SDK form has been used.
        billingAddressIntent.putExtra("mDataDescriptor", mDataDescriptor);
        billingAddressIntent.putExtra("mDataValue", mDataValue);
        billingAddressIntent.putExtra("cardNumber", cardNumber);
        billingAddressIntent.putExtra("isAddressAvailable", isAddressAvailable);
        startActivity(billingAddressIntent);
    }


    /**
     * Confirms the PaymentIntent with the given payment method and an empty return URL; Stripe
     * reports the outcome to onActivityResult, where stripe.onPaymentResult reads it.
     */
    private void confirmPaymentFromStripe(String paymentIntentClientSecret, @Nullable String paymentMethodId) {
        ConfirmPaymentIntentParams params = ConfirmPaymentIntentParams.createWithPaymentMethodId(paymentMethodId, paymentIntentClientSecret, "");
        stripe.confirmPayment(this, params);
    }

    /**
     * Turns Google Pay payment data into a Stripe PaymentMethod, then asks the server for a client
     * secret: the direct-charge task when stripe_with_authorize_or_capture is "1", otherwise the
     * authorize task.
     */
    private void onGenerateMethodResult(@NonNull Intent data) throws JSONException {

        // A one-element array holds the dialog so the anonymous callbacks can set it to null,
        // since captured locals must be effectively final.
        final Dialog[] progressbarfull = {new Dialog(context)};
        progressbarfull[0].getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressbarfull[0].requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull[0].setContentView(R.layout.full_process_choose_payment_dialog);
        progressbarfull[0].getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull[0].setCancelable(false);
        progressbarfull[0].show();

        final PaymentData paymentData = PaymentData.getFromIntent(data);
        // Stops when the Intent carries no payment data.
        if (paymentData == null) {
            return;
        }
        JSONObject paymentMethodData = new JSONObject(paymentData.toJson());
        // Stripe builds the method parameters from the whole Google Pay JSON.
        PaymentMethodCreateParams paymentMethodCreateParams = PaymentMethodCreateParams.createFromGooglePay(paymentMethodData);

        stripe.createPaymentMethod(paymentMethodCreateParams, new ApiResultCallback<PaymentMethod>() {
            @Override
            public void onSuccess(@NonNull PaymentMethod result) {

                if (progressbarfull[0] != null) {
                    try {
                        progressbarfull[0].dismiss();
                        progressbarfull[0] = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }

                // The new method's id is what both client-secret tasks attach, and the
                // direct-charge task confirms with it.
                paymentMethodId = result.id;
                if (storeData.getStripe_with_authorize_or_capture().equals("1")) {
                    new AogStripeCreateClientSecretKeyDirectChargeAsync().execute();
                } else {
                    new AogStripeCreateClientSecretKeyAsync().execute();
                }
            }

            @Override
            public void onError(@NonNull Exception e) {

                if (progressbarfull[0] != null) {
                    try {
                        progressbarfull[0].dismiss();
                        progressbarfull[0] = null;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                }

                AlertUtil.showInfoDialog(context, e.getMessage());
                Log.d("exception", "exception" + e);
            }
        });
    }

    /**
     * Looks up the PaymentIntent by clientSecret. Succeeded and RequiresCapture both save the
     * transaction with status 1, other statuses save nothing, and a lookup error saves status 3
     * with its message.
     */
    private void onGooglePayResult(@NonNull Intent data) throws JSONException {
        stripe.retrievePaymentIntent(clientSecret, null, new ApiResultCallback<PaymentIntent>() {
            @Override
            public void onSuccess(PaymentIntent paymentIntent) {

                Log.v("TAG", "onSuccess");
                StripeIntent.Status status = paymentIntent.getStatus();

                // With stripe_google_pay and authorize-or-capture "1", SaveTransactionAsync turns
                // status 1 into 2 and marks the record as a capture.
                if (status == StripeIntent.Status.Succeeded) {
                    new SaveTransactionAsync(responseAOGPlaceOrderData, "", 1, false).execute();
                } else if (status == StripeIntent.Status.RequiresCapture) {
                    new SaveTransactionAsync(responseAOGPlaceOrderData, "", 1, false).execute();
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                new SaveTransactionAsync(responseAOGPlaceOrderData, e.getMessage(), 3, false).execute();
            }
        });
    }

    /**
     * Asks Google Play services whether Google Pay can be used; the listener is tied to this
     * activity, and only a successful task updates isGooglePayButtonAvailable, so a failed check
     * leaves it false.
     */
    private void possiblyShowGooglePayButton() {

        final JSONObject isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest();
        // An empty request JSON means no check is made.
        if (isReadyToPayJson.length() == 0) {
            return;
        }

        final IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        Task<Boolean> task = paymentsClient.isReadyToPay(request);
        task.addOnCompleteListener(
                this,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Log.v("TAG", "isReadyToPay =>Success");
                            setGooglePayAvailable(task.getResult());
                        } else {
                            Log.w("isReadyToPay failed", task.getException());
                        }
                    }
                });
    }

    private void setGooglePayAvailable(boolean available) {

        Log.v("TAG", "setGooglePayAvailable ->" + available);

        if (available) {
            isGooglePayButtonAvailable = true;
        } else {
            isGooglePayButtonAvailable = false;
        }
    }


    /**
     * Retry dialog for failed transaction saves. Try Again re-runs SaveTransactionCCAsync with the
     * same arguments when code is 1, or SaveTransactionSTRIPEAsync when code is 2; other codes
     * only dismiss.
     */
    public void showConfirmDialogWhileSaveCCTransactionApiError(final Context context, String message, final ResponseCreditCard responseCreditCard,
                                                                final ResponseAOGPlaceOrder.Data placeOrderData, final int paymentStatus,
                                                                final int code) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        dialog.setCancelable(false);

        // The dialog's single button is relabelled Try Again.
        TextView btnTryAgain = (TextView) dialog.findViewById(R.id.btnOk);
        btnTryAgain.setText("Try Again");
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (code == 1) {
                    new SaveTransactionCCAsync(responseCreditCard, placeOrderData, paymentStatus).execute();
                } else if (code == 2) {
                    new SaveTransactionSTRIPEAsync(placeOrderData).execute();
                }
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Retry dialog for SaveTransactionAsync; Try Again runs a new save with the same order data,
     * message, status and background flag.
     */
    public void showConfirmDialogWhileSaveTransactionApiError(final Context context, final ResponseAOGPlaceOrder.Data placeOrderData, final String message, final int paymentStatus, final boolean isBg) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        dialog.setCancelable(false);

        TextView btnTryAgain = (TextView) dialog.findViewById(R.id.btnOk);
        btnTryAgain.setText("Try Again");
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new SaveTransactionAsync(placeOrderData, message, paymentStatus, isBg).execute();
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();

        }
    }

    /**
     * Error dialog with Try Again and OK. code 1 retries the address list, 3 the Google Pay card
     * charge, 4 the cart clear, 5 the Accept SDK card charge. For 3 and 5 the failure counters
     * decide the buttons: a first failure shows Try Again, later ones OK, which saves the
     * transaction with status 0.
     */
    public void showConfirmDialogWhileApiError(Context context, String message, int code) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        dialog.setCancelable(false);

        TextView btnTryAgain = (TextView) dialog.findViewById(R.id.btnSave);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        View viewDivider = dialog.findViewById(R.id.viewDivider);

        // Example: CreditCardAsync fails once, ccError goes from 0 to 1 and Try Again alone
        // appears; after a second failure it is 2 and OK alone appears.
        if (code == 3 && ccError == 1) {
            btnTryAgain.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            btnTryAgain.setText("Try Again");
        } else if (code == 3 && ccError == 2) {
            btnTryAgain.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setText("OK");
        } else if (code == 4) {
            btnTryAgain.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            btnTryAgain.setText("Try Again");
        } else if (code == 5 && creditCardCCError == 1) {
            btnTryAgain.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            btnTryAgain.setText("Try Again");
        } else if (code == 5 && creditCardCCError == 2) {
            btnTryAgain.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setText("OK");
        } else {
            // Remaining cases, such as code 1, keep the layout's button visibility and set both
            // labels.
            btnTryAgain.setText("Try Again");
            btnOk.setText("OK");
        }
        txtDialogMessage.setText(message);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (code == 1) {
                    new GetAddressListAsync("").execute();
                } else if (code == 3) {
                    new CreditCardAsync().execute();
                } else if (code == 4) {
                    new ClearCartAsync().execute();
                } else if (code == 5) {
                    new CreditCardCCAsync().execute();
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (code == 3 || code == 5) {
                    // Status 0 sets is_payment_response_null to "1" in the saved record, with the
                    // network error text as message.
                    new SaveTransactionAsync(responseAOGPlaceOrderData, message, 0, false).execute();
                }
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Creates the Stripe instance from the configured publishable key; for any paymentType except
     * "stripe_google_pay" it also builds a PaymentSession for card methods with full billing
     * address and opens method selection. AogStripeCreateCustomAsync calls it again after a
     * successful response.
     */
    private void SetupStripe() {
        stripe = new Stripe(context, PaymentConfiguration.getInstance(context).getPublishableKey());

        if (!paymentType.equals("stripe_google_pay")) {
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

    /*-----------------------EphemeralKeyProvider---------------------------------*/
    public class ExampleEphemeralKeyProvider implements EphemeralKeyProvider {

        /**
         * Stripe asks for an ephemeral key with its API version; the request and the listener
         * callback are delegated to AogStripeCreateCustomAsync.
         */
        @Override
        public void createEphemeralKey(
                @NonNull @Size(min = 4) String apiVersion,
                @NonNull final EphemeralKeyUpdateListener keyUpdateListener
        ) {

            new AogStripeCreateCustomAsync(apiVersion,keyUpdateListener).execute();

        }
    }

    /**
     * Server call for the member's Stripe customer data; on success the data goes back to Stripe
     * as JSON through the key listener, customerId is taken from it and SetupStripe runs again.
     */
    public class AogStripeCreateCustomAsync extends BaseRestAsyncTask<Void, ResponseAogStripeCreateCustom> {

        Dialog progressbarfull;
        AOGRequestStripeCreateCustomer aogRequestStripeCreateCustomer;
        final EphemeralKeyUpdateListener keyUpdateListener;
        public AogStripeCreateCustomAsync( String apiVersion, EphemeralKeyUpdateListener keyUpdateListener){
            this.keyUpdateListener=keyUpdateListener;
           aogRequestStripeCreateCustomer=new AOGRequestStripeCreateCustomer();
           aogRequestStripeCreateCustomer.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
           aogRequestStripeCreateCustomer.setDevice_type(Utility.device_type);
           aogRequestStripeCreateCustomer.setRsa_client_id(getString(R.string.client_id));
           aogRequestStripeCreateCustomer.setMember_number(PrefUtils.getUser(context).getMemberNumber());
           aogRequestStripeCreateCustomer.setVersion(Utility.getAppVersion());
           // Stripe's requested API version is sent with the request.
           aogRequestStripeCreateCustomer.setStripe_api_version(apiVersion);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        protected Result<ResponseAogStripeCreateCustom> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogStripeCreateCustom(aogRequestStripeCreateCustomer);
        }

        @Override
        public void onFailure(RetrofitError ex) {
            ex.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                // The error message is shown inside the dialog check, so it appears while this
                // task's dialog reference is set.
                String errorMessage = Utility.showError(ex, context);
                if (errorMessage != null) {
                    AlertUtil.showInfoDialog(context, errorMessage);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAogStripeCreateCustom responseAogStripeCreateCustom) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (responseAogStripeCreateCustom.getStatus().equalsIgnoreCase("success")) {
                String json = new Gson().toJson(responseAogStripeCreateCustom.getData());
                // Stripe receives the response data serialized back to JSON by Gson.
                keyUpdateListener.onKeyUpdate(json);
                    // The first associated object's id becomes customerId; an empty list leaves
                    // the previous value.
                    if(responseAogStripeCreateCustom.getData().getAssociated_objects().size()>0){
                    customerId=responseAogStripeCreateCustom.getData().getAssociated_objects().get(0).getId();}
                    SetupStripe();
            } else {
                    try {
                        // A null message or "No new orders available." is suppressed; the other
                        // tasks filter the same message.
                        if (responseAogStripeCreateCustom.getMessage() == null || responseAogStripeCreateCustom.getMessage().
                                equalsIgnoreCase("No new orders available.")) {
                        } else {
                            AlertUtil.showInfoDialog(context, responseAogStripeCreateCustom.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }

        }
    }


    /**
     * Registers the PaymentSession listener and opens Stripe's payment method selection.
     * Communication toggles paymentSessionProgressBar, errors show a dialog that finishes this
     * activity, and data changes record the chosen method and reveal place order once Stripe says
     * the payment is ready to charge.
     */
    private void setupPaymentSession() {
        paymentSession.init(
                new PaymentSession.PaymentSessionListener() {
                    @Override
                    public void onCommunicatingStateChanged(boolean isCommunicating) {

                        if (isCommunicating) {
                            paymentSessionProgressBar = new Dialog(context);
                            paymentSessionProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));
                            paymentSessionProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            paymentSessionProgressBar.setContentView(R.layout.full_process_choose_payment_dialog);
                            paymentSessionProgressBar.getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            paymentSessionProgressBar.setCancelable(false);
                        } else {
                            if (paymentSessionProgressBar != null) {
                                try {
                                    paymentSessionProgressBar.dismiss();
                                    paymentSessionProgressBar = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (Error e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Log.v("TAG", "onCommunicatingStateChanged isCommunicating =>" + isCommunicating);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable String errorMessage) {
                        if (paymentSessionProgressBar != null) {
                            try {
                                paymentSessionProgressBar.dismiss();
                                paymentSessionProgressBar = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }
                        AlertUtil.showInfoDialogWithFinishActivity(context, errorCode + "\n" + errorMessage);
                        Log.v("TAG", "onError =>" + errorCode + " " + errorMessage);
                    }

                    @Override
                    public void onPaymentSessionDataChanged(@NonNull PaymentSessionData data) {
                        if (paymentSessionProgressBar != null) {
                            try {
                                paymentSessionProgressBar.dismiss();
                                paymentSessionProgressBar = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }
                        // The chosen method's customer and id replace customerId and
                        // paymentMethodId.
                        PaymentMethod paymentMethod = data.getPaymentMethod();
                        if (paymentMethod != null) {
                            paymentMethodResponse = paymentMethod;
                            customerId = paymentMethodResponse.customerId;
                            paymentMethodId = paymentMethodResponse.id;
                            Log.v("TAG", "paymentMethod =>" + paymentMethod.customerId);
                        }

                        boolean isReadyToCharge = data.isPaymentReadyToCharge();
                        if (isReadyToCharge) {
                            Log.v("TAG", "data.isPaymentReadyToCharge()" + data.isPaymentReadyToCharge());
                            relPlaceOrderContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
        // Selection returns through onActivityResult, which passes it to
        // paymentSession.handlePaymentData for stripepay.
        paymentSession.presentPaymentMethodSelection(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes, then, for stripepay or an active direct charge, forwards
        // the same result to the PaymentSession and to stripe.onPaymentResult.
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("TAG", "onActivityResult");
        switch (requestCode) {
            // value passed in AutoResolveHelper
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                // Non-Stripe Google Pay: success places the order via handlePaymentSuccess; error
                // reads the status code from the Intent.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        PaymentData paymentData = PaymentData.getFromIntent(data);

                        handlePaymentSuccess(paymentData);
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(context,"RESULT_CANCELED",Toast.LENGTH_SHORT).show();
                        Log.v("TAG", "RESULT_CANCELED");
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        handleError(status.getStatusCode());
                        Log.v("TAG", "RESULT_ERROR =>" + status.getStatusCode());
                        break;
                }
                break;
            // Add-address result: code 2 reloads addresses and, when the screen opened with no
            // address, sets result 210 for the caller; code 3 closes this screen.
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
            case LOAD_STRIPE_PAYMENT_DATA_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Stripe Google Pay: the tokenization token is itself JSON whose id field
                        // is the Stripe token id; parse errors are logged and leave stripeToken
                        // unchanged.
                        String json = PaymentData.getFromIntent(data).toJson();

                        responseGooglePayTransaction = new Gson().fromJson(json, ResponseGooglePayTransaction.class);

                        try {
                            String token = responseGooglePayTransaction.getPaymentMethodData().getTokenizationData().getToken();
                            stripeToken = new JSONObject(token).getString("id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (paymentType.equals("stripe_google_pay")) {
                            if (resultCode == Activity.RESULT_CANCELED) {
                                Log.v("TAG", "On activity result ->RESULT_CANCELED");
                                if (paymentSessionProgressBar != null) {
                                    try {
                                        paymentSessionProgressBar.dismiss();
                                        paymentSessionProgressBar = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } catch (Error e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (data != null) {
                                // The Intent is kept so onGenerateMethodResult can read it after
                                // PlaceOrderAsync succeeds.
                                googlePayResponse = data;
                                try {
                                    new PlaceOrderAsync().execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(context,"RESULT_CANCELED",Toast.LENGTH_SHORT).show();
                        Log.v("TAG", "RESULT_CANCELED");
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        handleError(status.getStatusCode());
                        Log.v("TAG", "RESULT_ERROR =>" + status.getStatusCode());
                        break;
                }
                relGooglePay.setClickable(true);
                break;
        }
        // Runs for every request code when paymentType is "stripepay" or googlePayStripe is true;
        // a cancelled result puts Continue back and hides place order.
        if(paymentType!=null && (paymentType.equals("stripepay") || googlePayStripe )) {

            if (resultCode == Activity.RESULT_CANCELED) {
                Log.v("TAG", "On activity result ->RESULT_CANCELED");
                relContinue.setVisibility(View.VISIBLE);
                relPlaceOrderContainer.setVisibility(View.GONE);
                if (paymentSessionProgressBar != null) {
                    try {
                        paymentSessionProgressBar.dismiss();
                        paymentSessionProgressBar = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
            else if (paymentType.equals("stripepay")&& data != null) {
                if (paymentSession != null) {
                    // Passes the selection result to the PaymentSession so its listener can
                    // receive the chosen method.
                    paymentSession.handlePaymentData(requestCode, resultCode, data);
                }
            }

            if (stripe != null) {
                // Stripe matches the request code against its own confirmation requests. A
                // Succeeded intent is saved as paid and a RequiresPaymentMethod intent as failed,
                // through SaveTransactionAsync when authorize-or-capture is "1" or
                // SaveTransactionSTRIPEAsync otherwise; other statuses only close the dialog.
                stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
                    @Override
                    public void onSuccess(@NonNull PaymentIntentResult result) {
                        Log.v("TAG", "onSuccess");
                        if (paymentDirectStripeProgressBar != null) {
                            try {
                                paymentDirectStripeProgressBar.dismiss();
                                paymentDirectStripeProgressBar = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }
                        PaymentIntent paymentIntent = result.getIntent();
                        StripeIntent.Status status = paymentIntent.getStatus();
                        if (status == StripeIntent.Status.Succeeded) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.setPrettyPrinting().create();
                            // Pretty-printed intent JSON kept in paymentConfirmSuccess.
                            paymentConfirmSuccess = gson.toJson(paymentIntent);
                            if (storeData.getStripe_with_authorize_or_capture().equals("1"))
                                new SaveTransactionAsync(responseAOGPlaceOrderData, "", 1, false).execute();
                            else
                                new SaveTransactionSTRIPEAsync(responseAOGPlaceOrderData).execute();
                        } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                            // Payment failed
                            paymentFail = paymentIntent.getLastPaymentError() != null
                                    ? paymentIntent.getLastPaymentError().getMessage()
                                    : String.valueOf(status);
                            // The failure message comes from the intent's last payment error, or
                            // the status name when there is none.
                            if (storeData.getStripe_with_authorize_or_capture().equals("1"))
                                new SaveTransactionAsync(responseAOGPlaceOrderData, paymentFail, 3, false).execute();
                            else
                                new SaveTransactionSTRIPEAsync(responseAOGPlaceOrderData).execute();

                        }
                    }

                    @Override
                    public void onError(@NonNull Exception e) {
                        e.printStackTrace();
                        if (paymentDirectStripeProgressBar != null) {
                            try {
                                paymentDirectStripeProgressBar.dismiss();
                                paymentDirectStripeProgressBar = null;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } catch (Error er) {
                                er.printStackTrace();
                            }
                        }
                        // An exception from Stripe is saved as a failed payment with its message,
                        // through the same store-dependent choice of save task.
                        paymentFail = e.getMessage();
                        if (storeData.getStripe_with_authorize_or_capture().equals("1"))
                            new SaveTransactionAsync(responseAOGPlaceOrderData, paymentFail, 3, false).execute();
                        else
                            new SaveTransactionSTRIPEAsync(responseAOGPlaceOrderData).execute();
                        Log.v("TAG", "onError" + e.getMessage());
                    }
                });
            }
        }

    }

    /**
     * Shows and logs the Google Pay status code from AutoResolveHelper.
     */
    private void handleError(int statusCode) {

        AlertUtil.showInfoDialog(context, "loadPaymentData failed Error code:" + statusCode);
        Log.v("TAG", "handleError ->" + statusCode);
        Log.e("loadPaymentData failed", String.format("Error code: %d", statusCode));
    }

    /**
     * Parses the Google Pay JSON into the transaction model, stores a Base64 copy of the gateway
     * token in it, then places the order; PlaceOrderAsync then charges the token through
     * CreditCardAsync.
     */
    private void handlePaymentSuccess(PaymentData paymentData) {
        String paymentInformation = paymentData.toJson();

        if (paymentInformation == null) {
            return;
        }
        try {
            ResponseGooglePayTransaction transaction = new Gson().fromJson(paymentInformation, ResponseGooglePayTransaction.class);
            JSONObject paymentMethodData = new JSONObject(paymentInformation).getJSONObject("paymentMethodData");
            JSONObject token = paymentMethodData.getJSONObject("tokenizationData");
            String tokenizationType = token.getString("type");
            String tokenizationData = token.getString("token");
            // Base64 without line wraps, so token text "abc" becomes "YWJj".
            String clearTextToken = new String(Base64.encode(tokenizationData.getBytes(), Base64.NO_WRAP));
            transaction.getPaymentMethodData().getTokenizationData().setEncodedToken(clearTextToken);

            // A warning dialog appears when the gateway token is the literal
            // "examplePaymentMethodToken"; the order is still placed.
            if ("PAYMENT_GATEWAY".equals(tokenizationType)
                    && "examplePaymentMethodToken".equals(tokenizationData)) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("Warning")
                        .setMessage(getString(R.string.gateway_replace_name_example))
                        .setPositiveButton("OK", null)
                        .create();
                alertDialog.show();
            }
            responseGooglePayTransaction = transaction;
            new PlaceOrderAsync().execute();

        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, ending the flow.
            throw new RuntimeException(e.getMessage());
        }
    }


    /**
     * Fetches the store's company settings after the Accept SDK reports the error code checked in
     * onErrorReceived; error code "1" in the response shows the support email, while other
     * responses and network failures show the SDK's code and message.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, ResponseContactList> {

        Dialog progressbarfull;
        Message ccError;

        public GetGlobalContactSettingsAsync(Message messageError) {
            ccError = messageError;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseContactList> doInBackground(Void... voids) {
            RequestGetCompanySettingsByStoreGroup mRequestGetCompanySettingsByStoreGroup = new RequestGetCompanySettingsByStoreGroup();
            mRequestGetCompanySettingsByStoreGroup.setClientAppName(getString(R.string.app_name));
            mRequestGetCompanySettingsByStoreGroup.setClientId(getString(R.string.client_id));
            mRequestGetCompanySettingsByStoreGroup.setStoreGroupId(EnvironmentConfig.GetClientStore());
            mRequestGetCompanySettingsByStoreGroup.setStoreId(PrefUtils.getUser(context).getClientStoreId());
            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfo(mRequestGetCompanySettingsByStoreGroup);
        }

        @Override
        public void onFailure(RetrofitError ex) {
            ex.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // The text joins resource labels with the SDK message code and text, on separate
            // lines.
            String errorMsg =getString(R.string.code)+ccError.getMessageCode()+ "\n" +
                    getString(R.string.message) +ccError.getMessageText();

            AlertUtil.showInfoDialog(context, "2131755177\n"+errorMsg);
        }

        @Override
        public void onSuccess(ResponseContactList mResponseContactList) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // An error code of "1" in the settings response selects the support email message.
            if(mResponseContactList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){
                AlertUtil.showInfoDialog(context, "There is an error in processing the payment.  Please contact the support at "+mResponseContactList.getCompanySettings().getSupportEmail());

            }else{
                String errorMsg =getString(R.string.code)+ccError.getMessageCode()+ "\n" +
                        getString(R.string.message) +ccError.getMessageText();

                AlertUtil.showInfoDialog(context, "2131755177\n"+errorMsg);
            }

        }
    }

    /* Clear cart async
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestGetClearList requestGetClearList;
        Dialog progressbarfull;

        /**
         * The request is built at construction from the current cartId and user preferences.
         */
        public ClearCartAsync() {
            // Clears the in-progress flag that PlaceOrderAsync sets when an order is started.
            PrefUtils.setPrefPreviousOrderNotProcess(context, false);
            requestGetClearList = new RequestGetClearList();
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogClearCart(requestGetClearList);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            String message = Utility.showError(error, context);
            if (message != null) {
                // Code 4 offers Try Again, which starts a new ClearCartAsync.
                showConfirmDialogWhileApiError(context, message, 4);
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            // On success opens the confirmation screen with transactionId and orderId, resets the
            // cart item count and clears the stored cart id and last order id.
            if (response.getStatus().equalsIgnoreCase("success")) {
                Intent intent = new Intent(context, OrderConfirmationActivity.class);
                intent.putExtra("transactionId", transactionId);
                intent.putExtra("orderNo", orderId);
                startActivity(intent);
                Utility.TOTAL_CART_ITEMS = 0;
                // Reset SharedPreference
                PrefUtils.setPrefUserCartId(context, "");
                // Clearing the last order id stops the next PlaceOrderAsync from sending it as
                // last_new_order_id.
                PrefUtils.setPrefLastOrderId(context, "");
                return;
            }
            if (!TextUtils.isEmpty(response.getMessage())) {
                AlertUtil.showInfoDialog(context, response.getMessage());
            }
        }
    }
    /* Save CC Transation
     */
    public class SaveTransactionCCAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        /**
         * Saves an Authorize.Net charge result for an order. paymentStatus 1 is approved and 3
         * declined; the constructor derives message, ids, codes and auth code from the gateway
         * response, falling back to fixed text when parts are missing.
         */
        RequestAogSaveTransaction requestAogSaveTransaction;
        ResponseCreditCard responseCreditCard;
        Dialog progressbarfull;
        int paymentStatus;

        public SaveTransactionCCAsync(ResponseCreditCard mResponseCreditCard, ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData, int paymentStatus) {
            // Overwrites the activity's order data, so retry dialogs and later tasks read the
            // order passed here.
            ChoosePaymentActivity.this.responseAOGPlaceOrderData = responseAOGPlaceOrderData;
            this.paymentStatus = paymentStatus;
            this.responseCreditCard = mResponseCreditCard;
            requestAogSaveTransaction = new RequestAogSaveTransaction();
            try {
                String fullResponse = new Gson().toJson(mResponseCreditCard);
                requestAogSaveTransaction.setTransaction_authorize_full_response(fullResponse);
            } catch (Exception e) {
                requestAogSaveTransaction.setTransaction_authorize_full_response("Not Found");
            }
            requestAogSaveTransaction.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAogSaveTransaction.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAogSaveTransaction.setRsa_client_id(getString(R.string.client_id));
            requestAogSaveTransaction.setLast_new_order_id(responseAOGPlaceOrderData.getOrder_id());
            // Grand total plus discount, e.g. "40.00" and "5.00" give 45.0 before
            // Utility.convertDecimalFormat.
            double fullTotal = Double.parseDouble(responseAOGPlaceOrderData.getGrand_total()) + Double.parseDouble(responseAOGPlaceOrderData.getDiscount_total());
            requestAogSaveTransaction.setGrand_plus_discount_total(Utility.convertDecimalFormat(String.valueOf(fullTotal)));
            requestAogSaveTransaction.setAuthorized_amount(Utility.convertDecimalFormat(String.valueOf(responseAOGPlaceOrderData.getAuthorized_amount())));
            requestAogSaveTransaction.setPayment_status(String.valueOf(paymentStatus));
            if (paymentStatus == 1) {
                requestAogSaveTransaction.setPayment_message("Transaction successfully.");
            } else {
                try {
                    // Message source order: first transaction error text, then first top-level
                    // message text, then a fixed failure text; any exception reading the response
                    // falls back to the fixed text.
                    if (mResponseCreditCard.getTransactionResponse().getErrors() != null && mResponseCreditCard.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(mResponseCreditCard.getTransactionResponse().getErrors()[0].getErrorText())) {
                        requestAogSaveTransaction.setPayment_message(mResponseCreditCard.getTransactionResponse().getErrors()[0].getErrorText());
                    } else if (mResponseCreditCard.getMessages() != null && mResponseCreditCard.getMessages().getMessage() != null && mResponseCreditCard.getMessages().getMessage().size() > 0 && !TextUtils.isEmpty(mResponseCreditCard.getMessages().getMessage().get(0).getText())) {
                        requestAogSaveTransaction.setPayment_message(mResponseCreditCard.getMessages().getMessage().get(0).getText());
                    } else {
                        requestAogSaveTransaction.setPayment_message("Transaction Fail. Please try with different card and if problem still persists contact the store.");
                    }
                } catch (Exception e) {
                    requestAogSaveTransaction.setPayment_message("Transaction Fail. Please try with different card and if problem still persists contact the store.");
                    e.printStackTrace();
                }
            }
            // is_payment_response_null is "1" only for status 0.
            if (paymentStatus == 0) {
                requestAogSaveTransaction.setIs_payment_response_null("1");
            } else {
                requestAogSaveTransaction.setIs_payment_response_null("0");
            }
            // A missing transaction response makes the id "0".
            String transaction_id = "";
            try {
                transaction_id = mResponseCreditCard.getTransactionResponse().getTransId();
                requestAogSaveTransaction.setTransaction_id(transaction_id);
            } catch (Exception e) {
                requestAogSaveTransaction.setTransaction_id("0");
            }

            // is_demo follows the store's authorize mode, "1" for sandbox.
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestAogSaveTransaction.setIs_demo("1");
            } else {
                requestAogSaveTransaction.setIs_demo("0");
            }
            requestAogSaveTransaction.setDevice_type(Utility.device_type);
            requestAogSaveTransaction.setTrr_type("new");

            // Nested record of the gateway reply: id, response code, status, message code and
            // description, auth code, error and response messages, and level 1 for success or 2
            // otherwise.
            RequestAogSaveTransaction.Transaction_authorize_response transaction_authorize_response = requestAogSaveTransaction.new Transaction_authorize_response();
            try {
                transaction_authorize_response.setTransaction_id(mResponseCreditCard.getTransactionResponse().getTransId());
            } catch (Exception e) {
                transaction_authorize_response.setTransaction_id("0");
            }
            try {
                transaction_authorize_response.setTransaction_response_code(mResponseCreditCard.getTransactionResponse().getResponseCode());
            } catch (Exception e) {
                if (paymentStatus == 1) {
                    transaction_authorize_response.setTransaction_response_code("Success");
                } else {
                    transaction_authorize_response.setTransaction_response_code("Error");
                }
            }
            transaction_authorize_response.setPayment_status(String.valueOf(paymentStatus));
            // Codes come from the first transaction error when present, else the first top-level
            // message code with the first transaction message description; an exception sets "-"
            // placeholders.
            try {
                if (mResponseCreditCard.getTransactionResponse().getErrors() != null && mResponseCreditCard.getTransactionResponse().getErrors().length > 0) {
                    transaction_authorize_response.setMessage_code(mResponseCreditCard.getTransactionResponse().getErrors()[0].getErrorCode());
                    transaction_authorize_response.setDescription(mResponseCreditCard.getTransactionResponse().getErrors()[0].getErrorText());
                } else if (mResponseCreditCard.getTransactionResponse().getMessages() != null && mResponseCreditCard.getTransactionResponse().getMessages().length > 0) {
                    transaction_authorize_response.setMessage_code(mResponseCreditCard.getMessages().getMessage().get(0).getCode());
                    transaction_authorize_response.setDescription(mResponseCreditCard.getTransactionResponse().getMessages()[0].getDescription());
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
            try {
                if (!TextUtils.isEmpty(mResponseCreditCard.getTransactionResponse().getAuthCode())) {
                    transaction_authorize_response.setAuth_code(mResponseCreditCard.getTransactionResponse().getAuthCode());
                } else {
                    transaction_authorize_response.setAuth_code("-");
                }
            } catch (Exception e) {
                transaction_authorize_response.setAuth_code("Not Found");
            }
            if (paymentStatus == 1) {
                transaction_authorize_response.setError_message("");
            } else {
                try {
                    if (mResponseCreditCard.getTransactionResponse().getErrors() != null && mResponseCreditCard.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(mResponseCreditCard.getTransactionResponse().getErrors()[0].getErrorText())) {
                        transaction_authorize_response.setError_message(mResponseCreditCard.getTransactionResponse().getErrors()[0].getErrorText());
                    } else if (mResponseCreditCard.getMessages() != null && mResponseCreditCard.getMessages().getMessage() != null && mResponseCreditCard.getMessages().getMessage().size() > 0 && !TextUtils.isEmpty(mResponseCreditCard.getMessages().getMessage().get(0).getText())) {
                        transaction_authorize_response.setError_message(mResponseCreditCard.getMessages().getMessage().get(0).getText());
                    } else {
                        if (paymentStatus == 1) {
                            transaction_authorize_response.setError_message("");
                        } else {
                            transaction_authorize_response.setError_message("Error");
                        }
                    }
                } catch (Exception e) {
                    if (paymentStatus == 1) {
                        transaction_authorize_response.setError_message("");
                    } else {
                        transaction_authorize_response.setError_message("Error");
                    }
                }
            }
            try {
                if (mResponseCreditCard.getTransactionResponse().getErrors() != null && mResponseCreditCard.getTransactionResponse().getErrors().length > 0 && !TextUtils.isEmpty(mResponseCreditCard.getTransactionResponse().getErrors()[0].getErrorText())) {
                    transaction_authorize_response.setTransaction_response_message(mResponseCreditCard.getTransactionResponse().getErrors()[0].getErrorText());
                } else if (mResponseCreditCard.getMessages() != null && mResponseCreditCard.getMessages().getMessage() != null && mResponseCreditCard.getMessages().getMessage().size() > 0 && !TextUtils.isEmpty(mResponseCreditCard.getMessages().getMessage().get(0).getText())) {
                    transaction_authorize_response.setTransaction_response_message(mResponseCreditCard.getMessages().getMessage().get(0).getText());
                } else {
                    if (paymentStatus == 1) {
                        transaction_authorize_response.setTransaction_response_message("Successfully Payment");
                    } else {
                        transaction_authorize_response.setTransaction_response_message("Payment failed");
                    }
                }
            } catch (Exception e) {
                if (paymentStatus == 1) {
                    transaction_authorize_response.setTransaction_response_message("Successfully Payment");
                } else {
                    transaction_authorize_response.setTransaction_response_message("Payment failed");
                }
                e.printStackTrace();
            }
            if (paymentStatus == 1) {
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
            RequestAogSaveTransaction.Transaction_authorize_request transaction_authorize_request = requestAogSaveTransaction.new Transaction_authorize_request();
            transaction_authorize_request.setGrand_total(Utility.convertDecimalFormat(responseAOGPlaceOrderData.getGrand_total()));
            transaction_authorize_request.setAuthorized_amount(Utility.convertDecimalFormat(responseAOGPlaceOrderData.getAuthorized_amount()));
            transaction_authorize_request.setOrder_number(responseAOGPlaceOrderData.getOrder_number());
            transaction_authorize_request.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setCustomer_id(responseAOGPlaceOrderData.getCustomer_id());
            transaction_authorize_request.setCustomer_name(responseAOGPlaceOrderData.getCustomer_first_name() + " " + responseAOGPlaceOrderData.getCustomer_last_name());
            // The last four digits are stored, so "1234567812345678" gives "5678"; this reads
            // cardNumber, which the Continue handler fills.
            transaction_authorize_request.setCredit_number(cardNumber.substring(cardNumber.length() - 4));
            transaction_authorize_request.setOrder_description(getResources().getString(R.string.app_name) + " " + storeData.getClientStoreName() + " Order Number: " + responseAOGPlaceOrderData.getOrder_number());
            transaction_authorize_request.setBill_firstname(responseAOGPlaceOrderData.getCustomer_first_name());
            transaction_authorize_request.setBill_lastname(responseAOGPlaceOrderData.getCustomer_last_name());
            transaction_authorize_request.setBill_company("");
            // Bill-to fields come from the order response's billing address, with the country
            // fixed to "USA".
            transaction_authorize_request.setBill_address_1(responseAOGPlaceOrderData.getBilling_address_1());
            transaction_authorize_request.setBill_city(responseAOGPlaceOrderData.getBilling_city());
            transaction_authorize_request.setBill_state(responseAOGPlaceOrderData.getBilling_state());
            transaction_authorize_request.setBill_zipcode(responseAOGPlaceOrderData.getBilling_zipcode());
            transaction_authorize_request.setBill_country("USA");
            // Set id joins the current epoch seconds and the order id with an underscore.
            transaction_authorize_request.setSet_id(Long.valueOf(System.currentTimeMillis() / 1000) + "_" + responseAOGPlaceOrderData.getOrder_id());
            transaction_authorize_request.setLast_order_id(responseAOGPlaceOrderData.getOrder_id());
            transaction_authorize_request.setSet_email(responseAOGPlaceOrderData.getCustomer_email());
            transaction_authorize_request.setSet_user_field_name("member_number");
            transaction_authorize_request.setSet_user_field_name_value(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setStore_id(responseAOGPlaceOrderData.getStore_id());
            transaction_authorize_request.setTrr_type("new");
            transaction_authorize_request.setAdditional_authorization_percentage_on_total_order(responseAOGPlaceOrderData.getAdditional_authorization_percentage_on_total_order());
            transaction_authorize_request.setDevice_type("Android");
            requestAogSaveTransaction.setTransaction_authorize_request(transaction_authorize_request);
            requestAogSaveTransaction.setDevice_type(Utility.device_type);
            requestAogSaveTransaction.setVersion(Utility.getAppVersion());
            // Maps paymentType to the server's name; "cc" becomes "authorizenet", and unlisted
            // types send an empty string.
            String paymentTypeForApiCall = "";
            if (paymentType.equals("cc")) {
                paymentTypeForApiCall = "authorizenet";
            } else if (paymentType.equals("stripepay")) {
                paymentTypeForApiCall = "stripe";
            } else if (paymentType.equals("googlepay")) {
                paymentTypeForApiCall = "authorize_with_google_pay";
            } else if (paymentType.equals("stripe_google_pay")) {
                paymentTypeForApiCall = "stripe_with_google_pay";
            }
            requestAogSaveTransaction.setPayment_type(paymentTypeForApiCall);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        /**
         * Uses the same save endpoint as SaveTransactionAsync.
         */
        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogSaveTransaction(requestAogSaveTransaction);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
                String message = Utility.showError(error, context);
                if (message != null) {
                    // Retry code 1 re-runs this save with the same response, order data and
                    // status.
                    showConfirmDialogWhileSaveCCTransactionApiError(context, message, responseCreditCard, responseAOGPlaceOrderData, paymentStatus, 1);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                // An approved charge clears the cart; a saved decline shows the gateway message
                // text, then its description, then a fixed text.
                if (paymentStatus == 1) {
                    new ClearCartAsync().execute();
                } else {
                    if (!TextUtils.isEmpty(responseCreditCard.getMessages().getMessage().get(0).getText())) {
                        AlertUtil.showInfoDialog(context, responseCreditCard.getMessages().getMessage().get(0).getText());
                    } else if (!TextUtils.isEmpty(responseCreditCard.getMessages().getDescription())) {
                        AlertUtil.showInfoDialog(context, responseCreditCard.getMessages().getDescription());
                    } else {
                        AlertUtil.showInfoDialog(context, "Payment is failed. Please try again or contact support.");
                    }
                }
                return;
            }
            try {
                if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                    AlertUtil.showInfoDialog(context, response.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for a PaymentIntent for the Google Pay method and confirms it here. The
     * amount is the order's authorized amount in cents and orderId is in the description, so this
     * runs after PlaceOrderAsync succeeds.
     */
    public class AogStripeCreateClientSecretKeyDirectChargeAsync extends BaseRestAsyncTask<Void, AOGResponseStripeCreateClientSecretKey> {
        Dialog progressbarfull;

        AOGRequestStripeCreateClientSecretKey aogRequestStripeCreateClientSecretKey = new AOGRequestStripeCreateClientSecretKey();
        public  AogStripeCreateClientSecretKeyDirectChargeAsync() {
            aogRequestStripeCreateClientSecretKey.setClientStoreId( PrefUtils.getUser(context).getClientStoreId());
            aogRequestStripeCreateClientSecretKey.setDevice_type(Utility.device_type);

            aogRequestStripeCreateClientSecretKey.setRsa_client_id(getString(R.string.client_id));
            aogRequestStripeCreateClientSecretKey.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            aogRequestStripeCreateClientSecretKey.setVersion( Utility.getAppVersion());
            aogRequestStripeCreateClientSecretKey.setCurrency("usd");
            // 19.99 times 100 is 1998.9999999999998 in double arithmetic; Math.round below gives
            // 1999, where a cast would give 1998.
            double authorized_amount = Double.parseDouble(responsePlaceOrderData.getAuthorized_amount());
            // Stripe expects the amount in cents, as a whole number
            String amount = String.valueOf(Math.round(authorized_amount * 100.0));

            aogRequestStripeCreateClientSecretKey.setAmount(amount);

            aogRequestStripeCreateClientSecretKey.setVersion( Utility.getAppVersion());
            // customerId stays empty when no customer id has been received.
            aogRequestStripeCreateClientSecretKey.setStripe_customer_id(customerId);
            aogRequestStripeCreateClientSecretKey.setOrder_description(getResources().getString(R.string.app_name) + " " + storeData.getClientStoreName() + " Order Number: " + orderId);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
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
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                String serverError = Utility.showError(error, context);

                if (serverError != null) {
                    AlertUtil.showInfoDialog(context,serverError);
                }
            }
        }

        @Override
        public void onSuccess(AOGResponseStripeCreateClientSecretKey responseStripeCreateClientSecretKey) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            if (responseStripeCreateClientSecretKey.getStatus().equalsIgnoreCase("success")) {

                // The intent id becomes transactionId for the save and confirmation screens; the
                // secret is kept in clientSecret.
                transactionId = responseStripeCreateClientSecretKey.getData().getId();
                clientSecret = responseStripeCreateClientSecretKey.getData().getClient_secret();


                try {
                    paymentDirectStripeProgressBar = new Dialog(context);
                    paymentDirectStripeProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    paymentDirectStripeProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    paymentDirectStripeProgressBar.setContentView(R.layout.full_process_choose_payment_dialog);
                    paymentDirectStripeProgressBar.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    paymentDirectStripeProgressBar.setCancelable(false);

                    paymentDirectStripeProgressBar.show();

                    // Setting this flag before confirming makes onActivityResult route Stripe's
                    // result to stripe.onPaymentResult.
                    googlePayStripe = true;
                    ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                            .createWithPaymentMethodId(paymentMethodId, clientSecret);

                    // Confirmation runs in Stripe's flow and reports back to onActivityResult,
                    // where paymentDirectStripeProgressBar is dismissed.
                    stripe.confirmPayment(ChoosePaymentActivity.this, confirmParams, null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }  else {

                try {
                    if (responseStripeCreateClientSecretKey.getMessage() != null) {
                        if (!responseStripeCreateClientSecretKey.getMessage().equalsIgnoreCase("No new orders available.")){
                            AlertUtil.showInfoDialog(context,responseStripeCreateClientSecretKey.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected com.rsa.rsagroceryshop.async.Result<AOGResponseStripeCreateClientSecretKey> doInBackground(Void... strings) {
            return PetesFreshApiService.getInstance().AogStripeCreateClientSecretKey(aogRequestStripeCreateClientSecretKey);
        }
    }



    /**
     * Saves a payment outcome that has no gateway response object: Stripe results and failure
     * fallbacks. isBackgroud hides the progress dialog and skips the retry dialog, the success
     * message and the cart clear.
     */
    public class SaveTransactionAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        int paymentStatus;
        Dialog progressbarfull;
        RequestAogSaveTransaction requestAogSaveTransaction;
        boolean isBackgroud;
        public SaveTransactionAsync(ResponseAOGPlaceOrder.Data responsePlaceOrderData, String message, int paymentStatus, boolean isBackgroud) {
            if (responsePlaceOrderData == null) {
                responsePlaceOrderData = new ResponseAOGPlaceOrder().new Data();
            }

            this.isBackgroud = isBackgroud;

            this.paymentStatus = paymentStatus;
            requestAogSaveTransaction = new RequestAogSaveTransaction();
            requestAogSaveTransaction.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());

            requestAogSaveTransaction.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAogSaveTransaction.setRsa_client_id(getString(R.string.client_id));
            requestAogSaveTransaction.setLast_new_order_id(responsePlaceOrderData.getOrder_id());
            String totalamountString = responsePlaceOrderData.getGrand_total();
            String discount_total_String = responsePlaceOrderData.getDiscount_total();
            // Grand total plus discount total, e.g. "18.50" and "1.50" give 20.0.
            double sum =  Double.parseDouble(totalamountString)+Double.parseDouble(discount_total_String);
            requestAogSaveTransaction.setGrand_plus_discount_total(Utility.convertDecimalFormat(String.valueOf(sum)));
            requestAogSaveTransaction.setAuthorized_amount(Utility.convertDecimalFormat(String.valueOf(responsePlaceOrderData.getAuthorized_amount())));

            // With stripe_google_pay and authorize-or-capture "1", a success is recorded as status
            // 2 and, below, the record and request are marked "capture" instead of "new".
            if(paymentType.equals("stripe_google_pay") && storeData.getStripe_with_authorize_or_capture().equals("1")) {
                if(paymentStatus == 1){
                    requestAogSaveTransaction.setPayment_status(String.valueOf(2));
                }else{
                    requestAogSaveTransaction.setPayment_status(String.valueOf(paymentStatus));
                }

            }else{
                requestAogSaveTransaction.setPayment_status(String.valueOf(paymentStatus));
            }



            if (paymentStatus == 1) {
                requestAogSaveTransaction.setPayment_message("Transaction successfully.");
            } else {
                // Failure text joins the order's payment message and the passed message with "
                // errorMessage : " when the order has one, e.g. "Declined errorMessage : timeout".
                if (!TextUtils.isEmpty(responsePlaceOrderData.getPayment_message())) {
                    requestAogSaveTransaction.setPayment_message(responsePlaceOrderData.getPayment_message() + " errorMessage : " + message);
                } else {
                    requestAogSaveTransaction.setPayment_message(message);
                }
            }

            if (paymentStatus == 0) {
                requestAogSaveTransaction.setIs_payment_response_null("1");
            } else {
                requestAogSaveTransaction.setIs_payment_response_null("0");
            }

            // transactionId is whatever the last gateway step stored, or "0" when empty.
            if (!TextUtils.isEmpty(transactionId)) {
                requestAogSaveTransaction.setTransaction_id(transactionId);
            } else {
                requestAogSaveTransaction.setTransaction_id("0");
            }

            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestAogSaveTransaction.setIs_demo("1");
            } else {
                requestAogSaveTransaction.setIs_demo("0");
            }
            requestAogSaveTransaction.setDevice_type(Utility.device_type);

            if(paymentType.equals("stripe_google_pay") && storeData.getStripe_with_authorize_or_capture().equals("1")){
                requestAogSaveTransaction.setTrr_type("capture");
            } else {
                requestAogSaveTransaction.setTrr_type("new");
            }

            RequestAogSaveTransaction.Transaction_authorize_response transaction_authorize_response = requestAogSaveTransaction.new Transaction_authorize_response();
            if (!TextUtils.isEmpty(transactionId)) {
                transaction_authorize_response.setTransaction_id(transactionId);
            } else {
                transaction_authorize_response.setTransaction_id("0");
            }
            transaction_authorize_response.setPayment_status(String.valueOf(paymentStatus));
            if (paymentStatus == 1) {
                transaction_authorize_response.setTransaction_response_code("Success");
            } else {
                transaction_authorize_response.setTransaction_response_code("Error");
            }

            if (paymentStatus == 1) {
                transaction_authorize_response.setError_message("");
            } else {
                transaction_authorize_response.setError_message("Error = " + message);
            }
            if (paymentStatus == 1) {
                transaction_authorize_response.setTransaction_response_message("Successfully Payment");
            } else {
                transaction_authorize_response.setTransaction_response_message("Payment failed");
            }
            if (paymentStatus == 1) {
                transaction_authorize_response.setLevel("1");
            } else {
                transaction_authorize_response.setLevel("2");
            }
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                transaction_authorize_response.setIs_demo("1");
            } else {
                transaction_authorize_response.setIs_demo("0");
            }

            transaction_authorize_response.setDevice_type(Utility.device_type);
            requestAogSaveTransaction.setTransaction_authorize_response(transaction_authorize_response);
            RequestAogSaveTransaction.Transaction_authorize_request transaction_authorize_request = requestAogSaveTransaction.new Transaction_authorize_request();
            transaction_authorize_request.setGrand_total(Utility.convertDecimalFormat(responsePlaceOrderData.getGrand_total()));
            transaction_authorize_request.setAuthorized_amount(Utility.convertDecimalFormat(responsePlaceOrderData.getAuthorized_amount()));
            if (!TextUtils.isEmpty(responsePlaceOrderData.getOrder_number())) {
                transaction_authorize_request.setOrder_number(responsePlaceOrderData.getOrder_number());
            } else {
                transaction_authorize_request.setOrder_number("Not Found");
            }
            transaction_authorize_request.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setCustomer_id(responsePlaceOrderData.getCustomer_id());
            transaction_authorize_request.setCustomer_name(responsePlaceOrderData.getCustomer_first_name() + " " + responsePlaceOrderData.getCustomer_last_name());
            transaction_authorize_request.setOrder_description(getResources().getString(R.string.app_name) + " " + storeData.getClientStoreName() + " Order Number: " + responsePlaceOrderData.getOrder_number());
            transaction_authorize_request.setBill_firstname(responsePlaceOrderData.getCustomer_first_name());
            transaction_authorize_request.setBill_lastname(responsePlaceOrderData.getCustomer_last_name());
            transaction_authorize_request.setBill_company("");
            // Bill-to fields in this record come from the order's shipping address, country fixed
            // to "USA".
            transaction_authorize_request.setBill_address_1(responsePlaceOrderData.getShipping_address_1());
            transaction_authorize_request.setBill_city(responsePlaceOrderData.getShipping_city());
            transaction_authorize_request.setBill_state(responsePlaceOrderData.getShipping_state());
            transaction_authorize_request.setBill_zipcode(responsePlaceOrderData.getShipping_zipcode());
            transaction_authorize_request.setBill_country("USA");

            // The value is epoch seconds, joined to the order id with an underscore.
            String seven_digit_str = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
            transaction_authorize_request.setSet_id(seven_digit_str + "_" + responsePlaceOrderData.getOrder_id());
            transaction_authorize_request.setLast_order_id(responsePlaceOrderData.getOrder_id());
            transaction_authorize_request.setSet_email(responsePlaceOrderData.getCustomer_email());
            transaction_authorize_request.setSet_user_field_name("member_number");
            transaction_authorize_request.setSet_user_field_name_value(PrefUtils.getUser(context).getMemberNumber());


            transaction_authorize_request.setStore_id(responsePlaceOrderData.getStore_id());

            if(paymentType.equals("stripe_google_pay") && storeData.getStripe_with_authorize_or_capture().equals("1")){
                transaction_authorize_request.setTrr_type("capture");
            } else {
                transaction_authorize_request.setTrr_type("new");
            }
            transaction_authorize_request.setAdditional_authorization_percentage_on_total_order(responsePlaceOrderData.getAdditional_authorization_percentage_on_total_order());
            transaction_authorize_request.setDevice_type(Utility.device_type);
            requestAogSaveTransaction.setTransaction_authorize_request(transaction_authorize_request);


            String payment_type = "";
            if(paymentType.equals("cc")){
                payment_type = "authorizenet";
            } else if(paymentType.equals("stripepay")){
                payment_type = "stripe";
            } else if(paymentType.equals("googlepay")){
                payment_type = "authorize_with_google_pay";
            } else if(paymentType.equals("stripe_google_pay")){
                payment_type = "stripe_with_google_pay";
            }
            requestAogSaveTransaction.setPayment_type(payment_type);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);

            // Background saves build the dialog but do not show it.
            if (!isBackgroud) {
                progressbarfull.show();
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                String serverError = Utility.showError(error, context);

                // Background saves show no retry dialog on failure.
                if (serverError != null && !isBackgroud) {
                    showConfirmDialogWhileSaveTransactionApiError(context, responseAOGPlaceOrderData,serverError,paymentStatus,isBackgroud);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList responseAddToWishList) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (!isBackgroud) {
                if (responseAddToWishList.getStatus().equalsIgnoreCase("success")) {

                    // A successful foreground save clears the cart, which opens the confirmation
                    // screen.
                    new ClearCartAsync().execute();
                } else {
                    try {
                        if (responseAddToWishList.getMessage() != null) {
                            if (!responseAddToWishList.getMessage().equalsIgnoreCase("No new orders available.")) {
                                AlertUtil.showInfoDialog(context,responseAddToWishList.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        @Override
        protected com.rsa.rsagroceryshop.async.Result<ResponseAddToWishList> doInBackground(Void... strings) {
            return PetesFreshApiService.getInstance().aogSaveTransaction(requestAogSaveTransaction);
        }
    }

    /**
     * Asks the server for a PaymentIntent with the payment method attached and confirm set to
     * "false", then confirms it: through onGooglePayResult for stripe_google_pay, or
     * confirmPaymentFromStripe for the PaymentSession card.
     */
    public class AogStripeCreateClientSecretKeyAsync extends BaseRestAsyncTask<Void, AOGResponseStripeAuthorizePaymentIntent> {

        Dialog progressbarfull;
        AOGRequestStripeCreateClientSecretKey aogRequestStripeCreateClientSecretKey;

        public AogStripeCreateClientSecretKeyAsync() {
            this.aogRequestStripeCreateClientSecretKey= new AOGRequestStripeCreateClientSecretKey();
            aogRequestStripeCreateClientSecretKey.setClientStoreId(PrefUtils.getUser(context)
                    .getClientStoreId());
            aogRequestStripeCreateClientSecretKey.setDevice_type(Utility.device_type);
            aogRequestStripeCreateClientSecretKey.setRsa_client_id(getString(R.string.client_id));
            aogRequestStripeCreateClientSecretKey.setMember_number(PrefUtils.getUser(context)
                    .getMemberNumber());
            aogRequestStripeCreateClientSecretKey.setVersion(Utility.getAppVersion());
            aogRequestStripeCreateClientSecretKey.setCurrency("usd");

            // Stripe expects the amount in cents
            double amount = Double.parseDouble(responsePlaceOrderData.getAuthorized_amount());
            // Cents rounded to a whole number, e.g. 12.34 gives 1234.
            long longVal = Math.round(amount * 100);
            aogRequestStripeCreateClientSecretKey.setAmount(String.valueOf(longVal));
            aogRequestStripeCreateClientSecretKey.setVersion(Utility.getAppVersion());
            aogRequestStripeCreateClientSecretKey.setOrder_description(getResources().getString(R.string.app_name) + " "
                    + storeData.getClientStoreName() + " Order Number: " + orderId);

            aogRequestStripeCreateClientSecretKey.setPayment_method_id(paymentMethodId);
            aogRequestStripeCreateClientSecretKey.setConfirm("false");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<AOGResponseStripeAuthorizePaymentIntent> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogStripeAuthorizeCreateClientSecretKey(aogRequestStripeCreateClientSecretKey);
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception js) {
                    js.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }

                String err = Utility.showError(e, context);

                if (err != null) {
                    AlertUtil.showInfoDialog(context, err);
                }
            }
        }

        @Override
        public void onSuccess(AOGResponseStripeAuthorizePaymentIntent responseStripeAuthorizePaymentIntent) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception js) {
                    js.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
            if (responseStripeAuthorizePaymentIntent.getStatus().equalsIgnoreCase("success")) {

                transactionId = responseStripeAuthorizePaymentIntent.getData().getId();
                clientSecret = responseStripeAuthorizePaymentIntent.getData().getClient_secret();

                // Google Pay intents are looked up by clientSecret; card intents are confirmed
                // with the PaymentSession's method id.
                if (paymentType.equals("stripe_google_pay")) {
                    try {
                        onGooglePayResult(googlePayResponse);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    confirmPaymentFromStripe(responseStripeAuthorizePaymentIntent.getData().getClient_secret(), paymentMethodResponse.id);
                }

            } else {
                try {
                    if (responseStripeAuthorizePaymentIntent.getMessage() != null && !responseStripeAuthorizePaymentIntent.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responseStripeAuthorizePaymentIntent.getMessage());
                    }
                } catch (Exception js) {
                    js.printStackTrace();
                }
            }
        }
    }

    /**
     * Charges a Google Pay token through Authorize.Net with an authorize-only request for the
     * order's authorized amount, using the store's merchant login and transaction key. Response
     * code "1" saves status 1 and any other code status 3; a network failure advances ccError and
     * opens the retry dialog with code 3.
     */
    public class CreditCardAsync extends BaseRestAsyncTask<Void, ResponseCreditCard> {

        Dialog progressbarfull;

        RequestCreditCard requestCreditCard;
        ResponseAOGPlaceOrder.Data data;

        public CreditCardAsync() {
            // Reads the order data stored by PlaceOrderAsync, so it must be constructed after that
            // succeeds.
            data = responseAOGPlaceOrderData;
            requestCreditCard = new RequestCreditCard();

            RequestCreditCard.CreateTransactionRequest createTransactionRequest = requestCreditCard.new CreateTransactionRequest();
            RequestCreditCard.MerchantAuthentication merchantAuthentication = requestCreditCard.new MerchantAuthentication();
            merchantAuthentication.setName(storeData.getMerchant_login_id());
            merchantAuthentication.setTransactionKey(storeData.getMerchant_transaction_key());
            createTransactionRequest.setMerchantAuthentication(merchantAuthentication);

            RequestCreditCard.TransactionRequest transactionRequest = requestCreditCard.new TransactionRequest();
            transactionRequest.setTransactionType("authOnlyTransaction");
            transactionRequest.setAmount(Utility.convertDecimalFormat(data.getAuthorized_amount()));

            RequestCreditCard.Payment payment = requestCreditCard.new Payment();
            RequestCreditCard.OpaqueData opaqueData = requestCreditCard.new OpaqueData();

            // Google Pay token is sent Base64-encoded as opaque data
            opaqueData.setDataDescriptor("COMMON.GOOGLE.INAPP.PAYMENT");
            // responseGooglePayTransaction must be set by handlePaymentSuccess before this task is
            // built.
            String byteToString = new String(Base64.encode(responseGooglePayTransaction.getPaymentMethodData().getTokenizationData().getToken().getBytes(), Base64.NO_WRAP));
            opaqueData.setDataValue(byteToString);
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

            // BillTo uses the user's name from preferences and this screen's billing fields,
            // country fixed to "USA".
            RequestCreditCard.BillTo billTo = requestCreditCard.new BillTo();
            billTo.setFirstName(PrefUtils.getUser(context).getFirstName());
            billTo.setLastName(PrefUtils.getUser(context).getLastName());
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
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseCreditCard> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().creditCard(requestCreditCard);
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception js) {
                    js.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }

                String err = Utility.showError(e, context);

                if (err != null) {
                    if (ccError==0){
                        ccError=1;
                    }else {
                        ccError=2;
                    }
                    showConfirmDialogWhileApiError(context, err, 3);
                }
            }
        }

        @Override
        public void onSuccess(ResponseCreditCard responseCreditCard) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception js) {
                    js.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
            if (responseCreditCard.getTransactionResponse().getResponseCode().equals("1")) {
                // orderId and transactionId are set before the save task, whose success path
                // starts ClearCartAsync that reads them.
                orderId=data.getOrder_id();
                transactionId =responseCreditCard.getTransactionResponse().getTransId();

                new SaveTransactionCCAsync(responseCreditCard, data, 1).execute();

            } else {
                new SaveTransactionCCAsync(responseCreditCard, data, 3).execute();
            }
        }
    }

    /**
     * Same charge as CreditCardAsync but with the Accept SDK's descriptor and value as opaque
     * data; failures advance creditCardCCError and use retry code 5.
     */
    public class CreditCardCCAsync extends BaseRestAsyncTask<Void, ResponseCreditCard> {

        Dialog progressbarfull;

        RequestCreditCard requestCreditCard;
        ResponseAOGPlaceOrder.Data data;

        public CreditCardCCAsync() {
            data = responseAOGPlaceOrderData;
            requestCreditCard = new RequestCreditCard();

            RequestCreditCard.CreateTransactionRequest createTransactionRequest = requestCreditCard.new CreateTransactionRequest();
            RequestCreditCard.MerchantAuthentication merchantAuthentication = requestCreditCard.new MerchantAuthentication();
            merchantAuthentication.setName(storeData.getMerchant_login_id());
            merchantAuthentication.setTransactionKey(storeData.getMerchant_transaction_key());
            createTransactionRequest.setMerchantAuthentication(merchantAuthentication);

            RequestCreditCard.TransactionRequest transactionRequest = requestCreditCard.new TransactionRequest();
            transactionRequest.setTransactionType("authOnlyTransaction");
            transactionRequest.setAmount(Utility.convertDecimalFormat(data.getAuthorized_amount()));

            RequestCreditCard.Payment payment = requestCreditCard.new Payment();
            RequestCreditCard.OpaqueData opaqueData = requestCreditCard.new OpaqueData();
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
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseCreditCard> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().creditCard(requestCreditCard);
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception js) {
                    js.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }

                String err = Utility.showError(e, context);

                if (err != null) {
                    if (creditCardCCError==0){
                        creditCardCCError=1;
                    }else {
                        creditCardCCError=2;
                    }
                    showConfirmDialogWhileApiError(context, err, 5);
                }
            }
        }

        @Override
        public void onSuccess(ResponseCreditCard responseCreditCard) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception js) {
                    js.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            if (responseCreditCard.getTransactionResponse().getResponseCode().equals("1")) {
                new SaveTransactionCCAsync(responseCreditCard, data, 1).execute();
                // ClearCartAsync, built later in the save task's success handler, reads these two
                // fields.
                orderId=data.getOrder_id();
                transactionId =responseCreditCard.getTransactionResponse().getTransId();
            } else {
                new SaveTransactionCCAsync(responseCreditCard, data, 3).execute();
            }
        }
    }

    /**
     * Saves a Stripe payment result through the Stripe save endpoint; it carries the order id and
     * number, the Intent's authorizedAmount and stripeToken, but no gateway response block.
     * Success clears the cart; failure opens retry code 2.
     */
    public class SaveTransactionSTRIPEAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {

        Dialog progressbarfull;
        RequestAogSaveTransaction requestAogSaveTransaction;
        ResponseAOGPlaceOrder.Data data;

        public SaveTransactionSTRIPEAsync(ResponseAOGPlaceOrder.Data data) {
            this.data = data;
            requestAogSaveTransaction = new RequestAogSaveTransaction();

            requestAogSaveTransaction.setClientStoreId(PrefUtils.getUser(context)
                    .getClientStoreId());
            requestAogSaveTransaction.setMember_number(PrefUtils.getUser(context)
                    .getMemberNumber());
            requestAogSaveTransaction.setRsa_client_id(getString(R.string.client_id));

            requestAogSaveTransaction.setLast_new_order_id(data.getOrder_id());

            double authAmount = Double.parseDouble(data.getGrand_total())+ Double.parseDouble(data.getDiscount_total());

            requestAogSaveTransaction.setGrand_plus_discount_total(Utility.convertDecimalFormat(String.valueOf(authAmount)));

            // The amount reported here is the Intent extra, not the order response's authorized
            // amount.
            requestAogSaveTransaction.setAuthorized_amount(Utility.convertDecimalFormat(authorizedAmount));
            requestAogSaveTransaction.setDevice_type(Utility.device_type);

            requestAogSaveTransaction.setOrder_number(data.getOrder_number());
            requestAogSaveTransaction.setStripeToken(stripeToken);
            requestAogSaveTransaction.setVersion(Utility.getAppVersion());

            // Map the selected payment type to the server's payment type name
            String payment_type = paymentType.equals("cc") ? "authorizenet" : paymentType.equals("stripepay") ? "stripe" : paymentType.equals("googlepay") ? "authorize_with_google_pay" : paymentType.equals("stripe_google_pay") ? "stripe_with_google_pay" : "";
            requestAogSaveTransaction.setPayment_type(payment_type);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogSaveStripeTransaction(requestAogSaveTransaction);

        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception js) {
                    js.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }

                String err = Utility.showError(e, context);

                if (err != null) {
                    // The status -2 is passed through, while retry code 2 rebuilds this task from
                    // the order data alone.
                    showConfirmDialogWhileSaveCCTransactionApiError(context, err, null, responseAOGPlaceOrderData, -2, 2);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList responseAddToWishList) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception js) {
                    js.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
            if (responseAddToWishList.getStatus().equalsIgnoreCase("success")) {

                new ClearCartAsync().execute();

            } else {
                try {
                    if (responseAddToWishList.getMessage() != null && !responseAddToWishList.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responseAddToWishList.getMessage());
                    }
                } catch (Exception js) {
                    js.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends requestAOGPlaceOrder to the server; the constructor finalises the request on the
     * calling thread, so field values at construction time are what gets sent. On success
     * paymentType picks the next step.
     */
    public class PlaceOrderAsync extends BaseRestAsyncTask<Void, ResponseAOGPlaceOrder> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        public PlaceOrderAsync() {
            // Marks an order as in progress; ClearCartAsync clears the mark.
            PrefUtils.setPrefPreviousOrderNotProcess(context, true);

            requestAOGPlaceOrder.setPayment_method(paymentGatewayType);

            double CCfeesAmount = 0.0;
            // A card fee applies to "cc": total times percentage over 100 plus a flat amount.
            // Example: total 50.00, 3 percent and 0.30 give 1.5 + 0.3 = 1.8, so the grand total is
            // 51.8; other types send 0.0.
            if (paymentType.equals("cc")) {
                CCfeesAmount = ((Double.parseDouble(requestAOGPlaceOrder.getTotal_amount()) *
                        (Double.parseDouble(storeData.getCredit_card_processing_fees_percentage()))) / 100)
                        + (Double.parseDouble(storeData.getCredit_card_processing_fees_amount()));
            }
            requestAOGPlaceOrder.setCredit_card_fee_amount(Utility.convertDecimalFormat(String.valueOf(CCfeesAmount)));
            double grandAmount = Double.parseDouble(requestAOGPlaceOrder.getTotal_amount()) + CCfeesAmount;
            requestAOGPlaceOrder.setGrand_total(Utility.convertDecimalFormat(String.valueOf(grandAmount)));

            if (paymentType.equals("stripepay")) {
                // stripepay takes billing details from the PaymentSession method when present,
                // otherwise the chosen billing address id.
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

                // Google Pay and remaining types copy the billing address from the Google Pay
                // response and set the id to "0"; when no Google Pay response exists the exception
                // is caught and the billing fields stay as they were.
                try {
                    if (responseGooglePayTransaction.getPaymentMethodData() != null && responseGooglePayTransaction.getPaymentMethodData().getInfo() != null && responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress() != null) {

                        requestAOGPlaceOrder.setCustomer_contact("");
                        requestAOGPlaceOrder.setBilling_address_1(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAddress1());
                        requestAOGPlaceOrder.setBilling_address_2(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAddress2());
                        requestAOGPlaceOrder.setBilling_city(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getLocality());
                        requestAOGPlaceOrder.setBilling_state(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getAdministrativeArea());
                        requestAOGPlaceOrder.setBilling_zipcode(responseGooglePayTransaction.getPaymentMethodData().getInfo().getBillingAddress().getPostalCode());

                        requestAOGPlaceOrder.setBilling_address_id("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The authorized amount is sent as zero at order time.
            requestAOGPlaceOrder.setAuthorized_amount(Utility.convertDecimalFormat(String.valueOf(0.0)));
            requestAOGPlaceOrder.setDevice_type(Utility.device_type);
            requestAOGPlaceOrder.setVersion(Utility.getAppVersion());

            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestAOGPlaceOrder.setIs_demo("1");
            } else {
                requestAOGPlaceOrder.setIs_demo("0");
            }
            // A stored last order id, which this screen saves after a successful placement and
            // ClearCartAsync clears, is sent with the new order.
            if (!TextUtils.isEmpty(PrefUtils.getPrefLastOrderId(context))) {
                requestAOGPlaceOrder.setLast_new_order_id(PrefUtils.getPrefLastOrderId(context));
            }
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

            // On success the data goes to both order fields and orderId, the id is stored as the
            // last order id, and paymentType chooses: Stripe save, Google Pay charge, Stripe
            // Google Pay method creation, Accept SDK charge, the payment web view, or for cash a
            // direct cart clear.
            if (response.getStatus().equalsIgnoreCase("success")) {

                responsePlaceOrderData = response.getData();
                orderId = response.getData().getOrder_id();
                PrefUtils.setPrefLastOrderId(context, orderId);
                responseAOGPlaceOrderData = response.getData();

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

                    // The web view opens the server's redirect URL; a RESULT_OK return clears the
                    // cart through FACWebviewActivityResultLauncher.
                    Intent FACWebViewIntent = new Intent(context, ViewWebViewActivity.class);
                    if (paymentType.equals("fac")) {
                        FACWebViewIntent.putExtra("webTitle", "FAC PAYMENT");
                    } else {
                        FACWebViewIntent.putExtra("webTitle", "AUTHORIZE.NET PAYMENT");
                    }
                    FACWebViewIntent.putExtra("url", response.getRedirectURL());
                    FACWebViewIntent.putExtra("IsWebViewPayment", true);

                    FACWebviewActivityResultLauncher.launch(FACWebViewIntent);

                } else {
                    // No payment step, so transactionId is empty for the confirmation screen.
                    transactionId = "";
                    PrefUtils.setPrefLastOrderId(context, orderId);
                    new ClearCartAsync().execute();
                }

            } else {
                try {
                    // Server messages other than "No new orders available." are shown.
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

    /**
     * Loads the member's saved addresses, splits them into billing and shipping lists, restores
     * earlier selections and fills the adapters; from decides which section is shown, and an empty
     * side prompts to add an address.
     */
    public class GetAddressListAsync extends BaseRestAsyncTask<Void, ResponseGetAddressList> {

        RequestGetAddressList requestGetAddressList;
        Dialog progressbarfull;
        String status;
        boolean isInBackgroundAPI;

        public GetAddressListAsync(String status) {
            this.status = status;
            requestGetAddressList = new RequestGetAddressList();
            requestGetAddressList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetAddressList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetAddressList.setRsa_client_id(getString(R.string.client_id));
            // Status is sent as given; setAddressList and the retry dialog pass an empty string.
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
                    // A network failure opens the retry dialog with code 1.
                    showConfirmDialogWhileApiError(context, response, 1);
                }
            }
        }

        @Override
        public void onSuccess(ResponseGetAddressList response) {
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

                // With no data the lists keep their previous values.
                if (response.getData() != null && response.getData().size() > 0) {
                    allList = response.getData();
                    billingList = new ArrayList<>();
                    shippingList = new ArrayList<>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        ResponseGetAddressList.Data cartListData = response.getData().get(i);

                        // Earlier selections are re-marked by id so a reload keeps them checked.
                        if (!TextUtils.isEmpty(selectedAddressId) && cartListData.getAddress_id().equals(selectedAddressId)) {
                            cartListData.setSelected(true);
                        }
                        if (!TextUtils.isEmpty(selectedBillingAddId) && cartListData.getAddress_id().equals(selectedBillingAddId)) {
                            cartListData.setSelected(true);
                        }

                        // Entries whose status is Billing go to billingList, anything else to
                        // shippingList.
                        if (cartListData.getStatus().equalsIgnoreCase(Billing)) {
                            billingList.add(cartListData);
                        } else {
                            shippingList.add(cartListData);
                        }
                    }
                }
                // Adapters are created on the first response and refreshed after; both receive the
                // listener set in initilaizeUI.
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

                // For timeslot the shipping section is shown and billing hidden; otherwise the
                // reverse. An empty list in the shown section opens the add-address prompt.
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
                    // With the not-found message, delivery with no loaded shipping list prompts
                    // for shipping, a missing billing list prompts for billing, and otherwise the
                    // message is shown; other failure messages show nothing.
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
}
