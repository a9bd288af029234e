/*
 * Implements a protobuf nano message with no fields of its own. Parsing reads each tag and skips
 * it as unknown until the input ends, and clearing only resets the cached size. The message has no
 * writeTo or size override, so serializing it is left to MessageNano. Both parseFrom methods and
 * mergeFrom first pass their arguments to PatchProxy.proxy and return its result in place of the
 * body when isSupported is set.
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

public final class ReqOfGetProduct extends MessageNano {
   /**
    * Shared zero-length array built once under InternalNano.LAZY_INIT_LOCK; volatile, so a thread
    * that sees it non-null also sees a fully built array.
    */
   private static volatile ReqOfGetProduct[] _emptyArray;
   public static ChangeQuickRedirect changeQuickRedirect;

   public ReqOfGetProduct clear() {
      // -1 marks the serialized size as not yet computed, so the next size query recomputes it
      // instead of reusing a stale value.
      this.cachedSize = -1;
      return this;
   }

   public ReqOfGetProduct() {
      this.clear();
   }

   public static ReqOfGetProduct[] emptyArray() {
      if (_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            // Checked again under the lock so two threads that both passed the outer test cannot
            // each create and publish an array.
            if (_emptyArray == null) {
               _emptyArray = new ReqOfGetProduct[0];
            }
         }
      }

      return _emptyArray;
   }

   public ReqOfGetProduct mergeFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9397);
      ReqOfGetProduct message;
      if (result.isSupported) {
         message = (ReqOfGetProduct)result.result;
         return message;
      } else {
         int tag;
         do {
            // A zero tag means the input is exhausted. Any other tag is skipped, and the loop also
            // stops when parseUnknownField returns false (an end-group tag). Either way this same
            // instance is returned.
            tag = input.readTag();
            if (tag == 0) {
               break;
            }
         } while(WireFormatNano.parseUnknownField(input, tag));

         message = this;
         return message;
      }
   }

   public static ReqOfGetProduct parseFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9398);
      // Fills a fresh instance from the stream. An empty stream yields a message equal to a newly
      // built one.
      return result.isSupported ? (ReqOfGetProduct)result.result : (new ReqOfGetProduct()).mergeFrom(input);
   }

   public static ReqOfGetProduct parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9399);
      return result.isSupported ? (ReqOfGetProduct)result.result : MessageNano.mergeFrom(new ReqOfGetProduct(), data);
   }
}
