/*
 * Holds process-wide settings for a library that shows web pages with a global menu bar. These
 * settings are mutable static fields: server URL parts, billing parameter names, purchase step
 * markers, labels, and sound and menu flags. As the Application class, its onCreate joins
 * URL_PREFIX, URL_FQDN and each path suffix into the full link and API URLs. It also creates the
 * shared MessageSender and builds one GlobalMenuModel per menu button. Domain, debug, suffix and
 * button-count setters must therefore run before onCreate for the built URLs and models to use
 * them. Calls made after onCreate change only the stored suffix or flag.
 */
package jp.co.obraria.android.lib.social;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jp.co.obraria.android.lib.cylibrary.log.DLog;
import jp.co.obraria.android.lib.social.globalmenu.GlobalMenuModel;

/**
 * The runtime class may be a subclass of this one, which matters for the package check in
 * onCreate; every other member is static and shared by the whole process.
 */
public class Consts extends Application {
	// Billing用等
	public static final String BILLING_PLATFORM_MYCARD = "MyCard";

	/**
	 * Null until onCreate creates it, so getMessageSender returns null to any caller that runs
	 * earlier.
	 */
	protected static MessageSender mMessageSender;
	/**
	 * Starts null; nothing in this class assigns or reads it.
	 */
	public static HashMap<String,Integer> itemIdPrice = null;
	public static String TAG_IAB = "iab";
	public static String TAG = "SocialLib";
	/**
	 * Still false while the static initializers below run, so every isDebugable call made during
	 * class loading returns false.
	 */
	private static boolean DEBUG = false;
	private static boolean USE_BILLING_V2 = false;

	private static boolean USE_ORIGINAL_DOMAIN = false;

	private static String URL_PREFIX = "https://" + (isDebugable() ? (isUseOriginalDamain() ? "t." : "t-") : "");
	/**
	 * Host joined after URL_PREFIX; it must be assigned before onCreate, which only logs an error
	 * when it is still null and then builds every link anyway.
	 */
	public static String URL_FQDN = null;
	public static String base64EncodedPublicKey = null;
		
	public static boolean WITHOUT_USING_GL_PURCHASE = false;
	
	/**
	 * Each suffix begins with "/" because it is appended directly after the host with no
	 * separator.
	 */
	private static String SUFFIX_INIT_LINK = "/sp/index.php";
	private static String SUFFIX_GLOBALMENU_00_LINK = "/sp/index.php";
	private static String SUFFIX_GLOBALMENU_01_LINK = "/sp/mypage/mypageTop.php";
	private static String SUFFIX_GLOBALMENU_02_LINK = "/sp/shop/avatarShop.php";
	private static String SUFFIX_GLOBALMENU_03_LINK = "/sp/shop/itemShop.php";
	private static String SUFFIX_GLOBALMENU_04_LINK = "/sp/other/helpFaq.php";
	private static String SUFFIX_GLOBALMENU_05_LINK = "";
	private static String SUFFIX_BILLING_API = "/sp/shop/pointBuyEndApi.php";
	private static String SUFFIX_CANCEL_API = "/sp/shop/pointBuyCancelApi.php";
	private static String SUFFIX_LOG_API = "/sp/applog_output.php";
	
	/**
	 * Stays empty until onCreate, which is the only place that sets it.
	 */
	static String PUSH_LINK = "";
	
	public static String INIT_LINK = URL_PREFIX + URL_FQDN + getInitLink();
	static String GLOBALMENU_00_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu00Link();
	static String GLOBALMENU_01_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu01Link();
	static String GLOBALMENU_02_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu02Link();
	static String GLOBALMENU_03_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu03Link();
	static String GLOBALMENU_04_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu04Link();
	static String GLOBALMENU_05_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu05Link();
	
	static String BILLING_API = URL_PREFIX + URL_FQDN + getBillingApi();
	static String LOG_API = URL_PREFIX + URL_FQDN + getLogApi();
	static String CANCEL_API = URL_PREFIX + URL_FQDN + getCancelApi();
	
	/**
	 * Empty by default, so RECOVERY_LINK and FACEBOOK_LINK are just prefix plus host until a
	 * setter supplies a path before onCreate.
	 */
	private static String SUFFIX_RECOVERY_LINK = "";
	private static String SUFFIX_FACEBOOK_LINK = "";
	
	static String RECOVERY_LINK = URL_PREFIX + URL_FQDN + getRecoveryLink(); 
	static String FACEBOOK_LINK = URL_PREFIX + URL_FQDN + getFacebookLink(); 
	
