/*
 * Wires the app-download stack together once and exposes it to callers through a single lazily
 * created instance. The constructor stores the Android context in GlobalInfo and then registers
 * the launch-resume, cache-sync, Wi-Fi reservation, inner-event and pre-install hooks on the
 * AppDownloader and Downloader singletons. After that, most operations forward to
 * DownloadDispatcher, and the bind, unbind, cancel and action calls do so inside Safe.noCatch.
 * Task queries read download records from the downloader and map each one to a DownloadModel
 * through ModelManager, skipping records that have no native model. Cleanup calls go to this
 * package's DownloadComponentManager.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.download.api.ActionDecisionApi;
import com.ss.android.download.api.DownloadConfigure;
import com.ss.android.download.api.ITTDownloader;
import com.ss.android.download.api.PreDownloadManager;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.downloadad.api.AdDownloadCompletedEventHandler;
import com.ss.android.downloadad.api.AdWebViewDownloadManager;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.ActionDecisionImpl;
import com.ss.android.downloadlib.addownload.AdQuickAppManager;
import com.ss.android.downloadlib.addownload.CommonDownloadHandler;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.ReserveWifiStatusImpl;
import com.ss.android.downloadlib.addownload.dialog.AdDownloadDialogManager;
import com.ss.android.downloadlib.addownload.manager.DownloadInstallHelper;
import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.upload.DeviceInfoReporter;
import com.ss.android.downloadlib.downloader.AppDownloadLaunchResumeListener;
import com.ss.android.downloadlib.downloader.InnerEventListenerImpl;
import com.ss.android.downloadlib.downloader.NewDownloadCompletedEventDispatcher;
import com.ss.android.downloadlib.downloader.NewDownloadDepend;
import com.ss.android.downloadlib.exception.Safe;
import com.ss.android.downloadlib.install.BeforeAppInstallInterceptorManager;
import com.ss.android.downloadlib.scheme.SchemeListHelper;
import com.ss.android.downloadlib.utils.AsyncTaskUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TTDownloader implements ITTDownloader {

    /**
     * Holds the single shared instance; volatile so that a thread taking the unsynchronized fast
     * path in inst sees a fully published reference.
     */
    private static volatile TTDownloader sInstance;


    private final DownloadDispatcher mDownloadDispatcher;
    private final DownloadConfigure mDownloadConfigure;
    private final AdDownloadCompletedEventHandler mAdDownloadCompletedEventHandler;
    /**
     * Set at construction and refreshed only by updateLastActiveTimpstamp; getLastActiveTimpstamp
     * returns it as epoch milliseconds.
     */
    private long mLastActiveTimpstamp;
    private PreDownloadManager mPreDownloadManager;

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    public PreDownloadManager getPreDownloadManager() {
        // Resolved on the first call and cached in the field, so later calls return the same
        // manager.
        if (mPreDownloadManager == null) {
            mPreDownloadManager = PreDownloadMangerImpl.getInstance();
        }
        return mPreDownloadManager;
    }

    public void updateLastActiveTimpstamp() {
        mLastActiveTimpstamp = System.currentTimeMillis();
    }

    private DownloadDispatcher getDownloadDispatcher() {
        return mDownloadDispatcher;
    }

    /**
     * Uses double-checked locking: the outer null check avoids locking once the instance exists,
     * and the inner check stops two threads that both saw null from building two instances. The
     * context is used only by the call that actually constructs; later calls ignore it. If
     * construction does not complete, sInstance stays null and the next call tries again.
     */
    public static TTDownloader inst(Context context) {
        if (sInstance == null) {
            synchronized (TTDownloader.class) {
                if (sInstance == null) {
                    Safe.noCatch(new Runnable() {
                        @Override
                        public void run() {
                            // The assignment happens inside the Runnable, so what inst returns is
                            // whatever this line stored, or null if it never ran to completion.
                            sInstance = new TTDownloader(context);
                        }
                    });
                }
            }
        }
        return sInstance;
    }

    private TTDownloader(Context context) {
        mDownloadDispatcher = DownloadDispatcher.getInstance();
        mDownloadConfigure = new DownloadConfigureImpl();
        mLastActiveTimpstamp = System.currentTimeMillis();
        // init runs before the completed-event handler is assigned, so any code that init triggers
        // and that reads that field would see null at that moment.
        init(context);
        mAdDownloadCompletedEventHandler = AdDownloadCompletedEventHandlerImpl.getInstance();
    }

    public DataProvider getDataProvider() {
        return DataProvider.getInstance();
    }

    public OrderDownloader getOrderDownloader() {
        return OrderDownloader.getInstance();
    }

    public AdDownloadDialogManager getDialogManager() {
        return AdDownloadDialogManager.Instance();
    }

    public JSONObject getDownloadModelInfo() {
        return DeviceInfoReporter.report();
    }

    public SchemeListHelper getSchemeListHelper() {
        return SchemeListHelper.inst();
    }

    /**
     * Filled lazily by getAdWebViewDownloadManager instead of in the constructor.
     */
    private AdWebViewDownloadManager mAdWebViewDownloadManager;


    @Override
    public AdDownloadCompletedEventHandler getAdDownloadCompletedEventHandler() {
        return mAdDownloadCompletedEventHandler;
    }

    public void bindQuickApp(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, Runnable runnable) {
        AdQuickAppManager.getsInstance().bindQuickApp(downloadModel, downloadEventConfig, runnable);
    }

    public void unBindQuickApp(long modelId) {
        AdQuickAppManager.getsInstance().unBindQuickApp(modelId);
    }

    @Override
    public AdWebViewDownloadManager getAdWebViewDownloadManager() {
        // Resolved on the first call and reused afterwards, as with getPreDownloadManager.
        if (mAdWebViewDownloadManager == null) {
            mAdWebViewDownloadManager = AdWebViewDownloadManagerImpl.inst();
        }
        return mAdWebViewDownloadManager;
    }

    public long getLastActiveTimpstamp() {
        return mLastActiveTimpstamp;
    }

    /**
     * Returns an empty list, never null, when no context has been set or when nothing matches.
     * Only unfinished APK records are read, and a paused record with no native model is left out,
     * so the list can be shorter than the number of paused downloads.
     */
    public List<DownloadModel> getDownloadPauseTask() {
        ArrayList<DownloadModel> list = new ArrayList<>();
        if (GlobalInfo.getContext() == null) {
            return list;
        }
        List<DownloadInfo> infos = Downloader.getInstance(GlobalInfo.getContext())
                .getUnCompletedDownloadInfosWithMimeType(DownloadConstants.MIME_APK);
        if (infos != null && infos.size() != 0) {
            for (DownloadInfo info : infos) {
                // -2 is the paused status
                if (-2 == info.getStatus()) {
                    NativeDownloadModel nativeModel = ModelManager.getInstance().getNativeModelByInfo(info);
                    if (nativeModel != null) {
                        list.add(nativeModel.generateDownloadModel());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Unlike getDownloadPauseTask, this reads through AppDownloader and filters with
     * DownloadStatus.isDownloading instead of one fixed status value. Records with no native model
     * are skipped, and an empty list comes back when no context has been set.
     */
    public List<DownloadModel> getDownloadingTask() {
        ArrayList<DownloadModel> list = new ArrayList<>();
        Context context = GlobalInfo.getContext();
        if (context == null) {
            return list;
        }
        List<DownloadInfo> infos = AppDownloader.getInstance()
                .getDownloadingDownloadInfosWithMimeType(context);
        if (infos != null && infos.size() != 0) {
            for (DownloadInfo info : infos) {
                if (DownloadStatus.isDownloading(info.getStatus())) {
                    NativeDownloadModel nativeModel = ModelManager.getInstance().getNativeModelByInfo(info);
                    if (nativeModel != null) {
                        list.add(nativeModel.generateDownloadModel());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns at once; the install check runs as an async task and its result arrives only through
     * the callback.
     */
    public void getDownloadInstallStatus(List<DownloadInstallInfo> infos, DownloadInstallHelper.DownloadInstallCallback downloadInstallCallback) {
        DownloadInstallHelper downloadInstallHelper = new DownloadInstallHelper(infos, downloadInstallCallback);
        AsyncTaskUtils.executeAsyncTask(downloadInstallHelper);
    }

    /**
     * Order matters here: GlobalInfo.setContext must run first because the following lines read
     * the context back through GlobalInfo.getContext.
     */
    private void init(Context context) {
        GlobalInfo.setContext(context);
        // Called only for its side effect of creating the Downloader singleton for this context
        // before anything registers on it.
        Downloader.getInstance(GlobalInfo.getContext());
        ModelManager.getInstance().init();
        // Hands AppDownloader the dependency, completion dispatcher and monitor listener it calls
        // back into for every download.
        AppDownloader.getInstance().init(GlobalInfo.getContext(),
                "misc_config",
                new NewDownloadDepend(),
                new NewDownloadCompletedEventDispatcher(context), new BaseDownloadMonitorListener());
        // One listener object is shared, registered both as the launch-resume listener and as the
        // Downloader cache-sync listener, so both paths reach the same state.
        AppDownloadLaunchResumeListener appDownloadLaunchResumeListener = new AppDownloadLaunchResumeListener();
        AppDownloader.getInstance().setAppDownloadLaunchResumeListener(appDownloadLaunchResumeListener);
        Downloader.getInstance(context).registerDownloadCacheSyncListener(appDownloadLaunchResumeListener);
        AppDownloader.getInstance().setReserveWifiStatusListener(new ReserveWifiStatusImpl());
        InnerEventListenerImpl innerEventListenerImpl = new InnerEventListenerImpl();
        // Fully qualified because the unqualified name DownloadComponentManager resolves to the
        // class in this package, which is a different type used by the cleanup methods below.
        com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.setDownloadEventListener(innerEventListenerImpl);
        AppDownloader.getInstance().setBeforeAppInstallInterceptor(BeforeAppInstallInterceptorManager.getInstance());
    }

    /**
     * This and the next two methods act on this package's DownloadComponentManager, not on the
     * downloader component manager configured in init.
     */
    public void clearAllData() {
        DownloadComponentManager.getInstance().clearAllData();
    }

    public void clearApkAndData() {
        DownloadComponentManager.getInstance().clearApkAndData();
    }

    public void destroy() {
        DownloadComponentManager.getInstance().destroyComponents();
    }

    @Override
    public void addDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        getDownloadDispatcher().addDownloadCompletedListener(downloadCompletedListener);
    }

    @Override
    public void removeDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        getDownloadDispatcher().removeDownloadCompletedListener(downloadCompletedListener);
    }

    /**
     * Same as the context-taking overload but passes a null context through to the dispatcher.
     */
    @Override
    public void bind(int id, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().bind(null, id, downloadStatusChangeListener, downloadModel);
            }
        });
    }

    @Override
    public void bind(Context context, int id, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().bind(context, id, downloadStatusChangeListener, downloadModel);
            }
        });
    }

    @Override
    public void unbind(String packageName, int id) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().unbind(packageName, id);
            }
        });
    }

    @Override
    public void cancel(String packageName) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().cancel(packageName);
            }
        });

    }

    @Override
    public void cancel(String packageName, boolean isDelete) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().cancel(packageName, isDelete);
            }
        });

    }

    /**
     * An empty or null package name returns null without touching the downloader.
     */
    @Override
    public DownloadInfo getDownloadInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return AppDownloader.getInstance().getAppDownloadInfo(GlobalInfo.getContext(), packageName);
    }

    /**
     * When pkg is empty, noPkgKey is treated as the package name; for example ("key", "") or
     * ("key", null) ends up as getDownloadInfo("key") and an AppDownloader lookup. Otherwise both
     * values go to Downloader.
     */
    @Override
    public DownloadInfo getDownloadInfo(String noPkgKey, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return getDownloadInfo(noPkgKey);
        }
        return Downloader.getInstance(GlobalInfo.getContext()).getDownloadInfo(noPkgKey, pkg);
    }

    /**
     * Not wrapped in Safe.noCatch, unlike the mutating calls around it, so the dispatcher's result
     * and any exception reach the caller directly.
     */
    @Override
    public boolean isStarted(String packageName) {
        return getDownloadDispatcher().isStarted(packageName);
    }

    /**
     * Each action overload only varies in how many optional configuration objects it forwards; all
     * of them run the dispatcher call through Safe.noCatch.
     */
    @Override
    public void action(String packageName, long modelId, final int clickType) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().action(packageName, modelId, clickType);
            }
        });
    }

    @Override
    public void action(String packageName, long modelId, final int clickType, final DownloadEventConfig downloadEventConfig, final DownloadController downloadController) {
        Safe.noCatch(
                new Runnable() {
                    @Override
                    public void run() {
                        getDownloadDispatcher().action(packageName, modelId, clickType, downloadEventConfig, downloadController);
                    }
                }
        );
    }

    @Override
    public void action(String packageName, long modelId, int clickType, DownloadEventConfig downloadEventConfig, DownloadController downloadController, IDownloadButtonClickListener iDownloadButtonClickListener) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().action(packageName, modelId, clickType, downloadEventConfig, downloadController, iDownloadButtonClickListener);
            }
        });
    }

    @Override
    public void action(String packageName, long modelId, int clickType, DownloadEventConfig downloadEventConfig, DownloadController downloadController, OnItemClickListener listener, IDownloadButtonClickListener iDownloadButtonClickListener) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().action(packageName, modelId, clickType, downloadEventConfig, downloadController, listener, iDownloadButtonClickListener);
            }
        });
    }

    @Override
    public void action(String packageName, long modelId, int clickType, DownloadEventConfig downloadEventConfig, DownloadController downloadController, DownloadModel downloadModel) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().action(packageName, modelId, clickType, downloadEventConfig, downloadController, downloadModel);
            }
        });
    }

    /**
     * Forwards with model id 0 and a null controller to the five-argument overload, which runs its
     * own Safe.noCatch, so the dispatcher call ends up wrapped twice.
     */
    @Deprecated
    @Override
    public void action(String packageName, final int clickType, final DownloadEventConfig downloadEventConfig) {
        Safe.noCatch(
                new Runnable() {
                    @Override
                    public void run() {
                        action(packageName, 0L, clickType, downloadEventConfig, null);
                    }
                }
        );
    }

    /**
     * Returns null when the dispatcher produces no handler for this click. Otherwise the handler
     * is wrapped together with the click type so the caller can inspect the decision.
     */
    @Override
    public ActionDecisionApi getActionDecision(String packageName, long modelId, int clickType, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        CommonDownloadHandler actionDecision = getDownloadDispatcher().trickAction(packageName, modelId, clickType, downloadEventConfig, downloadController);
        if (actionDecision != null) {
            return new ActionDecisionImpl(actionDecision, clickType);
        }
        return null;
    }

    @Override
    public DownloadConfigure getDownloadConfigure() {
        return mDownloadConfigure;
    }

    /**
     * Returns the version string held by GlobalInfo.
     */
    public String getSDKVersion() {
        return GlobalInfo.getSdkVersion();
    }
}
