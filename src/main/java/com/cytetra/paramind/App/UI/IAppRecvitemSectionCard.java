/*
 * Data hub for search-result section cards, read by position: the text fields, URL, favorite flag
 * and raw object of each item, plus per-position selection. CRecvDataAdaptorSearchResSectionCard
 * takes its row count from getSizeOfInnerObj and expects getRawData to return a
 * CAppRecvItemSearchResult.
 */
package com.cytetra.paramind.App.UI;

/**
 * data hub interface
 **/
public interface IAppRecvitemSectionCard {
    public Object getItemObject(int position);
    public int getItemAddrId(int position);
    public void setDataObject(Object obj);
    public int getSizeOfObj();
    public String getClusterType();
    public void setClusterType(String strType);
    public String getItemAddr(int position);
    public String getItemName(int position);
    public String getItemContent(int position);
    public void setSelected(int position);
    public boolean isSelected(int position);

    public String getItemTime(int position);

    public int getSizeOfInnerObj();

    public String getItemKeywordsMissed(int position);

    public String getItemKeywordsContained(int position);

    public String getItemUrl(int position);

    public boolean getIfMyFavorite(int position);

    public Object getRawData(int position);

    public String getItemBelongingGroup(int position);
}
