/*
 * Builds the download progress notification. initProgressNotification sets the fixed fields once
 * on a builder the caller owns, then updateProgressNotification is called with each new percentage
 * to rebuild the notification from that same builder. Progress is always measured out of 100.
 */
package com.ss.android.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

class NotificationBuilder {
    
    /**
     *  更新通知消息，用于提示下载的进度
     */
    public static Notification updateProgressNotification(
            Context context, NotificationCompat.Builder mBuilder, 
            String mTitleStr, String mTextStr, int progress) {
        // On API 14 and up, the builder's own title, info text and progress bar carry the state.
        if(android.os.Build.VERSION.SDK_INT >= 14){
            mBuilder.setContentTitle(mTitleStr)
                    .setContentInfo(mTextStr)
                    .setProgress(100, progress, false);
        }
        Notification notification = mBuilder.build();
        // Below API 14, a custom RemoteViews layout replaces the content view, because the
        // builder's title and progress fields are never set on that path.
        if(android.os.Build.VERSION.SDK_INT < 14){ 
            RemoteViews remoteview = new RemoteViews(
                    context.getPackageName(), R.layout.ssl_notification_progress);
            remoteview.setProgressBar(R.id.progress, 100, progress, false);
            remoteview.setTextViewText(R.id.progress_text, mTextStr);
            remoteview.setTextViewText(R.id.title, mTitleStr);
            notification.contentView = remoteview;
        }
        return notification;
    }
    
    public static Notification initProgressNotification(
            Context mContext, NotificationCompat.Builder mBuilder, 
            int smallIconId, Bitmap largeBitmap,  
            String mTickerStr, String mTitleStr, String mTextStr,
            int smallProgress, PendingIntent contentIntent) {
        // Ongoing keeps the user from dismissing the notification. The timestamp is set only here,
        // so later progress updates keep the start time.
        mBuilder.setSmallIcon(smallIconId)
                .setTicker(mTickerStr)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setContentIntent(contentIntent);
        return updateProgressNotification(mContext, mBuilder, mTitleStr, mTextStr, smallProgress);
    }

}
