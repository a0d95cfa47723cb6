package jp.co.obraria.android.lib.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import jp.co.obraria.android.lib.cylibrary.codec.Aes;
import jp.co.obraria.android.lib.cylibrary.codec.Popgate;
import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.cylibrary.log.ApplicationLog;
import jp.co.obraria.android.lib.cylibrary.log.ApplicationLogManager;
import jp.co.obraria.android.minors.MinorSender;
import jp.co.obraria.app.android.lib.iab.v3.util.IabUtilities;
import jp.co.obraria.app.android.lib.iab.v3.util.Purchase;
import jp.co.obraria.test.LocalServer;
import jp.co.obraria.test.ShadowPostingWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static final String RESULT = "https://o2s.example.jp/sp/shop/pointBuyResult.php";
    private LocalServer server;
    private MainActivity main;
    private WebView webView;
    private final List<String> messages = new ArrayList<>();
    /**
     * requestedSku is cleared in setUp so that a value left by an earlier test can't satisfy a
     * null check.
     */
    private final IabUtilities iab = IabUtilities.getUtilitiesObj();

    @Before
    public void setUp() throws Exception {
        // A fresh server is opened for each test and closed in tearDown.
        server = new LocalServer();
        // These are static Consts fields, so they are reassigned in every test to the new server's
        // URLs.
        Consts.BILLING_API = server.url("/sp/shop/pointBuyEndApi.php");
        Consts.LOG_API = server.url("/sp/applog_output.php");
        // the game host of the URL that the app built from API_URL_FQDN, pointed at the local server
        Consts.API_SET_URL = Consts.API_SET_URL.replace("https://o2s.example.jp/", server.url("/"));
        MinorSender.SERVER_URL = server.url("/minors");
        // Only transaction messages are recorded, so other messages sent during start don't appear
        // in the list.
        Consts.getMessageSender().registerHandler((c, id, map) -> {
            if (id == MessageSender.SEND_TRANSACTION) messages.add(id + " " + map);
        });
        iab.requestedSku = null;
    }

    @After
    public void tearDown() {
        server.close();
        // Billing v2 is a static switch, so it is turned off again to keep the v2 tests from
        // affecting the rest.
        Consts.setUseBillingV2(false);
    }

    /**
     * A null intent builds the activity as a plain launch.
     */
    private void start(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        webView = main.findViewById(R.id.lib_social_webview);
    }

    private void page(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, url);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Drains the looper before the click so the dialog is up, and after it so the work that
     * follows the answer has run.
     */
    private void answerTheMinorsRules(int button) {
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void agreeToTheMinorsRules() {
        answerTheMinorsRules(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Builds a store purchase of point_100 in state 0 with the given order id and developer
     * payload.
     */
    private static Purchase purchase(String orderId, String payload) throws Exception {
        return new Purchase(new JSONObject().put("orderId", orderId).put("productId", "point_100")
                .put("purchaseToken", "token-1").put("developerPayload", payload).put("purchaseState", 0).toString(), "sig");
    }

    /** The uuid in a JSON header decrypts with the parameter key and the header's own IV. */
    private String uuidOf(JSONObject header) throws Exception {
        // The IV travels in the header as 16 characters and is passed unchanged to the decryption.
        assertEquals(16, header.getString("iv").length());
        return Aes.decryptFromBase64String(header.getString("uuid").getBytes(), Consts.getParamEncryptKey(), header.getString("iv"));
    }

    /** The next request to the path; the main screen also sends the minors' consent at its start. */
    private LocalServer.Request take(String path) {
        // Requests for other paths are dropped, so a test must take paths in the order they are
        // sent.
        while (true) {
            LocalServer.Request request = server.take();
            if (request.path.equals(path)) return request;
        }
    }

    /**
     * Each API call checked here must be a POST whose User-Agent ends with the app suffix and
     * whose decoded identity header starts with the device uuid.
     */
    private void checkClient(LocalServer.Request request) {
        assertEquals("POST", request.method);
        assertTrue(request.headers.getFirst("User-Agent").endsWith(" -cyapp-1.0.0"));
        assertTrue(Popgate.decode(request.headers.getFirst("X-CY-IDENTIFY")).startsWith(UserId.getUuid(main) + "__"));
    }

    @Test
    public void pointPurchaseAsksTheMinorsConsentBuysAndPostsTheResultPage() throws Exception {
        start(null);
        // inapp becomes the requested sku, bid becomes the payload, and url becomes the page
        // posted after payment.
        page("application://?func=point&inapp=point_100&bid=B77&url=" + RESULT);
        // Declining the minors dialog cancels the purchase. The second attempt shows the dialog
        // again and buys nothing until it is answered.
        answerTheMinorsRules(DialogInterface.BUTTON_NEGATIVE);
        assertNull("declined: nothing is bought", iab.requestedSku);
        page("application://?func=point&inapp=point_100&bid=B77&url=" + RESULT);
        assertNull("nothing is bought before the consent", iab.requestedSku);
        agreeToTheMinorsRules();
        String consent;
        // Other consent posts can arrive at /minors, so the loop continues until one contains
        // answer=agree.
        do {
            consent = URLDecoder.decode(take("/minors").body(), "UTF-8");
        } while (!consent.contains("answer=agree"));
        assertEquals("point_100", iab.requestedSku);
        assertEquals("B77", iab.requestedPayload);
        assertTrue("unpaid: nothing delivered", messages.isEmpty());

        // The price and currency set here come back in the transaction message.
        iab.setSkuPrice("point_100", "¥120", "JPY");
        iab.deliverPurchase(purchase("GPA.1", "B77"), IabUtilities.PURCHASE_FINISHED);
        // The WebView's shadow records the URL and data of the post that opens the result page.
        ShadowPostingWebView posted = Shadow.extract(webView);
        assertEquals(RESULT, posted.postedUrl);
        // The data has two characters before the Popgate-encoded query. Decoded, the query starts
        // with bid, receipt (the order id), result=0 and the purchase JSON.
        String q = Popgate.decode(new String(posted.postedData).substring(2));
        assertTrue(q, q.startsWith("bid=B77&receipt=GPA.1&result=0&purchaseData={"));
        assertTrue(messages.toString(), messages.get(0).startsWith("3 ") && messages.get(0).contains("sku=point_100")
                && messages.get(0).contains("price=¥120") && messages.get(0).contains("currency_code=JPY"));
    }

    @Test
    public void purchaseWithoutAResultUrlPostsNothing() throws Exception {
        start(null);
        // There is no url parameter: the purchase still completes, but no page is posted and no
        // transaction message is sent.
        page("application://?func=point&inapp=point_100&bid=B77");
        agreeToTheMinorsRules();
        iab.deliverPurchase(purchase("GPA.1", "B77"), IabUtilities.PURCHASE_FINISHED);
        assertNull(((ShadowPostingWebView) Shadow.extract(webView)).postedUrl);
        assertTrue(messages.isEmpty());
    }

    @Test
    public void restoredPurchaseIsSentToTheBillingApiOnce() throws Exception {
        start(null);
        server.answer = "{\"status\":\"OK\"}";
        // A restored purchase goes to the billing API instead of a result page.
        iab.deliverPurchase(purchase("GPA.2", "B78"), "restored");
        LocalServer.Request request = take("/sp/shop/pointBuyEndApi.php");
        checkClient(request);
        // This body is also URL-encoded, so it is URL-decoded before the two-character prefix is
        // cut and the rest is Popgate-decoded.
        String q = Popgate.decode(URLDecoder.decode(request.body().substring(2), "UTF-8"));
        assertTrue(q, q.startsWith("bid=B78&receipt=GPA.2&result=0&purchaseData="));
        // A handled order is stored as true under its order id in the SP_FILE_NAME preferences.
        // The flag and the message both arrive after the response, so both are polled.
        LocalServer.waitFor(() -> main.getSharedPreferences(Consts.SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean("GPA.2", false));
        LocalServer.waitFor(() -> !messages.isEmpty());
        assertTrue(messages.get(0).startsWith("3 "));

        // The same order delivered again finds its flag and posts nothing; the sleep gives any
        // post time to arrive.
        iab.deliverPurchase(purchase("GPA.2", "B78"), "restored");
        Thread.sleep(300);
        assertTrue("a handled order is not sent again",
                server.requests.stream().noneMatch(r -> r.path.equals("/sp/shop/pointBuyEndApi.php")));
    }

    @Test
    public void failedBillingApiPostLeavesTheOrderUnhandled() throws Exception {
        start(null);
        // The billing API answers 500, so the order is not marked and no message is sent.
        server.status = 500;
        iab.deliverPurchase(purchase("GPA.3", "B79"), "restored");
        take("/sp/shop/pointBuyEndApi.php");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(main.getSharedPreferences(Consts.SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean("GPA.3", false));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void billingV2GetsAPaymentTokenBuysAndConfirms() throws Exception {
        Consts.setUseBillingV2(true);
        start(null);
        server.answer = "{\"response\":[{\"data\":{\"payment_token\":\"PT-9\"}}]}";
        // In v2 the link gives a pointId instead of inapp and bid. The server's preBuyPoint answer
        // supplies the payment token that becomes the payload.
        page("application://?func=point&pointId=2&url=" + RESULT);
        agreeToTheMinorsRules();
        LocalServer.Request preBuy = take("/api/set/data");
        checkClient(preBuy);
        JSONObject body = new JSONObject(preBuy.body());
        assertEquals("preBuyPoint", body.getJSONArray("requests").getJSONObject(0).getString("action"));
        // pointId=2 in the link becomes point_id 2 in the request and the sku point_500 below.
        assertEquals(2, body.getJSONArray("requests").getJSONObject(0).getJSONObject("data").getInt("point_id"));
        // The header carries the uuid encrypted with the parameter key and an IV; uuidOf decrypts
        // it.
        assertEquals(UserId.getUuid(main), uuidOf(body.getJSONObject("header")));
        // The store request follows the server's answer, so it is polled.
        LocalServer.waitFor(() -> iab.requestedSku != null);
        assertEquals("point_500", iab.requestedSku);
        assertEquals("PT-9", iab.requestedPayload);

        // The buyPoint answer carries header status 200 and a price.
        server.answer = "{\"header\":{\"status\":\"200\"},\"response\":[{\"data\":{\"price\":\"600\"}}]}";
        iab.deliverPurchase(purchase("GPA.4", "PT-9"), IabUtilities.PURCHASE_FINISHED);
        JSONObject buy = new JSONObject(take("/api/set/data").body());
        JSONObject data = buy.getJSONArray("requests").getJSONObject(0).getJSONObject("data");
        assertEquals("buyPoint", buy.getJSONArray("requests").getJSONObject(0).getString("action"));
        assertEquals("PT-9", data.getString("payment_token"));
        assertEquals("GPA.4", data.getString("receipt_order_id"));
        // Each request gets its own IV, so the two headers must differ.
        assertTrue("a fresh IV for each request",
                !buy.getJSONObject("header").getString("iv").equals(body.getJSONObject("header").getString("iv")));
        // Success loads the result URL with #point appended and marks the order as handled.
        LocalServer.waitFor(() -> (RESULT + "#point").equals(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(main.getSharedPreferences(Consts.SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean("GPA.4", false));
    }

    @Test
    public void billingV2WithAnEmptyTokenBuysNothingAndAFailedRequestShowsTheDialog() throws Exception {
        Consts.setUseBillingV2(true);
        start(null);
        // An empty payment token stops the purchase before the store is asked.
        server.answer = "{\"response\":[{\"data\":{\"payment_token\":\"\"}}]}";
        page("application://?func=point&pointId=1&url=" + RESULT);
        agreeToTheMinorsRules();
        take("/api/set/data");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(iab.requestedSku);

        // A 500 on preBuyPoint puts up a "Payment failed" dialog. The dialog appears after the
        // response, so the wait checks the latest dialog's title.
        server.status = 500;
        page("application://?func=point&pointId=1&url=" + RESULT);
        take("/api/set/data");
        LocalServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Payment failed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertNull(iab.requestedSku);
    }

    @Test
    public void preRegistrationPostsTheSerialCode() throws Exception {
        // The deep link must resolve to MainActivity through the manifest, which the assertion
        // checks first.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("o2s://entry?prereg=SERIAL-42"));
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        start(link);
        // Starting with the link posts an appEntry request carrying the serial code from the
        // prereg parameter.
        LocalServer.Request request = take("/api/set/data");
        checkClient(request);
        JSONObject body = new JSONObject(request.body());
        JSONObject element = body.getJSONArray("requests").getJSONObject(0);
        assertEquals("appEntry", element.getString("action"));
        assertEquals("SERIAL-42", element.getJSONObject("data").getString("serial_code"));
        assertEquals(UserId.getUuid(main), uuidOf(body.getJSONObject("header")));
    }

    @Test
    public void getlogsPostsTheApplicationLog() throws Exception {
        start(null);
        page("application://?func=getlogs");
        LocalServer.Request request = take("/sp/applog_output.php");
        checkClient(request);
        // The log is Base64-encoded after a two-character prefix. It contains the getlogs request
        // itself, and the first stored log entry is titled Consts.TAG_IAB.
        String logs = new String(android.util.Base64.decode(
                URLDecoder.decode(request.body().substring(2), "UTF-8"), android.util.Base64.DEFAULT));
        assertTrue(logs, logs.contains("func=getlogs"));
        ApplicationLog log = ApplicationLogManager.getAllLogs(main).get(0);
        assertEquals(Consts.TAG_IAB, log.getTitle());
        // The toast appears once the response arrives, so it is polled.
        LocalServer.waitFor(() -> "The log was sent.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushTapLoadsThePushedPageOnce() {
        Bundle data = new Bundle();
        data.putString("message", "New event");
        data.putString("path", "sp/event/top.php");
        data.putString("query", "id=3");
        Robolectric.buildService(jp.co.obraria.android.lib.cylibrary.gcm.GcmListenerService.class).create().get()
                .onMessageReceived("sender", data);
        android.app.NotificationManager manager = (android.app.NotificationManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap intent is taken from the posted notification, just as a real tap would deliver
        // it.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();

        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, tap).setup();
        main = controller.get();
        webView = main.findViewById(R.id.lib_social_webview);
        // The pushed path and query are appended to the game host and loaded with the identity
        // headers.
        assertEquals("https://o2s.example.jp/sp/event/top.php?id=3", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("X-CY-IDENTIFY"));

        // After another page is chosen, pausing and resuming does not bring back the pushed page.
        main.findViewById(R.id.lib_social_01).performClick();
        controller.pause().resume();
        assertEquals("https://o2s.example.jp/sp/mypage/mypageTop.php", shadowOf(webView).getLastLoadedUrl());
    }
}
