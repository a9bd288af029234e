package com.bytedance.bdauditsdkbase.keepalive;

/**
 * Wraps a system service object in a proxy; the object returned replaces the target.
 */
public interface ProxyFactory {
  public Object createProxy(Object target);
}
