/*
 * Builds and wires the app's dependency graph in the Dagger and Hilt component style.
 * AppComponent.builder().build() requires an ApplicationContextModule, creates a default for each
 * of the other eighteen modules left null, and returns AppComponentImpl, which holds twenty-two
 * singletons that are built on first use and then cached. Through builder classes,
 * AppComponentImpl creates service and activity-retained components; a retained component creates
 * activity components, and an activity component creates fragment and view model components, each
 * child holding references to its parents. View models are built anew on every request by a switch
 * on an integer id, and each gets new repositories layered over the shared singletons.
 */
package com.fensaren.phone_app;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.ImmutableSet;
import com.fensaren.data.bar_tab.repository.BarTabRepository;
import com.fensaren.data.cash_box.repository.CashBoxRepository;
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository;
import com.fensaren.data.checkout.repository.CheckoutRepository;
import com.fensaren.data.crm.repository.CRMRepository;
import com.fensaren.data.delivery.common.service.PollService;
import com.fensaren.data.dish.repository.DishesRepository;
import com.fensaren.data.login.repository.LoginRepository;
import com.fensaren.data.manage.repository.CallServiceRepository;
import com.fensaren.data.manage.repository.MessageCenterRepository;
import com.fensaren.data.online_pay.repository.OnlinePayRepository;
import com.fensaren.data.order.repository.CloudPrinterRepository;
import com.fensaren.data.order.repository.OrderRepository;
import com.fensaren.data.printer.repository.PrinterRepository;
import com.fensaren.data.printer.work.PrintStatusViewModel;
import com.fensaren.data.report.repository.ReportRepository;
import com.fensaren.data.shop.repository.ShopRepository;
import com.fensaren.data.subscription.repository.SubscriptionRepository;
import com.fensaren.data.table.repository.TableRepository;
import com.fensaren.data.user.repository.UserRepository;
import com.fensaren.export_db.AppDatabase;
import com.fensaren.phone_app.main.activity.MainActivity;
import com.fensaren.phone_app.main.view_model.MainViewModel;
import com.fensaren.phone_app.main.view_model.WebSocketViewModel;
import com.fensaren.phone_app.splash.activity.SplashActivity;
import com.fensaren.phone_app.splash.view_model.SplashViewModel;
import com.fensaren.zenritra.checkout.activity.CheckoutActivity;
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel;
import com.fensaren.zenritra.cymera.activity.CheckoutHistoryActivity;
import com.fensaren.zenritra.cymera.view_model.CheckoutHistoryViewModel;
import com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity;
import com.fensaren.zenritra.special_discount.view_model.SpecialDiscountViewModel;
import com.fensaren.zenritra.split_order.activity.SplitOrderActivity;
import com.fensaren.zenritra.split_order.view_model.SplitOrderViewModel;
import com.fensaren.zenritra.temporary_price.activity.DaldeRiaActivity;
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel;
import com.fensaren.zenritra.tips.activity.TipsSettingActivity;
import com.fensaren.zenritra.tips.viewmodel.TipsSettingViewModel;
import com.fensaren.talmero.guide.StepGuideViewModel;
import com.fensaren.talmero.manage.valririo.view_model.CallServiceNotificationViewModel;
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel;
import com.fensaren.talmero.printer.activity.KitchenSelectDishPrintActivity;
import com.fensaren.talmero.settlement.activity.EnterTipsActivity;
import com.fensaren.talmero.settlement.activity.SaveEditTipsPreviewActivity;
import com.fensaren.talmero.settlement.activity.SettlementActivity;
import com.fensaren.talmero.settlement.activity.SettlementHistoryActivity;
import com.fensaren.talmero.settlement.activity.SettlementRecordActivity;
import com.fensaren.talmero.settlement.activity.SettlementSettingActivity;
import com.fensaren.talmero.settlement.view_model.JalvaRioSettlementViewModel;
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel;
import com.fensaren.talmero.settlement.view_model.SaveEditTipsPreviewViewModel;
import com.fensaren.talmero.settlement.view_model.SettlementHistoryViewModel;
import com.fensaren.talmero.settlement.view_model.SettlementRecordViewModel;
import com.fensaren.talmero.settlement.view_model.SettlementSettingViewModel;
import com.fensaren.talmero.settlement.view_model.SettlementViewModel;
import com.fensaren.talmero.order.transactionReceipt.ReceiptStore;
import com.fensaren.talmero.subscription.activity.SubscriptionActivity;
import com.fensaren.talmero.subscription.view_model.SubscriptionPageViewModel;
import com.fensaren.talmero.subscription.view_model.SubscriptionRemindViewModel;
import com.fensaren.talmero.web_page.view_model.WebPageViewModel;
import com.fensaren.talmero.webview.activity.WebViewActivity;
import com.fensaren.talmero.webview.view_model.CommonWebViewViewModel;
import com.fensaren.phone_login.password.activity.LoginActivity;
import com.fensaren.phone_login.password.view_model.LoginViewModel;
import com.fensaren.phone_login.pin.activity.PinLoginActivity;
import com.fensaren.phone_login.pin.viewModel.PinLoginViewModel;
import com.fensaren.phone_manage.account.activity.AccountActivity;
import com.fensaren.phone_manage.account.activity.ModifyPasswordActivity;
import com.fensaren.phone_manage.account.view_model.AccountViewModel;
import com.fensaren.phone_manage.account.view_model.ModifyPasswordViewModel;
import com.fensaren.phone_manage.call_service.activity.CallServiceActivity;
import com.fensaren.phone_manage.call_service.fragment.CallServiceFragment;
import com.fensaren.phone_manage.call_service.view_model.CallServiceViewModel;
import com.fensaren.phone_manage.delivery_setting.activity.ThirdDeliverySettingActivity;
import com.fensaren.phone_manage.language.activity.LanguageActivity;
import com.fensaren.phone_manage.manage.activity.AccountDeleteActivity;
import com.fensaren.phone_manage.manage.activity.PaymentIntegrationActivity;
import com.fensaren.phone_manage.manage.activity.SelectShopActivity;
import com.fensaren.phone_manage.manage.activity.SettingActivity;
import com.fensaren.phone_manage.manage.activity.TransferActivity;
import com.fensaren.phone_manage.manage.view_model.AccountDeleteViewModel;
import com.fensaren.phone_manage.manage.view_model.SelectShopViewModel;
import com.fensaren.phone_manage.manage.view_model.SettingViewModel;
import com.fensaren.phone_manage.message_center.MessageCenterViewModel;
import com.fensaren.phone_manage.message_center.activity.MessageCenterActivity;
import com.fensaren.phone_manage.payment_terminal.ZalbeRaActivity;
import com.fensaren.phone_manage.payment_terminal.ZalbeRaModifyActivity;
import com.fensaren.phone_manage.payment_terminal.view_model.ZalbeRaViewModel;
import com.fensaren.phone_order.confirm_order.activity.ConfirmOrderActivity;
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel;
import com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivity;
import com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivity;
import com.fensaren.phone_order.cylatro.view_model.CrmVipCouponSendListViewModel;
import com.fensaren.phone_order.cylatro.view_model.CrmVipRedeemViewModel;
import com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity;
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel;
import com.fensaren.phone_order.main_order.fragment.HistoryInStoreOrderFragment;
import com.fensaren.phone_order.main_order.fragment.HistoryOnlineOrderFragment;
import com.fensaren.phone_order.main_order.fragment.HistoryOrderFragment;
import com.fensaren.phone_order.main_order.fragment.NewOrderFragment;
import com.fensaren.phone_order.main_order.fragment.OrderFragment;
import com.fensaren.phone_order.main_order.fragment.UnpaidOrderFragment;
import com.fensaren.phone_order.main_order.view_model.HistoryInStoreOrderViewModel;
import com.fensaren.phone_order.main_order.view_model.HistoryOnlineOrderViewModel;
import com.fensaren.phone_order.main_order.view_model.HistoryOrderViewModel;
import com.fensaren.phone_order.main_order.view_model.NewOrderViewModel;
import com.fensaren.phone_order.main_order.view_model.OrderViewModel;
import com.fensaren.phone_order.main_order.view_model.UnpaidOrderViewModel;
import com.fensaren.phone_order.online_synorio.activity.OnlineOrderDetailActivity;
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel;
import com.fensaren.phone_order.open_price.activity.OpenPriceDishConfirmActivity;
import com.fensaren.phone_order.open_price.view_model.OpenPriceDishConfirmViewModel;
import com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity;
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel;
import com.fensaren.phone_order.place_order.activity.PlaceOrderActivity;
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel;
import com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity;
import com.fensaren.phone_order.fenveno.view_model.SubOrderDetailViewModel;
import com.fensaren.phone_printer.add_printer.activity.AddPrinterActivity;
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel;
import com.fensaren.phone_printer.bluetooth_printer.activity.BluetoothPrinterActivity;
import com.fensaren.phone_printer.bluetooth_printer.activity.PrinterConnectGuideActivity;
import com.fensaren.phone_printer.bluetooth_printer.view_model.AutoPrintViewModel;
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterAutoPrintViewModel;
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterListViewModel;
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterViewModel;
import com.fensaren.phone_printer.bluetooth_printer.view_model.PrinterConnectGuideViewModel;
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorActivity;
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity;
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorSelectProductViewModel;
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel;
import com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity;
import com.fensaren.phone_printer.printer_receipt.order_receipt.view_model.OrderReceiptViewModel;
import com.fensaren.phone_printer.brinorex.activity.PrinterTypeListActivity;
import com.fensaren.phone_printer.brinorex.view_model.PrinterTypeListViewModel;
import com.fensaren.phone_report.email.activity.ReportSendEmailActivity;
import com.fensaren.phone_report.email.activity.ReportSendEmailSuccessActivity;
import com.fensaren.phone_report.email.view_model.ReportSendEmailViewModel;
import com.fensaren.phone_report.main_report.activity.ReportActivity;
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel;
import com.fensaren.phone_report.report_print.activity.NewReportPrintActivity;
import com.fensaren.phone_report.report_print.view_model.NewReportPrintViewModel;
import com.fensaren.phone_report.report_print.view_model.ReportPrintViewModel;
import com.fensaren.phone_report.setting.activity.EmailReportSettingActivity;
import com.fensaren.phone_report.setting.activity.ReportSettingActivity;
import com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel;
import com.fensaren.phone_report.lordevik.activity.ShopOrderReportActivity;
import com.fensaren.phone_report.lordevik.view_model.ShopOrderReportViewModel;
import com.fensaren.phone_report.telrizo.activity.TopCategoryStatisticsReportActivity;
import com.fensaren.phone_report.telrizo.view_model.TopCategoryStatisticsReportViewModel;
import com.fensaren.phone_report.top_product_statistics_report.activity.ProductDetailStatisticsReportActivity;
import com.fensaren.phone_report.top_product_statistics_report.activity.TopProductStatisticsReportActivity;
import com.fensaren.phone_report.top_product_statistics_report.view_model.ProductDetailStatisticsReportViewModel;
import com.fensaren.phone_report.top_product_statistics_report.view_model.TopProductStatisticsReportViewModel;
import com.fensaren.phone_scan.activity.ScanActivity;
import com.fensaren.phone_scan.view_model.ScanViewModel;
import com.fensaren.phone_table.table.activity.SearchTableActivity;
import com.fensaren.phone_table.table.activity.TableListActivity;
import com.fensaren.phone_table.table.fragment.TableFragment;
import com.fensaren.phone_table.table.view_model.SearchTableViewModel;
import com.fensaren.phone_table.table.view_model.TableViewModel;
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity;
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivity;
import com.fensaren.phone_table.table_detail.activity.TableDetailActivity;
import com.fensaren.phone_table.table_detail.view_model.MoveDishSelectDishViewModel;
import com.fensaren.phone_table.table_detail.view_model.MoveDishSelectSeatViewModel;
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel;
import com.fensaren.phone_table.transfer.activity.OrderTransferActivity;
import com.fensaren.phone_table.transfer.viewModel.OrderTransferViewModel;
import com.fensaren.project_common.view_model.ImageViewModel;

