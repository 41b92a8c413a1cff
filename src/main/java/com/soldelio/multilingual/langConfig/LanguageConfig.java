/*
 * Loads a JSON language configuration and applies it. The file
 * filesDir/langconfig/lang_config.json is used when it exists and parses; otherwise a raw app
 * resource is read. Only version 1 documents are applied: they set per-language modes, an
 * entry-icon test flag, a patch on/off state and a banner type. Per-language modes live in
 * languageConfigs and in the LANGUAGE_CONFIGS setting as "token=mode;…", where tokens are
 * LanguageInfo.tag values. Modes 0 and 1 come from the config and 2 and 3 from the user, and odd
 * modes turn SPACE_MODE_B on. The singleton handles messages 10030, which applies a token's mode
 * to SPACE_MODE_B, and 10029, which stores the current SPACE_MODE_B as the user's mode for the
 * current language.
 */
package com.soldelio.multilingual.langConfig;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.debugmode.ABtest;
import com.soldelio.utilities.patch.PatchManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

public class LanguageConfig implements IMessageHandler {

    private static final String TAG = LanguageConfig.class.getSimpleName();

	/**
	 * Set only through createInstance.
	 */
	private static volatile LanguageConfig instance = null;

    private final Context context;

    private final Map languageStates = new HashMap();
    private boolean loadedFromFile;

    /**
     * Maps tag token to Integer mode; replaced by mergeExceptions and readLanguageConfigs and
     * edited by message 10029.
     */
    private Map languageConfigs = new HashMap();

    /**
     * The config's "value"; handleMessage falls back to it for tokens with no stored mode.
     */
    private int defaultMode;
    /**
     * The opposite of defaultMode: 1 when defaultMode is 0, otherwise 0.
     */
    private int exceptionMode;

    /**
     * Tokens from the config's "exception" array, each mapped to exceptionMode; cleared at the
     * start of every load.
     */
    private Map exceptions;

    /**
     * -1 means not configured, and the apply methods skip -1.
     */
    private int entryTestValue;
    private int entryIconValue;
    private int hotfixValue;
    private int fbBannerValue;

    public LanguageConfig( Context context ) {
        this.defaultMode = 1;
        this.exceptionMode = 0;
        this.exceptions = new HashMap();
        this.entryTestValue = -1;
        this.entryIconValue = -1;
        this.hotfixValue = -1;
        this.fbBannerValue = -1;
        this.context = context.getApplicationContext();
        // Loads with sync on, so the first creation can already announce the current language's
        // mode through message 10030. Handlers are registered only after this.
        this.loadConfig( true );
        final AppRuntime localAppRuntime = AppRuntime.getInstance();
        if ( localAppRuntime == null ) {
            throw new RuntimeException( "Application dead." );
        }
        localAppRuntime.registerHandler( 10030, this );
        localAppRuntime.registerHandler( 10029, this );
    }

    /**
     * Lazy creation; createInstance re-checks under the class lock, so concurrent first callers
     * end up sharing one instance.
     */
    public static LanguageConfig getInstance() {
        if ( instance == null ) {
            instance = createInstance();
        }
        return instance;
    }

    private static synchronized LanguageConfig createInstance() {
        if ( instance == null ) {
            final Context context = IMEApplicationContext.getContext();
            if ( context == null ) {
                throw new AssertionError( "Can not get the context of application." );
            }
            instance = new LanguageConfig( context );
        }
        return instance;
    }

    /**
     * merge is passed on as the sync flag for the file path only; the resource path never syncs.
     */
    public final void loadConfig( final boolean merge ) {
        if ( this.loadFromLocalFile( this.context, merge ) ) {
            this.loadedFromFile = true;
            return;
        }
        this.loadedFromFile = false;
        this.exceptions.clear();
        // Version 0 is preset so a failed read or parse applies nothing, since only version 1 is
        // acted on.
        KeyConfVersion localKeyConfVersion = new KeyConfVersion();
        localKeyConfVersion.version = 0;
        try {
            final String res = this.readJsonFromResources();
            localKeyConfVersion = JSON.parseObject( res, KeyConfVersion.class );
        } catch ( final Exception ignore ) {
        }
        if ( localKeyConfVersion == null ) {
            return;
        }
        Log.d( LanguageConfig.TAG, "loadFromRes version:" + localKeyConfVersion.version );
        if ( localKeyConfVersion.version == 1 ) {
            // The resource is read again and parsed in full as KeyConfDef.
            final String res2 = this.readJsonFromResources();
            final KeyConfDef localKeyConfDef = JSON.parseObject( res2, KeyConfDef.class );
            this.defaultMode = localKeyConfDef.value;
            // Example: value 0 gives exceptionMode 1; value 1, or any other non-zero value, gives
            // 0.
            this.exceptionMode = ( ( this.defaultMode == 0 ) ? 1 : 0 );
            Log.d( LanguageConfig.TAG, "loadFromRes version:" + localKeyConfDef.version + " " + localKeyConfDef.exception + " " + localKeyConfDef.value );
            if ( localKeyConfDef.exception.length > 0 ) {
                for ( final String str : localKeyConfDef.exception ) {
                    // A token listed twice is stored once, with the same mode.
                    if ( !this.exceptions.containsKey( str ) ) {
                        this.exceptions.put( str, this.exceptionMode );
                    }
                }

                this.mergeExceptions( this.exceptions, false );
            }
            this.entryTestValue = localKeyConfDef.entrytest;
            this.entryIconValue = localKeyConfDef.entryicon;
            this.hotfixValue = localKeyConfDef.hotfix;
            this.fbBannerValue = localKeyConfDef.fb_banner;
            this.applyEntryIconTest( this.entryTestValue, this.entryIconValue );
            this.applyPatchConfig( this.hotfixValue );
            resetFbBanner( this.fbBannerValue );
        }
    }

