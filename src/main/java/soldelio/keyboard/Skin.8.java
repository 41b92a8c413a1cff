package soldelio.keyboard;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holds three message types. Each one writes an int field only when it is nonzero, so the field
 * numbers in writeTo and getSerializedSize and the tags in MERGE_FROM_STREAM must be changed
 * together.
 */
public final class Skin {

    public interface SettingPanelSkinOrBuilder extends MessageLiteOrBuilder {
    }

    public interface FunctionTitleBarOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ClipboardSkinOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Six int fields, numbered 1 to 6 in declaration order. A field set to 0 is never written, so
     * 0 and unset read back the same after a round trip.
     */
    public static final class SettingPanelSkin extends GeneratedMessageLite<SettingPanelSkin, Builder> implements SettingPanelSkinOrBuilder {
        /**
         * The field is volatile so that the double-checked creation in GET_PARSER publishes a
         * fully built parser to other threads.
         */
        private static volatile Parser<SettingPanelSkin> parser;
        /**
         * This must be assigned before the static block at the end of the class runs. Java runs
         * static initializers in textual order, so moving that block above this line would hand it
         * null.
         */
        private static final SettingPanelSkin defaultInstance = new SettingPanelSkin();
        public int itemA;
        public int itemB;
        public int itemF;
        public int itemG;
        public int itemH;
        public int itemI;

        private SettingPanelSkin() {
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SettingPanelSkin, Builder> implements SettingPanelSkinOrBuilder {
            private Builder() {
                super(SettingPanelSkin.defaultInstance);
            }

            public final Builder setItemA(int v) {
                d();
                ((SettingPanelSkin) this.a).itemA = v;
                return this;
            }

            public final Builder setItemB(int v) {
                d();
                ((SettingPanelSkin) this.a).itemB = v;
                return this;
            }

            public final Builder setItemF(int v) {
                d();
                ((SettingPanelSkin) this.a).itemF = v;
                return this;
            }

            public final Builder setItemG(int v) {
                d();
                ((SettingPanelSkin) this.a).itemG = v;
                return this;
            }

            public final Builder setItemH(int v) {
                d();
                ((SettingPanelSkin) this.a).itemH = v;
                return this;
            }

            public final Builder setItemI(int v) {
                d();
                ((SettingPanelSkin) this.a).itemI = v;
                return this;
            }
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // The nonzero tests here must match getSerializedSize exactly, or the size it reports
            // will disagree with the bytes actually written.
            if (this.itemA != 0) {
                output.c(1, this.itemA);
            }
            if (this.itemB != 0) {
                output.c(2, this.itemB);
            }
            if (this.itemF != 0) {
                output.c(3, this.itemF);
            }
            if (this.itemG != 0) {
                output.c(4, this.itemG);
            }
            if (this.itemH != 0) {
                output.c(5, this.itemH);
            }
            if (this.itemI != 0) {
                output.c(6, this.itemI);
            }
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 in e means the size has not been computed yet. Any other value is
            // returned without looking at the fields again.
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.itemA != 0) {
                size = 0 + CodedOutputStream.f(1, this.itemA);
            }
            if (this.itemB != 0) {
                size += CodedOutputStream.f(2, this.itemB);
            }
            if (this.itemF != 0) {
                size += CodedOutputStream.f(3, this.itemF);
            }
            if (this.itemG != 0) {
                size += CodedOutputStream.f(4, this.itemG);
            }
            if (this.itemH != 0) {
                size += CodedOutputStream.f(5, this.itemH);
            }
            if (this.itemI != 0) {
                size += CodedOutputStream.f(6, this.itemI);
            }
            // After this store, later calls return this sum even if a public field changes
            // afterwards.
            this.e = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.m();
        }

