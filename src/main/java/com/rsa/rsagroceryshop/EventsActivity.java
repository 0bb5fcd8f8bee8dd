/*
 * Shows a list of events, reusing the static Utility.eventsArrayList cache when it already holds
 * items and otherwise fetching them with GetEventsListAsync before filling the RecyclerView. Both
 * paths end in manageEventsList, which copies the cache into eventsArrayList and builds an
 * EventsListAdapter around that copy. The click callback in addToCardInterface must be set before
 * the adapter is built. It reads the same eventsArrayList, so a tapped position maps to the event
 * shown. Tapping an event opens EventsDetailsActivity with the chosen event passed as the
 * "eventDetails" extra.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.EventsListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.GetEventsResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class EventsActivity extends AppCompatActivity {

    Context context;
    ImageView txtBack;
    RecyclerView allProductListView;
    TextView txtNoData;
    EventsListAdapter eventsListAdapter;
    /**
     * This screen's copy of the cached events. The adapter and the item click callback both index
     * into this list, so their positions line up.
     */
    ArrayList<GetEventsResponse.Events> eventsArrayList;
    /**
     * Callback handed to the adapter when it is constructed; it stays null until
     * initializeUIControls sets it.
     */
    addToCardInterface addToCardInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        initializeUIControls();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void initializeUIControls() {

        context = this;
        allProductListView = (RecyclerView) findViewById(R.id.allProductListView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        allProductListView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        txtBack = (ImageView) findViewById(R.id.imgBack);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        // The no-data text starts hidden and is shown only when a fetch returns no events.
        txtNoData.setVisibility(View.GONE);

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        // Registered before the list is loaded because manageEventsList passes the current field
        // value to the adapter; loading first would give the adapter a null callback.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void setOnItemClickListener(int position) {
                // position of selected Particular item in list
                Intent intent = new Intent(context, EventsDetailsActivity.class);
                // The intent carries the event object itself, which EventsDetailsActivity reads
                // back with getSerializableExtra under the same "eventDetails" key.
                intent.putExtra("eventDetails", eventsArrayList.get(position));
                startActivity(intent);
            }

        });
        // A cache with at least one event skips the network call. A null or empty cache triggers a
        // fetch, so the list is fetched each time the screen opens until some events have been
        // cached.
        if (Utility.eventsArrayList != null && Utility.eventsArrayList.size() > 0) {
            manageEventsList();
        } else {
            new GetEventsListAsync().execute();
        }

    }

    private void manageEventsList() {
        allProductListView.setVisibility(View.VISIBLE);
        txtNoData.setVisibility(View.GONE);
        // A new list is filled element by element from the cache, so reassigning the static cache
        // later does not change this adapter's list, although the event objects themselves are
        // shared.
        eventsArrayList = new ArrayList<GetEventsResponse.Events>();
        for (int i = 0; i < Utility.eventsArrayList.size(); i++) {
            eventsArrayList.add(Utility.eventsArrayList.get(i));
        }
        eventsListAdapter = new EventsListAdapter(context, eventsArrayList, addToCardInterface);
        allProductListView.setAdapter(eventsListAdapter);


    }

    public void setAddToCardInterface(addToCardInterface listener) {
        this.addToCardInterface = listener;
    }

    public interface addToCardInterface {
        void setOnItemClickListener(int position);
    }

    public class GetEventsListAsync extends BaseRestAsyncTask<Void, GetEventsResponse> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Full-screen progress dialog with a transparent background, no title bar and no
            // dimming. It is not cancelable, so the user cannot dismiss it while the request runs.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            progressbarfull
                    .requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull
                    .setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetEventsResponse> doInBackground(Void... voids) {
            // Runs off the main thread, and the saved user token is the only request input.
            return PetesFreshApiService.getInstance().GetEvents(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                // Anything dismiss throws is caught and printed, so the error dialog below is
                // still shown. If dismiss throws, progressbarfull keeps its reference.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // Utility.showError turns the error into a message; a null result means no dialog is
            // shown.
            String msg = Utility.showError(error, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(GetEventsResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // An offline message takes priority over everything else, and empty text or the
            // literal "null" in any case counts as no message. After that, error code "1" means
            // success and any other code shows the error details when they are present.
            if (response.getErrorMessage().getOfflineMessage() != null &&
                    !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") &&
                    !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
            } else {
                if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                    if (response.getEvents() != null && response.getEvents().size() > 0) {

                        // Only a non-empty list is cached. A null or empty list leaves the cache
                        // untouched and shows the no-data text instead.
                        Utility.eventsArrayList = response.getEvents();
                        manageEventsList();
                    } else {
                        allProductListView.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A failure with null or empty details shows nothing, and an exception while
                    // reading the details is printed and ignored.
                    try {
                        if (response.getErrorMessage().getErrorDetails() != null &&
                                !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {

                            AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
