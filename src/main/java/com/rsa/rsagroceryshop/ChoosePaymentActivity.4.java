package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateCustomer;
import com.rsa.rsagroceryshop.models.RequestGetCompanySettingsByStoreGroup;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAogStripeCreateCustom;
import com.rsa.rsagroceryshop.models.ResponseContactList;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGooglePayTransaction;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionData;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.StripeIntent;
import java.util.Objects;
import net.authorize.acceptsdk.datamodel.common.Message;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Checkout screen that takes payment through Stripe, Google Pay or Authorize.Net encryption, then
 * places the order and saves the transaction result. paymentType selects the path in
 * onActivityResult.
 */
public class ChoosePaymentActivity extends AppCompatActivity implements View.OnClickListener, EncryptTransactionCallback {

    Context context;
    RelativeLayout relPlaceOrderContainer, relContinue;
    Dialog progressbarfull;
    ResponseGetAOGStoreDetails.Data storeData;
    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;
    private String paymentType;
    boolean isAddressAvailable;
    Dialog paymentSessionProgressBar;
    Dialog paymentDirectStripeProgressBar;
    private PaymentSession paymentSession;
    public  Intent googlePayResponse;
    String customerId;
    String paymentMethodId;
    String paymentConfirmSuccess;
    String paymentFail;
    /*-----------------------EphemeralKeyProvider---------------------------------*/
    public class ExampleEphemeralKeyProvider implements EphemeralKeyProvider {

        /**
         * Called by Stripe whenever it needs an ephemeral key. The key is fetched from the
         * backend, and apiVersion is passed through unchanged.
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
     * Fetches the Stripe ephemeral key from the backend. On success, Stripe gets the key data,
     * customerId is taken from the first associated object, and SetupStripe runs.
     */
    public class AogStripeCreateCustomAsync extends BaseRestAsyncTask<Void, ResponseAogStripeCreateCustom> {

