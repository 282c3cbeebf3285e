/*
 * Abstract host that gives view lookup by id and a check for an existing view. instantiate
 * delegates to Fragment.instantiate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentHost
{
    public abstract View findViewById(int id);
    public abstract boolean hasView();

    @Deprecated
    public Fragment instantiate(Context context, String fname, Bundle args)
    {
        return Fragment.instantiate(context, fname, args);
    }
}
