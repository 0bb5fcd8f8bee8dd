/*
 * Shows the title and body of a single message received as the serialized "messages" extra from
 * MessageActivity. Tapping the back image closes the screen.
 */
package com.rsa.rsagroceryshop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.models.ResponseMessages;

public class MessageDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    ImageView txtBack;
    ResponseMessages.Messages messages;
    TextView txtMessageTitle,txtMessageDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = MessageDetailsActivity.this;
        // Null when the extra is missing, and then both text views keep their layout defaults.
        messages= (ResponseMessages.Messages) getIntent().getSerializableExtra("messages");
        txtBack = (ImageView) findViewById(R.id.imgBack);
        txtBack.setOnClickListener(this);


        txtMessageTitle = (TextView) findViewById(R.id.txtMessageTitle);
        txtMessageDetails = (TextView) findViewById(R.id.txtMessageDetails);

        if(messages!=null){
            // Blank fields are skipped, leaving the default text; shown text is trimmed.
            if(messages.getTitle()!=null && !messages.getTitle().equalsIgnoreCase("")){
                txtMessageTitle.setText(messages.getTitle().trim());
            }
            if(messages.getDetails()!=null && !messages.getDetails().equalsIgnoreCase("")){
                txtMessageDetails.setText(messages.getDetails().trim());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back image has this class as its listener, but the id check keeps other views
        // from closing the screen.
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }

}
