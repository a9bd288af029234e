// Share SDK stand-in (the UG share core, not served by any registry): where a recognised-token dialog was clicked.
package com.bytedance.ug.sdk.share.api.entity;

public enum RecognizeDialogClickType {
    CLICK_TYPE_CLOSE,
    CLICK_TYPE_DETAIL,
    CLICK_TYPE_USER_DETAIL
}
