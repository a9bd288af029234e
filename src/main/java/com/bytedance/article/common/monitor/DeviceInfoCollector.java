/*
 * Builds a common request header. fillHeader writes app identity, read from package metadata and
 * from values injected through the static setters, then OS, device, screen, locale, network and
 * timezone fields. It then calls fillDeviceIds for telephony data, a ROM string and two persisted
 * identifiers. fillHeader must run first, because it stores the Context in appContext, which
 * fillDeviceIds uses. Identifiers are kept in the snssdk_openudid preferences and mirrored to a
 * file on external storage by readOrCreateCacheId, which hands back a valid id already in that
 * file. getDeviceId and getSecureSettingString route platform calls through BehaviorReporter
 * frequency control and PrivacyEventReporter reporting.
 */
package com.bytedance.article.common.monitor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup;
import com.bytedance.privacy.toolkit.config2.FrequencyCache;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;
import com.bytedance.privacy.toolkit.utils.RomUtils;
import com.ss.android.common.util.ToolUtils;
import com.dalralor.entrance.splash.PrivacyManager;
import com.dalralor.xxy.PatchRedirectHolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {

    /**
     * Set by setAid and written to every header as aid; 0 until set.
     */
    static int aid;
    /**
     * When non-empty, takes precedence over the channel in manifest metadata.
     */
    static String channel;

    /**
     * fillHeader overwrites this from infoProvider and then from appVersionOverride; if it is left
     * empty, fillHeader returns false.
     */
    static String appVersion = ""; // 版本号
    /**
     * 若不为空，则直接使用
     */
    static String appVersionOverride;
    /**
     * header 中的 version_code
     */
    static int versionCode = 1;

    /**
     * Last ROM string built by fillDeviceIds; updated only when that string is non-empty.
     */
    static String rom;
    static String releaseBuild;

    /**
     * Optional; when null, appVersion and versionCode keep their current values and the update and
     * manifest version codes are left out.
     */
    private static AppInfoProvider infoProvider;
    /**
     * Assigned only in fillHeader, which must run before fillDeviceIds reads it.
     */
    private static Context appContext;

    public static void setAid(int aId){
        aid = aId;
    }

    public static void setReleaseBuild(String build){
        releaseBuild = build;
    }

    public static void setInfoProvider(AppInfoProvider infoProvider) {
        DeviceInfoCollector.infoProvider = infoProvider;
    }

    /**
     * 设置渠道
     */
    public static void setChannel(String channel) {
        DeviceInfoCollector.channel = channel;
    }

    /**
     * Uses the stored clientudid when it passes isValidId. Otherwise it makes a random UUID,
     * replaces it with a valid id already in clientudid.dat, and saves the result with a
     * synchronous commit. Any exception yields an empty string, which fillDeviceIds leaves out of
     * the header.
     */
    private synchronized static String getClientUdid(Context ctx) {
        try {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE);
            String clientudid = sharedPreferences.getString("clientudid", null);
            if (!isValidId(clientudid)) {
                // A UUID string is 36 hex digits and hyphens, so it passes isValidId.
                clientudid = UUID.randomUUID().toString();
                String existClientUdid = readOrCreateCacheId("clientudid.dat", clientudid);
                if (isValidId(existClientUdid)) {
                    clientudid = existClientUdid;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("clientudid", clientudid);
                editor.commit();
            }
            return clientudid;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 判断id 是否合法
     */
    private static boolean isValidId(String id) {
        // Accepts 13 to 128 characters, each a hex digit in either case or '-'. Example: a
        // 36-character UUID passes; a 12-character id or one containing 'g' fails.
        if (id == null) {
            return false;
        }
        int l = id.length();
        if (l < 13 || l > 128) {
            return false;
        }

        for (int i = 0; i < l; i++) {
            char ch = id.charAt(i);
            if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'f')
                    && (ch < 'A' || ch > 'F') && (ch != '-')) {
                return false;
            }
        }

        return true;
    }

    @Proxy("getDeviceId")
    @TargetClass(scope = Scope.LEAF, value = "android.telephony.TelephonyManager")
    public static String getDeviceId(TelephonyManager manager) {

        // Only on API levels below 26 where the RomUtils check holds does the call go through
        // frequency control; elsewhere the platform method is called directly.
        if (RomUtils.isHuawei() && Build.VERSION.SDK_INT < 26) {


            boolean isReport = PrivacyStrategy.getInstance().isAlarmEnabled();
            int scene = SceneManager.getInstance().getScene();
            Pair<Boolean, String> result1;
            String defaultStub = "";
            String deviceId = defaultStub;
            int flag = 0;
            String stack = "行为上报";
            //触发频控
            Triple<Integer, Pair<Boolean, String>, Object> rt;

            try {
                //性能优化:暴露频率过高使用兜底默认值
                rt = BehaviorReporter.report(10004, scene, "java.lang.String");
                // Of the triple from report, the second supplies the report flag and the stack
                // text, and the third, when non-null, a substitute result. The first gates the
                // real call: 0 skips it and returns the substitute or an empty string.
                result1 = rt.getSecond();
                isReport = result1.getFirst();
                stack = result1.getSecond();

                Object sr = rt.getThird();
                if (sr != null) {
                    deviceId = (String) rt.getThird();
                }

                if (rt.getFirst() != 0) {
                    deviceId = manager.getDeviceId();
                    // The platform value counts against the frequency cache only when
                    // isValidReturn gives 1; that flag is also sent in the final report.
                    flag = ApiConfigLookup.INSTANCE.isValidReturn("java.lang.String", deviceId);

                    if (flag == 1) {//合法正常返回，消费一次频率
                        FrequencyCache.INSTANCE.recordCall(deviceId, rt.getFirst(), 10004);
                    }
                }

                return deviceId;
            } catch (SecurityException e) {
                throw e;
            } catch (Throwable e) {

                HookLog.logError(e);
                return deviceId;
            } finally {
                //曝光数据上报
                if (isReport) {
                    // Runs on every exit, including a rethrow. It uses the flag from report, or
                    // the alarm setting if report itself failed.
                    PrivacyEventReporter.report("TelephonyManager", "getDeviceId", 10004, scene, flag, stack);
                }

            }
        } else {

            return manager.getDeviceId();
        }
    }

    /**
     * 填充设备信息
     */
    private static void fillDeviceIds(JSONObject header) {
        // Each source sits in its own try block, so a failure in one leaves the others unaffected;
        // values that stay null or empty are not written.
        String udid = null;
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager =
                    (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            udid = getDeviceId(telephonyManager);
        } catch (Exception e) {
        }
        // 读取carrier和mcc+mnc
        String carrier = null;
        String mccMnc = null;
        // Operator name and numeric operator are read whenever the manager was obtained, even if
        // getDeviceId failed.
        if (telephonyManager != null) {
            try {
                carrier = telephonyManager.getNetworkOperatorName();
                mccMnc = telephonyManager.getNetworkOperator();
            } catch (Exception e) {
            }
        }
      
        // 读取rom版本
        StringBuilder rom = new StringBuilder();
        // Builds the ROM string. A prefix is added when ToolUtils.isMiui holds; otherwise a prefix
        // is added when ToolUtils.isEmui accepts emuiVer, and emuiVer plus '-' follows whenever
        // emuiVer is non-empty. Build.VERSION.INCREMENTAL ends the string, and any Throwable keeps
        // what was appended so far.
        try {
            if (ToolUtils.isMiui()) {
                rom.append("MIUI-");
            } else {
                final String emuiVer = ToolUtils.getEmuiInfo();
                if (ToolUtils.isEmui(emuiVer)) {
                    rom.append("EMUI-");
                }
                if (!TextUtils.isEmpty(emuiVer)) {
                    rom.append(emuiVer).append("-");
                }
            }
            rom.append(Build.VERSION.INCREMENTAL);
        } catch(Throwable ignored) {
        }
        
        // getOpenUdid is asked to use the file cache as well.
        String openUDid = getOpenUdid(appContext, true);
        String clientUdid = getClientUdid(appContext);
        
        try {
            // A JSONException stops the remaining puts but keeps those already written.
            if (!StringUtils.isEmpty(udid)) {
                header.put("udid", udid);
            }
            if (!StringUtils.isEmpty(carrier)) {
                header.put("carrier", carrier);
            }
            if (!StringUtils.isEmpty(mccMnc)) {
                header.put("mcc_mnc", mccMnc);
            }
            if (!StringUtils.isEmpty(clientUdid)) {
                header.put("clientudid", clientUdid);
            }
            if (!StringUtils.isEmpty(openUDid)) {
                header.put("openudid", openUDid);
            }
            if (rom.length() > 0) {
                DeviceInfoCollector.rom = rom.toString();
                header.put("rom", DeviceInfoCollector.rom);
            }
        } catch (JSONException ignored) {
        }
    }
    @Proxy("getString")
    @TargetClass(scope = Scope.LEAF, value = "android.provider.Settings.Secure")
    public static String getAndroidId(ContentResolver contentResolver, String name) {
        // When PatchProxy reports the call as supported, its result replaces the whole method.
        // Otherwise, for ANDROID_ID a fixed string is returned while
        // PrivacyManager.readPrivacyDialogFlag is true. Every other name, and ANDROID_ID with the
        // flag off, goes through getSecureSettingString.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentResolver,name},null,PatchRedirectHolder.quickRedirect,true,8788);
        if(result.isSupported){
            return (String)result.result;
        }else if(Settings.Secure.ANDROID_ID.equals(name)){
            // 隐私标志开启时返回固定值
            if (PrivacyManager.readPrivacyDialogFlag()) {
                return "123";
            }else{
                return getSecureSettingString(contentResolver,name);
            }
        }else{
            return getSecureSettingString(contentResolver,name);
        }
    }

    /**
     * 获得 openudid
     * @param saveOrRead  true 是建立文件缓存
     */
    private synchronized static String getOpenUdid(Context ctx, boolean saveOrRead) {
        String id = null;
        try {
            // An exception here leaves id null, which sends the code to the fallback below.
            id = getAndroidId(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        try {
            // The Android ID is replaced when it is null, shorter than 13 characters, or equal to
            // the listed constant; an accepted value is returned without an isValidId check.
            if (id == null ||
                    id.equals("9774d56d682e549c") || id.length() < 13) {
                SharedPreferences sharedPreferences = ctx
                        .getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE);
                String sid = sharedPreferences.getString("openudid", null);
                if (!isValidId(sid)) {
                    final SecureRandom random = new SecureRandom();
                    // A BigInteger of 64 random bits is non-negative and prints as at most 16 hex
                    // digits.
                    sid = new BigInteger(64, random).toString(16);
                    if (sid.charAt(0) == '-') {
                        sid = sid.substring(1);
                    }
                    // Pads on the left with 'F' to 13 characters. Example: "1a2b3c" has 6, so 7
                    // are added, giving "FFFFFFF1a2b3c", which passes isValidId.
                    int l = 13 - sid.length();
                    if (l > 0) {
                        StringBuilder tmpSid = new StringBuilder();
                        while (l > 0) {
                            tmpSid.append('F');
                            --l;
                        }
                        tmpSid.append(sid);
                        sid = tmpSid.toString();
                    }
                    if (saveOrRead) {
                        // A valid id already in openudid.dat replaces the freshly generated one
                        // before it is stored.
                        String oldSid = readOrCreateCacheId("openudid.dat", sid);
                        if (isValidId(oldSid)) {
                            sid = oldSid;
                        }
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("openudid", sid);
                    editor.commit();
                }
                id = sid;
            }
        } catch (Exception e) {
        }
        // If the fallback throws, this returns whatever id held at that point, which may be the
        // rejected Android ID or null.
        return id;
    }
    @Proxy("getString")
    @TargetClass(scope = Scope.LEAF, value = "android.provider.Settings.Secure")
    public static String getSecureSettingString(ContentResolver contentResolver, String name) {

        //频率控制判断，超限时使用兜底默认值
        boolean isReport = PrivacyStrategy.getInstance().isAlarmEnabled();
        // Same gate as getDeviceId, with its own id 10068, and the resolver and name are passed to
        // report. Only a non-zero first value reaches the platform getString.
        int scene = SceneManager.getInstance().getScene();


        Pair<Boolean, String> result1;
        String defaultStub = "";
        String result = defaultStub;
        int flag = 0;
        String stack = "行为上报";
        //触发频控
        Triple<Integer, Pair<Boolean, String>, Object> rt;

        try {
            //性能优化:暴露频率过高使用兜底默认值
            rt = BehaviorReporter.report(10068, scene, "java.lang.String", contentResolver, name);
            result1 = rt.getSecond();
            isReport = result1.getFirst();
            stack = result1.getSecond();

            Object sr = rt.getThird();
            if (sr != null) {
                result = (String) rt.getThird();
            }

            if (rt.getFirst() != 0) {
                result = Settings.Secure.getString(contentResolver, name);
                flag = ApiConfigLookup.INSTANCE.isValidReturn("java.lang.String", result);

                if (flag == 1) {//合法正常返回，消费一次频率
                    FrequencyCache.INSTANCE.recordCall(result, rt.getFirst(), 10068);
                }
            }

            return result;
        } catch (SecurityException e) {
            // As in getDeviceId, SecurityException propagates, while other failures are logged and
            // return the substitute or an empty string.
            throw e;
        } catch (Throwable e) {

            HookLog.logError(e);
            return result;
        } finally {
            //曝光数据上报
            if (isReport) {
                PrivacyEventReporter.report("Settings.Secure", "getString", 10068, scene, flag, stack);
            }

        }
    }

    /**
     * 读取在本地存在的 ID，不存在时写入默认 ID
     */
    private static String readOrCreateCacheId(String fileName, String defaultId) {
        // Without mounted external storage the default is returned and no file is touched.
        String state = Environment.getExternalStorageState();
        if (!"mounted".equals(state)) {
            return defaultId;
        }
        FileLock fileLock = null;
        RandomAccessFile randomAccessFile = null;
        // The path is fixed under external storage and does not depend on the calling package; the
        // directory is created if missing.
        String filePath = Environment.getExternalStorageDirectory().getPath() +
                "/Android/data/com.snssdk.api/cache";
        String fullPath = filePath + "/" + fileName;

        try {
            File file = new File(filePath);
            if (file.exists() || file.mkdirs()) {
                file = new File(fullPath);
                randomAccessFile = new RandomAccessFile(file, "rwd");
                // lock blocks until an exclusive lock on the whole file is held, so other holders
                // of a lock on this file wait.
                fileLock = randomAccessFile.getChannel().lock();

                if (file.isFile()) {
                    byte[] data = new byte[129];
                    // Reads at most 129 bytes: 1 to 128 bytes can be a valid id, while 129 means
                    // the content is too long. A new file opened with "rwd" is empty, reads -1 and
                    // falls through to the write.
                    int read = randomAccessFile.read(data, 0, 129);
                    if (read > 0 && read < 129) {
                        String id = new String(data, 0, read, "UTF-8");
                        if (isValidId(id)) {
                            randomAccessFile.close();
                            return id;
                        }
                    }
                }
                byte[] bytes = defaultId.getBytes("UTF-8");
                // Truncating first leaves no old bytes after a shorter id; "rwd" makes the write
                // reach storage synchronously.
                randomAccessFile.setLength(0L);
                randomAccessFile.write(bytes);
                randomAccessFile.close();
            }
        } catch (Exception e) {
        } finally {
            // The finally block also runs after the early close and return; errors while releasing
            // or closing are swallowed.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (Exception e) {
                }
            }

            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                }
            }
        }
        // Reached after a write, on any exception, or when the directory could not be made; the
        // caller then keeps its own id.
        return defaultId;
    }

    /**
     * Returns false only when the metadata stage throws or one of channel, appkey, package and
     * app_version is empty. Failures in the later optional fields are silent and still give true.
     */
    public static boolean fillHeader(JSONObject header, Context context) {
        appContext = context;
        // hard code
        final String headerInfos[] = new String[]{"channel", "appkey",
                "package", "app_version"};
        // 1. 读取配置文件
        Map<String, String> configCache = new HashMap<String, String>();

        // Any exception here, such as a missing package or null metadata, returns false before the
        // required keys are written.
        try {
            String packageStr = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info;

            info = packageManager.getApplicationInfo(packageStr, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;

            if (channel != null && channel.length() > 0) {
                configCache.put("channel", channel);
            } else {
                configCache.put("channel", metaData.getString("UMENG_CHANNEL"));
            }
            configCache.put("appkey", metaData.getString("UMENG_APPKEY"));
            configCache.put("package", context.getPackageName());

            // appVersion comes from infoProvider and is then replaced by a non-empty
            // appVersionOverride, so the override wins.
            if (infoProvider != null) {
                appVersion = infoProvider.getVersionName();
            }
            if (!StringUtils.isEmpty(appVersionOverride)) {
                appVersion = appVersionOverride;
            }
            configCache.put("app_version", appVersion);

            if (infoProvider != null) {
                versionCode = infoProvider.getVersionCode();
            }

            // 把 display_name 放到header中
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageStr, 0);
            // display_name is added only when the application has a label resource.
            if (packageInfo.applicationInfo != null &&
                    packageInfo.applicationInfo.labelRes > 0) {
                header.put("display_name", context.getString(
                        packageInfo.applicationInfo.labelRes));
            }

            if (infoProvider != null) {
                // 保存 update_version_code
                int updateVersionCode = infoProvider.getUpdateVersionCode();
                // Values of 0 or less are left out of the header.
                if (updateVersionCode > 0) {
                    header.put("update_version_code", updateVersionCode);
                }
                // 保存 manifest_version_code
                int manifestVersionCode = infoProvider.getManifestVersionCode();
                if (manifestVersionCode > 0) {
                    header.put("manifest_version_code", manifestVersionCode);
                }
            }
        } catch (Exception e) {
            return false;
        }

        try {
            header.put("aid", aid);
            // Required keys are put in order, and the first empty one returns false with aid and
            // any earlier keys already in header. Example: an empty app_version leaves aid,
            // channel, appkey and package written. Other exceptions in this block are swallowed.
            for (String key : headerInfos) {
                String value = configCache.get(key);
                if (StringUtils.isEmpty(value)) {
                    return false;
                }
                header.put(key, value);
            }
            header.put("version_code", versionCode);
            header.put("sdk_version", 1);
            header.put("os", "Android");
            header.put("os_version", Build.VERSION.RELEASE); // 2.2 2.3 ...
            header.put("os_api", Build.VERSION.SDK_INT);
            header.put("device_model", Build.MODEL);
            header.put("device_brand", Build.BRAND);
            header.put("device_manufacturer", Build.MANUFACTURER);
            header.put("release_build", StringUtils.isEmpty(releaseBuild) ?"" : releaseBuild);
        } catch (Exception e) {

        }

        try {
            // 1. display窗口；2. resolution分辨率
            DisplayMetrics displayMetrics = context.getResources()
                    .getDisplayMetrics();
            // Only the xhigh, high and low densities get their own label; every other dpi value,
            // including higher ones, is reported as mdpi. Resolution is then written height first.
            switch (displayMetrics.densityDpi) {
                case DisplayMetrics.DENSITY_XHIGH:
                    header.put("display_density", "xhdpi");
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    header.put("display_density", "hdpi");
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    header.put("display_density", "ldpi");
                    break;
                default:
                    header.put("display_density", "mdpi");
            }
            // 高在前，宽在后
            header.put("resolution", displayMetrics.heightPixels + "x"
                    + displayMetrics.widthPixels);

        } catch (Exception e) {
        }

        try {
            // 1. 语言信息
            String language = context.getResources().getConfiguration().locale
                    .getLanguage();
            if (!StringUtils.isEmpty(language)) {
                header.put("language", language);
            }

            // 2. MAC地址
            String mcStr = NetworkUtils.getMacAddress(context);
            if (!StringUtils.isEmpty(mcStr)) {
                header.put("mc", mcStr);
            }

            // 3. 时区信息
            int timezoneOffset = (TimeZone.getDefault().getRawOffset() / 3600000);
            // getRawOffset excludes daylight saving, and integer division truncates toward zero
            // before the hours are clamped to -12..12. Example: UTC+5:30 gives 19,800,000 ms,
            // hence 5; UTC-3:30 gives -3.
            if (timezoneOffset < -12) {
                timezoneOffset = -12;
            }
            timezoneOffset = (timezoneOffset > 12) ? 12 : timezoneOffset;
            header.put("timezone", timezoneOffset);

            // 4. 网络连接类型: wifi/2g/3g/4g/
            String accessType = NetworkUtils.getNetworkAccessType(context);
            if(accessType != null){
                header.put("access", accessType);
            }
        } catch (Exception e) {

        }

        // Runs after appContext was set at the top of this method.
        fillDeviceIds(header);

        // user agent信息
        try {
            // user_agent is read from the applog_stats preferences and added only when non-empty.
            SharedPreferences sharedPreferences = appContext
                    .getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
            String userAgent = sharedPreferences.getString("user_agent", null);
            if (!StringUtils.isEmpty(userAgent)) header.put("user_agent", userAgent);
        } catch (Exception e) {
        }

        return true;
    }

}
