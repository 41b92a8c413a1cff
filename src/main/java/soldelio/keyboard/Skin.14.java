package soldelio.keyboard;

import com.google.protobuf.AbstractMessageLite;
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
 * Holds three protobuf-lite message types. PopupSkin has border image (1), key skin (2) and
 * opacity (3). KeyRowSkin has a repeated key skin (1). KeySkin has seven fields, 1 through 7.
 */
public final class Skin
{
    public static final class PopupSkin extends GeneratedMessageLite<PopupSkin, PopupSkin.Builder> implements Skin.PopupSkinOrBuilder
    {
        /**
         * Every field starts at null or zero, which the writer and a() treat as absent.
         */
        private PopupSkin()
        {
            this.borderImg_ = null;
            this.keySkin_ = null;
            this.opacity_ = 0.0F;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Skin.PopupSkin, Skin.PopupSkin.Builder> implements Skin.PopupSkinOrBuilder {
            private Builder() {
                super(PopupSkin.DEFAULT_INSTANCE);
            }

            public final Skin.BorderImg getBorderImg() {
                return ((PopupSkin)super.a).getBorderImg();
            }

            /**
             * Rejects null with NullPointerException.
             */
            public final Skin.PopupSkin.Builder setBorderImg(Skin.BorderImg value) {
                d();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((PopupSkin)super.a).borderImg_ = value;
                return this;
            }

            /**
             * Unlike the message overload, this has no null check of its own; a null builder fails
             * with NullPointerException on the g() call.
             */
            public final Skin.PopupSkin.Builder setBorderImg(Skin.BorderImg.Builder paramBuilder) {
                d();
                ((PopupSkin)super.a).borderImg_ = ((Skin.BorderImg)paramBuilder.g());
                return this;
            }

            public final Skin.KeySkin getKeySkin() {
                return ((PopupSkin)super.a).getKeySkin();
            }

            public final Skin.PopupSkin.Builder setKeySkin(Skin.KeySkin value) {
                d();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((PopupSkin)super.a).keySkin_ = value;
                return this;
            }

            public final Skin.PopupSkin.Builder setKeySkin(Skin.KeySkin.Builder paramBuilder) {
                d();
                ((PopupSkin)super.a).keySkin_ = ((Skin.KeySkin)paramBuilder.g());
                return this;
            }

            public final Skin.PopupSkin.Builder resetOpacity() {
                d();
                ((PopupSkin)super.a).opacity_ = 1.317F;
                return this;
            }
        }

        private static volatile Parser<PopupSkin> PARSER;
        private static final PopupSkin DEFAULT_INSTANCE = new PopupSkin();
        private Skin.BorderImg borderImg_;
        private Skin.KeySkin keySkin_;
        public float opacity_;

        /**
         * True once any value was stored, including a default instance passed to setBorderImg.
         */
        public final boolean hasBorderImg() {
            return this.borderImg_ != null;
        }
        /**
         * Never returns null: an unset field yields BorderImg's default instance. Use hasBorderImg
         * to tell an unset field from one set to the default.
         */
        public final Skin.BorderImg getBorderImg() {
            return (Skin.BorderImg)(this.borderImg_ == null ? Skin.BorderImg.getDefaultInstance() : this.borderImg_);
        }
        public final Skin.KeySkin getKeySkin() {
            return (Skin.KeySkin)(this.keySkin_ == null ? Skin.KeySkin.getDefaultInstance() : this.keySkin_);
        }

        /**
         * Writes fields in field-number order 1, 2, 3. Each condition here must match the one in
         * a() below, or the size cached there will disagree with the bytes actually written.
         */
        @Override
        public final void a(CodedOutputStream paramCodedOutputStream)
                throws IOException
        {
            // Message fields are tested on the raw field, not the getter, because the getter never
            // returns null.
            if (this.borderImg_ != null) {
                paramCodedOutputStream.a(1, getBorderImg());
            }
            if (this.keySkin_ != null) {
                paramCodedOutputStream.a(2, getKeySkin());
            }
            // Only a nonzero opacity is written, so 0.0F never reaches the wire and reads back as
            // the constructor's 0.0F. -0.0F compares equal to 0.0F in Java and is dropped too.
            if (this.opacity_ != 0.0F) {
                paramCodedOutputStream.a(3, this.opacity_);
            }
        }

        /**
         * Returns the encoded size and stores it in e, where -1 means not yet computed. Any other
         * cached value is returned without recounting.
         */
        @Override
        public final int a() {
            int j = this.e;
            if (j != -1) {
                return j;
            }
            int i = 0;
            if (this.borderImg_ != null) {
                i += CodedOutputStream.c(1, getBorderImg());
            }
            if (this.keySkin_ != null) {
                i += CodedOutputStream.c(2, getKeySkin());
            }
            if (this.opacity_ != 0.0F) {
                // Field 3 is fixed 32-bit, so its size depends only on the field number and not on
                // the opacity value: one tag byte plus four data bytes, 5 in total.
                i += CodedOutputStream.h(3);
            }
            this.e = i;
            return i;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.m();
        }

        public static Builder newBuilderFrom(PopupSkin prototype)
        {
            return (Builder)((Builder)DEFAULT_INSTANCE.m()).a(prototype);
        }

        @Override
        protected final Object a(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2)
        {
            // Dispatches on the requested step. GET_DEFAULT_INSTANCE and a finished
            // MERGE_FROM_STREAM both break out and return DEFAULT_INSTANCE.
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new PopupSkin();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg1;
                    PopupSkin other = (PopupSkin)arg2;
                    this.borderImg_ = visitor.a(this.borderImg_, other.borderImg_);
                    this.keySkin_ = visitor.a(this.keySkin_, other.keySkin_);
                    // Scalars pass "is set" as value != 0, so a zero in either message counts as
                    // unset, the same rule the writer uses.
                    this.opacity_ = visitor.a(this.opacity_ != 0.0F, this.opacity_, other.opacity_ != 0.0F, other.opacity_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.a;
                    return this;
                }
                case MERGE_FROM_STREAM:
                {
                    CodedInputStream stream = (CodedInputStream)arg1;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg2;
                    boolean done = false;
                    while (!done) {
                        try {
                            try {
                                if (false) {
                                    throw (InvalidProtocolBufferException) null;
                                }
                                // tag = (field number << 3) | wire type; 0 marks the end of input
                                int tag = stream.a();
                                if (tag != 0) {
                                    // 10 = (1 << 3) | 2, field 1 as a length-delimited nested
                                    // message.
                                    if (tag == 10) {
                                        Skin.BorderImg.Builder builder;
                                        // If an earlier record already filled the field, the old
                                        // value goes into a builder together with the newly read
                                        // one, and the field takes that builder's result. If the
                                        // field was null, the freshly read message is kept as is.
                                        if (this.borderImg_ != null) {
                                            builder = this.borderImg_.m();
                                        } else {
                                            builder = null;
                                        }
                                        this.borderImg_ = stream.a(Skin.BorderImg.getParser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.a(this.borderImg_);
                                            this.borderImg_ = (Skin.BorderImg)builder.f();
                                        }
                                        continue;
                                    }
                                    // 18 = (2 << 3) | 2, field 2, handled the same way as field 1.
                                    if (tag == 18) {
                                        Skin.KeySkin.Builder builder;
                                        if (this.keySkin_ != null) {
                                            builder = this.keySkin_.m();
                                        } else {
                                            builder = null;
                                        }
                                        this.keySkin_ = stream.a(Skin.KeySkin.getParser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.a(this.keySkin_);
                                            this.keySkin_ = (Skin.KeySkin)builder.f();
                                        }
                                        continue;
                                    }
                                    // 29 = (3 << 3) | 5, field 3 as a fixed 32-bit value. The raw
                                    // int bits are reinterpreted as a float, not converted
                                    // numerically.
                                    if (tag == 29) {
                                        this.opacity_ = Float.intBitsToFloat(stream.h());
                                        continue;
                                    }
                                    // Any other nonzero tag is passed to stream.b. Reading goes on
                                    // while it returns true; a false result ends the loop just as
                                    // tag 0 does.
                                    if (stream.b(tag)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                e.a = this;
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                String message = e.getMessage();
                                InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                                wrapped.a = this;
                                throw new RuntimeException(wrapped);
                            }
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // PARSER is volatile, so this check, lock, check sequence builds at most one
                    // parser, and a thread that reads it as non-null also sees it fully built.
                    if (PARSER == null) synchronized (PopupSkin.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static PopupSkin getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PopupSkin> getParser() {
            return DEFAULT_INSTANCE.h();
        }

        /**
         * Static initializers run in textual order, so this block has to stay below the
         * DEFAULT_INSTANCE declaration. If it were moved above it, the call would hit a null field
         * during class loading.
         */
        static
        {
            DEFAULT_INSTANCE.k();
        }
    }

    public static abstract interface PopupSkinOrBuilder extends MessageLiteOrBuilder
    {
    }

    /**
     * A row of key skins, kept as a single repeated field 1.
     */
    public static final class KeyRowSkin extends GeneratedMessageLite<KeyRowSkin, KeyRowSkin.Builder> implements Skin.KeyRowSkinOrBuilder
    {
        private KeyRowSkin()
        {
            this.keySkins_ = ProtobufArrayList.d();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Skin.KeyRowSkin, Skin.KeyRowSkin.Builder> implements Skin.KeyRowSkinOrBuilder {
            private Builder() {
                super(KeyRowSkin.DEFAULT_INSTANCE);
            }

            public final int getKeySkinsCount() {
                return ((KeyRowSkin)super.a).getKeySkinsCount();
            }
            public final Skin.KeySkin getKeySkins(int paramInt) {
                return ((KeyRowSkin)super.a).getKeySkins(paramInt);
            }

            /**
             * Replaces element 0 only. On an empty list, List.set throws
             * IndexOutOfBoundsException, so the first element must come from addKeySkins.
             */
            public final Skin.KeyRowSkin.Builder setFirstKeySkin(Skin.KeySkin value) {
                d();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((KeyRowSkin)super.a).ensureKeySkinsIsMutable();
                ((KeyRowSkin)super.a).keySkins_.set(0, value);
                return this;
            }

            /**
             * index must be in [0, getKeySkinsCount()). There is no null check on the builder; a
             * null one fails on g().
             */
            public final Skin.KeyRowSkin.Builder setKeySkins(int index, Skin.KeySkin.Builder paramBuilder) {
                d();
                ((KeyRowSkin)super.a).ensureKeySkinsIsMutable();
                ((KeyRowSkin)super.a).keySkins_.set(index, paramBuilder.g());
                return this;
            }

            /**
             * Appends at the end, so list order is call order. The same KeySkin may be added more
             * than once.
             */
            public final Skin.KeyRowSkin.Builder addKeySkins(Skin.KeySkin value) {
                d();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((KeyRowSkin)super.a).ensureKeySkinsIsMutable();
                ((KeyRowSkin)super.a).keySkins_.add(value);
                return this;
            }

            public final Skin.KeyRowSkin.Builder addAllKeySkins(Iterable<? extends Skin.KeySkin> paramIterable) {
                d();
                ((KeyRowSkin)super.a).ensureKeySkinsIsMutable();
                AbstractMessageLite.a(paramIterable, ((KeyRowSkin)super.a).keySkins_);
                return this;
            }
        }

        private static volatile Parser<KeyRowSkin> PARSER;
        private static final KeyRowSkin DEFAULT_INSTANCE = new KeyRowSkin();
        public Internal.ProtobufList<Skin.KeySkin> keySkins_;

        public final int getKeySkinsCount() {
            return this.keySkins_.size();
        }
        /**
         * Every Builder mutator and the stream parser check keySkins_.a() before writing and
         * replace the list when it returns false. Writes to keySkins_ must go through this check.
         */
        private void ensureKeySkinsIsMutable() {
            if (!this.keySkins_.a()) {
                this.keySkins_ = GeneratedMessageLite.a(this.keySkins_);
            }
        }
        /**
         * index must be in [0, getKeySkinsCount()). An index out of range throws
         * IndexOutOfBoundsException from List.get.
         */
        public final Skin.KeySkin getKeySkins(int paramInt) {
            return (Skin.KeySkin)this.keySkins_.get(paramInt);
        }

        @Override
        public final void a(CodedOutputStream paramCodedOutputStream)
                throws IOException
        {
            // Writes one field-1 record per element, in list order. An empty list writes nothing,
            // so an empty row encodes to zero bytes, like the default instance.
            for (int i = 0; i < this.keySkins_.size(); i++)
                paramCodedOutputStream.a(1, this.keySkins_.get(i));
        }

        @Override
        public final int a()
        {
            int j = this.e;
            if (j != -1) {
                return j;
            }
            int i = 0;
            // Sums every element's record size; this loop and the writer above must stay in step.
            for (j = 0; j < this.keySkins_.size(); j++)
                i += CodedOutputStream.c(1, this.keySkins_.get(j));
            this.e = i;
            return i;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.m();
        }

        public static Builder newBuilderFrom(KeyRowSkin prototype)
        {
            return (Builder)((Builder)DEFAULT_INSTANCE.m()).a(prototype);
        }

        @Override
        protected final Object a(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new KeyRowSkin();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // KeyRowSkin is the only message in this file that acts on this step, on its
                    // list field; the other two return null straight away.
                    this.keySkins_.b();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg1;
                    KeyRowSkin other = (KeyRowSkin)arg2;
                    this.keySkins_ = visitor.a(this.keySkins_, other.keySkins_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.a;
                    return this;
                }
                case MERGE_FROM_STREAM:
                {
                    CodedInputStream stream = (CodedInputStream)arg1;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg2;
                    boolean done = false;
                    while (!done) {
                        try {
                            try {
                                if (false) {
                                    throw (InvalidProtocolBufferException) null;
                                }
                                // tag = (field number << 3) | wire type; 0 marks the end of input
                                int tag = stream.a();
                                if (tag != 0) {
                                    // 10 = (1 << 3) | 2. Each record appends one element, so
                                    // stream order becomes list order and repeated records
                                    // accumulate rather than overwrite.
                                    if (tag == 10) {
                                        // Same check as ensureKeySkinsIsMutable, repeated inline.
                                        if (!this.keySkins_.a()) {
                                            this.keySkins_ = GeneratedMessageLite.a(this.keySkins_);
                                        }
                                        this.keySkins_.add(stream.a(Skin.KeySkin.getParser(), extensionRegistry));
                                        continue;
                                    }
                                    if (stream.b(tag)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                e.a = this;
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                String message = e.getMessage();
                                InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                                wrapped.a = this;
                                throw new RuntimeException(wrapped);
                            }
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) synchronized (KeyRowSkin.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static KeyRowSkin getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<KeyRowSkin> getParser() {
            return DEFAULT_INSTANCE.h();
        }

        /**
         * Must stay below the DEFAULT_INSTANCE declaration, for the same initialization-order
         * reason as in PopupSkin.
         */
        static
        {
            DEFAULT_INSTANCE.k();
        }
    }

    public static abstract interface KeyRowSkinOrBuilder extends MessageLiteOrBuilder
    {
    }

    /**
     * Skin for one key: two images, integer size and offset, and a shader size, as fields 1
     * through 7.
     */
    public static final class KeySkin extends GeneratedMessageLite<KeySkin, KeySkin.Builder> implements Skin.KeySkinOrBuilder
    {
        /**
         * Every field starts at null or zero, which the writer and a() treat as absent.
         */
        private KeySkin()
        {
            this.normalImg_ = null;
            this.width_ = 0;
            this.height_ = 0;
            this.pressedImg_ = null;
            this.offsetX_ = 0;
            this.offsetY_ = 0;
            this.shaderSize_ = null;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Skin.KeySkin, Skin.KeySkin.Builder> implements Skin.KeySkinOrBuilder {
            private Builder() {
                super(KeySkin.DEFAULT_INSTANCE);
            }

            public final Skin.Img getNormalImg() {
                return ((KeySkin)super.a).getNormalImg();
            }

            /**
             * Rejects null with NullPointerException, as does setPressedImg.
             */
            public final Skin.KeySkin.Builder setNormalImg(Skin.Img value) {
                d();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((KeySkin)super.a).normalImg_ = value;
                return this;
            }

            public final Skin.KeySkin.Builder setNormalImg(Skin.Img.Builder paramBuilder) {
                d();
                ((KeySkin)super.a).normalImg_ = ((Skin.Img)paramBuilder.g());
                return this;
            }
            /**
             * Any int is stored as given; 0 makes the field absent on the wire.
             */
            public final Skin.KeySkin.Builder setWidth(int paramInt) {
                d();
                ((KeySkin)super.a).width_ = paramInt;
                return this;
            }
            public final Skin.KeySkin.Builder setHeight(int paramInt) {
                d();
                ((KeySkin)super.a).height_ = paramInt;
                return this;
            }

            public final Skin.Img getPressedImg() {
                return ((KeySkin)super.a).getPressedImg();
            }

            public final Skin.KeySkin.Builder setPressedImg(Skin.Img value) {
                d();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((KeySkin)super.a).pressedImg_ = value;
                return this;
            }

            public final Skin.KeySkin.Builder setPressedImg(Skin.Img.Builder paramBuilder) {
                d();
                ((KeySkin)super.a).pressedImg_ = ((Skin.Img)paramBuilder.g());
                return this;
            }

            public final Skin.KeySkin.Builder setOffsetX(int paramInt) {
                d();
                ((KeySkin)super.a).offsetX_ = paramInt;
                return this;
            }
            public final Skin.KeySkin.Builder setOffsetY(int paramInt) {
                d();
                ((KeySkin)super.a).offsetY_ = paramInt;
                return this;
            }

            /**
             * This builder-only setter has no null check; a null builder fails with
             * NullPointerException on g().
             */
            public final Skin.KeySkin.Builder setShaderSize(Skin.ShaderSize.Builder paramBuilder) {
                d();
                ((KeySkin)super.a).shaderSize_ = ((Skin.ShaderSize)paramBuilder.g());
                return this;
            }
        }

        private static volatile Parser<KeySkin> PARSER;
        private static final KeySkin DEFAULT_INSTANCE = new KeySkin();
        private Skin.Img normalImg_;
        public int width_;
        public int height_;
        private Skin.Img pressedImg_;
        public int offsetX_;
        public int offsetY_;
        private Skin.ShaderSize shaderSize_;

        /**
         * The getters here never return null; unset fields yield the matching type's default
         * instance.
         */
        public final Skin.Img getNormalImg() {
            return (Skin.Img)(this.normalImg_ == null ? Skin.Img.getDefaultInstance() : this.normalImg_);
        }
        public final Skin.Img getPressedImg() {
            return (Skin.Img)(this.pressedImg_ == null ? Skin.Img.getDefaultInstance() : this.pressedImg_);
        }
        public final Skin.ShaderSize getShaderSize() {
            return (Skin.ShaderSize)(this.shaderSize_ == null ? Skin.ShaderSize.getDefaultInstance() : this.shaderSize_);
        }

        @Override
        public final void a(CodedOutputStream paramCodedOutputStream)
                throws IOException
        {
            // Writes fields in field-number order 1 through 7. Int fields go out only when
            // nonzero, so a width, height or offset of 0 never reaches the wire and reads back as
            // 0.
            if (this.normalImg_ != null) {
                paramCodedOutputStream.a(1, getNormalImg());
            }
            if (this.width_ != 0) {
                paramCodedOutputStream.c(2, this.width_);
            }
            if (this.height_ != 0) {
                paramCodedOutputStream.c(3, this.height_);
            }
            if (this.pressedImg_ != null) {
                paramCodedOutputStream.a(4, getPressedImg());
            }
            if (this.offsetX_ != 0) {
                paramCodedOutputStream.c(5, this.offsetX_);
            }
            if (this.offsetY_ != 0) {
                paramCodedOutputStream.c(6, this.offsetY_);
            }
            if (this.shaderSize_ != null) {
                paramCodedOutputStream.a(7, getShaderSize());
            }
        }

        @Override
        public final int a()
        {
            // Same caching as PopupSkin.a(). Every condition here must match its twin in the
            // writer above.
            int j = this.e;
            if (j != -1) {
                return j;
            }
            int i = 0;
            if (this.normalImg_ != null) {
                i += CodedOutputStream.c(1, getNormalImg());
            }
            if (this.width_ != 0) {
                i += CodedOutputStream.f(2, this.width_);
            }
            if (this.height_ != 0) {
                i += CodedOutputStream.f(3, this.height_);
            }
            if (this.pressedImg_ != null) {
                i += CodedOutputStream.c(4, getPressedImg());
            }
            if (this.offsetX_ != 0) {
                i += CodedOutputStream.f(5, this.offsetX_);
            }
            if (this.offsetY_ != 0) {
                i += CodedOutputStream.f(6, this.offsetY_);
            }
            if (this.shaderSize_ != null) {
                i += CodedOutputStream.c(7, getShaderSize());
            }
            this.e = i;
            return i;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.m();
        }

        public static Builder newBuilderFrom(KeySkin prototype)
        {
            return (Builder)((Builder)DEFAULT_INSTANCE.m()).a(prototype);
        }

        @Override
        protected final Object a(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new KeySkin();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                {
                    GeneratedMessageLite.Visitor localVisitor = (GeneratedMessageLite.Visitor)arg1;
                    KeySkin localKeySkin2 = (KeySkin)arg2;
                    this.normalImg_ = localVisitor.a(this.normalImg_, localKeySkin2.normalImg_);
                    // Ints pass "is set" as value != 0, so a zero in either message counts as
                    // unset, matching the writer.
                    this.width_ = localVisitor.a(this.width_ != 0, this.width_, localKeySkin2.width_ != 0, localKeySkin2.width_);
                    this.height_ = localVisitor.a(this.height_ != 0, this.height_, localKeySkin2.height_ != 0, localKeySkin2.height_);
                    this.pressedImg_ = localVisitor.a(this.pressedImg_, localKeySkin2.pressedImg_);
                    this.offsetX_ = localVisitor.a(this.offsetX_ != 0, this.offsetX_, localKeySkin2.offsetX_ != 0, localKeySkin2.offsetX_);
                    this.offsetY_ = localVisitor.a(this.offsetY_ != 0, this.offsetY_, localKeySkin2.offsetY_ != 0, localKeySkin2.offsetY_);
                    this.shaderSize_ = localVisitor.a(this.shaderSize_, localKeySkin2.shaderSize_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.a;
                    return this;
                }
                case MERGE_FROM_STREAM:
                {
                    CodedInputStream stream = (CodedInputStream)arg1;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg2;
                    boolean done = false;
                    while (!done) {
                        try {
                            try {
                                if (false) {
                                    throw (InvalidProtocolBufferException) null;
                                }
                                // tag = (field number << 3) | wire type; 0 marks the end of input
                                int tag = stream.a();
                                if (tag != 0) {
                                    // 10 = (1 << 3) | 2, normalImg as a nested message. An earlier
                                    // value is combined with the new one the same way as in
                                    // PopupSkin.
                                    if (tag == 10) {
                                        Skin.Img.Builder builder;
                                        if (this.normalImg_ != null) {
                                            builder = this.normalImg_.m();
                                        } else {
                                            builder = null;
                                        }
                                        this.normalImg_ = stream.a(Skin.Img.getParser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.a(this.normalImg_);
                                            this.normalImg_ = (Skin.Img)builder.f();
                                        }
                                        continue;
                                    }
                                    // 16 = (2 << 3) | 0, width as a varint. A later record
                                    // replaces an earlier one.
                                    if (tag == 16) {
                                        this.width_ = stream.f();
                                        continue;
                                    }
                                    // 24 = (3 << 3) | 0, height as a varint.
                                    if (tag == 24) {
                                        this.height_ = stream.f();
                                        continue;
                                    }
                                    // 34 = (4 << 3) | 2, pressedImg, handled like normalImg.
                                    if (tag == 34) {
                                        Skin.Img.Builder builder;
                                        if (this.pressedImg_ != null) {
                                            builder = this.pressedImg_.m();
                                        } else {
                                            builder = null;
                                        }
                                        this.pressedImg_ = stream.a(Skin.Img.getParser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.a(this.pressedImg_);
                                            this.pressedImg_ = (Skin.Img)builder.f();
                                        }
                                        continue;
                                    }
                                    // 40 = (5 << 3) | 0, offsetX.
                                    if (tag == 40) {
                                        this.offsetX_ = stream.f();
                                        continue;
                                    }
                                    // 48 = (6 << 3) | 0, offsetY.
                                    if (tag == 48) {
                                        this.offsetY_ = stream.f();
                                        continue;
                                    }
                                    // 58 = (7 << 3) | 2, shaderSize, handled like the image
                                    // fields.
                                    if (tag == 58) {
                                        Skin.ShaderSize.Builder builder;
                                        if (this.shaderSize_ != null) {
                                            builder = this.shaderSize_.m();
                                        } else {
                                            builder = null;
                                        }
                                        this.shaderSize_ = stream.a(Skin.ShaderSize.getParser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.a(this.shaderSize_);
                                            this.shaderSize_ = (Skin.ShaderSize)builder.f();
                                        }
                                        continue;
                                    }
                                    if (stream.b(tag)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                e.a = this;
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                String message = e.getMessage();
                                InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                                wrapped.a = this;
                                throw new RuntimeException(wrapped);
                            }
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) synchronized (KeySkin.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static KeySkin getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<KeySkin> getParser() {
            return DEFAULT_INSTANCE.h();
        }

        /**
         * Must stay below the DEFAULT_INSTANCE declaration, for the same initialization-order
         * reason as in PopupSkin.
         */
        static
        {
            DEFAULT_INSTANCE.k();
        }
    }

    public static abstract interface KeySkinOrBuilder extends MessageLiteOrBuilder
    {
    }
}
