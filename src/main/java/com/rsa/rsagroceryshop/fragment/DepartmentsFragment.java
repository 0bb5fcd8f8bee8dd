/*
 * Shows product departments in a two-column grid and opens a department's product list when it is
 * tapped. A REST task fetches the categories; its first successful result creates the adapter, and
 * later results refill the same list in place. The static flag isViewShownDept decides when to
 * fetch. It is cleared when a fetch starts and set again when the fetch succeeds or fails, and
 * both onCreateView and setUserVisibleHint check it. Tap handling goes through the
 * OnItemClickInterface, which is stored before the adapter is built and then passed to it.
 */
package com.rsa.rsagroceryshop.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.GetDepartmentWiseProductListActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.adapter.AllDepartmentListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.GetCategoriesForCoupons;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class DepartmentsFragment extends Fragment {

    Context context;
    RecyclerView departmentList;
    TextView txtNoData;
    RelativeLayout relDepartments;

    ArrayList<GetCategoriesForCoupons.GetProductCategories> departmentsList;
    AllDepartmentListAdapter allDepartmentListAdapter;

    /**
     * Static, so it is shared by every instance. True means a fetch may start the next time the
     * fragment becomes visible with its view present.
     */
    public static boolean isViewShownDept = true;

    OnItemClickInterface onItemClickInterface;

    ArrayList<String> colorList;
    GetCategoriesForCoupons.GetProductCategories myDeles;
    int currentPosition = 0;

    public DepartmentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_departments, container, false);
        getInitializeUIControls(v);
        return v;
    }

    private void getInitializeUIControls(View v) {
        context = getActivity();
        departmentList = (RecyclerView) v.findViewById(R.id.departmentList);
        // Two columns, so the department items fill the screen in pairs.
        departmentList.setLayoutManager(new GridLayoutManager(context, 2));
        txtNoData = (TextView) v.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        relDepartments = (RelativeLayout) v.findViewById(R.id.relDepartments);
        colorList = new ArrayList<>();
        colorList.add("#56ad47");
        colorList.add("#eac4db");
        colorList.add("#b04f4f");
        colorList.add("#7a9ad0");
        colorList.add("#f7b46a");
        colorList.add("#81716c");
        colorList.add("#7ad1ec");
        colorList.add("#5e86c5");
        colorList.add("#6a6a6a");
        colorList.add("#cf4227");

        // The listener must be set before any fetch, because onSuccess passes this field to the
        // adapter when it builds it.
        setOnItemClickInterface(new OnItemClickInterface() {
            @Override
            public void onItemClick(int position) {
                // The coupon count is compared as a string. A category reporting "0" shows an info
                // dialog, and any other value opens its product list.
                if (!departmentsList.get(position).getNoOfCoupons().equalsIgnoreCase("0")) {
                    Intent i = new Intent(context, GetDepartmentWiseProductListActivity.class);
                    i.putExtra("productId", departmentsList.get(position).getProductCategoryId());
                    i.putExtra("productName", departmentsList.get(position).getProductCategoryName());
                    startActivity(i);
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_noCouponsAvailable));
                }
            }
        });

        // The flag is false here only if setUserVisibleHint ran before the view existed. For
        // example, the fragment becomes visible, getView() returns null, and the flag is set
        // false. The fetch that was skipped then happens here, once the views are bound.
        if (!isViewShownDept) {
            isViewShownDept = false;
            new GetCategoriesForCouponsAsync().execute();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fetch starts only if the view is bound and no fetch is pending. Otherwise the flag is
        // cleared, which leaves a fetch to onCreateView if the view has not been created yet.
        if (isVisibleToUser) {
            if (getView() != null && isViewShownDept) {
                isViewShownDept = false;
                new GetCategoriesForCouponsAsync().execute();
            } else {
                isViewShownDept = false;
            }
        }
    }

    /**
     * Runs onPreExecute, then doInBackground, then onSuccess or onFailure. Whether an adapter
     * already exists decides between a silent refresh and a blocking load with a dialog.
     */
    public class GetCategoriesForCouponsAsync extends BaseRestAsyncTask<Void, GetCategoriesForCoupons> {

        Dialog progressbarfull;
        /**
         * True when the adapter already exists. In that case no progress dialog is shown, and
         * failure and error messages are not shown to the user.
         */
        boolean isInBackgroundAPI;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (allDepartmentListAdapter != null) {
                isInBackgroundAPI = true;
            } else {
                // A full-screen, non-cancelable dialog with no title and no dimming. It blocks the
                // first load until a result arrives.
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
            // Setting the flag back to true lets the next visibility change retry the fetch.
            isViewShownDept = true;
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }
                }
                // An alert appears only when Utility.showError returns a message, so some errors
                // end without one.
                String message = Utility.showError(error, context);
                if (message != null)
                    AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(GetCategoriesForCoupons data) {
            // The flag is set back before the result is parsed, so a later visibility change can
            // refresh the list.
            isViewShownDept = true;
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }
                }
            }
            // The offline message wins over everything else. It is shown when it is not null, not
            // empty and not the literal text "null". In that case the list is not updated at all.
            if (data.getErrorMessage().getOfflineMessage() != null && !data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("")
                    && !data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, data.getErrorMessage().getOfflineMessage());
            } else {
                // An error code of "0" means success. Any other code only shows the error details,
                // and only on the first, blocking load.
                if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                    if (data.getGetProductCategories() != null
                            && data.getGetProductCategories().size() > 0) {
                        txtNoData.setVisibility(View.GONE);
                        departmentList.setVisibility(View.VISIBLE);
                        ArrayList<GetCategoriesForCoupons.GetProductCategories> getProductCategories =
                                data.getGetProductCategories();
                        getProductCategories = getProductCategories != null ? getProductCategories : new ArrayList<>();
                        // Drop the category with id "10001" from the list
                        GetCategoriesForCoupons getCategoriesForCoupons = new GetCategoriesForCoupons();
                        // A probe object that carries only the id. indexOf finds the category only
                        // if the model's equals treats this probe as equal to the category with id
                        // "10001".
                        GetCategoriesForCoupons.GetProductCategories objAll = getCategoriesForCoupons.new GetProductCategories();
                        objAll.setProductCategoryId("10001");
                        int position = getProductCategories.indexOf(objAll);
                        if(position!=-1){
                            getProductCategories.remove(position);
                        }
                        // On later loads the existing list is cleared and refilled, so the adapter
                        // keeps the same list instance and is told to refresh. On the first load
                        // the fetched list becomes the backing list.
                        if (allDepartmentListAdapter != null) {
                            departmentsList.clear();
                            departmentsList.addAll(getProductCategories);
                            allDepartmentListAdapter.refreshData(departmentsList);
                        } else {
                            departmentsList = getProductCategories;
                            allDepartmentListAdapter = new AllDepartmentListAdapter(context,
                                    departmentsList, onItemClickInterface);
                            departmentList.setAdapter(allDepartmentListAdapter);
                        }
                    } else {
                        // An empty or missing category list swaps the grid for the no-data text,
                        // and any adapter from earlier stays in place.
                        txtNoData.setVisibility(View.VISIBLE);
                        departmentList.setVisibility(View.GONE);
                    }
                } else {
                    if (!isInBackgroundAPI) {
                        try {
                            if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                                AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        protected Result<GetCategoriesForCoupons> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends an empty common request along with the user token from preferences. The result
            // goes to onSuccess or onFailure through the base task.
            return PetesFreshApiService.getInstance().getCategoriesForCoupons(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }

    public void setOnItemClickInterface(OnItemClickInterface onItemClickInterface) {
        this.onItemClickInterface = onItemClickInterface;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the adapter position of a tapped item. That position indexes departmentsList, so
     * the adapter must keep the same order.
     */
    public interface OnItemClickInterface {
        void onItemClick(int position);
    }
}
