/*
 * Abstract base for a contextual action mode: subclasses supply the menu, title, subtitle and
 * custom view, while this class itself only stores a caller tag and a title-optional flag. A
 * Callback is told when the mode is created or prepared, when one of its menu items is clicked,
 * and when the mode is destroyed.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Contextual mode of the user interface with its own menu, title and custom view.
 */
public abstract class ActionMode {

    /**
     * Any object the caller attaches to the mode; this class never reads it except to return it
     * from getTag.
     */
    public Object tag;

    /**
     * Starts false; this class only stores and returns it and acts on it nowhere.
     */
    public boolean titleOptional;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public Object getTag(){
        return tag;
    }

    public abstract CharSequence getTitle();

    public boolean isTitleOptional(){
        return titleOptional;
    }

    public abstract void invalidate();

    public abstract boolean isUiFocusable();

    public abstract void setCustomView(View view);

    public abstract void setSubtitleResource(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public void setTag(Object obj){
        tag = obj;
    }

    public abstract void setTitleResource(int resId);

    public abstract void setTitle(CharSequence title);

    public void setTitleOptional(boolean titleOptional){
        this.titleOptional = titleOptional;
    }

    /**
     * Receives the lifecycle and menu item events of an action mode.
     */
    public interface Callback {
        public boolean onActionItemClicked(ActionMode mode, MenuItem item);

        public void onDestroyActionMode(ActionMode mode);

        public boolean onCreateActionMode(ActionMode mode, Menu menu);

        public boolean onPrepareActionMode(ActionMode mode, Menu menu);
    }
}
