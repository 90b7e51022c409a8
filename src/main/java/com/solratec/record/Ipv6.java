/*
 * Finds the device's first global IPv6 address and keeps it in a static field. validateV6 reports
 * whether such an address exists and stores it, and getIp returns what the last call stored.
 */
package com.solratec.record;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机的 IPv6 公网地址
 */
public class Ipv6 {

	private static String mIp = "";

	/**
	 * 检测本机是否有全局 IPv6 地址，有则记下
	 */
	public static boolean validateV6() {
		mIp = "";
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (address instanceof Inet6Address && !address.isLoopbackAddress()
							&& !address.isLinkLocalAddress() && !address.isSiteLocalAddress()) {
						String ip = address.getHostAddress();
						int scope = ip.indexOf('%');
						// Drops the zone suffix, e.g. "2001:db8::1%wlan0" becomes "2001:db8::1".
						mIp = scope > 0 ? ip.substring(0, scope) : ip;
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getIp() {
		return mIp;
	}
}
