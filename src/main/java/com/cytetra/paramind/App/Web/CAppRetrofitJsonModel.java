/*
 * Common base type the deserializer returns for either Contents shape.
 */
package com.cytetra.paramind.App.Web;

public abstract class CAppRetrofitJsonModel {
}
