package com.dalvirix.academy.utils;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's part for API's DefaultHttpClient: android-all holds a few of the platform's own old
 * org.apache.http classes (its SSLSocketFactory among them), which httpclient 4.5, the build's
 * stand-in for the platform's Apache HTTP library, cannot use for https. Here all of org.apache.http
 * comes from the class path, as on a device it all comes from the platform.
 */
public class ApacheHttpRunner extends RobolectricTestRunner {

    public ApacheHttpRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The class as well: Robolectric tells its sandboxes apart by the classes they leave out, not the packages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
    }
}
