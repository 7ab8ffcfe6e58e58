package com.cytetra.paramind.App.Network;

/**
 * Content of one indexed section of an url, the value type of CAppNetJsSectionsOfUrl. Nothing reads
 * or fills its content, so it has no fields.
 */
public class CAppNetJsSectionContentOfIndex {
}
