/*
 * Turns a MessageNano into an f request body. convert casts its argument and delegates to toBody,
 * which serializes the message and labels the bytes application/x-protobuf unless PatchProxy.proxy
 * supplies a result first.
 */
package com.dalralor.network.converter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.mime.f;
import com.bytedance.retrofit2.mime.h;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class ProtoRequestConverter<T extends MessageNano> implements b_2 {
  public static ChangeQuickRedirect quickRedirect;

  /**
   * Package-private, so only classes in this package can create one.
   */
  ProtoRequestConverter() {
  }

  @Override public Object convert(Object value) throws IOException {
    // A value that is not a MessageNano fails here with ClassCastException; the cast to T itself
    // is unchecked.
    return toBody((T) (MessageNano) value);
  }

  /**
   * Serializes the message into a protobuf request body.
   *
   * @param object message to be converted.
   * @return the serialized body.
   */
  public h toBody(T object) throws IOException {
    PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[] { object }, this, quickRedirect, false, 5682);
    if (proxyResult.isSupported) {
      return (h) proxyResult.result;
    }
    byte[] buffer = MessageNano.toByteArray(object);
    return new f("application/x-protobuf", buffer);
  }
}