	/**
	 * Unlike URL_PREFIX, debug mode always uses "t-" here, whatever the domain flag says.
	 */
	private static String API_URL_PREFIX = "https://" + (isDebugable() ? "t-" : "");
	public static String API_URL_FQDN = "";
	/**
	 * These API suffixes have no leading "/", so API_URL_FQDN must end with one; otherwise the
	 * host and path run together.
	 */
	private static String SUFFIX_GET_API = "api/get/data";
	private static String SUFFIX_SET_API = "api/set/data";
	private static String SUFFIX_CHECK_API = "api/check/data";
	private static String SUFFIX_SHOW_API = "api/show/view";
	
	
	static String API_GET_URL = API_URL_PREFIX + API_URL_FQDN + getGetApiUrl();
	static String API_SET_URL = API_URL_PREFIX + API_URL_FQDN + getSetApiUrl();
	static String API_CHECK_URL = API_URL_PREFIX + API_URL_FQDN + getCheckApiUrl();
	static String API_SHOW_URL = API_URL_PREFIX + API_URL_FQDN + getShowApiUrl();


	
	//UA
	static final String UA_SUFFIX = isDebugable() ? " -cydebug-" : " -cyapp-";

	// 課金
	static final String BILLING_REQUEST_BIDID = "bid";
	static final String BILLING_REQUEST_USERID = "oid";
	static final String BILLING_REQUEST_RESULT = "result";
	static final String BILLING_REQUEST_RESULT_URL = "url";
	static final String BILLING_REQUEST_PRICE = "price";
	static final String BILLING_REQUEST_RECEIPT = "receipt";
	static final String BILLING_REQUEST_POIND_ID = "pointId";
	static final String BILLING_REQUEST_FUNC = "point";
	static final String CY_IDENTIFY = "X-CY-IDENTIFY";
	static final String BILLING_REQUEST_ITEM = "inapp";
	static final String RESULT_CODE_SUCCESS = "0";
	static final String RESULT_CODE_CANCELL = "500";
	static final String RESULT_CODE_PURCHASE_FAILED = "501";
	static final String RESULT_CODE_RESTORE_FAILED = "502";
	/**
	 * Filled with String.format in argument order bid, receipt, result, purchaseData, signature;
	 * %s inserts each value as its toString, with no URL encoding.
	 */
	static final String RESULT_PARAMS = "bid=%s&receipt=%s&result=%s&purchaseData=%s&signature=%s";
	public static final String HTTP_HEADER_KEY_BILLING_PLATFORM = "BillingPlatform";
	
	// GA用
	public static String GA_BUTTON_ACTION = "ボタンを押す";
	static String GA_MAIN_ACTIVITY_BUTTON_CATEGORY = "メニューバー";
	static String GA_GLOBALMENU_00_LINK_LABEL = "TOPリンク";
	static String GA_GLOBALMENU_01_LINK_LABEL = "マイページリンク";
	static String GA_GLOBALMENU_02_LINK_LABEL = "アバターリンク";
	static String GA_GLOBALMENU_03_LINK_LABEL = "アイテムリンク";
	static String GA_GLOBALMENU_04_LINK_LABEL = "ヘルプリンク";
	static String GA_GLOBALMENU_05_LINK_LABEL = "サイト更新";
	static String GA_SPLASH_ACTIVITY_BUTTON_CATEGORY = "起動画面";
	static String GA_START_BUTTON_LABEL = "スタートボタン";
	static String GA_START_LAUNCHER_LABEL = "ランチャーを起動";
	static String GA_WEBVIEW_BUTTON_CATEGORY = "ウェブビューのリンク";
	public static final String GA_WEBVIEW_LINK = "Web内リンク";
	static String GA_POINT_LABEL = "ポイントリンク";
	static String GA_MAIL_LABEL = "メールリンク";
	static String GA_BROWSER_LABEL = "ブラウザリンク";
	static String GA_COPY_LABEL = "コピーリンク";
	static String GA_PUSH_LABEL = "プッシュリンク";
	static String GA_NORMAL_URL_CATEGORY = "ゲーム画面";
	static String GA_NORMAL_URL_ACTION = "ゲームを続ける";
	static String GA_NORMAL_URL_LABEL = "";
	static String GA_TRANSACTION_AFFILIATION = "In-App Store";
	static String GA_TRANSACTION_PRODUCT_NAME = "";
	
	static String GA_TRANSACTION_CATEGORY = "課金";
	static String GA_TRANSACTION_ACTION = "課金完了";
	static String GA_TRANSACTION_ACTION_ONPURCHASEFINISHED = "onIabPurchaseFinished()";
	static String GA_TRANSACTION_ACTION_ONCONSUMEFINISHED = "onConsumeFinished()";

	static String GA_TRANSACTION_ACTION_SENDBILLINGAPI = "sendBillingLog()";

	static String GA_DEBUG_CATEGORY = "debug130612";
	static String GA_DEBUG_ACTION = "unexpected situation";
	
