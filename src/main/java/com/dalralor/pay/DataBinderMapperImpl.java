package com.dalralor.pay;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding mapper of the pay module, which the other modules' mappers list. The module binds
 * no layouts (the app holds no binding class), so it resolves no layout and no tag, knows only
 * binding-resource id 0 ("_all", every property), and depends on the base adapters' mapper alone.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Holder class, so the table is built only on first lookup.
     */
    private static class BrIdHolder {
        static final SparseArray<String> brIds = new SparseArray<>(1);

        static {
            // Id 0 is "_all", the id meaning every property changed.
            brIds.put(0, "_all");
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // The base adapters' mapper is this module's only dependency.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Any id other than 0 gives null.
        return BrIdHolder.brIds.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means no layout matches the tag.
        return 0;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // No layout binds here, so no binding is ever returned.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
