/*
 * Marker subtype of NestedDeclaration that declares no members of its own.
 */
package declarations;

public interface ReceiptWriter extends NestedDeclaration {
}
