/*
 * Captures one ID-document photo ("front", "back" or "hold", from the "type" intent extra) through
 * a MyPreview camera surface, with a torch toggle and a mask overlay. onCreate checks the camera
 * permission, and only when it is allowed does initView wire the buttons. A capture comes back
 * through onTakePhoto, which decodes and crops the image inside a BCThread and stores it in
 * JSBConstant.imageInfoMap under the type. It then returns to the UI thread to set the result and
 * finish. Every exit path sets a result: status 0 with RESULT_OK on success, and status 1 with
 * RESULT_CANCELED otherwise.
 */
package com.ss.android.bytedcert.activities;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.callback.PermissionCallback;
import com.ss.android.bytedcert.constants.JSBConstant;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.model.ImageInfo;
import com.ss.android.bytedcert.thread.BCThread;
import com.ss.android.bytedcert.utils.BitmapUtils;
import com.ss.android.bytedcert.utils.FileUtils;
import com.ss.android.bytedcert.utils.PermissionUtils;
import com.ss.android.bytedcert.utils.SystemInfoTools;
import com.ss.android.bytedcert.utils.UiUtils;
import com.ss.android.bytedcert.view.camera.MyPreview;

public class OCRTakePhotoActivity extends AppCompatActivity {
    private MyPreview mMypreview = null;
    private String mTypeTip = null;
    /**
     * -1 means never set, 1 on and 0 off. onResume applies 1 and 0 to the preview, and onStop
     * resets it to -1.
     */
    private int mLedStat = -1; // 闪光灯状态
    private TextView mTextView;
    Resources mResources;
    private Button mCancle;
    private ImageView mBtnTakePhoto;
    private ImageView mMaskView;
    private ImageView mLedView;
    /**
     * Tap guard: 0 allows a capture, and 1 blocks further taps until onResume resets it to 0.
     */
    private int mTakeFlag = 0;
    private String mType;
    private BytedCertManager mbyteManager;

    @Override
    protected void onStop() {

		super.onStop();

		// After a stop, the torch choice is forgotten. For example, if it was 1, the next onResume
		// calls neither ledOn nor ledOff and shows the off icon.
		mLedStat = -1;
        // Flush pending pre-draw listeners to avoid enter-transition crashes
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {}
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the cancelled result before super finishes the activity, so the caller receives
        // status 1.
        setOcrResult(false);
        super.onBackPressed();
    }

