package com.bytedance.privacy.toolkit.service.core;

import android.os.Build;
import android.os.IBinder;
import android.util.ArrayMap;

import com.bytedance.crash.CrashReporter;
import com.bytedance.privacy.toolkit.service.hooks.AccountManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.ActivityManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.ActivityTaskManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.BluetoothAdapterHook;
import com.bytedance.privacy.toolkit.service.hooks.ClipboardManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.LocationManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.PackageManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.PassThroughServiceHook;
import com.bytedance.privacy.toolkit.service.hooks.PassThroughServiceHookB;
import com.bytedance.privacy.toolkit.service.hooks.PassThroughServiceHookC;
import com.bytedance.privacy.toolkit.service.hooks.PassThroughServiceHookD;
import com.bytedance.privacy.toolkit.service.hooks.SensorManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.SmsManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.TelecomManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.TelephonyManagerHook;
import com.bytedance.privacy.toolkit.service.hooks.WifiManagerHook;
import com.bytedance.privacy.toolkit.utils.HookLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs dynamic proxies in this process over the cached package manager, activity manager and
 * the listed system service binders. Each failure is reported and logged, and setup goes on with
 * the rest.
 */
public class ServiceActive {

    /**
     * Only the names in this list are looked up. A name needs both an entry here and a case in the
     * switch in active to be proxied.
     */
    private static String[] proxService = new String[]{
            "isms",
            "clipboard",
            "account",
            "bluetooth",
            "bluetooth_manager",
            "location",
            "phone",
            "iphonesubinfo",
            "telephony_subscription_service",
            "sensor",
            "wifi",
            "telecom"
    };

    /**
     * Replaces the static IPackageManager held by ActivityThread with a proxy that forwards to the
     * original object. Package manager calls made after this go through PackageManagerHook.
     */
    private static void hookPM() {
        try {
            Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
            Field sPackageManager = ActivityThread.getDeclaredField("sPackageManager");
            sPackageManager.setAccessible(true);

            Object base = sPackageManager.get(null);
            Class<?> IPackageManagerStub = Class.forName("android.content.pm.IPackageManager");
            sPackageManager.set(null,
                    Proxy.newProxyInstance(IPackageManagerStub.getClassLoader(),
                            new Class[]{IPackageManagerStub},
                            new PackageManagerHook(base)));

        } catch (Exception e) {
            CrashReporter.reportException(e, "hook_pms_exception");
            HookLog.logError(e);
        }
    }


    /**
     * Swaps the instance inside the framework Singleton that holds IActivityManager. The field
     * holding that Singleton differs by SDK level, so the branch below picks it.
     */
    private static void hookAM() {
        try {
            Class<?> Singleton = Class.forName("android.util.Singleton");
            Field mInstance = Singleton.getDeclaredField("mInstance");
            mInstance.setAccessible(true);
            Method get = Singleton.getDeclaredMethod("get");

            // Up to SDK 25 the singleton is ActivityManagerNative.gDefault. From 26 on it is
            // ActivityManager.IActivityManagerSingleton.
            if (Build.VERSION.SDK_INT <= 25) {
                Class<?> ActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
                Field gDefault = ActivityManagerNative.getDeclaredField("gDefault");
                gDefault.setAccessible(true);
                Object gDefaultObj = gDefault.get(null);

                // Calling get first makes sure the real instance exists before it is wrapped,
                // rather than reading a possibly empty mInstance.
                Object activityManager = get.invoke(gDefaultObj);
                Class<?> IActivityManagerClass = Class.forName("android.app.IActivityManager");

                mInstance.set(gDefaultObj, Proxy.newProxyInstance(ActivityManagerNative.getClassLoader(),
                        new Class[]{IActivityManagerClass},
                        new ActivityManagerHook(activityManager)));

            } else {
                Class<?> ActivityManager = Class.forName("android.app.ActivityManager");
                Field IActivityManagerSingleton = ActivityManager.getDeclaredField("IActivityManagerSingleton");
                IActivityManagerSingleton.setAccessible(true);
                Object IActivityManagerSingletonObj = IActivityManagerSingleton.get(null);

                Object activityManager = get.invoke(IActivityManagerSingletonObj);
                Class<?> IActivityManagerClass = Class.forName("android.app.IActivityManager");

                mInstance.set(IActivityManagerSingletonObj, Proxy.newProxyInstance(ActivityManager.getClassLoader(),
                        new Class[]{IActivityManagerClass},
                        new ActivityManagerHook(activityManager)));

                // From SDK 29 on, some activity calls go to a separate IActivityTaskManager
                // singleton, which is wrapped the same way.
                if (Build.VERSION.SDK_INT >= 29) {
                    Class<?> ActivityTaskManager = Class.forName("android.app.ActivityTaskManager");
                    Field IActivityTaskManagerSingleton = ActivityTaskManager.getDeclaredField("IActivityTaskManagerSingleton");
                    IActivityTaskManagerSingleton.setAccessible(true);
                    Object IActivityTaskManagerSingletonObj = IActivityTaskManagerSingleton.get(null);

                    Object activityTaskManager = get.invoke(IActivityTaskManagerSingletonObj);

                    Class<?> IActivityTaskManagerClass = Class.forName("android.app.IActivityTaskManager");

                    mInstance.set(IActivityTaskManagerSingletonObj, Proxy.newProxyInstance(ActivityTaskManager.getClassLoader(),
                            new Class[]{IActivityTaskManagerClass},
                            new ActivityTaskManagerHook(activityTaskManager)));
                }
            }
        } catch (Exception e) {
            CrashReporter.reportException(e, "hook_ams_exception");
            HookLog.logError(e);
        }
    }

