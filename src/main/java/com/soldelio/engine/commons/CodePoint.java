/*
 * Wraps one int code point as a value object. Equality and hash use only that int, toString gives
 * its one- or two-char string, and serialization writes the single named field and rejects invalid
 * values when reading. It also works as a Comparator that orders CodePoint objects by value.
 */
package com.soldelio.engine.commons;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.Comparator;

/**
 * code point.
 */
public final class CodePoint implements Serializable, Comparator
{

    private static final long serialVersionUID = 1967153845836674783L;

    /**
     * One past Character.MAX_CODE_POINT, so not a valid code point: toString gives "", and
     * readObject would reject it if deserialized.
     */
    public static final CodePoint UPPER_BOUND = new CodePoint(Character.MAX_CODE_POINT + 1);

    /**
     * Declares value as the only serialized field; the name must match the one used in writeObject
     * and readObject.
     */
    private static final ObjectStreamField[] serialPersistentFields =
    {
        new ObjectStreamField("value", Integer.TYPE)
    };

    @Override
    public final int compare(final Object o1, final Object o2)
    {
        final CodePoint codePoint1 = (CodePoint)o1;
        final CodePoint codePoint2 = (CodePoint)o2;
        // Sign gives the order: 'a' (97) against 'b' (98) yields -1. Arguments that are not
        // CodePoint throw ClassCastException.
        return codePoint1.value - codePoint2.value;
    }

    /**
     * the value.
     */
    private int value;

    /**
     * constructor.
     * 
     * @param codePoint
     *            codePoint
     */
    public CodePoint(final int codePoint)
    {
        // No range check here; validity is enforced only in readObject.
        this.value = codePoint;
    }

    @Override
    public final String toString()
    {
        if (Character.isValidCodePoint(this.value))
        {
            // Supplementary values become a surrogate pair: 0x1F600 gives a two-char string.
            return String.valueOf(Character.toChars(this.value));
        }
        else
        {
            return "";
        }
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // The class is final, so this matches only other CodePoint instances.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final CodePoint other = (CodePoint)obj;
        if (this.value != other.value)
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Equal objects share a value and so share a hash.
        return this.value;
    }

    /**
     * @param aStream
     *            <code>ObjectOutputStream</code>
     * @throws IOException
     *             <code>IOException</code>
     */
    private void writeObject(final ObjectOutputStream aStream) throws IOException
    {
        final ObjectOutputStream.PutField fields = aStream.putFields();
        fields.put("value", this.value);
        aStream.writeFields();
    }

    /**
     * @param aStream
     *            <code>ObjectInputStream</code>
     * @throws IOException
     *             <code>IOException</code>
     * @throws ClassNotFoundException
     *             <code>ClassNotFoundException</code>
     */
    private void readObject(final ObjectInputStream aStream) throws IOException, ClassNotFoundException
    {
        final ObjectInputStream.GetField fields = aStream.readFields();
        // A stream without the field reads as 0, which passes the check below.
        this.value = fields.get("value", 0);
        if (!Character.isValidCodePoint(this.value))
        {
            // Unchecked, so it reaches the caller outside the declared IOException.
            throw new IllegalArgumentException("codePoint = " + this.value);
        }
    }

}
