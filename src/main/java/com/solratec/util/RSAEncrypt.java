/*
 * Encrypts text with an RSA public key given as Base64 X.509 bytes, using PKCS#1 v1.5 padding. The
 * UTF-8 bytes are split into blocks the key can take, and the encrypted blocks are joined and
 * Base64-encoded on a single line. Any key or cipher error is thrown to the caller.
 */
package com.solratec.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAEncrypt {

	/**
	 * RSA 公钥加密，超长文本分段加密
	 * @param data 明文
	 * @param publicKey base64 编码的 X.509 公钥
	 * @return base64 编码的密文
	 */
	public static String encrypt(String data, String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 填充占 11 字节
		int blockSize = key.getModulus().bitLength() / 8 - 11;
		byte[] plain = data.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < plain.length; offset += blockSize) {
			out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
