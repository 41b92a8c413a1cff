/*
 * Defines protocol-buffer lite messages and enums exchanged between a client and a server: a
 * client request carrying a command number and arguments, a server reply with a response number,
 * success flag and byte payload, and a layout made of keys, each with a code, type, size, offset
 * and label. Each message writes itself through writeTo, sized beforehand by a memoized
 * getSerializedSize, and both skip any field still at its default. Parsing goes through
 * dynamicMethod's MERGE_FROM_STREAM tag loop, which the runtime reaches via a lazily created
 * per-class parser. Builders start from an immutable static default instance and call copyOnWrite
 * before every change. ClientMessage is read from a stream as length-prefixed messages.
 */
package soldelio.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the protocol's enums and messages as nested static types; the private constructor keeps
 * the holder itself from being instantiated.
 */
public final class LiveEdit {
  private LiveEdit() {}

  /**
   * Wire numbers 0 to 8 for the command carried in ClientMessage field 1; 0 is the default, so
   * ClientMessage.writeTo leaves it off the wire.
   */
  public enum ClientCommand
      implements com.google.protobuf.Internal.EnumLite {
    CC_TOGGLE_EDIT_MODE(0),
    CC_TOGGLE_NUMBER_ROW(1),
    CC_TOGGLE_HINT(2),
    CC_SHIFT(3),
    CC_MODE(4),
    CC_GET_CURRENT_LAYOUT(5),
    CC_APPLY_NEW_LAYOUT(6),
    CC_HEIGHT(7),
    CC_GET_LAYOUT_RENDER(8),
    /**
     * UNRECOGNIZED carries -1; forNumber never returns it, and getNumber simply returns -1 for it.
     */
    UNRECOGNIZED(-1),
    ;

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * Maps a wire number to its constant with a switch; any number outside 0 to 8, including -1,
     * yields null rather than UNRECOGNIZED, so callers must check for null.
     */
    public static ClientCommand forNumber(int value) {
      switch (value) {
        case 0: return CC_TOGGLE_EDIT_MODE;
        case 1: return CC_TOGGLE_NUMBER_ROW;
        case 2: return CC_TOGGLE_HINT;
        case 3: return CC_SHIFT;
        case 4: return CC_MODE;
        case 5: return CC_GET_CURRENT_LAYOUT;
        case 6: return CC_APPLY_NEW_LAYOUT;
        case 7: return CC_HEIGHT;
        case 8: return CC_GET_LAYOUT_RENDER;
        default: return null;
      }
    }

    /**
     * Number lookup for the protobuf runtime; it delegates to forNumber, so unknown numbers
     * resolve to null here as well.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ClientCommand> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ClientCommand>() {
            @Override
            public final ClientCommand findValueByNumber(int number) {
              return ClientCommand.forNumber(number);
            }
          };

    /**
     * Package-visible wire number, read directly by the message setters and writers to store or
     * compare enum values as plain ints.
     */
    final int value;

    private ClientCommand(int value) {
      this.value = value;
    }
  }

