/*
 * Sends m_paramsStr as a UTF-8 JSON body in one HTTP POST and reports the result to the inherited
 * callback. It adds the Authorization header from the inherited token fields when both are set and
 * executes the request returned by addHostHeader. It then maps the status code to success,
 * doCode400, a token refresh or a failure message. Connect and read timeouts are both reported as
 * CodeErrorOvertime, and any other exception as CodeErrorNetWork.
 */
package com.solratec.httpclient;

import android.text.TextUtils;

import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.util.ZSCore;

import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * post请求，Restful - 数据为json字符串格式
 * 
 */
public class NetPost extends NetBase {
	private final String Tag = "NetPost";
	/**
	 * Body text sent verbatim as the request entity; nothing here checks that it is JSON.
	 */
	protected String m_paramsStr;

	public NetPost(String url, String params, int msgTag,
			final ZSUserBeanCallback call_Back) {
		super(url, msgTag, call_Back);
		this.m_paramsStr = params;
	}

	@Override
	protected void runThread(HttpClient client) {

		try {
			ZSCore.LOG(Tag, "开始执行post请求： " + m_url);
			ZSCore.LOG(Tag, "post请求参数： "+m_paramsStr);
			HttpPost post = new HttpPost(m_url);
			StringEntity se = new StringEntity(m_paramsStr, "utf-8");
			se.setContentEncoding("UTF-8");
			se.setContentType("application/json");
			post.setEntity(se);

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

			// Timing starts only after the request is built, so the logged time covers execution
			// and reading the body.
			long startTime = System.currentTimeMillis();
			HttpResponse response = client.execute(post1);

			String backData = EntityUtils.toString(response.getEntity());
			long endTime = System.currentTimeMillis();
			int responseCode = response.getStatusLine().getStatusCode();
			ZSCore.LOG(Tag, "本次网络请求url：" + m_url);
			ZSCore.LOG(Tag, "本次网络请求耗时：" + (endTime - startTime));
			ZSCore.LOG(Tag, "网络状态码：" + responseCode);
			ZSCore.LOG(Tag, "请求结果" + m_url + backData);

			if (responseCode == 200)
				// 返回200为成功
				callback.sendSuccessMsg(m_msgTag, backData);
			// 401、402为授权验证失败，需要时刷新token
			else if ((responseCode == 401) || (responseCode == 402)) {
				// isCheckTag decides whether an authorization failure triggers doRefreshToken or
				// is reported directly with the reason phrase and the body.
				if (isCheckTag)
					doRefreshToken();
				else
					callback.sendFailueMsg(responseCode, response
							.getStatusLine().getReasonPhrase()
							+ backData);
			} else if (responseCode == 400)
				// 400接口返回错误处理
				doCode400(backData);
			else {
				callback.sendFailueMsg(responseCode, response.getStatusLine()
						.getReasonPhrase()
						+ backData);
			}
		} catch (ConnectTimeoutException ce) {
			// 连接超时后这里异常处理
			ce.printStackTrace();
			ZSCore.LOGE(Tag, "ConnectTimeoutException连接超时啦：");
			callback.sendFailueMsg(ZSCode.CodeErrorOvertime);
		} catch (SocketTimeoutException ste) {
			// Read timeouts are treated like connect timeouts rather than as generic network
			// errors.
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
