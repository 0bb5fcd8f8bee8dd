/*
 * Lists coupon specials for one department, or all coupons when opened in WithoutLogin mode, and
 * lets a full member add them to or remove them from the cart. initializeUIControls reads the
 * intent extras, installs an addToCardInterface that the adapter calls by row position, and starts
 * GetDepartmentWiseListAsync. That task's onSuccess fills specialsArrayList and builds the
 * adapter. AddToCardAsync, RemoveToCardAsync and onActivityResult then change one row's in-cart
 * flag in that shared list and redraw it. Each task covers the screen with a non-cancelable dialog
 * until its result arrives.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.DeptWiseProductListAdapter;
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
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class GetDepartmentWiseProductListActivity extends AppCompatActivity {

    Context context;

    RecyclerView allProductListView;
    DeptWiseProductListAdapter deptWiseProductListAdapter;
    addToCardInterface addToCardInterface;
    ImageView txtBack;
    TextView txtToolbarTitle, txtNoData;
    /**
     * Overwritten from the "productId" extra. getStringExtra returns null when that extra is
     * absent.
     */
    String productId = "";
    RelativeLayout relDepartmentContainer;
    /**
     * When true, the list comes from the before-login coupon endpoint, the title becomes the
     * coupons string, and every cart action shows a login prompt instead of calling the server.
     */
    boolean withoutLogin;
    /**
     * Stays null until a load returns a non-empty list. Every callback indexes it by the adapter
     * position, so the callbacks rely on that load having succeeded.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_wise_product);
        initializeUIControls();

    }

    private void initializeUIControls() {
        context = this;
        allProductListView = (RecyclerView) findViewById(R.id.allProductListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        // Rows are laid out by WrapContentLinearLayoutManager rather than the plain manager
        // created above.
        allProductListView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        txtBack = (ImageView) findViewById(R.id.imgBack);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        relDepartmentContainer = (RelativeLayout) findViewById(R.id.relDepartmentContainer);

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        productId = getIntent().getStringExtra("productId");
        String categotyName = getIntent().getStringExtra("productName");
        // The category name from the "productName" extra is the default title. WithoutLogin mode
        // replaces it just below.
        txtToolbarTitle.setText(categotyName);
        withoutLogin = getIntent().getBooleanExtra("WithoutLogin",false);
        if (withoutLogin){
            txtToolbarTitle.setText(getString(R.string.key_coupons));
        }


        // Each cart callback checks in a fixed order. WithoutLogin mode prompts for login, a guest
        // user gets the guest dialog, and only a logged-in member reaches the server task.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                if (withoutLogin){
                    AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_pleaseDoLogin));
                }else {
                    if (PrefUtils.getPrefIsGuestUser(context)){
                        GuestUserLoginDialog();
                    }else {
                        // The request copies the offer, category, promotion and text fields from
                        // the special at this position, and the member number and first name from
                        // the stored user.
                        GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
                        RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                        requestAddToCardProduct.setOfferId(specials.getSSNewsId());
                        requestAddToCardProduct.setCategoryId(specials.getNewsCategoryId());
                        requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                        requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                        requestAddToCardProduct.setNCRPromotionCode(specials.getNCRPromotionCode());
                        requestAddToCardProduct.setIsInNCRImpressions(specials.getIsInNCRImpressions());
                        requestAddToCardProduct.setTitle(specials.getTitle());
                        requestAddToCardProduct.setDetails(specials.getDetails());
                        requestAddToCardProduct.setAmount(specials.getAmount());
                        requestAddToCardProduct.setProductName(specials.getProductName());
                        requestAddToCardProduct.setValidFrom(specials.getValidFromDate());
                        requestAddToCardProduct.setExpiresOn(specials.getExpiresOn());
                        // The UPC is always sent empty from this screen.
                        requestAddToCardProduct.setUPC("");
                        requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                        // The position travels with the task so that onSuccess can flip the same
                        // row.
                        new AddToCardAsync(position, requestAddToCardProduct).execute();
                    }

                }
            }

            @Override
            public void removeProduct(int position) {
                if (withoutLogin){
                    AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_pleaseDoLogin));
                }else {
                    if (PrefUtils.getPrefIsGuestUser(context)){
                        GuestUserLoginDialog();
                    }else {
                        GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
                        String productId = "";
                        // The coupon id is preferred and the SSNews id is the fallback. If both
                        // are null or empty, the remove request is sent with an empty id.
                        if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")){
                            productId = specials.getCouponId();
                        }else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")){
                            productId = specials.getSSNewsId();
                        }
                        new RemoveToCardAsync(position, productId, specials.getTitle()).execute();
                    }

                }
            }

            @Override
            public void setOnItemClickListener(int position) {

                // Opens the details screen with the whole special, its position and the same
                // request code. The result comes back through onActivityResult.
                Intent intent = new Intent(context, CouponDetailsActivity.class);
                intent.putExtra("Details", specialsArrayList.get(position));
                intent.putExtra("position",position);
                intent.putExtra("requestCode", Utility.KEY_DEPT_COUPON_DETAILS_CODE);
                intent.putExtra("WithoutLogin",withoutLogin);
                startActivityForResult(intent,Utility.KEY_DEPT_COUPON_DETAILS_CODE);
            }
        });


        new GetDepartmentWiseListAsync(productId).execute();

    }

    public void setAddToCardInterface(GetDepartmentWiseProductListActivity.addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Only a result whose code equals the request constant is handled, and it must carry the
        // new in-cart string and the row position. position defaults to -1 when the extra is
        // absent, so the details screen has to return it.
        if ( requestCode == Utility.KEY_DEPT_COUPON_DETAILS_CODE && resultCode == Utility.KEY_DEPT_COUPON_DETAILS_CODE){

            String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
            int position = data.getIntExtra("position", -1);
            specialsArrayList.get(position).setIsInCart(isAddRemoveToCard);
            // Redraws every row, although only one item changed.
            deptWiseProductListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Row events from DeptWiseProductListAdapter come back here as list positions. The activity
     * resolves each position against specialsArrayList.
     */
    public interface addToCardInterface{

        void addToCardProduct(int position);
        void removeProduct(int position);
        void setOnItemClickListener(int position);
    }

    /**
     * Loads the list once from initializeUIControls. onSuccess and onFailure both close the
     * full-screen dialog before they report or show anything.
     */
    public class GetDepartmentWiseListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse>{
        Dialog progressbarfull;
        String productId;

        public GetDepartmentWiseListAsync(String productId) {
            this.productId = productId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A transparent, untitled dialog whose layout is full_process_dialog.
            // requestWindowFeature has to run before setContentView, because Android rejects
            // feature requests once content is added.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            // Removing the dim flag keeps the list visible behind the spinner.
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The null check and nulling let the dialog be dismissed only once. Catching Exception
            // and Error around dismiss keeps a failure there from stopping the error message
            // below.
            if(progressbarfull != null){
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error ex){
                    ex.printStackTrace();
                }
            }

            // Utility.showError turns the Retrofit error into a message or null. Only a non-null
            // message is shown.
            String message = Utility.showError(error, context);
            if(message != null){
                AlertUtil.showInfoDialog(context,message);
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse response) {
            if(progressbarfull != null){
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error ex){
                    ex.printStackTrace();
                }
            }
            // An offline message takes priority. It counts only when it is non-null, non-empty and
            // not the literal text "null", and then the list is left untouched.
            if (response.getErrorMessage().getOfflineMessage() != null && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")){
                AlertUtil.showInfoDialog(context,response.getErrorMessage().getOfflineMessage());
            }else {
                // Error code "1" is treated as success. Any other code shows the server's error
                // details, if there are any.
                if(response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){
                    // A missing or empty list only reveals the no-data text. specialsArrayList and
                    // the adapter keep their previous values, which are null on the first load.
                    if(response.getSpecials() != null && response.getSpecials().size() > 0){
                        specialsArrayList = response.getSpecials();
                        // The adapter gets the addToCardInterface set in initializeUIControls
                        // before this task started, so row clicks reach the callbacks above.
                        deptWiseProductListAdapter = new DeptWiseProductListAdapter(context, specialsArrayList, addToCardInterface);
                        allProductListView.setAdapter(deptWiseProductListAdapter);
                        txtNoData.setVisibility(View.GONE);
                    }else{
                        txtNoData.setVisibility(View.VISIBLE);
                    }

                }else {
                    // Any exception while reading the error details is caught, so a malformed
                    // error object shows no dialog instead of ending the activity.
                    try{
                        if(response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")){
                            AlertUtil.showInfoDialog(context,response.getErrorMessage().getErrorDetails());
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... voids) {

            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // WithoutLogin mode calls the before-login coupon endpoint, which takes neither
            // productId nor the user token.
            if(withoutLogin){
                return PetesFreshApiService.getInstance().getAllCouponsBeforeLogin();

            }else {
                // Otherwise the department endpoint gets the department id from the intent, the
                // saved user token and an empty CommonPostRequest.
                return PetesFreshApiService.getInstance().getDepartmentWiseProductList(productId, PrefUtils.getPrefUserToken(context),
                        "0",commonPostRequest);
            }
        }
    }

    /**
     * Sends one prepared add-to-cart request. The position it keeps is used only to update that
     * row after a success.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        int position;
        RequestAddToCardProduct requestAddToCardProduct;
        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct) {
            this.position = position;
            this.requestAddToCardProduct = requestAddToCardProduct;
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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if(progressbarfull != null){
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (java.lang.Error ex){
                    ex.printStackTrace();
                }
            }

            String message = Utility.showError(error, context);
            if(message != null){
                AlertUtil.showInfoDialog(context,message);
            }
        }

        @Override
        public void onSuccess(SaveAddToProductResponse response) {
            // Same once-only, exception-guarded dismiss as in the list task.
            if(progressbarfull != null){
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (java.lang.Error ex){
                    ex.printStackTrace();
                }
            }
            // Only on code "1" does the row change. Any other code leaves isInCart as it was and
            // shows the server's details.
            if(response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){

                // isInCart holds the strings "true" and "false", not a boolean. Only the changed
                // row is redrawn.
                specialsArrayList.get(position).setIsInCart("true");
                deptWiseProductListAdapter.notifyItemChanged(position);
                // Records through Utility that an item changed.
                Utility.setIsItemChanged();
            }else {
                try{
                    if(response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")){
                        AlertUtil.showInfoDialog(context,response.getErrorMessage().getErrorDetails());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... voids) {

            // The request was fully built by addToCardProduct before this task was created, so
            // nothing is read from the list here.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    /**
     * Removes one item from the cart by the id chosen in removeProduct, then marks the row at
     * position as out of the cart.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productId;
        String productTitle;
        public RemoveToCardAsync(int position, String productId, String productTitle) {
            this.position = position;
            this.productId = productId;
            this.productTitle = productTitle;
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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if(progressbarfull != null){
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (java.lang.Error ex){
                    ex.printStackTrace();
                }
            }

            String message = Utility.showError(error, context);
            if(message != null){
                AlertUtil.showInfoDialog(context,message);
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
            // Closes the spinner before the response is examined, so the screen is unblocked even
            // if the code below throws.
            if(progressbarfull != null){
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (java.lang.Error ex){
                    ex.printStackTrace();
                }
            }
            // A success code sets the row back to "false" and records the change through Utility,
            // mirroring AddToCardAsync.
            if(response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){

                specialsArrayList.get(position).setIsInCart("false");
                deptWiseProductListAdapter.notifyItemChanged(position);
                Utility.setIsItemChanged();
            }else {
                try{
                    if(response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")){
                        AlertUtil.showInfoDialog(context,response.getErrorMessage().getErrorDetails());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // The id goes with the saved user token and an empty CommonPostRequest. An empty id is
            // passed through as is.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context),commonPostRequest);
        }
    }

    /**
     * Shown to guest users in place of any cart action. It is cancelable and added to the fragment
     * manager under the tag "login_required".
     */
    private void GuestUserLoginDialog() {

        GuestUserDialog guestUserDialog = GuestUserDialog.newInstance(context);
        guestUserDialog.setCancelable(true);
        guestUserDialog.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * Wraps the base context with LocaleHelper.onAttach before the activity uses it, so getString
     * calls on this screen resolve through that context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
