/*
 * Holds the reply for one points-based reward: an error block, the reward's display texts and its
 * redemption tiers. The three parts are independent, and each stays null when the reply omits it.
 * No class here has setters or an equals override.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Details of one points-based reward and the tiers it can be redeemed at.
 */
public class GetPointsBasedRewardDetailsResponse {
    private ErrorMessage ErrorMessage;
    /**
     * The field and its type share the name RewardDetails, and the type has a String field of that
     * name too. Java resolves each by context, so getRewardDetails() returns the nested object on
     * the response but text on the inner class.
     */
    private RewardDetails RewardDetails;
    /**
     * Tiers stay in reply order; nothing here sorts them by Points.
     */
    private ArrayList<RewardTiers> RewardTiers;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public RewardDetails getRewardDetails() {
        return RewardDetails;
    }

    public ArrayList<RewardTiers> getRewardTiers() {
        return RewardTiers;
    }

    public class ErrorMessage {
        private String ErrorCode;
        private String ErrorDetails;

        public String getErrorCode() {
            return ErrorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }
    }

    /**
     * The texts and image shown for the reward.
     */
    public class RewardDetails {
        private String Title;
        private String RewardDetails;
        private String RewardPointsTextWithBalance;
        private String RewardOptionsText;
        private String RewardAdditionalDetails;
        private String RewardAdditionalTermsText;
        private String ImageUrl;

        public String getTitle() {
            return Title;
        }

        public String getRewardDetails() {
            return RewardDetails;
        }

        public String getRewardPointsTextWithBalance() {
            return RewardPointsTextWithBalance;
        }

        public String getRewardOptionsText() {
            return RewardOptionsText;
        }

        public String getRewardAdditionalDetails() {
            return RewardAdditionalDetails;
        }

        public String getRewardAdditionalTermsText() {
            return RewardAdditionalTermsText;
        }

        public String getImageUrl() {
            return ImageUrl;
        }
    }

    /**
     * One tier: what it gives and the points it needs.
     */
    public class RewardTiers {
        private String Title;
        /**
         * Points is text, so ordering tiers needs Integer.parseInt first; compared as strings,
         * "500" sorts after "1000".
         */
        private String Points;

        public String getTitle() {
            return Title;
        }

        public String getPoints() {
            return Points;
        }
    }
}
