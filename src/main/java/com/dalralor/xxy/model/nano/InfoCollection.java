/*
 * Holds a protobuf-nano message with an optional string at field 1 and a repeated
 * InfoCollectionBlock message at field 2, and converts it to and from the wire format. A presence
 * bit in bitField0_ records whether the title was set, so sizing, writing, equality and
 * hasInfoTitle follow that bit rather than whether the string is empty. Parsing runs parseFrom,
 * then mergeFrom, which reads tags until the input ends or a tag stops it, and hands each block to
 * InfoCollectionBlock. Most methods first ask PatchProxy for a replacement result and return it
 * instead of running their own body.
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

public final class InfoCollection extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray(); volatile so that the double-checked
     * initialization publishes the array to other threads.
     */
    private static volatile InfoCollection[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: the value 1 means infoTitle_ was set by setInfoTitle or read by mergeFrom;
     * clear() and clearInfoTitle() reset it.
     */
    private int bitField0_;
    /**
     * Public, so callers may replace it directly; sizing and writing skip a null array and any
     * null entries.
     */
    public InfoCollectionBlock[] blocks;
    private String infoTitle_;

    public String getInfoTitle() {
        return this.infoTitle_;
    }

    /**
     * Creates the array at most once under the library's lazy-init lock; the second null check
     * stops two racing threads from each creating one, so every caller gets the same instance.
     */
    public static InfoCollection[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InfoCollection[0];
                }
            }
        }
        return _emptyArray;
    }

    public InfoCollection clear() {
        // When PatchProxy reports isSupported, its result replaces the whole method body; every
        // proxied method here follows this pattern, each with its own numeric id.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9196);
        if (proxy.isSupported) {
            return (InfoCollection) proxy.result;
        }
        // Resets to defaults: the title is empty and unset, and there are no blocks. Setting
        // cachedSize to -1 marks any size cached by MessageNano as stale, so the next size query
        // recomputes it.
        this.bitField0_ = 0;
        this.infoTitle_ = "";
        this.blocks = InfoCollectionBlock.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    /**
     * Starts each instance in the cleared state, so infoTitle_ and blocks are non-null right after
     * construction.
     */
    public InfoCollection() {
        clear();
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9201);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds each present field to the base class's contribution; the title counts whenever its
        // presence bit is set, even if the string is empty.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.infoTitle_);
        }
        InfoCollectionBlock[] currentBlocks = this.blocks;
        if (currentBlocks != null && currentBlocks.length > 0) {
            int i = 0;
            while (true) {
                InfoCollectionBlock[] blocksToSize = this.blocks;
                if (i >= blocksToSize.length) {
                    break;
                }
                InfoCollectionBlock infoCollectionBlock = blocksToSize[i];
                // Null slots are skipped here exactly as in writeTo, so the computed size matches
                // the bytes actually written.
                if (infoCollectionBlock != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, infoCollectionBlock);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9198).isSupported) {
            return;
        }
        // Writes the title as field 1, then each non-null block as a length-delimited field 2,
        // then whatever the base class writes; this must stay in step with computeSerializedSize.
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.infoTitle_);
        }
        InfoCollectionBlock[] currentBlocks = this.blocks;
        if (currentBlocks != null && currentBlocks.length > 0) {
            int i = 0;
            while (true) {
                InfoCollectionBlock[] blocksToWrite = this.blocks;
                if (i >= blocksToWrite.length) {
                    break;
                }
                InfoCollectionBlock infoCollectionBlock = blocksToWrite[i];
                if (infoCollectionBlock != null) {
                    output.writeMessage(2, infoCollectionBlock);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    public InfoCollection setInfoTitle(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9199);
        if (proxy.isSupported) {
            return (InfoCollection) proxy.result;
        }
        // A null title throws NullPointerException before any field or bit changes.
        Objects.requireNonNull(str);
        this.infoTitle_ = str;
        this.bitField0_ |= 1;
        return this;
    }

    public InfoCollection clearInfoTitle() {
        this.infoTitle_ = "";
        // -2 has every bit set except the lowest, so only the title's presence bit is cleared.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasInfoTitle() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public InfoCollection mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9203);
        if (proxy.isSupported) {
            return (InfoCollection) proxy.result;
        }
        while (true) {
            // Tag 0 means the input is exhausted. A tag is field*8+wireType, so 10 is field 1
            // length-delimited (the title) and 18 is field 2 length-delimited (a block).
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.infoTitle_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                // Counts the run of consecutive field-2 tags, including the one just read, and
                // appends to the existing blocks. Example: with 2 existing blocks and a run of 3,
                // the array has 5 slots and the old 2 are copied. Slots 2 and 3 are each read with
                // a readTag after them to consume the next repeated tag. Slot 4 is read without
                // one, so the outer loop reads the tag that follows.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                InfoCollectionBlock[] oldBlocks = this.blocks;
                int length = oldBlocks == null ? 0 : oldBlocks.length;
                int i = arrayLength + length;
                InfoCollectionBlock[] newBlocks = new InfoCollectionBlock[i];
                if (length != 0) {
                    System.arraycopy(oldBlocks, 0, newBlocks, 0, length);
                }
                while (length < i - 1) {
                    newBlocks[length] = new InfoCollectionBlock();
                    input.readMessage(newBlocks[length]);
                    input.readTag();
                    length++;
                }
                newBlocks[length] = new InfoCollectionBlock();
                input.readMessage(newBlocks[length]);
                this.blocks = newBlocks;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static InfoCollection parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9195);
        if (proxy.isSupported) {
            return (InfoCollection) proxy.result;
        }
        // Reads into a fresh instance, so nothing is merged with earlier state.
        return new InfoCollection().mergeFrom(input);
    }

    public static InfoCollection parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9202);
        if (proxy.isSupported) {
            return (InfoCollection) proxy.result;
        }
        // MessageNano.mergeFrom wraps the bytes and reports malformed data as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new InfoCollection(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9200);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InfoCollection)) {
            return false;
        }
        InfoCollection infoCollection = (InfoCollection) obj;
        // The title presence bits must match as well as the strings, so an unset title and an
        // explicitly set empty title are unequal; InternalNano compares the blocks element by
        // element.
        if ((this.bitField0_ & 1) == (infoCollection.bitField0_ & 1) && this.infoTitle_.equals(infoCollection.infoTitle_)) {
            return InternalNano.equals(this.blocks, infoCollection.blocks);
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9197);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Uses a 31-multiplier hash over the class name, the title and the blocks; presence bits
        // are left out, so objects that are equal still hash the same.
        return ((((527 + getClass().getName().hashCode()) * 31) + this.infoTitle_.hashCode()) * 31) + InternalNano.hashCode(this.blocks);
    }
}
