/*
 * Returns a MAC address as colon-separated upper-case hex pairs. It comes from wlan0 when that
 * interface has one, and otherwise from the last listed interface with a hardware address. An
 * error keeps whatever was found so far.
 */
package com.solratec.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {

	/**
	 * 本机网卡的 MAC 地址，优先 wlan0，取不到时为 ""
	 */
	public static String getMac(Context context) {
		String mac = "";
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = nif.getHardwareAddress();
				if (address == null || address.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : address) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					// %02X prints a negative byte as its unsigned value, e.g. -1 becomes FF.
					sb.append(String.format("%02X", b));
				}
				mac = sb.toString();
				if (nif.getName().equals("wlan0")) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
}
