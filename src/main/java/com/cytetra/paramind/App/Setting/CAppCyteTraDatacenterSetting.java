package com.cytetra.paramind.App.Setting;

/**
 * Holds no fields yet; CAppCyteTraUserSetting still creates one instance per user.
 */
public class CAppCyteTraDatacenterSetting {
}
