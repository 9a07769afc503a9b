package com.lt.sdk;

import java.lang.reflect.Field;

/**
 * Singletons keep state across test methods in one JVM: a test sets the static {@code instance}
 * field of each class it relies on back to null, so getInstance builds a fresh one.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void reset(Class<?>... singletons) throws Exception {
        for (Class<?> singleton : singletons) {
            // Each class must declare a static field named instance, or NoSuchFieldException ends
            // the reset.
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            // The receiver is null because the field is static.
            field.set(null, null);
        }
    }
}
