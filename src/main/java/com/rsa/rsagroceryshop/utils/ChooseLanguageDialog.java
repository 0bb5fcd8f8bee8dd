package com.rsa.rsagroceryshop.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rsa.rsagroceryshop.AccountActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.SuperSaveInitialActivity;

/**
 * Lets the user pick English or Spanish. The choice is stored through LocaleHelper and the
 * calling screen re-reads its texts: type 4 is the account tab, type 5 the entry screen.
 */
public class ChooseLanguageDialog extends DialogFragment {
    public static final int TYPE_ACCOUNT = 4;
    public static final int TYPE_ENTRY = 5;
    private static final String[] LANGUAGE_CODES = {"en", "es"};

    public static ChooseLanguageDialog newInstance(Context context, int type) {
        ChooseLanguageDialog dialog = new ChooseLanguageDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog_list, container, false);
        ((TextView) view.findViewById(R.id.txtDialogMessage)).setText(R.string.key_language);
        view.findViewById(R.id.txtDialogCancel).setOnClickListener(v -> dismiss());

        String[] names = {getString(R.string.utils_language_english), getString(R.string.utils_language_spanish)};
        ListView listView = view.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        String current = PrefUtils.getPrefLocale(requireContext());
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            if (LANGUAGE_CODES[i].equals(current)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener((parent, itemView, position, id) -> chooseLanguage(LANGUAGE_CODES[position]));
        return view;
    }

    private void chooseLanguage(String language) {
        LocaleHelper.setLocale(requireActivity(), language);
        int type = getArguments() != null ? getArguments().getInt("type") : 0;
        if (type == TYPE_ACCOUNT && getActivity() instanceof AccountActivity) {
            ((AccountActivity) getActivity()).setLocalization();
        } else if (type == TYPE_ENTRY && getActivity() instanceof SuperSaveInitialActivity) {
            ((SuperSaveInitialActivity) getActivity()).setLocalization();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
