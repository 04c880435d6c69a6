/*
 * Base game whose hooks do nothing and return 0. MonkeyGame calls them at creation, on each tick,
 * on the back key and on resume, and a subclass overrides the ones it needs.
 */
package com.RalleZo.ComixEscape;

class c_App extends Object{
    public final c_App m_App_new(){
        return this;
    }
    public int p_OnCreate(){
        return 0;
    }
    public int p_OnUpdate(){
        return 0;
    }
    public int p_OnRender(){
        return 0;
    }
    public int p_OnBack(){
        return 0;
    }
    public int p_OnResume(){
        return 0;
    }
}
