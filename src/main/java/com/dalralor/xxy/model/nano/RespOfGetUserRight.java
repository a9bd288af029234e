/*
 * Represents a protobuf nano response carrying an int error code as field 1, an error message
 * string as field 2 and a GetUserRightResp payload as field 3. bitField0_ tracks which of the two
 * scalars were explicitly set, and the payload counts as present whenever it is non-null. Sizing
 * and writing consult those same flags, so both agree on which fields go on the wire. Parsing runs
 * through mergeFrom, which loops over tags, fills known fields and hands the rest to the library.
 * Several methods are routed through PatchProxy.proxy first and return its result directly when
 * isSupported is true.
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

public final class RespOfGetUserRight extends MessageNano {
  /**
   * Lazily created shared empty array; volatile makes the double-checked assignment in emptyArray
   * visible across threads.
   */
  private static volatile RespOfGetUserRight[] _emptyArray;
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Bit 0x1 records that errNo_ was set, bit 0x2 that errTips_ was set.
   */
  private int bitField0_;
  private int errNo_;
  private String errTips_;
  /**
   * Absent when null; serialization skips field 3, and equals then demands a null payload on the
   * other side.
   */
  public GetUserRightResp data;
  
  public int getErrNo(){
    return this.errNo_;
  }
  
  public String getErrTips(){
    return this.errTips_;
  }
  
  public RespOfGetUserRight() {
    clear();
  }
  
  /**
   * Restores defaults, clears both presence bits and sets cachedSize to -1 so the next size
   * request recomputes rather than reusing a stale value.
   */
  public RespOfGetUserRight clear() {
    this.bitField0_ = 0;
    this.errNo_ = 0;
    this.errTips_ = "";
    this.data = null;
    this.cachedSize = -1;
    return this;
  }
  
  public RespOfGetUserRight clearErrNo() {
    this.errNo_ = 0;
    // Masking with -2 (all bits but 0x1) clears only the error-code flag.
    this.bitField0_ &= -2;
    return this;
  }
  
  public RespOfGetUserRight clearErrTips() {
    this.errTips_ = "";
    // Masking with -3 (all bits but 0x2) clears only the error-text flag.
    this.bitField0_ &= -3;
    return this;
  }
  
  public boolean hasErrNo() {
    return ((this.bitField0_ & 0x1) != 0);
  }
  
  public boolean hasErrTips() {
    return ((this.bitField0_ & 0x2) != 0);
  }
  
  public static RespOfGetUserRight[] emptyArray() {
    // The first check avoids locking once the array exists, and the re-check under the lock
    // ensures only one array is ever stored.
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new RespOfGetUserRight[0]; 
      } 
    } 
    return _emptyArray;
  }
  
  @Override
  public int computeSerializedSize() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9721);
    if (patchProxyResult.isSupported)
      return ((Integer)patchProxyResult.result).intValue(); 
    // Adds each present field's encoded size, tag included, to the base size. Example: errTips_ =
    // "ab" with bit 0x2 set costs one tag byte, one length byte and two data bytes, 4 in all.
    int j = super.computeSerializedSize();
    int i = j;
    if ((this.bitField0_ & 0x1) != 0)
      i = j + CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_); 
    j = i;
    if ((this.bitField0_ & 0x2) != 0)
      j = i + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_); 
    i = j;
    if (this.data != null)
      i = j + CodedOutputByteBufferNano.computeMessageSize(3, this.data); 
    return i;
  }
  
  @Override
  public int hashCode() {
    int i;
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9716);
    if (patchProxyResult.isSupported)
      return ((Integer)patchProxyResult.result).intValue(); 
    // Combines the class name hash, errNo_, the errTips_ hash and the payload hash (0 if null)
    // with factor 31 from seed 17. Flags are not hashed, which still keeps equal messages on equal
    // hashes.
    int j = getClass().getName().hashCode();
    int k = this.errNo_;
    int m = this.errTips_.hashCode();
    GetUserRightResp getUserRightResp = this.data;
    if (getUserRightResp == null) {
      i = 0;
    } else {
      i = getUserRightResp.hashCode();
    } 
    return ((((j + 527) * 31 + k) * 31 + m) * 31) + i;
  }
  
  public RespOfGetUserRight setErrNo(int errNo) {
    this.errNo_ = errNo;
    this.bitField0_ |= 0x1;
    return this;
  }
  
  public static RespOfGetUserRight parseFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { input }, null, changeQuickRedirect, true, 9722);
    // Creates a new message and merges the stream into it until input ends or an end-group tag is
    // met.
    return patchProxyResult.isSupported ? (RespOfGetUserRight)patchProxyResult.result : (new RespOfGetUserRight()).mergeFrom(input);
  }
  
  public RespOfGetUserRight setErrTips(String errTips) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { errTips }, this, changeQuickRedirect, false, 9723);
    if (patchProxyResult.isSupported)
      return (RespOfGetUserRight)patchProxyResult.result; 
    // A null argument throws here with no field changed, so errTips_ stays non-null for the
    // methods that call its hashCode and equals.
    Objects.requireNonNull(errTips);
    this.errTips_ = errTips;
    this.bitField0_ |= 0x2;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (PatchProxy.proxy(new Object[] { output }, this, changeQuickRedirect, false, 9717).isSupported)
      return; 
    // Emits fields in ascending number, then lets MessageNano write its part, in the same order
    // computeSerializedSize measured.
    if ((this.bitField0_ & 0x1) != 0)
      output.writeInt32(1, this.errNo_); 
    if ((this.bitField0_ & 0x2) != 0)
      output.writeString(2, this.errTips_); 
    if (this.data != null)
      output.writeMessage(3, this.data); 
    super.writeTo(output);
  }
  
  public static RespOfGetUserRight parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { bytes }, null, changeQuickRedirect, true, 9719);
    // Delegates to MessageNano.mergeFrom, which throws InvalidProtocolBufferNanoException on bytes
    // that do not parse.
    return patchProxyResult.isSupported ? (RespOfGetUserRight)patchProxyResult.result : MessageNano.mergeFrom(new RespOfGetUserRight(), bytes);
  }
  
  @Override
  public boolean equals(Object obj) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { obj }, this, changeQuickRedirect, false, 9720);
    if (patchProxyResult.isSupported)
      return ((Boolean)patchProxyResult.result).booleanValue(); 
    if (obj == this)
      return true; 
    if (!(obj instanceof RespOfGetUserRight))
      return false; 
    // Requires matching presence flags and values for both scalars, and then payloads that are
    // both null or equal.
    return ((((this.bitField0_ & 0x1) == (((RespOfGetUserRight)obj).bitField0_ & 0x1)) && this.errNo_ == ((RespOfGetUserRight)obj).errNo_) && ((this.bitField0_ & 0x2) == (((RespOfGetUserRight)obj).bitField0_ & 0x2)) && this.errTips_.equals(((RespOfGetUserRight)obj).errTips_)) ? ((this.data == null) ? ((((RespOfGetUserRight)obj).data == null)) : this.data.equals(((RespOfGetUserRight)obj).data)) : false;
  }
  
  @Override
  public RespOfGetUserRight mergeFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { input }, this, changeQuickRedirect, false, 9718);
    if (patchProxyResult.isSupported)
      return (RespOfGetUserRight)patchProxyResult.result; 
    while (true) {
      // 8, 18 and 26 are the protobuf tags for field 1 varint, field 2 length-delimited and field
      // 3 length-delimited; a 0 tag means the input is exhausted.
      int i = input.readTag();
      if (i != 0) {
        if (i != 8) {
          if (i != 18) {
            if (i != 26) {
              // Any other tag is passed to the library; when it returns false, as for an end-group
              // tag, parsing stops.
              if (!WireFormatNano.parseUnknownField(input, i))
                return this; 
              continue;
            } 
            // An existing payload is kept and merged into, so repeated field-3 entries accumulate
            // in one object.
            if (this.data == null)
              this.data = new GetUserRightResp(); 
            input.readMessage(this.data);
            continue;
          } 
          this.errTips_ = input.readString();
          this.bitField0_ |= 0x2;
          continue;
        } 
        // Overwrites any earlier value and marks the field set even if the read value equals the
        // default 0.
        this.errNo_ = input.readInt32();
        this.bitField0_ |= 0x1;
        continue;
      } 
      break;
    } 
    return this;
  }
}
