/*
 * Shows one product's details, loads it from the server, and lets the user pick custom options
 * that change the shown price. It also adds, edits or removes the product in the cart or wishlist.
 * initializeUI reads the launching Intent, binds views and starts GetProductDetailsAsync; its
 * onSuccess calls setDetails, which builds the option rows, and outside edit mode it then starts
 * GetSimilarProductAsync to fill a sideways list of suggestions. The option rows, the dropdown
 * dialog and AddToCartAsync share requestMealKitAddToCartArrayList, itemTotal and
 * actualExtraAmount, so a cart request carries whatever choices the rows last recorded. Cart and
 * wishlist changes are kept in changedProductDetailsList, passed to child detail screens opened
 * with request code 20, merged back in onActivityResult and returned to the caller by
 * onBackPressed.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rsa.rsagroceryshop.adapter.CustomOptionSpinnerAdapter;
import com.rsa.rsagroceryshop.adapter.SimilarProductListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAddToCart;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestMealKitAddToCart;
import com.rsa.rsagroceryshop.models.RequestProductsDetails;
import com.rsa.rsagroceryshop.models.RequestSimilarProductList;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseProductDetails;
import com.rsa.rsagroceryshop.models.ResponseSimilarProductList;
import com.rsa.rsagroceryshop.models.SimilarProductsList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.ItemOffsetDecoration;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit.RetrofitError;

/**
 * Implements View.OnClickListener so that the single onClick switch handles the back, cart,
 * wishlist, add, save, quantity and substitute views registered in initializeUI; option rows and
 * dialogs use their own anonymous listeners instead.
 */
