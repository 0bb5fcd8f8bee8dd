/*
 * Shows the products of one category, received as the serializable "data" extra, in a paged list,
 * and leads from there to search, product details and subcategory screens. On creation it starts
 * two background requests together: one loads the category's subcategories into dataArrayList, and
 * one loads page 1 of its products and creates the adapter. Scrolling to the end appends a null
 * loading row, raises orderPageNo and fetches the next page. The loading flag blocks further page
 * requests until that page succeeds or fails. Adapter callbacks start cart and wishlist tasks that
 * update the tapped product in productArrayList and redraw its row, while onActivityResult handles
 * results from the detail screen, voice input and the barcode scanner. Typed, spoken and scanned
 * searches all open ProductListByCategoryActivity in search mode.
 */
package com.rsa.rsagroceryshop;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rsa.rsagroceryshop.adapter.CategoryProductListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAddToCart;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestGetProductList;
import com.rsa.rsagroceryshop.models.RequestGetSubCategoryList;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseGetAllCategories;
import com.rsa.rsagroceryshop.models.ResponseGetProductList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Relies on views inherited from BaseActivity (frameLayout, txtToolbarTitle, edtFind, imgBarcode,
 * imgMic, txtTotalResult, txtTotalItems), which initializeUI and the task callbacks use directly.
 */
