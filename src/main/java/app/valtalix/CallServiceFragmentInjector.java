/*
 * Declares one method that injects dependencies into a given CallServiceFragment.
 */
package app.valtalix;

import com.fensaren.phone_manage.call_service.fragment.CallServiceFragment;

public interface CallServiceFragmentInjector {
  void injectFragment(CallServiceFragment fragment);
}
