/*
 * Shows the coupon screen: three tabbed coupon lists plus a search box, with text, voice and
 * barcode scanning all leading to one coupon search. Typed text, the first voice match and scanned
 * codes go through CheckIsUPCOrText or straight to searchToProduct, which runs
 * SearchToProductAsync. On success, that task saves the returned specials in preferences and opens
 * CouponSearchActivity with the search text. State is shared with other screens through static
 * fields on Utility: the selected-tab marker, per-tab resume flags and cart counts. The view pager
 * must get its adapter before the tab layout is bound to it, and onResume relies on the tabLayout
 * built in onCreate.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.fragment.AllCouponFragment;
import com.rsa.rsagroceryshop.fragment.DepartmentsFragment;
import com.rsa.rsagroceryshop.fragment.JustForYouFragment;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Handles clicks for the scan area, barcode icon, microphone and cart icon through a single switch
 * on the view id.
 */
public class CouponActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the launching intent, defaulting to false when the extra is absent.
     */
    boolean IsHome;
    RelativeLayout relStoreContainerHeader, relScanItemContainer, relFindContainer, relShoppingCart;
    CustomTextView txtStoreHeader, txtWelcomeDetails, txtWelcome;
    TextView txtTotalItems;
    ImageView imgFb, imgBarcodeScan, imgMic;
    EditText edtFind;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    Context context;

    /**
     * Tags the speech-recognition request so onActivityResult can tell its result apart from a
     * barcode scan result.
     */
    private static final int VOICE_SEARCH_REQUEST_CODE = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // All view lookups and listeners are set up here, so the layout must already be inflated
        // by the line above.
        initializeUI();
    }

    private void initializeUI() {

        context = CouponActivity.this;
        // onResume only updates the per-tab resume flags while this shared marker is 1.
        Utility.currentSelectTab = 1;

        relShoppingCart = findViewById(R.id.relShoppingCart);
        relStoreContainerHeader = findViewById(R.id.relStoreContainerHeader);
        relStoreContainerHeader.setVisibility(View.GONE);

        relScanItemContainer = findViewById(R.id.relScanItemContainer);
        relScanItemContainer.setVisibility(View.GONE);

        relFindContainer = findViewById(R.id.relFindContainer);
        relFindContainer.setVisibility(View.GONE);

        relScanItemContainer.setVisibility(View.VISIBLE);
        relScanItemContainer.setOnClickListener(this);
        imgFb = findViewById(R.id.imgFb);
        imgFb.setVisibility(View.GONE);
        // Cart visibility depends on the store's e-commerce flag, the meal kit flag and whether
        // the user is a guest. Guests never see the cart icon. Registered users see it when
        // e-commerce is on, or when it is off and meal kits are enabled (value 1).
        if (PrefUtils.getPrefStoreEcomStatus(context)) {
            imgFb.setVisibility(View.GONE);
            if (PrefUtils.getPrefIsGuestUser(context)) {
                relShoppingCart.setVisibility(View.GONE);
            } else {
                Utility.HideVisibleCartIcon(false, relShoppingCart);
            }
        } else {
            if (!PrefUtils.getPrefStoreEcomStatus(context)) {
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
        }


        imgBarcodeScan = findViewById(R.id.imgBarcodeScan);
        imgMic = findViewById(R.id.imgMic);
        edtFind = findViewById(R.id.edtFind);


        txtTotalItems = findViewById(R.id.txtTotalItems);
        txtWelcomeDetails = findViewById(R.id.txtWelcomeDetails);

        txtWelcome = findViewById(R.id.txtWelcome);
        txtWelcome.setText(getString(R.string.key_coupons_));

        txtStoreHeader = findViewById(R.id.txtStoreHeader);

        // The header label is shown only when e-commerce is on and Utility.HEADER_TEXT_LABLE is
        // non-null and non-empty. Every other case hides both the header container and the details
        // text.
        if (PrefUtils.getPrefStoreEcomStatus(context)) {
            if (Utility.HEADER_TEXT_LABLE != null) {
                if (TextUtils.isEmpty(Utility.HEADER_TEXT_LABLE)) {
                    relStoreContainerHeader.setVisibility(View.GONE);
                    txtWelcomeDetails.setVisibility(View.GONE);
                } else {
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

        relShoppingCart.setOnClickListener(this);

        try {
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = findViewById(R.id.viewpager);
        // The adapter is attached before setupWithViewPager, so the tab layout creates one tab per
        // page and takes each tab's text from getPageTitle.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Replaces each default tab with the tab_layout_coupon view, copying in the title the tab
        // already got from the adapter.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout_coupon, tabLayout, false);
            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
        }
        // The pager starts on page 0, so the first tab's custom view is marked selected to match.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);


        // Only the keyboard's search action starts a search. Returning false for any other action
        // leaves it to the default handling.
        edtFind.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    CheckIsUPCOrText(edtFind.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });

        imgMic.setOnClickListener(this);
        imgBarcodeScan.setOnClickListener(this);
    }

    /**
     * The order of addFragment calls sets the tab positions: 0 is just-for-you, 1 is all coupons
     * and 2 is departments. onResume depends on positions 0 and 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Fragment justForYouFragment = new JustForYouFragment();
        adapter.addFragment(justForYouFragment, getString(R.string.Key_myDeals));

        Fragment allCouponFragment = new AllCouponFragment();
        adapter.addFragment(allCouponFragment, getString(R.string.key_AllCoupons));

        Fragment departmentsFragment = new DepartmentsFragment();
        adapter.addFragment(departmentsFragment, getString(R.string.key_Departments));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBarcodeScan:
                // Opens the ZXing scanner with CustomScannerActivity as the capture screen and
                // without locking orientation. The result comes back in onActivityResult.
                new IntentIntegrator(CouponActivity.this)
                        .setOrientationLocked(false)
                        .setCaptureActivity(CustomScannerActivity.class)
                        .initiateScan();

                break;
            case R.id.imgMic:
                startVoiceRecognitionActivity();
                break;
            case R.id.relScanItemContainer:
                // Tapping the scan row behaves exactly like tapping the barcode icon.
                imgBarcodeScan.performClick();
                break;
            case R.id.relShoppingCart:
                // Without an AOG API endpoint on the stored user, the cart cannot open and an info
                // dialog is shown instead.
                if (TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint())) {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                } else {
                    // With e-commerce on, meal kit value 1 shows a chooser popup anchored to the
                    // cart icon, and any other value opens the grocery cart. With e-commerce off,
                    // the meal kit cart opens.
                    if (PrefUtils.getPrefStoreEcomStatus(context)) {
                        if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                            Utility.CustomPopUp(relShoppingCart, context);
                        } else {
                            startActivity(new Intent(context, MyCartActivity.class));
                        }
                    } else if (!PrefUtils.getPrefStoreEcomStatus(context)) {
                        startActivity(new Intent(context, MealkitMyCartActivity.class));
                    } else {
                        AlertUtil.showInfoDialog(context, "Online shopping is not available on this store");
                    }
                }
                break;
        }
    }

    /**
     * Runs one coupon search request while a full-screen progress dialog blocks input. It is
     * created per search with the query and its type, U for a numeric code or N for text.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        String productType;
        String searchText;

        public SearchToProductAsync(String searchText, String productType) {
            this.searchText = searchText;
            this.productType = productType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog has a transparent background, no title and no dimming, and it cannot be
            // cancelled. requestWindowFeature is called before setContentView, as Android
            // requires.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);

            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError exception) {
            exception.printStackTrace();
            // The dialog is dismissed and set to null so a later callback does not try to dismiss
            // it a second time.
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
            // An alert appears only when Utility.showError returns a message. A null return means
            // no dialog is shown.
            String errMsg = Utility.showError(exception, context);
            if (errMsg != null) {
                AlertUtil.showInfoDialog(context, errMsg);
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse response) {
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
            // An error code of "1" counts as success. The search box is cleared, and the specials
            // are stored in preferences before CouponSearchActivity starts, so that screen reads
            // them from preferences rather than from the intent.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                edtFind.setText("");
                Intent intent = new Intent(context, CouponSearchActivity.class);
                intent.putExtra("searchText", searchText);
                PrefUtils.setPrefCouponSearchResult(context, response.getSpecials());
                startActivity(intent);
            } else {
                try {
                    // On any other code, the server's error details are shown only when they are
                    // non-null and non-empty. Otherwise the failure produces no message.
                    if (response.getErrorMessage().getErrorDetails() != null) {
                        if (!response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected com.rsa.rsagroceryshop.async.Result<GetAllProductListResponse> doInBackground(Void... voids) {
            CommonPostRequest obj = new CommonPostRequest();
            // Sends the user token, the type flag (U or N) and the query, with an empty
            // CommonPostRequest as the body.
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText, obj);

        }
    }

    /**
     * Common entry for all three search sources. It hides the keyboard and requires at least 3
     * characters. For example, "ab" shows the minimum-length alert, while "abc" or a scanned
     * 12-digit code starts the request.
     */
    public void searchToProduct(String text, String productType) {
        hideKeyboard();
        int MINIMUM_SEARCH_SIZE = 3;
        if (text.length() >= MINIMUM_SEARCH_SIZE) {
            new SearchToProductAsync(text, productType).execute();
        } else {
            AlertUtil.showInfoDialog(context, getString(R.string.key_EnterMinimum3Digit));
        }
    }

    private void hideKeyboard() {
        // Uses the search box's window token, so this works no matter which view currently has
        // focus.
        InputMethodManager input_method_manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        input_method_manager.hideSoftInputFromWindow(edtFind.getWindowToken(), 0);
    }

    private void startVoiceRecognitionActivity() {
        // Asks the system speech recognizer for free-form input. Matches come back under
        // VOICE_SEARCH_REQUEST_CODE.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");
        startActivityForResult(intent, VOICE_SEARCH_REQUEST_CODE);
    }

    /*FUNCTION TO SCAN THE ITEM*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*BARCODE INTEGRATION*/
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that are not from the scanner, so those
        // fall through to super and then to the voice check below. A scan with null contents means
        // the user backed out.
        if (scanResult != null) {
            if (scanResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scanResult.getContents(), Toast.LENGTH_LONG).show();
                String UPCNumber = scanResult.getContents();
                if (!TextUtils.isEmpty(UPCNumber)) {
                    // Scanned codes are always sent as type U, without the digit check that
                    // CheckIsUPCOrText applies.
                    String productType = "U";
                    searchToProduct(UPCNumber, productType);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        /*BARCODE INTEGRATION*/

        if (requestCode == VOICE_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the first match is used, which the recognizer ranks as the most likely.
            ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!textMatchList.isEmpty()) {
                CheckIsUPCOrText(textMatchList.get(0));
            }
        }
    }

    /**
     * An input made only of digits is sent as a code (U), and anything else as a name (N). For
     * example, "012345" goes as U, while "milk" or "12 oz" goes as N.
     */
    private void CheckIsUPCOrText(String s) {
        if (s.matches("[0-9]+")) {
            searchToProduct(s.trim().replace(" ", ""), "U");
        } else {
            searchToProduct(s.trim(), "N");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With meal kits enabled, the badge shows grocery plus meal kit items, e.g. 2 + 3 gives 5
        // through setMixCount. Otherwise only the grocery count is shown.
        if (Utility.TOTAL_CART_ITEMS > 0) {
            if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                Utility.setMixCount(txtTotalItems, (Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS));
            } else {
                Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
            }
        } else {
            if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                Utility.setMixCount(txtTotalItems, (Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS));
            } else {
                Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
            }
        }


        // Tells the fragments which coupon tab is in front when the screen comes back. Position 0
        // sets the just-for-you flag, position 1 sets the coupon flag, and the departments tab or
        // another current tab clears both.
        if (Utility.currentSelectTab == 1) {
            int position = tabLayout.getSelectedTabPosition();
            if (position == 0) {
                Utility.isJustForYouFragmentResume = true;
                Utility.isCouponActivityResume = false;
            } else if (position == 1) {
                Utility.isJustForYouFragmentResume = false;
                Utility.isCouponActivityResume = true;
            } else {
                Utility.isJustForYouFragmentResume = false;
                Utility.isCouponActivityResume = false;
            }

        } else {
            Utility.isJustForYouFragmentResume = false;
            Utility.isCouponActivityResume = false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper, so getString calls, including the tab
        // titles, resolve in the chosen language.
        Context context = LocaleHelper.onAttach(base);
        super.attachBaseContext(context);
    }

    /**
     * Keeps fragments and their titles in two parallel lists, so index i of one always matches
     * index i of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on the pager, because the tab setup reads the
         * count and titles at that point.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // super is not called, so a page within the current count keeps its fragment attached
            // when it scrolls off screen. Only a position at or past the list size has its
            // fragment removed by a transaction.
            if (position >= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A registered user gets a sign-out confirmation instead of going back. A guest is sent to
        // LoginActivity, and the clear-task flags empty the back stack so the user cannot return
        // to this screen.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        } else {
            /*Clear all activities and open Login Activity Screen*/
            ((Activity) context).finish();
            Intent i = new Intent(context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity) context).startActivity(i);
        }
    }
}
