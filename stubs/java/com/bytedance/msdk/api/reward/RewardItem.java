/*
 * Stand-in for the mediation ad SDK's reward item (not served by any registry; ads are not rebuilt).
 */
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
