package com.cytetra.paramind.App.Network;

/**
 * The keyword group list of a CAppNetJsFullSearchSet ("KeywordGroupList"). Nothing reads or fills
 * its content, so it has no fields.
 */
public class CAppNetJsKeywordGroupList {
}
