/*
 * Maps data-binding layouts and BR ids for this module and lists the binder mappers of the modules
 * it depends on. Every override first passes its arguments to PatchProxy.proxy with the shared
 * changeQuickRedirect and its own index, and when the result isSupported it returns that result
 * and skips its body. The layout and tag tables get no entries here, so layout lookups give 0 and
 * both getDataBinder overloads give null.
 */
package com.dalralor.account;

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
   * Passed to every PatchProxy.proxy call in this class; the integer beside it, 20 to 24, tells
   * the methods apart.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public List<DataBinderMapper> collectDependencies() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20);
    if (proxy.isSupported) {
      return (List<DataBinderMapper>) proxy.result;
    }
    // A new list is built on each call; the capacity of 12 equals the number of mappers added
    // below, so it never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renrazo.uikit.DataBinderMapperImpl());
    result.add(new com.dalralor.foundation.DataBinderMapperImpl());
    result.add(new com.dalralor.hybrid.DataBinderMapperImpl());
    result.add(new com.dalralor.imageloader.DataBinderMapperImpl());
    result.add(new com.dalralor.lynx.DataBinderMapperImpl());
    result.add(new com.dalralor.network.DataBinderMapperImpl());
    result.add(new com.dalralor.platform.DataBinderMapperImpl());
    result.add(new com.dalralor.secondparty.DataBinderMapperImpl());
    result.add(new com.dalralor.service.DataBinderMapperImpl());
    result.add(new com.dalralor.share.DataBinderMapperImpl());
    result.add(new com.dalralor.speech.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 21);
    if (proxy.isSupported) {
      return (Integer) proxy.result;
    }
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup.sKeys gets no entries in this class, so a non-null tag also ends at 0,
    // the not-found result.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{component, view, new Integer(layoutId)}, this, changeQuickRedirect, false, 22);
    if (proxy.isSupported) {
      return (ViewDataBinding) proxy.result;
    }
    // tagRequired is empty, so get returns SparseIntArray's default of 0, this check never throws,
    // and null is returned for every layoutId.
    if(tagRequired.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{component, views, new Integer(layoutId)}, this, changeQuickRedirect, false, 23);
    if (proxy.isSupported) {
      return (ViewDataBinding) proxy.result;
    }
    // Guards the views[0] access below: a null or empty array returns null instead of throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    if(tagRequired.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Nested holder classes are initialized on first use, so each table is built only when a lookup
   * first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);
  static {
    sKeys.put(0, "_all");
  }
  }

  private static final SparseIntArray tagRequired = new SparseIntArray(0);

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  @Override
  public String convertBrIdToString(int id) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 24);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // Only BR id 0 maps to a name; any other id gives null, since SparseArray.get returns null for
    // a missing key.
    return InnerBrLookup.sKeys.get(id);
  }
}
