package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 A text span that allows dynamic styling of text via a {@link ColorProvider}.

 This class extends {@link MetricAffectingSpan} to affect both the drawing and
 measuring of text. It delegates styling to a {@link ColorProvider}, allowing
 custom text appearance to be applied directly to a {@link TextPaint}.
 */
public class PaintStyleSpan extends MetricAffectingSpan {

    /**
     The source of the text styling logic, providing color and paint adjustments.
     */
    public final ColorProvider styleSource;

    /**
     Constructs a new {@code PaintStyleSpan} with a given {@link ColorProvider}.

     @param styleSource the {@link ColorProvider} responsible for applying styling logic to the text paint.
     */
    public PaintStyleSpan(ColorProvider styleSource) {
        this.styleSource = styleSource;
    }

    /**
     Applies the paint styling during text drawing.

     Calls the {@link #applyStyle(TextPaint)} method and sets the background color
     of the paint using the {@code styleSource}.

     @param paint the text paint to be modified
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        // Draw and measure both apply the same styling, so measured widths match the drawn text.
        applyStyle(paint);
        // Read after applyTo, so the color sees the already styled paint. Only drawing sets it,
        // since background color does not change metrics.
        paint.bgColor = styleSource.getColor(paint);
    }

    /**
     Applies the paint styling during text measurement.

     @param paint the text paint to be modified for measurement
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint);
    }

    /**
     Applies text styling to the provided {@link TextPaint} using the configured {@link ColorProvider}.

     @param paint the text paint to style
     */
    public final void applyStyle(TextPaint paint) {
        styleSource.applyTo(paint);
    }
}
