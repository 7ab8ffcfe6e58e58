/*
 * Defines a class with no fields or methods, so instances carry no state.
 */
package com.cytetra.paramind.App.BACommon;

public class CAppLoginUserSession {

}
