/*
 * Gathers app, device, locale, session and user-defined values into maps and posts them as JSON
 * track events, keeping some of them on disk first. One shared instance is built by
 * initializeSharedInstance, and its lifecycle listener then calls sendInit, startTrack and
 * endTrack as activities are created, started and stopped. Most sends build their parameter map on
 * the calling thread, skip the work when opted out, and hand a task to the executor. Stored files
 * have three lines (encrypted JSON, a plain request id, an encrypted type). A delayed DispatchTask
 * sends them in bulk, sendTrack deletes those whose ids the server returns, and
 * checkTrackingDataSize deletes them all once their total size reaches the limit.
 */
package com.weltenia.track;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.weltenia.track.crypto.CryptoUtil;
import com.weltenia.track.crypto.TextCodec;
import com.weltenia.track.http.ParamHandler;
import com.weltenia.track.http.Request;
import com.weltenia.track.http.Response;
import com.weltenia.track.http.UrlConnectionHttpHandler;
import com.weltenia.track.log.WelteniaDLog;
import com.weltenia.track.model.CustomParamModel;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * DispatchTask and EndSessionTask pass this instance as their TrackSender, so their events go out
 * through sendTrack below, which also deletes acknowledged stored files.
 */
public class WelteniaTracker implements TrackSender {
    /**
     * appendLauncherType turns these lower-case names into the "type" value; nill marks "not set",
     * and getLauncherType replaces it with the default, list.
     */
    public enum LAUNCHER_TYPE { 
    	list, banner, nill
    };
    
    public static final String TOKI_TAG = "TOKI";
    public static final String REQUEST_TOKI_PARAM_PRATFORM_FB = "Facebook";
    /**
     * The ten WelteniaTrackingCustom names are the only keys sendCustomTrack accepts, and it finds
     * them by reflection on the field names, so renaming a field or changing the numbering 1 to 10
     * changes which keys pass.
     */
    public static final String WelteniaTrackingCustom1  = "custom01";
    public static final String WelteniaTrackingCustom2  = "custom02";
    public static final String WelteniaTrackingCustom3  = "custom03";
    public static final String WelteniaTrackingCustom4  = "custom04";
    public static final String WelteniaTrackingCustom5  = "custom05";
    public static final String WelteniaTrackingCustom6  = "custom06";
    public static final String WelteniaTrackingCustom7  = "custom07";
    public static final String WelteniaTrackingCustom8  = "custom08";
    public static final String WelteniaTrackingCustom9  = "custom09";
    public static final String WelteniaTrackingCustom10  = "custom10";
    
    private final String defaultCategory = null;
    private String category = defaultCategory;
    private final LAUNCHER_TYPE defaultLauncherType = LAUNCHER_TYPE.list;
    /**
     * Starts as nill, so the first getLauncherType call switches it to defaultLauncherType, list.
     */
    private LAUNCHER_TYPE launcherType = LAUNCHER_TYPE.nill;
    /**
     * Session renewed by the constructor; appendSessionId uses its id only when the per-context
     * holder in sessionsByContext has no active id.
     */
    private SessionIdHolder session = null;
    private String uuid = null;
    private String duuid = null;
    private String auuid = null;
    /**
     * When true, every send method except sendTokenToTOKI does nothing.
     */
    private boolean optout = false;
    /**
     * Wait between startTrack and handing DispatchTask to the executor; it is read each time
     * startTrack runs, so a later setSendTrackDelayedTime affects only later starts.
     */
    private int sendTrackDelayedTime = 8000;       // msec
    /**
     * Total size of stored files at which checkTrackingDataSize deletes all of them: with 65536,
     * files summing to 70000 bytes are removed and files summing to 60000 bytes are kept.
     */
    private int trackerDataMaxSize = 65536;        // bytes 
    Context appContext;
    private final String appVersion;
    private final int buildVersion;
    final int targetSdkVersion;
    final String packageName;
    /**
     * Private directory from getDir where the three-line track files are written, read and
     * deleted.
     */
    final String storageDir;
    /**
     * Fixed pool from getDefaultPublishExecutor; the tasks, network sends included, run here
     * rather than on the caller's thread.
     */
    Executor executor;
    ParamHandler paramHandler;
    /**
     * sharedInstance returns null until initializeSharedInstance has run, and the lifecycle
     * listener reaches the tracker only through it.
     */
    private static WelteniaTracker instance;
    
    private static String[] cachedFileNames = null;
    
    
    /**
     * Registered by initializeSharedInstance on API 14 and later. Created calls sendInit, started
     * calls startTrack and stopped calls endTrack; the other callbacks only log. Because it goes
     * through sharedInstance, it drives the tracker that was created last.
     */
    @TargetApi(14)
    public static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        	WelteniaDLog.debug("ActivityLifeCycleListener", activity.getLocalClassName() + ": onActivityCreated");
            // Every activity creation, not only the first, builds device parameters and queues an
            // InitTask.
            WelteniaTracker.sharedInstance().sendInit();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        	WelteniaDLog.debug("ActivityLifeCycleListener", activity.getLocalClassName() + ": onActivityDestroyed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
        	WelteniaDLog.debug("ActivityLifeCycleListener", activity.getLocalClassName() + ": onActivityPaused");
        }

        @Override
        public void onActivityResumed(Activity activity) {
        	WelteniaDLog.debug("ActivityLifeCycleListener", activity.getLocalClassName() + ": onActivityResumed");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        	WelteniaDLog.debug("ActivityLifeCycleListener", activity.getLocalClassName() + ": onActivitySaveInstanceState");
        }