  /**
   * Wire numbers 0 to 3 for ServerMessage field 1; 0 (SCP_TOGGLE_ACK) is the default and is
   * omitted when writing.
   */
  public enum ServerCommandResp
      implements com.google.protobuf.Internal.EnumLite {
    SCP_TOGGLE_ACK(0),
    SCP_GET_LAYOUT_ACK(1),
    SCP_APPLY_LAYOUT_RESULT(2),
    SCP_GET_LAYOUT_RENDER_ACK(3),
    UNRECOGNIZED(-1),
    ;

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * Same contract as ClientCommand.forNumber: numbers outside 0 to 3 give null.
     */
    public static ServerCommandResp forNumber(int value) {
      switch (value) {
        case 0: return SCP_TOGGLE_ACK;
        case 1: return SCP_GET_LAYOUT_ACK;
        case 2: return SCP_APPLY_LAYOUT_RESULT;
        case 3: return SCP_GET_LAYOUT_RENDER_ACK;
        default: return null;
      }
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
        ServerCommandResp> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ServerCommandResp>() {
            @Override
            public final ServerCommandResp findValueByNumber(int number) {
              return ServerCommandResp.forNumber(number);
            }
          };

    final int value;

    private ServerCommandResp(int value) {
      this.value = value;
    }
  }

  /**
   * One key of a layout, set through Builder and read back from the wire; instances handed out by
   * newBuilder are separate copies, while DEFAULT_INSTANCE stays immutable.
   */
  public static final class RenderKey extends
      com.google.protobuf.GeneratedMessageLite<
          RenderKey, RenderKey.Builder> implements
      RenderKeyOrBuilder {
    private RenderKey() {
    }
    /**
     * Fields hold raw wire values; type_ keeps the KeyType number rather than the enum, so a
     * number not defined in Define.KeyType survives parsing and is written back unchanged.
     */
    private int code_;
    private int type_;
    private float width_;
    private float height_;
    private float offsetX_;
    private float offsetY_;
    /** The key's label (field 7). */
    private String label_ = "";

    /**
     * Rejects null with NullPointerException before anything is stored, then keeps only the enum's
     * number.
     */
    private void setType(Define.KeyType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      type_ = value.value;
    }

    /**
     * Writes fields in number order and skips each one at its default, so a default key encodes to
     * zero bytes; because -0.0F != 0F is false, a negative-zero float is dropped too and reads
     * back as 0.0F, while NaN is written.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // code_ goes out as an unsigned varint: a code of 300 takes the tag byte 8 plus two value
      // bytes, three bytes in all.
      if (code_ != 0) {
        output.writeUInt32(1, code_);
      }
      // The default tested here is KeyType.NORMAL's number, so a NORMAL key writes nothing for
      // field 2.
      if (type_ != Define.KeyType.NORMAL.value) {
        output.writeInt32(2, type_);
      }
      if (width_ != 0F) {
        output.writeFloat(3, width_);
      }
      if (height_ != 0F) {
        output.writeFloat(4, height_);
      }
      if (offsetX_ != 0F) {
        output.writeFloat(5, offsetX_);
      }
      if (offsetY_ != 0F) {
        output.writeFloat(6, offsetY_);
      }
      // The label is written as a length-prefixed UTF-8 string under tag 58; an empty label writes
      // nothing.
      if (!label_.isEmpty()) {
        output.writeString(7, label_);
      }
    }

    /**
     * Must apply the same skip rules as writeTo field by field, or the buffer size reserved for
     * writing would not match the bytes written; any change to one method needs the same change in
     * the other.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      // memoizedSerializedSize holds -1 until the first computation; after that the cached value
      // is returned without rechecking fields.
      if (size != -1) return size;

      // Example: a key with only width 1.5 set costs computeFloatSize(3, 1.5F) = 1 tag byte + 4
      // bytes = 5.
      size = 0;
      if (code_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, code_);
      }
      if (type_ != Define.KeyType.NORMAL.value) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (width_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(3, width_);
      }
      if (height_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(4, height_);
      }
      if (offsetX_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(5, offsetX_);
      }
      if (offsetY_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(6, offsetY_);
      }
      if (!label_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, label_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Starts from the immutable default instance; the builder's first setter call copies it, so
     * the default itself never changes.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Each setter runs copyOnWrite before touching instance, so a message already returned by
     * build() keeps its values if the same builder is edited afterwards.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RenderKey, Builder> implements
        RenderKeyOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public final Builder setCode(int value) {
        copyOnWrite();
        instance.code_ = value;
        return this;
      }

      public final Builder setType(Define.KeyType value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }

      public final Builder setWidth(float value) {
        copyOnWrite();
        instance.width_ = value;
        return this;
      }

      public final Builder setHeight(float value) {
        copyOnWrite();
        instance.height_ = value;
        return this;
      }

      public final Builder setOffsetX(float value) {
        copyOnWrite();
        instance.offsetX_ = value;
        return this;
      }

      public final Builder setOffsetY(float value) {
        copyOnWrite();
        instance.offsetY_ = value;
        return this;
      }

      /**
       * A null label becomes the empty string, which writeTo then omits, so null and empty are
       * indistinguishable on the wire.
       */
      public final Builder setLabel(String value) {
        copyOnWrite();
        instance.label_ = value == null ? "" : value;
        return this;
      }
    }
    /**
     * Single entry point the lite runtime calls for creation, builders, merging, parsing and
     * default or parser lookup; any MethodToInvoke not listed reaches the
     * UnsupportedOperationException at the end.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RenderKey();
        }
        // Any non-null answer reports the message as initialized; no field is checked here.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing needs freezing, since every field is a scalar or an immutable String.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // For each field the visitor receives whether it is set (non-zero or non-empty) on this
        // and on other, plus both values, and its result is assigned back; with the merge visitor
        // a set value in other replaces this one.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RenderKey other = (RenderKey) arg1;
          code_ = visitor.visitInt(code_ != 0, code_,
              other.code_ != 0, other.code_);
          type_ = visitor.visitInt(type_ != 0, type_,
              other.type_ != 0, other.type_);
          width_ = visitor.visitFloat(width_ != 0F, width_,
              other.width_ != 0F, other.width_);
          height_ = visitor.visitFloat(height_ != 0F, height_,
              other.height_ != 0F, other.height_);
          offsetX_ = visitor.visitFloat(offsetX_ != 0F, offsetX_,
              other.offsetX_ != 0F, other.offsetX_);
          offsetY_ = visitor.visitFloat(offsetY_ != 0F, offsetY_,
              other.offsetY_ != 0F, other.offsetY_);
          label_ = visitor.visitString(!label_.isEmpty(), label_,
              !other.label_.isEmpty(), other.label_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        // Reads tags into this instance until tag 0 or a failed skipField; if a field number
        // appears twice, the later value overwrites the earlier one.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              // Each tag is (field number << 3) | wire type; 0 ends the input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Tags not listed below go to input.skipField. A false result ends the loop the same way
                  // tag 0 does.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with wire type 0, a varint.
                case 8: {

                  code_ = input.readInt32();
                  break;
                }
                // Tag 16 is field 2 as a varint; the number is stored as is, known to KeyType or
                // not.
                case 16: {
                  int rawValue = input.readInt32();
                    
                  type_ = rawValue;
                  break;
                }
                // Tag 29 is 3 << 3 | 5: a fixed32 whose four little-endian bytes are reinterpreted
                // as IEEE float bits, as for tags 37, 45 and 53 (fields 4 to 6).
                case 29: {

                  width_ = Float.intBitsToFloat(input.readRawLittleEndian32());
                  break;
                }
                case 37: {

                  height_ = Float.intBitsToFloat(input.readRawLittleEndian32());
                  break;
                }
                case 45: {

                  offsetX_ = Float.intBitsToFloat(input.readRawLittleEndian32());
                  break;
                }
                case 53: {

                  offsetY_ = Float.intBitsToFloat(input.readRawLittleEndian32());
                  break;
                }
                // Tag 58 is 7 << 3 | 2, a length-delimited string; readStringRequireUtf8 rejects
                // bytes that are not valid UTF-8 with InvalidProtocolBufferException.
                case 58: {
                  label_ = input.readStringRequireUtf8();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly filled message is attached to the exception, which is then wrapped in
              // RuntimeException because dynamicMethod declares no checked exceptions.
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              // Other I/O failures are turned into InvalidProtocolBufferException carrying the
              // same message, so both catch paths surface one exception type.
              InvalidProtocolBufferException exception =
                  new InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
        }
        // MERGE_FROM_STREAM has no return of its own and falls through to here after its loop,
        // returning the default instance; the parsed values live in the instance dynamicMethod was
        // called on.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: PARSER is volatile and tested again under the class lock, so
          // concurrent first callers end up sharing one parser.
          if (PARSER == null) {    synchronized (RenderKey.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Shared prototype for builders and the parser; the static block makes it immutable before
     * either can use it.
     */
    private static final RenderKey DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RenderKey();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<RenderKey> PARSER;

    /**
     * Returns the lazily created parser via GET_PARSER; RenderLayout uses it to read each nested
     * key.
     */
    public static Parser<RenderKey> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Empty marker interface shared by RenderKey and its Builder; it declares no accessors.
   */
  public interface RenderKeyOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * A layout: any number of keys, four float edges, row and column counts, and an opaque byte
   * field 8.
   */
  public static final class RenderLayout extends
      com.google.protobuf.GeneratedMessageLite<
          RenderLayout, RenderLayout.Builder> implements
      RenderLayoutOrBuilder {
    /**
     * keys_ starts as the runtime's shared empty immutable list and extra_ as ByteString.EMPTY; a
     * mutable list is made only on the first add.
     */
    private RenderLayout() {
      keys_ = emptyProtobufList();
      extra_ = com.google.protobuf.ByteString.EMPTY;
    }
    private int bitField_;
    /**
     * Keys are kept in wire or insertion order, and duplicates are kept.
     */
    private Internal.ProtobufList<RenderKey> keys_;
    private float left_;
    private float top_;
    private float right_;
    private float bottom_;
    private int rowCount_;
    private int columnCount_;
    /**
     * Filled only by parsing tag 66 or by a merge.
     */
    private com.google.protobuf.ByteString extra_;

    /**
     * The given builder is built at this moment, so later edits to builderForValue do not reach
     * the stored key.
     */
    private void addKeys(RenderKey.Builder builderForValue) {
      // The shared empty list is replaced by a mutable copy before the first add.
      if (!keys_.isModifiable()) {
        keys_ =
            GeneratedMessageLite.mutableCopy(keys_);
      }
      keys_.add(builderForValue.build());
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Each key becomes its own length-delimited field 1 entry in list order; an empty list
      // writes nothing.
      for (int i = 0; i < keys_.size(); i++) {
        output.writeMessage(1, keys_.get(i));
      }
      if (left_ != 0F) {
        output.writeFloat(2, left_);
      }
      if (top_ != 0F) {
        output.writeFloat(3, top_);
      }
      if (right_ != 0F) {
        output.writeFloat(4, right_);
      }
      if (bottom_ != 0F) {
        output.writeFloat(5, bottom_);
      }
      if (rowCount_ != 0) {
        output.writeInt32(6, rowCount_);
      }
      if (columnCount_ != 0) {
        output.writeInt32(7, columnCount_);
      }
      if (!extra_.isEmpty()) {
        output.writeBytes(8, extra_);
      }
    }

    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each key costs a tag byte, a length varint and its own size: a key with only width set (5
      // bytes) adds 1 + 1 + 5 = 7.
      for (int i = 0; i < keys_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, keys_.get(i));
      }
      if (left_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(2, left_);
      }
      if (top_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(3, top_);
      }
      if (right_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(4, right_);
      }
      if (bottom_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(5, bottom_);
      }
      if (rowCount_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, rowCount_);
      }
      if (columnCount_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, columnCount_);
      }
      if (!extra_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, extra_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same pattern as RenderKey.newBuilder: edits go to a copy, never to the default instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RenderLayout, Builder> implements
        RenderLayoutOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Appends one key; copyOnWrite first, so previously built layouts keep their list.
       */
      public final Builder addKeys(
          RenderKey.Builder builderForValue) {
        copyOnWrite();
        instance.addKeys(builderForValue);
        return this;
      }

      public final Builder setLeft(float value) {
        copyOnWrite();
        instance.left_ = value;
        return this;
      }

      public final Builder setTop(float value) {
        copyOnWrite();
        instance.top_ = value;
        return this;
      }

      public final Builder setRight(float value) {
        copyOnWrite();
        instance.right_ = value;
        return this;
      }

      public final Builder setBottom(float value) {
        copyOnWrite();
        instance.bottom_ = value;
        return this;
      }

      public final Builder setRowCount(int value) {
        copyOnWrite();
        instance.rowCount_ = value;
        return this;
      }

      public final Builder setColumnCount(int value) {
        copyOnWrite();
        instance.columnCount_ = value;
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RenderLayout();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the keys list, which is why addKeys and the parser test isModifiable and take
          // a mutable copy before adding.
          keys_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RenderLayout other = (RenderLayout) arg1;
          // With the merge visitor the key lists are joined, other's keys after this one's, rather
          // than replaced.
          keys_= visitor.visitList(keys_, other.keys_);
          left_ = visitor.visitFloat(left_ != 0F, left_,
              other.left_ != 0F, other.left_);
          top_ = visitor.visitFloat(top_ != 0F, top_,
              other.top_ != 0F, other.top_);
          right_ = visitor.visitFloat(right_ != 0F, right_,
              other.right_ != 0F, other.right_);
          bottom_ = visitor.visitFloat(bottom_ != 0F, bottom_,
              other.bottom_ != 0F, other.bottom_);
          rowCount_ = visitor.visitInt(rowCount_ != 0, rowCount_,
              other.rowCount_ != 0, other.rowCount_);
          columnCount_ = visitor.visitInt(columnCount_ != 0, columnCount_,
              other.columnCount_ != 0, other.columnCount_);
          // Presence for extra_ is reference identity with ByteString.EMPTY, not an isEmpty test.
          extra_ = visitor.visitByteString(extra_ != com.google.protobuf.ByteString.EMPTY, extra_,
              other.extra_ != com.google.protobuf.ByteString.EMPTY, other.extra_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField_ |= other.bitField_;
          }
          return this;
        }
        // Same loop shape as RenderKey's; arg1 here is the extension registry, passed down when
        // reading nested keys.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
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
                // Tag 10 is 1 << 3 | 2; each occurrence appends one more key instead of
                // overwriting, read with RenderKey's parser within the given length.
                case 10: {
                  if (!keys_.isModifiable()) {
                    keys_ = GeneratedMessageLite
                        .mutableCopy(keys_);
                  }
                  keys_.add(
                      input.readMessage(RenderKey.parser(), extensionRegistry));
                  break;
                }
                // Tag 21 is 2 << 3 | 5 for left; tags 29, 37 and 45 carry top, right and bottom
                // the same way.
                case 21: {

                  left_ = Float.intBitsToFloat(input.readRawLittleEndian32());
                  break;
                }
                case 29: {

                  top_ = Float.intBitsToFloat(input.readRawLittleEndian32());
                  break;
                }
                case 37: {

                  right_ = Float.intBitsToFloat(input.readRawLittleEndian32());
                  break;
                }
                case 45: {

                  bottom_ = Float.intBitsToFloat(input.readRawLittleEndian32());
                  break;
                }
                // Tags 48 and 56 are fields 6 and 7 as varints, for row and column counts.
                case 48: {

                  rowCount_ = input.readInt32();
                  break;
                }
                case 56: {

                  columnCount_ = input.readInt32();
                  break;
                }
                // Tag 66 is 8 << 3 | 2; the bytes are taken as they are, with no further decoding.
                case 66: {

                  extra_ = input.readBytes();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              InvalidProtocolBufferException exception =
                  new InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (RenderLayout.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable prototype whose keys list is frozen by makeImmutable; PARSER below is created on
     * the first GET_PARSER request.
     */
    private static final RenderLayout DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RenderLayout();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<RenderLayout> PARSER;
  }

  public interface RenderLayoutOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * One client request: a command number plus an enabled flag, index, count, bytes and text; the
   * fields are public and can be set by direct assignment.
   */
  public static final class ClientMessage extends
      com.google.protobuf.GeneratedMessageLite<
          ClientMessage, ClientMessage.Builder> implements
      ClientMessageOrBuilder {
    private ClientMessage() {
      data_ = com.google.protobuf.ByteString.EMPTY;
      text_ = "";
    }
    /**
     * command_ holds the raw ClientCommand number, so unknown numbers read from the wire are kept.
     */
    public int command_;
    public boolean enabled_;
    public int index_;
    public int count_;
    public com.google.protobuf.ByteString data_;
    public String text_;

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // CC_TOGGLE_EDIT_MODE is 0 and is not written, so a receiver sees a missing field 1 as that
      // command.
      if (command_ != ClientCommand.CC_TOGGLE_EDIT_MODE.value) {
        output.writeInt32(1, command_);
      }
      // false is the default and is left out; only true costs bytes (tag 16 plus one byte).
      if (enabled_ != false) {
        output.writeBool(2, enabled_);
      }
      if (index_ != 0) {
        output.writeInt32(3, index_);
      }
      if (count_ != 0) {
        output.writeInt32(4, count_);
      }
      if (!data_.isEmpty()) {
        output.writeBytes(5, data_);
      }
      if (!text_.isEmpty()) {
        output.writeString(6, text_);
      }
    }

    /**
     * Same skip rules as writeTo; example: command CC_APPLY_NEW_LAYOUT (6) and index 2 cost 2 + 2
     * = 4 bytes, while a negative index would take a 10-byte varint.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (command_ != ClientCommand.CC_TOGGLE_EDIT_MODE.value) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, command_);
      }
      if (enabled_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, enabled_);
      }
      if (index_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, index_);
      }
      if (count_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, count_);
      }
      if (!data_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, data_);
      }
      if (!text_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, text_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Expects each message to be preceded by its byte length as a varint, so repeated calls read
     * successive messages from one stream.
     */
    public static ClientMessage parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Same as parseFrom: reads one length-prefixed message, or returns null at the end of the
     * stream. The name ClientSocketLoop uses.
     */
    public static ClientMessage parseFromStream(InputStream input)
        throws InvalidProtocolBufferException {
      return parseFrom(input);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ClientMessage, Builder> implements
        ClientMessageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

    }
    /**
     * Same dispatch as RenderKey.dynamicMethod, over this message's fields.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ClientMessage();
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
          ClientMessage other = (ClientMessage) arg1;
          command_ = visitor.visitInt(command_ != 0, command_,
              other.command_ != 0, other.command_);
          // The boolean serves as its own presence flag: false counts as unset.
          enabled_ = visitor.visitBoolean(enabled_, enabled_, other.enabled_, other.enabled_);
          index_ = visitor.visitInt(index_ != 0, index_,
              other.index_ != 0, other.index_);
          count_ = visitor.visitInt(count_ != 0, count_,
              other.count_ != 0, other.count_);
          // Presence for data_ is reference identity with ByteString.EMPTY.
          data_ = visitor.visitByteString(data_ != com.google.protobuf.ByteString.EMPTY, data_,
              other.data_ != com.google.protobuf.ByteString.EMPTY, other.data_);
          text_ = visitor.visitString(!text_.isEmpty(), text_,
              !other.text_.isEmpty(), other.text_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        // Tags read here: 8 command, 16 enabled, 24 index, 32 count (varints), 42 = 5 << 3 | 2
        // data and 50 = 6 << 3 | 2 text.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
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
                case 8: {
                  int rawValue = input.readInt32();

                  command_ = rawValue;
                  break;
                }
                case 16: {

                  enabled_ = input.readBool();
                  break;
                }
                case 24: {

                  index_ = input.readInt32();
                  break;
                }
                case 32: {

                  count_ = input.readInt32();
                  break;
                }
                case 42: {

                  data_ = input.readBytes();
                  break;
                }
                // Text with invalid UTF-8 ends the parse with InvalidProtocolBufferException,
                // wrapped below.
                case 50: {
                  String s = input.readStringRequireUtf8();

                  text_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              InvalidProtocolBufferException exception =
                  new InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (ClientMessage.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final ClientMessage DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ClientMessage();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<ClientMessage> PARSER;
  }

  public interface ClientMessageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * One server reply: a ServerCommandResp number, a success flag and an opaque byte payload.
   */
  public static final class ServerMessage extends
      com.google.protobuf.GeneratedMessageLite<
          ServerMessage, ServerMessage.Builder> implements
      ServerMessageOrBuilder {
    private ServerMessage() {
      payload_ = com.google.protobuf.ByteString.EMPTY;
    }
    private int responseCode_;
    private boolean success_;
    private com.google.protobuf.ByteString payload_;

    /**
     * Rejects null before storing the enum's number.
     */
    private void setResponseCode(ServerCommandResp value) {
      if (value == null) {
        throw new NullPointerException();
      }
      responseCode_ = value.value;
    }

    /**
     * Rejects null; an empty payload is accepted and then omitted by writeTo.
     */
    private void setPayload(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      payload_ = value;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // A reply with SCP_TOGGLE_ACK, success false and an empty payload serializes to zero bytes,
      // since every field is at its default.
      if (responseCode_ != ServerCommandResp.SCP_TOGGLE_ACK.value) {
        output.writeInt32(1, responseCode_);
      }
      if (success_ != false) {
        output.writeBool(2, success_);
      }
      if (!payload_.isEmpty()) {
        output.writeBytes(3, payload_);
      }
    }

    /**
     * Example: SCP_GET_LAYOUT_ACK (1), success true and a 10-byte payload cost 2 + 2 + (1 + 1 +
     * 10) = 16 bytes.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (responseCode_ != ServerCommandResp.SCP_TOGGLE_ACK.value) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, responseCode_);
      }
      if (success_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, success_);
      }
      if (!payload_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, payload_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Builder over a copy of the immutable default instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ServerMessage, Builder> implements
        ServerMessageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Null is rejected with NullPointerException through the instance setter.
       */
      public final Builder setResponseCode(ServerCommandResp value) {
        copyOnWrite();
        instance.setResponseCode(value);
        return this;
      }

      public final Builder setSuccess(boolean value) {
        copyOnWrite();
        instance.success_ = value;
        return this;
      }

      public final Builder setPayload(ByteString value) {
        copyOnWrite();
        instance.setPayload(value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ServerMessage();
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
        // Merge semantics as in the other messages: presence is non-zero, true, or not identical
        // to ByteString.EMPTY.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ServerMessage other = (ServerMessage) arg1;
          responseCode_ = visitor.visitInt(responseCode_ != 0, responseCode_,
              other.responseCode_ != 0, other.responseCode_);
          success_ = visitor.visitBoolean(success_, success_, other.success_, other.success_);
          payload_ = visitor.visitByteString(payload_ != com.google.protobuf.ByteString.EMPTY, payload_,
              other.payload_ != com.google.protobuf.ByteString.EMPTY, other.payload_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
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
                // Tags 8 and 16 are varints for fields 1 and 2; 26 = 3 << 3 | 2 is the payload.
                case 8: {
                  int rawValue = input.readInt32();

                  responseCode_ = rawValue;
                  break;
                }
                case 16: {

                  success_ = input.readBool();
                  break;
                }
                case 26: {

                  payload_ = input.readBytes();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              InvalidProtocolBufferException exception =
                  new InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
        }
        // Reached by fall-through from MERGE_FROM_STREAM as well as by a direct request.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (ServerMessage.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable prototype shared by newBuilder and the parser.
     */
    private static final ServerMessage DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ServerMessage();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<ServerMessage> PARSER;
  }

  /**
   * Empty marker interface shared by ServerMessage and its Builder; it declares no accessors.
   */
  public interface ServerMessageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
}
