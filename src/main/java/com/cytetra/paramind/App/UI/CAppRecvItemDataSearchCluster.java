/*
 * Adapts a map of search results, keyed by a string and holding lists of result objects, to the
 * cluster and section-card interfaces used to render one card of received items. Nearly every
 * accessor goes through getClusterArray, which takes the list of the first map entry. Item
 * positions index that list, while the card title, image and icon depend only on its first
 * element. The display pattern string set through setDisppattern chooses whether the title comes
 * from the search target group, the interest group or the site. Keyword and favorite lookups read
 * maps that callers install through their setters before asking.
 */
package com.cytetra.paramind.App.UI;

import com.cytetra.paramind.App.Database.CAppDbNewKeywordsGroup;
import com.cytetra.paramind.App.Database.CAppDbSearcher;
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CAppRecvItemDataSearchCluster implements IAppRecvitemCluster, IAppRecvitemSectionCard {

    /**
     * Cluster type label that is only stored and returned; it stays empty until setClusterType is
     * called.
     */
    private String mType = "";


    /**
     * The map every accessor reads; the constructor and both setters store the given reference
     * itself, so later changes the caller makes to that map object show up here.
     */
    private HashMap<String, ArrayList<CAppRecvItemSearchResult>> mSiteListSearchResult = new HashMap<String, ArrayList<CAppRecvItemSearchResult>>();
    /**
     * Keyword groups passed whole to CAppDbSearcher to split an item's keywords into contained and
     * missed; it is empty unless setKwGroup is called.
     */
    HashMap<String, CAppDbNewKeywordsGroup>  dcKwGroup= new HashMap<String, CAppDbNewKeywordsGroup>();
    /**
     * Favorite results keyed by post id; getIfMyFavorite tests only key presence, so the stored
     * values are not read here.
     */
    HashMap<String, CAppRecvItemSearchResult>  dcMyFavorite= new HashMap<String, CAppRecvItemSearchResult>();
    /**
     * Only "SearchTargetPattern" and "InterestPattern" are matched; any other value, including the
     * empty default, falls back to the site-based title and the interest0 icon.
     */
    private String disppattern= "";

    public CAppRecvItemDataSearchCluster(HashMap<String, ArrayList<CAppRecvItemSearchResult>> SiteListSearchResult) {
        this.mSiteListSearchResult = SiteListSearchResult;
    }

    /**
     * Ignores position and returns the whole map, not a single item.
     */
    public Object getItemObject(int position) {
        return mSiteListSearchResult;
    }

    /**
     * Unchecked cast: an object that is not a HashMap throws ClassCastException here, while a
     * HashMap holding other element types fails only later, when its lists are read.
     */
    @Override
    public void setDataObject(Object o) {
        this.mSiteListSearchResult = (HashMap<String, ArrayList<CAppRecvItemSearchResult>>) o;
    }

    public String getClusterType() {
        return this.mType;
    }

    public void setClusterType(String type) {
        this.mType = type;
    }

    /**
     * Position is ignored, so every position yields the same card title, taken from the first
     * result of the first list.
     */
    @Override
    public String getItemName(int position) {

        switch (this.disppattern){
            case "SearchTargetPattern":

                return getNameInSearchTargetDispPattern();
            case "InterestPattern":

                return getNameInInterestDispPattern();

        }

        return getNameInSiteDispPattern();
    }
    /**
     * Returns an empty string when the map is empty; a map whose first list is empty throws from
     * get(0) instead.
     */
    public String getNameInSearchTargetDispPattern() {
        if(this.mSiteListSearchResult.size()==0) return "";

        String keywordgroup= getClusterArray().get(0).getSearchTargetGroup();
        if(keywordgroup.isEmpty())
            return "";

        return keywordgroup;
    }
    public String getNameInInterestDispPattern() {
        if(this.mSiteListSearchResult.size()==0) return "";

        String interestgroup= getClusterArray().get(0).getInterestGroup();
        if(interestgroup.isEmpty())
            return "";

        return interestgroup;
    }

    /**
     * Builds the title from the first result in up to three steps: its own title, else the
     * essential name parsed from its URL, else the base URL. Each fallback runs only when the step
     * before it yields a zero-length string. Unlike the other two name getters, this one also
     * returns an empty string for an empty first list.
     */
    public String getNameInSiteDispPattern() {
        if(this.mSiteListSearchResult.size()==0) return "";

        ArrayList<CAppRecvItemSearchResult> sites = getClusterArray();
        if(sites.size()>0){
            String defaultname= sites.get(0).getTitle();
            if(defaultname.length() == 0)
            {
                defaultname= CAppWebUrl.setParseEssentialNameOfUrl(sites.get(0).getBelongUrl());
                if(defaultname.length() == 0)
                {
                    defaultname = CAppWebUrl.getBaseUrl( sites.get(0).getBelongUrl() );
                }
            }
            return defaultname;
        }

        return "";
    }


    /**
     * Returns the head image URL of the first result whatever the position, or an empty string
     * when the map or its first list is empty.
     */
    public String getItemAddr(int position) {
        if(this.mSiteListSearchResult.size()==0) return "";
        String image="";
        ArrayList<CAppRecvItemSearchResult> sites = getClusterArray();
        if(sites.size()>0)
            image =sites.get(0).getHeadImageUrl();
        return image;
    }
    /**
     * Chooses the card icon resource from the display pattern; an empty pattern and an unknown
     * pattern both give interest0.
     */
    public int getItemAddrId(int position) {
        if(this.disppattern.isEmpty()) return R.drawable.interest0;

        switch (this.disppattern){
            case "SearchTargetPattern":

                return  R.drawable.searchglobal;
            case "InterestPattern":

                return  R.drawable.cesta0;
        }

        return  R.drawable.interest0;
    }
    public String getItemContent(int position) {
        String title =getClusterArray().get(position).getItemContent();
        return title;
    }

    /**
     * Turns the stored datetime string into a short description of how long ago it was, measured
     * against the current time.
     */
    public String getItemTime(int position) {
        String dt= getClusterArray().get(position).getDatetime() ;

        String str = CPfBaseTime.getOutlineOfTimeGapFromNow(dt);

        return str;
    }
    /**
     * Both keyword methods pass dcKwGroup exactly as stored, which is the empty default map when
     * setKwGroup was never called.
     */
    public String getItemKeywordsContained(int position) {

        //search해서 얻은 update 데이터로 메모리상에 다시 만든 결과 set을 얻는다.
        ArrayList<CAppRecvItemSearchResult> mSiteListSearchResult = getClusterArray();

        //해당 item(포스팅 결과내용)에 대하여 검색결과가 있는 키워드 리스트를 얻는다.
        String keywords = CAppDbSearcher.getItemKeywordsContained(this.dcKwGroup, mSiteListSearchResult.get(position));

        return keywords;
    }
    public String getItemKeywordsMissed(int position) {

        //search해서 얻은 update 데이터로 메모리상에 다시 만든 결과 set을 얻는다.
        ArrayList<CAppRecvItemSearchResult> mSiteListSearchResult = getClusterArray();

        //해당 item(포스팅 결과내용)에 대하여 검색결과가 없은 키워드 리스트를 얻는다.
        String keywords = CAppDbSearcher.getItemKeywordsMissed(this.dcKwGroup, mSiteListSearchResult.get(position));

        return keywords;
    }

    public String getItemBelongingGroup(int position) {
        String title =getClusterArray().get(position).getInterestGroup();
        return title;
    }

    public String getItemUrl(int position) {
        String url =getClusterArray().get(position).getBelongUrl();
        return url;
    }

    public Object getRawData(int position) {
        return getClusterArray().get(position);
    }

    @Override
    public boolean isSelected(int position) {
        return getClusterArray().get(position).isSelected();
    }

    @Override
    //해당 게시글의 선택 상태를 반전함
    public void setSelected(int position){
        ArrayList<CAppRecvItemSearchResult> results = getClusterArray();

        boolean selectState = !(results.get(position).isSelected());

        results.get(position).setSelected( selectState );
    }

    @Override
    //해당 게시글이 즐겨찾기 목록에 있는지 확인함
    public boolean getIfMyFavorite(int position){
        ArrayList<CAppRecvItemSearchResult> results = getClusterArray();

        String postid = results.get(position).getId();

        // Matches on the id string only, so two result objects with the same id count as the same
        // favorite.
        if(dcMyFavorite.containsKey(postid))
        { return true; }
        else
        { return false; }
    }

    /**
     * Counts map entries, not items; with one key this is 1 however many results the list holds.
     */
    @Override
    public int getSizeOfObj() {
        return mSiteListSearchResult.size();
    }
    /**
     * Size of the first entry's list, which sets the range of valid positions for the per-item
     * accessors.
     */
    @Override
    public int getSizeOfInnerObj() {
        return getClusterArray().size();
    }


    public HashMap<String, ArrayList<CAppRecvItemSearchResult>> getSiteListSearchResult() {
        return mSiteListSearchResult;
    }

    public void setSiteListSearchResult(HashMap<String, ArrayList<CAppRecvItemSearchResult>> mSiteListSearchResult) {
        this.mSiteListSearchResult = mSiteListSearchResult;
    }

    /**
     * Same result as getItemName for any position, since that method ignores its argument.
     */
    public String getTitle() {
        return getItemName(0);
    }

    public HashMap<String, CAppRecvItemSearchResult> getDcMyFavorite() {
        return dcMyFavorite;
    }

    public void setDcMyFavorite(HashMap<String, CAppRecvItemSearchResult> dcMyFavorite) {
        this.dcMyFavorite= dcMyFavorite;
    }

    /**
     * Returns the value of whichever entry the HashMap iterator yields first; with several keys
     * that choice follows hash order, not insertion order. An empty map makes it.next() throw
     * NoSuchElementException, which is why the name getters check the size first.
     */
    public ArrayList<CAppRecvItemSearchResult> getClusterArray() {
        Iterator<Map.Entry<String, ArrayList<CAppRecvItemSearchResult>>> it = mSiteListSearchResult.entrySet().iterator();
        Map.Entry<String, ArrayList<CAppRecvItemSearchResult>> eachItem= it.next();
        ArrayList<CAppRecvItemSearchResult> key = eachItem.getValue();
        return key;
    }

    public HashMap<String, CAppDbNewKeywordsGroup> getKwGroup() {
        return dcKwGroup;
    }

    public void setKwGroup(HashMap<String, CAppDbNewKeywordsGroup> dcKwGroup) {
        this.dcKwGroup = dcKwGroup;
    }

    public void setDisppattern(String disppattern) {
        this.disppattern= disppattern;
    }


}