public class ProductDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in initializeUI and used by the dialogs, the async tasks and PrefUtils;
     * several dialogs cast it back to Activity to check isFinishing before showing.
     */
    Context context;
    RelativeLayout relShoppingCart, relAddToCartContainer, relSaveContainer, relAddQtyContainer, relSubstituteContainer, relAddToCartBottom;
    LinearLayout linDigitalCoupon, linDynamicOptions, linDetailsContainer, linSuggestedProductContainer, linNoteContainer;
    TextView txtProductDetailMoreMoreMore, txtProductDetailMoreMore, txtProductDetailMore, txtProductAmount, txtExtraAmount, txtTotalItems, txtQty, txtSubstitute, lblAllowSubstitute, txtProductMainTitle, txtProductUPC, txtProductDept, lblDescription, txtDescription, txtAgeRestrictedDetails;
    ImageView imgProduct, imgBack, imgClippedCoupon, imgAddWishList, imgAddQty, imgRemoveQty;
    RecyclerView similarProductList;
    SimilarProductListAdapter similarProductListAdapter;
    View viewDividerExtra;
    /**
     * currentQty is the cart quantity of this screen's product and is 0 when the product is not in
     * the cart. It changes only when the server accepts a quantity change, and the result Intent
     * returns it as totalQty.
     */
    int currentQty = 0;
    /**
     * Price shown in txtProductAmount. It starts as the numeric part of price1, and each option
     * choice then changes it: options whose is_add_option_price is "1" add or subtract their value
     * price, while other options replace the total with the chosen value's price. A catering edit
     * returns it to the caller in its result Intent.
     */
    double itemTotal = 0;
    /**
     * Base price parsed from price1 in setDetails; it is read only when a dropdown is reset to its
     * placeholder for an option that does not add its price.
     */
    double actualItemPrice = 0;
    /**
     * Running sum of the prices of selected values whose option has is_add_option_price "1";
     * AddToCartAsync sends it, formatted, as option_price.
     */
    double actualExtraAmount = 0;
    /**
     * productId names the product loaded and sent with the detail, wishlist, suggestion and cart
     * requests; itemId names the cart line and is sent only in edit mode; customOptionId is set by
     * the substitute dialog.
     */
    String productId, itemId, customOptionId;
    EditText edtNotes;
    /**
     * Options from the detail response, assigned right after setDetails runs; checkValidation
     * reads it to find required options and treats null or empty as nothing to check.
     */
    ArrayList<ResponseProductDetails.Custom_options> custom_optionsArrayList;
    /**
     * Suggested products backing similarProductListAdapter; positions from SimilarProductInterface
     * and the type 2 cart tasks index into it. It stays null until GetSimilarProductAsync returns
     * at least one product.
     */
    ArrayList<ResponseSimilarProductList.Data> similarProductArrayList;
    SimilarProductInterface similarProductInterface;
    /**
     * isWishList mirrors the product's wishlist state and picks add or remove in AddWishListAsync.
     * isUpdatedAllowSubstitute marks that saved choices came from custom_options_arr_select, so
     * option rows restore them instead of applying defaults. fromSimilarItem and isEdit come from
     * the Intent and pick the result onBackPressed sends. isCateringItem marks option-based
     * products. isDelete reports a removal made in edit mode.
     */
    boolean isWishList, isUpdatedAllowSubstitute, fromSimilarItem, isEdit, isCateringItem, isDelete;
    /**
     * Cart and wishlist changes keyed by product id, returned to the caller on back. Lookups build
     * a probe holding only the product id and pass it to indexOf, so they depend on
     * SimilarProductsList equality comparing that id.
     */
    ArrayList<SimilarProductsList> changedProductDetailsList;
    /**
     * Currently chosen option values, sent as custom_options_arr by AddToCartAsync. Dropdown
     * entries are looked up by option id, and checkbox or radio entries by value id, each through
     * a probe object with only that field set, so lookups depend on how RequestMealKitAddToCart
     * equality treats those fields.
     */
    ArrayList<RequestMealKitAddToCart> requestMealKitAddToCartArrayList;
    /**
     * Created empty in setDetails whenever the product has options; displaySubstituteDialog reads
     * an option id from it at the tapped row's index.
     */
    ArrayList<ResponseProductDetails.Values> serverValuesArrayList;
    /**
     * Row index supplied by the launching screen, or -1 when absent; it is returned unchanged in
     * result Intents so the caller can update that row.
     */
    int position;
    /**
     * Labels listed by displaySubstituteDialog; the tapped label's index is also used to read
     * serverValuesArrayList, so both lists have to line up.
     */
    ArrayList<String> valueList;

    @Override
    protected void onCreate(Bundle bundle) {
        // Only sets the layout and delegates; all field setup and the first network call happen in
        // initializeUI.
        super.onCreate(bundle);
        setContentView(R.layout.activity_product_details);
        initializeUI();
    }

    /**
     * Reads the Intent extras before building views because isEdit decides labels and visibility
     * further down, and starts the detail load last so every view field is bound before any async
     * callback touches it.
     */
    private void initializeUI() {
        context = this;
        // Reset on each launch; only a successful removal in edit mode sets it, and onBackPressed
        // reports it.
        isDelete = false;
        if (getIntent().getStringExtra("productId") != null)
            productId = getIntent().getStringExtra("productId");
        if (getIntent().getStringExtra("itemId") != null)
            itemId = getIntent().getStringExtra("itemId");
        // A missing position gives -1, which is passed back unchanged in results.
        position = getIntent().getIntExtra("position", -1);
        if (getIntent().getStringArrayListExtra("changedProductDetailsList") != null)
            changedProductDetailsList = (ArrayList<SimilarProductsList>) getIntent().getSerializableExtra("changedProductDetailsList");
        // Guarantees a non-null list, so the store methods can index it and result Intents always
        // carry a list.
        if (changedProductDetailsList == null)
            changedProductDetailsList = new ArrayList<>();

        fromSimilarItem = getIntent().getBooleanExtra("FromSimilarItem", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtTotalItems = findViewById(R.id.txtTotalItems);
        // The cart badge is drawn from the shared static Utility.TOTAL_CART_ITEMS, which the cart
        // tasks raise or lower on success.
        Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
        imgProduct = findViewById(R.id.imgProduct);
        imgClippedCoupon = findViewById(R.id.imgClippedCoupon);
        imgAddWishList = findViewById(R.id.imgAddWishList);
        imgAddWishList.setOnClickListener(this);

        similarProductList = findViewById(R.id.similarProductList);
        txtSubstitute = findViewById(R.id.txtSubstitute);
        lblAllowSubstitute = findViewById(R.id.lblAllowSubstitute);
        txtProductMainTitle = findViewById(R.id.txtProductMainTitle);
        txtProductAmount = findViewById(R.id.txtProductAmount);
        txtProductUPC = findViewById(R.id.txtProductUPC);
        txtProductDept = findViewById(R.id.txtProductDept);
        lblDescription = findViewById(R.id.lblDescription);
        txtDescription = findViewById(R.id.txtDescription);
        txtQty = findViewById(R.id.txtQty);
        txtProductDetailMore = findViewById(R.id.txtProductDetailMore);
        txtProductDetailMoreMore = findViewById(R.id.txtProductDetailMoreMore);
        txtProductDetailMoreMoreMore = findViewById(R.id.txtProductDetailMoreMoreMore);
        txtAgeRestrictedDetails = findViewById(R.id.txtAgeRestrictedDetails);
        txtAgeRestrictedDetails.setVisibility(View.GONE);

        edtNotes = findViewById(R.id.edtNotes);

        txtExtraAmount = findViewById(R.id.txtExtraAmount);
        txtExtraAmount.setVisibility(View.GONE);
        viewDividerExtra = findViewById(R.id.viewDividerExtra);
        viewDividerExtra.setVisibility(View.GONE);

        linDigitalCoupon = findViewById(R.id.linDigitalCoupon);
        relSubstituteContainer = findViewById(R.id.relSubstituteContainer);
        relSubstituteContainer.setOnClickListener(this);
        relAddToCartBottom = findViewById(R.id.relAddToCartBottom);
        relAddToCartBottom.setVisibility(View.GONE);

        // Details, suggestions, note and bottom bar start hidden; setDetails and
        // GetSimilarProductAsync reveal them once data arrives, so nothing half-filled shows
        // during the load.
        linDetailsContainer = findViewById(R.id.linDetailsContainer);
        linDetailsContainer.setVisibility(View.GONE);
        linSuggestedProductContainer = findViewById(R.id.linSuggestedProductContainer);
        linSuggestedProductContainer.setVisibility(View.GONE);
        linNoteContainer = findViewById(R.id.linNoteContainer);
        linNoteContainer.setVisibility(View.GONE);

        relShoppingCart = findViewById(R.id.relShoppingCart);
        relShoppingCart.setOnClickListener(this);
        // Guests never see the cart icon; for signed-in users Utility.HideVisibleCartIcon decides
        // its visibility.
        if (!PrefUtils.getPrefIsGuestUser(context))
            Utility.HideVisibleCartIcon(false, relShoppingCart);
        else
            relShoppingCart.setVisibility(View.GONE);

        relAddQtyContainer = findViewById(R.id.relAddQtyContainer);
        relAddQtyContainer.setVisibility(View.GONE);
        relAddToCartContainer = findViewById(R.id.relAddToCartContainer);
        relAddToCartContainer.setOnClickListener(this);
        relSaveContainer = findViewById(R.id.relSaveContainer);
        relSaveContainer.setOnClickListener(this);
        imgAddQty = findViewById(R.id.imgAddQty);
        imgRemoveQty = findViewById(R.id.imgRemoveQty);

        linDynamicOptions = findViewById(R.id.linDynamicOptions);

        ImageView imgBasket = findViewById(R.id.imgBasket);
        TextView txtAddToCart = findViewById(R.id.txtAddToCart);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        // Edit mode reuses the screen to change an existing cart line: it shows the note field,
        // hides the cart icon and suggestions, and relabels the add button as SAVE with tighter
        // padding.
        if (isEdit) {
            linNoteContainer.setVisibility(View.VISIBLE);
            txtToolbarTitle.setText("Edit Details");
            relShoppingCart.setVisibility(View.INVISIBLE);
            linSuggestedProductContainer.setVisibility(View.GONE);
            imgBasket.setImageResource(R.mipmap.ic_mycart_edit);
            txtAddToCart.setText("SAVE");
            txtAddToCart.setPadding(getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._5sdp), getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._5sdp));
        }

        // The quantity buttons are wired in every mode, but relAddQtyContainer stays hidden until
        // setDetails or a successful add shows it.
        imgAddQty.setOnClickListener(this);
        imgRemoveQty.setOnClickListener(this);

        // Callbacks handed to SimilarProductListAdapter when suggestions load; each position
        // refers to similarProductArrayList.
        setSimilarProductInterface(new SimilarProductInterface() {
            @Override
            public void AddToCart(int position, int qty) {
                // Meal kit type "2" or has_option "1" marks a product that needs its options
                // picked, the same test setDetails uses for isCateringItem.
                if (similarProductArrayList.get(position).getIs_mealkit().equals("2") || similarProductArrayList.get(position).getHas_option().equals("1")) {
                    // option based products need the details screen to pick options first
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("productId", similarProductArrayList.get(position).getProduct_id());
                    intent.putExtra("FromSimilarItem", true);
                    intent.putExtra("changedProductDetailsList", changedProductDetailsList);
                    // Request code 20 makes onActivityResult merge the child's
                    // changedProductDetailsList; passing the list in lets the child add its
                    // changes to the same record.
                    startActivityForResult(intent, 20);
                } else {
                    // Simple suggestions go straight to the cart with the adapter's quantity; type
                    // 2 tells AddToCartAsync to update the suggestion row instead of this screen's
                    // controls.
                    if (PrefUtils.getPrefIsGuestUser(context)) {
                        GuestUserLoginDialog();
                    } else
                        new AddToCartAsync(position, similarProductArrayList.get(position).getProduct_id(), qty, 2).execute();
                }
            }

            @Override
            public void RemoveToCart(int position, int qty) {
                // qty is not used; type 2 makes RemoveCartAsync mark the suggestion row as out of
                // the cart.
                if (PrefUtils.getPrefIsGuestUser(context))
                    GuestUserLoginDialog();
                else
                    new RemoveCartAsync(position, similarProductArrayList.get(position).getProduct_id(), 2).execute();
            }

            @Override
            public void onSimilarProductDetail(int position, String productId) {
                // Opens another details screen for the tapped suggestion; its changes come back
                // through request code 20 and onActivityResult.
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("productId", productId);
                intent.putExtra("FromSimilarItem", true);
                intent.putExtra("changedProductDetailsList", changedProductDetailsList);
                startActivityForResult(intent, 20);
            }
        });

        // Started last so the views and the callback interface exist before the response arrives.
        new GetProductDetailsAsync().execute();
    }

    @Override
    public void onClick(View v) {
        // Every cart change sends an absolute quantity; currentQty moves only when AddToCartAsync
        // succeeds, so taps made before a reply send the same target again.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relShoppingCart:
                Intent intent = new Intent(context, MyCartActivity.class);
                startActivity(intent);
                break;
            case R.id.imgAddWishList:
                if (PrefUtils.getPrefIsGuestUser(context))
                    GuestUserLoginDialog();
                else
                    new AddWishListAsync().execute();
                break;
            // Sends currentQty + 1, so a product not yet in the cart (currentQty 0) is added with
            // quantity 1. Guests get the login dialog, and required options are checked before any
            // request.
            case R.id.relAddToCartContainer:
                if (PrefUtils.getPrefIsGuestUser(context))
                    GuestUserLoginDialog();
                else {
                    if (checkValidation()) {
                        new AddToCartAsync(-1, productId, currentQty + 1, 1).execute();
                    }
                }
                break;
            // Resends currentQty unchanged, so the request carries the current options and note
            // without changing the quantity.
            case R.id.relSaveContainer:
                if (PrefUtils.getPrefIsGuestUser(context))
                    GuestUserLoginDialog();
                else {
                    if (checkValidation()) {
                        new AddToCartAsync(-1, productId, currentQty, 1).execute();
                    }
                }
                break;
            // Unlike add and save, the plus button does not check for a guest user before sending.
            case R.id.imgAddQty:
                if (checkValidation()) {
                    new AddToCartAsync(-1, productId, currentQty + 1, 1).execute();
                }
                break;
            // Above 1 the decrement sends currentQty - 1, for example 3 becomes 2; at 1 or below
            // it sends a removal instead of a quantity of 0, and the removal skips checkValidation
            // because options do not matter for it.
            case R.id.imgRemoveQty:
                if (currentQty > 1) {
                    if (checkValidation()) {
                        new AddToCartAsync(-1, productId, currentQty - 1, 1).execute();
                    }
                } else
                    new RemoveCartAsync(-1, productId, 1).execute();
                break;
            case R.id.relSubstituteContainer:
                displaySubstituteDialog();
                break;

        }
    }

    // check validation when add item into cart specially for option based products
    private boolean checkValidation() {
        // Returns true when there are no options at all. Otherwise every option with is_required
        // "1" needs a chosen entry with the same option id, and the first one missing produces a
        // prompt and false.
        if (custom_optionsArrayList == null) {
            return true;
        } else if (custom_optionsArrayList.size() == 0) {
            return true;
        } else {
            // With no selections at all, a required first option is reported at once without
            // entering the loop.
            if (requestMealKitAddToCartArrayList.size() == 0 && custom_optionsArrayList.get(0).getIs_required().equals("1")) {
                String title = custom_optionsArrayList.get(0).getTitle();
                // A title that already says choose or select is prefixed with Please only, so
                // "Choose Size" gives "Please Choose Size", while "Size" gives "Please select
                // Size".
                if (title.toLowerCase().contains("choose") || title.toLowerCase().contains("select")) {
                    AlertUtil.showInfoDialog(context, "Please " + title);
                } else {
                    AlertUtil.showInfoDialog(context, "Please select " + title);
                }
                return false;
            }
            for (int a = 0; a < custom_optionsArrayList.size(); a++) {
                if (custom_optionsArrayList.get(a).getIs_required().equals("1")) {
                    RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                    mealKitAddToCart.setOption_id(custom_optionsArrayList.get(a).getId());
                    // The probe carries only the option id, so any one chosen value of a checkbox
                    // option meets the requirement, as long as RequestMealKitAddToCart equality
                    // matches on that id.
                    int index = requestMealKitAddToCartArrayList.indexOf(mealKitAddToCart);
                    if (index == -1) {
                        String title = custom_optionsArrayList.get(a).getTitle();
                        if (title.toLowerCase().contains("choose") || title.toLowerCase().contains("select")) {
                            AlertUtil.showInfoDialog(context, "Please " + title);
                        } else {
                            AlertUtil.showInfoDialog(context, "Please select " + title);
                        }
                        return false;
                    }
                }
            }
            return true;
        }
    }

    // store data for locally handling wishlist and add to cart button
    private void storeDataForHandleLocallyList(String product_id, boolean isAddToCart, int qty, boolean isWishList) {
        // Updates the entry for product_id in changedProductDetailsList, or appends a new one,
        // with its cart flag, quantity and wishlist flag. Called after each successful cart change
        // for this product or a suggestion, so the caller screen can refresh its rows without
        // reloading.
        SimilarProductsList similarProductsList = new SimilarProductsList();
        similarProductsList.setProductId(product_id);
        int index = changedProductDetailsList.indexOf(similarProductsList);
        if (index != -1) {
            changedProductDetailsList.get(index).setProductId(product_id);
            changedProductDetailsList.get(index).setAddToCart(isAddToCart);
            changedProductDetailsList.get(index).setQty(String.valueOf(qty));
            changedProductDetailsList.get(index).setWishList(isWishList);
        } else {
            SimilarProductsList similarProductsList1 = new SimilarProductsList();
            similarProductsList1.setProductId(product_id);
            similarProductsList1.setAddToCart(isAddToCart);
            similarProductsList1.setQty(String.valueOf(qty));
            similarProductsList1.setWishList(isWishList);
            changedProductDetailsList.add(similarProductsList1);
        }
    }

    // store data for locally handling wishlist and add to cart button
    private void storeDataForHandleWishList(String product_id, boolean isWishList) {
        // Changes only the wishlist flag of an existing entry; a new entry takes its cart state
        // from this screen's currentQty, so it describes this screen's own product, and a quantity
        // of 0 records it as not in the cart.
        SimilarProductsList similarProductsList = new SimilarProductsList();
        similarProductsList.setProductId(product_id);
        int index = changedProductDetailsList.indexOf(similarProductsList);
        if (index != -1) {
            changedProductDetailsList.get(index).setProductId(product_id);
            changedProductDetailsList.get(index).setWishList(isWishList);
        } else {
            SimilarProductsList similarProductsList1 = new SimilarProductsList();
            similarProductsList1.setProductId(product_id);
            similarProductsList1.setWishList(isWishList);
            // Cart state is derived from currentQty, so 0 gives not in cart and, for example, 2
            // gives in cart with quantity "2".
            similarProductsList1.setAddToCart(currentQty != 0);
            similarProductsList1.setQty(String.valueOf(currentQty));
            changedProductDetailsList.add(similarProductsList1);
        }
    }


    // Display Dropdown dialog for  cutom option list
    public void displayDropDownDialog(String is_add_option_price, String title, final ArrayList<ResponseProductDetails.Values> valuesList) {
        // Lists one dropdown option's values and, on a tap, updates the row text, replaces this
        // option's entry in requestMealKitAddToCartArrayList and adjusts itemTotal and
        // actualExtraAmount. valuesList must be the list built in setDetails, with the placeholder
        // at index 0 and at least one real value after it.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        android.view.WindowManager.LayoutParams wmlp = dialog.getWindow()
                .getAttributes();
        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_mealkit_option_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Not cancelable by back or an outside touch; only Cancel or choosing a value closes it.
        dialog.setCancelable(false);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(title);
        ListView listView = dialog.findViewById(R.id.listView);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The same valuesList backs the adapter and the click handler, so the tapped index i
        // always names the value shown in that row.
        CustomOptionSpinnerAdapter customOptionSpinnerAdapter = new CustomOptionSpinnerAdapter(context, valuesList);
        listView.setAdapter(customOptionSpinnerAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();

                // valuesList.get(1) is the first real value, because index 0 is always the "Select
                // Option" placeholder, which has no option id. Every option shown here therefore
                // needs at least one value. The TextView is found by the tag that setDetails built
                // from that option id.
                TextView txtSpinnerName = linDynamicOptions.findViewWithTag("spinner_" + valuesList.get(1).getOption_id());
                // The placeholder, id "-1", shows "Select Option" with no price.
                if (valuesList.get(i).getId().equals(String.valueOf(-1))) {
                    txtSpinnerName.setText(valuesList.get(i).getValue());
                } else {
                    // A price above zero is appended to the label through
                    // convertAmtToDecimalFormat; an empty or zero price shows the value alone.
                    if (!TextUtils.isEmpty(valuesList.get(i).getPrice()) && Double.parseDouble(valuesList.get(i).getPrice()) > 0)
                        txtSpinnerName.setText(valuesList.get(i).getValue() + " - " + Utility.convertAmtToDecimalFormat(valuesList.get(i).getPrice()));
                    else
                        txtSpinnerName.setText(valuesList.get(i).getValue());
                }


                RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                mealKitAddToCart.setOption_id(valuesList.get(1).getOption_id());
                // An existing entry for this option means the previous choice has to be undone
                // before the new one applies.
                int index = requestMealKitAddToCartArrayList.indexOf(mealKitAddToCart);
                if (index != -1) {
                    if (is_add_option_price.equals("1")) {
                        // Before a new choice is applied, the previous entry for this option is
                        // removed and, when is_add_option_price is "1", its price is taken back
                        // out of both totals. For example, with a 5.00 base price, switching from
                        // a +1.50 value to a +2.00 value gives 5.00 + 1.50 - 1.50 + 2.00 = 7.00.
                        // The stored price is read by the same convertDecimalFormat as the new
                        // price, so subtraction and addition always use the same figure.
                        itemTotal = itemTotal - Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                        actualExtraAmount = actualExtraAmount - Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                    }
                    // Picking the placeholder only clears the choice. For an option that does not
                    // add its price, the total falls back to base plus added extras, for example
                    // 5.00 base with 1.00 of extras gives 6.00.
                    if (valuesList.get(i).getId().equals(String.valueOf(-1))) {
                        requestMealKitAddToCartArrayList.remove(index);
                        if (!is_add_option_price.equals("1"))
                            itemTotal = actualItemPrice + actualExtraAmount;
                    } else {
                        // The old entry is removed before the new one is added, keeping one entry
                        // per dropdown option; each entry stores label, value, price and the
                        // option's pricing mode for the cart request.
                        requestMealKitAddToCartArrayList.remove(index);
                        RequestMealKitAddToCart mealKitAddToCart1 = new RequestMealKitAddToCart();
                        mealKitAddToCart1.setId(valuesList.get(i).getId());
                        mealKitAddToCart1.setOption_id(valuesList.get(i).getOption_id());
                        mealKitAddToCart1.setLabel(title);
                        mealKitAddToCart1.setValue(valuesList.get(i).getValue());
                        mealKitAddToCart1.setPrice(valuesList.get(i).getPrice());
                        mealKitAddToCart1.setIs_add_option_price(is_add_option_price);
                        requestMealKitAddToCartArrayList.add(mealKitAddToCart1);

                        // For an option whose is_add_option_price is not "1", the chosen value's
                        // price becomes itemTotal outright: picking a value priced 12.00 shows
                        // 12.00 whatever the base price was.
                        if (is_add_option_price.equals("1")) {
                            // convertDecimalFormat keeps only digits, dots and minus signs, so
                            // "$1.50" becomes "1.50" and a negative option amount lowers the total.
                            itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(i).getPrice()));
                            actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(i).getPrice()));
                        } else
                            itemTotal = Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(i).getPrice()));

                    }
                } else {
                    // With no earlier entry the placeholder changes nothing, while a real value is
                    // added and priced the same way as a replacement.
                    if (!valuesList.get(i).getId().equals(String.valueOf(-1))) {
                        RequestMealKitAddToCart mealKitAddToCart1 = new RequestMealKitAddToCart();
                        mealKitAddToCart1.setId(valuesList.get(i).getId());
                        mealKitAddToCart1.setOption_id(valuesList.get(i).getOption_id());
                        mealKitAddToCart1.setLabel(title);
                        mealKitAddToCart1.setValue(valuesList.get(i).getValue());
                        mealKitAddToCart1.setPrice(valuesList.get(i).getPrice());
                        mealKitAddToCart1.setIs_add_option_price(is_add_option_price);
                        requestMealKitAddToCartArrayList.add(mealKitAddToCart1);

                        if (is_add_option_price.equals("1")) {
                            itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(i).getPrice()));
                            actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(i).getPrice()));
                        } else {
                            itemTotal = Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(i).getPrice()));
                        }
                    }
                }
                if (actualExtraAmount > 0) {
                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                    txtExtraAmount.setVisibility(View.GONE);
                } else
                    txtExtraAmount.setVisibility(View.GONE);

                // The label is rebuilt from itemTotal after every choice, so it always shows the
                // latest running total.
                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                Log.v("TAG", "itemTotal =>" + itemTotal);
            }
        });
        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // on a finishing activity's window can throw.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }

    // set product details
    private void setDetails(final ResponseProductDetails.Data data) {

        // Fills the screen from one detail response and builds option rows into linDynamicOptions.
        // It resets the price state from price1 and then applies each preselected value in option
        // order: server defaults on a fresh add, or saved choices when editing or restoring. It
        // never clears linDynamicOptions or actualExtraAmount, so it expects one call per screen.
        if (data.getIs_mealkit().equals("2") || data.getHas_option().equals("1"))
            isCateringItem = true;
        else
            isCateringItem = false;

        // The image is bound only when a medium image URL is present; otherwise the layout's
        // default stays.
        if (data.getImage_medium() != null && !data.getImage_medium().equalsIgnoreCase(""))
            Utility.bindImage(context, data.getImage_medium(), imgProduct);

        txtProductDetailMore.setVisibility(View.GONE);
        txtProductDetailMoreMore.setVisibility(View.GONE);
        txtProductDetailMoreMoreMore.setVisibility(View.GONE);

        txtProductMainTitle.setText(data.getName());
        // Everything except digits and dots is removed from price1 before parsing, so "$4.99"
        // becomes "4.99"; the base price and the running total both start from it.
        actualItemPrice = Double.parseDouble(Utility.convertDecimalFormat(data.getPrice1().replaceAll("[^\\d.]", "")));
        itemTotal = Double.parseDouble(Utility.convertDecimalFormat(data.getPrice1().replaceAll("[^\\d.]", "")));
        txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

        // Each extra price line appears only when the server sends text for it.
        if (!TextUtils.isEmpty(data.getPrice2())) {
            txtProductDetailMore.setVisibility(View.VISIBLE);
            txtProductDetailMore.setText(data.getPrice2());
        }
        if (!TextUtils.isEmpty(data.getPrice3())) {
            txtProductDetailMoreMore.setVisibility(View.VISIBLE);
            txtProductDetailMoreMore.setText(data.getPrice3());
        }
        if (!TextUtils.isEmpty(data.getPrice4())) {
            txtProductDetailMoreMoreMore.setVisibility(View.VISIBLE);
            txtProductDetailMoreMoreMore.setText(data.getPrice4());
        }

        // The age-restricted notice appears only when the server sends a message; it starts hidden
        // in initializeUI.
        if (!TextUtils.isEmpty(data.getMark_as_age_restricted_department_message())) {
            txtAgeRestrictedDetails.setVisibility(View.VISIBLE);
            txtAgeRestrictedDetails.setText(data.getMark_as_age_restricted_department_message());
        }

        // The UPC label prefers like_code and falls back to sku when like_code is empty.
        if (!TextUtils.isEmpty(data.getLike_code())) {
            txtProductUPC.setText("UPC: " + data.getLike_code());
        } else {
            txtProductUPC.setText("UPC: " + data.getSku());
        }
        txtProductDept.setVisibility(View.GONE);
        // Errors while reading categories are caught so the rest of the details still render; only
        // the first category's name is shown.
        try {
            if (data.getCategories() != null && data.getCategories().size() > 0) {
                txtProductDept.setVisibility(View.VISIBLE);
                txtProductDept.setText("Department: " + data.getCategories().get(0).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(data.getDescription())) {
            lblDescription.setVisibility(View.VISIBLE);
            txtDescription.setVisibility(View.VISIBLE);
            txtDescription.setText(Html.fromHtml(data.getDescription()));
        } else {
            lblDescription.setVisibility(View.GONE);
            txtDescription.setVisibility(View.GONE);
        }

        // The quantity stepper shows only for a simple product already in the cart, and the
        // server's quantity then becomes currentQty; it has to be an integer string or parseInt
        // throws.
        if (data.getIn_cart().equals("1") && !isCateringItem) {
            relAddQtyContainer.setVisibility(View.VISIBLE);
            txtQty.setText(data.getQuantity());
            currentQty = Integer.parseInt(data.getQuantity());
            relAddToCartContainer.setVisibility(View.GONE);
        } else {
            relAddQtyContainer.setVisibility(View.GONE);
            relAddToCartContainer.setVisibility(View.VISIBLE);
        }

        // The wishlist flag and heart icon follow in_wishlist "1"; AddWishListAsync later flips
        // both together.
        if (data.getIn_wishlist().equals("1")) {
            isWishList = true;
            imgAddWishList.setImageResource(R.mipmap.ic_heart_fill);
        } else {
            isWishList = false;
            imgAddWishList.setImageResource(R.mipmap.ic_heart_empty);
        }


        // Coupon indicators follow has_coupon from the store inventory, which therefore has to be
        // present in every response.
        if (data.getStores_inventory().getHas_coupon().equals("1")) {
            linDigitalCoupon.setVisibility(View.VISIBLE);
            imgClippedCoupon.setVisibility(View.VISIBLE);
        } else {
            linDigitalCoupon.setVisibility(View.GONE);
            imgClippedCoupon.setVisibility(View.GONE);
        }

        // A fresh add starts from an empty choice list, or from custom_options_arr_select when it
        // is not empty and has_option is "0"; that second case sets isUpdatedAllowSubstitute so
        // rows restore those choices instead of defaults. Edit mode loads the cart line's note and
        // custom_options_arr.
        if (!isEdit) {
            requestMealKitAddToCartArrayList = new ArrayList<>();
            // allowSubstitute
            if (data.getCustom_options_arr_select().size() > 0 && data.getHas_option().equals("0")) {
                Gson gson = new Gson();
                // Serializing the response list to JSON and reading it back with Gson turns the
                // response objects into RequestMealKitAddToCart objects by matching field names.
                String json = gson.toJson(data.getCustom_options_arr_select());
                requestMealKitAddToCartArrayList = gson.fromJson(json, new TypeToken<ArrayList<RequestMealKitAddToCart>>() {
                }.getType());
                isUpdatedAllowSubstitute = true;
            } else {
                requestMealKitAddToCartArrayList = new ArrayList<>();
            }
        } else {
            edtNotes.setText(data.getProduct_note());

            Gson gson = new Gson();
            String json = gson.toJson(data.getCustom_options_arr());
            requestMealKitAddToCartArrayList = gson.fromJson(json, new TypeToken<ArrayList<RequestMealKitAddToCart>>() {
            }.getType());
        }


        //allowSubstitute
        relSubstituteContainer.setVisibility(View.GONE);
        // The substitute controls are hidden for every product here; nothing else in this screen
        // shows them again.
        lblAllowSubstitute.setVisibility(View.GONE);
        txtSubstitute.setVisibility(View.GONE);

        // Rows are built only when options exist; each option's rows are appended under
        // linDynamicOptions in position order, and the option loops below also set the starting
        // totals.
        if (data.getCustom_options() != null && data.getCustom_options().size() > 0) {
            linDynamicOptions.setVisibility(View.VISIBLE);
            viewDividerExtra.setVisibility(View.VISIBLE);

            // A fresh empty list each time options are built; displaySubstituteDialog reads it by
            // index.
            serverValuesArrayList = new ArrayList<>();

            final ArrayList<ResponseProductDetails.Custom_options> optionsArrayList = data.getCustom_options();
            // Sorts the response's option list in place by position, which fixes the order rows
            // are added in.
            Collections.sort(optionsArrayList, new Comparator<ResponseProductDetails.Custom_options>() {
                @Override
                public int compare(ResponseProductDetails.Custom_options o1, ResponseProductDetails.Custom_options o2) {
                    return o1.getPosition().compareTo(o2.getPosition());
                }
            });
            for (int l = 0; l < optionsArrayList.size(); l++) {
                final ResponseProductDetails.Custom_options custom_options = optionsArrayList.get(l);
                // The type string is matched without regard to case; only dropdown, checkbox and
                // radio produce rows, and any other type is skipped.
                if (custom_options.getType().equalsIgnoreCase("dropdown")) {
                    View view = ((LayoutInflater) getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.row_mealkit_spinner, null);
                    CustomTextView txtHeader = view.findViewById(R.id.lblSpinner);
                    txtHeader.setText(custom_options.getTitle());

                    CustomTextView txtSpinnerName = view.findViewById(R.id.txtSpinnerName);
                    // A tag built from the option id lets displayDropDownDialog find this text
                    // through linDynamicOptions; the option id is not made a view id, as radio
                    // images take their value ids as view ids.
                    txtSpinnerName.setTag("spinner_" + custom_options.getId());

                    // A new list holding a placeholder at index 0 and then the server values;
                    // displayDropDownDialog relies on this layout.
                    final ArrayList<ResponseProductDetails.Values> valuesList = new ArrayList<>();
                    ArrayList<ResponseProductDetails.Values> values = custom_options.getValues();
                    ResponseProductDetails productDetails = new ResponseProductDetails();
                    ResponseProductDetails.Values value = productDetails.new Values();
                    value.setId(String.valueOf(-1));
                    value.setValue("Select Option");
                    valuesList.add(value);
                    valuesList.addAll(values);

                    // On a fresh add the value flagged is_default "1" is preselected; the probe
                    // carries only is_default, so indexOf finds the first default value, if any.
                    if (!isEdit && !isUpdatedAllowSubstitute) {
                        ResponseProductDetails productDetails1 = new ResponseProductDetails();
                        ResponseProductDetails.Values value1 = productDetails1.new Values();
                        value1.setIs_default("1");
                        int index = values.indexOf(value1);
                        if (index != -1) {

                            if (!TextUtils.isEmpty(values.get(index).getPrice()) && Double.parseDouble(values.get(index).getPrice()) > 0)
                                txtSpinnerName.setText(values.get(index).getValue() + " - " + Utility.convertAmtToDecimalFormat(values.get(index).getPrice()));
                            else
                                txtSpinnerName.setText(values.get(index).getValue());

                            // The default is recorded as a chosen entry and priced exactly as a
                            // tap in the dropdown would be, so the first request already includes
                            // it.
                            RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                            mealKitAddToCart.setId(values.get(index).getId());
                            mealKitAddToCart.setOption_id(values.get(index).getOption_id());
                            mealKitAddToCart.setLabel(custom_options.getTitle());
                            mealKitAddToCart.setValue(values.get(index).getValue());
                            mealKitAddToCart.setPrice(values.get(index).getPrice());
                            mealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());

                            requestMealKitAddToCartArrayList.add(mealKitAddToCart);
                            if (custom_options.getIs_add_option_price().equals("1")) {
                                itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(values.get(index).getPrice()));
                                actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(values.get(index).getPrice()));
                            } else
                                itemTotal = Double.parseDouble(Utility.convertDecimalFormat(values.get(index).getPrice()));

                            txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                            if (actualExtraAmount > 0) {
                                txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                txtExtraAmount.setVisibility(View.GONE);
                            } else
                                txtExtraAmount.setVisibility(View.GONE);
                        }
                    } else {
                        // When editing or restoring, the saved choice for this option is found by
                        // option id, shown and priced; the entry is already in the list and is not
                        // added again.
                        RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                        mealKitAddToCart.setOption_id(custom_options.getId());
                        int index = requestMealKitAddToCartArrayList.indexOf(mealKitAddToCart);
                        if (index != -1) {
                            // A saved choice shows a price suffix whenever its price text is not
                            // empty, including a zero price.
                            if (!TextUtils.isEmpty(requestMealKitAddToCartArrayList.get(index).getPrice()))
                                txtSpinnerName.setText(requestMealKitAddToCartArrayList.get(index).getValue() + " - " + Utility.convertAmtToDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                            else
                                txtSpinnerName.setText(requestMealKitAddToCartArrayList.get(index).getValue());


                            if (custom_options.getIs_add_option_price().equals("1")) {
                                itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                                actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                            } else
                                itemTotal = Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));

                            txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                            if (actualExtraAmount > 0) {
                                txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                txtExtraAmount.setVisibility(View.GONE);
                            } else
                                txtExtraAmount.setVisibility(View.GONE);
                        }
                    }

                    // Tapping the row opens the value list; the option's pricing mode and title
                    // travel with the call.
                    RelativeLayout relSpinnerContainer = view.findViewById(R.id.relSpinnerContainer);
                    relSpinnerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayDropDownDialog(custom_options.getIs_add_option_price(), custom_options.getTitle(), valuesList);
                        }
                    });
                    linDynamicOptions.addView(view);
                } else if (custom_options.getType().equalsIgnoreCase("checkbox")) {
                    View view = ((LayoutInflater) getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.row_mealkit_checkbox_title, null);
                    CustomTextView txtTitle = view.findViewById(R.id.lblTitle);
                    txtTitle.setText(custom_options.getTitle());

                    linDynamicOptions.addView(view);

                    // Values are sorted in place by position; each becomes its own tappable row
                    // whose selected flag lives on the value object and is flipped by the row's
                    // click handler.
                    final ArrayList<ResponseProductDetails.Values> valuesArrayList = custom_options.getValues();
                    Collections.sort(valuesArrayList, new Comparator<ResponseProductDetails.Values>() {
                        @Override
                        public int compare(ResponseProductDetails.Values o1, ResponseProductDetails.Values o2) {
                            return o1.getPosition().compareTo(o2.getPosition());
                        }
                    });
                    for (int m = 0; m < valuesArrayList.size(); m++) {
                        final ResponseProductDetails.Values value = valuesArrayList.get(m);
                        View checkboxView = ((LayoutInflater) getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.row_mealkit_checkbox_list, null);
                        final ImageView imgCheckbox = checkboxView.findViewById(R.id.imgCheckbox);
                        // On a fresh add each default value is checked and recorded; when editing
                        // or restoring, a value is checked only if an entry with its id is already
                        // chosen.
                        if (!isEdit && !isUpdatedAllowSubstitute) {
                            if (valuesArrayList.get(m).getIs_default().equals("1")) {
                                imgCheckbox.setImageResource(R.mipmap.ic_check_category);
                                value.setSelected(true);
                                RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                                mealKitAddToCart.setId(value.getId());
                                mealKitAddToCart.setOption_id(value.getOption_id());
                                mealKitAddToCart.setLabel(custom_options.getTitle());
                                mealKitAddToCart.setValue(value.getValue());
                                mealKitAddToCart.setPrice(value.getPrice());
                                mealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());

                                requestMealKitAddToCartArrayList.add(mealKitAddToCart);

                                if (custom_options.getIs_add_option_price().equals("1")) {
                                    itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                    actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                } else
                                    itemTotal = Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));

                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                if (actualExtraAmount > 0) {
                                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                    txtExtraAmount.setVisibility(View.GONE);
                                } else
                                    txtExtraAmount.setVisibility(View.GONE);
                            } else {
                                value.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
                            }
                        } else {
                            // The probe carries only the value id, so matching relies on
                            // RequestMealKitAddToCart equality comparing ids.
                            RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                            mealKitAddToCart.setId(value.getId());
                            int index = requestMealKitAddToCartArrayList.indexOf(mealKitAddToCart);
                            if (index != -1) {
                                imgCheckbox.setImageResource(R.mipmap.ic_check_category);
                                value.setSelected(true);
                                if (custom_options.getIs_add_option_price().equals("1")) {
                                    itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                                    actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                                } else
                                    itemTotal = Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));

                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                if (actualExtraAmount > 0) {
                                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                    txtExtraAmount.setVisibility(View.GONE);
                                } else
                                    txtExtraAmount.setVisibility(View.GONE);
                            } else {
                                value.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
                            }
                        }


                        CustomTextView txtCheckboxName = checkboxView.findViewById(R.id.txtCheckboxName);
                        txtCheckboxName.setId(Integer.parseInt(custom_options.getId()));
                        // Values priced above zero show the formatted price after their name;
                        // empty or zero prices show the name alone.
                        if (!TextUtils.isEmpty(valuesArrayList.get(m).getPrice()) && Double.parseDouble(valuesArrayList.get(m).getPrice()) > 0)
                            txtCheckboxName.setText(valuesArrayList.get(m).getValue() + " - " + Utility.convertAmtToDecimalFormat(valuesArrayList.get(m).getPrice()));
                        else
                            txtCheckboxName.setText(valuesArrayList.get(m).getValue());

                        RelativeLayout relMealkitCheckbox = checkboxView.findViewById(R.id.relMealkitCheckbox);
                        relMealkitCheckbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checking adds an entry and, for adding options, its price.
                                // Unchecking removes the entry found by value id and subtracts the
                                // price, so 6.00 with a checked +0.50 goes to 5.50; an option that
                                // replaces the price leaves the total as it is on uncheck.
                                if (!value.isSelected()) {
                                    value.setSelected(true);
                                    imgCheckbox.setImageResource(R.mipmap.ic_check_category);
                                    RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                                    mealKitAddToCart.setId(value.getId());
                                    mealKitAddToCart.setOption_id(value.getOption_id());
                                    mealKitAddToCart.setLabel(custom_options.getTitle());
                                    mealKitAddToCart.setValue(value.getValue());
                                    mealKitAddToCart.setPrice(value.getPrice());
                                    mealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());

                                    requestMealKitAddToCartArrayList.add(mealKitAddToCart);

                                    if (custom_options.getIs_add_option_price().equals("1")) {
                                        itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                        actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                    } else
                                        itemTotal = Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                    txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                    if (actualExtraAmount > 0) {
                                        txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                        txtExtraAmount.setVisibility(View.GONE);
                                    } else
                                        txtExtraAmount.setVisibility(View.GONE);

                                } else {

                                    imgCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
                                    value.setSelected(false);

                                    RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                                    mealKitAddToCart.setId(value.getId());
                                    int index = requestMealKitAddToCartArrayList.indexOf(mealKitAddToCart);
                                    if (index != -1)
                                        requestMealKitAddToCartArrayList.remove(index);

                                    if (custom_options.getIs_add_option_price().equals("1")) {
                                        itemTotal = itemTotal - Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                        actualExtraAmount = actualExtraAmount - Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                    }
                                    txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));


                                    if (actualExtraAmount > 0) {
                                        txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                        txtExtraAmount.setVisibility(View.GONE);
                                    } else
                                        txtExtraAmount.setVisibility(View.GONE);

                                }
                            }
                        });
                        linDynamicOptions.addView(checkboxView);

                    }
                } else if (custom_options.getType().equalsIgnoreCase("radio")) {
                    // Radio options reuse the checkbox title and row layouts; only the icons and
                    // the single-choice click handling differ.
                    View view = ((LayoutInflater) getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.row_mealkit_checkbox_title, null);
                    CustomTextView txtTitle = view.findViewById(R.id.lblTitle);
                    txtTitle.setText(custom_options.getTitle());

                    linDynamicOptions.addView(view);

                    // Values are sorted in place by position, and the click handler below walks
                    // this same list to find the selected sibling.
                    final ArrayList<ResponseProductDetails.Values> valuesArrayList = custom_options.getValues();
                    Collections.sort(valuesArrayList, new Comparator<ResponseProductDetails.Values>() {
                        @Override
                        public int compare(ResponseProductDetails.Values o1, ResponseProductDetails.Values o2) {
                            return o1.getPosition().compareTo(o2.getPosition());
                        }
                    });

                    for (int m = 0; m < valuesArrayList.size(); m++) {
                        final ResponseProductDetails.Values value = valuesArrayList.get(m);
                        View checkboxView = ((LayoutInflater) getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.row_mealkit_checkbox_list, null);
                        final ImageView imgCheckbox = checkboxView.findViewById(R.id.imgCheckbox);

                        // The radio icon is tinted with the add-to-cart colour before the chosen
                        // icon is set.
                        imgCheckbox.setColorFilter(getResources().getColor(R.color.add_to_cart_bg));
                        // The value id becomes the radio image's view id, so the click handler can
                        // find a sibling's image through linDynamicOptions; value ids must
                        // therefore parse as int and be unique across the built rows.
                        imgCheckbox.setId(Integer.parseInt(value.getId()));

                        // Same preselection rule as checkboxes: defaults on a fresh add, saved
                        // entries by value id when editing or restoring.
                        if (!isEdit && !isUpdatedAllowSubstitute) {
                            if (valuesArrayList.get(m).getIs_default().equals("1")) {
                                imgCheckbox.setImageResource(R.mipmap.ic_fillupradio);
                                value.setSelected(true);
                                RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                                mealKitAddToCart.setId(value.getId());
                                mealKitAddToCart.setOption_id(value.getOption_id());
                                mealKitAddToCart.setLabel(custom_options.getTitle());
                                mealKitAddToCart.setValue(value.getValue());
                                mealKitAddToCart.setPrice(value.getPrice());
                                mealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());

                                requestMealKitAddToCartArrayList.add(mealKitAddToCart);
                                if (custom_options.getIs_add_option_price().equals("1")) {
                                    itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                    actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                } else {
                                    itemTotal = Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                }
                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                                if (actualExtraAmount > 0) {
                                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                    txtExtraAmount.setVisibility(View.GONE);
                                } else
                                    txtExtraAmount.setVisibility(View.GONE);

                            } else {
                                value.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                            }
                        } else {
                            RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                            mealKitAddToCart.setId(value.getId());
                            int index = requestMealKitAddToCartArrayList.indexOf(mealKitAddToCart);
                            if (index != -1) {
                                imgCheckbox.setImageResource(R.mipmap.ic_fillupradio);
                                value.setSelected(true);
                                if (custom_options.getIs_add_option_price().equals("1")) {
                                    itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                                    actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                                } else {
                                    itemTotal = Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                                }
                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                                if (actualExtraAmount > 0) {
                                    txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                    txtExtraAmount.setVisibility(View.GONE);
                                } else
                                    txtExtraAmount.setVisibility(View.GONE);

                            } else {
                                value.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                            }
                        }

                        CustomTextView txtCheckboxName = checkboxView.findViewById(R.id.txtCheckboxName);
                        if (!TextUtils.isEmpty(valuesArrayList.get(m).getPrice()) && Double.parseDouble(valuesArrayList.get(m).getPrice()) > 0)
                            txtCheckboxName.setText(valuesArrayList.get(m).getValue() + " - " + Utility.convertAmtToDecimalFormat(valuesArrayList.get(m).getPrice()));
                        else
                            txtCheckboxName.setText(valuesArrayList.get(m).getValue());

                        RelativeLayout relMealkitCheckbox = checkboxView.findViewById(R.id.relMealkitCheckbox);
                        relMealkitCheckbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Selecting a new value first clears each selected sibling,
                                // removing its entry and, for adding options, its price, then
                                // selects this value. For example base 5.00, switching from +1.00
                                // to +1.50 gives 5.00 + 1.00 - 1.00 + 1.50 = 5.50.
                                if (!value.isSelected()) {
                                    // unselect the previously selected radio value of this option
                                    for (int r = 0; r < valuesArrayList.size(); r++) {
                                        if (valuesArrayList.get(r).isSelected()) {
                                            ImageView imgCheckbox = linDynamicOptions.findViewById(Integer.parseInt(valuesArrayList.get(r).getId()));
                                            imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                                            valuesArrayList.get(r).setSelected(false);

                                            RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                                            mealKitAddToCart.setId(valuesArrayList.get(r).getId());
                                            int index = requestMealKitAddToCartArrayList.indexOf(mealKitAddToCart);
                                            if (index != -1)
                                                requestMealKitAddToCartArrayList.remove(index);
                                            if (custom_options.getIs_add_option_price().equals("1")) {
                                                itemTotal = itemTotal - Double.parseDouble(Utility.convertDecimalFormat(valuesArrayList.get(r).getPrice()));
                                                actualExtraAmount = actualExtraAmount - Double.parseDouble(Utility.convertDecimalFormat(valuesArrayList.get(r).getPrice()));
                                            }
                                        }
                                    }
                                    // Selected only after the siblings are cleared, so the loop
                                    // above never clears the value being chosen.
                                    value.setSelected(true);
                                    imgCheckbox.setImageResource(R.mipmap.ic_fillupradio);

                                    RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                                    mealKitAddToCart.setId(value.getId());
                                    mealKitAddToCart.setOption_id(value.getOption_id());
                                    mealKitAddToCart.setLabel(custom_options.getTitle());
                                    mealKitAddToCart.setValue(value.getValue());
                                    mealKitAddToCart.setPrice(value.getPrice());
                                    mealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());

                                    requestMealKitAddToCartArrayList.add(mealKitAddToCart);
                                    if (custom_options.getIs_add_option_price().equals("1")) {
                                        itemTotal = itemTotal + Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                        actualExtraAmount = actualExtraAmount + Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                    } else {
                                        itemTotal = Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                    }
                                    txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                    if (actualExtraAmount > 0) {
                                        txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                        txtExtraAmount.setVisibility(View.GONE);
                                    } else
                                        txtExtraAmount.setVisibility(View.GONE);
                                } else {

                                    // Tapping the selected value clears it only for options that
                                    // add their price; for options that replace the price the tap
                                    // does nothing, so one value stays chosen.
                                    if (custom_options.getIs_add_option_price().equals("1")) {
                                        imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                                        value.setSelected(false);

                                        RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
                                        mealKitAddToCart.setId(value.getId());
                                        int index = requestMealKitAddToCartArrayList.indexOf(mealKitAddToCart);
                                        if (index != -1)
                                            requestMealKitAddToCartArrayList.remove(index);

                                        if (custom_options.getIs_add_option_price().equals("1")) {
                                            itemTotal = itemTotal - Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                            actualExtraAmount = actualExtraAmount - Double.parseDouble(Utility.convertDecimalFormat(value.getPrice()));
                                        }
                                        txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                                        if (actualExtraAmount > 0) {
                                            txtExtraAmount.setText("Extra Amount - $" + Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));
                                            txtExtraAmount.setVisibility(View.GONE);
                                        } else
                                            txtExtraAmount.setVisibility(View.GONE);

                                    }
                                }
                            }
                        });
                        // Each value row goes under its option's title row, which was added before
                        // the loop.
                        linDynamicOptions.addView(checkboxView);
                    }
                }
            }
        } else {
            // Products without options hide the option area and the divider stays hidden, as set
            // in initializeUI.
            linDynamicOptions.setVisibility(View.GONE);
        }

        // Details and the bottom bar appear only after every row is built and the totals are
        // computed.
        linDetailsContainer.setVisibility(View.VISIBLE);
        relAddToCartBottom.setVisibility(View.VISIBLE);
    }

    // display substitute dialog
    public void displaySubstituteDialog() {
        // Lists valueList in a plain text list; the tapped label goes into txtSubstitute, and the
        // same index reads an option id from serverValuesArrayList into customOptionId.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        android.view.WindowManager.LayoutParams wmlp = dialog.getWindow()
                .getAttributes();
        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_substitute_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Only Cancel or choosing a label closes the dialog.
        dialog.setCancelable(false);
        TextView txtMessage = dialog.findViewById(R.id.txtDialogMessage);
        ListView listView = dialog.findViewById(R.id.listView);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        txtDialogMessage.setText("Select Substitute");
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A standard one-line list item from the platform shows each label of valueList.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, valueList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                txtSubstitute.setText(valueList.get(i));
                customOptionId = serverValuesArrayList.get(i).getOption_id();
            }
        });
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }

    /*
     * Callbacks from the similar product list
     * */
    public interface SimilarProductInterface {
        /**
         * Implemented in initializeUI and given to SimilarProductListAdapter; each position
         * indexes similarProductArrayList.
         */
        void AddToCart(int position, int qty);

        void RemoveToCart(int position, int qty);

        void onSimilarProductDetail(int position, String productId);
    }

    // set similar product interface
    public void setSimilarProductInterface(SimilarProductInterface similarProductInterface) {
        // Stored before the detail load starts, so the adapter built in GetSimilarProductAsync
        // gets a non-null callback.
        this.similarProductInterface = similarProductInterface;
    }

    @Override
    public void onBackPressed() {
        // The result depends on how the screen was opened: edit mode, a child opened from a
        // suggestion, or any other caller.
        if (isEdit) {
            // Catering edits finish without a result here, because AddToCartAsync sets code 1060
            // with the chosen options and total after a successful save.
            if (isCateringItem) {
                finish();
            } else {
                // Simple edits return code 1060 with the row position, the last confirmed quantity
                // and whether the line was deleted.
                Intent intent = new Intent();
                intent.putExtra("isCateringItem", isCateringItem);
                intent.putExtra("position", position);
                intent.putExtra("totalQty", currentQty);
                intent.putExtra("isDelete", isDelete);
                setResult(1060, intent);
                finish();
            }
        } else if (fromSimilarItem) {
            // A child opened from a suggestion returns code 20 with its change list and the cart
            // count, which the parent's onActivityResult merges.
            Intent intent = new Intent();
            intent.putExtra("changedProductDetailsList", changedProductDetailsList);
            // The parent only checks that this is not -1 and then redraws from the shared static
            // counter.
            intent.putExtra("totalItemInCart", Utility.TOTAL_CART_ITEMS);
            setResult(20, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("changedProductDetailsList", changedProductDetailsList);
            // Result code 2 returns the change list, and this row's position, wishlist and cart
            // state, to whatever list screen opened this one.
            intent.putExtra("Position", position);
            intent.putExtra("isWishList", isWishList);
            intent.putExtra("IsAddToCart", currentQty != 0);
            intent.putExtra("qty", String.valueOf(currentQty));
            setResult(2, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Merges what a child details screen changed: the child received this list at launch and
        // returns it with its own changes, so it replaces this screen's list whole.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == 20) {
            changedProductDetailsList = (ArrayList<SimilarProductsList>) data.getSerializableExtra("changedProductDetailsList");
            // The badge is redrawn from the shared static counter that the child already updated;
            // the extra only signals that a count was sent.
            if (data.getIntExtra("totalItemInCart", -1) != -1)
                Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
            for (int a = 0; a < changedProductDetailsList.size(); a++) {
                ResponseSimilarProductList productListResponse = new ResponseSimilarProductList();
                ResponseSimilarProductList.Data data1 = productListResponse.new Data();
                data1.setProduct_id(changedProductDetailsList.get(a).getProductId());
                // Suggestions are matched by product id through a probe Data object; the child was
                // opened from a suggestion row, so similarProductArrayList is loaded.
                int index = similarProductArrayList.indexOf(data1);
                if (index != -1) {
                    if (changedProductDetailsList.get(a).isWishList())
                        similarProductArrayList.get(index).setIn_wishlist("1");
                    else
                        similarProductArrayList.get(index).setIn_wishlist("0");

                    if (changedProductDetailsList.get(a).isAddToCart())
                        similarProductArrayList.get(index).setIn_cart("1");
                    else
                        similarProductArrayList.get(index).setIn_cart("0");


                    similarProductArrayList.get(index).setQuantity(changedProductDetailsList.get(a).getQty());
                    similarProductListAdapter.notifyItemChanged(index);
                }

                // The child may also have changed this screen's own product, for example when the
                // suggestion list includes it, so the heart, quantity and controls are synced here
                // too.
                if (productId.equals(changedProductDetailsList.get(a).getProductId())) {
                    if (changedProductDetailsList.get(a).isWishList()) {
                        isWishList = true;
                        imgAddWishList.setImageResource(R.mipmap.ic_heart_fill);
                    } else {
                        isWishList = false;
                        imgAddWishList.setImageResource(R.mipmap.ic_heart_empty);
                    }

                    // An in-cart entry switches from the add button to the stepper if needed; its
                    // qty is parsed as int, which holds because the store methods write it with
                    // String.valueOf.
                    if (changedProductDetailsList.get(a).isAddToCart()) {
                        if (relAddToCartContainer.getVisibility() == View.VISIBLE) {
                            relAddToCartContainer.setVisibility(View.GONE);
                            relAddQtyContainer.setVisibility(View.VISIBLE);
                        }
                        currentQty = Integer.parseInt(changedProductDetailsList.get(a).getQty());
                        txtQty.setText(String.valueOf(changedProductDetailsList.get(a).getQty()));
                    } else {
                        // A not-in-cart entry restores the add button and sets currentQty to 0, so
                        // the next add sends quantity 1.
                        relAddToCartContainer.setVisibility(View.VISIBLE);
                        relAddQtyContainer.setVisibility(View.GONE);
                        currentQty = 0;
                    }
                }
            }
        }
    }


    // get product details asynctask (cart item details when editing)
    public class GetProductDetailsAsync extends BaseRestAsyncTask<Void, ResponseProductDetails> {
        /**
         * Built in the constructor on the calling thread from the stored user and the screen's
         * product id; in edit mode it also carries item_id so the server returns that cart line.
         */
        RequestProductsDetails requestProductsDetails = new RequestProductsDetails();
        Dialog progressbarfull;

        public GetProductDetailsAsync() {
            this.requestProductsDetails.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            this.requestProductsDetails.setRsa_client_id(getString(R.string.client_id));
            this.requestProductsDetails.setProduct_id(productId);
            this.requestProductsDetails.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            this.requestProductsDetails.setDevice_type(Utility.device_type);
            this.requestProductsDetails.setVersion(Utility.getAppVersion());
            if (isEdit)
                this.requestProductsDetails.setItem_id(itemId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks further taps until onSuccess or onFailure
            // dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseProductDetails> doInBackground(Void... voids) {
            // Edit mode loads the cart line, including its saved options and note, through
            // AogGetCartProductDetails; otherwise the catalogue details come from
            // aogGetProductsDetails.
            if (isEdit)
                return PetesFreshApiService.getInstance().AogGetCartProductDetails(requestProductsDetails);
            else
                return PetesFreshApiService.getInstance().aogGetProductsDetails(requestProductsDetails);
        }

        @Override
        public void onSuccess(ResponseProductDetails responseProductDetails) {
            // The dialog reference is cleared after dismissal, and any exception or error from
            // dismissing is only logged so the response is still handled.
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
            // Only a "success" status, compared without regard to case, fills the screen; any
            // other status shows the server message if there is one.
            if (responseProductDetails.getStatus().equalsIgnoreCase("success")) {
                if (responseProductDetails.getData() != null) {
                    setDetails(responseProductDetails.getData());
                    // Assigned after setDetails, so checkValidation sees options only once rows
                    // exist.
                    custom_optionsArrayList = responseProductDetails.getData().getCustom_options();
                    // Suggestions are loaded only outside edit mode and only for the first
                    // category; errors starting that load are logged and do not affect the
                    // details.
                    if (!isEdit) {
                        try {
                            if (responseProductDetails.getData().getCategories() != null && responseProductDetails.getData().getCategories().size() > 0) {
                                new GetSimilarProductAsync(responseProductDetails.getData().getCategories().get(0).getId()).execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(responseProductDetails.getMessage()))
                    AlertUtil.showInfoDialog(context, responseProductDetails.getMessage());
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
            // Utility.showError turns the Retrofit error into a message; a null message shows no
            // dialog.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }
    }


    // add item into cart asynctask
    public class AddToCartAsync extends BaseRestAsyncTask<Void, ResponseAddToProductInCart> {
        /**
         * Built entirely in the constructor, so it captures the options, extra amount and note as
         * they are when the task is created.
         */
        RequestAddToCart requestAddToCart;
        Dialog progressbarfull;
        /**
         * itemPosition is the suggestion row for type 2 and -1 for this screen's product; type 1
         * updates this screen and type 2 a suggestion row. currentQty shadows the outer field and
         * holds the quantity sent.
         */
        int itemPosition, type, currentQty;

        public AddToCartAsync(int position, String product_id, int qty, int type) {
            this.itemPosition = position;
            this.type = type;
            this.currentQty = qty;

            this.requestAddToCart = new RequestAddToCart();
            this.requestAddToCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            this.requestAddToCart.setRsa_client_id(getString(R.string.client_id));
            this.requestAddToCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            this.requestAddToCart.setProduct_id(product_id);
            this.requestAddToCart.setQty(String.valueOf(qty));
            this.requestAddToCart.setDevice_type(Utility.device_type);
            this.requestAddToCart.setVersion(Utility.getAppVersion());
            // The shared choice list is attached to the request object itself, not a copy of it.
            this.requestAddToCart.setCustom_options_arr(requestMealKitAddToCartArrayList);
            // actualExtraAmount is the sum of the adding options, for example 1.50 + 0.50 gives
            // "2.00" if convertDecimalFormat keeps two decimals.
            this.requestAddToCart.setOption_price(Utility.convertDecimalFormat(String.valueOf(actualExtraAmount)));

            RequestMealKitAddToCart mealKitAddToCart = new RequestMealKitAddToCart();
            mealKitAddToCart.setIs_add_option_price("0");
            // Finds the last chosen entry whose option replaces the price, through a probe with
            // only that flag set, and sends its price as display_option_item_price; with no such
            // entry the field is left unset.
            int index = requestMealKitAddToCartArrayList.lastIndexOf(mealKitAddToCart);
            if (index != -1)
                this.requestAddToCart.setDisplay_option_item_price(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));

            // The note is trimmed and sent when present; otherwise an empty note is sent.
            if (!TextUtils.isEmpty(edtNotes.getText().toString()))
                this.requestAddToCart.setProduct_note(edtNotes.getText().toString().trim());
            else
                this.requestAddToCart.setProduct_note("");
            if (isEdit)
                this.requestAddToCart.setItem_id(itemId);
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
        protected Result<ResponseAddToProductInCart> doInBackground(Void... voids) {
            // Edit mode updates the existing cart line through AogCartItemEdit with item_id;
            // otherwise aogAddToCart adds the product.
            if (isEdit)
                return PetesFreshApiService.getInstance().AogCartItemEdit(requestAddToCart);
            else
                return PetesFreshApiService.getInstance().aogAddToCart(requestAddToCart);
        }

        @Override
        public void onSuccess(ResponseAddToProductInCart responseAddToProductInCart) {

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

            if (responseAddToProductInCart.getStatus().equalsIgnoreCase("success")) {
                // A suggestion row is updated in place and recorded in the change list with its
                // current wishlist flag.
                if (type == 2) {
                    // The badge counts distinct products, so it goes up only when a suggestion
                    // moves from out of the cart to in the cart; changing quantity leaves it as
                    // is.
                    if (similarProductArrayList.get(itemPosition).getIn_cart().equals("0")) {
                        Utility.TOTAL_CART_ITEMS = Utility.TOTAL_CART_ITEMS + 1;
                        Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                    }
                    similarProductArrayList.get(itemPosition).setIn_cart("1");
                    similarProductArrayList.get(itemPosition).setQuantity(String.valueOf(currentQty));
                    similarProductListAdapter.notifyItemChanged(itemPosition);
                    storeDataForHandleLocallyList(similarProductArrayList.get(itemPosition).getProduct_id(), true, currentQty, similarProductArrayList.get(itemPosition).getIn_wishlist().equals("1"));
                } else {
                    // Only now, after the server accepts it, does this screen's currentQty take
                    // the sent quantity.
                    ProductDetailsActivity.this.currentQty = currentQty;
                    if (isCateringItem) {
                        if (isEdit) {
                            // A catering edit returns code 1060 with the sent options as JSON and
                            // the formatted total, then finishes, so the caller can redraw that
                            // cart line.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra("position", position);
                                    intent.putExtra("isCateringItem", isCateringItem);
                                    intent.putExtra("customerSelectedList", new Gson().toJson(requestAddToCart.getCustom_options_arr()));
                                    intent.putExtra("itemTotal", Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                                    setResult(1060, intent);
                                    finish();
                                }
                            });
                        } else {
                            // A newly added catering product counts as one more cart product, and
                            // the dialog's OK finishes this screen and opens the cart.
                            Utility.TOTAL_CART_ITEMS = Utility.TOTAL_CART_ITEMS + 1;
                            Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                            showAddItemInfoDialogWithFinishActivity(context, (!TextUtils.isEmpty(txtProductMainTitle.getText().toString()) ? txtProductMainTitle.getText().toString() + " successfully added into cart." : "Item is added successfully."));
                        }
                    } else {
                        // A visible add button means the product was not in the cart before, so
                        // the badge goes up once and the stepper replaces the button; later
                        // quantity changes only update the number.
                        if (relAddToCartContainer.getVisibility() == View.VISIBLE) {
                            Utility.TOTAL_CART_ITEMS = Utility.TOTAL_CART_ITEMS + 1;
                            Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                            relAddToCartContainer.setVisibility(View.GONE);
                            relAddQtyContainer.setVisibility(View.VISIBLE);
                        }
                        txtQty.setText(String.valueOf(currentQty));
                        // Records the confirmed quantity and current wishlist flag so the caller's
                        // list shows the change on return.
                        storeDataForHandleLocallyList(productId, true, currentQty, isWishList);
                    }
                }
                // The cart id from each successful add or edit is saved to preferences.
                PrefUtils.setPrefUserCartId(context, responseAddToProductInCart.getCart_id());
            } else {
                if (!TextUtils.isEmpty(responseAddToProductInCart.getMessage()))
                    AlertUtil.showInfoDialog(context, responseAddToProductInCart.getMessage());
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

            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }
    }

    /**
     * Shows a confirmation whose OK finishes the given activity and opens the cart; it cannot be
     * dismissed any other way.
     */
    public void showAddItemInfoDialogWithFinishActivity(final Context context, final String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        // The dialog uses a bounce animation style, set on its window attributes before they are
        // reapplied.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        android.view.WindowManager.LayoutParams wmlp = dialog.getWindow()
                .getAttributes();
        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(false);
        TextView btnOk = dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) context).finish();
                // This screen is finished before the cart opens, so back from the cart does not
                // return to it.
                Intent intent = new Intent(context, MyCartActivity.class);
                startActivity(intent);
            }
        });
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }


    // get product list asynctask for getting recommended products
    public class GetSimilarProductAsync extends BaseRestAsyncTask<Void, ResponseSimilarProductList> {
        /**
         * Built in the constructor from the stored user, this product id and the chosen category
         * id; the server picks the suggestions.
         */
        RequestSimilarProductList requestSimilarProductList = new RequestSimilarProductList();
        Dialog progressbarfull;

        public GetSimilarProductAsync(String category_id) {
            this.requestSimilarProductList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            this.requestSimilarProductList.setRsa_client_id(getString(R.string.client_id));
            this.requestSimilarProductList.setProduct_id(productId);
            this.requestSimilarProductList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            this.requestSimilarProductList.setCategory_ids(category_id);
            this.requestSimilarProductList.setDevice_type(Utility.device_type);
            this.requestSimilarProductList.setVersion(Utility.getAppVersion());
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
        protected Result<ResponseSimilarProductList> doInBackground(Void... voids) {

            // One call to aogGetProductsSuggested; the result goes to onSuccess or onFailure.
            return PetesFreshApiService.getInstance().aogGetProductsSuggested(requestSimilarProductList);
        }

        @Override
        public void onSuccess(ResponseSimilarProductList responseSimilarProductList) {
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
            // Suggestions appear only for a successful, non-empty response; an empty one hides the
            // section, and a failed status shows the server message.
            if (responseSimilarProductList.getStatus().equalsIgnoreCase("success")) {
                if (responseSimilarProductList.getData() != null && responseSimilarProductList.getData().size() > 0) {
                    // Both the field and the adapter hold the same response list, so changes made
                    // through the field reach the adapter after notifyItemChanged.
                    similarProductArrayList = responseSimilarProductList.getData();
                    similarProductListAdapter = new SimilarProductListAdapter(context, responseSimilarProductList.getData(), similarProductInterface);
                    // A one-row horizontal grid makes the suggestions scroll sideways.
                    similarProductList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));

                    // An item decoration is added on each successful load; this task runs once per
                    // detail load, so the spacing is applied once.
                    RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(context, R.dimen._5sdp);
                    similarProductList.addItemDecoration(itemDecoration);

                    similarProductList.setAdapter(similarProductListAdapter);
                    similarProductList.setVisibility(View.VISIBLE);
                    linSuggestedProductContainer.setVisibility(View.VISIBLE);
                } else {
                    similarProductList.setVisibility(View.GONE);
                    linSuggestedProductContainer.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(responseSimilarProductList.getMessage()))
                    AlertUtil.showInfoDialog(context, responseSimilarProductList.getMessage());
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
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }
    }


    // add to or remove from wishlist asynctask
    public class AddWishListAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        /**
         * Built in the constructor from the stored user and this product id; the same request
         * serves both adding and removing.
         */
        RequestAddToWishList requestAddToWishList = new RequestAddToWishList();
        Dialog progressbarfull;

        public AddWishListAsync() {
            this.requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            this.requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            this.requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            this.requestAddToWishList.setProduct_id(productId);
            this.requestAddToWishList.setDevice_type(Utility.device_type);
            this.requestAddToWishList.setVersion(Utility.getAppVersion());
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
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            // The call is chosen from isWishList at the time the task runs: add when false, remove
            // when true. onSuccess flips the flag, so repeated taps alternate.
            if (!isWishList)
                return PetesFreshApiService.getInstance().aogAddToWishlist(requestAddToWishList);
            else
                return PetesFreshApiService.getInstance().aogRemoveFromWishlist(requestAddToWishList);
        }

        @Override
        public void onSuccess(ResponseAddToWishList responseAddToWishList) {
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

            // Only a successful response flips the flag and icon; a failed one leaves both as they
            // were.
            if (responseAddToWishList.getStatus().equalsIgnoreCase("success")) {
                if (!isWishList) {
                    isWishList = true;
                    imgAddWishList.setImageResource(R.mipmap.ic_heart_fill);
                } else {
                    isWishList = false;
                    imgAddWishList.setImageResource(R.mipmap.ic_heart_empty);
                }
                // Records the new wishlist state so the caller's list can redraw its heart on
                // return.
                storeDataForHandleWishList(productId, isWishList);
            } else {
                if (!TextUtils.isEmpty(responseAddToWishList.getMessage()))
                    AlertUtil.showInfoDialog(context, responseAddToWishList.getMessage());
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
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }
    }

    // remove from cart asynctask
    public class RemoveCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        /**
         * Reuses the wishlist request model for cart removal.
         */
        RequestAddToWishList requestAddToWishList;
        Dialog progressbarfull;
        /**
         * position is the suggestion row for type 2; type 1 means this screen's own product.
         */
        int position, type;

        public RemoveCartAsync(int position, String product_id, int type) {
            this.position = position;
            this.type = type;
            requestAddToWishList = new RequestAddToWishList();
            this.requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            this.requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            this.requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            this.requestAddToWishList.setProduct_id(product_id);
            this.requestAddToWishList.setDevice_type(Utility.device_type);
            this.requestAddToWishList.setVersion(Utility.getAppVersion());
            // In edit mode item_id goes with the request so the server removes that cart line.
            if (isEdit)
                this.requestAddToWishList.setItem_id(itemId);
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
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            // Every removal goes through aogRemoveFromCart whatever the type.
            return PetesFreshApiService.getInstance().aogRemoveFromCart(requestAddToWishList);
        }

        @Override
        public void onSuccess(ResponseAddToWishList responseCartRemove) {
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

            if (responseCartRemove.getStatus().equalsIgnoreCase("success")) {
                // The badge goes down by one for each successful removal.
                Utility.TOTAL_CART_ITEMS = Utility.TOTAL_CART_ITEMS - 1;
                Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);

                if (type == 1) {
                    // A removal in edit mode sets isDelete and leaves through onBackPressed, so a
                    // simple item's caller gets code 1060 with isDelete true.
                    if (isEdit) {
                        isDelete = true;
                        onBackPressed();
                    } else {
                        // Outside edit mode the add button returns and currentQty goes to 0, so
                        // the next add sends quantity 1.
                        relAddToCartContainer.setVisibility(View.VISIBLE);
                        relAddQtyContainer.setVisibility(View.GONE);
                        currentQty = 0;

                        storeDataForHandleLocallyList(productId, false, 0, isWishList);
                    }
                } else if (type == 2) {

                    // The suggestion row is marked as out of the cart and its quantity field is
                    // left as it was, while the change list records 0 for it.
                    similarProductArrayList.get(position).setIn_cart("0");
                    similarProductListAdapter.notifyItemChanged(position);
                    storeDataForHandleLocallyList(similarProductArrayList.get(position).getProduct_id(), false, 0, similarProductArrayList.get(position).getIn_wishlist().equals("1"));
                }
            } else {
                if (!TextUtils.isEmpty(responseCartRemove.getMessage()))
                    AlertUtil.showInfoDialog(context, responseCartRemove.getMessage());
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
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }
    }


    private void GuestUserLoginDialog() {
        // Shown whenever a guest tries a cart or wishlist action; unlike this screen's other
        // dialogs, it can be cancelled.
        GuestUserDialog dialog = GuestUserDialog.newInstance(context);
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), "login_required");
    }
}
