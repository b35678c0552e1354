package app.tellaria.ok.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import app.tellaria.ok.operations.SendMail;

import me.zalvivan.mdetect.MDetect;
import me.zalvivan.mdetect.Rabbit;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {


    TextView byModuleTv,byRandomTv,byNetworkTv;
    DatabaseHandler db;
    boolean insertedData;
    CardView byModuleCard,byRandomCard,byNetworkCard;
    FloatingActionButton fab;

    //To save some objects
    SharedPreferences pref ;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_first);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        onBindUI();

        // Mode 0 is MODE_PRIVATE.
        pref = getSharedPreferences("DataInsert",0);
        editor = pref.edit();


        insertedData = pref.getBoolean("inserted1", false);

        // The flag is written right after the task starts, not when it finishes, so every later
        // launch skips insertion whether or not this run completed.
        if(insertedData == false) {
            AsyncTaskRunner runner = new AsyncTaskRunner();
            String sleepTime = "3";
            runner.execute(sleepTime);
            editor.putBoolean("inserted1",true);
            // commit() writes synchronously, so the flag is stored before onCreate returns.
            editor.commit();
        }

    }

    public  void onBindUI(){
        db = new DatabaseHandler(this);
        byModuleCard = (CardView)findViewById(R.id.card_by_module);

        byRandomCard = (CardView)findViewById(R.id.card_random);



        byNetworkCard = (CardView)findViewById(R.id.card_network);

        byModuleTv = (TextView)findViewById(R.id.tvByModule);
        byRandomTv = (TextView)findViewById(R.id.tvRandom);
        byNetworkTv = (TextView)findViewById(R.id.tvNetwork);


        fab = (FloatingActionButton)findViewById(R.id.fab);
        // MDetect must be initialised before isUnicode() is asked. On a Unicode-rendering device,
        // the layout's Zawgyi texts are converted so they display correctly.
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
        if (v.getId() == R.id.card_by_module)
        {
            startActivity(new Intent(getApplicationContext(),TitleActivity.class));
        }
        else if (v.getId() == R.id.card_random)
        {
            Bundle b = new Bundle();
            b.putString("id","random");
            Intent i = new Intent(getApplicationContext(),QuizActivity.class);
            i.putExtras(b);
            startActivity(i);
        }
        else if (v.getId() == R.id.card_network)
        {
            Intent i = new Intent(getApplicationContext(),LoginActivity.class);
            // Status 0 marks entry from the network card. The admin menu item sends 1 to the same
            // activity.
            i.putExtra("status",0);
            startActivity(i);
        }

        else {
            SendMail sendMail = new SendMail(getApplicationContext());
            sendMail.sendEmail();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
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

        // Every item is reported as handled, including unknown ones.
        return true;
    }

    // Inserts the data, then waits the given number of seconds while a progress dialog is shown
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp = " ";
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            insertData();
            try {
                // The string is read as seconds, so "3" gives 3000 ms. A non-numeric value throws
                // NumberFormatException, which this catch does not handle.
                int time = Integer.parseInt(params[0])*1000;

                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(),"Finished",Toast.LENGTH_SHORT).show();
        }


        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, so the dialog is already showing
            // when onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(FirstActivity.this,
                    "ProgressDialog",
                    "Extracting from database...");
        }
    }
}
