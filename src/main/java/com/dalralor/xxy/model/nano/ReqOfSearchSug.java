/*
 * Holds a search suggestion request with two fields, channel and query, as a protobuf nano message
 * and converts it to and from the wire format. Bit 1 of bitField0_ marks channel as set and bit 2
 * marks query; writeTo, computeSerializedSize, equals and the has methods read those bits.
 * mergeFrom reads tagged fields until the input ends, and parseFrom runs it on a fresh cleared
 * instance. Many methods first defer to PatchProxy.proxy and return its result when it reports
 * isSupported.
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

public final class ReqOfSearchSug extends MessageNano {
  private static volatile ReqOfSearchSug[] _emptyArray;
  public static ChangeQuickRedirect changeQuickRedirect;
  private int bitField0_;
  private int channel_;
  private String query_;

  public int getChannel() {
    return this.channel_;
  }

  public String getQuery() {
    return this.query_;
  }

  public ReqOfSearchSug() {
    clear();
  }

  /**
   * Resets both values and both presence bits; -1 marks the cached serialized size as not yet
   * computed.
   */
  public ReqOfSearchSug clear() {
    this.bitField0_ = 0;
    this.channel_ = 0;
    this.query_ = "";
    this.cachedSize = -1;
    return this;
  }

  public ReqOfSearchSug clearChannel() {
    this.channel_ = 0;
    // -2 is ~1, clearing only the channel bit; clearQuery uses -3 to clear bit 2.
    this.bitField0_ &= -2;
    return this;
  }

  public ReqOfSearchSug clearQuery() {
    this.query_ = "";
    this.bitField0_ &= -3;
    return this;
  }

  public boolean hasChannel() {
    return (this.bitField0_ & 1) != 0;
  }

  public boolean hasQuery() {
    return (this.bitField0_ & 2) != 0;
  }

  /**
   * Double-checked lazy init under InternalNano.LAZY_INIT_LOCK; the volatile field lets later
   * callers skip the lock and still receive the same finished zero-length array.
   */
  public static ReqOfSearchSug[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ReqOfSearchSug[0];
        }
      }
    }
    return _emptyArray;
  }

  public ReqOfSearchSug setChannel(int channel) {
    this.channel_ = channel;
    this.bitField0_ |= 1;
    return this;
  }

  @Override // com.google.protobuf.nano.MessageNano
  public ReqOfSearchSug mergeFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9562);
    if (proxy.isSupported) {
      return (ReqOfSearchSug) proxy.result;
    }
    while (true) {
      int tag = input.readTag();
      if (tag == 0) {
        return this;
      }
      // Tag 8 is field 1 (channel) as a varint and tag 18 is field 2 (query) as a length-delimited
      // string.
      if (tag == 8) {
        // Example: a channel of 3 is read and dropped, leaving channel_ and its bit unchanged.
        int value = input.readInt32();
        // unknown enum values are skipped
        if (value == 0 || value == 1 || value == 2) {
          this.channel_ = value;
          this.bitField0_ |= 1;
        }
      } else if (tag == 18) {
        this.query_ = input.readString();
        this.bitField0_ |= 2;
      } else if (!WireFormatNano.parseUnknownField(input, tag)) {
        return this;
      }
    }
  }

  public static ReqOfSearchSug parseFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9563);
    if (proxy.isSupported) {
      return (ReqOfSearchSug) proxy.result;
    }
    return new ReqOfSearchSug().mergeFrom(input);
  }

  public ReqOfSearchSug setQuery(String query) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 9565);
    if (proxy.isSupported) {
      return (ReqOfSearchSug) proxy.result;
    }
    // Rejecting null keeps query_ non-null, which hashCode and equals dereference without a check.
    Objects.requireNonNull(query);
    this.query_ = query;
    this.bitField0_ |= 2;
    return this;
  }

  public static ReqOfSearchSug parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9564);
    if (proxy.isSupported) {
      return (ReqOfSearchSug) proxy.result;
    }
    return MessageNano.mergeFrom(new ReqOfSearchSug(), bytes);
  }

  @Override
  public int hashCode() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9558);
    if (proxy.isSupported) {
      return ((Integer) proxy.result).intValue();
    }
    // Presence bits are left out, so two messages that differ only in whether channel was
    // explicitly set to 0 hash equally; equals still tells them apart.
    return ((((527 + getClass().getName().hashCode()) * 31) + this.channel_) * 31) + this.query_.hashCode();
  }

  @Override // com.google.protobuf.nano.MessageNano
  public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
    if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9559).isSupported) {
      return;
    }
    // A field set to 0 or an empty string is still written while its bit is set;
    // computeSerializedSize applies the same checks so the sizes agree.
    if ((this.bitField0_ & 1) != 0) {
      codedOutputByteBufferNano.writeInt32(1, this.channel_);
    }
    if ((this.bitField0_ & 2) != 0) {
      codedOutputByteBufferNano.writeString(2, this.query_);
    }
    super.writeTo(codedOutputByteBufferNano);
  }

  @Override // com.google.protobuf.nano.MessageNano
  public int computeSerializedSize() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9561);
    if (proxy.isSupported) {
      return ((Integer) proxy.result).intValue();
    }
    int computeSerializedSize = super.computeSerializedSize();
    if ((this.bitField0_ & 1) != 0) {
      computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.channel_);
    }
    if ((this.bitField0_ & 2) != 0) {
      return computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.query_);
    }
    return computeSerializedSize;
  }

  @Override
  public boolean equals(Object obj) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9560);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    }
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ReqOfSearchSug)) {
      return false;
    }
    ReqOfSearchSug reqOfSearchSug = (ReqOfSearchSug) obj;
    // Each field must agree in both presence bit and value for the messages to be equal.
    if ((this.bitField0_ & 1) != (reqOfSearchSug.bitField0_ & 1) || this.channel_ != reqOfSearchSug.channel_ || (this.bitField0_ & 2) != (reqOfSearchSug.bitField0_ & 2) || !this.query_.equals(reqOfSearchSug.query_)) {
      return false;
    }
    return true;
  }
}
