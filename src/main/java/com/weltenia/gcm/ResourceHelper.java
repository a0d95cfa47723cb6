package com.weltenia.gcm;

import android.content.Context;

/**
 * helper для получение ресурсов
 */
public class ResourceHelper {

    /**
     * Получение идентификатора ресурса
     *
     * @param nameId  - resource name
     * @param typeId  - resource type
     * @param context - context
     * @return resource id, 0 if not found or context is null
     */
    public static int getResourceId(String nameId, String typeId, Context context) {
        // Looks the name up in the app's own package; getIdentifier returns 0 when no match
        // exists.
        return (context == null) ? 0 : context.getResources().getIdentifier(nameId, typeId, context.getPackageName());
    }

    /**
     * Получение текстового ресурса string
     *
     * @param nameId  - resource name
     * @param context - context
     * @return string value, empty if not found
     */
    public static String getStringResource(String nameId, Context context) {
        int resId = getResourceId(nameId, "string", context);
        // A null context also yields "" because its id is 0.
        return (resId == 0) ? "" : context.getString(resId);
    }

    /**
     * Получение ресурса boolean
     *
     * @param nameId  - resource name
     * @param context - context
     * @return boolean value, false if not found
     */
    public static boolean getBooleanResource(String nameId, Context context) {
        int resId = getResourceId(nameId, "bool", context);
        // A missing resource or null context yields false, never an exception.
        return (resId == 0) ? false : context.getResources().getBoolean(resId);
    }
}
