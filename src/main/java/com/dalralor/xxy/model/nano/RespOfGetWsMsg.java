/*
 * Models a protobuf nano response with an int error code (field 1), an error text (field 2) and a
 * repeated list of WsMessage entries (field 3). Presence of the two scalars is kept in bitField0_,
 * while the list is empty rather than null after clear. Serialization writes each non-null list
 * element as its own field-3 entry after the scalars. mergeFrom appends every run of field-3
 * entries to the existing array, growing it by the run length. Several methods first delegate to
 * PatchProxy.proxy and return its result when isSupported is true.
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

public final class RespOfGetWsMsg extends MessageNano {
  /**
   * Shared zero-length array returned by emptyArray; volatile so the double-checked initialisation
   * there is published safely.
   */
  private static volatile RespOfGetWsMsg[] _emptyArray;
  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Bit 0x1 flags errNo_ as set and bit 0x2 flags errTips_.
   */
  private int bitField0_;
  
  private int errNo_;
  /**
   * Repeated field 3; clear sets it to the shared empty WsMessage array, and mergeFrom replaces it
   * with a larger copy each time it parses a run of entries.
   */
  public WsMessage[] wsMessages;
  private String errTips_;
  
  public int getErrNo(){
    return this.errNo_;
  }
  
  public String getErrTips(){
    return this.errTips_;
  }
  
  public RespOfGetWsMsg() {
    clear();
  }
  
  public RespOfGetWsMsg clearErrNo() {
    this.errNo_ = 0;
    // -2 equals ~0x1, so only the error-code flag is dropped.
    this.bitField0_ &= -2;
    return this;
  }
  
  public RespOfGetWsMsg clearErrTips() {
    this.errTips_ = "";
    // -3 equals ~0x2, so only the error-text flag is dropped.
    this.bitField0_ &= -3;
    return this;
  }
  
  public boolean hasErrNo() {
    return ((this.bitField0_ & 0x1) != 0);
  }
  
  public boolean hasErrTips() {
    return ((this.bitField0_ & 0x2) != 0);
  }
  
  public static RespOfGetWsMsg[] emptyArray() {
    // The unlocked check skips the lock after the first call, and the second check under the lock
    // stops two threads from both assigning.
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new RespOfGetWsMsg[0]; 
      } 
    } 
    return _emptyArray;
  }
  
  /**
   * When the proxy handles the call, its returned object is used and the fields below are left
   * unchanged.
   */
  public RespOfGetWsMsg clear() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9724);
    if (patchProxyResult.isSupported)
      return (RespOfGetWsMsg)patchProxyResult.result; 
    this.bitField0_ = 0;
    this.errNo_ = 0;
    this.errTips_ = "";
    // Uses the shared empty array instead of null, so callers can read wsMessages.length right
    // after construction.
    this.wsMessages = WsMessage.emptyArray();
    // Marks the cached size as unknown so a later size query recomputes it.
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public int hashCode() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9726);
    if (patchProxyResult.isSupported)
      return ((Integer)patchProxyResult.result).intValue(); 
    int i = getClass().getName().hashCode();
    int j = this.errNo_;
    int k = this.errTips_.hashCode();
    // Class name, errNo_ and the errTips_ hash are mixed with factor 31 from seed 17 (17 * 31 =
    // 527), then the array hash from InternalNano is added. Presence bits are not part of it.
    return ((((i + 527) * 31 + j) * 31 + k) * 31) + InternalNano.hashCode(this.wsMessages);
  }
  
  @Override
  public int computeSerializedSize() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9730);
    if (patchProxyResult.isSupported)
      return ((Integer)patchProxyResult.result).intValue(); 
    int i = super.computeSerializedSize();
    int j = i;
    if ((this.bitField0_ & 0x1) != 0)
      j = i + CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_); 
    i = j;
    if ((this.bitField0_ & 0x2) != 0)
      i = j + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_); 
    j = i;
    // Null and empty arrays add nothing, and null elements are skipped. Each remaining element
    // costs its own tag, a length prefix and its body, so two elements with 3-byte bodies add 5 +
    // 5 = 10.
    if (this.wsMessages != null) {
      j = i;
      if (this.wsMessages.length > 0) {
        // j is reused as the loop index while i holds the running total; the assignment after the
        // loop puts the total back into j for the return.
        j = 0;
        while (true) {
          WsMessage[] messages = this.wsMessages;
          if (j < messages.length) {
            WsMessage wsMessage = messages[j];
            int k = i;
            if (wsMessage != null)
              k = i + CodedOutputByteBufferNano.computeMessageSize(3, wsMessage); 
            j++;
            i = k;
            continue;
          } 
          break;
        } 
        j = i;
      } 
    } 
    return j;
  }
  
  public RespOfGetWsMsg setErrNo(int errNo) {
    this.errNo_ = errNo;
    this.bitField0_ |= 0x1;
    return this;
  }
  
  public static RespOfGetWsMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { input }, null, changeQuickRedirect, true, 9732);
    return patchProxyResult.isSupported ? (RespOfGetWsMsg)patchProxyResult.result : (new RespOfGetWsMsg()).mergeFrom(input);
  }
  
  public RespOfGetWsMsg setErrTips(String errTips) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { errTips }, this, changeQuickRedirect, false, 9731);
    if (patchProxyResult.isSupported)
      return (RespOfGetWsMsg)patchProxyResult.result; 
    // Throws NullPointerException before assigning, so errTips_ stays non-null for hashCode and
    // equals.
    Objects.requireNonNull(errTips);
    this.errTips_ = errTips;
    this.bitField0_ |= 0x2;
    return this;
  }
  
  public static RespOfGetWsMsg parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { bytes }, null, changeQuickRedirect, true, 9728);
    return patchProxyResult.isSupported ? (RespOfGetWsMsg)patchProxyResult.result : MessageNano.mergeFrom(new RespOfGetWsMsg(), bytes);
  }
  
  @Override
  public boolean equals(Object obj) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { obj }, this, changeQuickRedirect, false, 9729);
    if (patchProxyResult.isSupported)
      return ((Boolean)patchProxyResult.result).booleanValue(); 
    if (obj == this)
      return true; 
    if (!(obj instanceof RespOfGetWsMsg))
      return false; 
    // Both presence bits and both scalar values must match before InternalNano compares the two
    // arrays.
    return (((this.bitField0_ & 0x1) == (((RespOfGetWsMsg)obj).bitField0_ & 0x1)) && this.errNo_ == ((RespOfGetWsMsg)obj).errNo_ && ((this.bitField0_ & 0x2) == (((RespOfGetWsMsg)obj).bitField0_ & 0x2)) && this.errTips_.equals(((RespOfGetWsMsg)obj).errTips_) ? InternalNano.equals(this.wsMessages, ((RespOfGetWsMsg)obj).wsMessages) : false);
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (PatchProxy.proxy(new Object[] { output }, this, changeQuickRedirect, false, 9727).isSupported)
      return; 
    if ((this.bitField0_ & 0x1) != 0)
      output.writeInt32(1, this.errNo_); 
    if ((this.bitField0_ & 0x2) != 0)
      output.writeString(2, this.errTips_); 
    // Each non-null element is written as a separate field-3 entry, in array order, matching what
    // computeSerializedSize counted.
    if (this.wsMessages != null && this.wsMessages.length > 0) {
      int i = 0;
      while (true) {
        WsMessage[] messages = this.wsMessages;
        if (i < messages.length) {
          WsMessage wsMessage = messages[i];
          if (wsMessage != null)
            output.writeMessage(3, wsMessage); 
          i++;
          continue;
        } 
        break;
      } 
    } 
    super.writeTo(output);
  }
  
  @Override
  public RespOfGetWsMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { input }, this, changeQuickRedirect, false, 9725);
    if (patchProxyResult.isSupported)
      return (RespOfGetWsMsg)patchProxyResult.result; 
    while (true) {
      // Tags 8, 18 and 26 are fields 1, 2 and 3 with varint, length-delimited and length-delimited
      // wire types; 0 means end of input.
      int i = input.readTag();
      if (i != 0) {
        if (i != 8) {
          if (i != 18) {
            if (i != 26) {
              // A false result, as for an end-group tag, ends parsing; other unknown tags are
              // skipped and the loop continues.
              if (!WireFormatNano.parseUnknownField(input, i))
                return this; 
              continue;
            } 
            // The library counts how many consecutive tag-26 entries start here, the current one
            // included, and leaves the read position where it was.
            int j = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            WsMessage[] oldMessages = this.wsMessages;
            if (oldMessages == null) {
              i = 0;
            } else {
              i = oldMessages.length;
            } 
            // Appends to earlier entries rather than replacing them. With 2 old messages and a run
            // of 3, the array becomes 5 long, indexes 0 and 1 are copied and 2 to 4 are parsed.
            WsMessage[] newMessages = new WsMessage[j + i];
            if (i != 0)
              System.arraycopy(oldMessages, 0, newMessages, 0, i); 
            // Every entry but the last is followed by a readTag that consumes the next tag-26
            // already counted. The last entry is read after the loop, so the tag after it is left
            // to the outer readTag.
            while (i < newMessages.length - 1) {
              newMessages[i] = new WsMessage();
              input.readMessage(newMessages[i]);
              input.readTag();
              i++;
            } 
            newMessages[i] = new WsMessage();
            input.readMessage(newMessages[i]);
            // Assigned only after the whole run has parsed, so a read that throws midway leaves
            // the previous array in place.
            this.wsMessages = newMessages;
            continue;
          } 
          this.errTips_ = input.readString();
          this.bitField0_ |= 0x2;
          continue;
        } 
        // A later field-1 value overwrites an earlier one, and the bit marks it present even when
        // the value read is 0.
        this.errNo_ = input.readInt32();
        this.bitField0_ |= 0x1;
        continue;
      } 
      break;
    } 
    return this;
  }
}
