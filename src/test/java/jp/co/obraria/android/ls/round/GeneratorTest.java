package jp.co.obraria.android.ls.round;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.co.obraria.android.ls.round.id.Encoder;
import jp.co.obraria.android.ls.round.id.Generator;
import jp.co.obraria.android.ls.round.id.LsidHandler;
import jp.co.obraria.test.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

    @Test
    public void endsWithAnErrorStatusWhenTheServerCannotBeReached() {
        List<String> heard = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        Generator.generate(context, new Encoder("0123456789abcdef"), new Content("jp", "gl", "o2s"), new LsidHandler() {
            @Override
            public void onStartGenerateIdentify(Context c) {
                heard.add("start");
            }

            @Override
            public void onEndGenerateIdentify(int statusCode) {
                heard.add("end " + statusCode);
            }
        });
        LocalServer.waitFor(() -> heard.size() == 2);
        assertEquals("start", heard.get(0));
        assertNotEquals("end " + Settings.SUCCESS, heard.get(1));
    }
}
