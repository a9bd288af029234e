/*
 * Holds a response with an integer error number and an error text, and converts it to and from the
 * protobuf wire format. A bit mask tracks which of the two fields were set, apart from their
 * values. serialize, parse, equals and hashCode all follow that mask. Most methods first offer the
 * call to PatchProxy and run their own body only when the proxy reports it unsupported.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Objects;

public final class RespOfReportUserInfo extends MessageNano {
   /**
    * Shared zero-length array, created once on first request and then handed out to every caller.
    */
   private static volatile RespOfReportUserInfo[] _emptyArray;
   /**
    * Static hook passed to each PatchProxy.proxy call; the getters, has/clear methods and setErrNo
    * never consult it.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Bit 1 marks errNo as set and bit 2 marks errTips as set, so a field explicitly set to 0 or ""
    * is still written out.
    */
   private int bitField0_;
   private int errNo_;
   private String errTips_;

   public int getErrNo() {
      return this.errNo_;
   }

   public String getErrTips() {
      return this.errTips_;
   }

   public RespOfReportUserInfo() {
      this.clear();
   }

   public RespOfReportUserInfo clear() {
      this.bitField0_ = 0;
      this.errNo_ = 0;
      this.errTips_ = "";
      // A cached size of -1 marks the size as unknown, so the next size query recomputes it after
      // the reset.
      this.cachedSize = -1;
      return this;
   }

   public RespOfReportUserInfo clearErrNo() {
      this.errNo_ = 0;
      // -2 is ~1, so only the errNo bit is cleared and the errTips bit survives.
      this.bitField0_ &= -2;
      return this;
   }

   public RespOfReportUserInfo clearErrTips() {
      this.errTips_ = "";
      // -3 is ~2, which clears only the errTips bit.
      this.bitField0_ &= -3;
      return this;
   }

   public boolean hasErrNo() {
      boolean has;
      if ((this.bitField0_ & 1) != 0) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public boolean hasErrTips() {
      boolean has;
      if ((this.bitField0_ & 2) != 0) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public static RespOfReportUserInfo[] emptyArray() {
      if (_emptyArray == null) {
         // Double-checked locking on the library's shared lock; the volatile field lets the
         // unlocked first check see a fully built array.
         synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
               _emptyArray = new RespOfReportUserInfo[0];
            }
         }
      }

      return _emptyArray;
   }

   @Override
   public int computeSerializedSize() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9860);
      // A supported proxy result replaces the whole body; the other proxied methods here use the
      // same pattern.
      if (proxyResult.isSupported) {
         return (Integer)proxyResult.result;
      } else {
         int size = super.computeSerializedSize();
         if ((this.bitField0_ & 1) != 0) {
            // For example, errNo 150 costs 1 tag byte plus a 2-byte varint, so 3 bytes; any
            // negative value takes a 10-byte varint plus the tag.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
         }

         if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
         }

         return size;
      }
   }

   @Override
   public int hashCode() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9856);
      // With errNo 5 and empty tips, the result is ((527 + nameHash) * 31 + 5) * 31 + 0; presence
      // bits are left out, which stays consistent because equals also compares the values.
      return proxyResult.isSupported ? (Integer)proxyResult.result : ((527 + this.getClass().getName().hashCode()) * 31 + this.errNo_) * 31 + this.errTips_.hashCode();
   }

   public RespOfReportUserInfo setErrNo(int errNo) {
      this.errNo_ = errNo;
      this.bitField0_ |= 1;
      return this;
   }

   public static RespOfReportUserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9855);
      return proxyResult.isSupported ? (RespOfReportUserInfo)proxyResult.result : (new RespOfReportUserInfo()).mergeFrom(input);
   }

   public RespOfReportUserInfo setErrTips(String errTips) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9858);
      if (proxyResult.isSupported) {
         return (RespOfReportUserInfo)proxyResult.result;
      } else {
         // Rejecting null keeps errTips_ non-null, which equals and hashCode dereference without
         // checks.
         Objects.requireNonNull(errTips);
         this.errTips_ = errTips;
         this.bitField0_ |= 2;
         return this;
      }
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9857).isSupported) {
         // Fields are written in field-number order under the same bit tests as
         // computeSerializedSize; the two must stay in step or the written length disagrees with
         // the computed one.
         if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.errNo_);
         }

         if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.errTips_);
         }

         super.writeTo(output);
      }
   }

   public static RespOfReportUserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9861);
      // Malformed bytes surface as InvalidProtocolBufferNanoException from the library's
      // mergeFrom.
      return proxyResult.isSupported ? (RespOfReportUserInfo)proxyResult.result : MessageNano.mergeFrom(new RespOfReportUserInfo(), data);
   }

   @Override
   public boolean equals(Object o) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9859);
      if (proxyResult.isSupported) {
         return (Boolean)proxyResult.result;
      } else if (o == this) {
         return true;
      } else if (!(o instanceof RespOfReportUserInfo)) {
         return false;
      } else {
         RespOfReportUserInfo other = (RespOfReportUserInfo)o;
         // Presence counts as well as value: an unset errNo of 0 is not equal to one explicitly
         // set to 0.
         if ((this.bitField0_ & 1) == (other.bitField0_ & 1) && this.errNo_ == other.errNo_ && (this.bitField0_ & 2) == (other.bitField0_ & 2) && this.errTips_.equals(other.errTips_)) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public RespOfReportUserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9862);
      if (proxyResult.isSupported) {
         return (RespOfReportUserInfo)proxyResult.result;
      } else {
         while(true) {
            // A tag of 0 means the input is exhausted, and the loop then returns this.
            int tag = input.readTag();
            if (tag != 0) {
               // 8 is field 1 shifted left 3 with wire type 0 (varint); 18 is field 2 with wire
               // type 2 (length-delimited).
               if (tag == 8) {
                  this.errNo_ = input.readInt32();
                  this.bitField0_ |= 1;
                  continue;
               }

               if (tag == 18) {
                  this.errTips_ = input.readString();
                  this.bitField0_ |= 2;
                  continue;
               }

               // Unrecognised fields are skipped; a false result ends parsing with the fields read
               // so far kept. Values already present and not overwritten by the input are kept,
               // because mergeFrom does not clear first.
               if (WireFormatNano.parseUnknownField(input, tag)) {
                  continue;
               }
            }

            return this;
         }
      }
   }
}
