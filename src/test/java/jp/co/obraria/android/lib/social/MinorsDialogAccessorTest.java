package jp.co.obraria.android.lib.social;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import jp.co.obraria.android.minors.MinorSender;
import jp.co.obraria.test.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MinorsDialogAccessorTest {

    private MinorsDialogAccessor minors(int version) {
        Consts.setMinorsDialogVersion(version);
        return MinorsDialogAccessor.getInstance(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    }

    private void answer(int button) {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreeingCallsTheAgreeListenerAndHoldsForThatVersionOnly() {
        List<String> heard = new ArrayList<>();
        MinorsDialogAccessor minors = minors(3);
        assertFalse(minors.isAgreed());
        minors.showMinorDialog(() -> heard.add("agree"), () -> heard.add("decline"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("agree"), heard);
        assertTrue(minors.isAgreed());

        assertFalse("a new version asks again", minors(4).isAgreed());
    }

    @Test
    public void decliningCallsTheDeclineListenerAndIsNoAgreement() {
        List<String> heard = new ArrayList<>();
        MinorsDialogAccessor minors = minors(3);
        minors.showMinorDialog(() -> heard.add("agree"), () -> heard.add("decline"));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("decline"), heard);
        assertFalse(minors.isAgreed());
    }

    @Test
    public void consentIsSentToTheLauncherServer() throws Exception {
        try (LocalServer server = new LocalServer()) {
            MinorSender.SERVER_URL = server.url("/minors");
            MinorsDialogAccessor minors = minors(5);
            minors.showMinorDialog(() -> { });
            answer(DialogInterface.BUTTON_POSITIVE);
            List<String> answers = new ArrayList<>();
            minors.sendToCYLauncherServer((status, body) -> answers.add(status + " " + body));

            String body = java.net.URLDecoder.decode(server.take().body(), "UTF-8");
            assertTrue(body, body.contains("version=5"));
            assertTrue(body, body.contains("answer=agree"));
            assertTrue(body, body.matches(".*uuid=[0-9a-f-]{36}.*"));
            LocalServer.waitFor(() -> !answers.isEmpty());
            assertEquals("200 OK", answers.get(0));
        }
    }
}
