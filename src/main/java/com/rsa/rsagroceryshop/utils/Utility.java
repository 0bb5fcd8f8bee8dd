package com.rsa.rsagroceryshop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rsa.rsagroceryshop.BuildConfig;
import com.rsa.rsagroceryshop.MainActivity;
import com.rsa.rsagroceryshop.MealKitProductListByCategoryActivity;
import com.rsa.rsagroceryshop.MealkitMyCartActivity;
import com.rsa.rsagroceryshop.MyCartActivity;
import com.rsa.rsagroceryshop.ProductListByCategoryActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.GetCategoriesForCoupons;
import com.rsa.rsagroceryshop.models.GetEventsResponse;
import com.rsa.rsagroceryshop.models.GetRewardsListResponse;
import com.rsa.rsagroceryshop.models.ResponseFeaturedMeals;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.RetrofitError;

/**
 * Shared state and helpers: feature flags set by ShopApplication, session caches the home and
 * coupon screens reuse across tabs, request codes, formatting, the cart badge and image loading.
 */
public class Utility {

    // Feature flags (ShopApplication sets them at start)
    public static boolean isPasswordValidation = false;
    /** Minimum length of the current PIN/password on the change screen. */
    public static int passwordLengthMinValidation = 4;
    /** Minimum length of a new password in password mode (PIN mode uses 4). */
    public static int passwordLengthMin = 6;
    public static boolean isPhoneNOLookup = false;
    public static boolean isSpanishLanguageSupport = false;
    public static boolean isAllowEditPhoneNo = false;
    public static boolean isPointBaseRewards = false;

    // Company settings read on the entry screen; -1 means no limit was given
    public static int MemberCardMinLength = -1;
    public static int MemberCardMaxLength = -1;
    public static boolean usePhoneNumberAsLoyaltyNumber = false;

    /** Sent as device_type with every online-shop request. */
    public static String device_type = "android";
    /** Sent as DeviceId / DeviceTypeID: the server's id for the Android device type. */
    public static String device_id = "2";

    // Request codes; the details screens return the same value as their result code
    public static final int KEY_CHANGE_STORE = 501;
    public static final int KEY_CHANGE_STORE_PROFILE = 502;
    public static final int KEY_COUPON_DEAL_OF_WEEK = 503;
    public static final int KEY_COUPON_FEATURED = 504;
    public static final int KEY_PERSONALIZE_COUPONS = 505;
    public static final int KEY_COUPON_DETAILS_CODE = 506;
    public static final int KEY_COUPON_SEARCH_CODE = 507;
    public static final int KEY_DEPT_COUPON_DETAILS_CODE = 508;
    public static final int KEY_JUST_FOR_YOU_DETAILS = 509;
    public static final int KEY_EVENT_DETAILS = 510;
    public static final int KEY_WEEKLY_PRODUCT_CODE = 511;
    public static final int KEY_WEEKLY_DEPT_PRODUCT_CODE = 512;

    // Screens other screens reach directly
    public static MainActivity mainActivity;
    public static ProductListByCategoryActivity productListByCategoryActivity;
    public static MealKitProductListByCategoryActivity mealKitProductListByCategoryActivity;
    public static int currentSelectTab = 0;

    // Session state
    public static int TOTAL_CART_ITEMS = 0;
    public static int TOTAL_MEALKIT_CART_ITEMS = 0;
    /** 1 when the current store offers meal kits. */
    public static int IS_MEAL_KIT_ENABLE = 0;
    /** Loyalty card barcode image URL; "" when there is none. */
    public static String scanCardImage = "";
    public static String HEADER_TEXT_LABLE = "";
    /** Null skips the store-based home setup; an empty list makes the home screen fetch it. */
    public static ArrayList<ResponseGetStoreList.GetClientStores> GetClientStores = new ArrayList<>();
    public static boolean isDefaultStoreForGuestUser = false;
    public static boolean isPermissionDialogDisplay = false;

