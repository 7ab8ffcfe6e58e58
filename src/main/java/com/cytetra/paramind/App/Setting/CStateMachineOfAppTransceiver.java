/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cytetra.paramind.App.Setting;

class CStateMachineOfAppTransceiver {
}
