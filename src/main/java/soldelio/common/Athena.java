/*
 * Defines a family of protocol-buffer messages and two number-backed enums, covering UpStream and
 * UpStreamBody, DownStream and DownStreamBody, nested ServerPattern, PatternData and Option
 * entries, the LocalStorage and ServerStorage containers, and an Enc envelope carrying a type, a
 * timestamp and raw bytes. Each message class extends GeneratedMessageLite in the same way.
 * writeTo and getSerializedSize emit only fields that differ from their default, and dynamicMethod
 * answers the library's lifecycle requests: new instances, merging, stream parsing and a shared
 * parser. Each class keeps one immutable DEFAULT_INSTANCE, built in a static block, from which its
 * Builder, its parser and parseFrom all start. Parsing reads tags until end of input, assigns
 * fields by tag, appends repeated entries after making the list modifiable, and nests through each
 * child type's parser, so DownStreamBody.parseFrom reads a whole DownStream, ServerPattern,
 * PatternData and Option tree in one pass.
 */
package soldelio.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holds only nested types; the private constructor below keeps the outer class itself from being
 * instantiated.
 */
public final class Athena {
    private Athena() {}

    /**
     * Number-backed enum for the type field of Option. Numbers 0 to 9 map one to one onto the
     * listed constants, and UNRECOGNIZED carries -1 but is never produced by forNumber.
     */
    public enum OptionType
            implements Internal.EnumLite {
        image(0),
        object(1),
        script(2),
        thirdparty(3),
        domain(4),
        reg(5),
        version(6),
        region(7),
        regi(8),
        match_case(9),
        UNRECOGNIZED(-1),;

        /**
         * Returns the number fixed at declaration, including -1 for UNRECOGNIZED; since
         * forNumber(-1) yields null, that value does not map back to UNRECOGNIZED.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Plain switch over the wire number: forNumber(7) returns region, while forNumber(10) or
         * forNumber(-1) returns null. Option keeps its type as a raw int and does not call this,
         * so numbers outside 0..9 survive parsing and re-serialization unchanged.
         */
        public static OptionType forNumber(int value) {
            switch (value) {
                case 0:
                    return image;
                case 1:
                    return object;
                case 2:
                    return script;
                case 3:
                    return thirdparty;
                case 4:
                    return domain;
                case 5:
                    return reg;
                case 6:
                    return version;
                case 7:
                    return region;
                case 8:
                    return regi;
                case 9:
                    return match_case;
                default:
                    return null;
            }
        }

        /**
         * Lookup object in the library's EnumLiteMap shape that delegates to forNumber, so it
         * gives the same null result for unknown numbers.
         */
        private static final Internal.EnumLiteMap<
                OptionType> internalValueMap =
                new Internal.EnumLiteMap<OptionType>() {
                    @Override
                    public OptionType findValueByNumber(int number) {
                        return OptionType.forNumber(number);
                    }
                };

        /**
         * Package-private, so Option compares its raw type_ directly against
         * OptionType.image.value instead of going through getNumber.
         */
        final int value;

        OptionType(int value) {
            this.value = value;
        }
    }

    /**
     * Number-backed enum for the operation field of ServerPattern: add is 0, del is 1, mod is 2,
     * UNRECOGNIZED is -1. Because add is 0, it is the default value and ServerPattern never writes
     * it to the stream.
     */
    public enum Operation
            implements Internal.EnumLite {
        add(0),
        del(1),
        mod(2),
        UNRECOGNIZED(-1),;

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Maps 0, 1 and 2 to the three operations, and anything else, including -1, to null.
         * ServerPattern stores operation_ as a plain int read straight from the stream, so an
         * out-of-range number such as 5 is kept and written back as 5 without passing through
         * here.
         */
        public static Operation forNumber(int value) {
            switch (value) {
                case 0:
                    return add;
                case 1:
                    return del;
                case 2:
                    return mod;
                default:
                    return null;
            }
        }

        /**
         * Same EnumLiteMap adapter as in OptionType, delegating to forNumber and therefore
         * returning null for numbers other than 0, 1 and 2.
         */
        private static final Internal.EnumLiteMap<
                Operation> internalValueMap =
                new Internal.EnumLiteMap<Operation>() {
                    @Override
                    public Operation findValueByNumber(int number) {
                        return Operation.forNumber(number);
                    }
                };

        /**
         * Read directly by ServerPattern as Operation.add.value to decide whether field 2 is
         * written.
         */
        final int value;

        Operation(int value) {
            this.value = value;
        }
    }

