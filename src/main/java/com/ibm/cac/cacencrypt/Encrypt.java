package com.ibm.cac.cacencrypt;

import com.ibm.cac.cacapi.CXException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the bind password: DES in ECB mode without padding under the 8 key bytes.
 */
public class Encrypt {
	public byte[] EncryptData(String key, byte[] data, short len) throws CXException {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"));
			return cipher.doFinal(data, 0, len);
		} catch (Exception ex) {
			throw new CXException(7, 1245186);
		}
	}
}
