/*
 * Shows the meal-kit cart for review before payment and collects the pickup contact details.
 * onCreate reads the stored store details and the shipping extras from the launching intent, then
 * starts GetMyCartListAsync, which fills the summary list and sums the row totals. onResume runs
 * GetAddressListAsync, which sets isAddressAvailable. The continue button checks for a 10-digit
 * contact number and passes the cart id, total, shipping extras, note, contact method and address
 * flag to MealKitChoosePaymentActivity. The contact method is picked in the DisplayActionList
 * dialog, and a global layout listener hides the continue bar while the soft keyboard appears to
 * be open.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.MealkitOrderSummaryListAdapter;
import com.rsa.rsagroceryshop.adapter.StateNameListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class MealKitOrderReviewActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ImageView imgBack;
    ArrayList<ResponseMealKitGetCart.Items> dataArrayList;
    /**
     * Despite its name, this holds the money total: the sum of all row totals from the last
     * successful cart load, sent on as totalOrderAmount.
     */
    double totalItems;
    /**
     * Taken from the first cart item after a successful load; it stays null until a non-empty cart
     * arrives.
     */
    String mealCartId;
    RecyclerView orderSummaryList;
    ResponseGetAOGStoreDetails.Data storeData;
    TextView txtAction, txtPickupLocation, txtItemsTotal;
    EditText edtContactNo, edtNotes;
    RelativeLayout relContinueContainer, relContinue, relActionContainer, relBackContainer;
    LinearLayout linOrderReviewSummary;
    /**
     * Rebuilt on each tap of the action container and read by DisplayActionList, both for the
     * adapter and for mapping the clicked position back to text.
     */
    ArrayList<String> actionTypeList;
    /**
     * Request code passed to startActivityForResult when opening the payment screen.
     */
    public static int REQUEST_ADDRESS = 210;
    /**
     * Copied from the launching intent in initilaizeUI and forwarded unchanged to the payment
     * screen; each is null if the extra was not supplied.
     */
    String shipping_day, shipping_date, shipping_time, shipping_method, shipping_timing_method;
    /**
     * Starts true and is only changed by GetAddressListAsync.onSuccess; its value at the moment of
     * the continue tap is what the payment screen receives.
     */
    boolean isAddressAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_order_review);
        initilaizeUI();
    }

    /**
     * context is assigned first because PrefUtils, the async task constructors and the dialogs all
     * read it.
     */
    private void initilaizeUI() {
        context = this;
        // The stored store details are dereferenced right below, so a store must already be saved
        // in preferences before this screen opens.
        storeData = PrefUtils.getStoreDetails(context);
        shipping_day = getIntent().getStringExtra("shipping_day");
        shipping_date = getIntent().getStringExtra("shipping_date");
        shipping_time = getIntent().getStringExtra("shipping_time");
        shipping_method = getIntent().getStringExtra("shipping_method");
        shipping_timing_method = getIntent().getStringExtra("shipping_timing_method");

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        relContinueContainer = (RelativeLayout) findViewById(R.id.relContinueContainer);
        relContinue = (RelativeLayout) findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);

        linOrderReviewSummary = (LinearLayout) findViewById(R.id.linOrderReviewSummary);
        // The summary stays hidden until the cart request returns a success status.
        linOrderReviewSummary.setVisibility(View.GONE);

        relBackContainer = (RelativeLayout) findViewById(R.id.relBackContainer);
        relBackContainer.setOnClickListener(this);

        txtAction = (TextView) findViewById(R.id.txtAction);
        txtPickupLocation = (TextView) findViewById(R.id.txtPickupLocation);
        // addressLine2 is placed between city and zip only when it is non-empty, e.g. "12 Main St,
        // Springfield, Suite 4 - 12345" versus "12 Main St, Springfield - 12345".
        if (storeData.getAddressLine2() != null && !storeData.getAddressLine2().equalsIgnoreCase("")) {
            txtPickupLocation.setText("Pickup Location: \n" + storeData.getAddressLine1() + ", " + storeData.getCity() + ", " + storeData.getAddressLine2() + " - " + storeData.getZipCode());
        } else {
            txtPickupLocation.setText("Pickup Location: \n" + storeData.getAddressLine1() + ", " + storeData.getCity() + " - " + storeData.getZipCode());
        }

        edtNotes = (EditText) findViewById(R.id.edtNotes);
        txtItemsTotal = (TextView) findViewById(R.id.txtItemsTotal);
        edtContactNo = (EditText) findViewById(R.id.edtContactNo);

        relActionContainer = (RelativeLayout) findViewById(R.id.relActionContainer);
        relActionContainer.setOnClickListener(this);

        // ----bind list adapter-----
        orderSummaryList = (RecyclerView) findViewById(R.id.orderSummaryList);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(context);
        // The list uses WrapContentLinearLayoutManager as its layout manager.
        orderSummaryList.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // Started last among the view lookups because its callbacks write to
        // linOrderReviewSummary, orderSummaryList and txtItemsTotal.
        new GetMyCartListAsync().execute();

        // The listener must be stored before setKeyboardListener is called, because that call
        // passes the stored field, and a null field would fail on the first visibility change.
        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    relContinueContainer.setVisibility(View.GONE);
                } else {
                    relContinueContainer.setVisibility(View.VISIBLE);
                }

            }
        });
        setKeyboardListener(onKeyboardVisibilityListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first launch and again on every return to this screen, so the
        // address flag is refreshed before each continue tap.
        new GetAddressListAsync("").execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relContinue:
                // The two checks run in order: empty input gets its own message, and only
                // non-empty input reaches the length check.
                if (TextUtils.isEmpty(edtContactNo.getText().toString())) {
                    edtContactNo.setError("Please enter contact number.");
                    edtContactNo.requestFocus();
                } else if (edtContactNo.length() != 10) {
                    edtContactNo.setError("Please enter 10 digit contact no.");
                    edtContactNo.requestFocus();
                } else {
                    Intent iPayment = new Intent(context, MealKitChoosePaymentActivity.class);
                    iPayment.putExtra("mealCartId", mealCartId);
                    // The summed total is turned into a string and run through
                    // Utility.convertDecimalFormat before being sent.
                    iPayment.putExtra("totalOrderAmount", Utility.convertDecimalFormat(String.valueOf(totalItems)));
                    // The item count is the number of cart rows, not the sum of quantities; it
                    // reads dataArrayList, which is set only after a successful cart load.
                    iPayment.putExtra("totalItems", dataArrayList.size());
                    iPayment.putExtra("shipping_day", shipping_day);
                    iPayment.putExtra("shipping_date", shipping_date);
                    iPayment.putExtra("shipping_time", shipping_time);
                    iPayment.putExtra("shipping_method", shipping_method);
                    iPayment.putExtra("shipping_timing_method", shipping_timing_method);
                    // A blank note is sent as an empty string, so the extra is present either way.
                    if (TextUtils.isEmpty(edtNotes.getText().toString())) {
                        iPayment.putExtra("orderNote", "");
                    } else {
                        iPayment.putExtra("orderNote", edtNotes.getText().toString());
                    }

                    iPayment.putExtra("orderPreferMobileNo", edtContactNo.getText().toString());
                    // Only the exact text "Call Me" maps to call_me; any other text in txtAction,
                    // including whatever the layout shows before a choice, maps to text_me.
                    if (txtAction.getText().toString().equals("Call Me")) {
                        iPayment.putExtra("contactMethod", "call_me");
                    } else {
                        iPayment.putExtra("contactMethod", "text_me");
                    }
                    iPayment.putExtra("from", "");
                    iPayment.putExtra("isAddressAvailable", isAddressAvailable);
                    startActivityForResult(iPayment, REQUEST_ADDRESS);
                }
                break;
            case R.id.relActionContainer:
                // Both choices are rebuilt on every tap, so DisplayActionList always sees exactly
                // these two entries in this order.
                actionTypeList = new ArrayList<>();
                actionTypeList.add("Call Me");
                actionTypeList.add("Text Me");
                DisplayActionList();
                break;
            case R.id.relBackContainer:
                onBackPressed();
                break;
        }
    }

    /**
     * Loads the member's meal-kit cart from the API off the main thread, showing a blocking
     * progress dialog until onSuccess or onFailure runs.
     */
    public class GetMyCartListAsync extends BaseRestAsyncTask<Void, ResponseMealKitGetCart> {
        Dialog progressbarfull;
        RequestMyCart requestMyCart;

        /**
         * The request is built in the constructor, so it runs on the thread that creates the task
         * and reads the saved user from preferences there.
         */
        public GetMyCartListAsync() {
            requestMyCart = new RequestMyCart();
            requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyCart.setRsa_client_id(getString(R.string.client_id));
            requestMyCart.setDevice_type(Utility.device_type);
            requestMyCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, transparent and undimmed, so the user cannot act on the screen until
            // a callback dismisses it.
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
                } catch (final IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (final Exception e1) {
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }

                // Utility.showError returns the text to display; a null result means no alert is
                // shown.
                String errorMsg = Utility.showError(e, context);
                if (errorMsg != null) {
                    AlertUtil.showInfoDialog(context, errorMsg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseMealKitGetCart resultData) {
            // The reference is cleared after dismissing so the dialog is not dismissed a second
            // time.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (final Exception e) {
                    e.printStackTrace();

                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            // The status is compared case-insensitively; any other status goes to the message
            // branch.
            if (resultData.getStatus().equalsIgnoreCase("success")) {
                linOrderReviewSummary.setVisibility(View.VISIBLE);
                dataArrayList = new ArrayList<>();
                if (resultData.getData() != null && resultData.getData().getItems().size() > 0) {
                    dataArrayList.addAll(resultData.getData().getItems());
                }
                // With an empty cart the summary stays visible but no adapter is set and
                // mealCartId keeps its previous value.
                if (dataArrayList.size() > 0) {
                    mealCartId = dataArrayList.get(0).getMeal_cart_id();
                    MealkitOrderSummaryListAdapter adapter = new MealkitOrderSummaryListAdapter(context, dataArrayList);
                    orderSummaryList.setAdapter(adapter);
                }
                // Reset before summing so reloading the cart does not add onto an earlier total.
                totalItems = 0;
                for (int i = 0; i < dataArrayList.size(); i++) {
                    // Each row total is normalized through Utility.convertDecimalFormat and parsed
                    // back; if the normalized rows are 4.50 and 3.25, totalItems ends at 7.75.
                    totalItems += Double.parseDouble(Utility.convertDecimalFormat(dataArrayList.get(i).getRow_total()));
                }
                txtItemsTotal.setText(Utility.convertAmtToDecimalFormat(String.valueOf(totalItems)));
            } else {
                try {
                    // A missing message, or the message "No new orders available." in any letter
                    // case, produces no alert.
                    if (resultData.getMessage() != null && !resultData.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, resultData.getMessage());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();

                }
            }
        }

        @Override
        protected Result<ResponseMealKitGetCart> doInBackground(Void... params) {
            PetesFreshApiService apiService = PetesFreshApiService.getInstance();
            return apiService.AogGetMealkitCart(requestMyCart);
        }
    }

    /**
     * Fetches the member's saved addresses and records in isAddressAvailable whether the account
     * can be treated as having a billing address.
     */
    public class GetAddressListAsync extends BaseRestAsyncTask<Void, ResponseGetAddressList> {
        Dialog progressbarfull;
        String status;
        RequestGetAddressList requestGetAddressList;
        boolean isInBackgroundAPI;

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
                } catch (final IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (final Exception e1) {
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }

                Utility.showError(e, context);
            }
        }

        @Override
        public void onSuccess(ResponseGetAddressList resultData) {
            // The dialog is dismissed here only when isInBackgroundAPI is false.
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (final Exception e) {
                    e.printStackTrace();

                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            // On success, any entry whose status equals billing, ignoring case, sets the flag to
            // true; a non-success status sets it to false.
            if (resultData.getStatus().equalsIgnoreCase("success")) {
                for (int i = 0; i < resultData.getData().size(); i++) {
                    if (resultData.getData().get(i).getStatus().equalsIgnoreCase("billing")) {
                        isAddressAvailable = true;
                    }
                }
            } else {
                isAddressAvailable = false;
            }

        }

        @Override
        protected Result<ResponseGetAddressList> doInBackground(Void... params) {
            PetesFreshApiService apiService = PetesFreshApiService.getInstance();
            return apiService.aogCustomerAddressList(requestGetAddressList);
        }
    }

    /**
     * Shows a dialog listing actionTypeList, so the caller must fill that list first; choosing an
     * entry writes its text into txtAction, which onClick later maps to the contact method.
     */
    public void DisplayActionList() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        WindowManager.LayoutParams lpp = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog to 20 percent.
        lpp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lpp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtMessage.setText("Select contact method");
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtDialogCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        // The fourth argument selects the adapter's mode; the second argument is passed as null.
        listView.setAdapter(new StateNameListAdapter(context, null, actionTypeList, 2));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The chosen text is copied straight into txtAction, so the list text must match
                // the "Call Me" check in onClick.
                txtAction.setText(actionTypeList.get(position));
            }
        });

        // Showing a dialog for a finishing activity is skipped to avoid attaching a window to an
        // activity that is going away.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows a message that can only be closed with OK; OK finishes the given activity and starts a
     * fresh task at LoginActivity for the session-expired message, or at HomeActivity for any
     * other message.
     */
    public void showInfoDialogWithFinishActivity(final Context context, final String msgCode) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lpp = dialog.getWindow().getAttributes();
        lpp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lpp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Not cancelable, so back presses and outside touches cannot bypass the OK handler and its
        // navigation.
        dialog.setCancelable(false);
        TextView txtOkButton = (TextView) dialog.findViewById(R.id.btnOk);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);

        txtMessage.setText(msgCode);

        txtOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Matched ignoring case against the full session-expired text; every other message
                // goes to HomeActivity.
                if (msgCode.equalsIgnoreCase("Your session has expired. Please login again.")) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK replaces the whole back stack, so the user
                    // cannot go back into this flow.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
        });
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Holds the listener that initilaizeUI passes to setKeyboardListener.
     */
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;

    // Get notified of keyboard visibility change by setting this variable.
    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        this.onKeyboardVisibilityListener = onKeyboardVisibilityListener;
    }

    /**
     * Guesses keyboard visibility from how much of the root view the visible window frame leaves
     * uncovered, calling the listener only when the guess changes.
     */
    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Declared in the anonymous class but not read by onGlobalLayout.
            private final int DefaultKeyboardDP = 100;
            // On Lollipop and later, add the height of the button bar (48dp).
            private final int EstimatedKeyboardDP = 100 + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            // Reused on every layout pass instead of allocating a new Rect each time.
            private final Rect r = new Rect();
            // Starts false, so layout passes with the keyboard hidden are ignored until it first
            // opens.
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // Convert the dp to pixels.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        EstimatedKeyboardDP,
                        activityRootView.getResources().getDisplayMetrics());

                // Conclude whether the keyboard is shown or not.
                activityRootView.getWindowVisibleDisplayFrame(r);
                // At density 2.0 on Lollipop or later the threshold is 148dp, or 296px; a 1920px
                // root with a 1200px visible frame gives a 720px difference, so the keyboard
                // counts as shown.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Global layout fires often, so only actual transitions are reported.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                wasOpened = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }

    /**
     * Callback with the new visibility, called only from setKeyboardListener's layout listener
     * when the estimated state changes.
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
