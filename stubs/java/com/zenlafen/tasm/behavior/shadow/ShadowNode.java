/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.shadow;

import java.util.ArrayList;
import java.util.List;

/** An element's layout node; no layout engine runs in the stand-in, so it only keeps its children. */
public class ShadowNode {
  private final List<ShadowNode> children = new ArrayList<>();

  public void addChildAt(ShadowNode child, int index) {
    children.add(index, child);
  }

  public int getChildCount() {
    return children.size();
  }
}
