/*
 * Shows the shared Utility.myDealsList deals in a two-column grid, lets the user narrow it with
 * one of three filters, and adds or removes a deal through REST tasks. View setup installs an
 * addToCardInterface whose callbacks receive a position in AllspecialsArrayList, the fragment's
 * working copy of the shared list. Every filter, cart task and detail-screen result indexes that
 * same copy. GetDepartmentWiseListAsync reloads the shared list from the server, then calls
 * manageFeaturedList to rebuild the copy and reapply any active filter. The static
 * isViewShownJustForYou flag decides whether view creation starts that fetch: setUserVisibleHint
 * clears it and the fetch callbacks set it back to true.
 */
package com.rsa.rsagroceryshop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.CouponDetailsActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.adapter.JFYListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.RequestAddToCardProduct;
import com.rsa.rsagroceryshop.models.SaveAddToProductResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class JustForYouFragment extends Fragment implements View.OnClickListener {
    Context context;
    /**
     * Static, so one value is shared by every instance of this fragment. It starts true, which
     * means no fetch runs on first view creation until setUserVisibleHint has set it to false.
     */
    public static boolean isViewShownJustForYou = true;
    JFYListAdapter justForYouProductListAdapter;
    RecyclerView allProductListView;
    /**
     * Working copy of Utility.myDealsList, narrowed in place by filters. Adapter positions, cart
     * tasks and detail results all index this list, so after filtering a position refers to the
     * filtered order, not the shared list.
     */
    ArrayList<GetAllProductListResponse.Specials> AllspecialsArrayList;
    LinearLayout filterOptionContainer, linJustForYouList;
    TextView txtFilter, txtNoData;
    ImageView imgFilter, imgRedCrossFilter;
    RelativeLayout relJustForYou;
    /**
     * Callbacks handed to JFYListAdapter. Set in initializeUIControls before the adapter is first
     * built in manageFeaturedList, so the adapter receives a non-null listener.
     */
    addToCardInterface addToCardInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching, and the controls are wired before the view is
        // returned, so every field below is set once onCreateView completes.
        View view = inflater.inflate(R.layout.fragment_just_for_you, container, false);
        initializeUIControls(view);
        return view;
    }

    //1. Initialize Controls here
    private void initializeUIControls(View view) {
        // The hosting activity serves as the context for dialogs, resources and preferences;
        // displayFilterOptionList later casts it to Activity.
        context = getActivity();

        txtFilter = (TextView) view.findViewById(R.id.txtFilter);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);

        filterOptionContainer = (LinearLayout) view.findViewById(R.id.filterOptionContainer);
        filterOptionContainer.setOnClickListener(this);

        linJustForYouList = (LinearLayout) view.findViewById(R.id.linJustForYouList);
        imgRedCrossFilter = (ImageView) view.findViewById(R.id.imgRedCrossFilter);
        imgRedCrossFilter.setOnClickListener(this);
        // The red cross appears only while a filter is applied; the plain filter icon takes its
        // place otherwise.
        imgRedCrossFilter.setVisibility(View.GONE);
        allProductListView = (RecyclerView) view.findViewById(R.id.allProductListView);
        // Two columns per row.
        GridLayoutManager grid_layout = new GridLayoutManager(context, 2);
        allProductListView.setLayoutManager(grid_layout);
        imgFilter = (ImageView) view.findViewById(R.id.imgFilter);
        imgFilter.setVisibility(View.VISIBLE);

        relJustForYou = (RelativeLayout) view.findViewById(R.id.relJustForYou);

        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {

                // Guest users get a login-required dialog instead of a request, so no cart call is
                // made without a stored user.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    // The request is built from the deal at the tapped position plus the member
                    // number, first name and token stored in preferences; UPC is always sent as an
                    // empty string.
                    GetAllProductListResponse.Specials specialsObj = AllspecialsArrayList.get(position);
                    RequestAddToCardProduct addToCardProduct = new RequestAddToCardProduct();
                    addToCardProduct.setOfferId(specialsObj.getSSNewsId());
                    addToCardProduct.setCategoryId(specialsObj.getNewsCategoryId());
                    addToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    addToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    addToCardProduct.setNCRPromotionCode(specialsObj.getNCRPromotionCode());
                    addToCardProduct.setIsInNCRImpressions(specialsObj.getIsInNCRImpressions());
                    addToCardProduct.setTitle(specialsObj.getTitle());
                    addToCardProduct.setDetails(specialsObj.getDetails());
                    addToCardProduct.setAmount(specialsObj.getAmount());
                    addToCardProduct.setProductName(specialsObj.getProductName());
                    addToCardProduct.setValidFrom(specialsObj.getValidFromDate());
                    addToCardProduct.setExpiresOn(specialsObj.getExpiresOn());
                    addToCardProduct.setUPC("");
                    addToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                    // On success, AddToCardAsync marks this same position as in the cart, so the
                    // list must not be re-filtered between the tap and the response.
                    new AddToCardAsync(position, addToCardProduct).execute();
                }

            }

            @Override
            public void removeProduct(int position) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials specialsObj = AllspecialsArrayList.get(position);
                    // Stays empty when the deal has neither a coupon id nor an offer id, and the
                    // removal request is then sent with an empty id.
                    String productId = "";

                    //use the coupon id if present, otherwise the offer id
                    if (specialsObj.getCouponId() != null && !specialsObj.getCouponId().equalsIgnoreCase("")) {
                        productId = specialsObj.getCouponId();
                    } else if (specialsObj.getSSNewsId() != null && !specialsObj.getSSNewsId().equalsIgnoreCase("")) {
                        productId = specialsObj.getSSNewsId();
                    }
                    // The title is passed to RemoveToCardAsync, but the request itself sends only
                    // the id and the user token.
                    new RemoveToCardAsync(position, productId, specialsObj.getTitle()).execute();
                }
            }

            @Override
            public void setOnItemClickListener(int position) {
                Intent intent = new Intent(context, CouponDetailsActivity.class);
                // The request code doubles as the expected result code in onActivityResult, and
                // the position extra lets the detail screen report back which item changed.
                intent.putExtra("Details", AllspecialsArrayList.get(position));
                intent.putExtra("position", position);
                intent.putExtra("requestCode", Utility.KEY_JUST_FOR_YOU_DETAILS);
                startActivityForResult(intent, Utility.KEY_JUST_FOR_YOU_DETAILS);
            }
        });

        // A fetch runs only when the flag is false, which happens after setUserVisibleHint has run
        // with the fragment visible. Setting it false here keeps it cleared until the fetch
        // callbacks set it to true.
        if (!isViewShownJustForYou) {
            isViewShownJustForYou = false;
            Utility.isJustForYouFragmentResume = false;
            // Fills the grid from any cached deals before the network result arrives. The
            // background task then skips its progress dialog because the adapter already exists.
            manageFeaturedList();
            new GetDepartmentWiseListAsync().execute();
        }
        // Runs on every view creation, so cached deals appear even when no fetch is started.
        manageFeaturedList();
    }

    private void GuestUserLoginDialog() {
        GuestUserDialog dialog = GuestUserDialog.newInstance(context);
        dialog.setCancelable(true);
        // Uses the activity's fragment manager, so this must only run while the fragment is
        // attached.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        dialog.show(fm, "login_required");
    }

    /**
     * Copies the shared deals into a fresh working list, reusing the existing adapter through
     * refreshData or creating and attaching one on first use. If the filter label no longer reads
     * the default text, that filter is reapplied to the fresh copy, so a reload keeps the user's
     * filter. An empty or null shared list shows the no-data text instead of the grid. Any
     * exception, such as a parse failure inside the filter, is caught and only logged.
     */
    public void manageFeaturedList() {
        try {
            if (Utility.myDealsList != null && Utility.myDealsList.size() > 0) {
                txtNoData.setVisibility(View.GONE);
                allProductListView.setVisibility(View.VISIBLE);
                AllspecialsArrayList = new ArrayList<>();
                AllspecialsArrayList.addAll(Utility.myDealsList);
                if (justForYouProductListAdapter != null)
                    justForYouProductListAdapter.refreshData(AllspecialsArrayList);
                else {
                    justForYouProductListAdapter = new JFYListAdapter(context, AllspecialsArrayList, addToCardInterface);
                    allProductListView.setAdapter(justForYouProductListAdapter);
                }
                // The label text is the only record of the active filter; the default key_filter
                // text means none is applied.
                if (!txtFilter.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.key_filter)))
                    changeListAccordingToFilter(txtFilter.getText().toString());
            } else {
                txtNoData.setVisibility(View.VISIBLE);
                allProductListView.setVisibility(View.GONE);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.filterOptionContainer:
                // The options dialog opens only when no filter is applied; while one is active,
                // the user must clear it first with the red cross.
                if (txtFilter.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.key_filter))) {
                    ArrayList<String> storeName = new ArrayList<>();
                    storeName.add(context.getResources().getString(R.string.key_expiringSoon));
                    storeName.add(context.getResources().getString(R.string.key_highValue));
                    storeName.add(context.getResources().getString(R.string.key_freeRewards));
                    // Code 0 makes the dialog both apply the chosen filter and update the label.
                    displayFilterOptionList(storeName, 0);
                }
                break;
            case R.id.imgRedCrossFilter:
                txtFilter.setText(R.string.key_filter);
                imgRedCrossFilter.setVisibility(View.GONE);
                imgFilter.setVisibility(View.VISIBLE);
                // Restores the unfiltered deals by refilling the same list object in place, then
                // notifies the adapter of a full change.
                AllspecialsArrayList.clear();
                AllspecialsArrayList.addAll(Utility.myDealsList);
                justForYouProductListAdapter.notifyDataSetChanged();
                allProductListView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    //Show filter options
    public void displayFilterOptionList(final ArrayList<String> storeName, int code) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dim amount of 0.2 darkens the screen behind the dialog only slightly.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custome_dialog_store_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(R.string.key_selectFilter);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, storeName);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String data = storeName.get(position);
                if (AllspecialsArrayList != null && AllspecialsArrayList.size() > 0) {
                    if (code == 0) {
                        // The filter runs before the label is updated. If it throws while parsing
                        // a value, the label keeps its old text and no exception handler here
                        // catches it.
                        changeListAccordingToFilter(data);
                        txtFilter.setText(data);
                    } else
                        txtFilter.setText(data);
                } else {
                    AlertUtil.showInfoDialog(context, context.getResources().getString(R.string.key_noDealsFound));
                }
            }
        });
        // Showing a dialog for a finishing activity would fail, so the dialog is skipped in that
        // case.
        if (!dialog.isShowing() && (!((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    /**
     * Narrows AllspecialsArrayList in place to the deals matching the chosen label and scrolls
     * back to the top. The match is case-insensitive against the three resource strings; any other
     * text only swaps the icons and leaves the list as it is. It filters whatever the list
     * currently holds, so it expects the full copy that manageFeaturedList builds.
     */
    private void changeListAccordingToFilter(String data) {
        imgRedCrossFilter.setVisibility(View.VISIBLE);
        imgFilter.setVisibility(View.GONE);

        ArrayList<GetAllProductListResponse.Specials> filteredArrayList = new ArrayList<>();

        if (data.equalsIgnoreCase(context.getResources().getString(R.string.key_expiringSoon))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // Keeps deals whose remaining-day count parses to 3 or less. For example, "2" is
                // kept and "5" is dropped. Non-numeric text makes Integer.parseInt throw
                // NumberFormatException.
                if (Integer.parseInt(Utility.remainDays(AllspecialsArrayList.get(i).getExpiresOn())) <= 3) {
                    filteredArrayList.add(AllspecialsArrayList.get(i));
                }
            }
            // The filtered result is copied back into the same list object rather than replacing
            // the field, and the adapter is then told the whole data set changed.
            AllspecialsArrayList.clear();
            AllspecialsArrayList.addAll(filteredArrayList);
            justForYouProductListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        } else if (data.equalsIgnoreCase(context.getResources().getString(R.string.key_highValue))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {

                // Parsed as a double, so "2.50" passes the strict greater-than-2 test while "2"
                // and "2.00" do not.
                Double discountAmount = Double.valueOf(Double.parseDouble(AllspecialsArrayList.get(i).getDiscountAmount()));
                if (discountAmount > 2) {
                    filteredArrayList.add(AllspecialsArrayList.get(i));
                }
            }
            AllspecialsArrayList.clear();
            AllspecialsArrayList.addAll(filteredArrayList);
            justForYouProductListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        } else if (data.equalsIgnoreCase(context.getResources().getString(R.string.key_freeRewards))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {

                // Both tests must hold: the PLU code contains "100" anywhere, for example "41003",
                // and the percentage flag is exactly "true", compared case-sensitively.
                if (AllspecialsArrayList.get(i).getPLUCode().contains("100") &&
                        AllspecialsArrayList.get(i).getIsDiscountPercentage().equals("true")) {
                    filteredArrayList.add(AllspecialsArrayList.get(i));
                }
            }
            AllspecialsArrayList.clear();
            AllspecialsArrayList.addAll(filteredArrayList);
            justForYouProductListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        }
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }


    //Get Featured Product List Async
    public class GetDepartmentWiseListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        boolean isInBackgroundAPI = false;

        public GetDepartmentWiseListAsync() {
            //check if we have any old data to display in list
            if (justForYouProductListAdapter != null)
                isInBackgroundAPI = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInBackgroundAPI) {
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);

                //show progress dialog when no old data to show otherwise show in background
                if (Utility.myDealsList.size() == 0)
                    progressbarfull.show();
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Reset on failure as well as success, so a later view creation will not start a fetch
            // until setUserVisibleHint clears the flag again.
            JustForYouFragment.isViewShownJustForYou = true;
            if (!isInBackgroundAPI)
            {
                if (progressbarfull != null) {
                    try {
                        // Dismissal sits inside a try that also catches Error, so a failure while
                        // dismissing is logged and the callback continues.
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
                String errMsg = Utility.showError(error, context);
                // Utility.showError may return null, and then no alert is shown.
                if (errMsg != null && !isInBackgroundAPI)
                    AlertUtil.showInfoDialog(context, errMsg);
            }

        }

        @Override
        public void onSuccess(GetAllProductListResponse objResponse) {
            JustForYouFragment.isViewShownJustForYou = true;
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
            }
            // A non-empty offline message takes precedence over the error code and leaves the
            // deals unchanged. The literal text "null" counts as no message.
            if (objResponse.getErrorMessage().getOfflineMessage() != null && !objResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("")&& !objResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null"))
            {
                String offlineMsg = objResponse.getErrorMessage().getOfflineMessage();
                AlertUtil.showInfoDialog(context, offlineMsg);
            }
            else if (objResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                Utility.myDealsList = new ArrayList<>();
                Utility.myDealsList = objResponse.getSpecials();
                try {
                    manageFeaturedList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Server-side error details are shown only for foreground fetches; quiet refreshes
                // drop them.
                if (!isInBackgroundAPI) {
                    try {
                        if (objResponse.getErrorMessage().getErrorDetails() != null && !objResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                            AlertUtil.showInfoDialog(context, objResponse.getErrorMessage().getErrorDetails());
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // The fixed "10001" and "0" arguments are sent with the stored user token and an empty
            // CommonPostRequest body.
            return PetesFreshApiService.getInstance().getDepartmentWiseProductList("10001", PrefUtils.getPrefUserToken(context), "0", commonPostRequest);
        }
    }

    //Remove To Card Async
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productId = "";
        String productTitle = "";

        public RemoveToCardAsync(int position, String productId, String title) {
            this.position = position;
            this.productId = productId;
            this.productTitle = title;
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
            String errMsg = Utility.showError(error, context);
            if (errMsg != null)
                AlertUtil.showInfoDialog(context, errMsg);
        }

        @Override
        public void onSuccess(CommonResponse objResponse) {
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
            if (objResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                // The position comes from the tap that started the task. It indexes the working
                // list as it is when the response arrives, so changing the list in between would
                // update a different item.
                AllspecialsArrayList.get(position).setIsInCart("false");
                justForYouProductListAdapter.notifyItemChanged(position);
                // Marks a change in Utility, which onResume checks together with
                // isJustForYouFragmentResume.
                Utility.setIsItemChanged();
            } else {
                try {
                    if (objResponse.getErrorMessage().getErrorDetails() != null && !objResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, objResponse.getErrorMessage().getErrorDetails());
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Only the id and token are sent; the title held by this task is not part of the
            // request.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }

    //Add To Card Async
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        int position;
        RequestAddToCardProduct requestAddToCardProduct;

        public AddToCardAsync(int position, RequestAddToCardProduct addToCardProduct) {
            this.position = position;
            this.requestAddToCardProduct = addToCardProduct;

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
            String errMsg = Utility.showError(error, context);
            if (errMsg != null)
                AlertUtil.showInfoDialog(context, errMsg);
        }

        @Override
        public void onSuccess(SaveAddToProductResponse objResponse) {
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
            if (objResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The string "true" is stored on the model and redrawn through notifyItemChanged
                // for just this position.
                AllspecialsArrayList.get(position).setIsInCart("true");
                justForYouProductListAdapter.notifyItemChanged(position);
                Utility.setIsItemChanged();
            } else {
                try {
                    if (objResponse.getErrorMessage().getErrorDetails() != null && !objResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, objResponse.getErrorMessage().getErrorDetails());
                } catch (Exception E) {
                    E.printStackTrace();
                }

            }
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {

            // The request object already carries the user token, so no separate token argument is
            // passed here.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    /**
     * Callbacks that JFYListAdapter invokes with an item position in AllspecialsArrayList: add to
     * card, remove from card, and open details.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int position);

        void setOnItemClickListener(int position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Utility.KEY_JUST_FOR_YOU_DETAILS && resultCode == Utility.KEY_JUST_FOR_YOU_DETAILS) {
            Utility.isJustForYouFragmentResume = false;
            Utility.isItemChanged = false;
            if (data != null) {
                try {
                    // A missing position extra defaults to -1 and skips the update. An
                    // out-of-range index throws and is caught below, leaving the list unchanged.
                    if (data.getStringExtra("isAddRemoveToCard") != null && data.getIntExtra("position", -1) != -1) {
                        String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
                        int position = data.getIntExtra("position", -1);
                        if (!TextUtils.isEmpty(isAddRemoveToCard) && position != -1) {
                            // Stores the returned string as is, so the detail screen decides
                            // whether it reads "true" or "false".
                            AllspecialsArrayList.get(position).setIsInCart(isAddRemoveToCard);
                            justForYouProductListAdapter.notifyItemChanged(position);
                        }
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null && isViewShownJustForYou) {
                isViewShownJustForYou = false;
                Utility.isJustForYouFragmentResume = false;
            } else
                isViewShownJustForYou = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both Utility flags are cleared only when both are set; otherwise they are left as they
        // are.
        if (Utility.isJustForYouFragmentResume && Utility.isItemChanged) {
            Utility.isJustForYouFragmentResume = false;
            Utility.isItemChanged = false;
        }
    }
}
