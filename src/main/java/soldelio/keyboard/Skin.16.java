package soldelio.keyboard;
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

/**
 * Holder for the skin protobuf-lite messages: Img, ShaderSize, NinePatch and Line. Scalar fields
 * follow proto3 rules, so a field equal to 0 or "" is never written and reads back as unset.
 */
public final class Skin {

    public interface ImgOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Image message with a name, width, height and an optional NinePatch. Presence of the patch is
     * tracked by patch_ being non-null, not by its contents.
     */
    public static final class Img extends
            GeneratedMessageLite<Img, Img.Builder> implements ImgOrBuilder {
        private Img() {
        }

        public String name_ = "";
        public static final int NAME_FIELD_NUMBER = 1;
        public int width_;
        public static final int WIDTH_FIELD_NUMBER = 2;
        public int height_;
        public static final int HEIGHT_FIELD_NUMBER = 3;
        public NinePatch patch_;
        public static final int PATCH_FIELD_NUMBER = 4;
        /**
         * Never returns null: with no patch set, callers get the shared empty default instance,
         * which cannot be modified.
         */
        public final NinePatch getPatch() {
            return patch_ == null ? NinePatch.getDefaultInstance() : patch_;
        }

        /**
         * Rejects null so name_ always holds a string; writeTo and getSerializedSize call
         * name_.isEmpty() without a null check.
         */
        private void setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            name_ = value;
        }

        private void setPatch(NinePatch value) {
            if (value == null) {
                throw new NullPointerException();
            }
            patch_ = value;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in field-number order and only when non-default. An Img with only
            // width 0 and an empty name serializes to zero bytes.
            if (!name_.isEmpty()) { output.writeString(NAME_FIELD_NUMBER, name_); }
            if (width_ != 0) { output.c(WIDTH_FIELD_NUMBER, width_); }
            if (height_ != 0) { output.c(HEIGHT_FIELD_NUMBER, height_); }
            // The null test, not getPatch(), decides whether field 4 is written. An explicitly set
            // empty NinePatch is still emitted as tag 34 plus length 0, which is 2 bytes.
            if (patch_ != null) { output.writeMessage(PATCH_FIELD_NUMBER, getPatch()); }
        }

