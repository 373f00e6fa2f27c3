/*
 * Builds FallbackSCAResponseUseCase objects from three stored g fields, one each for the
 * EmvBridge, the AID and the third-party data string. create only stores the three fields and
 * builds nothing. get reads one value from each field and passes them to newInstance, which calls
 * the constructor. Callers that already hold the three values can call newInstance directly.
 */
package com.braberix.api.paymentsdk.emv.transaction;

import com.braberix.api.paymentsdk.emv.EmvBridge;
import com.braberix.api.shared.tlv.AID;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * @see FallbackSCAResponseUseCase
 */
public final class FallbackSCAResponseUseCase_Factory implements Factory<FallbackSCAResponseUseCase> {
    private final Provider<EmvBridge> emvBridgeProvider;
    private final Provider<AID> aidProvider;

    private final Provider<String> thirdPartyDataProvider;

    private FallbackSCAResponseUseCase_Factory(Provider<EmvBridge> emvBridgeProvider, Provider<AID> aidProvider, Provider<String> thirdPartyDataProvider) {
        this.emvBridgeProvider = emvBridgeProvider;
        this.aidProvider = aidProvider;
        this.thirdPartyDataProvider = thirdPartyDataProvider;
    }

    public static FallbackSCAResponseUseCase_Factory create(Provider<EmvBridge> emvBridgeProvider, Provider<AID> aidProvider, Provider<String> thirdPartyDataProvider) {
        return new FallbackSCAResponseUseCase_Factory(emvBridgeProvider, aidProvider, thirdPartyDataProvider);
    }

    public static FallbackSCAResponseUseCase newInstance(EmvBridge emvBridge, AID aid, String thirdPartyData) {
        return new FallbackSCAResponseUseCase(emvBridge, aid, thirdPartyData);
    }

    @Override
    public FallbackSCAResponseUseCase get() {
        // Values are read in constructor order: bridge, then AID, then third-party data. They are
        // read again on every call, so two calls give two separate use cases.
        return newInstance(emvBridgeProvider.get(), aidProvider.get(), thirdPartyDataProvider.get());
    }
}