import app.di3.DatabaseModule;

import printer.dao.PrinterBindingDao;
import printer.dao.PrinterDao;
import printer.dao.ShopDao;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;


/**
 * The outer class holds no state of its own. It only groups the nested component and builder types
 * and offers builder() as the way in, so every graph in the process starts from a Builder.
 */
public final class AppComponent {
    /**
     * Each call returns a fresh Builder. Two calls that are both built lead to two independent
     * AppComponentImpl graphs, each with its own cached singletons and its own database instance.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only applicationContextModule has a setter method. The other module fields are public and
     * may be assigned directly before build(); any left null is replaced there by an instance made
     * with its no-argument constructor.
     */
    public static final class Builder {
        /**
         * Source of the application Context. Every repository that takes a Context, and the
         * database singleton, gets it by passing this module to
         * ApplicationContextModule_ProvideContextFactory.provideContext.
         */
        public ApplicationContextModule applicationContextModule;
        /**
         * Module fields from here down are optional. build() reads each one, and a non-null value
         * set beforehand is passed on unchanged instead of a default.
         */
        public app.di.ServiceLocator barTabModule;
        public crmmodule.CrmModule crmModule;
        public app.di2.ServiceLocator cashBoxModule;
        public changeschedulemodule.ChangeScheduleModule changeScheduleModule;
        public app.core.CoreServices checkoutModule;
        public app.locator.ServiceAccess orderExtraModule;
        public app.services.ServiceLocator dishModule;
        public DatabaseModule databaseModule;
        public app.data.DataServices loginModule;
        public app.locator2.ServiceProvider manageModule;
        public app.remote.RemoteApiProvider onlinePayModule;
        public app.device.WalletServices orderModule;
        public app.provider.DependencyProvider printerModule;
        public di.provider.ServiceProvider reportModule;
        public accountservices.AccountServices shopModule;
        public app.di5.ServiceLocator subscriptionModule;
        public app.account.AccountApiProvider tableModule;
        public app.service.ApiServiceProvider userModule;

        /**
         * Stores the module after passing it through checkNotNull and returns this builder, so the
         * call can be chained straight into build().
         */
        public Builder applicationContextModule(ApplicationContextModule module) {
            applicationContextModule = app.inject.Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Runs in a fixed order: check the context module, fill each remaining null module with a
         * default, then construct AppComponentImpl with all nineteen. Calling build() twice on one
         * Builder passes the same module objects to both components, but each component still
         * wraps its own providers, so their singletons are separate.
         */
        public component.AppComponentBase build() {
            // applicationContextModule is the only module that build() never replaces with a
            // default, so it is checked before any default is created and must be supplied through
            // applicationContextModule(...) first.
            app.inject.Preconditions.checkBuilderRequirement(applicationContextModule,
                    ApplicationContextModule.class);
            // A default is created only when the field is still null, so a module assigned to the
            // public field beforehand is kept as is. The same pattern repeats for every module
            // below.
            if (barTabModule == null) {
                barTabModule = new app.di.ServiceLocator();
            }
            if (crmModule == null) {
                crmModule = new crmmodule.CrmModule();
            }
            if (cashBoxModule == null) {
                cashBoxModule = new app.di2.ServiceLocator();
            }
            if (changeScheduleModule == null) {
                changeScheduleModule = new changeschedulemodule.ChangeScheduleModule();
            }
            if (checkoutModule == null) {
                checkoutModule = new app.core.CoreServices();
            }
            if (orderExtraModule == null) {
                orderExtraModule = new app.locator.ServiceAccess();
            }
            if (dishModule == null) {
                dishModule = new app.services.ServiceLocator();
            }
            // This line only creates the module object. The database itself is opened later, when
            // appDatabaseProvider (singleton id 4) is first read through one of the DAO methods.
            if (databaseModule == null) {
                databaseModule = new DatabaseModule();
            }
            if (loginModule == null) {
                loginModule = new app.data.DataServices();
            }
            if (manageModule == null) {
                manageModule = new app.locator2.ServiceProvider();
            }
            if (onlinePayModule == null) {
                onlinePayModule = new app.remote.RemoteApiProvider();
            }
            if (orderModule == null) {
                orderModule = new app.device.WalletServices();
            }
            if (printerModule == null) {
                printerModule = new app.provider.DependencyProvider();
            }
            if (reportModule == null) {
                reportModule = new di.provider.ServiceProvider();
            }
            if (shopModule == null) {
                shopModule = new accountservices.AccountServices();
            }
            if (subscriptionModule == null) {
                subscriptionModule = new app.di5.ServiceLocator();
            }
            if (tableModule == null) {
                tableModule = new app.account.AccountApiProvider();
            }
            if (userModule == null) {
                userModule = new app.service.ApiServiceProvider();
            }
            // The arguments follow the constructor's parameter order, which differs from the order
            // of the field declarations above; AppComponentImpl's constructor then runs
            // initialize() before this call returns.
            return new AppComponentImpl(applicationContextModule, barTabModule, crmModule, cashBoxModule,
                    changeScheduleModule, checkoutModule, orderExtraModule, dishModule, databaseModule, loginModule,
                    manageModule, onlinePayModule, orderModule, printerModule, reportModule, shopModule,
                    subscriptionModule, tableModule, userModule);
        }

        /**
         * Public no-argument constructor; all module fields start null until they are set or until
         * build() fills them in.
         */
        public Builder() {}
    }

    /**
     * Application-wide component. Its Provider fields are filled by initialize() from the
     * constructor, and each one wraps a SingletonSwitchingProvider in DoubleCheck, so the first
     * get() builds the object through its module and every later get() on that component returns
     * the same object.
     */
    public static final class AppComponentImpl extends component.AppComponentBase {
        /**
         * Singleton id 6, taken from manageModule; every CallServiceRepository the view models
         * build receives this same object.
         */
        public Provider<manage.api.FenveTixApi> callServiceApiProvider;
        /**
         * Singleton id 7, taken from checkoutModule; read only by checkoutRepository() in the view
         * model component.
         */
        public Provider<api.checkout.CheckoutApi> checkoutApiProvider;
        /**
         * Singleton id 8, taken from orderModule; every CloudPrinterRepository receives it.
         */
        public Provider<order.api.PrintApi> cloudPrinterApiProvider;
        /**
         * Singleton id 9, also taken from orderModule, but through a different module method than
         * id 8, so the two are separate objects.
         */
        public Provider<order.api.OrderApi> orderApiProvider;
        /**
         * Singleton id 10, taken from barTabModule.
         */
        public Provider<bartab.api.JalleTix> jalleTixProvider;
        /**
         * Singleton id 11, taken from orderExtraModule; the third argument of every
         * OrderRepository.
         */
        public Provider<app.delivery.DeliveryApi> orderExtraApiProvider;
        /**
         * Singleton id 12, taken from onlinePayModule; read by onlinePayRepository().
         */
        public Provider<app.payapi.PaymentApi> onlinePayApiProvider;
        /**
         * Singleton id 13, taken from cashBoxModule; only CheckoutViewModel (case 10) reaches it,
         * through cashBoxRepository().
         */
        public Provider<cashbox.api.CashBoxApi> cashBoxApiProvider;
        /**
         * Singleton id 14, taken from crmModule; read by crmRepository() for the two CRM view
         * models and ScanViewModel.
         */
        public Provider<app.crm.CrmApi> crmApiProvider;
        /**
         * Singleton id 15, taken from changeScheduleModule. It is read both inside
         * changeScheduleRepository() and directly by case 55, so SettlementRecordViewModel holds
         * it twice.
         */
        public Provider<com.fensaren.data.change_schedule.api.ChangeScheduleApi> changeScheduleApiProvider;
        /**
         * Singleton id 16, taken from reportModule; read by reportRepository().
         */
        public Provider<app.report.api.ReportApi> reportApiProvider;
        /**
         * Singleton id 17, taken from dishModule.
         */
        public Provider<dish.api.DishListApi> dishApiProvider;
        /**
         * Singleton id 18, taken from manageModule. Both ServiceComponentImpl and
         * ViewModelComponentImpl build their MessageCenterRepository over it, so the messaging
         * service and the view models use one API object.
         */
        public Provider<manage.api.MessageApi> messageCenterApiProvider;
        /**
         * Singleton id 19, taken from tableModule; read by tableRepository().
         */
        public Provider<app.table.api.TableApi> tableApiProvider;
        /**
         * Singleton id 20, taken from printerModule; handed only to PrintStatusViewModel, which
         * receives it twice.
         */
        public Provider<app.printing.PrintState> printTaskManagerProvider;
        /**
         * Singleton id 21, taken from subscriptionModule; read by subscriptionRepository().
         */
        public Provider<app.payment.network.PaymentApi> subscriptionApiProvider;
        /**
         * Singleton id 0, taken from loginModule; read by loginRepository().
         */
        public Provider<app.user.api.UserApi> loginApiProvider;
        /**
         * Singleton id 1, taken from userModule. Every UserRepository in both the service and view
         * model components is built over this one object.
         */
        public Provider<app.network.user.UserApi> userApiProvider;
        /**
         * Singleton id 2, taken from shopModule; the second argument of every ShopRepository.
         */
        public Provider<app.shop.ShopService> shopApiProvider;
        /**
         * Singleton id 3, taken from checkoutModule. It is shared by ShopRepository and
         * CheckoutRepository, so a view model that takes both receives the same object twice.
         */
        public Provider<api.checkout.OfflinePayApi> paymentSettingApiProvider;
        /**
         * Singleton id 4 and the only one whose construction needs the Context. All three DAO
         * methods pass its value to databaseModule, so the first DAO request opens it.
         */
        public Provider<AppDatabase> appDatabaseProvider;
        /**
         * Singleton id 5, taken from printerModule; the middle argument of every
         * PrinterRepository.
         */
        public Provider<app.printer.api.PrinterApi> printerApiProvider;
        /**
         * Points at this object. It is initialised with the field declaration, before the
         * constructor body runs, so initialize() can already pass it to each
         * SingletonSwitchingProvider.
         */
        public final AppComponentImpl appComponentImpl = this;
        /**
         * The module references below are final and are read by SingletonSwitchingProvider.get()
         * through appComponentImpl. The constructor assigns them before initialize(), and the
         * providers only read them on their first get().
         */
        public final app.data.DataServices loginModule;
        public final ApplicationContextModule applicationContextModule;
        public final app.service.ApiServiceProvider userModule;
        public final accountservices.AccountServices shopModule;
        public final app.core.CoreServices checkoutModule;
        public final DatabaseModule databaseModule;
        public final app.provider.DependencyProvider printerModule;
        public final app.locator2.ServiceProvider manageModule;
        public final app.device.WalletServices orderModule;
        public final app.di.ServiceLocator barTabModule;
        public final app.locator.ServiceAccess orderExtraModule;
        public final app.remote.RemoteApiProvider onlinePayModule;
        public final app.di2.ServiceLocator cashBoxModule;
        public final crmmodule.CrmModule crmModule;
        public final changeschedulemodule.ChangeScheduleModule changeScheduleModule;
        public final di.provider.ServiceProvider reportModule;
        public final app.services.ServiceLocator dishModule;
        public final app.account.AccountApiProvider tableModule;
        public final app.di5.ServiceLocator subscriptionModule;

        /**
         * Returns the ShopDao from databaseModule.provideAccessDao over the shared database. The
         * module is asked again on every call; only the database argument is guaranteed to be the
         * same object each time. Its only caller is changeScheduleRepository().
         */
        public final ShopDao changeScheduleDao() {
            return databaseModule.provideAccessDao(appDatabaseProvider.get());
        }

