package com.cytetra.paramind;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.Backend;

/** Robolectric runner that leaves the backend stand-in to the JVM's class loader: one instance per
 * run, started before Robolectric changes the JVM's security providers. */
public class StandinRunner extends RobolectricTestRunner {
    public StandinRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            Backend.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .build();
    }
}
