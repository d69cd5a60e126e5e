/*
 * Serves a fixed list of ready-made page views to a ViewPager: instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * that key by identity, and destroyItem removes the view again.
 */
package com.example.iorgane.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// ViewPager的adapter
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> pages = new ArrayList<View>();

    public ViewPagerAdapter(List<View> views) {
        this.pages = views;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    /**
     * A view can have only one parent, so destroyItem must remove a page before instantiateItem
     * adds it again.
     */
    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }
}
