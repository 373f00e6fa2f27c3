/*
 * Protocol buffer messages of the stored prepaid BIN list (bin_list.proto), in the form the
 * protobuf-javalite code generator gives them: DataStoreBinListData holds the version of the BIN
 * list that is stored on the device (field 1, int64).
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.datastore;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class BinListProto {
    private BinListProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface DataStoreBinListDataOrBuilder extends MessageLiteOrBuilder {
        long getVersion();
    }

    public static final class DataStoreBinListData
            extends GeneratedMessageLite<DataStoreBinListData, DataStoreBinListData.Builder>
            implements DataStoreBinListDataOrBuilder {
        public static final int VERSION_FIELD_NUMBER = 1;
        private static final DataStoreBinListData DEFAULT_INSTANCE;
        private static volatile Parser<DataStoreBinListData> PARSER;

        private long version_;

        static {
            DataStoreBinListData defaultInstance = new DataStoreBinListData();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(DataStoreBinListData.class, defaultInstance);
        }

        private DataStoreBinListData() {
        }

        @Override
        public long getVersion() {
            return version_;
        }

        private void setVersion(long value) {
            version_ = value;
        }

        private void clearVersion() {
            version_ = 0L;
        }

        public static DataStoreBinListData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static DataStoreBinListData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DataStoreBinListData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<DataStoreBinListData, Builder>
                implements DataStoreBinListDataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public long getVersion() {
                return instance.getVersion();
            }

            public Builder setVersion(long value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DataStoreBinListData();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {"version_"};
                    // proto3 message info: one int64 field, number 1.
                    String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<DataStoreBinListData> parser = PARSER;
                    if (parser == null) {
                        synchronized (DataStoreBinListData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
