/*
 * Holds one entry of a nano protocol-buffer message: an optional int type (field 1) and three
 * optional nested messages, a Book (field 2), a QuestionAnswer (field 3) and a BannerGroup (field
 * 4). A bit in bitField0_ records whether type was set, while a nested message counts as present
 * when it is non-null. writeTo and computeSerializedSize test the fields the same way and in the
 * same order, and mergeFrom reads them back by tag. The serialization, parsing, equality and hash
 * methods first ask PatchProxy whether a replacement handles the call, and if one does they return
 * its result instead of running their own body.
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

public final class HotItem extends MessageNano {
    /**
     * Handed to each PatchProxy.proxy call below, together with a per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared zero-length array, created lazily by emptyArray. It is volatile so that the
     * unlocked first check sees a fully published array.
     */
    private static volatile HotItem[] _emptyArray;
    public BannerGroup banner;
    public Book book;
    /**
     * Bit 1 marks type_ as set. Only the type field uses a presence bit; nested messages use null
     * instead.
     */
    private int bitField0_;
    public QuestionAnswer question;
    private int type_;

    /**
     * Resets every field to its default and sets cachedSize to -1 so the serialized size is
     * recomputed the next time it is needed. Nested messages are dropped by nulling the
     * references, not cleared in place.
     */
    public HotItem clear() {
        this.bitField0_ = 0;
        this.type_ = 0;
        this.book = null;
        this.question = null;
        this.banner = null;
        this.cachedSize = -1;
        return this;
    }

    public HotItem clearType() {
        this.type_ = 0;
        // -2 is ~1, so only the type presence bit is cleared and any other bits stay as they are.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    public static HotItem[] emptyArray() {
        // Double-checked: the lock is taken only while the array does not exist yet, and the
        // second check inside the lock stops two threads from both creating it.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new HotItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public HotItem() {
        clear();
    }

    public int getType() {
        return this.type_;
    }

    public HotItem setType(int i) {
        this.type_ = i;
        // Setting the value marks type present, so it is written even when the value is 0.
        this.bitField0_ |= 1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9172).isSupported) {
            return;
        }
        // Field 1 is written only when its bit is set, so a default 0 that was never set is left
        // out of the output.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.type_);
        }
        Book book = this.book;
        if (book != null) {
            codedOutputByteBufferNano.writeMessage(2, book);
        }
        QuestionAnswer questionAnswer = this.question;
        if (questionAnswer != null) {
            codedOutputByteBufferNano.writeMessage(3, questionAnswer);
        }
        BannerGroup bannerGroup = this.banner;
        if (bannerGroup != null) {
            codedOutputByteBufferNano.writeMessage(4, bannerGroup);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9174);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // Uses the same presence tests and order as writeTo, so the sum matches the bytes actually
        // written.
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
        }
        Book book = this.book;
        if (book != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, book);
        }
        QuestionAnswer questionAnswer = this.question;
        if (questionAnswer != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, questionAnswer);
        }
        BannerGroup bannerGroup = this.banner;
        return bannerGroup != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(4, bannerGroup) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public HotItem mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 9176);
        if (proxy.isSupported) {
            return (HotItem) proxy.result;
        }
        // Reads tag after tag. Each tag is the field number shifted left three bits plus the wire
        // type, so 8 is field 1 as a varint, and 18, 26 and 34 are fields 2, 3 and 4 as
        // length-delimited messages.
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            // A tag of 0 means the input is exhausted, and the message parsed so far is returned.
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // only known type values are accepted
                int value = codedInputByteBufferNano.readInt32();
                // Any other value, for example 7, is consumed but dropped, leaving type_ and its
                // bit as they were.
                if (value == 0 || value == 1 || value == 2 || value == 3) {
                    this.type_ = value;
                    this.bitField0_ |= 1;
                }
            } else if (tag == 18) {
                // An existing Book is reused, so a second occurrence of field 2 merges into the
                // first instead of replacing it. The same holds for fields 3 and 4 below.
                if (this.book == null) {
                    this.book = new Book();
                }
                codedInputByteBufferNano.readMessage(this.book);
            } else if (tag == 26) {
                if (this.question == null) {
                    this.question = new QuestionAnswer();
                }
                codedInputByteBufferNano.readMessage(this.question);
            } else if (tag != 34) {
                // Fields this class does not know are skipped. A false result ends parsing and
                // returns what was read so far.
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                    return this;
                }
            } else {
                if (this.banner == null) {
                    this.banner = new BannerGroup();
                }
                codedInputByteBufferNano.readMessage(this.banner);
            }
        }
    }

    public static HotItem parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 9170);
        // Parses a whole byte array into a fresh instance through MessageNano.mergeFrom.
        return proxy.isSupported ? (HotItem) proxy.result : MessageNano.mergeFrom(new HotItem(), bArr);
    }

    public static HotItem parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 9175);
        return proxy.isSupported ? (HotItem) proxy.result : new HotItem().mergeFrom(codedInputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9173);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HotItem)) {
            return false;
        }
        HotItem hotItem = (HotItem) obj;
        // Both the presence bit and the value must agree, so a type explicitly set to 0 differs
        // from one never set.
        if ((this.bitField0_ & 1) != (hotItem.bitField0_ & 1) || this.type_ != hotItem.type_) {
            return false;
        }
        Book book = this.book;
        if (book == null) {
            if (hotItem.book != null) {
                return false;
            }
        } else if (!book.equals(hotItem.book)) {
            return false;
        }
        QuestionAnswer questionAnswer = this.question;
        if (questionAnswer == null) {
            if (hotItem.question != null) {
                return false;
            }
        } else if (!questionAnswer.equals(hotItem.question)) {
            return false;
        }
        BannerGroup bannerGroup = this.banner;
        if (bannerGroup == null) {
            if (hotItem.banner != null) {
                return false;
            }
        } else if (!bannerGroup.equals(hotItem.banner)) {
            return false;
        }
        return true;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9171);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Book book = this.book;
        // Starts from 527 and multiplies by 31 before adding each field, with a null message
        // adding 0. The presence bit is not mixed in; since equals checks that bit as well as the
        // value, equal objects still hash alike.
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.type_) * 31) + (book == null ? 0 : book.hashCode())) * 31;
        QuestionAnswer questionAnswer = this.question;
        int i = 0;
        int hashCode2 = (hashCode + (questionAnswer == null ? 0 : questionAnswer.hashCode())) * 31;
        BannerGroup bannerGroup = this.banner;
        if (bannerGroup != null) {
            i = bannerGroup.hashCode();
        }
        return hashCode2 + i;
    }
}
