// Stand-in for SmartTabLayout's FragmentPagerItemAdapter (not served here): makes each page's
// fragment from its class and gives its title.
package com.ogaclejapan.smarttablayout.utils.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems pages;

    public FragmentPagerItemAdapter(FragmentManager fragmentManager, FragmentPagerItems pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments get no argument Bundle here, unlike the real adapter.
        return Fragment.instantiate(pages.context, pages.classes.get(position).getName());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.titles.get(position);
    }
}
