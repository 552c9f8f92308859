/*
 * Opens Help the way the app does, from DashBoard's help button, and checks that its pager, shown
 * text, circle indicator and arrow buttons agree on one current page. assertPage compares the
 * pager index with the HelpFragment showing, the indicator's private current page and the arrows'
 * visibility. The tests move pages by arrow clicks, a fake swipe, pause and resume, and a
 * save-and-recreate cycle.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalrenex.callbreak.fragments.HelpFragment;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Help, opened by DashBoard's help button: the rule pages in a pager. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	private ActivityController<Help> controller;
	private Help help;
	private ViewPager pager;
	private String[] titles, texts;

	@Before
	public void openHelp() throws Exception {
		DashBoard dashBoard = Host.startApp();
		dashBoard.findViewById(R.id.help_btn).performClick();
		// The controller is kept so tests can pause, resume, save and destroy this same instance.
		controller = Robolectric.buildActivity(Help.class, Host.nextStarted(dashBoard)).setup();
		help = controller.get();
		Host.idle(100);
		pager = help.findViewById(R.id.pager);
		// The resource arrays give the expected page count and each page's title and text, paired
		// by index.
		titles = help.getResources().getStringArray(R.array.help_text_title);
		texts = help.getResources().getStringArray(R.array.help_text_desc);
	}

	/** The title and text of the HelpFragment on the pager's current page. */
	private String shownPage() {
		// Fragments are matched by their "page" argument to the pager's current item, because the
		// manager also holds pages next to the one shown.
		for (android.app.Fragment page : help.getFragmentManager().getFragments())
			if (page instanceof HelpFragment && page.getArguments().getInt("page") == pager.getCurrentItem())
				return ((TextView) page.getView().findViewById(R.id.title)).getText() + "|"
						+ ((TextView) page.getView().findViewById(R.id.desc)).getText();
		return null;
	}

	private void assertPage(int index) {
		assertEquals(index, pager.getCurrentItem());
		assertEquals(titles[index] + "|" + texts[index], shownPage());
		// The indicator's current page is read from its private mCurrentPage field by reflection.
		assertEquals(index, (int) ReflectionHelpers.<Integer>getField((CirclePageIndicator) help.findViewById(R.id.titles), "mCurrentPage"));
		// The previous arrow hides on the first page and the next arrow on the last; pages in
		// between show both.
		assertEquals(index == 0 ? View.GONE : View.VISIBLE, help.findViewById(R.id.imgPrvious).getVisibility());
		assertEquals(index == titles.length - 1 ? View.GONE : View.VISIBLE, help.findViewById(R.id.imgNext).getVisibility());
	}

	@Test
	public void arrowsAndSwipeTurnPages() {
		assertEquals(titles.length, pager.getAdapter().getCount());
		assertPage(0);
		// A previous click on page 0 leaves the pager on page 0.
		help.findViewById(R.id.imgPrvious).performClick();
		assertPage(0);

		pager.beginFakeDrag();
		// Dragging left by 70% of the pager's width is more than half a page, so the pager settles
		// on page 1.
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		assertPage(1);

		for (int i = 2; i < titles.length; i++) {
			help.findViewById(R.id.imgNext).performClick();
			assertPage(i);
		}
		// Next on the last page stays there; previous then steps back by one.
		help.findViewById(R.id.imgNext).performClick();
		assertPage(titles.length - 1);
		help.findViewById(R.id.imgPrvious).performClick();
		assertPage(titles.length - 2);
	}

	@Test
	public void resumeReturnsToFirstPage() {
		help.findViewById(R.id.imgNext).performClick();
		// Resume returns the pager to the first page after it has moved on.
		controller.pause().resume();
		assertPage(0);
	}

	@Test
	public void pageComesBackWhenTheSystemRecreatesHelpInANewProcess() {
		Bundle saved = new Bundle();
		// State is saved before the activity is torn down, then given to a fresh Help built with
		// setup(saved), as the system would after a process death.
		controller.saveInstanceState(saved).pause().stop().destroy();
		// A new process starts without the pages' static fields.
		ReflectionHelpers.setStaticField(HelpFragment.class, "pages", null);
		ReflectionHelpers.setStaticField(HelpFragment.class, "appHelper", null);
		help = Robolectric.buildActivity(Help.class).setup(saved).get();
		pager = help.findViewById(R.id.pager);
		assertPage(0);
	}

	@Test
	public void closeAndBackLeave() {
		// Both the close button and back finish Help; the second instance is built directly,
		// without DashBoard.
		help.findViewById(R.id.close).performClick();
		assertTrue(help.isFinishing());
		Help other = Robolectric.buildActivity(Help.class).setup().get();
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}
}
