/*
 * Shows coupon department tiles with a name and an image, and reports the tapped tile's position
 * to LowesSuperSaveHomeActivity's interface. Binding splits a department name onto two lines when
 * it holds exactly one space.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.LowesSuperSaveHomeActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetCategoriesForCoupons;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class SuperSaveDepartmentsListAdapter extends RecyclerView.Adapter<SuperSaveDepartmentsListAdapter.ShopViewHolder> {

    Context context;
    /**
     * Held by reference from the caller; positions sent on click index into this same list.
     */
    private ArrayList<GetCategoriesForCoupons.GetProductCategories> productCategoriesArrayList;
    LowesSuperSaveHomeActivity.addToCardInterface addToCardInterface;

    public SuperSaveDepartmentsListAdapter(Context mContext, ArrayList<GetCategoriesForCoupons.GetProductCategories> categoryList, LowesSuperSaveHomeActivity.addToCardInterface addToCardInterface1) {
        this.context = mContext;
        this.productCategoriesArrayList = categoryList;
        this.addToCardInterface = addToCardInterface1;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_supersave_home_department_list, parent, false);
        return new ShopViewHolder(view);
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtDepartmentTitle;
        ImageView imgCouponDep;
        LinearLayout linDepartmentContainer;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDepartmentTitle = itemView.findViewById(R.id.txtDepartmentTitle);
            imgCouponDep = itemView.findViewById(R.id.imgCouponDep);
            linDepartmentContainer = itemView.findViewById(R.id.linDepartmentContainer);
            linDepartmentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Passes only the current adapter position; the receiver decides what a
                    // department tap does.
                    addToCardInterface.setOnItemClickListener(position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        GetCategoriesForCoupons.GetProductCategories dataGetProductCategories = productCategoriesArrayList.get(position);

        String str = dataGetProductCategories.getProductCategoryName();
        // Counts spaces by deleting every other character, e.g. "Frozen Foods" becomes " " with
        // length 1; this runs before the empty check below.
        int size = str.replaceAll("[^ ]", "").length();

        if (!TextUtils.isEmpty(str)) {
            // Exactly one space becomes a line break, so "Frozen Foods" shows as "Frozen" over
            // "Foods"; names with no space or with two or more, such as "Beer & Wine", are shown
            // unchanged.
            if (size == 1) {
                String newWord = str.replace(" ", "\n");
                holder.txtDepartmentTitle.setText(newWord);
            } else {
                holder.txtDepartmentTitle.setText(str);
            }
        } else {
            // Set explicitly so a recycled tile does not keep the previous department's name.
            holder.txtDepartmentTitle.setText("");
        }

        // bindImage shows the placeholder for a null or empty path.
        Utility.bindImage(context, dataGetProductCategories.getDepartmentImageUrl(), holder.imgCouponDep);
    }

    @Override
    public int getItemCount() {
        return productCategoriesArrayList.size();
    }
}
