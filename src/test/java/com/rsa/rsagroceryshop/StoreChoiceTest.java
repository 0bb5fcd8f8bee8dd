/*
 * Tests for choosing a store: the store list LocationActivity, its distance sort once location is
 * allowed, its zip search, the store page that makes a store the member's, the guest first run,
 * and the home screen's store change. The helpers wait until the list's adapter is set. They build
 * a row straight from the adapter to read it, and they click a row the way a touch does. The
 * server's member record and the saved preferences are read back to prove each choice took effect.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.HomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choose a store from the list sorted by distance, make it my store, first-run store flow. */
@RunWith(RobolectricTestRunner.class)
public class StoreChoiceTest {
    /**
     * Each test starts with the server's seeded stores and the member's store "1".
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The application context lets preferences be read when no activity is at hand.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The store list screen once its stores are loaded. */
    static LocationActivity storeList(Intent intent) {
        LocationActivity list = Host.start(LocationActivity.class, intent);
        ListView stores = list.findViewById(R.id.allMessagesList);
        // The stores are in once the list has an adapter.
        Host.waitFor(() -> stores.getAdapter() != null);
        return list;
    }

    static String row(ListView stores, int position) {
        // A null convertView makes the adapter build a new row, so the text does not depend on the
        // list being laid out.
        return Host.text(stores.getAdapter().getView(position, null, stores));
    }

    static void tap(ListView stores, int position) {
        // The position is passed as the row id too; the click is settled before returning.
        stores.performItemClick(stores.getAdapter().getView(position, null, stores), position, position);
        Host.settle();
    }

