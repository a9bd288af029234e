/*
 * Holds a ZipFile and a ZipEntry in final fields. Neither reference is checked for null.
 */
package ms.bd.device;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipFileEntry {
    public final ZipFile zipFile;
    public final ZipEntry zipEntry;

    public ZipFileEntry(ZipFile zipFile, ZipEntry zipEntry) {
        this.zipFile = zipFile;
        this.zipEntry = zipEntry;
    }
}
