/*
 * A request message with five fields, read and written in the protobuf wire format: a nested
 * FeedbackUser, three strings and an int. Setters record presence in bitField0_, and
 * computeSerializedSize and writeTo emit a field only when its bit is set (content only when
 * non-null). mergeFrom reads tags until the input ends and sets the same bits, so a parsed message
 * reports the same has* state it was written with. Non-trivial methods first offer the call to
 * PatchProxy.proxy and run their own body only when that result is not supported.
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

public final class ReqOfCommitSearchFeedback extends MessageNano {
    /**
     * Volatile so that the double-checked lazy initialisation in emptyArray publishes one shared
     * zero-length array to all threads.
     */
    private static volatile ReqOfCommitSearchFeedback[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 is type, 2 is searchId, 4 is questionNum, 8 is bookId; content has no bit
     * and is present when non-null.
     */
    private int bitField0_;
    public FeedbackUser content;
    private String bookId_;
    private String questionNum_;
    private String searchId_;
    private int type_;

    public ReqOfCommitSearchFeedback() {
        this.clear();
    }

    public static ReqOfCommitSearchFeedback[] emptyArray() {
        // Checked once without the lock and again inside it, so only the first caller pays for
        // synchronisation and only one array is ever stored.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfCommitSearchFeedback[0];
                }
            }
        }

        return _emptyArray;
    }

    public static ReqOfCommitSearchFeedback parseFrom(CodedInputByteBufferNano input) throws IOException {
        // If the proxy reports isSupported, its result is returned and the parse below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9375);
        if (proxy.isSupported) {
            return (ReqOfCommitSearchFeedback)proxy.result;
        } else {
            // A fresh instance starts from clear(), so the result holds only what the input sets.
            return (new ReqOfCommitSearchFeedback()).mergeFrom(input);
        }
    }

    public static ReqOfCommitSearchFeedback parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9374);
        // Same parse from a byte array; MessageNano.mergeFrom reports bad input as
        // InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (ReqOfCommitSearchFeedback)proxy.result : MessageNano.mergeFrom(new ReqOfCommitSearchFeedback(), data);
    }

    public ReqOfCommitSearchFeedback clear() {
        this.bitField0_ = 0;
        this.content = null;
        this.type_ = 0;
        this.searchId_ = "";
        this.questionNum_ = "";
        this.bookId_ = "";
        // -1 marks the cached serialized size as not yet computed, so it is recomputed after any
        // reset.
        this.cachedSize = -1;
        return this;
    }

    public int getType() {
        return this.type_;
    }

    public ReqOfCommitSearchFeedback setType(int value) {
        this.type_ = value;
        // Setting the bit makes the field serialize even when the value is 0.
        this.bitField0_ |= 1;
        return this;
    }

    public ReqOfCommitSearchFeedback clearType() {
        this.type_ = 0;
        // -2 is ~1, so only the type bit is cleared and the other presence bits stay.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    public String getSearchId() {
        return this.searchId_;
    }

    public ReqOfCommitSearchFeedback setSearchId(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9369);
        if (proxy.isSupported) {
            return (ReqOfCommitSearchFeedback)proxy.result;
        } else {
            // Null is rejected here because computeSerializedSize, writeTo, equals and hashCode
            // all call methods on the string.
            Objects.requireNonNull(value);
            this.searchId_ = value;
            this.bitField0_ |= 2;
            return this;
        }
    }

    public ReqOfCommitSearchFeedback clearSearchId() {
        this.searchId_ = "";
        // -3 is ~2: clears only the searchId bit.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasSearchId() {
        return (this.bitField0_ & 2) != 0;
    }

    public String getQuestionNum() {
        return this.questionNum_;
    }

    public ReqOfCommitSearchFeedback setQuestionNum(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9368);
        if (proxy.isSupported) {
            return (ReqOfCommitSearchFeedback)proxy.result;
        } else {
            Objects.requireNonNull(value);
            this.questionNum_ = value;
            this.bitField0_ |= 4;
            return this;
        }
    }

    public ReqOfCommitSearchFeedback clearQuestionNum() {
        this.questionNum_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public boolean hasQuestionNum() {
        return (this.bitField0_ & 4) != 0;
    }

    public String getBookId() {
        return this.bookId_;
    }

    public ReqOfCommitSearchFeedback setBookId(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9376);
        if (proxy.isSupported) {
            return (ReqOfCommitSearchFeedback)proxy.result;
        } else {
            Objects.requireNonNull(value);
            this.bookId_ = value;
            this.bitField0_ |= 8;
            return this;
        }
    }

    public ReqOfCommitSearchFeedback clearBookId() {
        this.bookId_ = "";
        this.bitField0_ &= -9;
        return this;
    }

    public boolean hasBookId() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9373);
        if (proxy.isSupported) {
            return (Integer)proxy.result;
        } else {
            // Starts from the base class's size so that anything it writes is counted too.
            int size = super.computeSerializedSize();
            if (this.content != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.content);
            }

            // These conditions must match writeTo exactly, or the computed size disagrees with the
            // bytes written.
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.searchId_);
            }

            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.questionNum_);
            }

            if ((this.bitField0_ & 1) != 0) {
                // Example: type 1 on field 4 takes 2 bytes (1 tag byte plus 1 varint byte).
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.type_);
            }

            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.bookId_);
            }

            return size;
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9371).isSupported) {
            // Fields are written in ascending field-number order, 1 to 5, although type holds bit
            // 1 and is field 4.
            if (this.content != null) {
                output.writeMessage(1, this.content);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeString(2, this.searchId_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeString(3, this.questionNum_);
            }

            if ((1 & this.bitField0_) != 0) {
                output.writeInt32(4, this.type_);
            }

            if ((this.bitField0_ & 8) != 0) {
                output.writeString(5, this.bookId_);
            }

            super.writeTo(output);
        }
    }

    @Override
    public ReqOfCommitSearchFeedback mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9377);
        if (proxy.isSupported) {
            return (ReqOfCommitSearchFeedback)proxy.result;
        } else {
            // Merges into the current state: a field repeated in the input overwrites the earlier
            // value, and fields absent from the input keep theirs.
            while(true) {
                // Tag = (field number << 3) | wire type
                int tag = input.readTag();
                switch(tag) {
                    // readTag returns 0 at the end of the input, which ends the merge.
                    case 0:
                        return this;
                    // 10 = (1 << 3) | 2, so field 1 is length-delimited, holding the nested
                    // message.
                    case 10:
                        // An existing content object is reused, and readMessage merges the new
                        // bytes into it instead of replacing it.
                        if (this.content == null) {
                            this.content = new FeedbackUser();
                        }

                        input.readMessage(this.content);
                        break;
                    case 18:
                        this.searchId_ = input.readString();
                        this.bitField0_ |= 2;
                        break;
                    case 26:
                        this.questionNum_ = input.readString();
                        this.bitField0_ |= 4;
                        break;
                    // 32 = (4 << 3) | 0, a varint for field 4; the other cases use wire type 2,
                    // e.g. 18 = (2 << 3) | 2.
                    case 32:
                        int value = input.readInt32();
                        // Values outside the known enum range are ignored
                        switch(value) {
                            // A dropped value leaves type_ and its bit as they were; setType
                            // accepts any int, but parsing keeps only 0, 1 or 2.
                            case 0:
                            case 1:
                            case 2:
                                this.type_ = value;
                                this.bitField0_ |= 1;
                        }
                        break;
                    case 42:
                        this.bookId_ = input.readString();
                        this.bitField0_ |= 8;
                        break;
                    // Skips a field with an unrecognised tag; a false return from
                    // parseUnknownField ends the merge.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9372);
        if (proxy.isSupported) {
            return (Boolean)proxy.result;
        } else if (o == this) {
            return true;
        } else if (!(o instanceof ReqOfCommitSearchFeedback)) {
            return false;
        } else {
            ReqOfCommitSearchFeedback other = (ReqOfCommitSearchFeedback)o;
            // Two null contents count as equal; otherwise FeedbackUser.equals decides.
            if (this.content == null) {
                if (other.content != null) {
                    return false;
                }
            } else if (!this.content.equals(other.content)) {
                return false;
            }

            // Presence bits and values must both match, so a set empty searchId differs from an
            // unset one.
            return (this.bitField0_ & 1) == (other.bitField0_ & 1) && this.type_ == other.type_ && (this.bitField0_ & 2) == (other.bitField0_ & 2) && this.searchId_.equals(other.searchId_) && (this.bitField0_ & 4) == (other.bitField0_ & 4) && this.questionNum_.equals(other.questionNum_) && (this.bitField0_ & 8) == (other.bitField0_ & 8) && this.bookId_.equals(other.bookId_);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9370);
        if (proxy.isSupported) {
            return (Integer)proxy.result;
        } else {
            // Starts at 17, multiplies by 31 at each step and mixes in the class name; presence
            // bits are left out, which still fits equals because equal objects have equal values.
            int result = 17;
            result = 31 * result + this.getClass().getName().hashCode();
            result = 31 * result + (this.content == null ? 0 : this.content.hashCode());
            result = 31 * result + this.type_;
            result = 31 * result + this.searchId_.hashCode();
            result = 31 * result + this.questionNum_.hashCode();
            result = 31 * result + this.bookId_.hashCode();
            return result;
        }
    }
}
