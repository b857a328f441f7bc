/*
 * Main screen. On creation it loads config, starts the sprite service and shows a two-page pager
 * whose pages stay in step with a radio-button tab bar. Swiping pages checks the matching tab, and
 * checking a tab moves the pager. The page-to-tab direction mutes the tab listener so the two do
 * not feed back into each other. A menu button opens a popup that leads to settings. A rate button
 * opens the rating screen, or is hidden once rating is recorded.
 */
package ralnovio.evnoza.sb.modules.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioGroup;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.base.BaseActivity;
import ralnovio.evnoza.sb.modules.network.ConfigLoader;
import ralnovio.evnoza.sb.modules.rate.RateActivity;
import ralnovio.evnoza.sb.modules.sprite.SpriteService;
import ralnovio.evnoza.sb.modules.theme.ThemeFragment;
import ralnovio.evnoza.sb.modules.utils.AppUtils;

public class SpriteActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private ViewPager pager;
	private RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sprite);
		ConfigLoader.load(this.getApplicationContext());
		startService(new Intent(this, SpriteService.class));
		
		//noinspection ConstantConditions
		View action_menu = findViewById(R.id.action_menu);
		action_menu.setVisibility(View.VISIBLE);
		action_menu.setOnClickListener(this);
		
		
		
		SpritePagerAdapter adapter = new SpritePagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(this);
		//noinspection ConstantConditions
		tabGroup = (RadioGroup) findViewById(R.id.radio_group_tab);
		tabGroup.setOnCheckedChangeListener(this);




		View rateBtn = findViewById(R.id.btn_rate);
		// The click listener is attached only while the app is not yet rated. Otherwise the button
		// is removed from the layout with GONE.
		if (!AppUtils.isAlreadyRated(getApplicationContext())) {
			rateBtn.setOnClickListener(this);
		} else {
			rateBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the menu anchor and the rate button register this activity as their click listener,
		// so any other id falls through.
		switch (v.getId()) {
		case R.id.action_menu:
			showPopupMenu(v);
			break;
		case R.id.btn_rate:
			startActivity(new Intent(this, RateActivity.class));
			break;
		}
	}

	private void showPopupMenu(View anchor) {
		PopupMenu popupMenu = new PopupMenu(this, anchor);
		final Menu menu = popupMenu.getMenu();
		MenuInflater menuInflater = popupMenu.getMenuInflater();
		menuInflater.inflate(R.menu.menu_settings, menu);
		popupMenu.setOnMenuItemClickListener(new SpriteMenuClickListener(this));
		popupMenu.show();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The tab listener is removed while checking, so check() does not call onCheckedChanged
		// and setCurrentItem for the page already shown. It is restored afterwards.
		tabGroup.setOnCheckedChangeListener(null);
		// Any position other than 0 selects the theme tab, which matches the two-page adapter.
		if (position == 0) {
			tabGroup.check(R.id.radio_main);
		} else {
			tabGroup.check(R.id.radio_theme);
		}
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Ids other than the two tabs leave the pager unchanged.
		if (checkedId == R.id.radio_main) {
			pager.setCurrentItem(0);
		} else if (checkedId == R.id.radio_theme) {
			pager.setCurrentItem(1);
		}
	}

	// Page 0 holds the button settings, page 1 the themes
	private final class SpritePagerAdapter extends FragmentPagerAdapter {
		/**
		 * Both fragments are created once in the constructor, and getItem hands back those same
		 * instances. A position outside 0..1 would throw ArrayIndexOutOfBoundsException.
		 */
		private Fragment[] fragments = new Fragment[2];

		public SpritePagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
			fragments[0] = new SpriteSettingsFragment();
			fragments[1] = new ThemeFragment();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

}
