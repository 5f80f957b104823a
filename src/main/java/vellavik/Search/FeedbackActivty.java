/*
 * Screen for sending feedback. It inflates the feedback layout and keeps the two text fields
 * package-visible, so that FeedbackSubmitListener can read and later clear them. It then attaches
 * that listener to the submit button.
 */
package vellavik.Search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

public class FeedbackActivty extends Activity {
	EditText contentEdit;
	EditText contactEdit;
	private Button submitButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
		System.out.println("FeedbackActivty");
        setTitle(R.string.feedback);
        
        this.contentEdit = (EditText) findViewById(R.id.feedbackEdit);
        this.contactEdit = (EditText) findViewById(R.id.userContactEdit);
        this.submitButton = (Button) findViewById(R.id.feedbackSubmit);
        this.submitButton.setOnClickListener(new FeedbackSubmitListener(this)); 
    }
}
