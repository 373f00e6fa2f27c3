/*
 * Base of the activity component: the view model factory and fragment builder entry points that
 * Hilt's managers look up, and each activity's injector contract, which its Hilt_ base casts the
 * component to. Each contract method hands the activity to the component's injectX method.
 */
package component;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import app.delivery.ThirdDeliverySettingInjector;
import app.report.injection.ProductDetailStatisticsReportInjector;
import app.report.injection.TopProductStatisticsReportInjector;
import callservice.CallServiceActivityInjector;
import com.fensaren.phone_app.main.activity.MainActivity;
import com.fensaren.phone_app.main.activity.MainActivityInjector;
import com.fensaren.phone_app.splash.activity.SplashActivity;
import com.fensaren.phone_app.splash.activity.SplashActivity_GeneratedInjector;
import com.fensaren.phone_login.password.activity.LoginActivity;
import com.fensaren.phone_login.password.activity.LoginActivityComponent;
import com.fensaren.phone_login.pin.activity.PinLoginActivity;
import com.fensaren.phone_login.pin.activity.PinLoginActivityComponent;
import com.fensaren.phone_manage.account.activity.AccountActivity;
import com.fensaren.phone_manage.account.activity.AccountActivity_GeneratedInjector;
import com.fensaren.phone_manage.account.activity.ModifyPasswordActivity;
import com.fensaren.phone_manage.account.activity.ModifyPasswordActivityComponent;
import com.fensaren.phone_manage.call_service.activity.CallServiceActivity;
import com.fensaren.phone_manage.delivery_setting.activity.ThirdDeliverySettingActivity;
import com.fensaren.phone_manage.language.activity.LanguageActivity;
import com.fensaren.phone_manage.manage.activity.AccountDeleteActivity;
import com.fensaren.phone_manage.manage.activity.AccountDeleteActivityInjector;
import com.fensaren.phone_manage.manage.activity.PaymentIntegrationActivity;
import com.fensaren.phone_manage.manage.activity.SelectShopActivity;
import com.fensaren.phone_manage.manage.activity.SelectShopActivityInjector;
import com.fensaren.phone_manage.manage.activity.SettingActivity;
import com.fensaren.phone_manage.manage.activity.SettingActivityInjector;
import com.fensaren.phone_manage.manage.activity.TransferActivity;
import com.fensaren.phone_manage.message_center.activity.MessageCenterActivity;
import com.fensaren.phone_manage.payment_terminal.ZalbeRaActivity;
import com.fensaren.phone_manage.payment_terminal.ZalbeRaActivityInjector;
import com.fensaren.phone_manage.payment_terminal.ZalbeRaModifyActivity;
import com.fensaren.phone_manage.payment_terminal.ZalbeRaModifyActivityInjector;
import com.fensaren.phone_order.confirm_order.activity.ConfirmOrderActivity;
import com.fensaren.phone_order.confirm_order.activity.ConfirmOrderActivityInjector;
import com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivity;
import com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivityInjector;
import com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivity;
import com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivityInjector;
import com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity;
import com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivityInjector;
import com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity;
import com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailInjector;
import com.fensaren.phone_order.online_synorio.activity.OnlineOrderDetailActivity;
import com.fensaren.phone_order.online_synorio.activity.OnlineOrderDetailComponent;
import com.fensaren.phone_order.open_price.activity.OpenPriceDishConfirmActivity;
import com.fensaren.phone_order.open_price.activity.OpenPriceDishConfirmComponent;
import com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity;
import com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailComponent;
import com.fensaren.phone_order.place_order.activity.PlaceOrderActivity;
import com.fensaren.phone_order.place_order.activity.PlaceOrderComponent;
import com.fensaren.phone_printer.add_printer.activity.AddPrinterActivity;
import com.fensaren.phone_printer.add_printer.activity.AddPrinterActivityInjector;
import com.fensaren.phone_printer.bluetooth_printer.activity.BluetoothPrinterActivity;
import com.fensaren.phone_printer.bluetooth_printer.activity.BluetoothPrinterActivityInjector;
import com.fensaren.phone_printer.bluetooth_printer.activity.PrinterConnectGuideActivity;
import com.fensaren.phone_printer.bluetooth_printer.activity.PrinterConnectGuideActivityInjector;
import com.fensaren.phone_printer.brinorex.activity.PrinterTypeListActivity;
import com.fensaren.phone_printer.brinorex.activity.PrinterTypeListInjector;
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorActivity;
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorActivityInjector;
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity;
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivityInjector;
import com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity;
import com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivityInjector;
import com.fensaren.phone_report.email.activity.ReportSendEmailActivity;
import com.fensaren.phone_report.email.activity.ReportSendEmailInjector;
import com.fensaren.phone_report.email.activity.ReportSendEmailSuccessActivity;
import com.fensaren.phone_report.email.activity.ReportSendEmailSuccessInjector;
import com.fensaren.phone_report.lordevik.activity.ShopOrderReportActivity;
import com.fensaren.phone_report.main_report.activity.ReportActivity;
import com.fensaren.phone_report.main_report.activity.ReportInjector;
import com.fensaren.phone_report.report_print.activity.NewReportPrintActivity;
import com.fensaren.phone_report.report_print.activity.NewReportPrintActivityInjector;
import com.fensaren.phone_report.setting.activity.EmailReportSettingActivity;
import com.fensaren.phone_report.setting.activity.EmailReportSettingActivityInjector;
import com.fensaren.phone_report.setting.activity.ReportSettingActivity;
import com.fensaren.phone_report.setting.activity.ReportSettingActivityInjector;
import com.fensaren.phone_report.telrizo.activity.TopCategoryStatisticsReportActivity;
import com.fensaren.phone_report.top_product_statistics_report.activity.ProductDetailStatisticsReportActivity;
import com.fensaren.phone_report.top_product_statistics_report.activity.TopProductStatisticsReportActivity;
import com.fensaren.phone_scan.activity.ScanActivity;
import com.fensaren.phone_scan.activity.ScanActivityInjector;
import com.fensaren.phone_table.table.activity.SearchTableActivity;
import com.fensaren.phone_table.table.activity.SearchTableActivityInjector;
import com.fensaren.phone_table.table.activity.TableListActivity;
import com.fensaren.phone_table.table.activity.TableListActivityInjector;
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity;
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivityInjector;
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivity;
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivityInjector;
import com.fensaren.phone_table.table_detail.activity.TableDetailActivity;
import com.fensaren.phone_table.table_detail.activity.TableDetailActivityInjector;
import com.fensaren.phone_table.transfer.activity.OrderTransferActivity;
import com.fensaren.phone_table.transfer.activity.OrderTransferActivityInjector;
import com.fensaren.talmero.printer.activity.KitchenSelectDishPrintActivity;
import com.fensaren.talmero.printer.activity.KitchenSelectDishPrintInjector;
import com.fensaren.talmero.settlement.activity.EnterTipsActivity;
import com.fensaren.talmero.settlement.activity.EnterTipsActivityComponent;
import com.fensaren.talmero.settlement.activity.SaveEditTipsPreviewActivity;
import com.fensaren.talmero.settlement.activity.SaveEditTipsPreviewActivityComponent;
import com.fensaren.talmero.settlement.activity.SettlementActivity;
import com.fensaren.talmero.settlement.activity.SettlementActivityComponent;
import com.fensaren.talmero.settlement.activity.SettlementHistoryActivity;
import com.fensaren.talmero.settlement.activity.SettlementHistoryActivityComponent;
import com.fensaren.talmero.settlement.activity.SettlementRecordActivity;
import com.fensaren.talmero.settlement.activity.SettlementRecordActivityComponent;
import com.fensaren.talmero.settlement.activity.SettlementSettingActivity;
import com.fensaren.talmero.settlement.activity.SettlementSettingActivityComponent;
import com.fensaren.talmero.subscription.activity.SubscriptionActivity;
import com.fensaren.talmero.webview.activity.WebViewActivity;
import com.fensaren.talmero.webview.activity.WebViewActivityInjector;
import com.fensaren.zenritra.checkout.activity.CheckoutActivity;
import com.fensaren.zenritra.checkout.activity.CheckoutActivity_GeneratedInjector;
import com.fensaren.zenritra.cymera.activity.CheckoutHistoryActivity;
import com.fensaren.zenritra.cymera.activity.CheckoutHistoryActivity_GeneratedInjector;
import com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity;
import com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivityInjector;
import com.fensaren.zenritra.split_order.activity.SplitOrderActivity;
import com.fensaren.zenritra.split_order.activity.SplitOrderActivityInjector;
import com.fensaren.zenritra.temporary_price.activity.DaldeRiaActivity;
import com.fensaren.zenritra.temporary_price.activity.DaldeRiaActivityInjector;
import com.fensaren.zenritra.tips.activity.TipsSettingActivity;
import com.fensaren.zenritra.tips.activity.TipsSettingActivityInjector;
import compose.singletons.PaymentIntegrationActivityComponent;
import compose.singletons.TransferActivityComponent;
import language.LanguageActivityInjector;
import messagecenter.MessageCenterActivityComponent;
import shoporder.ShopOrderReportComponent;
import subscription.SubscriptionActivityListener;
import topcategory.TopCategoryStatisticsReportComponent;