    /**
     * Marker interface shared by UpStream and its Builder; it adds no accessor methods of its own.
     */
    public interface UpStreamOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * Message with a name string (field 1), code, level and mode as int32 varints (fields 2 to 4)
     * and an int64 timestamp (field 5). It is created through newBuilder, and parser() lets
     * UpStreamBody read nested copies of it.
     */
    public static final class UpStream extends
            GeneratedMessageLite<
                    UpStream, UpStream.Builder> implements
            UpStreamOrBuilder {
        /**
         * name_ starts as the empty string, not null, because writeTo, getSerializedSize and VISIT
         * call name_.isEmpty() without a null check; the numeric fields rely on Java's zero
         * defaults.
         */
        private UpStream() {
            name_ = "";
        }

        /**
         * Shared empty message, frozen at class load; builders, the parser and the
         * GET_DEFAULT_INSTANCE branch all hand out or start from this one object.
         */
        private static final UpStream DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new UpStream();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private String name_;
        private int code_;
        private int level_;
        private int mode_;
        /**
         * Written as an int64 varint: 1000 takes 2 bytes plus 1 tag byte, while any negative value
         * takes 10 bytes plus the tag.
         */
        private long timestamp_;

        /**
         * getParserForType reaches the GET_PARSER branch of dynamicMethod, so every caller gets
         * the single lazily created parser stored in PARSER.
         */
        public static Parser<UpStream> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * The Builder comes from the NEW_BUILDER branch and starts from the default, so every
         * field begins at zero or the empty string.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Fields are written in ascending number order and any field at its default is skipped, so
         * an UpStream holding only code 7 encodes as two bytes, tag 16 then 7. The conditions here
         * must match those in getSerializedSize, otherwise the cached size would disagree with the
         * bytes actually written.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!name_.isEmpty()) {
                output.writeString(1, name_);
            }
            if (code_ != 0) {
                output.writeInt32(2, code_);
            }
            if (level_ != 0) {
                output.writeInt32(3, level_);
            }
            if (mode_ != 0) {
                output.writeInt32(4, mode_);
            }
            if (timestamp_ != 0L) {
                output.writeInt64(5, timestamp_);
            }
        }

        @Override
        public final int getSerializedSize() {
            // The library starts memoizedSerializedSize at -1, so the first call computes the size
            // and later calls return the cached number; nothing here resets it, so the message is
            // expected not to change after its size has been taken.
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!name_.isEmpty()) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes: name
                // "abc" gives 1 + 1 + 3 = 5.
                size += CodedOutputStream.computeStringSize(
                        1, name_);
            }
            if (code_ != 0) {
                // int32 values are varint-encoded with sign extension, so code 300 costs 3 bytes
                // (1 tag plus 2 value bytes) and code -1 costs 11 (1 tag plus 10).
                size += CodedOutputStream.computeInt32Size(
                        2, code_);
            }
            if (level_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        3, level_);
            }
            if (mode_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        4, mode_);
            }
            if (timestamp_ != 0L) {
                size += CodedOutputStream.computeInt64Size(
                        5, timestamp_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Single dispatch point the library calls for each lifecycle request; each branch returns
         * what that request expects, and any request not listed reaches the
         * UnsupportedOperationException at the end.
         */
        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // Fresh mutable instance with an empty name and zero numbers; builders and the
                // parser fill this one rather than the frozen default.
                case NEW_MUTABLE_INSTANCE: {
                    return new UpStream();
                }
                // A non-null result is how the library reads "initialized"; this message has no
                // required fields, so the branch returns DEFAULT_INSTANCE unconditionally.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Nothing to freeze here, since every field is a string or a primitive; the
                // classes with repeated fields freeze their lists in this branch.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Applies the visitor field by field, passing for each side whether its value
                // differs from the default. With the library's merge visitor, a field takes
                // other's value only when other's is non-default: merging code 0 into code 5 keeps
                // 5, merging name "b" into "a" gives "b".
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    UpStream other = (UpStream) arg1;
                    name_ = visitor.visitString(!name_.isEmpty(), name_,
                            !other.name_.isEmpty(), other.name_);
                    code_ = visitor.visitInt(code_ != 0, code_,
                            other.code_ != 0, other.code_);
                    level_ = visitor.visitInt(level_ != 0, level_,
                            other.level_ != 0, other.level_);
                    mode_ = visitor.visitInt(mode_ != 0, mode_,
                            other.mode_ != 0, other.mode_);
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Loops over tags until readTag returns 0 at the end of input. A tag is field
                // number times 8 plus wire type, so 10 is field 1 length-delimited and 16, 24, 32
                // and 40 are fields 2 to 5 as varints. If a field appears twice, the last value
                // wins.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Listed first but still matches only tags not named below, since
                                // Java switch order does not affect matching. skipField steps over
                                // an unknown field and returns false on an end-group tag, which
                                // also ends the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // readStringRequireUtf8 rejects malformed UTF-8 with
                                    // InvalidProtocolBufferException, which the catch below
                                    // attaches to and rethrows.
                                    String s = input.readStringRequireUtf8();

                                    name_ = s;
                                    break;
                                }
                                case 16: {

                                    code_ = input.readInt32();
                                    break;
                                }
                                case 24: {

                                    level_ = input.readInt32();
                                    break;
                                }
                                case 32: {

                                    mode_ = input.readInt32();
                                    break;
                                }
                                case 40: {

                                    timestamp_ = input.readInt64();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Records the partly filled message on the exception, then wraps it in
                            // a RuntimeException because dynamicMethod declares no checked
                            // exceptions.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Other I/O failures are converted into InvalidProtocolBufferException
                            // with the same message, so the wrapped cause always has that one
                            // type.
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Double-checked creation: the unlocked read of the volatile PARSER avoids taking
                // the lock once the parser exists, and the second read under the class lock keeps
                // two threads from each creating one. The parser produces messages starting from
                // DEFAULT_INSTANCE.
                case GET_PARSER: {
                    Parser<UpStream> parser = PARSER;
                    if (parser == null) {
                        synchronized (UpStream.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<UpStream>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Each setter calls copyOnWrite before changing the held instance. Among its setters,
         * level can only be set to 1 and mode can only be reset to 0.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        UpStream, Builder> implements
                UpStreamOrBuilder {
            /**
             * The library derives this builder's working instance from DEFAULT_INSTANCE, so the
             * shared default itself is not modified.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * copyOnWrite() runs before the null check, so it has already run when a null value makes this
             * method throw. Null is rejected; an empty string is accepted but is then never
             * serialized.
             */
            public Builder setName(
                    String value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((UpStream) instance).name_ = value;
                return this;
            }

            /**
             * Any int is accepted; 0 makes field 2 disappear from the encoding, because writeTo
             * skips it.
             */
            public Builder setCode(int value) {
                copyOnWrite();
                ((UpStream) instance).code_ = value;
                return this;
            }

            // Always sets the level to 1.
            public Builder setLevelOne() {
                copyOnWrite();
                ((UpStream) instance).level_ = 1;
                return this;
            }

            /**
             * Resets mode to 0, which drops field 4 from the output; no setter for another mode
             * value is offered.
             */
            public Builder clearMode() {
                copyOnWrite();
                ((UpStream) instance).mode_ = 0;
                return this;
            }

        }

        /**
         * Created on the first GET_PARSER request and then reused; volatile so the double-checked
         * read in dynamicMethod sees a fully constructed parser.
         */
        private static volatile Parser<UpStream> PARSER;
    }

    public interface UpStreamBodyOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * Container of repeated UpStream entries (field 1) plus a text string (field 2). Entries are
     * appended through the Builder and written one by one, in list order, each as a
     * length-delimited nested message.
     */
    public static final class UpStreamBody extends
            GeneratedMessageLite<
                    UpStreamBody, UpStreamBody.Builder> implements
            UpStreamBodyOrBuilder {
        /**
         * emptyProtobufList gives a shared immutable empty list, which is why every path that
         * appends first replaces it with a mutable copy.
         */
        private UpStreamBody() {
            upStreams_ = emptyProtobufList();
            text_ = "";
        }

        private static final UpStreamBody DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new UpStreamBody();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private int bitField0_;
        private Internal.ProtobufList<UpStream> upStreams_;
        private String text_;

        /**
         * Returns a Builder starting from the empty default: no entries and empty text.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Every UpStream is written, even an all-default one, as tag 10 followed by its length
            // and bytes, so an empty entry still costs 2 bytes; text is written only when
            // non-empty.
            for (int i = 0; i < upStreams_.size(); i++) {
                output.writeMessage(1, upStreams_.get(i));
            }
            if (!text_.isEmpty()) {
                output.writeString(2, text_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // computeMessageSize asks each element for its own getSerializedSize, so each nested
            // size is cached on its element. Two entries holding only code 7 add 2 × (1 tag + 1
            // length + 2 body) = 8 bytes.
            for (int i = 0; i < upStreams_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, upStreams_.get(i));
            }
            if (!text_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(
                        2, text_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new UpStreamBody();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list so a built or default message rejects further additions;
                    // the parser and the Builder copy a frozen list before appending.
                    upStreams_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    UpStreamBody other = (UpStreamBody) arg1;
                    // With the merge visitor, other's entries are appended after this message's
                    // entries, so merging a body of 2 entries with one of 3 gives 5 in that order.
                    upStreams_ = visitor.visitList(upStreams_,
                            other.upStreams_);
                    text_ = visitor.visitString(!text_.isEmpty(), text_,
                            !other.text_.isEmpty(), other.text_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    // Passed to each nested readMessage so that nested UpStream parsing uses the
                    // same registry.
                    ExtensionRegistryLite
                            extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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
                                // Each occurrence of field 1 adds one UpStream, parsed within the
                                // length that prefixes it. The first append copies the list,
                                // because the starting list is the shared immutable empty one.
                                case 10: {
                                    if (!upStreams_.isModifiable()) {
                                        upStreams_ = GeneratedMessageLite
                                                .mutableCopy(upStreams_);
                                    }
                                    upStreams_.add(
                                            input.readMessage(UpStream.parser(),
                                                    extensionRegistry));
                                    break;
                                }
                                // Tag 18 is field 2, length-delimited; a later occurrence
                                // overwrites earlier text.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    text_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<UpStreamBody> parser = PARSER;
                    if (parser == null) {
                        synchronized (UpStreamBody.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<UpStreamBody>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        UpStreamBody, Builder> implements
                UpStreamBodyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Calls build() on the passed builder and appends the result to the end of the list; a
             * list that is still frozen is first replaced by a mutable copy.
             */
            public Builder addUpStream(
                    UpStream.Builder builderForValue) {
                // copyOnWrite() runs before the list is read from the instance below, so the append goes to
                // the instance that is current after that call.
                copyOnWrite();
                UpStreamBody instance = (UpStreamBody) this.instance;
                if (!instance.upStreams_.isModifiable()) {
                    instance.upStreams_ = GeneratedMessageLite
                            .mutableCopy(instance.upStreams_);
                }
                instance.upStreams_.add(builderForValue
                        .build());
                return this;
            }

        }

        private static volatile Parser<UpStreamBody> PARSER;
    }

    public interface OptionOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * Repeated entry of PatternData: a type number taken from OptionType (field 1), a value string
     * (field 2) and int32 flags (field 3). Its Builder declares no setters, so its content arrives
     * through parsing.
     */
    public static final class Option extends
            GeneratedMessageLite<
                    Option, Option.Builder> implements
            OptionOrBuilder {
        private Option() {
            value_ = "";
        }

        private static final Option DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Option();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Raw OptionType number kept as an int, so unknown numbers are preserved; 0, which is
         * image, is the default and is not written.
         */
        private int type_;
        private String value_;
        private int flags_;

        public static Parser<Option> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // image carries 0, so this is the default test: an Option of type image with empty
            // value and zero flags serializes to zero bytes.
            if (type_ != OptionType.image.value) {
                output.writeInt32(1, type_);
            }
            if (!value_.isEmpty()) {
                output.writeString(2, value_);
            }
            if (flags_ != 0) {
                output.writeInt32(3, flags_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (type_ != OptionType.image.value) {
                // computeEnumSize gives the same count as computeInt32Size for the same number,
                // matching the writeInt32 call in writeTo; type 9 costs 2 bytes (tag 8 and value
                // 9).
                size += CodedOutputStream.computeEnumSize(
                        1, type_);
            }
            if (!value_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(
                        2, value_);
            }
            if (flags_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        3, flags_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Option();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Option other = (Option) arg1;
                    // type_ is merged like any int: 0, which is image, counts as unset, so merging
                    // an image Option into another Option never changes its type.
                    type_ = visitor.visitInt(type_ != 0, type_,
                            other.type_ != 0, other.type_);
                    value_ = visitor.visitString(!value_.isEmpty(), value_,
                            !other.value_.isEmpty(), other.value_);
                    flags_ = visitor.visitInt(flags_ != 0, flags_,
                            other.flags_ != 0, other.flags_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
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
                                // Tag 8 is field 1 as a varint; the number is stored without
                                // checking it against OptionType, so 42 stays 42.
                                case 8: {

                                    type_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    value_ = s;
                                    break;
                                }
                                // Tag 24 is field 3, flags, as a varint; a later occurrence
                                // replaces the earlier value.
                                case 24: {

                                    flags_ = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Option> parser = PARSER;
                    if (parser == null) {
                        synchronized (Option.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<Option>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Option, Builder> implements
                OptionOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        private static volatile Parser<Option> PARSER;
    }

    public interface PatternDataOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * Message with an int64 timestamp (field 1), a name (2), repeated Option entries (3), a url
     * (4) and text (5). It is nested inside ServerPattern and forms the list of LocalStorage.
     */
    public static final class PatternData extends
            GeneratedMessageLite<
                    PatternData, PatternData.Builder> implements
            PatternDataOrBuilder {
        /**
         * All strings start empty and the list starts as the shared empty list, so the isEmpty and
         * size calls in writeTo and getSerializedSize never meet null.
         */
        private PatternData() {
            name_ = "";
            options_ = emptyProtobufList();
            url_ = "";
            text_ = "";
        }

        private static final PatternData DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new PatternData();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private int bitField0_;
        private long timestamp_;
        private String name_;
        private Internal.ProtobufList<Option> options_;
        private String url_;
        private String text_;

        /**
         * Returns the shared frozen empty instance; ServerPattern.getData falls back to it when no
         * data is set.
         */
        public static PatternData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PatternData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Written in field-number order. With timestamp 1000, name "n" and no options the
            // output is 6 bytes: tag 8 plus a 2-byte varint, then tag 18, length 1 and one byte.
            if (timestamp_ != 0L) {
                output.writeInt64(1, timestamp_);
            }
            if (!name_.isEmpty()) {
                output.writeString(2, name_);
            }
            // Each Option becomes its own field-3 record; an all-default Option still costs 2
            // bytes here (tag 26 and length 0).
            for (int i = 0; i < options_.size(); i++) {
                output.writeMessage(3, options_.get(i));
            }
            if (!url_.isEmpty()) {
                output.writeString(4, url_);
            }
            if (!text_.isEmpty()) {
                output.writeString(5, text_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (timestamp_ != 0L) {
                size += CodedOutputStream.computeInt64Size(
                        1, timestamp_);
            }
            if (!name_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(
                        2, name_);
            }
            for (int i = 0; i < options_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(3, options_.get(i));
            }
            if (!url_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(
                        4, url_);
            }
            if (!text_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(
                        5, text_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PatternData();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes options_ so a built or parsed PatternData cannot gain entries
                    // afterwards.
                    options_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PatternData other = (PatternData) arg1;
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    name_ = visitor.visitString(!name_.isEmpty(), name_,
                            !other.name_.isEmpty(), other.name_);
                    // Under the merge visitor, other's options are appended after this message's
                    // options rather than replacing them.
                    options_ = visitor.visitList(options_,
                            other.options_);
                    url_ = visitor.visitString(!url_.isEmpty(), url_,
                            !other.url_.isEmpty(), other.url_);
                    text_ = visitor.visitString(!text_.isEmpty(), text_,
                            !other.text_.isEmpty(), other.text_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite
                            extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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
                                // Tag 8 is field 1 as a varint, read as int64 to match writeInt64
                                // in writeTo.
                                case 8: {

                                    timestamp_ = input.readInt64();
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    name_ = s;
                                    break;
                                }
                                // Tag 26 is field 3: one Option per occurrence, parsed through
                                // Option.parser and appended in stream order after the list has
                                // been made modifiable.
                                case 26: {
                                    if (!options_.isModifiable()) {
                                        options_ = GeneratedMessageLite
                                                .mutableCopy(options_);
                                    }
                                    options_.add(
                                            input.readMessage(Option.parser(),
                                                    extensionRegistry));
                                    break;
                                }
                                // Tags 34 and 42 are fields 4 and 5, both length-delimited UTF-8
                                // strings; here url, next text.
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    url_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    text_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<PatternData> parser = PARSER;
                    if (parser == null) {
                        synchronized (PatternData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<PatternData>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Declares no setters; a PatternData with content comes from parsing, including as a
         * nested part of ServerPattern or LocalStorage.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        PatternData, Builder> implements
                PatternDataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        private static volatile Parser<PatternData> PARSER;
    }

    public interface LocalStorageOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * Container with a storageName (field 1), an int32 version (2), repeated PatternData entries
     * (3) and int32 flags (4). It holds PatternData directly, whereas ServerStorage holds
     * ServerPattern wrappers, and it declares no parser() or newBuilder() of its own.
     */
    public static final class LocalStorage extends
            GeneratedMessageLite<
                    LocalStorage, LocalStorage.Builder> implements
            LocalStorageOrBuilder {
        private LocalStorage() {
            storageName_ = "";
            patterns_ = emptyProtobufList();
        }

        private static final LocalStorage DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new LocalStorage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private int bitField0_;
        private String storageName_;
        private int version_;
        private Internal.ProtobufList<PatternData> patterns_;
        private int flags_;

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!storageName_.isEmpty()) {
                output.writeString(1, storageName_);
            }
            if (version_ != 0) {
                output.writeInt32(2, version_);
            }
            // Patterns go out in list order between version and flags, keeping the field numbers
            // ascending.
            for (int i = 0; i < patterns_.size(); i++) {
                output.writeMessage(3, patterns_.get(i));
            }
            if (flags_ != 0) {
                output.writeInt32(4, flags_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!storageName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(
                        1, storageName_);
            }
            if (version_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        2, version_);
            }
            for (int i = 0; i < patterns_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(3, patterns_.get(i));
            }
            if (flags_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        4, flags_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LocalStorage();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the pattern list so the shared default and built messages reject
                    // additions.
                    patterns_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LocalStorage other = (LocalStorage) arg1;
                    storageName_ = visitor.visitString(!storageName_.isEmpty(),
                            storageName_, !other.storageName_.isEmpty(),
                            other.storageName_);
                    version_ = visitor.visitInt(version_ != 0, version_,
                            other.version_ != 0, other.version_);
                    // Under the merge visitor the other storage's patterns are appended after this
                    // one's, while scalar fields take other's value only when it is non-default.
                    patterns_ = visitor.visitList(patterns_,
                            other.patterns_);
                    flags_ = visitor.visitInt(flags_ != 0, flags_,
                            other.flags_ != 0, other.flags_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite
                            extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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

                                    storageName_ = s;
                                    break;
                                }
                                case 16: {

                                    version_ = input.readInt32();
                                    break;
                                }
                                // Each field-3 record is parsed with PatternData.parser, which
                                // parses its own Option list in turn, so the whole storage tree is
                                // read in one pass.
                                case 26: {
                                    if (!patterns_.isModifiable()) {
                                        patterns_ = GeneratedMessageLite
                                                .mutableCopy(patterns_);
                                    }
                                    patterns_.add(
                                            input.readMessage(
                                                    PatternData.parser(),
                                                    extensionRegistry));
                                    break;
                                }
                                case 32: {

                                    flags_ = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<LocalStorage> parser = PARSER;
                    if (parser == null) {
                        synchronized (LocalStorage.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<LocalStorage>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        LocalStorage, Builder> implements
                LocalStorageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        private static volatile Parser<LocalStorage> PARSER;
    }

    public interface ServerPatternOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * Wraps one optional PatternData (field 1) with an operation number from Operation (field 2)
     * and an int32 priority (field 3). It is the element type of the pattern lists in
     * ServerStorage and DownStream.
     */
    public static final class ServerPattern extends
            GeneratedMessageLite<
                    ServerPattern, ServerPattern.Builder> implements
            ServerPatternOrBuilder {
        /**
         * operation_ starts at 0, which is Operation.add; data_ is left null, which is how this
         * message tells an absent PatternData from an empty one.
         */
        private ServerPattern() {
            operation_ = 0;
        }

        private static final ServerPattern DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ServerPattern();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Null means absent. Unlike the scalar fields, a PatternData that is present but empty is
         * still serialized.
         */
        private PatternData data_;
        private int operation_;
        private int priority_;

        public static Parser<ServerPattern> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Returns data_, or PatternData's shared empty instance when data_ is null, so the result
         * is never null.
         */
        private PatternData getData() {
            return data_ == null ? PatternData
                    .getDefaultInstance() : data_;
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Presence is tested on the reference, not the content: a set but empty PatternData
            // writes tag 10 and length 0 (2 bytes), while null writes nothing.
            if (data_ != null) {
                output.writeMessage(1, getData());
            }
            if (operation_ != Operation.add.value) {
                output.writeInt32(2, operation_);
            }
            if (priority_ != 0) {
                output.writeInt32(3, priority_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (data_ != null) {
                size += CodedOutputStream.computeMessageSize(1, getData());
            }
            // add is 0, so only del (1), mod (2) or unknown numbers appear in the output; mod
            // costs 2 bytes.
            if (operation_ != Operation.add.value) {
                size += CodedOutputStream.computeEnumSize(
                        2, operation_);
            }
            if (priority_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        3, priority_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ServerPattern();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ServerPattern other = (ServerPattern) arg1;
                    // The merge visitor merges other's PatternData into this one's when both are
                    // present and otherwise keeps whichever one is non-null.
                    data_ = visitor.visitMessage(data_, other.data_);
                    operation_ = visitor.visitInt(operation_ != 0, operation_,
                            other.operation_ != 0, other.operation_);
                    priority_ = visitor.visitInt(priority_ != 0, priority_,
                            other.priority_ != 0, other.priority_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite
                            extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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
                                    // merge into an already present message
                                    PatternData.Builder subBuilder = null;
                                    // Keeps a builder of the PatternData already read, so that a
                                    // repeated field 1 is merged into it instead of replacing it.
                                    if (data_ != null) {
                                        subBuilder = data_.toBuilder();
                                    }
                                    data_ = input.readMessage(
                                            PatternData.parser(),
                                            extensionRegistry);
                                    // When field 1 occurs twice, the second copy is merged over
                                    // the first: a first copy with name "a" and timestamp 5 and a
                                    // second with only name "b" give name "b" with timestamp 5,
                                    // and their Option lists are joined in order.
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(data_);
                                        // buildPartial skips the initialization check; PatternData
                                        // has no required fields, so the result is the same as
                                        // from build.
                                        data_ = (PatternData) subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 16: {
                                    // Read as a plain int and stored without Operation.forNumber,
                                    // so unknown operation numbers pass through unchanged.
                                    int rawValue = input.readInt32();

                                    operation_ = rawValue;
                                    break;
                                }
                                case 24: {

                                    // Tag 24 is field 3, priority, as a varint.
                                    priority_ = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ServerPattern> parser = PARSER;
                    if (parser == null) {
                        synchronized (ServerPattern.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<ServerPattern>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ServerPattern, Builder> implements
                ServerPatternOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


        }

        private static volatile Parser<ServerPattern> PARSER;
    }

    public interface ServerStorageOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * Container with a storageName (field 1), an int32 version (2), repeated ServerPattern entries
     * (3) and a raw bytes field (4) whose content is not interpreted here.
     */
    public static final class ServerStorage extends
            GeneratedMessageLite<
                    ServerStorage, ServerStorage.Builder> implements
            ServerStorageOrBuilder {
        private ServerStorage() {
            storageName_ = "";
            patterns_ = emptyProtobufList();
            // ByteString.EMPTY keeps data_ non-null, so writeTo and getSerializedSize can call
            // isEmpty without a check.
            data_ = ByteString.EMPTY;
        }

        private static final ServerStorage DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ServerStorage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private int bitField0_;
        private String storageName_;
        private int version_;
        private Internal.ProtobufList<ServerPattern> patterns_;
        private ByteString data_;

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!storageName_.isEmpty()) {
                output.writeString(1, storageName_);
            }
            if (version_ != 0) {
                output.writeInt32(2, version_);
            }
            for (int i = 0; i < patterns_.size(); i++) {
                output.writeMessage(3, patterns_.get(i));
            }
            // Zero-length bytes are not written; 3 bytes of data cost 1 tag + 1 length + 3 = 5.
            if (!data_.isEmpty()) {
                output.writeBytes(4, data_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!storageName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(
                        1, storageName_);
            }
            if (version_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        2, version_);
            }
            for (int i = 0; i < patterns_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(3, patterns_.get(i));
            }
            if (!data_.isEmpty()) {
                size += CodedOutputStream.computeBytesSize(
                        4, data_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ServerStorage();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the pattern list; the ServerPattern elements are already frozen
                    // themselves when they come from the parser.
                    patterns_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ServerStorage other = (ServerStorage) arg1;
                    storageName_ = visitor.visitString(!storageName_.isEmpty(),
                            storageName_, !other.storageName_.isEmpty(),
                            other.storageName_);
                    version_ = visitor.visitInt(version_ != 0, version_,
                            other.version_ != 0, other.version_);
                    patterns_ = visitor.visitList(patterns_,
                            other.patterns_);
                    data_ = visitor.visitByteString(data_ != ByteString.EMPTY, data_,
                            other.data_ != ByteString.EMPTY, other.data_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite
                            extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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

                                    storageName_ = s;
                                    break;
                                }
                                case 16: {

                                    version_ = input.readInt32();
                                    break;
                                }
                                // Tag 26 is field 3; each occurrence parses one ServerPattern,
                                // which in turn merges and parses its own PatternData.
                                case 26: {
                                    if (!patterns_.isModifiable()) {
                                        patterns_ = GeneratedMessageLite
                                                .mutableCopy(patterns_);
                                    }
                                    patterns_.add(
                                            input.readMessage(
                                                    ServerPattern.parser(),
                                                    extensionRegistry));
                                    break;
                                }
                                case 34: {

                                    // readBytes returns the length-prefixed content as a
                                    // ByteString; a later field-4 occurrence replaces the earlier
                                    // one rather than adding to it.
                                    data_ = input.readBytes();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ServerStorage> parser = PARSER;
                    if (parser == null) {
                        synchronized (ServerStorage.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<ServerStorage>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ServerStorage, Builder> implements
                ServerStorageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        private static volatile Parser<ServerStorage> PARSER;
    }

    public interface DownStreamOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * Record with a name (field 1), type (2), priority (3), repeated ServerPattern entries (4),
     * raw bytes data (5), url (6) and flags (7). No getters are declared, so type_ and data_,
     * being public, are the only fields code outside the class can reach.
     */
    public static final class DownStream extends
            GeneratedMessageLite<
                    DownStream, DownStream.Builder> implements
            DownStreamOrBuilder {
        private DownStream() {
            name_ = "";
            patterns_ = emptyProtobufList();
            data_ = ByteString.EMPTY;
            url_ = "";
        }

        private static final DownStream DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new DownStream();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private int bitField0_;
        private String name_;
        /**
         * Plain int32 from field 2; 0 is its default and is not written.
         */
        public int type_;
        private int priority_;
        private Internal.ProtobufList<ServerPattern> patterns_;
        /**
         * Starts as ByteString.EMPTY and is replaced by readBytes when field 5 is parsed, so after
         * construction or parsing it is never null.
         */
        public ByteString data_;
        private String url_;
        private int flags_;

        public static Parser<DownStream> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!name_.isEmpty()) {
                output.writeString(1, name_);
            }
            if (type_ != 0) {
                output.writeInt32(2, type_);
            }
            if (priority_ != 0) {
                output.writeInt32(3, priority_);
            }
            // Patterns are written as field 4, after priority and before data, in list order.
            for (int i = 0; i < patterns_.size(); i++) {
                output.writeMessage(4, patterns_.get(i));
            }
            if (!data_.isEmpty()) {
                output.writeBytes(5, data_);
            }
            if (!url_.isEmpty()) {
                output.writeString(6, url_);
            }
            if (flags_ != 0) {
                output.writeInt32(7, flags_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!name_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(
                        1, name_);
            }
            if (type_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        2, type_);
            }
            if (priority_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        3, priority_);
            }
            for (int i = 0; i < patterns_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(4, patterns_.get(i));
            }
            if (!data_.isEmpty()) {
                size += CodedOutputStream.computeBytesSize(
                        5, data_);
            }
            if (!url_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(
                        6, url_);
            }
            if (flags_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        7, flags_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DownStream();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes patterns_; the other fields are strings, primitives or ByteString
                    // and need no freezing.
                    patterns_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DownStream other = (DownStream) arg1;
                    name_ = visitor.visitString(!name_.isEmpty(), name_,
                            !other.name_.isEmpty(), other.name_);
                    type_ = visitor.visitInt(type_ != 0, type_,
                            other.type_ != 0, other.type_);
                    priority_ = visitor.visitInt(priority_ != 0, priority_,
                            other.priority_ != 0, other.priority_);
                    // Under the merge visitor other's patterns are appended after this record's
                    // own.
                    patterns_ = visitor.visitList(patterns_,
                            other.patterns_);
                    data_ = visitor.visitByteString(data_ != ByteString.EMPTY, data_,
                            other.data_ != ByteString.EMPTY, other.data_);
                    url_ = visitor.visitString(!url_.isEmpty(), url_,
                            !other.url_.isEmpty(), other.url_);
                    flags_ = visitor.visitInt(flags_ != 0, flags_,
                            other.flags_ != 0, other.flags_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite
                            extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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

                                    name_ = s;
                                    break;
                                }
                                case 16: {

                                    // Tag 16 is field 2, stored straight into the public type_
                                    // field.
                                    type_ = input.readInt32();
                                    break;
                                }
                                case 24: {

                                    priority_ = input.readInt32();
                                    break;
                                }
                                // Tag 34 is field 4, length-delimited, the pattern list. In
                                // ServerStorage the same tag 34 is the bytes field, because tag
                                // numbers are defined per message.
                                case 34: {
                                    if (!patterns_.isModifiable()) {
                                        patterns_ = GeneratedMessageLite
                                                .mutableCopy(patterns_);
                                    }
                                    patterns_.add(
                                            input.readMessage(
                                                    ServerPattern.parser(),
                                                    extensionRegistry));
                                    break;
                                }
                                // Tag 42 is field 5, the bytes payload, stored into the public
                                // data_ field.
                                case 42: {

                                    data_ = input.readBytes();
                                    break;
                                }
                                // Tag 50 is field 6 (url) and tag 56 below is field 7 (flags) as a
                                // varint.
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    url_ = s;
                                    break;
                                }
                                case 56: {

                                    flags_ = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DownStream> parser = PARSER;
                    if (parser == null) {
                        synchronized (DownStream.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<DownStream>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        DownStream, Builder> implements
                DownStreamOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


        }

        private static volatile Parser<DownStream> PARSER;
    }

    public interface DownStreamBodyOrBuilder
            extends
            MessageLiteOrBuilder {
    }

    /**
     * Top-level list of DownStream records under field 1. It is read from a byte array through
     * parseFrom, and exposes its list publicly along with a count and a first-element accessor.
     */
    public static final class DownStreamBody extends
            GeneratedMessageLite<
                    DownStreamBody, DownStreamBody.Builder> implements
            DownStreamBodyOrBuilder {
        private DownStreamBody() {
            downStreams_ = emptyProtobufList();
        }

        private static final DownStreamBody DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new DownStreamBody();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Public list; after parsing or building it is frozen by the MAKE_IMMUTABLE branch, so the
         * list rejects additions made through this reference.
         */
        public Internal.ProtobufList<DownStream> downStreams_;

        /**
         * Parses the whole array as one DownStreamBody starting from DEFAULT_INSTANCE. A
         * zero-length array gives a body with no entries, and malformed input is reported as
         * InvalidProtocolBufferException, the library unwrapping the RuntimeException that
         * dynamicMethod throws.
         */
        public static DownStreamBody parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public int getDownStreamsCount() {
            return downStreams_.size();
        }

        /**
         * Has no bounds check of its own: on an empty body get(0) throws
         * IndexOutOfBoundsException, so callers check getDownStreamsCount first.
         */
        public DownStream getFirstDownStream() {
            return downStreams_.get(0);
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Each record becomes one field-1 entry, in list order; an empty body serializes to
            // zero bytes.
            for (int i = 0; i < downStreams_.size(); i++) {
                output.writeMessage(1, downStreams_.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < downStreams_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, downStreams_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DownStreamBody();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    downStreams_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DownStreamBody other = (DownStreamBody) arg1;
                    downStreams_ = visitor.visitList(downStreams_,
                            other.downStreams_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite
                            extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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
                                // Each field-1 record is parsed with DownStream.parser, which
                                // reads its ServerPattern list, which in turn reads PatternData
                                // and Option, so one call parses the whole tree.
                                case 10: {
                                    if (!downStreams_.isModifiable()) {
                                        downStreams_ = GeneratedMessageLite
                                                .mutableCopy(
                                                        downStreams_);
                                    }
                                    downStreams_.add(
                                            input.readMessage(
                                                    DownStream.parser(),
                                                    extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DownStreamBody> parser = PARSER;
                    if (parser == null) {
                        synchronized (DownStreamBody.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<DownStreamBody>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        DownStreamBody, Builder> implements
                DownStreamBodyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        private static volatile Parser<DownStreamBody> PARSER;
    }

    public interface EncOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Envelope of an int32 type (field 1), an int64 timestamp (field 2) and a bytes payload (field
     * 3). The Builder can clear the type, set the timestamp and set the payload, but cannot set a
     * nonzero type.
     */
    public static final class Enc
            extends GeneratedMessageLite<Enc, Enc.Builder> implements
            EncOrBuilder {
        private Enc() {
            data_ = ByteString.EMPTY;
        }

        private static final Enc DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Enc();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Public int read directly by other code; 0 is the default and is left out of the
         * encoding.
         */
        public int type_;
        private long timestamp_;
        /**
         * Public payload, starting as ByteString.EMPTY so isEmpty checks never meet null unless it
         * is reassigned from outside.
         */
        public ByteString data_;

        public static Parser<Enc> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder starting from the empty default: type 0, timestamp 0, empty payload.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (type_ != 0) {
                output.writeInt32(1, type_);
            }
            if (timestamp_ != 0L) {
                output.writeInt64(2, timestamp_);
            }
            if (!data_.isEmpty()) {
                output.writeBytes(3, data_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (type_ != 0) {
                size += CodedOutputStream.computeInt32Size(
                        1, type_);
            }
            if (timestamp_ != 0L) {
                size += CodedOutputStream.computeInt64Size(
                        2, timestamp_);
            }
            // A 200-byte payload costs 1 tag + 2 length bytes + 200 = 203, since 200 needs a
            // 2-byte varint.
            if (!data_.isEmpty()) {
                size += CodedOutputStream.computeBytesSize(
                        3, data_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Enc();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Enc other = (Enc) arg1;
                    type_ = visitor.visitInt(type_ != 0, type_,
                            other.type_ != 0, other.type_);
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    // The payload is merged as a whole: other's bytes replace this one's when
                    // other's count as set, and the two are never concatenated.
                    data_ = visitor.visitByteString(data_ != ByteString.EMPTY, data_,
                            other.data_ != ByteString.EMPTY, other.data_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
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
                                // Tags 8 and 16 are fields 1 and 2 as varints; tag 26 below is
                                // field 3, length-delimited bytes.
                                case 8: {

                                    type_ = input.readInt32();
                                    break;
                                }
                                case 16: {

                                    timestamp_ = input.readInt64();
                                    break;
                                }
                                case 26: {

                                    data_ = input.readBytes();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Enc> parser = PARSER;
                    if (parser == null) {
                        synchronized (Enc.class) {
                            parser = PARSER;
                            if (parser == null) {
                                // Same double-checked creation as the other messages, giving one
                                // parser per class built from DEFAULT_INSTANCE.
                                PARSER = parser =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser<Enc>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<Enc, Builder> implements
                EncOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Resets type to 0, the default, so field 1 is dropped from the output.
             */
            public Builder clearType() {
                copyOnWrite();
                ((Enc) this.instance).type_ = 0;
                return this;
            }

            /**
             * Any long is accepted; 0 leaves field 2 out of the output, and a negative value takes
             * 10 varint bytes plus the tag.
             */
            public Builder setTimestamp(long value) {
                copyOnWrite();
                ((Enc) this.instance).timestamp_ = value;
                return this;
            }

            /**
             * Null is rejected with NullPointerException, after copyOnWrite() has already run.
             */
            public Builder setData(ByteString value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((Enc) this.instance).data_ = value;
                return this;
            }

        }

        /**
         * Lazily created by GET_PARSER and shared by every later parse of Enc.
         */
        private static volatile Parser<Enc> PARSER;
    }
}
