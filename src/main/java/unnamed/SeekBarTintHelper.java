/*
 * Adds tick marks to a SeekBar on top of ProgressBarHelper. It reads the thumb, tick mark and tick
 * tint from styled attributes, keeps the tick drawable tinted and in step with the seek bar's
 * drawable state, and draws max + 1 evenly spaced ticks. drawTickMarks, updateDrawableState and
 * jumpToCurrentState do nothing until a tick mark is set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarTintHelper extends ProgressBarHelper {
    /**
     * These flags record whether a tint list or mode was given, so applyTickMarkTint tints only
     * what was set and leaves an untinted drawable alone.
     */
    public boolean hasTickTint;
    public boolean hasTickTintMode;
    public Drawable tickMark;
    public ColorStateList tickTintList = null;
    public PorterDuff.Mode tickTintMode = null;
    public final SeekBar seekBar;

    public SeekBarTintHelper(SeekBar seekBar) {
        super(seekBar);
        this.hasTickTint = false;
        this.hasTickTintMode = false;
        this.seekBar = seekBar;
    }

    @Override
    public void loadFromAttributes(AttributeSet attributeSet, int i) {
        super.loadFromAttributes(attributeSet, i);
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(this.seekBar.getContext(), attributeSet, AppStyleables.seek_bar, i, 0);
        View view = this.seekBar;
        ViewCompat.saveAttributeDataForStyleable(view, view.getContext(), AppStyleables.seek_bar, attributeSet, attributes.getWrappedTypeArray(), i, 0);
        // A thumb from the attributes replaces the seek bar's thumb; a null result keeps the
        // existing one.
        Drawable thumb = attributes.h(AppStyleables.seek_bar_thumb);
        if (thumb != null) {
            this.seekBar.setThumb(thumb);
        }
        // Goes through setTickMark so the new drawable gets its callback, layout direction and
        // state, not just the field.
        setTickMark(attributes.g(AppStyleables.seek_bar_tick_mark));
        if (attributes.hasValue(AppStyleables.seek_bar_tick_mark_tint_mode)) {
            // The current mode is the fallback when the stored value cannot be parsed.
            this.tickTintMode = TintModeParser.parseTintMode(attributes.getInt(AppStyleables.seek_bar_tick_mark_tint_mode, -1), this.tickTintMode);
            this.hasTickTintMode = true;
        }
        if (attributes.hasValue(AppStyleables.seek_bar_tick_mark_tint)) {
            this.tickTintList = attributes.getColorStateList(AppStyleables.seek_bar_tick_mark_tint);
            this.hasTickTint = true;
        }
        // The attributes are recycled once all values are read, and tint is applied after both the
        // tint list and the mode are known.
        attributes.recycle();
        applyTickMarkTint();
    }

    public final void applyTickMarkTint() {
        if (this.tickMark != null && (this.hasTickTint || this.hasTickTintMode)) {
            // mutate comes before wrapping so the tint changes only this drawable's own state and
            // not that of other drawables that share it.
            Drawable wrapped = DrawableCompat.wrap(this.tickMark.mutate());
            this.tickMark = wrapped;
            if (this.hasTickTint) {
                DrawableCompat.setTintList(wrapped, this.tickTintList);
            }
            if (this.hasTickTintMode) {
                DrawableCompat.setTintMode(this.tickMark, this.tickTintMode);
            }
            // A newly wrapped drawable takes the seek bar's current state at once instead of
            // waiting for the next state change.
            if (this.tickMark.isStateful()) {
                this.tickMark.setState(this.seekBar.getDrawableState());
            }
        }
    }

    public void drawTickMarks(Canvas canvas) {
        int halfHeight;
        int halfWidth;
        if (this.tickMark != null) {
            int max = this.seekBar.getMax();
            // With max 0 or 1 nothing is drawn. Ticks are centered vertically and spaced over the
            // padded width: width 220, padding 10 on each side and max 4 give a spacing of 50 and
            // ticks at x 10, 60, 110, 160 and 210.
            if (max > 1) {
                int intrinsicWidth = this.tickMark.getIntrinsicWidth();
                int intrinsicHeight = this.tickMark.getIntrinsicHeight();
                // A drawable with no intrinsic size reports a negative value, which gives a half
                // size of 1 and so 2-pixel bounds.
                if (intrinsicWidth >= 0) {
                    halfWidth = intrinsicWidth / 2;
                } else {
                    halfWidth = 1;
                }
                if (intrinsicHeight >= 0) {
                    halfHeight = intrinsicHeight / 2;
                } else {
                    halfHeight = 1;
                }
                this.tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                float width = ((float) ((this.seekBar.getWidth() - this.seekBar.getPaddingLeft()) - this.seekBar.getPaddingRight())) / ((float) max);
                // The save count lets restoreToCount undo every translate from the loop in one
                // step.
                int save = canvas.save();
                canvas.translate((float) this.seekBar.getPaddingLeft(), (float) (this.seekBar.getHeight() / 2));
                for (int tick = 0; tick <= max; tick++) {
                    this.tickMark.draw(canvas);
                    canvas.translate(width, 0.0f);
                }
                canvas.restoreToCount(save);
            }
        }
    }

    public void updateDrawableState() {
        Drawable drawable = this.tickMark;
        // The seek bar is invalidated only when setState reports that the drawable changed.
        if (drawable != null && drawable.isStateful() && drawable.setState(this.seekBar.getDrawableState())) {
            this.seekBar.invalidateDrawable(drawable);
        }
    }

    public void jumpToCurrentState() {
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    /**
     * The old drawable loses its callback so it can no longer invalidate the seek bar, and the
     * seek bar is redrawn even when the new value is null, which clears the ticks.
     */
    public void setTickMark(Drawable drawable) {
        Drawable previous = this.tickMark;
        if (previous != null) {
            previous.setCallback((Drawable.Callback) null);
        }
        this.tickMark = drawable;
        if (drawable != null) {
            drawable.setCallback(this.seekBar);
            DrawableCompat.setLayoutDirection(drawable, ViewCompat.getLayoutDirection(this.seekBar));
            if (drawable.isStateful()) {
                drawable.setState(this.seekBar.getDrawableState());
            }
            applyTickMarkTint();
        }
        this.seekBar.invalidate();
    }
}
