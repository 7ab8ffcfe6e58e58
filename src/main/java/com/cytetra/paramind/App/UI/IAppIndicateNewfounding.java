/*
 * Receiver of updates about found items, given either as a flag with a string or as a type code
 * with a string-to-integer map.
 */
package com.cytetra.paramind.App.UI;

import java.util.Map;

public interface IAppIndicateNewfounding {
   public void setUpdateFounding(boolean bIndicator, String strModel);
   public void setUpdateFoundingV1(int iType,  Map<String, Integer> strModel);
}
