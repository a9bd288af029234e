/*
 * Implements a protobuf nano message that carries no fields of its own. clear only resets the
 * cached size, and mergeFrom skips every tag it reads until the input ends. The class has no size
 * or write override, so its encoding comes from MessageNano. mergeFrom and both parseFrom methods
 * first pass their arguments to PatchProxy.proxy and return that result when isSupported is set.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfGetSpecialProduct extends MessageNano {
   /**
    * One shared zero-length array, created lazily under InternalNano.LAZY_INIT_LOCK; volatile so a
    * non-null read also sees the finished array.
    */
   private static volatile ReqOfGetSpecialProduct[] _emptyArray;
   public static ChangeQuickRedirect changeQuickRedirect;

   public ReqOfGetSpecialProduct clear() {
      // -1 means the serialized size has not been computed, forcing a fresh count on the next size
      // query.
      this.cachedSize = -1;
      return this;
   }

   public ReqOfGetSpecialProduct() {
      this.clear();
   }

   public static ReqOfGetSpecialProduct[] emptyArray() {
      if (_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            // Second test under the lock stops two racing threads from each publishing an array.
            if (_emptyArray == null) {
               _emptyArray = new ReqOfGetSpecialProduct[0];
            }
         }
      }

      return _emptyArray;
   }

   public static ReqOfGetSpecialProduct parseFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9428);
      return result.isSupported ? (ReqOfGetSpecialProduct)result.result : (new ReqOfGetSpecialProduct()).mergeFrom(input);
   }

   public ReqOfGetSpecialProduct mergeFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9427);
      ReqOfGetSpecialProduct message;
      if (result.isSupported) {
         message = (ReqOfGetSpecialProduct)result.result;
         return message;
      } else {
         int tag;
         do {
            // Tag 0 means end of input. Every other tag is skipped as unknown, and the loop also
            // ends if parseUnknownField returns false (end-group tag).
            tag = input.readTag();
            if (tag == 0) {
               break;
            }
         } while(WireFormatNano.parseUnknownField(input, tag));

         message = this;
         return message;
      }
   }

   public static ReqOfGetSpecialProduct parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9426);
      // Malformed bytes make MessageNano.mergeFrom throw InvalidProtocolBufferNanoException.
      return result.isSupported ? (ReqOfGetSpecialProduct)result.result : MessageNano.mergeFrom(new ReqOfGetSpecialProduct(), data);
   }
}
