/*
 * Shows the member's messages and forwards row and delete taps, by adapter position, to the
 * MessageInterface. Each holder records its title's typeface from the layout when it is created.
 * Every bind applies the read state to that stored typeface, so the weight of a recycled row is
 * reset each time.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.MessageActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMessages;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * The member's messages: title and first line of the text, the title in bold while unread. A row
 * tap opens the message, the bin asks to delete it.
 */
public class MessageListAdapter1 extends RecyclerView.Adapter<MessageListAdapter1.MessageViewHolder> {

    private ArrayList<ResponseMessages.Messages> messagesList;
    MessageActivity.MessageInterface messageInterface;

    /**
     * Keeps the list by reference, and the class has no refresh method, so changes to that list
     * need a notify call from whoever holds the adapter.
     */
    public MessageListAdapter1(Context context, ArrayList<ResponseMessages.Messages> messagesList, MessageActivity.MessageInterface messageInterface) {
        this.messagesList = messagesList;
        this.messageInterface = messageInterface;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_list, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        ResponseMessages.Messages item = messagesList.get(position);
        holder.txtMessageTitle.setText(item.getTitle());
        holder.txtMessageDetails.setText(item.getDetails());
        // isRead is text: "true" or "1" counts as read.
        boolean isRead = "true".equalsIgnoreCase(item.getIsRead()) || "1".equals(item.getIsRead());
        // The style is applied to the stored layout typeface, not to the view's current one.
        // setTypeface with NORMAL on a typeface that is already bold keeps it bold, so a recycled
        // row bound first as unread and then as read could stay bold.
        holder.txtMessageTitle.setTypeface(holder.titleTypeface, isRead ? Typeface.NORMAL : Typeface.BOLD);
    }

    @Override
    public int getItemCount() {
        return messagesList.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relMessageRow;
        CustomTextView txtMessageTitle, txtMessageDetails;
        ImageView imgDeleteMessage;
        Typeface titleTypeface;

        public MessageViewHolder(View itemView) {
            super(itemView);
            relMessageRow = itemView.findViewById(R.id.relMessageRow);
            txtMessageTitle = itemView.findViewById(R.id.txtMessageTitle);
            // Read before any bind changes the title's style, so it holds the layout's own weight.
            titleTypeface = txtMessageTitle.getTypeface();
            txtMessageDetails = itemView.findViewById(R.id.txtMessageDetails);
            imgDeleteMessage = itemView.findViewById(R.id.imgDeleteMessage);

            relMessageRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions are read when tapped, so they match the current row even after the
                    // list shifts.
                    messageInterface.detailsMessage(getAdapterPosition());
                }
            });

            imgDeleteMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageInterface.deleteMessage(getAdapterPosition());
                }
            });
        }
    }
}
