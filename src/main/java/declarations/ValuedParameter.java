/*
 * Parameter declaration that carries a ParameterValue and whose substitution returns another
 * ValuedParameter.
 */
package declarations;

import types.Substitutor;
import values.ParameterValue;

public interface ValuedParameter extends ParameterDeclaration {
    public ParameterValue getValue();

    public ValuedParameter substitute(Substitutor substitutor);
}
