/*
 * Makes ShadowStateSynchronizer objects from two held Provider sources, one yielding an
 * AwsGetOperationSender and one an AwsUpdateOperationSender. get() reads both and passes them to
 * newInstance.
 */
package com.braberix.api.cloud.infrastructure.aws;

import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender;
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShadowStateSynchronizer_Factory implements Factory<ShadowStateSynchronizer> {

    /**
     * The field is named for shadow status, but it carries the AwsGetOperationSender type and
     * feeds the getShadowStatus parameter of newInstance.
     */
    private final Provider<AwsGetOperationSender> getShadowStatusProvider;

    private final Provider<AwsUpdateOperationSender> updateShadowStatusProvider;

    private ShadowStateSynchronizer_Factory(Provider<AwsGetOperationSender> getShadowStatusProvider,
        Provider<AwsUpdateOperationSender> updateShadowStatusProvider) {
        this.getShadowStatusProvider = getShadowStatusProvider;
        this.updateShadowStatusProvider = updateShadowStatusProvider;
    }

    @Override
    public ShadowStateSynchronizer get() {
        // Reads the get sender before the update sender on every call, which is the order
        // newInstance expects.
        return newInstance(getShadowStatusProvider.get(), updateShadowStatusProvider.get());
    }

    public static ShadowStateSynchronizer_Factory create(Provider<AwsGetOperationSender> getShadowStatusProvider,
        Provider<AwsUpdateOperationSender> updateShadowStatusProvider) {
        return new ShadowStateSynchronizer_Factory(getShadowStatusProvider, updateShadowStatusProvider);
    }

    /**
     * Usable without a factory when both senders are already at hand. Nothing is checked before
     * the constructor runs.
     */
    public static ShadowStateSynchronizer newInstance(AwsGetOperationSender getShadowStatus, AwsUpdateOperationSender updateShadowStatus) {
        return new ShadowStateSynchronizer(getShadowStatus, updateShadowStatus);
    }
}
