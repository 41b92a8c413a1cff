/*
 * Builds a Locale from language, country, script and variant strings. Before Lollipop only
 * language and country are used. From Lollipop on, Locale.Builder also sets the region and uses
 * variant as the script tag; a non-empty scriptCode overrides it. If the builder rejects any
 * value, such as a variant that is not a four-letter script, the plain language-and-country Locale
 * is used instead.
 */
package com.soldelio.multilingual;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

final class LocaleHelper
{

    public static Locale createLocale( String language, String country, String scriptCode, String variant )
    {
        Locale locale;

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
        {
            locale = new Locale( language, country );
        }
        else
        {
            try
            {
                final Locale.Builder builder = new Locale.Builder();

                builder.setLanguage( language );
                if ( ! TextUtils.isEmpty( country ) )
                {
                    builder.setRegion( country );

                }

                if ( ! TextUtils.isEmpty( variant ) )
                {
                    builder.setScript( variant );
                }

                if ( ! TextUtils.isEmpty( scriptCode ) )
                {
                    builder.setScript( scriptCode );
                }

                locale = builder.build();
            }
            catch ( Exception e )
            {
                locale = new Locale( language, country );
            }
        }

        return locale;
    }

}
