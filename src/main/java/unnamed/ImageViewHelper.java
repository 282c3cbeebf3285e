/*
 * Loads an ImageView's source drawable and tint from attributes and keeps its tint state.
 * loadFromAttributes and setImageResource get drawables through AppCompatResources and pass them
 * to DrawableUtils.fixDrawable. The tint setters write into imageTint and each calls
 * applySupportImageTint, which tints whatever drawable the view currently holds.
 * onSetImageDrawable records a drawable level and applyLevel pushes it back onto the current
 * drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewHelper {
  public final ImageView imageView;
  public TintInfo internalImageTint;
  public TintInfo imageTint;
  /**
   * Level to restore on the drawable; 0 until onSetImageDrawable records one.
   */
  public int level = 0;
  public TintInfo tmpInfo;

  public ImageViewHelper(ImageView imageView) {
    this.imageView = imageView;
  }

  /**
   * srcCompat is read only when the view has no drawable yet, so an image that is already set
   * takes precedence.
   */
  public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(imageView.getContext(), attrs,
      StyleableRes.AppCompatImageView, defStyleAttr, 0);

    ViewCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(), StyleableRes.AppCompatImageView, attrs,
      typedArray.getWrappedTypeArray(), defStyleAttr, 0);

    Drawable drawable = null;
    try {
      drawable = imageView.getDrawable();

      if (drawable == null) {
        // -1 means no resource id was found, and nothing is loaded.
        int resourceId = typedArray.getResourceId(StyleableRes.AppCompatImageView_srcCompat, -1);
        if (resourceId != -1) {
          drawable = AppCompatResources.getDrawable(imageView.getContext(), resourceId);
          if (drawable != null) {
            imageView.setImageDrawable(drawable);
          }
        }
      }

      // Runs on either the existing drawable or the one just loaded from srcCompat.
      if (drawable != null) {
        DrawableUtils.fixDrawable(drawable);
      }

      if (typedArray.hasValue(StyleableRes.AppCompatImageView_tint)) {
        ImageViewCompat.setImageTintList(imageView, typedArray.getColorStateList(StyleableRes.AppCompatImageView_tint));
      }

      if (typedArray.hasValue(StyleableRes.AppCompatImageView_tintMode)) {
        ImageViewCompat.setImageTintMode(imageView, DrawableUtils.parseTintMode(
          typedArray.getInt(StyleableRes.AppCompatImageView_tintMode, -1), null));
      }

    } finally {
      // Recycled even when a read fails, so the typed array must not be used afterwards.
      typedArray.recycle();
    }
  }

  /**
   * Reapplies the stored level. For example, a level of 3 recorded from an earlier drawable is set
   * on the drawable shown now.
   */
  public void applyLevel() {
    if (imageView.getDrawable() != null) {
      imageView.getDrawable().setLevel(level);
    }
  }

  public void setImageResource(int resId) {
    // 0 clears the image instead of being treated as a resource id.
    if (resId != 0) {
      Drawable drawable = AppCompatResources.getDrawable(imageView.getContext(), resId);
      if (drawable != null) {
        DrawableUtils.fixDrawable(drawable);
      }
      imageView.setImageDrawable(drawable);
    } else {
      imageView.setImageDrawable(null);
    }
    // Tints the new drawable; if the image was cleared, nothing is tinted.
    applySupportImageTint();
  }

  public void setImageTintList(ColorStateList tint) {
    if (imageTint == null) {
      imageTint = new TintInfo();
    }
    TintInfo info = imageTint;
    // A null list is stored with mHasTintList set to true.
    info.mTintList = tint;
    info.mHasTintList = true;
    applySupportImageTint();
  }

  public ColorStateList getImageTintList() {
    return imageTint != null ? imageTint.mTintList : null;
  }

  public void setImageTintMode(PorterDuff.Mode tintMode) {
    if (imageTint == null) {
      imageTint = new TintInfo();
    }
    TintInfo info = imageTint;
    info.mTintMode = tintMode;
    info.mHasTintMode = true;
    applySupportImageTint();
  }

  public PorterDuff.Mode getImageTintMode() {
    return imageTint != null ? imageTint.mTintMode : null;
  }

  public void onSetImageDrawable(Drawable drawable) {
    // A null drawable throws a NullPointerException here, so callers must pass a non-null
    // drawable.
    level = drawable.getLevel();
  }

  /**
   * Order: the view-level tint read through ImageViewCompat when hasImageTint is true and it has a
   * list or mode, else imageTint, else internalImageTint.
   */
  public void applySupportImageTint() {
    Drawable d = imageView.getDrawable();
    if (d != null) {
      // fixDrawable runs on every apply, even when no tint ends up being set.
      DrawableUtils.fixDrawable(d);
    }

    if (d != null) {
      if (hasImageTint() && applyThemeImageTint(d)) {
        return;
      }
      if (imageTint != null) {
        TintManager.tintDrawable(d, imageTint,
          imageView.getDrawableState());
      } else if (internalImageTint != null) {
        TintManager.tintDrawable(d, internalImageTint,
          imageView.getDrawableState());
      }
    }
  }

  public final boolean hasImageTint() {
    return internalImageTint != null;
  }

  public final boolean applyThemeImageTint(Drawable drawable) {
    if (tmpInfo == null) {
      tmpInfo = new TintInfo();
    } else {
      // Cleared on reuse so flags from an earlier apply do not carry over.
      tmpInfo.clear();
    }

    // Now get the value from the ImageView's image tint, and apply on the drawable
    ColorStateList tintList = ImageViewCompat.getImageTintList(imageView);
    if (tintList != null) {
      tmpInfo.mHasTintList = true;
      tmpInfo.mTintList = tintList;
    }

    PorterDuff.Mode mode = ImageViewCompat.getImageTintMode(imageView);
    if (mode != null) {
      tmpInfo.mHasTintMode = true;
      tmpInfo.mTintMode = mode;
    }

    // A list or a mode alone is enough. Returning false lets applySupportImageTint fall through to
    // the stored tints.
    if (tmpInfo.mHasTintList || tmpInfo.mHasTintMode) {
      TintManager.tintDrawable(drawable,
        tmpInfo, imageView.getDrawableState());
      return true;
    }

    return false;
  }

  public boolean hasNoRippleBackground() {
    // True for any background that is not a RippleDrawable, including no background at all, since
    // instanceof is false for null.
    return !(imageView.getBackground() instanceof RippleDrawable);
  }
}
