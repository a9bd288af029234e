/*
 * Contract between the panel controller and a panel view: setup hands over the content, the item
 * groups and the callback that receives item clicks and dismissals.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.view.View;

import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.api.panel.PanelContent;

import java.io.Serializable;
import java.util.List;

/**
 * 分享面板，用于显示分享渠道和事件
 */
public interface ISharePanel {


    interface ISharePanelCallback extends Serializable {
        /**
         * dismissAfter asks the receiver to close the panel once the click is handled.
         */
        void onClick(View view, boolean dismissAfter, IPanelItem panelItem);
        void onDismiss();
    }


    void setup(PanelContent content, List<List<IPanelItem>> itemGroups, ISharePanelCallback callback);

    void show();

    void dismiss();

    void showProgress();

    void hideProgress();

    boolean isShowing();
}
