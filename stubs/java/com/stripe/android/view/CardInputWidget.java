// Stand-in for Stripe's com.stripe.android.view.CardInputWidget: a row of three fields (card number,
// expiry as MM/YY, CVC). getCard gives the card typed in, or null while it is incomplete or invalid.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardInputWidget extends LinearLayout {
    private final EditText numberField;
    private final EditText expiryField;
    private final EditText cvcField;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        numberField = addField(context, "Card number", 2f);
        expiryField = addField(context, "MM/YY", 1f);
        expiryField.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvcField = addField(context, "CVC", 1f);
    }

    /**
     * Plain fields: unlike Stripe's widget, nothing spaces the number, detects the brand or moves
     * focus on to the next field as digits are typed.
     */
    private EditText addField(Context context, String hint, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public Card getCard() {
        String number = numberField.getText().toString().replaceAll("[\\s-]", "");
        String expiry = expiryField.getText().toString().replaceAll("\\D", "");
        if (expiry.length() != 4) {
            return null;
        }
        Card card = new Card(number, Integer.parseInt(expiry.substring(0, 2)),
                2000 + Integer.parseInt(expiry.substring(2)), cvcField.getText().toString().trim());
        return card.validateCard() ? card : null;
    }
}
