/*
 * Builds ForcedReversalTransactionStatusService objects from the single ResponseDTO field. create
 * stores the field. Each get reads a ResponseDTO from it and hands it to newInstance, which calls
 * the constructor. Callers that already hold a ResponseDTO can use newInstance directly.
 */
package com.braberix.api.paymentsdk.response.application;

import com.braberix.api.paymentsdk.response.domain.ResponseDTO;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * @see com.braberix.api.paymentsdk.response.application.ForcedReversalTransactionStatusService
 */
public final class ForcedReversalTransactionStatusService_Factory implements Factory<ForcedReversalTransactionStatusService> {
    private final Provider<ResponseDTO> responseDTOProvider;

    private ForcedReversalTransactionStatusService_Factory(Provider<ResponseDTO> responseDTOProvider) {
        this.responseDTOProvider = responseDTOProvider;
    }

    public static ForcedReversalTransactionStatusService_Factory create(Provider<ResponseDTO> responseDTOProvider) {
        return new ForcedReversalTransactionStatusService_Factory(responseDTOProvider);
    }

    public static ForcedReversalTransactionStatusService newInstance(ResponseDTO responseDTO) {
        return new ForcedReversalTransactionStatusService(responseDTO);
    }

    @Override
    public ForcedReversalTransactionStatusService get() {
        // A new service is built on every call, around whichever ResponseDTO the field returns
        // then.
        return newInstance(responseDTOProvider.get());
    }
}
