/*
 * Serves the fragment's news holders as ViewPager pages. The count and the views are read from the
 * shared list, so holders added to it in onCreateView become pages without copying. Each page's
 * key object is its root view.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TabletMainPageNewsPagerAdapter extends PagerAdapter {
    private ArrayList<NewsViewHolder> newsItems;

    /* package */ TabletMainPageNewsPagerAdapter(ArrayList<NewsViewHolder> newsItems) {
        this.newsItems = newsItems;
    }

    @Override
    public int getCount() {
        return newsItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself, so a page matches only by identity.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = newsItems.get(position).root;
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    /**
     * Nothing is detached, so each view stays in the container. The fragment's offscreen limit
     * keeps all three pages in range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages stay attached to the container
    }

}
