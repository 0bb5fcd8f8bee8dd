/*
 * Lets the user choose which of the order's coupons to apply and submits the choice to the server.
 * initilaizeUI loads the coupon list and the applied coupon IDs from PrefUtils, marks those
 * coupons selected and rebuilds totalCouponsAmt; the adapter then reports each toggle through
 * onItemClickListener, which keeps appliedCouponList and totalCouponsAmt in step. Continue starts
 * AOGCouponAppliedAsync, whose onSuccess checks each applied ID in the server reply and either
 * shows the server message (Ok returns the total and finishes) or lists the rejected coupons in
 * showConfirmDialog. GetPlaceOrderCouponListAsync rebuilds the same shared list, selection and
 * total from a server fetch instead of from preferences.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rsa.rsagroceryshop.adapter.PlaceOrderCouponsListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.AOGGetCoupon;
import com.rsa.rsagroceryshop.models.RequestAppliedCoupons;
import com.rsa.rsagroceryshop.models.ResponseAOGGetCoupons;
import com.rsa.rsagroceryshop.models.ResponseAppliedCoupons;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Lists coupons for the order. Continue submits only when the selected discounts add up to
 * serverCouponsAmt, to the cent. The result goes back to OrderReviewActivity as a String
 * "CouponTotal" extra.
 */
