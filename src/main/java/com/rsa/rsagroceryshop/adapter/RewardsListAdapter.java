/*
 * Binds reward records to RecyclerView rows. Each record gets one of three looks: a stamp card, a
 * points summary, or a dollar progress bar. onBindViewHolder parses string fields from each record
 * as integers and turns the shared row views on or off, so a recycled row shows only what its
 * branch needs. Taps report the adapter position through the onRedeemInterface given to the
 * constructor, so positions index the same list the adapter reads. The width passed in is the
 * divisor for the progress-bar weights.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.RewardsActivity;
import com.rsa.rsagroceryshop.models.GetRewardsListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.ExpandableHeightGridView;

import java.util.ArrayList;

public class RewardsListAdapter extends RecyclerView.Adapter<RewardsListAdapter.ShopViewHolder> {
    /**
     * These are row view-type codes compared in onCreateViewHolder; value 1 selects the signature
     * layout and any other value selects the standard one.
     */
    private final int VIEW_LOWES_ITEM = 0;
    private final int VIEW_LOWES_SIGNATURE_ITEM = 1;
    Context context;
    /**
     * The list is held by reference, not copied, so getItemCount and onBindViewHolder read the
     * caller's current contents.
     */
    private ArrayList<GetRewardsListResponse.LMRewards> getProductCategories;

    /**
     * This is the divisor that turns dollar amounts into LinearLayout weights in the
     * dollar-progress branch.
     */
    int finalWidth;

    RewardsActivity.onRedeemInterface onRedeemInterface;

    public RewardsListAdapter(Context context, ArrayList<GetRewardsListResponse.LMRewards> getProductCategories, int finalWidth,
                              RewardsActivity.onRedeemInterface onRedeemInterface) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        this.finalWidth = finalWidth;
        this.onRedeemInterface = onRedeemInterface;
    }


    @Override
    public int getItemViewType(int position) {
        // Every position reports VIEW_LOWES_ITEM, so each row is inflated from row_rewards_list.
        int itemType = VIEW_LOWES_ITEM;
        return itemType;
    }

    @Override
    public int getItemCount() {
        return getProductCategories.size();
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_LOWES_SIGNATURE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_signature_rewards_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rewards_list, parent, false);
        }
        return new ShopViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        // The position indexes the same list whose size getItemCount reports.
        GetRewardsListResponse.LMRewards getRewardsData = getProductCategories.get(position);

        // A null or empty title sets empty text, so a recycled row does not keep an earlier
        // record's title.
        if (getRewardsData.getTitle() != null && !getRewardsData.getTitle().equalsIgnoreCase(""))
            holder.txtRewardsTitle.setText(getRewardsData.getTitle().trim());
        else
            holder.txtRewardsTitle.setText("");

        Utility.bindImage(context, getRewardsData.getImageUrl(), holder.imgReward);

        // Reward type id "1" is tested first, so such a record takes the card branch even if
        // getIsPointsBased is "true"; the points row and the dollar-bar views are hidden for it.
        if (getRewardsData.getRewardTypeId().equalsIgnoreCase("1")) {//This is the case of card Based
            holder.relRewardCardContainer.setVisibility(View.VISIBLE);
            holder.relIsPointBased.setVisibility(View.GONE);
            holder.txtPurchasedAmount.setVisibility(View.GONE);
            holder.txtQtyAmt.setVisibility(View.GONE);
            holder.rewardsButtonContainer.setVisibility(View.GONE);

            holder.gridView1.setExpanded(true);
            holder.gridView1.setVisibility(View.VISIBLE);
            holder.txtTotalLeft.setVisibility(View.GONE);
            holder.txtRewardsDetails.setVisibility(View.GONE);
            holder.txtRewardsCongratulation.setVisibility(View.GONE);

            // Both counts arrive as strings, and a non-numeric value makes Integer.parseInt throw
            // NumberFormatException during binding.
            int buyQty = Integer.parseInt(getRewardsData.getBuyQtyAmount());
            int purchasedQty = Integer.parseInt(getRewardsData.getPurchasedQty());
            // The goal is reached when purchases meet the required count; for example, buyQty 5
            // and purchasedQty 5 shows the earned message and the pause notice in a 7 pt font.
            if (purchasedQty >= buyQty) {
                holder.txtRewardsDetails.setVisibility(View.VISIBLE);
                holder.txtRewardsCongratulation.setVisibility(View.VISIBLE);
                holder.txtRewardsCongratulation.setText(R.string.key_CongratulationsEarned);
                holder.txtRewardsDetails.setText(R.string.key_allowMinBeforeYouSee);
                holder.txtRewardsDetails.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
            } else {
                if (buyQty < purchasedQty) {
                    holder.txtRewardsDetails.setVisibility(View.VISIBLE);
                    holder.txtRewardsDetails.setText(String.valueOf(buyQty));
                } else {
                    int total = 0;
                    ArrayList<String> dataSource = new ArrayList<>();
                    // Each required purchase gets one grid cell: the first purchasedQty cells are
                    // checked and the rest are unchecked and counted in total. For example, buyQty
                    // 5 and purchasedQty 2 gives two checked and three unchecked cells, and "3"
                    // followed by key_left.
                    for (int i = 0; i < buyQty; i++) {
                        if (i < purchasedQty) {
                            dataSource.add("ic_checked");
                        } else {
                            dataSource.add("ic_unchecked");
                            total++;
                        }
                    }
                    if (total > 0) {
                        holder.txtTotalLeft.setVisibility(View.VISIBLE);
                        holder.txtTotalLeft.setText(String.valueOf(total) + context.getString(R.string.key_left));
                    }
                    // A new circle adapter is created on each bind, receiving the cell names and
                    // the record.
                    RewardGridViewCircleAdapter adapter = new RewardGridViewCircleAdapter(context, dataSource, getRewardsData);
                    holder.gridView1.setAdapter(adapter);
                }
            }
        } else if (getRewardsData.getIsPointsBased().equalsIgnoreCase("true")) { // This is Point Based

            // This is the points branch, reached when the type id is not "1" and getIsPointsBased
            // is "true"; it swaps the card container for the point row.
            holder.relIsPointBased.setVisibility(View.VISIBLE);
            holder.relRewardCardContainer.setVisibility(View.GONE);

            Utility.bindImage(context, getRewardsData.getImageUrl(), holder.imgRewardPoint);

            holder.txtRewardsTitlePointBase.setText(getRewardsData.getTitle().trim());
            holder.txtRewardsTotalPoint.setText(getRewardsData.getPurchasedAmountString());
            holder.lblPointAvailable.setText(getRewardsData.getRewardPurchasedAmountText());
            holder.lblPointsBasedRewardPointsToDollarInfo.setText(getRewardsData.getPointsBasedRewardPointsToDollarInfo());

            // The redeem button shows only for records flagged qualified, and its clicks go to
            // onRedeem.
            if (getRewardsData.getIsItQualifiedforReward().equalsIgnoreCase("true")) {
                holder.relRedeemContainer.setVisibility(View.VISIBLE);
            } else {
                holder.relRedeemContainer.setVisibility(View.GONE);
            }

            holder.linRewardDetailsContainer.setVisibility(View.GONE);

        } else {
            // All other records use the dollar-progress layout: the card container is shown, and
            // the grid and every progress view are reset to GONE before the amount checks below
            // decide which to show.
            holder.relIsPointBased.setVisibility(View.GONE);
            holder.relRewardCardContainer.setVisibility(View.VISIBLE);
            int buyQty = Integer.parseInt(getRewardsData.getBuyQtyAmount());
            // The static flag Utility.isPointBaseRewards picks the rounded amount over the raw
            // one; both are parsed as integers, so a value with a decimal point throws
            // NumberFormatException.
            int purchasedAmount = (Utility.isPointBaseRewards) ? Integer.parseInt(getRewardsData.getRoundedPurchasedAmount()) :
                    Integer.parseInt(getRewardsData.getPurchasedAmount());
            int purchasedQty = Integer.parseInt(getRewardsData.getPurchasedQty());


            holder.gridView1.setVisibility(View.GONE);
            holder.txtTotalLeft.setVisibility(View.GONE);
            holder.txtQtyAmt.setVisibility(View.GONE);

            holder.rewardsButtonContainer.setVisibility(View.GONE);
            holder.txtPurchasedAmount.setVisibility(View.GONE);
            holder.txtRewardsDetails.setVisibility(View.GONE);
            holder.txtRewardsCongratulation.setVisibility(View.GONE);

            // The reward is earned once the amount reaches buyQty; for example, buyQty 50 and an
            // amount of 50 shows the congratulations text.
            if (purchasedAmount >= buyQty) {
                holder.txtRewardsDetails.setVisibility(View.VISIBLE);
                holder.txtRewardsCongratulation.setVisibility(View.VISIBLE);
                holder.txtRewardsCongratulation.setText(R.string.key_CongratulationsEarned);
                holder.txtRewardsDetails.setText(R.string.key_allowMinBeforeYouSee);
                holder.txtRewardsDetails.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
            } else {

                // The amount is below buyQty here, but a purchased quantity above buyQty shows
                // buyQty alone as the detail text.
                if (buyQty < purchasedQty) {
                    holder.txtRewardsDetails.setVisibility(View.VISIBLE);
                    holder.txtRewardsDetails.setText(String.valueOf(buyQty));
                } else {
                    // Otherwise a two-part bar is shown, with the purchased dollars on the left
                    // and the remaining dollars on the right.
                    holder.rewardsButtonContainer.setVisibility(View.VISIBLE);
                    holder.txtQtyAmt.setVisibility(View.VISIBLE);
                    Integer purchasedAmountInt;
                    if (Utility.isPointBaseRewards) {
                        purchasedAmountInt = Integer.parseInt(getRewardsData.getRoundedPurchasedAmount());
                    } else {
                        purchasedAmountInt = Integer.parseInt(getRewardsData.getPurchasedAmount());
                    }

                    // A negative amount is clamped to 0, so the bar starts empty.
                    if (purchasedAmountInt <= 0) {
                        purchasedAmountInt = 0;
                    }
                    if (purchasedAmountInt < 0) {

                        holder.txtPurchasedAmount.setVisibility(View.GONE);
                        holder.txtQtyAmt.setText("$" + getRewardsData.getBuyQtyAmount());
                        if (Build.VERSION.SDK_INT >= 16)
                            holder.rewardsButtonContainer.setBackground(Utility.getDrawable(context, R.drawable.rewards_count));
                        else
                            holder.rewardsButtonContainer.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.rewards_count));
                    } else {
                        Integer buyQtyInt = Integer.parseInt(getRewardsData.getBuyQtyAmount());
                        // The setBackgroundDrawable path covers API levels below 16, where
                        // setBackground is not available.
                        if (Build.VERSION.SDK_INT >= 16)
                            holder.rewardsButtonContainer.setBackground(Utility.getDrawable(context, R.drawable.rewards_buy_qty_amount));
                        else
                            holder.rewardsButtonContainer.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.rewards_buy_qty_amount));
                        holder.txtPurchasedAmount.setVisibility(View.VISIBLE);

                        if (purchasedAmountInt <= 0) {
                            purchasedAmountInt = 0;
                        }

                        // This is the dollars left to the goal; for example, buyQty 50 and an
                        // amount of 20 leaves 30.
                        Integer remainingBuyQty = buyQtyInt - purchasedAmountInt;
                        // Amounts become weights as amount*100/finalWidth; for example, 20 with
                        // finalWidth 400 gives 5, which is not above 10, so the purchased segment
                        // wraps its text instead of taking a weighted share.
                        float myPurchasedAmountInFloat = purchasedAmountInt * 100.0F / finalWidth;
                        LinearLayout.LayoutParams purchasedParams;
                        if (myPurchasedAmountInFloat > 10) {
                            purchasedParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, myPurchasedAmountInFloat);
                        } else {
                            purchasedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        holder.txtPurchasedAmount.setLayoutParams(purchasedParams);
                        holder.txtPurchasedAmount.requestLayout();

                        // The remaining segment always uses a weight; with the numbers above,
                        // 30*100/400 = 7.5. Because both weights share one divisor, the two
                        // weighted segments keep the purchased-to-remaining ratio.
                        float myRemainingBuyQtyInFloat = remainingBuyQty * 100.0F / finalWidth;
                        LinearLayout.LayoutParams remainingBuyQtyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, myRemainingBuyQtyInFloat);
                        holder.txtQtyAmt.setLayoutParams(remainingBuyQtyParams);
                        holder.txtQtyAmt.requestLayout();

                        holder.txtPurchasedAmount.setText("$" + purchasedAmountInt);
                        holder.txtQtyAmt.setText("$" + remainingBuyQty);
                    }
                }
            }

        }
    }

    /**
     * This scales by the horizontal physical dpi over 160, not by densityDpi; for example, size 10
     * with xdpi 320 gives 20.
     */
    public int dpToPx(int size) {
        return Math.round(size
                * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * This divides by densityDpi/160; for example, 48 px at densityDpi 320 gives 24.
     */
    public int convertPixelsToDp(float px) {
        int dp = Math.round(px / (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }


    // update the GridView height
    private void setDynamicHeight(GridView gridView) {
        // The grid height is set to the first cell's height times half the cell count, using
        // integer division; for example, 5 cells of 40 px give 80. With 2 or fewer cells the
        // height stays at one cell.
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight;

        // Position 0 is measured with unspecified specs, so the adapter must hold at least one
        // item.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();

        int itemCount = gridViewAdapter.getCount();
        int myItems = 0;
        if (itemCount > 2) {
            // itemCount/2 is integer division done before the float conversion, so 5 gives 2, not
            // 2.5.
            float x = itemCount / 2;
            myItems = (int) x;
            totalHeight = (totalHeight * myItems);
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * The holder looks up the views of both layouts once per inflated row; the styling and
     * listeners below require relPointBaseRow, txtRewardsTitlePointBase, txtRewardsTotalPoint,
     * txtRedeemViewDetails, lblPointAvailable and relRedeemContainer to exist in the inflated
     * layout.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ExpandableHeightGridView gridView1;
        TextView txtQtyAmt;
        TextView txtPurchasedAmount;
        LinearLayout rewardsButtonContainer;
        LinearLayout linRewardDetailsContainer;
        TextView txtTotalLeft;
        TextView txtRewardsDetails;
        TextView txtRewardsCongratulation;
        TextView txtRewardsTitle;
        ImageView imgReward;
        ImageView imgRewardPoint;
        TextView txtRewardsTitlePointBase;
        TextView lblPointAvailable;
        TextView lblPointsBasedRewardPointsToDollarInfo;
        TextView txtRewardsTotalPoint;
        RelativeLayout relRewardCardContainer;
        RelativeLayout relIsPointBased;
        TextView relRedeemContainer;
        RelativeLayout relPointBaseRow;

        ImageView rewardImage;
        TextView txtRewardTitle;
        TextView additionalDetails;
        TextView txtRewardDetails;
        TextView txtUpc;
        TextView txtRedeemViewDetails;

        public ShopViewHolder(View itemView) {
            super(itemView);
            imgReward = (ImageView) itemView.findViewById(R.id.imgReward);
            txtRewardsTitle = (TextView) itemView.findViewById(R.id.txtRewardsTitle);
            txtRewardsDetails = (TextView) itemView.findViewById(R.id.txtRewardsDetails);
            txtRewardsCongratulation = (TextView) itemView.findViewById(R.id.txtRewardsCongratulation);
            txtQtyAmt = (TextView) itemView.findViewById(R.id.txtQtyAmt);
            txtTotalLeft = (TextView) itemView.findViewById(R.id.txtTotalLeft);
            txtPurchasedAmount = (TextView) itemView.findViewById(R.id.txtPurchasedAmount);
            gridView1 = (ExpandableHeightGridView) itemView.findViewById(R.id.gridView1);
            rewardsButtonContainer = (LinearLayout) itemView.findViewById(R.id.rewardsButtonContainer);
            linRewardDetailsContainer = (LinearLayout) itemView.findViewById(R.id.linRewardDetailsContainer);
            relRewardCardContainer = (RelativeLayout) itemView.findViewById(R.id.relRewardCardContainer);
            relIsPointBased = (RelativeLayout) itemView.findViewById(R.id.relIsPointBased);
            relRedeemContainer = (TextView) itemView.findViewById(R.id.relRedeemContainer);
            lblPointsBasedRewardPointsToDollarInfo = (TextView) itemView.findViewById(R.id.lblPointsBasedRewardPointsToDollarInfo);
            relPointBaseRow = (RelativeLayout) itemView.findViewById(R.id.relPointBaseRow);

            txtRewardsTitlePointBase = (TextView) itemView.findViewById(R.id.txtRewardsTitlePointBase);
            txtRewardsTotalPoint = (TextView) itemView.findViewById(R.id.txtRewardsTotalPoint);
            imgRewardPoint = (ImageView) itemView.findViewById(R.id.imgRewardPoint);

            rewardImage = (ImageView) itemView.findViewById(R.id.rewardImage);
            txtRewardTitle = (TextView) itemView.findViewById(R.id.txtRewardTitle);
            additionalDetails = (TextView) itemView.findViewById(R.id.additionalDetails);
            txtRewardDetails = (TextView) itemView.findViewById(R.id.txtRewardDetails);
            txtUpc = (TextView) itemView.findViewById(R.id.txtUpc);
            txtRedeemViewDetails = (TextView) itemView.findViewById(R.id.txtRedeemViewDetails);
            lblPointAvailable = (TextView) itemView.findViewById(R.id.lblPointAvailable);

            // These colors are applied once per holder, not once per bind, so every points row
            // gets this same styling.
            relPointBaseRow.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlack));
            txtRewardsTitlePointBase.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            txtRewardsTotalPoint.setTextColor(ContextCompat.getColor(context, R.color.colorOrange));
            txtRedeemViewDetails.setTextColor(ContextCompat.getColor(context, R.color.color_sky));
            lblPointAvailable.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            relRedeemContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.red_btn_bg));

            // Listeners are attached once and read getAdapterPosition at tap time, which keeps
            // them correct after items move; the position is RecyclerView.NO_POSITION when the row
            // no longer maps to data.
            relRedeemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRedeemInterface.onRedeem(getAdapterPosition());
                }
            });

            // The card container and the view-details text both go to onClickListener, unlike the
            // redeem button, which goes to onRedeem.
            relRewardCardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRedeemInterface.onClickListener(getAdapterPosition());
                }
            });

            txtRedeemViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRedeemInterface.onClickListener(getAdapterPosition());
                }
            });
        }
    }
}
