package com.rsa.rsagroceryshop.models;

/**
 * Request to turn points into a reward coupon at one of the reward's tiers.
 */
public class RequestCreatePointBasedRewardCoupon {
    private String UserToken;
    private String MemberNumber;
    private String RewardId;
    private String TierId;

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getMemberNumber() {
        return MemberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public String getRewardId() {
        return RewardId;
    }

    public void setRewardId(String rewardId) {
        RewardId = rewardId;
    }

    public String getTierId() {
        return TierId;
    }

    public void setTierId(String tierId) {
        TierId = tierId;
    }
}
