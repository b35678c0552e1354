/*
 * Collects an email and a password and, on each button tap, hands them to
 * ServerOperations.isValidUser with the status read from the launching intent. The activity keeps
 * no result of its own. The status only picks the title and the value sent. What follows, whether
 * a toast or the next screen, happens inside ServerOperations, which gets this activity as its
 * context.
 */
package app.tellaria.ok.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.tellaria.ok.R;
import app.tellaria.ok.operations.ServerOperations;

/**
 * Login for players (status 0, from the network card) and admins (status 1, from the admin menu);
 * the server decides, and ServerOperations opens the next screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edEmail, edPassword;
    Button btnLogin;
    int status;
    ServerOperations serverOperations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A missing extra defaults to 0, so an intent without "status" logs in as a player.
        status = getIntent().getIntExtra("status", 0);
        getSupportActionBar().setTitle(status == 1 ? "Admin login" : "Player login");
        serverOperations = new ServerOperations(LoginActivity.this);
        edEmail = findViewById(R.id.edit_email);
        edPassword = findViewById(R.id.edit_password);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields go as typed, with no check here, even when empty; the status goes as its
        // decimal string, e.g. "1" for an admin.
        serverOperations.isValidUser(edEmail.getText().toString(), edPassword.getText().toString(),
                String.valueOf(status));
    }
}
