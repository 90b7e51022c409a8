/*
 * Posts m_params as a URL-encoded UTF-8 form body and reports the outcome through the inherited
 * callback. The form pairs and a log-only copy of them are built first. The Authorization header
 * is then added when both token fields are set, and the request returned by addHostHeader is
 * executed. A 200 succeeds, a 400 goes to doCode400, and a 401 or 402 may refresh the token.
 * Timeouts give CodeErrorOvertime and other exceptions CodeErrorNetWork.
 */
package com.solratec.httpclient;

import android.text.TextUtils;

import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.util.ZSCore;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * post请求，表单格式数据
 * 
 */
public class NetPostFrom extends NetBase {
	private final String Tag = "NetPostFrom";
	protected Map<String, Object> m_params;

	public NetPostFrom(String url, Map<String, Object> params, int msgTag,
			final ZSUserBeanCallback call_Back) {
		super(url, msgTag, call_Back);
		m_params = params;
	}

	@Override
	protected void runThread(HttpClient client) {

		try {
			HttpPost post = new HttpPost(m_url);

			ZSCore.LOG(Tag, "开始执行post请求 la ： " + m_url);
			// Timing starts before the form is built, so the logged time includes encoding the
			// parameters.
			long startTime = System.currentTimeMillis();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String paramsString = "";
			// A null map sends an empty form. Each value must be a String: another type makes the
			// cast throw, and the generic catch then reports CodeErrorNetWork.
			if (m_params != null) {
				for (String key : m_params.keySet()) {
					params.add(new BasicNameValuePair(key, (String) m_params
							.get(key)));
					// paramsString only feeds the logs. It starts with "&" and holds raw values,
					// while the entity encodes them, so {a: "x y"} logs "&a=x y" but sends
					// "a=x+y".
					paramsString += "&" + key + "=" + m_params.get(key);
				}
			}
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

			if ((!TextUtils.isEmpty(m_token_type))
					&& (!TextUtils.isEmpty(m_access_token))) {
				post.addHeader("Authorization",
						new StringBuilder().append(m_token_type).append(" ")
								.append(m_access_token).toString());
				ZSCore.LOG(Tag,
						"Authorization = " + m_token_type + " ***");
			} else {
				ZSCore.LOG(Tag, "No Authorization");
			}

			HttpPost post1 = addHostHeader(post);
			ZSCore.LOG(Tag, "开始请求：" + m_url + paramsString);

			HttpResponse response = client.execute(post1);

			String backData = EntityUtils.toString(response.getEntity());

			long endTime = System.currentTimeMillis();
			int responseCode = response.getStatusLine().getStatusCode();
			ZSCore.LOG(Tag, "本次网络请求url：" + m_url);
			ZSCore.LOG(Tag, "请求：" + m_url + paramsString);
			ZSCore.LOG(Tag, "本次网络请求耗时：" + (endTime - startTime));
			ZSCore.LOG(Tag, "网络状态码：" + responseCode);
			ZSCore.LOG(Tag, "请求结果" + m_url + backData);
			if (responseCode == 200)
				callback.sendSuccessMsg(m_msgTag, backData);
			else if ((responseCode == 401) || (responseCode == 402)) {
				if (isCheckTag)
					doRefreshToken();
				else
					callback.sendFailueMsg(responseCode, response
							.getStatusLine().getReasonPhrase()
							+ backData);
			} else if (responseCode == 400)
				doCode400(backData);
			else
				callback.sendFailueMsg(responseCode, response.getStatusLine()
						.getReasonPhrase()
						+ backData);
		} catch (ConnectTimeoutException ce) {
			// 连接超时后这里异常处理
			ce.printStackTrace();
			ZSCore.LOGE(Tag, "连接超时啦：");
			callback.sendFailueMsg(ZSCode.CodeErrorOvertime);
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
			ZSCore.LOGE(Tag, "SocketTimeoutException连接超时啦：");
			callback.sendFailueMsg(ZSCode.CodeErrorOvertime);
		} catch (Exception e) {
			e.printStackTrace();
			ZSCore.LOGE(Tag, "连接异常：" + e.getMessage());
			callback.sendFailueMsg(ZSCode.CodeErrorNetWork);
		} finally {
			ZSCore.LOG(Tag, "finally");
		}
	}
}
