/*
 * Holds one stored identifier string, where null means that none exists, along with the header key
 * names for v1 and v2.
 */
package jp.co.obraria.android.ls.round.id;

/**
 * This is LS Identify.
 * 
 */
public class LsIdentify {

	/** v1用ユーザー識別 HTTPヘッダキー */
	public static final String HTTP_HEADER_KEY = "X-LS-ROUND-IDENTIFY";
	/** v2用ユーザー識別 HTTPヘッダキー */
	public static final String HTTP_HEADER_KEY_V2 = "X-LS-ROUND-IDENTIFY-V2";

	/** 存在しないときのシグネチャ */
	public static final String NOT_FOUND = null;

	private String identify;

	public LsIdentify(String identify) {
		super();
		this.identify = identify;
	}

	/**
	 * @return 生成済みのLSIDが存在しないときは true
	 */
	public boolean isEmpty() {
		// NOT_FOUND is null, so this is a null test, and an empty string does not count as empty.
		return this.identify == NOT_FOUND;
	}

	@Override
	public String toString() {
		return isEmpty() ? "" : this.identify;
	}

}
