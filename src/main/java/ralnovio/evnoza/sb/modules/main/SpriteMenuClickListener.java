/*
 * Popup menu handler for the main screen. Any item clicked opens the settings screen, and
 * returning true marks the click as handled.
 */
package ralnovio.evnoza.sb.modules.main;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import ralnovio.evnoza.sb.modules.settings.SettingsActivity;

class SpriteMenuClickListener
		implements
			PopupMenu.OnMenuItemClickListener {
	final SpriteActivity activity;

	SpriteMenuClickListener(SpriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent(this.activity, SettingsActivity.class);
		activity.startActivity(intent);
		return true;
	}
}
