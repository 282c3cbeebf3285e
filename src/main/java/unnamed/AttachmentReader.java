/*
 * Defines a reader contract for attachments and a companion helper that finds a display name for a
 * uri. readAttachment takes a Continuation and reports progress through two callback functions.
 * getFileName first asks the ContentResolver for the display-name column of content uris, and
 * falls back to the last path segment when that yields nothing.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface AttachmentReader {
	Companion companion = Companion.instance;

	Object readAttachment(Uri locationUri, List<? extends Uri> targets, ContentResolver resolver,
						  Function2<? super Integer, ? super LabelledItem, Unit> onEntries,
						  Function1<? super Integer, Unit> onTargets, Continuation<? super ParsedOverlay> continuation);

	final class Companion {
		public static final Companion instance = new Companion();

	/**
	 * Returns the display name of the uri, or else the last segment of its path.
	 */
	public final String getFileName(Uri uri, ContentResolver resolver) {
		String nameWithoutPath = "";

		// Use ContentResolver.query to determine actual file name
		if (Intrinsics.areEqual(uri.getScheme(), "content")) {
			// A null projection returns all columns; the resolver may return a null cursor, which
			// the check below handles.
			Cursor c = resolver.query(uri, null, null, null, null);
			Throwable th = null;

			try {
				if (c != null && c.moveToFirst()) {
					String displayName = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
					nameWithoutPath = displayName != null ? displayName : "";
				}
			} catch (Throwable th2) {
				// Keeping the thrown error lets closeFinally close the cursor on both the normal
				// and failing paths while the original error stays the one rethrown.
				th = th2;
				throw th2;
			} finally {
				CloseableKt.closeFinally(c, th);
			}
		}
		// Runs for non-content schemes, an empty cursor or a null display name; e.g. path
		// "/sdcard/a/b.txt" gives "b.txt", a path without '/' is returned whole and a null path
		// gives "".
		if ((nameWithoutPath.length() == 0 ? 1 : 0) != 0) {
			String path = uri.getPath();
			if (path == null) {
				path = "";
			}
			int filenameIndex = path.lastIndexOf('/');
			if (filenameIndex != -1) {
				// Cut of everything before the last '/' (= filename)
				nameWithoutPath = path.substring(filenameIndex + 1);
			} else {
				nameWithoutPath = path;
			}
		}
		return nameWithoutPath;
	}
	}
}
