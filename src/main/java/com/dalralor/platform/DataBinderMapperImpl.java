/*
 * Lists the data-binding mappers of the modules this one depends on, and answers layout-tag and
 * binding-id lookups from two local tables. Every override first calls PatchProxy.proxy with
 * patchRedirect and a fixed id, and returns the proxied result whenever it reports isSupported.
 * Otherwise the method body runs against the local tables. The layout table is empty and the id
 * table holds only id 0, so layout lookups give 0 and both binder lookups give null.
 */
package com.dalralor.platform;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, that result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Maps a layout id to a value whose positive entries demand a view tag; it is created with
     * capacity 0 and nothing in this class adds to it, so get() falls back to the SparseIntArray
     * default of 0.
     */
    private static final SparseIntArray viewTagRequirements = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6309);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The capacity of 12 equals the number of mappers added below, and the list keeps them in
        // the order they are added.
        ArrayList<DataBinderMapper> result = new ArrayList<>(12);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.renrazo.uikit.DataBinderMapperImpl());
        result.add(new com.dalralor.foundation.DataBinderMapperImpl());
        result.add(new com.dalralor.hybrid.DataBinderMapperImpl());
        result.add(new com.dalralor.imageloader.DataBinderMapperImpl());
        result.add(new com.dalralor.lynx.DataBinderMapperImpl());
        result.add(new com.dalralor.network.DataBinderMapperImpl());
        result.add(new com.dalralor.quality.DataBinderMapperImpl());
        result.add(new com.dalralor.secondparty.DataBinderMapperImpl());
        result.add(new com.dalralor.service.DataBinderMapperImpl());
        result.add(new com.dalralor.share.DataBinderMapperImpl());
        result.add(new com.dalralor.speech.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(localId)}, this, patchRedirect, false, 6313);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // SparseArray.get returns null for ids that are not in the map, so only id 0 resolves to a
        // name, "_all".
        return BrIds.brNameMap.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 6310);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // A null tag can't be looked up in the map, so it returns 0 early, the same value an
        // unknown tag gets.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{component, view, new Integer(layoutId)}, this, patchRedirect, false, 6311);
        if (proxyResult.isSupported) {
            return (ViewDataBinding) proxyResult.result;
        }
        // SparseIntArray.get gives 0 for a missing layout id, so the tag check runs only for ids
        // stored with a positive value; with the table empty, every id reaches return null.
        int localizedLayoutId = viewTagRequirements.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{component, views, new Integer(layoutId)}, this, patchRedirect, false, 6312);
        if (proxyResult.isSupported) {
            return (ViewDataBinding) proxyResult.result;
        }
        // This guard protects views[0] below: a null or empty array returns null before any
        // lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = viewTagRequirements.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * The map lives in a nested holder class, so it is built only when getLayoutId first reads it.
     */
    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIdMap = new HashMap<>(0);
    }

    private static class BrIds {
        /**
         * This map is created with capacity 1 and gets exactly one entry, in the static block
         * below.
         */
        static final SparseArray<String> brNameMap = new SparseArray<>(1);

        static {
            brNameMap.put(0, "_all");
        }
    }
}
