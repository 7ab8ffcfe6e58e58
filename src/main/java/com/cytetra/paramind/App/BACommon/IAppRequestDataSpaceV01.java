/*
 * Contract for building a user-space search request from a keyword and code.
 */
package com.cytetra.paramind.App.BACommon;

import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;

public interface IAppRequestDataSpaceV01 {
    CAppBASearchRequest setComposeUserSpaceRequstEx(String strSearchKW, String strCode);
}
