/*
 * Stand-in for the offline package SDK's UpdatePackage (not served by any registry): one channel's
 * package as an update reports it.
 */
package com.bytedance.geckox.model;

public class UpdatePackage {
    private final String accessKey;
    private final String channel;
    private final long version;
    private final boolean fullUpdate;
    private final boolean patchUpdate;

    public UpdatePackage(String accessKey, String channel, long version, boolean fullUpdate, boolean patchUpdate) {
        this.accessKey = accessKey;
        this.channel = channel;
        this.version = version;
        this.fullUpdate = fullUpdate;
        this.patchUpdate = patchUpdate;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getChannel() {
        return channel;
    }

    public long getVersion() {
        return version;
    }

    public boolean isFullUpdate() {
        return fullUpdate;
    }

    public boolean isPatchUpdate() {
        return patchUpdate;
    }
}
