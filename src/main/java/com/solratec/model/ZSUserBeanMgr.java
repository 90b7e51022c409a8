/*
 * Keeps up to five recently used accounts in a process-wide singleton. The list is loaded once
 * from the ZSCoreUtil store under ACCOUNT_TYPE and written back as JSON after each change. List
 * order is recency: new or re-added accounts go to the end, getLastAccount reads the end, and
 * overflow drops index 0. Accounts are matched by openId.
 */
package com.solratec.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * bean 管理器
 */
public class ZSUserBeanMgr {
	private final String Tag = "ZSUserBeanMgr";
	private final String ACCOUNT_TYPE = "com.zsopencore.baabcded"; //存储Prefs SDK存储Key
	private List<UserBean> userBeans = new ArrayList<UserBean>();

	//最多保存的账户数量
	private static final int sUserBeanCountMax = 5;

	private static volatile ZSUserBeanMgr mZSAccountMgr = null;

	private ZSUserBeanMgr() {
	}

	public static ZSUserBeanMgr getInstance() {
		if (mZSAccountMgr == null) {
			synchronized (ZSUserBeanMgr.class) {
				// The instance is fully loaded before it is published to the volatile field, so a
				// thread passing the outer check never sees a list that is still being filled.
				if (mZSAccountMgr == null) {
					ZSUserBeanMgr mgr = new ZSUserBeanMgr();
					mgr.inituserBeans();
					mZSAccountMgr = mgr;
				}
			}
		}

		return mZSAccountMgr;
	}

	/**
	 * 初始化userBeans
	 */
	private void inituserBeans() {
		String userBeansResult = ZSCoreUtil.getParam(ACCOUNT_TYPE, "");

		ZSCore.LOG(Tag, "获取缓存账户信息string长度:" + userBeansResult.length());
		// An empty stored value leaves the list empty, and a parse failure is only logged.
		if (!"".equals(userBeansResult)) {
			try {
				userBeans = new Gson().fromJson(userBeansResult, new TypeToken<List<UserBean>>() {
				}.getType());
			} catch (Exception e) {
				ZSCore.LOGE(Tag, e.getMessage());
			}
		}
	}

	/**
	 * 添加账号到List中并且本地化到文件中
	 */
	public void addUserBean(UserBean userBean) {

		ZSCore.LOG(Tag, "账户数量：" + userBeans.size());
		if (userBeans.size() > 0) {
			for (int i = 0; i < userBeans.size(); i++) {
				ZSCore.LOG(Tag, "检查原有账户" + userBeans.get(i).getOpenId() + " " + userBean.getOpenId());
				// An existing entry with the same openId is removed first, so re-adding moves that
				// account to the end instead of duplicating it.
				if (userBeans.get(i).getOpenId().equals(userBean.getOpenId())) {
					userBeans.remove(i);
					break;
				}
			}
		}
		ZSCore.LOG(Tag, "添加账户信息：" + userBean.getOpenId());
		userBeans.add(userBean);
		// Example: with A to E stored, adding F makes six entries and drops A, the oldest.
		// Re-adding C instead gives A, B, D, E, C.
		if (userBeans.size() > sUserBeanCountMax) {
			userBeans.remove(0);
		}
		ZSCore.LOG(Tag, "账户数量after：" + userBeans.size());
		saveParam();
	}

	/**
	 * 从list中移除账号
	 * 
	 * @param openId      移除openId
	 * @param sizeMinimum 判断移除起始
	 */
	private boolean removeAccount_st(String openId, int sizeMinimum) {
		// sizeMinimum 1 makes removeAccount keep the last remaining account. removeAccountForce
		// passes 0, so it removes the most recent account even when it is the only one. Only the
		// first match is removed and saved, and false means nothing changed.
		if (userBeans.size() > sizeMinimum) {
			for (int i = 0; i < userBeans.size(); i++) {
				if (userBeans.get(i).getOpenId().equals(openId)) {
					userBeans.remove(i);
					saveParam();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 从list中移除账号
	 */
	public boolean removeAccount(String openId) {
		return removeAccount_st(openId, 1);
	}

	/**
	 * 从list中移除账号
	 */
	public boolean removeAccountForce() {
		UserBean lastAccount = getLastAccount();
		if (lastAccount != null) {
			return removeAccount_st(lastAccount.getOpenId(), 0);
		}
		return false;
	}

	/**
	 * 获取userBeans
	 */
	public List<UserBean> getAccounts() {
		// Returns the live list. Changes made through it are not stored until saveParam runs.
		return userBeans;
	}

	/**
	 * 获取getAccount
	 */
	public UserBean getAccount(String openId) {
		for (UserBean userBean : userBeans) {
			if (userBean.getOpenId().equals(openId)) {
				return userBean;
			}
		}
		// Never returns null: an unknown openId yields a fresh default bean whose openId is empty.
		return new UserBean();
	}

	public void saveParam() {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		// The stored form includes every field of each bean. The log below uses the @Expose-only
		// form instead.
		String userBeansStr = gson.toJson(userBeans);

		for (int i = 0; i < userBeans.size(); ++i) {
			userBeans.get(i).getOpenId();
			ZSCore.LOG(Tag, "保存账号信息： " + i + "  " + userBeanToJson(userBeans.get(i)) + "\n");
		}

		ZSCoreUtil.saveParam(this.ACCOUNT_TYPE, userBeansStr);
	}

	/**
	 * 获取最近使用账号信息
	 */
	public UserBean getLastAccount() {
		if (userBeans.size() > 0) {
			return userBeans.get(userBeans.size() - 1);
		}
		return null;
	}

	/**
	 * 转化成json字符串
	 */
	public String userBeanToJson(UserBean userBean) {
		Gson gson = new GsonBuilder().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create();
		return gson.toJson(userBean);
	}

}
