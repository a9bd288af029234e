/*
 * Supplies the data-binding mapper for this module. The module has no binding layouts of its own,
 * so actual binding is left to the two mappers listed in collectDependencies. Every public method
 * first asks PatchProxy with its own index, from 825 to 829, and returns the patch's result when
 * the patch reports the call as supported. Without a patch, layout and tag lookups hit empty
 * tables, so they yield 0 or null.
 */
package com.dalralor.dynamic;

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
    // Hotfix redirect; each method first asks PatchProxy whether a patch handles the call
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder class delays building the table until the first lookup. It maps only id 0 to
     * "_all", so convertBrIdToString returns null for any other id.
     */
    private static class BrIdHolder {
        static final SparseArray<String> brIds = new SparseArray<>(1);

        static {
            brIds.put(0, "_all");
        }

        private BrIdHolder() {
        }
    }

    private static class LayoutIdHolder {
        /**
         * Nothing adds entries to this map, so any non-null tag misses and getLayoutId returns 0.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);

        private LayoutIdHolder() {
        }
    }

    /**
     * The table is empty and read-only here, so get returns its default of 0 for every layoutId.
     */
    private static final SparseIntArray viewTagIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 825);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Returns a new list on each call, holding the base adapters mapper followed by the
        // foundation module's mapper.
        List<DataBinderMapper> list = new ArrayList<>(2);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.dalralor.foundation.DataBinderMapperImpl());
        return list;
    }

    @Override
    public int getLayoutId(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 826);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        } else if (tag == null) {
            return 0;
        } else {
            Integer layoutId = LayoutIdHolder.layoutIds.get(tag);
            return layoutId != null ? layoutId.intValue() : 0;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindingComponent, view, Integer.valueOf(layoutId)}, this, changeQuickRedirect, false, 827);
        if (!proxy.isSupported) {
            int tagId = viewTagIds.get(layoutId);
            // When the layout has no tag id (the lookup returns 0) or the view already has a tag,
            // the method returns null. It throws only when a layout has a positive tag id and the
            // view has no tag.
            if (tagId <= 0 || view.getTag() != null) {
                return null;
            }
            throw new RuntimeException("view must have a tag");
        } else if (proxy.result != null) {
            return (ViewDataBinding) proxy.result;
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindingComponent, views, Integer.valueOf(layoutId)}, this, changeQuickRedirect, false, 828);
        if (proxy.isSupported) {
            return (ViewDataBinding) proxy.result;
        }
        // Guards the views[0] read below, so a null or empty array returns null instead of
        // throwing.
        if (views == null || views.length == 0) {
            return null;
        }
        if (viewTagIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int localId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(localId)}, this, changeQuickRedirect, false, 829);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // SparseArray.get returns null for absent keys. For example, 0 gives "_all" and 5 gives
        // null.
        return BrIdHolder.brIds.get(localId);
    }
}
