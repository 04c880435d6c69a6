/*
 * Gives game code static access to the activity: the update rate, elapsed time, frame size,
 * finishing the activity and opening a URL. The size getters need the frame bitmap from
 * onSizeChanged to exist.
 */
package com.RalleZo.ComixEscape;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

class bb_app{
    static MonkeyGame g__game=null;
    static long g__start=0;
    static int g__updateRate=0;
    public static int g_SetUpdateRate(int hertz){
        g__updateRate=hertz;
        return 0;
    }
    public static int g_Millisecs(){
        // Counts milliseconds since onCreate stored g__start, cast to int.
        return (int)(SystemClock.uptimeMillis()-g__start);
    }
    public static int g_DeviceWidth(){
        return g__game.m_Frame.getWidth();
    }
    public static int g_DeviceHeight(){
        return g__game.m_Frame.getHeight();
    }
    public static int g_EndApp(){
        g__game.finish();
        return 0;
    }
    public static int g_OpenUrl(String url){
        g__game.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
        return 0;
    }
}
