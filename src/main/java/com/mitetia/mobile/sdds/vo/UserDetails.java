/*
 * Process-wide login state; LoginActivity sets it and init clears it.
 */
package com.mitetia.mobile.sdds.vo;

/** 当前用户 */
public class UserDetails {
	/** 用户ID，null为尚未登录 */
	public static String userId;

	public static void init() {
		userId = null;
	}
}
