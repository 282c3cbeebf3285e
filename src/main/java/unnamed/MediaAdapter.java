/*
 * Shows MediaEntity items as list rows with a title, a type icon and an optional timestamp, and
 * reports taps through two callbacks given at construction. setItems swaps the whole list and
 * redraws every row; MediaViewHolder.bind fills a row and attaches its listeners on each bind. A
 * long click stores the row's adapter position in selectedPosition, which redraws all rows so the
 * matching one gets the muted background and the rest the normal item background. A short click
 * passes the bound item to onMediaClick, while onMediaLongClick gets no argument.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

/**
 * Adapter for MediaEntity rows in which at most one row is highlighted, the one whose getAdapterPosition() equals
 * selectedPosition.
 */
public final class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    public final Function1<MediaEntity, Unit> onMediaClick;
    public final Function0<Unit> onMediaLongClick;
    public int selectedPosition;
    /**
     * Starts as an empty list so getItemCount is 0 before setItems; it is replaced whole, never
     * edited here.
     */
    public List<? extends MediaEntity> _items;

    public MediaAdapter(Function1<? super MediaEntity, Unit> onMediaClick,
            Function0<Unit> onMediaLongClick) {
        this.onMediaClick = (Function1<MediaEntity, Unit>) onMediaClick;
        this.onMediaLongClick = onMediaLongClick;
        // Starts at -1. Only a long click replaces it, with the getAdapterPosition() value of the pressed holder.
        this.selectedPosition = -1;

        List<MediaEntity> emptyList = CollectionsKt.emptyList();
        this._items = emptyList;
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        public MediaViewHolder(View view) {
            super(view);
        }

        public final void bind(MediaEntity mediaItem) {
            View view = this.itemView;
            // A null remark shows as empty text; line feeds become spaces and carriage returns are
            // dropped, so "a\r\nb" becomes "a b" and the title stays on one line.
            String title = mediaItem.getRemark();
            ((TextView) view.findViewById(ViewIds.tv_media_title)).setText(StringsKt.replace(StringsKt.replace(title == null ? "" : title,
                    "\n", " ", false), "\r", "", false));

            Context context = view.getContext();
            // The icon comes from the type MediaType.detectType works out for this item with the
            // row's context.
            MediaType detectType = MediaType.detectType(context, mediaItem);
            Drawable icon = detectType.getIcon(context);
            ((ImageView) view.findViewById(ViewIds.iv_media_icon)).setImageDrawable(icon);

            Date date = mediaItem.getTimestamp();
            // Without a timestamp the timestamp view is not written at all.
            if (date != null) {
                ((TextView) view.findViewById(ViewIds.tv_media_timestamp))
                        .setText(FieldGeoUtils.formatDateTime(date));
            }

            View.OnClickListener onClickListener = v -> {
                MediaAdapter.this.onMediaClick.invoke(mediaItem);
            };
            view.setOnClickListener(onClickListener);

            // a long click selects the item before notifying the callback
            View.OnLongClickListener onLongClickListener = v -> {
                // The position is read at click time, not at bind time; setSelectedPosition
                // redraws all rows before the long-click callback runs.
                MediaAdapter.this.setSelectedPosition(getAdapterPosition());
                MediaAdapter.this.onMediaLongClick.invoke();

                return true;
            };
            view.setOnLongClickListener(onLongClickListener);

            // The background is set in both branches, so a recycled row never keeps the highlight
            // of the row it showed before.
            int position = getAdapterPosition();
            int selectedByPosition = MediaAdapter.this.getSelectedPosition();
            if (position == selectedByPosition) {
                int color = ContextCompat.getColor(view.getContext(), ColorIds.muted);
                view.setBackgroundColor(color);
            } else {
                Drawable background = BackgroundFactory.getDrawable(view.getContext(), ColorIds.itemBackground);
                view.setBackground(background);
            }
        }
    }

    @Override
    public void onBindViewHolder(MediaAdapter.MediaViewHolder holder, int position) {
        holder.bind(this._items.get(position));
    }

    @Override
    public int getItemCount() {
        return this._items.size();
    }

    @Override
    public MediaAdapter.MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(LayoutRes.LIST_ITEM, parent, false);
        MediaViewHolder holder = this.new MediaViewHolder(v);
        return holder;
    }

    /**
     * The given list replaces the old one as is, without copying, and every row is redrawn.
     */
    public final void setItems(List<? extends MediaEntity> value) {
        this._items = value;
        this.notifyDataSetChanged();
    }

    public final List<MediaEntity> getItems() {
        // Unchecked cast to the element type; it returns the same list object given to setItems.
        return (List<MediaEntity>) this._items;
    }

    public final Function1<MediaEntity, Unit> getOnMediaClick() {
        return this.onMediaClick;
    }

    public final Function0<Unit> getOnMediaLongClick() {
        return this.onMediaLongClick;
    }

    /**
     * Every change redraws all rows, since both the old and the new selected row need a new
     * background.
     */
    public final void setSelectedPosition(int value) {
        this.selectedPosition = value;
        this.notifyDataSetChanged();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }
}
