/*
 * Reuses the All Coupons row and binding for the search results. Only the callback type changes:
 * the search screen's interface is wrapped in the one the parent expects.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;

import com.rsa.rsagroceryshop.CouponSearchActivity;
import com.rsa.rsagroceryshop.fragment.AllCouponFragment;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;

import java.util.ArrayList;

/**
 * Coupons found by the coupon search: the All Coupons row, with taps passing the row position to
 * the search screen's addToCardInterface.
 */
public class CouponSearchProductListAdapter extends AllProductListAdapter {

    public CouponSearchProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> productList,
                                          final CouponSearchActivity.addToCardInterface addToCardInterface) {
        // Each of the three callbacks forwards the same row position unchanged, so the search
        // screen indexes its own result list with it.
        super(context, productList, new AllCouponFragment.addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                addToCardInterface.addToCardProduct(position);
            }

            @Override
            public void removeProduct(int position) {
                addToCardInterface.removeProduct(position);
            }

            @Override
            public void setOnItemClickListener(int position) {
                addToCardInterface.setOnItemClickListener(position);
            }
        });
    }
}
