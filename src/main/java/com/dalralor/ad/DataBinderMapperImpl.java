/*
 * Resolves data-binding ids for this module, which binds no layouts itself, and hands the work to
 * four other mappers. Each override first passes its arguments and the shared static patchRedirect
 * to PatchProxy and returns the proxied result when it is marked supported; otherwise the local
 * body runs. The local lookups use static tables: BrIdHolder names only id 0, LayoutIdHolder is
 * empty, and viewTagRequirements is empty. As a result, getLayoutId returns 0 for every name and
 * both getDataBinder overloads fall through to null.
 */
package com.dalralor.ad;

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
   * Shared by every override; each call sends it to PatchProxy.proxy with a constant that differs
   * per method.
   */
  public static ChangeQuickRedirect patchRedirect;
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A hotfix patch may supply the result instead of the original body.
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 730);
    if (patchProxyResult.isSupported)
      return (List<DataBinderMapper>)patchProxyResult.result; 
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(4);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.dalralor.foundation.DataBinderMapperImpl());
    arrayList.add(new com.dalralor.imageloader.DataBinderMapperImpl());
    arrayList.add(new com.dalralor.service.DataBinderMapperImpl());
    return arrayList;
  }
  
  @Override
  public String convertBrIdToString(int paramInt) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(paramInt) }, this, patchRedirect, false, 734);
    // SparseArray.get yields null for unknown keys, so 0 gives "_all" and 5 gives null.
    return patchProxyResult.isSupported ? (String)patchProxyResult.result : BrIdHolder.brIdNames.get(paramInt);
  }
  
  @Override
  public int getLayoutId(String paramString) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { paramString }, this, patchRedirect, false, 731);
    if (patchProxyResult.isSupported)
      return ((Integer)patchProxyResult.result).intValue(); 
    // A null name returns 0, the same value as an unknown name.
    if (paramString == null)
      return 0; 
    Integer integer = LayoutIdHolder.layoutIdByName.get(paramString);
    return (integer != null) ? integer.intValue() : 0;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { paramDataBindingComponent, paramView, Integer.valueOf(paramInt) }, this, patchRedirect, false, 732);
    if (patchProxyResult.isSupported)
      return (ViewDataBinding)patchProxyResult.result; 
    // SparseIntArray.get defaults to 0 for missing keys, and the table is empty, so this check is
    // false for any id.
    if (viewTagRequirements.get(paramInt) > 0 && paramView.getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent paramDataBindingComponent, View[] paramArrayOfView, int paramInt) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { paramDataBindingComponent, paramArrayOfView, Integer.valueOf(paramInt) }, this, patchRedirect, false, 733);
    if (patchProxyResult.isSupported)
      return (ViewDataBinding)patchProxyResult.result; 
    // Only the first view's tag is checked, and a null or empty array skips the check.
    if (paramArrayOfView != null && paramArrayOfView.length != 0 && viewTagRequirements.get(paramInt) > 0 && paramArrayOfView[0].getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
  
  private static class BrIdHolder {
    /**
     * The holder class is initialised on first use, so the table is built at the first
     * convertBrIdToString call.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);
    
    static {
      brIdNames.put(0, "_all");
    }
  }
  
  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(0);
  }
  
  /**
   * Empty, so every layout id reads as needing no tag.
   */
  private static final SparseIntArray viewTagRequirements = new SparseIntArray(0);
}
