/*
 * Drives the rating and feedback screens through their views: the main screen's rate buttons,
 * RateActivity's stars-and-submit flow, and FeedbackActivity's post to ApiServer. Rating with any
 * number of stars marks the app as rated and closes the screen. Five stars then open the store
 * listing, and fewer open the feedback form. Launched screens are identified by nextActivity, and
 * posted feedback by ApiServer's static feedback list, which setUp empties.
 */
package ralnovio.evnoza.sb.modules.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;
import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.backbutton.ServerTest;
import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.main.SpriteActivity;

@RunWith(RobolectricTestRunner.class)
public class RateFeedbackTest extends ServerTest {

    private Application app;

    @Before
    public void setUp() {
        app = Device.boot();
        ApiServer.feedback.clear();
    }

    private static String nextActivity(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents name a class, while store links carry only a market URI, so the class
        // name is returned or else the data string. getNextStartedActivity consumes the oldest
        // started intent and yields null when none is left, so each call must follow exactly one
        // launch.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getData().toString();
    }

    @Test
    public void mainScreenRateButtonsOpenRatingOrTheStoreUntilRated() {
        SpriteActivity main = Robolectric.setupActivity(SpriteActivity.class);
        main.findViewById(R.id.btn_rate).performClick();
        assertEquals(RateActivity.class.getName(), nextActivity(main));
        main.findViewById(R.id.btn_rate_us).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextActivity(main));

        // With is_already_rate stored, a newly set-up main screen must hide the rate button.
        AppPreferences.getPreferences(app).edit().putBoolean("is_already_rate", true).apply();
        main = Robolectric.setupActivity(SpriteActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.btn_rate).getVisibility());
    }

    private RateActivity rate(float stars) {
        RateActivity activity = Robolectric.setupActivity(RateActivity.class);
        View submit = activity.findViewById(R.id.btn_submit);
        // Submit stays disabled until a rating is chosen, so a zero-star submission cannot be
        // sent.
        assertFalse(submit.isEnabled());
        ((RatingBar) activity.findViewById(R.id.rating_bar)).setRating(stars);
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(activity.isFinishing());
        // This holds for every star count, so rate(4) after rate(5) finds the flag already set and
        // must still lead to feedback.
        assertTrue(AppPreferences.getPreferences(app).getBoolean("is_already_rate", false));
        return activity;
    }

    @Test
    public void fiveStarsOpenTheStoreAndFewerOpenFeedback() {
        // rate returns the finished RateActivity, whose next started intent shows where the rating
        // led.
        assertEquals("market://details?id=" + app.getPackageName(), nextActivity(rate(5)));
        assertEquals(FeedbackActivity.class.getName(), nextActivity(rate(4)));
        assertTrue(AppPreferences.getPreferences(app).getBoolean("click_rate", false));
    }

    private FeedbackActivity sendFeedback(String email, String text) {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        activity.findViewById(R.id.action_done).performClick();
        return activity;
    }

    @Test
    public void feedbackIsPostedThenThanksAndCloses() throws Exception {
        // The ampersand and equals sign are special in form and query encoding, so the content
        // assertion shows they reach the server unchanged.
        FeedbackActivity activity = sendFeedback("user@example.com", "Home & back = great");
        // Once the screen is finishing, the post is expected to be recorded and the thank-you
        // toast shown.
        awaitUntil(activity::isFinishing);
        assertEquals(1, ApiServer.feedback.size());
        assertEquals("user@example.com", ApiServer.feedback.get(0).get("mail"));
        assertEquals("Home & back = great", ApiServer.feedback.get(0).get("content"));
        assertEquals(app.getString(R.string.thank_for_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackPostsNothing() throws Exception {
        FeedbackActivity activity = sendFeedback("user@example.com", "");
        // The email is filled in, so the warning comes from the empty content alone and is shown
        // at once.
        assertEquals(app.getString(R.string.please_input_feedback_content), ShadowToast.getTextOfLatestToast());
        // Nothing being posted leaves no event to await, so a short sleep allows for a stray
        // request before the feedback list is checked.
        Thread.sleep(300);
        assertTrue(ApiServer.feedback.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
