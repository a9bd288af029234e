/*
 * Stand-in for the offline package SDK's update listener (com.bytedance.geckox.c.a, named as its
 * callers name it; not served by any registry): every step of a check and update, each doing nothing
 * unless a host overrides it.
 */
package com.bytedance.geckox.c;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

public abstract class a {
    /** requestMap: the channels checked, with their local versions, by access key; responseMap: the packages the check found newer. */
    public void onCheckServerVersionSuccess(Map<String, List<Pair<String, Long>>> requestMap, Map<String, List<UpdatePackage>> responseMap) {
    }

    public void onCheckServerVersionFail(Map<String, List<Pair<String, Long>>> requestMap, Throwable throwable) {
    }

    public void onUpdateStart(UpdatePackage updatePackage) {
    }

    public void onDownloadSuccess(UpdatePackage updatePackage) {
    }

    public void onDownloadFail(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onActivateSuccess(UpdatePackage updatePackage) {
    }

    public void onActivateFail(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onUpdateSuccess(UpdatePackage updatePackage, long version) {
    }
}
