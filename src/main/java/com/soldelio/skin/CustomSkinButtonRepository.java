package com.soldelio.skin;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Key-button packs of the custom theme editor (server call "themeButton"), protobuf-lite:
 * <pre>
 * message ButtonBasicInfo { string id = 1; string name = 2; string preview_url = 3;
 *                           string download_url = 4; string md5 = 5; }
 * message ButtonInfo { repeated ButtonBasicInfo buttons = 1; }
 * message ButtonInfoResponse { int32 code = 1; string message = 2; ButtonInfo button_info = 3; }
 * </pre>
 * The editor keeps the last ButtonInfo in a file of the skin storage.
 */
public final class CustomSkinButtonRepository {
    private CustomSkinButtonRepository() {
    }

    public interface ButtonBasicInfoOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ButtonInfoOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ButtonInfoResponseOrBuilder extends MessageLiteOrBuilder {
    }

    /** One button pack: its id (also its folder), name, preview and download address. */
    public static final class ButtonBasicInfo extends GeneratedMessageLite<ButtonBasicInfo, ButtonBasicInfo.Builder>
            implements ButtonBasicInfoOrBuilder {
        private static final ButtonBasicInfo DEFAULT_INSTANCE;
        private static volatile Parser<ButtonBasicInfo> PARSER;

        static {
            DEFAULT_INSTANCE = new ButtonBasicInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public String id = "";
        public String name = "";
        public String previewUrl = "";
        public String downloadUrl = "";
        public String md5 = "";

        private ButtonBasicInfo() {
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ButtonBasicInfo, Builder>
                implements ButtonBasicInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder setId(String value) {
                copyOnWrite();
                instance.id = value == null ? "" : value;
                return this;
            }

            public final Builder setName(String value) {
                copyOnWrite();
                instance.name = value == null ? "" : value;
                return this;
            }

            public final Builder setPreviewUrl(String value) {
                copyOnWrite();
                instance.previewUrl = value == null ? "" : value;
                return this;
            }

            public final Builder setDownloadUrl(String value) {
                copyOnWrite();
                instance.downloadUrl = value == null ? "" : value;
                return this;
            }

            public final Builder setMd5(String value) {
                copyOnWrite();
                instance.md5 = value == null ? "" : value;
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!id.isEmpty()) {
                output.writeString(1, id);
            }
            if (!name.isEmpty()) {
                output.writeString(2, name);
            }
            if (!previewUrl.isEmpty()) {
                output.writeString(3, previewUrl);
            }
            if (!downloadUrl.isEmpty()) {
                output.writeString(4, downloadUrl);
            }
            if (!md5.isEmpty()) {
                output.writeString(5, md5);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!id.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, id);
            }
            if (!name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, name);
            }
            if (!previewUrl.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, previewUrl);
            }
            if (!downloadUrl.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, downloadUrl);
            }
            if (!md5.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, md5);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ButtonBasicInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ButtonBasicInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ButtonBasicInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ButtonBasicInfo other = (ButtonBasicInfo) arg1;
                    id = visitor.visitString(!id.isEmpty(), id, !other.id.isEmpty(), other.id);
                    name = visitor.visitString(!name.isEmpty(), name, !other.name.isEmpty(), other.name);
                    previewUrl = visitor.visitString(!previewUrl.isEmpty(), previewUrl,
                            !other.previewUrl.isEmpty(), other.previewUrl);
                    downloadUrl = visitor.visitString(!downloadUrl.isEmpty(), downloadUrl,
                            !other.downloadUrl.isEmpty(), other.downloadUrl);
                    md5 = visitor.visitString(!md5.isEmpty(), md5, !other.md5.isEmpty(), other.md5);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    id = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    name = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    previewUrl = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    downloadUrl = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    md5 = input.readStringRequireUtf8();
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ButtonBasicInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /** The list of button packs. */
    public static final class ButtonInfo extends GeneratedMessageLite<ButtonInfo, ButtonInfo.Builder>
            implements ButtonInfoOrBuilder {
        private static final ButtonInfo DEFAULT_INSTANCE;
        private static volatile Parser<ButtonInfo> PARSER;

        static {
            DEFAULT_INSTANCE = new ButtonInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public Internal.ProtobufList<ButtonBasicInfo> buttons = emptyProtobufList();

        private ButtonInfo() {
        }

        private void ensureButtonsIsMutable() {
            if (!buttons.isModifiable()) {
                buttons = mutableCopy(buttons);
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ButtonInfo, Builder>
                implements ButtonInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder addButton(ButtonBasicInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.ensureButtonsIsMutable();
                instance.buttons.add(value);
                return this;
            }

            public final int getButtonCount() {
                return instance.buttons.size();
            }
        }

        public final int getButtonCount() {
            return buttons.size();
        }

        public final ButtonBasicInfo getButton(int index) {
            return buttons.get(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < buttons.size(); i++) {
                output.writeMessage(1, buttons.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < buttons.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, buttons.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ButtonInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ButtonInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Parser<ButtonInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ButtonInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    buttons.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ButtonInfo other = (ButtonInfo) arg1;
                    buttons = visitor.visitList(buttons, other.buttons);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    ensureButtonsIsMutable();
                                    buttons.add(input.readMessage(ButtonBasicInfo.parser(), registry));
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ButtonInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /** The server's answer: a code, a message and the button list. */
    public static final class ButtonInfoResponse extends GeneratedMessageLite<ButtonInfoResponse, ButtonInfoResponse.Builder>
            implements ButtonInfoResponseOrBuilder {
        private static final ButtonInfoResponse DEFAULT_INSTANCE;
        private static volatile Parser<ButtonInfoResponse> PARSER;

        static {
            DEFAULT_INSTANCE = new ButtonInfoResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public int code;
        public String message = "";
        private ButtonInfo buttonInfo;

        private ButtonInfoResponse() {
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ButtonInfoResponse, Builder>
                implements ButtonInfoResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public final Builder setButtonInfo(ButtonInfo value) {
                copyOnWrite();
                instance.buttonInfo = value;
                return this;
            }
        }

        /** The button list, or null when the answer carries none. */
        public final ButtonInfo getButtonInfo() {
            return buttonInfo;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!message.isEmpty()) {
                output.writeString(2, message);
            }
            if (buttonInfo != null) {
                output.writeMessage(3, buttonInfo);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            if (!message.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, message);
            }
            if (buttonInfo != null) {
                size += CodedOutputStream.computeMessageSize(3, buttonInfo);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ButtonInfoResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ButtonInfoResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ButtonInfoResponse();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ButtonInfoResponse other = (ButtonInfoResponse) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    message = visitor.visitString(!message.isEmpty(), message, !other.message.isEmpty(), other.message);
                    buttonInfo = visitor.visitMessage(buttonInfo, other.buttonInfo);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    code = input.readInt32();
                                    break;
                                case 18:
                                    message = input.readStringRequireUtf8();
                                    break;
                                case 26: {
                                    ButtonInfo.Builder sub = buttonInfo == null ? null : buttonInfo.toBuilder();
                                    buttonInfo = input.readMessage(ButtonInfo.parser(), registry);
                                    if (sub != null) {
                                        sub.mergeFrom(buttonInfo);
                                        buttonInfo = sub.buildPartial();
                                    }
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ButtonInfoResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
