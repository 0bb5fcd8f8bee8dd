/*
 * Runs the last review step before payment for a store-pickup order. It shows the cart items, the
 * server-computed price breakdown, the store address and a curbside option, and it collects a
 * contact number, notes and a preferred contact method. On start it launches three REST tasks: the
 * cart fetch, whose success resets the totals and chains the amount calculation, plus separate
 * coupon and address-list fetches, each with its own blocking progress dialog. The calculation
 * fills the shared total fields and calculationsList, and the coupon fetch fills couponsArrayList
 * and serverCouponsAmt. Continue reads all of these to apply the coupon gate, confirm, and pack a
 * place-order request for ChoosePaymentActivity, whose return reloads the address list.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rsa.rsagroceryshop.adapter.AogGetCartAmountCalculationAdapter;
import com.rsa.rsagroceryshop.adapter.OrderSummaryListAdapter;
import com.rsa.rsagroceryshop.adapter.StateNameListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.AOGGetCoupon;
import com.rsa.rsagroceryshop.models.AogGetCartAmountCalculationRequest;
import com.rsa.rsagroceryshop.models.AogGetCartAmountCalculationResponse;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.ResponseAOGGetCoupons;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseGetCart;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import retrofit.RetrofitError;

/**
 * Acts as the single click listener for every tappable view it wires up, so onClick dispatches on
 * the view id; the nested tasks read and write this activity's fields directly.
 */
