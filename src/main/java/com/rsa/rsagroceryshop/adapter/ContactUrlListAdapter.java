/*
 * Each contact link's row gets its section title and an icon, chosen in the order remote image,
 * then mail icon, then contact icon. Taps look the entry up again by its current adapter position
 * and send only its sequence number to onClickInterface.openView.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.DynimicContactActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetContactUrlList;
import com.rsa.rsagroceryshop.utils.Utility;

import java.util.ArrayList;

/**
 * The contact screen's links that are not social media: icon and section title. A tap passes the
 * entry's sequence number (not the position) to onClickInterface.openView.
 */
public class ContactUrlListAdapter extends RecyclerView.Adapter<ContactUrlListAdapter.SimpleViewHolder> {

    Context context;
    /**
     * Kept by reference; the click listener reads from it at tap time, so it must still match what
     * is shown.
     */
    private ArrayList<GetContactUrlList> urlList;
    /**
     * Receives the sequence number, which need not equal the row's position.
     */
    DynimicContactActivity.onClickInterface onClickInterface;

    public ContactUrlListAdapter(Context context, ArrayList<GetContactUrlList> urlList, DynimicContactActivity.onClickInterface onClickInterface) {
        this.context = context;
        this.urlList = urlList;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_supporturl_list, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
        GetContactUrlList item = urlList.get(position);
        holder.txtSupportLabel.setText(item.getSectionTitle());
        // The entry's own icon when it has one; otherwise a mail icon for an address, else the
        // contact icon.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Utility.bindImage(context, item.getImageUrl(), holder.imgSupport);
        } else if (item.getUrl() != null && item.getUrl().contains("@")) {
            // Reached only when there is no image URL and the URL contains "@", for example a mail
            // address. The null check before contains keeps a missing URL from failing; it falls
            // through to the contact icon.
            holder.imgSupport.setImageResource(R.mipmap.ic_email);
        } else {
            holder.imgSupport.setImageResource(R.mipmap.ic_contacticon);
        }
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView txtSupportLabel;
        ImageView imgSupport;
        RelativeLayout relSupportContainer;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSupportLabel = itemView.findViewById(R.id.txtSupportLabel);
            imgSupport = itemView.findViewById(R.id.imgSupport);
            relSupportContainer = itemView.findViewById(R.id.relSupportContainer);
            relSupportContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned when the row is being removed or the list is
                    // mid-update. Such taps are dropped rather than read from urlList with -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onClickInterface.openView(urlList.get(position).getSequenceNumber());
                    }
                }
            });
        }
    }
}
