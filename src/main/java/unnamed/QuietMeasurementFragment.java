/*
 * A media item fragment that inflates its own layout and binds no content to it.
 */
package unnamed;

import android.view.View;

public class QuietMeasurementFragment extends MediaItemFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quiet_measurement;
    }

    @Override
    public void bindContent(View view) {

    }
}
