package com.fenvevan.mxui.indicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /**
     * Makes the indicator's navigator follow the pager's swipes and page changes, starting from the page the
     * pager shows now. Set the navigator before binding; clicks on titles are left to the adapter's listeners.
     */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // The navigator is read on every event, but it must already be set because of the call
        // below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.getNavigator().onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.getNavigator().onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.getNavigator().onPageScrollStateChanged(state);
            }
        });
        // The listener only reports later changes, so the current page is pushed now. With no
        // scroll state yet, the navigator treats this as idle and shows it at once.
        indicator.getNavigator().onPageSelected(viewPager.getCurrentItem());
    }
}
