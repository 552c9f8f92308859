// Stand-in for support-v13's FragmentPagerAdapter (not served by any registry): a PagerAdapter whose
// pages are android.app.Fragment objects, added to and removed from the pager through the given
// FragmentManager.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction pending;

	public FragmentPagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	/** The fragment of the page at position. */
	public abstract Fragment getItem(int position);

	private FragmentTransaction pending() {
		if (pending == null)
			pending = fragmentManager.beginTransaction();
		return pending;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "page " + container.getId() + " " + position;
		Fragment page = fragmentManager.findFragmentByTag(tag);
		if (page == null) {
			page = getItem(position);
			pending().add(container.getId(), page, tag);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the fragment, whereas the support FragmentPagerAdapter only detaches it and
		// reattaches it when the page returns.
		pending().remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (pending != null) {
			pending.commitNowAllowingStateLoss();
			pending = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
