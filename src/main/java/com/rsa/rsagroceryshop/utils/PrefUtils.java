/*
 * Keeps the app's settings and session state as key-value pairs in the default SharedPreferences,
 * through static getter and setter pairs that each take a Context and share the key constants
 * below. Plain values go in with putString, putBoolean or putInt. Login, store and coupon objects
 * are turned into JSON with Gson and read back into the same types. The login JSON under the
 * "customer" key ties several methods together: setUser writes it, the logout setters remove it,
 * and checkISAppFirstTimeInstall tests for it. setUser also reads the guest flag, so that flag
 * must already hold its final value when setUser is called.
 */
package com.rsa.rsagroceryshop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.ResponseAOGGetCoupons;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.models.ResponseLogin;

import java.util.ArrayList;

public class PrefUtils {
    private static final String TAG = PrefUtils.class.getSimpleName();

    /**
     * Logout flag read by getPrefIsLogout; writing true through setPrefIsLogout also removes the
     * stored login JSON.
     */
    public static final String PREF_USER_LOGOUT = "pref_user_logout";
    public static final String PREF_USER_EMAIL = "pref_user_email";
    public static final String PREF_STORE_NAME = "pref_store_name";
    /**
     * User token that setUser copies from the login response, but only when the guest flag is
     * false.
     */
    public static final String PREF_TOKEN = "pref_token";
    /**
     * Guest flag that setUser checks before copying the token and email out of the login response.
     */
    public static final String PREF_ISGuestUser = "pref_IsGuestUser";
    public static final String PREF_LOCALE = "pref_locale";
    public static final String PREF_LAT = "pref_lat";
    public static final String PREF_LNG = "pref_lng";
    public static final String PREF_DEVICE_TOKEN = "pref_device_token";
    public static final String PREF_CART_ID = "pref_cart_id";
    public static final String PREF_CART_MEALKIT_ID = "pref_mealkit_cart_id";
    public static final String PREF_LAST_ORDER_ID = "pref_last_order_id";
    public static final String PREF_USER_PIN = "pref_user_pin";
    public static final String PREF_WEEKLY_SETTINGS_UPDATE_DATE = "pref_weekly_settings_update_date"; //In app stored date for which device performed settings check
    /**
     * Kept as an int value, not a string, and getPrefAppUpdateDate returns -1 when it was never
     * written.
     */
    public static final String PREF_APP_UPDATE_DATE = "pref_app_update_date"; //In app stored date for which device perform update check
    /**
     * Read back with a default of 1, so the count starts at 1 before anything has been stored.
     */
    public static final String PREF_APP_UPDATE_DIALOG_OPEN_COUNT = "pref_app_update_dialog_open_count"; //In app stored  Count for which device perform update check
    public static final String PREF_IS_REMINDER = "pref_is_reminder";
    /**
     * Second logout flag on its own key; writing true through setPrefIsLogoutWhites clears the
     * same "customer" entry as PREF_USER_LOGOUT does.
     */
    public static final String PREF_USER_LOGOUT_WHITES = "pref_user_is_logout";
    /**
     * This key and the next three hold JSON text produced by Gson rather than plain values.
     */
    public static final String PREF_COUPON_APPLIED_LIST = "pref_coupon_applied_list";
    public static final String PREF_PLACE_ORDER_COUPON_LIST = "pref_place_order_coupon_list";
    public static final String PREF_COUPON_SEARCH_RESULT = "pref_coupon_search_result";
    public static final String PREF_STORE_DETAILS = "pref_store_details";
    public static final String PREF_MEALKITCATEGORYIDSGUEST = "pref_mealkitCategoryIdsGuest";
    public static final String PREF_CONTINUEASGUESTMEALKITENABLE = "pref_continueASGuestMealkitEnable";
    public static final String PREF_MEALKIT_NAME_GUEST = "pref_mealkit_name_guest";
    public static final String PREF_ECOMLABEL = "pref_ecomlabel";
    public static final String PREF_PREVIOUS_ORDER_NOT_PROCESS = "pref_previous_order_not_process";
    public static final String PREF_PLAYSTORE_VERSION = "pref_playstore_version";
    public static final String PREF_STORE_ECOM_STATUS = "pref_store_ecom_status";

