/*
 * Holds one protobuf nano response with an integer error code (field 1), an error text (field 2)
 * and a nested GetSpecialProductResp payload (field 3). The two scalars record whether they are
 * present in bitField0_. Their setters and mergeFrom set those bits, and clear or the per-field
 * clear methods drop them. writeTo and computeSerializedSize emit a scalar only when its bit is
 * set, and the payload only when it is non-null. parseFrom builds a fresh instance and fills it
 * through the mergeFrom tag loop. Several methods first hand the call to PatchProxy.proxy and
 * return its result unchanged when isSupported is true.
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

public final class RespOfGetSpecialProduct extends MessageNano {
  /**
   * Shared zero-length array handed out by emptyArray; volatile so the double-checked lazy
   * initialisation there is seen by other threads once assigned.
   */
  private static volatile RespOfGetSpecialProduct[] _emptyArray;
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Presence bits: 0x1 marks errNo_ as set and 0x2 marks errTips_; the payload has no bit and uses
   * null for absent.
   */
  private int bitField0_;
  private int errNo_;
  private String errTips_;
  /**
   * Null means absent. writeTo and computeSerializedSize then skip field 3, and equals requires
   * the other message's data to be null too.
   */
  public GetSpecialProductResp data;
  
  public int getErrNo(){
    return this.errNo_;
  }
  
  public String getErrTips(){
    return this.errTips_;
  }
  
  public RespOfGetSpecialProduct() {
    clear();
  }
  
  /**
   * Resets every field to its default and drops both presence bits. A cachedSize of -1 marks the
   * size MessageNano caches as stale, so the next size query recomputes it.
   */
  public RespOfGetSpecialProduct clear() {
    this.bitField0_ = 0;
    this.errNo_ = 0;
    this.errTips_ = "";
    this.data = null;
    this.cachedSize = -1;
    return this;
  }
  
  public RespOfGetSpecialProduct clearErrNo() {
    this.errNo_ = 0;
    // -2 is ~0x1 in two's complement, so only the errNo_ bit is cleared and the errTips_ bit
    // survives.
    this.bitField0_ &= -2;
    return this;
  }
  
  public RespOfGetSpecialProduct clearErrTips() {
    this.errTips_ = "";
    // -3 is ~0x2, clearing only the errTips_ bit.
    this.bitField0_ &= -3;
    return this;
  }
  
  public boolean hasErrNo() {
    return ((this.bitField0_ & 0x1) != 0);
  }
  
  public boolean hasErrTips() {
    return ((this.bitField0_ & 0x2) != 0);
  }
  
  public static RespOfGetSpecialProduct[] emptyArray() {
    // Double-checked locking on the library-wide lock. The unlocked check keeps later calls
    // lock-free, and the second check stops two racing threads from each creating an array.
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new RespOfGetSpecialProduct[0]; 
      } 
    } 
    return _emptyArray;
  }
  
  @Override
  public int computeSerializedSize() {
    // When the proxy reports isSupported, its boxed Integer is returned and the size below is
    // never computed.
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9712);
    if (patchProxyResult.isSupported)
      return ((Integer)patchProxyResult.result).intValue(); 
    // Starts from the base size MessageNano reports and adds each present field with its tag; i
    // and j only carry the running total. Example: errNo_ = 5 with only bit 0x1 set adds one tag
    // byte and one varint byte, giving 2 more.
    int i = super.computeSerializedSize();
    int j = i;
    if ((this.bitField0_ & 0x1) != 0)
      j = i + CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_); 
    i = j;
    if ((this.bitField0_ & 0x2) != 0)
      i = j + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_); 
    j = i;
    if (this.data != null)
      j = i + CodedOutputByteBufferNano.computeMessageSize(3, this.data); 
    return j;
  }
  
  @Override
  public int hashCode() {
    int i;
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9709);
    if (patchProxyResult.isSupported)
      return ((Integer)patchProxyResult.result).intValue(); 
    // Mixes the class name, errNo_, errTips_ and the payload hash (0 when null) using multiplier
    // 31 from seed 17, since 17 * 31 = 527. Presence bits are left out, so messages that are equal
    // under equals still hash alike.
    int j = getClass().getName().hashCode();
    int k = this.errNo_;
    int m = this.errTips_.hashCode();
    GetSpecialProductResp getSpecialProductResp = this.data;
    if (getSpecialProductResp == null) {
      i = 0;
    } else {
      i = getSpecialProductResp.hashCode();
    } 
    return ((((j + 527) * 31 + k) * 31 + m) * 31) + i;
  }
  
  public RespOfGetSpecialProduct setErrNo(int errNo) {
    this.errNo_ = errNo;
    this.bitField0_ |= 0x1;
    return this;
  }
  
  public static RespOfGetSpecialProduct parseFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { input }, null, changeQuickRedirect, true, 9715);
    return patchProxyResult.isSupported ? (RespOfGetSpecialProduct)patchProxyResult.result : (new RespOfGetSpecialProduct()).mergeFrom(input);
  }
  
  public RespOfGetSpecialProduct setErrTips(String errTips) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { errTips }, this, changeQuickRedirect, false, 9708);
    if (patchProxyResult.isSupported)
      return (RespOfGetSpecialProduct)patchProxyResult.result; 
    // Throws NullPointerException before any state changes, which keeps errTips_ non-null for
    // hashCode and equals.
    Objects.requireNonNull(errTips);
    this.errTips_ = errTips;
    this.bitField0_ |= 0x2;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (PatchProxy.proxy(new Object[] { output }, this, changeQuickRedirect, false, 9710).isSupported)
      return; 
    // Writes in field order 1, 2, 3 and then whatever MessageNano adds, matching what
    // computeSerializedSize counted.
    if ((this.bitField0_ & 0x1) != 0)
      output.writeInt32(1, this.errNo_); 
    if ((this.bitField0_ & 0x2) != 0)
      output.writeString(2, this.errTips_); 
    if (this.data != null)
      output.writeMessage(3, this.data); 
    super.writeTo(output);
  }
  
  public static RespOfGetSpecialProduct parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { bytes }, null, changeQuickRedirect, true, 9713);
    // MessageNano.mergeFrom wraps the bytes in an input buffer and reports malformed data as
    // InvalidProtocolBufferNanoException.
    return patchProxyResult.isSupported ? (RespOfGetSpecialProduct)patchProxyResult.result : MessageNano.mergeFrom(new RespOfGetSpecialProduct(), bytes);
  }
  
  @Override
  public boolean equals(Object obj) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { obj }, this, changeQuickRedirect, false, 9711);
    if (patchProxyResult.isSupported)
      return ((Boolean)patchProxyResult.result).booleanValue(); 
    if (obj == this)
      return true; 
    if (!(obj instanceof RespOfGetSpecialProduct))
      return false; 
    // True only when both presence bits match, both scalar values match (compared even when
    // unset), and the payloads are both null or equal.
    return ((((this.bitField0_ & 0x1) == (((RespOfGetSpecialProduct)obj).bitField0_ & 0x1)) && this.errNo_ == ((RespOfGetSpecialProduct)obj).errNo_) && ((this.bitField0_ & 0x2) == (((RespOfGetSpecialProduct)obj).bitField0_ & 0x2)) && this.errTips_.equals(((RespOfGetSpecialProduct)obj).errTips_)) ? ((this.data == null) ? ((((RespOfGetSpecialProduct)obj).data == null)) : this.data.equals(((RespOfGetSpecialProduct)obj).data)) : false;
  }
  
  @Override
  public RespOfGetSpecialProduct mergeFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { input }, this, changeQuickRedirect, false, 9714);
    if (patchProxyResult.isSupported)
      return (RespOfGetSpecialProduct)patchProxyResult.result; 
    while (true) {
      // A tag is the field number shifted left 3, ORed with the wire type. So 8 is field 1 as a
      // varint, 18 is field 2 length-delimited, 26 is field 3 length-delimited, and 0 ends the
      // input.
      int i = input.readTag();
      if (i != 0) {
        if (i != 8) {
          if (i != 18) {
            if (i != 26) {
              // Other tags go to the library to skip; a false result, as for an end-group tag,
              // stops parsing and returns what was read so far.
              if (!WireFormatNano.parseUnknownField(input, i))
                return this; 
              continue;
            } 
            // Reuses an existing payload, so several field-3 entries merge into one object instead
            // of the last one replacing the rest.
            if (this.data == null)
              this.data = new GetSpecialProductResp(); 
            input.readMessage(this.data);
            continue;
          } 
          this.errTips_ = input.readString();
          this.bitField0_ |= 0x2;
          continue;
        } 
        // A later occurrence of field 1 or 2 overwrites an earlier one, and the bit marks the
        // field present even when the value read is 0.
        this.errNo_ = input.readInt32();
        this.bitField0_ |= 0x1;
        continue;
      } 
      break;
    } 
    return this;
  }
}
