package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar of a borehole survey: its subtitle names the selected borehole and, while it is measured,
 * the depth reached and the number of readings.
 */
public class BoreholeToolbarController extends ToolbarController {
    public BoreholeContainer borehole;
    public double depth;
    public int count;

    public BoreholeToolbarController(Toolbar toolbar) {
        super(toolbar);
    }

    @Override
    public void setNavigationClick(View.OnClickListener clickListener) {
        toolbar.setNavigationOnClickListener(clickListener);
    }

    @Override
    public void updateViews() {
        refreshState();
    }

    /** Runs on the main looper, so it may be called from any thread. */
    @Override
    public void refreshState() {
        handler.post(() -> {
            if (borehole == null || borehole.getBorehole() == null) {
                toolbar.setSubtitle(null);
            } else if (count == 0) {
                toolbar.setSubtitle(toolbar.getContext().getString(R.string.borehole_toolbar_selected,
                        borehole.getBorehole().getNumber()));
            } else {
                toolbar.setSubtitle(toolbar.getContext().getString(R.string.borehole_toolbar_measuring,
                        borehole.getBorehole().getNumber(), depth, count));
            }
        });
    }

    public void setBorehole(BoreholeContainer borehole) {
        this.borehole = borehole;
        this.depth = 0;
        this.count = 0;
        refreshState();
    }

    public void refresh() {
        refreshState();
    }

    public void setDepthAndCount(double depth, int count) {
        this.depth = depth;
        this.count = count;
        refreshState();
    }

    @Override
    public void reset() {
        super.reset();
        depth = 0;
        count = 0;
    }
}
