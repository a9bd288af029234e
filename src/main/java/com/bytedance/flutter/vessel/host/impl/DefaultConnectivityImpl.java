/*
 * Implements the host connectivity service. It reports the current network class as an ordinal of
 * ConnectivityResult (wifi 0, mobile 1, none 2) and remembers the last value. Whenever that value
 * changes it posts a "Connectivity.typeChanged" event to Flutter. The constructor registers a
 * broadcast receiver on the application context, so network and Wi-Fi broadcasts re-run
 * checkConnectivity. getWifiName reads the SSID through a reporting wrapper, and a static
 * getNetworkType gives a finer split of mobile generations using separate NetworkType codes.
 */
package com.bytedance.flutter.vessel.host.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.host.api.device.IHostConnectivityService;
import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup;
import com.bytedance.privacy.toolkit.config2.FrequencyCache;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

public class DefaultConnectivityImpl implements IHostConnectivityService {

    private enum ConnectivityResult {wifi, mobile, none;}

    /**
     * Starts at none (2). For example, the first check on Wi-Fi gives 0, which differs from 2, so
     * an event with type 0 is posted. Later checks that still give 0 post nothing.
     */
    private int mNetworkType = ConnectivityResult.none.ordinal();
    private void setNetworkType(int type) {
        if (mNetworkType != type) {
            mNetworkType = type;
            JsonObject params = new JsonObject();
            params.addProperty("type", type);
            VesselBridgeManager.postEventToFlutter(null, "Connectivity.typeChanged", params);
        }
    }

    private final Context mContext;

    private final ConnectivityManager mConnectivityManager;
    private final WifiManager mWifiManager;

    public DefaultConnectivityImpl(Context context) {
        mContext = context;
        // The connectivity manager comes from the given context, while the Wi-Fi manager comes
        // from the application context.
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Registration happens per instance. mIsReceiverRegisted only stops the same instance from
        // registering twice.
        registerReceiver(context);
    }

