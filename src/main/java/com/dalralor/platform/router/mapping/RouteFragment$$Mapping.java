/*
 * Registers a fixed set of 21 route paths, each starting with "//", against fully qualified
 * fragment class names when a caller passes its map to init. The interceptor hook adds nothing,
 * and getMapSize reports 0 whatever init writes.
 */
package com.dalralor.platform.router.mapping;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.router.IMappingInitializer;

import java.util.List;
import java.util.Map;

public class RouteFragment$$Mapping implements IMappingInitializer {
    /**
     * Passed to PatchProxy.proxy in init, together with the method id 6794.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.bytedance.router.IMappingInitializer
    public int getMapSize() {
        // A fixed value; it is not computed from the 21 entries that init puts.
        return 0;
    }

    @Override // com.bytedance.router.IMappingInitializer
    public void init(Map<String, String> routeMap) {
        // If the proxy result isSupported, init returns before any put and leaves routeMap exactly
        // as it was passed in.
        if (PatchProxy.proxy(new Object[]{routeMap}, this, changeQuickRedirect, false, 6794).isSupported) {
            return;
        }
        // Each put overwrites any value already stored under the same path. Calling init after
        // another initializer therefore makes these class names win for these keys. A null
        // routeMap fails at this first put unless the proxy has already handled the call.
        routeMap.put("//search/document_search", "com.dalralor.entrance.document.search.DocumentSearchFragment");
        routeMap.put("//search/photo_search", "com.dalralor.entrance.ocr.OCRFragment");
        routeMap.put("//mine/one_click_search", "com.dalralor.entrance.profile.oneclicksearch.OneClickSearchFragment");
        routeMap.put("//mine/profile", "com.dalralor.entrance.profile.mine.ProfileInfoFragment");
        routeMap.put("//mine/settings", "com.dalralor.entrance.profile.elsetting.ElSettingFragment");
        routeMap.put("//mine/collection", "com.dalralor.entrance.profile.collect.CollectFragment");
        routeMap.put("//preview/image", "com.dalralor.platform.web.xbridge.utils.PreviewImageFragment");
        routeMap.put("//mine/personal_info_collect", "com.dalralor.entrance.profile.secret.SecretPersonalInfoCollectFragment");
        routeMap.put("//history/record", "com.dalralor.entrance.profile.history.HistoryRecordFragment");
        routeMap.put("//document/reader", "com.dalralor.entrance.document.DocReaderFragment");
        routeMap.put("//mine/about", "com.dalralor.entrance.profile.aboutus.AboutUsFragment");
        routeMap.put("//mine/one_click_search_preview", "com.dalralor.entrance.profile.oneclicksearch.PreViewFragment");
        routeMap.put("//book_detail", "com.dalralor.entrance.document.searchdetail.DocumentSearchDetailFragment");
        routeMap.put("//search/result_ai", "com.dalralor.entrance.searchresult.fragments.ai.AIResultFragment");
        routeMap.put("//search/result_ocr", "com.dalralor.entrance.searchresult.fragments.SingleQuestionResultFragment");
        routeMap.put("//search/result_text", "com.dalralor.entrance.searchresult.fragments.TextSearchResultFragment");
        routeMap.put("//lynxview", "com.dalralor.platform.web.lynx.LynxViewFragment");
        routeMap.put("//mine/secret_setting", "com.dalralor.entrance.profile.secret.SecretSettingFragment");
        routeMap.put("//webview", "com.dalralor.platform.web.fragment.CommonWebFragment");
        routeMap.put("//mine/inbox", "com.dalralor.entrance.profile.message.MessageFragment");
        routeMap.put("//account/cancel", "com.dalralor.account.cancelaccount.CancelAccountRemindFragment");
    }

    /**
     * Leaves interceptorRouteMap untouched, so this class contributes no interceptor lists.
     */
    @Override // com.bytedance.router.IMappingInitializer
    public void initInterceptorMap(Map<String, List<String>> interceptorRouteMap) {
    }
}
