// Stand-in for the Pangle ad SDK's ad request (placement code, user, reward, express view size).
package com.bytedance.sdk.openadsdk;

/**
 * Holds the request's values in package-private fields only; Pangle's AdSlot exposes them through
 * getters such as getCodeId, which this stub lacks.
 */
public class AdSlot {
    final String codeId;
    final String userId;
    final String rewardName;
    final int rewardAmount;
    final float width;
    final float height;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        userId = builder.userId;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private String codeId;
        private String userId;
        private String rewardName;
        private int rewardAmount;
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
