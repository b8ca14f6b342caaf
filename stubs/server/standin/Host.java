package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric, which stands in for the phone: it runs the main
 * looper while answers arrive from the stand-in server, starts the screens the app asks for and,
 * as Android does, pauses the screen in front when another one comes up and stops or destroys it
 * after.
 */
public class Host {
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Brings the screen up in front of the others, through onResume. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        for (ActivityController<? extends Activity> behind : screens) {
            if (!behind.get().isDestroyed()) {
                behind.pause();
            }
        }
        controller.setup();
        for (ActivityController<? extends Activity> behind : new ArrayList<>(screens)) {
            if (!behind.get().isDestroyed()) {
                behind.stop();
                if (behind.get().isFinishing()) {
                    behind.destroy();
                    screens.remove(behind);
                }
            }
        }
        screens.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits until the app starts a screen, then brings it up as Android would. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!screen.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return launch(screen, started[0]);
    }

    /** Ends the run as the process ends: every screen still there is paused and destroyed. */
    public static void finishAll() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
    }
}
