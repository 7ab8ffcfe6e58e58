/*
 * Contract for building a websocket search request from a keyword and code.
 */
package com.cytetra.paramind.App.BACommon;

import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;

public interface IAppRequestWsBuilderV01 {
    CAppBASearchRequest setComposeSearchRequstEx(String strSearchKW, String strCode);
}
