package com.cytetra.paramind.App.Setting;

public class CAppSettingOfUser {

    /**
     * Defaults to the global setting; set from the constructor argument when the instance is created.
     */
    private int maxNrOfWordsInDisplay = CAppGlobalSetting.getMaxNrOfWordsInDisplay();

    public CAppSettingOfUser(int maxNrOfWords) {
        this.maxNrOfWordsInDisplay = maxNrOfWords;
    }

    public int getMaxNrOfWordsInDisplay() {
        return maxNrOfWordsInDisplay;
    }
}
