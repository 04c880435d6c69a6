// Stand-in for the AdMob ad service (Monkey's wrapper of Google's AdMob interstitial): it shows no ad,
// it only prints which interstitial the game asks for.
package com.RalleZo.ComixEscape;

class BBAdmobInterstitial{
    static BBAdmobInterstitial g__interstitial=null;
    String m_AdUnitId="";
    public static BBAdmobInterstitial GetAdmobInterstitial(String adUnitId){
        if(g__interstitial==null){
            g__interstitial=new BBAdmobInterstitial();
            g__interstitial.m_AdUnitId=adUnitId;
        }
        return g__interstitial;
    }
    public void ShowAdViewInterstitial(){
        System.out.println("AdMob stand-in: interstitial ad "+m_AdUnitId);
    }
}
