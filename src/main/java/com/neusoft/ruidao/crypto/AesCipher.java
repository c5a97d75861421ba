package com.neusoft.ruidao.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible AES transform for the credentials kept in the "userinfo" preferences. The key is
 * fixed inside the app; the output is Base64 text. null gives null, and text that cannot be
 * decrypted gives null instead of throwing.
 */
public class AesCipher {

	private static final byte[] KEY = "RuiDao.JianXue.1".getBytes();

	public static String encrypt(String plain) {
		if (plain == null) {
			return null;
		}
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt(String encrypted) {
		if (encrypted == null) {
			return null;
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
