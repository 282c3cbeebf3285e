package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

public final class GlyphUtil
{
	public static final ThreadLocal<Pair3<Rect, Rect>> rectCache = new ThreadLocal<>();

	/**
	 * Check whether the specified character sequence is rasterized in a {@link Paint}.
	 *
	 * @param p The {@link Paint} instance to compare with.
	 * @param text The character sequence that may be drawn by p.
	 * @return {@code true} if the entire character sequence is successfully rasterized in the {@link Paint}.
	 *         {@code false} may be returned if any of the characters in the character sequence is not supported
	 *         in the {@link Paint}.
	 */
	public static boolean hasGlyph(Paint p, String text)
	{
		return Api23Impl.hasGlyph(p, text);
	}

	/**
	 * Paint.hasGlyph exists from API level 23. It is called here with no version check, so callers
	 * must run on 23 or later.
	 */
	public static class Api23Impl
	{
		public static boolean hasGlyph(Paint p, String c)
		{
			return p.hasGlyph(c);
		}
	}
}
