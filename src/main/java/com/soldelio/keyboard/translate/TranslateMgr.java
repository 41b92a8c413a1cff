/*
 * Holds translation language state in a lazily created singleton. getInstance loads the bundled
 * language list from a raw JSON resource once, fills each entry's display name from a string
 * resource, and posts a read of the input-length limits to the IO thread. Source and target lists
 * are filled on demand from the TRANSLATE_FROM_TO setting, read as "source;target" with entries
 * split on "_" and each parsed as LanguageModel JSON, and addRecentLanguage keeps them to five
 * entries without duplicates. reset drops the collection and lists so later getInstance and getter
 * calls rebuild them.
 */
package com.soldelio.keyboard.translate;

import android.content.Context;
import android.support.annotation.MainThread;

import com.alibaba.fastjson.JSON;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.translate.keyboard.ITransLanguageChange;
import com.soldelio.keyboard.translate.keyboard.LanguageModel;
import com.soldelio.keyboard.translate.keyboard.LanguageModelCollection;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class TranslateMgr
{
    public List<LanguageModel> sourceLanguages = new ArrayList<>();
    public String lastQuery = "";
    public ITransLanguageChange languageChangeListener;
    /**
     * Cached by getDetectLanguage; public, so callers may replace it, and reset clears it.
     */
    public LanguageModel detectLanguage;
    private final int defaultMaxLength = 10000;
    private final int defaultMinLength = 500;

    /**
     * Returns the tags of MultiLanguage's languages in their order, or an empty list when no value
     * is set.
     */
    public static List<String> getSystemLanguageTokens()
    {
        List<String> list = new ArrayList<>();
        List<Language> languages = MultiLanguage.getLanguages().getValue();
        if (languages != null)
        {
            for (Language l : languages)
            {
                list.add(l.tag);
            }
        }

        return list;
    }

    /**
     * Shared by every caller; built in getInstance from R.raw.translate_langs and nulled by reset.
     */
    private static LanguageModelCollection languageCollection;
    /**
     * A language with token "fr" takes its name from the string resource trans_language_fr.
     */
    private static String langResourcePrefix = "trans_language_";

    // 最大输入值 和 最小输入值
    private static int maxInputLength;
    /**
     * Both stay 0 until loadTransConfig parses the config on the IO thread; getInstance treats the
     * pair being 0 as not loaded, and the getters fall back to 10000 and 500.
     */
    private static int minInputLength;

    /**
     * Returns the whole collection with the languages whose tokens are in langToken moved to the
     * front, or, when languageList is non-null, removed and replaced at the front by languageList.
     * Example: collection [en, fr, de], tokens [de], languageList null gives [de, en, fr]. Needs
     * getInstance to have loaded the collection.
     */
    public static ArrayList<LanguageModel> filterLanguages(List<String> langToken, List<LanguageModel> languageList)
    {
        ArrayList<LanguageModel> res = new ArrayList<>();
        res.addAll(languageCollection.getData());

        List<LanguageModel> filters = new ArrayList<>();
        for (LanguageModel m : res)
        {
            if (langToken.contains(m.getToken()))
            {
                filters.add(m);
            }
        }

        res.removeAll(filters);

        if (languageList != null)
        {
            res.addAll(0, languageList);
        }
        else
        {
            res.addAll(0, filters);
        }

        return res;
    }

    /**
     * Mutates and returns the same model. A missing resource makes getIdentifier return 0 and
     * getString then throws, which is caught, so the model keeps its earlier name.
     */
    private static LanguageModel fillLanguageName(Context context, LanguageModel model)
    {
        try
        {
            String fullName = langResourcePrefix + model.getToken();
            int resId = context.getResources().getIdentifier(fullName, "string", context.getPackageName());
            model.setLanguage(context.getResources().getString(resId)); // 实际本地语言
        }
        catch (Exception e)
        {
            if (SLog.isDebug())
            {
                SLog.debug("Translate", "getLanguageModel name failed: " + e.getMessage());
            }
        }
        return model;
    }

    /**
     * Three independent lazy steps: create the instance, build the language collection, start the
     * config read. After reset only the collection is rebuilt; the instance itself is kept.
     */
    public static TranslateMgr getInstance()
    {
        if (instance == null)
        {
            instance = new TranslateMgr();
        }

        if (languageCollection == null)
        {
            Context context = IMEApplication.getAppContext();
            String json = FileUtils.readRawText(context, R.raw.translate_langs);
            // The parsed collection is copied into a new one with a new list but the same model
            // objects, which then get their names filled in.
            languageCollection = JSON.parseObject(json, LanguageModelCollection.class);
            LanguageModelCollection collection = new LanguageModelCollection();
            collection.setVersion(languageCollection.getVersion());
            ArrayList<LanguageModel> data = languageCollection.getData();
            ArrayList<LanguageModel> dataClone = new ArrayList<>();
            dataClone.addAll(data);
            if (dataClone.size() > 0)
            {
                for (LanguageModel model : dataClone)
                {
                    fillLanguageName(context, model);
                }
            }
            collection.setData(dataClone);
            languageCollection = collection;
            if (SLog.isLoggable())
                SLog.debug("TranslateMgr", "init " + languageCollection.getData());
        }

        // The read is asynchronous, so early calls see the getter defaults; while the config
        // leaves both values 0, every getInstance call posts another read.
        if (minInputLength == 0 && maxInputLength == 0)
        {
            loadTransConfig();
        }

        return instance;
    }

    private static TranslateMgr instance = null;

    private TranslateMgr()
    {
    }

    /**
     * Filled lazily by getTargetLanguages; addTargetLanguage puts new entries first.
     */
    private List<LanguageModel> targetLanguages = new ArrayList<>();

    /**
     * Fallback English target, created once and reused; reset leaves it.
     */
    private LanguageModel defaultLanguage;

    /**
     * Leaves the singleton, the default language and the input limits; the next getInstance
     * rebuilds the collection and the getters reload lists from settings.
     */
    public final void reset()
    {
        languageCollection = null;
        sourceLanguages.clear();
        targetLanguages.clear();
        detectLanguage = null;
        detectLanguageModel = null;
    }

    private LanguageModel detectLanguageModel;

    /**
     * Never out of range: getTargetLanguages adds the English default whenever the list would be
     * empty.
     */
    public final LanguageModel getFirstTargetLanguage()
    {
        return getTargetLanguages().get(0);
    }

    /**
     * Replaces list with the parsed entries only when languageString is non-empty; null or empty
     * keeps the list as is. Entries that fail to parse become null and are skipped, and because
     * entries are appended, a sixth and later entry is dropped, keeping the first five in saved
     * order.
     */
    private static void loadLanguageList(List<LanguageModel> list, String languageString)
    {
        if (languageString != null && languageString.contains("_"))
        {
            String[] languages = languageString.split("_");
            if (languages != null && languages.length > 0)
            {
                list.clear();
                for (String language : languages)
                {
                    LanguageModel model = parseLanguageModel(language);
                    addRecentLanguage(list, model, true);
                }
            }
        }
        else if (languageString != null && languageString.length() > 0)
        {
            list.clear();
            LanguageModel model = parseLanguageModel(languageString);
            addRecentLanguage(list, model, true);
        }
    }

    /**
     * Moves model to the end (order true) or front (false), removing any equal entry first, then
     * trims to five by removing index 5. Example: [a,b,c,d,e] with f at the front becomes
     * [f,a,b,c,d,e] and drops e; re-adding c at the front gives [c,a,b,d,e]. Null models are
     * ignored.
     */
    public static void addRecentLanguage(List<LanguageModel> list, LanguageModel model, boolean order)
    {
        if (model != null)
        {
            if (list.contains(model))
            {
                list.remove(model);
            }

            if (order)
            {
                list.add(model);
            }
            else
            {
                list.add(0, model);
            }

            if (list.size() > 5)
            {
                list.remove(5);
            }
        }
    }

    public final void addTargetLanguage(LanguageModel model)
    {
        if (model != null)
        {
            addRecentLanguage(targetLanguages, model, false);
        }
    }

    /**
     * Returns null when parsing throws; a failed name lookup is caught inside fillLanguageName and
     * still returns the model.
     */
    private static LanguageModel parseLanguageModel(String json)
    {
        LanguageModel model = null;
        try
        {
            model = JSON.parseObject(json, LanguageModel.class);
            fillLanguageName(IMEApplication.getAppContext(), model);
        }
        catch (Exception e)
        {
        }
        return model;
    }

    /**
     * Joins each model's toString with "_"; an empty list yields an empty string. loadLanguageList
     * splits on the same separator.
     */
    public static String serializeLanguages(List<LanguageModel> languages)
    {
        StringBuffer stringBuffer = new StringBuffer();
        for (LanguageModel language : languages)
        {
            if (stringBuffer.length() > 0)
            {
                stringBuffer.append("_");
            }
            stringBuffer.append(language.toString());
        }
        return stringBuffer.toString();
    }

    /**
     * Loads only the requested side from the setting, then makes sure a target exists whichever
     * side was asked for.
     */
    private void loadSelectedLanguages(boolean isSource)
    {
        String translateString = SettingMgr.getInstance().getString(SettingField.TRANSLATE_FROM_TO);
        if (translateString != null && translateString.contains(";"))
        {
            String[] languages = translateString.split(";");
            // Anything other than exactly two parts is skipped; String.split drops trailing empty
            // strings, so "x;" gives one part.
            if (languages.length == 2)
            {
                String src = languages[0];
                String dst = languages[1];
                try
                {
                    if (isSource)
                    {
                        loadLanguageList(sourceLanguages, src);
                    }
                    else
                    {
                        loadLanguageList(targetLanguages, dst);
                    }
                }
                catch (Exception e)
                {
                    if (SLog.isLoggable())
                    {
                        SLog.debug(TranslateMgr.class.getSimpleName(), "Exce " + e.getMessage());
                    }
                }
            }
        }

        // 至少保证目标语言存在
        if (targetLanguages.size() == 0)
        {
            if (defaultLanguage == null)
            {
                defaultLanguage = new LanguageModel();
                defaultLanguage.setLanguage("English");
                defaultLanguage.setToken("en");
            }

            // Runs each time the default is used, so a trans_language_en resource replaces the
            // "English" placeholder name.
            fillLanguageName(IMEApplication.getAppContext(), defaultLanguage);
            addTargetLanguage(defaultLanguage);
        }
    }

    /**
     * Retries the settings load on every call while empty; unlike targets, sources get no default
     * and may stay empty.
     */
    public final List<LanguageModel> getSourceLanguages()
    {
        if (sourceLanguages == null || sourceLanguages.size() == 0)
        {
            loadSelectedLanguages(true);
        }

        return sourceLanguages;
    }

    public final List<LanguageModel> getTargetLanguages()
    {
        if (targetLanguages == null || targetLanguages.size() == 0)
        {
            loadSelectedLanguages(false);
        }

        return targetLanguages;
    }

    /**
     * Tokens in first-seen order with duplicates removed.
     */
    public static List<String> extractTokens(List<LanguageModel> models)
    {
        List<String> languageTokens = new ArrayList<>();
        for (LanguageModel model : models)
        {
            if (!languageTokens.contains(model.getToken()))
            {
                languageTokens.add(model.getToken());
            }
        }
        return languageTokens;
    }

    /**
     * Prefers a detectLanguage set by a caller; otherwise caches the shared model with token
     * "detect".
     */
    public final LanguageModel getDetectLanguage()
    {
        if (detectLanguage == null)
        {
            detectLanguage = getDetectLanguageModel();
        }

        return detectLanguage;
    }

    public final LanguageModel getDetectLanguageModel()
    {
        if (detectLanguageModel == null)
        {
            detectLanguageModel = new LanguageModel();
            detectLanguageModel.setLanguage(IMEApplication.getAppContext().getString(R.string.translate_detect_language));
            detectLanguageModel.setToken("detect");
        }

        return detectLanguageModel;
    }

    /**
     * A limit of 0 means not yet loaded, so the default applies.
     */
    @MainThread
    public static int getMaxInputLength()
    {
        return maxInputLength != 0 ? maxInputLength : 10000;
    }

    @MainThread
    public static int getMinInputLength()
    {
        return minInputLength != 0 ? minInputLength : 500;
    }

    /**
     * Expects "max,min"; empty or otherwise shaped values leave the limits untouched. A
     * non-numeric part makes parseInt throw, and if only the second part fails the maximum is
     * already stored.
     */
    public static void loadTransConfig()
    {
        IMEThread.post(IMEThread.ID.IO, new Runnable()
        {
            @Override
            public final void run()
            {
                if (IMEApplication.getAppContext() == null)
                {
                    return;
                }
                String strTranConfig = FileUtils.readConfig("global_config", "transconfig", "10000,500");
                if (strTranConfig == null || StringUtils.isEmpty(strTranConfig))
                {
                    return;
                }
                String[] strMaxMinLength = strTranConfig.split(",");
                if (strMaxMinLength == null || strMaxMinLength.length != 2)
                {
                    return;
                }
                maxInputLength = Integer.parseInt(strMaxMinLength[0]);
                minInputLength = Integer.parseInt(strMaxMinLength[1]);
            }
        }, "TranslateMgr:loadTransConfig");
    }
}
