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
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAogSaveTransaction;
import com.rsa.rsagroceryshop.models.RequestGetClearList;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseCreditCard;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;

import retrofit.RetrofitError;

/**
 * Holds the cart, order, store and card state that the clear-cart and save-transaction tasks read
 * when they build their requests.
 */
public class ChoosePaymentActivity extends AppCompatActivity implements View.OnClickListener, EncryptTransactionCallback  {
    Context context;
    String cartId;
    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;
    ResponseGetAOGStoreDetails.Data storeData;
    String orderId;
    String transactionId;
    private String paymentType;
    private String cardNumber;
    Dialog progressbarfull;

    /* Clear cart async
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestGetClearList requestProductsDetails;
        /**
         * This dialog belongs to the task and hides the activity's own dialog of the same name, so
         * dismissing it leaves the activity's dialog untouched.
         */
        Dialog progressbarfull;

        public ClearCartAsync() {
            // The "previous order not processed" flag is cleared before the request is sent. A
            // failed clear call therefore leaves it false.
            PrefUtils.setPrefPreviousOrderNotProcess(context, false);
            requestProductsDetails = new RequestGetClearList();
            requestProductsDetails.setCart_id(cartId);
            requestProductsDetails.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestProductsDetails.setRsa_client_id(getString(R.string.client_id));
            requestProductsDetails.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestProductsDetails.setDevice_type(Utility.device_type);
            requestProductsDetails.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Android requires window features to be requested before the content view is set.
            // Otherwise setContentView must come after this call.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_choose_payment_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The dialog cannot be cancelled, so the user cannot leave it while the request is
            // running. Only the result handlers close it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogClearCart(requestProductsDetails);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // A failure to dismiss, including an Error, is logged and the handler still goes on.
            // Clearing the field stops a second dismiss.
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
            // The confirmation screen reads the activity's transaction and order ids, so both must
            // be set before this task runs. Afterwards the local cart count, cart id and last
            // order id are reset, so the next order starts from an empty cart.
            if (response.getStatus().equalsIgnoreCase("success")) {
                Intent intent = new Intent(context, OrderConfirmationActivity.class);
                intent.putExtra("transactionId", transactionId);
                intent.putExtra("orderNo", orderId);
                startActivity(intent);
                Utility.TOTAL_CART_ITEMS = 0;
                // Reset SharedPreference
                PrefUtils.setPrefUserCartId(context, "");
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
        RequestAogSaveTransaction requestAogSaveTransaction;
        ResponseCreditCard responseCreditCard;
        /**
         * This is a dialog for this task alone. It hides the activity's field of the same name.
         */
        Dialog progressbarfull;
        int paymentStatus;

        /**
         * Builds the whole save request at construction time, so every value it reads must be set
         * before the task is created. The status is 1 for success and 0 when there is no gateway
         * response.
         */
        public SaveTransactionCCAsync(ResponseCreditCard mResponseCreditCard, ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData, int paymentStatus) {
            // This writes the activity's order field, not a field of the task. The failure handler
            // reads it back from there, so constructing another task with different order data
            // changes what a later retry sends.
            ChoosePaymentActivity.this.responseAOGPlaceOrderData = responseAOGPlaceOrderData;
            this.paymentStatus = paymentStatus;
            this.responseCreditCard = mResponseCreditCard;
            requestAogSaveTransaction = new RequestAogSaveTransaction();
            try {
                // The whole gateway response is stored as JSON. "Not Found" is used if
                // serialization throws.
                String fullResponse = new Gson().toJson(mResponseCreditCard);
                requestAogSaveTransaction.setTransaction_authorize_full_response(fullResponse);
            } catch (Exception e) {
                requestAogSaveTransaction.setTransaction_authorize_full_response("Not Found");
            }
            requestAogSaveTransaction.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAogSaveTransaction.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAogSaveTransaction.setRsa_client_id(getString(R.string.client_id));
            requestAogSaveTransaction.setLast_new_order_id(responseAOGPlaceOrderData.getOrder_id());
            // Both totals arrive as strings and are added as doubles, e.g. "40.00" + "5.50" gives
            // 45.5 before formatting. A null or non-numeric value throws here and aborts
            // construction of the task.
            double fullTotal = Double.parseDouble(responseAOGPlaceOrderData.getGrand_total()) + Double.parseDouble(responseAOGPlaceOrderData.getDiscount_total());
            // The sum is turned back into a string before being formatted.
            requestAogSaveTransaction.setGrand_plus_discount_total(Utility.convertDecimalFormat(String.valueOf(fullTotal)));
            requestAogSaveTransaction.setAuthorized_amount(Utility.convertDecimalFormat(String.valueOf(responseAOGPlaceOrderData.getAuthorized_amount())));
            requestAogSaveTransaction.setPayment_status(String.valueOf(paymentStatus));
            if (paymentStatus == 1) {
                requestAogSaveTransaction.setPayment_message("Transaction successfully.");
            } else {
                try {
                    // Message precedence is the first transaction error text, then the first
                    // top-level message text, then the fixed text. Any exception, such as a
                    // missing transaction response, falls back to the fixed text.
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
            // Status 0 marks the gateway response as missing. Every other status, including
            // failures other than 0, reports it as present.
            if (paymentStatus == 0) {
                requestAogSaveTransaction.setIs_payment_response_null("1");
            } else {
                requestAogSaveTransaction.setIs_payment_response_null("0");
            }
            String transaction_id = "";
            try {
                // The "0" fallback applies only when reading the id throws. A null id from the
                // response is sent as null.
                transaction_id = mResponseCreditCard.getTransactionResponse().getTransId();
                requestAogSaveTransaction.setTransaction_id(transaction_id);
            } catch (Exception e) {
                requestAogSaveTransaction.setTransaction_id("0");
            }

            // This is an exact, case-sensitive match. A null mode throws, and any other value
            // counts as live.
            if (storeData.getAuthorize_mode().equals("sandbox")) {
                requestAogSaveTransaction.setIs_demo("1");
            } else {
                requestAogSaveTransaction.setIs_demo("0");
            }
            requestAogSaveTransaction.setDevice_type(Utility.device_type);
            requestAogSaveTransaction.setTrr_type("new");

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
            try {
                // Transaction errors take precedence over messages for the code and description.
                // With neither present, both are sent as "-".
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
                // Any exception while reading messages also overwrites the response code already
                // set above, so all three fields become "-".
                transaction_authorize_response.setTransaction_response_code("-");
                transaction_authorize_response.setMessage_code("-");
                transaction_authorize_response.setDescription("-");
                e.printStackTrace();
            }
            try {
                // An empty auth code is sent as "-", while an exception reading it is sent as "Not
                // Found". The two outcomes can be told apart on the server.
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
            // Level "1" marks a successful payment, and every other status is sent as "2".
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
            // The nested response and request carry the literal "Android", while the top-level
            // request uses Utility.device_type.
            transaction_authorize_response.setDevice_type("Android");
            requestAogSaveTransaction.setTransaction_authorize_response(transaction_authorize_response);
            RequestAogSaveTransaction.Transaction_authorize_request transaction_authorize_request = requestAogSaveTransaction.new Transaction_authorize_request();
            // These amounts are formatted from the order's strings directly, not from the sum
            // computed above.
            transaction_authorize_request.setGrand_total(Utility.convertDecimalFormat(responseAOGPlaceOrderData.getGrand_total()));
            transaction_authorize_request.setAuthorized_amount(Utility.convertDecimalFormat(responseAOGPlaceOrderData.getAuthorized_amount()));
            transaction_authorize_request.setOrder_number(responseAOGPlaceOrderData.getOrder_number());
            transaction_authorize_request.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            transaction_authorize_request.setCustomer_id(responseAOGPlaceOrderData.getCustomer_id());
            // String concatenation turns a null name part into the text "null".
            transaction_authorize_request.setCustomer_name(responseAOGPlaceOrderData.getCustomer_first_name() + " " + responseAOGPlaceOrderData.getCustomer_last_name());
            // Only the last four characters of the card number are sent, e.g. "1234567890123456"
            // becomes "3456". A null card number, or one shorter than four characters, throws.
            transaction_authorize_request.setCredit_number(cardNumber.substring(cardNumber.length() - 4));
            transaction_authorize_request.setOrder_description(getResources().getString(R.string.app_name) + " " + storeData.getClientStoreName() + " Order Number: " + responseAOGPlaceOrderData.getOrder_number());
            transaction_authorize_request.setBill_firstname(responseAOGPlaceOrderData.getCustomer_first_name());
            transaction_authorize_request.setBill_lastname(responseAOGPlaceOrderData.getCustomer_last_name());
            transaction_authorize_request.setBill_company("");
            transaction_authorize_request.setBill_address_1(responseAOGPlaceOrderData.getBilling_address_1());
            transaction_authorize_request.setBill_city(responseAOGPlaceOrderData.getBilling_city());
            transaction_authorize_request.setBill_state(responseAOGPlaceOrderData.getBilling_state());
            transaction_authorize_request.setBill_zipcode(responseAOGPlaceOrderData.getBilling_zipcode());
            // The billing country is always sent as "USA", whatever the order's address.
            transaction_authorize_request.setBill_country("USA");
            // The set id is epoch seconds, an underscore and the order id, e.g. 1700000000 and
            // order "512" give "1700000000_512". Two saves for the same order in different seconds
            // get different ids.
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
            // Maps the screen's payment type to the name the save call expects. Any other value
            // leaves it empty, and a null payment type throws.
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
                // The retry dialog receives the same gateway response, order data and status, so
                // the same transaction can be saved again. It is reached only while this task's
                // progress dialog is still set.
                String message = Utility.showError(error, context);
                if (message != null) {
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
            // Only status 1 goes on to clear the cart. A failed payment that was saved correctly
            // leaves the cart as it is and shows the gateway's reason.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (paymentStatus == 1) {
                    new ClearCartAsync().execute();
                } else {
                    // The first top-level message text is shown first, then the messages'
                    // description, then a fixed text.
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
                // This server message is not shown as an error. Any other non-null message is
                // shown.
                if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                    AlertUtil.showInfoDialog(context, response.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
