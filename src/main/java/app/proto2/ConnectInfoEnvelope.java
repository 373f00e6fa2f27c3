package app.proto2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConnectInfoEnvelope extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final ConnectInfoEnvelope DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    public ConnectRequest info_;

    public static final class ConnectInfoEnvelopeBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public ConnectInfoEnvelopeBuilder() {
            super(ConnectInfoEnvelope.getDefaultInstance());
        }

        public ConnectInfoEnvelopeBuilder(BuilderMarker builderMarker) {
            this();
        }
    }

    static {
        ConnectInfoEnvelope defaultInstance = new ConnectInfoEnvelope();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ConnectInfoEnvelope.class, defaultInstance);
    }

    public ConnectInfoEnvelope() {
    }

    public static ConnectInfoEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConnectInfoEnvelope parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (ConnectInfoEnvelope) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConnectInfoEnvelope();
            case NEW_BUILDER:
                return new ConnectInfoEnvelopeBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"info_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectInfoEnvelope.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public ConnectRequest getInfo() {
        ConnectRequest connectRequest = this.info_;
        return connectRequest == null ? ConnectRequest.defaultInstance() : connectRequest;
    }
}
