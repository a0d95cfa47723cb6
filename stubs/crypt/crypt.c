/*
 * Stand-in for the maker's native crypt library libcrypt.so (not available), with only the natives
 * the app reaches:
 * - CYCrypt.nEncryptToBase64ByAES: real AES/CBC/PKCS5 and Base64 (NO_WRAP), handed on to the JDK's
 *   javax.crypto and android.util.Base64; a failure throws CYCryptException.
 * - CYDecrypt.CYLoadMediaPlayFromEncrypted(WithKey): a plain stand-in, a prepared MediaPlayer on the
 *   file as it is. It decodes nothing.
 */
#include <jni.h>

static jbyteArray bytes_of(JNIEnv *env, jstring s) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "()[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes);
}

static jobject new_object(JNIEnv *env, const char *name, const char *sig, jobject a, jobject b) {
    jclass cls = (*env)->FindClass(env, name);
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", sig), a, b);
}

JNIEXPORT jstring JNICALL
Java_jp_co_obraria_app_android_lib_crypt_CYCrypt_nEncryptToBase64ByAES(JNIEnv *env, jclass clazz,
        jstring key, jstring iv, jbyteArray data) {
    jclass cipherCls = (*env)->FindClass(env, "javax/crypto/Cipher");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherCls,
            (*env)->GetStaticMethodID(env, cipherCls, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
            (*env)->NewStringUTF(env, "AES/CBC/PKCS5Padding"));
    jobject keySpec = NULL, ivSpec = NULL, encrypted = NULL;
    if (!(*env)->ExceptionCheck(env)) {
        keySpec = new_object(env, "javax/crypto/spec/SecretKeySpec", "([BLjava/lang/String;)V",
                bytes_of(env, key), (*env)->NewStringUTF(env, "AES"));
    }
    if (!(*env)->ExceptionCheck(env)) {
        ivSpec = new_object(env, "javax/crypto/spec/IvParameterSpec", "([B)V", bytes_of(env, iv), NULL);
    }
    if (!(*env)->ExceptionCheck(env)) {
        (*env)->CallVoidMethod(env, cipher, (*env)->GetMethodID(env, cipherCls, "init",
                "(ILjava/security/Key;Ljava/security/spec/AlgorithmParameterSpec;)V"), 1, keySpec, ivSpec);
    }
    if (!(*env)->ExceptionCheck(env)) {
        encrypted = (*env)->CallObjectMethod(env, cipher,
                (*env)->GetMethodID(env, cipherCls, "doFinal", "([B)[B"), data);
    }
    if ((*env)->ExceptionCheck(env)) {
        jthrowable cause = (*env)->ExceptionOccurred(env);
        (*env)->ExceptionClear(env);
        jobject ex = new_object(env, "jp/co/obraria/app/android/lib/crypt/exception/CYCryptException",
                "(Ljava/lang/Throwable;)V", cause, NULL);
        (*env)->Throw(env, (jthrowable) ex);
        return NULL;
    }
    jclass base64 = (*env)->FindClass(env, "android/util/Base64");
    return (jstring) (*env)->CallStaticObjectMethod(env, base64,
            (*env)->GetStaticMethodID(env, base64, "encodeToString", "([BI)Ljava/lang/String;"), encrypted, 2);
}

JNIEXPORT jobject JNICALL
Java_jp_co_obraria_app_android_lib_crypt_CYDecrypt_CYLoadMediaPlayFromEncrypted(JNIEnv *env, jobject thiz,
        jstring path) {
    jclass cls = (*env)->FindClass(env, "android/media/MediaPlayer");
    jobject player = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    (*env)->CallVoidMethod(env, player, (*env)->GetMethodID(env, cls, "setDataSource", "(Ljava/lang/String;)V"), path);
    if ((*env)->ExceptionCheck(env)) return NULL;
    (*env)->CallVoidMethod(env, player, (*env)->GetMethodID(env, cls, "prepare", "()V"));
    return (*env)->ExceptionCheck(env) ? NULL : player;
}

JNIEXPORT jobject JNICALL
Java_jp_co_obraria_app_android_lib_crypt_CYDecrypt_CYLoadMediaPlayFromEncryptedWithKey(JNIEnv *env, jobject thiz,
        jstring path, jstring key) {
    return Java_jp_co_obraria_app_android_lib_crypt_CYDecrypt_CYLoadMediaPlayFromEncrypted(env, thiz, path);
}
