/*
 * Lets a shopper choose store pickup or home delivery and a time slot for a cart, then opens
 * either the delivery-address screen or the order-review screen with the chosen slot. Start-up
 * reads cart totals and permission flags from the launching Intent, then starts two background
 * requests: one for time slots and one for saved addresses. When the slot request succeeds,
 * handleTimeSlotBaseFlag decides which option rows to show; a tap on a row, real or simulated with
 * performClick, sets shipping_method and rebuilds the list through displayTimeSlotList. Slot taps
 * come back through the onItemClickListener, which keeps at most one slot selected before Continue
 * checks the choice.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.rsa.rsagroceryshop.adapter.DeliveryTimeSlotListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.RequestTimeSlot;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseTimeSlot;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.utils.onItemClickListener;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import retrofit.RetrofitError;

/**
 * Serves as the click handler for its own back button, Continue button and both option rows, so
 * every tap goes through the one switch in onClick.
 */
public class TimeSlotActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ImageView imgBack;
    RelativeLayout relContinueContainer, relContinue;
    TextView txtToolbarTitle;
    RecyclerView recHomeDeliveryList;
    LinearLayout relStorePickup, relHomeDelivery;
    DeliveryTimeSlotListAdapter deliveryTimeSlotListAdapter;
    ImageView radioStorePickup, radioStoreHomeDelivery;
    TextView txtDeliveryDetails;
    onItemClickListener onItemClickListener;
    /**
     * The days now shown in the list, with days that have no slots removed; the adapter and the
     * listener's index pair both refer to this list, not to the raw pickup or delivery list.
     */
    ArrayList<ResponseTimeSlot.Delivery_slots> commonList;
    String storePhoneNo, deliveryMessage, pickupMessage;
    ArrayList<ResponseTimeSlot.Delivery_slots> pickupSlotsArrayList, deliverySlotsArrayList;
    String allowPickup, allowDelivery;
    /**
     * Slot details copied from the selected slot; after a deselect the day, date and time are
     * cleared, but Continue is still blocked by isSlotSelectedAnyOne.
     */
    String selectedShipDay, selectedShipDate, selectedShipTime, shipping_method, shipping_method_data;
    /**
     * Continue's gate for a chosen slot; it is reset on every list rebuild and set again only if a
     * slot is found selected.
     */
    boolean isSlotSelectedAnyOne;
    String cartId;
    /**
     * Each amount defaults to 0.00 when the extra is missing, so a missing minimum never blocks
     * Continue for a non-negative subtotal.
     */
    double itemSubTotal = 0.00, minPickupAmount, minDeliveryAmount;
    /**
     * Starts true and is passed on to the address screen; only the address request can turn it
     * false.
     */
    boolean isAddressAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_slot);
        // All of the setup, including both network requests, runs from this one call, so the slots
        // are fetched again each time the activity is created.
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = TimeSlotActivity.this;
        // The two flags are compared with the strings "1" and "0" in handleTimeSlotBaseFlag, so
        // they must be present in the Intent.
        allowPickup = getIntent().getStringExtra("allowPickup");
        allowDelivery = getIntent().getStringExtra("allowDelivery");
        storePhoneNo = getIntent().getStringExtra("storePhoneNo");
        cartId = getIntent().getStringExtra("cartId");
        itemSubTotal = getIntent().getDoubleExtra("itemSubTotal", 0.00);
        minPickupAmount = getIntent().getDoubleExtra("minPickupAmount", 0.00);
        minDeliveryAmount = getIntent().getDoubleExtra("minDeliveryAmount", 0.00);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        relContinue = findViewById(R.id.relContinue);
        relContinue.setOnClickListener(this);
        relContinueContainer = findViewById(R.id.relContinueContainer);
        recHomeDeliveryList = findViewById(R.id.recHomeDeliveryList);

        // Nested scrolling is off and the list stays hidden until a shipping method is picked.
        recHomeDeliveryList.setLayoutManager(new LinearLayoutManager(this));
        recHomeDeliveryList.setNestedScrollingEnabled(false);
        recHomeDeliveryList.setVisibility(View.GONE);

        txtDeliveryDetails = findViewById(R.id.txtDeliveryDetails);
        txtDeliveryDetails.setVisibility(View.GONE);
        relHomeDelivery = findViewById(R.id.relHomeDelivery);
        relStorePickup = findViewById(R.id.relStorePickup);
        relHomeDelivery.setOnClickListener(this);
        relStorePickup.setOnClickListener(this);
        radioStorePickup = findViewById(R.id.radioStorePickup);
        radioStoreHomeDelivery = findViewById(R.id.radioStoreHomeDelivery);
        // The listener is stored before any adapter exists, because displayTimeSlotList passes the
        // stored field into each new adapter it builds.
        setOnItemClickListener(new onItemClickListener() {
            @Override
            public void selectedTimeSlot(int adapterposition, int position, boolean isSelected, int slotType) {
                // adapterposition picks a day in commonList and position picks a slot within that
                // day's process_slots.
                if (isSelected) {
                    isSlotSelectedAnyOne = true;
                    selectedShipDay = commonList.get(adapterposition).getShipping_day();
                    selectedShipDate = commonList.get(adapterposition).getShipping_date();
                    selectedShipTime = commonList.get(adapterposition).getProcess_slots().get(position).getShipping_time();
                    shipping_method_data = commonList.get(adapterposition).getProcess_slots().get(position).getShipping_method_data();
                } else {
                    isSlotSelectedAnyOne = false;
                    selectedShipDay = "";
                    selectedShipDate = "";
                    selectedShipTime = "";
                }
                // Only the tapped slot keeps its state; every other slot is deselected
                for (int i = 0; i < commonList.size(); i++) {
                    for (int j = 0; j < commonList.get(i).getProcess_slots().size(); j++) {
                        if (i == adapterposition && j == position) {
                            commonList.get(i).getProcess_slots().get(j).setSelected(isSelected);
                        } else {
                            commonList.get(i).getProcess_slots().get(j).setSelected(false);
                        }

                    }
                }

                // The adapter is handed the same list again so it redraws the new selected flags.
                deliveryTimeSlotListAdapter.refreshData(commonList);
            }
        });
        // Both requests start at once, and each shows its own non-cancelable progress dialog.
        new GetTimeSlotListAsync().execute();

        // An empty status string is sent with the request, and only isAddressAvailable depends on
        // the reply.
        new GetAddressListAsync("").execute();
    }

    /**
     * Runs only after a successful slot reply, since it reads deliverySlotsArrayList; when just
     * one method is allowed, performClick selects it at once and fills the list.
     */
    private void handleTimeSlotBaseFlag() {
        // For example, allowDelivery "1" with allowPickup "0" hides pickup and auto-selects
        // delivery; values other than "1" and "0" fall through to the final branch.
        if (allowDelivery.equals("1") && allowPickup.equals("1")) {
            txtToolbarTitle.setText("Choose Store Pickup or Delivery");
            relStorePickup.setVisibility(View.VISIBLE);
            relHomeDelivery.setVisibility(View.VISIBLE);
        } else if (allowDelivery.equals("1") && allowPickup.equals("0")) {
            txtToolbarTitle.setText("Choose Store Delivery");
            relStorePickup.setVisibility(View.GONE);
            relHomeDelivery.setVisibility(View.VISIBLE);
            relHomeDelivery.performClick();
        } else if (allowDelivery.equals("0") && allowPickup.equals("1")) {
            txtToolbarTitle.setText("Choose Store Pickup");
            relStorePickup.setVisibility(View.VISIBLE);
            relHomeDelivery.setVisibility(View.GONE);
            relStorePickup.performClick();
        } else {
            txtToolbarTitle.setText("Choose Store Pickup or Delivery");
            relStorePickup.setVisibility(View.GONE);
            relHomeDelivery.setVisibility(View.GONE);
            txtDeliveryDetails.setVisibility(View.VISIBLE);
            txtDeliveryDetails.setText("Shipping method is not available at this store. Please contact store at " + Utility.PhoneNoFormat(storePhoneNo));
        }
        // This check runs after the branch above, so an empty delivery list hides the delivery row
        // even when delivery was just auto-selected, and its message text stays on screen.
        if (deliverySlotsArrayList.size() == 0) {
            relHomeDelivery.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relContinue:
                // The checks run in order: method chosen, cart minimum, slot chosen; only the
                // first failure is shown.
                if (TextUtils.isEmpty(shipping_method)) {
                    AlertUtil.showInfoDialog(context, "Please choose store pickup or delivery");
                } else if (shipping_method.equals("delivery") && itemSubTotal < minDeliveryAmount) {
                    AlertUtil.showInfoDialog(context, "Your cart total amount should be greater then OR equal to $" + minDeliveryAmount + " minimum delivery amount.");
                } else if (!shipping_method.equals("delivery") && itemSubTotal < minPickupAmount) {
                    AlertUtil.showInfoDialog(context, "Your cart total amount should be greater then OR equal to $" + minPickupAmount + " minimum pickup amount.");
                } else if (!isSlotSelectedAnyOne) {
                    AlertUtil.showInfoDialog(context, shipping_method.equals("delivery") ? "Please select delivery time slot" : "Please select pickup time slot");
                } else {
                    // Delivery still needs an address, so it goes to the address screen with
                    // isAddressAvailable; pickup goes straight to review with an empty address id.
                    if (shipping_method.equals("delivery")) {
                        Intent addressIntent = new Intent(context, ChooseDeliveryAddressActivity.class);
                        addressIntent.putExtra("shipping_method", shipping_method);
                        addressIntent.putExtra("shipping_day", selectedShipDay);
                        addressIntent.putExtra("shipping_date", selectedShipDate);
                        addressIntent.putExtra("shipping_time", selectedShipTime);
                        addressIntent.putExtra("shipping_method_data", shipping_method_data);
                        addressIntent.putExtra("cartId", cartId);
                        addressIntent.putExtra("isAddressAvailable", isAddressAvailable);
                        addressIntent.putExtra("from", "timeslot");
                        startActivity(addressIntent);
                    } else {
                        Intent orderReviewIntent = new Intent(context, OrderReviewActivity.class);
                        orderReviewIntent.putExtra("shipping_method", shipping_method);
                        orderReviewIntent.putExtra("shipping_day", selectedShipDay);
                        orderReviewIntent.putExtra("shipping_date", selectedShipDate);
                        orderReviewIntent.putExtra("shipping_time", selectedShipTime);
                        orderReviewIntent.putExtra("shipping_method_data", shipping_method_data);
                        orderReviewIntent.putExtra("cartId", cartId);
                        orderReviewIntent.putExtra("shipping_address_id", "");
                        startActivity(orderReviewIntent);
                    }
                }
                break;
            // Each row sets the method string later checked in the Continue case, swaps the two
            // radio images and rebuilds the list; 2 means delivery and 1 means pickup.
            case R.id.relHomeDelivery:
                shipping_method = "delivery";
                radioStoreHomeDelivery.setImageResource(R.mipmap.ic_address_checked);
                radioStorePickup.setImageResource(R.mipmap.ic_address_unchecked);
                displayTimeSlotList(2);
                break;
            case R.id.relStorePickup:
                shipping_method = "store_pickup";
                radioStorePickup.setImageResource(R.mipmap.ic_address_checked);
                radioStoreHomeDelivery.setImageResource(R.mipmap.ic_address_unchecked);
                displayTimeSlotList(1);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    // slotType 1 shows pickup slots, any other value shows delivery slots
    public void displayTimeSlotList(int slotType) {
        // commonList first points at the raw list of the chosen method so that its selected flags
        // can be scanned.
        commonList = new ArrayList<>();
        if (slotType == 1) {
            commonList = pickupSlotsArrayList;
        } else {
            commonList = deliverySlotsArrayList;
        }
        // Selected flags live on the slot objects, so switching from pickup to delivery and back
        // restores the slot chosen earlier in each list.
        isSlotSelectedAnyOne = false;
        // Days with no slots are dropped; for days A with two slots, B with none and C with one,
        // the list shows A and C at positions 0 and 1.
        ArrayList<ResponseTimeSlot.Delivery_slots> arrlst = new ArrayList<>();
        for (int i = 0; i < commonList.size(); i++) {
            if (commonList.get(i).getProcess_slots().size() > 0) {
                arrlst.add(commonList.get(i));
            }
            for (int j = 0; j < commonList.get(i).getProcess_slots().size(); j++) {
                if (commonList.get(i).getProcess_slots().get(j).isSelected()) {
                    isSlotSelectedAnyOne = true;
                    selectedShipDay = commonList.get(i).getShipping_day();
                    selectedShipDate = commonList.get(i).getShipping_date();
                    selectedShipTime = commonList.get(i).getProcess_slots().get(j).getShipping_time();
                    shipping_method_data = commonList.get(i).getProcess_slots().get(j).getShipping_method_data();
                    // This break leaves only the inner loop, so if several days hold a selected
                    // slot, the last one found sets the fields.
                    break;
                }
            }
        }

        // commonList now holds the filtered days, which keeps the listener's indices in line with
        // the adapter built below.
        commonList = new ArrayList<>();
        commonList = arrlst;

        if (commonList != null && commonList.size() > 0) {
            relContinueContainer.setVisibility(View.VISIBLE);
            txtDeliveryDetails.setVisibility(View.GONE);
            recHomeDeliveryList.setVisibility(View.VISIBLE);
            deliveryTimeSlotListAdapter = new DeliveryTimeSlotListAdapter(context, commonList, onItemClickListener, slotType);
            recHomeDeliveryList.setAdapter(deliveryTimeSlotListAdapter);
        } else {
            relContinueContainer.setVisibility(View.GONE);
            recHomeDeliveryList.setVisibility(View.GONE);
            txtDeliveryDetails.setVisibility(View.VISIBLE);
            if (slotType == 1) {
                txtDeliveryDetails.setText(pickupMessage);
            } else if (slotType == 2) {
                txtDeliveryDetails.setText(deliveryMessage);
            }
        }
    }

    /**
     * Fetches the pickup and delivery slot lists and their empty-list messages for the user's
     * store, then hands control to handleTimeSlotBaseFlag.
     */
    public class GetTimeSlotListAsync extends BaseRestAsyncTask<Void, ResponseTimeSlot> {
        RequestTimeSlot requestTimeSlot;
        Dialog progressbarfull;

        /**
         * The request is built when the task is created: store id and member number come from the
         * saved user, and the client id comes from a string resource.
         */
        public GetTimeSlotListAsync() {

            this.requestTimeSlot = new RequestTimeSlot();
            this.requestTimeSlot.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            this.requestTimeSlot.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            this.requestTimeSlot.setRsa_client_id(getString(R.string.client_id));
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            // The device's time zone ID is sent with the request.
            this.requestTimeSlot.setTimezone(tz.getID());
            this.requestTimeSlot.setDevice_type(Utility.device_type);
            this.requestTimeSlot.setVersion(Utility.getAppVersion());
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
                String errorMsg = Utility.showError(error, context);
                if (errorMsg != null) {
                    AlertUtil.showInfoDialogWithFinishActivity(context, errorMsg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseTimeSlot result) {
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
            // The status is compared without case; a success with null data stores nothing and
            // leaves both option rows as laid out.
            if (result.getStatus().equalsIgnoreCase("success")) {
                if (result.getData() != null) {
                    pickupSlotsArrayList = result.getData().getPickup_slots();
                    deliverySlotsArrayList = result.getData().getDelivery_slots();
                    deliveryMessage = result.getData().getDelivery_slots_message();
                    pickupMessage = result.getData().getPickup_slots_message();
                    // The lists and messages are stored first because handleTimeSlotBaseFlag may
                    // trigger displayTimeSlotList at once through performClick.
                    handleTimeSlotBaseFlag();
                }
            } else {
                try {
                    // Any failure message is shown except the "No new orders available." text,
                    // which is ignored.
                    if (result.getMessage() != null && !result.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        protected com.rsa.rsagroceryshop.async.Result<ResponseTimeSlot> doInBackground(Void... params) {
            // Makes the blocking slot call through the shared API service instance and returns its
            // Result.
            return PetesFreshApiService.getInstance().aogStoreTimeSlots(requestTimeSlot);
        }
    }

    /**
     * Fetches the user's saved addresses only to set isAddressAvailable before the address screen
     * opens.
     */
    public class GetAddressListAsync extends BaseRestAsyncTask<Void, ResponseGetAddressList> {
        RequestGetAddressList requestGetAddressList;


        Dialog progressbarfull;
        boolean isInBackgroundAPI;
        String status;

        /**
         * The given status is copied into the request together with the same user, client and
         * device details that the slot request uses.
         */
        public GetAddressListAsync(String status) {
            this.status = status;
            this.requestGetAddressList = new RequestGetAddressList();
            this.requestGetAddressList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            this.requestGetAddressList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            this.requestGetAddressList.setRsa_client_id(getString(R.string.client_id));
            this.requestGetAddressList.setStatus(status);
            this.requestGetAddressList.setDevice_type(Utility.device_type);
            this.requestGetAddressList.setVersion(Utility.getAppVersion());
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
                // Unlike the slot request, a failure here does not finish the activity, and
                // isAddressAvailable keeps its last value.
                Utility.showError(error, context);
            }
        }

        @Override
        public void onSuccess(ResponseGetAddressList result) {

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
            // A non-empty list sets true; a success with an empty or null list leaves the earlier
            // value, which starts as true.
            if (result.getStatus().equalsIgnoreCase("success")) {
                if (result.getData() != null && result.getData().size() > 0) {
                    isAddressAvailable = true;
                }
            } else {
                // Any status other than "success" marks addresses as unavailable for the address
                // screen.
                isAddressAvailable = false;
            }
        }


        @Override
        protected com.rsa.rsagroceryshop.async.Result<ResponseGetAddressList> doInBackground(Void... params) {
            // Makes the blocking address-list call through the shared API service instance and
            // returns its Result.
            return PetesFreshApiService.getInstance().aogCustomerAddressList(requestGetAddressList);
        }
    }
}
