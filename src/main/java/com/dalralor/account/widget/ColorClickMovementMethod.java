/*
 * A LinkMovementMethod that recolours a ClickableSpan while it is being touched. On ACTION_DOWN
 * the link under the finger gets tipsColor and is selected. On ACTION_UP the link's onClick runs
 * and the link gets clickColor again. A horizontal drag beyond the touch slop also restores
 * clickColor and clears the selection. A colour left at 0 is looked up from resources on the first
 * touch, and every public method first lets PatchProxy answer the call.
 */
package com.dalralor.account.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.dalralor.account.R;

public class ColorClickMovementMethod extends LinkMovementMethod {
    /**
     * Handed to every PatchProxy.proxy call here; when the proxy reports isSupported, its result
     * replaces the method body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private int clickColor;
    /**
     * Raw touch position stored on ACTION_DOWN; the ACTION_MOVE branch compares only the current X
     * with downX.
     */
    private float downX = 0.0f;
    private float downY = 0.0f;
    private int tipsColor;

    public static MovementMethod getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 728);
        if (result.isSupported) {
            return (MovementMethod) result.result;
        }
        // Passing 0 for both colours makes onTouchEvent load them from resources on the first
        // touch.
        return getInstance(0, 0);
    }

    private ColorClickMovementMethod(int clickColor, int tipsColor) {
        this.clickColor = clickColor;
        this.tipsColor = tipsColor;
    }

    public static MovementMethod getInstance(int clickColor, int tipsColor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(clickColor), Integer.valueOf(tipsColor)}, null, quickRedirect, true, 729);
        if (result.isSupported) {
            return (MovementMethod) result.result;
        }
        // Every call builds a new instance, so each widget keeps its own cached colours and down
        // position.
        return new ColorClickMovementMethod(clickColor, tipsColor);
    }

    // Shows the pressed colour on a touched link and restores the normal colour on release or drag
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{widget, buffer, event}, this, quickRedirect, false, 727);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A value of 0 means the colour is unset; it is resolved once and stored in the field, so
        // a colour value of 0 can never be requested.
        if (clickColor == 0) {
            clickColor = widget.getContext().getResources().getColor(R.color.account_x_clickable_text_color);
        }
        if (tipsColor == 0) {
            tipsColor = widget.getContext().getResources().getColor(R.color.account_x_tips_text_color);
        }
        int action = event.getAction();
        // Other actions, such as ACTION_CANCEL, fall through to return false and leave colour and
        // selection unchanged.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Maps view coordinates into layout coordinates: a touch at x=120 with 20 px of total
            // left padding and scrollX 40 gives layout x=140.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // A zero-length range returns every ClickableSpan covering the offset; only the first
            // one found is used.
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(widget);
                    buffer.setSpan(new ForegroundColorSpan(clickColor), buffer.getSpanStart(spans[0]),
                            buffer.getSpanEnd(spans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    buffer.setSpan(new ForegroundColorSpan(tipsColor), buffer.getSpanStart(spans[0]),
                            buffer.getSpanEnd(spans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                } else if (Math.abs(event.getX() - downX) > ViewConfiguration.get(widget.getContext()).getScaledTouchSlop()) {
                    buffer.setSpan(new ForegroundColorSpan(clickColor), buffer.getSpanStart(spans[0]),
                            buffer.getSpanEnd(spans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                }
                // Any of the three actions over a link is consumed here.
                return true;
            }
            // A touch outside every link drops the selection and leaves the event unconsumed.
            Selection.removeSelection(buffer);
        }
        return false;
    }
}
