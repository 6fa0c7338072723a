/*
 * Replaces every space in a string with a plus sign, and treats null as an empty string.
 */
package com.velralio.common;

public class StringUtil {
	public static String convert(String str){
		if(str==null){
			str = "";
		}
		str = str.replaceAll(" ", "+");
		return str;
	}
}
