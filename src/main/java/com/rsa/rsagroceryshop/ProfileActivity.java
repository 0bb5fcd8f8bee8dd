/*
 * Shows and edits the signed-in user's profile. It fills the name, e-mail, store and optional
 * phone fields from the user saved in PrefUtils, checks edits, and sends them through
 * UpdateUserProfileAsync. The same task also records a store change: onActivityResult passes it
 * the store id picked in LocationActivity, and on success it rewrites the saved user and store
 * preferences and starts ClearCartAsync when a cart id is stored. Confirmation dialogs guard a
 * store change while the cart has items, account deletion through DeleteUser, and a username
 * change. The inner tasks read the activity's context field, which is set in initializeUIControl,
 * so they must be created only after onCreate has run.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetMyCardAndSaveAmountDetails;
import com.rsa.rsagroceryshop.models.RequestDeleteUser;
import com.rsa.rsagroceryshop.models.RequestGetClearList;
import com.rsa.rsagroceryshop.models.RequestLogin;
import com.rsa.rsagroceryshop.models.RequestUpdateProfile;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.models.ResponseLogin;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener{
	ImageView imgBack, imgAppLogo;
	EditText edt_firstname, edt_lastname,edtContact;
	TextView txt_email, txt_store, txt_btn_save, txtManageNotification, txt_change,
			txtChangeStore, txtTotalSaving, txtSavingLbl, txtCongratsLbl, txtChangePin;
	/**
	 * Set to this activity in initializeUIControl. The constructors of ClearCartAsync, loginAsync
	 * and UpdateUserProfileAsync read preferences through it, so it is null until onCreate has
	 * run.
	 */
	Context context;
	RelativeLayout bottomContainer;
	LinearLayout storeContainer, linPhoneNoContainer;
	/**
	 * Name of the store chosen in LocationActivity. It is held from onActivityResult until
	 * UpdateUserProfileAsync.onSuccess writes it into the saved user and the store-name
	 * preference, and it stays empty until a store is picked.
	 */
	String clientStoreName = "";
	CustomTextView deleteUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		// Must come after setContentView, because every findViewById call in initializeUIControl
		// needs the inflated layout.
		initializeUIControl();
	}

	/**
	 * Binds the views and fills them from the saved user. PrefUtils.getUser is dereferenced
	 * without a check, so a user must already be saved before this screen opens.
	 */
	private void initializeUIControl() {
		context = this;


		imgBack = findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);

		imgAppLogo = findViewById(R.id.imgAppLogo);

		//add for first name , last name
		edt_firstname = findViewById(R.id.edtFname);
		edt_lastname = findViewById(R.id.edtLastName);
		edtContact = findViewById(R.id.edtContact);

		deleteUser = findViewById(R.id.deleteUser);
		deleteUser.setOnClickListener(this);


		txtSavingLbl = findViewById(R.id.txtSavingLbl);

		txt_change = findViewById(R.id.txt_change);
		txt_change.setOnClickListener(this);
		txtCongratsLbl = findViewById(R.id.txtCongratsLbl);
		txtTotalSaving = findViewById(R.id.txtTotalSaving);
		bottomContainer  =findViewById(R.id.bottomContainer);
		bottomContainer.setVisibility(View.GONE);

		txt_email = findViewById(R.id.txtEmail);
		txt_store = findViewById(R.id.txtStore);

		txtManageNotification = findViewById(R.id.txtManageNotification);
		txtManageNotification.setOnClickListener(this);

		linPhoneNoContainer = findViewById(R.id.linPhoneNoContainer);
		// The phone row is hidden by default and shown only when phone lookup is on. The flag is
		// read only here, so a later change takes effect only when the screen is created again.
		linPhoneNoContainer.setVisibility(View.GONE);

		if(Utility.isPhoneNOLookup){
			linPhoneNoContainer.setVisibility(View.VISIBLE);
		}


		txt_btn_save = findViewById(R.id.txt_btn_save);
		txt_btn_save.setOnClickListener(this);

		txtChangePin = findViewById(R.id.txtChangePin);
		txtChangePin.setOnClickListener(this);

		// Only the label changes with password validation; onClick opens ChangePinActivity in both
		// cases.
		if(Utility.isPasswordValidation){
			txtChangePin.setText(getString(R.string.key_ChangePassword));
		}


		txtChangeStore = findViewById(R.id.txtChangeStore);
		txtChangeStore.setOnClickListener(this);

		storeContainer = findViewById(R.id.storeContainer);
		storeContainer.setOnClickListener(this);
		storeContainer.setOnClickListener(this);

		ResponseLogin user = PrefUtils.getUser(context);
		edt_firstname.setText(user.getFirstName());
		edt_lastname.setText(user.getLastName());

		// The number is filled only when lookup is on and a number is saved. When editing is not
		// allowed, the field is disabled, unfocusable and keyless, and its background is removed,
		// so it reads as plain text.
		if(Utility.isPhoneNOLookup && !TextUtils.isEmpty(user.getMobileNumber())){
			edtContact.setText(user.getMobileNumber());
			if(!Utility.isAllowEditPhoneNo){
				edtContact.setEnabled(false);
				edtContact.setFocusable(false);
				edtContact.setClickable(false);
				edtContact.setKeyListener(null);
				edtContact.setBackground(null);
			}
		}


		// The label comes from the store-name preference, not from the user record; a null or
		// empty name falls back to the no_store_assigned string.
		if (!TextUtils.isEmpty(PrefUtils.getPrefStoreName(context))) {
			txt_store.setText(PrefUtils.getPrefStoreName(context));
		} else {
			txt_store.setText(R.string.no_store_assigned);

		}
		// The e-mail is shown in a TextView, not an EditText, so it cannot be edited here; the
		// txt_change dialog leads to ChangeUserNameActivity instead.
		txt_email.setText(user.getUsername());


	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imgBack:
				finish();
				break;
			case R.id.txtChangePin:
				Intent resetIntent = new Intent(context, ChangePinActivity.class);
				startActivity(resetIntent);
				break;
			// After MyStoreActivity returns, onResume refreshes the store label, but only when
			// Utility.isMakeMyStoreChange is set.
			case R.id.storeContainer:
				Intent intent1=new Intent(context,MyStoreActivity.class);
				startActivity(intent1);
				break;
			case R.id.deleteUser:
					showConfirmDialogForAccountDeleteActivity(context, getString(R.string.key_DeleteAccountMsg));
				break;
			case R.id.txtChangeStore:
						// With items in the cart, the user must confirm first, because a
						// successful store change starts ClearCartAsync whenever a cart id is
						// stored. Otherwise LocationActivity opens at once, with the same request
						// code both as an extra and for the result.
						if(Utility.TOTAL_CART_ITEMS>0){
							showConfirmDialogWhileChangeStore(context, getString(R.string.key_changeStoreMessage));
						}else{
							Intent intent = new Intent(context, LocationActivity.class);
							intent.putExtra("requestCode", Utility.KEY_CHANGE_STORE_PROFILE);
							startActivityForResult(intent, Utility.KEY_CHANGE_STORE_PROFILE);
						}
				break;

			case R.id.txtManageNotification:
				openNotificationSettings();
				break;
			case R.id.txt_btn_save:
				if (checkValidation()) {
					// A null store id marks a plain save, so the task's constructor takes the
					// names and the phone from the fields rather than from the saved user.
					new UpdateUserProfileAsync(null).execute();
				}
				break;
			case R.id.txt_change:
				createConfirmDialog(context,getString(R.string.change_username_confirmation));

				break;
		}
	}

	/**
	 * Checks the first name, then the last name, then the phone, and stops at the first field that
	 * fails by setting its error and moving focus to it. After trimming, the first name must be 1
	 * to 50 characters and the last name 1 to 15. The phone must be empty or exactly 10
	 * characters; only its length is checked, so "555-1234" (8 characters) fails and any 10
	 * characters pass.
	 */
	private boolean checkValidation() {
		String fName = edt_firstname.getText().toString().trim();
		String lName = edt_lastname.getText().toString().trim();
		String phoneNo = edtContact.getText().toString().trim();

		if (TextUtils.isEmpty(fName)) {
			edt_firstname.setError(getString(R.string.key_firstName));
			edt_firstname.requestFocus();
			return false;
		} else if (fName.length() > 50) {
			edt_firstname.setError(getString(R.string.key_validMsgWithin50));
			edt_firstname.requestFocus();
			return false;
		}
		if (TextUtils.isEmpty(lName)) {
			edt_lastname.setError(getString(R.string.key_enterLastName));
			edt_lastname.requestFocus();
			return false;
		} else if (lName.length() > 15) {
			edt_lastname.setError(getString(R.string.key_validMsgWithin15));
			edt_lastname.requestFocus();
			return false;
		}
			if (!TextUtils.isEmpty(phoneNo) && phoneNo.length() != 10) {
			edtContact.setError(getString(R.string.key_enter10DigitPhonno));
			edtContact.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must equal KEY_CHANGE_STORE_PROFILE; any other
		// pair is ignored and nothing is sent.
		if (requestCode == Utility.KEY_CHANGE_STORE_PROFILE && resultCode == Utility.KEY_CHANGE_STORE_PROFILE) {
			String selectedStoreId = data.getStringExtra("clientStoreId");
			// Kept in a field because the name is needed only after the asynchronous call
			// succeeds, in UpdateUserProfileAsync.onSuccess.
			clientStoreName = data.getStringExtra("clientStoreName");
			new UpdateUserProfileAsync(selectedStoreId).execute();


		}

	}

	/**
	 * Calling api to update the profile
	 */

	public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {
		/**
		 * Null for a plain profile save, or the newly chosen store id. Both the constructor and
		 * onSuccess branch on it, choosing between the name-update path and the store-change path.
		 */
		String clientStoreId;
		Dialog progressbarfull;

		RequestUpdateProfile requestUpdateProfile;

		/**
		 * The request is built when the task is created, so it holds the field values at that
		 * moment. A plain save sends the names as typed, untrimmed; a store change sends the saved
		 * user's. The phone is trimmed and sent as "" when empty, but only when lookup is on.
		 */
		public UpdateUserProfileAsync(String clientStoreId) {
			this.clientStoreId =clientStoreId;
			RequestUpdateProfile updateProfile = new RequestUpdateProfile();
			if(clientStoreId==null){
				// A plain save resends the store id the user already has, so only the names and
				// phone differ from the saved record.
				updateProfile.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
			}else{
				updateProfile.setClientStoreId(clientStoreId);
			}
			updateProfile.setUserToken(PrefUtils.getUser(context).getUserToken());
			updateProfile.setFirstName(clientStoreId == null ? edt_firstname.getText().toString() : PrefUtils.getUser(context).getFirstName());
			updateProfile.setLastName(clientStoreId == null ? edt_lastname.getText().toString() : PrefUtils.getUser(context).getLastName());

			if(Utility.isPhoneNOLookup){
				String phone = clientStoreId == null ? edtContact.getText().toString().trim() : PrefUtils.getUser(context).getMobileNumber();
				updateProfile.setPhoneNumber(TextUtils.isEmpty(phone) ? "" : phone);
			}
			
			this.requestUpdateProfile = updateProfile;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog cannot be cancelled, so the screen stays blocked until onSuccess
			// or onFailure dismisses it.
			progressbarfull = new Dialog(context);
			progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressbarfull.setContentView(R.layout.full_process_dialog);
			progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressbarfull.setCancelable(false);
			progressbarfull.show();
		}

		@Override
		public void onFailure(RetrofitError retrofitError) {
			retrofitError.printStackTrace();

			// dismiss can throw when the activity's window is already gone, so any Throwable is
			// only logged. Nulling the field prevents a second dismissal.
			if (progressbarfull != null) {
				try {

					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}
			// Utility.showError turns the network error into text; a null result means no dialog
			// is shown.
			String errorMessage = Utility.showError(retrofitError,context);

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
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}


			// An error code of "1" means success. On a store change, both the e-commerce and
			// meal-kit preferences are first set to false, then turned back on only if the chosen
			// store's flags allow it. A store missing from the saved list therefore ends with both
			// off.
			if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
				ResponseLogin user = PrefUtils.getUser(context);

				if(clientStoreId!=null){
					PrefUtils.setPrefStoreEcomStatus(context, false);
					PrefUtils.setPrefContinueasguestmealkitenable(context,false);
					if( !TextUtils.isEmpty(PrefUtils.getPrefUserCartId(ProfileActivity.this.context))){
						// Created before setClientStoreId below, so its constructor puts into the
						// clear request the store id the user had before this change.
						new ClearCartAsync().execute();
					}
					user.setClientStoreId(clientStoreId);
					user.setClientStoreName(clientStoreName);
					PrefUtils.setPrefStoreName(context,clientStoreName);

					ResponseGetStoreList storeList = PrefUtils.getStore(context);
					ResponseGetStoreList storeList1=new ResponseGetStoreList();
					// GetClientStores is an inner class, so a throwaway outer instance is needed
					// to create this probe, which holds only the id. indexOf matches it through
					// GetClientStores.equals, so the lookup depends on that equality.
					ResponseGetStoreList.GetClientStores clientStores=storeList1.new GetClientStores();
					clientStores.setClientStoreId(clientStoreId);
					int index=storeList.getGetClientStores().indexOf(clientStores);
					if(index!=-1) {
						try {
							clientStores = storeList.getGetClientStores().get(index);
							if (clientStores != null) {
								if (clientStores.isEcomandroidstatus()) {
									Utility.isChangeStoreAndEcomStatus = true;
									PrefUtils.setPrefStoreEcomStatus(context, true);
									PrefUtils.setPrefEcomLabel(context, clientStores.getEcomlabel());
								}
								if (clientStores.isMealkitandroidstatus()) {
									PrefUtils.setPrefContinueasguestmealkitenable(context, true);
									PrefUtils.setPrefMealkitcategoryidsguest(context, clientStores.getMealkitdeptnumber());
									PrefUtils.setPrefMealkitNameGuest(context, clientStores.getMealkitlabel());
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}



				// A plain save writes the names into the saved user, and the phone only when
				// phone lookup is on. An empty phone field is stored as "".
				if (clientStoreId == null) {
				user.setFirstName(edt_firstname.getText().toString());
			user.setLastName(edt_lastname.getText().toString());
			if (Utility.isPhoneNOLookup) {
				user.setMobileNumber(!TextUtils.isEmpty(edtContact.getText().toString()) ? edtContact.getText().toString() : "");
			}
				}

			// The user is saved once here for both paths, so store fields and name changes are
			// stored together.
			PrefUtils.setUser(context, user);
				// A store change refreshes the store label from the just-saved user. A plain save
				// instead shows the server's error details text as its message, even though the
				// call succeeded.
				if (clientStoreId != null) {
					if (PrefUtils.getUser(context).getClientStoreName() != null && !PrefUtils.getUser(context).getClientStoreName().equalsIgnoreCase("")) {
						txt_store.setText(PrefUtils.getUser(context).getClientStoreName());
					} else {
						txt_store.setText(getString(R.string.no_store_assigned));
					}

				}else{
					AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
				}

			} else {
				try {
					// Nothing is shown when the details are null or empty. Any exception while
					// reading them is logged and no dialog appears.
					if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
						AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}



		}

		@Override
		protected Result<CommonResponse> doInBackground(Void... params) {
			// The request was built in full in the constructor, so this only sends it and returns
			// the wrapped result.
			return PetesFreshApiService.getInstance().UpdateUserProfile(requestUpdateProfile);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// The shared flag is cleared before the label is refreshed, so each time the flag is set
		// the refresh happens only once.
		if (Utility.isMakeMyStoreChange) {
			Utility.isMakeMyStoreChange = false;
			if (!TextUtils.isEmpty(PrefUtils.getPrefStoreName(context))) {
				txt_store.setText(PrefUtils.getPrefStoreName(context));
			} else {
				txt_store.setText(R.string.no_store_assigned);

			}
		}



	}

	/**
	 * Converts using the screen's physical horizontal dpi over the 160-dpi baseline, not the
	 * logical density. For example, with xdpi 320, 10 dp becomes round(10 × 2) = 20 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * Open Android notification settings for the app.
	 */
	private void openNotificationSettings() {
		// Android 8.0 (API 26) and later have a screen just for an app's notifications. Older
		// versions open the app's details page, found by its package: URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
			startActivity(intent);

		} else {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivity(intent);
		}
	}



	/**
	 * Cannot be cancelled, so the user must choose. Confirming starts the same LocationActivity
	 * request as the direct path in onClick. The cast in the show check requires the context to be
	 * an Activity.
	 */
	public void showConfirmDialogWhileChangeStore(final Context context, String message) {
		final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
		dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.custom_dialog_confirmation);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		dialog.setCancelable(false);
		TextView btnSave = dialog.findViewById(R.id.btnSave);
		TextView btnCancel = dialog.findViewById(R.id.btnCancel);
		TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
		txtDialogMessage.setText(message);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Intent intent = new Intent(context, LocationActivity.class);
				intent.putExtra("requestCode", Utility.KEY_CHANGE_STORE_PROFILE);
				startActivityForResult(intent, Utility.KEY_CHANGE_STORE_PROFILE);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		if (!dialog.isShowing() && !((Activity)context).isFinishing())
			dialog.show();
	}


	/**
	 * Confirming dismisses the dialog and then starts DeleteUser with the same context; that
	 * context must be an Activity, because DeleteUser finishes it on success.
	 */
	public void showConfirmDialogForAccountDeleteActivity(final Context context, String message) {
		final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
		dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.custom_dialog_confirmation);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		dialog.setCancelable(false);
		TextView btnSave = dialog.findViewById(R.id.btnSave);
		TextView btnCancel = dialog.findViewById(R.id.btnCancel);
		TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
		txtDialogMessage.setText(message);

		btnSave.setOnClickListener(v -> {
			dialog.dismiss();
			new DeleteUser(context).execute();
		});

		btnCancel.setOnClickListener(v -> dialog.dismiss());
		if (!dialog.isShowing())
			dialog.show();
	}

	public class DeleteUser
			extends BaseRestAsyncTask<Void, CommonResponse> {

		Dialog progressbarfull;
		Context context;
		RequestDeleteUser requestDeleteUser;
		boolean isInBackgroundAPI;


		/**
		 * The request is built once, here, from the saved user's member number and detail id and
		 * from the separately stored user token.
		 */
		public DeleteUser(Context context) {
			this.context = context;


			requestDeleteUser = new RequestDeleteUser();
			requestDeleteUser.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
			requestDeleteUser.setUserToken(PrefUtils.getPrefUserToken(context));
			requestDeleteUser.setUserDetailId(PrefUtils.getUser(context).getUserDetailId());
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
		public void onFailure(RetrofitError retrofitError) {
			retrofitError.printStackTrace();

			if (progressbarfull != null) {
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}


				// The error is looked up and shown only inside the null check, so only while the
				// progress dialog was still set.
				String errorMessage = Utility.showError(retrofitError, context);

				if (errorMessage != null) {
					AlertUtil.showInfoDialog(context, errorMessage);

				}
			}
		}

		@Override
		public void onSuccess(CommonResponse commonResponse) {
			if (progressbarfull != null && !isInBackgroundAPI) {
				try {

					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}
			// On success the current activity finishes, and LoginActivity starts with NEW_TASK
			// together with CLEAR_TASK. That replaces the whole back stack, so Back cannot return
			// to screens of the deleted account.
			if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {


				((Activity) context).finish();

				Intent intent = new Intent(context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);

			} else {
				try {
					if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
						AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}



		}

		@Override
		protected Result<CommonResponse> doInBackground(Void... params) {
			return PetesFreshApiService.getInstance().AogDeleteUser(requestDeleteUser);

		}
	}


	/**
	 * Empties the server-side cart after a store change. Its constructor reads the cart id, store
	 * id and member number from preferences, and the client id from a string resource. It runs
	 * alongside the profile task and shows its own blocking progress dialog.
	 */
	public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {

		Dialog progressbarfull;


		RequestGetClearList requestGetClearList;

		public ClearCartAsync() {

			this.requestGetClearList = new RequestGetClearList();
			requestGetClearList.setCart_id(PrefUtils.getPrefUserCartId(context));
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
		public void onFailure(RetrofitError retrofitError) {
			retrofitError.printStackTrace();

			if (progressbarfull != null) {
				try {

					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}
			String errorMessage = Utility.showError(retrofitError,context);

			if (errorMessage != null) {
				AlertUtil.showInfoDialog(context, errorMessage);
			}






		}

		@Override
		public void onSuccess(ResponseAddToWishList response) {
			if (progressbarfull != null) {
				try {

					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}
			// The status is compared ignoring case. Success sets the cart count to 0, stores an
			// empty cart id, and sets the global meal-kit store-change flag; otherwise the server
			// message is shown if it has one.
			if (response.getStatus().equalsIgnoreCase("success")) {
				Utility.TOTAL_CART_ITEMS = 0;
				PrefUtils.setPrefUserCartId(context, "");
				Utility.isChangeStoreFORMEALKIT = true;
			} else {
				if (!TextUtils.isEmpty(response.getMessage()))
					AlertUtil.showInfoDialog(context, response.getMessage());
			}


		}

		@Override
		protected Result<ResponseAddToWishList> doInBackground(Void... params) {
			return PetesFreshApiService.getInstance().aogClearCart(requestGetClearList);
		}
	}

	public class loginAsync
			extends BaseRestAsyncTask<Void, ResponseLogin> {

		Dialog progressbarfull;
		RequestLogin requestLogin;


		/**
		 * Builds a login request from the stored e-mail, the stored PIN and the device token, plus
		 * fixed fields and device details read from Build.
		 */
		public loginAsync() {
			this.requestLogin = new RequestLogin();
			this.requestLogin.setUserName(PrefUtils.getPrefUserEmail(context));
			this.requestLogin.setPassword(PrefUtils.getPrefUserPIN(context));
			this.requestLogin.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
			this.requestLogin.setDeviceId(Utility.device_id);
			this.requestLogin.setCustomerId("1");
			this.requestLogin.setMobileOS("android");
			this.requestLogin.setDeviceRegistrationId("1.0.9");
			// Joins the kernel's os.version property with the build's incremental number, as
			// "version(incremental)", and below it the model and product, as "MODEL (PRODUCT)".
			this.requestLogin.setMobileOSVersion(System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
			this.requestLogin.setMobileModel(Build.MODEL + " (" + Build.PRODUCT + ")");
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
		public void onFailure(RetrofitError retrofitError) {
			retrofitError.printStackTrace();

			if (progressbarfull != null) {
				try {

					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}

			// Any network failure shows a zero savings total, and no message.
			txtTotalSaving.setText("$0.00");


		}

		@Override
		public void onSuccess(ResponseLogin responseLogin) {
			if (progressbarfull != null) {
				try {

					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}
			// A code of "1" replaces the whole saved user with this response before the savings
			// total is shown.
			if (responseLogin.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {
				PrefUtils.setUser(context, responseLogin);

				// Null, empty or "0" shows "$0.00". Otherwise the string must be numeric for
				// parseDouble, and the number is formatted with exactly two decimals, rounding
				// half up, with the default locale's grouping. In a US English locale, "1234.567"
				// becomes "$1,234.57" and "12.5" becomes "$12.50".
				if (responseLogin.getTotalSavingsAmount() != null && !responseLogin.getTotalSavingsAmount().equalsIgnoreCase("") && !responseLogin.getTotalSavingsAmount().equalsIgnoreCase("0")) {
					Double dividend = Double.parseDouble(responseLogin.getTotalSavingsAmount());
					NumberFormat formatter = NumberFormat.getInstance();
					formatter.setRoundingMode(RoundingMode.HALF_UP);
					formatter.setMaximumFractionDigits(2);
					formatter.setMinimumFractionDigits(2);
					txtTotalSaving.setText("$" + formatter.format(dividend));
				} else {
					txtTotalSaving.setText("$0.00");
				}


			} else {
				txtTotalSaving.setText("$0.00");
			}
		}

		@Override
		protected Result<ResponseLogin> doInBackground(Void... params) {
			return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
		}
	}

	/**
	 * Fetches the savings total by user token. Either a network failure or an error code other
	 * than "1" falls back to loginAsync, which fetches the total through a fresh login. So up to
	 * two blocking progress dialogs can appear, one after the other.
	 */
	public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {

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
		public void onFailure(RetrofitError retrofitError) {
			retrofitError.printStackTrace();

			if (progressbarfull != null) {
				try {

					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}



			new loginAsync().execute();

		}

		@Override
		public void onSuccess(GetMyCardAndSaveAmountDetails getMyCardAndSaveAmountDetails) {
			if (progressbarfull != null) {
				try {

					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}
			if (getMyCardAndSaveAmountDetails.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

				// Same formatting rules as in loginAsync.onSuccess: null, empty or "0" gives
				// "$0.00", and any other value is shown with two decimals, rounded half up.
				if (getMyCardAndSaveAmountDetails.getTotalSavingsAmount() != null && !getMyCardAndSaveAmountDetails.getTotalSavingsAmount().equalsIgnoreCase("") && !getMyCardAndSaveAmountDetails.getTotalSavingsAmount().equalsIgnoreCase("0")) {
					Double dividend = Double.parseDouble(getMyCardAndSaveAmountDetails.getTotalSavingsAmount());
					NumberFormat formatter = NumberFormat.getInstance();
					formatter.setRoundingMode(RoundingMode.HALF_UP);
					formatter.setMaximumFractionDigits(2);
					formatter.setMinimumFractionDigits(2);
					txtTotalSaving.setText("$" + formatter.format(dividend));
				} else {
					txtTotalSaving.setText("$0.00");
				}


			} else {
				new loginAsync().execute();
			}


		}

		@Override
		protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... params) {
			// Sends only the token stored under the user-token preference.
			return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The base context is wrapped before any resource is read, so every getString call in this
		// screen resolves against the context that LocaleHelper returns.
		super.attachBaseContext(LocaleHelper.onAttach(newBase));


	}

	/**
	 * Unlike the other two dialogs, this one leaves the default cancelable state, so Back closes
	 * it. Confirming only opens ChangeUserNameActivity; nothing is sent from here.
	 */
	private void createConfirmDialog(Context mContext,String message) {
		final Dialog dialog = new Dialog(mContext, R.style.AlertDialogCustom);
		dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.custom_dialog_confirmation);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		TextView btnSave = dialog.findViewById(R.id.btnSave);
		TextView btnCancel = dialog.findViewById(R.id.btnCancel);
		TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
		txtDialogMessage.setText(message);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
					Intent secondActivity = new Intent(mContext, ChangeUserNameActivity.class);
					startActivity(secondActivity);



			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		if (!dialog.isShowing() && !((Activity)mContext).isFinishing())
			dialog.show();
	}
}
