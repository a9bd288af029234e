/*
 * Holds a reply made of an error number, an error text, an optional QuestionAnswer and an optional
 * UserOpen, and moves it to and from the protobuf nano wire format. bitField0_ marks whether the
 * two scalar fields were set, while each nested message is present when non-null. mergeFrom fills
 * the fields from tags 1 to 4. computeSerializedSize and writeTo emit the same present fields in
 * that order, and equals and hashCode cover the same set. clear() runs from the constructor and
 * sets the state that every other method starts from. Several methods defer to the hotfix
 * PatchProxy and return its result when it reports the call as supported.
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

public final class RespOfGetShareQuestion extends MessageNano {
    /**
     * Lazily created zero-length array shared by all callers of emptyArray; volatile so the
     * double-checked lock publishes it safely.
     */
    private static volatile RespOfGetShareQuestion[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit value 1 tracks errNo_, and bit value 2 tracks errTips_.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    /**
     * Field 3; null is the absent state, and mergeFrom creates it on the first matching record.
     */
    public QuestionAnswer question;
    /**
     * Field 4, handled like question.
     */
    public UserOpen shareUser;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfGetShareQuestion() {
        clear();
    }

    public RespOfGetShareQuestion clearErrNo() {
        this.errNo_ = 0;
        // -2 clears bit 0 alone; for example, bitField0_ 3 becomes 2, so hasErrTips stays true.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfGetShareQuestion clearErrTips() {
        this.errTips_ = "";
        // -3 clears bit 1 alone, and errTips_ goes back to the empty string, the same value
        // clear() gives it.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public static RespOfGetShareQuestion[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfGetShareQuestion[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Sets the baseline for every other method: nothing marked present, empty text and null nested
     * messages. A cachedSize of -1 forces a fresh size computation.
     */
    public RespOfGetShareQuestion clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.question = null;
        this.shareUser = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9703);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Sums the bytes of each present field on top of the base class's count. For example,
        // errTips "abc" adds 5 bytes: one tag, one length byte and three characters.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        QuestionAnswer questionAnswer = this.question;
        if (questionAnswer != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, questionAnswer);
        }
        UserOpen userOpen = this.shareUser;
        // When shareUser is absent, the sum so far is returned unchanged.
        return userOpen != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(4, userOpen) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9700);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // 527 plus the class-name hash starts the chain; each field is then multiplied in by 31,
        // and a null nested message counts as 0.
        int hashCode = getClass().getName().hashCode() + 527;
        int hashCode2 = (((((hashCode * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31) + (this.question == null ? 0 : this.question.hashCode());
        return (hashCode2 * 31) + (this.shareUser == null ? 0 : this.shareUser.hashCode());
    }

    public RespOfGetShareQuestion setErrNo(int i) {
        this.errNo_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfGetShareQuestion parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9707);
        if (proxy.isSupported) {
            return (RespOfGetShareQuestion) proxy.result;
        }
        // Parsing into a newly constructed, already cleared instance means that only the input's
        // fields end up set.
        return new RespOfGetShareQuestion().mergeFrom(input);
    }

    public RespOfGetShareQuestion setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9705);
        if (proxy.isSupported) {
            return (RespOfGetShareQuestion) proxy.result;
        }
        // Null throws NullPointerException here, before any state changes, so errTips_ is never
        // left null.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Skipped entirely when the proxy handles the call. Otherwise fields go out in ascending
        // number order under the same presence checks as computeSerializedSize, so the written
        // length matches the computed one.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9701).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            QuestionAnswer questionAnswer = this.question;
            if (questionAnswer != null) {
                codedOutputByteBufferNano.writeMessage(3, questionAnswer);
            }
            UserOpen userOpen = this.shareUser;
            if (userOpen != null) {
                codedOutputByteBufferNano.writeMessage(4, userOpen);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static RespOfGetShareQuestion parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9706);
        if (proxy.isSupported) {
            return (RespOfGetShareQuestion) proxy.result;
        }
        // Reads the whole array through the library helper, which reports bad input as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfGetShareQuestion(), bytes);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9702);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfGetShareQuestion)) {
            return false;
        }
        RespOfGetShareQuestion respOfGetShareQuestion = (RespOfGetShareQuestion) obj;
        // Both the presence bits and the values must match, so an explicitly set 0 and an unset
        // errNo are not equal.
        if ((this.bitField0_ & 1) != (respOfGetShareQuestion.bitField0_ & 1) || this.errNo_ != respOfGetShareQuestion.errNo_ || (this.bitField0_ & 2) != (respOfGetShareQuestion.bitField0_ & 2) || !this.errTips_.equals(respOfGetShareQuestion.errTips_)) {
            return false;
        }
        QuestionAnswer questionAnswer = this.question;
        // Null-safe check: two nulls match, a single null does not, and otherwise
        // QuestionAnswer.equals decides.
        if (questionAnswer == null) {
            if (respOfGetShareQuestion.question != null) {
                return false;
            }
        } else if (!questionAnswer.equals(respOfGetShareQuestion.question)) {
            return false;
        }
        UserOpen userOpen = this.shareUser;
        if (userOpen == null) {
            if (respOfGetShareQuestion.shareUser != null) {
                return false;
            }
        } else if (!userOpen.equals(respOfGetShareQuestion.shareUser)) {
            return false;
        }
        return true;
    }

    @Override
    public RespOfGetShareQuestion mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9704);
        if (proxy.isSupported) {
            return (RespOfGetShareQuestion) proxy.result;
        }
        while (true) {
            // Each tag encodes number*8 + wire type: 8 is field 1 as a varint, 18 is field 2, 26
            // is field 3 and 34 is field 4 (4*8+2), the last three length-delimited. Zero means
            // the input has ended.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // Reuses an existing question and merges the new record into it, so repeated
                // field-3 records combine instead of overwriting each other.
                if (this.question == null) {
                    this.question = new QuestionAnswer();
                }
                input.readMessage(this.question);
            } else if (tag == 34) {
                if (this.shareUser == null) {
                    this.shareUser = new UserOpen();
                }
                input.readMessage(this.shareUser);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
