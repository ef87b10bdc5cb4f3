/*
 * Base screen for a paged intro. onCreate inflates the layout and lets the subclass fill an
 * IntroPagerAdapter through setupPages before the adapter is attached. It also wires a
 * CirclePageIndicator that reports page changes back here. Each selected page posts a SlideSpec
 * with its slide direction and swaps the skip/next buttons for the finished button on the last
 * page. The activity stays on the bus only from onResume to onPause, and each resume flags the
 * visible page's fragment to play its animation.
 */
package de.zalriza.fundamentals.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.squareup.otto.Bus;
import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.adapters.IntroPagerAdapter;
import de.zalriza.fundamentals.fragments.IntroFragment;
import de.zalriza.fundamentals.transition.SlideSpec;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.views.CirclePageIndicator;

public abstract class IntroActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	
	protected IntroPagerAdapter adapter;
	protected CirclePageIndicator indicator;
	/**
	 * Holds the last selected position, starting at 0; onPageSelected compares the new position
	 * against it to choose the slide direction.
	 */
	protected int currentPage;
	protected ViewPager pager;
	protected Button skipButton;
	protected Button nextButton;
	protected Button finishedButton;
	protected Bus eventBus;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutResources.intro_view_activity);
        skipButton = (Button) findViewById(AppResources.IdResources.intro_skip_button);
        finishedButton = (Button) findViewById(AppResources.IdResources.intro_finished_button);
        nextButton = (Button) findViewById(AppResources.IdResources.intro_next_button);
        pager = (ViewPager) findViewById(AppResources.IdResources.intro_pager);
        // Keeps up to three pages on each side of the current one alive, so swiping does not
        // destroy and recreate their fragments.
        pager.setOffscreenPageLimit(3);
        adapter = new IntroPagerAdapter(this, getSupportFragmentManager());
        // Pages must be added here, before setAdapter, so the pager sees the final count from the
        // start.
        setupPages(adapter);
        pager.setAdapter(adapter);
        indicator = (CirclePageIndicator) findViewById(AppResources.IdResources.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
        setButtonsVisible(false);
        eventBus = BusProvider.getBus();
    }

	@Override
	protected void onResume() {
		super.onResume();
		BusProvider.getBus().register(this);
		refreshFragment();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getBus().unregister(this);
	}
	
	/**
	 * Looks up the fragment of the current page and marks its animation as pending.
	 */
	private void refreshFragment() {
		// FragmentPagerAdapter names the fragments it adds by this tag, built from the pager's
		// view id and the item position, so this finds the current page's fragment. The lookup
		// gives null if that page has not been created yet.
		IntroFragment page = (IntroFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + AppResources.IdResources.intro_pager + ":" + pager.getCurrentItem());
        if(page != null) {
            page.setPendingAnimation(true);
        }
	}
	

	protected abstract void setupPages(IntroPagerAdapter adapter);
	
	protected Bundle createPageArguments(int imageResId, int textResId, int titleResId, int colorFrom, int colorTo) {
		Bundle args = new Bundle();
		// Stores the index this page will get if it is added right after this call: with two pages
		// already added, getCount() is 2 and the new page becomes position 2.
		args.putInt("position", adapter.getCount());
		args.putInt("image_res_id", imageResId);
		args.putInt("text_res_id", textResId);
		args.putInt("title_res_id", titleResId);
		args.putInt("color_from", colorFrom);
		args.putInt("color_to", colorTo);
		return args;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	protected void setButtonsVisible(boolean visible) {
		finishedButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		nextButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		skipButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
	}
	
	protected boolean isLastPage(int position) {
		// With three pages only position 2 counts as last; with an empty adapter the target is -1,
		// which no position matches.
		return  position == adapter.getCount()-1;
	}
	
	@Override
	public void onPageSelected(int position) {
		// The direction is decided before currentPage is overwritten: moving from 2 to 1 gives
		// TO_LEFT, while moving forward or reselecting the same position gives TO_RIGHT.
		SlideSpec.SlideDirection direction = currentPage > position ? SlideSpec.SlideDirection.TO_LEFT : SlideSpec.SlideDirection.TO_RIGHT;
		currentPage = position;
		eventBus.post(new SlideSpec(position, direction));
		setButtonsVisible(isLastPage(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	public void onClickSkip(View view) {
		finish();
	}
	
	public void onClickFinished(View view) {
		finish();
	}
	
	public void onClickNext(View view) {
		pager.setCurrentItem(pager.getCurrentItem() + 1, true);
	}

}
