/*
 * Maps data-binding layouts and BR ids for this module, which registers no layouts of its own. It
 * holds only the "_all" BR id, an empty layout-name table and an empty tag-required table, and it
 * hands lookups for library bindings to the baseAdapters mapper through collectDependencies. Each
 * override first asks PatchProxy for a patched result and returns that when isSupported is true.
 */
package com.dalralor.foundation;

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
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lists the layouts whose root view must carry a tag. SparseIntArray.get returns 0 for a
     * missing key, and the getDataBinder checks read 0 as "not required".
     */
    private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    /**
     * The JVM runs a class's static initializer on first access, so this table is built only when
     * convertBrIdToString first reads it.
     */
    private static class BrIdHolder {
        static final SparseArray<String> brIds = new SparseArray<>(1);

        static {
            // Only id 0 is mapped; for any other id, SparseArray.get returns null, so
            // convertBrIdToString yields null.
            brIds.put(0, "_all");
        }
    }

    private static class LayoutIdHolder {
        /**
         * This map is empty, so getLayoutId returns 0 for every non-null tag unless a patch
         * answers.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4725);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList(1);
        // The fully qualified name is needed because that mapper has the same simple name as this
        // class.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(localId)}, this, changeQuickRedirect, false, 4729);
        return proxy.isSupported ? (String) proxy.result : BrIdHolder.brIds.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 4726);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A null tag returns 0, the "unknown layout" value, without touching the map.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LayoutIdHolder.layoutIds.get(tag);
        if (layoutId != null) {
            return layoutId.intValue();
        }
        return 0;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindingComponent, view, new Integer(layoutId)}, this, changeQuickRedirect, false, 4727);
        if (proxy.isSupported) {
            return (ViewDataBinding) proxy.result;
        }
        // Returns null when the layout is not listed, because get gives 0, or when the view
        // already has a tag. It throws only when the layout is listed and the view's tag is null.
        if (tagRequiredLayouts.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindingComponent, views, new Integer(layoutId)}, this, changeQuickRedirect, false, 4728);
        if (proxy.isSupported) {
            return (ViewDataBinding) proxy.result;
        }
        // A null or empty array returns null before views[0] is read, so no index or null error
        // occurs. Only the first view's tag is checked.
        if (views == null || views.length == 0 || tagRequiredLayouts.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
