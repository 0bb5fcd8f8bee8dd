package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import androidx.appcompat.app.AppCompatActivity;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.AOGResponseStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.RequestAogSaveTransaction;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;

import retrofit.RetrofitError;

public class ChoosePaymentActivity extends AppCompatActivity implements View.OnClickListener,EncryptTransactionCallback {

    Context context;

    String transactionId;
    Dialog progressbarfull;

    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;

    String orderId;
    String customerId;

    boolean googlePayStripe = false;
    String clientSecret = "";

    /**
     * Creates a Stripe client secret for the order, then confirms the payment with
     * paymentMethodId. The request is built in the constructor, so responsePlaceOrderData,
     * storeData, customerId and orderId must already be set when the task is created.
     */
    public class AogStripeCreateClientSecretKeyDirectChargeAsync extends BaseRestAsyncTask<Void, AOGResponseStripeCreateClientSecretKey> {
        Dialog progressbarfull;

        AOGRequestStripeCreateClientSecretKey aogRequestStripeCreateCustomer = new AOGRequestStripeCreateClientSecretKey();
        public  AogStripeCreateClientSecretKeyDirectChargeAsync() {
            aogRequestStripeCreateCustomer.setClientStoreId( PrefUtils.getUser(context).getClientStoreId());
            aogRequestStripeCreateCustomer.setDevice_type(Utility.device_type);

            aogRequestStripeCreateCustomer.setRsa_client_id(getString(R.string.client_id));
            aogRequestStripeCreateCustomer.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            aogRequestStripeCreateCustomer.setVersion( Utility.getAppVersion());
            aogRequestStripeCreateCustomer.setCurrency("usd");
            // Double.parseDouble throws on a null or non-numeric authorized amount, and that
            // happens while the task is being constructed, before anything runs.
            double authorized_amount = Double.parseDouble(responsePlaceOrderData.getAuthorized_amount());
            // Stripe expects the amount in cents, as a whole number
            String amount = String.valueOf(Math.round(authorized_amount * 100.0));

            // Math.round returns a long, so the amount has no decimal point: 19.99 becomes "1999".
            aogRequestStripeCreateCustomer.setAmount(amount);

            aogRequestStripeCreateCustomer.setVersion( Utility.getAppVersion());
            aogRequestStripeCreateCustomer.setStripe_customer_id(customerId);
            aogRequestStripeCreateCustomer.setOrder_description(getResources().getString(R.string.app_name) + " " + storeData.getClientStoreName() + " Order Number: " + orderId);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Android requires requestWindowFeature to be called before setContentView, so this
            // order must be kept.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the back key cannot hide it while the request is in flight.
            progressbarfull.setCancelable(false);

            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The alert is shown only while the progress dialog is still held. Because it is
            // nulled after dismissing, a repeated failure callback shows nothing.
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

                // When showError returns null, no dialog is shown.
                if (serverError != null) {
                    AlertUtil.showInfoDialog(context,serverError);
                }
            }
        }

