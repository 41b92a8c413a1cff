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

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the skin message types; it keeps no state of its own. It is never instantiated and
 * only groups the nested classes.
 */
public final class Skin {
  private Skin() {}

  /**
   * This message has two optional Img fields, primary as field 1 and secondary as field 2. The
   * message has no public setters; values are set through Builder.
   */
  public static final class EffectLayer extends
      com.google.protobuf.GeneratedMessageLite<
          EffectLayer, EffectLayer.Builder> implements
      EffectLayerOrBuilder {
    private EffectLayer() {
    }
    private Img primary_;
    /**
     * This never returns null: an unset field reads as Img.getDefaultInstance().
     */
    public final Img getPrimary() {
      return primary_ == null ? Img.getDefaultInstance() : primary_;
    }
    private Img secondary_;
    public final Img getSecondary() {
      return secondary_ == null ? Img.getDefaultInstance() : secondary_;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Unset message fields are null and are not written at all. Reading them back through the
      // getters gives the default Img, not null.
      if (primary_ != null) {
        output.writeMessage(1, getPrimary());
      }
      if (secondary_ != null) {
        output.writeMessage(2, getSecondary());
      }
    }

    @Override
    public final int getSerializedSize() {
      // A value other than -1 in memoizedSerializedSize is returned without recounting; the first call counts and
      // stores the size. The conditions below must match the writer above exactly, or the stored
      // size will disagree with the bytes written.
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (primary_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getPrimary());
      }
      if (secondary_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getSecondary());
      }
      this.memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) defaultInstance.toBuilder();
    }

    private void setPrimary(Img.Builder builderForValue) {
      primary_ = (Img) builderForValue.build();
    }

    private void setSecondary(Img.Builder builderForValue) {
      secondary_ = (Img) builderForValue.build();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          soldelio.keyboard.Skin.EffectLayer, Builder>
        implements
        soldelio.keyboard.Skin.EffectLayerOrBuilder {
      private Builder() {
        super(defaultInstance);
      }

      public Builder setPrimary(Img.Builder builderForValue) {
        copyOnWrite();
        ((EffectLayer) instance).setPrimary(builderForValue);
        return this;
      }

      public Builder setSecondary(Img.Builder builderForValue) {
        copyOnWrite();
        ((EffectLayer) instance).setSecondary(builderForValue);
        return this;
      }
    }
    // Dispatches the operations the lite runtime asks of a message.
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg1, Object arg2) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new soldelio.keyboard.Skin.EffectLayer();
        }
        case IS_INITIALIZED: {
          return defaultInstance;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg1;
          EffectLayer other = (EffectLayer) arg2;
          this.primary_ = visitor.visitMessage(this.primary_, other.primary_);
          this.secondary_ = visitor.visitMessage(this.secondary_, other.secondary_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg1;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg2;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 ends the loop. The default branch also ends it when input.skipField(tag) returns
                // false. Any other unrecognised tag goes through input.skipField and reading continues.
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2, (1 << 3) | 2, the length-delimited form an
                // embedded message uses. Tag 18 is (2 << 3) | 2, field 2 in the same form.
                case 10: {
                  Img.Builder subBuilder = null;
                  // When field 1 arrives a second time, the value read earlier is taken into a
                  // builder first and the newly parsed one is applied onto it. The two are
                  // combined, not simply replaced by the later one.
                  if (primary_ != null) {
                    subBuilder = primary_.toBuilder();
                  }
                  primary_ = input.readMessage(Img.parser(),
                          extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(primary_);
                    primary_ = (Img) subBuilder.buildPartial();
                  }

                  break;
                }
                case 18: {
                  Img.Builder subBuilder = null;
                  // This is the same combining rule for a repeated field 2.
                  if (secondary_ != null) {
                    subBuilder = secondary_.toBuilder();
                  }
                  secondary_ = input.readMessage(Img.parser(),
                          extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(secondary_);
                    secondary_ = (Img) subBuilder.buildPartial();
                  }

                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Both failure paths leave as an unchecked RuntimeException wrapping an
            // InvalidProtocolBufferException, because this method declares no checked exception.
            // An IOException is first turned into one carrying its message.
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (java.io.IOException e) {
            com.google.protobuf.InvalidProtocolBufferException ex =
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage());
            ex.setUnfinishedMessage(this);
            throw new RuntimeException(ex);
          }
        }
        // A finished merge falls through and returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return defaultInstance;
        }
        case GET_PARSER: {
          // This is double-checked locking. Because parser is volatile, a thread that sees it
          // non-null also sees a fully built parser, and the lock ensures only one is created.
          if (parser == null) {
            synchronized (soldelio.keyboard.Skin.EffectLayer.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<soldelio.keyboard.Skin.EffectLayer>(defaultInstance);
              }
            }
          }
          return parser;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * defaultInstance is set in the static block before any getter, newBuilder or parser() call
     * can run on this class. The null fallbacks in the getters therefore always have an instance
     * to return.
     */
    private static final EffectLayer defaultInstance;
    static {
      defaultInstance = new EffectLayer();
      defaultInstance.makeImmutable();
    }

    public static EffectLayer getDefaultInstance() {
      return defaultInstance;
    }

    private static volatile com.google.protobuf.Parser<EffectLayer> parser;
    public static com.google.protobuf.Parser<EffectLayer> parser() {
      return defaultInstance.getParserForType();
    }

  }
  public interface EffectLayerOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * This message has two int fields, start as field 1 and end as field 2, both public. A zero in
   * either is the same as unset on the wire.
   */
  public static final class AnimationPeriod extends
      com.google.protobuf.GeneratedMessageLite<
          AnimationPeriod, AnimationPeriod.Builder> implements
      AnimationPeriodOrBuilder {
    private AnimationPeriod() {
    }
    public int start;
    public int end;

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // A value of 0 is not written, so after a round trip 0 and never set cannot be told apart.
      if (start != 0) {
        output.writeUInt32(1, start);
      }
      if (end != 0) {
        output.writeUInt32(2, end);
      }
    }

    @Override
    public final int getSerializedSize() {
      // As in EffectLayer, the stored size is reused, and each zero check must match the one in
      // the writer.
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (start != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, start);
      }
      if (end != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, end);
      }
      this.memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) defaultInstance.toBuilder();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          soldelio.keyboard.Skin.AnimationPeriod, Builder>
        implements
        soldelio.keyboard.Skin.AnimationPeriodOrBuilder {
      private Builder() {
        super(defaultInstance);
      }

      public Builder setStart(int value) {
        copyOnWrite();
        ((AnimationPeriod) instance).start = value;
        return this;
      }

      public Builder setEnd(int value) {
        copyOnWrite();
        ((AnimationPeriod) instance).end = value;
        return this;
      }
    }
    // Dispatches the operations the lite runtime asks of a message.
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg1, Object arg2) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new soldelio.keyboard.Skin.AnimationPeriod();
        }
        case IS_INITIALIZED: {
          return defaultInstance;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg1;
          AnimationPeriod other = (AnimationPeriod) arg2;
          // Presence is taken as nonzero, matching the writer, so a 0 in other never counts as
          // set.
          this.start = visitor.visitInt(this.start != 0, this.start, other.start != 0, other.start);
          this.end = visitor.visitInt(this.end != 0, this.end, other.end != 0, other.end);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Tag 8 is field 1 as a varint, (1 << 3) | 0, and tag 16 is (2 << 3) | 0. A later
                // occurrence of either overwrites the earlier value, unlike the message fields in
                // EffectLayer.
                case 8: {

                  start = input.readInt32();
                  break;
                }
                case 16: {

                  end = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (java.io.IOException e) {
            com.google.protobuf.InvalidProtocolBufferException ex =
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage());
            ex.setUnfinishedMessage(this);
            throw new RuntimeException(ex);
          }
        }
        // A finished merge falls through and returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return defaultInstance;
        }
        case GET_PARSER: {
          if (parser == null) {
            synchronized (soldelio.keyboard.Skin.AnimationPeriod.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<soldelio.keyboard.Skin.AnimationPeriod>(defaultInstance);
              }
            }
          }
          return parser;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final AnimationPeriod defaultInstance;
    static {
      defaultInstance = new AnimationPeriod();
      defaultInstance.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<AnimationPeriod> parser;
    public static com.google.protobuf.Parser<AnimationPeriod> parser() {
      return defaultInstance.getParserForType();
    }

  }
  public interface AnimationPeriodOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * This message has an optional AllSkins as field 1 and a list of AnimationPeriod as field 2. The
   * list is created in the constructor, so periods is never null.
   */
  public static final class AnimationStatus extends
      com.google.protobuf.GeneratedMessageLite<
          AnimationStatus, AnimationStatus.Builder> implements
      AnimationStatusOrBuilder {
    private AnimationStatus() {
      periods = emptyProtobufList();
    }
    private int bitField;
    private AllSkins skins_;
    /**
     * This never returns null: an unset skins field reads as AllSkins.getDefaultInstance().
     */
    public final AllSkins getSkins() {
      return skins_ == null ? AllSkins.getDefaultInstance() : skins_;
    }

    public com.google.protobuf.Internal.ProtobufList<AnimationPeriod> periods;
    public final int getPeriodsCount() {
      return periods.size();
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (skins_ != null) {
        output.writeMessage(1, getSkins());
      }
      // Each period is written as its own field 2 entry, in list order. An empty list writes
      // nothing.
      for (int i = 0; i < periods.size(); i++) {
        output.writeMessage(2, periods.get(i));
      }
    }

    @Override
    public final int getSerializedSize() {
      // Each skins and period counted here must match what the writer emits, element for element.
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (skins_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getSkins());
      }
      for (int i = 0; i < periods.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, periods.get(i));
      }
      this.memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) defaultInstance.toBuilder();
    }
    public static Builder newBuilder(soldelio.keyboard.Skin.AnimationStatus prototype) {
      return (Builder) ((Builder) defaultInstance.toBuilder()).mergeFrom(prototype);
    }

    private void setSkins(AllSkins value) {
      // Null is refused here. The overload taking a builder has no such check.
      if (value == null) {
        throw new NullPointerException();
      }
      skins_ = value;
    }

    private void setSkins(AllSkins.Builder builderForValue) {
      skins_ = (AllSkins) builderForValue.build();
    }

    /**
     * This appends to the existing periods and does not clear them first.
     */
    private void addAllPeriods(Iterable<? extends AnimationPeriod> values) {
      if (!periods.isModifiable()) {
        periods = com.google.protobuf.GeneratedMessageLite.mutableCopy(
            periods);
      }
      com.google.protobuf.AbstractMessageLite.addAll(
          values, periods);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          soldelio.keyboard.Skin.AnimationStatus, Builder>
        implements
        soldelio.keyboard.Skin.AnimationStatusOrBuilder {
      private Builder() {
        super(defaultInstance);
      }

      public Builder setSkins(AllSkins value) {
        copyOnWrite();
        ((AnimationStatus) instance).setSkins(value);
        return this;
      }

      public Builder setSkins(AllSkins.Builder builderForValue) {
        copyOnWrite();
        ((AnimationStatus) instance).setSkins(builderForValue);
        return this;
      }

      public Builder addAllPeriods(
          Iterable<? extends AnimationPeriod> values) {
        copyOnWrite();
        ((AnimationStatus) instance).addAllPeriods(values);
        return this;
      }
    }
    // Dispatches the operations the lite runtime asks of a message.
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg1, Object arg2) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new soldelio.keyboard.Skin.AnimationStatus();
        }
        case IS_INITIALIZED: {
          return defaultInstance;
        }
        case MAKE_IMMUTABLE: {
          // AnimationStatus is the only message here with a list field, and the only one whose
          // MAKE_IMMUTABLE does any work.
          this.periods.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg1;
          AnimationStatus other = (AnimationStatus) arg2;
          this.skins_ = visitor.visitMessage(this.skins_, other.skins_);
          this.periods= visitor.visitList(this.periods, other.periods);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            this.bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg1;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg2;
          try {
            boolean done = false;
            while (!done) {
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
                  AllSkins.Builder subBuilder = null;
                  // A second skins entry in the stream is combined with the one already read, the
                  // same way as the Img fields in EffectLayer.
                  if (skins_ != null) {
                    subBuilder = skins_.toBuilder();
                  }
                  skins_ = input.readMessage(AllSkins.parser(),
                          extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(skins_);
                    skins_ = (AllSkins) subBuilder.buildPartial();
                  }

                  break;
                }
                // Each tag 18 appends one period, so periods keep their stream order and
                // duplicates are kept.
                case 18: {
                  // The same check on periods.isModifiable() comes before the add in addAllPeriods. The add
                  // must go to the list that results from it, not to the one held before.
                  if (!this.periods.isModifiable()) {
                    this.periods = com.google.protobuf.GeneratedMessageLite.mutableCopy(
                        this.periods);
                  }
                  this.periods.add(input.readMessage(AnimationPeriod.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (java.io.IOException e) {
            com.google.protobuf.InvalidProtocolBufferException ex =
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage());
            ex.setUnfinishedMessage(this);
            throw new RuntimeException(ex);
          }
        }
        // A finished merge falls through and returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return defaultInstance;
        }
        case GET_PARSER: {
          if (parser == null) {
            synchronized (soldelio.keyboard.Skin.AnimationStatus.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<soldelio.keyboard.Skin.AnimationStatus>(defaultInstance);
              }
            }
          }
          return parser;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final AnimationStatus defaultInstance;
    static {
      defaultInstance = new AnimationStatus();
      defaultInstance.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<AnimationStatus> parser;
    public static com.google.protobuf.Parser<AnimationStatus> parser() {
      return defaultInstance.getParserForType();
    }

  }
  public interface AnimationStatusOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * This message has a string key as field 1 and an optional DualAnimation as field 2.
   */
  public static final class AnimationKey extends
      com.google.protobuf.GeneratedMessageLite<
          AnimationKey, AnimationKey.Builder> implements
      AnimationKeyOrBuilder {
    private AnimationKey() {
      // key_ starts as "" and setKey rejects null, so the isEmpty calls in writing, sizing and
      // VISIT never meet null.
      key_ = "";
    }
    private String key_;

    private DualAnimation dualAnimation_;
    private DualAnimation getDualAnimation() {
      return dualAnimation_ == null ? DualAnimation.getDefaultInstance() : dualAnimation_;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // An empty key is treated as unset and is not written.
      if (!key_.isEmpty()) {
        output.writeString(1, key_);
      }
      if (dualAnimation_ != null) {
        output.writeMessage(2, getDualAnimation());
      }
    }

    @Override
    public final int getSerializedSize() {
      // The empty-key and null checks must match the writer exactly, or the stored size will be
      // wrong.
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!key_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, key_);
      }
      if (dualAnimation_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getDualAnimation());
      }
      this.memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) defaultInstance.toBuilder();
    }

    private void setKey(String value) {
      // A null key is refused, which keeps key_ non-null for every isEmpty call.
      if (value == null) {
        throw new NullPointerException();
      }
      key_ = value;
    }

    private void setDualAnimation(DualAnimation value) {
      if (value == null) {
        throw new NullPointerException();
      }
      dualAnimation_ = value;
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          soldelio.keyboard.Skin.AnimationKey, Builder>
        implements
        soldelio.keyboard.Skin.AnimationKeyOrBuilder {
      private Builder() {
        super(defaultInstance);
      }

      public Builder setKey(String value) {
        copyOnWrite();
        ((AnimationKey) instance).setKey(value);
        return this;
      }

      public Builder setDualAnimation(DualAnimation value) {
        copyOnWrite();
        ((AnimationKey) instance).setDualAnimation(value);
        return this;
      }
    }
    // Dispatches the operations the lite runtime asks of a message.
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg1, Object arg2) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new soldelio.keyboard.Skin.AnimationKey();
        }
        case IS_INITIALIZED: {
          return defaultInstance;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg1;
          AnimationKey other = (AnimationKey) arg2;
          // An empty key counts as unset on both sides, matching the writer.
          this.key_ = visitor.visitString(
              !key_.isEmpty(), key_,
              !other.key_.isEmpty(), other.key_);
          this.dualAnimation_ = visitor.visitMessage(dualAnimation_, other.dualAnimation_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg1;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg2;
          try {
            boolean done = false;
            while (!done) {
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
                // Tag 10 is field 1 as length-delimited data, (1 << 3) | 2. The string read
                // replaces any key read earlier.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  key_ = s;
                  break;
                }
                case 18: {
                  DualAnimation.Builder subBuilder = null;
                  // A second dualAnimation entry is combined with the earlier one instead of
                  // replacing it.
                  if (dualAnimation_ != null) {
                    subBuilder = dualAnimation_.toBuilder();
                  }
                  dualAnimation_ = input.readMessage(DualAnimation.parser(),
                          extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(dualAnimation_);
                    dualAnimation_ = (DualAnimation) subBuilder.buildPartial();
                  }

                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (java.io.IOException e) {
            com.google.protobuf.InvalidProtocolBufferException ex =
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage());
            ex.setUnfinishedMessage(this);
            throw new RuntimeException(ex);
          }
        }
        // A finished merge falls through and returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return defaultInstance;
        }
        case GET_PARSER: {
          if (parser == null) {
            synchronized (soldelio.keyboard.Skin.AnimationKey.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<soldelio.keyboard.Skin.AnimationKey>(defaultInstance);
              }
            }
          }
          return parser;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final AnimationKey defaultInstance;
    static {
      defaultInstance = new AnimationKey();
      defaultInstance.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<AnimationKey> parser;
    public static com.google.protobuf.Parser<AnimationKey> parser() {
      return defaultInstance.getParserForType();
    }

  }
  public interface AnimationKeyOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
    public interface AllSkinsOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Top-level skin message with 24 fields, numbered 1 to 24 on the wire. Twenty-two are
     * sub-messages, label is a string (field 12) and layoutOrder an int (field 14). An unset
     * sub-message is null, and an unset scalar is empty or zero. Every getter falls back to that
     * type's default instance when the part is unset. Callers never get null, but the getter cannot
     * tell them whether a part was absent or empty.
     */
    public static final class AllSkins extends GeneratedMessageLite<AllSkins, AllSkins.Builder> implements AllSkinsOrBuilder {
        /**
         * One shared instance backs getDefaultInstance, IS_INITIALIZED, GET_DEFAULT_INSTANCE, the
         * parser and newBuilder.
         */
        private static final AllSkins defaultInstance = new AllSkins();
        /**
         * Created lazily in GET_PARSER. It must stay volatile for the double-checked locking there
         * to be correct.
         */
        private static volatile Parser<AllSkins> PARSER;
        private AnimKeyboardBg animKeyboardBg_;
        private ClipboardSkin clipboardSkin_;
        private BigClipboardSkin bigClipboardSkin_;
        /**
         * Must never be null: writeTo, getSerializedSize and VISIT all call isEmpty on it. Being
         * public, it can be assigned without going through setLabel.
         */
        public String label = "";
        /**
         * Zero means unset and is never written.
         */
        public int layoutOrder;
        private DrawBoard drawBoard_;
        private ExpressionBoard expressionboard_;
        private Img img_;
        private TranslateView translateview_;
        private Gif gif_;
        private Emoji emoji_;
        private FullNameWnd fullNamewnd_;
        private SoundPicker soundPicker_;
        private CandidateBarSkin candidateBarSkin_;
        private ToolBarSkin toolBarSkin_;
        private KeyboardSkin keyboardSkin_;
        private PanelCommonBkg panelCommonBkg_;
        private SettingPanelSkin settingPanelSkin_;
        private SudokuSkin sudokuSkin_;
        private WallpaperLayer wallpaperLayer;
        Wallpaper wallpaper;
        private DesktopWallPaper desktopwallpaper;
        private SudokuAlphabetSkin sudokuAlphaBetskin;
        private EffectLayer effectLayer;
        /** Text and key colours of styled skins, and the panel text and background colours (fields 25 to 28). */
        private TextTheme textTheme_;
        private KeyboardTheme keyboardTheme_;
        private ColorValue textColor_;
        private ColorValue backgroundColor_;

        /**
         * Returns the same instance on every call. Its sub-message fields are all unset.
         */
        public static AllSkins getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case IS_INITIALIZED:
                    // A non-null result reports the message as initialized. No field here is
                    // required, so it always is.
                    return defaultInstance;
                case VISIT:
                    Visitor visitor = (Visitor) obj;
                    AllSkins allSkins = (AllSkins) obj2;
                    // A sub-message counts as set when it is non-null. Every field must appear
                    // once in this list, or merging and comparison through the visitor ignore it.
                    this.keyboardSkin_ = visitor.visitMessage(this.keyboardSkin_, allSkins.keyboardSkin_);
                    this.sudokuSkin_ = visitor.visitMessage(this.sudokuSkin_, allSkins.sudokuSkin_);
                    this.toolBarSkin_ = visitor.visitMessage(this.toolBarSkin_, allSkins.toolBarSkin_);
                    this.candidateBarSkin_ = visitor.visitMessage(this.candidateBarSkin_, allSkins.candidateBarSkin_);
                    this.settingPanelSkin_ = visitor.visitMessage(this.settingPanelSkin_, allSkins.settingPanelSkin_);
                    this.clipboardSkin_ = visitor.visitMessage(this.clipboardSkin_, allSkins.clipboardSkin_);
                    this.soundPicker_ = visitor.visitMessage(this.soundPicker_, allSkins.soundPicker_);
                    this.drawBoard_ = visitor.visitMessage(this.drawBoard_, allSkins.drawBoard_);
                    this.wallpaper = visitor.visitMessage(this.wallpaper, allSkins.wallpaper);
                    this.img_ = visitor.visitMessage(this.img_, allSkins.img_);
                    this.emoji_ = visitor.visitMessage(this.emoji_, allSkins.emoji_);
                    // Scalars have no presence bit. A string counts as set when it is non-empty,
                    // and an int when it is non-zero. The visitor uses these flags to decide which
                    // side's value is kept.
                    this.label = visitor.visitString(!this.label.isEmpty(), this.label, !allSkins.label.isEmpty(), allSkins.label);
                    this.animKeyboardBg_ = visitor.visitMessage(this.animKeyboardBg_, allSkins.animKeyboardBg_);
                    this.layoutOrder = visitor.visitInt(this.layoutOrder != 0, this.layoutOrder, allSkins.layoutOrder != 0, allSkins.layoutOrder);
                    this.panelCommonBkg_ = visitor.visitMessage(this.panelCommonBkg_, allSkins.panelCommonBkg_);
                    this.fullNamewnd_ = visitor.visitMessage(this.fullNamewnd_, allSkins.fullNamewnd_);
                    this.translateview_ = visitor.visitMessage(this.translateview_, allSkins.translateview_);
                    this.gif_ = visitor.visitMessage(this.gif_, allSkins.gif_);
                    this.expressionboard_ = visitor.visitMessage(this.expressionboard_, allSkins.expressionboard_);
                    this.desktopwallpaper = visitor.visitMessage(this.desktopwallpaper, allSkins.desktopwallpaper);
                    this.sudokuAlphaBetskin  = visitor.visitMessage(this.sudokuAlphaBetskin, allSkins.sudokuAlphaBetskin);
                    this.effectLayer = visitor.visitMessage(this.effectLayer, allSkins.effectLayer);
                    this.wallpaperLayer = visitor.visitMessage(this.wallpaperLayer, allSkins.wallpaperLayer);
                    this.bigClipboardSkin_ = visitor.visitMessage(this.bigClipboardSkin_, allSkins.bigClipboardSkin_);
                    this.textTheme_ = visitor.visitMessage(this.textTheme_, allSkins.textTheme_);
                    this.keyboardTheme_ = visitor.visitMessage(this.keyboardTheme_, allSkins.keyboardTheme_);
                    this.textColor_ = visitor.visitMessage(this.textColor_, allSkins.textColor_);
                    this.backgroundColor_ = visitor.visitMessage(this.backgroundColor_, allSkins.backgroundColor_);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    // Loop flag. It is set at end of input, or on a tag that skipField cannot step
                    // over.
                    boolean z = false;
                    while (!z) {
                        try {
                            KeyboardSkin.Builder builder;
                            DesktopWallPaper.Builder desktop_builder;
                            Wallpaper.Builder wallpaper_builder;
                            SudokuSkin.Builder builder2;
                            // The tag packs field number and wire type as (number << 3) | type.
                            // Example: 10 = 1 << 3 | 2, field 1 length-delimited; 112 = 14 << 3 |
                            // 0, field 14 varint. The case labels below depend on this and must
                            // agree with the field numbers used in writeTo.
                            int tag = codedInputStream.readTag();
                            switch (tag) {
                                // readTag returns 0 once the input is exhausted, which ends the
                                // loop.
                                case 0:
                                    z = true;
                                    break;
                                // Field 1, length-delimited: 1 << 3 | 2 = 10. If a message field
                                // appears more than once, the occurrences are merged rather than
                                // the last one replacing the rest.
                                case 10:
                                    // Take a builder of the current value before the read below
                                    // overwrites the field; otherwise the earlier occurrence would
                                    // be lost.
                                    if (this.keyboardSkin_ != null) {
                                        builder = this.keyboardSkin_.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    this.keyboardSkin_ = codedInputStream.readMessage(KeyboardSkin.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        // Merging the fresh value onto the old one: fields set in
                                        // the new occurrence win, and fields it leaves unset keep
                                        // their old values.
                                        builder.mergeFrom(this.keyboardSkin_);
                                        // buildPartial skips the initialization check, so a merged
                                        // value is stored even if it is incomplete.
                                        this.keyboardSkin_ = (KeyboardSkin) builder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 2: 2 << 3 | 2 = 18. Same merge-on-repeat handling as field
                                // 1.
                                case 18:
                                    if (this.sudokuSkin_ != null) {
                                        builder2 = this.sudokuSkin_.toBuilder();
                                    } else {
                                        builder2 = null;
                                    }
                                    this.sudokuSkin_ = codedInputStream.readMessage(SudokuSkin.parser(), extensionRegistryLite);
                                    if (builder2 != null) {
                                        builder2.mergeFrom(this.sudokuSkin_);
                                        this.sudokuSkin_ = (SudokuSkin) builder2.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 3: 3 << 3 | 2 = 26.
                                case 26:
                                    ToolBarSkin.Builder builder3;
                                    if (this.toolBarSkin_ != null) {
                                        builder3 = this.toolBarSkin_.toBuilder();
                                    } else {
                                        builder3 = null;
                                    }
                                    this.toolBarSkin_ = codedInputStream.readMessage(ToolBarSkin.parser(), extensionRegistryLite);
                                    if (builder3 != null) {
                                        builder3.mergeFrom(this.toolBarSkin_);
                                        this.toolBarSkin_ = (ToolBarSkin) builder3.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 4: 4 << 3 | 2 = 34.
                                case 34:
                                    CandidateBarSkin.Builder builder4;
                                    if (this.candidateBarSkin_ != null) {
                                        builder4 = this.candidateBarSkin_.toBuilder();
                                    } else {
                                        builder4 = null;
                                    }
                                    this.candidateBarSkin_ = codedInputStream.readMessage(CandidateBarSkin.parser(), extensionRegistryLite);
                                    if (builder4 != null) {
                                        builder4.mergeFrom(this.candidateBarSkin_);
                                        this.candidateBarSkin_ = (CandidateBarSkin) builder4.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 5: 5 << 3 | 2 = 42.
                                case 42:
                                    SettingPanelSkin.Builder builder5;
                                    if (this.settingPanelSkin_ != null) {
                                        builder5 = this.settingPanelSkin_.toBuilder();
                                    } else {
                                        builder5 = null;
                                    }
                                    this.settingPanelSkin_ = codedInputStream.readMessage(SettingPanelSkin.parser(), extensionRegistryLite);
                                    if (builder5 != null) {
                                        builder5.mergeFrom(this.settingPanelSkin_);
                                        this.settingPanelSkin_ = (SettingPanelSkin) builder5.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 6: 6 << 3 | 2 = 50.
                                case 50:
                                    ClipboardSkin.Builder builder6;
                                    if (this.clipboardSkin_ != null) {
                                        builder6 = this.clipboardSkin_.toBuilder();
                                    } else {
                                        builder6 = null;
                                    }
                                    this.clipboardSkin_ = codedInputStream.readMessage(ClipboardSkin.parser(), extensionRegistryLite);
                                    if (builder6 != null) {
                                        builder6.mergeFrom(this.clipboardSkin_);
                                        this.clipboardSkin_ = (ClipboardSkin) builder6.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 7: 7 << 3 | 2 = 58.
                                case 58:
                                    SoundPicker.Builder builder7;
                                    if (this.soundPicker_ != null) {
                                        builder7 = this.soundPicker_.toBuilder();
                                    } else {
                                        builder7 = null;
                                    }
                                    this.soundPicker_ = codedInputStream.readMessage(SoundPicker.parser(), extensionRegistryLite);
                                    if (builder7 != null) {
                                        builder7.mergeFrom(this.soundPicker_);
                                        this.soundPicker_ = (SoundPicker) builder7.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 8: 8 << 3 | 2 = 66.
                                case 66:
                                    DrawBoard.Builder builder8;
                                    if (this.drawBoard_ != null) {
                                        builder8 = this.drawBoard_.toBuilder();
                                    } else {
                                        builder8 = null;
                                    }
                                    this.drawBoard_ = codedInputStream.readMessage(DrawBoard.parser(), extensionRegistryLite);
                                    if (builder8 != null) {
                                        builder8.mergeFrom(this.drawBoard_);
                                        this.drawBoard_ = (DrawBoard) builder8.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 9: 9 << 3 | 2 = 74.
                                case 74:
                                    if (this.wallpaper != null) {
                                        wallpaper_builder = this.wallpaper.toBuilder();
                                    } else {
                                        wallpaper_builder = null;
                                    }
                                    this.wallpaper = codedInputStream.readMessage(Wallpaper.parser(), extensionRegistryLite);
                                    if (wallpaper_builder != null) {
                                        wallpaper_builder.mergeFrom(this.wallpaper);
                                        this.wallpaper = (Wallpaper) wallpaper_builder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 10: 10 << 3 | 2 = 82.
                                case 82:
                                    Img.Builder builder9;
                                    if (this.img_ != null) {
                                        builder9 = this.img_.toBuilder();
                                    } else {
                                        builder9 = null;
                                    }
                                    this.img_ = codedInputStream.readMessage(Img.parser(), extensionRegistryLite);
                                    if (builder9 != null) {
                                        builder9.mergeFrom(this.img_);
                                        this.img_ = (Img) builder9.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 11: 11 << 3 | 2 = 90.
                                case 90:
                                    Emoji.Builder builder10;
                                    if (this.emoji_ != null) {
                                        builder10 = this.emoji_.toBuilder();
                                    } else {
                                        builder10 = null;
                                    }
                                    this.emoji_ = codedInputStream.readMessage(Emoji.parser(), extensionRegistryLite);
                                    if (builder10 != null) {
                                        builder10.mergeFrom(this.emoji_);
                                        this.emoji_ = (Emoji) builder10.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 12, length-delimited: 12 << 3 | 2 = 98. This is a scalar,
                                // so a later occurrence replaces the earlier one instead of
                                // merging.
                                case 98:
                                    this.label = codedInputStream.readStringRequireUtf8();
                                    break;
                                // Field 13: 13 << 3 | 2 = 106.
                                case 106:
                                    AnimKeyboardBg.Builder builder11;
                                    if (this.animKeyboardBg_ != null) {
                                        builder11 = this.animKeyboardBg_.toBuilder();
                                    } else {
                                        builder11 = null;
                                    }
                                    this.animKeyboardBg_ = codedInputStream.readMessage(AnimKeyboardBg.parser(), extensionRegistryLite);
                                    if (builder11 != null) {
                                        builder11.mergeFrom(this.animKeyboardBg_);
                                        this.animKeyboardBg_ = (AnimKeyboardBg) builder11.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 14, varint: 14 << 3 | 0 = 112. A later occurrence replaces
                                // the earlier one.
                                case 112:
                                    this.layoutOrder = codedInputStream.readInt32();
                                    break;
                                // Field 15: 15 << 3 | 2 = 122.
                                case 122:
                                    PanelCommonBkg.Builder builder12;
                                    if (this.panelCommonBkg_ != null) {
                                        builder12 = this.panelCommonBkg_.toBuilder();
                                    } else {
                                        builder12 = null;
                                    }
                                    this.panelCommonBkg_ = codedInputStream.readMessage(PanelCommonBkg.parser(), extensionRegistryLite);
                                    if (builder12 != null) {
                                        builder12.mergeFrom(this.panelCommonBkg_);
                                        this.panelCommonBkg_ = (PanelCommonBkg) builder12.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 16: 16 << 3 | 2 = 130. From 128 upward the tag takes two
                                // varint bytes on the wire, but readTag still returns the decoded
                                // 130.
                                case 130:
                                    FullNameWnd.Builder builder13;
                                    if (this.fullNamewnd_ != null) {
                                        builder13 = this.fullNamewnd_.toBuilder();
                                    } else {
                                        builder13 = null;
                                    }
                                    this.fullNamewnd_ = codedInputStream.readMessage(FullNameWnd.parser(), extensionRegistryLite);
                                    if (builder13 != null) {
                                        builder13.mergeFrom(this.fullNamewnd_);
                                        this.fullNamewnd_ = (FullNameWnd) builder13.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 17: 17 << 3 | 2 = 138.
                                case 138:
                                    TranslateView.Builder builder14;
                                    if (this.translateview_ != null) {
                                        builder14 = this.translateview_.toBuilder();
                                    } else {
                                        builder14 = null;
                                    }
                                    this.translateview_ = codedInputStream.readMessage(TranslateView.parser(), extensionRegistryLite);
                                    if (builder14 != null) {
                                        builder14.mergeFrom(this.translateview_);
                                        this.translateview_ = (TranslateView) builder14.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 18: 18 << 3 | 2 = 146.
                                case 146:
                                    Gif.Builder builder15;
                                    if (this.gif_ != null) {
                                        builder15 = this.gif_.toBuilder();
                                    } else {
                                        builder15 = null;
                                    }
                                    this.gif_ = codedInputStream.readMessage(Gif.parser(), extensionRegistryLite);
                                    if (builder15 != null) {
                                        builder15.mergeFrom(this.gif_);
                                        this.gif_ = (Gif) builder15.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 19: 19 << 3 | 2 = 154.
                                case 154:
                                    ExpressionBoard.Builder builder16;
                                    if (this.expressionboard_ != null) {
                                        builder16 = this.expressionboard_.toBuilder();
                                    } else {
                                        builder16 = null;
                                    }
                                    this.expressionboard_ = codedInputStream.readMessage(ExpressionBoard.parser(), extensionRegistryLite);
                                    if (builder16 != null) {
                                        builder16.mergeFrom(this.expressionboard_);
                                        this.expressionboard_ = (ExpressionBoard) builder16.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 20: 20 << 3 | 2 = 162.
                                case 162:
                                    if (this.desktopwallpaper != null) {
                                        desktop_builder = this.desktopwallpaper.toBuilder();
                                    } else {
                                        desktop_builder = null;
                                    }
                                    this.desktopwallpaper = codedInputStream.readMessage(DesktopWallPaper.parser(), extensionRegistryLite);
                                    if (desktop_builder != null) {
                                        desktop_builder.mergeFrom(this.desktopwallpaper);
                                        this.desktopwallpaper = (DesktopWallPaper) desktop_builder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 21: 21 << 3 | 2 = 170.
                                case 170:
                                    SudokuAlphabetSkin.Builder builder17;
                                    if (this.sudokuAlphaBetskin != null) {
                                        builder17 = this.sudokuAlphaBetskin.toBuilder();
                                    } else {
                                        builder17 = null;
                                    }
                                    this.sudokuAlphaBetskin = codedInputStream.readMessage(SudokuAlphabetSkin.parser(), extensionRegistryLite);
                                    if (builder17 != null) {
                                        builder17.mergeFrom(this.sudokuAlphaBetskin);
                                        this.sudokuAlphaBetskin = (SudokuAlphabetSkin) builder17.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 22: 22 << 3 | 2 = 178.
                                case 178:
                                    EffectLayer.Builder effect_builder;
                                    if(this.effectLayer != null){
                                        effect_builder = this.effectLayer.toBuilder();
                                    } else {
                                        effect_builder = null;
                                    }
                                    this.effectLayer = codedInputStream.readMessage(EffectLayer.parser(), extensionRegistryLite);
                                    if (effect_builder != null) {
                                        effect_builder.mergeFrom(this.effectLayer);
                                        this.effectLayer = (EffectLayer) effect_builder.buildPartial();
                                    }
                                    break;

                                // Field 23: 23 << 3 | 2 = 186.
                                case 186:
                                    WallpaperLayer.Builder builder18;
                                    if (this.wallpaperLayer != null){
                                        builder18 = this.wallpaperLayer.toBuilder();
                                    } else {
                                        builder18 = null;
                                    }
                                    this.wallpaperLayer = codedInputStream.readMessage(WallpaperLayer.parser(),extensionRegistryLite);
                                    if (builder18 != null) {
                                        builder18.mergeFrom(this.wallpaperLayer);
                                        this.wallpaperLayer = (WallpaperLayer)builder18.buildPartial();
                                    }
                                    break;

                                // Field 24: 24 << 3 | 2 = 194.
                                case 194:
                                    BigClipboardSkin.Builder builder19;
                                    if (this.bigClipboardSkin_ != null) {
                                        builder19 = this.bigClipboardSkin_.toBuilder();
                                    } else {
                                        builder19 = null;
                                    }
                                    this.bigClipboardSkin_ = codedInputStream.readMessage(BigClipboardSkin.parser(), extensionRegistryLite);
                                    if (builder19 != null) {
                                        builder19.mergeFrom(this.bigClipboardSkin_);
                                        this.bigClipboardSkin_ = (BigClipboardSkin) builder19.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 25: 25 << 3 | 2 = 202.
                                case 202: {
                                    TextTheme.Builder subTextTheme = this.textTheme_ != null ? this.textTheme_.toBuilder() : null;
                                    this.textTheme_ = codedInputStream.readMessage(TextTheme.parser(), extensionRegistryLite);
                                    if (subTextTheme != null) {
                                        subTextTheme.mergeFrom(this.textTheme_);
                                        this.textTheme_ = (TextTheme) subTextTheme.buildPartial();
                                    }
                                    break;
                                }
                                // Field 26: 26 << 3 | 2 = 210.
                                case 210: {
                                    KeyboardTheme.Builder subKeyboardTheme = this.keyboardTheme_ != null ? this.keyboardTheme_.toBuilder() : null;
                                    this.keyboardTheme_ = codedInputStream.readMessage(KeyboardTheme.parser(), extensionRegistryLite);
                                    if (subKeyboardTheme != null) {
                                        subKeyboardTheme.mergeFrom(this.keyboardTheme_);
                                        this.keyboardTheme_ = (KeyboardTheme) subKeyboardTheme.buildPartial();
                                    }
                                    break;
                                }
                                // Field 27: 27 << 3 | 2 = 218.
                                case 218: {
                                    ColorValue.Builder subTextColor = this.textColor_ != null ? this.textColor_.toBuilder() : null;
                                    this.textColor_ = codedInputStream.readMessage(ColorValue.parser(), extensionRegistryLite);
                                    if (subTextColor != null) {
                                        subTextColor.mergeFrom(this.textColor_);
                                        this.textColor_ = (ColorValue) subTextColor.buildPartial();
                                    }
                                    break;
                                }
                                // Field 28: 28 << 3 | 2 = 226.
                                case 226: {
                                    ColorValue.Builder subBackgroundColor = this.backgroundColor_ != null ? this.backgroundColor_.toBuilder() : null;
                                    this.backgroundColor_ = codedInputStream.readMessage(ColorValue.parser(), extensionRegistryLite);
                                    if (subBackgroundColor != null) {
                                        subBackgroundColor.mergeFrom(this.backgroundColor_);
                                        this.backgroundColor_ = (ColorValue) subBackgroundColor.buildPartial();
                                    }
                                    break;
                                }
                                // Unknown tags are stepped over, so data carrying extra fields
                                // still parses; those fields are dropped, not kept. skipField
                                // returns false on an end-group tag, which also stops the loop.
                                default:
                                    if (codedInputStream.skipField(tag)) {
                                        break;
                                    }
                                    z = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception, so a caller
                            // can see what was read before the failure.
                            e.setUnfinishedMessage(this);
                            // dynamicMethod declares no checked exceptions, so the parse error has
                            // to travel wrapped in a RuntimeException.
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            // Other I/O failures are first converted to the protobuf exception
                            // type, so callers unwrap one kind of error.
                            InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                            e3.setUnfinishedMessage(this);
                            throw new RuntimeException(e3);
                        } catch (Throwable th) {
                            // Only unchecked throwables can reach this point, because both checked
                            // cases are caught above. That is why this rethrow needs no throws
                            // clause.
                            throw th;
                        }
                    }
                    break;
                case NEW_MUTABLE_INSTANCE:
                    // A fresh instance with every field unset, to be filled by parsing or
                    // building.
                    return new AllSkins();
                case MAKE_IMMUTABLE:
                    // There are no repeated fields or maps, so there is nothing to freeze.
                    return null;
                case NEW_BUILDER:
                    return new Builder((byte) 0);
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    // Double-checked locking: the volatile PARSER makes the instance built inside
                    // the lock visible to threads that skip the lock.
                    if (PARSER == null) {
                        synchronized (AllSkins.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            // This is reached only after MERGE_FROM_STREAM. The parsed values live in this
            // instance, not in the default instance returned here.
            return defaultInstance;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Fields are written in ascending field number. Each condition here must match the one
            // in getSerializedSize exactly. Otherwise the computed length disagrees with the bytes
            // written, and any enclosing length prefix becomes wrong.
            if (this.keyboardSkin_ != null) {
                codedOutputStream.writeMessage(1, getKeyboardSkin());
            }
            if (this.sudokuSkin_ != null) {
                codedOutputStream.writeMessage(2, getSudokuSkin());
            }
            if (this.toolBarSkin_ != null) {
                codedOutputStream.writeMessage(3, getToolBarSkin());
            }
            if (this.candidateBarSkin_ != null) {
                codedOutputStream.writeMessage(4, getCandidateBarSkin());
            }
            if (this.settingPanelSkin_ != null) {
                codedOutputStream.writeMessage(5, getSettingPanelSkin());
            }
            if (this.clipboardSkin_ != null) {
                codedOutputStream.writeMessage(6, getClipboardSkin());
            }
            if (this.soundPicker_ != null) {
                codedOutputStream.writeMessage(7, getSoundPicker());
            }
            if (this.drawBoard_ != null) {
                codedOutputStream.writeMessage(8, getDrawBoard());
            }
            if (this.wallpaper != null) {
                codedOutputStream.writeMessage(9, getWallpaper());
            }
            if (this.img_ != null) {
                codedOutputStream.writeMessage(10, getImg());
            }
            if (this.emoji_ != null) {
                codedOutputStream.writeMessage(11, getEmoji());
            }
            // An empty label is not written, so it reads back as empty, the same as if it were
            // absent.
            if (!this.label.isEmpty()) {
                codedOutputStream.writeString(12, this.label);
            }
            if (this.animKeyboardBg_ != null) {
                codedOutputStream.writeMessage(13, getAnimKeyboardBg());
            }
            // Zero is not written. A reader sees zero either way.
            if (this.layoutOrder != 0) {
                codedOutputStream.writeUInt32(14, this.layoutOrder);
            }
            if (this.panelCommonBkg_ != null) {
                codedOutputStream.writeMessage(15, getPanelCommonBkg());
            }
            if (this.fullNamewnd_ != null) {
                codedOutputStream.writeMessage(16, getFullNameWnd());
            }
            if (this.translateview_ != null) {
                codedOutputStream.writeMessage(17, getTranslateView());
            }
            if (this.gif_ != null) {
                codedOutputStream.writeMessage(18, getGif());
            }
            if (this.expressionboard_ != null) {
                codedOutputStream.writeMessage(19, getExpressionBoard());
            }
            if (this.desktopwallpaper != null) {
                codedOutputStream.writeMessage(20, getDesktopWallPaper());
            }
            if (this.sudokuAlphaBetskin != null) {
                codedOutputStream.writeMessage(21, getSudokuAlphabetSkin());
            }
            if (this.effectLayer != null) {
                codedOutputStream.writeMessage(22,getEffectLayer());
            }
            if (this.wallpaperLayer != null) {
                codedOutputStream.writeMessage(23, getWallpaperLayer());
            }
            if (this.bigClipboardSkin_ != null) {
                codedOutputStream.writeMessage(24, getBigClipboardSkin());
            }
            if (this.textTheme_ != null) {
                codedOutputStream.writeMessage(25, getTextTheme());
            }
            if (this.keyboardTheme_ != null) {
                codedOutputStream.writeMessage(26, getKeyboardTheme());
            }
            if (this.textColor_ != null) {
                codedOutputStream.writeMessage(27, getTextColor());
            }
            if (this.backgroundColor_ != null) {
                codedOutputStream.writeMessage(28, getBackgroundColor());
            }
        }

        /**
         * Never returns null: an unset field yields the type's default instance. Presence must
         * therefore be tested on the field itself, as writeTo does, and not through this getter.
         */
        public final DesktopWallPaper getDesktopWallPaper() {
            return this.desktopwallpaper == null ? DesktopWallPaper.getDefaultInstance() : this.desktopwallpaper;
        }

        public final SudokuAlphabetSkin getSudokuAlphabetSkin() {
            return sudokuAlphaBetskin == null ? SudokuAlphabetSkin.getDefaultInstance() : sudokuAlphaBetskin;
        }

        public final EffectLayer getEffectLayer(){
            return effectLayer == null ? EffectLayer.getDefaultInstance():effectLayer;
        }

        public final WallpaperLayer getWallpaperLayer(){
            return wallpaperLayer == null ? WallpaperLayer.getDefaultInstance() : wallpaperLayer;
        }

        public final BigClipboardSkin getBigClipboardSkin() {
            return bigClipboardSkin_ == null ? BigClipboardSkin.getDefaultInstance() : bigClipboardSkin_;
        }

        @Override
        public final int getSerializedSize() {
            // -1 marks the size as not yet computed.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.keyboardSkin_ != null) {
                size = 0 + CodedOutputStream.computeMessageSize(1, getKeyboardSkin());
            }
            if (this.sudokuSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(2, getSudokuSkin());
            }
            if (this.toolBarSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(3, getToolBarSkin());
            }
            if (this.candidateBarSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(4, getCandidateBarSkin());
            }
            if (this.settingPanelSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(5, getSettingPanelSkin());
            }
            if (this.clipboardSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(6, getClipboardSkin());
            }
            if (this.soundPicker_ != null) {
                size += CodedOutputStream.computeMessageSize(7, getSoundPicker());
            }
            if (this.drawBoard_ != null) {
                size += CodedOutputStream.computeMessageSize(8, getDrawBoard());
            }
            if (this.wallpaper != null) {
                size += CodedOutputStream.computeMessageSize(9, getWallpaper());
            }
            if (this.img_ != null) {
                size += CodedOutputStream.computeMessageSize(10, getImg());
            }
            if (this.emoji_ != null) {
                size += CodedOutputStream.computeMessageSize(11, getEmoji());
            }
            if (!this.label.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, this.label);
            }
            if (this.animKeyboardBg_ != null) {
                size += CodedOutputStream.computeMessageSize(13, getAnimKeyboardBg());
            }
            if (this.layoutOrder != 0) {
                size += CodedOutputStream.computeUInt32Size(14, this.layoutOrder);
            }
            if (this.panelCommonBkg_ != null) {
                size += CodedOutputStream.computeMessageSize(15, getPanelCommonBkg());
            }
            if (this.fullNamewnd_ != null) {
                size += CodedOutputStream.computeMessageSize(16, getFullNameWnd());
            }
            if (this.translateview_ != null) {
                size += CodedOutputStream.computeMessageSize(17, getTranslateView());
            }
            if (this.gif_ != null) {
                size += CodedOutputStream.computeMessageSize(18, getGif());
            }
            if (this.expressionboard_ != null) {
                size += CodedOutputStream.computeMessageSize(19, getExpressionBoard());
            }
            if (this.desktopwallpaper != null) {
                size += CodedOutputStream.computeMessageSize(20, getDesktopWallPaper());
            }
            if (this.sudokuAlphaBetskin != null) {
                size += CodedOutputStream.computeMessageSize(21, getSudokuAlphabetSkin());
            }
            if (this.effectLayer != null) {
                size += CodedOutputStream.computeMessageSize(22, getEffectLayer());
            }
            if (this.wallpaperLayer != null) {
                size += CodedOutputStream.computeMessageSize(23, getWallpaperLayer());
            }
            if (this.bigClipboardSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(24, getBigClipboardSkin());
            }
            if (this.textTheme_ != null) {
                size += CodedOutputStream.computeMessageSize(25, getTextTheme());
            }
            if (this.keyboardTheme_ != null) {
                size += CodedOutputStream.computeMessageSize(26, getKeyboardTheme());
            }
            if (this.textColor_ != null) {
                size += CodedOutputStream.computeMessageSize(27, getTextColor());
            }
            if (this.backgroundColor_ != null) {
                size += CodedOutputStream.computeMessageSize(28, getBackgroundColor());
            }
            // Later calls return this stored total without looking at the fields again.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a whole stream into a new message, starting from the default instance.
         */
        public static AllSkins parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        public static Builder newBuilder() {
            // Starts from the default instance, so every field begins unset.
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilderFrom(AllSkins from) {
            // Copies every set field of from onto a fresh builder. Fields unset in from stay
            // unset.
            return (Builder) ((Builder) defaultInstance.toBuilder()).mergeFrom(from);
        }

        public static Parser<AllSkins> parser() {
            // Returns the same lazily created PARSER that GET_PARSER hands out.
            return defaultInstance.getParserForType();
        }

        // Field setters used by the builder.
        static void setKeyboardSkin(AllSkins skins, KeyboardSkin keyboardSkin) {
            // Null is rejected, so these setters cannot clear a field back to unset.
            if (keyboardSkin == null) {
                throw new NullPointerException();
            }
            skins.keyboardSkin_ = keyboardSkin;
        }

        static void setKeyboardSkin(AllSkins skins, KeyboardSkin.Builder builder) {
            // build() is used rather than buildPartial(), so the builder's contents are checked
            // for initialization before they are stored.
            skins.keyboardSkin_ = (KeyboardSkin) builder.build();
        }

        static void setSudokuSkin(AllSkins skins, SudokuSkin sudokuSkin) {
            if (sudokuSkin == null) {
                throw new NullPointerException();
            }
            skins.sudokuSkin_ = sudokuSkin;
        }

        static void setSudokuSkin(AllSkins skins, SudokuSkin.Builder builder) {
            skins.sudokuSkin_ = (SudokuSkin) builder.build();
        }

        static void setToolBarSkin(AllSkins skins, ToolBarSkin toolBarSkin) {
            if (toolBarSkin == null) {
                throw new NullPointerException();
            }
            skins.toolBarSkin_ = toolBarSkin;
        }

        static void setToolBarSkin(AllSkins skins, ToolBarSkin.Builder builder) {
            skins.toolBarSkin_ = (ToolBarSkin) builder.build();
        }

        static void setCandidateBarSkin(AllSkins skins, CandidateBarSkin candidateBarSkin) {
            if (candidateBarSkin == null) {
                throw new NullPointerException();
            }
            skins.candidateBarSkin_ = candidateBarSkin;
        }

        static void setCandidateBarSkin(AllSkins skins, CandidateBarSkin.Builder builder) {
            skins.candidateBarSkin_ = (CandidateBarSkin) builder.build();
        }

        static void setSettingPanelSkin(AllSkins skins, SettingPanelSkin settingPanelSkin) {
            if (settingPanelSkin == null) {
                throw new NullPointerException();
            }
            skins.settingPanelSkin_ = settingPanelSkin;
        }

        static void setSettingPanelSkin(AllSkins skins, SettingPanelSkin.Builder builder) {
            skins.settingPanelSkin_ = (SettingPanelSkin) builder.build();
        }

        static void setClipboardSkin(AllSkins skins, ClipboardSkin clipboardSkin) {
            if (clipboardSkin == null) {
                throw new NullPointerException();
            }
            skins.clipboardSkin_ = clipboardSkin;
        }

        static void setClipboardSkin(AllSkins skins, ClipboardSkin.Builder builder) {
            skins.clipboardSkin_ = (ClipboardSkin) builder.build();
        }

        static void setSoundPicker(AllSkins skins, SoundPicker soundPicker) {
            if (soundPicker == null) {
                throw new NullPointerException();
            }
            skins.soundPicker_ = soundPicker;
        }

        static void setDrawBoard(AllSkins skins, DrawBoard drawBoard) {
            if (drawBoard == null) {
                throw new NullPointerException();
            }
            skins.drawBoard_ = drawBoard;
        }

        static void setDrawBoard(AllSkins skins, DrawBoard.Builder builder) {
            skins.drawBoard_ = (DrawBoard) builder.build();
        }

        static void setWallpaper(AllSkins skins, Wallpaper wallpaper) {
            if (wallpaper == null) {
                throw new NullPointerException();
            }
            skins.wallpaper = wallpaper;
        }

        static void setWallpaper(AllSkins skins, Wallpaper.Builder builder) {
            skins.wallpaper = (Wallpaper) builder.build();
        }

        static void setImg(AllSkins skins, Img img) {
            if (img == null) {
                throw new NullPointerException();
            }
            skins.img_ = img;
        }

        static void setImg(AllSkins skins, Img.Builder builder) {
            skins.img_ = (Img) builder.build();
        }

        static void setEmoji(AllSkins skins, Emoji emoji) {
            if (emoji == null) {
                throw new NullPointerException();
            }
            skins.emoji_ = emoji;
        }

        static void setEmoji(AllSkins skins, Emoji.Builder builder) {
            skins.emoji_ = (Emoji) builder.build();
        }

        /**
         * An empty string is accepted here but is treated as unset when writing.
         */
        static void setLabel(AllSkins skins, String label) {
            if (label == null) {
                throw new NullPointerException();
            }
            skins.label = label;
        }

        static void setAnimKeyboardBg(AllSkins skins, AnimKeyboardBg animKeyboardBg) {
            if (animKeyboardBg == null) {
                throw new NullPointerException();
            }
            skins.animKeyboardBg_ = animKeyboardBg;
        }

        static void setAnimKeyboardBg(AllSkins skins, AnimKeyboardBg.Builder builder) {
            skins.animKeyboardBg_ = (AnimKeyboardBg) builder.build();
        }

        /**
         * These three fields can only be set from builders. There is no overload taking a finished
         * message.
         */
        static void setPanelCommonBkg(AllSkins skins, PanelCommonBkg.Builder builder) {
            skins.panelCommonBkg_ = (PanelCommonBkg) builder.build();
        }

        static void setFullNameWnd(AllSkins skins, FullNameWnd.Builder builder) {
            skins.fullNamewnd_ = (FullNameWnd) builder.build();
        }

        static void setTranslateView(AllSkins skins, TranslateView.Builder builder) {
            skins.translateview_ = (TranslateView) builder.build();
        }

        static {
            // The shared default is frozen, so every getter that falls back to it hands out the
            // same read-only object. Builders copy before they write.
            defaultInstance.makeImmutable();
        }

        private AllSkins() {
        }

        /**
         * Never returns null. An unset part yields the shared default instance, so this getter
         * cannot be used to test presence.
         */
        public final KeyboardSkin getKeyboardSkin() {
            if (this.keyboardSkin_ == null) {
                return KeyboardSkin.getDefaultInstance();
            }
            return this.keyboardSkin_;
        }

        public final SudokuSkin getSudokuSkin() {
            if (this.sudokuSkin_ == null) {
                return SudokuSkin.getDefaultInstance();
            }
            return this.sudokuSkin_;
        }

        public final ToolBarSkin getToolBarSkin() {
            if (this.toolBarSkin_ == null) {
                return ToolBarSkin.getDefaultInstance();
            }
            return this.toolBarSkin_;
        }

        public final CandidateBarSkin getCandidateBarSkin() {
            if (this.candidateBarSkin_ == null) {
                return CandidateBarSkin.getDefaultInstance();
            }
            return this.candidateBarSkin_;
        }

        public final SettingPanelSkin getSettingPanelSkin() {
            if (this.settingPanelSkin_ == null) {
                return SettingPanelSkin.getDefaultInstance();
            }
            return this.settingPanelSkin_;
        }

        public final ClipboardSkin getClipboardSkin() {
            if (this.clipboardSkin_ == null) {
                return ClipboardSkin.getDefaultInstance();
            }
            return this.clipboardSkin_;
        }

        public final SoundPicker getSoundPicker() {
            if (this.soundPicker_ == null) {
                return SoundPicker.getDefaultInstance();
            }
            return this.soundPicker_;
        }

        public final DrawBoard getDrawBoard() {
            if (this.drawBoard_ == null) {
                return DrawBoard.getDefaultInstance();
            }
            return this.drawBoard_;
        }

        public final Wallpaper getWallpaper() {
            if (this.wallpaper == null) {
                return Wallpaper.getDefaultInstance();
            }
            return this.wallpaper;
        }

        public final Img getImg() {
            if (this.img_ == null) {
                return Img.getDefaultInstance();
            }
            return this.img_;
        }

        /**
         * Same as getImg; the name SoldelioSkin uses.
         */
        public final Img getImage() {
            return getImg();
        }

        /**
         * Same as getToolBarSkin; the name RootView uses.
         */
        public final ToolBarSkin getToolBar() {
            return getToolBarSkin();
        }

        public final Emoji getEmoji() {
            if (this.emoji_ == null) {
                return Emoji.getDefaultInstance();
            }
            return this.emoji_;
        }

        public final AnimKeyboardBg getAnimKeyboardBg() {
            if (this.animKeyboardBg_ == null) {
                return AnimKeyboardBg.getDefaultInstance();
            }
            return this.animKeyboardBg_;
        }

        public final PanelCommonBkg getPanelCommonBkg() {
            if (this.panelCommonBkg_ == null) {
                return PanelCommonBkg.getDefaultInstance();
            }
            return this.panelCommonBkg_;
        }

        private FullNameWnd getFullNameWnd() {
            if (this.fullNamewnd_ == null) {
                return FullNameWnd.getDefaultInstance();
            }
            return this.fullNamewnd_;
        }

        public final TranslateView getTranslateView() {
            if (this.translateview_ == null) {
                return TranslateView.getDefaultInstance();
            }
            return this.translateview_;
        }

        public final Gif getGif() {
            if (this.gif_ == null) {
                return Gif.getDefaultInstance();
            }
            return this.gif_;
        }

        public final ExpressionBoard getExpressionBoard() {
            if (this.expressionboard_ == null) {
                return ExpressionBoard.getDefaultInstance();
            }
            return this.expressionboard_;
        }

        /** The expression panel colours live in the expression board. */
        public final ExpressionBoard getExpressionColors() {
            return getExpressionBoard();
        }

        /** Icon colours of the expression panel (normalColor, alternateColor). */
        public final ExpressionBoard getIconColors() {
            return getExpressionBoard();
        }

        public final CandidateBarSkin getCandidateBar() {
            return getCandidateBarSkin();
        }

        /** The search bar takes the place of the candidate bar and uses its colours. */
        public final CandidateBarSkin getSearchStyle() {
            return getCandidateBarSkin();
        }

        /** The translate bar takes the place of the candidate bar and uses its colours. */
        public final CandidateBarSkin getTranslateBarStyle() {
            return getCandidateBarSkin();
        }

        /** The common panel background (its color) behind the keyboard panels. */
        public final PanelCommonBkg getKeyboardBackground() {
            return getPanelCommonBkg();
        }

        static void setGif(AllSkins skins, Gif.Builder builderForValue) {
            skins.gif_ = (Gif) builderForValue.build();
        }

        static void setExpressionBoard(AllSkins skins, ExpressionBoard.Builder builderForValue) {
            skins.expressionboard_ = (ExpressionBoard) builderForValue.build();
        }

        static void setDesktopWallPaper(AllSkins skins, DesktopWallPaper.Builder builderForValue) {
            skins.desktopwallpaper = (DesktopWallPaper) builderForValue.build();
        }

        static void setSudokuAlphabetSkin(AllSkins skins, SudokuAlphabetSkin value) {
            // Passing null is rejected here with NullPointerException before the field is touched,
            // so an absent submessage cannot be stored as null through this path.
            if (value == null) {
                throw new NullPointerException();
            }
            skins.sudokuAlphaBetskin = value;
        }

        static void setEffectLayer(AllSkins skins, EffectLayer.Builder builderForValue) {
            skins.effectLayer = (EffectLayer) builderForValue.build();
        }

        static void setWallpaperLayer(AllSkins skins, WallpaperLayer.Builder builderForValue) {
            skins.wallpaperLayer = (WallpaperLayer) builderForValue.build();
        }

        static void setBigClipboardSkin(AllSkins skins, BigClipboardSkin.Builder builderForValue) {
            skins.bigClipboardSkin_ = (BigClipboardSkin) builderForValue.build();
        }

        public final TextTheme getTextTheme() {
            return textTheme_ == null ? TextTheme.getDefaultInstance() : textTheme_;
        }

        public final KeyboardTheme getKeyboardTheme() {
            return keyboardTheme_ == null ? KeyboardTheme.getDefaultInstance() : keyboardTheme_;
        }

        public final ColorValue getTextColor() {
            return textColor_ == null ? ColorValue.getDefaultInstance() : textColor_;
        }

        public final ColorValue getBackgroundColor() {
            return backgroundColor_ == null ? ColorValue.getDefaultInstance() : backgroundColor_;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AllSkins, Builder> implements Skin.AllSkinsOrBuilder {
            Builder(byte unused) {
                this();
            }

            private Builder() {
                super(AllSkins.defaultInstance);
            }

            public final KeyboardSkin getKeyboardSkin() {
                return ((AllSkins) instance).getKeyboardSkin();
            }

            public final Builder setKeyboardSkin(KeyboardSkin value) {
                // copyOnWrite runs before every setter in this Builder, so instances built earlier
                // keep their values.
                copyOnWrite();
                AllSkins.setKeyboardSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setKeyboardSkin(KeyboardSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setKeyboardSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final SudokuSkin getSudokuSkin() {
                return ((AllSkins) instance).getSudokuSkin();
            }

            public final Builder setSudokuSkin(SudokuSkin value) {
                copyOnWrite();
                AllSkins.setSudokuSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setSudokuSkin(SudokuSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setSudokuSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final ToolBarSkin getToolBarSkin() {
                return ((AllSkins) instance).getToolBarSkin();
            }

            public final Builder setToolBarSkin(ToolBarSkin value) {
                copyOnWrite();
                AllSkins.setToolBarSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setToolBarSkin(ToolBarSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setToolBarSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final CandidateBarSkin getCandidateBarSkin() {
                return ((AllSkins) instance).getCandidateBarSkin();
            }

            public final Builder setCandidateBarSkin(CandidateBarSkin value) {
                copyOnWrite();
                AllSkins.setCandidateBarSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setCandidateBarSkin(CandidateBarSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setCandidateBarSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final SettingPanelSkin getSettingPanelSkin() {
                return ((AllSkins) instance).getSettingPanelSkin();
            }

            public final Builder setSettingPanelSkin(SettingPanelSkin value) {
                copyOnWrite();
                AllSkins.setSettingPanelSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setSettingPanelSkin(SettingPanelSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setSettingPanelSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final ClipboardSkin getClipboardSkin() {
                return ((AllSkins) instance).getClipboardSkin();
            }

            public final Builder setClipboardSkin(ClipboardSkin value) {
                copyOnWrite();
                AllSkins.setClipboardSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setClipboardSkin(ClipboardSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setClipboardSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setSoundPicker(SoundPicker value) {
                copyOnWrite();
                AllSkins.setSoundPicker((AllSkins) instance, value);
                return this;
            }

            public final DrawBoard getDrawBoard() {
                return ((AllSkins) instance).getDrawBoard();
            }

            public final Builder setDrawBoard(DrawBoard value) {
                copyOnWrite();
                AllSkins.setDrawBoard((AllSkins) instance, value);
                return this;
            }

            public final Builder setDrawBoard(DrawBoard.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setDrawBoard((AllSkins) instance, builderForValue);
                return this;
            }

            public final boolean hasWallpaper() {
                // Presence is judged by the field being non-null. getWallpaper, in contrast, is
                // used for reading the value.
                return ((AllSkins) instance).wallpaper != null;
            }

            public final Wallpaper getWallpaper() {
                return ((AllSkins) instance).getWallpaper();
            }

            public final Builder setWallpaper(Wallpaper value) {
                copyOnWrite();
                AllSkins.setWallpaper((AllSkins) instance, value);
                return this;
            }

            public final Builder setWallpaper(Wallpaper.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setWallpaper((AllSkins) instance, builderForValue);
                return this;
            }

            public final Img getImg() {
                return ((AllSkins) instance).getImg();
            }

            public final Builder setImg(Img value) {
                copyOnWrite();
                AllSkins.setImg((AllSkins) instance, value);
                return this;
            }

            public final Builder setImg(Img.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setImg((AllSkins) instance, builderForValue);
                return this;
            }

            public final Emoji getEmoji() {
                return ((AllSkins) instance).getEmoji();
            }

            public final Builder setEmoji(Emoji value) {
                copyOnWrite();
                AllSkins.setEmoji((AllSkins) instance, value);
                return this;
            }

            public final Builder setEmoji(Emoji.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setEmoji((AllSkins) instance, builderForValue);
                return this;
            }

            public final String getLabel() {
                return ((AllSkins) instance).label;
            }

            public final Builder setLabel(String value) {
                copyOnWrite();
                AllSkins.setLabel((AllSkins) instance, value);
                return this;
            }

            public final Builder setAnimKeyboardBg(AnimKeyboardBg value) {
                copyOnWrite();
                AllSkins.setAnimKeyboardBg((AllSkins) instance, value);
                return this;
            }

            public final Builder setAnimKeyboardBg(AnimKeyboardBg.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setAnimKeyboardBg((AllSkins) instance, builderForValue);
                return this;
            }

            public final PanelCommonBkg getPanelCommonBkg() {
                return ((AllSkins) instance).getPanelCommonBkg();
            }

            public final Builder setPanelCommonBkg(PanelCommonBkg.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setPanelCommonBkg((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setFullNameWnd(FullNameWnd.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setFullNameWnd((AllSkins) instance, builderForValue);
                return this;
            }

            public final TranslateView getTranslateView() {
                return ((AllSkins) instance).getTranslateView();
            }

            public final Builder setTranslateView(TranslateView.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setTranslateView((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setGif(Gif.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setGif((AllSkins) instance, builderForValue);
                return this;
            }

            public final ExpressionBoard getExpressionBoard() {
                return ((AllSkins) instance).getExpressionBoard();
            }

            public final Builder setExpressionBoard(ExpressionBoard.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setExpressionBoard((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setDesktopWallPaper(DesktopWallPaper.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setDesktopWallPaper((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setSudokuAlphabetSkin(SudokuAlphabetSkin value) {
                copyOnWrite();
                AllSkins.setSudokuAlphabetSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setEffectLayer(EffectLayer.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setEffectLayer((AllSkins) instance, builderForValue);
                return this;
            }

            public final WallpaperLayer getWallpaperLayer() {
                return ((AllSkins) instance).getWallpaperLayer();
            }

            public final Builder setWallpaperLayer(WallpaperLayer.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setWallpaperLayer((AllSkins) instance, builderForValue);
                return this;
            }

            public final BigClipboardSkin getBigClipboardSkin() {
                return ((AllSkins) instance).getBigClipboardSkin();
            }

            public final Builder setBigClipboardSkin(BigClipboardSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setBigClipboardSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setTextTheme(TextTheme.Builder builderForValue) {
                copyOnWrite();
                ((AllSkins) instance).textTheme_ = (TextTheme) builderForValue.build();
                return this;
            }

            public final Builder setKeyboardTheme(KeyboardTheme.Builder builderForValue) {
                copyOnWrite();
                ((AllSkins) instance).keyboardTheme_ = (KeyboardTheme) builderForValue.build();
                return this;
            }

            public final Builder setTextColor(ColorValue.Builder builderForValue) {
                copyOnWrite();
                ((AllSkins) instance).textColor_ = (ColorValue) builderForValue.build();
                return this;
            }

            public final Builder setBackgroundColor(ColorValue.Builder builderForValue) {
                copyOnWrite();
                ((AllSkins) instance).backgroundColor_ = (ColorValue) builderForValue.build();
                return this;
            }
        }
    }

    public interface AllSkinCollectionOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Carries repeated statuses in field 1 and keys in field 2, an optional dual animation in
     * field 3, and priority, name and columns in fields 4 to 6.
     */
    public static final class AllSkinCollection extends GeneratedMessageLite<AllSkinCollection, AllSkinCollection.Builder> implements AllSkinCollectionOrBuilder {
        private static volatile Parser<AllSkinCollection> PARSER;
        private static final AllSkinCollection defaultInstance = new AllSkinCollection();
        private int bitField;
        public int columns;
        private DualAnimation dualAnimation;
        private Internal.ProtobufList<AnimationKey> keys = emptyProtobufList();
        public String name = "";
        public int priority;
        public Internal.ProtobufList<AnimationStatus> statuses = emptyProtobufList();

        static {
            defaultInstance.makeImmutable();
        }

        private AllSkinCollection() {
        }

        public final DualAnimation getDualAnimation() {
            if (this.dualAnimation == null) {
                return DualAnimation.getDefaultInstance();
            }
            return this.dualAnimation;
        }

        /**
         * Fields are written in ascending field-number order. A zero scalar or an empty name is
         * left out entirely, so a reader cannot tell it apart from an unset one. For example,
         * priority 0 produces no bytes at all.
         */
        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            int i;
            for (i = 0; i < this.statuses.size(); i++) {
                codedOutputStream.writeMessage(1, this.statuses.get(i));
            }
            for (i = 0; i < this.keys.size(); i++) {
                codedOutputStream.writeMessage(2, this.keys.get(i));
            }
            // Presence is decided by the field itself, because getDualAnimation never returns
            // null.
            if (this.dualAnimation != null) {
                codedOutputStream.writeMessage(3, getDualAnimation());
            }
            if (this.priority != 0) {
                codedOutputStream.writeUInt32(4, this.priority);
            }
            if (!this.name.isEmpty()) {
                codedOutputStream.writeString(5, this.name);
            }
            if (this.columns != 0) {
                codedOutputStream.writeUInt32(6, this.columns);
            }
        }

        /**
         * This must count exactly the bytes writeTo emits, field for field and with the same zero
         * and empty skips. A mismatch corrupts the length prefix when this message is nested
         * inside another.
         */
        @Override
        public final int getSerializedSize() {
            // -1 means not yet computed. The size is cached on the first call, so it only stays
            // correct while the fields do not change afterwards.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            for (i = 0; i < this.statuses.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.statuses.get(i));
            }
            for (i = 0; i < this.keys.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, this.keys.get(i));
            }
            if (this.dualAnimation != null) {
                size += CodedOutputStream.computeMessageSize(3, getDualAnimation());
            }
            if (this.priority != 0) {
                size += CodedOutputStream.computeUInt32Size(4, this.priority);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, this.name);
            }
            if (this.columns != 0) {
                size += CodedOutputStream.computeUInt32Size(6, this.columns);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static AllSkinCollection parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, inputStream);
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Starts from the empty default and merges the given message in. The builder then edits
         * its own instance, so the argument stays as it was.
         */
        public static Builder newBuilderFrom(AllSkinCollection allSkinCollection) {
            return (Builder) ((Builder) defaultInstance.toBuilder()).mergeFrom(allSkinCollection);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            Visitor visitor;
            AllSkinCollection allSkinCollection;
            switch (methodToInvoke) {
                case IS_INITIALIZED:
                    return defaultInstance;
                case VISIT:
                    visitor = (Visitor) arg0;
                    allSkinCollection = (AllSkinCollection) arg1;
                    this.statuses = visitor.visitList(this.statuses, allSkinCollection.statuses);
                    this.keys = visitor.visitList(this.keys, allSkinCollection.keys);
                    this.dualAnimation = visitor.visitMessage(this.dualAnimation, allSkinCollection.dualAnimation);
                    // During a merge, a zero or empty value in the other message counts as unset
                    // and leaves this message's value in place. A scalar therefore cannot be
                    // merged back to zero.
                    this.priority = visitor.visitInt(this.priority != 0, this.priority, allSkinCollection.priority != 0, allSkinCollection.priority);
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !allSkinCollection.name.isEmpty(), allSkinCollection.name);
                    this.columns = visitor.visitInt(this.columns != 0, this.columns, allSkinCollection.columns != 0, allSkinCollection.columns);
                    // Presence bits are combined only for merges; other visitors leave them as
                    // they are.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= allSkinCollection.bitField;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads fields until the end tag or a field that cannot be skipped.
                    while (!done) {
                        try {
                            int tag = codedInputStream.readTag();
                            if (tag != 0) {
                                // A tag is the field number shifted left by three, ORed with the
                                // wire type. So 10 is field 1 and 18 is field 2, both
                                // length-delimited. Each occurrence carries one element and is
                                // appended, so repeated entries build up in stream order.
                                if (tag == 10) {
                                    // The list may still be the shared immutable empty list, or
                                    // one frozen by makeImmutable, so it is copied before the
                                    // first add.
                                    if (!this.statuses.isModifiable()) {
                                        this.statuses = GeneratedMessageLite.mutableCopy(this.statuses);
                                    }
                                    this.statuses.add(codedInputStream.readMessage(AnimationStatus.parser(), extensionRegistryLite));
                                } else if (tag == 18) {
                                    if (!this.keys.isModifiable()) {
                                        this.keys = GeneratedMessageLite.mutableCopy(this.keys);
                                    }
                                    this.keys.add(codedInputStream.readMessage(AnimationKey.parser(), extensionRegistryLite));
                                } else if (tag == 26) {
                                    DualAnimation.Builder builder = this.dualAnimation != null ? this.dualAnimation.toBuilder() : null;
                                    this.dualAnimation = codedInputStream.readMessage(DualAnimation.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        builder.mergeFrom(this.dualAnimation);
                                        this.dualAnimation = (DualAnimation) builder.buildPartial();
                                    }
                                } else if (tag == 32) {
                                    this.priority = codedInputStream.readInt32();
                                } else if (tag == 42) {
                                    this.name = codedInputStream.readStringRequireUtf8();
                                } else if (tag == 48) {
                                    this.columns = codedInputStream.readInt32();
                                } else if (!codedInputStream.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            // Plain I/O failures are rewrapped in the same exception type, so both
                            // failure paths reach the caller in the same shape.
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    return defaultInstance;
                case NEW_MUTABLE_INSTANCE:
                    return new AllSkinCollection();
                // The two lists are the only mutable containers. Freezing them lets the built
                // message be shared without a later add changing it.
                case MAKE_IMMUTABLE:
                    this.statuses.makeImmutable();
                    this.keys.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    // Double-checked locking. Because PARSER is volatile, a thread that sees it
                    // non-null also sees the fully built parser, and the lock is only contended
                    // around the first use.
                    if (PARSER == null) {
                        synchronized (AllSkinCollection.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public final int getStatusCount() {
            return this.statuses.size();
        }

        public final AnimationStatus getStatus(int i) {
            return this.statuses.get(i);
        }

        /**
         * Called before every add, so the first write after building or clearing copies the shared
         * immutable list.
         */
        private void ensureStatusesMutable() {
            if (!this.statuses.isModifiable()) {
                this.statuses = GeneratedMessageLite.mutableCopy(this.statuses);
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AllSkinCollection, Builder> implements AllSkinCollectionOrBuilder {
            /**
             * Null is rejected. The element is appended after any existing statuses.
             */
            public final Builder addStatus(AnimationStatus animationStatus) {
                copyOnWrite();
                AllSkinCollection allSkinCollection = (AllSkinCollection) this.instance;
                if (animationStatus == null) {
                    throw new NullPointerException();
                }
                allSkinCollection.ensureStatusesMutable();
                allSkinCollection.statuses.add(animationStatus);
                return this;
            }

            public final Builder addAllStatuses(Iterable<? extends AnimationStatus> iterable) {
                copyOnWrite();
                AllSkinCollection allSkinCollection = (AllSkinCollection) this.instance;
                allSkinCollection.ensureStatusesMutable();
                AbstractMessageLite.addAll(iterable, allSkinCollection.statuses);
                return this;
            }

            /**
             * Resets to the shared empty list. The next add copies it through
             * ensureStatusesMutable.
             */
            public final Builder clearStatuses() {
                copyOnWrite();
                ((AllSkinCollection) this.instance).statuses = emptyProtobufList();
                return this;
            }

            public final Builder addAllKeys(Iterable<? extends AnimationKey> iterable) {
                copyOnWrite();
                AllSkinCollection allSkinCollection = (AllSkinCollection) this.instance;
                if (!allSkinCollection.keys.isModifiable()) {
                    allSkinCollection.keys = GeneratedMessageLite.mutableCopy(allSkinCollection.keys);
                }
                AbstractMessageLite.addAll(iterable, allSkinCollection.keys);
                return this;
            }

            /**
             * Replaces the nested message outright. Unlike parsing, no merge with a previous value
             * happens here.
             */
            public final Builder setDualAnimation(DualAnimation dualAnimation) {
                copyOnWrite();
                if (dualAnimation == null) {
                    throw new NullPointerException();
                }
                ((AllSkinCollection) this.instance).dualAnimation = dualAnimation;
                return this;
            }

            /**
             * Zero is allowed, but it is written as no field at all, the same as never setting it.
             */
            public final Builder setPriority(int i) {
                copyOnWrite();
                ((AllSkinCollection) this.instance).priority = i;
                return this;
            }

            public final String getName() {
                return ((AllSkinCollection) this.instance).name;
            }

            /**
             * Null is rejected. An empty string, like a zero priority, is left out when
             * serialized.
             */
            public final Builder setName(String str) {
                copyOnWrite();
                if (str == null) {
                    throw new NullPointerException();
                }
                ((AllSkinCollection) this.instance).name = str;
                return this;
            }

            public final Builder clearColumns() {
                copyOnWrite();
                ((AllSkinCollection) this.instance).columns = 0;
                return this;
            }

            private Builder() {
                super(AllSkinCollection.defaultInstance);
            }

            /**
             * This is a read-only view over the builder's current list. Adding through it throws
             * UnsupportedOperationException.
             */
            public final List<AnimationStatus> getStatusList() {
                return Collections.unmodifiableList(((AllSkinCollection) this.instance).statuses);
            }
        }
    }

    /**
     * Holds a pair of optional AnimationInfo messages in fields 1 and 2.
     */
    public static final class DualAnimation extends GeneratedMessageLite<DualAnimation, DualAnimation.Builder> implements DualAnimationOrBuilder {
        private static volatile Parser<DualAnimation> PARSER;
        private static final DualAnimation defaultInstance = new DualAnimation();
        private AnimationInfo firstInfo;
        private AnimationInfo secondInfo;

        static {
            defaultInstance.makeImmutable();
        }

        private DualAnimation() {
        }

        public final AnimationInfo getFirstInfo() {
            if (this.firstInfo == null) {
                return AnimationInfo.getDefaultInstance();
            }
            return this.firstInfo;
        }

        /**
         * This getter is private, yet writeTo and getSerializedSize go through it. Presence is
         * still decided by the null check on the field.
         */
        private AnimationInfo getSecondInfo() {
            if (this.secondInfo == null) {
                return AnimationInfo.getDefaultInstance();
            }
            return this.secondInfo;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.firstInfo != null) {
                codedOutputStream.writeMessage(1, getFirstInfo());
            }
            if (this.secondInfo != null) {
                codedOutputStream.writeMessage(2, getSecondInfo());
            }
        }

        /**
         * Same rule as above: the count must mirror writeTo byte for byte, and it is cached after
         * the first call.
         */
        @Override
        public final int getSerializedSize() {
            int i = 0;
            int i2 = this.memoizedSerializedSize;
            if (i2 != -1) {
                return i2;
            }
            if (this.firstInfo != null) {
                i = 0 + CodedOutputStream.computeMessageSize(1, getFirstInfo());
            }
            if (this.secondInfo != null) {
                i += CodedOutputStream.computeMessageSize(2, getSecondInfo());
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            Visitor visitor;
            DualAnimation dualAnimation;
            switch (methodToInvoke) {
                case IS_INITIALIZED:
                    return defaultInstance;
                case VISIT:
                    visitor = (Visitor) arg0;
                    dualAnimation = (DualAnimation) arg1;
                    this.firstInfo = visitor.visitMessage(this.firstInfo, dualAnimation.firstInfo);
                    this.secondInfo = visitor.visitMessage(this.secondInfo, dualAnimation.secondInfo);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = codedInputStream.readTag();
                            if (tag != 0) {
                                // 10 and 18 are fields 1 and 2, length-delimited. A repeated
                                // occurrence is merged into the earlier value, not substituted for
                                // it.
                                if (tag == 10) {
                                    AnimationInfo.Builder builder = this.firstInfo != null ? this.firstInfo.toBuilder() : null;
                                    this.firstInfo = codedInputStream.readMessage(AnimationInfo.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        builder.mergeFrom(this.firstInfo);
                                        this.firstInfo = (AnimationInfo) builder.buildPartial();
                                    }
                                } else if (tag == 18) {
                                    AnimationInfo.Builder builder2 = this.secondInfo != null ? this.secondInfo.toBuilder() : null;
                                    this.secondInfo = codedInputStream.readMessage(AnimationInfo.parser(), extensionRegistryLite);
                                    if (builder2 != null) {
                                        builder2.mergeFrom(this.secondInfo);
                                        this.secondInfo = (AnimationInfo) builder2.buildPartial();
                                    }
                                } else if (!codedInputStream.skipField(tag)) {
                                    done = true;
                                }
                            } else {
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
                    return defaultInstance;
                case NEW_MUTABLE_INSTANCE:
                    return new DualAnimation();
                // There are no repeated fields, so there is nothing to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (DualAnimation.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static DualAnimation getDefaultInstance() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DualAnimation, Builder> implements DualAnimationOrBuilder {
            public final Builder setFirstInfo(AnimationInfo animationInfo) {
                copyOnWrite();
                if (animationInfo == null) {
                    throw new NullPointerException();
                }
                ((DualAnimation) this.instance).firstInfo = animationInfo;
                return this;
            }

            public final Builder setSecondInfo(AnimationInfo animationInfo) {
                copyOnWrite();
                if (animationInfo == null) {
                    throw new NullPointerException();
                }
                ((DualAnimation) this.instance).secondInfo = animationInfo;
                return this;
            }

            private Builder() {
                super(DualAnimation.defaultInstance);
            }
        }

        public static Parser<DualAnimation> parser() {
            return defaultInstance.getParserForType();
        }
    }

    public interface DualAnimationOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * kind is field 1 and duration is field 2, both wire type 0. A zero in either is treated as
     * unset and not written.
     */
    public static final class AnimationInfo extends GeneratedMessageLite<AnimationInfo, AnimationInfo.Builder> implements AnimationInfoOrBuilder {
        private static volatile Parser<AnimationInfo> PARSER;
        private static final AnimationInfo defaultInstance = new AnimationInfo();
        private int kind;
        public long duration;

        static {
            defaultInstance.makeImmutable();
        }

        private AnimationInfo() {
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.kind != 0) {
                codedOutputStream.writeUInt32(1, this.kind);
            }
            if (this.duration != 0) {
                codedOutputStream.writeInt64(2, this.duration);
            }
        }

        @Override
        public final int getSerializedSize() {
            int i = 0;
            int i2 = this.memoizedSerializedSize;
            if (i2 != -1) {
                return i2;
            }
            if (this.kind != 0) {
                i = 0 + CodedOutputStream.computeUInt32Size(1, this.kind);
            }
            if (this.duration != 0) {
                i += CodedOutputStream.computeInt64Size(2, this.duration);
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            Visitor visitor;
            AnimationInfo animationInfo;
            switch (methodToInvoke) {
                case IS_INITIALIZED:
                    return defaultInstance;
                case VISIT:
                    visitor = (Visitor) arg0;
                    animationInfo = (AnimationInfo) arg1;
                    this.kind = visitor.visitInt(this.kind != 0, this.kind, animationInfo.kind != 0, animationInfo.kind);
                    // The merge uses presence flags, so a zero duration in the other message keeps
                    // this one's value.
                    this.duration = visitor.visitLong(this.duration != 0, this.duration, animationInfo.duration != 0, animationInfo.duration);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    // No extension registry is read here, since this message has no nested
                    // messages to parse.
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = codedInputStream.readTag();
                            if (tag != 0) {
                                // 8 is field 1 and 16 is field 2, both wire type 0. If a field
                                // repeats, the last value read wins.
                                if (tag == 8) {
                                    this.kind = codedInputStream.readInt32();
                                } else if (tag == 16) {
                                    this.duration = codedInputStream.readInt64();
                                } else if (!codedInputStream.skipField(tag)) {
                                    done = true;
                                }
                            } else {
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
                    return defaultInstance;
                case NEW_MUTABLE_INSTANCE:
                    return new AnimationInfo();
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (AnimationInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static AnimationInfo getDefaultInstance() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AnimationInfo, Builder> implements AnimationInfoOrBuilder {
            public final Builder setKind(int i) {
                copyOnWrite();
                ((AnimationInfo) this.instance).kind = i;
                return this;
            }

            /**
             * Zero is accepted, but it serializes the same as an unset duration.
             */
            public final Builder setDuration(long j) {
                copyOnWrite();
                ((AnimationInfo) this.instance).duration = j;
                return this;
            }

            private Builder() {
                super(AnimationInfo.defaultInstance);
            }
        }

        public static Parser<AnimationInfo> parser() {
            return defaultInstance.getParserForType();
        }
    }

    public interface AnimationInfoOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Parsing, sizing and serialization are all driven from dynamicMethod and
     * writeTo/getSerializedSize. A new field must be added to writeTo, getSerializedSize, VISIT
     * and MERGE_FROM_STREAM together.
     */
    public static final class BigClipboardSkin extends GeneratedMessageLite<BigClipboardSkin, BigClipboardSkin.Builder> implements BigClipboardSkinOrBuilder {
        private static volatile Parser<BigClipboardSkin> PARSER;
        private static final BigClipboardSkin defaultInstance = new BigClipboardSkin();

        /**
         * These fields are public and can be assigned directly, bypassing the Builder. An
         * assignment made after getSerializedSize has run leaves the cached size stale, so later
         * writes would use the old length.
         */
        public int topInset_;
        public int bottomInset_;
        public int leftInset_;
        public int rightInset_;
        public int cornerRadius_;
        public int shadowSize_;
        public int borderWidth_;
        public int borderColor_;
        public int alpha_;
        public int opacity_;
        public int padding_;
        private PosAdjustableButtonSkin posAdjustableButtonSkin_;

        static {
            // The shared default instance is frozen once, when the class is loaded, and is then
            // handed out to every caller of getDefaultInstance.
            defaultInstance.makeImmutable();
        }

        private BigClipboardSkin() {
        }

        /**
         * This never returns null; an unset submessage reads as the shared default instance.
         */
        public final PosAdjustableButtonSkin getPosAdjustableButtonSkin() {
            return posAdjustableButtonSkin_ == null ? PosAdjustableButtonSkin.getDefaultInstance() : posAdjustableButtonSkin_;
        }

        /** Colours of the big clipboard: buttons, word items (text, stroke, fill; normal and selected) and the check box (fields 21 to 31). */
        public int textColor;
        public int textPressedColor;
        public int itemTextColor;
        public int itemSelectedTextColor;
        public int itemSelectedStrokeColor;
        public int itemStrokeColor;
        public int itemSelectedFillColor;
        public int itemFillColor;
        public int checkBoxTextColor;
        public int checkBoxUncheckedColor;
        public int checkBoxCheckedColor;

        /**
         * Fields are written in ascending field-number order (1, 5, 6, 8, 9, 10, 11, 16 to 20). A
         * zero int is never written, so on the wire a zero is indistinguishable from a field that
         * was never set.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // This tests the field, not the getter. An unset submessage is skipped, rather than
            // being written as an empty default message.
            if (posAdjustableButtonSkin_ != null) {
                output.writeMessage(1, getPosAdjustableButtonSkin());
            }
            if (topInset_ != 0) {
                output.writeUInt32(5, topInset_);
            }
            if (bottomInset_ != 0) {
                output.writeUInt32(6, bottomInset_);
            }
            if (leftInset_ != 0) {
                output.writeUInt32(8, leftInset_);
            }
            if (rightInset_ != 0) {
                output.writeUInt32(9, rightInset_);
            }
            if (cornerRadius_ != 0) {
                output.writeUInt32(10, cornerRadius_);
            }
            if (shadowSize_ != 0) {
                output.writeUInt32(11, shadowSize_);
            }
            if (alpha_ != 0) {
                output.writeUInt32(16, alpha_);
            }
            if (opacity_ != 0) {
                output.writeUInt32(17, opacity_);
            }
            if (padding_ != 0) {
                output.writeUInt32(18, padding_);
            }
            if (borderWidth_ != 0) {
                output.writeUInt32(19, borderWidth_);
            }
            if (borderColor_ != 0) {
                output.writeUInt32(20, borderColor_);
            }
            if (this.textColor != 0) {
                output.writeUInt32(21, this.textColor);
            }
            if (this.textPressedColor != 0) {
                output.writeUInt32(22, this.textPressedColor);
            }
            if (this.itemTextColor != 0) {
                output.writeUInt32(23, this.itemTextColor);
            }
            if (this.itemSelectedTextColor != 0) {
                output.writeUInt32(24, this.itemSelectedTextColor);
            }
            if (this.itemSelectedStrokeColor != 0) {
                output.writeUInt32(25, this.itemSelectedStrokeColor);
            }
            if (this.itemStrokeColor != 0) {
                output.writeUInt32(26, this.itemStrokeColor);
            }
            if (this.itemSelectedFillColor != 0) {
                output.writeUInt32(27, this.itemSelectedFillColor);
            }
            if (this.itemFillColor != 0) {
                output.writeUInt32(28, this.itemFillColor);
            }
            if (this.checkBoxTextColor != 0) {
                output.writeUInt32(29, this.checkBoxTextColor);
            }
            if (this.checkBoxUncheckedColor != 0) {
                output.writeUInt32(30, this.checkBoxUncheckedColor);
            }
            if (this.checkBoxCheckedColor != 0) {
                output.writeUInt32(31, this.checkBoxCheckedColor);
            }
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet. Any other value is returned
            // as is, without looking at the fields again.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each term here must use exactly the same condition as the matching write in writeTo.
            // If they disagree, the size an enclosing message records no longer matches the bytes
            // actually written.
            size = 0;
            if (posAdjustableButtonSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(1, getPosAdjustableButtonSkin());
            }
            if (topInset_ != 0) {
                size += CodedOutputStream.computeUInt32Size(5, topInset_);
            }
            if (bottomInset_ != 0) {
                size += CodedOutputStream.computeUInt32Size(6, bottomInset_);
            }
            if (leftInset_ != 0) {
                size += CodedOutputStream.computeUInt32Size(8, leftInset_);
            }
            if (rightInset_ != 0) {
                size += CodedOutputStream.computeUInt32Size(9, rightInset_);
            }
            if (cornerRadius_ != 0) {
                size += CodedOutputStream.computeUInt32Size(10, cornerRadius_);
            }
            if (shadowSize_ != 0) {
                size += CodedOutputStream.computeUInt32Size(11, shadowSize_);
            }
            if (alpha_ != 0) {
                size += CodedOutputStream.computeUInt32Size(16, alpha_);
            }
            if (opacity_ != 0) {
                size += CodedOutputStream.computeUInt32Size(17, opacity_);
            }
            if (padding_ != 0) {
                size += CodedOutputStream.computeUInt32Size(18, padding_);
            }
            if (borderWidth_ != 0) {
                size += CodedOutputStream.computeUInt32Size(19, borderWidth_);
            }
            if (borderColor_ != 0) {
                size += CodedOutputStream.computeUInt32Size(20, borderColor_);
            }
            if (this.textColor != 0) {
                size += CodedOutputStream.computeUInt32Size(21, this.textColor);
            }
            if (this.textPressedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(22, this.textPressedColor);
            }
            if (this.itemTextColor != 0) {
                size += CodedOutputStream.computeUInt32Size(23, this.itemTextColor);
            }
            if (this.itemSelectedTextColor != 0) {
                size += CodedOutputStream.computeUInt32Size(24, this.itemSelectedTextColor);
            }
            if (this.itemSelectedStrokeColor != 0) {
                size += CodedOutputStream.computeUInt32Size(25, this.itemSelectedStrokeColor);
            }
            if (this.itemStrokeColor != 0) {
                size += CodedOutputStream.computeUInt32Size(26, this.itemStrokeColor);
            }
            if (this.itemSelectedFillColor != 0) {
                size += CodedOutputStream.computeUInt32Size(27, this.itemSelectedFillColor);
            }
            if (this.itemFillColor != 0) {
                size += CodedOutputStream.computeUInt32Size(28, this.itemFillColor);
            }
            if (this.checkBoxTextColor != 0) {
                size += CodedOutputStream.computeUInt32Size(29, this.checkBoxTextColor);
            }
            if (this.checkBoxUncheckedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(30, this.checkBoxUncheckedColor);
            }
            if (this.checkBoxCheckedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(31, this.checkBoxCheckedColor);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The returned builder starts from the default instance with the prototype merged over it.
         * Zero fields in the prototype therefore stay zero and do not override anything.
         */
        public static BigClipboardSkin.Builder newBuilder(BigClipboardSkin prototype) {
            return (BigClipboardSkin.Builder) ((BigClipboardSkin.Builder) defaultInstance.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg1, Object arg2) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BigClipboardSkin();
                }
                case IS_INITIALIZED: {
                    // No required fields exist here, so a non-null result is returned and the
                    // message always reports itself as initialized.
                    return defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new BigClipboardSkin.Builder((byte) 0);
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                    BigClipboardSkin other = (BigClipboardSkin) arg2;

                    this.posAdjustableButtonSkin_ = visitor.visitMessage(this.posAdjustableButtonSkin_, other.posAdjustableButtonSkin_);
                    // The presence flags are the "!= 0" tests. Zero counts as unset, so merging
                    // from a message whose field is 0 leaves this message's value unchanged.
                    this.topInset_ = visitor.visitInt(this.topInset_ != 0, this.topInset_, other.topInset_ != 0, other.topInset_);
                    this.bottomInset_ = visitor.visitInt(this.bottomInset_ != 0, this.bottomInset_, other.bottomInset_ != 0, other.bottomInset_);
                    this.leftInset_ = visitor.visitInt(this.leftInset_ != 0, this.leftInset_, other.leftInset_ != 0, other.leftInset_);
                    this.rightInset_ = visitor.visitInt(this.rightInset_ != 0, this.rightInset_, other.rightInset_ != 0, other.rightInset_);
                    this.cornerRadius_ = visitor.visitInt(this.cornerRadius_ != 0, this.cornerRadius_, other.cornerRadius_ != 0, other.cornerRadius_);
                    this.shadowSize_ = visitor.visitInt(this.shadowSize_ != 0, this.shadowSize_, other.shadowSize_ != 0, other.shadowSize_);
                    this.borderWidth_ = visitor.visitInt(this.borderWidth_ != 0, this.borderWidth_, other.borderWidth_ != 0, other.borderWidth_);
                    this.borderColor_ = visitor.visitInt(this.borderColor_ != 0, this.borderColor_, other.borderColor_ != 0, other.borderColor_);
                    this.alpha_ = visitor.visitInt(this.alpha_ != 0, this.alpha_, other.alpha_ != 0, other.alpha_);
                    this.opacity_ = visitor.visitInt(this.opacity_ != 0, this.opacity_, other.opacity_ != 0, other.opacity_);
                    this.padding_ = visitor.visitInt(this.padding_ != 0, this.padding_, other.padding_ != 0, other.padding_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    this.textColor = visitor.visitInt(this.textColor != 0, this.textColor, other.textColor != 0, other.textColor);
                    this.textPressedColor = visitor.visitInt(this.textPressedColor != 0, this.textPressedColor, other.textPressedColor != 0, other.textPressedColor);
                    this.itemTextColor = visitor.visitInt(this.itemTextColor != 0, this.itemTextColor, other.itemTextColor != 0, other.itemTextColor);
                    this.itemSelectedTextColor = visitor.visitInt(this.itemSelectedTextColor != 0, this.itemSelectedTextColor, other.itemSelectedTextColor != 0, other.itemSelectedTextColor);
                    this.itemSelectedStrokeColor = visitor.visitInt(this.itemSelectedStrokeColor != 0, this.itemSelectedStrokeColor, other.itemSelectedStrokeColor != 0, other.itemSelectedStrokeColor);
                    this.itemStrokeColor = visitor.visitInt(this.itemStrokeColor != 0, this.itemStrokeColor, other.itemStrokeColor != 0, other.itemStrokeColor);
                    this.itemSelectedFillColor = visitor.visitInt(this.itemSelectedFillColor != 0, this.itemSelectedFillColor, other.itemSelectedFillColor != 0, other.itemSelectedFillColor);
                    this.itemFillColor = visitor.visitInt(this.itemFillColor != 0, this.itemFillColor, other.itemFillColor != 0, other.itemFillColor);
                    this.checkBoxTextColor = visitor.visitInt(this.checkBoxTextColor != 0, this.checkBoxTextColor, other.checkBoxTextColor != 0, other.checkBoxTextColor);
                    this.checkBoxUncheckedColor = visitor.visitInt(this.checkBoxUncheckedColor != 0, this.checkBoxUncheckedColor, other.checkBoxUncheckedColor != 0, other.checkBoxUncheckedColor);
                    this.checkBoxCheckedColor = visitor.visitInt(this.checkBoxCheckedColor != 0, this.checkBoxCheckedColor, other.checkBoxCheckedColor != 0, other.checkBoxCheckedColor);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag of 0 means the input is exhausted and ends the loop. Each
                            // nonzero tag is (field number << 3) | wire type.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 = (1 << 3) | 2: field 1, a length-delimited submessage.
                                case 10: {
                                    PosAdjustableButtonSkin.Builder subBuilder = null;
                                    // If field 1 occurs more than once, each new copy is merged
                                    // into the one already held, not substituted for it. The
                                    // scalar fields below simply keep the last value read.
                                    if (posAdjustableButtonSkin_ != null) {
                                        subBuilder = posAdjustableButtonSkin_.toBuilder();
                                    }
                                    posAdjustableButtonSkin_ = input.readMessage(PosAdjustableButtonSkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(posAdjustableButtonSkin_);
                                        posAdjustableButtonSkin_ = (PosAdjustableButtonSkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Tags 40 through 88 are fields 5, 6, 8, 9, 10 and 11 with wire
                                // type 0, for example 40 = (5 << 3) | 0.
                                case 40: {
                                    topInset_ = input.readInt32();
                                    break;
                                }
                                case 48: {
                                    bottomInset_ = input.readInt32();
                                    break;
                                }
                                case 64: {
                                    leftInset_ = input.readInt32();
                                    break;
                                }
                                case 72: {
                                    rightInset_ = input.readInt32();
                                    break;
                                }
                                case 80: {
                                    cornerRadius_ = input.readInt32();
                                    break;
                                }
                                case 88: {
                                    shadowSize_ = input.readInt32();
                                    break;
                                }
                                // From here on the tags are fields 16 to 20, for example 128 = (16
                                // << 3) | 0 and 160 = (20 << 3) | 0. Tags of 128 and above take
                                // two bytes as a varint.
                                case 128: {
                                    alpha_ = input.readInt32();
                                    break;
                                }
                                case 136: {
                                    opacity_ = input.readInt32();
                                    break;
                                }
                                case 144: {
                                    padding_ = input.readInt32();
                                    break;
                                }
                                case 152: {
                                    borderWidth_ = input.readInt32();
                                    break;
                                }
                                case 160: {
                                    borderColor_ = input.readInt32();
                                    break;
                                }
                                case 168:
                                    this.textColor = input.readInt32();
                                    break;
                                case 176:
                                    this.textPressedColor = input.readInt32();
                                    break;
                                case 184:
                                    this.itemTextColor = input.readInt32();
                                    break;
                                case 192:
                                    this.itemSelectedTextColor = input.readInt32();
                                    break;
                                case 200:
                                    this.itemSelectedStrokeColor = input.readInt32();
                                    break;
                                case 208:
                                    this.itemStrokeColor = input.readInt32();
                                    break;
                                case 216:
                                    this.itemSelectedFillColor = input.readInt32();
                                    break;
                                case 224:
                                    this.itemFillColor = input.readInt32();
                                    break;
                                case 232:
                                    this.checkBoxTextColor = input.readInt32();
                                    break;
                                case 240:
                                    this.checkBoxUncheckedColor = input.readInt32();
                                    break;
                                case 248:
                                    this.checkBoxCheckedColor = input.readInt32();
                                    break;
                                default: {
                                    // Unknown fields are skipped and discarded, so re-serializing
                                    // a parsed message drops them. A false return from skipField
                                    // ends parsing early.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse failures leave as unchecked exceptions that carry this partly
                            // filled message. Fields read before the failure stay reachable from
                            // the exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain IOException is re-wrapped as InvalidProtocolBufferException,
                            // so both kinds of failure reach the caller in the same shape.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // MERGE_FROM_STREAM has no return of its own. Once its read loop ends, control
                // falls into this case and returns the default instance.
                case GET_DEFAULT_INSTANCE: {
                    return defaultInstance;
                }
                case GET_PARSER: {
                    // This is double-checked locking on the volatile PARSER. At most one parser is
                    // created, and threads that find it already set take no lock.
                    if (PARSER == null) {
                        synchronized (BigClipboardSkin.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<>(
                                                defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static BigClipboardSkin getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<BigClipboardSkin> parser() {
            return defaultInstance.getParserForType();
        }

        static void setPosAdjustableButtonSkin(BigClipboardSkin skin, PosAdjustableButtonSkin.Builder builderForValue) {
            skin.posAdjustableButtonSkin_ = (PosAdjustableButtonSkin) builderForValue.build();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<BigClipboardSkin, BigClipboardSkin.Builder> implements BigClipboardSkinOrBuilder {
            /**
             * This constructor exists so that NEW_BUILDER can create a builder. The byte argument
             * only selects this overload.
             */
            Builder(byte unused) {
                this();
            }

            private Builder() {
                super(BigClipboardSkin.defaultInstance);
            }

            public final BigClipboardSkin.Builder setPosAdjustableButtonSkin(PosAdjustableButtonSkin.Builder builderForValue) {
                copyOnWrite();
                BigClipboardSkin.setPosAdjustableButtonSkin((BigClipboardSkin) instance, builderForValue);
                return this;
            }

            public final BigClipboardSkin.Builder setTopInset(int value) {
                // copyOnWrite runs before every assignment, so a message already returned by
                // build() is not changed by later setter calls.
                copyOnWrite();
                ((BigClipboardSkin) instance).topInset_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setBottomInset(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).bottomInset_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setLeftInset(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).leftInset_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setRightInset(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).rightInset_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setCornerRadius(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).cornerRadius_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setShadowSize(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).shadowSize_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setBorderWidth(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).borderWidth_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setBorderColor(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).borderColor_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setAlpha(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).alpha_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setOpacity(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).opacity_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setPadding(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).padding_ = value;
                return this;
            }
        }
    }

    public interface BigClipboardSkinOrBuilder extends MessageLiteOrBuilder {

    }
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
        public Internal.IntList keyCodes_ = emptyIntList();
        public int bottomPadding_;
        public int leftPadding_;
        public int rightPadding_;
        public int gapX_;
        public int gapY_;
        public int radius_;

        public int shadowOffset_;
        private int bitField0_;

        /**
         * Colours of the expression panel (fields 12 to 26): icons, ripples, texts, dividers, the
         * delete tint, the category bar and tab backgrounds, pressed and placeholder colours, and
         * the selected-tab fill (one colour, or several for a left-to-right gradient).
         */
        public int iconColor;
        public int iconSelectedColor;
        public int rippleColor;
        public int rippleSelectedColor;
        public int textColor;
        public int textSelectedColor;
        public int dividerColor;
        public int deleteTintColor;
        public int categoryBarColor;
        public int tabBackgroundColor;
        public int pressedColor;
        public int backgroundColor;
        public int normalColor;
        public int alternateColor;
        public Internal.IntList tabSelectedColors = emptyIntList();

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

        public final int getTabSelectedColorsCount() {
            return tabSelectedColors.size();
        }

        /**
         * Throws when tabSelectedColors is empty. Check getTabSelectedColorsCount first.
         */
        public final int getTabSelectedColor() {
            return tabSelectedColors.getInt(0);
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fills memoizedSerializedSize before any bytes are written. The return value itself
            // is not used here.
            getSerializedSize();
            // Zero values are not written. A reader that finds a field missing gets 0, so leaving
            // it out loses nothing. Each condition must match the one in getSerializedSize.
            if (keyWidth_ != 0) {
                output.writeUInt32(1, keyWidth_);
            }
            if (keyHeight_ != 0) {
                output.writeUInt32(2, keyHeight_);
            }
            if (topPadding_ != 0) {
                output.writeUInt32(3, topPadding_);
            }
            // Every code is written with its own field-4 tag, even zeros, so the list length and
            // order survive a round trip.
            for (int i = 0; i < keyCodes_.size(); ++i) {
                output.writeUInt32(4, keyCodes_.getInt(i));
            }
            if (bottomPadding_ != 0) {
                output.writeUInt32(5, bottomPadding_);
            }
            if (leftPadding_ != 0) {
                output.writeUInt32(6, leftPadding_);
            }
            if (rightPadding_ != 0) {
                output.writeUInt32(7, rightPadding_);
            }
            if (gapX_ != 0) {
                output.writeUInt32(8, gapX_);
            }
            if (gapY_ != 0) {
                output.writeUInt32(9, gapY_);
            }
            if (radius_ != 0) {
                output.writeUInt32(10, radius_);
            }
            if (shadowOffset_ != 0) {
                output.writeUInt32(11, shadowOffset_);
            }
            if (this.iconColor != 0) {
                output.writeUInt32(12, this.iconColor);
            }
            if (this.iconSelectedColor != 0) {
                output.writeUInt32(13, this.iconSelectedColor);
            }
            if (this.rippleColor != 0) {
                output.writeUInt32(14, this.rippleColor);
            }
            if (this.rippleSelectedColor != 0) {
                output.writeUInt32(15, this.rippleSelectedColor);
            }
            if (this.textColor != 0) {
                output.writeUInt32(16, this.textColor);
            }
            if (this.textSelectedColor != 0) {
                output.writeUInt32(17, this.textSelectedColor);
            }
            if (this.dividerColor != 0) {
                output.writeUInt32(18, this.dividerColor);
            }
            if (this.deleteTintColor != 0) {
                output.writeUInt32(19, this.deleteTintColor);
            }
            if (this.categoryBarColor != 0) {
                output.writeUInt32(20, this.categoryBarColor);
            }
            if (this.tabBackgroundColor != 0) {
                output.writeUInt32(21, this.tabBackgroundColor);
            }
            if (this.pressedColor != 0) {
                output.writeUInt32(22, this.pressedColor);
            }
            if (this.backgroundColor != 0) {
                output.writeUInt32(23, this.backgroundColor);
            }
            if (this.normalColor != 0) {
                output.writeUInt32(24, this.normalColor);
            }
            if (this.alternateColor != 0) {
                output.writeUInt32(25, this.alternateColor);
            }
            for (int i = 0; i < tabSelectedColors.size(); ++i) {
                output.writeUInt32(26, tabSelectedColors.getInt(i));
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
                        .computeUInt32Size(1, keyWidth_);
            }
            if (keyHeight_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, keyHeight_);
            }
            if (topPadding_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(3, topPadding_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < keyCodes_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeUInt32SizeNoTag(keyCodes_.getInt(i));
                }
                size += dataSize;
                // Adds one tag byte per code, because writeTo emits tag 32 before every element
                // and 32 fits in a single byte. For example, 3 codes add 3 bytes on top of their
                // data sizes.
                size += 1 * keyCodes_.size();
            }
            if (bottomPadding_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(5, bottomPadding_);
            }
            if (leftPadding_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(6, leftPadding_);
            }
            if (rightPadding_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(7, rightPadding_);
            }
            if (gapX_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(8, gapX_);
            }
            if (gapY_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(9, gapY_);
            }
            if (radius_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(10, radius_);
            }
            if (shadowOffset_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(11, shadowOffset_);
            }
            if (this.iconColor != 0) {
                size += CodedOutputStream.computeUInt32Size(12, this.iconColor);
            }
            if (this.iconSelectedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(13, this.iconSelectedColor);
            }
            if (this.rippleColor != 0) {
                size += CodedOutputStream.computeUInt32Size(14, this.rippleColor);
            }
            if (this.rippleSelectedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(15, this.rippleSelectedColor);
            }
            if (this.textColor != 0) {
                size += CodedOutputStream.computeUInt32Size(16, this.textColor);
            }
            if (this.textSelectedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(17, this.textSelectedColor);
            }
            if (this.dividerColor != 0) {
                size += CodedOutputStream.computeUInt32Size(18, this.dividerColor);
            }
            if (this.deleteTintColor != 0) {
                size += CodedOutputStream.computeUInt32Size(19, this.deleteTintColor);
            }
            if (this.categoryBarColor != 0) {
                size += CodedOutputStream.computeUInt32Size(20, this.categoryBarColor);
            }
            if (this.tabBackgroundColor != 0) {
                size += CodedOutputStream.computeUInt32Size(21, this.tabBackgroundColor);
            }
            if (this.pressedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(22, this.pressedColor);
            }
            if (this.backgroundColor != 0) {
                size += CodedOutputStream.computeUInt32Size(23, this.backgroundColor);
            }
            if (this.normalColor != 0) {
                size += CodedOutputStream.computeUInt32Size(24, this.normalColor);
            }
            if (this.alternateColor != 0) {
                size += CodedOutputStream.computeUInt32Size(25, this.alternateColor);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < tabSelectedColors.size(); i++) {
                    dataSize += CodedOutputStream.computeUInt32SizeNoTag(tabSelectedColors.getInt(i));
                }
                // Field 26 needs a two-byte tag (208) before every element.
                size += dataSize + 2 * tabSelectedColors.size();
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

            public final Builder setIconColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).iconColor = x;
                return this;
            }

            public final Builder setIconSelectedColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).iconSelectedColor = x;
                return this;
            }

            public final Builder setRippleColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).rippleColor = x;
                return this;
            }

            public final Builder setRippleSelectedColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).rippleSelectedColor = x;
                return this;
            }

            public final Builder setTextColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).textColor = x;
                return this;
            }

            public final Builder setTextSelectedColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).textSelectedColor = x;
                return this;
            }

            public final Builder setDividerColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).dividerColor = x;
                return this;
            }

            public final Builder setDeleteTintColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).deleteTintColor = x;
                return this;
            }

            public final Builder setCategoryBarColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).categoryBarColor = x;
                return this;
            }

            public final Builder setTabBackgroundColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).tabBackgroundColor = x;
                return this;
            }

            public final Builder setPressedColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).pressedColor = x;
                return this;
            }

            public final Builder setBackgroundColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).backgroundColor = x;
                return this;
            }

            public final Builder setNormalColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).normalColor = x;
                return this;
            }

            public final Builder setAlternateColor(int x) {
                copyOnWrite();
                ((ExpressionBoard) instance).alternateColor = x;
                return this;
            }

            public final Builder addTabSelectedColors(int x) {
                copyOnWrite();
                ExpressionBoard board = (ExpressionBoard) instance;
                if (!board.tabSelectedColors.isModifiable()) {
                    board.tabSelectedColors = GeneratedMessageLite.mutableCopy(board.tabSelectedColors);
                }
                board.tabSelectedColors.addInt(x);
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
                    tabSelectedColors.makeImmutable();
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
                    this.iconColor = visitor.visitInt(this.iconColor != 0, this.iconColor, other.iconColor != 0, other.iconColor);
                    this.iconSelectedColor = visitor.visitInt(this.iconSelectedColor != 0, this.iconSelectedColor, other.iconSelectedColor != 0, other.iconSelectedColor);
                    this.rippleColor = visitor.visitInt(this.rippleColor != 0, this.rippleColor, other.rippleColor != 0, other.rippleColor);
                    this.rippleSelectedColor = visitor.visitInt(this.rippleSelectedColor != 0, this.rippleSelectedColor, other.rippleSelectedColor != 0, other.rippleSelectedColor);
                    this.textColor = visitor.visitInt(this.textColor != 0, this.textColor, other.textColor != 0, other.textColor);
                    this.textSelectedColor = visitor.visitInt(this.textSelectedColor != 0, this.textSelectedColor, other.textSelectedColor != 0, other.textSelectedColor);
                    this.dividerColor = visitor.visitInt(this.dividerColor != 0, this.dividerColor, other.dividerColor != 0, other.dividerColor);
                    this.deleteTintColor = visitor.visitInt(this.deleteTintColor != 0, this.deleteTintColor, other.deleteTintColor != 0, other.deleteTintColor);
                    this.categoryBarColor = visitor.visitInt(this.categoryBarColor != 0, this.categoryBarColor, other.categoryBarColor != 0, other.categoryBarColor);
                    this.tabBackgroundColor = visitor.visitInt(this.tabBackgroundColor != 0, this.tabBackgroundColor, other.tabBackgroundColor != 0, other.tabBackgroundColor);
                    this.pressedColor = visitor.visitInt(this.pressedColor != 0, this.pressedColor, other.pressedColor != 0, other.pressedColor);
                    this.backgroundColor = visitor.visitInt(this.backgroundColor != 0, this.backgroundColor, other.backgroundColor != 0, other.backgroundColor);
                    this.normalColor = visitor.visitInt(this.normalColor != 0, this.normalColor, other.normalColor != 0, other.normalColor);
                    this.alternateColor = visitor.visitInt(this.alternateColor != 0, this.alternateColor, other.alternateColor != 0, other.alternateColor);
                    tabSelectedColors = visitor.visitIntList(tabSelectedColors, other.tabSelectedColors);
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
                                    keyWidth_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    keyHeight_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    topPadding_ = input.readInt32();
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
                                    keyCodes_.addInt(input.readInt32());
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
                                    int length = input.pushLimit(input.readInt32());
                                    // The mutable copy is made only when the packed block has
                                    // bytes, so a zero-length block leaves the shared empty list
                                    // untouched.
                                    if (!keyCodes_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        keyCodes_ =
                                                GeneratedMessageLite.mutableCopy(keyCodes_);
                                    }
                                    // Reads codes until the packed block's bytes are used up.
                                    while (input.getBytesUntilLimit() > 0) {
                                        keyCodes_.addInt(input.readInt32());
                                    }
                                    input.popLimit(length);
                                    break;
                                }
                                case 40: {
                                    bottomPadding_ = input.readInt32();
                                    break;
                                }
                                case 48: {
                                    leftPadding_ = input.readInt32();
                                    break;
                                }
                                case 56: {
                                    rightPadding_ = input.readInt32();
                                    break;
                                }
                                case 64: {
                                    gapX_ = input.readInt32();
                                    break;
                                }
                                case 72: {
                                    gapY_ = input.readInt32();
                                    break;
                                }
                                case 80: {
                                    radius_ = input.readInt32();
                                    break;
                                }
                                case 88: {
                                    shadowOffset_ = input.readInt32();
                                    break;
                                }
                                case 96:
                                    this.iconColor = input.readInt32();
                                    break;
                                case 104:
                                    this.iconSelectedColor = input.readInt32();
                                    break;
                                case 112:
                                    this.rippleColor = input.readInt32();
                                    break;
                                case 120:
                                    this.rippleSelectedColor = input.readInt32();
                                    break;
                                case 128:
                                    this.textColor = input.readInt32();
                                    break;
                                case 136:
                                    this.textSelectedColor = input.readInt32();
                                    break;
                                case 144:
                                    this.dividerColor = input.readInt32();
                                    break;
                                case 152:
                                    this.deleteTintColor = input.readInt32();
                                    break;
                                case 160:
                                    this.categoryBarColor = input.readInt32();
                                    break;
                                case 168:
                                    this.tabBackgroundColor = input.readInt32();
                                    break;
                                case 176:
                                    this.pressedColor = input.readInt32();
                                    break;
                                case 184:
                                    this.backgroundColor = input.readInt32();
                                    break;
                                case 192:
                                    this.normalColor = input.readInt32();
                                    break;
                                case 200:
                                    this.alternateColor = input.readInt32();
                                    break;
                                case 208: {
                                    if (!tabSelectedColors.isModifiable()) {
                                        tabSelectedColors = GeneratedMessageLite.mutableCopy(tabSelectedColors);
                                    }
                                    tabSelectedColors.addInt(input.readInt32());
                                    break;
                                }
                                // packed form of the repeated field 26
                                case 210: {
                                    int length = input.pushLimit(input.readInt32());
                                    if (!tabSelectedColors.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        tabSelectedColors = GeneratedMessageLite.mutableCopy(tabSelectedColors);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        tabSelectedColors.addInt(input.readInt32());
                                    }
                                    input.popLimit(length);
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
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // A plain IOException is first turned into an
                            // InvalidProtocolBufferException, so every failure arrives wrapped as
                            // the same type.
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(
                                    e.getMessage());
                            ex.setUnfinishedMessage(this);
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
                output.writeUInt32(1, frameWidth);
            }
            if (frameHeight != 0) {
                output.writeUInt32(2, frameHeight);
            }
            if (frameCount != 0) {
                output.writeUInt32(3, frameCount);
            }
            if (delay != 0) {
                output.writeUInt32(4, delay);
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
                        .computeUInt32Size(1, frameWidth);
            }
            if (frameHeight != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, frameHeight);
            }
            if (frameCount != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(3, frameCount);
            }
            if (delay != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(4, delay);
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
                                    frameWidth = input.readInt32();
                                    break;
                                }
                                case 16: {

                                    frameHeight = input.readInt32();
                                    break;
                                }
                                case 24: {

                                    frameCount = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    delay = input.readInt32();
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
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(
                                    e.getMessage());
                            ex.setUnfinishedMessage(this);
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
                output.writeUInt32(1, left);
            }
            if (top != 0) {
                output.writeUInt32(2, top);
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
                        .computeUInt32Size(1, left);
            }
            if (top != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, top);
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
                                    left = input.readInt32();
                                    break;
                                }
                                case 16: {

                                    top = input.readInt32();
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
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(
                                    e.getMessage());
                            ex.setUnfinishedMessage(this);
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
                codedOutputStream.writeUInt32(1, this.posX);
            }
            if (this.posY != 0) {
                codedOutputStream.writeUInt32(2, this.posY);
            }
            if (this.width != 0) {
                codedOutputStream.writeUInt32(3, this.width);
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
                i2 += CodedOutputStream.computeUInt32Size(1, this.posX);
            }
            if (this.posY != 0) {
                i2 += CodedOutputStream.computeUInt32Size(2, this.posY);
            }
            if (this.width != 0) {
                i2 += CodedOutputStream.computeUInt32Size(3, this.width);
            }
            this.memoizedSerializedSize = i2;
            return i2;
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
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
                            this.posX = codedInputStream.readInt32();
                            break;

                        case 16:
                            this.posY = codedInputStream.readInt32();
                            break;

                        case 24:
                            this.width = codedInputStream.readInt32();
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached before wrapping, so the cause
                        // carries every field read before the failure.
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // Plain I/O failures are turned into InvalidProtocolBufferException so
                        // every parse failure reaches the caller as the same wrapped type.
                        String msg = e.getMessage();
                        InvalidProtocolBufferException inv = new InvalidProtocolBufferException(msg);
                        inv.setUnfinishedMessage(this);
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

        /** Background colour of the function panels (field 2). */
        public int color;

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // A type of 0 is not written and reads back as unset.
            if (this.type != 0) {
                codedOutputStream.writeUInt32(1, this.type);
            }
            if (this.color != 0) {
                codedOutputStream.writeUInt32(2, this.color);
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
                i2 += CodedOutputStream.computeUInt32Size(1, this.type);
            }
            if (this.color != 0) {
                i2 += CodedOutputStream.computeUInt32Size(2, this.color);
            }
            this.memoizedSerializedSize = i2;
            return i2;
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Builder holding a copy of o's values; since merging ignores zero fields, those stay at 0
         * as they would anyway.
         */
        public static Builder newBuilderFrom(PanelCommonBkg o) {
            return (Builder) ((Builder) defaultInstance.toBuilder()).mergeFrom(o);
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

            public Builder setColor(int c) {
                this.copyOnWrite();
                ((PanelCommonBkg) this.instance).color = c;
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
                this.color = visitor.visitInt(this.color != 0, this.color, o.color != 0, o.color);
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
                            this.type = codedInputStream.readInt32();
                            break;

                        case 16:
                            // Tag 16 is field 2 with wire type 0.
                            this.color = codedInputStream.readInt32();
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        String msg = e.getMessage();
                        InvalidProtocolBufferException inv = new InvalidProtocolBufferException(msg);
                        inv.setUnfinishedMessage(this);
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
            return defaultInstance.toBuilder();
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
                            this.imagePath = codedInputStream.readStringRequireUtf8();
                            break;

                        case 18:
                            this.thumbUrl = codedInputStream.readStringRequireUtf8();
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        String msg = e.getMessage();
                        InvalidProtocolBufferException inv = new InvalidProtocolBufferException(msg);
                        inv.setUnfinishedMessage(this);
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
                codedOutputStream.writeUInt32(1, this.category);
            }
            if (this.index != 0) {
                codedOutputStream.writeUInt32(2, this.index);
            }
            if (this.frameCount != 0) {
                codedOutputStream.writeUInt32(3, this.frameCount);
            }
            if (this.colorIndex != 0) {
                codedOutputStream.writeUInt32(4, this.colorIndex);
            }
            if (this.tone != 0) {
                codedOutputStream.writeUInt32(5, this.tone);
            }
            if (this.variant != 0) {
                codedOutputStream.writeUInt32(6, this.variant);
            }
            if (this.sortOrder != 0) {
                codedOutputStream.writeUInt32(7, this.sortOrder);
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
                i2 += CodedOutputStream.computeUInt32Size(1, this.category);
            }
            if (this.index != 0) {
                i2 += CodedOutputStream.computeUInt32Size(2, this.index);
            }
            if (this.frameCount != 0) {
                i2 += CodedOutputStream.computeUInt32Size(3, this.frameCount);
            }
            if (this.colorIndex != 0) {
                i2 += CodedOutputStream.computeUInt32Size(4, this.colorIndex);
            }
            if (this.tone != 0) {
                i2 += CodedOutputStream.computeUInt32Size(5, this.tone);
            }
            if (this.variant != 0) {
                i2 += CodedOutputStream.computeUInt32Size(6, this.variant);
            }
            if (this.sortOrder != 0) {
                i2 += CodedOutputStream.computeUInt32Size(7, this.sortOrder);
            }
            this.memoizedSerializedSize = i2;
            return i2;
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Builder starting from o's values; zero fields in o stay at 0.
         */
        public static Builder newBuilderFrom(Emoji o) {
            return (Builder) ((Builder) defaultInstance.toBuilder()).mergeFrom(o);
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
                            this.category = codedInputStream.readInt32();
                            break;

                        case 16:
                            this.index = codedInputStream.readInt32();
                            break;

                        case 24:
                            this.frameCount = codedInputStream.readInt32();
                            break;

                        case 32:
                            this.colorIndex = codedInputStream.readInt32();
                            break;

                        case 40:
                            this.tone = codedInputStream.readInt32();
                            break;

                        case 48:
                            this.variant = codedInputStream.readInt32();
                            break;

                        case 56:
                            this.sortOrder = codedInputStream.readInt32();
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        String msg = e.getMessage();
                        InvalidProtocolBufferException inv = new InvalidProtocolBufferException(msg);
                        inv.setUnfinishedMessage(this);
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

  /**
   * Drawing board settings: nine int32 fields, numbered 1 to 9 in declaration order below.
   */
  public static final class DrawBoard extends GeneratedMessageLite<DrawBoard, DrawBoard.Builder>
      implements DrawBoardOrBuilder {
    private static volatile Parser<DrawBoard> PARSER;
    private static final DrawBoard DEFAULT_INSTANCE;

    static {
      // Made immutable once here. Every builder and parser starts from this shared instance.
      DEFAULT_INSTANCE = new DrawBoard();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public int secondValue;
    public int thirdValue;
    public int fourthValue;
    public int fifthValue;
    public int sixthValue;
    public int seventhValue;
    public int eighthValue;
    public int ninthValue;
    /**
     * This is field 1 and is written first, although it is declared last.
     */
    private int firstValue;

    private DrawBoard() {
    }

    /** Field 1; the other fields are public. */
    public final int getFirstValue() {
      return firstValue;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
      // Zero values are not written, and a reader sees zero either way. These conditions must
      // match getSerializedSize exactly, or the written bytes and the reported size disagree.
      if (firstValue != 0) {
        output.writeUInt32(1, firstValue);
      }
      if (secondValue != 0) {
        output.writeUInt32(2, secondValue);
      }
      if (thirdValue != 0) {
        output.writeUInt32(3, thirdValue);
      }
      if (fourthValue != 0) {
        output.writeUInt32(4, fourthValue);
      }
      if (fifthValue != 0) {
        output.writeUInt32(5, fifthValue);
      }
      if (sixthValue != 0) {
        output.writeUInt32(6, sixthValue);
      }
      if (seventhValue != 0) {
        output.writeUInt32(7, seventhValue);
      }
      if (eighthValue != 0) {
        output.writeUInt32(8, eighthValue);
      }
      if (ninthValue != 0) {
        output.writeUInt32(9, ninthValue);
      }
    }

    @Override
    public final int getSerializedSize() {
      // -1 means not yet computed. The size is cached after the first call and never recomputed,
      // so the public fields must not change once it has been asked for.
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (firstValue != 0) {
        size += CodedOutputStream
            .computeUInt32Size(1, firstValue);
      }
      if (secondValue != 0) {
        size += CodedOutputStream
            .computeUInt32Size(2, secondValue);
      }
      if (thirdValue != 0) {
        size += CodedOutputStream
            .computeUInt32Size(3, thirdValue);
      }
      if (fourthValue != 0) {
        size += CodedOutputStream
            .computeUInt32Size(4, fourthValue);
      }
      if (fifthValue != 0) {
        size += CodedOutputStream
            .computeUInt32Size(5, fifthValue);
      }
      if (sixthValue != 0) {
        size += CodedOutputStream
            .computeUInt32Size(6, sixthValue);
      }
      if (seventhValue != 0) {
        size += CodedOutputStream
            .computeUInt32Size(7, seventhValue);
      }
      if (eighthValue != 0) {
        size += CodedOutputStream
            .computeUInt32Size(8, eighthValue);
      }
      if (ninthValue != 0) {
        size += CodedOutputStream
            .computeUInt32Size(9, ninthValue);
      }
      this.memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DrawBoard prototype) {
      // Starts from the default instance and merges prototype in; zero fields in prototype count
      // as unset.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DrawBoard();
        }
        // Returns non-null without checking any field.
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
          DrawBoard other = (DrawBoard) arg1;
          // Each field is passed with a presence flag of value != 0. In a merge, a zero in other
          // therefore leaves this field unchanged.
          firstValue = visitor.visitInt(
              firstValue != 0, firstValue,
              other.firstValue != 0, other.firstValue);
          secondValue = visitor.visitInt(
              secondValue != 0, secondValue,
              other.secondValue != 0, other.secondValue);
          thirdValue = visitor.visitInt(
              thirdValue != 0, thirdValue,
              other.thirdValue != 0, other.thirdValue);
          fourthValue = visitor.visitInt(
              fourthValue != 0, fourthValue,
              other.fourthValue != 0, other.fourthValue);
          fifthValue = visitor.visitInt(
              fifthValue != 0, fifthValue,
              other.fifthValue != 0, other.fifthValue);
          sixthValue = visitor.visitInt(
              sixthValue != 0, sixthValue,
              other.sixthValue != 0, other.sixthValue);
          seventhValue = visitor.visitInt(
              seventhValue != 0, seventhValue,
              other.seventhValue != 0, other.seventhValue);
          eighthValue = visitor.visitInt(
              eighthValue != 0, eighthValue,
              other.eighthValue != 0, other.eighthValue);
          ninthValue = visitor.visitInt(
              ninthValue != 0, ninthValue,
              other.ninthValue != 0, other.ninthValue);
          MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              // Tags are field number times eight plus wire type: 8 is field 1 as a varint, 72 is
              // field 9. Tag 0 ends the input. Any other tag is skipped and its data is not kept,
              // so reading and rewriting a message drops unknown fields. A tag that appears twice
              // overwrites the earlier value.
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
                case 8: {

                  firstValue = input.readInt32();
                  break;
                }
                case 16: {

                  secondValue = input.readInt32();
                  break;
                }
                case 24: {

                  thirdValue = input.readInt32();
                  break;
                }
                case 32: {

                  fourthValue = input.readInt32();
                  break;
                }
                case 40: {

                  fifthValue = input.readInt32();
                  break;
                }
                case 48: {

                  sixthValue = input.readInt32();
                  break;
                }
                case 56: {

                  seventhValue = input.readInt32();
                  break;
                }
                case 64: {

                  eighthValue = input.readInt32();
                  break;
                }
                case 72: {

                  ninthValue = input.readInt32();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly filled message is attached so a caller can see what was read before the
              // failure. It is wrapped unchecked because dynamicMethod declares no checked
              // exceptions.
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              // A plain IOException is turned into InvalidProtocolBufferException, so both failure
              // paths carry the unfinished message.
              InvalidProtocolBufferException ex =
                  new InvalidProtocolBufferException(e.getMessage());
              ex.setUnfinishedMessage(this);
              throw new RuntimeException(ex);
            } finally {
            }
          }
        }
        // When the stream loop ends, control falls through to here, so MERGE_FROM_STREAM returns
        // the default instance; the parsed values stay on this message.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The parser is created lazily with a double check. PARSER is volatile, so another
          // thread never sees a half-built parser.
          if (PARSER == null) {
            synchronized (DrawBoard.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<DrawBoard>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any method not handled above.
      throw new UnsupportedOperationException();
    }

    public static DrawBoard getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<DrawBoard> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          DrawBoard, Builder>
        implements DrawBoardOrBuilder {
      private Builder() {
        super(DrawBoard.DEFAULT_INSTANCE);
      }

      public final Builder setFirstValue(int value) {
        // copyOnWrite runs before every write, so a message already built from this builder keeps
        // its values.
        copyOnWrite();
        instance.firstValue = value;
        return this;
      }

      public final Builder setSecondValue(int value) {
        copyOnWrite();
        instance.secondValue = value;
        return this;
      }

      public final Builder setThirdValue(int value) {
        copyOnWrite();
        instance.thirdValue = value;
        return this;
      }

      public final Builder setFourthValue(int value) {
        copyOnWrite();
        instance.fourthValue = value;
        return this;
      }

      public final Builder setFifthValue(int value) {
        copyOnWrite();
        instance.fifthValue = value;
        return this;
      }

      public final Builder setSixthValue(int value) {
        copyOnWrite();
        instance.sixthValue = value;
        return this;
      }

      public final Builder setSeventhValue(int value) {
        copyOnWrite();
        instance.seventhValue = value;
        return this;
      }

      public final Builder setEighthValue(int value) {
        copyOnWrite();
        instance.eighthValue = value;
        return this;
      }

      public final Builder setNinthValue(int value) {
        copyOnWrite();
        instance.ninthValue = value;
        return this;
      }
    }
  }

  /**
   * Declares no accessors, so code that holds only this type can read no field.
   */
  public interface DrawBoardOrBuilder extends MessageLiteOrBuilder {
  }

  public static final class SoundPicker extends GeneratedMessageLite<SoundPicker, SoundPicker.Builder>
          implements SoundPickerOrBuilder {
    private static volatile Parser<SoundPicker> PARSER;
    private static final SoundPicker DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new SoundPicker();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public int offsetX;
    public int offsetY;
    public int padding;
    public int color;
    /**
     * Field numbers follow writeTo, not declaration order: titleBar 1, width 2, height 3, offsetX
     * 4, offsetY 5, padding 6, radius 7, alpha 8, mode 9, color 10.
     */
    private FunctionTitleBar titleBar;
    private int width;
    private int height;
    private int radius;
    private int alpha;
    private int mode;

    private SoundPicker() {
    }

    /**
     * Returns the title bar, or its default instance when none is set.
     */
    public final FunctionTitleBar getTitleBar() {
      return titleBar == null ? FunctionTitleBar.getDefaultInstance() : titleBar;
    }

    /** Colours of the sound volume control: track on and off, and the base colour (fields 11 to 13). */
    public int trackOnColor;
    public int trackOffColor;
    public int baseColor;

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
      // Tests the field, not getTitleBar(). An unset bar writes nothing, while a bar set to an
      // empty message still writes 2 bytes: tag 10 and length 0.
      if (titleBar != null) {
        output.writeMessage(1, getTitleBar());
      }
      if (width != 0) {
        output.writeUInt32(2, width);
      }
      if (height != 0) {
        output.writeUInt32(3, height);
      }
      if (offsetX != 0) {
        output.writeUInt32(4, offsetX);
      }
      if (offsetY != 0) {
        output.writeUInt32(5, offsetY);
      }
      if (padding != 0) {
        output.writeUInt32(6, padding);
      }
      if (radius != 0) {
        output.writeUInt32(7, radius);
      }
      if (alpha != 0) {
        output.writeUInt32(8, alpha);
      }
      if (mode != 0) {
        output.writeUInt32(9, mode);
      }
      if (color != 0) {
        output.writeUInt32(10, color);
      }
        if (this.trackOnColor != 0) {
            output.writeUInt32(11, this.trackOnColor);
        }
        if (this.trackOffColor != 0) {
            output.writeUInt32(12, this.trackOffColor);
        }
        if (this.baseColor != 0) {
            output.writeUInt32(13, this.baseColor);
        }
    }

    @Override
    public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (titleBar != null) {
        size += CodedOutputStream
                .computeMessageSize(1, getTitleBar());
      }
      if (width != 0) {
        size += CodedOutputStream
                .computeUInt32Size(2, width);
      }
      if (height != 0) {
        size += CodedOutputStream
                .computeUInt32Size(3, height);
      }
      if (offsetX != 0) {
        size += CodedOutputStream
                .computeUInt32Size(4, offsetX);
      }
      if (offsetY != 0) {
        size += CodedOutputStream
                .computeUInt32Size(5, offsetY);
      }
      if (padding != 0) {
        size += CodedOutputStream
                .computeUInt32Size(6, padding);
      }
      if (radius != 0) {
        size += CodedOutputStream
                .computeUInt32Size(7, radius);
      }
      if (alpha != 0) {
        size += CodedOutputStream
                .computeUInt32Size(8, alpha);
      }
      if (mode != 0) {
        size += CodedOutputStream
                .computeUInt32Size(9, mode);
      }
      if (color != 0) {
        size += CodedOutputStream
                .computeUInt32Size(10, color);
      }
      if (this.trackOnColor != 0) {
          size += CodedOutputStream.computeUInt32Size(11, this.trackOnColor);
      }
      if (this.trackOffColor != 0) {
          size += CodedOutputStream.computeUInt32Size(12, this.trackOffColor);
      }
      if (this.baseColor != 0) {
          size += CodedOutputStream.computeUInt32Size(13, this.baseColor);
      }
      this.memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SoundPicker();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new SoundPicker.Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SoundPicker other = (SoundPicker) arg1;
          // When both sides have a title bar, visitMessage merges them instead of replacing this
          // one.
          titleBar = visitor.visitMessage(titleBar, other.titleBar);
          width = visitor.visitInt(width != 0, width, other.width != 0, other.width);
          height = visitor.visitInt(height != 0, height, other.height != 0, other.height);
          offsetX = visitor.visitInt(offsetX != 0, offsetX, other.offsetX != 0, other.offsetX);
          offsetY = visitor.visitInt(offsetY != 0, offsetY, other.offsetY != 0, other.offsetY);
          padding = visitor.visitInt(padding != 0, padding, other.padding != 0, other.padding);
          radius = visitor.visitInt(radius != 0, radius, other.radius != 0, other.radius);
          alpha = visitor.visitInt(alpha != 0, alpha, other.alpha != 0, other.alpha);
          mode = visitor.visitInt(mode != 0, mode, other.mode != 0, other.mode);
          color = visitor.visitInt(color != 0, color, other.color != 0, other.color);
          MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
          this.trackOnColor = visitor.visitInt(this.trackOnColor != 0, this.trackOnColor, other.trackOnColor != 0, other.trackOnColor);
          this.trackOffColor = visitor.visitInt(this.trackOffColor != 0, this.trackOffColor, other.trackOffColor != 0, other.trackOffColor);
          this.baseColor = visitor.visitInt(this.baseColor != 0, this.baseColor, other.baseColor != 0, other.baseColor);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          // The registry is only passed on to the title bar parse.
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              // Tag 10 is field 1 with wire type 2 (length-delimited), the title bar. Tags 16 to
              // 80 are fields 2 to 10 as varints; for example, color is 10 * 8 = 80.
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 88:
                    this.trackOnColor = input.readInt32();
                    break;
                case 96:
                    this.trackOffColor = input.readInt32();
                    break;
                case 104:
                    this.baseColor = input.readInt32();
                    break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // A second title bar in the same input is merged field by field into the first,
                // not swapped for it.
                case 10: {
                  FunctionTitleBar.Builder subBuilder = null;
                  if (titleBar != null) {
                    subBuilder = titleBar.toBuilder();
                  }
                  titleBar = input.readMessage(FunctionTitleBar.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(titleBar);
                    titleBar = subBuilder.buildPartial();
                  }

                  break;
                }
                case 16: {

                  width = input.readInt32();
                  break;
                }
                case 24: {

                  height = input.readInt32();
                  break;
                }
                case 32: {

                  offsetX = input.readInt32();
                  break;
                }
                case 40: {

                  offsetY = input.readInt32();
                  break;
                }
                case 48: {

                  padding = input.readInt32();
                  break;
                }
                case 56: {

                  radius = input.readInt32();
                  break;
                }
                case 64: {

                  alpha = input.readInt32();
                  break;
                }
                case 72: {

                  mode = input.readInt32();
                  break;
                }
                case 80: {

                  color = input.readInt32();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly read message is attached before wrapping, as in DrawBoard.
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              InvalidProtocolBufferException ex =
                      new InvalidProtocolBufferException(e.getMessage());
              ex.setUnfinishedMessage(this);
              throw new RuntimeException(ex);
            } finally {
            }
          }
        }
        // A finished MERGE_FROM_STREAM falls through to here as well and returns the default
        // instance; the parsed values stay on this message.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (SoundPicker.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<SoundPicker>(
                        DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    public static SoundPicker getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<SoundPicker> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Null is rejected with NullPointerException; an unset title bar is only ever a null field.
     */
    private void setTitleBar(FunctionTitleBar value) {
      if (value == null) {
        throw new NullPointerException();
      }
      titleBar = value;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SoundPicker, Builder>
            implements SoundPickerOrBuilder {
      private Builder() {
        super(SoundPicker.DEFAULT_INSTANCE);
      }

      public final Builder setTitleBar(FunctionTitleBar value) {
        copyOnWrite();
        instance.setTitleBar(value);
        return this;
      }

      public final Builder setWidth(int value) {
        copyOnWrite();
        instance.width = value;
        return this;
      }

      public final Builder setHeight(int value) {
        copyOnWrite();
        instance.height = value;
        return this;
      }

      public final Builder setOffsetX(int value) {
        copyOnWrite();
        instance.offsetX = value;
        return this;
      }

      public final Builder setOffsetY(int value) {
        copyOnWrite();
        instance.offsetY = value;
        return this;
      }

      public final Builder setPadding(int value) {
        copyOnWrite();
        instance.padding = value;
        return this;
      }

      public final Builder setRadius(int value) {
        copyOnWrite();
        instance.radius = value;
        return this;
      }

      public final Builder setAlpha(int value) {
        copyOnWrite();
        instance.alpha = value;
        return this;
      }

      public final Builder setMode(int value) {
        copyOnWrite();
        instance.mode = value;
        return this;
      }

      public final Builder setColor(int value) {
        copyOnWrite();
        instance.color = value;
        return this;
      }
    }
  }

  public interface SoundPickerOrBuilder extends MessageLiteOrBuilder {
  }

    // Holds three message types. Each one writes an int field only when it is nonzero, so the field
    // numbers in writeTo and getSerializedSize and the tags in MERGE_FROM_STREAM must be changed
    // together.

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
    public static final class SettingPanelSkin extends GeneratedMessageLite<SettingPanelSkin, SettingPanelSkin.Builder> implements SettingPanelSkinOrBuilder {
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
                copyOnWrite();
                ((SettingPanelSkin) this.instance).itemA = v;
                return this;
            }

            public final Builder setItemB(int v) {
                copyOnWrite();
                ((SettingPanelSkin) this.instance).itemB = v;
                return this;
            }

            public final Builder setItemF(int v) {
                copyOnWrite();
                ((SettingPanelSkin) this.instance).itemF = v;
                return this;
            }

            public final Builder setItemG(int v) {
                copyOnWrite();
                ((SettingPanelSkin) this.instance).itemG = v;
                return this;
            }

            public final Builder setItemH(int v) {
                copyOnWrite();
                ((SettingPanelSkin) this.instance).itemH = v;
                return this;
            }

            public final Builder setItemI(int v) {
                copyOnWrite();
                ((SettingPanelSkin) this.instance).itemI = v;
                return this;
            }
        }

        /** Colours of the setting grid cells: title, pressed background, icon and its second layer (fields 7 to 10). */
        public int itemTextColor;
        public int itemPressedColor;
        public int itemIconColor;
        public int itemIconSecondaryColor;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // The nonzero tests here must match getSerializedSize exactly, or the size it reports
            // will disagree with the bytes actually written.
            if (this.itemA != 0) {
                output.writeUInt32(1, this.itemA);
            }
            if (this.itemB != 0) {
                output.writeUInt32(2, this.itemB);
            }
            if (this.itemF != 0) {
                output.writeUInt32(3, this.itemF);
            }
            if (this.itemG != 0) {
                output.writeUInt32(4, this.itemG);
            }
            if (this.itemH != 0) {
                output.writeUInt32(5, this.itemH);
            }
            if (this.itemI != 0) {
                output.writeUInt32(6, this.itemI);
            }
            if (this.itemTextColor != 0) {
                output.writeUInt32(7, this.itemTextColor);
            }
            if (this.itemPressedColor != 0) {
                output.writeUInt32(8, this.itemPressedColor);
            }
            if (this.itemIconColor != 0) {
                output.writeUInt32(9, this.itemIconColor);
            }
            if (this.itemIconSecondaryColor != 0) {
                output.writeUInt32(10, this.itemIconSecondaryColor);
            }
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 in memoizedSerializedSize means the size has not been computed yet. Any other value is
            // returned without looking at the fields again.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.itemA != 0) {
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.itemA);
            }
            if (this.itemB != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.itemB);
            }
            if (this.itemF != 0) {
                size += CodedOutputStream.computeUInt32Size(3, this.itemF);
            }
            if (this.itemG != 0) {
                size += CodedOutputStream.computeUInt32Size(4, this.itemG);
            }
            if (this.itemH != 0) {
                size += CodedOutputStream.computeUInt32Size(5, this.itemH);
            }
            if (this.itemI != 0) {
                size += CodedOutputStream.computeUInt32Size(6, this.itemI);
            }
            // After this store, later calls return this sum even if a public field changes
            // afterwards.
            if (this.itemTextColor != 0) {
                size += CodedOutputStream.computeUInt32Size(7, this.itemTextColor);
            }
            if (this.itemPressedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(8, this.itemPressedColor);
            }
            if (this.itemIconColor != 0) {
                size += CodedOutputStream.computeUInt32Size(9, this.itemIconColor);
            }
            if (this.itemIconSecondaryColor != 0) {
                size += CodedOutputStream.computeUInt32Size(10, this.itemIconSecondaryColor);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.toBuilder();
        }

        public static Builder newBuilderFrom(SettingPanelSkin prototype) {
            return (Builder) defaultInstance.toBuilder().mergeFrom(prototype);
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
                    this.itemA = visitor.visitInt(this.itemA != 0, this.itemA, other.itemA != 0, other.itemA);
                    this.itemB = visitor.visitInt(this.itemB != 0, this.itemB, other.itemB != 0, other.itemB);
                    this.itemF = visitor.visitInt(this.itemF != 0, this.itemF, other.itemF != 0, other.itemF);
                    this.itemG = visitor.visitInt(this.itemG != 0, this.itemG, other.itemG != 0, other.itemG);
                    this.itemH = visitor.visitInt(this.itemH != 0, this.itemH, other.itemH != 0, other.itemH);
                    this.itemI = visitor.visitInt(this.itemI != 0, this.itemI, other.itemI != 0, other.itemI);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    this.itemTextColor = visitor.visitInt(this.itemTextColor != 0, this.itemTextColor, other.itemTextColor != 0, other.itemTextColor);
                    this.itemPressedColor = visitor.visitInt(this.itemPressedColor != 0, this.itemPressedColor, other.itemPressedColor != 0, other.itemPressedColor);
                    this.itemIconColor = visitor.visitInt(this.itemIconColor != 0, this.itemIconColor, other.itemIconColor != 0, other.itemIconColor);
                    this.itemIconSecondaryColor = visitor.visitInt(this.itemIconSecondaryColor != 0, this.itemIconSecondaryColor, other.itemIconSecondaryColor != 0, other.itemIconSecondaryColor);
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
                            int tag = input.readTag();
                            switch (tag) {
                                // A tag of 0 ends the loop normally and leaves the fields read so
                                // far in place.
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    // If a tag appears more than once, each read overwrites the
                                    // last, so the final value in the input wins.
                                    this.itemA = input.readInt32();
                                    break;
                                case 16:
                                    this.itemB = input.readInt32();
                                    break;
                                case 24:
                                    this.itemF = input.readInt32();
                                    break;
                                case 32:
                                    this.itemG = input.readInt32();
                                    break;
                                case 40:
                                    this.itemH = input.readInt32();
                                    break;
                                case 48:
                                    this.itemI = input.readInt32();
                                    break;
                                case 56:
                                    this.itemTextColor = input.readInt32();
                                    break;
                                case 64:
                                    this.itemPressedColor = input.readInt32();
                                    break;
                                case 72:
                                    this.itemIconColor = input.readInt32();
                                    break;
                                case 80:
                                    this.itemIconSecondaryColor = input.readInt32();
                                    break;
                                default:
                                    // Unmatched tags are handed to input.skipField. Parsing goes on only
                                    // while that returns true; otherwise the loop stops with what
                                    // has been read.
                                    if (input.skipField(tag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception before it is
                            // rethrown unchecked. Plain IOExceptions are first wrapped the same
                            // way below.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                            e3.setUnfinishedMessage(this);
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
            return defaultInstance.getParserForType();
        }

        static {
            // This runs once at class load. It relies on defaultInstance having already been
            // assigned above.
            defaultInstance.makeImmutable();
        }
    }

    /**
     * Four int fields, numbered 1 to 4. This type is nested in ClipboardSkin as field 1.
     */
    public static final class FunctionTitleBar extends GeneratedMessageLite<FunctionTitleBar, FunctionTitleBar.Builder> implements FunctionTitleBarOrBuilder {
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
                copyOnWrite();
                ((FunctionTitleBar) this.instance).itemA = v;
                return this;
            }

            public final int getItemB() {
                return ((FunctionTitleBar) this.instance).itemB;
            }

            public final Builder setItemB(int v) {
                copyOnWrite();
                ((FunctionTitleBar) this.instance).itemB = v;
                return this;
            }

            public final int getItemF() {
                return ((FunctionTitleBar) this.instance).itemF;
            }

            public final Builder setItemF(int v) {
                copyOnWrite();
                ((FunctionTitleBar) this.instance).itemF = v;
                return this;
            }

            public final int getItemG() {
                return ((FunctionTitleBar) this.instance).itemG;
            }

            public final Builder setItemG(int v) {
                copyOnWrite();
                ((FunctionTitleBar) this.instance).itemG = v;
                return this;
            }
        }

        /** Colours of a panel title bar: title text, pressed background, icon and pressed icon (fields 5 to 8). */
        public int titleColor;
        public int pressedBackgroundColor;
        public int iconColor;
        public int iconPressedColor;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Zero values are skipped, so an all-zero bar writes no bytes at all.
            if (this.itemA != 0) {
                output.writeUInt32(1, this.itemA);
            }
            if (this.itemB != 0) {
                output.writeUInt32(2, this.itemB);
            }
            if (this.itemF != 0) {
                output.writeUInt32(3, this.itemF);
            }
            if (this.itemG != 0) {
                output.writeUInt32(4, this.itemG);
            }
            if (this.titleColor != 0) {
                output.writeUInt32(5, this.titleColor);
            }
            if (this.pressedBackgroundColor != 0) {
                output.writeUInt32(6, this.pressedBackgroundColor);
            }
            if (this.iconColor != 0) {
                output.writeUInt32(7, this.iconColor);
            }
            if (this.iconPressedColor != 0) {
                output.writeUInt32(8, this.iconPressedColor);
            }
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 in memoizedSerializedSize means the size is not yet computed. Once it is stored, the sum is
            // reused as is.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.itemA != 0) {
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.itemA);
            }
            if (this.itemB != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.itemB);
            }
            if (this.itemF != 0) {
                size += CodedOutputStream.computeUInt32Size(3, this.itemF);
            }
            if (this.itemG != 0) {
                size += CodedOutputStream.computeUInt32Size(4, this.itemG);
            }
            if (this.titleColor != 0) {
                size += CodedOutputStream.computeUInt32Size(5, this.titleColor);
            }
            if (this.pressedBackgroundColor != 0) {
                size += CodedOutputStream.computeUInt32Size(6, this.pressedBackgroundColor);
            }
            if (this.iconColor != 0) {
                size += CodedOutputStream.computeUInt32Size(7, this.iconColor);
            }
            if (this.iconPressedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(8, this.iconPressedColor);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.toBuilder();
        }

        public static Builder newBuilderFrom(FunctionTitleBar prototype) {
            return (Builder) defaultInstance.toBuilder().mergeFrom(prototype);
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
                    this.itemA = visitor.visitInt(this.itemA != 0, this.itemA, other.itemA != 0, other.itemA);
                    this.itemB = visitor.visitInt(this.itemB != 0, this.itemB, other.itemB != 0, other.itemB);
                    this.itemF = visitor.visitInt(this.itemF != 0, this.itemF, other.itemF != 0, other.itemF);
                    this.itemG = visitor.visitInt(this.itemG != 0, this.itemG, other.itemG != 0, other.itemG);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    this.titleColor = visitor.visitInt(this.titleColor != 0, this.titleColor, other.titleColor != 0, other.titleColor);
                    this.pressedBackgroundColor = visitor.visitInt(this.pressedBackgroundColor != 0, this.pressedBackgroundColor, other.pressedBackgroundColor != 0, other.pressedBackgroundColor);
                    this.iconColor = visitor.visitInt(this.iconColor != 0, this.iconColor, other.iconColor != 0, other.iconColor);
                    this.iconPressedColor = visitor.visitInt(this.iconPressedColor != 0, this.iconPressedColor, other.iconPressedColor != 0, other.iconPressedColor);
                    return this;
                case MAKE_IMMUTABLE:
                    return null;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0, for
                                // example 32 = 4 × 8.
                                case 8:
                                    this.itemA = input.readInt32();
                                    break;
                                case 16:
                                    this.itemB = input.readInt32();
                                    break;
                                case 24:
                                    this.itemF = input.readInt32();
                                    break;
                                case 32:
                                    this.itemG = input.readInt32();
                                    break;
                                case 40:
                                    this.titleColor = input.readInt32();
                                    break;
                                case 48:
                                    this.pressedBackgroundColor = input.readInt32();
                                    break;
                                case 56:
                                    this.iconColor = input.readInt32();
                                    break;
                                case 64:
                                    this.iconPressedColor = input.readInt32();
                                    break;
                                default:
                                    // Unmatched tags go to input.skipField. A false result ends the loop
                                    // early without an error.
                                    if (input.skipField(tag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The message as filled so far travels with the rethrown exception.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                            e3.setUnfinishedMessage(this);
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
            return defaultInstance.getParserForType();
        }

        static {
            // This depends on defaultInstance being assigned earlier in textual order.
            defaultInstance.makeImmutable();
        }
    }

    /**
     * Nine int fields plus a nested FunctionTitleBar as field 1. Field numbers follow the write
     * order below, not the declaration order of the fields.
     */
    public static final class ClipboardSkin extends GeneratedMessageLite<ClipboardSkin, ClipboardSkin.Builder> implements ClipboardSkinOrBuilder {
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
                copyOnWrite();
                // A null bar is rejected here. The way to clear the field is not through this
                // setter.
                if (v == null) {
                    throw new NullPointerException();
                }
                ((ClipboardSkin) this.instance).titleBar = v;
                return this;
            }

            public final Builder setTitleBar(FunctionTitleBar.Builder builderForValue) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).titleBar = (FunctionTitleBar) builderForValue.build();
                return this;
            }

            public final Builder setItemA(int v) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).itemA = v;
                return this;
            }

            public final Builder setItemB(int v) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).itemB = v;
                return this;
            }

            public final int getItemF() {
                return ((ClipboardSkin) this.instance).itemF;
            }

            public final Builder setItemF(int v) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).itemF = v;
                return this;
            }

            public final Builder setItemG(int v) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).itemG = v;
                return this;
            }

            public final int getItemH() {
                return ((ClipboardSkin) this.instance).itemH;
            }

            public final Builder setItemH(int v) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).itemH = v;
                return this;
            }

            public final int getItemI() {
                return ((ClipboardSkin) this.instance).itemI;
            }

            public final Builder setItemI(int v) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).itemI = v;
                return this;
            }

            public final Builder setItemM(int v) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).itemM = v;
                return this;
            }

            public final int getItemJ() {
                return ((ClipboardSkin) this.instance).itemJ;
            }

            public final Builder setItemJ(int v) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).itemJ = v;
                return this;
            }

            public final int getItemK() {
                return ((ClipboardSkin) this.instance).itemK;
            }

            public final Builder setItemK(int v) {
                copyOnWrite();
                ((ClipboardSkin) this.instance).itemK = v;
                return this;
            }
        }

        /** Colours of the clipboard list (fields 11 to 18). */
        public int dividerColor;
        public int hintTextColor;
        public int textColor;
        public int itemBackgroundColor;
        public int pressedColor;
        public int iconColor;
        public int secondaryIconColor;
        public int disabledColor;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // The test is on the field, not on getTitleBar, so an absent bar writes nothing. A bar
            // that is set but all zero still writes field 1 with length 0.
            if (this.titleBar != null) {
                output.writeMessage(1, getTitleBar());
            }
            if (this.itemA != 0) {
                output.writeUInt32(2, this.itemA);
            }
            if (this.itemB != 0) {
                output.writeUInt32(3, this.itemB);
            }
            if (this.itemF != 0) {
                output.writeUInt32(4, this.itemF);
            }
            if (this.itemG != 0) {
                output.writeUInt32(5, this.itemG);
            }
            if (this.itemH != 0) {
                output.writeUInt32(6, this.itemH);
            }
            if (this.itemI != 0) {
                output.writeUInt32(7, this.itemI);
            }
            // Field 8 is written here, after field 7, to keep output in field-number order.
            if (this.itemM != 0) {
                output.writeUInt32(8, this.itemM);
            }
            if (this.itemJ != 0) {
                output.writeUInt32(9, this.itemJ);
            }
            if (this.itemK != 0) {
                output.writeUInt32(10, this.itemK);
            }
            if (this.dividerColor != 0) {
                output.writeUInt32(11, this.dividerColor);
            }
            if (this.hintTextColor != 0) {
                output.writeUInt32(12, this.hintTextColor);
            }
            if (this.textColor != 0) {
                output.writeUInt32(13, this.textColor);
            }
            if (this.itemBackgroundColor != 0) {
                output.writeUInt32(14, this.itemBackgroundColor);
            }
            if (this.pressedColor != 0) {
                output.writeUInt32(15, this.pressedColor);
            }
            if (this.iconColor != 0) {
                output.writeUInt32(16, this.iconColor);
            }
            if (this.secondaryIconColor != 0) {
                output.writeUInt32(17, this.secondaryIconColor);
            }
            if (this.disabledColor != 0) {
                output.writeUInt32(18, this.disabledColor);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.titleBar != null) {
                // The nested bar's size is taken through getTitleBar, matching what writeTo sends
                // for field 1.
                size = 0 + CodedOutputStream.computeMessageSize(1, getTitleBar());
            }
            if (this.itemA != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.itemA);
            }
            if (this.itemB != 0) {
                size += CodedOutputStream.computeUInt32Size(3, this.itemB);
            }
            if (this.itemF != 0) {
                size += CodedOutputStream.computeUInt32Size(4, this.itemF);
            }
            if (this.itemG != 0) {
                size += CodedOutputStream.computeUInt32Size(5, this.itemG);
            }
            if (this.itemH != 0) {
                size += CodedOutputStream.computeUInt32Size(6, this.itemH);
            }
            if (this.itemI != 0) {
                size += CodedOutputStream.computeUInt32Size(7, this.itemI);
            }
            if (this.itemM != 0) {
                size += CodedOutputStream.computeUInt32Size(8, this.itemM);
            }
            if (this.itemJ != 0) {
                size += CodedOutputStream.computeUInt32Size(9, this.itemJ);
            }
            if (this.itemK != 0) {
                size += CodedOutputStream.computeUInt32Size(10, this.itemK);
            }
            if (this.dividerColor != 0) {
                size += CodedOutputStream.computeUInt32Size(11, this.dividerColor);
            }
            if (this.hintTextColor != 0) {
                size += CodedOutputStream.computeUInt32Size(12, this.hintTextColor);
            }
            if (this.textColor != 0) {
                size += CodedOutputStream.computeUInt32Size(13, this.textColor);
            }
            if (this.itemBackgroundColor != 0) {
                size += CodedOutputStream.computeUInt32Size(14, this.itemBackgroundColor);
            }
            if (this.pressedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(15, this.pressedColor);
            }
            if (this.iconColor != 0) {
                size += CodedOutputStream.computeUInt32Size(16, this.iconColor);
            }
            if (this.secondaryIconColor != 0) {
                size += CodedOutputStream.computeUInt32Size(17, this.secondaryIconColor);
            }
            if (this.disabledColor != 0) {
                size += CodedOutputStream.computeUInt32Size(18, this.disabledColor);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.toBuilder();
        }

        public static Builder newBuilderFrom(ClipboardSkin prototype) {
            return (Builder) defaultInstance.toBuilder().mergeFrom(prototype);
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
                    this.titleBar = (FunctionTitleBar) visitor.visitMessage(this.titleBar, other.titleBar);
                    this.itemA = visitor.visitInt(this.itemA != 0, this.itemA, other.itemA != 0, other.itemA);
                    this.itemB = visitor.visitInt(this.itemB != 0, this.itemB, other.itemB != 0, other.itemB);
                    this.itemF = visitor.visitInt(this.itemF != 0, this.itemF, other.itemF != 0, other.itemF);
                    this.itemG = visitor.visitInt(this.itemG != 0, this.itemG, other.itemG != 0, other.itemG);
                    this.itemH = visitor.visitInt(this.itemH != 0, this.itemH, other.itemH != 0, other.itemH);
                    this.itemI = visitor.visitInt(this.itemI != 0, this.itemI, other.itemI != 0, other.itemI);
                    this.itemM = visitor.visitInt(this.itemM != 0, this.itemM, other.itemM != 0, other.itemM);
                    this.itemJ = visitor.visitInt(this.itemJ != 0, this.itemJ, other.itemJ != 0, other.itemJ);
                    this.itemK = visitor.visitInt(this.itemK != 0, this.itemK, other.itemK != 0, other.itemK);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    this.dividerColor = visitor.visitInt(this.dividerColor != 0, this.dividerColor, other.dividerColor != 0, other.dividerColor);
                    this.hintTextColor = visitor.visitInt(this.hintTextColor != 0, this.hintTextColor, other.hintTextColor != 0, other.hintTextColor);
                    this.textColor = visitor.visitInt(this.textColor != 0, this.textColor, other.textColor != 0, other.textColor);
                    this.itemBackgroundColor = visitor.visitInt(this.itemBackgroundColor != 0, this.itemBackgroundColor, other.itemBackgroundColor != 0, other.itemBackgroundColor);
                    this.pressedColor = visitor.visitInt(this.pressedColor != 0, this.pressedColor, other.pressedColor != 0, other.pressedColor);
                    this.iconColor = visitor.visitInt(this.iconColor != 0, this.iconColor, other.iconColor != 0, other.iconColor);
                    this.secondaryIconColor = visitor.visitInt(this.secondaryIconColor != 0, this.secondaryIconColor, other.secondaryIconColor != 0, other.secondaryIconColor);
                    this.disabledColor = visitor.visitInt(this.disabledColor != 0, this.disabledColor, other.disabledColor != 0, other.disabledColor);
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
                            int tag = input.readTag();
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
                                        builder = this.titleBar.toBuilder();
                                    }
                                    this.titleBar = (FunctionTitleBar) input.readMessage(FunctionTitleBar.parser(), extensionRegistryLite);
                                    if (builder == null) {
                                        break;
                                    }
                                    // On a repeated field 1, the result comes from a builder
                                    // started from the earlier bar with the new bar passed in,
                                    // rather than the new bar alone.
                                    builder.mergeFrom(this.titleBar);
                                    this.titleBar = (FunctionTitleBar) builder.buildPartial();
                                    break;
                                // The int tags are shifted by one field compared with
                                // SettingPanelSkin: 16 here is field 2 (2 × 8) and 80 is field 10.
                                case 16:
                                    this.itemA = input.readInt32();
                                    break;
                                case 24:
                                    this.itemB = input.readInt32();
                                    break;
                                case 32:
                                    this.itemF = input.readInt32();
                                    break;
                                case 40:
                                    this.itemG = input.readInt32();
                                    break;
                                case 48:
                                    this.itemH = input.readInt32();
                                    break;
                                case 56:
                                    this.itemI = input.readInt32();
                                    break;
                                // Tag 64 (8 × 8) is itemM, matching its place as field 8 in
                                // writeTo.
                                case 64:
                                    this.itemM = input.readInt32();
                                    break;
                                case 72:
                                    this.itemJ = input.readInt32();
                                    break;
                                case 80:
                                    this.itemK = input.readInt32();
                                    break;
                                case 88:
                                    this.dividerColor = input.readInt32();
                                    break;
                                case 96:
                                    this.hintTextColor = input.readInt32();
                                    break;
                                case 104:
                                    this.textColor = input.readInt32();
                                    break;
                                case 112:
                                    this.itemBackgroundColor = input.readInt32();
                                    break;
                                case 120:
                                    this.pressedColor = input.readInt32();
                                    break;
                                case 128:
                                    this.iconColor = input.readInt32();
                                    break;
                                case 136:
                                    this.secondaryIconColor = input.readInt32();
                                    break;
                                case 144:
                                    this.disabledColor = input.readInt32();
                                    break;
                                default:
                                    // Unmatched tags go to input.skipField. Parsing stops when that
                                    // returns false.
                                    if (input.skipField(tag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly parsed message, which may include a merged title bar, is
                            // attached before the exception is rethrown unchecked.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                            e3.setUnfinishedMessage(this);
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
            return defaultInstance.getParserForType();
        }

        static {
            // Runs after defaultInstance is assigned, because static initializers execute in
            // source order.
            defaultInstance.makeImmutable();
        }
    }
    public interface SudokuSkinOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Message holding an image, a list of key rows, a single key row, four key skins, two popup
     * skins and a font, on wire fields 1 to 9 and 12.
     */
    public static final class SudokuSkin
            extends com.google.protobuf.GeneratedMessageLite<SudokuSkin, SudokuSkin.Builder>
            implements SudokuSkinOrBuilder {

        /**
         * Parsers come through GET_PARSER below, so every caller shares one parser instance.
         */
        public static com.google.protobuf.Parser<SudokuSkin> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        private int bitField0_;
        private Img img_;
        /**
         * Starts as the shared immutable empty list; every mutation path swaps in a modifiable
         * copy before adding.
         */
        public com.google.protobuf.Internal.ProtobufList<KeyRowSkin> keyRow_ = emptyProtobufList();
        private KeyRowSkin sudokuKeyRow_;
        private KeySkin keyNormal_;
        private KeySkin keyPressed_;
        private KeySkin sudokuKeyLong_;
        private KeySkin sudokuKeyFlick_;
        private PopupSkin popup_;
        private PopupSkin popupAlt_;
        private Font font_;
        private static volatile com.google.protobuf.Parser<SudokuSkin> PARSER;
        /**
         * Static initializers run in textual order, so this must stay declared above the static
         * block that freezes it.
         */
        private static final SudokuSkin DEFAULT_INSTANCE = new SudokuSkin();

        private SudokuSkin() {
        }

        public static Builder newBuilder() {
            // Builds from the default instance, so a new builder starts with every field unset.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(SudokuSkin prototype) {
            // The prototype is merged over an empty builder, so its set fields and all its key
            // rows are copied in.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static SudokuSkin getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0,
                                             Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh, empty, mutable instance used as the target that a builder copies into
                    // before writing.
                    return new SudokuSkin();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case MAKE_IMMUTABLE: {
                    // Only the list needs freezing; message fields are immutable objects that
                    // setters replace rather than change.
                    keyRow_.makeImmutable();
                    return null;
                }
                case VISIT: {
                    // Visits each field pair; the merge visitor keeps this side's value unless the
                    // other side's field is set.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    SudokuSkin other = (SudokuSkin) arg1;
                    img_ = visitor.visitMessage(img_, other.img_);
                    keyRow_ = visitor.visitList(keyRow_, other.keyRow_);
                    sudokuKeyRow_ = visitor.visitMessage(sudokuKeyRow_, other.sudokuKeyRow_);
                    keyNormal_ = visitor.visitMessage(keyNormal_, other.keyNormal_);
                    keyPressed_ = visitor.visitMessage(keyPressed_, other.keyPressed_);
                    sudokuKeyLong_ = visitor.visitMessage(sudokuKeyLong_, other.sudokuKeyLong_);
                    sudokuKeyFlick_ = visitor.visitMessage(sudokuKeyFlick_, other.sudokuKeyFlick_);
                    popup_ = visitor.visitMessage(popup_, other.popup_);
                    popupAlt_ = visitor.visitMessage(popupAlt_, other.popupAlt_);
                    font_ = visitor.visitMessage(font_, other.font_);
                    // Presence bits are combined only when merging, so other visitors leave this
                    // instance's bits alone.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // A tag is (field number << 3) | wire type, and 0 means end of input.
                            // Every case here uses wire type 2 (length-delimited), e.g. field 1
                            // gives 1 << 3 | 2 = 10.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    // A repeated occurrence is merged into the message read so far.
                                    Img.Builder subBuilder = null;
                                    if (img_ != null) {
                                        subBuilder = img_.toBuilder();
                                    }
                                    // buildPartial below does not check for required fields, so a
                                    // message with some fields unset still parses.
                                    img_ = input.readMessage(Img.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(img_);
                                        img_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 18: {
                                    // The list may be the frozen shared empty list or a frozen
                                    // parsed list, and adding to either would throw.
                                    if (!keyRow_.isModifiable()) {
                                        keyRow_ = mutableCopy(keyRow_);
                                    }
                                    // Each occurrence of tag 18 appends one row, so wire order
                                    // becomes list order and duplicates are kept.
                                    keyRow_.add(input.readMessage(KeyRowSkin.parser(), extensionRegistry));
                                    break;
                                }
                                case 26: {
                                    KeyRowSkin.Builder subBuilder = null;
                                    if (sudokuKeyRow_ != null) {
                                        subBuilder = sudokuKeyRow_.toBuilder();
                                    }
                                    sudokuKeyRow_ = input.readMessage(KeyRowSkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(sudokuKeyRow_);
                                        sudokuKeyRow_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 34: {
                                    KeySkin.Builder subBuilder = null;
                                    if (keyNormal_ != null) {
                                        subBuilder = keyNormal_.toBuilder();
                                    }
                                    keyNormal_ = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(keyNormal_);
                                        keyNormal_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 42: {
                                    KeySkin.Builder subBuilder = null;
                                    if (keyPressed_ != null) {
                                        subBuilder = keyPressed_.toBuilder();
                                    }
                                    keyPressed_ = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(keyPressed_);
                                        keyPressed_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 50: {
                                    KeySkin.Builder subBuilder = null;
                                    if (sudokuKeyLong_ != null) {
                                        subBuilder = sudokuKeyLong_.toBuilder();
                                    }
                                    sudokuKeyLong_ = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(sudokuKeyLong_);
                                        sudokuKeyLong_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 58: {
                                    KeySkin.Builder subBuilder = null;
                                    if (sudokuKeyFlick_ != null) {
                                        subBuilder = sudokuKeyFlick_.toBuilder();
                                    }
                                    sudokuKeyFlick_ = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(sudokuKeyFlick_);
                                        sudokuKeyFlick_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 66: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (popup_ != null) {
                                        subBuilder = popup_.toBuilder();
                                    }
                                    popup_ = input.readMessage(PopupSkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(popup_);
                                        popup_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 74: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (popupAlt_ != null) {
                                        subBuilder = popupAlt_.toBuilder();
                                    }
                                    popupAlt_ = input.readMessage(PopupSkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(popupAlt_);
                                        popupAlt_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Tag 98 is field 12 (12 << 3 | 2); fields 10 and 11 have no case
                                // and fall to the default branch.
                                case 98: {
                                    Font.Builder subBuilder = null;
                                    if (font_ != null) {
                                        subBuilder = font_.toBuilder();
                                    }
                                    font_ = input.readMessage(Font.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(font_);
                                        font_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                default: {
                                    // Unknown fields are read past and discarded, so writeTo never
                                    // re-emits them. False marks an end-group tag, which ends this
                                    // message.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled instance is attached to the exception, so callers can
                        // inspect what was read before the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are wrapped the same way, so callers handle one
                        // exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // The parsed fields live in this instance; the returned value is not the
                    // result.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile so a parser published by one
                    // thread is fully visible to others, and the local copy saves a second
                    // volatile read.
                    com.google.protobuf.Parser<SudokuSkin> parser = PARSER;
                    if (parser == null) {
                        synchronized (SudokuSkin.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                        parser =
                                                new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            // Any method request not handled above is rejected.
            throw new UnsupportedOperationException();
        }

        static {
            // Freezes the shared default, which every unset getter returns, so no caller can
            // change what "unset" looks like.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public Img getImg() {
            // Never returns null; an unset field reads as the shared default instance.
            return img_ == null ? Img.getDefaultInstance() : img_;
        }

        public KeyRowSkin getKeyRowAt(int index) {
            // Index must be in 0 to count minus 1, or the list throws IndexOutOfBoundsException.
            return keyRow_.get(index);
        }

        private void ensureKeyRowIsMutable() {
            if (!keyRow_.isModifiable()) {
                keyRow_ = mutableCopy(keyRow_);
            }
        }

        /**
         * Reports whether field 3 (the single row) is set, not whether the repeated key-row list
         * has entries.
         */
        public boolean hasKeyRow() {
            return sudokuKeyRow_ != null;
        }

        public KeyRowSkin getKeyRow() {
            // Returns field 3, the single row, which is separate from the list read by
            // getKeyRowAt.
            return sudokuKeyRow_ == null ?
                    KeyRowSkin.getDefaultInstance()
                    : sudokuKeyRow_;
        }

        public KeySkin getKeyNormal() {
            return keyNormal_ == null ?
                    KeySkin.getDefaultInstance()
                    : keyNormal_;
        }

        public KeySkin getKeyPressed() {
            return keyPressed_ == null ?
                    KeySkin.getDefaultInstance()
                    : keyPressed_;
        }

        public KeySkin getKeyLong() {
            return sudokuKeyLong_ == null ?
                    KeySkin.getDefaultInstance()
                    : sudokuKeyLong_;
        }

        public KeySkin getKeyFlick() {
            return sudokuKeyFlick_ == null ?
                    KeySkin.getDefaultInstance()
                    : sudokuKeyFlick_;
        }

        public PopupSkin getPopup() {
            return popup_ == null ?
                    PopupSkin.getDefaultInstance()
                    : popup_;
        }

        public PopupSkin getPopupAlt() {
            return popupAlt_ == null ?
                    PopupSkin.getDefaultInstance()
                    : popupAlt_;
        }

        public Font getFont() {
            return font_ == null ?
                    Font.getDefaultInstance()
                    : font_;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Presence is tested on the field itself, not the getter, so an unset field is not
            // written as an empty message.
            if (img_ != null) {
                output.writeMessage(1, getImg());
            }
            // Rows are written in list order, one length-delimited record each, which parsing
            // reads back in the same order.
            for (int i = 0; i < keyRow_.size(); i++) {
                output.writeMessage(2, keyRow_.get(i));
            }
            if (sudokuKeyRow_ != null) {
                output.writeMessage(3, getKeyRow());
            }
            if (keyNormal_ != null) {
                output.writeMessage(4, getKeyNormal());
            }
            if (keyPressed_ != null) {
                output.writeMessage(5, getKeyPressed());
            }
            if (sudokuKeyLong_ != null) {
                output.writeMessage(6, getKeyLong());
            }
            if (sudokuKeyFlick_ != null) {
                output.writeMessage(7, getKeyFlick());
            }
            if (popup_ != null) {
                output.writeMessage(8, getPopup());
            }
            if (popupAlt_ != null) {
                output.writeMessage(9, getPopupAlt());
            }
            if (font_ != null) {
                // Field 12 follows 9 directly; this method never writes fields 10 and 11.
                output.writeMessage(12, getFont());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed. The cached size is never cleared here, so it holds only
            // while fields stay unchanged after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (img_ != null) {
                // Each entry counts its tag, a length varint and the body. For example, a 5-byte
                // image gives 1 + 1 + 5 = 7 bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, getImg());
            }
            // Must cover exactly the fields writeTo emits, or the cached size will disagree with
            // the bytes written.
            for (int i = 0; i < keyRow_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, keyRow_.get(i));
            }
            if (sudokuKeyRow_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, getKeyRow());
            }
            if (keyNormal_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(4, getKeyNormal());
            }
            if (keyPressed_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(5, getKeyPressed());
            }
            if (sudokuKeyLong_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(6, getKeyLong());
            }
            if (sudokuKeyFlick_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(7, getKeyFlick());
            }
            if (popup_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(8, getPopup());
            }
            if (popupAlt_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(9, getPopupAlt());
            }
            if (font_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(12, getFont());
            }
            // Size is stored only after every field is counted.
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SudokuSkin, Builder>
                implements SudokuSkinOrBuilder {
            // Construct using Skin.SudokuSkin.newBuilder()
            private Builder() {
                // The builder starts on the shared default; copyOnWrite below gives it a private
                // instance before the first change.
                super(DEFAULT_INSTANCE);
            }

            public Img getImg() {
                return instance.getImg();
            }

            public Builder setImg(Img value) {
                // Must run before each change so a built message or the frozen default is never
                // modified.
                copyOnWrite();
                instance.setImg(value);
                return this;
            }

            public Builder setImg(Img.Builder builderForValue) {
                copyOnWrite();
                instance.setImg(builderForValue);
                return this;
            }

            public List<KeyRowSkin> getKeyRowList() {
                // Read-only view of the current list; changes go through the add, set and clear
                // methods.
                return Collections.unmodifiableList(
                        instance.keyRow_);
            }

            public int getKeyRowCount() {
                // Counts only the repeated list; the single row set by setKeyRow(KeyRowSkin) is
                // not included.
                return instance.keyRow_.size();
            }

            public KeyRowSkin getKeyRowAt(int index) {
                return instance.getKeyRowAt(index);
            }

            public Builder setKeyRow(
                    int index, KeyRowSkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyRow(index,
                        builderForValue);
                return this;
            }

            public Builder addKeyRow(KeyRowSkin value) {
                copyOnWrite();
                instance.addKeyRow(value);
                return this;
            }

            public Builder addKeyRow(
                    KeyRowSkin.Builder builderForValue) {
                copyOnWrite();
                instance.addKeyRow(builderForValue);
                return this;
            }

            public Builder addAllKeyRow(
                    Iterable<? extends KeyRowSkin> values) {
                copyOnWrite();
                instance.addAllKeyRow(values);
                return this;
            }

            public Builder clearKeyRow() {
                copyOnWrite();
                instance.clearKeyRow();
                return this;
            }

            public KeyRowSkin getKeyRow() {
                return instance.getKeyRow();
            }

            public Builder setKeyRow(KeyRowSkin value) {
                copyOnWrite();
                instance.setKeyRow(value);
                return this;
            }

            public Builder setKeyRow(
                    KeyRowSkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyRow(builderForValue);
                return this;
            }

            public KeySkin getKeyNormal() {
                return instance.getKeyNormal();
            }

            public Builder setKeyNormal(KeySkin value) {
                copyOnWrite();
                instance.setKeyNormal(value);
                return this;
            }

            public Builder setKeyNormal(
                    KeySkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyNormal(builderForValue);
                return this;
            }

            public KeySkin getKeyPressed() {
                return instance.getKeyPressed();
            }

            public Builder setKeyPressed(KeySkin value) {
                copyOnWrite();
                instance.setKeyPressed(value);
                return this;
            }

            public Builder setKeyPressed(
                    KeySkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyPressed(builderForValue);
                return this;
            }

            public KeySkin getKeyLong() {
                return instance.getKeyLong();
            }

            public Builder setKeyLong(KeySkin value) {
                copyOnWrite();
                instance.setKeyLong(value);
                return this;
            }

            public Builder setKeyLong(
                    KeySkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyLong(builderForValue);
                return this;
            }

            public KeySkin getKeyFlick() {
                return instance.getKeyFlick();
            }

            public Builder setKeyFlick(KeySkin value) {
                copyOnWrite();
                instance.setKeyFlick(value);
                return this;
            }

            public Builder setKeyFlick(KeySkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyFlick(builderForValue);
                return this;
            }

            public Builder setPopup(PopupSkin value) {
                copyOnWrite();
                instance.setPopup(value);
                return this;
            }

            public Builder setPopupAlt(PopupSkin value) {
                copyOnWrite();
                instance.setPopupAlt(value);
                return this;
            }

            public Builder setFont(Font value) {
                copyOnWrite();
                instance.setFont(value);
                return this;
            }
        }

        @SuppressWarnings("unchecked")
        private void setImg(Img value) {
            // Null is rejected; no clear method exists for this field.
            if (value == null) {
                throw new NullPointerException();
            }
            img_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setImg(Img.Builder builderForValue) {
            img_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyRow(
                int index, KeyRowSkin.Builder builderForValue) {
            ensureKeyRowIsMutable();
            // The builder is built at call time, so later changes to that builder do not reach
            // this list.
            keyRow_.set(index, builderForValue.build());
        }

        @SuppressWarnings("unchecked")
        private void addKeyRow(KeyRowSkin value) {
            // Null is rejected before the list is copied, so a failed add leaves the list
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureKeyRowIsMutable();
            keyRow_.add(value);
        }

        @SuppressWarnings("unchecked")
        private void addKeyRow(
                KeyRowSkin.Builder builderForValue) {
            ensureKeyRowIsMutable();
            keyRow_.add(builderForValue.build());
        }

        @SuppressWarnings("unchecked")
        private void addAllKeyRow(
                Iterable<? extends KeyRowSkin> values) {
            ensureKeyRowIsMutable();
            // Null elements in values throw NullPointerException.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, keyRow_);
        }

        @SuppressWarnings("unchecked")
        private void clearKeyRow() {
            // Swaps in the shared empty list instead of clearing in place, so lists handed out
            // earlier are not changed; the next add copies again.
            keyRow_ = emptyProtobufList();
        }

        @SuppressWarnings("unchecked")
        private void setKeyRow(KeyRowSkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Sets field 3 only; the repeated key-row list is untouched.
            sudokuKeyRow_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyRow(
                KeyRowSkin.Builder builderForValue) {
            sudokuKeyRow_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyNormal(KeySkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            keyNormal_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyNormal(
                KeySkin.Builder builderForValue) {
            keyNormal_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyPressed(KeySkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            keyPressed_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyPressed(
                KeySkin.Builder builderForValue) {
            keyPressed_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyLong(KeySkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sudokuKeyLong_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyLong(
                KeySkin.Builder builderForValue) {
            sudokuKeyLong_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyFlick(KeySkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sudokuKeyFlick_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyFlick(
                KeySkin.Builder builderForValue) {
            sudokuKeyFlick_ = builderForValue.build();
        }

        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        private void setPopup(PopupSkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            popup_ = value;
        }

        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        private void setPopupAlt(PopupSkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            popupAlt_ = value;
        }

        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        private void setFont(Font value) {
            if (value == null) {
                throw new NullPointerException();
            }
            font_ = value;
        }
    }

    public interface SudokuAlphabetSkinOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf-lite message: a background image, repeated key rows, twelve key skins, three popup
     * skins, a font and an int at field 19. The field numbers 1 to 19 are used alike by writeTo,
     * getSerializedSize and the parse switch, so renumbering one breaks reading of bytes already
     * written. Every getter returns a default instance for an unset field, never null.
     */
    public static final class SudokuAlphabetSkin extends GeneratedMessageLite<SudokuAlphabetSkin, SudokuAlphabetSkin.Builder>
            implements SudokuAlphabetSkinOrBuilder {
        private static final SudokuAlphabetSkin defaultInstance = new SudokuAlphabetSkin();
        private static volatile Parser<SudokuAlphabetSkin> parser;
        private Img background;
        /**
         * Starts as the shared immutable empty list; every path that adds a row first swaps in a
         * mutable copy.
         */
        public Internal.ProtobufList<KeyRowSkin> keyRows = emptyProtobufList();
        private KeySkin alphaKey1;
        private KeySkin alphaKey2;
        private KeySkin alphaKey3;
        private KeySkin alphaKey4;
        private KeySkin alphaKey5;
        private KeySkin alphaKey6;
        private KeySkin alphaKey7;
        private KeySkin alphaKey8;
        private KeySkin alphaKey9;
        private KeySkin alphaKey10;
        private KeySkin alphaKey11;
        private KeySkin alphaKey12;
        private PopupSkin firstPopupSkin;
        private PopupSkin popupAlt;
        private PopupSkin popupThird;
        private Font font;
        /**
         * Field 19. Zero counts as unset: it is not written, not counted in the size, and is
         * treated as absent when merging.
         */
        public int bitField;
        private int bitFields;

        /**
         * Writes set fields in ascending field number order. Any field added here must be added to
         * getSerializedSize too, or a parent writing this message as a length-delimited field
         * would put a wrong length in front of these bytes.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // A null field is unset and is left out entirely, not written as an empty message.
            if (this.background != null) {
                output.writeMessage(1, getImg());
            }
            // Each row becomes its own field-2 entry, in list order; an empty list writes nothing.
            for (int i = 0; i < this.keyRows.size(); i++) {
                output.writeMessage(2, this.keyRows.get(i));
            }
            if (this.alphaKey1 != null) {
                output.writeMessage(3, getAlphaKey1());
            }
            if (this.alphaKey2 != null) {
                output.writeMessage(4, getAlphaKey2());
            }
            if (this.alphaKey3 != null) {
                output.writeMessage(5, getAlphaKey3());
            }
            if (this.alphaKey4 != null) {
                output.writeMessage(6, getAlphaKey4());
            }
            if (this.alphaKey5 != null) {
                output.writeMessage(7, getAlphaKey5());
            }
            if (this.alphaKey6 != null) {
                output.writeMessage(8, getAlphaKey6());
            }
            if (this.alphaKey7 != null) {
                output.writeMessage(9, getAlphaKey7());
            }
            if (this.alphaKey8 != null) {
                output.writeMessage(10, getAlphaKey8());
            }
            if (this.alphaKey9 != null) {
                output.writeMessage(11, getAlphaKey9());
            }
            if (this.alphaKey10 != null) {
                output.writeMessage(12, getAlphaKey10());
            }
            if (this.alphaKey11 != null) {
                output.writeMessage(13, getAlphaKey11());
            }
            if (this.alphaKey12 != null) {
                output.writeMessage(14, getAlphaKey12());
            }
            if (this.firstPopupSkin != null) {
                output.writeMessage(15, getPopup());
            }
            if (this.popupAlt != null) {
                output.writeMessage(16, getPopupAlt());
            }
            if (this.popupThird != null) {
                output.writeMessage(17, getPopupThird());
            }
            if (this.font != null) {
                output.writeMessage(18, getFont());
            }
            // Zero is omitted, so a reader gets 0 whether the field was set to 0 or never set.
            if (this.bitField != 0) {
                output.writeUInt32(19, this.bitField);
            }
        }

        /**
         * The result is cached in memoizedSerializedSize, where -1 means not yet computed. Nothing
         * here resets the cache, so the cached value is right only while the fields stay unchanged
         * after the first call.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.background != null) {
                // This is the first term, so assigning rather than adding gives the same total.
                size = 0 + CodedOutputStream.computeMessageSize(1, getImg());
            }
            for (int i = 0; i < this.keyRows.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, this.keyRows.get(i));
            }
            if (this.alphaKey1 != null) {
                size += CodedOutputStream.computeMessageSize(3, getAlphaKey1());
            }
            if (this.alphaKey2 != null) {
                size += CodedOutputStream.computeMessageSize(4, getAlphaKey2());
            }
            if (this.alphaKey3 != null) {
                size += CodedOutputStream.computeMessageSize(5, getAlphaKey3());
            }
            if (this.alphaKey4 != null) {
                size += CodedOutputStream.computeMessageSize(6, getAlphaKey4());
            }
            if (this.alphaKey5 != null) {
                size += CodedOutputStream.computeMessageSize(7, getAlphaKey5());
            }
            if (this.alphaKey6 != null) {
                size += CodedOutputStream.computeMessageSize(8, getAlphaKey6());
            }
            if (this.alphaKey7 != null) {
                size += CodedOutputStream.computeMessageSize(9, getAlphaKey7());
            }
            if (this.alphaKey8 != null) {
                size += CodedOutputStream.computeMessageSize(10, getAlphaKey8());
            }
            if (this.alphaKey9 != null) {
                size += CodedOutputStream.computeMessageSize(11, getAlphaKey9());
            }
            if (this.alphaKey10 != null) {
                size += CodedOutputStream.computeMessageSize(12, getAlphaKey10());
            }
            if (this.alphaKey11 != null) {
                size += CodedOutputStream.computeMessageSize(13, getAlphaKey11());
            }
            if (this.alphaKey12 != null) {
                size += CodedOutputStream.computeMessageSize(14, getAlphaKey12());
            }
            if (this.firstPopupSkin != null) {
                size += CodedOutputStream.computeMessageSize(15, getPopup());
            }
            if (this.popupAlt != null) {
                size += CodedOutputStream.computeMessageSize(16, getPopupAlt());
            }
            if (this.popupThird != null) {
                size += CodedOutputStream.computeMessageSize(17, getPopupThird());
            }
            if (this.font != null) {
                size += CodedOutputStream.computeMessageSize(18, getFont());
            }
            // Same zero rule as writeTo, so size and written bytes stay in step.
            if (this.bitField != 0) {
                size += CodedOutputStream.computeUInt32Size(19, this.bitField);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Starts from the empty default instance, so every field begins unset.
         */
        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Single dispatch point the protobuf-lite runtime calls to construct, parse, merge, freeze
         * and supply the parser.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SudokuAlphabetSkin();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Freezing the list makes later adds through it fail, which is why the parse
                    // and builder paths copy it before adding.
                    this.keyRows.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case IS_INITIALIZED:
                    return defaultInstance;
                // Reads tags until tag 0 or an end-group tag. A tag is the field number shifted
                // left by 3, OR the wire type: 10 = (1 << 3) | 2 is field 1 length-delimited, 146
                // = (18 << 3) | 2 is field 18, and 152 = (19 << 3) | 0 is field 19 as a varint.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // tag 0 marks the end of the input
                                case 0:
                                    done = true;
                                    break;
                                // A repeated occurrence of a singular message field merges into
                                // the earlier value instead of replacing it. The new occurrence is
                                // parsed alone and then merged over the old value's builder, so
                                // fields set in the new occurrence win and the rest are kept. Each
                                // message case below follows the same pattern.
                                case 10: {
                                    Img.Builder subBuilder = null;
                                    if (this.background != null) {
                                        subBuilder = this.background.toBuilder();
                                    }
                                    this.background = input.readMessage(Img.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.background);
                                        this.background = (Img) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Key rows are repeated: every occurrence appends a row and never
                                // merges with an earlier one.
                                case 18:
                                    // The list may still be the shared empty default or a frozen
                                    // list, and adding to either would fail.
                                    if (!this.keyRows.isModifiable()) {
                                        this.keyRows = GeneratedMessageLite.mutableCopy(this.keyRows);
                                    }
                                    this.keyRows.add(input.readMessage(KeyRowSkin.parser(), extensionRegistry));
                                    break;
                                case 26: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey1 != null) {
                                        subBuilder = this.alphaKey1.toBuilder();
                                    }
                                    this.alphaKey1 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey1);
                                        this.alphaKey1 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 34: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey2 != null) {
                                        subBuilder = this.alphaKey2.toBuilder();
                                    }
                                    this.alphaKey2 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey2);
                                        this.alphaKey2 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 42: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey3 != null) {
                                        subBuilder = this.alphaKey3.toBuilder();
                                    }
                                    this.alphaKey3 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey3);
                                        this.alphaKey3 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 50: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey4 != null) {
                                        subBuilder = this.alphaKey4.toBuilder();
                                    }
                                    this.alphaKey4 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey4);
                                        this.alphaKey4 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 58: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey5 != null) {
                                        subBuilder = this.alphaKey5.toBuilder();
                                    }
                                    this.alphaKey5 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey5);
                                        this.alphaKey5 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 66: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey6 != null) {
                                        subBuilder = this.alphaKey6.toBuilder();
                                    }
                                    this.alphaKey6 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey6);
                                        this.alphaKey6 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 74: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey7 != null) {
                                        subBuilder = this.alphaKey7.toBuilder();
                                    }
                                    this.alphaKey7 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey7);
                                        this.alphaKey7 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 82: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey8 != null) {
                                        subBuilder = this.alphaKey8.toBuilder();
                                    }
                                    this.alphaKey8 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey8);
                                        this.alphaKey8 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 90: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey9 != null) {
                                        subBuilder = this.alphaKey9.toBuilder();
                                    }
                                    this.alphaKey9 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey9);
                                        this.alphaKey9 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 98: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey10 != null) {
                                        subBuilder = this.alphaKey10.toBuilder();
                                    }
                                    this.alphaKey10 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey10);
                                        this.alphaKey10 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 106: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey11 != null) {
                                        subBuilder = this.alphaKey11.toBuilder();
                                    }
                                    this.alphaKey11 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey11);
                                        this.alphaKey11 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 114: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey12 != null) {
                                        subBuilder = this.alphaKey12.toBuilder();
                                    }
                                    this.alphaKey12 = input.readMessage(KeySkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey12);
                                        this.alphaKey12 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 122: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (this.firstPopupSkin != null) {
                                        subBuilder = this.firstPopupSkin.toBuilder();
                                    }
                                    this.firstPopupSkin = input.readMessage(PopupSkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.firstPopupSkin);
                                        this.firstPopupSkin = (PopupSkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 130: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (this.popupAlt != null) {
                                        subBuilder = this.popupAlt.toBuilder();
                                    }
                                    this.popupAlt = input.readMessage(PopupSkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.popupAlt);
                                        this.popupAlt = (PopupSkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 138: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (this.popupThird != null) {
                                        subBuilder = this.popupThird.toBuilder();
                                    }
                                    this.popupThird = input.readMessage(PopupSkin.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.popupThird);
                                        this.popupThird = (PopupSkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 146: {
                                    Font.Builder subBuilder = null;
                                    if (this.font != null) {
                                        subBuilder = this.font.toBuilder();
                                    }
                                    this.font = input.readMessage(Font.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.font);
                                        this.font = (Font) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Field 19; a later occurrence replaces an earlier value, so the
                                // last one read wins.
                                case 152:
                                    this.bitField = input.readInt32();
                                    break;
                                // Unknown fields are skipped and not kept, so writing this message
                                // back out drops them.
                                default:
                                    // A false result means an end-group tag was read, which ends
                                    // this message just like tag 0.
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
                            // Plain I/O errors are first wrapped in
                            // InvalidProtocolBufferException, so callers find one exception type
                            // inside the runtime exception.
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    return defaultInstance;
                // The parser is created lazily with double-checked locking; the volatile field
                // makes the published parser visible to other threads without taking the lock on
                // every call.
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (SudokuAlphabetSkin.class) {
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                // Walks every field with the given visitor, which decides how each pair is
                // combined. For the int, presence is taken as nonzero on each side.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    SudokuAlphabetSkin other = (SudokuAlphabetSkin) arg1;
                    this.background = visitor.visitMessage(this.background, other.background);
                    this.keyRows = visitor.visitList(this.keyRows, other.keyRows);
                    this.alphaKey1 = visitor.visitMessage(this.alphaKey1, other.alphaKey1);
                    this.alphaKey2 = visitor.visitMessage(this.alphaKey2, other.alphaKey2);
                    this.alphaKey3 = visitor.visitMessage(this.alphaKey3, other.alphaKey3);
                    this.alphaKey4 = visitor.visitMessage(this.alphaKey4, other.alphaKey4);
                    this.alphaKey5 = visitor.visitMessage(this.alphaKey5, other.alphaKey5);
                    this.alphaKey6 = visitor.visitMessage(this.alphaKey6, other.alphaKey6);
                    this.alphaKey7 = visitor.visitMessage(this.alphaKey7, other.alphaKey7);
                    this.alphaKey8 = visitor.visitMessage(this.alphaKey8, other.alphaKey8);
                    this.alphaKey9 = visitor.visitMessage(this.alphaKey9, other.alphaKey9);
                    this.alphaKey10 = visitor.visitMessage(this.alphaKey10, other.alphaKey10);
                    this.alphaKey11 = visitor.visitMessage(this.alphaKey11, other.alphaKey11);
                    this.alphaKey12 = visitor.visitMessage(this.alphaKey12, other.alphaKey12);
                    this.firstPopupSkin = visitor.visitMessage(this.firstPopupSkin, other.firstPopupSkin);
                    this.popupAlt = visitor.visitMessage(this.popupAlt, other.popupAlt);
                    this.popupThird = visitor.visitMessage(this.popupThird, other.popupThird);
                    this.font = visitor.visitMessage(this.font, other.font);
                    // Example when merging: this 3 and other 0 keeps 3, because a zero in the
                    // other message counts as absent; this 3 and other 5 gives 5.
                    this.bitField = visitor.visitInt(this.bitField != 0, this.bitField, other.bitField != 0, other.bitField);
                    // only a merge carries the other message's presence bits over
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitFields |= other.bitFields;
                    }
                    return this;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static SudokuAlphabetSkin getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * One parser serves every instance, since it comes from the shared default instance.
         */
        public static Parser<SudokuAlphabetSkin> parser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Mutates a private copy of the message. Every setter calls copyOnWrite before changing
         * anything, so a message already built from this builder is never changed by later calls.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SudokuAlphabetSkin, Builder> implements SudokuAlphabetSkinOrBuilder {
            private Builder() {
                super(SudokuAlphabetSkin.defaultInstance);
            }

            /**
             * copyOnWrite runs before the null check, so a null argument throws
             * NullPointerException and leaves the field as it was.
             */
            public final Builder setBackground(Img value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).background = value;
                return this;
            }

            /**
             * Appends one row at the end; existing rows keep their order.
             */
            public final Builder addKeyRows(KeyRowSkin value) {
                copyOnWrite();
                SudokuAlphabetSkin sudokuAlphabetSkin = (SudokuAlphabetSkin) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                // The copied instance may still share the immutable default list, so a mutable
                // copy is needed before the add.
                if (!sudokuAlphabetSkin.keyRows.isModifiable()) {
                    sudokuAlphabetSkin.keyRows = GeneratedMessageLite.mutableCopy(sudokuAlphabetSkin.keyRows);
                }
                sudokuAlphabetSkin.keyRows.add(value);
                return this;
            }

            /**
             * The ordinal in each key setter name matches the alphaKey number: first to twelfth
             * write alphaKey1 to alphaKey12, which are fields 3 to 14.
             */
            public final Builder setFirstKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey1 = value;
                return this;
            }

            public final Builder setSecondKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey2 = value;
                return this;
            }

            public final Builder setThirdKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey3 = value;
                return this;
            }

            public final Builder setFourthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey4 = value;
                return this;
            }

            public final Builder setFifthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey5 = value;
                return this;
            }

            public final Builder setSixthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey6 = value;
                return this;
            }

            public final Builder setSeventhKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey7 = value;
                return this;
            }

            public final Builder setEighthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey8 = value;
                return this;
            }

            public final Builder setNinthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey9 = value;
                return this;
            }

            public final Builder setTenthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey10 = value;
                return this;
            }

            public final Builder setEleventhKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey11 = value;
                return this;
            }

            public final Builder setTwelfthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey12 = value;
                return this;
            }

            /**
             * Writes firstPopupSkin, field 15; the second and third popup setters write popupAlt
             * (field 16) and popupThird (field 17).
             */
            public final Builder setFirstPopupSkin(PopupSkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).firstPopupSkin = value;
                return this;
            }

            public final Builder setSecondPopupSkin(PopupSkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).popupAlt = value;
                return this;
            }

            /**
             * The builder is built at call time, so later changes to builderForValue do not reach
             * this message.
             */
            public final Builder setSecondPopupSkin(PopupSkin.Builder builderForValue) {
                copyOnWrite();
                ((SudokuAlphabetSkin) this.instance).popupAlt = (PopupSkin) builderForValue.build();
                return this;
            }

            public final Builder setThirdPopupSkin(PopupSkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).popupThird = value;
                return this;
            }

            /**
             * As with the second popup overload, the value is built now and later builder changes
             * are not seen.
             */
            public final Builder setThirdPopupSkin(PopupSkin.Builder builderForValue) {
                copyOnWrite();
                ((SudokuAlphabetSkin) this.instance).popupThird = (PopupSkin) builderForValue.build();
                return this;
            }

            /**
             * Writes bitField, field 19. Setting 0 is the same as leaving it unset: it is not
             * serialized and is ignored as a merge source.
             */
            public final Builder setMode(int value) {
                copyOnWrite();
                ((SudokuAlphabetSkin) this.instance).bitField = value;
                return this;
            }
        }

        private SudokuAlphabetSkin() {
        }

        static {
            // Must stay below defaultInstance's declaration, since static initializers run in
            // textual order.
            defaultInstance.makeImmutable();
        }

        public Img getImg() {
            return background == null ?
                    Img.getDefaultInstance()
                    : background;
        }

        public KeySkin getAlphaKey1() {
            return alphaKey1 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey1;
        }

        public KeySkin getAlphaKey2() {
            return alphaKey2 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey2;
        }

        public KeySkin getAlphaKey3() {
            return alphaKey3 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey3;
        }

        public KeySkin getAlphaKey4() {
            return alphaKey4 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey4;
        }

        public KeySkin getAlphaKey5() {
            return alphaKey5 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey5;
        }

        public KeySkin getAlphaKey6() {
            return alphaKey6 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey6;
        }

        public KeySkin getAlphaKey7() {
            return alphaKey7 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey7;
        }

        public KeySkin getAlphaKey8() {
            return alphaKey8 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey8;
        }

        public KeySkin getAlphaKey9() {
            return alphaKey9 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey9;
        }

        public KeySkin getAlphaKey10() {
            return alphaKey10 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey10;
        }

        public KeySkin getAlphaKey11() {
            return alphaKey11 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey11;
        }

        public KeySkin getAlphaKey12() {
            return alphaKey12 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey12;
        }

        public PopupSkin getPopup() {
            return firstPopupSkin == null ?
                    PopupSkin.getDefaultInstance()
                    : firstPopupSkin;
        }

        public PopupSkin getPopupAlt() {
            return popupAlt == null ?
                    PopupSkin.getDefaultInstance()
                    : popupAlt;
        }

        /**
         * Private, unlike the other getters, so the third popup is readable only inside this
         * class.
         */
        private PopupSkin getPopupThird() {
            return popupThird == null ?
                    PopupSkin.getDefaultInstance()
                    : popupThird;
        }

        public Font getFont() {
            return font == null ?
                    Font.getDefaultInstance()
                    : font;
        }
    }
    // Holds the keyboard skin message: a background, a list of rows, seven named key skins, two popup
    // skins, a font and an int style, with field numbers 1 to 13 in that order.

      public static final class KeyboardSkin extends
          GeneratedMessageLite<KeyboardSkin, KeyboardSkin.Builder>
          implements KeyboardSkinOrBuilder {
        private KeyboardSkin() {
        }
        private int bitField0;
        private Img background_;
        public final Img getBackground() {
          // Never returns null. An unset field reads as the default Img, so callers cannot tell
          // unset from default through this getter.
          return background_ == null ? Img.getDefaultInstance() : background_;
        }
        private void setBackground(
            Img value) {
          if (value == null) {
            throw new NullPointerException();
          }
          background_ = value;
        }
        private void setBackground(
            Img.Builder builderForValue) {
          // There is no null check here, so a null builder fails at this call with
          // NullPointerException.
          background_ = builderForValue.build();
        }

        public Internal.ProtobufList<KeyRowSkin> row_ = emptyProtobufList();
        public final KeyRowSkin getRow(int index) {
          // The index must lie in 0..size-1. Any other value throws IndexOutOfBoundsException from
          // the list.
          return row_.get(index);
        }
        private void ensureRowIsMutable() {
          // Run before every in-place change to row_. The parse loop repeats the same check before
          // appending.
          if (!row_.isModifiable()) {
            row_ = GeneratedMessageLite.mutableCopy(row_);
           }
        }

        private void setRow(
            int index, KeyRowSkin.Builder builderForValue) {
          ensureRowIsMutable();
          // The index must already exist. set replaces an element and never grows the list.
          row_.set(index, builderForValue.build());
        }
        private void addRow(KeyRowSkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRowIsMutable();
          row_.add(value);
        }

        private void clearRow() {
          row_ = emptyProtobufList();
        }

        private KeySkin spaceKey_;
        public final KeySkin getSpaceKey() {
          return spaceKey_ == null ? KeySkin.getDefaultInstance() : spaceKey_;
        }
        private void setSpaceKey(
            KeySkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          spaceKey_ = value;
        }
        private void setSpaceKey(
            KeySkin.Builder builderForValue) {
          spaceKey_ = builderForValue.build();
        }

        private KeySkin shiftKey_;
        public final KeySkin getShiftKey() {
          return shiftKey_ == null ? KeySkin.getDefaultInstance() : shiftKey_;
        }
        private void setShiftKey(
            KeySkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          shiftKey_ = value;
        }
        private void setShiftKey(
            KeySkin.Builder builderForValue) {
          shiftKey_ = builderForValue.build();
        }

        private KeySkin deleteKey_;
        public final KeySkin getDeleteKey() {
          return deleteKey_ == null ? KeySkin.getDefaultInstance() : deleteKey_;
        }
        private void setDeleteKey(
            KeySkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          deleteKey_ = value;
        }
        private void setDeleteKey(
            KeySkin.Builder builderForValue) {
          deleteKey_ = builderForValue.build();
        }

        private KeySkin enterKey_;
        public final KeySkin getEnterKey() {
          return enterKey_ == null ? KeySkin.getDefaultInstance() : enterKey_;
        }
        private void setEnterKey(
            KeySkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          enterKey_ = value;
        }
        private void setEnterKey(
            KeySkin.Builder builderForValue) {
          enterKey_ = builderForValue.build();
        }

        private KeySkin symbolKey_;
        public final KeySkin getSymbolKey() {
          return symbolKey_ == null ? KeySkin.getDefaultInstance() : symbolKey_;
        }
        private void setSymbolKey(
            KeySkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          symbolKey_ = value;
        }
        private void setSymbolKey(
            KeySkin.Builder builderForValue) {
          symbolKey_ = builderForValue.build();
        }

        private KeySkin languageKey_;
        public final KeySkin getLanguageKey() {
          return languageKey_ == null ? KeySkin.getDefaultInstance() : languageKey_;
        }
        private void setLanguageKey(
            KeySkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          languageKey_ = value;
        }
        private void setLanguageKey(
            KeySkin.Builder builderForValue) {
          languageKey_ = builderForValue.build();
        }

        private KeySkin emojiKey_;
        public final KeySkin getEmojiKey() {
          return emojiKey_ == null ? KeySkin.getDefaultInstance() : emojiKey_;
        }
        private void setEmojiKey(
            KeySkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          emojiKey_ = value;
        }
        private void setEmojiKey(
            KeySkin.Builder builderForValue) {
          emojiKey_ = builderForValue.build();
        }

        private PopupSkin popup_;
        public final PopupSkin getPopup() {
          return popup_ == null ? PopupSkin.getDefaultInstance() : popup_;
        }
        private void setPopup(
            PopupSkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          popup_ = value;
        }
        private void setPopup(
            PopupSkin.Builder builderForValue) {
          popup_ = builderForValue.build();
        }

        private PopupSkin popupHighlight_;
        public final PopupSkin getPopupHighlight() {
          return popupHighlight_ == null ? PopupSkin.getDefaultInstance() : popupHighlight_;
        }
        private void setPopupHighlight(
            PopupSkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          popupHighlight_ = value;
        }
        private void setPopupHighlight(
            PopupSkin.Builder builderForValue) {
          popupHighlight_ = builderForValue.build();
        }

        private Font font_;
        public final Font getFont() {
          return font_ == null ? Font.getDefaultInstance() : font_;
        }
        private void setFont(
            Font value) {
          if (value == null) {
            throw new NullPointerException();
          }
          font_ = value;
        }

        /**
         * Zero is the value that is never written. A stream without field 13 leaves style_ at 0,
         * so 0 and "unset" cannot be told apart.
         */
        public int style_;

        /**
         * Fields are written in ascending field number. Each write here must have a matching term
         * in getSerializedSize(), or the size computed there will disagree with the bytes written.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                            throws IOException {
          // This tests the field itself, not the getter, because the getter hides null behind the
          // default instance and would always write field 1.
          if (background_ != null) {
            output.writeMessage(1, getBackground());
          }
          // Each row is written as its own field-2 entry, in list order, and an empty list writes
          // nothing.
          for (int i = 0; i < row_.size(); i++) {
            output.writeMessage(2, row_.get(i));
          }
          if (spaceKey_ != null) {
            output.writeMessage(3, getSpaceKey());
          }
          if (shiftKey_ != null) {
            output.writeMessage(4, getShiftKey());
          }
          if (deleteKey_ != null) {
            output.writeMessage(5, getDeleteKey());
          }
          if (enterKey_ != null) {
            output.writeMessage(6, getEnterKey());
          }
          if (symbolKey_ != null) {
            output.writeMessage(7, getSymbolKey());
          }
          if (languageKey_ != null) {
            output.writeMessage(8, getLanguageKey());
          }
          if (emojiKey_ != null) {
            output.writeMessage(9, getEmojiKey());
          }
          if (popup_ != null) {
            output.writeMessage(10, getPopup());
          }
          if (popupHighlight_ != null) {
            output.writeMessage(11, getPopupHighlight());
          }
          if (font_ != null) {
            output.writeMessage(12, getFont());
          }
          // 13 is the field number; style_ is written only when nonzero.
          if (style_ != 0) {
            output.writeUInt32(13, style_);
          }
        }

        @Override
        public final int getSerializedSize() {
          // A value other than -1 in memoizedSerializedSize is returned as is, so this sum is computed at most once per
          // instance. Any change to a field after that point is not reflected in the result.
          int size = memoizedSerializedSize;
          if (size != -1) return size;

          size = 0;
          if (background_ != null) {
            size += CodedOutputStream
              .computeMessageSize(1, getBackground());
          }
          for (int i = 0; i < row_.size(); i++) {
            size += CodedOutputStream
              .computeMessageSize(2, row_.get(i));
          }
          if (spaceKey_ != null) {
            size += CodedOutputStream
              .computeMessageSize(3, getSpaceKey());
          }
          if (shiftKey_ != null) {
            size += CodedOutputStream
              .computeMessageSize(4, getShiftKey());
          }
          if (deleteKey_ != null) {
            size += CodedOutputStream
              .computeMessageSize(5, getDeleteKey());
          }
          if (enterKey_ != null) {
            size += CodedOutputStream
              .computeMessageSize(6, getEnterKey());
          }
          if (symbolKey_ != null) {
            size += CodedOutputStream
              .computeMessageSize(7, getSymbolKey());
          }
          if (languageKey_ != null) {
            size += CodedOutputStream
              .computeMessageSize(8, getLanguageKey());
          }
          if (emojiKey_ != null) {
            size += CodedOutputStream
              .computeMessageSize(9, getEmojiKey());
          }
          if (popup_ != null) {
            size += CodedOutputStream
              .computeMessageSize(10, getPopup());
          }
          if (popupHighlight_ != null) {
            size += CodedOutputStream
              .computeMessageSize(11, getPopupHighlight());
          }
          if (font_ != null) {
            size += CodedOutputStream
              .computeMessageSize(12, getFont());
          }
          // This must test the same condition as the writer, or the size will not match the bytes
          // written.
          if (style_ != 0) {
            size += CodedOutputStream
              .computeUInt32Size(13, style_);
          }
          memoizedSerializedSize = size;
          return size;
        }

        public static Builder newBuilder() {
          return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(KeyboardSkin prototype) {
          return (Builder) DEFAULT_INSTANCE.toBuilder()
              .mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new KeyboardSkin();
            }
            // The default instance is returned as the result for this case.
            case IS_INITIALIZED: {
              return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
              // row_ is the only list field and the only one acted on in this case.
              row_.makeImmutable();
              return null;
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case VISIT: {
              Visitor visitor = (Visitor) arg0;
              KeyboardSkin other = (KeyboardSkin) arg1;
              background_ = visitor.visitMessage(background_,
                  other.background_);
              row_= visitor.visitList(row_, other.row_);
              spaceKey_ = visitor.visitMessage(spaceKey_,
                  other.spaceKey_);
              shiftKey_ = visitor.visitMessage(shiftKey_,
                  other.shiftKey_);
              deleteKey_ = visitor.visitMessage(deleteKey_,
                  other.deleteKey_);
              enterKey_ = visitor.visitMessage(enterKey_,
                  other.enterKey_);
              symbolKey_ = visitor.visitMessage(symbolKey_,
                  other.symbolKey_);
              languageKey_ = visitor.visitMessage(languageKey_,
                  other.languageKey_);
              emojiKey_ = visitor.visitMessage(emojiKey_,
                  other.emojiKey_);
              popup_ = visitor.visitMessage(popup_,
                  other.popup_);
              popupHighlight_ = visitor.visitMessage(popupHighlight_,
                  other.popupHighlight_);
              font_ = visitor.visitMessage(font_,
                  other.font_);
              // A nonzero value counts as present, so a zero in either message is treated the same
              // as absent.
              style_ = visitor.visitInt(
                  style_ != 0, style_,
                  other.style_ != 0, other.style_);
              // The bit field is combined only for the merge visitor; other visitors leave it
              // unchanged.
              if (visitor == GeneratedMessageLite.MergeFromVisitor
                  .INSTANCE) {
                this.bitField0 |= other.bitField0;
              }
              return this;
            }
            case MERGE_FROM_STREAM: {
              // Tag values are (field number << 3) | wire type. For example 10 = (1 << 3) | 2 is
              // field 1 length-delimited, 18 is field 2, and 104 = (13 << 3) | 0 is field 13 as a
              // varint.
              CodedInputStream input =
                  (CodedInputStream) arg0;
              ExtensionRegistryLite extensionRegistry =
                  (ExtensionRegistryLite) arg1;
              try {
                boolean done = false;
                while (!done) {
                  int tag = input.readTag();
                  switch (tag) {
                    // Tag 0 marks the end of the input.
                    case 0:
                      done = true;
                      break;
                    // The default case can sit before the others, because Java matches switch
                    // cases by value and not by position. A false result from input.skipField ends the
                    // loop early.
                    default: {
                      if (!input.skipField(tag)) {
                        done = true;
                      }
                      break;
                    }
                    case 10: {
                      Img.Builder subBuilder = null;
                      // A singular message field may appear more than once in a stream. The
                      // earlier value's builder takes in the newly read one and its result
                      // replaces the field, so the occurrences are merged rather than the last one
                      // winning.
                      if (background_ != null) {
                        subBuilder = background_.toBuilder();
                      }
                      background_ =
                          input.readMessage(Img.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(background_);
                        background_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 18: {
                      // Same check as ensureRowIsMutable. Every field-2 entry is appended, so rows
                      // keep their stream order and duplicates are kept.
                      if (!row_.isModifiable()) {
                        row_ = 
                            GeneratedMessageLite.mutableCopy(row_);
                      }
                      row_.add(
                          input.readMessage(KeyRowSkin.parser(), extensionRegistry));
                      break;
                    }
                    case 26: {
                      KeySkin.Builder subBuilder = null;
                      if (spaceKey_ != null) {
                        subBuilder = spaceKey_.toBuilder();
                      }
                      spaceKey_ =
                          input.readMessage(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(spaceKey_);
                        spaceKey_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 34: {
                      KeySkin.Builder subBuilder = null;
                      if (shiftKey_ != null) {
                        subBuilder = shiftKey_.toBuilder();
                      }
                      shiftKey_ =
                          input.readMessage(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(shiftKey_);
                        shiftKey_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 42: {
                      KeySkin.Builder subBuilder = null;
                      if (deleteKey_ != null) {
                        subBuilder = deleteKey_.toBuilder();
                      }
                      deleteKey_ =
                          input.readMessage(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(deleteKey_);
                        deleteKey_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 50: {
                      KeySkin.Builder subBuilder = null;
                      if (enterKey_ != null) {
                        subBuilder = enterKey_.toBuilder();
                      }
                      enterKey_ =
                          input.readMessage(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(enterKey_);
                        enterKey_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 58: {
                      KeySkin.Builder subBuilder = null;
                      if (symbolKey_ != null) {
                        subBuilder = symbolKey_.toBuilder();
                      }
                      symbolKey_ =
                          input.readMessage(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(symbolKey_);
                        symbolKey_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 66: {
                      KeySkin.Builder subBuilder = null;
                      if (languageKey_ != null) {
                        subBuilder = languageKey_.toBuilder();
                      }
                      languageKey_ =
                          input.readMessage(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(languageKey_);
                        languageKey_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 74: {
                      KeySkin.Builder subBuilder = null;
                      if (emojiKey_ != null) {
                        subBuilder = emojiKey_.toBuilder();
                      }
                      emojiKey_ =
                          input.readMessage(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(emojiKey_);
                        emojiKey_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 82: {
                      PopupSkin.Builder subBuilder = null;
                      if (popup_ != null) {
                        subBuilder = popup_.toBuilder();
                      }
                      popup_ =
                          input.readMessage(PopupSkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(popup_);
                        popup_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 90: {
                      PopupSkin.Builder subBuilder = null;
                      if (popupHighlight_ != null) {
                        subBuilder = popupHighlight_.toBuilder();
                      }
                      popupHighlight_ =
                          input.readMessage(PopupSkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(popupHighlight_);
                        popupHighlight_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 98: {
                      Font.Builder subBuilder = null;
                      if (font_ != null) {
                        subBuilder = font_.toBuilder();
                      }
                      font_ =
                          input.readMessage(Font.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.mergeFrom(font_);
                        font_ = subBuilder.buildPartial();
                      }
                      break;
                    }
                    case 104: {
                      // A repeated field 13 overwrites the value, so the last occurrence wins.
                      style_ = input.readInt32();
                      break;
                    }
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                e.setUnfinishedMessage(this);
                throw new RuntimeException(e);
              } catch (IOException e) {
                // A plain IOException is converted to InvalidProtocolBufferException with the same
                // message, so callers see one exception type inside the wrapper.
                InvalidProtocolBufferException wrapped =
                    new InvalidProtocolBufferException(
                        e.getMessage());
                wrapped.setUnfinishedMessage(this);
                throw new RuntimeException(wrapped);
              }
            }
            // A parse that completes normally reaches this case by falling through from the one
            // above. It returns the default instance, not this.
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              // This is double-checked locking on a volatile field. At most one parser is built,
              // and a thread that sees a non-null PARSER also sees it fully constructed.
              if (PARSER == null) {
                synchronized (KeyboardSkin.class) {
                  if (PARSER == null) {
                    PARSER =
                        new DefaultInstanceBasedParser<>(
                            DEFAULT_INSTANCE);
                  }
                }
              }
              return PARSER;
            }
          }
          // Any method value not listed above fails loudly instead of returning null.
          throw new UnsupportedOperationException();
        }

        private static final KeyboardSkin DEFAULT_INSTANCE;
        static {
          // DEFAULT_INSTANCE is assigned before makeImmutable() runs on it, so calls made during makeImmutable() already
          // see the field set.
          KeyboardSkin defaultInstance =
          (DEFAULT_INSTANCE = new KeyboardSkin());
          defaultInstance.makeImmutable();
        }
        public static KeyboardSkin getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<KeyboardSkin> PARSER;
        public static com.google.protobuf.Parser<KeyboardSkin> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }
        /**
         * Each mutator calls copyOnWrite() before changing the wrapped message and returns this so calls can
         * be chained. New mutators should keep that order.
         */
        public static final class Builder extends
            GeneratedMessageLite.Builder<
              KeyboardSkin, Builder>
            implements KeyboardSkinOrBuilder {
          private Builder() {
            super(DEFAULT_INSTANCE);
          }

          public final Img getBackground() {
            return ((KeyboardSkin) instance).getBackground();
          }
          public final Builder setBackground(Img value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setBackground(value);
            return this;
          }
          public final Builder setBackground(
              Img.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setBackground(builderForValue);
            return this;
          }

          public final int getRowCount() {
            // The count is read straight from the list field.
            return ((KeyboardSkin) instance).row_.size();
          }
          public final KeyRowSkin getRow(int index) {
            return ((KeyboardSkin) instance).getRow(index);
          }
          public final Builder setRow(
              int index, KeyRowSkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setRow(index, builderForValue);
            return this;
          }
          public final Builder addRow(KeyRowSkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).addRow(value);
            return this;
          }
          public final Builder clearRow() {
            copyOnWrite();
            ((KeyboardSkin) instance).clearRow();
            return this;
          }

          public final KeySkin getSpaceKey() {
            return ((KeyboardSkin) instance).getSpaceKey();
          }
          public final Builder setSpaceKey(KeySkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setSpaceKey(value);
            return this;
          }
          public final Builder setSpaceKey(
              KeySkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setSpaceKey(builderForValue);
            return this;
          }

          public final KeySkin getShiftKey() {
            return ((KeyboardSkin) instance).getShiftKey();
          }
          public final Builder setShiftKey(KeySkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setShiftKey(value);
            return this;
          }
          public final Builder setShiftKey(
              KeySkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setShiftKey(builderForValue);
            return this;
          }

          public final KeySkin getDeleteKey() {
            return ((KeyboardSkin) instance).getDeleteKey();
          }
          public final Builder setDeleteKey(KeySkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setDeleteKey(value);
            return this;
          }
          public final Builder setDeleteKey(
              KeySkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setDeleteKey(builderForValue);
            return this;
          }

          public final KeySkin getEnterKey() {
            return ((KeyboardSkin) instance).getEnterKey();
          }
          public final Builder setEnterKey(KeySkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setEnterKey(value);
            return this;
          }
          public final Builder setEnterKey(
              KeySkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setEnterKey(builderForValue);
            return this;
          }

          public final KeySkin getSymbolKey() {
            return ((KeyboardSkin) instance).getSymbolKey();
          }
          public final Builder setSymbolKey(KeySkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setSymbolKey(value);
            return this;
          }
          public final Builder setSymbolKey(
              KeySkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setSymbolKey(builderForValue);
            return this;
          }

          public final KeySkin getLanguageKey() {
            return ((KeyboardSkin) instance).getLanguageKey();
          }
          public final Builder setLanguageKey(KeySkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setLanguageKey(value);
            return this;
          }
          public final Builder setLanguageKey(
              KeySkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setLanguageKey(builderForValue);
            return this;
          }

          public final KeySkin getEmojiKey() {
            return ((KeyboardSkin) instance).getEmojiKey();
          }
          public final Builder setEmojiKey(KeySkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setEmojiKey(value);
            return this;
          }
          public final Builder setEmojiKey(
              KeySkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setEmojiKey(builderForValue);
            return this;
          }

          public final PopupSkin getPopup() {
            return ((KeyboardSkin) instance).getPopup();
          }
          public final Builder setPopup(PopupSkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setPopup(value);
            return this;
          }
          public final Builder setPopup(
              PopupSkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setPopup(builderForValue);
            return this;
          }

          public final PopupSkin getPopupHighlight() {
            return ((KeyboardSkin) instance).getPopupHighlight();
          }
          public final Builder setPopupHighlight(PopupSkin value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setPopupHighlight(value);
            return this;
          }
          public final Builder setPopupHighlight(
              PopupSkin.Builder builderForValue) {
            copyOnWrite();
            ((KeyboardSkin) instance).setPopupHighlight(builderForValue);
            return this;
          }

          /**
           * The font has no Builder overload, unlike the other message fields. A null value throws
           * NullPointerException.
           */
          public final Builder setFont(Font value) {
            copyOnWrite();
            ((KeyboardSkin) instance).setFont(value);
            return this;
          }

          /**
           * There is no range check: any int is stored, and 0 is simply not written on output.
           */
          public final Builder setStyle(int value) {
            copyOnWrite();
            ((KeyboardSkin) instance).style_ = value;
            return this;
          }
        }

      }

      public interface KeyboardSkinOrBuilder extends
          MessageLiteOrBuilder {
      }

    // Container for the skin message types: Font, CandidateBarSkin and AnimKeyboardBg.

    /**
     * Font message: field 1 family (string), field 2 bold (bool).
     */
    public static final class Font extends GeneratedMessageLite<Font, Font.Builder>
            implements FontOrBuilder {
        private static final Font defaultInstance = new Font();
        private static volatile Parser<Font> PARSER;
        public boolean bold_;
        public String family_ = "";

        private Font() {
        }

        public static Font getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<Font> parser() {
            return defaultInstance.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            boolean z = true;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Font();
                }
                case IS_INITIALIZED: {
                    return defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Font other = (Font) arg1;

                    // An empty family_ counts as unset, so merging never replaces a non-empty
                    // family with an empty one.
                    family_ = visitor.visitString(!family_.isEmpty(), family_, !other.family_.isEmpty(), other.family_);
                    boolean z4 = bold_;
                    if (!other.bold_) {
                        z = false;
                    }
                    // Under proto3 rules a bool counts as present only when true, so z carries
                    // other.bold_ as the "other is set" flag. A false bold_ never overrides a true
                    // one during a merge.
                    bold_ = visitor.visitBoolean(z4, bold_, z, other.bold_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag;
                            tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 (family) with wire type 2, length-delimited (1
                                // << 3 | 2 = 10). If the field appears again, the last value wins.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    family_ = s;
                                    break;
                                }
                                // Tag 16 is field 2 (bold) with wire type 0, varint (2 << 3 | 0 =
                                // 16).
                                case 16: {
                                    bold_ = input.readBool();
                                    break;
                                }
                                default: {
                                    // Unrecognised tags go here. A false result ends the loop, so
                                    // parsing stops there rather than failing.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The parse error is wrapped in an unchecked exception that carries
                            // this partly filled message, so callers can see what was read before
                            // the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException
                            // first, so callers unwrap a single exception type.
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                            throw new RuntimeException(ex.setUnfinishedMessage(this));
                        }
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return defaultInstance;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile so that a thread skipping the
                    // lock sees a fully built parser. At most one parser is created per class.
                    if (PARSER == null) {
                        synchronized (Font.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Proto3 omits default values, so an empty family writes nothing. A default Font
            // therefore serialises to zero bytes.
            if (!family_.isEmpty()) {
                output.writeString(1, family_);
            }
            // false is the default and is not written. This must agree with the bold_ check in
            // getSerializedSize.
            if (bold_) {
                output.writeBool(2, bold_);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value must match writeTo, so
            // the fields should not change once the size has been taken.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!family_.isEmpty()) {
                // For example, family "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in
                // all.
                size += CodedOutputStream.computeStringSize(1, family_);
            }
            if (bold_) {
                size += CodedOutputStream.computeBoolSize(2, bold_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.toBuilder();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<Font, Builder>
                implements FontOrBuilder {
            // Construct using Skin.Font.newBuilder()
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setFamily(String value) {
                copyOnWrite();
                ((Font) instance).setFamily(value);
                return this;
            }

            public final Builder setBold(boolean value) {
                copyOnWrite();
                ((Font) instance).bold_ = value;
                return this;
            }
        }

        private void setFamily(String value) {
            // A null family would later fail at isEmpty() in writeTo and getSerializedSize.
            // Rejecting it here leaves the field unchanged.
            if (value == null) {
                throw new NullPointerException();
            }

            family_ = value;
        }

        static {
            // Runs once at class load. defaultInstance is assigned first, because static
            // initialisers run in textual order.
            defaultInstance.makeImmutable();
        }
    }

    public interface FontOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Candidate bar message: six int fields, padding left, right, top and bottom, item spacing and
     * icon size, numbered 1 to 6.
     */
    public static final class CandidateBarSkin extends
            GeneratedMessageLite<CandidateBarSkin, CandidateBarSkin.Builder>
            implements CandidateBarSkinOrBuilder {
        private static final CandidateBarSkin defaultInstance = new CandidateBarSkin();
        private static volatile Parser<CandidateBarSkin> PARSER;
        public int paddingLeft_;
        public int paddingRight_;
        public int paddingTop_;
        public int paddingBottom_;
        public int itemSpacing_;
        public int iconSize_;

        private CandidateBarSkin() {
        }

        public static CandidateBarSkin getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<CandidateBarSkin> parser() {
            return defaultInstance.getParserForType();
        }

        public static CandidateBarSkin.Builder newBuilder() {
            return (CandidateBarSkin.Builder) defaultInstance.toBuilder();
        }

        public static CandidateBarSkin.Builder newBuilder(CandidateBarSkin prototype) {
            return (CandidateBarSkin.Builder) ((CandidateBarSkin.Builder) defaultInstance.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CandidateBarSkin();
                }
                case IS_INITIALIZED: {
                    return defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CandidateBarSkin other = (CandidateBarSkin) arg1;

                    // Zero is treated as "not set", so merging a message whose value is 0 keeps
                    // this side's value.
                    paddingLeft_ = visitor.visitInt(paddingLeft_ != 0, paddingLeft_, other.paddingLeft_ != 0, other.paddingLeft_);
                    paddingRight_ = visitor.visitInt(paddingRight_ != 0, paddingRight_, other.paddingRight_ != 0, other.paddingRight_);
                    paddingTop_ = visitor.visitInt(paddingTop_ != 0, paddingTop_, other.paddingTop_ != 0, other.paddingTop_);
                    paddingBottom_ = visitor.visitInt(paddingBottom_ != 0, paddingBottom_, other.paddingBottom_ != 0, other.paddingBottom_);
                    itemSpacing_ = visitor.visitInt(itemSpacing_ != 0, itemSpacing_, other.itemSpacing_ != 0, other.itemSpacing_);
                    iconSize_ = visitor.visitInt(iconSize_ != 0, iconSize_, other.iconSize_ != 0, other.iconSize_);
                    this.backgroundColor = visitor.visitInt(this.backgroundColor != 0, this.backgroundColor, other.backgroundColor != 0, other.backgroundColor);
                    this.highlightColor = visitor.visitInt(this.highlightColor != 0, this.highlightColor, other.highlightColor != 0, other.highlightColor);
                    this.textColor = visitor.visitInt(this.textColor != 0, this.textColor, other.textColor != 0, other.textColor);
                    this.highlightTextColor = visitor.visitInt(this.highlightTextColor != 0, this.highlightTextColor, other.highlightTextColor != 0, other.highlightTextColor);
                    this.iconColor = visitor.visitInt(this.iconColor != 0, this.iconColor, other.iconColor != 0, other.iconColor);
                    this.moreNormalColor = visitor.visitInt(this.moreNormalColor != 0, this.moreNormalColor, other.moreNormalColor != 0, other.moreNormalColor);
                    this.morePressedColor = visitor.visitInt(this.morePressedColor != 0, this.morePressedColor, other.morePressedColor != 0, other.morePressedColor);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag;
                            tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags 8, 16, 24, 32, 40 and 48 are fields 1 to 6 with varint wire
                                // type (field << 3). A repeated field keeps its last value.
                                case 8: {
                                    paddingLeft_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    paddingRight_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    paddingTop_ = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    paddingBottom_ = input.readInt32();
                                    break;
                                }
                                case 40: {
                                    itemSpacing_ = input.readInt32();
                                    break;
                                }
                                case 48: {
                                    iconSize_ = input.readInt32();
                                    break;
                                }
                                case 56:
                                    this.backgroundColor = input.readInt32();
                                    break;
                                case 64:
                                    this.highlightColor = input.readInt32();
                                    break;
                                case 72:
                                    this.textColor = input.readInt32();
                                    break;
                                case 80:
                                    this.highlightTextColor = input.readInt32();
                                    break;
                                case 88:
                                    this.iconColor = input.readInt32();
                                    break;
                                case 96:
                                    this.moreNormalColor = input.readInt32();
                                    break;
                                case 104:
                                    this.morePressedColor = input.readInt32();
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                            throw new RuntimeException(ex.setUnfinishedMessage(this));
                        }
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return defaultInstance;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (CandidateBarSkin.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /** Colours of the candidate bar: background and highlighted candidate (fields 7 to 8). */
        public int backgroundColor;
        public int highlightColor;

        /** Colours of the candidate texts (normal and highlighted), the bar icons and the "more" button (normal and pressed) (fields 9 to 13). */
        public int textColor;
        public int highlightTextColor;
        public int iconColor;
        public int moreNormalColor;
        public int morePressedColor;

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Zero padding, spacing or icon size counts as unset and is not written. A value
            // explicitly set to 0 reads back the same as one never set.
            if (paddingLeft_ != 0) {
                output.writeUInt32(1, paddingLeft_);
            }
            if (paddingRight_ != 0) {
                output.writeUInt32(2, paddingRight_);
            }
            if (paddingTop_ != 0) {
                output.writeUInt32(3, paddingTop_);
            }
            if (paddingBottom_ != 0) {
                output.writeUInt32(4, paddingBottom_);
            }
            if (itemSpacing_ != 0) {
                output.writeUInt32(5, itemSpacing_);
            }
            if (iconSize_ != 0) {
                output.writeUInt32(6, iconSize_);
            }
            if (this.backgroundColor != 0) {
                output.writeUInt32(7, this.backgroundColor);
            }
            if (this.highlightColor != 0) {
                output.writeUInt32(8, this.highlightColor);
            }
            if (this.textColor != 0) {
                output.writeUInt32(9, this.textColor);
            }
            if (this.highlightTextColor != 0) {
                output.writeUInt32(10, this.highlightTextColor);
            }
            if (this.iconColor != 0) {
                output.writeUInt32(11, this.iconColor);
            }
            if (this.moreNormalColor != 0) {
                output.writeUInt32(12, this.moreNormalColor);
            }
            if (this.morePressedColor != 0) {
                output.writeUInt32(13, this.morePressedColor);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (paddingLeft_ != 0) {
                size += CodedOutputStream.computeUInt32Size(1, paddingLeft_);
            }
            if (paddingRight_ != 0) {
                size += CodedOutputStream.computeUInt32Size(2, paddingRight_);
            }
            if (paddingTop_ != 0) {
                size += CodedOutputStream.computeUInt32Size(3, paddingTop_);
            }
            if (paddingBottom_ != 0) {
                size += CodedOutputStream.computeUInt32Size(4, paddingBottom_);
            }
            if (itemSpacing_ != 0) {
                size += CodedOutputStream.computeUInt32Size(5, itemSpacing_);
            }
            if (iconSize_ != 0) {
                size += CodedOutputStream.computeUInt32Size(6, iconSize_);
            }
            if (this.backgroundColor != 0) {
                size += CodedOutputStream.computeUInt32Size(7, this.backgroundColor);
            }
            if (this.highlightColor != 0) {
                size += CodedOutputStream.computeUInt32Size(8, this.highlightColor);
            }
            if (this.textColor != 0) {
                size += CodedOutputStream.computeUInt32Size(9, this.textColor);
            }
            if (this.highlightTextColor != 0) {
                size += CodedOutputStream.computeUInt32Size(10, this.highlightTextColor);
            }
            if (this.iconColor != 0) {
                size += CodedOutputStream.computeUInt32Size(11, this.iconColor);
            }
            if (this.moreNormalColor != 0) {
                size += CodedOutputStream.computeUInt32Size(12, this.moreNormalColor);
            }
            if (this.morePressedColor != 0) {
                size += CodedOutputStream.computeUInt32Size(13, this.morePressedColor);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<CandidateBarSkin, CandidateBarSkin.Builder>
                implements CandidateBarSkinOrBuilder {
            // Construct using Skin.CandidateBarSkin.newBuilder()
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setPaddingLeft(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).paddingLeft_ = value;
                return this;
            }

            public final Builder setPaddingRight(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).paddingRight_ = value;
                return this;
            }

            public final Builder setPaddingTop(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).paddingTop_ = value;
                return this;
            }

            public final Builder setPaddingBottom(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).paddingBottom_ = value;
                return this;
            }

            public final Builder setItemSpacing(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).itemSpacing_ = value;
                return this;
            }

            public final Builder setIconSize(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).iconSize_ = value;
                return this;
            }

            public final Builder setBackgroundColor(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).backgroundColor = value;
                return this;
            }

            public final Builder setHighlightColor(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).highlightColor = value;
                return this;
            }

            public final Builder setTextColor(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).textColor = value;
                return this;
            }

            public final Builder setHighlightTextColor(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).highlightTextColor = value;
                return this;
            }

            public final Builder setIconColor(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).iconColor = value;
                return this;
            }

            public final Builder setMoreNormalColor(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).moreNormalColor = value;
                return this;
            }

            public final Builder setMorePressedColor(int value) {
                copyOnWrite();
                ((CandidateBarSkin) instance).morePressedColor = value;
                return this;
            }
        }

        static {
            defaultInstance.makeImmutable();
        }
    }

    public interface CandidateBarSkinOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Animated keyboard background message: field 1 is a repeated list of Img, field 2 is type_.
     */
    public static final class AnimKeyboardBg extends
    GeneratedMessageLite<AnimKeyboardBg, AnimKeyboardBg.Builder>
    implements AnimKeyboardBgOrBuilder {
    private static final AnimKeyboardBg defaultInstance = new AnimKeyboardBg();
    private static volatile Parser<AnimKeyboardBg> PARSER;
    /**
     * This is a repeated field. It is never null; the constructor starts it as the shared empty
     * list.
     */
    public Internal.ProtobufList<Img> imgList_;
    public int type_;
    private int bitField0_;

    private AnimKeyboardBg() {
        imgList_ = emptyProtobufList();
    }

    public static AnimKeyboardBg getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<AnimKeyboardBg> parser() {
        return defaultInstance.getParserForType();
    }

    public static AnimKeyboardBg.Builder newBuilder() {
        return (AnimKeyboardBg.Builder) defaultInstance.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new AnimKeyboardBg();
            }
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                // The repeated list is frozen together with the message. Later adds must go
                // through mutableCopy.
                imgList_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AnimKeyboardBg other = (AnimKeyboardBg) arg1;
                imgList_ = visitor.visitList(imgList_, other.imgList_);
                type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                // Only a merge from another message ORs in the other's bit flags. Other visitors
                // leave bitField0_ as it is.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag;
                        tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // The list may still be the shared immutable empty list from the
                                // constructor, or one frozen by MAKE_IMMUTABLE. It is copied
                                // before the first add so the shared list is never changed.
                                if (!imgList_.isModifiable()) {
                                    imgList_ = mutableCopy(imgList_);
                                }
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). Each occurrence
                                // appends one Img, so repeated elements keep their order on the
                                // wire, and duplicates are kept.
                                imgList_.add(input.readMessage(Img.parser(), extensionRegistry));
                                break;
                            }
                            case 16: {
                                type_ = input.readInt32();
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
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                        throw new RuntimeException(ex.setUnfinishedMessage(this));
                    }
                }
                // fall through: parsing finished, return the default instance
            }
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (AnimKeyboardBg.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    public final int getImgCount() {
        return imgList_.size();
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Each Img is written as its own field 1 entry, in list order. An empty list writes
        // nothing.
        for (int i = 0; i < imgList_.size(); i++) {
            output.writeMessage(1, imgList_.get(i));
        }
        // type_ 0 is the proto3 default and is omitted. getSerializedSize applies the same
        // condition.
        if (type_ != 0) {
            output.writeUInt32(2, type_);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each Img is sized with the same field number and order as writeTo, so the cached size
        // matches the bytes written.
        for (int i = 0; i < imgList_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, imgList_.get(i));
        }
        if (type_ != 0) {
            size += CodedOutputStream.computeUInt32Size(2, type_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    private void addImg(Img.Builder builderForValue) {
        // This is the same copy-before-add rule as in parsing. Adding straight to the shared empty
        // list would change the list of every instance that still holds it.
        if (!imgList_.isModifiable()) {
            imgList_ = mutableCopy(imgList_);
        }
        imgList_.add(builderForValue.build());
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<AnimKeyboardBg, AnimKeyboardBg.Builder>
            implements AnimKeyboardBgOrBuilder {
        // Construct using Skin.AnimKeyboardBg.newBuilder()
        private Builder() {
            super(defaultInstance);
        }

        public final AnimKeyboardBg.Builder addImg(Img.Builder builderForValue) {
            copyOnWrite();
            ((AnimKeyboardBg) instance).addImg(builderForValue);
            return this;
        }

        public final AnimKeyboardBg.Builder setType(int value) {
            copyOnWrite();
            ((AnimKeyboardBg) instance).type_ = value;
            return this;
        }
    }

    static {
        // Runs once at class load, after defaultInstance above has been assigned.
        defaultInstance.makeImmutable();
    }
}

    public interface AnimKeyboardBgOrBuilder extends
            MessageLiteOrBuilder {
    }

    // Holds the protobuf-lite message classes for the toolbar skin and its per-button geometry. Both
    // use the library's GeneratedMessageLite dispatch through dynamicMethod.

  public interface ToolBarSkinOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Five optional button sub-messages stored in field numbers 2 to 6. A tag for field 1 is not
   * matched when parsing, so it goes to the default branch and is skipped.
   */
  public  static final class ToolBarSkin extends
      GeneratedMessageLite<
          ToolBarSkin, ToolBarSkin.Builder> implements
      ToolBarSkinOrBuilder {
    private ToolBarSkin() {
    }
    private Skin.PosAdjustableButtonSkin firstButton_;
    /**
     * Never returns null. An unset button reads as the shared default instance, so callers cannot
     * tell an unset button from one with all-zero values.
     */
    public Skin.PosAdjustableButtonSkin getFirstButton() {
      return firstButton_ == null ? Skin.PosAdjustableButtonSkin.getDefaultInstance() : firstButton_;
    }
    
    private Skin.PosAdjustableButtonSkin secondButton_;
    public Skin.PosAdjustableButtonSkin getSecondButton() {
      return secondButton_ == null ? Skin.PosAdjustableButtonSkin.getDefaultInstance() : secondButton_;
    }
    
    private Skin.PosAdjustableButtonSkin thirdButton_;
    public Skin.PosAdjustableButtonSkin getThirdButton() {
      return thirdButton_ == null ? Skin.PosAdjustableButtonSkin.getDefaultInstance() : thirdButton_;
    }
    
    private Skin.PosAdjustableButtonSkin fourthButton_;
    public Skin.PosAdjustableButtonSkin getFourthButton() {
      return fourthButton_ == null ? Skin.PosAdjustableButtonSkin.getDefaultInstance() : fourthButton_;
    }
    
    private Skin.PosAdjustableButtonSkin fifthButton_;
    public Skin.PosAdjustableButtonSkin getFifthButton() {
      return fifthButton_ == null ? Skin.PosAdjustableButtonSkin.getDefaultInstance() : fifthButton_;
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // A null field means unset and is left off the wire. Fields are written in ascending field
      // number, and getSerializedSize must add up exactly the same fields.
      if (firstButton_ != null) {
        output.writeMessage(2, getFirstButton());
      }
      if (secondButton_ != null) {
        output.writeMessage(3, getSecondButton());
      }
      if (thirdButton_ != null) {
        output.writeMessage(4, getThirdButton());
      }
      if (fourthButton_ != null) {
        output.writeMessage(5, getFourthButton());
      }
      if (fifthButton_ != null) {
        output.writeMessage(6, getFifthButton());
      }
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed. After the first call the size is cached, so the fields must not
      // change afterwards or writeTo and the cached size would disagree.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (firstButton_ != null) {
        size += CodedOutputStream
          .computeMessageSize(2, getFirstButton());
      }
      if (secondButton_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getSecondButton());
      }
      if (thirdButton_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getThirdButton());
      }
      if (fourthButton_ != null) {
        size += CodedOutputStream
          .computeMessageSize(5, getFourthButton());
      }
      if (fifthButton_ != null) {
        size += CodedOutputStream
          .computeMessageSize(6, getFifthButton());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() {
      // DEFAULT_INSTANCE is immutable, so toBuilder hands back a builder that copies before its
      // first write.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ToolBarSkin prototype) {
      // Starts from the empty default and merges the prototype in, so the prototype itself is
      // never modified.
      return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ToolBarSkin, Builder> implements
        Skin.ToolBarSkinOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Skin.PosAdjustableButtonSkin getFirstButton() {
        return instance.getFirstButton();
      }
      public Builder setFirstButton(Skin.PosAdjustableButtonSkin value) {
        // Gives the builder its own copy before mutating. Messages already returned by build()
        // keep their values.
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        ((ToolBarSkin) instance).firstButton_ = value;
        return this;
        }
      public Builder setFirstButtonBuilder(
          Skin.PosAdjustableButtonSkin.Builder builderForValue) {
        // The value is built at this point. Later changes to builderForValue do not reach this
        // message.
        copyOnWrite();
        ((ToolBarSkin) instance).firstButton_ = builderForValue.build();
        return this;
      }

      public Skin.PosAdjustableButtonSkin getSecondButton() {
        return instance.getSecondButton();
      }
      public Builder setSecondButton(Skin.PosAdjustableButtonSkin value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        ((ToolBarSkin) instance).secondButton_ = value;
        return this;
        }
      public Builder setSecondButtonBuilder(
          Skin.PosAdjustableButtonSkin.Builder builderForValue) {
        copyOnWrite();
        ((ToolBarSkin) instance).secondButton_ = builderForValue.build();
        return this;
      }

      public Skin.PosAdjustableButtonSkin getThirdButton() {
        return instance.getThirdButton();
      }
      public Builder setThirdButton(Skin.PosAdjustableButtonSkin value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        ((ToolBarSkin) instance).thirdButton_ = value;
        return this;
        }
      public Builder setThirdButtonBuilder(
          Skin.PosAdjustableButtonSkin.Builder builderForValue) {
        copyOnWrite();
        ((ToolBarSkin) instance).thirdButton_ = builderForValue.build();
        return this;
      }

      public Builder setFourthButton(Skin.PosAdjustableButtonSkin value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        ((ToolBarSkin) instance).fourthButton_ = value;
        return this;
        }

      public Builder setFifthButtonBuilder(
          Skin.PosAdjustableButtonSkin.Builder builderForValue) {
        copyOnWrite();
        ((ToolBarSkin) instance).fifthButton_ = builderForValue.build();
        return this;
      }

      public Skin.PosAdjustableButtonSkin getFifthButton() {
        return instance.getFifthButton();
      }
      public Builder setFifthButton(Skin.PosAdjustableButtonSkin value) {
        copyOnWrite();
        if (value == null) {
          throw new NullPointerException();
        }
        ((ToolBarSkin) instance).fifthButton_ = value;
        return this;
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ToolBarSkin();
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
          // For each field, the visitor decides between this value and other's value. With the
          // merge visitor, a set button in other is merged into this one.
          Visitor visitor = (Visitor) arg0;
          ToolBarSkin other = (ToolBarSkin) arg1;
          firstButton_= visitor.visitMessage(firstButton_, other.firstButton_);
          secondButton_= visitor.visitMessage(secondButton_, other.secondButton_);
          thirdButton_= visitor.visitMessage(thirdButton_, other.thirdButton_);
          fourthButton_= visitor.visitMessage(fourthButton_, other.fourthButton_);
          fifthButton_= visitor.visitMessage(fifthButton_, other.fifthButton_);
          com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              mergeVisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                  .INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // each tag is (field number << 3) | wire type; 0 marks the end of input
              int tag = input.readTag();
              // These tags are fields 2 to 6 with wire type 2, which is length-delimited. For
              // example, 18 = (2 << 3) | 2 and 50 = (6 << 3) | 2.
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 18: {
                  Skin.PosAdjustableButtonSkin.Builder subBuilder = null;
                  // If the same button field appears twice in the input, the second copy is merged
                  // into the first instead of replacing it. Integer fields in the new copy
                  // overwrite, and fields absent from it are kept.
                  if (firstButton_ != null) {
                    subBuilder = firstButton_.toBuilder();
                  }
                  // Reads the length prefix and parses exactly that many bytes as one
                  // PosAdjustableButtonSkin.
                  firstButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(firstButton_);
                    firstButton_ = (Skin.PosAdjustableButtonSkin) subBuilder.buildPartial();
                  }

                  break;
                }
                case 26: {
                  Skin.PosAdjustableButtonSkin.Builder subBuilder = null;
                  if (secondButton_ != null) {
                    subBuilder = secondButton_.toBuilder();
                  }
                  secondButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(secondButton_);
                    secondButton_ = (Skin.PosAdjustableButtonSkin) subBuilder.buildPartial();
                  }

                  break;
                }
                case 34: {
                  Skin.PosAdjustableButtonSkin.Builder subBuilder = null;
                  if (thirdButton_ != null) {
                    subBuilder = thirdButton_.toBuilder();
                  }
                  thirdButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(thirdButton_);
                    thirdButton_ = (Skin.PosAdjustableButtonSkin) subBuilder.buildPartial();
                  }

                  break;
                }
                case 42: {
                  Skin.PosAdjustableButtonSkin.Builder subBuilder = null;
                  if (fourthButton_ != null) {
                    subBuilder = fourthButton_.toBuilder();
                  }
                  fourthButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(fourthButton_);
                    fourthButton_ = (Skin.PosAdjustableButtonSkin) subBuilder.buildPartial();
                  }

                  break;
                }
                case 50: {
                  Skin.PosAdjustableButtonSkin.Builder subBuilder = null;
                  if (fifthButton_ != null) {
                    subBuilder = fifthButton_.toBuilder();
                  }
                  fifthButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(fifthButton_);
                    fifthButton_ = (Skin.PosAdjustableButtonSkin) subBuilder.buildPartial();
                  }

                  break;
                }
                default: {
                  // Unknown fields are skipped and not stored, so they are lost on
                  // re-serialisation. skipField returns false on an end-group tag, which also ends
                  // the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The partly filled message travels with the exception, so fields read before the
              // error can still be recovered.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // MERGE_FROM_STREAM has no return of its own. After the loop it falls through to here and
        // returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile, so a thread that sees it non-null also
          // sees a fully constructed parser. At most one parser is created per class.
          if (PARSER == null) {    synchronized (ToolBarSkin.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final ToolBarSkin DEFAULT_INSTANCE;
    static {
      // A single shared, immutable instance serves as the empty value, the parser's prototype and
      // the starting point of every builder.
      DEFAULT_INSTANCE = new ToolBarSkin();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ToolBarSkin getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ToolBarSkin> PARSER;

    public static Parser<ToolBarSkin> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface PosAdjustableButtonSkinOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Eight int32 fields in field numbers 1 to 8. paddingLeft and paddingTop are private and have no
   * setters, so they get values only by parsing or merging.
   */
  public  static final class PosAdjustableButtonSkin extends
      GeneratedMessageLite<
          PosAdjustableButtonSkin, PosAdjustableButtonSkin.Builder> implements
      PosAdjustableButtonSkinOrBuilder {
    private PosAdjustableButtonSkin() {
    }
    public int originX;
    
    public int originY;
    
    public int width;
    
    public int height;
    
    private int paddingLeft;
    
    private int paddingTop;
    
    public int radius;
    
    public int colorIndex;

    /** Colours of a toolbar button: icon, icon pressed, background, background pressed, logo normal and pressed (fields 9 to 14). */
    public int iconColor;
    public int iconPressedColor;
    public int backgroundColor;
    public int backgroundPressedColor;
    public int normalColor;
    public int pressedColor;

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // A zero value is not written. A reader gets 0 for a missing field, so zero and unset are
      // indistinguishable after a round trip.
      if (originX != 0) {
        output.writeInt32(1, originX);
      }
      if (originY != 0) {
        output.writeInt32(2, originY);
      }
      if (width != 0) {
        output.writeInt32(3, width);
      }
      if (height != 0) {
        output.writeInt32(4, height);
      }
      if (paddingLeft != 0) {
        output.writeInt32(5, paddingLeft);
      }
      if (paddingTop != 0) {
        output.writeInt32(6, paddingTop);
      }
      if (radius != 0) {
        output.writeInt32(7, radius);
      }
      if (colorIndex != 0) {
        output.writeInt32(8, colorIndex);
      }
        if (this.iconColor != 0) {
            output.writeUInt32(9, this.iconColor);
        }
        if (this.iconPressedColor != 0) {
            output.writeUInt32(10, this.iconPressedColor);
        }
        if (this.backgroundColor != 0) {
            output.writeUInt32(11, this.backgroundColor);
        }
        if (this.backgroundPressedColor != 0) {
            output.writeUInt32(12, this.backgroundPressedColor);
        }
        if (this.normalColor != 0) {
            output.writeUInt32(13, this.normalColor);
        }
        if (this.pressedColor != 0) {
            output.writeUInt32(14, this.pressedColor);
        }
    }

    @Override
    public int getSerializedSize() {
      // The int fields other than the paddings are public. Writing them directly after this size
      // has been cached leaves it out of step with writeTo.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each nonzero field costs one tag byte plus its varint. originX = 5 takes 2 bytes and 300
      // takes 3. Any negative value is sign-extended to 10 varint bytes, so it takes 11.
      if (originX != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, originX);
      }
      if (originY != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, originY);
      }
      if (width != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, width);
      }
      if (height != 0) {
        size += CodedOutputStream
          .computeInt32Size(4, height);
      }
      if (paddingLeft != 0) {
        size += CodedOutputStream
          .computeInt32Size(5, paddingLeft);
      }
      if (paddingTop != 0) {
        size += CodedOutputStream
          .computeInt32Size(6, paddingTop);
      }
      if (radius != 0) {
        size += CodedOutputStream
          .computeInt32Size(7, radius);
      }
      if (colorIndex != 0) {
        size += CodedOutputStream
          .computeInt32Size(8, colorIndex);
      }
      if (this.iconColor != 0) {
          size += CodedOutputStream.computeUInt32Size(9, this.iconColor);
      }
      if (this.iconPressedColor != 0) {
          size += CodedOutputStream.computeUInt32Size(10, this.iconPressedColor);
      }
      if (this.backgroundColor != 0) {
          size += CodedOutputStream.computeUInt32Size(11, this.backgroundColor);
      }
      if (this.backgroundPressedColor != 0) {
          size += CodedOutputStream.computeUInt32Size(12, this.backgroundPressedColor);
      }
      if (this.normalColor != 0) {
          size += CodedOutputStream.computeUInt32Size(13, this.normalColor);
      }
      if (this.pressedColor != 0) {
          size += CodedOutputStream.computeUInt32Size(14, this.pressedColor);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PosAdjustableButtonSkin prototype) {
      return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          PosAdjustableButtonSkin, Builder> implements
        Skin.PosAdjustableButtonSkinOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setOriginX(int value) {
        copyOnWrite();
        ((PosAdjustableButtonSkin) instance).originX = value;
        return this;
        }

      public Builder setOriginY(int value) {
        copyOnWrite();
        ((PosAdjustableButtonSkin) instance).originY = value;
        return this;
      }

      public Builder clearWidth() {
        copyOnWrite();
        ((PosAdjustableButtonSkin) instance).width = 0;
        return this;
      }

      public Builder setHeight(int value) {
        copyOnWrite();
        ((PosAdjustableButtonSkin) instance).height = value;
        return this;
      }

      public Builder setRadius(int value) {
        copyOnWrite();
        ((PosAdjustableButtonSkin) instance).radius = value;
        return this;

      }

      public Builder clearColorIndex() {
        copyOnWrite();
        ((PosAdjustableButtonSkin) instance).colorIndex = 0;
        return this;

      }

    }
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PosAdjustableButtonSkin();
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
          PosAdjustableButtonSkin other = (PosAdjustableButtonSkin) arg1;
          // The flags tell the visitor which side holds a nonzero value. When merging, a zero in
          // other cannot clear a nonzero value here.
          originX = visitor.visitInt(originX != 0, originX,
              other.originX != 0, other.originX);
          originY = visitor.visitInt(originY != 0, originY,
              other.originY != 0, other.originY);
          width = visitor.visitInt(width != 0, width,
              other.width != 0, other.width);
          height = visitor.visitInt(height != 0, height,
              other.height != 0, other.height);
          paddingLeft = visitor.visitInt(paddingLeft != 0, paddingLeft,
              other.paddingLeft != 0, other.paddingLeft);
          paddingTop = visitor.visitInt(paddingTop != 0, paddingTop,
              other.paddingTop != 0, other.paddingTop);
          radius = visitor.visitInt(radius != 0, radius,
              other.radius != 0, other.radius);
          colorIndex = visitor.visitInt(colorIndex != 0, colorIndex,
              other.colorIndex != 0, other.colorIndex);
          com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              mergeVisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                  .INSTANCE;
          this.iconColor = visitor.visitInt(this.iconColor != 0, this.iconColor, other.iconColor != 0, other.iconColor);
          this.iconPressedColor = visitor.visitInt(this.iconPressedColor != 0, this.iconPressedColor, other.iconPressedColor != 0, other.iconPressedColor);
          this.backgroundColor = visitor.visitInt(this.backgroundColor != 0, this.backgroundColor, other.backgroundColor != 0, other.backgroundColor);
          this.backgroundPressedColor = visitor.visitInt(this.backgroundPressedColor != 0, this.backgroundPressedColor, other.backgroundPressedColor != 0, other.backgroundPressedColor);
          this.normalColor = visitor.visitInt(this.normalColor != 0, this.normalColor, other.normalColor != 0, other.normalColor);
          this.pressedColor = visitor.visitInt(this.pressedColor != 0, this.pressedColor, other.pressedColor != 0, other.pressedColor);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              // each tag is (field number << 3) | wire type; 0 marks the end of input
              int tag = input.readTag();
              // These tags are fields 1 to 8 with wire type 0, which is varint. For example, 8 =
              // (1 << 3) | 0 for originX and 40 = (5 << 3) | 0 for paddingLeft. A repeated field
              // keeps the last value read.
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {

                  originX = input.readInt32();
                  break;
                }
                case 16: {

                  originY = input.readInt32();
                  break;
                }
                case 24: {

                  width = input.readInt32();
                  break;
                }
                case 32: {

                  height = input.readInt32();
                  break;
                }
                case 40: {

                  paddingLeft = input.readInt32();
                  break;
                }
                case 48: {

                  paddingTop = input.readInt32();
                  break;
                }
                case 56: {

                  radius = input.readInt32();
                  break;
                }
                case 64: {

                  colorIndex = input.readInt32();
                  break;
                }
                case 72:
                    this.iconColor = input.readInt32();
                    break;
                case 80:
                    this.iconPressedColor = input.readInt32();
                    break;
                case 88:
                    this.backgroundColor = input.readInt32();
                    break;
                case 96:
                    this.backgroundPressedColor = input.readInt32();
                    break;
                case 104:
                    this.normalColor = input.readInt32();
                    break;
                case 112:
                    this.pressedColor = input.readInt32();
                    break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling through from MERGE_FROM_STREAM once the loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (PosAdjustableButtonSkin.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final PosAdjustableButtonSkin DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PosAdjustableButtonSkin();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PosAdjustableButtonSkin getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PosAdjustableButtonSkin> PARSER;

    public static Parser<PosAdjustableButtonSkin> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
    // Holds three protobuf-lite message types. PopupSkin has border image (1), key skin (2) and
    // opacity (3). KeyRowSkin has a repeated key skin (1). KeySkin has seven fields, 1 through 7.

    public static final class PopupSkin extends GeneratedMessageLite<PopupSkin, PopupSkin.Builder> implements Skin.PopupSkinOrBuilder
    {
        /**
         * Every field starts at null or zero, which the writer and getSerializedSize() treat as absent.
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
                return ((PopupSkin)super.instance).getBorderImg();
            }

            /**
             * Rejects null with NullPointerException.
             */
            public final Skin.PopupSkin.Builder setBorderImg(Skin.BorderImg value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((PopupSkin)super.instance).borderImg_ = value;
                return this;
            }

            /**
             * Unlike the message overload, this has no null check of its own; a null builder fails
             * with NullPointerException on the build() call.
             */
            public final Skin.PopupSkin.Builder setBorderImg(Skin.BorderImg.Builder paramBuilder) {
                copyOnWrite();
                ((PopupSkin)super.instance).borderImg_ = ((Skin.BorderImg)paramBuilder.build());
                return this;
            }

            public final Skin.KeySkin getKeySkin() {
                return ((PopupSkin)super.instance).getKeySkin();
            }

            public final Skin.PopupSkin.Builder setKeySkin(Skin.KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((PopupSkin)super.instance).keySkin_ = value;
                return this;
            }

            public final Skin.PopupSkin.Builder setKeySkin(Skin.KeySkin.Builder paramBuilder) {
                copyOnWrite();
                ((PopupSkin)super.instance).keySkin_ = ((Skin.KeySkin)paramBuilder.build());
                return this;
            }

            public final Skin.PopupSkin.Builder resetOpacity() {
                copyOnWrite();
                ((PopupSkin)super.instance).opacity_ = 0.0F;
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
         * getSerializedSize() below, or the size cached there will disagree with the bytes actually written.
         */
        @Override
        public final void writeTo(CodedOutputStream paramCodedOutputStream)
                throws IOException
        {
            // Message fields are tested on the raw field, not the getter, because the getter never
            // returns null.
            if (this.borderImg_ != null) {
                paramCodedOutputStream.writeMessage(1, getBorderImg());
            }
            if (this.keySkin_ != null) {
                paramCodedOutputStream.writeMessage(2, getKeySkin());
            }
            // Only a nonzero opacity is written, so 0.0F never reaches the wire and reads back as
            // the constructor's 0.0F. -0.0F compares equal to 0.0F in Java and is dropped too.
            if (this.opacity_ != 0.0F) {
                paramCodedOutputStream.writeFloat(3, this.opacity_);
            }
        }

        /**
         * Returns the encoded size and stores it in memoizedSerializedSize, where -1 means not yet computed. Any other
         * cached value is returned without recounting.
         */
        @Override
        public final int getSerializedSize() {
            int j = this.memoizedSerializedSize;
            if (j != -1) {
                return j;
            }
            int i = 0;
            if (this.borderImg_ != null) {
                i += CodedOutputStream.computeMessageSize(1, getBorderImg());
            }
            if (this.keySkin_ != null) {
                i += CodedOutputStream.computeMessageSize(2, getKeySkin());
            }
            if (this.opacity_ != 0.0F) {
                // Field 3 is fixed 32-bit, so its size depends only on the field number and not on
                // the opacity value: one tag byte plus four data bytes, 5 in total.
                i += CodedOutputStream.computeFloatSize(3, this.opacity_);
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilderFrom(PopupSkin prototype)
        {
            return (Builder)((Builder)DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2)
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
                    this.borderImg_ = visitor.visitMessage(this.borderImg_, other.borderImg_);
                    this.keySkin_ = visitor.visitMessage(this.keySkin_, other.keySkin_);
                    // Scalars pass "is set" as value != 0, so a zero in either message counts as
                    // unset, the same rule the writer uses.
                    this.opacity_ = visitor.visitFloat(this.opacity_ != 0.0F, this.opacity_, other.opacity_ != 0.0F, other.opacity_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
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
                                int tag = stream.readTag();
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
                                            builder = this.borderImg_.toBuilder();
                                        } else {
                                            builder = null;
                                        }
                                        this.borderImg_ = stream.readMessage(Skin.BorderImg.parser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.mergeFrom(this.borderImg_);
                                            this.borderImg_ = (Skin.BorderImg)builder.buildPartial();
                                        }
                                        continue;
                                    }
                                    // 18 = (2 << 3) | 2, field 2, handled the same way as field 1.
                                    if (tag == 18) {
                                        Skin.KeySkin.Builder builder;
                                        if (this.keySkin_ != null) {
                                            builder = this.keySkin_.toBuilder();
                                        } else {
                                            builder = null;
                                        }
                                        this.keySkin_ = stream.readMessage(Skin.KeySkin.parser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.mergeFrom(this.keySkin_);
                                            this.keySkin_ = (Skin.KeySkin)builder.buildPartial();
                                        }
                                        continue;
                                    }
                                    // 29 = (3 << 3) | 5, field 3 as a fixed 32-bit value. The raw
                                    // int bits are reinterpreted as a float, not converted
                                    // numerically.
                                    if (tag == 29) {
                                        this.opacity_ = Float.intBitsToFloat(stream.readRawLittleEndian32());
                                        continue;
                                    }
                                    // Any other nonzero tag is passed to stream.skipField. Reading goes on
                                    // while it returns true; a false result ends the loop just as
                                    // tag 0 does.
                                    if (stream.skipField(tag)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                e.setUnfinishedMessage(this);
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                String message = e.getMessage();
                                InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                                wrapped.setUnfinishedMessage(this);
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

        public static Parser<PopupSkin> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Static initializers run in textual order, so this block has to stay below the
         * DEFAULT_INSTANCE declaration. If it were moved above it, the call would hit a null field
         * during class loading.
         */
        static
        {
            DEFAULT_INSTANCE.makeImmutable();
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
            this.keySkins_ = emptyProtobufList();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Skin.KeyRowSkin, Skin.KeyRowSkin.Builder> implements Skin.KeyRowSkinOrBuilder {
            private Builder() {
                super(KeyRowSkin.DEFAULT_INSTANCE);
            }

            public final int getKeySkinsCount() {
                return ((KeyRowSkin)super.instance).getKeySkinsCount();
            }
            public final Skin.KeySkin getKeySkins(int paramInt) {
                return ((KeyRowSkin)super.instance).getKeySkins(paramInt);
            }

            /**
             * Replaces element 0 only. On an empty list, List.set throws
             * IndexOutOfBoundsException, so the first element must come from addKeySkins.
             */
            public final Skin.KeyRowSkin.Builder setFirstKeySkin(Skin.KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((KeyRowSkin)super.instance).ensureKeySkinsIsMutable();
                ((KeyRowSkin)super.instance).keySkins_.set(0, value);
                return this;
            }

            /**
             * index must be in [0, getKeySkinsCount()). There is no null check on the builder; a
             * null one fails on build().
             */
            public final Skin.KeyRowSkin.Builder setKeySkins(int index, Skin.KeySkin.Builder paramBuilder) {
                copyOnWrite();
                ((KeyRowSkin)super.instance).ensureKeySkinsIsMutable();
                ((KeyRowSkin)super.instance).keySkins_.set(index, paramBuilder.build());
                return this;
            }

            /**
             * Appends at the end, so list order is call order. The same KeySkin may be added more
             * than once.
             */
            public final Skin.KeyRowSkin.Builder addKeySkins(Skin.KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((KeyRowSkin)super.instance).ensureKeySkinsIsMutable();
                ((KeyRowSkin)super.instance).keySkins_.add(value);
                return this;
            }

            public final Skin.KeyRowSkin.Builder addAllKeySkins(Iterable<? extends Skin.KeySkin> paramIterable) {
                copyOnWrite();
                ((KeyRowSkin)super.instance).ensureKeySkinsIsMutable();
                AbstractMessageLite.addAll(paramIterable, ((KeyRowSkin)super.instance).keySkins_);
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
         * Every Builder mutator and the stream parser check keySkins_.isModifiable() before writing and
         * replace the list when it returns false. Writes to keySkins_ must go through this check.
         */
        private void ensureKeySkinsIsMutable() {
            if (!this.keySkins_.isModifiable()) {
                this.keySkins_ = GeneratedMessageLite.mutableCopy(this.keySkins_);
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
        public final void writeTo(CodedOutputStream paramCodedOutputStream)
                throws IOException
        {
            // Writes one field-1 record per element, in list order. An empty list writes nothing,
            // so an empty row encodes to zero bytes, like the default instance.
            for (int i = 0; i < this.keySkins_.size(); i++)
                paramCodedOutputStream.writeMessage(1, this.keySkins_.get(i));
        }

        @Override
        public final int getSerializedSize()
        {
            int j = this.memoizedSerializedSize;
            if (j != -1) {
                return j;
            }
            int i = 0;
            // Sums every element's record size; this loop and the writer above must stay in step.
            for (j = 0; j < this.keySkins_.size(); j++)
                i += CodedOutputStream.computeMessageSize(1, this.keySkins_.get(j));
            this.memoizedSerializedSize = i;
            return i;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilderFrom(KeyRowSkin prototype)
        {
            return (Builder)((Builder)DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2)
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
                    this.keySkins_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg1;
                    KeyRowSkin other = (KeyRowSkin)arg2;
                    this.keySkins_ = visitor.visitList(this.keySkins_, other.keySkins_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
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
                                int tag = stream.readTag();
                                if (tag != 0) {
                                    // 10 = (1 << 3) | 2. Each record appends one element, so
                                    // stream order becomes list order and repeated records
                                    // accumulate rather than overwrite.
                                    if (tag == 10) {
                                        // Same check as ensureKeySkinsIsMutable, repeated inline.
                                        if (!this.keySkins_.isModifiable()) {
                                            this.keySkins_ = GeneratedMessageLite.mutableCopy(this.keySkins_);
                                        }
                                        this.keySkins_.add(stream.readMessage(Skin.KeySkin.parser(), extensionRegistry));
                                        continue;
                                    }
                                    if (stream.skipField(tag)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                e.setUnfinishedMessage(this);
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                String message = e.getMessage();
                                InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                                wrapped.setUnfinishedMessage(this);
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

        public static Parser<KeyRowSkin> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Must stay below the DEFAULT_INSTANCE declaration, for the same initialization-order
         * reason as in PopupSkin.
         */
        static
        {
            DEFAULT_INSTANCE.makeImmutable();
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
         * Every field starts at null or zero, which the writer and getSerializedSize() treat as absent.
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
                return ((KeySkin)super.instance).getNormalImg();
            }

            /**
             * Rejects null with NullPointerException, as does setPressedImg.
             */
            public final Skin.KeySkin.Builder setNormalImg(Skin.Img value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((KeySkin)super.instance).normalImg_ = value;
                return this;
            }

            public final Skin.KeySkin.Builder setNormalImg(Skin.Img.Builder paramBuilder) {
                copyOnWrite();
                ((KeySkin)super.instance).normalImg_ = ((Skin.Img)paramBuilder.build());
                return this;
            }
            /**
             * Any int is stored as given; 0 makes the field absent on the wire.
             */
            public final Skin.KeySkin.Builder setWidth(int paramInt) {
                copyOnWrite();
                ((KeySkin)super.instance).width_ = paramInt;
                return this;
            }
            public final Skin.KeySkin.Builder setHeight(int paramInt) {
                copyOnWrite();
                ((KeySkin)super.instance).height_ = paramInt;
                return this;
            }

            public final Skin.Img getPressedImg() {
                return ((KeySkin)super.instance).getPressedImg();
            }

            public final Skin.KeySkin.Builder setPressedImg(Skin.Img value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((KeySkin)super.instance).pressedImg_ = value;
                return this;
            }

            public final Skin.KeySkin.Builder setPressedImg(Skin.Img.Builder paramBuilder) {
                copyOnWrite();
                ((KeySkin)super.instance).pressedImg_ = ((Skin.Img)paramBuilder.build());
                return this;
            }

            public final Skin.KeySkin.Builder setOffsetX(int paramInt) {
                copyOnWrite();
                ((KeySkin)super.instance).offsetX_ = paramInt;
                return this;
            }
            public final Skin.KeySkin.Builder setOffsetY(int paramInt) {
                copyOnWrite();
                ((KeySkin)super.instance).offsetY_ = paramInt;
                return this;
            }

            /**
             * This builder-only setter has no null check; a null builder fails with
             * NullPointerException on build().
             */
            public final Skin.KeySkin.Builder setShaderSize(Skin.ShaderSize.Builder paramBuilder) {
                copyOnWrite();
                ((KeySkin)super.instance).shaderSize_ = ((Skin.ShaderSize)paramBuilder.build());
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
        public final void writeTo(CodedOutputStream paramCodedOutputStream)
                throws IOException
        {
            // Writes fields in field-number order 1 through 7. Int fields go out only when
            // nonzero, so a width, height or offset of 0 never reaches the wire and reads back as
            // 0.
            if (this.normalImg_ != null) {
                paramCodedOutputStream.writeMessage(1, getNormalImg());
            }
            if (this.width_ != 0) {
                paramCodedOutputStream.writeUInt32(2, this.width_);
            }
            if (this.height_ != 0) {
                paramCodedOutputStream.writeUInt32(3, this.height_);
            }
            if (this.pressedImg_ != null) {
                paramCodedOutputStream.writeMessage(4, getPressedImg());
            }
            if (this.offsetX_ != 0) {
                paramCodedOutputStream.writeUInt32(5, this.offsetX_);
            }
            if (this.offsetY_ != 0) {
                paramCodedOutputStream.writeUInt32(6, this.offsetY_);
            }
            if (this.shaderSize_ != null) {
                paramCodedOutputStream.writeMessage(7, getShaderSize());
            }
        }

        @Override
        public final int getSerializedSize()
        {
            // Same caching as PopupSkin.getSerializedSize(). Every condition here must match its twin in the
            // writer above.
            int j = this.memoizedSerializedSize;
            if (j != -1) {
                return j;
            }
            int i = 0;
            if (this.normalImg_ != null) {
                i += CodedOutputStream.computeMessageSize(1, getNormalImg());
            }
            if (this.width_ != 0) {
                i += CodedOutputStream.computeUInt32Size(2, this.width_);
            }
            if (this.height_ != 0) {
                i += CodedOutputStream.computeUInt32Size(3, this.height_);
            }
            if (this.pressedImg_ != null) {
                i += CodedOutputStream.computeMessageSize(4, getPressedImg());
            }
            if (this.offsetX_ != 0) {
                i += CodedOutputStream.computeUInt32Size(5, this.offsetX_);
            }
            if (this.offsetY_ != 0) {
                i += CodedOutputStream.computeUInt32Size(6, this.offsetY_);
            }
            if (this.shaderSize_ != null) {
                i += CodedOutputStream.computeMessageSize(7, getShaderSize());
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilderFrom(KeySkin prototype)
        {
            return (Builder)((Builder)DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2)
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
                    this.normalImg_ = localVisitor.visitMessage(this.normalImg_, localKeySkin2.normalImg_);
                    // Ints pass "is set" as value != 0, so a zero in either message counts as
                    // unset, matching the writer.
                    this.width_ = localVisitor.visitInt(this.width_ != 0, this.width_, localKeySkin2.width_ != 0, localKeySkin2.width_);
                    this.height_ = localVisitor.visitInt(this.height_ != 0, this.height_, localKeySkin2.height_ != 0, localKeySkin2.height_);
                    this.pressedImg_ = localVisitor.visitMessage(this.pressedImg_, localKeySkin2.pressedImg_);
                    this.offsetX_ = localVisitor.visitInt(this.offsetX_ != 0, this.offsetX_, localKeySkin2.offsetX_ != 0, localKeySkin2.offsetX_);
                    this.offsetY_ = localVisitor.visitInt(this.offsetY_ != 0, this.offsetY_, localKeySkin2.offsetY_ != 0, localKeySkin2.offsetY_);
                    this.shaderSize_ = localVisitor.visitMessage(this.shaderSize_, localKeySkin2.shaderSize_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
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
                                int tag = stream.readTag();
                                if (tag != 0) {
                                    // 10 = (1 << 3) | 2, normalImg as a nested message. An earlier
                                    // value is combined with the new one the same way as in
                                    // PopupSkin.
                                    if (tag == 10) {
                                        Skin.Img.Builder builder;
                                        if (this.normalImg_ != null) {
                                            builder = this.normalImg_.toBuilder();
                                        } else {
                                            builder = null;
                                        }
                                        this.normalImg_ = stream.readMessage(Skin.Img.parser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.mergeFrom(this.normalImg_);
                                            this.normalImg_ = (Skin.Img)builder.buildPartial();
                                        }
                                        continue;
                                    }
                                    // 16 = (2 << 3) | 0, width as a varint. A later record
                                    // replaces an earlier one.
                                    if (tag == 16) {
                                        this.width_ = stream.readInt32();
                                        continue;
                                    }
                                    // 24 = (3 << 3) | 0, height as a varint.
                                    if (tag == 24) {
                                        this.height_ = stream.readInt32();
                                        continue;
                                    }
                                    // 34 = (4 << 3) | 2, pressedImg, handled like normalImg.
                                    if (tag == 34) {
                                        Skin.Img.Builder builder;
                                        if (this.pressedImg_ != null) {
                                            builder = this.pressedImg_.toBuilder();
                                        } else {
                                            builder = null;
                                        }
                                        this.pressedImg_ = stream.readMessage(Skin.Img.parser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.mergeFrom(this.pressedImg_);
                                            this.pressedImg_ = (Skin.Img)builder.buildPartial();
                                        }
                                        continue;
                                    }
                                    // 40 = (5 << 3) | 0, offsetX.
                                    if (tag == 40) {
                                        this.offsetX_ = stream.readInt32();
                                        continue;
                                    }
                                    // 48 = (6 << 3) | 0, offsetY.
                                    if (tag == 48) {
                                        this.offsetY_ = stream.readInt32();
                                        continue;
                                    }
                                    // 58 = (7 << 3) | 2, shaderSize, handled like the image
                                    // fields.
                                    if (tag == 58) {
                                        Skin.ShaderSize.Builder builder;
                                        if (this.shaderSize_ != null) {
                                            builder = this.shaderSize_.toBuilder();
                                        } else {
                                            builder = null;
                                        }
                                        this.shaderSize_ = stream.readMessage(Skin.ShaderSize.parser(), extensionRegistry);
                                        if (builder != null) {
                                            builder.mergeFrom(this.shaderSize_);
                                            this.shaderSize_ = (Skin.ShaderSize)builder.buildPartial();
                                        }
                                        continue;
                                    }
                                    if (stream.skipField(tag)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                e.setUnfinishedMessage(this);
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                String message = e.getMessage();
                                InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                                wrapped.setUnfinishedMessage(this);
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

        public static Parser<KeySkin> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Must stay below the DEFAULT_INSTANCE declaration, for the same initialization-order
         * reason as in PopupSkin.
         */
        static
        {
            DEFAULT_INSTANCE.makeImmutable();
        }
    }

    public static abstract interface KeySkinOrBuilder extends MessageLiteOrBuilder
    {
    }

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

        /** Colours of a popup border: border, fill and secondary fill (fields 6 to 8). */
        public int borderColor;
        public int fillColor;
        public int secondaryColor;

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
                output.writeUInt32(0x2, this.left);
            }
            if (this.top != 0) {
                output.writeUInt32(0x3, this.top);
            }
            if (this.shaderSize != null) {
                output.writeMessage(0x4, getShaderSize());
            }
            if (this.right != 0) {
                output.writeUInt32(0x5, this.right);
            }
            if (this.borderColor != 0) {
                output.writeUInt32(6, this.borderColor);
            }
            if (this.fillColor != 0) {
                output.writeUInt32(7, this.fillColor);
            }
            if (this.secondaryColor != 0) {
                output.writeUInt32(8, this.secondaryColor);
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
                size += CodedOutputStream.computeUInt32Size(0x2, this.left);
            }
            if (this.top != 0) {
                size += CodedOutputStream.computeUInt32Size(0x3, this.top);
            }
            if (this.shaderSize != null) {
                size += CodedOutputStream.computeMessageSize(0x4, getShaderSize());
            }
            if (this.right != 0) {
                size += CodedOutputStream.computeUInt32Size(0x5, this.right);
            }
            if (this.borderColor != 0) {
                size += CodedOutputStream.computeUInt32Size(6, this.borderColor);
            }
            if (this.fillColor != 0) {
                size += CodedOutputStream.computeUInt32Size(7, this.fillColor);
            }
            if (this.secondaryColor != 0) {
                size += CodedOutputStream.computeUInt32Size(8, this.secondaryColor);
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
                    this.borderColor = visitor.visitInt(this.borderColor != 0, this.borderColor, other.borderColor != 0, other.borderColor);
                    this.fillColor = visitor.visitInt(this.fillColor != 0, this.fillColor, other.fillColor != 0, other.fillColor);
                    this.secondaryColor = visitor.visitInt(this.secondaryColor != 0, this.secondaryColor, other.secondaryColor != 0, other.secondaryColor);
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
                                    this.left = input.readInt32();
                                    break;
                                case 24:
                                    this.top = input.readInt32();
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
                                    this.right = input.readInt32();
                                    break;
                                // Unknown fields are skipped so that data with extra fields still
                                // parses. skipField returns false on an end-group tag, and that
                                // also ends this message.
                                case 48:
                                    this.borderColor = input.readInt32();
                                    break;
                                case 56:
                                    this.fillColor = input.readInt32();
                                    break;
                                case 64:
                                    this.secondaryColor = input.readInt32();
                                    break;
                                default:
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
                            InvalidProtocolBufferException newException = new InvalidProtocolBufferException(e2.getMessage());
                            newException.setUnfinishedMessage(this);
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
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException newException = new InvalidProtocolBufferException(e2.getMessage());
                            newException.setUnfinishedMessage(this);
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
            this.ids = emptyIntList();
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
            this.ids = emptyIntList();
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
                output.writeUInt32(0x3, this.ids.getInt(i));
            }
            // A zero order is not written and reads back as zero.
            if (this.order != 0) {
                output.writeUInt32(0x4, this.order);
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
                dataSize += CodedOutputStream.computeUInt32SizeNoTag(this.ids.getInt(i));
            }
            // one tag byte per unpacked element
            size = (size + dataSize) + (this.ids.size() * 0x1);
            if (this.order != 0) {
                size += CodedOutputStream.computeUInt32Size(0x4, this.order);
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
                                    this.ids.addInt(input.readInt32());
                                    break;
                                // field 3, packed elements
                                case 26:
                                    // Tag 26 is field 3 with wire type 2 (3 << 3 | 2), the packed
                                    // form of ids. The length prefix sets a limit so the loop
                                    // reads exactly that run of elements, and popLimit then
                                    // restores the enclosing message's limit.
                                    int limit = input.pushLimit(input.readInt32());
                                    // The copy is made only when at least one element follows, so
                                    // an empty packed run keeps the shared empty list.
                                    if (!this.ids.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.ids = GeneratedMessageLite.mutableCopy(this.ids);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.ids.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                case 32:
                                    this.order = input.readInt32();
                                    break;
                                default:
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
                            InvalidProtocolBufferException newException = new InvalidProtocolBufferException(e2.getMessage());
                            newException.setUnfinishedMessage(this);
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

    // Holder for the skin protobuf-lite messages: Img, ShaderSize, NinePatch and Line. Scalar fields
    // follow proto3 rules, so a field equal to 0 or "" is never written and reads back as unset.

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

        /** Readers use these; the parser fills the underscored fields. */
        public final String getName() {
            return name_;
        }

        public final int getWidth() {
            return width_;
        }

        public final int getHeight() {
            return height_;
        }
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

        /** Fill colour of the image area where no image is drawn (fields 5 to 5). */
        public int color;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in field-number order and only when non-default. An Img with only
            // width 0 and an empty name serializes to zero bytes.
            if (!name_.isEmpty()) { output.writeString(NAME_FIELD_NUMBER, name_); }
            if (width_ != 0) { output.writeUInt32(WIDTH_FIELD_NUMBER, width_); }
            if (height_ != 0) { output.writeUInt32(HEIGHT_FIELD_NUMBER, height_); }
            // The null test, not getPatch(), decides whether field 4 is written. An explicitly set
            // empty NinePatch is still emitted as tag 34 plus length 0, which is 2 bytes.
            if (patch_ != null) { output.writeMessage(PATCH_FIELD_NUMBER, getPatch()); }
            if (this.color != 0) {
                output.writeUInt32(5, this.color);
            }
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
            if (width_ != 0) { size += CodedOutputStream.computeUInt32Size(WIDTH_FIELD_NUMBER, width_); }
            if (height_ != 0) { size += CodedOutputStream.computeUInt32Size(HEIGHT_FIELD_NUMBER, height_); }
            if (patch_ != null) { size += CodedOutputStream.computeMessageSize(PATCH_FIELD_NUMBER, getPatch()); }

            if (this.color != 0) {
                size += CodedOutputStream.computeUInt32Size(5, this.color);
            }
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
                    this.color = visitor.visitInt(this.color != 0, this.color, other.color != 0, other.color);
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
                                case 40:
                                    this.color = inputStream.readInt32();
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
                                    name_ = inputStream.readStringRequireUtf8();
                                    break;
                                }
                                case 16: {
                                    width_ = inputStream.readInt32();
                                    break;
                                }
                                case 24: {
                                    height_ = inputStream.readInt32();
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
                                        patch_ = b.buildPartial();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaching this partly filled message lets the caller see what was
                            // parsed before the failure. The wrapping RuntimeException carries the
                            // protobuf exception as its cause.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Plain I/O errors are converted to InvalidProtocolBufferException so
                            // callers see one exception type for every parse failure.
                            InvalidProtocolBufferException x = new InvalidProtocolBufferException(e.getMessage());
                            x.setUnfinishedMessage(this);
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
                output.writeUInt32(WIDTH_FIELD_NUMBER, width_);
            }
            if (height_ != 0) {
                output.writeUInt32(HEIGHT_FIELD_NUMBER, height_);
            }
            if (depth_ != 0) {
                output.writeUInt32(DEPTH_FIELD_NUMBER, depth_);
            }
            if (scale_ != 0) {
                output.writeUInt32(SCALE_FIELD_NUMBER, scale_);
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
                size += CodedOutputStream.computeUInt32Size(WIDTH_FIELD_NUMBER, width_);
            }
            if (height_ != 0) {
                size += CodedOutputStream.computeUInt32Size(HEIGHT_FIELD_NUMBER, height_);
            }
            if (depth_ != 0) {
                size += CodedOutputStream.computeUInt32Size(DEPTH_FIELD_NUMBER, depth_);
            }
            if (scale_ != 0) {
                size += CodedOutputStream.computeUInt32Size(SCALE_FIELD_NUMBER, scale_);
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
                                    width_ = inputStream.readInt32();
                                    break;
                                }
                                case 16: {
                                    height_ = inputStream.readInt32();
                                    break;
                                }
                                case 24: {
                                    depth_ = inputStream.readInt32();
                                    break;
                                }
                                case 32: {
                                    scale_ = inputStream.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            String m = e.getMessage();
                            InvalidProtocolBufferException x = new InvalidProtocolBufferException(m);
                            x.setUnfinishedMessage(this);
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

        public Internal.ProtobufList<Line> xLines_ = emptyProtobufList();
        public Internal.ProtobufList<Line> yLines_ = emptyProtobufList();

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
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException x = new InvalidProtocolBufferException(e.getMessage());
                            x.setUnfinishedMessage(this);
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
                output.writeUInt32(START_FIELD_NUMBER, start_);
            }
            if (end_ != 0) {
                output.writeUInt32(END_FIELD_NUMBER, end_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (start_ != 0) {
                size += CodedOutputStream.computeUInt32Size(START_FIELD_NUMBER, start_);
            }
            if (end_ != 0) {
                size += CodedOutputStream.computeUInt32Size(END_FIELD_NUMBER, end_);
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
                                    start_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    end_ = input.readInt32();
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
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException x = new InvalidProtocolBufferException(e.getMessage());
                            x.setUnfinishedMessage(this);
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

    public interface ColorValueOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * One colour as an ARGB int (field 1).
     */
    public static final class ColorValue extends GeneratedMessageLite<ColorValue, ColorValue.Builder> implements ColorValueOrBuilder {
        private static final ColorValue DEFAULT_INSTANCE;
        private static volatile Parser<ColorValue> PARSER;
        public int value;

        static {
            DEFAULT_INSTANCE = new ColorValue();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ColorValue() {
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (value != 0) {
                output.writeUInt32(1, value);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (value != 0) {
                size += CodedOutputStream.computeUInt32Size(1, value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ColorValue, Builder> implements ColorValueOrBuilder {
            private Builder() {
                super(ColorValue.DEFAULT_INSTANCE);
            }

            public final Builder setValue(int value) {
                copyOnWrite();
                ((ColorValue) instance).value = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ColorValue();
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
                    ColorValue other = (ColorValue) arg1;
                    value = visitor.visitInt(value != 0, value, other.value != 0, other.value);
                    return this;
                }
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
                                case 8:
                                    value = input.readInt32();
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
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ColorValue.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ColorValue>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static ColorValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ColorValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
    }

    public interface ColorSetOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * An ordered list of colours (repeated field 1).
     */
    public static final class ColorSet extends GeneratedMessageLite<ColorSet, ColorSet.Builder> implements ColorSetOrBuilder {
        private static final ColorSet DEFAULT_INSTANCE;
        private static volatile Parser<ColorSet> PARSER;
        private Internal.ProtobufList<ColorValue> color_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE = new ColorSet();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ColorSet() {
        }

        public final int getColorCount() {
            return color_.size();
        }

        /** index must be in [0, getColorCount()); List.get throws otherwise. */
        public final ColorValue getColor(int index) {
            return color_.get(index);
        }

        private void ensureColorIsMutable() {
            if (!color_.isModifiable()) {
                color_ = GeneratedMessageLite.mutableCopy(color_);
            }
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < color_.size(); i++) {
                output.writeMessage(1, color_.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < color_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, color_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ColorSet, Builder> implements ColorSetOrBuilder {
            private Builder() {
                super(ColorSet.DEFAULT_INSTANCE);
            }

            public final Builder addColor(ColorValue value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                ((ColorSet) instance).ensureColorIsMutable();
                ((ColorSet) instance).color_.add(value);
                return this;
            }

            public final Builder addColor(ColorValue.Builder builderForValue) {
                return addColor(builderForValue.build());
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ColorSet();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    color_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ColorSet other = (ColorSet) arg1;
                    color_ = visitor.visitList(color_, other.color_);
                    return this;
                }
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
                                case 10: {
                                    ensureColorIsMutable();
                                    color_.add(input.readMessage(ColorValue.parser(), extensionRegistry));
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
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ColorSet.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ColorSet>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static ColorSet getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ColorSet> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
    }

    public interface ColorSetsOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * An ordered list of colour sets (repeated field 1).
     */
    public static final class ColorSets extends GeneratedMessageLite<ColorSets, ColorSets.Builder> implements ColorSetsOrBuilder {
        private static final ColorSets DEFAULT_INSTANCE;
        private static volatile Parser<ColorSets> PARSER;
        private Internal.ProtobufList<ColorSet> set_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE = new ColorSets();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ColorSets() {
        }

        public final int getSetCount() {
            return set_.size();
        }

        /** index must be in [0, getSetCount()); List.get throws otherwise. */
        public final ColorSet getSet(int index) {
            return set_.get(index);
        }

        private void ensureSetIsMutable() {
            if (!set_.isModifiable()) {
                set_ = GeneratedMessageLite.mutableCopy(set_);
            }
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < set_.size(); i++) {
                output.writeMessage(1, set_.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < set_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, set_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ColorSets, Builder> implements ColorSetsOrBuilder {
            private Builder() {
                super(ColorSets.DEFAULT_INSTANCE);
            }

            public final Builder addSet(ColorSet value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                ((ColorSets) instance).ensureSetIsMutable();
                ((ColorSets) instance).set_.add(value);
                return this;
            }

            public final Builder addSet(ColorSet.Builder builderForValue) {
                return addSet(builderForValue.build());
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ColorSets();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    set_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ColorSets other = (ColorSets) arg1;
                    set_ = visitor.visitList(set_, other.set_);
                    return this;
                }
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
                                case 10: {
                                    ensureSetIsMutable();
                                    set_.add(input.readMessage(ColorSet.parser(), extensionRegistry));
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
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ColorSets.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ColorSets>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static ColorSets getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ColorSets> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
    }

    public interface TextThemeOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Colours of a kind of text or key: a default colour (field 1) and colour sets
     * for styled skins (field 2).
     */
    public static final class TextTheme extends GeneratedMessageLite<TextTheme, TextTheme.Builder> implements TextThemeOrBuilder {
        private static final TextTheme DEFAULT_INSTANCE;
        private static volatile Parser<TextTheme> PARSER;
        private ColorValue defaultColor_;
        private ColorSets colorSets_;

        static {
            DEFAULT_INSTANCE = new TextTheme();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TextTheme() {
        }

        /** Never null: an unset field reads as the default instance. */
        public final ColorValue getDefaultColor() {
            return defaultColor_ == null ? ColorValue.getDefaultInstance() : defaultColor_;
        }

        /** Never null: an unset field reads as the default instance. */
        public final ColorSets getColorSets() {
            return colorSets_ == null ? ColorSets.getDefaultInstance() : colorSets_;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (defaultColor_ != null) {
                output.writeMessage(1, getDefaultColor());
            }
            if (colorSets_ != null) {
                output.writeMessage(2, getColorSets());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (defaultColor_ != null) {
                size += CodedOutputStream.computeMessageSize(1, getDefaultColor());
            }
            if (colorSets_ != null) {
                size += CodedOutputStream.computeMessageSize(2, getColorSets());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<TextTheme, Builder> implements TextThemeOrBuilder {
            private Builder() {
                super(TextTheme.DEFAULT_INSTANCE);
            }

            public final Builder setDefaultColor(ColorValue value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                ((TextTheme) instance).defaultColor_ = value;
                return this;
            }

            public final Builder setDefaultColor(ColorValue.Builder builderForValue) {
                return setDefaultColor(builderForValue.build());
            }

            public final Builder setColorSets(ColorSets value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                ((TextTheme) instance).colorSets_ = value;
                return this;
            }

            public final Builder setColorSets(ColorSets.Builder builderForValue) {
                return setColorSets(builderForValue.build());
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TextTheme();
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
                    TextTheme other = (TextTheme) arg1;
                    defaultColor_ = visitor.visitMessage(defaultColor_, other.defaultColor_);
                    colorSets_ = visitor.visitMessage(colorSets_, other.colorSets_);
                    return this;
                }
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
                                case 10: {
                                    ColorValue.Builder subBuilder = null;
                                    if (defaultColor_ != null) {
                                        subBuilder = defaultColor_.toBuilder();
                                    }
                                    defaultColor_ = input.readMessage(ColorValue.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(defaultColor_);
                                        defaultColor_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 18: {
                                    ColorSets.Builder subBuilder = null;
                                    if (colorSets_ != null) {
                                        subBuilder = colorSets_.toBuilder();
                                    }
                                    colorSets_ = input.readMessage(ColorSets.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(colorSets_);
                                        colorSets_ = subBuilder.buildPartial();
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
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TextTheme.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TextTheme>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static TextTheme getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TextTheme> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
    }

    public interface KeyboardThemeOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Keyboard colours: the key theme (field 1).
     */
    public static final class KeyboardTheme extends GeneratedMessageLite<KeyboardTheme, KeyboardTheme.Builder> implements KeyboardThemeOrBuilder {
        private static final KeyboardTheme DEFAULT_INSTANCE;
        private static volatile Parser<KeyboardTheme> PARSER;
        private TextTheme keyTheme_;

        static {
            DEFAULT_INSTANCE = new KeyboardTheme();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private KeyboardTheme() {
        }

        /** Never null: an unset field reads as the default instance. */
        public final TextTheme getKeyTheme() {
            return keyTheme_ == null ? TextTheme.getDefaultInstance() : keyTheme_;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (keyTheme_ != null) {
                output.writeMessage(1, getKeyTheme());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (keyTheme_ != null) {
                size += CodedOutputStream.computeMessageSize(1, getKeyTheme());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<KeyboardTheme, Builder> implements KeyboardThemeOrBuilder {
            private Builder() {
                super(KeyboardTheme.DEFAULT_INSTANCE);
            }

            public final Builder setKeyTheme(TextTheme value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                ((KeyboardTheme) instance).keyTheme_ = value;
                return this;
            }

            public final Builder setKeyTheme(TextTheme.Builder builderForValue) {
                return setKeyTheme(builderForValue.build());
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KeyboardTheme();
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
                    KeyboardTheme other = (KeyboardTheme) arg1;
                    keyTheme_ = visitor.visitMessage(keyTheme_, other.keyTheme_);
                    return this;
                }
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
                                case 10: {
                                    TextTheme.Builder subBuilder = null;
                                    if (keyTheme_ != null) {
                                        subBuilder = keyTheme_.toBuilder();
                                    }
                                    keyTheme_ = input.readMessage(TextTheme.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(keyTheme_);
                                        keyTheme_ = subBuilder.buildPartial();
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
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (KeyboardTheme.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<KeyboardTheme>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static KeyboardTheme getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<KeyboardTheme> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
    }

}