	// 課金制御用
	public static String SP_FILE_NAME = "for_in_app";
	static String INAPP_STEP_INDEX = "inapp_step_index";
	static String INAPP_START_TIMESTAMP = "inapp_current_timestamp";
	static String INAPP_PURCHASE_LAUNCHED_TIMESTAMP = "inapp_puchase_launched_timestamp";
	static String INAPP_STEP1 = "1";
	static String INAPP_STEP2 = "2";
	static String INAPP_STEP3 = "3";
	static String INAPP_STEP4 = "4";
	static String INAPP_STEP5 = "5";
	static String INAPP_STEP6 = "6";
	static String INAPP_STEP7 = "7";
	static String INAPP_STEP8 = "8";
	/**
	 * "-1" lies outside the "1" to "8" step values, so it cannot be mistaken for a real step.
	 */
	static String INAPP_SET_STEP_BY_SHPRE = "-1";
	/**
	 * Boxed Long, so compare it with equals or unbox it; == on two Long objects compares
	 * references for values outside the small cached range.
	 */
	static Long INAPP_MIN_CLICK_INTERVAL = 3000l;	

	static String INAPP_MULTI_PURCHASE_FLOW = "Can't start async operation (launchPurchaseFlow) because another async operation(launchPurchaseFlow) is in progress.";
	
	static String LINE_PACKAGE_NAME = "jp.naver.line.android";
	
	/**
	 * Shared mutable list that starts empty; this class never clears it.
	 */
	public static List<Pattern> urlPatternToSendList = new ArrayList<Pattern>();
	
	// WebViewのキャッシュ
	static boolean DOSE_USE_WEBVIEW_CACHE = false;
	
	// WebViewをグローバルメニューに重ねるかどうか
	private static boolean WEBVIEW_OVERLAP_GLOBALMENU = false;
	
	// ヘルプボタンを非表示にできるかどうか
	public static boolean canHelpButtonBeOff = false;
	
	/**
	 * Declaration order matters: onCreate takes values()[i] for button i, so ordinal i pairs with
	 * RESOURCE_ID_ARRAY[i] and RESOURCE_IMAGE_ARRAY[i].
	 */
	public enum GLOBALMENU_NUMBER {
		GLOBALMENU_00,
		GLOBALMENU_01,
		GLOBALMENU_02,
		GLOBALMENU_03,
		GLOBALMENU_04,
		GLOBALMENU_05
	};
	
	// ツールバー表示制御用
	private static boolean CONTROL_TOOLBAR_DISPLAY = true;
	
	// グローバルメニュー分けるボタン数
	public static int GLOBALMENU_FIVE_BUTTON = 5;
	public static int GLOBALMENU_SIX_BUTTON = 6;
	/**
	 * onCreate sizes mGLOBALMenuModelArray from this value, which must lie between 0 and 6 because
	 * onCreate indexes six-entry arrays with it. A negative value makes the array allocation
	 * throw.
	 */
	private static int GLOBALMENU_BUTTON_NUM = GLOBALMENU_FIVE_BUTTON;
	// グローバルメニューの格納用Model
	public static GlobalMenuModel[] mGLOBALMenuModelArray;	

	// 音関連
	public static final String KEY_SOUND_SETTING = "sound_setting_key";
	public static final String SOUNDSETTING_FILE_NAME = "sound_setting";
	public static final String KEY_BACK_KEY_STATE = "back_key_state_key";
	public static final String KEY_PLAYED_MOVIE = "played_movie_key";
	private static boolean PLAY_SOUND = false;
	private static boolean PLAY_SOUND_CRYPT = false;
	private static boolean PLAYED_MENU_SOUND = false;
	private static String GAME_START_SOUND_FILENAME = "";
	private static String MENU_SOUND_FILENAME = "";
	private static String TITLE_SOUND_FILENAME = "";
	
	// アイコン類
	private static boolean WEBVIEW_PERMEATION = false;
	private static boolean GLOBALMENU_ANIMATION = false;
	private static float GLOBALMENU_ICON_HEIGHT = 0.0f;
	private static float GLOBALMENU_ICON_WIDTH = 0.0f;
	
	public static boolean GLOBALMENU_BUTTON_ANIMATION = false;
	public static float GLOBALMENU_BUTTON_ANIM_SCALE = 0.9f;
	public static String GLOBALMENU_RELOAD_WEBVIEW = "Reload_Webview";
	private static boolean HIDE_GLOBALMENU_AT_APP_LAUNCH = false;
	
	// UI系
	// ここの並び順でグローバルメニュのボタン画像IDが決定していくので注意
	public static int[] RESOURCE_ID_ARRAY = new int[]{
				R.id.lib_social_00,
				R.id.lib_social_01,
				R.id.lib_social_02,
				R.id.lib_social_03,
				R.id.lib_social_04,
				R.id.lib_social_05
				};
	
