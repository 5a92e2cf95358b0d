/*
 * Mutable holder of three strings, each starting empty rather than null.
 */
package com.valtavan.xinpantong.core;

public class SortToken {
	public String simpleSpell = "";
	public String wholeSpell = "";
	public String chName = "";
}
