/*
 * Shows the signed-in member's meal-kit cart, with its subtotal and pickup address, and lets the
 * member re-add, edit or remove items or clear the cart. Startup runs a fixed chain.
 * GetClientStoreAsync loads the store details, and only when that succeeds does it start
 * GetMyCartListAsync, which fills dataArrayList and builds the adapter. Row callbacks from the
 * adapter lead to confirmation dialogs, detail screens or network tasks, which then patch
 * dataArrayList and the header or reload the whole cart. The tasks share dataArrayList, cartId,
 * itemSubTotal and the global Utility.TOTAL_MEALKIT_CART_ITEMS, and every row position they
 * receive is an index into dataArrayList.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rsa.rsagroceryshop.adapter.MyMealKitCartListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestGetMealKitClearList;
import com.rsa.rsagroceryshop.models.RequestGetStoreDetails;
import com.rsa.rsagroceryshop.models.RequestMealItemAddToCart;
import com.rsa.rsagroceryshop.models.RequestMealKitRemoveItem;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Serves as the click handler for the back arrow, the checkout container and the clear-cart text,
 * which are wired up in initializeUI and dispatched by view id in onClick.
 */
public class MealkitMyCartActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    Context context;
    /**
     * Row callback that is handed to each new MyMealKitCartListAdapter, so it must be assigned
     * before the first cart load succeeds.
     */
    onItemClickListener onItemClickListener;
    RecyclerView cartList;
    RelativeLayout relCheckoutContainer, relTotalItemDetails;
    TextView txtClearCart, txtPickupLocation;
    TextView txtProductMainTitle;
    /**
     * Keyboard callback that setKeyboardListener captures once, at the moment it is called.
     */
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    /**
     * Replaced by a new list on every cart load. Adapter positions, the remove task and
     * onActivityResult all index into it, so it must stay in step with what the adapter shows.
     */
    ArrayList<ResponseMealKitGetCart.Items> dataArrayList;
    MyMealKitCartListAdapter myCartListAdapter;
    WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * Sum of the parsed row_total of every row. It is rebuilt from zero on each recalculation and
     * never adjusted incrementally.
     */
    double itemSubTotal = 0;
    /**
     * Meal cart id taken from the first loaded item. It stays null until a non-empty cart has
     * loaded and is read when the remove and clear requests are constructed.
     */
    String cartId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_my_cart);
        // All view lookup and the first network call happen in initializeUI, after the layout is
        // set so that findViewById can resolve.
        initializeUI();
    }

    /**
     * Binds the views and click targets and defines the row callbacks. It hides the cart UI until
     * data arrives, starts the store-then-cart load chain and attaches keyboard tracking.
     */
    private void initializeUI() {
        context = this;
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtProductMainTitle = findViewById(R.id.txtProductMainTitle);
        txtPickupLocation = findViewById(R.id.txtPickupLocation);
        txtClearCart = findViewById(R.id.txtClearCart);
        txtClearCart.setOnClickListener(this);
        relTotalItemDetails = findViewById(R.id.relTotalItemDetails);
        relCheckoutContainer = findViewById(R.id.relCheckoutContainer);
        relCheckoutContainer.setOnClickListener(this);
        // Assigned here, before GetClientStoreAsync starts, so the field is already set when
        // GetMyCartListAsync passes it to the adapter.
        setOnItemClickListener(new onItemClickListener() {
            @Override
            public void onItemClickDetailList(int pos) {
                // Uses request code 2. onActivityResult acts only on 1090, so nothing returned
                // from this screen changes the cart.
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", dataArrayList.get(pos).getProduct_id());
                intent.putExtra("position", pos);
                startActivityForResult(intent, 2);
            }

            @Override
            public void AddToCart(int position) {
                // Re-sends the row's product with quantity 1 and its current options. On success
                // AddToCartAsync reloads the whole cart.
                new MealkitMyCartActivity.AddToCartAsync(dataArrayList.get(position)).execute();
            }

            @Override
            public void AddSubstitute(int position) {
                displaySubstituteDialog(position);
            }

            @Override
            public void RemoveToCart(int position, int value) {
                // Action type 1 tells showConfirmDialog to remove the row at this position once
                // the member confirms.
                showConfirmDialog(context, "Do you want to remove item from cart?", position, 1);
            }

            @Override
            public void EditItem(int pos) {
                // Opens the meal-kit editor with the row's meal item id and isEdit set. Request
                // code 1090 is the one onActivityResult handles, so the returned options and total
                // are written back into this row.
                Intent intent = new Intent(context, MealKitProductDetailsActivity.class);
                intent.putExtra("productId", dataArrayList.get(pos).getProduct_id());
                intent.putExtra("mealItemId", dataArrayList.get(pos).getMeal_item_id());
                intent.putExtra("position", pos);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, 1090);
            }

            @Override
            public void AddNote(int pos, String text) {

            }
        });

        cartList = findViewById(R.id.cartList);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        cartList.setLayoutManager(linearLayoutManager);
        // The list, totals panel and clear button stay hidden until GetMyCartListAsync finds at
        // least one item, so an empty or failed load shows no totals.
        cartList.setVisibility(View.GONE);
        relTotalItemDetails.setVisibility(View.GONE);
        txtClearCart.setVisibility(View.GONE);
        // Only the store lookup starts here. The cart request is issued from its onSuccess, so a
        // failed store lookup leaves the cart hidden.
        new GetClientStoreAsync().execute();


        // Hides the totals panel while the soft keyboard is up and shows it again when the
        // keyboard closes.
        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    relTotalItemDetails.setVisibility(View.GONE);
                } else {
                    relTotalItemDetails.setVisibility(View.VISIBLE);
                }
            }
        });
        // Must run after the setter above. It passes the current field value, and a null here
        // would fail on the first keyboard change.
        setKeyboardListener(onKeyboardVisibilityListener);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.imgBack:
                ((Activity) context).finish();
                break;
            case R.id.relCheckoutContainer:
                // Checkout only starts the time-slot screen and passes no cart data in the intent.
                startActivity(new Intent(context, MealKitTimeSlotActivity.class));
                break;
            case R.id.txtClearCart:
                // Position -1 is a placeholder because clearing targets no row. Action type 2
                // selects ClearCartAsync.
                showConfirmDialog(context, "Are you sure you want to clear list?", -1, 2);
                break;
        }
    }

    /**
     * Builds a dimmed, non-cancelable confirmation dialog showing message. Save dismisses it and
     * then, for ActionType 1, removes the row at adapterposition, or for 2 clears the cart. Any
     * other value only closes the dialog, as Cancel always does.
     */
    public void showConfirmDialog(Context context, String message, int adapterposition, int ActionType) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        // The entry animation is set on the window attributes before they are read again for the
        // 0.2 dim amount, so both settings end up in the same attributes object.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Non-cancelable, so back presses and outside taps cannot close it and only the two
        // buttons can.
        dialog.setCancelable(false);

        TextView btnSave = (TextView) dialog.findViewById(R.id.btnSave);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);

        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (ActionType == 1) {
                    int itemPos = adapterposition;
                    // The meal item id is read when Save is tapped, not when the dialog opens, so
                    // adapterposition must still be a valid index into dataArrayList at that time.
                    String mealitemId = dataArrayList.get(adapterposition).getMeal_item_id();
                    new RemoveCartAsync(itemPos, mealitemId).execute();
                } else if (ActionType == 2) {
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
        /*
         * Show dialog if activity is not in finishing state
         */
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Opens a non-cancelable dialog that lists the value names of the row's first custom select
     * option group. Tapping Cancel or any entry dismisses it.
     */
    public void displaySubstituteDialog(int adapterPosition) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.dialog_substitute_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);

        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        ListView listView = dialog.findViewById(R.id.listView);

        ArrayList<String> getTitle = new ArrayList<>();
        // Requires the row to have at least one entry in custom_options_select, and only the
        // values of the first group (index 0) are listed. For example, a first group with values
        // "Rice" and "Quinoa" gives two list rows in that order.
        for (int i = 0; i < dataArrayList.get(adapterPosition).getCustom_options_select().get(0).getValues().size(); i++) {
            String substituteProductName = dataArrayList.get(adapterPosition).getCustom_options_select().get(0).getValues().get(i).getValue();
            getTitle.add(substituteProductName);
        }


        // Resolves the same view as txtDialogMessage, so the title is simply set to "Select
        // Substitute".
        TextView txtDialogMessage2 = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        txtDialogMessage2.setText("Select Substitute");
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The raw ArrayAdapter shows each name with the platform's one-line text row layout.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, getTitle);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                dialog.dismiss();
            }
        });
        /*
         * Show dialog if activity is not in finishing state
         */
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Stores the row callback that GetMyCartListAsync later passes into the adapter.
     */
    public void setOnItemClickListener(onItemClickListener clickListener) {
        onItemClickListener = clickListener;
    }


    /**
     * Only stores the callback. It takes effect when setKeyboardListener is called with it.
     */
    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        this.onKeyboardVisibilityListener = onKeyboardVisibilityListener;
    }


    /**
     * Infers keyboard visibility from layout changes rather than from an input-method event. On
     * every global layout of the content root it compares the root height with the visible window
     * frame and reports to listener only when the open or closed state flips.
     */
    public final void setKeyboardListener(final MealkitMyCartActivity.OnKeyboardVisibilityListener listener) {
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int DefaultKeyboardDP = 100;
            // The threshold is 100 dp, or 148 dp on Lollipop and later. At a density of 3.0 that
            // is 148 × 3 = 444 px.
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect visibleDisplayFrame = new Rect();
            // Starts false, so layout passes while the keyboard stays closed are ignored and the
            // first report is always an opening.
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // 1. Convert the estimated keyboard height from dp to pixels according to the screen density
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        EstimatedKeyboardDP,
                        activityRootView.getResources().getDisplayMetrics());

                // 2. Determine the keyboard height by calculating the display crop between the visible app height and the bottom of the root view
                activityRootView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
                // Worked example: a root 2400 px tall with a visible frame from 0 to 1500 gives
                // 2400 − 1500 = 900 px. That is at least 444 px, so the keyboard counts as open.
                int heightDiff = activityRootView.getRootView().getHeight() - (visibleDisplayFrame.bottom - visibleDisplayFrame.top);

                // 3. Determine keyboard visibility state
                boolean isOpen = heightDiff >= estimatedKeyboardHeight;
                if (isOpen == wasOpened) {
                    // Ignore global layout change if there is no change in the keyboard state
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                // 4. Notify the registered listener about keyboard visibility changes
                wasOpened = isOpen;
                // The listener runs on every real transition, so the totals panel toggles once per
                // open and once per close.
                listener.onVisibilityChanged(isOpen);
            }
        });
    }

    /**
     * Row actions sent by the adapter. Each position is an index into dataArrayList at the time of
     * the tap.
     */
    public interface onItemClickListener {
        void onItemClickDetailList(int position);

        void AddToCart(int position);

        void AddSubstitute(int position);

        void RemoveToCart(int position, int value);

        void EditItem(int position);

        void AddNote(int pos, String value);
    }

    /**
     * Receives true when the keyboard opens and false when it closes.
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Handles only the editor's result, where both the request and result codes are 1090. The row
     * at the returned position takes the edited option list and the new total, then subtotals and
     * groupings are rebuilt and only that row is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1090 && resultCode == 1090) {
            // If the position extra is missing, the -1 default skips the update entirely.
            int itemPosition = data.getIntExtra("position", -1);
            String customerSelectedOption = data.getStringExtra("customerSelectedList");
            String itemTotal = data.getStringExtra("itemTotal");

            if (itemPosition!=-1){
                Gson gson = new Gson();
                // A TypeToken keeps the generic element type, so Gson builds Custom_options_arr
                // objects rather than generic maps.
                Type type = new TypeToken<ArrayList<ResponseMealKitGetCart.Custom_options_arr>>(){}.getType();
                ArrayList<ResponseMealKitGetCart.Custom_options_arr> sectionList = gson.fromJson(customerSelectedOption, type);

                dataArrayList.get(itemPosition).setCustom_options_arr(sectionList);
                dataArrayList.get(itemPosition).setFinal_price(itemTotal);
                // final_price and row_total both take the returned total.
                // handleCustomUserSelectedOption sums row_total, so the header subtotal follows
                // the edit.
                dataArrayList.get(itemPosition).setRow_total(itemTotal);
                // Regrouping has to happen before notifyItemChanged so that the rebound row sees
                // its new grouped options.
                handleCustomUserSelectedOption();
                myCartListAdapter.notifyItemChanged(itemPosition);
            }
        }
    }


    /**
     * Fetches the details of the member's store. On success it saves the store name and details to
     * preferences, writes the pickup address and then starts the cart load. On failure it only
     * shows an error.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetAOGStoreDetails> {
        RequestGetStoreDetails requestGetStoreDetails;
        Dialog progressbarfull;

        public GetClientStoreAsync() {
            requestGetStoreDetails = new RequestGetStoreDetails();
            requestGetStoreDetails.setRsa_client_id(getString(R.string.client_id));
            // The store id comes from the saved user, so PrefUtils.getUser must return a user when
            // this constructor runs.
            requestGetStoreDetails.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetStoreDetails.setDevice_type(Utility.device_type);
            requestGetStoreDetails.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A full-screen progress dialog that cannot be cancelled blocks input until onSuccess
            // or onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // The dialog is dismissed and nulled inside a try that swallows exceptions and errors,
            // so a failed dismissal cannot stop the error message that follows.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
            // Utility.showError can return null, and in that case no alert is shown.
            String error = Utility.showError(e, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
            }
        }

        @Override
        public void onSuccess(ResponseGetAOGStoreDetails response) {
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
            // Status is compared case-insensitively. A non-success reply shows the server message,
            // except when the message is "No new orders available."
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null) {
                    PrefUtils.setPrefStoreName(context, response.getData().getClientStoreName());
                    PrefUtils.setStoreDetails(context, response.getData());
                }
                // With a non-empty second address line the text reads "line1, city, line2 - zip".
                // Otherwise it reads "line1, city - zip", for example "Pickup Location:" followed
                // by "10 Main St, Springfield - 12345" on the next line.
                if (response.getData() != null && response.getData().getAddressLine2() != null && !response.getData().getAddressLine2().equalsIgnoreCase("")) {
                    txtPickupLocation.setText("Pickup Location: \n" + response.getData().getAddressLine1() + ", " + response.getData().getCity() + ", " + response.getData().getAddressLine2() + " - " + response.getData().getZipCode());
                } else if (response.getData() != null) {
                    txtPickupLocation.setText("Pickup Location: \n" + response.getData().getAddressLine1() + ", " + response.getData().getCity() + " - " + response.getData().getZipCode());
                }
                // The cart request is chained here, so it runs only after a successful store
                // lookup.
                new GetMyCartListAsync().execute();
            } else {
                try {
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available."))
                        AlertUtil.showInfoDialog(context, response.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Loads the member's meal-kit cart. It rebuilds dataArrayList, cartId, the global item count,
     * the option groupings and the adapter, and shows or hides the cart views depending on whether
     * any items came back.
     */
    public class GetMyCartListAsync extends BaseRestAsyncTask<Void, ResponseMealKitGetCart> {
        RequestMyCart requestMyCart;
        Dialog progressbarfull;
        boolean isInBackgroundAPI;

        public GetMyCartListAsync() {
            requestMyCart = new RequestMyCart();
            // The store id and member number are read from the saved user when the task is
            // constructed, not when it executes.
            requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyCart.setRsa_client_id(getString(R.string.client_id));
            requestMyCart.setDevice_type(Utility.device_type);
            requestMyCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseMealKitGetCart> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogGetMealkitCart(requestMyCart);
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
                } catch (Error e2) {
                    e2.printStackTrace();
                }
                String error = Utility.showError(e, context);
                if (error != null) {
                    AlertUtil.showInfoDialog(context, error);
                }
            }
        }

        @Override
        public void onSuccess(ResponseMealKitGetCart response) {
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // A fresh list is created even for a failed status, so the earlier rows are dropped
            // from this field whatever the outcome.
            dataArrayList = new ArrayList<>();
            if (response.getStatus().equalsIgnoreCase("success")) {
                // Null data or zero items leaves the list empty, which leads to the hidden-views
                // branch below.
                if (response.getData() != null && response.getData().getItems().size() > 0) {
                    dataArrayList.addAll(response.getData().getItems());
                }

                if (dataArrayList.size() > 0) {
                    // The global count is set from the number of rows, not from item quantities.
                    // cartId is taken from the first row only.
                    Utility.TOTAL_MEALKIT_CART_ITEMS = dataArrayList.size();
                    cartId = dataArrayList.get(0).getMeal_cart_id();
                    cartList.setVisibility(View.VISIBLE);
                    relTotalItemDetails.setVisibility(View.VISIBLE);
                    txtClearCart.setVisibility(View.VISIBLE);
                    // Runs before the adapter is built, so every row already has its grouped
                    // selections and the header shows the new subtotal and count.
                    handleCustomUserSelectedOption();
                    // A new adapter is created on every load instead of notifying the old one, so
                    // the whole list is rebound.
                    myCartListAdapter = new MyMealKitCartListAdapter(context, dataArrayList, onItemClickListener);
                    cartList.setAdapter(myCartListAdapter);
                } else {
                    cartList.setVisibility(View.GONE);
                    relTotalItemDetails.setVisibility(View.GONE);
                }
            } else {
                try {
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available."))
                        AlertUtil.showInfoDialog(context, response.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Recomputes itemSubTotal as the sum of every row's row_total. For each row it also groups the
     * flat custom_options_arr by option_id into SelectedUserCustomOption entries, each holding its
     * own selections, and then writes the subtotal and item count into the header.
     */
    public void handleCustomUserSelectedOption() {
        itemSubTotal = 0;
        for (int u = 0; u < dataArrayList.size(); u++) {
            // Each row_total goes through Utility.convertDecimalFormat and then
            // Double.parseDouble, and a result that does not parse throws NumberFormatException.
            itemSubTotal = itemSubTotal + Double.parseDouble(Utility.convertDecimalFormat(dataArrayList.get(u).getRow_total()));
            ArrayList<ResponseMealKitGetCart.SelectedUserCustomOption> list = new ArrayList<>();
            for (int i = 0; i < dataArrayList.get(u).getCustom_options_arr().size(); i++) {
                ResponseMealKitGetCart.Custom_options_arr customOptionsArr = dataArrayList.get(u).getCustom_options_arr().get(i);


                // Inner classes of ResponseMealKitGetCart are not static, so an enclosing instance
                // is created only to construct them.
                ResponseMealKitGetCart responseMealKitGetCart = new ResponseMealKitGetCart();
                ResponseMealKitGetCart.SelectedUserCustomOption selectedUserCustomOption = responseMealKitGetCart.new SelectedUserCustomOption();
                selectedUserCustomOption.setOption_id(customOptionsArr.getOption_id());

                // The probe object carries only option_id, so an existing group is found only if
                // SelectedUserCustomOption's equals matches on that field.
                int index = list.indexOf(selectedUserCustomOption);
                ResponseMealKitGetCart.SelectedOptionsArrByGroup selectedOptionsArrByGroup = responseMealKitGetCart.new SelectedOptionsArrByGroup();
                selectedOptionsArrByGroup.setId(customOptionsArr.getId());
                selectedOptionsArrByGroup.setLabel(customOptionsArr.getLabel());
                selectedOptionsArrByGroup.setOption_id(customOptionsArr.getOption_id());
                selectedOptionsArrByGroup.setPrice(customOptionsArr.getPrice());
                selectedOptionsArrByGroup.setValue(customOptionsArr.getValue());

                // Example: options A and B with option_id 5 and C with option_id 7 produce two
                // groups, 5 holding [A, B] and 7 holding [C]. Each group's label comes from the
                // first option seen for that id.
                if (index != -1) {
                    list.get(index).getSelectedOptionsArrByGroupArrayList().add(selectedOptionsArrByGroup);
                } else {
                    ResponseMealKitGetCart responseMealKitGetCart1 = new ResponseMealKitGetCart();
                    ResponseMealKitGetCart.SelectedUserCustomOption selectedUserCustomOption1 = responseMealKitGetCart1.new SelectedUserCustomOption();
                    selectedUserCustomOption1.setOption_id(customOptionsArr.getOption_id());
                    selectedUserCustomOption1.setLabel(customOptionsArr.getLabel());

                    ArrayList<ResponseMealKitGetCart.SelectedOptionsArrByGroup> list1 = new ArrayList<>();
                    list1.add(selectedOptionsArrByGroup);
                    selectedUserCustomOption1.setSelectedOptionsArrByGroupArrayList(list1);
                    list.add(selectedUserCustomOption1);
                }
            }
            // The grouped list is rebuilt from scratch and replaces the old one, so repeated calls
            // do not duplicate groups.
            dataArrayList.get(u).setSelectedUserCustomOption(list);
        }

        // The header shows the formatted subtotal, a newline and the row count, for example a
        // subtotal line followed by "(3 Items)".
        txtProductMainTitle.setText(Utility.convertAmtToDecimalFormat(String.valueOf(itemSubTotal)) + "\n(" + dataArrayList.size() + " Items)");
    }


    /**
     * Removes one meal item from the server cart. On success it removes the same row locally,
     * updates the subtotal, count and header and hides the cart views when the last row is gone.
     */
    public class RemoveCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestMealKitRemoveItem requestMealKitRemoveItem;
        int position;
        Dialog progressbarfull;

        /**
         * The position and item id are fixed when the member confirms. cartId is read now, so it
         * must already have been set by a cart load.
         */
        public RemoveCartAsync(int position, String itemId) {
            this.position = position;
            requestMealKitRemoveItem = new RequestMealKitRemoveItem();
            requestMealKitRemoveItem.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMealKitRemoveItem.setRsa_client_id(getString(R.string.client_id));
            requestMealKitRemoveItem.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMealKitRemoveItem.setMeal_item_id(itemId);
            requestMealKitRemoveItem.setMeal_cart_id(cartId);
            requestMealKitRemoveItem.setDevice_type(Utility.device_type);
            requestMealKitRemoveItem.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogRemoveFromMealKitItem(requestMealKitRemoveItem);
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
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
            String error = Utility.showError(e, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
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
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                // The row is removed locally instead of reloading, and the global count is
                // decremented to match.
                Utility.TOTAL_MEALKIT_CART_ITEMS--;
                dataArrayList.remove(position);
                itemSubTotal = 0;
                // Only the subtotal is recomputed here. The remaining rows keep their existing
                // option groupings.
                for (int u = 0; u < dataArrayList.size(); u++) {
                    itemSubTotal = itemSubTotal + Double.parseDouble(Utility.convertDecimalFormat(dataArrayList.get(u).getRow_total()));
                }
                txtProductMainTitle.setText(Utility.convertAmtToDecimalFormat(String.valueOf(itemSubTotal)) + "\n(" + dataArrayList.size() + " Items)");

                // The list is changed first and the adapter is told afterwards, matching
                // RecyclerView's rule that the data set already reflects a removal when it is
                // notified.
                myCartListAdapter.notifyItemRemoved(position);
                if (dataArrayList.size() > 0) {
                    txtClearCart.setVisibility(View.VISIBLE);
                } else {
                    txtClearCart.setVisibility(View.GONE);
                    cartList.setVisibility(View.GONE);
                    relTotalItemDetails.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(response.getMessage())) {
                    AlertUtil.showInfoDialog(context, response.getMessage());
                }
            }
        }
    }

    /**
     * Asks the server to clear the cart identified by cartId. On success it resets the global
     * count, hides the cart views and stores an empty meal-kit cart id in preferences.
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestGetMealKitClearList requestGetMealKitClearList;
        Dialog progressbarfull;

        public ClearCartAsync() {
            requestGetMealKitClearList = new RequestGetMealKitClearList();
            // cartId is captured at construction, so it must be set by an earlier non-empty cart
            // load.
            requestGetMealKitClearList.setMeal_cart_id(cartId);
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogClearMealKitCart(requestGetMealKitClearList);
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
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
            String error = Utility.showError(e, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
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
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                // The count reset and the hidden views make the screen look empty without another
                // cart request.
                Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
                relTotalItemDetails.setVisibility(View.GONE);
                cartList.setVisibility(View.GONE);
                txtClearCart.setVisibility(View.GONE);
                PrefUtils.setPrefMealKitCartId(context, "");
            } else {
                if (!TextUtils.isEmpty(response.getMessage())) {
                    AlertUtil.showInfoDialog(context, response.getMessage());
                }
            }
        }
    }

    /**
     * Adds another unit of an existing cart row to the server cart. The request carries quantity
     * 1, the row's product id, its option list serialized as a JSON string, the summed option
     * price and the row's note. On success the whole cart is reloaded.
     */
    public class AddToCartAsync extends BaseRestAsyncTask<Void, ResponseAddToProductInCart> {
        RequestMealItemAddToCart requestAddToCart;
        Dialog progressbarfull;

        public AddToCartAsync(ResponseMealKitGetCart.Items items) {
            requestAddToCart = new RequestMealItemAddToCart();
            requestAddToCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToCart.setDevice_type(Utility.device_type);
            requestAddToCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToCart.setProduct_id(items.getProduct_id());
            requestAddToCart.setQty("1");
            requestAddToCart.setRsa_client_id(getString(R.string.client_id));
            // The custom_options field is sent as an empty JSON object, while the row's actual
            // choices travel in custom_options_arr.
            requestAddToCart.setCustom_options(new JsonObject());

            Gson gson = new Gson();
            // The serialized options and the price sum below come from the same list, so the
            // options sent and their total price match.
            String customOptions = gson.toJson(items.getCustom_options_arr());
            double finalOptionPrice = 0;
            for (int i = 0; i < items.getCustom_options_arr().size(); i++) {
                // convertDecimalFormat strips every character except digits, dots and minus signs, so
                // "+$1.50" counts as 1.50. Two options priced "$1.50" and "$2.00" send an option
                // price of 3.5 after formatting. Minus signs are kept, so a negative price lowers
                // the total.
                finalOptionPrice = finalOptionPrice + Double.parseDouble(Utility.convertDecimalFormat(items.getCustom_options_arr().get(i).getPrice()));
            }
            // The double sum is turned back into a string with String.valueOf, for example 3.5
            // becomes "3.5", and then formatted again before it is sent.
            requestAddToCart.setOption_price(Utility.convertDecimalFormat(String.valueOf(finalOptionPrice)));
            requestAddToCart.setCustom_options_arr(customOptions);
            requestAddToCart.setItem_note(items.getItem_note());
            requestAddToCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAddToProductInCart> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogMealkitAddToCart(requestAddToCart);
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
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
            String error = Utility.showError(e, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
            }
        }

        @Override
        public void onSuccess(ResponseAddToProductInCart response) {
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
                // The whole cart is reloaded instead of patching the row, so the list, subtotal,
                // count and adapter are all rebuilt from the server response.
                new GetMyCartListAsync().execute();
            } else {
                if (!TextUtils.isEmpty(response.getMessage())) {
                    AlertUtil.showInfoDialog(context, response.getMessage());
                }
            }
        }
    }


}
