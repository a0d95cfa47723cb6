/*
 * Runs a WebView app shell with a bottom global-menu bar, page-to-native JavaScript bridges, sound
 * handling and in-app billing. onCreate sizes the menu bar to the screen width, restores saved
 * menu images, and starts push registration, tracking and billing setup. onResume builds the
 * WebView once (headers, JavaScript interfaces, start URL), then handles push links,
 * pre-registration deep links and the opening movie. A purchase starts when a Message carrying a
 * request map reaches `handler`, which keeps the map in mBillingRequestParams for the billing
 * listener registered in initIab; Consts.isUseBillingV2() picks the JSON confirm path or the
 * legacy path.
 */
package jp.co.obraria.android.lib.social;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obraria.android.lib.cylibrary.codec.Popgate;
import jp.co.obraria.android.lib.cylibrary.gcm.GCMUtilities;
import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpClient;
import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpResponseHandler;
import jp.co.obraria.android.lib.cylibrary.http.RequestParams;
import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.cylibrary.launcher.CyLauncherManager;
import jp.co.obraria.android.lib.cylibrary.log.DLog;
import jp.co.obraria.android.lib.cylibrary.tracker.TrackerWrapper;
import jp.co.obraria.android.lib.social.globalmenu.GlobalMenuModel;
import jp.co.obraria.android.lib.social.globalmenu.JSBridgeGlobalMenu;
import jp.co.obraria.android.lib.social.notification.JsBridgeNotification;
import jp.co.obraria.android.lib.social.sendToAppDriver.JSBridgeSendToAppDriver;
import jp.co.obraria.android.lib.social.sendToGA.JSBridgeSendToGA;
import jp.co.obraria.android.lib.social.sendToParty.JSBridgeSendToParty;
import jp.co.obraria.android.lib.social.sendToSdk.JSBridgeSendToSdk;
import jp.co.obraria.android.lib.social.sound.JSBridge;
import jp.co.obraria.android.lib.social.sound.JSBridgeCrypt;
import jp.co.obraria.android.lib.social.youtube.JSBridgeYouTube;
import jp.co.obraria.android.ls.round.id.Encoder;
import jp.co.obraria.android.ls.round.storage.Reader;
import jp.co.obraria.app.android.lib.iab.v3.util.IabUtilities;
import jp.co.obraria.app.android.lib.iab.v3.util.Purchase;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layouts chosen in onCreate must contain every view id this class looks up: the menu bar, the
 * WebView, the reload views and every id named in Consts.RESOURCE_ID_ARRAY and
 * Consts.mGLOBALMenuModelArray.
 */
public class MainActivity extends FragmentActivity {
    // webview
    private HashMap<String, String> mHeaders;
    /**
     * Set in setUpWebView together with mHeaders. The header map is passed to every loadUrl call
     * that opens the start URL, a push link or a menu link. If either field is null, the next
     * onResume runs the whole WebView setup again.
     */
    private WebView mWebView;

    // custom reload layout
    private RelativeLayout mReloadLayout;
    /**
     * Looked up lazily in setUpReloadButton and used only by the reload-layout methods, which need
     * onResume to have run first.
     */
    private Button mReloadButton;
    /**
     * Shown in place of the reload button while onClickReloadButton waits for the reload.
     */
    private ProgressBar mProgressBar;

    // for JsBridge
    private JSBridge mJSBridge = null;

    // for JsBridgeGlobalmenu
    private JSBridgeGlobalMenu mJSBridgeGlobalMenu = null;

    // for JsBridgeYouTube
    private JSBridgeYouTube mJSBridgeYouTube = null;

    // for JsBridgeSendToGA
    private JSBridgeSendToGA mJSBridgeSendToGA = null;

    // for JsBridgeSendToAppDriver
    private JSBridgeSendToAppDriver mJSBridgeSendToAppDriver = null;

    // for JsBridgeSendToParty
    private JSBridgeSendToParty mJSBridgeSendToParty = null;

    // for JsBridgeSendToSdk
    private JSBridgeSendToSdk mJSBridgeSendToSdk = null;

    // for JsBridgeNotification
    private JsBridgeNotification mJsBridgeNotification = null;

    /**
     * Preferences file Consts.SP_FILE_NAME. It stores the menu character choice, the movie-played
     * flag, the back-key switch, and booleans keyed by order id that mark purchases already
     * handled.
     */
    private SharedPreferences sPrefs;

    /**
     * Single-stream pool for the global-menu tap sound. initSESound builds it on each resume when
     * a menu sound is set, and onStop releases it and sets it to null.
     */
    private SoundPool mSoundPool;
    /**
     * Id returned by SoundPool.load in initSESound and played by onButtonClick; it is only valid
     * for the pool that produced it.
     */
    private int mSoundId;

    /**
     * Developer payload given to buyItem. On the V2 path it holds the server payment token, on the
     * legacy path the bid id from the request map. It is cleared when fetching the token fails.
     */
    private String mDeveloperPayload;

    /**
     * Request map from the most recent billing message. It stays null until the first message
     * arrives. The purchase listener, setResultPage and postConfirmPaymentJson read the result URL
     * from it after the purchase completes.
     */
    HashMap<String, String> mBillingRequestParams = null;

