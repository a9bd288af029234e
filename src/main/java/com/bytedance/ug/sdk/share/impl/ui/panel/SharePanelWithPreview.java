/*
 * Variant of the general panel that, when the share content carries an image, grows to full screen
 * and shows a preview of that image, inflated from a view stub.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.impl.utils.BitmapUtils;

public class SharePanelWithPreview extends GeneralSharePanel {

    private ShareContent shareContent;
    private Bitmap image;

    private ImageView previewImage;

    public SharePanelWithPreview(Activity activity) {
        super(activity);
    }

    @Override
    protected void addItemRows() {
        // Runs after initViews, so previewImage exists whenever image is non-null.
        super.addItemRows();

        if (image != null) {
            previewImage.setImageBitmap(BitmapUtils.getPreviewBitmap(image));
        }
    }

    @Override
    protected void initViews() {
        // Runs after setupWindow in onCreate, so dialogWindow is already set and the full-height
        // layout here overrides the wrap-content height.
        super.initViews();
        shareContent = content.getShareContent();

        image = shareContent.getImage();

        if (image != null) {
            if (dialogWindow != null) {
                dialogWindow.setLayout(-1, -1);
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dialogRoot.getLayoutParams();

            lp.height = -1;
            dialogRoot.setLayoutParams(lp);

            ViewStub viewStub = findViewById(R.id.long_image_layout);

            // The stub is inflated only when an image exists, so panels without one keep the plain
            // layout.
            View longImageLayout = viewStub.inflate();

            previewImage = longImageLayout.findViewById(R.id.long_image_view);
        }
    }
}
