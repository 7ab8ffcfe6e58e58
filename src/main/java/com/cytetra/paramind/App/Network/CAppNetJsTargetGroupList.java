package com.cytetra.paramind.App.Network;

/**
 * The search target group list of a CAppNetJsFullSearchSet ("SearchTargetGroupList"). Nothing
 * reads or fills its content, so it has no fields.
 */
public class CAppNetJsTargetGroupList {
}
