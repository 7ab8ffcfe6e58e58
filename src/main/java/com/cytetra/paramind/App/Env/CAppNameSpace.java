package com.cytetra.paramind.App.Env;

/**
 * Has no members; CAppStringSet extends it.
 */
public class CAppNameSpace {
    // Base class for the app's string sets
}
