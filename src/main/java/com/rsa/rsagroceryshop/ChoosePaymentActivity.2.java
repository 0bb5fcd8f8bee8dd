package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.rsa.rsagroceryshop.googlepay.PaymentsUtil;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import net.authorize.acceptsdk.AcceptSDKApiClient;
import net.authorize.acceptsdk.datamodel.common.Message;
import net.authorize.acceptsdk.datamodel.merchant.ClientKeyBasedMerchantAuthentication;
import net.authorize.acceptsdk.datamodel.transaction.EncryptTransactionObject;
import net.authorize.acceptsdk.datamodel.transaction.TransactionObject;
import net.authorize.acceptsdk.datamodel.transaction.TransactionType;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;
import net.authorize.acceptsdk.datamodel.transaction.response.EncryptTransactionResponse;
import net.authorize.acceptsdk.datamodel.transaction.response.ErrorTransactionResponse;
import org.json.JSONObject;

/**
 * Screen for choosing how to pay: cash on delivery, card through the store's gateway (Stripe, FAC,
 * the hosted Authorize.net form, or the in-app Accept SDK form), or Google Pay. It implements
 * EncryptTransactionCallback so the Accept SDK reports tokenized card data back here.
 */
public class ChoosePaymentActivity extends AppCompatActivity implements View.OnClickListener, EncryptTransactionCallback {

    Context context;

    ImageView radioCard, radioCOD, radioGooglePay;
    ImageView radioKeyCardFAC, radioVisaFAC;
    LinearLayout relCreditCard, relCashOnDelivery, cardLayout;

    RequestAOGPlaceOrder requestAOGPlaceOrder;
    RelativeLayout relAddNewAddressContainer;
    RelativeLayout relPlaceOrderContainer;
    RelativeLayout relContinue;
    RelativeLayout relVisaFACContainer;
    RelativeLayout relKeyCardFACContainer;
    LinearLayout linCreditCardContainer;
    ImageView imgBack;
    Dialog progressbarfull;
    LinearLayout CustomCardLayout;
    ResponseGetAOGStoreDetails.Data storeData;
    ArrayList<ResponseGetAddressList.Data> billingList;
    String selectedBillingAddId;
    String mDataDescriptor;
    String mDataValue;
    boolean isGooglePayButtonAvailable;
    LinearLayout relGooglePay;
    public String stripeToken = "";

