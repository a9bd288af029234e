// Share SDK stand-in (the UG share core, not served by any registry): the type of a panel item (a share channel or another action).
package com.bytedance.ug.sdk.share.api.panel;

public interface IPanelItemType {
}
