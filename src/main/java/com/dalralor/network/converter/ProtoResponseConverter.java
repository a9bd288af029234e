/*
 * Parses a response body into a fresh instance of the message class given at construction. convert
 * casts its argument and calls fromBody, which reads body.in() fully through readBytes, merges
 * those bytes into an object built by newMessage, then calls body.in().close(). Each method first
 * asks PatchProxy.proxy for a result and returns it when isSupported is set.
 */
package com.dalralor.network.converter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.b_2;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ProtoResponseConverter<T extends MessageNano> implements b_2 {
  public static ChangeQuickRedirect quickRedirect;
  private final Class<T> messageClass;

  private T newMessage() {
    PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[] { }, this, quickRedirect, false, 5683);
    if (proxyResult.isSupported) {
      return (T) proxyResult.result;
    }
    // Class.newInstance needs an accessible no-argument constructor; a failed instantiation
    // becomes a RuntimeException and an access failure an IllegalStateException.
    try {
      return messageClass.newInstance();
    } catch (InstantiationException e) {
      throw new RuntimeException("Nanoproto instantiation failed", e);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  ProtoResponseConverter(Class<T> messageClass) {
    this.messageClass = messageClass;}

  @Override public Object convert(Object value) throws IOException {
    return fromBody((com.bytedance.retrofit2.mime.g) value);
  }

  /**
   * Converts serialized form to ProtoBuf model.
   * @param body The received body data.
   * @return ProtoBuf object.
   */
  public T fromBody(com.bytedance.retrofit2.mime.g body) throws IOException {
    PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[] { body }, this, quickRedirect, false, 5685);
    if (proxyResult.isSupported) {
      return (T) proxyResult.result;
    }

    // Malformed bytes raise InvalidProtocolBufferNanoException, rethrown unchecked; the finally
    // block calls body.in().close() whether parsing succeeds or fails.
    try {
      T proto = MessageNano.mergeFrom(newMessage(), readBytes(body.in()));
      return proto;
    } catch (InvalidProtocolBufferNanoException e) {
      throw new RuntimeException(e);
    } finally {
      body.in().close();
    }
  }

  /* Reads the whole stream into a byte array. */
  public byte[] readBytes(InputStream in) throws IOException {
    PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[] { in }, this, quickRedirect, false, 5684);
    if (proxyResult.isSupported) {
      return (byte[]) proxyResult.result;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // Reads in 1024-byte chunks until read returns -1; a 2,500-byte stream that fills each read is
    // copied as 1024, 1024 and 452 bytes. The stream is not closed here.
    byte[] buffer = new byte[1024];
    int len = -1;
    while ((len = in.read(buffer)) != -1) {
      out.write(buffer, 0, len);
    }
    return out.toByteArray();
  }
}
