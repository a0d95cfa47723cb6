package jp.co.obraria.android.lib.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obraria.android.lib.cylibrary.log.ApplicationLogManager;
import jp.co.obraria.android.lib.cylibrary.log.DLog;
import jp.co.obraria.android.lib.cylibrary.misc.PackageUtil;
import jp.co.obraria.android.lib.cylibrary.tracker.TrackerWrapper;

import org.apache.http.client.utils.URLEncodedUtils;

public class CyWebViewClient extends WebViewClient {
    private static String mFailedUrl;
    private boolean mHasError;

    private MainActivity mActivity;

    public CyWebViewClient(Activity activity) {
        // The activity must be a MainActivity; any other Activity fails here with a
        // ClassCastException.
        mActivity = (MainActivity)activity;
        TrackerWrapper.init(mActivity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DLog.d(Consts.TAG, "URL::" + url);

        // Returning true tells the WebView not to load the URL itself. Only the plain-navigation
        // path without extra headers sets it to false.
        boolean result = true;

        if (url.equals("track://")) {
            DLog.d(Consts.TAG, "++++++++TUTORIAL FINISHED++++++++");
            Consts.mMessageSender.notifyHandlers(mActivity, MessageSender.URL_TRACK, null);
        } else if (url.startsWith("application://")) {
            ApplicationLogManager.addLog(mActivity, Consts.TAG_IAB, url);
            HookUtils.hookApplication(mActivity, url);
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mActivity.startActivity(intent);
        } else if (url.startsWith("market://")) {
            PackageUtil.launchActivity(mActivity, url);
        } else {
            if (Consts.isControlToolBarDisplay()) {
                if (checkButtonStatus(url)) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
            }
            // This is a plain substring test, so "logout=10" also clears the cache.
            if (url.indexOf("logout=1") > -1) {
                view.clearCache(true);
            }
            
            // The parsed pairs are discarded; this only checks whether URI.create accepts the URL.
            // If it is rejected, the url= value is encoded, the fixed URL is loaded and true is
            // returned.
            try{
            	URLEncodedUtils.parse(URI.create(url), "UTF-8");
            } catch (IllegalArgumentException e){
    			Consts.saveException(e);
    			String encodeUrl = encodeUrl(url);
    			view.loadUrl(encodeUrl);
    		
    			return result;
            }

            Map<String, String> cusHeaders = Consts.getExtraHeaders();
            if (cusHeaders != null && cusHeaders.size() > 0) {
                DLog.d(Consts.TAG, "CyWebViewClient : add custom headers = " + cusHeaders);
                view.loadUrl(url, cusHeaders);
            } else {
                result = false;
            }
        }

        return result;
    }
    
    public String encodeUrl(String url) {
		String result = url;

		if (url == null || url.length() == 0) {
			return result;
		}

		final String urlKey = "url=";
		int idx = url.indexOf(urlKey);

		if (idx != -1) {
			String valueEncoded = url.substring(idx + urlKey.length());

			if (valueEncoded.indexOf("=") != -1) {

				try {
					final String valueUnencoded = URLEncoder.encode(
							valueEncoded, "utf-8");

					result = url.substring(0, idx + urlKey.length())
							+ valueUnencoded;
				} catch (UnsupportedEncodingException e) {
					Consts.saveException(e);
				}
			}
		}

		return result;
	}

    /**
     * toolbar=off, /tutorial, /try/ を含むURLではボタンを無効にする (toolbar=on が優先)
     * @return boolean
     */
    private boolean checkButtonStatus(String url) {
        // Checked first, so "toolbar=on" wins even when the URL also contains "/tutorial" or
        // "toolbar=off".
        if (url.indexOf("toolbar=on") > -1) {
            return false;
        }

        if ((url.indexOf("toolbar=off") > -1) || (url.indexOf("/tutorial") > -1) 
        		|| (url.indexOf("/try/") > -1)) {
            return true;
        }
        return false;
    }

    /**
     * 各ボタンのenablingを制御する
     */
    private void setEnabled(boolean enable) {
        mActivity.findViewById(R.id.lib_social_01).setEnabled(enable);
        mActivity.findViewById(R.id.lib_social_02).setEnabled(enable);
        mActivity.findViewById(R.id.lib_social_03).setEnabled(enable);

        if (Consts.canHelpButtonBeOff) {
            mActivity.findViewById(R.id.lib_social_04).setEnabled(enable);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Loading the URL that just failed keeps mHasError true, so the reload layout stays up. It
        // also clears mFailedUrl, so the next load resets the flag.
        if (url.equals(mFailedUrl)) {
            mFailedUrl = null;
        } else {
            mHasError = false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        trackURLIfNeeded(url);
        // handle failure
        mActivity.setReloadLayoutVisibility(mHasError);

        //use for Billing library
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Consts.isUseBillingV2()) {
                    // The page's own localStorage "uuid" value is passed to setUserId on the
                    // page's android object.
                    view.loadUrl("javascript:android.setUserId(window.localStorage.getItem('uuid'));");
                }
            }
        });
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mFailedUrl = failingUrl;
        mHasError = true;
    }

    private String removeHost(String url) {
        String result = url;

        String serverStr = ".jp/";
        int serverIndex = url.indexOf(serverStr);
        if (serverIndex > -1) {
            result = url.substring(serverIndex + serverStr.length());
        }

        return result;
    }
    
    /**
     * Returns the parameter names only, sorted and without duplicates; "b=2&a=1&b=3" gives {a, b}.
     */
    public TreeSet<String> getQuerySet(String query){
    	String[] parameters = query.split("&");
    	TreeSet<String> parametersSet = new TreeSet<String>();
        for(String parameter : parameters)
        {
            String[] keyAndValue = parameter.split("=");
            if(keyAndValue.length>0)
                parametersSet.add(keyAndValue[0]);
        }
    	return parametersSet;
    }
    /*
    * sort url query parameters by lexical order
    */
    private String sortParameters(String url){
    	// Rebuilds the URL as the encoded path, then "?", then the names in sorted order, each
    	// with its decoded first value. Scheme and host are dropped, so "top?b=2&a=1" becomes
    	// "top?a=1&b=2".
    	Uri uri = Uri.parse(url);
    	String query = uri.getQuery();
    	String paths = uri.getEncodedPath();
    	String result = url;
    	if(query ==null || query.length()==0)
    		return result;
    	int i = 0;
    	Set<String> orderParameters = getQuerySet(query);
    	
    	if(orderParameters.size()==0)
    		return result;
    	result = paths +"?";
    	i = 0;
    	for (String key : orderParameters) {
    		if(i!=0){
    			result = result+"&";
    		}
    		result = result+key+"="+uri.getQueryParameter(key);
    		i++;
    	}
    	return result;
    }
    private void trackURLIfNeeded(String url) {
        // 画面のURLから".jp/"以降を取り出す
        String trackURL = removeHost(url);

        if (Consts.urlPatternToSendList.size() != 0) {
            for (Pattern pattern : Consts.urlPatternToSendList) {
                Matcher m = pattern.matcher(trackURL);
                String found = "";
                int idx = 0;
                // Matches are joined as the path, then "?", then "&"-separated parts, so the
                // matches "top", "a=1" and "b=2" give "top?a=1&b=2". If the first match contains
                // "=", the loop stops with idx at 0 and the next pattern is tried.
                while (m.find()) {
                    String res = m.group();

                    // 1つめのマッチ ("="を含む場合は中断)
                    if (idx == 0) {
                        if (res.contains("=")) {
                            break;
                        }
                        found = res;

                    // 2つめのマッチ
                    } else if (idx == 1) {
                        found = found + "?" + res;

                    // 3つ目以降はすべて&で続ける
                    } else {
                        found = found + "&" + res;
                    }

                    idx++;
                }

                // マッチが発見できたら、送信
                if(idx > 0) {
            	// Only the first pattern that matches sends a view, because the break below stops
            	// the search. Any trailing "?" or "&" is trimmed first.
            	trackURL = sortParameters(found);
            	if(trackURL!=null){
                    if (trackURL.endsWith("?") || trackURL.endsWith("&")) {
                        trackURL = trackURL.substring(0, trackURL.length() - 1);
                    }
                    DLog.d(Consts.TAG, "ga will track url: " + trackURL);
                    TrackerWrapper.sendView(trackURL);
            		}
                    break;
                }
            }
        } else {
            // With no patterns configured, every finished page is sent as an event labelled with
            // its host-stripped URL and a value of 1.
            TrackerWrapper.sendEvent(Consts.GA_NORMAL_URL_CATEGORY,
                    Consts.GA_NORMAL_URL_ACTION, trackURL, 1);
        }
    }
}
