/*
 * Keeps an ordered list of page descriptions and builds an IntroFragment for a position from the
 * stored class name and argument bundle.
 */
package de.zalriza.fundamentals.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.zalriza.fundamentals.fragments.IntroFragment;

import java.util.ArrayList;
import java.util.List;

public class IntroPagerAdapter extends FragmentPagerAdapter  {
	
	static final class PageInfo {
		private final Class<?> fragmentClass;
		private final Bundle arguments;
		
		PageInfo(Class<?> fragmentClass, Bundle params) {
			this.fragmentClass = fragmentClass;
			this.arguments = params;
		}
	}
	
	private final List<PageInfo> fragments;
    private final Context context;

    public IntroPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<PageInfo>();
    }
    
    /**
     * Pages appended after a ViewPager already uses this adapter also need notifyDataSetChanged,
     * because the pager checks that the count it saw has not changed.
     */
    public void addPage(Bundle arguments) {
        PageInfo pi = new PageInfo(IntroFragment.class, arguments);
        fragments.add(pi);
    }

    @Override
    public Fragment getItem(int position) {
        PageInfo pi = fragments.get(position);
        // Called only when no fragment exists yet for this position; the stored bundle becomes the
        // new fragment's arguments.
        return Fragment.instantiate(context, pi.fragmentClass.getName(), pi.arguments);
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }
}
