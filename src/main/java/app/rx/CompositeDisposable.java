/*
 * Groups Disposables so they can all be released at once: add stores them until dispose detaches
 * the list and disposes every entry, and anything added afterwards is disposed at once. Each
 * mutator reads the volatile disposed flag first without locking, then rechecks it inside
 * synchronized(this), so the list is only read or changed under the lock.
 */
package app.rx;

import checks.NullChecks;
import disposables.Disposable;
import errors.FatalErrors;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A disposable container that can hold onto multiple other Disposables.
 */
public final class CompositeDisposable implements Disposable, DralaRelApi {
    /**
     * The list is created on the first add and nulled by dispose, and disposed only ever moves
     * from false to true.
     */
    public List disposables; public volatile boolean disposed;

    @Override
    public boolean remove(Disposable d) {
        // Only an entry that delete actually removed is disposed; an unknown item, or a container
        // that is already disposed, returns false and leaves d untouched.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable d) {
        NullChecks.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List ds = disposables;
                    if (ds == null) {
                        ds = new LinkedList();
                        disposables = ds;
                    }
                    ds.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so the rejected item is disposed
        // immediately rather than being kept.
        d.dispose();
        return false;
    }

    @Override
    public boolean delete(Disposable d) {
        NullChecks.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List ds = disposables;
            // Unlike remove, this only unlinks d and never disposes it; if d was added twice,
            // List.remove drops just the first occurrence.
            if (ds == null || !ds.remove(d)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Disposes the {@link Disposable}s in the given list and rethrows the errors they raised.
     */
    public void disposeAll(List ds) {
        if (ds == null) {
            return;
        }
        // Every item is disposed even when earlier ones throw; each error passes through
        // FatalErrors.throwIfFatal, then the collected errors are rethrown at the end, a single
        // one through ExceptionHelper.wrapOrThrow and several together as a CompositeException.
        List errors = null;
        Iterator it = ds.iterator();
        while (it.hasNext()) {
            Disposable d = (Disposable)it.next();
            try {
                d.dispose();
            } catch (Throwable ex) {
                FatalErrors.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow((Throwable) errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List ds;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            ds = disposables;
            disposables = null;
        }

        // Runs outside the lock, after the list has been detached, so the dispose calls never hold
        // the monitor and no other caller can reach the list any more.
        disposeAll(ds);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
