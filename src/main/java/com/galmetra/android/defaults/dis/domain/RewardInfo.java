/*
 * Request body for the reward call, filled with setters; only referId and rewardAmount can be read
 * back in code.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * 打赏：打赏人、被打赏人、打赏的动态及金额
 */
public class RewardInfo {

    private String fromUserId;
    private String toUserId;
    //打赏的动态 id
    private String referId;
    /**
     * Amount given in this reward, in the same coin unit as coinAmount.
     */
    private int rewardAmount;
    //打赏时的可用现币
    private int coinAmount;

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }
}
