/*
 * Holds a ViewPager2 together with its RecyclerView and a c instance from the ViewPager2 package;
 * isScrollable only returns that instance's i() result.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerLayoutHolder {
    public final ViewPager2 viewPager;
    public final RecyclerView recyclerView;
    public final androidx.viewpager2.widget.c scroller;

    public PagerLayoutHolder(ViewPager2 viewPager, androidx.viewpager2.widget.c scroller, RecyclerView recyclerView) {
        this.viewPager = viewPager;
        this.scroller = scroller;
        this.recyclerView = recyclerView;
    }

    public boolean isScrollable() {
        return scroller.i();
    }
}