    /**
     * Posted with runOnUiThread so it can be called from any thread.
     */
    public void ledOff() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMypreview.ledOff();
            }
        });
    }

    public void ledOn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMypreview.ledOn();
            }
        });

    }


    /**
     * Places the vertical hint to the left by three tenths of the screen width plus 19 dp
     * converted to pixels. For example, with w = 1080 that is 324 px plus the converted 19 dp.
     */
    void initComponents() {
        int w = UiUtils.getScreenWidth(this);
        mTextView = (TextView) findViewById(R.id.ocr_take_photo_ver_text);
        int oriX = (int) (w / 10d * 3 + UiUtils.dp2px(this, 19));
        mTextView.setTranslationX(-oriX);
        // mTypeTip is only set by initView for a known type; otherwise the text is empty.
        if (mTypeTip != null) {
            mTextView.setText(mTypeTip);
        } else {
            mTextView.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initComponents();
        mTakeFlag = 0;

        if (mLedStat == 1) {
            mMypreview.ledOn();
        } else if (mLedStat == 0) {
            mMypreview.ledOff();

        }
        // The icon reflects only state 1 as on, so both -1 and 0 show the off icon.
        if (mLedStat != 1) {
            Drawable mOffIcon = getResources().getDrawable(R.mipmap.byted_poweroff);
            mLedView.setImageDrawable(mOffIcon);
        } else if (mLedStat == 1) {
            Drawable mOnIcon = getResources().getDrawable(R.mipmap.byted_poweron);
            mLedView.setImageDrawable(mOnIcon);
        }

    }

    /**
     * Runs only after camera permission is allowed. It relies on mMaskView, mLedView and
     * mResources, which onCreate sets before the permission check.
     */
    void initView() {
        mMypreview = (MyPreview) findViewById(R.id.ocr_take_photo_surface);
        mBtnTakePhoto = (ImageView) findViewById(R.id.ocr_take_photo_take);
        mBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores repeat taps while a capture is pending, so takePhoto is issued
                        // at most once per resume.
                        if (mTakeFlag != 0) {
                            return;
                        }
                        mTakeFlag = 1;
                        if (mMypreview != null) {
                            mMypreview.takePhoto();

                        }
                    }
                });
            }
        });
        mCancle = (Button) findViewById(R.id.ocr_take_photo_cancle);
        Drawable mOffIcon = getResources().getDrawable(R.mipmap.byted_poweroff);
        mLedView.setImageDrawable(mOffIcon);
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        // A missing type becomes "" so the switch cannot fail on null; then no case matches, and
        // no mask or tip is set.
        if (mType == null) {
            mType = "";
        }
        switch (mType) {
            case "front":
                Drawable cFront = mResources.getDrawable(R.mipmap.byted_front);
                mMaskView.setImageDrawable(cFront);
                mTypeTip = getString(R.string.byted_ocr_take_front);
                break;
            case "back":
                Drawable cBack = mResources.getDrawable(R.mipmap.byted_back);
                mMaskView.setImageDrawable(cBack);
                mTypeTip = getString(R.string.byted_ocr_take_back);
                break;
            case "hold":
                Drawable cHold = mResources.getDrawable(R.mipmap.byted_hold);
                mMaskView.setImageDrawable(cHold);
                mTypeTip = getString(R.string.byted_ocr_handheld);
                break;
        }

        mLedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Toggles the state: from -1 or 0 it turns on, and from 1 it turns off, updating
                // the icon before driving the torch.
                if (mLedStat != 1) {
                    mLedStat = 1;
                    Drawable mOnIcon = mResources.getDrawable(R.mipmap.byted_poweron);
                    mLedView.setImageDrawable(mOnIcon);
                    ledOn();
                } else if (mLedStat == 1) {
                    mLedStat = 0;
                    Drawable mOffIcon = mResources.getDrawable(R.mipmap.byted_poweroff);
                    mLedView.setImageDrawable(mOffIcon);
                    ledOff();
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Turns off a lit torch before leaving.
                if (mLedStat == 1) {
                    mLedStat = 0;
                    ledOff();
                }
                setOcrResult(false);
                finish();

            }
        });
    }

    /**
     * Writes the outcome as the "status" extra, 0 for success and 1 for failure, alongside the
     * matching result code.
     */
    private void setOcrResult(boolean succeed) {
        Intent outputIntent = new Intent();
        if (succeed) {
            outputIntent.putExtra("status", 0);
            setResult(RESULT_OK, outputIntent);
        } else {
            outputIntent.putExtra("status", 1);
            setResult(RESULT_CANCELED, outputIntent);
        }
    }

    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setFullScreen(this);
        setContentView(R.layout.byted_activity_ocr_take_photo);
        mbyteManager = BytedCertManager.getInstance();
        // Start time for the capture; onTakePhoto subtracts it to get mImgTimeDelta.
        mbyteManager.mImgTime1 = SystemInfoTools.getCurrentTime();

        // Looked up before the permission check because initView uses them as soon as permission
        // is allowed.
        mMaskView = (ImageView) findViewById(R.id.ocr_take_photo_mask);
        mLedView = (ImageView) findViewById(R.id.ocr_take_photo_led);

        mResources = this.getResources();
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
        };
        PermissionUtils.checkPermissionAndStart(this, permissions, new PermissionCallback() {
            @Override
            public void allow() {
                initView();
            }

            @Override
            public void deny() {
                setOcrResult(false);
                finish();
            }
        });

    }

    /**
     * Handles the captured bytes inside a BCThread. Results are posted back with runOnUiThread,
     * because setResult and finish belong on the UI thread.
     */
    public void onTakePhoto(final String name, final byte[] data) {
        BCThread thread = new BCThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                String type = intent.getStringExtra("type");
                Bitmap img = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The bytes are written to a temporary file only so that ExifInterface can read
                // them from a path, and the file is deleted right after. If saving returns an
                // empty path, or reading throws, exifInterface stays null and is stored as null.
                String ocrImgFrontPath = FileUtils.saveBytesToFile(data, "img_old.jpg");
                ExifInterface exifInterface = null;
                try {
                    if (!TextUtils.isEmpty(ocrImgFrontPath)) {
                        exifInterface = new ExifInterface(ocrImgFrontPath);
                        FileUtils.deleteFileByPath(ocrImgFrontPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mbyteManager.mImgTime2 = SystemInfoTools.getCurrentTime();
                // Elapsed time from onCreate to the end of this capture step.
                mbyteManager.mImgTimeDelta = mbyteManager.mImgTime2 - mbyteManager.mImgTime1;
                // A null bitmap means the bytes could not be decoded, which is reported as a
                // cancelled result.
                if (img != null) {
                    // Cropped with factors 0.7 and 0.7. The entry is keyed by the "type" extra, so
                    // a second capture of the same type replaces the first.
                    Bitmap cropBitmap = BitmapUtils.cropBitmap(img, 0.7f, 0.7f);
                    ImageInfo imageInfo = new ImageInfo(cropBitmap, exifInterface);
                    JSBConstant.imageInfoMap.put(type,imageInfo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setOcrResult(true);
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setOcrResult(false);
                            finish();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
