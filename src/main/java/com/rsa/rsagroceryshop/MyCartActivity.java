/*
 * Shows the signed-in member's cart for their store and lets them change quantities, pick
 * substitutes, remove items, clear the cart or go on to checkout. On creation it loads the store
 * details (minimum pickup and delivery amounts, allowed modes, phone) through GetClientStoreAsync,
 * and that task's success starts GetMyCartListAsync, so the minimums are set before the cart total
 * is first compared with them. Every server call is a BaseRestAsyncTask inner class that shows a
 * non-cancelable progress dialog, calls the API service singleton in doInBackground, then updates
 * the shared dataArrayList, itemSubTotal, the adapter and the header views in onSuccess. Edits
 * made in ProductDetailsActivity come back through onActivityResult and are applied to the same
 * list with the same recompute steps. After each change the checkout container is made visible or
 * invisible by comparing itemSubTotal with minPickupAmount.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rsa.rsagroceryshop.adapter.MyCartListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAddToCart;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestGetClearList;
import com.rsa.rsagroceryshop.models.RequestGetStoreDetails;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetCart;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Acts as the click listener for the back image, the clear-cart text and the checkout container,
 * and dispatches on the view id in onClick.
 */
public class MyCartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The activity itself, set first in initializeUI; the inner tasks and dialogs read it, so it
     * must be assigned before any of them is built.
     */
    Context context;
    /**
     * Cart rows, and the list that adapter positions index into. It is null until the first cart
     * response, is replaced by each GetMyCartListAsync success and is changed in place by the
     * other tasks and by onActivityResult.
     */
    ArrayList<ResponseGetCart.Items> dataArrayList;
    WrapContentLinearLayoutManager linearLayoutManager;
    RecyclerView cartList;
    MyCartListAdapter myCartListAdapter;
    TextView txtStoreName, txtPickupDetails, txtProductMainTitle, txtAgeRestrictedDetails;
    RelativeLayout relCheckoutContainer;
    /**
     * Sum of every row total. It starts at 0, so any check against minPickupAmount before the cart
     * loads compares 0.
     */
    double itemSubTotal = 0;
    /**
     * Filled from the store details; on this screen it is only passed on to TimeSlotActivity.
     */
    double minDeliveryAmount;
    /**
     * Taken from the first cart row when a non-empty cart loads; ClearCartAsync sends it and
     * checkout forwards it. Until then it is null.
     */
    String cartId;
    TextView txtClearCart;
    RelativeLayout relTotalItemDetails;
    /**
     * Minimum subtotal for checkout. It stays 0 until the store details arrive.
     */
    double minPickupAmount;
    /**
     * Handed to MyCartListAdapter when the adapter is first created, so it must be set before the
     * first cart load.
     */
    onItemClickListener onItemClickListener;
    ImageView imgBack;
    /**
     * Set in initializeUI and passed to setKeyboardListener right after.
     */
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    /**
     * Values from the store details that are only passed on to TimeSlotActivity at checkout.
     */
    String allowPickup, allowDelivery, storePhoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);

        initializeUI();
    }

    /**
     * Binds the views and registers the click, row and keyboard callbacks. It hides the list,
     * totals and clear button until data arrives, then starts the store-details request that
     * chains the cart load.
     */
    private void initializeUI() {
        // Must run first: the row callbacks, the dialogs and the GetClientStoreAsync constructor
        // all use context, and that constructor reads the stored user through it.
        context = this;
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtStoreName = findViewById(R.id.txtStoreName);
        txtPickupDetails = findViewById(R.id.txtPickupDetails);
        txtProductMainTitle = findViewById(R.id.txtProductMainTitle);
        txtClearCart = findViewById(R.id.txtClearCart);
        txtClearCart.setOnClickListener(this);
        txtAgeRestrictedDetails = findViewById(R.id.txtAgeRestrictedDetails);
        txtAgeRestrictedDetails.setVisibility(View.GONE);
        relTotalItemDetails = findViewById(R.id.relTotalItemDetails);
        relCheckoutContainer = findViewById(R.id.relCheckoutContainer);
        relCheckoutContainer.setOnClickListener(this);
        // Row callbacks that the adapter calls with a position into dataArrayList.
        setOnItemClickListener(new MyCartActivity.onItemClickListener() {
            @Override
            public void onItemClickDetailList(int position) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", dataArrayList.get(position).getProduct_id());
                intent.putExtra("position", position);
                // onActivityResult only has a case for request code 1060, so the result of this
                // launch with code 2 falls through to the default branch.
                startActivityForResult(intent, 2);
            }

            @Override
            public void AddToCart(int position, int qty) {
                // Sends the new quantity for the row together with its current note. The empty
                // substitute value and id make AddToCartAsync.onSuccess leave the row's substitute
                // fields as they are.
                new AddToCartAsync(position, dataArrayList.get(position).getProduct_id(), qty, dataArrayList.get(position).getProduct_note(), "", "").execute();

            }

            @Override
            public void RemoveToCart(int position, int qty) {
                // Asks before removing; type 1 makes the dialog start RemoveCartAsync for this
                // position. The qty argument is not used.
                showConfirmDialog(context, "Do you want to remove item from cart?", position, 1);
            }

            @Override
            public void AddNote(int position, String note) {

            }

            @Override
            public void EditItem(int position) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", dataArrayList.get(position).getProduct_id());
                intent.putExtra("itemId", dataArrayList.get(position).getItem_id());
                intent.putExtra("position", position);
                intent.putExtra("isEdit", true);
                // Request code 1060 is the one onActivityResult handles; the reply must also use
                // result code 1060 and carry the "position" extra sent here.
                startActivityForResult(intent, 1060);

            }

            @Override
            public void AddSubstitute(int position) {
            }
        });
        cartList = findViewById(R.id.cartList);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        cartList.setLayoutManager(linearLayoutManager);

        // Hidden until GetMyCartListAsync finds at least one row.
        cartList.setVisibility(View.GONE);
        relTotalItemDetails.setVisibility(View.GONE);
        txtClearCart.setVisibility(View.GONE);

        // Only the store-details task is started here; its success starts the cart load, so that
        // the minimum amounts are known first.
        new GetClientStoreAsync().execute();

        // Hides the totals bar whenever the keyboard is judged open and shows it again when the
        // keyboard closes.
        setOnKeyboardVisibilityListener(new MyCartActivity.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    relTotalItemDetails.setVisibility(View.GONE);
                } else {
                    relTotalItemDetails.setVisibility(View.VISIBLE);
                }
            }
        });
        // Passes the listener field assigned just above, so the two calls must stay in this order
        // or null would be captured.
        setKeyboardListener(onKeyboardVisibilityListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Finishes this screen and restarts MainActivity on its first tab.
            case R.id.imgBack: {
                ((Activity) context).finish();
                Utility.currentSelectTab = 0;
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the current task, so MainActivity
                // becomes its only activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
            break;

            case R.id.txtClearCart: {
                // Position -1 and type 2 select the clear-cart path in showConfirmDialog.
                showConfirmDialog(context, "Are you sure you want to clear list?", -1, 2);
            }
            break;

            case R.id.relCheckoutContainer: {
                // The click does nothing unless the subtotal reaches the pickup minimum; for
                // example, a subtotal of 24.50 with a minimum of 25 does not navigate.
                if (itemSubTotal >= minPickupAmount) {
                    Intent intent = new Intent(context, TimeSlotActivity.class);
                    // TimeSlotActivity receives the totals, both minimums, the cart id and the
                    // store's pickup, delivery and phone values.
                    intent.putExtra("itemSubTotal", itemSubTotal);
                    intent.putExtra("minPickupAmount", minPickupAmount);
                    intent.putExtra("minDeliveryAmount", minDeliveryAmount);
                    intent.putExtra("cartId", cartId);
                    intent.putExtra("allowPickup", allowPickup);
                    intent.putExtra("allowDelivery", allowDelivery);
                    intent.putExtra("storePhoneNo", storePhoneNo);
                    startActivity(intent);
                }
            }
            break;
        }
    }

    /**
     * Builds a non-cancelable yes/no dialog. Confirming with type 1 removes the row at position,
     * type 2 clears the whole cart, and any other type only dismisses. The context must be an
     * Activity because of the cast before show.
     */
    public void showConfirmDialog(Context context, String message, int position, int type) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;//set dialog animation
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dim amount of 0.2 together with FLAG_DIM_BEHIND darkens the screen behind the dialog
        // slightly.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Back presses and outside taps do not close it; only the two buttons do.
        dialog.setCancelable(false);

        TextView btnSave = dialog.findViewById(R.id.btnSave);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (type == 1) {
                    // The product id is read from the list when the user confirms, not when the
                    // dialog was opened.
                    new RemoveCartAsync(position, dataArrayList.get(position).getProduct_id()).execute();
                } else if (type == 2) {
                    new ClearCartAsync().execute();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Skips show when the activity is finishing, because showing a dialog on a closing window
        // can throw.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Lists the values of the row's "Allow Substitution?" option. Picking one starts
     * AddToCartAsync with the row's current quantity and note plus the chosen value and its option
     * id, which that task stores on the row when the call succeeds.
     */
    public void displaySubstituteDialog(final int position) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.dialog_substitute_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);

        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        ListView listView = dialog.findViewById(R.id.listView);

        ArrayList<String> valueList = new ArrayList<>();

        // Looks up the substitution option by its title
        ResponseGetCart responseGetCart1 = new ResponseGetCart();
        // A probe object with only the title set. indexOf compares it with equals, so whether it
        // matches depends on how Custom_options_select defines equality.
        ResponseGetCart.Custom_options_select custom_options_selectSelect = responseGetCart1.new Custom_options_select();
        custom_options_selectSelect.setTitle("Allow Substitution?");

        int index = dataArrayList.get(position).getCustom_options_select().indexOf(custom_options_selectSelect);

        // With no match, valueList stays empty and the dialog shows an empty list.
        if (index != -1) {
            for (int k = 0; k < dataArrayList.get(position).getCustom_options_select().get(index).getValues().size(); k++) {
                valueList.add(dataArrayList.get(position).getCustom_options_select().get(index).getValues().get(k).getValue());
            }
        }

        // This is the same view as txtDialogMessage, so the title text replaces anything set on it
        // before.
        TextView txtTitle = dialog.findViewById(R.id.txtDialogMessage);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        txtTitle.setText("Select Substitute");

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Each value string is shown with the platform's single-line list item layout.
        ArrayAdapter<String> locationNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, valueList);

        listView.setAdapter(locationNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                // Item index i points to the same entry in the option's values because valueList
                // was filled in that order. The quantity is parsed from the row's string qty, so a
                // non-numeric qty would throw here.
                new AddToCartAsync(position, dataArrayList.get(position).getProduct_id(), Integer.parseInt(dataArrayList.get(position).getQty()), dataArrayList.get(position).getProduct_note(), valueList.get(i), dataArrayList.get(position).getCustom_options_select().get(index).getValues().get(i).getOption_id()).execute();
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks from cart rows; every position argument is an index into dataArrayList.
     */
    public interface onItemClickListener {
        void onItemClickDetailList(int position);

        void AddToCart(int position, int qty);

        void RemoveToCart(int position, int qty);

        void AddNote(int position, String note);

        void EditItem(int position);

        void AddSubstitute(int position);
    }

    /**
     * Fetches the store details. On success it stores the minimums and the pickup and delivery
     * flags, updates the header, saves the details in preferences and starts the cart load. The
     * cart load starts for any "success" status, even when data is null.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetAOGStoreDetails> {
        RequestGetStoreDetails requestGetStoreDetails = new RequestGetStoreDetails();
        Dialog progressbarfull;

        public GetClientStoreAsync() {
            // The request is built in the constructor from the stored user, so the user must
            // already be saved when this task is created.
            requestGetStoreDetails.setRsa_client_id(getString(R.string.client_id));
            requestGetStoreDetails.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetStoreDetails.setDevice_type(Utility.device_type);
            requestGetStoreDetails.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A full-screen, non-cancelable progress dialog that blocks input until onSuccess or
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
        protected Result<ResponseGetAOGStoreDetails> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogGetStoreDetail(requestGetStoreDetails);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Dismissal is guarded and also catches Error, so a failure while closing the dialog
            // cannot stop the error message below from showing.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
            // When Utility.showError returns null, no alert is shown.
            String msg = Utility.showError(error, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(ResponseGetAOGStoreDetails result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }

            if (result.getStatus().equalsIgnoreCase("success")) {
                if (result.getData() != null) {
                    allowPickup = result.getData().getAllow_pickup();
                    allowDelivery = result.getData().getAllow_delivery();
                    storePhoneNo = result.getData().getStorePhoneNumber();

                    // Parsed to doubles so that they can be compared with itemSubTotal; a value
                    // that cannot be parsed would throw here.
                    minPickupAmount = Double.parseDouble(Utility.convertDecimalFormat(result.getData().getMinimumPickupOrderAmount()));
                    minDeliveryAmount = Double.parseDouble(Utility.convertDecimalFormat(result.getData().getMinimumDeliveryOrderAmount()));

                    txtStoreName.setText(result.getData().getClientStoreName());
                    // Picks the header text by which minimums are positive. For example, pickup
                    // "25.00" and delivery "0" give "Min: $25.00 (pickup)", and both zero hide the
                    // line. The raw strings are shown, not the converted values.
                    if (Double.parseDouble(result.getData().getMinimumPickupOrderAmount()) > 0 && Double.parseDouble(result.getData().getMinimumDeliveryOrderAmount()) > 0) {
                        txtPickupDetails.setText("Min: $" + result.getData().getMinimumPickupOrderAmount() + " (pickup) $" + result.getData().getMinimumDeliveryOrderAmount() + " (delivery)");
                        txtPickupDetails.setVisibility(View.VISIBLE);
                    } else if (Double.parseDouble(result.getData().getMinimumPickupOrderAmount()) > 0) {
                        txtPickupDetails.setText("Min: $" + result.getData().getMinimumPickupOrderAmount() + " (pickup)");
                        txtPickupDetails.setVisibility(View.VISIBLE);
                    } else if (Double.parseDouble(result.getData().getMinimumDeliveryOrderAmount()) > 0) {
                        txtPickupDetails.setText("Min: $" + result.getData().getMinimumDeliveryOrderAmount() + " (delivery)");
                        txtPickupDetails.setVisibility(View.VISIBLE);
                    } else {
                        txtPickupDetails.setVisibility(View.GONE);
                    }
                    PrefUtils.setStoreDetails(context, result.getData());
                    // On the first load itemSubTotal is still 0 here, so checkout only shows if
                    // the pickup minimum is 0 or less.
                    if (itemSubTotal >= minPickupAmount) {
                        relCheckoutContainer.setVisibility(View.VISIBLE);
                    } else {
                        relCheckoutContainer.setVisibility(View.INVISIBLE);
                    }
                }

                // The cart load is chained here so that minPickupAmount is set before any cart
                // total is compared with it.
                new GetMyCartListAsync().execute();

            } else {
                try {
                    if (result.getMessage() != null) {
                        // The "No new orders available." message is suppressed; any other
                        // non-success message is shown.
                        if (!result.getMessage().equalsIgnoreCase("No new orders available.")) {
                            AlertUtil.showInfoDialog(context, result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the member's cart and rebuilds dataArrayList from it. It fills the adapter, computes
     * the subtotal and item count, and shows the age-restriction note when the response carries
     * one.
     */
    public class GetMyCartListAsync extends BaseRestAsyncTask<Void, ResponseGetCart> {
        RequestMyCart requestMyCart = new RequestMyCart();
        Dialog progressbarfull;
        boolean isInBackgroundAPI;

        public GetMyCartListAsync() {
            requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyCart.setRsa_client_id(getString(R.string.client_id));
            // Only page 1 is requested; no further pages are fetched on this screen.
            requestMyCart.setPage_no(String.valueOf(1));
            requestMyCart.setDevice_type(Utility.device_type);
            requestMyCart.setVersion(Utility.getAppVersion());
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
        protected Result<ResponseGetCart> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogGetCart(requestMyCart);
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
                } catch (Error er) {
                    er.printStackTrace();
                }
                String msg = Utility.showError(error, context);
                if (msg != null) {
                    AlertUtil.showInfoDialog(context, msg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseGetCart result) {
            if (progressbarfull != null) {
                if (!isInBackgroundAPI) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }
                }
            }

            // A new list is made before the status check, so even a non-success status leaves
            // dataArrayList empty.
            dataArrayList = new ArrayList<>();

            if (result.getStatus().equalsIgnoreCase("success")) {

                // Null data or an empty items list leaves the list empty, which leads to the
                // branch that hides the list and totals.
                if (result.getData() != null && result.getData().getItems().size() > 0) {
                    dataArrayList.addAll(result.getData().getItems());
                }

                if (dataArrayList.size() > 0) {
                    // cartId is taken from the first row only.
                    cartId = dataArrayList.get(0).getCart_id();
                    cartList.setVisibility(View.VISIBLE);
                    relTotalItemDetails.setVisibility(View.VISIBLE);
                    txtClearCart.setVisibility(View.VISIBLE);

                    // Later loads reuse the adapter through refreshData; the first load creates it
                    // with the row callbacks.
                    if (myCartListAdapter != null) {
                        myCartListAdapter.refreshData(dataArrayList);
                    } else {
                        myCartListAdapter = new MyCartListAdapter(context, dataArrayList, onItemClickListener);
                        cartList.setAdapter(myCartListAdapter);
                    }

                    // The subtotal is reset, then summed from the row totals; for example, rows of
                    // "3.00" and "4.50" give 7.5.
                    itemSubTotal = 0;
                    for (int i = 0; i < result.getData().getItems().size(); i++) {
                        itemSubTotal += Double.parseDouble(Utility.convertDecimalFormat(result.getData().getItems().get(i).getRow_total()));
                    }

                    // The header shows the formatted subtotal with the number of rows on a second
                    // line. Two rows with qty 3 each show "(2 Items)".
                    txtProductMainTitle.setText(Utility.convertAmtToDecimalFormat(String.valueOf(itemSubTotal)) + "\n(" + result.getData().getItems().size() + " Items)");
                    if (itemSubTotal >= minPickupAmount) {
                        relCheckoutContainer.setVisibility(View.VISIBLE);
                    } else {
                        relCheckoutContainer.setVisibility(View.INVISIBLE);
                    }

                    // The note is shown when the message is non-empty; this branch never hides it
                    // again.
                    if (!TextUtils.isEmpty(result.getData().getMark_as_age_restricted_department_message())) {
                        txtAgeRestrictedDetails.setVisibility(View.VISIBLE);
                        txtAgeRestrictedDetails.setText(result.getData().getMark_as_age_restricted_department_message());
                    }
                } else {
                    cartList.setVisibility(View.GONE);
                    relTotalItemDetails.setVisibility(View.GONE);
                }
            } else {
                try {
                    if (result.getMessage() != null) {
                        if (!result.getMessage().equalsIgnoreCase("No new orders available.")) {
                            AlertUtil.showInfoDialog(context, result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a product's quantity and note. On success it writes the same change into the row
     * locally instead of reloading the cart, then recomputes the subtotal and checkout visibility.
     */
    public class AddToCartAsync extends BaseRestAsyncTask<Void, ResponseAddToProductInCart> {
        RequestAddToCart requestAddToCart;
        Dialog progressbarfull;
        int position, currentQty;
        String substituteValue,substituteID;

        public AddToCartAsync(int position, String productId, int qty, String productNote, String substituteValue, String customOptionID) {
            this.position = position;
            this.substituteValue = substituteValue;
            this.substituteID = customOptionID;
            // Kept so that onSuccess can set the row's qty and row total to the quantity that was
            // sent.
            this.currentQty = qty;
            requestAddToCart = new RequestAddToCart();
            requestAddToCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToCart.setRsa_client_id(getString(R.string.client_id));
            requestAddToCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToCart.setProduct_id(productId);
            // The sent quantity becomes the row's quantity on success, not an amount added to it.
            requestAddToCart.setQty(String.valueOf(qty));
            requestAddToCart.setProduct_note(productNote);
            requestAddToCart.setDevice_type(Utility.device_type);
            requestAddToCart.setVersion(Utility.getAppVersion());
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
        protected Result<ResponseAddToProductInCart> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogAddToCart(requestAddToCart);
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
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
            String msg = Utility.showError(error, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(ResponseAddToProductInCart result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }

            if (result.getStatus().equalsIgnoreCase("success")) {

                // An empty substituteValue, as sent by the AddToCart callback, leaves the
                // substitute fields unchanged.
                if(!TextUtils.isEmpty(substituteValue)) {
                    dataArrayList.get(position).setCustom_option_value(substituteValue);
                    dataArrayList.get(position).setCustom_option_id(substituteID);
                }
                dataArrayList.get(position).setProduct_note(requestAddToCart.getProduct_note());
                dataArrayList.get(position).setQty(String.valueOf(currentQty));
                // The row total is qty times final price; for example, qty 3 at "2.50" gives 7.5,
                // which is then passed through convertDecimalFormat.
                dataArrayList.get(position).setRow_total(Utility.convertDecimalFormat(String.valueOf(currentQty * Double.parseDouble(dataArrayList.get(position).getFinal_price()))));

                itemSubTotal = 0;
                // Summed over every row, so changes to other rows are counted too.
                for (int i = 0; i < dataArrayList.size(); i++) {
                    itemSubTotal += Double.parseDouble(Utility.convertDecimalFormat(dataArrayList.get(i).getRow_total()));
                }

                txtProductMainTitle.setText(Utility.convertAmtToDecimalFormat(String.valueOf(itemSubTotal)) + "\n(" + dataArrayList.size() + " Items)");
                // Only the changed row is rebound.
                myCartListAdapter.notifyItemChanged(position);
                if (itemSubTotal >= minPickupAmount) {
                    relCheckoutContainer.setVisibility(View.VISIBLE);
                } else {
                    relCheckoutContainer.setVisibility(View.INVISIBLE);
                }
                // Saves the cart id from the response in preferences.
                PrefUtils.setPrefUserCartId(context, result.getCart_id());
            } else {
                // Empty messages show no alert.
                if (!TextUtils.isEmpty(result.getMessage())) {
                    AlertUtil.showInfoDialog(context, result.getMessage());
                }
            }
        }
    }

    /**
     * Clears the cart identified by cartId. On success it empties the list, zeroes the global
     * count and the subtotal, hides every cart view and stores an empty cart id.
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestGetClearList requestGetClearList = new RequestGetClearList();
        Dialog progressbarfull;

        public ClearCartAsync() {
            // cartId is read when the task is created; it is null if no non-empty cart has loaded
            // yet.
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
            progressbarfull.setContentView(R.layout.full_process_dialog);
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
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
            String msg = Utility.showError(error, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }

            if (result.getStatus().equalsIgnoreCase("success")) {
                // Resets the app-wide cart counter kept in Utility.
                Utility.TOTAL_CART_ITEMS = 0;
                itemSubTotal = 0;
                // The list is cleared in place and then passed to refreshData.
                dataArrayList.clear();
                if (myCartListAdapter != null) {
                    myCartListAdapter.refreshData(dataArrayList);
                }
                relCheckoutContainer.setVisibility(View.INVISIBLE);
                relTotalItemDetails.setVisibility(View.GONE);
                cartList.setVisibility(View.GONE);
                txtClearCart.setVisibility(View.GONE);
                // Stores an empty string as the cart id in preferences.
                PrefUtils.setPrefUserCartId(context, "");
            } else {
                if (!TextUtils.isEmpty(result.getMessage())) {
                    AlertUtil.showInfoDialog(context, result.getMessage());
                }
            }
        }
    }

    /**
     * Removes one product from the cart by id. On success it drops the row at the stored position
     * and recomputes the subtotal, the age-restriction note and the visibility of the clear,
     * totals and checkout views.
     */
    public class RemoveCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestAddToWishList requestAddToWishList;
        Dialog progressbarfull;
        /**
         * Captured when the user confirms; the non-cancelable progress dialog blocks other row
         * actions until the call ends.
         */
        int position;

        public RemoveCartAsync(int position, String productId) {
            this.position = position;
            requestAddToWishList = new RequestAddToWishList();
            requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToWishList.setProduct_id(productId);
            requestAddToWishList.setDevice_type(Utility.device_type);
            requestAddToWishList.setVersion(Utility.getAppVersion());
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
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogRemoveFromCart(requestAddToWishList);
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
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
            String msg = Utility.showError(error, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }

            if (result.getStatus().equalsIgnoreCase("success")) {
                // The app-wide cart counter goes down by one for each removed row.
                Utility.TOTAL_CART_ITEMS--;
                dataArrayList.remove(position);

                itemSubTotal = 0;
                boolean isAgeRestrictedItem = false;
                // One pass rebuilds the subtotal and checks whether any remaining row has the
                // age-restricted flag "1".
                for (int i = 0; i < dataArrayList.size(); i++) {
                    itemSubTotal += Double.parseDouble(Utility.convertDecimalFormat(dataArrayList.get(i).getRow_total()));
                    if (dataArrayList.get(i).getMark_as_age_restricted_department().equals("1")) {
                        isAgeRestrictedItem = true;
                    }
                }
                if (isAgeRestrictedItem) {
                    txtAgeRestrictedDetails.setVisibility(View.VISIBLE);
                } else {
                    txtAgeRestrictedDetails.setVisibility(View.GONE);
                }

                txtProductMainTitle.setText(Utility.convertAmtToDecimalFormat(String.valueOf(itemSubTotal)) + "\n(" + dataArrayList.size() + " Items)");
                // notifyItemRemoved lets the list animate the removal instead of rebinding every
                // row.
                myCartListAdapter.notifyItemRemoved(position);
                // When the last row goes, the clear button and the totals bar are hidden.
                if (dataArrayList.size() > 0) {
                    txtClearCart.setVisibility(View.VISIBLE);
                } else {
                    txtClearCart.setVisibility(View.GONE);
                    relTotalItemDetails.setVisibility(View.GONE);
                }
                // Checkout needs at least one row as well as the minimum, so an empty cart hides
                // it even when the pickup minimum is 0.
                if (dataArrayList.size() > 0 && itemSubTotal >= minPickupAmount) {
                    relCheckoutContainer.setVisibility(View.VISIBLE);
                } else {
                    relCheckoutContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(result.getMessage())) {
                    AlertUtil.showInfoDialog(context, result.getMessage());
                }
            }
        }
    }

    /**
     * Only request code 1060 is handled, and only with result code 1060 and a valid "position".
     * The extras pick one of three updates: a catering item's new options and price, a deleted
     * row, or a new quantity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1060:
                if (resultCode != 1060) return;
                int position = data.getIntExtra("position", -1);
                if (position == -1) return;

                // A catering item returns its chosen options as JSON and a new total, which
                // becomes the row's final price.
                if (data.getBooleanExtra("isCateringItem", false)) {
                    String selectedCatering = data.getStringExtra("customerSelectedList");
                    String total = data.getStringExtra("itemTotal");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds Custom_options_arr objects rather than plain maps.
                    Type listType = new TypeToken<ArrayList<ResponseGetCart.Custom_options_arr>>() {
                    }.getType();
                    ArrayList<ResponseGetCart.Custom_options_arr> customer_options_arr = gson.fromJson(selectedCatering, listType);
                    dataArrayList.get(position).setCustom_options_arr(customer_options_arr);
                    dataArrayList.get(position).setFinal_price(total);
                    // For catering items the row total is the final price alone, not multiplied by
                    // qty; for example, itemTotal "12.00" gives a row total built from 12.0.
                    dataArrayList.get(position).setRow_total(Utility.convertDecimalFormat(String.valueOf(Double.parseDouble(dataArrayList.get(position).getFinal_price()))));
                    itemSubTotal = 0;
                    for (int i = 0; i < dataArrayList.size(); i++) {
                        itemSubTotal += Double.parseDouble(Utility.convertDecimalFormat(dataArrayList.get(i).getRow_total()));
                    }
                    txtProductMainTitle.setText(Utility.convertAmtToDecimalFormat(String.valueOf(itemSubTotal)) + "\n(" + dataArrayList.size() + " Items)");
                    myCartListAdapter.notifyItemChanged(position);
                    if (itemSubTotal >= minPickupAmount) {
                        relCheckoutContainer.setVisibility(View.VISIBLE);
                    } else {
                        relCheckoutContainer.setVisibility(View.INVISIBLE);
                    }
                } else if (data.getBooleanExtra("isDelete", false)) {
                    dataArrayList.remove(position);
                    itemSubTotal = 0;
                    boolean isAgeRestrictedItem = false;
                    for (int i = 0; i < dataArrayList.size(); i++) {
                        itemSubTotal += Double.parseDouble(Utility.convertDecimalFormat(dataArrayList.get(i).getRow_total()));
                        if (dataArrayList.get(i).getMark_as_age_restricted_department().equals("1")) {
                            isAgeRestrictedItem = true;
                        }
                    }
                    if (isAgeRestrictedItem) {
                        txtAgeRestrictedDetails.setVisibility(View.VISIBLE);
                    } else {
                        txtAgeRestrictedDetails.setVisibility(View.GONE);
                    }
                    txtProductMainTitle.setText(Utility.convertAmtToDecimalFormat(String.valueOf(itemSubTotal)) + "\n(" + dataArrayList.size() + " Items)");
                    myCartListAdapter.notifyItemRemoved(position);
                    if (dataArrayList.size() > 0) {
                        txtClearCart.setVisibility(View.VISIBLE);
                    } else {
                        txtClearCart.setVisibility(View.GONE);
                        relTotalItemDetails.setVisibility(View.GONE);
                    }
                    if (dataArrayList.size() > 0 && itemSubTotal >= minPickupAmount) {
                        relCheckoutContainer.setVisibility(View.VISIBLE);
                    } else {
                        relCheckoutContainer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A missing totalQty extra gives the default -1, and the result is then
                    // ignored.
                    int totalQty = data.getIntExtra("totalQty", -1);
                    if (totalQty == -1) return;

                    dataArrayList.get(position).setQty(String.valueOf(totalQty));
                    // Row total is the new quantity times final price; for example, 4 at "1.25"
                    // gives 5.0.
                    dataArrayList.get(position).setRow_total(Utility.convertDecimalFormat(String.valueOf(totalQty * Double.parseDouble(dataArrayList.get(position).getFinal_price()))));
                    itemSubTotal = 0;
                    for (int i = 0; i < dataArrayList.size(); i++) {
                        itemSubTotal += Double.parseDouble(Utility.convertDecimalFormat(dataArrayList.get(i).getRow_total()));
                    }
                    txtProductMainTitle.setText(Utility.convertAmtToDecimalFormat(String.valueOf(itemSubTotal)) + "\n(" + dataArrayList.size() + " Items)");
                    myCartListAdapter.notifyItemChanged(position);
                    if (itemSubTotal >= minPickupAmount) {
                        relCheckoutContainer.setVisibility(View.VISIBLE);
                    } else {
                        relCheckoutContainer.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only stores the listener; setKeyboardListener is what attaches it to the view tree.
     */
    public void setOnKeyboardVisibilityListener(MyCartActivity.OnKeyboardVisibilityListener listener) {
        onKeyboardVisibilityListener = listener;
    }

    /**
     * Called with true when the keyboard is judged to have opened and false when it has closed.
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    // The keyboard counts as open when the visible frame is shorter than the root view by at least the estimated keyboard height.
    public final void setKeyboardListener(final MyCartActivity.OnKeyboardVisibilityListener listener) {
        // The first child of the content frame is the root of the layout set in setContentView.
        final View activityRootView = ((ViewGroup) this.findViewById(android.R.id.content))
                .getChildAt(0);
        ViewTreeObserver vto = activityRootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int DefaultKeyboardDP = 100;
            // The open threshold in dp: 148 on API 21 and later, 100 on earlier versions.
            private final int EstimatedKeyboardDP = 100 + (Build.VERSION.SDK_INT >= 21 ? 48 : 0);
            private final Rect r = new Rect();
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this converts dp to pixels; at a
                // density of 3.0, 148dp becomes 444px.
                int estimatedKeyboardHeight = (int) TypedValue
                        .applyDimension(1, (float) this.EstimatedKeyboardDP,
                                activityRootView.getResources().getDisplayMetrics());
                activityRootView.getWindowVisibleDisplayFrame(this.r);
                // Root height minus visible frame height; for example, 2000 minus 1200 gives 800,
                // which is at least 444, so the keyboard counts as open.
                int heightDiff = activityRootView.getRootView().getHeight() -
                        (this.r.bottom - this.r.top);
                boolean isOpen = heightDiff >= estimatedKeyboardHeight;
                // Only a change of state reaches the listener. wasOpened starts false, so the
                // first layout with the keyboard closed sends nothing.
                if (isOpen == this.wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                } else {
                    this.wasOpened = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        });
    }
}
