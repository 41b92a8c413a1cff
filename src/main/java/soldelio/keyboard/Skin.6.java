package soldelio.keyboard;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Skin {

    public interface FullNameWndOrBuilder
        extends MessageLiteOrBuilder {
    }
    /**
     * Message with three int fields, posX, posY and width, numbered 1 to 3; each defaults to 0.
     */
    public static final class FullNameWnd extends
            GeneratedMessageLite<FullNameWnd, FullNameWnd.Builder> implements
            FullNameWndOrBuilder {
        private FullNameWnd() {
            super();
        }

        /**
         * Returns the shared frozen instance with all fields at 0.
         */
        public static FullNameWnd getDefaultInstance() {
            return defaultInstance;
        }

        private int posX;
        private int posY;
        private int width;

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Fields equal to 0 are left off the wire, so a value set to 0 reads back the same as
            // one never set.
            if (this.posX != 0) {
                codedOutputStream.c(1, this.posX);
            }
            if (this.posY != 0) {
                codedOutputStream.c(2, this.posY);
            }
            if (this.width != 0) {
                codedOutputStream.c(3, this.width);
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet; afterwards the cached value is reused.
            // The conditions below must stay identical to those in writeTo, or the cached size
            // will disagree with the bytes written.
            int i = this.memoizedSerializedSize;
            if (i != -1)
                return i;
            int i2 = 0;
            if (this.posX != 0) {
                i2 += CodedOutputStream.f(1, this.posX);
            }
            if (this.posY != 0) {
                i2 += CodedOutputStream.f(2, this.posY);
            }
            if (this.width != 0) {
                i2 += CodedOutputStream.f(3, this.width);
            }
            this.memoizedSerializedSize = i2;
            return i2;
        }

        public static Builder newBuilder() {
            return defaultInstance.m();
        }

        /**
         * Each setter returns this so calls can be chained.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<FullNameWnd, Builder> implements
                FullNameWndOrBuilder {
            private Builder() {
                super(FullNameWnd.defaultInstance);
            }

            public Builder setPosX(int x) {
                // copyOnWrite runs before each write so a message already built from this builder
                // is not changed by later setters.
                this.copyOnWrite();
                ((FullNameWnd) this.instance).posX = x;
                return this;
            }

            public Builder setPosY(int y) {
                this.copyOnWrite();
                ((FullNameWnd) this.instance).posY = y;
                return this;
            }

            public Builder setWidth(int w) {
                this.copyOnWrite();
                ((FullNameWnd) this.instance).width = w;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object object1,
                                             Object object2) {
            switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new FullNameWnd();
            // No field is required, so this always answers with a non-null value.
            case IS_INITIALIZED:
                return defaultInstance;
            // Only scalar fields are held, so there is nothing extra to freeze.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
            {
                Visitor visitor = (Visitor) object1;
                FullNameWnd o = (FullNameWnd) object2;
                // Presence is taken as nonzero. When merging, a nonzero value in o replaces the
                // current one and a zero leaves it alone: posX 5 merged with o.posX 0 stays 5,
                // with o.posX 7 becomes 7.
                this.posX = visitor.visitInt(this.posX != 0, this.posX, o.posX != 0, o.posX);
                this.posY = visitor.visitInt(this.posY != 0, this.posY, o.posY != 0, o.posY);
                this.width = visitor.visitInt(this.width != 0, this.width, o.width != 0, o.width);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM:
            {
                CodedInputStream codedInputStream = (CodedInputStream) object1;
                boolean b = false;
                while (!b) {
                    try {
                        int tag = codedInputStream.readTag();
                        switch (tag) {
                        // Unknown tags are skipped so input carrying extra fields still parses; a
                        // false return from skipField also ends this message.
                        default:
                            if (!codedInputStream.skipField(tag)) {
                                b = true;
                            }
                            break;
                        // Tag 0 marks the end of the input and stops the loop.
                        case 0:
                            b = true;
                            break;

                        // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), 16 is field 2 and 24 is
                        // field 3. These must agree with the field numbers used in writeTo and
                        // getSerializedSize, or values land in the wrong field or are skipped.
                        case 8:
                            // A repeated tag overwrites the earlier value, so the last one on the
                            // wire wins.
                            this.posX = codedInputStream.f();
                            break;

                        case 16:
                            this.posY = codedInputStream.f();
                            break;

                        case 24:
                            this.width = codedInputStream.f();
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached before wrapping, so the cause
                        // carries every field read before the failure.
                        e.unfinishedMessage = this;
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // Plain I/O failures are turned into InvalidProtocolBufferException so
                        // every parse failure reaches the caller as the same wrapped type.
                        String msg = e.getMessage();
                        InvalidProtocolBufferException inv = new InvalidProtocolBufferException(msg);
                        inv.unfinishedMessage = this;
                        throw new RuntimeException(inv);
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Double-checked locking: parser is volatile so other threads see the instance
                // fully built, and at most one parser is ever created.
                if (parser == null)
                    synchronized (FullNameWnd.class) {
                        if (parser == null)
                            parser = new DefaultInstanceBasedParser<FullNameWnd>(defaultInstance);
                    }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
            // Reached only after MERGE_FROM_STREAM breaks out; the parsed values are stored in
            // this.
            return defaultInstance;
        }

        private volatile static Parser<FullNameWnd> parser;

        public static Parser<FullNameWnd> parser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Shared instance with every field at 0; the static block freezes it before any builder or
         * parser uses it.
         */
        private final static FullNameWnd defaultInstance = new FullNameWnd();

        static {
            defaultInstance.makeImmutable();
        }
    }

    public interface PanelCommonBkgOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with a single int field, type, numbered 1 and defaulting to 0.
     */
    public static final class PanelCommonBkg extends
            GeneratedMessageLite<PanelCommonBkg, PanelCommonBkg.Builder>
            implements PanelCommonBkgOrBuilder {

        private PanelCommonBkg() {
            super();
        }

        public static PanelCommonBkg getDefaultInstance() {
            return defaultInstance;
        }

        public int type;

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // A type of 0 is not written and reads back as unset.
            if (this.type != 0) {
                codedOutputStream.c(1, this.type);
            }
        }

        @Override
        public int getSerializedSize() {
            // Same caching rule as writeTo: the condition here must match it.
            int i = this.memoizedSerializedSize;
            if (i != -1)
                return i;
            int i2 = 0;
            if (this.type != 0) {
                i2 += CodedOutputStream.f(1, this.type);
            }
            this.memoizedSerializedSize = i2;
            return i2;
        }

        public static Builder newBuilder() {
            return defaultInstance.m();
        }

        /**
         * Builder holding a copy of o's values; since merging ignores zero fields, those stay at 0
         * as they would anyway.
         */
        public static Builder newBuilderFrom(PanelCommonBkg o) {
            return (Builder) ((Builder) defaultInstance.m()).mergeFrom(o);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<PanelCommonBkg, Builder> implements
                PanelCommonBkgOrBuilder {
            private Builder() {
                super(PanelCommonBkg.defaultInstance);
            }

            public Builder setType(int t) {
                this.copyOnWrite();
                ((PanelCommonBkg) this.instance).type = t;
                return this;
            }

        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object object1,
                                             Object object2) {
            switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PanelCommonBkg();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
            {
                Visitor visitor = (Visitor) object1;
                PanelCommonBkg o = (PanelCommonBkg) object2;
                // A nonzero type in o replaces the current one; zero leaves it.
                this.type = visitor.visitInt(this.type != 0, this.type, o.type != 0, o.type);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM:
            {
                CodedInputStream codedInputStream = (CodedInputStream) object1;
                boolean b = false;
                while (!b) {
                    try {
                        int tag = codedInputStream.readTag();
                        switch (tag) {
                        default:
                            if (!codedInputStream.skipField(tag)) {
                                b = true;
                            }
                            break;
                        case 0:
                            b = true;
                            break;

                        case 8:
                            // Tag 8 is field 1 with wire type 0.
                            this.type = codedInputStream.f();
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.unfinishedMessage = this;
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        String msg = e.getMessage();
                        InvalidProtocolBufferException inv = new InvalidProtocolBufferException(msg);
                        inv.unfinishedMessage = this;
                        throw new RuntimeException(inv);
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Same lazy, single creation of the parser as in the other messages.
                if (parser == null)
                    synchronized (PanelCommonBkg.class) {
                        if (parser == null)
                            parser = new DefaultInstanceBasedParser<PanelCommonBkg>(defaultInstance);
                    }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        private volatile static Parser<PanelCommonBkg> parser;

        public static Parser<PanelCommonBkg> parser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Frozen in the static block below before any use.
         */
        private final static PanelCommonBkg defaultInstance = new PanelCommonBkg();

        static {
            defaultInstance.makeImmutable();
        }
    }

    public interface DesktopWallPaperOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with two string fields, imagePath (1) and thumbUrl (2), both starting as "" rather
     * than null.
     */
    public static final class DesktopWallPaper extends
            GeneratedMessageLite<DesktopWallPaper, DesktopWallPaper.Builder>
            implements DesktopWallPaperOrBuilder {

        private DesktopWallPaper() {
            super();
        }

        public static DesktopWallPaper getDefaultInstance() {
            return defaultInstance;
        }

        public String imagePath = "";
        public String thumbUrl = "";

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Empty strings are not written, so "" and an unset field read back the same; a null
            // here would throw, which the setters prevent.
            if (!this.imagePath.isEmpty()) {
                codedOutputStream.writeString(1, this.imagePath);
            }
            if (!this.thumbUrl.isEmpty()) {
                codedOutputStream.writeString(2, this.thumbUrl);
            }
        }

        @Override
        public int getSerializedSize() {
            // The string checks below must match writeTo so the cached size stays correct.
            int i = this.memoizedSerializedSize;
            if (i != -1)
                return i;
            int i2 = 0;
            if (!this.imagePath.isEmpty()) {
                i2 += CodedOutputStream.computeStringSize(1, this.imagePath);
            }
            if (!this.thumbUrl.isEmpty()) {
                i2 += CodedOutputStream.computeStringSize(2, this.thumbUrl);
            }
            this.memoizedSerializedSize = i2;
            return i2;
        }

        public static Builder newBuilder() {
            return defaultInstance.m();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<DesktopWallPaper, Builder>
                implements DesktopWallPaperOrBuilder {
            private Builder() {
                super(DesktopWallPaper.defaultInstance);
            }

            public Builder setImagePath(String value) {
                // copyOnWrite runs before the null check, so a rejected null leaves the builder on
                // its own copy with the field unchanged.
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((DesktopWallPaper) this.instance).imagePath = value;
                return this;
            }

            public Builder setThumbUrl(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((DesktopWallPaper) this.instance).thumbUrl = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object object1,
                                             Object object2) {
            switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DesktopWallPaper();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
            {
                Visitor visitor = (Visitor) object1;
                DesktopWallPaper o = (DesktopWallPaper) object2;
                // A non-empty string in o replaces the current one; an empty one leaves it.
                this.imagePath = visitor.visitString(!this.imagePath.isEmpty(), this.imagePath, !o.imagePath.isEmpty(), o.imagePath);
                this.thumbUrl = visitor.visitString(!this.thumbUrl.isEmpty(), this.thumbUrl, !o.thumbUrl.isEmpty(), o.thumbUrl);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM:
            {
                CodedInputStream codedInputStream = (CodedInputStream) object1;
                boolean b = false;
                while (!b) {
                    try {
                        int tag = codedInputStream.readTag();
                        switch (tag) {
                        default:
                            if (!codedInputStream.skipField(tag)) {
                                b = true;
                            }
                            break;
                        case 0:
                            b = true;
                            break;

                        // Tag 10 is field 1 with wire type 2, length-delimited (1 << 3 | 2); tag
                        // 18 is field 2 (2 << 3 | 2).
                        case 10:
                            this.imagePath = codedInputStream.d();
                            break;

                        case 18:
                            this.thumbUrl = codedInputStream.d();
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.unfinishedMessage = this;
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        String msg = e.getMessage();
                        InvalidProtocolBufferException inv = new InvalidProtocolBufferException(msg);
                        inv.unfinishedMessage = this;
                        throw new RuntimeException(inv);
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Created once under the class lock, as in the other messages.
                if (parser == null)
                    synchronized (DesktopWallPaper.class) {
                        if (parser == null)
                            parser = new DefaultInstanceBasedParser<DesktopWallPaper>(defaultInstance);
                    }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        private volatile static Parser<DesktopWallPaper> parser;

        public static Parser<DesktopWallPaper> parser() {
            return defaultInstance.getParserForType();
        }

        private final static DesktopWallPaper defaultInstance = new DesktopWallPaper();

        static {
            defaultInstance.makeImmutable();
        }
    }

    public interface EmojiOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with seven int fields numbered 1 to 7 in declaration order; colorIndex, tone and
     * variant are private and set only through the builder or the wire.
     */
    public static final class Emoji extends
            GeneratedMessageLite<Emoji, Emoji.Builder> implements EmojiOrBuilder {

        private Emoji() {
            super();
        }

        public static Emoji getDefaultInstance() {
            return defaultInstance;
        }

        public int category;
        public int index;
        public int frameCount;
        private int colorIndex;
        private int tone;
        private int variant;
        public int sortOrder;

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Each zero field is skipped, so an all-zero Emoji serializes to no bytes at all.
            if (this.category != 0) {
                codedOutputStream.c(1, this.category);
            }
            if (this.index != 0) {
                codedOutputStream.c(2, this.index);
            }
            if (this.frameCount != 0) {
                codedOutputStream.c(3, this.frameCount);
            }
            if (this.colorIndex != 0) {
                codedOutputStream.c(4, this.colorIndex);
            }
            if (this.tone != 0) {
                codedOutputStream.c(5, this.tone);
            }
            if (this.variant != 0) {
                codedOutputStream.c(6, this.variant);
            }
            if (this.sortOrder != 0) {
                codedOutputStream.c(7, this.sortOrder);
            }
        }

        @Override
        public int getSerializedSize() {
            // All seven conditions here must match writeTo, or the cached size will be wrong.
            int i = this.memoizedSerializedSize;
            if (i != -1)
                return i;
            int i2 = 0;
            if (this.category != 0) {
                i2 += CodedOutputStream.f(1, this.category);
            }
            if (this.index != 0) {
                i2 += CodedOutputStream.f(2, this.index);
            }
            if (this.frameCount != 0) {
                i2 += CodedOutputStream.f(3, this.frameCount);
            }
            if (this.colorIndex != 0) {
                i2 += CodedOutputStream.f(4, this.colorIndex);
            }
            if (this.tone != 0) {
                i2 += CodedOutputStream.f(5, this.tone);
            }
            if (this.variant != 0) {
                i2 += CodedOutputStream.f(6, this.variant);
            }
            if (this.sortOrder != 0) {
                i2 += CodedOutputStream.f(7, this.sortOrder);
            }
            this.memoizedSerializedSize = i2;
            return i2;
        }

        public static Builder newBuilder() {
            return defaultInstance.m();
        }

        /**
         * Builder starting from o's values; zero fields in o stay at 0.
         */
        public static Builder newBuilderFrom(Emoji o) {
            return (Builder) ((Builder) defaultInstance.m()).mergeFrom(o);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<Emoji, Emoji.Builder> implements
                EmojiOrBuilder {
            private Builder() {
                super(Emoji.defaultInstance);
            }

            public Builder setCategory(int c) {
                this.copyOnWrite();
                ((Emoji) this.instance).category = c;
                return this;
            }

            public Builder setIndex(int i) {
                this.copyOnWrite();
                ((Emoji) this.instance).index = i;
                return this;
            }

            public Builder setFrameCount(int f) {
                this.copyOnWrite();
                ((Emoji) this.instance).frameCount = f;
                return this;
            }

            public Builder setColorIndex(int color) {
                this.copyOnWrite();
                ((Emoji) this.instance).colorIndex = color;
                return this;
            }

            public Builder setTone(int tone) {
                this.copyOnWrite();
                ((Emoji) this.instance).tone = tone;
                return this;
            }

            public Builder setVariant(int variant) {
                this.copyOnWrite();
                ((Emoji) this.instance).variant = variant;
                return this;
            }

            public Builder setSortOrder(int sort) {
                this.copyOnWrite();
                ((Emoji) this.instance).sortOrder = sort;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object object1,
                                             Object object2) {
            switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Emoji();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
            {
                Visitor visitor = (Visitor) object1;
                Emoji o = (Emoji) object2;
                // Each field merges alone: nonzero values in o win, zeros keep the current value.
                this.category = visitor.visitInt(this.category != 0, this.category, o.category != 0, o.category);
                this.index = visitor.visitInt(this.index != 0, this.index, o.index != 0, o.index);
                this.frameCount = visitor.visitInt(this.frameCount != 0, this.frameCount, o.frameCount != 0, o.frameCount);
                this.colorIndex = visitor.visitInt(this.colorIndex != 0, this.colorIndex, o.colorIndex != 0, o.colorIndex);

                this.tone = visitor.visitInt(this.tone != 0, this.tone, o.tone != 0, o.tone);
                this.variant = visitor.visitInt(this.variant != 0, this.variant, o.variant != 0, o.variant);
                this.sortOrder = visitor.visitInt(this.sortOrder != 0, this.sortOrder, o.sortOrder != 0, o.sortOrder);

                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM:
            {
                CodedInputStream codedInputStream = (CodedInputStream) object1;
                boolean b = false;
                while (!b) {
                    try {
                        int tag = codedInputStream.readTag();
                        switch (tag) {
                        default:
                            if (!codedInputStream.skipField(tag)) {
                                b = true;
                            }
                            break;
                        case 0:
                            b = true;
                            break;

                        // Tags are field number times 8 for wire type 0: category is 8 (1 << 3)
                        // and sortOrder is 56 (7 << 3).
                        case 8:
                            this.category = codedInputStream.f();
                            break;

                        case 16:
                            this.index = codedInputStream.f();
                            break;

                        case 24:
                            this.frameCount = codedInputStream.f();
                            break;

                        case 32:
                            this.colorIndex = codedInputStream.f();
                            break;

                        case 40:
                            this.tone = codedInputStream.f();
                            break;

                        case 48:
                            this.variant = codedInputStream.f();
                            break;

                        case 56:
                            this.sortOrder = codedInputStream.f();
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.unfinishedMessage = this;
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        String msg = e.getMessage();
                        InvalidProtocolBufferException inv = new InvalidProtocolBufferException(msg);
                        inv.unfinishedMessage = this;
                        throw new RuntimeException(inv);
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Same double-checked lazy creation as the other parsers.
                if (parser == null)
                    synchronized (Emoji.class) {
                        if (parser == null)
                            parser = new DefaultInstanceBasedParser<Emoji>(defaultInstance);
                    }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        private volatile static Parser<Emoji> parser;

        public static Parser<Emoji> parser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Frozen in the static block before any builder copies it.
         */
        private final static Emoji defaultInstance = new Emoji();

        static {
            defaultInstance.makeImmutable();
        }
    }
}
