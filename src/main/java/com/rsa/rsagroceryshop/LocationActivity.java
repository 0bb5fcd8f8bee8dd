/*
 * Shows the client stores fetched from the server in a list that the user can filter by typing,
 * and that a tap on the location icon can sort by distance from the device's last known location.
 * After the store list loads, the code checks location permission and whether location is on, then
 * reads the last known position into lat/lng and the saved preferences. A tapped store is handled
 * according to the intent extras: a guest stores feature flags and opens MainActivity, sometimes
 * after fetching an endpoint through AogGetApiUrlAsync; a normal login updates the profile on the
 * server; register or requestCode callers get the store back as a result; otherwise
 * MyStoreActivity opens. getClientStoresArrayList is filled by GetClientStoreAsync.onSuccess,
 * reordered in place by onClick, and indexed by tapped positions in the click handler and
 * AogGetApiUrlAsync.
 */
package com.rsa.rsagroceryshop;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.rsa.rsagroceryshop.adapter.LocationListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.RequestAogUpdateCustomerInfo;
import com.rsa.rsagroceryshop.models.RequestUpdateProfile;
import com.rsa.rsagroceryshop.models.ResponseAogGetApiUrl;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.models.ResponseLogin;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.SortPlaces;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import retrofit.RetrofitError;

