/*
 * Asks the user for a star rating and routes them by score. Opening the screen sets click_rate in
 * the app preferences, and the submit button follows the rating, enabled above zero. Submitting
 * sets is_already_rate, then opens the store page for five stars or FeedbackActivity for anything
 * lower, and closes this screen.
 */
package ralnovio.evnoza.sb.modules.rate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.base.BaseActivity;

public class RateActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private static final String TAG = RateActivity.class.getSimpleName();

    private RatingBar ratingBar;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        SharedPreferences preferences = AppPreferences.getPreferences(this);
        preferences.edit().putBoolean("click_rate", true).apply();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Log.d(TAG, "onRatingChanged: " + rating);
        // Any rating above zero enables submit, and zero disables it again.
        if (rating > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitRating();
                break;
        }
    }

    private void openMarket() {
        try {
            // The market: scheme needs an installed app that handles it. Without one,
            // startActivity throws, the exception is swallowed and nothing opens.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (Exception ignored) {

        }
    }

    private void submitRating() {
        SharedPreferences preferences = AppPreferences.getPreferences(this);
        // The flag is stored before the target is chosen, so it is set on either path, even if the
        // store page fails to open.
        preferences.edit().putBoolean("is_already_rate", true).apply();
        // The cast truncates, so a 4.5 rating counts as 4 and goes to feedback; only a full five
        // stars opens the store.
        int rating = (int) ratingBar.getRating();
        if (rating == 5) {
            openMarket();
        } else {
            openFeedback();
        }
        // finish() runs after the next activity starts, so pressing back from the store or the
        // feedback screen does not return here.
        finish();
    }

    private void openFeedback() {
        Intent feedIntent = new Intent(this, FeedbackActivity.class);
        startActivity(feedIntent);
    }
}
