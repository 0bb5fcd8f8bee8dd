/*
 * Collects a postal address on a form and sends it to the server, either as a new address or as an
 * edit of one passed in. Intent extras set the toolbar title, the address-type label and, when
 * editing, the prefilled fields. On creation a state-list request runs, and its response also
 * decides whether the zip and state rows are shown. Saving validates the form, builds the request
 * from the fields and from the pickers' shared state (primaryType, txtAddresstype, addressId),
 * then shows a dialog that finishes with result code 2. Leaving without saving while newAddress is
 * set returns result code 3.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.adapter.StateNameListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.AOGCommonRequest;
import com.rsa.rsagroceryshop.models.RequestAddNewAddress;
import com.rsa.rsagroceryshop.models.ResponseAddNewAddress;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseStateList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * A single onClick handles every registered view by switching on its id; the relAddressType
 * listener is registered only in the profile flow.
 */
public class AddNewAddress extends AppCompatActivity implements View.OnClickListener {

    ImageView imgBack;
    TextView txtToolbarTitle, txtSave, txt_btn_cancel, txtPrimaryAddress, txtAddresstype, txtState;
    EditText edtAddress, edtAddressOther, edtCity, edtZipCodeNo, edtContact;
    LinearLayout linZipcodeContainer, linStateContainer, linCityContainer;
    RelativeLayout relStateContainer, relPrimaryAddress, relAddressType;
    /**
     * Null until GetStateListAsync succeeds; after any successful response it is a non-null list,
     * empty if the server sent no states.
     */
    ArrayList<ResponseStateList.Data> stateList;
    Context context;
    /**
     * Either 0 or 1; it comes from the edit data or the Yes/No picker and is sent as the
     * is_primary string.
     */
    int primaryType = 0;
    /**
     * While true, toolbar back, Cancel and system back all finish with result code 3; a successful
     * save clears it.
     */
    boolean newAddress = false;
    String from;
    /**
     * Rebuilt on each tap of the primary or type row. The dialog's item listener reads it by
     * position, so its order must match what the adapter shows.
     */
    ArrayList<String> addressTypeList;
    /**
     * Stays 0 unless setValue parses it; a value of 0 means the save is sent without an address_id
     * and so acts as an add.
     */
    int addressId = 0;

    // 1 for billing address, otherwise shipping address
    int type = 0;

    /**
     * Read from the "edit" extra; it gates both prefilling and sending address_id.
     */
    boolean editFlag = false;


    ResponseGetAddressList.Data editAddressData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        // The caller must supply "from", because it is compared below without a null check.
        from = getIntent().getStringExtra("from");
        editFlag = getIntent().getBooleanExtra("edit", false);
        newAddress = getIntent().getBooleanExtra("newAddress", false);
        if (editFlag) {
            // Only read in edit mode, and may still be null; setValue checks for that.
            editAddressData = (ResponseGetAddressList.Data) getIntent().getSerializableExtra("response");
        }
        // 1 means billing and anything else means shipping; it is only used for the label in
        // setValue.
        type = getIntent().getIntExtra("type", 0);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtSave = findViewById(R.id.txtSave);
        txtSave.setOnClickListener(this);


        txt_btn_cancel = findViewById(R.id.txt_btn_cancel);
        txt_btn_cancel.setOnClickListener(this);

        linZipcodeContainer = findViewById(R.id.linZipcodeContainer);
        linStateContainer = findViewById(R.id.linStateContainer);
        linCityContainer = findViewById(R.id.linCityContainer);
        txtPrimaryAddress = findViewById(R.id.txtPrimaryAddress);

        txtAddresstype = findViewById(R.id.txtAddresstype);
        txtState = findViewById(R.id.txtState);


        relStateContainer = findViewById(R.id.relStateContainer);
        relPrimaryAddress = findViewById(R.id.relPrimaryAddress);
        relAddressType = findViewById(R.id.relAddressType);
        relStateContainer.setOnClickListener(this);
        relPrimaryAddress.setOnClickListener(this);

        // "timeslot" fixes the label to shipping, "profile" lets the user pick it, and any other
        // value fixes it to billing. The label text is later sent as the request status, so these
        // exact strings reach the server.
        if (from.equals("timeslot")) {
            txtToolbarTitle.setText("Add New shipping address");
            txtAddresstype.setText("shipping");
        } else if (from.equals("profile")) {
            // Address type can be chosen only from the profile screen
            txtToolbarTitle.setText("Add New address");
            txtAddresstype.setText("Select");
            relAddressType.setOnClickListener(this);

        } else {
            txtToolbarTitle.setText("Add New Billing address");
            txtAddresstype.setText("billing");
        }