	/**
	 * Parallel to RESOURCE_ID_ARRAY; setGlobalMenuLImageSize decodes these drawables to measure
	 * the menu.
	 */
	public static int[] RESOURCE_IMAGE_ARRAY = new int[]{
				R.drawable.lib_social_btn_00_on,
				R.drawable.lib_social_btn_01_on,
				R.drawable.lib_social_btn_02_on,
				R.drawable.lib_social_btn_03_on,
				R.drawable.lib_social_btn_04_on,
				R.drawable.lib_social_btn_05_on
	};
	
	/**
	 * Null until setExtraHeaders; the setter stores the caller's map reference and the getter
	 * returns that same object.
	 */
	private static Map<String, String> EXTRA_HEADERS = null;

	private static String APP_VERSION_INFO = "";
	private static String APP_VERSION_NAME = "";
	private static String APP_VERSION_CODE = "";
	
	/**
	 * Assigned in onCreate and null before it.
	 */
	private static Context context = null;
	
	private static boolean USE_RELOAD_HTML = false; 
	private static boolean IS_PLAYING_VIDEO = false;
	private static String PARAM_ENCRYPT_KEY = "";
	private static String[] TITLE_CALL_VOICE_ARRAY = null;

	// アプリがバックグランドにあるかどうか
	public static boolean isAppNotActive = false;
	
	private static boolean IS_MOVIE_SKIP = false;
	
	// グローバルメニューのキャラクター情報のキー
	public static String GLOBALMENU_CHARACTER_INFO = "globalMenuCharacterInfo";
	
	/**
	 * Returns whatever onCreate stored, which is null before onCreate.
	 */
	public static MessageSender getMessageSender() {
		return mMessageSender;
	}
	
    @Override
	public void onCreate() {
    		
    		// Only logs; building continues, so a null host appears as the text "null" inside
    		// every URL.
    		if (URL_FQDN == null){
    			DLog.e("SocialLibraryError","Consts.URL_FQDN is null");
		
    		}
    	
    		// getClass() returns the runtime class, so a subclass's package decides this branch;
    		// for the two listed packages, debug mode gets "t.n.".
    		if (getClass().getPackage().getName().equals("jp.co.obraria.appli.android.ooku")||getClass().getPackage().getName().equals("jp.co.obraria.appli.android.trs")){
    			URL_PREFIX = "https://" + (isDebugable() ? "t.n." : "");
    		}else{
    			URL_PREFIX = "https://" + (isDebugable() ? (isUseOriginalDamain() ? "t-" : "t.") : "");
    		}
    	
		INIT_LINK = URL_PREFIX + URL_FQDN + getInitLink();
		GLOBALMENU_00_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu00Link();
    		// Menus 01, 02, 04 and 05 keep a "javascript:" suffix as is, so it runs as script
    		// instead of being joined to the host; menus 00 and 03 are always joined.
    		if(getGlobalMenu01Link().startsWith("javascript:")){
    			GLOBALMENU_01_LINK = getGlobalMenu01Link();
    		}else{
    			GLOBALMENU_01_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu01Link();
    		}
    		if(getGlobalMenu02Link().startsWith("javascript:")){
    			GLOBALMENU_02_LINK = getGlobalMenu02Link();
    		}else{
    			GLOBALMENU_02_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu02Link();
    		}
    		
		GLOBALMENU_03_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu03Link();
    		if(getGlobalMenu04Link().startsWith("javascript:")){
    			GLOBALMENU_04_LINK = getGlobalMenu04Link();
    		}else{
    			GLOBALMENU_04_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu04Link();
    		}
    		if(getGlobalMenu05Link().startsWith("javascript:")){
    			GLOBALMENU_05_LINK = getGlobalMenu05Link();
    		}else{
    			GLOBALMENU_05_LINK = URL_PREFIX + URL_FQDN + getGlobalMenu05Link();
    		}

    		
		// The billing, log and cancel URLs are always joined to the host, with no "javascript:"
		// check.
		BILLING_API = URL_PREFIX + URL_FQDN + getBillingApi();
		LOG_API = URL_PREFIX + URL_FQDN + getLogApi();
		CANCEL_API = URL_PREFIX + URL_FQDN + getCancelApi();
		
		PUSH_LINK = URL_PREFIX + URL_FQDN + "/";
		RECOVERY_LINK = URL_PREFIX + URL_FQDN + getRecoveryLink(); 
		FACEBOOK_LINK = URL_PREFIX + URL_FQDN + getFacebookLink(); 
			
		// Same rule as the field initializer, but now it reads the debug flag as set by this time.
		API_URL_PREFIX = "https://" + (isDebugable() ? "t-" : "");
		
		API_GET_URL = API_URL_PREFIX + API_URL_FQDN + getGetApiUrl();
		API_SET_URL = API_URL_PREFIX + API_URL_FQDN + getSetApiUrl();
		API_CHECK_URL = API_URL_PREFIX + API_URL_FQDN + getCheckApiUrl();
		API_SHOW_URL = API_URL_PREFIX + API_URL_FQDN + getShowApiUrl();
		
		// Replaces any earlier sender; getMessageSender returns this one from here on.
		mMessageSender = new MessageSender();
		
		GLOBALMENU_NUMBER[] gmNumberArray = GLOBALMENU_NUMBER.values();
		
		// Sized from the button count at this moment; later setGlobalmenuButtonNum calls do not
		// resize it. Example: the default 5 gives models for 00 to 04 and none for GLOBALMENU_05.
		mGLOBALMenuModelArray = new GlobalMenuModel[getGlobalmenuButtonNum()];
		// ボタン数に合わせて可変にする
		String gmLinkLabel = null;
		for (int i = 0; i < getGlobalmenuButtonNum(); i++){
			mGLOBALMenuModelArray[i] = new GlobalMenuModel();
			// The switch covers every enum value, so gmLinkLabel always holds the label for index
			// i rather than one left from an earlier pass.
			switch (gmNumberArray[i]) {
			case GLOBALMENU_00:
				gmLinkLabel = GA_GLOBALMENU_00_LINK_LABEL;
				break;
			case GLOBALMENU_01:
				gmLinkLabel = GA_GLOBALMENU_01_LINK_LABEL;
				break;
			case GLOBALMENU_02:
				gmLinkLabel = GA_GLOBALMENU_02_LINK_LABEL;
				break;
			case GLOBALMENU_03:
				gmLinkLabel = GA_GLOBALMENU_03_LINK_LABEL;
				break;
			case GLOBALMENU_04:
				gmLinkLabel = GA_GLOBALMENU_04_LINK_LABEL;
				break;
			case GLOBALMENU_05:
				gmLinkLabel = GA_GLOBALMENU_05_LINK_LABEL;
				break;
			}
			// setGlobalMenuLinkAndPlaySound later finds this model by this enum value.
			mGLOBALMenuModelArray[i].setManagementId(gmNumberArray[i]);
			mGLOBALMenuModelArray[i].setResourceId(RESOURCE_ID_ARRAY[i]);
			mGLOBALMenuModelArray[i].setImageId(RESOURCE_IMAGE_ARRAY[i]);
			mGLOBALMenuModelArray[i].setGlobalMenuLinkLabel(gmLinkLabel);
		}

		context = getApplicationContext();

		super.onCreate();
	}
    
    

