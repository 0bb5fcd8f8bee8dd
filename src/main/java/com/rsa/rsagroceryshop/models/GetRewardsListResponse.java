/*
 * Holds the loyalty rewards reply: an error block and a list of rewards, each carrying its
 * progress figures as text. LMRewards is a non-static inner class, so serialising one reward also
 * writes its enclosing response and every other reward with it. Nothing here has setters or an
 * equals override. The held values are therefore read-only through this class, and list lookups
 * compare by reference.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Loyalty rewards reply: an error block and the rewards. Serializable because single rewards travel
 * in Intents and hold their enclosing response.
 */
public class GetRewardsListResponse implements Serializable {
    private ErrorMessage ErrorMessage;
    /**
     * Null rather than empty when the reply has no list; the getter returns the live list.
     */
    private ArrayList<LMRewards> LMRewards;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public ArrayList<LMRewards> getLMRewards() {
        return LMRewards;
    }

    public class ErrorMessage implements Serializable {
        private String ErrorCode;
        private String ErrorDetails;
        private String OfflineMessage;

        public String getErrorCode() {
            return ErrorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public String getOfflineMessage() {
            return OfflineMessage;
        }
    }

    /**
     * One reward and the member's progress. Quantities and amounts are whole numbers as text; flags
     * are "true"/"false".
     */
    public class LMRewards implements Serializable {
        private String LMRewardId;
        private String RewardTypeId;
        private String Title;
        private String RewardDetails;
        private String ImageUrl;
        private String ValidUPCs;
        /**
         * Text flags: "true".equals(value) treats null as false, while value.equals("true") throws
         * NullPointerException when the reply left the flag out.
         */
        private String IsPointsBased;
        private String IsItQualifiedforReward;
        /**
         * Progress needs parsing first. With BuyQtyAmount "10" and PurchasedQty "4",
         * Integer.parseInt gives 4 of 10 bought. A null value makes parseInt throw
         * NumberFormatException.
         */
        private String BuyQtyAmount;
        private String PurchasedQty;
        private String PurchasedAmount;
        /**
         * Each amount form is stored as received; nothing here derives one from another, so they
         * disagree only if the reply does.
         */
        private String RoundedPurchasedAmount;
        private String PurchasedAmountString;
        private String RewardPurchasedAmountText;
        private String PointsBasedRewardPointsToDollarInfo;

        public String getLMRewardId() {
            return LMRewardId;
        }

        public String getRewardTypeId() {
            return RewardTypeId;
        }

        public String getTitle() {
            return Title;
        }

        public String getRewardDetails() {
            return RewardDetails;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getValidUPCs() {
            return ValidUPCs;
        }

        public String getIsPointsBased() {
            return IsPointsBased;
        }

        public String getIsItQualifiedforReward() {
            return IsItQualifiedforReward;
        }

        public String getBuyQtyAmount() {
            return BuyQtyAmount;
        }

        public String getPurchasedQty() {
            return PurchasedQty;
        }

        public String getPurchasedAmount() {
            return PurchasedAmount;
        }

        public String getRoundedPurchasedAmount() {
            return RoundedPurchasedAmount;
        }

        public String getPurchasedAmountString() {
            return PurchasedAmountString;
        }

        public String getRewardPurchasedAmountText() {
            return RewardPurchasedAmountText;
        }

        public String getPointsBasedRewardPointsToDollarInfo() {
            return PointsBasedRewardPointsToDollarInfo;
        }
    }
}
