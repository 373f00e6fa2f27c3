/*
 * Builds the phone app's whole object graph. A Builder produces the root AppComponentImpl, which
 * holds eighteen modules and twenty-one app-level providers. Nested builder classes derive child
 * components from it: activity-retained, activity, fragment, service and view model. Each builder
 * takes one runtime object before build(). View models come from ViewModelCImpl.SwitchingProvider,
 * which switches on an integer id, builds fresh repositories from the app-level API providers and
 * passes them to the view model's constructor. The usual chain is Builder.build(), then
 * AppComponentImpl.d(), then the retained component's a(), then the activity component's a() for
 * view models or f0() for fragments.
 */
package com.fensaren.phone_app;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import bartab.api.JalleTix;
import bartabmodule.JalleTixFactory;
import app.service2.ServiceLocator;
import callserviceapi.CallServiceApi;
import callservicemodule.CallServiceApiFactory;
import callservicemodule.CallServiceModule;
import cashbox.api.CashBoxApi;
import cashboxmodule.CashBoxApiFactory;
import cashboxmodule.CashBoxModule;
import com.fensaren.data.change_schedule.api.ChangeScheduleApi;
import changeschedulemodule.ChangeScheduleApiFactory;
import changeschedulemodule.ChangeScheduleModule;
import api.checkout.CheckoutApi;
import checkoutapi.CheckoutService;
import checkoutmodule.CheckoutApiFactory;
import checkoutmodule.CheckoutModule;
import checkoutmodule.CheckoutServiceFactory;
import components.AppActivityComponent;
import components.AppActivityRetainedComponent;
import components.AppFragmentComponent;
import components.AppServiceComponent;
import components.AppSingletonComponent;
import components.AppViewModelComponent;
import components.ComponentToken;
import configapi.ConfigApi;
import configmodule.ConfigApiFactory;
import configmodule.ConfigModule;
import crmapi.CrmApi;
import crmmodule.CrmApiFactory;
import crmmodule.CrmModule;
import dao.MenuDao;
import printer.dao.PrinterDao;
import printer.dao.ShopDao;
import dbfactory.AppDatabaseFactory;
import dbfactory.MenuDaoFactory;
import dbfactory.PrinterDaoFactory;
import dbfactory.ShopDaoFactory;
import dishapi.DishApi;
import dishmodule.DishApiFactory;
import dishmodule.DishModule;
import loginapi.LoginApi;
import loginmodule.LoginApiFactory;
import loginmodule.LoginModule;
import onlinepayapi.OnlinePayApi;
import app.remote.RemoteApiHelper;
import app.remote.RemoteApiProvider;
import orderapi.CloudPrinterApi;
import order.api.OrderApi;
import ordermodule.CloudPrinterApiFactory;
import ordermodule.OrderApiFactory;
import ordermodule.OrderModule;
import app.printer.api.PrinterApi;
import printermodule.PrinterApiFactory;
import printermodule.PrinterModule;
import printermodule.PrinterStateFactory;
import app.printer4.PrinterState;
import app.report.api.ReportApi;
import reportmodule.ReportApiFactory;
import reportmodule.ReportModule;
import shopapi.ShopApi;
import shopmodule.ShopApiFactory;
import shopmodule.ShopModule;
import app.table.api.TableApi;
import tablemodule.TableApiFactory;
import tablemodule.TableModule;
import userapi.ApiService;
import app.service.ApiServiceProvider;
import usermodule.ApiServiceResolver;

import com.google.common.collect.ImmutableMap;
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
import com.fensaren.data.online_pay.repository.OnlinePayRepository;
import com.fensaren.data.order.repository.CloudPrinterRepository;
import com.fensaren.data.order.repository.OrderRepository;
import com.fensaren.data.printer.repository.PrinterRepository;
import com.fensaren.data.printer.work.PrintStatusViewModel;
import com.fensaren.data.report.repository.ReportRepository;
import com.fensaren.data.shop.repository.ShopRepository;
import com.fensaren.data.table.repository.TableRepository;
import com.fensaren.data.user.repository.UserRepository;
import com.fensaren.export_db.AppDatabase;
import com.fensaren.export_db.DatabaseModule;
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
import com.fensaren.talmero.order.transactionReceipt.ReceiptStore;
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
import com.fensaren.phone_manage.language.activity.LanguageActivity;
import com.fensaren.phone_manage.manage.activity.AccountDeleteActivity;
import com.fensaren.phone_manage.manage.activity.SelectShopActivity;
import com.fensaren.phone_manage.manage.activity.SettingActivity;
import com.fensaren.phone_manage.manage.view_model.AccountDeleteViewModel;
import com.fensaren.phone_manage.manage.view_model.SelectShopViewModel;
import com.fensaren.phone_manage.manage.view_model.SettingViewModel;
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
import com.fensaren.phone_report.setting.activity.EmailReportSettingActivity;
import com.fensaren.phone_report.setting.activity.ReportSettingActivity;
import com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel;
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

import java.util.Map;
import java.util.Set;

/**
 * Holds no state and is never instantiated in this class. It serves as the namespace for the
 * nested components and builders, and static builder() is the entry point into the graph.
 */
public abstract class DaggerAppComponent {
    /**
     * Callers set the application module on the returned Builder and then call build().
     * setAppModule is the only setter method on Builder, although its module fields are public and
     * can also be assigned directly.
     */
    public static Builder builder() {
        // The null token selects the Builder(ComponentToken) overload, which ignores it and
        // delegates to the no-argument constructor. Every module field therefore starts null until
        // build() fills in the missing ones.
        return new Builder(null);
    }

    /**
     * One instance is created per ViewModelCBuilder.build() call, and each instance owns
     * sixty-eight provider fields, one per view model. Repositories are not cached: each helper
     * below builds a new repository on every call. Two view models made from the same component
     * therefore receive separate repository objects, built on whatever the app-level API providers
     * return.
     */
    public static final class ViewModelCImpl extends AppViewModelComponent {
        /**
         * Provider fields are listed in alphabetical order of view model name. initialize1 to
         * initialize3 assign ids 0 to 67 in that same order, and viewModelMap lists its entries in
         * that order too. When adding or removing a view model, keep all four lists aligned so a
         * field's id and its key stay paired.
         */
        public Provider accountDeleteViewModelProvider;
        public Provider accountViewModelProvider;
        public Provider addPrinterViewModelProvider;
        public Provider autoPrintViewModelProvider;
        public Provider bluetoothPrinterAutoPrintViewModelProvider;
        public Provider bluetoothPrinterListViewModelProvider;
        public Provider bluetoothPrinterViewModelProvider;
        public Provider callServiceNotificationViewModelProvider;
        public Provider callServiceViewModelProvider;
        public Provider checkoutHistoryViewModelProvider;
        public Provider checkoutViewModelProvider;
        public Provider commonWebViewViewModelProvider;
        public Provider confirmOrderViewModelProvider;
        public Provider crmVipCouponSendListViewModelProvider;
        public Provider crmVipRedeemViewModelProvider;
        public Provider jalvaRioSettlementViewModelProvider;
        public Provider emailReportSettingViewModelProvider;
        public Provider enterTipsViewModelProvider;
        public Provider historyInStoreOrderViewModelProvider;
        public Provider historyOnlineOrderDetailViewModelProvider;
        public Provider historyOnlineOrderViewModelProvider;
        public Provider historyOrderViewModelProvider;
        public Provider imageViewModelProvider;
        public Provider elreNorSelectProductViewModelProvider;
        public Provider elreNorViewModelProvider;
        public Provider loginViewModelProvider;
        public Provider mainViewModelProvider;
        public Provider modifyPasswordViewModelProvider;
        public Provider moveDishSelectDishViewModelProvider;
        public Provider moveDishSelectSeatViewModelProvider;
        public Provider newOrderViewModelProvider;
        public Provider newReportPrintViewModelProvider;
        public Provider newReportViewModelProvider;
        public Provider onlineOrderDetailViewModelProvider;
        public Provider openPriceDishConfirmViewModelProvider;
        public Provider orderReceiptViewModelProvider;
        public Provider orderTransferViewModelProvider;
        public Provider orderViewModelProvider;
        public Provider parentOrderDetailViewModelProvider;
        public Provider zalbeRaViewModelProvider;
        public Provider pinLoginViewModelProvider;
        public Provider placeOrderViewModelProvider;
        public Provider printStatusViewModelProvider;
        public Provider printerConnectGuideViewModelProvider;
        public Provider printerTypeListViewModelProvider;
        public Provider reportSendEmailViewModelProvider;
        public Provider saveEditTipsPreviewViewModelProvider;
        public Provider scanViewModelProvider;
        public Provider searchTableViewModelProvider;
        public Provider selectShopViewModelProvider;
        public Provider settingViewModelProvider;
        public Provider settlementHistoryViewModelProvider;
        public Provider settlementRecordViewModelProvider;
        public Provider settlementSettingViewModelProvider;
        public Provider settlementViewModelProvider;
        public Provider shiftViewModelProvider;
        public Provider specialDiscountViewModelProvider;
        public Provider splashViewModelProvider;
        public Provider splitOrderViewModelProvider;
        public Provider stepGuideViewModelProvider;
        public Provider subOrderDetailViewModelProvider;
        public Provider tableDetailViewModelProvider;
        public Provider tableViewModelProvider;
        public Provider daldeRiaViewModelProvider;
        public Provider tipsSettingViewModelProvider;
        public Provider unpaidOrderViewModelProvider;
        public Provider webPageViewModelProvider;
        public Provider webSocketViewModelProvider;
        /**
         * Set by a field initializer, which Java runs before the constructor body. It is therefore
         * already non-null when initialize1 to initialize3 hand it to each SwitchingProvider as
         * the source of repositories.
         */
        public final ViewModelCImpl self = this;
        /**
         * The repository helpers read this reference for every API provider and DAO.
         * SwitchingProvider cases 10, 38, 42 and 52 also read it directly for the receipt store,
         * printer state and change-schedule API.
         */
        public final AppComponentImpl appComponent;
        /**
         * Carried into every SwitchingProvider built for this component, so each view model
         * provider stays tied to the retained component of the activity that built it.
         */
        public final ActivityRetainedSubcomponentImpl activityRetainedComponent;

        /**
         * The two component references must be assigned before the initializers run, because every
         * SwitchingProvider captures them at construction. Nothing here calls get(), so
         * constructing this component builds no view model or repository.
         */
        public ViewModelCImpl(AppComponentImpl appComponent,
                ActivityRetainedSubcomponentImpl activityRetainedComponent,
                SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            // The three calls fill disjoint groups of fields: ids 0 to 24, 25 to 49 and 50 to 67.
            // No assignment reads another provider field, so the order of the calls does not
            // change the result.
            initialize1(savedStateHandleParam, viewModelLifecycleParam);
            initialize2(savedStateHandleParam, viewModelLifecycleParam);
            initialize3(savedStateHandleParam, viewModelLifecycleParam);
        }

