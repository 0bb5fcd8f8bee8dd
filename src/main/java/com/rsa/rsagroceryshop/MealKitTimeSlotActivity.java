/*
 * Lets the user choose store pickup or home delivery for a meal kit order, either ASAP or at a
 * scheduled day and time, and then opens MealKitOrderReviewActivity with that choice. onCreate
 * binds the views and shows or hides the pickup and delivery sections from the stored store flags,
 * then starts GetTimeSlotListAsync. Its onSuccess fills commonList with the days that have process
 * slots and DeliverycommonList with the days that have delivery slots, then prefills the first
 * slot. The radio groups, the date and time dialogs and the adapter listener all write the shared
 * selectedShipDay, selectedShipDate, selectedShipTime and isSlotSelectedAnyOne fields, which the
 * Continue button then checks. Both lists stay null until the response is handled.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.DeliveryMealKitTimeSlotListAdapter;
import com.rsa.rsagroceryshop.adapter.SelectDateSpinnerAdapter;
import com.rsa.rsagroceryshop.adapter.SelectTimeSpinnerAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestTimeSlot;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseMealTimeSlot;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.utils.onItemClickListener;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import retrofit.RetrofitError;

public class MealKitTimeSlotActivity  extends AppCompatActivity implements View.OnClickListener{
    ImageView imgBack;
    Context context;
    RelativeLayout relContinueContainer;
    RelativeLayout relContinue;
    TextView txtToolbarTitle;
    RadioButton radioLate, radioAsap,DeliveryradioLate, DeliveryradioAsap;
    RadioGroup radioGroup,DeliveryradioGroup;
    LinearLayout lateLayout,DeliverylateLayout;
    /**
     * Shared selection state, where an empty string means not chosen. shipping_method is set to
     * "pickup" or "delivery" and shipping_timing_method to "asap" or "later", and all five are
     * sent as extras on Continue.
     */
    String selectedShipDay="", selectedShipDate="", selectedShipTime="",shipping_method,shipping_timing_method;
    RelativeLayout relDateContainer, relTimeContainer,DeliveryrelDateContainer,DeliveryrelTimeContainer;
    CustomTextView txtSpinnerDate,DeliverytxtSpinnerDate, txtSpinnerTime,DeliverytxtSpinnerTime;
    LinearLayout PickUpDetailsLayout,DeliveryDetailsLayout,relStorePickup,relHomeDelivery,relStoreDelivery;
    TextView txtDeliveryDetails;
    /**
     * Continue is blocked while this is false, even when a day and date are set. ASAP, a
     * time-dialog pick and the mode tabs set it true. Choosing a date or "Schedule for later" sets
     * it false.
     */
    boolean isSlotSelectedAnyOne;
    onItemClickListener onItemClickListener;
    DeliveryMealKitTimeSlotListAdapter deliveryTimeSlotListAdapter;
    RecyclerView recHomeDeliveryList;
    ResponseGetAOGStoreDetails.Data storeData;
    String pickupMessage;
    CustomTextView txtPickUp,txtDelivery;
    /**
     * pickupSlotsArrayList and DeliverySlotsArrayList both hold the raw response list. commonList
     * starts as its days with process slots, but displayTimeSlotList replaces it.
     * DeliverycommonList keeps the days with delivery slots.
     */
    ArrayList<ResponseMealTimeSlot.Data> pickupSlotsArrayList, DeliverySlotsArrayList,commonList,DeliverycommonList;
    ImageView radioStorePickup,radioStoreHomeDelivery;
    /**
     * Index of the day last picked in the date dialog, which the time containers use to choose
     * that day's slots. It starts at 0, matching the index-0 ASAP prefill, and one value serves
     * both the pickup and delivery lists.
     */
    int selectedPosition = 0;
    /**
     * Holds the mealkit_message of a day without slots in the response. It is shown only when
     * neither list has any day.
     */
    String alertMessage = "";
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_time_slot);
        initilaizeUI();
    }

    /**
     * Binds views and wires listeners, then applies the store's mealkit flags and only after that
     * fires the slot request. storeData has to be loaded before handleUITimeSlotBaseFlag, which
     * dereferences it.
     */
    private void initilaizeUI() {
        context = this;
        imgBack =  findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        storeData = PrefUtils.getStoreDetails(context);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        relContinue = findViewById(R.id.relContinue);
        relStoreDelivery = findViewById(R.id.relStoreDelivery);
        relContinue.setOnClickListener(this);
        relStoreDelivery.setOnClickListener(this);
        relContinueContainer = findViewById(R.id.relContinueContainer);
        PickUpDetailsLayout = findViewById(R.id.PickUpDetailsLayout);
        DeliveryDetailsLayout = findViewById(R.id.DeliveryDetailsLayout);
        recHomeDeliveryList = findViewById(R.id.recHomeDeliveryList);
        recHomeDeliveryList.setLayoutManager(new LinearLayoutManager(this));
        recHomeDeliveryList.setNestedScrollingEnabled(false);
        // This list also stays GONE in both branches of displayTimeSlotList, which only sets its
        // adapter.
        recHomeDeliveryList.setVisibility(View.GONE);
        txtDeliveryDetails = findViewById(R.id.txtDeliveryDetails);
        txtDeliveryDetails.setVisibility(View.GONE);
        relHomeDelivery = findViewById(R.id.relHomeDelivery);
        relStorePickup = findViewById(R.id.relStorePickup);
        relHomeDelivery.setOnClickListener(this);
        relStorePickup.setOnClickListener(this);
        radioStorePickup = findViewById(R.id.radioStorePickup);
        radioStoreHomeDelivery = findViewById(R.id.radioStoreHomeDelivery);
        txtPickUp = findViewById(R.id.txtPickUp);
        txtDelivery = findViewById(R.id.txtDelivery);
        radioAsap = findViewById(R.id.radioAsap);
        DeliveryradioAsap = findViewById(R.id.DeliveryradioAsap);
        radioLate = findViewById(R.id.radioLate);
        DeliveryradioLate = findViewById(R.id.DeliveryradioLate);
        radioGroup = findViewById(R.id.radioGroup);
        DeliveryradioGroup = findViewById(R.id.DeliveryradioGroup);
        relDateContainer = findViewById(R.id.relDateContainer);
        DeliveryrelDateContainer = findViewById(R.id.DeliveryrelDateContainer);
        relTimeContainer = findViewById(R.id.relTimeContainer);
        // The delivery time container uses the id relTimeContainerDelivery, and that is the id
        // onClick switches on for it.
        DeliveryrelTimeContainer = findViewById(R.id.relTimeContainerDelivery);
        txtSpinnerDate = findViewById(R.id.txtSpinnerDate);
        DeliverytxtSpinnerDate = findViewById(R.id.txtSpinnerDateDelivery);
        txtSpinnerTime = findViewById(R.id.txtSpinnerTime);
        DeliverytxtSpinnerTime = findViewById(R.id.txtSpinnerTimeDelivery);
        lateLayout = findViewById(R.id.lateLayout);
        // Both "later" layouts start hidden and appear only when "Schedule for later" is checked
        // in their group.
        lateLayout.setVisibility(View.GONE);
        DeliverylateLayout = findViewById(R.id.DeliverylateLayout);
        DeliverylateLayout.setVisibility(View.GONE);
        txtPickUp.setOnClickListener(this);
        txtDelivery.setOnClickListener(this);
        relDateContainer.setOnClickListener(this);
        DeliveryrelDateContainer.setOnClickListener(this);
        relTimeContainer.setOnClickListener(this);
        DeliveryrelTimeContainer.setOnClickListener(this);
        // Reads the checked id back from the group, which is -1 when nothing is checked. The
        // branch is picked by comparing the button's trimmed visible text with "ASAP" or "Schedule
        // for later", so renaming a label changes behaviour, and any other label does nothing.
        // ASAP prefills the first pickup slot and marks a slot as chosen. "Later" clears the
        // selection and the spinner labels and sets the flag false, so Continue waits for a time
        // pick.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            int radioId = radioGroup.getCheckedRadioButtonId();

            RadioButton radioButton = findViewById(radioId);

            if (radioId == -1) {
                Toast.makeText(context, "Nothing selected", Toast.LENGTH_SHORT).show();
            } else {
                if (radioButton.getText().toString().trim().equals("ASAP")) {
                    lateLayout.setVisibility(View.GONE);
                    shipping_timing_method="asap";
                    isSlotSelectedAnyOne = true;
                    handleTimeSlotBaseFlag(true,1);
                } else if (radioButton.getText().toString().trim().equals("Schedule for later")) {
                    isSlotSelectedAnyOne = false;
                    lateLayout.setVisibility(View.VISIBLE);
                    shipping_timing_method="later";
                    handleTimeSlotBaseFlag(false,1);
                }
            }
        });

        // Same as the pickup group, but it passes 2, so the delivery spinners and
        // DeliverycommonList's delivery slots are used.
        DeliveryradioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            int radioId = DeliveryradioGroup.getCheckedRadioButtonId();

            RadioButton radioButton = findViewById(radioId);

            if (radioId == -1) {
                Toast.makeText(context, "Nothing selected", Toast.LENGTH_SHORT).show();
            } else {
                if (radioButton.getText().toString().trim().equals("ASAP")) {
                    DeliverylateLayout.setVisibility(View.GONE);
                    shipping_timing_method="asap";
                    isSlotSelectedAnyOne = true;
                    handleTimeSlotBaseFlag(true,2);
                } else if (radioButton.getText().toString().trim().equals("Schedule for later")) {
                    isSlotSelectedAnyOne = false;
                    DeliverylateLayout.setVisibility(View.VISIBLE);
                    shipping_timing_method="later";
                    handleTimeSlotBaseFlag(false,2);
                }
            }
        });

        // This listener is stored in a field and handed to DeliveryMealKitTimeSlotListAdapter in
        // displayTimeSlotList, so it must be set before that list is built. position indexes a day
        // in commonList and position1 a slot of that day, flag tells whether it was selected, and
        // the last int is not read here. A true flag sets day, date and time but leaves
        // isSlotSelectedAnyOne as it was.
        setOnItemClickListener(new onItemClickListener() {
            @Override
            public void selectedTimeSlot(int position, int position1, boolean flag, int i) {
                if (flag) {
                    selectedShipDay = commonList.get(position).getShipping_day();
                    selectedShipDate = commonList.get(position).getShipping_date();
                    selectedShipTime = commonList.get(position).getProcess_slots().get(position1).getShipping_time();
                } else {
                    isSlotSelectedAnyOne = false;
                    selectedShipDay   = "";
                    selectedShipDate  = "";
                    selectedShipTime  = "";
                }
                // Clears every slot except the one given, so at most one slot across all days
                // stays selected. For example, with position 1, position1 2 and flag true, only
                // day 1 slot 2 ends up selected; with flag false, that slot is cleared as well.
                for (int j = 0; j < commonList.size(); j++) {
                    for (int k = 0; k < commonList.get(j).getProcess_slots().size(); k++) {
                        if (j == position && k == position1) {
                            commonList.get(j).getProcess_slots().get(k).setSelected(flag);
                        } else {
                            commonList.get(j).getProcess_slots().get(k).setSelected(false);
                        }
                    }
                }
                // The adapter is the one built in displayTimeSlotList, over the same filtered
                // commonList that the indexes above point into.
                deliveryTimeSlotListAdapter.refreshData(commonList);
            }
        });
        // Store flags are applied before the fetch, and onSuccess may hide sections again once it
        // sees the slot lists.
        handleUITimeSlotBaseFlag();
        new GetTimeSlotListAsync(). execute();
    }

    /**
     * Compares the store's two mealkit flags with "1" and "0". With both "1", both selectors show,
     * but only the pickup details are visible. With only one allowed, just that side shows. Any
     * other pair, including values other than "0" or "1", hides everything and shows the store
     * phone message.
     */
    private void handleUITimeSlotBaseFlag() {
        if(storeData.getAllow_mealkit_delivery().equals("1") && storeData.getAllow_mealkit_pickup().equals("1")){
            relStorePickup.setVisibility(View.VISIBLE);
            PickUpDetailsLayout.setVisibility(View.VISIBLE);
            relStoreDelivery.setVisibility(View.VISIBLE);
            DeliveryDetailsLayout.setVisibility(View.GONE);
        }else if(storeData.getAllow_mealkit_delivery().equals("1") && storeData.getAllow_mealkit_pickup().equals("0")){
            relStorePickup.setVisibility(View.GONE);
            PickUpDetailsLayout.setVisibility(View.GONE);
            relStoreDelivery.setVisibility(View.VISIBLE);
            DeliveryDetailsLayout.setVisibility(View.VISIBLE);
        }else if(storeData.getAllow_mealkit_delivery().equals("0") && storeData.getAllow_mealkit_pickup().equals("1")){
            relStorePickup.setVisibility(View.VISIBLE);
            PickUpDetailsLayout.setVisibility(View.VISIBLE);
            relStoreDelivery.setVisibility(View.GONE);
            DeliveryDetailsLayout.setVisibility(View.GONE);
        }else{
            relStorePickup.setVisibility(View.GONE);
            PickUpDetailsLayout.setVisibility(View.GONE);
            relStoreDelivery.setVisibility(View.GONE);
            DeliveryDetailsLayout.setVisibility(View.GONE);
            txtDeliveryDetails.setVisibility(View.VISIBLE);
            // The phone number is passed through Utility.PhoneNoFormat before it is joined to the
            // message.
            txtDeliveryDetails.setText("Shipping method is not available at this store. Please contact store at " + Utility.PhoneNoFormat(storeData.getStorePhoneNumber()));
        }
    }


    /**
     * abc 1 drives the pickup spinners from commonList's process slots, and abc 2 the delivery
     * spinners from DeliverycommonList's delivery slots. A false flag or an empty list resets the
     * labels to "Select" and clears the selection, and any other abc changes nothing.
     */
    private void handleTimeSlotBaseFlag(boolean flag, int abc){
        if(abc == 1){
            if(flag && commonList != null && commonList.size() > 0){
                // The prefill reads index 0 of the day list and of that day's slots; with no day
                // the fields are cleared instead. The date text is the day, a space, then the date.
                ResponseMealTimeSlot.Data datainfo = commonList.get(0);
                txtSpinnerDate.setText(datainfo.getShipping_day() + " " + datainfo.getShipping_date());
                ArrayList<ResponseMealTimeSlot.Data.Process_slots>timeslots = commonList.get(0).getProcess_slots();
                // The label shows the slot's end time, but the value kept for the order is its
                // shipping_time.
                txtSpinnerTime.setText(timeslots.get(0).getEnd_time());
                selectedShipDay = datainfo.getShipping_day();
                selectedShipDate = datainfo.getShipping_date();
                selectedShipTime = timeslots.get(0).getShipping_time();
            }else{
                txtSpinnerTime.setText("Select");
                txtSpinnerDate.setText("Select");
                selectedShipDay    = "";
                selectedShipDate   = "";
                selectedShipTime   = "";
            }
        }else if(abc == 2){
            if(flag && DeliverycommonList != null && DeliverycommonList.size() > 0){
                ResponseMealTimeSlot.Data datainfo = DeliverycommonList.get(0);
                DeliverytxtSpinnerDate.setText(datainfo.getShipping_day() + " " + datainfo.getShipping_date());
                // In onSuccess only days with at least one delivery slot are added to
                // DeliverycommonList, so index 0 exists in that list.
                ArrayList<ResponseMealTimeSlot.Data.Process_slots>timeslots = DeliverycommonList.get(0).getDelivery_slots();
                DeliverytxtSpinnerTime.setText(timeslots.get(0).getEnd_time());
                selectedShipDay = datainfo.getShipping_day();
                selectedShipDate = datainfo.getShipping_date();
                selectedShipTime = timeslots.get(0).getShipping_time();
            }else{
                DeliverytxtSpinnerTime.setText("Select");
                DeliverytxtSpinnerDate.setText("Select");
                selectedShipDay    = "";
                selectedShipDate   = "";
                selectedShipTime   = "";
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;

            // Both day and date must be set first; after that, the slot flag must also be true.
            // For example, picking only a date sets day and date but clears the flag, so "Please
            // select time slot" is shown. When both checks pass, the five selection fields go to
            // MealKitOrderReviewActivity as extras.
            case R.id.relContinue: {
                if (!selectedShipDay.equals("") && !selectedShipDate.equals("")) {
                    if (!isSlotSelectedAnyOne) {
                        AlertUtil.showInfoDialog(context, "Please select time slot");
                        return;
                    }
                    Intent intent=new Intent(context, MealKitOrderReviewActivity.class);
                    intent.putExtra("shipping_day",selectedShipDay);
                    intent.putExtra("shipping_date",selectedShipDate);
                    intent.putExtra("shipping_time",selectedShipTime);
                    intent.putExtra("shipping_method",shipping_method);
                    intent.putExtra("shipping_timing_method",shipping_timing_method);
                    startActivity(intent);
                } else {
                    AlertUtil.showInfoDialog(context, "Please select date slot");
                }
                break;
            }
            // Swaps the two check images and rebuilds the slot list from the delivery data.
            // relStorePickup does the same with the pickup data.
            case R.id.relHomeDelivery: {
                radioStoreHomeDelivery.setImageResource(R.mipmap.ic_address_checked);
                radioStorePickup.setImageResource(R.mipmap.ic_address_unchecked);
                displayTimeSlotList(2);
                break;
            }
            case R.id.relStorePickup: {
                radioStorePickup.setImageResource(R.mipmap.ic_address_checked);
                radioStoreHomeDelivery.setImageResource(R.mipmap.ic_address_unchecked);
                displayTimeSlotList(1);
                break;
            }
            // Switches to pickup mode: clears the selection, restyles both tabs and shows the
            // pickup details unless commonList is empty. It then resets the group to ASAP.
            // Checking radioAsap may also fire the group listener, but the explicit prefill call
            // afterwards gives the same result either way.
            case R.id.txtPickUp:{
                shipping_method = "pickup";
                selectedShipDay="";
                selectedShipDate="";
                selectedShipTime="";
                txtPickUp.setBackgroundColor(getResources().getColor(R.color.app_theme));
                txtDelivery.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txtPickUp.setTextColor(getResources().getColor(R.color.colorWhite));
                txtDelivery.setTextColor(getResources().getColor(R.color.colorBlack));
                relStorePickup.setVisibility(View.VISIBLE);
                PickUpDetailsLayout.setVisibility(View.VISIBLE);
                DeliveryDetailsLayout.setVisibility(View.GONE);
                if(commonList == null || commonList.size() == 0){
                    PickUpDetailsLayout.setVisibility(View.GONE);
                }
                isSlotSelectedAnyOne = true;
                radioAsap.setChecked(true);
                radioLate.setChecked(false);
                lateLayout.setVisibility(View.GONE);
                shipping_timing_method = "asap";
                isSlotSelectedAnyOne = true;
                handleTimeSlotBaseFlag(true,1);
                break;
            }
            // Mirror of the pickup tab for delivery, and onSuccess triggers it through
            // performClick when only delivery slots exist.
            case R.id.txtDelivery:{
                shipping_method = "delivery";

                selectedShipDay="";
                selectedShipDate="";
                selectedShipTime="";

                txtPickUp.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txtDelivery.setBackgroundColor(getResources().getColor(R.color.app_theme));
                txtPickUp.setTextColor(getResources().getColor(R.color.colorBlack));
                txtDelivery.setTextColor(getResources().getColor(R.color.colorWhite));
                relStoreDelivery.setVisibility(View.VISIBLE);
                DeliveryDetailsLayout.setVisibility(View.VISIBLE);
                PickUpDetailsLayout.setVisibility(View.GONE);
                DeliverylateLayout.setVisibility(View.GONE);
                if(DeliverycommonList == null || DeliverycommonList.size() == 0){
                    DeliveryDetailsLayout.setVisibility(View.GONE);
                }
                isSlotSelectedAnyOne = true;
                DeliveryradioAsap.setChecked(true);
                DeliveryradioLate.setChecked(false);
                DeliverylateLayout.setVisibility(View.GONE);
                shipping_timing_method = "asap";
                isSlotSelectedAnyOne = true;
                handleTimeSlotBaseFlag(true,2);
                break;
            }
            // Both date dialogs get the whole day list, and the index only decides which pair of
            // spinner labels is updated.
            case R.id.relDateContainer:{
                displayDropDownDialog("Select Date",commonList,1);
               break;
            }
            case R.id.DeliveryrelDateContainer:{
                displayDropDownDialog("Select Date",DeliverycommonList,2);
                break;
            }
            // A date must be set first. The slots come from the day at selectedPosition, so after
            // the date dialog picks position 2, day 2's process slots are listed.
            case R.id.relTimeContainer:{
                if (!selectedShipDay.equals("") && !selectedShipDate.equals("")) {
                    displayDropDownTimeDialog("Select TimeSlots",commonList.get(selectedPosition).getProcess_slots(),1);
                } else {
                    AlertUtil.showInfoDialog(context, "Please select date slot");
                }
                break;
            }
            case R.id.relTimeContainerDelivery:{
                if (!selectedShipDay.equals("") && !selectedShipDate.equals("")) {
                    displayDropDownTimeDialog("Select TimeSlots",DeliverycommonList.get(selectedPosition).getDelivery_slots(),2);
                } else {
                    AlertUtil.showInfoDialog(context, "Please select date slot");
                }
                break;
            }
            default:
                    break;
        }
    }

    /**
     * Shows the days in a non-cancelable dimmed dialog, which closes only through Cancel or a
     * pick. A pick stores its index in selectedPosition, writes "day date" into the chosen date
     * label and resets the time label to "Select". It also clears the time and the slot flag, so a
     * time must be picked afterwards.
     */
    public void displayDropDownDialog(String headerMessage, ArrayList<ResponseMealTimeSlot.Data> values, int index) {
        final ArrayList<ResponseMealTimeSlot.Data> valueslist = values;
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 0.2 sets a light dim behind the dialog, and FLAG_DIM_BEHIND below turns dimming on.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_mealkit_option_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        message.setText(headerMessage);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        SelectDateSpinnerAdapter listViewAdapter = new SelectDateSpinnerAdapter(context, valueslist);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            selectedPosition = position;
            ResponseMealTimeSlot.Data productdata = valueslist.get(position);
            if (index == 1) {
                txtSpinnerDate.setText(productdata.getShipping_day() + " " + productdata.getShipping_date());
                txtSpinnerTime.setText("Select");
            }
            if (index == 2) {
                DeliverytxtSpinnerDate.setText(productdata.getShipping_day() + " " + productdata.getShipping_date());
                DeliverytxtSpinnerTime.setText("Select");
            }
            isSlotSelectedAnyOne = false;
            selectedShipDay = productdata.getShipping_day();
            selectedShipDate = productdata.getShipping_date();
            selectedShipTime = "";
        });

        // The dialog is not shown once the activity is finishing, because showing a dialog for a
        // finishing window can fail.
        if (!dialog.isShowing() && !((Activity)context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same dialog layout as the date picker, but over one day's slots. A pick writes the slot's
     * end time into the chosen time label, keeps its shipping_time and sets the slot flag, which
     * lets Continue proceed.
     */
    public void displayDropDownTimeDialog(String headerMessage, ArrayList<ResponseMealTimeSlot.Data.Process_slots> valuesTimelist, int index) {
        final ArrayList<ResponseMealTimeSlot.Data.Process_slots> valuesTimeslist = valuesTimelist;
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_mealkit_option_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        message.setText(headerMessage);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        SelectTimeSpinnerAdapter listViewAdapter = new SelectTimeSpinnerAdapter(context, valuesTimeslist);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();
                dialog.dismiss();
                ResponseMealTimeSlot.Data.Process_slots productdata = valuesTimeslist.get(position);
                if (index == 1) {
                    txtSpinnerTime.setText(productdata.getEnd_time());
                }
                if (index == 2) {
                    DeliverytxtSpinnerTime.setText(productdata.getEnd_time());
                }
                selectedShipTime = productdata.getShipping_time();
                isSlotSelectedAnyOne =  true;
            }
        });
        if (!dialog.isShowing() && !((Activity)context).isFinishing()) {
            dialog.show();
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }


    /**
     * abc 1 takes the pickup list and abc 2 the delivery list; any other value leaves commonList as
     * a new empty list, so the empty branch runs. Days without process slots are dropped, and the
     * flag is recomputed from the slots marked selected.
     */
    public void displayTimeSlotList(int abc) {
        commonList = new ArrayList<>();
        if(abc == 1){
            commonList = pickupSlotsArrayList;
        }else if(abc == 2){
            commonList = DeliverySlotsArrayList;
        }
        // The source list has to be non-null here, which means the slot response has already been
        // handled.
        final ArrayList<ResponseMealTimeSlot.Data> timeslots = commonList;
        isSlotSelectedAnyOne = false;
        ArrayList<ResponseMealTimeSlot.Data> timeslotFinal = new ArrayList<ResponseMealTimeSlot.Data>();
        // The inner break leaves only the slot loop, so every day is still checked for the filter.
        // For example, days with 2, 0 and 1 process slots leave two days in timeslotFinal.
        for (int i = 0; i < timeslots.size(); i++) {
            if(timeslots.get(i).getProcess_slots().size() > 0){
                timeslotFinal.add(timeslots.get(i));
            }
            for (int j = 0; j < timeslots.get(i).getProcess_slots().size(); j++) {
                if (timeslots.get(i).getProcess_slots().get(j).isSelected()) {
                    isSlotSelectedAnyOne = true;
                    break;
                }
            }
        }
        commonList = new ArrayList<ResponseMealTimeSlot.Data>();
        // From here on commonList is the filtered list, so the adapter positions, the item
        // listener and later pickup prefill or time-dialog reads all index this list.
        commonList = timeslotFinal;
        if (commonList != null && commonList.size() > 0) {
            // Continue shows only when there is at least one day. With none, the details text
            // appears and Continue is hidden.
            relContinueContainer.setVisibility(View.VISIBLE);
            txtDeliveryDetails.setVisibility(View.GONE);
            recHomeDeliveryList.setVisibility(View.GONE);
            deliveryTimeSlotListAdapter = new DeliveryMealKitTimeSlotListAdapter(context, commonList, onItemClickListener,abc);
            recHomeDeliveryList.setAdapter(deliveryTimeSlotListAdapter);
        } else {
            relContinueContainer.setVisibility(View.GONE);
            recHomeDeliveryList.setVisibility(View.GONE);
            txtDeliveryDetails.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches the store's meal kit time slots. The request is built in the constructor from the
     * saved user, the client id string, the device time zone id, the device type and the app
     * version. doInBackground makes the call, and the overridden onSuccess and onFailure take the
     * response or the error.
     */
    public class GetTimeSlotListAsync extends BaseRestAsyncTask<Void, ResponseMealTimeSlot> {
        RequestTimeSlot requestTimeSlot;
        Dialog progressbarfull;

        public GetTimeSlotListAsync() {
            requestTimeSlot = new RequestTimeSlot();
            requestTimeSlot.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestTimeSlot.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestTimeSlot.setRsa_client_id(getString(R.string.client_id));
            TimeZone tz = Calendar.getInstance().getTimeZone(); // default time zone of the device
            requestTimeSlot.setTimezone(tz.getID());
            requestTimeSlot.setDevice_type(Utility.device_type);
            requestTimeSlot.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A full-screen, non-cancelable progress dialog that stays until onSuccess or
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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dialog is set to null after dismissal, and the error text is shown only inside
            // this check, so only while the dialog was still set. Utility.showError may return
            // null, in which case no alert appears.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ea) {
                    ea.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                String errorMsg = Utility.showError(error, context);
                if (errorMsg != null) {
                    AlertUtil.showInfoDialog(context, errorMsg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseMealTimeSlot response) {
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
            // The status is compared without regard to case, so "Success" also counts.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null) {
                    pickupSlotsArrayList = response.getData();
                    // Both lists point at the same response data; pickup keeps the days with process
                    // slots and delivery the days with delivery slots.
                    DeliverySlotsArrayList = response.getData();
                    commonList = new ArrayList<>();
                    DeliverycommonList = new ArrayList<>();
                    ArrayList<ResponseMealTimeSlot.Data> finalcommonList = new ArrayList<>();

                    // alertMessage is overwritten for each day without slots, and the delivery
                    // loop runs second, so its last empty day wins. For example, if day 0 has only
                    // process slots and day 1 only delivery slots, the pickup loop stores day 1's
                    // message and the delivery loop then stores day 0's.
                    for (int i = 0; i < pickupSlotsArrayList.size(); i++) {
                        if (pickupSlotsArrayList.get(i).getProcess_slots().size() > 0) {
                            commonList.add(pickupSlotsArrayList.get(i));
                        }else{
                            alertMessage = response.getData().get(i).getMealkit_message();
                        }
                    }
                    for (int j = 0; j < DeliverySlotsArrayList.size(); j++) {
                        if (DeliverySlotsArrayList.get(j).getDelivery_slots().size() > 0) {
                            DeliverycommonList.add(DeliverySlotsArrayList.get(j));
                        }else{
                            alertMessage = response.getData().get(j).getMealkit_message();
                        }
                    }
                    if(DeliverycommonList.size() == 0){
                        DeliveryDetailsLayout.setVisibility(View.GONE);
                    }
                    // Starts in pickup ASAP mode. If there are pickup days, the first pickup slot
                    // is prefilled; otherwise the first delivery slot is used.
                    isSlotSelectedAnyOne = true;
                    shipping_timing_method="asap";
                    shipping_method = "pickup";
                    if (commonList.size() > 0) {
                        handleTimeSlotBaseFlag(true,1);
                    } else {
                        if (DeliverycommonList.size() > 0) {
                            handleTimeSlotBaseFlag(true,2);
                        }
                    }
                    // With only delivery days, the simulated tab click changes shipping_method to
                    // "delivery", clears the selection and prefills it again. The call after it
                    // then repeats the same prefill.
                    if (commonList.size() == 0 && DeliverycommonList.size() > 0) {
                        txtDelivery.performClick();
                        handleTimeSlotBaseFlag(true,2);
                    }
                    // With no slots at all, every section is hidden. A non-empty alertMessage is
                    // then shown through AlertUtil.showInfoDialogWithFinishActivity.
                    if (commonList.size() == 0 && DeliverycommonList.size() == 0) {
                        DeliveryDetailsLayout.setVisibility(View.GONE);
                        PickUpDetailsLayout.setVisibility(View.GONE);
                        relStorePickup.setVisibility(View.GONE);
                        relStoreDelivery.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(alertMessage)){
                            AlertUtil.showInfoDialogWithFinishActivity(context,alertMessage);
                        }
                    }
                }
            } else {
                try {
                    // A non-success message is shown unless it equals "No new orders available."
                    // in any case, and any exception raised while doing so is only printed.
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseMealTimeSlot> doInBackground(Void... params) {
            // Returns the Result wrapper from the API service's aogMealkitStoreTimeSlots call for
            // the request built in the constructor.
            return PetesFreshApiService.getInstance().aogMealkitStoreTimeSlots(requestTimeSlot);
        }
    }
}
