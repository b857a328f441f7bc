/*
 * Keeps the settings fragment's enable switch matched to the "enabled" preference whenever that
 * stored value changes, including changes made outside the fragment.
 */
package ralnovio.evnoza.sb.modules.main;

import android.content.SharedPreferences;

class SettingsPrefListener
		implements
			SharedPreferences.OnSharedPreferenceChangeListener {
	final SpriteSettingsFragment fragment;

	SettingsPrefListener(SpriteSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if ("enabled".equals(key)) {
			boolean isActive = sharedPreferences.getBoolean(key, true);
			// The fragment's own listener is removed while the switch is set, so mirroring the
			// stored value does not write it back or restart the service. It is put back right
			// after.
			fragment.enableSwitch.setOnCheckedChangeListener(null);
			fragment.enableSwitch
					.setChecked(isActive);
			fragment.enableSwitch
					.setOnCheckedChangeListener(fragment);
		}
	}
}
