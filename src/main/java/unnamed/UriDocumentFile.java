/*
 * Wraps one document content Uri as an AbstractDocumentFile. Read and write checks, name and size
 * are looked up through DocumentUtils with the stored context, and delete goes through
 * DocumentsContract. Creating children and listing throw UnsupportedOperationException, so this
 * type serves a single document rather than a directory.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public class UriDocumentFile extends AbstractDocumentFile {
    public Context context;
    public Uri uri;

    public UriDocumentFile(AbstractDocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public boolean canRead() {
        return DocumentUtils.canRead(context, uri);
    }

    @Override
    public boolean canWrite() {
        return DocumentUtils.canWrite(context, uri);
    }

    @Override
    public boolean delete() {
        try {
            // Any exception from the deletion is reported as false instead of being thrown.
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public AbstractDocumentFile createFile(String mimeType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractDocumentFile createDirectory(String displayName, String parent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return DocumentUtils.getDisplayName(context, uri);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long length() {
        return DocumentUtils.getSize(context, uri);
    }

    @Override
    public AbstractDocumentFile[] listFiles() {
        throw new UnsupportedOperationException();
    }
}
