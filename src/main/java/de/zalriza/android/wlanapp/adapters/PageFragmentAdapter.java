/*
 * FragmentPagerAdapter over a list of fragments added in order through addFragment, with the page
 * count and each page taken straight from that list. Page titles are string resources named by
 * each fragment's getActionBarTitle, so the title lookup works only for fragments that are
 * DefaultTitleFragment instances.
 */
package de.zalriza.android.wlanapp.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.zalriza.android.wlanapp.fragments.base.DefaultTitleFragment;

import java.util.ArrayList;

public class PageFragmentAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private final Context context;

    public PageFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getActionBarTitle yields a string resource id, which is resolved through the context
        // stored at construction.
        return context.getString(((DefaultTitleFragment)fragments.get(position)).getActionBarTitle());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
