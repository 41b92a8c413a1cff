/*
 * Defines the protobuf lite message types that describe keyboards, and how each one is written to
 * and read from the protobuf wire format. The data forms a tree: AllKeyboardInfo lists
 * KeyboardInfo summaries, Keyboard holds Planes and Layouts, a Plane holds Rows of Keys plus
 * replacement maps and free keys, and a Key nests secondary keys, dynamic keys, gesture Keys,
 * DrawParam settings and Insets. Each message keeps a frozen shared DEFAULT_INSTANCE and a lazily
 * created parser, and routes runtime requests through dynamicMethod. In every message, writeTo and
 * getSerializedSize must agree field by field, because the cached size becomes the length prefix a
 * parent writes. Fields at their default (0, empty string, false, null) are left out on write and
 * read back as that default. The two enums give bit values for label and control flags.
 */
package soldelio.keyboard;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import soldelio.common.Define;

/**
 * Namespace holder for the two flag enums and the message classes below; it keeps no state, and
 * every nested type is static.
 */
public final class KeyboardOuterClass {

    /**
     * Private so the holder cannot be instantiated; callers reach the nested types through the
     * class name.
     */
    private KeyboardOuterClass() {
    }

    /**
     * Bit values for label options. Every constant except None and UNRECOGNIZED is a distinct
     * power of two, so several can be ORed into one int mask; for example AlwaysHint |
     * PreserveCase gives 1 | 8 = 9.
     */
    public enum LabelFlags implements Internal.EnumLite {

        LabelFlags_None(0),

        LabelFlags_AlwaysHint(1),

        LabelFlags_HintLabelToLeft(2),

        LabelFlags_HintLabelToRight(4),

        LabelFlags_PreserveCase(8),

        LabelFlags_LabelForceHCenter(16),

        /**
         * Override is numbered 64 but declared before IconWithLabel (32), so ordinal() does not
         * follow the numeric order; compare constants by getNumber(), not by ordinal or
         * declaration position.
         */
        LabelFlags_Override(64),

        LabelFlags_IconWithLabel(32),

        LabelFlags_HintIconWithLabel(128),

        LabelFlags_LTRBLabels(256),

        LabelFlags_MultiLineMainCode(512),

        LabelFlags_LTRBKeys(1024),

        /**
         * Sentinel with number -1 that forNumber never returns; unknown numbers give null there,
         * so a caller that wants UNRECOGNIZED must substitute it itself, as Key.getKeyType does
         * for Define.KeyType.
         */
        UNRECOGNIZED(-1);

        /**
         * Wire number of the constant, set once by the constructor and returned by getNumber;
         * UNRECOGNIZED reports -1 here rather than throwing.
         */
        private final int value;

        /**
         * Adapter that exposes forNumber through the library's EnumLiteMap interface; it adds no
         * mapping of its own, so unknown numbers come back as null through it as well.
         */
        private static final Internal.EnumLiteMap<LabelFlags> internalValueMap = new Internal.EnumLiteMap<LabelFlags>() {

            @Override
            public LabelFlags findValueByNumber(int number) {
                return LabelFlags.forNumber(number);
            }
        };

        @Override
        public final int getNumber() {
            return this.value;
        }

        // Returns null for numbers that have no constant.
        public static LabelFlags forNumber(int number) {
            // Exact-match lookup of a single flag value. A combined mask such as 3 (AlwaysHint |
            // HintLabelToLeft) matches no case and falls to default, so test the bits of a mask
            // against getNumber() of each constant instead of converting the whole mask here.
            switch (number) {
                case 0: return LabelFlags_None;
                case 1: return LabelFlags_AlwaysHint;
                case 2: return LabelFlags_HintLabelToLeft;
                case 4: return LabelFlags_HintLabelToRight;
                case 8: return LabelFlags_PreserveCase;
                case 16: return LabelFlags_LabelForceHCenter;
                case 64: return LabelFlags_Override;
                case 32: return LabelFlags_IconWithLabel;
                case 128: return LabelFlags_HintIconWithLabel;
                case 256: return LabelFlags_LTRBLabels;
                case 512: return LabelFlags_MultiLineMainCode;
                case 1024: return LabelFlags_LTRBKeys;
                default: return null;
            }
        }

        /**
         * Stores the wire number; the constructor runs once per constant while the enum class
         * initializes.
         */
        LabelFlags(int value) {
            this.value = value;
        }
    }

    /**
     * Bit values for control options. None is 0 and the next five constants are 1, 2, 4, 8 and 16,
     * so they combine by OR; for example Disable_Swipe_MoveCursor | Disable_NumberRoof = 1 | 4 =
     * 5.
     */
    public enum ControlFlags implements Internal.EnumLite {

        ControlFlag_None(0),

        ControlFlag_Disable_Swipe_MoveCursor(1),

        ControlFlag_Secondary_Trigger_Candidate(2),

        ControlFlag_Disable_NumberRoof(4),

        ControlFlag_Is_Sudoku_Alpha(8),

        ControlFlag_Disable_Fling_Guide(16),

        /**
         * Sentinel -1 that forNumber never produces; unknown numbers give null there instead.
         */
        UNRECOGNIZED(-1);

        /**
         * Wire number returned by getNumber; UNRECOGNIZED reports -1.
         */
        private final int value;

        /**
         * Wraps forNumber for the library's EnumLiteMap interface; same null result for unknown
         * numbers.
         */
        private static final Internal.EnumLiteMap<ControlFlags> internalValueMap = new Internal.EnumLiteMap<ControlFlags>() {

            @Override
            public ControlFlags findValueByNumber(int number) {
                return ControlFlags.forNumber(number);
            }
        };

        @Override
        public final int getNumber() {
            return this.value;
        }

        // Returns null for numbers that have no constant.
        public static ControlFlags forNumber(int number) {
            // Exact lookup of one flag; a mask like 5 or 31 has no case and returns null, so
            // decompose masks bit by bit using getNumber() on each constant.
            switch (number) {
                case 0: return ControlFlag_None;
                case 1: return ControlFlag_Disable_Swipe_MoveCursor;
                case 2: return ControlFlag_Secondary_Trigger_Candidate;
                case 4: return ControlFlag_Disable_NumberRoof;
                case 8: return ControlFlag_Is_Sudoku_Alpha;
                case 16: return ControlFlag_Disable_Fling_Guide;
                default: return null;
            }
        }

        ControlFlags(int value) {
            this.value = value;
        }
    }

    /**
     * Declares nothing beyond MessageLiteOrBuilder; callers read AllKeyboardInfo's public
     * keyboards field directly.
     */
    public interface AllKeyboardInfoOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * Top-level message holding a repeated list of KeyboardInfo summaries (field 1) and a version
     * number (field 2). It is read from a stream with parseFrom and assembled with
     * newBuilder().addKeyboards.
     */
    public static final class AllKeyboardInfo extends GeneratedMessageLite<AllKeyboardInfo, AllKeyboardInfo.Builder> implements AllKeyboardInfoOrBuilder {

        /**
         * Shared instance with every field at its default; it seeds builders and parsers and is
         * what GET_DEFAULT_INSTANCE hands back.
         */
        private static final AllKeyboardInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new AllKeyboardInfo();
            // Freezing the default makes its keyboards list unmodifiable, so anything that starts
            // from it has to copy before adding, which is why addKeyboards calls copyOnWrite and
            // mutableCopy.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private; new instances come from NEW_MUTABLE_INSTANCE in dynamicMethod, used by the
         * builder and the parser.
         */
        private AllKeyboardInfo() {
        }

        /**
         * Repeated field 1. Starts as the shared empty list, which is not modifiable, and is
         * swapped for a mutable copy on the first add during parsing or building. Being public, it
         * can also be reassigned directly, outside the builder's copy-on-write.
         */
        public Internal.ProtobufList<KeyboardInfo> keyboards = emptyProtobufList();

        /**
         * Field 2, written as uint32 and read back with readInt32; both are base-128 varints on
         * the wire, so values from 0 to Integer.MAX_VALUE come back unchanged.
         */
        private int version;

        /**
         * Writes fields in ascending field-number order, each list element as its own
         * length-delimited field 1 record; the byte count produced must equal getSerializedSize(),
         * which parents use for length prefixes.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.keyboards.size(); i++) {
                output.writeMessage(1, this.keyboards.get(i));
            }
            // A zero version is skipped, which on the wire looks the same as an absent one; a
            // reader gets 0 either way.
            if (this.version != 0) {
                output.writeUInt32(2, this.version);
            }
        }

        /**
         * Presence bits ORed in from the other message when VISIT runs with the merge visitor;
         * writeTo and getSerializedSize do not consult them.
         */
        private int bitField;

        @Override
        public final int getSerializedSize() {
            // memoizedSerializedSize starts at -1, meaning not yet computed. Once set, the cached
            // value is returned even if public fields change afterwards, so finish mutating before
            // the first size or write call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.keyboards.size(); i++) {
                // Each entry costs its tag, a length varint and its own size. For a KeyboardInfo
                // of 5 bytes: 1 tag byte (field 1, wire type 2 gives tag 10) + 1 length byte + 5 =
                // 7.
                size += CodedOutputStream.computeMessageSize(1, this.keyboards.get(i));
            }
            if (this.version != 0) {
                // A uint32 field costs its tag plus its varint; version 300 needs a 2-byte varint,
                // so this adds 1 + 2 = 3.
                size += CodedOutputStream.computeUInt32Size(2, this.version);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads one whole AllKeyboardInfo from the stream through the default instance's parser;
         * malformed input surfaces as InvalidProtocolBufferException.
         */
        public static AllKeyboardInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Starts a builder from the frozen default, so the first change makes a private copy and
         * the default stays untouched.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Builder over a private mutable copy of the message; adding keyboards is the one mutation
         * it offers.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AllKeyboardInfo, Builder> implements AllKeyboardInfoOrBuilder {

            private Builder() {
                super(AllKeyboardInfo.DEFAULT_INSTANCE);
            }

            public final Builder addKeyboards(KeyboardInfo value) {
                // copyOnWrite runs first so this.instance is the builder's own copy rather than
                // the shared default or an already built message.
                copyOnWrite();
                AllKeyboardInfo instance = (AllKeyboardInfo) this.instance;
                // A null element is rejected before the list changes, so the list never holds null
                // and writeTo can write every element.
                if (value == null) {
                    throw new NullPointerException();
                }
                // The list may still be the frozen empty list or one frozen by an earlier build;
                // copying first keeps messages built earlier from seeing the new element.
                if (!instance.keyboards.isModifiable()) {
                    instance.keyboards = GeneratedMessageLite.mutableCopy(instance.keyboards);
                }
                instance.keyboards.add(value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // A fresh, empty, mutable message that the builder or the parser fills in.
                case NEW_MUTABLE_INSTANCE:
                    return new AllKeyboardInfo();
                // A non-null result reports the message as initialized; with no required fields
                // there is nothing to check.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Only the list needs freezing; the int fields are values, not containers.
                case MAKE_IMMUTABLE:
                    this.keyboards.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Serves merging and other field-by-field visits. For a merge, visitList appends
                // other's keyboards after this one's, and visitInt takes other.version when it is
                // nonzero: 3 merged with 0 stays 3, 3 merged with 5 becomes 5.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AllKeyboardInfo other = (AllKeyboardInfo) arg1;
                    this.keyboards = visitor.visitList(this.keyboards, other.keyboards);
                    this.version = visitor.visitInt(this.version != 0, this.version, other.version != 0, other.version);
                    // Only a real merge ORs the presence bits; other visitors leave bitField
                    // alone.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }
                    return this;
                }
                // Parses field by field into this instance. A tag is field number × 8 + wire type,
                // so 10 is field 1 length-delimited and 16 is field 2 varint. The loop ends on tag
                // 0, which readTag returns at the end of input or of an enclosing length limit.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                // On the first element the list is the frozen empty default and
                                // must be replaced by a mutable copy; later elements reuse that
                                // copy.
                                if (!this.keyboards.isModifiable()) {
                                    this.keyboards = GeneratedMessageLite.mutableCopy(this.keyboards);
                                }
                                // Each field 1 occurrence appends one nested KeyboardInfo, parsed
                                // within its length prefix, so duplicates are kept in stream
                                // order.
                                this.keyboards.add(input.readMessage(KeyboardInfo.parser(), extensionRegistry));
                            } else if (tag == 16) {
                                // A later field 2 overwrites an earlier one; the last value in the
                                // stream wins.
                                this.version = input.readInt32();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            // Any other I/O failure becomes an InvalidProtocolBufferException with
                            // the same message text, tagged with the partial message and wrapped
                            // the same way.
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    // Falls to the shared return of the default instance; the parsed data lives in
                    // this, not in the return value.
                    break;
                }
                // Handled by the shared return at the end of the method.
                case GET_DEFAULT_INSTANCE:
                    break;
                // Double-checked locking: the unsynchronized read is the fast path once the parser
                // exists, and the second check under the class lock stops two threads from each
                // creating one.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (AllKeyboardInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            // Shared result for GET_DEFAULT_INSTANCE and MERGE_FROM_STREAM.
            return DEFAULT_INSTANCE;
        }

        /**
         * volatile so a parser published by one thread in GET_PARSER is seen fully built by
         * threads that read it without taking the lock.
         */
        private static volatile Parser<AllKeyboardInfo> PARSER;
    }

    /**
     * Marker with no accessors; KeyboardInfo's fields are public and read directly.
     */
    public interface KeyboardInfoOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * One keyboard summary: name (field 1), type (field 2) and version (field 3). It is the
     * element type of AllKeyboardInfo.keyboards and is assembled with setName, setType and
     * setVersion.
     */
    public static final class KeyboardInfo extends GeneratedMessageLite<KeyboardInfo, KeyboardInfo.Builder> implements KeyboardInfoOrBuilder {

        /**
         * Frozen all-default instance; an all-default KeyboardInfo encodes to zero bytes.
         */
        private static final KeyboardInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new KeyboardInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private KeyboardInfo() {
        }

        /**
         * Field 1. Starts as the empty string rather than null, and setName rejects null, so the
         * isEmpty() checks can assume a value; an empty name is not written and reads back empty.
         */
        public String name = "";

        /**
         * Field 2, a plain int written as uint32 and left out when zero.
         */
        public int type;

        /**
         * Field 3, encoded like type.
         */
        public int version;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Field order 1, 2, 3 matches getSerializedSize, and each field is skipped at its
            // default.
            if (!this.name.isEmpty()) {
                output.writeString(1, this.name);
            }
            if (this.type != 0) {
                output.writeUInt32(2, this.type);
            }
            if (this.version != 0) {
                output.writeUInt32(3, this.version);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.name.isEmpty()) {
                // The first present field assigns rather than adds; since size is 0 here the
                // result is the same. For name "abc": 1 tag byte + 1 length byte + 3 UTF-8 bytes =
                // 5.
                size = 0 + CodedOutputStream.computeStringSize(1, this.name);
            }
            if (this.type != 0) {
                // type 2 adds 1 tag byte + 1 varint byte = 2; type 200 needs two varint bytes and
                // adds 3.
                size += CodedOutputStream.computeUInt32Size(2, this.type);
            }
            if (this.version != 0) {
                size += CodedOutputStream.computeUInt32Size(3, this.version);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder that starts from the default; chain setName, setType and setVersion, then build.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<KeyboardInfo, Builder> implements KeyboardInfoOrBuilder {

            private Builder() {
                super(KeyboardInfo.DEFAULT_INSTANCE);
            }

            /**
             * Copies before writing so the default and earlier built messages stay unchanged.
             */
            public final Builder setName(String value) {
                copyOnWrite();
                KeyboardInfo instance = (KeyboardInfo) this.instance;
                // Null is rejected, keeping the non-null name that writeTo's isEmpty test relies
                // on.
                if (value == null) {
                    throw new NullPointerException();
                }
                instance.name = value;
                return this;
            }

            /**
             * Accepts any int without checks; a negative type is written by writeUInt32 as a
             * 5-byte varint.
             */
            public final Builder setType(int value) {
                copyOnWrite();
                KeyboardInfo instance = (KeyboardInfo) this.instance;
                instance.type = value;
                return this;
            }

            /**
             * Same as setType for field 3; setting zero restores the default and drops the field
             * from the output.
             */
            public final Builder setVersion(int value) {
                copyOnWrite();
                KeyboardInfo instance = (KeyboardInfo) this.instance;
                instance.version = value;
                return this;
            }
        }

        /**
         * Same dispatch contract as AllKeyboardInfo's, over three scalar fields and no containers.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new KeyboardInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: String and int fields are already immutable values.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // For a merge each field of other replaces this one's only when other's is
                // non-default: name "a" merged with an empty name keeps "a".
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    KeyboardInfo other = (KeyboardInfo) arg1;
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                    this.type = visitor.visitInt(this.type != 0, this.type, other.type != 0, other.type);
                    this.version = visitor.visitInt(this.version != 0, this.version, other.version != 0, other.version);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                // With no nested messages the extension registry in arg1 is not read. Tags: 10 =
                // field 1 string, 16 = field 2 varint, 24 = field 3 varint.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                // readStringRequireUtf8 rejects invalid UTF-8 with
                                // InvalidProtocolBufferException, so a parsed name is well-formed
                                // text.
                                this.name = input.readStringRequireUtf8();
                            } else if (tag == 16) {
                                this.type = input.readInt32();
                            } else if (tag == 24) {
                                this.version = input.readInt32();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked creation of the single shared parser under the class lock.
                    if (PARSER == null) {
                        synchronized (KeyboardInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser shared through the default instance; AllKeyboardInfo reads each nested field 1
         * record with it.
         */
        public static Parser<KeyboardInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * volatile for the double-checked publication in GET_PARSER.
         */
        private static volatile Parser<KeyboardInfo> PARSER;
    }

