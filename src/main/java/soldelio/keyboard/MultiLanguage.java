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
import com.google.protobuf.ProtobufArrayList;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds only nested message types. The private constructor keeps the holder itself from being
 * instantiated.
 */
public final class MultiLanguage {
    private MultiLanguage() {
    }

    /**
     * Response message with three fields: field 1 timestamp (long, varint), field 2 message
     * (string) and field 3 allDownloadLanguage (embedded message).
     */
    public static final class AllDownloadLanguageResponse extends GeneratedMessageLite<AllDownloadLanguageResponse, AllDownloadLanguageResponse.Builder>
            implements AllDownloadLanguageResponseOrBuilder {
        private static final AllDownloadLanguageResponse defaultInstance = new AllDownloadLanguageResponse();
        private static volatile Parser<AllDownloadLanguageResponse> buildParser;
        public long timestamp;
        public String message = "";
        private AllDownloadLanguage allDownloadLanguage;

        static {
            // Static initializers run in text order, so defaultInstance is already constructed
            // when this runs.
            defaultInstance.k();
        }

        private AllDownloadLanguageResponse() {
        }

        /**
         * Never returns null. An unset field gives the shared default instance of
         * AllDownloadLanguage.
         */
        public final AllDownloadLanguage getAllDownloadLanguage() {
            return this.allDownloadLanguage == null ? AllDownloadLanguage.getDefaultInstance()
                    : this.allDownloadLanguage;
        }

        @Override
        public final void a(CodedOutputStream output) throws IOException {
            // Only non-default values go on the wire. A timestamp of 0, an empty message and a
            // null sub-message take no bytes. A reader gets the same defaults back and cannot tell
            // a field set to its default from an absent one.
            if (this.timestamp != 0) {
                output.a(1, this.timestamp);
            }
            if (!this.message.isEmpty()) {
                output.a(2, this.message);
            }
            // This tests the field, not the getter, because the getter never returns null. A
            // sub-message that was set, even to an empty value, is written; an unset one is not.
            if (this.allDownloadLanguage != null) {
                output.a(3, getAllDownloadLanguage());
            }
        }

        @Override
        public final int a() {
            // When e holds anything but -1, it is returned without recounting. The sum below runs
            // on the first call, is stored in e and is reused afterwards.
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each test here must match the one guarding the same field in the writer above. If a
            // field is counted but not written, or written but not counted, the size disagrees
            // with the bytes actually produced.
            if (this.timestamp != 0) {
                size = 0 + CodedOutputStream.c(1, this.timestamp);
            }
            if (!this.message.isEmpty()) {
                size += CodedOutputStream.b(2, this.message);
            }
            if (this.allDownloadLanguage != null) {
                size += CodedOutputStream.c(3, getAllDownloadLanguage());
            }
            this.e = size;
            return size;
        }

        @Override
        protected final Object a(MethodToInvoke method, Object arg1, Object arg2) {
            Visitor visitor;
            AllDownloadLanguageResponse allDownloadLanguageResponse;
            boolean done;

            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AllDownloadLanguageResponse();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    allDownloadLanguageResponse = (AllDownloadLanguageResponse) arg2;
                    // The presence flags passed here mean non-zero for numbers and non-empty for
                    // strings. These are the same tests that decide what the writer emits.
                    this.timestamp = visitor.a(this.timestamp != 0, this.timestamp, allDownloadLanguageResponse.timestamp != 0, allDownloadLanguageResponse.timestamp);
                    this.message = visitor.a(!this.message.isEmpty(), this.message, !allDownloadLanguageResponse.message.isEmpty(), allDownloadLanguageResponse.message);
                    this.allDownloadLanguage = visitor.a(this.allDownloadLanguage, allDownloadLanguageResponse.allDownloadLanguage);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            // A tag of 0 is never valid in the protobuf wire format, so it is
                            // taken as the end of input and stops the loop.
                            if (tag != 0) {
                                // Tags follow the protobuf rule field << 3 | wire type. 8 is field
                                // 1 as varint (1<<3|0). 18 is field 2 length-delimited (2<<3|2).
                                // 26 is field 3 length-delimited (3<<3|2). These numbers must
                                // match the field numbers the writer uses.
                                if (tag == 8) {
                                    // A scalar field seen twice is overwritten, so the last
                                    // occurrence on the wire wins.
                                    this.timestamp = input.g();
                                } else {
                                    if (tag == 18) {
                                        this.message = input.d();
                                    } else {
                                        if (tag == 26) {
                                            // Protobuf merges a message field that appears more
                                            // than once on the wire rather than replacing it. The
                                            // earlier value is taken into subBuilder here so the
                                            // second occurrence is combined with it, not dropped.
                                            AllDownloadLanguage.Builder subBuilder = null;
                                            if (this.allDownloadLanguage != null) {
                                                subBuilder = this.allDownloadLanguage.m();
                                            }
                                            this.allDownloadLanguage = (AllDownloadLanguage) input.a(AllDownloadLanguage.parser(), extensions);
                                            if (subBuilder != null) {
                                                subBuilder.a(this.allDownloadLanguage);
                                                this.allDownloadLanguage = subBuilder.f();
                                            }
                                        } else if (!input.b(tag)) {
                                            // Reached only when input.b returns false for an
                                            // unlisted tag. Reading stops, and the fields parsed
                                            // so far are kept in this.
                                            done = true;
                                        }
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Both error paths store this partly filled message on the exception
                            // and rethrow it wrapped in an unchecked RuntimeException. Callers of
                            // the merge therefore never see a checked exception.
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            // A plain IOException is first turned into an
                            // InvalidProtocolBufferException with the same message text, so both
                            // paths wrap the same exception type.
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.a = this;
                            throw new RuntimeException(wrapped);
                        }
                    }
                    // MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE both leave the switch and return
                    // defaultInstance. The parsed values stay in this, not in the return value.
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // This is a double-checked lock. buildParser is volatile, so a thread that
                    // skips the synchronized block still sees a fully built parser. Without
                    // volatile it could see the reference before the object is complete. The
                    // second check under the lock makes two threads that both passed the first
                    // check create only one parser.
                    if (buildParser == null) {
                        synchronized (AllDownloadLanguageResponse.class) {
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

        public static Parser<AllDownloadLanguageResponse> parser() {
            return defaultInstance.h();
        }

        /**
         * The private constructor means builders are created only inside MultiLanguage, for
         * example by NEW_BUILDER.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AllDownloadLanguageResponse, Builder>
                implements AllDownloadLanguageResponseOrBuilder {
            private Builder() {
                super(AllDownloadLanguageResponse.defaultInstance);
            }
        }
    }

    /**
     * Has no methods of its own. The message and its builder both implement it.
     */
    public interface AllDownloadLanguageResponseOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Two repeated lists of the same DownloadLanguage type: field 1 downloadLanguages and field 2
     * pendingLanguages. Which list an element lands in is decided only by its field number.
     */
    public static final class AllDownloadLanguage extends GeneratedMessageLite<AllDownloadLanguage, AllDownloadLanguage.Builder>
            implements AllDownloadLanguageOrBuilder {
        private static final AllDownloadLanguage defaultInstance = new AllDownloadLanguage();
        private static volatile Parser<AllDownloadLanguage> buildParser;
        public Internal.ProtobufList<DownloadLanguage> downloadLanguages = ProtobufArrayList.d();
        public Internal.ProtobufList<DownloadLanguage> pendingLanguages = ProtobufArrayList.d();

        static {
            defaultInstance.k();
        }

        private AllDownloadLanguage() {
        }

        public static AllDownloadLanguage getDefaultInstance() {
            return defaultInstance;
        }

        public static AllDownloadLanguage parseFrom(InputStream input) {
            return GeneratedMessageLite.a(defaultInstance, input);
        }

        @Override
        public final void a(CodedOutputStream output) throws IOException {
            // Each element is written with its own tag, in list order. An empty list writes
            // nothing, and a reader rebuilds both lists in the same order.
            for (int i = 0; i < this.downloadLanguages.size(); i++) {
                output.a(1, this.downloadLanguages.get(i));
            }
            for (int j = 0; j < this.pendingLanguages.size(); j++) {
                output.a(2, this.pendingLanguages.get(j));
            }
        }

        @Override
        public final int a() {
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Every element adds its tag plus its length-prefixed body. The loops must cover the
            // same two lists, in the same way, as the writer.
            for (int i = 0; i < this.downloadLanguages.size(); i++) {
                size += CodedOutputStream.c(1, this.downloadLanguages.get(i));
            }
            for (int i2 = 0; i2 < this.pendingLanguages.size(); i2++) {
                size += CodedOutputStream.c(2, this.pendingLanguages.get(i2));
            }
            this.e = size;
            return size;
        }

        @Override
        protected final Object a(MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
            // done is an int used as a flag: 0 keeps reading and 1 stops.
            int done = 0;
            Visitor visitor;
            AllDownloadLanguage allDownloadLanguage;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new AllDownloadLanguage();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    this.downloadLanguages.b();
                    this.pendingLanguages.b();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    allDownloadLanguage = (AllDownloadLanguage) arg2;
                    this.downloadLanguages = visitor.a(this.downloadLanguages, allDownloadLanguage.downloadLanguages);
                    this.pendingLanguages = visitor.a(this.pendingLanguages, allDownloadLanguage.pendingLanguages);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    while (done == 0) {
                        try {
                            int tag = input.a();
                            if (tag != 0) {
                                if (tag == 10) {
                                    if (!this.downloadLanguages.a()) {
                                        this.downloadLanguages = GeneratedMessageLite.a(this.downloadLanguages);
                                    }
                                    // Each occurrence of tag 10 appends one element. The list
                                    // keeps wire order, and duplicates are kept as separate
                                    // entries.
                                    this.downloadLanguages.add(input.a(DownloadLanguage.parser(), extensions));
                                } else {
                                    if (tag == 18) {
                                        if (!this.pendingLanguages.a()) {
                                            this.pendingLanguages = GeneratedMessageLite.a(this.pendingLanguages);
                                        }
                                        // Tag 18 (2<<3|2) feeds the second list. Elements of both
                                        // lists may arrive interleaved, and each still goes to its
                                        // own list.
                                        this.pendingLanguages.add(input.a(DownloadLanguage.parser(), extensions));
                                    } else if (!input.b(tag)) {
                                        done = 1;
                                    }
                                }
                            } else {
                                done = 1;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.a = this;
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

        public static Parser<AllDownloadLanguage> parser() {
            return defaultInstance.h();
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
     * reach input.b like any unknown tag.
     */
    public static final class DownloadLanguage extends GeneratedMessageLite<DownloadLanguage, DownloadLanguage.Builder>
            implements DownloadLanguageOrBuilder {
        private static final DownloadLanguage defaultInstance = new DownloadLanguage();
        private static volatile Parser<DownloadLanguage> buildParser;
        public String code = "";
        public String name = "";
        public String nativeName = "";
        public int version;
        public String url = "";
        /**
         * size is private and has no builder setter. In this class it is set only by parsing tag
         * 72 or by VISIT.
         */
        private int size;
        public boolean enabled;

        static {
            defaultInstance.k();
        }

        private DownloadLanguage() {
        }

        @Override
        public final void a(CodedOutputStream output) throws IOException {
            if (!this.code.isEmpty()) {
                output.a(1, this.code);
            }
            if (!this.name.isEmpty()) {
                output.a(2, this.name);
            }
            if (!this.nativeName.isEmpty()) {
                output.a(5, this.nativeName);
            }
            // A version of 0 is not written and reads back as 0. Only non-zero versions reach the
            // wire.
            if (this.version != 0) {
                output.c(6, this.version);
            }
            if (!this.url.isEmpty()) {
                output.a(7, this.url);
            }
            if (this.size != 0) {
                output.c(9, this.size);
            }
            // enabled is written only when true, so false and absent read back the same.
            if (this.enabled) {
                output.a(10, this.enabled);
            }
        }

        @Override
        public final int a() {
            // The local size shadows the field of the same name. Plain size is the running byte
            // count. this.size is the value of field 9. Keep the two apart when renaming either.
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.code.isEmpty()) {
                size = 0 + CodedOutputStream.b(1, this.code);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.b(2, this.name);
            }
            if (!this.nativeName.isEmpty()) {
                size += CodedOutputStream.b(5, this.nativeName);
            }
            if (this.version != 0) {
                size += CodedOutputStream.f(6, this.version);
            }
            if (!this.url.isEmpty()) {
                size += CodedOutputStream.b(7, this.url);
            }
            if (this.size != 0) {
                size += CodedOutputStream.f(9, this.size);
            }
            // A bool in field 10 costs 2 bytes: one tag byte (80 fits in 7 bits) and one value
            // byte.
            if (this.enabled) {
                size += CodedOutputStream.j(10);
            }
            this.e = size;
            return size;
        }

        @Override
        protected final Object a(MethodToInvoke method, Object arg1, Object arg2) {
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
                    this.code = visitor.a(!this.code.isEmpty(), this.code, !downloadLanguage.code.isEmpty(), downloadLanguage.code);
                    this.name = visitor.a(!this.name.isEmpty(), this.name, !downloadLanguage.name.isEmpty(), downloadLanguage.name);
                    this.nativeName = visitor.a(!this.nativeName.isEmpty(), this.nativeName, !downloadLanguage.nativeName.isEmpty(), downloadLanguage.nativeName);
                    this.version = visitor.a(this.version != 0, this.version, downloadLanguage.version != 0, downloadLanguage.version);
                    this.url = visitor.a(!this.url.isEmpty(), this.url, !downloadLanguage.url.isEmpty(), downloadLanguage.url);
                    this.size = visitor.a(this.size != 0, this.size, downloadLanguage.size != 0, downloadLanguage.size);
                    // For booleans the value serves as its own presence flag: true counts as set,
                    // false as unset.
                    boolean currentEnabled = this.enabled;
                    otherEnabled = downloadLanguage.enabled;
                    this.enabled = visitor.a(currentEnabled, this.enabled, otherEnabled, downloadLanguage.enabled);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            if (tag != 0) {
                                // Tags here are 10 = 1<<3|2, 18 = 2<<3|2, 42 = 5<<3|2, 48 =
                                // 6<<3|0, 58 = 7<<3|2, 72 = 9<<3|0 and 80 = 10<<3|0.
                                if (tag == 10) {
                                    this.code = input.d();
                                } else {
                                    if (tag == 18) {
                                        this.name = input.d();
                                    } else {
                                        if (tag == 42) {
                                            this.nativeName = input.d();
                                        } else {
                                            if (tag == 48) {
                                                this.version = input.f();
                                            } else {
                                                if (tag == 58) {
                                                    this.url = input.d();
                                                } else {
                                                    if (tag == 72) {
                                                        this.size = input.f();
                                                    } else {
                                                        if (tag == 80) {
                                                            this.enabled = input.b();
                                                        } else if (!input.b(tag)) {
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
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.a = this;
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

        public static Parser<DownloadLanguage> parser() {
            return defaultInstance.h();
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
     * Field 1 is a repeated InstalledLanguage and field 2 is status as a varint. flags is private
     * and never written to or read from the wire.
     */
    public static final class AllInstalledLanguage extends GeneratedMessageLite<AllInstalledLanguage, AllInstalledLanguage.Builder>
            implements AllInstalledLanguageOrBuilder {
        private static final AllInstalledLanguage defaultInstance = new AllInstalledLanguage();
        private static volatile Parser<AllInstalledLanguage> buildParser;
        private int flags;
        public Internal.ProtobufList<InstalledLanguage> languages = ProtobufArrayList.d();
        public int status;

        static {
            defaultInstance.k();
        }

        private AllInstalledLanguage() {
        }

        public static AllInstalledLanguage parseFrom(InputStream input) {
            return GeneratedMessageLite.a(defaultInstance, input);
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.m();
        }

        @Override
        public final void a(CodedOutputStream output) throws IOException {
            // Languages are written before status so the output follows ascending field numbers.
            // The parser accepts either order.
            for (int i = 0; i < this.languages.size(); i++) {
                output.a(1, this.languages.get(i));
            }
            if (this.status != 0) {
                output.c(2, this.status);
            }
        }

        @Override
        public final int a() {
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.languages.size(); i++) {
                size += CodedOutputStream.c(1, this.languages.get(i));
            }
            if (this.status != 0) {
                size += CodedOutputStream.f(2, this.status);
            }
            this.e = size;
            return size;
        }

        @Override
        protected final Object a(MethodToInvoke method, Object arg1, Object arg2) {
            // otherHasStatus starts true and is cleared when the other status is 0. It ends equal
            // to other.status != 0, the same test used for hasStatus.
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
                    this.languages.b();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    allInstalledLanguage = (AllInstalledLanguage) arg2;
                    this.languages = visitor.a(this.languages, allInstalledLanguage.languages);
                    hasStatus = this.status != 0;
                    int currentStatus = this.status;
                    if (allInstalledLanguage.status == 0) {
                        otherHasStatus = false;
                    }
                    this.status = visitor.a(hasStatus, currentStatus, otherHasStatus, allInstalledLanguage.status);
                    // flags are combined by bitwise OR only when the visitor is
                    // MergeFromVisitor.a. Any other visitor leaves flags untouched.
                    if (visitor == MergeFromVisitor.a) {
                        this.flags |= allInstalledLanguage.flags;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            if (tag != 0) {
                                if (tag == 10) {
                                    if (!this.languages.a()) {
                                        this.languages = GeneratedMessageLite.a(this.languages);
                                    }
                                    this.languages.add(input.a(InstalledLanguage.parser(), extensions));
                                } else {
                                    if (tag == 16) {
                                        this.status = input.f();
                                    } else if (!input.b(tag)) {
                                        done = true;
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.a = this;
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
             * null is refused with NullPointerException. Nothing checks for duplicates, so a
             * language added twice is stored and written twice, in the order added.
             */
            public final Builder addLanguage(InstalledLanguage value) {
                d();
                AllInstalledLanguage allInstalledLanguage = this.a;
                if (value == null) {
                    throw new NullPointerException();
                }
                if (!allInstalledLanguage.languages.a()) {
                    allInstalledLanguage.languages = GeneratedMessageLite.a(allInstalledLanguage.languages);
                }
                allInstalledLanguage.languages.add(value);
                return this;
            }

            // Sets the status field to 1.
            public final Builder markComplete() {
                d();
                ((AllInstalledLanguage) this.a).status = 1;
                return this;
            }
        }
    }

    public interface AllInstalledLanguageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Uses field numbers 1 to 3 and 5 to 19; 4 is unused. rank (field 9) is private and has no
     * builder setter, so in this class it is set only by parsing or VISIT.
     */
    public static final class InstalledLanguage extends GeneratedMessageLite<InstalledLanguage, InstalledLanguage.Builder>
            implements InstalledLanguageOrBuilder {
        private static final InstalledLanguage defaultInstance = new InstalledLanguage();
        private static volatile Parser<InstalledLanguage> buildParser;
        private int rank;
        public String code = "";
        public String name = "";
        public boolean installed;
        public int version;
        public String url = "";
        public boolean selected;
        public boolean enabled;
        public boolean hidden;
        public int order;
        public String iconUrl = "";
        public boolean builtIn;
        public boolean premium;
        public String displayName = "";
        public String description = "";
        public String author = "";
        public String packageUrl = "";
        public boolean deprecated;

        static {
            defaultInstance.k();
        }

        private InstalledLanguage() {
        }

        public static Parser<InstalledLanguage> parser() {
            return defaultInstance.h();
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.m();
        }

        @Override
        public final void a(CodedOutputStream output) throws IOException {
            if (!this.code.isEmpty()) {
                output.a(1, this.code);
            }
            if (!this.name.isEmpty()) {
                output.a(2, this.name);
            }
            if (this.installed) {
                output.a(3, this.installed);
            }
            if (this.version != 0) {
                output.c(5, this.version);
            }
            if (!this.url.isEmpty()) {
                output.a(6, this.url);
            }
            if (this.selected) {
                output.a(7, this.selected);
            }
            if (this.enabled) {
                output.a(8, this.enabled);
            }
            // rank is written between enabled and hidden so the output follows field numbers 8, 9,
            // 10. The parser's switch accepts any order, but ascending numbers give the canonical
            // encoding.
            if (this.rank != 0) {
                output.c(9, this.rank);
            }
            if (this.hidden) {
                output.a(10, this.hidden);
            }
            if (this.order != 0) {
                output.c(11, this.order);
            }
            if (!this.iconUrl.isEmpty()) {
                output.a(12, this.iconUrl);
            }
            if (this.builtIn) {
                output.a(13, this.builtIn);
            }
            if (this.premium) {
                output.a(14, this.premium);
            }
            if (!this.displayName.isEmpty()) {
                output.a(15, this.displayName);
            }
            if (!this.description.isEmpty()) {
                output.a(16, this.description);
            }
            if (!this.author.isEmpty()) {
                output.a(17, this.author);
            }
            if (!this.packageUrl.isEmpty()) {
                output.a(18, this.packageUrl);
            }
            if (this.deprecated) {
                output.a(19, this.deprecated);
            }
        }

        @Override
        public final int a() {
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.code.isEmpty()) {
                size = 0 + CodedOutputStream.b(1, this.code);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.b(2, this.name);
            }
            // A bool in field 3 costs 2 bytes: tag 24 fits in one byte, and the value takes one
            // more.
            if (this.installed) {
                size += CodedOutputStream.j(3);
            }
            if (this.version != 0) {
                size += CodedOutputStream.f(5, this.version);
            }
            if (!this.url.isEmpty()) {
                size += CodedOutputStream.b(6, this.url);
            }
            if (this.selected) {
                size += CodedOutputStream.j(7);
            }
            if (this.enabled) {
                size += CodedOutputStream.j(8);
            }
            if (this.rank != 0) {
                size += CodedOutputStream.f(9, this.rank);
            }
            if (this.hidden) {
                size += CodedOutputStream.j(10);
            }
            if (this.order != 0) {
                size += CodedOutputStream.f(11, this.order);
            }
            if (!this.iconUrl.isEmpty()) {
                size += CodedOutputStream.b(12, this.iconUrl);
            }
            if (this.builtIn) {
                size += CodedOutputStream.j(13);
            }
            if (this.premium) {
                size += CodedOutputStream.j(14);
            }
            if (!this.displayName.isEmpty()) {
                size += CodedOutputStream.b(15, this.displayName);
            }
            if (!this.description.isEmpty()) {
                size += CodedOutputStream.b(16, this.description);
            }
            if (!this.author.isEmpty()) {
                size += CodedOutputStream.b(17, this.author);
            }
            if (!this.packageUrl.isEmpty()) {
                size += CodedOutputStream.b(18, this.packageUrl);
            }
            // A bool in field 19 costs 3 bytes: the two-byte tag 152 plus one value byte.
            if (this.deprecated) {
                size += CodedOutputStream.j(19);
            }
            this.e = size;
            return size;
        }

        @Override
        protected final Object a(MethodToInvoke method, Object arg1, Object arg2) {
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
                    this.code = visitor.a(!this.code.isEmpty(), this.code, !installedLanguage.code.isEmpty(), installedLanguage.code);
                    this.name = visitor.a(!this.name.isEmpty(), this.name, !installedLanguage.name.isEmpty(), installedLanguage.name);
                    // Each boolean is passed with its value as its own presence flag, so only true
                    // values count as set.
                    this.installed = visitor.a(this.installed, this.installed, installedLanguage.installed, installedLanguage.installed);
                    this.version = visitor.a(this.version != 0, this.version, installedLanguage.version != 0, installedLanguage.version);
                    this.url = visitor.a(!this.url.isEmpty(), this.url, !installedLanguage.url.isEmpty(), installedLanguage.url);
                    this.selected = visitor.a(this.selected, this.selected, installedLanguage.selected, installedLanguage.selected);
                    this.enabled = visitor.a(this.enabled, this.enabled, installedLanguage.enabled, installedLanguage.enabled);
                    this.rank = visitor.a(this.rank != 0, this.rank, installedLanguage.rank != 0, installedLanguage.rank);
                    this.hidden = visitor.a(this.hidden, this.hidden, installedLanguage.hidden, installedLanguage.hidden);
                    this.order = visitor.a(this.order != 0, this.order, installedLanguage.order != 0, installedLanguage.order);
                    this.iconUrl = visitor.a(!this.iconUrl.isEmpty(), this.iconUrl, !installedLanguage.iconUrl.isEmpty(), installedLanguage.iconUrl);
                    this.builtIn = visitor.a(this.builtIn, this.builtIn, installedLanguage.builtIn, installedLanguage.builtIn);
                    this.premium = visitor.a(this.premium, this.premium, installedLanguage.premium, installedLanguage.premium);
                    this.displayName = visitor.a(!this.displayName.isEmpty(), this.displayName, !installedLanguage.displayName.isEmpty(), installedLanguage.displayName);
                    this.description = visitor.a(!this.description.isEmpty(), this.description, !installedLanguage.description.isEmpty(), installedLanguage.description);
                    this.author = visitor.a(!this.author.isEmpty(), this.author, !installedLanguage.author.isEmpty(), installedLanguage.author);
                    this.packageUrl = visitor.a(!this.packageUrl.isEmpty(), this.packageUrl, !installedLanguage.packageUrl.isEmpty(), installedLanguage.packageUrl);
                    currentDeprecated = this.deprecated;
                    otherDeprecated = installedLanguage.deprecated;
                    this.deprecated = visitor.a(currentDeprecated, this.deprecated, otherDeprecated, installedLanguage.deprecated);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            // Fields 16 to 19 have tags 130, 138, 146 and 152. Each exceeds 127,
                            // so the varint tag takes two bytes; for example 16<<3|2 = 130.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.code = input.d();
                                    break;
                                case 18:
                                    this.name = input.d();
                                    break;
                                case 24:
                                    this.installed = input.b();
                                    break;
                                case 40:
                                    this.version = input.f();
                                    break;
                                case 50:
                                    this.url = input.d();
                                    break;
                                case 56:
                                    this.selected = input.b();
                                    break;
                                case 64:
                                    this.enabled = input.b();
                                    break;
                                case 72:
                                    this.rank = input.f();
                                    break;
                                case 80:
                                    this.hidden = input.b();
                                    break;
                                case 88:
                                    this.order = input.f();
                                    break;
                                case 98:
                                    this.iconUrl = input.d();
                                    break;
                                case 104:
                                    this.builtIn = input.b();
                                    break;
                                case 112:
                                    this.premium = input.b();
                                    break;
                                case 122:
                                    this.displayName = input.d();
                                    break;
                                case 130:
                                    this.description = input.d();
                                    break;
                                case 138:
                                    this.author = input.d();
                                    break;
                                case 146:
                                    this.packageUrl = input.d();
                                    break;
                                case 152:
                                    this.deprecated = input.b();
                                    break;
                                default:
                                    // The breaks below leave only the switch, not the while. done
                                    // is what ends the loop, and it is set only when input.b
                                    // returns false.
                                    if (!input.b(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.a = this;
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
             * null is refused with NullPointerException. An empty string is accepted, but then
             * code is not written and reads back as if never set.
             */
            public final Builder setCode(String value) {
                d();
                InstalledLanguage installedLanguage = this.a;
                if (value == null) {
                    throw new NullPointerException();
                }
                installedLanguage.code = value;
                return this;
            }

            public final Builder setName(String value) {
                d();
                InstalledLanguage installedLanguage = this.a;
                if (value == null) {
                    throw new NullPointerException();
                }
                installedLanguage.name = value;
                return this;
            }

            public final Builder setInstalled(boolean value) {
                d();
                ((InstalledLanguage) this.a).installed = value;
                return this;
            }

            /**
             * 0 is accepted but is not written, so it reads back the same as an unset version.
             */
            public final Builder setVersion(int value) {
                d();
                ((InstalledLanguage) this.a).version = value;
                return this;
            }

            public final Builder setUrl(String value) {
                d();
                InstalledLanguage installedLanguage = this.a;
                if (value == null) {
                    throw new NullPointerException();
                }
                installedLanguage.url = value;
                return this;
            }

            public final Builder setSelected(boolean value) {
                d();
                ((InstalledLanguage) this.a).selected = value;
                return this;
            }

            public final Builder setEnabled(boolean value) {
                d();
                ((InstalledLanguage) this.a).enabled = value;
                return this;
            }

            public final Builder setHidden(boolean value) {
                d();
                ((InstalledLanguage) this.a).hidden = value;
                return this;
            }

            /**
             * An order of 0 is not written. It reads back as unset and cannot be told apart from
             * an explicit 0.
             */
            public final Builder setOrder(int value) {
                d();
                ((InstalledLanguage) this.a).order = value;
                return this;
            }

            public final Builder setIconUrl(String value) {
                d();
                InstalledLanguage installedLanguage = this.a;
                if (value == null) {
                    throw new NullPointerException();
                }
                installedLanguage.iconUrl = value;
                return this;
            }

            public final Builder setBuiltIn(boolean value) {
                d();
                ((InstalledLanguage) this.a).builtIn = value;
                return this;
            }

            public final Builder setPremium(boolean value) {
                d();
                ((InstalledLanguage) this.a).premium = value;
                return this;
            }

            public final Builder setDeprecated(boolean value) {
                d();
                ((InstalledLanguage) this.a).deprecated = value;
                return this;
            }
        }
    }

    public interface InstalledLanguageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Field 1 is a repeated Language and field 2 is total as a varint. flags is private and stays
     * off the wire.
     */
    public static final class AllLanguage extends GeneratedMessageLite<AllLanguage, AllLanguage.Builder>
            implements AllLanguageOrBuilder {
        private static final AllLanguage defaultInstance = new AllLanguage();
        private static volatile Parser<AllLanguage> buildParser;
        private int flags;
        public Internal.ProtobufList<Language> languages = ProtobufArrayList.d();
        public int total;

        static {
            defaultInstance.k();
        }

        private AllLanguage() {
        }

        public static AllLanguage parseFrom(ByteString data) {
            return GeneratedMessageLite.a(defaultInstance, data);
        }

        public static AllLanguage parseFrom(InputStream input) {
            return GeneratedMessageLite.a(defaultInstance, input);
        }

        public static Builder newBuilder(AllLanguage prototype) {
            return (Builder) ((Builder) defaultInstance.m()).a(prototype);
        }

        @Override
        public final void a(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.languages.size(); i++) {
                output.a(1, this.languages.get(i));
            }
            if (this.total != 0) {
                output.c(2, this.total);
            }
        }

        @Override
        public final int a() {
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.languages.size(); i++) {
                size += CodedOutputStream.c(1, this.languages.get(i));
            }
            if (this.total != 0) {
                size += CodedOutputStream.f(2, this.total);
            }
            this.e = size;
            return size;
        }

        @Override
        protected final Object a(MethodToInvoke method, Object arg1, Object arg2) {
            // otherHasTotal ends equal to other.total != 0. It starts true and is cleared only for
            // 0.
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
                    this.languages.b();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    allLanguage = (AllLanguage) arg2;
                    this.languages = visitor.a(this.languages, allLanguage.languages);
                    hasTotal = this.total != 0;
                    int currentTotal = this.total;
                    if (allLanguage.total == 0) {
                        otherHasTotal = false;
                    }
                    this.total = visitor.a(hasTotal, currentTotal, otherHasTotal, allLanguage.total);
                    // Only the merge visitor ORs the other side's flags into this one. Other
                    // visitors leave flags as they were.
                    if (visitor == MergeFromVisitor.a) {
                        this.flags |= allLanguage.flags;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            if (tag != 0) {
                                if (tag == 10) {
                                    if (!this.languages.a()) {
                                        this.languages = GeneratedMessageLite.a(this.languages);
                                    }
                                    this.languages.add(input.a(Language.parser(), extensions));
                                } else {
                                    if (tag == 16) {
                                        this.total = input.f();
                                    } else if (!input.b(tag)) {
                                        done = true;
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.a = this;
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
             * In this class total is never derived from languages.size(), so the two can differ. A
             * total of 0 is not written.
             */
            public final Builder setTotal(int value) {
                d();
                ((AllLanguage) this.a).total = value;
                return this;
            }
        }
    }

    public interface AllLanguageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Fields 1 to 4 are strings, 8 is a repeated LayoutIdent and 9 to 11 are strings. Tags for 5
     * to 7 are handled like unknown tags.
     */
    public static final class Language extends GeneratedMessageLite<Language, Language.Builder>
            implements LanguageOrBuilder {
        private static final Language defaultInstance = new Language();
        private static volatile Parser<Language> buildParser;
        private int flags;
        public String code = "";
        public String name = "";
        public String nativeName = "";
        public String flagUrl = "";
        public Internal.ProtobufList<LayoutIdent> layouts = ProtobufArrayList.d();
        public String keyboardLayout = "";
        public String direction = "";
        public String script = "";

        static {
            defaultInstance.k();
        }

        private Language() {
        }

        public static Parser<Language> parser() {
            return defaultInstance.h();
        }

        @Override
        public final void a(CodedOutputStream output) throws IOException {
            if (!this.code.isEmpty()) {
                output.a(1, this.code);
            }
            if (!this.name.isEmpty()) {
                output.a(2, this.name);
            }
            if (!this.nativeName.isEmpty()) {
                output.a(3, this.nativeName);
            }
            if (!this.flagUrl.isEmpty()) {
                output.a(4, this.flagUrl);
            }
            // Layouts are written between fields 4 and 9 to keep field numbers ascending. Each
            // element carries its own tag 66 (8<<3|2).
            for (int i = 0; i < this.layouts.size(); i++) {
                output.a(8, this.layouts.get(i));
            }
            if (!this.keyboardLayout.isEmpty()) {
                output.a(9, this.keyboardLayout);
            }
            if (!this.direction.isEmpty()) {
                output.a(10, this.direction);
            }
            if (!this.script.isEmpty()) {
                output.a(11, this.script);
            }
        }

        @Override
        public final int a() {
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.code.isEmpty()) {
                size = 0 + CodedOutputStream.b(1, this.code);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.b(2, this.name);
            }
            if (!this.nativeName.isEmpty()) {
                size += CodedOutputStream.b(3, this.nativeName);
            }
            if (!this.flagUrl.isEmpty()) {
                size += CodedOutputStream.b(4, this.flagUrl);
            }
            for (int i = 0; i < this.layouts.size(); i++) {
                size += CodedOutputStream.c(8, this.layouts.get(i));
            }
            if (!this.keyboardLayout.isEmpty()) {
                size += CodedOutputStream.b(9, this.keyboardLayout);
            }
            if (!this.direction.isEmpty()) {
                size += CodedOutputStream.b(10, this.direction);
            }
            if (!this.script.isEmpty()) {
                size += CodedOutputStream.b(11, this.script);
            }
            this.e = size;
            return size;
        }

        @Override
        protected final Object a(MethodToInvoke method, Object arg1, Object arg2) {
            Visitor visitor;
            Language language;
            boolean done;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Language();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    this.layouts.b();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    visitor = (Visitor) arg1;
                    language = (Language) arg2;
                    this.code = visitor.a(!this.code.isEmpty(), this.code, !language.code.isEmpty(), language.code);
                    this.name = visitor.a(!this.name.isEmpty(), this.name, !language.name.isEmpty(), language.name);
                    this.nativeName = visitor.a(!this.nativeName.isEmpty(), this.nativeName, !language.nativeName.isEmpty(), language.nativeName);
                    this.flagUrl = visitor.a(!this.flagUrl.isEmpty(), this.flagUrl, !language.flagUrl.isEmpty(), language.flagUrl);
                    this.layouts = visitor.a(this.layouts, language.layouts);
                    this.keyboardLayout = visitor.a(!this.keyboardLayout.isEmpty(), this.keyboardLayout, !language.keyboardLayout.isEmpty(), language.keyboardLayout);
                    this.direction = visitor.a(!this.direction.isEmpty(), this.direction, !language.direction.isEmpty(), language.direction);
                    this.script = visitor.a(!this.script.isEmpty(), this.script, !language.script.isEmpty(), language.script);
                    // As in the other messages, flags are ORed only for MergeFromVisitor.a and are
                    // never serialized.
                    if (visitor == MergeFromVisitor.a) {
                        this.flags |= language.flags;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            if (tag != 0) {
                                if (tag == 10) {
                                    this.code = input.d();
                                } else {
                                    if (tag == 18) {
                                        this.name = input.d();
                                    } else {
                                        if (tag == 26) {
                                            this.nativeName = input.d();
                                        } else {
                                            if (tag == 34) {
                                                this.flagUrl = input.d();
                                            } else {
                                                // Each tag 66 appends one LayoutIdent, so layouts
                                                // keep wire order and repeated entries are kept.
                                                if (tag == 66) {
                                                    if (!this.layouts.a()) {
                                                        this.layouts = GeneratedMessageLite.a(this.layouts);
                                                    }
                                                    this.layouts.add(input.a(LayoutIdent.parser(), extensions));
                                                } else {
                                                    if (tag == 74) {
                                                        this.keyboardLayout = input.d();
                                                    } else {
                                                        if (tag == 82) {
                                                            this.direction = input.d();
                                                        } else if (tag == 90) {
                                                            this.script = input.d();
                                                        } else if (!input.b(tag)) {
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
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.a = this;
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
     * Three string fields, numbered 1 to 3, with tags 10, 18 and 26.
     */
    public static final class LayoutIdent extends GeneratedMessageLite<LayoutIdent, LayoutIdent.Builder>
            implements LayoutIdentOrBuilder {
        private static final LayoutIdent defaultInstance = new LayoutIdent();
        private static volatile Parser<LayoutIdent> buildParser;
        public String code = "";
        public String name = "";
        public String type = "";

        static {
            defaultInstance.k();
        }

        private LayoutIdent() {
        }

        public static Parser<LayoutIdent> parser() {
            return defaultInstance.h();
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.m();
        }

        @Override
        public final void a(CodedOutputStream output) throws IOException {
            if (!this.code.isEmpty()) {
                output.a(1, this.code);
            }
            if (!this.name.isEmpty()) {
                output.a(2, this.name);
            }
            if (!this.type.isEmpty()) {
                output.a(3, this.type);
            }
        }

        @Override
        public final int a() {
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            // An empty code, name or type is not written, so each costs bytes only when non-empty.
            if (!this.code.isEmpty()) {
                size = 0 + CodedOutputStream.b(1, this.code);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.b(2, this.name);
            }
            if (!this.type.isEmpty()) {
                size += CodedOutputStream.b(3, this.type);
            }
            this.e = size;
            return size;
        }

        @Override
        protected final Object a(MethodToInvoke method, Object arg1, Object arg2) {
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
                    this.code = visitor.a(!this.code.isEmpty(), this.code, !layoutIdent.code.isEmpty(), layoutIdent.code);
                    this.name = visitor.a(!this.name.isEmpty(), this.name, !layoutIdent.name.isEmpty(), layoutIdent.name);
                    this.type = visitor.a(!this.type.isEmpty(), this.type, !layoutIdent.type.isEmpty(), layoutIdent.type);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg1;
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            if (tag != 0) {
                                if (tag == 10) {
                                    this.code = input.d();
                                } else {
                                    if (tag == 18) {
                                        this.name = input.d();
                                    } else {
                                        if (tag == 26) {
                                            this.type = input.d();
                                        } else if (!input.b(tag)) {
                                            done = true;
                                        }
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2.getMessage());
                            wrapped.a = this;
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
             * null is refused with NullPointerException. An empty string is stored but not written
             * to the wire.
             */
            public final Builder setCode(String value) {
                d();
                LayoutIdent layoutIdent = this.a;
                if (value == null) {
                    throw new NullPointerException();
                }
                layoutIdent.code = value;
                return this;
            }

            public final Builder setName(String value) {
                d();
                LayoutIdent layoutIdent = this.a;
                if (value == null) {
                    throw new NullPointerException();
                }
                layoutIdent.name = value;
                return this;
            }

            /**
             * Same rule as the other setters: null throws, and an empty type reads back as unset.
             */
            public final Builder setType(String value) {
                d();
                LayoutIdent layoutIdent = this.a;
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
