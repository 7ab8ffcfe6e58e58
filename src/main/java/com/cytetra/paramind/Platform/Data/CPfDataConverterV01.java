/*
 * Empty class with no fields or methods.
 */
package com.cytetra.paramind.Platform.Data;

public class CPfDataConverterV01  {
}
