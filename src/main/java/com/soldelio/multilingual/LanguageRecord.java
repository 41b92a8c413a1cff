/*
 * Serializable per-language record keyed by token, holding an enabled flag, a layout name and an
 * md5 string. equals requires non-null token, md5 and layout on this object, each equal to the
 * other record's, plus the same enabled flag. A record with a null md5 or layout is therefore
 * unequal to everything, itself included. toString returns the record's Java serialization as
 * single-line Base64, or "" when serialization throws.
 */
package com.soldelio.multilingual;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LanguageRecord implements Serializable
{
	private static final long serialVersionUID = 1L;
    public final String token;
    public boolean enabled;
    public String layout;
    public String md5;
    
    public LanguageRecord( String token ) 
    {
       this.token = token; 
    }
    
    @Override 
    public boolean equals( Object object )
    {
        boolean equal = false;
        
        if ( object != null && object instanceof LanguageRecord )
        {
            final LanguageRecord record = ( LanguageRecord )object;
            
            equal = this.token != null && this.token.equals( record.token ) &&
                    this.md5 != null && this.md5.equals( record.md5 ) &&
                    this.layout != null && this.layout.equals( record.layout ) &&
                    this.enabled == record.enabled;
        }
        
        return equal;
    }
    
    @Override
    public String toString()
    {
        String string = ""; //$NON-NLS-1$
        
        try
        {
            string = objectToString( this );
        }
        catch ( final IOException e )
        {
            e.printStackTrace();
        }
        
        return string;
    }
    
    private static String objectToString( LanguageRecord object ) throws IOException
    {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final ObjectOutputStream os = new ObjectOutputStream( baos );
        
        os.writeObject( object );
        os.close();
        
        // NO_WRAP keeps the Base64 on one line, with no line breaks inserted; the encoded bytes
        // are ASCII, so the default-charset String conversion keeps them intact.
        return new String( Base64.encode( baos.toByteArray(), Base64.NO_WRAP ) );
    }
}