        edtAddress = findViewById(R.id.edtAddress);
        edtAddressOther = findViewById(R.id.edtAddressOther);
        edtCity = findViewById(R.id.edtCity);
        edtZipCodeNo = findViewById(R.id.edtZipCodeNo);
        edtContact = findViewById(R.id.edtContact);

        // The request starts before setValue runs. Its response only changes which rows are
        // visible and never overwrites txtState, so prefilled values survive it.
        new GetStateListAsync().execute();

        if (editFlag) {
            setValue();
        }
    }

    /**
     * Copies the edit data into the form. Any exception stops the copy at that step. For example,
     * an address_id of "abc" throws at parseInt, so no field is filled and addressId stays 0,
     * which makes the save an add rather than an edit.
     */
    public void setValue() {

        if (editAddressData != null) {

            try {
                addressId = Integer.parseInt(editAddressData.getAddress_id());
                edtAddress.setText(editAddressData.getAddress_1());
                edtAddressOther.setText("" + editAddressData.getAddress_2());
                edtCity.setText(editAddressData.getCity());
                txtState.setText(editAddressData.getState());
                edtZipCodeNo.setText(editAddressData.getZip_code());
                edtContact.setText(editAddressData.getContact());

                // An is_primary of exactly "1" gives "Yes" and 1; any other value gives "No" and
                // 0.
                txtPrimaryAddress.setText(editAddressData.getIs_primary().equals("1") ? "Yes" : "No");
                primaryType = editAddressData.getIs_primary().equals("1") ? 1 : 0;
                // The label comes from the "type" extra, not from the stored address.
                txtAddresstype.setText(type == 1 ? "billing" : "shipping");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public void onClick(View view) {
        // Pickers reuse DisplayStateList with mode 1 for state, 2 for primary and 3 for address
        // type.
        switch (view.getId()) {

            case R.id.imgBack:
                if (newAddress) {
                    // Result code 3 tells the caller that an address was requested but none was
                    // saved.
                    setResult(3, new Intent());
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.relStateContainer:
                DisplayStateList(1);
                break;
            case R.id.relPrimaryAddress:
                // Position 0 is "No" and position 1 is "Yes"; the item listener maps them back to
                // primaryType by comparing the text.
                addressTypeList = new ArrayList<>();
                addressTypeList.add("No");
                addressTypeList.add("Yes");
                DisplayStateList(2);
                break;
            case R.id.relAddressType:
                addressTypeList = new ArrayList<>();
                addressTypeList.add("billing");
                addressTypeList.add("shipping");
                DisplayStateList(3);
                break;
            case R.id.txt_btn_cancel:
                if (newAddress) {
                    setResult(3, new Intent());
                    finish();
                } else {
                    // When newAddress is false, onBackPressed falls through to the default back
                    // behavior.
                    onBackPressed();
                }
                break;
            case R.id.txtSave:
                if (checkValidation()) {
                    // The task reads the form in its constructor, so the request holds the values
                    // as they are at this tap.
                    new AddAddressAsync().execute();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (newAddress) {
            setResult(3, new Intent());
            finish();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The parameter type shadows the field type. Here it selects the dialog title, the adapter
     * data and what a tap writes back: mode 1 sets txtState, mode 2 sets the Yes/No text and
     * primaryType, and mode 3 sets the address-type label.
     */
    public void DisplayStateList(final int type) {
        final Dialog dialog = new Dialog(context,
                android.R.style.Theme_Translucent_NoTitleBar);

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog to 20 percent, together with FLAG_DIM_BEHIND below.
        wmlp.dimAmount = (float) 0.2;


        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.custom_dialog_list);

        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);

        if (type == 1) {
            txtDialogMessage.setText("Select State");
        } else if (type == 2) {
            txtDialogMessage.setText("Is Primary Address");
        } else if (type == 3) {
            txtDialogMessage.setText("Select Address type");
        }


        TextView txtDialogCancel = dialog.findViewById(R.id.txtDialogCancel);
        txtDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        if (type == 1) {
            // The adapter receives stateList as it is at this moment, so opening the state picker
            // before the state list arrives passes null.
            listView.setAdapter(new StateNameListAdapter(context, stateList, null, 1));
        } else if (type == 2) {

            listView.setAdapter(new StateNameListAdapter(context, null, addressTypeList, 2));
        } else if (type == 3) {
            // Mode 3 uses the same adapter mode as mode 2, because both show a plain string list.
            listView.setAdapter(new StateNameListAdapter(context, null, addressTypeList, 2));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                dialog.dismiss();
                if (type == 1) {
                    txtState.setText(stateList.get(position).getState_name());
                } else if (type == 2) {
                    txtPrimaryAddress.setText(addressTypeList.get(position));

                    // Any entry other than "No" counts as primary, so the list order decides only
                    // the label.
                    if (addressTypeList.get(position).equals("No")) {
                        primaryType = 0;
                    } else {
                        primaryType = 1;
                    }
                } else if (type == 3) {
                    txtAddresstype.setText(addressTypeList.get(position));
                }

            }
        });

        // Showing a dialog on a finishing activity can fail with a window token error, so it is
        // skipped in that case.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }



    /**
     * Checks run in a fixed order, and the first failure sets an error or shows an alert, moves
     * focus and returns false. State and zip are required only while their rows are visible, which
     * the state-list response controls.
     */
    private boolean checkValidation() {
        String address = edtAddress.getText().toString().trim();
        String city = edtCity.getText().toString().trim();
        String zipCode = edtZipCodeNo.getText().toString().trim();
        String state = txtState.getText().toString().trim();
        String contact = edtContact.getText().toString().trim();

        if (TextUtils.isEmpty(address)) {
            edtAddress.setError("Please enter address");
            edtAddress.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(city)) {
            edtCity.setError("Please enter city");
            edtCity.requestFocus();
            return false;
        }

        // When the server turns zip off, this row is hidden, and AddAddressAsync then supplies a
        // default state.
        if (linStateContainer.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(state)) {
                AlertUtil.showInfoDialog(context,"Please choose state");
                return false;
            }
        }

        if (linZipcodeContainer.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(zipCode)) {
                edtZipCodeNo.setError("Please enter zipcode");
                edtZipCodeNo.requestFocus();
                return false;
            }
        }

        // The length check runs even when the zip row is hidden, if text is present. For example,
        // "1234" fails and "12345" passes.
        if (!TextUtils.isEmpty(zipCode) && zipCode.length()!=5) {
            edtZipCodeNo.setError(getString(R.string.key_validMsgZipCode));
            edtZipCodeNo.requestFocus();
            return false;
        }


        if (TextUtils.isEmpty(contact)) {
            edtContact.setError("Please enter contact no");
            edtContact.requestFocus();
            return false;
        }

        // Only the length is checked here, so any 10 characters pass; "555123456" has 9 and is
        // rejected.
        if (contact.length() != 10) {
            edtContact.setError("Please enter 10 digit contact no");
            edtContact.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Shown after a successful save. It cannot be cancelled, so the only way out is OK, which
     * either goes to login or finishes this screen with result code 2.
     */
    public void showInfoDialogWithFinishActivity(final Context context, final String message) {

        final Dialog dialog = new Dialog(context,
                R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.dimAmount = (float) 0.2;


        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.custom_dialog_errore);

        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);


        TextView btnOk = dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The server message is compared case-insensitively with this exact session-expiry
                // text.
                if (message.equalsIgnoreCase("Your session has expired. Please login again.")) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, LoginActivity.class);
                    // These flags clear the task, so login becomes the only screen left.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    setResult(2, intent);
                    finish();
                }
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();

    }


    /**
     * The constructor builds the request on the calling thread from the stored user and app data.
     * onPreExecute shows a non-cancellable progress dialog, doInBackground calls the API, and the
     * result then arrives in onSuccess or onFailure.
     */
    public class GetStateListAsync extends BaseRestAsyncTask<Void, ResponseStateList> {
        AOGCommonRequest requestStateList;
        Dialog progressbarfull;
        boolean isInBackgroundAPI;

        public GetStateListAsync() {
            this.requestStateList = new AOGCommonRequest();
            requestStateList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestStateList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestStateList.setRsa_client_id(getString(R.string.client_id));
            requestStateList.setDevice_type(Utility.device_type);
            requestStateList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected Result<ResponseStateList> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogState(requestStateList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The error alert here is shown only if the progress dialog was still set when the
            // failure arrived.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error2) {
                    error2.printStackTrace();
                }
                String strErrorMessage = Utility.showError(error, context);
                if (strErrorMessage != null) {
                    AlertUtil.showInfoDialog(context, strErrorMessage);
                }
            }
        }

        @Override
        public void onSuccess(ResponseStateList response) {


            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // A status other than "success" leaves stateList and the row visibility unchanged.
            if (response.getStatus().equalsIgnoreCase("success")) {

                // Resetting the list first means stateList is non-null after any success, even
                // when the data is missing or empty.
                stateList = new ArrayList<>();
                if (response.getData() != null && response.getData().size() > 0) {
                    stateList = response.getData();
                }

                // An allow flag of "1" shows the zip, city and state rows. Otherwise zip and state
                // are hidden, which also drops their checks in checkValidation, and the city row
                // loses its margins.
                if (response.getAllow_zip_code_in_address().equalsIgnoreCase("1")) {
                    linZipcodeContainer.setVisibility(View.VISIBLE);
                    linCityContainer.setVisibility(View.VISIBLE);
                    linStateContainer.setVisibility(View.VISIBLE);
                } else {
                    linZipcodeContainer.setVisibility(View.GONE);
                    linStateContainer.setVisibility(View.GONE);
                    Utility.setMargin(linCityContainer, 0, 0, 0, 0);
                }

            } else {
                try {
                    // This one message text is not shown; any other non-null message is.
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The constructor snapshots the form into the request, so edits made after Save is tapped are
     * not sent.
     */
    public class AddAddressAsync extends BaseRestAsyncTask<Void, ResponseAddNewAddress> {
        RequestAddNewAddress requestAddNewAddress;
        Dialog progressbarfull;


        public AddAddressAsync() {
            String address = edtAddress.getText().toString().trim();
            String addressOther = edtAddressOther.getText().toString().trim();
            String city = edtCity.getText().toString().trim();
            String zipCode = edtZipCodeNo.getText().toString().trim();
            String state = txtState.getText().toString().trim();
            String contact = edtContact.getText().toString().trim();

            this.requestAddNewAddress = new RequestAddNewAddress();
            requestAddNewAddress.setRsa_client_id(getString(R.string.client_id));
            requestAddNewAddress.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddNewAddress.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddNewAddress.setAddress_1(address);
            requestAddNewAddress.setAddress_2(addressOther);
            requestAddNewAddress.setContact(contact);
            requestAddNewAddress.setCity(city);

            // The state falls back in this order: if it is empty and a list exists, the first
            // listed state is used; if it is empty and there is no list, "California" is used;
            // otherwise the typed value is used. For example, with states [A, B] and an empty
            // field, A is sent.
            if (stateList != null && stateList.size() > 0 && TextUtils.isEmpty(state)) {
                requestAddNewAddress.setState(stateList.get(0).getState_name());
            } else {
                if (TextUtils.isEmpty(state)) {
                    requestAddNewAddress.setState("California");
                } else {
                    requestAddNewAddress.setState(state);
                }
            }

            if (TextUtils.isEmpty(zipCode)) {
                // When the zip row was hidden or left empty, this placeholder is sent instead.
                zipCode = "00000";
            }

            requestAddNewAddress.setZip_code(zipCode);

            // The status is the label text, so it is "billing" or "shipping", or, in the profile
            // flow, whatever the label shows if no type was picked.
            requestAddNewAddress.setStatus(txtAddresstype.getText().toString());
            requestAddNewAddress.setIs_primary(String.valueOf(primaryType));
            requestAddNewAddress.setDevice_type(Utility.device_type);
            requestAddNewAddress.setVersion(Utility.getAppVersion());

            // An address_id is sent only for an edit whose id parsed to a positive number;
            // otherwise the server receives an add.
            if (editFlag && addressId > 0) {
                requestAddNewAddress.setAddress_id("" + addressId);
            }
        }

        @Override
        protected Result<ResponseAddNewAddress> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogCustomerAddressAddEdit(requestAddNewAddress);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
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
                } catch (Error error2) {
                    error2.printStackTrace();
                }
            }
            // Unlike the state task, the error alert here is shown whether or not a progress
            // dialog was still set.
            String strErrorMessage = Utility.showError(error, context);
            if (strErrorMessage != null) {
                AlertUtil.showInfoDialog(context, strErrorMessage);
            }
        }

        @Override
        public void onSuccess(ResponseAddNewAddress response) {

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                // Clearing the flag before the dialog appears means a later back press no longer
                // sets result code 3, and the dialog's OK sets result code 2.
                newAddress = false;

                showInfoDialogWithFinishActivity(context, response.getMessage());

            } else {

                try {
                    // The same message filter as the state list: any other non-null message is
                    // shown as an alert.
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
