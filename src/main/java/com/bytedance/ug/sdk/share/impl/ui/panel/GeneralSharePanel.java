/*
 * Bottom-anchored dialog that shows share items in horizontally scrolling rows, one per non-empty
 * item group, with a one-pixel divider between rows. setup must be called before the dialog is
 * created, since onCreate and the row layout code use the resources, groups and callback it
 * stores. Row spacing is worked out after layout from the measured width, and every dismissal is
 * reported to the callback.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.api.panel.PanelContent;
import com.bytedance.ug.sdk.share.api.ui.IShareProgressView;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;
import com.bytedance.ug.sdk.share.impl.ui.utils.UIUtils;
import com.bytedance.ug.sdk.share.impl.utils.Logger;

import java.util.List;

/**
 * 默认分享面板
 */
public class GeneralSharePanel extends SSDialog implements ISharePanel {

    protected TextView cancelButton;

    protected ViewGroup dialogRoot;

    protected ViewGroup panelRows;

    protected Resources resources;

    /**
     * Item groups passed to setup; each non-empty group becomes one row, and null or empty groups
     * add nothing.
     */
    private List<List<IPanelItem>> itemGroups;

    protected PanelContent content;

    /**
     * Stays empty unless the panel content supplies non-empty cancel text, which initViews then
     * puts on the cancel button; otherwise the layout's own text is kept.
     */
    protected String cancelText = "";

    /**
     * Cached progress view; hideProgress clears it so the next showProgress looks it up again.
     */
    protected IShareProgressView progressView;

    protected Window dialogWindow;

    /**
     * Smaller of the display width and height, used as the row width when a row has not been
     * measured yet.
     */
    protected int minScreenSize;

    private ISharePanelCallback callback;

    /**
     * Notifies the callback after every dismissal, so the controller can report whether an item
     * had been clicked.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * Prefers the share content's own progress view, then the configured one; a null result is
     * tolerated, and a view already showing is not shown again.
     */
    @Override
    public void showProgress() {
        if (progressView == null) {
            if (content.getShareContent() != null) {
                progressView = content.getShareContent().getShareProgressView();
            }
            if (progressView == null) {
                progressView = ShareConfigManager.getInstance().getShareProgressView(context);
            }
        }
        if (progressView != null && !progressView.isShowing()) {
            progressView.show();
        }
    }

    @Override
    public void hideProgress() {
        // Errors while dismissing are logged, and the finally block drops the reference even then,
        // so a failing view is not reused.
        try {
            if (progressView != null && progressView.isShowing()) {
                progressView.dismiss();
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
            progressView = null;
        }

    }

    protected void initViews() {
        dialogRoot = findViewById(R.id.dialog_root);
        cancelButton = findViewById(R.id.cancel_btn);
        panelRows = findViewById(R.id.panel_rows);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismiss()) {
                    dismiss();
                }
            }
        });

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }

    protected void setupWindow() {

        dialogWindow = getWindow();
        if (dialogWindow != null) {
            Display display = dialogWindow.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            minScreenSize = Math.min(size.x, size.y);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height;
            // 80 is Gravity.BOTTOM, so the panel sits at the bottom edge.
            dialogWindow.setLayout(-1, -2);
            dialogWindow.setGravity(80);
            if (dialogWindow.getAttributes().gravity == Gravity.BOTTOM) {
                dialogWindow.setWindowAnimations(R.style.share_sdk_bottom_dialog_animation);
            }
        }
    }

    protected void addItemRows() {
        if (itemGroups != null && itemGroups.size() != 0) {
            //由于页面中可能没有面板项，所以这里不能简单使用index设置子View位置
            //所以使用一个计数器来存放每次添加的位置
            int idx = 0;

            // idx counts views actually added: for two groups A and B the views become A at 0, a
            // divider at 1 and B at 2, and no divider follows the last group.
            for (int i = 0; i < itemGroups.size(); i++) {
                View row = createItemRow(itemGroups.get(i));
                if (row != null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);

                    panelRows.addView(row, idx, lp);
                    idx++;
                    //非最后一组时在其后添加分割线
                    if (itemGroups.size() > 1 && i != itemGroups.size() - 1) {
                        View line = new View(context);
                        line.setBackgroundColor(ContextCompat
                                .getColor(context, R.color.share_sdk_panel_line));
                        lp = new FrameLayout.LayoutParams(-1, -2);
                        lp.height = 1;
                        panelRows.addView(line, idx, lp);
                        idx++;
                    }
                }
            }
        }
    }

    public GeneralSharePanel(Activity activity) {
        super(activity, R.style.share_sdk_detail_more_dlg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sdk_base_action_dialog);

        setCanceledOnTouchOutside(true);

        // setupWindow runs before initViews so a subclass's initViews can change dialogWindow, and
        // rows are added last so the views found in initViews exist.
        setupWindow();

        initViews();

        addItemRows();
    }

    protected View createItemRow(List<IPanelItem> items) {
        // null tells addItemRows to skip this group and its divider.
        if (items == null || items.size() == 0) {
            return null;
        }

        final RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setMinimumHeight((int) UIUtils.dip2Px(context, 108f));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        final PanelItemAdapter adapter = new PanelItemAdapter(context, items, content, callback);

        // Spacing depends on the row's real width, so decoration, adapter and cancel button
        // styling are deferred with post until the row can be measured.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                int width = recyclerView.getWidth();
                // A width of 0 means the row is not measured yet, so the shorter screen side is
                // used instead.
                int realWidth = width == 0 ? minScreenSize : width;

                int columnPadding = resources.getDimensionPixelSize(R.dimen.share_sdk_share_rv_padding_new);
                // The room left after the padding and four and a half item widths is split into
                // four gaps: width 1080, padding 30 and item width 200 give 1080 - 30 - 900 = 150,
                // so each gap is 37.
                int availableWidth = (int) (realWidth - columnPadding - resources.getDimension(R.dimen.share_sdk_share_item_width) * 4.5f);
                int columnSpace = (int) ((availableWidth) / 4f);

                int minSpace = resources.getDimensionPixelOffset(R.dimen.share_sdk_share_item_min_space);

                // If the padding is below minSpace it is raised to minSpace, and so is any smaller
                // gap, including a negative one from a narrow row such as -100 / 4 = -25.
                boolean isNarrowWindow = columnPadding < minSpace;

                columnPadding = isNarrowWindow ? minSpace : columnPadding;
                columnSpace = columnSpace < minSpace ? minSpace : columnSpace;

                SpacingItemDecoration rvSpace = new SpacingItemDecoration(columnSpace, columnPadding);
                recyclerView.addItemDecoration(rvSpace);

                recyclerView.setAdapter(adapter);


                cancelButton.setTextColor(ContextCompat.getColorStateList(context, R.color.share_sdk_ssxinzi1_selector));
                UIUtils.setViewBackground(cancelButton, ContextCompat.getDrawable(context, R.drawable.share_sdk_share_action_dialog_cancel_btn_bg));

                if (recyclerView != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return recyclerView;
    }

    @Override
    public void setup(PanelContent content, List<List<IPanelItem>> itemGroups, ISharePanelCallback callback) {
        context = content.getActivity();
        resources = context.getResources();
        this.content = content;

        if (content != null && !TextUtils.isEmpty(content.getCancelText())) {
            this.cancelText = content.getCancelText();
        }

        this.itemGroups = itemGroups;
        this.callback = callback;
    }
}
