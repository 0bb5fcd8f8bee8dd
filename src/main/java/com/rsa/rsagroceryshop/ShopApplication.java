/*
 * Sets app-wide feature flags on Utility at process start, after installing MultiDex.
 */
package com.rsa.rsagroceryshop;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.rsa.rsagroceryshop.utils.Utility;

public class ShopApplication extends Application {
    public static final String TAG = ShopApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        // Feature defaults

        Utility.isPasswordValidation = false;
        Utility.isPhoneNOLookup = false;
        Utility.isSpanishLanguageSupport = false;
        Utility.isAllowEditPhoneNo = false;
        Utility.isPointBaseRewards = false;

        // Overrides for this build

        Utility.isPasswordValidation = true;
        // Later assignments win, so this build ends with password validation on at minimum length
        // 6, phone lookup and phone editing on, and Spanish and point-based rewards off.
        Utility.passwordLengthMinValidation = 6;
        Utility.isPhoneNOLookup = true;
        Utility.isAllowEditPhoneNo = true;
    }
}
