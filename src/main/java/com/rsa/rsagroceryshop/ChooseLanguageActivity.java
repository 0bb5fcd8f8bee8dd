package com.rsa.rsagroceryshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.models.ResponseLogin;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;

/**
 * First-run screen: the user picks English or Spanish, the choice is stored through LocaleHelper
 * and the sign-in screen opens in that language.
 */
public class ChooseLanguageActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    TextView txtEnglish, txtSpanish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        txtEnglish = findViewById(R.id.txtEnglish);
        txtSpanish = findViewById(R.id.txtSpanish);
        txtEnglish.setOnClickListener(this);
        txtSpanish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtEnglish:
                chooseLanguage("en");
                break;
            case R.id.txtSpanish:
                chooseLanguage("es");
                break;
        }
    }

    /**
     * Stores the language, then marks the first run as done the way SplashActivity checks it
     * (PrefUtils.checkISAppFirstTimeInstall looks for a stored user): a user holding no account
     * and the guest token, so the next start opens sign-in instead of this screen. A user already
     * stored is kept.
     */
    private void chooseLanguage(String language) {
        LocaleHelper.setLocale(context, language);
        if (PrefUtils.checkISAppFirstTimeInstall(context)) {
            PrefUtils.setUser(context, new ResponseLogin());
            PrefUtils.setPrefUserToken(context, "mobileguest");
        }
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