        @Override
        public void onActivityStarted(Activity activity) {
        	WelteniaDLog.debug("ActivityLifeCycleListener", activity.getLocalClassName() + ": onActivityStarted");
        	// Starting an activity renews the per-context session and schedules the dispatch of
        	// stored files.
        	WelteniaTracker.sharedInstance().startTrack(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        	WelteniaDLog.debug("ActivityLifeCycleListener", activity.getLocalClassName() + ": onActivityStopped");
        	// Stopping saves the ending session id and time before the end-session event is
        	// queued.
        	WelteniaTracker.sharedInstance().endTrack(activity);
        }
    }
    
    /**
     * Must run where a WebView can be created, because initUserAgent builds one when no user agent
     * is set yet; on Android that is the main thread.
     */
    private WelteniaTracker(Context context)
    {
        // getDir creates the directory inside app-private storage when it is absent.
        storageDir = context.getDir("tD2uq", Context.MODE_PRIVATE).getAbsolutePath();

        // Only the application context is kept, so the tracker does not hold on to an Activity
        // that was passed in.
        appContext = context.getApplicationContext();

        initUserAgent(context);
        
        // post init 
        PackageInfo info;
        String versionName = "";
        int versionCode = 0;
        int targetSdkVersion = 0;
        String packageName = "";
        // If the package lookup throws, the version and package fields keep "" and 0 and
        // construction goes on.
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            packageName =  appContext.getApplicationContext().getPackageName();
        } catch (Exception e) {
            WelteniaDLog.error("WelteniaTrack", e.toString());
        }
        
        // start the first session as application was started.
        if(this.session == null){
        	this.session = new SessionIdHolder();
        }
        // Each construction starts a fresh id in the instance session.
        this.session.renew();
        
        this.appVersion = versionName;
        this.buildVersion = versionCode;
        this.targetSdkVersion = targetSdkVersion;
        this.packageName = packageName;

        paramHandler = new ParamHandler();
        
