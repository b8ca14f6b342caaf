/*
 * Builds a bottom tab bar under a ViewPager from values given through chained setters. build()
 * then creates the pager and one tab view per title. A tab click moves the pager, and the pager's
 * page-change callback repaints the tabs, so every switch, by tap or by swipe, goes through
 * selectTab. The setters only store values and nothing is drawn until build, so build must be
 * called after all of them.
 */
package com.galtefen.basemoudle.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtefen.basemoudle.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：上方是页面（每个 tab 一个 Fragment），下方是 tab（图标 + 文字）。点 tab 切换页面，
 * canScroll 为 true 时也可左右滑动切换。只有当前页面会 resume。
 */
public class EasyNavigationBar extends LinearLayout {
    private static final int SELECT_COLOR = Color.parseColor("#FF6A3D");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private String[] titleItems = new String[0];
    /**
     * The icon arrays are indexed by tab position and need at least as many entries as titleItems;
     * otherwise selectTab throws an index error.
     */
    private int[] normalIconItems;
    private int[] selectIconItems;
    /**
     * Pages in tab order: tab i shows fragmentList.get(i).
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private boolean canScroll;
    private PageView viewPager;
    private final List<View> tabs = new ArrayList<>();

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    /**
     * Clearing the views and the tab list first lets build run again without doubling the bar.
     */
    public EasyNavigationBar build() {
        removeAllViews();
        tabs.clear();
        viewPager = new PageView(getContext());
        // FragmentPagerAdapter places each fragment into the pager by the pager's view id, so the
        // pager needs an id.
        viewPager.setId(View.generateViewId());
        // Keeps every page alive, not only the neighbours of the current one, so switching tabs
        // never destroys a fragment. A value below 1, as with an empty list, is raised to
        // ViewPager's default of 1.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // A height of 0 with weight 1 makes the pager fill the space left above the 56 dp tab bar.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // With this behaviour only the current page reaches RESUMED while the others stop at
        // STARTED, which is what drives onLazyLoad and onPageVisible in BaseFragment.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This fires for both taps and swipes, so the tab colours always follow the page.
                selectTab(position);
            }
        });

        LinearLayout tabBar = new LinearLayout(getContext());
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56)));
        // One tab is made per title; titleItems defaults to an empty array, so with no titles no
        // tabs are made.
        for (int i = 0; i < titleItems.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // The icon is child 0 and the text is child 1, and selectTab depends on this order.
            tab.addView(icon, new LayoutParams(DensityUtil.dp2px(24), DensityUtil.dp2px(24)));
            TextView text = new TextView(getContext());
            text.setText(titleItems[i]);
            text.setTextSize(12);
            tab.addView(text);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing false jumps without the slide animation. Tapping the current tab
                    // changes nothing, because ViewPager does not call onPageSelected for the page
                    // already shown.
                    viewPager.setCurrentItem(position, false);
                }
            });
            // A width of 0 with weight 1 splits the bar evenly; for example, 4 tabs on a
            // 1080-pixel bar get 270 pixels each.
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        // ViewPager does not call onPageSelected for the first page, so the first tab is
        // highlighted here.
        selectTab(0);
        return this;
    }

    /**
     * Gives the tab at position its selected icon and colour and all other tabs the normal ones; a
     * position beyond the last tab leaves every tab normal.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) tabs.get(i);
            boolean selected = i == position;
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? selectIconItems[i] : normalIconItems[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECT_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * 页面容器；canScroll 为 false 时不响应滑动。
     */
    private class PageView extends ViewPager {
        PageView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning false without asking ViewPager lets touches reach the pages, so page
            // content still scrolls while swiping between pages is off and setCurrentItem keeps
            // working. As an inner class it reads canScroll live, so changing canScroll after
            // build takes effect at once.
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
