/*
 * Base of the fragment component: the view model factory entry point that Hilt's fragment factory
 * looks up, and each fragment's injector contract, which its Hilt_ base casts the component to.
 */
package component;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import app.valtalix.CallServiceFragmentInjector;
import com.fensaren.phone_manage.call_service.fragment.CallServiceFragment;
import com.fensaren.phone_order.main_order.fragment.HistoryInStoreOrderFragment;
import com.fensaren.phone_order.main_order.fragment.HistoryInStoreOrderFragmentInjector;
import com.fensaren.phone_order.main_order.fragment.HistoryOnlineOrderFragment;
import com.fensaren.phone_order.main_order.fragment.HistoryOnlineOrderFragmentInjector;
import com.fensaren.phone_order.main_order.fragment.HistoryOrderFragment;
import com.fensaren.phone_order.main_order.fragment.HistoryOrderFragmentInjector;
import com.fensaren.phone_order.main_order.fragment.NewOrderFragment;
import com.fensaren.phone_order.main_order.fragment.NewOrderFragmentInjector;
import com.fensaren.phone_order.main_order.fragment.OrderFragment;
import com.fensaren.phone_order.main_order.fragment.OrderFragmentInjector;
import com.fensaren.phone_order.main_order.fragment.UnpaidOrderFragment;
import com.fensaren.phone_order.main_order.fragment.UnpaidOrderFragmentInjector;
import com.fensaren.phone_table.table.fragment.TableFragment;
import com.fensaren.phone_table.table.fragment.TableFragmentInjector;

/**
 * Left abstract so that a concrete component can supply the injection methods. The injector
 * interfaces whose methods are not bridged below must also be implemented by that subclass.
 */
public abstract class FragmentComponentBase implements GeneratedComponent, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
        NewOrderFragmentInjector, OrderFragmentInjector, HistoryInStoreOrderFragmentInjector,
        UnpaidOrderFragmentInjector, CallServiceFragmentInjector, HistoryOnlineOrderFragmentInjector,
        TableFragmentInjector, HistoryOrderFragmentInjector {
    /**
     * The concrete component implements this to inject CallServiceFragment. The bridge below is
     * the only caller in this class.
     */
    public abstract void injectCallServiceFragment(CallServiceFragment callServiceFragment);

    /**
     * Final, so a subclass cannot override the interface method and skip
     * injectCallServiceFragment.
     */
    @Override
    public final void injectFragment(CallServiceFragment callServiceFragment) {
        // Forwards the overridden interface method unchanged to the abstract injector.
        injectCallServiceFragment(callServiceFragment);
    }

    /**
     * The concrete component implements this to inject TableFragment. The inject override below
     * forwards to it.
     */
    public abstract void injectTableFragment(TableFragment tableFragment);

    /**
     * Final for the same reason as injectFragment above: every call must pass through the abstract
     * method.
     */
    @Override
    public final void inject(TableFragment tableFragment) {
        // Delegation only. The same fragment instance goes straight through.
        injectTableFragment(tableFragment);
    }
}
