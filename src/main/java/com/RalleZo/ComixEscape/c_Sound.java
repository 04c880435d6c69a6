/*
 * Holds the SoundPool sample id that g_LoadSound got for one loaded sound.
 */
package com.RalleZo.ComixEscape;

class c_Sound extends Object{
    int m_Id=0;
    public final c_Sound m_Sound_new(int id){
        m_Id=id;
        return this;
    }
}
