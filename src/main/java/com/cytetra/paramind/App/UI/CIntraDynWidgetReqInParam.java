package com.cytetra.paramind.App.UI;

/*
This internal class is used as container class to hold input parameters.
 */
class CIntraDynWidgetReqInParam {
    /**
     * These fields are package-private with no initialisers, so ints start at 0 and Strings at
     * null until the caller fills them.
     */
    int iStdButtonClsHeight;
    int iStdButtonClsSize;
    int sideMarginUnit;
    int screenWidthInDp;
    int gap; //to separate each widget from others

    String element; //new added item
    int elementIdx;

    //display coordinate item
    int topReferenceId;
    int leftReferenceId;

    //button Id index,record the last, make it Inc update constantly
    int curBtIdx;
    int startLinkId;
}
