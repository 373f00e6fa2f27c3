/*
 * Final, member-less subclass that inherits all of its behaviour from JsonSerializer2 unchanged.
 */
package app.extras;

public final class DefaultJsonHandler extends JsonSerializer2 {
}
