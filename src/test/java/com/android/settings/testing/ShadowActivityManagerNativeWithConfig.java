/*
 * Replaces ActivityManagerNative.getDefault with a new proxy on each call. The only state is the
 * static configuration field, so every proxy reads and replaces the same value.
 */
package com.android.settings.testing;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.res.Configuration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Robolectric's activity manager answers null for getConfiguration; this one keeps a configuration
 * that updateConfiguration and updatePersistentConfiguration replace, as the box's would.
 */
@Implements(ActivityManagerNative.class)
public class ShadowActivityManagerNativeWithConfig {
    /**
     * It is static and public so tests can set it or read it, and nothing here resets it between
     * tests.
     */
    public static Configuration configuration = new Configuration();

    @Implementation
    protected static IActivityManager getDefault() {
        return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                new Class<?>[] {IActivityManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getConfiguration":
                            // A copy is returned, so a caller's changes only take effect once
                            // passed back through an update call.
                            return new Configuration(configuration);
                        case "updateConfiguration":
                        case "updatePersistentConfiguration":
                            configuration = new Configuration((Configuration) args[0]);
                            // Update methods that return boolean report true, and void ones get
                            // null; all other methods answer false, 0 or null.
                            return method.getReturnType() == boolean.class ? true : null;
                        default:
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }
}
