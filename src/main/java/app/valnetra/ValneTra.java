/*
 * Forwards every static tracing call to one tracer chosen while the class initialises.
 * Initialisation tries to load a named ValneTraTracer subclass by reflection and build it with the
 * empty tag. If the class is missing, is of the wrong type or fails to construct, the no-op base
 * tracer is used instead. Any failure is logged after the tracer is set: at FINE when the class is
 * simply absent, and at WARNING otherwise.
 */
package app.valnetra;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ValneTra {

    /**
     * The static block always assigns this before any forwarding method can run.
     */
    public static ValneTraTracer tracer;

    static {
        // Try to find the ValneTraImpl class, otherwise fall back to the noop tracer
        Class<? extends ValneTraTracer> impl;
        Throwable failure = null;
        Level level = Level.WARNING;
        try {
            // asSubclass throws ClassCastException when the loaded class does not extend
            // ValneTraTracer; the Throwable catch below then records it for a WARNING log.
            impl = Class.forName("io.valnetra.impl.SecretValneTraImpl$ValneTraImpl")
                    .asSubclass(ValneTraTracer.class);
        } catch (ClassNotFoundException ex) {
            // The full ValneTra implementation is not on the classpath.
            level = Level.FINE;
            failure = ex;
            impl = null;
        } catch (Throwable ex) {
            failure = ex;
            impl = null;
        }

        ValneTraTracer valneTra = null;
        if (impl != null) {
            try {
                // getConstructor only finds a public constructor that takes a Tag2; the shared
                // empty tag is the only value the base constructor accepts.
                valneTra = impl.getConstructor(Tag2.class).newInstance(ValneTraTracer.emptyTag);
            } catch (Throwable ex) {
                failure = ex;
            }
        }
        if (valneTra != null) {
            tracer = valneTra;
        } else {
            tracer = new ValneTraTracer(ValneTraTracer.emptyTag);
        }
        if (failure != null) {
            // Logging comes after the assignment, so a tracer is in place even when initialisation
            // failed.
            Logger logger = Logger.getLogger(ValneTra.class.getName());
            logger.log(level, "Error during ValneTra.<clinit>", failure);
        }
    }

    public static Tag2 createTag(String taskName) {
        // Uses Long.MIN_VALUE as the id, the same value the empty tag and context carry.
        return tracer.createTag(taskName, Long.MIN_VALUE);
    }

    public static Tag2 createTagAt(String taskName, long tagId) {
        return tracer.createTag(taskName, tagId);
    }

    public static void beginEvent(String className, Tag2 tag) {
        tracer.beginEvent(className, tag);
    }

    public static void attachContext(TagContext context) {
        tracer.attachContext(context);
    }

    public static TagContext currentContext() {
        return tracer.currentContext();
    }

    public static void beginTask(String taskName) {
        tracer.beginTask(taskName);
    }

    public static void endTask(String taskName, Tag2 subtaskTag) {
        tracer.endTask(taskName, subtaskTag);
    }

    public static void markEvent(String className) {
        tracer.markEvent(className);
    }

    public static void endEvent(String className, Tag2 subtaskTag) {
        tracer.endEvent(className, subtaskTag);
    }
}
