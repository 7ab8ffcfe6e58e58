/*
 * Package-private holder of a map from string keys to per-user setting objects.
 */
package com.cytetra.paramind.App.Setting;

import java.util.HashMap;

class CAppCyteTraSetting {

    HashMap<String,CAppCyteTraUserSetting> baSetting = new HashMap<String,CAppCyteTraUserSetting>();

}