    // Cached lists and whether they were loaded
    public static ArrayList<GetAllProductListResponse.Specials> dealOfWeekList = new ArrayList<>();
    public static ArrayList<GetAllProductListResponse.Specials> featuredList = new ArrayList<>();
    public static ArrayList<GetAllProductListResponse.Specials> personalizeList = new ArrayList<>();
    public static ArrayList<GetAllProductListResponse.Specials> myDealsList = new ArrayList<>();
    public static ArrayList<GetEventsResponse.Events> eventsArrayList = new ArrayList<>();
    public static ArrayList<GetRewardsListResponse.LMRewards> rewardsArrayList = new ArrayList<>();
    public static ArrayList<GetCategoriesForCoupons.GetProductCategories> productCategoriesArrayList = new ArrayList<>();
    public static ResponseFeaturedMeals.Data featuredMealsDataList;
    public static boolean dealOfWeekListFlag = false;
    public static boolean featuredListFlag = false;
    public static boolean categoryListFlag = false;
    public static boolean eventsLIstFlag = false;
    public static boolean rewardsLIstFlag = false;
    public static boolean featuredMealsDataListFlag = false;

    // Change notices between screens
    public static boolean isItemChanged = false;
    public static boolean isRewardsItemChanged = false;
    public static boolean isRedeemRewards = false;
    public static boolean isCouponActivityResume = false;
    public static boolean isJustForYouFragmentResume = false;
    public static boolean isChangeStoreAndEcomStatus = false;
    public static boolean isChangeStoreFORMEALKIT = false;
    public static boolean isMakeMyStoreChange = false;

    // Filter tree selection of the product lists, sent as functional text and level
    public static String txtValue = "";
    public static String txtLevel = "";
    public static int selectedPosition = -1;

    /**
     * Dates as the server writes them (coupon expiry, weekly ad and event dates): "MM/dd/yyyy",
     * for example "05/31/2024". Anything after the date, such as a time, is ignored.
     */
    public static final String SERVER_DATE_FORMAT = "MM/dd/yyyy";

    public static final String SESSION_EXPIRED_MESSAGE = "Your session has expired. Please login again.";

