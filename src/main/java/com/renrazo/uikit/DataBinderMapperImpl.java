/*
 * Data binding mapper for a module with no binding layouts of its own. The layout map is empty, so
 * every tag resolves to 0, and both getDataBinder overloads return null. Binding id names resolve
 * only for 0, and collectDependencies lists the base adapters mapper as the single dependency.
 */
package com.renrazo.uikit;

import android.view.View;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  /**
   * Holds the layout ids whose root view must carry a tag. It is empty, so get returns the default
   * 0 and the tag checks below never throw.
   */
  private static final android.util.SparseIntArray tagRequiredIds = new android.util.SparseIntArray(0);

  @Override
  public java.util.List<androidx.databinding.DataBinderMapper> collectDependencies() {
    java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 maps to "_all"; for any other id the SparseArray returns null.
    return BrIds.brNames.get(id);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final Integer index = LayoutIds.layoutIdMap.get(tag);
    return index == null ? 0 : index;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      // A null or empty array returns null before views[0] is read.
      return null;
    }
    if (tagRequiredIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class LayoutIds {
    static final java.util.HashMap<String, Integer> layoutIdMap = new java.util.HashMap<String, Integer>(0);
  }

  private static class BrIds {
    static final android.util.SparseArray<String> brNames = new android.util.SparseArray<String>(2);
    static {
      brNames.put(0, "_all");
    }
  }
}
