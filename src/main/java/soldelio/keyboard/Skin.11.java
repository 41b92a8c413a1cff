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
 * Holds the keyboard skin message: a background, a list of rows, seven named key skins, two popup
 * skins, a font and an int style, with field numbers 1 to 13 in that order.
 */
public final class Skin {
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
          background_ = builderForValue.g();
        }

        public Internal.ProtobufList<KeyRowSkin> row_ = ProtobufArrayList.d();
        public final KeyRowSkin getRow(int index) {
          // The index must lie in 0..size-1. Any other value throws IndexOutOfBoundsException from
          // the list.
          return row_.get(index);
        }
        private void ensureRowIsMutable() {
          // Run before every in-place change to row_. The parse loop repeats the same check before
          // appending.
          if (!row_.a()) {
            row_ = GeneratedMessageLite.a(row_);
           }
        }

        private void setRow(
            int index, KeyRowSkin.Builder builderForValue) {
          ensureRowIsMutable();
          // The index must already exist. set replaces an element and never grows the list.
          row_.set(index, builderForValue.g());
        }
        private void addRow(KeyRowSkin value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRowIsMutable();
          row_.add(value);
        }

        private void clearRow() {
          row_ = ProtobufArrayList.d();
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
          spaceKey_ = builderForValue.g();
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
          shiftKey_ = builderForValue.g();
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
          deleteKey_ = builderForValue.g();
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
          enterKey_ = builderForValue.g();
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
          symbolKey_ = builderForValue.g();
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
          languageKey_ = builderForValue.g();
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
          emojiKey_ = builderForValue.g();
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
          popup_ = builderForValue.g();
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
          popupHighlight_ = builderForValue.g();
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
         * in a(), or the size computed there will disagree with the bytes written.
         */
        @Override
        public final void a(CodedOutputStream output)
                            throws IOException {
          // This tests the field itself, not the getter, because the getter hides null behind the
          // default instance and would always write field 1.
          if (background_ != null) {
            output.a(1, getBackground());
          }
          // Each row is written as its own field-2 entry, in list order, and an empty list writes
          // nothing.
          for (int i = 0; i < row_.size(); i++) {
            output.a(2, row_.get(i));
          }
          if (spaceKey_ != null) {
            output.a(3, getSpaceKey());
          }
          if (shiftKey_ != null) {
            output.a(4, getShiftKey());
          }
          if (deleteKey_ != null) {
            output.a(5, getDeleteKey());
          }
          if (enterKey_ != null) {
            output.a(6, getEnterKey());
          }
          if (symbolKey_ != null) {
            output.a(7, getSymbolKey());
          }
          if (languageKey_ != null) {
            output.a(8, getLanguageKey());
          }
          if (emojiKey_ != null) {
            output.a(9, getEmojiKey());
          }
          if (popup_ != null) {
            output.a(10, getPopup());
          }
          if (popupHighlight_ != null) {
            output.a(11, getPopupHighlight());
          }
          if (font_ != null) {
            output.a(12, getFont());
          }
          // 13 is the field number; style_ is written only when nonzero.
          if (style_ != 0) {
            output.c(13, style_);
          }
        }

        @Override
        public final int a() {
          // A value other than -1 in e is returned as is, so this sum is computed at most once per
          // instance. Any change to a field after that point is not reflected in the result.
          int size = e;
          if (size != -1) return size;

          size = 0;
          if (background_ != null) {
            size += CodedOutputStream
              .c(1, getBackground());
          }
          for (int i = 0; i < row_.size(); i++) {
            size += CodedOutputStream
              .c(2, row_.get(i));
          }
          if (spaceKey_ != null) {
            size += CodedOutputStream
              .c(3, getSpaceKey());
          }
          if (shiftKey_ != null) {
            size += CodedOutputStream
              .c(4, getShiftKey());
          }
          if (deleteKey_ != null) {
            size += CodedOutputStream
              .c(5, getDeleteKey());
          }
          if (enterKey_ != null) {
            size += CodedOutputStream
              .c(6, getEnterKey());
          }
          if (symbolKey_ != null) {
            size += CodedOutputStream
              .c(7, getSymbolKey());
          }
          if (languageKey_ != null) {
            size += CodedOutputStream
              .c(8, getLanguageKey());
          }
          if (emojiKey_ != null) {
            size += CodedOutputStream
              .c(9, getEmojiKey());
          }
          if (popup_ != null) {
            size += CodedOutputStream
              .c(10, getPopup());
          }
          if (popupHighlight_ != null) {
            size += CodedOutputStream
              .c(11, getPopupHighlight());
          }
          if (font_ != null) {
            size += CodedOutputStream
              .c(12, getFont());
          }
          // This must test the same condition as the writer, or the size will not match the bytes
          // written.
          if (style_ != 0) {
            size += CodedOutputStream
              .f(13, style_);
          }
          e = size;
          return size;
        }

        public static Builder newBuilder() {
          return DEFAULT_INSTANCE.m();
        }
        public static Builder newBuilder(KeyboardSkin prototype) {
          return (Builder) DEFAULT_INSTANCE.m()
              .a(prototype);
        }

        @Override
        protected final Object a(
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
              row_.b();
              return null;
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case VISIT: {
              Visitor visitor = (Visitor) arg0;
              KeyboardSkin other = (KeyboardSkin) arg1;
              background_ = visitor.a(background_,
                  other.background_);
              row_= visitor.a(row_, other.row_);
              spaceKey_ = visitor.a(spaceKey_,
                  other.spaceKey_);
              shiftKey_ = visitor.a(shiftKey_,
                  other.shiftKey_);
              deleteKey_ = visitor.a(deleteKey_,
                  other.deleteKey_);
              enterKey_ = visitor.a(enterKey_,
                  other.enterKey_);
              symbolKey_ = visitor.a(symbolKey_,
                  other.symbolKey_);
              languageKey_ = visitor.a(languageKey_,
                  other.languageKey_);
              emojiKey_ = visitor.a(emojiKey_,
                  other.emojiKey_);
              popup_ = visitor.a(popup_,
                  other.popup_);
              popupHighlight_ = visitor.a(popupHighlight_,
                  other.popupHighlight_);
              font_ = visitor.a(font_,
                  other.font_);
              // A nonzero value counts as present, so a zero in either message is treated the same
              // as absent.
              style_ = visitor.a(
                  style_ != 0, style_,
                  other.style_ != 0, other.style_);
              // The bit field is combined only for the merge visitor; other visitors leave it
              // unchanged.
              if (visitor == GeneratedMessageLite.MergeFromVisitor
                  .a) {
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
                  int tag = input.a();
                  switch (tag) {
                    // Tag 0 marks the end of the input.
                    case 0:
                      done = true;
                      break;
                    // The default case can sit before the others, because Java matches switch
                    // cases by value and not by position. A false result from input.b ends the
                    // loop early.
                    default: {
                      if (!input.b(tag)) {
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
                        subBuilder = background_.m();
                      }
                      background_ =
                          input.a(Img.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(background_);
                        background_ = subBuilder.f();
                      }
                      break;
                    }
                    case 18: {
                      // Same check as ensureRowIsMutable. Every field-2 entry is appended, so rows
                      // keep their stream order and duplicates are kept.
                      if (!row_.a()) {
                        row_ = 
                            GeneratedMessageLite.a(row_);
                      }
                      row_.add(
                          input.a(KeyRowSkin.parser(), extensionRegistry));
                      break;
                    }
                    case 26: {
                      KeySkin.Builder subBuilder = null;
                      if (spaceKey_ != null) {
                        subBuilder = spaceKey_.m();
                      }
                      spaceKey_ =
                          input.a(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(spaceKey_);
                        spaceKey_ = subBuilder.f();
                      }
                      break;
                    }
                    case 34: {
                      KeySkin.Builder subBuilder = null;
                      if (shiftKey_ != null) {
                        subBuilder = shiftKey_.m();
                      }
                      shiftKey_ =
                          input.a(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(shiftKey_);
                        shiftKey_ = subBuilder.f();
                      }
                      break;
                    }
                    case 42: {
                      KeySkin.Builder subBuilder = null;
                      if (deleteKey_ != null) {
                        subBuilder = deleteKey_.m();
                      }
                      deleteKey_ =
                          input.a(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(deleteKey_);
                        deleteKey_ = subBuilder.f();
                      }
                      break;
                    }
                    case 50: {
                      KeySkin.Builder subBuilder = null;
                      if (enterKey_ != null) {
                        subBuilder = enterKey_.m();
                      }
                      enterKey_ =
                          input.a(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(enterKey_);
                        enterKey_ = subBuilder.f();
                      }
                      break;
                    }
                    case 58: {
                      KeySkin.Builder subBuilder = null;
                      if (symbolKey_ != null) {
                        subBuilder = symbolKey_.m();
                      }
                      symbolKey_ =
                          input.a(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(symbolKey_);
                        symbolKey_ = subBuilder.f();
                      }
                      break;
                    }
                    case 66: {
                      KeySkin.Builder subBuilder = null;
                      if (languageKey_ != null) {
                        subBuilder = languageKey_.m();
                      }
                      languageKey_ =
                          input.a(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(languageKey_);
                        languageKey_ = subBuilder.f();
                      }
                      break;
                    }
                    case 74: {
                      KeySkin.Builder subBuilder = null;
                      if (emojiKey_ != null) {
                        subBuilder = emojiKey_.m();
                      }
                      emojiKey_ =
                          input.a(KeySkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(emojiKey_);
                        emojiKey_ = subBuilder.f();
                      }
                      break;
                    }
                    case 82: {
                      PopupSkin.Builder subBuilder = null;
                      if (popup_ != null) {
                        subBuilder = popup_.m();
                      }
                      popup_ =
                          input.a(PopupSkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(popup_);
                        popup_ = subBuilder.f();
                      }
                      break;
                    }
                    case 90: {
                      PopupSkin.Builder subBuilder = null;
                      if (popupHighlight_ != null) {
                        subBuilder = popupHighlight_.m();
                      }
                      popupHighlight_ =
                          input.a(PopupSkin.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(popupHighlight_);
                        popupHighlight_ = subBuilder.f();
                      }
                      break;
                    }
                    case 98: {
                      Font.Builder subBuilder = null;
                      if (font_ != null) {
                        subBuilder = font_.m();
                      }
                      font_ =
                          input.a(Font.parser(), extensionRegistry);
                      if (subBuilder != null) {
                        subBuilder.a(font_);
                        font_ = subBuilder.f();
                      }
                      break;
                    }
                    case 104: {
                      // A repeated field 13 overwrites the value, so the last occurrence wins.
                      style_ = input.f();
                      break;
                    }
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                e.a = this;
                throw new RuntimeException(e);
              } catch (IOException e) {
                // A plain IOException is converted to InvalidProtocolBufferException with the same
                // message, so callers see one exception type inside the wrapper.
                InvalidProtocolBufferException wrapped =
                    new InvalidProtocolBufferException(
                        e.getMessage());
                wrapped.a = this;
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
          // DEFAULT_INSTANCE is assigned before k() runs on it, so calls made during k() already
          // see the field set.
          KeyboardSkin defaultInstance =
          (DEFAULT_INSTANCE = new KeyboardSkin());
          defaultInstance.k();
        }
        public static KeyboardSkin getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<KeyboardSkin> PARSER;
        public static com.google.protobuf.Parser<KeyboardSkin> parser() {
          return DEFAULT_INSTANCE.h();
        }
        /**
         * Each mutator calls d() before changing the wrapped message and returns this so calls can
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
            return ((KeyboardSkin) a).getBackground();
          }
          public final Builder setBackground(Img value) {
            d();
            ((KeyboardSkin) a).setBackground(value);
            return this;
          }
          public final Builder setBackground(
              Img.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setBackground(builderForValue);
            return this;
          }

          public final int getRowCount() {
            // The count is read straight from the list field.
            return ((KeyboardSkin) a).row_.size();
          }
          public final KeyRowSkin getRow(int index) {
            return ((KeyboardSkin) a).getRow(index);
          }
          public final Builder setRow(
              int index, KeyRowSkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setRow(index, builderForValue);
            return this;
          }
          public final Builder addRow(KeyRowSkin value) {
            d();
            ((KeyboardSkin) a).addRow(value);
            return this;
          }
          public final Builder clearRow() {
            d();
            ((KeyboardSkin) a).clearRow();
            return this;
          }

          public final KeySkin getSpaceKey() {
            return ((KeyboardSkin) a).getSpaceKey();
          }
          public final Builder setSpaceKey(KeySkin value) {
            d();
            ((KeyboardSkin) a).setSpaceKey(value);
            return this;
          }
          public final Builder setSpaceKey(
              KeySkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setSpaceKey(builderForValue);
            return this;
          }

          public final KeySkin getShiftKey() {
            return ((KeyboardSkin) a).getShiftKey();
          }
          public final Builder setShiftKey(KeySkin value) {
            d();
            ((KeyboardSkin) a).setShiftKey(value);
            return this;
          }
          public final Builder setShiftKey(
              KeySkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setShiftKey(builderForValue);
            return this;
          }

          public final KeySkin getDeleteKey() {
            return ((KeyboardSkin) a).getDeleteKey();
          }
          public final Builder setDeleteKey(KeySkin value) {
            d();
            ((KeyboardSkin) a).setDeleteKey(value);
            return this;
          }
          public final Builder setDeleteKey(
              KeySkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setDeleteKey(builderForValue);
            return this;
          }

          public final KeySkin getEnterKey() {
            return ((KeyboardSkin) a).getEnterKey();
          }
          public final Builder setEnterKey(KeySkin value) {
            d();
            ((KeyboardSkin) a).setEnterKey(value);
            return this;
          }
          public final Builder setEnterKey(
              KeySkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setEnterKey(builderForValue);
            return this;
          }

          public final KeySkin getSymbolKey() {
            return ((KeyboardSkin) a).getSymbolKey();
          }
          public final Builder setSymbolKey(KeySkin value) {
            d();
            ((KeyboardSkin) a).setSymbolKey(value);
            return this;
          }
          public final Builder setSymbolKey(
              KeySkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setSymbolKey(builderForValue);
            return this;
          }

          public final KeySkin getLanguageKey() {
            return ((KeyboardSkin) a).getLanguageKey();
          }
          public final Builder setLanguageKey(KeySkin value) {
            d();
            ((KeyboardSkin) a).setLanguageKey(value);
            return this;
          }
          public final Builder setLanguageKey(
              KeySkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setLanguageKey(builderForValue);
            return this;
          }

          public final KeySkin getEmojiKey() {
            return ((KeyboardSkin) a).getEmojiKey();
          }
          public final Builder setEmojiKey(KeySkin value) {
            d();
            ((KeyboardSkin) a).setEmojiKey(value);
            return this;
          }
          public final Builder setEmojiKey(
              KeySkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setEmojiKey(builderForValue);
            return this;
          }

          public final PopupSkin getPopup() {
            return ((KeyboardSkin) a).getPopup();
          }
          public final Builder setPopup(PopupSkin value) {
            d();
            ((KeyboardSkin) a).setPopup(value);
            return this;
          }
          public final Builder setPopup(
              PopupSkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setPopup(builderForValue);
            return this;
          }

          public final PopupSkin getPopupHighlight() {
            return ((KeyboardSkin) a).getPopupHighlight();
          }
          public final Builder setPopupHighlight(PopupSkin value) {
            d();
            ((KeyboardSkin) a).setPopupHighlight(value);
            return this;
          }
          public final Builder setPopupHighlight(
              PopupSkin.Builder builderForValue) {
            d();
            ((KeyboardSkin) a).setPopupHighlight(builderForValue);
            return this;
          }

          /**
           * The font has no Builder overload, unlike the other message fields. A null value throws
           * NullPointerException.
           */
          public final Builder setFont(Font value) {
            d();
            ((KeyboardSkin) a).setFont(value);
            return this;
          }

          /**
           * There is no range check: any int is stored, and 0 is simply not written on output.
           */
          public final Builder setStyle(int value) {
            d();
            ((KeyboardSkin) a).style_ = value;
            return this;
          }
        }

      }

      public interface KeyboardSkinOrBuilder extends
          MessageLiteOrBuilder {
      }
}
