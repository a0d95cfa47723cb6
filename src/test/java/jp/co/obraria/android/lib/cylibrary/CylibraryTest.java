/*
 * Checks under Robolectric that PackageUtil.isFirstRun returns true on its first call for the
 * application context and false on the next call, so the first call must record that the run has
 * happened.
 */
package jp.co.obraria.android.lib.cylibrary;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.obraria.android.lib.cylibrary.misc.PackageUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CylibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunIsTrueOnce() {
        assertTrue(PackageUtil.isFirstRun(context));
        assertFalse(PackageUtil.isFirstRun(context));
    }
}