    /**
     * Marker with no accessors; Keyboard exposes public fields.
     */
    public interface KeyboardOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * A full keyboard definition: name (field 1), planes (3), layouts (4), locale (5), iconPath
     * (6) and description (7). Planes and layouts are repeated nested messages, and the whole
     * message is parsed from a ByteString or a stream.
     */
    public static final class Keyboard extends GeneratedMessageLite<Keyboard, Keyboard.Builder> implements KeyboardOrBuilder {

        /**
         * Frozen default whose two lists are unmodifiable.
         */
        private static final Keyboard DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Keyboard();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Keyboard() {
        }

        /**
         * Field 1, empty by default and then left out of the encoding.
         */
        public String name = "";

        /**
         * Repeated field 3 in stream order; getPlane reads it by zero-based index.
         */
        public Internal.ProtobufList<Plane> planes = emptyProtobufList();

        /**
         * Repeated field 4; each element is a Layout decoded with Layout.parser().
         */
        public Internal.ProtobufList<Layout> layouts = emptyProtobufList();

        /**
         * Field 5; the string fields 5, 6 and 7 are each written only when non-empty.
         */
        public String locale = "";

        public String iconPath = "";

        public String description = "";

        /**
         * Zero-based access to planes; an index outside 0..size-1 throws IndexOutOfBoundsException
         * from the list.
         */
        public final Plane getPlane(int index) {
            return this.planes.get(index);
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // One counter shared by both list loops; each loop resets it to 0.
            int i = 0;
            if (!this.name.isEmpty()) {
                output.writeString(1, this.name);
            }
            // Each plane is its own length-delimited field 3 record with tag 26, so an empty Plane
            // still costs 2 bytes: the tag and a zero length.
            for (i = 0; i < this.planes.size(); i++) {
                output.writeMessage(3, this.planes.get(i));
            }
            for (i = 0; i < this.layouts.size(); i++) {
                output.writeMessage(4, this.layouts.get(i));
            }
            if (!this.locale.isEmpty()) {
                output.writeString(5, this.locale);
            }
            if (!this.iconPath.isEmpty()) {
                output.writeString(6, this.iconPath);
            }
            if (!this.description.isEmpty()) {
                output.writeString(7, this.description);
            }
        }

        /**
         * Presence bits ORed in during a merge; not read by writeTo or getSerializedSize.
         */
        private int bitField;

