/*
 * Dialog button handler that opens the system Accessibility settings screen. It launches through
 * the dialog fragment it was built with, which is how the positive button of
 * AccessibilityDialogFragment uses it.
 */
package ralnovio.evnoza.sb.modules.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class AccessibilitySettingsClickListener
		implements
			DialogInterface.OnClickListener {
	final SpriteSettingsFragment.AccessibilityDialogFragment dialogFragment;

	AccessibilitySettingsClickListener(
			SpriteSettingsFragment.AccessibilityDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		dialogFragment.startActivity(intent);
	}
}
