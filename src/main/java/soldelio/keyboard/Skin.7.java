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
 * Holder for the skin messages; it has no state of its own.
 */
public final class Skin {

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

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
      // Zero values are not written, and a reader sees zero either way. These conditions must
      // match getSerializedSize exactly, or the written bytes and the reported size disagree.
      if (firstValue != 0) {
        output.c(1, firstValue);
      }
      if (secondValue != 0) {
        output.c(2, secondValue);
      }
      if (thirdValue != 0) {
        output.c(3, thirdValue);
      }
      if (fourthValue != 0) {
        output.c(4, fourthValue);
      }
      if (fifthValue != 0) {
        output.c(5, fifthValue);
      }
      if (sixthValue != 0) {
        output.c(6, sixthValue);
      }
      if (seventhValue != 0) {
        output.c(7, seventhValue);
      }
      if (eighthValue != 0) {
        output.c(8, eighthValue);
      }
      if (ninthValue != 0) {
        output.c(9, ninthValue);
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
            .f(1, firstValue);
      }
      if (secondValue != 0) {
        size += CodedOutputStream
            .f(2, secondValue);
      }
      if (thirdValue != 0) {
        size += CodedOutputStream
            .f(3, thirdValue);
      }
      if (fourthValue != 0) {
        size += CodedOutputStream
            .f(4, fourthValue);
      }
      if (fifthValue != 0) {
        size += CodedOutputStream
            .f(5, fifthValue);
      }
      if (sixthValue != 0) {
        size += CodedOutputStream
            .f(6, sixthValue);
      }
      if (seventhValue != 0) {
        size += CodedOutputStream
            .f(7, seventhValue);
      }
      if (eighthValue != 0) {
        size += CodedOutputStream
            .f(8, eighthValue);
      }
      if (ninthValue != 0) {
        size += CodedOutputStream
            .f(9, ninthValue);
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

                  firstValue = input.f();
                  break;
                }
                case 16: {

                  secondValue = input.f();
                  break;
                }
                case 24: {

                  thirdValue = input.f();
                  break;
                }
                case 32: {

                  fourthValue = input.f();
                  break;
                }
                case 40: {

                  fifthValue = input.f();
                  break;
                }
                case 48: {

                  sixthValue = input.f();
                  break;
                }
                case 56: {

                  seventhValue = input.f();
                  break;
                }
                case 64: {

                  eighthValue = input.f();
                  break;
                }
                case 72: {

                  ninthValue = input.f();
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

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
      // Tests the field, not getTitleBar(). An unset bar writes nothing, while a bar set to an
      // empty message still writes 2 bytes: tag 10 and length 0.
      if (titleBar != null) {
        output.writeMessage(1, getTitleBar());
      }
      if (width != 0) {
        output.c(2, width);
      }
      if (height != 0) {
        output.c(3, height);
      }
      if (offsetX != 0) {
        output.c(4, offsetX);
      }
      if (offsetY != 0) {
        output.c(5, offsetY);
      }
      if (padding != 0) {
        output.c(6, padding);
      }
      if (radius != 0) {
        output.c(7, radius);
      }
      if (alpha != 0) {
        output.c(8, alpha);
      }
      if (mode != 0) {
        output.c(9, mode);
      }
      if (color != 0) {
        output.c(10, color);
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
                .f(2, width);
      }
      if (height != 0) {
        size += CodedOutputStream
                .f(3, height);
      }
      if (offsetX != 0) {
        size += CodedOutputStream
                .f(4, offsetX);
      }
      if (offsetY != 0) {
        size += CodedOutputStream
                .f(5, offsetY);
      }
      if (padding != 0) {
        size += CodedOutputStream
                .f(6, padding);
      }
      if (radius != 0) {
        size += CodedOutputStream
                .f(7, radius);
      }
      if (alpha != 0) {
        size += CodedOutputStream
                .f(8, alpha);
      }
      if (mode != 0) {
        size += CodedOutputStream
                .f(9, mode);
      }
      if (color != 0) {
        size += CodedOutputStream
                .f(10, color);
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

                  width = input.f();
                  break;
                }
                case 24: {

                  height = input.f();
                  break;
                }
                case 32: {

                  offsetX = input.f();
                  break;
                }
                case 40: {

                  offsetY = input.f();
                  break;
                }
                case 48: {

                  padding = input.f();
                  break;
                }
                case 56: {

                  radius = input.f();
                  break;
                }
                case 64: {

                  alpha = input.f();
                  break;
                }
                case 72: {

                  mode = input.f();
                  break;
                }
                case 80: {

                  color = input.f();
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
}
