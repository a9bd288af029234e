/*
 * Acts as this module's androidx data-binding mapper, naming three mappers to consult alongside it
 * and answering layout, binding-id and binder lookups from its own tables. Each public method
 * first passes its arguments and the static quickRedirect to PatchProxy.proxy, returning that
 * result when it reports isSupported and running its own body only otherwise.
 */
package com.dalralor.lynx;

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
   * Null until assigned elsewhere; each PatchProxy.proxy call below receives it.
   */
  public static ChangeQuickRedirect quickRedirect;

  /**
   * Empty and never filled in this class, and SparseIntArray.get gives 0 for a missing key, so the
   * tag checks in both getDataBinder overloads cannot throw.
   */
  private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 5555);
      if (proxyResult.isSupported) {
        return (List<DataBinderMapper>) proxyResult.result;
    }

    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalralor.foundation.DataBinderMapperImpl());
    result.add(new com.dalralor.secondparty.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(
        new Object[] { localId }, this, quickRedirect, false, 5559);
    // SparseArray.get yields null for an unknown id: 0 maps to "_all", while 3 returns null.
    return proxyResult.isSupported ? (String) proxyResult.result : BrIds.names.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, quickRedirect, false, 5556);
      if (proxyResult.isSupported) {
        return (int) proxyResult.result;
    }

    // A null tag returns 0 at once, the same answer an unregistered tag gets from the empty map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bindingComponent, view, layoutId}, this, quickRedirect, false, 5557);
    if (proxyResult.isSupported) {
      return (ViewDataBinding) proxyResult.result;
    }
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Null tells the caller this mapper has no binder for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bindingComponent, view, layoutId}, this, quickRedirect, false, 5558);
    if (proxyResult.isSupported) {
      return (ViewDataBinding) proxyResult.result;
    }

    // Checked before view[0] is read, so a null or empty array returns null instead of failing.
    if (view == null || view.length == 0) {
      return null;
    }
    // Only the first root view's tag is examined.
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
