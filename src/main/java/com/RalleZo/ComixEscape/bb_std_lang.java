/*
 * Raises errors as RuntimeException and slices strings with negative or out-of-range bounds.
 */
package com.RalleZo.ComixEscape;

class bb_std_lang{
    public static void error(String message){
        throw new RuntimeException(message);
    }
    /**
     * Negative bounds count from the end and both are clamped to the string, so
     * slice("hello",-3,10) gets from 2 and term 5 and returns "llo".
     */
    public static String slice(String s,int from,int term){
        int len=s.length();
        if(from<0){
            from+=len;
        }
        if(term<0){
            term+=len;
        }
        from=Math.max(0,Math.min(from,len));
        term=Math.max(from,Math.min(term,len));
        return s.substring(from,term);
    }
}
