package com.cytetra.paramind.App.Setting;

public class CAppSettingOfUser {

    /**
     * Read from the global setting once, when the instance is created.
     */
    private int maxNrOfWordsInDisplay = CAppGlobalSetting.getMaxNrOfWordsInDisplay();

    public CAppSettingOfUser(int maxNrOfWords) {
    }

    public int getMaxNrOfWordsInDisplay() {
        return maxNrOfWordsInDisplay;
    }
}
