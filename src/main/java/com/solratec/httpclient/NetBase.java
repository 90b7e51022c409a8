/*
 * Base for the SDK's HTTP requests: a subclass builds and executes its request in runThread, and
 * this class decides when and against which host it runs. For tags that need a token, sendMsg
 * first checks whether the stored user's token is in the last tenth of its lifetime. If so, it
 * refreshes the token, retrying and then falling back to a silent password login, before calling
 * sendRealMsg. sendRealMsg lets AlternativePingHelper choose a reachable host, then starts a
 * thread with a fresh client. The busy flag, the saved busy state and the refresh retry counter
 * are static and shared by all instances.
 */
package com.solratec.httpclient;

import android.text.TextUtils;
import android.util.Base64;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.controller.UserBeanController;
import com.solratec.listener.IZSHttpCheckListenter;
import com.solratec.model.UserBean;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import javax.net.ssl.SSLException;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public abstract class NetBase {



	private final String Tag = "NetBase";
	// post or get 路径，因为可能经过AlternativePingHelper修改过，所以要从m_base_url赋值
	protected String m_url;
	// 传进来路径
	protected String m_base_url;
	// 返回消息具体标识
	protected int m_msgTag;
	
	/**
	 * Copied from ZSCore at construction. After a refresh, a "Basic" type is rebuilt from app key
	 * and secret, a null type stays cleared, and any other type takes the new global token.
	 */
	protected String m_token_type = null;
	protected String m_access_token =  null;
	
	/**
	 * Set from isNeedReferToken in the constructor; when false, sendMsg skips the expiry check
	 * entirely.
	 */
	protected Boolean isCheckTag = false;
	protected ZSUserBeanCallback callback;

	protected String mOpenId;

	/**
	 * Consecutive token refresh failures, reset on a successful refresh and whenever auto login
	 * starts.
	 */
	private static int refer_count;
	/**
	 * Busy state saved by doRefreshToken and restored by the refresh and login callbacks.
	 */
	private static Boolean isLoading;
	private	UserBean mUser;


	/**
	 * Callback for refreshOneToken. On success, the two tags that only ask for a token are
	 * answered with the new access token; any other request updates its own credentials and is
	 * then sent.
	 */
	private OpenCoreCallback cb = new OpenCoreCallback() {

		@Override
		public void onSuccess(int code, String msg) {
			
			refer_count = 0;
			setHttpLoading(isLoading);
			ZSCore.LOG(Tag, "token刷新成功，执行业务，");
			if (m_msgTag == ZSCore.TAG_REFER_TOKEN_LOCAL){
				callback.sendSuccessMsg(0,ZSCore.access_token);
			}else if (m_msgTag == ZSCore.TAG_REFER_TOKEN){
				callback.sCallback.sendSuccessMsg(0, ZSCore.access_token);
			}else {
				if ("Basic".equals(m_token_type)) {
					setBasicToken();
				}else if (m_token_type == null) {
					clearToken();
				} else{
					m_access_token = ZSCore.access_token;
					m_token_type = ZSCore.token_type;
				}
				sendRealMsg();
			}
		}

		@Override
		public void onFailure(int errCode, String errInfo) {
			
			setHttpLoading(isLoading);
			ZSCore.LOG(Tag, "刷新token失败 errCode ，"+errCode);
			
			// Example: three failures with codes other than 400 raise refer_count to 1, 2 and 3,
			// each followed by a retry; the next failure sees 3 and switches to auto login. A 400
			// or CodeFailAutoLogin goes there at once.
			if (refer_count >= 3) {
				refer_count = 0;
				ZSCore.LOG(Tag, "刷新失败次数过多，请重新登录，");
				doAutoLogin();
			} else if(errCode == 400 || errCode == ZSCode.CodeFailAutoLogin){
				refer_count = 0;
				doAutoLogin();
			} else {
				refer_count ++;
				ZSCore.LOG(Tag, "刷新失败，再次重试刷新: "+refer_count);
				setHttpLoading(false);
				ZSOpenCore.getInstance().refreshOneToken(mOpenId, cb);
			}
			
		}
		
	};

	/**
	 * Captures the current global token and the last used account. Without an account, mOpenId and
	 * mUser stay null, and isOverdueToken then treats the token as fresh.
	 */
	public NetBase(String url,int msgTag,ZSUserBeanCallback scb) {
		m_access_token = ZSCore.access_token;
		m_token_type = ZSCore.token_type;
		callback = scb;
		m_msgTag = msgTag;
		m_url = url;
		m_base_url = url;
		isCheckTag = isNeedReferToken(m_msgTag);
		mUser = ZSUserBeanMgr.getInstance().getLastAccount();
		if (null != mUser) mOpenId = mUser.getOpenId();
		if (!TextUtils.isEmpty(mOpenId))
			ZSCore.LOG(Tag, "NetBase mOpenId："+mOpenId);
	}

	/**
	 * Switches to the stored account with this open id; the expiry check and auto login then use
	 * whatever getAccount returned.
	 */
	public void setOpenId(String openId) {
		mOpenId = openId;
		mUser = ZSUserBeanMgr.getInstance().getAccount(mOpenId);
		if (!TextUtils.isEmpty(mOpenId))
			ZSCore.LOG(Tag, "NetBase setOpenId："+mOpenId);
	}

	/**
	 * Runs on a new background thread with a client using ZSCore.NETWORK_OVERTIME as connect
	 * timeout and 5000 ms as read timeout. By then m_url holds the host chosen by the probe, while
	 * m_base_url keeps the address given to the constructor.
	 */
	protected abstract void runThread(HttpClient httpClient);
	
	public void sendRealMsg() {
		IZSHttpCheckListenter call = new IZSHttpCheckListenter() {

			@Override
			public void onCall(String url) {
				// Stored before the thread starts, so runThread and addHostHeader see the chosen
				// address.
				m_url = url;
				new Thread(){
					@Override
					public void run() {
						HttpClient httpClient = getNewHttpClient();
						httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ZSCore.NETWORK_OVERTIME);
						httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
						runThread(httpClient);
					}
				}.start();
			}
		};
		
		// Always probes m_base_url rather than a previously substituted m_url, so every send
		// starts again from the primary domain.
		AlternativePingHelper.checkUrl(m_base_url, call);
		
	}
	
	public void sendMsg() {
		
		if (!isCheckTag) {
			sendRealMsg();
		} else {
			if (isOverdueToken()){
				doRefreshToken();
			} else
				sendRealMsg();
		}
		
	}
	/**
	 * The busy flag is saved and cleared here; the refresh and login callbacks put the saved value
	 * back.
	 */
	protected void doRefreshToken() {

		isLoading = isHttpLoading();
		setHttpLoading(false);
		
		ZSCore.LOG(Tag, "token即将过期，先刷新一下，");
		if (!TextUtils.isEmpty(mOpenId))
			ZSCore.LOG(Tag, "mOpenId："+mOpenId);
		ZSOpenCore.getInstance().refreshOneToken(mOpenId, cb);
	}
	
	/**
	 * Silent login with the stored account and password: always for login type 1, and for type 2
	 * only with a non-empty password. Otherwise, or without an account, the caller receives
	 * CodeFailAutoLogin. On success it dispatches the same way as a token refresh.
	 */
	protected void doAutoLogin() {
		refer_count = 0;
		OpenCoreCallback reflogin = new OpenCoreCallback() {

			@Override
			public void onSuccess(int code, String msg) {
				refer_count = 0;
				setHttpLoading(isLoading);
				ZSCore.LOG(Tag, "token刷新成功，执行业务，");
				if (m_msgTag == ZSCore.TAG_REFER_TOKEN_LOCAL){
					callback.sendSuccessMsg(0, ZSCore.access_token);
				}else if (m_msgTag == ZSCore.TAG_REFER_TOKEN){
					callback.sCallback.sendSuccessMsg(0, ZSCore.access_token);
				}else {
					if ("Basic".equals(m_token_type)) {
						setBasicToken();
					}else if (m_token_type == null) {
						clearToken();
					} else {
						m_access_token = ZSCore.access_token;
						m_token_type = ZSCore.token_type;
					}
					sendRealMsg();
				}
			}
			
			@Override
			public void onFailure(int errCode, String errInfo) {
				refer_count = 0;
				setHttpLoading(isLoading);
				ZSCore.LOG(Tag, "重新登录失败 errCode ，"+errCode);
				doFail(ZSCode.CodeFailAutoLogin, errInfo);
			}
		};

		if (null == mUser) {

			ZSCore.LOG(Tag, "刷新失败，code 400，mUser=null请重新登录，");
			doFail(ZSCode.CodeFailAutoLogin, ZSCode.getDesc(ZSCode.CodeFailAutoLogin));
		} else {
			int loginType = mUser.getLoginType();

			if (loginType == 1) {
				ZSCore.LOG(Tag, "刷新失败，code 400，静默登录1，");
				UserBeanController.getInstance().requestTokenByPassword(mUser.getAccount(), mUser.getPassword(), new ZSOpenCore.loadingCals(reflogin), null);
			}else if (loginType == 2 && !TextUtils.isEmpty(mUser.getPassword())){
				ZSCore.LOG(Tag, "刷新失败，code 400，静默登录2，");
				UserBeanController.getInstance().requestTokenByPassword(mUser.getAccount(), mUser.getPassword(), new ZSOpenCore.loadingCals(reflogin), null);
			}else {
				ZSCore.LOG(Tag, "刷新失败，code 400，非账号密码请重新登录，");
				doFail(ZSCode.CodeFailAutoLogin, ZSCode.getDesc(ZSCode.CodeFailAutoLogin));
			}
		}
	}

	private void doFail(int code, String msg) {
		if (callback != null) {
			callback.sendFailueMsg(code, msg);
		}
	}

	/**
	 * Builds an HTTP Basic credential: app key and secret from the app metadata, joined by a colon
	 * and Base64-encoded without line breaks. For example, key "k" and secret "s" give "k:s",
	 * which encodes to "azpz".
	 */
	public void setBasicToken() {
		m_token_type = "Basic";
		m_access_token = (ZSCoreUtil.getMetaData("ZSCORE_APPKEY")+":"+ZSCoreUtil.getMetaData("ZSCORE_SECRET"));
		m_access_token = Base64.encodeToString(m_access_token.getBytes(), Base64.NO_WRAP);
		ZSCore.LOG(Tag, "setBasicToken access_token");
	}
	public void clearToken() {
		m_token_type = null;
		m_access_token = null;
	}
	
    // requests sent to the server IP carry the domain name in the Host header,
    // so the certificate is matched against that domain name
    private static final X509HostnameVerifier SERVER_HOSTNAME_VERIFIER = new AbstractVerifier() {
        @Override
        public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
            // For any host other than the IP's host, the certificate is checked against the
            // connected host as usual. For the IP host, it must match the main domain or, failing
            // that, the token domain; if both fail, the second exception propagates.
            if (host == null || !host.equalsIgnoreCase(hostOf(ZSServerUrl.getDomainNameIP()))) {
                verify(host, cns, subjectAlts, false);
                return;
            }
            try {
                verify(hostOf(ZSServerUrl.getDomainName()), cns, subjectAlts, false);
            } catch (SSLException e) {
                verify(hostOf(ZSServerUrl.getTokenDomainName()), cns, subjectAlts, false);
            }
        }
    };

    private static String hostOf(String url) {
        String host = url.replaceAll("http://", "").replaceAll("https://", "");
        int end = host.indexOf('/');
        if (end >= 0) host = host.substring(0, end);
        end = host.indexOf(':');
        if (end >= 0) host = host.substring(0, end);
        return host;
    }

    /**
     * Builds a client with a thread-safe connection manager, HTTP/1.1, UTF-8 content and the
     * custom verifier on https port 443. If any step throws, a default client without these
     * settings is returned instead.
     */
    public static HttpClient getNewHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SERVER_HOSTNAME_VERIFIER);
            // 设置访问协议  
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, ZSCore.NETWORK_OVERTIME);  
            HttpConnectionParams.setSoTimeout(params, 5000);  
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);  
            HttpConnectionParams.setConnectionTimeout(params, ZSCore.NETWORK_OVERTIME);  
            HttpConnectionParams.setSoTimeout(params, 5000); 
            
            return new DefaultHttpClient(ccm, params);
            
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    } 
    
    /**
     * Adds a Host header only when the probe switched m_url to the IP. It names the token domain
     * if the original URL was on either token domain, else the main domain if it was on the main
     * or backup domain, with the scheme removed.
     */
    protected HttpGet addHostHeader(HttpGet httpGet) {
    	if (!m_url.contains(ZSServerUrl.getDomainNameIP())) {
    		return httpGet;
    	}
    	
    	if (m_base_url.contains(ZSServerUrl.getTokenDomainName()) || m_base_url.contains(ZSServerUrl.getTokenDomainNameBeiyong())) {
    		String header = ZSServerUrl.getTokenDomainName().replaceAll("http://", "").replaceAll("https://", "");
        	httpGet.addHeader("Host", header);
    	} else if (m_base_url.contains(ZSServerUrl.getDomainName()) || m_base_url.contains(ZSServerUrl.getDomainNameBeyong())) {
    		String header = ZSServerUrl.getDomainName().replaceAll("http://", "").replaceAll("https://", "");
        	httpGet.addHeader("Host", header);
    	}
    	
    	return httpGet;
    }
    
    /**
     * Same rule as the GET overload.
     */
    protected HttpPost addHostHeader(HttpPost httpPost) {
    	if (!m_url.contains(ZSServerUrl.getDomainNameIP())) {
    		return httpPost;
    	}
    	if (m_base_url.contains(ZSServerUrl.getTokenDomainName()) || m_base_url.contains(ZSServerUrl.getTokenDomainNameBeiyong())) {
    		String header = ZSServerUrl.getTokenDomainName();
    		httpPost.addHeader("Host", header.replaceAll("http://", "").replaceAll("https://", ""));
    	} else if (m_base_url.contains(ZSServerUrl.getDomainName()) || m_base_url.contains(ZSServerUrl.getDomainNameBeyong())) {
    		String header = ZSServerUrl.getDomainName();
    		httpPost.addHeader("Host", header.replaceAll("http://", "").replaceAll("https://", ""));
    	}
    	
    	return httpPost;
    }
    
    /**
     * Due for refresh when less than a tenth of the lifetime remains. For example, a lifetime of
     * 7,200,000 ms gives a 720,000 ms threshold, so 600,000 ms left returns true, as does an
     * already negative rest. Without a user it returns false, and the request goes out with the
     * current token.
     */
    private boolean isOverdueToken() {
    	if (null == mUser) return false;
		long expires_end = mUser.getExpires_end(); //token的失效时间,以毫秒计算
		long curTime = System.currentTimeMillis();
		double expires_in = mUser.getExpires_in(); //token的有效期,以毫秒计算

		ZSCore.LOG(Tag, "token有效期 " + mUser.getExpires_in() / 1000 + "秒");
		long rest = expires_end - curTime;
		ZSCore.LOG(Tag, "token有效期剩余" + rest / 1000 + "秒");
		ZSCore.LOG(Tag, "mOpenId:" + mOpenId);
		if (rest < (long)(0.1 * expires_in)) {
			return true;
		}
		ZSCore.LOG(Tag, "token有效期充足，无需刷新");
    	return false;
    }

	/**
	 * Parses a 400 body: the message comes from "error" (or "error_description" for TAG_TOKEN) and
	 * the code from "code", defaulting to 400. A refresh-token request triggers auto login
	 * instead; an unparsable body reports CodeExceptionError.
	 */
	protected void doCode400(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			String err = "";
			int code = 400;
			if (jsonObj.has("error")) {
				err = jsonObj.getString("error");
			}
			if (jsonObj.has("code")) {
				code = jsonObj.getInt("code");
			}
			if (m_msgTag == ZSCore.TAG_TOKEN) {
				if (jsonObj.has("error_description")) {
					err = jsonObj.getString("error_description");
				}
			}
			ZSCore.LOG(Tag, "m_msgTag：" + m_msgTag);
			ZSCore.LOG(Tag, "err msg：" + err);
			if (m_msgTag == ZSCore.TAG_REFER_TOKEN) {
				ZSCore.LOG(Tag, "重新登录");
				doAutoLogin();
			} else {
				callback.sendFailueMsg(code, err);
			}

		} catch (Exception e) {
			e.printStackTrace();
			callback.sendFailueMsg(ZSCode.CodeExceptionError);
		}
	}

	/**
	 * Busy flag read by both CheckHttpLoading overloads and saved and restored around token
	 * refresh.
	 */
	private static Boolean httpisLoaing = false;

	/**
	 * While the flag is set, reports CodeErrorBusy to the callback and returns true; false means
	 * the caller may proceed.
	 */
	public static Boolean CheckHttpLoading(OpenCoreCallback cb) {
		if (httpisLoaing) {
			cb.sendFailueMsg(ZSCode.CodeErrorBusy);
			return true ;
		}
		return false;
	}

	public static Boolean CheckHttpLoading(ZSUserBeanCallback cb) {
		if (httpisLoaing) {
			cb.sendFailueMsg(ZSCode.CodeErrorBusy);
			return true ;
		}
		return false;
	}

	public static void setHttpLoading(Boolean loading) {
		httpisLoaing = loading;
	}

	public static Boolean isHttpLoading() {
		return httpisLoaing;
	}
    
	// message tags whose requests need a valid token first
	private static boolean isNeedReferToken(int msgTag) {
		// Tags not listed, including TAG_TOKEN and TAG_REFER_TOKEN, skip the expiry check and are
		// sent directly.
		switch(msgTag){
		case ZSCore.TAG_QUERY:
		case ZSCore.TAG_PAY:
		case ZSCore.TAG_PROMOTE:
		case ZSCore.TAG_UPDATE_PASSWORD:
		case ZSCore.TAG_GOODLIST:
		case ZSCore.TAG_BINDIDCARD:
		case ZSCore.TAG_PAY_FAHUO:
		case ZSCore.TAG_GETADCONFIG:
		case ZSCore.TAG_PAY_WAY:
		case ZSCore.TAG_CANCLELLATION_APP:
		case ZSCore.TAG_CANCLELLATION:
		case ZSCore.TAG_UPDATE_THIRD_REALNAME:
		case ZSCore.TAG_REFER_TOKEN_LOCAL:
			return true;
		}
		return false;
	}
}
