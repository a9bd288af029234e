/*
 * Stand-in for the offline package SDK's CheckRequestBodyModel (not served by any registry): only the
 * channel a host asks to be checked.
 */
package com.bytedance.geckox.model;

public class CheckRequestBodyModel {
    public static class TargetChannel {
        public final String channelName;

        public TargetChannel(String channelName) {
            this.channelName = channelName;
        }
    }
}
