/*
 * Drives SpriteActivity on a freshly booted device. Launching it starts SpriteService. The tab
 * radio group and the view pager keep each other in step. The popup menu's first item opens
 * SettingsActivity.
 */
package ralnovio.evnoza.sb.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.modules.settings.SettingsActivity;
import ralnovio.evnoza.sb.modules.sprite.SpriteService;

@RunWith(RobolectricTestRunner.class)
public class SpriteActivityTest {

    private SpriteActivity activity;

    @Before
    public void setUp() {
        Device.boot();
        // setup runs create, start and resume, so the service start and both pages exist before
        // each test.
        activity = Robolectric.buildActivity(SpriteActivity.class).setup().get();
    }

    @Test
    public void launchStartsTheServiceAndTheTabsSwitchThePages() {
        assertEquals(SpriteService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Each page is found by a control that only it holds: the enable switch or the size bar.
        View buttonsPage = activity.findViewById(R.id.switch_enable);
        View themesPage = activity.findViewById(R.id.seek_size);
        assertTrue(buttonsPage.isShown());
        assertFalse(themesPage.isShown());

        RadioGroup tabs = activity.findViewById(R.id.radio_group_tab);
        tabs.check(R.id.radio_theme);
        // The page switch is posted, so the looper has to run before the check.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(themesPage.isShown());
        assertFalse(buttonsPage.isShown());

        // A page change checks the matching tab
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // A pager change checks the matching tab at once, with no idling needed.
        pager.setCurrentItem(0);
        assertEquals(R.id.radio_main, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void menuItemOpensSettings() {
        activity.findViewById(R.id.action_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());

        // The listener is called directly, as a click on the first item would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
