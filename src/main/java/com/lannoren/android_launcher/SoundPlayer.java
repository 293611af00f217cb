/*
 * Plays short sounds from one folder through a SoundPool. getSoundId loads each file on first use
 * and caches its pool id by name, and play uses that id at the music volume. release unloads the
 * cached sounds and frees the pool, after which play does nothing.
 */
package com.lannoren.android_launcher;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Enumeration;
import java.util.Hashtable;

public final class SoundPlayer
{
    private String soundDir;
    private Context context;
    private Hashtable sounds;
    private SoundPool pool;
	
    public SoundPlayer(final Context context, final String folder) {
        this.context = context;
        this.soundDir = folder;
        // Up to 10 streams at once, on the music stream.
        this.pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }
    
    /**
     * Returns null for a null or empty key. Otherwise the first request loads soundDir + "/" + key
     * at priority 1 and stores the id, or stores 0 when there is no pool. Later requests reuse the
     * stored value.
     */
    public final Integer getSoundId(final String key) {
        Integer value = null;
        if (key != null && key.length() != 0) {
            if (this.sounds == null) {
                this.sounds = new Hashtable();
            }
            value = (Integer)this.sounds.get(key);
            if (value == null) {
                if (this.pool == null) {
                    value = 0;
                }
                else {
                    value = this.pool.load(this.soundDir + "/" + key, 1);
                }
                this.sounds.put(key, value);
            }
        }
        return value;
    }
    
    public final void release() {
        if (this.sounds != null) {
            final Enumeration keys = this.sounds.keys();
            while (keys.hasMoreElements() && this.pool != null) {
                this.pool.unload((Integer)this.sounds.get(keys.nextElement()));
            }
            this.sounds.clear();
            this.sounds = null;
        }
        if (this.pool != null) {
            this.pool.release();
            this.pool = null;
        }
    }
    
    /**
     * loop and rate go to SoundPool.play unchanged, with priority 1 and the same volume on both
     * channels.
     */
    public final void play(final String key, final int loop, final float rate) {
        if (this.pool == null) {
            return;
        }
        final AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        // In silent mode nothing plays. Volume is the music stream's share of its
        // maximum; for example 7 of 15 gives about 0.47.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            final float n = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.pool.play(this.getSoundId(key), n, n, 1, loop, rate);
        }
    }
    
    /**
     * Counts the names that have been given an id, including sounds SoundPool may still be
     * loading, since its load runs in the background.
     */
    public final int getLoadedCount() {
        return (this.sounds == null) ? 0 : this.sounds.size();
    }
}
