/*
 * Final, member-less subclass that inherits all of its behaviour from GsonSerializer unchanged.
 */
package app.extras;

public final class DefaultJsonHandler extends GsonSerializer {
}