    /**
     * The package manager is hooked first and on its own, so an error there does not stop the
     * service binder hooks.
     */
    public static void active() {
        hookPM();
        hookAM();
        try {
            Class<?> ServiceManger = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManger.getMethod("getService", String.class);
            for (String service : proxService) {
                try {
                    // A service absent on this device returns null and is skipped. Each name has
                    // its own try, so one failure leaves the other services hooked.
                    IBinder rawIBinder = (IBinder) getService.invoke(null, service);
                    if (rawIBinder != null) {
                        ServiceItem item = new ServiceItem(rawIBinder);

                        switch (service) {
                            case "isms":
                                item.stub = "com.android.internal.telephony.ISms$Stub";
                                item.iService = "com.android.internal.telephony.ISms";
                                item.handler = new SmsManagerHook();
                                break;
                            case "clipboard":
                                item.stub = "android.content.IClipboard$Stub";
                                item.iService = "android.content.IClipboard";
                                item.handler = new ClipboardManagerHook();
                                break;
                            case "account":
                                item.stub = "android.accounts.IAccountManager$Stub";
                                item.iService = "android.accounts.IAccountManager";
                                item.handler = new AccountManagerHook();
                                break;
                            case "bluetooth":
                                item.stub = "android.bluetooth.IBluetooth$Stub";
                                item.iService = "android.bluetooth.IBluetooth";
                                item.handler = new BluetoothAdapterHook();
                                break;
                            case "bluetooth_manager":
                                item.stub = "android.bluetooth.IBluetoothManager$Stub";
                                item.iService = "android.bluetooth.IBluetoothManager";
                                item.handler = new BluetoothAdapterHook();
                                break;
                            case "location":
                                item.stub = "android.location.ILocationManager$Stub";
                                item.iService = "android.location.ILocationManager";
                                item.handler = new LocationManagerHook();
                                break;
                            case "audio":
                                item.stub = "android.media.IAudioService$Stub";
                                item.iService = "android.media.IAudioService";
                                item.handler = new PassThroughServiceHookB();
                                break;
                            case "media_router":
                                item.stub = "android.media.IMediaRouterService$Stub";
                                item.iService = "android.media.IMediaRouterService";
                                item.handler = new PassThroughServiceHookC();
                                break;
                            case "media_session":
                                item.stub = "android.media.session.ISessionManager$Stub";
                                item.iService = "android.media.session.ISessionManager";
                                item.handler = new PassThroughServiceHookD();
                                break;
                            case "appops":
                                item.stub = "com.android.internal.app.IAppOpsService$Stub";
                                item.iService = "com.android.internal.app.IAppOpsService";
                                item.handler = new PassThroughServiceHook();
                                break;
                            case "phone":
                                item.stub = "com.android.internal.telephony.ITelephony$Stub";
                                item.iService = "com.android.internal.telephony.ITelephony";
                                item.handler = new TelephonyManagerHook();
                                break;
                            case "iphonesubinfo":
                                item.stub = "com.android.internal.telephony.IPhoneSubInfo$Stub";
                                item.iService = "com.android.internal.telephony.IPhoneSubInfo";
                                item.handler = new TelephonyManagerHook();
                                break;
                            case "telephony_subscription_service":
                                item.stub = "com.android.internal.telephony.ISub$Stub";
                                item.iService = "com.android.internal.telephony.ISub";
                                item.handler = new TelephonyManagerHook();
                                break;
                            case "sensor":
                                item.stub = "android.hardware.ISystemSensorManager$Stub";
                                item.iService = "android.hardware.ISystemSensorManager";
                                item.handler = new SensorManagerHook();
                                break;
                            case "wifi":
                                item.stub = "android.net.wifi.IWifiManager$Stub";
                                item.iService = "android.net.wifi.IWifiManager";
                                item.handler = new WifiManagerHook();
                                break;
                            case "telecom":
                                item.stub = "com.android.internal.telecom.ITelecomService$Stub";
                                item.iService = "com.android.internal.telecom.ITelecomService";
                                item.handler = new TelecomManagerHook();
                                break;
                            default:
                                HookLog.logError("没有hook的服务：" + service);
                                break;
                        }
                        // setInfo builds the real service object that the handler forwards to.
                        item.handler.setInfo(item.raw, item.stub);

                        // The binder proxy itself forwards everything except queryLocalInterface,
                        // which returns the handler-backed interface.
                        IBinder proxyIBinder = (IBinder) Proxy.newProxyInstance(
                                ServiceManger.getClassLoader(), new Class[]{IBinder.class},
                                new ServiceBinderProxyHandler(item.raw, item.iService, item.handler));

                        // replace the ServiceManager cache with a copy holding the proxied binder
                        Field cacheField = ServiceManger.getDeclaredField("sCache");
                        cacheField.setAccessible(true);

                        Map<String, IBinder> cache = (Map<String, IBinder>) cacheField.get(null);
                        Map<String, IBinder> newCache;
                        // From SDK 29 on, the cache is filled through ArrayMap. Older levels copy
                        // it into a HashMap. In both cases the whole map is copied before the
                        // entry is replaced.
                        if (Build.VERSION.SDK_INT >= 29) {
                            newCache = new ArrayMap<>();
                            newCache.putAll(cache);
                        } else {
                            newCache = new HashMap<>(cache);
                        }
                        newCache.put(service, proxyIBinder);
                        // Only later getService lookups that hit this cache get the proxy. Objects
                        // already created from the raw binder keep calling it directly.
                        cacheField.set(null, newCache);
                    }
                } catch (Throwable e) {
                    CrashReporter.reportException(e, "hook_service_exception");
                    HookLog.logError(e);
                }
            }
        } catch (Throwable e) {
            CrashReporter.reportException(e, "hook_service_exception");
            HookLog.logError(e);
        }
    }
}
