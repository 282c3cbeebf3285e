package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;

/**
 * A screen that steps through a list of items one at a time: previous and next buttons move the
 * selection, and the title names the item shown.
 */
public abstract class SelectableListFragment<VM extends ViewModel> extends BaseFragment {
    private TextView titleView;

    public abstract int getItemCount();

    public abstract String getTitleText(Context context);

    /** true moves the selection forward, false back. */
    public abstract void setAllSelected(boolean enable);

    public abstract void updateTitle();

    public abstract VM getViewModel();

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public String getTitle(Context context) {
        return getTitleText(context);
    }

    @Override
    public void onViewCreated(View view) {
        titleView = view.findViewById(R.id.cores_title);
        View previous = view.findViewById(R.id.cores_previous);
        View next = view.findViewById(R.id.cores_next);
        previous.setOnClickListener(v -> {
            setAllSelected(false);
            updateTitle();
        });
        next.setOnClickListener(v -> {
            setAllSelected(true);
            updateTitle();
        });
        // Stepping makes sense only with more than one item.
        previous.setEnabled(getItemCount() > 1);
        next.setEnabled(getItemCount() > 1);
        updateTitle();
    }
}
