/*
 * Pages through weekly-ad gallery images in a ViewPager, with one inflated page per list item.
 * Each page view is its own key: instantiateItem adds it to the container and returns it,
 * isViewFromObject matches it by identity, and destroyItem removes it. refreshData replaces the
 * list and type, and getItemPosition makes every existing page rebuild.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseWeeklyAdGallery;
import com.rsa.rsagroceryshop.utils.Utility;

import java.util.ArrayList;

public class GalleryWeeklyAdPagerAdapter extends PagerAdapter {
    private Context mContext;
    String galleryType;
    ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems;

    public GalleryWeeklyAdPagerAdapter(Context mContext, String galleryType, ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems) {
        this.mContext = mContext;
        this.galleryItems = galleryItems;
        this.galleryType = galleryType;
    }

    /**
     * Swaps in the new list and notifies. getItemPosition reports POSITION_NONE, so pages
     * already created are rebuilt with the new images.
     */
    public void refreshData(String galleryType, ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems){
        this.galleryItems = galleryItems;
        this.galleryType = galleryType;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows the current list, which refreshData may have replaced.
        return galleryItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false, so the view can be added to the container explicitly
        // below and returned as the page key.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.row_gallery_weekly_ad, collection, false);
        ImageView imgProduct = layout.findViewById(R.id.imgProduct);

        // FIT_XY stretches the image to fill the page in both directions and ignores its aspect
        // ratio.
        imgProduct.setScaleType(ImageView.ScaleType.FIT_XY);
        Utility.bindWeeklyAdImage(mContext,galleryItems.get(position).getURL(),imgProduct);
        collection.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
