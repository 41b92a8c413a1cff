package soldelio.keyboard;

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
    public final void a(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Unset message fields are null and are not written at all. Reading them back through the
      // getters gives the default Img, not null.
      if (primary_ != null) {
        output.a(1, getPrimary());
      }
      if (secondary_ != null) {
        output.a(2, getSecondary());
      }
    }

    @Override
    public final int a() {
      // A value other than -1 in e is returned without recounting; the first call counts and
      // stores the size. The conditions below must match the writer above exactly, or the stored
      // size will disagree with the bytes written.
      int size = this.e;
      if (size != -1) return size;

      size = 0;
      if (primary_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .c(1, getPrimary());
      }
      if (secondary_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .c(2, getSecondary());
      }
      this.e = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) defaultInstance.m();
    }

    private void setPrimary(Img.Builder builderForValue) {
      primary_ = (Img) builderForValue.g();
    }

    private void setSecondary(Img.Builder builderForValue) {
      secondary_ = (Img) builderForValue.g();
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
        d();
        ((EffectLayer) a).setPrimary(builderForValue);
        return this;
      }

      public Builder setSecondary(Img.Builder builderForValue) {
        d();
        ((EffectLayer) a).setSecondary(builderForValue);
        return this;
      }
    }
    // Dispatches the operations the lite runtime asks of a message.
    @Override
    protected final Object a(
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
          this.primary_ = visitor.a(this.primary_, other.primary_);
          this.secondary_ = visitor.a(this.secondary_, other.secondary_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .a) {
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
              int tag = input.a();
              switch (tag) {
                // Tag 0 ends the loop. The default branch also ends it when input.b(tag) returns
                // false. Any other unrecognised tag goes through input.b and reading continues.
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.b(tag)) {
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
                    subBuilder = primary_.m();
                  }
                  primary_ = input.a(Img.parser(),
                          extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(primary_);
                    primary_ = (Img) subBuilder.f();
                  }

                  break;
                }
                case 18: {
                  Img.Builder subBuilder = null;
                  // This is the same combining rule for a repeated field 2.
                  if (secondary_ != null) {
                    subBuilder = secondary_.m();
                  }
                  secondary_ = input.a(Img.parser(),
                          extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(secondary_);
                    secondary_ = (Img) subBuilder.f();
                  }

                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Both failure paths leave as an unchecked RuntimeException wrapping an
            // InvalidProtocolBufferException, because this method declares no checked exception.
            // An IOException is first turned into one carrying its message.
            e.a = this;
            throw new RuntimeException(e);
          } catch (java.io.IOException e) {
            com.google.protobuf.InvalidProtocolBufferException ex =
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage());
            ex.a = this;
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
      defaultInstance.k();
    }

    public static EffectLayer getDefaultInstance() {
      return defaultInstance;
    }

    private static volatile com.google.protobuf.Parser<EffectLayer> parser;
    public static com.google.protobuf.Parser<EffectLayer> parser() {
      return defaultInstance.h();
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
    public final void a(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // A value of 0 is not written, so after a round trip 0 and never set cannot be told apart.
      if (start != 0) {
        output.c(1, start);
      }
      if (end != 0) {
        output.c(2, end);
      }
    }

    @Override
    public final int a() {
      // As in EffectLayer, the stored size is reused, and each zero check must match the one in
      // the writer.
      int size = this.e;
      if (size != -1) return size;

      size = 0;
      if (start != 0) {
        size += com.google.protobuf.CodedOutputStream
          .f(1, start);
      }
      if (end != 0) {
        size += com.google.protobuf.CodedOutputStream
          .f(2, end);
      }
      this.e = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) defaultInstance.m();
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
        d();
        ((AnimationPeriod) a).start = value;
        return this;
      }

      public Builder setEnd(int value) {
        d();
        ((AnimationPeriod) a).end = value;
        return this;
      }
    }
    // Dispatches the operations the lite runtime asks of a message.
    @Override
    protected final Object a(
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
          this.start = visitor.a(this.start != 0, this.start, other.start != 0, other.start);
          this.end = visitor.a(this.end != 0, this.end, other.end != 0, other.end);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .a) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.a();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.b(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint, (1 << 3) | 0, and tag 16 is (2 << 3) | 0. A later
                // occurrence of either overwrites the earlier value, unlike the message fields in
                // EffectLayer.
                case 8: {

                  start = input.f();
                  break;
                }
                case 16: {

                  end = input.f();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.a = this;
            throw new RuntimeException(e);
          } catch (java.io.IOException e) {
            com.google.protobuf.InvalidProtocolBufferException ex =
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage());
            ex.a = this;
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
      defaultInstance.k();
    }

    private static volatile com.google.protobuf.Parser<AnimationPeriod> parser;
    public static com.google.protobuf.Parser<AnimationPeriod> parser() {
      return defaultInstance.h();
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
      periods = com.google.protobuf.ProtobufArrayList.d();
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
    public final void a(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (skins_ != null) {
        output.a(1, getSkins());
      }
      // Each period is written as its own field 2 entry, in list order. An empty list writes
      // nothing.
      for (int i = 0; i < periods.size(); i++) {
        output.a(2, periods.get(i));
      }
    }

    @Override
    public final int a() {
      // Each skins and period counted here must match what the writer emits, element for element.
      int size = this.e;
      if (size != -1) return size;

      size = 0;
      if (skins_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .c(1, getSkins());
      }
      for (int i = 0; i < periods.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .c(2, periods.get(i));
      }
      this.e = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) defaultInstance.m();
    }
    public static Builder newBuilder(soldelio.keyboard.Skin.AnimationStatus prototype) {
      return (Builder) ((Builder) defaultInstance.m()).a(prototype);
    }

    private void setSkins(AllSkins value) {
      // Null is refused here. The overload taking a builder has no such check.
      if (value == null) {
        throw new NullPointerException();
      }
      skins_ = value;
    }

    private void setSkins(AllSkins.Builder builderForValue) {
      skins_ = (AllSkins) builderForValue.g();
    }

    /**
     * This appends to the existing periods and does not clear them first.
     */
    private void addAllPeriods(Iterable<? extends AnimationPeriod> values) {
      if (!periods.a()) {
        periods = com.google.protobuf.GeneratedMessageLite.a(
            periods);
      }
      com.google.protobuf.AbstractMessageLite.a(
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
        d();
        ((AnimationStatus) a).setSkins(value);
        return this;
      }

      public Builder setSkins(AllSkins.Builder builderForValue) {
        d();
        ((AnimationStatus) a).setSkins(builderForValue);
        return this;
      }

      public Builder addAllPeriods(
          Iterable<? extends AnimationPeriod> values) {
        d();
        ((AnimationStatus) a).addAllPeriods(values);
        return this;
      }
    }
    // Dispatches the operations the lite runtime asks of a message.
    @Override
    protected final Object a(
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
          this.periods.b();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg1;
          AnimationStatus other = (AnimationStatus) arg2;
          this.skins_ = visitor.a(this.skins_, other.skins_);
          this.periods= visitor.a(this.periods, other.periods);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .a) {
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
              int tag = input.a();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.b(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  AllSkins.Builder subBuilder = null;
                  // A second skins entry in the stream is combined with the one already read, the
                  // same way as the Img fields in EffectLayer.
                  if (skins_ != null) {
                    subBuilder = skins_.m();
                  }
                  skins_ = input.a(AllSkins.parser(),
                          extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(skins_);
                    skins_ = (AllSkins) subBuilder.f();
                  }

                  break;
                }
                // Each tag 18 appends one period, so periods keep their stream order and
                // duplicates are kept.
                case 18: {
                  // The same check on periods.a() comes before the add in addAllPeriods. The add
                  // must go to the list that results from it, not to the one held before.
                  if (!this.periods.a()) {
                    this.periods = com.google.protobuf.GeneratedMessageLite.a(
                        this.periods);
                  }
                  this.periods.add(input.a(AnimationPeriod.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.a = this;
            throw new RuntimeException(e);
          } catch (java.io.IOException e) {
            com.google.protobuf.InvalidProtocolBufferException ex =
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage());
            ex.a = this;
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
      defaultInstance.k();
    }

    private static volatile com.google.protobuf.Parser<AnimationStatus> parser;
    public static com.google.protobuf.Parser<AnimationStatus> parser() {
      return defaultInstance.h();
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
    public final void a(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // An empty key is treated as unset and is not written.
      if (!key_.isEmpty()) {
        output.a(1, key_);
      }
      if (dualAnimation_ != null) {
        output.a(2, getDualAnimation());
      }
    }

    @Override
    public final int a() {
      // The empty-key and null checks must match the writer exactly, or the stored size will be
      // wrong.
      int size = this.e;
      if (size != -1) return size;

      size = 0;
      if (!key_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .b(1, key_);
      }
      if (dualAnimation_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .c(2, getDualAnimation());
      }
      this.e = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) defaultInstance.m();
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
        d();
        ((AnimationKey) a).setKey(value);
        return this;
      }

      public Builder setDualAnimation(DualAnimation value) {
        d();
        ((AnimationKey) a).setDualAnimation(value);
        return this;
      }
    }
    // Dispatches the operations the lite runtime asks of a message.
    @Override
    protected final Object a(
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
          this.key_ = visitor.a(
              !key_.isEmpty(), key_,
              !other.key_.isEmpty(), other.key_);
          this.dualAnimation_ = visitor.a(dualAnimation_, other.dualAnimation_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .a) {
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
              int tag = input.a();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.b(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 as length-delimited data, (1 << 3) | 2. The string read
                // replaces any key read earlier.
                case 10: {
                  String s = input.d();

                  key_ = s;
                  break;
                }
                case 18: {
                  DualAnimation.Builder subBuilder = null;
                  // A second dualAnimation entry is combined with the earlier one instead of
                  // replacing it.
                  if (dualAnimation_ != null) {
                    subBuilder = dualAnimation_.m();
                  }
                  dualAnimation_ = input.a(DualAnimation.parser(),
                          extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(dualAnimation_);
                    dualAnimation_ = (DualAnimation) subBuilder.f();
                  }

                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.a = this;
            throw new RuntimeException(e);
          } catch (java.io.IOException e) {
            com.google.protobuf.InvalidProtocolBufferException ex =
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage());
            ex.a = this;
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
      defaultInstance.k();
    }

    private static volatile com.google.protobuf.Parser<AnimationKey> parser;
    public static com.google.protobuf.Parser<AnimationKey> parser() {
      return defaultInstance.h();
    }

  }
  public interface AnimationKeyOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
}
