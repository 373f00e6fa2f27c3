/*
 * Every method ignores its arguments and either does nothing or returns the shared empty tag or
 * context, whose ids are Long.MIN_VALUE.
 */
package app.valnetra;

// No-op tracer used when no implementation can be loaded.
public class ValneTraTracer {
    public static final Tag2 emptyTag = new Tag2("", Long.MIN_VALUE);
    public static final TagContext emptyContext = new TagContext(Long.MIN_VALUE);

    public ValneTraTracer(Tag2 emptyTag2) {
        // The check is by identity, so only the shared emptyTag instance is accepted; ValneTra
        // passes exactly that instance here.
        if (emptyTag2 != emptyTag) {
            throw new AssertionError("nope");
        }
    }

    public Tag2 createTag(String taskName, long tagId) {
        return emptyTag;
    }

    public void beginEvent(String optionalTag, Tag2 primaryTag) {
    }

    public void attachContext(TagContext context) {
    }

    public TagContext currentContext() {
        return emptyContext;
    }

    public void beginTask(String callerClass) {
    }

    public void endTask(String callerClass, Tag2 callerTag) {
    }

    public void markEvent(String optionalTag) {
    }

    public void endEvent(String className, Tag2 tag) {
    }
}
