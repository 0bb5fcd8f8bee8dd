/*
 * Lists support and policy links, picking an icon for each row from keywords in its title and
 * sending the tapped row's position and sequence number to SupportActivity's interface. Binding
 * also renames an exact "Privacy Terms" title to "Privacy Policy" in the shared model item.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.SupportActivity;
import com.rsa.rsagroceryshop.models.ResponseContactList;

import java.util.ArrayList;

public class SupportUrlListAdapter extends RecyclerView.Adapter<SupportUrlListAdapter.SimpleViewHolder> {

    Context context;
    /**
     * Public and shared by reference, so the title rename done in binding is visible to anyone
     * holding this list.
     */
    public ArrayList<ResponseContactList.SocialMediaSettings> dictionaryArrayList;
    SupportActivity.onClickInterface onClickInterface;

    public SupportUrlListAdapter(Context mContext, ArrayList<ResponseContactList.SocialMediaSettings> arrayList, SupportActivity.onClickInterface onClickInterface1) {
        this.context = mContext;
        this.dictionaryArrayList = arrayList;
        this.onClickInterface = onClickInterface1;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_supporturl_list, parent, false);
        return new SimpleViewHolder(view);
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView txtSupportLabel;
        RelativeLayout relSupportContainer;
        ImageView imgSupport;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSupportLabel = itemView.findViewById(R.id.txtSupportLabel);
            imgSupport = itemView.findViewById(R.id.imgSupport);
            relSupportContainer = itemView.findViewById(R.id.relSupportContainer);
            relSupportContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps while the row has no adapter position, e.g. during removal, so
                    // the list lookup below never uses -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Sends the item's sequence number alongside the position so the receiver need
                    // not look the item up itself.
                    onClickInterface.openView(getAdapterPosition(), dictionaryArrayList.get(getAdapterPosition()).getSequenceNumber());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        ResponseContactList.SocialMediaSettings settings = dictionaryArrayList.get(position);

        // Keywords are tested case-insensitively in this order and the first match wins: "Terms
        // and Conditions" gets the terms icon, "Privacy Terms" the privacy icon, and a title
        // containing none of them gets the email icon.
        if (settings.getTitle().toLowerCase().contains("contact")) {
            holder.imgSupport.setImageResource(R.mipmap.ic_contacticon);
        } else if (settings.getTitle().toLowerCase().contains("privacy")) {
            holder.imgSupport.setImageResource(R.mipmap.ic_privacy_policy);
            // The check is exact and case-sensitive, so "privacy terms" keeps its title; the
            // rename changes the model itself, so later binds and readers see "Privacy Policy".
            if (settings.getTitle().equals("Privacy Terms")) {
                settings.setTitle("Privacy Policy");
            }
        } else if (settings.getTitle().toLowerCase().contains("conditions")) {
            holder.imgSupport.setImageResource(R.mipmap.ic_terms);
        } else if (settings.getTitle().toLowerCase().contains("faq")) {
            holder.imgSupport.setImageResource(R.mipmap.ic_faq);
        } else if (settings.getTitle().toLowerCase().contains("licenses")) {
            holder.imgSupport.setImageResource(R.mipmap.ic_lib_open_souce);
        } else {
            holder.imgSupport.setImageResource(R.mipmap.ic_email);
        }

        // Set after the rename above so the label already shows the new title on first bind.
        holder.txtSupportLabel.setText(settings.getTitle());
    }

    @Override
    public int getItemCount() {
        return dictionaryArrayList.size();
    }
}
