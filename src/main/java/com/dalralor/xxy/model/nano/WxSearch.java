/*
 * Holds a protobuf nano message made of two optional nested messages, a SearchResultSet as field 1
 * and a Quota as field 2, and converts it to and from the wire format. No presence bits are kept:
 * a null reference means the field is absent, and writeTo, computeSerializedSize, equals and
 * hashCode all branch on null. Parsing creates a nested message only when its tag first appears
 * and merges any later occurrence of that tag into the same object. Each override first consults
 * PatchProxy and returns its result when it reports support.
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

public final class WxSearch extends MessageNano {
    /**
     * Zero-length array shared by all emptyArray callers, built once under
     * InternalNano.LAZY_INIT_LOCK; volatile publishes it to the unlocked first check.
     */
    private static volatile WxSearch[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Field 2; null means absent and it is then not written.
     */
    public Quota quota;
    /**
     * Field 1; null means absent and it is then not written.
     */
    public SearchResultSet result;

    public WxSearch clear() {
        // Dropping both references makes a later mergeFrom allocate fresh nested messages instead
        // of merging into the old ones.
        this.result = null;
        this.quota = null;
        // -1 marks MessageNano's cached size as stale.
        this.cachedSize = -1;
        return this;
    }

    public static WxSearch[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new WxSearch[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 10035);
        if (proxy.isSupported) {
            return;
        }
        // Nested messages are written in field-number order, each with a length prefix taken from
        // its own serialized size.
        SearchResultSet searchResultSet = this.result;
        if (searchResultSet != null) {
            codedOutputByteBufferNano.writeMessage(1, searchResultSet);
        }
        Quota quota = this.quota;
        if (quota != null) {
            codedOutputByteBufferNano.writeMessage(2, quota);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10037);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Uses the same null checks as writeTo so the total matches the bytes written; each
        // present nested message adds its tag, its length varint and its own size.
        int computeSerializedSize = super.computeSerializedSize();
        SearchResultSet searchResultSet = this.result;
        if (searchResultSet != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, searchResultSet);
        }
        Quota quota = this.quota;
        if (quota != null) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(2, quota);
        }
        return computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 10036);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WxSearch)) {
            return false;
        }
        WxSearch wxSearch = (WxSearch) obj;
        SearchResultSet searchResultSet = this.result;
        // Two nulls count as equal; otherwise comparison is handed to SearchResultSet.equals,
        // which also receives a null other field.
        if (searchResultSet == null) {
            if (wxSearch.result != null) {
                return false;
            }
        } else if (!searchResultSet.equals(wxSearch.result)) {
            return false;
        }
        Quota quota = this.quota;
        if (quota == null) {
            if (wxSearch.quota != null) {
                return false;
            }
        } else if (!quota.equals(wxSearch.quota)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10034);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int hashCode = (527 + getClass().getName().hashCode()) * 31;
        SearchResultSet searchResultSet = this.result;
        int quotaHash = 0;
        // A null field contributes 0, so a WxSearch with neither result nor quota hashes to (527 +
        // class-name hash) * 31 * 31.
        int hashWithResult = (hashCode + (searchResultSet == null ? 0 : searchResultSet.hashCode())) * 31;
        Quota quota = this.quota;
        if (quota != null) {
            quotaHash = quota.hashCode();
        }
        return hashWithResult + quotaHash;
    }

    @Override
    public WxSearch mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 10039);
        if (proxy.isSupported) {
            return (WxSearch) proxy.result;
        }
        // Tags: 10 = result, 18 = quota
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 << 3 | 2, the length-delimited wire type of nested messages.
            if (tag == 10) {
                // An existing result is kept and merged into, so a repeated field 1 updates it
                // rather than replacing it.
                if (this.result == null) {
                    this.result = new SearchResultSet();
                }
                input.readMessage(this.result);
            } else if (tag != 18) {
                // Every other tag goes to WireFormatNano.parseUnknownField; a false result ends parsing with what
                // was read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Reached only for tag 18, field 2 << 3 | 2; as with result, an existing quota is
                // reused and merged into.
                if (this.quota == null) {
                    this.quota = new Quota();
                }
                input.readMessage(this.quota);
            }
        }
    }

    public static WxSearch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 10040);
        if (proxy.isSupported) {
            return (WxSearch) proxy.result;
        }
        // Parses into a new instance so no earlier nested messages are merged into; malformed
        // bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new WxSearch(), data);
    }

    public static WxSearch parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 10038);
        if (proxy.isSupported) {
            return (WxSearch) proxy.result;
        }
        // Reads from the caller's current input position until readTag returns 0 or
        // parseUnknownField returns false.
        return new WxSearch().mergeFrom(input);
    }

    public WxSearch() {
        // Starts with both nested messages null, i.e. both fields absent.
        clear();
    }
}
