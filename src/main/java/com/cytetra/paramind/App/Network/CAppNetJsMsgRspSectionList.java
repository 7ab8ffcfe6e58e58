/*
 * Wraps a map of string keys to matched sections. The caller's map is stored by reference, and
 * this type has no no-arg constructor.
 */
package com.cytetra.paramind.App.Network;

import java.util.Map;

//返回的分段文章
public class CAppNetJsMsgRspSectionList {

    public Map<String, CAppNetJsMsgRspMatchedSection> mMatchedSec;

    public CAppNetJsMsgRspSectionList(Map<String, CAppNetJsMsgRspMatchedSection> mMatchedSec) {
        this.mMatchedSec = mMatchedSec;
    }


}
