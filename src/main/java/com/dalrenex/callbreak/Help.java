/*
 * Shows the game's help as swipeable pages, one per entry in the help title and description string
 * arrays, inside a ViewPager with a circle indicator and previous/next arrow buttons. onCreate
 * pairs the two arrays into helpItems, sizes each view through the shared GameData scaler and
 * wires the pager, indicator and buttons together. The page-change listener keeps the arrows in
 * step with the current page, and the button handlers move the pager one step. On destroy,
 * releaseViews clears drawables under the root frame within a time limit.
 */
package com.dalrenex.callbreak;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrenex.callbreak.fragments.HelpFragment;
import com.utils.FontManager;
import com.utils.GameData;
import com.utils.SoundManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class Help extends FragmentActivity {
	 GameData screenScaler = GameData.getInstance();
	 SoundManager clickSound;
		private ViewPager pager;
		private CirclePageIndicator pageIndicator;
		/**
		 * Overwritten in onCreate with the number of help titles before the adapter reads it
		 * through getCount, so 4 only stands until then.
		 */
		private int pageCount=4;
		/**
		 * One map per page, keyed "TITLE" and "DESC"; the whole list goes to every HelpFragment
		 * along with the page index.
		 */
		private ArrayList<HashMap<String, String>> helpItems;
		ImageView previousButton;
		ImageView nextButton;

	private long releaseStartTime=0;
	/**
	 * Recursively clears image and background resources under parent, walking each group's children
	 * from last to first. Stops once 8 seconds have passed since releaseStartTime, so that field
	 * must be set just before the call. Left at 0, the check would end the walk at once on any
	 * device that has been up more than 8 seconds.
	 */
	private void releaseViews(ViewGroup parent){
			if((SystemClock.elapsedRealtime()-releaseStartTime)>(8*1000)){
				return; // 8 seconds crossed
			}
			if (parent == null)
				return;
			
			for (int i = parent.getChildCount() - 1; i >= 0; i--) {
				
				View v = parent.getChildAt(i);
				// Groups are walked recursively; only leaf views have their resources cleared.
				if (v instanceof ViewGroup) {
					releaseViews((ViewGroup) v);
				} else if (v == null) {
				} else {
					try {
						if (v instanceof ImageView) {
							// Its own catch lets the background still be cleared when clearing the
							// image fails.
							try {
							((ImageView) v).setImageResource(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						
						}
					
						v.setBackgroundResource(0);
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}
	@Override
	   public void onBackPressed() {
		// Same exit and slide-out transition as the close button.
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	   }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helpItems = new ArrayList<HashMap<String, String>>();
		String[] helpTextTitle = getResources().getStringArray(R.array.help_text_title);
		String[] helpTextDesc = getResources().getStringArray(R.array.help_text_desc);
		// Page count follows the titles array; the descriptions array must have at least as many
		// entries or the loop below throws ArrayIndexOutOfBoundsException.
		pageCount = helpTextTitle.length;
		for(int i = 0; i < helpTextTitle.length; i++){
			HashMap<String, String> helpTextItemMap = new HashMap<String, String>();
			helpTextItemMap.put("TITLE",helpTextTitle[i]);
			helpTextItemMap.put("DESC",helpTextDesc[i]);
			helpItems.add(helpTextItemMap);
		}
		setContentView(R.layout.rules);
		// The screen stays on while help is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		clickSound = SoundManager.getInstance(getApplicationContext());
		pager = (ViewPager) findViewById(R.id.pager);
		previousButton = (ImageView)findViewById(R.id.imgPrvious);
		nextButton = (ImageView) findViewById(R.id.imgNext);
		final ImageView lineImage = (ImageView)findViewById(R.id.ivline);
		new FontManager(getApplicationContext());
		LinearLayout lnmain = (LinearLayout) findViewById(R.id.lnmain);
		FrameLayout frmList = (FrameLayout) findViewById(R.id.frmlist);
		final ImageView imageViewclose =(ImageView)findViewById(R.id.close);
		LinearLayout info_linear = (LinearLayout) findViewById(R.id.info_linear);
		findViewById(R.id.info_scroll);
		final AlphaAnimation clickAnimation=new AlphaAnimation(1f, 0.5f);

		imageViewclose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				clickSound.playButtonClick();
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
		});
		FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams)imageViewclose.getLayoutParams();
		// Width and height both come from scaleHeight(110), so the close button stays square.
		closeButtonParams.width = closeButtonParams.height= screenScaler.scaleHeight(110);
		 closeButtonParams.topMargin=screenScaler.scaleHeight(8);
		 closeButtonParams.leftMargin=screenScaler.scaleHeight(1082);
		 FrameLayout.LayoutParams lnmainparams = (FrameLayout.LayoutParams)lnmain.getLayoutParams();
			lnmainparams.width = screenScaler.scaleHeight(1110);
			lnmainparams.height = screenScaler.scaleWidth(652);
		 
		 FrameLayout.LayoutParams infoLinearParams = (FrameLayout.LayoutParams)info_linear.getLayoutParams();
			infoLinearParams.width = screenScaler.scaleHeight(800);
			infoLinearParams.topMargin = infoLinearParams.bottomMargin = screenScaler.scaleWidth(20);
			infoLinearParams.rightMargin = infoLinearParams.leftMargin = screenScaler.scaleHeight(80);
			 
			 LinearLayout.LayoutParams lineImageParams = (LinearLayout.LayoutParams)lineImage.getLayoutParams();
				lineImageParams.width = screenScaler.scaleHeight(344);
				lineImageParams.height = screenScaler.scaleWidth(82);
				lineImageParams.topMargin = screenScaler.scaleHeight(20);
				lineImageParams.leftMargin = screenScaler.scaleHeight(20);
				
			 LinearLayout.LayoutParams lnFrmList = (LinearLayout.LayoutParams)frmList.getLayoutParams();
			 lnFrmList.width = screenScaler.scaleHeight(984);
			 lnFrmList.height = screenScaler.scaleWidth(436);
			 lnFrmList.topMargin = screenScaler.scaleHeight(20);
			 
			 FrameLayout.LayoutParams previousButtonparms = (FrameLayout.LayoutParams)previousButton.getLayoutParams();
			 previousButtonparms.width = screenScaler.scaleHeight(74);
			 previousButtonparms.height = screenScaler.scaleHeight(114);
			 previousButtonparms.topMargin = screenScaler.scaleHeight(11);
			 previousButtonparms.leftMargin = screenScaler.scaleHeight(8);
			
			 FrameLayout.LayoutParams nextButtonparms = (FrameLayout.LayoutParams)nextButton.getLayoutParams();
			 nextButtonparms.width = screenScaler.scaleHeight(74);
			 nextButtonparms.height = screenScaler.scaleHeight(114);
			 nextButtonparms.topMargin = screenScaler.scaleHeight(11);
			 nextButtonparms.rightMargin = screenScaler.scaleHeight(8);
			 
			 // Same width and margins as info_linear (800 wide, 20 top and bottom, 80 left and
			 // right), so the pager sits in the same area as the text panel.
			 FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams)pager.getLayoutParams();
			 pagerParams.width = screenScaler.scaleHeight(800);
			 pagerParams.topMargin = pagerParams.bottomMargin = screenScaler.scaleWidth(20);
			 pagerParams.rightMargin = pagerParams.leftMargin = screenScaler.scaleHeight(80);
			 
		// The adapter's getCount returns pageCount, which must already be set from the titles
		// array at this point.
		final PagerAdapter adapter = new HelpPagerAdapter(getFragmentManager());
		pager.setAdapter(adapter);

		pageIndicator = (CirclePageIndicator) findViewById(R.id.titles);
		pageIndicator.setViewPager(pager);
		pageIndicator.setCurrentItem(0);
		// Density is the display's scale factor relative to a 160 dpi baseline.
		final float density = getResources().getDisplayMetrics().density;
		// Twice the density, truncated: density 1.5 gives 3 px.
		pageIndicator.setPadding((int)(density*2),(int)(density*2),(int)(density*2),(int)(density*2));
		// Hides previous on the first page and next on the last; with 4 pages, index 3 hides next
		// and index 0 hides previous. With a single page, selecting it hides both.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				pageIndicator.setCurrentItem(index);
				if (index == 0) {
					previousButton.setVisibility(View.GONE);
				} else {
					previousButton.setVisibility(View.VISIBLE);
				}
				if ((adapter.getCount() - 1) == index) {
					nextButton.setVisibility(View.GONE);
				} else {
					nextButton.setVisibility(View.VISIBLE);
				}
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard stops a step below page 0 if the button is somehow clicked while on
				// the first page.
				if (pager.getCurrentItem() != 0) {
					clickSound.playButtonClick();
					pager.setCurrentItem(pager.getCurrentItem() -1);
				}

			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the previous guard at the upper end: on page count - 1, nothing happens
				// and no click sound plays.
				if (pager.getCurrentItem() != (adapter.getCount() - 1)) {
					clickSound.playButtonClick();
					pager.setCurrentItem(pager.getCurrentItem() +1);
				}
			}
		});

		// onPageSelected does not fire for the starting page, so the first-page state is set here
		// by hand.
		previousButton.setVisibility(View.GONE);		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// Must be set immediately before releaseViews, since that method ends its walk once 8
			// seconds have passed since this time.
			releaseStartTime = SystemClock.elapsedRealtime();
		FrameLayout mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		releaseViews(mainFrame);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		}
	/**
	 * Uses the framework android.app.FragmentManager through the v13 adapter, so HelpFragment must
	 * be a framework Fragment. Each page is built from its index and the shared helpItems list.
	 */
	final class HelpPagerAdapter extends FragmentPagerAdapter {
		public HelpPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		@Override
		public final Fragment getItem(int i) {
			return HelpFragment.newInstance(i, helpItems,getApplicationContext());
		}
		@Override
		public final int getCount() {
			return pageCount;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen jumps back to the first help page.
		pager.setCurrentItem(0);
	}

}
