/*
 * Holds the parts of a hybrid-encrypted value. CYCrypt's native encryptByAESh calls return it and
 * its decryptByAESh calls take it back. The five fields are set and read only through plain
 * setters and getters.
 */
package jp.co.obraria.app.android.lib.crypt;

/**
 * <p>AES/RSAで暗号化された文字列情報を格納するクラスです。</p>
 */
public class CYEncParam {
  private String q;
  private byte[] qByte;
  private String h;
  private String nin;
  private String ja;

  public CYEncParam() {
  }

  /**
   * Leaves qByte and h null.
   */
  public CYEncParam(String _nin,String _ja,String _q){
    this.nin = _nin;
    this.ja = _ja;
    this.q = _q;
  }
  public void setQ(String _q){
    this.q = _q;
  }
  public void setQByte(byte[] _qByte){
    this.qByte = _qByte;
  }
  public void setH(String _h){
    this.h = _h;
  }
  public void setNIN(String _nin){
    this.nin = _nin;
  }
  public void setJA(String _ja){
    this.ja = _ja;
  }

  public String getQ(){
    return q;
  }
  public byte[] getQByte(){
    return qByte;
  }

  public String getH(){
    return h;
  }

  public String getNIN(){
    return nin;
  }

  public String getJA(){
    return ja;
  }
}
