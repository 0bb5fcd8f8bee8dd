/*
 * Shows one meal-kit product, lets the shopper pick its custom options, and sends the result to
 * the meal-kit cart. It either adds a new cart line or, when opened in edit mode, updates an
 * existing one. onCreate reads the intent extras and starts GetMealKitProductDetailsAsync; its
 * success handler calls setDetails, which fills the header views, builds one group of rows per
 * option inside linDynamicOptions, and seeds requestMealKitAddToCartArrayList from the values
 * marked as default or from the saved cart line. The option rows, the dropdown dialog and the
 * checkbox and radio click handlers all edit that list together with itemTotal and
 * actualExtraAmount, and AddToCartAsync copies these into its request once the add button passes
 * checkValidation. Changes to related products are collected in changedProductDetailsList and
 * handed back through the activity result on back press, while the cart badge count lives in the
 * static Utility.TOTAL_MEALKIT_CART_ITEMS, which several tasks here adjust.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rsa.rsagroceryshop.adapter.MealKitSimilarProductListAdapter;
import com.rsa.rsagroceryshop.adapter.MealkitSpinnerAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestMealItemAddToCart;
import com.rsa.rsagroceryshop.models.RequestMealKitAddToCart;
import com.rsa.rsagroceryshop.models.RequestMealkitProductsDetails;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseMealKitEditProductDetails;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.models.ResponseSimilarProductList;
import com.rsa.rsagroceryshop.models.SimilarProductsList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit.RetrofitError;

/**
 * Handles its own clicks: onClick switches on the view id for the back arrow, the cart icon and
 * the add or save button at the bottom.
 */
