/*
 * Keeps and applies the tint of a view's background from three sources: a tint list looked up from
 * the background resource id through TintManager, a tint list and mode set on the helper, and a
 * tint stored on the view and read back through ViewCompat. Each setter ends in
 * applySupportBackgroundTint, which reads the view's current background and tints it. The
 * view-level tint is used only when an internal tint exists and that read yields a list or a mode.
 * Otherwise the helper's own tint beats the resource tint. backgroundResId keeps the last resource
 * id, or -1 once a drawable is set directly.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class BackgroundTintHelper {
  public final View view;
  public final TintManager tintManager;
  /**
   * Tint looked up from the background resource id; null when the lookup finds none or after a
   * drawable is set directly.
   */
  public TintInfo internalBackgroundTint;
  /**
   * Created by the first tint list or mode call and never reset to null afterwards, so from then
   * on it takes precedence over internalBackgroundTint.
   */
  public TintInfo backgroundTint;
  /**
   * Scratch holder reused by applyThemeBackgroundTint, so each apply does not allocate a new
   * TintInfo.
   */
  public TintInfo tmpInfo;
  /**
   * -1 stands for "no known resource id".
   */
  public int backgroundResId = -1;

  public BackgroundTintHelper(View view) {
    this.view = view;
    this.tintManager = TintManager.get();
  }

  /**
   * The typed array is recycled in the finally block even when a read throws, so it must not be
   * touched after this method.
   */
  public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(view.getContext(), attrs,
      StyleableRes.ViewBackgroundHelper, defStyleAttr, 0);

    ViewCompat.saveAttributeDataForStyleable(view, view.getContext(), StyleableRes.ViewBackgroundHelper, attrs,
      typedArray.getWrappedTypeArray(), defStyleAttr, 0);
    try {
      if (typedArray.hasValue(StyleableRes.ViewBackgroundHelper_android_background)) {
        // Stays -1 if no resource id can be read, and the tint lookup then runs with -1.
        backgroundResId = typedArray.getResourceId(StyleableRes.ViewBackgroundHelper_android_background, -1);
        ColorStateList tintList = tintManager.getTintList(view.getContext(), backgroundResId);
        if (tintList != null) {
          // Setting the internal tint also applies it right away.
          setInternalBackgroundTint(tintList);
        }
      }
      if (typedArray.hasValue(StyleableRes.ViewBackgroundHelper_backgroundTint)) {
        ViewCompat.setBackgroundTintList(view,
          typedArray.getColorStateList(StyleableRes.ViewBackgroundHelper_backgroundTint));
      }
      if (typedArray.hasValue(StyleableRes.ViewBackgroundHelper_backgroundTintMode)) {
        // The raw enum int is mapped to a PorterDuff mode, with null given to parseTintMode as the
        // fallback.
        ViewCompat.setBackgroundTintMode(view, DrawableUtils.parseTintMode(
          typedArray.getInt(StyleableRes.ViewBackgroundHelper_backgroundTintMode, -1), null));
      }
    } finally {
      typedArray.recycle();
    }
  }

  public void setBackgroundResource(int resId) {
    this.backgroundResId = resId;
    // A null lookup clears the internal tint. setInternalBackgroundTint already applies once, and
    // the tint is applied again after it.
    setInternalBackgroundTint(tintManager != null ? tintManager.getTintList(view.getContext(), resId) : null);
    applySupportBackgroundTint();
  }

  public void onSetBackgroundDrawable(Drawable background) {
    // A directly set drawable has no resource id, so the resource tint is dropped and only the
    // helper's or the view's tint can remain.
    this.backgroundResId = -1;
    setInternalBackgroundTint(null);
    applySupportBackgroundTint();
  }

  /**
   * A null list removes the TintInfo instead of storing an empty one, so hasInternalBackgroundTint
   * becomes false.
   */
  public void setInternalBackgroundTint(ColorStateList tint) {
    if (tint != null) {
      if (internalBackgroundTint == null) {
        internalBackgroundTint = new TintInfo();
      }
      TintInfo tintInfo = internalBackgroundTint;
      tintInfo.mTintList = tint;
      tintInfo.mHasTintList = true;
    } else {
      internalBackgroundTint = null;
    }
    applySupportBackgroundTint();
  }

  public void setBackgroundTintList(ColorStateList tint) {
    if (backgroundTint == null) {
      backgroundTint = new TintInfo();
    }
    TintInfo info = backgroundTint;
    // A null list is still recorded as set, because mHasTintList becomes true, unlike in
    // setInternalBackgroundTint.
    info.mTintList = tint;
    info.mHasTintList = true;
    applySupportBackgroundTint();
  }

  public ColorStateList getBackgroundTintList() {
    // Returns null both when no tint was ever set and when a null list was set.
    return backgroundTint != null ? backgroundTint.mTintList : null;
  }

  public void setBackgroundTintMode(PorterDuff.Mode tintMode) {
    if (backgroundTint == null) {
      backgroundTint = new TintInfo();
    }
    TintInfo info = backgroundTint;
    info.mTintMode = tintMode;
    info.mHasTintMode = true;
    applySupportBackgroundTint();
  }

  public PorterDuff.Mode getBackgroundTintMode() {
    return backgroundTint != null ? backgroundTint.mTintMode : null;
  }

  /**
   * Nothing happens without a background drawable. The order is: the view-level tint if the
   * internal tint exists and applyThemeBackgroundTint succeeds, else backgroundTint, else
   * internalBackgroundTint.
   */
  public void applySupportBackgroundTint() {
    Drawable background = view.getBackground();
    if (background != null) {
      if (hasInternalBackgroundTint() && applyThemeBackgroundTint(background)) {
        return;
      }
      if (backgroundTint != null) {
        TintManager.tintDrawable(background, backgroundTint,
          view.getDrawableState());
      } else if (internalBackgroundTint != null) {
        TintManager.tintDrawable(background, internalBackgroundTint,
          view.getDrawableState());
      }
    }
  }

  public final boolean hasInternalBackgroundTint() {
    return internalBackgroundTint != null;
  }

  public final boolean applyThemeBackgroundTint(Drawable background) {
    // Clearing on reuse stops flags from an earlier apply from leaking into this one.
    if (tmpInfo == null) {
      tmpInfo = new TintInfo();
    } else {
      tmpInfo.clear();
    }

    // Now get the value from the View's background tint, and apply on the drawable
    ColorStateList tintList = ViewCompat.getBackgroundTintList(view);
    if (tintList != null) {
      tmpInfo.mHasTintList = true;
      tmpInfo.mTintList = tintList;
    }

    PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(view);
    if (mode != null) {
      tmpInfo.mHasTintMode = true;
      tmpInfo.mTintMode = mode;
    }

    // A list or a mode alone is enough to tint. Returning false lets the caller fall through to
    // the stored tints.
    if (tmpInfo.mHasTintList || tmpInfo.mHasTintMode) {
      TintManager.tintDrawable(background,
        tmpInfo, view.getDrawableState());
      return true;
    }

    return false;
  }
}
