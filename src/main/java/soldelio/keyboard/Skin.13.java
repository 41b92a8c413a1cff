package soldelio.keyboard;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holds the protobuf-lite message classes for the toolbar skin and its per-button geometry. Both
 * use the library's GeneratedMessageLite dispatch through dynamicMethod.
 */
public final class Skin {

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
    private Skin.PosAdjustableButtonSkin getFourthButton() {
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
                  firstButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.getParser(), extensionRegistry);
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
                  secondButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.getParser(), extensionRegistry);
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
                  thirdButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.getParser(), extensionRegistry);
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
                  fourthButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.getParser(), extensionRegistry);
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
                  fifthButton_ = input.readMessage(Skin.PosAdjustableButtonSkin.getParser(), extensionRegistry);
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

    public static Parser<ToolBarSkin> getParser() {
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

    public static Parser<PosAdjustableButtonSkin> getParser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
