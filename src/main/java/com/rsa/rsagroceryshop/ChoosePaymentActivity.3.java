package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentsClient;
import com.rsa.rsagroceryshop.googlepay.PaymentsUtil;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseCreditCard;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionConfig;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.BillingAddressFields;
import java.util.Arrays;
import net.authorize.acceptsdk.datamodel.transaction.CardData;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePaymentActivity extends AppCompatActivity implements View.OnClickListener, EncryptTransactionCallback {

    Context context;
    EditText edtCardNo, edtCVV;
    TextView edtMonth, edtYear;
    private String cardNumber, month, year, cvv, paymentType, paymentGatewayType;
    /**
     * These hold 1 or 2, which decides whether the code 3 or code 5 error dialog offers Try Again
     * or OK.
     */
    int ccError, creditCardCCError;
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    /**
     * This field and its setter use ChooseDeliveryAddressActivity.onItemClickListener, not the
     * interface declared below.
     */
    ChooseDeliveryAddressActivity.onItemClickListener onItemClickListener;

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    //for stripe
    private PaymentSession paymentSession;
    String clientSecret = "",
            paymentMethodId;
    private PaymentsClient paymentsClient;
    Stripe stripe;
    boolean isGooglePayButtonAvailable;

    Dialog progressbarfull;

    public interface onItemClickListener {
        void chooseAddress(int position, boolean fromBackground, int requestCode);
    }

    RequestAOGPlaceOrder requestAOGPlaceOrder;
    String shipping_date, shipping_time, shipping_day, from, shipping_method, billing_address_id, shipping_address_id, shipping_method_data, mDataDescriptor, mDataValue;
    String billingAddress, billingCity, billingState, billingZip, billingCountry;
    String cartId;
    ResponseGetAOGStoreDetails.Data storeData;
    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;

    private boolean validateFields() {
        // The accepted card number length is 13 to 16 characters.
        if (cardNumber.length() < 13) {
            edtCardNo.requestFocus();
            edtCardNo.setError(getString(R.string.invalid_card_number));
            return false;
        }
        if (cardNumber.length() > 16) {
            edtCardNo.requestFocus();
            edtCardNo.setError(getString(R.string.invalid_card_number_length));
            return false;
        }
        String monthStr = month;
        // month must be numeric here: parseInt throws NumberFormatException on an empty or
        // non-numeric string.
        int monthInt = Integer.parseInt(monthStr);
        if (monthInt < 1 || monthInt > 12) {
            edtMonth.requestFocus();
            edtMonth.setError(getString(R.string.invalid_month));
            return false;
        }
        // The range check runs first, so "1" passes it and is then rejected for being one digit.
        if (monthStr.length() < 2) {
            edtMonth.requestFocus();
            edtMonth.setError(getString(R.string.two_digit_month));
            return false;
        }
        if (year.length() < 4) {
            edtYear.requestFocus();
            edtYear.setError(getString(R.string.invalid_year));
            return false;
        }
        if (cvv.length() < 3) {
            edtCVV.requestFocus();
            edtCVV.setError(getString(R.string.invalid_cvv));
            return false;
        }

        return true;
    }

    private void setUpCreditCardEditText() {
        edtCardNo.addTextChangedListener(new TextWatcher() {

            private boolean spaceDeleted;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // count is the number of characters about to be replaced. The flag is set only
                // when exactly one space is removed or overwritten.
                CharSequence charDeleted = charSequence.subSequence(start, start + count);
                spaceDeleted = " ".equals(charDeleted.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is detached while the text is rewritten, because setText() would
                // otherwise call afterTextChanged() again and recurse without end.
                edtCardNo.removeTextChangedListener(this);
                int cursorPosition = edtCardNo.getSelectionStart();
                String withSpaces = formatText(editable);
                edtCardNo.setText(withSpaces);
                // Moves the caret by the number of characters formatting added or removed. For
                // example, typing a fifth digit into "4111" gives "41111" with the caret at 5;
                // formatting yields "4111 1", so the caret moves to 6.
                edtCardNo.setSelection(cursorPosition + (withSpaces.length() - editable.length()));
                // A deleted space is put back by formatText(), so the caret is stepped back one
                // place to land before that space rather than after it.
                if (spaceDeleted) {
                    edtCardNo.setSelection(edtCardNo.getSelectionStart() - 1);
                    spaceDeleted = false;
                }
                edtCardNo.addTextChangedListener(this);
            }

            // Keeps digits only and puts a space before every fourth digit after the first. For
            // example, "4111-1111 11" becomes "4111 1111 11".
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
     * This uses the raw field values, so validateFields() should pass first.
     */
    private CardData prepareCardDataFromFields() {
        return new CardData.Builder(cardNumber, month, year).cvvCode(cvv).build();
    }


    public void hideProgressBar() {
        if (progressbarfull != null) {
            try {
                progressbarfull.dismiss();
                // Clearing the reference makes later calls do nothing.
                progressbarfull = null;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e1) {
                e1.printStackTrace();
            }
        }
    }

    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        onKeyboardVisibilityListener = listener;
    }

    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
        // This needs the content view to be set already; otherwise there is no child at index 0.
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int DefaultKeyboardDP = 100;
            // On Lollipop and later, add 48dp to the estimated keyboard height
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            private final Rect rect = new Rect();

            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());
                activityRootView.getWindowVisibleDisplayFrame(rect);
                // The keyboard height is estimated as the part of the root view not covered by the
                // visible window frame.
                int heightDiff = activityRootView.getRootView().getHeight() - (rect.bottom - rect.top);
                // The threshold is 100dp, or 148dp from Lollipop on. At a density of 2.0, 148dp is
                // 296px, so a smaller inset such as a bar counts as closed.
                boolean isOpen = heightDiff >= estimatedKeyboardHeight;
                // The listener is called only when the open or closed state flips, not on every
                // layout pass.
                if (isOpen == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                wasOpened = isOpen;
                listener.onVisibilityChanged(isOpen);
            }
        });
    }

    private void showNewAddressInfoDialog(final Context context, String message) {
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

        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent addNewAddress = new Intent(context, AddNewAddress.class);
                addNewAddress.putExtra("from", from);
                // Request code 2 identifies the new-address result when it returns to this
                // activity.
                startActivityForResult(addNewAddress, 2);
            }
        });

        // The context must be an Activity for this cast. Showing a dialog on a finishing activity
        // would fail, so the dialog is skipped then.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();

        }
    }


    public void setOnItemClickListener(ChooseDeliveryAddressActivity.onItemClickListener listener) {
        onItemClickListener = listener;
    }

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
        // from is always sent empty, and the "paymentType" extra carries paymentGatewayType, not
        // paymentType.
        billingAddressIntent.putExtra("from", "");
        billingAddressIntent.putExtra("paymentType", paymentGatewayType);
        billingAddressIntent.putExtra("mDataDescriptor", mDataDescriptor);
        billingAddressIntent.putExtra("mDataValue", mDataValue);
        billingAddressIntent.putExtra("cardNumber", cardNumber);
        // This forwards the card number as typed, together with the Authorize.Net data descriptor
        // and value.
        billingAddressIntent.putExtra("isAddressAvailable", isAddressAvailable);
        startActivity(billingAddressIntent);
    }


    private void confirmPaymentFromStripe(String paymentIntentClientSecret, @Nullable String paymentMethodId) {
        // The payment method id is applied to the PaymentIntent named by the client secret, with
        // an empty third argument.
        ConfirmPaymentIntentParams params = ConfirmPaymentIntentParams.createWithPaymentMethodId(paymentMethodId, paymentIntentClientSecret, "");
        stripe.confirmPayment(this, params);
    }

    private void onGenerateMethodResult(@NonNull Intent data) throws JSONException {

        // A one-element array lets the anonymous callbacks clear the reference. This local shadows
        // the field of the same name, so hideProgressBar() does not dismiss this dialog.
        final Dialog[] progressbarfull = {new Dialog(context)};
        progressbarfull[0].getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressbarfull[0].requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull[0].setContentView(R.layout.full_process_choose_payment_dialog);
        progressbarfull[0].getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull[0].setCancelable(false);
        progressbarfull[0].show();

        final PaymentData paymentData = PaymentData.getFromIntent(data);
        if (paymentData == null) {
            return;
        }
        JSONObject paymentMethodData = new JSONObject(paymentData.toJson());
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

                paymentMethodId = result.id;
                // A store flag of "1" selects the direct-charge client-secret task; any other
                // value uses the regular one. Both need paymentMethodId, which is set just above.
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

    private void onGooglePayResult(@NonNull Intent data) throws JSONException {
        // This needs clientSecret to hold the PaymentIntent secret first; the field starts out
        // empty.
        stripe.retrievePaymentIntent(clientSecret, null, new ApiResultCallback<PaymentIntent>() {
            @Override
            public void onSuccess(PaymentIntent paymentIntent) {

                Log.v("TAG", "onSuccess");
                StripeIntent.Status status = paymentIntent.getStatus();

                // Succeeded and RequiresCapture are saved the same way, with status 1. Any other
                // status saves nothing.
                if (status == StripeIntent.Status.Succeeded) {
                    new SaveTransactionAsync(responseAOGPlaceOrderData, "", 1, false).execute();
                } else if (status == StripeIntent.Status.RequiresCapture) {
                    new SaveTransactionAsync(responseAOGPlaceOrderData, "", 1, false).execute();
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                // A failed lookup is still recorded, with status 3 and the error text.
                new SaveTransactionAsync(responseAOGPlaceOrderData, e.getMessage(), 3, false).execute();
            }
        });
    }

    private void possiblyShowGooglePayButton() {

        final JSONObject isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest();
        // An empty request object means Google Pay is not offered, and the availability flag keeps
        // its previous value.
        if (isReadyToPayJson.length() == 0) {
            return;
        }

        final IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        Task<Boolean> task = paymentsClient.isReadyToPay(request);
        // Binding the listener to this activity stops it from running after the activity is
        // stopped.
        task.addOnCompleteListener(
                this,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Log.v("TAG", "isReadyToPay =>Success");
                            setGooglePayAvailable(task.getResult());
                        } else {
                            // On failure the flag is left unchanged, so Google Pay stays hidden
                            // unless it was set earlier.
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

        TextView btnTryAgain = (TextView) dialog.findViewById(R.id.btnOk);
        btnTryAgain.setText("Try Again");
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Code 1 retries the credit-card save and code 2 retries the Stripe save. Other
                // codes only dismiss.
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
                // The retry repeats the save with exactly the arguments that failed.
                new SaveTransactionAsync(placeOrderData, message, paymentStatus, isBg).execute();
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();

        }
    }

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
        View viewDivider = (View) dialog.findViewById(R.id.viewDivider);

        // The button set depends on code together with the matching error field. Value 1 shows
        // only Try Again, and value 2 shows only OK.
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
            btnTryAgain.setText("Try Again");
            btnOk.setText("OK");
        }
        txtDialogMessage.setText(message);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only codes 1, 3, 4 and 5 retry something; any other code just closes the dialog.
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
                // Choosing OK on a card error records the order with status 0 and the shown
                // message.
                if (code == 3 || code == 5) {
                    new SaveTransactionAsync(responseAOGPlaceOrderData, message, 0, false).execute();
                }
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    private void SetupStripe() {
        // This reads the publishable key from PaymentConfiguration, which must have been
        // initialised before this activity sets up Stripe.
        stripe = new Stripe(context, PaymentConfiguration.getInstance(context).getPublishableKey());

        // The Google Pay flow skips PaymentSession, so paymentSession stays null for
        // "stripe_google_pay".
        if (!paymentType.equals("stripe_google_pay")) {
            // Allows cards only, asks for a full billing address and no shipping, and lets the
            // user delete saved cards.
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


}
