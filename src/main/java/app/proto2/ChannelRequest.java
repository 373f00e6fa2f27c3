package app.proto2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ChannelRequest extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final ChannelRequest DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    public String channel_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public Builder() {
            super(ChannelRequest.getDefaultInstance());
        }

        public Builder setChannel(String value) {
            copyOnWrite();
            ChannelRequest.applyChannel((ChannelRequest) instance, value);
            return this;
        }
    }

    static {
        ChannelRequest channelRequest = new ChannelRequest();
        DEFAULT_INSTANCE = channelRequest;
        GeneratedMessageLite.registerDefaultInstance(ChannelRequest.class, channelRequest);
    }

    public ChannelRequest() {
    }

    public static ChannelRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ChannelRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"channel_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ChannelRequest.class) {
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

    private void setChannel(String value) {
        value.getClass();
        this.channel_ = value;
    }

    public static void applyChannel(ChannelRequest o, String value) {
        o.setChannel(value);
    }
}
