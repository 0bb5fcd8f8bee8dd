/*
 * Shows the store's weekly ad as a swipeable page gallery, with previous and next arrows, a page
 * label and an optional date range. onCreate inflates the layout and runs initializeUIControl,
 * which reads the intent flags, sets shop-link visibility and toolbar styling, and calls
 * setUpGalleryTypeWeeklyAd to wire the pager and start GetWeeklyAdGalleryAsync. That task's
 * callbacks choose between filling the pager, showing the no-data text and opening an info dialog.
 * They also record the page count that onPageSelected later uses to toggle the arrows.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rsa.rsagroceryshop.adapter.GalleryWeeklyAdPagerAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.ResponseWeeklyAdGallery;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class WeeklyAdActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Set from the "WithoutLogin" extra; when true the shop link stays hidden and the fetch sends
     * the guest token.
     */
    boolean withoutLogin;
    Context context;
    /**
     * Number of gallery pages from the last successful fetch; stays 0 until then, and
     * onPageSelected compares against it to hide the next arrow on the last page.
     */
    int totalGallerySize;
    ImageView imgBack, imgNext, imgWeeklyBack;
    RelativeLayout galleryTypeWeeklyAd, relWeeklyAdContainer,topLayout;
    private ViewPager viewPagerGalleryType;
    TextView txtShop, currentPageNo, txtNoData, txtToolbarTitle, txtWeeklyDate;
    FrameLayout bottomContainer;
    /**
     * Set from the "IsHome" extra; together with a non-guest user it makes back navigation ask for
     * sign-out instead of closing.
     */
    boolean IsHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_ad_gallery);
        initializeUIControl();
    }

    /**
     * Runs once from onCreate after setContentView, because every findViewById here needs the
     * inflated layout.
     */
    private void initializeUIControl() {
        context = this;
        try {
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        withoutLogin = getIntent().getBooleanExtra("WithoutLogin", false);
        relWeeklyAdContainer = findViewById(R.id.relWeeklyAdContainer);
        topLayout = findViewById(R.id.topLayout);
        galleryTypeWeeklyAd = findViewById(R.id.galleryTypeWeeklyAd);
        galleryTypeWeeklyAd.setVisibility(View.GONE);
        txtNoData = findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtWeeklyDate = findViewById(R.id.txtWeeklyDate);
        txtWeeklyDate.setVisibility(View.GONE);
        imgWeeklyBack = findViewById(R.id.imgWeeklyBack);
        imgWeeklyBack.setOnClickListener(this);
        txtShop = findViewById(R.id.txtShop);
        txtShop.setOnClickListener(this);

        //Show Cart icon / Shop Text
        if (withoutLogin)
            txtShop.setVisibility(View.GONE);
        else
            Utility.HideVisibleCartIcon(false, txtShop);

        // Hide or show the shop icon based on the store's e-commerce status
        if (PrefUtils.getPrefStoreEcomStatus(context)) {
            // The store-status check repeats the login rule, so the result is: hidden for guests
            // or stores with e-commerce off, otherwise left to Utility.HideVisibleCartIcon.
            if (withoutLogin)
                txtShop.setVisibility(View.GONE);
            else
                Utility.HideVisibleCartIcon(false, txtShop);
        } else {
            txtShop.setVisibility(View.GONE);
        }
        getIntent().getBooleanExtra("Gallery", false);
        // Must run before the margin call at the end of this method, because it is what assigns
        // bottomContainer; moving it later would pass a null view to Utility.setMargin.
        setUpGalleryTypeWeeklyAd();
        // The in-layout back icon is hidden, so leaving this screen goes through the system back
        // button and onBackPressed.
        imgWeeklyBack.setVisibility(View.GONE);
        // Moves the title to the left edge with small margins so it sits above the weekly date,
        // which gets the same left alignment below.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) txtToolbarTitle.getLayoutParams();
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParams.setMargins(getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._3sdp), 0, getResources().getDimensionPixelSize(R.dimen._3sdp));
        txtToolbarTitle.setLayoutParams(relativeParams);
        txtToolbarTitle.setGravity(Gravity.LEFT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtWeeklyDate.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0, getResources().getDimensionPixelSize(R.dimen._5sdp));
        txtWeeklyDate.setLayoutParams(layoutParams);
        txtToolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        txtToolbarTitle.setAllCaps(false);
        txtWeeklyDate.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        topLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme));
        Utility.setMargin(bottomContainer, 0, 0, 0, getResources().getDimensionPixelSize(R.dimen._11sdp));
    }

    /**
     * Starts with the back arrow hidden because the pager opens on page 0; the next arrow is
     * decided once the page count is known in onSuccess.
     */
    private void setUpGalleryTypeWeeklyAd() {
        currentPageNo = findViewById(R.id.currentPageNo);
        bottomContainer = findViewById(R.id.bottomContainer);
        imgNext = findViewById(R.id.imgNext);
        imgNext.setOnClickListener(this);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        viewPagerGalleryType = findViewById(R.id.viewPagerGalleryType);
        viewPagerGalleryType.setOnPageChangeListener(this);
        imgBack.setVisibility(View.GONE);
        new GetWeeklyAdGalleryAsync().execute();
    }

    /**
     * Fetches the gallery off the main thread, blocking the screen with an uncancelable progress
     * dialog from onPreExecute until onSuccess or onFailure dismisses it.
     */
    public class GetWeeklyAdGalleryAsync extends BaseRestAsyncTask<Void, ResponseWeeklyAdGallery> {
        Dialog progressbarfull;

        @Override
        protected Result<ResponseWeeklyAdGallery> doInBackground(Void... params) {
            String strUserToken = PrefUtils.getPrefUserToken(context);
            // Default store id, kept if reading the saved user throws, for example when no user is
            // stored.
            String storeId = "1";
            try {
                storeId = PrefUtils.getUser(context).getClientStoreId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Guests and screens opened without login send a fixed guest token instead of the
            // saved user token.
            if (withoutLogin || PrefUtils.getPrefIsGuestUser(context)) {
                strUserToken = "YOUR_GUEST_USER_TOKEN";

            }
            return PetesFreshApiService.getInstance().GetWeeklyAdGallery(strUserToken, storeId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            // Transparent window background and no dim so only the dialog layout's own content
            // shows over the screen.
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the user cannot dismiss it with back while the request runs.
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dialog is nulled after dismissal so a second callback will not dismiss it again;
            // Error is caught as well as Exception so a failed dismiss cannot end the callback.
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
            // Utility.showError turns the Retrofit error into a message; the no-data text is shown
            // only when it returns one.
            String error1 = Utility.showError(error, context);
            if (error1 != null) {
                txtNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(ResponseWeeklyAdGallery result) {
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
            // An offline message that is non-null, non-empty and not the literal text "null" takes
            // priority: it is shown in a dialog and nothing else on the screen changes.
            if (result.getErrorMessage().getOfflineMessage() != null && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase(String.valueOf("null"))) {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getOfflineMessage());
                return;
            }

            // Error code "1" is the success branch; any other code falls through to the
            // error-details handling below.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (result.getGalleryItems() != null && result.getGalleryItems().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    galleryTypeWeeklyAd.setVisibility(View.VISIBLE);
                    // For example, 3 items: totalGallerySize becomes 3, the next arrow shows, and
                    // onPageSelected hides it again on index 2.
                    totalGallerySize = result.getGalleryItems().size();
                    if (totalGallerySize > 1) {
                        imgNext.setVisibility(View.VISIBLE);
                    } else {
                        imgNext.setVisibility(View.GONE);
                    }
                    // The date line appears only when both start and end dates are non-empty,
                    // formatted as "start - end".
                    if (result.getAdEndDate() != null && !result.getAdEndDate().equalsIgnoreCase("") && result.getAdStartDate() != null && !result.getAdStartDate().equalsIgnoreCase("")) {
                        txtWeeklyDate.setVisibility(View.VISIBLE);
                        txtWeeklyDate.setText(Utility.getDateOFWeeklyGallery(result.getAdStartDate()) + " - " + Utility.getDateOFWeeklyGallery(result.getAdEndDate()));
                    } else {
                        txtWeeklyDate.setVisibility(View.GONE);
                    }
                    // Based on GalleryType Pass ViewPagerData && Set Adapter
                    GalleryWeeklyAdPagerAdapter galleryWeeklyAd = new GalleryWeeklyAdPagerAdapter(context, result.getGalleryType(), result.getGalleryItems());
                    // Setting the adapter fills the pager; the back arrow stays hidden from setup
                    // because the pager starts at index 0.
                    viewPagerGalleryType.setAdapter(galleryWeeklyAd);
                } else {
                    txtNoData.setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {

                        // This exact detail text is treated as an empty result and shows the
                        // no-data view; any other non-empty detail opens a dialog. An empty or
                        // null detail changes nothing on screen.
                        if (result.getErrorMessage().getErrorDetails().equalsIgnoreCase("No WeeklyAds available.")) {
                            txtNoData.setVisibility(View.VISIBLE);
                        } else {
                            AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    @Override
    public void onClick(View view) {
        // Arrow clicks step the pager one page; onPageSelected then updates arrows and page label.
        switch (view.getId()) {
            case R.id.imgNext:
                viewPagerGalleryType.setCurrentItem(viewPagerGalleryType.getCurrentItem() + 1);
                break;
            case R.id.imgBack:
                viewPagerGalleryType.setCurrentItem(viewPagerGalleryType.getCurrentItem() - 1);
                break;
            case R.id.txtShop:
                // The shop link opens the product list with "ForWeeklyAd" set.
                Intent i = new Intent(context, ProductListByCategoryActivity.class);
                i.putExtra("ForWeeklyAd", true);
                startActivity(i);
                break;
            case R.id.imgWeeklyBack:
                onBackPressed();
                break;

        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Next shows on every page except the last (index totalGallerySize - 1), back on every
        // page except the first. With 3 pages, index 1 shows both arrows.
        if (i != (totalGallerySize - 1)) {
            imgNext.setVisibility(View.VISIBLE);
        } else {
            imgNext.setVisibility(View.GONE);
        }
        if (i == 0) {
            imgBack.setVisibility(View.GONE);
        } else {
            imgBack.setVisibility(View.VISIBLE);
        }
        // The label is one-based: index 0 reads as the key_page string followed by 1.
        currentPageNo.setText(getString(R.string.key_page) + " " + (i + 1));
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onBackPressed() {
        // A logged-in user who came from home gets a sign-out confirmation; guests, or anyone who
        // did not come from home, simply close this screen.
        if ((!PrefUtils.getPrefIsGuestUser(context)) && IsHome) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        } else {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper so resources load in the chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
