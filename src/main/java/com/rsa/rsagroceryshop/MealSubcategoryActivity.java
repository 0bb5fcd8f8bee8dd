/*
 * Shows the subcategories of one meal category named by the intent, fetches them from the server,
 * and opens a product list for the tapped row. initializeUIControl reads the intent extras, wires
 * the toolbar and cart icon, and registers the row-click listener. It then starts two background
 * tasks: a cart fetch (the meal-kit cart when is_mealkit is "1", the grocery cart otherwise) and
 * the subcategory fetch. The subcategory task fills mealKitSubcategoryList and builds or refreshes
 * the adapter with onItemClickListener, and the click handler reads rows from that same list. The
 * cart tasks write shared counters in Utility, which onResume reads back to repaint the badge.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.MealSubCategoryListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.AOGMealSubCategoryRequest;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.ResponseAOGMealKitSubcategory;
import com.rsa.rsagroceryshop.models.ResponseGetCart;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class MealSubcategoryActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    TextView txtToolbarTitle, txtTotalItems;
    ImageView imgBack;
    RelativeLayout relShoppingCart;
    /**
     * is_mealkit is the mode string read from the intent: "1" selects the meal-kit product list
     * and cart, "2" the grocery ones. The empty initializer is overwritten in initializeUIControl.
     */
    String mainCategoryId, mainCategoryName, is_mealkit = "";
    /**
     * Assigned only by AogGetMealSubCategoryAsync after a successful, non-empty reply. The click
     * listener indexes it by adapter position, so it stays null until that reply arrives.
     */
    ArrayList<ResponseAOGMealKitSubcategory.Data> mealKitSubcategoryList;
    RecyclerView mealSubCategoryList;
    MealSubCategoryListAdapter mealSubCategoryListAdapter;
    /**
     * Created in initializeUIControl before any adapter exists, and handed to the adapter when the
     * first subcategory reply arrives.
     */
    MealSubcategoryActivity.onItemClickListener onItemClickListener;
    WrapContentLinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_sub_category);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;

        mainCategoryId = getIntent().getStringExtra("mainCategoryId");
        mainCategoryName = getIntent().getStringExtra("mainCategoryName");
        is_mealkit = getIntent().getStringExtra("is_mealkit");

        txtTotalItems = (TextView) findViewById(R.id.txtTotalItems);
        relShoppingCart = (RelativeLayout) findViewById(R.id.relShoppingCart);
        relShoppingCart.setOnClickListener(this);

        // Signed-in users have the cart icon passed to Utility.HideVisibleCartIcon. Guests have it
        // set to GONE, so the relShoppingCart click case cannot fire for them.
        if (! PrefUtils.getPrefIsGuestUser(context))
            Utility.HideVisibleCartIcon(false, relShoppingCart);
        else
            relShoppingCart.setVisibility(View.GONE);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        // Falls back to an empty title when the extra is null or empty.
        txtToolbarTitle.setText(TextUtils.isEmpty(mainCategoryName)?"":mainCategoryName);

        mealSubCategoryList = (RecyclerView) findViewById(R.id.mealSubCategoryList);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        mealSubCategoryList.setLayoutManager(linearLayoutManager);

        // Must be set before AogGetMealSubCategoryAsync replies, because onSuccess passes this
        // field into the adapter constructor.
        setOnItemClickListener(new MealSubcategoryActivity.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped row's id is sent under both the current-subdepartment and search
                // keys, and the mode goes along as an int. Example: tapping position 2 in mode "1"
                // sends mealKitSubcategoryList.get(2).getId() twice to
                // MealKitProductListByCategoryActivity. Any mode other than "1" or "2" makes the
                // tap do nothing.
                if (is_mealkit.equals("1")) {
                    Intent intent = new Intent(context, MealKitProductListByCategoryActivity.class);
                    intent.putExtra("mainCategoryId", mainCategoryId);
                    intent.putExtra("mainCategoryName", mainCategoryName);
                    intent.putExtra("is_mealkit", 1);
                    intent.putExtra("current_sub_department_id", mealKitSubcategoryList.get(position).getId());
                    intent.putExtra("subCategoryIdFromSearch", mealKitSubcategoryList.get(position).getId());
                    startActivity(intent);
                } else if (is_mealkit.equals("2")) {
                    Intent intent = new Intent(context, ProductListByCategoryActivity.class);
                    intent.putExtra("mainCategoryId", mainCategoryId);
                    intent.putExtra("mainCategoryName", mainCategoryName);
                    intent.putExtra("is_mealkit", 2);
                    intent.putExtra("current_sub_department_id", mealKitSubcategoryList.get(position).getId());
                    intent.putExtra("subCategoryIdFromSearch", mealKitSubcategoryList.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        // Mode "1" fetches the meal-kit cart; every other value, "2" included, fetches the grocery
        // cart. Both fetches run alongside the subcategory fetch, with no ordering between their
        // replies.
        if (is_mealkit.equals("1"))
            new MealSubcategoryActivity.GetMyMealCartListAsync().execute();
        else
            new MealSubcategoryActivity.GetMyCartListAsync().execute();
        new MealSubcategoryActivity.AogGetMealSubCategoryAsync().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints the badge from the shared counters on every resume, so counts changed on the
        // cart screens show when the user comes back. Other mode values leave the badge untouched.
        if (is_mealkit.equals("1"))
            Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
        else if (is_mealkit.equals("2"))
            Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.relShoppingCart:
                // Opens the cart that matches the mode; any other value ignores the tap.
                if (is_mealkit.equals("1"))
                    startActivity(new Intent(context, MealkitMyCartActivity.class));
                else if (is_mealkit.equals("2"))
                    startActivity(new Intent(context, MyCartActivity.class));
                break;
        }
    }

    public void setOnItemClickListener(MealSubcategoryActivity.onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Callback the adapter invokes with the tapped row's position in mealKitSubcategoryList.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }

    /****************************************************************************************
     ********************************   Async Call for Get Meal Subcategory List   ********************************
     ****************************************************************************************/

    public class AogGetMealSubCategoryAsync extends BaseRestAsyncTask<Void, ResponseAOGMealKitSubcategory> {

        /**
         * Filled once in the constructor, which reads context and string resources from the
         * activity. Tasks must therefore be created after initializeUIControl has set context.
         */
        AOGMealSubCategoryRequest aogMealSubCategoryRequest = new AOGMealSubCategoryRequest();
        Dialog progressbarfull;


        public AogGetMealSubCategoryAsync() {
            aogMealSubCategoryRequest.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            aogMealSubCategoryRequest.setRsa_client_id(getString(R.string.client_id));
            aogMealSubCategoryRequest.setDevice_type(Utility.device_type);
            aogMealSubCategoryRequest.setVersion(Utility.getAppVersion());
            // Only the single category id from the intent is sent as category_ids.
            aogMealSubCategoryRequest.setCategory_ids(mainCategoryId);
            aogMealSubCategoryRequest.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Full-screen, non-cancelable progress dialog with a transparent, undimmed background.
            // It is dismissed in onSuccess or onFailure.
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
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // Any Exception or Error from dismiss is printed and swallowed so the error message
            // below still shows. Nulling the field prevents a second dismiss.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();

                } catch (Error errors) {
                    errors.printStackTrace();

                }
            }
            // A null message from Utility.showError means no dialog is shown.
            String errorMsg = Utility.showError(e, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(ResponseAOGMealKitSubcategory responseGetAOGMealKitSubcategory) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();

                } catch (Error errors) {
                    errors.printStackTrace();

                }
            }

            // The status is compared to "success" ignoring case. Any other status shows the server
            // message only when it is non-empty.
            if (responseGetAOGMealKitSubcategory.getStatus().equalsIgnoreCase("success")) {

                // Null or empty data leaves the existing list and adapter untouched, so a first
                // empty reply leaves the list blank.
                if (responseGetAOGMealKitSubcategory.getData() != null && responseGetAOGMealKitSubcategory.getData().size() > 0) {
                    mealKitSubcategoryList = responseGetAOGMealKitSubcategory.getData();

                    // The first reply creates and attaches the adapter, and later replies call
                    // refreshData. The field is reassigned beforehand, so clicks index the same
                    // list the adapter holds.
                    if (mealSubCategoryListAdapter == null) {

                        mealSubCategoryListAdapter = new MealSubCategoryListAdapter(context, mealKitSubcategoryList, onItemClickListener);
                        mealSubCategoryList.setAdapter(mealSubCategoryListAdapter);
                    } else {
                        mealSubCategoryListAdapter.refreshData(mealKitSubcategoryList);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(responseGetAOGMealKitSubcategory.getMessage()))
                    AlertUtil.showInfoDialog(context, responseGetAOGMealKitSubcategory.getMessage());
            }
        }

        @Override
        protected Result<ResponseAOGMealKitSubcategory> doInBackground(Void... voids) {
            // Runs the service call with the request prepared in the constructor.
            return PetesFreshApiService.getInstance().AogGetMealSubCategory(aogMealSubCategoryRequest);
        }
    }

    /****************************************************************************************
     ********************************   Async Call for Get Cart   ********************************
     ****************************************************************************************/

    public class GetMyCartListAsync extends BaseRestAsyncTask<Void, ResponseGetCart> {

        /**
         * Grocery cart request; page_no is always "1", and the count below is the size of the item
         * list returned for that page.
         */
        RequestMyCart requestMyCart = new RequestMyCart();
        boolean isInBackgroundAPI;

        public GetMyCartListAsync() {
            this.requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            this.requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            this.requestMyCart.setRsa_client_id(getString(R.string.client_id));
            this.requestMyCart.setPage_no(String.valueOf(1));
            this.requestMyCart.setDevice_type(Utility.device_type);
            this.requestMyCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Failures are only logged; the badge and counters keep their previous values.
         */
        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
        }


        @Override
        public void onSuccess(ResponseGetCart responseGetCart) {
            // Example: a reply with 3 items shows "3", sets TOTAL_CART_ITEMS to 3, and stores the
            // first item's cart_id as the user's cart id before setCount repaints the badge. A
            // non-success status changes nothing.
            if (responseGetCart.getStatus().equalsIgnoreCase("success")) {
                if (responseGetCart.getData() != null && responseGetCart.getData().getItems().size() > 0) {
                    txtTotalItems.setText("" + responseGetCart.getData().getItems().size());
                    txtTotalItems.setVisibility(View.VISIBLE);
                    Utility.TOTAL_CART_ITEMS = responseGetCart.getData().getItems().size();
                    PrefUtils.setPrefUserCartId(context, responseGetCart.getData().getItems().get(0).getCart_id());
                    if (is_mealkit.equals("1"))
                        Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                    else
                        Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                } else {
                    // Null data or no items hides the badge and zeroes the grocery counter.
                    txtTotalItems.setVisibility(View.GONE);
                    Utility.TOTAL_CART_ITEMS = 0;
                }
            }

        }

        @Override
        protected Result<ResponseGetCart> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogGetCart(requestMyCart);
        }
    }

    /****************************************************************************************
     ********************************   Async Call for Get Meal Kit Cart   ********************************
     ****************************************************************************************/

    public class GetMyMealCartListAsync extends BaseRestAsyncTask<Void, ResponseMealKitGetCart> {

        /**
         * Meal-kit cart request; unlike the grocery request, it sets no page number.
         */
        RequestMyCart requestMyCart = new RequestMyCart();
        boolean isInBackgroundAPI;
        Dialog progressbarfull;

        public GetMyMealCartListAsync() {
            this.requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            this.requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            this.requestMyCart.setRsa_client_id(getString(R.string.client_id));
            this.requestMyCart.setDevice_type(Utility.device_type);
            this.requestMyCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
        }

        @Override
        public void onSuccess(ResponseMealKitGetCart responseMealKitGetCart) {
            if (responseMealKitGetCart.getStatus().equalsIgnoreCase("success")) {

                // The counter becomes the item count, and the first item's meal_cart_id is saved
                // as the meal-kit cart id. An empty or null reply sets the counter to 0. Either
                // way the badge is repainted for the current mode while the status is success.
                // Example: 2 items in mode "1" gives a badge of 2.
                if (responseMealKitGetCart.getData() != null && responseMealKitGetCart.getData().getItems().size() > 0) {
                    Utility.TOTAL_MEALKIT_CART_ITEMS = responseMealKitGetCart.getData().getItems().size();
                    PrefUtils.setPrefMealKitCartId(context, responseMealKitGetCart.getData().getItems().get(0).getMeal_cart_id());
                } else {
                    Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
                }
                if (is_mealkit.equals("1"))
                    Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                else
                    Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
            }
        }

        @Override
        protected Result<ResponseMealKitGetCart> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogGetMealkitCart(requestMyCart);
        }
    }
}
