/*
 * Builds random alphanumeric session keys and URL query strings for launcher requests.
 * getGeneralParamsString fills a map with the package name, an optional tid, the launcher type, a
 * uuid and any install referrer from InstallReferrerReceiver. It then passes that map to the
 * map-only getQueryString, which percent-encodes each value. The overload that takes a URL
 * prefixes it with "?" and appends the values unencoded.
 */
package com.weltenia.applauncher;

import android.content.Context;
import android.net.Uri;

import com.weltenia.InstallReferrerReceiver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 
 * GENCYのAPPLAUNCHER共通クラス。
 * 
 */
public class AppLauncherCommons
{
	/**
	 * セッションキーを生成する。
	 * 英数字により、指定した文字数でランダムを生成する。
	 * 
	 * @param size    文字数を指定する。
	 * @return 生成したセッションキー
	 **/
	static public String generateSessionKey(int size)
	{
		// The two parts join into 62 characters, so nextInt(len) picks an index from 0 to 61; a
		// size of zero or less skips the loop and returns an empty string.
		String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
						  "abcdefghijklmnopqrstuvwxyz";

		int len = alphabet.length();
		String ret = new String();
		Random generator = new SecureRandom();

		for(int i=0;i<size;i++)
		{
			Character a = alphabet.charAt(generator.nextInt(len));
			ret += String.valueOf(a);
		}
		return ret;
	}

	/**
	 * 内部で利用される共通パラメータを取得する。(tidなし)
	 * @param context
	 * @return クエリ文字列
	 */
	static public String getGeneralParamsString(Context context,
			AppLauncherConsts.LauncherType style, String deprecatedDuuid, String duuid) {
		// Passing null as campaignOverride means the resulting query carries no tid key.
		return getGeneralParamsString(context, style, deprecatedDuuid, null, duuid);
	}

	/**
	 * 内部で利用される共通パラメータを取得する。
	 * @param context
	 * @return クエリ文字列
	 */
	static public String getGeneralParamsString(Context context,
			AppLauncherConsts.LauncherType style, String deprecatedDuuid, String campaignOverride, String duuid) {
		String _packageName = context.getPackageName();
		String _typeStr = null;
		
	    // A null style falls back to "list"; any other enum value leaves _typeStr null, which
	    // getQueryString writes out as the text "null".
	    if (style == null) {
            _typeStr = "list";
        } else if (style.equals(AppLauncherConsts.LauncherType.list)) {
            _typeStr = "list";
        } else if (style.equals(AppLauncherConsts.LauncherType.banner)) {
            _typeStr = "banner";
		}

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pid", _packageName);
		if (campaignOverride!=null) {
		    paramMap.put("tid", campaignOverride);
		}
		paramMap.put("type", _typeStr);
		paramMap.put("uuid", duuid);
		// A non-empty deprecatedDuuid replaces the uuid taken from duuid, because put on the same
		// key overwrites the earlier value.
		if(deprecatedDuuid!=null
		        && !deprecatedDuuid.equals("")) {
		    paramMap.put("uuid", deprecatedDuuid);
		}
        String referrer = InstallReferrerReceiver.getAndClearCampaign(context);
        if(referrer!=null){
            paramMap.put("referrer", referrer);
        }
		// HashMap iteration order is not defined, so the order of the parameters in the string can
		// differ between runs.
		return getQueryString(paramMap);
	}

	/**
	 * With an empty map the result is just URL followed by "?", since the last character is then
	 * not '&'; with {a=1} it is "URL?a=1".
	 */
	static public String getQueryString(String URL, Map<String,String> paramMap) {
		StringBuilder stringBuilder = new StringBuilder(URL);
        stringBuilder.append("?");
        for (Map.Entry<String,String> entry : paramMap.entrySet()) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("&");
        }
        if (stringBuilder.charAt(stringBuilder.length() - 1) == '&') {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
	}

	static public String getQueryString(Map<String,?> paramMap) {
        StringBuilder stringBuilder = new StringBuilder();

        for (Map.Entry<String,?> entry : paramMap.entrySet()) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            // Values are percent-encoded, so a referrer such as "a=1&b=2" stays one value.
            stringBuilder.append(Uri.encode(String.valueOf(entry.getValue())));
            stringBuilder.append("&");
        }
        // Drops the separator left after the last pair, so {pid=x, type=list} becomes
        // "pid=x&type=list", in whichever order the map yields.
        if (stringBuilder.charAt(stringBuilder.length() - 1) == '&') {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
	}
}
