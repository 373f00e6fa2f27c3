/*
 * Wraps a ValueProvider so that its value is computed lazily and then cached. get reads the
 * volatile cache without locking and falls back to a synchronized recheck. After the first result,
 * the delegate is dropped so that it can be garbage-collected.
 */
package app.inject;

import provider.ValueProvider;

public final class DoubleCheckProvider<T> implements ValueProvider<T> {
    /**
     * Sentinel meaning that nothing is cached yet; because it differs from null, a delegate that
     * returns null still has that null cached.
     */
    public static final Object UNSET = new Object();
    public volatile ValueProvider<T> delegate;
    public volatile Object cachedValue = UNSET;

    public DoubleCheckProvider(ValueProvider<T> delegate) {
        this.delegate = delegate;
    }

    public static <P extends ValueProvider<T>, T> ValueProvider<T> provider(P delegate) {
        Preconditions.checkNotNull(delegate);
        // An instance that already wraps a delegate is returned as is, which avoids a second layer
        // of locking and caching.
        if (delegate instanceof DoubleCheckProvider) {
            return delegate;
        } else {
            return new DoubleCheckProvider<>(delegate);
        }
    }

    @Override
    public T get() {
        T result2 = (T) this.cachedValue;

        if (result2 != UNSET) {
            return result2;
        }
        // double-checked locking: the delegate is queried at most once
        synchronized (this) {
            result2 = (T) this.cachedValue;
            if (result2 == UNSET) {
                result2 = this.delegate.get();
                // Rereading cachedValue here catches a reentrant get from inside delegate.get on
                // the same thread, which the reentrant monitor lets through; if that inner call
                // cached a different object, checkRecursiveResult throws.
                this.cachedValue = checkRecursiveResult(this.cachedValue, result2);
                this.delegate = null;
            }
        }
        return result2;
    }

    public static Object checkRecursiveResult(Object oldValue, Object newValue) {
        if (oldValue != UNSET && oldValue != newValue) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + oldValue + " & " + newValue + ". This is likely due to a circular dependency.");
        }
        return newValue;
    }
}
