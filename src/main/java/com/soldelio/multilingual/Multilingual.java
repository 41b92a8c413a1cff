/*
 * Keeps the singleton registry of input languages. Language definitions are parsed from a saved
 * lang_selection.xml or a built-in resource into languages, and each language with dictionary
 * files on disk is paired with a LanguageRecord in records. Settings carry the state between runs:
 * LANGUAGE_LIST stores Base64 serialized records joined by ';', CURRENT_KEYBOARD_LAYOUT
 * token=layout pairs, VALID_KEYBOARDS a JSON array of enabled keyboards, and LANGUAGE_APPLY the
 * applied token. Loading always runs in order: language config, token migration, record building,
 * keyboard list, then selection of the applied token. Runtime messages, handled one at a time
 * under the instance lock, add, update, remove or replace records and save them back.
 */
package com.soldelio.multilingual;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DictionaryType;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.engine.shared.LanguageDescriptor;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.keyboard.LanguageSwitcher;
import com.soldelio.resource.ResourceManager;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.FileUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Multilingual implements IMessageHandler
{
    private static final String TAG = Multilingual.class.getSimpleName();
    /**
     * Created lazily; getInstance and createInstance are both synchronized on the class.
     */
    private static Multilingual instance = null;
    /**
     * Cached info of the applied language, shared across calls; selectLanguage refreshes it and
     * getCurrentLanguageInfo fills it when null.
     */
    private static LanguageInfo currentInfo = null;
    /**
     * Last parse of VALID_KEYBOARDS as token to layout name. It is null when the setting matched
     * no known format, and buildLanguageMap then enables every language it finds.
     */
    private static Map validKeyboards = new HashMap();
    /**
     * Last parse of CURRENT_KEYBOARD_LAYOUT as token to layout name, or null; each
     * buildLanguageMap refreshes it.
     */
    private static Map layoutMap = new HashMap();

    private final Context appContext;

    private Map cache = new HashMap();

    /**
     * Parses straight into this instance's languages and currentToken, so resetState has to run
     * before each parse.
     */
    private final Multilingual$IXmlParser xmlParser = new Multilingual$Parser0(this);

    /**
     * Holds the inverse of DictContext.isBuiltInDictReady. While it is false the constructor
     * builds records, and message 10041 clears it before reloading.
     */
    private boolean dictReady = false;

    public static synchronized Multilingual getInstance()
    {
        if(null == instance)
            instance = createInstance();

        return instance;
    }

    private static synchronized Multilingual createInstance()
    {
        if(null == instance)
        {
            Context context = IMEApplicationContext.getContext();
            // Without an application context no instance can be built, so this fails hard with
            // AssertionError.
            if(null == context)
                throw new AssertionError("Can not get the context of application.");
            instance = new Multilingual(context);
        }

        return instance;
    }

    /**
     * All languages parsed from the language selection xml, by token.
     */
    public Map languages = new HashMap();
    /**
     * Token of the default language.
     */
    String currentToken = GlobalConfiguration.getDefaultLanguage();
    /**
     * True when languages came from the saved keyboard/lang_selection.xml rather than the built-in
     * resource.
     */
    private boolean loadedFromFile = false;

    /**
     * Token of the applied language, written to the LANGUAGE_APPLY setting by selectLanguage.
     */
    private String applyToken;
    /**
     * Token to Pair of LanguageInfo and LanguageRecord. It holds only known languages whose
     * dictionary files were found or whose stored record decoded.
     */
    private Map records = new HashMap();
    /**
     * Token to md5 as read by loadMd5Map during the last buildLanguageMap.
     */
    HashMap md5Map = new HashMap();

    private Multilingual(Context context)
    {
        // The application context is kept instead of the given one, so the long-lived singleton
        // does not hold a shorter-lived context.
        appContext = context.getApplicationContext();

        // Languages must be loaded first, since the migration check and the record building below
        // both read the languages map.
        loadLanguageConfig();

        // compatibility with the old es-LA token
        if(languages.containsKey("es419"))
        {
            // The check tests for the new token in the language list, so migration runs only with
            // language data that already uses it.
            Multilingual$Compatibility.migrate(appContext);
        }

        AppRuntime rt = AppRuntime.getInstance();
        if(null == rt)
            throw new RuntimeException("Application dead.");
        // Each code registered here is routed to handleMessage; dispatchMessage returns false for
        // a code that has no branch.
        rt.registerHandler(10020, this);
        rt.registerHandler(10021, this);
        rt.registerHandler(10022, this);
        rt.registerHandler(10023, this);
        rt.registerHandler(10025, this);
        rt.registerHandler(10032, this);
        rt.registerHandler(10041, this);

        DictContext.init();
        // Because dictReady holds the inverse of the built-in check, the block below runs only
        // when the built-in dictionary is ready.
        dictReady = !DictContext.isBuiltInDictReady();
        SLog.d("Morgan", "built in dict ready: " + !dictReady);

        if(!dictReady)
        {
            // Records must exist before the keyboard list is written and before resolveApplyToken
            // checks the applied token against them.
            records = loadRecords(true);
            saveLocalValidKeyboards(records);
            applyToken = resolveApplyToken();
            selectLanguage(applyToken);
        }
    }

    /**
     * Rebuilds languages from the saved or built-in list and records from the dictionary folder,
     * then reselects the applied language; the result is always true.
     */
    public final boolean reloadLanguages()
    {
        loadLanguageConfig();
        SLog.d(TAG, "reload lang_selection file");
        // compatibility with the old es-LA token
        if (languages.containsKey("es419"))
        {
            Multilingual$Compatibility.migrate(appContext);
        }

        // The flag given to loadRecords only reaches a log line in buildLanguageMap, so true and
        // false build the same map.
        records = loadRecords(false);

        saveLocalValidKeyboards(records);
        applyToken = resolveApplyToken();
        selectLanguage(applyToken);

        return true;
    }

    /**
     * Tries the saved selection file first and falls back to the built-in resource, recording in
     * loadedFromFile and RunningStatus which source was used.
     */
    private void loadLanguageConfig()
    {
        boolean loaded = loadSavedSelection(appContext);
        if (loaded)
        {
            loadedFromFile = true;
            RunningStatus.getInstance();
            RunningStatus.setLanguageSelectionLoaded(true);
        } else
        {
            loadedFromFile = false;
            RunningStatus.getInstance();
            RunningStatus.setLanguageSelectionLoaded(false);
            loadDefaultLanguages();
        }
    }

    /**
     * Returns false when keyboard/lang_selection.xml is missing, cannot be opened or fails to
     * parse. A parse failure first restores the previous fields, and the caller then loads the
     * built-in list.
     */
    private boolean loadSavedSelection(Context context)
    {
        File path = new File(context.getFilesDir(), "keyboard");
        if (!path.exists())
            return false;

        File file = new File(path, "lang_selection.xml");
        if (!file.exists())
            return false;

        try
        {
            String filename = file.getAbsolutePath();
            // The snapshot is taken before resetState so that a failed parse can put back the
            // previous languages, tokens and records.
            Multilingual$History history = snapshotState();
            resetState();

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            InputStreamReader reader = new InputStreamReader(
                    new FileInputStream(filename));
            pullParser.setInput(reader);

            try
            {
                // builtIn is false, so saved languages keep their pending and checked flags as
                // parsed.
                xmlParser.parse(pullParser, false);
            } catch (Exception e)
            {
                restoreState(history);
                return false;
            } finally
            {
                // The reader is closed whether the parse succeeds or fails.
                reader.close();
            }
            return true;

        } catch (XmlPullParserException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the bundled XML resource with builtIn true; on an I/O or XML error the snapshot is
     * restored, otherwise the newly parsed languages replace it.
     */
    private void loadDefaultLanguages()
    {
        XmlResourceParser defXml = appContext.getResources().getXml(2131165194);
        Multilingual$History history = snapshotState();
        resetState();

        try
        {
            xmlParser.parse(defXml, true);
        } catch (IOException e)
        {
            e.printStackTrace();
            restoreState(history);
        } catch (XmlPullParserException e)
        {
            e.printStackTrace();
            restoreState(history);
        } finally
        {
            // The resource parser is closed on every path so the resource is released.
            defXml.close();
        }
    }

	/* ---------------------------------------------------------------------------------------------------------------
     * public methods for all languages.
	 */

    /**
     * Retrieve the default language.
     */
    public final LanguageInfo getCurrentLanguage()
    {
        // currentToken is looked up in records first and then in languages.
        LanguageInfo info = null;
        if (null != records && records.containsKey(currentToken))
        {
            info = (LanguageInfo) ((Pair) records.get(currentToken))
                    .first;
        } else if (languages.containsKey(currentToken))
        {
            info = (LanguageInfo) languages.get(currentToken);
        }

        // When neither map holds the default token, the built-in list is reloaded and searched
        // again; the result can still be null if that list lacks the token.
        if (null == info)
        {
            // revert to the built-in language list
            loadedFromFile = false;
            RunningStatus.getInstance();
            RunningStatus.setLanguageSelectionLoaded(false);
            loadDefaultLanguages();

            info = (LanguageInfo) languages.get(currentToken);
        }
        return info;
    }

    /**
     * Retrieve the specified language.
     */
    public final LanguageInfo getLanguage(String token)
    {
        // Records are checked before languages; a token in neither map gives null.
        return null != records && records.containsKey(token) ? (LanguageInfo) ((Pair) records
                .get(token)).first : (languages.containsKey(token) ? (LanguageInfo) languages
                .get(token) : null);
    }


    /**
     * Apply the language and update its keyboard layout.
     */
    public final boolean selectLanguage(String token)
    {
        // Only a token that has a record can be applied; otherwise nothing changes and false is
        // returned.
        boolean ret = false;
        if (null != records && records.containsKey(token))
        {
            applyToken = token;
            ((LanguageRecord) ((Pair) records.get(token)).second).enabled = true;
            ((LanguageRecord) ((Pair) records.get(token)).second).layout = ((LanguageInfo) ((Pair) records
                    .get(token)).first).keyboardLayout.name;
            saveLanguageApply(applyToken);
            // applyToken is set before this call because resolveCurrentInfo reads it to choose the
            // cached info.
            currentInfo = resolveCurrentInfo();
            ret = true;
        }
        return ret;
    }

    /**
     * Retrieve all language records, by token.
     */
    public final Map getAllRecords()
    {
        // An empty map triggers a full reload; if that still yields nothing, the config and
        // records are loaded once more and saved before going on.
        if (null == records || records.size() == 0)
        {
            reloadLanguages();
        }
        if (null == records || records.size() == 0)
        {
            loadLanguageConfig();
            records = loadRecords(false);

            saveRecords(records);
            applyToken = resolveApplyToken();
            selectLanguage(applyToken);
        }
        // The returned read-only map is new, but its values are the live LanguageRecord objects,
        // so changing them changes this instance's records.
        Map languageMap = new HashMap(records.size());
        for (Iterator it = records.values().iterator(); it.hasNext(); )
        {
            Pair pair = (Pair) it.next();
            languageMap.put(((LanguageRecord) pair.second).token, pair.second);
        }

        return Collections.unmodifiableMap(languageMap);
    }

    /**
     * Retrieve all enabled language records, by token.
     */
    public final Map getEnabledRecords()
    {
        // Unlike getAllRecords this never reloads, so it reflects records as they stand and may be
        // empty.
        Map languageMap = new HashMap();
        for (Iterator it = records.values().iterator(); it.hasNext(); )
        {
            Pair pair = (Pair) it.next();
            if (((LanguageRecord) pair.second).enabled)
            {
                languageMap.put(((LanguageRecord) pair.second).token,
                        pair.second);
            }
        }

        return Collections.unmodifiableMap(languageMap);
    }

	/* ---------------------------------------------------------------------------------------------------------------
     * public methods for current languages.
	 */

    private LanguageInfo resolveCurrentInfo()
    {
        // Falls back to currentToken when applyToken is empty or has no record. If applyToken
        // still has no entry, records are rebuilt from disk and currentToken is tried again,
        // ending with its entry in languages.
        LanguageInfo info = null;
        if (null != records)
        {
            if (TextUtils.isEmpty(applyToken))
                selectLanguage(currentToken);
            if (!records.containsKey(applyToken))
                selectLanguage(currentToken);

            if (null == records.get(applyToken))
            {
                records = loadRecords(false);
                // reselect.
                info = selectLanguage(currentToken) ? (LanguageInfo) ((Pair) records
                        .get(currentToken)).first
                        : (LanguageInfo) languages.get(currentToken);
            } else
            {
                info = (LanguageInfo) ((Pair) records.get(applyToken)).first;
            }
        }
        return info;
    }

    /**
     * Retrieve the applied language.
     */
    public final LanguageInfo getCurrentLanguageInfo()
    {
        // selectLanguage will make currentInfo be changed.
        LanguageInfo info = currentInfo != null ? currentInfo
                : (currentInfo = resolveCurrentInfo());

        return info;
    }

    /**
     * Sets the active flag on the language's info and rewrites VALID_KEYBOARDS from the enabled
     * records; tags without a record are ignored.
     */
    public final void setEngineEnabled(String tag, boolean enabled)
    {
        if (records.containsKey(tag))
        {
            ((LanguageInfo) ((Pair) records.get(tag)).first).active = enabled;

            saveValidKeyboards(Multilingual$CompatibilityHelper.getEnabledMd5Map());
        }
    }

    public final boolean isEngineEnabled(String tag)
    {
        // A tag without a record counts as enabled.
        return records.containsKey(tag) ? ((LanguageInfo) ((Pair) records
                .get(tag)).first).active : true;
    }

    private void resetState()
    {
        // languages is cleared in place while records gets a new map, which is why snapshotState
        // copies languages but can keep a plain reference to records.
        languages.clear();
        currentToken = "";
        applyToken = "";
        records = new HashMap();
        loadedFromFile = false;
    }

    /**
     * The History holds a copy of the languages map and a reference to the records map.
     */
    private Multilingual$History snapshotState()
    {
        return new Multilingual$History(new HashMap(languages), currentToken, applyToken, records,
                loadedFromFile);
    }

    /**
     * Puts back every field saved by snapshotState, replacing the maps as a whole.
     */
    private void restoreState(Multilingual$History history)
    {
        languages = history.languages;
        currentToken = history.currentToken;
        applyToken = history.applyToken;
        records = history.records;
        loadedFromFile = history.ready;
    }

    /**
     * @param dicts resource list of dictionaries.
     */
    public final void updateDownloadedDicts(List dicts)
    {
        // Records are rebuilt from the dictionary folder and only tokens listed in dicts are
        // saved, while the in-memory records keep every token. If no token matches, nothing is
        // saved, because saveRecords ignores an empty map.
        records = loadRecords(false);
        Map newRecords = new HashMap();

        for (Iterator it = dicts.iterator(); it.hasNext(); )
        {
            DownloadDictModel dict = (DownloadDictModel) it.next();
            if (records.containsKey(dict.token))
            {
                newRecords.put(dict.token, records.get(dict.token));
            }
        }
        saveRecords(newRecords);
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        // Message handling is serialized on this instance so that record updates from different
        // messages cannot interleave.
        synchronized (this)
        {
            return dispatchMessage(msg);
        }
    }

    private boolean dispatchMessage(Message msg)
    {
        boolean result = false;

        // Clears the ready flag and reloads all languages and records.
        if (msg.what == 10041)
        {
            dictReady = false;
            reloadLanguages();
            result = true;
        } else if (msg.what == 10020)
        {
            Bundle bundle = msg.getData();
            if (null != bundle)
            {
                // The bundle carries the language token and the md5 of its dictionary.
                String tag = bundle.getString("language.token");
                String md5 = bundle.getString("language.md5");
                if (null == records)
                {
                    records = loadRecords(true);
                }

                if (records.containsKey(tag))
                {
                    Pair pair = (Pair) records.get(tag);

                    ((LanguageRecord) pair.second).md5 = md5;
                    ((LanguageRecord) pair.second).layout = ((LanguageInfo) pair.first).keyboardLayout.name;
                    // A language stays enabled if it already is; otherwise it is enabled only
                    // while fewer than five records are enabled.
                    if (((LanguageRecord) pair.second).enabled || getEnabledRecords().size() < 5)
                    {
                        ((LanguageRecord) pair.second).enabled = true;
                    } else
                    {
                        ((LanguageRecord) pair.second).enabled = false;
                    }

                    // saveRecords also rewrites VALID_KEYBOARDS and CURRENT_KEYBOARD_LAYOUT.
                    saveRecords(records);

                    // When the updated language is the applied one, its emoji data is reloaded for
                    // that token.
                    if (((LanguageInfo) pair.first).equals(Multilingual
                            .getInstance().getCurrentLanguageInfo()))
                    {
                        ResourceManager.getInstance().emojiDataHolder
                                .reload(tag);
                    }
                } else if (languages.containsKey(tag))
                {
                    LanguageInfo info = (LanguageInfo) languages.get(tag);
                    LanguageRecord record = new LanguageRecord(tag);
                    record.md5 = md5;
                    // The same limit of five enabled records applies to a new record: with five
                    // enabled, a sixth is stored disabled.
                    if (getEnabledRecords().size() < 5)
                    {
                        record.enabled = true;
                    } else
                    {
                        record.enabled = false;
                    }
                    record.layout = info.keyboardLayout.name;
                    try
                    {
                        // If the descriptor cannot be created, the record is neither added nor
                        // saved; only the stack trace is printed.
                        info.descriptor = LanguageDescriptor.create(appContext,
                                info);

                        records.put(tag, new Pair(info, record));

                        saveRecords(records);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            result = true;
        } else if (msg.what == 10022)
        {
            Bundle bundle = msg.getData();
            if (null != bundle)
            {
                // If the removed token is the applied one, currentToken is selected first; then
                // the record is dropped and the rest are saved.
                String token = bundle.getString("language.token");
                if (applyToken.equals(token))
                    selectLanguage(currentToken);
                if (records.containsKey(token))
                {
                    records.remove(token);
                    saveRecords(records);
                }
            }
            result = true;
        } else if (msg.what == 10023)
        {
            Bundle bundle = msg.getData();
            if (null != bundle && null != records && null != languages)
            {
                // The bundle holds the whole record list as text with its own separator; with
                // separator "," the text "a,b" becomes "a;b" before parsing.
                String text = bundle.getString("language.status");
                String separator = bundle.getString("language.separator");
                // The enabled map is taken before records is replaced, so the choice below uses
                // the enabled set from before this message.
                Map map = Multilingual$CompatibilityHelper.getEnabledMd5Map();
                if (!TextUtils.isEmpty(separator) && !TextUtils.isEmpty(text))
                {
                    if (!separator.equals(";"))
                    {
                        text = text.replace(separator, ";");
                    }
                    if (!TextUtils.isEmpty(text))
                    {
                        records = parseRecords(text);
                        saveRecords(records);
                    }
                    // With exactly one enabled language that one is selected; otherwise the
                    // applied token, then currentToken, then the first enabled token is tried.
                    if (map.size() == 1)
                    {
                        for (Iterator it = map.keySet().iterator(); it
                                .hasNext(); )
                        {
                            String key = (String) it.next();
                            selectLanguage(key);
                        }
                    } else
                    {
                        if (map.containsKey(applyToken))
                            selectLanguage(applyToken);
                        else if (records.containsKey(currentToken)
                                && map.containsKey(currentToken))
                            selectLanguage(currentToken);
                        else
                        {
                            for (Iterator it = map.keySet().iterator(); it
                                    .hasNext(); )
                            {
                                String key = (String) it.next();
                                selectLanguage(key);
                                break;
                            }
                        }
                    }
                    // The bundle takes applyToken after selection and before the reload below can
                    // change it.
                    Bundle bundleT = new Bundle();
                    bundleT.putString("language.token", applyToken);

                    AppRuntime rt = AppRuntime.getInstance();
                    if (null != rt)
                    {
                        reloadLanguages();
                        // Message 10025 carries the resulting applied token to other handlers.
                        rt.sendMessage(10025, bundleT);
                    }
                }
            }
            result = true;
        } else if (msg.what == 10032)
        {
            Bundle bundle = msg.getData();
            if (null != bundle)
            {
                // Unlike 10020, this branch enables the record without the five-language limit,
                // sends the token with message 10024 and stores it in the default shared
                // preferences.
                String tag = bundle.getString("language.token");
                String md5 = bundle.getString("language.md5");
                if (records.containsKey(tag))
                {
                    Pair pair = (Pair) records.get(tag);

                    ((LanguageRecord) pair.second).md5 = md5;
                    ((LanguageRecord) pair.second).enabled = true;
                    ((LanguageRecord) pair.second).layout = ((LanguageInfo) pair.first).keyboardLayout.name;

                    saveRecords(records);

                    final Bundle data = new Bundle();
                    data.putString("language.token", tag);

                    AppRuntime rt = AppRuntime.getInstance();
                    if (null != rt)
                    {
                        rt.sendMessage(10024, data);
                    }
                    // commit writes the preference synchronously before the handler returns.
                    PreferenceManager
                            .getDefaultSharedPreferences(
                                    appContext.getApplicationContext()).edit()
                            .putString(
                                    appContext.getResources().getString(
                                            2131296739),
                                    tag).commit();

                } else if (languages.containsKey(tag))
                {
                    LanguageInfo info = (LanguageInfo) languages.get(tag);
                    LanguageRecord record = new LanguageRecord(tag);
                    record.md5 = md5;
                    record.enabled = true;
                    record.layout = info.keyboardLayout.name;
                    try
                    {
                        // If the descriptor cannot be created, nothing is added, saved or sent.
                        info.descriptor = LanguageDescriptor.create(appContext,
                                info);

                        records.put(tag, new Pair(info, record));

                        saveRecords(records);

                        final Bundle data = new Bundle();
                        data.putString("language.token", tag);

                        AppRuntime rt = AppRuntime.getInstance();
                        if (null != rt)
                        {
                            rt.sendMessage(10024, data);
                        }
                        PreferenceManager
                                .getDefaultSharedPreferences(
                                        appContext.getApplicationContext())
                                .edit()
                                .putString(
                                        appContext.getResources().getString(
                                                2131296739),
                                        tag).commit();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Parses VALID_KEYBOARDS into token to layout name. Three formats are read: a JSON array of
     * objects with key and layout, as the save methods write it; "a=x;b=y"; or a single "a=x".
     * Anything else gives null rather than an empty map.
     */
    private static Map loadValidKeyboards()
    {
        String validStr = SettingMgr.getInstance().getString(SettingField.VALID_KEYBOARDS);
        Map validLanguage = new HashMap();
        // Short strings such as "[]" are not parsed as JSON.
        if (validStr.contains("[") && validStr.contains("]") && validStr.length() > 3)
        {
            try
            {
                // A malformed element throws out of the loop; entries parsed before it are kept.
                JSONArray array = new JSONArray(validStr);
                if (array.length() > 0)
                {
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject item = array.getJSONObject(i);
                        validLanguage.put(item.getString("key"), item.getString("layout"));
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            SLog.i(TAG, "get Valid from json " + validLanguage.size() + validLanguage.keySet());
        } else if (validStr.contains(";"))
        {
            String keys[] = validStr.split(";");
            for (int i = 0; i < keys.length; i++)
            {
                if (keys[i].contains("="))
                {
                    String key[] = keys[i].split("=");
                    validLanguage.put(key[0], key[1]);
                }
            }
        } else if (validStr.contains("="))
        {
            String key[] = validStr.split("=");
            validLanguage.put(key[0], key[1]);
        } else
        {
            validLanguage = null;
        }

        return validLanguage;
    }

    /**
     * Writes VALID_KEYBOARDS as a JSON array for the tokens in languageMap, taking titles, layouts
     * and active flags from records; tokens without a complete record pair are left out. Empty
     * input writes nothing, and after writing LanguageSwitcher is asked to refresh.
     */
    private void saveValidKeyboardsJson(Map languageMap)
    {
        if (null == languageMap || languageMap.size() == 0)
        {
            return;
        }

        StringBuilder array = new StringBuilder();
        array.append("[");
        for (Iterator it = languageMap.keySet().iterator(); it
                .hasNext(); )
        {
            String token = (String) it.next();
            if (array.toString().length() > 1)
                array.append(",");

            Pair pair = (Pair) records.get(token);
            if (null == pair || null == pair.first || null == pair.second)
                continue;

            KeyboardInfo keyboard = ((LanguageInfo) pair.first).keyboardInfo;

            array.append(toKeyboardJson(
                    token, keyboard.title, ((LanguageRecord) pair.second).layout,
                    (((LanguageInfo) pair.first).active)));
        }

        array.append("]");

        SLog.i(TAG, "save valid to json " + array.toString());

        if (array.length() != 0)
        {
            String text = array.toString();
            SettingMgr.getInstance().setString(SettingField.VALID_KEYBOARDS, text);
        }
        LanguageSwitcher.getInstance().refresh(true, false);
    }

    /**
     * Builds one fastjson entry with key, name, layout and engine, where engine holds the active
     * flag; loadValidKeyboards reads key and layout back, and saveLocalValidKeyboards reads key
     * and engine.
     */
    private static String toKeyboardJson(String key, String title, String layout, boolean active)
    {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        Map keyboardMap = new HashMap();
        keyboardMap.put("key", key);
        keyboardMap.put("name", title);
        keyboardMap.put("layout", layout);
        keyboardMap.put("engine", active);
        object.putAll(keyboardMap);
        return object.toString();
    }

    /**
     * Parses CURRENT_KEYBOARD_LAYOUT in the two plain formats of loadValidKeyboards. Without any
     * '=', the current language's layout becomes the only entry, and null is returned if even that
     * is unavailable.
     */
    private Map loadCurrentLayouts()
    {
        String validStr = "";
        // Any error while reading the setting is swallowed, leaving the empty string.
        try
        {
            validStr = SettingMgr.getInstance().getString(SettingField.CURRENT_KEYBOARD_LAYOUT);
        } catch (Error e)
        {
        } catch (Exception e)
        {
        }
        Map validLanguage = new HashMap();
        if (validStr.contains(";"))
        {
            String keys[] = validStr.split(";");
            for (int i = 0; i < keys.length; i++)
            {
                if (keys[i].contains("="))
                {
                    String key[] = keys[i].split("=");
                    validLanguage.put(key[0], key[1]);
                }
            }
        } else if (validStr.contains("="))
        {
            String key[] = validStr.split("=");
            validLanguage.put(key[0], key[1]);
        } else if (null != languages && languages.get(currentToken) != null
                && ((LanguageInfo) languages.get(currentToken)).keyboardLayout != null)
        {
            validLanguage
                    .put(currentToken, ((LanguageInfo) languages.get(currentToken)).keyboardLayout.name);
        } else
        {
            validLanguage = null;
        }

        return validLanguage;
    }

    public static void saveCurrentLayout(final String layoutStr)
    {
        // An empty string is not written, so the stored layouts stay as they were.
        if (layoutStr.length() != 0)
        {
            SettingMgr.getInstance().setString(SettingField.CURRENT_KEYBOARD_LAYOUT, layoutStr.toString());
        }
    }

    /**
     * Single entry point for writing VALID_KEYBOARDS from a token map.
     */
    private void saveValidKeyboards(Map languageMap)
    {
        saveValidKeyboardsJson(languageMap);
    }

    /**
     * Rewrites VALID_KEYBOARDS from the enabled records and keeps the engine flag stored for each
     * token. The old JSON is read first, and a stored engine value overrides the active flag on
     * the record's LanguageInfo before the entry is written. Details come from the records field;
     * languageMap only supplies tokens and enabled flags.
     */
    private void saveLocalValidKeyboards(Map languageMap)
    {
        if (null == languageMap || languageMap.size() == 0)
        {
            return;
        }
        StringBuilder array = new StringBuilder();
        String validStr = SettingMgr.getInstance().getString(SettingField.VALID_KEYBOARDS);
        Map activeMap = new HashMap();
        // Engine flags are read only from JSON content; plain text leaves every language's active
        // flag as it is.
        if (validStr.contains("[") && validStr.contains("]") && validStr.length() > 3)
        {
            try
            {
                JSONArray jsonArray = new JSONArray(validStr);
                if (jsonArray.length() > 0)
                {
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject item = jsonArray.getJSONObject(i);
                        activeMap.put(item.getString("key"), item.getBoolean("engine"));
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        array.append("[");
        for (Iterator it = languageMap.keySet().iterator(); it
                .hasNext(); )
        {
            String token = (String) it.next();
            if (languageMap.containsKey(token)
                    && ((LanguageRecord) ((Pair) languageMap.get(token)).second).enabled)
            {
                if (array.toString().length() > 1)
                    array.append(",");

                Pair pair = (Pair) records.get(token);

                if (null != pair && null != pair.first)
                {
                    KeyboardInfo keyboard = ((LanguageInfo) pair.first).keyboardInfo;
                    if (activeMap.containsKey(token))
                    {
                        ((LanguageInfo) pair.first).active = (Boolean) activeMap.get(token);
                    }

                    array.append(toKeyboardJson(token,
                            keyboard.title, ((LanguageRecord) pair.second).layout, ((LanguageInfo) pair.first).active));

                }
            }
        }

        array.append("]");
        SLog.i(TAG, "save valid from local to json " + array.toString());
        if (array.length() != 0)
        {
            String valid = array.toString();
            SettingMgr.getInstance().setString(SettingField.VALID_KEYBOARDS, valid);
        }
    }

    /**
     * Builds records by scanning the dictionary folder; the flag is only logged.
     */
    private Map loadRecords(boolean ignore)
    {
        SLog.i(TAG, "loadListRecordByDicts");
        return buildLanguageMap(ignore);
    }

    /**
     * Decodes a ';'-joined list of Base64 serialized LanguageRecords into token to Pair. Items
     * that fail to decode, tokens not in languages and languages whose descriptor fails are
     * dropped.
     */
    private Map parseRecords(String data)
    {
        SLog.i(TAG, "loadListRecordFromText");
        List list = new ArrayList();
        String keys[] = data.split(";");
        for (int i = 0; i < keys.length; i++)
        {
            try
            {
                list.add((LanguageRecord) Multilingual.decodeRecord(keys[i]));
            } catch (ClassNotFoundException e)
            {
                new Exception((new StringBuilder())
                        .append("Invalid object for data = ").append(
                                keys[i]).toString(), e).printStackTrace();
            } catch (IOException e)
            {
                new Exception((new StringBuilder()).append(
                        "Invalid rid = ").append(keys[i]).toString(), e)
                        .printStackTrace();
            }
        }

        Map result = new HashMap(list.size());
        for (Iterator i = list.iterator(); i.hasNext(); )
        {
            LanguageRecord record = (LanguageRecord) i.next();
            LanguageInfo info = (LanguageInfo) languages.get(record.token);
            if (null != info)
            {
                // A stored layout the language lacks is replaced by the language's current layout;
                // a layout the language has becomes its current one.
                KeyboardLayout layout = info.keyboardInfo
                        .getLayout(record.layout);
                if (null == layout)
                    record.layout = info.keyboardLayout.name;
                else
                    info.keyboardLayout = layout;
                try
                {
                    info.descriptor = LanguageDescriptor.create(appContext,
                            info);
                    result.put(info.tag, new Pair(info, record));
                } catch (IOException e)
                {
                    i.remove();
                }
            } else
            {
                i.remove();
            }
        }

        // If no record survives, records are rebuilt from the dictionary folder and saved, so an
        // unreadable list is replaced on disk.
        if (result.size() == 0)
        {
            SLog.i(TAG, "reload Dict list");
            result = buildLanguageMap(true);
            saveRecords(result);
        }

        return result;
    }

    /**
     * Stores three settings: LANGUAGE_LIST as ';'-joined encoded records, VALID_KEYBOARDS from the
     * enabled records, and CURRENT_KEYBOARD_LAYOUT as token=layout pairs such as "en=x;zh=y". An
     * empty or null map writes nothing.
     */
    private void saveRecords(Map recordList)
    {
        if (null == recordList || recordList.size() == 0)
        {
            return;
        }
        StringBuilder listStr = new StringBuilder();
        for (Iterator i = recordList.values().iterator(); i.hasNext(); )
        {
            Pair pair = (Pair) i.next();
            try
            {
                // Records that fail to encode are skipped without a log.
                String str = encodeRecord((LanguageRecord) pair.second);
                if (listStr.length() > 0)
                    listStr.append(";");
                listStr.append(str);
            } catch (Error e)
            {
            } catch (Exception e)
            {
            }
        }

        StringBuilder validStr = new StringBuilder();
        for (Iterator it = recordList.keySet().iterator(); it
                .hasNext(); )
        {
            String token = (String) it.next();
            if (validStr.length() > 0)
                validStr.append(";");
            validStr.append((new StringBuilder()).append(token).append("=")
                    .append(((LanguageRecord) ((Pair) recordList.get(token)).second).layout)
                    .toString());
        }
        // VALID_KEYBOARDS is built from the instance's records through getAllRecords, not from
        // recordList, so saving another map still writes the enabled set of records.
        Map languageMap = Multilingual$CompatibilityHelper.getEnabledMd5Map();
        if (languageMap.size() > 0)
        {
            saveValidKeyboards(languageMap);
        }

        saveCurrentLayout(validStr.toString());

        if (listStr.length() != 0)
        {
            String text = listStr.toString();
            SettingMgr.getInstance().setString(SettingField.LANGUAGE_LIST, text);
        }
    }

    /**
     * Reads LANGUAGE_APPLY, first copying CURRENT_LANGUAGE_TOKEN into it when it is empty or still
     * the default. A token without a record falls back to currentToken.
     */
    private String resolveApplyToken()
    {
        String token = SettingMgr.getInstance().getString(SettingField.LANGUAGE_APPLY);
        if (TextUtils.isEmpty(token) || SettingField.LANGUAGE_APPLY.defaultValue.equals(token))
        {
            applyCurrentToken();
            token = SettingMgr.getInstance().getString(SettingField.LANGUAGE_APPLY);
        }

        if (null == records)
            records = loadRecords(true);
        if (!records.containsKey(token))
        {
            applyCurrentToken();
            token = currentToken;
        }

        return token;
    }

    private static void saveLanguageApply(String token)
    {
        SettingMgr.getInstance().setString(SettingField.LANGUAGE_APPLY, token);
    }

    /**
     * Applies the stored CURRENT_LANGUAGE_TOKEN only when it differs from its default and names a
     * known language. It takes that language's layout from VALID_KEYBOARDS when the layout exists,
     * then writes the token to LANGUAGE_APPLY and CURRENT_LANGUAGE_TOKEN; validKeyboards is
     * refreshed either way.
     */
    private void applyCurrentToken()
    {
        String token = SettingMgr.getInstance().getString(SettingField.CURRENT_LANGUAGE_TOKEN);
        validKeyboards = loadValidKeyboards();
        if (!token.equals(SettingField.CURRENT_LANGUAGE_TOKEN.defaultValue))
        {
            LanguageInfo info = getLanguage(token);
            if (info != null)
            {
                if (null != validKeyboards && validKeyboards.containsKey(token) && validKeyboards.get(token) != null
                        && info.keyboardInfo.getLayout((String) validKeyboards.get(token)) != null)
                {
                    info.keyboardLayout = (info.keyboardInfo.getLayout((String) validKeyboards.get(token)));
                } else
                {
                    info.keyboardLayout = (info.keyboardLayout);
                }

                saveLanguageApply(token);

                SettingMgr.getInstance().setString(SettingField.CURRENT_LANGUAGE_TOKEN, token);
            }
        }
    }

    static Object decodeRecord(String text) throws IOException,
            ClassNotFoundException
    {
        // With Base64.NO_WRAP the text has no line breaks. The Base64 alphabet has no
        // ';', so records can be joined with ';'.
        byte data[] = Base64.decode(text, Base64.NO_WRAP);
        ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(data))
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException
            {
                Class<?> clazz = super.resolveClass(desc);
                // Only String and LanguageRecord or one of its supertypes can be resolved; any
                // other class stops decoding with InvalidClassException, an IOException that
                // callers catch and log.
                if (clazz == String.class || clazz.isAssignableFrom(LanguageRecord.class))
                    return clazz;
                throw new InvalidClassException(desc.getName(), "Unexpected class in language record");
            }
        };
        Object object = ois.readObject();
        ois.close();
        return object;
    }

    /**
     * Reverse of decodeRecord: Java serialization, then Base64 without line wrapping, so the
     * result can be joined with ';'.
     */
    static String encodeRecord(LanguageRecord rid) throws IOException
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bo);
        oos.writeObject(rid);
        oos.close();
        byte data[] = Base64.encode(bo.toByteArray(), Base64.NO_WRAP);
        return new String(data);
    }

    /**
     * Scans files/dictionary and pairs each known language that has a token_correction.png file
     * with a new LanguageRecord; zh is added when any sgim_*.bin file exists. A record is enabled
     * when VALID_KEYBOARDS is null or lists the token, takes its md5 from the dictmd5 files, and
     * uses the stored layout when the language has it. As a side effect validKeyboards, md5Map and
     * layoutMap are refreshed.
     */
    private Map buildLanguageMap(boolean ignore)
    {
        Map result = new HashMap();
        validKeyboards = loadValidKeyboards();
        md5Map = loadMd5Map();
        SLog.i(TAG, (new StringBuilder()).append("validLanguageMap = ")
                .append(validKeyboards).append(ignore).toString());

        layoutMap = loadCurrentLayouts();

        File file = new File(appContext.getFilesDir(), "dictionary");
        if (!file.exists())
        {
            file.mkdirs();
            file.setReadable(true);
        } else
        {
            file.setReadable(true);
            // A plain file standing where the folder should be is replaced by an empty directory,
            // so the result is empty.
            if (!file.isDirectory())
            {
                file.delete();
                file.mkdirs();
                file.setReadable(true);
            } else
            {
                File acFiles[] = file.listFiles(new Multilingual$1(this));
                for (File acFile : acFiles)
                {
                    String acName = acFile.getName();
                    // The tag is the text before the first '_': "fr_correction.png" gives "fr",
                    // and "pt_BR_correction.png" would give "pt".
                    String tag = acName.split("_")[0];
                    if (!languages.containsKey(tag) || null == languages.get(tag))
                        continue;
                    LanguageInfo info = (LanguageInfo) languages.get(tag);
                    LanguageRecord record = new LanguageRecord(tag);
                    if (null == validKeyboards)
                        record.enabled = true;
                    else if (validKeyboards.containsKey(tag))
                        record.enabled = true;
                    else
                        record.enabled = false;
                    if (md5Map.containsKey(tag))
                    {
                        String md5 = (String) md5Map.get(tag);
                        record.md5 = md5;
                    }
                    KeyboardLayout layout = null;
                    if (null != layoutMap && layoutMap.containsKey(tag) && info.keyboardInfo.getLayout((String) layoutMap.get(tag)) != null)
                    {
                        layout = info.keyboardInfo.getLayout((String) layoutMap.get(tag));
                        info.keyboardLayout = layout;
                    } else
                    {
                        layout = info.keyboardLayout;
                        info.keyboardLayout = layout;
                    }

                    if (layout != null)
                    {
                        record.layout = layout.name;
                    }
                    // A failure while creating the descriptor drops the language without any log.
                    try
                    {
                        info.descriptor = LanguageDescriptor.create(appContext,
                                info);
                        result.put(info.tag, new Pair(info, record));
                    } catch (Error e)
                    {
                    } catch (Exception e)
                    {
                    }
                }

                File dcFiles[] = file.listFiles(new Multilingual$2(this));

                // the zh language consists of several sgim_*.bin files
                if (dcFiles.length > 0 && languages.containsKey("zh") && languages.get("zh") != null)
                {
                    LanguageInfo info = (LanguageInfo) languages.get("zh");
                    LanguageRecord record = new LanguageRecord("zh");
                    if (null == validKeyboards)
                        record.enabled = true;
                    else if (validKeyboards.containsKey("zh"))
                        record.enabled = true;
                    else
                        record.enabled = false;
                    if (md5Map.containsKey("zh"))
                    {
                        record.md5 = (String) md5Map.get("zh");
                    }
                    KeyboardLayout layout = null;
                    if (null != layoutMap && layoutMap.containsKey("zh") && info.keyboardInfo.getLayout((String) layoutMap.get("zh")) != null)
                    {
                        layout = info.keyboardInfo.getLayout((String) layoutMap.get("zh"));
                        info.keyboardLayout = layout;
                    } else
                    {
                        layout = info.keyboardLayout;
                        info.keyboardLayout = layout;
                    }

                    if (layout != null)
                    {
                        record.layout = layout.name;
                    }
                    try
                    {
                        info.descriptor = LanguageDescriptor.create(appContext,
                                info);
                        result.put(info.tag, new Pair(info, record));
                    } catch (Error e)
                    {
                    } catch (Exception e)
                    {
                    }
                }
            }
        }

        SLog.d(TAG, (new StringBuilder()).append("ready ")
                .append(result.size()).toString());
        return result;
    }

    /**
     * Reports whether the correction dictionary for tag exists, after settling a pending .latest
     * copy: for "fr", fr_correction.png.latest replaces fr_correction.png when its version is
     * higher and is deleted otherwise. zh also counts as present when any sgim_*.bin file exists.
     */
    public static boolean hasDictFiles(Context context, String tag)
    {
        File file = new File(context.getFilesDir(), "dictionary");
        if (!file.exists())
            file.mkdirs();

        String dictName = tag + "_correction.png";
        DictionaryType type = DictionaryType.DICT_CORRECTION;
        String latestName = dictName + ".latest";
        File latestFile = new File(file, latestName);
        File dictFile = new File(file, dictName);
        // keep whichever of the pending and installed dictionaries is newer
        if (latestFile.exists())
        {
            if (DictionaryUtils.getVersion(latestFile.getAbsolutePath(), type)
                    > DictionaryUtils.getVersion(dictFile.getAbsolutePath(), type))
            {
                FileUtils.deleteFile(dictFile);
                latestFile.renameTo(dictFile);
            } else
            {
                FileUtils.deleteFile(latestFile);
            }
        }

        return dictFile.exists()
                || (tag.equalsIgnoreCase("zh") && file.listFiles(new Multilingual$3()).length > 0);
    }

    /**
     * Merges every *.dictmd5 file in the dictionary folder into token to md5, one "token=md5" line
     * each. Reading a file stops at the first line without '=', and lines read before it are kept.
     */
    private HashMap loadMd5Map()
    {
        HashMap localMd5Map = new HashMap();
        File fileDir = new File(appContext.getApplicationContext()
                .getFilesDir(), "dictionary");
        File[] files = fileDir.listFiles(new Multilingual$4(this));
        if (files != null)
        {
            for (File md5File : files)
            {
                if (md5File.exists() && md5File.isFile())
                {
                    FileInputStream fin = null;
                    InputStreamReader reader = null;
                    BufferedReader bufferedReader = null;
                    try
                    {
                        fin = new FileInputStream(md5File);
                        reader = new InputStreamReader(fin);
                        bufferedReader = new BufferedReader(reader);
                        String line = null;
                        while ((line = bufferedReader.readLine()) != null)
                        {
                            int index = line.indexOf("=");
                            localMd5Map.put(line.substring(0, index),
                                    line.substring(index + 1));
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    } finally
                    {
                        try
                        {
                            if (fin != null)
                            {
                                fin.close();
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // preset md5 for en when none was saved
        String[] keys = "en".split(";");
        // Keys and values are paired by position, so both ';' lists must have the same number of
        // items.
        String[] values = "93e3cf6ef9564403b988a10b79f4133b"
                .split(";");
        for (int i = 0; i < keys.length; i++)
        {
            if (!localMd5Map.containsKey(keys[i]))
                localMd5Map.put(keys[i], values[i]);
        }

        SLog.d(TAG, "load md5 map " + localMd5Map);
        return localMd5Map;
    }

    /**
     * Rewrites dictionary/dicts.dictmd5 with key set to value, keeping the other entries read from
     * the file. Every '@' is removed from each value on writing, so "ab@c" becomes "abc". The map
     * here is local, so the md5Map field stays unchanged until the next buildLanguageMap.
     */
    public final void saveMd5(String key, String value)
    {
        FileOutputStream fos = null;
        OutputStreamWriter writer = null;
        String fileName = appContext.getApplicationContext().getFilesDir()
                + File.separator + "dictionary" + File.separator
                + "dicts.dictmd5";

        File fileDir = new File(appContext.getApplicationContext()
                .getFilesDir(), "dictionary");
        Map md5Map = new HashMap();
        // The folder is created so that the write below can open the file.
        if (!fileDir.exists())
        {
            fileDir.mkdirs();
        }
        File md5File = new File(fileName);
        if (md5File.exists() && md5File.isFile())
        {
            FileInputStream fin = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            try
            {
                fin = new FileInputStream(md5File);
                reader = new InputStreamReader(fin);
                bufferedReader = new BufferedReader(reader);
                String line = null;
                while ((line = bufferedReader.readLine()) != null)
                {
                    int index = line.indexOf("=");
                    md5Map.put(line.substring(0, index),
                            line.substring(index + 1));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                try
                {
                    if (fin != null)
                    {
                        fin.close();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        File tmpFile = new File(fileName + ".tmp");
        // The old file is moved aside and deleted before writing; its entries are already in the
        // local map.
        md5File.renameTo(tmpFile);
        tmpFile.delete();

        SLog.d(TAG, "targetName " + fileName);

        try
        {
            fos = new FileOutputStream(fileName);
            writer = new OutputStreamWriter(fos);
            if (md5Map.containsKey(key))
            {
                md5Map.remove(key);
            }
            md5Map.put(key, value);
            SLog.d(TAG, "save md5 map " + md5Map.size());
            if (md5Map.size() != 0)
            {
                for (Iterator it = md5Map.keySet().iterator(); it.hasNext(); )
                {
                    String token = (String) it.next();
                    writer.write((new StringBuilder())
                            .append(token)
                            .append("=")
                            .append(((String) md5Map.get(token)).replace("@",
                                    "")).append("\n").toString());
                }

            }
            writer.flush();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
                if (writer != null)
                {
                    writer.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
