/*
 * Abstract generic subclass of TypeCaptureBase that adds no members.
 */
package reflect;

public abstract class TypeCapture<T> extends TypeCaptureBase<T> {
}
