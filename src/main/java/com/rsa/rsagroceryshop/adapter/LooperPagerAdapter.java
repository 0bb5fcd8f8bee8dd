/*
 * Supplies event banner pages to a looping view pager, each showing the event's title and image; a
 * tap opens EventsDetailsActivity with the event as an extra and waits for a result under
 * Utility.KEY_EVENT_DETAILS. The list goes to the superclass, which handles the looping, and is
 * also kept here so bindView can index it by listPosition, which is the position within the list.
 */
package com.rsa.rsagroceryshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.rsa.rsagroceryshop.EventsDetailsActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetEventsResponse.Events;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class LooperPagerAdapter extends LoopingPagerAdapter {
    ArrayList<Events> itemList = new ArrayList<>();
    Context context;

    public LooperPagerAdapter(Context context, @NonNull ArrayList<Events> itemList, boolean isInfinite) {
        super(itemList, isInfinite);
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {

        // The same banner_item layout is used for every viewType.
        return LayoutInflater.from(context).inflate(R.layout.banner_item, container, false);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        AppCompatImageView bannerImage = convertView.findViewById(R.id.banner_image);
        CustomTextView txtTitle = convertView.findViewById(R.id.txtTitle);
        RelativeLayout relEventsContainer = convertView.findViewById(R.id.relEventsContainer);
        txtTitle.setText(itemList.get(listPosition).getTitle());
        Utility.bindImage(context, itemList.get(listPosition).getImagePath1(), bannerImage);
        // The listener reads the event at tap time through the captured listPosition. The context
        // must be an Activity, or the cast throws ClassCastException.
        relEventsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EventsDetailsActivity.class);
                intent.putExtra("eventDetails", itemList.get(listPosition));
                ((Activity) context).startActivityForResult(intent, Utility.KEY_EVENT_DETAILS);
            }
        });
    }


}
