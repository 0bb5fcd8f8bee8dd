/*
 * Shows the store's top-level shopping categories and offers text, barcode and voice search over
 * products. On creation it wires a category-click callback, keyboard-driven search-history
 * switching and search actions, then starts GetAllCategoryListAsync. When that request succeeds,
 * it fills dataArrayList and the category adapter and sets the meal-kit banner state. Every search
 * path ends in searchToProduct or a direct ProductListByCategoryActivity launch, and the banner
 * and category clicks read dataArrayList by index. The category callback must be set before the
 * request finishes, because the adapter is built with that field's value at that point.
 */
package com.rsa.rsagroceryshop;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rsa.rsagroceryshop.Interface.SearchHistoryInterface;
import com.rsa.rsagroceryshop.adapter.SearchHistoryListAdapter;
import com.rsa.rsagroceryshop.adapter.ShopAllCategoryListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.database.DatabaseHelper;
import com.rsa.rsagroceryshop.models.RequestGetAllCategories;
import com.rsa.rsagroceryshop.models.ResponseAOGGetAllCategories;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Hosts its layout inside BaseActivity's frameLayout and uses the inherited toolbar title,
 * edtFind, imgBarcode and imgMic views.
 */
public class ShopByCategoryListActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    RecyclerView allCategoriesList;
    SubcategoryListInterface subcategoryListInterface;
    LinearLayout linSearchHistoryContainer, linDepartmentContainer;
    RecyclerView searchHistoryList;
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    SearchHistoryInterface searchHistoryInterface;
    DatabaseHelper databaseHelper;
    TextView txtClear;
    ImageView imgBanner;
    /**
     * Category rows shown in allCategoriesList, with an optional weekly-ad entry at index 0. It
     * stays null until a successful response with data arrives, so the click handlers that index
     * into it assume a load has finished.
     */
    ArrayList<ResponseAOGGetAllCategories.Data> dataArrayList;
    /**
     * True only after the last successful load found a meal-kit entry; the banner click is ignored
     * otherwise.
     */
    boolean isFromMealKitBanner;
    /**
     * Index of that meal-kit entry in dataArrayList, valid only while isFromMealKitBanner is true.
     */
    int mealKitIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // The content goes into the base class container rather than through setContentView, so
        // the inherited toolbar and search views stay in place.
        getLayoutInflater().inflate(R.layout.activity_shop_by_category, frameLayout);
        initializeUI();
    }

    private void initializeUI() {
        context = this;
        databaseHelper = new DatabaseHelper( context );
        txtToolbarTitle.setText( "Shop All Categories" );

        // Picks the destination from the tapped row: is_mealkit values "1" and "2" open the meal
        // subcategory screen, the synthetic weekly-ad row opens the product list in weekly-ad
        // mode, and any other row opens the product list for that category id.
        setSubcategoryListInterface(new SubcategoryListInterface() {
            @Override
            public void displaySubcategoryByMainCat(int position) {
                if (dataArrayList.get(position).getIs_mealkit().equals("1")) {
                    Intent intent = new Intent(context, MealSubcategoryActivity.class);
                    intent.putExtra("mainCategoryId", dataArrayList.get(position).getId());
                    intent.putExtra("mainCategoryName", dataArrayList.get(position).getName());
                    intent.putExtra("is_mealkit", dataArrayList.get(position).getIs_mealkit());
                    startActivity(intent);
                } else if (dataArrayList.get(position).getIs_mealkit().equals("2")) {
                    Intent intent = new Intent(context, MealSubcategoryActivity.class);
                    intent.putExtra("mainCategoryId", dataArrayList.get(position).getId());
                    intent.putExtra("mainCategoryName", dataArrayList.get(position).getName());
                    intent.putExtra("is_mealkit", dataArrayList.get(position).getIs_mealkit());
                    startActivity(intent);
                } else if(dataArrayList.get(position).getName().equals("From Our Weekly Ad")){
                    Intent intent = new Intent(context, ProductListByCategoryActivity.class);
                    intent.putExtra("ForWeeklyAd", true);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, ProductListByCategoryActivity.class);
                    intent.putExtra( "mainCategoryId", dataArrayList.get(position).getId() );
                    intent.putExtra( "mainCategoryName", dataArrayList.get(position).getName() );
                    startActivity(intent);
                }
            }
        } );

        allCategoriesList = (RecyclerView) findViewById( R.id.allCategoriesList );
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        allCategoriesList.setLayoutManager( new WrapContentLinearLayoutManager(context) );

        searchHistoryList = (RecyclerView) findViewById( R.id.searchHistoryList );
        searchHistoryList.setLayoutManager( new WrapContentLinearLayoutManager(context) );

        linDepartmentContainer = (LinearLayout) findViewById( R.id.linDepartmentContainer );
        linSearchHistoryContainer = (LinearLayout) findViewById( R.id.linSearchHistoryContainer );
        // The history panel starts hidden and is shown only when the keyboard opens and stored
        // history exists.
        linSearchHistoryContainer.setVisibility( View.GONE );

        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        imgBanner.setOnClickListener(this);

        // Initial banner image, which a later successful load may replace with the meal-kit
        // entry's own image.
        if (Utility.IS_MEAL_KIT_ENABLE == 1) {
            imgBanner.setImageResource(R.mipmap.banner_mealkit);
        } else {
            imgBanner.setImageResource(R.mipmap.temp);
        }

        txtClear = (TextView) findViewById( R.id.txtClear );
        txtClear.setOnClickListener( this );

        // On keyboard open with saved searches, the department list is swapped for the history
        // list, which is rebuilt from the database each time. On keyboard close, the department
        // list always comes back.
        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    // With zero history entries, the panel stays hidden even while typing.
                    if(databaseHelper.getSearchHistoryCount() > 0) {
                        linSearchHistoryContainer.setVisibility( View.VISIBLE );
                        linDepartmentContainer.setVisibility( View.GONE );
                        // Reads searchHistoryInterface when the keyboard opens, so the assignment
                        // made a few lines later is already in place by the time this runs.
                        SearchHistoryListAdapter adapter = new SearchHistoryListAdapter( context, databaseHelper.getAllSearchHistory(), searchHistoryInterface );
                        searchHistoryList.setAdapter( adapter );
                    }
                } else {
                    linSearchHistoryContainer.setVisibility( View.GONE );
                    linDepartmentContainer.setVisibility( View.VISIBLE );
                }
            }
        });
        // Passes the field set just above; swapping these two calls would register a null
        // listener.
        setKeyboardListener(onKeyboardVisibilityListener);

        // History row callbacks: onSearchText runs the stored search straight away, and
        // onBackFindText copies the text back into the search box for editing.
        setSearchHistoryInterface(new SearchHistoryInterface() {
            @Override
            public void onSearchText(String mainSearch, String mainCategoryId, String mainCategoryName, String subCategoryIdId,String subCategoryName) {
                edtFind.setText("");
                Intent intent = new Intent(context, ProductListByCategoryActivity.class);
                intent.putExtra("ForSearch", true);
                intent.putExtra("SearchText", mainSearch);
                // Category extras are added only when the stored entry carried a category; an
                // empty id means an unscoped search.
                if(!TextUtils.isEmpty(mainCategoryId))
                {
                    intent.putExtra("mainCategoryId", mainCategoryId);
                    intent.putExtra("mainCategoryName", mainCategoryName);
                }
                if(!TextUtils.isEmpty(subCategoryIdId))
                {
                    intent.putExtra("subCategoryIdFromSearch", subCategoryIdId);
                }

                startActivity(intent);
            }

            @Override
            public void onBackFindText(String searchText) {
                // The caret is moved to the end so the user can keep typing after the copied text.
                edtFind.setText(searchText.trim());
                edtFind.setSelection(edtFind.length());
            }

        });

        edtFind.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchToProduct(edtFind.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        imgBarcode.setOnClickListener(this);
        imgMic.setOnClickListener(this);

        // The thread-pool executor lets this request run in parallel with other AsyncTasks instead
        // of queueing on the default serial executor.
        new GetAllCategoryListAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Shared endpoint for typed, scanned and voice searches. It clears the box, stores the keyword
     * once (a duplicate is not inserted again) and opens the product list in search mode.
     */
    private void searchToProduct(String searchText) {

        edtFind.setText("");
        if(!databaseHelper.doesHistoryKeywordExitsInTableFROmHome(searchText))
        {
            databaseHelper.insertSearchHistoryFromHome(searchText);
        }

        Intent intent = new Intent(context, ProductListByCategoryActivity.class);
        intent.putExtra("ForSearch", true);
        intent.putExtra("SearchText", searchText);
        startActivity(intent);

    }

    //Voice search start
    private static final int VOICE_SEARCH_REQUEST_CODE = 1234;

    /**
     * Opens the platform speech recognizer in free-form mode; the spoken text comes back through
     * onActivityResult under VOICE_SEARCH_REQUEST_CODE.
     */
    private void startVoiceRecognitionActivity() {
        Intent recognizerIntent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");

        // Kick off the activity
        startActivityForResult(recognizerIntent, VOICE_SEARCH_REQUEST_CODE);
    }

    //End
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.imgBanner:
                // Opens the meal-kit category found by the last load, using the index stored in
                // onSuccess.
                if (isFromMealKitBanner) {
                    Intent intent = new Intent(context, MealSubcategoryActivity.class);
                    intent.putExtra("mainCategoryId", dataArrayList.get(mealKitIndex).getId());
                    intent.putExtra("mainCategoryName", dataArrayList.get(mealKitIndex).getName());
                    intent.putExtra("is_mealkit", dataArrayList.get(mealKitIndex).getIs_mealkit());
                    startActivity(intent);
                }
                break;

            case R.id.imgBarcode:

                // Without camera permission it only asks for it; the scan is started later from
                // onRequestPermissionsResult.
                if (checkPermission()) {

                    IntentIntegrator integrator = new IntentIntegrator(this);
                    integrator.setOrientationLocked(false);
                    integrator.setCaptureActivity(CustomScannerActivity.class);
                    integrator.initiateScan();
                } else {
                    requestPermission();
                }
                break;

            case R.id.imgMic:

                startVoiceRecognitionActivity();

                break;

            case R.id.txtClear:

                // Deletes the stored history through removeAll and switches back to the department
                // list.
                databaseHelper.removeAll();
                linSearchHistoryContainer.setVisibility( View.GONE );
                linDepartmentContainer.setVisibility( View.VISIBLE );

                break;

            default:
                break;
        }
    }

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;

    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imgBarcode.performClick();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IntentResult result1 = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result1 != null) {
            // Null contents mean the scanner closed without reading a code.
            if (result1.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result1.getContents(), Toast.LENGTH_LONG).show();
                String searchText = result1.getContents();
                if(!TextUtils.isEmpty(searchText)) {
                    searchToProduct( searchText );
                }
            }
        }

        // Only the first recognizer match, the most likely one, is searched; a cancelled
        // recognition has a result code other than RESULT_OK and is skipped.
        if (requestCode == VOICE_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!matches.isEmpty()) {
                searchToProduct(matches.get(0));
            }
        }
    }

    public void setSubcategoryListInterface(SubcategoryListInterface subcategoryListInterface) {
        this.subcategoryListInterface = subcategoryListInterface;
    }

    /**
     * Row-click callback handed to ShopAllCategoryListAdapter; the int is a position in
     * dataArrayList, not a category id.
     */
    public interface SubcategoryListInterface {
        void displaySubcategoryByMainCat(int id);
    }

    public void setSearchHistoryInterface(SearchHistoryInterface searchHistoryInterface) {
        this.searchHistoryInterface = searchHistoryInterface;
    }

    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.onKeyboardVisibilityListener = listener;
    }

    /**
     * Detects the soft keyboard from layout changes, because no direct visibility callback is used
     * here. It compares the full root view height with the visible window frame and reports only
     * changes in state.
     */
    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {

        // The first child of the content frame is the activity's own root layout, so it must be
        // called after the layout has been inflated.
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int DefaultKeyboardDP = 100;
            // Lollipop includes button bar in the root. Add height of button bar (48dp) to maxDiff
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect r = new Rect();
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // Convert the dp to pixels.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());

                activityRootView.getWindowVisibleDisplayFrame(r);

                // The pixels hidden below the visible frame. With a root of 1920px and a visible
                // frame of 1400px the difference is 520, which is at least 296, so the keyboard
                // counts as shown.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);

                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Global layout fires for many reasons; wasOpened makes the listener run once per
                // open or close instead of on every layout pass.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                wasOpened = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    //region Api call Get all categories List
    public class GetAllCategoryListAsync extends BaseRestAsyncTask<Void, ResponseAOGGetAllCategories> {

        /**
         * Full-screen progress dialog shown for the length of the request; both result callbacks
         * dismiss it and clear it.
         */
        Dialog progressbarfull;
        RequestGetAllCategories requestGetAllCategories = new RequestGetAllCategories();

        /**
         * Builds the request on the creating thread from the stored user's member number and store
         * id plus the client id, device type and app version.
         */
        public GetAllCategoryListAsync() {
            requestGetAllCategories.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetAllCategories.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetAllCategories.setRsa_client_id(getString(R.string.client_id));
            requestGetAllCategories.setDevice_type(Utility.device_type);
            requestGetAllCategories.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the screen stays blocked until onSuccess or onFailure dismisses
            // it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        protected Result<ResponseAOGGetAllCategories> doInBackground(Void... voids) {
            // Runs off the main thread; the returned Result is handed by BaseRestAsyncTask to
            // onSuccess or onFailure.
            return PetesFreshApiService.getInstance().aogShopGetAllCategory(requestGetAllCategories);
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
            if (errMsg != null) {
                AlertUtil.showInfoDialog(context, errMsg);
            }
        }

        @Override
        public void onSuccess(ResponseAOGGetAllCategories responseAOGGetAllCategories) {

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

            // Status is compared without regard to case; any other status only shows the server
            // message, when it has one.
            if (responseAOGGetAllCategories.getStatus().equalsIgnoreCase("success")) {
                // A successful response with a null or empty list leaves the screen unchanged: no
                // adapter, initial banner and a null dataArrayList.
                if(responseAOGGetAllCategories.getData() != null && responseAOGGetAllCategories.getData().size()>0) {
                    dataArrayList = new ArrayList<>();
                    ArrayList<ResponseAOGGetAllCategories.Data> tempList = responseAOGGetAllCategories.getData();

                    // When the store has a weekly ad, a synthetic row with only a name is put
                    // first, and the click handler recognizes it by that name.
                    if(responseAOGGetAllCategories.getHas_weekly_ads().equals("1"))
                    {
                        ResponseAOGGetAllCategories tempobj = new ResponseAOGGetAllCategories();
                        ResponseAOGGetAllCategories.Data weeklyAddChoice = tempobj.new Data();
                        weeklyAddChoice.setName("From Our Weekly Ad");
                        dataArrayList.add(weeklyAddChoice);
                    }

                    for(int i=0;i<tempList.size();i++)
                    {
                        // Categories whose order_by is "0" are left out; for example, with values
                        // 1, 0 and 3 only the first and third are shown, in server order.
                        if(!tempList.get(i).getOrder_by().equals("0"))
                        {
                            dataArrayList.add(tempList.get(i));
                        }
                    }

                    // The adapter gets the callback set in initializeUI; it would be null here if
                    // this response arrived before that assignment.
                    ShopAllCategoryListAdapter adapter = new ShopAllCategoryListAdapter(context, subcategoryListInterface, dataArrayList);
                    allCategoriesList.setAdapter(adapter);

                    // A probe Data with only is_mealkit "1" set is used for indexOf; finding a
                    // match depends on Data's equals treating such a probe as equal to a meal-kit
                    // entry.
                    ResponseAOGGetAllCategories tempobj = new ResponseAOGGetAllCategories();
                    ResponseAOGGetAllCategories.Data mealKitData = tempobj.new Data();
                    mealKitData.setIs_mealkit("1");

                    int index = dataArrayList.indexOf(mealKitData);

                    // Found: the banner becomes clickable and shows the entry's image, falling
                    // back to a bundled image when it has none. Not found: the bundled image is
                    // shown and banner clicks do nothing.
                    if (index!=-1) {
                        isFromMealKitBanner = true;
                        mealKitIndex = index;
                        if(dataArrayList.get(index).getImage()!=null && !dataArrayList.get(index).getImage().equalsIgnoreCase("")) {
                            Utility.bindImage(context, dataArrayList.get(index).getImage(), imgBanner);
                        }else {

                            if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                                imgBanner.setImageResource(R.mipmap.banner_mealkit);
                            } else {
                                imgBanner.setImageResource(R.mipmap.temp);
                            }
                        }
                    } else {
                        if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                            imgBanner.setImageResource(R.mipmap.banner_mealkit);
                        } else {
                            imgBanner.setImageResource(R.mipmap.temp);
                        }
                        isFromMealKitBanner = false;
                    }
                }
            }else{
                if (!TextUtils.isEmpty(responseAOGGetAllCategories.getMessage())) {
                    AlertUtil.showInfoDialog(context, responseAOGGetAllCategories.getMessage());
                }
            }
        }
    }

    //endregion
}
