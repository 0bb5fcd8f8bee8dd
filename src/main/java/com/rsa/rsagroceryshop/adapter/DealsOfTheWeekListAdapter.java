package com.rsa.rsagroceryshop.adapter;

import android.content.Context;

import com.rsa.rsagroceryshop.HomeActivity;
import com.rsa.rsagroceryshop.fragment.AllCouponFragment;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;

import java.util.ArrayList;

/**
 * Deals of the week on the home page, in the All Coupons row. Taps pass the row position with
 * list type 1 (deals of the week) to addToCardInterface.
 */
public class DealsOfTheWeekListAdapter extends AllProductListAdapter {

    public DealsOfTheWeekListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> dealOfWeekList,
                                     final HomeActivity.addToCardInterface addToCardInterface) {
        super(context, dealOfWeekList, new AllCouponFragment.addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                addToCardInterface.addToCardDeals(position, 1);
            }

            @Override
            public void removeProduct(int position) {
                addToCardInterface.removeDeals(position, 1);
            }

            @Override
            public void setOnItemClickListener(int position) {
                addToCardInterface.onDetailsContainer(position, 1);
            }
        });
    }
}
