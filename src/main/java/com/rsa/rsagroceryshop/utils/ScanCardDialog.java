/*
 * Bottom-sheet dialog that shows the loyalty card label and, when one is set, the image held in
 * Utility.scanCardImage. newInstance stores the new fragment and the given Context in static
 * fields. onCreateView then inflates the layout, finds the views and wires the close button, in
 * that order.
 */
package com.rsa.rsagroceryshop.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rsa.rsagroceryshop.R;

public class ScanCardDialog extends BottomSheetDialogFragment {
    /**
     * Static, so every instance shares it and it holds whatever Context the last newInstance call
     * passed; setListeners reads it.
     */
    static Context context;
    static ScanCardDialog fragment;
    View view;
    TextView lblLoyaltyCard;
    ImageView iv_profile, imgBarcode, icnClose;

    public static ScanCardDialog newInstance(Context applicationContext) {
        fragment = new ScanCardDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        context = applicationContext;
        return fragment;
    }

    @SuppressLint("ResourceType")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scan_card_dialog, container, false);
        // initViews must run first, because setListeners uses imgBarcode and icnClose, which are
        // found there.
        initViews();
        setListeners();
        return view;
    }

    /**
     * method used to initialise views
     */
    private void initViews() {
        lblLoyaltyCard = view.findViewById(R.id.lblLoyaltyCard);
        lblLoyaltyCard.setText(getString(R.string.key_digital_coupon_club_number));
        imgBarcode = view.findViewById(R.id.imgBarcode);
        icnClose = view.findViewById(R.id.icnClose);
        iv_profile = view.findViewById(R.id.iv_profile);
    }

    /**
     * method used to set listeners on views
     */
    private void setListeners() {
        // Binding is skipped when the image string is empty, which leaves imgBarcode unchanged.
        if (!Utility.scanCardImage.equals("")) {
            Utility.bindImage(context, Utility.scanCardImage, imgBarcode);
        }
        icnClose.setOnClickListener(view -> dismiss());
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
