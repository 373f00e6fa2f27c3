/*
 * Declares the entry point that Hilt_MessageCenterActivity casts its component to for injection.
 */
package messagecenter;

import com.fensaren.phone_manage.message_center.activity.MessageCenterActivity;

public interface MessageCenterActivityComponent {
    void inject(MessageCenterActivity messageCenterActivity);
}
