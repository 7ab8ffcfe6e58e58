/*
 * Handles a list of voice-to-text result strings and returns whether processing succeeded.
 */
package com.cytetra.paramind.App.UI;

import java.util.ArrayList;

interface IPfNlPVoiceToText {
     boolean setProcessResponse(ArrayList<String> dataset);
}
