package jp.co.obraria.android.lib.cylibrary;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.obraria.android.lib.cylibrary.codec.Aes;
import jp.co.obraria.android.lib.cylibrary.codec.Popgate;
import jp.co.obraria.android.lib.cylibrary.file.FileUtil;
import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpClient;
import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpResponseHandler;
import jp.co.obraria.android.lib.cylibrary.http.RequestParams;
import jp.co.obraria.android.lib.cylibrary.http.ThreadHttpClient;
import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.cylibrary.log.ApplicationLogManager;
import jp.co.obraria.android.lib.cylibrary.misc.PackageUtil;
import jp.co.obraria.app.android.lib.crypt.CYCrypt;
import jp.co.obraria.app.android.lib.crypt.exception.CYCryptException;
import jp.co.obraria.test.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CylibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    static class Answer extends AsyncHttpResponseHandler {
        final AtomicReference<String> heard = new AtomicReference<>();

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            heard.set("success " + statusCode + " " + new String(body));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            heard.set("failure " + statusCode);
        }
    }

    @Test
    public void asyncPostReachesServerAndHandlerHearsAnswerAndFailure() throws Exception {
        try (LocalServer server = new LocalServer()) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.setUserAgent("test-agent");
            client.addHeader("X-CY-IDENTIFY", "id1");
            Answer answer = new Answer();
            client.post(server.url("/api"), new RequestParams("q", "a b"), answer);

            LocalServer.Request request = server.take();
            assertEquals("POST", request.method);
            assertEquals("test-agent", request.headers.getFirst("User-Agent"));
            assertEquals("id1", request.headers.getFirst("X-CY-IDENTIFY"));
            assertEquals("q=a+b", request.body());
            LocalServer.waitFor(() -> answer.heard.get() != null);
            assertEquals("success 200 OK", answer.heard.get());

            server.status = 500;
            Answer failed = new Answer();
            client.post(server.url("/api"), failed);
            LocalServer.waitFor(() -> failed.heard.get() != null);
            assertEquals("failure 500", failed.heard.get());
        }
    }

    @Test
    public void threadPostReachesServer() throws Exception {
        try (LocalServer server = new LocalServer()) {
            ThreadHttpClient client = new ThreadHttpClient();
            client.setUserAgent("thread-agent");
            client.post(server.url("/log"), new RequestParams("v", "0"));
            LocalServer.Request request = server.take();
            assertEquals("POST", request.method);
            assertEquals("thread-agent", request.headers.getFirst("User-Agent"));
            assertEquals("v=0", request.body());
        }
    }

    @Test
    public void applicationLogIsKeptAndGivenAsBase64Json() throws Exception {
        ApplicationLogManager.addLog(context, "title1", "detail1");
        ApplicationLogManager.addLog(context, "title2", "detail2");
        assertEquals(2, ApplicationLogManager.getAllLogs(context).size());
        String json = new String(android.util.Base64.decode(
                ApplicationLogManager.getAllLogsJsonStringBase64Encoded(context), android.util.Base64.DEFAULT));
        org.json.JSONArray logs = new org.json.JSONArray(json);
        assertEquals("title2", logs.getJSONObject(1).getString("title"));
        assertEquals("detail1", logs.getJSONObject(0).getString("detail"));
    }

    @Test
    public void uuidIsStableAndPopgateIdentifyDecodesToUuidAndTimestamp() {
        String uuid = UserId.getUuid(context);
        assertNotNull(uuid);
        assertEquals(uuid, UserId.getUuid(context));
        String decoded = Popgate.decode(UserId.getUuidWithPopGate(context));
        assertTrue(decoded, decoded.matches(java.util.regex.Pattern.quote(uuid) + "__\\d{14}"));
    }

    @Test
    public void firstRunIsTrueOnce() {
        assertTrue(PackageUtil.isFirstRun(context));
        assertFalse(PackageUtil.isFirstRun(context));
    }

    @Test
    public void externalPackageDataDirIsMadeUnderExternalStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = FileUtil.getExternalStoragePackageDataDir(context, true);
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + context.getPackageName()).getAbsolutePath(), dir);
        assertTrue(new File(dir).isDirectory());
    }

    @Test
    public void cycryptAesGivesTheSameTextAsAes() throws Exception {
        byte[] plain = "uuid-1234-5678".getBytes();
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        String native_ = CYCrypt.encryptToBase64StringByAES(plain, key, iv);
        assertEquals(Aes.encryptToBase64String(plain, key, iv), native_);
        assertEquals("uuid-1234-5678", Aes.decryptFromBase64String(native_.getBytes(), key, iv));
        try {
            CYCrypt.encryptToBase64StringByAES(plain, "short", iv);
            throw new AssertionError("a bad key must throw");
        } catch (CYCryptException expected) {
        }
    }
}
