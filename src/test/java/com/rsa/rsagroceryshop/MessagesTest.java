/*
 * Drives the member's message screens against the StandInServer rule's data: sign in, open the
 * list, read one message, delete one, then check that the list and the server's record agree. Each
 * test signs in as Alice first. Rows are read through RewardsTest.row, which lays the list out
 * before taking a child.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.loaded;
import static com.rsa.rsagroceryshop.Host.message;
import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.press;
import static com.rsa.rsagroceryshop.Host.signIn;
import static com.rsa.rsagroceryshop.RewardsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/** The member's messages, reading one, and deleting one on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void aMemberReadsAMessageAndDeletesAnother() {
        signIn("alice@example.com", "alice123");
        MessageActivity messages = Host.start(MessageActivity.class, null);
        RecyclerView list = loaded(messages, R.id.allMessagesList);
        // Alice's box starts with three messages, and the delete below is counted from this 3.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Welcome!\nThanks for joining. Your digital coupons are waiting in the Coupons tab.\n", Host.text(row(list, 0)));

        // Tapping row 1 starts the details screen, and next(messages) takes the intent that tap
        // launched, so the details shown belong to row 1.
        row(list, 1).performClick();
        MessageDetailsActivity details = Host.start(MessageDetailsActivity.class, next(messages));
        assertEquals("Double points weekend", Host.text(details.findViewById(R.id.txtMessageTitle)).trim());
        assertEquals("Earn double points on online orders this weekend.", Host.text(details.findViewById(R.id.txtMessageDetails)).trim());

        row(list, 0).findViewById(R.id.imgDeleteMessage).performClick();
        assertEquals("Do you want to delete this message?", message());
        // Cancelling first shows that the cancel button deletes nothing; the same row is then
        // tapped again and confirmed.
        press(R.id.btnCancel);
        row(list, 0).findViewById(R.id.imgDeleteMessage).performClick();
        press(R.id.btnSave);
        // The count drops from 3 to 2 only once the server has answered, so the test waits on it
        // instead of asserting at once.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 was M1, so that id alone lands in the member's deleted set, and the former row 1
        // moves up to row 0.
        assertEquals(Set.of("M1"), standIn.server.getMembers().get("41000000001").deletedMessages);
        assertTrue(Host.text(row(list, 0)).startsWith("Double points weekend\n"));
    }

    /** A message already gone from the server stays listed with the server's refusal; an empty box says so. */
    @Test
    public void theServerDecidesWhatIsDeletedAndAnEmptyBoxSaysSo() {
        signIn("alice@example.com", "alice123");
        MessageActivity messages = Host.start(MessageActivity.class, null);
        RecyclerView list = loaded(messages, R.id.allMessagesList);
        Set<String> deleted = standIn.server.getMembers().get("41000000001").deletedMessages;
        // Marking M1 deleted on the server behind the open screen makes the server refuse the
        // delete of row 0 with its own not-found message, and the list keeps all 3 rows.
        deleted.add("M1");
        row(list, 0).findViewById(R.id.imgDeleteMessage).performClick();
        press(R.id.btnSave);
        Host.waitFor(() -> "This message was not found.".equals(message()));
        assertEquals(3, list.getAdapter().getItemCount());

        deleted.addAll(Set.of("M2", "M3"));
        // With all three ids deleted, a fresh screen loads an empty box, which shows the
        // no-message text and hides the list.
        MessageActivity empty = Host.start(MessageActivity.class, null);
        Host.waitFor(() -> empty.findViewById(R.id.txtNoMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.allMessagesList).getVisibility());
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() {
        signIn("alice@example.com", "alice123");
        // Clearing the server's tokens makes the signed-in session unknown to it, so the list
        // request fails with the server's expiry message.
        standIn.server.getTokens().clear();
        Host.start(MessageActivity.class, null);
        Host.waitFor(() -> "Your session has expired. Please sign in again.".equals(message()));
    }
}
