/*
 * Fakes the native PDF calls with a table of page counts: getNumFd reads the descriptor's bytes,
 * and register counts the page objects and stores the count under a new handle. nativeOpenDocument
 * accepts that handle as the document pointer, and nativeCloseDocument removes it. Every page
 * reports a fixed size of 595 x 842 points.
 */
package stubs.pdfium;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the native pdfium renderer of com.github.mhiew:pdfium-android (libjniPdfium does
 * not load on the JVM). It opens a PDF by counting its page objects, gives every page the size of
 * an A4 page and renders each page as a white bitmap, so the PDF viewer can open a document and
 * page through it. Text and images are not drawn; links, bookmarks and metadata are empty.
 */
@Implements(PdfiumCore.class)
public class ShadowPdfiumCore {
    private static final int PAGE_WIDTH_POINTS = 595;
    private static final int PAGE_HEIGHT_POINTS = 842;
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Map<Long, Integer> PAGE_COUNTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);

    /** Reads the document behind the descriptor and returns the handle it is opened under. */
    @Implementation
    protected static int getNumFd(ParcelFileDescriptor fdObj) {
        try {
            // The stream is left open: closing it would close the caller's descriptor.
            byte[] data = new FileInputStream(fdObj.getFileDescriptor()).readAllBytes();
            return register(data);
        } catch (IOException e) {
            return -1;
        }
    }

    private static int register(byte[] data) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            return -1;
        }
        int pages = 0;
        Matcher m = PAGE_OBJECT.matcher(text);
        while (m.find()) {
            pages++;
        }
        int handle = NEXT_HANDLE.getAndIncrement();
        PAGE_COUNTS.put((long) handle, pages);
        return handle;
    }

    @Implementation
    protected long nativeOpenDocument(int fd, String password) throws IOException {
        // Unlike pdfium, this ignores the password and opens only handles made by register.
        if (!PAGE_COUNTS.containsKey((long) fd)) {
            throw new IOException("File is not a PDF document");
        }
        return fd;
    }

    @Implementation
    protected long nativeOpenMemDocument(byte[] data, String password) throws IOException {
        return nativeOpenDocument(register(data), password);
    }

    @Implementation
    protected void nativeCloseDocument(long docPtr) {
        PAGE_COUNTS.remove(docPtr);
    }

    @Implementation
    protected int nativeGetPageCount(long docPtr) {
        Integer count = PAGE_COUNTS.get(docPtr);
        return count == null ? 0 : count;
    }

    @Implementation
    protected long nativeLoadPage(long docPtr, int pageIndex) {
        return docPtr * 100000L + pageIndex + 1;
    }

    @Implementation
    protected long[] nativeLoadPages(long docPtr, int fromIndex, int toIndex) {
        long[] pages = new long[toIndex - fromIndex + 1];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = nativeLoadPage(docPtr, fromIndex + i);
        }
        return pages;
    }

    @Implementation
    protected void nativeClosePage(long pagePtr) {
    }

    @Implementation
    protected void nativeClosePages(long[] pagesPtr) {
    }

    @Implementation
    protected int nativeGetPageWidthPixel(long pagePtr, int dpi) {
        return PAGE_WIDTH_POINTS * dpi / 72;
    }

    @Implementation
    protected int nativeGetPageHeightPixel(long pagePtr, int dpi) {
        return PAGE_HEIGHT_POINTS * dpi / 72;
    }

    @Implementation
    protected int nativeGetPageWidthPoint(long pagePtr) {
        return PAGE_WIDTH_POINTS;
    }

    @Implementation
    protected int nativeGetPageHeightPoint(long pagePtr) {
        return PAGE_HEIGHT_POINTS;
    }

    @Implementation
    protected void nativeRenderPage(long pagePtr, Surface surface, int dpi, int startX, int startY,
                                    int drawSizeHor, int drawSizeVer, boolean renderAnnot) {
    }

    @Implementation
    protected void nativeRenderPageBitmap(long pagePtr, Bitmap bitmap, int dpi, int startX, int startY,
                                          int drawSizeHor, int drawSizeVer, boolean renderAnnot) {
        // The real renderer draws the page content into the bitmap; here the bitmap is only filled
        // with white.
        bitmap.eraseColor(Color.WHITE);
    }

    @Implementation
    protected String nativeGetDocumentMetaText(long docPtr, String tag) {
        return "";
    }

    @Implementation
    protected Long nativeGetFirstChildBookmark(long docPtr, Long bookmarkPtr) {
        return null;
    }

    @Implementation
    protected Long nativeGetSiblingBookmark(long docPtr, long bookmarkPtr) {
        return null;
    }

    @Implementation
    protected String nativeGetBookmarkTitle(long bookmarkPtr) {
        return "";
    }

    @Implementation
    protected long nativeGetBookmarkDestIndex(long docPtr, long bookmarkPtr) {
        return 0;
    }

    @Implementation
    protected Size nativeGetPageSizeByIndex(long docPtr, int pageIndex, int dpi) {
        return new Size(PAGE_WIDTH_POINTS * dpi / 72, PAGE_HEIGHT_POINTS * dpi / 72);
    }

    @Implementation
    protected long[] nativeGetPageLinks(long pagePtr) {
        return new long[0];
    }

    @Implementation
    protected Integer nativeGetDestPageIndex(long docPtr, long linkPtr) {
        return null;
    }

    @Implementation
    protected String nativeGetLinkURI(long docPtr, long linkPtr) {
        return null;
    }

    @Implementation
    protected RectF nativeGetLinkRect(long linkPtr) {
        return new RectF();
    }

    @Implementation
    protected Point nativePageCoordsToDevice(long pagePtr, int startX, int startY, int sizeX, int sizeY,
                                             int rotate, double pageX, double pageY) {
        return new Point(startX + (int) (pageX * sizeX / PAGE_WIDTH_POINTS),
                startY + (int) ((PAGE_HEIGHT_POINTS - pageY) * sizeY / PAGE_HEIGHT_POINTS));
    }
}
