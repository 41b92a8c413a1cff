/*
 * Defines two protobuf-lite message types by hand. Data holds an int and two strings in fields 1
 * to 3. TestData holds an int in field 1 and a repeated list of Data in field 2. Both skip fields
 * at their default value when writing, parse in the MERGE_FROM_STREAM branch of dynamicMethod, and
 * keep one immutable default instance that backs their builder and their lazily created parser.
 * TestData parses each nested item with Data's parser.
 */
package com.soldelio.http.toolbox;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ProtoTestCase {
    /**
     * The outer class only holds the nested types and is never instantiated.
     */
    private ProtoTestCase() {}
    public interface TestDataOrBuilder extends
            MessageLiteOrBuilder {
    }
    public  static final class TestData extends
            GeneratedMessageLite<
                    TestData, TestData.Builder> implements
            TestDataOrBuilder {
        /**
         * Starts with the shared empty list; parsing swaps in a modifiable copy before the first
         * add.
         */
        private TestData() {
            items_ = emptyProtobufList();
        }
        public interface DataOrBuilder extends
                MessageLiteOrBuilder {
        }
        public  static final class Data extends
                GeneratedMessageLite<
                        Data, Data.Builder> implements
                DataOrBuilder {
            /**
             * Every field starts at its default, so a fresh Data serializes to zero bytes.
             */
            private Data() {
                number_ = 0;
                name_ = "";
                label_ = "";
            }
            private int number_;
            private String name_;
            private String label_;

            /**
             * Defaults (0 or an empty string) are not written, so a Data with number 5 and empty
             * strings writes only field 1.
             */
            @Override
            public final void writeTo(CodedOutputStream output) throws IOException {
                if (number_ != 0) {
                    output.writeInt32(1, number_);
                }
                if (!name_.isEmpty()) {
                    output.writeString(2, name_);
                }
                if (!label_.isEmpty()) {
                    output.writeString(3, label_);
                }
            }

            @Override
            public final int getSerializedSize() {
                // memoizedSerializedSize is -1 until the first computation, then later calls reuse
                // the cached number. It stays correct only while the fields are not changed after
                // that.
                int size = memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if (number_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, number_);
                }
                if (!name_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, name_);
                }
                if (!label_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, label_);
                }
                memoizedSerializedSize = size;
                return size;
            }

            /**
             * Returns the parser created lazily in the GET_PARSER branch; TestData calls this for
             * each nested item.
             */
            public static Parser<Data> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Data, Builder> implements
                    DataOrBuilder {
                /**
                 * Builders start from the shared default instance and are created only through the
                 * NEW_BUILDER branch.
                 */
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }
            }
            /**
             * The runtime calls this with an operation code and up to two arguments, and each
             * branch returns what that operation needs. Codes not handled reach the exception at
             * the end.
             */
            @Override
            @SuppressWarnings({"unchecked", "fallthrough"})
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Data();
                    }
                    // No required fields exist, so a non-null result is returned without checking
                    // anything.
                    case IS_INITIALIZED: {
                        return DEFAULT_INSTANCE;
                    }
                    // Data holds no list, so there is nothing to freeze.
                    case MAKE_IMMUTABLE: {
                        return null;
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    // For each field the visitor gets this value and the other message's value,
                    // each paired with whether it differs from the default. The visitor's choice
                    // is stored back.
                    case VISIT: {
                        Visitor visitor = (Visitor) arg0;
                        Data other = (Data) arg1;
                        number_ = visitor.visitInt(number_ != 0, number_,
                                other.number_ != 0, other.number_);
                        name_ = visitor.visitString(!name_.isEmpty(), name_,
                                !other.name_.isEmpty(), other.name_);
                        label_ = visitor.visitString(!label_.isEmpty(), label_,
                                !other.label_.isEmpty(), other.label_);
                        MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                        return this;
                    }
                    case MERGE_FROM_STREAM: {
                        CodedInputStream input = (CodedInputStream) arg0;
                        boolean done = false;
                        while (!done) {
                            try {
                                // readTag returns 0 at end of input. Any other tag is the field
                                // number shifted left three bits plus the wire type.
                                int tag = input.readTag();
                                switch (tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), the varint
                                    // number.
                                    case 8: {

                                        number_ = input.readInt32();
                                        break;
                                    }
                                    // Tag 18 is field 2, length-delimited (2 << 3 | 2);
                                    // readStringRequireUtf8 fails on bytes that are not valid
                                    // UTF-8.
                                    case 18: {
                                        String s = input.readStringRequireUtf8();

                                        name_ = s;
                                        break;
                                    }
                                    // Tag 26 is field 3, computed as 3 << 3 | 2.
                                    case 26: {
                                        String s = input.readStringRequireUtf8();

                                        label_ = s;
                                        break;
                                    }
                                    default: {
                                        // Unknown fields are skipped; skipField returning false
                                        // also ends the loop.
                                        if (!input.skipField(tag)) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The partly parsed message is attached before wrapping, since
                                // dynamicMethod declares no checked exceptions.
                                e.setUnfinishedMessage(this);
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                // Other I/O failures become an InvalidProtocolBufferException with
                                // the same message and partial result.
                                InvalidProtocolBufferException wrapper = new InvalidProtocolBufferException(
                                        e.getMessage());
                                wrapper.setUnfinishedMessage(this);
                                throw new RuntimeException(wrapper);
                            }
                        }
                    }
                    // Once the merge loop ends, control falls through to here, so
                    // MERGE_FROM_STREAM returns the default instance.
                    case GET_DEFAULT_INSTANCE:  {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        // Double-checked locking on the volatile PARSER field means concurrent
                        // first calls create only one parser.
                        if (PARSER == null) {    synchronized (Data.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Data>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                        }
                        return PARSER;
                    }
                }
                throw new UnsupportedOperationException();
            }

            private volatile static Parser<Data> PARSER;

            /**
             * Built and frozen once at class load, before any builder or parser uses it.
             */
            private static final Data DEFAULT_INSTANCE;
            static {
                Data defaultInstance = new Data();
                DEFAULT_INSTANCE = defaultInstance;
                DEFAULT_INSTANCE.makeImmutable();
            }

        }

        /**
         * Written only during a merge visit, where the other message's bits are ORed in.
         */
        private int bitField0;
        private int value_;
        /**
         * May be the shared empty list or a frozen one, so code that adds items checks
         * isModifiable first.
         */
        private Internal.ProtobufList<Data> items_;

        /**
         * Writes value as field 1 when non-zero, then each item in list order as a
         * length-delimited field 2. An empty list adds nothing.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (value_ != 0) {
                output.writeInt32(1, value_);
            }
            for (int i = 0; i < items_.size(); i++) {
                output.writeMessage(2, items_.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (value_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, value_);
            }
            // Each item adds its tag, a length prefix and its own size, which that item memoizes.
            for (int i = 0; i < items_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, items_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TestData, Builder> implements
                TestDataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TestData();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the list so the default instance cannot gain items.
                case MAKE_IMMUTABLE: {
                    items_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TestData other = (TestData) arg1;
                    value_ = visitor.visitInt(value_ != 0, value_,
                            other.value_ != 0, other.value_);
                    items_= visitor.visitList(items_, other.items_);
                    // Only a merge copies the presence bits.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry is passed on to each nested item parse.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {

                                    value_ = input.readInt32();
                                    break;
                                }
                                // Each field-2 occurrence adds one Data, so items keep their wire
                                // order.
                                case 18: {
                                    // A frozen or shared list is copied before the add, leaving
                                    // the original unchanged.
                                    if (!items_.isModifiable()) {
                                        items_ = GeneratedMessageLite.mutableCopy(items_);
                                    }
                                    items_.add(
                                            input.readMessage(Data.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapper = new InvalidProtocolBufferException(
                                    e.getMessage());
                            wrapper.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapper);
                        }
                    }
                }
                // The stream merge falls through to here as well.
                case GET_DEFAULT_INSTANCE:  {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (TestData.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<TestData>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        private volatile static Parser<TestData> PARSER;

        /**
         * The frozen empty-list default; both the builder and the parser are based on it.
         */
        private static final TestData DEFAULT_INSTANCE;
        static {
            TestData defaultInstance = new TestData();
            DEFAULT_INSTANCE = defaultInstance;
            DEFAULT_INSTANCE.makeImmutable();
        }

    }

}
