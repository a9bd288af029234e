// Stand-in for the pdfium renderer's open document (com.shockwave.pdfium.PdfDocument), as the
// PdfiumCore stand-in uses it: the page sizes (in points) read from the file, and the open pages.
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PdfDocument {

    final ParcelFileDescriptor parcelFileDescriptor;
    /** Each page's media box width and height, in points. */
    final List<float[]> pageSizes;
    final Set<Integer> openPages = new HashSet<>();

    PdfDocument(ParcelFileDescriptor parcelFileDescriptor, List<float[]> pageSizes) {
        this.parcelFileDescriptor = parcelFileDescriptor;
        this.pageSizes = pageSizes;
    }

    public boolean hasPage(int index) {
        return openPages.contains(index);
    }
}