    private static final ExecutorService imageExecutor = Executors.newFixedThreadPool(3);
    private static final Map<ImageView, String> boundUrls = new WeakHashMap<>();
    private static final LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Turns a failed request into the text to show. Returns null when nothing should be shown:
     * the screen is closing, or the session expired (HTTP 401), which this handles itself with a
     * dialog that leads to sign-in.
     */
    public static String showError(RetrofitError error, Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        if (error == null) {
            return context.getString(R.string.utils_error_unexpected);
        }
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            return context.getString(R.string.utils_error_network);
        }
        if (error.getKind() == RetrofitError.Kind.HTTP && error.getResponse() != null) {
            int status = error.getResponse().getStatus();
            if (status == 401 && context instanceof Activity) {
                AlertUtil.showInfoDialogWithFinishActivity(context, SESSION_EXPIRED_MESSAGE);
                return null;
            }
            return context.getString(R.string.utils_error_server, status);
        }
        return context.getString(R.string.utils_error_unexpected);
    }

    /** Plain two-decimal amount, e.g. "12.5" gives "12.50". Unreadable input gives "0.00". */
    public static String convertDecimalFormat(String amount) {
        return String.format(Locale.US, "%.2f", parseAmount(amount));
    }

    /** Amount for display, e.g. "12.5" gives "$12.50". */
    public static String convertAmtToDecimalFormat(String amount) {
        return "$" + convertDecimalFormat(amount);
    }

    private static double parseAmount(String amount) {
        if (amount == null) {
            return 0;
        }
        try {
            return Double.parseDouble(amount.replaceAll("[^\\d.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Cart badge: the count when above zero, hidden otherwise. */
    public static void setCount(TextView txtCount, int count) {
        if (txtCount == null) {
            return;
        }
        if (count > 0) {
            txtCount.setText(String.valueOf(count));
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtCount.setVisibility(View.GONE);
        }
    }

    /** Badge for grocery and meal kit items together. */
    public static void setMixCount(TextView txtCount, int count) {
        setCount(txtCount, count);
    }

    public static void HideVisibleCartIcon(boolean hide, View view) {
        if (view != null) {
            view.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /** The FoodBazaar build has no cart or shop tiles; every other build shows them. */
    public static void HideCartIconManuallyForFoodBazaar(View view) {
        HideVisibleCartIcon("FoodBazaar".equals(BuildConfig.FLAVOR), view);
    }

    public static void setIsItemChanged() {
        isItemChanged = true;
    }

    /**
     * Clears what belongs to the previous user or store before a new session starts: cart counts
     * and ids, cached lists and the card image.
     */
    public static void setDefaultValue(Context context) {
        TOTAL_CART_ITEMS = 0;
        TOTAL_MEALKIT_CART_ITEMS = 0;
        scanCardImage = "";
        dealOfWeekList = new ArrayList<>();
        featuredList = new ArrayList<>();
        personalizeList = new ArrayList<>();
        myDealsList = new ArrayList<>();
        eventsArrayList = new ArrayList<>();
        rewardsArrayList = new ArrayList<>();
        productCategoriesArrayList = new ArrayList<>();
        featuredMealsDataList = null;
        dealOfWeekListFlag = false;
        featuredListFlag = false;
        categoryListFlag = false;
        eventsLIstFlag = false;
        rewardsLIstFlag = false;
        featuredMealsDataListFlag = false;
        PrefUtils.setPrefUserCartId(context, "");
        PrefUtils.setPrefMealKitCartId(context, "");
    }

    /** Store id sent for contact settings before sign-in: the first store of the loaded list. */
    public static String getStoreIdForContactBeforeLogin() {
        if (GetClientStores != null && GetClientStores.size() > 0 && GetClientStores.get(0).getClientStoreId() != null) {
            return GetClientStores.get(0).getClientStoreId();
        }
        return "";
    }

    /** Ten digits become "(555) 123-4567"; anything else is returned as given. */
    public static String PhoneNoFormat(String phoneNo) {
        if (phoneNo == null) {
            return "";
        }
        String digits = phoneNo.replaceAll("\\D", "");
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        if (digits.length() != 10) {
            return phoneNo;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    /** Coupon list text: the details before a "||" disclaimer, or all of it when nothing precedes. */
    public static String getDetails(String details) {
        if (details == null) {
            return "";
        }
        int index = details.indexOf("||");
        if (index > 0) {
            return details.substring(0, index).trim();
        }
        return details.trim();
    }

    private static Date parseServerDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Weekly ad and event dates: SERVER_DATE_FORMAT in, "May 31" out; other text is returned as given. */
    public static String getDateOFWeeklyGallery(String date) {
        Date parsed = parseServerDate(date);
        return parsed == null ? (date == null ? "" : date) : new SimpleDateFormat("MMM dd", Locale.US).format(parsed);
    }

    /** Coupon expiry: SERVER_DATE_FORMAT in, "May 31, 2024" out; other text is returned as given. */
    public static String getDateOFExpires(String date) {
        Date parsed = parseServerDate(date);
        return parsed == null ? (date == null ? "" : date) : new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(parsed);
    }

    /**
     * Whole days from today to the expiry date (SERVER_DATE_FORMAT) as text: "0" expires today.
     * A past or unreadable date gives "0".
     */
    public static String remainDays(String expiresOn) {
        Date parsed = parseServerDate(expiresOn);
        if (parsed == null) {
            return "0";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long days = Math.round((parsed.getTime() - today.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
        return String.valueOf(Math.max(0, days));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * Lets the user pick the grocery or the meal kit cart and opens it. The anchor is the cart
     * icon that was tapped.
     */
    public static void CustomPopUp(View anchor, final Context context) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.setContentView(R.layout.custom_dialog_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(context.getString(R.string.utils_choose_cart));
        dialog.findViewById(R.id.txtDialogCancel).setOnClickListener(v -> dialog.dismiss());
        String[] carts = {
                context.getString(R.string.utils_grocery_cart, TOTAL_CART_ITEMS),
                context.getString(R.string.utils_mealkit_cart, TOTAL_MEALKIT_CART_ITEMS)};
        ListView listView = dialog.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, carts));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            context.startActivity(new Intent(context, position == 0 ? MyCartActivity.class : MealkitMyCartActivity.class));
        });
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /** Loads the image at url into the view off the main thread; a placeholder shows on failure. */
    public static void bindImage(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, 1024);
    }

    /** Same as bindImage, kept sharper for full-page weekly ad images. */
    public static void bindWeeklyAdImage(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, 2048);
    }

    private static void loadImage(final String url, final ImageView imageView, final int maxSide) {
        if (imageView == null) {
            return;
        }
        boundUrls.put(imageView, url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_no_image_available);
            return;
        }
        Bitmap cached = imageCache.get(maxSide + ":" + url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageExecutor.execute(() -> {
            final Bitmap bitmap = downloadBitmap(url, maxSide);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (bitmap != null) {
                    imageCache.put(maxSide + ":" + url, bitmap);
                }
                // A recycled row may have been bound to another image meanwhile.
                if (!url.equals(boundUrls.get(imageView))) {
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.ic_no_image_available);
                }
            });
        });
    }

    private static Bitmap downloadBitmap(String url, int maxSide) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.trim().replace(" ", "%20")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
