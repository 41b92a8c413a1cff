package soldelio.keyboard;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.IntArrayList;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Skin {

    public static final class BorderImg extends GeneratedMessageLite<BorderImg, BorderImg.Builder> implements BorderImgOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<BorderImg, Builder> implements BorderImgOrBuilder {
            private Builder() {
                // The builder starts from the frozen default. The copyOnWrite call in each setter
                // gives it a private mutable copy before the first change, and again after
                // build(), so a built message is not altered by later setter calls.
                super(BorderImg.DEFAULT_INSTANCE);
            }

            public Img getImage() {
                return ((BorderImg) this.instance).getImage();
            }

            public Builder setImage(Img value) {
                copyOnWrite();
                ((BorderImg) this.instance).setImage(value);
                return this;
            }

            public Builder setImage(Img.Builder builderForValue) {
                copyOnWrite();
                ((BorderImg) this.instance).setImage(builderForValue);
                return this;
            }

            public Builder setLeft(int value) {
                copyOnWrite();
                ((BorderImg) this.instance).left = value;
                return this;
            }

            public Builder setTop(int value) {
                copyOnWrite();
                ((BorderImg) this.instance).top = value;
                return this;
            }

            public Builder setShaderSize(ShaderSize.Builder builderForValue) {
                copyOnWrite();
                ((BorderImg) this.instance).setShaderSize(builderForValue);
                return this;
            }

            public Builder setRight(int value) {
                copyOnWrite();
                ((BorderImg) this.instance).right = value;
                return this;
            }
        }

        private static final BorderImg DEFAULT_INSTANCE;
        public Img image;
        private ShaderSize shaderSize;
        public int right;
        public int left;
        public int top;
        private static volatile Parser<BorderImg> PARSER;

        static {
            BorderImg defaultInstance = new BorderImg();
            DEFAULT_INSTANCE = defaultInstance;
            DEFAULT_INSTANCE.makeImmutable();
        }

        private BorderImg() {
        }

        /**
         * An unset image reads as the shared default Img, never null. writeTo tests the field
         * itself, so an image is serialized only if it was actually set, even when it is empty.
         */
        public Img getImage() {
            if (this.image == null) {
                return Img.getDefaultInstance();
            }
            return this.image;
        }

        /**
         * Null is rejected, so this path can only store a real Img.
         */
        private void setImage(Img value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.image = value;
        }

        private void setImage(Img.Builder builderForValue) {
            this.image = (Img) builderForValue.build();
        }

        public ShaderSize getShaderSize() {
            if (this.shaderSize == null) {
                return ShaderSize.getDefaultInstance();
            }
            return this.shaderSize;
        }

        private void setShaderSize(ShaderSize.Builder builderForValue) {
            this.shaderSize = (ShaderSize) builderForValue.build();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in ascending field-number order, under exactly the conditions
            // getSerializedSize counts. Both methods must change together, or the cached size will
            // not match the bytes written.
            if (this.image != null) {
                output.writeMessage(0x1, getImage());
            }
            // A zero scalar is never written, so on the wire an explicit 0 and an unset side read
            // back the same.
            if (this.left != 0) {
                output.c(0x2, this.left);
            }
            if (this.top != 0) {
                output.c(0x3, this.top);
            }
            if (this.shaderSize != null) {
                output.writeMessage(0x4, getShaderSize());
            }
            if (this.right != 0) {
                output.c(0x5, this.right);
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value stays valid only while
            // the fields are unchanged, so changes must go through the builder, whose copyOnWrite
            // works on a fresh copy.
            int size = this.memoizedSerializedSize;
            if (size != -0x1) {
                return size;
            }
            size = 0;
            if (this.image != null) {
                size = 0 + CodedOutputStream.computeMessageSize(0x1, getImage());
            }
            if (this.left != 0) {
                size += CodedOutputStream.f(0x2, this.left);
            }
            if (this.top != 0) {
                size += CodedOutputStream.f(0x3, this.top);
            }
            if (this.shaderSize != null) {
                size += CodedOutputStream.computeMessageSize(0x4, getShaderSize());
            }
            if (this.right != 0) {
                size += CodedOutputStream.f(0x5, this.right);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The prototype's set fields are merged into a fresh builder. The prototype itself is not
         * modified.
         */
        public static Builder newBuilder(BorderImg prototype) {
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Single entry point the lite runtime calls for creation, merging, parsing and parser
         * lookup. Cases that break out of the switch return the default instance.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new BorderImg();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    BorderImg other = (BorderImg) arg1;
                    // A message field present on both sides is merged field by field, not
                    // replaced.
                    this.image = (Img) visitor.visitMessage(this.image, other.image);
                    // A nonzero value stands in for presence on scalars. In a merge, a nonzero
                    // value from other replaces this one, and a zero in other keeps this one.
                    this.left = visitor.visitInt(this.left != 0, this.left, other.left != 0 ? true : false, other.left);
                    this.top = visitor.visitInt(this.top != 0, this.top, other.top != 0 ? true : false, other.top);
                    this.shaderSize = (ShaderSize) visitor.visitMessage(this.shaderSize, other.shaderSize);
                    this.right = visitor.visitInt(this.right != 0, this.right, other.right != 0 ? true : false, other.right);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag gives 0 at the end of input, which ends the loop.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a
                                // length-delimited Img.
                                case 10: {
                                    Img.Builder subBuilder;
                                    // Field 1 may occur more than once in the stream. A later
                                    // occurrence is merged onto the earlier value instead of
                                    // replacing it, which is why the current image is turned into
                                    // a builder before reading.
                                    if (this.image != null) {
                                        subBuilder = this.image.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.image = (Img) input.readMessage(Img.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.image);
                                        this.image = (Img) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Tags 16, 24 and 40 are fields 2, 3 and 5 as varints (field <<
                                // 3). A repeated occurrence simply overwrites the earlier value.
                                case 16:
                                    this.left = input.f();
                                    break;
                                case 24:
                                    this.top = input.f();
                                    break;
                                // Tag 34 is field 4 with wire type 2 (4 << 3 | 2). It is merged
                                // onto any earlier ShaderSize in the same way as the image.
                                case 34: {
                                    ShaderSize.Builder subBuilder;
                                    if (this.shaderSize != null) {
                                        subBuilder = this.shaderSize.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.shaderSize = (ShaderSize) input.readMessage(ShaderSize.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.shaderSize);
                                        this.shaderSize = (ShaderSize) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 40:
                                    this.right = input.f();
                                    break;
                                // Unknown fields are skipped so that data with extra fields still
                                // parses. skipField returns false on an end-group tag, and that
                                // also ends this message.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException newException = new InvalidProtocolBufferException(e2.getMessage());
                            newException.a = this;
                            throw new RuntimeException(newException);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked lazy creation. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser. The lock keeps two threads from
                    // each creating one.
                    if (PARSER == null) {
                        synchronized (BorderImg.class) {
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

        public static BorderImg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<BorderImg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface BorderImgOrBuilder extends MessageLiteOrBuilder {}

    public static final class WallpaperLayer extends GeneratedMessageLite<WallpaperLayer, WallpaperLayer.Builder> implements WallpaperLayerOrBuilder {
        private static final WallpaperLayer DEFAULT_INSTANCE;
        private static volatile Parser<WallpaperLayer> PARSER;
        private Img background_;
        private Img foreground_;
        private Img overlay_;

        static {
            WallpaperLayer defaultInstance = new WallpaperLayer();
            DEFAULT_INSTANCE = defaultInstance;
            DEFAULT_INSTANCE.makeImmutable();
        }

        private WallpaperLayer() {
        }

        public Img getBackground() {
            if (this.background_ == null) {
                return Img.getDefaultInstance();
            }
            return this.background_;
        }

        /**
         * Null is rejected. An unset layer reads as the default Img through its getter.
         */
        private void setBackground(Img value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.background_ = value;
        }

        public Img getForeground() {
            if (this.foreground_ == null) {
                return Img.getDefaultInstance();
            }
            return this.foreground_;
        }

        private void setForeground(Img value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.foreground_ = value;
        }

        public Img getOverlay() {
            if (this.overlay_ == null) {
                return Img.getDefaultInstance();
            }
            return this.overlay_;
        }

        private void setOverlay(Img value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.overlay_ = value;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Written in field-number order, under the same null checks getSerializedSize uses, so
            // the cached size matches the output.
            if (this.background_ != null) {
                output.writeMessage(0x1, getBackground());
            }
            if (this.foreground_ != null) {
                output.writeMessage(0x2, getForeground());
            }
            if (this.overlay_ != null) {
                output.writeMessage(0x3, getOverlay());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -0x1) {
                return size;
            }
            size = 0;
            if (this.background_ != null) {
                size = 0 + CodedOutputStream.computeMessageSize(0x1, getBackground());
            }
            if (this.foreground_ != null) {
                size += CodedOutputStream.computeMessageSize(0x2, getForeground());
            }
            if (this.overlay_ != null) {
                size += CodedOutputStream.computeMessageSize(0x3, getOverlay());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WallpaperLayer();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WallpaperLayer other = (WallpaperLayer) arg1;
                    // Each Img present on both sides is merged, not replaced.
                    this.background_ = (Img) visitor.visitMessage(this.background_, other.background_);
                    this.foreground_ = (Img) visitor.visitMessage(this.foreground_, other.foreground_);
                    this.overlay_ = (Img) visitor.visitMessage(this.overlay_, other.overlay_);
                    return this;
                case MERGE_FROM_STREAM:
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
                                // Tags 10, 18 and 26 are fields 1, 2 and 3 as length-delimited Img
                                // messages (field << 3 | 2). Each later occurrence merges onto the
                                // earlier one.
                                case 10:
                                    // This subBuilder is declared once and reused by the next two
                                    // cases, so each of them must reset it to null before use.
                                    Img.Builder subBuilder = null;
                                    if (this.background_ != null) {
                                        subBuilder = this.background_.toBuilder();
                                    }
                                    this.background_ = (Img) input.readMessage(Img.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.background_);
                                        this.background_ = (Img) subBuilder.buildPartial();
                                    }
                                    break;
                                case 18:
                                    subBuilder = null;
                                    if (this.foreground_ != null) {
                                        subBuilder = this.foreground_.toBuilder();
                                    }
                                    this.foreground_ = (Img) input.readMessage(Img.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.foreground_);
                                        this.foreground_ = (Img) subBuilder.buildPartial();
                                    }
                                    break;
                                case 26:
                                    subBuilder = null;
                                    if (this.overlay_ != null) {
                                        subBuilder = this.overlay_.toBuilder();
                                    }
                                    this.overlay_ = (Img) input.readMessage(Img.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.overlay_);
                                        this.overlay_ = (Img) subBuilder.buildPartial();
                                    }
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException newException = new InvalidProtocolBufferException(e2.getMessage());
                            newException.a = this;
                            throw new RuntimeException(newException);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (WallpaperLayer.class) {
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

        public static WallpaperLayer getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WallpaperLayer> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<WallpaperLayer, Builder> implements WallpaperLayerOrBuilder {
            private Builder() {
                super(WallpaperLayer.DEFAULT_INSTANCE);
            }

            public Builder setBackground(Img value) {
                copyOnWrite();
                ((WallpaperLayer) this.instance).setBackground(value);
                return this;
            }

            public Builder setForeground(Img value) {
                copyOnWrite();
                ((WallpaperLayer) this.instance).setForeground(value);
                return this;
            }

            public Builder setOverlay(Img value) {
                copyOnWrite();
                ((WallpaperLayer) this.instance).setOverlay(value);
                return this;
            }
        }
    }

    public interface WallpaperLayerOrBuilder extends MessageLiteOrBuilder {}

    public static final class Wallpaper extends GeneratedMessageLite<Wallpaper, Wallpaper.Builder> implements WallpaperOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<Wallpaper, Builder> implements WallpaperOrBuilder {
            private Builder() {
                super(Wallpaper.DEFAULT_INSTANCE);
            }

            public Builder setBackground(Img value) {
                copyOnWrite();
                ((Wallpaper) this.instance).setBackground(value);
                return this;
            }

            public Builder setThumbnail(Img value) {
                copyOnWrite();
                ((Wallpaper) this.instance).setThumbnail(value);
                return this;
            }

            public Builder addIds(int value) {
                copyOnWrite();
                ((Wallpaper) this.instance).addIds(value);
                return this;
            }

            public Builder addAllIds(Iterable<? extends Integer> values) {
                copyOnWrite();
                ((Wallpaper) this.instance).addAllIds(values);
                return this;
            }

            public Builder clearIds() {
                copyOnWrite();
                ((Wallpaper) this.instance).clearIds();
                return this;
            }

            public Builder setOrder(int value) {
                copyOnWrite();
                ((Wallpaper) this.instance).order = value;
                return this;
            }
        }

        private static final Wallpaper DEFAULT_INSTANCE;
        public Img background;
        private Img thumbnail;
        public Internal.IntList ids;
        public int order;
        private int flags;
        private static volatile Parser<Wallpaper> PARSER;

        static {
            Wallpaper defaultInstance = new Wallpaper();
            DEFAULT_INSTANCE = defaultInstance;
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * ids starts as the shared immutable empty list. A private copy replaces it before the
         * first add.
         */
        private Wallpaper() {
            this.ids = IntArrayList.emptyList();
        }

        public Img getBackground() {
            if (this.background == null) {
                return Img.getDefaultInstance();
            }
            return this.background;
        }

        /**
         * Null is rejected. An unset background reads as the default Img.
         */
        private void setBackground(Img value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.background = value;
        }

        public Img getThumbnail() {
            if (this.thumbnail == null) {
                return Img.getDefaultInstance();
            }
            return this.thumbnail;
        }

        private void setThumbnail(Img value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.thumbnail = value;
        }

        public int getIdsCount() {
            return this.ids.size();
        }

        /**
         * The list may be the shared empty list or one frozen by makeImmutable, and adding to
         * either would throw. That is why it is copied on first write.
         */
        private void ensureIdsIsMutable() {
            if (!this.ids.isModifiable()) {
                this.ids = GeneratedMessageLite.mutableCopy(this.ids);
            }
        }

        private void addIds(int value) {
            ensureIdsIsMutable();
            this.ids.addInt(value);
        }

        private void addAllIds(Iterable values) {
            ensureIdsIsMutable();
            AbstractMessageLite.addAll(values, this.ids);
        }

        /**
         * Clearing swaps in the shared empty list instead of emptying the current one, so a list
         * that another message still holds is left unchanged.
         */
        private void clearIds() {
            this.ids = IntArrayList.emptyList();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (this.background != null) {
                output.writeMessage(0x1, getBackground());
            }
            if (this.thumbnail != null) {
                output.writeMessage(0x2, getThumbnail());
            }
            // Every id is written as its own unpacked element, even though the reader also accepts
            // the packed form.
            for (int i = 0; i < this.ids.size(); i++) {
                output.c(0x3, this.ids.getInt(i));
            }
            // A zero order is not written and reads back as zero.
            if (this.order != 0) {
                output.c(0x4, this.order);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -0x1) {
                return size;
            }
            size = 0;
            if (this.background != null) {
                size = 0 + CodedOutputStream.computeMessageSize(0x1, getBackground());
            }
            if (this.thumbnail != null) {
                size += CodedOutputStream.computeMessageSize(0x2, getThumbnail());
            }
            // The varint tag for field 3 is 24, which is under 128, so each element's tag fits in
            // one byte. A field number above 15 would need two bytes per element.
            int dataSize = 0;
            for (int i = 0; i < this.ids.size(); i++) {
                dataSize += CodedOutputStream.m(this.ids.getInt(i));
            }
            // one tag byte per unpacked element
            size = (size + dataSize) + (this.ids.size() * 0x1);
            if (this.order != 0) {
                size += CodedOutputStream.f(0x4, this.order);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Wallpaper prototype) {
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Wallpaper();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // The repeated list is frozen together with the message, or callers could add
                    // ids to a built Wallpaper.
                    this.ids.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Wallpaper other = (Wallpaper) arg1;
                    this.background = (Img) visitor.visitMessage(this.background, other.background);
                    this.thumbnail = (Img) visitor.visitMessage(this.thumbnail, other.thumbnail);
                    // In a merge, other's ids are appended after this message's ids.
                    this.ids = visitor.visitIntList(this.ids, other.ids);
                    this.order = visitor.visitInt(this.order != 0, this.order, other.order != 0, other.order);
                    // flags is combined only during a merge. Other visitors leave it untouched.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.flags |= other.flags;
                    }
                    return this;
                case MERGE_FROM_STREAM:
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
                                    Img.Builder subBuilder = null;
                                    if (this.background != null) {
                                        subBuilder = this.background.toBuilder();
                                    }
                                    this.background = (Img) input.readMessage(Img.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.background);
                                        this.background = (Img) subBuilder.buildPartial();
                                    }
                                    break;
                                case 18:
                                    subBuilder = null;
                                    if (this.thumbnail != null) {
                                        subBuilder = this.thumbnail.toBuilder();
                                    }
                                    this.thumbnail = (Img) input.readMessage(Img.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.thumbnail);
                                        this.thumbnail = (Img) subBuilder.buildPartial();
                                    }
                                    break;
                                // field 3, unpacked element
                                case 24:
                                    // Tag 24 is field 3 with wire type 0 (3 << 3 | 0), a single
                                    // unpacked element. Both this form and the packed form are
                                    // accepted, and ids from either are appended in stream order.
                                    if (!this.ids.isModifiable()) {
                                        this.ids = GeneratedMessageLite.mutableCopy(this.ids);
                                    }
                                    this.ids.addInt(input.f());
                                    break;
                                // field 3, packed elements
                                case 26:
                                    // Tag 26 is field 3 with wire type 2 (3 << 3 | 2), the packed
                                    // form of ids. The length prefix sets a limit so the loop
                                    // reads exactly that run of elements, and popLimit then
                                    // restores the enclosing message's limit.
                                    int limit = input.pushLimit(input.f());
                                    // The copy is made only when at least one element follows, so
                                    // an empty packed run keeps the shared empty list.
                                    if (!this.ids.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.ids = GeneratedMessageLite.mutableCopy(this.ids);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.ids.addInt(input.f());
                                    }
                                    input.popLimit(limit);
                                    break;
                                case 32:
                                    this.order = input.f();
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException newException = new InvalidProtocolBufferException(e2.getMessage());
                            newException.a = this;
                            throw new RuntimeException(newException);
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Wallpaper.class) {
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

        public static Wallpaper getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Wallpaper> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface WallpaperOrBuilder extends MessageLiteOrBuilder {}
}
