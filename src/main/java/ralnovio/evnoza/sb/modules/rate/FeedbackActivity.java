/*
 * Screen where the user types an optional email and a feedback text. The done button's
 * FeedbackClickListener calls submitFeedback(), which checks the text. It then hands both strings
 * to a FeedbackTask that posts them off the main thread and closes this screen on success.
 */
package ralnovio.evnoza.sb.modules.rate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    EditText emailField;
    EditText contentField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.feedback);
        emailField = (EditText) findViewById(R.id.edit_email);
        contentField = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.action_done).setOnClickListener(new FeedbackClickListener(this));
    }

    final void submitFeedback() {
        String mail = emailField.getText().toString();
        String content = contentField.getText().toString();
        // Only the content is required; an empty email is sent as is.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.please_input_feedback_content, Toast.LENGTH_SHORT).show();
            return;
        }
        // THREAD_POOL_EXECUTOR lets the post run in parallel with other AsyncTasks instead of
        // waiting in the default serial queue.
        new FeedbackTask(this, mail, content).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
