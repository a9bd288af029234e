/*
 * Implements an androidx data-binding mapper, listing four mappers to search alongside it and
 * looking up layout ids, binding names and binders in local tables. Each public method starts by
 * calling PatchProxy.proxy with its arguments and the static quickRedirect; when the returned
 * PatchProxyResult reports isSupported, its result is returned and the rest of the body is
 * skipped.
 */
package com.dalralor.ocr;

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
   * Each PatchProxy.proxy call in this class receives this field, which is null unless assigned
   * elsewhere.
   */
  public static ChangeQuickRedirect quickRedirect;

  /**
   * Never written in this class, so every lookup falls back to 0 and the view-tag checks below
   * pass whatever the tag.
   */
  private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 5742);
      if (proxyResult.isSupported) {
        return (List<DataBinderMapper>) proxyResult.result;
    }

    // Initial capacity 4 matches the four mappers added in order below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renrazo.uikit.DataBinderMapperImpl());
    result.add(new com.dalralor.foundation.DataBinderMapperImpl());
    result.add(new com.dalralor.quality.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(
        new Object[] { localId }, this, quickRedirect, false, 5746);
    // Id 0 resolves to "_all"; SparseArray.get gives null for any other id, such as 2.
    return proxyResult.isSupported ? (String) proxyResult.result : BrIds.names.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, quickRedirect, false, 5743);
      if (proxyResult.isSupported) {
        return (int) proxyResult.result;
    }

    // A null tag short-circuits to 0, matching the result for any tag absent from the empty ids
    // map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bindingComponent, view, layoutId}, this, quickRedirect, false, 5744);
    if (proxyResult.isSupported) {
      return (ViewDataBinding) proxyResult.result;
    }
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Null here means this mapper provides no binder for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bindingComponent, view, layoutId}, this, quickRedirect, false, 5745);
    if (proxyResult.isSupported) {
      return (ViewDataBinding) proxyResult.result;
    }

    // Guards the view[0] read below; a null or zero-length array yields null.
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