        @Override
        public void onSuccess(AOGResponseStripeCreateClientSecretKey responseAOGAuthorizeNetCreateCustomer) {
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

            // Any status other than "success" (compared ignoring case) goes to the message branch.
            // No payment is confirmed in that case.
            if (responseAOGAuthorizeNetCreateCustomer.getStatus().equalsIgnoreCase("success")) {

                // Kept on the activity so SaveTransactionAsync can send it later. If it is still
                // empty there, "0" is sent instead.
                transactionId = responseAOGAuthorizeNetCreateCustomer.getData().getId();
                clientSecret = responseAOGAuthorizeNetCreateCustomer.getData().getClient_secret();


                try {
                    paymentDirectStripeProgressBar = new Dialog(context);
                    paymentDirectStripeProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    paymentDirectStripeProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    paymentDirectStripeProgressBar.setContentView(R.layout.full_process_choose_payment_dialog);
                    paymentDirectStripeProgressBar.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    paymentDirectStripeProgressBar.setCancelable(false);

                    paymentDirectStripeProgressBar.show();

                    // Set before confirmPayment, so it is already true even if the confirm call
                    // throws and the catch only logs the error.
                    googlePayStripe = true;
                    ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                            .createWithPaymentMethodId(paymentMethodId, clientSecret);

                    stripe.confirmPayment(ChoosePaymentActivity.this, confirmParams, null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }  else {

                try {
                    if (responseAOGAuthorizeNetCreateCustomer.getMessage() != null) {
                        // This exact message, in any case, is never shown to the user. Every other
                        // non-null message is shown.
                        if (!responseAOGAuthorizeNetCreateCustomer.getMessage().equalsIgnoreCase("No new orders available.")){
                            AlertUtil.showInfoDialog(context,responseAOGAuthorizeNetCreateCustomer.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected com.rsa.rsagroceryshop.async.Result<AOGResponseStripeCreateClientSecretKey> doInBackground(Void... strings) {
            return PetesFreshApiService.getInstance().AogStripeCreateClientSecretKey(aogRequestStripeCreateCustomer);
        }
    }

    String paymentMethodId;

    ResponseAOGPlaceOrder.Data responsePlaceOrderData;

    Dialog paymentDirectStripeProgressBar;



    /**
     * Reports the payment outcome for the order to the server. paymentStatus 1 means success, 0
     * sets is_payment_response_null, and any other value is a failure. When isBackgroud is true,
     * no dialog is shown and nothing follows the result.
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
            // Grand total plus discount total: "50.00" and "5.00" give 55.0, and "55.0" is the
            // string handed to convertDecimalFormat.
            double sum =  Double.parseDouble(totalamountString)+Double.parseDouble(discount_total_String);
            requestAogSaveTransaction.setGrand_plus_discount_total(Utility.convertDecimalFormat(String.valueOf(sum)));
            requestAogSaveTransaction.setAuthorized_amount(Utility.convertDecimalFormat(String.valueOf(responsePlaceOrderData.getAuthorized_amount())));

            // For Stripe Google Pay with stripe_with_authorize_or_capture "1", a success is sent
            // as status 2 at the top level. The nested response at payment_status below still
            // carries the raw value 1.
            if(paymentType.equals("stripe_google_pay") && storeData.getStripe_with_authorize_or_capture().equals("1")) {
                if(paymentStatus == 1){
                    requestAogSaveTransaction.setPayment_status(String.valueOf(2));
                }else{
                    requestAogSaveTransaction.setPayment_status(String.valueOf(paymentStatus));
                }

            }else{
                requestAogSaveTransaction.setPayment_status(String.valueOf(paymentStatus));
            }



            // Success always sends the fixed text. On failure the server's payment message is
            // prefixed when present, for example "Declined errorMessage : timeout".
            if (paymentStatus == 1) {
                requestAogSaveTransaction.setPayment_message("Transaction successfully.");
            } else {
                if (!TextUtils.isEmpty(responsePlaceOrderData.getPayment_message())) {
                    requestAogSaveTransaction.setPayment_message(responsePlaceOrderData.getPayment_message() + " errorMessage : " + message);
                } else {
                    requestAogSaveTransaction.setPayment_message(message);
                }
            }

            // Only status 0 marks the payment response as null. Success and every other failure
            // send "0".
            if (paymentStatus == 0) {
                requestAogSaveTransaction.setIs_payment_response_null("1");
            } else {
                requestAogSaveTransaction.setIs_payment_response_null("0");
            }

            // TextUtils.isEmpty covers both null and "", so either case sends "0".
            if (!TextUtils.isEmpty(transactionId)) {
                requestAogSaveTransaction.setTransaction_id(transactionId);
            } else {
                requestAogSaveTransaction.setTransaction_id("0");
            }

            // Only the exact value "sandbox" marks the transaction as demo. Any other mode sends
            // "0".
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestAogSaveTransaction.setIs_demo("1");
            } else {
                requestAogSaveTransaction.setIs_demo("0");
            }
            requestAogSaveTransaction.setDevice_type(Utility.device_type);

            // Uses the same condition as the payment status above, so a "capture" transaction type
            // always comes with the status remapping.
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
            // Level 1 means success and 2 means any failure, matching the response code and
            // message set just above.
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
            // The fallback applies only to this field. The order description below still uses the
            // raw order number.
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
            transaction_authorize_request.setBill_address_1(responsePlaceOrderData.getShipping_address_1());
            transaction_authorize_request.setBill_city(responsePlaceOrderData.getShipping_city());
            transaction_authorize_request.setBill_state(responsePlaceOrderData.getShipping_state());
            transaction_authorize_request.setBill_zipcode(responsePlaceOrderData.getShipping_zipcode());
            transaction_authorize_request.setBill_country("USA");

            // Whole seconds since the epoch joined to the order id, for example 1700000000 and
            // order 42 give "1700000000_42". Two saves of the same order within one second get the
            // same set id.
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


            // Maps the screen's payment type to the server's name. An unrecognised type is sent as
            // "".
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

            // The dialog is still built for background saves, only not shown, so the dismiss calls
            // in the callbacks work either way.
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

                if (serverError != null && !isBackgroud) {
                    // Offers the retry prompt only for foreground saves. It passes the activity's
                    // responseAOGPlaceOrderData, not the data given to this task's constructor.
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
            // A background save never clears the cart and never shows a server message, whatever
            // the status.
            if (!isBackgroud) {
                if (responseAddToWishList.getStatus().equalsIgnoreCase("success")) {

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

    Stripe stripe;

    ResponseGetAOGStoreDetails.Data storeData;

    private String paymentType;

}
