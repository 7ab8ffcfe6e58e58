/*
 * Holds a string with integer start and stop positions, and has no methods.
 */
package com.cytetra.paramind.App.Web;

class PosPair {
    String obj;
    int start;
    int stop;
}
