/*
 * Implements a protobuf nano request with three optional string fields numbered 1 to 3: qnum_,
 * finger_ and sig_. Presence bits 1, 2 and 4 in bitField0_ record which ones were set. Setters
 * refuse null and raise the bit, and the clear methods restore "" and lower it. Serialization,
 * size, equality and parsing all agree on those bits and on field numbers, so an empty string that
 * was set explicitly is still sent. The setters and the parse, size, hash, equality and write
 * methods first pass their arguments to PatchProxy.proxy and return its result when isSupported is
 * set.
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

public final class ReqOfGetShareQuestion extends MessageNano {
   private static volatile ReqOfGetShareQuestion[] _emptyArray;
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Presence flags: 1 for qnum_, 2 for finger_, 4 for sig_; the declaration order of the strings
    * below does not match field order.
    */
   private int bitField0_;
   /**
    * Never null: every assignment is either "", a setter argument checked with requireNonNull, or
    * a parsed string. equals and hashCode depend on this.
    */
   private String finger_;
   private String qnum_;
   private String sig_;

   public String getFinger() {
      return this.finger_;
   }

   public String getQnum() {
      return this.qnum_;
   }

   public String getSig() {
      return this.sig_;
   }

   public ReqOfGetShareQuestion() {
      this.clear();
   }

   public ReqOfGetShareQuestion clear() {
      this.bitField0_ = 0;
      this.qnum_ = "";
      this.finger_ = "";
      this.sig_ = "";
      this.cachedSize = -1;
      return this;
   }

   public ReqOfGetShareQuestion clearFinger() {
      this.finger_ = "";
      // -3 has every bit set except bit 1, so only the finger_ flag is cleared.
      this.bitField0_ &= -3;
      return this;
   }

   public ReqOfGetShareQuestion clearQnum() {
      this.qnum_ = "";
      // -2 clears bit 0, the qnum_ flag.
      this.bitField0_ &= -2;
      return this;
   }

   public ReqOfGetShareQuestion clearSig() {
      this.sig_ = "";
      // -5 clears bit 2, the sig_ flag.
      this.bitField0_ &= -5;
      return this;
   }

   public boolean hasFinger() {
      boolean present;
      if ((this.bitField0_ & 2) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasQnum() {
      boolean present;
      if ((this.bitField0_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasSig() {
      boolean present;
      if ((this.bitField0_ & 4) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static ReqOfGetShareQuestion[] emptyArray() {
      if (_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
               _emptyArray = new ReqOfGetShareQuestion[0];
            }
         }
      }

      return _emptyArray;
   }

   public int computeSerializedSize() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9422);
      int size;
      if (result.isSupported) {
         size = (Integer)result.result;
      } else {
         // Guards mirror writeTo exactly; keep them in step or the cached size will disagree with
         // the output length.
         size = super.computeSerializedSize();
         if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.qnum_);
         }

         if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.finger_);
         }

         if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.sig_);
         }

         return size;
      }

      return size;
   }

   public int hashCode() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9418);
      // Folds qnum_, finger_ and sig_ in field order with multiplier 31, starting from the
      // class-name hash plus 527. Presence is not included, which is consistent because equals
      // also demands equal strings.
      return result.isSupported ? (Integer)result.result : (((getClass().getName().hashCode() + 527) * 31 + this.qnum_.hashCode()) * 31 + this.finger_.hashCode()) * 31 + this.sig_.hashCode();
   }

   public static ReqOfGetShareQuestion parseFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9417);
      return result.isSupported ? (ReqOfGetShareQuestion)result.result : (new ReqOfGetShareQuestion()).mergeFrom(input);
   }

   public ReqOfGetShareQuestion setFinger(String value) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9420);
      if (result.isSupported) {
         return (ReqOfGetShareQuestion)result.result;
      } else {
         Objects.requireNonNull(value);
         this.finger_ = value;
         this.bitField0_ |= 2;
         return this;
      }
   }

   public ReqOfGetShareQuestion setQnum(String value) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9416);
      if (result.isSupported) {
         return (ReqOfGetShareQuestion)result.result;
      } else {
         // Rejecting null here keeps the non-null rule that hashCode and equals rely on; nothing
         // is changed before the throw.
         Objects.requireNonNull(value);
         this.qnum_ = value;
         this.bitField0_ |= 1;
         return this;
      }
   }

   public ReqOfGetShareQuestion setSig(String value) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9424);
      if (result.isSupported) {
         return (ReqOfGetShareQuestion)result.result;
      } else {
         Objects.requireNonNull(value);
         this.sig_ = value;
         this.bitField0_ |= 4;
         return this;
      }
   }

   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Only flagged fields are written, in ascending field-number order.
      if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9419).isSupported) {
         if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.qnum_);
         }

         if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.finger_);
         }

         if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.sig_);
         }

         super.writeTo(output);
      }
   }

   public static ReqOfGetShareQuestion parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9425);
      return result.isSupported ? (ReqOfGetShareQuestion)result.result : MessageNano.mergeFrom(new ReqOfGetShareQuestion(), data);
   }

   public boolean equals(Object obj) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9421);
      if (result.isSupported) {
         return (Boolean)result.result;
      } else if (obj == this) {
         return true;
      } else if (!(obj instanceof ReqOfGetShareQuestion)) {
         return false;
      } else {
         ReqOfGetShareQuestion other = (ReqOfGetShareQuestion)obj;
         // Becomes true only when every presence bit and every string value match pairwise;
         // otherwise it keeps its initial false.
         boolean isEqual = false;
         if ((this.bitField0_ & 1) == (other.bitField0_ & 1)) {
            isEqual = false;
            if (this.qnum_.equals(other.qnum_)) {
               isEqual = false;
               if ((this.bitField0_ & 2) == (other.bitField0_ & 2)) {
                  isEqual = false;
                  if (this.finger_.equals(other.finger_)) {
                     isEqual = false;
                     if ((this.bitField0_ & 4) == (other.bitField0_ & 4)) {
                        isEqual = false;
                        if (this.sig_.equals(other.sig_)) {
                           isEqual = true;
                        }
                     }
                  }
               }
            }
         }

         return isEqual;
      }
   }

   public ReqOfGetShareQuestion mergeFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9423);
      if (result.isSupported) {
         return (ReqOfGetShareQuestion)result.result;
      } else {
         // Loops until tag 0, which marks end of input. Tags 10, 18 and 26 are fields 1, 2 and 3
         // with the length-delimited wire type (field << 3 | 2).
         while(true) {
            int tag = input.readTag();
            if (tag != 0) {
               if (tag != 10) {
                  if (tag != 18) {
                     if (tag == 26) {
                        this.sig_ = input.readString();
                        this.bitField0_ |= 4;
                        continue;
                     }

                     // Unknown tags are skipped; a false return signals an end-group tag and stops
                     // parsing.
                     if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                     }
                     continue;
                  }

                  this.finger_ = input.readString();
                  this.bitField0_ |= 2;
                  continue;
               }

               // Tag 10 maps to qnum_. Repeated occurrences overwrite, so the last value read
               // wins.
               this.qnum_ = input.readString();
               this.bitField0_ |= 1;
               continue;
            }

            return this;
         }
      }
   }
}
