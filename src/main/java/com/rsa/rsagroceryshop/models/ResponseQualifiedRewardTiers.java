/*
 * Decoded reward-tier reply: an ErrorMessage with a code and details, plus a list of RewardTiers
 * that each hold a tier id, a title and a points value, all as text.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Reward tiers the member qualifies for under one reward.
 */
public class ResponseQualifiedRewardTiers {
    /**
     * The field has the same name as its type, so in this class the bare name ErrorMessage means
     * the field in expressions and the nested type in declarations.
     */
    private ErrorMessage ErrorMessage;
    private ArrayList<RewardTiers> RewardTiers;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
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

    public class RewardTiers {
        private String TierId;
        private String Title;
        /**
         * Points is a String, so totals or comparisons need parsing first.
         */
        private String Points;

        public String getTierId() {
            return TierId;
        }

        public String getTitle() {
            return Title;
        }

        public String getPoints() {
            return Points;
        }
    }
}