public class LocationActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    LinearLayout linLocationContainer;
    /**
     * Null until GetClientStoreAsync succeeds. List positions from the ListView are used as
     * indices into this list, so every adapter here is built over this same list.
     */
    ArrayList<ResponseGetStoreList.GetClientStores> getClientStoresArrayList;
    ListView allMessagesList;
    LocationListAdapter locationListAdapter;
    ImageView imgBack, imgLocation, ic_location;

    /**
     * Boxed so that null can mean no location is known yet; only currentLocationMarkerDisplay sets
     * them, and onClick checks them for null.
     */
    Double lat;
    Double lng;
    TextView txtToolbarTitle;
    View dividerView;
    EditText edt_search_product;
    /**
     * Read from the "requestCode" extra and 0 when absent; a non-zero value makes a tap return the
     * store with this value as the result code.
     */
    int requestCode = 0;

    /**
     * All three default to false when the extra is missing. The click handler tests them in the
     * order guest, normal login, register, so if several are true the first one wins.
     */
    boolean AsGuest,AsNormalLogin,AsRegisterUser;

    /**
     * Set in initializeUIControl to the instance most recently created.
     */
    public static LocationActivity locationActivity;

    /**
     * Passed to requestPermissions for fine location; onRequestPermissionsResult matches it as the
     * literal case 10.
     */
    int MY_PERMISSION_LOCATION = 10;
    int MY_PERMISSION_CALL = 11;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        // Must run before the two lines below, because it assigns the context field they pass to
        // PrefUtils.
        initializeUIControl();
        // The saved user coordinates are reset to "0" on every create and keep that value until
        // currentLocationMarkerDisplay finds a last known location.
        PrefUtils.setPrefUserLat(context, String.valueOf(0));
        PrefUtils.setPrefUserLong(context, String.valueOf(0));
    }

    private void initializeUIControl() {
        // Assigned first because the PrefUtils calls, dialogs and async tasks started below all
        // use this field.
        context = this;
        locationActivity=this;
        linLocationContainer = (LinearLayout) findViewById(R.id.linLocationContainer);

        try {
            requestCode = getIntent().getIntExtra("requestCode", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsGuest=getIntent().getBooleanExtra("AsGuest",false);
        AsNormalLogin=getIntent().getBooleanExtra("AsNormalLogin",false);
        AsRegisterUser=getIntent().getBooleanExtra("AsRegisterUser",false);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        imgLocation.setOnClickListener(this);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        // Only the register flow changes the toolbar title; the other flows keep the title from
        // the layout.
        if(AsRegisterUser){
            txtToolbarTitle.setText("Select Store");
        }
        dividerView = findViewById(R.id.dividerView);
        dividerView.setVisibility(View.GONE);
        allMessagesList = (ListView) findViewById(R.id.allMessagesList);

        // The fetch runs asynchronously, so the search field and list can be used before onSuccess
        // builds the adapter; the text watcher below checks for a null adapter for that reason.
        new GetClientStoreAsync().execute();

        edt_search_product = (EditText) findViewById(R.id.edt_search_product);
        edt_search_product.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = edt_search_product.getText().toString().toLowerCase(Locale.getDefault());
                // An empty field is passed on too, so the full list comes back. Nothing is
                // filtered until the store list has loaded.
                if (locationListAdapter != null)
                    locationListAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Every branch reads the tapped store from getClientStoresArrayList by position, which
        // matches because the adapter is built over that same list.
        allMessagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(AsGuest){
                    // Both guest feature flags are cleared before they are checked, so flags from
                    // a store picked earlier do not carry over; they are set again below only for
                    // features this store enables.
                    PrefUtils.setPrefStoreEcomStatus(context, false);
                    PrefUtils.setPrefContinueasguestmealkitenable(context, false);
                    // A store with neither e-commerce nor meal kit enabled on Android needs no
                    // endpoint lookup, so the guest session is set up here at once. Example: ecom
                    // false and mealkit false take this branch; ecom true and mealkit false go to
                    // the else branch and the endpoint request.
                    if((!getClientStoresArrayList.get(position).isEcomandroidstatus()) && (!getClientStoresArrayList.get(position).isMealkitandroidstatus())){

                        // Sets the guest token, then writes the store id and name into the saved
                        // user, creating a new ResponseLogin when none is saved yet.
                        Utility.setDefaultValue(context);
                        PrefUtils.setPrefUserToken(context, "mobileguest");

                        ResponseLogin responseLogin;
                        if (PrefUtils.getUser(context) == null) {
                            responseLogin = new ResponseLogin();
                        } else {
                            responseLogin = PrefUtils.getUser(context);
                        }
                        responseLogin.setClientStoreId(getClientStoresArrayList.get(position).getClientStoreId());
                        responseLogin.setClientStoreName(getClientStoresArrayList.get(position).getClientStoreName());
                        PrefUtils.setUser(context, responseLogin);
                        Intent go = new Intent(context, MainActivity.class);
                        startActivity(go);
                        finish();
                    }else{
                        if(getClientStoresArrayList.get(position).isEcomandroidstatus()){
                            PrefUtils.setPrefStoreEcomStatus(context, true);
                            PrefUtils.setPrefEcomLabel(context, getClientStoresArrayList.get(position).getEcomlabel());
                        }
                        if(getClientStoresArrayList.get(position).isMealkitandroidstatus()){
                            PrefUtils.setPrefContinueasguestmealkitenable(context, true);
                            PrefUtils.setPrefMealkitcategoryidsguest(context, getClientStoresArrayList.get(position).getMealkitdeptnumber());
                            PrefUtils.setPrefMealkitNameGuest(context, getClientStoresArrayList.get(position).getMealkitlabel());

                        }
                        // The task reads the store by this position both when it is built and
                        // again in onSuccess, so it depends on the list keeping its order while
                        // the request runs.
                        new AogGetApiUrlAsync(position).execute();
                    }

                    // Cleared for every guest tap, whichever of the two paths above ran.
                    Utility.isDefaultStoreForGuestUser = false;

                }else if(AsNormalLogin){
                    // The activity closes only when the server accepts the update; on failure it
                    // stays open with an error dialog.
                    new UpdateUserProfileAsync(getClientStoresArrayList.get(position).getClientStoreId(),getClientStoresArrayList.get(position).getClientStoreName()).execute();
                }else if(AsRegisterUser){
                    // The register flow saves nothing and returns the store id and name to the
                    // caller with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("clientStoreId",getClientStoresArrayList.get(position).getClientStoreId());
                    intent.putExtra("clientStoreName",getClientStoresArrayList.get(position).getClientStoreName());
                    setResult(RESULT_OK,intent);
                    finish();

                }else {
                    // The caller's own request code is used as the result code in place of
                    // RESULT_OK. Example: started with requestCode 5, the tap calls setResult(5,
                    // intent) and finishes.
                    if (requestCode != 0) {

                        Utility.isChangeStoreAndEcomStatus = false;

                        Intent intent = new Intent();
                        intent.putExtra("clientStoreId", getClientStoresArrayList.get(position).getClientStoreId());
                        intent.putExtra("clientStoreName", getClientStoresArrayList.get(position).getClientStoreName());
                        setResult(requestCode, intent);
                        finish();
                    } else {
                        Utility.isChangeStoreAndEcomStatus = false;

                        // MyStoreActivity is started without finishing this activity, so going
                        // back returns to the list.
                        Intent intent = new Intent(context, MyStoreActivity.class);
                        intent.putExtra("clientStoreId", getClientStoresArrayList.get(position).getClientStoreId());
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only imgLocation is registered with this listener; the back button has its own.
        if (v.getId() == imgLocation.getId()) {
            // Nothing to sort by until a location and the store list are known
            if (lat == null || lng == null || getClientStoresArrayList == null) {
                return;
            }
            // Converting through a String gives back the same double values.
            LatLng currentLocation = new LatLng(Double.parseDouble(String.valueOf(lat)), Double.parseDouble(String.valueOf(lng)));
            // Sorts the shared list in place with the SortPlaces comparator built from the current
            // location, then wraps the same list in a new adapter, so tapped positions still index
            // the sorted order.
            Collections.sort(getClientStoresArrayList, new SortPlaces(currentLocation));
            locationListAdapter = new LocationListAdapter(context, getClientStoresArrayList, 0);
            allMessagesList.setAdapter(locationListAdapter);
        }
    }

    /**
     * From KitKat on, the LOCATION_MODE setting is read; if that setting is not found the mode
     * stays LOCATION_MODE_OFF and false is returned. On older versions, location counts as on when
     * the allowed-providers string is non-empty.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!isLocationEnabled()) {
                        showGPSDisabledAlertToUser();
                    } else {
                        currentLocationMarkerDisplay();
                    }
                }
                break;
            case 11:
                if (grantResults.length > 0) {
                    int call = grantResults[0];

                }

                break;

        }
    }

    /**
     * Set when the user leaves for location settings; onResume reads it on return to run the
     * permission and location check one more time.
     */
    boolean isGoToGPSON;
    /**
     * The dialog cannot be dismissed by tapping outside it. Cancel only closes it, leaving lat/lng
     * null and the list in the order received.
     */
    private void showGPSDisabledAlertToUser() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(R.string.GPS_disable_message).setCancelable(false)
                .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        dialog.cancel();
                        isGoToGPSON = true;
                        Intent callGPSSettingIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);

                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.small_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    /**
     * Called after the store list loads and again on return from settings. On Android M and later,
     * a missing permission starts a request whose answer arrives in onRequestPermissionsResult;
     * otherwise it shows the settings prompt or reads the location.
     */
    private void marshmallowGPSPremissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSION_LOCATION);
            } else {
                if (!isLocationEnabled()) {
                    showGPSDisabledAlertToUser();
                } else {
                    currentLocationMarkerDisplay();
                }
            }
        } else {
            if (!isLocationEnabled()) {
                showGPSDisabledAlertToUser();
            } else {
                currentLocationMarkerDisplay();
            }
        }
    }
    /**
     * Returns early unless fine or coarse location is granted. It takes the passive provider's
     * last known fix, which can be null when no fix is cached, and then nothing changes. A fix is
     * saved to preferences and the adapter is rebuilt, but the list is only sorted when
     * imgLocation is tapped.
     */
    public void currentLocationMarkerDisplay() {

        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location lastknownlocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        if (lastknownlocation != null) {
            lat = lastknownlocation.getLatitude();
            lng = lastknownlocation.getLongitude();

            if (lat != null & lng != null) {
                PrefUtils.setPrefUserLat(context, String.valueOf(lat));
                PrefUtils.setPrefUserLong(context, String.valueOf(lng));
                locationListAdapter = new LocationListAdapter(context, getClientStoresArrayList, 0);
                allMessagesList.setAdapter(locationListAdapter);
            }
        }
    }

    /**
     * Fetches the list of client stores.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetStoreList> {
        /**
         * The full-screen progress dialog for this request; it is set to null once dismissed.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A transparent, untitled, non-cancelable dialog with no dimming, so the user cannot
            // interact until the request ends.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetStoreList> doInBackground(Void... voids) {
            // The store list is requested with an empty request object.
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getClientStore(commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            // Dismissed inside a try block and then nulled so the dialog is not dismissed twice.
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
            // Utility.showError may return null, and then no dialog is shown.
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(ResponseGetStoreList response) {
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
            // An error code of "1" means success; any other code shows the server's error details
            // when they are present and non-empty.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                getClientStoresArrayList = response.getGetClientStores();


                // The full response is saved before the reordering below, which removes an element
                // from the response's own list.
                PrefUtils.setStore(context, response);
                /**
                 * Set default store on top
                 */
                if (PrefUtils.getUser(context) != null && !TextUtils.isEmpty(PrefUtils.getUser(context).getClientStoreId())) {
                    ResponseGetStoreList responseGetStoreList = new ResponseGetStoreList();
                    ResponseGetStoreList.GetClientStores store = responseGetStoreList.new GetClientStores();
                    store.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
                    int indexOf = response.getGetClientStores().indexOf(store);
                    ResponseGetStoreList.GetClientStores defaultStore=null;
                    if (indexOf != -1) {
                        try {
                             defaultStore = response.getGetClientStores().get(indexOf);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    getClientStoresArrayList = new ArrayList<>();

                    //Add default store
                    if (defaultStore != null) {
                        getClientStoresArrayList.add(defaultStore);
                    }

                    //Remove default store
                    if (indexOf != -1) {
                        response.getGetClientStores().remove(indexOf);
                    }

                    //Add remaining store
                    if (response != null && response.getGetClientStores() != null) {
                        getClientStoresArrayList.addAll(response.getGetClientStores());

                    }
                }


                // The adapter is built before location is requested, so the list shows even if
                // permission is refused or location is off.
                locationListAdapter = new LocationListAdapter(context, getClientStoresArrayList, 0);
                allMessagesList.setAdapter(locationListAdapter);
                // marshmallowGPSPremissionCheck repeats this version test itself; the pre-M branch
                // runs the same location-on check inline.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    marshmallowGPSPremissionCheck();
                } else {
                    if (!isLocationEnabled()) {
                        showGPSDisabledAlertToUser();
                    } else {
                        currentLocationMarkerDisplay();
                    }
                }
            } else {
                try {
                    // Exceptions thrown while reading missing error objects are caught and
                    // printed, so no dialog appears in that case.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("TAG", "on resume");
        // The flag is cleared before the check runs, so later resumes do not repeat it unless the
        // settings button is tapped again.
        if (isGoToGPSON) {
            isGoToGPSON = false;
            Log.v("TAG", "on resume ==>" + isGoToGPSON);
            marshmallowGPSPremissionCheck();
        }
    }

    /**
     * Tints each non-null compound drawable of the field with the given color resource using
     * SRC_IN. It uses getColor on M and later, and Resources.getColor on older versions.
     */
    private void setTextViewDrawableColor(EditText edt, int color) {
        for (Drawable drawable : edt.getCompoundDrawables()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                } else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }

    /**
     * Sends a profile update carrying the chosen store id and the saved user's name and phone. On
     * success it stores the new store in the saved user and in the store-name preference, then
     * returns RESULT_OK.
     */
    public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        RequestUpdateProfile requestUpdateProfile;
        Dialog progressbarfull;
        String clientStoreId;
        String clientStoreName;

        public UpdateUserProfileAsync(String clientStoreId,String clientStoreName) {

            this.clientStoreId = clientStoreId;
            this.clientStoreName = clientStoreName;
            this.requestUpdateProfile = new RequestUpdateProfile();
            requestUpdateProfile.setClientStoreId(clientStoreId);
            // Runs on the UI thread when the store is tapped and expects PrefUtils.getUser to
            // return a saved user.
            requestUpdateProfile.setUserToken(PrefUtils.getUser(context).getUserToken());
            requestUpdateProfile.setFirstName(PrefUtils.getUser(context).getFirstName());
            requestUpdateProfile.setLastName(PrefUtils.getUser(context).getLastName());
            // An empty or missing mobile number is sent as "".
            requestUpdateProfile.setPhoneNumber(!TextUtils.isEmpty(PrefUtils.getUser(context).getMobileNumber())? PrefUtils.getUser(context).getMobileNumber():"");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().UpdateUserProfile(requestUpdateProfile);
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
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(CommonResponse commonResponse) {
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
            // The saved user is changed only after the server reports success with code "1"; on
            // other codes the local store choice stays as it was.
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                ResponseLogin responseLogin = PrefUtils.getUser(context);
                responseLogin.setClientStoreId(clientStoreId);
                responseLogin.setClientStoreName(clientStoreName);
                PrefUtils.setUser(context, responseLogin);
                PrefUtils.setPrefStoreName(context,clientStoreName);

                setResult(RESULT_OK);
                finish();

            } else {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used only for guest stores that enable e-commerce or meal kit. It asks the server for that
     * store's API endpoint and opens MainActivity only when a non-empty endpoint comes back.
     */
    public class AogGetApiUrlAsync extends BaseRestAsyncTask<Void, ResponseAogGetApiUrl > {
        Dialog progressbarfull;
        RequestAogUpdateCustomerInfo requestAogGetApiUrl;
        int position;
        public AogGetApiUrlAsync(int position) {

            this.position=position;
            /*Request Object*/
            requestAogGetApiUrl = new RequestAogUpdateCustomerInfo();
            requestAogGetApiUrl.setMember_number("0");
            requestAogGetApiUrl.setRsa_client_id(getString(R.string.client_id));
            // The constructor runs in the click handler, so the store id is read from the list at
            // tap time.
            requestAogGetApiUrl.setClientStoreId(getClientStoresArrayList.get(this.position).getClientStoreId());
            requestAogGetApiUrl.setDevice_type(Utility.device_type);
            requestAogGetApiUrl.setVersion(Utility.getAppVersion());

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
        protected Result<ResponseAogGetApiUrl > doInBackground(Void... voids) {

            return PetesFreshApiService.getInstance().aogGetApiUrl(requestAogGetApiUrl);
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
                // The error message is looked up and shown only when the progress dialog was still
                // set.
                String errorMessage = Utility.showError(retrofitError, context);
                if (errorMessage != null) {
                    AlertUtil.showInfoDialog(context, errorMessage);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAogGetApiUrl  responsecommon) {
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
            // The status is compared without regard to case. On success, an empty endpoint shows
            // the endpoint error dialog and keeps the user on this screen.
            if (responsecommon.getStatus().equalsIgnoreCase("success")) {

                if(!TextUtils.isEmpty(responsecommon.getData().getApiEndPointAOG())){

                    // The same guest setup as the direct path in the click handler, plus the
                    // returned endpoint saved into the user record.
                    Utility.setDefaultValue(context);
                    PrefUtils.setPrefUserToken(context, "mobileguest");

                    ResponseLogin responseLogin;
                    if (PrefUtils.getUser(context) == null) {
                        responseLogin = new ResponseLogin();
                    } else {
                        responseLogin = PrefUtils.getUser(context);
                    }
                    responseLogin.setAOGApiEndPoint(responsecommon.getData().getApiEndPointAOG());
                    responseLogin.setClientStoreId(getClientStoresArrayList.get(position).getClientStoreId());
                    responseLogin.setClientStoreName(getClientStoresArrayList.get(position).getClientStoreName());
                    PrefUtils.setUser(context, responseLogin);
                    Intent go = new Intent(context, MainActivity.class);
                    startActivity(go);
                    finish();
                }else{
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                }

            } else {
                try {
                    // Any other status shows the server message unless it is null or equals "No
                    // new orders available." without regard to case.
                    if (responsecommon.getMessage() != null && !responsecommon.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responsecommon.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper.onAttach before the activity uses it, so
        // strings and resources follow the locale that helper applies.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
