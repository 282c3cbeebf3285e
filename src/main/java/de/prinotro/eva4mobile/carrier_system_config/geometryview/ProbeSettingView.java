/*
 * Draws one probe tile as a centred text label on the probe background. The label's typeface
 * follows the enabled state: bold when enabled, regular when not. Short names keep the default
 * text size, while longer ones switch to a smaller size.
 */
package de.prinotro.eva4mobile.carrier_system_config.geometryview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.DrawableIds;
import unnamed.DrawableIds3;
import unnamed.FieldGeoUtils;
import unnamed.ResourceIds3;
import unnamed.SensorType;
import unnamed.StyleableIds;

public class ProbeSettingView extends FrameLayout {
   public TextView label;
   public SensorType probeType;
   private float defaultTextSize;

   public ProbeSettingView(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.probeSettingView);
      // The XML attribute is an index into SensorType's declaration order, with 0 when the
      // attribute is absent.
      this.probeType = SensorType.values()[array.getInteger(StyleableIds.probeSettingViewProbeType, 0)];
      array.recycle();
      this.createLabel();
   }

   public final void createLabel() {
      this.label = new TextView(this.getContext());
      // Captured in pixels before any change, so setText can restore it exactly.
      this.defaultTextSize = this.label.getTextSize();
      this.label.setGravity(Gravity.CENTER);
      this.label.setTextColor(this.getResources().getColor(ResourceIds3.probeLabelText));
      int padding = this.getResources().getDimensionPixelSize(DrawableIds.probeLabelPadding);
      this.label.setPadding(padding, padding, padding, padding);
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
      this.addView(this.label, params);
      // Runs the override below, making the new label bold from the start.
      this.setEnabled(true);
   }

   public final void updateTypeface() {
      if (this.isEnabled()) {
         this.label.setTypeface(Typeface.DEFAULT_BOLD);
      } else {
         this.label.setTypeface(Typeface.DEFAULT);
      }

   }

   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      this.updateTypeface();
   }

   public void setProbeType(SensorType type) {
      this.probeType = type;
      this.setBackgroundResource(DrawableIds3.probeBackground);
   }

   /**
    * Refreshes the typeface, but the result depends only on the enabled state, not on selection.
    */
   @Override
   public void setSelected(boolean selected) {
      super.setSelected(selected);
      this.updateTypeface();
   }

   public void setText(String text) {
      // Example: "P1" keeps the default pixel size, while "Probe" uses FieldGeoUtils.smallTextSize
      // in the scaled units of setTextSize(float).
      if (text.length() > 2) {
         this.label.setTextSize(FieldGeoUtils.smallTextSize);
      } else {
         this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.defaultTextSize);
      }

      this.label.setText(text);
   }

   public SensorType getProbeType() {
      return this.probeType;
   }
}
