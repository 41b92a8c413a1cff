/*
 * Parses a little-endian binary emoji dictionary laid out as a 32-byte header, then entries packed
 * back to back, then a 4-byte foot mark. The constructor walks the entries by their own size
 * fields and throws EmojiDictionaryInvalidFormatException unless they end exactly at the foot
 * mark. Each Entry splits its packed value word into index and flag fields and derives gender and
 * display hints from its UTF-8 text. Static helpers load bytes from assets or files, or read just
 * a file's header into an Info for comparison.
 */
package com.soldelio.resource.emoji;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.StringTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EmojiDictionary {

    public static class EmojiDictionaryInvalidFormatException extends Exception {
        public EmojiDictionaryInvalidFormatException() {
        }
        public EmojiDictionaryInvalidFormatException(String msg) {
            super(msg);
        }
    }

    /**
     * Identifies a dictionary by path and header; equals ignores source and offset, so the same
     * path loaded from assets and from a file compare equal.
     */
    public static class Info {

        public final boolean enabled = false;
        public final String path;
        public final Header header;
        /** True when path is an asset path, false for a file. */
        public final boolean source;
        /** Where the dictionary starts in its file. */
        public final int offset;

        public Info(final String path, final Header header) {
            this(path, header, false);
        }

        public Info(final String path, final Header header, final boolean fromAssets) {
            this.path = path;
            this.header = header;
            this.source = fromAssets;
            // Both constructors set this to 0, and readData treats an offset of 0 as a request for
            // the whole file.
            this.offset = 0;
        }

        @Override
        public boolean equals(final Object object) {
            boolean result = false;
            if (object != null) {
                if (object instanceof Info) {
                    final Info obj = (Info)object;
                    result = this.path.contentEquals(obj.path)
                            && this.enabled == obj.enabled
                            && this.header.equals(obj.header);
                }
            }
            return result;
        }

    }
    public static class Header {
        public final Type type;
        /** One dictionary of each type is used: the type's code (0x11 emoji ... 0x14 alias). */
        public final int id;
        /** The format/data version of the file (the second header word). */
        public final int version;
        /** The number of entries (entryCount). */
        public final int count;
        public final int entryCount;
        public final int tableOffset;
        public final int tableSize;
        /**
         * Reads eight little-endian ints from the buffer's position: signature, version, type
         * code, total file size, entry count, table offset, table size and guard mark. fileSize
         * must match the stored size, so a stored 48 against a 47-byte file throws "Interrupted
         * file. 48/47".
         */
        public Header(final ByteBuffer buffer, final int fileSize) throws EmojiDictionaryInvalidFormatException {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // beginning tag
            if (buffer.getInt() != 0xAA551188) {
                throw new EmojiDictionaryInvalidFormatException("Invalid header signature.");
            }
            // version
            final long version = (long) buffer.getInt() << 32 >>> 32;
            if (version != 1) {
                throw new EmojiDictionaryInvalidFormatException("With wrong version. " + version);
            }
            this.version = (int) version;
            // type
            final int typeCode = buffer.getInt();
            this.type = Type.fromCode(typeCode);
            this.id = typeCode;
            // file size
            final int sizeFromFile = buffer.getInt();
            if (sizeFromFile != fileSize) {
                throw new EmojiDictionaryInvalidFormatException("Interrupted file. " + sizeFromFile + "/" + fileSize);
            }
            // table info
            this.entryCount = buffer.getInt();
            this.count = this.entryCount;
            this.tableOffset = buffer.getInt();
            this.tableSize = buffer.getInt();
            // finishing tag
            final long finishTag = buffer.getInt();
            if (finishTag != 0xAA55AA55) {
                throw new EmojiDictionaryInvalidFormatException("With wrong guard mark. " + finishTag);
            }
        }

        @Override
        public boolean equals(final Object object) {
            boolean result = false;
            if (object != null) {
                if (object instanceof Header) {
                    final Header obj = (Header)object;
                    result = this.type.equals(obj.type)
                            && this.entryCount == obj.entryCount
                            && this.tableOffset == obj.tableOffset
                            && this.tableSize == obj.tableSize;
                }
            }
            return result;
        }
    }

    public static enum Type {
        TYPE_EMOJI,
        TYPE_COMBINE,
        TYPE_YWZ,
        TYPE_ALIAS;
        public static Type fromCode(final int code) throws EmojiDictionaryInvalidFormatException {
            switch (code) {
                case 0x11:
                    return TYPE_EMOJI;
                case 0x12:
                    return TYPE_COMBINE;
                case 0x13:
                    return TYPE_YWZ;
                case 0x14:
                    return TYPE_ALIAS;
                default:
                    throw new EmojiDictionaryInvalidFormatException("Unknown type: " + code);
            }
        }
    }

    public static class Entry {
        public final int subtype;
        public final int value;
        public final byte[] contentBytes;

        public final boolean plain;
        public final int genderSymbol;
        public final int genderType;
        public final int flagC;
        public final int flagD;
        public final int flagE;

        /*
         * The same values under the names the dictionary readers use (DataHelperV3 and
         * EmojiDataHolder): subtype is the entry type (0 emoji, 1 variant group, 2 variant),
         * value its index in its category (0xFFFF marks a variant group's icon), flagC its
         * category code (high nibble: category, low nibble: sub-category such as the ywz group),
         * flagD the lowest Android version group it needs and flagE its display flags.
         */
        public final byte[] code;
        public final byte[] content;
        public final String codeText;
        public final String name;
        public final String alias;
        public final int type;
        public final int variantIndex;
        public final int index;
        public final int order;
        public final int category;
        public final int group;
        public final int gender;
        public final int apiLevel;
        public final int flags;
        public final boolean enabled;

        /**
         * Reads one entry from the buffer's position: a 16-bit mark word, a 16-bit total size that
         * counts the 8-byte head, a 32-bit packed value, then size minus 8 bytes of UTF-8 text.
         */
        public Entry(final ByteBuffer buffer) throws EmojiDictionaryInvalidFormatException {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // entry tag
            final int tagInInt = (int)buffer.getShort() << 16 >>> 16;
            final int markTag = tagInInt >>> 8;
            if (markTag != 0xFE) {
                throw new EmojiDictionaryInvalidFormatException("Invalid entry mark.");
            }
            this.subtype = (tagInInt << 24 >> 24) & 0xFF;
            // entry size
            final int size = buffer.getShort();
            // entry value
            final long rawInt = (long)buffer.getInt() << 32 >>> 32;
            this.value = (int)(rawInt >>> 16);
            this.flagC = (int)((rawInt << 16 >>> 24) & 0xFF);
            this.flagD = (int)((rawInt << 28 >>> 28) & 0x0F);
            this.flagE = (int)((rawInt << 24 >>> 28) & 0x0F);
            // get bytes
            this.contentBytes = new byte[size - 8];
            buffer.get(this.contentBytes, 0, this.contentBytes.length);

            final String utf8String = new String(this.contentBytes, Charset.forName("UTF-8"));
            // Arrays.toString renders the code points as decimal text such as "[128104, 8205,
            // 9792]", and every check below is a substring match on that text.
            final String content = Arrays.toString(StringTools.toCodePointArray(utf8String));

            // hard coding about gender and some other features
            this.genderType = EmojiDictionary.getGenderCode(content);

            // Because of the trailing comma, a later code point must follow the pair, so text
            // ending in "9792]" does not match; 9792 and 9794 are the decimal forms of 0x2640 and
            // 0x2642.
            if (content.contains("8205, 9792,")) {
                this.genderSymbol = 0x2640;
            } else if (content.contains("8205, 9794,")) {
                this.genderSymbol = 0x2642;
            } else {
                this.genderSymbol = 0;
            }

            // Any of these four code points anywhere in the text makes the entry not plain, which
            // also sets enabled to false.
            if (content.contains("127938") || content.contains("127943") || content.contains("128372") || content.contains("127948")) {
                this.plain = false;
            } else {
                this.plain = true;
            }
            this.code = this.contentBytes;
            this.content = this.contentBytes;
            this.codeText = utf8String;
            this.name = utf8String;
            this.alias = null;
            this.type = this.subtype;
            this.variantIndex = this.value;
            this.index = this.value;
            this.order = this.value;
            this.category = this.flagC;
            this.group = this.flagC;
            this.gender = this.genderType;
            this.apiLevel = this.flagD;
            this.flags = this.flagE;
            this.enabled = this.plain;
            // end of filter.
        }
    }

    public final Header header;
    public final List<Entry> entries;

    /**
     * Needs an array-backed buffer that holds exactly the file, because capacity() serves as the
     * file size and the header and entries are read from array() at absolute offsets.
     */
    public EmojiDictionary(final ByteBuffer buffer) throws EmojiDictionaryInvalidFormatException {
        if (buffer == null) {
            throw new EmojiDictionaryInvalidFormatException("Empty byte buffer.");
        }
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        final int bufferSize = buffer.capacity();

        // check ending tag
        final long endingTag = (long)buffer.getInt(bufferSize - 4) << 32 >>> 32;
        if (endingTag != (0x1188AA55)) {
            throw new EmojiDictionaryInvalidFormatException("Invalid foot mark.");
        }

        this.header = new Header(ByteBuffer.wrap(buffer.array(), 0, 32), bufferSize);

        int offset = 32;
        final List<Entry> list = new ArrayList<Entry>(this.header.entryCount);
        for (int k = 0; k < this.header.entryCount; k++) {
            // Each entry's size sits 2 bytes into it, and adding it reaches the next entry; for a
            // 48-byte file with one 12-byte entry, offset goes from 32 to 44, which is 48 minus 4,
            // so the check below passes.
            final short eSize = buffer.getShort(offset + 2);
            list.add(new Entry(ByteBuffer.wrap(buffer.array(), offset, eSize)));
            offset += eSize;
        }
        // Entries must end exactly where the foot mark begins, so a wrong entry count or stray
        // bytes throw here even when every entry parsed.
        if (offset != (bufferSize - 4)) {
            throw new EmojiDictionaryInvalidFormatException("Read entries failed.");
        }
        this.entries = Collections.unmodifiableList(list);
    }

    /**
     * Copies the whole stream through an 8 KB buffer, and context is used only to open assets; any
     * IOException, including a missing asset or file, is logged and gives null.
     */
    public static byte[] readAllBytes(final Context context, final String path, final boolean fromAssets) {
        InputStream is = null;
        try {
            if (fromAssets) {
                is = context.getAssets().open(path);
            } else {
                is = new FileInputStream(new File(path));
            }
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                byteStream.write(buffer, 0, bytesRead);
            }
            return byteStream.toByteArray();
        } catch (final IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (final Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    /** Reads a whole dictionary from the assets (fromAssets) or from a file. */
    public static byte[] readBytes(final Context context, final String path, final boolean fromAssets) {
        return readAllBytes(context, path, fromAssets);
    }

    /** Reads a dictionary file from the given offset to its end. */
    public static byte[] readData(final Context context, final String path, final int offset) {
        // Always reads from the file system, never from assets; an offset of 0 or less returns all
        // bytes, an offset at or past the end returns null, and otherwise the tail is copied, so a
        // 100-byte file with offset 40 gives 60 bytes.
        final byte[] all = readAllBytes(context, path, false);
        if (all == null || offset <= 0) {
            return all;
        }
        if (offset >= all.length) {
            return null;
        }
        return Arrays.copyOfRange(all, offset, all.length);
    }

    /**
     * Checks only the 32-byte header against file.length() and does not validate entries. Any
     * exception, such as a missing file or a bad header, is logged and gives null, and so does a
     * read that returns other than 32 bytes.
     */
    public static Info readInfo(final String path) {
        InputStream is = null;
        try {
            final File file = new File(path);
            final int fileSize = (int)file.length();

            is = new FileInputStream(file);

            final byte[] buffer = new byte[32];
            final int readCount = is.read(buffer);
            if (readCount != 32) {
                return null;
            }
            return new Info(path, new Header(ByteBuffer.wrap(buffer), fileSize));
        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (final Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * Expects the bracketed code-point text built in Entry: it gives 1 when the first code point
     * is 128104 and 2 when it is 128105, each only if "8205," appears somewhere, else 0, so
     * "[128105, 8205, 128187]" gives 2.
     */
    public static int getGenderCode(final String content) {
        int result = 0;
        if (content.startsWith("[128104,") && content.contains("8205,")) {
            result = 1;
        } else if (content.startsWith("[128105,") && content.contains("8205,")) {
            result = 2;
        }
        return result;
    }

}
