package jp.co.obraria.android.lib.cylibrary.launcher;

import android.app.Activity;
import android.app.Dialog;

import com.weltenia.applauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CyLauncherManagerTest {

    @Test
    public void launcherDialogOpensAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CyLauncherManager.getInstance().initialize(activity);
        CyLauncherManager.getInstance().showLauncher();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lib_launcher_close_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
