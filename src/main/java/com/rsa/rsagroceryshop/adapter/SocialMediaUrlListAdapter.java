/*
 * Turns the contact screen's list of link entries into RecyclerView cells and sends taps back to
 * that screen through its callback. onCreateViewHolder inflates a cell and wires its tap once.
 * onBindViewHolder fills the title and icon for a position. The tap handler reads the same list at
 * the holder's current position. The list is held as passed, not copied, so the count, binding and
 * taps all see whatever it holds at that moment.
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

import com.rsa.rsagroceryshop.DynimicContactActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetContactUrlList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Grid of social-media links on the contact screen, each an icon over its title. A tap passes the
 * entry's sequence number (not its position) to onClickInterface.
 */
public class SocialMediaUrlListAdapter extends RecyclerView.Adapter<SocialMediaUrlListAdapter.SocialViewHolder> {

    Context context;
    /**
     * The same list the activity passed in; getItemCount, onBindViewHolder and the tap handler all
     * index into it.
     */
    private ArrayList<GetContactUrlList> socialMediaList;
    DynimicContactActivity.onClickInterface onClickInterface;

    public SocialMediaUrlListAdapter(Context context, ArrayList<GetContactUrlList> socialMediaList, DynimicContactActivity.onClickInterface onClickInterface) {
        this.context = context;
        this.socialMediaList = socialMediaList;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public SocialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_social_media_url_list, parent, false);
        return new SocialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SocialViewHolder holder, int position) {
        GetContactUrlList item = socialMediaList.get(position);
        holder.txtSocialTitle.setText(item.getSectionTitle());
        // The icon is loaded from the entry's image URL by Utility.bindImage, using the context
        // given to the constructor.
        Utility.bindImage(context, item.getImageUrl(), holder.imgSocialIcon);
    }

    @Override
    public int getItemCount() {
        return socialMediaList.size();
    }

    public class SocialViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linSocialContainer;
        ImageView imgSocialIcon;
        CustomTextView txtSocialTitle;

        public SocialViewHolder(View itemView) {
            super(itemView);
            linSocialContainer = itemView.findViewById(R.id.linSocialContainer);
            imgSocialIcon = itemView.findViewById(R.id.imgSocialIcon);
            txtSocialTitle = itemView.findViewById(R.id.txtSocialTitle);

            // The listener is attached once per holder, not on each bind, so it finds its entry at
            // tap time instead of keeping a bound position.
            linSocialContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) means the cell is no longer tied to an adapter position;
                    // indexing the list with it would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Sends the entry's sequence number, not its index: tapping the third cell,
                    // whose entry has sequence number 7, sends 7 rather than 2.
                    onClickInterface.openView(socialMediaList.get(getAdapterPosition()).getSequenceNumber());
                }
            });
        }
    }
}
