/*
 * Keeps its own user list and the selected user; either setter redraws every row, and each bind
 * sets name, weight, activation and both listeners afresh on the recycled view.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The user list: one row per user, the active user in bold, the selected one highlighted. A tap
 * and a long press hand the row's user to the given functions.
 */
public final class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserHolder> {

    private final Function1<CurrentUser, Unit> onClick;
    private final Function1<CurrentUser, Unit> onLongClick;
    /**
     * Starts empty, so getItemCount is 0 before setItems; getItems hands out this list itself, not
     * a copy.
     */
    private List<CurrentUser> items = new ArrayList<>();
    private CurrentUser selected;

    public UserAdapter(Function1<CurrentUser, Unit> onClick, Function1<CurrentUser, Unit> onLongClick) {
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    public List<CurrentUser> getItems() {
        return items;
    }

    public void setItems(List<CurrentUser> items) {
        // The copy keeps later changes to the caller's list away from the adapter until setItems
        // runs again; a null list throws.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public CurrentUser getSelected() {
        return selected;
    }

    public void setSelected(CurrentUser selected) {
        this.selected = selected;
        // A whole-list refresh is used because the positions of the old and new selected rows are
        // not tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, int position) {
        CurrentUser user = items.get(position);
        holder.name.setText(user.getName());
        holder.name.setTypeface(null, user.isActive() ? Typeface.BOLD : Typeface.NORMAL);
        // Rows match by id, not reference, so a selected user taken from an older list still
        // highlights its row; with no selection no row is activated.
        holder.itemView.setActivated(selected != null && selected.getId() == user.getId());
        // Listeners are set on every bind because a recycled view may still hold the handlers of
        // the user it showed before.
        holder.itemView.setOnClickListener(v -> onClick.invoke(user));
        holder.itemView.setOnLongClickListener(v -> {
            onLongClick.invoke(user);
            // Returning true consumes the long press, so no tap is reported after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class UserHolder extends RecyclerView.ViewHolder {
        final TextView name;

        UserHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.user_name);
        }
    }
}
