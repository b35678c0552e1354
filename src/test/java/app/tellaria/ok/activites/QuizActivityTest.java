/*
 * Drives QuizActivity on questions stored locally. store() writes Module rows where the right text
 * appears twice, so exactly one choice matches the answer. choice() finds a button by comparing
 * its text with the radAnswer view. submit() waits until the submit button is enabled again, the
 * point where the next question or the result card is in place. The tests cover marking and
 * colours, the result card, the best score kept in the DataInsert prefs, the exit dialog, and
 * which ids each level reads from DatabaseHandler.getAllModules.
 */
package app.tellaria.ok.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.tellaria.ok.R;
import app.tellaria.ok.models.Module;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private static void store(int... ids) {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        for (int id : ids) {
            // The second and last texts match, e.g. "Right 41", so one choice equals the answer
            // and the other two don't.
            db.addModule(new Module(id, "Question " + id, "Right " + id, "Wrong " + id, "Other " + id, "Right " + id));
        }
    }

    private static QuizActivity start(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
    }

    static RadioButton choice(QuizActivity quiz, boolean right) {
        String answer = ((TextView) quiz.findViewById(R.id.radAnswer)).getText().toString();
        for (int id : new int[]{R.id.choice1, R.id.choice2, R.id.choice3}) {
            RadioButton button = (RadioButton) quiz.findViewById(id);
            // Returns the first button whose match with the answer equals right, so false yields a
            // wrong choice and true the correct one.
            if (button.getText().toString().equals(answer) == right) {
                return button;
            }
        }
        throw new AssertionError("no such choice");
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Submits the checked choice and waits for the next question or the result card. */
    static void submit(QuizActivity quiz, RadioButton checked) throws InterruptedException {
        checked.setChecked(true);
        quiz.findViewById(R.id.btnSubmit).performClick();
        // Waits for submit to be enabled again, which marks that the quiz has moved on.
        UiWait.until(() -> quiz.findViewById(R.id.btnSubmit).isEnabled());
    }

    private static String text(QuizActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private static int face(QuizActivity quiz) {
        return shadowOf(((ImageView) quiz.findViewById(R.id.imgQuiz)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void levelQuizMarksAnswersAndShowsTheResult() throws Exception {
        // Only 41 and 42 fall into level 5 here, so the result card comes after two answers.
        store(41, 42, 51);
        QuizActivity quiz = start("5");

        RadioButton right = choice(quiz, true);
        submit(quiz, right);
        assertEquals("True", ShadowToast.getTextOfLatestToast());

        RadioButton wrong = choice(quiz, false);
        RadioButton correct = choice(quiz, true);
        wrong.setChecked(true);
        // Clicked without waiting so the colours can be read while the wrong pick is shown: red on
        // it, green on the right one.
        quiz.findViewById(R.id.btnSubmit).performClick();
        assertEquals("False", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, color(wrong));
        assertEquals(Color.GREEN, color(correct));
        UiWait.until(() -> quiz.findViewById(R.id.card_view_result).getVisibility() == View.VISIBLE);

        // 1 of 2 is right; with no stored best, 1 becomes the best and is saved, and this score
        // shows the sad face.
        assertEquals("Your Score is 1", text(quiz, R.id.tv_score));
        assertEquals("Your highest score : 1", text(quiz, R.id.tv_highestscore));
        assertEquals(1, quizPrefs().getInt("highestScore", 0));
        assertEquals(R.drawable.sad, face(quiz));
        assertEquals(View.GONE, quiz.findViewById(R.id.card_view_question).getVisibility());
    }

    @Test
    public void submitWithNoChoiceAsksForOne() {
        store(1, 2);
        QuizActivity quiz = start("1");

        quiz.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Please select one", ShadowToast.getTextOfLatestToast());
        assertTrue(quiz.findViewById(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void randomQuizTakesFifteenQuestionsAndKeepsAHigherBest() throws Exception {
        // Random reads from 300 up, so 299 must never appear; 16 candidates from 300 to 315 still
        // give 15 rounds.
        store(299, 300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315);
        // A stored best of 20 beats the 15 scored, so it must stay saved and shown.
        quizPrefs().edit().putInt("highestScore", 20).commit();
        QuizActivity quiz = start("random");

        int rounds = 0;
        while (quiz.findViewById(R.id.card_view_result).getVisibility() != View.VISIBLE) {
            assertFalse(text(quiz, R.id.tvDatabase).equals("Question 299"));
            submit(quiz, choice(quiz, true));
            rounds++;
        }

        assertEquals(15, rounds);
        assertEquals("Your Score is 15", text(quiz, R.id.tv_score));
        assertEquals("Your highest score : 20", text(quiz, R.id.tv_highestscore));
        assertEquals(20, quizPrefs().getInt("highestScore", 0));
        // 15 of 15 shows the very_happy face.
        assertEquals(R.drawable.very_happy, face(quiz));
    }

    static android.content.SharedPreferences quizPrefs() {
        // The same prefs file holds FirstActivity's "inserted1" and the quiz's "highestScore".
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataInsert", Context.MODE_PRIVATE);
    }

    /** Answers the exit dialog that the last action opened. */
    private static void answerExitDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you exit Quiz ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Runs the work the click posted, so finish() has taken effect before isFinishing is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void leavingAsksFirstAndOnlyYesCloses() {
        store(1, 2);
        QuizActivity quiz = start("1");

        // Cancel, the up arrow and back all open the same dialog; only the positive button closes
        // the quiz.
        quiz.findViewById(R.id.btnCancel).performClick();
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(quiz.isFinishing());

        shadowOf(quiz).clickMenuItem(android.R.id.home);
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(quiz.isFinishing());

        quiz.onBackPressed();
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void levelsReadOnlyTheirOwnIdRange() {
        // Ids sit on both sides of several levels' ranges, so each expected list shows which
        // neighbours are left out, e.g. level 3 keeps 21 and 29 but not 20 or 30.
        store(20, 21, 29, 30, 31, 132, 133, 280, 281, 299, 300, 330, 331);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

        assertEquals(List.of(21, 29), ids(db.getAllModules("3")));
        assertEquals(List.of(31), ids(db.getAllModules("4")));
        assertEquals(List.of(132), ids(db.getAllModules("14")));
        assertEquals(List.of(280), ids(db.getAllModules("28")));
        assertEquals(List.of(300, 330), ids(db.getAllModules("random")));
    }

    private static List<Integer> ids(List<Module> modules) {
        List<Integer> ids = new ArrayList<>();
        for (Module module : modules) {
            ids.add(module.get_id());
        }
        return ids;
    }
}
