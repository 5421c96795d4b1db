package gallery;

import java.util.List;

import reflect.typetoken.a_2;

/**
 * This concrete subclass records List<String> as its generic superclass, where reflection can read
 * it.
 */
public final class StringListTypeToken
        extends a_2<List<String>> {
}
