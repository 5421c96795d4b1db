package app.reveal;

import compat.build.b_2;

/**
 * Deprecated empty subclass; all of its behavior comes from the superclass.
 */
@Deprecated
public class LegacyFabTransformation extends b_2 {
}
