/*
 * Encrypts and decrypts strings with AES in CBC mode under the key given to the constructor. A key
 * whose byte length is not 16, 24 or 32 makes cipher init throw. encrypt puts a fresh random
 * 16-byte IV in front of the ciphertext and Base64-encodes the whole, and decrypt splits that IV
 * off again.
 */
package jp.co.obraria.android.ls.round.id;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encoder {

    private final String SECRET_KEY;
	private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
	public static final String CRYPT_SEED = "YOUR_CRYPT_SEED";
	private static final int RANDOM_LENGTH = 20;

	public Encoder(String secretKey) {
		super();
		SECRET_KEY = secretKey;
	}

	public String encrypt(String originalSource) throws Exception {
		byte[] iv = getRandIv(CRYPT_SEED.getBytes());
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes(), "AES"), new IvParameterSpec(iv));
		byte[] originalByte = originalSource.getBytes();
		byte[] encryptByte = cipher.doFinal(originalByte);

		// For example, 10 plaintext bytes pad to 16, giving 32 bytes in total and 44 Base64
		// characters, plus the line break that DEFAULT adds.
		byte[] result = new byte[iv.length + encryptByte.length];
		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(encryptByte, 0, result, iv.length, encryptByte.length);

		return Base64.encodeToString(result, Base64.DEFAULT);
	}

	public String decrypt(String encrypted) throws Exception {
		byte[] decryptedData = Base64.decode(encrypted.getBytes(), Base64.DEFAULT);
		// The first 16 bytes are the IV; shorter input makes the next array size negative and
		// throws.
		byte[] decryptByte = new byte[16];
		byte[] resultByte = new byte[decryptedData.length - decryptByte.length];
		System.arraycopy(decryptedData, 0, decryptByte, 0, decryptByte.length);
		System.arraycopy(decryptedData, decryptByte.length, resultByte, 0, resultByte.length);
		IvParameterSpec ips = new IvParameterSpec(decryptByte);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes(), "AES"), ips);
		byte[] originalByte = cipher.doFinal(resultByte);
		// Both this and getBytes in encrypt use the platform default charset.
		return new String(originalByte);
	}

	private byte[] getRandIv(byte[] seed) throws Exception{
		final SecureRandom random = new SecureRandom();
		final byte[] raw = new byte[16];
		random.nextBytes(raw);
		return raw;
	}

	public String getDummyRandom() {
		Random rand = new Random();
		StringBuffer buf = new StringBuffer();
		buf.append("dummyValue-");
		// Appends 20 characters from the 62-character alphabet, for 31 characters in total.
		for (int i = 0; i < RANDOM_LENGTH; ++i) {
			int val = rand.nextInt("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".length());
			buf.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(val));
		}
		return buf.toString();
	}

}