        @Override
        public final int getSerializedSize() {
            // Mirrors writeTo field for field; a field added to one must be added to the other, or
            // anything that embeds a Keyboard writes a wrong length prefix.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.name.isEmpty()) {
                // name "qwerty" gives 1 + 1 + 6 = 8 bytes.
                size = 0 + CodedOutputStream.computeStringSize(1, this.name);
            }
            for (int i = 0; i < this.planes.size(); i++) {
                // Each plane adds its tag byte, length varint and its own cached size.
                size += CodedOutputStream.computeMessageSize(3, this.planes.get(i));
            }
            for (int i2 = 0; i2 < this.layouts.size(); i2++) {
                size += CodedOutputStream.computeMessageSize(4, this.layouts.get(i2));
            }
            if (!this.locale.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, this.locale);
            }
            if (!this.iconPath.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, this.iconPath);
            }
            if (!this.description.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, this.description);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses from an in-memory ByteString; malformed bytes raise
         * InvalidProtocolBufferException.
         */
        public static Keyboard parseFrom(ByteString input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Parses from a stream through the same default-instance parser.
         */
        public static Keyboard parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Exposes no setters; Keyboard values come from parsing.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Keyboard, Builder> implements KeyboardOrBuilder {

            private Builder() {
                super(Keyboard.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with two lists to freeze and merge.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Keyboard();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Both repeated fields are frozen; their Plane and Layout elements are not visited
                // here.
                case MAKE_IMMUTABLE:
                    this.planes.makeImmutable();
                    this.layouts.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Keyboard other = (Keyboard) arg1;
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                    // A merge concatenates lists: 2 planes merged with 3 gives 5, this keyboard's
                    // first.
                    this.planes = visitor.visitList(this.planes, other.planes);
                    this.layouts = visitor.visitList(this.layouts, other.layouts);
                    this.locale = visitor.visitString(!this.locale.isEmpty(), this.locale, !other.locale.isEmpty(), other.locale);
                    this.iconPath = visitor.visitString(!this.iconPath.isEmpty(), this.iconPath, !other.iconPath.isEmpty(), other.iconPath);
                    this.description = visitor.visitString(!this.description.isEmpty(), this.description, !other.description.isEmpty(), other.description);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }
                    return this;
                }
                // Every field here is length-delimited, so each tag is field × 8 + 2: 10 (1), 26
                // (3), 34 (4), 42 (5), 50 (6) and 58 (7).
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.name = input.readStringRequireUtf8();
                            } else if (tag == 26) {
                                // Copy the frozen empty list before the first plane is added.
                                if (!this.planes.isModifiable()) {
                                    this.planes = GeneratedMessageLite.mutableCopy(this.planes);
                                }
                                // Nested planes are read with Plane.parser() and the same
                                // extension registry, bounded by each plane's length prefix.
                                this.planes.add(input.readMessage(Plane.parser(), extensionRegistry));
                            } else if (tag == 34) {
                                // Same copy-before-first-add rule for layouts.
                                if (!this.layouts.isModifiable()) {
                                    this.layouts = GeneratedMessageLite.mutableCopy(this.layouts);
                                }
                                this.layouts.add(input.readMessage(Layout.parser(), extensionRegistry));
                            } else if (tag == 42) {
                                // A repeated occurrence of a singular string field overwrites the
                                // earlier value; the last one in the stream wins.
                                this.locale = input.readStringRequireUtf8();
                            } else if (tag == 50) {
                                this.iconPath = input.readStringRequireUtf8();
                            } else if (tag == 58) {
                                this.description = input.readStringRequireUtf8();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked creation of the shared parser.
                    if (PARSER == null) {
                        synchronized (Keyboard.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Keyboard> PARSER;
    }

    /**
     * Marker with no accessors; Layout exposes most fields publicly.
     */
    public interface LayoutOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * Sizing and spacing settings for one layout, plus an optional CompositeRule (field 16) and a
     * string-keyed map of DynamicToneKey entries (field 20). Most numeric fields are ints written
     * as uint32, and enabled is a bool.
     */
    public static final class Layout extends GeneratedMessageLite<Layout, Layout.Builder> implements LayoutOrBuilder {

        /**
         * Frozen default whose dynamicToneKeys map is immutable.
         */
        private static final Layout DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Layout();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Layout() {
        }

        /**
         * Lazy holder: the map entry descriptor is built the first time this nested class is
         * touched, by writeTo, getSerializedSize or parsing, not when Layout itself loads.
         */
        private static final class DynamicToneKeysDefaultEntryHolder {

            /**
             * Describes entries as a string key (entry field 1) and a DynamicToneKey message value
             * (entry field 2), with "" and DynamicToneKey's default as fallbacks; it both writes
             * each entry and parses one into the map.
             */
            static final MapEntryLite<String, DynamicToneKey> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, DynamicToneKey.getDefaultInstance());
        }

        public String name = "";

        /**
         * Field 2, a uint32 left out when zero.
         */
        public int type;

        /**
         * Field 4; width through paddingBottom use fields 4 to 9, each an int written as uint32
         * and left out when zero.
         */
        public int width;

        public int height;

        public int paddingLeft;

        public int paddingTop;

        public int paddingRight;

        public int paddingBottom;

        /**
         * Field 10; only true is written, so false and absent decode the same.
         */
        public boolean enabled;

        /**
         * Field 11, written only when non-empty.
         */
        public String label = "";

        /**
         * Field 12, uint32 left out when zero.
         */
        public int columns;

        /**
         * Field 16. Null means absent; getCompositeRule substitutes the shared default so readers
         * never see null, while writeTo and getSerializedSize test the field itself, so an
         * explicitly set empty rule is still written.
         */
        public CompositeRule compositeRule;

        /**
         * Field 20. Starts as the shared empty map, which is immutable; parsing swaps in a mutable
         * copy before the first put, and a later entry with a key already present replaces the
         * earlier value.
         */
        private MapFieldLite<String, DynamicToneKey> dynamicToneKeys = MapFieldLite.emptyMapField();

        /**
         * Fields 21 to 25 hold spacing and margins, each written as uint32 when nonzero.
         */
        public int spacingX;

        public int spacingY;

        public int marginLeft;

        public int marginRight;

        public int marginTop;

        /**
         * Field 26, private and read through getFlags; nothing in this class ties its bits to
         * either flag enum.
         */
        private int flags;

        /**
         * Field 27, written only when non-empty.
         */
        public String iconName = "";

        /**
         * Field 28, private, written and parsed like the other strings.
         */
        private String tooltip = "";

        /**
         * Plane index (1-based, 0 for none) of the second symbols page.
         */
        public int symbolsNextPlane;

        /**
         * Number of letter rows of the alphabet plane (3 for qwerty); sizes the keyboard.
         */
        public int rows;

        /**
         * Name of the layout's height blueprint (the layout name unless set).
         */
        public String blueprintName = "";

        /**
         * Raw flags value, 0 when field 26 was absent.
         */
        public final int getFlags() {
            return this.flags;
        }

        /**
         * Never null: an absent rule returns CompositeRule's frozen default, whose fields are all
         * at their defaults, so callers cannot tell absent from empty through this getter.
         */
        public final CompositeRule getCompositeRule() {
            return this.compositeRule == null ? CompositeRule.getDefaultInstance() : this.compositeRule;
        }

        /**
         * Writes in field-number order 1, 2, 4 to 12, 16 and 20 to 31, matching getSerializedSize;
         * map entries go between field 16 and field 21.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.name.isEmpty()) {
                output.writeString(1, this.name);
            }
            if (this.type != 0) {
                output.writeUInt32(2, this.type);
            }
            if (this.width != 0) {
                output.writeUInt32(4, this.width);
            }
            if (this.height != 0) {
                output.writeUInt32(5, this.height);
            }
            if (this.paddingLeft != 0) {
                output.writeUInt32(6, this.paddingLeft);
            }
            if (this.paddingTop != 0) {
                output.writeUInt32(7, this.paddingTop);
            }
            if (this.paddingRight != 0) {
                output.writeUInt32(8, this.paddingRight);
            }
            if (this.paddingBottom != 0) {
                output.writeUInt32(9, this.paddingBottom);
            }
            // Booleans are written only when true; writeBool emits a 1-byte tag (80) and a 1-byte
            // value.
            if (this.enabled) {
                output.writeBool(10, this.enabled);
            }
            if (!this.label.isEmpty()) {
                output.writeString(11, this.label);
            }
            if (this.columns != 0) {
                output.writeUInt32(12, this.columns);
            }
            // An empty CompositeRule still costs 3 bytes here: field 16's tag is 16 × 8 + 2 = 130,
            // which needs a 2-byte varint, plus a 1-byte zero length.
            if (this.compositeRule != null) {
                output.writeMessage(16, getCompositeRule());
            }
            // Each map entry is its own field 20 record holding key and value as a small nested
            // message, emitted in the map's iteration order.
            for (Map.Entry<String, DynamicToneKey> entry : this.dynamicToneKeys.entrySet()) {
                DynamicToneKeysDefaultEntryHolder.defaultEntry.serializeTo(output, 20, entry.getKey(), entry.getValue());
            }
            if (this.spacingX != 0) {
                output.writeUInt32(21, this.spacingX);
            }
            if (this.spacingY != 0) {
                output.writeUInt32(22, this.spacingY);
            }
            if (this.marginLeft != 0) {
                output.writeUInt32(23, this.marginLeft);
            }
            if (this.marginRight != 0) {
                output.writeUInt32(24, this.marginRight);
            }
            if (this.marginTop != 0) {
                output.writeUInt32(25, this.marginTop);
            }
            // Field 26, written only when nonzero.
            if (this.flags != 0) {
                output.writeUInt32(26, this.flags);
            }
            if (!this.iconName.isEmpty()) {
                output.writeString(27, this.iconName);
            }
            if (!this.tooltip.isEmpty()) {
                output.writeString(28, this.tooltip);
            }
            // Field 29 has a 2-byte tag, so a value of 2 costs 3 bytes.
            if (this.symbolsNextPlane != 0) {
                output.writeUInt32(29, this.symbolsNextPlane);
            }
            if (this.rows != 0) {
                output.writeUInt32(30, this.rows);
            }
            // Written only when non-empty, so a reader sees "" for an unset name and must apply
            // any fallback itself.
            if (!this.blueprintName.isEmpty()) {
                output.writeString(31, this.blueprintName);
            }
        }

        private int bitField;

        @Override
        public final int getSerializedSize() {
            // Mirrors writeTo: same fields, same order, same default tests; the cached result is
            // the length prefix a parent writes.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.name.isEmpty()) {
                // name "main" gives 1 + 1 + 4 = 6 bytes.
                size = 0 + CodedOutputStream.computeStringSize(1, this.name);
            }
            if (this.type != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.type);
            }
            if (this.width != 0) {
                size += CodedOutputStream.computeUInt32Size(4, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputStream.computeUInt32Size(5, this.height);
            }
            if (this.paddingLeft != 0) {
                size += CodedOutputStream.computeUInt32Size(6, this.paddingLeft);
            }
            if (this.paddingTop != 0) {
                size += CodedOutputStream.computeUInt32Size(7, this.paddingTop);
            }
            if (this.paddingRight != 0) {
                size += CodedOutputStream.computeUInt32Size(8, this.paddingRight);
            }
            if (this.paddingBottom != 0) {
                size += CodedOutputStream.computeUInt32Size(9, this.paddingBottom);
            }
            if (this.enabled) {
                // computeBoolSize(10, true) is 1 tag byte + 1 value byte = 2.
                size += CodedOutputStream.computeBoolSize(10, this.enabled);
            }
            if (!this.label.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, this.label);
            }
            if (this.columns != 0) {
                size += CodedOutputStream.computeUInt32Size(12, this.columns);
            }
            if (this.compositeRule != null) {
                // Guarded by the null test above, so the getter returns the field itself here.
                size += CodedOutputStream.computeMessageSize(16, getCompositeRule());
            }
            for (Map.Entry<String, DynamicToneKey> entry : this.dynamicToneKeys.entrySet()) {
                // Each entry's size includes the 2-byte tag 162, the length varint and the entry's
                // key and value.
                size += DynamicToneKeysDefaultEntryHolder.defaultEntry.computeMessageSize(20, entry.getKey(), entry.getValue());
            }
            if (this.spacingX != 0) {
                size += CodedOutputStream.computeUInt32Size(21, this.spacingX);
            }
            if (this.spacingY != 0) {
                size += CodedOutputStream.computeUInt32Size(22, this.spacingY);
            }
            if (this.marginLeft != 0) {
                size += CodedOutputStream.computeUInt32Size(23, this.marginLeft);
            }
            if (this.marginRight != 0) {
                size += CodedOutputStream.computeUInt32Size(24, this.marginRight);
            }
            if (this.marginTop != 0) {
                size += CodedOutputStream.computeUInt32Size(25, this.marginTop);
            }
            if (this.flags != 0) {
                size += CodedOutputStream.computeUInt32Size(26, this.flags);
            }
            if (!this.iconName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(27, this.iconName);
            }
            if (!this.tooltip.isEmpty()) {
                size += CodedOutputStream.computeStringSize(28, this.tooltip);
            }
            if (this.symbolsNextPlane != 0) {
                // Field 29's 2-byte tag is counted here, matching writeTo.
                size += CodedOutputStream.computeUInt32Size(29, this.symbolsNextPlane);
            }
            if (this.rows != 0) {
                size += CodedOutputStream.computeUInt32Size(30, this.rows);
            }
            if (!this.blueprintName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(31, this.blueprintName);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parser shared through the default instance; Keyboard reads each field 4 record with it.
         */
        public static Parser<Layout> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Exposes no setters; Layout values come from parsing or direct field writes.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Layout, Builder> implements LayoutOrBuilder {

            private Builder() {
                super(Layout.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with one map to freeze and merge.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Layout();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // The map is the only container here; the CompositeRule is a message reference
                    // and is not frozen by this step.
                    this.dynamicToneKeys.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Layout other = (Layout) arg1;
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                    this.type = visitor.visitInt(this.type != 0, this.type, other.type != 0, other.type);
                    this.width = visitor.visitInt(this.width != 0, this.width, other.width != 0, other.width);
                    this.height = visitor.visitInt(this.height != 0, this.height, other.height != 0, other.height);
                    this.paddingLeft = visitor.visitInt(this.paddingLeft != 0, this.paddingLeft, other.paddingLeft != 0, other.paddingLeft);
                    this.paddingTop = visitor.visitInt(this.paddingTop != 0, this.paddingTop, other.paddingTop != 0, other.paddingTop);
                    this.paddingRight = visitor.visitInt(this.paddingRight != 0, this.paddingRight, other.paddingRight != 0, other.paddingRight);
                    this.paddingBottom = visitor.visitInt(this.paddingBottom != 0, this.paddingBottom, other.paddingBottom != 0, other.paddingBottom);
                    // visitBoolean uses the value as its own presence flag, so a merge can set
                    // true but never clear it: true merged with false stays true, false merged
                    // with true becomes true.
                    this.enabled = visitor.visitBoolean(this.enabled, this.enabled, other.enabled, other.enabled);
                    this.label = visitor.visitString(!this.label.isEmpty(), this.label, !other.label.isEmpty(), other.label);
                    this.columns = visitor.visitInt(this.columns != 0, this.columns, other.columns != 0, other.columns);
                    // Two present rules are merged field by field; if this rule is null other's is
                    // taken, and if other's is null this one is kept.
                    this.compositeRule = visitor.visitMessage(this.compositeRule, other.compositeRule);
                    // A merge adds other's entries, replacing values under keys both maps share.
                    this.dynamicToneKeys = visitor.visitMap(this.dynamicToneKeys, other.dynamicToneKeys);
                    this.spacingX = visitor.visitInt(this.spacingX != 0, this.spacingX, other.spacingX != 0, other.spacingX);
                    this.spacingY = visitor.visitInt(this.spacingY != 0, this.spacingY, other.spacingY != 0, other.spacingY);
                    this.marginLeft = visitor.visitInt(this.marginLeft != 0, this.marginLeft, other.marginLeft != 0, other.marginLeft);
                    this.marginRight = visitor.visitInt(this.marginRight != 0, this.marginRight, other.marginRight != 0, other.marginRight);
                    this.marginTop = visitor.visitInt(this.marginTop != 0, this.marginTop, other.marginTop != 0, other.marginTop);
                    this.flags = visitor.visitInt(this.flags != 0, this.flags, other.flags != 0, other.flags);
                    this.iconName = visitor.visitString(!this.iconName.isEmpty(), this.iconName, !other.iconName.isEmpty(), other.iconName);
                    this.tooltip = visitor.visitString(!this.tooltip.isEmpty(), this.tooltip, !other.tooltip.isEmpty(), other.tooltip);
                    this.symbolsNextPlane = visitor.visitInt(this.symbolsNextPlane != 0, this.symbolsNextPlane, other.symbolsNextPlane != 0, other.symbolsNextPlane);
                    this.rows = visitor.visitInt(this.rows != 0, this.rows, other.rows != 0, other.rows);
                    this.blueprintName = visitor.visitString(!this.blueprintName.isEmpty(), this.blueprintName, !other.blueprintName.isEmpty(), other.blueprintName);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        // Presence bits are combined only by a real merge.
                        this.bitField |= other.bitField;
                    }
                    return this;
                }
                // Layout has enough fields that its tags are dispatched by a switch; each case is
                // field × 8 + wire type, for example 90 = 11 × 8 + 2 for label and 208 = 26 × 8 +
                // 0 for flags.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.name = input.readStringRequireUtf8();
                                    break;
                                case 16:
                                    this.type = input.readInt32();
                                    break;
                                case 32:
                                    this.width = input.readInt32();
                                    break;
                                case 40:
                                    this.height = input.readInt32();
                                    break;
                                case 48:
                                    this.paddingLeft = input.readInt32();
                                    break;
                                case 56:
                                    this.paddingTop = input.readInt32();
                                    break;
                                case 64:
                                    this.paddingRight = input.readInt32();
                                    break;
                                case 72:
                                    this.paddingBottom = input.readInt32();
                                    break;
                                case 80:
                                    // Any nonzero varint reads as true.
                                    this.enabled = input.readBool();
                                    break;
                                case 90:
                                    this.label = input.readStringRequireUtf8();
                                    break;
                                case 96:
                                    this.columns = input.readInt32();
                                    break;
                                // Field 16 may appear more than once; a second occurrence is
                                // merged into the first rather than replacing it. A first rule
                                // {ruleType 2, values [1]} followed by {priority 5, values [7]}
                                // yields {ruleType 2, values [1, 7], priority 5}.
                                case 130: {
                                    CompositeRule.Builder builder;
                                    if (this.compositeRule != null) {
                                        builder = this.compositeRule.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    // The new occurrence is parsed on its own first, bounded by
                                    // its length prefix, and then merged into the earlier rule if
                                    // one existed.
                                    this.compositeRule = input.readMessage(CompositeRule.parser(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.compositeRule);
                                        this.compositeRule = (CompositeRule) builder.buildPartial();
                                    }
                                    break;
                                }
                                case 162:
                                    // The map may still be the shared empty map or one frozen by
                                    // an earlier build, so copy it before inserting.
                                    if (!this.dynamicToneKeys.isMutable()) {
                                        this.dynamicToneKeys = this.dynamicToneKeys.mutableCopy();
                                    }
                                    // Reads one length-delimited entry and puts its key and value
                                    // into the map; a key or value missing from the entry falls
                                    // back to "" or DynamicToneKey's default.
                                    DynamicToneKeysDefaultEntryHolder.defaultEntry.parseInto(this.dynamicToneKeys, input, extensionRegistry);
                                    break;
                                case 168:
                                    this.spacingX = input.readInt32();
                                    break;
                                case 176:
                                    this.spacingY = input.readInt32();
                                    break;
                                case 184:
                                    this.marginLeft = input.readInt32();
                                    break;
                                case 192:
                                    this.marginRight = input.readInt32();
                                    break;
                                case 200:
                                    this.marginTop = input.readInt32();
                                    break;
                                case 208:
                                    this.flags = input.readInt32();
                                    break;
                                case 218:
                                    this.iconName = input.readStringRequireUtf8();
                                    break;
                                case 226:
                                    this.tooltip = input.readStringRequireUtf8();
                                    break;
                                // Tag 29*8+0 = 232.
                                case 232:
                                    // readUInt32 and readInt32 read the same varint into an int,
                                    // so either matches the uint32 write.
                                    this.symbolsNextPlane = input.readUInt32();
                                    break;
                                // Tag 30*8+0 = 240.
                                case 240:
                                    this.rows = input.readUInt32();
                                    break;
                                // Tag 31*8+2 = 250.
                                case 250:
                                    this.blueprintName = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown field numbers are skipped and dropped; an end-group
                                    // tag stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (Layout.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Layout> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface DynamicToneKeyOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * Map value for Layout.dynamicToneKeys: an index (field 1), a tone type (field 2) and a nested
     * Key (field 3). All three fields are private with no public accessor here, so they are
     * reached through encoding and merging.
     */
    public static final class DynamicToneKey extends GeneratedMessageLite<DynamicToneKey, DynamicToneKey.Builder> implements DynamicToneKeyOrBuilder {

        /**
         * Frozen default that also serves as the map's value default.
         */
        private static final DynamicToneKey DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new DynamicToneKey();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private DynamicToneKey() {
        }

        /**
         * Field 1, uint32 on write and int32 on read, left out when zero; toneType (field 2) is
         * encoded the same way.
         */
        private int index;

        private int toneType;

        /**
         * Field 3; null means absent, and a parse that meets field 3 twice merges the two keys.
         */
        private Key key;

        /**
         * Returns Key's frozen default when no key is set, never null; writeTo and
         * getSerializedSize call it only after a null test.
         */
        private Key getKey() {
            return this.key == null ? Key.getDefaultInstance() : this.key;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.index != 0) {
                output.writeUInt32(1, this.index);
            }
            if (this.toneType != 0) {
                output.writeUInt32(2, this.toneType);
            }
            // Tests the field rather than the getter, so an absent key writes nothing while a
            // present but empty Key writes tag 26 and a zero length, 2 bytes.
            if (this.key != null) {
                output.writeMessage(3, getKey());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.index != 0) {
                // index 5 gives 1 tag byte + 1 varint byte = 2; index 128 needs two varint bytes,
                // giving 3.
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.index);
            }
            if (this.toneType != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.toneType);
            }
            if (this.key != null) {
                size += CodedOutputStream.computeMessageSize(3, getKey());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Public because Layout's map entry descriptor needs a default for the map's value type.
         */
        public static DynamicToneKey getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Exposes no setters.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<DynamicToneKey, Builder> implements DynamicToneKeyOrBuilder {

            private Builder() {
                super(DynamicToneKey.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with no containers.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DynamicToneKey();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze; the nested key is a message reference left as it is.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DynamicToneKey other = (DynamicToneKey) arg1;
                    // A merge takes other's index and toneType only when nonzero, and merges the
                    // two keys field by field when both are present.
                    this.index = visitor.visitInt(this.index != 0, this.index, other.index != 0, other.index);
                    this.toneType = visitor.visitInt(this.toneType != 0, this.toneType, other.toneType != 0, other.toneType);
                    this.key = visitor.visitMessage(this.key, other.key);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                // Tags 8 (field 1 varint), 16 (field 2 varint) and 26 (field 3 length-delimited).
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.index = input.readInt32();
                            } else if (tag == 16) {
                                this.toneType = input.readInt32();
                            } else if (tag == 26) {
                                // If a key was already read, keep a builder on it so the new
                                // occurrence is merged in rather than replacing it.
                                Key.Builder subBuilder;
                                if (this.key != null) {
                                    subBuilder = this.key.toBuilder();
                                } else {
                                    subBuilder = null;
                                }
                                // The nested Key is parsed with Key.parser(), bounded by its
                                // length prefix.
                                this.key = input.readMessage(Key.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.key);
                                    this.key = (Key) subBuilder.buildPartial();
                                }
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (DynamicToneKey.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<DynamicToneKey> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface CompositeRuleOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * A rule type (field 1), a repeated list of ints (field 2) and a priority (field 3). The ints
     * are written with one tag per value, but parsing accepts both the unpacked and the packed
     * encoding.
     */
    public static final class CompositeRule extends GeneratedMessageLite<CompositeRule, CompositeRule.Builder> implements CompositeRuleOrBuilder {

        /**
         * Frozen default returned by Layout.getCompositeRule when no rule is set.
         */
        private static final CompositeRule DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new CompositeRule();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private CompositeRule() {
        }

        /**
         * Field 1, uint32 on write, left out when zero.
         */
        public int ruleType;

        /**
         * Repeated field 2 as a primitive int list; starts as the shared empty list and is copied
         * before the first add.
         */
        public Internal.IntList values = emptyIntList();

        /**
         * Field 3, encoded like ruleType.
         */
        public int priority;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            int i = 0;
            // Fills the memoized size as a side effect before any bytes are written.
            getSerializedSize();
            if (this.ruleType != 0) {
                output.writeUInt32(1, this.ruleType);
            }
            for (i = 0; i < this.values.size(); i++) {
                // Each value gets its own tag 16 (field 2, varint), the unpacked form, so [1, 300]
                // goes out as tag, 1, tag, then 300's two varint bytes.
                output.writeUInt32(2, this.values.getInt(i));
            }
            if (this.priority != 0) {
                output.writeUInt32(3, this.priority);
            }
        }

        private int bitField;

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // ruleType 3 contributes 1 tag byte + 1 varint byte = 2; zero contributes nothing.
            size = this.ruleType != 0 ? CodedOutputStream.computeUInt32Size(1, this.ruleType) + 0 : 0;
            // Sums the value bytes without tags. For values [1, 300] this is 1 + 2 = 3; the next
            // step adds one tag byte per value, 2, for 5 bytes for the list.
            int dataSize = 0;
            for (int i = 0; i < this.values.size(); i++) {
                dataSize += CodedOutputStream.computeUInt32SizeNoTag(this.values.getInt(i));
            }
            // One tag byte per value.
            size = (size + dataSize) + (1 * this.values.size());
            if (this.priority != 0) {
                // priority 1 adds 2 bytes; zero adds none.
                size += CodedOutputStream.computeUInt32Size(3, this.priority);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Used by Layout.getCompositeRule when field 16 is unset.
         */
        public static CompositeRule getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Exposes no setters.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CompositeRule, Builder> implements CompositeRuleOrBuilder {

            private Builder() {
                super(CompositeRule.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with one int list.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CompositeRule();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the int list so the shared default and built messages cannot grow.
                    this.values.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CompositeRule other = (CompositeRule) arg1;
                    this.ruleType = visitor.visitInt(this.ruleType != 0, this.ruleType, other.ruleType != 0, other.ruleType);
                    // A merge concatenates value lists: [1, 2] merged with [3] gives [1, 2, 3].
                    this.values = visitor.visitIntList(this.values, other.values);
                    this.priority = visitor.visitInt(this.priority != 0, this.priority, other.priority != 0, other.priority);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags: 8 = ruleType, 16 = one unpacked value, 18 = a packed run of values (field
                // 2, wire type 2), 24 = priority.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.ruleType = input.readInt32();
                            } else if (tag == 16) {
                                // Unpacked form: one value per tag, appended in stream order after
                                // a copy of the frozen list if needed.
                                if (!this.values.isModifiable()) {
                                    this.values = GeneratedMessageLite.mutableCopy(this.values);
                                }
                                this.values.addInt(input.readInt32());
                            } else if (tag == 18) {
                                // Packed encoding of the values.
                                int limit = input.pushLimit(input.readInt32());
                                // The copy is made only when the run is non-empty, so a
                                // zero-length run leaves the shared empty list untouched.
                                if (!this.values.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.values = GeneratedMessageLite.mutableCopy(this.values);
                                }
                                // Reads varints until the declared length is used up; a 3-byte run
                                // holding 1 and 300 adds two values. A varint that would cross the
                                // limit fails as truncated input.
                                while (input.getBytesUntilLimit() > 0) {
                                    this.values.addInt(input.readInt32());
                                }
                                // Restores the enclosing limit saved by pushLimit, so the rest of
                                // this message is read normally.
                                input.popLimit(limit);
                            } else if (tag == 24) {
                                // A later priority overwrites an earlier one.
                                this.priority = input.readInt32();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (CompositeRule.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static Parser<CompositeRule> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<CompositeRule> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface PlaneOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * One plane: ordered rows of keys (field 1), four optional DrawParam sets named normal, shift,
     * caps and symbol, two uint32-keyed maps of Keys and Rows, free-standing keys and scalar
     * settings. The DrawParam getters return the shared default when a set is absent.
     */
    public static final class Plane extends GeneratedMessageLite<Plane, Plane.Builder> implements PlaneOrBuilder {

        /**
         * Frozen default whose four containers are immutable.
         */
        private static final Plane DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Plane();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Plane() {
        }

        /**
         * Lazy holder for the keyMap entry descriptor: uint32 key with default 0 and a Key message
         * value, written as field 11.
         */
        private static final class ReplaceKeysDefaultEntryHolder {

            static final MapEntryLite<Integer, Key> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.UINT32, Integer.valueOf(0), WireFormat.FieldType.MESSAGE, Key.getDefaultInstance());
        }

        /**
         * Lazy holder for rowMap entries: uint32 key and Row value, written as field 14.
         */
        private static final class ReplaceRowsDefaultEntryHolder {

            static final MapEntryLite<Integer, Row> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.UINT32, Integer.valueOf(0), WireFormat.FieldType.MESSAGE, Row.getDefaultInstance());
        }

        /**
         * Field 11, a public map from uint32 to Key starting as the shared empty map; parsing
         * copies it before the first insert, and a repeated key keeps the last value.
         */
        public MapFieldLite<Integer, Key> keyMap = MapFieldLite.emptyMapField();

        /**
         * Field 14, uint32 to Row; private and handled like keyMap.
         */
        private MapFieldLite<Integer, Row> rowMap = MapFieldLite.emptyMapField();

        /**
         * Field 1, rows in stream order; getRowCount reports its size.
         */
        public Internal.ProtobufList<Row> rows = emptyProtobufList();

        /**
         * Field 2; null means absent, and getNormalDrawParam returns the default instead.
         */
        private DrawParam normalDrawParam;

        /**
         * Field 3, uint32 on write, left out when zero.
         */
        public int planeType;

        /**
         * Field 4; capsDrawParam and symbolDrawParam below are fields 8 and 9, all three handled
         * like normalDrawParam.
         */
        private DrawParam shiftDrawParam;

        private DrawParam capsDrawParam;

        private DrawParam symbolDrawParam;

        /**
         * Field 10, a 4-byte float. The 0.0f test is also false for -0.0f, so negative zero is not
         * written and reads back as +0.0.
         */
        private float scale;

        /**
         * Field 5, uint32 on write, left out when zero.
         */
        public int flags;

        /**
         * Fields 15, 16 and 17 are booleans written only when true.
         */
        public boolean shifted;

        public boolean scrollable;

        public boolean fixed;

        /**
         * Field 18, a private list of FreeKey messages, frozen along with the other containers.
         */
        private Internal.ProtobufList<FreeKey> freeKeys = emptyProtobufList();

        /**
         * Number of entries in rows; 0 for an empty or default plane.
         */
        public final int getRowCount() {
            return this.rows.size();
        }

        /**
         * Never null; returns DrawParam's frozen default when field 2 is unset, so callers cannot
         * tell unset from empty here. The three getters below behave the same for fields 4, 8 and
         * 9.
         */
        public final DrawParam getNormalDrawParam() {
            return this.normalDrawParam == null ? DrawParam.getDefaultInstance() : this.normalDrawParam;
        }

        public final DrawParam getShiftDrawParam() {
            return this.shiftDrawParam == null ? DrawParam.getDefaultInstance() : this.shiftDrawParam;
        }

        public final DrawParam getCapsDrawParam() {
            return this.capsDrawParam == null ? DrawParam.getDefaultInstance() : this.capsDrawParam;
        }

        public final DrawParam getSymbolDrawParam() {
            return this.symbolDrawParam == null ? DrawParam.getDefaultInstance() : this.symbolDrawParam;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // One counter shared by the two list loops.
            int i = 0;
            // rows first as field 1; the rest follow in number order 2, 3, 4, 5, 8, 9, 10, 11, 14
            // to 18, matching getSerializedSize.
            for (i = 0; i < this.rows.size(); i++) {
                output.writeMessage(1, this.rows.get(i));
            }
            if (this.normalDrawParam != null) {
                output.writeMessage(2, getNormalDrawParam());
            }
            if (this.planeType != 0) {
                output.writeUInt32(3, this.planeType);
            }
            if (this.shiftDrawParam != null) {
                output.writeMessage(4, getShiftDrawParam());
            }
            if (this.flags != 0) {
                output.writeUInt32(5, this.flags);
            }
            if (this.capsDrawParam != null) {
                output.writeMessage(8, getCapsDrawParam());
            }
            if (this.symbolDrawParam != null) {
                output.writeMessage(9, getSymbolDrawParam());
            }
            // writeFloat emits the tag 85 (10 × 8 + 5) and four little-endian bytes, 5 bytes for
            // any nonzero scale.
            if (this.scale != 0.0f) {
                output.writeFloat(10, this.scale);
            }
            // One field 11 record per entry, each a nested message holding the uint32 key and the
            // Key value.
            for (Map.Entry<Integer, Key> entry : this.keyMap.entrySet()) {
                ReplaceKeysDefaultEntryHolder.defaultEntry.serializeTo(output, 11, entry.getKey(), entry.getValue());
            }
            // One field 14 record per rowMap entry, in the map's iteration order.
            for (Map.Entry<Integer, Row> entry : this.rowMap.entrySet()) {
                ReplaceRowsDefaultEntryHolder.defaultEntry.serializeTo(output, 14, entry.getKey(), entry.getValue());
            }
            if (this.shifted) {
                output.writeBool(15, this.shifted);
            }
            if (this.scrollable) {
                output.writeBool(16, this.scrollable);
            }
            if (this.fixed) {
                output.writeBool(17, this.fixed);
            }
            // Each free key is its own field 18 record with the 2-byte tag 146.
            for (i = 0; i < this.freeKeys.size(); i++) {
                output.writeMessage(18, this.freeKeys.get(i));
            }
        }

        private int bitField;

        /**
         * Mirrors writeTo; keep both in step because the cached total becomes the length prefix
         * Keyboard writes for each plane.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            int i = 0;
            while (i < this.rows.size()) {
                // Each row adds a tag byte, a length varint and its own cached size.
                size += CodedOutputStream.computeMessageSize(1, this.rows.get(i));
                i++;
            }
            if (this.normalDrawParam != null) {
                size += CodedOutputStream.computeMessageSize(2, getNormalDrawParam());
            }
            if (this.planeType != 0) {
                size += CodedOutputStream.computeUInt32Size(3, this.planeType);
            }
            if (this.shiftDrawParam != null) {
                size += CodedOutputStream.computeMessageSize(4, getShiftDrawParam());
            }
            if (this.flags != 0) {
                size += CodedOutputStream.computeUInt32Size(5, this.flags);
            }
            if (this.capsDrawParam != null) {
                size += CodedOutputStream.computeMessageSize(8, getCapsDrawParam());
            }
            if (this.symbolDrawParam != null) {
                size += CodedOutputStream.computeMessageSize(9, getSymbolDrawParam());
            }
            if (this.scale != 0.0f) {
                // Float fields have a fixed cost: computeFloatSize(10, x) is 1 + 4 = 5 bytes for
                // any nonzero x.
                size += CodedOutputStream.computeFloatSize(10, this.scale);
            }
            for (Map.Entry<Integer, Key> entry : this.keyMap.entrySet()) {
                // Each keyMap entry's size covers its tag, length prefix, key and value.
                size += ReplaceKeysDefaultEntryHolder.defaultEntry.computeMessageSize(11, entry.getKey(), entry.getValue());
            }
            for (Map.Entry<Integer, Row> entry : this.rowMap.entrySet()) {
                size += ReplaceRowsDefaultEntryHolder.defaultEntry.computeMessageSize(14, entry.getKey(), entry.getValue());
            }
            if (this.shifted) {
                size += CodedOutputStream.computeBoolSize(15, this.shifted);
            }
            if (this.scrollable) {
                size += CodedOutputStream.computeBoolSize(16, this.scrollable);
            }
            if (this.fixed) {
                size += CodedOutputStream.computeBoolSize(17, this.fixed);
            }
            for (i = 0; i < this.freeKeys.size(); i++) {
                // Each free key adds the 2-byte tag 146, a length and its own size.
                size += CodedOutputStream.computeMessageSize(18, this.freeKeys.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parser shared through the default instance; Keyboard reads each field 3 record with it.
         */
        public static Parser<Plane> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Exposes no setters.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Plane, Builder> implements PlaneOrBuilder {

            private Builder() {
                super(Plane.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages; Plane has four containers to freeze and
         * four DrawParam references to merge.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Plane();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes rows, both maps and freeKeys; the DrawParam references are left as
                    // they are.
                    this.rows.makeImmutable();
                    this.keyMap.makeImmutable();
                    this.rowMap.makeImmutable();
                    this.freeKeys.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Plane other = (Plane) arg1;
                    // A merge appends other's rows and freeKeys, adds other's map entries with
                    // other's value winning on a shared key, merges DrawParams field by field when
                    // both are set, and takes other's scalars only when non-default.
                    this.rows = visitor.visitList(this.rows, other.rows);
                    this.normalDrawParam = visitor.visitMessage(this.normalDrawParam, other.normalDrawParam);
                    this.planeType = visitor.visitInt(this.planeType != 0, this.planeType, other.planeType != 0, other.planeType);
                    this.shiftDrawParam = visitor.visitMessage(this.shiftDrawParam, other.shiftDrawParam);
                    this.flags = visitor.visitInt(this.flags != 0, this.flags, other.flags != 0, other.flags);
                    this.capsDrawParam = visitor.visitMessage(this.capsDrawParam, other.capsDrawParam);
                    this.symbolDrawParam = visitor.visitMessage(this.symbolDrawParam, other.symbolDrawParam);
                    // visitFloat uses != 0.0f as presence, so a merged-in 0.0 or -0.0 scale never
                    // replaces a set one.
                    this.scale = visitor.visitFloat(this.scale != 0.0f, this.scale, other.scale != 0.0f, other.scale);
                    this.keyMap = visitor.visitMap(this.keyMap, other.keyMap);
                    this.rowMap = visitor.visitMap(this.rowMap, other.rowMap);
                    this.shifted = visitor.visitBoolean(this.shifted, this.shifted, other.shifted, other.shifted);
                    this.scrollable = visitor.visitBoolean(this.scrollable, this.scrollable, other.scrollable, other.scrollable);
                    this.fixed = visitor.visitBoolean(this.fixed, this.fixed, other.fixed, other.fixed);
                    this.freeKeys = visitor.visitList(this.freeKeys, other.freeKeys);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Tags per field × 8 + wire type: 10 rows, 18 normal, 24 planeType, 34
                            // shift, 40 flags, 66 caps, 74 symbol, 85 scale (fixed32), 90 keyMap,
                            // 114 rowMap, 120, 128 and 136 the three booleans, 146 freeKeys.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    if (!this.rows.isModifiable()) {
                                        this.rows = GeneratedMessageLite.mutableCopy(this.rows);
                                    }
                                    // Each field 1 record appends one Row, parsed within its
                                    // length prefix.
                                    this.rows.add(input.readMessage(Row.parser(), extensionRegistry));
                                    break;
                                case 18: {
                                    DrawParam.Builder subBuilder;
                                    // A second occurrence of field 2 is merged into the first: if
                                    // one part sets lineA and the other sets lineB, the resulting
                                    // DrawParam keeps both.
                                    if (this.normalDrawParam != null) {
                                        subBuilder = this.normalDrawParam.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.normalDrawParam = input.readMessage(DrawParam.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.normalDrawParam);
                                        this.normalDrawParam = (DrawParam) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 24:
                                    this.planeType = input.readInt32();
                                    break;
                                case 34: {
                                    DrawParam.Builder subBuilder;
                                    if (this.shiftDrawParam != null) {
                                        subBuilder = this.shiftDrawParam.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.shiftDrawParam = input.readMessage(DrawParam.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.shiftDrawParam);
                                        this.shiftDrawParam = (DrawParam) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 40:
                                    this.flags = input.readInt32();
                                    break;
                                case 66: {
                                    DrawParam.Builder subBuilder;
                                    if (this.capsDrawParam != null) {
                                        subBuilder = this.capsDrawParam.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.capsDrawParam = input.readMessage(DrawParam.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.capsDrawParam);
                                        this.capsDrawParam = (DrawParam) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 74: {
                                    DrawParam.Builder subBuilder;
                                    if (this.symbolDrawParam != null) {
                                        subBuilder = this.symbolDrawParam.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.symbolDrawParam = input.readMessage(DrawParam.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.symbolDrawParam);
                                        this.symbolDrawParam = (DrawParam) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 85:
                                    // Fixed32 float: four little-endian bytes reinterpreted as
                                    // IEEE 754 bits, so the bit pattern 0x3F800000 decodes to
                                    // 1.0f.
                                    this.scale = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 90:
                                    if (!this.keyMap.isMutable()) {
                                        this.keyMap = this.keyMap.mutableCopy();
                                    }
                                    // Puts one entry; a key seen again later replaces the earlier
                                    // Key.
                                    ReplaceKeysDefaultEntryHolder.defaultEntry.parseInto(this.keyMap, input, extensionRegistry);
                                    break;
                                case 114:
                                    if (!this.rowMap.isMutable()) {
                                        this.rowMap = this.rowMap.mutableCopy();
                                    }
                                    // Same for rowMap: one entry per record, the last value
                                    // winning on a repeated key.
                                    ReplaceRowsDefaultEntryHolder.defaultEntry.parseInto(this.rowMap, input, extensionRegistry);
                                    break;
                                case 120:
                                    this.shifted = input.readBool();
                                    break;
                                case 128:
                                    this.scrollable = input.readBool();
                                    break;
                                case 136:
                                    this.fixed = input.readBool();
                                    break;
                                case 146:
                                    if (!this.freeKeys.isModifiable()) {
                                        this.freeKeys = GeneratedMessageLite.mutableCopy(this.freeKeys);
                                    }
                                    // Each field 18 record appends one FreeKey.
                                    this.freeKeys.add(input.readMessage(FreeKey.parser(), extensionRegistry));
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (Plane.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Plane> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface FreeKeyOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * A key placed by row (field 1) and column (field 2) with a float weight (field 3) and a
     * nested Key (field 5). All fields are private and reached through encoding and merging.
     */
    public static final class FreeKey extends GeneratedMessageLite<FreeKey, FreeKey.Builder> implements FreeKeyOrBuilder {

        /**
         * Frozen default; an all-default FreeKey encodes to zero bytes.
         */
        private static final FreeKey DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new FreeKey();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private FreeKey() {
        }

        /**
         * Field 1, uint32 on write and int32 on read, left out when zero; column (field 2) is the
         * same.
         */
        private int row;

        private int column;

        /**
         * Field 3 as a 4-byte float; 0.0 and -0.0 are both left out.
         */
        private float weight;

        /**
         * Field 5; null means absent, and repeated occurrences in the stream merge.
         */
        private Key key;

        /**
         * Returns Key's default when absent; writeTo and getSerializedSize call it only after a
         * null test.
         */
        private Key getKey() {
            return this.key == null ? Key.getDefaultInstance() : this.key;
        }

        /**
         * Fields 1, 2, 3 and 5 in order; a FreeKey holding only a weight of 1.0 encodes to 5
         * bytes.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.row != 0) {
                output.writeUInt32(1, this.row);
            }
            if (this.column != 0) {
                output.writeUInt32(2, this.column);
            }
            if (this.weight != 0.0f) {
                output.writeFloat(3, this.weight);
            }
            if (this.key != null) {
                output.writeMessage(5, getKey());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.row != 0) {
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.row);
            }
            if (this.column != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.column);
            }
            if (this.weight != 0.0f) {
                // weight adds tag 29 plus 4 bytes, 5 bytes in total.
                size += CodedOutputStream.computeFloatSize(3, this.weight);
            }
            if (this.key != null) {
                // The nested key adds 1 tag byte (42), its length varint and the key's own size.
                size += CodedOutputStream.computeMessageSize(5, getKey());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static Parser<FreeKey> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<FreeKey, Builder> implements FreeKeyOrBuilder {

            private Builder() {
                super(FreeKey.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with no containers.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new FreeKey();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    FreeKey other = (FreeKey) arg1;
                    this.row = visitor.visitInt(this.row != 0, this.row, other.row != 0, other.row);
                    this.column = visitor.visitInt(this.column != 0, this.column, other.column != 0, other.column);
                    // A weight of 0.0 in other never overrides this one's during a merge.
                    this.weight = visitor.visitFloat(this.weight != 0.0f, this.weight, other.weight != 0.0f, other.weight);
                    this.key = visitor.visitMessage(this.key, other.key);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                // Tags 8 (row), 16 (column), 29 (weight, 3 × 8 + 5) and 42 (key, 5 × 8 + 2).
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.row = input.readInt32();
                            } else if (tag == 16) {
                                this.column = input.readInt32();
                            } else if (tag == 29) {
                                this.weight = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (tag == 42) {
                                Key.Builder subBuilder;
                                // Keep a builder on an earlier key so a repeated field 5 merges
                                // into it.
                                if (this.key != null) {
                                    subBuilder = this.key.toBuilder();
                                } else {
                                    subBuilder = null;
                                }
                                this.key = input.readMessage(Key.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.key);
                                    this.key = (Key) subBuilder.buildPartial();
                                }
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (FreeKey.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<FreeKey> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface RowOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * One row of keys (field 1) with float offsets and scales, boolean layout switches, integer
     * spacing and gap, and two optional DrawParam sets (fields 9 and 11). Plane keeps Rows both in
     * its rows list and as rowMap values.
     */
    public static final class Row extends GeneratedMessageLite<Row, Row.Builder> implements RowOrBuilder {

        /**
         * Frozen default; also the value default for Plane's rowMap entries.
         */
        private static final Row DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Row();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Row() {
        }

        /**
         * Field 1, keys in stream order; each nested Key is parsed with Key.parser().
         */
        public Internal.ProtobufList<Key> keys = emptyProtobufList();

        /**
         * Fields 2 and 3 as 4-byte floats, left out when zero.
         */
        public float leftOffset;

        public float topOffset;

        /**
         * Fields 4, 5 and 7 are booleans written only when true.
         */
        public boolean stretchable;

        public boolean centered;

        /**
         * Field 6, a private 4-byte float.
         */
        private float heightScale;

        public boolean reversed;

        /**
         * Field 8, uint32 on write; gap is field 10 with the same rule.
         */
        public int spacing;

        /**
         * Field 9; null means absent, and getDrawParam hides that by returning the default.
         */
        public DrawParam drawParam;

        public int gap;

        /**
         * Field 11, a second optional DrawParam handled like drawParam.
         */
        public DrawParam subDrawParam;

        /**
         * Field 12, a 4-byte float whose tag 101 (12 × 8 + 5) fits in one byte.
         */
        public float widthScale;

        /**
         * Never null; the frozen DrawParam default stands in when field 9 is unset, and
         * getSubDrawParam does the same for field 11.
         */
        public final DrawParam getDrawParam() {
            return this.drawParam == null ? DrawParam.getDefaultInstance() : this.drawParam;
        }

        public final DrawParam getSubDrawParam() {
            return this.subDrawParam == null ? DrawParam.getDefaultInstance() : this.subDrawParam;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Each key is a separate field 1 record with tag 10.
            for (int i = 0; i < this.keys.size(); i++) {
                output.writeMessage(1, this.keys.get(i));
            }
            if (this.leftOffset != 0.0f) {
                output.writeFloat(2, this.leftOffset);
            }
            if (this.topOffset != 0.0f) {
                output.writeFloat(3, this.topOffset);
            }
            if (this.stretchable) {
                output.writeBool(4, this.stretchable);
            }
            if (this.centered) {
                output.writeBool(5, this.centered);
            }
            if (this.heightScale != 0.0f) {
                output.writeFloat(6, this.heightScale);
            }
            if (this.reversed) {
                output.writeBool(7, this.reversed);
            }
            if (this.spacing != 0) {
                output.writeUInt32(8, this.spacing);
            }
            if (this.drawParam != null) {
                output.writeMessage(9, getDrawParam());
            }
            if (this.gap != 0) {
                output.writeUInt32(10, this.gap);
            }
            if (this.subDrawParam != null) {
                output.writeMessage(11, getSubDrawParam());
            }
            if (this.widthScale != 0.0f) {
                output.writeFloat(12, this.widthScale);
            }
        }

        private int bitField;

        /**
         * Mirrors writeTo; a Row with three empty keys costs 3 × 2 = 6 bytes, since each empty key
         * is one tag byte and a zero length.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.keys.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.keys.get(i));
            }
            if (this.leftOffset != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.leftOffset);
            }
            if (this.topOffset != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.topOffset);
            }
            if (this.stretchable) {
                size += CodedOutputStream.computeBoolSize(4, this.stretchable);
            }
            if (this.centered) {
                size += CodedOutputStream.computeBoolSize(5, this.centered);
            }
            if (this.heightScale != 0.0f) {
                size += CodedOutputStream.computeFloatSize(6, this.heightScale);
            }
            if (this.reversed) {
                size += CodedOutputStream.computeBoolSize(7, this.reversed);
            }
            if (this.spacing != 0) {
                size += CodedOutputStream.computeUInt32Size(8, this.spacing);
            }
            if (this.drawParam != null) {
                size += CodedOutputStream.computeMessageSize(9, getDrawParam());
            }
            if (this.gap != 0) {
                size += CodedOutputStream.computeUInt32Size(10, this.gap);
            }
            if (this.subDrawParam != null) {
                size += CodedOutputStream.computeMessageSize(11, getSubDrawParam());
            }
            if (this.widthScale != 0.0f) {
                size += CodedOutputStream.computeFloatSize(12, this.widthScale);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Used as the value default for Plane's rowMap entries.
         */
        public static Row getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by Plane for its rows.
         */
        public static Parser<Row> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Exposes no setters.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Row, Builder> implements RowOrBuilder {

            private Builder() {
                super(Row.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with one list and two DrawParam
         * references.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Row();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Only keys is a container; the DrawParams are left as they are.
                    this.keys.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Row other = (Row) arg1;
                    // A merge appends other's keys after this row's and merges the two DrawParams
                    // field by field when both exist.
                    this.keys = visitor.visitList(this.keys, other.keys);
                    this.leftOffset = visitor.visitFloat(this.leftOffset != 0.0f, this.leftOffset, other.leftOffset != 0.0f, other.leftOffset);
                    this.topOffset = visitor.visitFloat(this.topOffset != 0.0f, this.topOffset, other.topOffset != 0.0f, other.topOffset);
                    this.stretchable = visitor.visitBoolean(this.stretchable, this.stretchable, other.stretchable, other.stretchable);
                    this.centered = visitor.visitBoolean(this.centered, this.centered, other.centered, other.centered);
                    this.heightScale = visitor.visitFloat(this.heightScale != 0.0f, this.heightScale, other.heightScale != 0.0f, other.heightScale);
                    this.reversed = visitor.visitBoolean(this.reversed, this.reversed, other.reversed, other.reversed);
                    this.spacing = visitor.visitInt(this.spacing != 0, this.spacing, other.spacing != 0, other.spacing);
                    this.drawParam = visitor.visitMessage(this.drawParam, other.drawParam);
                    this.gap = visitor.visitInt(this.gap != 0, this.gap, other.gap != 0, other.gap);
                    this.subDrawParam = visitor.visitMessage(this.subDrawParam, other.subDrawParam);
                    this.widthScale = visitor.visitFloat(this.widthScale != 0.0f, this.widthScale, other.widthScale != 0.0f, other.widthScale);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Tags: 10 keys, 21 leftOffset (2 × 8 + 5), 29 topOffset, 32
                            // stretchable, 40 centered, 53 heightScale (6 × 8 + 5), 56 reversed,
                            // 64 spacing, 74 drawParam, 80 gap, 90 subDrawParam, 101 widthScale.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    if (!this.keys.isModifiable()) {
                                        this.keys = GeneratedMessageLite.mutableCopy(this.keys);
                                    }
                                    this.keys.add(input.readMessage(Key.parser(), extensionRegistry));
                                    break;
                                case 21:
                                    this.leftOffset = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 29:
                                    this.topOffset = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 32:
                                    this.stretchable = input.readBool();
                                    break;
                                case 40:
                                    this.centered = input.readBool();
                                    break;
                                case 53:
                                    this.heightScale = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 56:
                                    this.reversed = input.readBool();
                                    break;
                                case 64:
                                    this.spacing = input.readInt32();
                                    break;
                                case 74: {
                                    DrawParam.Builder subBuilder;
                                    // Keep a builder on an earlier drawParam so a repeated field 9
                                    // merges into it.
                                    if (this.drawParam != null) {
                                        subBuilder = this.drawParam.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.drawParam = input.readMessage(DrawParam.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.drawParam);
                                        this.drawParam = (DrawParam) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 80:
                                    this.gap = input.readInt32();
                                    break;
                                case 90: {
                                    DrawParam.Builder subBuilder;
                                    if (this.subDrawParam != null) {
                                        subBuilder = this.subDrawParam.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.subDrawParam = input.readMessage(DrawParam.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.subDrawParam);
                                        this.subDrawParam = (DrawParam) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 101:
                                    this.widthScale = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (Row.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Row> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface KeyOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * The largest message: identity strings, type numbers, geometry, flags, draw settings,
     * secondary and dynamic key lists, tags, six optional gesture keys that are themselves Keys,
     * and placement fractions with insets. Gesture keys nest recursively, each parsed with Key's
     * own parser.
     */
    public static final class Key extends GeneratedMessageLite<Key, Key.Builder> implements KeyOrBuilder {

        /**
         * Frozen default; the gesture getters return it for absent gesture keys.
         */
        private static final Key DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Key();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Key() {
        }

        /**
         * Field 1; value (field 2) follows the same write-when-non-empty rule.
         */
        public String name = "";

        public String value = "";

        /**
         * Field 3, SecondaryKey entries in stream order; getSecondaryKeyCount gives the size.
         */
        public Internal.ProtobufList<SecondaryKey> secondaryKeys = emptyProtobufList();

        /**
         * Field 4 as a raw int, so numbers unknown to Define.KeyType survive a parse and a
         * re-encode; getKeyType maps them to UNRECOGNIZED only for the caller.
         */
        private int keyType;

        /**
         * Field 5, stored and mapped like keyType.
         */
        private int outputType;

        /**
         * Fields 6 and 7 as 4-byte floats, left out when zero.
         */
        public float width;

        public float height;

        /**
         * Field 8, uint32 on write and int32 on read.
         */
        public int keyCode;

        /**
         * Field 9; null means absent, hidden by getDrawParam.
         */
        public DrawParam drawParam;

        /**
         * Field 10, uint32 left out when zero; this class does not tie its bits to either flag
         * enum.
         */
        public int flags;

        /**
         * Field 11, a second optional DrawParam, null when absent.
         */
        public DrawParam labelDrawParam;

        /**
         * Field 12, DynamicKey messages in stream order.
         */
        public Internal.ProtobufList<DynamicKey> dynamicKeys = emptyProtobufList();

        /**
         * Field 13, a second DynamicKey list kept apart from field 12.
         */
        public Internal.ProtobufList<DynamicKey> secondaryDynamicKeys = emptyProtobufList();

        /**
         * Field 14, a float with tag 117 (14 × 8 + 5).
         */
        public float weight;

        /**
         * Fields 15 to 18 are label, iconName, hint and longLabel, each written only when
         * non-empty.
         */
        public String label = "";

        public String iconName = "";

        public String hint = "";

        public String longLabel = "";

        /**
         * Field 19, repeated strings; each costs two tag bytes because tag 154 exceeds 127.
         */
        public Internal.ProtobufList<String> tags = emptyProtobufList();

        /**
         * Fields 20 to 25 hold optional Keys for gestures, each null when absent; the getters
         * below substitute Key's own default instance.
         */
        public Key swipeUpKey;

        public Key swipeDownKey;

        public Key swipeLeftKey;

        public Key swipeRightKey;

        public Key longPressKey;

        public Key doubleTapKey;

        /**
         * Left edge as a fraction of the usable keyboard width; 0 follows the previous key.
         */
        public float position;

        /**
         * Width as a fraction of the usable keyboard width; 0 shares the row evenly.
         */
        public float size;

        /**
         * Insets of the key's content centre, as fractions of the key's width and height. Null
         * means absent; getInsets hides that by returning the default instance.
         */
        public Insets insets;

        /**
         * Never null: returns Insets' frozen default, with all four sides 0, when field 28 is
         * unset.
         */
        public final Insets getInsets() {
            return this.insets == null ? Insets.getDefaultInstance() : this.insets;
        }

        /**
         * Size of secondaryKeys.
         */
        public final int getSecondaryKeyCount() {
            return this.secondaryKeys.size();
        }

        /**
         * Maps the stored number through Define.KeyType.forNumber; a null result for an unknown
         * number becomes UNRECOGNIZED, so callers never get null.
         */
        public final Define.KeyType getKeyType() {
            Define.KeyType result = Define.KeyType.forNumber(this.keyType);
            return result == null ? Define.KeyType.UNRECOGNIZED : result;
        }

        /**
         * Same mapping for outputType.
         */
        public final Define.KeyType getOutputType() {
            Define.KeyType result = Define.KeyType.forNumber(this.outputType);
            return result == null ? Define.KeyType.UNRECOGNIZED : result;
        }

        /**
         * Never null; the frozen DrawParam default stands in when field 9 is unset, and
         * getLabelDrawParam does the same for field 11.
         */
        public final DrawParam getDrawParam() {
            return this.drawParam == null ? DrawParam.getDefaultInstance() : this.drawParam;
        }

        public final DrawParam getLabelDrawParam() {
            return this.labelDrawParam == null ? DrawParam.getDefaultInstance() : this.labelDrawParam;
        }

        /**
         * Number of strings in tags.
         */
        public final int getTagCount() {
            return this.tags.size();
        }

        /**
         * Returns Key's own frozen DEFAULT_INSTANCE when unset, so a missing gesture key looks
         * like an empty key with all fields at their defaults; the other five gesture getters
         * behave the same.
         */
        public final Key getSwipeUpKey() {
            return this.swipeUpKey == null ? DEFAULT_INSTANCE : this.swipeUpKey;
        }

        public final Key getSwipeDownKey() {
            return this.swipeDownKey == null ? DEFAULT_INSTANCE : this.swipeDownKey;
        }

        public final Key getSwipeLeftKey() {
            return this.swipeLeftKey == null ? DEFAULT_INSTANCE : this.swipeLeftKey;
        }

        public final Key getSwipeRightKey() {
            return this.swipeRightKey == null ? DEFAULT_INSTANCE : this.swipeRightKey;
        }

        public final Key getLongPressKey() {
            return this.longPressKey == null ? DEFAULT_INSTANCE : this.longPressKey;
        }

        public final Key getDoubleTapKey() {
            return this.doubleTapKey == null ? DEFAULT_INSTANCE : this.doubleTapKey;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // One counter shared by the list loops; each loop resets it.
            int i = 0;
            if (!this.name.isEmpty()) {
                output.writeString(1, this.name);
            }
            if (!this.value.isEmpty()) {
                output.writeString(2, this.value);
            }
            for (i = 0; i < this.secondaryKeys.size(); i++) {
                output.writeMessage(3, this.secondaryKeys.get(i));
            }
            // The default for keyType is whatever number Define.KeyType.NORMAL carries, so a value
            // equal to it is not written. writeInt32 sign-extends, so a negative number takes 10
            // bytes, and computeEnumSize counts it the same way.
            if (this.keyType != Define.KeyType.NORMAL.value) {
                output.writeInt32(4, this.keyType);
            }
            // outputType follows the same rule against NORMAL's number.
            if (this.outputType != Define.KeyType.NORMAL.value) {
                output.writeInt32(5, this.outputType);
            }
            if (this.width != 0.0f) {
                output.writeFloat(6, this.width);
            }
            if (this.height != 0.0f) {
                output.writeFloat(7, this.height);
            }
            if (this.keyCode != 0) {
                output.writeUInt32(8, this.keyCode);
            }
            if (this.drawParam != null) {
                output.writeMessage(9, getDrawParam());
            }
            if (this.flags != 0) {
                output.writeUInt32(10, this.flags);
            }
            if (this.labelDrawParam != null) {
                output.writeMessage(11, getLabelDrawParam());
            }
            for (i = 0; i < this.dynamicKeys.size(); i++) {
                output.writeMessage(12, this.dynamicKeys.get(i));
            }
            for (i = 0; i < this.secondaryDynamicKeys.size(); i++) {
                output.writeMessage(13, this.secondaryDynamicKeys.get(i));
            }
            if (this.weight != 0.0f) {
                output.writeFloat(14, this.weight);
            }
            if (!this.label.isEmpty()) {
                output.writeString(15, this.label);
            }
            if (!this.iconName.isEmpty()) {
                output.writeString(16, this.iconName);
            }
            if (!this.hint.isEmpty()) {
                output.writeString(17, this.hint);
            }
            if (!this.longLabel.isEmpty()) {
                output.writeString(18, this.longLabel);
            }
            // Each tag string is a separate field 19 record; tag 154 needs two varint bytes.
            for (i = 0; i < this.tags.size(); i++) {
                output.writeString(19, this.tags.get(i));
            }
            // Gesture keys nest recursively; each present one adds a 2-byte tag (162 and above), a
            // length and the nested key's own size, which in turn includes that key's gesture
            // keys.
            if (this.swipeUpKey != null) {
                output.writeMessage(20, getSwipeUpKey());
            }
            if (this.swipeDownKey != null) {
                output.writeMessage(21, getSwipeDownKey());
            }
            if (this.swipeLeftKey != null) {
                output.writeMessage(22, getSwipeLeftKey());
            }
            if (this.swipeRightKey != null) {
                output.writeMessage(23, getSwipeRightKey());
            }
            if (this.longPressKey != null) {
                output.writeMessage(24, getLongPressKey());
            }
            if (this.doubleTapKey != null) {
                output.writeMessage(25, getDoubleTapKey());
            }
            // position and size are fields 26 and 27, floats left out at zero; insets is field 28.
            if (this.position != 0.0f) {
                output.writeFloat(26, this.position);
            }
            if (this.size != 0.0f) {
                output.writeFloat(27, this.size);
            }
            if (this.insets != null) {
                output.writeMessage(28, getInsets());
            }
        }

        private int bitField;

        @Override
        public final int getSerializedSize() {
            // Mirrors writeTo field by field; through the recursive gesture keys the size includes
            // every nested level, each cached in its own Key.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.name.isEmpty()) {
                // name "q" adds 1 + 1 + 1 = 3 bytes.
                size = 0 + CodedOutputStream.computeStringSize(1, this.name);
            }
            if (!this.value.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.value);
            }
            for (int i = 0; i < this.secondaryKeys.size(); i++) {
                size += CodedOutputStream.computeMessageSize(3, this.secondaryKeys.get(i));
            }
            if (this.keyType != Define.KeyType.NORMAL.value) {
                // computeEnumSize counts the int32 varint, so keyType 3 adds 1 tag byte + 1 value
                // byte = 2.
                size += CodedOutputStream.computeEnumSize(4, this.keyType);
            }
            if (this.outputType != Define.KeyType.NORMAL.value) {
                size += CodedOutputStream.computeEnumSize(5, this.outputType);
            }
            if (this.width != 0.0f) {
                size += CodedOutputStream.computeFloatSize(6, this.width);
            }
            if (this.height != 0.0f) {
                size += CodedOutputStream.computeFloatSize(7, this.height);
            }
            if (this.keyCode != 0) {
                size += CodedOutputStream.computeUInt32Size(8, this.keyCode);
            }
            if (this.drawParam != null) {
                size += CodedOutputStream.computeMessageSize(9, getDrawParam());
            }
            if (this.flags != 0) {
                size += CodedOutputStream.computeUInt32Size(10, this.flags);
            }
            if (this.labelDrawParam != null) {
                size += CodedOutputStream.computeMessageSize(11, getLabelDrawParam());
            }
            for (int i2 = 0; i2 < this.dynamicKeys.size(); i2++) {
                size += CodedOutputStream.computeMessageSize(12, this.dynamicKeys.get(i2));
            }
            for (int i3 = 0; i3 < this.secondaryDynamicKeys.size(); i3++) {
                size += CodedOutputStream.computeMessageSize(13, this.secondaryDynamicKeys.get(i3));
            }
            if (this.weight != 0.0f) {
                size += CodedOutputStream.computeFloatSize(14, this.weight);
            }
            if (!this.label.isEmpty()) {
                size += CodedOutputStream.computeStringSize(15, this.label);
            }
            if (!this.iconName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(16, this.iconName);
            }
            if (!this.hint.isEmpty()) {
                size += CodedOutputStream.computeStringSize(17, this.hint);
            }
            if (!this.longLabel.isEmpty()) {
                size += CodedOutputStream.computeStringSize(18, this.longLabel);
            }
            int dataSize = 0;
            // For tags ["a", "bc"] the tagless sizes are 1 + 1 and 1 + 2, so dataSize is 5; the
            // next step adds 2 × 2 tag bytes for a total of 9.
            for (int i4 = 0; i4 < this.tags.size(); i4++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.tags.get(i4));
            }
            // Two tag bytes per tag string.
            size = (size + dataSize) + (2 * this.tags.size());
            if (this.swipeUpKey != null) {
                // Each gesture key costs a 2-byte tag plus its length varint and its own size.
                size += CodedOutputStream.computeMessageSize(20, getSwipeUpKey());
            }
            if (this.swipeDownKey != null) {
                size += CodedOutputStream.computeMessageSize(21, getSwipeDownKey());
            }
            if (this.swipeLeftKey != null) {
                size += CodedOutputStream.computeMessageSize(22, getSwipeLeftKey());
            }
            if (this.swipeRightKey != null) {
                size += CodedOutputStream.computeMessageSize(23, getSwipeRightKey());
            }
            if (this.longPressKey != null) {
                size += CodedOutputStream.computeMessageSize(24, getLongPressKey());
            }
            if (this.doubleTapKey != null) {
                size += CodedOutputStream.computeMessageSize(25, getDoubleTapKey());
            }
            if (this.position != 0.0f) {
                size += CodedOutputStream.computeFloatSize(26, this.position);
            }
            if (this.size != 0.0f) {
                size += CodedOutputStream.computeFloatSize(27, this.size);
            }
            if (this.insets != null) {
                size += CodedOutputStream.computeMessageSize(28, getInsets());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Also the fallback of the gesture getters and the value default of Plane.keyMap entries.
         */
        public static Key getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used for Row.keys, DynamicKey.key, FreeKey.key and DynamicToneKey.key.
         */
        public static Parser<Key> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Exposes setName and setKeyType.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Key, Builder> implements KeyOrBuilder {

            private Builder() {
                super(Key.DEFAULT_INSTANCE);
            }

            public final Builder setName(String value) {
                // Copies before writing and rejects null, keeping name non-null for writeTo's
                // isEmpty test.
                copyOnWrite();
                Key instance = (Key) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                instance.name = value;
                return this;
            }

            /**
             * Stores the constant's number in the raw field; null is rejected with
             * NullPointerException after copyOnWrite.
             */
            public final Builder setKeyType(Define.KeyType value) {
                copyOnWrite();
                Key instance = (Key) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                instance.keyType = value.value;
                return this;
            }
        }

        /**
         * Same dispatch contract as the other messages, with four lists and several nested message
         * references.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Key();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the four lists; the six gesture Keys, the DrawParams and insets are
                    // references left as they are.
                    this.secondaryKeys.makeImmutable();
                    this.dynamicKeys.makeImmutable();
                    this.secondaryDynamicKeys.makeImmutable();
                    this.tags.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Key other = (Key) arg1;
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                    this.value = visitor.visitString(!this.value.isEmpty(), this.value, !other.value.isEmpty(), other.value);
                    this.secondaryKeys = visitor.visitList(this.secondaryKeys, other.secondaryKeys);
                    // A merge takes other's keyType whenever it is nonzero; a zero in other leaves
                    // this one's value.
                    this.keyType = visitor.visitInt(this.keyType != 0, this.keyType, other.keyType != 0, other.keyType);
                    this.outputType = visitor.visitInt(this.outputType != 0, this.outputType, other.outputType != 0, other.outputType);
                    this.width = visitor.visitFloat(this.width != 0.0f, this.width, other.width != 0.0f, other.width);
                    this.height = visitor.visitFloat(this.height != 0.0f, this.height, other.height != 0.0f, other.height);
                    this.keyCode = visitor.visitInt(this.keyCode != 0, this.keyCode, other.keyCode != 0, other.keyCode);
                    this.drawParam = visitor.visitMessage(this.drawParam, other.drawParam);
                    this.flags = visitor.visitInt(this.flags != 0, this.flags, other.flags != 0, other.flags);
                    this.labelDrawParam = visitor.visitMessage(this.labelDrawParam, other.labelDrawParam);
                    this.dynamicKeys = visitor.visitList(this.dynamicKeys, other.dynamicKeys);
                    this.secondaryDynamicKeys = visitor.visitList(this.secondaryDynamicKeys, other.secondaryDynamicKeys);
                    this.weight = visitor.visitFloat(this.weight != 0.0f, this.weight, other.weight != 0.0f, other.weight);
                    this.label = visitor.visitString(!this.label.isEmpty(), this.label, !other.label.isEmpty(), other.label);
                    this.iconName = visitor.visitString(!this.iconName.isEmpty(), this.iconName, !other.iconName.isEmpty(), other.iconName);
                    this.hint = visitor.visitString(!this.hint.isEmpty(), this.hint, !other.hint.isEmpty(), other.hint);
                    this.longLabel = visitor.visitString(!this.longLabel.isEmpty(), this.longLabel, !other.longLabel.isEmpty(), other.longLabel);
                    this.tags = visitor.visitList(this.tags, other.tags);
                    // Gesture keys merge recursively: two present swipe-up keys are merged field
                    // by field, so their own lists concatenate and their own gesture keys merge as
                    // well.
                    this.swipeUpKey = visitor.visitMessage(this.swipeUpKey, other.swipeUpKey);
                    this.swipeDownKey = visitor.visitMessage(this.swipeDownKey, other.swipeDownKey);
                    this.swipeLeftKey = visitor.visitMessage(this.swipeLeftKey, other.swipeLeftKey);
                    this.swipeRightKey = visitor.visitMessage(this.swipeRightKey, other.swipeRightKey);
                    this.longPressKey = visitor.visitMessage(this.longPressKey, other.longPressKey);
                    this.doubleTapKey = visitor.visitMessage(this.doubleTapKey, other.doubleTapKey);
                    this.position = visitor.visitFloat(this.position != 0.0f, this.position, other.position != 0.0f, other.position);
                    this.size = visitor.visitFloat(this.size != 0.0f, this.size, other.size != 0.0f, other.size);
                    this.insets = visitor.visitMessage(this.insets, other.insets);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Tags by field × 8 + wire type: 10 and 18 strings; 26 secondaryKeys;
                            // 32 and 40 type numbers; 53 and 61 width and height (fixed32); 64
                            // keyCode; 74 and 90 DrawParams; 80 flags; 98 and 106 dynamic lists;
                            // 117 weight; 122 to 146 strings; 154 tags; 162 to 202 gesture keys.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.name = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.value = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    if (!this.secondaryKeys.isModifiable()) {
                                        this.secondaryKeys = GeneratedMessageLite.mutableCopy(this.secondaryKeys);
                                    }
                                    this.secondaryKeys.add(input.readMessage(SecondaryKey.parser(), extensionRegistry));
                                    break;
                                case 32:
                                    // Stored raw; unknown numbers are kept and only mapped when
                                    // read through getKeyType.
                                    this.keyType = input.readInt32();
                                    break;
                                case 40:
                                    this.outputType = input.readInt32();
                                    break;
                                case 53:
                                    // Fixed32 float read as four little-endian bytes reinterpreted
                                    // as IEEE 754 bits.
                                    this.width = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 61:
                                    this.height = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 64:
                                    this.keyCode = input.readInt32();
                                    break;
                                case 74: {
                                    DrawParam.Builder builder;
                                    // Keep a builder on an earlier drawParam so a repeated field 9
                                    // merges into it.
                                    if (this.drawParam != null) {
                                        builder = this.drawParam.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    this.drawParam = input.readMessage(DrawParam.parser(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.drawParam);
                                        this.drawParam = (DrawParam) builder.buildPartial();
                                    }
                                    break;
                                }
                                case 80:
                                    this.flags = input.readInt32();
                                    break;
                                case 90: {
                                    DrawParam.Builder builder;
                                    if (this.labelDrawParam != null) {
                                        builder = this.labelDrawParam.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    this.labelDrawParam = input.readMessage(DrawParam.parser(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.labelDrawParam);
                                        this.labelDrawParam = (DrawParam) builder.buildPartial();
                                    }
                                    break;
                                }
                                case 98:
                                    if (!this.dynamicKeys.isModifiable()) {
                                        this.dynamicKeys = GeneratedMessageLite.mutableCopy(this.dynamicKeys);
                                    }
                                    this.dynamicKeys.add(input.readMessage(DynamicKey.parser(), extensionRegistry));
                                    break;
                                case 106:
                                    if (!this.secondaryDynamicKeys.isModifiable()) {
                                        this.secondaryDynamicKeys = GeneratedMessageLite.mutableCopy(this.secondaryDynamicKeys);
                                    }
                                    this.secondaryDynamicKeys.add(input.readMessage(DynamicKey.parser(), extensionRegistry));
                                    break;
                                case 117:
                                    this.weight = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 122:
                                    this.label = input.readStringRequireUtf8();
                                    break;
                                case 130:
                                    this.iconName = input.readStringRequireUtf8();
                                    break;
                                case 138:
                                    this.hint = input.readStringRequireUtf8();
                                    break;
                                case 146:
                                    this.longLabel = input.readStringRequireUtf8();
                                    break;
                                case 154: {
                                    // The string is read before the list is copied, so a malformed
                                    // string throws without touching tags.
                                    String s = input.readStringRequireUtf8();
                                    if (!this.tags.isModifiable()) {
                                        this.tags = GeneratedMessageLite.mutableCopy(this.tags);
                                    }
                                    this.tags.add(s);
                                    break;
                                }
                                case 162: {
                                    Builder builder;
                                    // Keep a builder on an earlier swipe-up key so a repeated
                                    // field 20 merges into it.
                                    if (this.swipeUpKey != null) {
                                        builder = this.swipeUpKey.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    // Key parses its gesture keys with its own parser; each
                                    // nesting level counts against CodedInputStream's recursion
                                    // limit, 100 by default, so an overly deep chain fails as
                                    // invalid input.
                                    this.swipeUpKey = input.readMessage(DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.swipeUpKey);
                                        this.swipeUpKey = (Key) builder.buildPartial();
                                    }
                                    break;
                                }
                                case 170: {
                                    Builder builder;
                                    if (this.swipeDownKey != null) {
                                        builder = this.swipeDownKey.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    this.swipeDownKey = input.readMessage(DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.swipeDownKey);
                                        this.swipeDownKey = (Key) builder.buildPartial();
                                    }
                                    break;
                                }
                                case 178: {
                                    Builder builder;
                                    if (this.swipeLeftKey != null) {
                                        builder = this.swipeLeftKey.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    this.swipeLeftKey = input.readMessage(DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.swipeLeftKey);
                                        this.swipeLeftKey = (Key) builder.buildPartial();
                                    }
                                    break;
                                }
                                case 186: {
                                    Builder builder;
                                    if (this.swipeRightKey != null) {
                                        builder = this.swipeRightKey.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    this.swipeRightKey = input.readMessage(DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.swipeRightKey);
                                        this.swipeRightKey = (Key) builder.buildPartial();
                                    }
                                    break;
                                }
                                case 194: {
                                    Builder builder;
                                    if (this.longPressKey != null) {
                                        builder = this.longPressKey.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    this.longPressKey = input.readMessage(DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.longPressKey);
                                        this.longPressKey = (Key) builder.buildPartial();
                                    }
                                    break;
                                }
                                case 202: {
                                    Builder builder;
                                    if (this.doubleTapKey != null) {
                                        builder = this.doubleTapKey.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    this.doubleTapKey = input.readMessage(DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.doubleTapKey);
                                        this.doubleTapKey = (Key) builder.buildPartial();
                                    }
                                    break;
                                }
                                // Tag 213 = 26*8+5.
                                case 213:
                                    this.position = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                // Tag 221 = 27*8+5.
                                case 221:
                                    this.size = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                // Tag 226 = 28*8+2.
                                case 226: {
                                    Insets.Builder builder;
                                    if (this.insets != null) {
                                        builder = this.insets.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    // Parsed with Insets.parser() and merged into any earlier
                                    // insets, like the other nested messages.
                                    this.insets = input.readMessage(Insets.parser(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.insets);
                                        this.insets = (Insets) builder.buildPartial();
                                    }
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (Key.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Key> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface DynamicKeyOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * Pairs an index (field 1) and a type (field 2) with a nested Key (field 3); Key uses it for
     * its two dynamic key lists. Its fields are declared after dynamicMethod.
     */
    public static final class DynamicKey extends GeneratedMessageLite<DynamicKey, DynamicKey.Builder> implements DynamicKeyOrBuilder {

        /**
         * Frozen default; an all-default DynamicKey encodes to zero bytes.
         */
        private static final DynamicKey DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new DynamicKey();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private DynamicKey() {
        }

        /**
         * Never null; Key's default stands in when field 3 is unset.
         */
        public final Key getKey() {
            return this.key == null ? Key.getDefaultInstance() : this.key;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields 1, 2 and 3 in order, each skipped at its default, matching getSerializedSize.
            if (this.index != 0) {
                output.writeUInt32(1, this.index);
            }
            if (this.type != 0) {
                output.writeUInt32(2, this.type);
            }
            if (this.key != null) {
                output.writeMessage(3, getKey());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.index != 0) {
                // index 5 gives 1 tag byte + 1 varint byte = 2.
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.index);
            }
            if (this.type != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.type);
            }
            if (this.key != null) {
                size += CodedOutputStream.computeMessageSize(3, getKey());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parser used by Key for both dynamic key lists.
         */
        public static Parser<DynamicKey> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<DynamicKey, Builder> implements DynamicKeyOrBuilder {

            private Builder() {
                super(DynamicKey.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with no containers.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DynamicKey();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DynamicKey other = (DynamicKey) arg1;
                    this.index = visitor.visitInt(this.index != 0, this.index, other.index != 0, other.index);
                    this.type = visitor.visitInt(this.type != 0, this.type, other.type != 0, other.type);
                    // Two present keys are merged field by field; a null key takes other's.
                    this.key = visitor.visitMessage(this.key, other.key);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                // Tags 8 (index), 16 (type) and 26 (key, 3 × 8 + 2).
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.index = input.readInt32();
                            } else if (tag == 16) {
                                this.type = input.readInt32();
                            } else if (tag == 26) {
                                Key.Builder subBuilder;
                                // Keep a builder on an earlier key so a repeated field 3 merges
                                // into it.
                                if (this.key != null) {
                                    subBuilder = this.key.toBuilder();
                                } else {
                                    subBuilder = null;
                                }
                                this.key = input.readMessage(Key.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.key);
                                    this.key = (Key) subBuilder.buildPartial();
                                }
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (DynamicKey.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Field 1, uint32 on write and int32 on read, left out when zero.
         */
        public int index;

        /**
         * Field 2, encoded like index.
         */
        public int type;

        /**
         * Field 3; private and read through getKey.
         */
        private Key key;

        /**
         * volatile for the double-checked publication in GET_PARSER.
         */
        private static volatile Parser<DynamicKey> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface SecondaryKeyOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * A named key reference with row (field 2), column (field 3) and a key type number (field 4);
     * it is the element type of Key.secondaryKeys.
     */
    public static final class SecondaryKey extends GeneratedMessageLite<SecondaryKey, SecondaryKey.Builder> implements SecondaryKeyOrBuilder {

        private static final SecondaryKey DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new SecondaryKey();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private SecondaryKey() {
        }

        /**
         * Field 1, written only when non-empty.
         */
        public String name = "";

        /**
         * Fields 2 and 3, uint32 on write, left out when zero.
         */
        public int row;

        public int column;

        /**
         * Field 4 as a raw int; left out when equal to Define.KeyType.NORMAL's number and written
         * as int32, so a negative value takes 10 bytes.
         */
        public int keyType;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.name.isEmpty()) {
                output.writeString(1, this.name);
            }
            if (this.row != 0) {
                output.writeUInt32(2, this.row);
            }
            if (this.column != 0) {
                output.writeUInt32(3, this.column);
            }
            if (this.keyType != Define.KeyType.NORMAL.value) {
                output.writeInt32(4, this.keyType);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.name.isEmpty()) {
                size = 0 + CodedOutputStream.computeStringSize(1, this.name);
            }
            if (this.row != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.row);
            }
            if (this.column != 0) {
                size += CodedOutputStream.computeUInt32Size(3, this.column);
            }
            if (this.keyType != Define.KeyType.NORMAL.value) {
                // keyType 2 adds 1 tag byte + 1 value byte = 2.
                size += CodedOutputStream.computeEnumSize(4, this.keyType);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parser used by Key for field 3.
         */
        public static Parser<SecondaryKey> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SecondaryKey, Builder> implements SecondaryKeyOrBuilder {

            private Builder() {
                super(SecondaryKey.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with only scalar fields.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SecondaryKey();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SecondaryKey other = (SecondaryKey) arg1;
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                    this.row = visitor.visitInt(this.row != 0, this.row, other.row != 0, other.row);
                    this.column = visitor.visitInt(this.column != 0, this.column, other.column != 0, other.column);
                    // A merge takes other's keyType whenever it is nonzero.
                    this.keyType = visitor.visitInt(this.keyType != 0, this.keyType, other.keyType != 0, other.keyType);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                // With no nested messages arg1 is not read. Tags 10, 16, 24 and 32 map to fields 1
                // to 4.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.name = input.readStringRequireUtf8();
                            } else if (tag == 16) {
                                this.row = input.readInt32();
                            } else if (tag == 24) {
                                this.column = input.readInt32();
                            } else if (tag == 32) {
                                this.keyType = input.readInt32();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (SecondaryKey.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<SecondaryKey> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface DrawParamOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * Groups sixteen optional AdjustCenterLine values (lineA to lineP), four optional AdjustSize
     * values (sizeA to sizeD) and four float margins. Each line and size is null when absent and
     * has a getter that substitutes the shared default.
     */
    public static final class DrawParam extends GeneratedMessageLite<DrawParam, DrawParam.Builder> implements DrawParamOrBuilder {

        /**
         * Frozen default returned by the DrawParam getters of Plane, Row and Key when a set is
         * absent.
         */
        private static final DrawParam DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new DrawParam();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private DrawParam() {
        }

        /**
         * Field 1; lines B to E use fields 2, 4, 5 and 6.
         */
        private AdjustCenterLine lineA;

        private AdjustCenterLine lineB;

        private AdjustCenterLine lineC;

        private AdjustCenterLine lineD;

        private AdjustCenterLine lineE;

        /**
         * Fields 7 and 8 hold sizeA and sizeB.
         */
        private AdjustSize sizeA;

        private AdjustSize sizeB;

        /**
         * Fields 10 to 13 as 4-byte floats, left out when zero.
         */
        public float marginLeft;

        public float marginTop;

        public float marginRight;

        public float marginBottom;

        /**
         * Fields 14 to 18 hold lines F to J, whose getters are private.
         */
        private AdjustCenterLine lineF;

        private AdjustCenterLine lineG;

        private AdjustCenterLine lineH;

        private AdjustCenterLine lineI;

        private AdjustCenterLine lineJ;

        /**
         * Field 19.
         */
        private AdjustSize sizeC;

        /**
         * Fields 21 to 23 hold lines L to N; lineK, field 20, is declared at the end of the class.
         */
        private AdjustCenterLine lineL;

        private AdjustCenterLine lineM;

        private AdjustCenterLine lineN;

        /**
         * Field 24; lines O and P are fields 25 and 26.
         */
        private AdjustSize sizeD;

        private AdjustCenterLine lineO;

        private AdjustCenterLine lineP;

        /**
         * Never null; the frozen AdjustCenterLine default, with offsets and length 0, stands in
         * when field 1 is unset. The other line and size getters follow the same pattern.
         */
        public final AdjustCenterLine getLineA() {
            return this.lineA == null ? AdjustCenterLine.getDefaultInstance() : this.lineA;
        }

        public final AdjustCenterLine getLineB() {
            return this.lineB == null ? AdjustCenterLine.getDefaultInstance() : this.lineB;
        }

        public final AdjustCenterLine getLineC() {
            return this.lineC == null ? AdjustCenterLine.getDefaultInstance() : this.lineC;
        }

        public final AdjustCenterLine getLineD() {
            return this.lineD == null ? AdjustCenterLine.getDefaultInstance() : this.lineD;
        }

        public final AdjustCenterLine getLineE() {
            return this.lineE == null ? AdjustCenterLine.getDefaultInstance() : this.lineE;
        }

        public final AdjustSize getSizeA() {
            return this.sizeA == null ? AdjustSize.getDefaultInstance() : this.sizeA;
        }

        public final AdjustSize getSizeB() {
            return this.sizeB == null ? AdjustSize.getDefaultInstance() : this.sizeB;
        }

        private AdjustCenterLine getLineF() {
            return this.lineF == null ? AdjustCenterLine.getDefaultInstance() : this.lineF;
        }

        private AdjustCenterLine getLineG() {
            return this.lineG == null ? AdjustCenterLine.getDefaultInstance() : this.lineG;
        }

        private AdjustCenterLine getLineH() {
            return this.lineH == null ? AdjustCenterLine.getDefaultInstance() : this.lineH;
        }

        private AdjustCenterLine getLineI() {
            return this.lineI == null ? AdjustCenterLine.getDefaultInstance() : this.lineI;
        }

        private AdjustCenterLine getLineJ() {
            return this.lineJ == null ? AdjustCenterLine.getDefaultInstance() : this.lineJ;
        }

        private AdjustSize getSizeC() {
            return this.sizeC == null ? AdjustSize.getDefaultInstance() : this.sizeC;
        }

        public final AdjustCenterLine getLineK() {
            return this.lineK == null ? AdjustCenterLine.getDefaultInstance() : this.lineK;
        }

        public final AdjustCenterLine getLineL() {
            return this.lineL == null ? AdjustCenterLine.getDefaultInstance() : this.lineL;
        }

        public final AdjustCenterLine getLineM() {
            return this.lineM == null ? AdjustCenterLine.getDefaultInstance() : this.lineM;
        }

        public final AdjustCenterLine getLineN() {
            return this.lineN == null ? AdjustCenterLine.getDefaultInstance() : this.lineN;
        }

        private AdjustSize getSizeD() {
            return this.sizeD == null ? AdjustSize.getDefaultInstance() : this.sizeD;
        }

        public final AdjustCenterLine getLineO() {
            return this.lineO == null ? AdjustCenterLine.getDefaultInstance() : this.lineO;
        }

        public final AdjustCenterLine getLineP() {
            return this.lineP == null ? AdjustCenterLine.getDefaultInstance() : this.lineP;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Written in field-number order 1, 2, 4 to 8 and 10 to 26, matching getSerializedSize,
            // each message only when its field is non-null.
            if (this.lineA != null) {
                output.writeMessage(1, getLineA());
            }
            if (this.lineB != null) {
                output.writeMessage(2, getLineB());
            }
            if (this.lineC != null) {
                // lineC is field 4, so its tag is 34.
                output.writeMessage(4, getLineC());
            }
            if (this.lineD != null) {
                output.writeMessage(5, getLineD());
            }
            if (this.lineE != null) {
                output.writeMessage(6, getLineE());
            }
            if (this.sizeA != null) {
                output.writeMessage(7, getSizeA());
            }
            if (this.sizeB != null) {
                output.writeMessage(8, getSizeB());
            }
            // A margin writes its tag plus 4 bytes; marginLeft's tag is 85 (10 × 8 + 5).
            if (this.marginLeft != 0.0f) {
                output.writeFloat(10, this.marginLeft);
            }
            if (this.marginTop != 0.0f) {
                output.writeFloat(11, this.marginTop);
            }
            if (this.marginRight != 0.0f) {
                output.writeFloat(12, this.marginRight);
            }
            if (this.marginBottom != 0.0f) {
                output.writeFloat(13, this.marginBottom);
            }
            if (this.lineF != null) {
                output.writeMessage(14, getLineF());
            }
            if (this.lineG != null) {
                output.writeMessage(15, getLineG());
            }
            if (this.lineH != null) {
                output.writeMessage(16, getLineH());
            }
            if (this.lineI != null) {
                output.writeMessage(17, getLineI());
            }
            if (this.lineJ != null) {
                output.writeMessage(18, getLineJ());
            }
            if (this.sizeC != null) {
                output.writeMessage(19, getSizeC());
            }
            if (this.lineK != null) {
                // lineK, declared at the bottom of the class, is field 20 with the 2-byte tag 162.
                output.writeMessage(20, getLineK());
            }
            if (this.lineL != null) {
                output.writeMessage(21, getLineL());
            }
            if (this.lineM != null) {
                output.writeMessage(22, getLineM());
            }
            if (this.lineN != null) {
                output.writeMessage(23, getLineN());
            }
            if (this.sizeD != null) {
                output.writeMessage(24, getSizeD());
            }
            if (this.lineO != null) {
                output.writeMessage(25, getLineO());
            }
            if (this.lineP != null) {
                output.writeMessage(26, getLineP());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.lineA != null) {
                // An empty AdjustCenterLine still costs 2 bytes here: tag 10 and a zero length.
                size = 0 + CodedOutputStream.computeMessageSize(1, getLineA());
            }
            if (this.lineB != null) {
                size += CodedOutputStream.computeMessageSize(2, getLineB());
            }
            if (this.lineC != null) {
                size += CodedOutputStream.computeMessageSize(4, getLineC());
            }
            if (this.lineD != null) {
                size += CodedOutputStream.computeMessageSize(5, getLineD());
            }
            if (this.lineE != null) {
                size += CodedOutputStream.computeMessageSize(6, getLineE());
            }
            if (this.sizeA != null) {
                size += CodedOutputStream.computeMessageSize(7, getSizeA());
            }
            if (this.sizeB != null) {
                size += CodedOutputStream.computeMessageSize(8, getSizeB());
            }
            if (this.marginLeft != 0.0f) {
                size += CodedOutputStream.computeFloatSize(10, this.marginLeft);
            }
            if (this.marginTop != 0.0f) {
                size += CodedOutputStream.computeFloatSize(11, this.marginTop);
            }
            if (this.marginRight != 0.0f) {
                size += CodedOutputStream.computeFloatSize(12, this.marginRight);
            }
            if (this.marginBottom != 0.0f) {
                size += CodedOutputStream.computeFloatSize(13, this.marginBottom);
            }
            if (this.lineF != null) {
                size += CodedOutputStream.computeMessageSize(14, getLineF());
            }
            if (this.lineG != null) {
                size += CodedOutputStream.computeMessageSize(15, getLineG());
            }
            if (this.lineH != null) {
                size += CodedOutputStream.computeMessageSize(16, getLineH());
            }
            if (this.lineI != null) {
                size += CodedOutputStream.computeMessageSize(17, getLineI());
            }
            if (this.lineJ != null) {
                size += CodedOutputStream.computeMessageSize(18, getLineJ());
            }
            if (this.sizeC != null) {
                size += CodedOutputStream.computeMessageSize(19, getSizeC());
            }
            if (this.lineK != null) {
                size += CodedOutputStream.computeMessageSize(20, getLineK());
            }
            if (this.lineL != null) {
                size += CodedOutputStream.computeMessageSize(21, getLineL());
            }
            if (this.lineM != null) {
                size += CodedOutputStream.computeMessageSize(22, getLineM());
            }
            if (this.lineN != null) {
                size += CodedOutputStream.computeMessageSize(23, getLineN());
            }
            if (this.sizeD != null) {
                size += CodedOutputStream.computeMessageSize(24, getSizeD());
            }
            if (this.lineO != null) {
                size += CodedOutputStream.computeMessageSize(25, getLineO());
            }
            if (this.lineP != null) {
                size += CodedOutputStream.computeMessageSize(26, getLineP());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Used by the DrawParam getters in Plane, Row and Key.
         */
        public static DrawParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by Plane, Row and Key for their DrawParam fields.
         */
        public static Parser<DrawParam> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<DrawParam, Builder> implements DrawParamOrBuilder {

            private Builder() {
                super(DrawParam.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with twenty nested message references and
         * four floats.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DrawParam();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // No containers; the nested lines and sizes are references left as they are.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DrawParam other = (DrawParam) arg1;
                    // A merge merges each pair of present lines or sizes field by field, takes
                    // other's when this one is null, and takes other's margins only when nonzero.
                    this.lineA = visitor.visitMessage(this.lineA, other.lineA);
                    this.lineB = visitor.visitMessage(this.lineB, other.lineB);
                    this.lineC = visitor.visitMessage(this.lineC, other.lineC);
                    this.lineD = visitor.visitMessage(this.lineD, other.lineD);
                    this.lineE = visitor.visitMessage(this.lineE, other.lineE);
                    this.sizeA = visitor.visitMessage(this.sizeA, other.sizeA);
                    this.sizeB = visitor.visitMessage(this.sizeB, other.sizeB);
                    this.marginLeft = visitor.visitFloat(this.marginLeft != 0.0f, this.marginLeft, other.marginLeft != 0.0f, other.marginLeft);
                    this.marginTop = visitor.visitFloat(this.marginTop != 0.0f, this.marginTop, other.marginTop != 0.0f, other.marginTop);
                    this.marginRight = visitor.visitFloat(this.marginRight != 0.0f, this.marginRight, other.marginRight != 0.0f, other.marginRight);
                    this.marginBottom = visitor.visitFloat(this.marginBottom != 0.0f, this.marginBottom, other.marginBottom != 0.0f, other.marginBottom);
                    this.lineF = visitor.visitMessage(this.lineF, other.lineF);
                    this.lineG = visitor.visitMessage(this.lineG, other.lineG);
                    this.lineH = visitor.visitMessage(this.lineH, other.lineH);
                    this.lineI = visitor.visitMessage(this.lineI, other.lineI);
                    this.lineJ = visitor.visitMessage(this.lineJ, other.lineJ);
                    this.sizeC = visitor.visitMessage(this.sizeC, other.sizeC);
                    this.lineK = visitor.visitMessage(this.lineK, other.lineK);
                    this.lineL = visitor.visitMessage(this.lineL, other.lineL);
                    this.lineM = visitor.visitMessage(this.lineM, other.lineM);
                    this.lineN = visitor.visitMessage(this.lineN, other.lineN);
                    this.sizeD = visitor.visitMessage(this.sizeD, other.sizeD);
                    this.lineO = visitor.visitMessage(this.lineO, other.lineO);
                    this.lineP = visitor.visitMessage(this.lineP, other.lineP);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Tags are field × 8 + 2 for the messages and field × 8 + 5 for the
                            // margins: 10, 18, 34, 42, 50 lines A to E; 58, 66 sizes A and B; 85,
                            // 93, 101, 109 margins; 114 to 146 lines F to J; 154 sizeC; 162 to 186
                            // lines K to N; 194 sizeD; 202 and 210 lines O and P.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    AdjustCenterLine.Builder subBuilder;
                                    // Keep a builder on an earlier lineA so a repeated field 1
                                    // merges into it; every line and size case below does the
                                    // same.
                                    if (this.lineA != null) {
                                        subBuilder = this.lineA.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineA = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineA);
                                        this.lineA = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 18: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineB != null) {
                                        subBuilder = this.lineB.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineB = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineB);
                                        this.lineB = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 34: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineC != null) {
                                        subBuilder = this.lineC.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineC = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineC);
                                        this.lineC = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 42: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineD != null) {
                                        subBuilder = this.lineD.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineD = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineD);
                                        this.lineD = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 50: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineE != null) {
                                        subBuilder = this.lineE.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineE = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineE);
                                        this.lineE = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 58: {
                                    AdjustSize.Builder subBuilder;
                                    if (this.sizeA != null) {
                                        subBuilder = this.sizeA.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.sizeA = input.readMessage(AdjustSize.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.sizeA);
                                        this.sizeA = (AdjustSize) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 66: {
                                    AdjustSize.Builder subBuilder;
                                    if (this.sizeB != null) {
                                        subBuilder = this.sizeB.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.sizeB = input.readMessage(AdjustSize.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.sizeB);
                                        this.sizeB = (AdjustSize) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 85:
                                    // Fixed32 float read as four little-endian bytes reinterpreted
                                    // as IEEE 754 bits.
                                    this.marginLeft = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 93:
                                    this.marginTop = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 101:
                                    this.marginRight = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 109:
                                    this.marginBottom = Float.intBitsToFloat(input.readRawLittleEndian32());
                                    break;
                                case 114: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineF != null) {
                                        subBuilder = this.lineF.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineF = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineF);
                                        this.lineF = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 122: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineG != null) {
                                        subBuilder = this.lineG.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineG = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineG);
                                        this.lineG = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 130: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineH != null) {
                                        subBuilder = this.lineH.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineH = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineH);
                                        this.lineH = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 138: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineI != null) {
                                        subBuilder = this.lineI.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineI = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineI);
                                        this.lineI = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 146: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineJ != null) {
                                        subBuilder = this.lineJ.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineJ = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineJ);
                                        this.lineJ = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 154: {
                                    AdjustSize.Builder subBuilder;
                                    if (this.sizeC != null) {
                                        subBuilder = this.sizeC.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.sizeC = input.readMessage(AdjustSize.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.sizeC);
                                        this.sizeC = (AdjustSize) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 162: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineK != null) {
                                        subBuilder = this.lineK.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineK = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineK);
                                        this.lineK = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 170: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineL != null) {
                                        subBuilder = this.lineL.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineL = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineL);
                                        this.lineL = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 178: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineM != null) {
                                        subBuilder = this.lineM.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineM = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineM);
                                        this.lineM = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 186: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineN != null) {
                                        subBuilder = this.lineN.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineN = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineN);
                                        this.lineN = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 194: {
                                    AdjustSize.Builder subBuilder;
                                    if (this.sizeD != null) {
                                        subBuilder = this.sizeD.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.sizeD = input.readMessage(AdjustSize.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.sizeD);
                                        this.sizeD = (AdjustSize) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 202: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineO != null) {
                                        subBuilder = this.lineO.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineO = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineO);
                                        this.lineO = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 210: {
                                    AdjustCenterLine.Builder subBuilder;
                                    if (this.lineP != null) {
                                        subBuilder = this.lineP.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.lineP = input.readMessage(AdjustCenterLine.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.lineP);
                                        this.lineP = (AdjustCenterLine) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (DrawParam.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Field 20, declared apart from the other lines but encoded, parsed and merged like them.
         */
        private AdjustCenterLine lineK;

        private static volatile Parser<DrawParam> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface AdjustSizeOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * A mode number (field 1) and three floats: width (field 2), height (field 3) and padding
     * (field 4). DrawParam holds four of these as sizeA to sizeD.
     */
    public static final class AdjustSize extends GeneratedMessageLite<AdjustSize, AdjustSize.Builder> implements AdjustSizeOrBuilder {

        /**
         * Frozen default returned by DrawParam's size getters when a size is absent.
         */
        private static final AdjustSize DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new AdjustSize();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private AdjustSize() {
        }

        /**
         * Field 1, written with writeInt32, so a negative mode takes 10 bytes; computeInt32Size in
         * getSerializedSize counts it the same way.
         */
        public int mode;

        /**
         * Fields 2 and 3 as 4-byte floats, left out when zero.
         */
        public float width;

        public float height;

        /**
         * Field 4, a private float, left out when zero.
         */
        private float padding;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.mode != 0) {
                output.writeInt32(1, this.mode);
            }
            if (this.width != 0.0f) {
                output.writeFloat(2, this.width);
            }
            if (this.height != 0.0f) {
                output.writeFloat(3, this.height);
            }
            if (this.padding != 0.0f) {
                output.writeFloat(4, this.padding);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.mode != 0) {
                // mode 1 gives 1 tag byte + 1 varint byte = 2.
                size = 0 + CodedOutputStream.computeInt32Size(1, this.mode);
            }
            if (this.width != 0.0f) {
                // Each nonzero float adds 1 tag byte + 4 bytes = 5.
                size += CodedOutputStream.computeFloatSize(2, this.width);
            }
            if (this.height != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.height);
            }
            if (this.padding != 0.0f) {
                size += CodedOutputStream.computeFloatSize(4, this.padding);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static AdjustSize getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AdjustSize> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AdjustSize, Builder> implements AdjustSizeOrBuilder {

            private Builder() {
                super(AdjustSize.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with only scalar fields.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AdjustSize();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AdjustSize other = (AdjustSize) arg1;
                    // A merge takes each of other's fields only when non-default.
                    this.mode = visitor.visitInt(this.mode != 0, this.mode, other.mode != 0, other.mode);
                    this.width = visitor.visitFloat(this.width != 0.0f, this.width, other.width != 0.0f, other.width);
                    this.height = visitor.visitFloat(this.height != 0.0f, this.height, other.height != 0.0f, other.height);
                    this.padding = visitor.visitFloat(this.padding != 0.0f, this.padding, other.padding != 0.0f, other.padding);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                // Tags 8 (mode), 21 (width, 2 × 8 + 5), 29 (height) and 37 (padding, 4 × 8 + 5);
                // with no nested messages arg1 is not read.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.mode = input.readInt32();
                            } else if (tag == 21) {
                                this.width = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (tag == 29) {
                                this.height = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (tag == 37) {
                                this.padding = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (AdjustSize.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<AdjustSize> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface InsetsOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * Message of four floats: left, top, right and bottom (fields 1 to 4), each a fraction of the
     * key's width or height.
     */
    public static final class Insets extends GeneratedMessageLite<Insets, Insets.Builder> implements InsetsOrBuilder {

        /**
         * Frozen default returned by Key.getInsets when field 28 is unset.
         */
        private static final Insets DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Insets();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Insets() {
        }

        /**
         * Each side is left out on write when 0.0f or -0.0f and reads back as 0; an Insets with
         * all four sides set encodes to 4 × 5 = 20 bytes.
         */
        public float left;

        public float top;

        public float right;

        public float bottom;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.left != 0.0f) {
                output.writeFloat(1, this.left);
            }
            if (this.top != 0.0f) {
                output.writeFloat(2, this.top);
            }
            if (this.right != 0.0f) {
                output.writeFloat(3, this.right);
            }
            if (this.bottom != 0.0f) {
                output.writeFloat(4, this.bottom);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.left != 0.0f) {
                // left 0.1f contributes 1 tag byte + 4 bytes = 5.
                size = 0 + CodedOutputStream.computeFloatSize(1, this.left);
            }
            if (this.top != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.top);
            }
            if (this.right != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.right);
            }
            if (this.bottom != 0.0f) {
                size += CodedOutputStream.computeFloatSize(4, this.bottom);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Returned by Key.getInsets when no insets were parsed or set.
         */
        public static Insets getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by Key for field 28.
         */
        public static Parser<Insets> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Insets, Builder> implements InsetsOrBuilder {

            private Builder() {
                super(Insets.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with four floats.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Insets();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // A merge takes each side from other only when nonzero; this visit has no
                // merge-only step after the fields.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Insets other = (Insets) arg1;
                    this.left = visitor.visitFloat(this.left != 0.0f, this.left, other.left != 0.0f, other.left);
                    this.top = visitor.visitFloat(this.top != 0.0f, this.top, other.top != 0.0f, other.top);
                    this.right = visitor.visitFloat(this.right != 0.0f, this.right, other.right != 0.0f, other.right);
                    this.bottom = visitor.visitFloat(this.bottom != 0.0f, this.bottom, other.bottom != 0.0f, other.bottom);
                    return this;
                }
                // Tags 13, 21, 29 and 37 are fields 1 to 4 with wire type 5; with no nested
                // messages arg1 is not read.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 13) {
                                this.left = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (tag == 21) {
                                this.top = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (tag == 29) {
                                this.right = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (tag == 37) {
                                this.bottom = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (Insets.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Insets> PARSER;
    }

    /**
     * Marker with no accessors.
     */
    public interface AdjustCenterLineOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * Three floats: offsetX (field 1), offsetY (field 2) and length (field 3). DrawParam holds
     * sixteen of these as lineA to lineP.
     */
    public static final class AdjustCenterLine extends GeneratedMessageLite<AdjustCenterLine, AdjustCenterLine.Builder> implements AdjustCenterLineOrBuilder {

        /**
         * Frozen default returned by DrawParam's line getters when a line is absent.
         */
        private static final AdjustCenterLine DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new AdjustCenterLine();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private AdjustCenterLine() {
        }

        /**
         * Each float is left out when 0.0f or -0.0f; a fully set line encodes to 3 × 5 = 15 bytes.
         */
        public float offsetX;

        public float offsetY;

        public float length;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.offsetX != 0.0f) {
                output.writeFloat(1, this.offsetX);
            }
            if (this.offsetY != 0.0f) {
                output.writeFloat(2, this.offsetY);
            }
            if (this.length != 0.0f) {
                output.writeFloat(3, this.length);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.offsetX != 0.0f) {
                // Adds 1 tag byte + 4 float bytes = 5.
                size += CodedOutputStream.computeFloatSize(1, this.offsetX);
            }
            if (this.offsetY != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.offsetY);
            }
            if (this.length != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.length);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Used by DrawParam's sixteen line getters.
         */
        public static AdjustCenterLine getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by DrawParam for its line fields.
         */
        public static Parser<AdjustCenterLine> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AdjustCenterLine, Builder> implements AdjustCenterLineOrBuilder {

            private Builder() {
                super(AdjustCenterLine.DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch contract as the other messages, with three floats.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AdjustCenterLine();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AdjustCenterLine other = (AdjustCenterLine) arg1;
                    // A merge takes each of other's floats only when nonzero.
                    this.offsetX = visitor.visitFloat(this.offsetX != 0.0f, this.offsetX, other.offsetX != 0.0f, other.offsetX);
                    this.offsetY = visitor.visitFloat(this.offsetY != 0.0f, this.offsetY, other.offsetY != 0.0f, other.offsetY);
                    this.length = visitor.visitFloat(this.length != 0.0f, this.length, other.length != 0.0f, other.length);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                // Tags 13, 21 and 29 are fields 1 to 3 with wire type 5; with no nested messages
                // arg1 is not read.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 13) {
                                this.offsetX = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (tag == 21) {
                                this.offsetY = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (tag == 29) {
                                this.length = Float.intBitsToFloat(input.readRawLittleEndian32());
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Double-checked creation of the shared parser.
                        synchronized (AdjustCenterLine.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * volatile for the double-checked publication in GET_PARSER.
         */
        private static volatile Parser<AdjustCenterLine> PARSER;
    }
}
