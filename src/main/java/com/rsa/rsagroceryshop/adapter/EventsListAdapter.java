/*
 * Fills event rows with an image, title, details and date range, and hides each text view whose
 * source is empty. Taps on the details area go to the EventsActivity callback as the tapped
 * adapter position. The list is kept by reference and read by position in onBindViewHolder.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.EventsActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetEventsResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class EventsListAdapter extends RecyclerView.Adapter<EventsListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<GetEventsResponse.Events> dealOfTheWeekList;
    EventsActivity.addToCardInterface addToCardInterface;

    /**
     * Stores the caller's list without copying it. The callback is used on each details tap
     * without a null check.
     */
    public EventsListAdapter(Context context, ArrayList<GetEventsResponse.Events> list, EventsActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.dealOfTheWeekList = list;
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // One row layout is used whatever the view type.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_events_list, parent, false);

        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {

        GetEventsResponse.Events dealOfTheWeek = dealOfTheWeekList.get(position);

        // bindImage shows the placeholder for a null or empty path.
        Utility.bindImage(context, dealOfTheWeek.getImagePath1(), holder.imgEvents);

        // An empty or null title or details text is hidden with GONE, so it takes no space. A
        // non-empty one is made visible again, because a recycled row may have hidden it.
        if(!TextUtils.isEmpty(dealOfTheWeek.getTitle())){
            holder.txtEventsTitle.setVisibility(View.VISIBLE);
            holder.txtEventsTitle.setText(dealOfTheWeek.getTitle());
        } else {
            holder.txtEventsTitle.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(dealOfTheWeek.getDetails())){
            holder.txtEventsDetails.setVisibility(View.VISIBLE);
            holder.txtEventsDetails.setText(dealOfTheWeek.getDetails());
        } else {
            holder.txtEventsDetails.setVisibility(View.GONE);
        }

        // The date line needs both dates to be non-empty. Each date is formatted by
        // Utility.getDateOFWeeklyGallery and the two are joined with " - ", giving "start - end".
        // If either date is missing, the whole line is hidden rather than showing half a range.
        if(!TextUtils.isEmpty(dealOfTheWeek.getStartDate()) && !TextUtils.isEmpty(dealOfTheWeek.getEndDate())) {
            holder.txtEventsDate.setVisibility(View.VISIBLE);
            holder.txtEventsDate.setText(Utility.getDateOFWeeklyGallery(dealOfTheWeek.getStartDate()) + " - " + Utility.getDateOFWeeklyGallery(dealOfTheWeek.getEndDate()));
        } else {
            holder.txtEventsDate.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return dealOfTheWeekList.size();
    }


    public class ShopViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txtEventsTitle;
        CustomTextView txtEventsDate;
        CustomTextView txtEventsDetails;
        RelativeLayout detailsContainer;
        ImageView imgEvents;

        public ShopViewHolder(View itemView) {
            super(itemView);
            txtEventsTitle = itemView.findViewById(R.id.txtEventsTitle);
            txtEventsDate = itemView.findViewById(R.id.txtEventsDate);
            txtEventsDetails = itemView.findViewById(R.id.txtEventsDetails);
            imgEvents = itemView.findViewById(R.id.imgEvents);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);

            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time and may be RecyclerView.NO_POSITION (-1)
                    // during a pending layout change. It is forwarded unchecked.
                    addToCardInterface.setOnItemClickListener(getAdapterPosition());
                }
            });
        }
    }
}
