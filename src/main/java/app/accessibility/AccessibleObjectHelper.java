/*
 * Picks one of two helper implementations, by whether the running Java major version is below 9,
 * and shares it through a single static instance.
 */
package app.accessibility;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class AccessibleObjectHelper {

    // Implementation chosen by the platform version
    public static final AccessibleObjectHelper impl = JavaVersion.getMajorJavaVersion() < 9 ?
            new LegacyAccessibleHelper() : new ModernAccessibleHelper();

    public abstract void makeAccessible(AccessibleObject o);

}
