/*
 * Groups four empty lookup tables for views: values per view, and views keyed by int id, long key
 * and name.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewRegistry {
    public final KeyValueMap<View, ViewValues> viewStateMap = new KeyValueMap<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final LongKeyMap<View> viewSet = new LongKeyMap<>();
    public final KeyValueMap<String, View> viewsByName = new KeyValueMap<>();
}
