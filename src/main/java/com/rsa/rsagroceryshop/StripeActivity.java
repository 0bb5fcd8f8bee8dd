/*
 * Runs a card checkout for a meal-kit cart through Stripe. A PaymentSession lets the user pick or
 * add a card, and tapping the place-order container starts a chain of server calls.
 * PlaceOrderAsync saves the order, AogStripeCreateClientSecretKeyAsync fetches a PaymentIntent
 * client secret for the amount in cents, confirmPayment1 hands it to Stripe, and onActivityResult
 * turns the outcome into SaveTransactionAsync with status 2 or 3. A recorded success runs
 * ClearCartAsync, which opens the confirmation screen and resets the stored cart. The steps pass
 * data through activity fields, and each field is written by one step before a later step reads
 * it.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateCustomer;
import com.rsa.rsagroceryshop.models.AOGResponseStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.RequestGetMealKitClearList;
import com.rsa.rsagroceryshop.models.RequestMealKitSaveTransaction;
import com.rsa.rsagroceryshop.models.RequestMealkitPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseAogStripeCreateCustom;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseMealKitPlaceOrder;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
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
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.BillingAddressFields;

import java.util.Arrays;

import retrofit.RetrofitError;

/**
 * Handles clicks on the back icon and the place-order container itself. Every network step is an
 * inner BaseRestAsyncTask, so it reads and writes the activity's shared fields directly instead of
 * passing results along.
 */