        @Override
        public final int getSerializedSize() {
            // The cached size is only valid because a built message is immutable; -1 means it has
            // not been computed yet. The conditions below must stay in step with writeTo, or the
            // reported size will not match the written bytes.
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (!name_.isEmpty()) { size += CodedOutputStream.computeStringSize(NAME_FIELD_NUMBER, name_); }
            if (width_ != 0) { size += CodedOutputStream.f(WIDTH_FIELD_NUMBER, width_); }
            if (height_ != 0) { size += CodedOutputStream.f(HEIGHT_FIELD_NUMBER, height_); }
            if (patch_ != null) { size += CodedOutputStream.computeMessageSize(PATCH_FIELD_NUMBER, getPatch()); }

            return memoizedSerializedSize = size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts from the default instance and merges the prototype in. Only the prototype's
         * non-zero, non-empty or non-null fields are taken.
         */
        public static Builder newBuilderFrom(Img prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Img();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Img other = (Img) arg1;
                    // The presence flags here are the non-default tests, so a 0 or "" in either
                    // message counts as absent.
                    name_ = visitor.visitString(!name_.isEmpty(), name_, !other.name_.isEmpty(), other.name_);
                    width_ = visitor.visitInt(width_ != 0, width_, other.width_ != 0, other.width_);
                    height_ = visitor.visitInt(height_ != 0, height_, other.height_ != 0, other.height_);
                    patch_ = visitor.visitMessage(patch_, other.patch_);
                    MergeFromVisitor merge = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream inputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Tags are (field number << 3) | wire type. The cases below are 10 =
                            // field 1 length-delimited, 16 = field 2 varint, 24 = field 3 varint
                            // and 34 = field 4 length-delimited. A readTag() of 0 means end of
                            // input.
                            int tag = inputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Although it is listed first, this branch only takes tags
                                // matching no other case. That includes a known field sent with
                                // the wrong wire type (e.g. tag 8 for name), which is skipped
                                // rather than read. skipField returns false on an end-group tag,
                                // which also stops the loop.
                                default: {
                                    if (!inputStream.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    name_ = inputStream.d();
                                    break;
                                }
                                case 16: {
                                    width_ = inputStream.f();
                                    break;
                                }
                                case 24: {
                                    height_ = inputStream.f();
                                    break;
                                }
                                case 34: {
                                    // Merges a repeated occurrence of the message field into the existing value
                                    NinePatch.Builder b = null;
                                    if (patch_ != null) {
                                        b = patch_.toBuilder();
                                    }
                                    // The freshly read value is folded into a builder holding the
                                    // earlier one, so fields set in the later occurrence win and
                                    // fields it leaves unset keep their earlier values.
                                    patch_ = inputStream.readMessage(NinePatch.parser(), extensionRegistryLite);
                                    if (b != null) {
                                        b.mergeFrom(patch_);
                                        patch_ = b.f();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaching this partly filled message lets the caller see what was
                            // parsed before the failure. The wrapping RuntimeException carries the
                            // protobuf exception as its cause.
                            e.unfinishedMessage = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Plain I/O errors are converted to InvalidProtocolBufferException so
                            // callers see one exception type for every parse failure.
                            InvalidProtocolBufferException x = new InvalidProtocolBufferException(e.getMessage());
                            x.unfinishedMessage = this;
                            throw new RuntimeException(x);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER: {
                    // Double-checked lazy init: PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser. The lock only guards the first
                    // creation.
                    if (PARSER == null) {
                        synchronized (Img.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Img>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }
        private static final Img DEFAULT_INSTANCE;
        static {
            // The default instance is frozen at class load. Every newBuilder() and getPatch()
            // fallback shares it, so it must never be changed in place.
            Img defaultInstance = new Img();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static Img getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Img> PARSER;

        public static Parser<Img> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<Img, Builder> implements ImgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final String getName() {
                return ((Img) instance).name_;
            }
            /**
             * copyOnWrite runs before every mutation so the builder never changes an instance
             * already handed out by a previous build.
             */
            public final Builder setName(String value) {
                copyOnWrite();
                ((Img) instance).setName(value);
                return this;
            }
            public final int getWidth() {
                return ((Img) instance).width_;
            }
            public final Builder setWidth(int value) {
                copyOnWrite();
                ((Img) instance).width_ = value;
                return this;
            }
            public final Builder setPatch(NinePatch patch) {
                copyOnWrite();
                ((Img) instance).setPatch(patch);
                return this;
            }
        }
    }

    public interface ShaderSizeOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Four integer fields, numbered 1 to 4. Each is omitted from the output when 0, so 0 cannot be
     * told apart from "not set".
     */
    public static final class ShaderSize extends
            GeneratedMessageLite<ShaderSize, ShaderSize.Builder> implements
            ShaderSizeOrBuilder {
        private ShaderSize() {}

        public int width_;
        public static final int WIDTH_FIELD_NUMBER = 1;
        public int height_;
        public static final int HEIGHT_FIELD_NUMBER = 2;
        public int depth_;
        public static final int DEPTH_FIELD_NUMBER = 3;
        public int scale_;
        public static final int SCALE_FIELD_NUMBER = 4;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (width_ != 0) {
                output.c(WIDTH_FIELD_NUMBER, width_);
            }
            if (height_ != 0) {
                output.c(HEIGHT_FIELD_NUMBER, height_);
            }
            if (depth_ != 0) {
                output.c(DEPTH_FIELD_NUMBER, depth_);
            }
            if (scale_ != 0) {
                output.c(SCALE_FIELD_NUMBER, scale_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (width_ != 0) {
                // Must mirror the four conditions in writeTo exactly; a field counted here but not
                // written would corrupt the length prefix of any enclosing message.
                size += CodedOutputStream.f(WIDTH_FIELD_NUMBER, width_);
            }
            if (height_ != 0) {
                size += CodedOutputStream.f(HEIGHT_FIELD_NUMBER, height_);
            }
            if (depth_ != 0) {
                size += CodedOutputStream.f(DEPTH_FIELD_NUMBER, depth_);
            }
            if (scale_ != 0) {
                size += CodedOutputStream.f(SCALE_FIELD_NUMBER, scale_);
            }
            return memoizedSerializedSize = size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ShaderSize();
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
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ShaderSize.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ShaderSize>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ShaderSize other = (ShaderSize) arg1;
                    width_ = visitor.visitInt(width_ != 0, width_, other.width_ != 0, other.width_);
                    height_ = visitor.visitInt(height_ != 0, height_, other.height_ != 0, other.height_);
                    depth_ = visitor.visitInt(depth_ != 0, depth_, other.depth_ != 0, other.depth_);
                    scale_ = visitor.visitInt(scale_ != 0, scale_, other.scale_ != 0, other.scale_);
                    MergeFromVisitor merge = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream inputStream = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Tags are 8, 16, 24 and 32 for fields 1 to 4, all varint (field << 3
                            // | 0). Any other tag is skipped.
                            int tag = inputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!inputStream.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    width_ = inputStream.f();
                                    break;
                                }
                                case 16: {
                                    height_ = inputStream.f();
                                    break;
                                }
                                case 24: {
                                    depth_ = inputStream.f();
                                    break;
                                }
                                case 32: {
                                    scale_ = inputStream.f();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.unfinishedMessage = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            String m = e.getMessage();
                            InvalidProtocolBufferException x = new InvalidProtocolBufferException(m);
                            x.unfinishedMessage = this;
                            throw new RuntimeException(x);
                        }
                    }
                    break;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }
        private static final ShaderSize DEFAULT_INSTANCE;
        static {
            ShaderSize defaultInstance = new ShaderSize();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static ShaderSize getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ShaderSize> PARSER;

        public static Parser<ShaderSize> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<ShaderSize, Builder> implements ShaderSizeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public final Builder setWidth(int value) {
                copyOnWrite();
                ((ShaderSize) instance).width_ = value;
                return this;
            }
            public final Builder setHeight(int value) {
                copyOnWrite();
                ((ShaderSize) instance).height_ = value;
                return this;
            }
            public final Builder setDepth(int value) {
                copyOnWrite();
                ((ShaderSize) instance).depth_ = value;
                return this;
            }
            public final Builder setScale(int value) {
                copyOnWrite();
                ((ShaderSize) instance).scale_ = value;
                return this;
            }
        }
    }

    public interface NinePatchOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Two ordered lists of Line ranges, one for each axis. Lists start as the shared empty list
     * and are copied before the first add.
     */
    public static final class NinePatch extends
            GeneratedMessageLite<NinePatch, NinePatch.Builder> implements
            NinePatchOrBuilder {
        private NinePatch() {}

        public Internal.ProtobufList<Line> xLines_ = ProtobufArrayList.emptyList();
        public Internal.ProtobufList<Line> yLines_ = ProtobufArrayList.emptyList();

        public final int getXLinesCount() {
            return xLines_.size();
        }

        /**
         * Precondition: getXLinesCount() > 0. On an empty list get(0) throws
         * IndexOutOfBoundsException.
         */
        public final Line getFirstXLine() {
            return xLines_.get(0);
        }

        public final int getYLinesCount() {
            return yLines_.size();
        }

        /**
         * Precondition: getYLinesCount() > 0, for the same reason as getFirstXLine.
         */
        public final Line getFirstYLine() {
            return yLines_.get(0);
        }

        private void addXLine(Line line) {
            if (line == null) {
                throw new NullPointerException();
            }
            // Both the initial empty list and a list frozen by makeImmutable refuse changes.
            // Copying first keeps the shared and built lists untouched.
            if (!xLines_.isModifiable()) {
                xLines_ = GeneratedMessageLite.mutableCopy(xLines_);
            }
            xLines_.add(line);
        }

        private void addYLine(Line line) {
            if (line == null) {
                throw new NullPointerException();
            }
            if (!yLines_.isModifiable()) {
                yLines_ = GeneratedMessageLite.mutableCopy(yLines_);
            }
            yLines_.add(line);
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // All x lines are written before any y lines, each in list order. Parsing appends in
            // arrival order, so per-axis order survives a round trip even if the two fields are
            // interleaved on input.
            for (int i = 0; i < xLines_.size(); i++) {
                output.writeMessage(1, xLines_.get(i));
            }
            for (int i = 0; i < yLines_.size(); i++) {
                output.writeMessage(2, yLines_.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            // Each entry costs a tag byte, a length prefix and the Line's own size. For example, a
            // Line with start 0 and end 0 costs 2 bytes.
            for (int i = 0; i < xLines_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, xLines_.get(i));
            }
            for (int i = 0; i < yLines_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, yLines_.get(i));
            }
            return memoizedSerializedSize = size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new NinePatch();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezing the lists here is what makes later mutation go through mutableCopy,
                    // and what keeps the memoized size valid.
                    xLines_.makeImmutable();
                    yLines_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    NinePatch other = (NinePatch) arg1;
                    xLines_ = visitor.visitList(xLines_, other.xLines_);
                    yLines_ = visitor.visitList(yLines_, other.yLines_);
                    MergeFromVisitor merge = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream inputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = inputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!inputStream.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 (x lines) and tag 18 is field 2 (y lines),
                                // both length-delimited. Each occurrence appends one Line and
                                // never replaces the list.
                                case 10: {
                                    if (!xLines_.isModifiable()) {
                                        xLines_ = GeneratedMessageLite.mutableCopy(xLines_);
                                    }
                                    xLines_.add(inputStream.readMessage(Line.parser(), extensionRegistryLite));
                                    break;
                                }
                                case 18: {
                                    if (!yLines_.isModifiable()) {
                                        yLines_ = GeneratedMessageLite.mutableCopy(yLines_);
                                    }
                                    yLines_.add(inputStream.readMessage(Line.parser(), extensionRegistryLite));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.unfinishedMessage = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException x = new InvalidProtocolBufferException(e.getMessage());
                            x.unfinishedMessage = this;
                            throw new RuntimeException(x);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (NinePatch.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<NinePatch>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }
        private static final NinePatch DEFAULT_INSTANCE;
        static {
            NinePatch defaultInstance = new NinePatch();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static NinePatch getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<NinePatch> PARSER;

        public static Parser<NinePatch> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<NinePatch, Builder> implements NinePatchOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            /**
             * Null lines are rejected by the instance method, so the lists never contain null.
             */
            public final Builder addXLine(Line line) {
                copyOnWrite();
                ((NinePatch) instance).addXLine(line);
                return this;
            }
            public final Builder addYLine(Line line) {
                copyOnWrite();
                ((NinePatch) instance).addYLine(line);
                return this;
            }
        }
    }

    public interface LineOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * One range with integer start and end, fields 1 and 2. Neither is checked for order or sign,
     * and 0 is not written.
     */
    public static final class Line extends GeneratedMessageLite<Line, Line.Builder> implements LineOrBuilder {
        private Line() {}

        public int start_;
        public static final int START_FIELD_NUMBER = 1;
        public int end_;
        public static final int END_FIELD_NUMBER = 2;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (start_ != 0) {
                output.c(START_FIELD_NUMBER, start_);
            }
            if (end_ != 0) {
                output.c(END_FIELD_NUMBER, end_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (start_ != 0) {
                size += CodedOutputStream.f(START_FIELD_NUMBER, start_);
            }
            if (end_ != 0) {
                size += CodedOutputStream.f(END_FIELD_NUMBER, end_);
            }
            return memoizedSerializedSize = size;
        }

        public static Line.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Line();
                }
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Line other = (Line) arg1;
                    start_ = visitor.visitInt(start_ != 0, start_, other.start_ != 0, other.start_);
                    end_ = visitor.visitInt(end_ != 0, end_, other.end_ != 0, other.end_);
                    MergeFromVisitor merge = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Tag 8 is start and tag 16 is end, both varint. A repeated tag
                            // overwrites the earlier value: the last occurrence wins.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 8: {
                                    start_ = input.f();
                                    break;
                                }
                                case 16: {
                                    end_ = input.f();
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
                            e.unfinishedMessage = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException x = new InvalidProtocolBufferException(e.getMessage());
                            x.unfinishedMessage = this;
                            throw new RuntimeException(x);
                        }
                    }
                    break;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Line.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Line>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }
        private static final Line DEFAULT_INSTANCE;
        static {
            Line defaultInstance = new Line();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        private static volatile Parser<Line> PARSER;

        public static Parser<Line> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<Line, Line.Builder> implements LineOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public final Builder setStart(int value) {
                copyOnWrite();
                ((Line) instance).start_ = value;
                return this;
            }
            public final Builder setEnd(int value) {
                copyOnWrite();
                ((Line) instance).end_ = value;
                return this;
            }
        }
    }

}
