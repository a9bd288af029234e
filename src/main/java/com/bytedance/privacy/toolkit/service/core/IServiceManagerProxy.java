package com.bytedance.privacy.toolkit.service.core;

import android.os.IBinder;
import android.util.ArrayMap;

import com.bytedance.crash.b_2;
import com.bytedance.privacy.toolkit.service.sys.AccessibilityManager;
import com.bytedance.privacy.toolkit.service.sys.AccountManager;
import com.bytedance.privacy.toolkit.service.sys.AlarmManager;
import com.bytedance.privacy.toolkit.service.sys.AppOpsService;
import com.bytedance.privacy.toolkit.service.sys.AudioService;
import com.bytedance.privacy.toolkit.service.sys.BatteryManager;
import com.bytedance.privacy.toolkit.service.sys.Bluetooth;
import com.bytedance.privacy.toolkit.service.sys.CameraManager;
import com.bytedance.privacy.toolkit.service.sys.CaptioningManager;
import com.bytedance.privacy.toolkit.service.sys.CarrierConfigManager;
import com.bytedance.privacy.toolkit.service.sys.Clipboard;
import com.bytedance.privacy.toolkit.service.sys.CompanionDeviceManager;
import com.bytedance.privacy.toolkit.service.sys.ConnectivityManager;
import com.bytedance.privacy.toolkit.service.sys.ConsumerIrManager;
import com.bytedance.privacy.toolkit.service.sys.CrossProfileApps;
import com.bytedance.privacy.toolkit.service.sys.DevicePolicyManager;
import com.bytedance.privacy.toolkit.service.sys.DisplayManager;
import com.bytedance.privacy.toolkit.service.sys.DownloadManager;
import com.bytedance.privacy.toolkit.service.sys.DropBoxManagerService;
import com.bytedance.privacy.toolkit.service.sys.FingerprintService;
import com.bytedance.privacy.toolkit.service.sys.HardwarePropertiesManager;
import com.bytedance.privacy.toolkit.service.sys.InputManager;
import com.bytedance.privacy.toolkit.service.sys.IpSecManager;
import com.bytedance.privacy.toolkit.service.sys.JobScheduler;
import com.bytedance.privacy.toolkit.service.sys.KeyguardManager;
import com.bytedance.privacy.toolkit.service.sys.LauncherApps;
import com.bytedance.privacy.toolkit.service.sys.LocationManager;
import com.bytedance.privacy.toolkit.service.sys.MediaRouterService;
import com.bytedance.privacy.toolkit.service.sys.MidiManager;
import com.bytedance.privacy.toolkit.service.sys.NfcManager;
import com.bytedance.privacy.toolkit.service.sys.NotificationManager;
import com.bytedance.privacy.toolkit.service.sys.NsdManager;
import com.bytedance.privacy.toolkit.service.sys.PhoneLayoutInflater;
import com.bytedance.privacy.toolkit.service.sys.PhoneSubInfo;
import com.bytedance.privacy.toolkit.service.sys.PowerManager;
import com.bytedance.privacy.toolkit.service.sys.PrintManager;
import com.bytedance.privacy.toolkit.service.sys.RestrictionsManager;
import com.bytedance.privacy.toolkit.service.sys.SearchManager;
import com.bytedance.privacy.toolkit.service.sys.SessionManager;
import com.bytedance.privacy.toolkit.service.sys.ShortcutService;
import com.bytedance.privacy.toolkit.service.sys.SmsManager;
import com.bytedance.privacy.toolkit.service.sys.StorageManager;
import com.bytedance.privacy.toolkit.service.sys.StorageStatsManager;
import com.bytedance.privacy.toolkit.service.sys.SubscriberInfoService;
import com.bytedance.privacy.toolkit.service.sys.SystemSensorManager;
import com.bytedance.privacy.toolkit.service.sys.TelecomManager;
import com.bytedance.privacy.toolkit.service.sys.Telephony;
import com.bytedance.privacy.toolkit.service.sys.UsageStatsManager;
import com.bytedance.privacy.toolkit.service.sys.UsbManager;
import com.bytedance.privacy.toolkit.service.sys.UserManager;
import com.bytedance.privacy.toolkit.service.sys.WallpaperManager;
import com.bytedance.privacy.toolkit.service.sys.WifiAwareManager;
import com.bytedance.privacy.toolkit.service.sys.WifiManager;
import com.bytedance.privacy.toolkit.service.sys.WifiP2pManager;
import com.bytedance.privacy.toolkit.service.sys.WindowManager;
import com.bytedance.privacy.toolkit.utils.LogPrint;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Invocation handler that sits in front of a service manager object. It forwards every call, and
 * for getService it may swap the returned IBinder for a proxy whose calls go through a per-service
 * handler.
 */
