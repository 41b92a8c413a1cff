package soldelio.keyboard.clipboard;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holder for the clipboard history message. The private constructor keeps it from being
 * instantiated.
 */
public final class ClipboardDataOuterClass {
    private ClipboardDataOuterClass() {}

    public interface ClipboardDataOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * The saved clipboard history (clip_data.protostr): the clips as a repeated string, field 1,
     * newest first, in list order.
     */
    public static final class ClipboardData extends
            GeneratedMessageLite<
                    ClipboardData, ClipboardData.Builder> implements
            ClipboardDataOrBuilder {
        private ClipboardData() {
            items = emptyProtobufList();
        }

        private static final ClipboardData DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ClipboardData();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Field 1. Never null; read-only once the message is built.
         */
        public Internal.ProtobufList<String> items;

        public List<String> getItemsList() {
            return items;
        }

        public int getItemsCount() {
            return items.size();
        }

        public String getItems(int index) {
            return items.get(index);
        }

        private void ensureItemsIsMutable() {
            if (!items.isModifiable()) {
                items = GeneratedMessageLite.mutableCopy(items);
            }
        }

        private void addItem(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureItemsIsMutable();
            items.add(value);
        }

        private void addAllItems(Iterable<String> values) {
            ensureItemsIsMutable();
            AbstractMessageLite.addAll(values, items);
        }

        private void clearItems() {
            items = emptyProtobufList();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < items.size(); i++) {
                output.writeString(1, items.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < items.size(); i++) {
                    dataSize += CodedOutputStream.computeStringSizeNoTag(items.get(i));
                }
                size += dataSize;
                // One tag byte (10) per element.
                size += 1 * items.size();
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static ClipboardData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ClipboardData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ClipboardData prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ClipboardData, Builder> implements
                ClipboardDataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public List<String> getItemsList() {
                return instance.getItemsList();
            }

            public int getItemsCount() {
                return instance.getItemsCount();
            }

            public Builder addItem(String value) {
                copyOnWrite();
                instance.addItem(value);
                return this;
            }

            public Builder addAllItems(Iterable<String> values) {
                copyOnWrite();
                instance.addAllItems(values);
                return this;
            }

            public Builder clearItems() {
                copyOnWrite();
                instance.clearItems();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ClipboardData();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    items.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ClipboardData other = (ClipboardData) arg1;
                    items = visitor.visitList(items, other.items);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();
                                    if (!items.isModifiable()) {
                                        items = GeneratedMessageLite.mutableCopy(items);
                                    }
                                    items.add(s);
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // falls through: a stream merge ends by returning the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ClipboardData> parser = PARSER;
                    if (parser == null) {
                        synchronized (ClipboardData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<ClipboardData>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static ClipboardData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ClipboardData> PARSER;

        public static Parser<ClipboardData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
