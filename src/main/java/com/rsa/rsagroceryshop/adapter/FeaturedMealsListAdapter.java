/*
 * Binds featured meal-kit products to home-screen rows with an image, a name and a tinted price
 * label. Taps on the order button go to the HomeActivity callback as the tapped adapter position.
 * The list is kept by reference and read by position in onBindViewHolder, and no other part of the
 * row responds to taps.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.HomeActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseFeaturedMeals;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class FeaturedMealsListAdapter extends RecyclerView.Adapter<FeaturedMealsListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<ResponseFeaturedMeals.Feature_mealkit_product_list> featuredList;
    HomeActivity.addToCardInterface addToCardInterface;

    /**
     * Stores the caller's list without copying it, so the caller's later changes show once the
     * adapter is notified. The callback is used on each tap without a null check.
     */
    public FeaturedMealsListAdapter(Context context, ArrayList<ResponseFeaturedMeals.Feature_mealkit_product_list> list, HomeActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.featuredList = list;
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_featured_meals_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {

        ResponseFeaturedMeals.Feature_mealkit_product_list getAllProducts = featuredList.get(position);

        // bindImage shows the placeholder for a null or empty path.
        Utility.bindImage(context, getAllProducts.getImage_medium(), holder.imgProduct);
        holder.txtProductTitle.setText(getAllProducts.getName());

        // The price string from getPrice1 is shown as given, with no formatting. The label's
        // background is tinted with app_theme on every bind.
        holder.txtProductOff.setText(getAllProducts.getPrice1());
        setTextViewDrawableColor(context, holder.txtProductOff, R.color.app_theme);

    }

    /**
     * Works the same way as the tint in FeaturedListAdapter: SRC_IN keeps the background's shape
     * and alpha and swaps its color. API 23 and later read the color through Context.getColor, and
     * older versions use Resources.getColor. A view with no background is left unchanged.
     */
    private void setTextViewDrawableColor(Context context, TextView textView, int colorResId) {
        Drawable drawable = textView.getBackground();
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getColor(colorResId), PorterDuff.Mode.SRC_IN));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(colorResId), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public int getItemCount() {
        return featuredList.size();
    }


    public class ShopViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txt_btn_add_to_card;
        CustomTextView txtProductTitle;
        CustomTextView txtProductOff;
        ImageView imgProduct;

        public ShopViewHolder(View itemView) {
            super(itemView);
            txtProductTitle = itemView.findViewById(R.id.txtProductTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txt_btn_add_to_card = itemView.findViewById(R.id.txt_btn_add_to_card);

            txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time, not bind time, so it follows items that
                    // have moved. It may be RecyclerView.NO_POSITION (-1) during a pending layout
                    // change and is passed on unchecked.
                    int currentPosition = getAdapterPosition();
                    addToCardInterface.onOrderNowFromFeaturedMeals(currentPosition);
                }
            });

        }
    }
}
