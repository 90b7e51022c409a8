/*
 * Performs one HTTP GET on the client passed to runThread and reports the outcome to the callback
 * held by NetBase. joinParam appends the query parameters to m_url. An Authorization header is
 * added when both inherited token fields are set. The status code then chooses between the success
 * message, doCode400, a token refresh and a failure message. Transport errors are caught and
 * turned into ZSCode error codes.
 */
package com.solratec.httpclient;

import android.net.Uri;
import android.text.TextUtils;

import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.util.ZSCore;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

public class NetGet extends NetBase {
	private final String Tag = "NetGet";

	/**
	 * Optional query parameters. The first constructor leaves them null, and joinParam then
	 * returns m_url unchanged.
	 */
	protected Map<String, Object> m_params = null;

	// 构造方法，
	public NetGet(String url, int msgTag, final ZSUserBeanCallback call_Back) {
		super(url, msgTag, call_Back);
	}

	// 构造方法，
	public NetGet(String url, Map<String, Object> params, int msgTag,
			final ZSUserBeanCallback call_Back) {
		super(url, msgTag, call_Back);
		m_params = params;
	}

	@Override
	protected void runThread(HttpClient client) {

		String requestUrl = joinParam(m_url, m_params);
		try {
			ZSCore.LOG(Tag, "开始执行get请求： " + requestUrl);
			long startTime = System.currentTimeMillis();

			HttpGet get = new HttpGet(requestUrl);
			get.addHeader("Content-Type", "application/json");

			// The header is sent only when the token type and the token are both non-empty, as
			// "type token"; the log line masks the token.
			if ((!TextUtils.isEmpty(m_token_type))
					&& (!TextUtils.isEmpty(m_access_token))) {
				get.addHeader("Authorization",
						new StringBuilder().append(m_token_type).append(" ")
								.append(m_access_token).toString());
				ZSCore.LOG(Tag,
						"Authorization = " + m_token_type + " ***");
			} else {
				ZSCore.LOG(Tag, "No Authorization");
			}

			HttpResponse response = client.execute(addHostHeader(get));

			// The body is read before the status is checked, so error bodies also reach the
			// callbacks.
			String backData = EntityUtils.toString(response.getEntity());
			int responseCode = response.getStatusLine().getStatusCode();
			long endTime = System.currentTimeMillis();

			ZSCore.LOG(Tag, "本次网络请求url：" + m_url);
			ZSCore.LOG(Tag, "本次网络请求耗时：" + (endTime - startTime));
			ZSCore.LOG(Tag, "网络状态码：" + responseCode);
			ZSCore.LOG(Tag, "请求结果" + m_url + backData);

			// 按返回状态码处理结果
			if (responseCode == 200)
				callback.sendSuccessMsg(m_msgTag, backData);
			else if (responseCode == 400) {
				doCode400(backData);
			} else if ((responseCode == 401) || (responseCode == 402)) {
				ZSCore.LOGE(Tag, "本次网络请求结果失败啦：" + responseCode);
				// With isCheckTag set, a 401 or 402 goes to doRefreshToken instead of the failure
				// callback.
				if (isCheckTag)
					doRefreshToken();
				else
					callback.sendFailueMsg(responseCode, response
							.getStatusLine().getReasonPhrase()
							+ backData);
			} else {
				ZSCore.LOGE(Tag, "本次网络请求失败啦：" + responseCode);
				callback.sendFailueMsg(responseCode, response.getStatusLine()
						.getReasonPhrase()
						+ backData);
			}

		} catch (ConnectTimeoutException ce) {
			// 连接超时后这里异常处理
			ce.printStackTrace();
			ZSCore.LOGE(Tag, "get连接超时啦：");
			callback.sendFailueMsg(ZSCode.CodeErrorOvertime);
		} catch (Exception e) {
			// A read timeout is not caught separately here, so it lands in this branch and is
			// reported as CodeErrorNetWork rather than CodeErrorOvertime.
			e.printStackTrace();
			ZSCore.LOGE(Tag, "get异常：" + e.getMessage());
			callback.sendFailueMsg(ZSCode.CodeErrorNetWork);
		} finally {
			ZSCore.LOG(Tag, "finally");
		}

	}

	// 拼接 url与参数
	private static String joinParam(String url, Map<String, Object> params) {
		if (null == params || params.size() == 0)
			return url;
		StringBuilder sb = new StringBuilder(url);
		// A url that already has a query keeps it: "/a?x=1" with {k: "a b"} becomes
		// "/a?x=1&k=a%20b".
		if (-1 == url.indexOf("?")) {
			sb.append("?");
		} else {
			sb.append("&");
		}

		// i records whether a pair has been written. Skipped null keys do not advance it, so the
		// first written pair gets no leading "&". Keys are appended as they are and values
		// percent-encoded, in the map's iteration order, and a null value appears as "null".
		int i = 0;
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();

			if (key == null)
				continue; // 名称为空则跳过，值不判断
			if (i == 0) {
				sb.append(key).append("=").append(Uri.encode(String.valueOf(value)));
				i++;
			} else {
				sb.append("&").append(key).append("=").append(Uri.encode(String.valueOf(value)));
			}
		}
		return sb.toString();
	}
}