	public static boolean isDebugable() {
    	return DEBUG;
    }
    
    /**
     * Updates DLog and DEBUG together but rebuilds nothing. URL prefixes pick up the change only
     * if onCreate runs afterwards. UA_SUFFIX was fixed during class initialization and keeps its
     * value.
     */
    public static void setDebugMode(boolean enable) {
    	DLog.setDebuggable(enable);
    	DEBUG = enable;
    }

	public static boolean isUseBillingV2() {
		return USE_BILLING_V2;
	}

	public static void setUseBillingV2(boolean isUseBillingV2) {
		USE_BILLING_V2 = isUseBillingV2;
	}
    
    public static boolean isUseOriginalDamain() {
		return USE_ORIGINAL_DOMAIN;
	}

	public static void setUseOriginalDomain(boolean isUseOriginalDomain) {
		USE_ORIGINAL_DOMAIN = isUseOriginalDomain;
	}
	
	/**
	 * One-way: no method in this class sets DOSE_USE_WEBVIEW_CACHE back to false.
	 */
	public static void setWebViewCacheOn(){
		DOSE_USE_WEBVIEW_CACHE = true;
	}

	public static boolean isWebViewOverlapGlobalMenu(){
		return WEBVIEW_OVERLAP_GLOBALMENU;
	}
	// WebViewをグローバルメニューに重ねるかどうかを設定
	public static void setWebViewOverlapGlobalMenu(boolean WVOverlap){
		WEBVIEW_OVERLAP_GLOBALMENU = WVOverlap;
	}
    
	/**
	 * Returns only the path part; INIT_LINK and the GLOBALMENU links hold the full URLs that
	 * onCreate derives from these suffixes.
	 */
	public static String getInitLink() {
		return SUFFIX_INIT_LINK;
	}

	/**
	 * Stores the suffix only and does not rebuild INIT_LINK, so it must be called before onCreate
	 * to matter; the menu-link setters below behave the same way.
	 */
	public static void setInitLink(String link) {
		SUFFIX_INIT_LINK = link;
	}

	public static String getGlobalMenu00Link() {
		return SUFFIX_GLOBALMENU_00_LINK;
	}