/**
 * Abstract, so every interface method it does not implement, including the view model factory and
 * fragment builder entry points, is left to a concrete subclass. Each contract method below is
 * final and only calls a public abstract injectX method, so a subclass can change what injection
 * does for an activity but not how the contract reaches it. The inject overloads share one name
 * and are chosen by the argument's static type at compile time.
 */
public abstract class ActivityComponentBase implements GeneratedComponent, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        MoveDishSelectSeatActivityInjector, ShopOrderReportComponent, BluetoothPrinterActivityInjector,
        CrmVipRedeemActivityInjector, KitchenSelectDishPrintInjector, SettlementActivityComponent,
        ModifyPasswordActivityComponent, SettlementHistoryActivityComponent, SearchTableActivityInjector,
        SubOrderDetailActivityInjector, ScanActivityInjector, CrmVipCouponSendListActivityInjector,
        ConfirmOrderActivityInjector, PaymentIntegrationActivityComponent, SelectShopActivityInjector,
        ReportSendEmailSuccessInjector, ParentOrderDetailComponent, CheckoutActivity_GeneratedInjector,
        SettlementSettingActivityComponent, EnterTipsActivityComponent, ElreNorActivityInjector,
        LoginActivityComponent, LanguageActivityInjector, MoveDishSelectDishActivityInjector,
        TopCategoryStatisticsReportComponent, SplitOrderActivityInjector, OrderTransferActivityInjector,
        ReportSendEmailInjector, OrderReceiptActivityInjector, MainActivityInjector,
        TopProductStatisticsReportInjector, OnlineOrderDetailComponent, ThirdDeliverySettingInjector,
        HistoryOnlineOrderDetailInjector, ReportInjector, SettlementRecordActivityComponent,
        CheckoutHistoryActivity_GeneratedInjector, ElreNorSelectProductActivityInjector, TableDetailActivityInjector,
        PlaceOrderComponent, MessageCenterActivityComponent, WebViewActivityInjector,
        SplashActivity_GeneratedInjector, OpenPriceDishConfirmComponent, CallServiceActivityInjector,
        SubscriptionActivityListener, AccountDeleteActivityInjector, SpecialDiscountActivityInjector,
        SaveEditTipsPreviewActivityComponent, SettingActivityInjector, ZalbeRaModifyActivityInjector,
        DaldeRiaActivityInjector, EmailReportSettingActivityInjector, ReportSettingActivityInjector,
        PrinterConnectGuideActivityInjector, ProductDetailStatisticsReportInjector, PinLoginActivityComponent,
        PrinterTypeListInjector, AccountActivity_GeneratedInjector, TransferActivityComponent,
        ZalbeRaActivityInjector, TableListActivityInjector, TipsSettingActivityInjector,
        AddPrinterActivityInjector, NewReportPrintActivityInjector {
    // Left abstract, so what injecting a MoveDishSelectSeatActivity actually does is decided by
    // the concrete subclass, not here.
    public abstract void injectMoveDishSelectSeatActivity(MoveDishSelectSeatActivity moveDishSelectSeatActivity);

    @Override
    public final void inject(MoveDishSelectSeatActivity moveDishSelectSeatActivity) {
        // The activity goes on exactly as received; there is no null check, so a null reaches the
        // subclass's implementation unchanged.
        injectMoveDishSelectSeatActivity(moveDishSelectSeatActivity);
    }

    // Public like every injectX here, so code holding the component can call it directly and get
    // the same effect as inject.
    public abstract void injectShopOrderReportActivity(ShopOrderReportActivity shopOrderReportActivity);

    @Override
    public final void inject(ShopOrderReportActivity shopOrderReportActivity) {
        // No exception is caught, so anything thrown while injecting a ShopOrderReportActivity
        // reaches the caller of inject unchanged.
        injectShopOrderReportActivity(shopOrderReportActivity);
    }

    // The subclass's implementation must stay public, because Java does not let an override narrow
    // the access of the method it overrides.
    public abstract void injectBluetoothPrinterActivity(BluetoothPrinterActivity bluetoothPrinterActivity);

    // Final, so a subclass that declares its own inject(BluetoothPrinterActivity) does not
    // compile; it can only change injectBluetoothPrinterActivity.
    @Override
    public final void inject(BluetoothPrinterActivity bluetoothPrinterActivity) {
        injectBluetoothPrinterActivity(bluetoothPrinterActivity);
    }

    // Returns nothing, so the only result of injecting a CrmVipRedeemActivity is what the
    // subclass's implementation does with it.
    public abstract void injectCrmVipRedeemActivity(CrmVipRedeemActivity crmVipRedeemActivity);

    @Override
    public final void inject(CrmVipRedeemActivity crmVipRedeemActivity) {
        injectCrmVipRedeemActivity(crmVipRedeemActivity);
    }

    // The class has no fields, so nothing is kept or shared between this injection and any other
    // made through the component.
    public abstract void injectKitchenSelectDishPrintActivity(KitchenSelectDishPrintActivity kitchenSelectDishPrintActivity);

    @Override
    public final void inject(KitchenSelectDishPrintActivity kitchenSelectDishPrintActivity) {
        // Overloads are picked by static type, so a KitchenSelectDishPrintActivity held only as a
        // plain Activity reference cannot select this inject.
        injectKitchenSelectDishPrintActivity(kitchenSelectDishPrintActivity);
    }

    // A concrete subclass that leaves this unimplemented does not compile, so every instantiable
    // component supplies injection for SettlementActivity.
    public abstract void injectSettlementActivity(SettlementActivity settlementActivity);

    @Override
    public final void inject(SettlementActivity settlementActivity) {
        // A single call with no step before or after it, so inject and injectSettlementActivity
        // have the same effect for any argument.
        injectSettlementActivity(settlementActivity);
    }

    // Its name differs from the inject overloads, so this abstract method and the contract method
    // coexist instead of one overriding the other.
    public abstract void injectModifyPasswordActivity(ModifyPasswordActivity modifyPasswordActivity);

    @Override
    public final void inject(ModifyPasswordActivity modifyPasswordActivity) {
        injectModifyPasswordActivity(modifyPasswordActivity);
    }

    // Calling this twice on the same activity runs the subclass's implementation twice; nothing
    // here records which activities were already injected.
    public abstract void injectSettlementHistoryActivity(SettlementHistoryActivity settlementHistoryActivity);

    @Override
    public final void inject(SettlementHistoryActivity settlementHistoryActivity) {
        injectSettlementHistoryActivity(settlementHistoryActivity);
    }

    // This base adds no logic, so a change to how SearchTableActivity is injected belongs in the
    // subclass that implements this method.
    public abstract void injectSearchTableActivity(SearchTableActivity searchTableActivity);

    @Override
    public final void inject(SearchTableActivity searchTableActivity) {
        injectSearchTableActivity(searchTableActivity);
    }

    // To pass a null SubOrderDetailActivity through inject, cast it to this type, since many
    // inject overloads share the one name.
    public abstract void injectSubOrderDetailActivity(SubOrderDetailActivity subOrderDetailActivity);

    @Override
    public final void inject(SubOrderDetailActivity subOrderDetailActivity) {
        injectSubOrderDetailActivity(subOrderDetailActivity);
    }

    // Only a ScanActivity or a subclass of it matches this parameter; any other type is rejected
    // at compile time.
    public abstract void injectScanActivity(ScanActivity scanActivity);

    @Override
    public final void inject(ScanActivity scanActivity) {
        injectScanActivity(scanActivity);
    }

    // As with its neighbours, all injection logic for CrmVipCouponSendListActivity lives in the
    // concrete subclass, none of it here.
    public abstract void injectCrmVipCouponSendListActivity(CrmVipCouponSendListActivity crmVipCouponSendListActivity);

    @Override
    public final void inject(CrmVipCouponSendListActivity crmVipCouponSendListActivity) {
        injectCrmVipCouponSendListActivity(crmVipCouponSendListActivity);
    }

    // Each abstract target has its own name and parameter type, so a subclass implements one
    // method per forwarding override below.
    public abstract void injectConfirmOrderActivity(ConfirmOrderActivity confirmOrderActivity);

    @Override
    public final void inject(ConfirmOrderActivity confirmOrderActivity) {
        injectConfirmOrderActivity(confirmOrderActivity);
    }

    // A ReportSendEmailSuccessActivity handed to the component through its contract ends in this
    // one abstract method.
    public abstract void injectReportSendEmailSuccessActivity(ReportSendEmailSuccessActivity reportSendEmailSuccessActivity);

    @Override
    public final void inject(ReportSendEmailSuccessActivity reportSendEmailSuccessActivity) {
        injectReportSendEmailSuccessActivity(reportSendEmailSuccessActivity);
    }

    // Each pair stands alone, so injecting a ParentOrderDetailActivity needs no earlier call on
    // this class and triggers no other pair.
    public abstract void injectParentOrderDetailActivity(ParentOrderDetailActivity parentOrderDetailActivity);

    @Override
    public final void inject(ParentOrderDetailActivity parentOrderDetailActivity) {
        injectParentOrderDetailActivity(parentOrderDetailActivity);
    }

    // Only the signature is fixed here; what the subclass does with the CheckoutActivity lies
    // outside this class.
    public abstract void injectCheckoutActivity(CheckoutActivity checkoutActivity);

    @Override
    public final void inject(CheckoutActivity checkoutActivity) {
        injectCheckoutActivity(checkoutActivity);
    }

    // A new activity is added the same way: an abstract injectX method, then a final override of
    // its contract's method that calls it.
    public abstract void injectSettlementSettingActivity(SettlementSettingActivity settlementSettingActivity);

    @Override
    public final void inject(SettlementSettingActivity settlementSettingActivity) {
        injectSettlementSettingActivity(settlementSettingActivity);
    }

    // An implementation with a wider parameter type would overload rather than implement this,
    // leaving the subclass abstract and uncompilable.
    public abstract void injectEnterTipsActivity(EnterTipsActivity enterTipsActivity);

    @Override
    public final void inject(EnterTipsActivity enterTipsActivity) {
        injectEnterTipsActivity(enterTipsActivity);
    }

    // LoginActivity injection has no default here; the concrete subclass is the only place it can
    // be defined.
    public abstract void injectLoginActivity(LoginActivity loginActivity);

    @Override
    public final void inject(LoginActivity loginActivity) {
        injectLoginActivity(loginActivity);
    }

    // A call through the contract and a direct call to this method reach the same implementation
    // for a MoveDishSelectDishActivity.
    public abstract void injectMoveDishSelectDishActivity(MoveDishSelectDishActivity moveDishSelectDishActivity);

    @Override
    public final void inject(MoveDishSelectDishActivity moveDishSelectDishActivity) {
        injectMoveDishSelectDishActivity(moveDishSelectDishActivity);
    }

    // The activity is received only as a parameter, and this class keeps no reference to it once
    // the call returns.
    public abstract void injectTopCategoryStatisticsReportActivity(TopCategoryStatisticsReportActivity topCategoryStatisticsReportActivity);

    @Override
    public final void inject(TopCategoryStatisticsReportActivity topCategoryStatisticsReportActivity) {
        injectTopCategoryStatisticsReportActivity(topCategoryStatisticsReportActivity);
    }

    // The inject override below cannot be changed by a subclass, so any change to
    // SplitOrderActivity injection goes into this method's implementation.
    public abstract void injectSplitOrderActivity(SplitOrderActivity splitOrderActivity);

    @Override
    public final void inject(SplitOrderActivity splitOrderActivity) {
        injectSplitOrderActivity(splitOrderActivity);
    }

    // ReportSendEmailActivity and ReportSendEmailSuccessActivity each have their own pair;
    // injecting one never calls the other's method.
    public abstract void injectReportSendEmailActivity(ReportSendEmailActivity reportSendEmailActivity);

    @Override
    public final void inject(ReportSendEmailActivity reportSendEmailActivity) {
        injectReportSendEmailActivity(reportSendEmailActivity);
    }

    // For MainActivity too, nothing in this class runs before or after the subclass's
    // implementation.
    public abstract void injectMainActivity(MainActivity mainActivity);

    @Override
    public final void inject(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    // The call site needs a reference typed as TopProductStatisticsReportActivity, or a subtype,
    // for inject to resolve to this pair.
    public abstract void injectTopProductStatisticsReportActivity(TopProductStatisticsReportActivity topProductStatisticsReportActivity);

    @Override
    public final void inject(TopProductStatisticsReportActivity topProductStatisticsReportActivity) {
        injectTopProductStatisticsReportActivity(topProductStatisticsReportActivity);
    }

    // Like the other targets, this has no body here, so OnlineOrderDetailActivity injection
    // depends entirely on the subclass.
    public abstract void injectOnlineOrderDetailActivity(OnlineOrderDetailActivity onlineOrderDetailActivity);

    @Override
    public final void inject(OnlineOrderDetailActivity onlineOrderDetailActivity) {
        injectOnlineOrderDetailActivity(onlineOrderDetailActivity);
    }

    // The contract for this activity names its method injectActivity, not inject, so it is not
    // among the inject overloads.
    public abstract void injectThirdDeliverySettingActivity(ThirdDeliverySettingActivity thirdDeliverySettingActivity);

    // Callers reach this pair through injectActivity rather than inject; the call still ends in
    // injectThirdDeliverySettingActivity.
    @Override
    public final void injectActivity(ThirdDeliverySettingActivity thirdDeliverySettingActivity) {
        injectThirdDeliverySettingActivity(thirdDeliverySettingActivity);
    }

    // Nothing here checks whether the ReportActivity was already injected; repeated calls go to
    // the subclass each time.
    public abstract void injectReportActivity(ReportActivity reportActivity);

    @Override
    public final void inject(ReportActivity reportActivity) {
        injectReportActivity(reportActivity);
    }

    // The subclass's implementation receives the same SettlementRecordActivity object the contract
    // was given, not a copy made here.
    public abstract void injectSettlementRecordActivity(SettlementRecordActivity settlementRecordActivity);

    @Override
    public final void inject(SettlementRecordActivity settlementRecordActivity) {
        injectSettlementRecordActivity(settlementRecordActivity);
    }

    // Reached through the single method of CheckoutHistoryActivity_GeneratedInjector, which
    // declares inject(CheckoutHistoryActivity).
    public abstract void injectCheckoutHistoryActivity(CheckoutHistoryActivity checkoutHistoryActivity);

    @Override
    public final void inject(CheckoutHistoryActivity checkoutHistoryActivity) {
        injectCheckoutHistoryActivity(checkoutHistoryActivity);
    }

    // No exception is caught on this path either, so a failure while injecting a
    // TableDetailActivity reaches the contract's caller.
    public abstract void injectTableDetailActivity(TableDetailActivity tableDetailActivity);

    @Override
    public final void inject(TableDetailActivity tableDetailActivity) {
        injectTableDetailActivity(tableDetailActivity);
    }

    // For PlaceOrderActivity the forwarding is fixed by final below; only this method's
    // implementation can vary between subclasses.
    public abstract void injectPlaceOrderActivity(PlaceOrderActivity placeOrderActivity);

    @Override
    public final void inject(PlaceOrderActivity placeOrderActivity) {
        injectPlaceOrderActivity(placeOrderActivity);
    }

    // Public and abstract, so a subclass must implement it publicly for MessageCenterActivity, as
    // with every target here.
    public abstract void injectMessageCenterActivity(MessageCenterActivity messageCenterActivity);

    @Override
    public final void inject(MessageCenterActivity messageCenterActivity) {
        injectMessageCenterActivity(messageCenterActivity);
    }

    // The subclass decides what injecting a SplashActivity does; this class only guarantees the
    // contract reaches it.
    public abstract void injectSplashActivity(SplashActivity splashActivity);

    @Override
    public final void inject(SplashActivity splashActivity) {
        injectSplashActivity(splashActivity);
    }

    // An OpenPriceDishConfirmActivity passed as null is not stopped here and reaches the
    // subclass's method as null.
    public abstract void injectOpenPriceDishConfirmActivity(OpenPriceDishConfirmActivity openPriceDishConfirmActivity);

    @Override
    public final void inject(OpenPriceDishConfirmActivity openPriceDishConfirmActivity) {
        injectOpenPriceDishConfirmActivity(openPriceDishConfirmActivity);
    }

    // Here the contract method is onSubscriptionActivity, so this pair is reached by that name
    // rather than through inject.
    public abstract void injectSubscriptionActivity(SubscriptionActivity subscriptionActivity);

    @Override
    public final void onSubscriptionActivity(SubscriptionActivity subscriptionActivity) {
        // Despite the different name, it does what the inject overrides do: one call to the
        // abstract method and nothing else.
        injectSubscriptionActivity(subscriptionActivity);
    }

    // Static type picks the overload, so SpecialDiscountActivity callers need that exact type or a
    // subtype at the call site.
    public abstract void injectSpecialDiscountActivity(SpecialDiscountActivity specialDiscountActivity);

    @Override
    public final void inject(SpecialDiscountActivity specialDiscountActivity) {
        injectSpecialDiscountActivity(specialDiscountActivity);
    }

    // Nothing here depends on call order; a SaveEditTipsPreviewActivity can be injected before or
    // after any other activity.
    public abstract void injectSaveEditTipsPreviewActivity(SaveEditTipsPreviewActivity saveEditTipsPreviewActivity);

    @Override
    public final void inject(SaveEditTipsPreviewActivity saveEditTipsPreviewActivity) {
        injectSaveEditTipsPreviewActivity(saveEditTipsPreviewActivity);
    }

    // ZalbeRaModifyActivity and ZalbeRaActivity have separate pairs; injecting one never reaches
    // the other's method.
    public abstract void injectZalbeRaModifyActivity(ZalbeRaModifyActivity zalbeRaModifyActivity);

    @Override
    public final void inject(ZalbeRaModifyActivity zalbeRaModifyActivity) {
        injectZalbeRaModifyActivity(zalbeRaModifyActivity);
    }

    // As a void abstract method, any outcome for a DaldeRiaActivity is whatever the subclass's
    // implementation does.
    public abstract void injectDaldeRiaActivity(DaldeRiaActivity daldeRiaActivity);

    @Override
    public final void inject(DaldeRiaActivity daldeRiaActivity) {
        injectDaldeRiaActivity(daldeRiaActivity);
    }

    // EmailReportSettingActivity and ReportSettingActivity are separate targets, so each needs its
    // own implementation in the subclass.
    public abstract void injectEmailReportSettingActivity(EmailReportSettingActivity emailReportSettingActivity);

    @Override
    public final void inject(EmailReportSettingActivity emailReportSettingActivity) {
        injectEmailReportSettingActivity(emailReportSettingActivity);
    }

    public abstract void injectReportSettingActivity(ReportSettingActivity reportSettingActivity);

    @Override
    public final void inject(ReportSettingActivity reportSettingActivity) {
        injectReportSettingActivity(reportSettingActivity);
    }

    // The PrinterConnectGuideActivity arrives as given by the contract's caller; nothing here
    // inspects or changes it before the call.
    public abstract void injectPrinterConnectGuideActivity(PrinterConnectGuideActivity printerConnectGuideActivity);

    @Override
    public final void inject(PrinterConnectGuideActivity printerConnectGuideActivity) {
        injectPrinterConnectGuideActivity(printerConnectGuideActivity);
    }

    // Calling this directly on the component has the same effect as the inject override below,
    // since that override only makes this call.
    public abstract void injectProductDetailStatisticsReportActivity(ProductDetailStatisticsReportActivity productDetailStatisticsReportActivity);

    @Override
    public final void inject(ProductDetailStatisticsReportActivity productDetailStatisticsReportActivity) {
        injectProductDetailStatisticsReportActivity(productDetailStatisticsReportActivity);
    }

    // PinLoginActivity and LoginActivity have separate pairs, so injecting one does not run the
    // other's implementation.
    public abstract void injectPinLoginActivity(PinLoginActivity pinLoginActivity);

    @Override
    public final void inject(PinLoginActivity pinLoginActivity) {
        injectPinLoginActivity(pinLoginActivity);
    }

    // A subclass that declares its own inject(PrinterTypeListActivity) does not compile, because
    // the override below is final.
    public abstract void injectPrinterTypeListActivity(PrinterTypeListActivity printerTypeListActivity);

    @Override
    public final void inject(PrinterTypeListActivity printerTypeListActivity) {
        injectPrinterTypeListActivity(printerTypeListActivity);
    }

    // No state is kept in this class, so injecting a ZalbeRaActivity leaves nothing behind here
    // for later calls.
    public abstract void injectZalbeRaActivity(ZalbeRaActivity zalbeRaActivity);

    @Override
    public final void inject(ZalbeRaActivity zalbeRaActivity) {
        injectZalbeRaActivity(zalbeRaActivity);
    }

    // Exceptions from the subclass's implementation are not caught here and reach whoever called
    // inject with the TableListActivity.
    public abstract void injectTableListActivity(TableListActivity tableListActivity);

    @Override
    public final void inject(TableListActivity tableListActivity) {
        injectTableListActivity(tableListActivity);
    }

    // TipsSettingActivity, like the other targets, has no default injection; a concrete subclass
    // must provide one to compile.
    public abstract void injectTipsSettingActivity(TipsSettingActivity tipsSettingActivity);

    @Override
    public final void inject(TipsSettingActivity tipsSettingActivity) {
        injectTipsSettingActivity(tipsSettingActivity);
    }

    // The AddPrinterActivity is handed on in one call, so inject and this method have the same
    // effect for any argument.
    public abstract void injectAddPrinterActivity(AddPrinterActivity addPrinterActivity);

    @Override
    public final void inject(AddPrinterActivity addPrinterActivity) {
        injectAddPrinterActivity(addPrinterActivity);
    }

    // As with every pair above, only this abstract method can vary; the final override below stays
    // the same in every subclass.
    public abstract void injectNewReportPrintActivity(NewReportPrintActivity newReportPrintActivity);

    @Override
    public final void inject(NewReportPrintActivity newReportPrintActivity) {
        injectNewReportPrintActivity(newReportPrintActivity);
    }
}
