// Stand-in for com.asksira.loopingviewpager.LoopingPagerAdapter (not served by any reachable
// registry): a ViewPager adapter over a list whose pages a subclass inflates and binds. When
// infinite (and there is more than one item) the list is framed by a copy of its last item before
// and of its first item after, so a looping pager can jump from a copy to the real page.
package com.asksira.loopingviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    protected List<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(List<T> itemList, boolean isInfinite) {
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    @Override
    public int getCount() {
        int size = itemList == null ? 0 : itemList.size();
        return isInfinite && size > 1 ? size + 2 : size;
    }

    /** The list index shown at a pager position. */
    public int getListPosition(int position) {
        if (getCount() == itemList.size()) {
            return position;
        }
        return (position - 1 + itemList.size()) % itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = getListPosition(position);
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