    ImageView imgBasket;
    CustomTextView txtAddToCart;
    @Override
    public void onClick(View v) {
        Intent intent;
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
                // paymentType selects the branch in the Continue and Place Order handlers.
                // paymentGatewayType only separates cash from card-like payments.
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
                paymentGatewayType = "cc";
                // Gateway names are compared exactly, so storeData must be loaded before the card
                // option is tapped.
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

                // FAC and hosted Authorize.net collect no card data on this screen, so they skip
                // Continue and go straight to Place Order.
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
            case R.id.relGooglePay:
                paymentGatewayType = "cc";
                txtAddToCart.setText("PLACE YOUR ORDER");
                imgBasket.setImageResource(R.mipmap.ic_place_order);
                // When Google Pay is unavailable the Place Order button stays hidden, so nothing
                // can be submitted under this option.
                if (!isGooglePayButtonAvailable) {
                    relPlaceOrderContainer.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.googlepay_status_unavailable, Toast.LENGTH_LONG).show();
                } else {
                    // Non-Stripe stores need a Google Pay gateway id. Without it a notice is shown
                    // and paymentType keeps its previous value.
                    if (!storeData.getPayment_gateway().equals("stripe")){
                        if (TextUtils.isEmpty(storeData.getGooglepay_payment_gateway_id())) {
                            AlertUtil.showInfoDialog(context, "Coming soon..");
                        } else {
                            paymentType = "googlepay";
                            relPlaceOrderContainer.setVisibility(View.VISIBLE);
                        }
                    }else {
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
            case R.id.relVisaFACContainer:
                radioKeyCardFAC.setImageResource(R.mipmap.ic_address_unchecked);
                radioVisaFAC.setImageResource(R.mipmap.ic_time_selected);
                // The FAC card-brand choice is passed to the order request as a transaction code.
                requestAOGPlaceOrder.setTransaction_code("256");
                break;
            case R.id.relKeyCardFACContainer:
                radioKeyCardFAC.setImageResource(R.mipmap.ic_time_selected);
                radioVisaFAC.setImageResource(R.mipmap.ic_address_unchecked);
                requestAOGPlaceOrder.setTransaction_code("0");
                break;
            case R.id.relContinue:
                // Stripe needs a chosen billing address before a card token is created. The checks
                // run in order: no list loaded, empty list, no address selected.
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
                    // A null card means the widget input is incomplete or invalid, and the generic
                    // card error is shown instead.
                    Card card = ((CardInputWidget) findViewById(R.id.cardInputWidget)).getCard();
                    if (card != null) {
                        // A non-cancelable overlay blocks a second tap while the token request is
                        // in flight.
                        progressbarfull = new Dialog(context);
                        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
                        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        progressbarfull.setCancelable(false);
                        progressbarfull.show();
                        // The publishable key is read from PaymentConfiguration, which must
                        // already be initialised with the store's key.
                        stripe = new Stripe(getApplicationContext(), PaymentConfiguration.getInstance(getApplicationContext()).getPublishableKey());
                        stripe.createCardToken(card, new ApiResultCallback<Token>() {
                            @Override
                            public void onSuccess(@NonNull Token result) {
                                // Dismissal errors are caught so a failed dismiss does not stop
                                // the order from being placed.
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
                    // This call reads cardNumber, month, year and cvv from the form. The test-card
                    // check below depends on cardNumber being set here.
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
                    // The code treats this number as a test card. When the store allows test
                    // orders, it marks the order and switches the Accept client and credentials to
                    // the store's test settings.
                    if (cardNumber.equals("4111111111111111")) {
                        if (storeData.getAuthorize_test_info().getEnable_test_creditcard_orders().equals("1")) {
                            requestAOGPlaceOrder.setOrder_note("Testing order");
                            try {
                                // Sandbox or production is chosen from the store's test mode, and
                                // EnvironmentConfig is told the same.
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

                            // Test credentials are written into storeData and persisted, so later
                            // reads of the store details see the test merchant ids.
                            API_LOGIN_ID = storeData.getAuthorize_test_info().getMerchant_login_id();
                            CLIENT_KEY = storeData.getAuthorize_test_info().getClient_key();
                            storeData.setMerchant_login_id(storeData.getAuthorize_test_info().getMerchant_login_id());
                            storeData.setMerchant_transaction_key(storeData.getAuthorize_test_info().getMerchant_transaction_key());
                            PrefUtils.setStoreDetails(context, storeData);
                        }
                    }
                    if (!cardNumber.equals("4111111111111111")) {
                        // This blocks only when both the login id and the transaction key are
                        // empty. Having either one is enough to proceed.
                        if (TextUtils.isEmpty(storeData.getMerchant_login_id()) && TextUtils.isEmpty(storeData.getMerchant_transaction_key())) {
                            AlertUtil.showInfoDialog(context, "Please setup merchant details first.");
                            return;
                        }
                    }
                    // An existing overlay is reused. A new one is built when it was cleared after
                    // an earlier dismissal.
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
                    // A null client or field shows up as a NullPointerException, which is shown as
                    // a toast and closes the overlay. On success the result arrives in
                    // onEncryptionFinished or onErrorReceived.
                    try {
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
                intent.putExtra("from","");
                // Request code 2 identifies the result returned by the address screen.
                startActivityForResult(intent, 2);
                break;
            case R.id.relPlaceOrderContainer:
                // Every Place Order tap resets the billing id to "0". The Accept SDK card path
                // sets the chosen id later, in onEncryptionFinished.
                requestAOGPlaceOrder.setBilling_address_id("0");
                if (paymentType.equals("googlepay")) {
                    Log.v("TAG", "relPlaceOrderContainer 1");
                    if (!TextUtils.isEmpty(storeData.getGooglepay_payment_gateway_id())) {
                        HandleGooglePay(false);
                    } else {
                        AlertUtil.showInfoDialog(context, "Coming soon..");
                    }
                }else    if (paymentType.equals("stripe_google_pay")) {
                    Log.v("TAG", "relPlaceOrderContainer 1");
                    // Stripe is initialised with the store's public key before Google Pay starts,
                    // because the Stripe flow reads its key from this configuration.
                    PaymentConfiguration.init(
                            getApplicationContext(),
                            storeData.getStripe_public_key()
                    );
                    HandleGooglePay(true);
                } else if(paymentType.equals("stripepay")){
                    new PlaceOrderAsync().execute();
                } else if(paymentType.equals("fac") || paymentType.equals("authorize.net")){

                    // These are the same billing address checks as the card path, since FAC and
                    // hosted Authorize.net skip Continue.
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
                    // Cash on delivery and any other type place the order without a card token.
                    new PlaceOrderAsync().execute();
                }
                break;
        }
    }
    /**
     * Starts Google Pay for the order total. true builds the request with Stripe's helper and uses
     * request code 1001. false builds it from the gateway JSON and uses 991, so each flow returns
     * with its own code.
     */
    private void HandleGooglePay(boolean isStriprPayment) {
        Log.v("TAG", "relPlaceOrderContainer 3");

        relGooglePay.setClickable(false);
        // Disables the button to prevent multiple clicks.

        try {
            // Any failure in this block, including a total that does not parse as a number, is
            // rethrown as a RuntimeException.
            double  price = Double.parseDouble(requestAOGPlaceOrder.getTotal_amount());
            if (isStriprPayment){
                Task<PaymentData> task = paymentsClient.loadPaymentData(PaymentsUtil.createPaymentDataRequest(String.valueOf(price)));
                AutoResolveHelper.resolveTask(task, this, 1001);
            }else {
                JSONObject paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(String.valueOf(price));
                // An empty JSON object means no request could be built, and the flow stops without
                // a message.
                if (paymentDataRequestJson.length() ==0){
                    return;
                }

                PaymentDataRequest request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString());
                if (request != null) {
                    AutoResolveHelper.resolveTask(
                            paymentsClient.loadPaymentData(request), this, 991);
                }
            }
            Log.v("TAG", "relPlaceOrderContainer 4");
        } catch (Exception e) {
            throw new RuntimeException("The price cannot be deserialized from the JSON object.");
        }
    }

    Stripe stripe;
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
        // Years offered run from the current year through the current year plus 25.
        builder.showYearOnly().setYearRange(today.get(Calendar.YEAR), today.get(Calendar.YEAR) + 25).build().show();
    }
    private void setMonthDropdown() {
        final Calendar today = Calendar.getInstance();


        MonthPickerDialog.Builder builder;
        builder = new MonthPickerDialog.Builder(context,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        String strMonth;
                        // Picker months are zero-based. Adding 1 and padding gives "01" to "12",
                        // so 0 becomes "01" and 11 becomes "12".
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

        // After a test card was used, login id and client key come from the store's test info.
        // Otherwise they hold whatever was set earlier.
        ClientKeyBasedMerchantAuthentication merchantAuthentication =
                ClientKeyBasedMerchantAuthentication.
                        createMerchantAuthentication(API_LOGIN_ID,
                                CLIENT_KEY);


        TransactionObject transactionObject =
                TransactionObject.createTransactionObject(
                        TransactionType.SDK_TRANSACTION_ENCRYPTION)
                        .cardData(prepareCardDataFromFields())
                        .merchantAuthentication(merchantAuthentication)
                        .build();


        // The cast relies on the encryption transaction type building an EncryptTransactionObject.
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
        hideSoftKeyboard();
        hideProgressBar();
        // Descriptor and value are kept in fields for the order request that follows.
        mDataDescriptor = encryptTransactionResponse.getDataDescriptor();
        mDataValue = encryptTransactionResponse.getDataValue();
        // The billing id is set here, after Place Order may have reset it to "0".
        requestAOGPlaceOrder.setBilling_address_id(selectedBillingAddId);
        new PlaceOrderAsync().execute();
        final String infoMessage = "DataDescriptor : " +
                        encryptTransactionResponse.getDataDescriptor();

        Log.v("TAG",infoMessage);
    }
    @Override
    public void onErrorReceived(ErrorTransactionResponse errorTransactionResponse) {
        hideSoftKeyboard();
        hideProgressBar();
        Message message = errorTransactionResponse.getFirstErrorMessage();
        // This error code fetches contact settings instead of showing the raw code and text.
        if (message.getMessageCode().equals("E00007")) {
            new GetGlobalContactSettingsAsync(message).execute();
        } else {
            String errorMessage = getString(R.string.code) + message.getMessageCode()
                    + "\n" + getString(R.string.message) + message.getMessageText();
           AlertUtil.showInfoDialog(context, getString(R.string.error) + "\n" + errorMessage);


        }
    }
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token and nothing to hide.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromInputMethod(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    private String API_LOGIN_ID, CLIENT_KEY;

    private String paymentType;
    private String paymentGatewayType;
    private String cardNumber;
    private String month;
    private String year;
    private String cvv;
    TextView edtMonth,edtYear;
    EditText edtCardNo,edtCVV;
    private AcceptSDKApiClient apiClient;

    private PaymentsClient paymentsClient;
    /**
     * A null field counts as not empty. Only fields that were read and left blank return true.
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

    private void areFtripeFormDetailsValid() {
        AlertUtil.showInfoDialog(context,"Please enter valid card information");
    }
    /**
     * Reads the current form input into fields and checks number, month, year and cvv in that
     * order, stopping at the first blank. Spaces are stripped from the card number, so "4111 1111
     * 1111 1111" matches the test number.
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
        // Format checks beyond blank fields are left to validateFields.
        if (validateFields())
            return true;
        else
            return false;
        }
    }
}
