/*
 * Injection contract that Hilt_SubscriptionActivity calls on its component to fill a SubscriptionActivity.
 */
package subscription;

import com.fensaren.talmero.subscription.activity.SubscriptionActivity;

public interface SubscriptionActivityListener {
    void onSubscriptionActivity(SubscriptionActivity activity);
}
