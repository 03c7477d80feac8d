/*
 * Loads a JSON configuration packed inside the app's own APK and serves typed values from it. The
 * constructor opens the installed archive at sourceDir and reads the first entry whose name starts
 * with META-INF/package_config. It accepts that entry as either Base64-encoded or plain JSON and
 * keeps the parsed object. instance creates one shared object lazily, and the getters read from
 * it, returning null, false or 0 when a key is missing or can't be read as the requested type.
 */
package com.rallator.sdk.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.rallator.sdk.tools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaConfig {
    private JSONObject json = new JSONObject();

    private static MetaConfig xd6gConfig;
    private MetaConfig(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key_json = "META-INF/package_config";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()){
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // A prefix match, so an entry such as META-INF/package_config.json also qualifies;
                // entries are scanned in archive order and the break below stops at the first hit.
                if(name.startsWith(key_json)){
                    InputStream is = zipFile.getInputStream(entry);
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int len;
                    while((len = is.read(buffer))!=-1){
                        // the bytes are decoded once at the end, so no character is split
                        bos.write(buffer, 0, len);
                    }
                    is.close();
                    // Bytes become text with the platform default charset here, while the Base64
                    // result below is read as UTF-8.
                    String config = bos.toString();
                    String decoded = null;
                    // the config may be stored either as plain JSON or Base64-encoded JSON
                    try{
                        byte[] bytes = Base64.decode(config.getBytes(), Base64.DEFAULT);
                        decoded = new String(bytes, "UTF8");
                    }catch (Exception e) {
                    }
                    // For example, stored text eyJhIjoxfQ== decodes to {"a":1} and that is used;
                    // when the decode throws or its result isn't wrapped in braces, the raw text
                    // is parsed instead.
                    if(decoded != null && decoded.startsWith("{") && decoded.endsWith("}")){
                        config = decoded;
                    }
                    // If no entry matches or parsing fails, json stays empty and the getters below
                    // return their defaults.
                    json = new JSONObject(config);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e){
        	LogUtils.e(34, "MetaConfig:json格式错误>>>>");
        	e.printStackTrace();
        }finally{
            // The archive is closed on every path, including after an IO or parse error.
            if(zipFile != null){
                try {
                    zipFile.close();
                    zipFile = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the first call's context is used to build the object; later calls return the same
     * instance and ignore their argument.
     */
    public static MetaConfig instance(Context context){
        if(xd6gConfig == null){
            synchronized(MetaConfig.class){
                if(xd6gConfig == null){
                    xd6gConfig = new MetaConfig(context);
                }
            }
        }
        return xd6gConfig;
    }

    /**
     * Returns the internal object itself, so changes a caller makes are seen by every later
     * getter.
     */
    public JSONObject getJson(){
        return json;
    }

    public String getString(String key)
    {
        String out = null;
        try {
            out = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }
    
    /**
     * A missing key and an explicit false both give false, so callers can't tell them apart.
     */
    public boolean getBoolean(String key)
    {
    	boolean out = false;
        try {
            out = json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }
    
    public int getInt(String key)
    {
        int out = 0;
        try {
            out = json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }
    
    public double getDouble(String key)
    {
        double out = 0;
        try {
            out = json.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }
    
    public long getLong(String key)
    {
        long out = 0;
        try {
            out = json.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }
}
