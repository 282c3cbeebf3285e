/*
 * RecyclerView adapter that shows AfSpinner items as rows with text and an optional icon, inflated
 * from spinner_item. setData replaces the whole list and refreshes every row. Padding, gravity and
 * text size are read at bind time, so a setter only affects rows bound after the call. Clicking a
 * row looks up the item at that row's bound position and reports it to the listener, if one is
 * set.
 */
package unnamed;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.prinotro.eva4mobile.common.spinner.AfSpinner;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/*
The adapter for the items of the Spinner view class
* */
public final class SpinnerAdapter2 extends RecyclerView.Adapter<SpinnerAdapter2.ViewHolder> {
    /**
     * The adapter owns this list; setData copies entries into it instead of keeping the caller's
     * list.
     */
    public final List<AfSpinner.Item> items = new ArrayList<>();
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int gravity;
    public AfSpinner.OnItemSelectedListener listener;
    public int textSize;

    /**
     * Called from the click lambda; position is the one captured when the row was last bound,
     * looked up in the current list.
     */
    public static final void onItemClick(SpinnerAdapter2 adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        AfSpinner.OnItemSelectedListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemSelected(position, adapter.items.get(position));
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        AfSpinner.Item item = this.items.get(position);
        holder.getTextView().setText(item.getText());
        // Only a positive size overrides the layout's size; textSize is taken in pixels.
        if (this.textSize > 0) {
            holder.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }

        // Gravity is applied only when it is set and the row root is a LinearLayout.
        if (this.gravity != Gravity.NO_GRAVITY) {
            Object itemView = holder.getItemView();
            Object linearLayout = null;
            if (itemView instanceof LinearLayout) {
                linearLayout = (LinearLayout) itemView;
            }

            if (linearLayout != null) {
                ((LinearLayout)linearLayout).setGravity(this.gravity);
            }
        }

        // Padding is set on every bind, so with the fields still at their default of 0 the
        // layout's own padding is replaced by 0.
        holder.getItemView().setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        // A fresh listener on each bind replaces the one a recycled view still holds from its
        // previous item.
        View.OnClickListener listener = (view) -> SpinnerAdapter2.onItemClick(this, position, view);
        holder.getItemView().setOnClickListener(listener);
        // Visibility is set in both branches because views are recycled; otherwise a row without
        // an icon could show the icon of an earlier item.
        if (item.getIcon() != null) {
            holder.getIconView().setVisibility(View.VISIBLE);
            holder.getIconView().setImageResource(item.getIcon());
        } else {
            holder.getIconView().setVisibility(View.GONE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…nner_item, parent, false)");
        return new ViewHolder(view);
    }

    public final void setData(List<AfSpinner.Item> newData) {
        Intrinsics.checkNotNullParameter(newData, "newData");
        // Clear followed by addAll keeps the same list instance; notifyDataSetChanged then rebinds
        // all rows.
        this.items.clear();
        this.items.addAll(newData);
        this.notifyDataSetChanged();
    }

    public final AfSpinner.Item getItem(int position) {
        // Out-of-range positions return null instead of throwing; for example, -1 or size() both
        // give null.
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    /**
     * Nothing here notifies the RecyclerView, so rows already on screen keep their old gravity
     * until they are rebound.
     */
    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setListener(AfSpinner.OnItemSelectedListener listener) {
        this.listener = listener;
    }
// various setters
    public final void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public final void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public final void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public final void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public final void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the row's text and icon views, found once by id; if the layout lacks either id, the
     * null check fails in the constructor.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView textView;
        public final ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;
            View viewById = view.findViewById(R.id.tv_listview_item);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.tv_listview_item)");
            this.textView = (TextView)viewById;
            viewById = view.findViewById(R.id.iv_spinner_item);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.iv_spinner_item)");
            this.iconView = (ImageView)viewById;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getTextView() {
            return this.textView;
        }

        public final View getItemView() {
            return this.itemView;
        }
        // various overrides
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof ViewHolder)) {
                return false;
            } else {
                ViewHolder other = (ViewHolder)o;
                return Intrinsics.areEqual(this.itemView, other.itemView);
            }
        }

        @Override
        public int hashCode() {
            return this.itemView.hashCode();
        }

        @Override
        public String toString() {
            return "ViewHolder(view=" + this.itemView + ")";
        }
    }
}
