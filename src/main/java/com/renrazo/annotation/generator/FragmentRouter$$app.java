/*
 * Supplies a fixed table that maps route path strings to fully qualified fragment class names, and
 * `init` writes it into a map the caller supplies. The interceptor hook adds nothing and the size
 * hook returns zero, so only `init` adds entries. Every key is distinct, so the order of the puts
 * does not matter, and calling `init` again rewrites the same values.
 */
package com.renrazo.annotation.generator;

import com.bytedance.router.IMappingInitializer;

import java.util.List;
import java.util.Map;

public class FragmentRouter$$app implements IMappingInitializer {
    @Override
    public int getMapSize() {
        // Returns a constant zero that does not depend on how many entries `init` writes.
        return 0;
    }

    /**
     * Leaves the map untouched, so no interceptor lists are registered.
     */
    @Override
    public void initInterceptorMap(Map<String, List<String>> map) {
    }

    @Override
    public void init(Map<String, String> map) {
        // Values are class names held as strings, not Class objects, so no class is loaded while
        // the map is filled.
        map.put("//search/document_search","com.dalralor.entrance.document.search.DocumentSearchFragment");
        map.put("//search/photo_search","com.dalralor.entrance.ocr.OCRFragment");
        map.put("//mine/one_click_search","com.dalralor.entrance.profile.oneclicksearch.OneClickSearchFragment");
        map.put("//mine/profile","com.dalralor.entrance.profile.mine.ProfileInfoFragment");
        map.put("//mine/settings","com.dalralor.entrance.profile.elsetting.ElSettingFragment");
        map.put("//mine/collection","com.dalralor.entrance.profile.collect.CollectFragment");
        map.put("//preview/image","com.dalralor.platform.web.xbridge.utils.PreviewImageFragment");
        map.put("//mine/personal_info_collect","com.dalralor.entrance.profile.secret.SecretPersonalInfoCollectFragment");
        map.put("//history/record","com.dalralor.entrance.profile.history.HistoryRecordFragment");
        map.put("//document/reader","com.dalralor.entrance.document.DocReaderFragment");
        map.put("//mine/about","com.dalralor.entrance.profile.aboutus.AboutUsFragment");
        map.put("//mine/one_click_search_preview","com.dalralor.entrance.profile.oneclicksearch.PreViewFragment");
        // This key has no section segment, unlike most keys, which have the form `//section/name`.
        map.put("//book_detail","com.dalralor.entrance.document.searchdetail.DocumentSearchDetailFragment");
        map.put("//search/result_ai","com.dalralor.entrance.searchresult.fragments.ai.AIResultFragment");
        map.put("//search/result_ocr","com.dalralor.entrance.searchresult.fragments.SingleQuestionResultFragment");
        map.put("//search/result_text","com.dalralor.entrance.searchresult.fragments.TextSearchResultFragment");
        map.put("//lynxview","com.dalralor.platform.web.lynx.LynxViewFragment");
        map.put("//mine/secret_setting","com.dalralor.entrance.profile.secret.SecretSettingFragment");
        map.put("//webview","com.dalralor.platform.web.fragment.CommonWebFragment");
        map.put("//mine/inbox","com.dalralor.entrance.profile.message.MessageFragment");
        map.put("//account/cancel","com.dalralor.account.cancelaccount.CancelAccountRemindFragment");
    }
}