public class MealKitProductDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity at the start of initializeUI. Every dialog, preference read and task
     * constructor here goes through it, so none of them may run before initializeUI.
     */
    Context context;
    //Header
    ImageView imgBack;
    /**
     * txtTotalItems is the cart badge. It is always redrawn from Utility.TOTAL_MEALKIT_CART_ITEMS
     * after that shared count changes, never from a local value.
     */
    TextView txtTotalItems, txtToolbarTitle;
    RelativeLayout relShoppingCart;
    ImageView imgProduct;
    TextView txtProductMainTitle, txtProductAmount, txtProductUPC, txtProductDept, txtDescription;
    TextView txtProductDetailMore, txtProductDetailMoreMore, txtProductDetailMoreMoreMore, txtAgeRestrictedDetails, lblDescription;
    RecyclerView similarProductList;
    EditText edtNotes;
    LinearLayout linDynamicOptions;
    RelativeLayout relAddToCartBottom, relAddToCartContainer;
    LinearLayout linDetailsContainer;
    TextView txtActualProductAmount;
    TextView txtExtraAmount;
    View viewDescriptionDivider;
    /**
     * productId and mainCategoryId come from the launching intent and go into the details request;
     * mealItemId is read only in edit mode and names the cart line that AddToCartAsync updates.
     */
    String productId, mainCategoryId,mealItemId;
    ArrayList<ResponseSimilarProductList.Data> similarProductArrayList;
    MealKitSimilarProductListAdapter similarProductListAdapter;
    SimilarProductInterface similarProductInterface;
    /**
     * The shopper's current option picks, one entry per chosen value. setDetails creates it, or
     * rebuilds it from the saved line in edit mode; the option handlers edit it, checkValidation
     * reads it, and AddToCartAsync sends it as JSON. Dropdown entries are looked up by option id,
     * checkbox and radio entries by value id.
     */
    ArrayList<RequestMealKitAddToCart> requestMealKitAddToCartArrayList;
    /**
     * itemTotal is the price on screen, actualItemPrice is the parsed base price and
     * actualExtraAmount is the sum of add-on prices. An option with is_add_option_price "1" adds
     * its price to both itemTotal and actualExtraAmount; any other option replaces itemTotal with
     * its own price. Example: base 10.00 plus a 1.50 add-on gives 11.50 and 1.50, and a replacing
     * option at 12.00 then sets itemTotal to 12.00.
     */
    double itemTotal = 0.0, actualItemPrice = 0.0, actualExtraAmount = 0.0;
    /**
     * The caller's list position, -1 when absent. It is handed back unchanged in the edit-mode
     * result so the caller can find the row it opened.
     */
    int position;
    /**
     * fromSimilarItem chooses the result code in onBackPressed, isEdit switches between adding and
     * updating a cart line, and isWishList is passed through when a removal is recorded.
     */
    boolean fromSimilarItem, isUpdatedAllowSubstitute,isWishList,isEdit;
    /**
     * One record per product id of cart and wishlist changes made on this screen or on
     * related-product screens opened from it. It is passed forward to those screens and back to
     * the caller, so every screen in the chain can refresh its own flags.
     */
    ArrayList<SimilarProductsList> changedProductDetailsList;
    /**
     * Option definitions from the last successful details response. While it is null, for example
     * before the response arrives, checkValidation lets the add go through.
     */
    ArrayList<ResponseMealKitEditProductDetails.Custom_options> custom_optionsArrayList;
    /**
     * Stored by setOnKeyboardVisibilityListener and read once by setKeyboardListener.
     */
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initializeUI, because initializeUI looks up every
        // view by id.
        setContentView(R.layout.activity_mealkit_product_details);
        initializeUI();
    }

    /**
     * Reads the intent extras, binds the views and click handlers, hides the details until they
     * load, starts the details request and wires up the keyboard listener. It also refreshes the
     * cart count once if the shared store-change flag is set.
     */
    private void initializeUI() {
        context = this;

        mainCategoryId = getIntent().getStringExtra("mainCategoryId");
        productId = getIntent().getStringExtra("productId");
        // Defaults to -1 when the caller sends no position; the value is only echoed back in the
        // edit result.
        position = getIntent().getIntExtra("position", -1);
        // The change list is taken from the extras when it is there and otherwise starts empty, so
        // later indexOf, add and size calls never meet null.
        if (getIntent().getStringArrayListExtra("changedProductDetailsList") != null) {
            changedProductDetailsList = (ArrayList<SimilarProductsList>) getIntent().getSerializableExtra("changedProductDetailsList");
        }
        if (changedProductDetailsList == null) {
            changedProductDetailsList = new ArrayList<>();
        }
        // True only when this screen was opened by another instance of itself for a related
        // product; onBackPressed then answers with result code 20.
        fromSimilarItem = getIntent().getBooleanExtra("FromSimilarItem", false);

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            mealItemId = getIntent().getStringExtra("mealItemId");
        }

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtTotalItems = (TextView) findViewById(R.id.txtTotalItems);
        // Shows the shared cart count right away, before any request finishes.
        Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);

        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

        edtNotes = findViewById(R.id.edtNotes);
        viewDescriptionDivider = findViewById(R.id.viewDescriptionDivider);
        txtExtraAmount = findViewById(R.id.txtExtraAmount);
        imgProduct = findViewById(R.id.imgProduct);
        linDynamicOptions = findViewById(R.id.linDynamicOptions);
        similarProductList = findViewById(R.id.similarProductList);
        txtProductMainTitle = findViewById(R.id.txtProductMainTitle);
        txtActualProductAmount = findViewById(R.id.txtActualProductAmount);
        txtProductAmount = findViewById(R.id.txtProductAmount);
        txtProductUPC = findViewById(R.id.txtProductUPC);
        txtProductDept = findViewById(R.id.txtProductDept);
        lblDescription = findViewById(R.id.lblDescription);
        txtDescription = findViewById(R.id.txtDescription);
        txtProductDetailMore = findViewById(R.id.txtProductDetailMore);
        txtProductDetailMoreMore = findViewById(R.id.txtProductDetailMoreMore);
        txtProductDetailMoreMoreMore = findViewById(R.id.txtProductDetailMoreMoreMore);
        txtAgeRestrictedDetails = findViewById(R.id.txtAgeRestrictedDetails);
        // Hidden by default; setDetails shows it only when the response carries an age-restriction
        // message.
        txtAgeRestrictedDetails.setVisibility(View.GONE);

        relAddToCartBottom = findViewById(R.id.relAddToCartBottom);
        // The bottom bar and the details block stay hidden until setDetails has filled every
        // field, and setDetails shows both at its end.
        relAddToCartBottom.setVisibility(View.GONE);
        linDetailsContainer = findViewById(R.id.linDetailsContainer);
        linDetailsContainer.setVisibility(View.GONE);



        relShoppingCart = (RelativeLayout) findViewById(R.id.relShoppingCart);
        relShoppingCart.setOnClickListener(this);

        // Guests do not get the cart icon at all; signed-in shoppers have it set up by
        // Utility.HideVisibleCartIcon with false.
        if(!PrefUtils.getPrefIsGuestUser(context)){
            Utility.HideVisibleCartIcon(false,relShoppingCart);
        }else{
            relShoppingCart.setVisibility(View.GONE);
        }


        relAddToCartContainer = (RelativeLayout) findViewById(R.id.relAddToCartContainer);
        relAddToCartContainer.setOnClickListener(this);

        ImageView imgBasket = (ImageView) findViewById(R.id.imgBasket);
        TextView txtOpenDetails = (TextView) findViewById(R.id.txtAddToCart);
        TextView toolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

        // Edit mode hides the cart icon and turns the bottom button into SAVE with an edit icon
        // and padding from the dimension resources. AddToCartAsync then calls the update endpoint
        // instead of the add endpoint.
        if (isEdit) {
            relShoppingCart.setVisibility(View.INVISIBLE);
            imgBasket.setImageResource(R.mipmap.ic_mycart_edit);
            txtOpenDetails.setText("SAVE");
            txtOpenDetails.setPadding(getResources().getDimensionPixelSize(R.dimen._10sdp),getResources().getDimensionPixelSize(R.dimen._5sdp),
                    getResources().getDimensionPixelSize(R.dimen._10sdp),getResources().getDimensionPixelSize(R.dimen._5sdp)
            );
        }

        // Tapping a related product opens a new copy of this activity with request code 20, marked
        // as FromSimilarItem and carrying the current change list. Its answer comes back through
        // onActivityResult. AddToCart and RemoveToCart do nothing here.
        setSimilarProductInterface(new SimilarProductInterface() {
            @Override
            public void onSimilarProductDetail(int position, String productId) {

                Intent intent = new Intent(context, MealKitProductDetailsActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("productId", productId);
                intent.putExtra("FromSimilarItem", true);
                intent.putExtra("changedProductDetailsList", changedProductDetailsList);
                startActivityForResult(intent, 20);
            }

            @Override
            public void AddToCart(int position, int qty) {

            }

            @Override
            public void RemoveToCart(int position, int qty) {


            }

        });


        // Started after all views and the related-product callback are ready, because its success
        // handler writes into those views.
        new GetMealKitProductDetailsAsync().execute();

        // While the soft keyboard is open, for example when typing in edtNotes, the bottom
        // add-to-cart bar is hidden; it is shown again as soon as the keyboard closes.
        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if(visible){
                    relAddToCartBottom.setVisibility(View.GONE);
                }else{
                    relAddToCartBottom.setVisibility(View.VISIBLE);

                }
            }
        });

        // setKeyboardListener captures whatever onKeyboardVisibilityListener holds at this moment,
        // so the listener must be stored on the line above first; with null, the first keyboard
        // change would fail on listener.onVisibilityChanged.
        setKeyboardListener(onKeyboardVisibilityListener);

        // The shared flag is cleared before the request starts, so the refresh runs once per store
        // change and not on every later opening of this screen. The request only updates the cart
        // count and the stored cart id.
        if(Utility.isChangeStoreFORMEALKIT){
            Utility.isChangeStoreFORMEALKIT = false;
            new GetMyCartListAsync().execute();
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relShoppingCart:
                startActivity(new Intent(context,MealkitMyCartActivity.class));
                break;
            case R.id.relAddToCartContainer:

                // Guests get the login dialog instead of a cart request. Other shoppers must pass
                // checkValidation; only then does AddToCartAsync run with the picks as they stand.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else if (checkValidation()) {
                    new AddToCartAsync(productId).execute();
                }

                break;
        }
    }

    /**
     * Shows a cancelable login prompt fragment tagged "login_required" on the support fragment
     * manager.
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog guestUserDialog = GuestUserDialog.newInstance(context);
        guestUserDialog.setCancelable(true);
        guestUserDialog.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * Returns true when the product has no options or every required option has a pick. Otherwise
     * it shows a prompt for the first missing required option and returns false, and the add is
     * not sent.
     */
    private boolean checkValidation() {
        if (custom_optionsArrayList == null) {
            return true;
        } else if (custom_optionsArrayList.size() == 0) {
            return true;
        } else if (requestMealKitAddToCartArrayList.size() == 0 && custom_optionsArrayList.get(0).getIs_required().equals("1")) {
            String strDialogMessage = custom_optionsArrayList.get(0).getTitle();
            // Wording is based on the option title. A title that already says "choose" or
            // "select", in any case, gets only "Please " in front, for example "Choose a sauce"
            // becomes "Please Choose a sauce"; a title like "Size" becomes "Please select Size".
            if (strDialogMessage.toLowerCase().contains("choose") || strDialogMessage.toLowerCase().contains("select")) {
                AlertUtil.showInfoDialog(context, "Please " + strDialogMessage);
            } else {
                AlertUtil.showInfoDialog(context, "Please select " + strDialogMessage);
            }
            return false;
        } else {
            // For each required option in list order, a probe carrying only the option id is
            // looked up with indexOf, so the match depends on how RequestMealKitAddToCart's equals
            // compares entries. The first option with no match gets the prompt, and the method
            // returns false.
            for (int i = 0; i < custom_optionsArrayList.size(); i++) {
                if (custom_optionsArrayList.get(i).getIs_required().equals("1")) {
                    RequestMealKitAddToCart mainRequestAddCart = new RequestMealKitAddToCart();
                    mainRequestAddCart.setOption_id(custom_optionsArrayList.get(i).getId());
                    if (requestMealKitAddToCartArrayList.indexOf(mainRequestAddCart) == -1) {
                        String strDialogMessage1 = custom_optionsArrayList.get(i).getTitle();
                        if (strDialogMessage1.toLowerCase().contains("choose") || strDialogMessage1.toLowerCase().contains("select")) {
                            AlertUtil.showInfoDialog(context, "Please " + strDialogMessage1);
                        } else {
                            AlertUtil.showInfoDialog(context, "Please select " + strDialogMessage1);
                        }

                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Adds or updates the record for one product id in changedProductDetailsList. The lookup uses
     * a probe with only the product id, so it depends on SimilarProductsList's equals. The
     * quantity is stored as text: 0 becomes "0".
     */
    private void storeDataForHandleLocallyList(String productId, boolean isAddToCart, int qty,boolean isWishList) {
        SimilarProductsList similarProductsList = new SimilarProductsList();
        similarProductsList.setProductId(productId);
        int index = changedProductDetailsList.indexOf(similarProductsList);
        if (index != -1) {
            changedProductDetailsList.get(index).setProductId(productId);
            changedProductDetailsList.get(index).setAddToCart(isAddToCart);
            changedProductDetailsList.get(index).setQty(String.valueOf(qty));
            changedProductDetailsList.get(index).setWishList(isWishList);
        } else {
            SimilarProductsList similarProductsList1 = new SimilarProductsList();
            similarProductsList1.setProductId(productId);
            similarProductsList1.setAddToCart(isAddToCart);
            similarProductsList1.setQty(String.valueOf(qty));
            similarProductsList1.setWishList(isWishList);
            changedProductDetailsList.add(similarProductsList1);
        }
    }

    /**
     * Same add-or-update by product id as storeDataForHandleLocallyList, but it sets only the
     * wishlist flag. A new record leaves its cart fields at whatever SimilarProductsList starts
     * with.
     */
    private void storeDataForHandleWishList(String productId,boolean isWishList) {
        SimilarProductsList similarProductsList = new SimilarProductsList();
        similarProductsList.setProductId(productId);
        int index = changedProductDetailsList.indexOf(similarProductsList);
        if (index != -1) {
            changedProductDetailsList.get(index).setProductId(productId);
            changedProductDetailsList.get(index).setWishList(isWishList);
        } else {
            SimilarProductsList similarProductsList1 = new SimilarProductsList();
            similarProductsList1.setProductId(productId);
            similarProductsList1.setWishList(isWishList);
            changedProductDetailsList.add(similarProductsList1);
        }
    }


    /**
     * Loads the product and its option definitions for the current store and member. The request
     * is built in the constructor from productId and mainCategoryId as they stand at that moment,
     * so both must be set before the task is created.
     */
    public class GetMealKitProductDetailsAsync extends BaseRestAsyncTask<Void, ResponseMealKitEditProductDetails> {
        Dialog progressbarfull;
        RequestMealkitProductsDetails requestProductsDetails;

        public GetMealKitProductDetailsAsync() {
            requestProductsDetails = new RequestMealkitProductsDetails();
            requestProductsDetails.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestProductsDetails.setRsa_client_id(getString(R.string.client_id));
            requestProductsDetails.setProduct_id(productId);
            requestProductsDetails.setCategory_ids(mainCategoryId);
            requestProductsDetails.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestProductsDetails.setDevice_type(Utility.device_type);
            requestProductsDetails.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A full-screen progress dialog that cannot be cancelled and does not dim the screen.
            // It blocks the screen until onSuccess or onFailure dismisses it.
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
            // Dismissing is wrapped so that an exception or error during dismiss is only logged
            // and the error message below is still shown.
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
            // Utility.showError turns the Retrofit error into text; when it returns null, no
            // dialog is shown.
            String errMsg = Utility.showError(error, context);
            if (errMsg != null) {
                AlertUtil.showInfoDialog(context, errMsg);
            }
        }


        @Override
        public void onSuccess(ResponseMealKitEditProductDetails response) {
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

            // A "success" status (any case) with data fills the screen. Any other status shows the
            // server's message if there is one, and the screen stays hidden.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null) {

                    setDetails(response.getData());

                    // Assigned after setDetails, so checkValidation starts enforcing options only
                    // once the option rows and the pick list exist.
                    custom_optionsArrayList = response.getData().getCustom_options();
                }
            } else {
                if (!TextUtils.isEmpty(response.getMessage()))
                    AlertUtil.showInfoDialog(context, response.getMessage());
            }
        }

        @Override
        protected Result<ResponseMealKitEditProductDetails> doInBackground(Void... voids) {
            // The network call of this task, using the request built in the constructor.
            return PetesFreshApiService.getInstance().AogGetMealProductDetails(requestProductsDetails);
        }
    }

    /**
     * Fills the product fields, sets the starting prices, prepares the pick list, then builds the
     * option rows from the sorted option definitions. Each row applies its starting pick to
     * itemTotal and actualExtraAmount as it is built. It ends by showing the details block and the
     * bottom bar.
     */
    private void setDetails(ResponseMealKitEditProductDetails.Data body) {

        if (body.getImage_medium() != null && !body.getImage_medium().equalsIgnoreCase(""))
            Utility.bindImage(context, body.getImage_medium(), imgProduct);

        // The three extra price lines start hidden and are shown below only when the response has
        // text for them.
        txtProductDetailMore.setVisibility(View.GONE);
        txtProductDetailMoreMore.setVisibility(View.GONE);
        txtProductDetailMoreMoreMore.setVisibility(View.GONE);

        txtProductMainTitle.setText(body.getName());
        txtToolbarTitle.setText(body.getName());
        // Every character except digits and dots is removed from price1 before formatting and
        // parsing, for example "$4.99" becomes "4.99" and then 4.99. The base price and the
        // running total both start from this value.
        actualItemPrice = Double.parseDouble(Utility.convertDecimalFormat(body.getPrice1().replaceAll("[^\\d.]", "")));
        itemTotal = Double.parseDouble(Utility.convertDecimalFormat(body.getPrice1().replaceAll("[^\\d.]", "")));
        // Both price labels start at the base price; only txtProductAmount changes later as
        // options are picked.
        txtActualProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
        txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

        if (!TextUtils.isEmpty(body.getPrice2())) {
            txtProductDetailMore.setVisibility(View.VISIBLE);
            txtProductDetailMore.setText(body.getPrice2());
        }

        if (!TextUtils.isEmpty(body.getPrice3())) {
            txtProductDetailMoreMore.setVisibility(View.VISIBLE);
            txtProductDetailMoreMore.setText(body.getPrice3());
        }

        if (!TextUtils.isEmpty(body.getPrice4())) {
            txtProductDetailMoreMoreMore.setVisibility(View.VISIBLE);
            txtProductDetailMoreMoreMore.setText(body.getPrice4());
        }

        if (!TextUtils.isEmpty(body.getMark_as_age_restricted_department_message())) {
            txtAgeRestrictedDetails.setVisibility(View.VISIBLE);
            txtAgeRestrictedDetails.setText(body.getMark_as_age_restricted_department_message());
        }


        // The like code is shown as the UPC when present; otherwise the SKU is shown.
        if (!TextUtils.isEmpty(body.getLike_code())) {
            txtProductUPC.setText("UPC: " + body.getLike_code());
        } else {
            txtProductUPC.setText("UPC: " + body.getSku());
        }

        txtProductDept.setVisibility(View.GONE);


        // The description is rendered as HTML; without one, its label, text and divider are all
        // hidden together.
        if (!TextUtils.isEmpty(body.getDescription())) {
            lblDescription.setVisibility(View.VISIBLE);
            txtDescription.setVisibility(View.VISIBLE);
            viewDescriptionDivider.setVisibility(View.VISIBLE);
            txtDescription.setText(Html.fromHtml(body.getDescription()));
        } else {
            lblDescription.setVisibility(View.GONE);
            txtDescription.setVisibility(View.GONE);
            viewDescriptionDivider.setVisibility(View.GONE);
        }
        relAddToCartContainer.setVisibility(View.VISIBLE);

        // A new item starts with no picks. In edit mode the saved note is restored and the saved
        // custom_options_arr is turned into RequestMealKitAddToCart entries by a Gson round trip
        // (serialize, then parse into the target list type), so the option rows below can mark the
        // saved picks.
        if(!isEdit){
            requestMealKitAddToCartArrayList = new ArrayList<>();
            requestMealKitAddToCartArrayList = new ArrayList<>();
        }else {
            edtNotes.setText(body.getItem_note());

            Gson gson = new Gson();
            String json = gson.toJson(body.getCustom_options_arr());
            requestMealKitAddToCartArrayList = gson.fromJson(json, new TypeToken<ArrayList<RequestMealKitAddToCart>>() {}.getType());
        }

        // Options are put in order of their position values and rendered one by one according to
        // type ("dropdown", "checkbox" or "radio", in any case); an option of another type adds no
        // row.
        if (body.getCustom_options() != null && body.getCustom_options().size() > 0) {
            linDynamicOptions.setVisibility(View.VISIBLE);

            ArrayList<ResponseMealKitEditProductDetails.Custom_options> custom_options = body.getCustom_options();
            Collections.sort(custom_options, new Comparator<ResponseMealKitEditProductDetails.Custom_options>() {
                @Override
                public int compare(ResponseMealKitEditProductDetails.Custom_options o1, ResponseMealKitEditProductDetails.Custom_options o2) {
                    return o1.getPosition().compareTo(o2.getPosition());
                }
            });


            for (int main = 0; main < custom_options.size(); main++) {
                ResponseMealKitEditProductDetails.Custom_options modal = custom_options.get(main);

                // A dropdown shows one label row that opens displayDropDownDialog; only the chosen
                // value is shown, and it is the only pick kept for this option.
                if (modal.getType().equalsIgnoreCase("dropdown")) {
                    LayoutInflater inflate = (LayoutInflater) getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View row_spinner = inflate.inflate(R.layout.row_mealkit_spinner, null);
                    CustomTextView lblSpinner = (CustomTextView) row_spinner.findViewById(R.id.lblSpinner);
                    lblSpinner.setText(modal.getTitle());

                    final TextView txtSpinnerName = (CustomTextView) row_spinner.findViewById(R.id.txtSpinnerName);
                    // A tag built from the option id lets displayDropDownDialog find the label
                    // again in linDynamicOptions; the option id is not made a view id, as radio
                    // images take their value ids as view ids.
                    txtSpinnerName.setTag("spinner_" + modal.getId());
                    // doNothingValues is the list the picker shows: the placeholder at index 0,
                    // followed by the option's real values. displayDropDownDialog reads the option
                    // id from index 1, so an option needs at least one real value.
                    ArrayList<ResponseMealKitEditProductDetails.Values> doNothingValues = new ArrayList<>();
                    ArrayList<ResponseMealKitEditProductDetails.Values> values = modal.getValues();

                    // Placeholder entry that clears the selection
                    ResponseMealKitEditProductDetails responseMealKitEditProductDetails = new ResponseMealKitEditProductDetails();
                    ResponseMealKitEditProductDetails.Values values1 = responseMealKitEditProductDetails.new Values();
                    values1.setId("-1");
                    values1.setValue("Select Option");
                    doNothingValues.add(values1);
                    doNothingValues.addAll(values);

                    int defaultPosition;
                    // When restoring, the saved pick for this option is found by option id. Its
                    // value is shown, followed by " - " and its price when a price is saved, and
                    // that price goes into the totals by the same add-on or replace rule used
                    // elsewhere.
                    if (isEdit || isUpdatedAllowSubstitute) {
                        RequestMealKitAddToCart mainRequestAddCart = new RequestMealKitAddToCart();
                        mainRequestAddCart.setOption_id(modal.getId());

                        int indx = requestMealKitAddToCartArrayList.indexOf(mainRequestAddCart);
                        if (indx != -1) {

                            if (!TextUtils.isEmpty(requestMealKitAddToCartArrayList.get(indx).getPrice())) {
                                txtSpinnerName.setText(requestMealKitAddToCartArrayList.get(indx).getValue() + " - "
                                        + Utility.convertAmtToDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));
                            } else {
                                txtSpinnerName.setText(requestMealKitAddToCartArrayList.get(indx).getValue());
                            }

                            if (modal.getIs_add_option_price().equals("1")) {
                                itemTotal += Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));
                                actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));

                            } else {
                                itemTotal = Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));

                            }

                            txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                            // The extra-amount text is kept current with actualExtraAmount, while
                            // the view itself stays hidden in both branches.
                            if (actualExtraAmount > 0) {
                                txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                txtExtraAmount.setVisibility(View.GONE);
                            } else {
                                txtExtraAmount.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // Look up the value marked as default
                        ResponseMealKitEditProductDetails defaultDetails = new ResponseMealKitEditProductDetails();
                        ResponseMealKitEditProductDetails.Values defaultValue = defaultDetails.new Values();
                        defaultValue.setIs_default("1");
                        defaultPosition = values.indexOf(defaultValue);

                        if (defaultPosition != -1) {
                            // The price is appended to the label only when it parses above zero,
                            // for example a value "Large" priced 2.00 reads "Large - " and then
                            // the formatted amount; a blank or zero price shows the value alone.
                            if (!TextUtils.isEmpty(values.get(defaultPosition).getPrice()) && Double.parseDouble(values.get(defaultPosition).getPrice()) > 0) {
                                txtSpinnerName.setText(values.get(defaultPosition).getValue() + " - " + Utility.convertAmtToDecimalFormat(values.get(defaultPosition).getPrice()));
                            } else {
                                txtSpinnerName.setText(values.get(defaultPosition).getValue());
                            }

                            // The default pick is added to the list just like a pick made by the
                            // shopper, so checkValidation counts it and AddToCartAsync sends it.
                            RequestMealKitAddToCart addToCart = new RequestMealKitAddToCart();
                            addToCart.setId(values.get(defaultPosition).getId());
                            addToCart.setOption_id(values.get(defaultPosition).getOption_id());
                            addToCart.setLabel(modal.getTitle());
                            addToCart.setValue(values.get(defaultPosition).getValue());
                            addToCart.setPrice(values.get(defaultPosition).getPrice());
                            addToCart.setIs_add_option_price(modal.getIs_add_option_price());
                            requestMealKitAddToCartArrayList.add(addToCart);

                            if (modal.getIs_add_option_price().equals("1")) {
                                itemTotal += Double.parseDouble(Utility.convertDecimalFormat(values.get(defaultPosition).getPrice()));
                                actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(values.get(defaultPosition).getPrice()));

                            } else {
                                itemTotal = Double.parseDouble(Utility.convertDecimalFormat(values.get(defaultPosition).getPrice()));

                            }
                            txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                            if (actualExtraAmount > 0) {
                                txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                txtExtraAmount.setVisibility(View.GONE);
                            } else {
                                txtExtraAmount.setVisibility(View.GONE);
                            }
                        }

                    }

                    RelativeLayout relSpinnerContainer = (RelativeLayout) row_spinner.findViewById(R.id.relSpinnerContainer);
                    // A tap opens the picker with this option's price mode, its title and the list
                    // that starts with the placeholder.
                    relSpinnerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            displayDropDownDialog(modal.getIs_add_option_price(), modal.getTitle(), doNothingValues);
                        }
                    });
                    linDynamicOptions.addView(row_spinner);

                } else if (modal.getType().equalsIgnoreCase("checkbox")) {
                    //set Title
                    LayoutInflater inflate = (LayoutInflater) getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View row_title = inflate.inflate(R.layout.row_mealkit_checkbox_title, null);
                    CustomTextView lblTitle = (CustomTextView) row_title.findViewById(R.id.lblTitle);
                    lblTitle.setText(modal.getTitle());
                    linDynamicOptions.addView(row_title);
                    //set values
                    ArrayList<ResponseMealKitEditProductDetails.Values> values = modal.getValues();

                    Collections.sort(values, new Comparator<ResponseMealKitEditProductDetails.Values>() {
                        @Override
                        public int compare(ResponseMealKitEditProductDetails.Values o1, ResponseMealKitEditProductDetails.Values o2) {
                            return o1.getPosition().compareTo(o2.getPosition());
                        }
                    });

                    for (int subClass = 0; subClass < values.size(); subClass++) {

                        ResponseMealKitEditProductDetails.Values submodal = values.get(subClass);

                        //data set
                        LayoutInflater subInflate = (LayoutInflater) getApplicationContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View row_checkbox = subInflate.inflate(R.layout.row_mealkit_checkbox_list, null);
                        ImageView imgCheckbox = (ImageView) row_checkbox.findViewById(R.id.imgCheckbox);

                        // When restoring, each value is matched to a saved pick by value id.
                        // Matched values start checked and their saved price goes into the totals;
                        // all others start unchecked.
                        if(isEdit || isUpdatedAllowSubstitute){
                            RequestMealKitAddToCart mainRequestAddCart = new RequestMealKitAddToCart();
                            mainRequestAddCart.setId(submodal.getId());

                            int indx = requestMealKitAddToCartArrayList.indexOf(mainRequestAddCart);
                            if (indx != -1) {
                                imgCheckbox.setImageResource(R.mipmap.ic_check_category);
                                submodal.setSelected(true);
                                if (modal.getIs_add_option_price().equals("1")) {
                                    itemTotal += Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));
                                    actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));

                                } else {
                                    itemTotal = Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));

                                }

                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                if (actualExtraAmount > 0) {
                                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                    txtExtraAmount.setVisibility(View.GONE);
                                } else {
                                    txtExtraAmount.setVisibility(View.GONE);
                                }
                            } else {
                                submodal.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
                            }
                        }else {
                            // For a new item, values flagged is_default "1" start checked, are
                            // added to the picks and are priced. Every other value starts
                            // unchecked.
                            if (submodal.getIs_default().equals("1")) {
                                imgCheckbox.setImageResource(R.mipmap.ic_check_category);
                                submodal.setSelected(true);

                                RequestMealKitAddToCart addToCart = new RequestMealKitAddToCart();
                                addToCart.setId(submodal.getId());
                                addToCart.setOption_id(submodal.getOption_id());
                                addToCart.setLabel(modal.getTitle());
                                addToCart.setValue(submodal.getValue());
                                addToCart.setPrice(submodal.getPrice());
                                addToCart.setIs_add_option_price(modal.getIs_add_option_price());
                                requestMealKitAddToCartArrayList.add(addToCart);

                                if (modal.getIs_add_option_price().equals("1")) {
                                    itemTotal += Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));
                                    actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));

                                } else {
                                    itemTotal = Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));

                                }

                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                if (actualExtraAmount > 0) {
                                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                    txtExtraAmount.setVisibility(View.GONE);
                                } else {
                                    txtExtraAmount.setVisibility(View.GONE);
                                }
                            } else {
                                submodal.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
                            }

                        }

                        final TextView txtCheckboxName = (CustomTextView) row_checkbox.findViewById(R.id.txtCheckboxName);
                        txtCheckboxName.setId(Integer.parseInt(modal.getId()));
                        // The label shows " - " and the price only when the price parses above
                        // zero.
                        if (!TextUtils.isEmpty(values.get(subClass).getPrice()) && Double.parseDouble(values.get(subClass).getPrice()) > 0) {
                            txtCheckboxName.setText(values.get(subClass).getValue() + " - " + Utility.convertAmtToDecimalFormat(values.get(subClass).getPrice()));
                        } else {
                            txtCheckboxName.setText(values.get(subClass).getValue());
                        }


                        RelativeLayout relMealkitCheckbox = (RelativeLayout) row_checkbox.findViewById(R.id.relMealkitCheckbox);
                        // Toggles one value. Checking adds a pick and applies its price.
                        // Unchecking removes the pick with the same value id and subtracts the
                        // price only for add-on options, so a replacing option leaves itemTotal at
                        // the price it was last set to. Example: unchecking a 1.50 add-on at 11.50
                        // gives 10.00 and reduces the extra amount by 1.50.
                        relMealkitCheckbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // The selected flag on the value object, not the image, is the
                                // state the toggle reads, so the two must be changed together.
                                if (!submodal.isSelected()) {
                                    submodal.setSelected(true);
                                    imgCheckbox.setImageResource(R.mipmap.ic_check_category);


                                    RequestMealKitAddToCart addToCart = new RequestMealKitAddToCart();
                                    addToCart.setId(submodal.getId());
                                    addToCart.setOption_id(submodal.getOption_id());
                                    addToCart.setLabel(modal.getTitle());
                                    addToCart.setValue(submodal.getValue());
                                    addToCart.setPrice(submodal.getPrice());
                                    addToCart.setIs_add_option_price(modal.getIs_add_option_price());
                                    requestMealKitAddToCartArrayList.add(addToCart);

                                    if (modal.getIs_add_option_price().equals("1")) {
                                        itemTotal += Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));
                                        actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));

                                    } else {
                                        itemTotal = Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));

                                    }

                                    txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                    if (actualExtraAmount > 0) {
                                        txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                        txtExtraAmount.setVisibility(View.GONE);
                                    } else {
                                        txtExtraAmount.setVisibility(View.GONE);
                                    }
                                } else {
                                    imgCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
                                    submodal.setSelected(false);

                                    RequestMealKitAddToCart addToCart1 = new RequestMealKitAddToCart();
                                    addToCart1.setId(submodal.getId());

                                    // The matching pick is removed only if it is found by value
                                    // id; with no match, the list is left unchanged.
                                    int indx1 = requestMealKitAddToCartArrayList.indexOf(addToCart1);
                                    if (indx1 != -1) {
                                        requestMealKitAddToCartArrayList.remove(indx1);
                                    }

                                    if (modal.getIs_add_option_price().equals("1")) {
                                        itemTotal -= Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));
                                        actualExtraAmount -= Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));

                                    }

                                    txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                    if (actualExtraAmount > 0) {
                                        txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                        txtExtraAmount.setVisibility(View.GONE);
                                    } else {
                                        txtExtraAmount.setVisibility(View.GONE);
                                    }
                                }


                            }
                        });

                        linDynamicOptions.addView(row_checkbox);

                    }
                    //sub class ends


                } else if (modal.getType().equalsIgnoreCase("radio")) {
                    //set Title
                    LayoutInflater inflate = (LayoutInflater) getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View row_title = inflate.inflate(R.layout.row_mealkit_checkbox_title, null);
                    CustomTextView lblTitle = (CustomTextView) row_title.findViewById(R.id.lblTitle);
                    lblTitle.setText(modal.getTitle());
                    linDynamicOptions.addView(row_title);
                    //set values
                    ArrayList<ResponseMealKitEditProductDetails.Values> values = modal.getValues();
                    Collections.sort(values, new Comparator<ResponseMealKitEditProductDetails.Values>() {
                        @Override
                        public int compare(ResponseMealKitEditProductDetails.Values o1, ResponseMealKitEditProductDetails.Values o2) {
                            return o1.getPosition().compareTo(o2.getPosition());
                        }
                    });

                    for (int subClass = 0; subClass < values.size(); subClass++) {

                        final ResponseMealKitEditProductDetails.Values submodal = values.get(subClass);

                        //data set
                        LayoutInflater subInflate = (LayoutInflater) getApplicationContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View row_checkbox = subInflate.inflate(R.layout.row_mealkit_checkbox_list, null);
                        ImageView imgCheckbox = (ImageView) row_checkbox.findViewById(R.id.imgCheckbox);
                        // Radio images are tinted with the add_to_cart_bg color, unlike checkbox
                        // images.
                        imgCheckbox.setColorFilter(getResources().getColor(R.color.add_to_cart_bg));

                        // The value id is used to find this radio image again when the selection changes
                        imgCheckbox.setId(Integer.parseInt(submodal.getId()));

                        // Restoring and defaulting work as in the checkbox group: a saved pick by
                        // value id, or is_default "1", marks a value as filled and applies its
                        // price.
                        if(isEdit || isUpdatedAllowSubstitute){
                            RequestMealKitAddToCart mainRequestAddCart = new RequestMealKitAddToCart();
                            mainRequestAddCart.setId(submodal.getId());

                            int indx = requestMealKitAddToCartArrayList.indexOf(mainRequestAddCart);
                            if (indx != -1) {
                                imgCheckbox.setImageResource(R.mipmap.ic_fillupradio);
                                submodal.setSelected(true);

                                if (modal.getIs_add_option_price().equals("1")) {
                                    itemTotal += Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));
                                    actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));

                                } else {
                                    itemTotal = Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));

                                }

                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                if (actualExtraAmount > 0) {
                                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                    txtExtraAmount.setVisibility(View.GONE);
                                } else {
                                    txtExtraAmount.setVisibility(View.GONE);
                                }
                            } else {
                                submodal.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                            }
                        }else {
                            if (submodal.getIs_default().equals("1")) {
                                imgCheckbox.setImageResource(R.mipmap.ic_fillupradio);
                                submodal.setSelected(true);

                                RequestMealKitAddToCart addToCart = new RequestMealKitAddToCart();
                                addToCart.setId(submodal.getId());
                                addToCart.setOption_id(submodal.getOption_id());
                                addToCart.setLabel(modal.getTitle());
                                addToCart.setValue(submodal.getValue());
                                addToCart.setPrice(submodal.getPrice());
                                addToCart.setIs_add_option_price(modal.getIs_add_option_price());
                                requestMealKitAddToCartArrayList.add(addToCart);


                                if (modal.getIs_add_option_price().equals("1")) {
                                    itemTotal += Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));
                                    actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));

                                } else {
                                    itemTotal = Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));

                                }

                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                if (actualExtraAmount > 0) {
                                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                    txtExtraAmount.setVisibility(View.GONE);
                                } else {
                                    txtExtraAmount.setVisibility(View.GONE);
                                }

                            } else {
                                submodal.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                            }
                        }

                        final TextView txtCheckboxName = (CustomTextView) row_checkbox.findViewById(R.id.txtCheckboxName);
                        if (!TextUtils.isEmpty(values.get(subClass).getPrice()) && Double.parseDouble(values.get(subClass).getPrice()) > 0) {
                            txtCheckboxName.setText(values.get(subClass).getValue() + " - " + Utility.convertAmtToDecimalFormat(values.get(subClass).getPrice()));
                        } else {
                            txtCheckboxName.setText(values.get(subClass).getValue());
                        }

                        RelativeLayout relMealkitCheckbox = (RelativeLayout) row_checkbox.findViewById(R.id.relMealkitCheckbox);
                        relMealkitCheckbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Choosing a new value first clears every selected value in this
                                // group. For each one, its image is found by value id inside
                                // linDynamicOptions, its pick is removed and, for add-on groups,
                                // its price is subtracted. Then the new value is added. Example in
                                // an add-on group: switching from 1.00 to 2.00 at 11.00 goes to
                                // 10.00, then to 12.00.
                                if (!submodal.isSelected()) {

                                    for (int i = 0; i < values.size(); i++) {
                                        if (values.get(i).isSelected()) {
                                            // The lookup needs numeric value ids that are unique
                                            // among the views in linDynamicOptions; a value id
                                            // that is not a number makes parseInt throw.
                                            final ImageView imgCheck = (ImageView) linDynamicOptions.findViewById(Integer.parseInt(values.get(i).getId()));
                                            imgCheck.setImageResource(R.mipmap.ic_unfillupradio);
                                            values.get(i).setSelected(false);

                                            RequestMealKitAddToCart addToCart1 = new RequestMealKitAddToCart();
                                            addToCart1.setId(values.get(i).getId());
                                            int indx1 = requestMealKitAddToCartArrayList.indexOf(addToCart1);
                                            if (indx1 != -1) {
                                                requestMealKitAddToCartArrayList.remove(indx1);
                                            }


                                            if (modal.getIs_add_option_price().equals("1")) {
                                                itemTotal -= Double.parseDouble(Utility.convertDecimalFormat(values.get(i).getPrice()));
                                                actualExtraAmount -= Double.parseDouble(Utility.convertDecimalFormat(values.get(i).getPrice()));

                                            }

                                        }
                                    }

                                    submodal.setSelected(true);
                                    imgCheckbox.setImageResource(R.mipmap.ic_fillupradio);


                                    RequestMealKitAddToCart addToCart = new RequestMealKitAddToCart();
                                    addToCart.setId(submodal.getId());
                                    addToCart.setOption_id(submodal.getOption_id());
                                    addToCart.setLabel(modal.getTitle());
                                    addToCart.setValue(submodal.getValue());
                                    addToCart.setPrice(submodal.getPrice());
                                    addToCart.setIs_add_option_price(modal.getIs_add_option_price());
                                    requestMealKitAddToCartArrayList.add(addToCart);

                                    if (modal.getIs_add_option_price().equals("1")) {
                                        itemTotal += Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));
                                        actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));

                                    } else {
                                        // In a replacing group, the chosen price becomes
                                        // itemTotal, for example 12.00, whatever the total was
                                        // before.
                                        itemTotal = Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));

                                    }

                                    txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                    if (actualExtraAmount > 0) {
                                        txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                        txtExtraAmount.setVisibility(View.GONE);
                                    } else {
                                        txtExtraAmount.setVisibility(View.GONE);
                                    }

                                } else {
                                    // Tapping the value that is already selected clears it only in
                                    // add-on groups, removing its pick and price. In other groups
                                    // the tap changes nothing, so one value stays selected.
                                    if (modal.getIs_add_option_price().equals("1")) {
                                        imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                                        submodal.setSelected(false);

                                        RequestMealKitAddToCart addToCart1 = new RequestMealKitAddToCart();
                                        addToCart1.setId(submodal.getId());

                                        int indx1 = requestMealKitAddToCartArrayList.indexOf(addToCart1);
                                        if (indx1 != -1) {
                                            requestMealKitAddToCartArrayList.remove(indx1);
                                        }
                                        if (modal.getIs_add_option_price().equals("1")) {
                                            itemTotal -= Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));
                                            actualExtraAmount -= Double.parseDouble(Utility.convertDecimalFormat(submodal.getPrice()));
                                        }

                                        txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                        if (actualExtraAmount > 0) {
                                            txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                            txtExtraAmount.setVisibility(View.GONE);
                                        } else {
                                            txtExtraAmount.setVisibility(View.GONE);
                                        }

                                    }
                                }
                            }
                        });

                        linDynamicOptions.addView(row_checkbox);

                    }
                    //sub class ends
                }
            }
        } else {
            linDynamicOptions.setVisibility(View.GONE);
        }

        linDetailsContainer.setVisibility(View.VISIBLE);
        relAddToCartBottom.setVisibility(View.VISIBLE);

    }


    /**
     * Shows the value list for one dropdown option and applies the tapped value. Any earlier pick
     * for the option is removed and its add-on price subtracted, then the new value is added and
     * priced. The placeholder clears the pick and, for a replacing option, puts itemTotal back to
     * the base price plus the add-ons.
     */
    public void displayDropDownDialog(final String is_add_option_price, final String strDialogMessage, final ArrayList<ResponseMealKitEditProductDetails.Values> valuesList) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_mealkit_option_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The dialog cannot be cancelled by the back key or an outside tap; it closes only through
        // Cancel or a pick.
        dialog.setCancelable(false);

        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(strDialogMessage);

        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The adapter lists the values with the placeholder first, so list position 0 means
        // "Select Option".
        MealkitSpinnerAdapter mealkitSpinnerAdapter = new MealkitSpinnerAdapter(context, valuesList);
        listView.setAdapter(mealkitSpinnerAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dialog.dismiss();

                // This option's label is found through the "spinner_" tag set in setDetails, built
                // from the option id of the first real value at index 1.
                final TextView txtSpinnerName = (TextView) linDynamicOptions.findViewWithTag("spinner_" + valuesList.get(1).getOption_id());

                // The placeholder shows its own text "Select Option"; real values show " - " and
                // their price when it parses above zero.
                if (valuesList.get(position).getId().equals("-1")) {
                    txtSpinnerName.setText(valuesList.get(position).getValue());
                } else {
                    if (!TextUtils.isEmpty(valuesList.get(position).getPrice()) && Double.parseDouble(valuesList.get(position).getPrice()) > 0) {
                        txtSpinnerName.setText(valuesList.get(position).getValue() + " - " + Utility.convertAmtToDecimalFormat(valuesList.get(position).getPrice()));
                    } else {
                        txtSpinnerName.setText(valuesList.get(position).getValue());
                    }
                }

                // The earlier pick for this option is found by option id. If there is one, its
                // add-on price comes off the totals first, so a swap does not count both prices.
                RequestMealKitAddToCart removeAddCart = new RequestMealKitAddToCart();
                removeAddCart.setOption_id(valuesList.get(1).getOption_id());
                int indx1 = requestMealKitAddToCartArrayList.indexOf(removeAddCart);
                if (indx1 != -1) {

                    if (is_add_option_price.equals("1")) {
                        itemTotal -= Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx1).getPrice()));
                        actualExtraAmount -= Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx1).getPrice()));
                    }


                    // Picking the placeholder drops the entry and adds nothing back. For a
                    // replacing option, itemTotal goes back to the base price plus the add-ons.
                    if (valuesList.get(position).getId().equals("-1")) {
                        requestMealKitAddToCartArrayList.remove(indx1);
                        if (!is_add_option_price.equals("1")) {
                            // Example: base 10.00 with 1.50 in add-ons gives 11.50 once the
                            // replacing option is cleared.
                            itemTotal = actualItemPrice + actualExtraAmount;
                        }
                        //Do Nothing i.e, Donothing value so no need to send into cart.
                    } else {
                        // A real value replaces the earlier pick: the old entry is removed, and a
                        // new entry with this value's id, option id, title, value, price and price
                        // mode is added.
                        requestMealKitAddToCartArrayList.remove(indx1);
                        RequestMealKitAddToCart addToCart = new RequestMealKitAddToCart();
                        addToCart.setId(valuesList.get(position).getId());
                        addToCart.setOption_id(valuesList.get(position).getOption_id());
                        addToCart.setLabel(strDialogMessage);
                        addToCart.setValue(valuesList.get(position).getValue());
                        addToCart.setPrice(valuesList.get(position).getPrice());
                        addToCart.setIs_add_option_price(is_add_option_price);
                        requestMealKitAddToCartArrayList.add(addToCart);

                        if (is_add_option_price.equals("1")) {
                            itemTotal += Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice()));
                            actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice()));

                        } else {
                            itemTotal = Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice()));

                        }

                    }

                } else {
                    // With no earlier pick, the placeholder changes nothing, and a real value is
                    // added and priced as usual.
                    if (valuesList.get(position).getId().equals("-1")) {
                        //Do Nothing i.e, Donothing value so no need to send into cart.
                    } else {
                        RequestMealKitAddToCart addToCart = new RequestMealKitAddToCart();
                        addToCart.setId(valuesList.get(position).getId());
                        addToCart.setOption_id(valuesList.get(position).getOption_id());
                        addToCart.setLabel(strDialogMessage);
                        addToCart.setValue(valuesList.get(position).getValue());
                        addToCart.setPrice(valuesList.get(position).getPrice());
                        addToCart.setIs_add_option_price(is_add_option_price);
                        requestMealKitAddToCartArrayList.add(addToCart);

                        if (is_add_option_price.equals("1")) {
                            itemTotal += Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice()));
                            actualExtraAmount += Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice()));

                        } else {
                            itemTotal = Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice()));

                        }
                    }
                }

                // As in setDetails, the extra-amount text is updated while the view stays hidden.
                if (actualExtraAmount > 0) {
                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                    txtExtraAmount.setVisibility(View.GONE);
                } else {
                    txtExtraAmount.setVisibility(View.GONE);
                }

                // The price label is redrawn after every pick, including a placeholder pick that
                // changes nothing.
                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                Log.v("TAG","itemTotal =>"+itemTotal);


            }
        });

        // The dialog is shown only if it is not already showing and the activity is not finishing.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Callbacks stored through setSimilarProductInterface. The implementation supplied in
     * initializeUI acts only on onSimilarProductDetail.
     */
    public interface SimilarProductInterface {
        void onSimilarProductDetail(int position, String productId);
        void AddToCart(int position, int qty);
        void RemoveToCart(int position, int qty);
    }

    public void setSimilarProductInterface(SimilarProductInterface similarProductInterface) {
        this.similarProductInterface = similarProductInterface;
    }

    /**
     * Always hands back the change list. A screen opened from a related product answers with
     * result code 20 and also sends the shared cart count. Any other screen answers with result
     * code 2. Both then finish.
     */
    @Override
    public void onBackPressed() {
        if (fromSimilarItem) {
            Intent intent = new Intent();
            intent.putExtra("changedProductDetailsList", changedProductDetailsList);
            intent.putExtra("totalItemInCart", Utility.TOTAL_MEALKIT_CART_ITEMS);
            setResult(20, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("changedProductDetailsList", changedProductDetailsList);
            setResult(2, intent);
            finish();
        }

    }

    /**
     * Handles the answer from a related-product screen opened with request code 20 that answered
     * with code 20. The returned change list replaces this screen's list, and matching
     * related-product rows are updated to the new flags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == 20) {
            changedProductDetailsList = (ArrayList<SimilarProductsList>) data.getSerializableExtra("changedProductDetailsList");
            // -1 means no count was sent; when a count was sent, the badge is redrawn from the
            // shared static, which the other screen has already updated.
            if(data.getIntExtra("totalItemInCart",-1) != -1){
                Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
            }

            // Each change is matched to a related-product row by product id. A matched row gets
            // wishlist and cart flags "1" or "0" and the returned quantity, and only that row is
            // redrawn; changes with no matching row are skipped.
            for (int i = 0; i < changedProductDetailsList.size(); i++) {
                ResponseSimilarProductList responseSimilarProductList = new ResponseSimilarProductList();
                ResponseSimilarProductList.Data data1 = responseSimilarProductList.new Data();
                data1.setProduct_id(changedProductDetailsList.get(i).getProductId());
                int index = similarProductArrayList.indexOf(data1);
                if (index != -1) {
                    if (changedProductDetailsList.get(i).isWishList()) {
                        similarProductArrayList.get(index).setIn_wishlist("1");
                    } else {
                        similarProductArrayList.get(index).setIn_wishlist("0");
                    }
                    if (changedProductDetailsList.get(i).isAddToCart()) {
                        similarProductArrayList.get(index).setIn_cart("1");
                    } else {
                        similarProductArrayList.get(index).setIn_cart("0");
                    }
                    similarProductArrayList.get(index).setQuantity(changedProductDetailsList.get(i).getQty());
                    similarProductListAdapter.notifyItemChanged(index);
                }
            }
        }

    }

    /**
     * Must be called before setKeyboardListener, which reads the listener stored here.
     */
    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener callback) {
        this.onKeyboardVisibilityListener = callback;
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
    /**
     * Watches layout passes on the first child of the content view and compares the root height
     * with the visible window frame. The listener is called only when the keyboard's shown or
     * hidden state flips.
     */
    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // The threshold in dp: 100, plus 48 on Lollipop and later. Example: at density 2.0 on
            // Lollipop and later, 148 dp is 296 px.
            private final int DefaultKeyboardDP = 100;

            // On Lollipop and later, add the button bar height (48dp)
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            // One Rect is reused for every layout pass instead of creating a new one each time.
            private final Rect r = new Rect();

            // Starts false, so the first callback happens only when the keyboard is first seen
            // open.
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // Convert the dp to pixels.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());

                // Conclude whether the keyboard is shown or not.
                activityRootView.getWindowVisibleDisplayFrame(r);
                // Example: a 1920 px root with a visible frame from 0 to 1000 gives a difference
                // of 920 px, which is at least 296 px, so the keyboard counts as shown.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Layout passes that do not change the shown state are only logged, so the
                // listener is not called again for the same state.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                wasOpened = isShown;
                listener.onVisibilityChanged(isShown);

            }
        };

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /*Show only add to cart dialog*/
    public void showAddItemInfoDialogWithFinishActivity(final Context context, String strDialogMessage) {
        // Shows a dialog with the given message and a single OK button that cannot be cancelled in
        // any other way. OK closes the activity behind the given context and opens the meal-kit
        // cart screen.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);

        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);

        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(strDialogMessage);

        // The dialog is dismissed before the activity is finished and the cart screen is opened.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity)context).finish();
                Intent intent = new Intent(context, MealkitMyCartActivity.class);
                startActivity(intent);
            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends the current picks as one cart line, either a new one or an update in edit mode. The
     * request is filled in the constructor, on the click, from the picks, totals and note as they
     * stand then; later changes do not reach a task that is already built.
     */
    public class AddToCartAsync extends BaseRestAsyncTask<Void, com.rsa.rsagroceryshop.models.ResponseAddToProductInCart> {

        Dialog progressbarfull;
        RequestMealItemAddToCart requestAddToCart;
        int position;
        int currentQty;
        int type;

        public AddToCartAsync(String product_id) {
            requestAddToCart = new RequestMealItemAddToCart();
            requestAddToCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToCart.setDevice_type(Utility.device_type);
            requestAddToCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToCart.setProduct_id(product_id);
            // The quantity is always "1"; this screen does not offer a quantity choice.
            requestAddToCart.setQty("1");
            requestAddToCart.setRsa_client_id(getString(R.string.client_id));

            RequestMealKitAddToCart requestMealKitAddToCart1 = new RequestMealKitAddToCart();
            requestMealKitAddToCart1.setIs_add_option_price("0");
            // lastIndexOf with a probe whose only set field is is_add_option_price "0" finds the
            // last replacing-option pick, so the match depends on RequestMealKitAddToCart's
            // equals. Its price, formatted, is sent as display_option_item_price; without such a
            // pick, that field is not set.
            int indx = requestMealKitAddToCartArrayList.lastIndexOf(requestMealKitAddToCart1);
            if (indx != -1) {
                requestAddToCart.setDisplay_option_item_price(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indx).getPrice()));
            }

            Gson gson = new Gson();
            // The whole pick list goes as a JSON string, and option_price carries only the sum of
            // the add-ons, for example "1.50" when one 1.50 add-on is picked.
            String json = gson.toJson(requestMealKitAddToCartArrayList);
            requestAddToCart.setCustom_options_arr(json);
            requestAddToCart.setOption_price(Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));

            // The note is trimmed when there is one; an empty field sends "".
            if (!TextUtils.isEmpty(edtNotes.getText().toString())) {
                requestAddToCart.setItem_note(edtNotes.getText().toString().trim());
            } else {
                requestAddToCart.setItem_note("");
            }

            requestAddToCart.setVersion(Utility.getAppVersion());
            // Only edit mode sends meal_item_id, which names the cart line to update.
            if(isEdit){
                requestAddToCart.setMeal_item_id(mealItemId);
            }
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
        public void onSuccess(com.rsa.rsagroceryshop.models.ResponseAddToProductInCart response) {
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

            // In edit mode, a success finishes with result code 1090 and hands back the caller's
            // position, the picks as JSON and the formatted total. The outer position is named
            // explicitly because this task has its own position field. In add mode, the shared
            // count goes up by one, the returned cart id is saved and the confirmation dialog is
            // shown.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if(isEdit){
                    Intent intent = new Intent();
                    intent.putExtra("position",MealKitProductDetailsActivity.this.position);
                    intent.putExtra("customerSelectedList",new Gson().toJson(requestMealKitAddToCartArrayList));
                    intent.putExtra("itemTotal",Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                    MealKitProductDetailsActivity.this.setResult(1090, intent);
                    MealKitProductDetailsActivity.this.finish();
                }else{
                    Utility.TOTAL_MEALKIT_CART_ITEMS = Utility.TOTAL_MEALKIT_CART_ITEMS + 1;
                    Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                    PrefUtils.setPrefMealKitCartId(context,response.getCart_id());

                    // The message uses the toolbar title, for example "Pasta Kit successfully
                    // added into cart."; with an empty title, a generic line is shown instead.
                    showAddItemInfoDialogWithFinishActivity(context,((!TextUtils.isEmpty(txtToolbarTitle.getText().toString())) ? txtToolbarTitle.getText().toString() + " successfully added into cart." : "Item is added successfully."));
                }
            } else {
                if (!TextUtils.isEmpty(response.getMessage()))
                    AlertUtil.showInfoDialog(context, response.getMessage());
            }
        }

        @Override
        protected Result<com.rsa.rsagroceryshop.models.ResponseAddToProductInCart> doInBackground(Void... voids) {

            // isEdit chooses between the update endpoint and the add endpoint; both take the same
            // request object.
            if(isEdit) {
                return PetesFreshApiService.getInstance().AogUpdateMealKitItem(requestAddToCart);
            }else {
                return PetesFreshApiService.getInstance().AogMealkitAddToCart(requestAddToCart);
            }
        }
    }

    /**
     * Removes one product from the cart using the wishlist request model, then lowers the shared
     * count. type 1 records this screen's product as no longer in the cart; type 2 clears the cart
     * flag on the related-product row at pos and records that product.
     */
    public class RemoveCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {

        Dialog progressbarfull;
        RequestAddToWishList requestAddToWishList;
        int position;
        int type;

        public RemoveCartAsync(int pos, String product_id, int type) {
            this.position = pos;
            requestAddToWishList = new RequestAddToWishList();
            requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToWishList.setProduct_id(product_id);
            requestAddToWishList.setDevice_type(Utility.device_type);
            requestAddToWishList.setVersion(Utility.getAppVersion());
            this.type = type;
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
                // The shared count is lowered on every successful removal, with no lower bound in
                // this method.
                Utility.TOTAL_MEALKIT_CART_ITEMS = Utility.TOTAL_MEALKIT_CART_ITEMS - 1;
                Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);

                // type 2 also reads the row's wishlist flag, so the saved record keeps the row's
                // current wishlist state.
                if (type == 1) {
                    storeDataForHandleLocallyList(productId,false,0,isWishList);
                } else if (type == 2) {
                    similarProductArrayList.get(position).setIn_cart("0");
                    similarProductListAdapter.notifyItemChanged(position);
                    storeDataForHandleLocallyList(similarProductArrayList.get(position).getProduct_id(), false, 0,similarProductArrayList.get(position).getIn_wishlist().equals("1"));
                }


            } else {
                if (!TextUtils.isEmpty(response.getMessage()))
                    AlertUtil.showInfoDialog(context, response.getMessage());
            }
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogRemoveFromCart(requestAddToWishList);
        }
    }


    /**
     * Refreshes the cart count quietly: no progress dialog is shown, and failures are only logged.
     */
    public class GetMyCartListAsync extends BaseRestAsyncTask<Void, ResponseMealKitGetCart> {

        Dialog progressbarfull;
        RequestMyCart requestMyCart;
        boolean isInBackgroundAPI;

        public GetMyCartListAsync() {
            requestMyCart = new RequestMyCart();
            requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyCart.setRsa_client_id(getString(R.string.client_id));
            requestMyCart.setDevice_type(Utility.device_type);
            requestMyCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

        }

        @Override
        public void onSuccess(ResponseMealKitGetCart response) {

            if (response.getStatus().equalsIgnoreCase("success")) {
                // With items present, the count becomes the number of items and the first item's
                // meal_cart_id is saved as the cart id. With missing data or no items, the count
                // is reset to 0. A status other than "success" leaves everything unchanged.
                if (response.getData() != null && response.getData().getItems().size() > 0) {

                    Utility.TOTAL_MEALKIT_CART_ITEMS = response.getData().getItems().size();
                    Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                    PrefUtils.setPrefMealKitCartId(context, response.getData().getItems().get(0).getMeal_cart_id());
                } else {
                    Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
                    Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                }


            }
        }

        @Override
        protected Result<ResponseMealKitGetCart> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogGetMealkitCart(requestMyCart);
        }
    }


}
