/*
 * Settings page for the floating buttons. It loads stored preferences into four switches, three
 * checkboxes and an orientation radio group, then writes each user change straight back to the
 * shared preferences. Changes that affect the visible buttons also reach the running sprite:
 * toggling enable sends the service a recheck action, and style or orientation changes ask the
 * sprite container to refresh. While the fragment is resumed, a preference listener keeps the
 * enable switch matched to the stored value. The preferences field is set in onCreateView, which
 * the fragment lifecycle runs before onResume uses it.
 */
package ralnovio.evnoza.sb.modules.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.base.BaseDialogFragment;
import ralnovio.evnoza.sb.base.BaseFragment;
import ralnovio.evnoza.sb.modules.sprite.SpriteContainer;
import ralnovio.evnoza.sb.modules.sprite.SpriteController;
import ralnovio.evnoza.sb.modules.sprite.SpriteService;
import ralnovio.evnoza.sb.modules.utils.AppUtils;

public class SpriteSettingsFragment extends BaseFragment
		implements
			View.OnClickListener,
			CompoundButton.OnCheckedChangeListener,
			RadioGroup.OnCheckedChangeListener {
	/**
	 * Package-private so SettingsPrefListener can detach and reattach its listener while updating
	 * it.
	 */
	SwitchCompat enableSwitch;
	SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SettingsPrefListener(
			this);
	/**
	 * Last known on/off state. It is read in onCreate with a default of true and updated whenever
	 * the enable switch changes.
	 */
	private boolean enabled;
	private SharedPreferences preferences;
	private RelativeLayout adPlaceHolder;
	private AppCompatCheckBox backCheck;
	private AppCompatCheckBox homeCheck;
	private AppCompatCheckBox recentsCheck;

	public SpriteSettingsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadEnabledState();
	}

	private void loadEnabledState() {
		enabled = AppPreferences.getPreferences(getContext()).getBoolean(
				"enabled", true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("button", "onActivityCreated: "+enabled);
		if (enabled && !AppUtils.isAccessibilityServiceEnabled(getContext())) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_sprite, container,
				false);

		// Each switch shows its stored value, falling back to the default given here, and reports
		// changes to onCheckedChanged. Only the lock switch defaults to off.
		bindSwitch(rootView, "enabled", true,
				R.id.switch_enable);
		bindSwitch(rootView, "vibrate_enable", true,
				R.id.switch_vibrate);
		bindSwitch(rootView, "attached_to_edge", true,
				R.id.switch_adhere);
		bindSwitch(rootView, "lock_position", false,
				R.id.switch_lock_position);

		initViews(rootView);

		rootView.findViewById(R.id.btn_rate_us).setOnClickListener(this);

		// This is the same view bindSwitch already set up. It is kept in a field for
		// SettingsPrefListener.
		enableSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_enable);

		backCheck = (AppCompatCheckBox) rootView.findViewById(R.id.check_back);
		homeCheck = (AppCompatCheckBox) rootView.findViewById(R.id.check_home);
		recentsCheck = (AppCompatCheckBox) rootView.findViewById(R.id.check_recents);

		SharedPreferences preferences = AppPreferences.getPreferences(getActivity());
		// Bit mask of visible buttons: 1 = back, 2 = home, 4 = recents
		int style = preferences.getInt("button_style", 7);

		this.preferences = preferences;

		// With the default 7, all three boxes start checked. A stored 5 (1|4) checks back and
		// recents but not home.
		backCheck.setChecked((style&1) != 0);
		homeCheck.setChecked((style & 2) != 0);
		recentsCheck.setChecked((style & 4) != 0);

		// Listeners are attached after setChecked, so loading the stored values does not trigger
		// writes.
		backCheck.setOnCheckedChangeListener(this);
		homeCheck.setOnCheckedChangeListener(this);
		recentsCheck.setOnCheckedChangeListener(this);

		RadioGroup styleGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_orientation);
		// 1 = vertical, 0 = horizontal
		int orientation = preferences.getInt("button_orientation", LinearLayout.VERTICAL);
		// Any stored value other than VERTICAL shows the horizontal option.
		if(orientation == LinearLayout.VERTICAL)
		{
			styleGroup.check(R.id.radio_vertical);
		}else
		{
			styleGroup.check(R.id.radio_horizontal);
		}

		// Attached after check(), so the initial selection does not rewrite the preference or
		// refresh the container.
		styleGroup.setOnCheckedChangeListener(this);




		adPlaceHolder = (RelativeLayout) rootView.findViewById(R.id.ad_place_holder);


		
		return rootView;
	}

	private void initViews(View rootView) {
	}

	private void bindSwitch(View rootView, String key, boolean defaultValue,
			int viewId) {
		SwitchCompat switchCompat = (SwitchCompat) rootView.findViewById(viewId);

		// A view id missing from the layout is skipped without error.
		if (switchCompat != null) {
			boolean isOn = AppPreferences.getPreferences(getActivity()).getBoolean(key,
					defaultValue);
			switchCompat.setChecked(isOn);
			switchCompat.setOnCheckedChangeListener(this);
		}
	}



	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Context context = buttonView.getContext();
		int id = buttonView.getId();
		// All switches and checkboxes share this handler and are told apart by view id. Other ids
		// are ignored.
		if (id == R.id.switch_enable) {
			// While the fragment is resumed, this write also fires SettingsPrefListener, which
			// only re-sets the switch to this same value.
			AppPreferences
					.getPreferences(context)
					.edit()
					.putBoolean("enabled", isChecked)
					.apply();
			enabled = isChecked;
			// Both branches send the recheck action to the service. Enabling also shows the
			// accessibility prompt when this app's service is off. Disabling hides the sprite
			// before the service rechecks.
			if (isChecked) {
				Intent intent = new Intent(this.getContext(),
						SpriteService.class);
				intent.setAction("action_recheck_enable");
				context.startService(intent);
				if (!AppUtils.isAccessibilityServiceEnabled(context)) {
					final AccessibilityDialogFragment dialogFragment = new AccessibilityDialogFragment();
					dialogFragment.show(this.getFragmentManager(),
							AccessibilityDialogFragment.class.getName());
				}
			} else {
				SpriteController.getInstance(context).hide();
				Intent intent = new Intent(context, SpriteService.class);
				intent.setAction("action_recheck_enable");
				context.startService(intent);
			}
		} else if (id == R.id.switch_vibrate) {
			AppPreferences
					.getPreferences(getActivity())
					.edit()
					.putBoolean("vibrate_enable", isChecked)
					.apply();
		} else if (id == R.id.switch_adhere) {
			AppPreferences
					.getPreferences(getActivity())
					.edit()
					.putBoolean("attached_to_edge",
							isChecked).apply();
			// Turning snapping off leaves the sprite where it is. Turning it on moves the sprite
			// to an edge at once.
			if (isChecked) {
				SpriteController.getInstance(getActivity()).getContainer().snapToEdge();
			}
		} else if (id == R.id.switch_lock_position) {
			AppPreferences
					.getPreferences(getActivity())
					.edit()
					.putBoolean("lock_position",
							isChecked).apply();
		}else if(id == R.id.check_recents || id == R.id.check_home || id == R.id.check_back)
		{
			// The mask is rebuilt from all three boxes rather than by flipping one bit. For
			// example, back and recents checked gives 1|4 = 5, and unchecking all three stores 0.
			int style = 0;

			style |= (backCheck.isChecked()?1:0);
			style |= (homeCheck.isChecked()?2:0);
			style |= (recentsCheck.isChecked()?4:0);

			AppPreferences
					.getPreferences(getActivity())
					.edit()
					.putInt("button_style", style)
					.apply();


			SpriteContainer container = SpriteController.getInstance(getActivity()).getContainer();

			// Re-applies the container's style so it reflects the new button set.
			container.refreshStyle();

		}
	}


	private void openRateMarket() {
		try {
			// Any failure, such as no app handling the market scheme, is swallowed and nothing
			// opens.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
							+ getContext().getPackageName())));
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rate_us:
			openRateMarket();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Either radio button saves its orientation and refreshes the container. Other ids do
		// nothing.
		if(checkedId == R.id.radio_horizontal)
		{
			AppPreferences
					.getPreferences(getActivity())
					.edit()
					.putInt("button_orientation",
							LinearLayout.HORIZONTAL)
					.apply();
			SpriteContainer container = SpriteController.getInstance(getActivity()).getContainer();
			container.refreshStyle();
		}else if(checkedId == R.id.radio_vertical)
		{
			AppPreferences
					.getPreferences(getActivity())
					.edit()
					.putInt("button_orientation",
							LinearLayout.VERTICAL)
					.apply();
			SpriteContainer container = SpriteController.getInstance(getActivity()).getContainer();
			container.refreshStyle();
		}
	}

	/**
	 * Public and static so the framework can recreate the dialog on its own, without the outer
	 * fragment.
	 */
	public static final class AccessibilityDialogFragment
			extends
				BaseDialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.accessibility_service_title);
			builder.setMessage(R.string.setup_accessibility_message);
			// Cancel has no listener, so it only dismisses the dialog. The positive button opens
			// Accessibility settings.
			builder.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.to_enable,
							new AccessibilitySettingsClickListener(this));
			return builder.create();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must stay paired with the unregister call in onPause so the listener does not outlive the
		// fragment.
		preferences.registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		preferences.unregisterOnSharedPreferenceChangeListener(prefListener);
	}
}
