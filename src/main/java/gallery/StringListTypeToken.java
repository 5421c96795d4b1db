/*
 * A subclass whose generic supertype records the type List<String>.
 */
package gallery;

import java.util.List;

import reflect.typetoken.TypeToken;

public final class StringListTypeToken
        extends TypeToken<List<String>> {
}
