/*
 * Validates an 18-character ID number in order: length, digits, region code 11 to 91, a strict
 * birth date from 1900 to today, then the check character. It returns the message of the first
 * failed step, or "1" when all pass.
 */
package com.solratec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（18 位）
 */
public class IDCardUtil {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return 有效时为 "1"，否则为不通过的原因
	 */
	public static String IDCardValidate(String idCard) {
		if (idCard == null || idCard.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		// Upper-casing lets a lowercase x pass as the check character.
		String id = idCard.toUpperCase();
		String body = id.substring(0, 17);
		if (!body.matches("\\d{17}")) {
			return "身份证号码前17位应该都为数字";
		}
		int province = Integer.parseInt(id.substring(0, 2));
		if (province < 11 || province > 91) {
			return "身份证地区编码错误";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as 19490231 instead of rolling them
		// over.
		format.setLenient(false);
		try {
			Date birthday = format.parse(id.substring(6, 14));
			if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * WEIGHTS[i];
		}
		// Example: for 11010519491231002X the weighted sum is 167, and 167 % 11 = 2.
		// CHECK_CODES.charAt(2) is 'X', so the number passes; the same number ending in 1 fails
		// here.
		if (id.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "1";
	}
}
