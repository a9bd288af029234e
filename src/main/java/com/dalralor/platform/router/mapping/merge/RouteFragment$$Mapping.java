/*
 * Supplies the default route table that MappingLoader resolves by name when it is given an empty
 * host. It writes the same 21 path-to-fragment-class entries as the mapping package's class of the
 * same simple name. Only init has an effect; the interceptor hook does nothing and the size report
 * returns 0.
 */
package com.dalralor.platform.router.mapping.merge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.router.IMappingInitializer;

import java.util.List;
import java.util.Map;

public class RouteFragment$$Mapping implements IMappingInitializer {
    /**
     * Read by PatchProxy.proxy in init, alongside method id 6795.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.bytedance.router.IMappingInitializer
    public int getMapSize() {
        // Constant 0, independent of how many routes init writes.
        return 0;
    }

    @Override // com.bytedance.router.IMappingInitializer
    public void initInterceptorMap(Map<String, List<String>> interceptorRouteMap) {
    }

    @Override // com.bytedance.router.IMappingInitializer
    public void init(Map<String, String> routeMap) {
        // An isSupported proxy result ends init before any entry is written. MappingLoader still
        // counts the class as loaded, but the map gains nothing from it.
        if (PatchProxy.proxy(new Object[]{routeMap}, this, changeQuickRedirect, false, 6795).isSupported) {
            return;
        }
        // Within one loadMappings call this default class writes first, so host classes loaded
        // afterwards can replace any of these paths. On a repeat call these puts restore the
        // default class names before the hosts run again.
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
        // Lookups must match this full key string exactly, since HashMap compares keys with
        // equals.
        routeMap.put("//lynxview", "com.dalralor.platform.web.lynx.LynxViewFragment");
        routeMap.put("//mine/secret_setting", "com.dalralor.entrance.profile.secret.SecretSettingFragment");
        routeMap.put("//webview", "com.dalralor.platform.web.fragment.CommonWebFragment");
        routeMap.put("//mine/inbox", "com.dalralor.entrance.profile.message.MessageFragment");
        routeMap.put("//account/cancel", "com.dalralor.account.cancelaccount.CancelAccountRemindFragment");
    }
}
