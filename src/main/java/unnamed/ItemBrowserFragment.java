package unnamed;

import android.view.View;

import androidx.lifecycle.ViewModel;

/**
 * A list browser that leads the user to the item shown: the compass needle of its layout is turned
 * toward the item by a CompassNavigator fed with the live GNSS fixes and compass readings.
 */
public abstract class ItemBrowserFragment<VM extends ViewModel> extends SelectableListFragment<VM> implements DataPointListener {
    public CompassNavigator navigator;

    public CompassNavigator getNavigator() {
        return navigator;
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        navigator = new CompassNavigator();
        navigator.setNavigationCompass(view.findViewById(R.id.navigation_compass));
    }

    @Override
    public void onStart() {
        super.onStart();
        CarrierManager.getInstance().addEventListener(this);
    }

    @Override
    public void onStop() {
        CarrierManager.getInstance().removeEventListener(this);
        super.onStop();
    }

    @Override
    public void onResult(DataPoint point) {
        // Data points arrive on the reader's thread; the needle is turned on the main thread.
        navigator.getNavigationCompass().post(() -> navigator.updateLocation(point));
    }
}