    private boolean loadFromLocalFile( final Context localContext, final boolean syncToSetting ) {
        // The file is read up to three times: for validation, for the version and for the full
        // parse.
        final File langDir = new File( localContext.getFilesDir(), "langconfig" );
        if ( langDir.exists() ) {
            final File file = new File( langDir, "lang_config.json" );
            if ( file.exists() && isValidConfig( file.getAbsolutePath() ) ) {
                try {
                    this.loadFromFile( file.getAbsolutePath(), syncToSetting );
                    return true;
                } catch ( final IOException | XmlPullParserException e ) {
                    // On these failures the method returns false, and loadConfig then uses the
                    // resource.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private static boolean isValidConfig( final String fullFilePath ) {
        try {
            final String json = readJsonFile( fullFilePath );
            JSON.parseObject( json, KeyConfDef.class );
        } catch ( final Exception localException ) {
            return false;
        }
        return true;
    }

    private void loadFromFile( final String fullFilePath, final boolean syncToSetting ) throws IOException, XmlPullParserException {
        this.exceptions.clear();
        // Cleared first so tokens from an earlier load do not carry over.
        final KeyConfVersion localKeyConfVersion = JSON.parseObject( readJsonFile( fullFilePath ), KeyConfVersion.class );
        if ( localKeyConfVersion.version == 1 ) {
            final KeyConfDef localKeyConfDef = JSON.parseObject( readJsonFile( fullFilePath ), KeyConfDef.class );
            this.defaultMode = localKeyConfDef.value;
            this.exceptionMode = ( ( this.defaultMode == 0 ) ? 1 : 0 );
            Log.d( LanguageConfig.TAG, "loadFromLocal Local version:" + localKeyConfDef.version + " " + localKeyConfDef.value + " " + localKeyConfDef.exception );
            if ( localKeyConfDef.exception.length > 0 ) {
                for ( final String str : localKeyConfDef.exception ) {
                    if ( !this.exceptions.containsKey( str ) ) {
                        this.exceptions.put( str, this.exceptionMode );
                    }
                }

                this.mergeExceptions( this.exceptions, syncToSetting );
            }
            this.entryTestValue = localKeyConfDef.entrytest;
            this.entryIconValue = localKeyConfDef.entryicon;
            this.hotfixValue = localKeyConfDef.hotfix;
            this.fbBannerValue = localKeyConfDef.fb_banner;
            this.applyEntryIconTest( this.entryTestValue, this.entryIconValue );
            this.applyPatchConfig( this.hotfixValue );
            resetFbBanner( this.fbBannerValue );
        }
    }

    /**
     * Example: -1 or 0 stores "0"; 2 stores "2".
     */
    private static void resetFbBanner( final int fbBanner ) {
        SLog.d( LanguageConfig.TAG, "resetFbBanner " + fbBanner );
        if ( fbBanner <= 0 ) {
            SettingMgr.getInstance().setValue( SettingField.FB_BANNER_TYPE, "0" );
        } else {
            SettingMgr.getInstance().setValue( SettingField.FB_BANNER_TYPE, String.valueOf( fbBanner ) );
        }
    }

    private void applyEntryIconTest( final int value, final int mode )
    {
        if ( value != -1 )
        {
            // 1 turns the test on and any other value turns it off; mode (the entry-icon value)
            // goes to resetEntry unchanged.
            final boolean entryTest = value == 1 ? true : false;

            ABtest.getInstanse( this.context ).doEntryIconTest = entryTest;
            ABtest.getInstanse( this.context ).resetEntry( entryTest, mode );
        }
    }

    private void applyPatchConfig( final int value )
    {
        if ( value != -1 )
        {
            try
            {
                String patchConfigString = SettingMgr.getInstance().getValue( SettingField.CURRENT_PATCH_CONFIG );
                // The setting has the form "state=second=third". It falls back to "true=n=0" when
                // missing, shorter than 8 characters or without "=".
                if ( patchConfigString == null || patchConfigString.length() < 8 || !patchConfigString.contains( "=" ) )
                {
                    patchConfigString = "true=n=0";
                }
                // A stored value with fewer than three fields makes parms[2] throw below; the
                // outer catch then leaves the setting unchanged.
                String[] parms=patchConfigString.split( "=" );

                String[] patchconfig = new String[ 3 ];
                String patchState = value == 1 ? "true" : "false";
                // Acts only when the stored state differs, ignoring case, from the requested one.
                if ( !parms[ 0 ].equalsIgnoreCase( patchState ) )
                {
                    if ( patchState.equals( "true" ) )
                    {
                        try
                        {
                            // Switching to true schedules the patch check task one second later.
                            ScheduleTaskMgr.getInstance().scheduleTask( "com.soldelio.task.patch_check", 1000L );
                        }
                        catch ( Exception e )
                        {
                            SLog.d(TAG, "Exception " + e.getMessage() );
                        }
                    }
                    // Value 2 maps to "false" above and additionally clears existing patches.
                    if ( value == 2 )
                    {
                        PatchManager.getInstance( context );
                        PatchManager.clearPatch();
                    }
                    patchconfig[ 0 ] = patchState;
                    patchconfig[ 1 ] = parms[ 1 ];
                    patchconfig[ 2 ] = parms[ 2 ];
                    StringBuffer patchConfigStringBuilder = new StringBuffer();

                    // Rebuilds the string with "=" between fields. Example: stored "true=n=0" with
                    // value 0 becomes "false=n=0", keeping the second and third fields.
                    for ( int i =0;i<patchconfig.length;i++) {

                        String str = patchconfig[i];

                        if (patchConfigStringBuilder.toString().length() > 0) {
                            patchConfigStringBuilder.append("=");
                        }
                        patchConfigStringBuilder.append(str);
                    }

                    SettingMgr.getInstance().setValue( SettingField.CURRENT_PATCH_CONFIG, patchConfigStringBuilder.toString() );
                }
            }
            catch ( Exception ignore ){}
        }
    }

    @SuppressWarnings("unchecked")
    private void mergeExceptions( final Map exceptions2, final boolean syncToSetting ) {
        // With no exceptions, neither languageConfigs nor the setting is touched.
        if ( exceptions2 == null || exceptions2.size() == 0 ) {
            return;
        }
        final Map settingsExc = this.readLanguageConfigs();
        Map result = new HashMap();
        if ( settingsExc == null || settingsExc.size() == 0 ) {
            // Nothing stored yet, so the config's exceptions are used as they are.
            result = exceptions2;
        }
        else {
            final Set<String> keys = settingsExc.keySet();
            for ( final String key : keys ) {
                result.put( key, settingsExc.get( key ) );
            }

            final Set<String> excKeys = exceptions2.keySet();

            // values above 1 were chosen by the user and are kept
            for ( final String key2 : excKeys ) {
                // Example: stored fr=3 with exception fr=0 stays 3; stored de=1 with exception
                // de=0 becomes 0; an exception token not yet stored is added. Stored tokens
                // without an exception are kept.
                if ( result.containsKey( key2 ) ) {
                    final Integer settingVal = (Integer) result.get( key2 );
                    if ( settingVal > 1 ) {
                        result.put( key2, result.get( key2 ) );
                    }
                    else {
                        result.put( key2, exceptions2.get( key2 ) );
                    }
                }
                else {
                    result.put( key2, exceptions2.get( key2 ) );
                }
            }
        }
        // Memory and the setting are both replaced with the merged map.
        this.languageConfigs = result;
        saveLanguageConfigs( result, syncToSetting );
    }

    private String readJsonFromResources(){
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            final Resources res = this.context.getResources();
            // Reads the whole stream in 1 KiB chunks; an IOException keeps whatever was read so
            // far.
            final InputStream in_s = res.openRawResource(2131230920);

            final byte[] b = new byte[1024];
            int read = in_s.read(b);
            while ( read > 0 ) {
                baos.write(b, 0, read );
                read = in_s.read(b);
            }
            in_s.close();
        }
        catch ( IOException e ) {
            e.printStackTrace();
        }
        // Decoded with the platform default charset; empty content becomes "[]".
        String key = baos.toString();
        if ( key.isEmpty() ) {
            key = "[]";
        }

        SLog.d( LanguageConfig.TAG, "readJsonKeys id " + key );
        return key;
    }

    private static String readJsonFile( final String fullFilePath ){
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // On an IOException the content read so far, possibly "", is returned.
            final InputStream in_s = new FileInputStream(fullFilePath);

            final byte[] b = new byte[1024];
            int read = in_s.read(b);
            while ( read > 0 ) {
                baos.write(b, 0, read );
                read = in_s.read(b);
            }
            in_s.close();
        }
        catch ( IOException e ) {
            e.printStackTrace();
        }
        String key = baos.toString();

        SLog.d( LanguageConfig.TAG, "readJsonKeys String " + key );
        try {
            baos.close();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
        return key;
    }

    private Map readLanguageConfigs()
    {
        final String stored = SettingMgr.getInstance().getValue( SettingField.LANGUAGE_CONFIGS );
        Map map = null;
        // A missing value or the literal string "null" means nothing is stored.
        if ( stored == null || stored.equals( "null" ) )
        {
            return null;
        }
        // Example: "enUS=1;srRSLatn=3" gives {enUS=1, srRSLatn=3}. Each entry must be key=integer,
        // and the first occurrence of a key wins.
        final String[] sets = stored.split( ";" );
        map = new HashMap( sets.length );
        for ( final String str : sets ) {
            final String key = str.split( "=" )[ 0 ];
            final int val = Integer.parseInt( str.split( "=" )[ 1 ] );
            if ( !map.containsKey( key ) ) {
                map.put( key, val );
            }
        }
        // Reading also replaces the in-memory map.
        this.languageConfigs=map;
        return map;
    }

    private static void saveLanguageConfigs( final Map map, final boolean syncToSetting ) {

        final StringBuilder sb = new StringBuilder();

        // Writes the format readLanguageConfigs parses, in HashMap order.
        final Set<String> keys = map.keySet();

        for ( final String key : keys ) {

            final String str = key + "=" + map.get( key );

            if ( sb.length() > 0 ) {
                sb.append( ";" );
            }
            sb.append( str );
        }
        SettingMgr.getInstance().setValue( SettingField.LANGUAGE_CONFIGS, sb.toString() );

        // Sends 10030 with the current language's tag so the handler recomputes SPACE_MODE_B; any
        // failure, such as having no current language, is only printed.
        if ( syncToSetting ) {
            final AppRuntime runtime = AppRuntime.getInstance();
            try {
                final LanguageInfo currentLanguageInfo = Multilingual.getInstance().getCurrentLanguageInfo();
                final String token = currentLanguageInfo.tag;
                final Bundle bundle = new Bundle();
                bundle.putString( "language.token", token );
                runtime.sendMessage( 10030, bundle );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean handleMessage( final Message msg ) {

        boolean result = false;
        // Mode lookup order: the in-memory map, then a reload without sync followed by a reread of
        // the setting, then defaultMode.
        if ( msg.what == 10030 ) {
            result = true;
            final Bundle bundle = msg.getData();
            if ( bundle != null ) {
                int val = 0;
                final String token = bundle.getString( "language.token" );
                if ( this.languageConfigs != null && this.languageConfigs.containsKey( token ) ) {
                    final Integer value = (Integer) this.languageConfigs.get( token );
                    val = value;
                }
                else {
                    this.loadConfig( false );
                    final Map tmpmap = this.readLanguageConfigs();
                    if ( tmpmap != null && tmpmap.containsKey( token ) ) {
                        final Integer value2 = (Integer) tmpmap.get( token );
                        val = value2;
                    }
                    else {
                        val = this.defaultMode;
                    }
                }
                boolean mode = true;
                // Modes 1 and 3 turn space mode on; 0, 2 and any other value turn it off.
                mode = ( val == 1 || val == 3 );
                SettingMgr.getInstance().setValue( SettingField.SPACE_MODE_B, String.valueOf( mode ) );
            }
        }
        else if ( msg.what == 10029 ) {
            result = true;
            int newMode = 2;
            // The user's choice becomes 3 for on and 2 for off, which keeps the same on/off parity
            // and, being above 1, survives later merges.
            newMode = ( Boolean.parseBoolean( SettingMgr.getInstance().getValue( SettingField.SPACE_MODE_B ) ) ? 3 : 2 );
            final LanguageInfo currentLanguageInfo2 = Multilingual.getInstance().getCurrentLanguageInfo();
            final String token2 = currentLanguageInfo2.tag;
            if ( this.languageConfigs.containsKey( token2 ) ) {
                this.languageConfigs.remove( token2 );
                this.languageConfigs.put( token2, newMode );
            }
            else {
                this.languageConfigs.put( token2, newMode );
            }
            // Saved without sync, so no 10030 is sent back.
            saveLanguageConfigs( this.languageConfigs, false );
        }
        // true only for the two ids this class registered.
        return result;
    }

    public static void unregisterHandlers()
    {
        final AppRuntime runtime = AppRuntime.getInstance();
        if ( runtime != null )
        {
            runtime.unregisterHandler(10029,null);
            runtime.unregisterHandler(10030,null);
        }
    }
}