    /**
     * Billing entry point: msg.obj must be a HashMap of String to String, since it is cast without
     * a check. On the V2 path it asks the server for a payment token and then buys the SKU mapped
     * from the point id. On the legacy path it buys the given item straight away, using the bid id
     * as payload.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null message is ignored, and the previous request map stays in place for any
            // pending purchase result.
            if (msg != null) {
                mBillingRequestParams = (HashMap<String, String>) msg.obj;
                if (Consts.isUseBillingV2()) {
                    // The point id must be a decimal integer string, because it is parsed with
                    // Integer.parseInt before the token request is built.
                    String pointId = mBillingRequestParams.get(Consts.BILLING_REQUEST_POIND_ID);
                    DLog.d(Consts.TAG, "pointId = " + pointId);

                    // Consts.API_SET_URL へ POST
                    JSONObject json = JsonUtils.createPaymentTokenJson(MainActivity.this, Integer.parseInt(pointId));
                    // The request is asynchronous. Any purchase starts only in onSuccess, after a
                    // non-empty token has been read.
                    JsonUtils.postJson(MainActivity.this, Consts.API_SET_URL, json,
                            new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] header, byte[] content) {
                                    DLog.d(Consts.TAG, "Getting payment token is success");
                                    try {
                                        // Expected body shape:
                                        // {"response":[{"data":{"payment_token":"..."}}]}. Only
                                        // the first response element is read, and an empty array
                                        // only logs.
                                        JSONArray responseJsonArray = new JSONObject(new String(content)).getJSONArray("response");
                                        if (responseJsonArray.length() > 0) {
                                            JSONObject data = responseJsonArray.getJSONObject(0).getJSONObject("data");
                                            mDeveloperPayload = data.getString("payment_token");

                                            if (TextUtils.isEmpty(mDeveloperPayload)) {
                                                DLog.d(Consts.TAG, "payment_token is empty");
                                            } else {
                                                DLog.d(Consts.TAG, "payment_token = " + mDeveloperPayload);
                                                // The assets file skuList.json maps point-id strings
                                                // to SKUs; point id 3, for example, reads key "3".
                                                // If the key is missing, getString throws and the
                                                // purchase never starts.
                                                JSONObject skuJson = new JSONObject(Utilities.getAssetsFile(MainActivity.this, "skuList.json"));
                                                IabUtilities.getUtilitiesObj().buyItem(MainActivity.this,
                                                        skuJson.getString(String.valueOf(pointId)), mDeveloperPayload);
                                            }
                                        } else {
                                            DLog.d(Consts.TAG, "Can't get payment token response");
                                        }
                                    } catch (JSONException e) {
                                        // Any parse or lookup error ends the flow silently after
                                        // being saved. Only an HTTP failure shows the dialog
                                        // below.
                                        Consts.saveException(e);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] header, byte[] content, Throwable error) {
                                    DLog.d(Consts.TAG, "Getting payment token is failure");
                                    // 前の情報をリセット.
                                    mDeveloperPayload = null;

                                    // The dialog only informs the user; its OK button just logs,
                                    // and no retry is offered.
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                                    alertDialog.setTitle(getString(R.string.failed_payment_dialog_title));
                                    alertDialog.setMessage(getString(R.string.failed_payment_dialog_message));
                                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DLog.d(Consts.TAG, "Click alertdialog OK button");
                                        }
                                    });
                                    alertDialog.create().show();
                                }
                            });
                } else {

                    // Legacy path: a purchase needs a non-empty item id and a bid id key. Without
                    // the bid id nothing is bought, and mDeveloperPayload keeps its previous
                    // value.
                    if (mBillingRequestParams.containsKey(Consts.BILLING_REQUEST_ITEM)) {
                        DLog.d(Consts.TAG, "handler#handleMessage() inapp: " + mBillingRequestParams.get(Consts.BILLING_REQUEST_ITEM));
                        DLog.d(Consts.TAG, "mDeveloperPlay = " + mDeveloperPayload);

                        String itemID = mBillingRequestParams.get(Consts.BILLING_REQUEST_ITEM);
                        if (!TextUtils.isEmpty(itemID)) {
                            DLog.d(Consts.TAG, "itemID: " + itemID);
                            if (mBillingRequestParams.containsKey(Consts.BILLING_REQUEST_BIDID)) {
                                // The bid id later returns from the purchase as
                                // getDeveloperPayload() and becomes the "bid" value in the legacy
                                // server parameters.
                                mDeveloperPayload = mBillingRequestParams.get(Consts.BILLING_REQUEST_BIDID);
                                DLog.d(Consts.TAG, "BIDID: " + mDeveloperPayload);

                                DLog.d(Consts.TAG, "handler#handleMessage() launchPurchaseFlow()");
                                IabUtilities.getUtilitiesObj().buyItem(MainActivity.this, itemID, mDeveloperPayload);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * WebView construction is left to onResume. The order here runs: layout and menu sizing,
     * restoring menu images, optional hiding, push registration, tracker setup with campaign data
     * from the launch intent, volume stream, billing setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = R.layout.lib_social_activity_main;

        // Only a configured count equal to GLOBALMENU_SIX_BUTTON selects the six-button layout;
        // every other count uses the default layout.
        if (Consts.getGlobalmenuButtonNum() == Consts.GLOBALMENU_SIX_BUTTON) {

            layoutId = R.layout.lib_social_activity_six_button_main;
        }

        setContentView(layoutId);

        /**********square_imageのグローバルメニューを画面幅に合わせて表示する.**********/
        // Obtain the width of the screen
        Display display = getWindowManager().getDefaultDisplay();
        float display_width;
        // Display.getSize(Point) only exists from HONEYCOMB_MR2 (API 13), so older devices use the
        // deprecated getWidth().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            @SuppressWarnings("deprecation")
            float getwidth = display.getWidth();
            display_width = getwidth;
        } else {
            Point globalmenu_size = new Point();
            display.getSize(globalmenu_size);
            float getwidth = globalmenu_size.x;
            display_width = getwidth;
        }
        // Setting LayoutParams for a global menu bar
        LinearLayout globalmenu = (LinearLayout) findViewById(R.id.globalmenu);

        // original image size
        float orig_height = Consts.getGlobalMenuIconHeight();
        float orig_width = Consts.getGlobalMenuIconWidth();

        // The menu keeps the icon artwork's aspect ratio at full screen width. For example, a 1080
        // px screen and 640x100 artwork give rate 1.6875 and a menu height of 168.75, which the
        // int cast truncates to 168 px.
        float rate = display_width / orig_width;

        // global menu height
        float menu_height = orig_height * rate;

        // The bar gets that exact pixel size and is pinned to the bottom of the RelativeLayout.
        RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams((int) display_width, (int) menu_height);
        prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        globalmenu.setLayoutParams(prm);

        // WebViewのサイズを変更する処理
        // isWebViewOverlapGlobalMenu()がfalseの場合、WebViewとグローバルメニューが重複しないようにする
        if (!Consts.isWebViewOverlapGlobalMenu()) {

            // Placing the WebView ABOVE the menu keeps page content from being drawn under the
            // bar. Otherwise the WebView keeps its layout params from XML.
            RelativeLayout.LayoutParams prm_wv = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            prm_wv.addRule(RelativeLayout.ABOVE, R.id.globalmenu);

            WebView wv = (WebView) findViewById(R.id.lib_social_webview);
            wv.setLayoutParams(prm_wv);
        }

        /**
         * SharedPreferenceを取得.
         */
        sPrefs = getSharedPreferences(Consts.SP_FILE_NAME, 0);

        // change globalmenu Image
        String globalMenuCharacterInfo = sPrefs.getString(Consts.GLOBALMENU_CHARACTER_INFO, "");

        // The stored value has the form "id<N>,<set>" and is written by changeGlobalMenuImage. An
        // empty value (never set) or "id0" keeps the layout's images and only adds the press
        // effect to the first getGlobalmenuButtonNum() ids. Otherwise changeGlobalMenuImage swaps
        // the images, adds the effect, and saves the same value again.
        if (!globalMenuCharacterInfo.equals("") && !globalMenuCharacterInfo.equals("id0")) {

            changeGlobalMenuImage(globalMenuCharacterInfo);

        } else {

            for (int i = 0; i < Consts.getGlobalmenuButtonNum(); i++) {

                dentGlobalMenu((ImageButton) findViewById(Consts.RESOURCE_ID_ARRAY[i]));

            }
        }

        // hide globalmenu at app launch
        if (Consts.hideGlobalMenuAtAppLaunch()) {

            // hideGlobalMenu only acts while the bar is VISIBLE, so calling it here after layout
            // inflation hides the bar that the XML shows.
            hideGlobalMenu();
        }



        DLog.setDebuggable(Consts.isDebugable());

        // Runnning GCM
        GCMUtilities.runGCM(this);

        // get campaign params
        Intent intent = this.getIntent();
        // May be null when the app is launched without data. It is passed to the tracker as is.
        Uri uri = intent.getData();

        TrackerWrapper.init(getApplicationContext());

        TrackerWrapper.setCampaign(uri);

        /**
         * SharedPreferenceを取得.
         */
        sPrefs = getSharedPreferences(Consts.SP_FILE_NAME, 0);

        // Volumeを端末に従う.
        if (Consts.isPlaySound()) {
            // Hardware volume keys then control the music stream, which the menu SoundPool plays
            // on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        // initIab registers the purchase-result listener and initializes the billing helper. With
        // WITHOUT_USING_GL_PURCHASE set, neither happens, and this class never receives purchase
        // results.
        if (!Consts.WITHOUT_USING_GL_PURCHASE) {
            // Google Play アプリ内課金
            initIab();
        }

        // Runs on every onCreate, after billing setup.
        MinorsDialogAccessor.getInstance(this).sendToCYLauncherServer();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Bridge audio is paused before super.onPause(). The isAppNotActive flag and the
     * ADJUST_ON_PAUSE notification come after it.
     */
    @Override
    protected void onPause() {

        // 他の画面遷移したら音楽を鳴らさない処理
        if (Consts.isPlaySound()) {
            // mJSBridge exists only if plain page sound was enabled when setUpWebView ran. The
            // encrypted-sound bridge is never stored, so these lifecycle pauses don't reach it.
            if (mJSBridge != null) {
                mJSBridge.pauseAllSEFile();
                mJSBridge.pauseSoundFile();
                mJSBridge.pauseVoice();
            }
        }

        super.onPause();
        Consts.isAppNotActive = true;
        Consts.mMessageSender.notifyHandlers(this, MessageSender.ADJUST_ON_PAUSE, null);
    }

    /**
     * Pauses the same as onPause and also frees the menu SoundPool. onResume builds it again
     * through initSESound, so mSoundId from the old pool is never reused.
     */
    @Override
    protected void onStop() {

        // 他の画面遷移したら音楽を鳴らさない処理
        if (Consts.isPlaySound()) {
            if (mJSBridge != null) {
                mJSBridge.pauseAllSEFile();
                mJSBridge.pauseSoundFile();
                mJSBridge.pauseVoice();
            }

            // Setting the field to null after release lets initSESound and onStop tell a live pool
            // from a freed one.
            if (mSoundPool != null) {
                mSoundPool.release();
                mSoundPool = null;
            }
        }
        super.onStop();

    }

    /**
     * setUpReloadButton and setUpWebView must run before anything here touches mWebView or
     * mHeaders. setUpWebView does nothing after its first run, so the start URL is loaded once per
     * activity instance, and a push link loads right after it on that first resume.
     */
    @Override
    public void onResume() {

        hideToast();
        setUpReloadButton();
        setUpWebView();
        Consts.isAppNotActive = false;

        // The push parameters are read from whatever intent the activity currently holds, on every
        // resume. A non-empty result sends the WebView to PUSH_LINK followed by that string.
        String newParam = GCMUtilities.parseParametersString(getIntent());
        GCMUtilities.sendPushInfo(this);

        if (!newParam.isEmpty()) {
            String newUrl = Consts.PUSH_LINK + newParam;
            DLog.e(Consts.TAG, "the new url is " + newUrl);
            DLog.e(Consts.TAG, "the top url is " + Consts.GLOBALMENU_00_LINK);
            mWebView.loadUrl(newUrl, mHeaders);
        }

        // 音楽を鳴らす処理
        if (Consts.isPlaySound()) {

            // 音楽を鳴らす処理
            if (mJSBridge != null && mJSBridge.isPaused) {

                mJSBridge.resumeAllSESoundFile();
                mJSBridge.resumeSoundFile();

            }

            // ボイスを止める処置
            if (mJSBridge != null && mJSBridge.isVoicePaused) {

                mJSBridge.pauseVoice();
            }

        }
        // 選択肢の音楽を鳴らす処理
        if (Consts.isPlayedMenuSound() && !Consts.getMenuSoundFileName().equals("")) {
            initSESound(Consts.getMenuSoundFileName());
        }

        super.onResume();

        // Only a VIEW intent whose data has a non-empty prereg query parameter, such as
        // ...?prereg=abc, triggers the POST. Its outcome is only logged.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("prereg"))) {
                // Consts.API_SET_URL へ POST
                JSONObject json = JsonUtils.createPreRegistrationJson(this, uri.getQueryParameter("prereg"));
                JsonUtils.postJson(this, Consts.API_SET_URL, json,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] header, byte[] content) {
                                DLog.d(Consts.TAG, "Pre-registration post is success");
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] header, byte[] content, Throwable error) {
                                DLog.d(Consts.TAG, "Pre-registration post is failure");
                            }
                        });
                // posted once, not again on the next resume
                getIntent().setData(null);
            }
        }

        /**
         * オープニングムービーが設定されている場合動画遷移
         */
        boolean isPlayedMovie = sPrefs.getBoolean("played_movie_key", false);
        // The opening movie starts when video is enabled, the movie has not been marked played,
        // and the launch did not come from the recovery button. Only a RESULT_CANCELED result
        // marks it played. While the movie is shown, ADJUST_ON_RESUME is not sent; it goes out on
        // the later resume.
        if (Consts.isPlayingVideo() && ! isPlayedMovie && ! getIntent().getBooleanExtra("isRecoveryButton", false)) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("videofilepath", "opening.mp4");
            intent.setAction(Intent.ACTION_VIEW);
            startActivityForResult(intent, 0);
        } else {
            Consts.mMessageSender.notifyHandlers(this, MessageSender.ADJUST_ON_RESUME, null);
        }
    }

    /**
     * The listener must be registered before initiation is called. Debug mode of the billing
     * library follows this app's debug flag.
     */
    private void initIab() {

        if (Consts.isDebugable()) {
            jp.co.obraria.app.android.lib.iab.v3.util.Consts.setDebugMode(true);
        }

        IabUtilities.getUtilitiesObj().setResultReturnedListener(new IabUtilities.OnResultReturnedListener() {

            @Override
            public void OnItemsReturned(Purchase purchase, String extra) {
                DLog.d(Consts.TAG, "#OnItemsReturned purchase: " + purchase);

                DLog.d(Consts.TAG, "#OnItemsReturned purchase.getOrderId(): " + purchase.getOrderId());

                String orderId;

                // Purchases without an order id get the test string plus "__" plus the purchase
                // token instead. The id used as the preference key and as the server receipt is
                // then still non-empty and differs per token.
                if (TextUtils.isEmpty(purchase.getOrderId())) {
                    // orderIDがない場合、テスト環境である旨を記載
                    orderId = Consts.getTestPurchaseString() + "__" + purchase.getToken();
                } else {
                    orderId = purchase.getOrderId();
                }

                // On the V2 path the purchase goes to the JSON confirm API. Otherwise a legacy
                // query string is built.
                if (Consts.isUseBillingV2()) {

                    postConfirmPaymentJson(purchase, orderId);
                } else {

                    String developerPlay = purchase.getDeveloperPayload();

                    // Example result: bid=B&receipt=O&result=0&purchaseData={...}&signature=S. The
                    // values are not URL-encoded here; the whole string is passed through
                    // Popgate.encode before it is sent.
                    String params = String.format("bid=%s&receipt=%s&result=%s&purchaseData=%s&signature=%s",
                            developerPlay, orderId, "0", purchase.getOriginalJson(), purchase.getSignature());
                    DLog.d(Consts.TAG, "#OnItemsReturned params: " + params);
                    DLog.d(Consts.TAG, "#OnItemsReturned encoded: " + Popgate.encode(params));

                    // A PURCHASE_FINISHED report posts the receipt to the result page in the
                    // WebView, and needs a request map with a result URL. Any other extra value
                    // goes to the billing API, unless the order id is already marked handled.
                    if (extra.equals(IabUtilities.PURCHASE_FINISHED)) {

                        if (mBillingRequestParams == null) {
                            IabUtilities.error(
                                    purchase + " did not call postUrl() because mBillingRequestParams is null.");

                        } else if (mBillingRequestParams.containsKey(Consts.BILLING_REQUEST_RESULT_URL)) {
                            setResultPage(purchase, orderId, params);
                        } else {
                            IabUtilities.error("result url not set. developer payload = "
                                    + mBillingRequestParams.get(Consts.BILLING_REQUEST_BIDID));
                        }

                    } else {

                        // 処理済みのorderIdはサーバへ送らない処置
                        if (sPrefs.getBoolean(orderId, false)) {
                            DLog.d(Consts.TAG,
                                    "#sendBillingLog() handled orderId = " + orderId + "no need to send to server");

                        } else {
                            sendBillingApi(purchase, orderId, params, extra);
                        }

                    }
                }
            }

            // Subscription results are ignored by this activity.
            @Override
            public void OnSubscriptionReturned(ArrayList<String> productIds, ArrayList<String> purchaseToken,
                    ArrayList<String> developerPlays, ArrayList<String> response) {

            }

            // Non-consumable results are ignored as well.
            @Override
            public void OnNonConsumableItemsReturned(Purchase purchase, String receipt) {
                
            }

        });

        IabUtilities.getUtilitiesObj().initiation(this);
    }

    /**
     * Posts the encoded parameters as form field "q" to Consts.BILLING_API, with the app user
     * agent and an identity header, and sends two tracker events per attempt. An "OK" status marks
     * the order handled, records the transaction and sends SEND_TRANSACTION. "NOTICE" only marks
     * the order. A failed request does nothing, so the order stays unmarked.
     */
    private void sendBillingApi(final Purchase purchase, final String orderId, final String params, final String extra) {
        RequestParams rp = new RequestParams();

        rp.put("q", Popgate.encode(params));

        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Same suffix and version name that setUpWebView appends to the WebView user agent.
        httpClient.setUserAgent(CyLauncherManager.getInstance().getUserAgent() + Consts.UA_SUFFIX + Utilities.getVersionName(this));

        httpClient.addHeader(Consts.CY_IDENTIFY, UserId.getUuidWithPopGate(this));
        DLog.d(Consts.TAG, "Consts.BILLING_API: " + Consts.BILLING_API);
        DLog.d(Consts.TAG, "send params: " + params);
        TrackerWrapper.sendEvent(IabUtilities.GA_CATOGORY, IabUtilities.GA_VERIFICATION_SITUATION,
                "sent when billing api " + params, 1L);
        TrackerWrapper.sendEvent(IabUtilities.GA_CATOGORY, "\u5168\u3066BillingAPI request",
                "sent when billing api " + params + " extra = " + extra, 1L);
        httpClient.post(Consts.BILLING_API, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] content) {
                DLog.d(Consts.TAG, "#sendBillingLog() httpClient.onSuccess() status = " + statusCode
                        + ", content = " + new String(content));

                try {
                    JSONObject jsonObj = new JSONObject(new String(content));
                    String result = jsonObj.getString("status");

                    // The status is compared without regard to case, so "ok" and "Ok" also count
                    // as success.
                    if (result.equalsIgnoreCase("OK")) {

                        IabUtilities.getUtilitiesObj().updateSharedPref(orderId);

                        TrackerWrapper.sendEvent(IabUtilities.GA_CATOGORY, "\u6709\u52b9\u306aBillingAPI request",
                                "[response OK] " + params + " extra = " + extra, 1L);
                        String itemID = purchase.getSku();
                        // The defaults "0" and "JPY" stay in place if the SKU price lookup throws.
                        // The transaction is then recorded at price 0.
                        String itemPrice = "0";
                        String currencyCode = "JPY";

                        try {

                            Map<String, String> skuInfo = IabUtilities.getUtilitiesObj()
                                    .getSkuPrice(itemID);

                            itemPrice = skuInfo.get("price");
                            if (!skuInfo.get("currency_code").equals("")) {
                                currencyCode = skuInfo.get("currency_code");
                            }

                        } catch (Exception e) {
                            Writer stacktrace = new StringWriter();
                            @SuppressWarnings("unused")
                            PrintWriter writer = new PrintWriter(stacktrace);
                            Consts.saveException(e);
                            IabUtilities.error("#setResultPage() unable to get itemPrice e = "
                                    + stacktrace.toString());
                        }

                        // productName keeps the raw price text and itemPrice is reduced to a
                        // number. For example, "¥1,200" stays as the product name while itemPrice
                        // becomes "1200" for Double.valueOf.
                        String productName = itemPrice;
                        // 0~9またはドットのみにする
                        itemPrice = itemPrice.replaceAll("[^0-9|.]", "");

                        DLog.d(Consts.TAG, "#setResultPage itemPrice = " + itemPrice + ", productName = "
                                + productName);

                        long shipping = 0, tax = 0;

                        DLog.d(Consts.TAG, "price = " + itemPrice + ", currency_code = " + currencyCode);

                        // Shipping and tax are always 0 and the quantity is 1.
                        TrackerWrapper.sendTransaction(orderId, Double.valueOf(itemPrice),
                                Consts.GA_TRANSACTION_AFFILIATION, shipping, tax, itemID, productName, 1L,
                                "\u30a2\u30d7\u30ea\u5185\u8ab2\u91d1", currencyCode);

                        // The price map is fetched again and "sku" is added. If either lookup
                        // throws, priceInfo stays null and the handlers receive null.
                        Map<String, String> priceInfo = null;
                        try {

                            priceInfo = IabUtilities.getUtilitiesObj().getSkuPrice(itemID);
                            priceInfo.put("sku", itemID);
                        } catch (RemoteException e) {

                            Consts.saveException(e);
                            DLog.e(Consts.TAG, e.getMessage());
                        } catch (JSONException e) {

                            Consts.saveException(e);
                            DLog.e(Consts.TAG, e.getMessage());
                        }

                        Consts.mMessageSender.notifyHandlers(MainActivity.this, MessageSender.SEND_TRANSACTION, priceInfo);
                    } else if (result.equalsIgnoreCase("NOTICE")) {
                        IabUtilities.getUtilitiesObj().updateSharedPref(orderId);
                    } else {
                        TrackerWrapper.sendEvent(IabUtilities.GA_CATOGORY, IabUtilities.GA_UNEXPECTED_SITUATION,
                                "unexpected result from billing API content = " + new String(content), 1L);
                    }
                } catch (Exception e) {
                    // Any exception, including a body that isn't JSON, is only saved, and the
                    // order stays unmarked.
                    Consts.saveException(e);
                }
            }

            // An HTTP failure is ignored.
            @Override
            public void onFailure(int statusCode, Header[] header, byte[] content, Throwable error) {
            }
        });
    }

    /**
     * Submits the encoded receipt as a POST form body to the result URL in the WebView, then
     * records the same tracker transaction as sendBillingApi. Unlike the other paths, it also
     * writes currency_code into the map sent with SEND_TRANSACTION. It does not mark the order id
     * handled.
     */
    private void setResultPage(final Purchase purchase, final String orderId, final String params) {

        // The caller only reaches this method after checking that mBillingRequestParams holds
        // BILLING_REQUEST_RESULT_URL.
        String resultURL = mBillingRequestParams.get(Consts.BILLING_REQUEST_RESULT_URL);
        DLog.d(Consts.TAG, "#setResultPage resultURL:" + resultURL);

        String encodeParams = Popgate.encode(params);
        DLog.d(Consts.TAG, "#setResultPage postUrl() encodeParams = " + encodeParams);
        String strEncode = "q=" + encodeParams;
        TrackerWrapper.sendEvent(IabUtilities.GA_CATOGORY, "IabResultPage",
                "sent when PURCHASE_FINISHED " + params, 1L);
        DLog.d(Consts.TAG, "#setResultPage postUrl() postData = " + strEncode);
        // The body is "q=" plus the encoded string, as bytes in the platform default charset. The
        // mHeaders map is not sent with this navigation.
        mWebView.postUrl(resultURL, strEncode.getBytes());

        DLog.d(Consts.TAG, "#setResultPage postUrl() resultUrl = " + resultURL + ", q = " + params);

        String itemID = purchase.getSku();
        String itemPrice = "0";
        String currencyCode = "JPY";

        try {
            Map<String, String> skuInfo = IabUtilities.getUtilitiesObj().getSkuPrice(
                    itemID);
            itemPrice = skuInfo.get("price");
            if (!skuInfo.get("currency_code").equals("")) {
                currencyCode = skuInfo.get("currency_code");
            }
        } catch (Exception e) {
            Writer stacktrace = new StringWriter();
            @SuppressWarnings("unused")
            PrintWriter writer = new PrintWriter(stacktrace);
            Consts.saveException(e);
            IabUtilities.error("#setResultPage() unable to get itemPrice e = "
                    + stacktrace.toString());
        }

        String productName = itemPrice;
        // 0~9またはドットのみにする
        itemPrice = itemPrice.replaceAll("[^0-9|.]", "");

        DLog.d(Consts.TAG, "#setResultPage itemPrice = " + itemPrice + ", productName = "
                + productName);

        long shipping = 0, tax = 0;

        DLog.d(Consts.TAG, "price = " + itemPrice + ", currency_code = " + currencyCode);

        TrackerWrapper.sendTransaction(orderId, Double.valueOf(itemPrice),
                Consts.GA_TRANSACTION_AFFILIATION, shipping, tax, itemID, productName, 1L,
                "\u30a2\u30d7\u30ea\u5185\u8ab2\u91d1", currencyCode);

        Map<String, String> priceInfo = null;
        try {
            priceInfo = IabUtilities.getUtilitiesObj().getSkuPrice(itemID);
            priceInfo.put("sku", itemID);
            // The value written is currencyCode, which may be the "JPY" default rather than what
            // the lookup returned.
            priceInfo.put("currency_code", currencyCode);

        } catch (RemoteException e) {
            Consts.saveException(e);
            DLog.e(Consts.TAG, e.getMessage());
        } catch (JSONException e) {
            Consts.saveException(e);
            DLog.e(Consts.TAG, e.getMessage());
        }

        Consts.mMessageSender.notifyHandlers(this, MessageSender.SEND_TRANSACTION, priceInfo);
    }

    /**
     * V2 confirmation: posts the purchase fields as JSON to Consts.API_SET_URL. After a success,
     * or after any caught parse error, it loads the result URL with "#point" appended. This needs
     * mBillingRequestParams from an earlier billing message.
     */
    private void postConfirmPaymentJson(final Purchase purchase, final String orderId) {
        JSONObject json = JsonUtils.createConfirmPaymentJson(MainActivity.this, purchase.getToken(),
                purchase.getPurchaseState(), purchase.getDeveloperPayload(), purchase.getOriginalJson(),
                purchase.getSignature(), purchase.getOrderId());
        JsonUtils.postJson(MainActivity.this, Consts.API_SET_URL, json,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] header, byte[] content) {
                        DLog.d(Consts.TAG, "postConfirmPaymentJson() is success");
                        String result = new String(content);
                        DLog.d(Consts.TAG, "status = " + statusCode
                                + ", content = " + result);
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            JSONObject jsonHeader = jsonObj.getJSONObject("header");
                            String status = jsonHeader.getString("status");
                            JSONArray jsonResponseArray = jsonObj.getJSONArray("response");
                            // Only the first response element is read. Its data.price decides
                            // whether processing continues.
                            JSONObject jsonResponse = jsonResponseArray.getJSONObject(0);
                            JSONObject jsonData = jsonResponse.getJSONObject("data");
                            String price = jsonData.getString("price");

                            // -1の時は処理をやめる
                            if (price.equals("-1")) {
                                // A price of "-1" leaves onSuccess at once: the order is not
                                // marked and the result URL is not loaded.
                                return;
                            }

                            // "200" here is the status inside the JSON header, not the HTTP code.
                            // Any other status still marks the order handled but records no
                            // transaction.
                            if (status.equalsIgnoreCase("200")) {
                                IabUtilities.getUtilitiesObj().updateSharedPref(orderId);

                                TrackerWrapper.sendEvent(IabUtilities.GA_CATOGORY, "\u6709\u52b9\u306aBillingAPI request", "",
                                        1L);
                                String itemID = purchase.getSku();
                                String itemPrice = "0";
                                String currencyCode = "JPY";

                                try {

                                    Map<String, String> skuInfo = IabUtilities.getUtilitiesObj()
                                            .getSkuPrice(itemID);

                                    itemPrice = skuInfo.get("price");
                                    if (!skuInfo.get("currency_code").equals("")) {
                                        currencyCode = skuInfo.get("currency_code");
                                    }

                                } catch (Exception e) {
                                    Writer stacktrace = new StringWriter();
                                    @SuppressWarnings("unused")
                                    PrintWriter writer = new PrintWriter(stacktrace);
                                    Consts.saveException(e);
                                    IabUtilities.error("unable to get itemPrice e = " + stacktrace.toString());
                                }

                                String productName = itemPrice;
                                // 0~9またはドットのみにする
                                itemPrice = itemPrice.replaceAll("[^0-9|.]", "");

                                DLog.d(Consts.TAG, "itemPrice = " + itemPrice + ", productName = " + productName + ", currency_code = " + currencyCode);


                                long shipping = 0, tax = 0;

                                TrackerWrapper.sendTransaction(orderId, Double.valueOf(itemPrice),
                                        Consts.GA_TRANSACTION_AFFILIATION, shipping, tax, itemID, productName, 1L,
                                        "\u30a2\u30d7\u30ea\u5185\u8ab2\u91d1", currencyCode);

                                Map<String, String> priceInfo = null;
                                try {
                                    priceInfo = IabUtilities.getUtilitiesObj().getSkuPrice(itemID);
                                    priceInfo.put("sku", itemID);
                                } catch (RemoteException e) {
                                    Consts.saveException(e);
                                    DLog.e(Consts.TAG, e.getMessage());
                                } catch (JSONException e) {
                                    Consts.saveException(e);
                                    DLog.e(Consts.TAG, e.getMessage());
                                }

                                Consts.mMessageSender.notifyHandlers(MainActivity.this, MessageSender.SEND_TRANSACTION,
                                        priceInfo);
                            } else {
                                IabUtilities.getUtilitiesObj().updateSharedPref(orderId);
                            }
                        } catch (Exception e) {
                            Consts.saveException(e);
                        }
                        // Reached after the status branches or a caught exception. The result page
                        // reloads with the "#point" fragment, and mHeaders is not sent.
                        mWebView.loadUrl(mBillingRequestParams.get(Consts.BILLING_REQUEST_RESULT_URL) + "#point");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] header, byte[] content, Throwable error) {
                        DLog.d(Consts.TAG, "postConfirmPaymentJson() is failure");
                        // A failed confirm request still returns the user to the result page.
                        mWebView.loadUrl(mBillingRequestParams.get(Consts.BILLING_REQUEST_RESULT_URL) + "#point");
                    }
                });
    }

    /**
     * The three views are looked up again whenever any one of them is still null.
     */
    private void setUpReloadButton() {
        if (mReloadLayout == null || mReloadButton == null || mProgressBar == null) {
            mReloadLayout = (RelativeLayout) findViewById(R.id.lib_social_reload_layout);
            mReloadButton = (Button) findViewById(R.id.lib_social_reload_button);
            mProgressBar = (ProgressBar) findViewById(R.id.lib_social_progress_bar);
        }
    }

    /**
     * The billing helper is released before the activity finishes destroying.
     */
    @Override
    public void onDestroy() {
        DLog.d(Consts.TAG, "Destroying helper.");

        IabUtilities.getUtilitiesObj().destory();

        super.onDestroy();
    }

    /**
     * The full setup runs only when mWebView or mHeaders is null, which in practice is the first
     * onResume. Later resumes keep the loaded page and the registered bridges.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {

        if (mWebView == null || mHeaders == null) {
            mWebView = (WebView) findViewById(R.id.lib_social_webview);

            // set verticalScrollbarOverlay
            mWebView.setVerticalScrollbarOverlay(true);

            // set whether webview part is permeable
            if (Consts.getWebViewPermeation()) {

                // 0x00000000 is fully transparent ARGB, so layouts behind the WebView show
                // through.
                mWebView.setBackgroundColor(0x00000000);
            }

            WebSettings webviewSettings = mWebView.getSettings();


            // On KITKAT and later, pages are fitted to the viewport width and zoom controls are
            // hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webviewSettings.setUseWideViewPort(true);
                webviewSettings.setLoadWithOverviewMode(true);
                webviewSettings.setBuiltInZoomControls(false);
                webviewSettings.setDisplayZoomControls(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Fixing text zoom at 100 keeps the system font-size setting from scaling page
                // text.
                webviewSettings.setTextZoom(100);
            }

            // disable webview cache
            webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webviewSettings.setSaveFormData(true);


            // Both branches enable DOM storage. The V2 branch also enables the database API and
            // stores it in the app-private "localstorage" directory.
            if (Consts.isUseBillingV2()) {
                webviewSettings.setDomStorageEnabled(true);

                webviewSettings.setDatabaseEnabled(true);
                @SuppressWarnings("deprecation")
                String databasePath = getApplicationContext().getDir("localstorage", Context.MODE_PRIVATE).getPath();
                webviewSettings.setDatabasePath(databasePath);

            } else {
                webviewSettings.setDomStorageEnabled(true);
                webviewSettings.setDatabasePath(this.getFilesDir().getAbsolutePath());
            }
            
            // Enabled webviewSettings
            webviewSettings.setJavaScriptEnabled(true);
            // The suffix is appended only if it is missing, so a repeated setup does not append it
            // twice. The final string is also handed to GCMUtilities.
            if (!webviewSettings.getUserAgentString().contains(Consts.UA_SUFFIX + Utilities.getVersionName(this))) {
                webviewSettings.setUserAgentString(webviewSettings.getUserAgentString() + Consts.UA_SUFFIX + Utilities.getVersionName(this));
            }
            GCMUtilities.setUserAgent(webviewSettings.getUserAgentString());
            DLog.d(Consts.TAG, webviewSettings.getUserAgentString());


            CyWebViewClient webViewClient = new CyWebViewClient(this);
            mWebView.setWebViewClient(webViewClient);

            // 音源を鳴らす処理
            if (Consts.isPlaySound()) {
                // Both sound bridges use the JavaScript name "android", and only one is
                // registered. A page with neither sound setting gets no "android" object.
                mJSBridge = new JSBridge(this, mWebView);
                mWebView.addJavascriptInterface(mJSBridge, "android");
            } else if (Consts.isPlaySoundCrypt()) {
                mWebView.addJavascriptInterface(new JSBridgeCrypt(this, mWebView), "android");
            }

            // グローバルメニューに使う画像を変えるための処理
            mJSBridgeGlobalMenu = new JSBridgeGlobalMenu(this, mWebView);
            // Each bridge below gets its own JavaScript global; page script reaches this one as
            // android_gm.
            mWebView.addJavascriptInterface(mJSBridgeGlobalMenu, "android_gm");


            // YouTubeをWebview上に表示させる処理
            mJSBridgeYouTube = new JSBridgeYouTube(this, mWebView);
            mWebView.addJavascriptInterface(mJSBridgeYouTube, "android_youtube");

            // GoogleAnalytics
            mJSBridgeSendToGA = new JSBridgeSendToGA();
            mWebView.addJavascriptInterface(mJSBridgeSendToGA, "android_sendtoga");

            // AppDriver
            mJSBridgeSendToAppDriver = new JSBridgeSendToAppDriver(this);
            mWebView.addJavascriptInterface(mJSBridgeSendToAppDriver, "android_appdrive");

            // Sendtoparty
            mJSBridgeSendToParty = new JSBridgeSendToParty(this);
            mWebView.addJavascriptInterface(mJSBridgeSendToParty, "android_party");

            // Sdk
            mJSBridgeSendToSdk = new JSBridgeSendToSdk(this);
            mWebView.addJavascriptInterface(mJSBridgeSendToSdk, "android_sdk");

            // Local Push
            mJsBridgeNotification = new JsBridgeNotification(this, Consts.mMessageSender);
            mWebView.addJavascriptInterface(mJsBridgeNotification, "android_notification");

            // The identity header, two LS round headers, the advertising header and any extras
            // from Consts go only with explicit loadUrl(url, mHeaders) calls. Reloads, back
            // navigation and result-page loads are sent without them.
            mHeaders = new HashMap<String, String>();
            mHeaders.put(Consts.CY_IDENTIFY, UserId.getUuidWithPopGate(this));

            // Lsround用ヘッダー
            mHeaders.put("X-LS-ROUND-IDENTIFY",
                    Reader.getLsIdentify(this, new Encoder(Consts.getSecretKeyForLsRound())).toString());

            mHeaders.put("X-LS-ROUND-IDENTIFY-V2",
                    Reader.getLsIdentifyV2(this).toString());

            // If reading or encrypting the advertising info fails, the header is still sent, with
            // an empty value.
            String adIdInfo = "";
            String adIdInfoJsonStr;
            try {
                adIdInfoJsonStr = Reader.getAdIdInfo(this).toString();
                adIdInfo = URLEncoder.encode(
                        new Encoder(Consts.getSecretKeyForLsRound()).encrypt(adIdInfoJsonStr), "UTF-8"
                );
            } catch (Exception e) {
                Consts.saveException(e);
            }

            mHeaders.put("X-ADVERTISING-IDENTIFY", adIdInfo);

            // add extra header
            Consts.setExtraHeaders(mHeaders);

            // differentiate link by intent
            String linkURL;

            // The start URL is picked from intent extras in priority order: RECOVERY_LINK, then
            // FACEBOOK_LINK, then INIT_LINK.
            if (getIntent().getBooleanExtra("isRecoveryButton", false)) {

                linkURL = Consts.RECOVERY_LINK;

            } else if (getIntent().getBooleanExtra("isFacebookButton", false)) {

                linkURL = Consts.FACEBOOK_LINK;

            } else {

                linkURL = Consts.INIT_LINK;
            }

            // Load in URL
            mWebView.loadUrl(linkURL, mHeaders);

            // Applied after the first loadUrl call, this overrides the earlier LOAD_NO_CACHE and
            // allows file access.
            if (Consts.DOSE_USE_WEBVIEW_CACHE) {
                // Set WebViewSettings
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setAllowFileAccess(true);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            }

        }
    }

    /**
     * Has no body: calls to it have no effect.
     */
    public void inAppToast(String message) {
    }

    /**
     * Has no body; onResume calls it anyway.
     */
    public void hideToast() {
    }

    /**
     * Handles only the back key itself. Back first walks WebView history, and with no history left
     * it releases bridge audio and finishes. Any key not consumed here, including back while
     * mWebView is null, goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DLog.d(Consts.TAG, "onKeyDown() Click back key");

            if (mWebView != null) {
                // SharedPreferenceのStateをもらってback key有効無効で設定
                boolean backKeyState = sPrefs.getBoolean("back_key_state_key", false);
                if (backKeyState) {
                    DLog.d(Consts.TAG, "onKeyDown() Disable back key");

                    // return true; にしないとdispatchKeypressを送るのでback無効
                    return true;
                } else {
                    if (mWebView.canGoBack()) {
                        DLog.d(Consts.TAG, "onKeyDown() Go back");
                        mWebView.goBack();
                        DLog.d(Consts.TAG, "" + mWebView.getUrl());
                        result = true;
                        try {
                            // Blocks the UI thread for 100 ms after goBack; an interruption is
                            // only saved.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            Consts.saveException(e);
                        }
                    } else {
                        DLog.d(Consts.TAG, "onKeyDown() Finish app");

                        // 音楽を停止させる処置
                        if (mJSBridge != null) {
                            // The sound files are released rather than paused, because the
                            // activity is about to finish.
                            mJSBridge.releaseSoundFiles();
                            mJSBridge.releaseSESoundFiles();
                            mJSBridge.pauseVoice();
                        }

                        Consts.isAppNotActive = true;
                        finish();
                    }
                }
            }
        }

        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    // グローバルメニューが押された時表示する画面
    public void onButtonClick(View view) {

        // The loop doesn't stop at the first match. If two models shared a resource id, each link
        // would load and the last model's sound flag would win.
        boolean isPlaySoundGlobalMenu = false;

        for (GlobalMenuModel gmModel : Consts.mGLOBALMenuModelArray) {

            if (view.getId() == gmModel.getResourceId()) {

                String gmLink = gmModel.getGlobalMenuLink();

                // The sentinel link GLOBALMENU_RELOAD_WEBVIEW reloads the current page instead of
                // opening a URL.
                if (gmLink.equals(Consts.GLOBALMENU_RELOAD_WEBVIEW)) {

                    mWebView.reload();

                } else {

                    mWebView.loadUrl(gmLink, mHeaders);
                }

                // send to GA
                TrackerWrapper.sendEvent(Consts.GA_MAIN_ACTIVITY_BUTTON_CATEGORY, Consts.GA_BUTTON_ACTION,
                        gmModel.getGlobalMenuLinkLabel(), 1L);

                isPlaySoundGlobalMenu = gmModel.getPlaySoundMode();
            }
        }

        // 音を鳴らす場合 (the menu sound is loaded through the sound bridge, which exists only with
        // page sound on)
        if (Consts.isPlayedMenuSound() && !Consts.getMenuSoundFileName().equals("") && mJSBridge != null
                && mJSBridge.getSoundSetting() && isPlaySoundGlobalMenu) {
            // mSoundId comes from initSESound, which ran on the last resume.
            playSESoundFile(mSoundId);
        }
    }

    /**
     * One callback serves both the opening movie (request code 0) and billing. requestCode is not
     * checked, so RESULT_CANCELED from any request marks the movie played.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_CANCELED) {
            sPrefs.edit().putBoolean("played_movie_key", true).commit();
        }

        if (data != null) {

            // When the result carries purchase extras, they are logged to the tracker with a
            // timestamp before the billing helper handles the result.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signatureData = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (purchaseData != null || signatureData != null) {

                TrackerWrapper.sendEvent("CYIabLibrary", "all data from Google Play",
                        df.format(new Date()) + " purchaseData is " + purchaseData + " dataSignature is "
                                + signatureData, 1L);
            }
        }

        // Pass on the activity result to the helper for handling
        if (IabUtilities.getUtilitiesObj().handleInAppResult(requestCode, resultCode, data)) {
        }
    }

    /** Reload Layout 表示/非表示監視メソッド **/
    public void setReloadLayoutVisibility(boolean isVisible) {

        // A visible state shows either the asset error.html inside the WebView, or the native
        // reload layout with its button while the WebView is hidden. Both need setUpReloadButton
        // and setUpWebView to have run in onResume.
        if (isVisible) {

            if (Consts.isUseReloadHtml()) {
                mWebView.loadUrl("file:///android_asset/error.html");
            } else {
                mReloadButton.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mReloadLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
        } else {
            // Hiding restores the WebView even when error.html was used, because both views'
            // visibility is set directly.
            mReloadLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /** ReloadボタンをonClickするメソッド **/
    public void onClickReloadButton(View view) {

        // Only the reload button id is acted on. The button gives way to the progress bar until
        // setReloadLayoutVisibility(false) is called.
        if (view.getId() == R.id.lib_social_reload_button) {

            if (mWebView != null) {

                mWebView.reload();
                mReloadButton.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 選択肢の音を鳴らすメソッド
     */
    private void initSESound(String fileName) {
        // The file path comes from mJSBridge, so nothing loads without the plain sound bridge. An
        // existing pool is released before the new one is built.
        if (mJSBridge != null) {
            String filePath = mJSBridge.getFilePath(fileName);

            if (mSoundPool != null) {
                mSoundPool.release();
                mSoundPool = null;
            }
            // One stream on STREAM_MUSIC with the default quality argument; load priority is 1.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            mSoundId = mSoundPool.load(filePath, 1);

        }
    }

    /**
     * 効果音を鳴らすメソッド
     */
    private void playSESoundFile(int soundId) {
        // Plays at full left and right volume, priority 1, no loop (0) and normal rate 1.0.
        mSoundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
    }

    @Override
    public void onUserLeaveHint() {
    }

    /**
     * Forwards an APPDRIVER event to the registered message handlers.
     */
    public void notifyAppDriverHandler() {

        Consts.mMessageSender.notifyHandlers(this, MessageSender.APPDRIVER, null);
    }

    /**
     * Records a purchase made outside the Play billing flow. The order id is built from a fixed
     * prefix, the user uuid and the current time, and the tracker transaction and SEND_TRANSACTION
     * map use the given price text.
     */
    public void notifyBillingResult(String productId, String actualPrice, String currencyCode) {

        String productName = actualPrice;
        // 0~9またはドットのみにする
        String gaPrice = actualPrice.replaceAll("[^0-9|.]", "");

        DLog.d(Consts.TAG, "#notifyPartyHandler gaPrice = " + gaPrice + ", productName = " + productName
                + ", currency_code = " + currencyCode);

        long shipping = 0, tax = 0;

        // 注文IDを生成
        String orderId = "MyCard_" + UserId.getUuid(this) + "_" + getNowDateAndTime();

        TrackerWrapper.sendTransaction(orderId, Double.valueOf(gaPrice),
                Consts.GA_TRANSACTION_AFFILIATION, shipping, tax, productId, productName, 1L,
                "\u30a2\u30d7\u30ea\u5185\u8ab2\u91d1", currencyCode);

        Map<String, String> priceInfo = new HashMap<String, String>();
        priceInfo.put("sku", productId);
        priceInfo.put("price", actualPrice);
        priceInfo.put("currency_code", currencyCode);

        Consts.mMessageSender.notifyHandlers(this, MessageSender.SEND_TRANSACTION, priceInfo);
    }


    /**
     * 現在の日時をyyyyMMddHHmmss型で取得する
     */
    public static String getNowDateAndTime() {

        // The resolution is one second, so two calls within the same second return the same string
        // and the same order id.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());

        return sdf.format(date);
    }

    /**
     * キャラクターIDをもとにグローバルメニュー画像を変える処置
     */
    public void changeGlobalMenuImage(String characterInfoArgs) {

        // characterInfoArgs has the form "id<N>,<set>". For "id3,1", set 1 selects
        // character_globalmenu_1; its item at index 2 names the image array, and button i gets
        // image i from it. "id0" uses id0_globalmenu_items and never reads the set.
        TypedArray globalmenuImages = null;

        String characterInfo[] = characterInfoArgs.split(",");
        String idStr = "id";
        // replaceFirst removes the first "id", so "id3" becomes "3". The rest must be a plain
        // integer for parseInt.
        Pattern p = Pattern.compile(idStr);
        Matcher m = p.matcher(characterInfo[0]);

        String replaceStr1 = m.replaceFirst("");

        int characterId = Integer.parseInt(replaceStr1);

        if (characterId == 0) {
            globalmenuImages = getResources().obtainTypedArray(R.array.id0_globalmenu_items);
        } else {

            switch (Integer.parseInt(characterInfo[1])) {

                case 1:
                    globalmenuImages = getResources().obtainTypedArray(R.array.character_globalmenu_1);
                    break;
                default:
                    DLog.d("globalmenu", "引数が不正なもの");

            }

            // An unknown set number leaves no array, so the method returns before changing images
            // or saving the choice.
            if (globalmenuImages == null) return;

            // Index characterId - 1, so character 1 maps to item 0. A missing item yields resource
            // id 0.
            int arrayId = globalmenuImages.getResourceId(characterId - 1, 0);
            globalmenuImages.recycle();

            globalmenuImages = getResources().obtainTypedArray(arrayId);
        }

        // Driven by the menu model count, so the chosen image array needs at least that many
        // items; a missing one gives resource 0.
        for (int i = 0; i < Consts.mGLOBALMenuModelArray.length; i++) {

            ImageButton ib = (ImageButton) findViewById(Consts.mGLOBALMenuModelArray[i].getResourceId());

            ib.setBackgroundResource(globalmenuImages.getResourceId(i, 0));

            dentGlobalMenu(ib);
        }
        globalmenuImages.recycle();

        // 画像を選択した後画像変更情報をsharedpreferenceに保存
        SharedPreferences prefs = getSharedPreferences(Consts.SP_FILE_NAME, MODE_PRIVATE);
        // Saved only after the images are applied, so onCreate can restore the same choice on the
        // next launch.
        prefs.edit().putString(Consts.GLOBALMENU_CHARACTER_INFO, characterInfoArgs).commit();

    }

    /*
     * グローバルメニューをクリックした時凹む処置をするメソッド
     */
    public void dentGlobalMenu(ImageButton ib) {

        // Adds the press effect only when button animation is enabled. Returning false leaves the
        // touch unconsumed, so the button still handles the tap, including its onButtonClick
        // handler.
        if (Consts.isGlobalmenuButtonAnimation()) {

            ib.setOnTouchListener(new View.OnTouchListener() {

                // Created on the first touch, when the button has been measured. Its pivot is half
                // the measured size at that moment and is reused for later touches.
                ScaleAnimation scale = null;

                @Override
                public boolean onTouch(View v, MotionEvent e) {

                    ImageButton btn = (ImageButton) v;
                    if (scale == null) {

                        scale = new ScaleAnimation(1.0f, Consts.getGlobalmenuButtonAnimScale(), 1.0f,
                                Consts.getGlobalmenuButtonAnimScale(),
                                btn.getMeasuredWidth() / 2, btn.getMeasuredHeight() / 2);
                    }

                    // fillAfter keeps the scaled-down state while the finger is down, and
                    // clearAnimation on ACTION_UP returns the button to full size.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {

                        scale.setFillAfter(true);
                        btn.startAnimation(scale);
                    } else if (e.getAction() == MotionEvent.ACTION_UP) {
                        btn.clearAnimation();
                    }

                    return false;
                }
            });
        }
    }

    /*
     *  グローバルメニューに隠れアニメーションをつける処置
     */
    public void hideGlobalMenu() {

        Animation hide_animation = AnimationUtils.loadAnimation(this, R.anim.hide_animation);


        LinearLayout gm = (LinearLayout) findViewById(R.id.globalmenu);


        // GMバーが表示されている場合だけ隠れアニメーションをつける処置
        if (gm.getVisibility() == View.VISIBLE) {

            // The animation is started before the view is set to GONE.
            gm.startAnimation(hide_animation);
            gm.setVisibility(View.GONE);

        }
    }

    /*
     * グローバルメニューをタッチした後出現するアニメーションをつける処置
     */
    public void appearGlobalMenu() {

        // Counterpart of hideGlobalMenu. It acts only when the bar is GONE, so a second call does
        // not replay the animation.
        Animation appear_animation = AnimationUtils.loadAnimation(this, R.anim.appear_animation);


        LinearLayout gm = (LinearLayout) findViewById(R.id.globalmenu);

        // GMバーが隠れた場合だけ現れるアニメーションをつける処置
        if (gm.getVisibility() == View.GONE) {

            gm.startAnimation(appear_animation);
            gm.setVisibility(View.VISIBLE);

        }
    }

    /*
	 * チュートリアルを消して呼び出すメソッド
	 */
    public void notifyTutorialClear() {

        // Sends a URL_TRACK event with no payload to the registered message handlers.
        Consts.mMessageSender.notifyHandlers(this, MessageSender.URL_TRACK, null);
    }
}
