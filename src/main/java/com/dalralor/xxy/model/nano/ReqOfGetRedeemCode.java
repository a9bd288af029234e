/*
 * Implements a protobuf nano request with one optional int32 field, field number 1, whose presence
 * is bit 0 of bitField0_. setType stores the value and sets the bit, and clearType resets both.
 * writeTo, computeSerializedSize and equals all test that bit, so a type explicitly set to 0 is
 * still serialized and is unequal to an unset one. mergeFrom reads the field back from wire tag 8.
 * The size, hash, parse and write methods first pass their arguments to PatchProxy.proxy and use
 * its result instead when isSupported is set.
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

public final class ReqOfGetRedeemCode extends MessageNano {
   private static volatile ReqOfGetRedeemCode[] _emptyArray;
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Presence flags; bit 0 (value 1) records that type_ was set or parsed, independent of whether
    * the value is 0.
    */
   private int bitField0_;
   private int type_;

   public int getType() {
      return this.type_;
   }

   public ReqOfGetRedeemCode() {
      this.clear();
   }

   public ReqOfGetRedeemCode clear() {
      this.bitField0_ = 0;
      this.type_ = 0;
      this.cachedSize = -1;
      return this;
   }

   public ReqOfGetRedeemCode clearType() {
      this.type_ = 0;
      // -2 is every bit but bit 0, so only the type presence flag is cleared.
      this.bitField0_ &= -2;
      return this;
   }

   public boolean hasType() {
      boolean present;
      if ((this.bitField0_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static ReqOfGetRedeemCode[] emptyArray() {
      if (_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
               _emptyArray = new ReqOfGetRedeemCode[0];
            }
         }
      }

      return _emptyArray;
   }

   public int computeSerializedSize() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9402);
      int size;
      if (result.isSupported) {
         size = (Integer)result.result;
      } else {
         // Uses the same presence test as writeTo; if the two diverged, the computed size would
         // not match the bytes actually written.
         size = super.computeSerializedSize();
         if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
         }

         return size;
      }

      return size;
   }

   public int hashCode() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9400);
      int hash = 0;
      if (result.isSupported) {
         hash = (Integer)result.result;
         return hash;
      } else {
         // Presence is not mixed into the hash. Equal messages still hash alike because equals
         // also requires equal type_ values.
         hash = getClass().getName().hashCode();
         // Example: with class-name hash h and type_ 5 the result is (h + 527) * 31 + 5, with int
         // overflow wrapping silently.
         return (hash + 527) * 31 + this.type_;
      }
   }

   public ReqOfGetRedeemCode setType(int value) {
      this.type_ = value;
      this.bitField0_ |= 1;
      return this;
   }

   public boolean equals(Object obj) {
      boolean isEqual = true;
      if (obj == this) {
         return true;
      } else if (!(obj instanceof ReqOfGetRedeemCode)) {
         return false;
      } else {
         ReqOfGetRedeemCode other = (ReqOfGetRedeemCode)obj;
         // One side set and the other unset counts as unequal even when both type_ values are 0.
         if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || this.type_ != other.type_) {
            isEqual = false;
         }

         return isEqual;
      }
   }

   public static ReqOfGetRedeemCode parseFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9405);
      return result.isSupported ? (ReqOfGetRedeemCode)result.result : (new ReqOfGetRedeemCode()).mergeFrom(input);
   }

   public ReqOfGetRedeemCode mergeFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9403);
      if (result.isSupported) {
         return (ReqOfGetRedeemCode)result.result;
      } else {
         // Runs until tag 0 (end of input) or until an unknown field cannot be skipped. Values
         // read so far stay in this instance.
         while(true) {
            int tag = input.readTag();
            switch(tag) {
            case 0:
               return this;
            // Tag 8 is field 1 with varint wire type (1 << 3 | 0). A second occurrence overwrites
            // the first, so the last value wins.
            case 8:
               this.type_ = input.readInt32();
               this.bitField0_ |= 1;
               break;
            default:
               // Unrecognised tags are skipped; a false return (end-group tag) stops parsing
               // early.
               if (!WireFormatNano.parseUnknownField(input, tag)) {
                  return this;
               }
            }
         }
      }
   }

   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9401).isSupported) {
         // An unset type_ is omitted from the output entirely rather than written as 0.
         if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.type_);
         }

         super.writeTo(output);
      }
   }

   public static ReqOfGetRedeemCode parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      // Malformed bytes make MessageNano.mergeFrom throw InvalidProtocolBufferNanoException.
      PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9404);
      return result.isSupported ? (ReqOfGetRedeemCode)result.result : MessageNano.mergeFrom(new ReqOfGetRedeemCode(), data);
   }
}
