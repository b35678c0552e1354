/*
 * Checks FirstActivity's first launch, a rotation during its background load, and its menu and
 * feedback actions under Robolectric. The first-launch tests capture the AsyncTask instead of
 * running it. They then start it on a real thread and wait for the "Finished" toast. The boolean
 * "inserted1" in the DataInsert prefs marks the question bank as stored. Setting it beforehand
 * lets the UI tests skip the load, and DatabaseHandler counts per level show what the load wrote.
 */
package app.tellaria.ok.activites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tellaria.ok.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * Marks the bank as stored, so setup shows no progress dialog and queues no load.
     */
    private FirstActivity launchAfterFirstTime() {
        QuizActivityTest.quizPrefs().edit().putBoolean("inserted1", true).commit();
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    private static boolean inserted() {
        return QuizActivityTest.quizPrefs().getBoolean("inserted1", false);
    }

    /** Holds the first-launch task back, as if the app were closed before it ran. */
    private static List<Runnable> holdTasks() {
        List<Runnable> tasks = new ArrayList<>();
        // Each execute now just appends its Runnable, so nothing runs until the test starts it.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        return tasks;
    }

    @Test
    public void firstLaunchStoresTheQuestionBankOnce() throws Exception {
        List<Runnable> tasks = holdTasks();
        Robolectric.buildActivity(FirstActivity.class).setup();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Extracting from database...", shadowOf(progress).getMessage().toString());
        assertFalse(inserted());
        // Runs the held task off the main thread, as a real executor would, then waits for its
        // closing toast.
        new Thread(tasks.get(0)).start();
        UiWait.until(() -> "Finished".equals(ShadowToast.getTextOfLatestToast()));

        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Level "14" and "random" counts, 2 and 15, show what the single load wrote.
        assertEquals(2, db.getAllModules("14").size());
        assertEquals(15, db.getAllModules("random").size());
        assertTrue(inserted());

        // A second launch sees inserted1 set: still only the first dialog, and random stays at 15,
        // so nothing is inserted twice.
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(15, db.getAllModules("random").size());
    }

    @Test
    public void rotatingDuringTheFirstLaunchTaskKeepsTheAppRunning() throws Exception {
        List<Runnable> tasks = holdTasks();
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // recreate destroys the activity that owns the dialog; the dialog must be gone, and the
        // held task must still finish with the old activity destroyed.
        controller.recreate();
        assertFalse(progress.isShowing());
        new Thread(tasks.get(0)).start();
        UiWait.until(() -> "Finished".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuOpensAboutAndAdminLogin() {
        FirstActivity activity = launchAfterFirstTime();

        shadowOf(activity).clickMenuItem(R.id.about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about text is the first child of the content frame, i.e. the root of activity_about.
        TextView aboutText = (TextView) ((ViewGroup) aboutActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(aboutText.getText().toString().startsWith("Driving Rules Quiz"));

        shadowOf(activity).clickMenuItem(R.id.admin);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The admin entry passes status 1; the default of -1 tells a missing extra apart from
        // player 0.
        assertEquals(1, login.getIntExtra("status", -1));
    }

    @Test
    public void feedbackButtonStartsEmailChooser() {
        FirstActivity activity = launchAfterFirstTime();

        activity.findViewById(R.id.fab).performClick();

        // The chooser wraps the real email intent in EXTRA_INTENT, so the recipient and subject
        // are read from there.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@quizapp.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Suggestions For License App", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Thank You"));
    }
}
