/*
 * Function1 adapter that casts each argument to NotFoundClasses.ClassRequest and returns
 * NotFoundClasses.classFor for it and the held NotFoundClasses.
 */
package app.descriptors;

import functions.Function1;

public class TypeParameterOwnerMapper implements Function1 {
    public final NotFoundClasses owner;

    public TypeParameterOwnerMapper(NotFoundClasses owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object obj) {
        return NotFoundClasses.classFor(owner, (NotFoundClasses.ClassRequest) obj);
    }
}
