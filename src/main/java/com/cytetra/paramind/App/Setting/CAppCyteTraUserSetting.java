/*
 * Groups one user's settings: a general setting, two separate search-setting objects, an
 * autonomous-learning setting and a datacenter setting. The constructor gives every field its own
 * fresh default instance, so each getter returns a non-null object until a setter stores null.
 * Setters replace whole objects by reference and copy nothing, so code holding an old object keeps
 * editing that old object.
 */
package com.cytetra.paramind.App.Setting;

import com.cytetra.paramind.App.BACommon.CAppBAUserGeneralSetting;

public class CAppCyteTraUserSetting {

    CAppBAUserGeneralSetting generalSetting = null;


    CAppCyteTraSearchSetting searchSetting = null;
    /**
     * A second search setting, independent of searchSetting; CAppCyteTraSettingDynV01 replaces
     * only searchSetting and never touches this one.
     */
    CAppCyteTraSearchSetting clsSearchSetting = null;
    CAppCyteTraAutomomousLearningSetting automomousLearningSetting = null;
    CAppCyteTraDatacenterSetting datacenterSetting = null;




    public CAppCyteTraUserSetting() {
        searchSetting = new CAppCyteTraSearchSetting();
        clsSearchSetting = new CAppCyteTraSearchSetting();
        automomousLearningSetting = new CAppCyteTraAutomomousLearningSetting();
        datacenterSetting = new CAppCyteTraDatacenterSetting();

        generalSetting = new CAppBAUserGeneralSetting();
    }

    public CAppCyteTraSearchSetting getClsSearchSetting() {
        return clsSearchSetting;
    }

    public void setClsSearchSetting(CAppCyteTraSearchSetting clsSearchSetting) {
        this.clsSearchSetting = clsSearchSetting;
    }

    public CAppCyteTraSearchSetting getSearchSetting() {
        return searchSetting;
    }

    public void setSearchSetting(CAppCyteTraSearchSetting searchSetting) {
        this.searchSetting = searchSetting;
    }

    public CAppCyteTraAutomomousLearningSetting getAutomomousLearningSetting() {
        return automomousLearningSetting;
    }

    public void setAutomomousLearningSetting(CAppCyteTraAutomomousLearningSetting automomousLearningSetting) {
        this.automomousLearningSetting = automomousLearningSetting;
    }

    public CAppCyteTraDatacenterSetting getDatacenterSetting() {
        return datacenterSetting;
    }

    public void setDatacenterSetting(CAppCyteTraDatacenterSetting datacenterSetting) {
        this.datacenterSetting = datacenterSetting;
    }

    public CAppBAUserGeneralSetting getGeneralSetting() {
        return generalSetting;
    }

    public void setGeneralSetting(CAppBAUserGeneralSetting generalSetting) {
        this.generalSetting = generalSetting;
    }

}