        /**
         * Shadows the activity's progressbarfull, so this task only dismisses its own dialog.
         */
        Dialog progressbarfull;
        AOGRequestStripeCreateCustomer aogRequestStripeCreateCustomer;
        final EphemeralKeyUpdateListener keyUpdateListener;
        public AogStripeCreateCustomAsync( String apiVersion, EphemeralKeyUpdateListener keyUpdateListener){
            this.keyUpdateListener=keyUpdateListener;
           aogRequestStripeCreateCustomer=new AOGRequestStripeCreateCustomer();
           // The user is read from preferences in the constructor, so context must already be set
           // when Stripe asks for a key.
           aogRequestStripeCreateCustomer.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
           aogRequestStripeCreateCustomer.setDevice_type(Utility.device_type);
           aogRequestStripeCreateCustomer.setRsa_client_id(getString(R.string.client_id));
           aogRequestStripeCreateCustomer.setMember_number(PrefUtils.getUser(context).getMemberNumber());
           aogRequestStripeCreateCustomer.setVersion(Utility.getAppVersion());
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
                // Dismiss is guarded because it can throw once the window is gone; Error is caught
                // as well. The same guard recurs below.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                // The error dialog is only reached inside this branch, when the progress dialog
                // was still set.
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
                // The listener receives the whole data object re-serialized by Gson, not the raw
                // response body.
                keyUpdateListener.onKeyUpdate(json);
                    // With no associated objects, customerId keeps its earlier value, but
                    // SetupStripe still runs.
                    if(responseAogStripeCreateCustom.getData().getAssociated_objects().size()>0){
                    customerId=responseAogStripeCreateCustom.getData().getAssociated_objects().get(0).getId();}
                    SetupStripe();
            } else {
                    try {
                        // A null message, or "No new orders available.", shows no dialog.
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
     * paymentSession must already be built. The listener is registered before the selection screen
     * opens.
     */
    private void setupPaymentSession() {
        paymentSession.init(
                new PaymentSession.PaymentSessionListener() {
                    @Override
                    public void onCommunicatingStateChanged(boolean isCommunicating) {

                        // Each true creates a new dialog in the field, and false dismisses and
                        // clears it.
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
                        // Any session error ends the activity once the dialog is closed. The text
                        // is the code, a newline, then the message.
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
                        PaymentMethod paymentMethod = data.getPaymentMethod();
                        if (paymentMethod != null) {
                            paymentMethodResponse = paymentMethod;
                            // A selected payment method overrides the customerId set from the
                            // ephemeral key response.
                            customerId = paymentMethodResponse.customerId;
                            paymentMethodId = paymentMethodResponse.id;
                            Log.v("TAG", "paymentMethod =>" + paymentMethod.customerId);
                        }

                        boolean isReadyToCharge = data.isPaymentReadyToCharge();
                        // Place-order is only shown once Stripe reports the session ready to
                        // charge; it is hidden again only on a cancelled result.
                        if (isReadyToCharge) {
                            Log.v("TAG", "data.isPaymentReadyToCharge()" + data.isPaymentReadyToCharge());
                            relPlaceOrderContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
        // null opens the selection screen with no method preselected.
        paymentSession.presentPaymentMethodSelection(null);
    }



    PaymentMethod paymentMethodResponse;
    ResponseGooglePayTransaction responseGooglePayTransaction;
    int ccError;
    public String stripeToken = "";
    boolean googlePayStripe = false;
    Stripe stripe;

    LinearLayout relGooglePay;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("TAG", "onActivityResult");
        switch (requestCode) {
            // value passed in AutoResolveHelper
            case 991:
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
            case 2:
                switch (resultCode) {
                    // Result 2 reloads the addresses. If none are available, result 210 is passed
                    // back to the caller. Result 3 closes this screen.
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
            case 1001:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        String json = PaymentData.getFromIntent(data).toJson();

                        responseGooglePayTransaction = new Gson().fromJson(json, ResponseGooglePayTransaction.class);

                        // The Google Pay token is itself a JSON string whose "id" becomes
                        // stripeToken. If parsing fails, stripeToken keeps its previous value,
                        // which starts as "".
                        try {
                            String token = responseGooglePayTransaction.getPaymentMethodData().getTokenizationData().getToken();
                            stripeToken = new JSONObject(token).getString("id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // paymentType must be non-null here. Only "stripe_google_pay" with
                        // non-null data stores the intent and places the order.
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
                // Runs for every result of request 1001, so the Google Pay button accepts taps
                // again after success, cancel or error.
                relGooglePay.setClickable(true);
                break;
        }
        // Runs after the request-code switch for every result, including 991, 2 and 1001. Stripe
        // handling applies when paymentType is "stripepay" or googlePayStripe is set. A cancelled
        // result of any request shows relContinue again and hides the place-order container.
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
                    paymentSession.handlePaymentData(requestCode, resultCode, data);
                }
            }

            if (stripe != null) {
                // Every result is offered to Stripe, whatever its request code. The callback then
                // saves the transaction through one of two tasks, chosen by the store's
                // Stripe_with_authorize_or_capture flag.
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
                        // Only Succeeded and RequiresPaymentMethod are acted on; any other status
                        // saves nothing.
                        StripeIntent.Status status = paymentIntent.getStatus();
                        if (status == StripeIntent.Status.Succeeded) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.setPrettyPrinting().create();
                            paymentConfirmSuccess = gson.toJson(paymentIntent);
                            // A flag of "1" sends SaveTransactionAsync a status of 1 with an empty
                            // message on success, or 3 with paymentFail on failure. Any other
                            // value uses SaveTransactionSTRIPEAsync, which gets only the order
                            // data.
                            if (storeData.getStripe_with_authorize_or_capture().equals("1"))
                                new SaveTransactionAsync(responseAOGPlaceOrderData, "", 1, false).execute();
                            else
                                new SaveTransactionSTRIPEAsync(responseAOGPlaceOrderData).execute();
                        } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                            // Payment failed
                            paymentFail = Objects.requireNonNull(paymentIntent.getLastPaymentError()).getMessage();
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
                        // An error from Stripe itself is recorded like a declined payment, with
                        // status 3 when the flag is "1".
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
     * Reports a Google Pay failure by status code, both in a dialog and in the log.
     */
    private void handleError(int statusCode) {

        AlertUtil.showInfoDialog(context, "loadPaymentData failed Error code:" + statusCode);
        Log.v("TAG", "handleError ->" + statusCode);
        Log.e("loadPaymentData failed", String.format("Error code: %d", statusCode));
    }

    /**
     * Reads the Google Pay result twice: Gson builds the model, and org.json reads the raw
     * tokenization type and token.
     */
    private void handlePaymentSuccess(PaymentData paymentData) {
        String paymentInformation = paymentData.toJson();

        // No payment JSON means no order is placed and nothing is shown.
        if (paymentInformation == null) {
            return;
        }
        try {
            ResponseGooglePayTransaction transaction = new Gson().fromJson(paymentInformation, ResponseGooglePayTransaction.class);
            JSONObject paymentMethodData = new JSONObject(paymentInformation).getJSONObject("paymentMethodData");
            JSONObject token = paymentMethodData.getJSONObject("tokenizationData");
            String tokenizationType = token.getString("type");
            String tokenizationData = token.getString("token");
            // Base64 with NO_WRAP gives a single line with no line breaks, for example "abc"
            // becomes "YWJj". Despite the variable name, the stored value is the encoded form.
            String clearTextToken = new String(Base64.encode(tokenizationData.getBytes(), Base64.NO_WRAP));
            transaction.getPaymentMethodData().getTokenizationData().setEncodedToken(clearTextToken);

            // Only shows a warning; the order is still placed below.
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
            // Malformed Google Pay JSON is rethrown unchecked, carrying only the message text.
            throw new RuntimeException(e.getMessage());
        }
    }


    /**
     * Looks up company contact settings after an Authorize.Net error, so the shown message can
     * name a support address.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, ResponseContactList> {

        Dialog progressbarfull;
        /**
         * Shadows the activity's int ccError; inside this task it is the Authorize.Net error
         * message.
         */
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
            // Built as the code label and message code, a newline, then the message label and
            // message text.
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
            // Only errorCode "1" shows the support email; any other code falls back to the card
            // error's code and text.
            if(mResponseContactList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){
                AlertUtil.showInfoDialog(context, "There is an error in processing the payment.  Please contact the support at "+mResponseContactList.getCompanySettings().getSupportEmail());

            }else{
                String errorMsg =getString(R.string.code)+ccError.getMessageCode()+ "\n" +
                        getString(R.string.message) +ccError.getMessageText();

                AlertUtil.showInfoDialog(context, "2131755177\n"+errorMsg);
            }

        }
    }

}
