/*
 * Adds a suspend flag and type parameters on top of DiscountTypes, MemberDescriptor and
 * CheckoutGridItem<Theme>.
 */
package app.descriptors;

import java.util.List;

public interface Theme extends DiscountTypes, MemberDescriptor, CheckoutGridItem<Theme> {
    boolean isSuspend();

    List getTypeParameters();
}
