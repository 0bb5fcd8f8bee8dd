/*
 * Shows the details of one special or coupon passed in the "Details" extra and lets a signed-in
 * user add it to, or remove it from, their list or wallet through REST calls. initilaizeUI reads
 * the intent extras, fills the views and installs an anonymous addToCardInterface. onClick picks
 * the add or remove action by comparing the button's current label with the two label fields. Each
 * action either asks the user to log in or runs AddToCardAsync or RemoveToCardAsync. Their
 * onSuccess updates isAddRemoveToCard and the button state, and onBackPressed then hands that
 * outcome back to the calling screen.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.RequestAddToCardProduct;
import com.rsa.rsagroceryshop.models.SaveAddToProductResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

public class CouponDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    GetAllProductListResponse.Specials specials;
    RelativeLayout relAddRemoveCoupon, imageViewContainer;
    ImageView specialProductImage, txtBack;
    TextView txtExpires, txtProductOff, txtProductDetails, txtProductTitle, txtAddRemoveCoupon, txtToolbarTitle,  disclaimersdetails ,txtProductName;
    addToCardInterface addToCardInterface;
    /**
     * These defaults are always replaced in initilaizeUI by string resources. onClick compares the
     * button text against these two fields, so whatever text the button shows must equal one of
     * them exactly (ignoring case) for a click to do anything.
     */
    String addToCardProduct = "ADD TO LIST", removeToCardProduct = "REMOVE FROM LIST";
    /**
     * Stays empty until an add succeeds ("true") or a remove succeeds ("false"). onBackPressed
     * sets a result only when it is non-empty, and it reports only the last successful action.
     */
    String isAddRemoveToCard = "";
    LinearLayout linAddCouponContainer  , disclaimersConatinerDetails;
    ScrollView linCouponDetail;
    /**
     * position defaults to -1 and is only echoed back in the result. requestCode defaults to 0; it
     * chooses weekly-ad mode or coupon mode, and it is also used as the result code.
     */
    int position, requestCode;
    /**
     * fromShoppingList forces the remove label on open and closes the screen after a successful
     * remove.
     */
    boolean withoutLogin = false,fromShoppingList =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        // May be null; all content setup and the addToCardInterface installation below run only
        // when this extra is present.
        specials = (GetAllProductListResponse.Specials) getIntent().getSerializableExtra("Details");
        position = getIntent().getIntExtra("position", -1);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        withoutLogin = getIntent().getBooleanExtra("WithoutLogin", false);
        fromShoppingList =getIntent().getBooleanExtra("fromShoppingList", false);

        disclaimersConatinerDetails =(LinearLayout)findViewById(R.id.disclaimersConatinerDetails);
        // Hidden by default; only category "4" with text after a "||" separator makes it visible.
        disclaimersConatinerDetails.setVisibility(View.GONE);

        relAddRemoveCoupon = (RelativeLayout) findViewById(R.id.relAddRemoveCoupon);
        relAddRemoveCoupon.setOnClickListener(this);

        txtBack = (ImageView) findViewById(R.id.imgBack);
        txtBack.setOnClickListener(this);

        disclaimersdetails =(TextView) findViewById(R.id.disclaimersdetails);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        // Two weekly-ad request codes select the list labels and title; every other code uses the
        // wallet labels and the coupon title.
        if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
            txtToolbarTitle.setText(R.string.key_weeklyAdItems);
            addToCardProduct = getString(R.string.key_addToList);
            removeToCardProduct = getString(R.string.key_removeFromList);
        } else {
            addToCardProduct = getString(R.string.key_addToWallet);
            removeToCardProduct = getString(R.string.key_removeFromWallet);
            txtToolbarTitle.setText(R.string.key_CouponDetails);

        }

        txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);
        txtProductName = (TextView) findViewById(R.id.txtProductName);
        txtProductDetails = (TextView) findViewById(R.id.txtProductDetails);
        txtExpires = (TextView) findViewById(R.id.txtExpires);

        txtProductOff = (TextView) findViewById(R.id.txtProductOffers);
        setTextViewDrawableColor(txtProductOff, R.color.app_theme);

        txtAddRemoveCoupon = (TextView) findViewById(R.id.txtAddRemoveCoupon);
        specialProductImage = (ImageView) findViewById(R.id.specialProductImage);
        imageViewContainer = (RelativeLayout) findViewById(R.id.imageViewContainer);
        linAddCouponContainer = (LinearLayout) findViewById(R.id.linAddCouponContainer);
        linCouponDetail = (ScrollView) findViewById(R.id.linCouponDetail);

        if (specials != null) {
            if (specials.getDetails() != null) {
                // For category "4", the details may carry a disclaimer after the first "||". For
                // example, "Buy 2 get 1||Limit one" shows "Buy 2 get 1" as details and "Limit one"
                // as the disclaimer. If the part before "||" is empty, the whole raw string,
                // separator included, is shown as details. If the part after it is empty, the
                // disclaimer container is hidden.
                if (specials.getNewsCategoryId().equalsIgnoreCase("4")) {
                    disclaimersConatinerDetails.setVisibility(View.VISIBLE);
                    try {
                        if(specials.getDetails().indexOf("||") != -1){
                        // The + 2 skips both separator characters. Any later "||" stays inside the
                        // disclaimer text.
                        String disclaimers =specials.getDetails().substring(specials.getDetails().indexOf("||") + 2 ,specials.getDetails().length());
                        String withoutDisclaimer =specials.getDetails().substring(0,specials.getDetails().indexOf("||"));

                            if(disclaimers !=null && !disclaimers.equalsIgnoreCase("")) {
                                disclaimersdetails.setText(disclaimers);
                            }else{
                                disclaimersConatinerDetails.setVisibility(View.GONE);

                            }
                            if(withoutDisclaimer !=null && !withoutDisclaimer.equalsIgnoreCase("")) {
                                txtProductDetails.setText(withoutDisclaimer);
                            }else{
                                txtProductDetails.setText(specials.getDetails());
                            }
                        }else{
                            txtProductDetails.setText(specials.getDetails());
                            disclaimersConatinerDetails.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    txtProductDetails.setText(specials.getDetails());
                    disclaimersConatinerDetails.setVisibility(View.GONE);
                }
            } else {
                txtProductDetails.setText("");
                disclaimersConatinerDetails.setVisibility(View.GONE);
            }
            if (specials.getImagePath() != null && !specials.getImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, specials.getImagePath(), specialProductImage);
            }

            if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
                txtProductOff.setText(specials.getSpecialPrice());
            } else {
                // In coupon mode, the discount is formatted by size. At 5.0 the fraction is zero,
                // so "5" is shown. At 2.5, two decimals give "2.50", followed by " %" when
                // IsDiscountPercentage is "true" and otherwise preceded by "$". Amounts below 1
                // are shown in cents.
                Double D_SalePriceValue = Double.parseDouble(specials.getDiscountAmount());


                // Uses the default locale, so decimal and grouping separators follow the device
                // settings.
                NumberFormat nf = NumberFormat.getInstance();
                // To access the rounding function
                nf.setRoundingMode(RoundingMode.HALF_UP);


                if (D_SalePriceValue >= 1) {
                    if (D_SalePriceValue % 1 == 0) {
                        nf.setMaximumFractionDigits(0);
                        nf.setMinimumFractionDigits(0);
                    } else {
                        nf.setMaximumFractionDigits(2);
                        nf.setMinimumFractionDigits(2);
                    }

                    if (specials.getIsDiscountPercentage().equalsIgnoreCase("true"))
                        txtProductOff.setText(context.getResources().getString(R.string.key_Save) + " " + nf.format(D_SalePriceValue) + " %");
                    else
                        txtProductOff.setText(context.getResources().getString(R.string.key_Save) + " $" + nf.format(D_SalePriceValue));

                } else {
                    nf.setMaximumFractionDigits(0);
                    nf.setMinimumFractionDigits(0);
                    // The amount is scaled to cents with no decimals, rounding half up. For
                    // example, 0.25 becomes "25" and is shown with the cent sign.
                    String str = nf.format(D_SalePriceValue * 100);

                    txtProductOff.setText(context.getResources().getString(R.string.key_Save) + " " + str + "\u00A2");
                }
            }
            // Category "1" shows the special price and the weekly-ad title whatever the
            // requestCode is.
            if (specials.getNewsCategoryId().equalsIgnoreCase("1")) {
                txtProductOff.setText(specials.getSpecialPrice());
                txtToolbarTitle.setText(R.string.key_weeklyAdItems);
            }

            if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
                txtProductTitle.setText(specials.getTitle());
            }

            // With a product name, the name is shown above the title and the title's margins are
            // zeroed. Without one, the name is hidden and the title gets a 20dp top margin,
            // converted to pixels by Utility.dpToPx.
            if (!TextUtils.isEmpty(specials.getProductName())) {
                txtProductName.setVisibility(View.VISIBLE);
                txtProductName.setText(specials.getProductName());
                LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) txtProductTitle.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                txtProductTitle.setLayoutParams(params);

            } else {
                txtProductName.setVisibility(View.GONE);
                Utility.setMargin(txtProductTitle, 0, Utility.dpToPx(context, 20), 0, 0);
            }
            // This block runs after the price and category blocks above, so its text replaces
            // whatever they put in txtProductOff. In coupon mode, an empty PLU code hides the view
            // entirely.
            if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
                txtProductOff.setText(specials.getSpecialPrice());
            } else {
                if (!TextUtils.isEmpty(specials.getPLUCode()))
                    txtProductOff.setText(context.getResources().getString(R.string.key_Save) + " " + specials.getPLUCode());
                else
                    txtProductOff.setVisibility(View.GONE);
            }

            // Set for every mode; the earlier weekly-only title assignment is repeated here.
            txtProductTitle.setText(specials.getTitle());

            // The add label appears only when the screen was not opened from the shopping list and
            // IsInCart is "false". Any other IsInCart value, or opening from the shopping list,
            // shows the remove label. Label and background are always changed together.
            if (!fromShoppingList && specials.getIsInCart().equalsIgnoreCase("false")) {
                txtAddRemoveCoupon.setText(addToCardProduct);
                relAddRemoveCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_to_cart_btn_bg));
            } else {
                txtAddRemoveCoupon.setText(removeToCardProduct);
                relAddRemoveCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_bg));
            }
            txtExpires.setText(getString(R.string.key_Expires) + " " + Utility.getDateOFExpires(specials.getExpiresOn()));


            // Both actions check in the same order: an anonymous (withoutLogin) session gets the
            // login prompt, a guest user gets the guest dialog, and only a signed-in user reaches
            // the network call.
            setAddToCardInterface(new addToCardInterface() {
                @Override
                public void addToCardProduct() {

                    if (withoutLogin) {

                        AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_pleaseDoLogin));


                    } else if (PrefUtils.getPrefIsGuestUser(context)) {

                        GuestUserLoginDialog();

                    } else {
                        // This local addToCardProduct is the request object; it hides the String
                        // label field of the same name within this block. Member number and first
                        // name come from the stored user, and UPC is always sent as an empty
                        // string.
                        RequestAddToCardProduct addToCardProduct = new RequestAddToCardProduct();

                        addToCardProduct.setOfferId(specials.getSSNewsId());
                        addToCardProduct.setCategoryId(specials.getNewsCategoryId());
                        addToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                        addToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                        addToCardProduct.setNCRPromotionCode(specials.getNCRPromotionCode());
                        addToCardProduct.setIsInNCRImpressions(specials.getIsInNCRImpressions());
                        addToCardProduct.setTitle(specials.getTitle());
                        addToCardProduct.setDetails(specials.getDetails());
                        addToCardProduct.setAmount(specials.getAmount());
                        addToCardProduct.setProductName(specials.getProductName());
                        addToCardProduct.setValidFrom(specials.getValidFromDate());
                        addToCardProduct.setExpiresOn(specials.getExpiresOn());
                        addToCardProduct.setUPC("");
                        addToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));


                        new AddToCardAsync(addToCardProduct).execute();
                    }
                }

                @Override
                public void removeProduct() {

                    if (withoutLogin) {

                        AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_pleaseDoLogin));


                    } else if (PrefUtils.getPrefIsGuestUser(context)) {
                        GuestUserLoginDialog();

                    } else {
                        // Prefers CouponId and falls back to SSNewsId. If both are null or empty,
                        // an empty id is sent.
                        String couponID = "";
                        if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")) {
                            couponID = specials.getCouponId();
                        } else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")) {
                            couponID = specials.getSSNewsId();
                        }
                        new RemoveToCardAsync(couponID, specials.getTitle()).execute();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relAddRemoveCoupon:

                // Dispatch depends only on the visible label, compared case-insensitively with the
                // label fields. If the text matches neither, the click is ignored.
                if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(addToCardProduct)) {
                    addToCardInterface.addToCardProduct();

                } else if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(removeToCardProduct)) {

                    addToCardInterface.removeProduct();

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With no successful change, the screen just closes. Otherwise the result code is
        // requestCode rather than a standard result code, and the extras carry "isAddRemoveToCard"
        // ("true" or "false") and "position".
        if (isAddRemoveToCard.equalsIgnoreCase("")) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("isAddRemoveToCard",
                    isAddRemoveToCard);
            intent.putExtra("position",
                    position);
            setResult(requestCode, intent);
            finish();
        }
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * The two actions the add/remove button can trigger; initilaizeUI provides the only
     * implementation shown, as an anonymous class.
     */
    public interface addToCardInterface {
        void addToCardProduct();

        void removeProduct();
    }

    /**
     * Tints the view's background with a color resource using SRC_IN, so only the drawable's shape
     * keeps the new color. On API 23 and above, Context.getColor is used; older versions use
     * Resources.getColor. Nothing happens when the view has no background.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        Drawable drawable = textView.getBackground();
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    protected void attachBaseContext(Context ctx) {
        // Wraps the base context with the one LocaleHelper.onAttach returns, so this screen's
        // resources and strings are resolved through it.
        super.attachBaseContext(LocaleHelper.onAttach(ctx));
    }


    /**
     * Shows a blocking progress dialog, sends the prepared add request from doInBackground and,
     * through the onSuccess and onFailure callbacks, dismisses the dialog and updates the button.
     * The request object is built on the UI thread before execute and is only read in the
     * background.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {


        Dialog progressbarfull;
        RequestAddToCardProduct requestAddToCardProduct;

        public AddToCardAsync(RequestAddToCardProduct addToCardProduct) {
            requestAddToCardProduct = addToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // The feature request comes before setContentView, as Dialog requires. The transparent
            // background and cleared dim flag leave only the layout's own progress view visible.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the back key cannot dismiss the dialog while the request is
            // running.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dialog is dismissed once and then nulled. Anything thrown by dismiss, whether an
            // Exception or an Error, is printed instead of propagating, so the error message still
            // gets shown.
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
            // Utility.showError may return null, in which case no dialog is shown.
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {

                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(SaveAddToProductResponse response) {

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

            // An error code of "1" is treated as success. The button switches to the remove state,
            // isAddRemoveToCard becomes "true" for the result, and Utility.setIsItemChanged
            // records the change. Any other code shows the server's error details when present,
            // and exceptions while reading them are only printed.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                isAddRemoveToCard="true";
                relAddRemoveCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_bg));
                txtAddRemoveCoupon.setText(removeToCardProduct);
                Utility.setIsItemChanged();
            } else {
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Removes the item by id: the id and the stored user token are sent with an empty
     * CommonPostRequest body, and the same blocking progress dialog as the add task is shown.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        Dialog progressbarfull;
        String productId, productTitle;


        public RemoveToCardAsync(String ProductId, String ProductTitle) {
            productId = ProductId;
            productTitle = ProductTitle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The same transparent, untitled, non-dimming and non-cancelable progress dialog setup
            // as AddToCardAsync.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest postRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), postRequest);

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dialog is dismissed and nulled before the error text is looked up, so the error
            // dialog does not appear beneath the progress dialog.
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
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {

                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {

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

            // On code "1", the button returns to the add state and isAddRemoveToCard becomes
            // "false". When the screen was opened from the shopping list, onBackPressed runs
            // immediately. Because isAddRemoveToCard is now non-empty, the caller receives the
            // result and the screen closes.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                isAddRemoveToCard="false";

                relAddRemoveCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_to_cart_btn_bg));
                txtAddRemoveCoupon.setText(addToCardProduct);
                Utility.setIsItemChanged();

                if(fromShoppingList){
                    onBackPressed();
                }

            } else {
                try {
                    // A non-success code shows the server's error details only if they are
                    // non-empty; nothing else changes.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private void GuestUserLoginDialog() {

        // Shown as a fragment under the tag "login_required". It can be cancelled, so the user can
        // stay on the detail screen without logging in.
        GuestUserDialog guestUserLoginDialog = GuestUserDialog.newInstance(context);
        guestUserLoginDialog.setCancelable(true);
        guestUserLoginDialog.show(getSupportFragmentManager(), "login_required");
    }
}
