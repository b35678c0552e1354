/*
 * A form screen where someone types a question and three choices, marks the correct choice with a
 * radio button, confirms in a dialog, and sends the entry to ServerOperations.insertData. onCreate
 * inflates the layout and calls onBindUI, which looks up the views, builds ServerOperations and
 * registers the activity as the add button's listener. onClick turns the checked radio button into
 * the answer text and checks the fields, then alert asks for confirmation, and only Yes inserts.
 */
package app.tellaria.ok.activites;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.tellaria.ok.R;
import app.tellaria.ok.operations.ServerOperations;

public class AdminActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onBindUI and used only from the Yes branch of the confirm dialog.
     */
    ServerOperations serverOperations;
    EditText edQuest, edChoice1, edChoice2, edChoice3;
    Button btnAddData;
    RadioButton rad1, rad2, rad3;
    /**
     * Reassigned on every Add click from the group's currently checked id.
     */
    RadioButton radCheck;
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        // Shows the up arrow; onOptionsItemSelected closes the screen when it is tapped.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must follow setContentView, because its findViewById lookups search the inflated layout.
        onBindUI();
    }

    @Override
    public void onClick(View view) {
        // The add button is the only view that onBindUI registers with this listener.
        if (view.getId() == R.id.btnAddData) {
            // The stored answer is the text of the chosen choice, not its number.
            String answer = "";
            final String quest = edQuest.getText().toString();
            final String choice1 = edChoice1.getText().toString();
            final String choice2 = edChoice2.getText().toString();
            final String choice3 = edChoice3.getText().toString();

            int id = radioGroup.getCheckedRadioButtonId();
            radCheck = findViewById(id);
            // Chooses by the radio button's label. For example, a checked button labelled "2"
            // makes answer equal to whatever was typed in the second choice field.
            if (radCheck.getText().toString().equals("1")) {
                answer = choice1;
            } else if (radCheck.getText().toString().equals("2")) {
                answer = choice2;
            } else if (radCheck.getText().toString().equals("3")) {
                answer = choice3;
            } else {
                // Here answer stays empty, and the field check below still runs.
                Toast.makeText(getApplicationContext(), "Oh! Snap.", Toast.LENGTH_SHORT).show();
            }

            // Only the question and the three choices must be non-empty; the answer is not part of
            // this check.
            if (!quest.isEmpty() && !choice1.isEmpty() && !choice2.isEmpty() && !choice3.isEmpty()) {
                alert(quest, choice1, choice2, choice3, answer);

            } else {
                Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();

            }
        }
    }

    public void alert(final String quest, final String choice1, final String choice2, final String choice3, final String ans) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Sends the values captured when the dialog was built, so later edits to
                        // the fields do not change what is inserted.
                        serverOperations.insertData(quest, choice1, choice2, choice3, ans);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure to add these Data?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    public void onBindUI() {
        serverOperations = new ServerOperations(AdminActivity.this);
        edQuest = findViewById(R.id.edit_quest);
        edChoice1 = findViewById(R.id.edit_choice1);
        edChoice2 = findViewById(R.id.edit_choice2);
        edChoice3 = findViewById(R.id.edit_choice3);
        btnAddData = findViewById(R.id.btnAddData);
        radioGroup = findViewById(R.id.radGroup);

        rad1 = findViewById(R.id.choice1);
        rad2 = findViewById(R.id.choice2);
        rad3 = findViewById(R.id.choice3);


        btnAddData.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            finish();

        }
        // Returns true for every menu item, marking each one as handled.
        return true;
    }
}