        try{
        	executor =  getDefaultPublishExecutor();
        }catch(Exception e){
            WelteniaDLog.error("WelteniaTrack", e.toString());
        }
    }
    
    /**
     * The name argument is not read. Every caller shares the single "weltenia_trac_info" file and
     * the same keys, whatever type it passes, which is how endTrack's "endsessiondata" write is
     * read back by appendStoredEndSession's "iesdata" load.
     */
    private SharedPreferences getPreferences(Context context, String name){
    	return context.getSharedPreferences("weltenia_trac_info", Context.MODE_PRIVATE);
    }

    private String getAUUID(){
    	return auuid;
    }
    
    /**
     * @brief Writes track data to a new file "{package name}_1_[n].trlkw"
     * <br>
     * The file holds three lines: the encrypted data, the request id and the encrypted type.
     * <p>
     * Ex.<br>
     * ┣ com.example.android.apis_1_0.trlkw<br>
     * ┣ com.example.android.apis_1_1.trlkw<br>
     * ┣ com.example.android.apis_1_2.trlkw<br>
     * ┗ com.example.android.apis_1_3.trlkw<br>
     *
     * @param path
     *            Directory where files will be stored
     * @param data
     *            This data will be written to the stored file. Data is JSON format before encoding.
     * @param type
     *            Launcher type
     * @return the request id written to the file
     */
    String writeCrashReport(final String path, String data, String type) {
    	// The request id is a fresh random UUID written as plain text on the second line, so
    	// deleteSentFile and sendTrackFiles can match it without decrypting; only the data and
    	// type lines are encrypted. Write errors are logged, and the id is returned even when no
    	// file was written.
    	String requestId = UUID.randomUUID().toString();
    	
        final String sentPath = path;
        final String enc_data = encrypt(data);
        final String enc_type = encrypt(type);
        final String enc_requestId = requestId;
		try {
			File file = null;
			int n = 0;
			PrintWriter trace;
			// Probes names with n counting up from 0 until one is free: with _1_0 and _1_1
			// present, the loop stops at _1_2.
			do {
				String filename = appContext.getPackageName() + "_" + 1 + "_" + n;
				file = new File(sentPath + "/" + filename + ".trlkw");
				n++;
			} while (file.exists());
			WelteniaDLog.debug("WelteniaTrack", "Writing unhandled exception to: "
					+ file.getAbsolutePath() + ", data = " + data);
			FileOutputStream fos = new FileOutputStream(file);
			trace = new PrintWriter(new OutputStreamWriter(fos));
			trace.print(enc_data);
			trace.print("\n");
			trace.print(enc_requestId);
			trace.print("\n");
			trace.print(enc_type);
			trace.print("\n");
			trace.flush();
			// sync forces the bytes to storage before closing, so the file survives if the process
			// dies right after.
			fos.getFD().sync();
			trace.close();
			WelteniaDLog.debug("WelteniaTrack", "saved stacktrace to file");
		} catch (Exception exceptionInWriting) {
			WelteniaDLog.error("WelteniaTrack", exceptionInWriting.toString());
		} catch (Throwable ignored) {
		}
		return requestId;
    }
    
    /**
     * Parameters for sendId: type "id" (getLauncherType never reports nill, so the override wins),
     * the session id, the ids, plain locale strings and the OS; custom values are added only when
     * given.
     */
    private Map<String, Object> buildTrackParams(CustomParamModel customParam){
        Map<String, Object> paramMap = new HashMap<String, Object>();

        appendLauncherType(paramMap, "id");
        appendSessionId(paramMap);
        appendUniqId(paramMap);
        appendLocaleInformationValue(paramMap, false);
        appendOSInfomation(paramMap);
        if(customParam != null){
        appendCustomParam(paramMap, customParam);
        }
        return paramMap;
    	
    }
    
    /**
     * Wraps a value with the current local time formatted as "yyyy-MM-dd HH:mm:ss", giving a map
     * {value, time}.
     */
    private Map<String, Object> buildValueWithTime(String value){
        Map<String, Object> datumMap = new HashMap<String, Object>();
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        String time = form.format(cal.getTime());
        datumMap.put("value", value);
        datumMap.put("time", time);
        return datumMap;
    }
    
    /**
     * The user agent is held statically in RequestContext and set once; later instances reuse it
     * and skip creating a WebView.
     */
    private static void initUserAgent(Context context){
            if(RequestContext.getUserAgent() == null){
                RequestContext.setUserAgent(new WebView(context.getApplicationContext()).getSettings().getUserAgentString());
            }
    }
    
    /**
     * Queues EndSessionTask, which reads the values that saveEndSession committed just before.
     */
    private void sendEndSession(TrackSender sender) {
    	WelteniaDLog.debug("WelteniaTrack", "sendEndSessionId");
		executor.execute(new EndSessionTask(this, sender));
    }
    /**
     * Reads every file in path, skips any that lack data or a request id, and sends the rest as
     * one "multi" event whose "values" list holds each file's JSON plus its requestid and type.
     * Nothing is deleted here; sendTrack removes the files whose ids the server returns. An empty
     * directory sends nothing, but a directory where no file parses still sends a "multi" event
     * with an empty list.
     */
    void sendStackTraces(final String path, final TrackSender sender){
    	WelteniaDLog.debug("WelteniaTrack", "Looking for exceptions in: " + path);
        String[] results = listFiles(path);
        if(results != null && results.length > 0){
            final ArrayList<TrackEvent> events = new ArrayList<TrackEvent>();
            ArrayList<Map<String, Object>> valuesList = new ArrayList<Map<String, Object>>(results.length);
            Map<String, Object> sendStackTraceParams = new HashMap<String, Object>();
			try {
				for (int i = 0; i < results.length; i++) {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					String filePath = path + "/" + results[i];
					BufferedReader reader = new BufferedReader(new FileReader(filePath));
					String str;
					String data = null;
					String requestId = null;
					String type = null;
					try {
						// Line one is the decrypted data, line two the plain request id and line
						// three the decrypted type; lines after the third are ignored.
						while ((str = reader.readLine()) != null) {
							WelteniaDLog.debug("WelteniaTrack", "submitStackTrackDatum " + path + ": " + str);
							if (data == null) {
								data = decrypt(str);
							} else if (requestId == null) {
								requestId = str;
							} else if (type == null) {
								type = decrypt(str);
							}
						}
					} finally {
						reader.close();
					}
					if (data != null && requestId != null) {
						// The decrypted text must be a JSON object; a parse error jumps to the
						// outer catch and also stops the files after this one.
						Map<String, Object> values = new GsonBuilder().disableHtmlEscaping().create().fromJson(data, Map.class);
						dataMap.putAll(values);
						dataMap.put("requestid", requestId);
						// Line three becomes this entry's "type"; when it is null, the current
						// launcher type name is used.
						appendLauncherType(dataMap, type);
						valuesList.add(dataMap);
					}
				}
				appendUniqId(sendStackTraceParams);
				appendOSInfomation(sendStackTraceParams);
				appendSessionId(sendStackTraceParams);
				sendStackTraceParams.put("values", valuesList);
				// The outer map carries type "multi", while each entry in "values" keeps its own
				// type.
				appendLauncherType(sendStackTraceParams, "multi");

				events.add(new TrackEvent(sendStackTraceParams, "multi"));

				if (events != null && events.size() > 0) {
					sender.sendTrack(events);
				}
			} catch (Exception e) {
				WelteniaDLog.error("WelteniaTrack", e.toString());
			}
        }
    }
  
    /**
     * Works like sendStackTraces but sends only the files whose second line equals requestId, each
     * as its own event carrying its file's type, with the ids, OS and session added. A null
     * requestId sends nothing.
     */
    void sendTrackFiles(final String path, final TrackSender sender, String requestId){
        String[] results = listFiles(path);
        if(results != null && results.length > 0){
            final ArrayList<TrackEvent> events = new ArrayList<TrackEvent>();
			try {
				for (int i = 0; i < results.length; i++) {
					Map<String, Object> sendStackTraceParams = new HashMap<String, Object>();
					String filePath = path + "/" + results[i];
					BufferedReader reader = new BufferedReader(new FileReader(filePath));
					String str;
					String data = null;
					String resultRequestId = null;
					String type = null;
					try {
						while ((str = reader.readLine()) != null) {

							if (data == null) {
								data = decrypt(str);
							} else if (resultRequestId == null) {
								resultRequestId = str;
							} else if (type == null) {
								type = decrypt(str);
							}
						}
					} finally {
						reader.close();
					}
					if (data != null && resultRequestId != null && requestId != null) {
						if (resultRequestId.equals(requestId)) {
							Map<String, Object> values = new GsonBuilder().disableHtmlEscaping().create().fromJson(data, Map.class);
							sendStackTraceParams.putAll(values);
							sendStackTraceParams.put("requestid", resultRequestId);
							appendLauncherType(sendStackTraceParams, type);
							appendUniqId(sendStackTraceParams);
							appendOSInfomation(sendStackTraceParams);
							appendSessionId(sendStackTraceParams);
							events.add(new TrackEvent(sendStackTraceParams, type));
						}
					}

				}

				if (events != null && events.size() > 0) {
					sender.sendTrack(events);
				}
			} catch (Exception e) {
				WelteniaDLog.error("WelteniaTrack", e.toString());
			}
        }
    }
    
    SharedPreferences getDefaultPreferences(Context context){
    	return getPreferences(context, null);
    }
  
    /**
     * Stores the id and the current local time. commit writes synchronously, so the EndSessionTask
     * queued right after in endTrack finds them. A null sessionId (no per-context holder) leaves
     * no stored id, and the readers then skip the end session.
     */
    private void saveEndSession(String type, String sessionId ){
		try{
	    	// save endsession id
	    	final SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	        final Calendar cal = Calendar.getInstance();
	        final String time =  form.format(cal.getTime());
	    	getPreferences(appContext, type).edit()
	    	.putString("endsession", sessionId)
	    	.putString("endtime", time).commit();
		}catch(Exception e){
            WelteniaDLog.error("WelteniaTrack", e.toString());
		}
       
    }

    private String getUUID(){
    	return uuid;
    }
    
    /**
     * Missing keys come back as null values rather than absent entries, so callers test the
     * "endsession" value itself.
     */
    private Map<String, String> loadEndSession(String type){
    	Map<String, String> endSesionMap = new HashMap<String, String>();
        SharedPreferences preference = getPreferences(appContext, type);
    	endSesionMap.put("endsession", preference.getString("endsession", null));
    	endSesionMap.put("endtime", preference.getString("endtime", null));
    	return endSesionMap;
    }
        	
    /**
     * Token request parameters: the ids, locale strings, access token, platform and the fixed
     * "Android"; uuid and callback_url are added only when non-null.
     */
    private Map<String, Object> buildTokenParams(String accessToken, String platform, String callbackUrl){
    	
    	Map<String, Object> paramMap = new HashMap<String, Object>();
    	paramMap.put("pid", this.appContext.getApplicationContext().getPackageName());
        paramMap.put("duuid", getDUUID());
        paramMap.put("auuid", this.getAUUID());
        if(getUUID() != null)paramMap.put("uuid", this.getUUID());
        appendLocaleInformationValue(paramMap, false);
        paramMap.put("access_token", accessToken);
        if(callbackUrl != null)paramMap.put("callback_url", callbackUrl);
        paramMap.put("os", "Android");
        paramMap.put("platform", platform);
    	return paramMap;
    }
    
    /**
     * Scans the stored files for one whose second line equals requestId and deletes it, stopping
     * after the first successful delete. Read and delete errors are swallowed without logging.
     */
    private void deleteSentFile(String path, String requestId){
        String[] results = listFiles(path);
        if(results != null && results.length > 0){
        	try{
            	for(int i=0; i<results.length; i++){
                	Map<String, Object> values = new HashMap<String, Object>();
         	        String filePath = path + "/" + results[i];
         	        BufferedReader reader = new BufferedReader(new FileReader(filePath));
         	        String str;
         	        String enc_data = null; 
         	        String enc_requestId = null;
         	        String enc_type = null;
         	        try {
         	              while ((str = reader.readLine()) != null) {
         	            	 if(enc_data == null){
         	            		 enc_data = str;
         	            	 }else if(enc_requestId == null){
         	            		 enc_requestId = str;
         	            	 }else if(enc_type == null){
         	            		 enc_type = str;
         	            	 }
         	              }
         	          } finally {
         	              reader.close();
         	          }
        	        // The comparison is against the plain id line, which is the same value
        	        // writeCrashReport returned.
        	        if(enc_requestId != null && requestId.equals(enc_requestId) && deleteFile(filePath)){
        	        	WelteniaDLog.debug("WelteniaTrack", "!!!Delete Complete : " + filePath);
        	        	break;
        	        }
            	}
        	}catch(Exception e){}
        }
    }
    
    /**
     * Adds the last saved end session and its time as plain strings to the scheme parameters;
     * nothing is added when no end session was saved.
     */
    private void appendEndSessionData(Map<String, Object> paramMap){
    	Map<String, String> endSessionMap = loadEndSession("endsessiondata");
    	if(endSessionMap != null && endSessionMap.get("endsession") != null){
	    	paramMap.put("endsession", endSessionMap.get("endsession"));
	    	paramMap.put("endtime", endSessionMap.get("endtime"));
    	}
    }
    
    private String getDUUID() {
		return this.duuid;
	}
    
    /**
     * Holders are keyed by application context, so all activities of one app share one holder. A
     * missing holder is created, and each start renews its id.
     */
    private static void startSession(Context context){
    	SessionIdHolder newSession = getSession(context);
        if(newSession == null ){
            newSession = new SessionIdHolder();
            sessionsByContext.put(context.getApplicationContext(), newSession);
        }
        newSession.renew();
        WelteniaDLog.debug("WelteniaTrack", "start session = " + newSession.getActiveSessionId());
    }
    
    private boolean deleteFile(String filePath){
    	File file = new File(filePath);
    	return file.delete();
    }
    
    /**
     * Returns the active id before pausing the holder, so the id endTrack saves is that of the
     * session just ended; the result is null when no holder exists for this context.
     */
    private static String endSession(Context context){
    	SessionIdHolder newSession = getSession(context);
    	String endsession = null;
    	if(newSession != null){
    		WelteniaDLog.debug("WelteniaTrack", "end session = " + newSession.getActiveSessionId());
    		endsession = newSession.getActiveSessionId();
    		newSession.pause();
    	}
    	return endsession;
    }

    /**
     * Device parameters for sendInit: launcher type, ids, timed locale and model values, install
     * referrer, OS and app version.
     */
    private Map<String, Object> buildDeviceParams(){
        Map<String, Object> paramMap = new HashMap<String, Object>();

        appendLauncherType(paramMap);
        appendUniqId(paramMap);
        appendLocaleInformationValue(paramMap, true);
        appendInstallReferrer(paramMap);
        appendModelInformation(paramMap);
        appendOSInfomation(paramMap);
        appendAppInformation(paramMap);

        return paramMap;
    }
    
    /**
     * Creates the directory when it is missing, so a fresh path lists as empty. File.list still
     * returns null when the path is not a readable directory. Each listing is also recorded in
     * cachedFileNames.
     */
    private static String[] listFiles(String path){
    	String files[] = null;
        File fileList = new File(path + "/");
        if(!fileList.exists()){
        	fileList.mkdirs();
        }
        files = fileList.list();
        cachedFileNames = files;
    	return files;
    
    }
    /**
     * Weak keys let a holder be dropped once its application context is no longer referenced
     * elsewhere.
     */
    private static final WeakHashMap<Context, SessionIdHolder> sessionsByContext = new WeakHashMap<Context, SessionIdHolder>();
  

    /**
     * A null context yields null instead of throwing.
     */
    private static SessionIdHolder getSession(final Context context) {
        SessionIdHolder session;
        if (context == null) {
            session = null;
        } else {
            final Context appContext = context.getApplicationContext();
            session = sessionsByContext.get(appContext);
        }
        return session;
    }

    /**
     * The scheme parameters include the previously saved end session, so each start also reports
     * how the last session ended.
     */
    private void sendScheme2() {
        WelteniaDLog.debug("WelteniaTrack", "start sendScheme()");
        Map<String, Object> schemeParams = buildSchemeParams();
        executor.execute(new SchemeTask(this, schemeParams));
    }
    
    /**
     * Sums the sizes of all stored files. Below trackerDataMaxSize nothing is deleted and false is
     * returned. Otherwise every file is deleted, and true is returned only if each delete
     * succeeded. An empty directory also returns false.
     */
    boolean checkTrackingDataSize(String path){
        String[] results = listFiles(path);
        boolean allSucceeded = false;
        if(results != null && results.length > 0){
            int size = 0;
			try {
				for (int i = 0; i < results.length; i++) {
					String filePath = path + "/" + results[i];
					size += new File(filePath).length();
				}
				if (size < trackerDataMaxSize)
					return false; // do not delete files
				else
					allSucceeded = true;
				for (int i = 0; i < results.length; i++) {
					String filePath = path + "/" + results[i];
					if (deleteFile(filePath)) {
						WelteniaDLog.debug("WelteniaTrack", "checkTrackingDataSize [Delete Complete] : " + filePath);
					} else {
						allSucceeded = false; // Some failures...
					}
				}
			} catch (Exception e) {
				WelteniaDLog.error("WelteniaTrack", e.toString());
			} catch (Throwable ignored) {
			}
        }
        return allSucceeded;
    }
    
    /**
     * Encrypts the UTF-8 bytes with the key and IV strings below and turns the result into text
     * with TextCodec; any exception is logged and null is returned.
     */
    private static String encrypt(String plain_text){
    	String enc_text = null;
    	try{
    		enc_text = TextCodec.encode(CryptoUtil.encrypt(plain_text.getBytes("utf-8"),
    			/*key*/"<ENCRYPTION_KEY>",
    			/*iv*/"<ENCRYPTION_IV>"));
    	}catch(Exception e){
            WelteniaDLog.error("WelteniaTrack", e.toString());
    	}
    	return enc_text;
    }
    
    /**
     * Used by sendScheme2 right after startSession, so the session id it adds is the one just
     * renewed.
     */
    private Map<String, Object> buildSchemeParams(){
        Map<String, Object> paramMap = new HashMap<String, Object>();

        appendLauncherType(paramMap);
        appendSessionId(paramMap);
        appendUniqId(paramMap);
        appendLocaleInformationValue(paramMap, false);
        appendOSInfomation(paramMap);
        appendEndSessionData(paramMap);
        return paramMap;
    	
    }
    
    /**
     * Reverses encrypt with the same key and IV; any exception, including one from a null or
     * malformed line, is logged and gives null.
     */
    private static String decrypt(String enc_text){
    	String ret = null;
    	try{
    		byte[] enc_bytes = TextCodec.decode(enc_text);
    		byte[] plain_bytes = CryptoUtil.decrypt(enc_bytes,
			/*key*/"<ENCRYPTION_KEY>",
			/*iv*/"<ENCRYPTION_IV>");
    		ret = new String(plain_bytes, "utf-8");
 		}catch(Exception e){
            WelteniaDLog.error("WelteniaTrack", e.toString());
		}
    	return ret;
    }
    
    // public
    public static WelteniaTracker initializeSharedInstance(Context context, String uuid, String auuid, String duuid) throws IllegalArgumentException {
        // Each call builds a new tracker and replaces the shared one. auuid and duuid must be
        // non-null; uuid may be null.
        instance = new WelteniaTracker(context);
        
        if(auuid != null && duuid != null){
	        instance.setAUUID(auuid);
	        instance.setDUUID(duuid);
	        instance.setUUID(uuid);
       	}else{
            throw new IllegalArgumentException("uuid(s) is null.");
		}
        // The listener is registered only for an Application context on API 14 and later, and each
        // call adds one more; in other cases callers must call sendInit, startTrack and endTrack
        // themselves.
        if(context instanceof android.app.Application && Build.VERSION.SDK_INT >= 14) { 
        	((android.app.Application)context).registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
        return instance;
    }
    
    public static WelteniaTracker sharedInstance() {
		return instance;
	}

    public void appendAppInformation(Map<String, Object> paramMap) {
        paramMap.put("appversion", this.appVersion);
        paramMap.put("buildversion", this.buildVersion);
    }
    
    /**
     * A null customParam throws IllegalArgumentException; the values all go under the single key
     * "custom".
     */
    public void appendCustomParam(Map<String, Object> paramMap, CustomParamModel customParam) throws IllegalArgumentException {
    	if(paramMap==null){
    		paramMap = new HashMap<String, Object>();
    	}
    	if(customParam != null){
    		paramMap.put("custom", customParam.getCustomParams());    		
    	}else{
    		throw new IllegalArgumentException("Argument is invalid.");
    	}
    }

    /**
     * The referrer is added only when InstallReferrerReceiver returns one, and it is wrapped with
     * the current time.
     */
    public void appendInstallReferrer(final Map<String, Object> paramMap) {
        final String referrer = InstallReferrerReceiver.getAndClearCampaign(appContext);
        if (referrer != null) {
        	WelteniaDLog.debug("DEBUG", "installReferrer: "+referrer);
        	paramMap.put("referrer", buildValueWithTime(referrer));
        }
    }

    public void appendLauncherType(final Map<String, Object> paramMap) {
    	appendLauncherType(paramMap, null);
    }
    
    /**
     * A non-null overrideType becomes "type"; otherwise the current launcher type gives "list" or
     * "banner". For example, banner with override "multi" gives "multi", and banner with null
     * gives "banner".
     */
    public void appendLauncherType(final Map<String, Object> paramMap, String overrideType) {
    	String defaultType = null;
    	if(getLauncherType()==LAUNCHER_TYPE.nill){
    		defaultType = "list";
    	}else{
    		defaultType = overrideType;
    		if(defaultType==null){
    			if(getLauncherType().equals(LAUNCHER_TYPE.list)){
    				defaultType = "list";
    			}else if(getLauncherType().equals(LAUNCHER_TYPE.banner)){
    				defaultType = "banner";
    			}
    		}
    	}
    	paramMap.put("type", defaultType);
    	if(getCategory() != null && getCategory().equals("")){
            paramMap.put("uuid", getCategory());
    	}
    }

    // put multiple value for each
    public void appendLocaleInformationValue(Map<String, Object> paramMap, boolean isDeviceMode) {
    	// Builds a string such as "Asia/Tokyo (Japan Standard Time) offset 32400000", where the
    	// raw offset is in milliseconds and ignores daylight saving. Device mode wraps timezone
    	// and language as timed one-element lists; otherwise they are plain strings.
    	StringBuilder timeZone = new StringBuilder();
    	timeZone.append(TimeZone.getDefault().getID()).append(" (").append(TimeZone.getDefault().getDisplayName(Locale.US)).append(") offset ").append(TimeZone.getDefault().getRawOffset());;
    	if(isDeviceMode){
    		// put multiple value
    		putTimedValue(paramMap, "timezone", timeZone.toString());
    		putTimedValue(paramMap, "language", Locale.getDefault().toString());
    	}else{
    		paramMap.put("timezone", timeZone.toString());
    		paramMap.put("language", Locale.getDefault().toString());
    	}
    }

    /**
     * The OS version goes in here as a timed list, while appendOSInfomation adds only the fixed
     * "Android".
     */
    public void appendModelInformation(Map<String, Object> paramMap) {
        putTimedValue(paramMap, "devicename", Build.MODEL);
    	putTimedValue(paramMap, "osversion", Build.VERSION.RELEASE);
    }

    public void appendOSInfomation(Map<String, Object> paramMap) {
        paramMap.put("os", "Android");
    }

    /**
     * The per-context session wins: when both holders have an active id, the later put replaces
     * the instance session's id under "startsession". No key is added when neither has one.
     */
    public void appendSessionId(Map<String, Object> paramMap) {
    	String sessionId = null;
    	String activeSessionId = null;
    	if(session != null){
    		sessionId = session.getActiveSessionId();
    	}
    	SessionIdHolder newSession = getSession(appContext);
    	if(newSession != null){
    		activeSessionId = newSession.getActiveSessionId();
    	}
        if(sessionId != null){
            paramMap.put("startsession", sessionId);
        }
        if(activeSessionId != null){
            paramMap.put("startsession", activeSessionId);
        }
    }
    
    /**
     * uuid is optional and added only when set; duuid and auuid are always put, even when null.
     */
    public void appendUniqId(Map<String, Object> paramMap) {
        paramMap.put("pid", this.appContext.getApplicationContext().getPackageName());
        paramMap.put("duuid", this.getDUUID());
        paramMap.put("auuid", this.getAUUID());
        if(getUUID() != null)paramMap.put("uuid", this.getUUID());
    }
    
	/**
	 * Order matters: endSession pauses the holder and returns its id, saveEndSession commits it,
	 * and only then is the task that reads it queued.
	 */
	public void endTrack(Context context) {
		if (isOptout() == false) {
			saveEndSession("endsessiondata", endSession(context));
			sendEndSession(this);
	    }
	}
    
    public String getCategory() {
        return category;
    }
    
    public String getDefaultCategory() {
        return defaultCategory;
    }
    
    public LAUNCHER_TYPE getDefaultLauncherType() {
        return defaultLauncherType;
    }
    
    /**
     * One thread per available processor; it is protected so a subclass can supply another
     * Executor.
     */
    protected Executor getDefaultPublishExecutor() throws Exception{
    	return Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }
    
    /**
     * Turns nill into the default on first read and stores it, so this never returns nill.
     */
    public LAUNCHER_TYPE getLauncherType() {
        if(launcherType == LAUNCHER_TYPE.nill){
        	launcherType = getDefaultLauncherType();
        }
        return launcherType;
    }

    public boolean isOptout() {
        return optout;
    }
  
    public void sendCustomTrack(Map<String, Object> paramMap) throws IllegalArgumentException {
    	boolean isOptout = this.isOptout();
		try {
			// At most 10 entries are accepted; a larger map is dropped without an error. Each key
			// has to equal one of the WelteniaTrackingCustom constants, found by reflection.
			if (isOptout == false && paramMap.size() < 11) {
				for (Entry<String, Object> entry : paramMap.entrySet()) {
					Class<?> cls = this.getClass();
					boolean flag = false;
					for (int i = 1; i < 11; i++) {
						Field target = cls.getDeclaredField("WelteniaTrackingCustom" + i);
						String value = (String) target.get(cls);
						// flag stays true once any name has matched: for key "custom03" it turns
						// true at i = 3 and stays true through i = 10.
						flag = value.equals(entry.getKey()) ? true : flag ? true : false;
					}
					if (flag == true) {
						;
					} else {
						// This exception is caught just below and only logged, so one bad key
						// drops the whole map and the caller sees no exception.
						throw new IllegalArgumentException("Please use WelteniaTrackingCustom1~WelteniaTrackingCustom10 key(s).");
					}
				}
				executor.execute(new CustomTrackTask(this, paramMap));
			}
		} catch (Exception e) {
            WelteniaDLog.error("WelteniaTrack", e.toString());
		}
    }
    
    @Deprecated
    public void sendCustomTrack2(Map<String, Object> paramMap) throws IllegalArgumentException {
    	boolean isOptout = this.isOptout();
		try {
			// Map keys are distinct and only ten names pass the check below, so a map with more
			// than ten entries is rejected there, even though up to 20 entries pass this size
			// test.
			if (isOptout == false && paramMap.size() < 21) {
				for (Entry<String, Object> entry : paramMap.entrySet()) {
					Class<?> cls = this.getClass();
					boolean flag = false;
					for (int i = 1; i < 11; i++) {
						Field target = cls.getDeclaredField("WelteniaTrackingCustom" + i);
						String value = (String) target.get(cls);
						flag = value.equals(entry.getKey()) ? true : flag ? true : false;
					}
					if (flag == true) {
						;
					} else {
						throw new IllegalArgumentException("Please use WelteniaTrackingCustom1~WelteniaTrackingCustom10 key(s).");
					}
				}
				executor.execute(new CustomTrack2Task(this, paramMap));
			}
		} catch (Exception e) {
            WelteniaDLog.error("WelteniaTrack", e.toString());
		}
    }
    
    /**
     * Skipped when opted out or when customParam is null.
     */
    public void sendId(CustomParamModel customParam){
        if(isOptout() == false && customParam != null){
            WelteniaDLog.debug("WelteniaTrack", "start sendInit()");
            Map<String, Object> initParams = buildTrackParams(customParam);
            executor.execute(new IdTask(this, initParams));
        }
    }

    public void sendInit(){
        if(isOptout() == false){
            WelteniaDLog.debug("WelteniaTrack", "start sendInit()");
            Map<String, Object> initParams = buildDeviceParams();
        	executor.execute(new InitTask(this, initParams));
        }
    }
    
    public void sendPurchaseTrack(Map<String, Object> paramMap) {
    	if(isOptout() == false){
    		executor.execute(new BillingEventTask(this, paramMap));
    	}
    }
    
    /**
     * Unlike the other sends, this one makes no opt-out check.
     */
    @Deprecated
    public void sendTokenToTOKI(String accessToken, String platform, String callbackUrl){
        Map<String, Object> tokenParams = buildTokenParams(accessToken, platform, callbackUrl);
        executor.execute(new FbTokenTask(this, tokenParams));
    }
    
    /**
     * Each event is posted on its own. When the status is "ok", the "requestid" array names stored
     * files to delete from storageDir: {"status":"ok","requestid":["a","b"]} removes the files
     * whose second line is a or b. Any response that parses as JSON is logged through TrackLog,
     * whatever its status.
     */
    @Override
    public void sendTrack(Collection<TrackEvent> trackEvents){
        for(TrackEvent event : trackEvents){
	        TrackBodyWriter bodyWriter = new TrackBodyWriter(this, event);
	        try {
	            // One POST per event. MalformedURLException, IOException and a body that is not JSON
	            // are caught here; any other exception ends the loop and reaches the caller.
	            Request request = new Request(new URL("https://analytics.example/events"), "POST", null, bodyWriter, null);
	            Response response = new UrlConnectionHttpHandler().execute(request, RequestContext.getUserAgent());
	            Map<?, ?> responseJsonMap = (Map<?, ?>)new GsonBuilder().disableHtmlEscaping().create().fromJson(response.body, Map.class);
	            if(responseJsonMap != null && "ok".equals(responseJsonMap.get("status"))){
		            List<?> stackTrace = (List<?>)responseJsonMap.get("requestid") ;
		            if(stackTrace != null){
		    	        for(Object trackRequestId : stackTrace){
		    	    	   deleteSentFile(storageDir, (String)trackRequestId);
		    	        }
		            }
	            }else{
	                WelteniaDLog.error("WelteniaTrack", "send custom track data onFailuer: " + " " + response.body);
	            }
	            
	            TrackLog.logResponse("track", response, packageName, targetSdkVersion);
	        } catch (MalformedURLException e) {
	            WelteniaDLog.error("WelteniaTrack", e.toString());
	        } catch (IOException e) {
	            WelteniaDLog.error("WelteniaTrack", e.toString());
	        } catch (JsonParseException e) {
	            WelteniaDLog.error("WelteniaTrack", e.toString());
	        }
        }
    }
    
    public void setAUUID(String auuid){
    	this.auuid = auuid;
    }

    public void setCategory(String category) {
    	this.category = category;
    }
    
    public void setDUUID(String duuid){
    	this.duuid = duuid;
    }

    public void setLauncherType(LAUNCHER_TYPE type) {
    	launcherType = type;
    }

    /**
     * Checked only when each send method is called; tasks already queued still run.
     */
    public void setOptout(boolean optout) {
        this.optout = optout;
    }
    
    /**
     * @param time  msec.
     */
    public void setSendTrackDelayedTime(int time) {
        sendTrackDelayedTime = time;
    }
    
    /**
     * @param size  bytes.
     */
    public void setTrackerDataMazSize(int size) {
		trackerDataMaxSize = size;
	}

    public void setUUID(String uuid){
    	this.uuid = uuid;
    }
    
    /**
     * new Handler() binds to the calling thread's Looper, so this has to be called on a Looper
     * thread, as onActivityStarted is. The dispatch runs sendTrackDelayedTime ms later, 8000 by
     * default, on the executor, as it reads files and sends over the network.
     */
    public void startTrack(Context context) {
    	if (isOptout() == false) {
    		// The session must be renewed before sendScheme2 builds its parameters, because they
    		// read the active id.
    		startSession(context);
			sendScheme2();
			// Execute DispatchTask with delay 
	        Handler handler = new Handler();
	        final Runnable dispachTask = new DispatchTask(this);
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                executor.execute(dispachTask);
	            }
	        }, sendTrackDelayedTime);
    	}
    }
    
	/**
	 * Adds the stored end session id and, under "endtime", a one-element list whose value and time
	 * are both the saved time string; nothing is added when no id was saved.
	 */
	void appendStoredEndSession(final Map<String, Object> innerDataMap) {
		Map<String, String> endSessionMap = loadEndSession("iesdata");
    	if(endSessionMap != null && endSessionMap.get("endsession") != null){
    		Map<String, Object> endTimeMap = new HashMap<String, Object>();
	        endTimeMap.put("value", endSessionMap.get("endtime"));
			endTimeMap.put("time", endSessionMap.get("endtime"));
	    	Map<String, Object> endSessionMap2 = new HashMap<String, Object>();
			endSessionMap2.put("endsession", endSessionMap.get("endsession"));
	    	List<Object> endtimeList2 = new ArrayList<Object>();
			endtimeList2.add(endTimeMap);
			endSessionMap2.put("endtime", endtimeList2);
			innerDataMap.putAll(endSessionMap2);
		}
	}

	/**
	 * For example, "language" becomes [{value: "en_US", time: ...}], the list shape used for
	 * device-mode values.
	 */
	private void putTimedValue(Map<String, Object> paramMap, String key, String value){
		List<Object> valueList = new ArrayList<Object>();
		valueList.add(buildValueWithTime(value));
		paramMap.put(key, valueList);
	}

	/**
	 * Sends the stored track files and trims the storage directory.
	 */
	class DispatchTask implements Runnable {
		/**
		 * Sends before trimming: sendStackTraces uses this tracker as sender, so acknowledged
		 * files are deleted synchronously before checkTrackingDataSize measures what is left.
		 */
		WelteniaTracker weltenia;
		public DispatchTask(WelteniaTracker weltenia) {
			this.weltenia = weltenia;
		}
		@Override
		public void run() {
			try{
			    sendStackTraces(storageDir, weltenia);
			    checkTrackingDataSize(storageDir);
			}catch (Exception e) {
				WelteniaDLog.error("WelteniaTrack", e.toString());
			} 
		}
	}
	
	/**
	 * Sends the stored end session.
	 */
	class EndSessionTask implements Runnable {
		/**
		 * Builds the event from the ids, the OS and the stored end session, with no session id or
		 * "type" key; the "endsession" name goes only to TrackEvent.
		 */
		WelteniaTracker weltenia;
		TrackSender sender;
		public EndSessionTask(WelteniaTracker weltenia, TrackSender sender){
			this.weltenia = weltenia;
			this.sender = sender;
		}
		@Override
		public void run() {
	    	// load endsession id
		    Map<String, Object> endSession = new HashMap<String, Object>();
		    appendUniqId(endSession);
		    appendOSInfomation(endSession);
		    appendStoredEndSession(endSession);
			List<TrackEvent> trackEvents = new ArrayList<TrackEvent>();
			trackEvents.add(new TrackEvent(endSession, "endsession"));
			if (trackEvents != null && trackEvents.size() > 0) {
				sender.sendTrack(trackEvents);
			}
		}
	}
}
