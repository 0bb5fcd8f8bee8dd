/*
 * Shows the items and pickup location of one meal kit order, and lets the user open map directions
 * or cancel the order. onCreate calls initializeUI, which reads the saved store details and the
 * "mealOrderId" intent extra, fills the pickup text and starts GetViewOrdersListAsync. That task's
 * onSuccess stores the items and order number and decides whether the cancel link shows. It then
 * groups each item's custom options with handleCustomUserSelectedOption before binding the
 * adapter. Tapping the cancel link opens showConfirmDialog, whose confirm button runs
 * OrdersCancelAsync; both tasks read the shared context and mealOrderId fields, so initializeUI
 * sets these before building either task.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rsa.rsagroceryshop.adapter.MyMealKitViewOrderListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestMealKitAddToCart;
import com.rsa.rsagroceryshop.models.RequestViewMealKit;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseViewOrderList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.RetrofitError;

/**
 * The activity is its own click listener for the back image and the directions link, while the
 * cancel link uses a lambda.
 */
public class ViewMealKitOrderActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtPickupLocation;
    CustomTextView txtDirections, txtCancelOrder;
    RecyclerView cartList;
    WrapContentLinearLayoutManager linearLayoutManager;
    MyMealKitViewOrderListAdapter myCartListAdapter;
    Context context;
    ResponseGetAOGStoreDetails.Data storeData;
    /**
     * Filled only when directions are requested, by parsing two stored preference values.
     */
    Double lat;
    Double lng;
    /**
     * Empty until the details load, so a confirm opened before then reads "Do you want to cancel
     * order  ?".
     */
    String orderNumber = "";
    /**
     * Items of the loaded order; a new list is created on every successful load and handed to the
     * adapter after its options are grouped.
     */
    ArrayList<ResponseViewOrderList.Order_item_list> dataArrayList;
    /**
     * getStringExtra returns null when the extra is absent, and that value is then set on both the
     * details and the cancel request.
     */
    String mealOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_mealkit_orders);
        initializeUI();
    }

    /**
     * context must be assigned first, because the task constructor reads it through PrefUtils and
     * the request setters.
     */
    private void initializeUI() {
        context = this;
        storeData = PrefUtils.getStoreDetails(context);
        mealOrderId = getIntent().getStringExtra("mealOrderId");

        imgBack = findViewById(R.id.imgBack);
        txtPickupLocation = findViewById(R.id.txtPickupLocation);
        txtDirections = findViewById(R.id.txtDirections);
        cartList = findViewById(R.id.cartList);
        txtCancelOrder = findViewById(R.id.txtCancelOrder);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        cartList.setLayoutManager(linearLayoutManager);
        // The list stays hidden until a load returns at least one item.
        cartList.setVisibility(View.GONE);
        imgBack.setOnClickListener(this);
        txtDirections.setOnClickListener(this);

        if (storeData != null) {
            if (storeData.getAddressLine2() != null && !storeData.getAddressLine2().equalsIgnoreCase(""))
                txtPickupLocation.setText("Pickup Location: " + "\n" + storeData.getAddressLine1() + ", " + storeData.getCity() + ", " + storeData.getAddressLine2() + " - " + storeData.getZipCode());
            else
                txtPickupLocation.setText("Pickup Location: " + "\n" + storeData.getAddressLine1() + ", " + storeData.getCity() + " - " + storeData.getZipCode());
        }

        //-----------get meal kit order details Async-------------------
        new GetViewOrdersListAsync().execute();

        // orderNumber is read at tap time, so the message carries the number from the latest
        // successful details response.
        txtCancelOrder.setOnClickListener(v -> {
            showConfirmDialog(context, "Do you want to cancel order " + orderNumber + " ?");
        });

    }

    // show confirm dialog with two button method
    public void showConfirmDialog(Context activity, String message) {
        // Builds a modal two-button dialog: confirming dismisses it and then starts the cancel
        // request, while the other button only dismisses. setCancelable(false) stops the back key
        // and outside taps from closing it.
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = (float) 0.2;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        TextView btnSave = (TextView) dialog.findViewById(R.id.btnSave);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new OrdersCancelAsync().execute();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // activity is cast to Activity, so callers must pass an Activity; the dialog is skipped
        // once the activity is finishing, so it is not shown on a window that is going away.
        if (!dialog.isShowing() && !((Activity) activity).isFinishing()) {
            dialog.show();
        }
    }

    //-------------View on click------
    @Override
    public void onClick(View v) {
        // imgBack closes the screen; txtDirections builds a geo URI from two stored values and the
        // pickup text and hands it to whatever app handles ACTION_VIEW.
        switch (v.getId()) {
            case R.id.imgBack:
                ((Activity) context).finish();
                break;
            case R.id.txtDirections:
                String address = txtPickupLocation.getText().toString().trim();
                // Double.valueOf throws on null or non-numeric preference text, and these lines
                // run before the try, which covers only the activity launch.
                lat = Double.valueOf(PrefUtils.getPrefUserLng(context));
                lng = Double.valueOf(PrefUtils.getPrefUserLong(context));
                String google_map = "geo:%f,%f?q=%s";
                // Locale.ENGLISH keeps a dot as the decimal separator and %f prints six decimals.
                // For example, values 40.5 and -74.25 with the text "Pickup Location:" give
                // geo:40.500000,-74.250000?q=Pickup%20Location%3A, and Uri.encode also turns the
                // newline into %0A.
                String directionCords = String.format(Locale.ENGLISH, google_map, lat, lng, Uri.encode(address));
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(directionCords));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    //-----------------get meal kit order details Async---------------
    public class GetViewOrdersListAsync extends BaseRestAsyncTask<Void, ResponseViewOrderList> {
        /**
         * Built once in the constructor, which runs on the thread that calls new, so the
         * preferences and the string resource are read before the background step starts.
         */
        RequestViewMealKit requestViewMealKit = new RequestViewMealKit();
        boolean isInBackgroundAPI;
        Dialog progressbarfull;

        public GetViewOrdersListAsync() {
            requestViewMealKit.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestViewMealKit.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestViewMealKit.setRsa_client_id(getString(R.string.client_id));
            requestViewMealKit.setMeal_order_id(mealOrderId);
            requestViewMealKit.setDevice_type(Utility.device_type);
            requestViewMealKit.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled and stays up until onSuccess or onFailure
            // dismisses it.
            progressbarfull = new Dialog(context);
            final Window window = progressbarfull.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // requestFeature has to run before setContentView, because a window refuses feature
            // requests once content has been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseViewOrderList> doInBackground(Void... voids) {
            // Blocking network call for the order details, run off the main thread.
            return PetesFreshApiService.getInstance().AogGetMyMealKitOrderDetails(requestViewMealKit);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The error alert appears only while the progress dialog is still set. Nulling it
            // after dismissal means a second failure callback shows no alert, and a null from
            // Utility.showError also shows none.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                String alertmsg = Utility.showError(error, context);
                if (alertmsg != null)
                    AlertUtil.showInfoDialog(context, alertmsg);
            }
        }

        @Override
        public void onSuccess(ResponseViewOrderList responseBody1) {
            // Dismissal is wrapped in a try because dismissing a dialog whose window is gone can
            // throw; setting the field to null makes later checks skip it.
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
            dataArrayList = new ArrayList<>();
            // The status check ignores case, so "Success" counts as well.
            if (responseBody1.getStatus().equalsIgnoreCase("success")) {
                if (responseBody1.getData() != null && responseBody1.getData().getOrder_item_list().size() > 0) {
                    dataArrayList.addAll(responseBody1.getData().getOrder_item_list());
                    orderNumber = responseBody1.getData().getOrder_number();

                    // parseInt throws on non-numeric text. For example, "0" or "1" shows the
                    // cancel link, while "2" or any higher value hides it.
                    if (Integer.parseInt(responseBody1.getData().getOrder_status_id()) < 2)
                        txtCancelOrder.setVisibility(View.VISIBLE);
                    else
                        txtCancelOrder.setVisibility(View.GONE);

                }

                // Options are grouped before the adapter is built, so the adapter receives items
                // that already carry their grouped selections.
                if (dataArrayList.size() > 0) {
                    cartList.setVisibility(View.VISIBLE);
                    handleCustomUserSelectedOption();
                    myCartListAdapter = new MyMealKitViewOrderListAdapter(context, dataArrayList, responseBody1.getData());
                    cartList.setAdapter(myCartListAdapter);

                    // Only used when no store details were saved; the response address is then
                    // formatted the same way as in initializeUI.
                    if (storeData == null) {
                        if (responseBody1.getData().getAddressLine2() != null && !responseBody1.getData().getAddressLine2().equalsIgnoreCase(""))
                            txtPickupLocation.setText("Pickup Location: " + "\n" + responseBody1.getData().getAddressLine1() + ", " + responseBody1.getData().getCity() + ", " + responseBody1.getData().getAddressLine2() + " - " + responseBody1.getData().getZipCode());
                        else
                            txtPickupLocation.setText("Pickup Location: " + "\n" + responseBody1.getData().getAddressLine1() + ", " + responseBody1.getData().getCity() + " - " + responseBody1.getData().getZipCode());
                    }
                } else {
                    cartList.setVisibility(View.GONE);
                }

            } else {
                try {
                    // The message "No new orders available." is silently ignored; any other
                    // non-null message is shown in an info dialog.
                    if ((responseBody1.getMessage() != null) && !responseBody1.getMessage().equalsIgnoreCase("No new orders available."))
                        AlertUtil.showInfoDialog(context, responseBody1.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Turns each item's raw custom options into groups keyed by option id. The Gson round trip
     * serialises getCustom_options_arr and parses it back as RequestMealKitAddToCart entries, so
     * any JSON shape that maps onto those fields is accepted. Example: entries with option ids 5,
     * 7, 5 give two groups, 5 holding two entries and 7 holding one, in the order each id first
     * appears.
     */
    public void handleCustomUserSelectedOption() {
        for (int i = 0; i < dataArrayList.size(); i++) {
            ArrayList<ResponseViewOrderList.SelectedUserCustomOption> selectedUserCustomOptionsArrayList = new ArrayList<>();
            Gson gson = new Gson();
            ArrayList<RequestMealKitAddToCart> customOptionList = gson.fromJson(gson.toJson(dataArrayList.get(i).getCustom_options_arr()), new TypeToken<ArrayList<RequestMealKitAddToCart>>() {
            }.getType());

            for (int j = 0; j < customOptionList.size(); j++) {
                RequestMealKitAddToCart c = customOptionList.get(j);
                // sc is only a search probe carrying the option id. indexOf compares with equals,
                // so the grouping depends on SelectedUserCustomOption.equals matching on that id.
                ResponseViewOrderList resSelectedUserCustomOption = new ResponseViewOrderList();
                ResponseViewOrderList.SelectedUserCustomOption sc = resSelectedUserCustomOption.new SelectedUserCustomOption();
                sc.setOption_id(c.getOption_id());
                int index = selectedUserCustomOptionsArrayList.indexOf(sc);
                ResponseViewOrderList.SelectedOptionsArrByGroup selectedOptionsArrByGroup = resSelectedUserCustomOption.new SelectedOptionsArrByGroup();
                selectedOptionsArrByGroup.setId(c.getId());
                selectedOptionsArrByGroup.setLabel(c.getLabel());
                selectedOptionsArrByGroup.setOption_id(c.getOption_id());
                selectedOptionsArrByGroup.setPrice(c.getPrice());
                selectedOptionsArrByGroup.setValue(c.getValue());
                if (index != -1) {
                    selectedUserCustomOptionsArrayList.get(index).getSelectedOptionsArrByGroupArrayList().add(selectedOptionsArrByGroup);
                } else {
                    // A new group takes its label from the first entry with that option id; later
                    // entries keep their own labels only inside the group's list.
                    ResponseViewOrderList responseSelectedUserCustomOption = new ResponseViewOrderList();
                    ResponseViewOrderList.SelectedUserCustomOption selectedUserCustomOption = responseSelectedUserCustomOption.new SelectedUserCustomOption();
                    selectedUserCustomOption.setOption_id(c.getOption_id());
                    selectedUserCustomOption.setLabel(c.getLabel());
                    ArrayList<ResponseViewOrderList.SelectedOptionsArrByGroup> selectedOptionsArrByGroupArrayList = new ArrayList<>();
                    selectedOptionsArrByGroupArrayList.add(selectedOptionsArrByGroup);
                    selectedUserCustomOption.setSelectedOptionsArrByGroupArrayList(selectedOptionsArrByGroupArrayList);
                    selectedUserCustomOptionsArrayList.add(selectedUserCustomOption);
                }
            }
            // Replaces any earlier grouping on the item, so running this twice on the same list
            // does not duplicate entries.
            dataArrayList.get(i).setSelectedUserCustomOption(selectedUserCustomOptionsArrayList);
        }
    }

    /**
     * Sends the cancel request for the same order, with a request body built exactly like the
     * details request.
     */
    public class OrdersCancelAsync extends BaseRestAsyncTask<Void, ResponseViewOrderList> {
        RequestViewMealKit requestViewMealKit = new RequestViewMealKit();
        boolean isInBackgroundAPI;
        Dialog progressbarfull;

        public OrdersCancelAsync() {
            requestViewMealKit.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestViewMealKit.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestViewMealKit.setRsa_client_id(getString(R.string.client_id));
            requestViewMealKit.setMeal_order_id(mealOrderId);
            requestViewMealKit.setDevice_type(Utility.device_type);
            requestViewMealKit.setVersion(Utility.getAppVersion());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same non-cancellable progress dialog as the details task, and requestFeature again
            // comes before setContentView.
            progressbarfull = new Dialog(context);
            final Window window = progressbarfull.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseViewOrderList> doInBackground(Void... voids) {
            // Blocking cancel call, run off the main thread.
            return PetesFreshApiService.getInstance().AogCancelMyMealKitOrder(requestViewMealKit);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // As in the details task, the alert is tied to the dialog still being set, so the
            // screen stays open after a failed cancel.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                String alertmsg = Utility.showError(error, context);
                if (alertmsg != null)
                    AlertUtil.showInfoDialog(context, alertmsg);
            }
        }

        @Override
        public void onSuccess(ResponseViewOrderList responseBody1) {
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
            // On success the screen returns result code 25 to the caller and closes; on any other
            // status it stays open and may show the server message.
            if (responseBody1.getStatus().equalsIgnoreCase("success")) {
                setResult(25);
                finish();
            } else {
                try {
                    if ((responseBody1.getMessage() != null) && !responseBody1.getMessage().equalsIgnoreCase("No new orders available."))
                        AlertUtil.showInfoDialog(context, responseBody1.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
