/*
 * Stand-in for the update SDK's checker (not served by any registry): a small working checker. The SDK's
 * own update server is named by no code here, so a setting points it at this machine: the system property
 * "standin.update.url" (a test gives the backend stand-in's base URL); without it there
 * is no update server and a check fails. It asks that server for the latest version
 * (GET /check_version/v6/?update_version_code=<this build>, the build from the host's IUpdateConfig) and
 * keeps the answer; a newer version is shown through the host's main dialog (automatic check) or check
 * dialog. Downloading and installing an APK is the device's part and is not rebuilt: no download starts
 * and no APK is ever ready.
 */
package com.ss.android.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.news.common.service.manager.ServiceManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateHelper implements UpdateService {
    private static final String TAG = "UpdateHelper";
    /** The system property holding the update server's base URL (this machine's stand-in). */
    public static final String SERVER_URL_PROPERTY = "standin.update.url";
    public static final int STATUS_NO_UPDATE = 0;
    public static final int STATUS_HAS_UPDATE = 1;
    public static final int STATUS_CHECK_FAILED = -1;

    private static final UpdateHelper INSTANCE = new UpdateHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnUpdateStatusChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile IUpdateMainDialog mainDialog;
    private volatile IUpdateCheckDialog checkDialog;
    private volatile boolean checked;
    private volatile boolean hasUpdate;
    private volatile boolean forceUpdate;
    private volatile String versionName = "";
    private volatile String whatsNew = "";

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    /** Asks the server; true when it names a newer version than this build. */
    public boolean isCanUpdate() {
        return isCanUpdate(false);
    }

    public boolean isCanUpdate(boolean autoReminder) {
        return check() == STATUS_HAS_UPDATE;
    }

    /** Whether the last answer named a newer version. */
    public boolean isRealCurrentVersionOut() {
        return checked && hasUpdate;
    }

    public boolean isUpdating() {
        return false;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public String getUpdateButtonText() {
        return "";
    }

    public String getMarketUpdateTips() {
        return "";
    }

    public String getAlreadyDownloadTips() {
        return "";
    }

    public boolean canUseMarketUpdate() {
        return false;
    }

    public void updateWithMarket(Context context) {
    }

    public File getUpdateReadyApk() {
        return null;
    }

    public void installApk(Context context, File apk) {
    }

    public void startDownload() {
        Log.i(TAG, "downloading " + versionName + " is not supported here");
    }

    public void getProgress(DownloadInfo downloadInfo) {
        downloadInfo.byteSoFar = 0;
        downloadInfo.contentLength = 0;
    }

    public void cancelNotifyAvai() {
    }

    public void cancelNotifyReady() {
    }

    public void clickUpdateButton(boolean autoUpdate) {
        UpdateStrategyManager.getInstance().applyUpdateBySelf();
    }

    public void clickCloseButton(boolean autoUpdate) {
        UpdateStrategyManager.getInstance().applyUpdateCancel();
    }

    public void showUpdateDialogScene(boolean autoUpdate) {
        Log.d(TAG, "update dialog shown, auto " + autoUpdate);
    }

    /** Shows the host's check dialog with the last answer. */
    public void showUpdateCheckDialog(Context context, String updateTitle, String updateTip) {
        IUpdateCheckDialog dialog = checkDialog;
        if (dialog != null && !dialog.isShowCheckDialog()) {
            dialog.showCheckDialog(isRealCurrentVersionOut() ? STATUS_HAS_UPDATE : STATUS_NO_UPDATE);
        }
    }

    @Override
    public void checkUpdate(int checkType, OnUpdateStatusChangedListener listener, boolean autoCheck) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        new Thread(() -> {
            int status = check();
            mainHandler.post(() -> {
                for (OnUpdateStatusChangedListener each : listeners) {
                    each.onUpdateStatusChanged(status);
                }
                if (status != STATUS_HAS_UPDATE) {
                    return;
                }
                IUpdateMainDialog dialog = mainDialog;
                if (autoCheck && dialog != null && !dialog.isShowMainDialog()) {
                    dialog.isAutoUpdate(true);
                    dialog.showMainDialog();
                } else if (!autoCheck) {
                    showUpdateCheckDialog(null, versionName, whatsNew);
                }
            });
        }, "update-check").start();
    }

    @Override
    public void removeUpdateStatusListener(OnUpdateStatusChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void exitUpdate() {
        listeners.clear();
    }

    @Override
    public void setCustomUpdateDialog(IUpdateMainDialog mainDialog, IUpdateCheckDialog checkDialog) {
        if (mainDialog != null) {
            this.mainDialog = mainDialog;
        }
        if (checkDialog != null) {
            this.checkDialog = checkDialog;
        }
    }

    private int check() {
        IUpdateConfig configService = ServiceManager.getService(IUpdateConfig.class);
        UpdateConfig config = configService == null ? null : configService.getUpdateConfig();
        AppCommonContext context = config == null ? null : config.getAppCommonContext();
        if (context == null) {
            Log.w(TAG, "no update config");
            return STATUS_CHECK_FAILED;
        }
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null) {
            Log.w(TAG, "no update server");
            return STATUS_CHECK_FAILED;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(server + "/check_version/v6/?update_version_code="
                    + context.getUpdateVersionCode());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return STATUS_CHECK_FAILED;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            JSONObject response = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            JSONObject data = response.optJSONObject("data");
            if (!"success".equals(response.optString("message")) || data == null) {
                return STATUS_CHECK_FAILED;
            }
            versionName = data.optString("version_name");
            whatsNew = data.optString("whats_new");
            forceUpdate = data.optBoolean("force_update");
            hasUpdate = data.optInt("update_version_code") > context.getUpdateVersionCode();
            checked = true;
            return hasUpdate ? STATUS_HAS_UPDATE : STATUS_NO_UPDATE;
        } catch (Exception e) {
            Log.w(TAG, "update check failed", e);
            return STATUS_CHECK_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
