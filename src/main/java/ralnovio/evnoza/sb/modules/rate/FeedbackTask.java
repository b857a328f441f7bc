/*
 * Sends one feedback message. onPreExecute shows a progress dialog on the UI thread, and
 * doInBackground posts the URL-encoded email and content as a form body through AppUtils.postData.
 * onPostExecute passes the reply to onFeedbackSent, which dismisses the dialog and reports the
 * outcome. The dialog field is set before the post and read after it, so onFeedbackSent relies on
 * onPreExecute having run.
 */
package ralnovio.evnoza.sb.modules.rate;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.modules.utils.AppUtils;

class FeedbackTask extends AsyncTask<Void, Void, String> {
    final FeedbackActivity activity;
    final String email;
    final String content;

    ProgressDialog dialog;

    FeedbackTask(FeedbackActivity activity, String email, String content) {
        this.activity = activity;
        this.email = email;
        this.content = content;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(activity, null, activity.getString(R.string.waiting));
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url = "https://api.example:10316/lock4whatsapp/feedback";
        // Uri.encode escapes & and = inside the user's text, so a message like "a&b" cannot split
        // into extra form fields.
        String postdata = String.format("mail=%s&content=%s", Uri.encode(email), Uri.encode(content));
        return AppUtils.postData(url, postdata.getBytes());
    }

    @Override
    protected void onPostExecute(String result) {
        onFeedbackSent(result);
    }

    protected void onFeedbackSent(String result) {
        dialog.dismiss();
        // postData answers null when the post fails; the screen stays so the user can send again.
        if (result == null) {
            Toast.makeText(activity, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, R.string.thank_for_feedback, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
