package com.cytetra.paramind.Platform.Time;

import java.util.TimerTask;

/**
 * Base of the app's timer tasks; subclasses implement run() and are scheduled on a
 * java.util.Timer.
 */
public abstract class CPFTimer extends TimerTask {
}