public class SubCategoryListActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    RecyclerView productList;
    ResponseGetAllCategories.Data categoryData;
    /**
     * Subcategories of categoryData. It stays null until GetSubCategoryListAsync succeeds with a
     * non-empty list, and it is forwarded whole to the subcategory product screen.
     */
    ArrayList<ResponseGetAllCategories.Data> dataArrayList;
    WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * Products loaded so far across all pages, in page order. It is created when the first page
     * succeeds, and while a next page loads it ends with a null placeholder. Positions passed to
     * the adapter callbacks are indexes into this list.
     */
    ArrayList<ResponseGetProductList.Data> productArrayList;
    CategoryProductListAdapter productListByCategoryAdapter;
    /**
     * Request codes for speech recognition and the camera permission; the detail screen uses the
     * literal 2, and the scanner uses its library's own code.
     */
    private static final int VOICE_SEARCH_REQUEST_CODE = 1234;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;
    /**
     * Handed to the adapter only when the adapter is created, so it must already be set when the
     * first product page arrives.
     */
    onItemClickListener onItemClickListener;
    SubcategoryListInterface subcategoryListInterface;
    /**
     * Page that the next GetProductListAsync will ask for. Its constructor copies this value, so
     * any change must happen before construction. Page 1 resets the list and shows the blocking
     * dialog.
     */
    int orderPageNo = 1;
    private static final int PAGE_SIZE = 20; // Number of items per page
    /**
     * True from the moment a next page is requested until that page completes. The scroll listener
     * checks it, and both task callbacks use it to know whether the last list entry is the null
     * loading row.
     */
    private boolean loading;
    /**
     * Set only when the first page answers without success; after that the scroll listener
     * requests nothing more.
     */
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the inherited frameLayout container instead of replacing the whole content
        // view, so the base screen's toolbar and search views stay in place.
        getLayoutInflater().inflate(R.layout.activity_sub_category, frameLayout);

        initializeUI();
    }

    /**
     * Both listeners are set before any task starts, because the product task passes them to the
     * adapter when its first page arrives.
     */
    private void initializeUI() {
        this.context = this;
        // The caller must pass the category as the "data" extra; without it categoryData is null
        // and the next line throws.
        categoryData = (ResponseGetAllCategories.Data) getIntent().getSerializableExtra("data");
        txtToolbarTitle.setText(categoryData.getName());
        // The adapter calls this with an index into dataArrayList when a subcategory is picked.
        // The full list is forwarded as well, so the next screen has every subcategory besides the
        // chosen one.
        setSubcategoryListInterface(new SubcategoryListInterface() {
            @Override
            public void displayProductListByCategory(int index) {
                Intent i = new Intent(context, ProductListByCategoryActivity.class);
                i.putExtra("mainCategoryId", categoryData.getId());
                i.putExtra("mainCategoryName", categoryData.getName());
                i.putExtra("data", dataArrayList.get(index));
                i.putExtra("subCategory", dataArrayList);
                i.putExtra("subCategoryIdFromSearch", dataArrayList.get(index).getId());
                startActivity(i);
            }
        });

        edtFind.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. The text is trimmed, so "
                // apple " searches for "apple", and an empty field still opens the search screen.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchToProduct(edtFind.getText().toString().trim());
                    return true; // Consume the event
                }
                return false; // Do not consume the event
            }
        });
        imgBarcode.setOnClickListener(this);
        imgMic.setOnClickListener(this);
        // Each callback below receives a position into productArrayList and turns it into a
        // product id before its task starts.
        setOnItemClickListener(new onItemClickListener() {
            @Override
            public void onItemClickDetailList(int position) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", productArrayList.get(position).getProduct_id());
                intent.putExtra("position", position);
                // onActivityResult matches request code 2 and copies back the wishlist, cart and
                // quantity changes made on the detail screen.
                startActivityForResult(intent, 2);
            }

            @Override
            public void AddToCart(int position, int qty) {
                new AddToCartAsync(position, productArrayList.get(position).getProduct_id(), qty).execute();
            }

            @Override
            public void RemoveToCart(int position, int qty) {
                // The quantity argument is ignored: removal sends only the product id and takes
                // the whole product out of the cart.
                new RemoveCartAsync(position, productArrayList.get(position).getProduct_id()).execute();
            }

            @Override
            public void AddWishList(int position) {
                new AddWishListAsync(position, productArrayList.get(position).getProduct_id()).execute();
            }
        });

        productList = (RecyclerView) findViewById(R.id.productList);
        productList.setHasFixedSize(true);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        productList.setLayoutManager(linearLayoutManager);

        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with PAGE_SIZE 20: with 20 items loaded, 6 visible starting at position
                // 14 gives 6 + 14 = 20 >= 20, so the next page is requested. A first page of 12
                // items never triggers this, because 12 < 20.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // loading prevents a second request while one is in flight, and isLastPage stops
                // requests after the first page failed.
                if (!loading && !isLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= PAGE_SIZE) {
                        // The null entry marks the loading row; onSuccess or onFailure of the page
                        // task removes it again.
                        productArrayList.add(null);
                        // The insert notification is posted instead of called directly, because
                        // RecyclerView rejects adapter changes made while it is still running a
                        // scroll callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                productListByCategoryAdapter.notifyItemInserted(productArrayList.size() - 1);
                            }
                        });
                        // Raised before the task is constructed, because the constructor copies
                        // orderPageNo into the request.
                        orderPageNo++;
                        new GetProductListAsync().execute();
                        // Until onSuccess or onFailure clears this flag, no further page is
                        // requested, however far the user scrolls.
                        loading = true;
                    }
                }
            }

        });

        // The two requests run independently; neither waits for the other, so their callbacks can
        // arrive in either order.
        new GetSubCategoryListAsync().execute();

        // orderPageNo is still 1 here, so this request shows the blocking dialog and starts a
        // fresh list.
        new GetProductListAsync().execute();

    }

    /**
     * Opens the product list screen in search mode within this category. The category id is also
     * sent as subCategoryIdFromSearch, since no subcategory has been chosen.
     */
    private void searchToProduct(String searchToProduct) {
        Intent i = new Intent(context, ProductListByCategoryActivity.class);
        i.putExtra("ForSearch", true);
        i.putExtra("mainCategoryId", categoryData.getId());
        i.putExtra("mainCategoryName", categoryData.getName());
        i.putExtra("SearchText", searchToProduct);
        i.putExtra("subCategoryIdFromSearch", categoryData.getId());
        startActivity(i);
    }


    /**
     * Starts the system speech recognizer with the free-form model; its result comes back to
     * onActivityResult under VOICE_SEARCH_REQUEST_CODE.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");
        startActivityForResult(intent, VOICE_SEARCH_REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtFilter:
                Toast.makeText(context, "Coming soon..", Toast.LENGTH_SHORT).show();
                break;
            case R.id.imgMic:
                startVoiceRecognitionActivity();
                break;
            case R.id.imgBarcode:
                // Without the camera permission the scanner is not started.
                // onRequestPermissionsResult clicks the barcode icon again once the permission is
                // granted, which brings execution back here.
                if (checkPermission()) {
                    // Initialize barcode scanner
                    IntentIntegrator intentIntegrator = new IntentIntegrator(this);
                    // Uses CustomScannerActivity as the capture screen with orientation unlocked;
                    // the result comes back through onActivityResult.
                    intentIntegrator.setOrientationLocked(false);
                    intentIntegrator.setCaptureActivity(CustomScannerActivity.class);
                    intentIntegrator.initiateScan();
                } else {
                    // Request permission
                    requestPermission();
                }
                break;
        }
    }

    /**
     * Returns true only when the camera permission is already granted.
     */
    private boolean checkPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, since only the camera permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, start the barcode scan again
                imgBarcode.performClick();
            } else {
                // Permission denied
                Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The three checks below are separate if-blocks, so every result passes through all of
        // them. parseActivityResult returns null for request codes that are not the scanner's,
        // which lets voice and detail results through.
        super.onActivityResult(requestCode, resultCode, data);
        // Parse the scan result and search for the scanned code
        IntentResult scanner = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanner != null) {
            if (scanner.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scanner.getContents(), Toast.LENGTH_LONG).show();
                String value = scanner.getContents();

                // An empty scan still shows the toast but starts no search.
                if (!TextUtils.isEmpty(value)) {
                    searchToProduct(value);
                }
            }
        }

        // Check if this is the result from the voice search
        if (requestCode == VOICE_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            // Get the list of strings recognized
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Take the first result from the list and pass it to the search function
            if (!matches.isEmpty()) {
                String spokenText = matches.get(0);
                searchToProduct(spokenText);
            }
        }

        if (requestCode == 2) {
            // The detail screen is started with request code 2 and a "position" extra, and hands
            // it back as "Position". The default of -1 means nothing is updated.
            int Position = data.getIntExtra("Position", -1);
            boolean isWishList = data.getBooleanExtra("isWishList", false);
            boolean IsAddToCart = data.getBooleanExtra("IsAddToCart", false);
            // The quantity is stored exactly as returned and is null when the detail screen sends
            // none.
            String Qty = data.getStringExtra("qty");
            // When a position comes back, both flags are written even when false. A product
            // removed from the cart or wishlist on the detail screen is therefore reset to "0"
            // here.
            if (Position != -1) {
                if (isWishList) {
                    productArrayList.get(Position).setIn_wishlist("1");
                } else {
                    productArrayList.get(Position).setIn_wishlist("0");
                }
                if (IsAddToCart) {
                    productArrayList.get(Position).setIn_cart("1");
                } else {
                    productArrayList.get(Position).setIn_cart("0");
                }
                productArrayList.get(Position).setQuantity(Qty);
                // Uses row position + 1, the same offset between a productArrayList index and its
                // adapter row that every update in this class applies.
                productListByCategoryAdapter.notifyItemChanged(Position + 1);
            }
        }
    }

    /**
     * Only the value set before the first product page arrives reaches the adapter, because the
     * adapter receives it once, at construction.
     */
    public void setSubcategoryListInterface(SubcategoryListInterface subcategoryListInterface) {
        this.subcategoryListInterface = subcategoryListInterface;
    }

    /**
     * Lets the adapter ask the activity to open a subcategory, identified by its index in
     * dataArrayList.
     */
    public interface SubcategoryListInterface {
        public void displayProductListByCategory(int index);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Row callbacks from the adapter. Every position is an index into productArrayList, not an
     * adapter row.
     */
    public interface onItemClickListener {
        public void onItemClickDetailList(int position);

        public void AddToCart(int position, int qty);

        public void RemoveToCart(int position, int qty);

        public void AddWishList(int position);
    }


    /**
     * Fetches the subcategories of categoryData behind a blocking dialog and stores them in
     * dataArrayList. On failure or an empty list, dataArrayList keeps its previous value.
     */
    public class GetSubCategoryListAsync extends BaseRestAsyncTask<Void, ResponseGetAllCategories> {
        RequestGetSubCategoryList requestGetSubCategoryList;
        Dialog progressbarfull;

        public GetSubCategoryListAsync() {
            requestGetSubCategoryList = new RequestGetSubCategoryList();
            // User, store and client ids are read when the task is built, so the request reflects
            // the user logged in at that moment.
            requestGetSubCategoryList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetSubCategoryList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetSubCategoryList.setRsa_client_id(getString(R.string.client_id));
            requestGetSubCategoryList.setCategory_ids(categoryData.getId());
            requestGetSubCategoryList.setDevice_type(Utility.device_type);
            requestGetSubCategoryList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is untitled, undimmed and not cancelable, so the user cannot close it and
            // must wait for onSuccess or onFailure to dismiss it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetAllCategories> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogGetAllSubCategory(requestGetSubCategoryList);
        }

        @Override
        public void onSuccess(ResponseGetAllCategories response) {


            if (progressbarfull != null) {
                // Exceptions and Errors from dismiss are caught so the response is still applied.
                // Nulling the field makes any later dismissal skip.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // The status is compared ignoring case. Any other status shows the server message when
            // there is one.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null && response.getData().size() > 0) {
                    dataArrayList = response.getData();
                }
            } else {
                if (!TextUtils.isEmpty(response.getMessage()))
                    AlertUtil.showInfoDialog(context, response.getMessage());
            }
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

            // Utility.showError turns the Retrofit error into a message; a null result means no
            // alert is shown.
            String errorMarshalled = Utility.showError(error, context);
            if (errorMarshalled != null) {
                AlertUtil.showInfoDialog(context, errorMarshalled);
            }

        }

    }

    /**
     * Loads one page of the category's products, with the page number fixed at construction, and
     * merges it into productArrayList. Page 1 runs behind the blocking dialog and replaces the
     * list; later pages run quietly behind the loading row.
     */
    public class GetProductListAsync extends BaseRestAsyncTask<Void, ResponseGetProductList> {
        RequestGetProductList requestGetProductList;
        Dialog progressbarfull;
        boolean isInBackgroundAPI;

        public GetProductListAsync() {
            requestGetProductList = new RequestGetProductList();
            requestGetProductList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetProductList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetProductList.setRsa_client_id(getString(R.string.client_id));
            requestGetProductList.setCategory_ids(categoryData.getId());
            requestGetProductList.setSubcate_ids("");
            requestGetProductList.setPage_no(orderPageNo);
            requestGetProductList.setDevice_type(Utility.device_type);
            requestGetProductList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // isInBackgroundAPI marks a follow-up page, for which no dialog is created. The
            // callbacks use it to choose between closing the dialog and cleaning up the loading
            // row.
            if (orderPageNo != 1) {
                isInBackgroundAPI = true;
            } else {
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
        protected Result<ResponseGetProductList> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogGetProducts(requestGetProductList);
        }

        @Override
        public void onSuccess(ResponseGetProductList response) {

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

            // Remove the loader item from the list and notify the adapter.
            if (loading && orderPageNo > 1) {
                // Example: 20 products plus the null row give a size of 21. Removing index 20
                // leaves a size of 20, which is the index reported as removed.
                productArrayList.remove(productArrayList.size() - 1);
                productListByCategoryAdapter.notifyItemRemoved(productArrayList.size());
            }

            // The first page starts a fresh list, dropping anything loaded earlier, and shows the
            // server's total count, for example "57 Results".
            if (orderPageNo == 1) {
                productArrayList = new ArrayList<>();
                txtTotalResult.setVisibility(View.VISIBLE);
                txtTotalResult.setText(response.getTotal_records() + " Results");
            }

            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null && response.getData().size() > 0) {
                    productArrayList.addAll(response.getData());
                    // loading is cleared only when the page brought items. A successful but empty
                    // later page leaves it true, so the scroll listener requests nothing more.
                    loading = false;
                }
                if (productArrayList.size() > 0) {
                    productList.setVisibility(View.VISIBLE);
                    // The adapter is built once, with the current listeners and dataArrayList;
                    // later pages pass it the grown list through refreshData.
                    if (productListByCategoryAdapter != null) {
                        productListByCategoryAdapter.refreshData(productArrayList);
                    } else {
                        productListByCategoryAdapter = new CategoryProductListAdapter(context, productArrayList, onItemClickListener, dataArrayList, subcategoryListInterface);
                        productList.setAdapter(productListByCategoryAdapter);
                    }
                } else {
                    productList.setVisibility(View.GONE);
                }
            } else {
                // A non-success answer is handled only on page 1. There it marks the last page, so
                // scrolling never fetches more, and it shows the message unless it equals the one
                // text excluded below.
                if (orderPageNo == 1) {
                    if (response.getData() != null && response.getData().size() == 0) {
                        productList.setVisibility(View.GONE);
                    }
                    isLastPage = true;
                    try {
                        if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                            AlertUtil.showInfoDialog(context, response.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            // A failed background page shows no dialog or alert. Its loading row is removed and
            // loading cleared, so scrolling requests the page again.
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

                String errorMarshalled = Utility.showError(error, context);
                if (errorMarshalled != null) {
                    AlertUtil.showInfoDialog(context, errorMarshalled);
                }
            } else if (loading && orderPageNo > 1) {
                productArrayList.remove(productArrayList.size() - 1);
                productListByCategoryAdapter.notifyItemRemoved(productArrayList.size());
                // Undoes the increment made by the scroll listener, so the retry asks for the same
                // page number.
                orderPageNo--;
                loading = false;
            }
        }

    }

    /**
     * Removes one product from the cart by id, using the wishlist request model as its body. On
     * success it lowers the shared cart count by one and marks the product as out of the cart.
     */
    public class RemoveCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestAddToWishList requestAddToWishList;
        Dialog progressbarfull;
        int position;

        public RemoveCartAsync(int position, String product_id) {
            this.position = position;
            requestAddToWishList = new RequestAddToWishList();
            requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToWishList.setProduct_id(product_id);
            requestAddToWishList.setDevice_type(Utility.device_type);
            requestAddToWishList.setVersion(Utility.getAppVersion());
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
        protected Result<ResponseAddToWishList> doInBackground(Void... params) {
            // Despite the shared request type, this calls the cart removal endpoint.
            return PetesFreshApiService.getInstance().aogRemoveFromCart(requestAddToWishList);
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {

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

            if (response.getStatus().equalsIgnoreCase("success")) {
                // Utility.TOTAL_CART_ITEMS is a static count shared across the app. It drops by
                // one regardless of the quantity that was in the cart, so 4 becomes 3.
                Utility.TOTAL_CART_ITEMS = Utility.TOTAL_CART_ITEMS - 1;
                Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                productArrayList.get(position).setIn_cart("0");
                // Row position + 1 follows the same adapter offset used for every row update.
                productListByCategoryAdapter.notifyItemChanged(position + 1);
            } else {
                if (!TextUtils.isEmpty(response.getMessage()))
                    AlertUtil.showInfoDialog(context, response.getMessage());
            }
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

            String errorMarshalled = Utility.showError(error, context);
            if (errorMarshalled != null) {
                AlertUtil.showInfoDialog(context, errorMarshalled);
            }
        }

    }

    /**
     * Toggles the product's wishlist state. The current in_wishlist value decides between add and
     * remove in doInBackground, and onSuccess flips that same value.
     */
    public class AddWishListAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestAddToWishList requestAddToWishList;
        Dialog progressbarfull;
        int position;

        public AddWishListAsync(int position, String product_id) {
            this.position = position;
            requestAddToWishList = new RequestAddToWishList();
            requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToWishList.setProduct_id(product_id);
            requestAddToWishList.setDevice_type(Utility.device_type);
            requestAddToWishList.setVersion(Utility.getAppVersion());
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
        protected Result<ResponseAddToWishList> doInBackground(Void... params) {
            // Any value other than "0" counts as already on the wishlist and sends a removal.
            if (productArrayList.get(position).getIn_wishlist().equals("0")) {
                return PetesFreshApiService.getInstance().aogAddToWishlist(requestAddToWishList);
            } else {
                return PetesFreshApiService.getInstance().aogRemoveFromWishlist(requestAddToWishList);
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {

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

            if (response.getStatus().equalsIgnoreCase("success")) {
                // Applies the same test as doInBackground: "0" becomes "1", and anything else
                // becomes "0".
                if (productArrayList.get(position).getIn_wishlist().equals("0")) {
                    productArrayList.get(position).setIn_wishlist("1");
                    productListByCategoryAdapter.notifyItemChanged(position + 1);
                } else {
                    productArrayList.get(position).setIn_wishlist("0");
                    productListByCategoryAdapter.notifyItemChanged(position + 1);
                }

            } else {
                if (!TextUtils.isEmpty(response.getMessage()))
                    AlertUtil.showInfoDialog(context, response.getMessage());
            }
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

            String errorMarshalled = Utility.showError(error, context);
            if (errorMarshalled != null) {
                AlertUtil.showInfoDialog(context, errorMarshalled);
            }
        }

    }

    /**
     * Sets the product's cart quantity to currentQty on the server; it serves both first adds and
     * quantity changes made from the list.
     */
    public class AddToCartAsync extends BaseRestAsyncTask<Void, ResponseAddToProductInCart> {
        Dialog progressbarfull;
        RequestAddToCart requestAddToCart;
        int position;
        int currentQty;

        public AddToCartAsync(int position, String product_id, int currentQty) {
            this.position = position;
            this.currentQty = currentQty;
            requestAddToCart = new RequestAddToCart();
            requestAddToCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToCart.setRsa_client_id(getString(R.string.client_id));
            requestAddToCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToCart.setProduct_id(product_id);
            // The quantity is sent as text, so 3 becomes "3".
            requestAddToCart.setQty(String.valueOf(currentQty));
            requestAddToCart.setDevice_type(Utility.device_type);
            requestAddToCart.setVersion(Utility.getAppVersion());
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
        protected Result<ResponseAddToProductInCart> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().aogAddToCart(requestAddToCart);
        }

        @Override
        public void onSuccess(ResponseAddToProductInCart response) {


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

            if (response.getStatus().equalsIgnoreCase("success")) {
                if (productArrayList.get(position).getIn_cart().equals("0")) {
                    // The count grows only when the product was not yet in the cart, so a quantity
                    // change is not counted twice. With in_cart "0" a count of 3 becomes 4; with
                    // in_cart "1" it stays 3.
                    Utility.TOTAL_CART_ITEMS = Utility.TOTAL_CART_ITEMS + 1;
                    Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                }

                productArrayList.get(position).setIn_cart("1");
                // The same quantity is stored locally, so the row shows the value just sent.
                productArrayList.get(position).setQuantity(String.valueOf(currentQty));
                productListByCategoryAdapter.notifyItemChanged(position + 1);
                // The cart id returned by the server is saved in preferences after every
                // successful add.
                PrefUtils.setPrefUserCartId(context, response.getCart_id());

            } else {
                if (!TextUtils.isEmpty(response.getMessage()))
                    AlertUtil.showInfoDialog(context, response.getMessage());
            }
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

            String errorMarshalled = Utility.showError(error, context);
            if (errorMarshalled != null) {
                AlertUtil.showInfoDialog(context, errorMarshalled);
            }
        }

    }
}
