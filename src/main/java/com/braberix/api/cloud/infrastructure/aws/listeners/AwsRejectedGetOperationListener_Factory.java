package com.braberix.api.cloud.infrastructure.aws.listeners;

import com.braberix.api.shared.ClassParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AwsRejectedGetOperationListener_Factory implements Factory<AwsRejectedGetOperationListener> {
  private final Provider<ClassParser> classParserProvider;

  private AwsRejectedGetOperationListener_Factory(Provider<ClassParser> classParserProvider) {
    this.classParserProvider = classParserProvider;
  }

  @Override
  public AwsRejectedGetOperationListener get() {
    return newInstance(classParserProvider.get());
  }

  public static AwsRejectedGetOperationListener_Factory create(
      Provider<ClassParser> classParserProvider) {
    return new AwsRejectedGetOperationListener_Factory(classParserProvider);
  }

  public static AwsRejectedGetOperationListener newInstance(ClassParser classParser) {
    return new AwsRejectedGetOperationListener(classParser);
  }
}
