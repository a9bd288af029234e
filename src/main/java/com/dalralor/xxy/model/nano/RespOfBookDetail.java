/*
 * Holds a book-detail response with an error number and a tip string as fields 1 and 2, plus four
 * nested messages as fields 3 to 6: book, collect, share and feedback. The two scalar fields track
 * presence in bitField0_. The nested ones count as present only when non-null. clear sets them to
 * null and mergeFrom creates them on first sight. writeTo, computeSerializedSize, equals and
 * hashCode each treat null as absent. Several methods first defer to PatchProxy.proxy and return
 * its result when it reports isSupported.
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

public final class RespOfBookDetail extends MessageNano {
    private static volatile RespOfBookDetail[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public nested message written as field 4 when non-null. Assigning null removes it from the
     * encoding.
     */
    public ActionModel collect;
    public Share share;
    /**
     * Only bit values 1 (errNo_) and 2 (errTips_) are used. The nested messages carry no presence
     * bit.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    public Book book;
    public FeedbackSystem feedback;

    public int getErrNo() {
        return errNo_;
    }

    public String getErrTips() {
        return errTips_;
    }

    public RespOfBookDetail() {
        clear();
    }

    public RespOfBookDetail clearErrNo() {
        errNo_ = 0;
        // Clears only errNo_'s presence bit; the errTips_ bit is kept.
        bitField0_ &= ~1;
        return this;
    }

    public RespOfBookDetail clearErrTips() {
        errTips_ = "";
        bitField0_ &= ~2;
        return this;
    }

    public boolean hasErrNo() {
        return (bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (bitField0_ & 2) != 0;
    }

    public static RespOfBookDetail[] emptyArray() {
        // Double-checked lazy creation: the unlocked check skips locking once the array exists,
        // and the locked check prevents a second allocation.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfBookDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfBookDetail clear() {
        bitField0_ = 0;
        errNo_ = 0;
        errTips_ = "";
        // Nested messages are dropped rather than cleared in place, so an instance held elsewhere
        // keeps its contents.
        book = null;
        collect = null;
        share = null;
        feedback = null;
        // Invalidates the size cached by MessageNano so it is recomputed on the next query.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9605);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Each present field adds its share. The sum must equal what writeTo emits, since it
        // becomes the length prefix when this message is nested.
        int computeSerializedSize = super.computeSerializedSize();
        if ((bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, errNo_);
        }
        if ((bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, errTips_);
        }
        Book book = this.book;
        if (book != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size, so nested sizes are computed here as well.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, book);
        }
        ActionModel actionModel = this.collect;
        if (actionModel != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, actionModel);
        }
        Share share = this.share;
        if (share != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, share);
        }
        FeedbackSystem feedbackSystem = this.feedback;
        return feedbackSystem != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(6, feedbackSystem) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9602);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Each field is added and then multiplied by 31 before the next one, starting from 527
        // (17*31). Presence bits are not hashed. A null nested message adds 0.
        int hashCode = (((((getClass().getName().hashCode() + 527) * 31) + errNo_) * 31) + errTips_.hashCode()) * 31;
        Book book = this.book;
        int hashCode2 = (hashCode + (book == null ? 0 : book.hashCode())) * 31;
        ActionModel actionModel = this.collect;
        int hashCode3 = (hashCode2 + (actionModel == null ? 0 : actionModel.hashCode())) * 31;
        Share share = this.share;
        int hashCode4 = (hashCode3 + (share == null ? 0 : share.hashCode())) * 31;
        FeedbackSystem feedbackSystem = this.feedback;
        return hashCode4 + (feedbackSystem != null ? feedbackSystem.hashCode() : 0);
    }

    public RespOfBookDetail setErrNo(int i) {
        errNo_ = i;
        bitField0_ |= 1;
        return this;
    }

    public static RespOfBookDetail parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9608);
        // Parses into a new instance and reads until the input ends or an end-group tag is met.
        return proxy.isSupported ? (RespOfBookDetail) proxy.result : new RespOfBookDetail().mergeFrom(input);
    }

    public RespOfBookDetail setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9607);
        if (proxy.isSupported) {
            return (RespOfBookDetail) proxy.result;
        }
        // Null is refused before any change, keeping errTips_ non-null for equals and hashCode.
        Objects.requireNonNull(str);
        errTips_ = str;
        bitField0_ |= 2;
        return this;
    }

    public static RespOfBookDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9606);
        // Reads the whole array into a new instance and throws InvalidProtocolBufferNanoException
        // on malformed bytes.
        return proxy.isSupported ? (RespOfBookDetail) proxy.result : MessageNano.mergeFrom(new RespOfBookDetail(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields go out in number order, 1 through 6, mirroring computeSerializedSize.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9603).isSupported) {
            if ((bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, errNo_);
            }
            if ((bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, errTips_);
            }
            Book book = this.book;
            if (book != null) {
                // writeMessage emits tag 26, then the nested size, then the nested bytes.
                codedOutputByteBufferNano.writeMessage(3, book);
            }
            ActionModel actionModel = this.collect;
            if (actionModel != null) {
                codedOutputByteBufferNano.writeMessage(4, actionModel);
            }
            Share share = this.share;
            if (share != null) {
                codedOutputByteBufferNano.writeMessage(5, share);
            }
            FeedbackSystem feedbackSystem = this.feedback;
            if (feedbackSystem != null) {
                codedOutputByteBufferNano.writeMessage(6, feedbackSystem);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9604);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfBookDetail)) {
            return false;
        }
        RespOfBookDetail respOfBookDetail = (RespOfBookDetail) obj;
        // The presence bits and values of fields 1 and 2 are checked first; any mismatch falls
        // through to the final false.
        if ((bitField0_ & 1) == (respOfBookDetail.bitField0_ & 1) && errNo_ == respOfBookDetail.errNo_ && (bitField0_ & 2) == (respOfBookDetail.bitField0_ & 2) && errTips_.equals(respOfBookDetail.errTips_)) {
            Book book = this.book;
            // Two nulls count as equal and null against non-null as unequal; otherwise the nested
            // equals decides. The same rule applies to the next three fields.
            if (book == null) {
                if (respOfBookDetail.book != null) {
                    return false;
                }
            } else if (!book.equals(respOfBookDetail.book)) {
                return false;
            }
            ActionModel actionModel = this.collect;
            if (actionModel == null) {
                if (respOfBookDetail.collect != null) {
                    return false;
                }
            } else if (!actionModel.equals(respOfBookDetail.collect)) {
                return false;
            }
            Share share = this.share;
            if (share == null) {
                if (respOfBookDetail.share != null) {
                    return false;
                }
            } else if (!share.equals(respOfBookDetail.share)) {
                return false;
            }
            FeedbackSystem feedbackSystem = this.feedback;
            if (feedbackSystem == null) {
                if (respOfBookDetail.feedback != null) {
                    return false;
                }
            } else if (!feedbackSystem.equals(respOfBookDetail.feedback)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public RespOfBookDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9601);
        if (proxy.isSupported) {
            return (RespOfBookDetail) proxy.result;
        }
        while (true) {
            // A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8 is field 1 as a varint and 18 is field 2 as length-delimited; a later occurrence
            // overwrites an earlier one.
            if (tag == 8) {
                errNo_ = input.readInt32();
                bitField0_ |= 1;
            } else if (tag == 18) {
                errTips_ = input.readString();
                bitField0_ |= 2;
            } else if (tag == 26) {
                // The Book is created only when absent, so a second field-3 entry merges into the
                // same Book instead of replacing it. The same holds for fields 4 to 6.
                if (book == null) {
                    book = new Book();
                }
                input.readMessage(book);
            } else if (tag == 34) {
                if (collect == null) {
                    collect = new ActionModel();
                }
                input.readMessage(collect);
            } else if (tag == 42) {
                if (share == null) {
                    share = new Share();
                }
                input.readMessage(share);
            } else if (tag != 50) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                if (feedback == null) {
                    feedback = new FeedbackSystem();
                }
                input.readMessage(feedback);
            }
        }
    }
}
