// Stand-in for the pdfium renderer (com.shockwave.pdfium.PdfiumCore), under the obfuscated names its
// callers use. The native renderer is not rebuilt: a document is opened by reading the file's page
// objects and their media boxes (the page count and the page sizes), and a page renders as a blank
// white bitmap of the size asked for.
package com.shockwave.pdfium;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-+\\d.]+)\\s+([-+\\d.]+)\\s+([-+\\d.]+)\\s+([-+\\d.]+)\\s*\\]");

    private final int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;

    /** Opens a document (newDocument). */
    public PdfDocument b(ParcelFileDescriptor fd) throws IOException {
        String text;
        InputStream input = new FileInputStream(fd.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) > 0) {
            bytes.write(buffer, 0, read);
        }
        text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        // A page without its own media box inherits the one of its page tree: the document's first.
        Matcher firstBox = MEDIA_BOX.matcher(text);
        float[] inherited = firstBox.find() ? size(firstBox) : null;
        List<float[]> sizes = new ArrayList<>();
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int start = text.lastIndexOf(" obj", page.start());
            int end = text.indexOf("endobj", page.end());
            Matcher box = MEDIA_BOX.matcher(text.substring(Math.max(start, 0), end < 0 ? text.length() : end));
            float[] pageSize = box.find() ? size(box) : inherited;
            if (pageSize == null) {
                throw new IOException("page without a media box");
            }
            sizes.add(pageSize);
        }
        return new PdfDocument(fd, sizes);
    }

    private static float[] size(Matcher box) {
        float left = Float.parseFloat(box.group(1));
        float bottom = Float.parseFloat(box.group(2));
        float right = Float.parseFloat(box.group(3));
        float top = Float.parseFloat(box.group(4));
        return new float[] {Math.abs(right - left), Math.abs(top - bottom)};
    }

    /** Closes a document (closeDocument). */
    public void b(PdfDocument document) {
        document.openPages.clear();
        try {
            document.parcelFileDescriptor.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The document's page count (getPageCount). */
    public int a(PdfDocument document) {
        return document.pageSizes.size();
    }

    /** Opens a page (openPage). */
    public long a(PdfDocument document, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= document.pageSizes.size()) {
            throw new IndexOutOfBoundsException("page " + pageIndex + " of " + document.pageSizes.size());
        }
        document.openPages.add(pageIndex);
        // The page handle here is the index plus one, not a native page pointer as in pdfium.
        return pageIndex + 1;
    }

    /** Closes a page. */
    public void b(PdfDocument document, int pageIndex) {
        document.openPages.remove(pageIndex);
    }

    /** The page's width in pixels at the screen's density (getPageWidth). */
    public int c(PdfDocument document, int pageIndex) {
        // Works without an open page, unlike pdfium, which gives 0 for an unopened page.
        return (int) (document.pageSizes.get(pageIndex)[0] * densityDpi / 72);
    }

    /** The page's height in pixels at the screen's density (getPageHeight). */
    public int d(PdfDocument document, int pageIndex) {
        return (int) (document.pageSizes.get(pageIndex)[1] * densityDpi / 72);
    }

    /** Renders an open page into the bitmap (renderPageBitmap): a blank white page. */
    public void a(PdfDocument document, Bitmap bitmap, int pageIndex, int startX, int startY, int sizeX, int sizeY) {
        if (!document.hasPage(pageIndex)) {
            throw new IllegalStateException("page " + pageIndex + " is not open");
        }
        // Ignores the offsets and draw size, where pdfium draws the page's content.
        bitmap.eraseColor(Color.WHITE);
    }
}
