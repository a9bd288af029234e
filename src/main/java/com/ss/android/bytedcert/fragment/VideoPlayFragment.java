/*
 * Plays back the recorded video whose path FaceLiveManager holds, and lets the user upload it,
 * re-record it or go back. initViews reads the path, takes the first frame as a placeholder image
 * and wires listeners onto the VideoView. onPrepared captures the MediaPlayer and duration that
 * handleMsg and the seek bar later use. Starting playback sets isStart and begins a one-second
 * polling loop through the main-thread WeakHandler that moves the seek bar; pausing, completion or
 * onPause removes the pending message. Upload reads the whole file, sends it with form fields
 * through CommonRequestManager and offers a retry dialog on failure.
 */
package com.ss.android.bytedcert.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.activities.IVideoUploadActivity;
import com.ss.android.bytedcert.callback.SDKCallBack;
import com.ss.android.bytedcert.constants.ErrorConstant;
import com.ss.android.bytedcert.cvlibrary.FaceVerify;
import com.ss.android.bytedcert.cvlibrary.StillLiveness;
import com.ss.android.bytedcert.dialog.CommonDialog;
import com.ss.android.bytedcert.fragment.base.AbsBaseFragment;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.manager.CommonRequestManager;
import com.ss.android.bytedcert.manager.FaceLiveManager;
import com.ss.android.bytedcert.model.CertInfo;
import com.ss.android.bytedcert.net.BDResponse;
import com.ss.android.bytedcert.thread.BCThread;
import com.ss.android.bytedcert.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The hosting activity is cast to IVideoUploadActivity without a check wherever getActivity() is
 * non-null, so it must implement that interface.
 */