	public static void setGlobalMenu00Link(String link) {
		SUFFIX_GLOBALMENU_00_LINK = link;
	}

	public static String getGlobalMenu01Link() {
		return SUFFIX_GLOBALMENU_01_LINK;
	}

	public static void setGlobalMenu01Link(String link) {
		SUFFIX_GLOBALMENU_01_LINK = link;
	}
	
	public static String getGlobalMenu02Link() {
		return SUFFIX_GLOBALMENU_02_LINK;
	}

	public static void setGlobalMenu02Link(String link) {
		SUFFIX_GLOBALMENU_02_LINK = link;
	}
		
	public static String getGlobalMenu03Link() {
		return SUFFIX_GLOBALMENU_03_LINK;
	}

	public static void setGlobalMenu03Link(String link) {
		SUFFIX_GLOBALMENU_03_LINK = link;
	}

	public static String getGlobalMenu04Link() {
		return SUFFIX_GLOBALMENU_04_LINK;
	}

	public static void setGlobalMenu04Link(String link) {
		SUFFIX_GLOBALMENU_04_LINK = link;
	}

	public static String getGlobalMenu05Link() {
		return SUFFIX_GLOBALMENU_05_LINK;
	}

	public static void setGlobalMenu05Link(String link) {
		SUFFIX_GLOBALMENU_05_LINK = link;
	}
	
	
	/**
	 * Takes effect only if called before onCreate allocates the model array.
	 */
	public static void setGlobalmenuButtonNum(int buttonNum) {
		GLOBALMENU_BUTTON_NUM = buttonNum;
	}
	
	public static int getGlobalmenuButtonNum() {
		return GLOBALMENU_BUTTON_NUM;
	}
	
	public static String getBillingApi() {
		return Consts.SUFFIX_BILLING_API;
	}
	
	public static String getCancelApi(){
		return Consts.SUFFIX_CANCEL_API;
	}

	/**
	 * Like the other suffix setters, this changes BILLING_API only when onCreate runs later.
	 */
	public static void setBillingApi(String billingApi) {
		Consts.SUFFIX_BILLING_API = billingApi;
	}

	public static void setCancelApi(String cancelApi){
		Consts.SUFFIX_CANCEL_API = cancelApi;
	}

	public static String getLogApi() {
		return Consts.SUFFIX_LOG_API;
	}

	public static void setLogApi(String logApi) {
		Consts.SUFFIX_LOG_API = logApi;
	}

	
	public static void setRecoveryLink(String url){
		SUFFIX_RECOVERY_LINK = url;
	}
	public static String getRecoveryLink(){
		return SUFFIX_RECOVERY_LINK;
	}
	public static void setFacebookLink(String url){
		SUFFIX_FACEBOOK_LINK = url;
	}
	public static String getFacebookLink(){
		return SUFFIX_FACEBOOK_LINK;
	}
	
	
	public static void setPlayedMenuSoundMode(boolean play) {
		PLAYED_MENU_SOUND = play;
	}
	public static boolean isPlayedMenuSound() {
		return PLAYED_MENU_SOUND;
	}
	
	// ゲーム「スタートボタンを押す」に相当するボタン押下時の音
	public static void setGameStartSoundFileName(String fileName){
		GAME_START_SOUND_FILENAME = fileName;
	}
	public static String getGameStartSoundFileName() {
		return GAME_START_SOUND_FILENAME;
	}
	
	// メニュー画面でかかるsound
	public static void setMenuSoundFileName(String fileName){
		MENU_SOUND_FILENAME = fileName;
	}
	public static String getMenuSoundFileName() {
		return MENU_SOUND_FILENAME;
	}
	
	// タイトル画面でかかるsound
	public static void setTitleSoundFileName(String fileName){
		TITLE_SOUND_FILENAME = fileName;
	}
	public static String getTitleSoundFileName() {
		return TITLE_SOUND_FILENAME;
	}
	
	
	// WebView透過フラグ
	public static void setWebViewPermeation(boolean WVPermeation){
		WEBVIEW_PERMEATION = WVPermeation;
	}
	public static boolean getWebViewPermeation() {
		return WEBVIEW_PERMEATION;
	}
	
	// 「ツールバー」関連UIの表示制御フラグ
	public static void setControlToolBarDisplayMode(boolean controlToolBarDisplay) {
		CONTROL_TOOLBAR_DISPLAY = controlToolBarDisplay;
	}
	public static boolean isControlToolBarDisplay() {
		return CONTROL_TOOLBAR_DISPLAY;
	}
	
	// サウンド関連
	
	public static void setPlaySoundMode(boolean playing) {
		PLAY_SOUND = playing;
		// Turning plain sound on turns encrypted sound off; turning it off leaves the encrypted
		// flag unchanged.
		if (PLAY_SOUND) {
			setPlaySoundCryptMode(false);
		}
	}
	public static boolean isPlaySound() {
		return PLAY_SOUND;
	}

