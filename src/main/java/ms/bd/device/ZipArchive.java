/*
 * Locates and parses the signing block stored just before a ZIP file's central directory.
 * findSigningBlock scans backwards for the end-of-central-directory record and follows its
 * central-directory offset. It checks the block footer and returns the whole block and its file
 * offset as an ObjectPair, or null when a check fails. parseIdValuePairs takes a little-endian
 * block buffer and splits the bytes between its 8-byte leading size and its 24-byte footer into
 * length-prefixed entries keyed by 32-bit ids. Each value is a slice that shares the block's
 * bytes.
 */
package ms.bd.device;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;

public abstract class ZipArchive {
    public static LinkedHashMap parseIdValuePairs(ByteBuffer data1) throws ProbeException {
        if (data1.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException((String)NativeProxy.a(0x1000001, 0, 0, "",
                    (byte[]) new byte[] {37}));
        }
        // i marks the end of the pairs region, just before the 24-byte footer, and must leave room
        // for the 8-byte leading size. A capacity of 32 gives i = 8, an empty region and an empty
        // map.
        int i = data1.capacity() - 24;
        if (i < 8) {
            throw new IllegalArgumentException((String)NativeProxy.a(0x1000001, 0, 0, "",
                    (byte[]) new byte[] {117}));
        } else if (i > data1.capacity()) {
            throw new IllegalArgumentException((String)NativeProxy.a(0x1000001, 0, 0, "",
                    (byte[]) new byte[] {125}));
        } else {
            Buffer oldPos = data1;
            int oldLimit = data1.limit();
            int oldPosition = data1.position();
            ByteBuffer pairs;
            try {
                // The buffer is narrowed to [8, i) for the slice, and the finally block restores
                // its original limit and position, so the caller's buffer ends up unchanged.
                oldPos.position(0);
                oldPos.limit(i);
                oldPos.position(8);
                pairs = data1.slice();
                pairs.order(data1.order());
            } finally {
                oldPos.position(0);
                oldPos.limit(oldLimit);
                oldPos.position(oldPosition);
            }
            LinkedHashMap pairsMap = new LinkedHashMap();
            int i2;
            // Each entry is an 8-byte length, a 4-byte id and len - 4 value bytes. A length of 12,
            // for example, gives an id and an 8-byte value.
            while (pairs.hasRemaining()) {
                if (pairs.remaining() < 8) {
                    throw new ProbeException((String)NativeProxy.a(0x1000001, 0, 0, "",
                            (byte[]) new byte[] {33}));
                }
                long len = pairs.getLong();
                // The length must cover at least the id and must fit in an int. Fewer than 8 bytes
                // left, or a length beyond what remains, raises ProbeException.
                if (len < 4 || len > 2147483647L) {
                    throw new ProbeException((String)NativeProxy.a(0x1000001, 0, 0, "",
                            (byte[]) new byte[] {113}));
                }
                i2 = (int) len;
                // nextEntryPos is fixed right after the length field, so the cursor then jumps
                // exactly len bytes, whatever the value reads consumed.
                int nextEntryPos = pairs.position() + i2;
                if (i2 > pairs.remaining()) {
                    throw new ProbeException((String)NativeProxy.a(0x1000001, 0, 0, "",
                            (byte[]) new byte[] {126}));
                }
                int id2 = pairs.getInt();
                int i3 = i2 - 4;
                if (i3 < 0) {
                    throw new IllegalArgumentException((String)NativeProxy.a(0x1000001, 0, 0, "",
                            (byte[]) new byte[] {119}));
                }
                int oldLimit2 = pairs.limit();
                int oldPosition2 = pairs.position();
                int newPosition = oldPosition2 + i3;
                if (newPosition >= oldPosition2 && newPosition <= oldLimit2) {
                    ((Buffer) pairs).limit(newPosition);
                    try {
                        ByteBuffer value = pairs.slice();
                        value.order(pairs.order());
                        ((Buffer) pairs).position(newPosition);
                        Integer valueOf = id2;
                        // If an id repeats, the later value replaces the earlier one, while the
                        // LinkedHashMap keeps the id at its first insertion position.
                        pairsMap.put(valueOf, value);
                    } finally {
                        ((Buffer) pairs).limit(oldLimit2);
                    }
                    ((Buffer) pairs).position(nextEntryPos);
                } else {
                    throw new BufferUnderflowException();
                }
            }
            return pairsMap;
        }
    }

