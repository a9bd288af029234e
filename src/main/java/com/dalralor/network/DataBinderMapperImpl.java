/*
 * Serves as an androidx data-binding mapper that points to two further mappers and resolves layout
 * tags, binding ids and binders from local tables. Before its own logic, each public method calls
 * PatchProxy.proxy with its arguments and quickRedirect, and when the result says isSupported that
 * result is returned unchanged.
 */
package com.dalralor.network;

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
   * Shared by every instance; each proxy call below passes it, and it is null unless set
   * elsewhere.
   */
  public static ChangeQuickRedirect quickRedirect;

  /**
   * No layout is registered here, so get returns SparseIntArray's default 0 for every layoutId and
   * neither getDataBinder overload reaches its throw.
   */
  private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 5673);
      if (proxyResult.isSupported) {
        return (List<DataBinderMapper>) proxyResult.result;
    }

    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalralor.foundation.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(
        new Object[] { localId }, this, quickRedirect, false, 5677);
    // Only id 0 is registered: convertBrIdToString(0) gives "_all" and any other id gives null
    // from SparseArray.get.
    return proxyResult.isSupported ? (String) proxyResult.result : BrIds.names.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, quickRedirect, false, 5674);
      if (proxyResult.isSupported) {
        return (int) proxyResult.result;
    }

    // Null and unknown tags both produce 0; with the ids map empty, every tag does.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bindingComponent, view, layoutId}, this, quickRedirect, false, 5675);
    if (proxyResult.isSupported) {
      return (ViewDataBinding) proxyResult.result;
    }
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returning null signals that no binder for layoutId comes from this mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bindingComponent, view, layoutId}, this, quickRedirect, false, 5676);
    if (proxyResult.isSupported) {
      return (ViewDataBinding) proxyResult.result;
    }

    // An empty or null array returns null before view[0] could be indexed; only that first view's
    // tag is ever checked.
    if (view == null || view.length == 0) {
      return null;
    }
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> ids = new HashMap<String, Integer>(0);
  }

  private static class BrIds {
    static final SparseArray<String> names = new SparseArray<String>(1);

    static {
      names.put(0, "_all");
    }
  }
}
