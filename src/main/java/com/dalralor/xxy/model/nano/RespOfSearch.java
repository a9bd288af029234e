/*
 * Holds a search response and converts it to and from the protobuf wire format. It carries an
 * error number and text, a search id, an engine name and an AI flag, plus four nested messages for
 * results, feedback, device statistics and limit info. The five scalar fields record presence in a
 * bit mask; the nested messages count as present whenever they are non-null. computeSerializedSize
 * and writeTo walk the fields in the same order under the same presence tests, and mergeFrom
 * dispatches on wire tags to fill them. Most methods first offer the call to PatchProxy and run
 * their own body only when the proxy reports it unsupported.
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

public final class RespOfSearch extends MessageNano {
   /**
    * Zero-length array, built lazily once and shared by every caller of emptyArray.
    */
   private static volatile RespOfSearch[] _emptyArray;
   /**
    * Static hook passed to each PatchProxy.proxy call; the getters, has/clear methods, setErrNo
    * and setNeedTryAi never consult it.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Bits: 1 errNo, 2 errTips, 4 searchId, 8 searchEngine, 16 needTryAi; the bit order follows
    * neither declaration nor field numbers, so map each bit by its has/clear method.
    */
   private int bitField0_;
   /**
    * The public message fields have no presence bit; null means absent, and a non-null but empty
    * instance is still written.
    */
   public DeviceStatistics deviceStatistics;
   private int errNo_;
   private String errTips_;
   public FeedbackSystem feedback;
   private boolean needTryAi_;
   public SearchResultSet result;
   private String searchEngine_;
   private String searchId_;
   public SearchLimitInfo searchLimitInfo;

   public int getErrNo() {
      return this.errNo_;
   }

   public String getErrTips() {
      return this.errTips_;
   }

   /**
    * Returns false both when unset and when set to false; hasNeedTryAi tells the two apart.
    */
   public boolean getNeedTryAi() {
      return this.needTryAi_;
   }

   public String getSearchEngine() {
      return this.searchEngine_;
   }

   public String getSearchId() {
      return this.searchId_;
   }

   public RespOfSearch() {
      this.clear();
   }

   public RespOfSearch clearErrNo() {
      this.errNo_ = 0;
      this.bitField0_ &= -2;
      return this;
   }

   public RespOfSearch clearErrTips() {
      this.errTips_ = "";
      this.bitField0_ &= -3;
      return this;
   }

   public RespOfSearch clearNeedTryAi() {
      this.needTryAi_ = false;
      // -17 is ~16 and clears only the needTryAi bit.
      this.bitField0_ &= -17;
      return this;
   }

   public RespOfSearch clearSearchEngine() {
      this.searchEngine_ = "";
      // -9 is ~8, which clears only the searchEngine bit.
      this.bitField0_ &= -9;
      return this;
   }

   public RespOfSearch clearSearchId() {
      this.searchId_ = "";
      // -5 is ~4, which clears only the searchId bit.
      this.bitField0_ &= -5;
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

   public boolean hasNeedTryAi() {
      boolean has;
      if ((this.bitField0_ & 16) != 0) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public boolean hasSearchEngine() {
      boolean has;
      if ((this.bitField0_ & 8) != 0) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public boolean hasSearchId() {
      boolean has;
      if ((this.bitField0_ & 4) != 0) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public static RespOfSearch[] emptyArray() {
      if (_emptyArray == null) {
         // Double-checked locking on the library's shared lock; volatile makes the unlocked check
         // see a fully built array.
         synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
               _emptyArray = new RespOfSearch[0];
            }
         }
      }

      return _emptyArray;
   }

   public RespOfSearch clear() {
      this.bitField0_ = 0;
      this.errNo_ = 0;
      this.errTips_ = "";
      this.searchId_ = "";
      // Nested messages are dropped by nulling the reference rather than cleared in place, so
      // instances held elsewhere are left untouched.
      this.result = null;
      this.feedback = null;
      this.searchEngine_ = "";
      this.deviceStatistics = null;
      this.searchLimitInfo = null;
      this.needTryAi_ = false;
      // -1 marks the cached size as unknown so it is recomputed after the reset.
      this.cachedSize = -1;
      return this;
   }

   @Override
   public int computeSerializedSize() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9866);
      // A supported proxy result replaces the whole body; the other proxied methods here use the
      // same pattern.
      if (proxyResult.isSupported) {
         return (Integer)proxyResult.result;
      } else {
         int size = super.computeSerializedSize();
         if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
         }

         if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
         }

         if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.searchId_);
         }

         if (this.result != null) {
            // A nested message costs its tag, a varint length prefix and its own serialized size;
            // an empty one still costs 2 bytes at field 4.
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.result);
         }

         if (this.feedback != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.feedback);
         }

         if ((this.bitField0_ & 8) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.searchEngine_);
         }

         if (this.deviceStatistics != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.deviceStatistics);
         }

         if (this.searchLimitInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, this.searchLimitInfo);
         }

         if ((this.bitField0_ & 16) != 0) {
            // A bool is a 1-byte varint, so field 9 adds 2 bytes whenever its bit is set, even for
            // false.
            size += CodedOutputByteBufferNano.computeBoolSize(9, this.needTryAi_);
         }

         return size;
      }
   }

   @Override
   public int hashCode() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9863);
      if (proxyResult.isSupported) {
         return (Integer)proxyResult.result;
      } else {
         // Each field is folded in as hash * 31 + fieldHash in declaration order; a null nested
         // message contributes 0.
         int hash = (527 + this.getClass().getName().hashCode()) * 31 + this.errNo_;
         hash = (hash * 31 + this.errTips_.hashCode()) * 31 + this.searchId_.hashCode();
         int fieldHash;
         if (this.result == null) {
            fieldHash = 0;
         } else {
            fieldHash = this.result.hashCode();
         }

         hash = (hash * 31 + fieldHash) * 31;
         if (this.feedback == null) {
            fieldHash = 0;
         } else {
            fieldHash = this.feedback.hashCode();
         }

         hash = (hash + fieldHash) * 31 + this.searchEngine_.hashCode();
         // The multiply by 31 is applied ahead of the next field's hash, giving the same chain as
         // the earlier steps.
         hash *= 31;
         if (this.deviceStatistics == null) {
            fieldHash = 0;
         } else {
            fieldHash = this.deviceStatistics.hashCode();
         }

         hash = (hash + fieldHash) * 31;
         if (this.searchLimitInfo == null) {
            fieldHash = 0;
         } else {
            fieldHash = this.searchLimitInfo.hashCode();
         }

         hash += fieldHash;
         int needTryAiHash;
         if (this.needTryAi_) {
            // 1231 and 1237 are the values Boolean.hashCode gives for true and false. Presence
            // bits are left out of the hash, which stays consistent because equals compares the
            // values too.
            needTryAiHash = 1231;
         } else {
            needTryAiHash = 1237;
         }

         return hash * 31 + needTryAiHash;
      }
   }

   public RespOfSearch setErrNo(int errNo) {
      this.errNo_ = errNo;
      this.bitField0_ |= 1;
      return this;
   }

   public RespOfSearch setNeedTryAi(boolean needTryAi) {
      this.needTryAi_ = needTryAi;
      this.bitField0_ |= 16;
      return this;
   }

   public static RespOfSearch parseFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9870);
      return proxyResult.isSupported ? (RespOfSearch)proxyResult.result : (new RespOfSearch()).mergeFrom(input);
   }

   public RespOfSearch setErrTips(String errTips) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9872);
      if (proxyResult.isSupported) {
         return (RespOfSearch)proxyResult.result;
      } else {
         // Rejecting null keeps errTips_ non-null, which equals and hashCode dereference directly.
         Objects.requireNonNull(errTips);
         this.errTips_ = errTips;
         this.bitField0_ |= 2;
         return this;
      }
   }

   public RespOfSearch setSearchEngine(String searchEngine) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{searchEngine}, this, changeQuickRedirect, false, 9868);
      if (proxyResult.isSupported) {
         return (RespOfSearch)proxyResult.result;
      } else {
         // Rejecting null keeps searchEngine_ non-null for equals and hashCode.
         Objects.requireNonNull(searchEngine);
         this.searchEngine_ = searchEngine;
         this.bitField0_ |= 8;
         return this;
      }
   }

   public RespOfSearch setSearchId(String searchId) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{searchId}, this, changeQuickRedirect, false, 9869);
      if (proxyResult.isSupported) {
         return (RespOfSearch)proxyResult.result;
      } else {
         // Rejecting null keeps searchId_ non-null for equals and hashCode.
         Objects.requireNonNull(searchId);
         this.searchId_ = searchId;
         this.bitField0_ |= 4;
         return this;
      }
   }

   public static RespOfSearch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9871);
      // Malformed bytes surface as InvalidProtocolBufferNanoException from the library's
      // mergeFrom.
      return proxyResult.isSupported ? (RespOfSearch)proxyResult.result : MessageNano.mergeFrom(new RespOfSearch(), data);
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9864).isSupported) {
         // Fields are written in ascending field-number order under the same tests as
         // computeSerializedSize; changing one without the other makes the size and the output
         // disagree.
         if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.errNo_);
         }

         if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.errTips_);
         }

         if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.searchId_);
         }

         // Any non-null nested message is written, even an empty one, as its tag plus a zero
         // length.
         if (this.result != null) {
            output.writeMessage(4, this.result);
         }

         if (this.feedback != null) {
            output.writeMessage(5, this.feedback);
         }

         if ((this.bitField0_ & 8) != 0) {
            output.writeString(6, this.searchEngine_);
         }

         if (this.deviceStatistics != null) {
            output.writeMessage(7, this.deviceStatistics);
         }

         if (this.searchLimitInfo != null) {
            output.writeMessage(8, this.searchLimitInfo);
         }

         if ((this.bitField0_ & 16) != 0) {
            output.writeBool(9, this.needTryAi_);
         }

         super.writeTo(output);
      }
   }

   @Override
   public boolean equals(Object o) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9865);
      if (proxyResult.isSupported) {
         return (Boolean)proxyResult.result;
      } else if (o == this) {
         return true;
      } else if (!(o instanceof RespOfSearch)) {
         return false;
      } else {
         RespOfSearch other = (RespOfSearch)o;
         // Each scalar must match in both presence bit and value, so an unset errNo of 0 differs
         // from one explicitly set to 0.
         if ((this.bitField0_ & 1) == (other.bitField0_ & 1) && this.errNo_ == other.errNo_ && (this.bitField0_ & 2) == (other.bitField0_ & 2) && this.errTips_.equals(other.errTips_) && (this.bitField0_ & 4) == (other.bitField0_ & 4) && this.searchId_.equals(other.searchId_)) {
            // Two null nested messages are equal; null against non-null is not; otherwise the
            // nested equals decides.
            if (this.result == null) {
               if (other.result != null) {
                  return false;
               }
            } else if (!this.result.equals(other.result)) {
               return false;
            }

            if (this.feedback == null) {
               if (other.feedback != null) {
                  return false;
               }
            } else if (!this.feedback.equals(other.feedback)) {
               return false;
            }

            // searchEngine is checked only after result and feedback, matching its field number 6.
            if ((this.bitField0_ & 8) == (other.bitField0_ & 8) && this.searchEngine_.equals(other.searchEngine_)) {
               if (this.deviceStatistics == null) {
                  if (other.deviceStatistics != null) {
                     return false;
                  }
               } else if (!this.deviceStatistics.equals(other.deviceStatistics)) {
                  return false;
               }

               if (this.searchLimitInfo == null) {
                  if (other.searchLimitInfo != null) {
                     return false;
                  }
               } else if (!this.searchLimitInfo.equals(other.searchLimitInfo)) {
                  return false;
               }

               // Reaching true requires every earlier check to pass; any failure falls through to
               // the final false.
               if ((this.bitField0_ & 16) == (other.bitField0_ & 16) && this.needTryAi_ == other.needTryAi_) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   @Override
   public RespOfSearch mergeFrom(CodedInputByteBufferNano input) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9867);
      if (proxyResult.isSupported) {
         return (RespOfSearch)proxyResult.result;
      } else {
         while(true) {
            // A tag of 0 means the input is exhausted, and parsing returns this with what has been
            // read. Because mergeFrom does not clear first, values already present and not
            // overwritten by the input are kept.
            int tag = input.readTag();
            if (tag != 0) {
               // 8 is field 1 shifted left 3 with wire type 0 (varint); a repeated occurrence
               // overwrites the earlier value.
               if (tag == 8) {
                  this.errNo_ = input.readInt32();
                  this.bitField0_ |= 1;
                  continue;
               }

               // 18, 26 and 50 are fields 2, 3 and 6 with wire type 2 (length-delimited), each
               // read as a string.
               if (tag == 18) {
                  this.errTips_ = input.readString();
                  this.bitField0_ |= 2;
                  continue;
               }

               if (tag == 26) {
                  this.searchId_ = input.readString();
                  this.bitField0_ |= 4;
                  continue;
               }

               // 34 is field 4, length-delimited. An existing instance is reused, so a second
               // occurrence merges into it instead of replacing it.
               if (tag == 34) {
                  if (this.result == null) {
                     this.result = new SearchResultSet();
                  }

                  input.readMessage(this.result);
                  continue;
               }

               // 42 is field 5, merged into the existing feedback instance when one is present.
               if (tag == 42) {
                  if (this.feedback == null) {
                     this.feedback = new FeedbackSystem();
                  }

                  input.readMessage(this.feedback);
                  continue;
               }

               if (tag == 50) {
                  this.searchEngine_ = input.readString();
                  this.bitField0_ |= 8;
                  continue;
               }

               // 58 is field 7, merged into the existing deviceStatistics instance when one is
               // present.
               if (tag == 58) {
                  if (this.deviceStatistics == null) {
                     this.deviceStatistics = new DeviceStatistics();
                  }

                  input.readMessage(this.deviceStatistics);
                  continue;
               }

               // 66 is field 8, merged into the existing searchLimitInfo instance when one is
               // present.
               if (tag == 66) {
                  if (this.searchLimitInfo == null) {
                     this.searchLimitInfo = new SearchLimitInfo();
                  }

                  input.readMessage(this.searchLimitInfo);
                  continue;
               }

               // 72 is field 9 with wire type 0, read as a bool.
               if (tag == 72) {
                  this.needTryAi_ = input.readBool();
                  this.bitField0_ |= 16;
                  continue;
               }

               // Unrecognised fields are skipped; a false result ends parsing with the fields read
               // so far kept.
               if (WireFormatNano.parseUnknownField(input, tag)) {
                  continue;
               }
            }

            return this;
         }
      }
   }
}
