/*
 * Marker extending the external descriptor type d, adding no members.
 */
package declarations;

public interface PropertySetter extends kotlin.reflect.jvm.internal.impl.descriptors.d {
}