    /**
     * String getters like this one return "" rather than null when the key was never written; the
     * locale and coordinate getters use other defaults.
     */
    public static String getPrefLastOrderId(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_LAST_ORDER_ID, "");
    }

    public static void setPrefLastOrderId(Context mContext, String orderId) {
        // commit writes synchronously and returns a success flag, which is ignored here, as it is
        // in every setter of this class.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_LAST_ORDER_ID, orderId).commit();
    }

    public static String getPrefPlayStoreVersion(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_PLAYSTORE_VERSION, "");
    }

    public static void setPrefPlayStoreVersion(Context mContext, String version) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_PLAYSTORE_VERSION, version).commit();
    }

    public static String getPrefUserPIN(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_USER_PIN, "");
    }

    public static void setPrefUserPIN(Context mContext, String store) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_USER_PIN, store).commit();
    }

    public static boolean getPrefIsReminder(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean(PREF_IS_REMINDER, false);
    }

    public static void setPrefIsReminder(Context mContext, boolean isReminder) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_IS_REMINDER, isReminder).commit();
    }

    /**
     * When the key exists, the stored value is returned and the true default never applies; when
     * it is missing, the result is false, so a fresh install reads as not logged out.
     */
    public static boolean getPrefIsLogout(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (pref.contains(PREF_USER_LOGOUT)) {
            return pref.getBoolean(PREF_USER_LOGOUT, true);
        } else {
            return pref.getBoolean(PREF_USER_LOGOUT, false);
        }
    }

    /**
     * The flag is committed first. Only a true value then removes the "customer" JSON, after which
     * getUser returns null and checkISAppFirstTimeInstall returns true. Passing false leaves the
     * stored login in place.
     */
    public static void setPrefIsLogout(Context mContext, boolean isLogout) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_USER_LOGOUT, isLogout).commit();
        if (isLogout) {
            ClearSettingsDataWhileLogoutUser(mContext);
        }
    }

    /**
     * Same pattern as getPrefIsLogout on the separate PREF_USER_LOGOUT_WHITES key, so it reads
     * false until first written.
     */
    public static boolean getPrefIsLogoutWhites(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (pref.contains(PREF_USER_LOGOUT_WHITES)) {
            return pref.getBoolean(PREF_USER_LOGOUT_WHITES, true);
        } else {
            return pref.getBoolean(PREF_USER_LOGOUT_WHITES, false);
        }
    }

    /**
     * Treats the install as new whenever the "customer" key is absent. That is also the case right
     * after either logout setter runs with true, not only on first launch.
     */
    public static boolean checkISAppFirstTimeInstall(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (pref.contains("customer")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mirrors setPrefIsLogout on its own key, and a true value clears the same stored login.
     */
    public static void setPrefIsLogoutWhites(Context mContext, boolean isLogout) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_USER_LOGOUT_WHITES, isLogout).commit();
        if (isLogout) {
            ClearSettingsDataWhileLogoutUser(mContext);
        }
    }

    public static boolean getPrefStoreEcomStatus(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean(PREF_STORE_ECOM_STATUS, false);
    }

    public static void setPrefStoreEcomStatus(Context mContext, boolean status) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_STORE_ECOM_STATUS, status).commit();
    }

    public static boolean getPrefPreviousOrderNotProcess(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean(PREF_PREVIOUS_ORDER_NOT_PROCESS, false);
    }

    public static void setPrefPreviousOrderNotProcess(Context mContext, boolean status) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_PREVIOUS_ORDER_NOT_PROCESS, status).commit();
    }

    public static String getPrefUserEmail(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_USER_EMAIL, "");
    }

    public static void setPrefUserEmail(Context mContext, String email) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_USER_EMAIL, email).commit();
    }

    public static String getPrefStoreName(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_STORE_NAME, "");
    }

    public static void setPrefStoreName(Context mContext, String store) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_STORE_NAME, store).commit();
    }

    public static String getPrefUserToken(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_TOKEN, "");
    }

    public static void setPrefUserToken(Context mContext, String token) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_TOKEN, token).commit();
    }

    public static String getPrefWeeklySettingsUpdateDate(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_WEEKLY_SETTINGS_UPDATE_DATE, "");
    }

    public static void setPrefWeeklySettingsUpdateDate(Context mContext, String date) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_WEEKLY_SETTINGS_UPDATE_DATE, date).commit();
    }

    /**
     * Returns -1 when no update date was stored. The int from getInt is boxed into an Integer, so
     * the result is never null.
     */
    public static Integer getPrefAppUpdateDate(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getInt(PREF_APP_UPDATE_DATE, -1);
    }

    public static void setPrefAppUpdateDate(Context mContext, int date) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(PREF_APP_UPDATE_DATE, date).commit();
    }

    /**
     * Starts at 1 rather than 0 when nothing has been stored yet.
     */
    public static Integer getPrefAppUpdateDialogAppCount(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getInt(PREF_APP_UPDATE_DIALOG_OPEN_COUNT, 1);
    }

    public static void setPrefAppUpdateDialogAppCount(Context mContext, int count) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(PREF_APP_UPDATE_DIALOG_OPEN_COUNT, count).commit();
    }

    /**
     * Stores the whole login response as JSON under "customer". Only for non-guest users does it
     * also copy the token and username into PREF_TOKEN and PREF_USER_EMAIL. For guest logins, any
     * earlier token and email stay as they were.
     */
    public static void setUser(Context context, ResponseLogin login) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(login);
        sp.edit().putString("customer", json).commit();
        if (!getPrefIsGuestUser(context)) {
            PrefUtils.setPrefUserToken(context, login.getUserToken());
            PrefUtils.setPrefUserEmail(context, login.getUsername());
        }
    }

    /**
     * Returns null when "customer" is absent, because Gson's fromJson gives null for a null
     * string. Callers must check for null on a fresh install and after a logout.
     */
    public static ResponseLogin getUser(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString("customer", null);
        Gson gson = new Gson();
        return gson.fromJson(json, ResponseLogin.class);
    }

    /**
     * Removes only the login JSON; the token, email, cart ids and every other key stay stored.
     */
    public static void ClearSettingsDataWhileLogoutUser(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("customer").commit();
    }

    /**
     * The list is saved as a JSON array of strings. An empty list is stored as "[]" and read back
     * as an empty list, which differs from the never-set case that yields null.
     */
    public static void setPrefAppliedCouponList(Context context, ArrayList<String> value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(value);
        sp.edit().putString(PREF_COUPON_APPLIED_LIST, json).commit();

    }

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<String> type at runtime, which a plain
     * class literal loses to erasure. Returns null when the key was never written.
     */
    public static ArrayList<String> getPrefAppliedCouponList(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString(PREF_COUPON_APPLIED_LIST, null);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void setPrefCouponList(Context context, ArrayList<ResponseAOGGetCoupons.Coupons> value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(value);
        sp.edit().putString(PREF_PLACE_ORDER_COUPON_LIST, json).commit();

    }

    /**
     * The TypeToken carries the Coupons element type, so each array entry is rebuilt as a Coupons
     * object. Returns null if nothing was stored.
     */
    public static ArrayList<ResponseAOGGetCoupons.Coupons> getPrefCouponList(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString(PREF_PLACE_ORDER_COUPON_LIST, null);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<ResponseAOGGetCoupons.Coupons>>() {
        }.getType());
    }

    /**
     * Saved under PREF_STORE_DETAILS, apart from the store-list JSON that setStore writes under
     * "store".
     */
    public static void setStoreDetails(Context context, ResponseGetAOGStoreDetails.Data data) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(data);
        sp.edit().putString(PREF_STORE_DETAILS, json).commit();
    }

    /**
     * Returns null until setStoreDetails has been called.
     */
    public static ResponseGetAOGStoreDetails.Data getStoreDetails(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString(PREF_STORE_DETAILS, null);
        Gson gson = new Gson();
        return gson.fromJson(json, ResponseGetAOGStoreDetails.Data.class);
    }

    /**
     * The Specials list is written as one JSON string, and each call replaces the previous list
     * entirely.
     */
    public static void setPrefCouponSearchResult(Context context, ArrayList<GetAllProductListResponse.Specials> value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(value);
        sp.edit().putString(PREF_COUPON_SEARCH_RESULT, json).commit();
    }

    /**
     * Returns null when nothing was stored. Otherwise Gson builds new Specials objects from the
     * JSON on every call, so changes to the returned list are not saved until the setter runs
     * again.
     */
    public static ArrayList<GetAllProductListResponse.Specials> getPrefCouponSearchResult(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString(PREF_COUPON_SEARCH_RESULT, null);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<GetAllProductListResponse.Specials>>() {
        }.getType());
    }

    public static String getPrefUserLng(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_LAT, "0");
    }

    /**
     * Coordinates are kept as strings, not doubles.
     */
    public static void setPrefUserLat(Context mContext, String lat) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_LAT, lat).commit();
    }

    /**
     * Returns "0" when nothing is stored, which a caller can parse to 0.0 without an exception.
     */
    public static String getPrefUserLong(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_LNG, "0");
    }

    public static void setPrefUserLong(Context mContext, String lng) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_LNG, lng).commit();
    }

    /**
     * Writes the store-list response as JSON under the literal key "store", which has no constant
     * in this class.
     */
    public static void setStore(Context context, ResponseGetStoreList store) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(store);
        sp.edit().putString("store", json).commit();
    }

    /**
     * Returns null before setStore has been called.
     */
    public static ResponseGetStoreList getStore(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString("store", null);
        Gson gson = new Gson();
        return gson.fromJson(json, ResponseGetStoreList.class);
    }

    /**
     * Grocery cart id. The meal-kit cart id has its own key, so writing one never overwrites the
     * other.
     */
    public static String getPrefUserCartId(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_CART_ID, "");
    }

    public static void setPrefUserCartId(Context mContext, String cartId) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_CART_ID, cartId).commit();
    }

    public static String getPrefMealKitCartId(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_CART_MEALKIT_ID, "");
    }

    public static void setPrefMealKitCartId(Context mContext, String cartId) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_CART_MEALKIT_ID, cartId).commit();
    }

    public static String getPrefDeviceToken(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_DEVICE_TOKEN, "");
    }

    public static void setPrefDeviceToken(Context mContext, String token) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_DEVICE_TOKEN, token).commit();
    }

    /**
     * Defaults to "en" when no locale has been chosen.
     */
    public static String getPrefLocale(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_LOCALE, "en");
    }

    public static void setPrefLocale(Context mContext, String locale) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_LOCALE, locale).commit();
    }

    /**
     * False until set, so on a fresh install setUser treats the login as non-guest and copies the
     * token and email.
     */
    public static boolean getPrefIsGuestUser(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean(PREF_ISGuestUser, false);
    }

    public static void setPrefIsGuestUser(Context mContext, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_ISGuestUser, value).commit();
    }


    public static String getPrefMealkitcategoryidsguest(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_MEALKITCATEGORYIDSGUEST, "");
    }

    public static void setPrefMealkitcategoryidsguest(Context mContext, String value) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_MEALKITCATEGORYIDSGUEST, value).commit();
    }


    public static boolean getPrefContinueasguestmealkitenable(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean(PREF_CONTINUEASGUESTMEALKITENABLE, false);
    }

    public static void setPrefContinueasguestmealkitenable(Context mContext, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_CONTINUEASGUESTMEALKITENABLE, value).commit();
    }


    public static String getPrefMealkitNameGuest(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_MEALKIT_NAME_GUEST, "");
    }

    public static void setPrefMealkitNameGuest(Context mContext, String value) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_MEALKIT_NAME_GUEST, value).commit();
    }


    /**
     * Like the other string setters, an empty value is stored as is, and this getter returns ""
     * for both that case and the never-written case.
     */
    public static String getPrefEcomLabel(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(PREF_ECOMLABEL, "");
    }

    public static void setPrefEcomLabel(Context mContext, String value) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_ECOMLABEL, value).commit();
    }
}