    /**
     * Moves the channel's position as it reads. Returns null when a signing block is absent or
     * inconsistent. Throws IOException for files under 22 bytes or with no
     * end-of-central-directory record in range, and ProbeException for a central-directory offset
     * under 32.
     */
    public static ObjectPair findSigningBlock(FileChannel channel) throws IOException, ProbeException {
        long fileSize = channel.size();
        if (fileSize < 22) {
            throw new IOException((String)NativeProxy.a(0x1000001, 0, 0, "",
                    (byte[]) new byte[] {}));
        } else {
            // centralDirOffset here is fileSize - 22, where an end-of-central-directory record
            // would start if it had no comment.
            long centralDirOffset = fileSize - 22;
            // The comment-length field is 16 bits, so at most 65535 bytes are searched, and never
            // more than the bytes that exist before the record.
            long maxCommentLen = Math.min(centralDirOffset, 65535L);
            int commentLength = 0;
            // Tries comment lengths 0, 1, 2 and so on. A candidate counts only if the signature
            // matches and the record's comment length at offset +20 equals the tried length. For a
            // 1000-byte file with a 10-byte comment, the record is found at 968.
            while (true) {
                long commentLen2 = (long) commentLength;
                if (commentLen2 <= maxCommentLen) {
                    long eocdOffset = centralDirOffset - commentLen2;

                    ByteBuffer sig = ByteBuffer.allocate(4);
                    channel.position(eocdOffset);
                    channel.read(sig);
                    sig.order(ByteOrder.LITTLE_ENDIAN);
                    if (sig.getInt(0) == 101010256) { // Check for EOCD signature
                        ByteBuffer shortBuf = ByteBuffer.allocate(2);
                        channel.position(eocdOffset + 20);
                        channel.read(shortBuf);
                        shortBuf.order(ByteOrder.LITTLE_ENDIAN);
                        short cmtLen = shortBuf.getShort(0);

                        if (cmtLen == commentLength) {
                            ByteBuffer intBuf = ByteBuffer.allocate(4);
                            intBuf.order(ByteOrder.LITTLE_ENDIAN);
                            // Reads the central-directory offset field, which sits 16 bytes into
                            // the record, that is 6 bytes before the comment. With cmtLen 0 this
                            // reads bytes fileSize-6 to fileSize-3.
                            channel.position(channel.size() - cmtLen - 6);
                            channel.read(intBuf);
                            long cdOffset = intBuf.getInt(0);
                            // The offset must leave room for at least the 24-byte footer and the
                            // 8-byte leading size.
                            if (cdOffset < 32) {
                                throw new ProbeException((String)NativeProxy.a(0x1000001, 0, 0, "",
                                        (byte[]) new byte[] {122}));
                            } else {
                                // The 24 bytes just before the central directory are the footer:
                                // the block size, followed by two magic longs.
                                channel.position(cdOffset - 24);
                                ByteBuffer longBuf = ByteBuffer.allocate(24);
                                channel.read(longBuf);
                                longBuf.order(ByteOrder.LITTLE_ENDIAN);
                                // Block footer must carry the signing block magic
                                if (longBuf.getLong(8) != 2334950737559900225L || longBuf.getLong(16) != 3617552046287187010L) {
                                    return null;
                                } else {
                                    long value = longBuf.getLong(0);
                                    // The size counts everything except the leading 8-byte size
                                    // field, so the block spans value + 8 bytes. For example, a
                                    // value of 4096 gives intVal 4104 and blockStart = cdOffset -
                                    // 4104. The upper bound keeps value + 8 within an int.
                                    if (value >= longBuf.capacity() && value <= 2147483639L) {
                                        int intVal = (int) (8 + value);
                                        long blockStart = cdOffset - intVal;
                                        if (blockStart < 0) {
                                            return null;
                                        } else {
                                            channel.position(blockStart);
                                            ByteBuffer m = ByteBuffer.allocate(intVal);
                                            channel.read(m);
                                            m.order(ByteOrder.LITTLE_ENDIAN);
                                            // The leading size must equal the size in the footer,
                                            // or the block is rejected.
                                            return m.getLong(0) != value ?
                                                    null :
                                                    new ObjectPair(m, blockStart);
                                        }
                                    } else {
                                        return null;
                                    }
                                }
                            }
                        }
                    }

                    commentLength++;
                } else {
                    // No record matched at any tried comment length.
                    throw new IOException((String)NativeProxy.a(0x1000001, 0, 0, "",
                        (byte[]) new byte[] {34, 51}));
                }
            }
        }
    }
}
