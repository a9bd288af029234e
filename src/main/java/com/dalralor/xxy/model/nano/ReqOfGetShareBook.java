/*
 * Implements a protobuf nano request with three optional string fields, numbered 1 to 3 in the
 * order bookId_, finger_, sig_. Each field has its own presence bit in bitField0_, with values 1,
 * 2 and 4. Setters reject null and set the bit, and the clear methods restore the empty string and
 * drop it. writeTo, computeSerializedSize and equals all key off these bits, so a field explicitly
 * set to "" is still serialized. mergeFrom maps wire tags 10, 18 and 26 back onto the fields. The
 * setters and the parse, size, hash, equality and write methods first pass their arguments to
 * PatchProxy.proxy and use its result when isSupported is set.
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

public final class ReqOfGetShareBook extends MessageNano {
   private static volatile ReqOfGetShareBook[] _emptyArray;
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Presence flags: 1 for bookId_, 2 for finger_, 4 for sig_.
    */
   private int bitField0_;
   /**
    * The string fields start as "" and are never null: clear and the clear methods assign "", the
    * setters reject null, and parsing assigns read strings. hashCode and equals call methods on
    * them without null checks.
    */
   private String bookId_;
   private String finger_;
   private String sig_;

   public String getBookId() {
      return this.bookId_;
   }

   public String getFinger() {
      return this.finger_;
   }

   public String getSig() {
      return this.sig_;
   }

   public ReqOfGetShareBook() {
      this.clear();
   }

   public ReqOfGetShareBook clear() {
      this.bitField0_ = 0;
      this.bookId_ = "";
      this.finger_ = "";
      this.sig_ = "";
      this.cachedSize = -1;
      return this;
   }

   public ReqOfGetShareBook clearBookId() {
      this.bookId_ = "";
      // -2 has every bit set except bit 0, so only the bookId_ flag is dropped; -3 and -5 below do
      // the same for bits 1 and 2.
      this.bitField0_ &= -2;
      return this;
   }

   public ReqOfGetShareBook clearFinger() {
      this.finger_ = "";
      this.bitField0_ &= -3;
      return this;
   }

   public ReqOfGetShareBook clearSig() {
      this.sig_ = "";
      this.bitField0_ &= -5;
      return this;
   }

   public boolean hasBookId() {
      boolean present;
      if ((this.bitField0_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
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

   public boolean hasSig() {
      boolean present;
      if ((this.bitField0_ & 4) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static ReqOfGetShareBook[] emptyArray() {
      if (_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
               _emptyArray = new ReqOfGetShareBook[0];
            }
         }
      }

      return _emptyArray;
   }

   public int computeSerializedSize() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9412);
      int size;
      if (result.isSupported) {
         size = (Integer)result.result;
      } else {
         // Each term is guarded exactly like the matching write in writeTo; the two must change
         // together or the cached size will be wrong.
         size = super.computeSerializedSize();
         if ((this.bitField0_ & 1) != 0) {
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes, so "" still
            // costs the tag and a zero length.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.bookId_);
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
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9406);
      // Presence flags are left out; equal messages still hash alike since equals also compares
      // every string. Fields fold in the order bookId_, finger_, sig_, each step multiplying by
      // 31.
      return result.isSupported ? (Integer)result.result : (((getClass().getName().hashCode() + 527) * 31 + this.bookId_.hashCode()) * 31 + this.finger_.hashCode()) * 31 + this.sig_.hashCode();
   }

   public static ReqOfGetShareBook parseFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9408);
      return result.isSupported ? (ReqOfGetShareBook)result.result : (new ReqOfGetShareBook()).mergeFrom(input);
   }

   public ReqOfGetShareBook setBookId(String value) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9409);
      if (result.isSupported) {
         return (ReqOfGetShareBook)result.result;
      } else {
         // A null argument throws NullPointerException before the field or flag changes, keeping
         // the non-null rule above.
         Objects.requireNonNull(value);
         this.bookId_ = value;
         this.bitField0_ |= 1;
         return this;
      }
   }

   public ReqOfGetShareBook setFinger(String value) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9410);
      if (result.isSupported) {
         return (ReqOfGetShareBook)result.result;
      } else {
         Objects.requireNonNull(value);
         this.finger_ = value;
         this.bitField0_ |= 2;
         return this;
      }
   }

   public ReqOfGetShareBook setSig(String value) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9414);
      if (result.isSupported) {
         return (ReqOfGetShareBook)result.result;
      } else {
         Objects.requireNonNull(value);
         this.sig_ = value;
         this.bitField0_ |= 4;
         return this;
      }
   }

   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields are written in field-number order, and only those whose presence bit is set.
      if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9407).isSupported) {
         if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.bookId_);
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

   public static ReqOfGetShareBook parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9413);
      return result.isSupported ? (ReqOfGetShareBook)result.result : MessageNano.mergeFrom(new ReqOfGetShareBook(), data);
   }

   public boolean equals(Object obj) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9411);
      if (result.isSupported) {
         return (Boolean)result.result;
      } else if (obj == this) {
         return true;
      } else if (!(obj instanceof ReqOfGetShareBook)) {
         return false;
      } else {
         ReqOfGetShareBook other = (ReqOfGetShareBook)obj;
         // Stays false unless, for all three fields in turn, the presence bits agree and the
         // strings are equal; the first mismatch leaves it false.
         boolean isEqual = false;
         if ((this.bitField0_ & 1) == (other.bitField0_ & 1)) {
            isEqual = false;
            if (this.bookId_.equals(other.bookId_)) {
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

   public ReqOfGetShareBook mergeFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9415);
      if (result.isSupported) {
         return (ReqOfGetShareBook)result.result;
      } else {
         // Reads tags until tag 0 (end of input). A tag is the field number shifted left 3 with
         // wire type 2 for strings, so 10, 18 and 26 are fields 1, 2 and 3.
         while(true) {
            int tag = input.readTag();
            if (tag != 0) {
               if (tag != 10) {
                  if (tag != 18) {
                     // Tag 26 is 3 << 3 | 2, the sig_ field. As with the other fields, a later
                     // occurrence replaces an earlier one.
                     if (tag == 26) {
                        this.sig_ = input.readString();
                        this.bitField0_ |= 4;
                        continue;
                     }

                     // Other tags are skipped as unknown; a false return (end-group tag) ends
                     // parsing with whatever was read so far.
                     if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                     }
                     continue;
                  }

                  this.finger_ = input.readString();
                  this.bitField0_ |= 2;
                  continue;
               }

               // Tag 10 (1 << 3 | 2) is bookId_.
               this.bookId_ = input.readString();
               this.bitField0_ |= 1;
               continue;
            }

            return this;
         }
      }
   }
}
