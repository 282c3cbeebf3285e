/*
 * Binds a list of RuleDialog.RuleItem entries to RecyclerView rows, one row per item.
 * onCreateViewHolder inflates the row layout, and the ViewHolder looks up its text and icon views
 * once. onBindViewHolder then styles each row by whether its rule is enabled. The list is held as
 * given, not copied, so later changes to it show only after the usual notify calls.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.ViewHolder> {
   @NotNull
   public final List<RuleDialog.RuleItem> items;

   public RuleAdapter(@NotNull List<RuleDialog.RuleItem> data) {
      super();
      Intrinsics.checkNotNullParameter(data, "data");
      this.items = data;
   }

   @Override
   public void onBindViewHolder(@NotNull RuleAdapter.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      RuleDialog.RuleItem rule = this.items.get(position);
      holder.getText().setText(rule.getText());
      // Each branch sets the text color, image and tint, so a recycled holder keeps nothing from
      // its last item. Enabled rows clear the tint so the icon draws in its own colors; disabled
      // rows tint it with the disabled text color.
      if (rule.isEnabled()) {
         holder.getText().setTextColor(ContextCompat.getColor(holder.getView().getContext(), R.color.text_enabled));
         holder.getIcon().setImageResource(R.drawable.ic_rule_enabled);
         holder.getIcon().setImageTintList((ColorStateList)null);
      } else {
         holder.getText().setTextColor(ContextCompat.getColor(holder.getView().getContext(), R.color.text_disabled));
         holder.getIcon().setImageResource(R.drawable.ic_rule_disabled);
         holder.getIcon().setImageTintList(ContextCompat.getColorStateList(holder.getView().getContext(), R.color.text_disabled));
      }

   }

   @Override
   @NotNull
   public RuleAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // Inflated against the parent for layout params but not attached (false); RecyclerView
      // attaches rows itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rule_dialog_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…alog_item, parent, false)");
      return new RuleAdapter.ViewHolder(view);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   /**
    * Equality and hash follow the row view alone, so two holders are equal when they wrap equal
    * views.
    */
   public static final class ViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public final View view;
      @NotNull
      public final TextView textView;
      @NotNull
      public final ImageView iconView;

      public ViewHolder(@NotNull View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
         this.view = view;
         // Both ids must exist in the row layout; otherwise the null checks throw with the lookup
         // named in the message.
         View child = view.findViewById(R.id.tv_rule_text);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.tv_rule_text)");
         this.textView = (TextView)child;
         child = view.findViewById(R.id.iv_rule_icon);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.iv_rule_icon)");
         this.iconView = (ImageView)child;
      }

      @NotNull
      public final ImageView getIcon() {
         return this.iconView;
      }

      @NotNull
      public final TextView getText() {
         return this.textView;
      }

      @NotNull
      public final View getView() {
         return this.view;
      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof RuleAdapter.ViewHolder) {
               RuleAdapter.ViewHolder that = (RuleAdapter.ViewHolder)other;
               if (Intrinsics.areEqual(this.view, that.view)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         return this.view.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         return "ViewHolder(view=" + this.view + ")";
      }
   }
}
