/*
 * Serves as the start screen: three cards and a floating button each open a quiz path or send
 * mail, and the menu leads to an about screen or an admin login. On a launch where the "inserted1"
 * flag in the "DataInsert" preferences is still false, onCreate starts a background task. That
 * task writes the whole question bank through DatabaseHandler, sets the flag, then keeps a
 * progress dialog up for three more seconds. onBindUI must run before the task starts, because
 * insertData reads the db field it assigns, and the preferences editor must exist before the task
 * writes the flag.
 */
package app.tellaria.ok.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.tellaria.ok.R;
import app.tellaria.ok.models.Module;
import app.tellaria.ok.operations.SendMail;

import me.zalvivan.mdetect.MDetect;
import me.zalvivan.mdetect.Rabbit;

/**
 * Implements View.OnClickListener, so one onClick method serves all four views that onBindUI
 * registers.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener {


    TextView byModuleTv,byRandomTv,byNetworkTv;
    DatabaseHandler db;
    /**
     * Holds the flag read in onCreate; it is only read there to decide whether to start the insert
     * task, and is never updated after the task writes the flag.
     */
    boolean insertedData;
    CardView byModuleCard,byRandomCard,byNetworkCard;
    FloatingActionButton fab;
    /**
     * Stays null unless this launch started the insert task; onDestroy uses that null check to
     * decide whether a dialog exists to close.
     */
    AsyncTaskRunner runner;

    //To save some objects
    SharedPreferences pref ;
    /**
     * Shared with the background task, which commits the flag from the worker thread; it is
     * created in onCreate before the task is started.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_first);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        onBindUI();

        pref = getSharedPreferences("DataInsert", MODE_PRIVATE);
        editor = pref.edit();


        // The false default means a fresh install or cleared app data reads false and triggers the
        // insert.
        insertedData = pref.getBoolean("inserted1", false);

        // The task writes the flag once the questions are stored, so a launch that ends before
        // then inserts them again next time.
        if(insertedData == false) {
            runner = new AsyncTaskRunner();
            // Parsed in doInBackground to 3 × 1000 = 3000 ms of sleep; only InterruptedException
            // is caught there, so a non-numeric string would throw NumberFormatException from the
            // worker thread.
            String sleepTime = "3";
            // execute() runs onPreExecute on the UI thread before it returns, so the dialog is
            // already showing and progressDialog is assigned when onCreate finishes.
            runner.execute(sleepTime);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog belongs to this window; the task's later dismiss() then does nothing.
        if (runner != null) {
            // runner is non-null only after execute(), which has already run onPreExecute, so
            // progressDialog is assigned by the time this line reads it.
            runner.progressDialog.dismiss();
        }
    }

    public  void onBindUI(){
        // Created here, before onCreate starts the task, because insertData on the worker thread
        // calls addModule on this handler.
        db = new DatabaseHandler(this);
        byModuleCard = findViewById(R.id.card_by_module);

        byRandomCard = findViewById(R.id.card_random);



        byNetworkCard = findViewById(R.id.card_network);

        byModuleTv = findViewById(R.id.tvByModule);
        byRandomTv = findViewById(R.id.tvRandom);
        byNetworkTv = findViewById(R.id.tvNetwork);


        fab = findViewById(R.id.fab);
        // init must come before isUnicode. When the device reports Unicode rendering, each card
        // label is passed through Rabbit.zg2uni so Zawgyi text from the layout displays correctly;
        // on other devices the labels keep their text as written.
        MDetect.INSTANCE.init(this);
        if (MDetect.INSTANCE.isUnicode()) {
            byModuleTv.setText(Rabbit.zg2uni(byModuleTv.getText().toString()));
            byRandomTv.setText(Rabbit.zg2uni(byRandomTv.getText().toString()));
            byNetworkTv.setText(Rabbit.zg2uni(byNetworkTv.getText().toString()));

        }




        //triggers
        fab.setOnClickListener(this);
        byModuleCard.setOnClickListener(this);
        byRandomCard.setOnClickListener(this);
        byNetworkCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The floating button is the only other view registered with
        // this listener, so it is what reaches the final else branch.
        if (v.getId() == R.id.card_by_module)
        {
            startActivity(new Intent(getApplicationContext(),TitleActivity.class));
        }
        else if (v.getId() == R.id.card_random)
        {
            Bundle b = new Bundle();
            // The random card opens QuizActivity with extra "id" set to "random", while the module
            // card passes no extras and goes to TitleActivity first.
            b.putString("id","random");
            Intent i = new Intent(getApplicationContext(),QuizActivity.class);
            i.putExtras(b);
            startActivity(i);
        }
        else if (v.getId() == R.id.card_network)
        {
            Intent i = new Intent(getApplicationContext(),LoginActivity.class);
            // Both this card and the admin menu item open LoginActivity; only the "status" extra
            // tells them apart, 0 here and 1 from the menu.
            i.putExtra("status",0);
            startActivity(i);
        }

        else {
            // Reached from the floating button; the mail helper gets the application context
            // rather than the activity.
            SendMail sendMail = new SendMail(getApplicationContext());
            sendMail.sendEmail();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.about)
        {
            Intent i = new Intent(getApplicationContext(),AboutActivity.class);
            startActivity(i);
        }
        else if (item.getItemId() == R.id.admin)
        {
            Intent i = new Intent(getApplicationContext(),LoginActivity.class);
            i.putExtra("status",1);
            startActivity(i);
        }

        // Returns true for every item, including ids other than about and admin, so no selection
        // is passed on to the superclass handler.
        return true;
    }

    /**
     * Stores the question bank: two questions for each level 1 to 28, within that level's id range,
     * and 15 questions with ids 300 to 314 for the random quiz.
     */
    public void insertData() {
        // There are 56 rows for levels and 15 for the random quiz, 71 calls in all. In every row
        // the last argument repeats the first option's text. Level ids come in pairs n1 and n2
        // with tens digits 0 to 27: level k uses 10(k−1)+1 and 10(k−1)+2, so level 3 gets 21 and
        // 22 and level 28 gets 271 and 272.
        db.addModule(new Module(1, "What does a red traffic light mean?", "Stop", "Go", "Speed up", "Stop"));
        db.addModule(new Module(2, "What does a green traffic light mean?", "Go if the way is clear", "Stop", "Turn back", "Go if the way is clear"));
        db.addModule(new Module(11, "What must you carry when you drive?", "Your driving licence", "A spare wheel", "A map", "Your driving licence"));
        db.addModule(new Module(12, "When must you renew your driving licence?", "Before it expires", "Never", "Every day", "Before it expires"));
        db.addModule(new Module(21, "What does a triangular red-bordered sign give?", "A warning", "An order", "Information", "A warning"));
        db.addModule(new Module(22, "What does a round red-bordered sign give?", "An order", "A warning", "Directions", "An order"));
        db.addModule(new Module(31, "What shape is a stop sign?", "Octagon", "Circle", "Triangle", "Octagon"));
        db.addModule(new Module(32, "What does a give-way sign tell you?", "Let others pass first", "Drive faster", "Park here", "Let others pass first"));
        db.addModule(new Module(41, "Who has priority at a zebra crossing?", "People on foot", "Cars", "Buses", "People on foot"));
        db.addModule(new Module(42, "What must you do when someone waits at a zebra crossing?", "Stop and let them cross", "Sound the horn", "Drive on", "Stop and let them cross"));
        db.addModule(new Module(51, "Which side of the road do you keep to here?", "The right", "The left", "The middle", "The right"));
        db.addModule(new Module(52, "Where may you overtake?", "Where the road ahead is clear", "On a bend", "On a hill top", "Where the road ahead is clear"));
        db.addModule(new Module(61, "What is the usual speed limit in a town?", "50 km/h", "100 km/h", "120 km/h", "50 km/h"));
        db.addModule(new Module(62, "When should you drive below the speed limit?", "In rain or fog", "On an empty road", "At night with no traffic", "In rain or fog"));
        db.addModule(new Module(71, "When must you use your headlights?", "From dusk to dawn", "Only in the city", "Only at noon", "From dusk to dawn"));
        db.addModule(new Module(72, "What should you do when an oncoming driver is near at night?", "Dip your headlights", "Use full beam", "Switch the lights off", "Dip your headlights"));
        db.addModule(new Module(81, "What does a solid white line in the middle of the road mean?", "Do not cross it", "Overtake freely", "Park on it", "Do not cross it"));
        db.addModule(new Module(82, "What does a broken white line in the middle of the road mean?", "You may cross it with care", "Never cross it", "Stop here", "You may cross it with care"));
        db.addModule(new Module(91, "Where must you not park?", "On a pedestrian crossing", "In a car park", "At the kerb where signs allow", "On a pedestrian crossing"));
        db.addModule(new Module(92, "How close to a junction may you park?", "Not within 10 metres", "Right at the corner", "Anywhere", "Not within 10 metres"));
        db.addModule(new Module(101, "What must you do at a railway crossing when the barrier is down?", "Stop and wait", "Drive around it", "Speed up", "Stop and wait"));
        db.addModule(new Module(102, "What do flashing red lights at a railway crossing mean?", "A train is coming", "The line is closed", "You may cross", "A train is coming"));
        db.addModule(new Module(111, "Who must wear a seat belt?", "Everyone in the car", "Only the driver", "Only children", "Everyone in the car"));
        db.addModule(new Module(112, "Where should a small child sit?", "In a child seat at the back", "On a lap in front", "Standing up", "In a child seat at the back"));
        db.addModule(new Module(121, "What must a motorcycle rider wear?", "A helmet", "A cap", "Nothing special", "A helmet"));
        db.addModule(new Module(122, "How many people may ride a motorcycle?", "The rider and one passenger", "Three", "Four", "The rider and one passenger"));
        db.addModule(new Module(131, "What should you do when an ambulance comes with its siren on?", "Pull over and let it pass", "Race it", "Stop in the middle of the road", "Pull over and let it pass"));
        db.addModule(new Module(132, "May you follow a fire engine closely?", "No", "Yes", "Only at night", "No"));
        db.addModule(new Module(141, "What should you keep from the car in front?", "A safe gap", "One metre", "No gap", "A safe gap"));
        db.addModule(new Module(142, "How does rain change the stopping distance?", "It gets longer", "It gets shorter", "It stays the same", "It gets longer"));
        db.addModule(new Module(151, "What should you do before you turn?", "Signal in good time", "Signal after turning", "Not signal", "Signal in good time"));
        db.addModule(new Module(152, "What should you check before you change lanes?", "Your mirrors and blind spot", "The radio", "Your phone", "Your mirrors and blind spot"));
        db.addModule(new Module(161, "Who goes first at a roundabout?", "Traffic already on it", "Traffic entering it", "The faster car", "Traffic already on it"));
        db.addModule(new Module(162, "Which way do you go round a roundabout here?", "Anticlockwise", "Clockwise", "Either way", "Anticlockwise"));
        db.addModule(new Module(171, "What must you do after a crash with injured people?", "Stop and call for help", "Drive away", "Move on quickly", "Stop and call for help"));
        db.addModule(new Module(172, "What should you put out after a breakdown on the road?", "A warning triangle", "Your luggage", "Nothing", "A warning triangle"));
        db.addModule(new Module(181, "May you drive after drinking alcohol?", "No", "Yes", "Only a short way", "No"));
        db.addModule(new Module(182, "How does alcohol change your reactions?", "It makes them slower", "It makes them faster", "It has no effect", "It makes them slower"));
        db.addModule(new Module(191, "May you hold a phone while driving?", "No", "Yes", "Only at low speed", "No"));
        db.addModule(new Module(192, "When may you use your phone to call?", "When parked safely", "While overtaking", "At a junction", "When parked safely"));
        db.addModule(new Module(201, "What should you do near a school?", "Slow down", "Speed up", "Sound the horn", "Slow down"));
        db.addModule(new Module(202, "What does a school crossing patrol's sign mean?", "Stop", "Go", "Turn left", "Stop"));
        db.addModule(new Module(211, "When should you use your horn?", "To warn of danger", "To greet a friend", "When angry", "To warn of danger"));
        db.addModule(new Module(212, "Where is using the horn not allowed at night?", "In built-up areas", "On the highway", "Everywhere else", "In built-up areas"));
        db.addModule(new Module(221, "What should you do when the road is icy?", "Drive slowly and gently", "Brake hard", "Drive faster", "Drive slowly and gently"));
        db.addModule(new Module(222, "What should you do in thick fog?", "Use dipped headlights and slow down", "Use full beam", "Drive as usual", "Use dipped headlights and slow down"));
        db.addModule(new Module(231, "What must a car have to be driven on the road?", "Registration and insurance", "A sunroof", "A radio", "Registration and insurance"));
        db.addModule(new Module(232, "How often should you check the tyre pressure?", "Regularly", "Never", "Once in its life", "Regularly"));
        db.addModule(new Module(241, "What should you do when a bus pulls out from a stop?", "Let it pull out if safe", "Speed past it", "Sound the horn", "Let it pull out if safe"));
        db.addModule(new Module(242, "What is a bus lane for?", "Buses", "Parking", "Racing", "Buses"));
        db.addModule(new Module(251, "Where should a cyclist ride?", "Near the side of the road", "In the middle of the road", "On the footpath", "Near the side of the road"));
        db.addModule(new Module(252, "How much room should you give a cyclist when overtaking?", "Plenty of room", "A few centimetres", "None", "Plenty of room"));
        db.addModule(new Module(261, "What should you do when animals are on the road?", "Slow down and pass carefully", "Sound the horn loudly", "Drive fast past them", "Slow down and pass carefully"));
        db.addModule(new Module(262, "What does a sign with a cow on it warn of?", "Animals on the road", "A farm shop", "A zoo", "Animals on the road"));
        db.addModule(new Module(271, "What should you do when you are tired while driving?", "Stop and rest", "Drive faster", "Open the radio louder", "Stop and rest"));
        db.addModule(new Module(272, "How often should you rest on a long drive?", "Every two hours", "Never", "Every ten hours", "Every two hours"));
        // The random-quiz block starts here, with contiguous ids 300 to 314, above every level id.
        db.addModule(new Module(300, "What does an amber traffic light mean?", "Stop unless it is unsafe to do so", "Go faster", "Turn right", "Stop unless it is unsafe to do so"));
        db.addModule(new Module(301, "What does a blue round sign give?", "A positive order", "A warning", "A ban", "A positive order"));
        db.addModule(new Module(302, "What must you do at a stop sign?", "Stop completely", "Slow down only", "Sound the horn", "Stop completely"));
        db.addModule(new Module(303, "Who has priority at an unmarked crossroads?", "Nobody", "The bigger vehicle", "The faster vehicle", "Nobody"));
        db.addModule(new Module(304, "What should you do when you miss your exit?", "Go on to the next one", "Reverse", "Turn round at once", "Go on to the next one"));
        db.addModule(new Module(305, "What is the main cause of crashes?", "Driver error", "Road signs", "Street lights", "Driver error"));
        db.addModule(new Module(306, "When may you cross a solid white line?", "To pass a stopped vehicle when clear", "Whenever you like", "To race", "To pass a stopped vehicle when clear"));
        db.addModule(new Module(307, "Where is overtaking not allowed?", "Near a pedestrian crossing", "On a straight clear road", "On a wide road", "Near a pedestrian crossing"));
        db.addModule(new Module(308, "What should you do when a traffic officer signals stop?", "Stop", "Go on", "Turn round", "Stop"));
        db.addModule(new Module(309, "Whose signal do you follow when it differs from the lights?", "The traffic officer", "The traffic lights", "The car in front", "The traffic officer"));
        db.addModule(new Module(310, "What do hazard warning lights tell others?", "Your vehicle is a hazard", "You are turning", "You are in a hurry", "Your vehicle is a hazard"));
        db.addModule(new Module(311, "What must you do when your brakes feel weak?", "Have them checked at once", "Drive on", "Drive faster", "Have them checked at once"));
        db.addModule(new Module(312, "What should you do in a tunnel?", "Switch on your headlights", "Overtake", "Stop for a rest", "Switch on your headlights"));
        db.addModule(new Module(313, "What should you do before you drive off from the kerb?", "Look and signal", "Sound the horn", "Just go", "Look and signal"));
        db.addModule(new Module(314, "What should you do when you are dazzled by lights?", "Slow down and stop if needed", "Close your eyes", "Speed up", "Slow down and stop if needed"));
    }

    // Inserts the data, then waits the given number of seconds while a progress dialog is shown
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        /**
         * Returned unchanged as the only value passed to onPostExecute, which does not read it.
         */
        private String resp = " ";
        /**
         * Assigned in onPreExecute on the UI thread, then read by onPostExecute and by
         * FirstActivity.onDestroy.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // One transaction, so a launch that ends midway leaves no part of the questions stored.
            SQLiteDatabase database = db.getWritableDatabase();
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached. If insertData throws, the work is rolled back and the exception propagates,
            // so the flag lines below are skipped and the next launch tries again.
            database.beginTransaction();
            try {
                insertData();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // Set only after the transaction has ended without an exception, so the flag never
            // claims data that was rolled back.
            editor.putBoolean("inserted1",true);
            // commit() writes synchronously, so the flag is stored before the wait below.
            editor.commit();
            try {
                // With the "3" passed from onCreate, this gives 3 × 1000 = 3000 ms, a fixed wait
                // after the data is already stored.
                int time = Integer.parseInt(params[0])*1000;

                Thread.sleep(time);
            } catch (InterruptedException e) {
                // An interrupted sleep is only logged; the method still returns resp as normal.
                e.printStackTrace();
            }
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            progressDialog.dismiss();
            // Runs on the UI thread once doInBackground returns, about three seconds after the
            // questions and the flag were saved.
            Toast.makeText(getApplicationContext(),"Finished",Toast.LENGTH_SHORT).show();
        }


        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts; the reference kept here is what
            // onPostExecute and onDestroy later dismiss.
            progressDialog = ProgressDialog.show(FirstActivity.this,
                    "ProgressDialog",
                    "Extracting from database...");
        }
    }
}
