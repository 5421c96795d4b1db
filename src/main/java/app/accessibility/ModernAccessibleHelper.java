package app.accessibility;

import java.lang.reflect.AccessibleObject;

/**
 * From Java 9 on, module boundaries may refuse setAccessible; the refusal names the member.
 */
final class ModernAccessibleHelper extends AccessibleObjectHelper {
    @Override
    public void makeAccessible(AccessibleObject o) {
        try {
            o.setAccessible(true);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Cannot make " + o + " accessible", e);
        }
    }
}