        public static Builder newBuilderFrom(SettingPanelSkin prototype) {
            return (Builder) defaultInstance.m().a(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            // One entry point answers every request the message base class makes. Requests not
            // listed here throw UnsupportedOperationException.
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new SettingPanelSkin();
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    SettingPanelSkin other = (SettingPanelSkin) arg1;
                    // Presence of an int field is judged by its being nonzero, which is the same
                    // test writeTo uses.
                    this.itemA = visitor.a(this.itemA != 0, this.itemA, other.itemA != 0, other.itemA);
                    this.itemB = visitor.a(this.itemB != 0, this.itemB, other.itemB != 0, other.itemB);
                    this.itemF = visitor.a(this.itemF != 0, this.itemF, other.itemF != 0, other.itemF);
                    this.itemG = visitor.a(this.itemG != 0, this.itemG, other.itemG != 0, other.itemG);
                    this.itemH = visitor.a(this.itemH != 0, this.itemH, other.itemH != 0, other.itemH);
                    this.itemI = visitor.a(this.itemI != 0, this.itemI, other.itemI != 0, other.itemI);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.a;
                    return this;
                case MAKE_IMMUTABLE:
                    return null;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Tags are field number × 8 plus the wire type. These ints use wire
                            // type 0, so field 1 is 8 and field 6 is 48 (6 × 8).
                            int tag = input.a();
                            switch (tag) {
                                // A tag of 0 ends the loop normally and leaves the fields read so
                                // far in place.
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    // If a tag appears more than once, each read overwrites the
                                    // last, so the final value in the input wins.
                                    this.itemA = input.f();
                                    break;
                                case 16:
                                    this.itemB = input.f();
                                    break;
                                case 24:
                                    this.itemF = input.f();
                                    break;
                                case 32:
                                    this.itemG = input.f();
                                    break;
                                case 40:
                                    this.itemH = input.f();
                                    break;
                                case 48:
                                    this.itemI = input.f();
                                    break;
                                default:
                                    // Unmatched tags are handed to input.b. Parsing goes on only
                                    // while that returns true; otherwise the loop stops with what
                                    // has been read.
                                    if (input.b(tag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception before it is
                            // rethrown unchecked. Plain IOExceptions are first wrapped the same
                            // way below.
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                            e3.a = this;
                            throw new RuntimeException(e3);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    // This break, like the completed stream merge, falls through to the trailing
                    // return of defaultInstance.
                    break;
                case IS_INITIALIZED:
                    return defaultInstance;
                case GET_PARSER:
                    // The null check is repeated inside the lock so that two threads racing here
                    // create only one parser.
                    if (parser == null) {
                        synchronized (SettingPanelSkin.class) {
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static SettingPanelSkin getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<SettingPanelSkin> parser() {
            return defaultInstance.h();
        }

        static {
            // This runs once at class load. It relies on defaultInstance having already been
            // assigned above.
            defaultInstance.k();
        }
    }

    /**
     * Four int fields, numbered 1 to 4. This type is nested in ClipboardSkin as field 1.
     */
    public static final class FunctionTitleBar extends GeneratedMessageLite<FunctionTitleBar, Builder> implements FunctionTitleBarOrBuilder {
        private static volatile Parser<FunctionTitleBar> parser;
        private static final FunctionTitleBar defaultInstance = new FunctionTitleBar();
        public int itemA;
        public int itemB;
        public int itemF;
        public int itemG;

        private FunctionTitleBar() {
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<FunctionTitleBar, Builder> implements FunctionTitleBarOrBuilder {
            private Builder() {
                super(FunctionTitleBar.defaultInstance);
            }

            public final Builder setItemA(int v) {
                d();
                ((FunctionTitleBar) this.a).itemA = v;
                return this;
            }

            public final int getItemB() {
                return ((FunctionTitleBar) this.a).itemB;
            }

            public final Builder setItemB(int v) {
                d();
                ((FunctionTitleBar) this.a).itemB = v;
                return this;
            }

            public final int getItemF() {
                return ((FunctionTitleBar) this.a).itemF;
            }

            public final Builder setItemF(int v) {
                d();
                ((FunctionTitleBar) this.a).itemF = v;
                return this;
            }

            public final int getItemG() {
                return ((FunctionTitleBar) this.a).itemG;
            }

            public final Builder setItemG(int v) {
                d();
                ((FunctionTitleBar) this.a).itemG = v;
                return this;
            }
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Zero values are skipped, so an all-zero bar writes no bytes at all.
            if (this.itemA != 0) {
                output.c(1, this.itemA);
            }
            if (this.itemB != 0) {
                output.c(2, this.itemB);
            }
            if (this.itemF != 0) {
                output.c(3, this.itemF);
            }
            if (this.itemG != 0) {
                output.c(4, this.itemG);
            }
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 in e means the size is not yet computed. Once it is stored, the sum is
            // reused as is.
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.itemA != 0) {
                size = 0 + CodedOutputStream.f(1, this.itemA);
            }
            if (this.itemB != 0) {
                size += CodedOutputStream.f(2, this.itemB);
            }
            if (this.itemF != 0) {
                size += CodedOutputStream.f(3, this.itemF);
            }
            if (this.itemG != 0) {
                size += CodedOutputStream.f(4, this.itemG);
            }
            this.e = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.m();
        }

        public static Builder newBuilderFrom(FunctionTitleBar prototype) {
            return (Builder) defaultInstance.m().a(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new FunctionTitleBar();
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    FunctionTitleBar other = (FunctionTitleBar) arg1;
                    this.itemA = visitor.a(this.itemA != 0, this.itemA, other.itemA != 0, other.itemA);
                    this.itemB = visitor.a(this.itemB != 0, this.itemB, other.itemB != 0, other.itemB);
                    this.itemF = visitor.a(this.itemF != 0, this.itemF, other.itemF != 0, other.itemF);
                    this.itemG = visitor.a(this.itemG != 0, this.itemG, other.itemG != 0, other.itemG);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.a;
                    return this;
                case MAKE_IMMUTABLE:
                    return null;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0, for
                                // example 32 = 4 × 8.
                                case 8:
                                    this.itemA = input.f();
                                    break;
                                case 16:
                                    this.itemB = input.f();
                                    break;
                                case 24:
                                    this.itemF = input.f();
                                    break;
                                case 32:
                                    this.itemG = input.f();
                                    break;
                                default:
                                    // Unmatched tags go to input.b. A false result ends the loop
                                    // early without an error.
                                    if (input.b(tag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The message as filled so far travels with the rethrown exception.
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                            e3.a = this;
                            throw new RuntimeException(e3);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case IS_INITIALIZED:
                    return defaultInstance;
                case GET_PARSER:
                    // Double-checked under the class lock, paired with the volatile field, so only
                    // one parser is created.
                    if (parser == null) {
                        synchronized (FunctionTitleBar.class) {
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static FunctionTitleBar getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<FunctionTitleBar> parser() {
            return defaultInstance.h();
        }

        static {
            // This depends on defaultInstance being assigned earlier in textual order.
            defaultInstance.k();
        }
    }

    /**
     * Nine int fields plus a nested FunctionTitleBar as field 1. Field numbers follow the write
     * order below, not the declaration order of the fields.
     */
    public static final class ClipboardSkin extends GeneratedMessageLite<ClipboardSkin, Builder> implements ClipboardSkinOrBuilder {
        private static volatile Parser<ClipboardSkin> parser;
        private static final ClipboardSkin defaultInstance = new ClipboardSkin();
        /**
         * Null here means the bar is absent. getTitleBar hides that by returning the shared
         * default instance, so presence must be tested on the field itself.
         */
        private FunctionTitleBar titleBar;
        public int itemA;
        public int itemB;
        /**
         * This is field 8. It is declared between itemB and itemF but is written and read between
         * itemI and itemJ.
         */
        private int itemM;
        public int itemF;
        public int itemG;
        public int itemH;
        public int itemI;
        public int itemJ;
        public int itemK;

        private ClipboardSkin() {
        }

        public final FunctionTitleBar getTitleBar() {
            // On null this returns the shared FunctionTitleBar default, never null, so callers
            // cannot tell "unset" from "set to an empty bar".
            if (this.titleBar == null) {
                return FunctionTitleBar.getDefaultInstance();
            }
            return this.titleBar;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ClipboardSkin, Builder> implements ClipboardSkinOrBuilder {
            private Builder() {
                super(ClipboardSkin.defaultInstance);
            }

            public final Builder setTitleBar(FunctionTitleBar v) {
                d();
                // A null bar is rejected here. The way to clear the field is not through this
                // setter.
                if (v == null) {
                    throw new NullPointerException();
                }
                ((ClipboardSkin) this.a).titleBar = v;
                return this;
            }

            public final Builder setTitleBar(FunctionTitleBar.Builder builderForValue) {
                d();
                ((ClipboardSkin) this.a).titleBar = (FunctionTitleBar) builderForValue.g();
                return this;
            }

            public final Builder setItemA(int v) {
                d();
                ((ClipboardSkin) this.a).itemA = v;
                return this;
            }

            public final Builder setItemB(int v) {
                d();
                ((ClipboardSkin) this.a).itemB = v;
                return this;
            }

            public final int getItemF() {
                return ((ClipboardSkin) this.a).itemF;
            }

            public final Builder setItemF(int v) {
                d();
                ((ClipboardSkin) this.a).itemF = v;
                return this;
            }

            public final Builder setItemG(int v) {
                d();
                ((ClipboardSkin) this.a).itemG = v;
                return this;
            }

            public final int getItemH() {
                return ((ClipboardSkin) this.a).itemH;
            }

            public final Builder setItemH(int v) {
                d();
                ((ClipboardSkin) this.a).itemH = v;
                return this;
            }

            public final int getItemI() {
                return ((ClipboardSkin) this.a).itemI;
            }

            public final Builder setItemI(int v) {
                d();
                ((ClipboardSkin) this.a).itemI = v;
                return this;
            }

            public final Builder setItemM(int v) {
                d();
                ((ClipboardSkin) this.a).itemM = v;
                return this;
            }

            public final int getItemJ() {
                return ((ClipboardSkin) this.a).itemJ;
            }

            public final Builder setItemJ(int v) {
                d();
                ((ClipboardSkin) this.a).itemJ = v;
                return this;
            }

            public final int getItemK() {
                return ((ClipboardSkin) this.a).itemK;
            }

            public final Builder setItemK(int v) {
                d();
                ((ClipboardSkin) this.a).itemK = v;
                return this;
            }
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // The test is on the field, not on getTitleBar, so an absent bar writes nothing. A bar
            // that is set but all zero still writes field 1 with length 0.
            if (this.titleBar != null) {
                output.a(1, getTitleBar());
            }
            if (this.itemA != 0) {
                output.c(2, this.itemA);
            }
            if (this.itemB != 0) {
                output.c(3, this.itemB);
            }
            if (this.itemF != 0) {
                output.c(4, this.itemF);
            }
            if (this.itemG != 0) {
                output.c(5, this.itemG);
            }
            if (this.itemH != 0) {
                output.c(6, this.itemH);
            }
            if (this.itemI != 0) {
                output.c(7, this.itemI);
            }
            // Field 8 is written here, after field 7, to keep output in field-number order.
            if (this.itemM != 0) {
                output.c(8, this.itemM);
            }
            if (this.itemJ != 0) {
                output.c(9, this.itemJ);
            }
            if (this.itemK != 0) {
                output.c(10, this.itemK);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.e;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.titleBar != null) {
                // The nested bar's size is taken through getTitleBar, matching what writeTo sends
                // for field 1.
                size = 0 + CodedOutputStream.c(1, getTitleBar());
            }
            if (this.itemA != 0) {
                size += CodedOutputStream.f(2, this.itemA);
            }
            if (this.itemB != 0) {
                size += CodedOutputStream.f(3, this.itemB);
            }
            if (this.itemF != 0) {
                size += CodedOutputStream.f(4, this.itemF);
            }
            if (this.itemG != 0) {
                size += CodedOutputStream.f(5, this.itemG);
            }
            if (this.itemH != 0) {
                size += CodedOutputStream.f(6, this.itemH);
            }
            if (this.itemI != 0) {
                size += CodedOutputStream.f(7, this.itemI);
            }
            if (this.itemM != 0) {
                size += CodedOutputStream.f(8, this.itemM);
            }
            if (this.itemJ != 0) {
                size += CodedOutputStream.f(9, this.itemJ);
            }
            if (this.itemK != 0) {
                size += CodedOutputStream.f(10, this.itemK);
            }
            this.e = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.m();
        }

        public static Builder newBuilderFrom(ClipboardSkin prototype) {
            return (Builder) defaultInstance.m().a(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ClipboardSkin();
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ClipboardSkin other = (ClipboardSkin) arg1;
                    // The message field goes through a different visitor overload from the int
                    // fields, with null standing for absent.
                    this.titleBar = (FunctionTitleBar) visitor.a(this.titleBar, other.titleBar);
                    this.itemA = visitor.a(this.itemA != 0, this.itemA, other.itemA != 0, other.itemA);
                    this.itemB = visitor.a(this.itemB != 0, this.itemB, other.itemB != 0, other.itemB);
                    this.itemF = visitor.a(this.itemF != 0, this.itemF, other.itemF != 0, other.itemF);
                    this.itemG = visitor.a(this.itemG != 0, this.itemG, other.itemG != 0, other.itemG);
                    this.itemH = visitor.a(this.itemH != 0, this.itemH, other.itemH != 0, other.itemH);
                    this.itemI = visitor.a(this.itemI != 0, this.itemI, other.itemI != 0, other.itemI);
                    this.itemM = visitor.a(this.itemM != 0, this.itemM, other.itemM != 0, other.itemM);
                    this.itemJ = visitor.a(this.itemJ != 0, this.itemJ, other.itemJ != 0, other.itemJ);
                    this.itemK = visitor.a(this.itemK != 0, this.itemK, other.itemK != 0, other.itemK);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.a;
                    return this;
                case MAKE_IMMUTABLE:
                    return null;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry is needed only to pass on to the nested FunctionTitleBar parse.
                    // The int fields do not use it.
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 (1 × 8 + 2), a
                                // length-prefixed nested message.
                                case 10:
                                    FunctionTitleBar.Builder builder = null;
                                    // A builder is taken from an earlier bar only when field 1 has
                                    // already been read. On the first occurrence the parsed bar is
                                    // kept as it is.
                                    if (this.titleBar != null) {
                                        builder = this.titleBar.m();
                                    }
                                    this.titleBar = (FunctionTitleBar) input.a(FunctionTitleBar.parser(), extensionRegistryLite);
                                    if (builder == null) {
                                        break;
                                    }
                                    // On a repeated field 1, the result comes from a builder
                                    // started from the earlier bar with the new bar passed in,
                                    // rather than the new bar alone.
                                    builder.a(this.titleBar);
                                    this.titleBar = (FunctionTitleBar) builder.f();
                                    break;
                                // The int tags are shifted by one field compared with
                                // SettingPanelSkin: 16 here is field 2 (2 × 8) and 80 is field 10.
                                case 16:
                                    this.itemA = input.f();
                                    break;
                                case 24:
                                    this.itemB = input.f();
                                    break;
                                case 32:
                                    this.itemF = input.f();
                                    break;
                                case 40:
                                    this.itemG = input.f();
                                    break;
                                case 48:
                                    this.itemH = input.f();
                                    break;
                                case 56:
                                    this.itemI = input.f();
                                    break;
                                // Tag 64 (8 × 8) is itemM, matching its place as field 8 in
                                // writeTo.
                                case 64:
                                    this.itemM = input.f();
                                    break;
                                case 72:
                                    this.itemJ = input.f();
                                    break;
                                case 80:
                                    this.itemK = input.f();
                                    break;
                                default:
                                    // Unmatched tags go to input.b. Parsing stops when that
                                    // returns false.
                                    if (input.b(tag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly parsed message, which may include a merged title bar, is
                            // attached before the exception is rethrown unchecked.
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                            e3.a = this;
                            throw new RuntimeException(e3);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case IS_INITIALIZED:
                    return defaultInstance;
                case GET_PARSER:
                    // Same double-checked creation as the other two types. The volatile field
                    // makes the result visible across threads.
                    if (parser == null) {
                        synchronized (ClipboardSkin.class) {
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        public static ClipboardSkin getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<ClipboardSkin> parser() {
            return defaultInstance.h();
        }

        static {
            // Runs after defaultInstance is assigned, because static initializers execute in
            // source order.
            defaultInstance.k();
        }
    }
}
