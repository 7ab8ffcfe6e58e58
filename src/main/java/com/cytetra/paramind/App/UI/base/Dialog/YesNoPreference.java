/*
 * Declares an empty public class with no fields or methods.
 */
package com.cytetra.paramind.App.UI.base.Dialog;

public class YesNoPreference {
}
