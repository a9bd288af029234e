/* Stand-in for the Gecko offline-package loader (an outside SDK no registry serves): no package
 * service runs here, so no offline package is ever held and every resource goes to the next loader. */
package com.bytedance.ies.bullet.xresourceloader.geckox;

import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderDepend;

public class b implements ResourceLoaderDepend {
  @Override
  public byte[] fetch(String url) {
    return null;
  }
}
