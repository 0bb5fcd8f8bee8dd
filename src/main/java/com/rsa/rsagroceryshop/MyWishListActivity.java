/*
 * Shows the member's wishlist as a paged RecyclerView. From it the member can open a product,
 * change the product's cart quantity or remove it from the wishlist. Each server call runs as an
 * inner BaseRestAsyncTask whose constructor builds the request from the stored user, the client
 * id, the device type and the app version. Its onSuccess or onFailure then edits the shared
 * dataArrayList and notifies the adapter for the row's position. Paging is coordinated through
 * orderPageNo, loading and isLastPage between the scroll listener and GetWishListAsync. Cart tasks
 * keep the static cart counters in Utility and the badge in step, and onActivityResult merges
 * changes made on the product detail screen.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.MyWishListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAddToCart;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestMyOrderList;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseGetProductList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class MyWishListActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    /**
     * Rows bound to the adapter. The field stays null until page 1 succeeds and creates the list,
     * and during paging its last entry can be a null placeholder that stands for the loading row.
     */
    ArrayList<ResponseGetProductList.Data> dataArrayList;
    ImageView imgBack;
    RecyclerView productList;
    MyWishListAdapter myWishListAdapter;
    /**
     * Set in initializeUI before the first request, so it is already non-null when onSuccess
     * creates MyWishListAdapter with it.
     */
    WishListInterface wishListInterface;
    WrapContentLinearLayoutManager linearLayoutManager;

    /**
     * Page to ask for next. GetWishListAsync copies it in its constructor, and the value 1 marks
     * the first load, which blocks the screen with a progress dialog and replaces the list.
     */
    int orderPageNo = 1;
    /**
     * True while a later page is in flight. The scroll listener will not start another request
     * while it is set.
     */
    private boolean loading;
    /**
     * Set only when page 1 comes back with a non-success status. Once set, the scroll listener
     * never requests another page.
     */
    private boolean isLastPage = false;
    /**
     * Paging starts only after the adapter holds at least this many rows. A first page with fewer
     * than 20 rows therefore never leads to a second request.
     */
    private static final int PAGE_SIZE = 20;
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;
    TextView txtTotalItems;
    RelativeLayout relShoppingCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        initializeUI();
    }

    private void initializeUI() {
        context = this;
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtTotalItems = findViewById(R.id.txtTotalItems);
        relShoppingCart = findViewById(R.id.relShoppingCart);
        // With meal kits enabled, the badge shows grocery and meal-kit cart counts combined;
        // otherwise it shows only the grocery count.
        if(Utility.IS_MEAL_KIT_ENABLE == 1){
            Utility.setMixCount(txtTotalItems,Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS);
        }else{
            Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
        }
        productList = findViewById(R.id.productList);
        // Kept in a field because the scroll listener reads its child, item and first-visible
        // counts.
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        productList.setLayoutManager(linearLayoutManager);
        relShoppingCart.setOnClickListener(this);
        // Each callback indexes dataArrayList by the adapter position it receives, so it relies on
        // the list and the adapter being in step.
        setWishListInterface(new WishListInterface() {
            @Override
            public void onItemClickDetailList(int position) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", dataArrayList.get(position).getProduct_id());
                intent.putExtra("position", position);
                // Request code 2 is matched in onActivityResult, which also needs result code 2
                // before it merges changes back into this row.
                startActivityForResult(intent, 2);
            }

            @Override
            public void AddToCart(int position, int currentQty) {
                // currentQty is sent as the product's new cart quantity. AddToCartAsync writes it
                // into the row only after the server reports success.
                new AddToCartAsync(position, dataArrayList.get(position).getProduct_id(), currentQty).execute();
            }

            @Override
            public void RemoveToCart(int position, int currentQty) {
                // Type 1 makes a successful removal keep the row and only clear its in_cart flag,
                // instead of deleting the row. currentQty is not sent.
                new RemoveCartAsync(position, dataArrayList.get(position).getProduct_id(), 1).execute();
            }

            @Override
            public void RemoveFromWishlist(int position) {
                // Type 1 is the only type the Save button acts on. It starts AddWishListAsync,
                // which calls the remove endpoint whenever the row's in_wishlist flag is not "0".
                showConfirmDialog(context,"Do you want to remove item from wishlist?",position,1);
            }
        });
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example: with 20 rows loaded, 7 attached and the first visible at 13, 7 +
                // 13 = 20 >= 20, so page 2 is requested.
                int visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager
                        .findFirstVisibleItemPosition();
                // Both guards must pass. An in-flight page or a finished list stops the trigger
                // even when the user scrolls to the bottom.
                if (!loading && !isLastPage) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems >= 0 && totalItemCount >= PAGE_SIZE) {
                        // null entry shows the loading row until the next page arrives
                        dataArrayList.add(null);
                        // Posting delays the insert notice until after this scroll callback,
                        // because RecyclerView rejects structural change notices made during a
                        // scroll callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                myWishListAdapter.notifyItemInserted(dataArrayList.size() - 1);
                            }
                        });

                        // The page number must go up before the task is built, because the
                        // GetWishListAsync constructor copies orderPageNo into the request.
                        orderPageNo++;
                        new GetWishListAsync().execute();
                        // This blocks further triggers until onSuccess or onFailure clears it.
                        // onSuccess clears it only when a page brings rows, so a page with no rows
                        // leaves loading true and no further page is requested.
                        loading = true;
                    }
                }
            }
        });
        // This is the first load: orderPageNo is still 1, so the request shows the full-screen
        // dialog and builds the list from scratch.
        new GetWishListAsync().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.relShoppingCart:
                // The cart opens only when the user has an AOG endpoint. After that, store
                // e-commerce status and the meal-kit flag choose between the meal-kit popup, the
                // grocery cart, the meal-kit cart or an info message.
                if(TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint())){
                    AlertUtil.showInfoDialog(context,getString(R.string.key_aogEndPointError));
                }else if(PrefUtils.getPrefStoreEcomStatus(context)){
                    if(Utility.IS_MEAL_KIT_ENABLE ==1)
                        Utility.CustomPopUp(relShoppingCart,context);
                    else
                        startActivity(new Intent(context, MyCartActivity.class));
                }else if(Utility.IS_MEAL_KIT_ENABLE == 1){
                    startActivity(new Intent(context, MealkitMyCartActivity.class));
                }else{
                    AlertUtil.showInfoDialog(context,"Online shopping is not available on this store");
                }

                break;
        }
    }


    /**
     * Fetches one wishlist page for the page number captured at construction. Page 1 replaces the
     * whole list, while later pages first drop the loading placeholder and then append their rows.
     */
    public class GetWishListAsync extends BaseRestAsyncTask<Void, ResponseGetProductList> {
        RequestMyOrderList requestMyOrderList;
        Dialog progressbarfull;
        /**
         * True for every page after 1. Those loads show no dialog, and their failures show no
         * error to the user.
         */
        boolean isInBackgroundAPI;

        public GetWishListAsync() {
            requestMyOrderList = new RequestMyOrderList();
            requestMyOrderList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyOrderList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyOrderList.setRsa_client_id(getString(R.string.client_id));
            requestMyOrderList.setPage_no(orderPageNo);
            requestMyOrderList.setDevice_type(Utility.device_type);
            requestMyOrderList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only page 1 blocks the screen; later pages load behind the placeholder row.
            if (orderPageNo != 1) {
                isInBackgroundAPI = true;
            } else {
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Error dialogs appear only for page 1, so a failed background page fails silently.
            if (!isInBackgroundAPI) {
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
                if (errorMsg != null)
                    AlertUtil.showInfoDialog(context, errorMsg);
            }
            // Rolls back a failed later page. It drops the placeholder, steps orderPageNo back so
            // the same page is asked for on the next trigger, and clears loading. Example: with 21
            // entries, removing index 20 leaves a size of 20, which is the index reported as
            // removed.
            if (loading && orderPageNo > 1) {
                dataArrayList.remove(dataArrayList.size() - 1);
                myWishListAdapter.notifyItemRemoved(dataArrayList.size());
                orderPageNo--;
                loading = false;
            }
        }

        @Override
        public void onSuccess(ResponseGetProductList result) {
            // Later pages created no dialog, so this dismisses only the page-1 dialog.
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // The placeholder is the last entry, added by the scroll listener. It must be removed
            // before new rows are appended, so that the new rows follow the real ones.
            if (loading && orderPageNo > 1) {
                dataArrayList.remove(dataArrayList.size() - 1);
                myWishListAdapter.notifyItemRemoved(dataArrayList.size());
            }

            // Page 1 always starts a fresh list object. The adapter then gets it through
            // refreshData or through its constructor.
            if (orderPageNo == 1) {
                dataArrayList = new ArrayList<ResponseGetProductList.Data>();
            }
            if (result.getStatus().equalsIgnoreCase("success")) {
                // loading is cleared only when rows arrive, so an empty success leaves paging
                // stopped.
                if (result.getData() != null && result.getData().size() > 0) {
                    dataArrayList.addAll(result.getData());
                    loading = false;
                }
                // When no rows remain the RecyclerView is hidden, and it is shown again once a
                // later success brings rows.
                if (dataArrayList.size() > 0) {
                    productList.setVisibility(View.VISIBLE);
                    // The adapter is created once and afterwards receives the current list through
                    // refreshData.
                    if (myWishListAdapter != null) {
                        myWishListAdapter.refreshData(dataArrayList);
                    } else {
                        myWishListAdapter = new MyWishListAdapter(context, dataArrayList, wishListInterface);
                        productList.setAdapter(myWishListAdapter);
                    }
                } else {
                    productList.setVisibility(View.GONE);
                }
            } else {
                // A non-success status is handled only on page 1. On later pages it changes
                // nothing, so the list keeps its rows and loading stays set.
                if (orderPageNo == 1) {
                    if (result.getData() != null && result.getData().size() == 0) {
                        productList.setVisibility(View.GONE);
                    }
                    isLastPage = true;
                    try {
                        // Any server message is shown except one matching this fixed text,
                        // ignoring case. A failure while reading the message is caught and
                        // printed.
                        if (result.getMessage() != null && !result.getMessage().equalsIgnoreCase("No new orders available.")) {
                            AlertUtil.showInfoDialog(context, result.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<ResponseGetProductList> doInBackground(Void... voids) {
            // The request was fully built in the constructor, so this method only issues the call.
            return PetesFreshApiService.getInstance().aogGetWishlist(requestMyOrderList);
        }
    }

    /**
     * Callbacks the adapter uses to pass row actions back to the activity. Every method receives
     * the row's position in dataArrayList.
     */
    public interface WishListInterface {
        public void onItemClickDetailList(int pos);

        void AddToCart(int position, int qty);

        void RemoveToCart(int position, int qty);

        void RemoveFromWishlist(int adapterPosition);
    }

    /**
     * Adds a product to the cart or updates its quantity, blocking the screen with a progress
     * dialog while the call runs.
     */
    public class AddToCartAsync extends BaseRestAsyncTask<Void, ResponseAddToProductInCart> {
        RequestAddToCart requestAddToCart;
        Dialog progressbarfull;
        int position;
        int currentQty;

        /**
         * productId and currentQty are captured into the request at construction, so later changes
         * to the row do not alter what is sent.
         */
        public AddToCartAsync(int position, String productId, int currentQty) {
            this.position = position;
            this.currentQty = currentQty;
            requestAddToCart = new RequestAddToCart();
            requestAddToCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToCart.setRsa_client_id(getString(R.string.client_id));
            requestAddToCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToCart.setProduct_id(productId);
            requestAddToCart.setQty(String.valueOf(currentQty));
            requestAddToCart.setDevice_type(Utility.device_type);
            requestAddToCart.setVersion(Utility.getAppVersion());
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
        public void onFailure(RetrofitError error) {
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
            // Utility.showError turns the Retrofit error into a message; a null result means
            // nothing is shown.
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null)
                AlertUtil.showInfoDialog(context, errorMsg);
        }

        @Override
        public void onSuccess(ResponseAddToProductInCart result) {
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
            if (result.getStatus().equalsIgnoreCase("success")) {
                // The badge count rises only if the row was not yet in the cart, so changing the
                // quantity of a cart item leaves it unchanged. Example: with in_cart "0" a count
                // of 3 becomes 4; with in_cart "1" it stays 3.
                if (dataArrayList.get(position).getIn_cart().equals("0")) {
                    Utility.TOTAL_CART_ITEMS++;
                    if (Utility.IS_MEAL_KIT_ENABLE == 1)
                        Utility.setMixCount(txtTotalItems, Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS);
                    else
                        Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                }
                // The row is marked in the cart and given the sent quantity, then only that row is
                // redrawn.
                dataArrayList.get(position).setIn_cart("1");
                dataArrayList.get(position).setQuantity(String.valueOf(currentQty));
                myWishListAdapter.notifyItemChanged(position);
                // Stores the cart id returned by the server in preferences.
                PrefUtils.setPrefUserCartId(context,result.getCart_id());
            } else {
                // A non-success status with an empty message is ignored silently.
                if (!TextUtils.isEmpty(result.getMessage()))
                    AlertUtil.showInfoDialog(context, result.getMessage());
            }
        }

        @Override
        protected Result<ResponseAddToProductInCart> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogAddToCart(requestAddToCart);
        }
    }

    /**
     * Switches wishlist membership for one row. doInBackground reads the row's in_wishlist flag to
     * pick the add or the remove endpoint, and onSuccess reads the same flag to either mark the
     * row as added or delete it.
     */
    public class AddWishListAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestAddToWishList requestAddToWishList;
        Dialog progressbarfull;
        int position;

        public AddWishListAsync(int position, String productId) {
            this.position = position;
            requestAddToWishList = new RequestAddToWishList();
            requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToWishList.setProduct_id(productId);
            requestAddToWishList.setDevice_type(Utility.device_type);
            requestAddToWishList.setVersion(Utility.getAppVersion());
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
        public void onFailure(RetrofitError error) {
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
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null)
                AlertUtil.showInfoDialog(context, errorMsg);
        }

        @Override
        public void onSuccess(ResponseAddToWishList result) {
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
            if (result.getStatus().equalsIgnoreCase("success")) {
                // The flag still holds its value from before the request, so "0" here means the
                // add call ran and any other value means the remove call ran.
                if (dataArrayList.get(position).getIn_wishlist().equals("0")) {
                    dataArrayList.get(position).setIn_wishlist("1");
                    myWishListAdapter.notifyItemChanged(position);
                } else {
                    // Removing shifts every later row up by one position, and notifyItemRemoved
                    // reports that shift to the adapter.
                    dataArrayList.remove(position);
                    myWishListAdapter.notifyItemRemoved(position);
                }
            } else {
                if (!TextUtils.isEmpty(result.getMessage()))
                    AlertUtil.showInfoDialog(context, result.getMessage());
            }
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            // Reads the shared list from the background method, choosing the endpoint from the
            // row's current flag.
            if (dataArrayList.get(position).getIn_wishlist().equals("0")) {
                return PetesFreshApiService.getInstance().aogAddToWishlist(requestAddToWishList);
            } else {
                return PetesFreshApiService.getInstance().aogRemoveFromWishlist(requestAddToWishList);
            }
        }
    }

    /**
     * Removes a product from the cart. Type 1 keeps the row and clears its in_cart flag; any other
     * type deletes the row from the list.
     */
    public class RemoveCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestAddToWishList requestAddToWishList;
        Dialog progressbarfull;
        int position, type;

        /**
         * Only the product id goes into the request; position and type are kept for onSuccess.
         */
        public RemoveCartAsync(int position, String productId, int type) {
            this.position = position;
            this.type = type;
            requestAddToWishList = new RequestAddToWishList();
            requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToWishList.setProduct_id(productId);
            requestAddToWishList.setDevice_type(Utility.device_type);
            requestAddToWishList.setVersion(Utility.getAppVersion());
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
        public void onFailure(RetrofitError error) {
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
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null)
                AlertUtil.showInfoDialog(context, errorMsg);
        }

        @Override
        public void onSuccess(ResponseAddToWishList result) {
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
            if (result.getStatus().equalsIgnoreCase("success")) {
                // The badge count drops by one for every successful removal, whatever the row's
                // earlier in_cart value was.
                Utility.TOTAL_CART_ITEMS--;
                if (Utility.IS_MEAL_KIT_ENABLE == 1)
                    Utility.setMixCount(txtTotalItems, Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS);
                else
                    Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                if (type == 1) {
                    dataArrayList.get(position).setIn_cart("0");
                    myWishListAdapter.notifyItemChanged(position);
                } else {
                    dataArrayList.remove(position);
                    myWishListAdapter.notifyItemRemoved(position);
                }
            } else {
                if (!TextUtils.isEmpty(result.getMessage()))
                    AlertUtil.showInfoDialog(context, result.getMessage());
            }
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {

            // Sends the wishlist request model, which carries the store, member and product fields
            // this call uses.
            return PetesFreshApiService.getInstance().aogRemoveFromCart(requestAddToWishList);
        }
    }

    /**
     * Shows a confirmation dialog with the given message. Save dismisses it and, for type 1,
     * starts AddWishListAsync for the product at position, while Cancel only dismisses it.
     * mActivity must be an Activity because of the cast before showing.
     */
    public void showConfirmDialog(Context mActivity, String message, int position, int type) {
        final Dialog dialog = new Dialog(mActivity, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A dim amount of 0.2 lightly darkens the screen behind the dialog, which the
        // FLAG_DIM_BEHIND flag below turns on.
        params.dimAmount = .2f;

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Not cancelable, so the back key or an outside tap cannot close it; only the two buttons
        // can.
        dialog.setCancelable(false);
        TextView btnSave = (TextView) dialog.findViewById(R.id.btnSave);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 1) {
                    int pos = position;
                    // The product id is read when Save is pressed, so it belongs to whichever row
                    // is at that position at that moment.
                    String id = dataArrayList.get(position).getProduct_id();
                    new AddWishListAsync(pos, id).execute();
                }


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only if the activity is not finishing, since adding a window to a
        // finishing activity can throw a bad token error.
        if (!dialog.isShowing()
                && !((Activity) mActivity).isFinishing()) {
            dialog.show();
        }
    }
    public void setWishListInterface(WishListInterface wishListInterface) {
        this.wishListInterface = wishListInterface;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges changes only for request code 2 with result code 2. A position of -1 means no
        // position came back, and then nothing changes.
        if (requestCode == 2 && resultCode == 2) {
            int pos = data.getIntExtra("Position", -1);
            boolean isWishList = data.getBooleanExtra("isWishList", false);
            boolean isAddToCart = data.getBooleanExtra("IsAddToCart", false);
            String qty = data.getStringExtra("qty");
            if (pos != -1) {
                // A product that is no longer on the wishlist is dropped from the list. Otherwise
                // its wishlist flag, cart flag and quantity are copied from the result, and only
                // that row is redrawn.
                if (!isWishList) {
                    dataArrayList.remove(pos);
                    myWishListAdapter.notifyItemRemoved(pos);
                } else {
                    if (isWishList)
                        dataArrayList.get(pos).setIn_wishlist("1");
                    else
                        dataArrayList.get(pos).setIn_wishlist("0");
                    if (isAddToCart)
                        dataArrayList.get(pos).setIn_cart("1");
                    else
                        dataArrayList.get(pos).setIn_cart("0");
                    // qty comes from a string extra and is stored as received, null included if
                    // the extra is absent.
                    dataArrayList.get(pos).setQuantity(qty);

                    myWishListAdapter.notifyItemChanged(pos);
                }
            }
        }
    }
}