	public static void setPlaySoundCryptMode(boolean play) {
		PLAY_SOUND_CRYPT = play;
		// 有効時は通常のサウンドとメニュー音をfalseにする
		if (PLAY_SOUND_CRYPT) {
			// The two setters call each other, but the recursion stops because
			// setPlaySoundMode(false) skips its branch. Trace: setPlaySoundCryptMode(true) sets
			// crypt true, plain false and played-menu false; a later setPlaySoundMode(true) sets
			// crypt back to false.
			setPlaySoundMode(false);
			setPlayedMenuSoundMode(false);
		}
	}
	
	public static boolean isPlaySoundCrypt() {
		return PLAY_SOUND_CRYPT;
	}

	
	public static void useGlobalMenuAnimation(boolean animation){
		GLOBALMENU_ANIMATION = animation;
	}
	
	public static boolean isUsedGlobalMenuAnimation(){
		return GLOBALMENU_ANIMATION;
	}
	
	public static void setGlobalmenuButtonAnimation(boolean animation){
		GLOBALMENU_BUTTON_ANIMATION = animation;
	}
	
	public static boolean isGlobalmenuButtonAnimation(){
		return GLOBALMENU_BUTTON_ANIMATION;
	}
	
	public static void setGlobalmenuButtonAnimScale(float scale){
		GLOBALMENU_BUTTON_ANIM_SCALE = scale;
	}
	
	public static float getGlobalmenuButtonAnimScale(){
		return GLOBALMENU_BUTTON_ANIM_SCALE;
	}
	
	public static void setGlobalMenuIconHeight(float iconHeight){
		GLOBALMENU_ICON_HEIGHT = iconHeight;
	}
	
	public static float getGlobalMenuIconHeight(){
		return GLOBALMENU_ICON_HEIGHT;
	}
	
	public static void setGlobalMenuIconWidth(float iconWidth){
		GLOBALMENU_ICON_WIDTH = iconWidth;
	}
	
	public static float getGlobalMenuIconWidth(){
		return GLOBALMENU_ICON_WIDTH;
	}
	
	/**
	 * Needs onCreate to have built mGLOBALMenuModelArray; otherwise the length check throws
	 * NullPointerException. Each model with a matching enum value gets the link and the sound
	 * flag. An ID with no model, such as GLOBALMENU_05 with five buttons, changes nothing.
	 */
	public void setGlobalMenuLinkAndPlaySound(GLOBALMENU_NUMBER management_ID, String globalmenu_link, boolean isPlaySound) {
		if (mGLOBALMenuModelArray.length >= 1) {
			String linkString;
			for (GlobalMenuModel gmModel : mGLOBALMenuModelArray) {
				if (gmModel.getManagementId() == management_ID) {
					if (globalmenu_link.startsWith("javascript:") ||
                        globalmenu_link.equals(GLOBALMENU_RELOAD_WEBVIEW)) {
						linkString = globalmenu_link;
					} else {
						linkString = URL_PREFIX + URL_FQDN + globalmenu_link;
					}
					gmModel.setGlobalMenuLink(linkString);
					gmModel.setPlaySoundMode(isPlaySound);
				}
			}
		}
	}

	/**
	 * Calls getResources, so it must run on the Application instance after onCreate has filled the
	 * model array.
	 */
	public void setGlobalMenuLImageSize(){

		float totalButtonWidth = 0;
		
		float iconHeight = 0;
		float iconWidth = 0;
		// 画像サイズのみ取得し、全ボタンの横幅を合計する
		BitmapFactory.Options option = new BitmapFactory.Options();
		// With this flag set, decodeResource reads only the image header: it allocates no bitmap
		// but fills outWidth and outHeight for each image.
		option.inJustDecodeBounds = true;
		
		for (int i = 0; i < Consts.mGLOBALMenuModelArray.length; i++){
			BitmapFactory.decodeResource(getResources(), Consts.mGLOBALMenuModelArray[i].getImageId(), option);
			totalButtonWidth += option.outWidth;
		}
		
		// Height comes from the last decoded image only, so all buttons are taken to share one
		// height. Example: five images 128 wide and 96 high give width 640 and height 96.
		iconHeight = option.outHeight;
		iconWidth = totalButtonWidth;

		setGlobalMenuIconHeight(iconHeight);
		setGlobalMenuIconWidth(iconWidth);
	}
	
	
	public static void setExtraHeaders(Map<String, String> headers) {
		EXTRA_HEADERS = headers;
	}

	public static Map<String, String> getExtraHeaders() {
		return EXTRA_HEADERS;
	}

