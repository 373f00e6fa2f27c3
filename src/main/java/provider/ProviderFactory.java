/*
 * Creates a new FirstProvision or SecondProvision object on every call.
 */
package provider;

public abstract class ProviderFactory {

    public static Provision createFirst() {
        return new FirstProvision();
    }

    public static Provision createSecond() {
        return new SecondProvision();
    }
}
