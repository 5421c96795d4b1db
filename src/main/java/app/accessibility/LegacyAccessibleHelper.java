package app.accessibility;

import java.lang.reflect.AccessibleObject;

/**
 * Before Java 9 every member can be opened with setAccessible.
 */
final class LegacyAccessibleHelper extends AccessibleObjectHelper {
    @Override
    public void makeAccessible(AccessibleObject o) {
        o.setAccessible(true);
    }
}
