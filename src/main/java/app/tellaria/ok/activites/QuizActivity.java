/*
 * Runs a multiple-choice quiz, loading questions either from the local database by category id or
 * from a web API, and shows one question at a time with three shuffled choices. The correct answer
 * is kept in a hidden radio button, and onClick compares the user's pick against it. The shared
 * modules list and totalQuizCount act as a countdown cursor: the last index is shown first, and
 * each submit steps down until index 0 has been answered. The result card then shows a face image
 * for the score, and setHighScore keeps the best score either in SharedPreferences or on the
 * server.
 */
package app.tellaria.ok.activites;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.tellaria.ok.R;
import app.tellaria.ok.api.Api;
import app.tellaria.ok.api.NetworkFinishListener;
import app.tellaria.ok.models.Module;
import app.tellaria.ok.operations.Loading;
import app.tellaria.ok.operations.ServerOperations;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zalvivan.mdetect.MDetect;
import me.zalvivan.mdetect.Rabbit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QuizActivity extends AppCompatActivity implements View.OnClickListener, NetworkFinishListener {

    TextView tvQuestion;
    /**
     * mark counts correct answers in this run; hightestScore holds the stored best score that
     * setHighScore compares against.
     */
    int mark = 0, hightestScore;
    String id;
    TextView tvScore, tvHightestScore;
    ImageView imgQuizResult;
    CardView cardQuestion, cardChoices, cardButtons, cardResult;

    RadioGroup rg;
    RadioButton radAnswer, radCheck;

    Button btnSubmit, btnCancel, btnFinish;
    RadioButton rad1, rad2, rad3, rad4;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    DatabaseHandler db;
    /**
     * Static, so the list is shared by every instance of the activity and keeps whatever an
     * earlier instance loaded until it is reassigned.
     */
    static List<Module> modules;
    /**
     * Index of the question currently shown, not a total: it starts at the last index and counts
     * down to 0.
     */
    int totalQuizCount;
    ServerOperations serverOperations;
    String email;
    String lastScore;
    ImageView imgSign;
    /**
     * Chosen once in onCreate; when false, all question text is passed through Rabbit.uni2zg
     * before display.
     */
    boolean isUnicode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        onBindUI();
        // Must come after onBindUI, which calls MDetect.INSTANCE.init.
        isUnicode = MDetect.INSTANCE.isUnicode();
        pref = getSharedPreferences("DataInsert", MODE_PRIVATE);
        editor = pref.edit();

        // The intent must carry "id", since the equals checks below throw on null; email and score
        // are only read on the network path.
        id = getIntent().getStringExtra("id");
        email = getIntent().getStringExtra("email");
        lastScore = getIntent().getStringExtra("score");

        // Every branch makes the same call, so any listed id ("1" to "28" or "random") loads its
        // rows; any other id leaves modules as it was.
        if (id.equals("1")) {
            modules = db.getAllModules(id);
        } else if (id.equals("2")) {
            modules = db.getAllModules(id);
        } else if (id.equals("3")) {
            modules = db.getAllModules(id);
        } else if (id.equals("4")) {
            modules = db.getAllModules(id);
        } else if (id.equals("5")) {
            modules = db.getAllModules(id);
        } else if (id.equals("6")) {
            modules = db.getAllModules(id);
        } else if (id.equals("7")) {
            modules = db.getAllModules(id);
        } else if (id.equals("8")) {
            modules = db.getAllModules(id);
        } else if (id.equals("9")) {
            modules = db.getAllModules(id);
        } else if (id.equals("10")) {
            modules = db.getAllModules(id);
        } else if (id.equals("11")) {
            modules = db.getAllModules(id);
        } else if (id.equals("12")) {
            modules = db.getAllModules(id);
        } else if (id.equals("13")) {
            modules = db.getAllModules(id);
        } else if (id.equals("14")) {
            modules = db.getAllModules(id);
        } else if (id.equals("15")) {
            modules = db.getAllModules(id);
        } else if (id.equals("16")) {
            modules = db.getAllModules(id);
        } else if (id.equals("17")) {
            modules = db.getAllModules(id);
        } else if (id.equals("18")) {
            modules = db.getAllModules(id);
        } else if (id.equals("19")) {
            modules = db.getAllModules(id);
        } else if (id.equals("20")) {
            modules = db.getAllModules(id);
        } else if (id.equals("21")) {
            modules = db.getAllModules(id);
        } else if (id.equals("22")) {
            modules = db.getAllModules(id);
        } else if (id.equals("23")) {
            modules = db.getAllModules(id);
        } else if (id.equals("24")) {
            modules = db.getAllModules(id);
        } else if (id.equals("25")) {
            modules = db.getAllModules(id);
        } else if (id.equals("26")) {
            modules = db.getAllModules(id);
        } else if (id.equals("27")) {
            modules = db.getAllModules(id);
        } else if (id.equals("28")) {
            modules = db.getAllModules(id);
        } else if (id.equals("random")) {
            modules = db.getAllModules(id);
        }
        // The network path skips changeQuiz here and hands the TextView, radio buttons and image
        // to a Loading listener that receives the downloaded list.
        if (id.equals("network")) {
            NetworkFinishListener networkFinishListener = new Loading(QuizActivity.this, tvQuestion, rad1, rad2, rad3, radAnswer, isUnicode, imgSign);
            getQuestions(networkFinishListener);
        } else {
            changeQuiz(id, modules);
        }
    }

    public void changeQuiz(String id, List<Module> modules) {
        // Shuffles in place, so the order of the list passed in is changed for the caller too.
        Collections.shuffle(modules);
        if (id.equals("random")) {
            // A random quiz shows indices 14 down to 0, which is 15 questions, so the list needs
            // at least 15 modules for modules.get(14) to succeed.
            totalQuizCount = 14;
        } else {
            // Starting at size minus 1 walks the whole list; for 5 modules the indices shown are
            // 4, 3, 2, 1, 0.
            totalQuizCount = modules.size() - 1;
        }
        changeQuiz(totalQuizCount);
    }

    @Override
    public void networkFinishCallBack(List<Module> data) {

    }

    /**
     * Fetches the module list asynchronously; Retrofit delivers onResponse and onFailure on the
     * main thread, so the Toasts and the listener call run there.
     */
    private void getQuestions(NetworkFinishListener networkFinishListener) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<List<Module>> call = api.getModules();
        call.enqueue(new Callback<List<Module>>() {
            @Override
            public void onResponse(Call<List<Module>> call, Response<List<Module>> response) {
                // A null body, such as from an error status, is reported with the HTTP code, and
                // modules and the counter are left as they were.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Error " + response.code(), Toast.LENGTH_LONG).show();
                    return;
                }
                modules = response.body();
                Log.e("Grrrrr Hero size", String.valueOf(modules.size()));
                // Sets the countdown start the same way as changeQuiz does for local categories,
                // before the list is shuffled and passed on.
                totalQuizCount = modules.size() - 1;

                Collections.shuffle(modules);
                networkFinishListener.networkFinishCallBack(modules);
            }

            @Override
            public void onFailure(Call<List<Module>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            try {
                // With nothing selected this id is -1, findViewById returns null and reading its
                // text throws, which lands in the catch that asks the user to pick one.
                int id = rg.getCheckedRadioButtonId();
                radCheck = findViewById(id);
                // The hidden radAnswer holds the correct answer text, already converted in the
                // same way as the choices, so text equality decides right or wrong.
                if (radCheck.getText().equals(radAnswer.getText())) {
                    mark++;
                    radCheck.setBackgroundColor(Color.GREEN);
                    Toast.makeText(getApplicationContext(), "True", Toast.LENGTH_SHORT).show();
                } else {
                    // On a wrong pick, whichever of the three visible choices matches the answer
                    // is highlighted green; if none matches, an error Toast is shown instead.
                    if (rad1.getText().toString().equals(radAnswer.getText().toString())) {
                        rad1.setBackgroundColor(Color.GREEN);
                    } else if (rad2.getText().toString().equals(radAnswer.getText().toString())) {
                        rad2.setBackgroundColor(Color.GREEN);
                    } else if (rad3.getText().toString().equals(radAnswer.getText().toString())) {
                        rad3.setBackgroundColor(Color.GREEN);
                    } else {
                        Toast.makeText(getApplicationContext(), "Oh, System Error!", Toast.LENGTH_SHORT).show();
                    }
                    // Colored after the green search, so the red stays on the picked button.
                    radCheck.setBackgroundColor(Color.RED);
                    Toast.makeText(getApplicationContext(), "False", Toast.LENGTH_SHORT).show();
                }
                // Disabled so a second tap cannot score the same question again during the
                // one-second pause.
                btnSubmit.setEnabled(false);

                // After 1000 ms the task runs on the timer's own thread; cancel ends that thread,
                // and runOnUiThread moves the view updates to the main thread.
                Timer buttonTimer = new Timer();
                buttonTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        buttonTimer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rad1.setBackgroundColor(Color.WHITE);
                                rad2.setBackgroundColor(Color.WHITE);
                                rad3.setBackgroundColor(Color.WHITE);
                                rad4.setBackgroundColor(Color.WHITE);
                                radCheck.setBackgroundColor(Color.WHITE);
                                btnSubmit.setEnabled(true);
                                rg.clearCheck();
                                // Still above 0 means another question remains: step down and show
                                // it. At 0 the last question has just been answered, so the
                                // results are shown.
                                if (totalQuizCount != 0) {
                                    totalQuizCount--;
                                    changeQuiz(totalQuizCount);
                                } else {
                                    hideCard();
                                    setHighScore();
                                    tvScore.setText("Your Score is " + mark);
                                    cardResult.setVisibility(View.VISIBLE);
                                    tvHightestScore.setVisibility(View.VISIBLE);
                                    tvScore.setVisibility(View.VISIBLE);
                                    btnFinish.setVisibility(View.VISIBLE);
                                    imgQuizResult.setVisibility(View.VISIBLE);
                                    // The face depends on the score: 0 to 3 gives sad, 4 to 8
                                    // gives happy, and 9 or more gives very_happy; for example, 9
                                    // correct shows very_happy.
                                    if (mark <= 3) {
                                        imgQuizResult.setImageResource(R.drawable.sad);
                                    } else if (mark < 9) {
                                        imgQuizResult.setImageResource(R.drawable.happy);
                                    } else {
                                        imgQuizResult.setImageResource(R.drawable.very_happy);
                                    }
                                }
                            }
                        });
                    }
                }, 1000);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Please select one", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.btnFinish) {
            finish();
        } else if (v.getId() == R.id.btnCancel) {
            alert();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == android.R.id.home) {
            // The dialog is shown, but super is still called and its result returned.
            alert();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the confirm dialog instead of super, so the quiz only closes
        // from "Yes" or the finish button.
        alert();
    }

    /**
     * Asks for confirmation: the positive button finishes the activity and the negative one only
     * closes the dialog.
     */
    public void alert() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you exit Quiz ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Fills the question views from modules at index; the caller must keep index within 0 to size
     * minus 1.
     */
    public void changeQuiz(int index) {
        Module module = modules.get(index);

        List<String> choice = new ArrayList<>();
        choice.add(module.get_choice1());
        choice.add(module.get_choice2());
        choice.add(module.get_choice3());
        // The three choices are shuffled on each display, so the right answer's position changes;
        // radAnswer is not part of this list.
        Collections.shuffle(choice);

        // An empty question text marks an image question: the sign image is loaded from the
        // module's URL, and the question view gets the empty text.
        if (module.get_question().equals("")) {
            imgSign.setVisibility(View.VISIBLE);
            Log.e("Here quest is space", "Ok");
            // Picasso loads asynchronously, showing the loading drawable meanwhile and the error
            // drawable on failure, cropped to 180 by 180.
            Picasso.with(QuizActivity.this)
                    .load(module.get_imgUrl())
                    .placeholder(R.drawable.loading)   // optional
                    .error(R.drawable.error)      // optional
                    .resize(180, 180)                        // optional
                    .centerCrop()
                    .into(imgSign);
        } else {
            imgSign.setVisibility(View.GONE);
        }

        if (isUnicode) {
            tvQuestion.setText(module.get_question());
            rad1.setText(choice.get(0));
            rad2.setText(choice.get(1));
            rad3.setText(choice.get(2));
            radAnswer.setText(module.get_answer());
        } else {
            // Question, choices and answer are all converted the same way, which keeps the text
            // comparison in onClick consistent.
            tvQuestion.setText(Rabbit.uni2zg(module.get_question()));
            rad1.setText(Rabbit.uni2zg(choice.get(0)));
            rad2.setText(Rabbit.uni2zg(choice.get(1)));
            rad3.setText(Rabbit.uni2zg(choice.get(2)));
            radAnswer.setText(Rabbit.uni2zg(module.get_answer()));
        }
    }

    /**
     * Must run right after setContentView, because every findViewById here needs the inflated
     * layout; it also creates db and serverOperations, which onCreate and setHighScore use later.
     */
    private void onBindUI() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Locking to portrait avoids the recreation that a rotation would cause, which would reset
        // mark and the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        serverOperations = new ServerOperations(this);
        MDetect.INSTANCE.init(this);
        db = new DatabaseHandler(this);
        tvQuestion = findViewById(R.id.tvDatabase);
        tvScore = findViewById(R.id.tv_score);
        tvHightestScore = findViewById(R.id.tv_highestscore);
        rad1 = findViewById(R.id.choice1);
        rad2 = findViewById(R.id.choice2);
        rad3 = findViewById(R.id.choice3);
        rad4 = findViewById(R.id.choice4);
        rg = findViewById(R.id.radGroup);
        radAnswer = findViewById(R.id.radAnswer);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        btnFinish = findViewById(R.id.btnFinish);
        cardQuestion = findViewById(R.id.card_view_question);
        cardChoices = findViewById(R.id.card_view_choices);
        cardButtons = findViewById(R.id.card_view_buttons);
        cardResult = findViewById(R.id.card_view_result);
        imgQuizResult = findViewById(R.id.imgQuiz);
        imgSign = findViewById(R.id.imgSign);
        // The result widgets and the answer holder start hidden; onClick reveals the result views
        // only after the last question.
        tvScore.setVisibility(View.GONE);
        tvHightestScore.setVisibility(View.GONE);
        radAnswer.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);
        imgQuizResult.setVisibility(View.GONE);
        cardResult.setVisibility(View.GONE);
        btnSubmit.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Hides the quiz cards so the result card can take their place on screen.
     */
    public void hideCard() {
        cardQuestion.setVisibility(View.GONE);
        cardButtons.setVisibility(View.GONE);
        cardChoices.setVisibility(View.GONE);
        rg.setVisibility(View.GONE);
    }

    /**
     * Shows the best score and saves the current mark only when it beats the stored one, on the
     * server for network quizzes and in preferences otherwise.
     */
    public void setHighScore() {
        if (id.equals("network")) {
            // A single-space score from the intent means no earlier score, so the mark is shown
            // and uploaded as is.
            if (lastScore.equals(" ")) {
                tvHightestScore.setText("Your highest score : " + mark);
                serverOperations.updateScore(email, String.valueOf(mark));
                Log.e("OKK", "Updated score");
            } else {
                try {
                    // If parsing fails, hightestScore keeps its prior value, which is 0 unless it
                    // was set earlier; for example, lastScore "7" and mark 9 shows 9 and uploads
                    // it.
                    hightestScore = Integer.parseInt(lastScore);
                } catch (Exception e) {
                    Log.e("GRRRRR", e.toString());
                }
                if (hightestScore >= mark) {
                    tvHightestScore.setText("Your highest score : " + hightestScore);
                } else {
                    tvHightestScore.setText("Your highest score : " + mark);
                    serverOperations.updateScore(email, String.valueOf(mark));
                    Log.e("OKK", "Updated score");
                }
            }
        } else {
            // One key is shared by every local category, so the best score covers all of them; a
            // stored 0 is treated as no score yet and is overwritten.
            hightestScore = pref.getInt("highestScore", 0);
            if (hightestScore == 0) {
                tvHightestScore.setText("Your highest score : " + mark);
                editor.putInt("highestScore", mark);
                // commit writes synchronously before the result screen finishes updating.
                editor.commit();
            } else {
                if (hightestScore >= mark) {
                    tvHightestScore.setText("Your highest score : " + hightestScore);
                } else {
                    tvHightestScore.setText("Your highest score : " + mark);
                    editor.putInt("highestScore", mark);
                    editor.commit();
                }
            }
        }
    }
}
