package com.rsa.rsagroceryshop.utils;

import android.content.Context;

/**
 * Row of the meal kit product list's filter tree; it looks and selects like the grocery one
 * (IconTreeItemHolder).
 */
public class MealkitIconTreeItemHolder extends IconTreeItemHolder {

    public MealkitIconTreeItemHolder(Context context) {
        super(context);
    }
}
