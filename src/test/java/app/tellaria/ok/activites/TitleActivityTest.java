/*
 * Launches TitleActivity, whose first run stores 28 titles and sets "Titleinserted" in the
 * DataTitleInsert prefs, then checks its list. The RecyclerView is measured and laid out by hand
 * at 480 by 4000 pixels so that rows exist as children. The third row must show id 3 and the
 * converted form of its stored name. Tapping that row must open QuizActivity with id "3".
 */
package app.tellaria.ok.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.tellaria.ok.R;
import app.tellaria.ok.models.Title;

import java.util.List;

import me.zalvivan.mdetect.Rabbit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

    @Test
    public void listsTheStoredTitlesAndOpensTheTappedLevel() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();

        List<Title> titles = new DatabaseHandler(activity).getAllTitle("");
        assertEquals(28, titles.size());
        // The empty argument returns all 28 titles, while "1" returns none.
        assertTrue(new DatabaseHandler(activity).getAllTitle("1").isEmpty());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("DataTitleInsert", Context.MODE_PRIVATE)
                .getBoolean("Titleinserted", false));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Without this layout pass the RecyclerView has no child rows to read.
        list.layout(0, 0, 480, 4000);
        assertEquals(28, list.getAdapter().getItemCount());
        View row = list.getChildAt(2);
        assertEquals("3", ((TextView) row.findViewById(R.id.tvId)).getText().toString());
        // Expected in converted form, matching the adapter's Unicode branch.
        assertEquals(Rabbit.zg2uni(titles.get(2).getTitle()),
                ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

        row.performClick();
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("3", quiz.getStringExtra("id"));
    }
}
