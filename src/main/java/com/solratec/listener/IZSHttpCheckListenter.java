/*
 * Listener with a single method; implementers receive the chosen request address through onCall.
 */
package com.solratec.listener;

/**
 * 网络探测结果：收到最终可用的请求地址
 */
public interface IZSHttpCheckListenter {
	void onCall(String url);
}
