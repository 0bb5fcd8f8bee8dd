/*
 * Tests the rewards list, the details screens and redeeming points, for Alice with 1200 points,
 * Bob with 150, and a guest. Most checks read rows through row, which other test classes also use.
 * Redeem results are handed back with receiveResult, so the list reloads and shows the new
 * balance.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.loaded;
import static com.rsa.rsagroceryshop.Host.message;
import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.press;
import static com.rsa.rsagroceryshop.Host.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;

/** The rewards list, a reward's details, and redeeming points for a reward coupon. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Lays a list out on a phone-sized screen and returns row i. */
    static View row(RecyclerView list, int i) {
        // A RecyclerView has no child views until it is measured and laid out; 1080 by 4000 pixels
        // leaves room for every row these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // i counts laid-out children, which matches the adapter position only while every row fits
        // on the screen.
        return list.getChildAt(i);
    }

    @Test
    public void aMemberSeesRewardsAndPointsAndRedeemsPointsForACoupon() {
        signIn("alice@example.com", "alice123");
        RewardsActivity rewards = Host.start(RewardsActivity.class, null);
        RecyclerView list = loaded(rewards, R.id.rewardsList);
        assertEquals("Member # 41000000001", Host.text(rewards.findViewById(R.id.txtMemberNo)).trim());
        // There are two rewards: a buy-ten card at row 0 and a point-based reward at row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Host.text(row(list, 0)).startsWith("Buy 10 Gallons of Milk, Get 1 Free\n10 left"));
        assertTrue(Host.text(row(list, 1)).startsWith("Shopper Points\n1200\nPoints available\n500 points = $5.00 off\nRedeem"));

        row(list, 1).findViewById(R.id.relRedeemContainer).performClick();
        Intent toRedeem = next(rewards);
        // Row 1's Redeem sends reward R2 to the redeem screen.
        assertEquals("R2", toRedeem.getStringExtra("rewardId"));
        RedeemActivity redeem = Host.start(RedeemActivity.class, toRedeem);
        ListView tiers = redeem.findViewById(R.id.tierList);
        Host.waitFor(() -> tiers.getAdapter() != null);
        // The tiers come from the server: tier 0 costs 500 points and tier 1 costs 1000.
        assertEquals("$5.00 off your order - 500 points", tiers.getAdapter().getItem(0));
        assertEquals("$12.00 off your order - 1000 points", tiers.getAdapter().getItem(1));
        redeem.findViewById(R.id.txtRedeem).performClick();
        // The screen stops a redeem when no tier has been chosen.
        assertEquals(redeem.getString(R.string.key_pleaseChooseReward), message());

        tiers.performItemClick(null, 1, 1);
        redeem.findViewById(R.id.txtRedeem).performClick();
        Host.waitFor(() -> redeem.getString(R.string.key_redeemSuccessMsg).equals(message()));
        Data.Member alice = standIn.server.getMembers().get("41000000001");
        // 1200 minus the 1000-point tier leaves 200.
        assertEquals(200, alice.points);
        // The coupon given for the redeem is stored among the clipped ids with an RW prefix.
        assertTrue(alice.clipped.stream().anyMatch(id -> id.startsWith("RW")));
        press(R.id.btnOk);
        assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());

        // The list receives RESULT_OK and reloads, so row 1 shows the 200-point balance.
        shadowOf(rewards).receiveResult(toRedeem, Activity.RESULT_OK, null);
        Host.waitFor(() -> Host.text(row(list, 1)).contains("Shopper Points\n200\n"));
    }

    @Test
    public void theDetailsScreensShowARewardAndItsTiersAndLeadToRedeem() {
        signIn("alice@example.com", "alice123");
        RewardsActivity rewards = Host.start(RewardsActivity.class, null);
        RecyclerView list = loaded(rewards, R.id.rewardsList);
        row(list, 0).findViewById(R.id.relRewardCardContainer).performClick();
        RewardsDetailsActivity card = Host.start(RewardsDetailsActivity.class, next(rewards));
        assertEquals("Buy 10 Gallons of Milk, Get 1 Free\nAdditional Details\nBuy ten gallons of Whole Milk and the next one is free.\n201\n",
                Host.text(card.findViewById(R.id.linRewardDetails)));

        row(list, 1).findViewById(R.id.txtRedeemViewDetails).performClick();
        RewardsDetailsPointBaseActivity points = Host.start(RewardsDetailsPointBaseActivity.class, next(rewards));
        RecyclerView tiers = loaded(points, R.id.redeemList);
        String shown = Host.text(points.findViewById(R.id.linRewardsContainer));
        assertTrue(shown, shown.startsWith("Member # 41000000001\nShopper Points\nEarn 1 point for every dollar you spend online.\nYou have 1200 points\n"));
        assertEquals(2, tiers.getAdapter().getItemCount());
        assertTrue(Host.text(row(tiers, 1)).startsWith("$12.00 off your order\n"));
        points.findViewById(R.id.txtRedeemContainer).performClick();
        Intent toRedeem = next(points);
        // The points details screen starts redeem with request code 201 for reward R2.
        assertEquals(201, toRedeem.getIntExtra("requestCode", 0));
        assertEquals("R2", toRedeem.getStringExtra("rewardId"));
    }

    /** Bob has 150 points: not enough for a tier, which the list, the details and the server all keep to. */
    @Test
    public void aMemberShortOfPointsCannotRedeem() {
        signIn("bob@example.com", "bob12345");
        RewardsActivity rewards = Host.start(RewardsActivity.class, null);
        RecyclerView list = loaded(rewards, R.id.rewardsList);
        // Bob's 150 points are below the 500-point tier, so the list hides Redeem.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.relRedeemContainer).getVisibility());
        row(list, 1).findViewById(R.id.txtRedeemViewDetails).performClick();
        Intent details = next(rewards);
        RewardsDetailsPointBaseActivity points = Host.start(RewardsDetailsPointBaseActivity.class, details);
        loaded(points, R.id.redeemList);
        assertTrue(Host.text(points.findViewById(R.id.txtPointBalance)).contains("You have 150 points"));
        assertEquals(View.GONE, points.findViewById(R.id.txtRedeemContainer).getVisibility());

        // Redeem is started directly, to show that the server also refuses Bob.
        Intent redeemIntent = new Intent(points, RedeemActivity.class).putExtra("rewardId", "R2").putExtra("MemberNo", "Member # 41000000002");
        Host.start(RedeemActivity.class, redeemIntent);
        Host.waitFor(() -> "You do not have enough points for a reward yet.".equals(message()));
    }

    /** The server checks the points again when the coupon is made, and the screen shows its refusal. */
    @Test
    public void aRedeemThatTheServerRefusesShowsItsMessage() {
        signIn("alice@example.com", "alice123");
        Intent intent = Host.to(RedeemActivity.class)
                .putExtra("rewardId", "R2").putExtra("MemberNo", "Member # 41000000001");
        RedeemActivity redeem = Host.start(RedeemActivity.class, intent);
        ListView tiers = redeem.findViewById(R.id.tierList);
        Host.waitFor(() -> tiers.getAdapter() != null);
        // Points drop to 600 after the tiers load, so the screen allows the 1000-point pick and
        // only the server refuses it.
        standIn.server.getMembers().get("41000000001").points = 600;
        tiers.performItemClick(null, 1, 1);
        redeem.findViewById(R.id.txtRedeem).performClick();
        Host.waitFor(() -> "You need 1000 points for this reward; you have 600.".equals(message()));
        // The refused redeem leaves the screen open.
        assertFalse(redeem.isFinishing());
    }

    @Test
    public void aGuestSeesTheRewardsAndGetsThePlainDetails() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        login.findViewById(R.id.txtContinueAsGuest).performClick();
        next(login);
        RewardsActivity rewards = Host.start(RewardsActivity.class, null);
        RecyclerView list = loaded(rewards, R.id.rewardsList);
        // A guest has no member details panel and sees 0 points.
        assertEquals(View.GONE, rewards.findViewById(R.id.relMemberDetails).getVisibility());
        assertTrue(Host.text(row(list, 1)).startsWith("Shopper Points\n0\n"));
        row(list, 1).findViewById(R.id.txtRedeemViewDetails).performClick();
        // For a guest, the details of the points reward open the plain details screen, not the
        // point-based one.
        assertEquals(".RewardsDetailsActivity", next(rewards).getComponent().getShortClassName());
    }
}
