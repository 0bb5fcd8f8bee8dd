package com.rsa.rsagroceryshop;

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
import androidx.appcompat.app.AppCompatActivity;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.AOGResponseStripeAuthorizePaymentIntent;
import com.rsa.rsagroceryshop.models.RequestAogSaveTransaction;
import com.rsa.rsagroceryshop.models.RequestCreditCard;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseCreditCard;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGooglePayTransaction;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;
import com.stripe.android.model.PaymentMethod;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;

import retrofit.RetrofitError;

public class ChoosePaymentActivity extends AppCompatActivity implements View.OnClickListener, EncryptTransactionCallback {

    public String stripeToken= "";
    int creditCardCCError;

    Dialog progressbarfull;
    Context context;

    ResponseAOGPlaceOrder.Data responsePlaceOrderData;
    ResponseGetAOGStoreDetails.Data storeData;

    private String paymentType;

    String mDataValue;
    String mDataDescriptor;

    // Card billing details
    String billingAddress, billingCity, billingState, billingZip;

    String authorizedAmount = "0.00";
    PaymentMethod paymentMethodResponse;
    String paymentMethodId;
    String clientSecret = "";
    public Intent googlePayResponse;


    String orderId;
    String transactionId;
    int ccError;
    ResponseGooglePayTransaction responseGooglePayTransaction;
    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;

    public class AogStripeCreateClientSecretKeyAsync extends BaseRestAsyncTask<Void, AOGResponseStripeAuthorizePaymentIntent> {

        Dialog progressbarfull;
        AOGRequestStripeCreateClientSecretKey aogRequestStripeCreateCustomer;

        public AogStripeCreateClientSecretKeyAsync() {
            this.aogRequestStripeCreateCustomer= new AOGRequestStripeCreateClientSecretKey();
            aogRequestStripeCreateCustomer.setClientStoreId(PrefUtils.getUser(context)
                    .getClientStoreId());
            aogRequestStripeCreateCustomer.setDevice_type(Utility.device_type);
            aogRequestStripeCreateCustomer.setRsa_client_id(getString(R.string.client_id));
            aogRequestStripeCreateCustomer.setMember_number(PrefUtils.getUser(context)
                    .getMemberNumber());
            aogRequestStripeCreateCustomer.setVersion(Utility.getAppVersion());
            aogRequestStripeCreateCustomer.setCurrency("usd");

            // Stripe expects the amount in cents
            double amount = Double.parseDouble(responsePlaceOrderData.getAuthorized_amount());
            long longVal = Math.round(amount * 100);
            aogRequestStripeCreateCustomer.setAmount(String.valueOf(longVal));
            aogRequestStripeCreateCustomer.setVersion(Utility.getAppVersion());
            aogRequestStripeCreateCustomer.setOrder_description(getResources().getString(R.string.app_name) + " "
                    + storeData.getClientStoreName() + " Order Number: " + orderId);

            aogRequestStripeCreateCustomer.setPayment_method_id(paymentMethodId);
            aogRequestStripeCreateCustomer.setConfirm("false");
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
            return PetesFreshApiService.getInstance().AogStripeAuthorizeCreateClientSecretKey(aogRequestStripeCreateCustomer);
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
        public void onSuccess(AOGResponseStripeAuthorizePaymentIntent responseStripeCreateCustomer) {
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
            if (responseStripeCreateCustomer.getStatus().equalsIgnoreCase("success")) {

                transactionId = responseStripeCreateCustomer.getData().getId();
                clientSecret = responseStripeCreateCustomer.getData().getClient_secret();

                if (paymentType.equals("stripe_google_pay")) {
                    try {
                        onGooglePayResult(googlePayResponse);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    confirmPaymentFromStripe(responseStripeCreateCustomer.getData().getClient_secret(), paymentMethodResponse.id);
                }

            } else {
                try {
                    if (responseStripeCreateCustomer.getMessage() != null && !responseStripeCreateCustomer.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responseStripeCreateCustomer.getMessage());
                    }
                } catch (Exception js) {
                    js.printStackTrace();
                }
            }
        }
    }

    public class CreditCardAsync extends BaseRestAsyncTask<Void, ResponseCreditCard> {

        Dialog progressbarfull;

        RequestCreditCard requestCreditCard;
        ResponseAOGPlaceOrder.Data data;

        public CreditCardAsync() {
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
                orderId=data.getOrder_id();
                transactionId =responseCreditCard.getTransactionResponse().getTransId();

                new SaveTransactionCCAsync(responseCreditCard, data, 1).execute();

            } else {
                new SaveTransactionCCAsync(responseCreditCard, data, 3).execute();
            }
        }
    }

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
                orderId=data.getOrder_id();
                transactionId =responseCreditCard.getTransactionResponse().getTransId();
            } else {
                new SaveTransactionCCAsync(responseCreditCard, data, 3).execute();
            }
        }
    }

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

}
