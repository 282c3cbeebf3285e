/*
 * ImageView that routes background and image tinting through two helpers. The image and background
 * setters hand off to backgroundHelper or imageHelper, and both tints are reapplied on every
 * drawable state change. The helpers are created only after the superclass constructor returns, so
 * overridden methods called during that constructor find them null and skip them. levelSet records
 * an explicit image level, so drawables set later keep it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintImageView extends ImageView {

    public final BackgroundTintHelper backgroundHelper;
    public final ImageViewHelper imageHelper;
    public boolean levelSet;

    public TintImageView(Context context) {
        this(context, null);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The superclass is built with a wrapped context, and the helpers are created afterwards; each
     * helper reads its tint settings from the same attrs and defStyleAttr.
     */
    public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ContextWrapperCompat.wrap(context), attrs, defStyleAttr);
        // Assigned after super returns, so a setImageLevel call made during the superclass
        // constructor is cleared here.
        this.levelSet = false;
        ViewCompatHelper.checkAppCompatTheme(this, this.getContext());
        this.backgroundHelper = new BackgroundTintHelper(this);
        this.backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        this.imageHelper = new ImageViewHelper(this);
        this.imageHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    /**
     * Tints come from state lists, so both are reapplied whenever the view's drawable state, such
     * as pressed or focused, changes.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // The null checks cover calls made by the ImageView constructor, which run before the
        // final helper fields are assigned.
        if (this.backgroundHelper != null) {
            this.backgroundHelper.applySupportBackgroundTint();
        }

        if (this.imageHelper != null) {
            this.imageHelper.applySupportImageTint();
        }

    }

    /**
     * The tint getters return null while the matching helper is absent.
     */
    public ColorStateList getSupportBackgroundTintList() {
        return this.backgroundHelper != null?this.backgroundHelper.getBackgroundTintList():null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return this.backgroundHelper != null?this.backgroundHelper.getBackgroundTintMode():null;
    }

    public ColorStateList getSupportImageTintList() {
        return this.imageHelper != null?this.imageHelper.getImageTintList():null;
    }

    public PorterDuff.Mode getSupportImageTintMode() {
        return this.imageHelper != null?this.imageHelper.getImageTintMode():null;
    }

    /**
     * True only when the helper reports no ripple background and the superclass also reports
     * overlapping rendering.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return this.imageHelper.hasNoRippleBackground() && super.hasOverlappingRendering();
    }

    /**
     * The superclass stores the background first, then the helper is told about the new drawable.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (this.backgroundHelper != null) {
            this.backgroundHelper.onSetBackgroundDrawable(background);
        }

    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundResource(resId);
        }

    }

    /**
     * The bitmap, URI and drawable setters reapply the image tint after the superclass has taken
     * the new image.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (this.imageHelper != null) {
            this.imageHelper.applySupportImageTint();
        }

    }

    /**
     * The helper sees the new drawable before the superclass stores it, but only for a non-null
     * drawable and only while no explicit level has been set.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (this.imageHelper != null && drawable != null && !this.levelSet) {
            this.imageHelper.onSetImageDrawable(drawable);
        }
        super.setImageDrawable(drawable);
        if (this.imageHelper != null) {
            this.imageHelper.applySupportImageTint();
            // After setImageLevel, a new drawable keeps that level and applyLevel is skipped.
            if (!this.levelSet) {
                this.imageHelper.applyLevel();
            }
        }

    }

    /**
     * Marks the level as explicit, so later setImageDrawable calls stop passing drawables to the
     * helper and stop reapplying its level.
     */
    @Override
    public void setImageLevel(int level) {
        super.setImageLevel(level);
        this.levelSet = true;
    }

    /**
     * The superclass method is not called, so the image changes only through imageHelper; while
     * the helper is null, the call does nothing.
     */
    @Override
    public void setImageResource(int resId) {
        if (this.imageHelper != null) {
            this.imageHelper.setImageResource(resId);
        }

    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (this.imageHelper != null) {
            this.imageHelper.applySupportImageTint();
        }

    }

    /**
     * The tint setters are ignored while the matching helper is null.
     */
    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundTintList(tint);
        }

    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundTintMode(tintMode);
        }

    }

    public void setSupportImageTintList(ColorStateList tint) {
        if (this.imageHelper != null) {
            this.imageHelper.setImageTintList(tint);
        }

    }

    public void setSupportImageTintMode(PorterDuff.Mode tintMode) {
        if (this.imageHelper != null) {
            this.imageHelper.setImageTintMode(tintMode);
        }

    }
}
