/*
 * Wraps one reflective member (a field, method or constructor) and forwards both the
 * AccessibleObject calls and the Member calls to it, keeping the same object under both types. The
 * owner type is a Guava TypeToken of the declaring class, and equality combines that owner type
 * with the wrapped member. Other delegating accessors are final, except getDeclaringClass and
 * toString; overriding getDeclaringClass changes both getOwnerType and equals.
 */
package reflect;

import com.google.common.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;

import util.Checks;

/*
 * Links a member (field, method, constructor)
 * to its owner and type information.
 */
public class MemberWrapper extends AccessibleObject implements Member {
    public final AccessibleObject accessibleObject;
    public final Member member;

    /**
     * The intersection bound makes callers pass an object that is both an AccessibleObject and a
     * Member, such as a Field, Method or Constructor.
     */
    public <M extends AccessibleObject & Member> MemberWrapper(M member) {
        Checks.checkNotNull(member);
        this.accessibleObject = member;
        this.member = member;
    }

    /**
     * Returns the type of the owner class.
     */
    public TypeToken<?> getOwnerType() {
        return TypeToken.of(getDeclaringClass());
    }

    @Override
    public final boolean isAccessible() {
        return accessibleObject.isAccessible();
    }

    @Override
    public final void setAccessible(boolean flag) throws SecurityException {
        accessibleObject.setAccessible(flag);
    }

    @Override
    public final <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
        return accessibleObject.getAnnotation(annotationClass);
    }

    @Override
    public final Annotation[] getAnnotations() {
        return accessibleObject.getAnnotations();
    }

    @Override
    public final Annotation[] getDeclaredAnnotations() {
        return accessibleObject.getDeclaredAnnotations();
    }

    @Override
    public final boolean isAnnotationPresent(
            Class<? extends Annotation> annotationClass) {
        return accessibleObject.isAnnotationPresent(annotationClass);
    }

    @Override
    public Class<?> getDeclaringClass() {
        return member.getDeclaringClass();
    }

    @Override
    public final int getModifiers() {
        return member.getModifiers();
    }

    @Override
    public final String getName() {
        return member.getName();
    }

    @Override
    public final boolean isSynthetic() {
        return member.isSynthetic();
    }

    @Override
    public String toString() {
        return member.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MemberWrapper) {
            MemberWrapper that = (MemberWrapper) obj;
            // Two wrappers of the same member are equal only when their owner types also match.
            return this.getOwnerType().equals(that.getOwnerType())
                    && this.member.equals(that.member);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the member alone; equal wrappers always share a member, so this agrees with
        // equals.
        return member.hashCode();
    }
}
