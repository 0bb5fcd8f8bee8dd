package com.rsa.rsagroceryshop.models;

/**
 * Request to turn points into a reward coupon at one of the reward's tiers.
 */
public class RequestCreatePointBasedRewardCoupon {
    private String UserToken;
    private String MemberNumber;
    private String RewardId;
    private String TierId;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public void setRewardId(String rewardId) {
        RewardId = rewardId;
    }

    public void setTierId(String tierId) {
        TierId = tierId;
    }
}
