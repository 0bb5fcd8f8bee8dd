/*
 * Shows a store's contact page, filled from a server call that returns company settings and a list
 * of contact links. initializeUIControl binds the views, installs the callback that opens a tapped
 * link, and starts GetGlobalContactSettingsAsync. That task's onSuccess fills the welcome text,
 * store name, address, hours, phone, website and support email, then splits the link entries into
 * a social icon grid and a plain list. Both lists are sorted by sequence number and merged into
 * getContactUrlLists, which the callback searches when an adapter reports a tap. Taps on the
 * phone, website and support email go through onClick to the dialer, an in-app web view or a mail
 * app.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rsa.rsagroceryshop.adapter.ContactUrlListAdapter;
import com.rsa.rsagroceryshop.adapter.SocialMediaUrlListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.GetContactUrlList;
import com.rsa.rsagroceryshop.models.RequestGetCompanySettingsByStoreGroup;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

/**
 * Activity that also handles clicks for the back icon and the three contact text views, and owns
 * the nested task that loads the data.
 */
public class DynimicContactActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    ImageView imgBack;
    TextView txtAppVersion, txtWelcomeText, txtSupportMailLink, txtMobileNo, txtGmailId, txtAddressLine, txtWebsite, txtStorName, txt_btn_signin, txtUrlTitle, txtTime;
    RecyclerView urlsList, socialIconsList;
    LinearLayout contactDetailsContainer,linSupportMailContainer,linPhoneContainer,linWebsiteContainer;
    NestedScrollView ViewNestedScroll;
    /**
     * Callback handed to both adapters; it is set in initializeUIControl before the load starts,
     * so it is non-null by the time onSuccess passes it on.
     */
    onClickInterface onClickInterface;
    /**
     * Entries not flagged as social media whose Value passes URL_REGEX, shown as the plain list in
     * urlsList.
     */
    ArrayList<GetContactUrlList> noSocialMediaList;
    /**
     * Entries flagged as social media whose Value passes URL_REGEX, shown as icons in
     * socialIconsList.
     */
    ArrayList<GetContactUrlList> socialMediaList;
    /**
     * socialMediaList followed by noSocialMediaList, each in sequence order, and the only list
     * openView searches. All three lists are null before the first success and are replaced with
     * new lists on every onSuccess.
     */
    ArrayList<GetContactUrlList> getContactUrlLists;
    /**
     * Read from the WithoutLogin extra; when true the request uses the store id kept for
     * contact-before-login, otherwise the logged-in user's client store id.
     */
    boolean withoutLogin;
    /**
     * Phone number reduced to digits only, so "(555) 123-4567" becomes "5551234567"; it stays null
     * until a phone arrives, so a tap on the number does nothing before then.
     */
    String mobileNo1;
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
    int MY_PERMISSION_CALL = 12;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initializeUIControl, because every findViewById there
        // would otherwise return null.
        setContentView(R.layout.activity_dynimic_contact);
        initializeUIControl();
    }
    private void initializeUIControl() {
        context = this;

        Intent intent = getIntent();
        // The toolbar title comes from the toolTitle extra; a caller that omits it leaves the
        // title empty.
        String tootleTitle = intent.getStringExtra("toolTitle");
        TextView txtToolbarTitle =  findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(tootleTitle);
        withoutLogin = getIntent().getBooleanExtra("WithoutLogin",false);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        urlsList = (RecyclerView) findViewById(R.id.urlsList);
        // Nested scrolling is turned off on both lists so that the outer NestedScrollView does all
        // the scrolling.
        urlsList.setNestedScrollingEnabled(false);
        urlsList.setLayoutManager(new LinearLayoutManager(context));
        socialIconsList = (RecyclerView) findViewById(R.id.socialIconsList);
        socialIconsList.setNestedScrollingEnabled(false);
        linSupportMailContainer = (LinearLayout) findViewById(R.id.linSupportMailContainer);
        linPhoneContainer = (LinearLayout) findViewById(R.id.linPhoneContainer);
        linWebsiteContainer = (LinearLayout) findViewById(R.id.linWebsiteContainer);
        txtWelcomeText = (TextView) findViewById(R.id.txtWelcomeText);
        txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);
        txtMobileNo.setOnClickListener(this);
        txtWebsite = (TextView) findViewById(R.id.txtWebsite);
        txtWebsite.setOnClickListener(this);
        txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
        txtSupportMailLink = (TextView) findViewById(R.id.txtSupportMailLink);
        txtSupportMailLink.setOnClickListener(this);
        txt_btn_signin = (TextView) findViewById(R.id.txt_btn_signin);
        txtStorName = (TextView) findViewById(R.id.txtStorName);
        txtAddressLine = (TextView) findViewById(R.id.txtAddressLine);
        txtTime = (TextView) findViewById(R.id.txtTime);
        contactDetailsContainer = (LinearLayout) findViewById(R.id.contactDetailsContainer);
        // The details block stays hidden until onSuccess shows it, so it never appears after a
        // failed load.
        contactDetailsContainer.setVisibility(View.GONE);
        ViewNestedScroll = (NestedScrollView) findViewById(R.id.ViewNestedScroll);
        txtUrlTitle = (TextView) findViewById(R.id.txtUrlTitle);
        txtUrlTitle.setText(getResources().getString(R.string.key_supportContact));
        // The callback is installed before the load starts because onSuccess hands the
        // onClickInterface field to both adapters.
        setOnClickInterface(new onClickInterface() {
            @Override
            public void openView(int seqNo) {
                    // Look up the clicked entry by its sequence number
                    GetContactUrlList searchItemBySEQList = new GetContactUrlList();
                    // The probe object carries only the sequence number, so indexOf finds an entry
                    // only if GetContactUrlList equality rests on that number; if two entries then
                    // share a number, the first in getContactUrlLists wins, and social entries
                    // come first.
                    searchItemBySEQList.setSequenceNumber(seqNo);
                    int pos = getContactUrlLists.indexOf(searchItemBySEQList);
                    if (pos != -1 ){
                        if (getContactUrlLists.get(pos).getUrl() != null) {
                            // A value passing URL_REGEX opens in ViewWebViewActivity with the
                            // entry's title. Otherwise a value containing @ goes to sendMail, and
                            // anything else is ignored.
                            Pattern patternUrl = Pattern.compile(URL_REGEX);
                            Matcher matcherUrl = patternUrl.matcher(getContactUrlLists.get(pos).getUrl());
                            if (matcherUrl.find()) {
                                Intent intent = new Intent(context, ViewWebViewActivity.class);
                                intent.putExtra("webTitle", getContactUrlLists.get(pos).getSectionTitle());
                                intent.putExtra("url", getContactUrlLists.get(pos).getUrl());
                                context.startActivity(intent);
                            } else {
                                if (getContactUrlLists.get(pos).getUrl().contains("@"))
                                    sendMail(getContactUrlLists.get(pos).getUrl());
                            }
                        }
                    }
            }
        });

        // Starts the load whose onSuccess fills the contact views and both link lists.
        new GetGlobalContactSettingsAsync().execute();
    }

    /**
     * Rewraps the view's current text in a SpannableString underlined from index 0 to its length,
     * so it must run after setText. Because the text is read through toString, any earlier spans
     * are not carried over.
     */
    private void underLineText(TextView textview){
        SpannableString content1 = new SpannableString(textview.getText().toString());
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        textview.setText(content1);
    }

    @Override
    public void onClick(final View view) {
        // Routes taps by view id; the phone, website and email views reach here only because
        // initializeUIControl registered this activity as their listener.
        switch (view.getId()) {
            case R.id.imgBack :
                onBackPressed();
                break;
            case R.id.txtMobileNo :
                // Dialing is skipped when no digits were extracted. ACTION_DIAL only prefills the
                // dialer and places no call, and a device without a dialer gets a toast instead of
                // a crash.
                if(!TextUtils.isEmpty(mobileNo1)) {
                    try {
                        Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
                        phoneCallIntent.setData(Uri.parse("tel:" + mobileNo1));
                        startActivity(phoneCallIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, R.string.No_dial, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.txtWebsite :
                // The website text is passed exactly as shown, and no title extra is sent on this
                // path.
                openWebsite(txtWebsite.getText().toString());
                break;
            case R.id.txtSupportMailLink :
                // The same URL_REGEX test decides the route: a web-style value opens in the web
                // view, and anything else is treated as an email address.
                Pattern patternUrl = Pattern.compile(URL_REGEX);
                Matcher matcherUrl = patternUrl.matcher(txtSupportMailLink.getText().toString());
                if (matcherUrl.find()) {
                    openWebsite(txtSupportMailLink.getText().toString());
                } else
                    sendMail(txtSupportMailLink.getText().toString());
                break;
        }
    }
    /*<--------->Start<---------> Mail Intent Related Methods*/
    private void openWebsite(String url) {
        // Only the url extra is set, unlike openView, which also passes webTitle.
        Intent intent = new Intent(context, ViewWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
    /**
     * Prefers a mail client by scanning activities for ACTION_SEND with type plain/text and taking
     * the first whose package name ends in .gm or whose class name contains gmail.
     */
    private void sendMail(String mailId) {
        ResolveInfo gmailRi = null;
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        List<ResolveInfo> aInfo = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo ri : aInfo) {
            if (ri.activityInfo.packageName.endsWith(".gm") || ri.activityInfo.name.toLowerCase().contains("gmail")) {
                gmailRi = ri;
                break;
            }
        }
        try {
            // Subject and recipient are added only when such an activity was found. Otherwise the
            // generic send intent starts with no extras, so the user picks an app and the address
            // is not prefilled.
            if (gmailRi != null) {
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - Support");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailId});
                intent.setClassName(gmailRi.activityInfo.packageName, gmailRi.activityInfo.name);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }

    }

    /*<--------->End<---------> Mail Intent Related Methods*/
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The implementation in initializeUIControl treats the int it receives as a sequence number.
     */
    public interface onClickInterface {
        void openView(int pos);
    }

    public void setOnClickInterface(onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

  //  Read Global settings data information AsyncTask
public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, JsonElement> {
  /**
   * Non-cancelable progress dialog; it is set to null once dismissed, so the success and failure
   * paths each dismiss it at most once.
   */
  Dialog progressbarfull;

  @Override
  protected void onPreExecute() {
      super.onPreExecute();
      progressbarfull = new Dialog(context);
      // Transparent background, no title and no dimming behind it, so only the layout's own
      // content shows over the screen. requestWindowFeature comes before setContentView because
      // the platform needs window features requested before content is set.
      progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
      progressbarfull.setContentView(R.layout.full_process_dialog);
      progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      progressbarfull.setCancelable(false);
      progressbarfull.show();
  }
  @Override
  protected Result<JsonElement> doInBackground(Void... params) {
      // The request names the app, client and store group from resources and EnvironmentConfig;
      // only the store id depends on withoutLogin.
      RequestGetCompanySettingsByStoreGroup request = new RequestGetCompanySettingsByStoreGroup();
      request.setClientAppName(getString(R.string.app_name));
      request.setClientId(getString(R.string.client_id));
      request.setStoreGroupId(EnvironmentConfig.GetClientStore());
      if (withoutLogin) {
        request.setStoreId(Utility.getStoreIdForContactBeforeLogin());
      } else
          request.setStoreId(PrefUtils.getUser(context).getClientStoreId());
      return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfoByStoreGroup(request);
  }

  @Override
  public void onSuccess(JsonElement jsonElement) {
      // The dialog is dismissed before parsing, so a parse exception cannot leave the screen
      // blocked; Error is caught as well as Exception.
      if (progressbarfull != null) {
          try {
              progressbarfull.dismiss();
              progressbarfull = null;
          } catch (Exception e) {
              e.printStackTrace();
          } catch (Error e){
              e.printStackTrace();
          }
      }
      JsonObject jsonObject;
      // Fresh lists on each success, so a second load does not append duplicates.
      getContactUrlLists = new ArrayList<>();
      socialMediaList = new ArrayList<>();
      noSocialMediaList = new ArrayList<>();
      // One try covers the whole parse. An exception outside the per-field catches, such as a
      // non-object item in the array or a non-numeric SequenceNumber, stops parsing. The code
      // after the catch still sorts and shows whatever was collected up to that point.
      try {
          jsonObject = jsonElement.getAsJsonObject();
          Set<Map.Entry<String, JsonElement>> ens2 = jsonObject.entrySet();

          for (Map.Entry<String, JsonElement> en2 : ens2) {
              String listKey = en2.getKey();
              Log.v("list key", listKey);
              String welcomeText = null, clientStoreName = null;
              // Keys are compared case-insensitively; any key other than CompanySettings and
              // SocialMediaSettings is only logged.
              if (listKey.equalsIgnoreCase("CompanySettings")) {
                if (en2.getValue().isJsonObject()) {
                    JsonObject valuesObject = en2.getValue().getAsJsonObject();
                    // Each field is read in its own try. A missing key makes get return null and
                    // getAsString throw, and a JSON null also throws. Either way the variable
                    // keeps its default and the next field is still read.
                    try {
                        welcomeText = valuesObject.get("WelcomeText").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(welcomeText)){
                        txtWelcomeText.setVisibility(View.VISIBLE);
                        txtWelcomeText.setText(welcomeText != null ? welcomeText : "");
                    }else {
                        txtWelcomeText.setVisibility(View.GONE);
                    }
                    try {
                        clientStoreName = valuesObject.get("ClientStoreName").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                     if (!TextUtils.isEmpty(clientStoreName)){
                        txtStorName.setVisibility(View.VISIBLE);
                        txtStorName.setText(clientStoreName != null ? clientStoreName : "");
                    }else {
                         txtStorName.setVisibility(View.GONE);
                     }
                    String address1 = "";
                    String address2 = null;
                    try {
                        address1 = valuesObject.get("AddressLine1").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // Every address part is normalized to an empty string so the joins below never
                    // print null.
                    address1 = address1 != null ? address1 : "";
                    try {
                        address2 = valuesObject.get("AddressLine2").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    address2 = address2 != null ? address2 : "";

                    String cityNm = null;
                    try {
                        cityNm = valuesObject.get("City").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    cityNm = cityNm != null ? cityNm : "";

                    String zipCode = null;
                    try {
                        zipCode = valuesObject.get("ZipCode").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    zipCode = zipCode != null ? zipCode : "";

                    String stateNm = null;
                    try {
                        stateNm = valuesObject.get("State").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    stateNm = stateNm != null ? stateNm : "";

                    // A non-empty AddressLine2 is appended to AddressLine1 on its own line. City,
                    // state and zip are added only when a street line exists. For example,
                    // "12 Main St", "Suite 4", "Springfield", "IL", "62701" gives "12 Main
                    // St\nSuite 4\nSpringfield, IL 62701".
                    if (!address2.equalsIgnoreCase("")) {
                        address1 = TextUtils.isEmpty(address1) ? address2 : address1 + "\n" + address2;
                    }
                    if (!TextUtils.isEmpty(address1)) {
                        if (!TextUtils.isEmpty(cityNm)){
                            address1 =  address1+"\n"+ cityNm;
                        }
                        if (!TextUtils.isEmpty(address1)) {
                            // A missing city puts the state straight after the street line, so "12
                            // Main St", "IL", "62701" gives "12 Main St, IL 62701".
                            if (!TextUtils.isEmpty(stateNm)) {
                                address1 = address1 +", "+  stateNm;
                            }
                        }
                        if (!TextUtils.isEmpty(address1)) {
                            if (!TextUtils.isEmpty(zipCode)) {
                                address1 = address1  +" "+ zipCode;
                            }
                        }
                    }
                    // With no street line the view is hidden even when city, state or zip were
                    // sent.
                    if (TextUtils.isEmpty(address1)) {
                        txtAddressLine.setVisibility(View.GONE);
                    }else{
                        txtAddressLine.setVisibility(View.VISIBLE);
                        txtAddressLine.setText(address1);
                    }

                    String storeTimings = null;
                    String storeNameLabel = "Store Hours";
                    // The label is read only after StoreTimings succeeds. If StoreTimingLable is
                    // missing, the default "Store Hours" stays, and the hours alone decide whether
                    // the view shows.
                    try {
                        storeTimings = valuesObject.get("StoreTimings").getAsString();
                        storeNameLabel = valuesObject.get("StoreTimingLable").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    if (storeTimings != null && !storeTimings.equalsIgnoreCase("") ) {
                        txtTime.setVisibility(View.VISIBLE);
                        // Shown as the label, then the hours on the next line.
                        txtTime.setText(storeNameLabel+"\n"+storeTimings);
                    } else {
                        txtTime.setVisibility(View.GONE);
                    }
                    String phone = null;
                    try {
                        phone = valuesObject.get("StorePhoneNumber").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    // The displayed number keeps the server's formatting, while mobileNo1 keeps
                    // only the digits used for dialing.
                    if (TextUtils.isEmpty(phone)) {
                        linPhoneContainer.setVisibility(View.GONE);
                        txtMobileNo.setVisibility(View.GONE);
                    } else {
                        linPhoneContainer.setVisibility(View.VISIBLE);
                        txtMobileNo.setVisibility(View.VISIBLE);
                        txtMobileNo.setText(phone != null ? phone : "");
                        underLineText(txtMobileNo);
                        mobileNo1 = phone.replaceAll("\\D+","");
                    }
                   String webSite = null;
                    try {
                        webSite =  valuesObject.get("WebSiteURL").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // The website text itself, not a separate field, is what onClick later passes
                    // to openWebsite.
                    if (TextUtils.isEmpty(webSite)) {
                        linWebsiteContainer.setVisibility(View.GONE);
                    } else {
                        linWebsiteContainer.setVisibility(View.VISIBLE);
                        txtWebsite.setText(webSite != null ? webSite : "");
                        underLineText(txtWebsite);
                    }

                    String suportMail = null;
                    try {
                        suportMail =  valuesObject.get("SupportEmail").getAsString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // The underlined text itself is later tested by onClick to choose between the
                    // web view and mail.
                    if (TextUtils.isEmpty(suportMail)) {
                        linSupportMailContainer.setVisibility(View.GONE);
                    } else {
                        linSupportMailContainer.setVisibility(View.VISIBLE);
                        txtSupportMailLink.setText(suportMail != null ? suportMail : "");
                        underLineText(txtSupportMailLink);
                    }
                }

            } else if (listKey.equalsIgnoreCase("SocialMediaSettings")) {
                if (en2.getValue().isJsonArray()) {
                    JsonArray arrayoffers = en2.getValue().getAsJsonArray();
                    for (int i = 0; i < arrayoffers.size(); i++) {
                        JsonObject valuesObject = arrayoffers.get(i).getAsJsonObject();
                        String sectionTitle = null;

                        try {
                            sectionTitle = valuesObject.get("Title").getAsString();
                            // An entry titled exactly "Privacy Terms" is shown as "Privacy
                            // Policy"; a missing title throws before the comparison and leaves the
                            // title null until the default below.
                            if (sectionTitle.equals("Privacy Terms"))
                                sectionTitle = "Privacy Policy";
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        String url = null;
                        try {
                            url = valuesObject.get("Value").getAsString();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        String seqNo = null;
                        try {
                            seqNo = valuesObject.get("SequenceNumber").getAsString();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        String imgURL = null;
                        try {
                            imgURL = valuesObject.get("ImageURL").getAsString();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        String isSocial = "false";
                        try {
                             isSocial = valuesObject.get("IsSocialMedia").getAsString();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                            // Defaults: a missing title, url or image becomes an empty string, a
                            // missing sequence number becomes -1, and a missing IsSocialMedia flag
                            // counts as false.
                            sectionTitle = sectionTitle != null ? sectionTitle : "";
                            url = url != null ? url : "";
                            seqNo = seqNo != null ? seqNo : "-1";
                            imgURL = imgURL != null ? imgURL : "";


                            GetContactUrlList getContactUrlList = new GetContactUrlList(sectionTitle, url, Integer.parseInt(seqNo),imgURL);
                            boolean urlCondition = false;
                            // The regex decides inclusion: an entry whose Value fails URL_REGEX,
                            // including an empty one, is dropped from both lists and can never be
                            // tapped.
                            if (url != null) {
                                Pattern pattern = Pattern.compile(URL_REGEX);
                                Matcher matcher = pattern.matcher(url);
                                if (matcher.find()) {
                                    urlCondition = true;
                                } else {
                                    urlCondition = false;
                                }
                            }
                            // Only the text true, in any letter case, marks an entry as social:
                            // "True" goes to socialMediaList, while "yes" goes to
                            // noSocialMediaList.
                            if (isSocial.equalsIgnoreCase("true")) {
                                if (urlCondition == true) {
                                    socialMediaList.add(getContactUrlList);
                                }
                            } else {
                                if (urlCondition == true) {
                                    noSocialMediaList.add(getContactUrlList);
                                }
                            }
                        }
                    // The txt_btn_signin view shows only when at least one social entry passed the
                    // filter.
                    if (socialMediaList.size() > 0) {
                        txt_btn_signin.setVisibility(View.VISIBLE);
                    } else {
                        txt_btn_signin.setVisibility(View.GONE);
                    }

                }

            }

        }
    } catch (Exception e) {
        e.printStackTrace();
    }
      // Both lists are sorted ascending by sequence number, so entries that lacked a number sort
      // first as -1. Collections.sort is stable, so equal numbers keep the server's order.
      Collections.sort(socialMediaList, new Comparator<GetContactUrlList>() {
          @Override
          public int compare(GetContactUrlList d1, GetContactUrlList d2) {
              return d1.getSequenceNumber().compareTo(d2.getSequenceNumber());
          }
      });

      Collections.sort(noSocialMediaList,new Comparator<GetContactUrlList>() {
          @Override
          public int compare(GetContactUrlList d1, GetContactUrlList d2) {
              return d1.getSequenceNumber().compareTo(d2.getSequenceNumber());
          }
      });

      // Social entries come first in the combined list that openView searches.
      getContactUrlLists.addAll(socialMediaList);
      getContactUrlLists.addAll(noSocialMediaList);

      // Column count: 0 or 1 social entries use one column, an even count four columns and an odd
      // count three. For example, 4 icons fill one row of four, while 5 icons take two rows of
      // three with one empty cell.
      if (socialMediaList.size() > 1) {
          if (socialMediaList.size() % 2 == 0) {
              socialIconsList.setLayoutManager(new GridLayoutManager(context, 4));
          } else {
              socialIconsList.setLayoutManager(new GridLayoutManager(context, 3));
          }
      } else {
          socialIconsList.setLayoutManager(new GridLayoutManager(context, 1));
      }
      // Both adapters get the activity's onClickInterface, through which taps reach openView.
      SocialMediaUrlListAdapter socialMediaUrlListAdapter = new SocialMediaUrlListAdapter(context, socialMediaList, onClickInterface);
      socialIconsList.setAdapter(socialMediaUrlListAdapter);

      ContactUrlListAdapter contactUrlListAdapter = new ContactUrlListAdapter(context, noSocialMediaList, onClickInterface);
      urlsList.setAdapter(contactUrlListAdapter);
      // Shown after any success, even if parsing stopped early, so partial data can appear.
      contactDetailsContainer.setVisibility(View.VISIBLE);
     //  Fetch version name from the installed package information
      PackageManager manager = context.getPackageManager();
      PackageInfo info = null;
      try {
          // The version label is built from the installed package's versionName, appended after
          // the key_appVersion string.
          info = manager.getPackageInfo(
                  context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      }
      String version = info.versionName;
      txtAppVersion.setText(getString(R.string.key_appVersion)+" "+version);
      txtAppVersion.setVisibility(View.VISIBLE);
  }

  @Override
  public void onFailure(RetrofitError e) {
      // On failure the details block stays hidden. The dialog is dismissed, and the message from
      // Utility.showError is shown only when it is non-null.
      e.printStackTrace();
      if (progressbarfull != null) {
          try {
              progressbarfull.dismiss();
              progressbarfull = null;
          }catch (Exception ex){
              ex.printStackTrace();
          }catch (Error e1){
              e1.printStackTrace();
          }
      }
      String message = Utility.showError(e, context);
      if (message != null)
          AlertUtil.showInfoDialog(context, message);
  }

}

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper.onAttach before anything else, so strings read
        // through this activity come from the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
