/*
 * Shows the signed-in member's past orders in two paged lists, grocery orders and meal-kit orders,
 * each in its own RecyclerView behind a pair of tabs, and lets the member reorder, open order
 * details, check in for curbside pickup or announce arrival. Each list is filled by an async task
 * that copies the stored user and the current page counter into its request, shows a blocking
 * dialog only for page 1, and on success either replaces or appends to the backing list. Scroll
 * listeners add a null placeholder row, advance the page counter and start the next task, guarded
 * by a loading flag that the task callbacks clear. Row actions reach the activity through one
 * ReorderInterface instance given to both adapters, and two activity results feed back into the
 * lists.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.MealkitOrdersListAdapter;
import com.rsa.rsagroceryshop.adapter.MyOrderListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAOGOrderAgain;
import com.rsa.rsagroceryshop.models.RequestMyOrderList;
import com.rsa.rsagroceryshop.models.ResponseAOGOrderAgain;
import com.rsa.rsagroceryshop.models.ResponseMealkitOrdersList;
import com.rsa.rsagroceryshop.models.ResponseMyOrdersList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Acts as the click listener for the back arrow and both tab labels, so onClick switches on the
 * view id.
 */
public class MyOrderListActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ImageView imgBack;
    /**
     * Backing list for the grocery adapter; null until the first grocery response arrives and
     * replaced by a fresh list on every page-1 success, so callback positions index whatever list
     * is current.
     */
    ArrayList<ResponseMyOrdersList.Data> dataArrayList;
    /**
     * Backing list for the meal-kit adapter, following the same rules as the grocery list: null
     * before the first meal-kit response, recreated on each page-1 success.
     */
    ArrayList<ResponseMealkitOrdersList.Data> mealkitOrderList;
    RecyclerView productList, mealOrderList;
    MyOrderListAdapter myOrderListAdapter;
    MealkitOrdersListAdapter mealkitOrdersListAdapter;
    WrapContentLinearLayoutManager linearLayoutManager, mealLinearLayoutManager;
    /**
     * True while a grocery page beyond the first is in flight; blocks the scroll listener from
     * starting another request, and is cleared only by a non-empty page or a failed request.
     */
    private boolean loading;
    private boolean isMealLoading;
    /**
     * Paging starts only when the list already holds at least this many rows, so a first page
     * shorter than 20 never asks for page 2.
     */
    private static final int PAGE_SIZE = 20;

    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 10;

    /**
     * Page counters are read when a task is constructed, so each must be changed before the
     * matching task is created.
     */
    int orderPageNo = 1;
    int mealOrderPageNo = 1;

    /**
     * Set only when a page-1 response carries a non-success status; once true, the scroll listener
     * for that list stops asking for pages.
     */
    private boolean isLastPage = false;
    private boolean isMealkitOrderLastPage = false;
    /**
     * One callback instance, created in initializeUI, passed to both adapters; its grocery methods
     * index dataArrayList and its meal-kit methods index mealkitOrderList.
     */
    ReorderInterface reorderInterface;
    /**
     * Chooses which tab opens first, and only when meal kits are enabled; defaults to the grocery
     * tab when the extra is absent.
     */
    boolean FromMealOrder;

    LinearLayout tabContainer;
    TextView txtGroceryOrders;
    TextView txtMealOrders;
    View firstDivider;
    View secondDivider;

    /**
     * Holds 0 when the grocery tab was last chosen and 1 for the meal-kit tab.
     */
    int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        initializeUI();
    }

    private void initializeUI() {
        context = this;
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        // Read before the tab choice at the end of this method, which depends on it.
        FromMealOrder = getIntent().getBooleanExtra("FromMealOrder", false);

        productList = (RecyclerView) findViewById(R.id.productList);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        productList.setLayoutManager(linearLayoutManager);

        mealOrderList = (RecyclerView) findViewById(R.id.mealOrderList);
        mealLinearLayoutManager = new WrapContentLinearLayoutManager(context);
        mealOrderList.setLayoutManager(mealLinearLayoutManager);

        tabContainer = (LinearLayout) findViewById(R.id.tabContainer);
        txtGroceryOrders = (TextView) findViewById(R.id.txtGroceryOrders);
        txtGroceryOrders.setOnClickListener(this);
        txtMealOrders = (TextView) findViewById(R.id.txtMealOrders);
        txtMealOrders.setOnClickListener(this);

        firstDivider = findViewById(R.id.firstDivider);
        secondDivider = findViewById(R.id.secondDivider);

        // The callbacks launch other screens with the order id taken from the row's position; the
        // two that use startActivityForResult are matched by their request codes in
        // onActivityResult.
        setReorderInterface(new ReorderInterface() {
            @Override
            public void reOrder(int position) {
                // Reordering goes through the server first; the cart screen opens only after a
                // success status.
                new AogOrderAgainAsync(dataArrayList.get(position).getOrder_id()).execute();
            }

            @Override
            public void ViewOrderDetailsGrocery(int pos) {
                Intent intent = new Intent(context, ViewGroceryOrderItemActivity.class);
                intent.putExtra("orderId", dataArrayList.get(pos).getOrder_id());
                startActivity(intent);
            }

            @Override
            public void curbsideCheckInForPickup(int position) {
                Intent intent = new Intent(context, CurbsidePickupActivity.class);
                intent.putExtra("orderId", dataArrayList.get(position).getOrder_id());
                // The position travels to the check-in screen and back in the result, so only that
                // row has to be updated afterward.
                intent.putExtra("Position", position);
                // Request code 21 is answered in onActivityResult only when the result code is
                // also 21.
                startActivityForResult(intent, 21);
            }

            @Override
            public void orderView(int position) {
                Intent intent = new Intent(context, ViewMealKitOrderActivity.class);
                intent.putExtra("mealOrderId", mealkitOrderList.get(position).getMeal_order_id());
                // Request code 25 makes onActivityResult reload the meal-kit list from page 1,
                // whatever the result code.
                startActivityForResult(intent, 25);
            }

            @Override
            public void iMHere(int pos) {
                Intent intent = new Intent(context, HereOrderConfirmationActivity.class);
                intent.putExtra("mealOrderId", mealkitOrderList.get(pos).getMeal_order_id());
                startActivity(intent);
            }
        });

        // Load the next page once the end of the list is reached
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite the name, getChildCount counts the row views currently attached, roughly
                // the visible rows, and this local hides the field of the same name.
                int totalItemCount = linearLayoutManager.getChildCount();
                int totalItem = linearLayoutManager.getItemCount();
                int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                if (!loading && !isLastPage) {
                    // The end is reached when visible rows plus the first visible index cover the
                    // item count: with 8 visible rows, first visible 12 and 20 items, 8 + 12 = 20
                    // >= 20 and 20 >= PAGE_SIZE, so page 2 is requested; with 15 items nothing is
                    // requested.
                    if (totalItemCount + firstVisibleItemPos >= totalItem && firstVisibleItemPos >= 0 && totalItem >= PAGE_SIZE) {
                        // A null entry marks the placeholder row at the end; the insert
                        // notification is posted so the adapter change runs after the scroll
                        // callback returns.
                        dataArrayList.add(null);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                myOrderListAdapter.notifyItemInserted(dataArrayList.size() - 1);
                            }
                        });
                        orderPageNo = orderPageNo + 1;
                        // The page number was bumped first because the task copies orderPageNo
                        // into its request in its constructor.
                        new GetOrdersListAsync(0).execute();
                        // This blocks further page requests until a non-empty page arrives. An
                        // empty page leaves it true, so scrolling stops asking for more.
                        loading = true;
                    }
                }
            }
        });

        mealOrderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = mealLinearLayoutManager.getChildCount();
                int totalItem = mealLinearLayoutManager.getItemCount();
                int firstVisibleItemPos = mealLinearLayoutManager.findFirstVisibleItemPosition();
                if (!isMealLoading && !isMealkitOrderLastPage) {
                    // Same end-of-list rule as the grocery list, applied with the meal-kit layout
                    // manager and flags.
                    if (totalItemCount + firstVisibleItemPos >= totalItem && firstVisibleItemPos >= 0 && totalItem >= PAGE_SIZE) {
                        mealkitOrderList.add(null);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mealkitOrdersListAdapter.notifyItemInserted(mealkitOrderList.size() - 1);
                            }
                        });
                        mealOrderPageNo = mealOrderPageNo + 1;
                        new GetMealOrdersListAsync().execute();
                        // Works like the grocery loading flag: only a non-empty page or a failed
                        // request clears it.
                        isMealLoading = true;
                    }
                }
            }
        });

        // performClick routes the first selection through onClick, so tab colors, list visibility
        // and the first load share one path.
        if (Utility.IS_MEAL_KIT_ENABLE == 1) {
            if (!FromMealOrder)
                txtGroceryOrders.performClick();
            else
                txtMealOrders.performClick();
        } else {
            // With meal kits off, the tabs are hidden and only the grocery list is fetched; the
            // meal-kit list is never loaded.
            tabContainer.setVisibility(View.GONE);
            txtGroceryOrders.setVisibility(View.GONE);
            txtMealOrders.setVisibility(View.GONE);
            new GetOrdersListAsync(0).execute();
        }

    }

    @Override
    public void onClick(View view) {
        // Each tab branch recolors both labels and both dividers, then shows one list and hides
        // the other.
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtGroceryOrders:
                selectedTab = 0;
                txtGroceryOrders.setTextColor(getResources().getColor(R.color.app_theme));
                txtMealOrders.setTextColor(getResources().getColor(R.color.colorBlack));
                firstDivider.setBackgroundColor(getResources().getColor(R.color.app_theme));
                secondDivider.setBackgroundColor(getResources().getColor(R.color.dark_grey));
                productList.setVisibility(View.VISIBLE);
                mealOrderList.setVisibility(View.GONE);

                // Only the first visit fetches; later tab switches just toggle visibility. If the
                // first fetch left the adapter null, for example with no orders, selecting the tab
                // fetches page 1 again.
                if (myOrderListAdapter == null)
                    new GetOrdersListAsync(0).execute();
                break;
            case R.id.txtMealOrders:
                selectedTab = 1;
                txtGroceryOrders.setTextColor(getResources().getColor(R.color.colorBlack));
                txtMealOrders.setTextColor(getResources().getColor(R.color.app_theme));
                firstDivider.setBackgroundColor(getResources().getColor(R.color.dark_grey));
                secondDivider.setBackgroundColor(getResources().getColor(R.color.app_theme));
                productList.setVisibility(View.GONE);
                mealOrderList.setVisibility(View.VISIBLE);
                // Same rule as the grocery tab: a fetch happens only while no meal-kit adapter
                // exists.
                if (mealkitOrdersListAdapter == null)
                    new GetMealOrdersListAsync().execute();
                break;
        }
    }


    /**
     * Asks the server to reorder one past grocery order, behind a non-cancelable progress dialog
     * that each outcome dismisses.
     */
    public class AogOrderAgainAsync extends BaseRestAsyncTask<Void, ResponseAOGOrderAgain> {
        RequestAOGOrderAgain requestAOGOrderAgain = new RequestAOGOrderAgain();
        Dialog progressbarfull;

        /**
         * Builds the whole request here, on the thread that creates the task, from the stored
         * user, the client id resource and app details.
         */
        public AogOrderAgainAsync(String order_id) {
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
            // The dialog is transparent, untitled, does not dim the screen and cannot be
            // cancelled, so the user waits for either outcome.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Dismissal errors are only printed, and the field is nulled so the dialog is not
            // dismissed twice.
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
            // showError may return null, in which case no dialog is shown.
            String message = Utility.showError(error, context);
            if (message != null) AlertUtil.showInfoDialog(context, message);
        }

        @Override
        public void onSuccess(ResponseAOGOrderAgain responseAOGOrderAgain) {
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
            // The status is compared ignoring case; any other value falls through to the message
            // branch.
            if (responseAOGOrderAgain.getStatus().equalsIgnoreCase("success")) {
                Intent intent = new Intent(context, MyCartActivity.class);
                startActivity(intent);
            } else {
                try {
                    // Any message other than the "No new orders available." text is shown; a null
                    // message shows nothing.
                    if (responseAOGOrderAgain.getMessage() != null && !responseAOGOrderAgain.getMessage().equalsIgnoreCase("No new orders available."))
                        AlertUtil.showInfoDialog(context, responseAOGOrderAgain.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<ResponseAOGOrderAgain> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().AogOrderAgain(requestAOGOrderAgain);
        }
    }

    /**
     * Loads one page of grocery orders, number taken from orderPageNo when the task is
     * constructed, and merges it into dataArrayList.
     */
    public class GetOrdersListAsync extends BaseRestAsyncTask<Void, ResponseMyOrdersList> {
        RequestMyOrderList requestMyOrderList;
        Dialog progressbarfull;
        boolean isInBackgroundAPI;
        /**
         * Stored from the constructor argument but not read anywhere in this task.
         */
        int type;

        public GetOrdersListAsync(int type) {
            this.type = type;
            requestMyOrderList = new RequestMyOrderList();
            requestMyOrderList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyOrderList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyOrderList.setRsa_client_id(getString(R.string.client_id));
            // Captures the page number now; changing orderPageNo after construction does not
            // affect this request.
            requestMyOrderList.setPage_no(orderPageNo);
            requestMyOrderList.setDevice_type(Utility.device_type);
            requestMyOrderList.setVersion(Utility.getAppVersion());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Later pages load quietly behind the placeholder row, while page 1 blocks the screen
            // with the dialog.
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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // A page-1 failure dismisses the dialog and shows an error; a later-page failure is
            // handled silently below.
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
                String message = Utility.showError(error, context);
                if (message != null) AlertUtil.showInfoDialog(context, message);
            } else if (loading && orderPageNo > 1) {
                // Drops the placeholder row; after removal the size equals its old index, so 21
                // rows with the placeholder at 20 become 20 and index 20 is reported removed.
                dataArrayList.remove(dataArrayList.size() - 1);
                myOrderListAdapter.notifyItemRemoved(dataArrayList.size());
                // Rolling the page back lets the next scroll retry the same page once loading is
                // false.
                orderPageNo = orderPageNo - 1;
                loading = false;
            }
        }

        @Override
        public void onSuccess(ResponseMyOrdersList responseMyOrdersList) {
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
            // Removes the placeholder before new rows are appended, so real orders never land
            // after it.
            if (loading && orderPageNo > 1) {
                dataArrayList.remove(dataArrayList.size() - 1);
                myOrderListAdapter.notifyItemRemoved(dataArrayList.size());
            }
            // Page 1 starts a fresh list, which drops earlier rows when the list is reloaded from
            // the beginning.
            if (orderPageNo == 1) {
                dataArrayList = new ArrayList<>();
            }
            if (responseMyOrdersList.getStatus().equalsIgnoreCase("success")) {
                // Only a non-empty page clears loading; an empty success leaves it true.
                if (responseMyOrdersList.getData() != null && responseMyOrdersList.getData().size() > 0) {
                    dataArrayList.addAll(responseMyOrdersList.getData());
                    loading = false;
                }
                // The list stays hidden when the merged list is empty, for example when page 1
                // returns no orders.
                if (dataArrayList.size() > 0) {
                    productList.setVisibility(View.VISIBLE);

                    // An existing adapter is given the current list, which matters after page 1
                    // has replaced it; otherwise the adapter is created here with the shared
                    // callbacks.
                    if (myOrderListAdapter != null) {
                        myOrderListAdapter.refreshData(dataArrayList);
                    } else {
                        myOrderListAdapter = new MyOrderListAdapter(context, dataArrayList, reorderInterface);
                        productList.setAdapter(myOrderListAdapter);
                    }
                } else {
                    productList.setVisibility(View.GONE);
                }
            } else {
                // A non-success status is acted on only for page 1; on a later page the
                // placeholder is already removed and loading stays true, so no further pages are
                // requested.
                if (orderPageNo == 1) {
                    if (responseMyOrdersList.getData() != null && responseMyOrdersList.getData().size() == 0) {
                        productList.setVisibility(View.GONE);
                    }
                    // Marks the grocery list as complete so the scroll listener stops paging.
                    isLastPage = true;
                    try {
                        if (responseMyOrdersList.getMessage() != null && !responseMyOrdersList.getMessage().equalsIgnoreCase("No new orders available."))
                            AlertUtil.showInfoDialog(context, responseMyOrdersList.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }

        @Override
        protected Result<ResponseMyOrdersList> doInBackground(Void... params) {
            // The outcome of this call is handled by onSuccess or onFailure above.
            return PetesFreshApiService.getInstance().aogMyOrders(requestMyOrderList);
        }
    }

    /**
     * Same flow as the grocery task, using mealOrderPageNo, isMealLoading, mealkitOrderList and
     * the meal-kit adapter instead.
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
            // Captures mealOrderPageNo now, so the scroll listener and onActivityResult set it
            // before creating this task.
            requestMyOrderList.setPage_no(mealOrderPageNo);
            requestMyOrderList.setDevice_type(Utility.device_type);
            requestMyOrderList.setVersion(Utility.getAppVersion());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Page 1, including the reload after request code 25, shows the blocking dialog; later
            // pages do not.
            if (mealOrderPageNo != 1) {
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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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
                String message = Utility.showError(error, context);
                if (message != null) AlertUtil.showInfoDialog(context, message);
            } else if (isMealLoading && mealOrderPageNo > 1) {
                // Removes the placeholder row and rolls the page back so the next scroll retries
                // it.
                mealkitOrderList.remove(mealkitOrderList.size() - 1);
                mealkitOrdersListAdapter.notifyItemRemoved(mealkitOrderList.size());
                mealOrderPageNo = mealOrderPageNo - 1;
                isMealLoading = false;
            }
        }

        @Override
        public void onSuccess(ResponseMealkitOrdersList responseMealkitOrdersList) {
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
            // Clears the placeholder only for pages after the first; a page-1 reload while
            // isMealLoading is true leaves rows untouched here.
            if (isMealLoading && mealOrderPageNo > 1) {
                mealkitOrderList.remove(mealkitOrderList.size() - 1);
                mealkitOrdersListAdapter.notifyItemRemoved(mealkitOrderList.size());
            }
            // A fresh list on page 1 is what lets the reload after request code 25 replace rows
            // instead of duplicating them.
            if (mealOrderPageNo == 1) {
                mealkitOrderList = new ArrayList<>();
            }
            if (responseMealkitOrdersList.getStatus().equalsIgnoreCase("success")) {
                if (responseMealkitOrdersList.getData() != null && responseMealkitOrdersList.getData().size() > 0) {
                    mealkitOrderList.addAll(responseMealkitOrdersList.getData());
                    isMealLoading = false;
                }
                if (mealkitOrderList.size() > 0) {
                    mealOrderList.setVisibility(View.VISIBLE);

                    if (mealkitOrdersListAdapter != null) {
                        mealkitOrdersListAdapter.refreshData(mealkitOrderList);
                    } else {
                        mealkitOrdersListAdapter = new MealkitOrdersListAdapter(context, mealkitOrderList, reorderInterface);
                        mealOrderList.setAdapter(mealkitOrdersListAdapter);
                    }
                } else {
                    mealOrderList.setVisibility(View.GONE);
                }
            } else {
                if (mealOrderPageNo == 1) {
                    if (responseMealkitOrdersList.getData() != null && responseMealkitOrdersList.getData().size() == 0) {
                        mealOrderList.setVisibility(View.GONE);
                    }
                    // Stops meal-kit paging, set only when page 1 returns a non-success status.
                    isMealkitOrderLastPage = true;
                    try {
                        if (responseMealkitOrdersList.getMessage() != null && !responseMealkitOrdersList.getMessage().equalsIgnoreCase("No new orders available."))
                            AlertUtil.showInfoDialog(context, responseMealkitOrdersList.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<ResponseMealkitOrdersList> doInBackground(Void... params) {
            // The outcome of this call is handled by onSuccess or onFailure above.
            return PetesFreshApiService.getInstance().AogGetMyMealKitOrder(requestMyOrderList);
        }
    }

    /**
     * Row actions raised by both adapters, each given the row position in the list backing that
     * adapter.
     */
    public interface ReorderInterface {
        void reOrder(int position);

        void ViewOrderDetailsGrocery(int position);

        void curbsideCheckInForPickup(int position);

        void orderView(int position);

        void iMHere(int position);
    }

    /**
     * Stores the single callback instance that both adapters receive when they are created.
     */
    public void setReorderInterface(ReorderInterface reorderInterface) {
        this.reorderInterface = reorderInterface;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 21; a cancelled or different result leaves the grocery row unchanged.
        if (requestCode == 21 && resultCode == 21) {
            // -1 is the default when the extra is missing, and is then ignored.
            int position = data.getIntExtra("Position", -1);
            if (position != -1) {
                // Sets the row's customer_checked_in value to "1" and redraws only that row
                // instead of reloading the list.
                dataArrayList.get(position).setCustomer_checked_in("1");
                myOrderListAdapter.notifyItemChanged(position);
            }
        } else if (requestCode == 25) {
            // Resets to page 1 before creating the task, so the task's request and its success
            // handler both treat this as a full reload.
            mealOrderPageNo = 1;
            new GetMealOrdersListAsync().execute();
        }
    }
}
