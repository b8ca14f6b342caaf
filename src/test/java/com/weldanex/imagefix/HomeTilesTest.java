/*
 * Clicks the home screen's tiles and checks where each leads. Most tiles start
 * ImageDemoShowActivity with an int extra "from" that picks the feature; fromOfTile reads it back
 * from the next started intent. The watermark tile is tried twice. The first time the other app is
 * absent. The second time a launcher activity for that app's package is registered in the shadow
 * package manager first.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.weldanex.imagefix.activity.ImageDemoShowActivity;
import com.weldanex.imagefix.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The home tiles open the feature screen with their `from`; 去水印 opens the other app. */
public class HomeTilesTest extends AppTestBase {

    @Test
    public void tilesOpenTheFeatureScreenWithTheirFrom() {
        MainActivity main = Host.launch(MainActivity.class);

        main.findViewById(R.id.old_fix).performClick();
        ImageDemoShowActivity demo = Host.follow(ImageDemoShowActivity.class);
        assertEquals("老照片修复", ((TextView) demo.findViewById(R.id.title)).getText().toString());

        // Each call consumes the next started intent, so the tiles are checked one at a time in
        // order.
        assertEquals(12, fromOfTile(main, R.id.rl_banner));
        assertEquals(0, fromOfTile(main, R.id.rl_heibai));
        assertEquals(4, fromOfTile(main, R.id.rl_style_change));
        assertEquals(13, fromOfTile(main, R.id.rl_sumiao));
    }

    @Test
    public void watermarkTileOpensTheOtherAppOrSaysItIsMissing() throws Exception {
        MainActivity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.qushuiyin).performClick();
        // With no launcher for that package, only a toast appears and nothing starts.
        assertEquals("该应用未安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ComponentName launcher = new ComponentName("com.weldanex.videoedit", "com.weldanex.videoedit.MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        // Both the activity and a MAIN/LAUNCHER filter are registered, so a launch lookup for the
        // package finds it.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        main.findViewById(R.id.qushuiyin).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static int fromOfTile(MainActivity main, int tile) {
        main.findViewById(tile).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageDemoShowActivity.class.getName(), started.getComponent().getClassName());
        // -1 stands for a missing extra, which the assertions rule out for every tile.
        return started.getIntExtra("from", -1);
    }
}
