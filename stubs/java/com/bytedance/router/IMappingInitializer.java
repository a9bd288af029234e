// Stand-in for the router SDK's mapping interface (com.bytedance.router.IMappingInitializer): a mapping class
// fills a route table (route key such as "//webview" to a class name).
package com.bytedance.router;

import java.util.List;
import java.util.Map;

public interface IMappingInitializer {
    int getMapSize();

    void init(Map<String, String> routeMap);

    void initInterceptorMap(Map<String, List<String>> interceptorRouteMap);
}
