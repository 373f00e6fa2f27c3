/*
 * Holds the payment SDK's shared singletons. A one-time initialisation builds the per-transaction
 * objects, crypto state, card reader, EMV bridge, REST client and Room database, and callers then
 * read them through static fields and getters. instanceClasses must run before any lateinit field
 * is read, or Kotlin throws UninitializedPropertyAccessException. The crypto state picks the
 * card-reader API host and supplies the DUKPT converter of each new card-reader client. The
 * cryptoProvider getter swaps the stored context when the application context changes. Several
 * accessors are synchronized on this object, so initialisation, context swaps and URL changes do
 * not interleave.
 */
package com.braberix.api.paymentsdk

import android.content.Context
import android.media.MediaPlayer

import androidx.room.Room

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.cardreader.CardReader
import com.braberix.api.paymentsdk.cardreader.CardReaderCapabilities
import com.braberix.api.paymentsdk.cardreader.CardReaderCapabilitiesImpl
import com.braberix.api.paymentsdk.cardreader.CardReaderPax
import com.braberix.api.paymentsdk.device.BatteryInfoProvider
import com.braberix.api.paymentsdk.devicebars.navigationbar.userinteractionsbuttons.UserInteractionsButtonImpl
import com.braberix.api.paymentsdk.devicebars.navigationbar.userinteractionsbuttons.UserInteractionsButtons
import com.braberix.api.paymentsdk.dukptconverterfactory.DukptConverterFactory
import com.braberix.api.paymentsdk.emv.TransactionStatus
import com.braberix.api.paymentsdk.emv.pax.PaxEmvBridge
import com.braberix.api.paymentsdk.emv.pax.pinprompt.PinEmv
import com.braberix.api.paymentsdk.emv.pax.pinprompt.TransContext
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.persistence.room.AppDatabase
import com.braberix.api.paymentsdk.eventhandling.persistence.room.RoomPrepaidBinDao
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.RoomSafTransactionRepositoryImpl
import com.braberix.api.paymentsdk.multimedia.SoundPlayer
import com.braberix.api.paymentsdk.service.ThreadPoolExecutorService
import com.braberix.api.paymentsdk.store.ConfigManager
import com.braberix.api.paymentsdk.tlv.CardDetailsBuilder
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.AndroidDevice
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TransactionProcessingMode
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.crapi.CrApiClient
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.braberix.api.shared.networking.microservices.MicroServicesClientFactory
import com.braberix.api.shared.networking.microservices.MicroservicesInterface
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.LostServerResponseRetriever
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.LostServerResponseRetrieverImpl
import com.braberix.api.shared.networking.sdkapi.SdkApiClient
import com.braberix.api.shared.networking.sdkapi.SdkApiInterface
import com.braberix.api.shared.repo.DatabaseHelper
import com.braberix.api.shared.repo.RepoManager
import com.braberix.utils.crypto.CryptoInitializationException
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.cryptolibrarystate.CryptoLibraryStateFactory
import com.pax.dal.IDAL
import com.pax.neptunelite.api.NeptuneLiteUser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object InstancesManager {

    /**
     * Set from the first appContext passed to instanceClasses; cryptoProvider later replaces it
     * when the provider's application context differs.
     */
    lateinit var context: Context
    @JvmStatic lateinit var transContext: TransContext
    @JvmStatic lateinit var transactionStatus: TransactionStatus
    /**
     * Unlike its lateinit neighbours this has a default, so reading it before instanceClasses
     * gives a fresh PinEmv, which initialisation then replaces.
     */
    @JvmStatic var pinEmv: PinEmv = PinEmv()
    @JvmStatic lateinit var cardLanguagePref: CardLanguagePref
    @JvmStatic lateinit var cardDetailsBuilder: CardDetailsBuilder
    @JvmStatic lateinit var transactionData: TransactionData

    /**
     * Runs its body once. The initialized flag is set last, so if the crypto factory throws, the
     * flag stays false and a later call starts over, re-creating the objects built before the
     * failure. CryptoInitializationException is rewrapped as CryptoLibraryException with the same
     * message.
     */
    @Synchronized
    @Throws(CryptoLibraryException::class)
    fun instanceClasses(appContext: Context, device: Device) {
        if (!initialized) {
            context = appContext
            transContext = TransContext()
            transactionStatus = TransactionStatus(EventHandler.getInstance(), ThreadPoolExecutorService.getInstance())
            pinEmv = PinEmv()
            cardLanguagePref = CardLanguagePref()
            cardDetailsBuilder = CardDetailsBuilder()
            transactionData = TransactionData()
            try {
                crypto = CryptoLibraryStateFactory.generateInstance(appContext)
            } catch (e: CryptoInitializationException) {
                throw CryptoLibraryException(e.message)
            }
            userInteractionsButtons = UserInteractionsButtonImpl(NeptuneLiteUser.getInstance())
            userInteractionsButtons = UserInteractionsButtonImpl(NeptuneLiteUser.getInstance())
            emvBridge = PaxEmvBridge()
            cardReader = CardReader(CardReaderPax())
            sdkApi = SdkApiClient.getClient().create(SdkApiInterface::class.java)
            soundPlayer = SoundPlayer(MediaPlayer())
            // The database is built from the provider's application context, not appContext, and
            // the !! throws NullPointerException if the provider has no context yet.
            database = Room.databaseBuilder(ApplicationProvider.getApplicationContext()!!,
                    AppDatabase::class.java, "database").build()
            initialized = true
        }
    }

    /**
     * Written in this object only at the end of a successful instanceClasses run.
     */
    var initialized = false

    @JvmStatic
    internal fun getDefaultCrApiUrl(crypto: CryptoLibraryState?): String {
        val domain = crypto?.let { configManager.gatewayConfig()?.finMainAddr ?: "gw1.gateway.example" } ?: "gw-no-dukpt.gateway.example"
        val port = configManager.gatewayConfig()?.finMainPort ?: "443"
        val scheme = if (port == "80") "http" else "https"
        val path = configManager.gatewayConfig()?.finMainContextRoot ?: "viscus"
        return "$scheme://$domain:$port/$path/"
    }

    private lateinit var crypto: CryptoLibraryState
    lateinit var androidDevice: AndroidDevice
    @JvmStatic lateinit var userInteractionsButtons: UserInteractionsButtons
    @JvmStatic lateinit var emvBridge: PaxEmvBridge
    @JvmStatic lateinit var cardReader: CardReader
    @JvmStatic lateinit var sdkApi: SdkApiInterface
    @JvmStatic lateinit var database: AppDatabase
    lateinit var asyncEventHandler: AsyncEventHandler
    @JvmStatic var configManager: ConfigManager = ConfigManager()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others launched on this
     * scope.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    var transactionProcessingMode: TransactionProcessingMode = TransactionProcessingMode.ONLINE

    /**
     * Created by instanceClasses or lazily by getSoundPlayer, whichever runs first; once set,
     * getSoundPlayer returns the same instance.
     */
    private var soundPlayer: SoundPlayer? = null
    @JvmStatic
    @Synchronized
    fun getSoundPlayer(): SoundPlayer {
        if(soundPlayer == null){
            soundPlayer = SoundPlayer(MediaPlayer())
        }
        return soundPlayer as SoundPlayer
    }

    /**
     * Replaces the EMV bridge so each transaction starts from a new PaxEmvBridge; anything holding
     * the old reference keeps the old bridge.
     */
    fun newTransaction() {
        emvBridge = PaxEmvBridge()
    }

    /**
     * Acts only when the provider has an application context that differs from the stored one. It
     * then stores the provider's context, hands it to crypto and rebuilds the repository's
     * DatabaseHelper on the provider's context.
     */
    @Synchronized
    fun restartInstances() {
        if (ApplicationProvider.getApplicationContext() != null) {
            if (context != ApplicationProvider.getApplicationContext()) {
                context = ApplicationProvider.getApplicationContext()!!
                crypto.setContext(context)
                RepoManager.databaseHelper = DatabaseHelper(ApplicationProvider.getApplicationContext()!!)
            }
        }
    }

    /**
     * Before returning crypto, calls restartInstances when the provider's application context
     * differs from the stored one, and adopts that context.
     */
    @JvmStatic
    @get:Synchronized
    val cryptoProvider: CryptoLibraryState
        get() {
            if (ApplicationProvider.getApplicationContext() != null) {
                if (context != ApplicationProvider.getApplicationContext()) {
                    restartInstances()
                    context = ApplicationProvider.getApplicationContext()!!
                }
            }
            return crypto
        }

    /**
     * Replaces the crypto state; later URL and DUKPT choices in this object use the new value.
     */
    @Synchronized
    fun setCryptoProvider(cryptoLibraryState: CryptoLibraryState) {
        crypto = cryptoLibraryState
    }

    @JvmStatic
    @Synchronized
    fun getDal(): IDAL {
        return NeptuneLiteUser.getInstance().getDal(ApplicationProvider.getApplicationContext())
    }

    /**
     * The default URL is computed at call time from the current crypto and config. Each client
     * gets the device serial, the device identity and a DUKPT converter made from crypto.
     */
    fun createNewCrApiClient(url: String = getDefaultCrApiUrl(crypto)): CrApiInterface {
        return CrApiClient.getApi(
            url,
            configManager,
            AppInfoUtil.getSerialNumber(),
            AndroidDeviceIdentifier.getDevice(),
            DukptConverterFactory.create(crypto)
        )
    }

    private lateinit var cardReaderApi: CrApiInterface

    /**
     * Rebuilds the client when CrApiClient reports that the default URL or config needs a new one;
     * otherwise returns the cached client.
     */
    @JvmStatic
    @Synchronized
    fun getCardReaderApi(): CrApiInterface {
        if (CrApiClient.newClientIsRequired(getDefaultCrApiUrl(crypto), configManager)) {
            cardReaderApi = createNewCrApiClient()
        }
        return cardReaderApi
    }

    @JvmStatic
    fun setCardReaderApi(cardReaderApi: CrApiInterface) {
        this.cardReaderApi = cardReaderApi
    }

    /**
     * Creates a client only when the given URL differs from CrApiClient.url, so repeated calls
     * with the same URL keep the current client.
     */
    @JvmStatic
    @Synchronized
    fun setCrApiUrl(url: String) {
        if (CrApiClient.url != url) {
            cardReaderApi = createNewCrApiClient(url)
        }
    }

    /**
     * Built on first access from the PAX DAL device info and a battery provider, then reused for
     * the object's lifetime.
     */
    val cardReaderCapabilities: CardReaderCapabilities by lazy {
        CardReaderCapabilitiesImpl(getDal().deviceInfo, BatteryInfoProvider())
    }

    //PROVIDERS

    @JvmStatic
    fun getPrepaidBinDao(): RoomPrepaidBinDao {
        // Reads from the shared database, so instanceClasses must have built it first.
        return database.roomPrepaidBinDao()
    }

    @JvmStatic
    fun getSafTransactionDatabase(): SafTransactionRepository {
        // Wraps a new repository around the SAF DAO on each call, while the database underneath is
        // shared.
        return RoomSafTransactionRepositoryImpl(database.roomSafTransactionDao())
    }

    /**
     * Builds a microservices client against a fixed cloud base URL, using the device's serial,
     * manufacturer, model, current timestamp and SSK. It returns a retriever typed by tClass.
     * androidDevice must be assigned first, and the !! throws if the factory returns null.
     */
    fun <T> getTransactionStatusInstance(tClass: Class<T>): LostServerResponseRetriever<T> {
        val microservicesInterface = MicroServicesClientFactory.generateInstance(androidDevice.serialNumber, androidDevice.terminalType.manufacturer().name,
                androidDevice.model, Util.getFormattedNowDateMillis(), androidDevice.ssk, "https://cloud.payments.example/").create(MicroservicesInterface::class.java)
        return LostServerResponseRetrieverImpl(microservicesInterface!!, tClass)
    }

}
