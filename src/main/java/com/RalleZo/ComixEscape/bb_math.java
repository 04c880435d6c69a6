/*
 * Returns a float's absolute value, returning x unchanged when it is zero or positive.
 */
package com.RalleZo.ComixEscape;

class bb_math{
    public static float g_Abs2(float x){
        if(x<0.0f){
            return -x;
        }
        return x;
    }
}
