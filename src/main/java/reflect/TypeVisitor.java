package reflect;

import com.google.common.collect.t2_2;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Set;

public abstract class TypeVisitor {

    public final Set<Type> visited = t2_2.c();

    /**
     * Visits the given types.  Null types are ignored.  This allows subclasses
     * to call {@code visit} on possibly-null types without having to check
     * for null first.
     */
    public final void visit(Type... types) {
        for (Type type : types) {
            if (type == null) {
                continue;
            }
            /*
             * Re-entrant visits (i.e. recursive generic types like T extends
             * Comparable<T>) are ignored.
             */
            if (visited.add(type)) {
                boolean succeeded = false;
                try {
                    if (type instanceof TypeVariable) {
                        visitTypeVariable((TypeVariable<?>) type);
                    } else if (type instanceof WildcardType) {
                        visitWildcard((WildcardType) type);
                    } else if (type instanceof ParameterizedType) {
                        visitParameterized((ParameterizedType) type);
                    } else if (type instanceof Class) {
                        visitClass((Class<?>) type);
                    } else if (type instanceof GenericArrayType) {
                        visitGenericArray((GenericArrayType) type);
                    } else {
                        throw new AssertionError("Unknown type: " + type);
                    }
                    succeeded = true;
                } finally {
                    if (!succeeded) {
                        visited.remove(type);
                    }
                }
            }
        }
    }

    /**
     * Visits a {@link TypeVariable} type.
     */
    public abstract void visitTypeVariable(TypeVariable<?> type);

    /**
     * Visits a {@link WildcardType} type.
     */
    public abstract void visitWildcard(WildcardType type);

    public void visitParameterized(ParameterizedType type) {
    }

    public void visitClass(Class<?> type) {
    }

    public void visitGenericArray(GenericArrayType type) {
    }
}
