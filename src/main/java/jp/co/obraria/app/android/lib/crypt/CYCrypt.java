package jp.co.obraria.app.android.lib.crypt;

import android.content.Context;

import jp.co.obraria.app.android.lib.crypt.exception.CYCryptException;

/**
 * <p>
 * AES/RSAを使用して文字列の暗号化／復号化を行うラッパークラスです。
 * </p>
 */
public class CYCrypt extends CYCryptBase {
  /**
   * The native entry points take key and IV before the data. The public wrappers below reorder
   * their own arguments to match.
   */
  private static native byte[] nDecryptByRSA(String encString) throws CYCryptException;
  private static native byte[] nDecryptByRSAWithPublicKey(String publicKeyPath, String encString) throws CYCryptException;
  private static native String nEncryptByRSA(byte[] encBytes) throws CYCryptException;
  private static native String nEncryptByRSAWithPublicKey(String publicKeyPath, byte[] encBytes) throws CYCryptException;

  private static native byte[] nDecryptByAES(String key, String iv, byte[] encrypt) throws CYCryptException;
  private static native byte[] nDecryptFromFileByAES(String key, String iv, String path) throws CYCryptException;
  private static native byte[] nDecryptFromBase64ByAES(String key, String iv, byte[] encrypt) throws CYCryptException;
  private static native String nDecryptToStringByAES(String key, String iv, byte[] encrypt) throws CYCryptException;

  private static native byte[] nEncryptByAES(String key, String iv, byte[] encBytes) throws CYCryptException;
  private static native String nEncryptToBase64ByAES(String key, String iv, byte[] encBytes) throws CYCryptException;

  private static native CYEncParam nEncryptByAESh(byte[] encBytes, int qLen) throws CYCryptException;
  private static native byte[] nDecryptByAESh(CYEncParam qhja) throws CYCryptException;

  private static native CYEncParam nEncryptByAEShWithPublicKey(String publicKeyPath, byte[] encBytes, int qLen) throws CYCryptException;
  private static native String nDecryptToStringByAESh(CYEncParam qhja) throws CYCryptException;

  private static native String nCreateRandamString(int length);

  /**
   * ランダムな文字列を生成します。
   * @param length ランダム文字列の長さ
   */
  public static String createRandamString(int length) {
    return nCreateRandamString(length);
  }

  /**
   * バイトデータをAESで暗号化します。
   * @param  encBytes 暗号化対象のバイトデータ
   * @param  key 鍵
   * @param  iv IV
   * @return 暗号化されたバイト配列
   * @throws CYCryptException
   */
  public static byte[] encryptByAES(byte[] encBytes, String key, String iv) throws CYCryptException {
    return nEncryptByAES(key, iv, encBytes);
  }

  /**
   * バイトデータをAESで暗号化し、Base64文字列で返します。
   * @param  encBytes 暗号化対象のバイトデータ
   * @param  key 鍵
   * @param  iv IV
   * @return 暗号化されたBase64文字列
   * @throws CYCryptException
   */
  public static String encryptToBase64StringByAES(byte[] encBytes, String key, String iv) throws CYCryptException {
    return nEncryptToBase64ByAES(key, iv, encBytes);
  }

  /**
   * ハイブリッド方式で文字列を暗号化します。
   * @param enc    暗号化対象の文字列
   * @param qLen   鍵の長さ
   * @return 暗号化情報を格納したCYEncParam
   * @throws CYCryptException
   */
  public static CYEncParam encryptByAESh(String enc, int qLen) throws CYCryptException {
    // getBytes uses the platform default charset, so the decrypting side must read the bytes with
    // the same charset.
    return nEncryptByAESh(enc.getBytes(), qLen);
  }

  /**
   * 公開鍵ファイルを使用し、ハイブリッド方式で文字列を暗号化します。
   * @param  mContext コンテキスト
   * @param  publicKeyFileName 公開鍵のファイル名。ローカルに無い場合はassetsのpkディレクトリからコピーします。
   * @param  enc 暗号化対象の文字列
   * @param  qLen 鍵の長さ
   * @return 暗号化情報を格納したCYEncParam。公開鍵ファイルが見つからない場合はnull
   * @throws CYCryptException
   */
  public static CYEncParam encryptStringByAEShtWithPublicKey(Context mContext, String publicKeyFileName, String enc, int qLen) throws CYCryptException {
    CYEncParam ret = null;
    // The first call may copy the key file out of assets. A null or empty path means no key file
    // is available.
    String pulicKeyPath = CYCryptBase.checkLocalDir(mContext,publicKeyFileName);

    if(pulicKeyPath!=null&&!pulicKeyPath.equals("")) {
      ret = nEncryptByAEShWithPublicKey(pulicKeyPath, enc.getBytes(), qLen);
    }
    // Returns null without throwing when the key file cannot be found or copied.
    return ret;
  }

