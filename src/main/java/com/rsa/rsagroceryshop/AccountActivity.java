/*
 * Builds the account tab screen: one layout whose rows are shown or hidden from the store's
 * e-commerce status, the meal-kit flag and whether the user is a guest, plus a click handler that
 * routes each row to another screen. onCreate calls initializeUI once. onResume then calls
 * setLocalization every time, so labels, stored message strings and tab titles follow the saved
 * locale after a language change. For signed-in users an inner task fetches the card's member
 * number and barcode, falling back to values saved in the user preferences. State is shared
 * through static Utility fields and the message strings that setLocalization fills for onClick and
 * onBackPressed.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.GetMyCardAndSaveAmountDetails;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.ChooseLanguageDialog;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * Tab screen of the host activity; every clickable row is registered with this one listener, so
 * onClick must switch on view ids.
 */
public class AccountActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row containers; initializeUI decides each one's visibility, and rows given this activity as
     * listener are dispatched in onClick.
     */
    RelativeLayout relMyOrderContainer, relMealPickupContainer, relAddressbookContainer, relChangePINContainer,
            relLogoutContainer, relWishlistContainer, relMyStoreContainer, relEditProfileContainer, relPrivacyContainer,
            relLocationsContainer, relLanguageContainer, relFuelPointContainer, relRewardsContainer,
            relMessageContainer, relDeleteUserContainer, relStoreContainerHeader;

    TextView txtStoreName;
    RelativeLayout relFindContainer;
    RelativeLayout relSupportContainer;
    RelativeLayout relShoppingCart;
    TextView txtTotalItems;
    Context context;

    View orderDivider;

    /**
     * Localized message texts, null until setLocalization first runs in onResume; onClick and
     * onBackPressed read them when showing dialogs.
     */
    String logoutMessage, aogEndPointError, onlineShopAvailable, accountLabel, deleteAccountMsg;

    CustomTextView txtWelcome, txtStoreHeader, txtWelcomeDetails;
    RelativeLayout layGuestUser;
    TextView txtName, txtBarcodeNo, txtLogin,txtMealPickup;
    ImageView imgBarcode, imgFb;
    LinearLayout linBarcodeContainer;
    /**
     * Localized "Store" prefix, kept so the store line can be rebuilt when a matching store
     * address is found.
     */
    String storeLabel;

    TextView lblOrders, lblRewards, lblMessages, lblEditProfile, lblChangePIN, lblAddressBook, lblMyWishlist, lblLocations, lblFuelPoint,
            lblSupport, lblLanguage, lblLegalPivacy, lblLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initializeUI();
    }

    /**
     * ui intiliazation.
     */
    private void initializeUI() {
        context = this;
        // Marks the account tab as selected; index 4 is the same fifth tab whose title
        // setLocalization sets through the tab widget.
        Utility.currentSelectTab = 4;
        txtTotalItems = (TextView) findViewById(R.id.txtTotalItems);
        relShoppingCart = (RelativeLayout) findViewById(R.id.relShoppingCart);
        relFindContainer = (RelativeLayout) findViewById(R.id.relFindContainer);
        relDeleteUserContainer = (RelativeLayout) findViewById(R.id.relDeleteUserContainer);
        relPrivacyContainer = (RelativeLayout) findViewById(R.id.relPrivacyContainer);

        layGuestUser = (RelativeLayout) findViewById(R.id.layGuestUser);
        // Hidden by default; the guest branch at the end of this method is the only place that
        // shows it.
        layGuestUser.setVisibility(View.GONE);
        linBarcodeContainer = (LinearLayout) findViewById(R.id.linBarcodeContainer);

        txtLogin = (TextView) findViewById(R.id.txtLogin);
        txtLogin.setOnClickListener(this);
        orderDivider = findViewById(R.id.orderDivider);
        relPrivacyContainer.setOnClickListener(this);

        relStoreContainerHeader = (RelativeLayout) findViewById(R.id.relStoreContainerHeader);
        relStoreContainerHeader.setVisibility(View.GONE);
        txtStoreName = (TextView) findViewById(R.id.txtStoreName);
        lblOrders = (TextView) findViewById(R.id.lblOrders);
        lblRewards = (TextView) findViewById(R.id.lblRewards);
        lblMessages = (TextView) findViewById(R.id.lblMessages);
        lblEditProfile = (TextView) findViewById(R.id.lblEditProfile);
        lblChangePIN = (TextView) findViewById(R.id.lblChangePIN);
        lblAddressBook = (TextView) findViewById(R.id.lblAddressBook);
        lblMyWishlist = (TextView) findViewById(R.id.lblMyWishlist);
        lblLocations = (TextView) findViewById(R.id.lblLocations);
        lblFuelPoint = (TextView) findViewById(R.id.lblFuelPoint);
        lblSupport = (TextView) findViewById(R.id.lblSupport);
        lblLanguage = (TextView) findViewById(R.id.lblLanguage);
        lblLegalPivacy = (TextView) findViewById(R.id.lblLegalPivacy);
        lblLogout = (TextView) findViewById(R.id.lblLogout);
        txtMealPickup= (TextView) findViewById(R.id.txtMealPickup);
        txtMealPickup.setOnClickListener(this);
        // Inline meal-pickup link appears only when the meal-kit flag is 1; later branches may
        // still hide it for non-e-commerce stores or guests.
        if (Utility.IS_MEAL_KIT_ENABLE == 1) {
            txtMealPickup.setVisibility(View.VISIBLE);
        }else {
            txtMealPickup.setVisibility(View.GONE);
        }

        txtWelcome = (CustomTextView) findViewById(R.id.txtWelcome);
        txtStoreHeader = (CustomTextView) findViewById(R.id.txtStoreHeader);
        txtWelcomeDetails = (CustomTextView) findViewById(R.id.txtWelcomeDetails);


        // The welcome detail text shows only for an e-commerce store with a non-empty header
        // label, e.g. a label "Free delivery" is displayed while null or "" hides it; the store
        // header container stays GONE on every path.
        if (PrefUtils.getPrefStoreEcomStatus(context)) {
            if (Utility.HEADER_TEXT_LABLE != null) {
                if (TextUtils.isEmpty(Utility.HEADER_TEXT_LABLE)) {
                    relStoreContainerHeader.setVisibility(View.GONE);
                    txtWelcomeDetails.setVisibility(View.GONE);
                } else {
                    // Concatenating with "" turns the label into a String for setText.
                    txtWelcomeDetails.setText("" + Utility.HEADER_TEXT_LABLE);
                    relStoreContainerHeader.setVisibility(View.GONE);
                    txtWelcomeDetails.setVisibility(View.VISIBLE);
                }
            } else {
                relStoreContainerHeader.setVisibility(View.GONE);
                txtWelcomeDetails.setVisibility(View.GONE);
            }
        } else {
            relStoreContainerHeader.setVisibility(View.GONE);
            txtWelcomeDetails.setVisibility(View.GONE);
        }


        imgBarcode = (ImageView) findViewById(R.id.imgBarcode);
        imgFb = (ImageView) findViewById(R.id.imgFb);
        txtName = (TextView) findViewById(R.id.txtName);
        txtBarcodeNo = (TextView) findViewById(R.id.txtBarcodeNo);


        relShoppingCart.setOnClickListener(this);
        // The find container is always hidden on this screen.
        relFindContainer.setVisibility(View.GONE);

        relLogoutContainer = (RelativeLayout) findViewById(R.id.relLogoutContainer);
        relLogoutContainer.setOnClickListener(this);

        relChangePINContainer = (RelativeLayout) findViewById(R.id.relChangePINContainer);
        relChangePINContainer.setOnClickListener(this);

        relSupportContainer = (RelativeLayout) findViewById(R.id.relSupportContainer);
        relSupportContainer.setOnClickListener(this);

        relLanguageContainer = (RelativeLayout) findViewById(R.id.relLanguageContainer);
        relLanguageContainer.setOnClickListener(this);
        relLanguageContainer.setVisibility(View.GONE);

        // The language row is hidden and then shown straight away, so it ends up visible for every
        // user.
        relLanguageContainer.setVisibility(View.VISIBLE);

        relEditProfileContainer = (RelativeLayout) findViewById(R.id.relEditProfileContainer);
        relEditProfileContainer.setOnClickListener(this);

        relAddressbookContainer = (RelativeLayout) findViewById(R.id.relAddressbookContainer);
        relAddressbookContainer.setOnClickListener(this);

        relMyOrderContainer = (RelativeLayout) findViewById(R.id.relMyOrderContainer);
        relMyOrderContainer.setOnClickListener(this);

        relWishlistContainer = (RelativeLayout) findViewById(R.id.relWishlistContainer);
        relWishlistContainer.setOnClickListener(this);

        relDeleteUserContainer.setOnClickListener(this);

        relFuelPointContainer = (RelativeLayout) findViewById(R.id.relFuelPointContainer);
        // Fuel points row starts hidden regardless of store or user type.
        relFuelPointContainer.setVisibility(View.GONE);

        relMealPickupContainer = (RelativeLayout) findViewById(R.id.relMealPickupContainer);
        relMealPickupContainer.setVisibility(View.GONE);
        relMealPickupContainer.setOnClickListener(this);

        relMyStoreContainer = (RelativeLayout) findViewById(R.id.relMyStoreContainer);
        relMyStoreContainer.setOnClickListener(this);


        relLocationsContainer = (RelativeLayout) findViewById(R.id.relLocationsContainer);
        relLocationsContainer.setOnClickListener(this);


        relMessageContainer = (RelativeLayout) findViewById(R.id.relMessageContainer);
        relMessageContainer.setOnClickListener(this);


        relRewardsContainer = (RelativeLayout) findViewById(R.id.relRewardsContainer);
        // Rewards row is hidden here and nothing later in this method shows it.
        relRewardsContainer.setVisibility(View.GONE);


        // Three layouts: an e-commerce store shows orders and address book; a non-e-commerce store
        // with meal kits hides orders and swaps the inline pickup link for the pickup row; any
        // other store hides every shopping row. In the first two, guests lose the cart icon and
        // signed-in users get it through HideVisibleCartIcon.
        if (PrefUtils.getPrefStoreEcomStatus(context)) {
            if (PrefUtils.getPrefIsGuestUser(context)) {
                relShoppingCart.setVisibility(View.GONE);
            } else {

                Utility.HideVisibleCartIcon(false, relShoppingCart);
            }
            imgFb.setVisibility(View.GONE);
            relMyOrderContainer.setVisibility(View.VISIBLE);
            orderDivider.setVisibility(View.VISIBLE);

            relAddressbookContainer.setVisibility(View.VISIBLE);
        } else if (!PrefUtils.getPrefStoreEcomStatus(context) && Utility.IS_MEAL_KIT_ENABLE == 1) {
            if (PrefUtils.getPrefIsGuestUser(context)) {
                relShoppingCart.setVisibility(View.GONE);
            } else {

                Utility.HideVisibleCartIcon(false, relShoppingCart);
            }
            imgFb.setVisibility(View.GONE);
            relMyOrderContainer.setVisibility(View.GONE);
            orderDivider.setVisibility(View.GONE);
            relAddressbookContainer.setVisibility(View.VISIBLE);

            txtMealPickup.setVisibility(View.GONE);
            // Pickup row replaces the inline link; its click is forwarded to the hidden link in
            // onClick.
            relMealPickupContainer.setVisibility(View.VISIBLE);

        } else {
            imgFb.setVisibility(View.GONE);
            relShoppingCart.setVisibility(View.GONE);
            relMyOrderContainer.setVisibility(View.GONE);
            orderDivider.setVisibility(View.GONE);
            relWishlistContainer.setVisibility(View.GONE);
            relAddressbookContainer.setVisibility(View.GONE);
        }



        // Runs after the store branch on purpose: for guests it hides rows that branch may have
        // just made visible, so swapping the two blocks would expose account rows to guests.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            linBarcodeContainer.setVisibility(View.VISIBLE);
            layGuestUser.setVisibility(View.GONE);
            // Card details are fetched only for signed-in users, and a fresh task is created each
            // time because a task instance runs once.
            new GetMyCardAndSaveAmountInfoAsync().execute();

        } else {
            relMyOrderContainer.setVisibility(View.GONE);
            txtMealPickup.setVisibility(View.GONE);
            orderDivider.setVisibility(View.GONE);
            relMessageContainer.setVisibility(View.GONE);
            relEditProfileContainer.setVisibility(View.GONE);
            relChangePINContainer.setVisibility(View.GONE);
            relAddressbookContainer.setVisibility(View.GONE);
            relWishlistContainer.setVisibility(View.GONE);
            relFuelPointContainer.setVisibility(View.GONE);
            relDeleteUserContainer.setVisibility(View.GONE);
            relLogoutContainer.setVisibility(View.GONE);

            linBarcodeContainer.setVisibility(View.GONE);
            layGuestUser.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes a click by the clicked view's id to a new screen, a dialog or a confirmation; ids
     * without a case are ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.relShoppingCart:
                // Cart needs the user's AOG endpoint; a null or empty value shows the stored error
                // text instead of opening any cart.
                if (TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint())) {
                    AlertUtil.showInfoDialog(context, aogEndPointError);
                } else {
                    // E-commerce plus meal kits opens a popup anchored on the cart icon,
                    // e-commerce alone opens the grocery cart, and a non-e-commerce store opens
                    // the meal-kit cart.
                    if (PrefUtils.getPrefStoreEcomStatus(context)) {
                        if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                            Utility.CustomPopUp(relShoppingCart, context);
                        } else {
                            startActivity(new Intent(context, MyCartActivity.class));
                        }
                    } else if (!PrefUtils.getPrefStoreEcomStatus(context)) {
                        startActivity(new Intent(context, MealkitMyCartActivity.class));
                    } else {
                        AlertUtil.showInfoDialog(context, onlineShopAvailable);
                    }
                }
                break;
            case R.id.relLogoutContainer:
                // Sign out goes through a confirmation dialog built from the localized logout
                // message.
                AlertUtil.showConfirmDialogWithLogoutActivity(context, logoutMessage);
                break;
            case R.id.relChangePINContainer:
                startActivity(new Intent(context, ChangePinActivity.class));
                break;
            case R.id.relWishlistContainer:
                startActivity(new Intent(context, MyWishListActivity.class));
                break;
            case R.id.relAddressbookContainer:
                startActivity(new Intent(context, AddressBookListActivity.class));
                break;
            case R.id.relEditProfileContainer:
                startActivity(new Intent(context, ProfileActivity.class));
                break;
            case R.id.relMyStoreContainer:
                startActivity(new Intent(context, MyStoreActivity.class));
                break;
            case R.id.relPrivacyContainer:
                Intent intentPrivacy = new Intent(context, SupportActivity.class);
                // Privacy row reuses SupportActivity, telling it through a boolean extra to open
                // in privacy-policy mode.
                intentPrivacy.putExtra("PrivacyPolicy", true);
                startActivity(intentPrivacy);
                break;
            case R.id.relLocationsContainer:
                startActivity(new Intent(context, LocationActivity.class));
                break;
            case R.id.relMessageContainer:
                startActivity(new Intent(context, MessageActivity.class));
                break;
            case R.id.relFuelPointContainer:
                startActivity(new Intent(context, FuelPointActivity.class));
                break;
            case R.id.txtMealPickup:
                Intent intent = new Intent(context, MyOrderListActivity.class);
                // Meal pickup reuses the order list screen, flagged through the FromMealOrder
                // extra.
                intent.putExtra("FromMealOrder", true);
                startActivity(intent);
                break;
            case R.id.relMealPickupContainer:
               // performClick runs the listener even while the link is GONE, so the pickup row and
               // the link share one intent setup.
               txtMealPickup.performClick();
                break;
            case R.id.relRewardsContainer:
                startActivity(new Intent(context, RewardsActivity.class));
                break;
            case R.id.relMyOrderContainer:
                startActivity(new Intent(context, MyOrderListActivity.class));
                break;
            case R.id.relLanguageContainer:
                // Language picker opened as a cancelable dialog fragment of the account type under
                // the tag "language".
                ChooseLanguageDialog mPartialDialog = ChooseLanguageDialog.newInstance(context, ChooseLanguageDialog.TYPE_ACCOUNT);
                mPartialDialog.setCancelable(true);
                mPartialDialog.show(getSupportFragmentManager(), "language");
                break;
            case R.id.relSupportContainer:
                Intent intentC = new Intent(context, DynimicContactActivity.class);
                // Contact screen is told the user is logged in, and its toolbar title comes from
                // this activity's resources.
                intentC.putExtra("WithoutLogin", false);
                intentC.putExtra("toolTitle", getString(R.string.key_contactUs));
                startActivity(intentC);
                break;
            case R.id.txtLogin:
                // Guests tapping sign in get a cancelable login-required dialog instead of a
                // direct screen change.
                GuestUserDialog guestUserDialog = GuestUserDialog.newInstance(context);
                guestUserDialog.setCancelable(true);
                guestUserDialog.show(getSupportFragmentManager(), "login_required");
                break;
            default:
                break;
        }
    }


    /**
     * Runs on every return to the tab, so labels, the user's name and the cart badge reflect
     * changes made on other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Localized texts are refreshed first, so strings used by dialogs are set before the user
        // can tap anything.
        setLocalization();
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            // Guests have no name to show, so the name line is filled only for signed-in users.
            txtName.setText(PrefUtils.getUser(context).getFirstName() + " " + PrefUtils.getUser(context).getLastName());
        }
        if (Utility.IS_MEAL_KIT_ENABLE == 1) {
            // With meal kits the badge shows both carts combined, e.g. 3 grocery items plus 2
            // meal-kit items gives setMixCount a count of 5.
            Utility.setMixCount(txtTotalItems, (Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS));
        } else {
            Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper, so resources of this activity use the saved
        // locale from creation onward.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Reads every string from a Resources object obtained through LocaleHelper with the saved
     * locale, so texts change without recreating the activity; also renames the host activity's
     * tab titles.
     */
    public void setLocalization() {
        Context cntxt = LocaleHelper.setLocale(context, PrefUtils.getPrefLocale(context));
        Resources resources = cntxt.getResources();

        lblOrders.setText(resources.getString(R.string.key_Orders));

        storeLabel = resources.getString(R.string.key_Store);
        // Default store line uses the client store name; it is replaced below when the store
        // appears in the saved store list.
        txtStoreName.setText(storeLabel + " - " + PrefUtils.getUser(context).getClientStoreName());


        ResponseGetStoreList responseGetStoreList = PrefUtils.getStore(context);
        // Looks the user's store up by building a probe holding only the client store id and
        // calling indexOf, which relies on the equals method of GetClientStores; a found entry,
        // e.g. at index 3, changes the line to "Store - address, city", while -1 keeps the name.
        if (!TextUtils.isEmpty(PrefUtils.getUser(context).getClientStoreId())) {
            ResponseGetStoreList storeList = new ResponseGetStoreList();
            // GetClientStores is an inner class, so an outer ResponseGetStoreList instance is
            // needed to create the probe.
            ResponseGetStoreList.GetClientStores getClientStors = storeList.new GetClientStores();
            getClientStors.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            int position = responseGetStoreList.getGetClientStores().indexOf(getClientStors);
            if (position != -1) {
                try {
                    getClientStors = responseGetStoreList.getGetClientStores().get(position);
                    if (getClientStors != null) {
                        txtStoreName.setText(storeLabel + " - " + getClientStors.getAddressLine1() + ", " + getClientStors.getCity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        logoutMessage = resources.getString(R.string.key_signoutAlertMsg);
        txtLogin.setText(resources.getString(R.string.key_SignIn));
        accountLabel = resources.getString(R.string.key_Account);
        txtWelcome.setText(accountLabel);
        aogEndPointError = resources.getString(R.string.key_aogEndPointError);
        onlineShopAvailable = resources.getString(R.string.key_onlineShopAvailable);
        deleteAccountMsg = resources.getString(R.string.key_DeleteAccountMsg);
        txtMealPickup.setText(resources.getString(R.string.key_mealsPickup));

        lblRewards.setText(resources.getString(R.string.key_rewards));
        lblMessages.setText(resources.getString(R.string.key_Messages));

        lblEditProfile.setText(resources.getString(R.string.key_EditProfile));
        // The change-credential row is labeled for passwords or PINs according to the global
        // validation flag.
        if (Utility.isPasswordValidation) {
            lblChangePIN.setText(resources.getString(R.string.key_ChangePassword));
        } else {
            lblChangePIN.setText(resources.getString(R.string.key_ChangePIN));
        }

        lblAddressBook.setText(resources.getString(R.string.key_AddressBook));
        lblMyWishlist.setText(resources.getString(R.string.key_myWishList));
        lblLocations.setText(resources.getString(R.string.key_Locations));

        lblFuelPoint.setText(resources.getString(R.string.key_fuelPoints));
        lblSupport.setText(resources.getString(R.string.key_contactUs));
        lblLanguage.setText(resources.getString(R.string.key_language));
        lblLegalPivacy.setText(resources.getString(R.string.key_legalPrivacy));
        lblLogout.setText(resources.getString(R.string.key_Logout));
        lblLogout.setText(resources.getString(R.string.key_SignOut));

        // Tab titles live in the host activity reached through the static Utility.mainActivity,
        // which must be set with a tab widget holding at least five children, indexes 0 through 4.
        TextView txtTitle1 = (TextView) Utility.mainActivity.tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textView);
        txtTitle1.setText(resources.getString(R.string.key_home));

        TextView txtTitle2 = (TextView) Utility.mainActivity.tabHost.getTabWidget().getChildAt(1).findViewById(R.id.textView);
        txtTitle2.setText(resources.getString(R.string.key_coupons_));

        TextView txtTitle3 = (TextView) Utility.mainActivity.tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textView);
        txtTitle3.setText(resources.getString(R.string.key_weeklyAd));

        TextView txtTitle4 = (TextView) Utility.mainActivity.tabHost.getTabWidget().getChildAt(3).findViewById(R.id.textView);
        txtTitle4.setText(resources.getString(R.string.key_wallet));

        TextView txtTitle5 = (TextView) Utility.mainActivity.tabHost.getTabWidget().getChildAt(4).findViewById(R.id.textView);
        txtTitle5.setText(resources.getString(R.string.key_account));
    }

    /**
     * Back never just closes this tab: signed-in users get the logout confirmation, while guests
     * are sent to the login screen.
     */
    @Override
    public void onBackPressed() {
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, logoutMessage);
        } else {
            ((Activity) context).finish();
            Intent intent = new Intent(context, LoginActivity.class);
            // Clearing the task makes login the only screen left, so back from login cannot return
            // to the guest's tabs.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity) context).startActivity(intent);
        }
    }


    /**
     * Async task that loads the member number and barcode of the user's card.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {
        /**
         * Progress dialog shown from onPreExecute; set to null after dismissing so a later
         * callback skips the dismiss.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Transparent, non-cancelable, undimmed dialog that blocks touches until a result
            // arrives; requestWindowFeature has to precede setContentView, as Android requires.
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
           error.printStackTrace();
            if (progressbarfull != null) {
                // Dismiss can throw if the activity window is already gone, so Exception and Error
                // are both caught and only printed.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
            txtBarcodeNo.setText(PrefUtils.getUser(context).getMemberNumber());
            // The saved barcode image is bound only when its path is neither null nor empty.
            if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
            }
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... params) {
            // Runs off the main thread, passing the saved user token to the card details request.
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails jsonResult) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
            // Only error code "1" takes the server's member number and barcode; a blank barcode
            // URL falls back to the saved image path, and any other code shows saved values only.
            if (jsonResult.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                txtBarcodeNo.setText(jsonResult.getMemberNumber());
                if (jsonResult.getBarCodeUrl() != null && !jsonResult.getBarCodeUrl().equalsIgnoreCase("")) {
                    Utility.bindImage(context, jsonResult.getBarCodeUrl(), imgBarcode);
                } else {
                    if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                        Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
                    }
                }

            } else {
                txtBarcodeNo.setText(PrefUtils.getUser(context).getMemberNumber());
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
                }
            }
        }
    }

}
