/*
 * Adds one large, centred, indeterminate ProgressBar to the activity's content frame when
 * constructed, then only toggles its visibility. The context must be an Activity whose content
 * view already exists, or the cast or the lookup fails. Each new instance adds another bar.
 */
package app.tellaria.ok.operations;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * An indeterminate progress bar laid over the activity's content while it waits.
 */
public class ProgressBarHandler {

    private final ProgressBar mProgressBar;

    public ProgressBarHandler(Context context) {
        // android.R.id.content is the frame that holds the layout given to setContentView; the bar
        // is added after it.
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);
        content.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden; GONE rather than INVISIBLE, so it takes no space until show().
        hide();
    }

    public void show() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mProgressBar.setVisibility(View.GONE);
    }
}
