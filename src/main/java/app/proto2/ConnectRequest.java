package app.proto2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConnectRequest extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final ConnectRequest DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    public ByteString chanInfo_;
    public ByteString connInfo_;
    public String user_ = "";
    public String client_ = "";

    public static final class ConnectRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public ConnectRequestBuilder() {
            super(ConnectRequest.getDefaultInstance());
        }

        public ConnectRequestBuilder(BuilderMarker builderMarker) {
            this();
        }
    }

    static {
        ConnectRequest defaultInstance = new ConnectRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ConnectRequest.class, defaultInstance);
    }

    public ConnectRequest() {
        ByteString byteString = ByteString.EMPTY;
        this.connInfo_ = byteString;
        this.chanInfo_ = byteString;
    }

    public static ConnectRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConnectRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConnectRequest();
            case NEW_BUILDER:
                return new ConnectRequestBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\n\u0004\n", new Object[]{"user_", "client_", "connInfo_", "chanInfo_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectRequest.class) {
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

    public ByteString getChanInfo() {
        return this.chanInfo_;
    }

    public String getClient() {
        return this.client_;
    }

    public ByteString getConnInfo() {
        return this.connInfo_;
    }

    public String getUser() {
        return this.user_;
    }
}
