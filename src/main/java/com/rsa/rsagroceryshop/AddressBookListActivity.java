/*
 * Loads the signed-in customer's saved addresses from the API, splits them into billing and
 * shipping lists shown in two RecyclerViews, and lets the user add, edit or delete entries. Setup
 * reads the intent extras, binds views, installs one shared item listener and starts
 * GetAddressListAsync. The adapters call that listener back with a position and a type (1 for
 * billing, anything else for shipping), and the position indexes billingList or shippingList.
 * Adding or editing opens AddNewAddress with request code 2, and its result code decides whether
 * the list is reloaded or the screen closes. Deleting goes through a confirmation dialog and
 * deleteAddressAsync, which removes the row locally on success.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.AddressListAdapter;
import com.rsa.rsagroceryshop.adapter.AddressListShippingAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.RequestDeleteAddress;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAddNewAddress;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Implements View.OnClickListener so one onClick handles both the back arrow and the
 * add-new-address row.
 */
public class AddressBookListActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TRANSACTION_TYPE = "authOnlyTransaction";
    boolean isAddressAvailable = true;
    String paymentType;
    String cartId;
    String shipping_method = "";
    String mDataDescriptor;
    String mDataValue;
    Context context;
    String shipping_method_data, shipping_time, shipping_date, shipping_day;
    ImageView imgBack, imgBasket;
    String shipping_address_id;
    TextView lblAction;
    ResponseAOGPlaceOrder.Data responseAOGPlaceOrderData;
    AddressListAdapter getAddressListAdapter;
    AddressListShippingAdapter getAddressListShippingAdapter;
    /**
     * allList keeps the whole last response, while billingList and shippingList hold its
     * partition; both adapters show these lists, so callback positions only stay valid while the
     * lists match what the adapters display.
     */
    ArrayList<ResponseGetAddressList.Data> allList;
    ArrayList<ResponseGetAddressList.Data> billingList;
    ArrayList<ResponseGetAddressList.Data> shippingList;
    RecyclerView recAddressList, recShippingList;
    RequestAOGPlaceOrder requestAOGPlaceOrder;

    LinearLayout linDeliveryContainer, linShippingContainer;
    RelativeLayout relAddNewAddressContainer;
    /**
     * The same listener goes to both adapters; it must be assigned before the first load builds
     * them, which initilaizeUI does by setting it before starting the task.
     */
    onItemClickListener onItemClickListener;

    /**
     * Compared case-insensitively with each address's status; a match puts the address in
     * billingList and anything else goes to shippingList.
     */
    String Billing = "Billing";


    String billing_address_id;
    /**
     * When non-empty, any address whose id equals this value is flagged selected while the lists
     * are rebuilt.
     */
    String selectedAddressId;
    String selectedBillingAddId;
    /**
     * The type argument tells the activity which list the position refers to: 1 for billingList,
     * any other value for shippingList.
     */
    public interface onItemClickListener {
        void editAddress(int position, int type);;
        void deleteAddress(int position, int type);
    }

    String billingAddress;
    String billingCity;
    String billingState;
    String billingZip;
    String billingCountry;
    String orderId;
    String transactionId;
    String cardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        initilaizeUI();
    }



    private void initilaizeUI() {
        context = this;
        // Defaults to false when the caller sent no such extra.
        isAddressAvailable = getIntent().getBooleanExtra("isAddressAvailable",false);
        paymentType = getIntent().getStringExtra("paymentType");
        shipping_method_data = getIntent().getStringExtra("shipping_method_data");
        cartId = getIntent().getStringExtra("cartId");
        // Compared with "delivery" later to decide whether a missing shipping address or a missing
        // billing address is reported first.
        shipping_method = getIntent().getStringExtra("shipping_method");
        shipping_day = getIntent().getStringExtra("shipping_day");
        shipping_date = getIntent().getStringExtra("shipping_date");
        shipping_time = getIntent().getStringExtra("shipping_time");

        billingAddress = getIntent().getStringExtra("billingAddress");
        billingCity = getIntent().getStringExtra("billingCity");
        billingState = getIntent().getStringExtra("billingState");
        billingZip = getIntent().getStringExtra("billingZip");
        billingCountry = getIntent().getStringExtra("billingCountry");

        billing_address_id = getIntent().getStringExtra("billing_address_id");
        shipping_address_id = getIntent().getStringExtra("shipping_address_id");

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        lblAction = findViewById(R.id.lblAction);
        imgBasket = findViewById(R.id.imgBasket);

        linDeliveryContainer = findViewById(R.id.linDeliveryContainer);
        linShippingContainer = findViewById(R.id.linShippingContainer);
        // Both sections start hidden and are shown by the list load only when their list has
        // entries.
        linDeliveryContainer.setVisibility(View.GONE);
        linShippingContainer.setVisibility(View.GONE);

        recShippingList = findViewById(R.id.recShippingList);
        recShippingList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so this RecyclerView does not run its own nested scroll and its
        // parent handles scrolling.
        recShippingList.setNestedScrollingEnabled(false);

        relAddNewAddressContainer = findViewById(R.id.relAddNewAddressContainer);
        relAddNewAddressContainer.setOnClickListener(this);

        recAddressList = findViewById(R.id.recAddressList);
        recAddressList.setLayoutManager(new LinearLayoutManager(this));
        recAddressList.setNestedScrollingEnabled(false);

        // Edit and delete taps from both adapters arrive here, and type picks the list to read
        // from.
        setOnItemClickListener(new onItemClickListener() {
            @Override
            public void editAddress(int position, int type) {
                if (type == 1) {
                    Intent addAddresIntent = new Intent(context, AddNewAddress.class);
                    addAddresIntent.putExtra("edit", true);
                    addAddresIntent.putExtra("from", "profile");
                    // The tapped address object goes to AddNewAddress as the "response" extra,
                    // with "edit" true, so that screen opens in edit mode for this entry.
                    addAddresIntent.putExtra("response", billingList.get(position));
                    addAddresIntent.putExtra("type", 1);
                    // Request code 2 is what onActivityResult checks to reload or close this
                    // screen.
                    startActivityForResult(addAddresIntent, 2);
                } else {
                    Intent addAddresIntent = new Intent(context, AddNewAddress.class);
                    addAddresIntent.putExtra("edit", true);
                    addAddresIntent.putExtra("from", "profile");
                    addAddresIntent.putExtra("response", shippingList.get(position));
                    addAddresIntent.putExtra("type", 2);
                    startActivityForResult(addAddresIntent, 2);
                }
            }

            @Override
            public void deleteAddress(int position, int type) {

                // Deletion is never sent directly; the user must confirm first.
                showConfirmDialog(context, "Do you want to remove address?", position, type);

            }
        });

        // The first load sends an empty status, so no status filter is requested.
        new GetAddressListAsync("").execute();
    }

    /**
     * Builds the non-cancelable confirmation dialog for deletion; the address id is read only when
     * Save is tapped, so position must still index the list at that moment.
     */
    public void showConfirmDialog(Context context, String msg, int position, int type) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog by 20 percent, together with the FLAG_DIM_BEHIND flag
        // added next.
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Not cancelable, so back presses and outside taps are ignored and only the two buttons
        // close it.
        dialog.setCancelable(false);
        final TextView saveButton = dialog.findViewById(R.id.btnSave);
        final TextView cancelButton = dialog.findViewById(R.id.btnCancel);

        TextView message = dialog.findViewById(R.id.txtDialogMessage);
        message.setText(msg);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Type 1 reads from billingList and any other type from shippingList, matching the
                // adapter that raised the callback.
                if (type == 1) {
                    new deleteAddressAsync(billingList.get(position).getAddress_id(), position, type).execute();
                } else {
                    new deleteAddressAsync(shippingList.get(position).getAddress_id(), position, type).execute();
                }

                // The dialog closes right after the task is started, and the task shows its own
                // progress dialog.
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The cast needs context to be an Activity, and the check avoids showing a window for an
        // activity that is already finishing.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();

    }

    /**
     * Reloads the lists after AddNewAddress reports a change, and makes the billing list visible
     * again.
     */
    private void setAddressList() {
        recAddressList.setVisibility(View.VISIBLE);
        new GetAddressListAsync("").execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case is a braced block followed by break, so neither case falls through to the
            // other.
            case R.id.imgBack: {
                onBackPressed();
            }
            break;
            case R.id.relAddNewAddressContainer: {
                // No "edit" extra is set, so AddNewAddress opens to create a new address.
                Intent addAddresIntent = new Intent(context, AddNewAddress.class);
                addAddresIntent.putExtra("from", "profile");
                startActivityForResult(addAddresIntent, 2);
            }
            break;

        }
    }

    /**
     * @desc Show dialog when user doesn't have any address
     */
    private void showNewAddressInfoDialog(final Context context, String msg) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Uses the error layout, which has a single OK button, unlike the confirmation layout with
        // two.
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        final TextView submitButton = dialog.findViewById(R.id.btnOk);
        TextView message = dialog.findViewById(R.id.txtDialogMessage);
        message.setText(msg);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent addAddresIntent = new Intent(context, AddNewAddress.class);
                addAddresIntent.putExtra("from", "profile");
                startActivityForResult(addAddresIntent, 2);
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();

    }

    /**
     * Get user's addresses list
     */
    public class GetAddressListAsync extends BaseRestAsyncTask<Void, ResponseGetAddressList> {
        /**
         * Holds the string passed in, which is also sent as the request's status field.
         */
        String status;
        /**
         * Never set in this class, so it stays false and onSuccess always dismisses the progress
         * dialog.
         */
        boolean isInBackgroundAPI;
        RequestGetAddressList requestGetAddressList;
        Dialog progressbarfull;

        public GetAddressListAsync(String billing_id) {

            this.status = billing_id;
             requestGetAddressList = new RequestGetAddressList();
            // Store id and member number come from the user saved in preferences, so a user must
            // be stored before this runs.
            requestGetAddressList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetAddressList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetAddressList.setRsa_client_id(getString(R.string.client_id));
            requestGetAddressList.setStatus(billing_id);

            requestGetAddressList.setDevice_type(Utility.device_type);
            requestGetAddressList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute on the main thread; it is not cancelable, so the user waits
            // until success or failure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The error dialog is shown only when the progress dialog still existed, and it is
            // nulled after dismissal.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null) {
                    // Code 1 makes the dialog's Try Again button run this address list load again.
                    showConfirmDialogWhileApiError(context, errorMessage, 1);
                }
            }
        }


        @Override
        protected Result<ResponseGetAddressList> doInBackground(Void... params) {
            // Runs off the main thread and returns the Result that BaseRestAsyncTask routes to
            // onSuccess or onFailure.
            return PetesFreshApiService.getInstance().aogCustomerAddressList(requestGetAddressList);
        }

        @Override
        public void onSuccess(ResponseGetAddressList response) {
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

            // Only a status of "success", in any letter case, fills the lists; any other status
            // hides both sections.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null && response.getData().size() > 0) {
                    allList = response.getData();

                    // Fresh lists are built on every non-empty load, so old entries never mix with
                    // new ones; if data is null or empty, the lists keep what an earlier load
                    // stored.
                    billingList = new ArrayList<>();
                    shippingList = new ArrayList<>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        ResponseGetAddressList.Data data = response.getData().get(i);

                        // Both selection ids are checked, so an address can be flagged by either
                        // one.
                        if (!TextUtils.isEmpty(selectedAddressId)){
                            if (data.getAddress_id().equals(selectedAddressId)) {
                                data.setSelected(true);
                            }
                        }
                        if (!TextUtils.isEmpty(selectedBillingAddId)){
                            if (data.getAddress_id().equals(selectedBillingAddId)) {
                                data.setSelected(true);
                            }
                        }
                        // For example, statuses "billing" and "BILLING" both go to billingList,
                        // while "Shipping" or any other text goes to shippingList.
                        if (data.getStatus().equalsIgnoreCase(Billing)) {
                            billingList.add(data);
                        } else {
                            shippingList.add(data);
                        }
                    }
                }
                // The null check covers the case where no load has returned data yet, so the list
                // was never created.
                if (billingList != null && billingList.size() > 0) {

                    linDeliveryContainer.setVisibility(View.VISIBLE);
                    // The adapter is created once and bound to the RecyclerView; later loads pass
                    // the new list to refreshData instead.
                    if (getAddressListAdapter == null) {
                        getAddressListAdapter = new AddressListAdapter(context, billingList, onItemClickListener);
                        recAddressList.setAdapter(getAddressListAdapter);
                    } else {
                        getAddressListAdapter.refreshData(billingList);
                    }

                } else {
                    linDeliveryContainer.setVisibility(View.GONE);
                }

                if (shippingList != null && shippingList.size() > 0) {

                    linShippingContainer.setVisibility(View.VISIBLE);
                    if (getAddressListShippingAdapter == null) {
                        getAddressListShippingAdapter = new AddressListShippingAdapter(context, shippingList, onItemClickListener);
                        recShippingList.setAdapter(getAddressListShippingAdapter);
                    } else {
                        getAddressListShippingAdapter.refreshData(shippingList);
                    }

                } else {
                    linShippingContainer.setVisibility(View.GONE);
                }

            } else {
                try {
                    linDeliveryContainer.setVisibility(View.GONE);
                    linShippingContainer.setVisibility(View.GONE);

                    // Only this exact message, in any letter case, leads to a prompt; other
                    // failure messages show nothing.
                    if (response.getMessage() != null && response.getMessage().equalsIgnoreCase("Customer address data not found.")) {

                        // With shipping_method "delivery" and no shipping list loaded yet, the
                        // user is asked for a shipping address; otherwise a missing billing list
                        // asks for a billing address, and if both lists exist the server message
                        // is shown.
                        if (shipping_method.equals("delivery") && shippingList == null) {
                            showNewAddressInfoDialog(context, "Please add shipping address");
                        } else if (billingList == null) {
                            showNewAddressInfoDialog(context, "Please add billing address");
                        } else {
                            AlertUtil.showInfoDialog(context, response.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the callback that setup passes to both adapters.
     */
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From AddNewAddress, result code 2 reloads the addresses, 3 closes this screen, and
        // anything else is ignored, for example RESULT_CANCELED (0) after a back press.
        if (requestCode == 2 && resultCode == 2) {
            setAddressList();
        } else if (requestCode == 2 && resultCode == 3) {
            finish();
        }
    }

    /**
     * Deletes one address on the server and, on success, removes it at the stored position in the
     * list matching type, without reloading.
     */
    public class deleteAddressAsync extends BaseRestAsyncTask<Void, ResponseAddNewAddress> {
        Dialog progressbarfull;
        int position;
        int type;
        RequestDeleteAddress requestDeleteAddress;
        /**
         * The id is sent to the server, and position and type are kept for updating the local list
         * in onSuccess.
         */
        public deleteAddressAsync(String addId, int position, int type) {
            this.position = position;
            this.type = type;
            requestDeleteAddress = new RequestDeleteAddress();
            requestDeleteAddress.setRsa_client_id(getString(R.string.client_id));
            requestDeleteAddress.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestDeleteAddress.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestDeleteAddress.setDevice_type(Utility.device_type);
            requestDeleteAddress.setVersion(Utility.getAppVersion());
            // String concatenation makes the id a String before it is set on the request.
            requestDeleteAddress.setAddress_id("" + addId);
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

            }
            // Unlike the list task, the error text is shown whether or not the progress dialog was
            // still present, and there is no retry option.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }


        @Override
        protected Result<ResponseAddNewAddress> doInBackground(Void... params) {
            // Sends the delete request off the main thread through the same add/delete endpoint
            // used for addresses.
            return PetesFreshApiService.getInstance().aogCustomerAddressAddDelete(requestDeleteAddress);
        }

        @Override
        public void onSuccess(ResponseAddNewAddress responseModel) {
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
            // Only a success status changes the local lists; the server's answer is not re-read.
            if (responseModel.getStatus().equalsIgnoreCase("success")) {

                if (type == 1) {
                    // For example, deleting position 1 from a three-item billing list leaves two
                    // items that the adapter redraws; when a deletion empties the list, its
                    // section is hidden.
                    billingList.remove(position);
                    if (billingList.size() == 0) {
                        linDeliveryContainer.setVisibility(View.GONE);
                    }
                    getAddressListAdapter.refreshData(billingList);
                } else {
                    shippingList.remove(position);
                    if (shippingList.size() == 0) {
                        linShippingContainer.setVisibility(View.GONE);
                    }
                    getAddressListShippingAdapter.refreshData(shippingList);
                }


            } else {
                try {
                    // Non-success messages are shown, except the exact text "No new orders
                    // available.", in any letter case.
                    if (responseModel.getMessage() != null && !responseModel.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responseModel.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a failure message with Try Again and OK buttons; code picks which request Try Again
     * repeats.
     */
    public void showConfirmDialogWhileApiError(Context context, String msg, final int code) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        final TextView saveButton = dialog.findViewById(R.id.btnSave);

        final TextView cancelButton = dialog.findViewById(R.id.btnCancel);
        // Reuses the confirmation layout but relabels its buttons, so Save means retry and Cancel
        // means just close.
        saveButton.setText("Try Again");
        cancelButton.setText("OK");

        TextView message = dialog.findViewById(R.id.txtDialogMessage);
        message.setText(msg);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Only code 1 has a retry action, which reloads the address list; other codes just
                // close the dialog.
                if (code == 1) {
                    new GetAddressListAsync("").execute();
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();

    }

}
