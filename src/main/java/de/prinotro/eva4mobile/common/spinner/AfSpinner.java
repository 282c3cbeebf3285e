/*
 * A single-choice spinner view: a text and optional icon show the current item, and a tap opens a
 * popup list of all items. The popup opens below the spinner, or above it when too little screen
 * space is left below. Every popup shares one adapter, so setData, the padding and the gravity all
 * reach whichever list is showing. Picking a row goes through selectItem, which updates the
 * display, stores the index and tells the listener. setEnabled recolours the text and tints both
 * images, and selectItem calls it again so that a newly shown icon gets the right tint.
 */
package de.prinotro.eva4mobile.common.spinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.ColorIds;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FieldGeoUtils;
import unnamed.IdRes;
import androidx.core.widget.ImageViewCompat;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LayoutRes;
import unnamed.SpinnerAdapter2;
import unnamed.StyleableRes;
import kotlin.Unit;

public final class AfSpinner
extends FrameLayout {
    /**
     * One adapter for the life of the view; each popup created by createPopup attaches it to its
     * own RecyclerView and replaces its row listener.
     */
    public final SpinnerAdapter2 adapter = new SpinnerAdapter2();
    public ImageView arrow;
    public OnItemSelectedListener listener;
    public ImageView imageView;
    /**
     * Index of the last selected item; it starts at 0 and is set by selectItem even when the index
     * has no item, which makes setData show item 0 by default.
     */
    public int selection;
    /**
     * Set from the padding style attribute (default true); when false, the text view's padding is
     * zeroed and list rows with zero side padding get FieldGeoUtils.DP_8 instead.
     */
    public boolean paddingEnabled = true;
    public TextView textView;
    /**
     * Text size in pixels from the style attributes; 0 means unset and leaves both the text view
     * and the adapter at their own sizes.
     */
    public int textSize;

    public AfSpinner(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.initView(context, null);
    }

    public AfSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.initView(context, attributeSet);
    }

    /**
     * Click handler set up in initView; view is the inflated root, which is this spinner because
     * the layout was inflated with attachToRoot true. It measures the space from the text view's
     * top on screen to the screen bottom and picks a side. For example, with a screen 1920 high
     * and the text at 1850, spaceBelow is 70; if that is under DP_120, the popup opens upward with
     * a height of at most 1850 minus the text height, otherwise downward with at most spaceBelow.
     */
    public static final void showDropdown(AfSpinner afSpinner, Context context, View view, View clicked) {
        Intrinsics.checkNotNullParameter(afSpinner, "this$0");
        int[] location = new int[2];
        TextView textView = afSpinner.textView;
        TextView textView2 = null;
        // The text view is assigned in initView, which both constructors call, so this lateinit
        // check only throws if that assignment has not happened yet.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            textView = null;
        }
        textView.getLocationOnScreen(location);
        Resources resources;
        DisplayMetrics displayMetrics;
        int screenHeight;
        if (context != null && (resources = context.getResources()) != null
                && (displayMetrics = resources.getDisplayMetrics()) != null) {
            screenHeight = displayMetrics.heightPixels;
        } else {
            // Without a context the height is 0, so spaceBelow turns negative and the popup always
            // takes the upward branch.
            screenHeight = 0;
        }
        // space between the spinner and the bottom of the screen
        int spaceBelow = screenHeight - location[1];
        if (spaceBelow < FieldGeoUtils.DP_120) {
            TextView textView3 = afSpinner.textView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                textView3 = null;
            }
            int width = textView3.getWidth();
            int top = location[1];
            TextView textView4 = afSpinner.textView;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                textView4 = null;
            }
            PopupWindow popupWindow = afSpinner.createPopup(width, top - textView4.getHeight());
            TextView textView6 = afSpinner.textView;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
            } else {
                textView2 = textView6;
            }
            // Both branches shift the popup left by the spinner's left padding and up by its
            // height less its top padding; Gravity.TOP anchors it to the top edge in this branch.
            popupWindow.showAsDropDown(textView2, -view.getPaddingLeft(), -view.getHeight() + view.getPaddingTop(), Gravity.TOP);
        } else {
            TextView textView7 = afSpinner.textView;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                textView7 = null;
            }
            PopupWindow popupWindow = afSpinner.createPopup(textView7.getWidth(), spaceBelow);
            TextView textView8 = afSpinner.textView;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
            } else {
                textView2 = textView8;
            }
            popupWindow.showAsDropDown(textView2, -view.getPaddingLeft(), -view.getHeight() + view.getPaddingTop());
        }
    }

    public final void initView(Context context, AttributeSet attributeSet) {
        // Inflating into this view with attachToRoot true returns this view, and the three
        // children below must exist in that layout or the null checks throw.
        View view = LayoutInflater.from(context).inflate(LayoutRes.af_spinner, this, true);
        View child = view.findViewById(IdRes.af_spinner_tv);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.af_spinner_tv)");
        this.textView = (TextView)child;
        child = view.findViewById(IdRes.af_spinner_iv);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.af_spinner_iv)");
        this.imageView = (ImageView)child;
        child = view.findViewById(IdRes.af_spinner_arrow);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.af_spinner_arrow)");
        this.arrow = (ImageView)child;
        // The whole frame is clickable, so a tap on the arrow or the icon opens the dropdown as
        // well.
        this.setOnClickListener(clicked -> AfSpinner.showDropdown(this, context, view, clicked));
        this.setFocusable(true);
        if (context != null) {
            // Style attributes are read without a default style; a missing attribute yields 0 for
            // size and gravity, null text, and true for padding.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableRes.AfSpinner, 0, 0);
            if (typedArray != null) {
                try {
                    this.textSize = typedArray.getDimensionPixelSize(StyleableRes.AfSpinner_textSize, 0);
                    TextView textView = this.textView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textView");
                        textView = null;
                    }
                    textView.setText(typedArray.getText(StyleableRes.AfSpinner_text));
                    textView = this.textView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textView");
                        textView = null;
                    }
                    textView.setGravity(typedArray.getInt(StyleableRes.AfSpinner_gravity, 0));
                    boolean hasPadding;
                    this.paddingEnabled = hasPadding = typedArray.getBoolean(StyleableRes.AfSpinner_padding, true);
                    if (!hasPadding) {
                        textView = this.textView;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("textView");
                            textView = null;
                        }
                        textView.setPadding(0, 0, 0, 0);
                    }
                }
                catch (Exception exception) {
                    // A failure while reading attributes is only printed, so the view keeps
                    // whatever values had been applied before the failure.
                    exception.printStackTrace();
                }
                finally {
                    // The typed array is recycled before textSize is applied; the size is read
                    // from the field, not the array.
                    typedArray.recycle();
                }
                if (this.textSize > 0) {
                    TextView textView = this.textView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textView");
                        textView = null;
                    }
                    // COMPLEX_UNIT_PX is needed because getDimensionPixelSize has already
                    // converted the dimension to pixels.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.textSize);
                }
            }
        }
    }

    /**
     * Builds a popup of the given width whose height is the list's measured height, capped at
     * maxHeight.
     */
    public final PopupWindow createPopup(int width, int maxHeight) {
        View contentView = LayoutInflater.from(this.getContext()).inflate(LayoutRes.af_spinner_dropdown, null, false);
        RecyclerView recyclerView = contentView.findViewById(IdRes.af_spinner_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        // The shared adapter is attached before its text size, padding and gravity are set, so
        // these settings apply to the rows this list shows.
        recyclerView.setAdapter(this.adapter);
        if (this.textSize > 0) {
            this.adapter.setTextSize(this.textSize);
        }
        // without own padding the list items get a default horizontal padding
        Integer padding = FieldGeoUtils.DP_8;
        // The row padding copies the spinner's own padding; only when padding is disabled and the
        // spinner's side padding is 0 is DP_8 used. With padding 12 the rows get 12; with padding
        // 0 and the flag false they get DP_8.
        Integer paddingLeft = this.getPaddingLeft() == 0 && !this.paddingEnabled ? padding : null;
        this.adapter.setPaddingLeft(paddingLeft != null ? paddingLeft.intValue() : this.getPaddingLeft());
        this.adapter.setPaddingTop(this.getPaddingTop());
        Integer paddingRight = this.getPaddingRight() == 0 && !this.paddingEnabled ? padding : null;
        this.adapter.setPaddingRight(paddingRight != null ? paddingRight.intValue() : this.getPaddingRight());
        this.adapter.setPaddingBottom(this.getPaddingBottom());
        TextView textView = this.textView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            textView = null;
        }
        this.adapter.setGravity(textView.getGravity());
        // The width is measured exactly so the rows wrap to the spinner's width; the resulting
        // height then decides the popup height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), -2);
        // The popup is only as tall as its list needs, up to the available space; a list measuring
        // 600 with a max of 400 gets a 400-high popup that scrolls.
        int height = Math.min(contentView.getMeasuredHeight(), maxHeight);
        PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        // Being outside-touchable and focusable, with a background drawable set, lets a tap
        // outside or the back key dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With clipping off, the window may extend past the screen edges instead of being pushed
        // back inside them.
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This replaces the shared adapter's listener, so a row tap always selects through this
        // spinner with notify on and closes the popup created by this call.
        this.adapter.setListener((position, item) -> {
            Intrinsics.checkNotNullParameter(item, "value");
            this.selectItem(position, true);
            popupWindow.dismiss();
        });
        return popupWindow;
    }

    /**
     * Shows the item at the given position and notifies the listener only when notify is true.
     * If the position has no item, the UI and listener are left unchanged, but selection is still
     * updated.
     */
    public final void selectItem(int position, boolean notify) {
        this.selection = position;
        Item item = this.adapter.getItem(position);
        // getItem returns null for an index with no item, and then the method returns with the
        // stored selection already changed.
        if (item == null) {
            return;
        }
        TextView textView = this.textView;
        ImageView imageView = null;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            textView = null;
        }
        textView.setText(item.getText());
        if (item.getIcon() != null) {
            ImageView imageView2 = this.imageView;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
                imageView2 = null;
            }
            imageView2.setVisibility(View.VISIBLE);
            imageView2 = this.imageView;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
            } else {
                imageView = imageView2;
            }
            imageView.setImageResource(item.getIcon().intValue());
        } else {
            ImageView imageView3 = this.imageView;
            if (imageView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
            } else {
                imageView = imageView3;
            }
            imageView.setVisibility(View.GONE);
        }
        // Calling setEnabled again re-applies the disabled tint or clears it, so the newly set
        // icon follows the current enabled state.
        this.setEnabled(this.isEnabled());
        if (notify) {
            OnItemSelectedListener onItemSelectedListener = this.listener;
            // With no listener set, the selection still updates silently.
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(position, item);
            }
        }
    }

    /**
     * Shows the item at the stored selection if it fits the new list, or else the only item of a
     * one-item list, and in every case hands the list to the adapter. For example, with selection
     * 3 and a list of 2 items, neither case holds and the text and icon stay as they were. The
     * selection index itself is never changed here.
     */
    public final void setData(List<Item> list) {
        Intrinsics.checkNotNullParameter(list, "newData");
        int size = list.size();
        int selection = this.selection;
        boolean inRange = selection >= 0 && selection < size;
        ImageView imageView = null;
        if (inRange) {
            Item item = list.get(selection);
            TextView textView = this.textView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                textView = null;
            }
            textView.setText(item.getText());
            if (item.getIcon() != null) {
                ImageView imageView2 = this.imageView;
                if (imageView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                    imageView2 = null;
                }
                imageView2.setVisibility(View.VISIBLE);
                imageView2 = this.imageView;
                if (imageView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                } else {
                    imageView = imageView2;
                }
                imageView.setImageResource(item.getIcon().intValue());
            } else {
                ImageView imageView3 = this.imageView;
                if (imageView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                } else {
                    imageView = imageView3;
                }
                imageView.setVisibility(View.GONE);
            }
        } else if (list.size() == 1) {
            TextView textView = this.textView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                textView = null;
            }
            textView.setText(list.get(0).getText());
            Integer icon = list.get(0).getIcon();
            // unit is non-null only when an icon was set, so the null check below hides the image
            // when the item has no icon.
            Unit unit;
            if (icon != null) {
                int iconRes = icon.intValue();
                ImageView imageView4 = this.imageView;
                if (imageView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                    imageView4 = null;
                }
                imageView4.setVisibility(View.VISIBLE);
                imageView4 = this.imageView;
                if (imageView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                    imageView4 = null;
                }
                imageView4.setImageResource(iconRes);
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit == null) {
                ImageView imageView5 = this.imageView;
                if (imageView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                } else {
                    imageView = imageView5;
                }
                imageView.setVisibility(View.GONE);
            }
        }
        // The adapter gets the list last, so a popup that is open shows the new items through the
        // shared adapter.
        this.adapter.setData(list);
    }

    public final int getSelection() {
        return this.selection;
    }

    public final void setListener(OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled text is always black; disabled text, the icon tint and the arrow tint all use
        // the disabled_text colour.
        int color = enabled ? Color.BLACK : ContextCompat.getColor(this.getContext(), ColorIds.disabled_text);
        Integer tint = enabled ? null : Integer.valueOf(ContextCompat.getColor(this.getContext(), ColorIds.disabled_text));
        TextView textView = this.textView;
        ImageView imageView = null;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            textView = null;
        }
        textView.setTextColor(color);
        if (tint != null) {
            ImageView imageView2 = this.imageView;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
                imageView2 = null;
            }
            ImageViewCompat.setImageTintList(imageView2, ColorStateList.valueOf(tint));
            ImageView arrowView = this.arrow;
            if (arrowView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrow");
            } else {
                imageView = arrowView;
            }
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(tint));
        } else {
            // On enabling, both the colour filter and the tint list are cleared, leaving the icon
            // and the arrow in their drawable colours.
            ImageView imageView2 = this.imageView;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
                imageView2 = null;
            }
            imageView2.clearColorFilter();
            ImageViewCompat.setImageTintList(imageView2, null);
            ImageView arrowView = this.arrow;
            if (arrowView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrow");
            } else {
                imageView = arrowView;
            }
            imageView.clearColorFilter();
            ImageViewCompat.setImageTintList(imageView, null);
        }
    }

    /**
     * A list entry whose text is required and whose icon, if set, is a drawable resource id passed
     * to setImageResource. Items are equal when both the text and the icon are equal.
     */
    public static final class Item {
        public final String text;
        public final Integer icon;

        public Item(String text, Integer icon) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
            this.icon = icon;
        }

        /**
         * Default-argument constructor: when bit 2 of mask is set, the given icon is ignored and
         * null is used.
         */
        public Item(String text, Integer icon, int mask, DefaultConstructorMarker marker) {
            this(text, (mask & 2) != 0 ? null : icon);
        }

        public final Integer getIcon() {
            return this.icon;
        }

        public final String getText() {
            return this.text;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Item)) {
                return false;
            }
            Item other = (Item) o;
            if (!Intrinsics.areEqual(this.text, other.text)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.icon, other.icon)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Matches equals: 31 times the text hash, plus the icon hash or 0 when there is no
            // icon.
            int result = this.text.hashCode() * 31;
            Integer icon = this.icon;
            return result + (icon == null ? 0 : icon.hashCode());
        }

        @Override
        public String toString() {
            return "Item(text=" + this.text + ", icon=" + this.icon + ")";
        }
    }

    /**
     * Called by selectItem only when notify is true, that is, after a row tap in the popup or a
     * direct call that asks for notice.
     */
    public static interface OnItemSelectedListener {
        public void onItemSelected(int position, Item item);
    }
}
