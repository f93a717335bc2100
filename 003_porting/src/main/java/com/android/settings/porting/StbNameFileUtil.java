/*
 * Reads and edits INI-style text files made of [section] headers and key=value lines, and maps
 * name entries in a preset file to section numbers and back. getKeyValue scans one section for a
 * key, falling back first to the section's "2" entry and then to a caller default; getNameByPos
 * uses it with a language key taken from ClientManager. setKeyValue rewrites a matching line, and
 * calls addKey when the section lacks the key. Both rebuild the whole file as a string, overwrite
 * it and run sync. initIniFile writes a fresh file whose [Item-100] section holds only a "2"
 * entry, so any language looked up there falls back to that name.
 */
package com.android.settings.porting;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class StbNameFileUtil{
  /**
   * The log tag and this class prefix are joined at the front of every log message here.
   */
  private static String TAG = "[Settings]";
   private static String FILE="[StbNameFileUtil]";
  /**
   * This is an instance field, so only instance methods such as getValueInPreset read it;
   * getNameByPos passes the same path as a literal.
   */
  final String PRESET_STB_NAME_FILE_PATH = "/etc/stbname_default.ini";
  //init clientmanager and get language in .ini
  private static ClientManager clientManagerProxy = new ClientManager();
  
  /**
   * Returns the value of key, compared ignoring case, from the first matching line inside section.
   * A line "key=" splits into one part, so it yields defaultValue. If key never matches, the
   * section's "2" entry is used: with "2=Box" and "en=Box X", key "fr" gives "Box". The FileReader
   * opens before the try, so a missing file throws instead of returning defaultValue.
   */
  public static String getKeyValue(String file,String section,String key,String defaultValue) throws IOException{
      String value="";
      String valuecopy="";
      String strSection="";
      BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
      boolean isInSection=false;
      strSection="["+section+"]";
      try{
    	  String strLine="";
		  while((strLine=bufferedReader.readLine())!=null){
			  strLine = strLine.trim();
			  if ("".equals(strLine))
				 continue;
			  // Drops an inline ';' comment; a line that starts with ';' becomes empty and then
			  // matches nothing.
			  strLine = strLine.split("[;]")[0];
			  // Any header sets or clears the flag, so a repeated section header is scanned again,
			  // and the header line itself also passes through the key checks below.
			  if(strLine.startsWith("[") && strLine.endsWith("]")){
				  if(strSection.equals(strLine)){
					  isInSection = true;
				  }else{
					  isInSection = false;
				  }
			  }
			  Log.d(TAG, FILE + " [getKeyValue] isInSection=" +isInSection);
			  if(isInSection){
				  strLine = strLine.trim();
				  Log.d(TAG, FILE + " [getKeyValue] strLine=" + strLine);
				  String[] strArray = strLine.split("=");
				  Log.d(TAG, FILE + " [getKeyValue] strArray.length=" + strArray.length);
				  if(strArray.length==1){
					  value = strArray[0].trim();
					  Log.d(TAG, FILE + " [getKeyValue] value=" + value);
                       if(value.equalsIgnoreCase(key)){
                           value = defaultValue;
                           return value;
                       }else if(value.equals("2"))
                       {
                           // A bare "2" line records defaultValue as the fallback; an empty
                           // default leaves the fallback unset.
                           value = defaultValue;
                           valuecopy=value;
                       }
				  }else if(strArray.length==2){
					  value = strArray[0].trim();
					  if(value.equalsIgnoreCase(key)){
						  value = strArray[1].trim();
						  Log.d(TAG, FILE + " [getKeyValue] value=" + value);
						  return value;
					  }else if(value.equals("2"))
					  {
					  	  value = strArray[1].trim();
					  	  valuecopy=value;
					  }
				  }else if(strArray.length>2){
					  value = strArray[0].trim();
					  if(value.equalsIgnoreCase(key)){
						  // Cutting after the first '=' keeps values that contain '=' whole, e.g.
						  // "url=a=b" gives "a=b".
						  value = strLine.substring(strLine.indexOf("=")+1).trim();
						  return value;
					  }else if(value.equals("2"))
					  {
					  	  value = strLine.substring(strLine.indexOf("=")+1).trim();
					  	  valuecopy=value;
					  }
				  }
			  }
		  }
		// Later "2" lines overwrite earlier ones, so the last one in the section wins.
		if(!TextUtils.isEmpty(valuecopy)){
			return valuecopy;
		}
        return defaultValue;
      }catch(Exception e){
          // Errors during reading give defaultValue; the finally block still closes the reader.
          e.printStackTrace();
          return defaultValue;
      }
      finally{
          bufferedReader.close();
      }
  } 
  
  /**
   * Replaces key's line in the section, or adds the key through addKey when the section has no
   * such key. The return in finally overrides the try's returns and also drops any exception. The
   * result is false when the section header never appears or the file could not be read or
   * written.
   */
  public static boolean setKeyValue(String file,String section,String key,String value)
	throws IOException {
		boolean inSectionFlag = false;
		boolean isKeyFlag = false;
		boolean isSaved = true;
		BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
		String fileContent = "";
		String lineEnd = "\r\n";
		String strSection = "[" + section + "]";
		int lineno = 1;
		try {
			String strLine = "";
			while ((strLine = bufferedReader.readLine()) != null) {
				Log.d(TAG,FILE + " [setKeyValue] lineno=" + lineno++);
				// oldLine keeps any comment text, so copied lines lose only their surrounding
				// whitespace.
				String oldLine = strLine.trim();
				strLine = strLine.trim();
				strLine = strLine.split(";")[0];
				if (inSectionFlag == false) {
					if (strLine.startsWith("[") && strLine.endsWith("]")) {
						if (strSection.equals(strLine)) {
							inSectionFlag = true;
						} else {
							inSectionFlag = false;
						}
					}
				} else {
					// The next header ends the section without the key, which addKey then adds.
					if (strLine.startsWith("[") && strLine.endsWith("]")) {
						break;
					}
					strLine = strLine.trim();
					String[] strArray = strLine.split("=");
					String getName = strArray[0].trim();
					if (getName.equalsIgnoreCase(key)) {
						// there is the key
						isKeyFlag = true;
						// The name is written as spelled in the file, keeping its case, with
						// spaces around '=' and a trailing space.
						String newLine = getName + " = " +value + " " + lineEnd;
						fileContent 
							= fileContent + newLine;
						// Lines after the match are copied untrimmed.
						while((strLine = bufferedReader.readLine()) != null) {
							fileContent += strLine + lineEnd;
						}
						bufferedReader.close();
						
						//write into ini file
						BufferedWriter bufferedWriter = new BufferedWriter(
								new FileWriter(file, false));
						bufferedWriter.write(fileContent);
						bufferedWriter.flush();
						bufferedWriter.close();
						Log.d(TAG, FILE + " [setKeyValue] fileContent close,match and return");
						// The finally block still runs. With the key found it skips addKey, closes
						// the reader again, runs sync and returns isSaved, which is still true.
						return true;
					}
				}
				// This buffer is written only in the match path; after a break or end of file it
				// is discarded.
				fileContent += oldLine + lineEnd;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;
			return false;
		}
		finally {
			if (inSectionFlag == false) {
				return false;
			} else {
				if (inSectionFlag == true && isKeyFlag == false && isSaved) {
					Log.d(TAG, FILE + " [setKeyValue] keyFound = " +isKeyFlag);
					// addKey rereads the file from disk, so the content collected here goes unused
					// in this path.
					addKey(file, section, key, value);
				}
				bufferedReader.close();

				// Runs the shell sync command to flush the written data to storage.
				Runtime rt = Runtime.getRuntime();
				rt.exec("sync");
				return isSaved;
			}
		}
	}//setKeyValue
  
  /**
   * Inserts key=value as the first line after the section header. For example,
   * "[Item-100]\r\n2=Box" with key "en" and value "Name" becomes
   * "[Item-100]\r\nen=Name\r\n2=Box\r\n". Lines up to and including the header are stored trimmed.
   */
  public static boolean addKey(String file,String section,String key,String value)
      throws IOException{
      String lineEnd="\r\n";
      BufferedReader bufferedReader=new BufferedReader(new FileReader(file));
      String strSection="";
      boolean inSection=false;
      boolean isAdded=false;
      String fileContent="";
      strSection="["+section+"]";
      Log.d(TAG, FILE + " [addKey] where section is " + section);
      try{
    	  String strLine="";
		  while((strLine=bufferedReader.readLine())!=null){
			  strLine=strLine.trim();
			  String trimmedLine=strLine;
			  strLine=strLine.split(";")[0];
			  // The else branch runs on the line after the header, not on the header itself.
			  if(!inSection){
				  if(strLine.startsWith("[") && strLine.endsWith("]")){
					  if(strSection.equals(strLine)){
						  inSection = true;
					  }else{
						  inSection = false;
					  }
				  }
				  fileContent += trimmedLine + lineEnd;
				  Log.d(TAG, FILE + " [addKey] this loop end: fileContent=" + fileContent);
			  }else{
				  Log.d(TAG, FILE + " [addKey] addKey find section, do it, strLine=" + strLine);
				  strLine=strLine.trim();
				  String newLine=key+"="+value+lineEnd;
				  fileContent+=newLine;
				  // The first line after the header is kept whole, placed after the new key.
				  fileContent+=trimmedLine+lineEnd;
				  isAdded=true;
				  while((strLine=bufferedReader.readLine())!=null) {
					  fileContent+=strLine+lineEnd;
				  }
				  Log.d(TAG, FILE + " [addKey] whole fileContent=" + fileContent);
				  bufferedReader.close();
				  
				  BufferedWriter bufferedWriter=new BufferedWriter(new FileWriter(file,false));
				  bufferedWriter.write(fileContent);
				  bufferedWriter.flush();
				  bufferedWriter.close();
				  Log.d(TAG, FILE + " [addKey] addkey end close return");
				  return true;
			  }
		  	}
		  // Reached when the header is absent or is the file's last line. The finally block then
		  // appends key=value at the end, which lands directly under a trailing header, yet the
		  // method still returns false.
		  return false;
      }catch(Exception e){
          e.printStackTrace();
          return false;
      }finally{
          if(!isAdded){
              String newLine=key+"="+value+lineEnd;
              Log.d(TAG, FILE + " [addKey] newLine:" +newLine);
              fileContent+=newLine;
              Log.d(TAG, FILE + " [addKey] finally fileContent=" + fileContent);

              BufferedWriter bufferedWriter=new BufferedWriter(new FileWriter(file,false));
              bufferedWriter.write(fileContent);
              bufferedWriter.flush();
              bufferedWriter.close();
          }
          // sync and closing run on every exit, including after the early return true.
          Runtime rt = Runtime.getRuntime();
          rt.exec("sync");
          bufferedReader.close();
      }
  }
  
  /**
   * Overwrites filePath with a [Common] section carrying ItemType and ItemNo, plus an [Item-100]
   * section whose only entry is 2=ItemName. Because getKeyValue falls back to the "2" entry, any
   * language key looked up in Item-100 resolves to ItemName. Exceptions are printed and swallowed.
   */
  public static void initIniFile(String filePath,String ItemType, String ItemNo, String ItemName){
    StringBuffer fileContent=new StringBuffer();
    String CommonLine="[Common]\r\n";
    String ItemTypeLine="ItemType="+ItemType+"\r\n";
    String ItemNoLine="ItemNo="+ItemNo+"\r\n";
    String ItemLine="[Item-100]\r\n";
    String ItemNameLine="2="+ItemName+"\r\n";
    fileContent.append(CommonLine);
    fileContent.append(ItemTypeLine);
    fileContent.append(ItemNoLine);
    fileContent.append(ItemLine);
    fileContent.append(ItemNameLine);
    
    try {
      FileWriter fwStb;
      fwStb = new FileWriter(filePath);
      fwStb.write(fileContent.toString(), 0, fileContent.length());
      fwStb.flush();
      fwStb.close();
      
      Runtime rt = Runtime.getRuntime();
      rt.exec("sync");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  

  /**
   * Returns true only when the file already exists. Otherwise it tries to create an empty file and
   * returns false whether or not that worked, so a second call can return true for the new empty
   * file.
   */
  public static boolean fileIsExists(String filePath) {
    try {
      File f=new File(filePath);
      if(f.exists()){
        return true;
      }else{
        try {
          f.createNewFile();
        } catch (IOException e) {
          Log.d(TAG, FILE + " [fileIsExists] @@@===> file create fail..");
          Log.d(TAG, FILE + " [fileIsExists] " + e.toString());
          e.printStackTrace();
        }
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

 }
  
  /**
   * Looks up the name in section "Item-<pos>" of the preset file, using the configured language as
   * the key; pos 100 reads [Item-100]. The fallback name is "Mebox". For two product models it is
   * replaced by a string resource found by name, when the market code is 99 and the operator code
   * is 10.
   */
  public String getNameByPos(int pos,Context context){
	  // Stays the text "null" when getKeyValue throws, e.g. when the preset file cannot be opened.
	  String stbName = "null";
	  Resources res = context.getResources();
	  String defaultDeviceName = "Mebox";
	  String mark = SystemProperties.get("config.MarketCode");
	  String operator = SystemProperties.get("config.OperatorsCode");
	  String productModel = SystemProperties.get("ro.product.model","");
	  int marketCode = 0;
	  int operatorsCode = 0;
	  // Unset properties leave both codes at 0, which never enters the 99/10 branch.
	  if (!TextUtils.isEmpty(mark)) {
		  marketCode = Integer.parseInt(mark);
	  }
	  if (!TextUtils.isEmpty(operator)) {
		  operatorsCode = Integer.parseInt(operator);
	  }
	  if (marketCode == 99
			  	&& operatorsCode == 10) {
		  if (productModel.startsWith("HC100")) {
			  defaultDeviceName = res.getString(res.getIdentifier("HC100", "string", context.getPackageName()));
		  } else if (productModel.equals("B860AV2.1")) {
			  defaultDeviceName =  res.getString(res.getIdentifier("meibao2H", "string", context.getPackageName()));
		  } 
	  }
	  Log.d(TAG, FILE + " [getNameByPos] defaultDeviceName=" + defaultDeviceName);

	  String language = clientManagerProxy.GetConfigString("Common", "Language");
	  String section = "Item-" + pos;
	  
	try {
		stbName = StbNameFileUtil.getKeyValue("/etc/stbname_default.ini", section, language, defaultDeviceName);
		Log.d(TAG, FILE + " [getNameByPos] section=" + section + " key=" + language + " stbName=" + stbName);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
		return stbName;
  }
  
  /**
   * Works as the reverse of getNameByPos. Returns the number of the [Item-N] section holding a
   * key=value line whose value equals value ignoring case, skipping ItemCount lines. Returns -1
   * when nothing matches or reading fails.
   */
  public int getValueInPreset(String value) {
    String strLine = "";
    String tmpKey = "";
    String tmpValue = "";
    String strSection = "";
    int position = -1;
    BufferedReader bufferedReader = null;
    try {

      bufferedReader = new BufferedReader(
          new FileReader(PRESET_STB_NAME_FILE_PATH));
      while ((strLine = bufferedReader.readLine()) != null) {
        strLine = strLine.trim();
        if ("".equals(strLine))
          continue;
        strLine = strLine.split("[;]")[0];
        if (strLine.startsWith("[Item")
            && strLine.endsWith("]")) {
          // Takes the text between the last '-' and ']', so "[Item-3]" gives 3; a non-numeric
          // suffix throws and the method returns -1.
          strSection = strLine.substring(strLine
              .lastIndexOf('-') + 1, strLine
              .lastIndexOf(']'));
          position = Integer.parseInt(strSection);

          Log.d(TAG, FILE + " [getValueInPreset] getValueInPreset strSection="
              + strSection + ";position = "
              + position);
          continue;
        } else {
          // Other headers such as [Common] land here and split into one part, so they are ignored
          // and position keeps the last Item number.
          strLine = strLine.trim();
          Log.d(TAG, FILE + " [getValueInPreset] strLine=" + strLine);
          String[] strArray = strLine.split("=");
          Log.d(TAG, FILE + " [getValueInPreset] strArray.length="
              + strArray.length);
          // Only lines with exactly one '=' count, so values that contain '=' are never matched.
          if (strArray.length == 2) {
            tmpKey = strArray[0].trim();
            tmpValue = strArray[1].trim();
            Log.d(TAG, FILE + " [getValueInPreset] getValueInPreset tmpKey="
                + tmpKey + ";tmpValue=" + tmpValue);
            if (!"ItemCount".equalsIgnoreCase(tmpKey)) {
              if (value.equalsIgnoreCase(tmpValue)) {
                return position;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return -1;
  }
}
