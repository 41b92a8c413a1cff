package soldelio.keyboard;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.IntArrayList;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Skin {
    public interface ExpressionBoardOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface GifOrBuilder extends
                                          MessageLiteOrBuilder {
    }

    public interface TranslateViewOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Board layout read from a serialized message: key size, paddings, gaps, corner radius, shadow
     * offset and a repeated list of key codes.
     */
    public static final class ExpressionBoard extends
                                                   GeneratedMessageLite<
                                                           ExpressionBoard, ExpressionBoard.Builder> implements
            ExpressionBoardOrBuilder {
        private static final ExpressionBoard DEFAULT_INSTANCE;
        private static volatile Parser<ExpressionBoard> PARSER;
        public int keyWidth_;
        public int keyHeight_;
        public int topPadding_;
        public Internal.IntList keyCodes_ = IntArrayList.emptyList();
        public int bottomPadding_;
        public int leftPadding_;
        public int rightPadding_;
        public int gapX_;
        public int gapY_;
        public int radius_;

        public int shadowOffset_;
        private int bitField0_;

        static {
            // The default instance is shared by every builder and by getDefaultInstance. Making it
            // immutable keeps that shared copy from being changed through a builder.
            DEFAULT_INSTANCE = new ExpressionBoard();
            DEFAULT_INSTANCE.makeImmutable();
        }


        /**
         * Instances come only from the default instance, the parser or a builder.
         */
        private ExpressionBoard() {
        }

        public final int getKeyCodesCount() {
            return keyCodes_.size();
        }

        /**
         * Throws when keyCodes_ is empty. Check getKeyCodesCount first.
         */
        public final int getFirstKeyCode() {
            return keyCodes_.getInt(0);
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fills memoizedSerializedSize before any bytes are written. The return value itself
            // is not used here.
            getSerializedSize();
            // Zero values are not written. A reader that finds a field missing gets 0, so leaving
            // it out loses nothing. Each condition must match the one in getSerializedSize.
            if (keyWidth_ != 0) {
                output.c(1, keyWidth_);
            }
            if (keyHeight_ != 0) {
                output.c(2, keyHeight_);
            }
            if (topPadding_ != 0) {
                output.c(3, topPadding_);
            }
            // Every code is written with its own field-4 tag, even zeros, so the list length and
            // order survive a round trip.
            for (int i = 0; i < keyCodes_.size(); ++i) {
                output.c(4, keyCodes_.getInt(i));
            }
            if (bottomPadding_ != 0) {
                output.c(5, bottomPadding_);
            }
            if (leftPadding_ != 0) {
                output.c(6, leftPadding_);
            }
            if (rightPadding_ != 0) {
                output.c(7, rightPadding_);
            }
            if (gapX_ != 0) {
                output.c(8, gapX_);
            }
            if (gapY_ != 0) {
                output.c(9, gapY_);
            }
            if (radius_ != 0) {
                output.c(10, radius_);
            }
            if (shadowOffset_ != 0) {
                output.c(11, shadowOffset_);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. Any other cached value is returned as
            // it is, without recounting the fields.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Only non-zero fields are counted, matching exactly the fields writeTo emits. If the
            // two methods disagree, the memoized size no longer matches the bytes written.
            if (keyWidth_ != 0) {
                size += CodedOutputStream
                        .f(1, keyWidth_);
            }
            if (keyHeight_ != 0) {
                size += CodedOutputStream
                        .f(2, keyHeight_);
            }
            if (topPadding_ != 0) {
                size += CodedOutputStream
                        .f(3, topPadding_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < keyCodes_.size(); i++) {
                    dataSize += CodedOutputStream
                            .m(keyCodes_.getInt(i));
                }
                size += dataSize;
                // Adds one tag byte per code, because writeTo emits tag 32 before every element
                // and 32 fits in a single byte. For example, 3 codes add 3 bytes on top of their
                // data sizes.
                size += 1 * keyCodes_.size();
            }
            if (bottomPadding_ != 0) {
                size += CodedOutputStream
                        .f(5, bottomPadding_);
            }
            if (leftPadding_ != 0) {
                size += CodedOutputStream
                        .f(6, leftPadding_);
            }
            if (rightPadding_ != 0) {
                size += CodedOutputStream
                        .f(7, rightPadding_);
            }
            if (gapX_ != 0) {
                size += CodedOutputStream
                        .f(8, gapX_);
            }
            if (gapY_ != 0) {
                size += CodedOutputStream
                        .f(9, gapY_);
            }
            if (radius_ != 0) {
                size += CodedOutputStream
                        .f(10, radius_);
            }
            if (shadowOffset_ != 0) {
                size += CodedOutputStream
                        .f(11, shadowOffset_);
            }
            memoizedSerializedSize = size;
            return size;
        }


        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ExpressionBoard, Builder> implements
                ExpressionBoardOrBuilder {
            /**
             * The builder starts on the shared default instance. copyOnWrite in each setter makes
             * a private copy before the first change.
             */
            private Builder() {
                super(ExpressionBoard.DEFAULT_INSTANCE);
            }


            public final Builder setKeyWidth(int x) {
                // Copies the message first if it is still shared, so messages already built from
                // this builder keep their values.
                copyOnWrite();
                ((ExpressionBoard) instance).keyWidth_ = x;
                return this;
            }

            public final int getKeyHeight() {
                return ((ExpressionBoard) instance).keyHeight_;
            }

            public final Builder setKeyHeight(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).keyHeight_ = x;
                return this;
            }

            public final Builder clearTopPadding() {
                copyOnWrite();
                ((ExpressionBoard) instance).topPadding_ = 0;
                return this;
            }

            /**
             * Appends to any codes already present rather than replacing them.
             */
            public final Builder addAllKeyCodes(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                ExpressionBoard board = (ExpressionBoard) instance;
                // The list may be the immutable empty list or a frozen one, so it is swapped for a
                // mutable copy before adding.
                if (!board.keyCodes_.isModifiable()) {
                    board.keyCodes_ = GeneratedMessageLite
                            .mutableCopy(board.keyCodes_);
                }
                AbstractMessageLite.addAll(values, board.keyCodes_);
                return this;
            }

            public final Builder clearBottomPadding() {
                copyOnWrite();
                ((ExpressionBoard) instance).bottomPadding_ = 0;
                return this;
            }

            public final Builder setLeftPadding(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).leftPadding_ = x;
                return this;
            }

            public final Builder setRightPadding(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).rightPadding_ = x;
                return this;
            }

            public final Builder setGapX(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).gapX_ = x;
                return this;
            }

            public final Builder setGapY(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).gapY_ = x;
                return this;
            }

            public final Builder setRadius(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).radius_ = x;
                return this;
            }

            public final Builder setShadowOffset(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).shadowOffset_ = x;
                return this;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ExpressionBoard();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the key code list so the shared default instance and built messages
                    // cannot have codes added later. The int fields need no freezing.
                    keyCodes_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ExpressionBoard other = (ExpressionBoard) arg1;
                    // Each presence flag is "value is non-zero", because these int fields have no
                    // separate has-bit. When merging, a non-zero value from other replaces this
                    // one, and a zero in other leaves this one as it is.
                    keyWidth_ = visitor.visitInt(keyWidth_ != 0, keyWidth_,
                                                  other.keyWidth_ != 0, other.keyWidth_);
                    keyHeight_ = visitor.visitInt(keyHeight_ != 0, keyHeight_,
                                                   other.keyHeight_ != 0, other.keyHeight_);
                    topPadding_ = visitor.visitInt(topPadding_ != 0, topPadding_,
                                                    other.topPadding_ != 0, other.topPadding_);
                    // The int list is visited as a whole. When merging, the codes from other are
                    // appended after the existing ones.
                    keyCodes_ = visitor.visitIntList(keyCodes_, other.keyCodes_);
                    bottomPadding_ = visitor.visitInt(bottomPadding_ != 0, bottomPadding_,
                                                       other.bottomPadding_ != 0, other.bottomPadding_);
                    leftPadding_ = visitor.visitInt(leftPadding_ != 0, leftPadding_,
                                                     other.leftPadding_ != 0, other.leftPadding_);
                    rightPadding_ = visitor.visitInt(rightPadding_ != 0, rightPadding_,
                                                      other.rightPadding_ != 0, other.rightPadding_);
                    gapX_ = visitor.visitInt(gapX_ != 0, gapX_,
                                              other.gapX_ != 0, other.gapX_);
                    gapY_ = visitor.visitInt(gapY_ != 0, gapY_,
                                              other.gapY_ != 0, other.gapY_);
                    radius_ = visitor.visitInt(radius_ != 0, radius_,
                                                other.radius_ != 0, other.radius_);
                    shadowOffset_ = visitor.visitInt(shadowOffset_ != 0, shadowOffset_,
                            other.shadowOffset_ != 0, other.shadowOffset_);
                    // The bit field is combined only for a merge, not for other visitors.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag gives 0 at the end of the input, which ends the loop.
                                case 0:
                                    done = true;
                                    break;
                                // Each tag is the field number times 8 plus the wire type. Tag 8
                                // is field 1 with wire type 0 (varint), and 88 is field 11.
                                // Renumbering a field means changing its case here, in writeTo and
                                // in getSerializedSize.
                                case 8: {
                                    keyWidth_ = input.f();
                                    break;
                                }
                                case 16: {
                                    keyHeight_ = input.f();
                                    break;
                                }
                                case 24: {
                                    topPadding_ = input.f();
                                    break;
                                }
                                // Tag 32 is field 4 sent unpacked, with one tag per element. The
                                // list may be the shared empty list or one frozen by
                                // makeImmutable, so it is copied before the first add.
                                case 32: {
                                    if (!keyCodes_.isModifiable()) {
                                        keyCodes_ =
                                                GeneratedMessageLite.mutableCopy(keyCodes_);
                                    }
                                    keyCodes_.addInt(input.f());
                                    break;
                                }
                                // packed form of the repeated field 4
                                case 34: {
                                    // Tag 34 is field 4 with wire type 2, the packed form: one
                                    // length prefix followed by the codes back to back. pushLimit
                                    // caps reading at that length so the loop stops at the end of
                                    // the packed block, and popLimit restores the outer limit.
                                    // Both this and tag 32 append to the same list, so packed and
                                    // unpacked entries in one stream are kept in stream order.
                                    int length = input.pushLimit(input.f());
                                    // The mutable copy is made only when the packed block has
                                    // bytes, so a zero-length block leaves the shared empty list
                                    // untouched.
                                    if (!keyCodes_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        keyCodes_ =
                                                GeneratedMessageLite.mutableCopy(keyCodes_);
                                    }
                                    // Reads codes until the packed block's bytes are used up.
                                    while (input.getBytesUntilLimit() > 0) {
                                        keyCodes_.addInt(input.f());
                                    }
                                    input.popLimit(length);
                                    break;
                                }
                                case 40: {
                                    bottomPadding_ = input.f();
                                    break;
                                }
                                case 48: {
                                    leftPadding_ = input.f();
                                    break;
                                }
                                case 56: {
                                    rightPadding_ = input.f();
                                    break;
                                }
                                case 64: {
                                    gapX_ = input.f();
                                    break;
                                }
                                case 72: {
                                    gapY_ = input.f();
                                    break;
                                }
                                case 80: {
                                    radius_ = input.f();
                                    break;
                                }
                                case 88: {
                                    shadowOffset_ = input.f();
                                    break;
                                }
                                // Unknown fields are skipped so data from a newer schema still
                                // parses. skipField returns false on an end-group tag, which also
                                // stops the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a =  this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // A plain IOException is first turned into an
                            // InvalidProtocolBufferException, so every failure arrives wrapped as
                            // the same type.
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(
                                    e.getMessage());
                            ex.a =  this;
                            throw new RuntimeException(ex);
                        } finally {
                        }
                    }
                }

                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER ensures only one parser is
                    // ever created, and other threads see it fully built.
                    if (PARSER == null) {
                        synchronized (ExpressionBoard.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static ExpressionBoard getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ExpressionBoard> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the default and merges prototype into it. Codes are appended, and non-zero
         * ints are taken from prototype.
         */
        public static Builder newBuilder(ExpressionBoard prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

    }

    /**
     * Four int fields that are written and parsed as fields 1 to 4. Zero values are left out of
     * the output.
     */
    public static final class Gif extends
                                           GeneratedMessageLite<
                                                   Gif, Gif.Builder> implements
            GifOrBuilder {

        private static final Gif DEFAULT_INSTANCE;
        private static volatile Parser<Gif> PARSER;
        public int frameWidth;
        private int frameHeight;
        private int frameCount;
        public int delay;

        static {
            // Shared, immutable starting point for every Gif builder.
            DEFAULT_INSTANCE = new Gif();
            DEFAULT_INSTANCE.makeImmutable();
        }


        private Gif() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Zero values are skipped, and the same fields are skipped in getSerializedSize.
            if (frameWidth != 0) {
                output.c(1, frameWidth);
            }
            if (frameHeight != 0) {
                output.c(2, frameHeight);
            }
            if (frameCount != 0) {
                output.c(3, frameCount);
            }
            if (delay != 0) {
                output.c(4, delay);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (frameWidth != 0) {
                size += CodedOutputStream
                        .f(1, frameWidth);
            }
            if (frameHeight != 0) {
                size += CodedOutputStream
                        .f(2, frameHeight);
            }
            if (frameCount != 0) {
                size += CodedOutputStream
                        .f(3, frameCount);
            }
            if (delay != 0) {
                size += CodedOutputStream
                        .f(4, delay);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Gif, Builder> implements
                GifOrBuilder {

            private Builder() {
                super(Gif.DEFAULT_INSTANCE);
            }

            public final Builder setFrameWidth(int x) {
                copyOnWrite();
                ((Gif) instance).frameWidth = x;
                return this;
            }

            public final Builder setFrameHeight(int x) {
                copyOnWrite();
                ((Gif) instance).frameHeight = x;
                return this;
            }

            public final Builder setFrameCount(int x) {
                copyOnWrite();
                ((Gif) instance).frameCount = x;
                return this;
            }

            public final Builder setDelay(int x) {
                copyOnWrite();
                ((Gif) instance).delay = x;
                return this;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Gif();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // All fields are plain ints, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Gif other = (Gif) arg1;
                    // Same merge rule as in ExpressionBoard: a non-zero value from other wins, and
                    // a zero keeps the current one.
                    frameWidth = visitor.visitInt(frameWidth != 0, frameWidth,
                                                 other.frameWidth != 0, other.frameWidth);
                    frameHeight = visitor.visitInt(frameHeight != 0, frameHeight,
                                                    other.frameHeight != 0, other.frameHeight);
                    frameCount = visitor.visitInt(frameCount != 0, frameCount,
                                                   other.frameCount != 0, other.frameCount);
                    delay = visitor.visitInt(delay != 0, delay,
                                              other.delay != 0, other.delay);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor =
                                GeneratedMessageLite.MergeFromVisitor.INSTANCE;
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
                                // Tags 8, 16, 24 and 32 are fields 1 to 4, all with wire type 0.
                                case 8: {
                                    frameWidth = input.f();
                                    break;
                                }
                                case 16: {

                                    frameHeight = input.f();
                                    break;
                                }
                                case 24: {

                                    frameCount = input.f();
                                    break;
                                }
                                case 32: {
                                    delay = input.f();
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
                            e.a =  this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(
                                    e.getMessage());
                            ex.a =  this;
                            throw new RuntimeException(ex);
                        } finally {
                        }
                    }
                }

                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Same double-checked locking as in ExpressionBoard, so one parser per class.
                    if (PARSER == null) {
                        synchronized (Gif.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static Gif getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Gif> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    /**
     * Two int offsets that are written and parsed as fields 1 and 2. Zero values are left out of
     * the output.
     */
    public static final class TranslateView extends
            GeneratedMessageLite<
                    TranslateView, TranslateView.Builder> implements
            TranslateViewOrBuilder {
        private static final TranslateView DEFAULT_INSTANCE;
        private static volatile Parser<TranslateView> PARSER;
        public int left;
        public int top;

        static {
            // Shared, immutable starting point for every TranslateView builder.
            DEFAULT_INSTANCE = new TranslateView();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TranslateView() {
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Zero values are skipped, and the same fields are skipped in getSerializedSize.
            if (left != 0) {
                output.c(1, left);
            }
            if (top != 0) {
                output.c(2, top);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (left != 0) {
                size += CodedOutputStream
                        .f(1, left);
            }
            if (top != 0) {
                size += CodedOutputStream
                        .f(2, top);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder)
                    DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the default and merges prototype into it, so only its non-zero left and top
         * are taken over.
         */
        public static Builder newBuilder(TranslateView prototype) {
            return (Builder)
                    DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TranslateView, Builder> implements
                TranslateViewOrBuilder {
            private Builder() {
                super(TranslateView.DEFAULT_INSTANCE);
            }

            public final Builder setLeft(int x) {
                copyOnWrite();
                ((TranslateView) instance).left = x;
                return this;
            }

            public final Builder setTop(int x) {
                copyOnWrite();
                ((TranslateView) instance).top = x;
                return this;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TranslateView();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Both fields are plain ints, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TranslateView other = (TranslateView) arg1;
                    // A non-zero left or top from other replaces the current value when merging.
                    left = visitor.visitInt(left != 0, left,
                                             other.left != 0, other.left);
                    top = visitor.visitInt(top != 0, top,
                                            other.top != 0, other.top);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor =
                                GeneratedMessageLite.MergeFromVisitor.INSTANCE;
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
                                // Tag 8 is field 1 and tag 16 is field 2, both with wire type 0.
                                case 8: {
                                    left = input.f();
                                    break;
                                }
                                case 16: {

                                    top = input.f();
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
                            e.a =  this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(
                                    e.getMessage());
                            ex.a =  this;
                            throw new RuntimeException(ex);
                        } finally {
                        }
                    }
                }

                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Same double-checked locking, creating a single shared parser.
                    if (PARSER == null) {
                        synchronized (TranslateView.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static TranslateView getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TranslateView> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

}
