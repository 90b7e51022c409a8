/*
 * Holds a game role's details as public mutable fields with placeholder defaults. Unnamed text
 * fields start as "无", ids and levels start at 0, and the zone id starts at 1. The caller fills
 * them in, and nothing here validates or formats the values.
 */
package com.solratec.model;

/**
 * 提交角色信息 bean
 */
public class ZSRoleInfo {

	public String zonename = "无"; //区名

	public int zoneid = 1; //区ID (int 型)

	public String rolename = ""; //角色名

	public int roleid = 0; //角色ID (int 型)

	public int rolelevel = 0; //角色等级

	public int vip = 0; //角色vip等级

	/**
	 * The token balance is kept as a String, unlike the int counters around it.
	 */
	public String balance = "0"; //拥有代币

	public String partyname = "无"; //公会名称

	public int partyid = 0; //公会id

	public String gender = "无"; //角色性别

	public int power = 0; //角色评分

	public String rolecreatetime = ""; //角色创建时间 格式:年-月-日 时:分:秒 2017-01-02 12:12:12

	public int professionroleid = 0; //职业id

	public String professionrolename = "无"; //职业名称

	public int professionid = 0; //职业子id

	public String profession = "无"; //职业子名称

	public int partyroleid = 0; //公会职位id

	public String partyrolename = "无"; //公会职位
}
