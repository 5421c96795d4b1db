/*
 * Captures a generic type at runtime, either from an anonymous subclass's type argument or from a
 * given Type. Both constructors canonicalize the type, derive its raw class and cache its hash.
 * Equality compares the canonical types, and toString renders them.
 */
package reflect.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Types;

public class TypeToken<T> {


  public final Class<? super T> rawType;
  public final int hash;
  public final Type runtimeType;

  public TypeToken() {
    // For new TypeToken<List<String>>(){}, the generic superclass is TypeToken<List<String>>. A
    // plain Class here means no type argument was supplied.
    Type superclass = getClass().getGenericSuperclass();

    if (superclass instanceof Class)
      throw new RuntimeException("Missing type parameter.");

    // Only the first, and only, type argument is used.
    this.runtimeType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
    this.hash = runtimeType.hashCode();
  }

  public TypeToken(final Type type) {
    // Throwing null raises a NullPointerException.
    if (type == null)
      throw null;
    this.runtimeType = $Gson$Types.canonicalize(type);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
    this.hash = runtimeType.hashCode();
  }

  @Override
  public final boolean equals(Object obj) {
    return obj instanceof TypeToken
            && $Gson$Types.equals(this.runtimeType, ((TypeToken) obj).runtimeType);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(this.runtimeType);
  }

}
