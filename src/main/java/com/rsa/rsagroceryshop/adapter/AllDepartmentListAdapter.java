/*
 * Binds coupon departments to rows and forwards each row tap by its position. refreshData replaces
 * the held list and redraws every row. Each bind sets the name and a count label made of the
 * coupon number and the localized coupons word. It also loads the department image through
 * Utility.bindImage with the context the adapter was given.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.fragment.DepartmentsFragment;
import com.rsa.rsagroceryshop.models.GetCategoriesForCoupons;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Coupon departments of the Departments tab: image, name and coupon count. A tap passes the row
 * position to onItemClickInterface.
 */
public class AllDepartmentListAdapter extends RecyclerView.Adapter<AllDepartmentListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<GetCategoriesForCoupons.GetProductCategories> departmentsList;
    DepartmentsFragment.OnItemClickInterface onItemClickInterface;

    public AllDepartmentListAdapter(Context context, ArrayList<GetCategoriesForCoupons.GetProductCategories> departmentsList,
                                    DepartmentsFragment.OnItemClickInterface onItemClickInterface) {
        this.context = context;
        this.departmentsList = departmentsList;
        this.onItemClickInterface = onItemClickInterface;
    }

    public void refreshData(ArrayList<GetCategoriesForCoupons.GetProductCategories> departmentsList) {
        this.departmentsList = departmentsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_department_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        GetCategoriesForCoupons.GetProductCategories department = departmentsList.get(position);
        holder.txtDepartmentName.setText(department.getProductCategoryName());
        // A null count shows as 0. The count is used as text and never parsed, so the server's
        // value is shown exactly as it came.
        String count = department.getNoOfCoupons() == null ? "0" : department.getNoOfCoupons();
        holder.txtCouponCount.setText(count + " " + context.getString(R.string.key_coupons));
        Utility.bindImage(context, department.getDepartmentImageUrl(), holder.imgDepartment);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return departmentsList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linDepartmentContainer;
        ImageView imgDepartment;
        CustomTextView txtDepartmentName, txtCouponCount;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            linDepartmentContainer = itemView.findViewById(R.id.linDepartmentContainer);
            imgDepartment = itemView.findViewById(R.id.imgDepartment);
            txtDepartmentName = itemView.findViewById(R.id.txtDepartmentName);
            txtCouponCount = itemView.findViewById(R.id.txtCouponCount);
            // The whole row container takes the tap, and the position is read at tap time so it
            // matches the row's current place.
            linDepartmentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickInterface.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
