/*
 * Supplies the data binding mapper for this package, which holds no layouts of its own. Its layout
 * map is empty, its binding-id table holds only id 0 as "_all", and its tag table is empty, so
 * both getDataBinder overloads return null for any layout. Real bindings come from the twenty
 * mappers that collectDependencies returns for other packages and libraries. Each override first
 * offers the call to PatchProxy.proxy with its own index and returns the patched result when that
 * isSupported.
 */
package com.dalralor.entrance;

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
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Nested holder, so the map is built only when getLayoutId first touches it; it is created
   * empty, so every key looks up to null.
   */
  private static class LayoutIdHolder {
      static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  private static class BrIdHolder {
      /**
       * Only id 0 maps to a name; SparseArray.get returns null for any other id, so
       * convertBrIdToString gives null for it.
       */
      static final SparseArray<String> brIds = new SparseArray<String>(1);
      static {
          brIds.put(0, "_all");
      }
  }

  /**
   * Empty, so get returns the default 0 for every layout id and the tag checks in getDataBinder
   * never throw.
   */
  private static final SparseIntArray tagRequiredBrIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 860);
    if (patchProxyResult.isSupported) {
      return (List) patchProxyResult.result;
    }
    // Capacity 20 matches the twenty mappers added below; adding one more only makes the list
    // grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(20);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renrazo.uikit.DataBinderMapperImpl());
    result.add(new com.dalralor.ad.DataBinderMapperImpl());
    result.add(new com.dalralor.dynamic.DataBinderMapperImpl());
    result.add(new com.dalralor.foundation.DataBinderMapperImpl());
    result.add(new com.dalralor.hybrid.DataBinderMapperImpl());
    result.add(new com.dalralor.imageloader.DataBinderMapperImpl());
    result.add(new com.dalralor.lynx.DataBinderMapperImpl());
    result.add(new com.dalralor.network.DataBinderMapperImpl());
    result.add(new com.dalralor.ocr.DataBinderMapperImpl());
    result.add(new com.dalralor.pay.DataBinderMapperImpl());
    result.add(new com.dalralor.platform.DataBinderMapperImpl());
    result.add(new com.dalralor.push.DataBinderMapperImpl());
    result.add(new com.dalralor.quality.DataBinderMapperImpl());
    result.add(new com.dalralor.reader.DataBinderMapperImpl());
    result.add(new com.dalralor.secondparty.DataBinderMapperImpl());
    result.add(new com.dalralor.service.DataBinderMapperImpl());
    result.add(new com.dalralor.share.DataBinderMapperImpl());
    result.add(new com.dalralor.speech.DataBinderMapperImpl());
    result.add(new com.dalralor.update.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{localId}, this, patchRedirect, false, 864);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    return BrIdHolder.brIds.get(localId);
  }

  @Override
  public int getLayoutId(String key) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 861);
    if (patchProxyResult.isSupported) {
      return (Integer) patchProxyResult.result;
    }
    // A null key returns 0 before the lookup; an unknown key also returns 0 below.
    if (key == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIds.get(key);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bindingComponent, view, layoutId}, this, patchRedirect, false, 862);
    if (patchProxyResult.isSupported) {
      return (ViewDataBinding) patchProxyResult.result;
    }
    // Demands a tagged view only for layouts listed with a positive value; with the empty table
    // the method falls through to null.
    if (tagRequiredBrIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bindingComponent, views, layoutId}, this, patchRedirect, false, 863);
    if (patchProxyResult.isSupported) {
      return (ViewDataBinding) patchProxyResult.result;
    }
    // Returns before views[0] is read, which would throw for an empty array.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredBrIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