public class OrderReviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity; dialogs and tasks cast it to Activity to check isFinishing or to
     * finish, so it must always be an Activity context.
     */
    Context context;
    RecyclerView orderSummaryList;
    RelativeLayout relContinue, relCurbSideOption, relContinueContainer, relBackContainer, relActionContainer;
    RelativeLayout relApplyCoupon;
    ImageView imgBack, radioCurbSidePickup;
    /**
     * Checkout values copied from the launching intent in initilaizeUI; most are echoed into the
     * place-order request and forwarded unchanged to ChoosePaymentActivity.
     */
    String shipping_method_data, cartId, shipping_method, shipping_day, shipping_date, shipping_time, shipping_address_id,
            billing_address_id, billingAddress, billingCity, billingState, billingCountry, billingZip;
    ArrayList<ResponseGetCart.Items> dataArrayList;
    TextView lblCurbsidePickup, txtStoreName, txtAction, lblAuthorizedNotes, txtAgeRestrictedDetails;
    EditText edtNotes, edtContactNo;
    /**
     * Serves as both the request code and the expected result code for ChoosePaymentActivity; the
     * address list is reloaded only when that screen returns 210 as its result code.
     */
    public static int REQUEST_ADDRESS = 210;
    /**
     * Money values parsed by key name from the calculation response; a key the response lacks
     * leaves its field at its current value, and all of them are sent as formatted strings in the
     * place-order request.
     */
    double totalItems, costPlusFees, subTotal, totalCouponsAmt, orderTotal, orderFeeAmount = 0, finalTotal, tipAmount, authorizedAmount;
    /**
     * Holds "0" or "1", flipped by the curbside row and sent unchanged as is_curbside_pickup.
     */
    String curbSidePickup = "0";
    ResponseGetAOGStoreDetails.Data storeData;

    /**
     * Assigned by setOnKeyboardVisibilityListener and then handed to setKeyboardListener, so it
     * must be set before that call.
     */
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    ArrayList<String> actionTypeList, appliedCouponList;
    /**
     * Used as both request code and expected result code: the coupon screen must return 100 for
     * the totals to be recalculated.
     */
    public static int REQUEST_CODE_COUPON_APPLIED = 100;
    RecyclerView orderCalculationList;
    /**
     * Calculation rows sorted by sort order, shown by the calculation adapter and serialised with
     * Gson into price_list; null until a calculation returns data.
     */
    ArrayList<AogGetCartAmountCalculationResponse.Data> calculationsList;

    /**
     * Stays null when the coupon fetch fails or offers no coupons; in that case Apply Coupon only
     * shows an info dialog and Continue skips the coupon gate.
     */
    ArrayList<ResponseAOGGetCoupons.Coupons> couponsArrayList;
    LinearLayout linAuthorizedNotes, linCurbSidePickup;
    /**
     * Sum of the discount amounts of every offered coupon, applied or not, which Continue compares
     * against totalCouponsAmt.
     */
    double serverCouponsAmt;
    /**
     * Starts true and is set false only when the address fetch returns a non-success status; it is
     * forwarded to ChoosePaymentActivity.
     */
    boolean isAddressAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initilaizeUI, because that method looks up every view
        // by id.
        setContentView(R.layout.activity_order_review);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        // getStringExtra returns null for any extra the caller did not put; only
        // shipping_address_id is later turned into "" when empty, and the rest are passed on as
        // they are.
        shipping_method_data = getIntent().getStringExtra("shipping_method_data");
        cartId = getIntent().getStringExtra("cartId");
        billingAddress = getIntent().getStringExtra("billingAddress");
        billingCity = getIntent().getStringExtra("billingCity");
        billingState = getIntent().getStringExtra("billingState");
        billingZip = getIntent().getStringExtra("billingZip");
        billingCountry = getIntent().getStringExtra("billingCountry");
        shipping_method = getIntent().getStringExtra("shipping_method");
        shipping_day = getIntent().getStringExtra("shipping_day");
        shipping_date = getIntent().getStringExtra("shipping_date");
        shipping_time = getIntent().getStringExtra("shipping_time");
        billing_address_id = getIntent().getStringExtra("billing_address_id");
        shipping_address_id = getIntent().getStringExtra("shipping_address_id");

        // Store details come from preferences, and storeData is used at once for the address, the
        // curbside flag and the phone number, so the store must be saved before this screen opens.
        storeData = PrefUtils.getStoreDetails(context);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        relContinueContainer = (RelativeLayout) findViewById(R.id.relContinueContainer);
        relContinue = (RelativeLayout) findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);
        relBackContainer = (RelativeLayout) findViewById(R.id.relBackContainer);
        relBackContainer.setOnClickListener(this);
        txtAction = (TextView) findViewById(R.id.txtAction);

        relApplyCoupon = (RelativeLayout) findViewById(R.id.relApplyCoupon);
        relApplyCoupon.setOnClickListener(this);
        txtStoreName = (TextView) findViewById(R.id.txtStoreName);
        // Store address line and city on two lines; onClick rebuilds the same string for the
        // confirmation message.
        String fullAddress = storeData.getAddressLine1() + "\n" + storeData.getCity();
        txtStoreName.setText(fullAddress);
        edtNotes = (EditText) findViewById(R.id.edtNotes);
        lblAuthorizedNotes = (TextView) findViewById(R.id.lblAuthorizedNotes);
        txtAgeRestrictedDetails = (TextView) findViewById(R.id.txtAgeRestrictedDetails);
        // Stays hidden unless the cart response has items and a non-empty age-restricted message.
        txtAgeRestrictedDetails.setVisibility(View.GONE);
        linAuthorizedNotes = (LinearLayout) findViewById(R.id.linAuthorizedNotes);
        linCurbSidePickup = (LinearLayout) findViewById(R.id.linCurbSidePickup);
        // The curbside section shows only when the store flag is exactly "1"; any other value
        // hides it.
        if (storeData.getIs_curbside_pickup().equals("1")) {
            linCurbSidePickup.setVisibility(View.VISIBLE);
        } else {
            linCurbSidePickup.setVisibility(View.GONE);
        }
        radioCurbSidePickup = (ImageView) findViewById(R.id.radioCurbSidePickup);
        relCurbSideOption = (RelativeLayout) findViewById(R.id.relCurbSideOption);
        relCurbSideOption.setOnClickListener(this);
        lblCurbsidePickup = (TextView) findViewById(R.id.lblCurbsidePickup);
        // The pickup instruction embeds the store phone formatted by Utility.PhoneNoFormat and
        // stays hidden until the user ticks curbside.
        lblCurbsidePickup.setText("To pick up your order, call " + Utility.PhoneNoFormat(storeData.getStorePhoneNumber()) + " when you are outside the pickup location.");
        lblCurbsidePickup.setVisibility(View.GONE);
        edtContactNo = (EditText) findViewById(R.id.edtContactNo);
        relActionContainer = (RelativeLayout) findViewById(R.id.relActionContainer);
        relActionContainer.setOnClickListener(this);
        orderSummaryList = (RecyclerView) findViewById(R.id.orderSummaryList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager = new WrapContentLinearLayoutManager(context);
        // Each RecyclerView gets its own layout manager instance, because a LayoutManager can be
        // attached to only one RecyclerView at a time.
        orderSummaryList.setLayoutManager(layoutManager);
        orderCalculationList = (RecyclerView) findViewById(R.id.orderCalculationList);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1 = new WrapContentLinearLayoutManager(context);
        orderCalculationList.setLayoutManager(layoutManager1);

        // The cart fetch's success handler zeroes the totals and starts
        // AogGetCartAmountCalculationAsync, so the breakdown depends on it. The coupon fetch runs
        // independently and sets serverCouponsAmt.
        new GetMyCartListAsync().execute();
        new GetPlaceOrderCouponListAsync().execute();


        // Hides the bottom Continue bar while the soft keyboard is up and shows it again when the
        // keyboard closes.
        setOnKeyboardVisibilityListener(new OrderReviewActivity.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    relContinueContainer.setVisibility(View.GONE);
                } else {
                    relContinueContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // Passes the field assigned just above. If these two calls were swapped,
        // setKeyboardListener would receive null and the first detected keyboard change would
        // throw when it calls onVisibilityChanged.
        setKeyboardListener(onKeyboardVisibilityListener);
        // Sent with an empty status string; the response only decides isAddressAvailable, which is
        // later forwarded to the payment screen.
        new GetAddressListAsync("").execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relBackContainer:
                onBackPressed();
                break;
            case R.id.relContinue:
                // The contact number must be non-empty and exactly 10 characters. Each failed
                // check marks the field, focuses it and returns before the coupon gate or the
                // confirmation.
                if (TextUtils.isEmpty(edtContactNo.getText().toString())) {
                    edtContactNo.setError("Please enter contact number.");
                    edtContactNo.requestFocus();
                    return;
                }
                // EditText.length() counts the characters of the current text, so this checks
                // length only, not content.
                if (edtContactNo.length() != 10) {
                    edtContactNo.setError("Please enter 10 digit contact no.");
                    edtContactNo.requestFocus();
                    return;
                }
                if (couponsArrayList != null && couponsArrayList.size() > 0) {
                    // If the applied discount is below the total of all offered coupons, Continue
                    // opens the coupon list instead of the confirmation dialog. The order can go
                    // ahead once totalCouponsAmt reaches serverCouponsAmt, or when the server
                    // offered no coupons. Both are compared in whole cents.
                    if (Math.round(totalCouponsAmt * 100) < Math.round(serverCouponsAmt * 100)) {
                        // Worked case: 3.50 applied against 5.00 offered gives 350 < 500, so the
                        // coupon list opens; 4.999 against 5.00 rounds to 500 and 500, so the
                        // order proceeds.
                        Intent placeOrder = new Intent(context, PlaceOrderCouponListActivity.class);
                        placeOrder.putExtra("couponTotal", totalCouponsAmt);
                        placeOrder.putExtra("serverCouponsAmt", serverCouponsAmt);
                        // Launched with request code 100; onActivityResult recalculates only if
                        // the coupon screen also returns 100 as its result code.
                        startActivityForResult(placeOrder, REQUEST_CODE_COUPON_APPLIED);
                        return;
                    }
                }

                String fullAddress = storeData.getAddressLine1() + "\n" + storeData.getCity();
                // Converts shipping_date from yyyy-MM-dd to dd/MM/yyyy for the confirmation text
                // only; the request still carries shipping_date in its original form.
                SimpleDateFormat inSdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = inSdf.parse(shipping_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat outSdf
                        = new SimpleDateFormat("dd/MM/yyyy");
                String dateString = outSdf.format(date);
                // Only shows the pickup store and time; the place-order request is built later,
                // when the user taps the button labelled YES.
                showConfirmDialogForOrderConfirmation(context, "Please confirm\n\n" + "Your pickup store :\n" + fullAddress + "\n\n Pickup time :\n" + dateString + "\n" + shipping_time + "\n");
                break;
            case R.id.relCurbSideOption:
                // Toggles curbSidePickup between "0" and "1", and the instruction text and radio
                // icon follow it.
                if (curbSidePickup.equals("0")) {
                    lblCurbsidePickup.setVisibility(View.VISIBLE);
                    radioCurbSidePickup.setImageResource(R.mipmap.ic_address_checked);
                    curbSidePickup = "1";
                } else {
                    curbSidePickup = "0";
                    lblCurbsidePickup.setVisibility(View.GONE);
                    radioCurbSidePickup.setImageResource(R.mipmap.ic_address_unchecked);
                }
                break;
            case R.id.relApplyCoupon:
                if (couponsArrayList != null && couponsArrayList.size() > 0) {
                    Intent placeOrder = new Intent(context, PlaceOrderCouponListActivity.class);
                    // This path rounds couponTotal through Utility.convertDecimalFormat and
                    // Double.parseDouble, while the Continue path passes the raw totalCouponsAmt.
                    placeOrder.putExtra("couponTotal", Double.parseDouble(Utility.convertDecimalFormat(String.valueOf(totalCouponsAmt))));
                    placeOrder.putExtra("serverCouponsAmt", serverCouponsAmt);
                    startActivityForResult(placeOrder, REQUEST_CODE_COUPON_APPLIED);
                } else {
                    AlertUtil.showInfoDialog(context, "Coupons are not available for this order.");
                }
                break;
            case R.id.relActionContainer:
                // Rebuilds the two fixed choices on each tap; DisplayActionList reads
                // actionTypeList, so it must be filled before that call.
                actionTypeList = new ArrayList<>();
                actionTypeList.add("Call Me");
                actionTypeList.add("Text Me");
                DisplayActionList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: a standard RESULT_OK or a cancel from either screen does nothing
        // here.
        if (requestCode == REQUEST_CODE_COUPON_APPLIED && resultCode == REQUEST_CODE_COUPON_APPLIED) {
            new AogGetCartAmountCalculationAsync().execute();
        } else if (requestCode == REQUEST_ADDRESS && resultCode == REQUEST_ADDRESS) {
            new GetAddressListAsync("").execute();
        }
    }

    /**
     * Shows a non-cancelable confirmation dialog. btnCancel carries the YES label and leads on to
     * payment, while btnSave carries NO and only dismisses the dialog.
     */
    public void showConfirmDialogForOrderConfirmation(Context context, String message) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        TextView btnSave = (TextView) dialog.findViewById(R.id.btnSave);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        // Button labels come from the resources of the context that LocaleHelper.setLocale returns
        // for the stored locale, so they follow the app language rather than the device default.
        Resources rs = LocaleHelper.setLocale(context, PrefUtils.getPrefLocale(context)).getResources();
        btnCancel.setText((rs.getString(R.string.key_YES)));
        btnSave.setText((rs.getString(R.string.key_NO)));
        btnCancel.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
        btnSave.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Builds the order request from the stored user identity, the intent checkout
                // values, the current totals and the form inputs. This handler makes no server
                // call; the request travels as an extra to ChoosePaymentActivity.
                RequestAOGPlaceOrder requestAOGPlaceOrder = new RequestAOGPlaceOrder();
                requestAOGPlaceOrder.setUser_token(PrefUtils.getUser(context).getUserToken());
                requestAOGPlaceOrder.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
                requestAOGPlaceOrder.setMember_number(PrefUtils.getUser(context).getMemberNumber());
                requestAOGPlaceOrder.setRsa_client_id(getString(R.string.client_id));
                requestAOGPlaceOrder.setCart_id(cartId);
                requestAOGPlaceOrder.setBilling_address_id(billing_address_id);
                // A null or empty shipping id becomes "", so this field is never null in the
                // request.
                if (TextUtils.isEmpty(shipping_address_id)) {
                    requestAOGPlaceOrder.setShipping_address_id("");
                } else {
                    requestAOGPlaceOrder.setShipping_address_id(shipping_address_id);
                }
                requestAOGPlaceOrder.setShipping_method(shipping_method);
                requestAOGPlaceOrder.setShipping_method_data(shipping_method_data);
                requestAOGPlaceOrder.setShipping_day(shipping_day);
                requestAOGPlaceOrder.setShipping_date(shipping_date);
                requestAOGPlaceOrder.setShipping_time(shipping_time);
                // Each total goes through String.valueOf before Utility.convertDecimalFormat, so a
                // subTotal of 12.5 first becomes the string "12.5" and is then formatted.
                requestAOGPlaceOrder.setItem_total(Utility.convertDecimalFormat(String.valueOf(totalItems)));
                requestAOGPlaceOrder.setCost_plus_fees_amount(Utility.convertDecimalFormat(String.valueOf(costPlusFees)));
                requestAOGPlaceOrder.setSub_total(Utility.convertDecimalFormat(String.valueOf(subTotal)));
                requestAOGPlaceOrder.setDiscount_total(Utility.convertDecimalFormat(String.valueOf(totalCouponsAmt)));
                requestAOGPlaceOrder.setOrder_total(Utility.convertDecimalFormat(String.valueOf(orderTotal)));
                requestAOGPlaceOrder.setOrder_fee_amount(Utility.convertDecimalFormat(String.valueOf(orderFeeAmount)));
                requestAOGPlaceOrder.setTip_amount(Utility.convertDecimalFormat(String.valueOf(tipAmount)));
                requestAOGPlaceOrder.setTotal_amount(Utility.convertDecimalFormat(String.valueOf(finalTotal)));
                requestAOGPlaceOrder.setIs_curbside_pickup(curbSidePickup);
                // Empty notes are sent as "" rather than left unset.
                if (TextUtils.isEmpty(edtNotes.getText().toString())) {
                    requestAOGPlaceOrder.setOrder_note("");
                } else {
                    requestAOGPlaceOrder.setOrder_note(edtNotes.getText().toString());
                }
                requestAOGPlaceOrder.setOrder_perferred_mobile_number(edtContactNo.getText().toString());
                // Only the exact text "Call Me" maps to call_me. Any other text in txtAction,
                // including what the layout shows before a choice, sends text_me.
                if (txtAction.getText().toString().equals("Call Me")) {
                    requestAOGPlaceOrder.setQuestion_reply_contact_method("call_me");
                } else {
                    requestAOGPlaceOrder.setQuestion_reply_contact_method("text_me");
                }
                Gson gson = new Gson();
                // Sends the sorted calculation rows as a JSON string in price_list; if no
                // calculation has loaded, calculationsList is null and Gson writes "null".
                String json = gson.toJson(calculationsList);
                requestAOGPlaceOrder.setPrice_list(json);
                Intent confirm = new Intent(context, ChoosePaymentActivity.class);
                // The request goes into the Intent as an extra, so RequestAOGPlaceOrder must be
                // Serializable or Parcelable.
                confirm.putExtra("requestAOGPlaceOrder", requestAOGPlaceOrder);
                confirm.putExtra("billingAddress", billingAddress);
                confirm.putExtra("billingCity", billingCity);
                confirm.putExtra("billingState", billingState);
                confirm.putExtra("billingZip", billingZip);
                confirm.putExtra("billingCountry", billingCountry);
                confirm.putExtra("cartId", cartId);
                confirm.putExtra("shipping_method", shipping_method);
                confirm.putExtra("shipping_day", shipping_day);
                confirm.putExtra("shipping_date", shipping_date);
                confirm.putExtra("shipping_time", shipping_time);
                confirm.putExtra("billing_address_id", billing_address_id);
                confirm.putExtra("shipping_address_id", shipping_address_id);
                confirm.putExtra("shipping_method_data", shipping_method_data);
                confirm.putExtra("from", "");
                confirm.putExtra("isAddressAvailable", isAddressAvailable);
                // Sent as a string via String.valueOf, for example 12.5 becomes "12.5", with no
                // decimal formatting.
                confirm.putExtra("authorizedAmount", String.valueOf(authorizedAmount));
                // Uses REQUEST_ADDRESS so that a 210 result from the payment screen reloads the
                // address list.
                startActivityForResult(confirm, REQUEST_ADDRESS);
            }
        });
        // Avoids showing a window for an activity that is already finishing, which would fail
        // because the window token is gone.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows actionTypeList as a tappable list. Picking a row closes the dialog and writes that
     * text into txtAction, which later decides call_me or text_me; Cancel closes it with no
     * change.
     */
    public void DisplayActionList() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText("Select contact method");
        TextView txtDialogCancel = (TextView) dialog.findViewById(R.id.txtDialogCancel);
        txtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        StateNameListAdapter stateNameListAdapter = new StateNameListAdapter(context, null, actionTypeList, 2);
        listView.setAdapter(stateNameListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog.dismiss();
                txtAction.setText(actionTypeList.get(position));
            }
        });
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Fetches the cart. The request is built in the constructor, on the calling thread, from
     * stored user data; the API call runs in doInBackground, and the outcome arrives in onSuccess
     * or onFailure, which both close the progress dialog.
     */
    public class GetMyCartListAsync extends BaseRestAsyncTask<Void, ResponseGetCart> {
        Dialog progressbarfull;
        RequestMyCart requestMyCart;

        public GetMyCartListAsync() {
            requestMyCart = new RequestMyCart();
            requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyCart.setRsa_client_id(getString(R.string.client_id));
            // Requests page 1 only; no further pages are fetched here.
            requestMyCart.setPage_no(String.valueOf(1));
            requestMyCart.setDevice_type(Utility.device_type);
            requestMyCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable, undimmed progress dialog that blocks input until onSuccess or
            // onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetCart> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogGetCart(requestMyCart);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Dismissing sits in try/catch because it can throw once the activity window is gone.
            // The error text from Utility.showError is shown only when it is non-null and the
            // dialog reference was still set.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                String errorMsg = Utility.showError(error, context);
                if (errorMsg != null) {
                    AlertUtil.showInfoDialog(context, errorMsg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseGetCart responseGetCart) {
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
            if (responseGetCart.getStatus().equalsIgnoreCase("success")) {
                dataArrayList = new ArrayList<>();
                // The age-restricted message is checked only when the cart has items; an empty
                // cart leaves the adapter unset and the message hidden.
                if (responseGetCart.getData() != null && responseGetCart.getData().getItems().size() > 0) {
                    dataArrayList.addAll(responseGetCart.getData().getItems());
                    if (!TextUtils.isEmpty(responseGetCart.getData().getMark_as_age_restricted_department_message())) {
                        txtAgeRestrictedDetails.setVisibility(View.VISIBLE);
                        txtAgeRestrictedDetails.setText(responseGetCart.getData().getMark_as_age_restricted_department_message());
                    }
                }
                if (dataArrayList.size() > 0) {
                    OrderSummaryListAdapter orderSummaryListAdapter = new OrderSummaryListAdapter(context, dataArrayList);
                    orderSummaryList.setAdapter(orderSummaryListAdapter);
                }
                // Zeroes the totals before the recalculation, so keys missing from the calculation
                // response read as zero instead of keeping old values; authorizedAmount is not
                // reset here.
                totalItems = 0.0;
                costPlusFees = 0.0;
                subTotal = 0.0;
                totalCouponsAmt = 0.0;
                orderTotal = 0.0;
                orderFeeAmount = 0.0;
                finalTotal = 0.0;
                tipAmount = 0.0;
                new AogGetCartAmountCalculationAsync().execute();


            } else {
                try {
                    if (responseGetCart.getMessage() != null) {
                        // A non-success response shows the server message unless it is "No new
                        // orders available."; a null message shows nothing.
                        if (!responseGetCart.getMessage().equalsIgnoreCase("No new orders available.")) {
                            AlertUtil.showInfoDialog(context, responseGetCart.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server for the price breakdown of this cart and shipping method. It stores the
     * sorted rows in calculationsList, copies the known keys into the total fields and shows every
     * row in the calculation list. It runs after each cart load and after the coupon screen
     * returns 100.
     */
    public class AogGetCartAmountCalculationAsync extends BaseRestAsyncTask<Void, AogGetCartAmountCalculationResponse> {
        Dialog progressbarfull;
        AogGetCartAmountCalculationRequest requestCartAmountCalculation;

        public AogGetCartAmountCalculationAsync() {
            requestCartAmountCalculation = new AogGetCartAmountCalculationRequest();
            requestCartAmountCalculation.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestCartAmountCalculation.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestCartAmountCalculation.setRsa_client_id(getString(R.string.client_id));
            requestCartAmountCalculation.setDevice_type(Utility.device_type);
            requestCartAmountCalculation.setVersion(Utility.getAppVersion());
            requestCartAmountCalculation.setCart_id(cartId);
            requestCartAmountCalculation.setShipping_method(shipping_method);
            // The payment method is always "cc" for this calculation.
            requestCartAmountCalculation.setPayment_method("cc");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<AogGetCartAmountCalculationResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().AogGetCartAmountCalculation(requestCartAmountCalculation);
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
                String errorMsg = Utility.showError(error, context);
                if (errorMsg != null) {
                    AlertUtil.showInfoDialog(context, errorMsg);
                }
            }
        }

        @Override
        public void onSuccess(AogGetCartAmountCalculationResponse responseModel) {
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
            if (responseModel.getStatus().equalsIgnoreCase("success")) {
                // With a success status but null or empty data, the fields, calculationsList and
                // the list keep their previous contents.
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    calculationsList = responseModel.getData();
                    // Sorts ascending by the numeric value of each row's sort order, so the
                    // adapter and the price_list JSON both follow that order.
                    Collections.sort(calculationsList, new Comparator<AogGetCartAmountCalculationResponse.Data>() {
                        public int compare(AogGetCartAmountCalculationResponse.Data o1, AogGetCartAmountCalculationResponse.Data o2) {
                            return Integer.valueOf(o1.getSort_order()).
                                    compareTo(Integer.valueOf(o2.getSort_order()));
                        }
                    });
                    // Authorized notes show only when the response has non-empty text; otherwise
                    // their section is hidden.
                    if (!TextUtils.isEmpty(responseModel.getAuthorized_notes())) {
                        lblAuthorizedNotes.setText(responseModel.getAuthorized_notes());
                        linAuthorizedNotes.setVisibility(View.VISIBLE);
                    } else {
                        linAuthorizedNotes.setVisibility(View.GONE);
                    }
                    // Data is an inner class, so the probe needs an outer response instance. Only
                    // the probe's key name is set, and indexOf returns the first row equal to it,
                    // so every lookup below depends on Data.equals matching rows by key name.
                    AogGetCartAmountCalculationResponse initialListLoad = new AogGetCartAmountCalculationResponse();
                    final AogGetCartAmountCalculationResponse.Data constantValue = initialListLoad.new Data();

                    constantValue.setKey_name("item_total");
                    int index = calculationsList.indexOf(constantValue);
                    if (index != -1) {
                        // When the key is present, its amount string is passed through
                        // Utility.convertDecimalFormat and then Double.parseDouble; when it is
                        // absent, the field keeps its value. For example, a sub_total row with
                        // amount "12.30" sets subTotal to 12.3.
                        totalItems = Double.parseDouble(Utility.convertDecimalFormat(calculationsList.get(index).getAmount()));
                    }
                    constantValue.setKey_name("cost_plus_fees_amount");
                    index = calculationsList.indexOf(constantValue);
                    if (index != -1) {
                        costPlusFees = Double.parseDouble(Utility.convertDecimalFormat(calculationsList.get(index).getAmount()));
                    }
                    constantValue.setKey_name("sub_total");
                    index = calculationsList.indexOf(constantValue);
                    if (index != -1) {
                        subTotal = Double.parseDouble(Utility.convertDecimalFormat(calculationsList.get(index).getAmount()));
                    }
                    constantValue.setKey_name("discount_total");
                    index = calculationsList.indexOf(constantValue);
                    if (index != -1) {
                        totalCouponsAmt = Double.parseDouble(Utility.convertDecimalFormat(calculationsList.get(index).getAmount()));
                    }
                    constantValue.setKey_name("order_total");
                    index = calculationsList.indexOf(constantValue);
                    if (index != -1) {
                        orderTotal = Double.parseDouble(Utility.convertDecimalFormat(calculationsList.get(index).getAmount()));
                    }
                    constantValue.setKey_name("order_fee_amount");
                    index = calculationsList.indexOf(constantValue);
                    if (index != -1) {
                        orderFeeAmount = Double.parseDouble(Utility.convertDecimalFormat(calculationsList.get(index).getAmount()));
                    }
                    constantValue.setKey_name("tip_amount");
                    index = calculationsList.indexOf(constantValue);
                    if (index != -1) {
                        tipAmount = Double.parseDouble(Utility.convertDecimalFormat(calculationsList.get(index).getAmount()));
                    }
                    constantValue.setKey_name("total_amount");
                    index = calculationsList.indexOf(constantValue);
                    if (index != -1) {
                        finalTotal = Double.parseDouble(Utility.convertDecimalFormat(calculationsList.get(index).getAmount()));
                    }
                    constantValue.setKey_name("authorized_amount");
                    index = calculationsList.indexOf(constantValue);
                    if (index != -1) {
                        // authorized_amount feeds only the authorizedAmount extra passed to
                        // ChoosePaymentActivity.
                        authorizedAmount = Double.parseDouble(Utility.convertDecimalFormat(calculationsList.get(index).getAmount()));
                    }
                    // The adapter gets the whole sorted list, including rows whose keys are not
                    // copied into fields.
                    AogGetCartAmountCalculationAdapter aogGetCartAmountCalculationAdapter = new AogGetCartAmountCalculationAdapter(context, calculationsList);
                    orderCalculationList.setAdapter(aogGetCartAmountCalculationAdapter);
                }
            } else {
                try {
                    if (responseModel.getMessage() != null) {
                        if (!responseModel.getMessage().equalsIgnoreCase("No new orders available.")) {
                            AlertUtil.showInfoDialog(context, responseModel.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable message dialog whose OK button finishes the given activity. It then
     * starts LoginActivity if the message matches the session-expired text (ignoring case), or
     * HomeActivity otherwise. NEW_TASK with CLEAR_TASK makes the started screen the root of a
     * fresh task.
     */
    public void showInfoDialogWithFinishActivity(Context context, final String message) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);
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
                if (message.equalsIgnoreCase("Your session has expired. Please login again.")) {
                    ((Activity) context).finish();
                    Intent i = new Intent(context, LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                } else {
                    ((Activity) context).finish();
                    Intent i = new Intent(context, HomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                }
            }
        });
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Only stores the listener; setKeyboardListener must be called afterwards with this field for
     * it to take effect.
     */
    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        onKeyboardVisibilityListener = listener;
    }

    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
        // Watches global layout changes on the first child of the content frame and treats the
        // keyboard as shown when the window's visible frame is shorter than the root view by at
        // least a threshold.
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int DefaultKeyboardDP = 100;
            // The threshold is 100dp, plus 48dp on API 21 and later. At density 2.0 that is 148dp,
            // or 296 px.
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= 21 ? 48 : 0);
            private final Rect r = new Rect();
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());
                activityRootView.getWindowVisibleDisplayFrame(r);
                // For example, a 1920 px root with a 1500 px visible frame gives a difference of
                // 420, which is at least 296, so the keyboard counts as shown.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;
                // Reports only changes of state. wasOpened starts false, so layouts while the
                // keyboard stays closed never reach the listener.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                wasOpened = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Loads the coupons offered for the order. It marks the already-applied ones as selected, sums
     * every coupon's discount into serverCouponsAmt and saves both lists through PrefUtils.
     * Nothing changes on failure, a non-success status or an empty coupon list.
     */
    public class GetPlaceOrderCouponListAsync extends BaseRestAsyncTask<Void, ResponseAOGGetCoupons> {
        Dialog progressbarfull;
        AOGGetCoupon requestGetCoupon;

        public GetPlaceOrderCouponListAsync() {
            requestGetCoupon = new AOGGetCoupon();
            requestGetCoupon.setUser_token(PrefUtils.getUser(context).getUserToken());
            requestGetCoupon.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetCoupon.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetCoupon.setRsa_client_id(getString(R.string.client_id));
            requestGetCoupon.setDevice_type(Utility.device_type);
            requestGetCoupon.setVersion(Utility.getAppVersion());
            // Resets the sum when the task is created, so the coupon amounts added in onSuccess
            // start from zero.
            serverCouponsAmt = 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAOGGetCoupons> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogGetCoupon(requestGetCoupon);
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
                String errorMsg = Utility.showError(error, context);
                if (errorMsg != null) {
                    AlertUtil.showInfoDialog(context, errorMsg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAOGGetCoupons responseModel) {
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
            if (responseModel.getStatus().equalsIgnoreCase("success")) {
                // Coupons are stored only when the response has at least one; otherwise
                // couponsArrayList keeps its earlier value, which is null on first load.
                if (responseModel.getData() != null && responseModel.getData().getCoupons().size() > 0) {
                    couponsArrayList = new ArrayList<>();
                    appliedCouponList = new ArrayList<>();

                    appliedCouponList = responseModel.getData().getApplied_coupons();
                    couponsArrayList = responseModel.getData().getCoupons();
                    if (couponsArrayList.size() > 0) {
                        ArrayList<String> appliedCouponArrayList = responseModel.getData().getApplied_coupons();
                        // For each applied id, a probe coupon carrying only that id is matched
                        // with indexOf, which relies on Coupons.equals comparing ids, and the
                        // match is flagged selected. Ids with no offered coupon are skipped.
                        if (appliedCouponArrayList != null && responseModel.getData().getApplied_coupons().size() > 0) {
                            for (int j = 0; j < responseModel.getData().getApplied_coupons().size(); j++) {
                                ResponseAOGGetCoupons couponData = new ResponseAOGGetCoupons();
                                ResponseAOGGetCoupons.Coupons constantValue = couponData.new Coupons();
                                constantValue.setCouponId(responseModel.getData().getApplied_coupons().get(j));
                                int index = couponsArrayList.indexOf(constantValue);
                                if (index != -1) {
                                    couponsArrayList.get(index).setSelected(true);
                                }
                            }
                        }


                        // Adds every offered coupon's discount, whether or not it is applied; for
                        // example, coupons of 1.50 and 2.00 give serverCouponsAmt 3.50.
                        for (int i = 0; i < couponsArrayList.size(); i++) {
                            serverCouponsAmt = serverCouponsAmt + Double.parseDouble(Utility.convertDecimalFormat(couponsArrayList.get(i).getDiscountAmount()));
                        }
                    }
                    // Both lists are saved through PrefUtils even when no coupon is applied; the
                    // applied list may be null here.
                    PrefUtils.setPrefAppliedCouponList(context, appliedCouponList);
                    PrefUtils.setPrefCouponList(context, couponsArrayList);
                }
            }
        }
    }


    /**
     * Fetches the customer's address list only to set isAddressAvailable before payment. It is run
     * once at start and again whenever the payment screen returns 210.
     */
    public class GetAddressListAsync extends BaseRestAsyncTask<Void, ResponseGetAddressList> {
        Dialog progressbarfull;
        RequestGetAddressList requestGetAddressList;
        String status;
        boolean isInBackgroundAPI;

        /**
         * Every shown caller passes "", and the status goes into the request as given.
         */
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetAddressList> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogCustomerAddressList(requestGetAddressList);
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
                // The result of Utility.showError is not displayed here, so a failed address fetch
                // shows no error dialog from this task.
                Utility.showError(error, context);
            }
        }

        @Override
        public void onSuccess(ResponseGetAddressList responseModel) {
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
            // On success, isAddressAvailable is set true when any returned address has the status
            // "billing" (ignoring case); otherwise it keeps its current value.
            if (responseModel.getStatus().equalsIgnoreCase("success")) {

                for (int i = 0; i < responseModel.getData().size(); i++) {
                    if (responseModel.getData().get(i).getStatus().equalsIgnoreCase("billing")) {
                        isAddressAvailable = true;
                    }
                }
            } else {
                // Any non-success status marks the address as unavailable, which is forwarded to
                // ChoosePaymentActivity on the next Continue.
                isAddressAvailable = false;
            }
        }
    }

}
