/*
 * Builds Typeface objects using the platform Font and FontFamily classes. A single resource font
 * becomes a one-font family. For XML-declared families and font-provider results, each file is
 * loaded into a Font, and files that fail with IOException are skipped. The loaded fonts are
 * collected into one FontFamily builder that is created from the first successful font.
 * findBestFont then scores every member against the requested Typeface style bits with
 * styleDistance, and the winner's style is set on the Typeface builder. Any other exception, and a
 * family with no loadable font, yields null rather than an exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class FontMatcher extends FontProviderBase
{
    /**
     * Always throws, so callers on this path must never reach it.
     */
    @Override
    public FontRequestResult.FontInfo selectBestFontInfo(FontRequestResult.FontInfo[] fonts, int style)
    {
        // This function shouldn't be called in API 29 or later.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    /**
     * Calculating the font style similarity to decide which font is the best match.
     */
    public static int styleDistance(FontStyle desired, FontStyle test)
    {
        // A slant mismatch costs 2 and the weight difference costs 1 per full 100 units, using
        // integer division. For example, desired bold 700 upright against 400 italic scores 2 + 3
        // = 5, against 500 upright scores 0 + 2 = 2, and a difference of 50 costs nothing.
        int penalty = 0;
        penalty += (desired.getSlant() == test.getSlant()) ? 0 : 2;
        penalty += Math.abs(desired.getWeight() - test.getWeight()) / 100;
        return penalty;
    }

    /**
     * Find the best font which is most similar with the query style.
     */
    public final Font findBestFont(FontFamily family, int style)
    {
        // Only the BOLD and ITALIC bits of style matter, mapping to weight 700 or 400 and to
        // italic or upright slant.
        int desiredWeight = (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD
                : FontStyle.FONT_WEIGHT_NORMAL;
        int desiredSlant = (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC
                : FontStyle.FONT_SLANT_UPRIGHT;
        FontStyle contextStyle = FontStyles.create(desiredWeight, desiredSlant);

        // The scan starts from the first font, and the strict less-than keeps the earliest font
        // when scores tie.
        Font bestFont = family.getFont(0);
        int bestScore = styleDistance(contextStyle, bestFont.getStyle());
        for (int i = 1; i < family.getSize(); ++i) {
            Font candidate = family.getFont(i);
            int score = styleDistance(contextStyle, candidate.getStyle());
            if (score < bestScore) {
                bestFont = candidate;
                bestScore = score;
            }
        }
        return bestFont;
    }

    /**
     * Create Typeface from a font resource.
     */
    @Override
    public Typeface createFromResourceFile(Context context, Resources resources, int id, String path, int style)
    {
        // Any failure while loading or building returns null instead of propagating.
        try {
            Font font = ResourceFonts.builder(resources, id).build();
            FontFamily family = FontFamilies.builder(font).build();
            // The style parameter is not used here; the typeface takes the style of the loaded
            // font.
            return TypefaceBuilders.builder(family).setStyle(font.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Typeface createFromFamilies(Context context,
                                       FontFamilyXml.Family familyXml, Resources resources, int style)
    {
        try {
            // Stays null until the first font loads, because a FontFamily builder is created from
            // a font.
            android.graphics.fonts.FontFamily.Builder fontFamilyBuilder
                    = null;

            for (FontFamilyXml.FontFile fontFile : familyXml.getFiles()) {
                android.graphics.fonts.Font font;
                try {
                    font = ResourceFonts.builder(resources, fontFile.getResourceId())
                            .setWeight(fontFile.getWeight())
                            .setSlant(
                                    fontFile.isItalic()
                                            ? FontStyle.FONT_SLANT_ITALIC
                                            : FontStyle.FONT_SLANT_UPRIGHT
                            )
                            .setTtcIndex(fontFile.getTtcIndex())
                            .setFontVariationSettings(fontFile.getVariationSettings())
                            .build();
                } catch (IOException e) {
                    // Just ignore the font file.
                    continue;
                }
                if (fontFamilyBuilder == null) {
                    fontFamilyBuilder = FontFamilies.builder(font);
                } else {
                    fontFamilyBuilder.addFont(font);
                }
            }
            // Every file failed to load, so there is no family to build.
            if (null == fontFamilyBuilder) {
                return null;
            }
            FontFamily fontFamily = fontFamilyBuilder.build();
            Font bestFont = findBestFont(fontFamily, style);
            android.graphics.Typeface.Builder tfBuilder = TypefaceBuilders.builder(fontFamily);
            // The typeface reports the style of the closest-matching member rather than the raw
            // requested bits.
            tfBuilder.setStyle(bestFont.getStyle());
            return tfBuilder.build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Create Typeface from font service.
     */
    @Override
    public Typeface createFromFontInfo(Context context,
                                       CancellationSignal cancellationSignal,
                                       FontRequestResult.FontInfo[] fonts,
                                       int style)
    {
        // The resolver opens each provider URI for reading with the caller's cancellation signal,
        // and a missing file surfaces as an IOException and is skipped.
        ContentResolver resolver = context.getContentResolver();
        try {
            android.graphics.fonts.FontFamily.Builder fontFamilyBuilder
                    = null;

            for (FontRequestResult.FontInfo info : fonts) {
                android.graphics.fonts.Font font;
                // Try-with-resources closes each descriptor once its Font has been built, or once
                // the file has been skipped.
                try (ParcelFileDescriptor pfd =
                             resolver.openFileDescriptor(info.getUri(), "r", cancellationSignal)) {
                    // A provider may return no descriptor; that entry is skipped like a failed
                    // read.
                    if (pfd == null) {
                        continue;
                    }
                    font = DescriptorFonts.builder(pfd)
                            .setWeight(info.getWeight())
                            .setSlant(
                                    info.isItalic()
                                            ? FontStyle.FONT_SLANT_ITALIC
                                            : FontStyle.FONT_SLANT_UPRIGHT
                            )
                            .setTtcIndex(info.getTtcIndex())
                            .build();
                } catch (IOException e) {
                    // Just ignore the font file.
                    continue;
                }
                if (fontFamilyBuilder == null) {
                    fontFamilyBuilder = FontFamilies.builder(font);
                } else {
                    fontFamilyBuilder.addFont(font);
                }
            }
            if (null == fontFamilyBuilder) {
                return null;
            }
            FontFamily fontFamily = fontFamilyBuilder.build();
            Font bestFont = findBestFont(fontFamily, style);
            android.graphics.Typeface.Builder tfBuilder = TypefaceBuilders.builder(fontFamily);
            tfBuilder.setStyle(bestFont.getStyle());
            return tfBuilder.build();
        } catch (Exception e) {
            return null;
        }
    }
}
