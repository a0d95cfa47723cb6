/*
 * Looks up resources by name in the calling app's own package, giving 0 or "" when nothing is
 * found or there is no context.
 */
package com.weltenia.applauncher;

import android.content.Context;
import android.content.res.Resources;

/**
 *
 * AppLaunchの設定やリソースを取得する。
 *
 */
public class ParamLoader
{

	/**
	 * リソースIDを取得する。
	 * @param context
	 * @return ResourceID
	 */
	public static int getResourceIdForType(String strId, String type, Context context)
	{
		if (context == null) {
			// A null context yields 0, the same value getIdentifier returns for a missing
			// resource.
			return 0;
		}
		Resources resources = context.getResources();
		return resources.getIdentifier(strId,type,context.getPackageName());
	}

	/**
	 * リソース定義の文字列を取得する。
	 * @param context
	 * @return resource string
	 */
	public static String getString( String strId, Context context )
	{

		int resId = getResourceIdForType( strId, "string", context );
        // Both a missing resource and a null context arrive here as 0 and give an empty string
        // instead of a lookup exception.
        if(resId == 0)
        	return "";
        return context.getString(resId);
	}

}
