package app.reveal;

import r5.a_2;

/**
 * Deprecated empty subclass; all of its behavior comes from the superclass.
 */
@Deprecated
public class LegacyFabBehavior extends a_2 {
}
