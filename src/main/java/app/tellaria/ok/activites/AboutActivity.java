/*
 * Shows a fixed screen inflated from activity_about, with no state, input or calls out, so the
 * layout alone decides what appears.
 */
package app.tellaria.ok.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.tellaria.ok.R;

/**
 * A few lines about the app.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