    @Override
    public int checkConnectivity() {
        // Stays none when there is no active network, the network is not connected, or the lookup
        // throws. Each call also updates the stored type and may post an event.
        ConnectivityResult status = ConnectivityResult.none;
        try {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                status = getNetworkType(networkInfo.getType());
            }
        } catch (Exception e) {
        }
        setNetworkType(status.ordinal());
        return status.ordinal();
    }

    /**
     * Ethernet and WiMAX are grouped with Wi-Fi, and mobile DUN is grouped with mobile. Every
     * other type maps to none.
     */
    private static ConnectivityResult getNetworkType(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                return ConnectivityResult.mobile;
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                return ConnectivityResult.wifi;
        }
        return ConnectivityResult.none;
    }

    @Override
    public String getWifiName() {
        // Stays null when there is no Wi-Fi manager, no connection info, or the wrapper returns
        // null.
        String wifiName = null;

        final WifiInfo connectionInfo = mWifiManager != null ? mWifiManager.getConnectionInfo() : null;
        if (connectionInfo != null) {
            final String ssid = wifiInfoGetSsid(connectionInfo);
            if (ssid != null) {
                // An unknown SSID while Wi-Fi is connected is reported as a missing permission. If
                // Wi-Fi is not connected, that is reported instead.
                if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
                    if (mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                        wifiName = "no permission.";
                    } else {
                        wifiName = "wifi is not connected.";
                    }
                } else {
                    // Android quotes SSIDs that decode as UTF-8. Every double quote is removed, so
                    // "\"Home\"" becomes "Home", and quotes inside a name are dropped too.
                    wifiName = ssid.replaceAll("\"", "");
                }
            }
        }

        return wifiName;
    }

    private boolean mIsReceiverRegisted = false;

    private void registerReceiver(Context context) {
        if (mIsReceiverRegisted || context == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // The receiver is registered on the application context, so it is not tied to the lifetime
        // of the passed context.
        registerReceiverProxy(context.getApplicationContext(), new NetworkConnectChangeReceiver(), intentFilter);
        mIsReceiverRegisted = true;
    }

    class NetworkConnectChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any of the three actions in the filter triggers a fresh connectivity check, which
            // posts an event when the class changes.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                    || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)
                    || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                setNetworkType(checkConnectivity());
            }
        }
    }
    /**
     * These codes are separate from the ConnectivityResult ordinals. Here Wi-Fi is 1 and no
     * network is 0.
     */
    private enum NetworkType {
        UNKNOWN(-1),
        NONE(0),
        WIFI(1),
        MOBILE_2G(2),
        MOBILE_3G(3),
        MOBILE_4G(4),
        MOBILE_5G(5);

        final int nativeInt;

        public int getValue() {
            return nativeInt;
        }

        NetworkType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    /**
     * Returns NONE when there is no active network, the network is unavailable, or anything
     * throws. Active types other than Wi-Fi and mobile give UNKNOWN. Mobile subtypes not listed
     * below, including new or unknown ones, fall to MOBILE_2G.
     */
    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                if (ConnectivityManager.TYPE_WIFI == type) {
                    return NetworkType.WIFI;
                } else if (ConnectivityManager.TYPE_MOBILE == type) {
                    TelephonyManager telephonyManager = (TelephonyManager)
                            context.getSystemService(Context.TELEPHONY_SERVICE);
                    switch (telephonyManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case 15: /* HSPAP */
                            return NetworkType.MOBILE_3G;

                        case 13: /* LTE */
                            // On API 28 and later, an LTE report becomes MOBILE_5G when the
                            // reflective NR probe succeeds. Otherwise it stays MOBILE_4G.
                            if (Build.VERSION.SDK_INT>=28) {
                                if (isNRConnected(telephonyManager)) {
                                    return NetworkType.MOBILE_5G;
                                } else {
                                    return NetworkType.MOBILE_4G;
                                }
                            } else {
                                return NetworkType.MOBILE_4G;
                            }
                        case 18: /* IWLAN */
                        case 19: /* LTE_CA */
                            return NetworkType.MOBILE_4G;
                        case 20: /* NR */
                            return NetworkType.MOBILE_5G;
                        default:
                            return NetworkType.MOBILE_2G;
                    }
                } else {
                    return NetworkType.UNKNOWN;
                }
            }
        } catch (Throwable th) {
        }
        return NetworkType.NONE;
    }

    /**
     * Calls getServiceState on the manager's runtime class. It then takes the first declared
     * method named getNrStatus or getNrState and counts the connection only when that method
     * returns 3. Returns false if no such method exists or any step throws.
     */
    private static boolean isNRConnected(TelephonyManager mTelephonyManager) {
        boolean isConnected = false;
        try {
            Class<?> cTelephonyManager = Class.forName(mTelephonyManager.getClass().getName());
            // getDeclaredMethod searches only the runtime class itself, not its superclasses. When
            // the method is not found there, the call throws and the result is false.
            Method mGetServiceState = cTelephonyManager.getDeclaredMethod("getServiceState");
            Object mOServiceState = mGetServiceState.invoke(mTelephonyManager);
            Class<?> cServiceState = Class.forName(mOServiceState.getClass().getName());
            Method[] methods = cServiceState.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals("getNrStatus") || method.getName().equals("getNrState")) {
                    method.setAccessible(true);
                    int status = (int) method.invoke(mOServiceState);
                    isConnected = (status == 3);
                    break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Wraps WifiInfo.getSSID. BehaviorReporter.report decides, under id 10077 and the current
     * scene, whether the real getSSID is called. The first value of the triple must be nonzero for
     * that. Otherwise the result is the reporter's substitute value (the third item), or "" when
     * it gives none. The second pair sets whether an event is reported and its label. That report
     * is sent in finally, so it also follows errors.
     */
    @Proxy
    @TargetClass
    public static String wifiInfoGetSsid(WifiInfo wifiInfo) {
        boolean b = PrivacyStrategy.getInstance().isAlarmEnabled();
        int scene = SceneManager.getInstance().getScene();
        String event = "行为上报";
        String value = "";
        int callReturn = 0;
        try {
            Triple<Integer, Pair<Boolean, String>, Object> result = BehaviorReporter.report(10077, scene, "java.lang.String");
            // These values override the alarm flag and the default event label read above.
            b = result.getSecond().getFirst().booleanValue();
            event = result.getSecond().getSecond();
            if(result.getThird() != null) {
                value = ((String) result.getThird());
            }

            if (result.getFirst().intValue() != 0) {
                value = wifiInfo.getSSID();
                // Only when the validator returns 1 is the real value recorded in the frequency
                // cache. callReturn stays 0 when the real getSSID is not called.
                callReturn = ApiConfigLookup.INSTANCE.isValidReturn("java.lang.String", value);
                if (callReturn == 1) {
                    FrequencyCache.instance.recordCall(value, result.getFirst().intValue(), 10077);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException still reaches the caller, after the finally block runs. Other
            // throwables are logged, and the current value is returned.
            throw e;
        } catch (Throwable t) {
            HookLog.logError(t);
        } finally {
            if (b) {
                PrivacyEventReporter.report("WifiInfo",
                        "getSSID",
                        10077,
                        scene,
                        callReturn,
                        event);
            }
        }
        return value;
    }

    @Proxy
    @Skip
    @TargetClass
    public static Intent registerReceiverProxy(Context context,
                                               BroadcastReceiver receiver, IntentFilter filter) {
        // If registration throws and the optimizer's switch is on, registration is handed to the
        // optimizer, which is not given the context. Otherwise the exception is rethrown.
        try {
            return context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            } else {
                throw e;
            }
        }
    }
}
