package standin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.weldanex.imagefix.activity.MainActivity;
import com.weldanex.imagefix.activity.SplashActivity;
import com.weldanex.imagefix.activity.SplashActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start (README): runs the app in Robolectric, which stands in for the phone here, with the
 * stand-in server up. It launches SplashActivity as the launcher does, agrees to the privacy dialog
 * as a new user would, follows the app to MainActivity, prints the texts it shows and saves a
 * picture of it as target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.weldanex.imagefix", SplashActivity.class.getName());
        Host.launch(SplashActivity.class, launcher);
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("privacy dialog: " + texts(privacy.getWindow().getDecorView(), new StringBuilder()));
        ((AlertDialog) privacy).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.follow(SplashActivity1.class);
        MainActivity main = Host.follow(MainActivity.class);
        Host.waitFor(() -> true);

        View screen = main.getWindow().getDecorView();
        System.out.println("MainActivity shows: " + texts(screen, new StringBuilder()));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("[").append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
