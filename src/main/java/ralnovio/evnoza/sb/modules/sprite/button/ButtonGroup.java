/*
 * Builds three image buttons that split the group's length by equal weight. It restores their
 * opacity and background from the saved theme. Each click becomes a Back, Home or Recents action
 * on SpriteController, but only once the accessibility service is on. A button hidden through
 * setButtonVisibility is GONE, so its share of the space goes to the others.
 */
package ralnovio.evnoza.sb.modules.sprite.button;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.sprite.SpriteController;
import ralnovio.evnoza.sb.modules.utils.AppUtils;

/**
 * The sprite's back, home and recents buttons, in that order, sharing the group's length equally.
 */
public class ButtonGroup extends LinearLayout implements View.OnClickListener {

    /**
     * Semi-transparent black with alpha 0x99; it is the first colour on the themes page and the
     * default both there and here.
     */
    public static final int DEFAULT_COLOR = 0x99000000;

    private final ImageView backButton;
    private final ImageView homeButton;
    private final ImageView recentsButton;

    public ButtonGroup(Context context) {
        super(context);
        backButton = addButton(R.drawable.ic_back);
        homeButton = addButton(R.drawable.ic_home);
        recentsButton = addButton(R.drawable.ic_recents);

        // The opacity and colour chosen on the themes page
        SharedPreferences sp = AppPreferences.getPreferences(context);
        // These keys and defaults match what ThemeFragment writes and restores, so a fresh install
        // shows full opacity on the default colour.
        setColor(sp.getInt("button_opacity", 255));
        setBackgroundColor(sp.getInt("button_color", DEFAULT_COLOR));
    }

    private ImageView addButton(int iconId) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(iconId);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setOnClickListener(this);
        // With weight 1 on each button, the space is split equally among the visible ones, so
        // hiding one lets the other two fill it.
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    /**
     * 1 shows a button, 0 removes it from the group.
     */
    public void setButtonVisibility(int back, int home, int recents) {
        // Any value other than 1 hides the button; GONE rather than INVISIBLE means the hidden
        // button takes no space.
        backButton.setVisibility(back == 1 ? VISIBLE : GONE);
        homeButton.setVisibility(home == 1 ? VISIBLE : GONE);
        recentsButton.setVisibility(recents == 1 ? VISIBLE : GONE);
    }

    /**
     * Opacity of the buttons, 0 to 255.
     */
    public void setColor(int opacity) {
        // Only the image alpha changes here; the background colour is set separately.
        backButton.setImageAlpha(opacity);
        homeButton.setImageAlpha(opacity);
        recentsButton.setImageAlpha(opacity);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Vibration is on unless the setting was turned off, and it fires even when the action
        // below is skipped.
        if (AppPreferences.getPreferences(context).getBoolean("vibrate_enable", true)) {
            AppUtils.vibrate(context);
        }
        SpriteController controller = SpriteController.getInstance(context);
        // Nothing happens unless the controller reports the accessibility service enabled. The
        // else branch serves the recents button, the only other view with this listener.
        if (controller.ensureAccessibilityEnabled()) {
            if (v == backButton) {
                controller.goBack();
            } else if (v == homeButton) {
                controller.goHome();
            } else {
                controller.openRecents();
            }
        }
    }
}