public class StripeActivity extends AppCompatActivity implements View.OnClickListener{
    private Button startPaymentFlowButton;
    Context context;
    ImageView imgBack;
    /**
     * Decimal amount string taken from the launching intent. It is formatted for display, sent as
     * all four totals when placing the order, and parsed into cents for the client secret, so it
     * must be a plain number such as "19.99".
     */
    String totalOrderAmount;
    TextView txFinalTotal;
    /**
     * Loader shown while the payment session talks to Stripe. Only the session listener uses this
     * field, because each inner task declares its own progressbarfull that shadows it, so
     * dismissing one loader never touches another.
     */
    Dialog progressbarfull = null;
    private PaymentSession paymentSession;
    RelativeLayout relPlaceOrderContainer;
    /**
     * Card chosen in the payment session, written by onPaymentSessionDataChanged. It is read when
     * building the place-order, client-secret and save-transaction requests, and its id also
     * serves as the transaction id sent to the server.
     */
    PaymentMethod paymentMethodResponse;
    /**
     * mealCartId names the server cart that is ordered from and later cleared; paymentType is sent
     * unchanged as the order's payment method.
     */
    String mealCartId,paymentType="stripepay";
    int totalItems;
    ResponseGetAOGStoreDetails.Data storeData;
    Stripe stripe;
    TextView txtMessage;
    /**
     * Order data returned by a successful PlaceOrderAsync. SaveTransactionAsync builds its request
     * from it and ClearCartAsync reads its order number, so neither can run meaningfully before
     * the order has been placed.
     */
    ResponseMealKitPlaceOrder.Data responseMealKitPlaceOrderData;
    /**
     * lastMealKitOrderId comes from the place-order response. paymentConfirmSuccess and
     * paymentFail are set in onActivityResult just before a SaveTransactionAsync is created,
     * because that task's constructor copies them into the request at build time.
     */
    String lastMealKitOrderId,paymentConfirmSuccess,paymentFail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_order);

        initilaizeUI();
    }
    /**
     * Reads the intent extras, wires the views, and builds the Stripe client and the payment
     * session. totalItems defaults to 0 when the extra is absent, and the place-order container
     * starts hidden until Stripe reports a card ready to charge.
     */
    private void initilaizeUI() {
        context = this;
        // The store details supply the Stripe mode used for the demo flag on both the order and
        // the transaction, and the store name used in the transaction's order description.
        storeData = PrefUtils.getStoreDetails(context);
        totalOrderAmount = getIntent().getStringExtra("totalOrderAmount");
        mealCartId = getIntent().getStringExtra("mealCartId");
        totalItems = getIntent().getIntExtra("totalItems", 0);

        txtMessage = (TextView)findViewById(R.id.txtMessage);
        txtMessage.setVisibility(View.GONE);
        txFinalTotal = (TextView)findViewById(R.id.txFinalTotal);
        // Shows the formatted total followed by the item count. For example, an amount of "19.99"
        // with 3 items reads as the formatted 19.99 followed by " (3 Items)".
        txFinalTotal.setText(Utility.convertAmtToDecimalFormat(String.valueOf(totalOrderAmount)) + " (" + totalItems + " Items)");

        imgBack = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        relPlaceOrderContainer = (RelativeLayout)findViewById(R.id.relPlaceOrderContainer);
        relPlaceOrderContainer.setOnClickListener(this);
        relPlaceOrderContainer.setVisibility(View.GONE);

        // The Stripe client uses the publishable key held by PaymentConfiguration, so that
        // configuration has to exist before this screen opens. The client later confirms the
        // payment and decodes the confirmation result.
        stripe = new Stripe(
                context,
                PaymentConfiguration.getInstance(context).getPublishableKey()
        );

        // The session is limited to card payment methods and asks for a full billing address, with
        // no shipping steps. Saved cards may be deleted. PlaceOrderAsync later copies the billing
        // details collected here into the order.
        paymentSession = new PaymentSession(
                this,
                new PaymentSessionConfig.Builder()
                        .setShippingInfoRequired(false)
                        .setShippingMethodsRequired(false)
                        .setBillingAddressFields(BillingAddressFields.Full)
                        .setCanDeletePaymentMethods(true)
                        .setPaymentMethodTypes(
                                Arrays.asList(
                                        PaymentMethod.Type.Card
                                )
                        )
                        .build()
        );
        // Must run after paymentSession is assigned, because it registers the listener on it and
        // immediately opens card selection.
        setupPaymentSession();
    }
    /**
     * Registers the session listener and then opens Stripe's payment-method screen, so the user
     * lands on card selection as soon as the activity starts. Results from that screen return
     * through onActivityResult and handlePaymentData, which in turn fire this listener.
     */
    private void setupPaymentSession() {
        paymentSession.init(new PaymentSession.PaymentSessionListener() {
            @Override
            public void onCommunicatingStateChanged(boolean isCommunicating) {
                // A true value shows a non-cancelable, undimmed loader. A false value dismisses it
                // and clears the field, so the next communicating phase builds a fresh dialog.
                if(isCommunicating) {
                    progressbarfull = new Dialog(context);
                    progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressbarfull.setContentView(R.layout.full_process_dialog);
                    progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    progressbarfull.setCancelable(false);
                    progressbarfull.show();
                }else {
                    if(progressbarfull != null) {
                        // Dismiss failures are only logged, so a window that is already going away
                        // cannot break the callback.
                        try {
                            progressbarfull.dismiss();
                            progressbarfull = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }catch (Error e){
                            e.printStackTrace();
                        }
                    }
                }
                Log.v("TAG","onCommunicatingStateChanged isCommunicating =>"+isCommunicating);
            }

            // Session errors clear any loader, then show the error code and message in a dialog
            // that finishes the activity, which ends checkout on this screen.
            @Override
            public void onError(int errorCode, String errorMessage) {
                if(progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }catch (Error e){
                        e.printStackTrace();
                    }
                }

                AlertUtil.showInfoDialogWithFinishActivity(context,errorCode+"\n"+errorMessage);
                Log.v("TAG","onError =>"+errorCode+" "+errorMessage);
            }

            @Override
            public void onPaymentSessionDataChanged(PaymentSessionData data) {
                // When the user is done selecting their payment method,
                // shipping information, and shipping method, you can query
                // the PaymentSessionData object for these values.

                PaymentMethod paymentMethod = data.getPaymentMethod();
                // A null payment method leaves the previously chosen card in place, so later steps
                // still use the last card the session reported.
                if (paymentMethod != null) {
                    paymentMethodResponse = paymentMethod;
                    Log.v("TAG","paymentMethod =>"+paymentMethod.customerId);
                }

                // Place order becomes reachable only once Stripe reports the session ready to
                // charge. Nothing in this listener hides the container again.
                if (data.isPaymentReadyToCharge()) {
                    Log.v("TAG","data.isPaymentReadyToCharge()"+data.isPaymentReadyToCharge());
                    relPlaceOrderContainer.setVisibility(View.VISIBLE);
                }

            }
        });

        // Passing null opens the selection screen without a preselected card id.
        paymentSession.presentPaymentMethodSelection(null);
    }
    /**
     * Receives results from both Stripe screens. Results from the card-selection screen are
     * forwarded to the payment session when data is present. The confirmation started by
     * confirmPayment1 is decoded by stripe.onPaymentResult into a PaymentIntentResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            paymentSession.handlePaymentData(requestCode, resultCode, data);
        }

        // Handle the result of stripe.confirmPayment
        stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(@NonNull PaymentIntentResult result) {
                Log.v("TAG","onSuccess");
                final PaymentIntent paymentIntent = result.getIntent();
                final StripeIntent.Status status = paymentIntent.getStatus();

                // On Succeeded, the whole PaymentIntent is written as pretty-printed JSON into
                // paymentConfirmSuccess before the save task is built, because the constructor
                // appends that text to the stored full response.
                if (status == StripeIntent.Status.Succeeded) {
                    // Payment succeeded; record the transaction as paid
                    final Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    paymentConfirmSuccess = gson.toJson(paymentIntent);
                    new SaveTransactionAsync(responseMealKitPlaceOrderData,2).execute();
                } else if (status != StripeIntent.Status.RequiresCapture) {
                    // Payment failed/was canceled; record the transaction as failed. An authorized
                    // payment awaiting capture is not a failure.
                    paymentFail = paymentIntent.getLastPaymentError() != null
                            ? paymentIntent.getLastPaymentError().getMessage()
                            : String.valueOf(status);

                    // Status 3 records a failure, and the paymentFail assigned just above becomes
                    // its saved message and error text. RequiresCapture falls through both
                    // branches, so no transaction is saved and nothing further runs for that
                    // result.
                    new SaveTransactionAsync(responseMealKitPlaceOrderData,3).execute();

                }
            }

            // A thrown confirmation error is saved as failure status 3 with the exception's
            // message, so the order already placed on the server still gets a transaction record.
            @Override
            public void onError(@NonNull Exception e) {
                e.printStackTrace();
                paymentFail = e.getMessage();
                new SaveTransactionAsync(responseMealKitPlaceOrderData,3).execute();
                // Payment request failed - record the transaction as failed
                Log.v("TAG","onError"+e.getMessage());

            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.imgBack:
                onBackPressed();
                break;

            // Reveals the message text and starts the chain: place the order, then fetch the
            // client secret, then confirm the payment.
            case R.id.relPlaceOrderContainer:
                txtMessage.setVisibility(View.VISIBLE);
                new PlaceOrderAsync().execute();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(MealKitChoosePaymentActivity.mealKitChoosePaymentActivity !=null){
            MealKitChoosePaymentActivity.mealKitChoosePaymentActivity.finish();
            MealKitChoosePaymentActivity.mealKitChoosePaymentActivity = null;
        }
        finish();
    }
    /**
     * Builds confirm parameters from the server-issued client secret and the chosen card's id,
     * then lets Stripe confirm the PaymentIntent, which may show its own authentication screen.
     * The outcome arrives later in onActivityResult, not as a return value here.
     */
    private void confirmPayment1(
            String clientSecret, String  paymentMethodId){
        ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                .createWithPaymentMethodId(paymentMethodId, clientSecret, "");
                stripe.confirmPayment(this, confirmParams);
    }

    /**
     * Asks the app server for a Stripe ephemeral key for the signed-in member, passing the API
     * version Stripe gave the key provider. On a success status, the response data is serialised
     * back to JSON and handed to the listener. On a network failure or any other status the
     * listener is never called, so Stripe receives no key from this request.
     */
    public class AogStripeCreateCustomAsync extends BaseRestAsyncTask<Void, ResponseAogStripeCreateCustom> {
        final EphemeralKeyUpdateListener keyUpdateListener;
        AOGRequestStripeCreateCustomer aogRequestStripeCreateCustomer;
        Dialog progressbarfull;
        public AogStripeCreateCustomAsync(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener){
            this.keyUpdateListener = keyUpdateListener;
            aogRequestStripeCreateCustomer = new AOGRequestStripeCreateCustomer();
            aogRequestStripeCreateCustomer.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            aogRequestStripeCreateCustomer.setDevice_type(com.rsa.rsagroceryshop.utils.Utility.device_type);
            aogRequestStripeCreateCustomer.setRsa_client_id(getString(R.string.client_id));
            aogRequestStripeCreateCustomer.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            aogRequestStripeCreateCustomer.setVersion(Utility.getAppVersion());
            // Stripe passes its API version to createEphemeralKey, and the value is forwarded to
            // the server unchanged, as the request is built for that version.
            aogRequestStripeCreateCustomer.setStripe_api_version(apiVersion);
        }

        /**
         * Each task shows its own full-screen, non-cancelable loader before the call and dismisses
         * it in whichever callback fires.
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
        protected Result<ResponseAogStripeCreateCustom> doInBackground(Void... params) {
            return   PetesFreshApiService.getInstance().AogStripeCreateCustom(aogRequestStripeCreateCustomer);

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
                // Utility.showError turns the Retrofit error into text; when it returns null, no
                // dialog is shown.
                String errorMsg = Utility.showError(error,context);
                if(errorMsg != null)
                    AlertUtil.showInfoDialog(context,errorMsg);
            }
        }

        @Override
        public void onSuccess(ResponseAogStripeCreateCustom response) {
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            // Gson re-serialises the response's data object, so the listener receives JSON shaped
            // by the fields of that model.
            if (response.getStatus().equalsIgnoreCase("success")) {
                final Gson gson = new Gson();
                 String json = gson.toJson(response.getData());
                 keyUpdateListener.onKeyUpdate(json);
            } else {
                try {
                    // Any non-success message is shown to the user except "No new orders
                    // available.", which is silently ignored. The other tasks apply the same
                    // check.
                    if(response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }
    /**
     * Saves the meal-kit order on the server before any money moves. The constructor copies the
     * billing details, cart id, member and totals into the request, so reassigning those fields
     * later does not change a task that is already built. On success it stores the order data and
     * last order id and starts the client-secret request; a network failure offers a retry with
     * request code 2.
     */
    public class PlaceOrderAsync extends BaseRestAsyncTask<Void, ResponseMealKitPlaceOrder>{
        RequestMealkitPlaceOrder requestMealkitPlaceOrder;
        Dialog progressbarfull;
        public PlaceOrderAsync(){
            requestMealkitPlaceOrder = new RequestMealkitPlaceOrder();
            // The billing address id is always "0". The address itself is filled from the card's
            // billing details only when a payment method with billing details exists.
            requestMealkitPlaceOrder.setBilling_address_id("0");
            if(paymentMethodResponse != null && paymentMethodResponse.billingDetails != null){
                requestMealkitPlaceOrder.setCustomer_contact(paymentMethodResponse.billingDetails.phone);
                requestMealkitPlaceOrder.setBilling_address_1(paymentMethodResponse.billingDetails.address.getLine1());
                requestMealkitPlaceOrder.setBilling_address_2(paymentMethodResponse.billingDetails.address.getLine2());
                requestMealkitPlaceOrder.setBilling_city(paymentMethodResponse.billingDetails.address.getCity());
                requestMealkitPlaceOrder.setBilling_state(paymentMethodResponse.billingDetails.address.getState());
                requestMealkitPlaceOrder.setBilling_zipcode(paymentMethodResponse.billingDetails.address.getPostalCode());
            }

            requestMealkitPlaceOrder.setMeal_cart_id(mealCartId);
            requestMealkitPlaceOrder.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMealkitPlaceOrder.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMealkitPlaceOrder.setRsa_client_id(getString(R.string.client_id));
            requestMealkitPlaceOrder.setDevice_type(Utility.device_type);
            // The same formatted amount fills the grand, order, sub and total amount fields,
            // because this screen only receives one total.
            requestMealkitPlaceOrder.setGrand_total(Utility.convertDecimalFormat(totalOrderAmount));
            // A Stripe mode of "sandbox" marks the order as a demo with "1", and any other mode
            // sends "0"; storeData must be non-null at this point.
            if(storeData.getStripe_mode().equals("sandbox")) {
                requestMealkitPlaceOrder.setIs_demo("1");
            }else{
                requestMealkitPlaceOrder.setIs_demo("0");
            }
            requestMealkitPlaceOrder.setOrder_note("");
            requestMealkitPlaceOrder.setOrder_perferred_mobile_number("1234567890");
            requestMealkitPlaceOrder.setOrder_total(Utility.convertDecimalFormat(totalOrderAmount));
            requestMealkitPlaceOrder.setPayment_method(paymentType);
            requestMealkitPlaceOrder.setQuestion_reply_contact_method("text_me");
            requestMealkitPlaceOrder.setSub_total(Utility.convertDecimalFormat(totalOrderAmount));
            requestMealkitPlaceOrder.setTotal_amount(Utility.convertDecimalFormat(totalOrderAmount));
            requestMealkitPlaceOrder.setVersion(Utility.getAppVersion());

        }

        /**
         * Same loader pattern as the other tasks: a task-local dialog that is dismissed in either
         * callback.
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
        protected Result<ResponseMealKitPlaceOrder> doInBackground(Void... params) {
            return   PetesFreshApiService.getInstance().AogMealKitSaveOrder(requestMealkitPlaceOrder);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
                String errorMsg = Utility.showError(error,context);
                if(errorMsg != null) {
                    // Request code 2 makes the retry dialog build and send a new place-order
                    // request.
                    showConfirmDialogWhileApiError(context,errorMsg,2);
                }

            }

        }

        @Override
        public void onSuccess(ResponseMealKitPlaceOrder response) {
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            // The order data and id are stored before the client-secret task starts, because the
            // save-transaction step reads them after the payment returns.
            if (response.getStatus().equalsIgnoreCase("success")) {
               responseMealKitPlaceOrderData = response.getData();
               lastMealKitOrderId = response.getLast_mealkit_order_id();
               new AogStripeCreateClientSecretKeyAsync().execute();
            } else {
                try {
                    if(response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }
    /**
     * Requests a PaymentIntent client secret from the server for the order total in US cents and
     * the card's Stripe customer. paymentMethodResponse must be non-null when this task is built,
     * since the constructor reads its customerId and onSuccess reads its id. A success status
     * hands the secret to confirmPayment1. Other statuses show a message that finishes the
     * activity, and network failures offer a retry with request code 3.
     */
    public class AogStripeCreateClientSecretKeyAsync extends BaseRestAsyncTask<Void, AOGResponseStripeCreateClientSecretKey> {
        AOGRequestStripeCreateClientSecretKey aogRequestStripeCreateClientSecretKey;
        Dialog progressbarfull;
        public AogStripeCreateClientSecretKeyAsync(){
            aogRequestStripeCreateClientSecretKey = new AOGRequestStripeCreateClientSecretKey();
            aogRequestStripeCreateClientSecretKey.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            aogRequestStripeCreateClientSecretKey.setDevice_type(Utility.device_type);
            aogRequestStripeCreateClientSecretKey.setRsa_client_id(getString(R.string.client_id));
            aogRequestStripeCreateClientSecretKey.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            aogRequestStripeCreateClientSecretKey.setVersion(Utility.getAppVersion());
            aogRequestStripeCreateClientSecretKey.setCurrency("usd");
            // Stripe expects the amount in cents
            double customerTotal = Double.parseDouble(totalOrderAmount)*100;
            // Worked example: "19.99" parses to 19.99, and multiplying by 100 gives
            // 1998.9999999999998 in double arithmetic. Math.round lifts that to 1999, whereas
            // truncating would give 1998 cents. A non-numeric total throws NumberFormatException
            // here.
            aogRequestStripeCreateClientSecretKey.setAmount(String.valueOf(Math.round(customerTotal)));
            aogRequestStripeCreateClientSecretKey.setVersion(Utility.getAppVersion());
            aogRequestStripeCreateClientSecretKey.setStripe_customer_id(paymentMethodResponse.customerId);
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
        protected Result<AOGResponseStripeCreateClientSecretKey> doInBackground(Void... voids) {
            return   PetesFreshApiService.getInstance().AogStripeCreateClientSecretKey(aogRequestStripeCreateClientSecretKey);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
                String errorMsg = Utility.showError(error,context);
                if(errorMsg != null) {
                    showConfirmDialogWhileApiError(context,errorMsg,3);
                }
            }
        }

        @Override
        public void onSuccess(AOGResponseStripeCreateClientSecretKey response) {
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                // The client secret and the card id go to Stripe together, and the result comes
                // back through onActivityResult.
                confirmPayment1(response.getData().getClient_secret(),paymentMethodResponse.id);
            } else {
                try {
                    if(response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialogWithFinishActivity(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }
    // paymentStatus: 2 = payment succeeded, 3 = payment failed
    public class SaveTransactionAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList>{
        /**
         * Reports the payment outcome for the placed order to the server. The constructor builds
         * the whole request: a top-level summary, an authorize-response block and an
         * authorize-request block. These come from the order data, the chosen card and the shared
         * paymentConfirmSuccess and paymentFail text.
         */
        RequestMealKitSaveTransaction requestMealKitSaveTransaction;
        Dialog progressbarfull;
        /**
         * Either 2 or 3 as passed in. It decides every success-or-failure choice in the request
         * and in onSuccess.
         */
        int paymentStatus;
        public SaveTransactionAsync(ResponseMealKitPlaceOrder.Data data,int paymentStatus){
            this.paymentStatus = paymentStatus;

            requestMealKitSaveTransaction = new RequestMealKitSaveTransaction();
            final Gson gson = new Gson();
            // Gson serialises the chosen card, or gives the text null when there is none, as the
            // base full response. On success, the confirmed PaymentIntent JSON is appended after a
            // "Payment Confirm:" separator.
            String json = gson.toJson(paymentMethodResponse);
            if(paymentStatus == 2) {
                requestMealKitSaveTransaction.setTransaction_authorize_full_response(json +"\nPayment Confirm:\n"+paymentConfirmSuccess );
            }else{
                requestMealKitSaveTransaction.setTransaction_authorize_full_response(json);
            }
            requestMealKitSaveTransaction.setDevice_type(Utility.device_type);
            requestMealKitSaveTransaction.setVersion(Utility.getAppVersion());

            requestMealKitSaveTransaction.setLast_mealkit_order_id(lastMealKitOrderId);
            requestMealKitSaveTransaction.setGrand_total(Utility.convertDecimalFormat(data.getGrand_total()));
            requestMealKitSaveTransaction.setRsa_client_id(getString(R.string.client_id));

            // Without a card, the transaction id falls back to "0"; otherwise the payment method
            // id is used. The nested response block below applies the same rule.
            if(paymentMethodResponse != null) {
                requestMealKitSaveTransaction.setTransaction_id(paymentMethodResponse.id);
            }else{
                requestMealKitSaveTransaction.setTransaction_id("0");
            }

            requestMealKitSaveTransaction.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMealKitSaveTransaction.setMember_number(PrefUtils.getUser(context).getMemberNumber());

               Double.parseDouble(data.getGrand_total());
               Double.parseDouble(data.getDiscount_total());
               // The status is sent as text, for example "2" for a success.
               requestMealKitSaveTransaction.setPayment_status(String.valueOf(paymentStatus));

            // A failure uses paymentFail as the payment message, which onActivityResult fills
            // before creating this task.
            if(paymentStatus == 2) {
                requestMealKitSaveTransaction.setPayment_message("stripepay successfully.");
            }else {
                requestMealKitSaveTransaction.setPayment_message(paymentFail);
            }
            if(storeData.getStripe_mode().equals("sandbox")) {
                requestMealKitSaveTransaction.setIs_demo("1");
            }else{
                requestMealKitSaveTransaction.setIs_demo("0");
            }
            requestMealKitSaveTransaction.setTrr_type("new");

            RequestMealKitSaveTransaction.Transaction_authorize_response transaction_authorize_response = requestMealKitSaveTransaction.new Transaction_authorize_response();
            transaction_authorize_response.setDevice_type(Utility.device_type);

            if(paymentMethodResponse != null) {
                transaction_authorize_response.setTransaction_id(paymentMethodResponse.id);
            }else{
                transaction_authorize_response.setTransaction_id("0");
            }

            if(storeData.getStripe_mode().equals("sandbox")) {
                transaction_authorize_response.setIs_demo("1");
            }else{
                transaction_authorize_response.setIs_demo("0");
            }
            if(paymentStatus == 2) {
                transaction_authorize_response.setTransaction_response_message("stripepay successfully.");
            }else {
                // The nested block falls back to "stripepay failed." when paymentFail is null or
                // empty; the top-level payment message above has no such fallback.
                transaction_authorize_response.setTransaction_response_message(!TextUtils.isEmpty(paymentFail) ? paymentFail : "stripepay failed.");
            }

            transaction_authorize_response.setAuth_code("-");
            // A success maps to code "Success", an empty error message and level "1". A failure
            // maps to "Error", paymentFail and level "2".
            if(paymentStatus == 2) {
                transaction_authorize_response.setTransaction_response_code("Success");
                transaction_authorize_response.setError_message("");
            }else{
                transaction_authorize_response.setTransaction_response_code("Error");
                transaction_authorize_response.setError_message(paymentFail);
            }

            if(paymentStatus == 2) {
                transaction_authorize_response.setLevel("1");
            }else{
                transaction_authorize_response.setLevel("2");
            }
            requestMealKitSaveTransaction.setTransaction_authorize_response(transaction_authorize_response);

            RequestMealKitSaveTransaction.Transaction_authorize_request transaction_authorize_request = requestMealKitSaveTransaction.new Transaction_authorize_request();

            // The authorize-request block mirrors the placed order: the store, customer name and
            // email, totals, billing address and ids all come from the order data rather than from
            // the card.
            transaction_authorize_request.setStore_id(data.getStore_id());

            transaction_authorize_request.setCustomer_name(data.getCustomer_first_name() +" "+data.getCustomer_last_name());
               transaction_authorize_request.setGrand_total(Utility.convertDecimalFormat(data.getGrand_total()));
               transaction_authorize_request.setAuthorized_amount(Utility.convertDecimalFormat(data.getAuthorized_amount()));
            transaction_authorize_request.setOrder_number(data.getOrder_number());
            transaction_authorize_request.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setCustomer_id(data.getCustomer_id());
            transaction_authorize_request.setOrder_description("2131755098"+" "+storeData.getClientStoreName()+" Order Number: "+data.getOrder_number());
            transaction_authorize_request.setBill_firstname(data.getCustomer_first_name());
            transaction_authorize_request.setBill_lastname(data.getCustomer_last_name());
            transaction_authorize_request.setBill_company("");
            transaction_authorize_request.setBill_address_1(data.getBilling_address_1());
            transaction_authorize_request.setBill_city(data.getBilling_city());
            transaction_authorize_request.setBill_state(data.getBilling_state());
            transaction_authorize_request.setBill_zipcode(data.getBilling_zipcode());
            transaction_authorize_request.setBill_country("USA");
            // The set id is the current Unix time in whole seconds, an underscore, then the meal
            // order id. For example, 100 seconds with order 45 gives "100_45".
            transaction_authorize_request.setSet_id(String.valueOf(System.currentTimeMillis()/1000)+"_"+data.getMeal_order_id());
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
        protected Result<ResponseAddToWishList> doInBackground(Void... params) {
            return   PetesFreshApiService.getInstance().AogMealKitSaveTransaction(requestMealKitSaveTransaction);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
                String errorMsg = Utility.showError(error,context);
                if(errorMsg != null) {
                     // Retrying rebuilds the request from the same order data and status, and
                     // reads paymentConfirmSuccess and paymentFail again as they stand at that
                     // moment.
                     showConfirmDialogWhileSaveTransactionApiError(context,errorMsg,responseMealKitPlaceOrderData,paymentStatus);
                }
            }

        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                // Only a recorded success moves on to clearing the cart. A recorded failure shows
                // paymentFail and leaves this screen open.
                if(paymentStatus == 2) {
                    new ClearCartAsync().execute();
                }else{
                    AlertUtil.showInfoDialog(context,paymentFail);
                }
            } else {
                try {
                    if(response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }
    /**
     * Empties the server meal-kit cart once the payment is recorded. On success it opens the order
     * confirmation screen with the order number and resets the local cart count and stored cart
     * id. A network failure shows the retry dialog with request code 4 whenever showError returns
     * a message.
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList>{
        RequestGetMealKitClearList requestGetMealKitClearList;
        Dialog progressbarfull;
        public ClearCartAsync(){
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
        protected Result<ResponseAddToWishList> doInBackground(Void... params) {
            return   PetesFreshApiService.getInstance().AogClearMealKitCart(requestGetMealKitClearList);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            String errorMsg = Utility.showError(error,context);
            if(errorMsg != null) {
                showConfirmDialogWhileApiError(context,errorMsg,4);
            }

        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if(progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                  startActivity(new Intent(context,MealkitOrderConfirmationActivity.class).putExtra("orderNo",responseMealKitPlaceOrderData.getOrder_number()));
                  // Zeroes the global cart count and blanks the saved cart id after the
                  // confirmation screen is started; this activity itself is not finished here.
                  Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
                  PrefUtils.setPrefMealKitCartId(context,"");
            } else if(!TextUtils.isEmpty(response.getMessage())) {
                AlertUtil.showInfoDialog(context,response.getMessage());
            }


        }
    }
    /**
     * Stripe key provider that forwards each key request, with Stripe's API version and listener,
     * to AogStripeCreateCustomAsync, which answers the listener from the server response.
     */
    public class ExampleEphemeralKeyProvider implements EphemeralKeyProvider {

        @Override
        public void createEphemeralKey(
                @NonNull String apiVersion,
                @NonNull EphemeralKeyUpdateListener keyUpdateListener
        ) {
            new AogStripeCreateCustomAsync(apiVersion, keyUpdateListener).execute();
        }
    }

    public class MyPaymentSessionListener implements PaymentSession.PaymentSessionListener {

        @Override
        public void onPaymentSessionDataChanged(@NonNull PaymentSessionData data) {
            if (!data.getUseGooglePay()) {
                data.getPaymentMethod();
            }
            data.isPaymentReadyToCharge();
        }

        @Override
        public void onCommunicatingStateChanged(boolean isCommunicating) {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
        }
    }
    // requestCode 2 retries placing the order, 3 retries fetching the client secret
    public void showConfirmDialogWhileApiError(final Context context, String msg, final int requestCode) {
        // Shows a non-cancelable confirm dialog with "Try Again" and "OK". Try Again dismisses it
        // and starts a new task chosen by requestCode, and code 4 retries clearing the cart. Any
        // other code, or OK, only closes the dialog and leaves the user on this screen.
        final Dialog dialog = new Dialog(context,R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A light 0.2 dim sits behind the dialog, while the window background is transparent so
        // the layout draws its own shape.
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(false);

        TextView btnYes = (TextView) dialog.findViewById(R.id.btnSave);
        TextView btnNo = (TextView) dialog.findViewById(R.id.btnCancel);
        btnYes.setText("Try Again");
        btnNo.setText("OK");
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(msg);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
               // A new task is built on every retry, so its constructor reads the shared fields as
               // they are now.
               if(requestCode==2){
                   new PlaceOrderAsync().execute();
               }else if(requestCode==3){
                   new AogStripeCreateClientSecretKeyAsync().execute();
               }else if(requestCode==4){
                   new ClearCartAsync().execute();
               }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // context must be an Activity for this cast. The dialog is skipped when that activity is
        // finishing, so no window is attached to a closing screen.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }

    }
    /**
     * Same retry dialog for the save-transaction step. Try Again rebuilds SaveTransactionAsync
     * with the given order data and status, so the payment outcome can still be recorded after a
     * network error.
     */
    public void showConfirmDialogWhileSaveTransactionApiError(final Context context, String msg, final ResponseMealKitPlaceOrder.Data data, final int paymentStatsCode) {
        final Dialog dialog = new Dialog(context,R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(false);

        TextView btnYes = (TextView) dialog.findViewById(R.id.btnSave);
        TextView btnNo = (TextView) dialog.findViewById(R.id.btnCancel);
        btnYes.setText("Try Again");
        btnNo.setText("OK");
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(msg);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dialog.dismiss();
             new SaveTransactionAsync(data,paymentStatsCode).execute();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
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
     * Only logs the resume; no state is refreshed when control returns from Stripe's screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.v("TAG","On resume");
    }
}
