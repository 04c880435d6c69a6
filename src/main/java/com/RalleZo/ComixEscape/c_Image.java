/*
 * Wraps a bitmap that holds frameCount frames side by side, together with the flags that drawing
 * reads.
 */
package com.RalleZo.ComixEscape;

import android.graphics.Bitmap;

class c_Image extends Object{
    static int m_DefaultFlags=0;
    Bitmap m_Bitmap=null;
    int m_Frames=1;
    int m_Flags=0;
    public final c_Image m_Image_new(Bitmap bitmap,int frameCount,int flags){
        m_Bitmap=bitmap;
        m_Frames=frameCount;
        m_Flags=flags;
        return this;
    }
    public final int p_Width(){
        // Uses integer division, so a 100-pixel strip of 3 frames gives 33 and the leftover pixel
        // is never drawn.
        return m_Bitmap.getWidth()/m_Frames;
    }
}
