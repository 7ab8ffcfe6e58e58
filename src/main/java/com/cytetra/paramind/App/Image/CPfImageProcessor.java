/*
 * Declares a public class with no fields or methods.
 */
package com.cytetra.paramind.App.Image;

public class CPfImageProcessor{
}
