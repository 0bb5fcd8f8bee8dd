/*
 * Shows the coupon specials fetched from the server, lets the user narrow them with one of three
 * local filters, and adds or removes a coupon on the user's card through background tasks.
 * GetCategoriesForCouponsAsync fills AllspecialsArrayList as the master copy and specialsArrayList
 * as the shown list that AllProductListAdapter reads; filters rebuild the shown list from the
 * master copy. The adapter reports taps through the addToCardInterface installed in
 * initializeUIControls, and the add, remove and detail callbacks all index specialsArrayList by
 * position. Fetches start from setUserVisibleHint, view creation and onResume, gated by the static
 * isViewShownAllCoupon flag and by flags in Utility.
 */
package com.rsa.rsagroceryshop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.CouponDetailsActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.adapter.AllProductListAdapter;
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
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class AllCouponFragment extends Fragment implements View.OnClickListener {

    Context context;
    LinearLayout linAllCouponsContainer, filterOptionContainer;
    TextView txtFilter, txtNoData;
    ImageView imgFilter, imgRedCrossFilter;
    RelativeLayout relJustForYou;
    RecyclerView allProductListView;
    addToCardInterface addToCardInterface;
    /**
     * specialsArrayList is the list the adapter shows and is changed in place when filters apply;
     * AllspecialsArrayList is a separate list holding the last successful response, which filters
     * read from and the clear action restores.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList, AllspecialsArrayList;
    AllProductListAdapter allDepartmentListAdapter;
    /**
     * Static, so shared by every instance: true means no fetch is running and the next visible tab
     * may start one; it goes false when a fetch starts or when the tab turns visible before its
     * view exists, and back to true when a fetch succeeds or fails.
     */
    public static boolean isViewShownAllCoupon = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_all_coupon, container, false);
        initializeUIControls(rootView);
        return rootView;
    }

    /**
     * Binds views, starts in the unfiltered state with the filter icon shown and the no-data text
     * hidden, and installs the adapter callbacks before any fetch can build the adapter.
     */
    private void initializeUIControls(View view) {
        context = getActivity();
        txtFilter = view.findViewById(R.id.txtFilter);
        txtNoData = view.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        filterOptionContainer = view.findViewById(R.id.filterOptionContainer);
        filterOptionContainer.setOnClickListener(this);

        imgRedCrossFilter = view.findViewById(R.id.imgRedCrossFilter);
        imgRedCrossFilter.setOnClickListener(this);
        imgRedCrossFilter.setVisibility(View.GONE);
        imgFilter = view.findViewById(R.id.imgFilter);
        imgFilter.setVisibility(View.VISIBLE);
        linAllCouponsContainer = view.findViewById(R.id.linAllCouponsContainer);
        relJustForYou = view.findViewById(R.id.relJustForYou);
        allProductListView = view.findViewById(R.id.allProductListView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        allProductListView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        // The adapter calls these with a position in specialsArrayList; the interface is handed to
        // the adapter when onSuccess first creates it.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                // Guest users get the login dialog instead of a server call, both when adding and
                // when removing.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials specialsObj = specialsArrayList.get(position);
                    // Copies the coupon's fields into the request; UPC goes as an empty string and
                    // the member number, first name and token come from stored preferences.
                    RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                    requestAddToCardProduct.setOfferId(specialsObj.getSSNewsId());
                    requestAddToCardProduct.setCategoryId(specialsObj.getNewsCategoryId());
                    requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    requestAddToCardProduct.setNCRPromotionCode(specialsObj.getNCRPromotionCode());
                    requestAddToCardProduct.setIsInNCRImpressions(specialsObj.getIsInNCRImpressions());
                    requestAddToCardProduct.setTitle(specialsObj.getTitle());
                    requestAddToCardProduct.setDetails(specialsObj.getDetails());
                    requestAddToCardProduct.setAmount(specialsObj.getAmount());
                    requestAddToCardProduct.setProductName(specialsObj.getProductName());
                    requestAddToCardProduct.setValidFrom(specialsObj.getValidFromDate());
                    requestAddToCardProduct.setExpiresOn(specialsObj.getExpiresOn());
                    requestAddToCardProduct.setUPC("");
                    requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                    new AddToCardAsync(position, requestAddToCardProduct).execute();
                }
            }

            @Override
            public void removeProduct(int position) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials specialsObj = specialsArrayList.get(position);
                    String productId = "";
                    // Picks the id to remove: the coupon id if non-empty, else the SSNewsId if
                    // non-empty, else an empty string is sent.
                    if (specialsObj.getCouponId() != null && !specialsObj.getCouponId().equalsIgnoreCase("")) {
                        productId = specialsObj.getCouponId();
                    } else if (specialsObj.getSSNewsId() != null && !specialsObj.getSSNewsId().equalsIgnoreCase("")) {
                        productId = specialsObj.getSSNewsId();
                    }
                    new RemoveToCardAsync(position, productId, specialsObj.getTitle()).execute();
                }
            }

            @Override
            public void setOnItemClickListener(int position) {
                Intent intentCouponDetails = new Intent(context, CouponDetailsActivity.class);
                // The chosen coupon, its position and the request code go to the detail screen,
                // which can send back a cart state for the same position to onActivityResult.
                intentCouponDetails.putExtra("Details", specialsArrayList.get(position));
                intentCouponDetails.putExtra("position", position);
                intentCouponDetails.putExtra("requestCode", Utility.KEY_COUPON_DETAILS_CODE);

                startActivityForResult(intentCouponDetails, Utility.KEY_COUPON_DETAILS_CODE);
            }
        });
        // Fetches here when setUserVisibleHint marked the tab visible before this view existed,
        // which leaves the static flag false; while the flag is still true the first fetch is left
        // to setUserVisibleHint.
        if (!isViewShownAllCoupon) {
            isViewShownAllCoupon = false;
            // Clearing this keeps onResume from starting a second fetch for the same visit.
            Utility.isCouponActivityResume = false;
            new GetCategoriesForCouponsAsync().execute();
        }
    }

    private void GuestUserLoginDialog() {
        GuestUserDialog newFragment = GuestUserDialog.newInstance(context);
        newFragment.setCancelable(true);
        newFragment.show(getActivity().getSupportFragmentManager(), "login_required");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterOptionContainer:
                // The filter dialog opens only while the label shows the default filter text, so
                // an active filter must be cleared with the red cross before another can be
                // picked.
                if (txtFilter.getText().toString().equalsIgnoreCase(getString(R.string.key_filter))) {
                    ArrayList<String> customList = new ArrayList();
                    customList.add(getString(R.string.key_expiringSoon));
                    customList.add(getString(R.string.key_highValue));
                    customList.add(getString(R.string.key_freeRewards));
                    displayFilterOptionList(customList, 0);
                }
                break;

            case R.id.imgRedCrossFilter:
                // Restores the default label and icon and refills the shown list from the master
                // copy, for example from 3 filtered coupons back to all 20 received, then scrolls
                // to the top.
                txtFilter.setText(getString(R.string.key_filter));
                imgFilter.setVisibility(View.VISIBLE);
                imgRedCrossFilter.setVisibility(View.GONE);
                specialsArrayList.clear();
                specialsArrayList.addAll(AllspecialsArrayList);
                allDepartmentListAdapter.notifyDataSetChanged();
                allProductListView.smoothScrollToPosition(0);
                break;
        }
    }
    /**
     * Shows the options in a dimmed list dialog; code 0 applies the picked filter to the list, any
     * other code only copies the pick into the label. When no coupons are loaded the pick only
     * shows a no-coupons message.
     */
    public void displayFilterOptionList(final ArrayList<String> storeName, final int code) {
        Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
        // Together with FLAG_DIM_BEHIND below, the screen behind the dialog is darkened by a
        // factor of 0.2.
        WMLP.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(WMLP);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custome_dialog_store_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(R.string.key_selectFilter);
        final ListView listView = dialog.findViewById(R.id.listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, storeName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String filterName = storeName.get(position);

                if (AllspecialsArrayList != null && AllspecialsArrayList.size() > 0) {
                    if (code == 0) {
                        changeListAccordingToFilter(filterName);
                        txtFilter.setText(filterName);
                    } else {
                        txtFilter.setText(filterName);
                    }
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.no_coupons_found));
                }
            }
        });
        // The dialog is only shown while the host activity is not finishing, so no window is
        // attached to an activity that is going away.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }

    /**
     * Rebuilds specialsArrayList in place from AllspecialsArrayList and swaps the filter icon for
     * the red cross; a name matching none of the three filters changes only the icons and leaves
     * the list as it was.
     */
    private void changeListAccordingToFilter(String filterName) {
        imgRedCrossFilter.setVisibility(View.VISIBLE);
        imgFilter.setVisibility(View.GONE);
        ArrayList<GetAllProductListResponse.Specials> newList = new ArrayList<>();
        if (filterName.equalsIgnoreCase(context.getResources().getString(R.string.key_expiringSoon))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // Keeps coupons with at most 3 days left by Utility.remainDays, so 3 stays and 4
                // is dropped; its string must parse as an int or Integer.parseInt throws
                // NumberFormatException.
                int remainDays = Integer.parseInt(Utility.remainDays(AllspecialsArrayList.get(i).getExpiresOn()));
                if (remainDays <= 3) {
                    newList.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(newList);
            allDepartmentListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        } else if (filterName.equalsIgnoreCase(context.getResources().getString(R.string.key_highValue))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // High value means a discount strictly above 2: "2.50" stays while "2" or "2.00"
                // is dropped; a null discount makes parseDouble throw NullPointerException and
                // non-numeric text throws NumberFormatException.
                Double discountAmount = Double.valueOf(Double.parseDouble(AllspecialsArrayList.get(i).getDiscountAmount()));
                if (discountAmount > 2) {
                    newList.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(newList);
            allDepartmentListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        } else if (filterName.equalsIgnoreCase(context.getResources().getString(R.string.key_freeRewards))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // Keeps coupons whose PLU code contains the substring "100" anywhere, such as
                // "21005", and whose percentage flag equals the lowercase string "true" exactly,
                // since equals is case-sensitive.
                if (AllspecialsArrayList.get(i).getPLUCode().contains("100") && AllspecialsArrayList.get(i).getIsDiscountPercentage().equals("true")) {
                    newList.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(newList);
            allDepartmentListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        }
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Positions passed here index specialsArrayList as currently shown, which after a filter is
     * the filtered list.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int position);

        void setOnItemClickListener(int position);
    }

    /**
     * Loads all coupon specials; the first load shows a blocking progress dialog and builds the
     * adapter, while later loads run quietly, refresh the existing adapter and keep any active
     * filter.
     */
    public class GetCategoriesForCouponsAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        /**
         * True when an adapter already existed at start; then no progress dialog appears, and
         * request failures and server error details show no dialog.
         */
        boolean isInBackgroundAPI;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (allDepartmentListAdapter != null) {
                this.isInBackgroundAPI = true;
            } else {
                // The first load covers the screen with a transparent, undimmed, non-cancelable
                // dialog until onSuccess or onFailure dismisses it.
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Reset on failure too, so the next time the tab becomes visible a new fetch can
            // start.
            isViewShownAllCoupon = true;
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        // Dismiss problems, Error subclasses included, are only logged so the rest
                        // of the handler still runs.
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
                // Utility.showError turns the Retrofit error into a message; a null result shows
                // nothing.
                String fault = Utility.showError(error, context);
                if (fault != null) {
                    if (!isInBackgroundAPI) {
                        AlertUtil.showInfoDialog(context, fault);
                    }
                }
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse getAllProductListResponse) {
            isViewShownAllCoupon = true;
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
            // An offline message takes priority and is shown even for quiet background loads; the
            // literal text "null" counts as no message.
            if (getAllProductListResponse.getErrorMessage().getOfflineMessage() != null && !getAllProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !getAllProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getOfflineMessage());
            } else if (getAllProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (getAllProductListResponse.getSpecials() != null && getAllProductListResponse.getSpecials().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    allProductListView.setVisibility(View.VISIBLE);
                    // The master copy is rebuilt from each successful response, so filters always
                    // read the latest data.
                    AllspecialsArrayList = new ArrayList<>();
                    AllspecialsArrayList.addAll(getAllProductListResponse.getSpecials());
                    // When the label holds a filter name, that filter is reapplied to the new data
                    // instead of showing everything.
                    if (!txtFilter.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.key_filter))) {
                        changeListAccordingToFilter(txtFilter.getText().toString());
                    } else if (allDepartmentListAdapter != null) {
                        specialsArrayList.clear();
                        specialsArrayList.addAll(AllspecialsArrayList);
                        allDepartmentListAdapter.notifyDataSetChanged();
                    } else {
                        // On the first load the shown list is the list returned by getSpecials and
                        // the adapter is built with that reference; later loads change it in place
                        // and notify the adapter instead of assigning a new list.
                        specialsArrayList = getAllProductListResponse.getSpecials();
                        allDepartmentListAdapter = new AllProductListAdapter(context, specialsArrayList, addToCardInterface);
                        allProductListView.setAdapter(allDepartmentListAdapter);
                    }
                } else {
                    // A missing or empty response hides the list and shows the no-data text,
                    // leaving both stored lists as they were.
                    txtNoData.setVisibility(View.VISIBLE);
                    allProductListView.setVisibility(View.GONE);
                }
            } else {
                if (!isInBackgroundAPI) {
                    try {
                        if (getAllProductListResponse.getErrorMessage().getErrorDetails() != null && !getAllProductListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                            AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getErrorDetails());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Both string arguments go as "0", along with the stored user token and a new
            // CommonPostRequest.
            return PetesFreshApiService.getInstance().getAllProductListResponse("0",
                    PrefUtils.getPrefUserToken(context), "0", commonPostRequest);
        }
    }

    /**
     * Sends one coupon to the user's card behind a non-cancelable progress dialog and, on success,
     * marks the item at position as in the cart.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        RequestAddToCardProduct requestAddToCardProduct;
        int position;

        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct) {
            this.position = position;
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... voids) {
            PetesFreshApiService petesFreshApiService = PetesFreshApiService.getInstance();
            return petesFreshApiService.addToCardProduct(requestAddToCardProduct);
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
            String fault = Utility.showError(error, context);
            if (fault != null) {
                AlertUtil.showInfoDialog(context, fault);
            }

        }

        @Override
        public void onSuccess(SaveAddToProductResponse saveAddToProductResponse) {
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
            // On code "1" the cart flag is stored as the string "true", only that row is redrawn,
            // and Utility.setIsItemChanged is called.
            if (saveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                specialsArrayList.get(position).setIsInCart("true");
                allDepartmentListAdapter.notifyItemChanged(position);
                Utility.setIsItemChanged();
            } else {
                try {
                    // Any other code shows the server's error details when non-empty; exceptions
                    // while reading them are only logged.
                    if (saveAddToProductResponse.getErrorMessage().getErrorDetails() != null && !saveAddToProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, saveAddToProductResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes one coupon from the card by productId, which is empty when the coupon had neither
     * id, and on success sets the cart flag at position to "false".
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            PetesFreshApiService petesFreshApiService = PetesFreshApiService.getInstance();
            // The id and the stored user token go as separate arguments together with a new
            // CommonPostRequest.
            return petesFreshApiService.removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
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
            String fault = Utility.showError(error, context);
            if (fault != null) {
                AlertUtil.showInfoDialog(context, fault);
            }
        }

        @Override
        public void onSuccess(CommonResponse commonResponse) {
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
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Mirrors AddToCardAsync: the flag becomes the string "false" and only the changed
                // row is redrawn.
                specialsArrayList.get(position).setIsInCart("false");
                allDepartmentListAdapter.notifyItemChanged(position);
                Utility.setIsItemChanged();
            } else {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only returns from the coupon detail screen whose result code equals the request
        // code; any other result is ignored.
        if (requestCode == Utility.KEY_COUPON_DETAILS_CODE && resultCode == Utility.KEY_COUPON_DETAILS_CODE) {
            // On return onActivityResult runs before onResume, so clearing both flags here keeps
            // onResume from refetching the whole list; the single row is updated from the returned
            // data instead.
            Utility.isItemChanged = false;
            Utility.isCouponActivityResume = false;
            if (data != null) {
                try {
                    // Both extras must be present, the position must not be -1 and the cart value
                    // must be non-empty; the value is stored as given, and an out-of-range
                    // position throws and is only logged by the catch below.
                    if (data.getStringExtra("isAddRemoveToCard") != null && data.getIntExtra("position", -1) != -1) {
                        String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
                        int position = data.getIntExtra("position", -1);
                        if (!TextUtils.isEmpty(isAddRemoveToCard) && position != -1) {
                            specialsArrayList.get(position).setIsInCart(isAddRemoveToCard);
                            allDepartmentListAdapter.notifyItemChanged(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When reported visible with a view and no fetch running, starts a fetch; otherwise it clears
     * the flag, so initializeUIControls fetches once the view is created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null && (isViewShownAllCoupon)) {
                isViewShownAllCoupon = false;
                Utility.isCouponActivityResume = false;
                new GetCategoriesForCouponsAsync().execute();
            } else {
                isViewShownAllCoupon = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on resume only when both Utility flags are set, clearing them first so the
        // next resume does not repeat the fetch.
        if (Utility.isCouponActivityResume) {
            if (Utility.isItemChanged) {
                Utility.isItemChanged = false;
                Utility.isCouponActivityResume = false;
                new GetCategoriesForCouponsAsync().execute();
            }
        }
    }
}
