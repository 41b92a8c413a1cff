/*
 * Models language lists as protocol-buffer lite messages. A response carries a timestamp, a
 * message string and an AllDownloadLanguage holding two lists of DownloadLanguage entries;
 * AllInstalledLanguage holds InstalledLanguage entries with a status; AllLanguage holds Language
 * entries, each with its own LayoutIdent list, plus a total. Each message class writes its
 * non-default fields in ascending field-number order in writeTo and caches its byte count in
 * getSerializedSize. Parsing, merging, builder creation and parser lookup all go through its
 * dynamicMethod switch, and parsing hands each nested entry to that entry class's parser(), so
 * data flows from the outer list down to every item. Builder setters call copyOnWrite before
 * changing the wrapped instance, and those taking objects reject null.
 */
package soldelio.keyboard;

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
import java.io.InputStream;

/**
 * Serves only as a container for the nested message types; the private constructor below keeps it
 * from being instantiated.
 */
public final class MultiLanguage {
    private MultiLanguage() {
    }

    /**
     * Response message with field 1 timestamp (a varint int64), field 2 message (a UTF-8 string)
     * and field 3 a nested AllDownloadLanguage. The self-referencing type parameters let the
     * GeneratedMessageLite base return this class and its Builder from its generic parse and build
     * methods without casts at the call site.
     */
    public static final class AllDownloadLanguageResponse extends GeneratedMessageLite<AllDownloadLanguageResponse, AllDownloadLanguageResponse.Builder>
            implements AllDownloadLanguageResponseOrBuilder {
        /**
         * Shared prototype for this type: the Builder wraps it, the parser is built from it, and
         * dynamicMethod returns it for GET_DEFAULT_INSTANCE and after a stream merge. It is frozen
         * by the static block below, so its public fields must not be assigned.
         */
        private static final AllDownloadLanguageResponse defaultInstance = new AllDownloadLanguageResponse();
        /**
         * Created lazily under the class lock in the GET_PARSER case; volatile so that a thread
         * which sees a non-null value also sees a fully constructed parser.
         */
        private static volatile Parser<AllDownloadLanguageResponse> buildParser;
        /**
         * Zero doubles as not set: writeTo and getSerializedSize skip it, and the merge in VISIT
         * treats zero as absent.
         */
        public long timestamp;
        /**
         * Must stay non-null, since writeTo, getSerializedSize and VISIT call isEmpty on it; an
         * empty string is treated as unset and is not written.
         */
        public String message = "";
        /**
         * Null means field 3 is absent. It is private and read through getAllDownloadLanguage,
         * which hides the null from callers.
         */
        private AllDownloadLanguage allDownloadLanguage;

        static {
            // makeImmutable invokes the MAKE_IMMUTABLE case of dynamicMethod. Running it during
            // class initialization means the prototype is frozen before the Builder constructor or
            // GET_PARSER can read it, because both reach defaultInstance only after the class has
            // been initialized.
            defaultInstance.makeImmutable();
        }

        private AllDownloadLanguageResponse() {
        }

        /**
         * Returns the shared empty AllDownloadLanguage when field 3 is absent, so callers get a
         * non-null value but cannot tell an absent field from an empty one. writeTo and
         * getSerializedSize test the raw field instead, so an absent nested message stays off the
         * wire.
         */
        public final AllDownloadLanguage getAllDownloadLanguage() {
            return this.allDownloadLanguage == null ? AllDownloadLanguage.getDefaultInstance()
                    : this.allDownloadLanguage;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Written as a varint with tag 8. A negative timestamp costs ten value bytes, so -1
            // takes 11 bytes in all while 1 takes 2.
            if (this.timestamp != 0) {
                output.writeInt64(1, this.timestamp);
            }
            // The string goes out as tag 18, a varint byte count and then the UTF-8 bytes.
            if (!this.message.isEmpty()) {
                output.writeString(2, this.message);
            }
            // Tests the raw field rather than the getter, so an unset nested message is left out
            // while a set but empty one is written as tag 26 with length 0.
            if (this.allDownloadLanguage != null) {
                output.writeMessage(3, getAllDownloadLanguage());
            }
        }

        @Override
        public final int getSerializedSize() {
            // When e holds anything but -1, it is returned without recounting. The sum below runs
            // on the first call, is stored in memoizedSerializedSize and is reused afterwards.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.timestamp != 0) {
                // Worked example: timestamp 1 gives 1 tag byte plus 1 value byte, 2; a message of
                // two ASCII letters adds 1 tag byte, 1 length byte and 2 text bytes, 4; with no
                // nested message the total is 6.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.timestamp);
            }
            if (!this.message.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.message);
            }
            if (this.allDownloadLanguage != null) {
                // computeMessageSize counts tag 26, the length prefix and the nested message's own
                // size, which that message computes and caches on its own.
                size += CodedOutputStream.computeMessageSize(3, getAllDownloadLanguage());
            }
            // The stored total is not cleared when a public field is assigned directly later on,
            // so fields have to be settled before the first size or write call.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Single entry point the GeneratedMessageLite base uses for type-specific work: method
         * picks the operation, and arg1 and arg2 carry its inputs, whose types differ per case as
         * the casts show.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
            Visitor visitor;
            AllDownloadLanguageResponse allDownloadLanguageResponse;
            boolean done;

            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AllDownloadLanguageResponse();
                // A non-null result reports the message as initialized; no field is checked, so
                // any parsed or built instance passes.
                case IS_INITIALIZED:
                    return defaultInstance;
                // Nothing to freeze here: the fields are a long, a string and a nested message
                // reference, with no list among them.
                case MAKE_IMMUTABLE:
                    return null;
                // Used by the base class when toBuilder or a fresh builder is needed; the Builder
                // constructor wraps the shared default instance.
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    allDownloadLanguageResponse = (AllDownloadLanguageResponse) arg2;
                    // With the library's merge visitor, the other message's value replaces this
                    // one only when it is non-zero: this 5 merged with other 0 keeps 5, while this
                    // 5 merged with other 7 gives 7.
                    this.timestamp = visitor.visitLong(this.timestamp != 0, this.timestamp, allDownloadLanguageResponse.timestamp != 0, allDownloadLanguageResponse.timestamp);
                    // Same rule for the string: an empty message on the other side leaves the
                    // current text in place.
                    this.message = visitor.visitString(!this.message.isEmpty(), this.message, !allDownloadLanguageResponse.message.isEmpty(), allDownloadLanguageResponse.message);
                    // visitMessage combines the two nested messages, so under merge both lists
                    // inside AllDownloadLanguage are joined rather than replaced; a null on either
                    // side counts as absent and the other side is taken.
                    this.allDownloadLanguage = visitor.visitMessage(this.allDownloadLanguage, allDownloadLanguageResponse.allDownloadLanguage);
                    return this;
                case MERGE_FROM_STREAM:
                    // Fills this instance in place from the stream; arg2 is the extension
                    // registry, which is passed on to the nested parser for field 3.
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    done = false;
                    while (!done) {
                        try {
                            // readTag yields 0 once the input, or the current length limit of an
                            // enclosing message, is used up, which ends the loop through the else
                            // branch.
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 8 is field 1 shifted left by three with wire type 0, a
                                // varint. A timestamp sent with another wire type has a different
                                // tag and goes to skipField instead of being read.
                                if (tag == 8) {
                                    this.timestamp = input.readInt64();
                                } else {
                                    // Tag 18 is field 2 with wire type 2, length-delimited.
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on malformed UTF-8, which the catch below passes on wrapped.
                                    if (tag == 18) {
                                        this.message = input.readStringRequireUtf8();
                                    } else {
                                        if (tag == 26) {
                                            // Tag 26 is field 3, length-delimited. If field 3
                                            // already holds a value, a builder of it is taken
                                            // before the new copy is read, so a repeated
                                            // occurrence merges into the earlier one instead of
                                            // replacing it.
                                            AllDownloadLanguage.Builder subBuilder = null;
                                            if (this.allDownloadLanguage != null) {
                                                subBuilder = this.allDownloadLanguage.toBuilder();
                                            }
                                            // readMessage reads the length prefix, limits the
                                            // stream to that many bytes and parses them with
                                            // AllDownloadLanguage's parser; for a moment the field
                                            // holds only the newly read part.
                                            this.allDownloadLanguage = (AllDownloadLanguage) input.readMessage(AllDownloadLanguage.parser(), extensions);
                                            if (subBuilder != null) {
                                                // Merging the new part into the builder of the
                                                // earlier value appends the lists, so two
                                                // occurrences with one downloadLanguages entry each
                                                // end up with two entries; buildPartial then yields
                                                // the combined message.
                                                subBuilder.mergeFrom(this.allDownloadLanguage);
                                                this.allDownloadLanguage = subBuilder.buildPartial();
                                            }
                                        } else if (!input.skipField(tag)) {
                                            // Reached only when input.skipField returns false for an
                                            // unlisted tag. Reading stops, and the fields parsed
                                            // so far are kept in this.
                                            done = true;
                                        }
                                    }
                                }
                            } else {
                                // Tag 0 means the input is exhausted, so parsing stops normally
                                // with the fields read so far kept in this.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaching this instance lets a caller that catches the exception
                            // still read the fields parsed before the failure.
                            e.setUnfinishedMessage(this);
                            // dynamicMethod declares no checked exceptions, so the parse error
                            // travels out wrapped in a RuntimeException.
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            // Any other I/O failure is turned into an
                            // InvalidProtocolBufferException carrying the same text, so callers
                            // deal with one exception type for both kinds of failure.
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    // Leaving the switch reaches the closing return of defaultInstance; the parsed
                    // data lives in this, not in the returned object.
                    break;
                case GET_DEFAULT_INSTANCE:
                    // Falls through to the closing return, which is how defaultInstance is handed
                    // back for this case.
                    break;
                case GET_PARSER:
                    // Double-checked locking: the unlocked test skips the lock once the parser
                    // exists, and the second test inside the lock stops two threads that both saw
                    // null from each creating a parser.
                    if (buildParser == null) {
                        synchronized (AllDownloadLanguageResponse.class) {
                            if (buildParser == null) {
                                // DefaultInstanceBasedParser makes new instances from the
                                // prototype and fills them through the MERGE_FROM_STREAM case
                                // above.
                                buildParser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return buildParser;
                default:
                    // Any MethodToInvoke value not listed above is rejected.
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        /**
         * getParserForType asks dynamicMethod for GET_PARSER, so after the first call the same
         * cached parser comes back each time.
         */
        public static Parser<AllDownloadLanguageResponse> parser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Adds no setters of its own, so content reaches this builder through inherited methods
         * such as mergeFrom.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AllDownloadLanguageResponse, Builder>
                implements AllDownloadLanguageResponseOrBuilder {
            private Builder() {
                // Starts from the frozen default; the base class makes a mutable copy through
                // copyOnWrite before any change.
                super(AllDownloadLanguageResponse.defaultInstance);
            }
        }
    }

    /**
     * Marker interface shared by the message and its Builder; it declares no accessors.
     */
    public interface AllDownloadLanguageResponseOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Two repeated lists of DownloadLanguage: field 1 downloadLanguages and field 2
     * pendingLanguages. Either may be empty, and each occurrence on the wire becomes one entry,
     * kept in arrival order.
     */
    public static final class AllDownloadLanguage extends GeneratedMessageLite<AllDownloadLanguage, AllDownloadLanguage.Builder>
            implements AllDownloadLanguageOrBuilder {
        private static final AllDownloadLanguage defaultInstance = new AllDownloadLanguage();
        private static volatile Parser<AllDownloadLanguage> buildParser;
        /**
         * Starts as the shared immutable empty list; parsing swaps in a mutable copy before the
         * first add.
         */
        public Internal.ProtobufList<DownloadLanguage> downloadLanguages = emptyProtobufList();
        public Internal.ProtobufList<DownloadLanguage> pendingLanguages = emptyProtobufList();

        static {
            defaultInstance.makeImmutable();
        }

        private AllDownloadLanguage() {
        }

        /**
         * Returned by the response's getter when its field 3 is absent, so it stands for an empty
         * pair of lists.
         */
        public static AllDownloadLanguage getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Reads the whole stream as one message; malformed data surfaces as
         * InvalidProtocolBufferException rather than as the RuntimeException wrapper used inside
         * dynamicMethod.
         */
        public static AllDownloadLanguage parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Each entry is written as its own tag 10 record, in list order, before any
            // pendingLanguages entry; an empty list writes nothing.
            for (int i = 0; i < this.downloadLanguages.size(); i++) {
                output.writeMessage(1, this.downloadLanguages.get(i));
            }
            // pendingLanguages entries follow as tag 18 records, again in list order.
            for (int j = 0; j < this.pendingLanguages.size(); j++) {
                output.writeMessage(2, this.pendingLanguages.get(j));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Worked example: downloadLanguages entries of 8 and 4 bytes cost 1 tag byte and 1
            // length byte each, 10 plus 6, so the total is 16 when pendingLanguages is empty.
            for (int i = 0; i < this.downloadLanguages.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.downloadLanguages.get(i));
            }
            for (int i2 = 0; i2 < this.pendingLanguages.size(); i2++) {
                size += CodedOutputStream.computeMessageSize(2, this.pendingLanguages.get(i2));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
            // An int flag here rather than a boolean: 0 keeps reading and 1 stops the loop.
            int done = 0;
            Visitor visitor;
            AllDownloadLanguage allDownloadLanguage;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new AllDownloadLanguage();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Freezing both lists makes a later add throw, so a parsed or built message
                    // keeps its entries fixed.
                    this.downloadLanguages.makeImmutable();
                    this.pendingLanguages.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    allDownloadLanguage = (AllDownloadLanguage) arg2;
                    // Under merge, visitList appends the other list to this one: [a] merged with
                    // [b, c] gives [a, b, c]. Duplicates are kept.
                    this.downloadLanguages = visitor.visitList(this.downloadLanguages, allDownloadLanguage.downloadLanguages);
                    this.pendingLanguages = visitor.visitList(this.pendingLanguages, allDownloadLanguage.pendingLanguages);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    while (done == 0) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    // The list may still be the shared frozen empty list, so a
                                    // mutable copy is made before the first add; later adds in the
                                    // same parse reuse that copy.
                                    if (!this.downloadLanguages.isModifiable()) {
                                        this.downloadLanguages = GeneratedMessageLite.mutableCopy(this.downloadLanguages);
                                    }
                                    // Tag 10 is field 1, length-delimited; each occurrence parses
                                    // one DownloadLanguage and appends it.
                                    this.downloadLanguages.add(input.readMessage(DownloadLanguage.parser(), extensions));
                                } else {
                                    if (tag == 18) {
                                        if (!this.pendingLanguages.isModifiable()) {
                                            this.pendingLanguages = GeneratedMessageLite.mutableCopy(this.pendingLanguages);
                                        }
                                        // Tag 18 is field 2, handled the same way as field 1 but
                                        // appended to pendingLanguages.
                                        this.pendingLanguages.add(input.readMessage(DownloadLanguage.parser(), extensions));
                                    } else if (!input.skipField(tag)) {
                                        done = 1;
                                    }
                                }
                            } else {
                                done = 1;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (buildParser == null) {
                        synchronized (AllDownloadLanguage.class) {
                            if (buildParser == null) {
                                buildParser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return buildParser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        /**
         * Handed to readMessage by the response's parser for its field 3.
         */
        public static Parser<AllDownloadLanguage> parser() {
            return defaultInstance.getParserForType();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AllDownloadLanguage, Builder>
                implements AllDownloadLanguageOrBuilder {
            private Builder() {
                super(AllDownloadLanguage.defaultInstance);
            }
        }
    }

    public interface AllDownloadLanguageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Uses field numbers 1, 2, 5, 6, 7, 9 and 10. Tags for 3, 4 and 8 have no field here, so they
     * reach input.skipField like any unknown tag.
     */
    public static final class DownloadLanguage extends GeneratedMessageLite<DownloadLanguage, DownloadLanguage.Builder>
            implements DownloadLanguageOrBuilder {
        /**
         * Frozen prototype; DownloadLanguage.parser() builds new entries from it for both lists of
         * AllDownloadLanguage.
         */
        private static final DownloadLanguage defaultInstance = new DownloadLanguage();
        private static volatile Parser<DownloadLanguage> buildParser;
        /**
         * code, name, nativeName and url are fields 1, 2, 5 and 7; each must stay non-null because
         * the serializer calls isEmpty on them.
         */
        public String code = "";
        public String name = "";
        public String nativeName = "";
        /**
         * Field 6, written as an unsigned 32-bit varint when non-zero.
         */
        public int version;
        public String url = "";
        /**
         * Field 9. The name is shared with the local accumulator in getSerializedSize, where the
         * field is reached only as this.size.
         */
        private int size;
        /**
         * Field 10; false is the default and is not written.
         */
        public boolean enabled;

        static {
            defaultInstance.makeImmutable();
        }

        private DownloadLanguage() {
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields go out in ascending number order: 1, 2, 5, 6, 7, 9, 10.
            if (!this.code.isEmpty()) {
                output.writeString(1, this.code);
            }
            if (!this.name.isEmpty()) {
                output.writeString(2, this.name);
            }
            if (!this.nativeName.isEmpty()) {
                output.writeString(5, this.nativeName);
            }
            if (this.version != 0) {
                // Version 3 becomes tag 48 and one value byte; values of 128 or more need two or
                // more value bytes.
                output.writeUInt32(6, this.version);
            }
            if (!this.url.isEmpty()) {
                output.writeString(7, this.url);
            }
            if (this.size != 0) {
                // Field 9 goes out with tag 72 as a varint.
                output.writeUInt32(9, this.size);
            }
            if (this.enabled) {
                // Written only when true, as tag 80 followed by the single byte 1.
                output.writeBool(10, this.enabled);
            }
        }

        @Override
        public final int getSerializedSize() {
            // The local size shadows the field of the same name; statements that need the field
            // spell it this.size.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.code.isEmpty()) {
                // Worked example: a code of two ASCII letters gives 1 tag, 1 length and 2 text
                // bytes, 4; version 3 adds 2; enabled true adds 2; the total is 8.
                size = 0 + CodedOutputStream.computeStringSize(1, this.code);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.name);
            }
            if (!this.nativeName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, this.nativeName);
            }
            if (this.version != 0) {
                size += CodedOutputStream.computeUInt32Size(6, this.version);
            }
            if (!this.url.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, this.url);
            }
            if (this.size != 0) {
                // Here this.size is the field being encoded and size is the running total;
                // swapping them would count the wrong value.
                size += CodedOutputStream.computeUInt32Size(9, this.size);
            }
            if (this.enabled) {
                size += CodedOutputStream.computeBoolSize(10, this.enabled);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
            Visitor visitor;
            DownloadLanguage downloadLanguage;
            boolean otherEnabled;
            boolean done;

            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DownloadLanguage();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    downloadLanguage = (DownloadLanguage) arg2;
                    // Under merge, each non-empty string in the other entry replaces the one here;
                    // empty ones leave it unchanged.
                    this.code = visitor.visitString(!this.code.isEmpty(), this.code, !downloadLanguage.code.isEmpty(), downloadLanguage.code);
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !downloadLanguage.name.isEmpty(), downloadLanguage.name);
                    this.nativeName = visitor.visitString(!this.nativeName.isEmpty(), this.nativeName, !downloadLanguage.nativeName.isEmpty(), downloadLanguage.nativeName);
                    this.version = visitor.visitInt(this.version != 0, this.version, downloadLanguage.version != 0, downloadLanguage.version);
                    this.url = visitor.visitString(!this.url.isEmpty(), this.url, !downloadLanguage.url.isEmpty(), downloadLanguage.url);
                    this.size = visitor.visitInt(this.size != 0, this.size, downloadLanguage.size != 0, downloadLanguage.size);
                    // For a bool the value is also its presence flag, so under merge the other's
                    // true overwrites while its false leaves the current value: true merged with
                    // false stays true.
                    boolean currentEnabled = this.enabled;
                    otherEnabled = downloadLanguage.enabled;
                    this.enabled = visitor.visitBoolean(currentEnabled, this.enabled, otherEnabled, downloadLanguage.enabled);
                    return this;
                case MERGE_FROM_STREAM:
                    // The extension registry in arg2 is not read because this entry has no nested
                    // messages to pass it to.
                    CodedInputStream input = (CodedInputStream) arg1;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag values are field number times eight plus wire type: 10, 18,
                                // 42 and 58 are fields 1, 2, 5 and 7 as strings; 48, 72 and 80 are
                                // fields 6, 9 and 10 as varints.
                                if (tag == 10) {
                                    this.code = input.readStringRequireUtf8();
                                } else {
                                    if (tag == 18) {
                                        this.name = input.readStringRequireUtf8();
                                    } else {
                                        if (tag == 42) {
                                            this.nativeName = input.readStringRequireUtf8();
                                        } else {
                                            if (tag == 48) {
                                                // A later occurrence of field 6 overwrites an
                                                // earlier one, as happens for each scalar field read
                                                // in this loop.
                                                this.version = input.readInt32();
                                            } else {
                                                if (tag == 58) {
                                                    this.url = input.readStringRequireUtf8();
                                                } else {
                                                    if (tag == 72) {
                                                        this.size = input.readInt32();
                                                    } else {
                                                        if (tag == 80) {
                                                            // readBool treats any non-zero varint as true.
                                                            this.enabled = input.readBool();
                                                        } else if (!input.skipField(tag)) {
                                                            done = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (buildParser == null) {
                        synchronized (DownloadLanguage.class) {
                            if (buildParser == null) {
                                buildParser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return buildParser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        /**
         * AllDownloadLanguage passes this parser to readMessage for both of its lists.
         */
        public static Parser<DownloadLanguage> parser() {
            return defaultInstance.getParserForType();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<DownloadLanguage, Builder>
                implements DownloadLanguageOrBuilder {
            private Builder() {
                super(DownloadLanguage.defaultInstance);
            }
        }
    }

    public interface DownloadLanguageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * List of InstalledLanguage entries in field 1 plus a status in field 2; the Builder's
     * markComplete is what sets the status when building.
     */
    public static final class AllInstalledLanguage extends GeneratedMessageLite<AllInstalledLanguage, AllInstalledLanguage.Builder>
            implements AllInstalledLanguageOrBuilder {
        private static final AllInstalledLanguage defaultInstance = new AllInstalledLanguage();
        private static volatile Parser<AllInstalledLanguage> buildParser;
        /**
         * Combined by bitwise OR during a merge, so 1 merged with 2 gives 3. It is neither written
         * nor read by the wire code.
         */
        private int flags;
        public Internal.ProtobufList<InstalledLanguage> languages = emptyProtobufList();
        /**
         * Field 2. Zero is unset and is not written; markComplete stores 1.
         */
        public int status;

        static {
            defaultInstance.makeImmutable();
        }

        private AllInstalledLanguage() {
        }

        /**
         * Parses the whole stream as one list, with malformed input raising
         * InvalidProtocolBufferException.
         */
        public static AllInstalledLanguage parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        /**
         * Returns a builder over the shared default, so it starts with no languages and status 0;
         * the cast holds because NEW_BUILDER creates this Builder.
         */
        public static Builder newBuilder() {
            return (Builder) defaultInstance.toBuilder();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Entries are written first, as tag 10 records in list order, then the status.
            for (int i = 0; i < this.languages.size(); i++) {
                output.writeMessage(1, this.languages.get(i));
            }
            if (this.status != 0) {
                // Status 1 goes out as tag 16 and one value byte.
                output.writeUInt32(2, this.status);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Worked example: one entry of 6 bytes costs 1 tag, 1 length and 6 bytes, 8; status 1
            // adds 2; the total is 10.
            for (int i = 0; i < this.languages.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.languages.get(i));
            }
            if (this.status != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.status);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
            // Starts true and is cleared below when the other message's status is zero, giving
            // visitInt the other side's presence.
            boolean otherHasStatus = true;
            Visitor visitor;
            AllInstalledLanguage allInstalledLanguage;
            boolean hasStatus;
            boolean done;

            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AllInstalledLanguage();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    this.languages.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    allInstalledLanguage = (AllInstalledLanguage) arg2;
                    this.languages = visitor.visitList(this.languages, allInstalledLanguage.languages);
                    // Presence for an int is just non-zero; the current value is copied before
                    // visitInt may replace this.status.
                    hasStatus = this.status != 0;
                    int currentStatus = this.status;
                    if (allInstalledLanguage.status == 0) {
                        otherHasStatus = false;
                    }
                    this.status = visitor.visitInt(hasStatus, currentStatus, otherHasStatus, allInstalledLanguage.status);
                    // Only the library's merge visitor ORs the flags; any other visitor leaves
                    // them as they are.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.flags |= allInstalledLanguage.flags;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    // Copied on the first add, since the field may still be the
                                    // shared immutable empty list.
                                    if (!this.languages.isModifiable()) {
                                        this.languages = GeneratedMessageLite.mutableCopy(this.languages);
                                    }
                                    // Tag 10, field 1: each occurrence parses one
                                    // InstalledLanguage with InstalledLanguage.parser() and
                                    // appends it.
                                    this.languages.add(input.readMessage(InstalledLanguage.parser(), extensions));
                                } else {
                                    // Tag 16 is field 2 as a varint; a later status on the wire
                                    // overwrites an earlier one.
                                    if (tag == 16) {
                                        this.status = input.readInt32();
                                    } else if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (buildParser == null) {
                        synchronized (AllInstalledLanguage.class) {
                            if (buildParser == null) {
                                buildParser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return buildParser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AllInstalledLanguage, Builder>
                implements AllInstalledLanguageOrBuilder {
            private Builder() {
                super(AllInstalledLanguage.defaultInstance);
            }

            /**
             * Appends value after any existing entries, so the same entry added twice appears
             * twice. A null value throws NullPointerException, after copyOnWrite has already run.
             */
            public final Builder addLanguage(InstalledLanguage value) {
                // Makes the builder own its instance, so a message returned by an earlier build
                // keeps its entries.
                copyOnWrite();
                AllInstalledLanguage allInstalledLanguage = this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                // The copied instance may still hold the frozen empty list, so it is replaced with
                // a mutable copy before the add.
                if (!allInstalledLanguage.languages.isModifiable()) {
                    allInstalledLanguage.languages = GeneratedMessageLite.mutableCopy(allInstalledLanguage.languages);
                }
                allInstalledLanguage.languages.add(value);
                return this;
            }

            // Sets the status field to 1.
            public final Builder markComplete() {
                // The copy is taken first so that a previously built message keeps its old status;
                // calling this again leaves status at 1.
                copyOnWrite();
                ((AllInstalledLanguage) this.instance).status = 1;
                return this;
            }
        }
    }

    public interface AllInstalledLanguageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Entry with eighteen fields numbered 1 to 19, where number 4 has no field, so tags for it are
     * skipped when parsing. Strings use wire type 2; booleans and ints use wire type 0.
     */
    public static final class InstalledLanguage extends GeneratedMessageLite<InstalledLanguage, InstalledLanguage.Builder>
            implements InstalledLanguageOrBuilder {
        private static final InstalledLanguage defaultInstance = new InstalledLanguage();
        private static volatile Parser<InstalledLanguage> buildParser;
        /**
         * Field 9. No Builder method sets it; it gets a value by parsing tag 72 or by a merge in
         * VISIT.
         */
        private int rank;
        public String code = "";
        public String name = "";
        public boolean installed;
        public int version;
        public String url = "";
        public boolean selected;
        public boolean enabled;
        public boolean hidden;
        /**
         * Field 11, written as an unsigned varint when non-zero.
         */
        public int order;
        public String iconUrl = "";
        public boolean builtIn;
        public boolean premium;
        /**
         * displayName, description, author and packageUrl are fields 15 to 18; from field 16 on,
         * each tag takes two bytes on the wire.
         */
        public String displayName = "";
        public String description = "";
        public String author = "";
        public String packageUrl = "";
        public boolean deprecated;

        static {
            defaultInstance.makeImmutable();
        }

        private InstalledLanguage() {
        }

        public static Parser<InstalledLanguage> parser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Gives a builder over the empty default, with each field at its zero value.
         */
        public static Builder newBuilder() {
            return (Builder) defaultInstance.toBuilder();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in ascending number order, each only when it differs from its
            // default.
            if (!this.code.isEmpty()) {
                output.writeString(1, this.code);
            }
            if (!this.name.isEmpty()) {
                output.writeString(2, this.name);
            }
            // Booleans are written only when true, so a false value and an absent one look the
            // same to a reader.
            if (this.installed) {
                output.writeBool(3, this.installed);
            }
            if (this.version != 0) {
                output.writeUInt32(5, this.version);
            }
            if (!this.url.isEmpty()) {
                output.writeString(6, this.url);
            }
            if (this.selected) {
                output.writeBool(7, this.selected);
            }
            if (this.enabled) {
                output.writeBool(8, this.enabled);
            }
            // rank, field 9, is written between enabled and hidden to keep numeric order.
            if (this.rank != 0) {
                output.writeUInt32(9, this.rank);
            }
            if (this.hidden) {
                output.writeBool(10, this.hidden);
            }
            if (this.order != 0) {
                output.writeUInt32(11, this.order);
            }
            if (!this.iconUrl.isEmpty()) {
                output.writeString(12, this.iconUrl);
            }
            if (this.builtIn) {
                output.writeBool(13, this.builtIn);
            }
            if (this.premium) {
                output.writeBool(14, this.premium);
            }
            if (!this.displayName.isEmpty()) {
                output.writeString(15, this.displayName);
            }
            // Field 16 is the first whose tag, 130, does not fit in one varint byte, so it and the
            // later fields pay two tag bytes.
            if (!this.description.isEmpty()) {
                output.writeString(16, this.description);
            }
            if (!this.author.isEmpty()) {
                output.writeString(17, this.author);
            }
            if (!this.packageUrl.isEmpty()) {
                output.writeString(18, this.packageUrl);
            }
            if (this.deprecated) {
                output.writeBool(19, this.deprecated);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.code.isEmpty()) {
                // Worked example: a code of two letters is 4 bytes, installed true adds 2 and
                // version 1 adds 2, totalling 8 before any later field.
                size = 0 + CodedOutputStream.computeStringSize(1, this.code);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.name);
            }
            if (this.installed) {
                size += CodedOutputStream.computeBoolSize(3, this.installed);
            }
            if (this.version != 0) {
                size += CodedOutputStream.computeUInt32Size(5, this.version);
            }
            if (!this.url.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, this.url);
            }
            if (this.selected) {
                size += CodedOutputStream.computeBoolSize(7, this.selected);
            }
            if (this.enabled) {
                size += CodedOutputStream.computeBoolSize(8, this.enabled);
            }
            if (this.rank != 0) {
                size += CodedOutputStream.computeUInt32Size(9, this.rank);
            }
            if (this.hidden) {
                size += CodedOutputStream.computeBoolSize(10, this.hidden);
            }
            if (this.order != 0) {
                size += CodedOutputStream.computeUInt32Size(11, this.order);
            }
            if (!this.iconUrl.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, this.iconUrl);
            }
            if (this.builtIn) {
                size += CodedOutputStream.computeBoolSize(13, this.builtIn);
            }
            if (this.premium) {
                size += CodedOutputStream.computeBoolSize(14, this.premium);
            }
            if (!this.displayName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(15, this.displayName);
            }
            if (!this.description.isEmpty()) {
                // Worked example: a three-letter description costs 2 tag bytes, 1 length byte and
                // 3 text bytes, 6 in all.
                size += CodedOutputStream.computeStringSize(16, this.description);
            }
            if (!this.author.isEmpty()) {
                size += CodedOutputStream.computeStringSize(17, this.author);
            }
            if (!this.packageUrl.isEmpty()) {
                size += CodedOutputStream.computeStringSize(18, this.packageUrl);
            }
            if (this.deprecated) {
                size += CodedOutputStream.computeBoolSize(19, this.deprecated);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
            Visitor visitor;
            InstalledLanguage installedLanguage;
            boolean otherDeprecated;
            boolean currentDeprecated;
            boolean done;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new InstalledLanguage();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    installedLanguage = (InstalledLanguage) arg2;
                    // Each scalar follows the same merge rule: a non-empty or non-zero value in
                    // the other entry wins, while an empty or zero one leaves this field alone.
                    this.code = visitor.visitString(!this.code.isEmpty(), this.code, !installedLanguage.code.isEmpty(), installedLanguage.code);
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !installedLanguage.name.isEmpty(), installedLanguage.name);
                    // A boolean's value doubles as its presence flag, so merging never turns true
                    // into false.
                    this.installed = visitor.visitBoolean(this.installed, this.installed, installedLanguage.installed, installedLanguage.installed);
                    this.version = visitor.visitInt(this.version != 0, this.version, installedLanguage.version != 0, installedLanguage.version);
                    this.url = visitor.visitString(!this.url.isEmpty(), this.url, !installedLanguage.url.isEmpty(), installedLanguage.url);
                    this.selected = visitor.visitBoolean(this.selected, this.selected, installedLanguage.selected, installedLanguage.selected);
                    this.enabled = visitor.visitBoolean(this.enabled, this.enabled, installedLanguage.enabled, installedLanguage.enabled);
                    this.rank = visitor.visitInt(this.rank != 0, this.rank, installedLanguage.rank != 0, installedLanguage.rank);
                    this.hidden = visitor.visitBoolean(this.hidden, this.hidden, installedLanguage.hidden, installedLanguage.hidden);
                    this.order = visitor.visitInt(this.order != 0, this.order, installedLanguage.order != 0, installedLanguage.order);
                    this.iconUrl = visitor.visitString(!this.iconUrl.isEmpty(), this.iconUrl, !installedLanguage.iconUrl.isEmpty(), installedLanguage.iconUrl);
                    this.builtIn = visitor.visitBoolean(this.builtIn, this.builtIn, installedLanguage.builtIn, installedLanguage.builtIn);
                    this.premium = visitor.visitBoolean(this.premium, this.premium, installedLanguage.premium, installedLanguage.premium);
                    this.displayName = visitor.visitString(!this.displayName.isEmpty(), this.displayName, !installedLanguage.displayName.isEmpty(), installedLanguage.displayName);
                    this.description = visitor.visitString(!this.description.isEmpty(), this.description, !installedLanguage.description.isEmpty(), installedLanguage.description);
                    this.author = visitor.visitString(!this.author.isEmpty(), this.author, !installedLanguage.author.isEmpty(), installedLanguage.author);
                    this.packageUrl = visitor.visitString(!this.packageUrl.isEmpty(), this.packageUrl, !installedLanguage.packageUrl.isEmpty(), installedLanguage.packageUrl);
                    currentDeprecated = this.deprecated;
                    otherDeprecated = installedLanguage.deprecated;
                    this.deprecated = visitor.visitBoolean(currentDeprecated, this.deprecated, otherDeprecated, installedLanguage.deprecated);
                    return this;
                case MERGE_FROM_STREAM:
                    // The extension registry is not read because none of these fields is a nested
                    // message.
                    CodedInputStream input = (CodedInputStream) arg1;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Tags are matched in a switch; each value is field number times eight
                            // plus the wire type, so 24 is field 3 as a varint and 50 is field 6
                            // as a string.
                            switch (tag) {
                                // Tag 0 marks the end of input and sets done; the break only
                                // leaves the switch.
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.code = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.name = input.readStringRequireUtf8();
                                    break;
                                case 24:
                                    this.installed = input.readBool();
                                    break;
                                case 40:
                                    // Tag 40 is field 5; field 4 has no case, so its tags fall to
                                    // default.
                                    this.version = input.readInt32();
                                    break;
                                case 50:
                                    this.url = input.readStringRequireUtf8();
                                    break;
                                case 56:
                                    this.selected = input.readBool();
                                    break;
                                case 64:
                                    this.enabled = input.readBool();
                                    break;
                                case 72:
                                    // Tag 72 is field 9, the private rank.
                                    this.rank = input.readInt32();
                                    break;
                                case 80:
                                    this.hidden = input.readBool();
                                    break;
                                case 88:
                                    this.order = input.readInt32();
                                    break;
                                case 98:
                                    this.iconUrl = input.readStringRequireUtf8();
                                    break;
                                case 104:
                                    this.builtIn = input.readBool();
                                    break;
                                case 112:
                                    this.premium = input.readBool();
                                    break;
                                case 122:
                                    this.displayName = input.readStringRequireUtf8();
                                    break;
                                case 130:
                                    // readTag returns the decoded varint, so the two tag bytes on
                                    // the wire for field 16 arrive as the single value 130.
                                    this.description = input.readStringRequireUtf8();
                                    break;
                                case 138:
                                    this.author = input.readStringRequireUtf8();
                                    break;
                                case 146:
                                    this.packageUrl = input.readStringRequireUtf8();
                                    break;
                                case 152:
                                    // Tag 152 is field 19 as a varint, the highest field number
                                    // here.
                                    this.deprecated = input.readBool();
                                    break;
                                default:
                                    // The breaks below leave only the switch, not the while. done
                                    // is what ends the loop, and it is set only when input.skipField
                                    // returns false.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (buildParser == null) {
                        synchronized (InstalledLanguage.class) {
                            if (buildParser == null) {
                                buildParser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return buildParser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<InstalledLanguage, Builder>
                implements InstalledLanguageOrBuilder {
            private Builder() {
                super(InstalledLanguage.defaultInstance);
            }

            /**
             * Each setter first takes a private copy through copyOnWrite and then assigns; string
             * setters throw NullPointerException for null but accept the empty string, which is
             * then not written.
             */
            public final Builder setCode(String value) {
                copyOnWrite();
                InstalledLanguage installedLanguage = this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                installedLanguage.code = value;
                return this;
            }

            public final Builder setName(String value) {
                copyOnWrite();
                InstalledLanguage installedLanguage = this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                installedLanguage.name = value;
                return this;
            }

            /**
             * Setting false makes the field indistinguishable from unset on the wire.
             */
            public final Builder setInstalled(boolean value) {
                copyOnWrite();
                ((InstalledLanguage) this.instance).installed = value;
                return this;
            }

            /**
             * Zero is not written, so setting version 0 has the same wire effect as never calling
             * this.
             */
            public final Builder setVersion(int value) {
                copyOnWrite();
                ((InstalledLanguage) this.instance).version = value;
                return this;
            }

            public final Builder setUrl(String value) {
                copyOnWrite();
                InstalledLanguage installedLanguage = this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                installedLanguage.url = value;
                return this;
            }

            public final Builder setSelected(boolean value) {
                copyOnWrite();
                ((InstalledLanguage) this.instance).selected = value;
                return this;
            }

            public final Builder setEnabled(boolean value) {
                copyOnWrite();
                ((InstalledLanguage) this.instance).enabled = value;
                return this;
            }

            public final Builder setHidden(boolean value) {
                copyOnWrite();
                ((InstalledLanguage) this.instance).hidden = value;
                return this;
            }

            /**
             * As with setVersion, 0 leaves field 11 off the wire.
             */
            public final Builder setOrder(int value) {
                copyOnWrite();
                ((InstalledLanguage) this.instance).order = value;
                return this;
            }

            /**
             * A null icon URL throws before assignment, with the builder's copy already taken at
             * that point.
             */
            public final Builder setIconUrl(String value) {
                copyOnWrite();
                InstalledLanguage installedLanguage = this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                installedLanguage.iconUrl = value;
                return this;
            }

            public final Builder setBuiltIn(boolean value) {
                copyOnWrite();
                ((InstalledLanguage) this.instance).builtIn = value;
                return this;
            }

            public final Builder setPremium(boolean value) {
                copyOnWrite();
                ((InstalledLanguage) this.instance).premium = value;
                return this;
            }

            /**
             * Setting true makes writeTo emit tag 152 followed by the byte 1.
             */
            public final Builder setDeprecated(boolean value) {
                copyOnWrite();
                ((InstalledLanguage) this.instance).deprecated = value;
                return this;
            }
        }
    }

    public interface InstalledLanguageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * List of Language entries in field 1 and a total in field 2; total is stored as given and is
     * not checked against the list length.
     */
    public static final class AllLanguage extends GeneratedMessageLite<AllLanguage, AllLanguage.Builder>
            implements AllLanguageOrBuilder {
        private static final AllLanguage defaultInstance = new AllLanguage();
        private static volatile Parser<AllLanguage> buildParser;
        /**
         * Merged by bitwise OR only; it is neither written nor read by the wire code.
         */
        private int flags;
        public Internal.ProtobufList<Language> languages = emptyProtobufList();
        /**
         * Field 2, set through setTotal or parsing; zero means unset.
         */
        public int total;

        static {
            defaultInstance.makeImmutable();
        }

        private AllLanguage() {
        }

        /**
         * Parses an in-memory byte sequence as one AllLanguage; the InputStream overload below
         * reads until the stream ends.
         */
        public static AllLanguage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        public static AllLanguage parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        /**
         * Starts from the empty default and merges prototype into it, so the new builder holds
         * prototype's entries and, if non-zero, its total.
         */
        public static Builder newBuilder(AllLanguage prototype) {
            return (Builder) ((Builder) defaultInstance.toBuilder()).mergeFrom(prototype);
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.languages.size(); i++) {
                output.writeMessage(1, this.languages.get(i));
            }
            // total goes after the entries as tag 16.
            if (this.total != 0) {
                output.writeUInt32(2, this.total);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Worked example: three entries of 20 bytes each cost 22 apiece, 66; a total of 3 adds
            // 2, giving 68.
            for (int i = 0; i < this.languages.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.languages.get(i));
            }
            if (this.total != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.total);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
            // Cleared below when the other total is zero, so visitInt sees it as absent; this
            // total 4 merged with other 0 stays 4.
            boolean otherHasTotal = true;
            Visitor visitor;
            AllLanguage allLanguage;
            boolean hasTotal;
            boolean done;

            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AllLanguage();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    this.languages.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    allLanguage = (AllLanguage) arg2;
                    this.languages = visitor.visitList(this.languages, allLanguage.languages);
                    hasTotal = this.total != 0;
                    int currentTotal = this.total;
                    if (allLanguage.total == 0) {
                        otherHasTotal = false;
                    }
                    this.total = visitor.visitInt(hasTotal, currentTotal, otherHasTotal, allLanguage.total);
                    // The flags are ORed only for the merge visitor.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.flags |= allLanguage.flags;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    // Copied on the first add, as the field may still be the
                                    // frozen empty list.
                                    if (!this.languages.isModifiable()) {
                                        this.languages = GeneratedMessageLite.mutableCopy(this.languages);
                                    }
                                    // Tag 10: each occurrence parses one Language, including its
                                    // layouts, and appends it.
                                    this.languages.add(input.readMessage(Language.parser(), extensions));
                                } else {
                                    if (tag == 16) {
                                        // Tag 16, field 2; the last occurrence wins.
                                        this.total = input.readInt32();
                                    } else if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (buildParser == null) {
                        synchronized (AllLanguage.class) {
                            if (buildParser == null) {
                                buildParser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return buildParser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AllLanguage, Builder>
                implements AllLanguageOrBuilder {
            private Builder() {
                super(AllLanguage.defaultInstance);
            }

            /**
             * Replaces total after copyOnWrite; any int is accepted, and 0 leaves field 2 off the
             * wire.
             */
            public final Builder setTotal(int value) {
                copyOnWrite();
                ((AllLanguage) this.instance).total = value;
                return this;
            }
        }
    }

    public interface AllLanguageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Entry with string fields 1 to 4 and 9 to 11 and a repeated LayoutIdent list as field 8;
     * numbers 5 to 7 have no field, so their tags are skipped when parsing.
     */
    public static final class Language extends GeneratedMessageLite<Language, Language.Builder>
            implements LanguageOrBuilder {
        private static final Language defaultInstance = new Language();
        private static volatile Parser<Language> buildParser;
        /**
         * Not serialized; merges combine it by bitwise OR.
         */
        private int flags;
        public String code = "";
        public String name = "";
        public String nativeName = "";
        public String flagUrl = "";
        /**
         * Field 8, kept in arrival order; starts as the frozen empty list.
         */
        public Internal.ProtobufList<LayoutIdent> layouts = emptyProtobufList();
        public String keyboardLayout = "";
        public String direction = "";
        public String script = "";

        static {
            defaultInstance.makeImmutable();
        }

        private Language() {
        }

        /**
         * Used by AllLanguage to parse each entry in its field 1.
         */
        public static Parser<Language> parser() {
            return defaultInstance.getParserForType();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Written in field order, so the layouts list comes after flagUrl and before
            // keyboardLayout.
            if (!this.code.isEmpty()) {
                output.writeString(1, this.code);
            }
            if (!this.name.isEmpty()) {
                output.writeString(2, this.name);
            }
            if (!this.nativeName.isEmpty()) {
                output.writeString(3, this.nativeName);
            }
            if (!this.flagUrl.isEmpty()) {
                output.writeString(4, this.flagUrl);
            }
            for (int i = 0; i < this.layouts.size(); i++) {
                // Each layout is a separate tag 66 record with its own length prefix.
                output.writeMessage(8, this.layouts.get(i));
            }
            if (!this.keyboardLayout.isEmpty()) {
                output.writeString(9, this.keyboardLayout);
            }
            if (!this.direction.isEmpty()) {
                output.writeString(10, this.direction);
            }
            if (!this.script.isEmpty()) {
                output.writeString(11, this.script);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.code.isEmpty()) {
                size = 0 + CodedOutputStream.computeStringSize(1, this.code);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.name);
            }
            if (!this.nativeName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, this.nativeName);
            }
            if (!this.flagUrl.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, this.flagUrl);
            }
            // Worked example: two layouts of 5 bytes each add 7 apiece, 14 in total, on top of
            // whatever the strings cost.
            for (int i = 0; i < this.layouts.size(); i++) {
                size += CodedOutputStream.computeMessageSize(8, this.layouts.get(i));
            }
            if (!this.keyboardLayout.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, this.keyboardLayout);
            }
            if (!this.direction.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, this.direction);
            }
            if (!this.script.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, this.script);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
            Visitor visitor;
            Language language;
            boolean done;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Language();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Freezes the layouts list; the string fields need no freezing.
                    this.layouts.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    language = (Language) arg2;
                    this.code = visitor.visitString(!this.code.isEmpty(), this.code, !language.code.isEmpty(), language.code);
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !language.name.isEmpty(), language.name);
                    this.nativeName = visitor.visitString(!this.nativeName.isEmpty(), this.nativeName, !language.nativeName.isEmpty(), language.nativeName);
                    this.flagUrl = visitor.visitString(!this.flagUrl.isEmpty(), this.flagUrl, !language.flagUrl.isEmpty(), language.flagUrl);
                    // Under merge the other entry's layouts are appended after these.
                    this.layouts = visitor.visitList(this.layouts, language.layouts);
                    this.keyboardLayout = visitor.visitString(!this.keyboardLayout.isEmpty(), this.keyboardLayout, !language.keyboardLayout.isEmpty(), language.keyboardLayout);
                    this.direction = visitor.visitString(!this.direction.isEmpty(), this.direction, !language.direction.isEmpty(), language.direction);
                    this.script = visitor.visitString(!this.script.isEmpty(), this.script, !language.script.isEmpty(), language.script);
                    // As in the list messages, flags are ORed only when the visitor is the merge
                    // visitor.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.flags |= language.flags;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    this.code = input.readStringRequireUtf8();
                                } else {
                                    if (tag == 18) {
                                        this.name = input.readStringRequireUtf8();
                                    } else {
                                        if (tag == 26) {
                                            this.nativeName = input.readStringRequireUtf8();
                                        } else {
                                            if (tag == 34) {
                                                this.flagUrl = input.readStringRequireUtf8();
                                            } else {
                                                // Tag 66 is field 8 as length-delimited; the list is
                                                // copied on the first add if still frozen, and each
                                                // occurrence appends one LayoutIdent.
                                                if (tag == 66) {
                                                    if (!this.layouts.isModifiable()) {
                                                        this.layouts = GeneratedMessageLite.mutableCopy(this.layouts);
                                                    }
                                                    this.layouts.add(input.readMessage(LayoutIdent.parser(), extensions));
                                                } else {
                                                    // Tags 74, 82 and 90 are fields 9, 10 and 11 as
                                                    // strings; any other tag goes to skipField.
                                                    if (tag == 74) {
                                                        this.keyboardLayout = input.readStringRequireUtf8();
                                                    } else {
                                                        if (tag == 82) {
                                                            this.direction = input.readStringRequireUtf8();
                                                        } else if (tag == 90) {
                                                            this.script = input.readStringRequireUtf8();
                                                        } else if (!input.skipField(tag)) {
                                                            done = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (buildParser == null) {
                        synchronized (Language.class) {
                            if (buildParser == null) {
                                buildParser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return buildParser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Language, Builder>
                implements LanguageOrBuilder {
            private Builder() {
                super(Language.defaultInstance);
            }
        }
    }

    public interface LanguageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Smallest entry: three strings, code, name and type, in fields 1 to 3, all with wire type 2.
     */
    public static final class LayoutIdent extends GeneratedMessageLite<LayoutIdent, LayoutIdent.Builder>
            implements LayoutIdentOrBuilder {
        private static final LayoutIdent defaultInstance = new LayoutIdent();
        private static volatile Parser<LayoutIdent> buildParser;
        public String code = "";
        public String name = "";
        public String type = "";

        static {
            defaultInstance.makeImmutable();
        }

        private LayoutIdent() {
        }

        public static Parser<LayoutIdent> parser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Builder over the empty default; the setters below fill in the three strings.
         */
        public static Builder newBuilder() {
            return (Builder) defaultInstance.toBuilder();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.code.isEmpty()) {
                output.writeString(1, this.code);
            }
            if (!this.name.isEmpty()) {
                output.writeString(2, this.name);
            }
            // An empty type is treated as absent and not written.
            if (!this.type.isEmpty()) {
                output.writeString(3, this.type);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Worked example: a code of two letters is 4 bytes, an empty name adds 0 and a
            // one-letter type adds 3; the total is 7.
            if (!this.code.isEmpty()) {
                size = 0 + CodedOutputStream.computeStringSize(1, this.code);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.name);
            }
            if (!this.type.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, this.type);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
            Visitor visitor;
            LayoutIdent layoutIdent;
            boolean done;

            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new LayoutIdent();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    layoutIdent = (LayoutIdent) arg2;
                    // Under merge a non-empty string from the other identifier replaces the
                    // current one.
                    this.code = visitor.visitString(!this.code.isEmpty(), this.code, !layoutIdent.code.isEmpty(), layoutIdent.code);
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !layoutIdent.name.isEmpty(), layoutIdent.name);
                    this.type = visitor.visitString(!this.type.isEmpty(), this.type, !layoutIdent.type.isEmpty(), layoutIdent.type);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    // No extension registry is read, since all three fields are strings.
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2; a
                                // repeated field number overwrites the earlier string.
                                if (tag == 10) {
                                    this.code = input.readStringRequireUtf8();
                                } else {
                                    if (tag == 18) {
                                        this.name = input.readStringRequireUtf8();
                                    } else {
                                        if (tag == 26) {
                                            this.type = input.readStringRequireUtf8();
                                        } else if (!input.skipField(tag)) {
                                            done = true;
                                        }
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (buildParser == null) {
                        synchronized (LayoutIdent.class) {
                            if (buildParser == null) {
                                buildParser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return buildParser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<LayoutIdent, Builder>
                implements LayoutIdentOrBuilder {
            private Builder() {
                super(LayoutIdent.defaultInstance);
            }

            /**
             * Takes a private copy through copyOnWrite, rejects null with NullPointerException and
             * stores the string as given.
             */
            public final Builder setCode(String value) {
                copyOnWrite();
                LayoutIdent layoutIdent = this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                layoutIdent.code = value;
                return this;
            }

            public final Builder setName(String value) {
                copyOnWrite();
                LayoutIdent layoutIdent = this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                layoutIdent.name = value;
                return this;
            }

            /**
             * Same pattern as setCode and setName, for field 3.
             */
            public final Builder setType(String value) {
                copyOnWrite();
                LayoutIdent layoutIdent = this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                layoutIdent.type = value;
                return this;
            }
        }
    }

    public interface LayoutIdentOrBuilder extends MessageLiteOrBuilder {
    }
}
