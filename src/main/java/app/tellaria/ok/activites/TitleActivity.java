/*
 * Shows a scrollable list of titles kept in a local database and opens a quiz for the one tapped.
 * On creation it seeds the title table once, guarded by a boolean in shared preferences, then
 * reads the stored titles into a list that backs the recycler view's adapter. Seeding runs before
 * that read, so a first launch already lists the seeded rows. Each resume attaches a click
 * listener that forwards the tapped row's id text to QuizActivity, and a floating button hands off
 * to a mail sender.
 */
package app.tellaria.ok.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.tellaria.ok.R;
import app.tellaria.ok.adapters.MyRecyclerViewAdapter;
import app.tellaria.ok.models.Title;
import app.tellaria.ok.operations.SendMail;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that owns the title list; the database handler, preferences and adapter are all set up in
 * onCreate and used again in onResume.
 */
public class TitleActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Declared as the base adapter type but always built as a MyRecyclerViewAdapter in onCreate,
     * which the cast in onResume relies on.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Shared by seeding and by getDataSet, so it must exist before either runs.
     */
    DatabaseHandler db;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean insertedData;
    /**
     * Holds the rows from the most recent getDataSet call; the adapter receives a separate copy,
     * not this list.
     */
    List<Title> titleList ;


    /**
     * Returns true for every item, so any menu item counts as handled; only the toolbar's up arrow
     * closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        final Toolbar toolbar = findViewById(R.id.toolbar);

        // Must come before getSupportActionBar, which otherwise has no toolbar-backed action bar
        // to return and enabling the up arrow would fail.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        db = new DatabaseHandler(this);

        // The flag lives in its own private preferences file, apart from any other settings the
        // app keeps.
        pref = getSharedPreferences("DataTitleInsert", MODE_PRIVATE);
        editor = pref.edit();
        // Clearing app data removes this flag and triggers seeding again.
        insertedData = pref.getBoolean("Titleinserted", false);

        // Seed the title table only once, on first launch
        if(!insertedData) {
            // Rows are added first and the flag is written afterwards, so if insertion throws, the
            // flag stays false and seeding is tried again on the next launch.
            dataInsertToDatabase();
            editor.putBoolean("Titleinserted", true);
            // commit writes synchronously, so the flag is stored before the list is built below.
            editor.commit();
        }

        mRecyclerView = findViewById(R.id.my_recycler_view);
        // Lets the recycler view skip re-measuring itself when adapter contents change, since its
        // size does not depend on them.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The data set is read once here, so titles added later appear only after the activity is
        // created again; the application context is passed rather than the activity.
        mAdapter = new MyRecyclerViewAdapter(getDataSet(), getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new mail sender is built on every tap, using the application context rather
                // than the activity.
                final SendMail sendMail = new SendMail(getApplicationContext());
                sendMail.sendEmail();

            }
        });
    }

    /**
     * Adds 28 fixed titles with ids 1 through 28 in ascending order; it is only reached when the
     * preference flag is false.
     */
    private void dataInsertToDatabase() {


        db.addTitle(new Title(1, "\u101a\u102c\u1025\u1039\u1031\u1019\u102c\u1004\u1039\u1038\u1031\u1000\u102c\u1004\u1039\u1038\u1010\u1005\u1039\u1031\u101a\u102c\u1000\u1039\u104f\u1021\u101b\u100a\u1039\u1021\u1001\u103a\u1004\u1039\u1038"));
        db.addTitle(new Title(2, "\u101a\u102c\u1025\u1039\u1031\u1019\u102c\u1004\u1039\u1038\u1014\u103d\u1004\u1039\u103b\u1001\u1004\u1039\u1038\u1019\u103b\u1015\u1033\u1019\u102e \u1005\u1005\u1039\u1031\u1006\u1038\u101b\u1019\u100a\u1039\u1037\u1021\u1001\u103a\u1000\u1039\u1014\u103d\u1004\u1039\u1037 \u1005\u1010\u103c\u1000\u1039\u103b\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(3, "\u1021\u1031\u1040\u1038\u1031\u103b\u1015\u1038\u101c\u1019\u1039\u1038/\u1021\u103b\u1019\u1014\u1039\u101c\u1019\u1039\u1038"));
        db.addTitle(new Title(4, "\u101b\u102c\u101e\u102e\u1025\u1010\u102f\u103b\u1019\u1004\u1039\u1000\u103c\u1004\u1039\u1038 \u1021\u1031\u103b\u1001\u1021\u1031\u1014"));
        db.addTitle(new Title(5, "\u1019\u102e\u1038\u1015\u102d\u103c\u1033\u1004\u1039\u1037\u1014\u103d\u1004\u1039\u1037\u101c\u1019\u1039\u1038\u1006\u1036\u102f\u1010\u103c\u1004\u1039 \u101c\u102d\u102f\u1000\u1039\u1014\u102c\u101b\u1019\u100a\u1039\u1037\u1021\u1001\u103a\u1000\u1039\u1019\u103a\u102c\u1038"));
        db.addTitle(new Title(6, "\u1019\u102d\u102f\u1004\u1039\u1014\u1088\u1014\u1039\u1038/\u1021\u101b\u103d\u102d\u1014\u1039"));
        db.addTitle(new Title(7, "\u101b\u1015\u1039\u103b\u1001\u1004\u1039\u1038\u104a \u101b\u1015\u1039\u1006\u102d\u102f\u1004\u1039\u1038\u104a \u101b\u1015\u1039\u1014\u102c\u1038\u103b\u1001\u1004\u1039\u1038\u1006\u102d\u102f\u1004\u1039\u101b\u102c \u101c\u102d\u102f\u1000\u1039\u1014\u102c\u101b\u1019\u100a\u1039\u1037\u1021\u1001\u103a\u1000\u1039\u1019\u103a\u102c\u1038"));
        db.addTitle(new Title(8, "\u1021\u103b\u1001\u102c\u1038\u101a\u102c\u1025\u1039\u104f\u1031\u1014\u102c\u1000\u1039\u1019\u103d /\u1031\u101b\u103d\u1094\u1019\u103d\u101c\u102d\u102f\u1000\u1039\u103b\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(9, "\u1019\u103a\u1000\u1039\u1014\u103d\u102c\u1001\u103a\u1004\u1039\u1038\u1006\u102d\u102f\u1004\u1039\u101a\u102c\u1025\u1039\u1014\u103d\u1004\u1039\u1037\u1010\u102d\u1019\u1039\u1038\u1031\u101b\u103d\u102c\u1004\u1039\u103b\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(10, "\u1019\u100a\u102e\u100a\u102c\u1031\u101e\u102c\u101c\u1019\u1039\u1038/\u1031\u101b\u101c\u108a\u1019\u1039\u1038\u1031\u101e\u102c\u101c\u1019\u1039\u1038/\u1005\u102d\u102f\u1005\u103c\u1010\u1039\u1031\u101e\u102c\u101c\u1019\u1039\u1038\u1010\u103c\u1004\u1039 \u1031\u1019\u102c\u1004\u1039\u1038\u1014\u103d\u1004\u1039\u103b\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(11, "\u1018\u102e\u1038/\u1010\u102c\u101a\u102c"));
        db.addTitle(new Title(12, "\u1019\u1031\u1010\u102c\u1039\u1010\u1006\u1019\u1088"));
        db.addTitle(new Title(13, "\u1021\u1001\u103a\u1000\u1039\u103b\u1015\u103b\u1001\u1004\u1039\u1038\u104a \u101f\u103c\u1014\u1039\u1038\u1010\u102e\u1038\u103b\u1001\u1004\u1039\u1038\u104a \u1019\u102e\u1038\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u103b\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(14, "\u1021\u1015\u1030\u1001\u103a\u102d\u1014\u1039\u101c\u103c\u1014\u1039\u1000\u1032\u107f\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(15, "\u1025\u102e\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u107f\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(16, "\u1000\u102f\u1014\u1039\u1006\u1004\u1039\u1038/\u1010\u1000\u1039 \u104a \u1031\u1010\u102c\u1004\u1039\u1010\u1000\u1039/\u1006\u1004\u1039\u1038\u101c\u1019\u1039\u1038"));
        db.addTitle(new Title(17, "\u1002\u102e\u101a\u102c\u1021\u101e\u1036\u102f\u1038\u107f\u1015\u1033\u107f\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(18, "\u101c\u102e\u1017\u102c\u1000\u102f\u102d\u1021\u101e\u1036\u102f\u1038\u107f\u1015\u1033\u107f\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(19, "\u1005\u1010\u102e \u101a\u102c\u101b\u1004\u1039\u101e\u1036\u102f\u1038\u107f\u1015\u1033\u107f\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(20, "\u1031\u101c\u1000\u102c\u1019\u103d\u1014\u1039/\u1031\u1014\u102c\u1000\u1039\u107e\u1000\u100a\u1039.\u1019\u103d\u1014\u1039/\u1031\u1014\u1000\u102c"));
        db.addTitle(new Title(21, "\u1000\u101c\u1015\u1039\u1014\u1004\u1039\u1038\u107f\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(22, "\u1018\u101b\u102d\u1010\u1039\u1021\u101e\u1036\u102f\u1038\u107f\u1015\u1033\u107f\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(23, "\u1031\u1000\u103a\u102c\u1039\u1010\u1000\u1039\u101b\u102c\u1010\u103c\u1004\u1039\u101e\u1010\u102d\u107f\u1015\u1033\u101b\u1019\u100a\u1039\u1037\u1021\u1001\u103a\u1000\u1039\u1019\u103a\u102c\u1038"));
        db.addTitle(new Title(24, "\u101a\u102c\u1025\u1039\u1031\u1000\u103c.\u101b\u102c\u1010\u103c\u1004\u1039\u101e\u1010\u102d\u107f\u1015\u1033\u101b\u1019\u100a\u1039\u1021\u1001\u103a\u1000\u1039\u1019\u103a\u102c\u1038"));
        db.addTitle(new Title(25, "\u1031\u1014\u102c\u1000\u1039\u1006\u102f\u1010\u1039\u101b\u102c\u1010\u103c\u1004\u1039\u101e\u1010\u102d\u107f\u1015\u1033\u1019\u100a\u1039\u1021\u1001\u103a\u1000\u1039\u1019\u103a\u102c\u1038"));
        db.addTitle(new Title(26, "\u101c\u1030\u1000\u1030\u1019\u103a\u1025\u1039\u1038\u107e\u1000\u102c\u1038/\u101c\u1019\u1039\u1038\u1021\u101e\u1036\u102f\u1038\u107f\u1015\u1033\u101e\u1030\u1019\u103a\u102c\u1038"));
        db.addTitle(new Title(27, "\u107f\u1016\u1010\u1039\u101e\u1014\u1039\u1038\u107f\u1001\u1004\u1039\u1038"));
        db.addTitle(new Title(28, "\u101a\u102c\u1025\u1039\u1031\u107e\u1000\u102c\u1038\u1021\u1010\u102d\u102f\u1004\u1039\u1038\u1031\u1019\u102c\u1004\u1039\u107f\u1001\u1004\u1039\u1038/\u1031\u107f\u1015\u102c\u1004\u1039\u1038\u107f\u1001\u1004\u1039\u1038"));
    }

    /**
     * Queries every title through the handler, keeps the result in titleList, then copies it
     * element by element into a fresh list so the adapter holds its own list object.
     */
    private ArrayList<Title> getDataSet() {
        // Logs at error level on each call, so these lines appear even when lower log levels are
        // filtered out.
        Log.e("Here", "herrrrrr");
        titleList=db.getAllTitle("");
        Log.e("Size",""+titleList.size()+" ");

        ArrayList results = new ArrayList<Title>();
        // Inserting at index equal to the current size appends, so the copy keeps the query's
        // order; with an empty result the loop is skipped and an empty list is returned.
        for (int index = 0; index < titleList.size(); index++) {
            results.add(index, titleList.get(index));
        }
        return results;
    }

    /**
     * Runs after onCreate every time the screen returns to the foreground, so mAdapter is already
     * set; each call replaces the listener attached on the previous resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ((MyRecyclerViewAdapter) mAdapter).setOnItemClickListener(new MyRecyclerViewAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The id is taken from the tapped row's own TextView text, not from the position
                // argument, so the quiz receives whatever id the adapter wrote into that row.
                TextView tvId = v.findViewById(R.id.tvId);
                Bundle b = new Bundle();
                // QuizActivity receives the id as a String extra under the key "id", not as a
                // number.
                b.putString("id", tvId.getText().toString() );
                // Built from the application context; because the activity itself calls
                // startActivity, no new-task flag is needed.
                Intent i = new Intent(getApplicationContext(), QuizActivity.class);
                i.putExtras(b);
                startActivity(i);

            }


            @Override
            public void onLongerClick(int position, View v) {
            }
        });
    }
}
