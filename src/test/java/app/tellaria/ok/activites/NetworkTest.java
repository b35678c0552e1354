package app.tellaria.ok.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import app.tellaria.ok.R;
import app.tellaria.ok.StartApp;
import app.tellaria.ok.operations.ServerOperations;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login, the network quiz and the admin upload, with MockWebServer standing in for the server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        // Api.BASE_URL reads quiz.server once, so every test of this JVM shares one port.
        String port = System.getProperty("quiz.test.port");
        // The first test reserves a free port by binding port 0 and closing the socket, then
        // stores the number so later tests reuse it.
        if (port == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = String.valueOf(free.getLocalPort());
            }
            System.setProperty("quiz.test.port", port);
        }
        // Set on every run, but only the first read takes effect; every asserted path therefore
        // starts with /mobile_test/.
        System.setProperty("quiz.server", "http://127.0.0.1:" + port + "/mobile_test/");
        server = new MockWebServer();
        // Binds the stored port again; the previous test's shutdown must have released it.
        server.start(InetAddress.getByName("127.0.0.1"), Integer.parseInt(port));
        // Must precede the JVM's first Retrofit.Builder so callbacks reach Robolectric's main
        // looper.
        StartApp.useAndroidRetrofit();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void answer(String json) {
        // Status defaults to 200; each queued body answers exactly one request, in order.
        server.enqueue(new MockResponse().setBody(json));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens LoginActivity as the admin menu or the network card would, fills both fields and taps
     * login. The reply arrives asynchronously, so callers wait for a toast.
     */
    private LoginActivity login(int status, String email, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("status", status);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity, R.id.edit_email, email);
        type(activity, R.id.edit_password, password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    private static void waitForToast(String text) throws InterruptedException {
        UiWait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playerLoginOpensTheNetworkQuiz() throws Exception {
        answer("{\"error\":false,\"message\":\"4\"}");

        LoginActivity activity = login(0, "player@quiz.example", "secret");
        waitForToast("Successful");

        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("name=\"email\"") && body.contains("player@quiz.example"));
        // Multipart values sit on their own line, so the CRLF-framed 0 pins the status field's
        // value rather than a digit inside another part.
        assertTrue(body.contains("name=\"status\"") && body.contains("\r\n0\r\n"));
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // A successful player login opens QuizActivity in network mode, carrying the email and the
        // reply's message as the known best score.
        assertEquals("network", quiz.getStringExtra("id"));
        assertEquals("player@quiz.example", quiz.getStringExtra("email"));
        assertEquals("4", quiz.getStringExtra("score"));
    }

    @Test
    public void adminLoginOpensAdminAndRefusesAWrongUser() throws Exception {
        answer("{\"error\":true,\"message\":\"no\"}");
        LoginActivity refused = login(1, "admin@quiz.example", "wrong");
        waitForToast("Invalid User");
        // A reply with error true shows "Invalid User" and starts nothing.
        assertNull(shadowOf(refused).getNextStartedActivity());

        answer("{\"error\":false,\"message\":\" \"}");
        LoginActivity admin = login(1, "admin@quiz.example", "secret");
        waitForToast("Successful");
        assertEquals(AdminActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        // The first recorded request is the refused login; the second, the accepted one, must
        // carry status 1.
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\r\n1\r\n"));
    }

    @Test
    public void networkQuizPlaysTheServersQuestionsAndSendsANewBest() throws Exception {
        // The 300 ms delay keeps the fetch pending so the progress bar can be seen while it waits.
        server.enqueue(new MockResponse().setBodyDelay(300, TimeUnit.MILLISECONDS).setBody(
                "[{\"_id\":1,\"_question\":\"Stop sign shape?\",\"_choice1\":\"Octagon\",\"_choice2\":\"Circle\","
                + "\"_choice3\":\"Square\",\"_answer\":\"Octagon\",\"_imgUrl\":\"\"},"
                + "{\"_id\":2,\"_question\":\"Red light?\",\"_choice1\":\"Go\",\"_choice2\":\"Stop\","
                + "\"_choice3\":\"Turn\",\"_answer\":\"Stop\",\"_imgUrl\":\"\"}]"));
        // Queued second: it answers the score update sent after the last question.
        answer("{\"error\":false,\"message\":\"Score stored\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("id", "network").putExtra("email", "player@quiz.example").putExtra("score", "1");
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();

        // The progress bar is the content frame's second child, added after the activity's layout.
        View progress = ((ViewGroup) quiz.findViewById(android.R.id.content)).getChildAt(1);
        assertTrue(progress instanceof ProgressBar && progress.getVisibility() == View.VISIBLE);
        TextView question = (TextView) quiz.findViewById(R.id.tvDatabase);
        UiWait.until(() -> question.getText().length() > 0);
        assertEquals(View.GONE, progress.getVisibility());
        // Question order isn't fixed, so either question may come first.
        assertTrue(question.getText().toString().matches("Stop sign shape\\?|Red light\\?"));
        assertEquals("/mobile_test/Api.php?apicall=getalldata", server.takeRequest().getPath());

        for (int round = 0; round < 2; round++) {
            // Both rounds pick the right choice, scoring 2 of 2.
            QuizActivityTest.submit(quiz, QuizActivityTest.choice(quiz, true));
        }
        waitForToast("Score is recorded!");

        assertEquals("Your highest score : 2", ((TextView) quiz.findViewById(R.id.tv_highestscore)).getText().toString());
        RecordedRequest update = server.takeRequest();
        assertEquals("/mobile_test/Api.php?apicall=updateScore", update.getPath());
        String body = update.getBody().readUtf8();
        assertTrue(body.contains("player@quiz.example") && body.contains("name=\"score\"") && body.contains("\r\n2\r\n"));
    }

    @Test
    public void adminAddsAQuestionOnlyWhenFilledAndConfirmed() throws Exception {
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        admin.findViewById(R.id.btnAddData).performClick();
        // With empty fields the check fails before any dialog or request.
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());

        type(admin, R.id.edit_quest, "What does a red light mean?");
        type(admin, R.id.edit_choice1, "Go");
        type(admin, R.id.edit_choice2, "Stop");
        type(admin, R.id.edit_choice3, "Turn");
        ((RadioButton) admin.findViewById(R.id.choice2)).setChecked(true);
        admin.findViewById(R.id.btnAddData).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to add these Data?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel must send nothing: after the looper runs pending work, the request count is still
        // 0.
        assertEquals(0, server.getRequestCount());

        answer("{\"error\":false,\"message\":\"stored\"}");
        admin.findViewById(R.id.btnAddData).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Successful");

        RecordedRequest upload = server.takeRequest();
        assertEquals("/mobile_test/Api.php?apicall=upload", upload.getPath());
        String body = upload.getBody().readUtf8();
        for (String part : new String[]{"question", "choice1", "choice2", "choice3"}) {
            assertTrue(body.contains("name=\"" + part + "\""));
        }
        assertTrue(body.contains("What does a red light mean?"));
        // (?s) lets . cross lines; the answer part holds "Stop", the checked button's text, not
        // its position.
        assertTrue(body.matches("(?s).*name=\"answer\".*?\r\n\r\nStop\r\n.*"));
    }

    @Test
    public void serverErrorStatusesAreShownAsFailures() throws Exception {
        // Four 500s, one for each call below: login, insert, score update and question fetch.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        LoginActivity activity = login(0, "player@quiz.example", "secret");
        // An HTTP error status is reported like a refused login, and no screen opens.
        waitForToast("Invalid User");
        assertNull(shadowOf(activity).getNextStartedActivity());
        ServerOperations operations = new ServerOperations(activity);
        operations.insertData("Red light?", "Go", "Stop", "Turn", "Stop");
        waitForToast("Something Wrong.");
        operations.updateScore("player@quiz.example", "2");
        waitForToast("Score can't be recorded!");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("id", "network");
        Robolectric.buildActivity(QuizActivity.class, intent).setup();
        // The quiz fetch shows the status code itself.
        waitForToast("Error 500");
    }
}
