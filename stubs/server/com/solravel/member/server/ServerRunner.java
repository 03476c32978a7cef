package com.solravel.member.server;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, but the sandbox shares the one backend replacement of this JVM (started by ServerListener)
 * instead of loading its own copy of the server's classes.
 */
public class ServerRunner extends RobolectricTestRunner {

    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Unlike plain RobolectricTestRunner, the sandbox leaves the server package to the outer
        // class loader, so it shares this JVM's one server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.solravel.member.server.")
                .build();
    }
}
