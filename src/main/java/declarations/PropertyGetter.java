/*
 * Marker extending the external descriptor type d, adding no members.
 */
package declarations;

public interface PropertyGetter extends kotlin.reflect.jvm.internal.impl.descriptors.d {
}
