package app.proto2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SubscribeRequest extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final SubscribeRequest DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    public String epoch_ = "";
    public String channel_ = "";
    public String token_ = "";
    public long offset_;
    public boolean recover_;

    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public Builder() {
            super(SubscribeRequest.getDefaultInstance());
        }

        public Builder setChannel(String value) {
            copyOnWrite();
            SubscribeRequest.applyChannel((SubscribeRequest) instance, value);
            return this;
        }

        public Builder setEpoch(String value) {
            copyOnWrite();
            SubscribeRequest.applyEpoch((SubscribeRequest) instance, value);
            return this;
        }

        public Builder setOffset(long value) {
            copyOnWrite();
            SubscribeRequest.applyOffset((SubscribeRequest) instance, value);
            return this;
        }

        public Builder setRecover(boolean value) {
            copyOnWrite();
            SubscribeRequest.applyRecover((SubscribeRequest) instance, value);
            return this;
        }

        public Builder setToken(String value) {
            copyOnWrite();
            SubscribeRequest.applyToken((SubscribeRequest) instance, value);
            return this;
        }
    }

    static {
        SubscribeRequest subscribeRequest = new SubscribeRequest();
        DEFAULT_INSTANCE = subscribeRequest;
        GeneratedMessageLite.registerDefaultInstance(SubscribeRequest.class, subscribeRequest);
    }

    public SubscribeRequest() {
    }

    public static SubscribeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SubscribeRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SubscribeRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0007\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0007\u0006\u0208\u0007\u0003", new Object[]{"channel_", "token_", "recover_", "epoch_", "offset_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SubscribeRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

    public final void setChannel(String value) {
        value.getClass();
        this.channel_ = value;
    }

    public final void setEpoch(String value) {
        value.getClass();
        this.epoch_ = value;
    }

    public final void setOffset(long value) {
        this.offset_ = value;
    }

    public final void setRecover(boolean value) {
        this.recover_ = value;
    }

    private void setToken(String value) {
        value.getClass();
        this.token_ = value;
    }

    public static void applyChannel(SubscribeRequest o, String value) {
        o.setChannel(value);
    }

    public static void applyEpoch(SubscribeRequest o, String value) {
        o.setEpoch(value);
    }

    public static void applyOffset(SubscribeRequest o, long value) {
        o.setOffset(value);
    }

    public static void applyRecover(SubscribeRequest o, boolean value) {
        o.setRecover(value);
    }

    public static void applyToken(SubscribeRequest o, String value) {
        o.setToken(value);
    }
}
