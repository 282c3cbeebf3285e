/*
 * Opens a PDF through Pdfium from a stored URI string by resolving it to a file, opening that file
 * as a read-only descriptor and passing the descriptor and password to the core.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public class FileDocumentSource implements DocumentSource
{
    public final String uri;

    public FileDocumentSource(String uri)
    {
        this.uri = uri;
    }

    @Override
    public PdfDocument openDocument(Context context, PdfiumCore core, String password) throws
            IOException
    {
        // The descriptor is handed to the core; this method does not close it itself.
        return core.newDocument(
                ParcelFileDescriptor.open(
                        FileResolver.resolve(context, uri),
                        ParcelFileDescriptor.MODE_READ_ONLY
                ),
                password
        );
    }
}
