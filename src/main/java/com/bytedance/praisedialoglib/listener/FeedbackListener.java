/*
 * Four argument-free hooks for show, praise, complaint and close events.
 */
package com.bytedance.praisedialoglib.listener;

public interface FeedbackListener
{
    void onShow();
    void onPraise();
    void onComplaint();
    void onClose();
}
