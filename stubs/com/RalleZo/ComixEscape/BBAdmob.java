// Stand-in for the AdMob ad service (Monkey's wrapper of Google's AdMob banner): it shows no ad,
// it only prints which banner the game asks for.
package com.RalleZo.ComixEscape;

class BBAdmob{
    static BBAdmob g__admob=null;
    public static BBAdmob GetAdmob(){
        if(g__admob==null){
            g__admob=new BBAdmob();
        }
        return g__admob;
    }
    public void ShowAdView(int style,int layout){
        System.out.println("AdMob stand-in: banner ad, style "+style+", layout "+layout);
    }
}
