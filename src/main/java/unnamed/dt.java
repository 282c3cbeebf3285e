/*
 * Static pass-throughs to theme-aware Drawable inflation and TypedArray calls, which the platform
 * offers from API level 21.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class dt {


    public static Drawable a(Resources r, XmlPullParser parser, final AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // Builds a drawable of the type named by the parser's current tag, resolving theme
        // attributes against theme.
        return Drawable.createFromXmlInner(r, parser, attrs, theme);
    }

    public static void c(Drawable drawable, Resources r, XmlPullParser parser, final AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        drawable.inflate(r, parser, attrs, theme);
    }

    /**
     * Returns the configuration-change mask for the array's values.
     */
    public static int b(TypedArray a) {
        return a.getChangingConfigurations();
    }
}
