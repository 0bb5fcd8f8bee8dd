/*
 * Runs a curbside check-in screen for one order: the user picks a vehicle type and colour, may
 * enter a parking slot and licence number, and the device's last known location is attached before
 * a check-in request is sent. On creation it sets up views, runs the location permission and
 * GPS-setting checks, and starts two requests at once: store settings decide which optional fields
 * are shown, and the vehicle list fills two pickers. The picker adapters report taps through
 * VehicleInterface, which records the chosen names in shared fields. The done button validates
 * those names and sends the check-in; on success the activity returns the caller's Position and
 * closes.
 */
package com.rsa.rsagroceryshop;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.VehicleColorListAdapter;
import com.rsa.rsagroceryshop.adapter.VehicleTypeListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.AOGCheckInRequest;
import com.rsa.rsagroceryshop.models.AOGCommonResponse;
import com.rsa.rsagroceryshop.models.RequestGetStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.VehicleInfoListResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class CurbsidePickupActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity during setup and used as the Context for dialogs, adapters and
     * preference reads in the inner tasks.
     */
    Context context;
    /**
     * Boxed so they stay null until a last known location is read; both are only written by
     * currentLocationMarkerDisplay.
     */
    Double lat, lng;
    String orderId;
    ImageView imgBack;
    /**
     * Hold the names of the selected vehicle type and colour; the selection callbacks write them
     * and checkValidation requires both to be non-empty.
     */
    String vehicleName, vehicleColor;
    TextView lblEnterCurbsideLocation, lblEnterCurbsideLicense;
    EditText edtLocationNo, edtLicenseNo;
    RelativeLayout relDoneContainer;
    /**
     * Shared with both adapters when they are built, so every tap in either picker runs the
     * matching callback below.
     */
    VehicleInterface vehicleInterface;
    VehicleTypeListAdapter vehicleTypeListAdapter;
    VehicleColorListAdapter vehicleColorListAdapter;
    /**
     * Filled only when the vehicle info request succeeds with a non-empty list; until then these
     * lists and their adapters are null.
     */
    ArrayList<VehicleInfoListResponse.Vehicle_color> vehicleColorsList;
    ArrayList<VehicleInfoListResponse.Vehicle_type> vehicleTypesList;
    RecyclerView vehicleColorList, vehicleTypeRecyclerview;
    /**
     * Request code for the fine-location prompt; onRequestPermissionsResult matches it through the
     * literal 10.
     */
    int MY_PERMISSION_LOCATION = 10;
    /**
     * Opaque value passed in by the caller, defaulting to -1, and handed back unchanged in the
     * result Intent after a successful check-in.
     */
    int Position;
    /**
     * Set when the user leaves for the location settings screen, so onResume knows to run the
     * checks again on return.
     */
    boolean isGoToGPSON;
    /**
     * Hidden at start and shown only once at least one vehicle type has arrived, so the pickers
     * are never visible while empty.
     */
    LinearLayout linCurbSidePickupContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curbside_pickup);
        initializeUIControl();
    }

    /**
     * Binds views, reads the order extras, starts the location checks, installs the selection
     * callbacks and launches both network requests; the callbacks must be in place before the
     * vehicle task builds adapters from vehicleInterface.
     */
    private void initializeUIControl() {
        context = CurbsidePickupActivity.this;
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        lblEnterCurbsideLocation = findViewById(R.id.lblEnterCurbsideLocation);
        lblEnterCurbsideLicense = findViewById(R.id.lblEnterCurbsideLicense);
        linCurbSidePickupContainer = findViewById(R.id.linCurbSidePickupContainer);
        linCurbSidePickupContainer.setVisibility(View.GONE);
        relDoneContainer = findViewById(R.id.relDoneContainer);
        relDoneContainer.setOnClickListener(this);
        vehicleTypeRecyclerview = findViewById(R.id.vehicleTypeList);
        vehicleColorList = findViewById(R.id.vehicleColorList);
        edtLocationNo = findViewById(R.id.edtLocationNo);
        edtLicenseNo = findViewById(R.id.edtLicenseNo);
        orderId = getIntent().getStringExtra("orderId");
        Position = getIntent().getIntExtra("Position", -1);

        // From Marshmallow on, location permission is granted at run time, so that path asks
        // first; older versions only need the GPS-setting check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            marshmallowGPSPremissionCheck();
        } else {
            if (!isLocationEnabled()) {
                showGPSDisabledAlertToUser();
            } else {
                currentLocationMarkerDisplay();
            }
        }
        // Each callback clears the selected flag on every item, sets it on the tapped one, and
        // redraws, so at most one type and one colour are marked. For example, tapping position 2
        // in a list of four leaves only item 2 selected and stores its name. The lists are
        // non-null here because the adapters that call back are only created after they are
        // assigned.
        setVehicleInterface(new VehicleInterface() {
            @Override
            public void SelectVehicleType(int pos) {
                for (int i = 0; i < vehicleTypesList.size(); i++) {
                    vehicleTypesList.get(i).setSelected(false);
                }
                vehicleTypesList.get(pos).setSelected(true);
                vehicleTypeListAdapter.notifyDataSetChanged();
                vehicleName = vehicleTypesList.get(pos).getName();
            }

            @Override
            public void SelectVehicleColor(int pos) {
                for (int i = 0; i < vehicleColorsList.size(); i++) {
                    vehicleColorsList.get(i).setSelected(false);
                }
                vehicleColorsList.get(pos).setSelected(true);
                vehicleColorListAdapter.notifyDataSetChanged();
                vehicleColor = vehicleColorsList.get(pos).getName();

            }
        });
        // Both requests run concurrently, and each shows and dismisses its own progress dialog.
        new GetClientStoreAsync().execute();
        new AogVehicleInfoAsync().execute();
    }


    /**
     * Asks for fine location if it is not yet granted; the answer arrives in
     * onRequestPermissionsResult. If it is already granted, it goes straight to the GPS check and
     * then reads the location.
     */
    private void marshmallowGPSPremissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_LOCATION);
        } else {
            if (!isLocationEnabled()) {
                showGPSDisabledAlertToUser();
            } else {
                currentLocationMarkerDisplay();
            }
        }
    }

    /**
     * Reports whether any location source is switched on. From KitKat it reads LOCATION_MODE and
     * treats a missing setting as off; before that it reads the allowed-providers string, where an
     * empty or null value means disabled.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Only a grant on the first result goes on to the GPS check; a denial or an empty result array
     * leaves lat and lng unset.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!isLocationEnabled()) {
                        showGPSDisabledAlertToUser();
                    } else {
                        currentLocationMarkerDisplay();
                    }
                }
            }
            break;
            case 11: {
                if (grantResults.length > 0) {
                } else {
                }
            }
            break;
        }
    }

    /**
     * Non-cancelable prompt offering the system location settings. Choosing settings sets
     * isGoToGPSON first, so onResume re-runs the checks when the user comes back; cancel simply
     * closes the dialog.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder
                .setMessage(R.string.GPS_disable_message)
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_settings,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                                isGoToGPSON = true;
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton(R.string.small_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Reads the cached fix from the passive provider without requesting updates, so the result can
     * be null, for example when no app has fetched a location yet. It returns early unless fine or
     * coarse location is granted, and it leaves lat and lng unchanged when there is no fix.
     */
    public void currentLocationMarkerDisplay() {
        LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String mProvider = LocationManager.PASSIVE_PROVIDER;
        Location mylocation = mlocManager.getLastKnownLocation(mProvider);
        if (mylocation != null) {
            lat = mylocation.getLatitude();
            lng = mylocation.getLongitude();
        }
    }

    /**
     * onResume also runs on first start, but the flag only triggers a recheck after the settings
     * screen was opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.v("TAG", "on resume");
        if (isGoToGPSON) {
            // Cleared before re-checking, so later resumes do not prompt again unless the user
            // returns to settings.
            isGoToGPSON = false;
            Log.v("TAG", "on resume ==>" + isGoToGPSON);
            marshmallowGPSPremissionCheck();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // The check-in task reads its field values in its constructor, so it captures the text
            // and selections as they are at this tap.
            case R.id.relDoneContainer:
                if (checkValidation()) {
                    new AogCheckInAsync().execute();
                }
                break;

        }
    }

    /**
     * Only the vehicle name and colour are required here; the slot and licence fields are sent as
     * they stand. Returns false after showing a message for the first missing one.
     */
    private boolean checkValidation() {
        if (TextUtils.isEmpty(vehicleName)) {
            AlertUtil.showInfoDialog(context, "Please choose vehicle");
            return false;
        } else if (TextUtils.isEmpty(vehicleColor)) {
            AlertUtil.showInfoDialog(context, "Please choose vehicle color");
            return false;
        }
        return true;
    }

    public void setVehicleInterface(VehicleInterface vehicleInterface) {
        this.vehicleInterface = vehicleInterface;
    }

    /**
     * Callback contract between the picker adapters and this activity; pos is an index into the
     * list that the matching adapter was built with.
     */
    public interface VehicleInterface {
        void SelectVehicleType(int pos);

        void SelectVehicleColor(int pos);
    }


    /**
     * Fetches the store's check-in settings for the client and store saved in preferences. These
     * settings decide whether the parking-slot and licence inputs are shown.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetAOGStoreDetails> {
        RequestGetStoreDetails requestGetStoreDetails = new RequestGetStoreDetails();
        Dialog progressbarfull;

        /**
         * The request is built when the task is constructed on the main thread, before it
         * executes.
         */
        public GetClientStoreAsync() {
            requestGetStoreDetails.setRsa_client_id(getString(R.string.client_id));
            requestGetStoreDetails.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetStoreDetails.setDevice_type(Utility.device_type);
            requestGetStoreDetails.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Full-screen, non-cancelable overlay without dimming, so the user cannot interact
            // until a callback dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The title feature must be requested before setContentView; requesting it after
            // content is added is not allowed.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetAOGStoreDetails> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogGetStoreDetail(requestGetStoreDetails);
        }

        @Override
        public void onSuccess(ResponseGetAOGStoreDetails responsemessageonly) {
            // The dialog is dismissed and nulled before the response is handled, so a later
            // failure callback will not try to dismiss it again.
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
            if (responsemessageonly.getStatus().equalsIgnoreCase("success")) {
                if (responsemessageonly.getData() != null) {
                    // A value of exactly "1" shows the slot label and input; any other value hides
                    // both. Because they are hidden, edtLocationNo stays empty and the check-in
                    // sends an empty string for it.
                    if (responsemessageonly.getData().getCheckin_have_parking_slot().equals("1")) {
                        lblEnterCurbsideLocation.setVisibility(View.VISIBLE);
                        edtLocationNo.setVisibility(View.VISIBLE);
                    } else {
                        lblEnterCurbsideLocation.setVisibility(View.GONE);
                        edtLocationNo.setVisibility(View.GONE);
                    }
                    // Applies the same "1" rule to the licence label and input.
                    if (responsemessageonly.getData().getCheckin_ask_for_license().equals("1")) {
                        lblEnterCurbsideLicense.setVisibility(View.VISIBLE);
                        edtLicenseNo.setVisibility(View.VISIBLE);
                    } else {
                        lblEnterCurbsideLicense.setVisibility(View.GONE);
                        edtLicenseNo.setVisibility(View.GONE);
                    }
                }
            } else {
                try {
                    // A non-success response shows its message, except for this exact text when
                    // compared without case; a null message shows nothing.
                    if (responsemessageonly.getMessage() != null && !responsemessageonly.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responsemessageonly.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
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
            // Utility.showError turns the Retrofit error into text, and a null result shows no
            // dialog.
            String error = Utility.showError(retrofitError, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
            }
        }
    }

    /**
     * Sends the check-in for orderId with the entered fields, the last known coordinates and the
     * chosen vehicle. Its constructor reads the inputs, so it must be created after
     * checkValidation passes.
     */
    public class AogCheckInAsync extends BaseRestAsyncTask<Void, AOGCommonResponse> {

        AOGCheckInRequest aogCheckInRequest = new AOGCheckInRequest();
        Dialog progressbarfull;

        public AogCheckInAsync() {
            aogCheckInRequest.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            aogCheckInRequest.setOrder_id(orderId);
            // An empty input is sent as an empty string, so the request always carries both fields
            // even when their inputs were hidden.
            if (TextUtils.isEmpty(edtLocationNo.getText().toString())) {
                aogCheckInRequest.setCurbside_location_number("");
            } else {
                aogCheckInRequest.setCurbside_location_number(edtLocationNo.getText().toString());
            }
            if (TextUtils.isEmpty(edtLicenseNo.getText().toString())) {
                aogCheckInRequest.setCustomer_checkin_license_number("");
            } else {
                aogCheckInRequest.setCustomer_checkin_license_number(edtLicenseNo.getText().toString());
            }
            // String.valueOf turns each boxed Double into text; if no location was read, the value
            // is null and becomes the text "null".
            aogCheckInRequest.setCurbside_latitude(String.valueOf(lat));
            aogCheckInRequest.setCurbside_longitude(String.valueOf(lng));
            aogCheckInRequest.setCurbside_vehicle_name(vehicleName);
            aogCheckInRequest.setCurbside_vehicle_color(vehicleColor);
            // Marks the order as checked in; this task always sends "1".
            aogCheckInRequest.setCustomer_checked_in("1");
            aogCheckInRequest.setDevice_type(Utility.device_type);
            aogCheckInRequest.setVersion(Utility.getAppVersion());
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
        protected Result<AOGCommonResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().AogCheckIn(aogCheckInRequest);
        }

        @Override
        public void onSuccess(AOGCommonResponse responsemessageonly) {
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
            // On success it returns result code 21 with the caller's Position and closes, so the
            // caller can tell which entry was checked in.
            if (responsemessageonly.getStatus().equalsIgnoreCase("success")) {
                Intent intent = new Intent();
                intent.putExtra("Position", Position);
                setResult(21, intent);
                finish();
            } else {
                try {
                    // Uses the same message filter as the store-settings task: a null message or
                    // the "No new orders available." text shows no dialog.
                    if (responsemessageonly.getMessage() != null && !responsemessageonly.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responsemessageonly.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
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
            String error = Utility.showError(retrofitError, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
            }
        }
    }

    /**
     * Loads the vehicle types and colours offered for pickup and builds the two horizontal
     * pickers, which feed selections back through vehicleInterface.
     */
    public class AogVehicleInfoAsync extends BaseRestAsyncTask<Void, VehicleInfoListResponse> {

        Dialog progressbarfull;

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
        protected Result<VehicleInfoListResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().AogVehicleInfo();
        }

        @Override
        public void onSuccess(VehicleInfoListResponse responsemessageonly) {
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
            // Each list is only assigned and bound when it is non-empty. An empty type list keeps
            // the whole container hidden, and an empty colour list leaves that picker without an
            // adapter.
            if (responsemessageonly.getStatus().equalsIgnoreCase("success")) {
                if (responsemessageonly.getData().getVehicle_type() != null && responsemessageonly.getData().getVehicle_type().size() > 0) {
                    linCurbSidePickupContainer.setVisibility(View.VISIBLE);
                    vehicleTypesList = responsemessageonly.getData().getVehicle_type();
                    vehicleTypeListAdapter = new VehicleTypeListAdapter(context, responsemessageonly.getData().getVehicle_type(), vehicleInterface);
                    // A grid with span 1 and horizontal orientation lays items out in a single
                    // scrolling row.
                    vehicleTypeRecyclerview.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
                    vehicleTypeRecyclerview.setAdapter(vehicleTypeListAdapter);
                }
                // The colour list is checked apart from the types, so colours can load even when
                // no types arrive, though the container then stays hidden.
                if (responsemessageonly.getData().getVehicle_color() != null && responsemessageonly.getData().getVehicle_color().size() > 0) {
                    vehicleColorsList = responsemessageonly.getData().getVehicle_color();
                    vehicleColorListAdapter = new VehicleColorListAdapter(context, responsemessageonly.getData().getVehicle_color(), vehicleInterface);
                    vehicleColorList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
                    vehicleColorList.setAdapter(vehicleColorListAdapter);
                }
            } else {
                // Unlike the other tasks, any non-empty message is shown here with no text
                // filtered out.
                if (!TextUtils.isEmpty(responsemessageonly.getMessage())) {
                    AlertUtil.showInfoDialog(context, responsemessageonly.getMessage());
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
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
            // Failures are handled like the other tasks: the dialog is dismissed, then any text
            // from Utility.showError is shown.
            String error = Utility.showError(retrofitError, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
            }
        }
    }
}
