/*
 * Supplies one untyped data object to a caller.
 */
package com.cytetra.paramind.App.UI;

interface IPfUiData {
     Object getData();
}