public class VideoPlayFragment extends AbsBaseFragment implements View.OnClickListener, WeakHandler.IHandler {
    private final String TAG = VideoPlayFragment.class.getSimpleName();
    private BytedCertManager bytedCertManager;
    private FaceVerify faceVerify = null;
    private StillLiveness stillLiveness = null;
    private ImageView mBtVideoPlay, mReturnView;
    private SeekBar mSeekBar;
    private TextView mTvCurTime, mTvTotalTime;
    private VideoView mVideoPlayer;
    private Button mBtUpload, mBtRestartRecord;
    /**
     * Bound to the main looper, so handleMsg runs on the UI thread and may touch views directly.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), (WeakHandler.IHandler) this);
    /**
     * Position in milliseconds; the seek bar uses the same unit because its max is set to the
     * duration in onPrepared.
     */
    private int mCurrentPosition = 0;
    private int mTotalTime = 0;
    private LinearLayout mVideoProgressView;
    /**
     * Gates the polling loop: when false, handleMsg returns without rescheduling, which ends the
     * loop.
     */
    private boolean isStart = false;
    private int UPDATE_PROGRESS_VIEW = 11110;
    /**
     * Stays empty if FaceLiveManager has no video path when initViews runs.
     */
    private String mFilePath = "";
    private ViewGroup playerLayout;//视频外层布局
    private ImageView mIvFirstFrame;//视频第一帧
    private MediaPlayer mediaPlayer;
    /**
     * Used only in initViews to pull the placeholder frame.
     */
    MediaMetadataRetriever retriever;
    Bitmap firstFrameBitmap;
    private ConstraintLayout mTitleBar;
    private TextView mTvTitle;
    private ConstraintLayout mBgBottom;
    private ImageView mBottomIcon1;
    private ImageView mBottomIcon2;
    private ImageView mBottomIcon3;
    private TextView mBottomHint1;
    private TextView mBottomHint2;
    private TextView mBottomHint3;
    private TextView mTvHint;
    Resources mResources;
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.byted_fragment_video_play;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The delete runs on a BCThread so file I/O stays off the main thread; it is called when the
     * user gives up after a failed upload.
     */
    private void deleteVideo() {
        //避免耗时阻塞主线程
        new BCThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(FaceLiveManager.getInstance().videoPath)) {
                    FileUtils.deleteFileByPath(FaceLiveManager.getInstance().videoPath);
                }
            }
        }).start();

    }

    @Override
    protected void initData() {
        bytedCertManager = BytedCertManager.getInstance();
        mResources = getResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending poll stops progress updates while the fragment is not visible.
        mCurrentPosition = 0;
        mHandler.removeMessages(UPDATE_PROGRESS_VIEW);
        mVideoPlayer.pause();
    }

    @Override
    public void onResume() {
        // Returning to the screen always shows the video rewound to the start, with the play icon
        // and placeholder frame visible again.
        super.onResume();
        mBtVideoPlay.setVisibility(View.VISIBLE);
        mVideoPlayer.seekTo(0);
        mSeekBar.setProgress(0);
        if (firstFrameBitmap != null) {
            mIvFirstFrame.setImageBitmap(firstFrameBitmap);
            mIvFirstFrame.setVisibility(View.VISIBLE);
        }
    }

    private void initTheme() {
        // Only dark mode changes anything here; otherwise the colors from the layout are kept.
        boolean isDarkMode = BytedCertManager.getInstance().getThemeConfig().isWebDarkMode();
        if (isDarkMode) {
            mTitleBar.setBackgroundColor(Color.parseColor("#161823"));
            mReturnView.setColorFilter(Color.parseColor("#E5FFFFFF"));
            mTvTitle.setTextColor(Color.parseColor("#E5FFFFFF"));
            mBgBottom.setBackgroundColor(Color.parseColor("#161823"));
            mBottomHint1.setTextColor(Color.parseColor("#E5FFFFFF"));
            mBottomHint2.setTextColor(Color.parseColor("#E5FFFFFF"));
            mBottomHint3.setTextColor(Color.parseColor("#E5FFFFFF"));
            mBottomIcon1.setColorFilter(Color.parseColor("#E5FFFFFF"));
            mBottomIcon2.setColorFilter(Color.parseColor("#E5FFFFFF"));
            mBottomIcon3.setColorFilter(Color.parseColor("#E5FFFFFF"));

            mTvHint.setTextColor(Color.parseColor("#80FFFFFF"));
            mBtRestartRecord.setTextColor(Color.parseColor("#E5FFFFFF"));
            mBtRestartRecord.setBackgroundResource(R.drawable.byted_gray_button_selector_dark);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    private BDResponse getErrorResponse(Pair<Integer, String> errorCodeAndMsg) {
        return new BDResponse(errorCodeAndMsg);
    }

    private void activityFinish(BDResponse response) {
        if (getActivity() != null) {
            ((IVideoUploadActivity) getActivity()).activityFinish(response);
        }
    }

    /**
     * Rounds to the nearest whole second, then splits into zero-padded minutes and seconds.
     * Example: 65400 ms gives 65.4, rounded to 65, so min 1 and t 5, giving "01:05"; 59600 ms
     * rounds to 60, giving "01:00". Zero or negative input gives "00:00", and minutes are not
     * capped, so 6000000 ms gives "100:00".
     */
    public static String getTimeStrByMillis(int m) {
        if (m <= 0)
            return "00:00";
        int t = Math.round(m / (float) 1000);
        int min = t / 60;
        if (min > 0)
            t = t - min * 60;
        return (min >= 10 ? min + "" : "0" + min)
                + ":" +
                (t >= 10 ? t + "" : "0" + t);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == UPDATE_PROGRESS_VIEW) {
            if (!isStart)
                return;
            // Before onPrepared supplies the player, keep polling every second instead of ending
            // the loop.
            if (mediaPlayer == null) {
                mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS_VIEW, 1000);
                return;
            }
            try {
                mCurrentPosition = mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                // The video view may have released this player; keep polling until onPrepared
                // supplies the new one.
                mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS_VIEW, 1000);
                return;
            }
            // The seek bar advances only while the player is playing and short of the end. Hiding
            // the placeholder here also covers devices where the rendering-start callback is not
            // installed.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && mCurrentPosition < mTotalTime) {
                mIvFirstFrame.setVisibility(View.GONE);
                try {
                    mCurrentPosition = mediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    // Returning here skips the reschedule below, so the polling loop stops.
                    return;
                }
                mSeekBar.setProgress(mCurrentPosition);
            }
            // One poll per 1000 ms, so the seek bar and time label advance in roughly one-second
            // steps.
            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS_VIEW, 1000);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_play) {
            mBtVideoPlay.setVisibility(View.GONE);
            if (mVideoPlayer != null) {
                mVideoPlayer.start();
                isStart = true;
                mVideoProgressView.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(UPDATE_PROGRESS_VIEW);
            }
            // Below API 17 no rendering-start listener is installed in onPrepared, so the
            // placeholder is hidden as soon as playback starts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mIvFirstFrame.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.bt_upload_video) {
            CertInfo certInfo = BytedCertManager.getInstance().getCertInfo();
            // Without cert info the upload click does nothing at all.
            if (certInfo != null) {
                if (getActivity() != null) {
                    ((IVideoUploadActivity) getActivity()).showLoading();
                }
                HashMap<String, String> uploadMap = new HashMap<>();
                uploadMap.put("aid", certInfo.appId);
                uploadMap.put("scene", certInfo.scene);
                uploadMap.put("ticket", certInfo.ticket);

                Map<String, Pair<String, byte[]>> files = new HashMap<>();
                // Keeps the text after the last '/', for example "/data/v/rec.mp4" gives
                // "rec.mp4". With no slash, lastIndexOf returns -1 and the whole path is used.
                String videoFileName = mFilePath.substring(mFilePath.lastIndexOf('/') + 1);
                // The entire video is read into memory; these bytes are reused unchanged by every
                // retry in doUploadVideo.
                byte[] videoBytes = FileUtils.getFileByte(mFilePath);
                Pair<String, byte[]> video = new Pair<>(videoFileName, videoBytes);
                files.put("video_data", video);
                doUploadVideo(uploadMap, files);
            }
        } else if (view.getId() == R.id.bt_restart_record || view.getId() == R.id.return_back) {
            // Unlike deleteVideo, this delete runs on the calling (main) thread before switching
            // fragments.
            FileUtils.deleteFileByPath(FaceLiveManager.getInstance().videoPath);
            if (getActivity() != null) {
                // The action type tells changeFragment why the record screen is being shown again.
                int actionType = 1;//1：返回    2：重新录制
                if (view.getId() == R.id.bt_restart_record) {
                    actionType = 2;
                }
                ((IVideoUploadActivity) getActivity()).changeFragment("fragment_record", actionType);
            }
        } else if (view.getId() == R.id.fl_video_player) {
            // Tapping the video area toggles between pause and resume, keeping isStart and the
            // polling loop in step with the player.
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
                mHandler.removeMessages(UPDATE_PROGRESS_VIEW);
                isStart = false;
                mBtVideoPlay.setVisibility(View.VISIBLE);
            } else {
                mBtVideoPlay.setVisibility(View.GONE);
                mVideoPlayer.start();
                isStart = true;
                mHandler.sendEmptyMessage(UPDATE_PROGRESS_VIEW);
            }
        }
    }


    /**
     * 上传
     */
    private void doUploadVideo(final HashMap<String, String> uploadMap, final Map<String, Pair<String, byte[]>> files) {
        // On success, loading is dismissed and the activity finishes with the server response. On
        // failure, a dialog offers two paths. Cancel deletes the video and finishes with the
        // client upload-failure error. Confirm bumps the activity's upload counter and calls this
        // method again with the same form and file maps, so retries can repeat without limit.
        CommonRequestManager.getInstance().uploadRecordVideo(new SDKCallBack.CommonRequestCallback() {
            @Override
            public void onRequestFinish(BDResponse response) {
                if (response.success) {
                    if (getActivity() != null) {
                        ((IVideoUploadActivity) getActivity()).dismissLoading();
                    }
                    activityFinish(response);
                } else {
                    if (getActivity() != null) {
                        ((IVideoUploadActivity) getActivity()).dismissLoading();
                        ((IVideoUploadActivity) getActivity()).showDialog(getString(R.string.byted_upload_fail), getString(R.string.byted_exit_veri), getString(R.string.byted_re_upload), new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void onCancel() {
                                deleteVideo();
                                if (getActivity() != null) {
                                    ((IVideoUploadActivity) getActivity()).activityFinish(getErrorResponse(ErrorConstant.Client.ERROR_VIDEO_RECORD_UPLOAD_FAIL));
                                }
                            }

                            @Override
                            public void onConfirm() {
                                if (getActivity() != null) {
                                    ((IVideoUploadActivity) getActivity()).showLoading();
                                    ((IVideoUploadActivity) getActivity()).updateUploadTimes();
                                }
                                doUploadVideo(uploadMap, files);
                            }
                        });
                    }
                }
            }
        }, uploadMap, files);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mVideoPlayer = view.findViewById(R.id.video_play);
        mBtVideoPlay = view.findViewById(R.id.iv_play);
        mReturnView = view.findViewById(R.id.return_back);
        mIvFirstFrame = view.findViewById(R.id.video_first_frame);
        mTvCurTime = view.findViewById(R.id.tv_current_time);
        mTvTotalTime = view.findViewById(R.id.tv_total_time);
        mSeekBar = view.findViewById(R.id.video_seekbar);
        mVideoProgressView = view.findViewById(R.id.ll_video_progress);
        mBtUpload = view.findViewById(R.id.bt_upload_video);
        mBtRestartRecord = view.findViewById(R.id.bt_restart_record);
        playerLayout = view.findViewById(R.id.fl_video_player);
        playerLayout.setOnClickListener(this);

        mTitleBar = view.findViewById(R.id.title_bar);
        mTvTitle = view.findViewById(R.id.tv_title);
        mBgBottom = view.findViewById(R.id.bg_bottom);
        mBottomIcon1 = view.findViewById(R.id.bottom_icon_1);
        mBottomIcon2 = view.findViewById(R.id.bottom_icon_2);
        mBottomIcon3 = view.findViewById(R.id.bottom_icon_3);
        mBottomHint1 = view.findViewById(R.id.bottom_hint_1);
        mBottomHint2 = view.findViewById(R.id.bottom_hint_2);
        mBottomHint3 = view.findViewById(R.id.bottom_hint_3);
        mTvHint = view.findViewById(R.id.tv_hint);
        // Both touch listeners return true and consume every touch on the title bar and bottom
        // bar, so touches there never reach views underneath.
        mTitleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
              return true;
            }
        });
        mBgBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initTheme();
        // The path is replaced only by a non-empty value; otherwise mFilePath keeps its empty
        // default.
        if (!TextUtils.isEmpty(FaceLiveManager.getInstance().videoPath)) {
            mFilePath = FaceLiveManager.getInstance().videoPath;
        }

        retriever = new MediaMetadataRetriever();
        // Any exception from setDataSource is swallowed; if no frame comes back, the placeholder
        // simply stays hidden.
        try {
            retriever.setDataSource(mFilePath);
        } catch (Exception e) {
        }
        // Frame at time 0 µs; it is shown before playback starts and again after completion.
        firstFrameBitmap = retriever.getFrameAtTime(0);
        if (firstFrameBitmap != null) {
            mIvFirstFrame.setImageBitmap(firstFrameBitmap);
            mIvFirstFrame.setVisibility(View.VISIBLE);
        }
        // The prepared MediaPlayer is stored for handleMsg and the seek bar, which both do nothing
        // useful until this runs. The seek bar max equals the duration, so progress is in
        // milliseconds.
        mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mTotalTime = mp.getDuration();
                mSeekBar.setMax(mTotalTime);
                mediaPlayer = mp;
                mTvTotalTime.setText(getTimeStrByMillis(mTotalTime));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mVideoPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                            // On the first rendered frame, the VideoView height is set to the
                            // placeholder's measured height, then the placeholder is hidden. This
                            // swaps the image for the video without a jump in height; if the
                            // placeholder is not yet measured, only the hide happens.
                            if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                if (mIvFirstFrame != null && mIvFirstFrame.getHeight() > 0) {
                                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mVideoPlayer.getLayoutParams();
                                    lp.height = mIvFirstFrame.getHeight();
                                    mVideoPlayer.setLayoutParams(lp);
                                }
                                mIvFirstFrame.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                } else {
                    mIvFirstFrame.setVisibility(View.GONE);
                }
            }
        });
        // At the end of playback the loop stops, the placeholder returns, progress resets to 0 and
        // the play icon reappears, ready for another start.
        mVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mHandler.removeMessages(UPDATE_PROGRESS_VIEW);
                if (firstFrameBitmap != null) {
                    mIvFirstFrame.setImageBitmap(firstFrameBitmap);
                    mIvFirstFrame.setVisibility(View.VISIBLE);
                }
                isStart = false;
                mCurrentPosition = 0;
                mSeekBar.setProgress(mCurrentPosition);
                mBtVideoPlay.setVisibility(View.VISIBLE);
            }
        });
        // Setting the path starts preparation that leads to onPrepared, so the listeners above are
        // registered before it.
        mVideoPlayer.setVideoPath(mFilePath);
        mBtVideoPlay.setOnClickListener(this);
        mBtUpload.setOnClickListener(this);
        mReturnView.setOnClickListener(this);
        mBtRestartRecord.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The time label follows every progress change, whether set by the polling loop or
                // dragged by the user; only user drags seek the player.
                mTvCurTime.setText(getTimeStrByMillis(progress));

                if (fromUser) {
                    if (mediaPlayer == null) {
                        return;
                    }
                    // On API 26 and up, SEEK_CLOSEST lands on the exact frame for the dragged
                    // position. Older devices use seekTo(int), which may land on a nearby sync
                    // frame instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @Override
    protected void initActions(View view) {

    }
}
