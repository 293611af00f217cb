package com.lannoren.android_launcher;

import android.graphics.Typeface;

import java.io.File;
import java.util.Hashtable;

/**
 * Utility class to cache typefaces loaded from the font directory
 * 
 */
public final class TypefaceCache {
    /**
     * Created on first lookup; keys are font file names under fontDir.
     */
    private Hashtable cache;
    private String fontDir;

    public TypefaceCache(String fontDir) {
        this.fontDir = fontDir;
    }
    
    /**
     * get a typeface based on name
     */
    public Typeface getTypeface(String name) {
        Typeface tf = null;
        // A null or empty name returns null without creating the cache.
        if (name == null || name.length() == 0) return tf;
        if (cache == null) cache = new Hashtable();
        tf = (Typeface) cache.get(name);
        if (tf == null) {
            tf = Typeface.createFromFile(fontDir+File.separator+name);
            // Only a non-null typeface is cached, so a null result is tried again on the next
            // call.
            if (tf != null) {
	            cache.put(name, tf);
            }
        }
        
        return tf;
    }
    
}
