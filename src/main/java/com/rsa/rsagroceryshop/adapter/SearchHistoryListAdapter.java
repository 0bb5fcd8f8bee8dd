/*
 * Lists SearchHistory records and reports taps through SearchHistoryInterface: a row tap sends the
 * saved text with its department and sub-department ids and names, and the arrow sends only the
 * text. Binding shows the text and builds a department caption from the stored names. The click
 * handlers read the record from the list at tap time instead of capturing it at bind time, so each
 * tap uses the record at the row's current adapter position.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.Interface.SearchHistoryInterface;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.database.SearchHistory;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Saved searches shown under the search field. A row tap searches again in the saved department;
 * the arrow puts the text back into the field.
 */
public class SearchHistoryListAdapter extends RecyclerView.Adapter<SearchHistoryListAdapter.HistoryViewHolder> {

    private ArrayList<SearchHistory> searchHistoryList;
    SearchHistoryInterface searchHistoryInterface;

    /**
     * The Context argument is not kept; rows are inflated with the parent's context instead.
     */
    public SearchHistoryListAdapter(Context context, ArrayList<SearchHistory> searchHistoryList, SearchHistoryInterface searchHistoryInterface) {
        this.searchHistoryList = searchHistoryList;
        this.searchHistoryInterface = searchHistoryInterface;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_history_list, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        SearchHistory item = searchHistoryList.get(position);
        holder.txtSearchText.setText(item.getSearchText());
        // "in Dept" or "in Dept > Sub dept"; hidden when the search had no department.
        if (!TextUtils.isEmpty(item.getSearchDept())) {
            String dept = item.getSearchDept();
            if (!TextUtils.isEmpty(item.getSearchSubDept())) {
                dept = dept + " > " + item.getSearchSubDept();
            }
            holder.txtSearchDept.setText("in " + dept);
            holder.txtSearchDept.setVisibility(View.VISIBLE);
        } else {
            // Hiding runs on every bind, so a recycled row never keeps the caption of an earlier
            // search.
            holder.txtSearchDept.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return searchHistoryList.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relSearchHistoryContainer;
        CustomTextView txtSearchText, txtSearchDept;
        ImageView imgBackFindText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            relSearchHistoryContainer = itemView.findViewById(R.id.relSearchHistoryContainer);
            txtSearchText = itemView.findViewById(R.id.txtSearchText);
            txtSearchDept = itemView.findViewById(R.id.txtSearchDept);
            imgBackFindText = itemView.findViewById(R.id.imgBackFindText);

            relSearchHistoryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on rows without a position, such as one mid-removal, so get()
                    // is never called with NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SearchHistory item = searchHistoryList.get(getAdapterPosition());
                    // Ids and names are passed exactly as stored, empty ones included; the
                    // receiver decides how to search with them.
                    searchHistoryInterface.onSearchText(item.getSearchText(), item.getSearchDeptId(), item.getSearchDept(),
                            item.getSearchSubDeptId(), item.getSearchSubDept());
                }
            });

            imgBackFindText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Same guard as the row tap, for a row tapped while it has no position.
                    searchHistoryInterface.onBackFindText(searchHistoryList.get(getAdapterPosition()).getSearchText());
                }
            });
        }
    }
}