public class PlaceOrderCouponListActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView imgBack;
    RecyclerView recPlaceOrderList;
    Context context;
    /**
     * IDs from appliedCouponList that the server accepted; filled in
     * AOGCouponAppliedAsync.onSuccess and stored by the confirm dialog's Save button.
     */
    ArrayList<String> tempCouponList;
    ArrayList<ResponseAOGGetCoupons.Coupons> couponsArrayList;
    /**
     * IDs of the currently selected coupons; each ID appears at most once because selectCoupons
     * checks contains before adding.
     */
    ArrayList<String> appliedCouponList;
    PlaceOrderCouponsListAdapter placeOrderCouponsListAdapter;
    /**
     * Handed to the adapter when it is built, so it must be set before the adapter is created.
     */
    PlaceOrderCouponListActivity.onItemClickListener   onItemClickListener;
    RelativeLayout relContinue;
    /**
     * Running sum of the discount amounts of the selected coupons. Every addition and subtraction
     * goes through convertDecimalFormat, but the sums still depend on the order of the additions,
     * so the Continue check compares whole cents.
     */
    double totalCouponsAmt;
    /**
     * Target total from the "serverCouponsAmt" intent extra, 0 if absent; Continue submits only
     * when the selected total matches it to the cent.
     */
    double serverCouponsAmt;
    /** The total before AOGCouponAppliedAsync deducted the rejected coupons; Cancel restores it. */
    double totalBeforeRejections;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_apply_coupon);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        // Starting total from the caller; replaced below when preferences hold a non-empty applied
        // list.
        totalCouponsAmt = getIntent().getDoubleExtra("couponTotal",0);
        serverCouponsAmt = getIntent().getDoubleExtra("serverCouponsAmt",0);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        relContinue = findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);
        recPlaceOrderList = findViewById(R.id.recPlaceOrderList);
        recPlaceOrderList.setLayoutManager(new LinearLayoutManager(this));
        // Set before the adapter is built so the adapter receives this listener and not null.
        setOnItemClickListener(new PlaceOrderCouponListActivity.onItemClickListener() {
            @Override
            public void selectCoupons(int position,boolean isSelect) {
                couponsArrayList.get(position).setSelected(isSelect);
                placeOrderCouponsListAdapter.notifyItemChanged(position);
                // The contains checks stop a row from being counted twice. For example, with total
                // 2.00, selecting a 1.25 coupon gives 3.25; selecting it again changes nothing,
                // and deselecting it returns to 2.00.
                if (isSelect && !appliedCouponList.contains(couponsArrayList.get(position).getCouponId())){
                    appliedCouponList.add(couponsArrayList.get(position).getCouponId());
                    totalCouponsAmt = totalCouponsAmt + Double.parseDouble(Utility.convertDecimalFormat(couponsArrayList.get(position).getDiscountAmount()));
                }else if (!isSelect && appliedCouponList.contains(couponsArrayList.get(position).getCouponId())){
                    appliedCouponList.remove(couponsArrayList.get(position).getCouponId());
                    totalCouponsAmt = totalCouponsAmt - Double.parseDouble(Utility.convertDecimalFormat(couponsArrayList.get(position).getDiscountAmount()));
                }
            }
        });

        appliedCouponList = PrefUtils.getPrefAppliedCouponList(context);
        couponsArrayList = PrefUtils.getPrefCouponList(context);
        // With a null or empty stored list the intent's total is kept; otherwise the total is
        // recomputed from scratch from the selected rows.
        if (appliedCouponList!=null && appliedCouponList.size()>0){
            totalCouponsAmt = 0;
            for (int i = 0; i < couponsArrayList.size(); i++) {
                if (appliedCouponList.contains(couponsArrayList.get(i).getCouponId())){
                    couponsArrayList.get(i).setSelected(true);
                    totalCouponsAmt = totalCouponsAmt + Double.parseDouble(Utility.convertDecimalFormat(couponsArrayList.get(i).getDiscountAmount()));
                }
            }
        }
        // On the call from onCreate the adapter is still null, so it is created; refreshData is
        // used only when an adapter already exists.
        if (placeOrderCouponsListAdapter ==null){
            placeOrderCouponsListAdapter = new PlaceOrderCouponsListAdapter(context,couponsArrayList,onItemClickListener);
            recPlaceOrderList.setAdapter(placeOrderCouponsListAdapter);
        }else{
            placeOrderCouponsListAdapter.refreshData(couponsArrayList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relContinue:
                // Compares whole cents, as sums of the same discounts can differ in the last binary
                // digit when added in another order. For example, with serverCouponsAmt 3.5,
                // selecting coupons worth 1.0 and 2.5 submits, and any other sum shows the prompt.
                if (Math.round(serverCouponsAmt * 100) != Math.round(totalCouponsAmt * 100)){
                    AlertUtil.showInfoDialog(context,"Please select all coupons.");
                }else{
                    // A new task is built on each press, so its request reads the user and the
                    // lists as they are at that moment.
                    new AOGCouponAppliedAsync().execute();
                }
                break;
        }
    }

    /**
     * Implemented by the anonymous listener in initilaizeUI; the adapter passes the row position
     * and the new selected state.
     */
    public interface onItemClickListener{
        void selectCoupons(int position,boolean isSelect);
    }

    /**
     * Shown when the server rejected some coupons. Save stores tempCouponList (the accepted IDs)
     * and returns a total from which onSuccess has already deducted the rejected amounts. Cancel
     * closes the dialog and restores the total from before those deductions.
     */
    public void showConfirmDialog(final Context context, final String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);

        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.dimAmount = (float) 0.2;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Not cancelable, so the user must choose Save or Cancel.
        dialog.setCancelable(false);
        TextView btnSave = dialog.findViewById(R.id.btnSave);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Saves only the accepted IDs, so the next visit to this screen preselects just
                // those coupons.
                PrefUtils.setPrefAppliedCouponList(context,tempCouponList);
                Intent intent = new Intent();
                // The total goes back as a String, not a double, under the "CouponTotal" key.
                intent.putExtra("CouponTotal",String.valueOf(totalCouponsAmt));
                setResult(OrderReviewActivity.REQUEST_CODE_COUPON_APPLIED,intent);
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
               // appliedCouponList is left unchanged, so after restoring the total the Continue
               // check matches again and the same selection can be resubmitted or edited.
               totalCouponsAmt = totalBeforeRejections;
            }
        });

        // Skips showing when the activity is already finishing, where a new dialog window would
        // have nothing to attach to.
        if (!(dialog.isShowing() || ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    /**
     * Shows message with a single Ok button; onSuccess calls it with the server message when no
     * coupon was rejected.
     */
    public void showInfoDialogWithFinishActivity(final Context context, final String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);

        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.dimAmount = (float) 0.2;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        TextView btnOk = dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Only this exact text (ignoring case) counts as an expired session; it clears the
                // task and opens LoginActivity instead of returning a result.
                if (message.equalsIgnoreCase("Your session has expired. Please login again.")) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else{

                    Intent intent = new Intent();
                    // Same result as the confirm dialog's Save, but without writing preferences
                    // here, since onSuccess has already stored the applied list.
                    intent.putExtra("CouponTotal",String.valueOf(totalCouponsAmt));
                    setResult(OrderReviewActivity.REQUEST_CODE_COUPON_APPLIED,intent);
                    finish();
                }
            }
        });

        if (!(dialog.isShowing() || ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    /**
     * Posts the user details, the full coupon list and the selected IDs to the apply-coupon
     * endpoint and handles the per-coupon reply.
     */
    public class AOGCouponAppliedAsync extends BaseRestAsyncTask<Void, ResponseAppliedCoupons> {
        Dialog progressbarfull;
        RequestAppliedCoupons requestAppliedCoupons = new RequestAppliedCoupons();

        public AOGCouponAppliedAsync() {
            // Filled in the constructor from the saved user, the client_id string resource and the
            // app version; Continue builds the task and with it the request.
            requestAppliedCoupons.setUser_token(PrefUtils.getUser(context).getUserToken());
            requestAppliedCoupons.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAppliedCoupons.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAppliedCoupons.setRsa_client_id(getString(R.string.client_id));
            requestAppliedCoupons.setCoupons(couponsArrayList);
            requestAppliedCoupons.setApplied_coupons(appliedCouponList);
            requestAppliedCoupons.setDevice_type(Utility.device_type);
            requestAppliedCoupons.setVersion(Utility.getAppVersion());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable full-screen progress dialog blocks the screen until onSuccess or
            // onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    // Clearing the field makes the dismissal run once; the error is only shown
                    // inside this guard, so with no progress dialog present nothing is shown.
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
                // Utility.showError turns the error into text; a null result means no dialog is
                // shown.
                String strError = Utility.showError(e, context);
                if (strError != null) {
                    AlertUtil.showInfoDialog(context, strError);
                }
            }

        }

        @Override
        public void onSuccess(ResponseAppliedCoupons response) {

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

            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null) {
                    if (response.getData().getCoupons_applied() != null) {
                        // The Gson JsonObject is converted through its JSON text into an org.json
                        // JSONObject so that has, getJSONObject and getInt can be used on it.
                        JsonObject jsonObject = response.getData().getCoupons_applied();
                        String message = null;
                        try {
                            JSONObject jObjectCouponsApplied = new JSONObject(jsonObject.toString());
                            totalBeforeRejections = totalCouponsAmt;
                            // copy so that removing rejected coupons does not shift the list being iterated
                            tempCouponList = new ArrayList<>(appliedCouponList);
                            for (int i = 0; i < appliedCouponList.size(); i++) {
                                // Each applied ID is looked up as a key in coupons_applied; if a
                                // key is missing or not an object, getJSONObject throws, the loop
                                // stops in the catch below and no dialog is shown.
                                JSONObject jObjCouponApplied = jObjectCouponsApplied.getJSONObject(appliedCouponList.get(i));
                                if (jObjCouponApplied.has("ErrorMessage")) {
                                    JSONObject jObjErrorMessage = jObjCouponApplied.getJSONObject("ErrorMessage");
                                    // ErrorCode 1 counts as applied, as does an entry with no
                                    // ErrorMessage or no ErrorCode; any other code marks the
                                    // coupon rejected.
                                    if (jObjErrorMessage.has("ErrorCode") && jObjErrorMessage.getInt("ErrorCode")!=1){
                                        ResponseAOGGetCoupons responseAOGGetCoupons = new ResponseAOGGetCoupons();
                                        ResponseAOGGetCoupons.Coupons coupons = responseAOGGetCoupons.new Coupons();
                                        coupons.setCouponId(appliedCouponList.get(i));
                                        // indexOf finds the row equal to a probe Coupons that
                                        // carries only this ID; if no row is equal, the coupon is
                                        // neither removed nor deducted nor listed.
                                        int index = couponsArrayList.indexOf(coupons);
                                        if (index != -1) {
                                            tempCouponList.remove(appliedCouponList.get(i));
                                            totalCouponsAmt = totalCouponsAmt - Double.parseDouble(Utility.convertDecimalFormat(couponsArrayList.get(index).getDiscountAmount()));
                                            // Example: applied [A, B] with B rejected (ErrorCode
                                            // 2, discount 1.50) and total 4.00 leaves
                                            // tempCouponList [A], total 2.50 and message "title of
                                            // B\n".
                                            message = (message == null ? "" : message) + couponsArrayList.get(index).getTitle() + "\n";
                                        }
                                    }
                                }
                            }
                            // An empty message means no coupon was rejected, so the whole
                            // selection is stored and the server's message shown; its Ok returns
                            // the total and finishes.
                            if (TextUtils.isEmpty(message)){
                                PrefUtils.setPrefAppliedCouponList(context,appliedCouponList);
                                showInfoDialogWithFinishActivity(context,response.getMessage());
                            }else{
                                showConfirmDialog(context,"Below coupons are not applied: \n"+message+"\nDo you want to place order by coupons those are applied?");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }

            } else {
                try {
                    // A null message and the text "No new orders available." (ignoring case)
                    // produce no dialog.
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")){
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseAppliedCoupons> doInBackground(Void... voids) {
            // A blocking call to the API service singleton with the request built in the
            // constructor.
            return PetesFreshApiService.getInstance().aogCouponApply(requestAppliedCoupons);
        }
    }

    /**
     * Fetches the user's coupons and already applied IDs from the server and rebuilds the list
     * from them instead of from preferences.
     */
    public class GetPlaceOrderCouponListAsync extends BaseRestAsyncTask<Void, ResponseAOGGetCoupons> {
        Dialog progressbarfull;
        AOGGetCoupon requestGetCoupon = new AOGGetCoupon();

        public GetPlaceOrderCouponListAsync() {
            // Built from the same user preferences as the apply request, but without coupons or
            // applied IDs.
            requestGetCoupon.setUser_token(PrefUtils.getUser(context).getUserToken());
            requestGetCoupon.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetCoupon.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetCoupon.setRsa_client_id(getString(R.string.client_id));
            requestGetCoupon.setDevice_type(Utility.device_type);
            requestGetCoupon.setVersion(Utility.getAppVersion());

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
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
                String strError = Utility.showError(e, context);
                if (strError != null) {
                    AlertUtil.showInfoDialog(context, strError);
                }
            }

        }

        @Override
        public void onSuccess(ResponseAOGGetCoupons response) {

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

            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null) {
                    // With an empty coupon list none of the shared state changes and the list
                    // keeps its current visibility.
                    if (response.getData().getCoupons().size()>0) {
                        // The total, coupon list and applied IDs are all replaced by the server's,
                        // so earlier local selections are dropped.
                        totalCouponsAmt = 0;
                        couponsArrayList = new ArrayList<>();
                        appliedCouponList = new ArrayList<>();
                        appliedCouponList = response.getData().getApplied_coupons();
                        couponsArrayList = response.getData().getCoupons();
                        if (couponsArrayList.size()>0){
                            // Marks each applied coupon selected and sums its discount as
                            // initilaizeUI does from preferences; for example, applied IDs for
                            // discounts 1.00 and 0.75 give a total of 1.75. IDs with no matching
                            // row are skipped.
                            if (response.getData().getApplied_coupons()!=null && response.getData().getApplied_coupons().size()>0){
                                for (int i = 0; i <response.getData().getApplied_coupons().size() ; i++) {
                                    ResponseAOGGetCoupons responseAOGGetCoupons = new ResponseAOGGetCoupons();
                                    ResponseAOGGetCoupons.Coupons coupons = responseAOGGetCoupons.new Coupons();
                                    coupons.setCouponId(response.getData().getApplied_coupons().get(i));
                                    int index = couponsArrayList.indexOf(coupons);
                                    if (index != -1) {
                                        couponsArrayList.get(index).setSelected(true);
                                        totalCouponsAmt = totalCouponsAmt + Double.parseDouble(Utility.convertDecimalFormat(couponsArrayList.get(index).getDiscountAmount()));
                                    }
                                }
                            }
                            // Unlike the apply flow, nothing fetched here is written to
                            // preferences.
                            recPlaceOrderList.setVisibility(View.VISIBLE);
                            // Reuses the adapter when one exists so the listener passed at
                            // creation is kept.
                            if (placeOrderCouponsListAdapter ==null){
                                placeOrderCouponsListAdapter = new PlaceOrderCouponsListAdapter(context,couponsArrayList,onItemClickListener);
                                recPlaceOrderList.setAdapter(placeOrderCouponsListAdapter);
                            }else{
                                placeOrderCouponsListAdapter.refreshData(couponsArrayList);
                            }
                        }else{
                            recPlaceOrderList.setVisibility(View.GONE);

                        }
                    }
                }

            } else {
                try {
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")){
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseAOGGetCoupons> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogGetCoupon(requestGetCoupon);
        }
    }

    /**
     * Stores the listener that initilaizeUI passes to the adapter when it creates it.
     */
    public void setOnItemClickListener(PlaceOrderCouponListActivity.onItemClickListener  onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
