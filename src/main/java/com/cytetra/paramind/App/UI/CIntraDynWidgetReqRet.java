package com.cytetra.paramind.App.UI;

import com.cytetra.paramind.App.UI.base.CAppDynWidgetReqV01;

/**
 * Pairs a built request with the button index reached while building it.
 */
class CIntraDynWidgetReqRet {
    CAppDynWidgetReqV01 req;
    int curBtIdx;//this always record the newest btns idx in widgets container.
}
