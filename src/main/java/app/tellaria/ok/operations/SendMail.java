/*
 * Opens an app chooser for writing a feedback email with a fixed recipient and subject, then
 * thanks the user with a toast.
 */
package app.tellaria.ok.operations;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SendMail {

    Context context;

    public SendMail(Context context){
        this.context=context;
    }

    public void sendEmail()
    {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@quizapp.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Suggestions For License App");
        email.setType("message/rfc822");
        Intent i=Intent.createChooser(email, "Choose an Email :");
        // Both intents carry the new-task flag, so the chooser can start from a non-activity
        // context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        // Shown right after the chooser opens, whether or not any email is sent.
        Toast.makeText(context,"Always appreciating for your Feedback!\n\t\t\t\t\t\t\t Thank You!!!",Toast.LENGTH_LONG).show();
    }

}
