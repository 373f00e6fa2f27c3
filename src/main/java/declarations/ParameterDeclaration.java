/*
 * Marker subtype of ValueDeclaration that adds no members of its own.
 */
package declarations;

public interface ParameterDeclaration extends ValueDeclaration {
}
