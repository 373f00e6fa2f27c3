package app.proto2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConnectInfoMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final ConnectInfoMessage DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    public ConnectRequest info_;

    public static final class ConnectInfoMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public ConnectInfoMessageBuilder() {
            super(ConnectInfoMessage.getDefaultInstance());
        }

        public ConnectInfoMessageBuilder(BuilderMarker builderMarker) {
            this();
        }
    }

    static {
        ConnectInfoMessage defaultInstance = new ConnectInfoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ConnectInfoMessage.class, defaultInstance);
    }

    public ConnectInfoMessage() {
    }

    public static ConnectInfoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConnectInfoMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (ConnectInfoMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConnectInfoMessage();
            case NEW_BUILDER:
                return new ConnectInfoMessageBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"info_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectInfoMessage.class) {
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
