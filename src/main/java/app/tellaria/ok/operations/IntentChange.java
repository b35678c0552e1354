/*
 * Starts an activity by class from whatever Context it was given, adding the new-task flag so a
 * non-activity context also works; any launch failure is only logged.
 */
package app.tellaria.ok.operations;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentChange {

    private final Context context;

    public IntentChange(Context context){
        this.context=context;
    }
    public void changeIntent(Class activity){
        try {
            Intent i = new Intent(context,activity);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }catch (Exception e){
            Log.e("Grrrr",e.toString());
        }
    }
}
