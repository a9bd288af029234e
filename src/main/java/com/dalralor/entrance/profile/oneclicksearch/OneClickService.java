package com.dalralor.entrance.profile.oneclicksearch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalralor.entrance.R;
import com.dalralor.entrance.util.ServiceLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The one-click search service: a floating button over other apps. A tap captures the screen
 * through the projection the settings page was granted, hands the picture on as
 * ServiceLauncher.pendingUri and opens the photo search page in one-click mode.
 */
public class OneClickService extends Service {
    /**
     * Also names the capture's virtual display.
     */
    private static final String CHANNEL_ID = "one_click_search";
    private static final int NOTIFICATION_ID = 1001;

    private final OneClickBinder binder = new OneClickBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private ImageView floatingButton;
    private boolean floatingButtonShown;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private boolean paused;

    public class OneClickBinder extends Binder {
        public OneClickService getService() {
            return OneClickService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatingButton = new ImageView(this);
        floatingButton.setImageResource(R.drawable.entrance_one_click_floating_button);
        floatingButton.setOnClickListener(v -> captureAndSearch());
        // Started in the foreground at creation, with its notification, so the system keeps it
        // running while the app is in the background.
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatingButton();
        // Not restarted by the system after being killed; each start only shows the button if it
        // is hidden.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        dismissFloatingButton();
        // The button is removed and the capture released before the service leaves the foreground.
        releaseCapture();
        stopForeground(true);
        super.onDestroy();
    }

    public void showFloatingButton() {
        // Adding the same view twice throws, hence the flag; without the overlay permission no
        // button is shown.
        if (floatingButtonShown || !canDrawOverlays()) {
            return;
        }
        // From Android O overlay windows must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is for
        // older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so keys and input stay with the app beneath the button.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(floatingButton, params);
        floatingButtonShown = true;
    }

    public void dismissFloatingButton() {
        // Removing a view that is not attached throws.
        if (!floatingButtonShown) {
            return;
        }
        windowManager.removeView(floatingButton);
        floatingButtonShown = false;
    }

    /** Detaches the capture display while the search page is away, so no frames are drawn. */
    public void pause() {
        paused = true;
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(null);
        }
    }

    public void resume() {
        paused = false;
        // Before the first capture there is no display, and resuming does nothing.
        if (virtualDisplay != null && imageReader != null) {
            virtualDisplay.setSurface(imageReader.getSurface());
        }
    }

    private boolean canDrawOverlays() {
        // Before Android M the overlay permission is granted with the install.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    private void captureAndSearch() {
        MediaProjection projection = AccountLogHelper.INSTANCE.getProjectionHelper().getProjection(this);
        // Without a grant the search page still opens with no picture, and pendingUri is left as
        // it was.
        if (projection == null) {
            openSearch();
            return;
        }
        // The display and reader are made once, at screen size, and reused for later taps until
        // the service is destroyed.
        if (virtualDisplay == null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // With two buffers, acquireLatestImage returns the newest frame and drops older ones.
            imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
            virtualDisplay = projection.createVirtualDisplay(CHANNEL_ID, metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        } else if (paused) {
            resume();
        }
        // The button is hidden for the frame so it does not cover the question.
        floatingButton.setVisibility(View.INVISIBLE);
        // The 200 ms wait lets a frame without the button reach the reader. pendingUri is null
        // when no frame came or writing failed.
        mainHandler.postDelayed(() -> {
            ServiceLauncher.INSTANCE.setPendingUri(saveLatestFrame());
            floatingButton.setVisibility(View.VISIBLE);
            openSearch();
        }, 200L);
    }

    private Uri saveLatestFrame() {
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return null;
        }
        try {
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            // Rows may be longer than the pixels. For example, width 1080, pixel stride 4 and row
            // stride 4352 give 32 padding bytes, so a 1088-pixel-wide bitmap takes the buffer and
            // the first 1080 columns are kept.
            int rowPadding = plane.getRowStride() - plane.getPixelStride() * image.getWidth();
            Bitmap padded = Bitmap.createBitmap(image.getWidth() + rowPadding / plane.getPixelStride(), image.getHeight(),
                    Bitmap.Config.ARGB_8888);
            padded.copyPixelsFromBuffer(buffer);
            Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, image.getWidth(), image.getHeight());
            // A new file per capture in the cache directory, named by time.
            File file = new File(getCacheDir(), "one_click_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        } finally {
            // The image is always closed, so the reader's two buffers are freed for later frames.
            image.close();
        }
    }

    private void openSearch() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("one_click_bundle", true);
        RouteNavigator.INSTANCE.openRoute(this, "//search/photo_search", bundle);
    }

    private void releaseCapture() {
        if (virtualDisplay != null) {
            // The display stops drawing into the reader's surface before that surface is closed.
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from Android O, and creating an existing one again changes nothing.
            // Low importance means no sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.entrance_oneclicksearch_toolbar_title), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.drawable.entrance_one_click_floating_button)
                .setContentTitle(getString(R.string.entrance_oneclicksearch_toolbar_title))
                .build();
    }
}
