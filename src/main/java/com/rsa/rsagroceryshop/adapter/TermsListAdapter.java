/*
 * Lists terms documents, each with an underlined title link and a check image. Tapping the image
 * flips the item's selected flag and tells ViewTermsAndConditionActivity's interface to add or
 * remove that position from its checked list. Selection lives in the model items rather than the
 * views, so binding redraws the check image from the flag each time a holder is reused. Title taps
 * just forward the position to the same interface.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.ViewTermsAndConditionActivity;
import com.rsa.rsagroceryshop.models.GetTermsList;

import java.util.ArrayList;

public class TermsListAdapter extends RecyclerView.Adapter<TermsListAdapter.SimpleViewHolder> implements CompoundButton.OnCheckedChangeListener {

    Context context;
    /**
     * Public and shared; each item's selected flag is the only source of each row's checked state.
     */
    public ArrayList<GetTermsList.Terms> dictionaryArrayList;
    ViewTermsAndConditionActivity.termsInterface termsInterface;

    public TermsListAdapter(Context mContext, ArrayList<GetTermsList.Terms> listArrayList, ViewTermsAndConditionActivity.termsInterface termsInterface1) {
        this.context = mContext;
        this.dictionaryArrayList = listArrayList;
        this.termsInterface = termsInterface1;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_terms_list, parent, false);
        return new SimpleViewHolder(view);
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        ImageView checkAgreeTerms;
        TextView txtTermsUrl;
        LinearLayout rowTermsContainer;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);

            checkAgreeTerms = itemView.findViewById(R.id.checkAgreeTerms);
            txtTermsUrl = itemView.findViewById(R.id.txtTermsUrl);
            rowTermsContainer = itemView.findViewById(R.id.rowTermsContainer);

            // An ImageView acts as the checkbox, so toggling is done by hand: flag, callback and
            // image are all updated here.
            checkAgreeTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Ignores taps while the row is detached from a position, so the flag of
                    // another item is never flipped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // In both branches the model flag is changed before the interface is called,
                    // so the receiver sees the new state; the image is swapped directly so the row
                    // updates without a rebind.
                    if (!(dictionaryArrayList.get(position).isSelected()))
                    {
                        dictionaryArrayList.get(position).setSelected(true);
                        termsInterface.addToCheckedList(position);
                        checkAgreeTerms.setImageResource(R.mipmap.ic_check_category);
                    } else {
                        checkAgreeTerms.setImageResource(R.mipmap.ic_uncheck_category);
                        dictionaryArrayList.get(position).setSelected(false);
                        termsInterface.removeToCheckedList(position);
                    }
                }
            });

            txtTermsUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is sent; finding and opening the document link is left to
                    // the interface.
                    termsInterface.openUrl(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        String titleData = dictionaryArrayList.get(position).getTitle();
        // Wrapped in <u> so Html.fromHtml underlines it. The title itself is parsed as HTML, so "A
        // &amp; B" shows as "A & B". A null title renders as "null".
        titleData = "<u>" + titleData + "</u>";

        holder.txtTermsUrl.setText(Html.fromHtml(titleData));
        // Redrawn from the model on every bind because a recycled holder still shows the previous
        // row's check image.
        holder.checkAgreeTerms.setImageResource(dictionaryArrayList.get(position).isSelected()
                ? R.mipmap.ic_check_category : R.mipmap.ic_uncheck_category);
    }

    @Override
    public int getItemCount() {
        return dictionaryArrayList.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Expects the button's tag to hold its Integer position; checked adds that position,
        // unchecked removes it, mirroring the image toggle.
        int position = (int) buttonView.getTag();
        if (isChecked) {
            termsInterface.addToCheckedList(position);
        } else {
            termsInterface.removeToCheckedList(position);
        }
    }
}