  /**
   * バイトデータをRSAで暗号化します。
   * @param  encBytes 暗号化対象のバイトデータ
   * @return 暗号化された文字列
   * @throws CYCryptException
   */
  public static String encryptByRSA(byte[] encBytes) throws CYCryptException { 
    return nEncryptByRSA(encBytes);
  }

  /**
   * 公開鍵ファイルを使用し、バイトデータをRSAで暗号化します。
   * @param  mContext コンテキスト
   * @param  publicKeyFileName 公開鍵のファイル名。ローカルに無い場合はassetsのpkディレクトリからコピーします。
   * @param  encBytes 暗号化対象のバイトデータ
   * @return 暗号化された文字列。公開鍵ファイルが見つからない場合はnull
   * @throws CYCryptException
   */
  public static String encryptByRSAtWithPublicKey(Context mContext, String publicKeyFileName, byte[] encBytes) throws CYCryptException {
    String ret = null;
    String pulicKeyPath = CYCryptBase.checkLocalDir(mContext,publicKeyFileName);
    if(pulicKeyPath!=null&&!pulicKeyPath.equals("")) {
      ret = nEncryptByRSAWithPublicKey(pulicKeyPath, encBytes);
    }
    return ret;
  }

  /**
   * バイトデータをAESで復号化し、文字列で返します。
   * @param encrypt  暗号化されたバイトデータ
   * @param key 鍵
   * @param iv IV
   * @return 復号化された文字列
   * @throws CYCryptException
   */
  public static String decryptToStringByAES(byte[] encrypt, String key, String iv) throws CYCryptException {
    return nDecryptToStringByAES(key, iv, encrypt);
  }

  /**
   * バイトデータをAESで復号化します。IVにはnullを渡します。
   * @param encrypt  暗号化されたバイトデータ
   * @param key 鍵
   * @return 復号化されたバイト配列
   * @throws CYCryptException
   */
  public static byte[] decryptByAES(byte[] encrypt, String key) throws CYCryptException {
    // Passes a null IV through to the native call.
    return decryptByAES(encrypt, key, null);
  }
  /**
   * Same as the two-argument form, but with an explicit IV, which may be null.
   */
  public static byte[] decryptByAES(byte[] encrypt, String key, String iv) throws CYCryptException {
    return nDecryptByAES(key, iv, encrypt);
  }

  /**
   * 暗号化されたファイルをAESで復号化します。
   * @param key 鍵
   * @param iv IV
   * @param encryptFile 暗号化されたファイルへのパス
   * @return 復号化されたバイト配列
   * @throws CYCryptException
   */
  public static byte[] decryptFromFileByAES(String key, String iv, String encryptFile) throws CYCryptException {
    return  nDecryptFromFileByAES(key, iv, encryptFile);
  }

  /**
   * Base64化したバイトデータをAESで復号化します。
   * @param encrypt  暗号化されたバイト配列
   * @param key 鍵
   * @param iv IV
   * @return 復号化されたバイト配列
   * @throws CYCryptException
   */
  public static byte[] decryptFromBase64ByAES(byte[] encrypt, String key, String iv) throws CYCryptException {
    return nDecryptFromBase64ByAES(key, iv, encrypt);
  }

  /**
   * ハイブリッド方式で暗号化された情報を復号化し、文字列で返します。
   * @param qhja  暗号化に使用したCYEncParam
   * @return 復号化された文字列
   * @throws CYCryptException
   */
  public static String decryptToStringByAESh(CYEncParam qhja) throws CYCryptException {
    // The CYEncParam must be the one produced by an AESh encrypt call.
    return nDecryptToStringByAESh(qhja);
  }

  /**
   * ハイブリッド方式で暗号化された情報を復号化します。
   * @param qhja  暗号化に使用したCYEncParam
   * @return 復号化されたバイト配列
   * @throws CYCryptException
   */
  public static byte[] decryptByAESh(CYEncParam qhja) throws CYCryptException {
    return nDecryptByAESh(qhja);
  }

  /**
   * 文字列をRSAで復号化します。
   * @param string  暗号化された文字列
   * @return 復号化されたバイト配列
   * @throws CYCryptException
   */
  public static byte[] decryptByRSA(String string) throws CYCryptException {
    return nDecryptByRSA(string);
  }
}
