/*
 * Binds two seek bars and a colour radio group to the saved button_size, button_opacity and
 * button_color settings. onCreateView restores each control from the preferences. Each change
 * writes its setting and pushes it to the sprite's container at once. ButtonGroup reads the same
 * keys when it is built.
 */
package ralnovio.evnoza.sb.modules.theme;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.base.BaseFragment;
import ralnovio.evnoza.sb.modules.sprite.SpriteContainer;
import ralnovio.evnoza.sb.modules.sprite.SpriteController;
import ralnovio.evnoza.sb.modules.sprite.button.ButtonGroup;

/**
 * Themes page: the sprite's button size, opacity and background colour, applied at once and kept.
 */
public class ThemeFragment extends BaseFragment
        implements
            SeekBar.OnSeekBarChangeListener,
            RadioGroup.OnCheckedChangeListener {

    // The size bar's progress is added to this smallest size, in dp.
    private static final int MIN_BUTTON_SIZE = 20;
    /**
     * Parallel to COLORS: the radio at index i stands for the colour at index i, so both arrays
     * must keep the same length and order.
     */
    private static final int[] COLOR_IDS = {R.id.radio_color_dark, R.id.radio_color_blue,
            R.id.radio_color_green, R.id.radio_color_clear};
    /**
     * ARGB values: all but the last share the default's 0x99 alpha, and the last is fully
     * transparent.
     */
    private static final int[] COLORS = {ButtonGroup.DEFAULT_COLOR, 0x992196F3, 0x994CAF50, 0x00000000};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        SharedPreferences preferences = AppPreferences.getPreferences(getActivity());

        SeekBar sizeBar = (SeekBar) rootView.findViewById(R.id.seek_size);
        // The default size of 35 dp gives progress 15. The listener is set afterwards so that
        // restoring the bar neither writes the setting nor restyles the sprite.
        sizeBar.setProgress(preferences.getInt("button_size", 35) - MIN_BUTTON_SIZE);
        sizeBar.setOnSeekBarChangeListener(this);

        SeekBar opacityBar = (SeekBar) rootView.findViewById(R.id.seek_opacity);
        opacityBar.setProgress(preferences.getInt("button_opacity", 255));
        opacityBar.setOnSeekBarChangeListener(this);

        RadioGroup colorGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_color);
        int color = preferences.getInt("button_color", ButtonGroup.DEFAULT_COLOR);
        // A saved colour that is missing from COLORS leaves no radio checked.
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                colorGroup.check(COLOR_IDS[i]);
            }
        }
        // Set after check for the same reason as the bars, so restoring the colour triggers no
        // write.
        colorGroup.setOnCheckedChangeListener(this);
        return rootView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences preferences = AppPreferences.getPreferences(getActivity());
        SpriteContainer container = SpriteController.getInstance(getActivity()).getContainer();
        if (seekBar.getId() == R.id.seek_size) {
            // Progress 15 is stored as 35. fromUser is not checked, so every progress change is
            // saved, not only the user's.
            preferences.edit().putInt("button_size", MIN_BUTTON_SIZE + progress).apply();
            container.refreshStyle();
        } else {
            preferences.edit().putInt("button_opacity", progress).apply();
            container.setButtonOpacity(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id not in COLOR_IDS, such as -1 when the check is cleared, matches nothing and
        // changes nothing.
        for (int i = 0; i < COLOR_IDS.length; i++) {
            if (COLOR_IDS[i] == checkedId) {
                AppPreferences.getPreferences(getActivity()).edit().putInt("button_color", COLORS[i]).apply();
                SpriteController.getInstance(getActivity()).getContainer().setButtonBackgroundColor(COLORS[i]);
            }
        }
    }
}
