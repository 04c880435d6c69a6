/*
 * Loads sounds from the app assets into the shared SoundPool and plays them on numbered channels.
 * Each channel remembers its last stream, so a new sound stops the previous one on that channel.
 */
package com.RalleZo.ComixEscape;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import java.io.IOException;

class bb_audio{
    static SoundPool g__pool=null;
    static int[] g__streams=null;
    public static c_Sound g_LoadSound(String path){
        try{
            AssetFileDescriptor fd=bb_app.g__game.getAssets().openFd(path);
            int id=g__pool.load(fd,1);
            fd.close();
            return (new c_Sound()).m_Sound_new(id);
        }catch(IOException e){
            // An asset that cannot be opened gives null instead of an exception.
            return null;
        }
    }
    public static int g_PlaySound(c_Sound sound,int channel,int flags){
        if(g__streams[channel]!=0){
            g__pool.stop(g__streams[channel]);
        }
        // Flag bit 1 sets the loop count to -1, which repeats forever; otherwise the sound plays
        // once. Channels run 0 to 31, the size of g__streams.
        g__streams[channel]=g__pool.play(sound.m_Id,1.0f,1.0f,0,(flags&1)!=0?-1:0,1.0f);
        return 0;
    }
}