	private static int MINORS_DIALOG_VERSION = 0;
	public static void setMinorsDialogVersion(int version) {
		MINORS_DIALOG_VERSION = version;
	}
	public static int getMinorsDialogVersion() {
		// Zero means the version was never set: the method logs and throws
		// IllegalArgumentException, so setMinorsDialogVersion must receive a non-zero value first.
		if (MINORS_DIALOG_VERSION == 0) {
			DLog.e(Consts.TAG, "MinorsDialog version has not been set.");
			throw new IllegalArgumentException();
		}
		return MINORS_DIALOG_VERSION;
	}

	public static void setAppVersionInfo(String appVersionInfo) {
		Consts.APP_VERSION_INFO = appVersionInfo;
	}

	public static String getAppVersionInfo() {
		return Consts.APP_VERSION_INFO;
	}

	public static void setAppVersionName(String versionName) {
		Consts.APP_VERSION_NAME = versionName;
	}

	
	public static String getAppVersionName() {
		return Consts.APP_VERSION_NAME;
	}

	public static void setAppVersionCode(String versionCode) {
		Consts.APP_VERSION_CODE = versionCode;
	}

	public static String getAppVersionCode() {
		return Consts.APP_VERSION_CODE;
	}

	public static void setHidingGlobalMenuAtAppLaunch(boolean hideGlobalMenuFlag){
		Consts.HIDE_GLOBALMENU_AT_APP_LAUNCH = hideGlobalMenuFlag;
	}
	
	public static boolean hideGlobalMenuAtAppLaunch(){
		return Consts.HIDE_GLOBALMENU_AT_APP_LAUNCH;
	}
	
	public static void saveException(Exception e) {
	}
	
	public static void setUseReloadHtml(boolean useReloadHtml) {
		Consts.USE_RELOAD_HTML = useReloadHtml; 
	}
	
	public static boolean isUseReloadHtml() {
		 return Consts.USE_RELOAD_HTML; 
	}
	
	public static void setPlayingVideo(boolean flag) {
		IS_PLAYING_VIDEO = flag;
	}
	
	public static boolean isPlayingVideo() {
		return IS_PLAYING_VIDEO;
	}
	
	/**
	 * Stores the path only; API_GET_URL is rebuilt from it only when onCreate runs, and the other
	 * API setters work the same way.
	 */
	public static void setGetApiUrl(String apiPartOfUrl) {
		Consts.SUFFIX_GET_API = apiPartOfUrl;
	}
	
	public static String getGetApiUrl() {
		return Consts.SUFFIX_GET_API;
	}
	
	
	public static void setSetApiUrl(String apiPartOfUrl) {
		Consts.SUFFIX_SET_API = apiPartOfUrl;
	}
	
	public static String getSetApiUrl() {
		return Consts.SUFFIX_SET_API;
	}
	
	public static void setCheckApiUrl(String apiPartOfUrl) {
		Consts.SUFFIX_CHECK_API = apiPartOfUrl;
	}
	
	public static String getCheckApiUrl() {
		return Consts.SUFFIX_CHECK_API;
	}
	
	public static void setShowApiUrl(String apiPartOfUrl) {
		Consts.SUFFIX_SHOW_API = apiPartOfUrl;
	}
	
	public static String getShowApiUrl() {
		return Consts.SUFFIX_SHOW_API;
	}

	public static void setParamEncryptKey (String key) {
		PARAM_ENCRYPT_KEY = key;
	}
	
	public static String getParamEncryptKey() {
		return PARAM_ENCRYPT_KEY;
	}
	
	/**
	 * Stores the caller's array reference; the getter returns the same array, so changes made
	 * through either side are shared.
	 */
	public static void setTitleCallVoiceArray(String[] voiceArray) {
		TITLE_CALL_VOICE_ARRAY = voiceArray;
	}
	
	public static String[] getTitleCallVoiceArray() {
		return TITLE_CALL_VOICE_ARRAY;
	}

	public static void setMovieSkip(boolean isMovieSkip) {
		IS_MOVIE_SKIP = isMovieSkip;
	}
	
	public static boolean isMovieSkip() {
		return IS_MOVIE_SKIP;
	}
	
	static private String TEST_PURCHASE_SIGNATURE = "";
	public static void setTestPurchaseSignature(String testPurchaseString) {
		TEST_PURCHASE_SIGNATURE = testPurchaseString;
	}
	public static String getTestPurchaseString() {
		return TEST_PURCHASE_SIGNATURE;
	}


	/**
	 * This class has no setter for it, so getContentCode always returns this initial value.
	 */
	private static String contentCode = "o2s";
	
	public static String getContentCode(){
		return contentCode;
	}
	
	private static String SECRET_KEY = "";
	public static String getSecretKeyForLsRound() {
		return SECRET_KEY;
	}
	public static void setSecretKeyForLsRound(String key) {
		SECRET_KEY = key;
	}

}
