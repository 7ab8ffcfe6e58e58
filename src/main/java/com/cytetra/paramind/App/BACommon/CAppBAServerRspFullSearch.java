/*
 * A plain holder for content and keywords strings, with no accessors.
 */
package com.cytetra.paramind.App.BACommon;

public class CAppBAServerRspFullSearch {
	String content;
	String keywords;
}