    @Test
    public void theNearestStoreComesFirstAndBecomesMyStore() {
        MainActivity main = Host.start(MainActivity.class, Host.signIn("alice@example.com", "alice123"));
        // The locations entry on the account tab at index 4 opens the store list.
        Host.tab(main, 4).findViewById(R.id.relLocationsContainer).performClick();
        Intent toList = next(main);

        LocationActivity list = storeList(toList);
        ListView stores = list.findViewById(R.id.allMessagesList);
        // Before location is known, rows have no distance and come in the server's order.
        assertEquals("Main Street Market\nSpringfield, IL - 62701\n(217) 555-0100\n", row(stores, 0));
        // The store list asks for the location; the user allows it and the device has a fix.
        String[] asked = shadowOf(list).getLastRequestedPermission().requestedPermissions;
        // Every permission the screen asked for is granted, and the device gets a passive fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        LocationManager locations = (LocationManager) list.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        Location here = new Location(LocationManager.PASSIVE_PROVIDER);
        here.setLatitude(39.771);
        here.setLongitude(-89.679);
        shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, here);
        // Request code 10 with a grant is delivered straight to the screen so it reads the fix.
        list.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, stores.getAdapter().getCount());
        // With a fix, each row gains a distance and a miles line; the order is unchanged until the
        // location button is tapped.
        assertEquals("Main Street Market\nSpringfield, IL - 62701\n(217) 555-0100\n2.68\n miles\n", row(stores, 0));
        list.findViewById(R.id.imgLocation).performClick();
        // After the tap the list is sorted by distance, and the store nearest the fix comes first
        // at 0.0.
        assertTrue(row(stores, 0), row(stores, 0).startsWith("Riverside Market\nSpringfield, IL - 62704\n(217) 555-0200\n0.0"));

        tap(stores, 0);
        Intent toStore = next(list);
        // Riverside Market has id "2", which the store page receives as clientStoreId.
        assertEquals("2", toStore.getStringExtra("clientStoreId"));
        MyStoreActivity store = Host.start(MyStoreActivity.class, toStore);
        // The name field and the address field together show the name, street, suite line and
        // town.
        assertEquals("Riverside Market\n25 River Road\nSuite 4\nSpringfield, IL - 62704", ((TextView) store.findViewById(R.id.txtStoreName)).getText() + "\n"
                + ((TextView) store.findViewById(R.id.txtStoreAddress)).getText());
        store.findViewById(R.id.txtMakeMyStore).performClick();
        // Making it my store closes this page and the list below it once the server has the
        // change.
        Host.waitFor(store::isFinishing);
        assertEquals("2", standIn.server.getMembers().get("41000000001").info.get("ClientStoreId").getAsString());
        assertTrue(list.isFinishing());

        // Leaving the account tab and coming back shows the new store's address.
        main.getTabHost().setCurrentTab(0);
        main.getTabHost().setCurrentTab(4);
        Host.settle();
        assertTrue(Host.text(main.getTabHost().getCurrentView()).contains("Store - 25 River Road, Springfield"));
    }

    /** Emptying the search lists every store again; a search after the stores failed to load is harmless. */
    @Test
    public void anEmptySearchListsEveryStoreAgainAndASearchWithoutStoresIsHarmless() {
        Host.signIn("alice@example.com", "alice123");
        LocationActivity list = storeList(Host.to(LocationActivity.class));
        ListView stores = list.findViewById(R.id.allMessagesList);
        // Typing a zip code narrows the three stores to one; emptying the field brings all three
        // back.
        Host.type(list, R.id.edt_search_product, "62629");
        assertEquals(1, stores.getAdapter().getCount());
        Host.type(list, R.id.edt_search_product, "");
        assertEquals(3, stores.getAdapter().getCount());

        // With the server stopped, the new list gets no stores, and the test passes as long as
        // typing into its search raises nothing.
        standIn.server.stop();
        LocationActivity offline = Host.start(LocationActivity.class, null);
        Host.settle();
        Host.type(offline, R.id.edt_search_product, "6");
    }

    @Test
    public void aGuestsFirstRunTakesTheDefaultStoreWithItsShopAndAPickedStoreWithoutOneGoesStraightIn() {
        SuperSaveInitialActivity first = Host.start(SuperSaveInitialActivity.class, null);
        Host.settle();
        first.findViewById(R.id.txtContinueAsGuest).performClick();
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it finds, since a local captured by a lambda
        // must be effectively final.
        Host.waitFor(() -> (started[0] = next(first)) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("mobileguest", PrefUtils.getPrefUserToken(app()));
        assertEquals("1", PrefUtils.getUser(app()).getClientStoreId());
        // The guest's store endpoint is the server's address with /aog appended.
        assertEquals("http://127.0.0.1:" + standIn.server.getPort() + "/aog", PrefUtils.getUser(app()).getAOGApiEndPoint());
        assertTrue(PrefUtils.getPrefStoreEcomStatus(app()));

        // AsGuest makes a row tap go straight on to the main screen.
        LocationActivity list = storeList(Host.to(LocationActivity.class).putExtra("AsGuest", true));
        ListView stores = list.findViewById(R.id.allMessagesList);
        // A zip code narrows the list.
        Host.type(list, R.id.edt_search_product, "62629");
        assertEquals(1, stores.getAdapter().getCount());
        tap(stores, 0);
        assertEquals(MainActivity.class.getName(), next(list).getComponent().getClassName());
        assertEquals("3", PrefUtils.getUser(app()).getClientStoreId());
        assertEquals("Hilltop Market", PrefUtils.getUser(app()).getClientStoreName());
        // The picked store has no online shop, so the stored shop status turns false.
        assertFalse(PrefUtils.getPrefStoreEcomStatus(app()));
    }

    @Test
    public void aStorePickedForTheHomeScreenBecomesTheMembersStore() {
        Host.signIn("alice@example.com", "alice123");
        HomeActivity home = Host.start(HomeActivity.class, null);
        Host.settle();
        home.findViewById(R.id.relStoreContainerHeader).performClick();
        LocationActivity list = storeList(next(home));
        ListView stores = list.findViewById(R.id.allMessagesList);
        assertTrue(row(stores, 1).startsWith("Riverside Market\n"));
        // Index 1 is Riverside Market, and tapping it ends the list with a result.
        tap(stores, 1);
        assertTrue(list.isFinishing());
        // The list's result is handed to the home screen under KEY_CHANGE_STORE, which updates the
        // member's store on the server.
        shadowOf(home).callOnActivityResult(Utility.KEY_CHANGE_STORE, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Host.waitFor(() -> "2".equals(standIn.server.getMembers().get("41000000001").info.get("ClientStoreId").getAsString()));
        Host.settle();
        // The header, the saved user and the saved store name all switch to Riverside.
        assertEquals("Riverside Market", ((TextView) home.findViewById(R.id.txtStoreHeader)).getText().toString());
        assertEquals("2", PrefUtils.getUser(home).getClientStoreId());
        assertEquals("Riverside Market", PrefUtils.getPrefStoreName(home));
    }

    @Test
    public void anExpiredSessionKeepsTheStoreAndShowsTheServersMessage() {
        Host.signIn("alice@example.com", "alice123");
        // Clearing the tokens makes the server reject the member's saved token.
        standIn.server.getTokens().clear();
        MyStoreActivity store = Host.start(MyStoreActivity.class, Host.to(MyStoreActivity.class).putExtra("clientStoreId", "3"));
        assertEquals("Hilltop Market", ((TextView) store.findViewById(R.id.txtStoreName)).getText().toString());
        store.findViewById(R.id.txtMakeMyStore).performClick();
        // The wait lasts until a dialog with an OK button is showing.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
        assertEquals("Your session has expired. Please sign in again.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogMessage)).getText().toString());
        // The page stays open, and both the server and the saved user keep store "1".
        assertFalse(store.isFinishing());
        assertEquals("1", standIn.server.getMembers().get("41000000001").info.get("ClientStoreId").getAsString());
        assertEquals("1", PrefUtils.getUser(store).getClientStoreId());
    }
}