public class IServiceManagerProxy implements InvocationHandler {
    /**
     * This is the real service manager object, and every proxied method is invoked on it.
     */
    private Object base;
    private Object lock = new Object();
    public IServiceManagerProxy(Object obj) { base = obj; }

    /**
     * An exception thrown by the real method reaches callers wrapped in InvocationTargetException,
     * because method.invoke is not unwrapped here.
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // A single lock per instance serialises the real lookup and all use of binderProxyMap
        // through this handler, because ArrayMap is not thread-safe. The map is static, though, so
        // two IServiceManagerProxy instances would each hold their own lock over the same map.
        synchronized (lock) {
            // The real call always runs first, so the underlying service manager sees every lookup
            // even when a cached or freshly built proxy is returned instead of its result.
            Object obj = method.invoke(base, args);
            if ("getService".equals(method.getName())) {
                // This assumes the first argument of getService is the service name as a String;
                // any other type fails this cast and throws from invoke.
                String name = (String) args[0];
                LogPrint.d("getService: " + name);
                // The cache is checked before obj is used, so a cached name returns the same proxy
                // every time, even if the real lookup just returned null or a different binder.
                if (binderProxyMap.containsKey(name)) {
                    LogPrint.i("getService " + name + " from proxyMap");
                    // This returns the proxy that was built the first time this name was looked
                    // up.
                    return binderProxyMap.get(name);
                }
                // A null from the real lookup, meaning the service is not available, is passed
                // through without wrapping.
                if (obj != null) {
                    // The new item wraps the real binder. The cast assumes getService returns an
                    // IBinder.
                    ServiceItem item = new ServiceItem((IBinder)obj);
                    // If no hook is set up for this name, or setting it up fails, the raw binder
                    // in obj is returned as is.
                    if (getServiceInfo(name, item)) {
                        // The caller receives the proxy instead of the real binder.
                        return item.proxy;
                    }
                }
            }
            // Methods other than getService, and services that are not wrapped, return exactly
            // what the real service manager returned.
            return obj;
        }
    }

    // Proxies handed out again on later getService calls
    private static ArrayMap<String, IBinder> binderProxyMap = new ArrayMap<>();

    /**
     * Fills item with the stub class name, interface name and handler for a known service name,
     * then wraps item.raw in a dynamic IBinder proxy. It returns true only when item.proxy was
     * built; on false the caller hands back the raw binder unchanged. The switch throws
     * NullPointerException on a null name.
     */
    public static boolean getServiceInfo(String name, ServiceItem item) {
        switch (name) {
            case "batterymanager":
                item.stub = "android.os.IBatteryManager$Stub";
                item.iService = "android.os.IBatteryManager";
                item.handler = new BatteryManager();
                break;
            case "power":
                item.stub = "android.os.IPowerManager$Stub";
                item.iService = "android.os.IPowerManager";
                item.handler = new PowerManager();
                break;
            case "connectivity":
                item.stub = "android.net.IConnectivityManager$Stub";
                item.iService = "android.net.IConnectivityManager";
                item.handler = new ConnectivityManager();
                break;
            case "wifi":
                item.stub = "android.net.wifi.IWifiManager$Stub";
                item.iService = "android.net.wifi.IWifiManager";
                item.handler = new WifiManager();
                break;
            case "phone":
                item.stub = "com.android.internal.telephony.ITelephony$Stub";
                item.iService = "com.android.internal.telephony.ITelephony";
                item.handler = new Telephony();
                break;
            case "bluetooth_manager":
                item.stub = "android.bluetooth.IBluetoothManager$Stub";
                item.iService = "android.bluetooth.IBluetoothManager";
                item.handler = new Bluetooth();
                break;
            case "location":
                item.stub = "android.location.ILocationManager$Stub";
                item.iService = "android.location.ILocationManager";
                item.handler = new LocationManager();
                break;
            case "alarm":
                item.stub = "android.app.IAlarmManager$Stub";
                item.iService = "android.app.IAlarmManager";
                item.handler = new AlarmManager();
                break;
            case "notification":
                item.stub = "android.app.INotificationManager$Stub";
                item.iService = "android.app.INotificationManager";
                item.handler = new NotificationManager();
                break;
            case "account":
                item.stub = "android.accounts.IAccountManager$Stub";
                item.iService = "android.accounts.IAccountManager";
                item.handler = new AccountManager();
                break;
            case "dropbox":
                item.stub = "com.android.internal.os.IDropBoxManagerService$Stub";
                item.iService = "com.android.internal.os.IDropBoxManagerService";
                item.handler = new DropBoxManagerService();
                break;
            case "wallpaper":
                item.stub = "android.app.IWallpaperManager$Stub";
                item.iService = "android.app.IWallpaperManager";
                item.handler = new WallpaperManager();
                break;
            case "keyguard":
                item.stub = "android.app.IKeyguardManager$Stub";
                item.iService = "android.app.IKeyguardManager";
                item.handler = new KeyguardManager();
                break;
            case "clipboard":
                item.stub = "android.content.IClipboard$Stub";
                item.iService = "android.content.IClipboard";
                item.handler = new Clipboard();
                break;
            case "iphonesubinfo":
                item.stub = "com.android.internal.telephony.IPhoneSubInfo$Stub";
                item.iService = "com.android.internal.telephony.IPhoneSubInfo";
                item.handler = new SubscriberInfoService();
                break;
            case "usagestats":
                item.stub = "android.accounts.IUsageStatsManager$Stub";
                item.iService = "android.accounts.IUsageStatsManager";
                item.handler = new UsageStatsManager();
                break;
            case "window":
                item.stub = "android.view.IWindowManager$Stub";
                item.iService = "android.view.IWindowManager";
                item.handler = new WindowManager();
                break;
            case "display":
                item.stub = "android.hardware.display.IDisplayManager$Stub";
                item.iService = "android.hardware.display.IDisplayManager";
                item.handler = new DisplayManager();
                break;
            case "launcherapps":
                item.stub = "android.content.pm.ILauncherApps$Stub";
                item.iService = "android.content.pm.ILauncherApps";
                item.handler = new LauncherApps();
                break;
            case "input":
                item.stub = "android.hardware.input.IInputManager$Stub";
                item.iService = "android.hardware.input.IInputManager";
                item.handler = new InputManager();
                break;
            case "usb":
                item.stub = "android.hardware.usb.IUsbManager$Stub";
                item.iService = "android.hardware.usb.IUsbManager";
                item.handler = new UsbManager();
                break;
            case "search":
                item.stub = "android.accounts.ISearchManager$Stub";
                item.iService = "android.accounts.ISearchManager";
                item.handler = new SearchManager();
                break;
            case "wifiaware":
                item.stub = "android.net.wifi.aware.IWifiAwareManager$Stub";
                item.iService = "android.net.wifi.aware.IWifiAwareManager";
                item.handler = new WifiAwareManager();
                break;
            case "wifip2p":
                item.stub = "android.net.wifi.p2p.IWifiP2pManager$Stub";
                item.iService = "android.net.wifi.p2p.IWifiP2pManager";
                item.handler = new WifiP2pManager();
                break;
            case "accessibility":
                item.stub = "android.view.accessibility.IAccessibilityManager$Stub";
                item.iService = "android.view.accessibility.IAccessibilityManager";
                item.handler = new AccessibilityManager();
                break;
            case "telecom":
                item.stub = "android.telecom.ITelecomManager$Stub";
                item.iService = "android.telecom.ITelecomManager";
                item.handler = new TelecomManager();
                break;
            case "nfc":
                item.stub = "android.nfc.INfcManager$Stub";
                item.iService = "android.nfc.INfcManager";
                item.handler = new NfcManager();
                break;
            case "companiondevice":
                item.stub = "android.companion.ICompanionDeviceManager$Stub";
                item.iService = "android.companion.ICompanionDeviceManager";
                item.handler = new CompanionDeviceManager();
                break;
            case "restrictions":
                item.stub = "android.accounts.IRestrictionsManager$Stub";
                item.iService = "android.accounts.IRestrictionsManager";
                item.handler = new RestrictionsManager();
                break;
            case "appops":
                item.stub = "com.android.internal.app.IAppOpsService$Stub";
                item.iService = "com.android.internal.app.IAppOpsService";
                item.handler = new AppOpsService();
                break;
            case "media.camera":
                item.stub = "android.hardware.ICameraService$Stub";
                item.iService = "android.hardware.ICameraService";
                item.handler = new CameraManager();
                break;
            case "print":
                item.stub = "android.print.IPrintManager$Stub";
                item.iService = "android.print.IPrintManager";
                item.handler = new PrintManager();
                break;
            case "consumer_ir":
                item.stub = "android.hardware.IConsumerIrManager$Stub";
                item.iService = "android.hardware.IConsumerIrManager";
                item.handler = new ConsumerIrManager();
                break;
            case "fingerprint":
                item.stub = "android.hardware.fingerprint.IFingerprintService$Stub";
                item.iService = "android.hardware.fingerprint.IFingerprintService";
                item.handler = new FingerprintService();
                break;
            case "user":
                item.stub = "android.os.IUserManager$Stub";
                item.iService = "android.os.IUserManager";
                item.handler = new UserManager();
                break;
            case "jobscheduler":
                item.stub = "android.app.IJobSchedulerImpl$Stub";
                item.iService = "android.app.IJobSchedulerImpl";
                item.handler = new JobScheduler();
                break;
            case "media_router":
                item.stub = "android.media.IMediaRouterService$Stub";
                item.iService = "android.media.IMediaRouterService";
                item.handler = new MediaRouterService();
                break;
            case "storage":
                item.stub = "android.os.storage.IStorageManager$Stub";
                item.iService = "android.os.storage.IStorageManager";
                item.handler = new StorageManager();
                break;
            case "audio":
                item.stub = "android.media.IAudioService$Stub";
                item.iService = "android.media.IAudioService";
                item.handler = new AudioService();
                break;
            case "isms":
                item.stub = "com.android.internal.telephony.ISms$Stub";
                item.iService = "com.android.internal.telephony.ISms";
                item.handler = new SmsManager();
                break;
            case "ipsec":
                item.stub = "android.net.IIpSecManager$Stub";
                item.iService = "android.net.IIpSecManager";
                item.handler = new IpSecManager();
                break;
            case "crossprofileapps":
                item.stub = "android.content.pm.ICrossProfileApps$Stub";
                item.iService = "android.content.pm.ICrossProfileApps";
                item.handler = new CrossProfileApps();
                break;
            case "telephony_subscription_service":
                item.stub = "com.android.internal.telephony.ISub$Stub";
                item.iService = "com.android.internal.telephony.ISub";
                item.handler = new PhoneSubInfo();
                break;
            case "layout_inflater":
                item.stub = "com.android.internal.policy.IPhoneLayoutInflater$Stub";
                item.iService = "com.android.internal.policy.IPhoneLayoutInflater";
                item.handler = new PhoneLayoutInflater();
                break;
            case "hardware_properties":
                item.stub = "android.os.IHardwarePropertiesManager$Stub";
                item.iService = "android.os.IHardwarePropertiesManager";
                item.handler = new HardwarePropertiesManager();
                break;
            case "carrier_config":
                item.stub = "android.telephony.ICarrierConfigManager$Stub";
                item.iService = "android.telephony.ICarrierConfigManager";
                item.handler = new CarrierConfigManager();
                break;
            case "device_policy":
                item.stub = "android.app.admin.IDevicePolicyManager$Stub";
                item.iService = "android.app.admin.IDevicePolicyManager";
                item.handler = new DevicePolicyManager();
                break;
            case "sensor":
                item.stub = "android.hardware.ISystemSensorManager$Stub";
                item.iService = "android.hardware.ISystemSensorManager";
                item.handler = new SystemSensorManager();
                break;
            case "captioning":
                item.stub = "android.view.accessibility.ICaptioningManager$Stub";
                item.iService = "android.view.accessibility.ICaptioningManager";
                item.handler = new CaptioningManager();
                break;
            case "shortcut":
                item.stub = "android.accounts.IShortcutService$Stub";
                item.iService = "android.accounts.IShortcutService";
                item.handler = new ShortcutService();
                break;
            // This case reuses the HardwarePropertiesManager handler, just as
            // "hardware_properties" does.
            case "systemhealth":
                item.stub = "android.os.health.ISystemHealthManager$Stub";
                item.iService = "android.os.health.ISystemHealthManager";
                item.handler = new HardwarePropertiesManager();
                break;
            case "midi":
                item.stub = "android.media.midi.IMidiManager$Stub";
                item.iService = "android.media.midi.IMidiManager";
                item.handler = new MidiManager();
                break;
            case "media_session":
                item.stub = "android.media.session.ISessionManager$Stub";
                item.iService = "android.media.session.ISessionManager";
                item.handler = new SessionManager();
                break;
            case "storagestats":
                item.stub = "android.app.usage.IStorageStatsManager$Stub";
                item.iService = "android.app.usage.IStorageStatsManager";
                item.handler = new StorageStatsManager();
                break;
            case "download":
                item.stub = "android.app.IDownloadManager$Stub";
                item.iService = "android.app.IDownloadManager";
                item.handler = new DownloadManager();
                break;
            case "servicediscovery":
                item.stub = "android.net.nsd.INsdManager$Stub";
                item.iService = "android.net.nsd.INsdManager";
                item.handler = new NsdManager();
                break;
            // "bluetooth" and "bluetooth_manager" each get their own new Bluetooth handler, so no
            // state is shared between them.
            case "bluetooth":
                item.stub = "android.accounts.IBluetooth$Stub";
                item.iService = "android.accounts.IBluetooth";
                item.handler = new Bluetooth();
                break;
            // Names that are not listed here are logged and left unwrapped.
            default:
                LogPrint.e("没有hook的服务：" + name);
                return false;
        }
        // Any failure while reflecting, such as the stub class being absent on this platform level
        // or lacking asInterface(IBinder), is reported and turns into false, so that one service
        // falls back to its real binder instead of failing the lookup.
        try {
            // The asInterface method is looked up on the stub named for this service, and the
            // lookup happens before the proxy is created, so a missing stub class leaves
            // item.proxy unset.
            Method methodGetService = Class.forName(item.stub).getDeclaredMethod("asInterface", IBinder.class);
            // The proxy implements only IBinder and uses the class loader of the real binder.
            // Calls on it go to ServiceBinderProxyHandler together with the raw binder and the
            // interface name.
            item.proxy = (IBinder)Proxy.newProxyInstance(
                item.raw.getClass().getClassLoader(), new Class<?>[]{IBinder.class}, new ServiceBinderProxyHandler
                        (item.raw, item.iService, item.handler));
            // The handler receives the raw binder and asInterface after the proxy exists. If
            // setInfo throws, the catch returns false, but item.proxy has already been assigned
            // even though it is never handed out.
            item.handler.setInfo(item.raw, methodGetService);
            // Only the "account" and "clipboard" proxies are stored for reuse; every other name
            // builds a new ServiceItem and a new Proxy on each getService call.
            if (name.equals("account") || name.equals("clipboard")) {
                LogPrint.i("putService " + name + "to proxyMap");
                // put happens only after proxy creation and setInfo have both succeeded, so a
                // failed attempt never leaves an entry in the cache.
                binderProxyMap.put(name, item.proxy);
            }
        } catch (Throwable e) {
            // The Throwable is reported under the tag "hook_binder_exception" and is not rethrown.
            b_2.a(e, "hook_binder_exception");
            return false;
        }
        // When this returns true, item.proxy, item.handler and the handler's info have all been
        // set.
        return true;
    }
}
