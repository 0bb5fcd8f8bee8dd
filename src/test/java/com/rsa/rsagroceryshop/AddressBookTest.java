/*
 * Exercises the address book list, the AddNewAddress form and the delivery-address step of
 * checkout against the StandInServer rule. It reuses CheckoutTest's helpers to tap views, answer
 * dialogs and follow each started screen. Every test checks the screen text and then the addresses
 * the server holds for ALICE, read through saved(). Picks in a choice dialog, such as state or
 * address type, go through choose, which scans the latest dialog's list for a row with matching
 * text.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.CheckoutTest.ALICE;
import static com.rsa.rsagroceryshop.CheckoutTest.address;
import static com.rsa.rsagroceryshop.CheckoutTest.answer;
import static com.rsa.rsagroceryshop.CheckoutTest.back;
import static com.rsa.rsagroceryshop.CheckoutTest.checkout;
import static com.rsa.rsagroceryshop.CheckoutTest.message;
import static com.rsa.rsagroceryshop.CheckoutTest.next;
import static com.rsa.rsagroceryshop.CheckoutTest.pickTomorrowsFirstSlot;
import static com.rsa.rsagroceryshop.CheckoutTest.tap;
import static com.rsa.rsagroceryshop.CheckoutTest.tapRow;
import static com.rsa.rsagroceryshop.Host.error;
import static com.rsa.rsagroceryshop.Host.text;
import static com.rsa.rsagroceryshop.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The address book: list, add (states from the server, the zip checked), edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Picks an entry of the choice dialog on top (states, address type). */
    static void choose(String entry) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter and its trimmed text compared, then the first
            // match is clicked by index.
            View row = list.getAdapter().getView(i, null, list);
            if (Host.text(row).trim().equals(entry)) {
                list.performItemClick(row, i, i);
                CheckoutTest.idle();
                return;
            }
        }
        // Reaching here means no row matched, so a misspelled or missing entry fails the test at
        // this point.
        throw new AssertionError("no " + entry);
    }

    private List<JsonObject> saved() {
        // Billing and shipping entries share this one list and are told apart by their status
        // field.
        return standIn.server.getMembers().get(ALICE).addresses;
    }

    @Test
    public void addressesAreListedAddedEditedAndDeleted() {
        Host.signIn("alice@example.com", "alice123");
        address("7 Pine Road", "billing");
        address("12 Elm Street", "shipping");
        AddressBookListActivity book = Host.start(AddressBookListActivity.class, null);
        CheckoutTest.idle();
        // The two seeded addresses, one billing and one shipping, appear under their own headings
        // in this order.
        assertTrue(text(book).contains("Billing addresses\n7 Pine Road\nSpringfield, Illinois 62701\n2175550101\nEdit\nDelete\n"
                + "Shipping addresses\n12 Elm Street\n"));

        tap(book, R.id.relAddNewAddressContainer);
        AddNewAddress form = next(book, AddNewAddress.class);
        tap(form, R.id.relAddressType);
        choose("shipping");
        tap(form, R.id.relStateContainer);
        choose("Wisconsin");
        type(form, R.id.edtAddress, "5 Lake Drive");
        type(form, R.id.edtCity, "Madison");
        type(form, R.id.edtZipCodeNo, "5370");
        type(form, R.id.edtContact, "6085550123");
        tap(form, R.id.txtSave);
        // A four-digit zip is refused on its field; after 53703 the save reaches the server and
        // three addresses are held.
        assertEquals("Please enter a valid 5 digit ZIP code", error(form, R.id.edtZipCodeNo));
        type(form, R.id.edtZipCodeNo, "53703");
        tap(form, R.id.txtSave);
        assertEquals("Address added successfully.", message());
        answer(R.id.btnOk);
        back(book, form);
        assertTrue(text(book).contains("Shipping addresses\n12 Elm Street\nSpringfield, Illinois 62701\n2175550101\nEdit\nDelete\n"
                + "5 Lake Drive\nMadison, Wisconsin 53703\n6085550123"));
        assertEquals(3, saved().size());

        // Row 0 of the shipping list is 12 Elm Street, which saved() holds second after the
        // billing address, hence get(1) below.
        tapRow(book, R.id.recShippingList, 0, R.id.txtEditAddress);
        form = next(book, AddNewAddress.class);
        assertEquals("12 Elm Street", ((EditText) form.findViewById(R.id.edtAddress)).getText().toString());
        type(form, R.id.edtCity, "Chatham");
        tap(form, R.id.txtSave);
        assertEquals("Address updated successfully.", message());
        answer(R.id.btnOk);
        back(book, form);
        assertTrue(text(book).contains("12 Elm Street\nChatham, Illinois 62701"));
        assertEquals("Chatham", saved().get(1).get("city").getAsString());

        // Row 0 of recAddressList is the billing address; deleting it leaves two saved addresses,
        // none with status billing.
        tapRow(book, R.id.recAddressList, 0, R.id.txtDeleteAddress);
        assertEquals("Do you want to remove address?", message());
        answer(R.id.btnSave);
        assertEquals(View.GONE, book.findViewById(R.id.linDeliveryContainer).getVisibility());
        assertEquals(2, saved().size());
        assertTrue(saved().stream().noneMatch(a -> a.get("status").getAsString().equals("billing")));
    }

    @Test
    public void theFormChecksEachFieldInTurnAndSendsNothingUntilAllPass() {
        Host.signIn("alice@example.com", "alice123");
        // The address book's add button opens the form this way.
        AddNewAddress form = Host.start(AddNewAddress.class, Host.to(AddNewAddress.class).putExtra("from", "profile"));
        CheckoutTest.idle();
        // Each save stops at the first failing check: address, then state as a dialog rather than
        // a field error, then zip, then a contact shorter than ten digits.
        tap(form, R.id.txtSave);
        assertEquals("Please enter address", error(form, R.id.edtAddress));
        type(form, R.id.edtAddress, "5 Lake Drive");
        type(form, R.id.edtCity, "Madison");
        tap(form, R.id.txtSave);
        assertEquals("Please choose state", message());
        answer(R.id.btnOk);
        tap(form, R.id.relStateContainer);
        choose("Wisconsin");
        tap(form, R.id.txtSave);
        assertEquals("Please enter zipcode", error(form, R.id.edtZipCodeNo));
        type(form, R.id.edtZipCodeNo, "53703");
        type(form, R.id.edtContact, "608555");
        tap(form, R.id.txtSave);
        assertEquals("Please enter 10 digit contact no", error(form, R.id.edtContact));
        // Nothing reached the server while any check failed.
        assertTrue(saved().isEmpty());
    }

    @Test
    public void aDeliveryWithoutASavedAddressAsksForOneAndThenListsIt() {
        // Home delivery and tomorrow's first slot are chosen before continuing, which opens the
        // address chooser.
        TimeSlotActivity slots = checkout();
        tap(slots, R.id.relHomeDelivery);
        pickTomorrowsFirstSlot(slots);
        tap(slots, R.id.relContinue);
        ChooseDeliveryAddressActivity addresses = next(slots, ChooseDeliveryAddressActivity.class);

        // With no saved address, the chooser goes straight on to the form.
        AddNewAddress form = next(addresses, AddNewAddress.class);
        // The form is titled for a shipping address without the type being picked.
        assertTrue(text(form).startsWith("Add New shipping address"));
        tap(form, R.id.relStateContainer);
        choose("Illinois");
        type(form, R.id.edtAddress, "12 Elm Street");
        type(form, R.id.edtCity, "Springfield");
        type(form, R.id.edtZipCodeNo, "62701");
        type(form, R.id.edtContact, "2175550101");
        tap(form, R.id.txtSave);
        answer(R.id.btnOk);
        back(addresses, form);
        assertTrue(text(addresses).contains("Shipping address\n12 Elm Street\nSpringfield, Illinois 62701"));
        assertEquals("shipping", saved().get(0).get("status").getAsString());
        tap(addresses, R.id.relContinue);
        // The new address is listed but not yet chosen, so continuing asks for a delivery address.
        assertEquals("Please choose a delivery address", message());
    }
}
