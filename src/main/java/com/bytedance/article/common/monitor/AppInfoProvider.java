package com.bytedance.article.common.monitor;

/**
 * Version values for the request header. fillHeader adds update and manifest codes only when they
 * are greater than 0.
 */
public interface AppInfoProvider {

    /**
     * Gets the version name (header 中的 app_version)
     */
    String getVersionName();

    /**
     * Gets the version code (header 中的 version_code)
     */
    int getVersionCode();

    /**
     * Gets update version code (header 中的 update_version_code)
     */
    int getUpdateVersionCode();

    /**
     * Gets manifest version code (header 中的 manifest_version_code)
     */
    int getManifestVersionCode();

}
