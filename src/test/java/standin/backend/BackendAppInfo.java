package standin.backend;

import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.foundation.utils.ResourceConfig;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.function.Supplier;

/** The app info a test application hands out so that the app's network client goes to the test's backend stand-in. */
public final class BackendAppInfo {
    /**
     * Only the static factory is used; there are no instances.
     */
    private BackendAppInfo() {
    }

    /** baseUrl is read on each call, as the test's server starts after the application is made. */
    public static AppInfoProvider pointingAt(Supplier<String> baseUrl) {
        // Dispatch is by method name only. An unlisted method with a primitive return type would
        // throw NullPointerException, because null cannot be unboxed.
        return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                    switch (method.getName()) {
                        case "getOsVersion":
                            // getOsVersion is the call that carries the server's base URL here. It
                            // is fetched through the supplier on every call.
                            return baseUrl.get();
                        case "getLogLevel":
                        case "getEnvType":
                            return 7;
                        case "getAppKey":
                        case "getRefreshToken":
                        case "getAccessToken":
                        case "getAppName":
                        case "getRegion":
                            return "";
                        case "hasFeature":
                            return false;
                        case "getStorage":
                            // the image loader's resource settings: no resource hosts, images load from their URLs
                            return Proxy.newProxyInstance(ResourceConfig.class.getClassLoader(),
                                    new Class<?>[] {ResourceConfig.class}, (config, configMethod, configArguments) ->
                                            "getResourceList".equals(configMethod.getName()) ? Collections.emptyList()
                                                    : "isResourceAvailable".equals(configMethod.getName()) ? false : null);
                        default:
                            return null;
                    }
                });
    }
}
