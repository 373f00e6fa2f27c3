/*
 * Builds ForcedReversalResponseUseCase objects from a MessageType source and a ResponseDTO source.
 * create() stores both sources, and each get() reads them and passes the values, message type
 * first, to newInstance().
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import com.braberix.api.paymentsdk.response.domain.ResponseDTO;
import com.braberix.api.shared.MessageType;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForcedReversalResponseUseCase_Factory implements Factory<ForcedReversalResponseUseCase> {
  private final Provider<MessageType> messageTypeProvider;

  /**
   * Its value is passed to the use case as originalResponseDTO, the second constructor argument.
   */
  private final Provider<ResponseDTO> originalResponseDTOProvider;

  private ForcedReversalResponseUseCase_Factory(Provider<MessageType> messageTypeProvider,
      Provider<ResponseDTO> originalResponseDTOProvider) {
    this.messageTypeProvider = messageTypeProvider;
    this.originalResponseDTOProvider = originalResponseDTOProvider;
  }

  @Override
  public ForcedReversalResponseUseCase get() {
    // Both sources are read anew on every call. The factory keeps no result between calls, so each
    // use case gets the values current when it is built.
    return newInstance(messageTypeProvider.get(), originalResponseDTOProvider.get());
  }

  public static ForcedReversalResponseUseCase_Factory create(
      Provider<MessageType> messageTypeProvider,
      Provider<ResponseDTO> originalResponseDTOProvider) {
    return new ForcedReversalResponseUseCase_Factory(messageTypeProvider, originalResponseDTOProvider);
  }

  public static ForcedReversalResponseUseCase newInstance(MessageType messageType,
      ResponseDTO originalResponseDTO) {
    return new ForcedReversalResponseUseCase(messageType, originalResponseDTO);
  }
}
