/*
 * Classifies a media entity by its file extension and supplies each type's icon and label
 * resources. Extensions are lowercased and checked against the image, video and audio lists in
 * that order. A 3gp file is instead probed for a video track, and anything unmatched falls back to
 * NOTE.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.Arrays;

public enum MediaType {
	NOTE(StringIds.NOTE_LABEL, DrawableIds3.NOTE_ICON),
	PLACEMARK(StringIds.PLACEMARK_LABEL, DrawableIds3.PLACEMARK_ICON),
	IMAGE(StringIds.IMAGE_LABEL, DrawableIds3.IMAGE_ICON, new String[]{"jpeg", "jpg", "png", "bmp", "webp"}),
	VIDEO(StringIds.VIDEO_LABEL, DrawableIds3.VIDEO_ICON, new String[]{"3gp", "mp4", "mkv", "webm"}),
	/**
	 * 3gp and mp4 appear in both VIDEO and AUDIO; mp4 resolves to VIDEO because that list is
	 * checked first.
	 */
	AUDIO(StringIds.AUDIO_LABEL, DrawableIds3.AUDIO_ICON, new String[]{"3gp", "mp3", "mp4", "amr", "wav", "ogg"});

	/**
	 * Null for NOTE and PLACEMARK, which the two-argument constructor leaves unset; detectType
	 * reads only the three filled lists, so it never returns PLACEMARK.
	 */
	public String[] extensions;
	public int iconRes;
	public int labelRes;

	private MediaType(int labelRes, int iconRes) {
		this.labelRes = labelRes;
		this.iconRes = iconRes;
	}

	private MediaType(int labelRes, int iconRes, String[] extensions) {
		this.labelRes = labelRes;
		this.iconRes = iconRes;
		this.extensions = extensions;
	}

	public static MediaType[] allTypes() {
		return new MediaType[]{NOTE, PLACEMARK, IMAGE, VIDEO, AUDIO};
	}

	public static MediaType detectType(Context context, MediaEntity media) {
		String ext = FilenameUtils.getExtension(media.getFileName());
		if (ext == null) {
			return NOTE;
		} else {
			ext = ext.toLowerCase();
			if (Arrays.asList(IMAGE.extensions).contains(ext)) {
				return IMAGE;
			} else if ("3gp".equals(ext)) {
				// 3gp may hold either audio or video, so check the file itself
				final Boolean hasVideoTrack = hasVideoTrack(context, media);
				// A missing file gives null, and the entity is then treated as NOTE.
				if (hasVideoTrack == null) {
					return NOTE;
				}

				return hasVideoTrack ? VIDEO : AUDIO;
			} else if (Arrays.asList(VIDEO.extensions).contains(ext)) {
				return VIDEO;
			} else if (Arrays.asList(AUDIO.extensions).contains(ext)) {
				return AUDIO;
			} else {
				return NOTE;
			}
		}
	}

	/**
	 * Returns null when the file is absent, otherwise whether the retriever's metadata value is
	 * "yes".
	 */
	public static Boolean hasVideoTrack(Context context, MediaEntity media) {
		// the stored file if there is one, as MediaItemFragment reads it
		final File file = media.getPath() != null ? new File(media.getPath()) : new File(AppStorage2.getMediaDir(media.getProjectId()), media.getFileName());
		if (!file.exists()) {
			return null;
		}

		final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, Uri.fromFile(file));
			return "yes".equals(retriever.extractMetadata(17));
		} finally {
			try {
				// Runs in finally so the retriever is released even when setDataSource throws;
				// errors from release are swallowed.
				retriever.release();
			} catch (Exception e) {
				// nothing more to free
			}
		}
	}

	public Drawable getIcon(Context context) {
		return ContextCompat.getDrawable(context, this.iconRes);
	}

	public String getLabel(Context context) {
		return context.getString(this.labelRes);
	}
}
