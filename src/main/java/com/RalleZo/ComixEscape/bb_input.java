/*
 * Reports one touch point and a press count recorded by the view; every index gets the same
 * values.
 */
package com.RalleZo.ComixEscape;

class bb_input{
    static int g__hits=0;
    static float g__x=0.0f;
    static float g__y=0.0f;
    public static int g_TouchHit(int index){
        return g__hits;
    }
    public static float g_TouchX(int index){
        return g__x;
    }
    public static float g_TouchY(int index){
        return g__y;
    }
}
