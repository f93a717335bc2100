/*
 * Applies a chosen locale to the system configuration, mirrors the choice into a client config
 * entry and a line-based cache file, and lists and describes the available locales. Instances come
 * only from getLocaleInfoInstance, and each one holds its own ClientManager. updateLocale parses a
 * five-character code and pushes the new locale through the activity manager. For a fixed set of
 * locales it then writes a language integer through ClientManager and a numeric code string
 * through SetCacheLanguage. getLocales, getCurrentLanguage and getDisplayLanguage only read locale
 * data and share no state with the update path.
 */
package com.android.settings.porting;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.backup.BackupManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;

class LocaleInput implements PrivateSettingCommon.LocaleInputInterface{
    
     
    private static final String TAG = "[Settings]";
    private static final String FILE = "[LocaleInput]";
    private LocaleInput()
    {
    }
    /**
     * Used only by updateLocale, to store the language integer under section "Common", key
     * "Language".
     */
    private ClientManager clientManagerProxy = new ClientManager();

    public static PrivateSettingCommon.LocaleInputInterface getLocaleInfoInstance()
    {
            return new LocaleInput();
    }
    public void updateLocale(String locale) {
            Log.i(TAG, FILE + " [updateLocale] set language locale " + locale);
            if(null ==locale || locale.length() != 5)
                return ;
            // Only a five-character "ll_CC" or "ll-CC" form is accepted; "ll-CC" is read as "ll_CC",
            // so "zh_CN" gives language "zh" and country "CN".
            if(locale.charAt(2) == '-')
                locale = locale.replace('-', '_');
            // Characters 0-1 become the language and characters 3-4 the country, and the separator
            // at index 2 is skipped.
            String language = locale.substring(0,2);
            String country = locale.substring(3,5);
            Locale myLocale=new Locale(language,country);
            try {
                    // The configuration is read from the activity manager, changed, and sent back.
                    // A RemoteException anywhere in this block is swallowed, and the language
                    // mapping below still runs.
                    IActivityManager am=ActivityManagerNative.getDefault();
                    Configuration config=am.getConfiguration();
                    config.setLocale(myLocale);
                    try
                    {
                      Log.i(TAG, FILE + " [updateLocale]"+"set userSetLocale = true");
                      // userSetLocale is set by reflection on the configuration's own class. If
                      // the field is absent or not accessible, the exception is only logged and
                      // updateConfiguration still goes ahead with the new locale.
                      Class configClass = config.getClass();
                      Field setUserSetLocal = configClass.getDeclaredField("userSetLocale");
                      setUserSetLocal.set(config, true);
                    }catch(Exception e)
                    {
                      Log.i(TAG, FILE + " [updateLocale]"+"catch exception when set userSetLocale");
                    }
                    am.updateConfiguration(config);
                    // Tells the backup service that settings provider data changed, so the new
                    // locale is included in the next backup pass.
                    BackupManager.dataChanged("com.android.providers.settings");
            } catch (RemoteException e) {
                
            }
            
            // The first three cases compare Locale objects (zh_CN, en_US, fr_FR), and the rest
            // compare the normalized string, so "ru-RU" matches "ru_RU". A locale that matches
            // none of them changes the system configuration only, with no config or cache write.
            // Each case pairs a LanguageCode constant with its own cache string.
            if(myLocale.equals(Locale.CHINA))
            {
                //Chinese
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.CHINESE);
                SetCacheLanguage("0");
            }
            else if(myLocale.equals(Locale.US))
            {
                //English
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.ENGLISH);
                SetCacheLanguage("2");
            }
            else if(myLocale.equals(Locale.FRANCE))
            {
                //French
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.FRENCH);
                SetCacheLanguage("3");
            }
            else if(locale.equals("in_ID")){

                //indonesia
                Log.i(TAG, FILE + " [updateLocale]"+" choose indonesia language!");
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.INDONESIAN);
                SetCacheLanguage("11");
            }
            else if(locale.equals("es_ES")){

                //es_ES
                Log.i(TAG, FILE + " [updateLocale]"+" choose mexican language!");
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.SPANISH);
                SetCacheLanguage("1");
            }
            else if(locale.equals("hy_AM")){

                //hy_AM
                Log.i(TAG, FILE + " [updateLocale]"+" choose Armenia language!");
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.ARMENIA);
                SetCacheLanguage("23");
            }
            else if(locale.equals("ru_RU")){

                //ru_RU
                Log.i(TAG, FILE + " [updateLocale]"+" choose Russian language!");
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.RUSSIAN);
                SetCacheLanguage("4");
            }
            else if(locale.equals("pt_PT")){

                //pt_PT
                Log.i(TAG, FILE + " [updateLocale]"+" choose pt_PT language!");
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.PORTUGAL);
                SetCacheLanguage("21");
            }
            else if(locale.equals("th_TH")){

                //th_TH
                Log.i(TAG, FILE + " [updateLocale]"+" choose th_TH language!");
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.THAILAND);
                SetCacheLanguage("24");
            }
            else if(locale.equals("ar_EG")){

                //ar_EG
                Log.i(TAG, FILE + " [updateLocale]"+" choose th_TH language!");
                clientManagerProxy.SetConfigInteger("Common",
                        "Language",
                        LanguageCode.ARABIC);
                SetCacheLanguage("25"); 
            }
    }
    public String[] getLocales() {
        // Asks the system asset manager for the locale strings it has resources for.
        String[] rawLocales= Resources.getSystem().getAssets().getLocales();
        Log.d(TAG, FILE + " [getLocales] getLocales rawLocales=" + rawLocales);
        int i = 0;
        int j = 0;
        int strLen = rawLocales.length;
        int realLen = 0;
        String[] realLocales = new String[strLen];
        // Keeps only five-character entries such as "en_US" and drops null and language-only ones
        // like "en". With raw {"en", "en_US", "fr_FR"}, realLen ends at 2.
        for(i = 0;i<strLen;i++)
        {
            if((null!= rawLocales[i])&&(rawLocales[i].length() == 5))
            {
                realLocales[realLen] = rawLocales[i] ;
                realLen++;
            }
        }
        // Copies the kept entries into an array of exactly realLen slots, so the caller never sees
        // trailing nulls.
        String[] myLocales = new String[realLen];
        for(j = 0; j< realLen;j++)
        {
            myLocales[j]=realLocales[j];
        }
        return myLocales;
    }

    public String getCurrentLanguage() {
        // Returns Locale.toString of the default locale, e.g. "en_US". The result is not checked
        // against the five-character form that the other methods require.
        String curLanguage = Locale.getDefault().toString();
        Log.d(TAG, FILE + " [getCurrentLanguage] is " + curLanguage);
        return curLanguage;
    }

    public String getDisplayLanguage(String locale) {
        Log.d(TAG, FILE + " [getDisplayLanguage] param " + locale);
        // Null or non-five-character input gives null rather than an exception.
        if( (null == locale) || (locale.length() != 5) ){
            Log.e(TAG, FILE + " [getDisplayLanguage] param " + locale + " is error!");
            return null;
        }
        // Index 2 is skipped, so "fr_FR" and "fr-FR" parse the same way even though no '-'
        // normalization is done here.
        String language = locale.substring(0,2);
        String country = locale.substring(3,5);
        Locale myLocale=new Locale(language,country);
        // The name is given in the locale's own language, so "fr_FR" yields "français" rather than
        // an English name.
        String displayLanguage = myLocale.getDisplayLanguage(myLocale);
        Log.d(TAG, FILE + " [getDisplayLanguage] result " + displayLanguage);
        return displayLanguage;

    }

    /**
     * Stores languageCode as a "Language=<code>" entry in the cache config file. A missing file is
     * created and given only that entry, with no newline. An existing file is read line by line
     * and written back with the entry replaced or added.
     */
    private void SetCacheLanguage(String languageCode) {
        File file = new File("/cache/zteconfig/config");
        boolean isExist = file.exists();

        if (isExist == false) { 
            Log.i(TAG, FILE + " [SetCacheLanguage] file /cache/zteconfig/config not exist!");
            try {
                // A failed createNewFile is only printed, and the isFile check below then skips
                // the write.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.isFile()) {
                FileOutputStream outNew = null;
                try {
                    // Append mode, but the file was just created, so this entry is its only
                    // content.
                    outNew = new FileOutputStream(file, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                StringBuffer sbNew = new StringBuffer("Language="); 
                sbNew.append(languageCode);

                try {
                    outNew.write(sbNew.toString().getBytes());
                    outNew.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return;
        } else {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            StringBuffer total = new StringBuffer();
            String temp = null;
            try {
                temp = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                // A null total marks a read failure and is checked after the loop.
                total = null;
            }

            // Rewrite every "Language=" entry with the new value, keep other lines as they are,
            // and add the entry when the file has none
            boolean hasLanguage = false;
            while (temp != null) {
                // For a line that contains "Language=", the text up to and including the key is
                // kept and everything after it is replaced. With code "2", "Language=3" becomes
                // "Language=2".
                if (temp.indexOf("Language=") != -1) {
                    hasLanguage = true;
                    String copy = temp.substring(0, temp.indexOf("Language=")
                            + "Language=".length());
                    total.append(copy);
                    total.append(languageCode);
                } else {
                    total.append(temp);
                }
                // Each line read is written back ending in a newline.
                total.append("\n");
                try {
                    temp = br.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                    temp = null;
                    // A failure in the middle of the file also ends the loop and abandons the
                    // rewrite.
                    total = null;
                }
            }
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A read error leaves the file as it was.
            if (total == null) {
                return;
            }
            // An added entry goes after the last line, with no trailing newline.
            if (!hasLanguage) {
                total.append("Language=").append(languageCode);
            }
            Log.i(TAG, FILE + " [SetCacheLanguage]" + " total" + total.toString());
            FileWriter fw = null;
            try {
                // FileWriter without append truncates the file, so total replaces its whole
                // content.
                fw = new FileWriter("/cache/zteconfig/config");

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(total.toString());
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
