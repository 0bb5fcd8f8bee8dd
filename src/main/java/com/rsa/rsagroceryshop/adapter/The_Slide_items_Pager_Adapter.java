/*
 * Feeds a ViewPager with one page per event, built when the pager asks and dropped when it
 * discards the page. instantiateItem inflates the page, fills its title and image, and wires the
 * tap. It then attaches the view to the container and returns that same view as the page's key.
 * That is why isViewFromObject compares by identity and destroyItem can cast the key back to a
 * View.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.rsa.rsagroceryshop.HomeActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetEventsResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * The home screen's sliding event banners: image and title per page. A tap hands the page's
 * position to onEventsClick, which decides where the event leads.
 */
public class The_Slide_items_Pager_Adapter extends PagerAdapter {

    Context context;
    /**
     * Held as passed; getCount and each page build read it directly.
     */
    private ArrayList<GetEventsResponse.Events> eventsList;
    HomeActivity.addToCardInterface addToCardInterface;

    public The_Slide_items_Pager_Adapter(Context context, ArrayList<GetEventsResponse.Events> eventsList, HomeActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.eventsList = eventsList;
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public int getCount() {
        return eventsList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, container, false);
        AppCompatImageView bannerImage = view.findViewById(R.id.banner_image);
        CustomTextView txtTitle = view.findViewById(R.id.txtTitle);
        RelativeLayout relEventsContainer = view.findViewById(R.id.relEventsContainer);

        GetEventsResponse.Events event = eventsList.get(position);
        txtTitle.setText(event.getTitle());
        // Events with no first image path skip bindImage, so the banner image stays as the layout
        // inflated it.
        if (!TextUtils.isEmpty(event.getImagePath1())) {
            Utility.bindImage(context, event.getImagePath1(), bannerImage);
        }
        relEventsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the index this page was built for, fixed when instantiateItem ran.
                addToCardInterface.onEventsClick(position);
            }
        });
        // The pager leaves attaching to instantiateItem, so without addView the page would never
        // be shown.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view returned by instantiateItem, so this detaches that page.
        container.removeView((View) object);
    }
}
