/*
 * Shows the signed-in member's meal-kit orders as a paged list. Page 1 loads behind a blocking
 * progress dialog, and later pages load as the user scrolls to the bottom. GetMealOrdersListAsync
 * builds each request from stored user data and the shared orderPageNo, and its callbacks replace
 * or extend dataArrayList and hand it to the adapter. The adapter calls back through
 * ReorderInterface to reorder an order, open its details or start curbside check-in. The check-in
 * result marks that row as checked in. The scroll listener and the task callbacks coordinate
 * through orderPageNo, loading, isLastPage and a trailing null footer entry.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.MealkitOrdersListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAOGOrderAgain;
import com.rsa.rsagroceryshop.models.RequestMyOrderList;
import com.rsa.rsagroceryshop.models.ResponseAOGOrderAgain;
import com.rsa.rsagroceryshop.models.ResponseMealkitOrdersList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class MyMealsOrderListActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    ImageView imgBack;
    RecyclerView productList;
    WrapContentLinearLayoutManager linearLayoutManager;
    MealkitOrdersListAdapter mealkitOrdersListAdapter;
    /**
     * Stays null until the first page succeeds, and the adapter is given this list. While a next
     * page is loading, its last element is a null footer, so adapter positions index it directly.
     */
    ArrayList<ResponseMealkitOrdersList.Data> dataArrayList;
    /**
     * Used only as a scroll threshold, not sent in the request, so a first result shorter than 20
     * rows never triggers paging.
     */
    @SuppressWarnings("SameParameterValue")
    private static final int PAGE_SIZE = 20;
    /**
     * Set when a next-page request starts and cleared when a page brings rows or fails, so an
     * empty later page leaves further paging stopped.
     */
    private boolean loading;
    /**
     * One-based page number, read by the GetMealOrdersListAsync constructor. Page 1 means a
     * blocking dialog and a list that is replaced rather than extended.
     */
    int orderPageNo = 1;
    /**
     * Set only when page 1 comes back with a non-success status. After that, scrolling never
     * requests more pages.
     */
    private boolean isLastPage = false;
    ReorderInterface reorderInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_order_list);
        initializeUI();
    }

    private void initializeUI() {
        context = MyMealsOrderListActivity.this;

        //region initializing the @{code imgBack}
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        //endregion

        //region initializing the @{code productList} , @{code linearLayoutManager}
        productList = findViewById(R.id.productList);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        productList.setLayoutManager(linearLayoutManager);
        //endregion

        setReorderInterface(new ReorderInterface() {
            @Override
            public void reOrder(int position) {
                // Positions come from the adapter and index dataArrayList directly, so the two
                // must stay in step.
                new AogOrderAgainAsync(dataArrayList.get(position).getOrder_id()).execute();
            }

            @Override
            public void orderView(int position) {
                Intent intent = new Intent(context, ViewMealKitOrderActivity.class);
                intent.putExtra("mealOrderId", dataArrayList.get(position).getMeal_order_id());
                startActivity(intent);
            }

            @Override
            public void curbsideCheckInForPickup(int position) {
                Intent intent = new Intent(context, CurbsidePickupActivity.class);
                intent.putExtra("orderId", dataArrayList.get(position).getOrder_id());
                intent.putExtra("Position", position);
                // onActivityResult acts only when both the request code and the result code are
                // 21, and it reads the same "Position" extra back.
                startActivityForResult(intent, 21);
            }
        });

        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 5 visible rows starting at position 16 of 20 gives 21 >= 20, so page 2
                // is requested. A firstVisibleItemPosition of -1 (no rows laid out) is excluded by
                // the check below.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                if (!loading && !isLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= PAGE_SIZE) {
                        // null entry acts as the loading footer for the next page
                        dataArrayList.add(null);
                        // Posting defers the insert notification until after the current scroll
                        // callback, rather than changing the adapter while the RecyclerView is
                        // dispatching the scroll.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mealkitOrdersListAdapter.notifyItemInserted(dataArrayList.size() - 1);
                            }
                        });
                        // Must be incremented before the task is created, because its constructor
                        // copies orderPageNo into the request.
                        orderPageNo++;
                        new GetMealOrdersListAsync().execute();
                        // Both the task callbacks and this listener run on the main thread, so
                        // setting the flag after execute() still blocks a second request before
                        // the first returns.
                        loading = true;
                    }
                }
            }
        });
        // Initial load of page 1, with orderPageNo still at its starting value.
        new GetMealOrdersListAsync().execute();
    }

    @Override
    public void onClick(View v) {
        //noinspection SwitchIntDef
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Fetches one page of orders for the current orderPageNo. It only shows the full-screen dialog
     * for page 1, and merges the result into dataArrayList.
     */
    public class GetMealOrdersListAsync extends BaseRestAsyncTask<Void, ResponseMealkitOrdersList> {
        RequestMyOrderList requestMyOrderList;
        Dialog progressbarfull;
        boolean isInBackgroundAPI;

        public GetMealOrdersListAsync() {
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
            // Pages after the first load silently, with the null footer already in the list as the
            // only indicator.
            if (orderPageNo != 1) {
                isInBackgroundAPI = true;
            } else {
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            // A failed next page removes its footer. The notify index is the new size, which is
            // the footer's old index. Stepping orderPageNo back means the next scroll retries the
            // same page.
            if (isInBackgroundAPI && loading) {
                dataArrayList.remove(dataArrayList.size() - 1);
                mealkitOrdersListAdapter.notifyItemRemoved(dataArrayList.size());
                orderPageNo--;
                loading = false;
            }
            // Only a first-page failure dismisses the dialog and shows an error, and only when
            // Utility.showError returns a message.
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

                String msg = Utility.showError(retrofitError, context);
                if (msg != null) {
                    AlertUtil.showInfoDialog(context, msg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseMealkitOrdersList response) {
            if (progressbarfull != null) {
                if (!isInBackgroundAPI) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }

            // The footer added by the scroll listener is dropped before new rows are appended, so
            // it never sits between pages.
            if (loading && orderPageNo > 1) {
                dataArrayList.remove(dataArrayList.size() - 1);
                mealkitOrdersListAdapter.notifyItemRemoved(dataArrayList.size());
            }

            // Page 1 starts a fresh list. The adapter then receives the new reference through
            // refreshData or its constructor.
            if (orderPageNo == 1) {
                dataArrayList = new ArrayList<>();
            }

            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null && response.getData().size() > 0) {
                    dataArrayList.addAll(response.getData());
                    loading = false;
                }
                // The adapter is created on the first non-empty result and is passed
                // reorderInterface, so setReorderInterface must run before the first response.
                // Later results only refresh it.
                if (dataArrayList.size() > 0) {
                    productList.setVisibility(View.VISIBLE);
                    if (mealkitOrdersListAdapter != null) {
                        mealkitOrdersListAdapter.refreshData(dataArrayList);
                    } else {
                        mealkitOrdersListAdapter = new MealkitOrdersListAdapter(context, dataArrayList, reorderInterface);
                        productList.setAdapter(mealkitOrdersListAdapter);
                    }
                } else {
                    productList.setVisibility(View.GONE);
                }

            } else {
                // A non-success status on a later page only loses its footer, and loading stays
                // set, so paging stops there too.
                if (orderPageNo == 1) {
                    if (response.getData()!=null &&  response.getData().size() == 0) {
                        productList.setVisibility(View.GONE);
                    }
                    isLastPage = true;
                    try {
                        // The no-orders message is suppressed, and any other server message is
                        // shown to the user.
                        if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available."))
                            AlertUtil.showInfoDialog(context, response.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<ResponseMealkitOrdersList> doInBackground(Void... params) {
            // Runs the service call off the main thread. The request was fully built in the
            // constructor, so nothing here reads activity fields.
            return (PetesFreshApiService.getInstance().AogGetMyMealKitOrder(requestMyOrderList));
        }
    }

    public void setReorderInterface(ReorderInterface reorderInterface) {
        this.reorderInterface = reorderInterface;
    }

    /**
     * Callbacks from the list rows. Each position is an index into dataArrayList.
     */
    public interface ReorderInterface {
        void reOrder(int position);

        void orderView(int position);

        void curbsideCheckInForPickup(int position);
    }

    /**
     * Asks the server to place a past order again by its order id, always behind the blocking
     * dialog, and opens the meal-kit cart on success.
     */
    public class AogOrderAgainAsync extends BaseRestAsyncTask<Void, ResponseAOGOrderAgain> {

        RequestAOGOrderAgain requestAOGOrderAgain;
        Dialog progressbarfull;

        public AogOrderAgainAsync(String order_id) {
            requestAOGOrderAgain = new RequestAOGOrderAgain();
            requestAOGOrderAgain.setOrder_id(order_id);
            requestAOGOrderAgain.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAOGOrderAgain.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAOGOrderAgain.setRsa_client_id(getString(R.string.client_id));
            requestAOGOrderAgain.setDevice_type(Utility.device_type);
            requestAOGOrderAgain.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            String msg = Utility.showError(retrofitError, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(ResponseAOGOrderAgain response) {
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


            // Only a success status leads to the cart, and this list stays underneath it on the
            // back stack.
            if (response.getStatus().equalsIgnoreCase("success")) {
                Intent cart = new Intent(context, MealkitMyCartActivity.class);
                startActivity(cart);
            } else {
                try {
                    // As with the order list, the no-orders message is suppressed and other
                    // messages are shown.
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available."))
                        AlertUtil.showInfoDialog(context, response.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseAOGOrderAgain> doInBackground(Void... params) {
            return (PetesFreshApiService.getInstance().AogOrderAgain(requestAOGOrderAgain));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 21 is assumed to come with data. A missing "Position" defaults to -1
        // and is ignored. Otherwise only that row is marked checked in ("1") and redrawn, without
        // reloading the list.
        if (requestCode == 21 && resultCode == 21) {
            int postion = data.getIntExtra("Position", -1);
            if (postion != -1) {
                dataArrayList.get(postion).setCustomer_checked_in("1");
                mealkitOrdersListAdapter.notifyItemChanged(postion);
            }
        }
    }
}