        /**
         * Creates the twenty-two singleton providers, ids 0 to 21, without building any singleton.
         * Each number here must match the case of the same number in
         * SingletonSwitchingProvider.get(); a provider given a number with no case fails with an
         * AssertionError on its first get().
         */
        public final void initialize(ApplicationContextModule applicationContextModule,
                app.di.ServiceLocator barTabModule, crmmodule.CrmModule crmModule,
                app.di2.ServiceLocator cashBoxModule, changeschedulemodule.ChangeScheduleModule changeScheduleModule,
                app.core.CoreServices checkoutModule, app.locator.ServiceAccess orderExtraModule,
                app.services.ServiceLocator dishModule, DatabaseModule databaseModule, app.data.DataServices loginModule,
                app.locator2.ServiceProvider manageModule, app.remote.RemoteApiProvider onlinePayModule,
                app.device.WalletServices orderModule, app.provider.DependencyProvider printerModule,
                di.provider.ServiceProvider reportModule, accountservices.AccountServices shopModule,
                app.di5.ServiceLocator subscriptionModule, app.account.AccountApiProvider tableModule,
                app.service.ApiServiceProvider userModule) {
            // DoubleCheck stores the first result, so loginModule.getDataModule() runs at most
            // once per component, even when several threads ask at the same moment.
            loginApiProvider = DoubleCheck.provider(new SingletonSwitchingProvider<>(appComponentImpl, 0));
            userApiProvider = DoubleCheck.provider(new SingletonSwitchingProvider<>(appComponentImpl, 1));
            shopApiProvider = DoubleCheck.provider(new SingletonSwitchingProvider<>(appComponentImpl, 2));
            paymentSettingApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 3));
            // The database is one of these lazy singletons, so nothing opens it until a DAO or
            // repository first needs it.
            appDatabaseProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 4));
            printerApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 5));
            callServiceApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 6));
            checkoutApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 7));
            cloudPrinterApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 8));
            orderApiProvider = DoubleCheck.provider(new SingletonSwitchingProvider<>(appComponentImpl, 9));
            jalleTixProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 10));
            orderExtraApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 11));
            onlinePayApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 12));
            cashBoxApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 13));
            crmApiProvider = DoubleCheck.provider(new SingletonSwitchingProvider<>(appComponentImpl, 14));
            changeScheduleApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 15));
            reportApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 16));
            dishApiProvider = DoubleCheck.provider(new SingletonSwitchingProvider<>(appComponentImpl, 17));
            messageCenterApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 18));
            tableApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 19));
            // Id 20 comes from printerModule.createSettingsHelper(), while id 5 comes from another
            // method of the same module; the two are cached independently.
            printTaskManagerProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 20));
            subscriptionApiProvider = DoubleCheck.provider(
                    new SingletonSwitchingProvider<>(appComponentImpl, 21));
        }

        /**
         * Returns the PrinterBindingDao from provideOperationDao over the shared database; used
         * only as the third argument of PrinterRepository.
         */
        public final PrinterBindingDao printWorkDao() {
            return databaseModule.provideOperationDao(appDatabaseProvider.get());
        }

        /**
         * Returns the PrinterDao from provideRecordDao, the first argument of PrinterRepository.
         * Like the other two DAO methods, it forces the database singleton (id 4) to be built if
         * nothing has read it yet.
         */
        public final PrinterDao printerDao() {
            return databaseModule.provideRecordDao(appDatabaseProvider.get());
        }

        /**
         * Each call returns a new builder tied to this component; service(...) has to be called on
         * it before build() returns a ServiceComponentImpl.
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceComponentBuilderImpl(appComponentImpl);
        }

        /**
         * Returns an empty set, so no value is contributed for this Hilt flag. A fresh empty
         * immutable set is returned on each call.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * Each call returns a new builder, and each build() on it creates a separate
         * ActivityRetainedComponentImpl with its own cached lifecycle object.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedComponentBuilderImpl(appComponentImpl);
        }

        /**
         * Stores all nineteen modules and then calls initialize(). The assignments come first so
         * the module fields are already set before any provider exists that could read them.
         */
        public AppComponentImpl(ApplicationContextModule applicationContextModule,
                app.di.ServiceLocator barTabModule, crmmodule.CrmModule crmModule,
                app.di2.ServiceLocator cashBoxModule, changeschedulemodule.ChangeScheduleModule changeScheduleModule,
                app.core.CoreServices checkoutModule, app.locator.ServiceAccess orderExtraModule,
                app.services.ServiceLocator dishModule, DatabaseModule databaseModule, app.data.DataServices loginModule,
                app.locator2.ServiceProvider manageModule, app.remote.RemoteApiProvider onlinePayModule,
                app.device.WalletServices orderModule, app.provider.DependencyProvider printerModule,
                di.provider.ServiceProvider reportModule, accountservices.AccountServices shopModule,
                app.di5.ServiceLocator subscriptionModule, app.account.AccountApiProvider tableModule,
                app.service.ApiServiceProvider userModule) {
            this.loginModule = loginModule;
            this.applicationContextModule = applicationContextModule;
            this.userModule = userModule;
            this.shopModule = shopModule;
            this.checkoutModule = checkoutModule;
            this.databaseModule = databaseModule;
            this.printerModule = printerModule;
            this.manageModule = manageModule;
            this.orderModule = orderModule;
            this.barTabModule = barTabModule;
            this.orderExtraModule = orderExtraModule;
            this.onlinePayModule = onlinePayModule;
            this.cashBoxModule = cashBoxModule;
            this.crmModule = crmModule;
            this.changeScheduleModule = changeScheduleModule;
            this.reportModule = reportModule;
            this.dishModule = dishModule;
            this.tableModule = tableModule;
            this.subscriptionModule = subscriptionModule;
            // Runs last in the constructor. After it returns, every singleton provider field is
            // non-null, which the child components rely on when they call get() on those fields.
            initialize(applicationContextModule, barTabModule, crmModule, cashBoxModule, changeScheduleModule,
                    checkoutModule, orderExtraModule, dishModule, databaseModule, loginModule, manageModule,
                    onlinePayModule, orderModule, printerModule, reportModule, shopModule, subscriptionModule,
                    tableModule, userModule);
        }

        /**
         * The body is empty, so this method sets nothing on the application instance; the rest of
         * the graph is reached through the child builders.
         */
        @Override
        public void injectMerchantApplication(MerchantApplication application) {}

        // Builds the singleton binding that belongs to the given id
        public static final class SingletonSwitchingProvider<T> implements Provider<T> {
            /**
             * The component whose modules get() reads. The provider keeps no result itself;
             * caching is left to the DoubleCheck wrapper that initialize() puts around it.
             */
            public final AppComponentImpl appComponentImpl;
            /**
             * Selects the case in get(). It is fixed at construction and lies in the range 0 to 21
             * for every provider that initialize() creates.
             */
            public final int id;

            public SingletonSwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.id = id;
            }

            /**
             * Dispatches on id and returns the module's object cast to T. The cast is unchecked
             * under erasure, so a case returning the wrong type fails only where the caller uses
             * the value, as a ClassCastException. Example: for id 2, get() calls
             * shopModule.getAccountService(), and shopApiProvider's DoubleCheck stores the result,
             * so every later ShopRepository receives that object.
             */
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        return (T) appComponentImpl.loginModule.getDataModule();
                    case 1:
                        return (T) appComponentImpl.userModule.getApiService();
                    case 2:
                        return (T) appComponentImpl.shopModule.getAccountService();
                    case 3:
                        return (T) appComponentImpl.checkoutModule.getReceiptRepository();
                    // The only case that needs a Context. It is taken from
                    // applicationContextModule and passed to provideDatabase, so the database is
                    // tied to the application context, not to any activity.
                    case 4:
                        return (T) appComponentImpl.databaseModule.provideDatabase(
                                ApplicationContextModule_ProvideContextFactory.provideContext(
                                        appComponentImpl.applicationContextModule));
                    case 5:
                        return (T) appComponentImpl.printerModule.getSettingsService();
                    case 6:
                        return (T) appComponentImpl.manageModule.getPrimaryService();
                    case 7:
                        return (T) appComponentImpl.checkoutModule.getReportRepository();
                    case 8:
                        return (T) appComponentImpl.orderModule.getPrimaryWallet();
                    case 9:
                        return (T) appComponentImpl.orderModule.getSecondaryWallet();
                    case 10:
                        return (T) appComponentImpl.barTabModule.getService();
                    case 11:
                        return (T) appComponentImpl.orderExtraModule.getService();
                    case 12:
                        return (T) appComponentImpl.onlinePayModule.provideApi();
                    case 13:
                        return (T) appComponentImpl.cashBoxModule.getService();
                    case 14:
                        return (T) appComponentImpl.crmModule.provideCrmApi();
                    case 15:
                        return (T) appComponentImpl.changeScheduleModule.provideChangeScheduleApi();
                    case 16:
                        return (T) appComponentImpl.reportModule.getService();
                    case 17:
                        return (T) appComponentImpl.dishModule.getService();
                    case 18:
                        return (T) appComponentImpl.manageModule.getSecondaryService();
                    case 19:
                        return (T) appComponentImpl.tableModule.getAccountApi();
                    case 20:
                        return (T) appComponentImpl.printerModule.createSettingsHelper();
                    case 21:
                        return (T) appComponentImpl.subscriptionModule.getApiService();
                    // Reached only for an id outside 0 to 21. initialize() never creates one, so
                    // hitting this means the ids in initialize() and the cases here no longer
                    // match.
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Component for Android services. It keeps no providers of its own; each repository method
     * builds a new repository over the application component's singletons on every call.
     */
    public static final class ServiceComponentImpl extends component.ServiceComponentBase {
        public final ServiceComponentImpl serviceComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        /**
         * Entry point for member injection of the messaging service; all the work is in
         * injectFireMessageServiceMembers.
         */
        @Override
        public void injectFireMessageService(FireMessageService service) {
            injectFireMessageServiceMembers(service);
        }

        /**
         * Sets two repositories through setters and returns the same service object. Each call
         * builds fresh repositories, so injecting the service a second time replaces them with new
         * objects that still share MessageApi (id 18) and UserApi (id 1).
         */
        public final FireMessageService injectFireMessageServiceMembers(FireMessageService service) {
            service.setMessageCenterRepository(messageCenterRepository());
            service.setUserRepository(userRepository());
            return service;
        }

        /**
         * Builds the repository the same way as ViewModelComponentImpl.messageCenterRepository(),
         * over singleton id 18.
         */
        public final MessageCenterRepository messageCenterRepository() {
            return new MessageCenterRepository(appComponentImpl.messageCenterApiProvider.get());
        }

        /**
         * Uses the same construction as the view model component's userRepository(): the
         * application context first, then the shared UserApi (id 1).
         */
        public final UserRepository userRepository() {
            return new UserRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.userApiProvider.get());
        }

        /**
         * Keeps only the application component. Every binding here is derived from its singletons.
         */
        public ServiceComponentImpl(AppComponentImpl appComponentImpl, Service service) {
            this.appComponentImpl = appComponentImpl;
        }

        /**
         * The body is empty, so PollService receives no members from this component.
         */
        @Override
        public void injectPollService(PollService service) {}
    }

    /**
     * In Hilt's model, this component outlives configuration changes of an activity. Its only
     * binding is the ActivityRetainedLifecycle, cached once per instance, and it is the parent of
     * every activity and view model component it creates.
     */
    public static final class ActivityRetainedComponentImpl extends component.ActivityRetainedComponentBase {
        /**
         * A raw Provider, so getActivityRetainedLifecycle() has to cast its result. It is set by
         * initialize() in the constructor.
         */
        public Provider activityRetainedLifecycleProvider;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        /**
         * Each call returns a new builder linked to this retained component and the application
         * component; the activity must be set on it before build().
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl);
        }

        /**
         * Returns the same lifecycle object on every call for this retained component, because the
         * provider is DoubleCheck-wrapped; two retained components get two different objects.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }

        /**
         * Creates the single provider with id 0; no lifecycle object exists until the first get().
         */
        public final void initialize() {
            activityRetainedLifecycleProvider = DoubleCheck.provider(
                    new RetainedSwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, 0));
        }

        /**
         * Calls initialize() inside the constructor, so activityRetainedLifecycleProvider is never
         * null once the component is reachable.
         */
        public ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            initialize();
        }

        /**
         * Follows the same pattern as SingletonSwitchingProvider, but accepts only one valid id,
         * 0.
         */
        public static final class RetainedSwitchingProvider<T> implements Provider<T> {
            public final AppComponentImpl appComponentImpl;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            public final int id;

            public RetainedSwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @Override
            public T get() {
                // Any id other than 0 fails at once; initialize() only ever passes 0.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                // Asks Hilt's lifecycle module for a lifecycle object. The DoubleCheck set up in
                // initialize() stores it, so this line runs at most once per retained component.
                return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * Component used to construct view models. It holds one provider per view model class, ids 0
     * to 75, set in initialize(). None is DoubleCheck-wrapped, so each get() builds a new view
     * model along with new repositories; only the API clients and the database from
     * AppComponentImpl are shared.
     */
    public static final class ViewModelComponentImpl extends component.ViewModelComponentBase {
        /**
         * The provider fields are declared in a different order from their ids. The id each one
         * receives is set in initialize(), and getHiltViewModelMap pairs each field with its class
         * name.
         */
        public Provider<ElreNorSelectProductViewModel> elreNorSelectProductViewModelProvider;
        public Provider<WebSocketViewModel> webSocketViewModelProvider;
        public Provider<ElreNorViewModel> elreNorViewModelProvider;
        public Provider<LoginViewModel> loginViewModelProvider;
        public Provider<MainViewModel> mainViewModelProvider;
        public Provider<MessageCenterViewModel> messageCenterViewModelProvider;
        public Provider<ModifyPasswordViewModel> modifyPasswordViewModelProvider;
        public Provider<MoveDishSelectDishViewModel> moveDishSelectDishViewModelProvider;
        public Provider<MoveDishSelectSeatViewModel> moveDishSelectSeatViewModelProvider;
        public Provider<NewOrderViewModel> newOrderViewModelProvider;
        public Provider<NewReportPrintViewModel> newReportPrintViewModelProvider;
        public Provider<NewReportViewModel> newReportViewModelProvider;
        public Provider<OnlineOrderDetailViewModel> onlineOrderDetailViewModelProvider;
        public Provider<OpenPriceDishConfirmViewModel> openPriceDishConfirmViewModelProvider;
        public Provider<OrderReceiptViewModel> orderReceiptViewModelProvider;
        public Provider<OrderTransferViewModel> orderTransferViewModelProvider;
        public Provider<OrderViewModel> orderViewModelProvider;
        public Provider<ParentOrderDetailViewModel> parentOrderDetailViewModelProvider;
        public Provider<ZalbeRaViewModel> zalbeRaViewModelProvider;
        public Provider<PinLoginViewModel> pinLoginViewModelProvider;
        public Provider<PlaceOrderViewModel> placeOrderViewModelProvider;
        public Provider<PrintStatusViewModel> printStatusViewModelProvider;
        public Provider<PrinterConnectGuideViewModel> printerConnectGuideViewModelProvider;
        public Provider<PrinterTypeListViewModel> printerTypeListViewModelProvider;
        public Provider<ProductDetailStatisticsReportViewModel> productDetailStatisticsReportViewModelProvider;
        public Provider<ReportPrintViewModel> reportPrintViewModelProvider;
        public Provider<ReportSendEmailViewModel> reportSendEmailViewModelProvider;
        public Provider<SaveEditTipsPreviewViewModel> saveEditTipsPreviewViewModelProvider;
        public Provider<ScanViewModel> scanViewModelProvider;
        public Provider<SearchTableViewModel> searchTableViewModelProvider;
        public Provider<AccountDeleteViewModel> accountDeleteViewModelProvider;
        public Provider<SelectShopViewModel> selectShopViewModelProvider;
        public Provider<AccountViewModel> accountViewModelProvider;
        public Provider<SettingViewModel> settingViewModelProvider;
        public Provider<AddPrinterViewModel> addPrinterViewModelProvider;
        public Provider<SettlementHistoryViewModel> settlementHistoryViewModelProvider;
        public Provider<AutoPrintViewModel> autoPrintViewModelProvider;
        public Provider<SettlementRecordViewModel> settlementRecordViewModelProvider;
        public Provider<BluetoothPrinterAutoPrintViewModel> bluetoothPrinterAutoPrintViewModelProvider;
        public Provider<SettlementSettingViewModel> settlementSettingViewModelProvider;
        public Provider<BluetoothPrinterListViewModel> bluetoothPrinterListViewModelProvider;
        public Provider<SettlementViewModel> settlementViewModelProvider;
        public Provider<BluetoothPrinterViewModel> bluetoothPrinterViewModelProvider;
        public Provider<ShiftViewModel> shiftViewModelProvider;
        public Provider<CallServiceNotificationViewModel> callServiceNotificationViewModelProvider;
        public Provider<ShopOrderReportViewModel> shopOrderReportViewModelProvider;
        public Provider<CallServiceViewModel> callServiceViewModelProvider;
        public Provider<SpecialDiscountViewModel> specialDiscountViewModelProvider;
        public Provider<CheckoutHistoryViewModel> checkoutHistoryViewModelProvider;
        public Provider<SplashViewModel> splashViewModelProvider;
        public Provider<CheckoutViewModel> checkoutViewModelProvider;
        public Provider<SplitOrderViewModel> splitOrderViewModelProvider;
        public Provider<CommonWebViewViewModel> commonWebViewViewModelProvider;
        public Provider<StepGuideViewModel> stepGuideViewModelProvider;
        public Provider<ConfirmOrderViewModel> confirmOrderViewModelProvider;
        public Provider<SubOrderDetailViewModel> subOrderDetailViewModelProvider;
        public Provider<CrmVipCouponSendListViewModel> crmVipCouponSendListViewModelProvider;
        public Provider<SubscriptionPageViewModel> subscriptionPageViewModelProvider;
        public Provider<CrmVipRedeemViewModel> crmVipRedeemViewModelProvider;
        public Provider<SubscriptionRemindViewModel> subscriptionRemindViewModelProvider;
        public Provider<JalvaRioSettlementViewModel> jalvaRioSettlementViewModelProvider;
        public Provider<TableDetailViewModel> tableDetailViewModelProvider;
        public Provider<EmailReportSettingViewModel> emailReportSettingViewModelProvider;
        public Provider<TableViewModel> tableViewModelProvider;
        public Provider<EnterTipsViewModel> enterTipsViewModelProvider;
        public Provider<DaldeRiaViewModel> daldeRiaViewModelProvider;
        public Provider<HistoryInStoreOrderViewModel> historyInStoreOrderViewModelProvider;
        public Provider<TipsSettingViewModel> tipsSettingViewModelProvider;
        public Provider<HistoryOnlineOrderDetailViewModel> historyOnlineOrderDetailViewModelProvider;
        public Provider<TopCategoryStatisticsReportViewModel> topCategoryStatisticsReportViewModelProvider;
        public Provider<HistoryOnlineOrderViewModel> historyOnlineOrderViewModelProvider;
        public Provider<TopProductStatisticsReportViewModel> topProductStatisticsReportViewModelProvider;
        public Provider<HistoryOrderViewModel> historyOrderViewModelProvider;
        public Provider<UnpaidOrderViewModel> unpaidOrderViewModelProvider;
        public Provider<ImageViewModel> imageViewModelProvider;
        public Provider<WebPageViewModel> webPageViewModelProvider;
        /**
         * Points at this object. It is set with the field, before the constructor calls
         * initialize(), so every ViewModelSwitchingProvider receives a non-null reference.
         */
        public final ViewModelComponentImpl viewModelComponentImpl = this;
        /**
         * Source of singletons and the Context for every repository method below.
         */
        public final AppComponentImpl appComponentImpl;
        /**
         * Stored and passed on to every ViewModelSwitchingProvider.
         */
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * New repository per call. PlaceOrderViewModel and ElreNorSelectProductViewModel
         * each get their own, over the shared DishApi (id 17).
         */
        public final DishesRepository dishesRepository() {
            return new DishesRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.dishApiProvider.get());
        }

        /**
         * Assigns ids 0 to 75. Each id must equal the case number in
         * ViewModelSwitchingProvider.get() that constructs the same class; swapping two numbers
         * would hand a request for one class an instance of another, and the unchecked cast would
         * fail only where the value is used.
         */
        public final void initialize(SavedStateHandle savedStateHandle) {
            // Example: a request for AccountDeleteViewModel reaches provider id 0, whose get()
            // builds a LoginRepository, a UserRepository and a ShopRepository; the ShopRepository
            // in turn reads singletons 2 and 3.
            accountDeleteViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 0);
            accountViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 1);
            addPrinterViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 2);
            autoPrintViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 3);
            bluetoothPrinterAutoPrintViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 4);
            bluetoothPrinterListViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 5);
            bluetoothPrinterViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 6);
            callServiceNotificationViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 7);
            callServiceViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 8);
            checkoutHistoryViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 9);
            checkoutViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 10);
            commonWebViewViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 11);
            confirmOrderViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 12);
            crmVipCouponSendListViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 13);
            crmVipRedeemViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 14);
            jalvaRioSettlementViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 15);
            emailReportSettingViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 16);
            enterTipsViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 17);
            historyInStoreOrderViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 18);
            historyOnlineOrderDetailViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 19);
            historyOnlineOrderViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 20);
            historyOrderViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 21);
            imageViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 22);
            elreNorSelectProductViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 23);
            elreNorViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 24);
            loginViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 25);
            mainViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 26);
            messageCenterViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 27);
            modifyPasswordViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 28);
            moveDishSelectDishViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 29);
            moveDishSelectSeatViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 30);
            newOrderViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 31);
            newReportPrintViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 32);
            newReportViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 33);
            onlineOrderDetailViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 34);
            openPriceDishConfirmViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 35);
            orderReceiptViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 36);
            orderTransferViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 37);
            orderViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 38);
            parentOrderDetailViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 39);
            zalbeRaViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 40);
            pinLoginViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 41);
            placeOrderViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 42);
            printStatusViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 43);
            printerConnectGuideViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 44);
            printerTypeListViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 45);
            productDetailStatisticsReportViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 46);
            reportPrintViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 47);
            reportSendEmailViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 48);
            saveEditTipsPreviewViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 49);
            scanViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 50);
            searchTableViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 51);
            selectShopViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 52);
            settingViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 53);
            settlementHistoryViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 54);
            settlementRecordViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 55);
            settlementSettingViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 56);
            settlementViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 57);
            shiftViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 58);
            shopOrderReportViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 59);
            specialDiscountViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 60);
            splashViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 61);
            splitOrderViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 62);
            stepGuideViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 63);
            subOrderDetailViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 64);
            subscriptionPageViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 65);
            subscriptionRemindViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 66);
            tableDetailViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 67);
            tableViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 68);
            daldeRiaViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 69);
            tipsSettingViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 70);
            topCategoryStatisticsReportViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 71);
            topProductStatisticsReportViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 72);
            unpaidOrderViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 73);
            webPageViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 74);
            webSocketViewModelProvider = new ViewModelSwitchingProvider<>(appComponentImpl,
                    activityRetainedComponentImpl, viewModelComponentImpl, 75);
        }

        /**
         * Takes the login API (id 0) first and the context second, the reverse of the argument
         * order used by UserRepository.
         */
        public final LoginRepository loginRepository() {
            return new LoginRepository(appComponentImpl.loginApiProvider.get(),
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
        }

        /**
         * Built the same way as in ServiceComponentImpl. Both wrap singleton id 18, so the service
         * and the message center view model use one API object.
         */
        public final MessageCenterRepository messageCenterRepository() {
            return new MessageCenterRepository(appComponentImpl.messageCenterApiProvider.get());
        }

        /**
         * Wraps singleton id 12. Seven view models take it, among them the checkout, order detail
         * and report print view models.
         */
        public final OnlinePayRepository onlinePayRepository() {
            return new OnlinePayRepository(appComponentImpl.onlinePayApiProvider.get());
        }

        /**
         * Draws on three singletons: OrderApi (id 9), JalleTix (id 10) and OrderExtraApi (id 11).
         * All three are shared with every other OrderRepository.
         */
        public final OrderRepository orderRepository() {
            return new OrderRepository(appComponentImpl.orderApiProvider.get(), appComponentImpl.jalleTixProvider.get(),
                    appComponentImpl.orderExtraApiProvider.get());
        }

        /**
         * The argument order is DAO, API, DAO: printerDao(), then the printer API (id 5), then
         * printWorkDao(). Building the first PrinterRepository in the process opens the database
         * through singleton id 4.
         */
        public final PrinterRepository printerRepository() {
            return new PrinterRepository(appComponentImpl.printerDao(), appComponentImpl.printerApiProvider.get(),
                    appComponentImpl.printWorkDao());
        }

        /**
         * The application context plus the report API (id 16), in that order.
         */
        public final ReportRepository reportRepository() {
            return new ReportRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.reportApiProvider.get());
        }

        /**
         * Takes two singletons after the context: the shop API (id 2) and id 3 from
         * checkoutModule, which checkoutRepository() also receives.
         */
        public final ShopRepository shopRepository() {
            return new ShopRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.shopApiProvider.get(), appComponentImpl.paymentSettingApiProvider.get());
        }

        /**
         * Wraps the subscription API (id 21), with the context second; only
         * SubscriptionPageViewModel (case 65) takes it.
         */
        public final SubscriptionRepository subscriptionRepository() {
            return new SubscriptionRepository(appComponentImpl.subscriptionApiProvider.get(),
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
        }

        /**
         * Wraps the table API (id 19); it needs no Context.
         */
        public final TableRepository tableRepository() {
            return new TableRepository(appComponentImpl.tableApiProvider.get());
        }

        /**
         * Taken by most view models. Each one gets its own UserRepository, all over UserApi id 1,
         * so instance fields of one UserRepository are not seen by another.
         */
        public final UserRepository userRepository() {
            return new UserRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.userApiProvider.get());
        }

        /**
         * Each key is the fully qualified name of a view model class, written as a literal string.
         * Renaming or moving one of these classes without editing its string here means the lookup
         * by name no longer finds its provider. The raw (Provider) casts are needed because
         * a Provider of a subclass is not a Provider<ViewModel> under Java generics; the values
         * really are ViewModel subclasses.
         */
        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // Rebuilt on every call with 76 as the expected size, matching ids 0 to 75. Guava's
            // ImmutableMap builder rejects a repeated key when build() runs, and LazyClassKeyMap
            // lets a lookup by Class find the entry stored under that class's name.
            return LazyClassKeyMap.of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(76)
                    .put("com.fensaren.phone_manage.manage.view_model.AccountDeleteViewModel",
                            (Provider) accountDeleteViewModelProvider)
                    .put("com.fensaren.phone_manage.account.view_model.AccountViewModel",
                            (Provider) accountViewModelProvider)
                    .put("com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel",
                            (Provider) addPrinterViewModelProvider)
                    .put("com.fensaren.phone_printer.bluetooth_printer.view_model.AutoPrintViewModel",
                            (Provider) autoPrintViewModelProvider)
                    .put("com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterAutoPrintViewModel",
                            (Provider) bluetoothPrinterAutoPrintViewModelProvider)
                    .put("com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterListViewModel",
                            (Provider) bluetoothPrinterListViewModelProvider)
                    .put("com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterViewModel",
                            (Provider) bluetoothPrinterViewModelProvider)
                    .put("com.fensaren.talmero.manage.valririo.view_model.CallServiceNotificationViewModel",
                            (Provider) callServiceNotificationViewModelProvider)
                    .put("com.fensaren.phone_manage.call_service.view_model.CallServiceViewModel",
                            (Provider) callServiceViewModelProvider)
                    .put("com.fensaren.zenritra.cymera.view_model.CheckoutHistoryViewModel",
                            (Provider) checkoutHistoryViewModelProvider)
                    .put("com.fensaren.zenritra.checkout.view_model.CheckoutViewModel",
                            (Provider) checkoutViewModelProvider)
                    .put("com.fensaren.talmero.webview.view_model.CommonWebViewViewModel",
                            (Provider) commonWebViewViewModelProvider)
                    .put("com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel",
                            (Provider) confirmOrderViewModelProvider)
                    .put("com.fensaren.phone_order.cylatro.view_model.CrmVipCouponSendListViewModel",
                            (Provider) crmVipCouponSendListViewModelProvider)
                    .put("com.fensaren.phone_order.cylatro.view_model.CrmVipRedeemViewModel",
                            (Provider) crmVipRedeemViewModelProvider)
                    .put("com.fensaren.talmero.settlement.view_model.JalvaRioSettlementViewModel",
                            (Provider) jalvaRioSettlementViewModelProvider)
                    .put("com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel",
                            (Provider) emailReportSettingViewModelProvider)
                    .put("com.fensaren.talmero.settlement.view_model.EnterTipsViewModel",
                            (Provider) enterTipsViewModelProvider)
                    .put("com.fensaren.phone_order.main_order.view_model.HistoryInStoreOrderViewModel",
                            (Provider) historyInStoreOrderViewModelProvider)
                    .put("com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel",
                            (Provider) historyOnlineOrderDetailViewModelProvider)
                    .put("com.fensaren.phone_order.main_order.view_model.HistoryOnlineOrderViewModel",
                            (Provider) historyOnlineOrderViewModelProvider)
                    .put("com.fensaren.phone_order.main_order.view_model.HistoryOrderViewModel",
                            (Provider) historyOrderViewModelProvider)
                    .put("com.fensaren.project_common.view_model.ImageViewModel",
                            (Provider) imageViewModelProvider)
                    .put("com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorSelectProductViewModel",
                            (Provider) elreNorSelectProductViewModelProvider)
                    .put("com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel",
                            (Provider) elreNorViewModelProvider)
                    .put("com.fensaren.phone_login.password.view_model.LoginViewModel",
                            (Provider) loginViewModelProvider)
                    .put("com.fensaren.phone_app.main.view_model.MainViewModel",
                            (Provider) mainViewModelProvider)
                    .put("com.fensaren.phone_manage.message_center.MessageCenterViewModel",
                            (Provider) messageCenterViewModelProvider)
                    .put("com.fensaren.phone_manage.account.view_model.ModifyPasswordViewModel",
                            (Provider) modifyPasswordViewModelProvider)
                    .put("com.fensaren.phone_table.table_detail.view_model.MoveDishSelectDishViewModel",
                            (Provider) moveDishSelectDishViewModelProvider)
                    .put("com.fensaren.phone_table.table_detail.view_model.MoveDishSelectSeatViewModel",
                            (Provider) moveDishSelectSeatViewModelProvider)
                    .put("com.fensaren.phone_order.main_order.view_model.NewOrderViewModel",
                            (Provider) newOrderViewModelProvider)
                    .put("com.fensaren.phone_report.report_print.view_model.NewReportPrintViewModel",
                            (Provider) newReportPrintViewModelProvider)
                    .put("com.fensaren.phone_report.main_report.view_model.NewReportViewModel",
                            (Provider) newReportViewModelProvider)
                    .put("com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel",
                            (Provider) onlineOrderDetailViewModelProvider)
                    .put("com.fensaren.phone_order.open_price.view_model.OpenPriceDishConfirmViewModel",
                            (Provider) openPriceDishConfirmViewModelProvider)
                    .put("com.fensaren.phone_printer.printer_receipt.order_receipt.view_model.OrderReceiptViewModel",
                            (Provider) orderReceiptViewModelProvider)
                    .put("com.fensaren.phone_table.transfer.viewModel.OrderTransferViewModel",
                            (Provider) orderTransferViewModelProvider)
                    .put("com.fensaren.phone_order.main_order.view_model.OrderViewModel",
                            (Provider) orderViewModelProvider)
                    .put("com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel",
                            (Provider) parentOrderDetailViewModelProvider)
                    .put("com.fensaren.phone_manage.payment_terminal.view_model.ZalbeRaViewModel",
                            (Provider) zalbeRaViewModelProvider)
                    .put("com.fensaren.phone_login.pin.viewModel.PinLoginViewModel",
                            (Provider) pinLoginViewModelProvider)
                    .put("com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel",
                            (Provider) placeOrderViewModelProvider)
                    .put("com.fensaren.data.printer.work.PrintStatusViewModel",
                            (Provider) printStatusViewModelProvider)
                    .put("com.fensaren.phone_printer.bluetooth_printer.view_model.PrinterConnectGuideViewModel",
                            (Provider) printerConnectGuideViewModelProvider)
                    .put("com.fensaren.phone_printer.brinorex.view_model.PrinterTypeListViewModel",
                            (Provider) printerTypeListViewModelProvider)
                    .put("com.fensaren.phone_report.top_product_statistics_report.view_model.ProductDetailStatisticsReportViewModel",
                            (Provider) productDetailStatisticsReportViewModelProvider)
                    .put("com.fensaren.phone_report.report_print.view_model.ReportPrintViewModel",
                            (Provider) reportPrintViewModelProvider)
                    .put("com.fensaren.phone_report.email.view_model.ReportSendEmailViewModel",
                            (Provider) reportSendEmailViewModelProvider)
                    .put("com.fensaren.talmero.settlement.view_model.SaveEditTipsPreviewViewModel",
                            (Provider) saveEditTipsPreviewViewModelProvider)
                    .put("com.fensaren.phone_scan.view_model.ScanViewModel",
                            (Provider) scanViewModelProvider)
                    .put("com.fensaren.phone_table.table.view_model.SearchTableViewModel",
                            (Provider) searchTableViewModelProvider)
                    .put("com.fensaren.phone_manage.manage.view_model.SelectShopViewModel",
                            (Provider) selectShopViewModelProvider)
                    .put("com.fensaren.phone_manage.manage.view_model.SettingViewModel",
                            (Provider) settingViewModelProvider)
                    .put("com.fensaren.talmero.settlement.view_model.SettlementHistoryViewModel",
                            (Provider) settlementHistoryViewModelProvider)
                    .put("com.fensaren.talmero.settlement.view_model.SettlementRecordViewModel",
                            (Provider) settlementRecordViewModelProvider)
                    .put("com.fensaren.talmero.settlement.view_model.SettlementSettingViewModel",
                            (Provider) settlementSettingViewModelProvider)
                    .put("com.fensaren.talmero.settlement.view_model.SettlementViewModel",
                            (Provider) settlementViewModelProvider)
                    .put("com.fensaren.talmero.manage.shift.view_model.ShiftViewModel",
                            (Provider) shiftViewModelProvider)
                    .put("com.fensaren.phone_report.lordevik.view_model.ShopOrderReportViewModel",
                            (Provider) shopOrderReportViewModelProvider)
                    .put("com.fensaren.zenritra.special_discount.view_model.SpecialDiscountViewModel",
                            (Provider) specialDiscountViewModelProvider)
                    .put("com.fensaren.phone_app.splash.view_model.SplashViewModel",
                            (Provider) splashViewModelProvider)
                    .put("com.fensaren.zenritra.split_order.view_model.SplitOrderViewModel",
                            (Provider) splitOrderViewModelProvider)
                    .put("com.fensaren.talmero.guide.StepGuideViewModel",
                            (Provider) stepGuideViewModelProvider)
                    .put("com.fensaren.phone_order.fenveno.view_model.SubOrderDetailViewModel",
                            (Provider) subOrderDetailViewModelProvider)
                    .put("com.fensaren.talmero.subscription.view_model.SubscriptionPageViewModel",
                            (Provider) subscriptionPageViewModelProvider)
                    .put("com.fensaren.talmero.subscription.view_model.SubscriptionRemindViewModel",
                            (Provider) subscriptionRemindViewModelProvider)
                    .put("com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel",
                            (Provider) tableDetailViewModelProvider)
                    .put("com.fensaren.phone_table.table.view_model.TableViewModel",
                            (Provider) tableViewModelProvider)
                    .put("com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel",
                            (Provider) daldeRiaViewModelProvider)
                    .put("com.fensaren.zenritra.tips.viewmodel.TipsSettingViewModel",
                            (Provider) tipsSettingViewModelProvider)
                    .put("com.fensaren.phone_report.telrizo.view_model.TopCategoryStatisticsReportViewModel",
                            (Provider) topCategoryStatisticsReportViewModelProvider)
                    .put("com.fensaren.phone_report.top_product_statistics_report.view_model.TopProductStatisticsReportViewModel",
                            (Provider) topProductStatisticsReportViewModelProvider)
                    .put("com.fensaren.phone_order.main_order.view_model.UnpaidOrderViewModel",
                            (Provider) unpaidOrderViewModelProvider)
                    .put("com.fensaren.talmero.web_page.view_model.WebPageViewModel",
                            (Provider) webPageViewModelProvider)
                    .put("com.fensaren.phone_app.main.view_model.WebSocketViewModel",
                            (Provider) webSocketViewModelProvider)
                    .build());
        }

        /**
         * New repository per call over JalleTix (id 10), the same client OrderRepository
         * receives.
         */
        public final BarTabRepository barTabRepository() {
            return new BarTabRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.jalleTixProvider.get());
        }

        /**
         * Wraps the CRM API (id 14); used by cases 13, 14 and 50.
         */
        public final CRMRepository crmRepository() {
            return new CRMRepository(appComponentImpl.crmApiProvider.get());
        }

        /**
         * Wraps the call service API (id 6); used by the two call service view models,
         * MainViewModel and TableViewModel.
         */
        public final CallServiceRepository callServiceRepository() {
            return new CallServiceRepository(appComponentImpl.callServiceApiProvider.get());
        }

        /**
         * Wraps the cash box API (id 13); only case 10 calls this.
         */
        public final CashBoxRepository cashBoxRepository() {
            return new CashBoxRepository(appComponentImpl.cashBoxApiProvider.get());
        }

        /**
         * Pairs the schedule API (id 15) with the ShopDao from changeScheduleDao(). Building one
         * therefore opens the database singleton if nothing has yet.
         */
        public final ChangeScheduleRepository changeScheduleRepository() {
            return new ChangeScheduleRepository(appComponentImpl.changeScheduleApiProvider.get(),
                    appComponentImpl.changeScheduleDao());
        }

        /**
         * The context, the checkout API (id 7) and singleton id 3, in that order. Id 3 is the same
         * object ShopRepository receives.
         */
        public final CheckoutRepository checkoutRepository() {
            return new CheckoutRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.checkoutApiProvider.get(), appComponentImpl.paymentSettingApiProvider.get());
        }

        /**
         * Wraps singleton id 8 from orderModule.
         */
        public final CloudPrinterRepository cloudPrinterRepository() {
            return new CloudPrinterRepository(appComponentImpl.cloudPrinterApiProvider.get());
        }

        /**
         * Stores both parents and then calls initialize(), so all seventy-six provider fields are
         * set before getHiltViewModelMap can read them.
         */
        public ViewModelComponentImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandle) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            initialize(savedStateHandle);
        }

        // Creates a new view model instance for the given id on every call
        public static final class ViewModelSwitchingProvider<T> implements Provider<T> {
            /**
             * Source of singletons that some cases read directly, without a repository, such as
             * cases 39, 43 and 55.
             */
            public final AppComponentImpl appComponentImpl;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            /**
             * Supplies the repository methods that almost every case calls.
             */
            public final ViewModelComponentImpl viewModelComponentImpl;
            /**
             * Selects the case in get(); it lies in the range 0 to 75 for every provider that
             * initialize() creates.
             */
            public final int id;

            public ViewModelSwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl,
                    ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            /**
             * Each call constructs a new view model together with new repositories, so two get()
             * calls for the same id return different objects that share only the application
             * singletons.
             */
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        // LoginRepository, UserRepository and ShopRepository, in this order, form
                        // the argument list for six view models: cases 0, 25, 41, 53, 66 and 74.
                        // Case 61 takes the same three in a different order.
                        return (T) new AccountDeleteViewModel(viewModelComponentImpl.loginRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.shopRepository());
                    case 1:
                        return (T) new AccountViewModel(viewModelComponentImpl.userRepository());
                    case 2:
                        return (T) new AddPrinterViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.printerRepository());
                    case 3:
                        return (T) new AutoPrintViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.printerRepository());
                    case 4:
                        return (T) new BluetoothPrinterAutoPrintViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository());
                    case 5:
                        return (T) new BluetoothPrinterListViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.printerRepository());
                    case 6:
                        // One of ten cases with no constructor arguments (6, 22, 24, 29, 36, 44,
                        // 56, 60, 69 and 70); these view models take nothing from the graph.
                        return (T) new BluetoothPrinterViewModel();
                    case 7:
                        return (T) new CallServiceNotificationViewModel(viewModelComponentImpl.callServiceRepository(),
                                viewModelComponentImpl.userRepository());
                    case 8:
                        return (T) new CallServiceViewModel(viewModelComponentImpl.callServiceRepository(),
                                viewModelComponentImpl.userRepository());
                    case 9:
                        return (T) new CheckoutHistoryViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.checkoutRepository());
                    case 10:
                        // Eight repositories, the most reached by any case together with case 32.
                        // Traced through, they read singletons 5 and 4 (printer), 8, 1, 2 and 3
                        // (shop), 9, 10 and 11 (order), 7 and 3 again (checkout), 12 and 13; both
                        // arguments that use id 3 get the same object.
                        return (T) new CheckoutViewModel(viewModelComponentImpl.printerRepository(),
                                viewModelComponentImpl.cloudPrinterRepository(), viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.checkoutRepository(), viewModelComponentImpl.onlinePayRepository(),
                                viewModelComponentImpl.cashBoxRepository());
                    case 11:
                        return (T) new CommonWebViewViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository());
                    case 12:
                        return (T) new ConfirmOrderViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.shopRepository());
                    case 13:
                        return (T) new CrmVipCouponSendListViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.crmRepository());
                    case 14:
                        return (T) new CrmVipRedeemViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.crmRepository());
                    case 15:
                        // Five repositories, including barTabRepository(), which is one of only
                        // two cases to call it; the other is case 57.
                        return (T) new JalvaRioSettlementViewModel(viewModelComponentImpl.changeScheduleRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.shopRepository(),
                                viewModelComponentImpl.barTabRepository(), viewModelComponentImpl.checkoutRepository());
                    case 16:
                        return (T) new EmailReportSettingViewModel(viewModelComponentImpl.reportRepository(),
                                viewModelComponentImpl.userRepository());
                    case 17:
                        return (T) new EnterTipsViewModel(viewModelComponentImpl.changeScheduleRepository(),
                                viewModelComponentImpl.userRepository());
                    case 18:
                        return (T) new HistoryInStoreOrderViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.userRepository());
                    case 19:
                        // Six repositories. Case 64 takes the same six in the same order: order,
                        // shop, user, cloud printer, printer, online pay.
                        return (T) new HistoryOnlineOrderDetailViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.cloudPrinterRepository(),
                                viewModelComponentImpl.printerRepository(), viewModelComponentImpl.onlinePayRepository());
                    case 20:
                        return (T) new HistoryOnlineOrderViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.userRepository());
                    case 21:
                        return (T) new HistoryOrderViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository());
                    case 22:
                        return (T) new ImageViewModel();
                    case 23:
                        return (T) new ElreNorSelectProductViewModel(viewModelComponentImpl.dishesRepository(),
                                viewModelComponentImpl.userRepository());
                    case 24:
                        return (T) new ElreNorViewModel();
                    case 25:
                        return (T) new LoginViewModel(viewModelComponentImpl.loginRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.shopRepository());
                    case 26:
                        // Four repositories. The call service repository connects this view model
                        // to singleton id 6, which TableViewModel also uses.
                        return (T) new MainViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.printerRepository(),
                                viewModelComponentImpl.callServiceRepository());
                    case 27:
                        return (T) new MessageCenterViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.messageCenterRepository());
                    case 28:
                        return (T) new ModifyPasswordViewModel(viewModelComponentImpl.userRepository());
                    case 29:
                        return (T) new MoveDishSelectDishViewModel();
                    case 30:
                        return (T) new MoveDishSelectSeatViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.userRepository());
                    case 31:
                        return (T) new NewOrderViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.userRepository());
                    case 32:
                        // Eight repositories, ending with the report and online pay repositories.
                        // Case 47 uses the same list without reportRepository().
                        return (T) new NewReportPrintViewModel(viewModelComponentImpl.printerRepository(),
                                viewModelComponentImpl.cloudPrinterRepository(), viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.tableRepository(), viewModelComponentImpl.reportRepository(),
                                viewModelComponentImpl.onlinePayRepository());
                    case 33:
                        return (T) new NewReportViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.reportRepository());
                    case 34:
                        return (T) new OnlineOrderDetailViewModel(viewModelComponentImpl.orderRepository());
                    case 35:
                        return (T) new OpenPriceDishConfirmViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.userRepository());
                    case 36:
                        return (T) new OrderReceiptViewModel();
                    case 37:
                        return (T) new OrderTransferViewModel(viewModelComponentImpl.shopRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.orderRepository());
                    case 38:
                        return (T) new OrderViewModel(viewModelComponentImpl.shopRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.orderRepository());
                    case 39:
                        // Nine arguments. The last is a ReceiptStore built directly from the
                        // application context rather than through a repository method, so each
                        // ParentOrderDetailViewModel gets its own store.
                        return (T) new ParentOrderDetailViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.cloudPrinterRepository(),
                                viewModelComponentImpl.printerRepository(),
                                viewModelComponentImpl.changeScheduleRepository(),
                                viewModelComponentImpl.onlinePayRepository(), viewModelComponentImpl.checkoutRepository(),
                                new ReceiptStore(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule)));
                    case 40:
                        return (T) new ZalbeRaViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository());
                    case 41:
                        return (T) new PinLoginViewModel(viewModelComponentImpl.loginRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.shopRepository());
                    case 42:
                        // Seven repositories, including the table and cloud printer repositories,
                        // so building one reads singletons 17, 1, 19, 5, 4, 2, 3, 9, 10, 11 and 8.
                        return (T) new PlaceOrderViewModel(viewModelComponentImpl.dishesRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.tableRepository(),
                                viewModelComponentImpl.printerRepository(), viewModelComponentImpl.shopRepository(),
                                viewModelComponentImpl.orderRepository(), viewModelComponentImpl.cloudPrinterRepository());
                    case 43:
                        // Reads printTaskManagerProvider for both the first and the third
                        // argument. Because it is DoubleCheck-wrapped, both arguments are the same
                        // object.
                        return (T) new PrintStatusViewModel(appComponentImpl.printTaskManagerProvider.get(),
                                viewModelComponentImpl.printerRepository(), appComponentImpl.printTaskManagerProvider.get(),
                                viewModelComponentImpl.userRepository());
                    case 44:
                        return (T) new PrinterConnectGuideViewModel();
                    case 45:
                        return (T) new PrinterTypeListViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.printerRepository(), viewModelComponentImpl.cloudPrinterRepository());
                    case 46:
                        return (T) new ProductDetailStatisticsReportViewModel(viewModelComponentImpl.reportRepository());
                    case 47:
                        // Seven repositories, in the same order as case 32 but without
                        // reportRepository().
                        return (T) new ReportPrintViewModel(viewModelComponentImpl.printerRepository(),
                                viewModelComponentImpl.cloudPrinterRepository(), viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.tableRepository(), viewModelComponentImpl.onlinePayRepository());
                    case 48:
                        return (T) new ReportSendEmailViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.reportRepository());
                    case 49:
                        return (T) new SaveEditTipsPreviewViewModel(viewModelComponentImpl.changeScheduleRepository(),
                                viewModelComponentImpl.userRepository());
                    case 50:
                        // Four repositories, including the table and CRM repositories; it is the
                        // only case that pairs those two.
                        return (T) new ScanViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.tableRepository(),
                                viewModelComponentImpl.crmRepository());
                    case 51:
                        return (T) new SearchTableViewModel(viewModelComponentImpl.tableRepository(),
                                viewModelComponentImpl.userRepository());
                    case 52:
                        return (T) new SelectShopViewModel(viewModelComponentImpl.shopRepository(),
                                viewModelComponentImpl.userRepository());
                    case 53:
                        return (T) new SettingViewModel(viewModelComponentImpl.loginRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.shopRepository());
                    case 54:
                        return (T) new SettlementHistoryViewModel(viewModelComponentImpl.changeScheduleRepository(),
                                viewModelComponentImpl.userRepository());
                    case 55:
                        // Takes the schedule API (id 15) directly as a third argument, next to a
                        // ChangeScheduleRepository that wraps the same singleton, so both refer to
                        // one object.
                        return (T) new SettlementRecordViewModel(viewModelComponentImpl.changeScheduleRepository(),
                                viewModelComponentImpl.userRepository(), appComponentImpl.changeScheduleApiProvider.get());
                    case 56:
                        return (T) new SettlementSettingViewModel();
                    case 57:
                        // Same dependency list and order as JalvaRioSettlementViewModel (id 15).
                        return (T) new SettlementViewModel(viewModelComponentImpl.changeScheduleRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.shopRepository(),
                                viewModelComponentImpl.barTabRepository(), viewModelComponentImpl.checkoutRepository());
                    case 58:
                        // The schedule repository comes second here, after the user repository,
                        // unlike cases 15, 17, 49, 54, 55 and 57, which take it first.
                        return (T) new ShiftViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.changeScheduleRepository(), viewModelComponentImpl.shopRepository());
                    case 59:
                        return (T) new ShopOrderReportViewModel(viewModelComponentImpl.reportRepository());
                    case 60:
                        return (T) new SpecialDiscountViewModel();
                    case 61:
                        // Takes the same three repositories as case 0, but with the login
                        // repository last.
                        return (T) new SplashViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.loginRepository());
                    case 62:
                        return (T) new SplitOrderViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.orderRepository());
                    case 63:
                        return (T) new StepGuideViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository());
                    case 64:
                        // Six repositories, matching case 19 argument for argument.
                        return (T) new SubOrderDetailViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.cloudPrinterRepository(),
                                viewModelComponentImpl.printerRepository(), viewModelComponentImpl.onlinePayRepository());
                    case 65:
                        // The only case that calls subscriptionRepository(), so singleton id 21
                        // stays unbuilt until this view model is first created.
                        return (T) new SubscriptionPageViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.subscriptionRepository());
                    case 66:
                        return (T) new SubscriptionRemindViewModel(viewModelComponentImpl.loginRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.shopRepository());
                    case 67:
                        // Seven repositories, the table repository first; these cover singletons
                        // 19, 2, 3, 1, 9, 10, 11, 8, 5, 4 and 12.
                        return (T) new TableDetailViewModel(viewModelComponentImpl.tableRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.orderRepository(), viewModelComponentImpl.cloudPrinterRepository(),
                                viewModelComponentImpl.printerRepository(), viewModelComponentImpl.onlinePayRepository());
                    case 68:
                        // Four repositories; the call service repository links it to the same API
                        // object (id 6) that MainViewModel uses.
                        return (T) new TableViewModel(viewModelComponentImpl.tableRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.callServiceRepository(),
                                viewModelComponentImpl.shopRepository());
                    case 69:
                        return (T) new DaldeRiaViewModel();
                    case 70:
                        return (T) new TipsSettingViewModel();
                    case 71:
                        return (T) new TopCategoryStatisticsReportViewModel(viewModelComponentImpl.reportRepository(),
                                viewModelComponentImpl.shopRepository());
                    case 72:
                        return (T) new TopProductStatisticsReportViewModel(viewModelComponentImpl.reportRepository());
                    case 73:
                        return (T) new UnpaidOrderViewModel(viewModelComponentImpl.orderRepository(),
                                viewModelComponentImpl.shopRepository(), viewModelComponentImpl.userRepository());
                    case 74:
                        return (T) new WebPageViewModel(viewModelComponentImpl.loginRepository(),
                                viewModelComponentImpl.userRepository(), viewModelComponentImpl.shopRepository());
                    case 75:
                        return (T) new WebSocketViewModel(viewModelComponentImpl.userRepository(),
                                viewModelComponentImpl.shopRepository());
                    // Reached only for an id outside 0 to 75, which initialize() never creates.
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Per-activity component. It adds no bindings of its own; it supplies the view model factory
     * inputs and builds the fragment components.
     */
    public static final class ActivityComponentImpl extends component.ActivityComponentBase {
        public final ActivityComponentImpl activityComponentImpl = this;
        /**
         * Passed to every ViewModelComponentBuilderImpl and FragmentComponentBuilderImpl this
         * component creates.
         */
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call builds a new key map and a new ViewModelComponentBuilderImpl. Maps.asMap
            // gives a view that maps every key to true, marking a class this graph can build, and
            // the builder lets the factory create a ViewModelComponentImpl whose map supplies the
            // actual provider.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    LazyClassKeyMap.of(Maps.asMap(getViewModelKeys(), key -> true)),
                    new ViewModelComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl));
        }

        /**
         * A new builder on each call, carrying all three ancestor components; fragment(...) has to
         * be called on it before build().
         */
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl,
                    activityComponentImpl);
        }

        // Keys of every view model this activity may create, in the same order as the view model map
        public Set<String> getViewModelKeys() {
            // ImmutableSet.of takes the first six names as separate arguments and the rest as a
            // varargs array. A repeated name is dropped without error, unlike in
            // getHiltViewModelMap, whose builder rejects duplicates.
            return ImmutableSet.of("com.fensaren.phone_manage.manage.view_model.AccountDeleteViewModel",
                    "com.fensaren.phone_manage.account.view_model.AccountViewModel",
                    "com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel",
                    "com.fensaren.phone_printer.bluetooth_printer.view_model.AutoPrintViewModel",
                    "com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterAutoPrintViewModel",
                    "com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterListViewModel",
                    new String[]{"com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterViewModel",
                    "com.fensaren.talmero.manage.valririo.view_model.CallServiceNotificationViewModel",
                    app.viewmodel.name.ViewModelKeyProvider.getClassName(),
                    "com.fensaren.zenritra.cymera.view_model.CheckoutHistoryViewModel",
                    "com.fensaren.zenritra.checkout.view_model.CheckoutViewModel",
                    "com.fensaren.talmero.webview.view_model.CommonWebViewViewModel",
                    "com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel",
                    "com.fensaren.phone_order.cylatro.view_model.CrmVipCouponSendListViewModel",
                    "com.fensaren.phone_order.cylatro.view_model.CrmVipRedeemViewModel",
                    "com.fensaren.talmero.settlement.view_model.JalvaRioSettlementViewModel",
                    "com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel",
                    "com.fensaren.talmero.settlement.view_model.EnterTipsViewModel",
                    "com.fensaren.phone_order.main_order.view_model.HistoryInStoreOrderViewModel",
                    "com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel",
                    "com.fensaren.phone_order.main_order.view_model.HistoryOnlineOrderViewModel",
                    "com.fensaren.phone_order.main_order.view_model.HistoryOrderViewModel",
                    "com.fensaren.project_common.view_model.ImageViewModel",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorSelectProductViewModel",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel",
                    "com.fensaren.phone_login.password.view_model.LoginViewModel",
                    "com.fensaren.phone_app.main.view_model.MainViewModel",
                    "com.fensaren.phone_manage.message_center.MessageCenterViewModel",
                    "com.fensaren.phone_manage.account.view_model.ModifyPasswordViewModel",
                    "com.fensaren.phone_table.table_detail.view_model.MoveDishSelectDishViewModel",
                    "com.fensaren.phone_table.table_detail.view_model.MoveDishSelectSeatViewModel",
                    "com.fensaren.phone_order.main_order.view_model.NewOrderViewModel",
                    "com.fensaren.phone_report.report_print.view_model.NewReportPrintViewModel",
                    "com.fensaren.phone_report.main_report.view_model.NewReportViewModel",
                    "com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel",
                    "com.fensaren.phone_order.open_price.view_model.OpenPriceDishConfirmViewModel",
                    "com.fensaren.phone_printer.printer_receipt.order_receipt.view_model.OrderReceiptViewModel",
                    "com.fensaren.phone_table.transfer.viewModel.OrderTransferViewModel",
                    "com.fensaren.phone_order.main_order.view_model.OrderViewModel",
                    "com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel",
                    "com.fensaren.phone_manage.payment_terminal.view_model.ZalbeRaViewModel",
                    "com.fensaren.phone_login.pin.viewModel.PinLoginViewModel",
                    "com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel",
                    "com.fensaren.data.printer.work.PrintStatusViewModel",
                    "com.fensaren.phone_printer.bluetooth_printer.view_model.PrinterConnectGuideViewModel",
                    "com.fensaren.phone_printer.brinorex.view_model.PrinterTypeListViewModel",
                    "com.fensaren.phone_report.top_product_statistics_report.view_model.ProductDetailStatisticsReportViewModel",
                    "com.fensaren.phone_report.report_print.view_model.ReportPrintViewModel",
                    "com.fensaren.phone_report.email.view_model.ReportSendEmailViewModel",
                    "com.fensaren.talmero.settlement.view_model.SaveEditTipsPreviewViewModel",
                    "com.fensaren.phone_scan.view_model.ScanViewModel",
                    "com.fensaren.phone_table.table.view_model.SearchTableViewModel",
                    "com.fensaren.phone_manage.manage.view_model.SelectShopViewModel",
                    "com.fensaren.phone_manage.manage.view_model.SettingViewModel",
                    "com.fensaren.talmero.settlement.view_model.SettlementHistoryViewModel",
                    "com.fensaren.talmero.settlement.view_model.SettlementRecordViewModel",
                    "com.fensaren.talmero.settlement.view_model.SettlementSettingViewModel",
                    "com.fensaren.talmero.settlement.view_model.SettlementViewModel",
                    "com.fensaren.talmero.manage.shift.view_model.ShiftViewModel",
                    "com.fensaren.phone_report.lordevik.view_model.ShopOrderReportViewModel",
                    "com.fensaren.zenritra.special_discount.view_model.SpecialDiscountViewModel",
                    "com.fensaren.phone_app.splash.view_model.SplashViewModel",
                    "com.fensaren.zenritra.split_order.view_model.SplitOrderViewModel",
                    "com.fensaren.talmero.guide.StepGuideViewModel",
                    "com.fensaren.phone_order.fenveno.view_model.SubOrderDetailViewModel",
                    "com.fensaren.talmero.subscription.view_model.SubscriptionPageViewModel",
                    "com.fensaren.talmero.subscription.view_model.SubscriptionRemindViewModel",
                    "com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel",
                    "com.fensaren.phone_table.table.view_model.TableViewModel",
                    "com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel",
                    "com.fensaren.zenritra.tips.viewmodel.TipsSettingViewModel",
                    "com.fensaren.phone_report.telrizo.view_model.TopCategoryStatisticsReportViewModel",
                    "com.fensaren.phone_report.top_product_statistics_report.view_model.TopProductStatisticsReportViewModel",
                    "com.fensaren.phone_order.main_order.view_model.UnpaidOrderViewModel",
                    "com.fensaren.talmero.web_page.view_model.WebPageViewModel",
                    "com.fensaren.phone_app.main.view_model.WebSocketViewModel"});
        }

        /**
         * Keeps only the two parent components.
         */
        public ActivityComponentImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        /**
         * Like every inject method in this class, the body is empty, so the activity receives no
         * members from this component.
         */
        @Override
        public void injectMoveDishSelectSeatActivity(MoveDishSelectSeatActivity activity) {}

        @Override
        public void injectShopOrderReportActivity(ShopOrderReportActivity activity) {}

        @Override
        public void injectBluetoothPrinterActivity(BluetoothPrinterActivity activity) {}

        @Override
        public void injectCrmVipRedeemActivity(CrmVipRedeemActivity activity) {}

        @Override
        public void injectKitchenSelectDishPrintActivity(KitchenSelectDishPrintActivity activity) {}

        @Override
        public void injectSettlementActivity(SettlementActivity activity) {}

        @Override
        public void injectModifyPasswordActivity(ModifyPasswordActivity activity) {}

        @Override
        public void injectSettlementHistoryActivity(SettlementHistoryActivity activity) {}

        @Override
        public void injectSearchTableActivity(SearchTableActivity activity) {}

        @Override
        public void injectSubOrderDetailActivity(SubOrderDetailActivity activity) {}

        @Override
        public void injectScanActivity(ScanActivity activity) {}

        @Override
        public void injectCrmVipCouponSendListActivity(CrmVipCouponSendListActivity activity) {}

        @Override
        public void injectConfirmOrderActivity(ConfirmOrderActivity activity) {}

        @Override
        public void injectPaymentIntegrationActivity(PaymentIntegrationActivity activity) {}

        @Override
        public void injectSelectShopActivity(SelectShopActivity activity) {}

        @Override
        public void injectReportSendEmailSuccessActivity(ReportSendEmailSuccessActivity activity) {}

        @Override
        public void injectParentOrderDetailActivity(ParentOrderDetailActivity activity) {}

        @Override
        public void injectCheckoutActivity(CheckoutActivity activity) {}

        @Override
        public void injectSettlementSettingActivity(SettlementSettingActivity activity) {}

        @Override
        public void injectEnterTipsActivity(EnterTipsActivity activity) {}

        @Override
        public void injectElreNorActivity(ElreNorActivity activity) {}

        @Override
        public void injectLoginActivity(LoginActivity activity) {}

        @Override
        public void injectLanguageActivity(LanguageActivity activity) {}

        @Override
        public void injectMoveDishSelectDishActivity(MoveDishSelectDishActivity activity) {}

        @Override
        public void injectTopCategoryStatisticsReportActivity(TopCategoryStatisticsReportActivity activity) {}

        @Override
        public void injectSplitOrderActivity(SplitOrderActivity activity) {}

        @Override
        public void injectOrderTransferActivity(OrderTransferActivity activity) {}

        @Override
        public void injectReportSendEmailActivity(ReportSendEmailActivity activity) {}

        @Override
        public void injectOrderReceiptActivity(OrderReceiptActivity activity) {}

        @Override
        public void injectMainActivity(MainActivity activity) {}

        @Override
        public void injectTopProductStatisticsReportActivity(TopProductStatisticsReportActivity activity) {}

        @Override
        public void injectOnlineOrderDetailActivity(OnlineOrderDetailActivity activity) {}

        @Override
        public void injectThirdDeliverySettingActivity(ThirdDeliverySettingActivity activity) {}

        @Override
        public void injectHistoryOnlineOrderDetailActivity(HistoryOnlineOrderDetailActivity activity) {}

        @Override
        public void injectReportActivity(ReportActivity activity) {}

        @Override
        public void injectSettlementRecordActivity(SettlementRecordActivity activity) {}

        @Override
        public void injectCheckoutHistoryActivity(CheckoutHistoryActivity activity) {}

        @Override
        public void injectElreNorSelectProductActivity(ElreNorSelectProductActivity activity) {}

        @Override
        public void injectTableDetailActivity(TableDetailActivity activity) {}

        @Override
        public void injectPlaceOrderActivity(PlaceOrderActivity activity) {}

        @Override
        public void injectMessageCenterActivity(MessageCenterActivity activity) {}

        @Override
        public void injectWebViewActivity(WebViewActivity activity) {}

        @Override
        public void injectSplashActivity(SplashActivity activity) {}

        @Override
        public void injectOpenPriceDishConfirmActivity(OpenPriceDishConfirmActivity activity) {}

        @Override
        public void injectCallServiceActivity(CallServiceActivity activity) {}

        @Override
        public void injectSubscriptionActivity(SubscriptionActivity activity) {}

        @Override
        public void injectAccountDeleteActivity(AccountDeleteActivity activity) {}

        @Override
        public void injectSpecialDiscountActivity(SpecialDiscountActivity activity) {}

        @Override
        public void injectSaveEditTipsPreviewActivity(SaveEditTipsPreviewActivity activity) {}

        @Override
        public void injectSettingActivity(SettingActivity activity) {}

        @Override
        public void injectZalbeRaModifyActivity(ZalbeRaModifyActivity activity) {}

        @Override
        public void injectDaldeRiaActivity(DaldeRiaActivity activity) {}

        @Override
        public void injectEmailReportSettingActivity(EmailReportSettingActivity activity) {}

        @Override
        public void injectReportSettingActivity(ReportSettingActivity activity) {}

        @Override
        public void injectPrinterConnectGuideActivity(PrinterConnectGuideActivity activity) {}

        @Override
        public void injectProductDetailStatisticsReportActivity(ProductDetailStatisticsReportActivity activity) {}

        @Override
        public void injectPinLoginActivity(PinLoginActivity activity) {}

        @Override
        public void injectPrinterTypeListActivity(PrinterTypeListActivity activity) {}

        @Override
        public void injectAccountActivity(AccountActivity activity) {}

        @Override
        public void injectTransferActivity(TransferActivity activity) {}

        @Override
        public void injectZalbeRaActivity(ZalbeRaActivity activity) {}

        @Override
        public void injectTableListActivity(TableListActivity activity) {}

        @Override
        public void injectTipsSettingActivity(TipsSettingActivity activity) {}

        @Override
        public void injectAddPrinterActivity(AddPrinterActivity activity) {}

        @Override
        public void injectNewReportPrintActivity(NewReportPrintActivity activity) {}
    }

    /**
     * Per-fragment component. It adds no bindings and defers view model creation to its activity's
     * component.
     */
    public static final class FragmentComponentImpl extends component.FragmentComponentBase {
        public final FragmentComponentImpl fragmentComponentImpl = this;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        public final ActivityComponentImpl activityComponentImpl;

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegates to the activity component, so a fragment sees exactly the activity's set
            // of view model keys and builds its view models over the same application and retained
            // components.
            return activityComponentImpl.getHiltInternalFactoryFactory();
        }

        /**
         * Keeps the three ancestor components.
         */
        public FragmentComponentImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl, Fragment fragment) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }

        /**
         * As with the activity inject methods, the body is empty, so the fragment receives no
         * members from this component.
         */
        @Override
        public void injectNewOrderFragment(NewOrderFragment fragment) {}

        @Override
        public void injectOrderFragment(OrderFragment fragment) {}

        @Override
        public void injectHistoryInStoreOrderFragment(HistoryInStoreOrderFragment fragment) {}

        @Override
        public void injectUnpaidOrderFragment(UnpaidOrderFragment fragment) {}

        @Override
        public void injectCallServiceFragment(CallServiceFragment fragment) {}

        @Override
        public void injectHistoryOnlineOrderFragment(HistoryOnlineOrderFragment fragment) {}

        @Override
        public void injectTableFragment(TableFragment fragment) {}

        @Override
        public void injectHistoryOrderFragment(HistoryOrderFragment fragment) {}
    }

    /**
     * Collects the Service instance and then builds a ServiceComponentImpl tied to the application
     * component.
     */
    public static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
        public Service service;
        public final AppComponentImpl appComponentImpl;

        @Override
        public component.ServiceComponentBase build() {
            // build() requires that service(...) was called first.
            app.inject.Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponentImpl, service);
        }

        @Override
        public ServiceComponentBuilderImpl service(Service service) {
            // Passes the argument through checkNotNull before storing it, and returns this builder
            // so the call can be chained into build().
            this.service = app.inject.Preconditions.checkNotNull(service);
            return this;
        }

        public ServiceComponentBuilderImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }
    }

    /**
     * Creates a ViewModelComponentImpl under the given application and retained components.
     */
    public static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycle viewModelLifecycle;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public component.ViewModelComponentBase build() {
            // Of the two setter values, build() checks only the saved-state handle before
            // constructing the component.
            app.inject.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle);
        }

        @Override
        public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
            // Passes the handle through checkNotNull, stores it, and returns this builder for
            // chaining.
            savedStateHandle = app.inject.Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // Passes the lifecycle through checkNotNull, stores it, and returns this builder for
            // chaining.
            viewModelLifecycle = app.inject.Preconditions.checkNotNull(lifecycle);
            return this;
        }

        /**
         * Both parents are fixed here; the per-view-model values arrive through the setters.
         */
        public ViewModelComponentBuilderImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    /**
     * Collects the Fragment and builds a FragmentComponentImpl under the activity's component
     * chain.
     */
    public static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
        public Fragment fragment;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        public final ActivityComponentImpl activityComponentImpl;

        @Override
        public component.FragmentComponentBase build() {
            // build() requires that fragment(...) was called first.
            app.inject.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl,
                    fragment);
        }

        @Override
        public FragmentComponentBuilderImpl fragment(Fragment fragment) {
            // Passes the fragment through checkNotNull, stores it, and returns this builder for
            // chaining.
            this.fragment = app.inject.Preconditions.checkNotNull(fragment);
            return this;
        }

        public FragmentComponentBuilderImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityComponentImpl activityComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }
    }

    /**
     * Collects the Activity and builds an ActivityComponentImpl under the given retained
     * component.
     */
    public static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
        public Activity activity;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public ActivityComponentBuilderImpl activity(Activity activity) {
            // Passes the activity through checkNotNull, stores it, and returns this builder for
            // chaining.
            this.activity = app.inject.Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public component.ActivityComponentBase build() {
            // build() requires that activity(...) was called first; the two parent components come
            // from the constructor.
            app.inject.Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
        }

        public ActivityComponentBuilderImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    /**
     * Creates retained components for the app component. The saved-state holder Hilt's retained
     * manager hands in is kept; nothing in the retained component reads it.
     */
    public static final class ActivityRetainedComponentBuilderImpl
            implements ActivityRetainedComponentBuilder {
        public SavedStateHandleHolder savedStateHandleHolder;
        public final AppComponentImpl appComponentImpl;

        @Override
        public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder holder) {
            // Passes the holder through checkNotNull, stores it, and returns this builder for
            // chaining.
            savedStateHandleHolder = app.inject.Preconditions.checkNotNull(holder);
            return this;
        }

        /**
         * No precondition is checked here, unlike the other builders, so build() succeeds even if
         * savedStateHandleHolder(...) was never called. Each call creates a new retained component
         * with its own lifecycle object.
         */
        @Override
        public component.ActivityRetainedComponentBase build() {
            return new ActivityRetainedComponentImpl(appComponentImpl);
        }

        /**
         * Keeps the application component, which becomes the parent of every retained component
         * this builder creates.
         */
        public ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }
    }
}
