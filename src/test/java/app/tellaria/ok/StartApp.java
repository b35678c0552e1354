/*
 * Starts the manifest's launcher activity and brings it to resumed under Robolectric. It then
 * idles the main looper until a toast appears or about ten seconds pass. It prints the visible
 * texts and renders the decor view into a PNG. useAndroidRetrofit is public and static so the
 * network tests can share it; it must run before any other Retrofit.Builder in the JVM.
 */
package app.tellaria.ok;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import retrofit2.Retrofit;

/**
 * The app's start under Robolectric (not a test; Surefire's default patterns skip it):
 * {@code mvn -B -q test -Dtest=StartApp}. It opens the launcher activity, waits for the first
 * launch's question bank, prints the screen's texts and saves the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs first so any Retrofit use during the launcher's start already gets main-looper
        // callbacks.
        useAndroidRetrofit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the manifest's launch intent, so whichever activity is
        // declared as launcher is the one started.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // At most 100 rounds of 100 ms, about 10 s. Idling the looper each round lets callbacks
        // posted from background work run and show their toast.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // Sized from the laid-out decor view; NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/home.png");
    }

    /**
     * Retrofit delivers its callbacks on the main looper only where it sees Android's VM, and it
     * looks once, at the first Retrofit.Builder; the JVM's own name is restored right after.
     */
    public static void useAndroidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    /**
     * Depth-first walk printing non-empty TextView texts; a view that isn't VISIBLE cuts off its
     * whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
