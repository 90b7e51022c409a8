/*
 * Loads a text file from the app's assets as one UTF-8 string, or logs and returns null when the
 * file cannot be opened or read.
 */
package com.solratec.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * 读取 assets 下的文本文件
	 * @return 文件内容，文件不存在时为 null
	 */
	public static String readAssetsFile(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding only after all bytes are collected keeps intact any multi-byte character
			// that straddles a 4096-byte chunk.
			return out.toString("UTF-8");
		} catch (IOException e) {
			ZSCore.LOGE("FileUtils", "read assets fail: " + fileName);
			return null;
		}
	}
}
