/*
 * Shows the wallet screen: the member's name, username, member number and barcode image, plus a
 * list of saved cart offers loaded from the server. initializeUI wires the views and decides
 * cart-icon visibility from the store's ecommerce status, the meal-kit flag and guest status. For
 * non-guests it starts two background requests at once: one fills the header, the other fills the
 * offer list. The list loaded by GetMyCartDetailsAsync is held in myCartInfos and given to the
 * adapter, and both RemoveToCardAsync and the details-screen result callback remove rows by
 * position from that same list. Guests see a sign-in prompt instead, and the back button either
 * asks to sign out or returns to login.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.ShoppingListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.GetMyCardAndSaveAmountDetails;
import com.rsa.rsagroceryshop.models.GetShoppingListResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.ScanCardDialog;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Activity that also acts as the click listener for the sign-in text, the tap-here layout and the
 * cart icon, dispatching on view id in onClick.
 */
public class WalletActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    RelativeLayout relShoppingCart, relFindContainer, layGuestUser;
    TextView txtWelcome, txtWelcomeDetails, txtTotalItems, txtName, txtBarcodeNo, txtLogin, txtNoData, txtTapHere;
    ImageView imgBarcode, imgFb, imgBarcodeWallet;
    LinearLayout layTapToHere;
    /**
     * Stays null until GetMyCartDetailsAsync succeeds with a non-empty list. The adapter is given
     * this same list instance, so every removal here is followed by notifyItemRemoved with the
     * same index to keep rows and data in step.
     */
    ArrayList<GetShoppingListResponse.MyCartInfo> myCartInfos;
    ShoppingListAdapter shoppingListAdapter;
    /**
     * Callback handed to ShoppingListAdapter. It is assigned in initializeUI before the cart
     * request starts, so it is already set when onSuccess builds the adapter.
     */
    addToCardInterface addToCardInterface;

    /**
     * Registered as a field initializer because an activity must register result launchers before
     * it reaches the started state; the launcher is used by setOnItemClickListener to open
     * CouponDetailsActivity.
     */
    ActivityResultLauncher<Intent> detailsActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only results with code 678 are handled; that is the same value sent as the
                    // "requestCode" extra when the details screen is opened. Any other result
                    // code, such as a cancel from pressing back, leaves the list untouched.
                    if (result.getResultCode() == Integer.parseInt("678")) {
                        // Clears the shared item-changed flag in Utility once a matching result
                        // has arrived.
                        Utility.isItemChanged = false;
                        try {
                            if (result.getData() != null) {
                                // Both extras must be present; a missing position reads as the
                                // default -1 and the result is ignored.
                                if (result.getData().getStringExtra("isAddRemoveToCard") != null && result.getData().getIntExtra("position", -1) != -1) {
                                    String isAddRemoveToCard = result.getData().getStringExtra("isAddRemoveToCard");
                                    int pos = result.getData().getIntExtra("position", -1);
                                    // A value of "false" means the offer is no longer in the card,
                                    // so its row goes. Example: details opened from row 2 return
                                    // isAddRemoveToCard "false" and position 2, so the third entry
                                    // is removed and the adapter animates that row away.
                                    if (isAddRemoveToCard.equalsIgnoreCase("false") && pos != -1) {
                                        myCartInfos.remove(pos);
                                        shoppingListAdapter.notifyItemRemoved(pos);
                                    }
                                    // After a removal the list may be empty, in which case the
                                    // no-data text is shown.
                                    if (myCartInfos != null && myCartInfos.size() == 0) {
                                        txtNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    /**
     * RecyclerView that shows the cart offers.
     */
    RecyclerView couponList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initializeUI();
    }

    /**
     * Looks up and configures every view, then branches on guest status to either load data or
     * show the guest prompt.
     */
    private void initializeUI() {
        context = this;
        // Records tab index 3 as the current tab in shared Utility state.
        Utility.currentSelectTab = 3;
        relShoppingCart = findViewById(R.id.relShoppingCart);
        layTapToHere = findViewById(R.id.layTapToHere);
        layTapToHere.setOnClickListener(this);
        layGuestUser = findViewById(R.id.layGuestUser);
        relFindContainer = findViewById(R.id.relFindContainer);
        txtWelcome = findViewById(R.id.txtWelcome);
        txtWelcomeDetails = findViewById(R.id.txtWelcomeDetails);
        txtTotalItems = findViewById(R.id.txtTotalItems);
        txtTapHere = findViewById(R.id.txtTapHere);
        txtTapHere.setVisibility(View.GONE);
        txtLogin = findViewById(R.id.txtLogin);
        txtLogin.setOnClickListener(this);
        txtLogin.setText(getString(R.string.key_SignIn));
        imgBarcode = findViewById(R.id.imgBarcode);
        imgFb = findViewById(R.id.imgFb);
        imgBarcodeWallet = findViewById(R.id.imgBarcodeWallet);
        imgBarcodeWallet.setVisibility(View.GONE);
        txtWelcome.setText(getString(R.string.key_wallet));
        relFindContainer.setVisibility(View.GONE);
        relShoppingCart.setOnClickListener(this);
        txtName = findViewById(R.id.txtName);
        txtBarcodeNo = findViewById(R.id.txtBarcodeNo);
        txtNoData = findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        couponList = findViewById(R.id.couponList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        // The list uses WrapContentLinearLayoutManager rather than the plain LinearLayoutManager
        // created just above it.
        couponList.setLayoutManager(new WrapContentLinearLayoutManager(context));
		// Visibility rules: with ecommerce on, the fb icon is hidden and the cart icon is hidden
		// for guests or passed to HideVisibleCartIcon otherwise. With ecommerce off, the same
		// applies when the meal-kit flag is 1; for any other flag value both icons are hidden.
		if(PrefUtils.getPrefStoreEcomStatus(context)) {
			imgFb.setVisibility(View.GONE);
			if (PrefUtils.getPrefIsGuestUser(context)) {
				relShoppingCart.setVisibility(View.GONE);
			} else {
				Utility.HideVisibleCartIcon(false, relShoppingCart);
			}
		} else if (!PrefUtils.getPrefStoreEcomStatus(context)) {
			if (Utility.IS_MEAL_KIT_ENABLE == 1) {
				imgFb.setVisibility(View.GONE);
				if (PrefUtils.getPrefIsGuestUser(context)) {
					relShoppingCart.setVisibility(View.GONE);
				} else {
					Utility.HideVisibleCartIcon(false, relShoppingCart);
				}
			} else {
				relShoppingCart.setVisibility(View.GONE);
				imgFb.setVisibility(View.GONE);
			}
		}

        // Implementation the adapter calls with a row position, either to remove that row's offer
        // or to open its details.
        setAddToCardInterface(new addToCardInterface() {

            @Override
            public void removeProduct(int pos) {
                // The server is called only when the row has a non-empty offer id; otherwise the
                // tap does nothing. The position is captured in RemoveToCardAsync, and that same
                // index is removed when the request succeeds.
                GetShoppingListResponse.MyCartInfo myCartInfo = myCartInfos.get(pos);
                if (myCartInfo.getOfferId() != null && !myCartInfo.getOfferId().equalsIgnoreCase("")) {
                    new RemoveToCardAsync(pos, myCartInfo.getOfferId()).execute();
                }
            }

            @Override
            public void setOnItemClickListener(int pos) {
                // Copies each field of the cart entry into a Specials object so
                // CouponDetailsActivity receives the shape it uses for product listings. The offer
                // id is carried as SSNewsId.
                GetShoppingListResponse.MyCartInfo myCartInfo = myCartInfos.get(pos);
                GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                // Specials is an inner class, so it needs an enclosing GetAllProductListResponse
                // instance; the one created above exists only for that.
                GetAllProductListResponse.Specials specials = getAllProductListResponse.new Specials();
                specials.setAmount(myCartInfo.getAmount());
                specials.setCustomerID(myCartInfo.getCustomerId());
                specials.setDepartmentName(myCartInfo.getDepartmentName());
                specials.setDetails(myCartInfo.getDetails());
                specials.setDiscountAmount(myCartInfo.getDiscountAmount());
                specials.setExpiresOn(myCartInfo.getExpiresOn());
                specials.setImagePath(myCartInfo.getImagePath());
                specials.setIsDiscountPercentage(myCartInfo.getIsDiscountPercentage());
                specials.setIsInNCRImpressions(myCartInfo.getIsInNCRImpressions());
                specials.setNCRPromotionCode(myCartInfo.getNCRPromotionCode());
                specials.setNewsCategoryId(myCartInfo.getNewsCategoryId());
                specials.setPLUCode(myCartInfo.getPLUCode());
                specials.setProductId(myCartInfo.getProductId());
                specials.setProductName(myCartInfo.getProductName());
                specials.setRedeemDate(myCartInfo.getRedeemDate());
                specials.setSpecialPrice(myCartInfo.getSpecialPrice());
                specials.setSSNewsId(myCartInfo.getOfferId());
                specials.setTitle(myCartInfo.getTitle());
                Intent intent = new Intent(context, CouponDetailsActivity.class);
                // The details object, row position, fromShoppingList flag and request code are
                // sent. The position is expected back in the result so the callback knows which
                // row to remove.
                intent.putExtra("Details", specials);
                intent.putExtra("position", pos);
                intent.putExtra("fromShoppingList", true);
                intent.putExtra("requestCode", Integer.parseInt("678"));
                detailsActivityResultLauncher.launch(intent);
            }
        });

        // For a signed-in user the header is filled from the stored user first. Then both requests
        // run on THREAD_POOL_EXECUTOR so they proceed in parallel instead of queuing on
        // AsyncTask's default serial executor. Each request shows and dismisses its own progress
        // dialog.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            layGuestUser.setVisibility(View.GONE);
            txtName.setText(PrefUtils.getUser(context).getFirstName() + " " + PrefUtils.getUser(context).getLastName());
            String First = txtName.getText().toString().toUpperCase();
            txtWelcomeDetails.setText(PrefUtils.getUser(context).getUsername());
            txtBarcodeNo.setText(PrefUtils.getUser(context).getMemberNumber());
            new GetMyCartDetailsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            new GetMyCardAndSaveAmountInfoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {

            // Guest branch: the username and tap-here area are hidden and the guest layout is
            // shown. No request is made, so myCartInfos stays null.
            txtWelcomeDetails.setVisibility(View.GONE);
            layTapToHere.setVisibility(View.GONE);
            layGuestUser.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.txtLogin:
                GuestUserDialog guestUserDialog = GuestUserDialog.newInstance(context);
                guestUserDialog.setCancelable(true);
                guestUserDialog.show(getSupportFragmentManager(), "login_required");
                break;
            case R.id.layTapToHere:
                openLoginDialg();
                break;
            case R.id.relShoppingCart:
                // A cart tap first needs an AOG API endpoint on the stored user; TextUtils.isEmpty
                // treats null and "" alike and shows the endpoint error dialog.
                if (TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint())) {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                } else {
                    // With ecommerce on and the meal-kit flag at 1, a popup anchored to the cart
                    // icon lets the user choose. With ecommerce on alone, MyCartActivity opens.
                    // With ecommerce off, MealkitMyCartActivity opens.
                    if (PrefUtils.getPrefStoreEcomStatus(context)) {
                        if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                            Utility.CustomPopUp(relShoppingCart, context);
                        } else {
                            Intent intent = new Intent(context, MyCartActivity.class);
                            startActivity(intent);
                        }

                    } else if (!PrefUtils.getPrefStoreEcomStatus(context)) {
                        Intent intent = new Intent(context, MealkitMyCartActivity.class);
                        startActivity(intent);
                    } else {
                        AlertUtil.showInfoDialog(context, "Online shopping is not available on this store");
                    }
                }
                break;
        }
    }

    /**
     * Shows the scan-card dialog under the same "login_required" tag used for the guest sign-in
     * dialog.
     */
    private void openLoginDialg() {
        ScanCardDialog scanCardDialog = ScanCardDialog.newInstance(WalletActivity.this);
        scanCardDialog.setCancelable(true);
        scanCardDialog.show(getSupportFragmentManager(), "login_required");
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Row-level callbacks the shopping list adapter uses; both take the adapter position of the
     * row that was acted on.
     */
    public interface addToCardInterface {

        void removeProduct(int pos);

        void setOnItemClickListener(int pos);

    }

    /**
     * Refreshes the cart badge every time the screen comes back, because the counts are shared
     * statics in Utility changed by other screens. With the meal-kit flag at 1 both counts are
     * summed: 3 cart items plus 2 meal-kit items give setMixCount a value of 5.
     */
    @Override
    protected void onResume() {
        super.onResume();
		if(Utility.IS_MEAL_KIT_ENABLE ==1) {
			Utility.setMixCount(txtTotalItems, Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS);
		}
		else {
			Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
		}
    }

    /**
     * Wraps the base context through LocaleHelper so resources resolve in the app's chosen locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Loads the user's saved cart offers and either fills the list or shows the no-data text.
     */
    public class GetMyCartDetailsAsync extends BaseRestAsyncTask<Void, GetShoppingListResponse> {
        Dialog progressbarfull;

        public GetMyCartDetailsAsync() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Full-screen, non-cancelable progress dialog with a transparent background and no
            // dimming. requestWindowFeature is called before setContentView, as Dialog requires.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Called to indicate some error.
            error.printStackTrace();
            // The dialog is dismissed and nulled so the same dialog is not dismissed twice; both
            // Exception and Error from dismiss are caught and printed.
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
            // Utility.showError turns the Retrofit error into text; a null result means no dialog
            // is shown.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);

            }
        }

        @Override
        public void onSuccess(GetShoppingListResponse data) {
            // Called to indicate successful completion.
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
            // Checks run in this order: an offline message that is not empty and not the literal
            // text "null" wins; otherwise error code "1" counts as success; anything else shows
            // the error details if present.
            if (data.getErrorMessage().getOfflineMessage() != null
                    && !data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("")
                    && !data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, data.getErrorMessage().getOfflineMessage());

            } else if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (data.getMyCartInfo() != null && data.getMyCartInfo().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    couponList.setVisibility(View.VISIBLE);
                    // Each success builds a fresh list and a new adapter, replacing any earlier
                    // ones, so positions restart from the server's order.
                    myCartInfos = new ArrayList<>();
                    myCartInfos.addAll(data.getMyCartInfo());
                    shoppingListAdapter = new ShoppingListAdapter(context, myCartInfos, addToCardInterface);
                    couponList.setAdapter(shoppingListAdapter);
                } else {
                    // An empty or missing list hides the RecyclerView and shows the no-data text.
                    txtNoData.setVisibility(View.VISIBLE);
                    couponList.setVisibility(View.GONE);
                }
            } else {
                try {
                    if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetShoppingListResponse> doInBackground(Void... voids) {
            // Sends an empty CommonPostRequest; the stored user token is what identifies whose
            // cart is read.
            final PetesFreshApiService service = PetesFreshApiService.getInstance();
            CommonPostRequest postRequest = new CommonPostRequest();
            return service.GetMyCartDetails(PrefUtils.getPrefUserToken(context), postRequest);
        }
    }

    /**
     * Removes one offer from the card on the server and, on success, removes the matching row
     * locally.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        /**
         * Row index captured when the request was created, and removed from myCartInfos on
         * success.
         */
        int position;
        /**
         * Holds the offer id passed in by removeProduct, despite its name.
         */
        String productId;


        public RemoveToCardAsync(int position, String productId) {
            this.position = position;
            this.productId = productId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Called to indicate some error.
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
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);

            }
        }

        @Override
        public void onSuccess(CommonResponse data) {
            // Called to indicate successful completion.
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
            // Error code "1" means the server removed it, so the captured row is dropped from the
            // list and the adapter is notified. Any other code only shows the error details, and
            // the row stays.
            if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                myCartInfos.remove(position);
                shoppingListAdapter.notifyItemRemoved(position);
            } else {
                try {
                    if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            final PetesFreshApiService service = PetesFreshApiService.getInstance();
            CommonPostRequest postRequest = new CommonPostRequest();
            // The offer id is sent together with the user token and an empty request body.
            return service.removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), postRequest);
        }
    }

    /**
     * Refreshes the member number and barcode image from the server, falling back to the values
     * saved with the stored user.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {
        Dialog progressbarfull;

        public GetMyCardAndSaveAmountInfoAsync() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Called to indicate some error.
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

            // On failure the stored member number and stored barcode path are shown. The path also
            // goes into Utility.scanCardImage, but only when it is non-empty.
            txtBarcodeNo.setText(PrefUtils.getUser(context).getMemberNumber());
            if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
                Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
            }

        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails data) {
            // Called to indicate successful completion.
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

            // On code "1" the server's member number is shown, and the server's barcode URL is
            // preferred. The stored path is used only when that URL is null or empty.
            if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                txtBarcodeNo.setText(data.getMemberNumber());
                if (data.getBarCodeUrl() != null && !data.getBarCodeUrl().equalsIgnoreCase("")) {
                    Utility.bindImage(context, data.getBarCodeUrl(), imgBarcode);
                    Utility.scanCardImage = data.getBarCodeUrl();
                } else {
                    if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                        Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
                        Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                    }
                }
            } else {
                // Any other error code falls back exactly as onFailure does.
                txtBarcodeNo.setText(PrefUtils.getUser(context).getMemberNumber());
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
                    Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                }
            }
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... voids) {
            final PetesFreshApiService service = PetesFreshApiService.getInstance();
            // This call takes only the user token, with no request body.
            return service.GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }
    }

    @Override
    public void onBackPressed() {
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        } else {
            ((Activity) context).finish();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity) context).startActivity(intent);
        }
    }
}
