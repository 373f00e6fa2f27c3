/*
 * Builds ForcedReversalOperationErrorFromViscus objects around a ResponseDTO. create stores the
 * single g field. On each call, get reads a ResponseDTO from it and passes it to newInstance,
 * which calls the constructor.
 */
package com.braberix.api.paymentsdk.response.application.failure;

import com.braberix.api.paymentsdk.response.domain.ResponseDTO;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * @see com.braberix.api.paymentsdk.response.application.failure.ForcedReversalOperationErrorFromViscus
 */
public final class ForcedReversalOperationErrorFromViscus_Factory implements Factory<ForcedReversalOperationErrorFromViscus> {
    private final Provider<ResponseDTO> responseDTOProvider;

    private ForcedReversalOperationErrorFromViscus_Factory(Provider<ResponseDTO> responseDTOProvider) {
        this.responseDTOProvider = responseDTOProvider;
    }

    public static ForcedReversalOperationErrorFromViscus_Factory create(Provider<ResponseDTO> responseDTOProvider) {
        return new ForcedReversalOperationErrorFromViscus_Factory(responseDTOProvider);
    }

    public static ForcedReversalOperationErrorFromViscus newInstance(ResponseDTO responseDTO) {
        return new ForcedReversalOperationErrorFromViscus(responseDTO);
    }

    @Override
    public ForcedReversalOperationErrorFromViscus get() {
        // Each call yields a new error object. This factory does not cache the ResponseDTO between
        // calls.
        return newInstance(responseDTOProvider.get());
    }
}
