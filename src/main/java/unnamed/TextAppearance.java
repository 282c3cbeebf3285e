/*
 * Reads a text appearance style resource into fields and applies them to a TextPaint: typeface,
 * size, color, shadow and letter spacing. The typeface is resolved lazily. ensureTypeface falls
 * back to a font family name or a generic family chosen by typefaceIndex, while loadFont and
 * fetchFont try the font resource fontId, either synchronously or through a callback. fontLoaded
 * records that loading has finished, so later calls reuse the stored typeface. updateTextPaint
 * chooses between the synchronous path and updateDrawStateAsync, which paints with the fallback
 * first and repaints when the font arrives.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextAppearance {
  
  public final boolean textAllCaps;
  public final ColorStateList shadowColor;
  public final ColorStateList textColorHint;
  public final ColorStateList textColorLink;
  
  public final float shadowDy;
  
  public final float letterSpacing;
  public final float shadowRadius;
  
  public final int textStyle;
  public final float shadowDx;
  public final int fontId;
  public final String fontFamily;
  /** 1: sans serif, 2: serif, 3: monospace, anything else: default. */
  public final int typefaceIndex;
  /** True once loading the font has finished, whether or not it succeeded. */
  public boolean fontLoaded = false;
  
  /**
   * Holds the resolved typeface. It is null until ensureTypeface, loadFont or a font callback sets
   * it, and each of them may replace it.
   */
  public Typeface typeface;
  
  public ColorStateList textColor;
  
  public float textSize;
  
  /**
   * Reads two attribute sets from the style with the given id. Each TypedArray is recycled after
   * its values are copied, and the second set gets a fresh array. Missing attributes fall back to
   * the defaults given here, such as size 0, normal style and typefaceIndex 1.
   */
  public TextAppearance(Context context, int id) {
    TypedArray array = context.obtainStyledAttributes(id, Styleable.TEXT_APPEARANCE);
    setTextSize(array.getDimension(Styleable.TEXT_SIZE, 0));
    setTextColor(StyledResources.getColorStateListFromArray(context, array, Styleable.TEXT_COLOR));
    textColorHint = StyledResources.getColorStateListFromArray(context, array, Styleable.TEXT_COLOR_HINT);
    textColorLink = StyledResources.getColorStateListFromArray(context, array, Styleable.TEXT_COLOR_LINK);
    textStyle = array.getInt(Styleable.TEXT_STYLE, Typeface.NORMAL);
    typefaceIndex = array.getInt(Styleable.TYPEFACE_INDEX, 1);
    // fontId and fontFamily both come from the index that getIndexOrDefault picks between
    // FONT_FAMILY and TYPEFACE, so they describe the same attribute.
    int index = StyledResources.getIndexOrDefault(array, Styleable.FONT_FAMILY, Styleable.TYPEFACE);
    fontId = array.getResourceId(index, 0);
    fontFamily = array.getString(index);
    textAllCaps = array.getBoolean(Styleable.TEXT_ALL_CAPS, false);
    
    shadowColor = StyledResources.getColorStateListFromArray(context, array, Styleable.SHADOW_COLOR);
    shadowDx = array.getFloat(Styleable.SHADOW_DX, 0);
    shadowDy = array.getFloat(Styleable.SHADOW_DY, 0);
    shadowRadius = array.getFloat(Styleable.SHADOW_RADIUS, 0);
    array.recycle();
    array = context.obtainStyledAttributes(id, Styleable.LETTER_SPACING_ATTRS);
    // Presence is recorded separately because a defined spacing of 0 and a missing one both read
    // as 0.0f.
    hasLetterSpacing = array.hasValue(Styleable.LETTER_SPACING);
    letterSpacing = array.getFloat(Styleable.LETTER_SPACING, 0.0f);
    array.recycle();
    
  }
  
  /** Boolean flag indicating whether this TextAppearance has a text letter spacing
   * defined. */
  public final boolean hasLetterSpacing;
  
  public final void ensureTypeface() {
    // A family name takes priority. The generic fallback below runs only when no name is set or
    // create returned null.
    if (typeface == null && fontFamily != null) {
      typeface = Typeface.create(fontFamily, textStyle);
    }
    if (typeface == null) {
      switch (typefaceIndex) {
        case 1:
          typeface = Typeface.SANS_SERIF;
          break;
        case 2:
          typeface = Typeface.SERIF;
          break;
        case 3:
          typeface = Typeface.MONOSPACE;
          break;
        default:
          typeface = Typeface.DEFAULT;
          break;
      }
      // The style is applied to the generic family afterward. For example, typefaceIndex 2 with
      // textStyle BOLD gives Typeface.create(SERIF, BOLD).
      typeface = Typeface.create(typeface, textStyle);
    }
  }
  
  public Typeface getTypeface() {
    ensureTypeface();
    return typeface;
  }
  
  /** Loads the font resource synchronously, only once, falling back to the font family or
   * typeface index. */
  public Typeface loadFont(Context context) {
    if (fontLoaded) {
      return typeface;
    }
    // A restricted context skips the resource lookup and goes straight to the fallback. A lookup
    // that throws also leaves the fallback to ensureTypeface.
    if (!context.isRestricted()) {
      try {
        typeface = ResourcesCompat.h(context, fontId);
        if (typeface != null) {
          typeface = Typeface.create(typeface, textStyle);
        }
      } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
      } catch (Exception e) {
        new StringBuilder().append("Error loading font ").append(fontFamily);
      }
    }
    // Also runs after a successful load, where typeface is already set and so changes nothing.
    ensureTypeface();
    fontLoaded = true;
    return typeface;
  }
  
  public ColorStateList getTextColor() {
    return textColor;
  }
  
  public void setTextColor(ColorStateList textColor) {
    this.textColor = textColor;
  }
  
  public float getTextSize() {
    return textSize;
  }
  
  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }
  
  public void updateDrawState(Context context, TextPaint tp, final TextAppearanceFontCallback callback) {
    updateTextPaint(context, tp, callback);
    
    ColorStateList textColor = getTextColor();
    // The color is picked for the paint's drawable state, falling back to the list's default
    // color. With no color list the text is black.
    tp.setColor(textColor != null
        ? textColor.getColorForState(tp.drawableState, textColor.getDefaultColor())
        : Color.BLACK);
    
    float shadowRadius = this.shadowRadius;
    float shadowDx = this.shadowDx;
    float shadowDy = this.shadowDy;
    ColorStateList shadowColor = this.shadowColor;
    // With no shadow color the shadow layer is set to transparent, so the radius and offsets have
    // no visible effect.
    tp.setShadowLayer(shadowRadius, shadowDx, shadowDy,
        shadowColor != null
            ? shadowColor.getColorForState(tp.drawableState, shadowColor.getDefaultColor())
            : Color.TRANSPARENT);
  }
  
  public void updateTextPaint(Context context, TextPaint tp, final TextAppearanceFontCallback callback) {
    // On the synchronous path the font is loaded and applied at once. Otherwise the async path
    // applies the fallback typeface now and reports back through the callback.
    if (canLoadFont(context)) {
      applyTypefaceToPaint(context, tp, loadFont(context));
      return;
    }
    updateDrawStateAsync(context, tp, callback);
  }
  
  public void updateDrawStateAsync(final Context context, final TextPaint paint,
      final TextAppearanceFontCallback callback) {
    applyTypefaceToPaint(context, paint, getTypeface());
    // The wrapper repaints with the fetched typeface before passing it on, so the caller's
    // callback sees a paint that is already updated.
    fetchFont(context, new TextAppearanceFontCallback() {
      @Override
      public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        applyTypefaceToPaint(context, paint, typeface);
        callback.onFontRetrieved(typeface, fontResolvedSynchronously);
      }
      
      @Override
      public void onFontRetrievalFailed(int reason) {
        callback.onFontRetrievalFailed(reason);
      }
    });
  }
  
  /** True when the font should be loaded synchronously: forced by the flag or already cached. */
  public final boolean canLoadFont(Context context) {
    if (LegacyFlags.isEnabled()) {
      return true;
    }
    Typeface cachedFont = fontId == 0 ? null : ResourcesCompat.c(context, fontId);
    return cachedFont != null;
  }
  
  /** Applies the typeface to the paint, faking the bold and italic styles it lacks, and sets
   * the text size and letter spacing. */
  public void applyTypefaceToPaint(Context context, TextPaint paint, Typeface font) {
    Typeface newFont = TypefaceResolver.resolveTypeface(context, font);
    if (newFont != null) {
      font = newFont;
    }
    paint.setTypeface(font);
    // Only styles that were requested but are missing from the font get faked. For example,
    // textStyle BOLD_ITALIC on a font that is already BOLD leaves ITALIC, so the text is skewed by
    // -0.25 and no fake bold is set.
    int style = textStyle & ~font.getStyle();
    paint.setFakeBoldText((style & Typeface.BOLD) != 0);
    paint.setTextSkewX((style & Typeface.ITALIC) != 0 ? -0.25f : 0f);
    paint.setTextSize(textSize);
    if (hasLetterSpacing) {
      paint.setLetterSpacing(letterSpacing);
    }
  }
  
  public void fetchFont(Context context, final TextAppearanceFontCallback callback) {
    boolean canLoadFont = canLoadFont(context);
    if (canLoadFont) {
      loadFont(context);
    } else {
      ensureTypeface();
    }
    int fontId = this.fontId;
    // With no font resource there is nothing to fetch, so it counts as loaded and the callback
    // fires at once with the current typeface.
    if (fontId == 0) {
      fontLoaded = true;
    }
    
    if (fontLoaded) {
      callback.onFontRetrieved(typeface, true);
      return;
    }
    
    try {
      // Both callbacks set fontLoaded, so a later call reports the stored typeface synchronously
      // instead of fetching again. The retrieved font gets textStyle applied before it is stored.
      ResourcesCompat.getFont(context, fontId, new ResourcesCompat.FontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface) {
          TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
          fontLoaded = true;
          callback.onFontRetrieved(TextAppearance.this.typeface, false);
        }
        
        @Override
        public void onFontRetrievalFailed(int reason) {
          fontLoaded = true;
          callback.onFontRetrievalFailed(reason);
        }
      }, null);
    } catch (Resources.NotFoundException e) {
      // A lookup that throws is reported through onFontRetrievalFailed and also marks loading as
      // finished.
      fontLoaded = true;
      callback.onFontRetrievalFailed(1);
    } catch (Exception e) {
      new StringBuilder().append("Error loading font ").append(fontFamily);
      fontLoaded = true;
      callback.onFontRetrievalFailed(-3);
    }
  }
}