        @Override
        public Map a() {
            // Hands the keyed provider map from viewModelMap to LazyClassKeyMap.of. The immutable map is
            // rebuilt on every call, but its values are the provider fields themselves. Repeated
            // calls therefore expose the same sixty-eight SwitchingProvider objects rather than
            // new ones.
            return LazyClassKeyMap.of(viewModelMap());
        }

        @Override
        public Map b() {
            // Returns an empty immutable map, so this component contributes no entries through
            // this second map.
            return ImmutableMap.of();
        }

        public BarTabRepository barTabRepository() {
            // Each call builds a new BarTabRepository from ApplicationContextModule_ProvideContextFactory.provideContext(appModule) and the JalleTix
            // of app-level id 10. The cast is needed because get() on the provider fields is
            // declared to return Object. Only cases 15 and 54 use this repository.
            return new BarTabRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule),
                    (JalleTix) appComponent.jalleTixProvider.get());
        }

        public CRMRepository cRMRepository() {
            // Needs only the CrmApi from app-level id 15. The CRM coupon view models (ids 13 and
            // 14) and ScanViewModel (id 47) use it.
            return new CRMRepository((CrmApi) appComponent.crmApiProvider.get());
        }

        public CallServiceRepository callServiceRepository() {
            // Wraps the CallServiceApi from app-level id 6. Cases 7, 8, 26 and 62 request it, each
            // receiving its own instance.
            return new CallServiceRepository((CallServiceApi) appComponent.callServiceApiProvider.get());
        }

        public CashBoxRepository cashBoxRepository() {
            // Wraps the CashBoxApi from app-level id 13. CheckoutViewModel (id 10) is the only
            // case in this class that asks for it.
            return new CashBoxRepository((CashBoxApi) appComponent.cashBoxApiProvider.get());
        }

        public ChangeScheduleRepository changeScheduleRepository() {
            // Takes a second argument besides the API: the PrinterDao from provideReceiptDao,
            // which reads the database provider and runs PrinterDaoFactory on every call. Each of
            // the eight view models using this repository (ids 15, 17, 38, 46, 51, 52, 54, 55)
            // triggers a fresh DAO lookup.
            return new ChangeScheduleRepository((ChangeScheduleApi) appComponent.changeScheduleApiProvider.get(),
                    appComponent.provideReceiptDao());
        }

        public CheckoutRepository checkoutRepository() {
            // CheckoutApi and CheckoutService both come from the CheckoutModule held in
            // appComponent.printerModule, through app-level ids 7 and 3. The same CheckoutService
            // provider also feeds shopRepository.
            return new CheckoutRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule),
                    (CheckoutApi) appComponent.checkoutApiProvider.get(),
                    (CheckoutService) appComponent.checkoutServiceProvider.get());
        }

        public CloudPrinterRepository cloudPrinterRepository() {
            // Wraps the CloudPrinterApi that app-level id 8 obtains from the OrderModule stored in
            // dateModule. Eight cases use it, all of them order, report, checkout or printer
            // screens.
            return new CloudPrinterRepository((CloudPrinterApi) appComponent.cloudPrinterApiProvider.get());
        }

        public DishesRepository dishesRepository() {
            // Built from ApplicationContextModule_ProvideContextFactory.provideContext(appModule) and the DishApi of app-level id 18, which comes from
            // the DishModule held in orderModule. Only cases 23 and 41 request it.
            return new DishesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule),
                    (DishApi) appComponent.dishApiProvider.get());
        }

        // View model providers keyed by the binding key of each view model.
        @SuppressWarnings("unchecked")
        public ImmutableMap viewModelMap() {
            // Keys are className constants, mostly from BindsKey classes; AccountViewModel and
            // ModifyPasswordViewModel use Ref classes instead. Values are provider fields, not
            // view models, so building this map creates no view model. Adding a view model takes
            // five steps: a field, an id in an initializer, a case in SwitchingProvider.get(), an
            // entry here and an entry in ActivityCImpl.buildImmutableViewModelMap. The expected
            // size of 68 is only a sizing hint for the builder.
            return ImmutableMap.builderWithExpectedSize(68)
                    .put(manage.AccountDeleteViewModelBindsKey.className, accountDeleteViewModelProvider)
                    .put(app.account.names.AccountViewModelRef.className, accountViewModelProvider)
                    .put(addprinter.AddPrinterViewModelBindsKey.className, addPrinterViewModelProvider)
                    .put(bluetoothprinter.AutoPrintViewModelBindsKey.className, autoPrintViewModelProvider)
                    .put(bluetoothprinter.BluetoothPrinterAutoPrintViewModelBindsKey.className, bluetoothPrinterAutoPrintViewModelProvider)
                    .put(bluetoothprinter.BluetoothPrinterListViewModelBindsKey.className, bluetoothPrinterListViewModelProvider)
                    .put(bluetoothprinter.BluetoothPrinterViewModelBindsKey.className, bluetoothPrinterViewModelProvider)
                    .put(callservicenotification.CallServiceNotificationViewModelBindsKey.className, callServiceNotificationViewModelProvider)
                    .put(callservice.CallServiceViewModelBindsKey.className, callServiceViewModelProvider)
                    .put(checkouthistory.CheckoutHistoryViewModelBindsKey.className, checkoutHistoryViewModelProvider)
                    .put(checkout.CheckoutViewModelBindsKey.className, checkoutViewModelProvider)
                    .put(webview.CommonWebViewViewModelBindsKey.className, commonWebViewViewModelProvider)
                    .put(confirmorder.ConfirmOrderViewModelBindsKey.className, confirmOrderViewModelProvider)
                    .put(crmcoupon.CrmVipCouponSendListViewModelBindsKey.className, crmVipCouponSendListViewModelProvider)
                    .put(crmcoupon.CrmVipRedeemViewModelBindsKey.className, crmVipRedeemViewModelProvider)
                    .put(settlement.JalvaRioSettlementViewModelBindsKey.className, jalvaRioSettlementViewModelProvider)
                    .put(reportsetting.EmailReportSettingViewModelBindsKey.className, emailReportSettingViewModelProvider)
                    .put(settlement.EnterTipsViewModelBindsKey.className, enterTipsViewModelProvider)
                    .put(mainorder.HistoryInStoreOrderViewModelBindsKey.className, historyInStoreOrderViewModelProvider)
                    .put(historyonlineorderdetail.HistoryOnlineOrderDetailViewModelBindsKey.className, historyOnlineOrderDetailViewModelProvider)
                    .put(mainorder.HistoryOnlineOrderViewModelBindsKey.className, historyOnlineOrderViewModelProvider)
                    .put(mainorder.HistoryOrderViewModelBindsKey.className, historyOrderViewModelProvider)
                    .put(image.ImageViewModelBindsKey.className, imageViewModelProvider)
                    .put(elrenor.ElreNorSelectProductViewModelBindsKey.className, elreNorSelectProductViewModelProvider)
                    .put(elrenor.ElreNorViewModelBindsKey.className, elreNorViewModelProvider)
                    .put(login.LoginViewModelBindsKey.className, loginViewModelProvider)
                    .put(main.MainViewModelBindsKey.className, mainViewModelProvider)
                    .put(app.account.names.ModifyPasswordViewModelRef.className, modifyPasswordViewModelProvider)
                    .put(tabledetail.MoveDishSelectDishViewModelBindsKey.className, moveDishSelectDishViewModelProvider)
                    .put(tabledetail.MoveDishSelectSeatViewModelBindsKey.className, moveDishSelectSeatViewModelProvider)
                    .put(mainorder.NewOrderViewModelBindsKey.className, newOrderViewModelProvider)
                    .put(reportprint.NewReportPrintViewModelBindsKey.className, newReportPrintViewModelProvider)
                    .put(mainreport.NewReportViewModelBindsKey.className, newReportViewModelProvider)
                    .put(onlineorder.OnlineOrderDetailViewModelBindsKey.className, onlineOrderDetailViewModelProvider)
                    .put(openprice.OpenPriceDishConfirmViewModelBindsKey.className, openPriceDishConfirmViewModelProvider)
                    .put(orderreceipt.OrderReceiptViewModelBindsKey.className, orderReceiptViewModelProvider)
                    .put(transfer.OrderTransferViewModelBindsKey.className, orderTransferViewModelProvider)
                    .put(mainorder.OrderViewModelBindsKey.className, orderViewModelProvider)
                    .put(parentorderdetail.ParentOrderDetailViewModelBindsKey.className, parentOrderDetailViewModelProvider)
                    .put(zalbera.ZalbeRaViewModelBindsKey.className, zalbeRaViewModelProvider)
                    .put(pinlogin.PinLoginViewModelBindsKey.className, pinLoginViewModelProvider)
                    .put(placeorder.PlaceOrderViewModelBindsKey.className, placeOrderViewModelProvider)
                    .put(printstatus.PrintStatusViewModelBindsKey.className, printStatusViewModelProvider)
                    .put(bluetoothprinter.PrinterConnectGuideViewModelBindsKey.className, printerConnectGuideViewModelProvider)
                    .put(printertypelist.PrinterTypeListViewModelBindsKey.className, printerTypeListViewModelProvider)
                    .put(reportemail.ReportSendEmailViewModelBindsKey.className, reportSendEmailViewModelProvider)
                    .put(settlement.SaveEditTipsPreviewViewModelBindsKey.className, saveEditTipsPreviewViewModelProvider)
                    .put(scan.ScanViewModelBindsKey.className, scanViewModelProvider)
                    .put(table.SearchTableViewModelBindsKey.className, searchTableViewModelProvider)
                    .put(manage.SelectShopViewModelBindsKey.className, selectShopViewModelProvider)
                    .put(manage.SettingViewModelBindsKey.className, settingViewModelProvider)
                    .put(settlement.SettlementHistoryViewModelBindsKey.className, settlementHistoryViewModelProvider)
                    .put(settlement.SettlementRecordViewModelBindsKey.className, settlementRecordViewModelProvider)
                    .put(settlement.SettlementSettingViewModelBindsKey.className, settlementSettingViewModelProvider)
                    .put(settlement.SettlementViewModelBindsKey.className, settlementViewModelProvider)
                    .put(shift.ShiftViewModelBindsKey.className, shiftViewModelProvider)
                    .put(specialdiscount.SpecialDiscountViewModelBindsKey.className, specialDiscountViewModelProvider)
                    .put(splash.SplashViewModelBindsKey.className, splashViewModelProvider)
                    .put(splitorder.SplitOrderViewModelBindsKey.className, splitOrderViewModelProvider)
                    .put(guide.StepGuideViewModelBindsKey.className, stepGuideViewModelProvider)
                    .put(suborderdetail.SubOrderDetailViewModelBindsKey.className, subOrderDetailViewModelProvider)
                    .put(tabledetail.TableDetailViewModelBindsKey.className, tableDetailViewModelProvider)
                    .put(table.TableViewModelBindsKey.className, tableViewModelProvider)
                    .put(dormeria.DaldeRiaViewModelBindsKey.className, daldeRiaViewModelProvider)
                    .put(tips.TipsSettingViewModelBindsKey.className, tipsSettingViewModelProvider)
                    .put(mainorder.UnpaidOrderViewModelBindsKey.className, unpaidOrderViewModelProvider)
                    .put(webpage.WebPageViewModelBindsKey.className, webPageViewModelProvider)
                    .put(main.WebSocketViewModelBindsKey.className, webSocketViewModelProvider)
                    .a();
        }

        /**
         * Assigns ids 0 to 24, from AccountDeleteViewModel through ElreNorViewModel. These
         * providers are stored without the DoubleCheck.provider wrapper used at app level. Every get() on them
         * therefore runs the switch again and returns a new view model with new repositories.
         */
        public final void initialize1(SavedStateHandle savedStateHandleParam,
                ViewModelLifecycle viewModelLifecycleParam) {
            // Example: id 0 routes to case 0. That case calls loginRepository, userRepository and
            // shopRepository, which read app-level ids 0, 1, 2 and 3, then passes the three
            // repositories to AccountDeleteViewModel.
            this.accountDeleteViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 0);
            this.accountViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 1);
            this.addPrinterViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 2);
            this.autoPrintViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 3);
            this.bluetoothPrinterAutoPrintViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 4);
            this.bluetoothPrinterListViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 5);
            this.bluetoothPrinterViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 6);
            this.callServiceNotificationViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 7);
            this.callServiceViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 8);
            this.checkoutHistoryViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 9);
            // Id 10 is the heaviest entry in this method. Its case builds eight repositories,
            // which between them reach thirteen app-level bindings, and also reads the
            // ReceiptStore directly.
            this.checkoutViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 10);
            this.commonWebViewViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 11);
            this.confirmOrderViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 12);
            this.crmVipCouponSendListViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 13);
            this.crmVipRedeemViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 14);
            this.jalvaRioSettlementViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 15);
            this.emailReportSettingViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 16);
            this.enterTipsViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 17);
            this.historyInStoreOrderViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 18);
            this.historyOnlineOrderDetailViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 19);
            this.historyOnlineOrderViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 20);
            this.historyOrderViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 21);
            this.imageViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 22);
            this.elreNorSelectProductViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 23);
            this.elreNorViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 24);
        }

        /**
         * Assigns ids 25 to 49, from LoginViewModel through SelectShopViewModel. Each id passed
         * must equal the case in SwitchingProvider.get() that constructs the view model this
         * field's name refers to; the switch cannot detect a mismatch.
         */
        public final void initialize2(SavedStateHandle savedStateHandleParam,
                ViewModelLifecycle viewModelLifecycleParam) {
            this.loginViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 25);
            this.mainViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 26);
            this.modifyPasswordViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 27);
            this.moveDishSelectDishViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 28);
            this.moveDishSelectSeatViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 29);
            this.newOrderViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 30);
            this.newReportPrintViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 31);
            this.newReportViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 32);
            this.onlineOrderDetailViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 33);
            this.openPriceDishConfirmViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 34);
            this.orderReceiptViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 35);
            this.orderTransferViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 36);
            this.orderViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 37);
            this.parentOrderDetailViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 38);
            this.zalbeRaViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 39);
            this.pinLoginViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 40);
            this.placeOrderViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 41);
            // Id 42 is the only view model whose case reads printerStateProvider from the app
            // component.
            this.printStatusViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 42);
            this.printerConnectGuideViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 43);
            this.printerTypeListViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 44);
            this.reportSendEmailViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 45);
            this.saveEditTipsPreviewViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 46);
            this.scanViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 47);
            this.searchTableViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 48);
            this.selectShopViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 49);
        }

        /**
         * Assigns ids 50 to 67, from SettingViewModel through WebSocketViewModel. Because 67 is
         * the highest id, a new view model would take 68. It also needs a matching case, or its
         * get() falls to the default branch and throws AssertionError.
         */
        public final void initialize3(SavedStateHandle savedStateHandleParam,
                ViewModelLifecycle viewModelLifecycleParam) {
            this.settingViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 50);
            this.settlementHistoryViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 51);
            this.settlementRecordViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 52);
            this.settlementSettingViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 53);
            this.settlementViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 54);
            this.shiftViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 55);
            this.specialDiscountViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 56);
            this.splashViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 57);
            this.splitOrderViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 58);
            this.stepGuideViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 59);
            this.subOrderDetailViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 60);
            this.tableDetailViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 61);
            this.tableViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 62);
            this.daldeRiaViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 63);
            this.tipsSettingViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 64);
            this.unpaidOrderViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 65);
            this.webPageViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 66);
            this.webSocketViewModelProvider = new SwitchingProvider(appComponent,
                    activityRetainedComponent, self, 67);
        }

        public LoginRepository loginRepository() {
            // Argument order here differs from most repositories in this class: the LoginApi comes
            // first and ApplicationContextModule_ProvideContextFactory.provideContext(appModule) second. Cases 0, 25, 40, 50, 57 and 66 use this
            // repository.
            return new LoginRepository((LoginApi) appComponent.loginApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));
        }

        public OnlinePayRepository onlinePayRepository() {
            // The OnlinePayApi comes from app-level id 12, which resolves it through
            // RemoteApiHelper from the RemoteApiProvider module instead of a factory class. Cases
            // 10, 19, 31, 38, 60 and 61 use it.
            return new OnlinePayRepository((OnlinePayApi) appComponent.onlinePayApiProvider.get());
        }

        public OrderRepository orderRepository() {
            // Combines three app-level APIs: OrderApi (id 9), JalleTix (id 10) and ConfigApi (id
            // 11). Every call asks the app component for all three again, so a view model that
            // needs this repository triggers three provider reads.
            return new OrderRepository((OrderApi) appComponent.orderApiProvider.get(),
                    (JalleTix) appComponent.jalleTixProvider.get(),
                    (ConfigApi) appComponent.configApiProvider.get());
        }

        public PrinterRepository printerRepository() {
            // Needs the database twice, because provideMenuDao and provideCheckoutDao each call
            // appDatabaseProvider.get() before running their own DAO factory. The arguments are
            // the MenuDao first, then the PrinterApi from app-level id 5, then the ShopDao.
            return new PrinterRepository(appComponent.provideMenuDao(),
                    (PrinterApi) appComponent.printerApiProvider.get(), appComponent.provideCheckoutDao());
        }

        public ReportRepository reportRepository() {
            // Built from ApplicationContextModule_ProvideContextFactory.provideContext(appModule) and the ReportApi of app-level id 17. Cases 16, 31,
            // 32 and 45 request it.
            return new ReportRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule), (ReportApi) appComponent.reportApiProvider.get());
        }

        public ShopRepository shopRepository() {
            // Shares the CheckoutService provider (app-level id 3) with checkoutRepository. A view
            // model that asks for both repositories, such as case 10, therefore reads that
            // provider twice.
            return new ShopRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule), (ShopApi) appComponent.shopApiProvider.get(),
                    (CheckoutService) appComponent.checkoutServiceProvider.get());
        }

        public TableRepository tableRepository() {
            // Wraps the TableApi from app-level id 19. Cases 31, 41, 47, 48, 61 and 62 use it.
            return new TableRepository((TableApi) appComponent.tableApiProvider.get());
        }

        public UserRepository userRepository() {
            // Almost every view model with arguments requests this repository. Its ApiService
            // comes from app-level id 1, which ApiServiceResolver resolves from the
            // ApiServiceProvider module held in appComponent.cloudModule.
            return new UserRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule), (ApiService) appComponent.userApiProvider.get());
        }

        // Creates a new view model instance chosen by id on every call.
        public static final class SwitchingProvider implements Provider {
            /**
             * Read directly by cases 10, 38, 42 and 52, for bindings passed to a view model
             * without being wrapped in a repository first.
             */
            public final AppComponentImpl appComponent;

            public final ActivityRetainedSubcomponentImpl activityRetainedComponent;

            /**
             * The source of every repository. get() copies this reference into the local variable
             * c and calls its helper methods, so each case builds its repositories fresh on every
             * call.
             */
            public final ViewModelCImpl viewModelComponent;

            /**
             * Fixed at construction. Values 0 to 67 select a case in get(); any other value
             * reaches the default branch.
             */
            public final int id;

            /**
             * No caching is done at this level. The selected case calls the repository helpers it
             * needs, each builds a new repository from the app component's providers, and the
             * results are passed positionally to the view model constructor.
             */
            @Override
            public Object get() {
                // An alias that shortens the case bodies; it refers to the same object as
                // viewModelComponent.
                ViewModelCImpl c = viewModelComponent;
                switch (id) {
                    case 0:
                    return new AccountDeleteViewModel(c.loginRepository(),c.userRepository(),c.shopRepository());

                    case 1:
                    // AccountViewModel (case 1) and ModifyPasswordViewModel (case 27) each take a
                    // single UserRepository, so one get() reaches only app-level id 1.
                    return new AccountViewModel(c.userRepository());

                    case 2:
                    return new AddPrinterViewModel(c.userRepository(),c.printerRepository());

                    case 3:
                    // Needs three repositories. Between them they read the ApiService, the
                    // ShopApi, the CheckoutService, the PrinterApi and the database provider
                    // twice, once per DAO.
                    return new AutoPrintViewModel(c.userRepository(),c.shopRepository(),c.printerRepository());

                    case 4:
                    return new BluetoothPrinterAutoPrintViewModel(c.userRepository(),c.shopRepository());

                    case 5:
                    return new BluetoothPrinterListViewModel(c.userRepository(),c.printerRepository());

                    case 6:
                    // Cases 6, 22, 24, 28, 35, 43, 53, 56, 63 and 64 construct their view models
                    // with no arguments. get() for those ids touches no repository and no
                    // app-level provider.
                    return new BluetoothPrinterViewModel();

                    case 7:
                    return new CallServiceNotificationViewModel(c.callServiceRepository(),c.userRepository());

                    case 8:
                    return new CallServiceViewModel(c.callServiceRepository(),c.userRepository());

                    case 9:
                    return new CheckoutHistoryViewModel(c.userRepository(),c.checkoutRepository());

                    case 10:
                    // Trace for id 10: the printer, cloud printer, user, shop, order, checkout,
                    // online pay and cash box repositories are built in that order. Together they
                    // read the database twice and the PrinterApi, CloudPrinterApi, ApiService,
                    // ShopApi, OrderApi, JalleTix, ConfigApi, CheckoutApi, OnlinePayApi and
                    // CashBoxApi. CheckoutService is read twice. Finally the ReceiptStore is read
                    // straight from transactionReceiptProvider.
                    return new CheckoutViewModel(c.printerRepository(),c.cloudPrinterRepository(),c.userRepository(),c.shopRepository(),c.orderRepository(),c.checkoutRepository(),c.onlinePayRepository(),c.cashBoxRepository(),(ReceiptStore)appComponent.transactionReceiptProvider.get());

                    case 11:
                    return new CommonWebViewViewModel(c.userRepository(),c.shopRepository());

                    case 12:
                    // ConfirmOrderViewModel receives the order repository first. Cases 36 and 37
                    // use the same three repositories but start with the shop repository, so
                    // argument order has to be checked per constructor.
                    return new ConfirmOrderViewModel(c.orderRepository(),c.userRepository(),c.shopRepository());

                    case 13:
                    return new CrmVipCouponSendListViewModel(c.userRepository(),c.cRMRepository());

                    case 14:
                    return new CrmVipRedeemViewModel(c.userRepository(),c.cRMRepository());

                    case 15:
                    // JalvaRioSettlementViewModel (case 15) and SettlementViewModel (case 54) take
                    // the same five repositories in the same order.
                    return new JalvaRioSettlementViewModel(c.changeScheduleRepository(),c.userRepository(),c.shopRepository(),c.barTabRepository(),c.checkoutRepository());

                    case 16:
                    return new EmailReportSettingViewModel(c.reportRepository(),c.userRepository());

                    case 17:
                    // EnterTipsViewModel (case 17), SaveEditTipsPreviewViewModel (case 46) and
                    // SettlementHistoryViewModel (case 51) each receive a change-schedule
                    // repository and a user repository, in that order.
                    return new EnterTipsViewModel(c.changeScheduleRepository(),c.userRepository());

                    case 18:
                    // Cases 18, 20 and 65 pass the order, shop and user repositories in that
                    // order.
                    return new HistoryInStoreOrderViewModel(c.orderRepository(),c.shopRepository(),c.userRepository());

                    case 19:
                    // HistoryOnlineOrderDetailViewModel (case 19) and SubOrderDetailViewModel
                    // (case 60) take the same six repositories in the same order. Case 61 takes
                    // the same set with a table repository added at the front.
                    return new HistoryOnlineOrderDetailViewModel(c.orderRepository(),c.shopRepository(),c.userRepository(),c.cloudPrinterRepository(),c.printerRepository(),c.onlinePayRepository());

                    case 20:
                    return new HistoryOnlineOrderViewModel(c.orderRepository(),c.shopRepository(),c.userRepository());

                    case 21:
                    return new HistoryOrderViewModel(c.userRepository(),c.shopRepository());

                    case 22:
                    return new ImageViewModel();

                    case 23:
                    return new ElreNorSelectProductViewModel(c.dishesRepository(),c.userRepository());

                    case 24:
                    return new ElreNorViewModel();

                    case 25:
                    // Cases 0, 25, 40, 50 and 66 all pass login, user and shop repositories in
                    // that order. SplashViewModel (case 57) takes the same three but with login
                    // last.
                    return new LoginViewModel(c.loginRepository(),c.userRepository(),c.shopRepository());

                    case 26:
                    // MainViewModel is one of four users of the call service repository. Its get()
                    // also builds the printer repository, which touches the database twice.
                    return new MainViewModel(c.userRepository(),c.shopRepository(),c.printerRepository(),c.callServiceRepository());

                    case 27:
                    return new ModifyPasswordViewModel(c.userRepository());

                    case 28:
                    return new MoveDishSelectDishViewModel();

                    case 29:
                    return new MoveDishSelectSeatViewModel(c.orderRepository(),c.userRepository());

                    case 30:
                    return new NewOrderViewModel(c.orderRepository(),c.userRepository());

                    case 31:
                    // The widest case without a receipt store: eight repositories, including the
                    // only combination of table and report repositories in this switch.
                    return new NewReportPrintViewModel(c.printerRepository(),c.cloudPrinterRepository(),c.userRepository(),c.shopRepository(),c.orderRepository(),c.tableRepository(),c.reportRepository(),c.onlinePayRepository());

                    case 32:
                    return new NewReportViewModel(c.userRepository(),c.shopRepository(),c.reportRepository());

                    case 33:
                    return new OnlineOrderDetailViewModel(c.orderRepository());

                    case 34:
                    return new OpenPriceDishConfirmViewModel(c.orderRepository(),c.userRepository());

                    case 35:
                    return new OrderReceiptViewModel();

                    case 36:
                    return new OrderTransferViewModel(c.shopRepository(),c.userRepository(),c.orderRepository());

                    case 37:
                    return new OrderViewModel(c.shopRepository(),c.userRepository(),c.orderRepository());

                    case 38:
                    // Passes nine arguments, the most in this switch. The ReceiptStore is the
                    // ninth and is read straight from the app component, as in case 10.
                    return new ParentOrderDetailViewModel(c.orderRepository(),c.shopRepository(),c.userRepository(),c.cloudPrinterRepository(),c.printerRepository(),c.changeScheduleRepository(),c.onlinePayRepository(),c.checkoutRepository(),(ReceiptStore)appComponent.transactionReceiptProvider.get());

                    case 39:
                    return new ZalbeRaViewModel(c.userRepository(),c.shopRepository());

                    case 40:
                    return new PinLoginViewModel(c.loginRepository(),c.userRepository(),c.shopRepository());

                    case 41:
                    // Requests seven repositories, including both dishesRepository and
                    // tableRepository, so one PlaceOrderViewModel touches the DishApi, TableApi
                    // and database providers as well as the order-related APIs.
                    return new PlaceOrderViewModel(c.dishesRepository(),c.userRepository(),c.tableRepository(),c.printerRepository(),c.shopRepository(),c.orderRepository(),c.cloudPrinterRepository());

                    case 42:
                    // Reads printerStateProvider on the app component. App-level id 20 fills that
                    // provider from PrinterStateFactory and the PrinterModule held in
                    // sharedPrefModule.
                    return new PrintStatusViewModel((PrinterState)appComponent.printerStateProvider.get(),c.printerRepository(),(PrinterState)appComponent.printerStateProvider.get(),c.userRepository());

                    case 43:
                    return new PrinterConnectGuideViewModel();

                    case 44:
                    return new PrinterTypeListViewModel(c.userRepository(),c.printerRepository(),c.cloudPrinterRepository());

                    case 45:
                    return new ReportSendEmailViewModel(c.userRepository(),c.reportRepository());

                    case 46:
                    return new SaveEditTipsPreviewViewModel(c.changeScheduleRepository(),c.userRepository());

                    case 47:
                    // ScanViewModel is the only case that combines table and CRM repositories. One
                    // get() reads the ApiService, ShopApi, CheckoutService, TableApi and CrmApi
                    // providers.
                    return new ScanViewModel(c.userRepository(),c.shopRepository(),c.tableRepository(),c.cRMRepository());

                    case 48:
                    return new SearchTableViewModel(c.tableRepository(),c.userRepository());

                    case 49:
                    return new SelectShopViewModel(c.shopRepository(),c.userRepository());

                    case 50:
                    return new SettingViewModel(c.loginRepository(),c.userRepository(),c.shopRepository());

                    case 51:
                    return new SettlementHistoryViewModel(c.changeScheduleRepository(),c.userRepository());

                    case 52:
                    // Besides its two repositories, this case passes the ChangeScheduleApi from
                    // app-level id 16 directly. changeScheduleRepository also reads that same
                    // provider internally.
                    return new SettlementRecordViewModel(c.changeScheduleRepository(),c.userRepository(),(ChangeScheduleApi)appComponent.changeScheduleApiProvider.get());

                    case 53:
                    return new SettlementSettingViewModel();

                    case 54:
                    return new SettlementViewModel(c.changeScheduleRepository(),c.userRepository(),c.shopRepository(),c.barTabRepository(),c.checkoutRepository());

                    case 55:
                    return new ShiftViewModel(c.userRepository(),c.changeScheduleRepository(),c.shopRepository());

                    case 56:
                    return new SpecialDiscountViewModel();

                    case 57:
                    return new SplashViewModel(c.userRepository(),c.shopRepository(),c.loginRepository());

                    case 58:
                    return new SplitOrderViewModel(c.userRepository(),c.shopRepository(),c.orderRepository());

                    case 59:
                    return new StepGuideViewModel(c.userRepository(),c.shopRepository());

                    case 60:
                    return new SubOrderDetailViewModel(c.orderRepository(),c.shopRepository(),c.userRepository(),c.cloudPrinterRepository(),c.printerRepository(),c.onlinePayRepository());

                    case 61:
                    // Takes seven repositories, starting with the table repository. It reaches the
                    // database twice through printerRepository, along with the order, cloud
                    // printer and online pay APIs.
                    return new TableDetailViewModel(c.tableRepository(),c.shopRepository(),c.userRepository(),c.orderRepository(),c.cloudPrinterRepository(),c.printerRepository(),c.onlinePayRepository());

                    case 62:
                    // TableViewModel is the only table screen that also gets a call service
                    // repository.
                    return new TableViewModel(c.tableRepository(),c.userRepository(),c.callServiceRepository(),c.shopRepository());

                    case 63:
                    return new DaldeRiaViewModel();

                    case 64:
                    return new TipsSettingViewModel();

                    case 65:
                    return new UnpaidOrderViewModel(c.orderRepository(),c.shopRepository(),c.userRepository());

                    case 66:
                    return new WebPageViewModel(c.loginRepository(),c.userRepository(),c.shopRepository());

                    case 67:
                    return new WebSocketViewModel(c.userRepository(),c.shopRepository());

                    default:
                    // Reached only for an id outside 0 to 67. The AssertionError message carries
                    // the id, which points to the initializer entry that has no matching case.
                    throw new AssertionError(id);
                }
            }

            /**
             * Stores all four values without building anything; work happens only when get() runs.
             */
            public SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedSubcomponentImpl activityRetainedComponent,
                    ViewModelCImpl viewModelComponent, int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }
        }
    }

    /**
     * Sits between the app component and the activity components. One instance is built per
     * ActivityRetainedCBuilder.build(), and every ActivityCBuilder it hands out passes this
     * instance down to ActivityCImpl, FragmentCImpl and ViewModelCImpl.
     */
    public static final class ActivityRetainedSubcomponentImpl extends AppActivityRetainedComponent {
        /**
         * The only binding at this level. Like the app-level providers, and unlike the view model
         * providers, it is stored wrapped in DoubleCheck.provider.
         */
        public Provider lifecycleProvider;
        public final ActivityRetainedSubcomponentImpl self = this;
        public final AppComponentImpl appComponent;

        /**
         * appComponent must be assigned before initializeLifecycle runs, because the
         * SwitchingProvider created there captures it.
         */
        public ActivityRetainedSubcomponentImpl(AppComponentImpl appComponent, SavedStateHandleHolder module) {
            this.appComponent = appComponent;
            initializeLifecycle(module);
        }

        @Override
        public hg.a_2 a() {
            // Returns a new ActivityCBuilder on every call. The null token selects the overload
            // that delegates to the two-argument constructor.
            return new ActivityCBuilder(appComponent, self, null);
        }

        @Override
        public ActivityRetainedLifecycle b() {
            // Reads lifecycleProvider and casts the result to ActivityRetainedLifecycle. That value comes from case 0
            // of the nested SwitchingProvider, which calls ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle().
            return ((ActivityRetainedLifecycle) lifecycleProvider.get());
        }

        public final void initializeLifecycle(SavedStateHandleHolder module) {
            // Id 0 is the only id this nested switch handles.
            this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, self, 0));
        }

        /**
         * Uses the same id-switch pattern as the other SwitchingProvider classes, but with a
         * single case.
         */
        public static final class SwitchingProvider implements Provider {
            public final AppComponentImpl appComponent;

            public final ActivityRetainedSubcomponentImpl subcomponent;

            public final int id;

            @Override
            public Object get() {
                switch (id) {
                    case 0:
                    return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    default:
                    // Any id other than 0 throws AssertionError carrying that id.
                    throw new AssertionError(id);
                }
            }

            public SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedSubcomponentImpl subcomponent,
                    int id) {
                this.appComponent = appComponent;
                this.subcomponent = subcomponent;
                this.id = id;
            }
        }
    }

    /**
     * Built by ServiceCBuilder.build(). Only the app component is stored, so the Service passed in
     * is not kept after construction.
     */
    public static final class ServiceSubcomponentImpl extends AppServiceComponent {
        public final AppComponentImpl appComponent;

        public final ServiceSubcomponentImpl self = this;

        public ServiceSubcomponentImpl(AppComponentImpl appComponent, Service serviceParam) {
            this.appComponent = appComponent;
        }

        /**
         * PollService is the one service type this component accepts. The empty body leaves its
         * fields exactly as they were.
         */
        @Override
        public void injectPollService(PollService pollService) {
        }
    }

    /**
     * Two-step builder: call a(service) and then build(). build() passes the stored Service and
     * its class to Preconditions.checkBuilderRequirement before constructing ServiceSubcomponentImpl, so skipping a() leaves
     * the field null when that call runs.
     */
    public static final class ServiceCBuilder implements hg.d_2 {
        public final AppComponentImpl appComponent;

        public Service service;

        public ServiceCBuilder(AppComponentImpl appComponent, ComponentToken token) {
            // AppComponentImpl.a() calls this overload with a null token, which is ignored.
            this(appComponent);
        }

        @Override
        public ServiceCBuilder a(Service service) {
            // The argument goes through Preconditions.checkNotNull and the result is cast back to Service and
            // stored. A second call replaces the first value.
            this.service = (Service) Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public AppServiceComponent build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            // Each build() returns a new ServiceSubcomponentImpl sharing the same app component.
            return new ServiceSubcomponentImpl(appComponent, service);
        }

        public ServiceCBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Built once per fragment by FragmentCBuilder. It keeps the three enclosing components but not
     * the Fragment, and its inject methods all have empty bodies.
     */
    public static final class FragmentCImpl extends AppFragmentComponent {
        public final FragmentCImpl self = this;
        public final AppComponentImpl appComponent;
        public final ActivityRetainedSubcomponentImpl activityRetainedComponent;
        public final ActivityCImpl activityComponent;

        public FragmentCImpl(AppComponentImpl appComponent,
                ActivityRetainedSubcomponentImpl activityRetainedComponent, ActivityCImpl activityComponent,
                Fragment fragment) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        /**
         * Delegates to the host activity component, so a fragment receives the same view model key
         * map and ViewModelCBuilder wiring as its activity. Each call still rebuilds that map and
         * creates a new builder there.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory a() {
            return activityComponent.a();
        }

        /**
         * This is the first of eight fragment inject methods. None of them sets any field on the
         * fragment it receives.
         */
        @Override
        public void injectNewOrderFragment(NewOrderFragment newOrderFragment) {
        }

        @Override
        public void injectOrderFragment(OrderFragment orderFragment) {
        }

        @Override
        public void injectHistoryInStoreOrderFragment(HistoryInStoreOrderFragment historyInStoreOrderFragment) {
        }

        @Override
        public void injectUnpaidOrderFragment(UnpaidOrderFragment unpaidOrderFragment) {
        }

        @Override
        public void injectCallServiceFragment(CallServiceFragment callServiceFragment) {
        }

        @Override
        public void injectHistoryOnlineOrderFragment(HistoryOnlineOrderFragment historyOnlineOrderFragment) {
        }

        @Override
        public void injectTableFragment(TableFragment tableFragment) {
        }

        @Override
        public void injectHistoryOrderFragment(HistoryOrderFragment historyOrderFragment) {
        }
    }

    /**
     * Both a(handle) and b(lifecycle) must be called before build(). Each build() returns a new
     * ViewModelCImpl with its own sixty-eight providers. View model components therefore share
     * only the app and activity-retained components they are given.
     */
    public static final class ViewModelCBuilder implements hg.e_2 {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedSubcomponentImpl activityRetainedComponent;

        public SavedStateHandle savedStateHandle;

        public ViewModelLifecycle viewModelLifecycle;

        public ViewModelCBuilder(AppComponentImpl appComponent,
                ActivityRetainedSubcomponentImpl activityRetainedComponent, ComponentToken token) {
            // ActivityCImpl.a() uses this overload with a null token, which is ignored.
            this(appComponent, activityRetainedComponent);
        }

        @Override
        public ViewModelCBuilder a(SavedStateHandle handle) {
            // The value goes through Preconditions.checkNotNull and is cast back before being stored. A later call
            // replaces it.
            this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder b(ViewModelLifecycle lifecycle) {
            // Stored the same way as the handle. Both values must be present before build() is
            // called.
            this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(lifecycle);
            return this;
        }

        @Override
        public AppViewModelComponent build() {
            // Both values go through Preconditions.checkBuilderRequirement with their classes before the component is created:
            // the handle first, then the lifecycle.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // The handle and lifecycle are passed on to ViewModelCImpl's constructor, which
            // forwards them to its three initializers.
            return new ViewModelCImpl(appComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
        }

        public ViewModelCBuilder(AppComponentImpl appComponent,
                ActivityRetainedSubcomponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Built once per Activity by ActivityCBuilder; the activity itself is not stored. All inject
     * methods have empty bodies. The outputs that matter are a(), which pairs the activity-level
     * key map with a new ViewModelCBuilder, and f0(), which starts fragment components.
     */
    public static final class ActivityCImpl extends AppActivityComponent {
        public final ActivityCImpl self = this;

        public final AppComponentImpl appComponent;

        public final ActivityRetainedSubcomponentImpl activityRetainedComponent;

        public ActivityCImpl(AppComponentImpl appComponent,
                ActivityRetainedSubcomponentImpl activityRetainedComponent,
                Activity activityParam) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Like every inject method in this class, this one leaves the activity's fields as they
         * were.
         */
        @Override
        public void injectModifyPasswordActivity(ModifyPasswordActivity modifyPasswordActivity) {
        }

        @Override
        public void injectSettlementHistoryActivity(SettlementHistoryActivity settlementHistoryActivity) {
        }

        @Override
        public void injectSearchTableActivity(SearchTableActivity searchTableActivity) {
        }

        @Override
        public void injectSubOrderDetailActivity(SubOrderDetailActivity subOrderDetailActivity) {
        }

        @Override
        public void injectScanActivity(ScanActivity scanActivity) {
        }

        @Override
        public void injectCrmVipCouponSendListActivity(CrmVipCouponSendListActivity crmVipCouponSendListActivity) {
        }

        @Override
        public void injectConfirmOrderActivity(ConfirmOrderActivity confirmOrderActivity) {
        }

        @Override
        public void injectSelectShopActivity(SelectShopActivity selectShopActivity) {
        }

        @Override
        public void injectReportSendEmailSuccessActivity(ReportSendEmailSuccessActivity reportSendEmailSuccessActivity) {
        }

        @Override
        public void injectParentOrderDetailActivity(ParentOrderDetailActivity parentOrderDetailActivity) {
        }

        @Override
        public void injectCheckoutActivity(CheckoutActivity checkoutActivity) {
        }

        @Override
        public void injectSettlementSettingActivity(SettlementSettingActivity settlementSettingActivity) {
        }

        @Override
        public void injectEnterTipsActivity(EnterTipsActivity enterTipsActivity) {
        }

        @Override
        public void injectElreNorActivity(ElreNorActivity elreNorActivity) {
        }

        @Override
        public void injectLoginActivity(LoginActivity loginActivity) {
        }

        @Override
        public void injectLanguageActivity(LanguageActivity languageActivity) {
        }

        @Override
        public void injectMoveDishSelectDishActivity(MoveDishSelectDishActivity moveDishSelectDishActivity) {
        }

        @Override
        public void injectSplitOrderActivity(SplitOrderActivity splitOrderActivity) {
        }

        @Override
        public void injectReportSendEmailActivity(ReportSendEmailActivity reportSendEmailActivity) {
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
        }

        @Override
        public void injectOnlineOrderDetailActivity(OnlineOrderDetailActivity onlineOrderDetailActivity) {
        }

        @Override
        public void injectHistoryOnlineOrderDetailActivity(HistoryOnlineOrderDetailActivity historyOnlineOrderDetailActivity) {
        }

        @Override
        public void injectSettlementRecordActivity(SettlementRecordActivity settlementRecordActivity) {
        }

        @Override
        public void injectElreNorSelectProductActivity(
                ElreNorSelectProductActivity elreNorSelectProductActivity) {
        }

        @Override
        public void injectPlaceOrderActivity(PlaceOrderActivity placeOrderActivity) {
        }

        @Override
        public void injectWebViewActivity(WebViewActivity webViewActivity) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory a() {
            // Every call rebuilds the key map, which re-runs each provide() and isEnabled-style
            // method listed in buildImmutableViewModelMap. It also creates a new ViewModelCBuilder
            // bound to this activity's retained component. DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance receives both.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelMap(), new ViewModelCBuilder(appComponent, activityRetainedComponent, null));
        }

        @Override
        public void injectOpenPriceDishConfirmActivity(OpenPriceDishConfirmActivity openPriceDishConfirmActivity) {
        }

        @Override
        public void injectOrderTransferActivity(OrderTransferActivity orderTransferActivity) {
        }

        @Override
        public void injectSpecialDiscountActivity(SpecialDiscountActivity specialDiscountActivity) {
        }

        @Override
        public void injectOrderReceiptActivity(OrderReceiptActivity orderReceiptActivity) {
        }

        @Override
        public void injectSettingActivity(SettingActivity settingActivity) {
        }

        @Override
        public void injectReportActivity(ReportActivity reportActivity) {
        }

        @Override
        public void injectDaldeRiaActivity(DaldeRiaActivity daldeRiaActivity) {
        }

        @Override
        public void injectCheckoutHistoryActivity(CheckoutHistoryActivity checkoutHistoryActivity) {
        }

        @Override
        public void injectReportSettingActivity(ReportSettingActivity reportSettingActivity) {
        }

        @Override
        public void injectTableDetailActivity(TableDetailActivity tableDetailActivity) {
        }

        @Override
        public hg.c f0() {
            // Returns a new FragmentCBuilder that carries this activity component. This is what
            // lets FragmentCImpl.a() delegate back here for view model wiring.
            return new FragmentCBuilder(appComponent, activityRetainedComponent, self, null);
        }

        @Override
        public void injectSplashActivity(SplashActivity splashActivity) {
        }

        public Map getViewModelMap() {
            // Wraps the freshly built immutable map with LazyClassKeyMap.of, the same wrapper
            // ViewModelCImpl.a() applies to its provider map.
            return LazyClassKeyMap.of(buildImmutableViewModelMap());
        }

        @Override
        public void injectCallServiceActivity(CallServiceActivity callServiceActivity) {
        }

        // Key-module names of all view models mapped to the values their key providers return.
        @SuppressWarnings("unchecked")
        public ImmutableMap buildImmutableViewModelMap() {
            // Values are computed while the map is built. Most come from a KeyProvider.provide()
            // call; others come from methods named isEnabled, isFeatureEnabled or similar. A value
            // that changes between calls is picked up the next time a() runs. Entries follow the
            // same alphabetical view model order as ViewModelCImpl.viewModelMap, sixty-eight in
            // all.
            return ImmutableMap.builderWithExpectedSize(68)
                    .put(manage.AccountDeleteViewModelKeyModuleKey.className, manage.AccountDeleteViewModelKeyProvider.provide())
                    .put(app.account.names.AccountViewModelRefCopy.className, app.account.names.AccountFeatureFlags.isFeatureEnabled())
                    .put(addprinter.AddPrinterViewModelKeyModuleKey.className, addprinter.AddPrinterViewModelKeyProvider.provide())
                    .put(bluetoothprinter.AutoPrintViewModelKeyModuleKey.className, bluetoothprinter.AutoPrintViewModelKeyProvider.provide())
                    .put(bluetoothprinter.BluetoothPrinterAutoPrintViewModelKeyModuleKey.className, bluetoothprinter.BluetoothPrinterAutoPrintViewModelKeyProvider.provide())
                    .put(bluetoothprinter.BluetoothPrinterListViewModelKeyModuleKey.className, bluetoothprinter.BluetoothPrinterListViewModelKeyProvider.provide())
                    .put(bluetoothprinter.BluetoothPrinterViewModelKeyModuleKey.className, bluetoothprinter.BluetoothPrinterViewModelKeyProvider.provide())
                    .put(callservicenotification.CallServiceNotificationViewModelKeyModuleKey.className, callservicenotification.CallServiceNotificationViewModelKeyProvider.provide())
                    .put(callservice.CallServiceViewModelKeyModuleKey.className, callservice.CallServiceViewModelKeyProvider.provide())
                    .put(checkouthistory.CheckoutHistoryViewModelKeyModuleKey.className, checkouthistory.CheckoutHistoryViewModelKeyProvider.provide())
                    .put(checkout.CheckoutViewModelKeyModuleKey.className, checkout.CheckoutViewModelKeyProvider.provide())
                    .put(webview.CommonWebViewViewModelKeyModuleKey.className, webview.CommonWebViewViewModelKeyProvider.provide())
                    .put(confirmorder.ConfirmOrderViewModelKeyModuleKey.className, confirmorder.ConfirmOrderViewModelKeyProvider.provide())
                    .put(crmcoupon.CrmVipCouponSendListViewModelKeyModuleKey.className, crmcoupon.CrmVipCouponSendListViewModelKeyProvider.provide())
                    .put(crmcoupon.CrmVipRedeemViewModelKeyModuleKey.className, crmcoupon.CrmVipRedeemViewModelKeyProvider.provide())
                    .put(settlement.JalvaRioSettlementViewModelKeyModuleKey.className, settlement.JalvaRioSettlementViewModelKeyProvider.provide())
                    .put(reportsetting.EmailReportSettingViewModelKeyModuleKey.className, reportsetting.EmailReportSettingViewModelKeyProvider.provide())
                    .put(settlement.EnterTipsViewModelKeyModuleKey.className, settlement.EnterTipsViewModelKeyProvider.provide())
                    .put(mainorder.HistoryInStoreOrderViewModelKeyModuleKey.className, mainorder.HistoryInStoreOrderViewModelKeyProvider.provide())
                    .put(historyonlineorderdetail.HistoryOnlineOrderDetailViewModelKeyModuleKey.className, historyonlineorderdetail.HistoryOnlineOrderDetailViewModelKeyProvider.provide())
                    .put(mainorder.HistoryOnlineOrderViewModelKeyModuleKey.className, mainorder.HistoryOnlineOrderViewModelKeyProvider.provide())
                    .put(mainorder.HistoryOrderViewModelKeyModuleKey.className, mainorder.HistoryOrderViewModelKeyProvider.provide())
                    .put(image.ImageViewModelKeyModuleKey.className, image.ImageViewModelKeyProvider.provide())
                    .put(elrenor.ElreNorSelectProductViewModelKeyModuleKey.className, elrenor.ElreNorSelectProductViewModelKeyProvider.provide())
                    .put(elrenor.ElreNorViewModelKeyModuleKey.className, elrenor.ElreNorViewModelKeyProvider.provide())
                    .put(app.login.LoginViewModelAlias.loginViewModelClassName, app.login.LoginFeatureFlags.isEnabled())
                    .put(app.viewmodel2.MainViewModelTag.className, app.viewmodel2.ViewModelFeatures.isEnabled())
                    .put(app.account.names.ModifyPasswordViewModelRefCopy.className, app.account.names.PasswordFeatureFlags.isFeatureEnabled())
                    .put(tabledetail.MoveDishSelectDishViewModelKeyModuleKey.className, tabledetail.MoveDishSelectDishViewModelKeyProvider.provide())
                    .put(tabledetail.MoveDishSelectSeatViewModelKeyModuleKey.className, tabledetail.MoveDishSelectSeatViewModelKeyProvider.provide())
                    .put(mainorder.NewOrderViewModelKeyModuleKey.className, mainorder.NewOrderViewModelKeyProvider.provide())
                    .put(reportprint.NewReportPrintViewModelKeyModuleKey.className, reportprint.NewReportPrintViewModelKeyProvider.provide())
                    .put(mainreport.NewReportViewModelKeyModuleKey.className, mainreport.NewReportViewModelKeyProvider.provide())
                    .put(app.onlineorder.OnlineOrderDetailViewModelName.VIEW_MODEL_CLASS_NAME, app.onlineorder.OnlineOrderFeatureToggle.isOnlineOrderDetailEnabled())
                    .put(app.openprice.names.OpenPriceDishConfirmViewModelRefCopy.className, app.openprice.names.OpenPriceFeatureFlags.isFeatureEnabled())
                    .put(app.printer6.OrderReceiptNames.orderReceiptViewModelRef, app.printer6.PrinterFlags.isEnabled())
                    .put(transfer.OrderTransferViewModelKeyModuleKey.className, transfer.OrderTransferViewModelKeyProvider.provide())
                    .put(mainorder.OrderViewModelKeyModuleKey.className, mainorder.OrderViewModelKeyProvider.provide())
                    .put(parentorderdetail.ParentOrderDetailViewModelKeyModuleKey.className, parentorderdetail.ParentOrderDetailViewModelKeyProvider.provide())
                    .put(zalbera.ZalbeRaViewModelKeyModuleKey.className, zalbera.ZalbeRaViewModelKeyProvider.provide())
                    .put(pinlogin.PinLoginViewModelKeyModuleKey.className, pinlogin.PinLoginViewModelKeyProvider.provide())
                    .put(placeorder.PlaceOrderViewModelKeyModuleKey.className, placeorder.PlaceOrderViewModelKeyProvider.provide())
                    .put(printstatus.PrintStatusViewModelKeyModuleKey.className, printstatus.PrintStatusViewModelKeyProvider.provide())
                    .put(bluetoothprinter.PrinterConnectGuideViewModelKeyModuleKey.className, bluetoothprinter.PrinterConnectGuideViewModelKeyProvider.provide())
                    .put(printertypelist.PrinterTypeListViewModelKeyModuleKey.className, printertypelist.PrinterTypeListViewModelKeyProvider.provide())
                    .put(app.report.names.ReportSendEmailViewModelRefCopy.className, app.report.names.ReportFeatureFlags.isFeatureEnabled())
                    .put(settlement.SaveEditTipsPreviewViewModelKeyModuleKey.className, settlement.SaveEditTipsPreviewViewModelKeyProvider.provide())
                    .put(app.scan.ScanViewModelTag.className, app.scan.ScanFeatures.isEnabled())
                    .put(table.SearchTableViewModelKeyModuleKey.className, table.SearchTableViewModelKeyProvider.provide())
                    .put(manage.SelectShopViewModelKeyModuleKey.className, manage.SelectShopViewModelKeyProvider.provide())
                    .put(manage.SettingViewModelKeyModuleKey.className, manage.SettingViewModelKeyProvider.provide())
                    .put(settlement.SettlementHistoryViewModelKeyModuleKey.className, settlement.SettlementHistoryViewModelKeyProvider.provide())
                    .put(settlement.SettlementRecordViewModelKeyModuleKey.className, settlement.SettlementRecordViewModelKeyProvider.provide())
                    .put(settlement.SettlementSettingViewModelKeyModuleKey.className, settlement.SettlementSettingViewModelKeyProvider.provide())
                    .put(settlement.SettlementViewModelKeyModuleKey.className, settlement.SettlementViewModelKeyProvider.provide())
                    .put(app.shift.ShiftNames.shiftViewModelRef, shift.ShiftViewModelKeyProvider.provide())
                    .put(app.discount.SpecialDiscountRefs.specialDiscountViewModelRef, specialdiscount.SpecialDiscountViewModelKeyProvider.provide())
                    .put(splash.SplashViewModelKeyModuleKey.className, splash.SplashViewModelKeyProvider.provide())
                    .put(app.split_order.SplitOrderViewModelNames.viewModelClassName, splitorder.FeatureFlags.isEnabled())
                    .put(guide.StepGuideViewModelKeyModuleKey.className, guide.StepGuideViewModelKeyProvider.provide())
                    .put(app.suborder.SubOrderDetailViewModelTag.className, app.suborder.SubOrderFeatures.isEnabled())
                    .put(tabledetail.TableDetailViewModelKeyModuleKey.className, tabledetail.TableDetailViewModelKeyProvider.provide())
                    .put(table.TableViewModelKeyModuleKey.className, table.TableViewModelKeyProvider.provide())
                    .put(app.dormeria.DaldeRiaViewModelName.VIEW_MODEL_CLASS_NAME, app.dormeria.DormeRiaFeatureToggle.isDormeRiaEnabled())
                    .put(app.constants.TipsClassNames.TIPS_VIEW_MODEL_CLASS_NAME, tips.FeatureFlags.isEnabled())
                    .put(mainorder.UnpaidOrderViewModelKeyModuleKey.className, mainorder.UnpaidOrderViewModelKeyProvider.provide())
                    .put(webpage.WebPageViewModelKeyModuleKey.className, webpage.WebPageViewModelKeyProvider.provide())
                    .put(app.viewmodel2.WebSocketViewModelTag.className, main.WebSocketViewModelKeyProvider.provide())
                    .a();
        }

        /**
         * The inject methods continue below the map builders. Method order in the class has no
         * effect on behaviour.
         */
        @Override
        public void injectAccountDeleteActivity(AccountDeleteActivity accountDeleteActivity) {
        }

        @Override
        public void injectSaveEditTipsPreviewActivity(SaveEditTipsPreviewActivity saveEditTipsPreviewActivity) {
        }

        @Override
        public void injectZalbeRaModifyActivity(ZalbeRaModifyActivity zalbeRaModifyActivity) {
        }

        @Override
        public void injectEmailReportSettingActivity(EmailReportSettingActivity emailReportSettingActivity) {
        }

        @Override
        public void injectPrinterConnectGuideActivity(PrinterConnectGuideActivity printerConnectGuideActivity) {
        }

        @Override
        public void injectPinLoginActivity(PinLoginActivity pinLoginActivity) {
        }

        @Override
        public void injectPrinterTypeListActivity(PrinterTypeListActivity printerTypeListActivity) {
        }

        @Override
        public void injectAccountActivity(AccountActivity accountActivity) {
        }

        @Override
        public void injectZalbeRaActivity(ZalbeRaActivity zalbeRaActivity) {
        }

        @Override
        public void injectTableListActivity(TableListActivity tableListActivity) {
        }

        @Override
        public void injectTipsSettingActivity(TipsSettingActivity tipsSettingActivity) {
        }

        @Override
        public void injectAddPrinterActivity(AddPrinterActivity addPrinterActivity) {
        }

        @Override
        public void injectNewReportPrintActivity(NewReportPrintActivity newReportPrintActivity) {
        }

        @Override
        public void injectMoveDishSelectSeatActivity(MoveDishSelectSeatActivity moveDishSelectSeatActivity) {
        }

        @Override
        public void injectBluetoothPrinterActivity(BluetoothPrinterActivity bluetoothPrinterActivity) {
        }

        @Override
        public void injectCrmVipRedeemActivity(CrmVipRedeemActivity crmVipRedeemActivity) {
        }

        @Override
        public void injectKitchenSelectDishPrintActivity(KitchenSelectDishPrintActivity kitchenSelectDishPrintActivity) {
        }

        @Override
        public void injectSettlementActivity(SettlementActivity settlementActivity) {
        }
    }

    /**
     * Obtained from ActivityCImpl.f0(). Call a(fragment) and then build(); build() returns a
     * FragmentCImpl tied to the same activity, retained and app components.
     */
    public static final class FragmentCBuilder implements hg.c {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedSubcomponentImpl activityRetainedComponent;

        public final ActivityCImpl activityComponent;

        public Fragment fragment;

        public FragmentCBuilder(AppComponentImpl appComponent,
                ActivityRetainedSubcomponentImpl activityRetainedComponent,
                ActivityCImpl activityComponent, ComponentToken token) {
            this(appComponent, activityRetainedComponent, activityComponent);
        }

        @Override
        public FragmentCBuilder a(Fragment fragment) {
            // The fragment passes through Preconditions.checkNotNull and is cast back before being stored. A later
            // call replaces it.
            this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public AppFragmentComponent build() {
            // The stored fragment and its class go to Preconditions.checkBuilderRequirement before the component is built, so
            // a(fragment) must come first.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }

        public FragmentCBuilder(AppComponentImpl appComponent,
                ActivityRetainedSubcomponentImpl activityRetainedComponent,
                ActivityCImpl activityComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * Obtained from ActivityRetainedSubcomponentImpl.a(). Call a(activity) and then build(). Every
     * component it builds shares the retained component that created this builder.
     */
    public static final class ActivityCBuilder implements hg.a_2 {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedSubcomponentImpl activityRetainedComponent;

        public Activity activity;

        public ActivityCBuilder(AppComponentImpl appComponent,
                ActivityRetainedSubcomponentImpl activityRetainedComponent, ComponentToken token) {
            this(appComponent, activityRetainedComponent);
        }

        @Override
        public ActivityCBuilder a(Activity activity) {
            // Stored after passing through Preconditions.checkNotNull. Calling a() again replaces the activity.
            this.activity = (Activity) Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public AppActivityComponent build() {
            // The stored activity and its class go to Preconditions.checkBuilderRequirement before ActivityCImpl is
            // constructed.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(appComponent, activityRetainedComponent, activity);
        }

        public ActivityCBuilder(AppComponentImpl appComponent,
                ActivityRetainedSubcomponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Obtained from AppComponentImpl.d(). Call a(module) and then build(); the SavedStateHandleHolder module is
     * passed on to ActivityRetainedSubcomponentImpl.
     */
    public static final class ActivityRetainedCBuilder implements hg.b_2 {
        public final AppComponentImpl appComponent;

        public SavedStateHandleHolder module;

        public ActivityRetainedCBuilder(AppComponentImpl appComponent, ComponentToken token) {
            this(appComponent);
        }

        @Override
        public AppActivityRetainedComponent build() {
            // The stored module and its class go to Preconditions.checkBuilderRequirement before construction, so a(module)
            // must come first.
            Preconditions.checkBuilderRequirement(module, SavedStateHandleHolder.class);
            return new ActivityRetainedSubcomponentImpl(appComponent, module);
        }

        @Override
        public ActivityRetainedCBuilder a(SavedStateHandleHolder module) {
            // Stored after passing through Preconditions.checkNotNull; a later call replaces it.
            this.module = (SavedStateHandleHolder) Preconditions.checkNotNull(module);
            return this;
        }

        public ActivityRetainedCBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * The root of the graph; Builder.build() is the only place in this class that creates it. It
     * keeps eighteen modules in final fields and twenty-one app-level providers, each an id-based
     * SwitchingProvider wrapped in DoubleCheck.provider. Child components reach these providers through the
     * appComponent reference they all carry, and the ViewModelCImpl repository helpers read them
     * on every call.
     */
    public static final class AppComponentImpl extends AppSingletonComponent {
        public final AppComponentImpl self = this;
        /**
         * Match each module field by its type, not its name. For example, dataModule holds the
         * LoginModule that app-level id 0 reads, and the fields below follow the same pattern.
         */
        public final LoginModule dataModule;
        /**
         * The only module with a setter on Builder. ApplicationContextModule_ProvideContextFactory.provideContext(appModule) supplies an argument to
         * the database binding, to ReceiptStore and to several repositories.
         */
        public final ApplicationContextModule appModule;
        public final ApiServiceProvider cloudModule;
        public final ShopModule networkModule;
        /**
         * Holds a CheckoutModule and feeds two bindings: CheckoutService (id 3) and CheckoutApi
         * (id 7).
         */
        public final CheckoutModule printerModule;
        public final DatabaseModule databaseModule;
        /**
         * Holds a PrinterModule and feeds PrinterApi (id 5) and PrinterState (id 20).
         */
        public final PrinterModule sharedPrefModule;
        public final CallServiceModule cacheModule;
        /**
         * Holds an OrderModule and feeds CloudPrinterApi (id 8) and OrderApi (id 9).
         */
        public final OrderModule dateModule;
        /**
         * Holds a ServiceLocator and feeds JalleTix (id 10).
         */
        public final ServiceLocator timeModule;
        public final ConfigModule configModule;
        /**
         * Holds a RemoteApiProvider, from which id 12 resolves the OnlinePayApi through
         * RemoteApiHelper.
         */
        public final RemoteApiProvider sessionModule;
        public final CashBoxModule settingsModule;
        public final CrmModule priceModule;
        public final ChangeScheduleModule serviceModule;
        public final ReportModule reportModule;
        public final DishModule orderModule;
        public final TableModule tableModule;
        /**
         * Provider fields are assigned in initialize in id order 0 to 20. Each field's name
         * matches the binding its id builds; for example, userApiProvider (id 1) yields the
         * ApiService that userRepository casts.
         */
        public Provider loginApiProvider;
        public Provider userApiProvider;
        public Provider shopApiProvider;
        public Provider checkoutServiceProvider;
        /**
         * Read by the three DAO methods of this class. Its binding (id 4) needs both
         * databaseModule and ApplicationContextModule_ProvideContextFactory.provideContext(appModule).
         */
        public Provider appDatabaseProvider;
        public Provider printerApiProvider;
        public Provider callServiceApiProvider;
        public Provider checkoutApiProvider;
        public Provider cloudPrinterApiProvider;
        public Provider orderApiProvider;
        public Provider jalleTixProvider;
        public Provider configApiProvider;
        public Provider onlinePayApiProvider;
        public Provider cashBoxApiProvider;
        /**
         * Yields the ReceiptStore that view model cases 10 and 38 read directly.
         */
        public Provider transactionReceiptProvider;
        public Provider crmApiProvider;
        public Provider changeScheduleApiProvider;
        public Provider reportApiProvider;
        public Provider dishApiProvider;
        public Provider tableApiProvider;
        /**
         * Id 20. PrintStatusViewModel (case 42) is the only view model that reads it.
         */
        public Provider printerStateProvider;

        /**
         * Every module field is assigned before initialize runs. The SwitchingProvider cases read
         * modules through these fields, not through initialize's parameters, and only when get()
         * is first called.
         */
        public AppComponentImpl(ApplicationContextModule appModule, ServiceLocator timeModule,
                CrmModule priceModule, CashBoxModule settingsModule, ChangeScheduleModule serviceModule,
                CheckoutModule printerModule, ConfigModule configModule, DishModule orderModule,
                DatabaseModule databaseModule, LoginModule dataModule, CallServiceModule cacheModule,
                RemoteApiProvider sessionModule, OrderModule dateModule, PrinterModule sharedPrefModule,
                ReportModule reportModule, ShopModule networkModule, TableModule tableModule,
                ApiServiceProvider cloudModule) {
            this.dataModule = dataModule;
            this.appModule = appModule;
            this.cloudModule = cloudModule;
            this.networkModule = networkModule;
            this.printerModule = printerModule;
            this.databaseModule = databaseModule;
            this.sharedPrefModule = sharedPrefModule;
            this.cacheModule = cacheModule;
            this.dateModule = dateModule;
            this.timeModule = timeModule;
            this.configModule = configModule;
            this.sessionModule = sessionModule;
            this.settingsModule = settingsModule;
            this.priceModule = priceModule;
            this.serviceModule = serviceModule;
            this.reportModule = reportModule;
            this.orderModule = orderModule;
            this.tableModule = tableModule;
            initialize(appModule, timeModule, priceModule, settingsModule, serviceModule, printerModule, configModule, orderModule, databaseModule, dataModule, cacheModule, sessionModule, dateModule, sharedPrefModule, reportModule, networkModule, tableModule, cloudModule);
        }

        /**
         * The entry point to service components. Each call returns a new ServiceCBuilder made with
         * a null token.
         */
        @Override
        public hg.d_2 a() {
            return new ServiceCBuilder(self, null);
        }

        @Override
        public Set b() {
            // Returns an empty immutable set, so this component contributes no entries through it.
            return ImmutableSet.of();
        }

        /**
         * Leaves the application object unchanged. MerchantApplication is used without an import,
         * so it belongs to this same package.
         */
        @Override
        public void injectMerchantApplication(MerchantApplication merchantApplication) {
        }

        @Override
        public hg.b_2 d() {
            // The entry point to the per-activity chain. Each call returns a new
            // ActivityRetainedCBuilder.
            return new ActivityRetainedCBuilder(self, null);
        }

        public PrinterDao provideReceiptDao() {
            // Returns a PrinterDao built by PrinterDaoFactory from databaseModule and the
            // AppDatabase. changeScheduleRepository is the only caller in this class, and every
            // call reads the database provider again.
            return PrinterDaoFactory.provide(databaseModule, (AppDatabase) appDatabaseProvider.get());
        }

        /**
         * Nothing is constructed here. Each binding is created only when its provider's get()
         * runs, so a failing factory surfaces at first use, not at startup.
         */
        public final void initialize(ApplicationContextModule appModule, ServiceLocator timeModule,
                CrmModule priceModule, CashBoxModule settingsModule, ChangeScheduleModule serviceModule,
                CheckoutModule printerModule, ConfigModule configModule, DishModule orderModule,
                DatabaseModule databaseModule, LoginModule dataModule, CallServiceModule cacheModule,
                RemoteApiProvider sessionModule, OrderModule dateModule, PrinterModule sharedPrefModule,
                ReportModule reportModule, ShopModule networkModule, TableModule tableModule,
                ApiServiceProvider cloudModule) {
            // Each SwitchingProvider is passed through DoubleCheck.provider before being stored. That differs
            // from the view model providers in ViewModelCImpl, which are stored as is.
            this.loginApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 0));
            this.userApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 1));
            this.shopApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 2));
            this.checkoutServiceProvider = DoubleCheck.provider(new SwitchingProvider(self, 3));
            // The database provider is read by provideReceiptDao, provideCheckoutDao and
            // provideMenuDao.
            this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider(self, 4));
            this.printerApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 5));
            this.callServiceApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 6));
            this.checkoutApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 7));
            this.cloudPrinterApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 8));
            this.orderApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 9));
            this.jalleTixProvider = DoubleCheck.provider(new SwitchingProvider(self, 10));
            this.configApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 11));
            this.onlinePayApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 12));
            this.cashBoxApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 13));
            this.transactionReceiptProvider = DoubleCheck.provider(new SwitchingProvider(self, 14));
            this.crmApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 15));
            this.changeScheduleApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 16));
            this.reportApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 17));
            this.dishApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 18));
            this.tableApiProvider = DoubleCheck.provider(new SwitchingProvider(self, 19));
            this.printerStateProvider = DoubleCheck.provider(new SwitchingProvider(self, 20));
        }

        public ShopDao provideCheckoutDao() {
            // Returns a ShopDao from ShopDaoFactory. printerRepository passes it as its third
            // constructor argument.
            return ShopDaoFactory.provide(databaseModule, (AppDatabase) appDatabaseProvider.get());
        }

        public MenuDao provideMenuDao() {
            // Returns a MenuDao from MenuDaoFactory. printerRepository passes it as its first
            // constructor argument.
            return MenuDaoFactory.provide(databaseModule, (AppDatabase) appDatabaseProvider.get());
        }

        // Creates the singleton binding chosen by id; each is wrapped in DoubleCheck.provider when stored.
        public static final class SwitchingProvider implements Provider {
            /**
             * Provides module fields to each case; it is read only inside get().
             */
            public final AppComponentImpl appComponent;

            /**
             * Values 0 to 20 map to cases in get(), matching the order of assignment in
             * initialize.
             */
            public final int id;

            @Override
            public Object get() {
                // Each case calls one factory or resolver with the module field it needs. Cases 3
                // and 7 share printerModule, cases 5 and 20 share sharedPrefModule, and cases 8
                // and 9 share dateModule.
                switch (id) {
                    case 0:
                    return LoginApiFactory.provide(appComponent.dataModule);

                    case 1:
                    // Resolved through ApiServiceResolver rather than a factory class. The result
                    // becomes the ApiService cast in userRepository.
                    return ApiServiceResolver.resolveApiService(appComponent.cloudModule);

                    case 2:
                    return ShopApiFactory.provide(appComponent.networkModule);

                    case 3:
                    return CheckoutServiceFactory.provide(appComponent.printerModule);

                    case 4:
                    // The database is one of only two bindings in this switch that need
                    // ApplicationContextModule_ProvideContextFactory.provideContext(appModule); ReceiptStore in case 14 is the other.
                    return AppDatabaseFactory.provide(appComponent.databaseModule,ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));

                    case 5:
                    return PrinterApiFactory.provide(appComponent.sharedPrefModule);

                    case 6:
                    return CallServiceApiFactory.provide(appComponent.cacheModule);

                    case 7:
                    return CheckoutApiFactory.provide(appComponent.printerModule);

                    case 8:
                    return CloudPrinterApiFactory.provide(appComponent.dateModule);

                    case 9:
                    return OrderApiFactory.provide(appComponent.dateModule);

                    case 10:
                    // The JalleTix comes from the ServiceLocator held in timeModule. Both
                    // barTabRepository and orderRepository read this binding.
                    return JalleTixFactory.provide(appComponent.timeModule);

                    case 11:
                    return ConfigApiFactory.provide(appComponent.configModule);

                    case 12:
                    // Resolved through RemoteApiHelper from the RemoteApiProvider module, not
                    // through a factory class.
                    return RemoteApiHelper.resolveApi(appComponent.sessionModule);

                    case 13:
                    return CashBoxApiFactory.provide(appComponent.settingsModule);

                    case 14:
                    // The only case that calls a constructor directly: ReceiptStore takes
                    // ApplicationContextModule_ProvideContextFactory.provideContext(appModule).
                    return new ReceiptStore(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));

                    case 15:
                    return CrmApiFactory.provide(appComponent.priceModule);

                    case 16:
                    return ChangeScheduleApiFactory.provide(appComponent.serviceModule);

                    case 17:
                    return ReportApiFactory.provide(appComponent.reportModule);

                    case 18:
                    return DishApiFactory.provide(appComponent.orderModule);

                    case 19:
                    return TableApiFactory.provide(appComponent.tableModule);

                    case 20:
                    // Shares sharedPrefModule with case 5, so PrinterApi and PrinterState both
                    // depend on the same PrinterModule instance.
                    return PrinterStateFactory.provide(appComponent.sharedPrefModule);

                    default:
                    // Reached only for an id outside 0 to 20. The AssertionError carries the id.
                    throw new AssertionError(id);
                }
            }

            public SwitchingProvider(AppComponentImpl appComponent, int id) {
                this.appComponent = appComponent;
                this.id = id;
            }
        }
    }

    /**
     * Collects modules for AppComponentImpl. All fields are public, so a caller may set any module
     * directly; build() keeps whatever is set and creates only the missing modules.
     */
    public static final class Builder {
        /**
         * Field names here follow the same naming as AppComponentImpl's module fields. For
         * example, dataModule is a LoginModule and sessionModule is a RemoteApiProvider.
         */
        public LoginModule dataModule;

        public ApplicationContextModule appModule;

        public ServiceLocator timeModule;

        public CrmModule priceModule;

        public CashBoxModule settingsModule;

        public ChangeScheduleModule serviceModule;

        public CheckoutModule printerModule;

        public ConfigModule configModule;

        public DishModule orderModule;

        public DatabaseModule databaseModule;

        public CallServiceModule cacheModule;

        public RemoteApiProvider sessionModule;

        public OrderModule dateModule;

        public PrinterModule sharedPrefModule;

        public ReportModule reportModule;

        public ShopModule networkModule;

        public TableModule tableModule;

        public ApiServiceProvider cloudModule;

        public Builder(ComponentToken token) {
            // builder() passes a null token, which this overload ignores.
            this();
        }

        public Builder setAppModule(ApplicationContextModule appModule) {
            // Stores the module after passing it through Preconditions.checkNotNull, and returns this so build() can
            // be chained.
            this.appModule = (ApplicationContextModule) Preconditions.checkNotNull(appModule);
            return this;
        }

        // Only the application context module is required; the others fall back to defaults.
        public AppSingletonComponent build() {
            // appModule and its class go to Preconditions.checkBuilderRequirement before any default module is created.
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
            // Each null module is replaced with a new instance from its no-argument constructor,
            // and a module set earlier is kept. The defaults are written back to these fields. A
            // second build() therefore reuses them, producing a new AppComponentImpl over the same
            // module objects.
            if (timeModule == null) {
                this.timeModule = new ServiceLocator();
            }
            if (priceModule == null) {
                this.priceModule = new CrmModule();
            }
            if (settingsModule == null) {
                this.settingsModule = new CashBoxModule();
            }
            if (serviceModule == null) {
                this.serviceModule = new ChangeScheduleModule();
            }
            if (printerModule == null) {
                this.printerModule = new CheckoutModule();
            }
            if (configModule == null) {
                this.configModule = new ConfigModule();
            }
            if (orderModule == null) {
                this.orderModule = new DishModule();
            }
            if (databaseModule == null) {
                this.databaseModule = new DatabaseModule();
            }
            if (dataModule == null) {
                this.dataModule = new LoginModule();
            }
            if (cacheModule == null) {
                this.cacheModule = new CallServiceModule();
            }
            if (sessionModule == null) {
                this.sessionModule = new RemoteApiProvider();
            }
            if (dateModule == null) {
                this.dateModule = new OrderModule();
            }
            if (sharedPrefModule == null) {
                this.sharedPrefModule = new PrinterModule();
            }
            if (reportModule == null) {
                this.reportModule = new ReportModule();
            }
            if (networkModule == null) {
                this.networkModule = new ShopModule();
            }
            if (tableModule == null) {
                this.tableModule = new TableModule();
            }
            if (cloudModule == null) {
                this.cloudModule = new ApiServiceProvider();
            }
            // Argument order follows AppComponentImpl's constructor, not this class's field order.
            // All eighteen module types are distinct, so a misordered argument fails to compile
            // instead of wiring the wrong module.
            return new AppComponentImpl(appModule, timeModule, priceModule, settingsModule, serviceModule, printerModule, configModule, orderModule, databaseModule, dataModule, cacheModule, sessionModule, dateModule, sharedPrefModule, reportModule, networkModule, tableModule, cloudModule);
        }

        /**
         * Leaves every field null. build() later supplies defaults for every module except
         * appModule.
         */
        public Builder() {
        }
    }
}
