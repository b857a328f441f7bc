/*
 * Click listener for the feedback screen's done button that forwards each click to
 * FeedbackActivity.submitFeedback(), where the validation lives.
 */
package ralnovio.evnoza.sb.modules.rate;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    
    FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitFeedback();
    }
}
